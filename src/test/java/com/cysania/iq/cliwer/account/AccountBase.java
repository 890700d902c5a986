package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysania.iq.cliwer.TestBase;
import com.cysania.standin.SiteServer;
import com.hardik.floatinglabel.FloatingLabelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the account tests share: start a screen, type, click, wait for a toast, a started screen or a stored value. */
abstract class AccountBase extends TestBase {

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        (v instanceof FloatingLabelView ? ((FloatingLabelView) v).getEditText() : (EditText) v).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Clicks the view and waits for the toast. */
    static void clickForToast(View v, final String toast) throws Exception {
        ShadowToast.reset();
        v.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
    }

    /** Waits for the screen the activity starts and checks its class (any for Object). */
    static Intent started(final Activity a, Class<?> c) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(a).peekNextStartedActivity() != null;
                }
            }, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("nothing started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        if (c != Object.class) {
            assertEquals(c.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** Waits until the stand-in's item (collection, key, id) holds the value under field. */
    static void stored(final String collection, final String key, final String id, final String field, final String value)
            throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(SiteServer.find(collection, key, id).getString(field));
            }
        }, 10000);
    }

    /** The last unused SMS code the stand-in sent to the phone. */
    static String smsCode(String phone) {
        String code = null;
        for (Object o : SiteServer.list("sms_codes")) {
            if (phone.equals(((com.alibaba.fastjson.JSONObject) o).getString("phone"))) {
                code = ((com.alibaba.fastjson.JSONObject) o).getString("code");
            }
        }
        return code;
    }
}
