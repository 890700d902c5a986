// Stand-in for UnderlinePageIndicator, the modified copy whose fields a subclass reads (not served by any registry): draws an underline under the current page, follows the ViewPager and fades out when the pager rests.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int FADE_DELAY = 300, FADE_FRAME = 30, FADE_BY = 0xFF / (400 / FADE_FRAME);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ViewPager mViewPager;
    protected boolean mFades = true;
    protected final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mFades) {
                return;
            }
            int alpha = Math.max(mPaint.getAlpha() - FADE_BY, 0);
            mPaint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME);
            }
        }
    };

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(0xFF33B5E5);
    }

    /**
     * A pager without an adapter is accepted here and just leaves the line undrawn, whereas the
     * library's UnderlinePageIndicator throws an IllegalStateException for it.
     */
    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
            return;
        }
        // The position follows the pager's scroll, so a page being dragged moves the line with it.
        int pagerWidth = mViewPager.getWidth() + mViewPager.getPageMargin();
        float position = pagerWidth > 0 ? mViewPager.getScrollX() / (float) pagerWidth : mViewPager.getCurrentItem();
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mViewPager.getAdapter().getCount();
        float left = getPaddingLeft() + pageWidth * position;
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mFades) {
            removeCallbacks(mFadeRunnable);
            mPaint.setAlpha(0xFF);
            postDelayed(mFadeRunnable, FADE_DELAY);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    /**
     * The scroll state is dropped in this stub, while the library's indicator stores it and passes
     * it on to the page-change listener set on it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
