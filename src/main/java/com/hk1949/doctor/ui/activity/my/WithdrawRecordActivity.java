/*
 * Shows a screen with a title bar and a pull-to-refresh list of withdrawal records. onCreate sets
 * the layout, then runs the view, value, event and request setup steps in that order, because the
 * later steps use the views found in the first. The list gets its adapter at start, the title's
 * left action closes the screen, and the request step does nothing.
 */
package com.hk1949.doctor.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.adapter.WithdrawRecordAdapter;
import com.hk1949.doctor.ui.view.CommonTitle;

public class WithdrawRecordActivity extends NewBaseActivity {
    private CommonTitle mCtTitle;
    private PullToRefreshListView mLvRecord;

    private WithdrawRecordAdapter mWithdrawRecordAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);

        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLvRecord = (PullToRefreshListView) findViewById(R.id.lv_record);
    }

    @Override
    protected void initValue() {
        // The adapter is built with null as its data, so the list starts empty.
        mWithdrawRecordAdapter = new WithdrawRecordAdapter(this, null);
        mLvRecord.setAdapter(mWithdrawRecordAdapter);
    }

    @Override
    protected void initEvent() {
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
