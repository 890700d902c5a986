/*
 * Sets up conditions on the server side, then checks that the screens show the right refusal and
 * that nothing changes in the server's store. The conditions are a muted member, a group that
 * already has three pinned topics, a stored score below the client's copy, and a server reset
 * after the page has loaded.
 */
package com.cysania.iq.cliwer.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.GroupIntroduceActivity;
import com.cysania.iq.cliwer.activities.TempActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;
import com.cysania.iq.cliwer.domain.CurrentUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;
import com.hardik.floatinglabel.FloatingLabelView;

import org.junit.Test;

/** The server's group rules and the error paths the screens take when it says no. */
public class GroupRulesTest extends GroupTestBase {

    @Test
    public void aMutedMemberMayNotCommentOrPost() throws Exception {
        // Mutes bob, gj_user_id "2", in his group, so both commenting and posting must be refused.
        SiteServer.find("group_joins", "gj_user_id", "2").put("muted", "1");
        signIn("bob@example.com", "bob12345");
        TopicContentActivity tc = TopicTest.open("2", "谁偷走了钻石");
        shows(tc.findViewById(R.id.bt_need_apply), "您已被禁言，不可发表评论");
        assertEquals(View.GONE, tc.findViewById(R.id.rl_comment_topic).getVisibility());
        TempActivity t = start(TempActivity.class, "groupId", "1");
        ((FloatingLabelView) t.findViewById(R.id.et_topic_title)).getEditText().setText("我也想发一个新的话题");
        ((FloatingLabelView) t.findViewById(R.id.et_topic_content)).getEditText().setText("可以吗");
        // The post button sits inside the title bar view, so it is found through R.id.title.
        t.findViewById(R.id.title).findViewById(R.id.btn_right_title).performClick();
        untilToast(t.getString(R.string.str_1446));
        assertFalse(t.isFinishing());
        // The refused post leaves the screen open and creates no topic.
        assertNull(SiteServer.find("topics", "gt_title", "我也想发一个新的话题"));
    }

    @Test
    public void noMoreThanThreePinnedTopics() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // "1" + i joins strings, so the ids are "11", "12" and "13"; all three are pinned in
            // group 1 with gt_status "2".
            SiteServer.list("topics").add(SiteServer.json("gt_id", "1" + i, "gt_g_id", "1", "gt_title", "置顶" + i,
                    "gt_content", "<p>规则</p>", "gt_status", "2", "gt_create_userid", "1", "gt_lastreply_time", "1714000000"));
        }
        alice();
        TopicContentActivity tc = TopicTest.open("1", "本周谜题");
        TopicTest.menu(tc).findViewById(R.id.ll_topic_top).performClick();
        untilToast(tc.getString(R.string.str_1473));
        assertFalse(tc.isFinishing());
        // The fourth pin is refused with str_1473, and topic 1 keeps gt_status "1".
        assertEquals("1", TopicTest.topic("1").getString("gt_status"));
    }

    @Test
    public void aDonationBeyondTheStoredScoreIsRefused() throws Exception {
        alice();
        SiteServer.find("users", "user_id", "1").put("score", "30");
        GlobalConstants.mCurrentUserInfo = new CurrentUserInfo();
        // The client believes alice has 500, so 50 passes the client's check. The server holds
        // only 30, so only the server's refusal (error_noscore) can stop the donation, and both
        // scores stay unchanged.
        GlobalConstants.mCurrentUserInfo.setScore("500");
        GroupIntroduceActivity intro = start(GroupIntroduceActivity.class, "g_id", "1", "description", "一起推理");
        intro.findViewById(R.id.btn_right_title).performClick();
        fill(dialog(), "50", "");
        untilToast(intro.getString(R.string.error_noscore));
        assertEquals("30", SiteServer.find("users", "user_id", "1").getString("score"));
        assertEquals("300", SiteServer.find("groups", "id", "1").getString("score_num"));
    }

    @Test
    public void joiningAfterTheSessionEndedAsksToLogIn() throws Exception {
        alice();
        TopicsInGroupActivity g = start(TopicsInGroupActivity.class, "gj_g_id", "2");
        View join = GroupPageTest.view(g, R.id.bt_exit_introduce);
        is(join, "加入小组");
        // The server is reset after the page has loaded, so the join click gets str_1495, the
        // button keeps its label and no membership is stored.
        SiteServer.reset();
        join.performClick();
        untilToast(g.getString(R.string.str_1495));
        is(join, "加入小组");
        assertNull(GroupPageTest.joinOf("2"));
    }
}
