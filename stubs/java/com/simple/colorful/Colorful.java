// Stand-in for Colorful (not served by any registry): on setTheme, applies the theme and sets each named view's background or text colour from the theme attribute given for it.
package com.simple.colorful;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Colorful {
    private final Builder mBuilder;

    private Colorful(Builder builder) {
        mBuilder = builder;
    }

    public void setTheme(int themeId) {
        Activity activity = mBuilder.mActivity;
        activity.setTheme(themeId);
        TypedValue value = new TypedValue();
        for (Setter setter : mBuilder.mSetters) {
            View view = setter.root != null ? setter.root.findViewById(setter.viewId) : activity.findViewById(setter.viewId);
            if (view == null || !activity.getTheme().resolveAttribute(setter.attr, value, true)) {
                continue;
            }
            int color = value.resourceId != 0 ? activity.getResources().getColor(value.resourceId, activity.getTheme()) : value.data;
            if (setter.text) {
                ((TextView) view).setTextColor(color);
            } else {
                view.setBackgroundColor(color);
            }
        }
    }

    private static class Setter {
        final int viewId, attr;
        final boolean text;
        final View root;

        Setter(int viewId, int attr, boolean text, View root) {
            this.viewId = viewId;
            this.attr = attr;
            this.text = text;
            this.root = root;
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private final List<Setter> mSetters = new ArrayList<Setter>();

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder backgroundColor(int viewId, int attr) {
            return backgroundColor(viewId, attr, null);
        }

        public Builder backgroundColor(int viewId, int attr, View root) {
            mSetters.add(new Setter(viewId, attr, false, root));
            return this;
        }

        public Builder textColor(int viewId, int attr) {
            return textColor(viewId, attr, null);
        }

        public Builder textColor(int viewId, int attr, View root) {
            mSetters.add(new Setter(viewId, attr, true, root));
            return this;
        }

        public Colorful create() {
            return new Colorful(this);
        }
    }
}
