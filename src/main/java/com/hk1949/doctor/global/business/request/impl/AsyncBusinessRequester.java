/*
 * Tracks asynchronous HTTP, file and custom background jobs by random UUID request ids, each
 * mapped to the caller's listener until the job completes or is cancelled. Each public start
 * method registers the listener, starts the work and returns the id immediately. The completion
 * callback looks the id up, calls the listener if it is still there, then removes the id.
 * Cancelling only drops the mapping, and nothing here stops the underlying work, so its result is
 * discarded. HTTP successes are first checked for two token-invalid error codes; on a match the
 * user info is cleared and the login screen opens instead of the result being reported.
 */
package com.hk1949.doctor.global.business.request.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.global.data.model.BusinessResponse;
import com.hk1949.doctor.global.data.storage.file.AsyncFileStorage;
import com.hk1949.doctor.global.data.storage.file.OnFileStorageListener;
import com.hk1949.doctor.global.data.storage.http.HttpStorage;
import com.hk1949.doctor.global.data.storage.http.OnHttpStorageListener;
import com.hk1949.doctor.user.LoginActivity;
import com.hk1949.doctor.user.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AsyncBusinessRequester {

    private static final String TAG = "BusinessRequester";
    private static final boolean DEBUG = true;

    //存在在此处则表示有效，移除了就表示取消了
    private Map<String, OnRequestBusinessListener> requests = new HashMap<>();
    private HttpStorage httpStorage = new HttpStorage();
    private AsyncFileStorage asyncFileStorage = new AsyncFileStorage();
    private DataParser dataParser;

    public AsyncBusinessRequester() {
        dataParser = DataParserFactory.getDataParser();
    }

    private void regist(String requestId, OnRequestBusinessListener onRequestBusinessListener) {
        requests.put(requestId, onRequestBusinessListener);
    }

    private void unregist(String requestId) {
        requests.remove(requestId);
    }

    /**
     * Returns null when the id was cancelled or has already completed, and logs that case while
     * DEBUG is true.
     */
    @Nullable
    private OnRequestBusinessListener getResponseListener(String requestId) {
        OnRequestBusinessListener onRequestBusinessListener = requests.get(requestId);
        if (DEBUG) {
            if (onRequestBusinessListener == null) {
                Log.e(TAG, "request has been canceled, requestId is : " + requestId);
            }
        }
        return onRequestBusinessListener;
    }

    /**
     * 取消请求，注销掉请求回调器
     *
     * @param requestId 请求的Id
     */
    public void cancelRequest(String requestId) {
        unregist(requestId);
    }

    /**
     * The keys are copied to a list first, because removing entries from the map while iterating
     * its live key set would throw ConcurrentModificationException.
     */
    public void cancelAllRequest() {
        List ids=new ArrayList(requests.keySet());
        for (int i = 0; i < ids.size(); i++) {
            String requestId= (String) ids.get(i);
            cancelRequest(requestId);
        }
    }

    /**
     * Both post and get delegate to the Permanent variants, so they share the same token check and
     * id handling.
     */
    public String postViaHttp(String url, String content, OnRequestBusinessListener onRequestBusinessListener) {
        return postViaHttpPermanent(url, content, onRequestBusinessListener);
    }

    public String getViaHttp(String url, String content, OnRequestBusinessListener onRequestBusinessListener) {
        return getViaHttpPermanent(url, content, onRequestBusinessListener);
    }

    /**
     * 通过网络请求业务信息
     *
     * @param url                       url
     * @param content                   内容
     * @param onRequestBusinessListener 回调事件
     * @return 请求Id
     */
    public String postViaHttpPermanent(String url, String content, OnRequestBusinessListener onRequestBusinessListener) {
        final String requestId = UUID.randomUUID().toString();
        regist(requestId, onRequestBusinessListener);
        httpStorage.post(url, content, new OnHttpStorageListener() {
            @Override
            public void onHttpFail(Exception httpException) {
                handFail(requestId, httpException);
            }

            @Override
            public void onHttpSuccess(String response) {
                // The response reaches the listener only when the token is not reported invalid.
                // On an invalid token no listener method runs, and the id stays registered.
                if (jumpToLoginIfTokenInvalid(response)) {
                    handSuccess(requestId, response);
                }
            }
        });
        return requestId;
    }

    public String getViaHttpPermanent(String url, String content, OnRequestBusinessListener onRequestBusinessListener) {
        final String requestId = UUID.randomUUID().toString();
        regist(requestId, onRequestBusinessListener);
        httpStorage.get(url, content, new OnHttpStorageListener() {
            @Override
            public void onHttpFail(Exception httpException) {
                handFail(requestId, httpException);
            }

            @Override
            public void onHttpSuccess(String response) {
                if (jumpToLoginIfTokenInvalid(response)) {
                    handSuccess(requestId, response);
                }
            }
        });
        return requestId;
    }

    /**
     * 从文件中读取数据
     *
     * @param absolutePath              文件的绝对路径
     * @param onRequestBusinessListener 回调事件
     * @return 请求Id
     */
    public String readBytesFromFile(String absolutePath, OnRequestBusinessListener onRequestBusinessListener) {
        final String requestId = UUID.randomUUID().toString();
        regist(requestId, onRequestBusinessListener);
        asyncFileStorage.readBytes(absolutePath, new OnFileStorageListener() {
            @Override
            public void onFileFail(Exception httpException) {
                handFail(requestId, httpException);
            }

            @Override
            public void onFileSuccess(byte[] response) {
                // The file bytes are decoded with the platform default charset before being passed
                // on as a string.
                handSuccess(requestId, new String(response));
            }
        });
        return requestId;
    }

    public String readObjectFromFile(String absolutePath, OnRequestBusinessListener onRequestBusinessListener) {
        final String requestId = UUID.randomUUID().toString();
        regist(requestId, onRequestBusinessListener);
        asyncFileStorage.readObject(absolutePath, new OnFileStorageListener() {
            @Override
            public void onFileFail(Exception httpException) {
                handFail(requestId, httpException);
            }

            @Override
            public void onFileSuccess(byte[] response) {
                // The object read also arrives as bytes and is converted to a string in the same
                // way as readBytesFromFile.
                handSuccess(requestId, new String(response));
            }
        });
        return requestId;
    }

    public String saveObjectToFile(String absolutePath, Serializable object, OnRequestBusinessListener onRequestBusinessListener) {
        final String requestId = UUID.randomUUID().toString();
        regist(requestId, onRequestBusinessListener);
        asyncFileStorage.saveObject(absolutePath, object, new OnFileStorageListener() {
            @Override
            public void onFileFail(Exception httpException) {
                handFail(requestId, httpException);
            }

            @Override
            public void onFileSuccess(byte[] response) {
                // A save success also delivers bytes, converted like the reads. What those bytes
                // contain is decided by the file storage.
                handSuccess(requestId, new String(response));
            }
        });
        return requestId;
    }

    /**
     * The listener is looked up before the id is removed. A cancelled id therefore finds no
     * listener, and removing it again has no effect.
     */
    private void handSuccess(String requestId, String response) {
        OnRequestBusinessListener onRequestBusinessListener = getResponseListener(requestId);
        if (onRequestBusinessListener != null) {
            onRequestBusinessListener.onBusinessSuccess(response);
        }
        unregist(requestId);
    }

    private void handFail(String requestId, Exception httpException) {
        OnRequestBusinessListener onRequestBusinessListener = getResponseListener(requestId);
        if (onRequestBusinessListener != null) {
            onRequestBusinessListener.onBusinessFail(httpException);
        }
        unregist(requestId);
    }

    /**
     * Returns true when the response may be passed on, that is, when it did not parse (null) or
     * when its error code is neither of the two checked codes. For example, errorcode "ESYS0001"
     * yields false, clears the stored user info and starts LoginActivity.
     */
    private boolean jumpToLoginIfTokenInvalid(String response) {
        boolean isValid = true;

        BusinessResponse businessResponse = dataParser.parseObject(response, BusinessResponse.class);
        if (businessResponse != null) {
            boolean isTokenInvalid = false;
            if("ESYS0002".equals(businessResponse.getErrorcode()) || "ESYS0001".equals(businessResponse.getErrorcode())){
                isTokenInvalid = true;
            }
            //token无效
            if (isTokenInvalid) {
                isValid = false;

                UserManager.getInstance().clearInfo();
                Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
            }
        }
        return isValid;
    }

    public String customerStorage(final Task task, OnRequestBusinessListener onRequestBusinessListener) {
        final String requestId = UUID.randomUUID().toString();
        regist(requestId, onRequestBusinessListener);

        // The caller's task runs on an AsyncTask background thread. onPostExecute runs on the main
        // thread and routes the outcome by the result flag.
        new AsyncTask<Void, Void, TaskResult>() {
            @Override
            protected TaskResult doInBackground(Void... params) {
                return task.doInBackgroud();
            }

            @Override
            protected void onPostExecute(TaskResult taskResult) {
                if (taskResult.result) {
                    // On success the task's response bytes must be non-null, because they go to
                    // the String constructor. On failure, error is handed to the listener
                    // unchanged.
                    handSuccess(requestId, new String(taskResult.response));
                } else {
                    handFail(requestId, taskResult.error);
                }
            }
        }.execute();

        return requestId;
    }

    /**
     * Holds a custom task's outcome: result selects success or failure, response holds the success
     * bytes and error holds the failure cause.
     */
    public static class TaskResult {
        boolean result;
        byte[] response;
        Exception error;

        public TaskResult(boolean result, byte[] response, Exception error) {
            this.result = result;
            this.response = response;
            this.error = error;
        }
    }

    /**
     * Implemented by callers of customerStorage. It is called on the background thread and must
     * not return null, because onPostExecute reads the result field.
     */
    public interface Task {
        TaskResult doInBackgroud();
    }

}
