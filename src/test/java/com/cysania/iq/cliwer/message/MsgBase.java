package com.cysania.iq.cliwer.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.iq.cliwer.TestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** What the message and people tests share: alice logged in as the app holds her, screens, waits, rows, toasts. */
abstract class MsgBase extends TestBase {

    /** Logs alice in and loads her info as the screens do when they find none. */
    static void alice() throws Exception {
        signIn("alice@example.com", "alice123");
    }

    static <T extends Activity> T start(Class<T> c, Object... extras) {
        return Robolectric.buildActivity(c, intent(c, extras)).setup().get();
    }

    /** An intent with String or Boolean extras (name, value, ...). */
    static Intent intent(Class<?> c, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return intent;
    }

    /** Rows of the list without its header and footer views; -1 before it has an adapter. */
    static int rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a == null ? -1 : a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static void untilRows(final ListView lv, final int n) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(lv) == n;
            }
        });
    }

    /** Waits for the next screen the activity starts and checks its class and extras (name, value, ...). */
    static Intent started(Activity a, Class<?> c, Object... extras) throws Exception {
        Intent next = started(a, c);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            assertEquals(extras[i + 1], next.getExtras().get((String) extras[i]));
        }
        return next;
    }

    /** The visible texts of a row, joined by "|". */
    static String row(ListView lv, int position) {
        return texts(lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv));
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        } else if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static void click(ListView lv, int position) {
        int p = position + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Pulls the list down as a finger would: the layout calls its refresh listener. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }
}
