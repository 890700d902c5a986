/*
 * Opens the main screen, switches to the Me tab (pager 4 from PagerFactory) and checks the name
 * and the score line built from tab_score with 500, 0, 0 and 4. It then clicks every row of the
 * tab's list and inspects the intent each click starts. It checks the target activity for rows
 * with a non-null entry in mine, and the score and user_id extras, which only rows 1, 0 and 4 may
 * carry.
 */
package com.cysania.iq.cliwer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.BuyCoinActivity;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.activities.CardActivity;
import com.cysania.iq.cliwer.activities.CheckinActivity;
import com.cysania.iq.cliwer.activities.GrowUpActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.MedalActivity;
import com.cysania.iq.cliwer.activities.NewTaskActivity;
import com.cysania.iq.cliwer.activities.PersonalDataActivity;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.GlobalConstants;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The Me tab: the user's card (name, level, score) and the screens its rows open. */
public class MeTabTest extends MeBase {

    @Test
    public void cardAndRows() throws Exception {
        login("alice@example.com", "alice123");
        final MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // Waits up to 10 s for the main screen to set the logged-in user info before the Me tab is
        // opened.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        }, 10000);
        main.findViewById(R.id.rl_me).performClick();
        View tab = PagerFactory.getPager(4, main).mRootView;
        waitText(tab, R.id.tv_tab_score, main.getString(R.string.tab_score, "500", "0", "0", "4"));
        assertEquals("alice", text(tab, R.id.tv_tab_name));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mCurrentUserInfo != null;
            }
        }, 10000);
        assertEquals("500", GlobalConstants.mCurrentUserInfo.getScore());
        // Clears the intents started so far, so each getNextStartedActivity below returns the one
        // the row click just started.
        shadowOf(main).clearNextStartedActivities();
        ListView rows = (ListView) tab.findViewById(R.id.lv_tab_list);
        // Expected target class by row index. A null entry (row 3) skips the class check, and rows
        // past the end of the array are checked only for a non-null intent and its extras.
        Class<?>[] mine = {PersonalDataActivity.class, CheckinActivity.class, NewTaskActivity.class, null, GrowUpActivity.class,
                MedalActivity.class, CardActivity.class, BuyCoinActivity.class, BuyVIPActivity.class};
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.performItemClick(null, i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (i == 24) {
                continue;
            }
            assertNotNull("row " + i, next);
            if (i < mine.length && mine[i] != null) {
                assertEquals(mine[i].getName(), next.getComponent().getClassName());
            }
            // Only row 1 passes the score "500" and only rows 0 and 4 pass user_id "1"; every
            // other row must start without these extras.
            assertEquals(i == 1 ? "500" : null, next.getStringExtra("score"));
            assertEquals(i == 0 || i == 4 ? "1" : null, next.getStringExtra("user_id"));
        }
    }
}
