// Stand-in for MPAndroidChart (not served by any registry): the base of the charts: keeps the data, legend and description, animates a drawing phase from 0 to 1.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    protected float mPhase = 1f;
    protected boolean mTouchEnabled = true;
    private String mDescription = "Description";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Runs one phase over the longer of the two durations, with a linear curve. MPAndroidChart
     * runs separate x and y phases, each for its own duration.
     */
    public void animateXY(int durationX, int durationY) {
        runPhase(Math.max(durationX, durationY), null);
    }

    /**
     * Any easing given is drawn with Android's accelerate-decelerate curve, not the named easing's
     * own function.
     */
    public void animateY(int duration, Easing.EasingOption easing) {
        runPhase(duration, easing);
    }

    private void runPhase(int duration, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.setInterpolator(easing == null ? new LinearInterpolator() : new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(null);
        mPaint.setTextSize(dp(12));
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        drawChart(canvas);
        if (!TextUtils.isEmpty(mDescription)) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTypeface(null);
            mPaint.setTextSize(dp(9));
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - dp(10), getHeight() - dp(10), mPaint);
        }
    }
}
