/*
 * Schedule-reminder screen: a pull-to-refresh list that falls back to an empty-state layout, a
 * title bar whose left button closes the screen, and an add button that opens
 * AddScheduleRemindActivity. onCreate runs the four init steps in order, so views are found before
 * the adapter is attached and before any listener is set.
 */
package com.hk1949.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.adapter.ScheduleRemindAdapter;
import com.hk1949.doctor.ui.view.CommonTitle;

/**
 * 日程提醒界面
 */
public class ScheduleRemindActivity extends NewBaseActivity {

    private CommonTitle mCtTitle;
    private RelativeLayout mRlEmpty;
    private PullToRefreshListView mLvScheduleRemind;
    private ScheduleRemindAdapter mScheduleRemindAdapter;
    private ImageView mIvClock;
    private TextView mTvTips;
    private Button mBtnAdd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_remind);
        initView();
        initValue();
        initEvent();
        initRequest();
    }


    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mRlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        mLvScheduleRemind = (PullToRefreshListView) findViewById(R.id.lv_schedule_remind);
        // Whenever the adapter reports no rows, rl_empty is shown in place of the list.
        mLvScheduleRemind.setEmptyView(mRlEmpty);
        mIvClock = (ImageView) findViewById(R.id.iv_clock);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mBtnAdd = (Button) findViewById(R.id.btn_add);
    }

    @Override
    protected void initValue() {
        // The adapter is built here rather than in initView because it needs mLvScheduleRemind,
        // which initView has to find first.
        mScheduleRemindAdapter = new ScheduleRemindAdapter(this,null);
        mLvScheduleRemind.setAdapter(mScheduleRemindAdapter);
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

        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen is started with no extras and not for a result.
                Intent intent = new Intent(ScheduleRemindActivity.this,AddScheduleRemindActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initRequest() {
    }

}
