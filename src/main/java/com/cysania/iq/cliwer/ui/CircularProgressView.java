/*
 * Spins without an animator: each draw places a 270° arc at an angle taken from the uptime clock,
 * then asks for the next frame while the view is shown.
 */
package com.cysania.iq.cliwer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.cysania.iq.cliwer.R;

/**
 * Loading spinner: a three-quarter ring that turns once every 1.2 s while the view is shown.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3 dp, converted to pixels with the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.app_title));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the thick line inside the centred square; at density
        // 2 the stroke is 6 px and the inset 3 px.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        // Uptime modulo 1200 ms is scaled to degrees, so 300 ms into a cycle gives a start angle
        // of 90°.
        float start = SystemClock.uptimeMillis() % 1200 * 360f / 1200;
        canvas.drawArc(bounds, start, 270, false, paint);
        // Once the view is hidden, frames stop being requested; drawing the view again restarts
        // the loop.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
