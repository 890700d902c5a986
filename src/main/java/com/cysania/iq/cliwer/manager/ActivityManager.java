package com.cysania.iq.cliwer.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * Starts the app's screens from a screen, optionally closing the caller.
 */
public class ActivityManager {

    public static void StartActivity(Activity activity, Class<?> cls, boolean finishCaller) {
        StartActivity(activity, cls, finishCaller, null);
    }

    /** The map's entries go to the new screen as String extras. */
    public static void StartActivity(Activity activity, Class<?> cls, boolean finishCaller, Map<String, String> extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        activity.startActivity(intent);
        if (finishCaller) {
            activity.finish();
        }
    }

    public static void StartActivityAndFinishSelf(Activity activity, Class<?> cls) {
        StartActivity(activity, cls, true);
    }
}
