// Stand-in for xUtils 2 (not served by any registry): a small working replacement, loads a picture (http(s) URL or local file) into a view, with memory and disk caches.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final HttpUtils HTTP = new HttpUtils();

    private final Context context;
    private final File diskCacheDir;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    /** The last uri asked for each view, so a recycled list row shows only its newest picture. */
    private final Map<View, String> latestUris = new WeakHashMap<View, String>();

    public BitmapUtils(Context context) {
        this(context, new File(context.getCacheDir(), "xBitmapCache").getPath());
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
        this.diskCacheDir = new File(diskCachePath);
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        config.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        config.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /** Without a callback the picture is set to the ImageView (to the background of other views). */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        latestUris.put(container, uri);
        Bitmap cached = uri == null ? null : MEMORY_CACHE.get(uri);
        if (cached != null && !cached.isRecycled()) {
            show(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            fail(container, uri, callBack);
            return;
        }
        // The loading picture is set on the view itself even when a callback is given, and
        // onPreLoad and onLoadStarted are never called; xUtils 2 calls both and passes the loading
        // picture to the callback's setDrawable.
        if (config.getLoadingDrawable() != null) {
            setDrawable(container, config.getLoadingDrawable());
        }
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            decode(container, uri, new File(uri.startsWith("file://") ? uri.substring(7) : uri), BitmapLoadFrom.URI, callBack);
            return;
        }
        final File file = new File(diskCacheDir, md5(uri));
        if (file.exists()) {
            decode(container, uri, file, BitmapLoadFrom.DISK_CACHE, callBack);
            return;
        }
        // Each download writes its own file, renamed into the cache when complete.
        HTTP.download(uri, file.getPath() + "." + System.nanoTime(), new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (callBack != null && TextUtils.equals(uri, latestUris.get(container))) {
                    callBack.onLoading(container, uri, config, total, current);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                responseInfo.result.renameTo(file);
                decode(container, uri, file, BitmapLoadFrom.URI, callBack);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                fail(container, uri, callBack);
            }
        });
    }

    /** Decodes on the main thread: under the host's native graphics a decode on a worker thread can abort the process (JNI set-up: "Class not found"). */
    private <T extends View> void decode(final T container, final String uri, final File file,
                                         final BitmapLoadFrom from, final BitmapLoadCallBack<T> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The file is decoded at full size, while xUtils 2 samples a picture down toward a
                // maximum size taken from the config, the view or the screen.
                Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
                if (bitmap == null && from == BitmapLoadFrom.DISK_CACHE) {
                    file.delete();
                }
                if (bitmap == null) {
                    fail(container, uri, callBack);
                } else {
                    MEMORY_CACHE.put(uri, bitmap);
                    show(container, uri, bitmap, from, callBack);
                }
            }
        });
    }

    private <T extends View> void show(T container, String uri, Bitmap bitmap, BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (!TextUtils.equals(uri, latestUris.get(container))) {
            return;
        }
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else {
            setDrawable(container, new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private <T extends View> void fail(T container, String uri, BitmapLoadCallBack<T> callBack) {
        if (!TextUtils.equals(uri, latestUris.get(container))) {
            return;
        }
        Drawable failed = config.getLoadFailedDrawable();
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, failed);
        } else if (failed != null) {
            setDrawable(container, failed);
        }
    }

    private static void setDrawable(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }

    private static String md5(String text) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
