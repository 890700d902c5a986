package com.cysania.iq.cliwer.global;

import android.os.Environment;

import com.cysania.iq.cliwer.domain.CurrentUserInfo;
import com.cysania.iq.cliwer.domain.LoginUserInfo;
import com.cysania.iq.cliwer.domain.SpecificUserInfo;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses and the process-wide state the screens hand to one another. The server is
 * the system property server.url when set; HOST is its host[:port] without a leading "www.",
 * pictures live under SERVER_URL + "/static" (CDN_HOST is that place without the scheme).
 */
public class GlobalConstants {

    public static final String SERVER_URL = System.getProperty("server.url", "https://www.forum.example");
    private static final String AUTHORITY = URI.create(SERVER_URL).getRawAuthority();
    public static final String HOST = AUTHORITY.startsWith("www.") ? AUTHORITY.substring(4) : AUTHORITY;
    public static final String CDN_HOST = AUTHORITY + "/static";
    public static final String SERVER_IMG_URL = SERVER_URL + "/static";

    // Account
    public static final String LOGIN_URL = SERVER_URL + "/app/login";
    public static final String LOGOUT_URL = SERVER_URL + "/app/logout";
    public static final String CONNECT_APP_URL = SERVER_URL + "/app/connect";
    public static final String APP_REGISTER_URL = SERVER_URL + "/app/appregister";
    public static final String REGISTER_URL = SERVER_URL + "/app/register";
    public static final String CHECKUSERNAME_URL = SERVER_URL + "/app/checkusername";
    public static final String CHECKEMAIL_URL = SERVER_URL + "/app/checkemail";
    public static final String GET_PWD_URL = SERVER_URL + "/app/getpwd";
    public static final String GET_USERINFO_URL = SERVER_URL + "/app/userinfo";
    public static final String CURRENT_USER_INFO_URL = SERVER_URL + "/app/currentuserinfo";
    public static final String GET_SOMEBODY_INFO_URL = SERVER_URL + "/app/showprofile?id={id}";
    public static final String UPLOAD_HEAD_URL = SERVER_URL + "/app/uploadhead";

    // Main screen counters, check-in and tasks
    public static final String METION_NUM_URL = SERVER_URL + "/app/metionnum";
    public static final String FEEDUPDATE_URL = SERVER_URL + "/app/feedupdate";
    public static final String SIGN_STATA_URL = SERVER_URL + "/app/signrecord?p=1";
    public static final String CHECK_IN_SCORE_URL = SERVER_URL + "/app/checkinscore";
    public static final String NEW_TASK_URL = SERVER_URL + "/app/taskall";
    public static final String SUBMIT_GET_TASK_URL = SERVER_URL + "/app/gettask";
    public static final String APP_INVITE_URL = SERVER_URL + "/app/invite";
    public static final String INVITE_URL = SERVER_URL + "/app/invitefriends";
    public static final String BUY_COIN_VIP_URL = SERVER_URL + "/app/payforscore";
    public static final String BUY_VIP_INFO = SERVER_URL + "/app/appscore";

    // Questions
    public static final String GET_QUESTION_URL = SERVER_URL + "/app/question";
    public static final String GET_QUESTION_BY_ID_URL = SERVER_URL + "/app/question?q_id={q_id}";
    public static final String PRAISE_QUESTION_URL = SERVER_URL + "/app/praise";
    public static final String COLLECT_QUESTION_URL = SERVER_URL + "/app/collection";
    public static final String LOOK_TIPS_URL = SERVER_URL + "/app/looktips";
    public static final String PAY_SCORE_FOR_TIPS_URL = SERVER_URL + "/app/paytips";
    public static final String PAY_SCORE_FOR_ANALYSIS_URL = SERVER_URL + "/app/payanalysis";
    public static final String GET_RIGHT_ANSWER_URL = SERVER_URL + "/app/rightanswer";
    public static final String RANK_QUESTION_URL = SERVER_URL + "/app/rankquestion";
    public static final String SHARE_QUES_URL = SERVER_URL + "/question/{q_id}.html";
    // Question comments and answers share the site's comment endpoint (action show / comment).
    public static final String QUESTION_DISCUSS_URL = SERVER_URL + "/index/comment?p=1";
    public static final String SUBMIT_ANSWER_URL = QUESTION_DISCUSS_URL;
    public static final String REPORT_URL = SERVER_URL + "/app/report";
    public static final String FEED_BACK_URL = SERVER_URL + "/app/feedback";
    public static final String IMG_UPLOAD_URL = SERVER_URL + "/app/imgupload";
    public static final String MY_WRONG_QUESTIONS = SERVER_URL + "/app/mywrongquestions";
    public static final String SUBMIT_QUES_URL = SERVER_URL + "/app/submitques";
    public static final String SEARCH_URL = SERVER_URL + "/app/search?p=1";
    public static final String SEARCH_SOME_QUESTION_URL = SERVER_URL + "/app/searchquestion";

    // Groups and topics; topic comments are listed and written at one endpoint (action show / comment)
    public static final String TOPIC_CONTENT = SERVER_URL + "/app/topiccontent?p=1";
    public static final String TOPICS_IN_GROUP = SERVER_URL + "/app/topicsingroup?p=1";
    public static final String LOAD_TOPIC_COMMENT_URL = SERVER_URL + "/app/topiccomment";
    public static final String WIRTE_TOPIC_COMMENT = LOAD_TOPIC_COMMENT_URL;
    public static final String REPLY_TOPIC_COMMENT_URL = LOAD_TOPIC_COMMENT_URL;
    public static final String JOIN_OR_EXIT_GROUP_URL = SERVER_URL + "/app/joinorexitgroup";
    public static final String EDIT_TOPIC_URL = SERVER_URL + "/app/edittopic?id={g_id}";
    public static final String REPORT_TOPIC_URL = SERVER_URL + "/group/topic/{gt_id}";

    // People and messages
    public static final String CHAT_MESSAGE_URL = SERVER_URL + "/app/chat";
    public static final String WRITE_MESSAGE_URL = SERVER_URL + "/app/writemessage";
    public static final String MY_FOLLOW_URL = SERVER_URL + "/app/myfollow";
    public static final String MY_FAN_URL = SERVER_URL + "/app/myfans";
    public static final String FOLLOW_USER_URL = SERVER_URL + "/app/follow";

    // Games and quizzes
    public static final String LOAD_MATCH_QUES_URL = SERVER_URL + "/app/matchques?level=[level]&index=[index]&q_no=[q_no]";
    public static final String LOAD_TOPIC_QUES_URL = SERVER_URL + "/app/zhuantiques?id=[m_id]&q_no=[q_no]";
    public static final String LOAD_QUIZ_QUES_URL = SERVER_URL + "/app/quizques?id=[ID]";
    public static final String GET_QUIZ_RESULT_URL = SERVER_URL + "/app/quizresult?id=[ID]";
    public static final String SEE_QUIZ_ANS_URL = SERVER_URL + "/app/seequizans?p=1";
    public static final String CHECK_SEE_QUIZ_ANS_URL = SERVER_URL + "/app/checkseequizans";
    public static final String PAY_QUIZ_ANS_URL = SERVER_URL + "/app/payquizans";

    // Keys of the outside services (placeholders: those services are stand-ins here)
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_KEY = "YOUR_WECHAT_APP_KEY";
    public static final String captcha_id = "YOUR_GEETEST_CAPTCHA_ID";

    /** Mail suffixes offered while the user types an e-mail address. */
    public static final String[] emails = {"@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com",
            "@gmail.com", "@hotmail.com", "@outlook.com"};
    public static final String TEMP_TAKE_PHOTO_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/temp_take_photo.jpg";
    /** How often a failed parse is re-requested. */
    public static final int REQUESTIME = 3;
    /** Alpha of picture backgrounds in night mode. */
    public static final int alp = 150;

    // The signed-in user
    public static LoginUserInfo mLoginUserInfo;
    public static SpecificUserInfo mSpecificUserInfo;
    public static CurrentUserInfo mCurrentUserInfo;
    public static String mCurrentUserId;
    /** Encrypted password (hex) of an e-mail login. */
    public static String mCurrentUserPwd;
    /** 6 e-mail, 7 QQ, 8 Weibo. */
    public static int mLoginType;
    public static boolean ISVISITOR;
    public static boolean ISCHILD;
    public static boolean exitAccount;
    public static String ANDROID_TOKEN;
    /** Unix time until which the user may not post, or "false". */
    public static String silent = "false";
    public static boolean isSilent;
    public static int showAdNum = 10;
    public static String nextDayReward;

    // Counters behind the main screen's dots (numeric text, null until loaded)
    public static String MSG_NUM;
    public static String TIXIN_NUM;
    public static String TASK_NUM;
    public static String NEW_FANS_NUM;
    public static String AT_ME;
    public static String UNPRAISE;
    public static int OTHER_TASK_NUM;

    // Where a screen was opened from and what it should do on return
    public static boolean MAINACTIVITY;
    public static boolean TOPICSINGROUP;
    public static boolean isFromMainMsg;
    public static boolean isFromMainWo;
    public static boolean isFromTuijian;
    public static boolean gotoQues;
    public static String type;
    public static String id;
    public static String linkType;
    public static String linkId;
    public static String linkUserId;
    public static boolean REFRESH;
    public static boolean RETURN;
    public static boolean isRefresh;
    public static boolean REFRESH_DISCUSS_QUES;
    public static boolean REFRESH_MY_QUES;
    public static boolean EDITTOPIC;
    public static boolean send_a_new_topic;
    public static boolean OTFStartRefush;
    /** Follow change made on a profile: 0 I follow, 1 fan, 2 mutual, 9 none. */
    public static int follow = 9;
    /** A comment just posted (JSON), handed to the list that shows it. */
    public static String questionDisCussInfo;
    public static String topicCommentInfo;
    /** Emoji file names by asset folder. */
    public static Map<String, String[]> emojiPath = new HashMap<String, String[]>();

    // Puzzles and special topics
    public static String ClueLevel = "";
    public static String CludeIndex = "";
    public static String TipsScore = "0";
    public static String TipsSubScore = "0";
    public static String AnswerSubScore = "0";
    public static String TipsNum = "0";
    public static int hasNum;
    public static boolean hasTips;
    /** "m_id:answered:total" of the special topic left last. */
    public static String Zhuanti_progress;
}
