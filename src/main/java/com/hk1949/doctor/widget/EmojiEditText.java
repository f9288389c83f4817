/*
 * Passes every insertion into the field, typed or pasted, through one InputFilter that drops
 * surrogate characters and characters of type OTHER_SYMBOL and keeps the rest in order.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that refuses emoji (characters outside the basic plane and symbol pictographs),
 * which the server cannot store.
 */
public class EmojiEditText extends EditText {
    public EmojiEditText(Context context) {
        this(context, null);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    // Both halves of a surrogate pair fail this test, so a character outside the
                    // basic plane is dropped whole rather than left half-inserted.
                    if (!Character.isSurrogate(c) && type != Character.OTHER_SYMBOL) {
                        kept.append(c);
                    }
                }
                // Null keeps the source as given, spans included. Otherwise the builder replaces
                // it: for "a", a surrogate pair, "b", end - start is 4 and kept is "ab" (2), so
                // only "ab" goes in.
                return kept.length() == end - start ? null : kept;
            }
        }});
    }
}
