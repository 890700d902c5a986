/*
 * Drives the OTF member grid, a member's info screen and the member search against the site
 * server. Rows and grid cells are compared as strings built by texts. It walks a freshly made
 * adapter view and joins each visible TextView's text with |, so a hidden field drops out while a
 * visible empty one still adds a bar. Screens are followed through the intents they start and
 * opened from those intents, so each test checks what is passed as well as what is shown.
 */
package com.cysania.iq.cliwer.otf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.OTFStartActivity;
import com.cysania.iq.cliwer.activities.OTFerDisplayActivity;
import com.cysania.iq.cliwer.activities.OTFerInfoActivity;
import com.cysania.iq.cliwer.activities.OTFerSearchActivity;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The OTF members: the list and its pages, a member's profile as they opened it, the search and its history. */
public class OtfMembersTest extends OtfBase {

    @Test
    public void membersPageOnAndAProfileShowsOnlyWhatTheMemberOpened() throws Exception {
        // No sign-in precedes this test, and the grid is reached through the home screen's show
        // button.
        OTFStartActivity home = start(OTFStartActivity.class, "result", "");
        home.findViewById(R.id.bt_show_otf).performClick();
        OTFerDisplayActivity members = open(started(home, OTFerDisplayActivity.class), OTFerDisplayActivity.class);
        final GridView grid = (GridView) members.findViewById(R.id.gv_display);
        // The grid fills asynchronously, and a last visible position of 0 or more means at least
        // one cell is laid out.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getLastVisiblePosition() >= 0;
            }
        });
        // Masked fields come back as the server gives them, such as 王* or 城市保密. The final bar
        // comes from a visible text that is empty.
        assertEquals("陈晨|No.1001|上海|数据分析师||", texts(grid, 0));
        assertEquals("王*|No.1002|北京|工作保密||", texts(grid, 1));
        assertEquals("姓名保密|No.1003|城市保密|设计师||", texts(grid, 2));
        // the end of the list asks for page 2, which has nobody
        scrollStops(grid);
        untilToast("没有啦！");

        // Tapping position 1 opens the info screen with id 2. That screen shows the member's
        // masked fields, with the hobby row and the more button gone.
        grid.performItemClick(null, 1, 1);
        Intent next = started(members, OTFerInfoActivity.class);
        assertEquals("2", next.getStringExtra("id"));
        OTFerInfoActivity info = open(next, OTFerInfoActivity.class);
        untilText(info, R.id.tv_username, "王*");
        assertEquals("工作保密|保密|保密|男|北京|无|No.1002", text(info, R.id.tv_work) + "|" + text(info, R.id.tv_birthday) + "|"
                + text(info, R.id.tv_profession) + "|" + text(info, R.id.tv_sex_and_cons) + "|" + text(info, R.id.tv_area) + "|"
                + text(info, R.id.tv_school) + "|" + text(info, R.id.tv_num));
        assertEquals(View.GONE, info.findViewById(R.id.ll_hobby).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.bt_more).getVisibility());
        info.findViewById(R.id.tv_info1).performClick();
        // The first info line opens the general profile, here with to_user_id 11.
        assertEquals("11", started(info, OtherUserInfoActivity.class).getStringExtra("to_user_id"));
    }

    @Test
    public void aProfileWithNoHobbies() throws Exception {
        // Removing the specialty from member 1 at the server is enough to hide the hobby row.
        SiteServer.find("otf_members", "om_id", "1").remove("om_specialty");
        OTFerInfoActivity info = start(OTFerInfoActivity.class, "id", "1", "flag", "1");
        untilText(info, R.id.tv_username, "陈晨");
        assertEquals(View.GONE, info.findViewById(R.id.ll_hobby).getVisibility());
    }

    @Test
    public void searchMatchesOpenFieldsOnlyAndKeepsHistory() throws Exception {
        signIn("alice@example.com", "alice123");
        OTFerDisplayActivity members = start(OTFerDisplayActivity.class);
        members.findViewById(R.id.iv_search).performClick();
        // The controller is kept so the screen can be paused, stopped and destroyed at the end,
        // before the saved history is read.
        ActivityController<OTFerSearchActivity> c = Robolectric.buildActivity(OTFerSearchActivity.class,
                started(members, OTFerSearchActivity.class)).setup();
        final OTFerSearchActivity search = c.get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        final ListView list = (ListView) search.findViewById(R.id.lv_search);
        // Done on an empty box records nothing
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0, rows(list));

        // 李娜 lives in 上海 too, but keeps her city private
        box.setText("上海");
        untilRow(list, "陈晨|No.1001|上海|数据分析师|复旦大学|");
        assertEquals(1, rows(list));
        // Done records 上海. Then 火星 finds nothing and shows the no-data view, and Done records it
        // too.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        box.setText("火星");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE;
            }
        });
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With the box empty, the list shows the history newest first, 火星 above 上海, and deleting
        // row 0 leaves only 上海.
        box.setText("");
        untilRow(list, "火星|");
        assertEquals("上海|", texts(list, 1));
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_delete).performClick();
        untilRow(list, "上海|");
        assertEquals(1, rows(list));

        // a history row searches again; a result opens the profile
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_history_item).performClick();
        untilRow(list, "陈晨|");
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_otf_info).performClick();
        OTFerInfoActivity info = open(started(search, OTFerInfoActivity.class), OTFerInfoActivity.class);
        untilText(info, R.id.tv_username, "陈晨");
        assertEquals("男|摩羯座", text(info, R.id.tv_sex_and_cons));
        assertEquals("2023年05月10日 成为MindClub OTF会员", text(info, R.id.tv_join_time));
        assertEquals("围棋", text(info, R.id.tv_hobby));
        // After teardown, the history stored under otfhistory1 holds only 上海, so the deletion
        // reached it.
        c.pause().stop().destroy();
        assertEquals(Arrays.asList("上海"), SharedPreUtils.getArray("otfhistory1"));
    }

    private static int rows(ListView lv) {
        // Footers are not rows, so a list that shows only its footer counts 0.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static void untilRow(final ListView lv, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The row check keeps getView from being called on an empty list, and only the
                // first row's prefix is compared.
                return rows(lv) > 0 && texts(lv, 0).startsWith(text);
            }
        });
    }

    /** The visible texts of a row (or grid cell), joined by "|". */
    private static String texts(AbsListView v, int position) {
        // getView with no recycled view builds a fresh row, so positions off screen can be read as
        // well.
        return texts(v.getAdapter().getView(position, null, v));
    }

    private static String texts(View v) {
        // Gone or invisible views give nothing, and a visible TextView gives its text and a bar.
        // Any other visible view gives the texts of its children in order, or nothing when it has
        // no children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        } else if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
