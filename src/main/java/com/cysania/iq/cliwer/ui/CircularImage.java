/*
 * Clips normal ImageView drawing to a centred circle whose diameter is the shorter side. For
 * example, a 200×120 view shows a 120 px circle centred at (100, 60).
 */
package com.cysania.iq.cliwer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to the largest circle that fits the view (portraits).
 */
public class CircularImage extends ImageView {
    private final Path circle = new Path();

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole box, so the circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The path is rebuilt on every draw, so a size change takes effect on the next frame.
        circle.reset();
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore keep the clip to this view's own drawing only.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
