package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.hk1949.doctor.R;

/**
 * The loading dialog the screens show while they wait: a spinner and a hint text.
 */
public class BaseLoadingProgressDialog extends Dialog {
    private TextView mTvHint;

    public BaseLoadingProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.base_loading_dialog);
        mTvHint = (TextView) findViewById(R.id.tv_progress_hint);
    }

    public void setProgressDialogJint(String hint) {
        mTvHint.setText(hint);
    }
}
