/*
 * Tests send reports through WrongQuestionActivity and check the feedbacks row and alice's score.
 * An error report on question 6 is refused while its text is short, then sent with the bounty
 * checkbox set: it is stored with type "2", cleardoubts "1" and the question's URL, and leaves her
 * score at 480. General feedback, opened with flag "setting", is refused until a type is picked,
 * is stored with type "5", cleardoubts "0" and an empty URL, and leaves her score at 500.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.WrongQuestionActivity;
import com.cysania.iq.cliwer.enums.Flags;
import com.cysania.iq.cliwer.global.GlobalConstants;

import org.junit.Test;

/** Reporting an error in a question (with a bounty), and general feedback. */
public class FeedbackTest extends QuestionBase {

    @Test
    public void reportAnErrorInAQuestion() throws Exception {
        alice();
        AnswerQuestionActivity a = question("6");
        // The more-menu popup's wrong-question entry opens the report screen with
        // Flags.isWrongQuesFeedBack as its flag.
        popup(a.findViewById(R.id.iv_more)).findViewById(R.id.ll_wrong_ques).performClick();
        Intent report = started(a, WrongQuestionActivity.class);
        assertEquals(Flags.isWrongQuesFeedBack, report.getStringExtra("flag"));
        WrongQuestionActivity w = start(WrongQuestionActivity.class, report);
        // The email field is prefilled from the signed-in user.
        assertEquals("alice@example.com", text(w, R.id.tv_email));
        EditText content = (EditText) w.findViewById(R.id.et_content);
        content.setText("选项有误");
        // The short text "选项有误" is refused with str_543; the longer one below is accepted.
        toast(w.findViewById(R.id.btn_right_title), w.getString(R.string.str_543));
        content.setText("第三个盒子的标签说明前后矛盾，请核对。");
        ((CheckBox) w.findViewById(R.id.cb_pay)).setChecked(true);
        toast(w.findViewById(R.id.btn_right_title), w.getString(R.string.str_546));
        JSONObject sent = stored("feedbacks", "user_id", "1", "type", "2", "cleardoubts", "1");
        assertEquals(GlobalConstants.SERVER_URL + "/question/6.html", sent.getString("url"));
        assertEquals("第三个盒子的标签说明前后矛盾，请核对。", sent.getString("contents"));
        assertEquals("480", user("1").getString("score"));
        assertTrue(w.isFinishing());
    }

    @Test
    public void sendGeneralFeedback() throws Exception {
        alice();
        WrongQuestionActivity w = start(WrongQuestionActivity.class, intent(WrongQuestionActivity.class, "flag", "setting"));
        assertEquals(w.getString(R.string.str_541), text(w, R.id.tv_title_desc));
        ((EditText) w.findViewById(R.id.et_content)).setText("夜间模式下的文字太暗了，看不清。");
        // Without a chosen feedback type, sending is refused with str_542.
        toast(w.findViewById(R.id.btn_right_title), w.getString(R.string.str_542));
        // Item 3 of the type dialog shows feedBackTypes[3] and is stored as type "5".
        shadowOf(dialog(w.findViewById(R.id.rl_report_type))).clickOnItem(3);
        assertEquals(w.feedBackTypes[3], text(w, R.id.tv_goods_value));
        toast(w.findViewById(R.id.btn_right_title), w.getString(R.string.str_546));
        JSONObject sent = stored("feedbacks", "user_id", "1", "type", "5", "cleardoubts", "0");
        assertEquals("", sent.getString("url"));
        assertEquals("500", user("1").getString("score"));
    }
}
