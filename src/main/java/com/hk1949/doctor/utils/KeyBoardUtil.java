/*
 * Shows and hides the soft keyboard through the InputMethodManager, which is fetched from the
 * given context on every call. Hiding goes through a view's window token, so the Activity form
 * does nothing while no view has focus.
 */
package com.hk1949.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {
    public static void showKeyBoard(Context context, View view) {
        // Focus comes first, since showSoftInput acts on the view that holds input focus.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyBoard(Context context, View view) {
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyBoard(View view) {
        hideKeyBoard(view.getContext(), view);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyBoard(activity, focus);
        }
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
