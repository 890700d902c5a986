package com.cysania.iq.cliwer.me;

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

/** Steps the personal-page tests share: start a screen, click, wait for a text, a toast, a started screen or a stored value. */
abstract class MeBase extends TestBase {

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static Intent intent(Class<?> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    /** Logs alice in and loads her info as the main screen does. */
    static void loginAlice() throws Exception {
        login("alice@example.com", "alice123");
        UserInfoUtils.getUserInfoFromNet(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        }, 10000);
    }

    /** Alice, as the stand-in holds her now. */
    static JSONObject alice() {
        return SiteServer.find("users", "user_id", "1");
    }

    static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void waitText(final Object root, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(root, id));
            }
        }, 10000);
    }

    /** Clicks the view (when given) and waits for the toast. */
    static void toast(View v, final String toast) throws Exception {
        if (v != null) {
            ShadowToast.reset();
            v.performClick();
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
    }

    /** Waits for the screen the activity starts and checks its class. */
    static Intent started(final Activity a, Class<?> c) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        }, 10000);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the view and waits for the dialog it opens. */
    static AlertDialog dialog(View v) throws Exception {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        v.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d != before && d.isShowing();
            }
        }, 10000);
        return ShadowAlertDialog.getLatestAlertDialog();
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
