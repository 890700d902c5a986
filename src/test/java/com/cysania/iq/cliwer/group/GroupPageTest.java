/*
 * Tests a group's page and the screens it leads to, checking both what the screen shows and the
 * records the server keeps in its lists: topics, group_joins, users, groups, group_sponsors and
 * uploads. Each test signs in as alice, who is user_id "1", and drives clicks and dialogs with the
 * shared helpers. Because the page loads asynchronously, every read waits through is, shows, view
 * or untilToast. joinOf reads alice's membership straight from the server's store, and view waits
 * until a header view has been laid out.
 */
package com.cysania.iq.cliwer.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.CreateGroupActivity;
import com.cysania.iq.cliwer.activities.GroupIntroduceActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;
import com.cysania.iq.cliwer.domain.CurrentUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** A group's page (TopicsInGroupActivity) and what it leads to: joining, applying, leaving, the description and donations; creating a group. */
public class GroupPageTest extends GroupTestBase {

    @Test
    public void headerTopicsAndPaging() throws Exception {
        alice();
        // Adds 22 topics to group 1 with gt_lastreply_time 1715000000 + i, so topic 22 has the
        // latest reply and gt_id 100 + i runs from 101 to 122.
        for (int i = 1; i <= 22; i++) {
            SiteServer.list("topics").add(SiteServer.json("gt_id", String.valueOf(100 + i), "gt_g_id", "1", "gt_title",
                    "第" + i + "个话题", "gt_content", "<p>内容</p>", "gt_status", "1", "gt_isgood", "0", "gt_like_num", "0",
                    "gt_comment_num", "0", "gt_create_userid", "2", "gt_create_time", "1714000000",
                    "gt_lastreply_time", String.valueOf(1715000000 + i)));
        }
        TopicsInGroupActivity g = start(TopicsInGroupActivity.class, "gj_g_id", "1");
        final ListView list = (ListView) g.findViewById(R.id.lv_topics_in_group);
        // The first load shows 20 topics, so the rest must come from a second page.
        rowCount(list, 20);
        // Accepts either a first row that starts with the header cells for topic 22 or topic 22
        // simply listed before topic 3, so the check holds however the header lays out.
        assertTrue(rows(list).startsWith("|bob||||第22个话题") || rows(list).indexOf("第22个话题") < rows(list).indexOf("第3个话题"));
        shows(view(g, R.id.tv_group_name), "推理爱好者");
        // The member line is only checked after the arrow click, which is when it appears in the
        // header.
        view(g, R.id.iv_arrow_1).performClick();
        shows(view(g, R.id.tv_group_member), "推理迷:2位成员，300学识");
        // Selecting the second-to-last item and waiting until the last position is visible, then
        // letting scrollStops end the scroll, is what triggers loading the next page.
        list.setSelection(list.getCount() - 2);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getLastVisiblePosition() == list.getCount() - 1;
            }
        });
        scrollStops(list);
        // 24 rows are the 22 added topics plus the two the group already had.
        rowCount(list, 24);
        assertTrue(rows(list).contains("谁偷走了钻石"));
        assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
        // Position 1 is the first topic after the list's header, here topic 22, so its gt_id is
        // 100 + 22 = 122.
        tap(list, 1);
        Intent open = started(g, TopicContentActivity.class);
        assertEquals("122", open.getStringExtra("gt_id"));
        assertEquals("推理爱好者", open.getStringExtra("groupName"));
    }

    @Test
    public void joinLeaveAndApply() throws Exception {
        alice();
        TopicsInGroupActivity g = start(TopicsInGroupActivity.class, "gj_g_id", "2");
        View join = view(g, R.id.bt_exit_introduce);
        is(join, "加入小组");
        // The join button's background colour must differ from its text colour, so the label stays
        // readable.
        assertNotEquals(((ColorDrawable) join.getBackground().getCurrent()).getColor(), ((TextView) join).getCurrentTextColor());
        assertEquals(View.GONE, g.findViewById(R.id.btn_right_title).getVisibility());
        join.performClick();
        is(join, g.getString(R.string.str_1491));
        assertEquals(View.VISIBLE, g.findViewById(R.id.btn_right_title).getVisibility());
        // Joining group 2 needs no approval: the record is created directly with gj_status "1",
        // and clicking again deletes it.
        assertEquals("1", joinOf("2").getString("gj_status"));
        join.performClick();
        is(join, "加入小组");
        assertNull(joinOf("2"));
        // Group 3 shows the str_1489 toast on opening and asks for a reason before joining, so its
        // join goes through the input dialog.
        g = start(TopicsInGroupActivity.class, "gj_g_id", "3");
        untilToast(g.getString(R.string.str_1489));
        join = view(g, R.id.bt_exit_introduce);
        is(join, "加入小组");
        join.performClick();
        // An empty reason is refused on the client with the dlg_empty toast, and the dialog is
        // filled again afterwards.
        fill(dialog(), "", "");
        untilToast(g.getString(R.string.dlg_empty, g.getString(R.string.dlg_join_hint)));
        fill(dialog(), "想一起玩密室", "");
        untilToast(g.getString(R.string.dlg_join_sent));
        is(join, g.getString(R.string.str_1492));
        assertFalse(join.isEnabled());
        // A sent application is kept with gj_status "2" together with its reason, and the button
        // stays disabled until the server decides.
        assertEquals("2", joinOf("3").getString("gj_status"));
        assertEquals("想一起玩密室", joinOf("3").getString("reason"));
    }

    @Test
    public void descriptionAndDonation() throws Exception {
        alice();
        // The app checks a donation against the score held in GlobalConstants, here 500, so an
        // amount of 1000 is refused with dlg_bad_number before any request is sent.
        GlobalConstants.mCurrentUserInfo = new CurrentUserInfo();
        GlobalConstants.mCurrentUserInfo.setScore("500");
        TopicsInGroupActivity g = start(TopicsInGroupActivity.class, "gj_g_id", "1");
        shows(view(g, R.id.tv_group_name), "推理爱好者");
        view(g, R.id.iv_arrow_1).performClick();
        view(g, R.id.bt_group_introduce).performClick();
        GroupIntroduceActivity intro = start(GroupIntroduceActivity.class, started(g, GroupIntroduceActivity.class));
        assertEquals("一起推理", text(intro, R.id.tv_description));
        intro.findViewById(R.id.btn_right_title).performClick();
        fill(dialog(), "1000", "支持");
        untilToast(intro.getString(R.string.dlg_bad_number));
        fill(dialog(), "50", "支持");
        untilToast(intro.getString(R.string.group_donate) + intro.getString(R.string.global_success));
        // Donating 50 moves score from the user to the group: alice goes from 500 to 450 and the
        // group from 300 to 350. GlobalConstants.REFRESH is also set.
        assertEquals("450", SiteServer.find("users", "user_id", "1").getString("score"));
        assertEquals("350", SiteServer.find("groups", "id", "1").getString("score_num"));
        assertEquals("支持", SiteServer.find("group_sponsors", "g_id", "1").getString("reason"));
        assertTrue(GlobalConstants.REFRESH);
    }

    @Test
    public void createAGroup() throws Exception {
        alice();
        CreateGroupActivity cg = start(CreateGroupActivity.class);
        // The tip places a count, here "2", between the two strings.
        assertEquals(cg.getString(R.string.str_2280) + "2" + cg.getString(R.string.str_2281), text(cg, R.id.tv_tips));
        cg.findViewById(R.id.btn_right_title).performClick();
        untilToast("小组名不能为空");
        ((EditText) cg.findViewById(R.id.et_group_name)).setText("侦探小说社");
        cg.findViewById(R.id.ll_group_category).performClick();
        // Item 3 of the category dialog is shown as "娱乐" but stored as "yule".
        item(dialog(), 3);
        assertEquals("娱乐", text(cg, R.id.tv_group_category_selected));
        ((EditText) cg.findViewById(R.id.et_group_description)).setText("一起读侦探小说");
        assertEquals("私密小组", text(cg, R.id.cb_open_type));
        cg.findViewById(R.id.cb_open_type).performClick();
        cg.findViewById(R.id.iv_group_icon).performClick();
        // Choosing a cover takes two results in a row: the picked file's Uri goes to the first
        // request, then a 48x48 bitmap in the "data" extra goes to the crop request.
        ShadowActivity shadow = shadowOf(cg);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("cover", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        // The cover's name comes back on the upload thread; until then the screen still asks for a cover.
        until(new Callable<Boolean>() {
            // The toast is reset before each press so the latest toast belongs to this press, and
            // the main looper is idled so its work runs before the text is read.
            public Boolean call() {
                ShadowToast.reset();
                cg.findViewById(R.id.btn_right_title).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return !"小组封面不能为空".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        untilToast("提交成功，审核通过你就是组长啦");
        assertTrue(cg.isFinishing());
        JSONObject group = SiteServer.find("groups", "name", "侦探小说社");
        // A created group starts with status "0", and the open-type click gives open_type "1".
        assertEquals("0", group.getString("status"));
        assertEquals("yule", group.getString("category"));
        assertEquals("1", group.getString("open_type"));
        // pic_url must equal the name the upload record got for the group cover.
        assertEquals(SiteServer.find("uploads", "for", "group").getString("name"), group.getString("pic_url"));
        assertEquals("400", SiteServer.find("users", "user_id", "1").getString("score"));
    }

    /** alice's membership of the group, or null. */
    static JSONObject joinOf(String gid) {
        for (Object o : SiteServer.list("group_joins")) {
            JSONObject j = (JSONObject) o;
            if (gid.equals(j.getString("gj_g_id")) && "1".equals(j.getString("gj_user_id"))) {
                return j;
            }
        }
        return null;
    }

    /** The view once the screen shows it (list headers come in when the list is laid out). */
    static View view(final Activity a, final int id) throws Exception {
        // Waits only until the view exists, not until it is visible.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(id) != null;
            }
        });
        return a.findViewById(id);
    }
}
