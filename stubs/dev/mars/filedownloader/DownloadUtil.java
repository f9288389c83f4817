/*
 * Small working replacement for the file-downloader library: downloads a URL over HTTP into a
 * file on a background thread, telling the callback (on that thread) of the start, the progress in
 * percent and the end; after a failure no file is left, so the caller sees it is missing.
 */
package dev.mars.filedownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {
    public abstract static class DownloadCallBack {
        public abstract void onStart();

        public abstract void onUpdateProgress(int progress);

        /** After the download, whether or not it worked: the file is there or it is not. */
        public abstract void onFinished();

        /** A failed download, before onFinished. */
        public void onError(Exception e) {
        }
    }

    /**
     * @param override false keeps a file already at the path and reports it finished at once
     */
    public static void download(final String url, final String destPath, final boolean override,
                                final DownloadCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dest = new File(destPath);
                if (override || !dest.exists()) {
                    callBack.onStart();
                    fetch(url, dest, callBack);
                }
                callBack.onFinished();
            }
        }).start();
    }

    private static void fetch(String url, File dest, DownloadCallBack callBack) {
        File part = new File(dest.getPath() + ".part");
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        callBack.onUpdateProgress(progress);
                    }
                }
            }
            dest.delete();
            part.renameTo(dest);
        } catch (IOException e) {
            part.delete();
            callBack.onError(e);
        }
    }
}
