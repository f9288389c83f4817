package com.hk1949.doctor.utils;

import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.model.HealthRecordBean;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.util.List;

/**
 * Uploads a paper report: the record as JSON ("record") and each picture picked on this device
 * ("files"), in one multipart request. Blocks; call it off the main thread.
 */
public class HealthExamUpload {
    /**
     * The server's reply, or "" when the upload failed.
     */
    public static String uploadFile(String url, List<? extends HealthRecordBean.FileInfoBean> pics, HealthRecordBean record) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addTextBody("record", DataParserFactory.getDataParser().toDataStr(record),
                ContentType.APPLICATION_JSON.withCharset("UTF-8"));
        for (HealthRecordBean.FileInfoBean pic : pics) {
            if (pic.isLocal() && pic.getFilePath() != null && new File(pic.getFilePath()).isFile()) {
                builder.addBinaryBody("files", new File(pic.getFilePath()));
            }
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(builder.build());
        // The plain client, as UploadFile uses: HttpClients' default one needs newer connection
        // classes than the phone's own org.apache.http.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
