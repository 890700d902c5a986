package com.cysania.iq.cliwer.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.TestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** What the group and topic tests share: a logged-in user as the app holds one, screens, waits, texts, dialogs. */
abstract class GroupTestBase extends TestBase {

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<Activity, ActivityController<?>>();

    /** Forgets the screens; the charset a topic post sets for all later requests goes back to UTF-8. */
    @After
    public void forget() {
        CONTROLLERS.clear();
        AllRequestUtils.setCharset("utf-8");
    }

    static void alice() throws Exception {
        signIn("alice@example.com", "alice123");
    }

    static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(c, intent);
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to the screen (from the one it opened). */
    static void resume(Activity a) {
        CONTROLLERS.get(a).pause().resume();
    }

    /** Waits until the texts under the view (joined by "|") contain the text. */
    static void shows(final View v, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return texts(v).contains(text);
            }
        });
    }

    /** Waits until the texts under the view are the text. */
    static void is(final View v, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return texts(v).equals(text);
            }
        });
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    static String text(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    /** The texts of the list's rows (headers and footers left out) as its adapter shows them, a line each. */
    static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            sb.append(row == null ? "" : texts(row)).append('\n');
        }
        return sb.toString();
    }

    /** Waits until the list has the number of rows (header and footer rows left out). */
    static void rowCount(final ListView list, final int n) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter a = list.getAdapter();
                return a != null && a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
            }
        });
    }

    /** Waits until the list's rows show the text. */
    static void rowsShow(final ListView list, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).contains(text);
            }
        });
    }

    static void tap(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Fills the app's input dialog and presses OK. */
    static void fill(AlertDialog d, String first, String second) {
        ((EditText) d.findViewById(R.id.et_dlg_first)).setText(first);
        ((EditText) d.findViewById(R.id.et_dlg_second)).setText(second);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void item(AlertDialog d, int which) {
        shadowOf(d).clickOnItem(which);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Tells the screen's WebViewClient that the page loaded, as the WebView would once the page is in. */
    static String pageFinished(Activity a) throws Exception {
        final WebView web = (WebView) a.findViewById(R.id.wv);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return url;
    }
}
