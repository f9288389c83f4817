/*
 * Shows download progress in a dialog that back presses and outside touches cannot close: callers
 * push values through setProgress, which moves the bar and writes the same number as a percentage.
 * The dialog never dismisses itself. The cancel button only calls the registered listener, so
 * closing the dialog is up to the listener or the caller.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hk1949.doctor.R;

/**
 * The progress of the new version's download, with a cancel button.
 */
public class DownloadApkDialog extends Dialog {
    private final ProgressBar pbProgress;
    private final TextView tvProgress;
    private OnEventListener mListener;

    public interface OnEventListener {
        void onCancel();
    }

    public DownloadApkDialog(Context context) {
        super(context, R.style.dialog_warn);
        setContentView(R.layout.dialog_download_apk);
        setCancelable(false);
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the cancel button does nothing.
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    public void setOnEventListener(OnEventListener listener) {
        mListener = listener;
    }

    /**
     * 0-100.
     */
    public void setProgress(int progress) {
        pbProgress.setProgress(progress);
        tvProgress.setText(progress + "%");
    }
}
