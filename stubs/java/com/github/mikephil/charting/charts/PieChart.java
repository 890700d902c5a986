// Stand-in for MPAndroidChart (not served by any registry): a pie that draws its slices, hole, centre text, values and legend; a tap moves a slice out.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * Draws the pie in one pass. The legend is laid out first and shrinks the box left for the pie.
 * With a hole, the slices are stroked arcs on a ring; without one they are filled wedges. Then
 * come the see-through circle, the hole, the centre text, and the values at each slice's middle
 * angle. drawChart stores the centre and radii that onTouchEvent reads to turn a tap into a slice
 * index, so a tap before the first draw is tested against zeroes.
 */
public class PieChart extends Chart<PieData> {
    private final float[] mExtraOffsets = new float[4];
    private final RectF mOval = new RectF();
    private boolean mUsePercentValues, mDrawHole = true, mHoleTransparent, mDrawCenterText = true, mHighlightPerTap = true;
    private String mCenterText;
    private Typeface mCenterTextTypeface;
    private int mCenterTextColor = Color.BLACK, mTransparentCircleColor = Color.WHITE, mTransparentCircleAlpha = 100;
    private float mHoleRadius = 50f, mTransparentCircleRadius = 55f, mRotationAngle = 270f;
    private int mHighlighted = -1;
    private float mCenterX, mCenterY, mRadius, mInnerRadius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColorTransparent(boolean transparent) {
        mHoleTransparent = transparent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    // The pie is not turned by touch here, so rotation and its friction have nothing to act on.
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    // Only clearing (null) is asked for: no slice stays moved out.
    public void highlightValues(Object[] highlights) {
        // Any array, not only null, clears the highlight in this stub, while the library
        // highlights the entries a non-null array names.
        mHighlighted = -1;
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        List<String> labels = mData.getXVals();
        float total = 0;
        for (Entry e : entries) {
            total += e.getVal();
        }
        float left = getPaddingLeft() + dp(mExtraOffsets[0]), top = getPaddingTop() + dp(mExtraOffsets[1]);
        float right = getWidth() - getPaddingRight() - dp(mExtraOffsets[2]);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]);
        // Legend: one coloured square and label per slice, to the right or under the pie.
        float line = dp(14), form = dp(8);
        if (mLegend.isEnabled()) {
            mPaint.setTextSize(dp(9));
            mPaint.setTypeface(mLegend.getTypeface());
            mPaint.setTextAlign(Paint.Align.LEFT);
            float width = 0;
            for (int i = 0; i < entries.size(); i++) {
                width = Math.max(width, mPaint.measureText(label(labels, i)));
            }
            boolean atRight = mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER;
            float x = atRight ? right - width - form - dp(5) : left;
            float y = atRight ? (top + bottom - line * entries.size()) / 2 : bottom - line * entries.size();
            for (int i = 0; i < entries.size(); i++, y += line) {
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(x, y + (line - form) / 2, x + form, y + (line + form) / 2, mPaint);
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(label(labels, i), x + form + dp(5), y + line * 0.75f, mPaint);
            }
            if (atRight) {
                right = x - dp(6);
            } else {
                bottom -= line * entries.size();
            }
        }
        float shift = dp(set.getSelectionShift());
        mCenterX = (left + right) / 2;
        mCenterY = (top + bottom) / 2;
        mRadius = Math.max(0, Math.min(right - left, bottom - top) / 2 - shift);
        mInnerRadius = mDrawHole ? mRadius * mHoleRadius / 100f : 0;
        float ringRadius = (mRadius + mInnerRadius) / 2, textRadius = mDrawHole ? ringRadius : mRadius * 0.7f;
        float[] middles = new float[entries.size()];
        float angle = mRotationAngle;
        mPaint.setStyle(mDrawHole ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaint.setStrokeWidth(mRadius - mInnerRadius);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0 ? 0 : entries.get(i).getVal() / total * 360f * mPhase;
            double middle = Math.toRadians(angle + sweep / 2);
            middles[i] = (float) middle;
            float out = i == mHighlighted ? shift : 0;
            float cx = mCenterX + (float) Math.cos(middle) * out, cy = mCenterY + (float) Math.sin(middle) * out;
            float r = mDrawHole ? ringRadius : mRadius;
            mOval.set(cx - r, cy - r, cx + r, cy + r);
            mPaint.setColor(set.getColor(i));
            float space = Math.min(set.getSliceSpace(), sweep / 2);
            canvas.drawArc(mOval, angle + space / 2, sweep - space, !mDrawHole, mPaint);
            angle += sweep;
        }
        if (mDrawHole && mTransparentCircleRadius > mHoleRadius) {
            float outer = mRadius * mTransparentCircleRadius / 100f;
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            mPaint.setStrokeWidth(outer - mInnerRadius);
            canvas.drawCircle(mCenterX, mCenterY, (outer + mInnerRadius) / 2, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawHole && !mHoleTransparent) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mCenterX, mCenterY, mInnerRadius, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mDrawHole && mDrawCenterText && mCenterText != null) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTypeface(mCenterTextTypeface);
            mPaint.setTextSize(dp(12));
            canvas.drawText(mCenterText, mCenterX, mCenterY + dp(4), mPaint);
        }
        if (mData.isDrawValuesEnabled()) {
            mPaint.setColor(mData.getValueTextColor());
            mPaint.setTypeface(mData.getValueTypeface());
            mPaint.setTextSize(dp(mData.getValueTextSize()));
            for (int i = 0; i < entries.size(); i++) {
                float value = entries.get(i).getVal();
                String text = mData.formatValue(mUsePercentValues && total != 0 ? value / total * 100f : value);
                canvas.drawText(text, mCenterX + (float) Math.cos(middles[i]) * textRadius,
                        mCenterY + (float) Math.sin(middles[i]) * textRadius, mPaint);
            }
        }
    }

    private static String label(List<String> labels, int i) {
        return labels != null && i < labels.size() && labels.get(i) != null ? labels.get(i) : "";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !mHighlightPerTap || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mCenterX, dy = event.getY() - mCenterY;
            double distance = Math.sqrt(dx * dx + dy * dy);
            int index = -1;
            if (distance >= mInnerRadius && distance <= mRadius) {
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
                angle = (angle % 360 + 360) % 360;
                List<Entry> entries = mData.getDataSet().getYVals();
                float total = 0, start = 0;
                for (Entry e : entries) {
                    total += e.getVal();
                }
                for (int i = 0; i < entries.size() && total > 0; i++) {
                    start += entries.get(i).getVal() / total * 360f;
                    if (angle < start) {
                        index = i;
                        break;
                    }
                }
            }
            mHighlighted = index == mHighlighted ? -1 : index;
            invalidate();
            performClick();
        }
        return true;
    }
}
