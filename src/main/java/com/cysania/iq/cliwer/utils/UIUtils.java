/*
 * Resource, asset and toast helpers work on the application context, so they do not depend on any
 * activity. Work aimed at the main thread goes through one lazily created main-looper handler,
 * which showToast also uses, so toasts can be raised from any thread. Besides these wrappers, the
 * class loads emoji and category assets, builds alpha-tinted state drawables, shows the score
 * dialog and sizes lists to sit inside scrolling views.
 */
package com.cysania.iq.cliwer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cysania.iq.cliwer.activities.BuyCoinActivity;
import com.cysania.iq.cliwer.base.BaseApplication;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.manager.CategoryManager;

import java.io.InputStream;

/**
 * Application-wide UI helpers: resources, toasts, dp conversion and main-thread posting.
 */
public class UIUtils {

    /**
     * Asset folders whose file lists initEmojiMap stores, keyed by the folder path.
     */
    private static final String[] EMOJI_DIRS = {"imagespng/bobo", "imagespng/babycat", "imagespng/face", "imagespng/tsj", "imagespng/ldw"};
    /**
     * Created on first posting and bound to the main looper, so posted work always runs on the
     * main thread.
     */
    private static Handler handler;

    public static Context getContext() {
        return BaseApplication.getApplication();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static int getColor(int id) {
        return getResource().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return getResource().getDrawable(id);
    }

    public static String getString(int id) {
        return getResource().getString(id);
    }

    public static String[] getStringArray(int id) {
        return getResource().getStringArray(id);
    }

    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static int dip2px(float dip) {
        // Rounds to the nearest pixel: 3 dip at density 1.5 is 4.5 + 0.5 = 5.0, giving 5.
        return (int) (dip * getResource().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dip(int px) {
        // No rounding here; the result stays fractional.
        return px / getResource().getDisplayMetrics().density;
    }

    public static boolean isNetAvailable() {
        return NetUtils.isNetAvailable();
    }

    /**
     * Runs at once when called on the main thread with no delay; otherwise posts to the main
     * thread after delay ms.
     */
    public static void runOnUiThread(Runnable r, long delay) {
        // Runs immediately only with no delay on the main thread; from another thread even a zero
        // delay is posted.
        if (delay <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(r, delay);
    }

    public static void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }, 0);
    }

    public static String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure yields an empty name.
            return "";
        }
    }

    /** A copy of the drawable with the given alpha (0-255). */
    public static Drawable modifyAlpha(int resId, int alpha) {
        // mutate gives this drawable its own state, so the alpha does not change other drawables
        // loaded from the same resource.
        Drawable d = getDrawable(resId).mutate();
        d.setAlpha(alpha);
        return d;
    }

    /** Pressed, focused and normal states, all drawn with the given alpha. */
    public static Drawable addStateDrawable(int normal, int pressed, int focused, int alpha) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, modifyAlpha(pressed, alpha));
        sd.addState(new int[]{android.R.attr.state_focused}, modifyAlpha(focused, alpha));
        // The first matching entry wins and the empty set matches every state, so the normal
        // drawable must be added last.
        sd.addState(new int[]{}, modifyAlpha(normal, alpha));
        return sd;
    }

    /** Fills GlobalConstants.emojiPath with the file lists of the emoji asset folders. */
    public static void initEmojiMap() {
        for (String dir : EMOJI_DIRS) {
            // Folders already listed are skipped; one whose listing failed stays absent and is
            // tried again on the next call.
            if (GlobalConstants.emojiPath.get(dir) == null) {
                try {
                    GlobalConstants.emojiPath.put(dir, getContext().getAssets().list(dir));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The sub-category icon, read from assets "images/" + CategoryManager.getIconPath; null if none. */
    public static Bitmap getDrawalbeIcon(String category) {
        String path = CategoryManager.getIconPath(category);
        if (path == null) {
            return null;
        }
        try {
            InputStream in = getContext().getAssets().open("images/" + path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // A missing or unreadable asset also gives null.
            return null;
        }
    }

    /** Tells the user the score is too low; confirm opens BuyCoinActivity, cancel calls cancel. */
    public static void showBuyScoreDialog(final Activity activity, final CancelOperation cancel, String score) {
        // The dialog is not cancelable, so back or an outside touch cannot close it without a
        // button choice.
        new AlertDialog.Builder(activity)
                .setTitle("智趣点不足")
                .setMessage("需要" + score + "智趣点，是否去充值？")
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the negative button runs the callback; confirming just opens
                        // BuyCoinActivity.
                        activity.startActivity(new Intent(activity, BuyCoinActivity.class));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel != null) {
                            cancel.doSomething();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    /** Sets the list's height to the sum of its rows, for a ListView inside a ScrollView. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view makes the adapter build a new row, and measure(0, 0) asks for
            // its unconstrained size.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers: three 100-pixel rows with 2-pixel dividers give 304, and no
        // rows give 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        // Setting the params again requests a new layout with the new height.
        listView.setLayoutParams(params);
    }
}
