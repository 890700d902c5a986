package com.cysania.iq.cliwer.utils;

import com.cysania.iq.cliwer.cookie.MyCookieStore;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.net.XUtilsHelper;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.net.URI;

/**
 * The session id (PHPSESSID): kept in preferences (the text "null" when logged out) and in the
 * shared HTTP client's cookie store.
 */
public class ChangeAccountUtils {

    public static String getSharedPrePHPSESSID() {
        return SharedPreUtils.getString("PHPSESSID", "null");
    }

    public static void setSharedPrePHPSESSID(String sessionId) {
        SharedPreUtils.putString("PHPSESSID", sessionId);
    }

    private static CookieStore getCookieStore() {
        return ((DefaultHttpClient) XUtilsHelper.getHttpUtils().getHttpClient()).getCookieStore();
    }

    /** The PHPSESSID the HTTP client holds, or "null" when it holds none. */
    public static String getHttpClientCookie() {
        String sessionId = "null";
        for (Cookie cookie : getCookieStore().getCookies()) {
            if ("PHPSESSID".equals(cookie.getName())) {
                sessionId = cookie.getValue();
            }
        }
        MyCookieStore.PHPSESSID = sessionId;
        return sessionId;
    }

    /** Puts the session id into the HTTP client as a host-only PHPSESSID cookie for the site's host. */
    public static void setHttpClientCookie(String sessionId) {
        BasicClientCookie cookie = new BasicClientCookie("PHPSESSID", sessionId);
        cookie.setDomain(URI.create(GlobalConstants.SERVER_URL).getHost());
        cookie.setPath("/");
        CookieStore store = getCookieStore();
        store.addCookie(cookie);
        MyCookieStore.cookieStore = store;
        MyCookieStore.PHPSESSID = sessionId;
    }
}
