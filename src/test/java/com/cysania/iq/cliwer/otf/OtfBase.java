package com.cysania.iq.cliwer.otf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.TestBase;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.cysania.standin.SiteServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the OTF tests share: a user logged in as the main screen leaves them, screens, waits, dialogs. */
abstract class OtfBase extends TestBase {

    static void user(String email, String pwd) throws Exception {
        login(email, pwd);
        UserInfoUtils.getUserInfoFromNet(RuntimeEnvironment.getApplication());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        });
    }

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

    static void until(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Waits until the view's text holds the part. */
    static void untilText(final Object root, final int id, final String part) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(root, id).contains(part);
            }
        });
    }

    static void untilToast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    /** Waits for the next screen the activity starts and checks its class. */
    static Intent started(final Activity a, Class<?> c) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the view and waits for the new dialog that follows. */
    static AlertDialog dialog(View v) throws Exception {
        final AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        v.performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d != before && d.isShowing();
            }
        });
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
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

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
