package com.cysania.iq.cliwer.enums;

/**
 * Values of the "flag" extra that tell a screen where it was opened from.
 */
public class Flags {
    public static final String isWrongQuesFeedBack = "isWrongQuesFeedBack";
}
