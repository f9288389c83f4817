/*
 * Shows a dialog with a title, an editable text field, and confirm and cancel buttons, laid out
 * from public_dialog_editable and bound to fields by ButterKnife. The themed constructor sets the
 * layout, binds the views and then widens the window to 90% of the screen; the setters and
 * getTextViewContent rely on that binding. Cancel dismisses through the bound onClick, while
 * confirm has no action until setButtonText2 supplies a listener. hideButton removes cancel
 * together with its divider.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hk1949.doctor.R;

public class PublicEditableDialog extends Dialog {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.et_content)
    EmojiEditText etContent;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.view_split)
    View viewSplit;
    private Context mContext;

    public PublicEditableDialog(Context context) {
        super(context);
    }

    public PublicEditableDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.public_dialog_editable);
        // Must follow setContentView, because binding looks the views up in the content that was
        // just set.
        ButterKnife.bind(this);
        initWindow();
    }

    private void initWindow() {
        WindowManager windowManager = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For a display 1080 px wide the width becomes 972 px.
        p.width = (int) (dm.widthPixels * 0.9); //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效
    }

    public void setTextTitleName(String content) {
        tvTitleName.setText(content);
    }

    public void setTextViewContent(String content) {
        etContent.setText(content);
    }

    /**
     * Reads the field's current text, so an empty field returns an empty string.
     */
    public String getTextViewContent() {
        return etContent.getText().toString();
    }

    /**
     * The listener replaces any earlier one and is the only action tied to confirm; closing the
     * dialog is up to that listener.
     */
    public void setButtonText2(String content, View.OnClickListener listener) {
        btnConfirm.setText(content);
        btnConfirm.setOnClickListener(listener);
    }

    public void setButtonText1(String content) {
        btnCancel.setText(content);
    }

    @OnClick(R.id.btn_cancel)
    public void onClick() {
        dismiss();
    }

    public void hideButton() {
        // The split view goes together with cancel, so it does not remain once that button is
        // gone.
        btnCancel.setVisibility(View.GONE);
        viewSplit.setVisibility(View.GONE);
    }
}
