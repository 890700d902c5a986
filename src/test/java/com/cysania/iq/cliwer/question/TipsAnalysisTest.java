package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.BuyCoinActivity;
import com.cysania.standin.SiteServer;

import org.junit.Test;

/** Tips and the answer with its analysis, sold for score. */
public class TipsAnalysisTest extends QuestionBase {

    @Test
    public void buyAndReadTipsAndAnalysis() throws Exception {
        alice();
        AnswerQuestionActivity a = question("6");
        AlertDialog buy = dialog(a.findViewById(R.id.rl_tips));
        // The offer names the tip price of 10, so alice's score must start at 500 for the 490
        // checked below.
        assertEquals(a.getString(R.string.dlg_buy_tips_msg, "10"), message(buy));
        AlertDialog tips = dialog(buy.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("先看写着“空”的盒子。", message(tips));
        // The server row and the in-memory login user must both show the charge, so the screen has
        // to update both.
        assertEquals("490", user("1").getString("score"));
        assertEquals("490", com.cysania.iq.cliwer.global.GlobalConstants.mLoginUserInfo.getScore());
        // Bought once: shown again for nothing.
        assertEquals("先看写着“空”的盒子。", message(dialog(a.findViewById(R.id.rl_tips))));
        assertEquals("490", user("1").getString("score"));

        buy = dialog(a.findViewById(R.id.rl_analysis));
        assertTrue(message(buy).contains(a.getString(R.string.dlg_buy_ans_msg, "20")));
        AlertDialog analysis = dialog(buy.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(a.getString(R.string.dlg_answer) + "C、第三个", text(analysis.getWindow().getDecorView(), R.id.tv_dlg_answer));
        assertEquals("只有第三个盒子符合。", text(analysis.getWindow().getDecorView(), R.id.tv_dlg_explanation));
        // The analysis costs 20, so the score falls from 490 to 470.
        assertEquals("470", user("1").getString("score"));
        stored("purchases", "user_id", "1", "q_id", "6", "what", "analysis");
        // Once the answer is shown, the first choice in the container is no longer clickable, so
        // the question can't be answered after reading it.
        assertFalse(((LinearLayout) a.findViewById(R.id.ll_choose_container)).getChildAt(0).isClickable());
    }

    @Test
    public void failedTipsAndAnalysisRequestsMayBeMadeAgain() throws Exception {
        alice();
        AnswerQuestionActivity a = question("6");
        // Taking the purchases table away makes the tip and analysis requests fail. It is kept so
        // that it can be restored later.
        Object purchases = SiteServer.db().remove("purchases");
        View tips = a.findViewById(R.id.rl_tips);
        tips.performClick();
        // After the failed tip request, the tips view must be usable again.
        enabled(tips);
        AlertDialog reload = dialog(a.findViewById(R.id.rl_analysis));
        // The dialog from the analysis click during the outage is closed with its negative button
        // before the table comes back.
        reload.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SiteServer.db().put("purchases", purchases);
        assertEquals(a.getString(R.string.dlg_buy_tips_msg, "10"), message(dialog(tips)));
        View analysis = a.findViewById(R.id.rl_analysis);
        enabled(analysis);
        assertTrue(message(dialog(analysis)).contains(a.getString(R.string.dlg_buy_ans_msg, "20")));
    }

    @Test
    public void tooLittleScore() throws Exception {
        alice();
        // A score of 5 is below both prices, 10 and 20.
        user("1").put("score", "5");
        AnswerQuestionActivity a = question("2");
        AlertDialog buy = dialog(a.findViewById(R.id.rl_tips));
        AlertDialog none = dialog(buy.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(a.getString(R.string.dlg_no_score_tips), message(none));
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(a, BuyCoinActivity.class);
        // Answered already: the analysis offer says so, and is refused for the same reason.
        buy = dialog(a.findViewById(R.id.rl_analysis));
        assertTrue(message(buy).contains(a.getString(R.string.dlg_answered)));
        none = dialog(buy.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(a.getString(R.string.dlg_no_score_ans), message(none));
        // Both refusals leave the score unchanged at 5.
        assertEquals("5", user("1").getString("score"));
    }
}
