/*
 * Runs a subclass's two hooks with request setup first and views second. onCreateView runs them
 * and returns the root that initViews set. If a subclass replaces onCreateView, the hooks run
 * instead in onActivityCreated, with that subclass's own view as the root. The class also keeps
 * one reusable waiting dialog and does view lookups inside the root. onDestroy closes the dialog
 * and then passes the fragment to Apputil.cancelAllRequestProxy.
 */
package com.hk1949.doctor.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.Apputil;
import com.hk1949.doctor.widget.BaseLoadingProgressDialog;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONObject;

/**
 * Fragment base of the older screens: the subclass makes its requests in initRQs and its root view
 * in initViews (setRootView), which onCreateView returns.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Bound to the looper of the thread that builds the fragment.
     */
    public Handler mHandler = new Handler();
    public UserManager mUserManager;
    protected View rootView;
    private LayoutInflater mInflater;
    private BaseLoadingProgressDialog mProgressDialog;
    /**
     * Set once either path has run initRQs and initViews, so onActivityCreated does not run them a
     * second time.
     */
    private boolean mViewsMade;

    public abstract void initViews();

    public abstract void initRQs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserManager = UserManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mViewsMade = true;
        // Requests come first, so initViews can already use them.
        initRQs();
        initViews();
        // Null unless initViews called setRootView.
        return rootView;
    }

    /** A subclass that inflates its own view in onCreateView gets its requests and views here. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mViewsMade) {
            mViewsMade = true;
            rootView = getView();
            initRQs();
            initViews();
        }
    }

    /**
     * Needs the inflater kept by this class's onCreateView, so it works only after that method has
     * run. With no parent, the layout's root layout params are not applied.
     */
    public View inflate(int layoutId) {
        return mInflater.inflate(layoutId, null);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setRootView(int layoutId) {
        setRootView(inflate(layoutId));
    }

    /**
     * Searches only inside the root view, so a root must be set first.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showToast(String msg) {
        ToastFactory.showToast(getActivity(), msg);
    }

    public void showProgressDialog() {
        showProgressDialog("请稍等...");
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // One dialog per fragment is made on first use and then reused; each call resets its
        // cancelable flag and message.
        if (mProgressDialog == null) {
            mProgressDialog = new BaseLoadingProgressDialog(getActivity(), R.style.loading_progressdialog);
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setProgressDialogJint(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never made or is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows the waiting dialog and posts the parameters, after cancelling the request still in
     * flight on this proxy.
     */
    public void sendRQ(JsonRequestProxy rq, JSONObject params) {
        showProgressDialog();
        rq.cancel();
        rq.post(params.toString());
    }

    @Override
    public void onDestroy() {
        // The dialog is closed here so it does not outlive the fragment.
        hideProgressDialog();
        super.onDestroy();
        Apputil.cancelAllRequestProxy(this);
    }
}
