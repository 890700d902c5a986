// Stand-in for xUtils 2 (not served by any registry): a small working replacement, one request run on a worker thread, its callbacks posted to the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpHandler<T> implements Runnable {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpClient client;
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;

    /** target: the file a download is written to, null to read the reply as text. */
    public HttpHandler(HttpClient client, HttpRequest.HttpMethod method, String url, RequestParams params,
                       File target, RequestCallBack<T> callBack) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.callBack = callBack;
    }

    /** As in xUtils 2, a request is never paused, so there is nothing to resume. */
    public void resume() {
    }

    /** Stops a download and delivers no further callback. */
    public void cancel() {
        // Only sets a flag, unlike xUtils 2, where cancel also aborts the running request and
        // calls onCancelled. Here a text request runs to its end, and any callback that has not
        // run yet is dropped, even one already posted. A download stops at its next read and its
        // file is deleted.
        cancelled = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        try {
            HttpRequest request = new HttpRequest(method, url);
            request.setRequestParams(params);
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();
            HttpEntity entity = response.getEntity();
            if (status.getStatusCode() >= 300) {
                EntityUtils.consume(entity);
                throw new HttpException(status.getStatusCode(), status.getReasonPhrase());
            }
            Object result = target != null ? save(entity) : entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            final ResponseInfo<T> info = new ResponseInfo<T>(status.getStatusCode(), (T) result);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (final Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, e.getMessage());
                }
            });
        }
    }

    private File save(HttpEntity entity) throws IOException {
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        final long total = entity == null ? 0 : entity.getContentLength();
        long current = 0;
        long lastReport = 0;
        InputStream in = entity == null ? null : entity.getContent();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while (!cancelled && in != null && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (total > 0 && (now - lastReport >= 200 || current == total)) {
                    lastReport = now;
                    final long done = current;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, done, false);
                        }
                    });
                }
            }
            if (cancelled) {
                target.delete();
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        } finally {
            out.close();
            if (in != null) {
                in.close();
            }
        }
        return target;
    }

    private void post(final Runnable runnable) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        runnable.run();
                    }
                }
            });
        }
    }
}
