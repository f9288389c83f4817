/*
 * Lists the doctor's four service kinds with an on/off label for each, and opens a settings screen
 * for the one that is tapped. onCreate binds the views, builds the request from the signed-in
 * user's token and doctor id, and fetches the service list at once. Each response refills the
 * shared services list and rewrites the status labels. onClick later reads that list to pass the
 * matching ServiceBean on. A RefreshService event on EventBus triggers the same fetch again, so
 * the labels can be updated from elsewhere while this screen is alive.
 */
package com.hk1949.doctor.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.ServiceBean;
import com.hk1949.doctor.event.RefreshService;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorServiceUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的服务
 */
public class MyServiceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds the last fetched services in response order. It is cleared at the start of each
     * successful parse and read by getData when a tile is tapped.
     */
    ArrayList<ServiceBean> services = new ArrayList<ServiceBean>();

    View lay_online_service,lay_phone_service,lay_guahao_service,lay_private_service;
    UserManager mUserManager;
    //RQ
    JsonRequestProxy rq_myservice;
    TextView tv_online_status,tv_phone_status,tv_guahao_status,tv_private_status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The activity is registered before the first request so that RefreshService events are
        // received. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_service);
        initViews();

        // This must be set before initRQs, because the request URL is built from the token and
        // doctor id it returns.
        mUserManager = UserManager.getInstance(getActivity());
        initRQs();

        rqServiceContent();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every RefreshService that is posted. It re-runs
     * the same request and label update as at start-up.
     */
    public void onEventMainThread(RefreshService obj){
        rqServiceContent();
    }
    private void initRQs() {
        // The URL is built once here, with the token and doctor id read at this moment. Every
        // later post reuses this proxy.
        rq_myservice = new JsonRequestProxy(DoctorServiceUrl.getServiceContent(
                mUserManager.getToken(),
                mUserManager.getDoctorIdNo()));
        rq_myservice.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String o) {
                hideProgressDialog();
                // Parsing goes ahead only when getSuccess returns a non-null object. If it returns
                // null, the list and labels keep their previous contents.
                JSONObject jsonObj = JsonUtil.getSuccess(getActivity(),o);
                if(jsonObj != null) {
                    try {

                        JSONArray data = jsonObj.getJSONArray("data");
                        // The list is cleared before parsing. A JSONException part way through
                        // therefore leaves only the entries read so far, and labels already
                        // rewritten stay rewritten.
                        services.clear();
                        JSONObject service;
                        ServiceBean bean;
                        for (int i = 0; i < data.length(); i++) {

                            service = data.getJSONObject(i);
                            bean = new ServiceBean();
                            bean.setServiceIdNo(service.getInt("serviceIdNo"));
                            bean.setServiceType(service.getInt("serviceType"));
                            bean.setServiceDescribe(service.getString("serviceDescribe"));
                            bean.setServiceFee(service.getString("serviceFee"));
                            // A fee that is null or empty becomes "0". A fee that BigDecimal
                            // cannot parse also becomes "0". For example, "12.50" is kept as is,
                            // while "abc" is stored as "0".
                            if (StringUtil.isNull(bean.getServiceFee())) {
                                bean.setServiceFee("0");
                            }else{

                                // fall back to "0" when the fee is not a valid number
                                try {
                                    BigDecimal _fee = new BigDecimal(bean.getServiceFee());
                                }catch (NumberFormatException ex){
                                    bean.setServiceFee("0");
                                }
                            }
                            // optInt returns 0 when serviceLength is missing. The getInt,
                            // getString and getBoolean calls around it throw instead, which ends
                            // the loop in the catch below.
                            bean.setServiceLength(service.optInt("serviceLength"));
                            bean.setServiceUnits(service.getString("serviceUnits"));
                            bean.setServiceStatus(service.getBoolean("serviceStatus"));
                            services.add(bean);
                            Logger.e("type "+bean.getServiceType()+" status "+bean.getServiceStatus());
                            // Types 1 to 4 map to the online, phone, guahao and private labels.
                            // Any other type is still added to services but changes no label. A
                            // label whose type is absent from the response keeps its old text. If
                            // a type appears twice, the label shows the last entry of that type.
                            switch (bean.getServiceType()){
                                case 1:
                                    if(bean.getServiceStatus()){
                                        tv_online_status.setText("已开启");
                                    }else{
                                        tv_online_status.setText("未开启");
                                    }
                                    break;
                                case 2:
                                    if(bean.getServiceStatus()){
                                        tv_phone_status.setText("已开启");
                                    }else{
                                        tv_phone_status.setText("未开启");
                                    }
                                    break;
                                case 3:
                                    if(bean.getServiceStatus()){
                                        tv_guahao_status.setText("已开启");
                                    }else{
                                        tv_guahao_status.setText("未开启");
                                    }
                                    break;
                                case 4:
                                    if(bean.getServiceStatus()){
                                        tv_private_status.setText("已开启");
                                    }else{
                                        tv_private_status.setText("未开启");
                                    }
                                    break;
                            }

                        }

                    } catch (JSONException e) {
                        // A parse failure shows a toast. The progress dialog was already hidden at
                        // the top of onResult.
                        ToastFactory.showToast(getActivity(), "解析失败");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseSuccess(String o) {

            }

            @Override
            public void onResponseLocal(String o) {

            }

            @Override
            public void onResponseError(String s) {
                // The dialog is hidden on error as well, so that it does not stay on screen after
                // a failed request.
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), s, "网络异常");
            }
        });
    }
    private void rqServiceContent() {
        // The dialog is hidden again in onResult or onResponseError. The posted body is an empty
        // JSON object, because the token and doctor id travel in the URL built in initRQs.
        showProgressDialog();
        JSONObject params=new JSONObject();
        rq_myservice.post(params);
    }
    private void initViews(){

        setTitle("我的服务");
        // Only the four tiles get click listeners, so onClick sees only these four ids.
        setLeftImageButtonListener(finishActivity);
        lay_online_service = findViewById(R.id.lay_online_service);
        lay_phone_service = findViewById(R.id.lay_phone_service);
        lay_guahao_service = findViewById(R.id.lay_guahao_service);
        lay_private_service = findViewById(R.id.lay_private_service);
        lay_online_service.setOnClickListener(this);
        lay_phone_service.setOnClickListener(this);
        lay_guahao_service.setOnClickListener(this);
        lay_private_service.setOnClickListener(this);

        tv_online_status = (TextView)findViewById(R.id.tv_online_status);
        tv_phone_status = (TextView)findViewById(R.id.tv_phone_status);
        tv_guahao_status = (TextView)findViewById(R.id.tv_guahao_status);
        tv_private_status = (TextView)findViewById(R.id.tv_private_status);

        // Each tile gets its own fill color with corners rounded by 5 dp, converted to pixels for
        // the current screen density.
        lay_online_service.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(Color.parseColor("#75C4E1"), DensityUtil.fromDpToPx(5.0F)));
        lay_phone_service.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(Color.parseColor("#EE8492"),DensityUtil.fromDpToPx(5.0F)));
        lay_guahao_service.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(Color.parseColor("#F9C366"),DensityUtil.fromDpToPx(5.0F)));
        lay_private_service.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(Color.parseColor("#BBD666"),DensityUtil.fromDpToPx(5.0F)));
    }
    @Override
    public void onClick(View v) {

        // The "type" extra (1 to 4) is always set. The "bean" extra is added only when a service
        // of that type was in the last response. Before the first response arrives, or for a type
        // the server did not return, only the type is sent.
        Intent intent = new Intent(getActivity(),ServiceConfigActivity.class);
        ServiceBean bean = null;
        switch (v.getId()){
            case R.id.lay_online_service://1
                intent.putExtra("type",1);
                bean = getData(1);
                break;
            case R.id.lay_phone_service://2
                intent.putExtra("type",2);
                bean = getData(2);
                break;
            case R.id.lay_guahao_service://3
                intent.putExtra("type",3);
                bean = getData(3);
                break;
            case R.id.lay_private_service://4
                intent.putExtra("type",4);
                bean = getData(4);
                break;
        }
        if(bean != null) {
            intent.putExtra("bean", bean);
        }

        startActivity(intent);
    }

    /**
     * Returns the first service of the given type, or null if none matches. With duplicate types
     * this is the first entry, while the label shows the last one.
     */
    private ServiceBean getData(int type){

        for(ServiceBean bean : services){
            if(bean.getServiceType() == type){
                return bean;
            }
        }

        return null;
    }
}
