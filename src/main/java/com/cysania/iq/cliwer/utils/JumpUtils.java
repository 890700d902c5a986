/*
 * Starts WebViewActivity from the given activity, passing the address as the "url" string extra of
 * an explicit intent.
 */
package com.cysania.iq.cliwer.utils;

import android.app.Activity;
import android.content.Intent;

import com.cysania.iq.cliwer.activities.WebViewActivity;

public class JumpUtils {

    /** Opens the page in the app's WebViewActivity. */
    public static void jumpActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
