package com.cysania.iq.cliwer.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.TestBase;
import com.cysania.iq.cliwer.domain.LoginUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Steps the game and quiz tests share: start a screen, log a user in, wait for what the user sees. */
abstract class GameTest extends TestBase {

    /** The user has let the app use storage (the answer and explanation views ask for it). */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The intent for the screen with the given string extras (name, value, ...). */
    static Intent intent(Class<?> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    /** Logs the user in and gives the app the profile the login loads; returns the stand-in's user. */
    static JSONObject user(String email, String pwd) {
        JSONObject u = SiteServer.find("users", "user_id", login(email, pwd));
        GlobalConstants.mLoginUserInfo = JSON.parseObject(u.toJSONString(), LoginUserInfo.class);
        return u;
    }

    static List<JSONObject> rows(String collection, String... keysAndValues) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : SiteServer.list(collection)) {
            boolean match = true;
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                match &= keysAndValues[i + 1].equals(((JSONObject) o).getString(keysAndValues[i]));
            }
            if (match) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    static void until(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows the text. */
    static void shows(final View v, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) v).getText().toString().equals(text);
            }
        });
    }

    static void toast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The next screen the activity starts (waits for it). */
    static Intent next(final Activity a) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(a).getNextStartedActivity();
    }

    /** A dialog shown after the given one (null: any). */
    static AlertDialog dialog(final AlertDialog after) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d != after && d.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the dialog's OK button (its listener runs from the main looper). */
    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    /** The first child of the group whose text starts with the prefix. */
    static TextView child(ViewGroup g, String prefix) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no " + prefix + " in " + g);
    }

    /** Whether a text view in the screen shows the text (a guide layer, a list row). */
    static boolean onScreen(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (onScreen(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
