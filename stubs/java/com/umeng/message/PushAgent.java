// Stand-in for Umeng push (not served by any registry): no push service exists here, so registering, enabling and disabling report failure.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final String CODE = "-1";
    private static final String MESSAGE = "push service not available here";
    private static PushAgent sInstance;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure(CODE, MESSAGE);
    }

    public void enable(IUmengCallback callback) {
        callback.onFailure(CODE, MESSAGE);
    }

    public void disable(IUmengCallback callback) {
        callback.onFailure(CODE, MESSAGE);
    }

    public void onAppStart() {
    }
}
