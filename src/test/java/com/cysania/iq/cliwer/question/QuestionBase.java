package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.TestBase;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.cysania.standin.SiteServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the question tests share: sign in, start a screen, click, wait for a text, toast, dialog, started screen or stored row. */
abstract class QuestionBase extends TestBase {

    /** Alice signed in with her user info loaded, as after a login. */
    static void alice() throws Exception {
        signIn("alice@example.com", "alice123");
    }

    static void signIn(String email, String pwd) throws Exception {
        login(email, pwd);
        UserInfoUtils.getUserInfoFromNet(RuntimeEnvironment.getApplication());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        });
    }

    static JSONObject user(String id) {
        return SiteServer.find("users", "user_id", id);
    }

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

    /** The answering screen opened on one question, as a search result opens it; waits until it shows. */
    static AnswerQuestionActivity question(String id) throws Exception {
        AnswerQuestionActivity a = start(AnswerQuestionActivity.class, intent(AnswerQuestionActivity.class, "from_search_q_id", id));
        waitText(a, R.id.tv_q_id, "#" + id);
        return a;
    }

    static void until(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void waitText(final Object root, final int id, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(root, id));
            }
        });
    }

    /** Clicks the view (when given; else the toast may have come already) and waits for the toast. */
    static void toast(View v, final String toast) throws Exception {
        if (v != null) {
            ShadowToast.reset();
            v.performClick();
        }
        until(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the screen the activity starts and checks its class. */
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

    /** Clicks the view (when given) and waits for a new dialog. */
    static AlertDialog dialog(View v) throws Exception {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        if (v != null) {
            v.performClick();
        }
        until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d != before && d.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the view and returns the content of the popup it shows. */
    static View popup(View v) throws Exception {
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        v.performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p != before && p.isShowing();
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first view of the class in the tree. */
    static <T extends View> T find(View root, Class<T> c) {
        if (c.isInstance(root)) {
            return c.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), c);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    /** Waits until the collection holds a row with the keys' values (key, value, ...). */
    static JSONObject stored(final String collection, final String... keysAndValues) throws Exception {
        final JSONObject[] found = new JSONObject[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (Object o : SiteServer.list(collection)) {
                    JSONObject row = (JSONObject) o;
                    boolean all = true;
                    for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                        all &= keysAndValues[i + 1].equals(row.getString(keysAndValues[i]));
                    }
                    if (all) {
                        found[0] = row;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }
}
