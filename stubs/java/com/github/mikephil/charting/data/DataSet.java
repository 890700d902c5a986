// Stand-in for MPAndroidChart (not served by any registry): a list of entries (its label is not drawn here) with the colours they are drawn in.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet {
    private final List<Entry> mYVals;
    private List<Integer> mColors = Collections.singletonList(Color.rgb(140, 234, 255));

    public DataSet(List<Entry> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setColor(int color) {
        mColors = Collections.singletonList(color);
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
