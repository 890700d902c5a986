// Stand-in for Tencent QQ SDK (not served by any registry): QQ is not installed here, so no session is ever valid and a sign-in reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        notInstalled(listener);
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    // No session is ever valid, so it has no open id or token.
    public String getOpenId() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return -1;
    }

    private static void notInstalled(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ client is not installed", null));
    }

    // No session is ever opened, so there is none to close.
    public void logout(Context context) {
    }
}
