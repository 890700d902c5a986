/*
 * Robolectric tests of the task screen, run as alice with the SiteServer store as the backend. The
 * first test waits until the view pager's daily and newcomer lists are bound, then checks the tab
 * badges, claims the praise task (seeded as done by a praise record) and the inspect task, and
 * follows the reward dialog, score and stored task status. It then clicks three more tabs and
 * collects first-row titles. The second test removes the "tasks" table so loading fails and checks
 * the toast and the hidden spinner. Every lookup goes through row(), which tells lists apart only
 * by the enclosing class of their adapter.
 */
package com.cysania.iq.cliwer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.NewTaskActivity;
import com.cysania.iq.cliwer.base.BaseTaskPage;
import com.cysania.iq.cliwer.base.impl.DaysTask;
import com.cysania.iq.cliwer.base.impl.FreshManTask;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** Tasks: the five tabs with their badges; claiming a daily and a newcomer task; a claimed one answers done. */
public class TaskTest extends MeBase {

    /** The row of the task list drawn by the page class, or null before it is bound. */
    private static View row(ViewPager pager, Class<?> page, int position) {
        // Each pager child is cast to ListView, so a child of any other type would throw here.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i);
            // A list matches a page only when its adapter class is nested inside that page class;
            // a list with no adapter yet yields null and never matches.
            Class<?> owner = list.getAdapter() == null ? null : list.getAdapter().getClass().getEnclosingClass();
            if (owner == page) {
                // Passing a null convertView makes the adapter build a new row on every call.
                return list.getAdapter().getView(position, null, list);
            }
        }
        // Null means no bound list for that page yet; the wait in the first test polls on this.
        return null;
    }

    /**
     * Reads "status" from the first "tasks" record whose tasktype is type; after a claim the
     * assertions expect "1".
     */
    private static String task(String type) {
        return SiteServer.find("tasks", "tasktype", type).getString("status");
    }

    @Test
    public void tabsBadgesAndClaims() throws Exception {
        loginAlice();
        // Alice praised a question today: the praise task is done.
        SiteServer.list("praises").add(SiteServer.json("user_id", "3", "qup_user_id", "1", "qup_type", "question", "qup_q_id", "6",
                "qup_time", String.valueOf(System.currentTimeMillis() / 1000)));
        // The praise record above was added before the screen starts, so the first load already
        // sees the praise task as done.
        final NewTaskActivity tasks = start(NewTaskActivity.class, intent(NewTaskActivity.class));
        final ViewPager pager = (ViewPager) tasks.findViewById(R.id.vp_content);
        // Badges and rows are read only after both the DaysTask and FreshManTask lists are bound,
        // waiting with a 10000 limit.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(pager, DaysTask.class, 0) != null && row(pager, FreshManTask.class, 0) != null;
            }
        }, 10000);
        int[] badges = {R.id.iv_day, R.id.iv_fresh, R.id.iv_advance, R.id.iv_senior};
        // Matched by index with badges: the day, newcomer and advanced badges show, and the senior
        // badge is gone.
        int[] shown = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < badges.length; i++) {
            assertEquals(shown[i], tasks.findViewById(badges[i]).getVisibility());
        }
        // Row 3 of the daily list shows "0/20".
        assertEquals("0/20", text(row(pager, DaysTask.class, 3), R.id.task1_state));
        View praise = row(pager, DaysTask.class, 0);
        assertEquals(tasks.getString(R.string.str_514), text(praise, R.id.task1_state));
        // Keeping the previous dialog lets the check below prove that the click opened a new one
        // rather than finding an older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        praise.findViewById(R.id.task1_state).performClick();
        // The same row view is watched, so the click handler must update this view itself for the
        // text to reach str_513.
        waitText(praise, R.id.task1_state, tasks.getString(R.string.str_513));
        AlertDialog got = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(got != before && got.isShowing());
        assertEquals("+5", text(got.getWindow().getDecorView(), R.id.tv_score_add));
        // The dialog shows "+5" and a total of "505", so the score before the claim was 500.
        assertEquals("505", text(got.getWindow().getDecorView(), R.id.tv_my_score));
        // Claiming the only finished daily task hides the day badge.
        assertEquals(View.GONE, tasks.findViewById(R.id.iv_day).getVisibility());
        assertEquals("1", task("praise"));
        // Row 1 of the daily list is expected to answer with toast str_515 instead of a claim.
        toast(row(pager, DaysTask.class, 1).findViewById(R.id.task1_state), tasks.getString(R.string.str_515));
        View inspect = row(pager, FreshManTask.class, 7);
        assertEquals(tasks.getString(R.string.str_1689), text(inspect, R.id.task1_state));
        AlertDialog reward = dialog(inspect.findViewById(R.id.task1_state));
        assertEquals(tasks.getString(R.string.str_1690), text(inspect, R.id.task1_state));
        assertEquals("1", task("inspect"));
        // The score goes from 505 to 535, so the inspect claim adds 30.
        assertEquals("535", alice().getString("score"));
        assertTrue(reward.isShowing());
        // A set, so a title seen on several tabs counts once; only lists whose adapter is nested
        // in BaseTaskPage are read.
        Set<String> titles = new HashSet<String>();
        int[] tabs = {R.id.rb_advance, R.id.rb_senior, R.id.rb_hide};
        for (int tab : tabs) {
            tasks.findViewById(tab).performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // After each tab click, waits for at least two pager children before reading
                    // them.
                    return pager.getChildCount() >= 2;
                }
            }, 10000);
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView list = (ListView) pager.getChildAt(i);
                if (list.getAdapter() != null && list.getAdapter().getClass().getEnclosingClass() == BaseTaskPage.class) {
                    titles.add(text(list.getAdapter().getView(0, null, list), R.id.tv_task1_desc));
                }
            }
        }
        // The set is the failure message, so a missing title shows what was actually collected.
        assertTrue(titles.toString(), titles.contains("累计答对100题") && titles.contains("累计答对1000题") && titles.contains("深夜答题"));
    }

    @Test
    public void aFailedLoadHidesTheSpinner() throws Exception {
        loginAlice();
        // the server fails the task list
        SiteServer.db().remove("tasks");
        NewTaskActivity tasks = start(NewTaskActivity.class, intent(NewTaskActivity.class));
        toast(null, "数据加载失败请稍后重试");
        // The spinner must be gone after the failure, not left spinning.
        assertEquals(View.GONE, tasks.findViewById(R.id.progress_view).getVisibility());
    }
}
