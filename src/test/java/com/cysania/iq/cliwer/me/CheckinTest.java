/*
 * Drives the check-in calendar from start to finish. It opens two check-in screens, taps today's
 * cell on the later one and checks that the score goes from 500 to 505, the streak reads 1, the
 * cell's background changes from the coin icon to the received icon, the reward popup mentions 5
 * and SiteServer holds one sign record for today. Tapping the stale cell on the earlier screen
 * must then give the str_629 toast and leave the score alone. A fresh screen must also show the
 * cell as received.
 */
package com.cysania.iq.cliwer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.CheckinActivity;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** Check-in: today's cell signs in once; the reward shows and the day stays marked. */
public class CheckinTest extends MeBase {

    /** The calendar cell tagged as today, once the calendar is drawn. */
    private static int today(final GridView grid) throws Exception {
        // A one-element array lets the anonymous Callable hand the index back out; -1 means no
        // cell tagged today has been found yet.
        final int[] at = {-1};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The loop condition also requires at[0] < 0, so the scan stops at the first cell
                // tagged today; a non-matching cell writes -1 back, which keeps it going.
                for (int i = 0; i < grid.getChildCount() && at[0] < 0; i++) {
                    at[0] = "today".equals(grid.getChildAt(i).getTag()) ? i : -1;
                }
                return at[0] >= 0;
            }
        }, 10000);
        return at[0];
    }

    private static int background(GridView grid, int cell) {
        // Robolectric's shadow reports which drawable resource the date label's background was
        // created from, so it can be compared with R.drawable ids.
        return shadowOf(grid.getChildAt(cell).findViewById(R.id.tv_main_date).getBackground()).getCreatedFromResId();
    }

    @Test
    public void checkInTodayOnce() throws Exception {
        login("alice@example.com", "alice123");
        // A second screen, loaded before today's check-in, still offers it.
        CheckinActivity second = start(CheckinActivity.class, intent(CheckinActivity.class, "score", "500"));
        GridView other = (GridView) second.findViewById(R.id.gv_main_date);
        int cell2 = today(other);
        CheckinActivity first = start(CheckinActivity.class, intent(CheckinActivity.class, "score", "500"));
        GridView grid = (GridView) first.findViewById(R.id.gv_main_date);
        int cell = today(grid);
        assertEquals(R.drawable.icon_sign_signcoin, background(grid, cell));
        // The cell index is passed as both the position and the id of the click.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        waitText(first, R.id.tv_score, "505");
        assertEquals("1", text(first, R.id.tv_checkin_days));
        assertEquals(R.drawable.icon_sign_received, background(grid, cell));
        View reward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(text(reward, R.id.tv_today_reward).contains("5"));
        int signs = 0;
        for (Object o : SiteServer.list("signs")) {
            // Only records dated today are counted, so sign records for other days in the seeded
            // list don't change the expected count of 1.
            signs += LocalDate.now().toString().equals(((JSONObject) o).getString("date")) ? 1 : 0;
        }
        assertEquals(1, signs);
        assertEquals("505", alice().getString("score"));
        // The second screen was loaded before the check-in and still shows today as open; tapping
        // it must leave the score at 505.
        other.performItemClick(other.getChildAt(cell2), cell2, cell2);
        toast(null, second.getString(R.string.str_629));
        assertEquals("505", alice().getString("score"));
        CheckinActivity again = start(CheckinActivity.class, intent(CheckinActivity.class, "score", "505"));
        final GridView grid3 = (GridView) again.findViewById(R.id.gv_main_date);
        waitText(again, R.id.tv_checkin_days, "1");
        // The new screen loads its data asynchronously, so the test polls until today's cell shows
        // the received icon; today(grid3) itself also waits for the tagged cell to appear.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return background(grid3, today(grid3)) == R.drawable.icon_sign_received;
            }
        }, 10000);
    }
}
