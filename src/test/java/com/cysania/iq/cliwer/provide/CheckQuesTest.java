/*
 * Drives the review screen against SiteServer's contributions. The user passes question 101,
 * refuses 102 with a listed and a typed reason, skips 106 and reaches the empty view. The stored
 * votes, reasons and review action are then checked, and 101 opens as a normal question with its
 * tag. A second case filters by category, answers fill-in question 102 by tapping characters, and
 * checks the right-answer icon and the analysis. Each move to a new question is awaited through
 * `shows`, which polls the id label.
 */
package com.cysania.iq.cliwer.provide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.CheckQuesActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Reviewing others' questions: one at a time by category, trying the answer, then pass, refuse or skip; ten passes decide. */
public class CheckQuesTest extends ProvideBase {

    @Test
    public void passRefuseAndSkip() throws Exception {
        signIn("alice@example.com", "alice123");
        CheckQuesActivity c = start(CheckQuesActivity.class, intent(CheckQuesActivity.class));
        shows(c, "101");
        // Child 1 of the content container is the WebView holding the question text.
        assertTrue(shadowOf((WebView) ((ViewGroup) c.findViewById(R.id.ll_container)).getChildAt(1))
                .getLastLoadDataWithBaseURL().data.startsWith("甲说乙在说谎"));
        LinearLayout options = (LinearLayout) c.findViewById(R.id.ll_choose_container);
        assertEquals("C、丙", ((Button) options.getChildAt(2)).getText().toString());
        options.getChildAt(2).performClick();
        // After tapping C, both C and B carry a right-hand drawable while A has none.
        assertNotNull(((Button) options.getChildAt(2)).getCompoundDrawables()[2]);
        assertNotNull(((Button) options.getChildAt(1)).getCompoundDrawables()[2]);
        assertNull(((Button) options.getChildAt(0)).getCompoundDrawables()[2]);
        toast(c.findViewById(R.id.bt_accept), "审题成功");
        shows(c, "102");
        AlertDialog d = dialog(c.findViewById(R.id.bt_forbin));
        // Confirming before any reason is picked only shows a toast and keeps the dialog open;
        // picking list item 1 then stores "1" as the reason.
        toast(d.getButton(DialogInterface.BUTTON_POSITIVE), str(R.string.dlg_choose_reason));
        d.getListView().performItemClick(null, 1, 1);
        ((EditText) d.findViewById(R.id.et_dlg_first)).setText("答案不唯一");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the refusal, the queue serves 106 next.
        shows(c, "106");
        toast(c.findViewById(R.id.bt_next), "审题成功");
        final View none = c.findViewById(R.id.ll_no_data);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
        JSONObject passed = question("101"), refused = question("102"), skipped = question("106");
        // Expected in order: 101 has status 1 with 10 votes; 102 has 0 votes, 1 devote, reason "1"
        // and the typed text; 106 has no votes and a review whose action is "4".
        assertEquals(Arrays.asList("1", "10", "0", "1", "1", "答案不唯一", "0", "0", "4"), Arrays.asList(passed.getString("status"),
                passed.getString("vote"),
                refused.getString("vote"), refused.getString("devote"), refused.getString("inspect_reason"),
                refused.getString("inspect_morereason"), skipped.getString("vote"), skipped.getString("devote"),
                skipped.getJSONArray("reviews").getJSONObject(0).getString("action")));
        // passed, it is a question that shows its tags
        AnswerQuestionActivity a = start(AnswerQuestionActivity.class, intent(AnswerQuestionActivity.class, "from_search_q_id", "101"));
        waitText(a, R.id.tv_q_id, "#101");
        assertEquals("真假话", text(a, R.id.tv_tag0));
    }

    @Test
    public void answerAFillInQuestionOfACategory() throws Exception {
        signIn("alice@example.com", "alice123");
        CheckQuesActivity c = start(CheckQuesActivity.class, intent(CheckQuesActivity.class));
        shows(c, "101");
        AlertDialog d = dialog(c.findViewById(R.id.iv_category));
        // Choosing category 1 moves the screen from 101 to 102.
        d.findViewById(R.id.rb_first_category1).performClick();
        d.findViewById(R.id.btn_confirm).performClick();
        shows(c, "102");
        // Scans all four rows of character buttons and taps each one whose text matches, 屋 before
        // 内, so they fill the blanks in that order.
        for (String pick : new String[]{"屋", "内"}) {
            for (int row : new int[]{R.id.ll_space_answer1, R.id.ll_space_answer2, R.id.ll_space_answer3, R.id.ll_space_answer4}) {
                LinearLayout r = (LinearLayout) c.findViewById(row);
                for (int i = 0; i < r.getChildCount(); i++) {
                    if (pick.equals(((Button) r.getChildAt(i)).getText().toString())) {
                        r.getChildAt(i).performClick();
                    }
                }
            }
        }
        LinearLayout blanks = (LinearLayout) c.findViewById(R.id.ll_space_answer0);
        assertEquals("屋内", ((Button) blanks.getChildAt(0)).getText().toString() + ((Button) blanks.getChildAt(1)).getText());
        ImageView status = (ImageView) c.findViewById(R.id.in_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(R.drawable.icon_shenti_right, shadowOf(status.getDrawable()).getCreatedFromResId());
        ViewGroup container = (ViewGroup) c.findViewById(R.id.ll_container);
        // The analysis WebView is the container's last child, and it is visible once the answer is
        // complete.
        WebView analysis = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        assertTrue(shadowOf(analysis).getLastLoadDataWithBaseURL().data.startsWith("正确答案：屋内"));
        d = dialog(c.findViewById(R.id.iv_category));
        // Category 7 serves no question here, so the empty view must appear.
        d.findViewById(R.id.rb_first_category7).performClick();
        d.findViewById(R.id.btn_confirm).performClick();
        final View none = c.findViewById(R.id.ll_no_data);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Waits until the screen shows the question. */
    private static void shows(final CheckQuesActivity c, final String qId) throws Exception {
        // Polls until the id label reads "#" plus the id, e.g. "#101".
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(c, R.id.tv_q_id).equals("#" + qId);
            }
        });
    }
}
