package com.cysania.iq.cliwer.utils;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 digests, used for cache keys, file names and change checks.
 */
public class Md5Utils {

    /** MD5 of the UTF-8 text; null gives "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return MCrypt.bytesToHex(digest);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** MD5 of the two texts joined. */
    public static String encode(String first, String second) {
        return encode(first + second);
    }
}
