/*
 * Each call fetches the preferences anew through the application context, so the helpers work from
 * any component without setup. Writes use apply, which updates the in-memory values at once and
 * saves to disk in the background. Lists are stored as JSON array text under their key.
 */
package com.cysania.iq.cliwer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings kept in the single preferences file "config".
 */
public class SharedPreUtils {

    private static SharedPreferences getSp() {
        return UIUtils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    /** True once MainActivity has been reached (it writes "isSplash"). */
    public static boolean getIsSplash() {
        return getBoolean("isSplash", false);
    }

    /**
     * Night mode counts as off until "toggleViewNight" is written.
     */
    public static boolean getNightMode() {
        return getBoolean("toggleViewNight", false);
    }

    public static void putAppStartTime(long time) {
        getSp().edit().putLong("appStartTime", time).apply();
    }

    /** The stored list, or null when none is stored. */
    public static ArrayList<String> getArray(String key) {
        // A missing key gives null here and skips parsing.
        String json = getString(key, null);
        List<String> list = json == null ? null : JSON.parseArray(json, String.class);
        // The parsed list is copied into an ArrayList so callers get the declared type.
        return list == null ? null : new ArrayList<String>(list);
    }

    public static void setArray(ArrayList<String> list, String key) {
        putString(key, JSON.toJSONString(list));
    }

    /**
     * After removal, getArray on this key returns null again.
     */
    public static void clearArray(String key) {
        getSp().edit().remove(key).apply();
    }
}
