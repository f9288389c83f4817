/*
 * Shows one doctor service, fetched from the server by its numeric id. onCreate registers for
 * events, reads the id from the intent, binds views and starts the query. rqQuery builds the
 * request through initRequest on first use and posts it. The result handler parses the data object
 * into a ServiceBean and renders it through initValue. A RefreshService event repeats the query,
 * and the title's right button opens AddDoctorServiceActivity with the loaded bean.
 */
package com.hk1949.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.ServiceBean;
import com.hk1949.doctor.event.RefreshService;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.PrivateServiceUrl;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailInfoActivity extends NewBaseActivity {
    public static final String KEY_SERVICE = "key_service";
    /**
     * Intent key for the service id; it is read with getIntExtra, so callers must put an int.
     */
    public static final String KEY_SERVICEIDNO = "kay_serviceIdNo";
    @BindView(R.id.ct_title)
    CommonTitle ctTitle;
    @BindView(R.id.tv_service_name)
    TextView tvServiceName;
    @BindView(R.id.tv_service_type)
    TextView tvServiceType;
    @BindView(R.id.tv_service_describe)
    TextView tvServiceDescribe;
    @BindView(R.id.tv_service_fee)
    TextView tvServiceFee;
    @BindView(R.id.tv_service_unite)
    TextView tvServiceUnite;
    @BindView(R.id.tv_service_status)
    TextView tvServiceStatus;

    private JsonRequestProxy rq_queryDetail;
    /**
     * Null until the first query succeeds; both initValue and the right-button handler read it.
     */
    private ServiceBean service;
    private String serviceIdNo;
    private String typeName;
    private String serviceStatus;

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        tvServiceName.setText(service.getServiceName());
        // Type 4 shows only the unit. Type 5 shows the length followed by the unit, e.g. length 30
        // and unit "天" give "服务时长：30天".
        if (service.getServiceType() == 4) {
            typeName = "医生咨询";
            tvServiceUnite.setText("计量单位：" + service.getServiceUnits());
        } else if (service.getServiceType() == 5) {
            typeName = "家庭医生";
            tvServiceUnite.setText("服务时长：" + service.getServiceLength() + service.getServiceUnits());
        }
        tvServiceType.setText("服务类型：" + typeName);
        tvServiceDescribe.setText(service.getServiceDescribe());
        tvServiceFee.setText("服务费用：" + service.getServiceFee() + "元");
        if (service.getServiceStatus()) {
            serviceStatus = "开启";
        } else {
            serviceStatus = "关闭";
        }
        tvServiceStatus.setText("服务状态：" + serviceStatus);
    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                Intent i = new Intent(getActivity(), AddDoctorServiceActivity.class);
                i.putExtra(KEY_SERVICE, service);
                startActivityForResult(i, 1);
            }
        });
    }

    @Override
    protected void initRequest() {
        // The token and id are fixed into the URL when the request is first built, so serviceIdNo
        // must be set before the first rqQuery.
        rq_queryDetail = new JsonRequestProxy(PrivateServiceUrl.queryDetailServiceBySerId(mUserManager.getToken(), serviceIdNo));
        rq_queryDetail.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(), StringUtil.isNull(erroMessage) ? "网络不好，请重试！" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResult(String response) {
                // A null result means the response was not a success. Otherwise the inner data
                // object is parsed by Gson into the field (shadowed here by the local named
                // service), and the views are refreshed.
                JSONObject data = JsonUtil.getSuccess(getActivity(), response);
                Gson gson = new Gson();
                if (data != null) {
                    try {
                        JSONObject service = data.getJSONObject("data");
                        ServiceDetailInfoActivity.this.service = gson.fromJson(service.toString(), ServiceBean.class);
                        initValue();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastFactory.showToast(getActivity(), "查询失败!");
                    }
                } else {
                    ToastFactory.showToast(getActivity(), "查询失败!");
                }
            }
        });
    }

    private void rqQuery() {
        // The request is built once. Later calls cancel any request still in flight, so a refresh
        // does not race an earlier one. The body is an empty object because the id travels in the
        // URL.
        if (rq_queryDetail == null) {
            initRequest();
        } else {
            rq_queryDetail.cancel();
        }
        JSONObject params = new JSONObject();
        rq_queryDetail.post(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing extra yields 0, so the query goes out with "0"; an id of 12 becomes the string
        // "12".
        serviceIdNo = getIntent().getIntExtra(KEY_SERVICEIDNO, 0) + "";
        setContentView(R.layout.activity_service_detail_info);
        ButterKnife.bind(this);
        rqQuery();
        initEvent();
    }

    //收到刷新事件后重新查询最新数据
    public void onEventMainThread(RefreshService event) {
        rqQuery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so the bus keeps no reference to a finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
