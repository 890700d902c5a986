package com.cysania.iq.cliwer.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;

/**
 * Fills the shared title bar: the title text, and a back button that closes the screen.
 */
public class InitTitleViews {

    public static void initTitle(final Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.tv_title_desc)).setText(title);
        View back = activity.findViewById(R.id.ll_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /** As above, with a drawable (0 for none) on the right of the title. */
    public static void initTitle(Activity activity, String title, int rightDrawableId) {
        initTitle(activity, title);
        ((TextView) activity.findViewById(R.id.tv_title_desc)).setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableId, 0);
    }
}
