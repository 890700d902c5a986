// Stand-in for MPAndroidChart (not served by any registry): a line chart that draws each data set as a (cubic) line with its fill and points, and its left axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;

import java.util.List;

public class LineChart extends Chart<LineData> implements LineDataProvider {
    private final float[] mViewPortOffsets = new float[4];
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private final Path mPath = new Path();
    private boolean mDrawGridBackground = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets[0] = left;
        mViewPortOffsets[1] = top;
        mViewPortOffsets[2] = right;
        mViewPortOffsets[3] = bottom;
    }

    // The chart is drawn whole and is not dragged or scaled by touch here.
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    // The x axis draws no labels here, so its settings change nothing drawn.
    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    // Only the left axis is drawn here.
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float left = mViewPortOffsets[0], top = mViewPortOffsets[1];
        float right = getWidth() - mViewPortOffsets[2], bottom = getHeight() - mViewPortOffsets[3];
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (mAxisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0, min);
            max = Math.max(0, max);
        }
        float range = max - min == 0 ? 1 : max - min;
        min -= range * 0.1f;
        max += range * 0.1f;
        range = max - min;
        int count = Math.max(2, mData.getXVals() == null ? 0 : mData.getXVals().size());
        float step = (right - left) / (count - 1);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            // The phase only cuts how many points are drawn. MPAndroidChart's y phase would also
            // grow each value up from the bottom, which doesn't happen here.
            int n = Math.round(entries.size() * mPhase);
            if (n == 0) {
                continue;
            }
            float[] x = new float[n], y = new float[n];
            for (int i = 0; i < n; i++) {
                x[i] = left + entries.get(i).getXIndex() * step;
                y[i] = bottom - (entries.get(i).getVal() - min) / range * (bottom - top);
            }
            mPath.reset();
            mPath.moveTo(x[0], y[0]);
            float k = set.getCubicIntensity();
            for (int i = 1; i < n; i++) {
                if (set.isDrawCubicEnabled()) {
                    int before = Math.max(i - 2, 0), after = Math.min(i + 1, n - 1);
                    mPath.cubicTo(x[i - 1] + (x[i] - x[before]) * k, y[i - 1] + (y[i] - y[before]) * k,
                            x[i] - (x[after] - x[i - 1]) * k, y[i] - (y[after] - y[i - 1]) * k, x[i], y[i]);
                } else {
                    mPath.lineTo(x[i], y[i]);
                }
            }
            // A fill is drawn under every set, whatever the set's settings. MPAndroidChart draws a
            // fill only for sets with filled drawing enabled. Without a fill formatter, the fill
            // reaches down to the padded minimum, which is the bottom edge.
            float fillValue = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : min;
            float fillY = Math.max(top, Math.min(bottom, bottom - (fillValue - min) / range * (bottom - top)));
            Path fill = new Path(mPath);
            fill.lineTo(x[n - 1], fillY);
            fill.lineTo(x[0], fillY);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColorWithAlpha());
            canvas.drawPath(fill, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(mPath, mPaint);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                for (int i = 0; i < n; i++) {
                    canvas.drawCircle(x[i], y[i], dp(set.getCircleSize()) / 2, mPaint);
                }
            }
        }
        if (mAxisLeft.isEnabled()) {
            boolean inside = mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setTextSize(dp(10));
            mPaint.setTypeface(mAxisLeft.getTypeface());
            mPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            int labels = Math.max(2, mAxisLeft.getLabelCount());
            for (int i = 0; i < labels; i++) {
                float value = min + range * i / (labels - 1), y = bottom - (bottom - top) * i / (labels - 1);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.GRAY);
                    canvas.drawLine(left, y, right, y, mPaint);
                }
                mPaint.setColor(mAxisLeft.getTextColor());
                // Labels are always rounded to whole numbers here. MPAndroidChart's default
                // formatter shows as many decimals as the label spacing needs.
                canvas.drawText(String.valueOf(Math.round(value)), inside ? left + dp(4) : left - dp(4), y - dp(2), mPaint);
            }
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
    }
}
