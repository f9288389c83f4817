/*
 * Shows a title bar and a text view for withdrawal rules, running the same four setup steps as the
 * other screens once the layout is set. Only the title's left action does anything, and it closes
 * the screen; the rule text view is looked up but not filled here.
 */
package com.hk1949.doctor.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;

public class WithdrawRuleActivity extends NewBaseActivity {
    private CommonTitle mCtTitle;
    private TextView mTvRule;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);

        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mTvRule = (TextView) findViewById(R.id.tv_rule);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initEvent() {
        // The right-click handler is empty, so only the back action responds.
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
