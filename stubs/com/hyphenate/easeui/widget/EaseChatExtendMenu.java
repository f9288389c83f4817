/*
 * Plain stand-in for the Easemob chat UI library (EaseUI): the parts this app uses, drawn with
 * plain Android views.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** The row of extra actions under the input field (calls, quick replies, ...). */
public class EaseChatExtendMenu extends LinearLayout {
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    public EaseChatExtendMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void registerMenuItem(String name, int drawableRes, final int itemId,
                                 final EaseChatExtendMenuItemClickListener listener) {
        Button item = new Button(getContext());
        item.setText(name);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
