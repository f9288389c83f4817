/*
 * Shows the doctor's cloud count and opens the recharge and withdrawal screens. onCreate inflates
 * the layout, finds the views and wires the two buttons. It then builds the cloud request with a
 * callback that writes into the money text view, and sends that request at once.
 */
package com.hk1949.doctor.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.mine.activity.ReChargeActivity;
import com.hk1949.doctor.mine.activity.WithDrawalsActivity;
import com.hk1949.doctor.user.UserManager;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private Button btnRecharge;
    private Button btnWithdrawals;
    private String sMoney;
    private TextView tvMoney;
    GetCloudBusiness mGetCloudBusiness;
    private UserManager mUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        mUserManager = UserManager.getInstance(getActivity());
        // initView must run before setListeners and before any response arrives, because both read
        // the views it looks up. initRQs must come before sending, or mGetCloudBusiness is still
        // null.
        initView();
        setListeners();
        initRQs();

        mGetCloudBusiness.sendDefaultRQ();
    }

    private void initRQs() {
        mGetCloudBusiness = new GetCloudBusiness(getActivity());
        mGetCloudBusiness.setListener(new GetCloudBusiness.IGetCloudCount() {
            @Override
            public void getCloudCount(int cloudCount) {
                // The count is turned into a string and fed into the cloud_num format resource, so
                // a count of 12 fills that template with "12".
                String mCloudNum=getString(R.string.cloud_num,cloudCount+"");
                tvMoney.setText(mCloudNum);
            }
        });
    }

    private void initView() {
        setLeftImageButtonListener(finishActivity);
        setTitle("我的彩云");
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        btnWithdrawals = (Button) findViewById(R.id.btn_withdrawals);
        tvMoney = (TextView) findViewById(R.id.tv_money);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through with no action.
        switch (v.getId()) {
            case R.id.btn_withdrawals:
                startActivity(new Intent(getActivity(), WithDrawalsActivity.class));
                break;
            case R.id.btn_recharge:
                startActivity(new Intent(getActivity(), ReChargeActivity.class));
                break;
        }
    }

    public void setListeners() {
        btnWithdrawals.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
