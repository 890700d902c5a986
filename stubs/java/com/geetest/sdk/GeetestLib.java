// Stand-in for the geetest captcha SDK (not served by any registry): no captcha server is reachable here, so preProcess reports it down (0) and no challenge exists.
package com.geetest.sdk;

public class GeetestLib {

    public int preProcess() {
        return 0;
    }

    public String getChallengeId() {
        return null;
    }
}
