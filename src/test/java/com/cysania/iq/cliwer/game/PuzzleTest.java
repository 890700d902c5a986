/*
 * Drives the puzzle screens end to end in Robolectric: the level hub and its VIP gate, reading and
 * answering a puzzle, unlocking and writing clues, the tutorial, the daily limit on answers, and
 * the score a clue costs once the free ones are used. Each test signs a user in, then steps
 * through the screens in the order a user would, starting each one from the intent the previous
 * screen launched. It checks texts, dialogs, toasts, scores and rows in the SiteServer lists. The
 * small helpers wait on list adapters, clue unlocks and tutorial tips rather than reading them at
 * once, so later steps only run after those values have arrived.
 */
package com.cysania.iq.cliwer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.activities.ClueActivity;
import com.cysania.iq.cliwer.activities.MyClueActivity;
import com.cysania.iq.cliwer.activities.PuzzleActivity;
import com.cysania.iq.cliwer.activities.PuzzleQuesActivity;
import com.cysania.iq.cliwer.activities.PuzzleResultActivity;
import com.cysania.iq.cliwer.activities.SelectPuzzleActivity;
import com.cysania.iq.cliwer.activities.WriteClueAndAnswerActivity;
import com.cysania.iq.cliwer.adapter.PuzzleAdapter;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** The puzzle hub and levels, reading and answering a puzzle, clues, and the tutorial. */
public class PuzzleTest extends GameTest {

    /**
     * Returns the list once its adapter is set and its entry count, less footer views, equals
     * rows. Footers are subtracted because a ListView wrapped with a footer counts it in getCount,
     * so two clues plus a footer would otherwise never match 2.
     */
    private static ListView list(final ListView list, final int rows) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows;
            }
        });
        return list;
    }

    /**
     * Waits until the clue at row reports showanswer "1". Tests read the row's text only after
     * this, because before the unlock the row shows the hidden placeholder.
     */
    private static void unlocked(final PuzzleAdapter adapter, final int row) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(adapter.getItem(row).getShowanswer());
            }
        });
    }

    /**
     * Types text into the clue field and taps the title-bar button that submits it. Tests pass
     * empty, blank or real text to reach either the rejection toast or the cost dialog.
     */
    private static void write(WriteClueAndAnswerActivity w, String text) {
        ((EditText) w.findViewById(R.id.et_write_clue)).setText(text);
        w.findViewById(R.id.btn_right_title).performClick();
    }

    /**
     * Builds the write-screen intent for puzzle pId with triesLeft answer tries remaining,
     * unanswered, rank 0 and level 1. flag is an int extra: 0 in
     * cluesAreWrittenBySolversAndCostAfterTheFreeOnes, where a clue is written, and 1 in
     * answersAreLimitedPerDay, where an answer is.
     */
    private static Intent writing(int flag, String pId, String triesLeft) {
        return intent(WriteClueAndAnswerActivity.class, "pId", pId, "isAnswer", "0", "answer", "", "murSpanswernum", triesLeft,
                "rank", "0", "level", "1").putExtra("flag", flag);
    }

    @Test
    public void theHubAsksForVipThenOpensTheLevels() throws Exception {
        user("alice@example.com", "alice123");
        PuzzleActivity hub = start(PuzzleActivity.class, intent(PuzzleActivity.class));
        // The hub shows level 1-2 and 3 of 45 done; without a free-answer date, Start raises a
        // dialog whose confirmation leads to BuyVIPActivity.
        shows(hub.findViewById(R.id.tv_puzzle_num), "Level 1-2");
        assertEquals("3/45", text(hub, R.id.tv_rate));
        hub.findViewById(R.id.bt_start_puzzle).performClick();
        ok(dialog((AlertDialog) null));
        assertEquals(BuyVIPActivity.class.getName(), next(hub).getComponent().getClassName());
        // Giving the in-memory login user a see-answer-free date clears the gate, so the same
        // button now opens the levels with levelPage 1.
        GlobalConstants.mLoginUserInfo.setSee_answer_free_date("2038-01-01");
        hub.findViewById(R.id.bt_start_puzzle).performClick();
        Intent next = next(hub);
        assertEquals("1", next.getStringExtra("levelPage"));
        SelectPuzzleActivity levels = start(SelectPuzzleActivity.class, next);
        shows(levels.findViewById(R.id.tv_puzzle_accomplish), "3/45");
        // The stage grid lives in the first page of the ViewPager, so it is reached through
        // getChildAt(0) rather than found on the activity.
        GridView grid = (GridView) ((ViewPager) levels.findViewById(R.id.vp_content)).getChildAt(0).findViewById(R.id.pg_gv_stage);
        // Position 2 is a locked stage and only raises the pg_stage_locked toast.
        grid.performItemClick(null, 2, 2);
        toast(null, levels.getString(R.string.pg_stage_locked));
        // the graded puzzle shows its result once, then opens
        grid.performItemClick(null, 0, 0);
        // The first tap on the graded stage at position 0 opens its result with startNum 3 and a
        // +20 reward; a second tap on the same stage goes to the question instead.
        next = next(levels);
        assertEquals("3", next.getStringExtra("startNum"));
        PuzzleResultActivity result = start(PuzzleResultActivity.class, next);
        assertEquals(result.getString(R.string.str_1336), text(result, R.id.tv_percent_user));
        assertEquals("+20", text(result, R.id.tv_reward));
        grid.performItemClick(null, 0, 0);
        assertEquals(PuzzleQuesActivity.class.getName(), next(levels).getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        // Grid positions start at 0 but the index extra starts at 1: position 1 launches index
        // "2".
        assertEquals("2", next(levels).getStringExtra("index"));
    }

    @Test
    public void readAPuzzleAndAnswerIt() throws Exception {
        JSONObject alice = user("alice@example.com", "alice123");
        PuzzleQuesActivity ques = start(PuzzleQuesActivity.class, intent(PuzzleQuesActivity.class, "level", "1", "index", "2"));
        enabled(ques.findViewById(R.id.btn_answer));
        // The puzzle body is checked through the private WebView field and its shadow's last
        // loadDataWithBaseURL data, since the text is not in a TextView.
        WebView content = ReflectionHelpers.getField(ques, "wvQContent");
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("上下一体"));
        ques.findViewById(R.id.btn_answer).performClick();
        Intent next = next(ques);
        // Puzzle 2 is unanswered, so the answer button passes 3 tries, and the write screen's tips
        // line joins str_1511, "3" and str_1512.
        assertEquals("3", next.getStringExtra("murSpanswernum"));
        WriteClueAndAnswerActivity write = start(WriteClueAndAnswerActivity.class, next);
        assertEquals(write.getString(R.string.str_1511) + "3" + write.getString(R.string.str_1512), text(write, R.id.tv_tips));
        // A lone space is rejected with str_1513, just as empty text is in the other tests.
        write(write, " ");
        toast(null, write.getString(R.string.str_1513));
        write(write, "卡");
        // A real answer asks to confirm a cost of 5; accepting takes alice from 500 to 495, and
        // the write screen finishes after launching the puzzle again.
        AlertDialog cost = dialog((AlertDialog) null);
        assertTrue(message(cost).contains("5" + write.getString(R.string.str_1504)));
        ok(cost);
        toast(null, write.getString(R.string.str_1517));
        next = next(write);
        assertTrue(write.isFinishing());
        assertEquals("495", alice.getString("score"));
        // graded when read again: right at the first try, 3 stars
        PuzzleQuesActivity again = start(PuzzleQuesActivity.class, next);
        enabled(again.findViewById(R.id.btn_answer));
        again.findViewById(R.id.btn_answer).performClick();
        next = next(again);
        assertEquals("1", next.getStringExtra("isAnswer"));
        assertEquals("3", next.getStringExtra("rank"));
        assertEquals("2", next.getStringExtra("murSpanswernum"));
    }

    @Test
    public void writeBrowseAndUnlockClues() throws Exception {
        JSONObject alice = user("alice@example.com", "alice123");
        PuzzleQuesActivity ques = start(PuzzleQuesActivity.class, intent(PuzzleQuesActivity.class, "level", "1", "index", "1"));
        enabled(ques.findViewById(R.id.btn_clue));
        ques.findViewById(R.id.btn_clue).performClick();
        // Built with a controller instead of start, so this same ClueActivity can be paused and
        // resumed later in the test.
        ActivityController<ClueActivity> screen = Robolectric.buildActivity(ClueActivity.class, next(ques)).setup();
        ClueActivity clues = screen.get();
        ListView rows = list((ListView) clues.findViewById(R.id.lv_ques_info), 2);
        // The ListView wraps the PuzzleAdapter in a HeaderViewListAdapter, so rows are fetched
        // from the wrapped adapter with clues indexed from 0.
        PuzzleAdapter adapter = (PuzzleAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        View row = adapter.getView(0, null, rows);
        assertEquals(clues.getString(R.string.ad_clue_hidden), text(row, R.id.tv_content));
        // Row 0 starts hidden. Looking at it confirms no cost dialog here, unlike after five views
        // in a day in cluesAreWrittenBySolversAndCostAfterTheFreeOnes. It unlocks the text, sets
        // the board to 4 and records one puzzle_tip_views row for user 1.
        row.findViewById(R.id.btn_look).performClick();
        unlocked(adapter, 0);
        assertEquals("把千和里拼起来", text(adapter.getView(0, null, rows), R.id.tv_content));
        assertEquals(clues.getString(R.string.str_1082) + "4" + clues.getString(R.string.str_1084), text(clues, R.id.tv_board));
        assertEquals(1, rows("puzzle_tip_views", "user_id", "1").size());
        // hasMyTips decides where the title button leads. While it is false the button opens the
        // write screen, so the test waits for that value before tapping.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !(Boolean) ReflectionHelpers.getField(screen.get(), "hasMyTips");
            }
        });
        clues.findViewById(R.id.btn_right_title).performClick();
        WriteClueAndAnswerActivity write = start(WriteClueAndAnswerActivity.class, next(clues));
        // Empty text gets str_1513. The real clue then asks for 10, which takes the score from 500
        // to 490, and str_1525 follows before the screen finishes.
        write(write, "");
        toast(null, write.getString(R.string.str_1513));
        write(write, "千字下面一个里");
        AlertDialog cost = dialog((AlertDialog) null);
        assertTrue(message(cost).contains("10" + write.getString(R.string.str_1504)));
        ok(cost);
        toast(null, write.getString(R.string.str_1525));
        assertTrue(write.isFinishing());
        assertEquals("490", alice.getString("score"));
        // back on the clues, the title now leads to the user's own clues
        screen.pause().resume();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return (Boolean) ReflectionHelpers.getField(screen.get(), "hasMyTips");
            }
        });
        clues.findViewById(R.id.btn_right_title).performClick();
        MyClueActivity mine = start(MyClueActivity.class, next(clues));
        ListView own = list((ListView) mine.findViewById(R.id.lv_ques_info), 1);
        assertEquals("千字下面一个里", text(own.getAdapter().getView(0, null, own), R.id.tv_content));
    }

    @Test
    public void theTutorialRunsOnBundledData() throws Exception {
        user("alice@example.com", "alice123");
        SelectPuzzleActivity levels = start(SelectPuzzleActivity.class, intent(SelectPuzzleActivity.class, "levelPage", "1"));
        // Each guide call waits for a tutorial tip before the step goes on. The tips run
        // lb_tip_puzzle1, 2, 6 and 3 across the levels, question, clues and second question
        // screens.
        guide(levels.getWindow().getDecorView(), levels.getString(R.string.lb_tip_puzzle1));
        levels.findViewById(R.id.btn_right_title).performClick();
        PuzzleQuesActivity ques = start(PuzzleQuesActivity.class, next(levels));
        enabled(ques.findViewById(R.id.btn_clue));
        guide(ques.getWindow().getDecorView(), ques.getString(R.string.lb_tip_puzzle2));
        ques.findViewById(R.id.btn_clue).performClick();
        ClueActivity clues = start(ClueActivity.class, next(ques));
        ListView rows = list((ListView) clues.findViewById(R.id.lv_ques_info), 2);
        assertTrue(text(rows.getAdapter().getView(1, null, rows), R.id.tv_content).contains("口"));
        guide(clues.getWindow().getDecorView(), clues.getString(R.string.lb_tip_puzzle6));
        clues.findViewById(R.id.btn_right_title).performClick();
        WriteClueAndAnswerActivity clue = start(WriteClueAndAnswerActivity.class, next(clues));
        // The write screen comes prefilled with str_1505 for a clue, and later with str_1507 for
        // an answer. Empty text is still rejected, and submitting the prefilled clue opens a
        // second question screen.
        assertEquals(clue.getString(R.string.str_1505), text(clue, R.id.et_write_clue));
        write(clue, "");
        toast(null, clue.getString(R.string.str_1513));
        write(clue, clue.getString(R.string.str_1505));
        // The second question screen is kept in a controller so that, once the answer screen
        // finishes, pause and resume bring up the closing dialog titled str_1439, and confirming
        // it finishes the screen.
        ActivityController<PuzzleQuesActivity> second = Robolectric.buildActivity(PuzzleQuesActivity.class, next(clue)).setup();
        enabled(second.get().findViewById(R.id.btn_answer));
        guide(second.get().getWindow().getDecorView(), ques.getString(R.string.lb_tip_puzzle3));
        second.get().findViewById(R.id.btn_answer).performClick();
        WriteClueAndAnswerActivity answer = start(WriteClueAndAnswerActivity.class, next(second.get()));
        assertEquals(answer.getString(R.string.str_1507), text(answer, R.id.et_write_clue));
        answer.findViewById(R.id.btn_right_title).performClick();
        assertTrue(answer.isFinishing());
        second.pause().resume();
        AlertDialog end = dialog((AlertDialog) null);
        assertEquals(ques.getString(R.string.str_1439), String.valueOf(shadowOf(end).getTitle()));
        ok(end);
        assertTrue(second.get().isFinishing());
        // A MyClueActivity for pId -1 with empty mTips lists one clue.
        MyClueActivity mine = start(MyClueActivity.class, intent(MyClueActivity.class, "pId", "-1", "mTips", ""));
        list((ListView) mine.findViewById(R.id.lv_ques_info), 1);
    }

    /**
     * Waits on onScreen for tip under the given view; callers pass the window's decor view, the
     * root of each screen's view tree.
     */
    private static void guide(final View screen, final String tip) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return onScreen(screen, tip);
            }
        });
    }

    @Test
    public void answersAreLimitedPerDay() throws Exception {
        JSONObject alice = user("alice@example.com", "alice123");
        // the screen was opened with one try left; three wrong tries were made since
        for (int i = 0; i < 3; i++) {
            // Three wrong answers dated today for user 1 on puzzle 2 go straight into the server's
            // puzzle_answers list, while the screen opened below still believes one try is left.
            SiteServer.list("puzzle_answers").add(SiteServer.json("user_id", "1", "p_id", "2", "answer", "上", "date",
                    LocalDate.now().toString(), "rank", "0"));
        }
        // The screen asks to confirm, but the refusal comes back as str_1521, the score stays 500
        // and no fourth answer row is added.
        WriteClueAndAnswerActivity write = start(WriteClueAndAnswerActivity.class, writing(1, "2", "1"));
        write(write, "卡");
        ok(dialog((AlertDialog) null));
        toast(null, write.getString(R.string.str_1521));
        assertEquals("500", alice.getString("score"));
        assertEquals(3, rows("puzzle_answers", "user_id", "1", "p_id", "2").size());
        // Opened afresh, the question screen hands on the real count, and the write screen shows
        // str_1510 with its submit button disabled.
        PuzzleQuesActivity ques = start(PuzzleQuesActivity.class, intent(PuzzleQuesActivity.class, "level", "1", "index", "2"));
        enabled(ques.findViewById(R.id.btn_answer));
        ques.findViewById(R.id.btn_answer).performClick();
        WriteClueAndAnswerActivity locked = start(WriteClueAndAnswerActivity.class, next(ques));
        assertEquals(locked.getString(R.string.str_1510), text(locked, R.id.tv_tips));
        assertTrue(!locked.findViewById(R.id.btn_right_title).isEnabled());
    }

    @Test
    public void cluesAreWrittenBySolversAndCostAfterTheFreeOnes() throws Exception {
        JSONObject alice = user("alice@example.com", "alice123");
        // With flag 0 on puzzle 2, the clue is turned away with str_1524 after confirmation, and
        // no puzzle_tips row is stored for user 1.
        WriteClueAndAnswerActivity write = start(WriteClueAndAnswerActivity.class, writing(0, "2", "3"));
        write(write, "上面是上");
        ok(dialog((AlertDialog) null));
        toast(null, write.getString(R.string.str_1524));
        assertTrue(rows("puzzle_tips", "user_id", "1").isEmpty());
        // five clues seen today already: the next costs TipsScore
        for (int i = 0; i < 5; i++) {
            // Each view gets a distinct a_id, "90" to "94", so all five count as separate views
            // today.
            SiteServer.list("puzzle_tip_views").add(SiteServer.json("user_id", "1", "a_id", "9" + i, "p_id", "3", "date",
                    LocalDate.now().toString()));
        }
        // TipsScore set to "5" is the amount the cost dialog is expected to quote through
        // ad_clue_cost.
        GlobalConstants.TipsScore = "5";
        ClueActivity clues = start(ClueActivity.class, intent(ClueActivity.class, "pId", "1", "TipsNum", "5"));
        ListView rows = list((ListView) clues.findViewById(R.id.lv_ques_info), 2);
        PuzzleAdapter adapter = (PuzzleAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // Row 1 is still locked; confirming the cost unlocks it and takes 5 from 500, both on the
        // server record and on the in-memory login user.
        adapter.getView(1, null, rows).findViewById(R.id.btn_look).performClick();
        AlertDialog cost = dialog((AlertDialog) null);
        assertEquals(clues.getString(R.string.ad_clue_cost, "5"), message(cost));
        ok(cost);
        unlocked(adapter, 1);
        assertEquals("是一个表示分量的字", text(adapter.getView(1, null, rows), R.id.tv_content));
        assertEquals("495", alice.getString("score"));
        assertEquals("495", GlobalConstants.mLoginUserInfo.getScore());
    }
}
