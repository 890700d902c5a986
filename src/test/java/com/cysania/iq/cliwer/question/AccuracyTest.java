/*
 * Tests the rows of the Me tab list and the accuracy screen. The test adds one right answer dated
 * today to SiteServer's "answers" list, opens MainActivity and waits for the user info before
 * using the Me pager's list. It clicks rows by position and checks the intent each one starts,
 * then opens AccuracyActivity and checks its counters and PieChart slices.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AccuracyActivity;
import com.cysania.iq.cliwer.activities.AlbumActivity;
import com.cysania.iq.cliwer.activities.CollectionActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.MyWrongQuestionActivity;
import com.cysania.iq.cliwer.activities.WrongQuestionActivity;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.eazegraph.lib.charts.PieChart;
import org.junit.Test;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** The Me tab opens the question screens; the accuracy pie chart. */
public class AccuracyTest extends QuestionBase {

    @Test
    public void accuracyFromTheMeTab() throws Exception {
        alice();
        // The answer is dated LocalDate.now(), so it is the single question counted under today.
        SiteServer.list("answers").add(SiteServer.json("user_id", "1", "q_id", "6", "isright", "1", "date", LocalDate.now().toString()));
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.rl_me).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The Me tab rows are used only after the current user info has loaded.
                return GlobalConstants.mCurrentUserInfo != null;
            }
        });
        // Pager 4 is the Me tab. Its list is reached through PagerFactory.
        ListView rows = (ListView) PagerFactory.getPager(4, main).mRootView.findViewById(R.id.lv_tab_list);
        Class<?>[] opens = {CollectionActivity.class, MyWrongQuestionActivity.class, MyWrongQuestionActivity.class, AlbumActivity.class};
        for (int i = 0; i < opens.length; i++) {
            // Positions 11 to 14 open the four screens in opens. The two MyWrongQuestionActivity
            // rows differ only by the "type" extra, "0" or "1".
            rows.performItemClick(null, 11 + i, 11 + i);
            Intent next = started(main, opens[i]);
            // Only the two wrong-question rows carry a type, and only the album row sets from_me.
            assertEquals(i == 1 ? "0" : i == 2 ? "1" : null, next.getStringExtra("type"));
            assertEquals(i == 3, next.getBooleanExtra("from_me", false));
        }
        rows.performItemClick(null, 20, 20);
        // Position 20 opens WrongQuestionActivity with the "setting" flag.
        assertEquals("setting", started(main, WrongQuestionActivity.class).getStringExtra("flag"));
        rows.performItemClick(null, 3, 3);
        AccuracyActivity a = start(AccuracyActivity.class, started(main, AccuracyActivity.class));
        assertEquals("1", text(a, R.id.tv_today_ques));
        assertEquals("1", text(a, R.id.tv_today_ques_correct));
        assertEquals("3", text(a, R.id.tv_all_num));
        assertEquals("2", text(a, R.id.tv_right_num));
        assertEquals("1", text(a, R.id.tv_wrong_num));
        // Two right answers out of three give 66.67%, shown as "66", so the percentage is
        // truncated.
        assertEquals("66", text(a, R.id.tv_precent_num));
        PieChart pie = (PieChart) a.findViewById(R.id.piechart);
        assertEquals(2, pie.getData().size());
        // Slice 1 holds the right percentage, 66. Slice 0 holds 100 - 66 = 34.
        assertTrue(pie.getData().get(1).getValue() == 66f && pie.getData().get(0).getValue() == 34f);
    }
}
