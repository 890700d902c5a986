/*
 * Robolectric tests drive a question's discussion screen and check what it writes to SiteServer's
 * collections. The list is awaited with first(), which counts adapter items minus one because the
 * adapter also holds a footer row. menu() taps a row and waits for a new AlertDialog, so later
 * clicks reach the menu just opened. A screen built through an ActivityController is kept so that
 * pause() then resume() can make the list load again after a write. Each write is confirmed with
 * stored(), which waits until a row with the given keys and values appears.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.NewWriteComment;
import com.cysania.iq.cliwer.activities.QuestionDiscussActivity;
import com.cysania.iq.cliwer.activities.WriteQuestionDiscussActivity;
import com.cysania.iq.cliwer.domain.QuestionDisCussInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** A question's discussion: hot and new order, writing, and a comment's menu (reply, copy, report, delete). */
public class DiscussionTest extends QuestionBase {

    @Test
    public void listAndWrite() throws Exception {
        alice();
        // question("1") opens the answering screen and returns only once it shows "#1", so the
        // discussion tap below reaches a loaded question.
        AnswerQuestionActivity a = question("1");
        a.findViewById(R.id.rl_taolun).performClick();
        // Built through a controller rather than start() so that dc.pause().resume() can later
        // reload the list after the new comment is saved.
        ActivityController<QuestionDiscussActivity> dc = Robolectric.buildActivity(QuestionDiscussActivity.class,
                started(a, QuestionDiscussActivity.class)).setup();
        QuestionDiscussActivity d = dc.get();
        ListView list = (ListView) d.findViewById(R.id.lv_discuss_content);
        // Hot order: two comments, the first with c_id "2", so the adapter holds 3 items counting
        // the footer.
        until(first(list, 2, "2"));
        // The footer row (loading, no more) is not a comment: a tap on it does nothing.
        assertFalse(list.getAdapter().isEnabled(2));
        // The title popup switches to new order, which puts comment "3" first.
        popup(d.findViewById(R.id.tv_title_desc)).findViewById(R.id.rb_new).performClick();
        until(first(list, 2, "3"));
        // the picture in a comment opens the picture pager
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_pic1).performClick();
        // The pager's adapter holds one page, one for each picture in that comment.
        assertEquals(1, find(d.findViewById(android.R.id.content), ViewPager.class).getAdapter().getCount());

        d.findViewById(R.id.rl_comment_question).performClick();
        Intent write = started(d, NewWriteComment.class);
        // Flag "4" marks a new comment on the question; a reply carries "5" instead.
        assertEquals("4", write.getStringExtra("flag"));
        NewWriteComment w = start(NewWriteComment.class, write);
        // An empty comment is refused with str_1179 and the screen stays open; once text is set,
        // str_1180 confirms it and the screen finishes.
        toast(w.findViewById(R.id.btn_right_title), w.getString(R.string.str_1179));
        ((EditText) w.findViewById(R.id.et_comment)).setText("是从地道离开的");
        toast(w.findViewById(R.id.btn_right_title), w.getString(R.string.str_1180));
        assertTrue(w.isFinishing());
        // The new comment is stored as layer 3, after the two seeded floors; its c_id is what the
        // reloaded list must show first.
        String id = stored("comments", "q_id", "1", "from_user_id", "1", "layer", "3").getString("c_id");
        dc.pause().resume();
        until(first(list, 3, id));
        // getContext holds HTML, so it is rendered to plain text before the words are searched.
        assertTrue(Html.fromHtml(item(list, 0).getContext()).toString().contains("是从地道离开的"));
    }

    @Test
    public void replyCopyReportAndDelete() throws Exception {
        alice();
        ActivityController<QuestionDiscussActivity> dc = Robolectric.buildActivity(QuestionDiscussActivity.class,
                intent(QuestionDiscussActivity.class, "q_id", "1", "layernum", "-1")).setup();
        QuestionDiscussActivity d = dc.get();
        ListView list = (ListView) d.findViewById(R.id.lv_discuss_content);
        until(first(list, 2, "2"));
        // Item 0 of a comment's menu is reply: the write screen is started with flag "5" and the
        // comment author's id in to_userid.
        shadowOf(menu(list, 0)).clickOnItem(0);
        Intent reply = started(d, NewWriteComment.class);
        assertEquals("5", reply.getStringExtra("flag"));
        assertEquals("2", reply.getStringExtra("to_userid"));
        // The @ target is read from these globals when the write screen starts, so they must be
        // set before start().
        GlobalVariable.atSomeBodyId = "3";
        GlobalVariable.atSomeBodyName = "陈晨";
        NewWriteComment w = start(NewWriteComment.class, reply);
        ((EditText) w.findViewById(R.id.et_comment)).append("你说得对");
        toast(w.findViewById(R.id.btn_right_title), w.getString(R.string.str_1177));
        JSONObject mine = stored("comments", "q_id", "1", "from_user_id", "1", "to_user_id", "2");
        // The reply quotes the floor it answers ("回复1楼"), and its HTML links to the author's
        // profile page id-2.
        assertTrue(mine.getString("reply_content").contains("回复1楼"));
        assertTrue(Html.fromHtml(mine.getString("context")).toString().contains("你说得对"));
        assertTrue(mine.getString("context").contains("href=\"" + GlobalConstants.SERVER_URL + "/showprofile/id-2.html\""));
        // A remains row notifies user 2, the quoted author, with c_type "1" and the new c_id.
        stored("remains", "user_id", "2", "from_user_id", "1", "c_type", "1", "q_id", "1", "c_id", mine.getString("c_id"));
        // the @ picked (陈晨) is told, bob whose floor is quoted is not
        stored("ats", "user_id", "3", "at_from_user_id", "1", "at_type", "question",
                "at_title", "<a href=\"/question/1/?layer=" + mine.getString("layer") + "\">门从里面锁着，凶手怎么离开的？</a>");
        assertNull(SiteServer.find("ats", "user_id", "2"));

        // Item 1 copies the comment's text to the clipboard; it is trimmed before comparing.
        shadowOf(menu(list, 0)).clickOnItem(1);
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("窗户是从外面钉上的吧？", clip.getPrimaryClip().getItemAt(0).getText().toString().trim());

        // Item 2 opens a reason dialog; after reason 1 is picked, the positive button sends the
        // report with str_631, and the stored row points at the comment's URL.
        shadowOf(menu(list, 0)).clickOnItem(2);
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(reason).clickOnItem(1);
        toast(reason.getButton(DialogInterface.BUTTON_POSITIVE), d.getString(R.string.str_631));
        assertTrue(stored("reports", "user_id", "1", "type", "2", "comment_id", "2").getString("url").endsWith("/question/1.html?comment=2"));

        dc.pause().resume();
        // After reloading, the new reply is first among 3 comments.
        until(first(list, 3, mine.getString("c_id")));
        AlertDialog own = menu(list, 0);
        // A comment of one's own gets a two-item menu, and item 1 deletes it.
        assertEquals(2, own.getListView().getAdapter().getCount());
        shadowOf(own).clickOnItem(1);
        toast(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE), "删除成功");
        // The row is kept with status "1", not removed, and the list drops back to two comments
        // with "2" first.
        assertEquals("1", mine.getString("status"));
        until(first(list, 2, "2"));
    }

    @Test
    public void aGuestOpensTheMenuOfAComment() throws Exception {
        // A help question's discussion is open to all.
        SiteServer.find("questions", "q_id", "1").put("kind", "help");
        // No one is signed in here; only the question's kind lets the list load.
        QuestionDiscussActivity d = start(QuestionDiscussActivity.class, intent(QuestionDiscussActivity.class, "q_id", "1", "layernum", "-1"));
        ListView list = (ListView) d.findViewById(R.id.lv_discuss_content);
        until(first(list, 2, "2"));
        // A guest's menu has two items.
        assertEquals(2, menu(list, 0).getListView().getAdapter().getCount());
    }

    @Test
    public void answerAnOpenQuestion() throws Exception {
        alice();
        // Question 5 is an open question; the discussion tap is refused with str_908 before it has
        // been answered.
        AnswerQuestionActivity a = question("5");
        // The answers of an open question are shown to those who answered.
        toast(a.findViewById(R.id.rl_taolun), a.getString(R.string.str_908));
        a.findViewById(R.id.bt_open_ques).performClick();
        // The answer is written in WriteQuestionDiscussActivity; an empty text is refused with
        // str_1179, and a filled one is accepted with str_1180.
        WriteQuestionDiscussActivity w = start(WriteQuestionDiscussActivity.class, started(a, WriteQuestionDiscussActivity.class));
        toast(w.findViewById(R.id.btn_right_title), w.getString(R.string.str_1179));
        ((EditText) w.findViewById(R.id.et_comment)).setText("凶手其实是讲故事的人。");
        toast(w.findViewById(R.id.btn_right_title), w.getString(R.string.str_1180));
        // The answer is stored as a comment marked isanswer "1".
        stored("comments", "q_id", "5", "from_user_id", "1", "isanswer", "1");
        a.findViewById(R.id.rl_taolun).performClick();
        QuestionDiscussActivity d = start(QuestionDiscussActivity.class, started(a, QuestionDiscussActivity.class));
        // After answering, the discussion opens and shows one entry, whose c_id is "4".
        until(first((ListView) d.findViewById(R.id.lv_discuss_content), 1, "4"));
    }

    private static QuestionDisCussInfo item(ListView list, int i) {
        // Adapter items are QuestionDisCussInfo, except the footer at the last position.
        return (QuestionDisCussInfo) list.getAdapter().getItem(i);
    }

    /** The list shows n comments, the first with the id. */
    private static Callable<Boolean> first(final ListView list, final int n, final String id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The null check covers the moment before the adapter is set; getCount() - 1
                // leaves out the footer, so n = 2 means 3 adapter items.
                return list.getAdapter() != null && list.getAdapter().getCount() - 1 == n && id.equals(item(list, 0).getC_id());
            }
        };
    }

    /** Taps the row and returns the comment menu it opens. */
    private static AlertDialog menu(final ListView list, final int row) throws Exception {
        // The previous latest dialog is kept so the wait ends only when this tap has opened a new
        // one, even if an earlier menu is still the latest.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Called with a null view, and with position and id both set to the row.
        list.performItemClick(null, row, row);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != before;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
