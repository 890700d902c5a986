/*
 * Holds one shared FormatTools instance, created when the class loads; its method wraps a Bitmap
 * in a BitmapDrawable built with the app's Resources from UIUtils.
 */
package com.cysania.current.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cysania.iq.cliwer.utils.UIUtils;

/**
 * Converts between picture forms.
 */
public class FormatTools {

    private static final FormatTools INSTANCE = new FormatTools();

    public static FormatTools getInstance() {
        return INSTANCE;
    }

    public Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(UIUtils.getResource(), bitmap);
    }
}
