/*
 * Shows a dialog with a text area, two choice buttons, an optional custom view container and an
 * optional single cancel button. The constructor inflates the layout, finds each part, sizes the
 * window to 80% of the display width and 60% of its height, and then gives both choice buttons a
 * listener that only dismisses the dialog. The setters change a button's text or listener, and a
 * -1 or null argument keeps the current value. hideButtons and showSingleCancelBtn switch which
 * bottom area is visible.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.utils.DensityUtil;

public class VersionHintDialog extends Dialog {

	private LayoutInflater mInflater;
	private TextView tx_content;
	private Button btn_choice1, btn_choice2;
	private View lay_buttons, v_bottom;
	private LinearLayout mCustomizedView;
	private Button singleButton;
	private View lay_single_cancel;

	public TextView getContentTextView() {
		return tx_content;
	}

	/**
	 * Calls the parent only while the dialog is showing, so dismissing a dialog that is hidden or
	 * was never shown does nothing.
	 */
	@Override
	public void dismiss() {
		if (this != null && this.isShowing())
			super.dismiss();
	}

	public Button getBtn_choice1() {
		return btn_choice1;
	}

	public Button getBtn_choice2() {
		return btn_choice2;
	}

	/**
	 * Changes only the label; no click listener is set on this button here.
	 */
	public void setSingleButtonText(String text) {
		singleButton.setText(text);
	}

	/**
	 * Default listener that init puts on both choice buttons; a setter replaces it only when given
	 * a non-null listener.
	 */
	private View.OnClickListener dissmiss = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (VersionHintDialog.this.isShowing()) {
				VersionHintDialog.this.dismiss();
			}
		}
	};

	public VersionHintDialog(Context context) {
		this(context, R.style.dialog_warn);
	}

	@SuppressWarnings("deprecation")
	public VersionHintDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		RelativeLayout view = (RelativeLayout) mInflater.inflate(
				R.layout.dialog_version_hint, null);
		tx_content = (TextView) view.findViewById(R.id.tx_content);
		btn_choice1 = (Button) view.findViewById(R.id.btn_choice1);
		btn_choice2 = (Button) view.findViewById(R.id.btn_choice2);
		lay_buttons = view.findViewById(R.id.lay_buttons);
		v_bottom = view.findViewById(R.id.v_bottom);
		lay_single_cancel = view.findViewById(R.id.lay_single_cancel);
		mCustomizedView = (LinearLayout) view.findViewById(R.id.customized_view);
		singleButton = (Button) view.findViewById(R.id.btn_single_cancel);
		// The FILL_PARENT width given here is replaced by the size set on the window attributes
		// below.
		setContentView(view, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
		WindowManager windowManager = getWindow().getWindowManager();

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Example: on a 1080 x 1920 display the window becomes 864 x 1152 pixels; the casts
		// truncate fractions.
		p.width = (int) (dm.widthPixels * 0.8);
		p.height = (int) (dm.heightPixels * 0.6);
		getWindow().setAttributes(p);
		init();
	}

	private void init() {
		btn_choice1.setOnClickListener(dissmiss);
		btn_choice2.setOnClickListener(dissmiss);
	}

	public void setTextViewContent(int content) {
		tx_content.setText(content);
	}

	public void setTextViewContent(String content) {
		tx_content.setText(content);
	}

	public void setChoiceOneButton(int title,
			View.OnClickListener listener) {
		// A title of -1 keeps the current label, so a caller can change only the listener.
		if (title != -1)
			btn_choice1.setText(title);
		if (listener != null)
			btn_choice1.setOnClickListener(listener);
	}

	public void setChoiceTwoListener(int title,
			View.OnClickListener listener) {
		if (title != -1)
			btn_choice2.setText(title);
		if (listener != null)
			btn_choice2.setOnClickListener(listener);
	}

	public void setChoiceTwoListener(String title,
			View.OnClickListener listener) {
		// A null title keeps the current label, and a null listener keeps the default dismiss
		// listener.
		if (title != null)
			btn_choice2.setText(title);
		if (listener != null)
			btn_choice2.setOnClickListener(listener);
	}

	public void setChoiceOneButton(String title,
			View.OnClickListener listener) {
		if (title != null)
			btn_choice1.setText(title);
		if (listener != null)
			btn_choice1.setOnClickListener(listener);
	}

	public void setCustomizedViewHeight(int height) {
		// The height is in pixels and replaces the height from the layout; the container must
		// already have layout params from the inflated layout.
		ViewGroup.LayoutParams param = mCustomizedView.getLayoutParams();
		param.height = height;
		mCustomizedView.setLayoutParams(param);
	}

	public void setCustomizedView(View child) {
		// Makes the container visible and appends the child; calling this again adds another child
		// without removing the earlier ones.
		mCustomizedView.setVisibility(View.VISIBLE);
		mCustomizedView.addView(child);
	}

	public View getCustomizedView() {
		return mCustomizedView;
	}

	public void hideButtons() {
		// Hides the button row and shows the bottom strip in its place, with a white background
		// from DrawableFactory built with two 5dp values converted to pixels.
		lay_buttons.setVisibility(View.GONE);
		v_bottom.setVisibility(View.VISIBLE);
		v_bottom.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(Color.WHITE, 0, 0, DensityUtil.fromDpToPx(5.0f), DensityUtil.fromDpToPx(5.0f)));
	}

	public void showSingleCancelBtn() {
		// Shows the single cancel row and hides the bottom strip; the two-button row is left as it
		// is.
		lay_single_cancel.setVisibility(View.VISIBLE);
		v_bottom.setVisibility(View.GONE);
	}

}
