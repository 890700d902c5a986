/*
 * Runs the test-taking screen against the site server. Alice starts the test from the home screen,
 * answers a question, moves back, forward and through the index dialog, then hands the test in.
 * Each step is checked in the screen and in her test record, which test finds as her last record
 * that is not archived.
 */
package com.cysania.iq.cliwer.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.OTFAnsQuesActivity;
import com.cysania.iq.cliwer.activities.OTFStartActivity;
import com.cysania.iq.cliwer.activities.OTFTestFinishActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Test;

/** Taking the test: paid with a card, answers stored, previous, next and the index, then handing it in. */
public class OtfAnswerTest extends OtfBase {

    @Test
    public void answersAreStoredAndHandingInTellsWhatIsLeft() throws Exception {
        signIn("alice@example.com", "alice123");
        OTFStartActivity home = start(OTFStartActivity.class, "result", "");
        // The home screen has loaded once the sign-up count shows 5, and only then is the start
        // dialog confirmed.
        untilText(home, R.id.tv_sign_up_num, "5");
        dialog(home.findViewById(R.id.bt_start_otf)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OTFAnsQuesActivity q = open(started(home, OTFAnsQuesActivity.class), OTFAnsQuesActivity.class);
        JSONObject alice = SiteServer.find("users", "user_id", "1");
        // Starting uses up the card, leaving challenge_left at 0.
        assertEquals("0", alice.getJSONObject("props").getString("challenge_left"));
        // a card costs no score, here or on the phone
        assertEquals("500", alice.getString("score"));
        assertEquals("500", GlobalConstants.mLoginUserInfo.getScore());

        untilText(q, R.id.tv_q_content, "2, 4, 8, 16");
        ViewGroup options = (ViewGroup) q.findViewById(R.id.ll_choose_container);
        assertEquals("B、32", ((Button) options.getChildAt(1)).getText().toString());
        // Tapping the second option, shown as B、32, moves on and stores vuq_answer 2 for the first
        // item, so stored answers count options from 1.
        options.getChildAt(1).performClick();
        untilText(q, R.id.tv_q_content, "1, 1, 2, 3, 5, 8");
        assertEquals("2", test("1").getJSONArray("items").getJSONObject(0).getString("vuq_answer"));
        q.findViewById(R.id.rl_pre_ques).performClick();
        untilText(q, R.id.tv_q_content, "2, 4, 8, 16");
        // Back on the first question, the chosen option carries a right-hand drawable and the
        // other options carry none. Index 2 of getCompoundDrawables is the right side.
        assertNotNull(((Button) options.getChildAt(1)).getCompoundDrawables()[2]);
        assertNull(((Button) options.getChildAt(0)).getCompoundDrawables()[2]);
        q.findViewById(R.id.rl_next_ques).performClick();
        untilText(q, R.id.tv_q_content, "1, 1, 2, 3, 5, 8");
        // leaving asks first; staying keeps the test open
        AlertDialog leave = dialog(q.findViewById(R.id.ll_back));
        assertEquals(str(R.string.str_1203), message(leave));
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        AlertDialog index = dialog(q.findViewById(R.id.rl_position_ques));
        // Choosing 30 in the index dialog jumps to that question, and the next button then reads
        // 交卷. Its tap opens the hand-in dialog instead of moving on.
        index.findViewById(R.id.bt_30).performClick();
        index.findViewById(R.id.bt_confirm).performClick();
        untilText(q, R.id.tv_q_content, "镜子里");
        assertEquals("30", text(q, R.id.tv_now_process));
        assertEquals("交卷", text(q, R.id.bt_next_quiz));
        AlertDialog handIn = dialog(q.findViewById(R.id.rl_next_ques));
        // Only the first question was answered, so the message counts 29 unanswered. Confirming
        // starts the finish screen, closes this one and marks the record submitted.
        assertTrue(message(handIn), message(handIn).startsWith("你还有29道题没有作答"));
        handIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        started(q, OTFTestFinishActivity.class);
        assertTrue(q.isFinishing());
        assertTrue(test("1").containsKey("submitted"));
    }

    @Test
    public void anInterruptedPermissionRequestIsIgnored() throws Exception {
        signIn("alice@example.com", "alice123");
        // The screen starts with no extras and the result is handed to it directly, so the only
        // check is that the screen does not finish.
        OTFAnsQuesActivity q = start(OTFAnsQuesActivity.class);
        // Android gives empty arrays when the request is interrupted
        q.onRequestPermissionsResult(GlobalVariable.Gif_REQUEST_CODE, new String[0], new int[0]);
        assertFalse(q.isFinishing());
    }
}
