/*
 * Shows one person's blood sugar analysis as three tabs: a log list, a curve and a report. The
 * three fragments share one container and are swapped by hiding and showing them. onCreate
 * requires a Person extra; without one it toasts and finishes, otherwise it passes the person's id
 * to each fragment and opens the log tab. Each tab switch repaints all headers as unselected,
 * hides every added fragment, then highlights and adds or shows the chosen one in a single
 * transaction. The activity also holds a list of readings that can be read whole or filtered to
 * today or the last eight calendar days.
 */
package com.hk1949.doctor.mysign.device;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.BloodSugarBean2;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.mysign.fragment.BSCurveFragment2;
import com.hk1949.doctor.mysign.fragment.BSLogFragment;
import com.hk1949.doctor.mysign.fragment.ReportFragment;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class BSDataAnalysisActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_PERSON = "key_person";
    public static final String KEY_MONITOR_TYPE = "key_monitor_type";

    /**
     * Created once with the activity and never replaced, so isAdded tells whether a tab's fragment
     * has already been put into the container.
     */
    private BSLogFragment logFragment = new BSLogFragment();
    private BSCurveFragment2 curveFragment = new BSCurveFragment2();
    private ReportFragment reportFragment = new ReportFragment();

    private TextView tvChart, tvLine, tvReport;
    private TextView tvBadge;
    private FragmentManager fragmentManager;
    Person person;

    /**
     * Does not call super, so neither view state nor fragment state is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Runs only when the activity is recreated from saved state; finishing here closes such an
     * instance instead of showing it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        finish();
    }

    /**
     * getRecentMonth returns this list itself rather than a filtered copy, so edits made through
     * it change what the day and week filters see.
     */
    ArrayList<BloodSugarBean2> mDatas = new ArrayList<BloodSugarBean2>();

    public ArrayList<BloodSugarBean2> getRecentMonth() {
        return mDatas;
    }

    /**
     * Used only to format the window bounds in the log lines.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Returns readings measured today in local time, with both bounds inclusive. E.g. on the 10th,
     * endTime is the 10th 23:59:59.999; stepping back one day and forward one millisecond gives a
     * startTime of the 10th 00:00:00.000.
     */
    public ArrayList<BloodSugarBean2> getRecentDay() {
        ArrayList<BloodSugarBean2> beans = new ArrayList<BloodSugarBean2>();
        Calendar cal = Calendar.getInstance();
        // 清空后面分秒,获得下面0时0分0秒
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // 加1天,减1毫秒
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.add(Calendar.MILLISECOND, -1);
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        cal.add(Calendar.MILLISECOND, 1);
        long startTime = cal.getTimeInMillis();
        // cal holds the start at this point, so this line logs startTime.
        Logger.e("getDay 开始时间 " + sdf.format(cal.getTime()));
        Logger.e("getDay 结束时间 " + sdf.format(new Date(endTime)));
        for (BloodSugarBean2 bean : mDatas) {
            if ((bean.getMeasureDatetime() >= startTime)
                    && (bean.getMeasureDatetime() <= endTime)) {
                beans.add(bean);
            }
        }
        return beans;
    }



    /**
     * Same window logic as getRecentDay, but it steps back eight days from the end, so the window
     * covers today plus the seven days before. E.g. on the 10th: endTime is the 10th 23:59:59.999;
     * minus 8 days gives the 2nd 23:59:59.999, and plus 1 ms gives a startTime of the 3rd
     * 00:00:00.000.
     */
    public ArrayList<BloodSugarBean2> getRecentWeek() {
        ArrayList<BloodSugarBean2> beans = new ArrayList<BloodSugarBean2>();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.add(Calendar.MILLISECOND, -1);
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.DAY_OF_YEAR, -8);
        cal.add(Calendar.MILLISECOND, 1);
        long startTime = cal.getTimeInMillis();
        Logger.e("getRecentWeek 开始时间 " + sdf.format(cal.getTime()));
        Logger.e("getRecentWeek 结束时间 " + sdf.format(new Date(endTime)));
        // Readings after tonight's end or before the start are skipped.
        for (BloodSugarBean2 bean : mDatas) {
            if ((bean.getMeasureDatetime() >= startTime)
                    && (bean.getMeasureDatetime() <= endTime)) {
                beans.add(bean);
            }
        }
        return beans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bsdata_analysis);
        // The Person extra is required, because every fragment below is keyed by its personIdNo.
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON);
        if (person == null) {
            ToastFactory.showToast(getActivity(), "传入的参数为空");
            finish();
        } else {
            initView();
            setListeners();
            // Arguments are attached here, before setTabSelection adds any fragment, because
            // Fragment.setArguments cannot be called once the fragment is active.
            fragmentManager = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            // The report fragment takes a report type and the id under its own key, while the log
            // and curve fragments read the id as personIdNo.
            bundle.putInt("reportType", 2);
            bundle.putInt(ReportFragment.KEY_PERSON_ID, person.getPersonIdNo());
            reportFragment.setArguments(bundle);
            Bundle logBundle = new Bundle();
            logBundle.putInt("personIdNo", person.getPersonIdNo());
            logFragment.setArguments(logBundle);
            Bundle curveBundle = new Bundle();
            curveBundle.putInt("personIdNo", person.getPersonIdNo());
            curveFragment.setArguments(curveBundle);

            setTabSelection(1);
        }
    }

    private void initView() {
        setLeftImageButtonListener(finishActivity);
        tvChart = (TextView) findViewById(R.id.tv_chart);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvReport = (TextView) findViewById(R.id.tv_report);
        setTitle("血糖数据分析");
    }


    /**
     * 设置tab的选中状态
     *
     * @param index 1：列表，2：折线图，3：报表
     */
    private void setTabSelection(int index) {
        // Every header is first painted in its unselected look, with focus-colour text on a white
        // drawable, so the switch only restyles the chosen one. The chart and report headers get
        // radius values in mirrored positions, while the middle header gets none.
        int onFocusedColor = getResources().getColor(R.color.public_bule_title);
        int notOnFocusedColor = Color.WHITE;
        float radius = DensityUtil.fromDpToPx(5);
        tvReport.setTextColor(onFocusedColor);
        tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(notOnFocusedColor,
                0, radius, radius, 0, 1, onFocusedColor));
        tvChart.setTextColor(onFocusedColor);
        tvChart.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(notOnFocusedColor,
                radius, 0, 0, radius, 1, onFocusedColor));
        tvLine.setTextColor(onFocusedColor);
        tvLine.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(notOnFocusedColor,
                0, 1, onFocusedColor));

        // Hiding every added fragment first leaves only the chosen one visible after commit. An
        // index other than 1 to 3 leaves all headers unselected and no fragment shown.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        //默认隐藏
        getRightImageView().setVisibility(View.GONE);
        switch (index) {

            case 1:
                tvChart.setTextColor(notOnFocusedColor);
                tvChart.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(onFocusedColor,
                        radius, 0, 0, radius));
                // The first visit adds the fragment to the shared tabframe container; later visits
                // only show it, so its view and state survive tab switches.
                if (!logFragment.isAdded()) {
                    transaction.add(R.id.tabframe, logFragment);
                } else {
                    transaction.show(logFragment);
                }
                break;
            case 2:
                tvLine.setTextColor(notOnFocusedColor);
                tvLine.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(onFocusedColor,
                        0, 1, notOnFocusedColor));

                if (!curveFragment.isAdded()) {
                    transaction.add(R.id.tabframe, curveFragment);
                } else {
                    transaction.show(curveFragment);
                }

                break;
            case 3:
                tvReport.setTextColor(notOnFocusedColor);
                tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(onFocusedColor,
                        0, radius, radius, 0, 1, notOnFocusedColor));

                if (!reportFragment.isAdded()) {
                    transaction.add(R.id.tabframe, reportFragment);
                } else {
                    transaction.show(reportFragment);
                }

                break;

        }
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chart:
                setTabSelection(1);
                break;
            case R.id.tv_report:
                setTabSelection(3);
                break;
            case R.id.tv_line:
                setTabSelection(2);
                break;
            default:
                break;
        }
    }

    /**
     * Only fragments that were already added get hidden; on the very first selection none are, so
     * this does nothing.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (logFragment != null && logFragment.isAdded()) {
            transaction.hide(logFragment);
        }
        if (curveFragment != null && curveFragment.isAdded()) {
            transaction.hide(curveFragment);
        }
        if (reportFragment != null && reportFragment.isAdded()) {
            transaction.hide(reportFragment);
        }
    }

    private void setListeners() {
        tvChart.setOnClickListener(this);
        tvLine.setOnClickListener(this);
        tvReport.setOnClickListener(this);
    }


    /**
     * Orders readings newest first by measureDatetime. E.g. times 200 and 100 give -1, so 200
     * sorts ahead; equal times give 0.
     */
    public static class SugarComparator implements
            Comparator<BloodSugarBean2> {
        public int compare(BloodSugarBean2 object1,
                           BloodSugarBean2 object2) {// 实现接口中的方法
            return object1.getMeasureDatetime() >
                    object2.getMeasureDatetime() ? -1
                    : (object1.getMeasureDatetime() < object2.getMeasureDatetime() ? 1 : 0); // 降序排列，大的靠前
        }
    }

}
