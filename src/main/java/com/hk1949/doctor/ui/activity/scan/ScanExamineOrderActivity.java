/*
 * Builds a display screen for a scanned examination order, with a status area, order details, a
 * price row and a confirm button. onCreate sets the layout, then looks up every view before the
 * value, event and request steps run, because those steps would work on the fields set there. Only
 * the title's left action is wired, and it closes the screen. The value and request steps are
 * empty, so the text views keep whatever the layout gives them and the confirm button has no
 * listener.
 */
package com.hk1949.doctor.ui.activity.scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;

public class ScanExamineOrderActivity extends NewBaseActivity {

    private CommonTitle mCtTitle;
    private LinearLayout mLlStatus;
    private RelativeLayout mRlOrderInfo;
    private RelativeLayout mRlPrice;
    private Button mBtnSureExamine;
    private ImageView mIvStatus;
    private TextView mTvStatus;
    private TextView mTvOrderNumberType;
    private TextView mTvPackageName;
    private TextView mTvExamineTime;
    private TextView mTvExaminePatient;
    private TextView mTvPhone;
    private TextView mTvGender;
    private TextView mTvIdentity;
    private TextView mTvOrderTime;
    private TextView mTvPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_examine_order);

        // initView must run after setContentView, since findViewById searches the layout set just
        // above and returns null before it.
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        mCtTitle = (CommonTitle) findViewById(R.id.ct_title);
        mLlStatus = (LinearLayout) findViewById(R.id.ll_status);
        mRlOrderInfo = (RelativeLayout) findViewById(R.id.rl_order_info);
        mRlPrice = (RelativeLayout) findViewById(R.id.rl_price);
        mBtnSureExamine = (Button) findViewById(R.id.btn_sure_examine);

        // The image and text views below are meant for the status and the order's fields; this
        // class only looks them up and never sets their content.
        mIvStatus = (ImageView) findViewById(R.id.iv_status);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvOrderNumberType = (TextView) findViewById(R.id.tv_order_number_type);
        mTvPackageName = (TextView) findViewById(R.id.tv_package_name);
        mTvExamineTime = (TextView) findViewById(R.id.tv_examine_time);
        mTvExaminePatient = (TextView) findViewById(R.id.tv_examine_patient);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvGender = (TextView) findViewById(R.id.tv_gender);
        mTvIdentity = (TextView) findViewById(R.id.tv_identity);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    protected void initValue() {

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
