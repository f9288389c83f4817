/*
 * Shows a physical-exam order handed over by CheckOrder and lets the doctor confirm it. onCreate
 * reads the order bean from the "bean" extra, binds the views and fills them in setData. It also
 * builds one ConfirmOrder for the bean's service id. The confirm button sends that request, and a
 * non-null response shows a toast and closes the screen. setData and the inner request class both
 * read the bean field, so it must be set before either of them runs.
 */
package com.hk1949.doctor.physicalexam.order;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.base.SingleNetworkBusiness;
import com.hk1949.doctor.bean.PhysicalExamOrderBean;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.PhysicalOrderUrl;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ConfirmPhysicalOrderActivity extends BaseActivity {

    private Button btn_confirm;
    private TextView tvExamName,
            tvOrgName,
            tvPersonName,
            tvExamDate,
            tvExamPersonName,
            tvSex,
            tvPhoneNumber,
            tvIdCardNo;
    PhysicalExamOrderBean mPhysicalExamOrderBean;
    /**
     * Day-only pattern, so the exam range shows dates without times.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    ConfirmOrder mConfirmOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_physical_order);
        setTitle("确认订单");
        setLeftImageButtonListener(finishActivity);
        // The activity must be started with this extra, as CheckOrder does; the calls that follow
        // read the bean without a null check.
        mPhysicalExamOrderBean = (PhysicalExamOrderBean) getIntent().getSerializableExtra("bean");
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.text_green), Color.WHITE));
        btn_confirm.setBackgroundDrawable(DrawableFactory.makeReserveBackground(Color.WHITE, getResources().getColor(R.color.text_green)));

        tvExamName = (TextView) findViewById(R.id.tvExamName);
        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        tvPersonName = (TextView) findViewById(R.id.tvPersonName);
        tvExamDate = (TextView) findViewById(R.id.tvExamDate);
        tvExamPersonName = (TextView) findViewById(R.id.tvExamPersonName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvIdCardNo = (TextView) findViewById(R.id.tvIdCardNo);
        // Built after the bean is loaded because the constructor takes the bean's service id.
        mConfirmOrder = new ConfirmOrder(getActivity(), mPhysicalExamOrderBean.getServiceIdNo());
        setData();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap calls sendDefaultRQ on the single ConfirmOrder built in onCreate.
                mConfirmOrder.sendDefaultRQ();
            }
        });
    }

    private void setData() {
        tvExamName.setText(mPhysicalExamOrderBean.getPackageName());
        tvOrgName.setText(mPhysicalExamOrderBean.getHospitalName());
        tvPersonName.setText(mPhysicalExamOrderBean.getPersonName());

        // Start and end are epoch milliseconds. Each is wrapped in a Date, formatted with sdf and
        // joined with "~", so the field reads start~end.
        long startTime = mPhysicalExamOrderBean.getStartDate();
        String startTimeStr = sdf.format(new Date(startTime));

        long endTime = mPhysicalExamOrderBean.getEndDate();
        String endTimeStr = sdf.format(new Date(endTime));
        tvExamDate.setText(startTimeStr + "~" + endTimeStr);

        // The person's name fills both tvPersonName and this field.
        tvExamPersonName.setText(mPhysicalExamOrderBean.getPersonName());
        tvSex.setText(mPhysicalExamOrderBean.getSex());
        tvPhoneNumber.setText(mPhysicalExamOrderBean.getMobilephone());
        tvIdCardNo.setText(mPhysicalExamOrderBean.getIdNo());
    }

    /**
     * Declared as an inner class so its listener can read the outer bean and finish the activity.
     */
    private class ConfirmOrder extends SingleNetworkBusiness {
        String serviceIdNo;

        public ConfirmOrder(Activity activity, String serviceIdNo) {
            super(activity);
            this.serviceIdNo = serviceIdNo;
            initRQS();
        }

        @Override
        public String getRequestParams() {
            return "{}";
        }

        @Override
        public JsonRequestProxy initDefaultRQ() {
            // The URL takes the user token and the service id from the outer bean, which is the
            // same value passed to the constructor in onCreate.
            JsonRequestProxy rqConfirm = new JsonRequestProxy(PhysicalOrderUrl.confirmOrder(
                    mUserManager.getToken(), mPhysicalExamOrderBean.getServiceIdNo()));
            rqConfirm.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {
                @Override
                public void onResponse(JSONObject res) {
                    // Only a non-null response shows the service-started toast and closes the
                    // screen; otherwise the activity stays open.
                    if (res != null) {
                        ToastFactory.showToast(ConfirmOrder.this.getActivity(), "已开始体检服务");
                        ConfirmPhysicalOrderActivity.this.finish();
                    }
                }
            });
            return rqConfirm;
        }
    }
}
