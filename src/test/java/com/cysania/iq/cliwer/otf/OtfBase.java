package com.cysania.iq.cliwer.otf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.TestBase;
import com.cysania.standin.SiteServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** What the OTF tests share: screens with extras, waits for a text, the user's test at the stand-in. */
abstract class OtfBase extends TestBase {

    /** The screen started with the extras (name, value, ...), as its caller builds the intent. */
    static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T open(Intent i, Class<T> c) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Waits until the view's text holds the part. */
    static void untilText(final Object root, final int id, final String part) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(root, id).contains(part);
            }
        });
    }

    /** The user's current test at the stand-in (the last one not archived), or null. */
    static JSONObject test(String uid) {
        JSONObject t = null;
        for (Object o : SiteServer.list("otf_tests")) {
            JSONObject j = (JSONObject) o;
            t = uid.equals(j.getString("user_id")) && !j.containsKey("archived") ? j : t;
        }
        return t;
    }
}
