/*
 * A reusable prompt dialog showing a title with confirm and cancel buttons that reports the choice
 * through OnTipDialogListener. The constructor's steps must run in order: the layout is set, its
 * views are looked up, their click handlers are attached, and then the window is sized. Each
 * button closes the dialog first and then calls the matching listener method, if a listener was
 * set.
 */
package com.hk1949.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hk1949.doctor.R;

public class CommonTipDialog extends Dialog {
    private Context mContext;

    private TextView mTvTitle;
    private Button mBtnConfirm;
    private Button mBtnCancel;

    private OnTipDialogListener mOnTipDialogListener;

    public CommonTipDialog(Context context) {
        this(context, R.style.dialog_warn);
    }

    /**
     * setContentView has to come before initView, because findViewById searches the content view.
     * initEvent relies on the buttons that initView found.
     */
    public CommonTipDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.dialog_common_tip);
        initView();
        initEvent();
        initWindow();
    }

    private void initEvent() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no listener is set, so the listener is only told
                // about a dialog that has already gone.
                cancel();
                if (mOnTipDialogListener != null) {
                    mOnTipDialogListener.onSure();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (mOnTipDialogListener != null) {
                    mOnTipDialogListener.onCancel();
                }
            }
        });
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
    }

    private void initWindow() {
        WindowManager manager = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 80% of the display width and truncated to int. For example, a display 1080
        // px wide gives a window 864 px wide.
        p.width = (int) (dm.widthPixels * 0.8);
        getWindow().setAttributes(p);
    }

    public void setOnTipDialogListener(OnTipDialogListener onTipDialogListener) {
        this.mOnTipDialogListener = onTipDialogListener;
    }

    /**
     * Java picks this String overload over Dialog.setTitle(CharSequence) for String arguments. It
     * writes into the layout's title view, not the window title.
     */
    public void setTitle(String titleStr) {
        mTvTitle.setText(titleStr);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(resId);
    }

    /**
     * This only changes a button that is currently visible. Calling it again does nothing, and
     * nothing shown here makes the button visible again.
     */
    public void cancelBtnVisible() {
        if (mBtnCancel.getVisibility() == View.VISIBLE) {
            mBtnCancel.setVisibility(View.GONE);
        }
    }


    /**
     * These callbacks come only from the two buttons. Closing the dialog any other way, such as
     * with the back key, calls neither of them.
     */
    public interface OnTipDialogListener {
        void onSure();

        void onCancel();
    }
}
