/*
 * Creates each shared loader lazily on first request with the application context, then hands out
 * that same instance. The getters are synchronized, so concurrent first calls can't create two
 * loaders.
 */
package com.cysania.iq.cliwer.utils;

import com.cysania.iq.cliwer.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * Shared picture loaders: one for content pictures (loading and failure placeholders) and one
 * for portraits.
 */
public class BitmapHelper {

    private static BitmapUtils defaultUtils;
    private static BitmapUtils portraitUtils;

    public static synchronized BitmapUtils getBitmapUtilsDefault() {
        if (defaultUtils == null) {
            defaultUtils = new BitmapUtils(UIUtils.getContext());
            // Only the default loader gets placeholders; the portrait loader has none set here.
            defaultUtils.configDefaultLoadingImage(R.drawable.img_loading);
            defaultUtils.configDefaultLoadFailedImage(R.drawable.img_loadfail);
        }
        return defaultUtils;
    }

    public static synchronized BitmapUtils getBitmapUtilsPortrait() {
        if (portraitUtils == null) {
            portraitUtils = new BitmapUtils(UIUtils.getContext());
        }
        return portraitUtils;
    }
}
