package com.cysania.iq.cliwer.utils;

/**
 * Clean-ups for the site's HTML before it is shown in TextViews, shared or copied.
 */
public class HtmlUtils {

    private static final String LINK = "(?i)<a\\b[^>]*>|</a>";
    private static final String IMG = "(?i)<img\\b[^>]*>";

    /** Removes links but keeps their text. */
    public static String filterHtmlTag_href(String html) {
        return html == null ? "" : html.replaceAll(LINK, "");
    }

    /** Links removed, empty paragraphs and repeated line breaks folded; pictures stay. */
    public static String filterHtmlTagForQuesContentNoImage(String html) {
        String s = filterHtmlTag_href(html).trim()
                .replaceAll("(?i)<p>\\s*(&nbsp;)?\\s*</p>", "")
                .replaceAll("(?i)</p>\\s*<p>", "<br/>")
                .replaceAll("(?i)(<br\\s*/?>\\s*)+", "<br/>");
        if (s.toLowerCase().startsWith("<p>")) {
            s = s.substring(3);
        }
        return s;
    }

    /** As filterHtmlTagForQuesContentNoImage, with the pictures removed too. */
    public static String filterHtmlTagForQuesContent(String html) {
        return filterHtmlTagForQuesContentNoImage(filterHtmlTag_href(html).replaceAll(IMG, ""));
    }

    /** One line of plain text for a search or list row; pictures become [图片]. */
    public static String filterHtmlTagForSearchQues(String html) {
        return delHTMLTag(filterHtmlTag_href(html).replaceAll(IMG, "[图片]"), true);
    }

    /** Links, paragraphs and line breaks removed; with noImage the pictures too. */
    public static String filterHtmlNoBr(String html, boolean noImage) {
        String s = filterHtmlTag_href(html).replaceAll("(?i)<br\\s*/?>|</?p\\b[^>]*>", "");
        return noImage ? s.replaceAll(IMG, "") : s;
    }

    /**
     * Plain text: scripts and styles dropped, line breaks and paragraph ends become new lines,
     * the other tags are removed and common entities decoded. With trim the text becomes one
     * trimmed line.
     */
    public static String delHTMLTag(String html, boolean trim) {
        if (html == null) {
            return "";
        }
        String s = html.replaceAll("(?is)<(script|style)\\b.*?</\\1>", "")
                .replaceAll("(?i)<br\\s*/?>|</p>", "\n")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
        return trim ? s.replaceAll("\\s+", " ").trim() : s;
    }

    /** As delHTMLTag, without the quoted earlier layers (the div blocks) of a reply. */
    public static String newDelHTMLTag(String html, boolean trim) {
        return delHTMLTag(html == null ? null : html.replaceAll("(?is)<div\\b.*</div>", ""), trim);
    }
}
