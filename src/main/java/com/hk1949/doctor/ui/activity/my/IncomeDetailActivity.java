/*
 * Shows a title bar whose left button closes the screen, and a pull-to-refresh list bound to an
 * IncomeDetailAdapter. onCreate runs the base class's set-up steps in order: views, adapter,
 * listeners, then requests. initRequest is empty and no refresh listener is set, so the screen
 * loads nothing.
 */
package com.hk1949.doctor.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.adapter.IncomeDetailAdapter;
import com.hk1949.doctor.ui.view.CommonTitle;

/**
 * 收入明细
 *
 */
public class IncomeDetailActivity extends NewBaseActivity {

    private CommonTitle mCtTitle;
    private PullToRefreshListView mLvIncome;
    private IncomeDetailAdapter mIncomeDetailAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLvIncome = (PullToRefreshListView) findViewById(R.id.lv_income);
    }

    @Override
    protected void initValue() {
        // The adapter is created with null in place of a data list, and this class never hands it
        // one later.
        mIncomeDetailAdapter = new IncomeDetailAdapter(IncomeDetailActivity.this, null);
        mLvIncome.setAdapter(mIncomeDetailAdapter);
    }

    @Override
    protected void initEvent() {
        // Only the left title button acts; the right one has an empty handler.
        mCtTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initRequest() {

    }
}
