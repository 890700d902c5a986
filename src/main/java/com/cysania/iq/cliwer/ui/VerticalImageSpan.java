/*
 * Draws an ImageSpan's drawable centred vertically on the middle of the text's ascent-to-descent
 * range.
 */
package com.cysania.iq.cliwer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The text's middle is y plus half of ascent plus descent, and ascent is negative. With y
        // = 100, ascent = -40, descent = 10 and a 30 px tall drawable: (110 + 60) / 2 - 15 = 70,
        // so the drawable covers 70 to 100 and its centre sits at 85.
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save and restore keep the translation from affecting anything drawn after this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
