/*
 * Lays a black ViewPager over the activity's content view, one BaseBrowsePicPage per URL, and
 * scales it in from 0.3 to full size. The single field layer marks the open pager. closeZoomAnim
 * clears it, scales the pager back down and removes it from its parent after the 250 ms animation,
 * and showZoom calls it first to drop a pager still open.
 */
package com.cysania.iq.cliwer.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.cysania.iq.cliwer.base.BaseBrowsePicPage;

import java.util.List;

/**
 * Shows pictures full screen over an activity, in a pager laid on its content, and closes them
 * again with a zoom animation (a tap on a picture calls closeZoomAnim).
 */
public class ZoomUtils {

    private final Activity activity;
    /**
     * Non-null only while a pager is shown; isShowing reads it.
     */
    private View layer;

    public ZoomUtils(Activity activity) {
        this.activity = activity;
    }

    /** Opens the pictures at position with a zoom-in. */
    public void showZoom(final List<String> urls, int position) {
        // Drops a pager from an earlier call so it does not stay beneath the new one.
        closeZoomAnim(position);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int index) {
                BaseBrowsePicPage page = new BaseBrowsePicPage(activity, ZoomUtils.this);
                page.setPic(new BaseBrowsePicPage.Picinterface() {
                    @Override
                    public String getPicUrl(ImageView view) {
                        // Each page looks up its URL by the index captured when the page was made.
                        return urls.get(index);
                    }
                });
                container.addView(page.mRootView);
                return page.mRootView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        layer = pager;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(pager,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.startAnimation(zoom(0.3f, 1f));
    }

    public boolean isShowing() {
        return layer != null;
    }

    /** Closes the pictures with a zoom-out; nothing when none are shown. */
    public void closeZoomAnim(int position) {
        final View view = layer;
        if (view == null) {
            return;
        }
        // Cleared before the delayed removal, so isShowing turns false at once and a second close
        // during the animation returns early.
        layer = null;
        view.startAnimation(zoom(1f, 0.3f));
        // The 250 ms delay matches zoom's duration, so the zoom-out plays before the view leaves
        // the screen.
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyViewUtils.removeParent(view);
            }
        }, 250);
    }

    private static Animation zoom(float from, float to) {
        ScaleAnimation anim = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(250);
        // Keeps the end scale after the animation, so a closing pager stays small until it is
        // removed instead of jumping back to full size.
        anim.setFillAfter(true);
        return anim;
    }
}
