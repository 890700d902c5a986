package com.cysania.iq.cliwer.utils;

/**
 * Masks personal data for display.
 */
public class DesensitizationUtils {

    /** "abcdef@mail.com" becomes "ab****@mail.com"; text without "@" comes back unchanged. */
    public static String email(String email) {
        if (email == null) {
            return "";
        }
        int at = email.indexOf('@');
        if (at < 0) {
            return email;
        }
        int keep = Math.min(2, at);
        StringBuilder sb = new StringBuilder(email.substring(0, keep));
        for (int i = keep; i < at; i++) {
            sb.append('*');
        }
        return sb.append(email.substring(at)).toString();
    }
}
