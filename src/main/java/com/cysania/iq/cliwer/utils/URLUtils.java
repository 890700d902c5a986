package com.cysania.iq.cliwer.utils;

import com.cysania.iq.cliwer.global.GlobalConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picture URLs. Pictures live under SERVER_IMG_URL + "/upload/"; a thumbnail has "_thumbs"
 * where the full picture has "images", and a size variant ends in "!small" or "!big".
 */
public class URLUtils {

    private static String complete(String url, String scheme) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("//")) {
            return scheme + url;
        }
        return url.startsWith("/") ? GlobalConstants.SERVER_URL + url : url;
    }

    /** Completes a scheme-less ("//host/...") or site-relative ("/...") URL with http. */
    public static String addHttp(String url) {
        return complete(url, "http:");
    }

    /** As addHttp with https; a site served over plain http (the local stand-in) keeps http. */
    public static String addHttps(String url) {
        return complete(url, GlobalConstants.SERVER_URL.startsWith("http:") ? "http:" : "https:");
    }

    /** The full picture of a thumbnail URL. */
    public static String replaceThumbs(String url) {
        return url == null ? "" : url.replace("_thumbs", "images");
    }

    /** The big variant of a small one. */
    public static String replaceSmall2Big(String url) {
        return url == null ? "" : url.replace("!small", "!big");
    }

    /** The big variant of the full picture. */
    public static String replaceImage2Big(String url) {
        return replaceSmall2Big(replaceThumbs(url));
    }

    /** A picture of a module ("quiz", "match", ...) in a folder ("images" or "_thumbs"). */
    public static String getImageUrl(String module, String folder, String pic) {
        if (pic != null && (pic.startsWith("http") || pic.startsWith("//"))) {
            return addHttps(pic);
        }
        return GlobalConstants.SERVER_IMG_URL + "/upload/" + module + "/" + folder + "/" + pic;
    }

    /** A user's portrait. */
    public static String getImageUrl(String imageId) {
        return getImageUrl("avatar", "_thumbs", imageId);
    }

    public static String getGroupPortraitUrl(String pic) {
        return getImageUrl("group", "_thumbs", pic);
    }

    public static String getQuizPortraitUrl(String pic) {
        return getImageUrl("quiz", "_thumbs", pic);
    }

    public static String getZhuanTiPortraitUrl(String pic) {
        return getImageUrl("match", "_thumbs", pic);
    }

    public static String getOTFPortraitUrl(String pic) {
        return getImageUrl("otf", "_thumbs", pic);
    }

    /** The id in a link after marker, up to a ".", "/", "?" or "#": ".../question/5.html" and ".../question/5/" give "5". */
    public static String idAfter(String url, String marker) {
        int start = url.indexOf(marker) + marker.length();
        int end = start;
        while (end < url.length() && "./?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return url.substring(start, end);
    }

    /**
     * Gives the n-th src="..." of the HTML the n-th entry of srcs (each a whole src="..."
     * attribute). A local picture (content://) without an entry loses its src.
     */
    public static String replaceUploadImgSrcOfSendTopic(String html, String[] srcs) {
        Matcher m = Pattern.compile("src=\"[^\"]*\"").matcher(html);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; m.find(); i++) {
            String src = i < srcs.length && srcs[i] != null ? srcs[i]
                    : m.group().contains("content://") ? "src=\"\"" : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(src));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
