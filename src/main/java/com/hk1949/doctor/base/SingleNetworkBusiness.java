package com.hk1949.doctor.base;

import android.app.Activity;

import com.hk1949.doctor.user.UserManager;
import com.hk1949.request.JsonRequestProxy;

/**
 * A business object that owns one request: the subclass makes it (initDefaultRQ) and gives its
 * body (getRequestParams); sendDefaultRQ posts it.
 */
public abstract class SingleNetworkBusiness {
    protected Activity mActivity;
    protected UserManager mUserManager;
    private JsonRequestProxy mDefaultRQ;

    public SingleNetworkBusiness(Activity activity) {
        mActivity = activity;
        mUserManager = UserManager.getInstance(activity);
    }

    public abstract String getRequestParams();

    public abstract JsonRequestProxy initDefaultRQ();

    public void initRQS() {
        mDefaultRQ = initDefaultRQ();
    }

    /**
     * Makes the request first if the subclass has not; a request still in flight is cancelled.
     */
    public void sendDefaultRQ() {
        if (mDefaultRQ == null) {
            initRQS();
        }
        mDefaultRQ.cancel();
        mDefaultRQ.post(getRequestParams());
    }

    public Activity getActivity() {
        return mActivity;
    }
}
