package com.cysania.iq.cliwer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.cookie.MyCookieStore;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.cysania.standin.SiteServer;
import com.lidroid.xutils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared base of the tests: the stand-in server with fresh data, the app's static state as at first load, a
 * signed-in user, and the waits on the main looper every area uses (a text, a toast, a dialog, a started screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    private static final Class<?>[] STATIC_STATE = {GlobalConstants.class, MyCookieStore.class, AllRequestUtils.class};
    private static final long STEP_MS = 20;
    /** Per static field: its first value and, for a map or collection, a copy of its contents. */
    private static Map<Field, Object[]> initial;

    @Before
    public void resetState() throws Exception {
        // Frames run only as the clock moves: screens that change their layout on every layout pass
        // (LoginActivity's keyboard check) would otherwise keep idle() busy for ever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SiteServer.start();
        SiteServer.reset();
        if (initial == null) {
            initial = new HashMap<Field, Object[]>();
            for (Class<?> c : STATIC_STATE) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        Object v = f.get(null);
                        initial.put(f, new Object[]{v, v instanceof Map ? new HashMap<Object, Object>((Map<?, ?>) v)
                                : v instanceof Collection ? new ArrayList<Object>((Collection<?>) v) : null});
                    }
                }
            }
        }
        for (Map.Entry<Field, Object[]> e : initial.entrySet()) {
            Object v = e.getValue()[0];
            Object copy = e.getValue()[1];
            e.getKey().set(null, v);
            if (v instanceof Map && !v.equals(copy)) {
                ((Map<Object, Object>) v).clear();
                ((Map<Object, Object>) v).putAll((Map<?, ?>) copy);
            } else if (v instanceof Collection && !new ArrayList<Object>((Collection<?>) v).equals(copy)) {
                ((Collection<Object>) v).clear();
                ((Collection<Object>) v).addAll((Collection<?>) copy);
            }
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Logs the user in and loads the user's info, as the screens do when they find none. */
    protected static void signIn(String email, String pwd) throws Exception {
        login(email, pwd);
        GlobalConstants.mLoginUserInfo = null;
        UserInfoUtils.getUserInfoFromNet(RuntimeEnvironment.getApplication());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        });
    }

    /**
     * Lets the requests and background tasks still under way end within this test: Robolectric drops
     * what they post to the main looper when the test ends, so no reply reaches the screens of a later test.
     */
    @After
    public void settleRequests() throws Exception {
        Field f = HttpUtils.class.getDeclaredField("POOL");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || tasks.getActiveCount() > 0
                || !tasks.getQueue().isEmpty()) && System.nanoTime() < end) {
            Thread.sleep(STEP_MS);
        }
    }

    /**
     * Logs the user in as a password login leaves the app: checks the password against the
     * stand-in's data, opens a session there and hands its PHPSESSID to the app. Returns the uid.
     */
    protected static String login(String email, String pwd) {
        JSONObject user = SiteServer.find("users", "email", email);
        assertTrue("no user " + email + " with that password", user != null && pwd.equals(user.getString("password")));
        String uid = user.getString("user_id");
        String sid = SiteServer.openSession(uid);
        ChangeAccountUtils.setSharedPrePHPSESSID(sid);
        ChangeAccountUtils.setHttpClientCookie(sid);
        GlobalConstants.mCurrentUserId = uid;
        GlobalConstants.mLoginType = 6;
        GlobalConstants.ISVISITOR = false;
        return uid;
    }

    /** Runs the main looper (its clock moving with real time) until the condition holds; fails after the limit. */
    protected static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP_MS, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out after " + timeoutMs + " ms");
            }
            Thread.sleep(STEP_MS);
        }
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** An intent for the screen with String extras (name, value, ...). */
    protected static Intent intent(Class<?> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    protected static void until(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    /** The text of the TextView with the id, under an activity or a view. */
    protected static void enabled(final View v) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return v.isEnabled();
            }
        });
    }

    protected static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    protected static void waitText(final Object root, final int id, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(root, id));
            }
        });
    }

    /** Clicks the view (when given, after forgetting earlier toasts; else the toast may have come already) and waits for the toast. */
    protected static void toast(View v, final String toast) throws Exception {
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

    /** Waits for the toast, then forgets the toasts shown so far. */
    protected static void untilToast(final String text) throws Exception {
        toast(null, text);
        ShadowToast.reset();
    }

    /** Waits for the screen the activity starts and checks its class (any for Object). */
    protected static Intent started(final Activity a, Class<?> c) throws Exception {
        try {
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(a).peekNextStartedActivity() != null;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("nothing started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        if (c != Object.class) {
            assertEquals(c.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** Clicks the view (when given) and waits for a new dialog. */
    protected static AlertDialog dialog(View v) throws Exception {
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

    protected static String message(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    /** The list stops scrolling: its scroll listener hears SCROLL_STATE_IDLE, as when a fling ends. */
    protected static void scrollStops(AbsListView list) throws Exception {
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The gallery: picture 1 is a file, picture 2 has no file path. */
    public static class Gallery extends ContentProvider {
        public static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"1".equals(uri.getLastPathSegment()) ? path : null});
            return c;
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
