/*
 * Tests the rules behind the profile, task, check-in, card and VIP screens, each against
 * SiteServer records seeded or edited before the screen opens. A taken name and a twelve-character
 * name are both refused, with no change to username or changenamenum. A daily task short of its
 * goal shows 1/20 and pays nothing, and a sign record for yesterday makes today's check-in the
 * second day, worth 10. A member card extends the free-answer date from its current end, and the
 * VIP screen shows the end date or a different layout for a far-off one.
 */
package com.cysania.iq.cliwer.me;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.activities.CardActivity;
import com.cysania.iq.cliwer.activities.CheckinActivity;
import com.cysania.iq.cliwer.activities.NewTaskActivity;
import com.cysania.iq.cliwer.activities.PersonalDataActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.standin.SiteServer;

import org.junit.Test;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** The rules the personal-page jobs rest on: unique names, unfinished tasks, the sign-in streak, card days, members' VIP screen. */
public class RulesTest extends MeBase {

    @Test
    public void renameToATakenNameIsRefused() throws Exception {
        login("alice@example.com", "alice123");
        PersonalDataActivity pda = start(PersonalDataActivity.class, intent(PersonalDataActivity.class, "user_id", "1"));
        waitText(pda, R.id.tv_username, "alice");
        AlertDialog d = dialog(pda.findViewById(R.id.ll_nickname));
        ((EditText) d.findViewById(R.id.et_dlg_first)).setText("bob");
        // The name bob is already taken, so saving it must give the taken-name toast.
        toast(d.getButton(DialogInterface.BUTTON_POSITIVE), "昵称已被使用");
        d = dialog(pda.findViewById(R.id.ll_nickname));
        ((EditText) d.findViewById(R.id.et_dlg_first)).setText("艾丽斯艾丽斯艾丽斯艾丽斯");
        // Twelve characters break the 1-to-10 limit that the toast states.
        toast(d.getButton(DialogInterface.BUTTON_POSITIVE), "昵称为1到10个字");
        assertEquals("alice", text(pda, R.id.tv_username));
        assertEquals("alice", alice().getString("username"));
        // Neither refused rename may count toward changenamenum.
        assertEquals("0", alice().getString("changenamenum"));
    }

    @Test
    public void unfinishedDailyTaskIsNotPaid() throws Exception {
        loginAlice();
        // One correct answer today for user 1 puts the ansright4 task at 1 of 20.
        SiteServer.list("answers").add(SiteServer.json("user_id", "1", "q_id", "6", "isright", "1", "date", LocalDate.now().toString()));
        final NewTaskActivity tasks = start(NewTaskActivity.class, intent(NewTaskActivity.class));
        final ViewPager pager = (ViewPager) tasks.findViewById(R.id.vp_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Page 0 of the pager is the daily task list; the wait ends once it has an adapter
                // and iv_day is visible.
                ListView days = (ListView) pager.getChildAt(0);
                return days != null && days.getAdapter() != null && tasks.findViewById(R.id.iv_day).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        ListView days = (ListView) pager.getChildAt(0);
        // getView(2, ...) builds the third row, the ansright4 task, without depending on layout.
        View ansright4 = days.getAdapter().getView(2, null, days);
        assertEquals("1/20", text(ansright4, R.id.task1_state));
        // Tapping the unfinished task's state must show str_516 and leave the task's status at 2,
        // the score at 500 on both the server and ScoreManager, and iv_day visible.
        toast(ansright4.findViewById(R.id.task1_state), tasks.getString(R.string.str_516));
        assertEquals("2", SiteServer.find("tasks", "tasktype", "ansright4").getString("status"));
        assertEquals("500", alice().getString("score"));
        assertEquals("500", ScoreManager.getScore());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.iv_day).getVisibility());
    }

    @Test
    public void checkInAfterYesterdayContinuesTheStreak() throws Exception {
        login("alice@example.com", "alice123");
        // A sign record for yesterday starts the streak at 1; today's check-in must make it 2 and
        // raise the score from 500 to 510, twice the 5 that a first day earns in CheckinTest.
        SiteServer.list("signs").add(SiteServer.json("user_id", "1", "date", LocalDate.now().minusDays(1).toString()));
        CheckinActivity checkin = start(CheckinActivity.class, intent(CheckinActivity.class, "score", "500"));
        waitText(checkin, R.id.tv_checkin_days, "1");
        final GridView grid = (GridView) checkin.findViewById(R.id.gv_main_date);
        final int[] cell = {-1};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    // Unlike CheckinTest.today, this scan keeps the last cell tagged today, not
                    // the first.
                    cell[0] = "today".equals(grid.getChildAt(i).getTag()) ? i : cell[0];
                }
                return cell[0] >= 0;
            }
        }, 10000);
        grid.performItemClick(grid.getChildAt(cell[0]), cell[0], cell[0]);
        waitText(checkin, R.id.tv_checkin_days, "2");
        assertEquals("510", text(checkin, R.id.tv_score));
        assertEquals("510", alice().getString("score"));
    }

    @Test
    public void memberCardAddsDaysAfterTheCurrentEnd() throws Exception {
        login("alice@example.com", "alice123");
        // The free-answer date is set 10 days ahead; the card in row 4 must move it to 13 days
        // ahead, adding 3 days to the current end rather than to today, and set member_left to 0.
        alice().put("see_answer_free_date", LocalDate.now().plusDays(10).toString());
        CardActivity cards = start(CardActivity.class, intent(CardActivity.class));
        final ListView list = (ListView) cards.findViewById(R.id.lv_cards);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        }, 10000);
        // Row 4 is built directly with getView, and its bt_change opens the confirm dialog.
        AlertDialog d = dialog(list.getAdapter().getView(4, null, list).findViewById(R.id.bt_change));
        toast(d.getButton(DialogInterface.BUTTON_POSITIVE), cards.getString(R.string.str_1031));
        assertEquals(LocalDate.now().plusDays(13).toString(), alice().getString("see_answer_free_date"));
        assertEquals("0", alice().getJSONObject("props").getString("member_left"));
        // With member_left at 0, a second exchange must give str_1034.
        d = dialog(list.getAdapter().getView(4, null, list).findViewById(R.id.bt_change));
        toast(d.getButton(DialogInterface.BUTTON_POSITIVE), cards.getString(R.string.str_1034));
    }

    @Test
    public void membersSeeTheirVipState() throws Exception {
        String until = LocalDate.now().plusDays(5).toString();
        // A date five days ahead must appear in tv_sale_info after the fixed prefix.
        alice().put("see_answer_free_date", until);
        loginAlice();
        BuyVIPActivity vip = start(BuyVIPActivity.class, intent(BuyVIPActivity.class));
        waitText(vip, R.id.tv_sale_info, "您当前会员到期时间为：" + until);
        alice().put("see_answer_free_date", "2038-01-01");
        // Clearing the cached login info makes the second loginAlice read the user again, with the
        // new date.
        GlobalConstants.mLoginUserInfo = null;
        loginAlice();
        vip = start(BuyVIPActivity.class, intent(BuyVIPActivity.class));
        // With a far-off end date, the screen must still fill in the forever price but hide that
        // button and the sale info, open on page 2 and leave the last goods group empty.
        waitText(vip, R.id.bt_buy_forever, "¥ 198元");
        assertEquals(2, ((ViewPager) vip.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, vip.findViewById(R.id.bt_buy_forever).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.tv_sale_info).getVisibility());
        ViewGroup goods = (ViewGroup) vip.findViewById(R.id.pg_ll_goods);
        assertEquals(0, ((ViewGroup) goods.getChildAt(goods.getChildCount() - 1)).getChildCount());
    }
}
