/*
 * Tests collecting a question and the collections screen. A question collected from the answer
 * screen's menu and a topic collect added straight to SiteServer fill the two pages of the
 * CollectionActivity ViewPager. The tag popup on rb_question filters page 0, and opening a row
 * returns to the answer screen, where the same menu item uncollects. The helpers count list rows
 * on a page without footers and build the until condition for the filter.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.CollectionActivity;
import com.cysania.iq.cliwer.domain.Questions;
import com.cysania.iq.cliwer.domain.UserFavoriteTopic;
import com.cysania.standin.SiteServer;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Collecting a question, the collections screen with its tag filter, uncollecting. */
public class CollectionTest extends QuestionBase {

    @Test
    public void collectListAndUncollect() throws Exception {
        alice();
        AnswerQuestionActivity a = question("6");
        popup(a.findViewById(R.id.iv_more)).findViewById(R.id.ll_collect_ques).performClick();
        stored("collections", "user_id", "1", "type", "question", "id", "6");
        // ctime is epoch seconds as a string.
        SiteServer.list("topic_collects").add(SiteServer.json("gt_id", "1", "user_id", "1", "ctime", "1714800000"));

        CollectionActivity c = start(CollectionActivity.class, intent(CollectionActivity.class));
        final ViewPager pager = (ViewPager) c.findViewById(R.id.vp_content);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Both pages must exist and each must show exactly one row before the lists are
                // checked.
                return pager.getChildCount() == 2 && rows(pager, 0) == 1 && rows(pager, 1) == 1;
            }
        });
        ListView questions = list(pager, 0);
        assertEquals("6", ((Questions) questions.getAdapter().getItem(0)).getQ_id());
        // The collected row's rating bar must match the rating shown on the question screen.
        assertEquals(((RatingBar) a.findViewById(R.id.rb_q_rank)).getRating(),
                ((RatingBar) questions.getAdapter().getView(0, null, questions).findViewById(R.id.rb_q_rank)).getRating(), 0f);
        assertEquals("本周谜题", ((UserFavoriteTopic) list(pager, 1).getAdapter().getItem(0)).getGt_title());
        // The tag filter: nothing collected in 数学天地.
        popup(c.findViewById(R.id.rb_question)).findViewById(R.id.textView7).performClick();
        // Filtering to the tag with nothing collected leaves page 0 empty and shows its ps_empty
        // view.
        until(rowsAre(pager, 0));
        popup(c.findViewById(R.id.rb_question)).findViewById(R.id.textView2).performClick();
        // Choosing textView2 lists the collected question again.
        until(rowsAre(pager, 1));

        questions.performItemClick(null, 0, 0);
        AnswerQuestionActivity again = start(AnswerQuestionActivity.class, started(c, AnswerQuestionActivity.class));
        waitText(again, R.id.tv_q_id, "#6");
        // A question opened from the collections list shows str_800 as its title.
        assertEquals(again.getString(R.string.str_800), text(again, R.id.tv_title_desc));
        // The same menu item now uncollects, which empties the "collections" list.
        popup(again.findViewById(R.id.iv_more)).findViewById(R.id.ll_collect_ques).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return SiteServer.list("collections").isEmpty();
            }
        });
    }

    private static ListView list(ViewPager pager, int page) {
        return (ListView) pager.getChildAt(page).findViewById(R.id.ps_list);
    }

    private static int rows(ViewPager pager, int page) {
        ListView l = list(pager, page);
        // -1 marks a page whose adapter is not set yet, so it never equals a real count.
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getFooterViewsCount();
    }

    private static Callable<Boolean> rowsAre(final ViewPager pager, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Only page 0 is checked. For n == 0 the empty view must also be visible; for any
                // other n the second test is always true.
                return rows(pager, 0) == n && View.VISIBLE == (n == 0 ? pager.getChildAt(0).findViewById(R.id.ps_empty).getVisibility() : View.VISIBLE);
            }
        };
    }
}
