/*
 * A stepper control that shows an integer between a subtract button and an add button. Each press
 * reads the shown number (empty text counts as min), moves it by one, clamps it into [min, max],
 * writes it back, and then reports the shown value to the OnValueChangedListener. setValue, setMin
 * and setMax clamp the same way but never notify that listener. Tapping the number itself only
 * forwards to the OnEventListener, so any editing of the value is left to the caller.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;

public class IntegerAddSubTextView extends FrameLayout {

    private View subButton;
    private View addButton;
    private TextView value;

    /**
     * Both bounds default to 0, so until setMax raises max, every press clamps the value back to 0
     * (0 + 1 = 1 > 0, giving 0).
     */
    private int min;
    private int max;

    private OnValueChangedListener onValueChangedListener;
    private OnEventListener onEventListener;

    public IntegerAddSubTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public IntegerAddSubTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public IntegerAddSubTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        inflate(context, R.layout.view_add_sub_textview, this);

        subButton = findViewById(R.id.sub);
        addButton = findViewById(R.id.add);
        value = (TextView) findViewById(R.id.value);
        // The value starts at "0" whatever min is; the first setMin or setMax call re-clamps it.
        value.setText("0");
        value.setInputType(InputType.TYPE_CLASS_NUMBER);

        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseInt throws NumberFormatException if the text is not a plain integer; empty
                // text has already become min inside getValueString. Example: with min 1 and "1"
                // shown, num is 0, which is below min, so "1" stays.
                int num = Integer.parseInt(getValueString());
                num--;
                if (num < min) {
                    value.setText(String.valueOf(min));
                } else if (num > max) {
                    value.setText(String.valueOf(max));
                } else {
                    value.setText(String.valueOf(num));
                }
                if (null != onValueChangedListener) {
                    // Parses the text back after clamping, so the listener receives the value
                    // actually shown rather than the raw num.
                    onValueChangedListener.onValueChanged(Integer.parseInt(getValueString()));
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as subtract. Example: with max 5 and "5" shown, num is 6, which is
                // above max, so "5" is written again and still reported.
                int num = Integer.parseInt(getValueString());
                num++;
                if (num < min) {
                    value.setText(String.valueOf(min));
                } else if (num > max) {
                    value.setText(String.valueOf(max));
                } else {
                    value.setText(String.valueOf(num));
                }
                if (null != onValueChangedListener) {
                    onValueChangedListener.onValueChanged(Integer.parseInt(getValueString()));
                }
            }
        });
        
        value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onEventListener) {
                	onEventListener.onValueEditTextClick();
                }
            }
        });
    }

    /**
     * Returns the displayed text, or min as a string when the text is empty, so callers can always
     * parse something.
     */
    private String getValueString() {
        String s = value.getText().toString();
        if (TextUtils.isEmpty(s)) {
            s = String.valueOf(min);
        }
        return s;
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * Clamps without notifying the listener. For example, with min 1 and max 10, setValue(15)
     * shows "10" and setValue(-3) shows "1".
     */
    public void setValue(int value) {
    	int actualValue = value;
    	if (value < min) {
    		actualValue = min;
    	} else if (value > max) {
    		actualValue = max;
        }
        this.value.setText(String.valueOf(actualValue));
    }

    public int getValue() {
        return Integer.parseInt(getValueString());
    }

    /**
     * Re-clamps the current value against the new bound; for example, a shown 8 becomes 5 after
     * setMax(5), provided min is at most 5.
     */
    public void setMax(int max) {
        this.max = max;
        setValue(getValue());
        Log.e("O_O", "IntegerAddSubEditText , max = " + max);
    }

    public void setMin(int min) {
        this.min = min;
        setValue(getValue());
    }

    /**
     * Toggles only the three child views. super.setEnabled is not called, so isEnabled() on this
     * frame keeps its earlier value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
        subButton.setEnabled(enabled);
        value.setEnabled(enabled);
    }
    
    public void setOnEventListener(OnEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

    public interface OnValueChangedListener {
        void onValueChanged(int newValue);
    }
    
    public interface OnEventListener {
        void onValueEditTextClick();
    }


}
