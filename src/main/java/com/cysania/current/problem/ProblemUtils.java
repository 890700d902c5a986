package com.cysania.current.problem;

import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ProblemUtils {

    /** The whole asset file as text in the given charset, or null when it cannot be read. */
    public static String readDataFromAsset(String fileName, String charset) {
        try {
            InputStream in = UIUtils.getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString(charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
