package com.cysania.current.problem;

import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

public class ProblemUtils {

    /** The whole asset file as text in the given charset, or null when it cannot be read. */
    public static String readDataFromAsset(String fileName, String charset) {
        try {
            return CacheUtils.readAll(UIUtils.getContext().getAssets().open(fileName), charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
