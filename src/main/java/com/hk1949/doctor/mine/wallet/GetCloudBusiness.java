/*
 * Fetches the doctor's cloud count from the server and passes it as an int to a listener. The
 * request URL carries the token and doctor id from the inherited user manager, and the request
 * body is an empty JSON object. The integer data field of the response goes to the listener
 * registered through setListener.
 */
package com.hk1949.doctor.mine.wallet;

import android.app.Activity;

import com.hk1949.doctor.base.SingleNetworkBusiness;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.request.CommonJsonResponseListener2;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCloudBusiness extends SingleNetworkBusiness {

    public GetCloudBusiness(Activity activity) {
        super(activity);
    }

    @Override
    public String getRequestParams() {
        return "{}";
    }

    @Override
    public JsonRequestProxy initDefaultRQ() {
        JsonRequestProxy rqCloudNum = new JsonRequestProxy(DoctorUrl.getCloudNumb(mUserManager.getToken(), mUserManager.getDoctorIdNo()));
        rqCloudNum.setJsonResponseListener(new CommonJsonResponseListener2(mActivity) {
            @Override
            public void onResponse(JSONObject res) {
                // A null response or an unset listener drops the result silently. If data is
                // missing or is not an int, getInt throws, the stack trace is printed, and no
                // callback is made.
                if (res != null) {
                    if (null != getCountListner) {
                        try {
                            getCountListner.getCloudCount(res.getInt("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return rqCloudNum;
    }

    IGetCloudCount getCountListner;

    public void setListener(IGetCloudCount listener) {
        this.getCountListner = listener;
    }

    public interface IGetCloudCount {
        void getCloudCount(int count);
    }
}
