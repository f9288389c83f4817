/*
 * A loading dialog, 60% of the screen width, showing a hint text and a CircularProgressView. Every
 * constructor runs init, which sizes the window, inflates the layout and starts the indeterminate
 * animation right away. startAnimationThreadStuff posts to a Handler on the constructing thread;
 * there it resets and animates the view and starts a worker thread. That worker posts +10 progress
 * steps back through the same handler every 250 ms until the maximum is reached or the thread is
 * interrupted.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.hk1949.doctor.R;

public class MaterialLoadingProgressDialog extends Dialog {
	private LayoutInflater mInflater;
	private Context mContext;
	private TextView tvProgressHint;
	CircularProgressView progressView;
	Thread updateThread;
	public MaterialLoadingProgressDialog(Context context) {
		super(context);
		init();
	}

	public MaterialLoadingProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	public MaterialLoadingProgressDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		mContext = getContext();
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (dm.widthPixels * 0.6); // 宽度为屏幕宽度的0.6
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
		getWindow().setAttributes(p); // 设置生效

		mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.material_loading_dialog, null);

		tvProgressHint = (TextView) view.findViewById(R.id.tv_progress_hint);
		progressView = (CircularProgressView) view.findViewById(R.id.progress_view);
		setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
		// Indeterminate mode is set before the animation starts, so the view spins as well as
		// receiving the progress steps.
		progressView.setIndeterminate(true);
		startAnimationThreadStuff(0);
	}

	public void setProgressDialogJint(String progressDialogHint) {
		tvProgressHint.setText(progressDialogHint);
	}

	private void startAnimationThreadStuff(long delay) {

		// Interrupts an updater that is still running before scheduling a new one, so the old loop
		// leaves at its next check.
		if (updateThread != null && updateThread.isAlive())
			updateThread.interrupt();

		// new Handler() binds to the Looper of the calling thread, so the dialog has to be built
		// on a thread that has one, normally the UI thread.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressView.setProgress(0);
				progressView.startAnimation();

				updateThread = new Thread(new Runnable() {

					@Override
					public void run() {
						// Progress is read on the worker thread while the increments run on the
						// handler thread. If the maximum were 100, about ten passes would take
						// roughly 2.5 s.
						while(progressView.getProgress() < progressView.getMaxProgress() && !Thread.interrupted()) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Posted rather than applied directly, so the view is changed
									// only on the handler's thread.
									progressView.setProgress(progressView.getProgress() + 10);
								}
							});
							SystemClock.sleep(250);
						}
					}
				});
				updateThread.start();
			}
		}, delay);
	}
}
