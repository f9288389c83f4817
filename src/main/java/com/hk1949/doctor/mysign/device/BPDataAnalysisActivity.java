/*
 * Hosts a three-tab data screen whose fragments share the tabframe container. onCreate finishes at
 * once if the intent carries no Person. Otherwise it builds the log, curve and report fragments
 * with the person's id, looks up the tab TextViews, selects tab 1 and then wires the buttons to
 * onClick. setTabSelection resets all buttons to the unselected look, hides every added fragment,
 * and adds or shows the chosen one in one transaction. If the activity is restored from saved
 * state, it finishes itself instead of keeping its tabs.
 */
package com.hk1949.doctor.mysign.device;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.mysign.fragment.BPCurveFragment2;
import com.hk1949.doctor.mysign.fragment.BPLogFragment;
import com.hk1949.doctor.mysign.fragment.ReportFragment;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.Logger;

public class BPDataAnalysisActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_PERSON = "key_person";
    public static final String KEY_MONITOR_TYPE = "key_monitor_type";

    private TextView tvChart;
    private TextView tvLine;
    private TextView tvReport;

    Person person;

    private BPLogFragment logFragment;
    private BPCurveFragment2 curveFragment2;
    private ReportFragment reportFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpdata_analysis);
        // A missing KEY_PERSON extra shows a toast and finishes, and the return keeps
        // initFragments from reading a null person.
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON);
        if (person == null) {
            ToastFactory.showToast(getActivity(), "传入的参数为空");
            finish();
            return;
        }
        // The order matters: initFragments needs person, and setTabSelection needs both the
        // fragment manager and the TextViews from initViews. Calling it earlier would throw on a
        // null reference.
        initFragments();
        fragmentManager = getSupportFragmentManager();
        initViews();
        setTabSelection(1);
        setListeners();
    }

    private void initFragments() {
        logFragment = new BPLogFragment();
        curveFragment2 = new BPCurveFragment2();
        reportFragment = new ReportFragment();

        Bundle bundle = new Bundle();
        // The report fragment is given reportType 1 here, and the other two fragments read the id
        // under "personIdNo".
        bundle.putInt("reportType", 1);
        bundle.putInt(ReportFragment.KEY_PERSON_ID, person.getPersonIdNo());
        reportFragment.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("personIdNo", person.getPersonIdNo());
        logFragment.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("personIdNo", person.getPersonIdNo());
        curveFragment2.setArguments(bundle3);
    }

    private void initViews() {
        setLeftImageButtonListener(finishActivity);
        tvChart = (TextView) findViewById(R.id.tv_chart);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvReport = (TextView) findViewById(R.id.tv_report);
        setTitle("血压数据分析");
    }

    /**
     * When there is saved state to restore, onCreate has already run and added the log fragment.
     * The activity then closes itself instead of keeping the rebuilt screen.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getActivity().finish();
    }

    /**
     * The indices map as 1 to the log fragment behind tv_chart, 2 to the curve fragment behind
     * tv_line, and 4 to the report fragment behind tv_report. Index 3 is not handled.
     */
    private void setTabSelection(int index) {
        int blue = getResources().getColor(R.color.public_bule_title);
        int white = Color.WHITE;
        float r5 = DensityUtil.fromDpToPx(5);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The buttons are reset to the unselected style first, so only the button chosen in the
        // switch ends up with swapped colours.
        tvChart.setTextColor(blue);
        tvChart.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(white, r5, 0, 0, r5, 1, blue));
        tvLine.setTextColor(blue);
        tvLine.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(white, 0, 1, blue));
        tvReport.setTextColor(blue);
        tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(white, 0, r5, r5, 0, 1, blue));
        hideAllFragments(transaction);
        getRightImageView().setVisibility(View.GONE);

        // With no default case, an index other than 1, 2 or 4 commits a transaction that only
        // hides, leaving the container empty.
        switch (index) {
            case 1: {
                tvChart.setTextColor(white);
                tvChart.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(blue, r5, 0, 0, r5));
                // There is no null check here, so initFragments must have run before the first tab
                // selection.
                if (!logFragment.isAdded()) {
                    transaction.add(R.id.tabframe, logFragment);
                } else {
                    transaction.show(logFragment);
                }
                break;
            }
            case 2: {
                tvLine.setTextColor(white);
                tvLine.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(blue, 0, 1, white));
                Logger.test("asdas");
                if (!curveFragment2.isAdded()) {
                    transaction.add(R.id.tabframe, curveFragment2);
                } else {
                    transaction.show(curveFragment2);
                }
                break;
            }
            case 4: {

                tvReport.setTextColor(white);
                tvReport.setBackgroundDrawable(DrawableFactory.makeStrokeGradientDrawable(blue, 0, r5, r5, 0, 1, white));
                if (!reportFragment.isAdded()) {
                    transaction.add(R.id.tabframe, reportFragment);
                } else {
                    transaction.show(reportFragment);
                }
                break;
            }
        }

        // Hiding every fragment and adding or showing the chosen one are committed together, so
        // only the selected fragment stays visible.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (curveFragment2 != null && curveFragment2.isAdded()) {
            transaction.hide(curveFragment2);
        }
        if (logFragment != null && logFragment.isAdded()) {
            transaction.hide(logFragment);
        }
        if (reportFragment != null && reportFragment.isAdded()) {
            transaction.hide(reportFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chart:
                setTabSelection(1);
                break;
            case R.id.tv_report:
                setTabSelection(4);
                break;
            case R.id.tv_line:
                setTabSelection(2);
                break;
            default:
                break;
        }
    }

    /**
     * All three buttons share this activity's onClick, which dispatches on view id. The listeners
     * are attached only after the first tab is already selected.
     */
    private void setListeners() {
        tvChart.setOnClickListener(this);
        tvLine.setOnClickListener(this);
        tvReport.setOnClickListener(this);
    }
}
