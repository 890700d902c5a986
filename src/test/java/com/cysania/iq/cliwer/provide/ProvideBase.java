package com.cysania.iq.cliwer.provide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.TestBase;
import com.cysania.iq.cliwer.activities.ShowMyQuesActivity;
import com.cysania.iq.cliwer.domain.Questions;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.cysania.standin.SiteServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the provide-and-review tests share: log in with the user's info loaded, start, click, wait. */
abstract class ProvideBase extends TestBase {

    /** Logs the user in and loads the user's info as the main screen does. */
    static void signIn(String email, String pwd) throws Exception {
        login(email, pwd);
        GlobalConstants.mLoginUserInfo = null;
        UserInfoUtils.getUserInfoFromNet(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        }, 10000);
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks the view (when given, after forgetting earlier toasts) and waits for the toast. */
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

    static void until(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    /** Clicks the view, waits for the captcha dialog to show its picture, types the code (or the given text) and confirms. */
    static void captcha(View v, String typed) throws Exception {
        final AlertDialog d = dialog(v);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) d.findViewById(R.id.iv_dlg_captcha)).getDrawable() != null;
            }
        });
        String code = SiteServer.db().getJSONArray("captchas").getJSONObject(0).getString("code");
        ((EditText) d.findViewById(R.id.et_dlg_second)).setText(typed == null ? code : typed);
        ShadowToast.reset();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The user's questions the page of my questions lists (opening the tab first). */
    static ListView mine(final ShowMyQuesActivity s, int tab, int radio) throws Exception {
        s.findViewById(radio).performClick();
        final ListView lv = (ListView) s.getpage(tab).mRootView.findViewById(R.id.lv_question);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() > 1;
            }
        });
        return lv;
    }

    static String qId(ListView lv, int row) {
        return ((Questions) lv.getAdapter().getItem(row)).getQ_id();
    }

    static JSONObject question(String qId) {
        return SiteServer.find("contributions", "q_id", qId);
    }
}
