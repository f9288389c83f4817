/*
 * Shows a device data report for one person in a WebView, titled by reportType, with three tabs
 * (day, week, month) that choose the report period. onCreate reads the report type and person id
 * from the arguments, initViews binds and configures the views, and onActivityCreated selects the
 * day tab and loads today's report. Tapping a tab restyles the tabs in setSelection and opens a
 * picker popup; confirming a pick computes a start and end instant, rebuilds the URL from
 * selection, reportType, person id and the user's token, reloads the WebView, rewrites the date
 * label and moves nowDate, which seeds the next picker. Each popup dims the window while it is
 * open and restores full opacity on confirm, cancel or dismiss.
 */
package com.hk1949.doctor.mysign.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.CalendarUtil;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.ScreenUtil;
import com.hk1949.doctor.widget.DatePickerPopWindow2;
import com.hk1949.doctor.widget.MonthPickerPopWindow;
import com.hk1949.doctor.widget.WeekPickerPopWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class ReportFragment extends BaseFragment implements View.OnClickListener {

    // Argument key under which the caller passes the person whose data the report shows.
    public static String KEY_PERSON_ID = "key_person_id";

    @BindView(R.id.layWebViewContainer)
    ViewGroup layWebViewContainer;
    @BindView(R.id.layPart1)
    ViewGroup layPart1;
    @BindView(R.id.tvReportDate)
    TextView tvReportDate;
    @BindView(R.id.tvReportName)
    TextView tvReportName;

    @BindView(R.id.layLogo)
    ViewGroup layLogo;

    TextView tvDay;
    TextView tvWeek;
    TextView tvMonth;
    WebView webview;

    // Person id taken from the arguments; getInt yields 0 when the key is absent.
    int personIdNo;

    // 1, 2 or 3 picks the title; any other value leaves the title empty but is still sent in the
    // URL.
    int reportType;
    // Instant the next picker opens at; starts at the current time and is moved to the start of
    // each confirmed period.
    long nowDate;

    // Tab index sent as the query type: 0 day, 1 week, 2 month; -1 means no tab chosen yet and is
    // replaced before the first URL is built.
    int selection = -1;

    @Override
    public void initRQs() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nowDate = System.currentTimeMillis();
        // mUserManager must be set here, before getURL reads the token from it.
        mUserManager = UserManager.getInstance(getActivity());
        // Passing false styles the day tab without opening the date picker on first display.
        setSelection(0, false);
        // The first report covers today from its beginning to its end, independent of nowDate.
        loadURL(getURL(selection, reportType, CalendarUtil.getBeginOfDayInMills(System.currentTimeMillis()), CalendarUtil
                .getEndOfDayInMills(System.currentTimeMillis())));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be non-null here; the fragment cannot be created without arguments.
        reportType = bundle.getInt("reportType");
        personIdNo = bundle.getInt(KEY_PERSON_ID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    // Reorders the values into the parameter order RawResourcesUrl expects: token, person id,
    // query type, report type, then the range.
    private String getURL(int queryType, int reportType, int personId, String token, long fromTimeMills, long toTimeMills) {
        return RawResourcesUrl.getDeviceDataReport(token, personId, queryType, reportType, fromTimeMills, toTimeMills);
    }

    // Reads the token from mUserManager on every call, so each reload uses the current token.
    private String getURL(int queryType, int reportType, long fromTimeMills, long toTimeMills) {
        return getURL(queryType, reportType, personIdNo, mUserManager.getToken(), fromTimeMills, toTimeMills);
    }

    @Override
    public void initViews() {
        // The root view has to be set before ButterKnife.bind, which looks the annotated views up
        // inside rootView.
        setRootView(R.layout.fragment_device_report);
        ButterKnife.bind(this, rootView);
        String reportName = "";
        // reportType 1, 2 and 3 give the blood-pressure, blood-sugar and body-fat report titles.
        if (reportType == 1) {
            reportName = "血压分析报告";
        } else if (reportType == 2) {
            reportName = "血糖分析报告";
        } else if (reportType == 3) {
            reportName = "体脂分析报告";
        }
        tvReportName.setText(reportName);
        // These four views are found by id rather than bound, and must exist before setSelection
        // restyles the tabs.
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvWeek = (TextView) findViewById(R.id.tvWeek);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        webview = (WebView) findViewById(R.id.webview);

        // JavaScript on and caching off so each load fetches fresh report data; wide viewport with
        // overview mode scales the page to fit the view's width.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            // Loads every followed link in this same WebView and returns true so no other app
            // handles it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("badge onPageFinished contentHeight " + view.getContentHeight() + " height " + view
                        .getHeight());
                // Asks for a new layout pass once the page is loaded, so the view can be measured
                // against the loaded content.
                view.requestLayout();
            }

        });
        tvDay.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        // The label starts at today's date; each picker later replaces it with its own period
        // text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        tvReportDate.setText(sdf.format(new Date()));
    }

    // Clears WebView state first, then forces the WebView's bounds to the full screen width and
    // height before loading the report URL.
    private void loadURL(String url) {
        clearWebViewCache();
        DisplayMetrics dm = ScreenUtil.getScreenMetrics(getActivity()
                .getWindowManager());
        webview.layout(0, 0, dm.widthPixels, dm.heightPixels);
        webview.loadUrl(url);
    }

    // Resets all three tabs to the unselected stroked style, then gives only the chosen one the
    // filled style; with showDialog it also opens the matching picker. A value outside 0 to 2
    // leaves every tab unselected.
    private void setSelection(int selection, boolean showDialog) {
        // The field always ends equal to the argument, so tapping the already selected tab still
        // opens its picker again.
        if (this.selection != selection) {
            this.selection = selection;
        }
        int onFocusedColor = this.getResources().getColor(R.color.device_report_bg);
        int notOnFocusedColor = this.getResources().getColor(R.color.my_sign_gray);
        int textColorWhite = this.getResources().getColor(R.color.white);

        // Corner radius of 5dp in pixels, applied only to the outer corners of the day and month
        // tabs; the week tab in the middle has none.
        float circle = DensityUtil.fromDpToPx(5);

        tvMonth.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(notOnFocusedColor, 0f, circle,
                circle, 0f, 1, onFocusedColor));
        tvDay.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(notOnFocusedColor, circle, 0f, 0f,
                circle, 1, onFocusedColor));
        tvWeek.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(notOnFocusedColor, 0f, 1,
                onFocusedColor));

        tvDay.setTextColor(textColorWhite);
        tvWeek.setTextColor(textColorWhite);
        tvMonth.setTextColor(textColorWhite);

        switch (selection) {
            case 0:
                tvDay.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(onFocusedColor, circle, 0f,
                        0f, circle));
                if (showDialog) {
                    chooseDate();
                }
                break;
            case 1:
                tvWeek.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(onFocusedColor, 0f, 1,
                        onFocusedColor));
                if (showDialog) {
                    chooseWeek();
                }
                break;
            case 2:
                tvMonth.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(onFocusedColor, 0f, circle,
                        circle, 0f, 1, onFocusedColor));
                if (showDialog) {
                    chooseMonth();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab id to its index and always asks for the picker; clicks from other views
        // are ignored.
        switch (v.getId()) {
            case R.id.tvDay:
                setSelection(0, true);
                break;
            case R.id.tvWeek:
                setSelection(1, true);
                break;
            case R.id.tvMonth:
                setSelection(2, true);
                break;
            default:
                break;
        }
    }

    // Seeds the month picker with nowDate formatted as year, month and day, so it opens on the
    // last confirmed period.
    private void chooseMonth() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final MonthPickerPopWindow mPopWindow = new MonthPickerPopWindow(getActivity(), sdf.format(new Date(nowDate)));

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is shown; the dismiss listener
        // below restores it.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        mPopWindow.setCallBack(new MonthPickerPopWindow.Callback() {
            @Override
            public void yes() {
                // Opacity is restored here and again by the dismiss listener that dismiss()
                // triggers.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                mPopWindow.dismiss();
                Logger.e("选择月 " + mPopWindow.getCurrentYear() + "," + mPopWindow.getCurrentMonth());
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, mPopWindow.getCurrentYear());
                // The picker's month is 1-based while Calendar.MONTH is 0-based: picked month 2
                // becomes 1, day set to 1 gives the first day of month 2.
                cal.set(Calendar.MONTH, mPopWindow.getCurrentMonth() - 1);
                cal.set(Calendar.DAY_OF_MONTH
                        , 1);// 设置月到第一天
                long fromTimeMills = CalendarUtil.getBeginOfDayInMills(cal.getTimeInMillis());
                String firstDay = sdf.format(cal.getTime());
                // Adding a month then subtracting a day lands on the last day of the picked month:
                // first day of month 3 minus one day is day 28 or 29 of month 2.
                cal.add(Calendar.MONTH, 1);
                cal.add(Calendar.DATE, -1);
                long toTimeMills = CalendarUtil.getEndOfDayInMills(cal.getTimeInMillis());
                String lastDay = sdf.format(cal.getTime());
                Logger.e("本月第一天 " + firstDay + " , 最后一天 " + lastDay);
                // selection is 2 here, so the URL asks for a monthly report over the computed
                // range.
                loadURL(getURL(selection, reportType, fromTimeMills, toTimeMills));
                // Moving nowDate to the first day makes the next picker open on this month.
                nowDate = fromTimeMills;
                tvReportDate.setText(mPopWindow.getCurrentYear() + "年" + mPopWindow.getCurrentMonth() + "月");
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                mPopWindow.dismiss();
            }

        });
    }

    private void chooseWeek() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Same flow as the month picker, but the range is one calendar week inside the picked
        // month.
        final WeekPickerPopWindow mPopWindow = new WeekPickerPopWindow(getActivity(), sdf.format(new Date(nowDate)));

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        mPopWindow.setCallBack(new WeekPickerPopWindow.Callback() {
            @Override
            public void yes() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                mPopWindow.dismiss();
                Logger.e("选择周 " + mPopWindow.getCurrentYear() + "," + mPopWindow.getCurrentMonth() + ", 第 " + mPopWindow.getCurrentWeek() + "周");
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, mPopWindow.getCurrentYear());
                cal.set(Calendar.MONTH, mPopWindow.getCurrentMonth() - 1);
                // Week numbers follow Calendar.WEEK_OF_MONTH; with lenient fields the Sunday set
                // below can fall in the previous month for week 1.
                cal.set(Calendar.WEEK_OF_MONTH, mPopWindow.getCurrentWeek());
                // DAY_OF_WEEK 1 is Calendar.SUNDAY, so the range starts on the Sunday of the
                // chosen week.
                cal.set(Calendar.DAY_OF_WEEK
                        , 1);// 设置周到第一天

                Logger.e("选择周 " + mPopWindow.getCurrentYear() + "," + mPopWindow.getCurrentMonth() + ", 第 " + mPopWindow.getCurrentWeek() + "周");

                String firstDay = sdf.format(cal.getTime());
                long fromTimeMills = CalendarUtil.getBeginOfDayInMills(cal.getTimeInMillis());
                // Stays within the same week, and the range ends at the end of that day.
                cal.set(Calendar.DAY_OF_WEEK, 7);
                // DAY_OF_WEEK 7 is Calendar.SATURDAY, giving a Sunday-to-Saturday range.
                long toTimeMills = CalendarUtil.getEndOfDayInMills(cal.getTimeInMillis());
                String lastDay = sdf.format(cal.getTime());
                Logger.e("本周第一天 " + firstDay + " , 最后一天 " + lastDay);
                loadURL(getURL(selection, reportType, fromTimeMills, toTimeMills));
                tvReportDate.setText(mPopWindow.getCurrentYear() + "年" + mPopWindow.getCurrentMonth() + "月" + " 第" + mPopWindow.getCurrentWeek() + "周");
                // nowDate becomes the week's Sunday, which may lie in the month before the one
                // picked.
                nowDate = fromTimeMills;
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                mPopWindow.dismiss();
            }

        });
    }

    private void chooseDate() {
        // The date picker is seeded with a full year-to-second timestamp of nowDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        final DatePickerPopWindow2 mPopWindow = new DatePickerPopWindow2(getActivity(), sdf.format(new Date(nowDate)));

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        mPopWindow.setCallBack(new DatePickerPopWindow2.Callback() {
            @Override
            public void yes() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                mPopWindow.dismiss();
                DatePickerPopWindow2.DatePickBean currentTime = mPopWindow.getCurrentTime();

                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.set(Calendar.YEAR, currentTime.year);
                cal.set(Calendar.MONTH, currentTime.month - 1);
                cal.set(Calendar.DAY_OF_MONTH, currentTime.day);
                // The day range is built here by setting midnight directly instead of using the
                // CalendarUtil helpers.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long startTime = cal.getTimeInMillis();

                // Midnight plus one day minus one second is the last second of the picked day: day
                // 5 00:00:00 becomes day 6 00:00:00, then day 5 23:59:59.
                cal.add(Calendar.DAY_OF_MONTH, 1);// 加一天
                cal.add(Calendar.SECOND, -1);
                long endTime = cal.getTimeInMillis();

                Logger.e("选择日期 " + currentTime.year + "," + currentTime.month + "," + currentTime.day);
                tvReportDate.setText(currentTime.year + "年" + currentTime.month + "月" + currentTime.day + "日");
                loadURL(getURL(selection, reportType, startTime, endTime));
                // nowDate is taken from the picked value itself rather than from startTime.
                nowDate = currentTime.getTime().getTime();
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                mPopWindow.dismiss();
            }

        });
    }

    /**
     * 清除 WebView 缓存
     */
    private void clearWebViewCache() {
        // 清除webView缓存
        webview.clearHistory();
        // Form data is cleared along with history so nothing typed into an earlier report page
        // carries over.
        webview.clearFormData();
        // deleteDatabase removes the app's database files by these names and returns false when
        // none exists, so these calls also run on a fresh install.
        getActivity().deleteDatabase("webview.db");
        getActivity().deleteDatabase("webviewCookiesChromium.db");
        getActivity().deleteDatabase("webviewCache.db");
        // 载入空白页面
        webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }
}
