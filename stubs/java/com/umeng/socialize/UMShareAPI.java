// Stand-in for Umeng share (not served by any registry): no sign-in client is installed here, so a sign-in reports an error through its listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 0, new IllegalStateException(platform + " client is not installed"));
    }

    // Nothing is started here, so no result belongs to this API.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
