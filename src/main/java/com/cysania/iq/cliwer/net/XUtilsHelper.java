package com.cysania.iq.cliwer.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.cysania.iq.cliwer.cookie.MyCookieStore;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.ReLoginSuccess;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.utils.MCrypt;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP for the whole app through one shared HttpUtils. Its cookie store is the one in
 * MyCookieStore, so the session cookie (PHPSESSID) set at login, or put in by
 * ChangeAccountUtils, goes with every later request until MyCookieStore.cookieStore is cleared;
 * MyCookieStore.PHPSESSID follows the store. Callbacks run on the main thread; a failure gives
 * the ErrorResult the message (the HTTP reason, e.g. "Not Found"), or shows a toast when the
 * caller gave a Context but no ErrorResult.
 */
public class XUtilsHelper {

    private static HttpUtils mHttpUtils;
    private static final Pattern SRC = Pattern.compile("(src\\s*=\\s*[\"'])([^\"']*)([\"'])");

    /** The shared HttpUtils, always on MyCookieStore's store (a new, empty one when it has none). */
    public static synchronized HttpUtils getHttpUtils() {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
        }
        if (MyCookieStore.cookieStore == null) {
            MyCookieStore.cookieStore = new BasicCookieStore();
            MyCookieStore.PHPSESSID = null;
        }
        if (((DefaultHttpClient) mHttpUtils.getHttpClient()).getCookieStore() != MyCookieStore.cookieStore) {
            mHttpUtils.configCookieStore(MyCookieStore.cookieStore);
        }
        return mHttpUtils;
    }

    /** Drops the shared HttpUtils; the next request builds a new one (on MyCookieStore's store). */
    public static synchronized void setmHttpUtilsNull() {
        mHttpUtils = null;
    }

    /** Removes the quiz answer cookies ("quiz_answer[...]") and keeps the others. */
    public static void clearQuizCookie() {
        CookieStore store = ((DefaultHttpClient) getHttpUtils().getHttpClient()).getCookieStore();
        List<Cookie> keep = new ArrayList<Cookie>();
        for (Cookie cookie : store.getCookies()) {
            if (!cookie.getName().startsWith("quiz_answer")) {
                keep.add(cookie);
            }
        }
        store.clear();
        for (Cookie cookie : keep) {
            store.addCookie(cookie);
        }
    }

    public static void get(Context context, String url, SuccessResult success) {
        send(context, HttpMethod.GET, url, null, success, null);
    }

    public static void get(Context context, String url, SuccessResult success, ErrorResult error) {
        send(context, HttpMethod.GET, url, null, success, error);
    }

    public static void sendGet(String url, SuccessResult success, ErrorResult error) {
        send(null, HttpMethod.GET, url, null, success, error);
    }

    public static void post(Context context, String url, RequestParams params, SuccessResult success) {
        send(context, HttpMethod.POST, url, params, success, null);
    }

    public static void post(Context context, String url, RequestParams params, SuccessResult success,
                            ErrorResult error) {
        send(context, HttpMethod.POST, url, params, success, error);
    }

    public static void post(String url, RequestParams params, SuccessResult success) {
        send(null, HttpMethod.POST, url, params, success, null);
    }

    public static void post(String url, RequestParams params, SuccessResult success, ErrorResult error) {
        send(null, HttpMethod.POST, url, params, success, error);
    }

    public static void sendPost(String url, RequestParams params, SuccessResult success, ErrorResult error) {
        send(null, HttpMethod.POST, url, params, success, error);
    }

    private static void send(final Context context, HttpMethod method, String url, RequestParams params,
                             final SuccessResult success, final ErrorResult error) {
        getHttpUtils().send(method, url, params == null ? new RequestParams() : params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                rememberSession();
                if (success != null) {
                    success.result(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (error != null) {
                    error.result(msg);
                } else if (context != null) {
                    Toast.makeText(context, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static void rememberSession() {
        for (Cookie cookie : MyCookieStore.cookieStore == null ? new ArrayList<Cookie>()
                : MyCookieStore.cookieStore.getCookies()) {
            if ("PHPSESSID".equals(cookie.getName())) {
                MyCookieStore.PHPSESSID = cookie.getValue();
            }
        }
    }

    /**
     * Signs in again with the saved account after the session ran out: e-mail and the saved
     * (encrypted) password, or the saved QQ / Weibo credentials. onFinish gets the reply, or the
     * error text when the request failed.
     */
    public static void reLogin(final ReLoginSuccess listener) {
        String type = SharedPreUtils.getString("type", "");
        RequestParams params = new RequestParams("utf-8");
        String url;
        if ("".equals(type)) {
            String pwd;
            try {
                pwd = new String(new MCrypt().decrypt(SharedPreUtils.getString("pwd", "")), "UTF-8");
            } catch (Exception e) {
                pwd = "";
            }
            params.addBodyParameter("email", SharedPreUtils.getString("currentUserName", ""));
            params.addBodyParameter("password", pwd);
            params.addBodyParameter("ememberme", "1");
            url = GlobalConstants.LOGIN_URL;
        } else {
            params.addBodyParameter("type", type);
            params.addBodyParameter("uid", SharedPreUtils.getString("uid", ""));
            params.addBodyParameter("access_token", SharedPreUtils.getString("access_token", ""));
            params.addBodyParameter("action", "login");
            url = GlobalConstants.CONNECT_APP_URL;
        }
        SuccessResult done = new SuccessResult() {
            @Override
            public void result(String result) {
                listener.onFinish(result);
            }
        };
        send(null, HttpMethod.POST, url, params, done, new ErrorResult() {
            @Override
            public void result(String error) {
                listener.onFinish(error);
            }
        });
    }

    /**
     * Uploads a picture for a topic or question (multipart: ph_for=topic, imagefile) with the
     * given session id. Blocking, so never on the main thread. Returns the reply
     * ({"state":"success","url":...}), or null when the upload failed.
     */
    public static String uploadTopicImgs(String path, String name, String sessionId) {
        String boundary = "----cliwer" + System.currentTimeMillis();
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(GlobalConstants.IMG_UPLOAD_URL).openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Cookie", "PHPSESSID=" + sessionId);
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(con.getOutputStream());
            out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"ph_for\"\r\n\r\ntopic\r\n");
            out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"imagefile\"; filename=\"");
            out.write(name.getBytes("UTF-8"));
            out.writeBytes("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            copy(new FileInputStream(path), out);
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.close();
            if (con.getResponseCode() >= 300) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            copy(con.getInputStream(), reply);
            return reply.toString("UTF-8").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Makes the site's picture addresses in HTML (every src) or in a single URL absolute, and
     * asks for the size variant ("big", "small"; "" for the original) of uploaded pictures.
     */
    public static String dealCDN(String text, String size) {
        if (text == null) {
            return "";
        }
        if (!SRC.matcher(text).find()) {
            return text.contains("<") || text.trim().contains(" ") ? text : cdnUrl(text.trim(), size);
        }
        Matcher m = SRC.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + cdnUrl(m.group(2), size) + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String cdnUrl(String url, String size) {
        String full = URLUtils.addHttps(url);
        if (!TextUtils.isEmpty(size) && full.contains("/upload/") && !full.matches(".*![a-z]+$")) {
            full = full + "!" + size;
        }
        return full;
    }

    /** One picture URL made absolute ("//host/..." or "/..." on the site). */
    public static String picSingleCDN(String url) {
        return URLUtils.addHttps(url);
    }

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    /** Whether the app with this package name is installed. */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
