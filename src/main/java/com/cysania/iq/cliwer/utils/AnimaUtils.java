package com.cysania.iq.cliwer.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * Small view animations.
 */
public class AnimaUtils {

    /** Turns a drop-down arrow: open turns it upside down, close turns it back. */
    public static void rotateAnim(View view, boolean open) {
        RotateAnimation anim = new RotateAnimation(open ? 0 : 180, open ? 180 : 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /** A short pop: grows and shrinks back, as after a tap on praise or collect. */
    public static void scaleAnim(View view) {
        ScaleAnimation anim = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(150);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);
    }

    /** Shows the view and fades it in. */
    public static void ViewAlphaAnim(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(300);
        view.startAnimation(anim);
    }
}
