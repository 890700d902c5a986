package com.cysania.iq.cliwer.appswitch;

/**
 * Build switches: the Google Play flavour hides the sign-ins and ads that store forbids; debug
 * turns on logging.
 */
public class AppSwitch {
    public static boolean isGoogleplay = false;
    public static boolean isDebug = false;
}
