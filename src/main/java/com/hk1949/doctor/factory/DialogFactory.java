/*
 * Keeps at most one loading dialog in a static field: each show call dismisses the previous dialog
 * and replaces it. The hide calls dismiss the dialog only if it is showing and the given context
 * is usable, then clear the field. The class also builds Material loading dialogs by type name and
 * message dialogs with an optional second-choice handler.
 */
package com.hk1949.doctor.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hk1949.doctor.R;
import com.hk1949.doctor.widget.BaseLoadingProgressDialog;
import com.hk1949.doctor.widget.MaterialLoadingProgressDialog;
import com.hk1949.doctor.widget.NormalDialog;

public class DialogFactory {
	/**
	 * Shared by every caller in the process, so one screen's hide call can dismiss a dialog
	 * another screen showed.
	 */
	private static BaseLoadingProgressDialog mProressDialog;

	private static int publicTheme = R.style.loading_progressdialog;

	public static void showProgressDialog(Context context,
			boolean canCancelable, String content) {
		// Dismissing the old dialog first keeps two progress dialogs from stacking.
		if (mProressDialog != null) {
			mProressDialog.dismiss();
			mProressDialog = null;
		}
		mProressDialog = new BaseLoadingProgressDialog(context, R.style.loading_progressdialog);
		mProressDialog.setCancelable(canCancelable);
		mProressDialog.setProgressDialogJint(content);
		mProressDialog.show();
	}

	public static void showProgressDialog(Context context, String content) {
		// Progress dialogs shown through this overload cannot be cancelled by the user.
		showProgressDialog(context, false, content);
	}

	public static MaterialLoadingProgressDialog createDialog(Context activity, String type) {

		MaterialLoadingProgressDialog dialog = null;
		// Only the exact type "Material" yields a dialog; any other type returns null, and a null
		// type throws.
		if (type.equals("Material")) {
			dialog = new MaterialLoadingProgressDialog(activity, getPublicTheme());
		}
		return dialog;
	}

	public static int getPublicTheme() {
		return publicTheme;
	}

	public static void hideProgressDialog(Activity activity) {
		// A null or finishing activity leaves the dialog and the field untouched.
		if (mProressDialog != null && mProressDialog.isShowing()) {
			if (activity != null && !activity.isFinishing()) {
				mProressDialog.dismiss();
				mProressDialog = null;
			}
		}
	}

	public static void hideProgressDialog(Context context) {
		if (mProressDialog != null && mProressDialog.isShowing()) {
			// This overload clears the field after dismissing.
			if (context != null) {
				// A null context leaves the dialog as it is.
				if (context instanceof Activity) {
					if (!((Activity) context).isFinishing()) {
						mProressDialog.dismiss();
						mProressDialog = null;
					}
				} else {
					// A context that is not an Activity has no finishing state to check, so the
					// dialog is dismissed right away.
					mProressDialog.dismiss();
					mProressDialog = null;
				}
			}
		}
	}

	public static void showProgressDialog(Context context) {

		if (mProressDialog != null) {
			mProressDialog.dismiss();
			mProressDialog = null;
		}
		// Same as the content overload with cancelable false, using a fixed default text.
		mProressDialog = new BaseLoadingProgressDialog(context, R.style.loading_progressdialog);
		mProressDialog.setCancelable(false);
		mProressDialog.setProgressDialogJint("请稍等...");
		mProressDialog.show();
	}

	public static NormalDialog showNormalDialog(Context context,
			String msgContent, View.OnClickListener mOnClickListener) {
		NormalDialog normalDialog = new NormalDialog(context);
		normalDialog.setTextViewContent(msgContent);

		// Passes null as the second-choice text, whereas the next overload supplies it.
		normalDialog.setChoiceTwoListener(null, mOnClickListener);
		normalDialog.show();
		return normalDialog;
	}
	public static NormalDialog showNormalDialog(Context context,
			String msgContent,
			View.OnClickListener mOnClickListener, String choiceTwoText) {
		NormalDialog normalDialog = new NormalDialog(context);
		normalDialog.setTextViewContent(msgContent);

		normalDialog.setChoiceTwoListener(choiceTwoText,
				mOnClickListener);
		normalDialog.show();
		return normalDialog;
	}

	public static NormalDialog showNormalDialog(Context context,
			String msgContent) {
		NormalDialog normalDialog = new NormalDialog(context);
		normalDialog.setTextViewContent(msgContent);
		// Any exception from show() is swallowed, and the dialog is still returned to the caller.
		try {
			normalDialog.show();
		} catch (Exception e) {

		}
		return normalDialog;
	}

}
