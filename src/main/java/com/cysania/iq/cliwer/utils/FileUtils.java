package com.cysania.iq.cliwer.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Folders for downloaded pictures and cached files: on external storage when mounted, else in
 * the app's cache dir.
 */
public class FileUtils {

    public static boolean isSDAvailabel() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File dir(String name) {
        File dir = isSDAvailabel()
                ? new File(Environment.getExternalStorageDirectory(), "QuizData" + File.separator + name)
                : new File(UIUtils.getContext().getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static File getIconDir() {
        return dir("icon");
    }

    public static File getCacheDir() {
        return dir("cache");
    }

    /** Closes c, if there is one; a failure to close is only logged. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
