/*
 * Shows a withdrawal form with an Alipay account, an account name and an amount, plus text views
 * for the total withdrawable money and the remaining time. onCreate binds the views and then sets
 * up the title bar: the left button closes the screen and the right one opens
 * WithdrawRuleActivity.
 */
package com.hk1949.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;

/**
 * 申请提现
 */

public class WithdrawActivity extends NewBaseActivity {
    private CommonTitle mCtTitle;
    private EditText mEtAlipayAccount;
    private EditText mEtAlipayName;
    private EditText mEtWithdrawMoney;
    private TextView mTvAllWithdrawMoney;
    private TextView mTvRemainTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    /**
     * Must run before initEvent, which uses mCtTitle.
     */
    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mEtAlipayAccount = (EditText) findViewById(R.id.et_alipay_account);
        mEtAlipayName = (EditText) findViewById(R.id.et_alipay_name);
        mTvAllWithdrawMoney = (TextView) findViewById(R.id.tv_all_withdraw_money);
        mEtWithdrawMoney = (EditText) findViewById(R.id.et_withdraw_money);
        mTvRemainTime = (TextView) findViewById(R.id.tv_remain_time);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        // Leaving the screen with the left button keeps nothing typed here, because the activity
        // simply finishes.
        mCtTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Opens the rules screen on top, so going back returns to this form with its
                // fields as they were.
                Intent intent = new Intent(WithdrawActivity.this,WithdrawRuleActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initRequest() {

    }
}
