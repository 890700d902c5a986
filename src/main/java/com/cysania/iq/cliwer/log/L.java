/*
 * A thin wrapper over android.util.Log that uses the fixed tag "cliwer" unless v is given its own
 * tag. String.valueOf turns a null message into the text "null", so Log never receives null.
 */
package com.cysania.iq.cliwer.log;

import android.util.Log;

import com.cysania.iq.cliwer.appswitch.AppSwitch;

/**
 * App log: verbose and debug lines only when AppSwitch.isDebug, errors always.
 */
public class L {
    private static final String TAG = "cliwer";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (AppSwitch.isDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (AppSwitch.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
