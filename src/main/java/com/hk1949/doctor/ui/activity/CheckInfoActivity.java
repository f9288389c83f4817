/*
 * Shows the doctor's latest sign-in record. onCreate builds the views, wires the close button,
 * creates the request in initRequest and then posts it through rqLastSign. The request is built
 * from the user manager's token and doctor id. When the reply's "result" is "success", its "data"
 * is parsed into a Check that fills the consecutive-days, total-points and today's-points texts
 * and is passed to the CheckRecordView. On error, the server message is shown, or a default retry
 * prompt if that message is empty.
 */
package com.hk1949.doctor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Check;
import com.hk1949.doctor.network.http.url.DoctorSignUrl;
import com.hk1949.doctor.ui.view.CheckRecordView;
import com.hk1949.request.JsonRequestProxy;

/**
 *  描述:  // 打卡信息页面
 */

public class CheckInfoActivity extends NewBaseActivity {


    private ImageView mIvClose;
    private LinearLayout mLlGraph;
    private RelativeLayout mRlCheckInfo;
    private LinearLayout mLlCheckDays;
    private TextView mTvTodayIntegral;
    private TextView mTvCheckDays;
    private TextView mTvAllIntegral;
    private CheckRecordView mCheckRecordView;

    /**
     * Created once in initRequest and reused by every rqLastSign call; it is null until
     * initRequest runs.
     */
    private JsonRequestProxy mRqLastSign;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info);
        initView();
        initValue();
        initEvent();
        initRequest();
        // This must come after initRequest, since rqLastSign calls methods on mRqLastSign, which
        // initRequest creates.
        rqLastSign();

    }

    @Override
    protected void initView() {
        mIvClose = (ImageView)findViewById(R.id.iv_close);
        mRlCheckInfo = (RelativeLayout)findViewById(R.id.rl_check_info);
        mLlGraph = (LinearLayout)findViewById(R.id.ll_graph);
        mLlCheckDays = (LinearLayout)findViewById(R.id.ll_check_days);
        mTvTodayIntegral = (TextView)findViewById(R.id.tv_today_integral);
        mTvCheckDays = (TextView)findViewById(R.id.tv_check_days);
        mTvAllIntegral = (TextView)findViewById(R.id.tv_all_integral);
        mCheckRecordView = (CheckRecordView)findViewById(R.id.gv_check_graph);

    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initEvent() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initRequest() {
            //最近一次签到返回
            mRqLastSign = new JsonRequestProxy(this, DoctorSignUrl.getLastSign(mUserManager.getToken(),
                    mUserManager.getDoctorIdNo()));

            mRqLastSign.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
                @Override
                public void onResponseSuccess(String response) {

                }

                @Override
                public void onResponseError(String erroMessage) {
                    // If StringUtil.isNull reports the server message as empty, the fixed retry
                    // prompt is shown in its place.
                    ToastFactory.showToast(CheckInfoActivity.this, StringUtil.isNull(erroMessage) ? "网络不好，请重试!" : erroMessage);
                }

                @Override
                public void onResponseLocal(String response) {

                }

                @Override
                public void onResult(String response) {
                    // Only a result of exactly "success" updates the views. Calling equals on the
                    // literal means a null result takes the no-update path and does not throw.
                    String result = mDataParser.getValue(response, "result", String.class);
                    if ("success".equals(result)) {
                        String json = mDataParser.getValue(response, "data", String.class);
                        Check check = mDataParser.parseObject(json, Check.class);

                        // 赋值 显示签到记录
                        mTvCheckDays.setText(check.getContinuousDays()+"");
                        // Appending "" turns each value into a String, so setText treats it as
                        // text to display.
                        mTvAllIntegral.setText(check.getIntegral() + "");
                        mTvTodayIntegral.setText("今日获得" + check.getDayIntegral() + "积分");
                        // The record view gets the same parsed Check as the text fields, so all of
                        // them show one response.
                        mCheckRecordView.setCheck(check);
                    }
                }
            });
        }

    private void rqLastSign() {
        // Cancelling before posting keeps an earlier request on this proxy from being handled
        // after the new one.
        mRqLastSign.cancel();
        mRqLastSign.post();
    }
}
