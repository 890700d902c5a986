package com.cysania.iq.cliwer.utils;

public class RegexUtils {

    /** The text without HTML tags, trimmed. */
    public static String delHTMLTag(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", "").trim();
    }

    /** The text without HTML tags and without any white space or &amp;nbsp;. */
    public static String delHTMLTagIncludeSpace(String html) {
        return delHTMLTag(html).replaceAll("&nbsp;|\\s|\u00a0", "");
    }
}
