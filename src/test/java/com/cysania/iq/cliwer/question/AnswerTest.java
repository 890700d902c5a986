/*
 * Tests the answer screen on stored questions "6", "4" and "3". The checks cover the confirm
 * dialog, the result dialog and the stored answer, with the user's score read both from SiteServer
 * and from GlobalConstants. Fill-in questions use two button rows: taps move numbers between the
 * candidate row and the slot row. Filling every slot either submits at once or, for a user whose
 * profile turns on toggleViewCareful, asks first. Praise toggles, rating allowed once, and a share
 * failure are also covered.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.standin.SiteServer;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Answering choice and fill-in questions, praise and rating, sharing. */
public class AnswerTest extends QuestionBase {

    @Test
    public void answerChoiceQuestions() throws Exception {
        alice();
        AnswerQuestionActivity a = question("6");
        LinearLayout choices = (LinearLayout) a.findViewById(R.id.ll_choose_container);
        // Options are buttons labelled with a letter and their text. Child 2 is "C".
        assertEquals("C、第三个", ((Button) choices.getChildAt(2)).getText().toString());
        // Careful mode asks first: cancelling sends nothing.
        dialog(choices.getChildAt(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog(choices.getChildAt(2)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog right = dialog(null);
        assertEquals(a.getString(R.string.dlg_right_title), shadowOf(right).getTitle().toString());
        assertTrue(message(right).contains(a.getString(R.string.dlg_right_score, "5", "10")));
        // The list already holds two answers, so exactly one new record means the cancelled choice
        // sent nothing.
        assertEquals(1, SiteServer.list("answers").size() - 2);
        stored("answers", "user_id", "1", "q_id", "6", "isright", "1", "answer", "C");
        // The score is updated both in the stored user and in the logged-in user info. Alice
        // starts at 500, so "505" shows the raised score.
        assertEquals("505", user("1").getString("score"));
        assertEquals("505", GlobalConstants.mLoginUserInfo.getScore());
        // After an answer the options no longer accept clicks.
        assertFalse(choices.getChildAt(0).isClickable());

        a = question("4");
        choices = (LinearLayout) a.findViewById(R.id.ll_choose_container);
        dialog(choices.getChildAt(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog wrong = dialog(null);
        assertEquals(a.getString(R.string.dlg_wrong_title), shadowOf(wrong).getTitle().toString());
        // The wrong-answer dialog shows the score as 503, two less than the 505 after the right
        // answer.
        assertTrue(message(wrong).contains(a.getString(R.string.dlg_my_score, "503")));
        stored("answers", "user_id", "1", "q_id", "4", "isright", "0");
    }

    @Test
    public void fillInTheSlots() throws Exception {
        alice();
        AnswerQuestionActivity a = question("3");
        LinearLayout slots = (LinearLayout) a.findViewById(R.id.ll_space_answer0);
        LinearLayout candidates = (LinearLayout) a.findViewById(R.id.ll_space_answer1);
        // Two slots to fill from six candidate buttons.
        assertEquals(2, slots.getChildCount());
        assertEquals(6, candidates.getChildCount());
        candidates.getChildAt(1).performClick();
        // A tapped candidate's number moves into the first empty slot.
        assertEquals("1", label(slots, 0));
        // A filled slot tapped again gives its number back.
        slots.getChildAt(0).performClick();
        assertEquals("", label(slots, 0));
        // The freed number returns to candidate 1's label.
        assertEquals("1", label(candidates, 1));
        candidates.getChildAt(0).performClick();
        // Filling the last slot submits right away for Alice. The slot values together form the
        // stored answer "55".
        candidates.getChildAt(2).performClick();
        AlertDialog right = dialog(null);
        assertEquals(a.getString(R.string.dlg_right_title), shadowOf(right).getTitle().toString());
        stored("answers", "user_id", "1", "q_id", "3", "isright", "1", "answer", "55");
        // Carol confirms her answers (ansconfirm): after the main screen loads her profile, a filled answer asks first.
        signIn("carol@example.com", "carol123");
        start(MainActivity.class, intent(MainActivity.class));
        // The careful setting comes from Carol's profile, which is saved once the main screen has
        // loaded it.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return SharedPreUtils.getBoolean("toggleViewCareful", false);
            }
        });
        a = question("3");
        candidates = (LinearLayout) a.findViewById(R.id.ll_space_answer1);
        candidates.getChildAt(0).performClick();
        // With that setting, filling the last slot opens the submit dialog instead of sending.
        assertEquals(a.getString(R.string.dlg_submit_title), shadowOf(dialog(candidates.getChildAt(2))).getTitle().toString());
    }

    @Test
    public void praiseAndRate() throws Exception {
        alice();
        AnswerQuestionActivity a = question("6");
        a.findViewById(R.id.rl_praise).performClick();
        // Praising raises the count to 1 and stores a praise record.
        waitText(a, R.id.tv_praise_num, "1");
        stored("praises", "qup_type", "question", "qup_q_id", "6", "qup_user_id", "1", "user_id", "3");
        AlertDialog rate = dialog(a.findViewById(R.id.ll_rb_q));
        find(rate.getWindow().getDecorView(), RatingBar.class).setRating(4);
        // Confirming a four-star rating shows str_622 followed by the new rating count, "1", and
        // stores value "4".
        toast(rate.getButton(DialogInterface.BUTTON_POSITIVE), a.getString(R.string.str_622) + "1");
        waitText(a, R.id.tv_rank_num, "(1)");
        stored("question_ranks", "q_id", "6", "user_id", "1", "value", "4");
        // Rating raises Alice's score from 500 to 501.
        assertEquals("501", user("1").getString("score"));
        // A second rating is refused.
        toast(dialog(a.findViewById(R.id.ll_rb_q)).getButton(DialogInterface.BUTTON_POSITIVE), a.getString(R.string.str_623));
        a.findViewById(R.id.rl_praise).performClick();
        // Praising a second time takes the praise back, and the count returns to 0.
        waitText(a, R.id.tv_praise_num, "0");
    }

    @Test
    public void shareAQuestion() throws Exception {
        alice();
        AnswerQuestionActivity a = question("6");
        View more = popup(a.findViewById(R.id.iv_more));
        AlertDialog share = dialog(more.findViewById(R.id.ll_share_ques));
        // The share dialog lists six targets. Picking the fourth shows the dlg_share_fail toast.
        assertEquals(6, share.getListView().getAdapter().getCount());
        shadowOf(share).clickOnItem(3);
        toast(null, a.getString(R.string.dlg_share_fail));
    }

    private static String label(LinearLayout row, int i) {
        return ((Button) row.getChildAt(i)).getText().toString();
    }
}
