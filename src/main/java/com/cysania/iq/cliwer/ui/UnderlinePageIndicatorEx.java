/*
 * An UnderlinePageIndicator whose setViewPager waits for a later pass of the view's message queue
 * before it starts the fade-out.
 */
package com.cysania.iq.cliwer.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.cysania.iq.cliwer.R;
import com.viewpagerindicator.UnderlinePageIndicator;

public class UnderlinePageIndicatorEx extends UnderlinePageIndicator {

    public UnderlinePageIndicatorEx(Context context) {
        super(context, null);
    }

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
        // This constructor supplies the indicator's default style attribute so theme styling
        // applies.
        super(context, attrs, R.attr.vpiUnderlinePageIndicatorStyle);
    }

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //设置ViewPager后，延迟到下一帧再启动淡出
    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so the listener is not re-registered and no
        // extra fade is queued.
        if (mViewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        // setOnPageChangeListener keeps one listener per pager, so this replaces any listener that
        // was set before.
        mViewPager.setOnPageChangeListener(this);
        invalidate();
        // The fade runnable is posted from inside another posted runnable, so it runs at least two
        // queue passes after binding, once the pending invalidate has been handled.
        post(new Runnable() {
            @Override
            public void run() {
                if (mFades) {
                    post(mFadeRunnable);
                }
            }
        });
    }
}
