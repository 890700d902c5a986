package com.cysania.iq.cliwer.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyViewUtils {

    /** Detaches the view from its parent so it can be added elsewhere. */
    public static void removeParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Whether each of the count blanks, six to a row in row and the rest in rowEx, has text. */
    public static boolean allSpacesFilled(ViewGroup row, ViewGroup rowEx, int count) {
        for (int j = 0; j < count; j++) {
            TextView space = (TextView) (j < 6 ? row.getChildAt(j) : rowEx.getChildAt(j - 6));
            if (TextUtils.isEmpty(space.getText())) {
                return false;
            }
        }
        return true;
    }
}
