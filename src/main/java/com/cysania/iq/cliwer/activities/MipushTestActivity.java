/*
 * Opens when a push notification is tapped. The push library hands the payload to onMessage, which
 * first restores the login state from stored session data. It then picks a target screen from the
 * payload's extra map, logs the route as an analytics event and closes itself. Meanwhile onCreate
 * shows the splash layout and, when the shared MAINACTIVITY flag is false, clears the shared type
 * and id and starts MainActivity. Payloads that cannot be parsed, carry no extras or match no
 * route fall back to MainActivity through finishActivity.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushTestActivity.class.getName();
    private TextView tvTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen plus an immersion bar that does not fit system windows lets the splash layout
        // cover the whole screen while the push is handled.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImmersionBar.with(this).fitsSystemWindows(false).reset().init();
        setContentView(R.layout.activity_splash);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvTips.setVisibility(View.GONE);
        L.v("push测试11");
        // A false MAINACTIVITY flag leads to MainActivity being started here, and the shared type
        // and id are cleared first so no values from an earlier launch remain in them.
        if (!GlobalConstants.MAINACTIVITY) {
            L.v("push测试22");
            GlobalConstants.type = null;
            GlobalConstants.id = null;
            startActivity(new Intent(this, MainActivity.class));

        }
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The payload arrives as a JSON string in the body extra; a JSONException leaves msg null,
        // which is handled only after the login steps below.
        String message = intent.getStringExtra("body");
        L.v("收到push内容" + message);
        UMessage msg = null;
        try {
            msg = new UMessage(new JSONObject(message));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //判断有无登陆，以及是否访客
        String sessionId = ChangeAccountUtils.getSharedPrePHPSESSID();
        // The stored session id is compared with the literal text "null", which this check treats
        // as no session. Any other value becomes the HTTP client's cookie, and user info is
        // fetched only when it is not already loaded.
        if (!TextUtils.equals(sessionId, "null")) {//已经登录
            ChangeAccountUtils.setHttpClientCookie(sessionId);
            if (GlobalConstants.mLoginUserInfo == null) {
                UserInfoUtils.getUserInfoFromNet(this);
            }

        } else if ("".equals(SharedPreUtils.getString("currentUserName", ""))
                && "".equals(SharedPreUtils.getString("uid", ""))) {//访客登录
            // With no session and neither a stored user name nor a uid, the app runs as a visitor
            // and no user info is fetched.
            GlobalConstants.ISVISITOR = true;
        } else {//SP有用户数据进行登录
            // Stored account data exists but no saved session: the session the HTTP client holds,
            // if any, is kept, and the user info is fetched with it.
            if (GlobalConstants.mLoginUserInfo == null) {
                UserInfoUtils.getUserInfoFromNet(this);
            }
        }

        // Login state is settled before this check, so even an unusable payload leaves the cookie
        // or visitor flag set before falling back to MainActivity.
        if (msg == null) {
            finishActivity();
            return;
        }
        L.v("push内容" + msg.extra);
        if (msg.extra == null) {
            finishActivity();
            return;
        }
        Map<String, String> extraMap = msg.extra;
        String question_id = extraMap.get("q_id");
        String zhuanTiId = extraMap.get("m_id");
        String topicId = extraMap.get("gt_id");
        String mUserId = extraMap.get("msg_user_id");
        String mUserName = extraMap.get("msg_username");
        String type = extraMap.get("type");
        // A missing type becomes a placeholder that matches none of the named types below, so
        // routing falls through to the id-based checks.
        if (type == null) {
            type = "quesiton";    //提问类型
        }
        // Branch order decides the target: fensi, at and comment first, then q_id unless type is
        // quiz, then a sender id and name pair, m_id, gt_id, and last q_id with type quiz. For
        // example, extras with type quiz, a q_id, msg_user_id and msg_username open ChatActivity,
        // not AnswerQuizActivity, because the sender check comes first.
        if (type.equals("fensi")) {
            L.v("push内容@新粉丝");
            // The fensi branch sets isFromMainWo, while the at, comment and message branches set
            // isFromMainMsg; the question, topic and quiz branches set neither flag.
            GlobalConstants.isFromMainWo = true;
            //友盟统计统计此类push
            Map<String, String> map = new HashMap<>();
            map.put("type", "fensi");
            // Every branch reports the same event id with a type label naming the route taken, so
            // the counts split by route; the error label marks payloads that no branch accepted.
            MobclickAgent.onEvent(MipushTestActivity.this, "33iq_push", map);
            Intent intent_fensi = new Intent(MipushTestActivity.this, FansActivity.class);
            startActivity(intent_fensi);
        } else if (type.equals("at")) {
            L.v("push内容@通知");
            GlobalConstants.isFromMainMsg = true;
            //友盟统计统计此类push
            Map<String, String> map = new HashMap<>();
            map.put("type", "at");
            MobclickAgent.onEvent(MipushTestActivity.this, "33iq_push", map);
            Intent intent_at = new Intent(MipushTestActivity.this, AtActivity.class);
            startActivity(intent_at);
        } else if (type.equals("comment")) {
            L.v("push内容评论通知");
            GlobalConstants.isFromMainMsg = true;
            //友盟统计统计此类push
            Map<String, String> map = new HashMap<>();
            map.put("type", "comment");
            MobclickAgent.onEvent(MipushTestActivity.this, "33iq_push", map);
            Intent intent_at = new Intent(MipushTestActivity.this, RemainActivity.class);
            startActivity(intent_at);
        } else if (question_id != null && !type.equals("quiz")) {
            L.v("push内容题目");
            //友盟统计统计此类push
            Map<String, String> map = new HashMap<>();
            map.put("type", "question");
            MobclickAgent.onEvent(MipushTestActivity.this, "33iq_push", map);
            Intent intent_question = new Intent(MipushTestActivity.this, AnswerQuestionActivity.class);
            // AnswerQuestionActivity takes the question id under from_search_q_id, while
            // AnswerQuizActivity below takes it under q_id.
            intent_question.putExtra("from_search_q_id", question_id);
            startActivity(intent_question);
        } else if (mUserId != null && mUserName != null) {
            L.v("push内容消息");
            GlobalConstants.isFromMainMsg = true;
            //友盟统计统计此类push
            Map<String, String> map = new HashMap<>();
            map.put("type", "message");
            MobclickAgent.onEvent(MipushTestActivity.this, "33iq_push", map);
            Intent intent_chat = new Intent(MipushTestActivity.this, ChatActivity.class);
            intent_chat.putExtra("to_user_id", mUserId);
            intent_chat.putExtra("to_username", mUserName);
            startActivity(intent_chat);
            L.v("push测试3" + GlobalConstants.MAINACTIVITY);
        } else if (zhuanTiId != null) {
            L.v("push内容专题");
            //友盟统计统计此类push
            Map<String, String> map = new HashMap<>();
            map.put("type", "zhuanti");
            MobclickAgent.onEvent(MipushTestActivity.this, "33iq_push", map);
            Intent intent_tiaozhi = new Intent(MipushTestActivity.this, AnswerTopicActivity.class);
            intent_tiaozhi.putExtra("m_id", zhuanTiId);
            startActivity(intent_tiaozhi);
        } else if (topicId != null) {
            L.v("push内容话题");
            //友盟统计统计此类push
            Map<String, String> map = new HashMap<>();
            map.put("type", "topic");
            MobclickAgent.onEvent(MipushTestActivity.this, "33iq_push", map);
            Intent intent_topic = new Intent(MipushTestActivity.this, TopicContentActivity.class);
            intent_topic.putExtra("gt_id", topicId);
            startActivity(intent_topic);
        } else if (question_id != null && type.equals("quiz")) {
            L.v("push内容测试");
            //友盟统计统计此类push
            Map<String, String> map = new HashMap<>();
            map.put("type", "quiz");
            MobclickAgent.onEvent(MipushTestActivity.this, "33iq_push", map);
            Intent intent_question = new Intent(MipushTestActivity.this, AnswerQuizActivity.class);
            intent_question.putExtra("q_id", question_id);
            startActivity(intent_question);
        } else {
            L.v("push内容异常");
            //友盟统计统计此类push
            Map<String, String> map = new HashMap<>();
            map.put("type", "error");
            MobclickAgent.onEvent(MipushTestActivity.this, "33iq_push", map);
            finishActivity();
        }
        // Runs after whichever branch was taken, closing this activity once its target has
        // started; the error branch has already finished through finishActivity.
        finish();
    }

    /**
     * Fallback for unusable payloads: opens MainActivity and closes this activity.
     */
    private void finishActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    protected void onResume() {
        L.v("push测试1");
        super.onResume();
    }
}
