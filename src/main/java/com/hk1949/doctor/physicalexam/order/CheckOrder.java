/*
 * Fetches one physical-exam order for the signed-in doctor and opens the confirmation screen with
 * it. The two-argument constructor stores the service id and then calls initRQS. initDefaultRQ
 * builds a request whose URL carries the user token, the doctor id and that service id. Its
 * listener turns the response's "data" object into a PhysicalExamOrderBean and passes it as the
 * "bean" extra to ConfirmPhysicalOrderActivity.
 */
package com.hk1949.doctor.physicalexam.order;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hk1949.doctor.base.SingleNetworkBusiness;
import com.hk1949.doctor.bean.PhysicalExamOrderBean;
import com.hk1949.doctor.network.http.url.PhysicalOrderUrl;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrder extends SingleNetworkBusiness {
    private String serviceIdNo;

    public CheckOrder(Activity activity,String serviceIdNo) {
        super(activity);
        this.serviceIdNo = serviceIdNo;
        initRQS();
    }

    /**
     * Leaves serviceIdNo null and does not call initRQS, unlike the two-argument constructor.
     */
    public CheckOrder(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestParams() {
        // Sends an empty JSON object; the token, doctor id and service id are given to the URL
        // builder instead.
        return "{}";
    }

    @Override
    public JsonRequestProxy initDefaultRQ() {
        JsonRequestProxy rqCheck = new JsonRequestProxy(PhysicalOrderUrl.checkPhysicalExamOrder(
                mUserManager.getToken(),
                mUserManager.getDoctorIdNo(),
                getServiceIdNo()));
        rqCheck.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {
            @Override
            public void onResponse(JSONObject res) {
                if (res != null) {
                    Gson gson = new Gson();
                    // If "data" is missing or does not parse, the stack trace is printed and no
                    // screen opens.
                    try {
                        PhysicalExamOrderBean bean = gson.fromJson(res.getJSONObject("data").toString(), PhysicalExamOrderBean.class);
                        Intent intent = new Intent(CheckOrder.this.getActivity(), ConfirmPhysicalOrderActivity.class);
                        // The key "bean" must match the one ConfirmPhysicalOrderActivity reads
                        // back with getSerializableExtra.
                        intent.putExtra("bean",bean);
                        CheckOrder.this.getActivity().startActivity(intent);

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return rqCheck;
    }

    private String getServiceIdNo() {
        return serviceIdNo;
    }
}
