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
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.standin.SiteServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Steps the game and quiz tests share: log a user in, wait for what the user sees. */
abstract class GameTest extends TestBase {

    /** The user has let the app use storage (the answer and explanation views ask for it). */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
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

    /** The next screen the activity starts (waits for it). */
    static Intent next(Activity a) throws Exception {
        return started(a, Object.class);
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

    /** The page the in-app browser opens at the url, with the user's session. */
    static String page(String url) throws Exception {
        URLConnection c = new URL(url).openConnection();
        c.setRequestProperty("Cookie", "PHPSESSID=" + ChangeAccountUtils.getHttpClientCookie());
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Presses the dialog's OK button (its listener runs from the main looper). */
    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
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
