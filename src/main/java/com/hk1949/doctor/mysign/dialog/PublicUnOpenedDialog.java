/*
 * Dialog that shows one text message with a cancel button and a confirm button, 80 percent of the
 * screen wide, with a height that wraps its content. Only the two-argument constructor inflates
 * the layout, binds the views through ButterKnife and sizes the window, so the setters below
 * expect to run after it. Callers set the text and button labels, attach their own confirm
 * listener, and may hide the cancel button; the bound onClick dismisses the dialog on cancel.
 */
package com.hk1949.doctor.mysign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.doctor.R;

public class PublicUnOpenedDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.view_split)
    View viewSplit;

    private Context mContext;

    public PublicUnOpenedDialog(Context context) {
        super(context);
    }

    public PublicUnOpenedDialog(Context context, int themeResId) {
        super(context, themeResId);

        mContext = context;
        // Binding needs the content view in place first, since the views are found by id inside
        // it.
        setContentView(R.layout.dialog_unopened_service);

        // 绑定 ButterKnife
        ButterKnife.bind(this);

        // 初始化 Dialog 大小
        initWindow();
    }

    /**
     * 功能描述：初始化 Dialog
     */
    private void initWindow() {

        // 得到当前显示设备的宽度，单位为像素
        WindowManager windowManager = this.getWindow().getWindowManager();
        // The screen metrics feed the width below; for example, a 1080-pixel-wide display gives a
        // dialog (int)(1080 * 0.8) = 864 pixels wide.
        DisplayMetrics dm = new DisplayMetrics();
        Display d = windowManager.getDefaultDisplay();
        d.getMetrics(dm);

        // 获得当前窗口的属性
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes();

        // 该值修改成控制 Dialog 高度
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 该值修改成控制 Dialog 宽度
        p.width = (int) (dm.widthPixels * 0.8);

        // 设置生效
        this.getWindow().setAttributes(p);

    }

    /**
     * 功能描述：设置文本内容
     *
     * @param content
     */
    public void setTextViewContent(String content) {
        tvContent.setText(content);
    }

    /**
     * 功能描述：设置按钮 2 的文字和点击事件
     *
     * @param text
     * @param listener
     */
    public void setButtonText2(String text, View.OnClickListener listener) {
        btnConfirm.setText(text);
        // The caller's listener replaces any earlier one, and confirm does not dismiss the dialog
        // unless that listener does.
        btnConfirm.setOnClickListener(listener);
    }

    /**
     * 功能描述：把内容设置为居中
     */
    public void setCenter() {
        tvContent.setGravity(Gravity.CENTER);
    }

    /**
     * 功能描述：设置取消按钮的显示文字
     *
     * @param text
     */
    public void setButtonText1(String text) {
        btnCancel.setText(text);
    }

    @OnClick(R.id.btn_cancel)
    public void onClick() {
        dismiss();
    }

    /**
     * 功能描述：隐藏 button
     */
    public void hideButton() {
        btnCancel.setVisibility(ViewGroup.GONE);
        viewSplit.setVisibility(ViewGroup.GONE);
    }
}
