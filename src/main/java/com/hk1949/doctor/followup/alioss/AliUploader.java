/*
 * Uploads a batch of local files to an OSS bucket and reports the resulting object keys through
 * OnUploadListener. The caller sets a listener and calls uploadFiles, which stores the paths and
 * destination and posts a request for temporary credentials. The credential response builds the
 * OSS client and starts a coordinator thread. That thread submits one put per file to a
 * five-thread pool, waits on a latch until every put has finished, and then calls the listener
 * from that background thread.
 */
package com.hk1949.doctor.followup.alioss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.StsUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AliUploader {

	/**
	 * Every PutObjectRequest built here targets this bucket.
	 */
	private final static String BUCKET_NAME = "hafiles";

	private static final String uploadFilePath = "<upload_file_path>";
	private static final String uploadObject = "sampleObject";
	private static final String downloadObject = "sampleObject";
	/**
	 * Passed to the OSSClient in configOss.
	 */
	private String endpoint = "https://oss-cn-shanghai.aliyuncs.com";
	/**
	 * The key id, the secret and securityToken are overwritten from the credential response before
	 * configOss reads them.
	 */
	private String accessKeyId = "**************";
	private String accessKeySecret = "*******************";
	/**
	 * Stays null until configOss runs, so the upload tasks must only start after it.
	 */
	private OSS oss;

	/**
	 * At most five puts run at once, however many paths are given.
	 */
	private ExecutorService mPool = Executors.newFixedThreadPool(5);
	/**
	 * A Vector because pool threads add to it concurrently; it collects only the keys whose put
	 * succeeded.
	 */
	Vector<String> returnObjKeys = new Vector<String>();

	public interface OnUploadListener {
		public void onSuccess(Vector<String> objKeys);

		public void onFailed();
	}

	private OnUploadListener onUploadListener;

	BaseActivity mActivity;

	public AliUploader(BaseActivity mActivity) {
		super();
		this.mActivity = mActivity;

		// The request is built once here with the user's token and is posted again on each
		// uploadFiles call through request().
		rqKey = new JsonRequestProxy(StsUrl.getOSSKey(mActivity.mUserManager.getToken()));
		rqKey.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String jsonStr) {
				// A null result means the reply could not be parsed as a success, which shows a
				// toast and starts no upload.
				JSONObject result = JsonUtil.getSuccess(mActivity, jsonStr);
				if (result != null) {
					try {
						JSONObject data = result.getJSONObject("data");
						JSONObject credentials = data.getJSONObject("credentials");
						accessKeyId = credentials.getString("accessKeyId");
						accessKeySecret = credentials.getString("accessKeySecret");
						securityToken = credentials.getString("securityToken");

						// configOss must come before the upload, because each task calls
						// oss.putObject.
						configOss();
						uploadFilesByMultiThread();
					} catch (Exception e) {
						mActivity.hideProgressDialog();
						e.printStackTrace();
					}
				} else {
					mActivity.hideProgressDialog();
					ToastFactory.showToast(mActivity, "解析异常");
				}
			}

			@Override
			public void onResponseSuccess(String jsonStr) {

			}

			@Override
			public void onResponseError(String erroMessage) {
				mActivity.hideProgressDialog();
				ToastFactory.showToast(mActivity, erroMessage, "请求失败，请重试.");
			}

			@Override
			public void onResponseLocal(String jsonStr) {

			}
		});
	}

	String[] localPaths;
	String destPath;
	String securityToken;

	private void uploadFilesByMultiThread() {
		final Thread uploadMainThread = new Thread() {
			@Override
			public void run() {
				returnObjKeys = new Vector<String>();
				// The count equals the number of files, and each task counts down on success,
				// ClientException and ServiceException alike, so await returns once every file has
				// been tried.
				final CountDownLatch mLatch = new CountDownLatch(localPaths.length);
				Logger.e("共有上传任务 " + localPaths.length + "个");
				final long nowTime = System.currentTimeMillis();
				for (int i = 0; i < localPaths.length; i++) {
					final String localPath = localPaths[i];
					// The sum i + nowTime keeps names distinct within a batch: with nowTime 1000,
					// files 0 and 2 become android_1000 and android_1002.
					final String fileName = "android_" + (String.valueOf(i + nowTime));
					final Runnable singleUploadThread = new Runnable() {
						@Override
						public void run() {
							String destFilePath = destPath;
							// A new formatter is created per task because SimpleDateFormat is not
							// thread-safe.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
							// The yyyyMMdd date is appended directly to destPath, so any separator
							// must already end destDir; the key then gets /android_1002.jpg, for
							// example.
							destFilePath += sdf.format(new Date());
							destFilePath += "/" + fileName + ".jpg";
							Logger.e("本地文件路径:" + localPath);
							Logger.e("上传文件路径:" + destFilePath);
							PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, destFilePath, localPath);
							try {
								PutObjectResult putResult = oss.putObject(put);
								// The key is added before countDown, so it is in the list when
								// await returns.
								returnObjKeys.add(put.getObjectKey());
								mLatch.countDown();
								Logger.e("PutObject", "UploadSuccess");
								Logger.e("ETag", putResult.getETag());
								Logger.e("RequestId", putResult.getRequestId());
							} catch (ClientException e) {
								// 本地异常如网络异常等
								mLatch.countDown();
								e.printStackTrace();
							} catch (ServiceException e) {
								// 服务异常
								Logger.e("RequestId", e.getRequestId());
								Logger.e("ErrorCode", e.getErrorCode());
								mLatch.countDown();
								Logger.e("HostId", e.getHostId());
								Logger.e("RawMessage", e.getRawMessage());
							}
						}
					};
					mPool.execute(singleUploadThread);
				}
				try {
					Logger.e("等待完成任务");
					long beginTime = System.currentTimeMillis();
					// This blocks only the coordinator thread, not the thread that called
					// uploadFiles.
					mLatch.await();
					Logger.e("已完成所有上传图片任务 " + "耗时" + (System.currentTimeMillis() - beginTime) / 1000 + "s");
					for (String objKey : returnObjKeys) {
						Logger.e("上传图片的objKey " + objKey);
					}
					// This is called even when some puts failed, so the list can be shorter than
					// localPaths; it runs off the UI thread.
					if (onUploadListener != null) {
						onUploadListener.onSuccess(returnObjKeys);
					}
				} catch (InterruptedException e) {
					((BaseActivity) mActivity).mHandler.post(new Runnable() {

						@Override
						public void run() {
							mActivity.hideProgressDialog();
						}
					});
					Logger.e("任务失败");
					e.printStackTrace();
					if (onUploadListener != null) {
						onUploadListener.onFailed();
					}
				}
			}
		};
		uploadMainThread.start();
	}

	private void configOss() {
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
		ClientConfiguration conf = new ClientConfiguration();
		// Connect and socket timeouts are both 10 s, and each failed request is retried up to 2
		// times.
		conf.setConnectionTimeout(10 * 1000);
		conf.setSocketTimeout(10000); // socket超时
		conf.setMaxConcurrentRequest(9);
		conf.setMaxErrorRetry(2);
		OSSLog.enableLog();
		oss = new OSSClient(BaseApplication.getInstance(), endpoint, credentialProvider, conf);
	}

	JsonRequestProxy rqKey;

	private void request() {
		JSONObject params = new JSONObject();
		try {
			// The person id, as a string, is sent as the role session name for the credential
			// request.
			params.put("roleSessionName", "" + mActivity.mUserManager.getPersonId());
			rqKey.post(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void uploadFiles(ArrayList<String> localPaths, String destDir) {
		// A null or empty list, or an empty destination, only shows a toast, and no request is
		// sent.
		if (localPaths == null || localPaths.size() == 0 || StringUtil.isNull(destDir)) {
			ToastFactory.showToast(mActivity, "上传文件或地址为空!");
			return;
		}
		// The paths are copied into an array that the coordinator thread reads later.
		String[] paths = new String[localPaths.size()];
		for (int i = 0; i < localPaths.size(); i++) {
			paths[i] = localPaths.get(i);
		}

		this.localPaths = paths;
		this.destPath = destDir;
		request();
	}

	public OnUploadListener getOnUploadListener() {
		return onUploadListener;
	}

	/**
	 * Set this before the credential response arrives, since the callbacks read the field only
	 * when uploads finish.
	 */
	public void setOnUploadListener(OnUploadListener onUploadListener) {
		this.onUploadListener = onUploadListener;
	}

}
