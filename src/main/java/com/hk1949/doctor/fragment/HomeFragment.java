/*
 * Runs the doctor's home screen: a header with the doctor's profile, a one-week calendar strip
 * that marks days with schedule events, three short lists (exception alerts, today's follow-ups,
 * today's orders) and a daily sign-in badge. onCreateView binds the views and then calls initView,
 * initValue, initEvent and initRequest in that order. initValue needs the views found by initView,
 * and rqAllData needs the proxies built by initRequest. Each request listener clears and refills a
 * list that its adapter shares, then notifies that adapter. The schedule request rewrites the
 * local event table and posts a RefreshEvent, which this fragment receives through EventBus to
 * re-read the week and repaint the calendar cells.
 */
package com.hk1949.doctor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.business.params.DoctorPrivateRecordParamCreator;
import com.hk1949.doctor.business.params.NotifyMessageParamCreator;
import com.hk1949.doctor.business.params.PrivateOrderParamCreator;
import com.hk1949.doctor.db.DailyEventDBManager;
import com.hk1949.doctor.device.electrocardio.EcgHistoryActivity;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.FollowUpActivity;
import com.hk1949.doctor.localstorage.sharedpreference.SharedPreferencesStorage;
import com.hk1949.doctor.mine.activity.DailyArrangeActivity;
import com.hk1949.doctor.mine.activity.DailyArrangeDetailActivity;
import com.hk1949.doctor.mine.alarm.MyAlarmManager;
import com.hk1949.doctor.mine.dailyarrage.Event;
import com.hk1949.doctor.mine.dailyarrage.RefreshEvent;
import com.hk1949.doctor.model.Check;
import com.hk1949.doctor.model.Followup;
import com.hk1949.doctor.model.Order;
import com.hk1949.doctor.model.SystemMsg;
import com.hk1949.doctor.mysign.device.BFDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.BPDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.BSDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.MySignActivity;
import com.hk1949.doctor.network.http.url.DoctorPrivateRecordUrl;
import com.hk1949.doctor.network.http.url.DoctorScheduleUrl;
import com.hk1949.doctor.network.http.url.DoctorSignUrl;
import com.hk1949.doctor.network.http.url.NotifyMessageUrl;
import com.hk1949.doctor.network.http.url.PrivateOrderUrl;
import com.hk1949.doctor.ui.activity.CheckInfoActivity;
import com.hk1949.doctor.ui.activity.ExceptionRemindActivity;
import com.hk1949.doctor.ui.activity.HealthMonitorActivity;
import com.hk1949.doctor.ui.activity.OrderDetailActivity;
import com.hk1949.doctor.ui.activity.TodayFollowupActivity;
import com.hk1949.doctor.ui.activity.TodayOrderActivity;
import com.hk1949.doctor.ui.activity.my.UserProfileActivity;
import com.hk1949.doctor.ui.adapter.ExceptionRemindAdapter;
import com.hk1949.doctor.ui.adapter.TodayFollowupAdapter;
import com.hk1949.doctor.ui.adapter.TodayOrderAdapter;
import com.hk1949.doctor.ui.fragment.NewBaseFragment;
import com.hk1949.doctor.utils.CalendarUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.ToastUtil;
import com.hk1949.request.JsonRequestProxy;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarRowView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends NewBaseFragment implements View.OnClickListener {
    /**
     * Each child of this row is cast to CalendarCellView in highlightCellView, and child i stands
     * for the i-th day of the current week.
     */
    private CalendarRowView mRvWeek;
    private ImageView mIvIcon;
    private TextView mIvDocName;
    private TextView mIvDocLevel;
    private TextView mIvDocHospital;
    private TextView mIvDocDept;

    /**
     * These four fields are filled by HomeFragment$$ViewBinder inside ButterKnife.bind, before
     * initEvent runs; the first two also forward their clicks to onClick.
     */
    @BindView(R.id.layout_my_sign)
    LinearLayout layoutMySign;
    @BindView(R.id.layout_service)
    LinearLayout layoutService;
    @BindView(R.id.layout_doctor_info)
    RelativeLayout layoutDoctorInfo;
    @BindView(R.id.layout_doc_detail)
    LinearLayout layoutDocDetail;

    public static String cityName = "南京";
    public static String cityCode = "320100";// 城市参数 默认南京
    public static String provinceCode = "320000";// 省参数 默认江苏
    DailyArrangeDetailActivity.CalendarPagerAdapter mCalendarPagerAdapter;
    /**
     * These five calendars and the two counters below are passed to
     * DailyArrangeDetailActivity.initCalendar in initValue; only element 1 of the array it returns
     * is stored, as total_weeks.
     */
    Calendar selected_cal = Calendar.getInstance(Locale.getDefault());
    Calendar min_cal = Calendar.getInstance(Locale.getDefault());
    Calendar max_cal = Calendar.getInstance(Locale.getDefault());
    Calendar today_cal = Calendar.getInstance(Locale.getDefault());
    Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
    int total_weeks = 0;
    int total_days = 0;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds this week's events from the local database. It stays null until queryCurrentWeekEvent
     * fills it, and highlightCellView iterates it.
     */
    private List<Event> mEvents;
    private DailyEventDBManager mDailyEventDBManager;

    // 异常提醒列表
    private List<SystemMsg> mSystemMsg = new ArrayList<SystemMsg>();
    // 随访提醒列表
    private List<Followup> mFollowups = new ArrayList<Followup>();
    // 体征签到
    private Check mCheck;
    // 今日订单
    private List<Order> mTodayOrders = new ArrayList<Order>();

    private PullToRefreshScrollView mPtrsvMain;
    private ListView mLvException;
    private ListView mLvTodayFollowup;
    private TextView mTvAllFollowupNum;
    private ListView mLvTodayOrder;
    private TextView mTvAllOrderNum;
    private Button mBtnEnterScheduleRemind;
    private Button mBtnMoreTodayOrder;
    private Button mBtnMoreExceptionRemind;
    private Button mBtnMoreTodayFollowup;
    private LinearLayout mLlHealthMonitor;
    private ImageView mIvCheck;
    private TextView mTvCheckDays;

    /**
     * Each adapter is built around one of the three lists above and keeps that same list instance.
     * The callbacks clear and refill those instances and then call notifyDataSetChanged, so
     * assigning a new list to one of the fields would leave its adapter showing the old one.
     */
    private ExceptionRemindAdapter mExceptionRemindAdapter;
    private TodayFollowupAdapter mTodayFollowupAdapter;
    private TodayOrderAdapter mTodayOrderAdapter;

    /**
     * There is one proxy per endpoint, each built once in initRequest with its own listener; the
     * rq* methods only post to them, and most call cancel first.
     */
    private JsonRequestProxy mRqException;
    private JsonRequestProxy mRqTodayFollowup;
    private JsonRequestProxy mRqTodayOrder;
    private JsonRequestProxy mRqDailyEvents;
    private JsonRequestProxy mRqDoctorSign;
    private JsonRequestProxy mRqLastSign;
    private SharedPreferencesStorage mSharedPreferencesStorage;
    /**
     * These are the bounds for the week query. queryCurrentWeekEvent resets both to the current
     * time on every call, so stale values from an earlier week never carry over.
     */
    private Calendar mBeginCalendar = Calendar.getInstance();
    private Calendar mEndCalendar = Calendar.getInstance();
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * highlightCellView parses these with Color.parseColor; a malformed string would throw there.
     */
    private String mColorGreen = "#09c767"; //今天标记的颜色
    private String mColorOrange = "#ff7700"; //今天之后的事件的点的颜色
    private DataParser mDataParser = DataParserFactory.getDataParser();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);
        // Registers for the RefreshEvent handled by onEventMainThread; onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);
        mDailyEventDBManager = new DailyEventDBManager(getActivity());
        mSharedPreferencesStorage = new SharedPreferencesStorage(getActivity());
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        rqAllData();

        return rootView;
    }


    /**
     * Sends the five home-screen requests. Each response is handled by its own listener, and no
     * request here waits on another's result.
     */
    private void rqAllData() {
        rqException();
        rqTodayOrder();
        rqDailyEvens();
        rqLastSign();
        rqTodayFollowup();
    }

    /**
     * Every URL is built with the user's token when the fragment is created. Most listeners act in
     * onResult and change state only when the response's "result" field equals "success"; the
     * schedule proxy works in onResponseSuccess instead.
     */
    @Override
    public void initRequest() {
        mRqException = new JsonRequestProxy(getActivity(),
                NotifyMessageUrl.getMessage(mUserManager.getToken()));
        mRqException
                .setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

                    @Override
                    public void onResponseSuccess(String response) {

                    }

                    @Override
                    public void onResponseError(String erroMessage) {
                        ToastFactory.showToast(getActivity(),
                                StringUtil.isNull(erroMessage) ? "网络不好，请重试!"
                                        : erroMessage);
                    }

                    @Override
                    public void onResponseLocal(String response) {

                    }

                    @Override
                    public void onResult(String response) {
                        // Only a "success" result replaces the alert list; for any other result
                        // the previous rows stay on screen unchanged.
                        if ("success".equals(mDataParser.getValue(response, "result",
                                String.class))) {
                            // The list sits two levels down: "data" is first read back as a
                            // string, and then its "objectList" field is pulled out of that
                            // string.
                            String arrStr = mDataParser.getValue(mDataParser.getValue(response,
                                    "data", String.class), "objectList", String.class);
                            // The list is cleared and refilled in place, so the adapter that holds
                            // it shows the new rows after notifyDataSetChanged.
                            mSystemMsg.clear();
                            mSystemMsg.addAll(mDataParser.parseList(arrStr,
                                    SystemMsg.class));
                            mExceptionRemindAdapter.notifyDataSetChanged();
                        }
                    }
                });

        mRqTodayOrder = new JsonRequestProxy(getActivity(),
                PrivateOrderUrl.queryPrivateDoctorOrder(mUserManager.getToken()));
        mRqTodayOrder
                .setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

                    @Override
                    public void onResponseSuccess(String response) {

                    }

                    @Override
                    public void onResponseError(String erroMessage) {
                        ToastFactory.showToast(getActivity(),
                                StringUtil.isNull(erroMessage) ? "网络不好，请重试!"
                                        : erroMessage);
                    }

                    @Override
                    public void onResponseLocal(String response) {

                    }

                    @Override
                    public void onResult(String response) {
                        Log.i("O_O", response);
                        if ("success".equals(mDataParser.getValue(response, "result",
                                String.class))) {
                            String arrStr = mDataParser.getValue(mDataParser.getValue(response,
                                    "data", String.class), "objectList", String.class);
                            mTodayOrders.clear();
                            mTodayOrders.addAll(mDataParser.parseList(arrStr,
                                    Order.class));
                            mTodayOrderAdapter.notifyDataSetChanged();
                            // The heading count comes from the separate totalRecord field, not
                            // from the size of the parsed list, so it need not match the number of
                            // rows shown.
                            int allOrderNum = mDataParser.getValue(mDataParser.getValue(response,
                                    "data", String.class), "totalRecord", Integer.class);
                            mTvAllOrderNum.setText("今日订单（" + allOrderNum + "人）");
                        }
                    }
                });

        mRqDailyEvents = new JsonRequestProxy(getActivity(),
                DoctorScheduleUrl.queryDailyEvents(mUserManager.getToken(),
                        mUserManager.getDoctorIdNo()));
        // The schedule response is cached for three days: 1000*60*60*24*3 = 259,200,000 ms, which
        // still fits in an int (max 2,147,483,647).
        mRqDailyEvents.setCache(true);
        mRqDailyEvents.setCacheTime(1000 * 60 * 60 * 24 * 3);// 缓存3天
        // The cache name includes the doctor id, so a different doctor on the same device gets a
        // separate cache entry.
        mRqDailyEvents.setCacheName("cache_dailyevents_"
                + mUserManager.getDoctorIdNo() + "_json");
        mRqDailyEvents
                .setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
                    @Override
                    public void onResult(String response) {
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        // JsonUtil.getSuccess returns the parsed response object; when it returns
                        // null, nothing below runs and the stored events and reminders stay as
                        // they were.
                        JSONObject jsonObj = JsonUtil.getSuccess(getActivity(),
                                response);
                        if (jsonObj != null) {
                            try {
                                ArrayList<Event> events = new ArrayList<Event>();

                                // Each element must carry all six fields. A missing or mistyped
                                // one throws JSONException, which ends the loop before deleteAll,
                                // so the database keeps its old rows and a failure toast is shown.
                                JSONArray data = jsonObj.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject event_json = data
                                            .getJSONObject(i);
                                    int scheduleIdNo = event_json
                                            .getInt("scheduleIdNo");
                                    boolean wholeDaySign = event_json
                                            .getBoolean("wholeDaySign");
                                    long startTime = event_json
                                            .getLong("startTime");
                                    long endTime = event_json.getLong("endTime");
                                    long hintTime = event_json
                                            .getLong("hintTime");
                                    String hintText = event_json
                                            .getString("hintText");
                                    Event event = new Event();
                                    event.id = scheduleIdNo;
                                    // Event stores the whole-day flag as an int: true becomes 1
                                    // and false becomes 0.
                                    event.isWholeDay = (wholeDaySign ? 1 : 0);
                                    event.startTime = startTime;
                                    event.endTime = endTime;
                                    event.hintTime = hintTime;
                                    event.hintText = hintText;
                                    events.add(event);

                                    //开启日程提醒
                                    MyAlarmManager.cancelRemind(getActivity(), event);
                                    MyAlarmManager.saveRemind(getActivity(), event);
                                }
                                // Querying from Long.MIN_VALUE to Long.MAX_VALUE returns every
                                // stored event, so the reminder of each previously saved event is
                                // cancelled before the new batch is scheduled.
                                for (Event oldEvent : mDailyEventDBManager.queryEventsByDuration(Long.MIN_VALUE, Long.MAX_VALUE)) {
                                    MyAlarmManager.cancelRemind(getActivity(), oldEvent);
                                }
                                for (Event event : events) {
                                    MyAlarmManager.saveRemind(getActivity(), event);
                                }
                                // The table is replaced as a whole rather than merged. The
                                // RefreshEvent posted next makes onEventMainThread re-read the
                                // week from the new rows.
                                mDailyEventDBManager.deleteAll();
                                mDailyEventDBManager.addAll(events);
                                EventBus.getDefault().post(new RefreshEvent());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastFactory.showToast(getActivity(), "数据获取失败");
                            }
                        }
                    }

                    @Override
                    public void onResponseLocal(String response) {
                    }

                    @Override
                    public void onResponseError(String erroMessage) {
                        // Any progress dialog is dismissed before the error toast, so a failed
                        // load does not leave a spinner on screen.
                        DialogFactory.hideProgressDialog(getActivity());
                        ToastFactory.showToast(getActivity(), erroMessage, "数据获取失败");
                    }
                });

        mRqDoctorSign = new JsonRequestProxy(getActivity(), DoctorSignUrl.saveDoctorSign(mUserManager.getToken()));
        mRqDoctorSign.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(),
                        StringUtil.isNull(erroMessage) ? "网络不好，请重试!"
                                : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                // A toast appears only for "success" or "error"; any other result stays silent. In
                // every case the last sign-in is reloaded and CheckInfoActivity is opened.
                if ("success".equals(mDataParser.getValue(response, "result",
                        String.class))) {
                    ToastUtil.showToast(getActivity(), "打卡成功！");
                } else if("error".equals(mDataParser.getValue(response, "result",
                        String.class))){
                    ToastUtil.showToast(getActivity(), "打卡失败！");
                }

                rqLastSign();
                Intent intent=new Intent(getActivity(), CheckInfoActivity.class);
                startActivity(intent);
            }
        });

        mRqLastSign = new JsonRequestProxy(getActivity(), DoctorSignUrl.getLastSign(mUserManager.getToken(),mUserManager.getDoctorIdNo()));
        mRqLastSign.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(),
                        StringUtil.isNull(erroMessage) ? "网络不好，请重试!"
                                : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                if ("success".equals(mDataParser.getValue(response, "result",
                        String.class))) {
                    // The "data" field becomes mCheck, and showCheckStatus uses it to choose
                    // between the sign-in button and the day count.
                    mCheck = mDataParser.parseObject(mDataParser.getValue(response, "data",
                            String.class), Check.class);
                    showCheckStatus();
                }
            }
        });

        mRqTodayFollowup = new JsonRequestProxy(getActivity(), DoctorPrivateRecordUrl.doctorPrivateRecordQuery(mUserManager.getToken()));
        mRqTodayFollowup.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(),
                        StringUtil.isNull(erroMessage) ? "网络不好，请重试!"
                                : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                // Parsed rows go into this temporary list first, so only follow-ups whose
                // getOrderInfo is non-null are copied into mFollowups; rows without order info are
                // dropped.
                List<Followup> tempLists = new ArrayList<Followup>();
                if ("success".equals(mDataParser.getValue(response, "result",
                        String.class))) {
                    String arrStr = mDataParser.getValue(mDataParser.getValue(response,
                            "data", String.class), "objectList", String.class);
                    mFollowups.clear();
                    tempLists.addAll(mDataParser.parseList(arrStr,
                            Followup.class));
                    for (Followup followup : tempLists) {
                        if (followup.getOrderInfo() != null) {
                            mFollowups.add(followup);
                        }
                    }
                    mTodayFollowupAdapter.notifyDataSetChanged();
                    // totalRecord is the server's count and is not reduced by the filtering above.
                    // For example, with five records of which two lack order info, three rows show
                    // but the heading says 5.
                    int allFollowupNum = mDataParser.getValue(mDataParser.getValue(response,
                            "data", String.class), "totalRecord", Integer.class);
                    mTvAllFollowupNum.setText("今日随访（" + allFollowupNum + "人）");
                }
            }
        });
    }

    //今日随访
    private void rqTodayFollowup() {
        // The day bounds come from two separate Calendar.getInstance calls, so the query always
        // covers the calendar day on which this method runs.
        mRqTodayFollowup.cancel();
        mRqTodayFollowup.post(mDataParser.toDataStr(DoctorPrivateRecordParamCreator.createQueryParams(
                mUserManager.getDoctorIdNo(),
                CalendarUtil.getBeginOfDayInMills(Calendar.getInstance()), CalendarUtil.getEndOfDayInMills(Calendar.getInstance()), 0, 3)));
    }

    /**
     * There are three cases. If the last sign-in was today, the button is hidden and the day count
     * is shown; for example, getContinuousDays returning 4 gives the sign-in prefix, then 4, then
     * the day suffix. If the last sign-in was on another day, or there is no record, the button
     * that calls rqSaveDoctorSign is shown instead.
     */
    private void showCheckStatus() {
        if (mCheck != null) {
            if (CalendarUtil.isSameDay(Calendar.getInstance().getTimeInMillis(),
                    mCheck.getSignDateTime())) {
                mIvCheck.setVisibility(View.GONE);
                mTvCheckDays.setVisibility(View.VISIBLE);
                mTvCheckDays.setText("打卡" + mCheck.getContinuousDays() + "天");
            } else {
                mIvCheck.setVisibility(View.VISIBLE);
                mTvCheckDays.setVisibility(View.GONE);
            }
        } else {
            mIvCheck.setVisibility(View.VISIBLE);
            mTvCheckDays.setVisibility(View.GONE);
        }
    }

    //获取最后一次体征签到
    private void rqLastSign() {
        // This posts with no body; the doctor id is already part of the URL built in initRequest.
        mRqLastSign.cancel();
        mRqLastSign.post();
    }

    //保存打卡
    private void rqSaveDoctorSign() {
        // The body is a single doctorIdNo field. If put throws, the exception is only printed, and
        // an empty JSON object is still posted.
        mRqDoctorSign.cancel();
        JSONObject jo = new JSONObject();
        try {
            jo.put("doctorIdNo", mUserManager.getDoctorIdNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRqDoctorSign.post(jo.toString());
    }

    /**
     * 请求异常提醒
     */
    private void rqException() {
        // The doctor id and the trailing 0 and 3 are handed to NotifyMessageParamCreator, and the
        // result is turned into the request string by mDataParser.
        mRqException.cancel();
        mRqException.post(mDataParser.toDataStr(NotifyMessageParamCreator.createGetMessageParams(
                mUserManager.getDoctorIdNo(), 0, 3)));
    }

    private void rqTodayOrder() {
        // Same pattern as rqTodayFollowup, using the order endpoint's parameter creator and start
        // and end of today.
        mRqTodayOrder.cancel();
        mRqTodayOrder.post(mDataParser.toDataStr(PrivateOrderParamCreator.createQueryParams(
                mUserManager.getDoctorIdNo(), CalendarUtil.getBeginOfDayInMills(
                        Calendar.getInstance()), CalendarUtil
                        .getEndOfDayInMills(Calendar.getInstance()), 0, 3)));
    }

    /*
         * 请求日常事件列表
         */
    private void rqDailyEvens() {
        // Asks for events from midnight on this calendar day one year back to midnight on the same
        // day one year ahead. For a call at 15:20, both bounds drop to 00:00:00.000, so events
        // later than midnight on the end day are outside the range. Unlike the other rq* methods,
        // this one posts the JSONObject directly and does not cancel first.
        JSONObject params = new JSONObject();
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        nextYear.set(Calendar.HOUR_OF_DAY, 0);
        nextYear.set(Calendar.MINUTE, 0);
        nextYear.set(Calendar.SECOND, 0);
        nextYear.set(Calendar.MILLISECOND, 0);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.HOUR_OF_DAY, 0);
        lastYear.set(Calendar.MINUTE, 0);
        lastYear.set(Calendar.SECOND, 0);
        lastYear.set(Calendar.MILLISECOND, 0);
        try {
            params.put("startTime", lastYear.getTimeInMillis());
            params.put("endTime", nextYear.getTimeInMillis());
            mRqDailyEvents.post(params);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException here stops the post; the method then hides any progress dialog and
            // shows a parameter-error toast.
            DialogFactory.hideProgressDialog(getActivity());
            ToastFactory.showToast(getActivity(), "参数错误");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the register in onCreateView, so RefreshEvents are no longer delivered after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View rootView) {
        mPtrsvMain = (PullToRefreshScrollView) rootView
                .findViewById(R.id.ptrsv_main);
        mLvException = (ListView) rootView.findViewById(R.id.lv_exception);
        // All three embedded lists have focus cleared and disabled in the same way inside the
        // pull-to-refresh scroll view.
        mLvException.clearFocus();
        mLvException.setFocusable(false);
        mLvException.setFocusableInTouchMode(false);
        mLvTodayFollowup = (ListView) rootView
                .findViewById(R.id.lv_today_followup);
        mLvTodayFollowup.clearFocus();
        mLvTodayFollowup.setFocusable(false);
        mLvTodayFollowup.setFocusableInTouchMode(false);
        mTvAllFollowupNum = (TextView) rootView
                .findViewById(R.id.tv_all_followup_num);
        mLvTodayOrder = (ListView) rootView.findViewById(R.id.lv_today_order);
        mLvTodayOrder.clearFocus();
        mLvTodayOrder.setFocusable(false);
        mLvTodayOrder.setFocusableInTouchMode(false);
        mTvAllOrderNum = (TextView) rootView
                .findViewById(R.id.tv_all_order_num);
        mBtnEnterScheduleRemind = (Button) rootView
                .findViewById(R.id.btn_enter_schedule_remind);
        mBtnMoreExceptionRemind = (Button) rootView
                .findViewById(R.id.btn_more_exception_remind);
        mBtnMoreTodayFollowup = (Button) rootView
                .findViewById(R.id.btn_more_today_followup);
        mBtnMoreTodayOrder = (Button) rootView
                .findViewById(R.id.btn_more_today_order);
        mLlHealthMonitor = (LinearLayout) rootView.findViewById(R.id.ll_health_monitor);
        mIvCheck = (ImageView) rootView.findViewById(R.id.iv_check);
        mTvCheckDays = (TextView) rootView.findViewById(R.id.tv_check_days);
        // The header and week-row views are looked up by id here rather than bound by ButterKnife;
        // initDoctorInfo and highlightCellView rely on them being set before they run.
        mRvWeek = (CalendarRowView) rootView.findViewById(R.id.vg_row);
        mIvIcon = (ImageView) rootView.findViewById(R.id.iv_Icon);
        mIvDocName = (TextView) rootView.findViewById(R.id.tv_docName);
        mIvDocLevel = (TextView) rootView.findViewById(R.id.tv_docLevel);
        mIvDocHospital = (TextView) rootView.findViewById(R.id.tv_hosName);
        mIvDocDept = (TextView) rootView.findViewById(R.id.tv_docDept);
    }

    @Override
    public void initValue() {
        // Java passes total_weeks and total_days by value, so initCalendar cannot change these
        // fields; total_weeks changes only through this assignment of element 1.
        total_weeks = DailyArrangeDetailActivity.initCalendar(today_cal, selected_cal, max_cal, min_cal, mCalendar, total_weeks, total_days,
                sdf, System.currentTimeMillis())[1];

        mCalendarPagerAdapter = new DailyArrangeDetailActivity.CalendarPagerAdapter(getActivity(), total_weeks, min_cal, max_cal,
                today_cal, selected_cal, new DailyArrangeDetailActivity.CalendarPagerAdapter.OnCalendarPagerAdapterListener() {
            @Override
            public void onSetCurrentItem(int position) {
            }
        });
        // Each list view is given the adapter that wraps its list now, so the request callbacks
        // can notify it later.
        mExceptionRemindAdapter = new ExceptionRemindAdapter(getActivity(),
                mSystemMsg);
        mLvException.setAdapter(mExceptionRemindAdapter);
        mTodayFollowupAdapter = new TodayFollowupAdapter(getActivity(),
                mFollowups);
        mLvTodayFollowup.setAdapter(mTodayFollowupAdapter);
        mTodayOrderAdapter = new TodayOrderAdapter(getActivity(), mTodayOrders);
        mLvTodayOrder.setAdapter(mTodayOrderAdapter);
        // This call must come before highlightCellView, which iterates mEvents; in the other order
        // mEvents would still be null and size() would throw.
        queryCurrentWeekEvent();
        highlightCellView();
    }

    //初始化医生信息
    private void initDoctorInfo() {
        // A null or empty profile value shows as an empty string instead of the raw value. This
        // runs from onResume, so the header is refreshed each time the fragment resumes, for
        // example after UserProfileActivity closes.
        mIvDocName
                .setText(StringUtil.isNull(mUserManager.getPersonName()) ? ""
                        : mUserManager.getPersonName());
        mIvDocLevel
                .setText(StringUtil.isNull(mUserManager.getTechnicalTitle()) ? ""
                        : mUserManager.getTechnicalTitle());
        mIvDocHospital
                .setText(StringUtil.isNull(mUserManager.getHospitalName()) ? ""
                        : mUserManager.getHospitalName());
        mIvDocDept.setText(StringUtil.isNull(mUserManager.getDepName()) ? ""
                : mUserManager.getDepName());
        // 加载头像
        ImageLoader.displayImage(mUserManager.getPicPath(), mIvIcon,
                ImageLoader.getCommon(R.drawable.ic_head_default_doctor));
    }

    /**
     * 根据今天的时间分割一周的天
     * 高亮日常事件
     */
    private void highlightCellView() {
        //计算一周的天
        Calendar scanCalendar = Calendar.getInstance();
        // Stores one timestamp per cell index for the click listeners below. It is final so the
        // anonymous listeners can capture it.
        final List<Long> dataTime = new ArrayList<Long>();
        for (int i = 0; i < mRvWeek.getChildCount(); i++) {//循环一周的天数
            final int index = i;
            CalendarCellView cellView = (CalendarCellView) mRvWeek.getChildAt(i);
            // Both marks are reset first, so a repaint after a RefreshEvent clears marks left from
            // the previous pass.
            cellView.setToday(false);
            cellView.setHasEvent(false);

            // Adds i to the smallest DAY_OF_WEEK value, SUNDAY (1), so i = 0 asks for Sunday and i
            // = 6 for Saturday. The week this lands in follows the calendar's locale rules.
            scanCalendar.set(Calendar.DAY_OF_WEEK, scanCalendar.getActualMinimum(Calendar.DAY_OF_WEEK) + i);
            // The time moves to 23:59:59 of that day, with milliseconds left as they were; this is
            // the moment stored in dataTime for the cell.
            scanCalendar.set(Calendar.HOUR_OF_DAY, scanCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));//23
            scanCalendar.set(Calendar.MINUTE, scanCalendar.getActualMaximum(Calendar.MINUTE));//59
            scanCalendar.set(Calendar.SECOND, scanCalendar.getActualMaximum(Calendar.SECOND));//59
            final int dayOfMonth = scanCalendar.get(Calendar.DAY_OF_MONTH);//当月第几天
            cellView.setText(dayOfMonth + "");
            //今天用绿色标记
            if (dayOfMonth == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                cellView.setToday(true, Color.parseColor(mColorGreen));
            }

            //查找当天的事件
            for (int j = 0; j < mEvents.size(); j++) {
                // An event marks a cell only when it lies wholly inside that day, starting at or
                // after the day's first moment and ending at or before its last. An event that
                // crosses midnight marks neither day. The first match is enough, hence the break.
                if (mEvents.get(j).startTime >= CalendarUtil.getBeginOfDayInMills(scanCalendar)
                        && mEvents.get(j).endTime <= CalendarUtil.getEndOfDayInMills(scanCalendar)) {
                    // If the cell's moment is not after the current time, the event dot uses the
                    // default colour; otherwise it uses mColorOrange.
                    if (scanCalendar.compareTo(Calendar.getInstance()) <= 0) {//今天及之前默认颜色
                        cellView.setHasEvent(true);
                    } else {
                        cellView.setHasEvent(true, Color.parseColor(mColorOrange));//今天之后的橘黄色
                    }
                    break;
                }
            }
            // Each add uses an index equal to the list's current size, so values are appended in
            // cell order and dataTime.get(index) matches its cell.
            dataTime.add(i, scanCalendar.getTime().getTime());
            // Tapping a cell opens DailyArrangeDetailActivity with that day's 23:59:59 timestamp,
            // as a long, under the "selected" extra.
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DailyArrangeDetailActivity.class);
                    intent.putExtra("selected", dataTime.get(index));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 查询本周的日常事件
     */
    private void queryCurrentWeekEvent() {
        // Both bounds are first reset to now, so they follow the current week. The range runs
        // from 00:00:00.000 of day 1 through 23:59:59.999 of day 7.
        mBeginCalendar.setTimeInMillis(System.currentTimeMillis());
        // The end bound starts from the same instant as the begin bound, so both refer to the same
        // week before their fields are adjusted.
        mEndCalendar.setTimeInMillis(mBeginCalendar.getTimeInMillis());
        mBeginCalendar.set(Calendar.DAY_OF_WEEK, mBeginCalendar.getActualMinimum(Calendar.DAY_OF_WEEK));
        mBeginCalendar.set(Calendar.HOUR_OF_DAY, mBeginCalendar.getActualMinimum(Calendar.HOUR_OF_DAY));//0
        mBeginCalendar.set(Calendar.MINUTE, mBeginCalendar.getActualMinimum(Calendar.MINUTE));//0
        mBeginCalendar.set(Calendar.SECOND, mBeginCalendar.getActualMinimum(Calendar.SECOND));//0
        mBeginCalendar.set(Calendar.MILLISECOND, mBeginCalendar.getActualMinimum(Calendar.MILLISECOND));//0

        mEndCalendar.set(Calendar.DAY_OF_WEEK, mEndCalendar.getActualMaximum(Calendar.DAY_OF_WEEK));
        // The end time fields take their maxima from mBeginCalendar. For hour, minute, second and
        // millisecond these are 23, 59, 59 and 999 on any Gregorian date, so the result is the
        // same as using mEndCalendar.
        mEndCalendar.set(Calendar.HOUR_OF_DAY, mBeginCalendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        mEndCalendar.set(Calendar.MINUTE, mBeginCalendar.getActualMaximum(Calendar.MINUTE));
        mEndCalendar.set(Calendar.SECOND, mBeginCalendar.getActualMaximum(Calendar.SECOND));
        mEndCalendar.set(Calendar.MILLISECOND, mBeginCalendar.getActualMaximum(Calendar.MILLISECOND));

        // Reads through DailyEventDBManager.getInstance rather than the mDailyEventDBManager
        // field. Each call replaces mEvents with a new result.
        mEvents = DailyEventDBManager.getInstance(getContext()).queryEventsByDuration(mBeginCalendar.getTimeInMillis(), mEndCalendar.getTimeInMillis());
        // Logs the query bounds and each event found, formatted with sdf2.
        Logger.e("查询数据库开始时间 " + sdf2.format(new Date(mBeginCalendar.getTimeInMillis())) + " 结束时间 " + sdf2.format(new Date(mEndCalendar.getTimeInMillis())));
        for (Event e : mEvents) {
            Logger.e("查询到的事件 开始时间 " + sdf2.format(new Date(e.startTime)) + " , 结束时间 " + sdf2.format(new Date(e.endTime)));
        }
    }


    @Override
    public void initEvent() {
        mPtrsvMain
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Shows the spinner and sends all five requests again. The spinner closes
                        // after a fixed 1000 ms delay, not when the responses arrive.
                        mPtrsvMain.setRefreshing();
                        rqAllData();
                        // A Handler built with no arguments uses the current thread's looper; here
                        // that is the UI thread that delivered the pull event.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mPtrsvMain.onRefreshComplete();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                    }
                });

        mBtnEnterScheduleRemind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        DailyArrangeActivity.class);
                startActivity(intent);
            }
        });

        mBtnMoreExceptionRemind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ExceptionRemindActivity.class);
                startActivity(intent);
            }
        });

        mBtnMoreTodayFollowup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        TodayFollowupActivity.class);
                startActivity(intent);
            }
        });

        mBtnMoreTodayOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        TodayOrderActivity.class);
                startActivity(intent);
            }
        });

        // The clicked position indexes mTodayOrders directly, and the Order at that position goes
        // into the intent under key_order.
        mLvTodayOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        OrderDetailActivity.class);
                intent.putExtra("key_order",
                        mTodayOrders.get(position));
                startActivity(intent);
            }
        });

        mLlHealthMonitor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        HealthMonitorActivity.class);
                startActivity(intent);
            }
        });

        // The sign-in image is shown only when today has no sign-in (see showCheckStatus). Tapping
        // it saves a sign-in, and that response reloads the badge.
        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rqSaveDoctorSign();
            }
        });

        mTvCheckDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(), CheckInfoActivity.class);
                startActivity(intent);
            }
        });

        // layoutDocDetail is set by ButterKnife.bind, which onCreateView calls before initEvent,
        // so the field is already filled here.
        layoutDocDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), UserProfileActivity.class);
                startActivity(intent);
            }
        });

        mLvTodayFollowup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        FollowUpActivity.class);
                // Like the order list, the position indexes the filtered mFollowups list, whose
                // rows are the ones the adapter shows.
                intent.putExtra("key_followup", mFollowups.get(position));
                startActivity(intent);
            }
        });

        mLvException.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // monitorType 1, 2, 3 or 4 selects BPDataAnalysisActivity, BSDataAnalysisActivity,
                // BFDataAnalysisActivity or EcgHistoryActivity, and each gets the message's person
                // info under key_person. Any other value returns without starting an activity.
                switch (mSystemMsg.get(position).getMonitorType()) {
                    case 1:
                        intent.setClass(getActivity(),
                                BPDataAnalysisActivity.class);
                        intent.putExtra(
                                "key_person",
                                mSystemMsg.get(position)
                                        .getPersonInfo());
                        break;
                    case 2:
                        intent.setClass(getActivity(),
                                BSDataAnalysisActivity.class);
                        intent.putExtra(
                                "key_person",
                                mSystemMsg.get(position)
                                        .getPersonInfo());
                        break;
                    case 3:
                        intent.setClass(getActivity(),
                                BFDataAnalysisActivity.class);
                        intent.putExtra(
                                "key_person",
                                mSystemMsg.get(position)
                                        .getPersonInfo());
                        break;
                    case 4:
                        intent.setClass(getActivity(),
                                EcgHistoryActivity.class);
                        intent.putExtra(
                                "key_person",
                                mSystemMsg.get(position)
                                        .getPersonInfo());
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Reached through the binder's debounced listeners for layout_my_sign and layout_service. The
     * switch on the view id picks which screen the intent targets.
     */
    @OnClick({R.id.layout_my_sign, R.id.layout_service})
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.layout_my_sign:
                intent.setClass(getActivity(), MySignActivity.class);
                break;
            case R.id.layout_service:
                intent.setClass(getActivity(), FollowUpActivity.class);
                break;

        }
        startActivity(intent);
    }

    //返回当前界面更新 界面
    public void onEventMainThread(RefreshEvent obj) {
        queryCurrentWeekEvent();
        highlightCellView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header from mUserManager on every resume, not only on creation.
        initDoctorInfo();
    }

}
