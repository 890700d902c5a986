/*
 * Tests that a finished question draft goes through the submit flow end to end. Each test seeds
 * the draft into SharedPreUtils, opens ProvideQuesActivity, passes the captcha and then reads the
 * new record back from SiteServer's "contributions" list. submitANewQuestion reuses
 * WriteQuestionTest.form and its TYPE string and checks the new question on the my-questions
 * screen. submitAnOpenQuestion swaps the first TYPE field to "5" and writes the content through
 * the editor screen. Signing in must come first, since the stored record is checked for user_id
 * "1".
 */
package com.cysania.iq.cliwer.provide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.ProvideQuesActivity;
import com.cysania.iq.cliwer.activities.ShowMyQuesActivity;
import com.cysania.iq.cliwer.activities.WriteQuesContentActivity;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.standin.SiteServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import jp.wasabeef.richeditor.RichEditor;

/** A finished draft is submitted after the captcha, stored by the site and listed among my waiting questions. */
public class SubmitQuestionTest extends ProvideBase {

    @Test
    public void submitANewQuestion() throws Exception {
        signIn("alice@example.com", "alice123");
        // Only the first tag is set, so the stored "tags" field is the one-element JSON array
        // ["密室"].
        SharedPreUtils.putString("provide_ques_tag1", "密室");
        SharedPreUtils.putString("provide_ques_quesanalysis", "只有进去的脚印，人还在屋内。");
        // The options are stored with the right answer first; the checks at the end of this test
        // depend on that order.
        SharedPreUtils.setArray(new ArrayList<String>(Arrays.asList("屋内", "屋顶", "井里")), "chooseListShare");
        // form(TYPE) also presets the content and tips, so the form opens with every required part
        // filled in.
        ProvideQuesActivity form = WriteQuestionTest.form(WriteQuestionTest.TYPE).get();
        dialog(form.findViewById(R.id.tv_ori)).findViewById(R.id.tv_copyright2).performClick();
        // The first captcha entry is refused with str_1328, and the form stays open.
        captcha(form.findViewById(R.id.btn_right_title), "0000");
        toast(null, str(R.string.str_1328));
        // The second captcha attempt succeeds. The success toast str_1326 is checked before the
        // form is asserted to be finishing.
        captcha(form.findViewById(R.id.btn_right_title), null);
        toast(null, str(R.string.str_1326));
        assertTrue(form.isFinishing());
        // A successful submit clears the saved draft content, so a new form starts empty.
        assertEquals("", SharedPreUtils.getString("provide_ques_content", ""));
        // The newest contribution is the last element of the list, so its index is size() - 1.
        JSONObject q = SiteServer.list("contributions").getJSONObject(SiteServer.list("contributions").size() - 1);
        // The TYPE fields map onto the record: the first "4" becomes ismatch, the second "2"
        // becomes age, and the two category names become main_tag and sub_tag.
        assertEquals(Arrays.asList("1", "0", "4", "2", "侦探推理", "推理谜题", "[\"密室\"]", "1", "2"), Arrays.asList(q.getString("user_id"),
                q.getString("status"), q.getString("ismatch"), q.getString("age"), q.getString("main_tag"), q.getString("sub_tag"),
                q.getString("tags"), q.getString("yuanchuang_apply"), q.getString("copyright")));
        assertEquals("雪地上只有走进屋的脚印，凶手在哪里？", q.getString("qc_context"));
        assertEquals("只有进去的脚印，人还在屋内。", q.getString("qc_process"));
        // qc_answer holds a letter. Lowercasing it builds the field name, for example "A" gives
        // qc_choose_a, and that field must hold the right answer "屋内".
        assertEquals("屋内", q.getString("qc_choose_" + q.getString("qc_answer").toLowerCase()));
        // The three options are compared as a set, so the check does not depend on which letter
        // each option is stored under.
        assertEquals(new HashSet<String>(Arrays.asList("屋内", "屋顶", "井里")), new HashSet<String>(Arrays.asList(
                q.getString("qc_choose_a"), q.getString("qc_choose_b"), q.getString("qc_choose_c"))));
        ShowMyQuesActivity mine = start(ShowMyQuesActivity.class, intent(ShowMyQuesActivity.class));
        ListView waiting = mine(mine, 2, R.id.rb_uninspect);
        // On the waiting tab the new question comes first, ahead of the existing question "105".
        assertEquals(Arrays.asList(q.getString("q_id"), "105"), Arrays.asList(qId(waiting, 0), qId(waiting, 1)));
    }

    @Test
    public void submitAnOpenQuestion() throws Exception {
        signIn("alice@example.com", "alice123");
        // Replacing only the first TYPE field with "5" keeps the difficulty, categories and
        // reward, and selects the open-question layout.
        SharedPreUtils.putString("provide_ques_type", "5" + WriteQuestionTest.TYPE.substring(1));
        SharedPreUtils.putString("provide_ques_quesanalysis", "言之有理即可。");
        ProvideQuesActivity form = start(ProvideQuesActivity.class, intent(ProvideQuesActivity.class));
        form.findViewById(R.id.rl_ques_content).performClick();
        Activity w = start(WriteQuesContentActivity.class, started(form, WriteQuesContentActivity.class));
        RichEditor editor = (RichEditor) w.findViewById(R.id.editor);
        // For this type the editor and the tag input are shown but the tip field is hidden. That
        // is why no tips are entered before saving.
        assertTrue(editor.isShown() && w.findViewById(R.id.et_tag).isShown() && !w.findViewById(R.id.et_topic_content).isShown());
        editor.setHtml("如果你能隐身一天，你会做什么？");
        w.findViewById(R.id.btn_right_title).performClick();
        // Saving the content closes the editor screen. The form then submits with no answers or
        // options written.
        assertTrue(w.isFinishing());
        captcha(form.findViewById(R.id.btn_right_title), null);
        toast(null, str(R.string.str_1326));
        JSONObject q = SiteServer.list("contributions").getJSONObject(SiteServer.list("contributions").size() - 1);
        // The stored ismatch follows the first TYPE field, and qc_context holds the editor text as
        // it was set.
        assertEquals(Arrays.asList("5", "如果你能隐身一天，你会做什么？"), Arrays.asList(q.getString("ismatch"), q.getString("qc_context")));
    }
}
