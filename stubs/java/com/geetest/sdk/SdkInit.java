// Stand-in for the geetest captcha SDK (not served by any registry): the settings a captcha dialog opens with.
package com.geetest.sdk;

import android.content.Context;

public class SdkInit {
    String captchaId, challengeId;
    Context context;

    public void setCaptcha_id(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setChallenge_id(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
