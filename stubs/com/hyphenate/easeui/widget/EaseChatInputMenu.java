/*
 * Plain stand-in for the Easemob chat UI library (EaseUI): the parts this app uses, drawn with
 * plain Android views.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;

/**
 * The input field with its send button, and the extend menu below it. The field has the app's
 * resource id "et_sendmessage", as the library's layout gives it.
 */
public class EaseChatInputMenu extends LinearLayout {
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onBigExpressionClicked(EaseEmojicon emojicon);
    }

    private final LinearLayout primaryMenu;
    private final EditText editText;
    private final EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        primaryMenu = new LinearLayout(context);
        editText = new EditText(context);
        editText.setId(getResources().getIdentifier("et_sendmessage", "id", context.getPackageName()));
        Button send = new Button(context);
        send.setText("发送");
        send.setId(getResources().getIdentifier("btn_send", "id", context.getPackageName()));
        // Text is sent only when it is not empty and a listener is set, and this send button is
        // all that reaches the listener: unlike EaseUI's menu, this stub has no voice or emoji
        // buttons, so onPressToSpeakBtnTouch and onBigExpressionClicked are never called.
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content) && listener != null) {
                    editText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
        primaryMenu.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        primaryMenu.addView(send);
        extendMenu = new EaseChatExtendMenu(context);
        addView(primaryMenu);
        addView(extendMenu);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public View getPrimaryMenu() {
        return primaryMenu;
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }
}
