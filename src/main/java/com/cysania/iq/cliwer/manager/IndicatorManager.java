/*
 * Sets a view's layout width, in pixels or as a LayoutParams constant, and applies it.
 */
package com.cysania.iq.cliwer.manager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the underline that marks the current tab.
 */
public class IndicatorManager {

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without params gets new ones whose height wraps its content.
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        view.setLayoutParams(params);
    }
}
