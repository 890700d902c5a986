/*
 * Checks TopRankActivity's five tabs (friends, overall, day, week and month) and the my-rank label
 * under each, using data seeded into SiteServer. The test adds answer records for today and for
 * two days ago, and works out the user's overall place by counting users with more exp. It then
 * walks the tabs through page(), which clicks a tab and waits for the page at the pager's current
 * position to finish loading. Sharing must do nothing while unranked and offer five targets once
 * ranked.
 */
package com.cysania.iq.cliwer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.TopRankActivity;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** Rankings: friends, level, day, week and month from the users' data; sharing one's place. */
public class RankTest extends MeBase {

    private static final int[] TABS = {R.id.rb_friends_rank, R.id.rb_all_rank, R.id.rb_day_rank, R.id.rb_week_rank, R.id.rb_month_rank};

    /** Clicks the tab and returns its page (laid out at its place in the pager) once loaded. */
    private static View page(TopRankActivity rank, int tab) throws Exception {
        // A one-element array lets the anonymous Callable hand the page back out; it stays null
        // until a child qualifies.
        final ViewPager pager = (ViewPager) rank.findViewById(R.id.vp_content);
        rank.findViewById(TABS[tab]).performClick();
        final View[] page = {null};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View p = pager.getChildAt(i);
                    // A child is the current page when its left edge equals currentItem times the
                    // pager width (item 2 of a 720 px pager starts at 1440) and its loading bar is
                    // gone; if more than one child qualifies, the last one wins.
                    page[0] = p.getLeft() == pager.getCurrentItem() * pager.getWidth() && p.findViewById(R.id.pg_pb_loading).getVisibility() == View.GONE ? p : page[0];
                }
                return page[0] != null;
            }
        }, 10000);
        return page[0];
    }

    private static String name(View page, int row) {
        ListAdapter rows = ((ListView) page.findViewById(R.id.pg_lv_list)).getAdapter();
        // Each row item is a JSONObject, and only its username is read.
        return ((JSONObject) rows.getItem(row)).getString("username");
    }

    private static void answer(String uid, LocalDate day) {
        // The day, week and month assertions below depend on these correct-answer records and the
        // dates they carry.
        SiteServer.list("answers").add(SiteServer.json("user_id", uid, "q_id", "3", "isright", "1", "date", day.toString()));
    }

    @Test
    public void fiveRankingsAndShare() throws Exception {
        login("alice@example.com", "alice123");
        // User 3 gets two answers today and user 1 one answer two days ago, so user 1 is not
        // ranked for the day but comes second for the week.
        answer("3", LocalDate.now());
        answer("3", LocalDate.now());
        answer("1", LocalDate.now().minusDays(2));
        // Place is 1 plus the number of users with strictly more exp, so ties do not push it down;
        // with two users above, higher is 3.
        int higher = 1;
        for (Object u : SiteServer.list("users")) {
            higher += ((JSONObject) u).getIntValue("exp") > alice().getIntValue("exp") ? 1 : 0;
        }
        TopRankActivity rank = start(TopRankActivity.class, intent(TopRankActivity.class).putExtra("page", 1));
        View friends = page(rank, 0);
        assertEquals("alice", name(friends, 0));
        assertEquals(3, ((ListView) friends.findViewById(R.id.pg_lv_list)).getAdapter().getCount());
        assertEquals(rank.getString(R.string.pg_my_rank, "1"), text(friends, R.id.pg_tv_my_rank));
        assertEquals(rank.getString(R.string.pg_my_rank, String.valueOf(higher)), text(page(rank, 1), R.id.pg_tv_my_rank));
        View day = page(rank, 2);
        assertEquals("陈晨", name(day, 0));
        assertEquals(rank.getString(R.string.pg_not_ranked), text(day, R.id.pg_tv_my_rank));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        day.findViewById(R.id.pg_bt_share).performClick();
        // Compares references: sharing while unranked must not open a new dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
        View week = page(rank, 3);
        assertEquals("alice", name(week, 1));
        assertEquals(rank.getString(R.string.pg_my_rank, "2"), text(week, R.id.pg_tv_my_rank));
        assertEquals("陈晨", name(page(rank, 4), 0));
        AlertDialog share = dialog(week.findViewById(R.id.pg_bt_share));
        // The share dialog must list five targets, and choosing the first must show
        // dlg_share_fail.
        assertEquals(5, share.getListView().getAdapter().getCount());
        org.robolectric.Shadows.shadowOf(share).clickOnItem(0);
        toast(null, rank.getString(R.string.dlg_share_fail));
    }
}
