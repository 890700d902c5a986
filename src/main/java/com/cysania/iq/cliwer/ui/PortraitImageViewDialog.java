/*
 * Shows one picture from a URL full screen in a zoomable PhotoView, with a progress circle until
 * the shared default loader finishes. The close and save gestures come from
 * ImageViewDialog.tapToCloseAndSave. Saving hands imgUrl as given to AllRequestUtils.Down, while
 * the display loads the addHttps form of the same URL.
 */
package com.cysania.iq.cliwer.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Full-screen dialog with one picture from the net (a portrait or a question picture), zoomable.
 * A tap closes it; the save icon or a long press saves the picture.
 */
public class PortraitImageViewDialog extends Dialog {
    private final String imgUrl;

    public PortraitImageViewDialog(Context context, String imgUrl) {
        super(context, R.style.ImageViewDialogStyle);
        this.imgUrl = imgUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_browse_pic);
        final CircularProgressView progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        final PhotoView photoView = (PhotoView) findViewById(R.id.iv_show_pic);
        // Zoom is switched on before any picture is set, so each picture passes through
        // PhotoView.setImageDrawable with the attacher present and updates it.
        photoView.enable();
        // This wiring needs the content view in place, because it looks up the save icon in this
        // dialog.
        ImageViewDialog.tapToCloseAndSave(this, getContext(), photoView, new Runnable() {
            @Override
            public void run() {
                AllRequestUtils.Down(imgUrl);
            }
        });
        BitmapHelper.getBitmapUtilsDefault().display(photoView, URLUtils.addHttps(imgUrl), new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                // With a custom callback the picture is set here by hand; in both outcomes the
                // progress circle is hidden first.
                progressView.setVisibility(View.GONE);
                photoView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View view, String uri, Drawable drawable) {
                progressView.setVisibility(View.GONE);
                photoView.setImageDrawable(drawable);
                UIUtils.showToast(getContext().getString(R.string.str_608));
            }
        });
    }
}
