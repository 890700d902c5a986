/*
 * Covers the topic screens: the topic list with its tag and state popup, the level and start-time
 * checks, answering a three-question topic, and its result with ranking, reward and sharing. Each
 * list row holds two topics side by side, so the row helper waits until the first row shows an
 * expected pair of titles. The choose helper drives the same popup for both tag and state filters.
 * Tests check the launched intents, toasts, the user's score and exp, and the server's
 * game_progress rows.
 */
package com.cysania.iq.cliwer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerTopicActivity;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.activities.ZhuanTiActivity;
import com.cysania.iq.cliwer.activities.ZhuanTiResultActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Topics by tag and state, answering a topic, and its result. */
public class TopicTest extends GameTest {

    private static Intent topic(String mId, String numq) {
        // Intent for topic mId with numq questions, userMaxq 0 and passnum 1.
        return intent(AnswerTopicActivity.class, "name", "", "m_id", mId, "numq", numq, "userMaxq", "0", "reward", "", "image_id", "cover",
                "passnum", "1");
    }

    /** Waits until the grid's first row shows the titles (left, right). */
    private static View row(final ListView list, final String left, final String right) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Only a single wrapped row passes, so the wait goes on while the list is empty or
                // still holds more rows.
                if (list.getAdapter() == null || ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() != 1) {
                    return false;
                }
                View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
                // A null right title means the row's second slot must be INVISIBLE rather than
                // show a topic.
                return text(row, R.id.tv_title).equals(left) && (right == null
                        ? row.findViewById(R.id.rl_item1).getVisibility() == View.INVISIBLE : text(row, R.id.tv_title1).equals(right));
            }
        });
        // Returns a fresh view of row 0, built the same way as the one checked, for the caller to
        // click.
        return ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getView(0, null, list);
    }

    /**
     * Clicks the popup entries in the order given before confirming, so several choices can be
     * combined in one call.
     */
    private static void choose(ZhuanTiActivity screen, int... ids) {
        screen.findViewById(R.id.iv_category).performClick();
        View popup = ((PopupWindow) ReflectionHelpers.getField(screen, "categoryPopupWindow")).getContentView();
        for (int id : ids) {
            popup.findViewById(id).performClick();
        }
        popup.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void browseTopicsByTagAndState() throws Exception {
        user("alice@example.com", "alice123");
        ZhuanTiActivity topics = start(ZhuanTiActivity.class, intent(ZhuanTiActivity.class));
        View head = ReflectionHelpers.getField(topics, "headView");
        ListView list = (ListView) topics.findViewById(R.id.lv_zhuanti_item);
        // newest first: the head topic starts in 2099
        shows(head.findViewById(R.id.tv_name), "新春专题");
        row(list, "常识专题", "数字专题");
        topics.findViewById(R.id.btn_right_title).performClick();
        // The title button opens a ranking page. Tapping the head topic, whose start still lies
        // ahead, gives str_1592.
        assertTrue(page(next(topics).getStringExtra("url")).contains("bob：1星"));
        head.performClick();
        toast(null, topics.getString(R.string.str_1592));
        // The textView1 filter leaves topic 201 alone in the row, and its intent carries 3
        // questions and userMaxq 0. The complete state then shows the empty toast and ll_no_data.
        choose(topics, R.id.textView1);
        View row = row(list, "数字专题", null);
        row.findViewById(R.id.rl_item).performClick();
        Intent next = next(topics);
        assertEquals("201", next.getStringExtra("m_id"));
        assertEquals("3", next.getStringExtra("numq"));
        assertEquals("0", next.getStringExtra("userMaxq"));
        choose(topics, R.id.rb_complete);
        toast(null, "什么都没有哦");
        assertEquals(View.VISIBLE, topics.findViewById(R.id.ll_no_data).getVisibility());
        // a user below level 1 may not play
        user("bob@example.com", "bob12345");
        // bob is refused both on the head, with the level message, and on a listed topic, with
        // str_1598.
        ZhuanTiActivity low = start(ZhuanTiActivity.class, intent(ZhuanTiActivity.class));
        ((View) ReflectionHelpers.getField(low, "headView")).performClick();
        toast(null, "等级达到1级才能参加专题");
        row((ListView) low.findViewById(R.id.lv_zhuanti_item), "常识专题", "数字专题").findViewById(R.id.rl_item).performClick();
        toast(null, low.getString(R.string.str_1598));
    }

    @Test
    public void aTopicWithoutStartTimeIsListed() throws Exception {
        user("alice@example.com", "alice123");
        // With its start_time removed, topic 202 is still listed, now in the left slot ahead of
        // the other topic.
        SiteServer.find("zhuanti", "m_id", "202").remove("start_time");
        ZhuanTiActivity topics = start(ZhuanTiActivity.class, intent(ZhuanTiActivity.class));
        row((ListView) topics.findViewById(R.id.lv_zhuanti_item), "数字专题", "常识专题");
    }

    @Test
    public void answerATopicToItsResult() throws Exception {
        JSONObject alice = user("alice@example.com", "alice123");
        AnswerTopicActivity answer = start(AnswerTopicActivity.class, topic("201", "3"));
        ViewGroup choices = (ViewGroup) answer.findViewById(R.id.ll_choose_container);
        View now = answer.findViewById(R.id.tv_now_process);
        shows(now, "1");
        assertEquals("数字专题", text(answer, R.id.tv_title_desc));
        // A wrong tap costs 5 and stays on question 1; the login user's score is kept equal to the
        // server's.
        child(choices, "A、").performClick();
        toast(null, answer.getString(R.string.str_972) + "-5" + answer.getString(R.string.str_973));
        assertEquals(alice.getString("score"), GlobalConstants.mLoginUserInfo.getScore());
        child(choices, "B、").performClick();
        shows(now, "2");
        // Question 2 is a fill-in, answered by picking a character in ll_space_answer1 rather than
        // an option.
        child((ViewGroup) answer.findViewById(R.id.ll_space_answer1), "四").performClick();
        shows(now, "3");
        child(choices, "B、").performClick();
        Intent next = next(answer);
        assertTrue(answer.isFinishing());
        assertTrue(next.getBooleanExtra("isFirstComein", false));
        // one wrong of three: 2 stars; the topic's 30 score and 50 exp
        assertEquals("525", alice.getString("score"));
        assertEquals("170", alice.getString("exp"));
        // 525 is 500, less the 5 for the wrong tap, plus the topic's 30. The two children of
        // ll_rank_container match the two stars.
        ZhuanTiResultActivity result = start(ZhuanTiResultActivity.class, next);
        shows(result.findViewById(R.id.tv_my_rank), "名次:1");
        assertEquals(2, ((ViewGroup) result.findViewById(R.id.ll_rank_container)).getChildCount());
        String reward = text(result, R.id.tv_reward);
        assertTrue(reward, reward.contains("+30") && reward.contains("+50") && reward.contains("+2"));
        ListView top = (ListView) result.findViewById(R.id.lv_top_user);
        assertEquals(2, top.getAdapter().getCount());
        // The top list's items are user ids. Row 1 holds user 2 and opens that profile with
        // to_user_id 2.
        assertEquals("1", top.getAdapter().getItem(0));
        top.performItemClick(null, 1, 1);
        next = next(result);
        assertEquals(OtherUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("to_user_id"));
        // sharing: no share client is installed here
        result.findViewById(R.id.bt_share).performClick();
        shadowOf(dialog((AlertDialog) null)).clickOnItem(0);
        toast(null, result.getString(R.string.dlg_share_fail));
    }

    @Test
    public void topicsOutOfReachAreRefused() throws Exception {
        user("alice@example.com", "alice123");
        // Topic 203 is refused with str_966 and the screen finishes. bob on 202 gets str_965, and
        // neither attempt leaves a game_progress row.
        AnswerTopicActivity future = start(AnswerTopicActivity.class, topic("203", "1"));
        toast(null, future.getString(R.string.str_966));
        assertTrue(future.isFinishing());
        user("bob@example.com", "bob12345");
        AnswerTopicActivity low = start(AnswerTopicActivity.class, topic("202", "2"));
        toast(null, low.getString(R.string.str_965));
        assertTrue(rows("game_progress", "m_id", "203").isEmpty() && rows("game_progress", "m_id", "202").isEmpty());
    }
}
