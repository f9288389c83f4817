/*
 * Hosts a three-tab data screen (log, chart, report) whose fragments share the tabframe container.
 * onCreate reads a Person from the intent and finishes at once if it is absent. Otherwise it drops
 * any fragments restored into tabframe, gives each fresh fragment the person's id as an argument,
 * and opens the log tab. Each tab click goes through onClick to setTabSelection. That method
 * resets all three tab buttons to the unselected look and hides every added fragment. It then
 * highlights the chosen button and adds or shows its fragment, all in one transaction.
 */
package com.hk1949.doctor.mysign.device;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.mysign.fragment.BFChartFragment;
import com.hk1949.doctor.mysign.fragment.BFLogFragment;
import com.hk1949.doctor.mysign.fragment.ReportFragment;
import com.hk1949.doctor.utils.DensityUtil;

public class BFDataAnalysisActivity extends BaseActivity {
    public static final String KEY_PERSON = "key_person";
    public static final String KEY_MONITOR_TYPE = "key_monitor_type";

    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.tv_chart)
    TextView tvChart;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tabframe)
    FrameLayout tabframe;
    Person person;

    /**
     * These are created with the activity, so each new instance starts with fragments that are not
     * added yet. setTabSelection adds each one the first time its tab is chosen.
     */
    private BFLogFragment logFragment = new BFLogFragment();
    private BFChartFragment chartFragment = new BFChartFragment();
    private ReportFragment reportFragment = new ReportFragment();
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bfdata_analysis);
        ButterKnife.bind(this);
        // The Person must arrive as a Serializable extra under KEY_PERSON. Without it the screen
        // shows a toast and finishes, and the return keeps the rest of onCreate from dereferencing
        // null.
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON);
        if (person == null) {
            ToastFactory.showToast(getActivity(), "传入的参数为空");
            finish();
            return;
        }
        setLeftImageButtonListener(finishActivity);
        setTitle("体脂数据分析");
        fragmentManager = getSupportFragmentManager();
        // Fragments restored into the tab frame are dropped; the fresh instances below take their place.
        if (savedInstanceState != null && fragmentManager.getFragments() != null) {
            // The new field fragments report isAdded() false, so without this removal
            // setTabSelection would add a second log fragment on top of the restored one.
            FragmentTransaction restored = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                // Null entries in the fragment list are skipped, and only fragments whose
                // container id is tabframe are removed.
                if (fragment != null && fragment.getId() == R.id.tabframe) {
                    restored.remove(fragment);
                }
            }
            restored.commit();
        }

        Bundle bundle = new Bundle();
        // The report fragment gets reportType 3 plus the person id under
        // ReportFragment.KEY_PERSON_ID, while the log and chart fragments read the id under
        // "personIdNo". All arguments are set before setTabSelection adds any fragment.
        bundle.putInt("reportType", 3);
        bundle.putInt(ReportFragment.KEY_PERSON_ID, person.getPersonIdNo());
        reportFragment.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("personIdNo", person.getPersonIdNo());
        logFragment.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("personIdNo", person.getPersonIdNo());
        chartFragment.setArguments(bundle3);

        // The log tab is the initial selection.
        setTabSelection(1);
    }

    /**
     * @param index 1 日志，2 图表，3 报告
     */
    private void setTabSelection(int index) {
        int blue = getResources().getColor(R.color.public_bule_title);
        int white = Color.WHITE;
        // r5 is 5 dp converted to pixels. The first and last buttons pass it in mirrored
        // positions, and the middle button passes no radius.
        float r5 = DensityUtil.fromDpToPx(5);

        // All three buttons are first reset to the unselected style. The switch below then
        // restyles only the chosen one with the blue and white colours swapped.
        tvLog.setTextColor(blue);
        tvLog.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(white, r5, 0, 0, r5, 1, blue));

        tvChart.setTextColor(blue);
        tvChart.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(white, 0, 1, blue));

        tvReport.setTextColor(blue);
        tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(white, 0, r5, r5, 0, 1, blue));

        // Hiding every fragment and showing the chosen one happen in one transaction with a single
        // commit, so only one tab's fragment is visible afterwards.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        getRightImageView().setVisibility(View.GONE);
        switch (index) {
            case 1:
                tvLog.setTextColor(white);
                tvLog.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(blue, r5, 0, 0, r5));
                // The first selection adds the fragment to tabframe, and later selections only
                // show it again. For example, log then chart then log gives add(log), then
                // hide(log) and add(chart), then hide(log) and hide(chart) and show(log) in the
                // same transaction, leaving only log visible.
                if (logFragment != null && !logFragment.isAdded()) {
                    transaction.add(R.id.tabframe, logFragment);
                } else {
                    transaction.show(logFragment);
                }
                break;
            case 2:
                tvChart.setTextColor(white);
                tvChart.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(blue, 0, 1, white));
                if (chartFragment != null && !chartFragment.isAdded()) {
                    transaction.add(R.id.tabframe, chartFragment);
                } else {
                    transaction.show(chartFragment);
                }
                break;
            case 3:
                tvReport.setTextColor(white);
                tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(blue, 0, r5, r5, 0, 1, white));
                if (reportFragment != null && !reportFragment.isAdded()) {
                    transaction.add(R.id.tabframe, reportFragment);
                } else {
                    transaction.show(reportFragment);
                }
                break;
            // Any index other than 1 to 3 leaves every button unselected and every fragment
            // hidden.
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (logFragment != null && logFragment.isAdded()) {
            transaction.hide(logFragment);
        }
        if (chartFragment != null && chartFragment.isAdded()) {
            transaction.hide(chartFragment);
        }
        if (reportFragment != null && reportFragment.isAdded()) {
            transaction.hide(reportFragment);
        }
    }

    /**
     * Receives clicks from all three tab buttons through the view binder and maps each view id to
     * its tab index.
     */
    @OnClick({R.id.tv_log, R.id.tv_chart, R.id.tv_report})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_log:
                setTabSelection(1);
                break;
            case R.id.tv_chart:
                setTabSelection(2);
                break;
            case R.id.tv_report:
                setTabSelection(3);
                break;
            default:
                break;
        }
    }
}
