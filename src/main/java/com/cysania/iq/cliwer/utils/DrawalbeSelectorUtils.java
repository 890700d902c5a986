/*
 * Builds press-feedback backgrounds from two drawable resources, each loaded through UIUtils.
 */
package com.cysania.iq.cliwer.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawalbeSelectorUtils {

    /** A background showing pressedId while pressed and normalId otherwise. */
    public static Drawable getDrawalbeSelector(int pressedId, int normalId) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, UIUtils.getDrawable(pressedId));
        // The empty state set matches every state and the first match wins, so it must come after
        // the pressed entry.
        sd.addState(new int[]{}, UIUtils.getDrawable(normalId));
        return sd;
    }
}
