/*
 * Shows a web page in a WebView, with a load progress bar, a share board and a favorite toggle for
 * the item the page describes. Intent extras supply the URL, an optional title, a favorite type
 * and an item id. The type is resolved to mEnum, and three request proxies are built for collect,
 * cancel and status queries. When the type is known, a status query runs first, and its response
 * sets the favorite icon and click handler through updateCollected. Later collect or cancel
 * responses update collectedStat and dataId, or fall back to a fresh status query. Back presses
 * step through WebView history before leaving the screen.
 */
package com.hk1949.doctor.discovery.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.FavoriteUrl;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedWebViewer extends BaseActivity implements View.OnClickListener {

    public WebView mWebView;
    public ProgressBar pb_load;
    public String mURL, mTitle;
    ImageView iv_top_right;
    ImageView iv_top_right2;//右上角收藏

    /**
     * Used both to build the favorite request URLs and to resolve mEnum; an empty value turns the
     * favorite feature off.
     */
    String mType;//收藏类型
    /**
     * Holds -1 when the intent has no "id" extra.
     */
    int mId;//收藏对象id
    /**
     * Null when mType matches none of the seven known type names.
     */
    URL.CollectEnum mEnum;
    JsonRequestProxy rq_collect;//收藏
    JsonRequestProxy rq_is_collected;//查询是否已收藏
    JsonRequestProxy rq_cancel_collect;//取消收藏

    public String getURL() {
        return mURL;
    }

    public void setURL(String mURL) {
        this.mURL = mURL;
    }

    UserManager mUserManager;

    /**
     * 是否已经收藏过了
     * 0是未知
     * 1是已收藏
     * 2是表示未收藏
     */
    int collectedStat = 0;
    //收藏了之后，服务器返回的id，取消时需要用到
    int dataId = -1;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Supplies the token used in request URLs and the doctorIdNo sent in request bodies.
        mUserManager = UserManager.getInstance(getActivity());

        mURL = getIntent().getStringExtra("URL");
        mTitle = getIntent().getStringExtra("title");
        mType = getIntent().getStringExtra("type");

        setContentView(R.layout.activity_discovery_shared_web);

        //收藏按钮初始化
        iv_top_right2 = (ImageView) findViewById(R.id.iv_top_right2);
        // With a type but no id, only a toast is shown; the flow continues and mId stays -1.
        // Without a type, the favorite icon is hidden for good.
        if (!TextUtils.isEmpty(mType)) {
            mId = getIntent().getIntExtra("id", -1);
            if (mId == -1) {
                ToastFactory.showToast(getActivity(), "id错误");
            }
        } else {
            collectedStat = 0;
            iv_top_right2.setVisibility(View.GONE);
        }
        mEnum = getCollectEnum(mType);
        // Runs even when mType is empty, so every proxy field is non-null after onCreate.
        initCollectRQs();

        // An explicit title wins; onReceivedTitle below uses the page's own title only when none
        // was passed.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }

        mWebView = (WebView) findViewById(R.id.webview);
        pb_load = (ProgressBar) findViewById(R.id.pb_load);
        iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
        iv_top_right.setOnClickListener(this);

        mWebView.getSettings().setJavaScriptEnabled(true);

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(mTitle)) {
                    setTitle(title);
                    Logger.e("标题名称2 " + title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                pb_load.setProgress(newProgress);
                // Once hidden at 100, the bar is never shown again here, so later navigations
                // inside the page show no progress.
                if (newProgress == 100) {
                    pb_load.setVisibility(View.GONE);

                }

                super.onProgressChanged(view, newProgress);
            }
        };

        mWebView.setWebChromeClient(wvcc);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load clicked links itself instead of handing
                // them to another app.
                return false;
            }
        });


        // Status is queried only for known types. This must follow initCollectRQs, which creates
        // rq_is_collected.
        if (mEnum != null) {
            rqIsCollected();
        }

        // onStart runs after onCreate and replaces this listener with one that calls finish
        // instead of onBackPressed.
        setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });

        // loadURL posts the load with zero delay, so it runs on a later handler turn and not
        // inside onCreate.
        loadURL();
    }

    //请求数据收藏
    private void rqCollect() {
        showProgressDialog();
        // Any pending collect request is cancelled before a new one is posted, so a quick second
        // tap replaces the first request.
        rq_collect.cancel();
        JSONObject params = new JSONObject();
        try {

            // The body key depends on the type. For example, Drug with mId 12 gives
            // {"drugIdNo":12, ...}. modifyDateTime is epoch milliseconds.
            params.put(getIdKey(mEnum), mId);
            params.put("modifyDateTime", System.currentTimeMillis());
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            rq_collect.post(params);
        } catch (JSONException e) {
            ToastFactory.showToast(getActivity(), "参数错误");
            e.printStackTrace();
        }
    }

    //请求取消收藏
    //favroriteIdNo
    private void rqCancelCollect(String dataId) {
        showProgressDialog();
        // The URL is rebuilt on every call because it embeds the favorite id. The proxy was
        // created with an empty URL in initCollectRQs.
        rq_cancel_collect.setURL(FavoriteUrl.cancelCollect(mUserManager.getToken(), mType, dataId));
        rq_cancel_collect.cancel();
        JSONObject params = new JSONObject();
        rq_cancel_collect.post(params);
    }

    //是否已经收藏
    private void rqIsCollected() {
        showProgressDialog();
        rq_is_collected.cancel();
        JSONObject params = new JSONObject();
        try {

            // Same id key as the collect request, but without a timestamp; the answer arrives in
            // commonIsCollectedResponse.
            params.put(getIdKey(mEnum), mId);
            params.put("doctorIdNo", mUserManager.getDoctorIdNo());
            rq_is_collected.post(params);
        } catch (JSONException e) {
            ToastFactory.showToast(getActivity(), "参数错误");
            e.printStackTrace();
        }
    }

    //根据状态显示收藏图标
    private void updateCollected(int collectedStat) {
        if (collectedStat == 1) {
            iv_top_right2.setImageResource(R.drawable.icon_shoucang_on);
            iv_top_right2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataId comes from the collect response or the status response; only those
                    // set it above -1.
                    rqCancelCollect(dataId + "");
                }
            });
        } else if (collectedStat == 2) {
            iv_top_right2.setImageResource(R.drawable.icon_shoucang);
            iv_top_right2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //收藏
                    rqCollect();
                }
            });
        } else {
            // State 0 means the status is unknown after a failed query. The icon is hidden, so no
            // toggle is possible until the screen is opened again.
            iv_top_right2.setVisibility(View.GONE);
            ToastFactory.showToast(getActivity(), "未知错误");
        }
    }

    private void initCollectRQs() {

        rq_collect = new JsonRequestProxy(FavoriteUrl.collect(mUserManager.getToken(), mType));
        rq_collect.setJsonResponseListener(commonCollectResponse);


        rq_cancel_collect = new JsonRequestProxy("");
        rq_cancel_collect.setJsonResponseListener(commonCancelCollectResponse);


        rq_is_collected = new JsonRequestProxy(FavoriteUrl.isCollected(mUserManager.getToken(), mType));
        rq_is_collected.setJsonResponseListener(commonIsCollectedResponse);

    }

    public void loadURL() {
        if (mURL != null) {
            // The URL is read when the runnable runs, so a setURL call made before then takes
            // effect.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mURL);
                    Logger.e("loadUrl " + mURL);
                }
            }, 0);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The back key walks the page history first and returns true to consume the key. Only at
        // the first page does the superclass handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwarding pause and resume lets the WebView pause and resume its own work along with
        // the activity.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();


        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (mWebView != null) {
            // Destroying the WebView releases its native resources once the activity is gone.
            mWebView.destroy();
        }

        // Releases the share API state held for this activity.
        UMShareAPI.get(this).release();



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_top_right://分享
                share();
                break;

            default:
                break;
        }
    }

    private void share() {
        Logger.e("share title " + mTitle + " url " + mURL);
        // Sharing has two steps. The board offers six platforms, and tapping one builds a web
        // share from the current mURL and mTitle for that platform only. mTitle is never set from
        // the page's title, so without a title extra the shared title and description are null.
        new ShareAction(getActivity()).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS
        )
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(mURL);
                        web.setTitle(mTitle);//标题
                        web.setDescription(mTitle);//描述
                        new ShareAction(getActivity()).withMedia(web)
                                .setPlatform(share_media)
                                .share();
                    }
                }).open();

    }

    /**
     * Compares the string against URL.getEnumValue for each of the seven constants in turn and
     * returns the first match, or null if none matches. It is static, so it needs no activity
     * instance.
     */
    public static URL.CollectEnum getCollectEnum(String enumName) {
        URL.CollectEnum result = null;
        if (URL.getEnumValue(URL.CollectEnum.Drug).equals(enumName)) {
            result = URL.CollectEnum.Drug;
        } else if (URL.getEnumValue(URL.CollectEnum.Disease).equals(enumName)) {
            result = URL.CollectEnum.Disease;
        } else if (URL.getEnumValue(URL.CollectEnum.Item).equals(enumName)) {
            result = URL.CollectEnum.Item;
        } else if (URL.getEnumValue(URL.CollectEnum.ClinicCase).equals(enumName)) {
            result = URL.CollectEnum.ClinicCase;
        } else if (URL.getEnumValue(URL.CollectEnum.ClinicDoc).equals(enumName)) {
            result = URL.CollectEnum.ClinicDoc;
        } else if (URL.getEnumValue(URL.CollectEnum.Lesson).equals(enumName)) {
            result = URL.CollectEnum.Lesson;
        } else if (URL.getEnumValue(URL.CollectEnum.Education).equals(enumName)) {
            result = URL.CollectEnum.Education;
        }
        return result;
    }

    /**
     * Maps each type to the JSON key the server expects for the item id; a value outside the seven
     * cases returns null.
     */
    private String getIdKey(URL.CollectEnum collectEnum) {
        String value = null;
        switch (collectEnum) {
            case Drug:
                value = "drugIdNo";
                break;
            case Disease:
                value = "diseaseIdNo";
                break;
            case Item:
                value = "itemIdNo";
                break;
            case ClinicCase:
                value = "caseIdNo";
                break;
            case ClinicDoc:
                value = "docIdNo";
                break;
            case Lesson:
                value = "lessonIdNo";
                break;
            case Education:
                value = "educationIdNo";
                break;
        }

        return value;
    }
    /**
     * On success, the new favorite id is read from data.favroriteIdNo and the state becomes 1. If
     * the id can't be read or the call fails, a status query is sent to recover the id. Both
     * onResponseSuccess and onResponseLocal are left empty here.
     */
    JsonRequestProxy.JsonResponseListener commonCollectResponse = new JsonRequestProxy.JsonResponseListener() {
        @Override
        public void onResponseSuccess(String jsonResult) {

        }

        @Override
        public void onResponseError(String erroMessage) {
            // The dialog is hidden before rqIsCollected, which shows it again for the status
            // query.
            hideProgressDialog();

            //未能获取到id
            rqIsCollected();

            ToastFactory.showToast(getActivity(), erroMessage, "网络异常");

        }

        @Override
        public void onResponseLocal(String jsonResult) {

        }

        @Override
        public void onResult(String jsonResult) {
            hideProgressDialog();
            // JsonUtil.getSuccess yields null for an unsuccessful result, which leads to the else
            // branch below.
            JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), jsonResult);
            if (jsonObj != null) {
                try {
                    JSONObject data = jsonObj.getJSONObject("data");
                    dataId = data.getInt("favroriteIdNo");
                    collectedStat = 1;
                    ToastFactory.showToast(getActivity(), "收藏成功");
                    updateCollected(collectedStat);
                } catch (JSONException e) {
                    e.printStackTrace();
                    //未能获取到id
                    rqIsCollected();
                }
            } else {
                //未能获取到id
                rqIsCollected();
            }
        }

    };

    /**
     * A successful cancel clears dataId to -1 and sets state 2, so the next tap on the icon
     * collects again.
     */
    private JsonRequestProxy.JsonResponseListener commonCancelCollectResponse = new JsonRequestProxy.JsonResponseListener() {
        @Override
        public void onResponseSuccess(String jsonResult) {

        }

        @Override
        public void onResponseError(String erroMessage) {
            hideProgressDialog();
            //重新查询收藏状态
            rqIsCollected();
            ToastFactory.showToast(getActivity(), erroMessage, "网络异常");
        }

        @Override
        public void onResponseLocal(String jsonResult) {

        }

        @Override
        public void onResult(String jsonResult) {
            hideProgressDialog();
            JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), jsonResult);
            if (jsonObj != null) {
                // dataId is reset so a stale favorite id can't be sent in a later cancel.
                dataId = -1;
                collectedStat = 2;
                updateCollected(collectedStat);
                ToastFactory.showToast(getActivity(), "已取消收藏");
            } else {
                //重新查询收藏状态
                rqIsCollected();
            }
        }
    };

    /**
     * The status response's "data" field holds the favorite id when the item is collected.
     */
    private JsonRequestProxy.JsonResponseListener commonIsCollectedResponse = new JsonRequestProxy.JsonResponseListener() {
        @Override
        public void onResponseSuccess(String jsonResult) {

        }

        @Override
        public void onResponseError(String erroMessage) {
            hideProgressDialog();
            collectedStat = 0;
            updateCollected(collectedStat);
            ToastFactory.showToast(getActivity(), erroMessage, "网络异常");
        }

        @Override
        public void onResponseLocal(String jsonResult) {

        }

        @Override
        public void onResult(String jsonResult) {
            hideProgressDialog();
            JSONObject jsonObj = JsonUtil.getSuccess(getActivity(), jsonResult);
            if (jsonObj != null) {
                try {
                    // For example, data 57 gives dataId 57 and state 1. A missing or non-numeric
                    // data value throws JSONException and is read as not collected (state 2).
                    dataId = jsonObj.getInt("data");
                    collectedStat = 1;
                    updateCollected(collectedStat);
                } catch (JSONException e) {
                    collectedStat = 2;
                    updateCollected(collectedStat);
                }
            } else {
                // An unsuccessful result leaves the status unknown, and updateCollected then hides
                // the icon.
                collectedStat = 0;
                updateCollected(collectedStat);
            }
        }
    };
}
