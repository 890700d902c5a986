/*
 * Html calls getDrawable for each img source; the cache file is named by the MD5 of the
 * https-completed address, so a file downloaded earlier is found on the next render. The static
 * set of addresses in flight is shared by every instance, so a picture used by several TextViews
 * is fetched once and only the first requester's handler is told.
 */
package com.cysania.iq.cliwer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads the pictures of HTML shown in a TextView, at most width pixels wide. A picture already
 * on disk is drawn at once; otherwise a placeholder is drawn and the picture downloaded. When it
 * arrives the handler gets what=0 with obj = the HTML and what=1 with the HTML under "context",
 * so the host can render the text again.
 */
public class MyImageGetter implements Html.ImageGetter {

    private static final Set<String> LOADING = Collections.synchronizedSet(new HashSet<String>());

    private final TextView textView;
    private final int width;
    private final String html;
    private final Handler handler;

    public MyImageGetter(TextView textView, int width, String html, Handler handler) {
        this.textView = textView;
        this.width = width;
        this.html = html;
        this.handler = handler;
    }

    @Override
    public Drawable getDrawable(String source) {
        final String url = URLUtils.addHttps(source);
        File file = new File(FileUtils.getCacheDir(), Md5Utils.encode(url));
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            // Pictures are scaled by screen density, so at density 2 a 100x50 file becomes 200x100
            // pixels before the width cap.
            float density = textView.getResources().getDisplayMetrics().density;
            return bounded(new BitmapDrawable(textView.getResources(), bitmap),
                    (int) (bitmap.getWidth() * density), (int) (bitmap.getHeight() * density));
        }
        // add is false while the same address is already downloading; the caller then just gets
        // the placeholder.
        if (LOADING.add(url)) {
            XUtilsHelper.getHttpUtils().download(url, file.getAbsolutePath(), new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Removed before notifying, so the re-render finds the file on disk instead of
                    // a pending entry.
                    LOADING.remove(url);
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(0, html));
                        Message message = handler.obtainMessage(1);
                        Bundle data = new Bundle();
                        data.putString("context", html);
                        message.setData(data);
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Removing the address on failure lets a later render try the download again.
                    LOADING.remove(url);
                }
            });
        }
        Drawable loading = UIUtils.getDrawable(R.drawable.img_loading);
        return bounded(loading, loading.getIntrinsicWidth(), loading.getIntrinsicHeight());
    }

    private Drawable bounded(Drawable drawable, int w, int h) {
        if (w > width && w > 0) {
            // Too-wide pictures shrink to width, keeping the ratio: with width 300, a 600x400
            // picture becomes 300x200.
            h = h * width / w;
            w = width;
        }
        // Drawables without an intrinsic size report -1, clamped here to empty bounds.
        drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        return drawable;
    }
}
