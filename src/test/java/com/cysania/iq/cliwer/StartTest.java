/*
 * Robolectric tests that start the app as the launcher would, taking the launch intent from the
 * package manager, with native graphics so screens draw into real bitmaps. With empty preferences
 * a new user goes from the launcher activity to GuideActivity, accepts the agreement and sees the
 * guide slides. A returning user, whose name and encrypted password are in preferences, is logged
 * in by the launcher activity and lands on MainActivity with the user's info and portrait loaded.
 * On the way, show prints each screen's visible texts and saves a PNG of it for inspection.
 */
package com.cysania.iq.cliwer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.iq.cliwer.activities.GuideActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.base.BaseApplication;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.MCrypt;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The start: the app as Android starts it (manifest application and launcher), for a new and a returning user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends TestBase {

    @Test
    public void newUserSeesTheGuideAndAgreement() throws Exception {
        // TestBase clears the config preferences before each test, so this run starts as a first
        // start and goes to GuideActivity.
        Activity splash = launch();
        show("splash-first", splash.getWindow().getDecorView());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        final AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        show("guide-agreement", agreement.getWindow().getDecorView());
        // After this click FIRST_START_APP must read false. The dialog closes through the looper,
        // so its dismissal is awaited.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !agreement.isShowing();
            }
        }, 5000);
        assertFalse(SharedPreUtils.getBoolean("FIRST_START_APP", true));
        ViewPager slides = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        // The guide must have four slides, with at least one already attached as a child of the
        // pager.
        assertTrue(slides.getAdapter().getCount() == 4 && slides.getChildCount() > 0);
        assertEquals("在线思维训练", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        show("guide", guide.getWindow().getDecorView());
    }

    @Test
    public void returningUserIsLoggedInBySplash() throws Exception {
        // The account as a password login leaves it (LoginActivity / MainActivity).
        SharedPreUtils.putBoolean("FIRST_START_APP", false);
        SharedPreUtils.putBoolean("isSplash", true);
        SharedPreUtils.putString("currentUserName", "alice@example.com");
        // The password is stored as the hex of MCrypt's encryption of the plain text.
        SharedPreUtils.putString("pwd", MCrypt.bytesToHex(new MCrypt().encrypt("alice123")));
        final Activity splash = launch();
        show("splash", splash.getWindow().getDecorView());
        // Logging in takes a network round trip, so the test polls up to 15 s for the next started
        // activity.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        }, 15000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Checked before MainActivity is built, so the user id must come from the launcher's own
        // login.
        assertEquals("1", GlobalConstants.mCurrentUserId);
        final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits both for the user info to load and for the tab tip view to be shown.
                return GlobalConstants.mLoginUserInfo != null && main.findViewById(R.id.tv_tab_tips).isShown();
            }
        }, 15000);
        assertEquals("alice", GlobalConstants.mLoginUserInfo.getUsername());
        // The user's portrait on the me tab is the site's 8x8 picture, decoded under the native graphics.
        main.findViewById(R.id.rl_me).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sitePicture(main.getWindow().getDecorView());
            }
        }, 15000);
        show("main", main.getWindow().getDecorView());
    }

    private static Activity launch() throws Exception {
        // Makes sure the manifest's application class is the one running, so the app's start-up
        // code has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // Asks the package manager for the launcher activity rather than naming it, so the test
        // follows whatever the manifest declares.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> c = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(c, launcher).setup().get();
    }

    /** Prints the screen's texts and saves its picture as screens/NAME.png beside the build's resources. */
    private static void show(String name, View root) throws Exception {
        // Runs 200 ms of the main looper so pending layout and picture posts land before the
        // screen is measured.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        // Measures and lays out at the view's current size so that draw has valid bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        StringBuilder sb = new StringBuilder("== " + name + ":");
        texts(root, sb);
        System.out.println(sb);
        Properties p = new Properties();
        p.load(StartTest.class.getResourceAsStream("/com/android/tools/test_config.properties"));
        // The properties name the resource APK built for the tests; the screens folder goes next
        // to it.
        File dir = new File(new File(p.getProperty("android_resource_apk")).getParentFile(), "screens");
        dir.mkdirs();
        // createBitmap rejects a width or height of zero, which a view that was never laid out
        // would have, hence Math.max(1, ...).
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static boolean sitePicture(View v) {
        // The portrait is recognised by its 8-pixel-wide bitmap. The search is depth-first and
        // stops at the first match.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth() == 8) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (sitePicture(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void texts(View v, StringBuilder sb) {
        // Hidden views and all their children are skipped, so only text on screen is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" [").append(((TextView) v).getText()).append(']');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
