/*
 * Tests check the refusals of the answering screen. An unknown id or a question under review gets
 * a toast, and under review the bottom bar is also hidden. A question can be answered only once,
 * and not after its analysis has been seen. Its discussion is closed to someone without a right
 * answer. A beginner reaching the end of a category sees a prompt to level up.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;

import com.cysania.standin.SiteServer;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Refusals the question rules make: unknown or unapproved questions, a locked discussion, the end of a chapter. */
public class QuestionRulesTest extends QuestionBase {

    @Test
    public void unknownAndUnapprovedQuestions() throws Exception {
        alice();
        // Id 99 has no question and gets str_606; question 7 is under review.
        AnswerQuestionActivity a = start(AnswerQuestionActivity.class, intent(AnswerQuestionActivity.class, "from_search_q_id", "99"));
        toast(null, a.getString(R.string.str_606));
        a = start(AnswerQuestionActivity.class, intent(AnswerQuestionActivity.class, "from_search_q_id", "7"));
        toast(null, "题目正在审核中，您没有权限访问");
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void answerOnceAndNotAfterSeeingTheAnswer() throws Exception {
        alice();
        // Both screens are opened before answering, so the second still offers the choices when
        // the first has already answered.
        AnswerQuestionActivity first = question("6");
        AnswerQuestionActivity second = question("6");
        dialog(choice(first, 2)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog(null);
        // The second screen still offers the choices: a repeat is refused.
        toast(dialog(choice(second, 0)).getButton(DialogInterface.BUTTON_POSITIVE), second.getString(R.string.str_612));
        first = question("4");
        second = question("4");
        // Opening the analysis through the buy dialog counts as seeing the answer, so the other
        // screen's answer is refused with str_613.
        dialog(dialog(first.findViewById(R.id.rl_analysis)).getButton(DialogInterface.BUTTON_POSITIVE));
        toast(dialog(choice(second, 1)).getButton(DialogInterface.BUTTON_POSITIVE), second.getString(R.string.str_613));
        // Neither refused attempt adds a row: the count holds only the one answer accepted here
        // beside those already stored.
        assertEquals(3, SiteServer.list("answers").size());
    }

    private static View choice(AnswerQuestionActivity a, int i) {
        // The choices are the children of ll_choose_container, in order.
        return ((LinearLayout) a.findViewById(R.id.ll_choose_container)).getChildAt(i);
    }

    @Test
    public void discussionOnlyAfterARightAnswer() throws Exception {
        signIn("bob@example.com", "bob12345");
        AnswerQuestionActivity a = question("1");
        // Bob hasn't answered question 1 rightly, so the discussion tap is refused with str_907.
        toast(a.findViewById(R.id.rl_taolun), a.getString(R.string.str_907));
    }

    @Test
    public void endOfAChapter() throws Exception {
        signIn("bob@example.com", "bob12345");
        // Category 2 starts bob at question 6; one tap on next runs past the last question he can
        // reach.
        final AnswerQuestionActivity a = start(AnswerQuestionActivity.class, intent(AnswerQuestionActivity.class).putExtra("category", 2));
        waitText(a, R.id.tv_q_id, "#6");
        a.findViewById(R.id.rl_next_q).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                // ll_no_data is checked for null because it may not be in the tree until it is
                // shown.
                return a.findViewById(R.id.ll_no_data) != null && a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE;
            }
        });
        // A beginner is told to level up; no button to provide questions.
        assertEquals("想解锁更多难题？加油升级吧！", text(a, R.id.tv_good));
        assertEquals(View.GONE, a.findViewById(R.id.bt_provid_ques).getVisibility());
    }
}
