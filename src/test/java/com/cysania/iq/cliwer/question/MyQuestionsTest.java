/*
 * Tests cover MyWrongQuestionActivity, whose "type" extra chooses all answered questions ("0") or
 * only wrong ones ("1"). rows() is the wait used throughout: it passes only once the progress view
 * is no longer visible and the list holds exactly the given question ids in order, again leaving
 * the footer out of the count. For an empty list it also requires the empty view, so an adapter
 * not yet set is not taken as an empty result. A wrong question opens the answering screen with
 * qType "1".
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.MyWrongQuestionActivity;
import com.cysania.iq.cliwer.domain.Questions;

import org.junit.Test;

import java.util.concurrent.Callable;

/** My answered and my wrong questions, with the category filter; a row opens the question. */
public class MyQuestionsTest extends QuestionBase {

    @Test
    public void answeredAndWrongQuestions() throws Exception {
        alice();
        MyWrongQuestionActivity all = start(MyWrongQuestionActivity.class, intent(MyWrongQuestionActivity.class, "type", "0"));
        assertEquals(all.getString(R.string.title_questionlist), text(all, R.id.tv_title_desc));
        // Alice has answered questions 2 and 1, listed in that order; the footer row after them
        // cannot be tapped.
        until(rows(all, "2", "1"));
        assertFalse(list(all).getAdapter().isEnabled(2));
        // Question 2 is the one in her wrong list, and its id is shown with "×".
        assertEquals("#2 ×", text(list(all).getAdapter().getView(0, null, list(all)), R.id.tv_q_iq));

        MyWrongQuestionActivity wrong = start(MyWrongQuestionActivity.class, intent(MyWrongQuestionActivity.class, "type", "1"));
        until(rows(wrong, "2"));
        // A category with nothing wrong in it: the empty view.
        popup(wrong.findViewById(R.id.iv_category)).findViewById(R.id.textView3).performClick();
        until(rows(wrong));
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.rl_empty).getVisibility());
        popup(wrong.findViewById(R.id.iv_category)).findViewById(R.id.textView1).performClick();
        until(rows(wrong, "2"));
        list(wrong).performItemClick(null, 0, 0);
        Intent open = started(wrong, AnswerQuestionActivity.class);
        assertEquals("1", open.getStringExtra("qType"));
        AnswerQuestionActivity a = start(AnswerQuestionActivity.class, open);
        waitText(a, R.id.tv_q_id, "#2");
        // Opened from the wrong list, the screen has the str_813 title and shows the
        // answered-wrong label.
        assertEquals(a.getString(R.string.str_813), text(a, R.id.tv_title_desc));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_answered_wrong).getVisibility());
    }

    @Test
    public void nothingAnsweredYet() throws Exception {
        login("bob@example.com", "bob12345");
        MyWrongQuestionActivity none = start(MyWrongQuestionActivity.class, intent(MyWrongQuestionActivity.class, "type", "0"));
        until(rows(none));
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_empty).getVisibility());
        // With nothing answered, the empty view's button opens the answering screen at category 0.
        none.findViewById(R.id.bt_to_question).performClick();
        assertEquals(0, started(none, AnswerQuestionActivity.class).getIntExtra("category", -1));
    }

    private static ListView list(MyWrongQuestionActivity a) {
        return (ListView) a.findViewById(R.id.ll_my_questions);
    }

    /** The list shows exactly these question ids, and has stopped loading. */
    private static Callable<Boolean> rows(final MyWrongQuestionActivity a, final String... ids) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ListView l = list(a);
                if (a.findViewById(R.id.progress_view1).getVisibility() == View.VISIBLE
                        || (l.getAdapter() == null ? 0 : l.getAdapter().getCount() - 1) != ids.length) {
                    return false;
                }
                for (int i = 0; i < ids.length; i++) {
                    if (!ids[i].equals(((Questions) l.getAdapter().getItem(i)).getQ_id())) {
                        return false;
                    }
                }
                // With no ids expected, the empty view must be visible too; this keeps an adapter
                // not yet set from passing as an empty result.
                return ids.length > 0 || a.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE;
            }
        };
    }
}
