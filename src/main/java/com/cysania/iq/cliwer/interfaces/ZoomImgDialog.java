/*
 * Two callbacks: praise gets an ImageView and a TextView, and share takes no arguments.
 */
package com.cysania.iq.cliwer.interfaces;

import android.widget.ImageView;
import android.widget.TextView;

public interface ZoomImgDialog {
    void praise(ImageView ivPraise, TextView tvPraiseNum);

    void share();
}
