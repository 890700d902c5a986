// Stand-in for MPAndroidChart (not served by any registry): the y axis settings the line chart reads when it draws its axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends ComponentBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private int mLabelCount = 6;
    private boolean mStartAtZero = true, mDrawGridLines = true;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int mAxisLineColor = Color.GRAY;

    // Exactly labelCount labels are drawn, which also satisfies an unforced count.
    public void setLabelCount(int labelCount, boolean force) {
        mLabelCount = labelCount;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }
}
