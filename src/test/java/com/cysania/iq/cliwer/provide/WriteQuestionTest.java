/*
 * Tests each part of the question form in ProvideQuesActivity and the screens it opens. Every part
 * leaves its result in SharedPreUtils under a "provide_ques_*" key or "chooseListShare".
 * Completion ticks on the form only refresh after a pause and resume, so tests cycle the
 * ActivityController before checking them. TYPE and form(type) give later tests, including
 * SubmitQuestionTest, a draft as these steps leave it. The first dash-separated TYPE field picks
 * the answer screen: "4" gives the option list and "0" gives the right answer plus confusing
 * characters.
 */
package com.cysania.iq.cliwer.provide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.ProvideQuesActivity;
import com.cysania.iq.cliwer.activities.WriteQuesChooseAndAnslysisActivity;
import com.cysania.iq.cliwer.activities.WriteQuesContentActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import jp.wasabeef.richeditor.RichEditor;

/** The question form: type and category, content with tips and tags, answers and analysis, originality. */
public class WriteQuestionTest extends ProvideBase {

    /**
     * The exact string chooseTypeDifficultyAndCategory stores. Other tests derive variants by
     * replacing the first character.
     */
    static final String TYPE = "4-2-0-1-侦探推理-推理谜题-90学识，9经验";

    @Test
    public void chooseTypeDifficultyAndCategory() throws Exception {
        signIn("alice@example.com", "alice123");
        final ProvideQuesActivity form = start(ProvideQuesActivity.class, intent(ProvideQuesActivity.class));
        // The category dialog is opened only once the response cached under the MD5 of
        // SUBMIT_QUES_URL has been saved to preferences.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !SharedPreUtils.getString(Md5Utils.encode(GlobalConstants.SUBMIT_QUES_URL), "").isEmpty();
            }
        });
        AlertDialog d = dialog(form.findViewById(R.id.rl_ques_category));
        d.findViewById(R.id.rb_type_1).performClick();
        // Confirming with only a type chosen is refused with str_1319. The dialog stays open for
        // the remaining choices.
        toast(d.findViewById(R.id.btn_confirm), str(R.string.str_1319));
        d.findViewById(R.id.rb_diffcult2).performClick();
        d.findViewById(R.id.rb_first_category10).performClick();
        d.findViewById(R.id.rb_second_category2).performClick();
        // Difficulty 2 with first category 10 and second category 2 shows a reward of "30学识，3经验".
        assertEquals("30学识，3经验", text(d.getWindow().getDecorView(), R.id.tv_reward));
        d.findViewById(R.id.rb_first_category0).performClick();
        // Changing the first category relabels the second-category buttons. Button 1 then reads
        // "推理谜题".
        assertEquals("推理谜题", text(d.getWindow().getDecorView(), R.id.rb_second_category1));
        d.findViewById(R.id.rb_second_category1).performClick();
        // With first category 0 and second category 1 the reward becomes "90学识，9经验", the last TYPE
        // field.
        assertEquals("90学识，9经验", text(d.getWindow().getDecorView(), R.id.tv_reward));
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(!d.isShowing());
        assertEquals("选择题 推理谜题", text(form, R.id.tv_show_ques_type));
        assertEquals(TYPE, SharedPreUtils.getString("provide_ques_type", ""));
    }

    @Test
    public void writeContentTipAndTags() throws Exception {
        SharedPreUtils.putString("provide_ques_type", TYPE);
        // The controller is kept so the test can pause and resume the form later.
        ActivityController<ProvideQuesActivity> c = Robolectric.buildActivity(ProvideQuesActivity.class, intent(ProvideQuesActivity.class)).setup();
        c.get().findViewById(R.id.rl_ques_content).performClick();
        Activity w = start(WriteQuesContentActivity.class, started(c.get(), WriteQuesContentActivity.class));
        // Saving with empty content is refused with str_1564.
        toast(w.findViewById(R.id.btn_right_title), str(R.string.str_1564));
        ((RichEditor) w.findViewById(R.id.editor)).setHtml("<p>雪地上只有走进屋的脚印，凶手在哪里？</p>");
        ((EditText) w.findViewById(R.id.et_topic_content)).setText("两个字");
        // Each tag is typed into et_tag and added with bt_tagadd, filling tag slots 1 and 2 in
        // order.
        for (String tag : new String[]{"密室", "脚印"}) {
            ((EditText) w.findViewById(R.id.et_tag)).setText(tag);
            w.findViewById(R.id.bt_tagadd).performClick();
        }
        ((EditText) w.findViewById(R.id.et_tag)).setText("密室");
        // Adding "密室" again is refused as a duplicate.
        toast(w.findViewById(R.id.bt_tagadd), str(R.string.str_1564_tagsame));
        // Clicking the first tag button removes it. The saved tag1 is then empty and tag2 keeps
        // "脚印".
        w.findViewById(R.id.bt_tag1).performClick();
        w.findViewById(R.id.btn_right_title).performClick();
        assertTrue(w.isFinishing());
        // The saved content is asserted without the leading <p> but with the closing </p>.
        assertEquals("雪地上只有走进屋的脚印，凶手在哪里？</p>", SharedPreUtils.getString("provide_ques_content", ""));
        assertEquals(Arrays.asList("两个字", "", "脚印"), Arrays.asList(SharedPreUtils.getString("provide_ques_tips", ""),
                SharedPreUtils.getString("provide_ques_tag1", ""), SharedPreUtils.getString("provide_ques_tag2", "")));
        // The content tick is still hidden right after the editor closes. The pause and resume
        // below are what update it.
        assertEquals(View.GONE, c.get().findViewById(R.id.iv_complete_qus).getVisibility());
        c.pause().resume();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.iv_complete_qus).getVisibility());
    }

    @Test
    public void enterChoiceAnswersAndAnalysis() throws Exception {
        ActivityController<ProvideQuesActivity> c = form(TYPE);
        c.get().findViewById(R.id.rl_ques_analysis).performClick();
        Intent open = started(c.get(), WriteQuesChooseAndAnslysisActivity.class);
        // The analysis screen gets the question kind from the first TYPE field as the "ismatch"
        // extra.
        assertEquals("4", open.getStringExtra("ismatch"));
        Activity w = start(WriteQuesChooseAndAnslysisActivity.class, open);
        // Saving before any answer is written is refused with str_1540.
        toast(w.findViewById(R.id.btn_right_title), str(R.string.str_1540));
        ((EditText) w.findViewById(R.id.et_right_choose)).setText("屋内");
        ((EditText) w.findViewById(R.id.et_wrong_choose1)).setText("屋顶");
        // Each click adds one wrong-option row to ll_wrong_choose, so after two clicks the new
        // rows are at index 2 and 3.
        w.findViewById(R.id.bt_add_wrong).performClick();
        w.findViewById(R.id.bt_add_wrong).performClick();
        LinearLayout rows = (LinearLayout) w.findViewById(R.id.ll_wrong_choose);
        ((EditText) rows.getChildAt(2).findViewById(R.id.et_content)).setText("井里");
        // Deleting the empty row at index 3 leaves three options in the result: the right one,
        // then the two wrong ones.
        rows.getChildAt(3).findViewById(R.id.bt_delete).performClick();
        ((RichEditor) w.findViewById(R.id.editor)).setHtml("只有进去的脚印，人还在屋内。");
        w.findViewById(R.id.btn_right_title).performClick();
        assertTrue(w.isFinishing());
        Intent result = shadowOf(w).getResultIntent();
        assertEquals(Arrays.asList("屋内", "屋顶", "井里"), result.getStringArrayListExtra("chooseList"));
        // Delivering the result by hand makes the form store it. After the resume, chooseListShare
        // holds the same three options in order.
        shadowOf(c.get()).receiveResult(open, Activity.RESULT_OK, result);
        c.pause().resume();
        assertEquals(Arrays.asList("屋内", "屋顶", "井里"), SharedPreUtils.getArray("chooseListShare"));
        assertEquals("只有进去的脚印，人还在屋内。", SharedPreUtils.getString("provide_ques_quesanalysis", ""));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.iv_ans_qus).getVisibility());
    }

    @Test
    public void enterFillInAnswerAndDistractors() throws Exception {
        // A first field of "0" opens the fill-in layout with a right answer and confusing
        // characters, instead of option rows.
        ActivityController<ProvideQuesActivity> c = form("0" + TYPE.substring(1));
        c.get().findViewById(R.id.rl_ques_analysis).performClick();
        Activity w = start(WriteQuesChooseAndAnslysisActivity.class, started(c.get(), WriteQuesChooseAndAnslysisActivity.class));
        ((EditText) w.findViewById(R.id.et_right_choose)).setText("屋内");
        EditText add = (EditText) w.findViewById(R.id.et_confuse_add);
        // This string has 22 characters.
        add.setText("门窗外院墙顶地下楼上前后左右中里边角床柜井树");
        w.findViewById(R.id.bt_add).performClick();
        ((RichEditor) w.findViewById(R.id.editor)).setHtml("只有进去的脚印，人还在屋内。");
        // With 22 confusing characters added, saving is refused with str_1554.
        toast(w.findViewById(R.id.btn_right_title), str(R.string.str_1554));
        // The space in "车 房" is not kept: the stored string grows by "车房" to 24 characters.
        add.setText("车 房");
        w.findViewById(R.id.bt_add).performClick();
        w.findViewById(R.id.btn_right_title).performClick();
        assertTrue(w.isFinishing());
        assertEquals("屋内", SharedPreUtils.getString("provide_ques_rightanswer", ""));
        // The confusing characters are stored as one concatenated string in the order they were
        // added.
        assertEquals("门窗外院墙顶地下楼上前后左右中里边角床柜井树车房", SharedPreUtils.getString("provide_ques_confuse_choose", ""));
        c.pause().resume();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.iv_ans_qus).getVisibility());
    }

    @Test
    public void applyForOriginalWithACopyright() throws Exception {
        ProvideQuesActivity form = start(ProvideQuesActivity.class, intent(ProvideQuesActivity.class));
        AlertDialog d = dialog(form.findViewById(R.id.tv_ori));
        assertEquals(str(R.string.copyright1), text(d.getWindow().getDecorView(), R.id.tv_copyright1));
        // Choosing an entry closes the dialog, checks cb_apply_ori and appends the entry's text in
        // brackets to the label.
        d.findViewById(R.id.tv_copyright1).performClick();
        assertTrue(!d.isShowing() && ((android.widget.CheckBox) form.findViewById(R.id.cb_apply_ori)).isChecked());
        assertEquals(str(R.string.str_1896) + "(" + str(R.string.copyright1) + ")", text(form, R.id.tv_ori));
        // A second tap on tv_ori does not reopen the dialog. It unchecks the box and resets the
        // label to str_1896.
        form.findViewById(R.id.tv_ori).performClick();
        assertTrue(!((android.widget.CheckBox) form.findViewById(R.id.cb_apply_ori)).isChecked());
        assertEquals(str(R.string.str_1896), text(form, R.id.tv_ori));
    }

    /** The form with the type chosen and the content written, as the earlier steps leave it. */
    static ActivityController<ProvideQuesActivity> form(String type) {
        // The preferences are written before the activity is built, so the form reads them as a
        // saved draft when it starts.
        SharedPreUtils.putString("provide_ques_type", type);
        SharedPreUtils.putString("provide_ques_content", "雪地上只有走进屋的脚印，凶手在哪里？");
        SharedPreUtils.putString("provide_ques_tips", "两个字");
        return Robolectric.buildActivity(ProvideQuesActivity.class, intent(ProvideQuesActivity.class)).setup();
    }
}
