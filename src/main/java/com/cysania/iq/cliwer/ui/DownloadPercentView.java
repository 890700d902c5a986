/*
 * Each draw paints a translucent full ring, then either a cross for status 1 or, for any other
 * status, a progress arc and its percentage in the centre. The setters only store the value and
 * invalidate.
 */
package com.cysania.iq.cliwer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cysania.iq.cliwer.R;

/**
 * Round download indicator over a picture: while loading (status 3) a ring fills with the
 * percentage shown in its middle; a failed download (status 1) shows a cross.
 */
public class DownloadPercentView extends View {
    private static final int STATUS_FAILED = 1;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The progress colour is read once here; the ring paint switches between it and the
     * translucent colour on each draw.
     */
    private final int progressColor;
    private int status;
    private int progress;

    public DownloadPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        progressColor = getResources().getColor(R.color.app_title);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring is 4 dp thick; onDraw insets by half of that so it stays inside the square.
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0–100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        bounds.set(cx - size / 2 + inset, cy - size / 2 + inset, cx + size / 2 - inset, cy + size / 2 - inset);
        // This is the background ring in black at 0x66 alpha; it is drawn whatever the status.
        ringPaint.setColor(0x66000000);
        canvas.drawOval(bounds, ringPaint);
        String text;
        if (status == STATUS_FAILED) {
            text = "×";
        } else {
            ringPaint.setColor(progressColor);
            // The arc starts at 12 o'clock (-90°) and sweeps 3.6° per percent, so 25 draws a
            // quarter circle.
            canvas.drawArc(bounds, -90, progress * 3.6f, false, ringPaint);
            text = progress + "%";
        }
        // Subtracting half of descent plus ascent centres the text vertically on cy, since ascent
        // is negative.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
