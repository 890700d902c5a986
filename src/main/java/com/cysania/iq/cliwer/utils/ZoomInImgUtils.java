/*
 * Makes the pictures inside a TextView's spanned text tappable. It copies the text into a
 * SpannableStringBuilder, collects each ImageSpan's source completed by URLUtils.addHttps, and
 * lays a ClickableSpan over the same range as each picture.
 */
package com.cysania.iq.cliwer.utils;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.cysania.iq.cliwer.activities.BrowsePicActivity;

import java.util.ArrayList;

public class ZoomInImgUtils {

    /**
     * Makes each picture in the TextView's HTML text tappable: a tap opens BrowsePicActivity
     * with the text's pictures, the tapped one first.
     */
    public static void zoomIn(final Activity activity, TextView textView) {
        // Plain text has no ImageSpans, so there is nothing to make tappable.
        if (!(textView.getText() instanceof Spanned)) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        if (images.length == 0) {
            return;
        }
        final ArrayList<String> urls = new ArrayList<String>();
        for (ImageSpan image : images) {
            urls.add(URLUtils.addHttps(image.getSource()));
        }
        for (int i = 0; i < images.length; i++) {
            final int index = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Rotates the list so the tapped picture comes first and order is kept: with
                    // three pictures and a tap on index 1, the list is urls 1, 2, 0.
                    ArrayList<String> list = new ArrayList<String>(urls.subList(index, urls.size()));
                    list.addAll(urls.subList(0, index));
                    BrowsePicActivity.StartActivity(activity, list);
                }
            }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
