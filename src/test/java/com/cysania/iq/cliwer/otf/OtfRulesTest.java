/*
 * Checks the test's rules against SiteServer's data. A second payment for a test already paid
 * charges nothing and adds no row. An answer after the time limit is not stored. A test left
 * without answers ends unscored, with a retake date a year ahead. A failed user who shares the
 * result loses the test and is offered payment again once the home reloads. Start times are moved
 * back to reach each state instead of waiting.
 */
package com.cysania.iq.cliwer.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.OTFAnsQuesActivity;
import com.cysania.iq.cliwer.activities.OTFResultActivity;
import com.cysania.iq.cliwer.activities.OTFStartActivity;
import com.cysania.iq.cliwer.activities.OTFTestFinishActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** The rules the test rests on: one payment per test, the time limit, no score without answers, the retake date. */
public class OtfRulesTest extends OtfBase {

    @Test
    public void aSecondPaymentChargesNothing() throws Exception {
        signIn("alice@example.com", "alice123");
        // A test row already paid with score for user 1, so the home counts 6 sign-ups: the 5
        // seeded plus this one.
        SiteServer.list("otf_tests").add(SiteServer.json("t_id", "6", "user_id", "1", "pay", "score"));
        OTFStartActivity home = start(OTFStartActivity.class, "result", "");
        untilText(home, R.id.tv_sign_up_num, "6");
        dialog(home.findViewById(R.id.bt_start_otf)).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        untilToast(str(R.string.str_1257));
        started(home, OTFAnsQuesActivity.class);
        // Score is unchanged at 500 and there are still six tests, so the neutral (score) button
        // reused the paid test.
        assertEquals("500", SiteServer.find("users", "user_id", "1").getString("score"));
        assertEquals(6, SiteServer.list("otf_tests").size());
    }

    @Test
    public void anAnswerAfterTheTimeLimitIsRefusedAndATestWithoutAnswersHasNoScore() throws Exception {
        signIn("alice@example.com", "alice123");
        SiteServer.list("otf_tests").add(SiteServer.json("t_id", "6", "user_id", "1", "pay", "card"));
        final OTFAnsQuesActivity q = start(OTFAnsQuesActivity.class);
        untilText(q, R.id.tv_q_content, "2, 4, 8, 16");
        untilText(q, R.id.tv_quiz_time, "39:");
        JSONObject t = test("1");
        long now = System.currentTimeMillis() / 1000;
        // With start moved 41 minutes back, the tap on the second option still leads to the finish
        // screen but leaves the first stored answer at "0".
        t.put("start", String.valueOf(now - 41 * 60));
        ((ViewGroup) q.findViewById(R.id.ll_choose_container)).getChildAt(1).performClick();
        started(q, OTFTestFinishActivity.class);
        assertEquals("0", t.getJSONArray("items").getJSONObject(0).getString("vuq_answer"));

        // Three hours back with no answers stored, the home sends the user to the finish screen
        // with noPay set and a retake date one year from today, in LocalDate's yyyy-MM-dd form.
        t.put("start", String.valueOf(now - 3 * 3600));
        OTFStartActivity home = start(OTFStartActivity.class, "result", "");
        untilText(home, R.id.bt_start_otf, str(R.string.str_1249));
        home.findViewById(R.id.bt_start_otf).performClick();
        Intent next = started(home, OTFTestFinishActivity.class);
        assertTrue(next.getBooleanExtra("noPay", false));
        LocalDate retake = LocalDate.now().plusYears(1);
        assertEquals(retake.toString(), next.getStringExtra("mReExamTime"));
        OTFTestFinishActivity finish = open(next, OTFTestFinishActivity.class);
        assertEquals(str(R.string.str_1270), text(finish, R.id.tv_info));
        // The button shows the same date with a two-digit month and day, and stays disabled;
        // v_score stays empty, so no score was given.
        assertEquals(String.format("%d年%02d月%02d日后可重新测试", retake.getYear(), retake.getMonthValue(), retake.getDayOfMonth()),
                text(finish, R.id.bt_check_email));
        assertFalse(finish.findViewById(R.id.bt_check_email).isEnabled());
        assertEquals("", t.getString("v_score"));
    }

    @Test
    public void aFailedUserRetakesAfterTheDateAndPaysAgain() throws Exception {
        signIn("bob@example.com", "bob12345");
        ActivityController<OTFStartActivity> c = Robolectric.buildActivity(OTFStartActivity.class,
                new Intent().putExtra("result", "")).setup();
        OTFStartActivity home = c.get();
        untilText(home, R.id.bt_start_otf, str(R.string.str_1249));
        home.findViewById(R.id.bt_start_otf).performClick();
        OTFResultActivity result = open(started(home, OTFResultActivity.class), OTFResultActivity.class);
        // This user's seeded test scores 118, below the 135 pass line, so the result shows a
        // different description and the share button.
        untilText(result, R.id.tv_score, "118");
        assertEquals(str(R.string.str_1233) + "\n" + str(R.string.str_1234), text(result, R.id.tv_result_desc));
        assertEquals(str(R.string.str_1219), text(result, R.id.bt_share));
        dialog(result.findViewById(R.id.bt_share)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        untilToast(str(R.string.str_1224));
        assertTrue(result.isFinishing());
        // Confirming the share dialog finishes the result screen and removes the user's test row,
        // so test("2") finds nothing.
        assertNull(test("2"));

        // back on the home, which reloads: bob may pay again, but has no card to offer
        assertTrue(GlobalConstants.OTFStartRefush);
        // With OTFStartRefush set, the resumed home reloads. Once its progress view is hidden, the
        // pay dialog reports no cards and hides the card (positive) button.
        c.pause().resume();
        final OTFStartActivity reloaded = home;
        until(new Callable<Boolean>() {
            public Boolean call() {
                return reloaded.findViewById(R.id.progress_view).getVisibility() == View.GONE;
            }
        });
        AlertDialog pay = dialog(home.findViewById(R.id.bt_start_otf));
        assertTrue(message(pay).contains("你有0张挑战卡"));
        assertEquals(View.GONE, pay.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }
}
