/*
 * Rewrites refused question 103 through the question form. The refused view leads to the form, and
 * a fourth option is added on the options screen. Sending it through the captcha resets the
 * question to waiting, which moves it from the refused tab to the waiting tab. Saving without
 * sending keeps it refused, and another account opening it gets only a toast. The first two cases
 * share the `rewrite` helper and differ only in which button it taps.
 */
package com.cysania.iq.cliwer.provide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.ProvideQuesActivity;
import com.cysania.iq.cliwer.activities.RefuseQuesActivity;
import com.cysania.iq.cliwer.activities.ShowMyQuesActivity;
import com.cysania.iq.cliwer.activities.WriteQuesChooseAndAnslysisActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

/** A refused question is shown with its reason, rewritten in the question form and sent again. */
public class RefuseQuesTest extends ProvideBase {

    @Test
    public void rewriteARefusedQuestionAndResubmit() throws Exception {
        signIn("alice@example.com", "alice123");
        // Built through a controller so the list can be paused and resumed after the resubmission
        // to reload its tabs.
        ActivityController<ShowMyQuesActivity> list = Robolectric.buildActivity(ShowMyQuesActivity.class, intent(ShowMyQuesActivity.class)).setup();
        assertEquals("103", qId(mine(list.get(), 1, R.id.rb_decline), 0));
        ProvideQuesActivity form = rewrite(true);
        assertEquals("选择题 字谜", text(form, R.id.tv_show_ques_type));
        assertTrue(((CheckBox) form.findViewById(R.id.cb_apply_ori)).isChecked());
        form.findViewById(R.id.rl_ques_analysis).performClick();
        Intent open = started(form, WriteQuesChooseAndAnslysisActivity.class);
        assertEquals(Arrays.asList("告", "吉", "午"), open.getStringArrayListExtra("chooseList"));
        Activity w = start(WriteQuesChooseAndAnslysisActivity.class, open);
        // Adding a row gives a fourth option entry, child 3 of the list, after the three already
        // there.
        w.findViewById(R.id.bt_add_wrong).performClick();
        ((EditText) ((LinearLayout) w.findViewById(R.id.ll_wrong_choose)).getChildAt(3).findViewById(R.id.et_content)).setText("口");
        w.findViewById(R.id.btn_right_title).performClick();
        // The options screen's result is handed to the form by hand, with the same intent that
        // opened it.
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(w).getResultIntent());
        // The send dialog's positive button leads to the captcha, which gets the right code
        // because null is passed.
        captcha(dialog(form.findViewById(R.id.btn_right_title)).getButton(DialogInterface.BUTTON_POSITIVE), null);
        toast(null, str(R.string.str_1325));
        assertTrue(form.isFinishing() && GlobalConstants.REFRESH_MY_QUES);
        JSONObject q = question("103");
        // Sending sets status, votes and devotes to 0 and age to 3, and keeps the original-work
        // claim at 1.
        assertEquals(Arrays.asList("0", "0", "0", "3", "1"), Arrays.asList(q.getString("status"), q.getString("vote"),
                q.getString("devote"), q.getString("age"), q.getString("yuanchuang_apply")));
        // The answer letter, e.g. "A", is lowercased to name a field such as qc_choose_a, which
        // must hold 告 wherever it was placed.
        assertEquals("告", q.getString("qc_choose_" + q.getString("qc_answer").toLowerCase()));
        // Compared as sets because the four options may be stored in any order.
        assertEquals(new HashSet<String>(Arrays.asList("告", "吉", "午", "口")), new HashSet<String>(Arrays.asList(q.getString("qc_choose_a"),
                q.getString("qc_choose_b"), q.getString("qc_choose_c"), q.getString("qc_choose_d"))));
        list.pause().resume();
        final ListView refused = (ListView) list.get().getpage(1).mRootView.findViewById(R.id.lv_question);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // 103 has left the refused tab, so one row remains.
                return refused.getAdapter().getCount() == 1;
            }
        });
        // The waiting page shows its earlier row alone until its reload brings the resubmitted one.
        final ListView waiting = mine(list.get(), 2, R.id.rb_uninspect);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return waiting.getAdapter().getCount() == 3;
            }
        });
        // The resubmitted 103 is the second row of the waiting list.
        assertEquals("103", qId(waiting, 1));
    }

    @Test
    public void saveOnlyKeepsItRefused() throws Exception {
        signIn("alice@example.com", "alice123");
        ProvideQuesActivity form = rewrite(false);
        // The negative button saves instead of sending, still behind the captcha; the question
        // keeps status -1 and its 10 devotes.
        captcha(dialog(form.findViewById(R.id.btn_right_title)).getButton(DialogInterface.BUTTON_NEGATIVE), null);
        toast(null, str(R.string.str_1325));
        JSONObject q = question("103");
        assertEquals(Arrays.asList("-1", "10"), Arrays.asList(q.getString("status"), q.getString("devote")));
    }

    @Test
    public void onlyTheAuthorSeesTheEditView() throws Exception {
        signIn("bob@example.com", "bob12345");
        ShadowToast.reset();
        // Another account opens the same refused question and gets a toast instead of the edit
        // view.
        start(RefuseQuesActivity.class, intent(RefuseQuesActivity.class).putExtra("qId", "103").putExtra("status", "-1"));
        toast(null, str(R.string.str_1384));
    }

    /** Opens refused question 103 as the refused tab does, checks the reason, and opens the rewrite. */
    private static ProvideQuesActivity rewrite(boolean button) throws Exception {
        // The same extras the refused tab sends: the id and status -1.
        Intent i = intent(RefuseQuesActivity.class).putExtra("qId", "103").putExtra("status", "-1");
        final RefuseQuesActivity r = start(RefuseQuesActivity.class, i);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(r, R.id.tv_q_id).equals("#103");
            }
        });
        // The reason is the fixed prefix, a reason string resource and the typed text.
        assertEquals("拒绝理由：" + str(R.string.str_1705) + " 选项太少", text(r, R.id.reason));
        // true taps the resubmit button and false the rewrite link; either one opens the form with
        // isRefuse set and qId 103.
        r.findViewById(button ? R.id.bt_resubmit : R.id.ll_rewrite).performClick();
        Intent next = started(r, ProvideQuesActivity.class);
        assertTrue(next.getBooleanExtra("isRefuse", false) && "103".equals(next.getStringExtra("qId")));
        return start(ProvideQuesActivity.class, next);
    }
}
