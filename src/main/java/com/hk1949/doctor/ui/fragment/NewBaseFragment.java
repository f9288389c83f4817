/*
 * Base for fragments that load data over HTTP: it supplies the user manager and JSON parser on
 * attach and asks Apputil to cancel the fragment's request proxies on destroy. It also holds at
 * most one loading dialog at a time.
 */
package com.hk1949.doctor.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.R;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.Apputil;
import com.hk1949.doctor.widget.BaseLoadingProgressDialog;

public abstract class NewBaseFragment extends Fragment {
    protected DataParser mDataParser;

    protected UserManager mUserManager;

    private BaseLoadingProgressDialog mProressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both are set in onAttach, which runs before onCreateView, so subclasses can use them
        // while building views and requests.
        mUserManager = UserManager.getInstance(context);
        mDataParser = DataParserFactory.getDataParser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Apputil.cancelAllRequestProxy(this);
    }

    protected void showProgressDialog(String tipInfo) {
        createNewProgressDialog();
        // The dialog cannot be cancelled by the user, so it stays until hideProgressDialog is
        // called.
        mProressDialog.setCancelable(false);
        mProressDialog.setProgressDialogJint(tipInfo);
        mProressDialog.show();
    }

    protected void hideProgressDialog(){
        if(mProressDialog !=null && mProressDialog.isShowing()){
            // The reference is cleared only when a showing dialog is dismissed; a hidden one is
            // kept until the next show replaces it.
            mProressDialog.dismiss();
            mProressDialog = null;
        }
    }


    private BaseLoadingProgressDialog createNewProgressDialog() {
        // Any earlier dialog is dismissed and dropped, so two dialogs never stack.
        if (mProressDialog != null) {
            if (mProressDialog.isShowing()) {
                mProressDialog.dismiss();
            }
            mProressDialog = null;
        }
        mProressDialog = new BaseLoadingProgressDialog(getActivity(), R.style
                .loading_progressdialog);
        return mProressDialog;
    }


    /**
     * Setup hooks for subclasses; the fragments here call them in this order from onCreateView.
     */
    protected abstract void initView(View rootView);

    protected abstract void initValue();

    protected abstract void initEvent();

    protected abstract void initRequest();
}
