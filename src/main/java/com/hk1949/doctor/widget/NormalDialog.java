/*
 * A general confirm dialog at 80% of the screen width. It has a content text, a hidden container
 * for a caller-supplied view, a pair of choice buttons and a separate single cancel button. Both
 * choice buttons dismiss by default; the setChoice methods replace their text and listener, and
 * the getters expose the buttons and content view for further styling. hideButtons and
 * showSingleCancelBtn change which bottom views are visible, so the order of calls decides the
 * final footer.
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
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.utils.DensityUtil;

public class NormalDialog extends Dialog {

	private LayoutInflater mInflater;
	private Button btn_choice1, btn_choice2;
	private TextView tx_content;
	private View v_bottom,lay_buttons,lay_single_cancel;
	private Button singleButton;

	private LinearLayout mCustomizedView;

	private View.OnClickListener dissmiss = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (isShowing()) {
				dismiss();
			}
		}
	};

	public TextView getContentTextView() {
		return tx_content;
	}

	@Override
	public void dismiss() {

		// Dismisses only while the dialog is showing, so repeated clicks do not dismiss twice.
		if (this != null && isShowing()) {
			super.dismiss();
		}

	}

	public Button getBtn_choice1() {
		return btn_choice1;
	}

	public Button getBtn_choice2() {
		return btn_choice2;
	}

	public NormalDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.dialog_normal, null);
		tx_content = (TextView) view.findViewById(R.id.tx_content);
		btn_choice1 = (Button) view.findViewById(R.id.btn_choice1);
		btn_choice2 = (Button) view.findViewById(R.id.btn_choice2);
		lay_buttons=  view.findViewById(R.id.lay_buttons);
		v_bottom= view.findViewById(R.id.v_bottom);
		lay_single_cancel=view.findViewById(R.id.lay_single_cancel);
		mCustomizedView = (LinearLayout) view.findViewById(R.id.customized_view);
		singleButton =  (Button) view.findViewById(R.id.btn_single_cancel);
		// The single button gets a background built by DrawableFactory from the blue colour
		// resource, with two 5 dp values converted to pixels.
		singleButton.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable
				(getContext().getResources().getColor(R.color.blue),0,0, DensityUtil.fromDpToPx(5), DensityUtil.fromDpToPx(5)));
		// By default the single button only dismisses; setSingleButtonText with a listener
		// replaces this.
		view.findViewById(R.id.btn_single_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (dm.widthPixels * 0.8); // 宽度为屏幕宽度的0.8
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
		getWindow().setAttributes(p); // 设置生效
		// Runs after all view fields are bound, because it sets listeners and colours on the
		// choice buttons.
		init();

	}

	public NormalDialog(Context context) {
		this(context, R.style.dialog_warn);
	}

	private void init() {
		btn_choice1.setOnClickListener(dissmiss);
		btn_choice2.setOnClickListener(dissmiss);

		// Each choice button gets a background and a text colour list built from white and its own
		// fixed colour, passed in opposite order to the two factory calls.
		btn_choice2.setBackgroundDrawable(DrawableFactory.makeReserveBackground(Color.WHITE,
				Color.parseColor("#7AA731")));
		btn_choice2.setTextColor(DrawableFactory.makeColorStateList(Color.parseColor("#7AA731"), Color.WHITE));

		btn_choice1.setBackgroundDrawable(DrawableFactory.makeReserveBackground(Color.WHITE,
				Color.parseColor("#5B5B5B")));
		btn_choice1.setTextColor(DrawableFactory.makeColorStateList(Color.parseColor("#5B5B5B"), Color.WHITE));

	}

	public void setTextViewContent(int content) {
		tx_content.setText(content);
	}

	public void setTextViewContent(String content) {
		tx_content.setText(content);
	}

	public void setChoiceOneButton(int title, View.OnClickListener listener) {
		// A value of -1 keeps the current text; any other value is used as a string resource id. A
		// non-null listener replaces the default dismiss, so it must call dismiss itself if the
		// dialog should close. A null listener keeps the previous one.
		if (title != -1) {
			btn_choice1.setText(title);
		}
		if (listener != null) {
			btn_choice1.setOnClickListener(listener);
		}
	}

	public void setChoiceTwoListener(int title, View.OnClickListener listener) {
		if (title != -1) {
			btn_choice2.setText(title);
		}
		if (listener != null) {
			btn_choice2.setOnClickListener(listener);
		}
	}

	/**
	 * Same as the resource variant, except that a null title keeps the current text.
	 */
	public void setChoiceTwoListener(String title, View.OnClickListener listener) {
		if (title != null) {
			btn_choice2.setText(title);
		}
		if (listener != null) {
			btn_choice2.setOnClickListener(listener);
		}
	}

	public void setChoiceOneButton(String title, View.OnClickListener listener) {
		if (title != null) {
			btn_choice1.setText(title);
		}
		if (listener != null) {
			btn_choice1.setOnClickListener(listener);
		}
	}

	/**
	 * Relies on the container already having layout params, which it receives when it is inflated
	 * inside its parent.
	 */
	public void setCustomizedViewHeight(int height) {
		ViewGroup.LayoutParams param = mCustomizedView.getLayoutParams();
		param.height = height;
		mCustomizedView.setLayoutParams(param);
	}

	/**
	 * Shows the container and appends the child; repeated calls stack the children rather than
	 * replacing them.
	 */
	public void setCustomizedView(View child) {
		mCustomizedView.setVisibility(View.VISIBLE);
		mCustomizedView.addView(child);
	}

	public View getCustomizedView() {
		return mCustomizedView;
	}

	/**
	 * Replaces the button row with v_bottom, which gets a white background built with two 5 dp
	 * values.
	 */
	public void hideButtons() {
		lay_buttons.setVisibility(View.GONE);
		v_bottom.setVisibility(View.VISIBLE);
		v_bottom.setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(
						 Color.WHITE,0, 0, DensityUtil.fromDpToPx(5), DensityUtil.fromDpToPx(5)));
	}

	/**
	 * Leaves lay_buttons as it is. Calling hideButtons first and then this shows only the single
	 * button; the reverse order makes v_bottom visible again.
	 */
	public void showSingleCancelBtn(){
		lay_single_cancel.setVisibility(View.VISIBLE);
		v_bottom.setVisibility(View.GONE);
	}

	public void setSingleButtonText(String text){
		singleButton.setText(text);
	}

	/**
	 * Replaces the default dismiss action, so the listener must close the dialog itself if needed.
	 */
	public void setSingleButtonText(String text,View.OnClickListener listener){
		singleButton.setText(text);
		singleButton.setOnClickListener(listener);
	}

}
