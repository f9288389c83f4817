/*
 * Builds a screen for entering a schedule reminder. onCreate sets the layout and then runs
 * initView, initValue, initEvent and initRequest in that order, so the view fields exist before
 * any listener is attached. Only the title bar gets listeners: its left button closes the screen,
 * and its right button shows a short "save" toast.
 */
package com.hk1949.doctor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.view.CommonTitle;

public class AddScheduleRemindActivity extends NewBaseActivity {

    /**
     * Each view field below is filled once by initView from the activity_add_schedule_remind
     * layout. They stay null until then, so any code that reads them must run after setContentView
     * and initView.
     */
    private CommonTitle mCtTitle;
    private EditText mEtScheduleName;
    private LinearLayout mLlSetTime;
    private RelativeLayout mRlChooseStartTime;
    private TextView mTvStartTime;
    private RelativeLayout mRlChooseEndTime;
    private TextView mTvEndTime;
    private RelativeLayout mRlChooseHinttime;
    private ToggleButton mTbDayMode;
    private LinearLayout mLlSetRemind;
    private TextView mTvRemindTime;
    private ToggleButton mTbRemindMe;
    private GridView mGvRemindPatient;
    private ToggleButton mTbRemindPatient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only searches the current
        // content view and would return null for every field if called earlier.
        setContentView(R.layout.activity_add_schedule_remind);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle)findViewById(R.id.ct_title);
        mEtScheduleName = (EditText)findViewById(R.id.et_schedule_name);
        mLlSetTime = (LinearLayout)findViewById(R.id.ll_set_time);
        mLlSetRemind = (LinearLayout)findViewById(R.id.ll_set_remind);
        mGvRemindPatient = (GridView)findViewById(R.id.gv_remind_patient);
        mRlChooseStartTime = (RelativeLayout)findViewById(R.id.rl_choose_start_time);
        mRlChooseEndTime = (RelativeLayout)findViewById(R.id.rl_choose_end_time);
        mRlChooseHinttime = (RelativeLayout)findViewById(R.id.rl_choose_hinttime);
        mTbDayMode = (ToggleButton)findViewById(R.id.tb_day_mode);
        mTvStartTime = (TextView)findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView)findViewById(R.id.tv_end_time);
        mTvRemindTime = (TextView)findViewById(R.id.tv_remind_time);
        mTbRemindMe = (ToggleButton)findViewById(R.id.tb_remind_me);
        mTbRemindPatient = (ToggleButton)findViewById(R.id.tb_remind_patient);

    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {
        // mCtTitle is non-null here only because initView ran earlier in onCreate; swapping those
        // two calls would throw a NullPointerException at this line.
        mCtTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // A right-button tap only shows the "save" toast; the name field, the time texts
                // and the toggles are not read here.
                Toast.makeText(AddScheduleRemindActivity.this,"save",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initRequest() {
    }
}
