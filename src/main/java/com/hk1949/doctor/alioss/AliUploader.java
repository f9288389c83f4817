/*
 * Uploads a batch of local files to OSS using short-lived STS credentials. uploadFiles stores the
 * paths and the destination, then request() posts for credentials through rqKey. The response
 * callback fills the key fields, builds the client in configOss and starts
 * uploadFilesByMultiThread. That method starts a helper thread that hands one synchronous put per
 * file to the five-thread pool, waits on a latch for all of them, and passes the collected object
 * keys to OnUploadListener. The listener must be set before the credential response arrives, or no
 * result is reported.
 */
package com.hk1949.doctor.alioss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.StsUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AliUploader {
	/**
	 * In this bucket each object key is the destination path exactly as passed to uploadFiles.
	 */
	public static final String BUCKET_NAME_ECG = "hkfs";
	/**
	 * Default bucket, and the only one whose keys get a date folder and a generated file name.
	 */
	public static final String BUCKET_NAME_IMAGE = "hafiles";

	private OSS oss;
	/**
	 * The system property "doctor.oss.endpoint" overrides the default endpoint. It is read once,
	 * when the uploader is created.
	 */
	private String endpoint = System.getProperty("doctor.oss.endpoint", "https://oss-cn-shanghai.aliyuncs.com");
	// 使用STS方式初始化OSSClient，以下值在获取到STS凭证后被替换
	private String accessKeyId = "**************";
	private String accessKeySecret = "*******************";

	/**
	 * Changed only by the three-argument uploadFiles. The two-argument overload never resets it,
	 * so the last bucket chosen stays in effect for later calls.
	 */
	private String mBucket = BUCKET_NAME_IMAGE;
	/**
	 * Five worker threads are shared by all batches of this uploader, so at most five puts run at
	 * the same time.
	 */
	private ExecutorService mPool;
	private static final String uploadFilePath = "<upload_file_path>";
	private static final String uploadObject = "sampleObject";
	private static final String downloadObject = "sampleObject";

	/**
	 * Set by uploadFiles just before credentials are requested, and read when the credential
	 * response arrives.
	 */
	String destPath;// OSS上路径
	String[] localPaths;// 本地全路径
	Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private OnUploadListener onUploadListener;
	Context mActivity;

	/**
	 * One request object built once. Every batch posts through it, and its listener drives the
	 * rest of the upload.
	 */
	JsonRequestProxy rqKey;
	String securityToken;

	public AliUploader(Context c) {
		mActivity = c;
		mPool = Executors.newFixedThreadPool(5);

		// The user token is read here only, so the credential URL stays fixed for the life of this
		// uploader.
		rqKey = new JsonRequestProxy(StsUrl.getOSSKey(UserManager.getInstance().getToken()));
		rqKey.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
			@Override
			public void onResult(String response) {
				// A null result means the response was not usable. That case goes to the else
				// branch, which shows a toast and calls onFailed.
				JSONObject res = JsonUtil.getSuccess(mActivity, response);
				if (res != null) {
					try {
						// Expects data.credentials holding accessKeyId, accessKeySecret and
						// securityToken. A missing key throws and is caught below, so no upload
						// starts and the listener's onFailed is called.
						res = res.getJSONObject("data").getJSONObject("credentials");
						accessKeyId = res.getString("accessKeyId");

						accessKeySecret = res.getString("accessKeySecret");

						securityToken = res.getString("securityToken");

						// The client must exist before the upload starts, because each pool task
						// calls oss.putObject.
						configOss();
						uploadFilesByMultiThread();
					} catch(Exception ex) {
						ex.printStackTrace();
						if (onUploadListener != null) {
							onUploadListener.onFailed();
						}
					}

				} else {
					ToastFactory.showToast(mActivity, "解析异常");
					if (onUploadListener != null) {
						onUploadListener.onFailed();
					}
				}
			}

			@Override
			public void onResponseSuccess(String response) {
			}

			@Override
			public void onResponseLocal(String response) {

			}

			@Override
			public void onResponseError(String erroMessage) {
				// A failed credential request shows a toast and calls onFailed. No upload is
				// attempted.
				ToastFactory.showToast(mActivity,erroMessage,"请求失败，请重试.");
				if (onUploadListener != null) {
					onUploadListener.onFailed();
				}
			}});
	}

	/**
	 * Copies destPath and mBucket into locals now, so a later uploadFiles call cannot change the
	 * key or bucket used by this batch. batchKeys is a Vector, whose synchronized add lets pool
	 * threads append at the same time.
	 */
	private void uploadFilesByMultiThread() {
		// 在子线程中把所有文件交给线程池上传，并等待全部结束
		final String batchDestPath = destPath;
		final String batchBucket = mBucket;
		final Vector<String> batchKeys = new Vector<String>();
		Thread uploadMainThread = new Thread() {
			public void run() {
				// One count per file. Each task counts down after a success, a ClientException or
				// a ServiceException, so await returns once every file has been tried.
				final CountDownLatch mLatch = new CountDownLatch(localPaths.length);
				Logger.e("共有上传任务 " + localPaths.length + "个");
				long nowTime = System.currentTimeMillis();
				for (int i = 0; i < localPaths.length; i++) {
					// 生成上传路径，以及文件名
					final String localPath = localPaths[i];
					// Names use the batch start time plus the file index. With nowTime 1000, the
					// third file (i = 2) becomes "android_1002".
					final String fileName = "android_"
							+ String.valueOf(i + nowTime);
					Runnable singleUploadThread = new Runnable() {

						@Override
						public void run() {
							String destFilePath = batchDestPath;

							// Example for the image bucket: destDir "img/" and fileName
							// "android_1002" give "img/" + the yyyyMMdd day + "/android_1002.jpg".
							// Any other bucket uses batchDestPath as it is.
							if (BUCKET_NAME_IMAGE.equals(batchBucket)) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
								destFilePath += sdf.format(new Date()) + "/"
										+ fileName + ".jpg";

							}
							Logger.e("本地文件路径:" + localPath);
							Logger.e("上传文件路径:" + destFilePath);
							// 构造上传请求
							PutObjectRequest put = new PutObjectRequest(
									batchBucket, destFilePath, localPath);
							try {
								// 同步上传
								PutObjectResult putResult = oss.putObject(put);
								// The key is added before countDown, so the latch makes it visible
								// to the helper thread once await returns. Failed files add no
								// key.
								batchKeys.add(put.getObjectKey());
								mLatch.countDown();
								Logger.e("PutObject", "UploadSuccess");

								Logger.e("ETag", putResult.getETag());
								Logger.e("RequestId", putResult.getRequestId());
							} catch (ClientException e) {
								mLatch.countDown();
								e.printStackTrace();
							} catch (ServiceException e) {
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
					// Blocks only the helper thread, never the main thread.
					mLatch.await();
					Logger.e("已完成所有上传图片任务 " + "耗时"
							+ (System.currentTimeMillis() - beginTime) / 1000
							+ "s");
					for (String key : batchKeys) {
						Logger.e("上传图片的objKey " + key);
					}
					// 回传objectkey的集合
					if (onUploadListener != null) {
						// Runs on the helper thread. It receives this batch's Vector even if some or
						// all uploads failed, so the list may be empty.
						onUploadListener.onSuccess(batchKeys);
					}
				} catch (InterruptedException e) {
					mainThreadHandler.post(new Runnable() {
						@Override
						public void run() {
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


	/**
	 * Builds a new client from the three credential fields each time a credential response
	 * arrives, replacing the previous one.
	 */
	private void configOss() {
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
				accessKeyId, accessKeySecret, securityToken);

		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(10 * 1000); // 连接超时
		conf.setSocketTimeout(10 * 1000); // socket超时
		// Allows nine concurrent requests, more than the five pool threads can issue.
		conf.setMaxConcurrentRequest(9); // 最大并发请求数
		conf.setMaxErrorRetry(2); // 失败后最大重试次数
		// An endpoint given by its IP address gets that address as the Host header.
		conf.setIpWithHeader(android.net.Uri.parse(endpoint).getHost());
		OSSLog.enableLog();

		// 初始化oss客户端
		oss = new OSSClient(BaseApplication.getInstance(), endpoint, credentialProvider, conf);
	}

	/**
	 * Sends the user's person id as a string under roleSessionName. A JSONException is only
	 * printed, so no callback follows.
	 */
	private void request() {

		JSONObject js = new JSONObject();

		try {
			js.put("roleSessionName", "" + UserManager.getInstance().getPersonId());
			rqKey.post(js);
		}catch(JSONException exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Rejects a null or empty list, or a destDir that StringUtil.isNull flags, with a toast only;
	 * the listener is not called. Otherwise it copies the list into an array, e.g.
	 * ["a.jpg","b.jpg"] becomes a two-element array.
	 */
	public void uploadFiles(List<String> localPaths, String destDir) {
		if (localPaths == null || localPaths.size() == 0
				|| StringUtil.isNull(destDir)) {
			ToastFactory.showToast(mActivity, "上传文件或地址为空!");
		} else {
			String[] files = new String[localPaths.size()];
			for (int i = 0; i < localPaths.size(); i++) {
				files[i] = localPaths.get(i);
			}
			this.localPaths = files;
			this.destPath = destDir;
			request();
		}

	}

	/**
	 * 上传多个文件到指定的bucket
	 * 
	 * @param localPaths
	 *            本地文件全路径列表
	 * @param destDir
	 *            OSS上的目标路径
	 * @param bucket
	 *            目标bucket名称
	 */
	public void uploadFiles(List<String> localPaths, String destDir,
			String bucket) {
		// The bucket is set before validation, so it changes even when the call is then rejected.
		this.mBucket = bucket;

		if (localPaths == null || localPaths.size() == 0
				|| StringUtil.isNull(destDir)) {
			ToastFactory.showToast(mActivity, "上传文件或地址为空!");
		} else {
			String[] files = new String[localPaths.size()];
			for (int i = 0; i < localPaths.size(); i++) {
				files[i] = localPaths.get(i);
			}
			this.localPaths = files;
			this.destPath = destDir;
			request();
		}

	}


	public OnUploadListener getOnUploadListener() {
		return onUploadListener;
	}

	public void setOnUploadListener(OnUploadListener onUploadListener) {
		this.onUploadListener = onUploadListener;
	}

	public interface OnUploadListener {
		/**
		 * onSuccess also reports partial results. onFailed is called when the credentials
		 * cannot be had or the wait is interrupted.
		 */
		public void onSuccess(Vector<String> returnObjKeys);

		/**
		 * When the latch wait is interrupted, this runs on the helper thread.
		 */
		public void onFailed();
	}

	/**
	 * oss is assigned only in configOss, so this needs a credential response to have been handled
	 * first.
	 */
	public String getPublicSignUrl(String bucket, String objectKey) {
		return oss.presignPublicObjectURL(bucket,objectKey);
	}
}
