/*
 * Draws a column of 28 index letters and maps the height of a touch to one of them. onDraw splits
 * the view height into equal cells and highlights the chosen cell. onTouchEvent turns the touch y
 * into a cell index and tells the listener and the overlay TextView only when that index changes.
 * On release it clears the choice, the background and the overlay.
 */
package com.cysania.iq.cliwer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;

/**
 * Letter index beside a sorted list ("@", A to Z, "#", the sections of PinyinComparator). Touching
 * or sliding over a letter reports it to the listener and shows it in the overlay TextView.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"@", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        // The text has to fit both the cell height and the bar width: a 560-pixel-high bar has
        // 20-pixel cells and text of at most 16 pixels.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.6f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? getResources().getColor(R.color.app_title) : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            // Subtracting half of ascent plus descent centres each letter vertically, so letter i
            // sits around cell * i + cell / 2.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        setBackgroundColor(0x22000000);
        // The y fraction scales to a cell: y 45 on a 560-pixel bar gives 2.25, so index 2, "B". A
        // touch a little above the top, y -10, gives -0.5, which truncates toward zero to 0, "@".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
