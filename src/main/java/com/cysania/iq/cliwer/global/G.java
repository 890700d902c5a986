package com.cysania.iq.cliwer.global;

/**
 * The signed-in user's e-mail, set by MainActivity; per-user cache files are keyed by it.
 */
public class G {
    public static String userEmail;
}
