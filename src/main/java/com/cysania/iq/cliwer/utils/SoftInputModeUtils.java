/*
 * Hides or shows the soft keyboard through the input method service from the application context;
 * hiding needs the window token of a view in the affected window.
 */
package com.cysania.iq.cliwer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard control.
 */
public class SoftInputModeUtils {

    private static InputMethodManager imm() {
        return (InputMethodManager) UIUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Keeps the keyboard hidden when the screen opens. */
    public static void hideSoftInput(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /** Hides the keyboard now, whichever view has the focus. */
    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view supplies the window token instead.
            view = activity.getWindow().getDecorView();
        }
        imm().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) {
        imm().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        // The view is made focusable and focused first, since showSoftInput acts on the view that
        // holds input focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
