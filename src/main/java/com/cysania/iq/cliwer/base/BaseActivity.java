package com.cysania.iq.cliwer.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate runs init() (read the intent), initView() (set the content
 * view, find views) and initData() (load), in that order; the base sets no content view. Every
 * open screen is tracked so killAll can close them. A swipe to the right closes the screen
 * through finishMyActivtity() (screens with pagers, and the entry screens, override it to do
 * nothing); a swipe to the left calls fLeft().
 */
public abstract class BaseActivity extends Activity {

    private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();
    /** Loader for portraits and other pictures, shared by all screens. */
    public static BitmapUtils utils;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        if (utils == null) {
            utils = BitmapHelper.getBitmapUtilsPortrait();
        }
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getRawX() - e1.getRawX();
                float dy = e2.getRawY() - e1.getRawY();
                if (Math.abs(dx) < getResources().getDisplayMetrics().widthPixels / 3f
                        || Math.abs(dx) < 2 * Math.abs(dy)) {
                    return false;
                }
                if (dx > 0) {
                    finishMyActivtity();
                } else {
                    fLeft();
                }
                return true;
            }
        });
        init();
        initView();
        initData();
    }

    public abstract void init();

    public abstract void initView();

    public abstract void initData();

    /** Hook for screens that set up an action bar. */
    public void initActionBar() {
    }

    /** Swipe to the right: closes the screen. */
    public void finishMyActivtity() {
        finish();
    }

    /** Swipe to the left. */
    public void fLeft() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        myonResume();
    }

    protected void myonResume() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyPause();
    }

    protected void MyPause() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(saveData(outState));
    }

    /** Adds what the screen needs back after being recreated; returns the bundle. */
    protected Bundle saveData(Bundle outState) {
        return outState;
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        myDestory();
        super.onDestroy();
    }

    public void myDestory() {
    }

    /** The open screens, oldest first. */
    public static List<BaseActivity> getActivities() {
        return activities;
    }

    /** Closes every open screen; with killProcess the app's process ends too. */
    public static void killAll(boolean killProcess) {
        for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
