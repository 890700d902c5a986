package com.cysania.iq.cliwer.me;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.TestBase;
import com.cysania.standin.SiteServer;

import java.util.concurrent.Callable;

/** What the personal-page tests share: alice signed in, and her data at the stand-in. */
abstract class MeBase extends TestBase {

    /** Logs alice in and loads her info as the main screen does. */
    static void loginAlice() throws Exception {
        signIn("alice@example.com", "alice123");
    }

    /** Alice, as the stand-in holds her now. */
    static JSONObject alice() {
        return SiteServer.find("users", "user_id", "1");
    }

    /** Waits until alice's field holds the value at the stand-in. */
    static void stored(final String field, final String value) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(alice().getString(field));
            }
        }, 10000);
    }
}
