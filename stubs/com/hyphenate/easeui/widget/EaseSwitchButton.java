/*
 * Plain stand-in for the Easemob chat UI library (EaseUI): the parts this app uses, drawn with
 * plain Android views.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** An on/off switch: tapping it reports a click; the screen then opens or closes it. */
public class EaseSwitchButton extends TextView {
    private boolean open;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        show();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        show();
    }

    public void closeSwitch() {
        open = false;
        show();
    }

    private void show() {
        setText(open ? "开" : "关");
        setSelected(open);
        setBackgroundColor(open ? 0xFF4CAF50 : 0xFFBDBDBD);
        setTextColor(0xFFFFFFFF);
        setPadding(24, 8, 24, 8);
    }
}
