/*
 * Exercises the topic screen against records held by SiteServer. Each test logs in through alice()
 * and opens a topic with open(), then works its views, popup menu and dialogs. It checks both what
 * the screen shows and the rows SiteServer stores, read through find(table, field, value). Ids
 * follow from the data already there; for example, topic 1 has two comments, so the new comment
 * gets c_id 3 and the reply c_id 4. The open, menu and topic helpers are also called from
 * SearchTest and WriteTopicTest.
 */
package com.cysania.iq.cliwer.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.CommentActivity;
import com.cysania.iq.cliwer.activities.NewWriteComment;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.activities.PuzzleQuesActivity;
import com.cysania.iq.cliwer.activities.TopRankActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;
import com.cysania.iq.cliwer.activities.WebViewActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Test;

import java.util.concurrent.Callable;

/** A topic (TopicContentActivity): reading, praise, collect, comments and replies, admin actions, rewards, links. */
public class TopicTest extends GroupTestBase {

    @Test
    public void readPraiseAndCollect() throws Exception {
        alice();
        TopicContentActivity tc = open("1", "本周谜题");
        assertEquals("bob", text(tc, R.id.tv_topic_create_name));
        assertEquals("推理爱好者", text(tc, R.id.tv_group_name));
        // pageFinished gives the address the topic's WebView loaded: the topic page with
        // iswebview=1 and isnight=0.
        assertTrue(pageFinished(tc).endsWith("/group/topic/1?iswebview=1&isnight=0"));
        ListView comments = (ListView) tc.findViewById(R.id.lv_topic_comment);
        rowCount(comments, 2);
        // The comment containing 我猜是管家 is row 0 and 窗户是开着的 is row 1; later tests tap rows by these
        // positions.
        assertTrue(rows(comments).indexOf("我猜是管家") < rows(comments).indexOf("窗户是开着的"));
        assertEquals("2" + tc.getString(R.string.str_1454), text(tc, R.id.bt_all_comment));
        // Praise toggles. The first click raises gt_like_num to 1; the second restores the plain
        // label and leaves no topic_praises row for topic 1.
        tc.findViewById(R.id.rl_praise_topic).performClick();
        shows(tc.findViewById(R.id.bt_praise_topic), "1" + tc.getString(R.string.str_1452));
        assertEquals("1", topic("1").getString("gt_like_num"));
        tc.findViewById(R.id.rl_praise_topic).performClick();
        is(tc.findViewById(R.id.bt_praise_topic), tc.getString(R.string.str_1451));
        assertNull(SiteServer.find("topic_praises", "gt_id", "1"));
        tc.findViewById(R.id.iv_more).performClick();
        popup().getContentView().findViewById(R.id.ll_collect_topic).performClick();
        // The collect record may not exist yet when the click returns, so SiteServer is polled
        // until it does.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return SiteServer.find("topic_collects", "user_id", "1") != null;
            }
        });
        assertEquals("1", SiteServer.find("topic_collects", "user_id", "1").getString("gt_id"));
        menu(tc).findViewById(R.id.ll_share_topic).performClick();
        // Item 1 of the share dialog is chosen; here sharing ends with the dlg_share_fail toast.
        item(dialog(), 1);
        untilToast(tc.getString(R.string.dlg_share_fail));
    }

    @Test
    public void commentAndReply() throws Exception {
        alice();
        TopicContentActivity tc = open("1", "本周谜题");
        pageFinished(tc);
        ListView comments = (ListView) tc.findViewById(R.id.lv_topic_comment);
        rowCount(comments, 2);
        tc.findViewById(R.id.rl_comment_topic).performClick();
        NewWriteComment write = start(NewWriteComment.class, started(tc, NewWriteComment.class));
        // Sending an empty text gives the str_1179 toast and keeps the writer open, so the same
        // screen then takes the real text.
        write.findViewById(R.id.btn_right_title).performClick();
        untilToast(write.getString(R.string.str_1179));
        ((EditText) write.findViewById(R.id.et_comment)).setText("凶手是园丁");
        write.findViewById(R.id.btn_right_title).performClick();
        untilToast("评论成功");
        assertTrue(write.isFinishing());
        // The new comment is c_id 3, the next id after the topic's two existing comments.
        JSONObject c = SiteServer.find("topic_comments", "c_id", "3");
        assertEquals("1", c.getString("from_user_id"));
        assertTrue(c.getString("context").contains("凶手是园丁"));
        // resume makes the topic screen reload its comments; the new one is listed above 我猜是管家.
        resume(tc);
        rowCount(comments, 3);
        assertTrue(rows(comments).indexOf("凶手是园丁") < rows(comments).indexOf("我猜是管家"));
        // Row 1 is now bob's comment. Item 0 of its dialog starts the writer as a reply, with flag
        // 2 and the addressee's name.
        tap(comments, 1);
        item(dialog(), 0);
        Intent reply = started(tc, NewWriteComment.class);
        assertEquals("2", reply.getStringExtra("flag"));
        assertEquals("bob", reply.getStringExtra("to_userName"));
        write = start(NewWriteComment.class, reply);
        ((EditText) write.findViewById(R.id.et_comment)).setText("同意");
        write.findViewById(R.id.btn_right_title).performClick();
        untilToast("回复成功");
        // The reply is stored as c_id 4, addressed to user 2, naming floor 1 in its text, with
        // layer 4. The topic's count reaches 4, and a remains row records user 1 as sender.
        c = SiteServer.find("topic_comments", "c_id", "4");
        assertEquals("2", c.getString("to_userid"));
        assertTrue(c.getString("context").contains("回复1楼") && c.getString("context").contains("同意"));
        assertEquals("4", SiteServer.find("topic_comments", "c_id", "4").getString("layer"));
        assertEquals("4", topic("1").getString("gt_comment_num"));
        assertEquals("1", SiteServer.find("remains", "c_id", "4").getString("from_user_id"));
        resume(tc);
        rowCount(comments, 4);
        rowsShow(comments, "回复1楼bob:");
    }

    @Test
    public void copyReportDeleteAndAllComments() throws Exception {
        alice();
        TopicContentActivity tc = open("1", "本周谜题");
        pageFinished(tc);
        ListView comments = (ListView) tc.findViewById(R.id.lv_topic_comment);
        rowCount(comments, 2);
        // Item 0 on row 1 copies that comment; the clipboard text is trimmed before comparing.
        tap(comments, 1);
        item(dialog(), 0);
        untilToast(tc.getString(R.string.global_copy) + tc.getString(R.string.global_success));
        ClipboardManager clip = (ClipboardManager) tc.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("窗户是开着的", clip.getPrimaryClip().getItemAt(0).getText().toString().trim());
        // Item 2 on row 0 opens the report dialog. Text alone without a reason gives the
        // dlg_choose_reason toast; picking reason 0 and pressing the positive button then sends
        // it.
        tap(comments, 0);
        item(dialog(), 2);
        fill(dialog(), "剧透", "");
        untilToast(tc.getString(R.string.dlg_choose_reason));
        dialog().getListView().performItemClick(null, 0, 0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast(tc.getString(R.string.str_698));
        JSONObject report = SiteServer.find("reports", "comment_id", "1");
        // The report's address is the topic page with the reported comment's id, here 1.
        assertTrue(report.getString("url").endsWith("/group/topic/1/?comment=1"));
        assertEquals("剧透", report.getString("text"));
        // Deleting row 1 keeps c_id 2 in the table with status -1, and the list drops to one
        // comment.
        tap(comments, 1);
        item(dialog(), 1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast("删除成功");
        rowCount(comments, 1);
        assertEquals("-1", SiteServer.find("topic_comments", "c_id", "2").getString("status"));
        tc.findViewById(R.id.rl_all_comment).performClick();
        CommentActivity all = start(CommentActivity.class, started(tc, CommentActivity.class));
        ListView list = (ListView) all.findViewById(R.id.lv_topic_content);
        rowCount(list, 1);
        assertTrue(rows(list).contains("我猜是管家"));
        // The list's last position is not enabled, so it cannot be tapped like a comment row.
        assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
        // Reported from the all-comments screen with the second reason: the report's address names that comment.
        tap(list, 0);
        item(dialog(), dialog().getListView().getCount() - 1);
        ((EditText) dialog().findViewById(R.id.et_dlg_first)).setText("广告");
        // Reason position 1 is stored as report type 2.
        dialog().getListView().performItemClick(null, 1, 1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast(all.getString(R.string.str_631));
        report = SiteServer.find("reports", "text", "广告");
        assertEquals("2", report.getString("type"));
        assertTrue(report.getString("url").endsWith("/group/topic/1/?comment=" + report.getString("comment_id")));
    }

    @Test
    public void adminPinsMarksBestDeletesAndRecovers() throws Exception {
        alice();
        TopicContentActivity tc = open("1", "本周谜题");
        View menu = menu(tc);
        // The pin label reads str_1457 while unpinned. Pinning closes the screen and stores
        // gt_status 2, after which the reopened menu reads str_1458.
        assertEquals(tc.getString(R.string.str_1457), texts(menu.findViewById(R.id.tv_zhiding)));
        menu.findViewById(R.id.ll_topic_top).performClick();
        untilToast(tc.getString(R.string.str_1471));
        assertTrue(tc.isFinishing());
        assertEquals("2", topic("1").getString("gt_status"));
        tc = open("1", "本周谜题");
        menu = menu(tc);
        assertEquals(tc.getString(R.string.str_1458), texts(menu.findViewById(R.id.tv_zhiding)));
        // Marking best stores gt_isgood 1.
        menu.findViewById(R.id.ll_topic_jing).performClick();
        untilToast(tc.getString(R.string.str_1471));
        assertEquals("1", topic("1").getString("gt_isgood"));
        tc = open("2", "谁偷走了钻石");
        // Deleting asks for confirmation, then stores gt_status -1 and sets
        // GlobalConstants.send_a_new_topic.
        menu(tc).findViewById(R.id.ll_delete_topic).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast(tc.getString(R.string.str_1471));
        assertEquals("-1", topic("2").getString("gt_status"));
        assertTrue(GlobalConstants.send_a_new_topic);
        // A deleted topic opens with 【已被删除】 as its title. Its delete entry then reads str_1462 and
        // sets gt_status back to 1 with no confirmation dialog.
        tc = open("2", "【已被删除】");
        menu = menu(tc);
        assertEquals(tc.getString(R.string.str_1462), texts(menu.findViewById(R.id.tv_shanchu)));
        menu.findViewById(R.id.ll_delete_topic).performClick();
        untilToast(tc.getString(R.string.str_1471));
        assertEquals("1", topic("2").getString("gt_status"));
    }

    @Test
    public void aPrivateGroupsTopicShowsItsGroupAndTheJoinBar() throws Exception {
        alice();
        TopicContentActivity tc = open("4", "怎样打开第三道门");
        assertEquals("密室逃脱俱乐部", text(tc, R.id.tv_group_name));
        assertEquals(View.VISIBLE, tc.findViewById(R.id.rl_need_apply).getVisibility());
    }

    @Test
    public void rewardTheAuthor() throws Exception {
        alice();
        TopicContentActivity tc = open("1", "本周谜题");
        menu(tc).findViewById(R.id.ll_reward_topic).performClick();
        // An amount without a message is refused with dlg_fill_all. With both filled in, the
        // reward line starts with the giver's name and shows the message.
        fill(dialog(), "20", "");
        untilToast(tc.getString(R.string.dlg_fill_all));
        fill(dialog(), "20", "推理漂亮");
        untilToast(tc.getString(R.string.str_1463));
        shows(tc.findViewById(R.id.tv_reward), "推理漂亮");
        assertTrue(text(tc, R.id.tv_reward).startsWith("alice"));
        // After the 20-point reward the giver's score is 480 and the author's 20, and the reward
        // entry is hidden from the menu.
        assertEquals("480", SiteServer.find("users", "user_id", "1").getString("score"));
        assertEquals("20", SiteServer.find("users", "user_id", "2").getString("score"));
        assertEquals(View.GONE, menu(tc).findViewById(R.id.ll_reward_topic).getVisibility());
    }

    @Test
    public void linksInTheTopicOpenTheirScreens() throws Exception {
        alice();
        TopicContentActivity tc = open("1", "本周谜题");
        WebView web = (WebView) tc.findViewById(R.id.wv);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each link is taken over (returns true) and starts a screen with the id read from the
        // address. Group 2 opens the group screen, topic 3 the topic screen, question 2 (.html
        // path) the answer screen, and an outside host passes its whole address to
        // WebViewActivity.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.quizhub.example/group/2"));
        assertEquals("2", started(tc, TopicsInGroupActivity.class).getStringExtra("gj_g_id"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.quizhub.example/group/topic/3/"));
        assertEquals("3", started(tc, TopicContentActivity.class).getStringExtra("gt_id"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://quizhub.example/question/2.html"));
        assertEquals("2", started(tc, AnswerQuestionActivity.class).getStringExtra("from_search_q_id"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/about"));
        assertEquals("https://example.org/about", started(tc, WebViewActivity.class).getStringExtra("url"));
        // The puzzle link is tried with the login user's free-answer date set ahead. The stage
        // link's level 2 and stage 5 become the level 2 and index 5 extras.
        GlobalConstants.mLoginUserInfo.setSee_answer_free_date("2038-01-01");
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.quizhub.example/puzzle/level2/stage5.html"));
        Intent puzzle = started(tc, PuzzleQuesActivity.class);
        assertEquals("2/5", puzzle.getStringExtra("level") + "/" + puzzle.getStringExtra("index"));
        // The weekly ranking link opens TopRankActivity on page 3; a profile link passes the
        // number after id-.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.quizhub.example/member/top/week.html"));
        assertEquals(3, started(tc, TopRankActivity.class).getIntExtra("page", 0));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.quizhub.example/showprofile/id-2.html"));
        assertEquals("2", started(tc, OtherUserInfoActivity.class).getStringExtra("to_user_id"));
    }

    @Test
    public void theAllCommentsHeaderOpensItsTopic() throws Exception {
        alice();
        // The all-comments screen, started with gt_id 1, opens topic 1 from its header view.
        CommentActivity all = start(CommentActivity.class, "gt_id", "1");
        all.findViewById(R.id.tv_advice_info).performClick();
        assertEquals("1", started(all, TopicContentActivity.class).getStringExtra("gt_id"));
    }

    @Test
    public void questionAndProfileLinksWithoutHtmlOpenTheirScreens() throws Exception {
        alice();
        TopicContentActivity tc = open("1", "本周谜题");
        WebView web = (WebView) tc.findViewById(R.id.wv);
        // Question links without .html, and profile links with a trailing slash and a two-digit
        // id, map the same way.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.quizhub.example/question/2"));
        assertEquals("2", started(tc, AnswerQuestionActivity.class).getStringExtra("from_search_q_id"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.quizhub.example/showprofile/id-27/"));
        assertEquals("27", started(tc, OtherUserInfoActivity.class).getStringExtra("to_user_id"));
    }

    /** Opens the topic as a group's list does and waits for its title. */
    static TopicContentActivity open(String id, String title) throws Exception {
        // groupIdTopicIn 1 is passed along with the topic id. shows waits until the title view
        // holds the given text, so callers get a loaded topic.
        TopicContentActivity tc = start(TopicContentActivity.class, "gt_id", id, "groupIdTopicIn", "1");
        shows(tc.findViewById(R.id.tv_topic_title), title);
        return tc;
    }

    /** The topic's "more" menu. */
    static View menu(TopicContentActivity tc) {
        tc.findViewById(R.id.iv_more).performClick();
        return popup().getContentView();
    }

    /**
     * Reads a topic's row from SiteServer, so callers check what was stored rather than what the
     * screen shows.
     */
    static JSONObject topic(String id) {
        return SiteServer.find("topics", "gt_id", id);
    }
}
