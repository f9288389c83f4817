/*
 * Income hub screen that lays out a bar chart, a legend and withdrawal controls, and routes taps
 * to related screens. Each listener only starts another activity and passes no extras. The title's
 * right button opens the withdrawal rules, the record row opens the withdrawal history, the detail
 * row opens IncomeDetailActivity, and the button opens WithdrawActivity. The left title button
 * closes the screen. initValue and initRequest are empty, so nothing is fetched, and the chart,
 * legend and charge text show only what the layout gives them.
 */
package com.hk1949.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;

/**
 * 我的收入
 */
public class MyIncomeActivity extends NewBaseActivity {

    private CommonTitle mCtTitle;
    private TextView mTvCharge;
    /**
     * Chart view from the MPAndroidChart library; this class never sets data on it.
     */
    private BarChart mBcSummary;
    private LinearLayout mLlLegend;

    private Button mBtnWantWidthdraw;
    /**
     * This view and mRlWithdraw are looked up in initView, but this class gives them no listener
     * or content.
     */
    private RelativeLayout mRlRestMoney;
    private RelativeLayout mRlWithdraw;
    private LinearLayout mLlWidthdrawRecord;
    private LinearLayout mLlIncomeDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mBcSummary = (BarChart) findViewById(R.id.bc_summary);
        mLlLegend = (LinearLayout) findViewById(R.id.ll_legend);

        mBtnWantWidthdraw = (Button) findViewById(R.id.btn_want_widthdraw);
        mRlRestMoney = (RelativeLayout) findViewById(R.id.rl_rest_money);
        mRlWithdraw = (RelativeLayout) findViewById(R.id.rl_withdraw);
        mLlWidthdrawRecord = (LinearLayout) findViewById(R.id.ll_widthdraw_record);
        mLlIncomeDetail = (LinearLayout) findViewById(R.id.ll_income_detail);
        mTvCharge = (TextView) findViewById(R.id.tv_charge);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        // Every navigation handler here calls startActivity without waiting for a result, so this
        // screen gets nothing back from the screens it opens.
        mCtTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(
                        MyIncomeActivity.this,
                        WithdrawRuleActivity.class);
                startActivity(intent);
            }
        });

        mLlWidthdrawRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        MyIncomeActivity.this,
                        WithdrawRecordActivity.class);
                startActivity(intent);
            }
        });

        mLlIncomeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        MyIncomeActivity.this,
                        IncomeDetailActivity.class);
                startActivity(intent);
            }
        });

        mBtnWantWidthdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        MyIncomeActivity.this,
                        WithdrawActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initRequest() {

    }
}
