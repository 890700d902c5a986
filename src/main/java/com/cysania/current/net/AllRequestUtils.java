/*
 * Each public method names one server address and lays its arguments out as alternating name and
 * value strings. The private get and post helpers turn those pairs into a query string or a form
 * body before handing them on. The only shared state is the static charset, used both for query
 * encoding and for the POST body, so a setCharset call affects every later request from any
 * caller. Both paths send null values as empty strings. Some addresses come from GlobalConstants
 * and others are built on the "/app/" base, and a few, such as TOPICS_IN_GROUP, MY_FAN_URL and
 * SUBMIT_ANSWER_URL, serve more than one caller with different parameters.
 */
package com.cysania.current.net;

import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The app's server calls. Reads are GET with the values in the query, changes are POST with the
 * values in the body, both in the charset last set with setCharset (UTF-8 until then). Replies
 * come back through HttpServletUtils: OnSuccess with the parsed JSON object, else OnFailure.
 */
public class AllRequestUtils {

    /**
     * Base of the short addresses: APP + "signin" gives SERVER_URL followed by "/app/signin".
     */
    private static final String APP = GlobalConstants.SERVER_URL + "/app/";
    /**
     * Static and shared by every caller; it is read at each enc and post call, so a change applies
     * from the next request on.
     */
    private static String charset = "utf-8";

    /**
     * The name is not checked here; an unsupported one only fails later, when enc throws
     * IllegalArgumentException.
     */
    public static void setCharset(String name) {
        charset = name;
    }

    /**
     * Percent-encodes one query value with URLEncoder, so a space becomes "+" and "&" becomes
     * "%26"; null is sent as an empty value rather than the text "null".
     */
    private static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, charset);
        } catch (UnsupportedEncodingException e) {
            // Wraps the checked exception so callers need no try block; this happens only when
            // charset names an unsupported encoding.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * nameValues holds name, value pairs in order; an odd length makes the last name read past the
     * array and throw ArrayIndexOutOfBoundsException. Only the values pass through enc; the names
     * are appended as they are.
     */
    private static void get(String url, OnSuccess s, OnFailure f, String... nameValues) {
        StringBuilder sb = new StringBuilder(url);
        for (int i = 0; i < nameValues.length; i += 2) {
            // Puts '?' before the first pair unless the address already has one, and '&' after
            // that; e.g. APP + "puzzle" with level "3" and index "a b" becomes
            // ".../app/puzzle?level=3&index=a+b".
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(nameValues[i]).append('=').append(enc(nameValues[i + 1]));
        }
        HttpServletUtils.sendGet(sb.toString(), s, f);
    }

    /**
     * Uses the same pair layout as get, but the values go into the body without enc, and
     * RequestParams is built with the current charset.
     */
    private static void post(String url, OnSuccess s, OnFailure f, String... nameValues) {
        RequestParams params = new RequestParams(charset);
        for (int i = 0; i < nameValues.length; i += 2) {
            params.addBodyParameter(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
        }
        HttpServletUtils.sendPost(url, params, s, f);
    }

    // Account and profile

    public static void getPhoneCode(String phone, String type, OnSuccess s, OnFailure f) {
        post(APP + "getphonecode", s, f, "phone", phone, "type", type);
    }

    /**
     * The uid is encoded into the {id} slot of the address itself, and get then adds no further
     * parameters.
     */
    public static void showprofile(String uid, OnSuccess s, OnFailure f) {
        get(GlobalConstants.GET_SOMEBODY_INFO_URL.replace("{id}", enc(uid)), s, f);
    }

    /**
     * Changes one field per call: key names the profile field and value carries its new text.
     */
    public static void profileedit(String key, String value, OnSuccess s, OnFailure f) {
        post(APP + "profileedit", s, f, "key", key, "value", value);
    }

    public static void profileEditCity(String key, String province, String city, OnSuccess s, OnFailure f) {
        post(APP + "profileeditcity", s, f, "key", key, "province", province, "city", city);
    }

    public static void getNewVersion(OnSuccess s, OnFailure f) {
        get(APP + "newversion", s, f);
    }

    public static void InviteFriends(OnSuccess s, OnFailure f) {
        get(GlobalConstants.INVITE_URL, s, f);
    }

    public static void MyMedals(OnSuccess s, OnFailure f) {
        get(APP + "mymedals", s, f);
    }

    /** The whole sign-in record (the same address CheckinActivity caches it under). */
    public static void signrecord(OnSuccess s, OnFailure f) {
        get(GlobalConstants.SIGN_STATA_URL, s, f, "begin", "0000-01-01", "end", "9999-12-31");
    }

    /** Signs in for today, or for the given day ("yyyy-MM-dd") with a make-up card. */
    public static void signin(String date, OnSuccess s, OnFailure f) {
        // With a null date an empty "date" field is sent, since post turns null into "".
        post(APP + "signin", s, f, "date", date);
    }

    public static void Taskall(OnSuccess s, OnFailure f) {
        get(GlobalConstants.NEW_TASK_URL, s, f);
    }

    public static void props(OnSuccess s, OnFailure f) {
        get(APP + "props", s, f);
    }

    /**
     * The card_type value is passed through unchecked.
     */
    public static void memberused(String cardType, OnSuccess s, OnFailure f) {
        post(APP + "memberused", s, f, "card_type", cardType);
    }

    /** Score packages and prices (cached by the screens under BUY_COIN_VIP_URL). */
    public static void Payforscore(OnSuccess s, OnFailure f) {
        get(GlobalConstants.BUY_COIN_VIP_URL, s, f);
    }

    /**
     * Reads BUY_VIP_INFO, a different address from the one Payforscore uses.
     */
    public static void appscore(OnSuccess s, OnFailure f) {
        get(GlobalConstants.BUY_VIP_INFO, s, f);
    }

    // Messages and people

    public static void appAtInfo(String page, String size, OnSuccess s, OnFailure f) {
        get(APP + "atinfo", s, f, "page", page, "pagesize", size);
    }

    /**
     * Page and size stay strings and are sent as given, without any parsing.
     */
    public static void MyPraise(String page, String size, OnSuccess s, OnFailure f) {
        get(APP + "mypraise", s, f, "page", page, "pagesize", size);
    }

    public static void Remain4Net(String page, String size, OnSuccess s, OnFailure f) {
        get(APP + "remain", s, f, "page", page, "pagesize", size);
    }

    /** Deletes the reminder c_id of the given box (method "deletemark"), or all the user's reminders ("delete"). */
    public static void commentreply(String box, String cId, String method, OnSuccess s, OnFailure f) {
        // The box and c_id fields are sent even with method "delete", as empty strings when they
        // are null.
        post(APP + "commentreply", s, f, "box", box, "c_id", cId, "method", method);
    }

    public static void Showfollowme(String page, String size, OnSuccess s, OnFailure f) {
        get(GlobalConstants.MY_FAN_URL, s, f, "page", page, "pagesize", size);
    }

    /**
     * Uses the same address as Showfollowme; the extra id parameter is the only difference between
     * the two calls.
     */
    public static void Showfollowme4OtherUser(String page, String size, String otherId, OnSuccess s, OnFailure f) {
        get(GlobalConstants.MY_FAN_URL, s, f, "page", page, "pagesize", size, "id", otherId);
    }

    public static void showmyfollow(OnSuccess s, OnFailure f) {
        get(GlobalConstants.MY_FOLLOW_URL, s, f);
    }

    public static void Showfeed(String page, String size, OnSuccess s, OnFailure f) {
        get(APP + "showfeed", s, f, "page", page, "pagesize", size);
    }

    /** Recent contacts for the @ picker. */
    public static void appabc(OnSuccess s, OnFailure f) {
        get(APP + "appabc", s, f);
    }

    /**
     * Following goes to FOLLOW_USER_URL, while unfollowing (deleteSomeOne) goes to APP +
     * "unfollow".
     */
    public static void followSomeOne(String uid, OnSuccess s, OnFailure f) {
        post(GlobalConstants.FOLLOW_USER_URL, s, f, "id", uid);
    }

    public static void deleteSomeOne(String uid, OnSuccess s, OnFailure f) {
        post(APP + "unfollow", s, f, "id", uid);
    }

    public static void sendscoreleft(OnSuccess s, OnFailure f) {
        get(APP + "sendscoreleft", s, f);
    }

    /**
     * The score is sent as text and is not checked here; limits such as the one sendscoreleft
     * returns are left to the caller or the server.
     */
    public static void sendscore(String uid, String score, String message, OnSuccess s, OnFailure f) {
        post(APP + "sendscore", s, f, "id", uid, "score", score, "message", message);
    }

    public static void SearchHot(OnSuccess s, OnFailure f) {
        get(APP + "searchhot", s, f);
    }

    // Questions

    public static void Praise(String id, String type, OnSuccess s, OnFailure f) {
        post(GlobalConstants.PRAISE_QUESTION_URL, s, f, "q_id", id, "type", type);
    }

    public static void lookAnalysis(String qId, OnSuccess s, OnFailure f) {
        post(APP + "lookanalysis", s, f, "q_id", qId);
    }

    public static void submitAns(String action, String sinaPost, String qqPost, String context, String id,
                                 String isanswer, String type, OnSuccess s, OnFailure f) {
        // Posts to the same address as WriteQuestionDiscussActivity.send, but without the
        // to_userid and remind_author fields that send adds.
        post(GlobalConstants.SUBMIT_ANSWER_URL, s, f, "action", action, "sina_post", sinaPost, "qq_post", qqPost,
                "context", context, "id", id, "isanswer", isanswer, "type", type);
    }

    public static void collection(String id, String operation, String type, OnSuccess s, OnFailure f) {
        // The operation argument goes out under the field name "action".
        post(GlobalConstants.COLLECT_QUESTION_URL, s, f, "id", id, "action", operation, "type", type);
    }

    public static void ShareReward(String token, String type, String id, OnSuccess s, OnFailure f) {
        post(APP + "sharereward", s, f, "token", token, "type", type, "id", id);
    }

    public static void DeleteQuesComment(String cId, OnSuccess s, OnFailure f) {
        post(APP + "deletequescomment", s, f, "c_id", cId);
    }

    public static void report(String userId, String url, String commentId, String type, String text,
                              OnSuccess s, OnFailure f) {
        post(GlobalConstants.REPORT_URL, s, f, "user_id", userId, "url", url, "comment_id", commentId,
                "type", type, "text", text);
    }

    /** The reward table for provided questions (the address questions are submitted to). */
    public static void providQues(OnSuccess s, OnFailure f) {
        get(GlobalConstants.SUBMIT_QUES_URL, s, f);
    }

    public static void getalbum(String page, String size, String userId, String type, OnSuccess s, OnFailure f) {
        get(APP + "album", s, f, "page", page, "pagesize", size, "id", userId, "type", type);
    }

    public static void getalbumlist(String page, String size, String userId, String albumId, OnSuccess s,
                                    OnFailure f) {
        get(APP + "albumlist", s, f, "page", page, "pagesize", size, "id", userId, "album_id", albumId);
    }

    // Groups and topics

    public static void topicContent(String gtId, OnSuccess s, OnFailure f) {
        get(GlobalConstants.TOPIC_CONTENT, s, f, "id", gtId);
    }

    /**
     * Uses the same address as TopicInGroupList, without page, pagesize and isgood.
     */
    public static void groupInfo(String gtype, String id, OnSuccess s, OnFailure f) {
        get(GlobalConstants.TOPICS_IN_GROUP, s, f, "gtype", gtype, "id", id);
    }

    /** A page of a group's topics; isgood "1" keeps the starred ones only. */
    public static void TopicInGroupList(String gId, String gtype, String page, String size, String isgood,
                                        OnSuccess s, OnFailure f) {
        get(GlobalConstants.TOPICS_IN_GROUP, s, f, "gtype", gtype, "id", gId, "page", page, "pagesize", size,
                "isgood", isgood);
    }

    public static void getTopicComment(String action, String id, String order, String by, String page,
                                       String pagesize, String imgjson, OnSuccess s, OnFailure f) {
        post(GlobalConstants.LOAD_TOPIC_COMMENT_URL, s, f, "action", action, "id", id, "order", order, "by", by,
                "page", page, "pagesize", pagesize, "imgjson", imgjson);
    }

    public static void JoinOrExitGroup(String gId, String reason, OnSuccess s, OnFailure f) {
        // Joining and leaving share one address; a null reason is sent as an empty field.
        post(GlobalConstants.JOIN_OR_EXIT_GROUP_URL, s, f, "id", gId, "reason", reason);
    }

    public static void DeleteGroupComment(String cId, OnSuccess s, OnFailure f) {
        post(APP + "deletegroupcomment", s, f, "c_id", cId);
    }

    public static void ChoiceGroup(String page, String size, String type, OnSuccess s, OnFailure f) {
        get(APP + "choicegroup", s, f, "page", page, "pagesize", size, "type", type);
    }

    /** The user's own topics, or the topics the user replied to (type "myreply"). */
    public static void MyGroup(String page, String size, String type, OnSuccess s, OnFailure f) {
        get(APP + "mygroup", s, f, "page", page, "pagesize", size, "type", type);
    }

    public static void addtopic(String gId, String title, String content, OnSuccess s, OnFailure f) {
        post(APP + "addtopic", s, f, "g_id", gId, "title", title, "content", content);
    }

    /** A topic's title and body for editing (saved by POST to the same address). */
    public static void edittopic(String tId, OnSuccess s, OnFailure f) {
        get(GlobalConstants.EDIT_TOPIC_URL.replace("{g_id}", enc(tId)), s, f);
    }

    public static void groupadd(String name, String category, String description, String picUrl, String openType,
                                String applyType, OnSuccess s, OnFailure f) {
        post(APP + "groupadd", s, f, "name", name, "category", category, "description", description,
                "pic_url", picUrl, "open_type", openType, "apply_type", applyType);
    }

    /**
     * Takes reward and reason as separate values. A caller using DialogMer.rewardTopicDialog gets
     * them joined as "reward##reason" and has to split them first.
     */
    public static void grouptopicreward(String reason, String reward, String gtId, OnSuccess s, OnFailure f) {
        post(APP + "grouptopicreward", s, f, "reason", reason, "reward", reward, "gt_id", gtId);
    }

    /** The page address, asking for traditional characters when the device is set to them. */
    public static String isTraditional(String url) {
        // Reads the default locale on each call, so a language change applies to the next address
        // built.
        Locale locale = Locale.getDefault();
        // Chinese counts as traditional when the script is Hant or the country is TW, HK or MO;
        // e.g. zh-Hant-CN gives true and zh-CN gives false.
        boolean traditional = "zh".equals(locale.getLanguage()) && ("Hant".equals(locale.getScript())
                || "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry())
                || "MO".equals(locale.getCountry()));
        // Appends lang=tw after '?' or '&', depending on whether the address already has a query:
        // "a.html" gives "a.html?lang=tw" and "a.html?x=1" gives "a.html?x=1&lang=tw".
        return traditional ? url + (url.contains("?") ? "&" : "?") + "lang=tw" : url;
    }

    // OTF test

    public static void getOTFInfo(OnSuccess s, OnFailure f) {
        get(APP + "otfinfo", s, f);
    }

    public static void getOTFResult(OnSuccess s, OnFailure f) {
        get(APP + "otfresult", s, f);
    }

    public static void requireNewTest(OnSuccess s, OnFailure f) {
        // With no pairs, post sends an empty body with only the charset set.
        post(APP + "requirenewtest", s, f);
    }

    public static void reExamOTF(OnSuccess s, OnFailure f) {
        post(APP + "reexamotf", s, f);
    }

    /** payType "1" pays with score, "2" with a card. */
    public static void payforexam(String payType, OnSuccess s, OnFailure f) {
        post(APP + "payforexam", s, f, "paytype", payType);
    }

    public static void getOtfQues(String question, OnSuccess s, OnFailure f) {
        get(APP + "otfques", s, f, "question", question);
    }

    /** select is the chosen option, 1-based. */
    public static void subOTFAns(String vuqId, String select, OnSuccess s, OnFailure f) {
        // The select value is passed through unchecked; its 1-based meaning is up to the server.
        post(APP + "subotfans", s, f, "vuq_id", vuqId, "select", select);
    }

    public static void showOTFerMember(String page, String size, OnSuccess s, OnFailure f) {
        get(APP + "otfermember", s, f, "page", page, "pagesize", size);
    }

    public static void showOTFerInfo(String id, OnSuccess s, OnFailure f) {
        get(APP + "otferinfo", s, f, "id", id);
    }

    public static void searchOTFer(String key, String type, String page, String size, OnSuccess s, OnFailure f) {
        get(APP + "searchotfer", s, f, "key", key, "type", type, "page", page, "pagesize", size);
    }

    /** Saves the picture into the picture folder. */
    public static void Down(String url) {
        // Takes no callbacks, so the caller is not told whether the download worked.
        NetUtils.downPicFromNet(url);
    }

    // Games

    /** The match stages of a level ("" for the user's current one). */
    public static void MatchList(String level, OnSuccess s, OnFailure f) {
        get(APP + "matchlist", s, f, "level", level);
    }

    /**
     * The address already carries p=1, so get joins id with '&', e.g. "...?p=1&id=7".
     */
    public static void matchfinished(String mId, OnSuccess s, OnFailure f) {
        get(GlobalConstants.SERVER_URL + "/match/matchfinished?p=1", s, f, "id", mId);
    }

    /** The result of a special topic, from the same address as a match result. */
    public static void Matchfinished(String mId, OnSuccess s, OnFailure f) {
        // Only delegates, so both names always reach the same address with the same id parameter.
        matchfinished(mId, s, f);
    }

    public static void puzzlelist(String level, OnSuccess s, OnFailure f) {
        get(APP + "puzzlelist", s, f, "level", level);
    }

    public static void puzzle(String level, String index, OnSuccess s, OnFailure f) {
        get(APP + "puzzle", s, f, "level", level, "index", index);
    }

    public static void puzzletips(String pId, String page, String size, OnSuccess s, OnFailure f) {
        get(APP + "puzzletips", s, f, "p_id", pId, "page", page, "pagesize", size);
    }

    public static void puzzlemytips(String pId, OnSuccess s, OnFailure f) {
        get(APP + "puzzlemytips", s, f, "p_id", pId);
    }

    public static void puzzleanswersub(String pId, String answer, OnSuccess s, OnFailure f) {
        post(APP + "puzzleanswersub", s, f, "p_id", pId, "answer", answer);
    }

    public static void puzzletipsub(String pId, String tip, OnSuccess s, OnFailure f) {
        post(APP + "puzzletipsub", s, f, "p_id", pId, "tip", tip);
    }

    public static void zhuantiindex(String page, String size, String tag, String sort, OnSuccess s, OnFailure f) {
        get(APP + "zhuantiindex", s, f, "page", page, "pagesize", size, "tag", tag, "sort", sort);
    }

    public static void QuizIndex(String page, String size, String tag, String order, OnSuccess s, OnFailure f) {
        get(APP + "quizindex", s, f, "page", page, "pagesize", size, "tag", tag, "order", order);
    }
}
