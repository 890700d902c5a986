/*
 * Exercises the quiz screens in Robolectric: the category list, the test browser and its sort
 * popup, taking a two-question test, the result with its score band and pie of takers, and paying
 * score to review the answers. Tests start screens from intents carrying the extras each screen
 * reads and follow the intent each screen launches next, checking texts, dialogs, toasts and the
 * server rows the steps leave. The result screen gets its chosen answers through SharedPreUtils
 * before it starts, so payment is tested without taking the test first.
 */
package com.cysania.iq.cliwer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuizActivity;
import com.cysania.iq.cliwer.activities.BuyCoinActivity;
import com.cysania.iq.cliwer.activities.MyTestActivity;
import com.cysania.iq.cliwer.activities.QuizResultActivity;
import com.cysania.iq.cliwer.activities.SeeQuizAnsActivity;
import com.cysania.iq.cliwer.activities.SelectTestActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test categories, browsing tests, taking one, its result and band, and paying to see the answers. */
public class QuizTest extends GameTest {

    /**
     * Intent for test q_id 1 with show_answer "true"; both the answering test and the timing test
     * open it this way.
     */
    private static Intent test() {
        return intent(AnswerQuizActivity.class, "q_id", "1", "title", "标准智商测试", "main_tag", "智商测试", "show_answer", "true", "q_pic", "cover");
    }

    /** The result screen as the test leaves it, with the answers chosen (qq_id##option). */
    private static QuizResultActivity result(String... answers) throws Exception {
        // Answers are stored under cookieAnsList before the screen starts. An entry such as
        // quiz_answer[11]##2 picks option 2, shown as B, on question 11, and ##1 is A.
        SharedPreUtils.setArray(new ArrayList<String>(Arrays.asList(answers)), "cookieAnsList");
        return start(QuizResultActivity.class, intent(QuizResultActivity.class, "q_id", "1", "title", "标准智商测试", "type", "zhishang",
                "q_pic", "cover", "allQuizNum", "2"));
    }

    /**
     * Opens the category popup, clicks the sort button with the given id and confirms. The private
     * popup field is read only after the icon click has shown it.
     */
    private static void order(SelectTestActivity screen, int id) {
        screen.findViewById(R.id.iv_category).performClick();
        View popup = ((PopupWindow) ReflectionHelpers.getField(screen, "categoryPopupWindow")).getContentView();
        popup.findViewById(id).performClick();
        popup.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void chooseACategoryAndBrowseNewAndHot() throws Exception {
        user("alice@example.com", "alice123");
        MyTestActivity categories = start(MyTestActivity.class, intent(MyTestActivity.class));
        ListView rows = (ListView) categories.findViewById(R.id.lv_test);
        // Seven categories are listed, and the title button opens a ranking page checked for a
        // line of its text.
        assertEquals(7, rows.getAdapter().getCount());
        categories.findViewById(R.id.btn_right_title).performClick();
        assertTrue(page(next(categories).getStringExtra("url")).contains("门萨入门题：90分"));
        // Row 0 opens the test browser with tag biaozhun. Its head shows one test with 2 questions
        // and 2 takers, and the first list row shows the other test.
        rows.performItemClick(null, 0, 0);
        Intent next = next(categories);
        assertEquals("biaozhun", next.getStringExtra("tag"));
        SelectTestActivity tests = start(SelectTestActivity.class, next);
        View head = ReflectionHelpers.getField(tests, "headView");
        shows(head.findViewById(R.id.tv_title1), "标准智商测试");
        assertEquals("2" + tests.getString(R.string.str_2188), text(head, R.id.tv_ques_num1));
        assertEquals("2" + tests.getString(R.string.str_2189), text(head, R.id.tv_ques_people1));
        ListView grid = (ListView) tests.findViewById(R.id.lv_test_item);
        View row = ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter().getView(0, null, grid);
        assertEquals("门萨入门题", text(row, R.id.tv_title));
        // Sorting by hot moves the other test into the head, and random then brings the first one
        // back.
        order(tests, R.id.rb_hot);
        shows(head.findViewById(R.id.tv_title1), "门萨入门题");
        order(tests, R.id.rb_random);
        shows(head.findViewById(R.id.tv_title1), "标准智商测试");
        // offline, a test does not open
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a click on the head is refused with str_1408 instead of opening
        // the test.
        shadowOf(net).setActiveNetworkInfo(null);
        head.performClick();
        toast(null, tests.getString(R.string.str_1408));
    }

    @Test
    public void takeATestAndSeeTheScoreInItsBand() throws Exception {
        user("alice@example.com", "alice123");
        AnswerQuizActivity quiz = start(AnswerQuizActivity.class, test());
        ViewGroup choices = (ViewGroup) quiz.findViewById(R.id.ll_choose_container);
        View now = quiz.findViewById(R.id.tv_now_process);
        shows(now, "1");
        assertEquals("标准智商测试", text(quiz, R.id.tv_title_desc));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tv_quiz_time).getVisibility());
        // leaving asks first; the user goes on
        quiz.findViewById(R.id.ll_back).performClick();
        // The back button's dialog is answered with its negative button, which keeps the quiz
        // open.
        dialog((AlertDialog) null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(quiz.isFinishing());
        // B answers question 1 and moves the counter to 2; A on the last question finishes the
        // quiz and launches the result.
        child(choices, "B、").performClick();
        shows(now, "2");
        child(choices, "A、").performClick();
        Intent next = next(quiz);
        assertTrue(quiz.isFinishing());
        QuizResultActivity result = start(QuizResultActivity.class, next);
        // 2, 4, 8, 16 → 32 right (50 points), a circle has no three sides
        shows(result.findViewById(R.id.tv_score), "50");
        assertEquals("中等智力", text(result, R.id.tv_rank));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_percent_user).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_time).getVisibility());
        // The stored quiz_results row for user 1 on q_id 1 carries the same 50 points.
        assertEquals("50", rows("quiz_results", "user_id", "1", "q_id", "1").get(0).getString("point"));
        // the pie: takers per band, bob and alice in the middle one
        List<Entry> slices = ((PieChart) result.findViewById(R.id.chart1)).getData().getDataSet().getYVals();
        assertEquals(3, slices.size());
        assertEquals(0f, slices.get(0).getVal(), 0);
        assertEquals(2f, slices.get(1).getVal(), 0);
        assertEquals(1f, slices.get(2).getVal(), 0);
    }

    @Test
    public void aTestOpenedFromTheListIsNotFromFollow() throws Exception {
        user("alice@example.com", "alice123");
        AnswerQuizActivity quiz = start(AnswerQuizActivity.class, test());
        assertFalse("true".equals(ReflectionHelpers.getField(quiz, "isComeFromFollow")));
    }

    @Test
    public void payToSeeTheAnswersQuestionByQuestion() throws Exception {
        JSONObject alice = user("alice@example.com", "alice123");
        // One right and one wrong answer give 50. Looking at the answers costs 20 after
        // confirmation, which leaves 480 both on the server and on the login user.
        QuizResultActivity result = result("quiz_answer[11]##2", "quiz_answer[12]##1");
        shows(result.findViewById(R.id.tv_score), "50");
        result.findViewById(R.id.rl_look_ans).performClick();
        AlertDialog buy = dialog((AlertDialog) null);
        assertEquals(result.getString(R.string.dlg_buy_quiz_ans_msg, "20"), message(buy));
        ok(buy);
        Intent next = next(result);
        assertEquals("480", alice.getString("score"));
        assertEquals("480", GlobalConstants.mLoginUserInfo.getScore());
        SeeQuizAnsActivity answers = start(SeeQuizAnsActivity.class, next);
        ViewGroup options = (ViewGroup) answers.findViewById(R.id.ll_choose_container);
        View now = answers.findViewById(R.id.tv_now_process);
        shows(now, "1");
        // Index 2 of getCompoundDrawables is the right-hand drawable, the mark beside an option;
        // on question 1 it sits on B.
        assertNotNull(child(options, "B、").getCompoundDrawables()[2]);
        assertTrue(text(answers, R.id.tv_ques_analysis).contains("每次乘以2"));
        answers.findViewById(R.id.rl_next_ques).performClick();
        shows(now, "2");
        // the right option and the user's wrong one are marked
        assertNotNull(child(options, "C、").getCompoundDrawables()[2]);
        assertNotNull(child(options, "A、").getCompoundDrawables()[2]);
        assertNull(child(options, "B、").getCompoundDrawables()[2]);
        answers.findViewById(R.id.rl_position_ques).performClick();
        // Jumping by position opens a list dialog, and item 0 returns to question 1.
        shadowOf(dialog((AlertDialog) null)).clickOnItem(0);
        shows(now, "1");
        // paid once: looking again costs nothing
        result.findViewById(R.id.rl_look_ans).performClick();
        assertEquals(SeeQuizAnsActivity.class.getName(), next(result).getComponent().getClassName());
        assertEquals("480", alice.getString("score"));
    }

    @Test
    public void tooLittleScoreForTheAnswers() throws Exception {
        JSONObject bob = user("bob@example.com", "bob12345");
        // bob has 0 score and no stored answers. Confirming the purchase leads to a second dialog,
        // whose confirmation opens BuyCoinActivity, and nothing is charged or written to
        // quiz_paid.
        QuizResultActivity result = result();
        shows(result.findViewById(R.id.tv_score), "0");
        result.findViewById(R.id.rl_look_ans).performClick();
        AlertDialog buy = dialog((AlertDialog) null);
        ok(buy);
        ok(dialog(buy));
        assertEquals(BuyCoinActivity.class.getName(), next(result).getComponent().getClassName());
        assertEquals("0", bob.getString("score"));
        assertTrue(rows("quiz_paid").isEmpty());
    }

    @Test
    public void aTestPastItsTimeIsOver() throws Exception {
        user("alice@example.com", "alice123");
        AnswerQuizActivity quiz = start(AnswerQuizActivity.class, test());
        View now = quiz.findViewById(R.id.tv_now_process);
        shows(now, "1");
        // eleven minutes pass on a ten-minute test
        JSONObject attempt = rows("quiz_attempts", "user_id", "1").get(0);
        // The attempt's start is moved back 660 seconds, eleven minutes. The tap on B then shows
        // str_959 and ends the test, and that one right answer still scores 50.
        attempt.put("start", String.valueOf(attempt.getLongValue("start") - 660));
        child((ViewGroup) quiz.findViewById(R.id.ll_choose_container), "B、").performClick();
        toast(null, quiz.getString(R.string.str_959));
        QuizResultActivity result = start(QuizResultActivity.class, next(quiz));
        shows(result.findViewById(R.id.tv_score), "50");
    }
}
