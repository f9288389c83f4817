/*
 * Shows an evaluation badge page for one report type inside a WebView, with day, week and month
 * tabs that choose the query range. onCreate reads the report type from the fragment arguments.
 * initViews binds the views, sets the title and configures the WebView, and onActivityCreated
 * selects the month tab and loads the first URL for the current time. Tapping a tab restyles the
 * tabs and opens a picker; confirming it stores the range start in nowDate and reloads the page
 * with from and to bounds. Sharing shows the header and logo, screenshots the web container and
 * opens a share board for the saved image.
 */
package com.hk1949.doctor.device.electrocardio.badge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.ScreenShotUtil;
import com.hk1949.doctor.utils.ScreenUtil;
import com.hk1949.doctor.widget.DatePickerPopWindow2;
import com.hk1949.doctor.widget.MonthPickerPopWindow;
import com.hk1949.doctor.widget.WeekPickerPopWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 测评勋章
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class BadgeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.layWebViewContainer)
    ViewGroup layWebViewContainer;
    @BindView(R.id.tvReportDate)
    TextView tvReportDate;
    @BindView(R.id.tvReportName)
    TextView tvReportName;
    @BindView(R.id.layPart1)
    ViewGroup layPart1;
    @BindView(R.id.layLogo)
    ViewGroup layLogo;
    TextView tvDay;
    TextView tvWeek;
    TextView tvMonth;
    WebView webview;
    // Report kind read from the arguments; values 1 to 3 choose the title, and the value is passed
    // into every URL.
    int reportType;
    // Current tab: 0 day, 1 week, 2 month, matching getURL's queryType and passed straight into
    // each URL.
    int selection = -1;//初始无选择
    // Anchor time in epoch milliseconds: now at startup, then the start of the last confirmed
    // range; each picker opens preset to this day.
    long nowDate;



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nowDate = System.currentTimeMillis();
        // mUserManager must be set before the getURL call below, because the four-argument getURL
        // reads personId and token from it.
        mUserManager = UserManager.getInstance(getActivity());
        // Styles the month tab as selected without opening a picker, so the first load is a month
        // query whose from and to are both the current instant.
        setSelection(2,false);
        loadURL(getURL(
                selection,
                reportType,
                System.currentTimeMillis(),
                System.currentTimeMillis()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a missing reportType key reads as 0, which leaves
        // the title empty in initViews.
        reportType = getArguments().getInt("reportType");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so selection and nowDate come back from the defaults set in
        // onActivityCreated.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * @param queryType 0 = 日，1 = 周，2 = 月
     */
    private String getURL(int queryType,
                          int reportType,
                          int personId,
                          String token,
                          long from,
                          long to) {

        // Reorders the arguments into the URL builder's order: token, personId, queryType,
        // reportType, from, to.
        return RawResourcesUrl.getDeviceDataBadge(
                token,
                personId,
                queryType,
                reportType,
                from,
                to);
    }

    private String getURL(int queryType,
                          int reportType,
                          long from,
                          long to) {

        // Fills personId and token from the current user so callers supply only the query type,
        // report type and time range.
        return getURL(
                queryType,
                reportType,
                mUserManager.getPersonId(),
                mUserManager.getToken(),
                from,
                to);
    }

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_device_report);
        // Binding needs the rootView set on the line above; it fills the five @BindView fields,
        // while the tabs and WebView below are looked up by hand.
        ButterKnife.bind(this, rootView);
        String reportName = "";
        // Any reportType other than 1, 2 or 3 keeps the empty title.
        if (reportType == 1) {
            reportName = "血压评测徽章";
        } else if (reportType == 2) {
            reportName = "血糖评测徽章";
        } else if (reportType == 3) {
            reportName = "体脂评测徽章";
        }
        tvReportName.setText(reportName);

        tvDay = (TextView) findViewById(R.id.tvDay);
        tvWeek = (TextView) findViewById(R.id.tvWeek);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        webview = (WebView) findViewById(R.id.webview);

        webview.getSettings().setJavaScriptEnabled(true);
        // Wide viewport with overview mode lets the page lay out at its own width and zoom out to
        // fit; LOAD_NO_CACHE makes each load skip the cache.
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        //覆盖webview原本监听的
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link in this same WebView keeps navigation
                // inside the fragment instead of handing the URL to the system.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("badge onPageFinished contentHeight " + view.getContentHeight() + " height " + view.getHeight());
                // Requests a new layout pass once the page is done so the view is measured again
                // against the loaded content.
                view.requestLayout();
            }

        });


        tvDay.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
    }

    private void loadURL(String url) {
        // Blanks the page and clears stored WebView data first, then gives the WebView full-screen
        // bounds in pixels before loading the new URL.
        clearWebViewCache();
        DisplayMetrics metrics = ScreenUtil.getScreenMetrics(getBaseActivity().getWindowManager());
        webview.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        webview.loadUrl(url);
    }


    private void setSelection(int selection, boolean showPicker) {
        // The switch below reads the parameter, so this guard changes nothing about the result; it
        // only skips an equal write.
        if (this.selection != selection) {
            this.selection = selection;
        }
        // Every call first resets all three tabs to the unselected look: white fill, a stroke of
        // width 1 in the title colour and title-coloured text. Day and month round opposite corner
        // pairs with a 5 dp radius; week has none.
        int onFocusedColor = getResources().getColor(R.color.title_background);
        int notOnFocusedColor = getResources().getColor(R.color.white);
        float radius = DensityUtil.fromDpToPx(5.0F);
        tvMonth.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(notOnFocusedColor, 0.0F, radius, radius, 0.0F, 1, onFocusedColor));
        tvDay.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(notOnFocusedColor, radius, 0.0F, 0.0F, radius, 1, onFocusedColor));
        tvWeek.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(notOnFocusedColor, 0.0F, 1, onFocusedColor));
        tvDay.setTextColor(onFocusedColor);
        tvWeek.setTextColor(onFocusedColor);
        tvMonth.setTextColor(onFocusedColor);

        // The chosen tab is then inverted to a title-coloured fill with white text, and its picker
        // opens only when showPicker is set; a value outside 0 to 2 leaves all three unselected.
        switch (selection) {
            case 0://按天
                tvDay.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(onFocusedColor, radius, 0.0F, 0.0F, radius));
                tvDay.setTextColor(notOnFocusedColor);
                if (showPicker) {
                    chooseDate();
                }
                break;
            case 1://按周
                tvWeek.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(onFocusedColor, 0.0F, 1, onFocusedColor));
                tvWeek.setTextColor(notOnFocusedColor);
                if (showPicker) {
                    chooseWeek();
                }
                break;
            case 2://按月
                tvMonth.setTextColor(notOnFocusedColor);
                tvMonth.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(onFocusedColor, 0.0F, radius, radius, 0.0F, 1, onFocusedColor));
                if (showPicker) {
                    chooseMonth();
                }
                break;
        }
    }

    private void chooseMonth() {
        //获取当前年月
        final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
        // The picker starts on nowDate formatted as yyyyMMdd.
        final MonthPickerPopWindow mPopWindow = new MonthPickerPopWindow(getActivity(), sdf3.format(new Date(nowDate)));
        //设置屏幕透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity window to half opacity while the picker shows; onDismiss, yes and
        // cancel each set it back to 1.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 1f;
                getActivity().getWindow().setAttributes(lp2);
            }
        });
        mPopWindow.setCallBack(new MonthPickerPopWindow.Callback() {

            @Override
            public void yes() {
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 1f;
                getActivity().getWindow().setAttributes(lp2);
                mPopWindow.dismiss();
                Logger.e("选择月 " + mPopWindow.getCurrentYear() + "," + mPopWindow.getCurrentMonth());

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, mPopWindow.getCurrentYear());
                // The picker's month is 1-based and Calendar.MONTH is 0-based, hence the minus
                // one; day 1 gives the range start.
                cal.set(Calendar.MONTH, mPopWindow.getCurrentMonth() - 1);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                long l1 = cal.getTimeInMillis();
                String s1 = sdf3.format(cal.getTime());

                // Stepping to the first of the next month and back one day gives the last day:
                // picker month 2 sets Calendar.MONTH to 1, adding a month reaches March 1, and
                // subtracting a day gives February 28 or 29.
                cal.add(Calendar.MONTH, 1);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                long l2 = cal.getTimeInMillis();
                String s2 = sdf3.format(cal.getTime());
                Logger.e("本月第一天 " + s1 + " , 最后一天 " + s2);
                // The next picker opens on this month; the URL uses the month value that
                // setSelection stored when the tab was tapped.
                nowDate = l1;
                loadURL(getURL(
                        selection,
                        reportType,
                        l1,
                        l2));
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 1f;
                getActivity().getWindow().setAttributes(lp2);
                mPopWindow.dismiss();
            }
        });
    }


    private void chooseWeek() {
        //获取当前年月
        final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
        final WeekPickerPopWindow mPopWindow = new WeekPickerPopWindow(getActivity(), sdf3.format(new Date(nowDate)));
        //设置屏幕透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 1f;
                getActivity().getWindow().setAttributes(lp2);
            }
        });
        mPopWindow.setCallBack(new WeekPickerPopWindow.Callback() {

            @Override
            public void yes() {
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 1f;
                getActivity().getWindow().setAttributes(lp2);
                mPopWindow.dismiss();
                Logger.e("选择周 " + mPopWindow.getCurrentYear() + "," + mPopWindow.getCurrentMonth() + ", 第 " + mPopWindow.getCurrentWeek() + "周");

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, mPopWindow.getCurrentYear());
                cal.set(Calendar.MONTH, mPopWindow.getCurrentMonth() - 1);
                cal.set(Calendar.WEEK_OF_MONTH, mPopWindow.getCurrentWeek());//设置周
                // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so l1 is the Sunday and l2 the
                // Saturday of the chosen week of that month, as the calendar resolves it.
                cal.set(Calendar.DAY_OF_WEEK, 1);//周日
                Logger.e("选择周 " + mPopWindow.getCurrentYear() + "," + mPopWindow.getCurrentMonth() + ", 第 " + mPopWindow.getCurrentWeek() + "周");


                String s1 = sdf3.format(cal.getTime());
                long l1 = cal.getTimeInMillis();
                cal.set(Calendar.DAY_OF_WEEK, 7);//周六
                long l2 = cal.getTimeInMillis();
                String s2 = sdf3.format(cal.getTime());
                Logger.e("本周第一天 " + s1 + " , 最后一天 " + s2);


                // As with the month picker, nowDate becomes the start of the chosen week.
                nowDate = l1;
                loadURL(getURL(
                        selection,
                        reportType,
                        l1,
                        l2));
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 1f;
                getActivity().getWindow().setAttributes(lp2);
                mPopWindow.dismiss();
            }
        });
    }


    private void chooseDate() {
        final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
        final DatePickerPopWindow2 mPopWindow = new DatePickerPopWindow2(getActivity(), sdf3.format(new Date(nowDate)));
        //设置屏幕透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 1f;
                getActivity().getWindow().setAttributes(lp2);
            }
        });
        mPopWindow.setCallBack(new DatePickerPopWindow2.Callback() {
            @Override
            public void yes() {
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 1f;
                getActivity().getWindow().setAttributes(lp2);
                mPopWindow.dismiss();
                DatePickerPopWindow2.DatePickBean bean = mPopWindow.getCurrentTime();
                Logger.e("选择日期 " + bean.year + "," + bean.month + "," + bean.day);
                // A single day is sent with from and to both equal to the picked instant, and
                // nowDate follows it so the picker reopens on that day.
                nowDate = bean.getTime().getTime();
                loadURL(getURL(
                        selection,
                        reportType,
                        bean.getTime().getTime(),
                        bean.getTime().getTime()));
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 1f;
                getActivity().getWindow().setAttributes(lp2);
                mPopWindow.dismiss();
            }
        });
    }


    // No requests are set up here; all report data comes from the page loaded into the WebView.
    @Override
    public void initRQs() {

    }

    @Override
    public void onClick(View view) {
        // Each tab tap both restyles the tabs and opens the matching picker; iv_top_right starts
        // sharing.
        switch (view.getId()) {
            case R.id.iv_top_right:
                share();
                break;
            case R.id.tvMonth:
                setSelection(2, true);
                break;
            case R.id.tvDay:
                setSelection(0, true);
                break;
            case R.id.tvWeek:
                setSelection(1, true);
                break;
        }
    }

    private void share() {
        // Shows the header and logo parts only so they appear in the screenshot. onNext or onError
        // hides them again.
        layPart1.setVisibility(View.VISIBLE);
        layLogo.setVisibility(View.VISIBLE);
        // The capture runs 100 ms after the two parts are made visible, and the progress dialog
        // appears inside that delayed run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
// 点击分享按钮后，进行截图
                showProgressDialog("正在为您生成测评徽章...", false);
                // Subscribing, delivery and unsubscribing all use the main thread, so the capture
                // of layWebViewContainer and every callback below run on the UI thread; the file
                // name is built from the current time plus a suffix.
                Observable<String> observable = Observable
                        .create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                String imagePath = ScreenShotUtil.getCachedViewShotPath(layWebViewContainer, System.currentTimeMillis() + "_viewshot");
                                subscriber.onNext(
                                        imagePath);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        layPart1.setVisibility(View.GONE);
                        layLogo.setVisibility(View.GONE);
                        // On failure the user sees a short toast and no share board opens.
                        Toast.makeText(getActivity(), "生成测评徽章失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final String imagePath) {
                        hideProgressDialog();
                        // The header and logo are hidden only after the capture has run, so they
                        // appear in the saved image but not on screen afterwards.
                        layWebViewContainer.requestLayout();
                        layPart1.setVisibility(View.GONE);
                        layLogo.setVisibility(View.GONE);
                        Logger.e("已生成报告，路径:" + imagePath);
// 分享
                        new ShareAction(getActivity())
                                .setDisplayList(
                                        SHARE_MEDIA.WEIXIN,
                                        SHARE_MEDIA.WEIXIN_CIRCLE,
                                        SHARE_MEDIA.QQ,
                                        SHARE_MEDIA.QZONE
                                )
                                .setShareboardclickCallback(new ShareBoardlistener() {

                                    @Override
                                    public void onclick(SnsPlatform snsPlatform,
                                                        SHARE_MEDIA share_media) {

                                        // Each platform tap on the board builds an image from the
                                        // saved file with quality-style compression and shares it
                                        // to that one platform.
                                        File file = new File(imagePath);
                                        UMImage image = new UMImage(getActivity(), file);
                                        image.compressStyle = UMImage.CompressStyle.QUALITY;
                                        new ShareAction(getActivity()).withMedia(image)
                                                .setPlatform(share_media)
                                                .share();
                                    }
                                }).open();
                    }
                });

            }
        }, 100);

    }


    private void clearWebViewCache() {
        //清除历史记录
        webview.clearHistory();
        //清除表单数据(auto fill data)
        webview.clearFormData();
        // deleteDatabase removes the named file from the app's database directory and returns
        // false when it is absent, so a missing file does not stop the later steps.
        getActivity().deleteDatabase("webview.db");
        getActivity().deleteDatabase("webviewCookiesChromium.db");
        getActivity().deleteDatabase("webviewCache.db");
        // Loading an empty HTML document blanks the old page before loadURL requests the next one.
        webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }
}
