/*
 * Shows at most one loading dialog per DialogUtil. Each show first dismisses the one before, and
 * hide drops the reference, so calls may come in any order or be repeated.
 */
package com.hk1949.doctor.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.BaseLoadingProgressDialog;

/**
 * One loading dialog per owner, which may be cancellable.
 */
public class DialogUtil {
    private Context mContext;
    private BaseLoadingProgressDialog mDialog;

    public DialogUtil(Context context) {
        mContext = context;
    }

    public void showProgressDialog(String info, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Dismisses any dialog still showing, so a second show does not leave the first on screen.
        hideProgressDialog();
        mDialog = new BaseLoadingProgressDialog(mContext, R.style.loading_progressdialog);
        mDialog.setCancelable(cancelable);
        mDialog.setOnCancelListener(listener);
        // The info text is passed to the dialog's own setter for its message.
        mDialog.setProgressDialogJint(info);
        mDialog.show();
    }

    public void hideProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always builds a fresh
        // one.
        mDialog = null;
    }
}
