/*
 * Makes sure a non-empty university.db exists in the app's files dir, copying it from assets
 * through a temporary file when it is absent.
 */
package com.cysania.iq.cliwer.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DataBaseUtils {

    /** Copies the university list database from assets to files/university.db once. */
    public static void copyUniversityDB() {
        Context context = UIUtils.getContext();
        File file = new File(context.getFilesDir(), "university.db");
        // An empty file counts as missing and is copied over.
        if (file.exists() && file.length() > 0) {
            return;
        }
        // Copying to a temp file and renaming it afterwards means university.db never holds a
        // half-written copy; a failed copy returns before the rename.
        File tmp = new File(context.getFilesDir(), "university.db.tmp");
        try (InputStream in = context.getAssets().open("university.db");
             FileOutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        tmp.renameTo(file);
    }
}
