/*
 * Robolectric tests of the notice screens reached from the Messages tab: mentions (AtActivity),
 * praise (PraiseActivity) and replies (RemainActivity), backed by SiteServer. Some tests first act
 * as bob, writing a mention or praising a topic, and then log in as alice to see the notice and
 * follow it to its screen. Going offline turns a tap into a toast. The reply tests delete one
 * reply, clear all replies, and refresh from an empty list, checking the stored records and
 * GlobalConstants.TIXIN_NUM.
 */
package com.cysania.iq.cliwer.message;

import static com.cysania.standin.SiteServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.AtActivity;
import com.cysania.iq.cliwer.activities.CommentActivity;
import com.cysania.iq.cliwer.activities.NewWriteComment;
import com.cysania.iq.cliwer.activities.PraiseActivity;
import com.cysania.iq.cliwer.activities.QuestionDiscussActivity;
import com.cysania.iq.cliwer.activities.RemainActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The Messages tab's notices: posts that mention me, who praised me, replies to me. */
public class NoticesTest extends MsgBase {

    @Test
    public void mentionsOpenTheTopicOrTheQuestionDiscussion() throws Exception {
        // bob picks alice with the @ picker in a comment on 本周谜题 (its third floor)
        login("bob@example.com", "bob12345");
        // Presets the picker's choice so the comment written next mentions user 1, alice.
        GlobalVariable.atSomeBodyId = "1";
        GlobalVariable.atSomeBodyName = "alice";
        // Flag "0" with gt_id 1 writes a comment on topic 1.
        NewWriteComment w = start(NewWriteComment.class, "flag", "0", "gt_id", "1");
        ((EditText) w.findViewById(R.id.et_comment)).append("你看");
        w.findViewById(R.id.btn_right_title).performClick();
        untilToast(str(R.string.str_1180));
        alice();
        AtActivity at = start(AtActivity.class);
        ListView lv = (ListView) at.findViewById(R.id.lv_at_me);
        // Alice has 3 mentions; the new one from bob's comment is row 1.
        untilRows(lv, 3);
        assertTrue(row(lv, 1).contains("bob|") && row(lv, 1).contains("|本周谜题|"));
        // Opening the list marks mention 1 as read ("0").
        assertEquals("0", find("ats", "at_id", "1").getString("unread"));
        // Position 3, past the 3 mentions, opens nothing.
        click(lv, 3);
        assertNull(shadowOf(at).getNextStartedActivity());
        click(lv, 0);
        // A comment mention opens CommentActivity at its floor, and layer "3" is the floor bob's
        // comment took.
        started(at, CommentActivity.class, "gt_id", "1", "layer", "3");
        click(lv, 1);
        started(at, TopicContentActivity.class, "gt_id", "1");
        click(lv, 2);
        // A question mention opens the discussion with q_id and layernum.
        started(at, QuestionDiscussActivity.class, "q_id", "1", "layernum", "1");
        offline();
        click(lv, 0);
        untilToast(str(R.string.str_1002));
    }

    @Test
    public void aQuestionMentionWithoutAFloorOpensNothing() throws Exception {
        alice();
        // Mention 2's title now links to question 1 with no floor in it, and tapping it must start
        // nothing.
        find("ats", "at_id", "2").put("at_title", "<a href=\"/question/1/\">门从里面锁着，凶手怎么离开的？</a>");
        AtActivity at = start(AtActivity.class);
        ListView lv = (ListView) at.findViewById(R.id.lv_at_me);
        untilRows(lv, 2);
        click(lv, 1);
        assertNull(shadowOf(at).getNextStartedActivity());
    }

    @Test
    public void aPraiseOpensTheQuestion() throws Exception {
        // bob praises alice's topic
        login("bob@example.com", "bob12345");
        TopicContentActivity tc = start(TopicContentActivity.class, "gt_id", "2");
        // Waits for the creator name so the topic has loaded before bob praises it.
        waitText(tc, R.id.tv_topic_create_name, "alice");
        tc.findViewById(R.id.rl_praise_topic).performClick();
        // The praise count becomes "1" followed by str_1452.
        waitText(tc, R.id.bt_praise_topic, "1" + str(R.string.str_1452));
        alice();
        PraiseActivity praise = start(PraiseActivity.class);
        ListView lv = (ListView) praise.findViewById(R.id.lv_praise_me);
        // Row 0 is bob's new topic praise (str_1302 with the topic title), and row 1 an earlier
        // question praise (str_1301).
        untilRows(lv, 2);
        assertTrue(row(lv, 0).contains("bob|") && row(lv, 0).contains(str(R.string.str_1302)) && row(lv, 0).contains("谁偷走了钻石"));
        assertTrue(row(lv, 1).contains("bob|") && row(lv, 1).contains(str(R.string.str_1301)));
        click(lv, 0);
        started(praise, TopicContentActivity.class, "gt_id", "2");
        click(lv, 1);
        // A question praise opens AnswerQuestionActivity with from_search_q_id.
        started(praise, AnswerQuestionActivity.class, "from_search_q_id", "1");
        offline();
        click(lv, 0);
        untilToast(str(R.string.str_1300));
    }

    @Test
    public void repliesOpenOneDeleteOneClearAll() throws Exception {
        alice();
        // One unread reply, so deleting it must bring the count to "0".
        GlobalConstants.TIXIN_NUM = "1";
        final RemainActivity remain = start(RemainActivity.class, "from_main_msg", true);
        final ListView lv = (ListView) remain.findViewById(R.id.lv_metion);
        untilRows(lv, 2);
        assertTrue(row(lv, 0).contains("bob|") && row(lv, 1).contains("陈晨|"));
        click(lv, 0);
        // isGroupMember is compared as the Boolean true.
        started(remain, CommentActivity.class, "gt_id", "1", "layer", "2", "isGroupMember", true);
        pull((SwipeRefreshLayout) remain.findViewById(R.id.swipe_container));
        // A refresh must end with the same 2 rows, not a doubled list.
        untilRows(lv, 2);

        // Calls the long-click listener directly, with a null view, for position 1, which is the
        // reply with c_id 7.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        dialog().findViewById(R.id.tv_delete_message).performClick();
        untilRows(lv, 1);
        assertNull(find("remains", "c_id", "7"));
        assertEquals("0", GlobalConstants.TIXIN_NUM);

        remain.findViewById(R.id.btn_right_title).performClick();
        // Clearing asks for confirmation; the positive button removes every reply of user 1.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return remain.findViewById(R.id.ll_no_msg).getVisibility() == View.VISIBLE;
            }
        });
        assertNull(find("remains", "user_id", "1"));
    }

    @Test
    public void repliesShowOnRefreshAfterNone() throws Exception {
        alice();
        // Keeps a copy of the replies, empties the list, and restores them before the pull, so the
        // empty view must give way to the list.
        List<Object> held = new ArrayList<Object>(SiteServer.list("remains"));
        SiteServer.list("remains").clear();
        final RemainActivity remain = start(RemainActivity.class, "from_main_msg", true);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return remain.findViewById(R.id.ll_no_msg).getVisibility() == View.VISIBLE;
            }
        });
        SiteServer.list("remains").addAll(held);
        pull((SwipeRefreshLayout) remain.findViewById(R.id.swipe_container));
        ListView lv = (ListView) remain.findViewById(R.id.lv_metion);
        untilRows(lv, 2);
        // The list itself is visible again after the refresh.
        assertEquals(View.VISIBLE, lv.getVisibility());
    }
}
