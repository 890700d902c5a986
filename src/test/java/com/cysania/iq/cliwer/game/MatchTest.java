/*
 * Walks the match mode: the progress screen, a level's stage grid, answering and reviewing stages
 * in AnswerMatchActivity, tip and answer cards, and MatchResultActivity. stage builds the intent
 * every answering test starts from. progress returns the first game_progress row for a user and
 * match. The tests read and change SiteServer's rows directly, and the user JSONObject returned by
 * user reflects later server changes such as score and props. They rely on seeded data: user 1 has
 * passed stage 101 with 3 stars and is partway through 102, while user 2 has no score and no
 * props.
 */
package com.cysania.iq.cliwer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerMatchActivity;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.activities.MatchActivity;
import com.cysania.iq.cliwer.activities.MatchRateActivity;
import com.cysania.iq.cliwer.activities.MatchResultActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Match progress, a level's stages, answering and reviewing a stage, cards, and the stage result. */
public class MatchTest extends GameTest {

    /**
     * finish true opens a passed stage for review; false opens it for answering.
     */
    private static Intent stage(String level, String index, String mId, boolean finish) {
        return intent(AnswerMatchActivity.class, "level", level, "index", index, "match_id", mId).putExtra("finish", finish);
    }

    private static JSONObject progress(String uid, String mId) {
        // get(0) throws when the user has no row for that match, so callers need a seeded or
        // created row.
        return rows("game_progress", "user_id", uid, "m_id", mId).get(0);
    }

    @Test
    public void progressThenTheStagesOfALevel() throws Exception {
        user("alice@example.com", "alice123");
        MatchRateActivity rate = start(MatchRateActivity.class, intent(MatchRateActivity.class));
        // stage 1 passed with 3 stars, stage 2 begun
        shows(rate.findViewById(R.id.tv_level_num), "Level1-2");
        // 3 earned out of 45, which equals the 15 stages in the grid below times three stars each.
        assertEquals("3/45", text(rate, R.id.tv_rate));
        rate.findViewById(R.id.bt_start_match).performClick();
        Intent next = next(rate);
        assertEquals("1", next.getStringExtra("levelPage"));
        MatchActivity match = start(MatchActivity.class, next);
        shows(match.findViewById(R.id.tv_match_accomplish), "3/45");
        final GridView grid = (GridView) ((ViewPager) match.findViewById(R.id.vp_content)).getChildAt(0).findViewById(R.id.pg_gv_stage);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("★★★", text(grid.getAdapter().getView(0, null, grid), R.id.pg_tv_stage_star));
        // Position 2 (stage 3) is locked while stage 2 is unpassed; position 1 opens stage 2 as
        // match 102 unfinished, and position 0 opens the passed stage 1 with finish true.
        grid.performItemClick(null, 2, 2);
        toast(null, match.getString(R.string.pg_stage_locked));
        grid.performItemClick(null, 1, 1);
        next = next(match);
        assertEquals(AnswerMatchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("index"));
        assertEquals("102", next.getStringExtra("match_id"));
        assertFalse(next.getBooleanExtra("finish", true));
        grid.performItemClick(null, 0, 0);
        assertTrue(next(match).getBooleanExtra("finish", false));
    }

    @Test
    public void answerAStageToItsResult() throws Exception {
        JSONObject alice = user("alice@example.com", "alice123");
        AnswerMatchActivity answer = start(AnswerMatchActivity.class, stage("1", "2", "102", false));
        ViewGroup choices = (ViewGroup) answer.findViewById(R.id.ll_choose_container);
        shows(answer.findViewById(R.id.tv_now_process), "9");
        child(choices, "A、").performClick();
        // A wrong choice toasts a 5-point loss, and the cached profile score must still equal the
        // server's afterwards.
        toast(null, answer.getString(R.string.str_920) + "-5" + answer.getString(R.string.str_921));
        assertEquals(alice.getString("score"), GlobalConstants.mLoginUserInfo.getScore());
        // The counter reads 2 after one wrong click here, so the seeded progress already held one
        // wrong answer.
        assertEquals("2", text(answer, R.id.tv_wrong_times));
        child(choices, "B、").performClick();
        shows(answer.findViewById(R.id.tv_now_process), "10");
        ViewGroup pool = (ViewGroup) answer.findViewById(R.id.ll_space_answer1);
        // Question 10 is a fill-in whose pool holds six characters, two of which fill the blanks.
        assertEquals(6, pool.getChildCount());
        child(pool, "北").performClick();
        child(pool, "京").performClick();
        Intent next = next(answer);
        assertTrue(answer.isFinishing());
        assertTrue(next.getBooleanExtra("isFirstComein", false));
        // Finishing the stage writes 2 stars to the progress row, brings the score to 495, and
        // marks the result as a first visit.
        assertEquals("2", progress("1", "102").getString("star"));
        assertEquals("495", alice.getString("score"));
        MatchResultActivity result = start(MatchResultActivity.class, next);
        // two wrong answers: 2 stars, 20 exp; better than bob, the other of the two who passed
        shows(result.findViewById(R.id.tv_reward), "+20");
        assertEquals("140", text(result, R.id.tv_exp));
        assertTrue(text(result, R.id.tv_percent_user).contains("50%"));
        ImageView right = (ImageView) result.findViewById(R.id.iv_star_right);
        ImageView top = (ImageView) result.findViewById(R.id.iv_star_top);
        // With 2 stars the right star is the gray drawable while the top star is not.
        assertEquals(R.drawable.icon_bigbigstar_gray, shadowOf(right.getDrawable()).getCreatedFromResId());
        assertFalse(R.drawable.icon_bigbigstar_gray == shadowOf(top.getDrawable()).getCreatedFromResId());
        result.findViewById(R.id.btn_right_title).performClick();
        // The right title button leaves the result with finish true.
        assertTrue(next(result).getBooleanExtra("finish", false));
    }

    @Test
    public void theResultOfAnUnfinishedStageOffersAReload() throws Exception {
        user("alice@example.com", "alice123");
        MatchResultActivity result = start(MatchResultActivity.class, intent(MatchResultActivity.class, "match_id", "102"));
        // A result opened for a stage with no finished record shows a dialog titled dlg_load_fail.
        assertEquals(result.getString(R.string.dlg_load_fail), String.valueOf(shadowOf(dialog((AlertDialog) null)).getTitle()));
    }

    @Test
    public void aBlankClearedAfterACancelledSubmitIsSubmittedWhenFilledAgain() throws Exception {
        user("alice@example.com", "alice123");
        // Moves the seeded progress to question 10 in place, so the stage opens on the fill-in
        // question.
        progress("1", "102").put("q_no", "10");
        // With this preference on, a filled answer asks for confirmation before it is submitted.
        SharedPreUtils.putBoolean("toggleViewCareful", true);
        AnswerMatchActivity answer = start(AnswerMatchActivity.class, stage("1", "2", "102", false));
        shows(answer.findViewById(R.id.tv_now_process), "10");
        ViewGroup pool = (ViewGroup) answer.findViewById(R.id.ll_space_answer1);
        child(pool, "北").performClick();
        child(pool, "京").performClick();
        AlertDialog ask = dialog((AlertDialog) null);
        // After cancelling, the first blank is cleared and refilled; the new confirmation must
        // still contain the full answer, not a partial one.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((ViewGroup) answer.findViewById(R.id.ll_space_answer0)).getChildAt(0).performClick();
        child(pool, "北").performClick();
        assertTrue(message(dialog(ask)).contains("北京"));
    }

    @Test
    public void tipAndAnswerCardsAndBuyingOne() throws Exception {
        JSONObject alice = user("alice@example.com", "alice123");
        AnswerMatchActivity answer = start(AnswerMatchActivity.class, stage("1", "2", "102", false));
        shows(answer.findViewById(R.id.tv_now_process), "9");
        answer.findViewById(R.id.rl_tips).performClick();
        AlertDialog ask = dialog((AlertDialog) null);
        // The tip confirmation shows the 12 tip cards held, and after OK the server's tips_left
        // drops to 11.
        assertTrue(message(ask).contains("12"));
        ok(ask);
        AlertDialog tip = dialog(ask);
        assertEquals("前两个数相加", message(tip));
        assertEquals("11", alice.getJSONObject("props").getString("tips_left"));
        answer.findViewById(R.id.rl_analysis).performClick();
        ask = dialog(tip);
        ok(ask);
        TextView shown = (TextView) answer.findViewById(R.id.tv_ans);
        // The answer card reveals the correct answer after the str_918 label, here B.
        shows(shown, answer.getString(R.string.str_918) + "B");
        child((ViewGroup) answer.findViewById(R.id.ll_choose_container), "B、").performClick();
        shows(answer.findViewById(R.id.tv_now_process), "10");
        // no answer card left: buy one (90) and use it
        answer.findViewById(R.id.rl_analysis).performClick();
        ask = dialog(ask);
        ok(ask);
        shows(shown, answer.getString(R.string.str_918) + "北京");
        // Buying and using a card for 90 brings the score to 410 and leaves match_answer_left at
        // 0; the tip and both answer cards give three card_uses rows.
        assertEquals("410", alice.getString("score"));
        assertEquals("0", alice.getJSONObject("props").getString("match_answer_left"));
        assertEquals(3, rows("card_uses", "user_id", "1").size());
    }

    @Test
    public void reviewAPassedStage() throws Exception {
        user("alice@example.com", "alice123");
        AnswerMatchActivity review = start(AnswerMatchActivity.class, stage("1", "1", "101", true));
        TextView now = (TextView) review.findViewById(R.id.tv_now_process);
        shows(now, "1");
        assertEquals(review.getString(R.string.str_918) + "B", text(review, R.id.tv_ans));
        TextView b = child((ViewGroup) review.findViewById(R.id.ll_choose_container), "B、");
        // In review the correct choice carries a right-hand compound drawable and a wrong choice
        // has none.
        assertNotNull(b.getCompoundDrawables()[2]);
        assertNull(child((ViewGroup) review.findViewById(R.id.ll_choose_container), "A、").getCompoundDrawables()[2]);
        review.findViewById(R.id.rl_next_ques).performClick();
        shows(now, "2");
        ViewGroup blanks = (ViewGroup) review.findViewById(R.id.ll_space_answer0);
        // A reviewed fill-in shows the stored answer, one character per blank.
        assertEquals("北", ((TextView) blanks.getChildAt(0)).getText().toString());
        assertEquals("京", ((TextView) blanks.getChildAt(1)).getText().toString());
        review.findViewById(R.id.rl_position_ques).performClick();
        // Item 4 of the jump dialog goes to question 5, so the items are zero-based.
        shadowOf(dialog((AlertDialog) null)).clickOnItem(4);
        shows(now, "5");
    }

    @Test
    public void aCancelledPermissionPromptIsADenial() throws Exception {
        user("alice@example.com", "alice123");
        AnswerMatchActivity review = start(AnswerMatchActivity.class, stage("1", "1", "101", true));
        shows(review.findViewById(R.id.tv_now_process), "1");
        // Empty permission and result arrays, as a cancelled prompt delivers, are handled as a
        // denial with this toast.
        review.onRequestPermissionsResult(GlobalVariable.GALLERY_REQUEST_CODE, new String[0], new int[0]);
        toast(null, "权限被禁止，无法正常显示内容");
    }

    @Test
    public void stagesOutOfReachAreRefused() throws Exception {
        user("alice@example.com", "alice123");
        // stage 3 waits for stage 2; there is no stage 4 yet
        AnswerMatchActivity locked = start(AnswerMatchActivity.class, stage("1", "3", "", false));
        toast(null, locked.getString(R.string.str_914));
        start(AnswerMatchActivity.class, stage("1", "4", "", false));
        toast(null, locked.getString(R.string.str_915));
        // Neither refused start creates a progress row for match 103.
        assertTrue(rows("game_progress", "user_id", "1", "m_id", "103").isEmpty());
    }

    @Test
    public void withoutScoreNoWrongAnswerNorCard() throws Exception {
        JSONObject bob = user("bob@example.com", "bob12345");
        AnswerMatchActivity answer = start(AnswerMatchActivity.class, stage("1", "3", "103", false));
        shows(answer.findViewById(R.id.tv_now_process), "1");
        ViewGroup pool = (ViewGroup) answer.findViewById(R.id.ll_space_answer1);
        child(pool, "南").performClick();
        child(pool, "京").performClick();
        // For a user without score, a wrong fill-in opens a purchase dialog titled str_928 instead
        // of counting the error.
        AlertDialog buy = dialog((AlertDialog) null);
        assertEquals(answer.getString(R.string.str_928), String.valueOf(shadowOf(buy).getTitle()));
        ok(buy);
        assertEquals(BuyVIPActivity.class.getName(), next(answer).getComponent().getClassName());
        // The wrong count stays "0" after that refused answer.
        assertEquals("0", progress("2", "103").getString("wrong"));
        answer.findViewById(R.id.rl_analysis).performClick();
        AlertDialog card = dialog(buy);
        ok(card);
        // An answer card likewise ends in the same purchase dialog, leaving the score at "0" and
        // props unset.
        assertEquals(answer.getString(R.string.str_928), String.valueOf(shadowOf(dialog(card)).getTitle()));
        assertEquals("0", bob.getString("score"));
        assertNull(bob.getJSONObject("props"));
    }
}
