/*
 * Loads one product order by id and opens ConfirmProductOrderActivity with it. The constructor
 * stores the id before calling initRQS. initDefaultRQ builds a request whose URL carries the user
 * token and that id. The listener converts the response's "data" object into a ProductOrderBean
 * and passes it under KEY_PRODUCT.
 */
package com.hk1949.doctor.physicalexam.order;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hk1949.doctor.base.SingleNetworkBusiness;
import com.hk1949.doctor.bean.ProductOrderBean;
import com.hk1949.doctor.network.http.url.ProductOrderUrl;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductOrder extends SingleNetworkBusiness {
    private String serviceIdNo;

    public ProductOrder(Activity activity, String serviceIdNo) {
        super(activity);
        this.serviceIdNo = serviceIdNo;
        initRQS();
    }

    @Override
    public String getRequestParams() {
        // No body parameters; the token and id are given to the URL builder instead.
        return "{}";
    }

    @Override
    public JsonRequestProxy initDefaultRQ() {
        JsonRequestProxy rqCheck = new JsonRequestProxy(ProductOrderUrl.queryProductInfoById(
                mUserManager.getToken(),
                getServiceIdNo()));
        rqCheck.setJsonResponseListener(new CommonJsonResponseListener2(getActivity()) {
            @Override
            public void onResponse(JSONObject res) {
                // A null response does nothing. If "data" is missing or does not parse, the stack
                // trace is printed and no screen opens.
                if (res != null) {
                    Gson gson = new Gson();
                    try {
                        ProductOrderBean bean = gson.fromJson(res.getJSONObject("data").toString(), ProductOrderBean.class);
                        Intent intent = new Intent(ProductOrder.this.getActivity(), ConfirmProductOrderActivity.class);
                        // Must use the same key that ConfirmProductOrderActivity.getOrderBean
                        // reads.
                        intent.putExtra(ConfirmProductOrderActivity.KEY_PRODUCT,bean);
                        ProductOrder.this.getActivity().startActivity(intent);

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
