/*
 * Tests cover the Questions tab and the answering screen's browsing and filters. The tab's list
 * offers a row for the most answered category, a row for the newest questions and one row per
 * category, and each row starts the answering screen with different extras. In category 1, next
 * and previous step through the questions the filters allow. The filter popup changes the type,
 * the difficulty, the sub-category and the sort, and each confirm reloads the first matching
 * question.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.SearchAllActivity2;
import com.cysania.iq.cliwer.factory.PagerFactory;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The Questions tab opens a category; previous and next; the filter popup. */
public class QuestionTabTest extends QuestionBase {

    @Test
    public void openACategoryAndMoveBetweenQuestions() throws Exception {
        alice();
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // The tab's root view comes from the pager at index 0 of MainActivity.
        View tab = PagerFactory.getPager(0, main).mRootView;
        tab.findViewById(R.id.tv_tab_search).performClick();
        started(main, SearchAllActivity2.class);
        final ListView list = (ListView) tab.findViewById(R.id.lv_tab_list);
        // The user's most answered category, the newest questions, then the twelve first-level categories.
        until(new Callable<Boolean>() {
            public Boolean call() {
                // 14 = the most answered category + the newest questions + 12 categories.
                return list.getAdapter().getCount() == 14;
            }
        });
        // Row 0 passes the category name in hotCategory, row 1 sets needSort, and row 3 passes
        // category 1 with needSort false.
        list.performItemClick(null, 0, 0);
        assertEquals("侦探推理-推理谜题", started(main, AnswerQuestionActivity.class).getStringExtra("hotCategory"));
        list.performItemClick(null, 1, 1);
        assertTrue(started(main, AnswerQuestionActivity.class).getBooleanExtra("needSort", false));
        list.performItemClick(null, 3, 3);
        Intent open = started(main, AnswerQuestionActivity.class);
        assertEquals(1, open.getIntExtra("category", -1));
        assertFalse(open.getBooleanExtra("needSort", true));
        AnswerQuestionActivity a = start(AnswerQuestionActivity.class, open);
        // Most praised first, then by number; questions of other types, under review or of other categories are left out.
        waitText(a, R.id.tv_q_id, "#1");
        assertEquals("侦探推理", text(a, R.id.tv_title_desc));
        // At the first question, previous is refused with a toast.
        toast(a.findViewById(R.id.rl_presre_q), "没有上一道题目了");
        a.findViewById(R.id.rl_next_q).performClick();
        waitText(a, R.id.tv_q_id, "#2");
        a.findViewById(R.id.rl_next_q).performClick();
        // Next goes from #2 to #4, since #3 is not among the questions shown here; previous and
        // next then go back and forth between #2 and #4.
        waitText(a, R.id.tv_q_id, "#4");
        a.findViewById(R.id.rl_presre_q).performClick();
        waitText(a, R.id.tv_q_id, "#2");
        a.findViewById(R.id.rl_next_q).performClick();
        waitText(a, R.id.tv_q_id, "#4");
        // Question 4 has a picture, so giv_question shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.giv_question).getVisibility());
    }

    @Test
    public void filterByTypeSubCategoryDifficultyAndSort() throws Exception {
        alice();
        AnswerQuestionActivity a = start(AnswerQuestionActivity.class, intent(AnswerQuestionActivity.class).putExtra("category", 1));
        waitText(a, R.id.tv_q_id, "#1");
        View p = popup(a.findViewById(R.id.iv_category));
        // Picking the open type hides the difficulty row; after confirm, #5, an open question,
        // shows with its bt_open_ques button.
        p.findViewById(R.id.rb_ques_open).performClick();
        assertEquals(View.GONE, p.findViewById(R.id.ll_diffcult).getVisibility());
        p.findViewById(R.id.btn_confirm).performClick();
        waitText(a, R.id.tv_q_id, "#5");
        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_open_ques).getVisibility());
        // Difficulty 4 and 5 are for members: the buy dialog instead.
        p = popup(a.findViewById(R.id.iv_category));
        p.findViewById(R.id.rb_ques_normal).performClick();
        assertTrue(message(dialog(p.findViewById(R.id.rb_diffcult5))).contains(a.getString(R.string.dlg_vip_msg)));
        p = popup(a.findViewById(R.id.iv_category));
        // Random sort is the one checked when the popup opens again.
        assertTrue(((android.widget.RadioButton) p.findViewById(R.id.rb_random)).isChecked());
        p.findViewById(R.id.rb_diffcult3).performClick();
        p.findViewById(R.id.btn_confirm).performClick();
        // Normal type at difficulty 3 leads back to #1.
        waitText(a, R.id.tv_q_id, "#1");
        p = popup(a.findViewById(R.id.iv_category));
        assertEquals("案件分析", text(p, R.id.textView3));
        p.findViewById(R.id.textView3).performClick();
        p.findViewById(R.id.rb_random).performClick();
        // The textView3 sub-category ("案件分析") in new order starts at #4.
        p.findViewById(R.id.rb_new).performClick();
        p.findViewById(R.id.btn_confirm).performClick();
        waitText(a, R.id.tv_q_id, "#4");
    }
}
