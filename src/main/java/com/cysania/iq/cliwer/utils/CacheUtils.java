package com.cysania.iq.cliwer.utils;

import android.content.Context;

import com.cysania.iq.cliwer.global.GlobalConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text caches stored as files in the app's files dir under "cache/", one file per key.
 */
public class CacheUtils {

    private static File file(Context context, String name) {
        File dir = new File(context.getFilesDir(), "cache");
        dir.mkdirs();
        return new File(dir, Md5Utils.encode(name));
    }

    /** The cached text, or null when nothing is cached. */
    public static String read(String fileName, String userId, Context context, String charset) {
        File f = file(context, (userId == null ? GlobalConstants.mCurrentUserId : userId) + "_" + fileName);
        if (!f.exists()) {
            return null;
        }
        try {
            return readAll(new FileInputStream(f), charset);
        } catch (Exception e) {
            return null;
        }
    }

    /** The whole stream as text in the charset; the stream is closed once read. */
    public static String readAll(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString(charset);
    }

    /** Writes data for the user (null: the current user); null data removes the entry. */
    public static void write(String data, String fileName, String userId, Context context, String charset) {
        File f = file(context, (userId == null ? GlobalConstants.mCurrentUserId : userId) + "_" + fileName);
        if (data == null) {
            f.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data.getBytes(charset));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCache(Context context, String key) {
        return read(key, null, context, "UTF-8");
    }

    public static void setCache(Context context, String key, String value) {
        write(value, key, null, context, "UTF-8");
    }

    public static String readData(String key) {
        return getCache(UIUtils.getContext(), key);
    }

    /** With remove true the entry is deleted once read, so it is handed over only once. */
    public static String readData(String key, boolean remove) {
        String data = readData(key);
        if (remove) {
            writeData(null, key);
        }
        return data;
    }

    public static String readData(String user, String key) {
        return read(key, user, UIUtils.getContext(), "UTF-8");
    }

    public static void writeData(String data, String key) {
        setCache(UIUtils.getContext(), key, data);
    }

    public static void writeData(String data, String user, String key) {
        write(data, key, user, UIUtils.getContext(), "UTF-8");
    }
}
