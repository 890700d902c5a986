/*
 * Drives alice through the screens that list groups and topics and checks their rows, the order of
 * those rows, and the Intents that taps and tab buttons start. Each test signs in, starts a
 * screen, and uses rowCount or until to wait for the asynchronous loads to fill a list before it
 * reads or taps it. Pages inside a ViewPager are created lazily, so child waits for the page
 * holding a given view id to exist. hidden waits for a loading spinner to be gone before any page
 * content is read.
 */
package com.cysania.iq.cliwer.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.CreateGroupActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.PostReplyTopicActivity;
import com.cysania.iq.cliwer.activities.RecommendGroupsActivity;
import com.cysania.iq.cliwer.activities.SearchAllActivity2;
import com.cysania.iq.cliwer.activities.SearchTopicGroupActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.activities.TopicGroupChoiceActivity;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;
import com.cysania.iq.cliwer.domain.JoinedGroups;
import com.cysania.iq.cliwer.factory.PagerFactory;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The lists of groups and topics: the Groups tab, the topic circle and its pages, recommended groups, my posts and replies. */
public class GroupListsTest extends GroupTestBase {

    @Test
    public void groupsTabOpensGroupsAndTopics() throws Exception {
        alice();
        // Gives topic 1 gt_status "2", the status the pinned-topic rule test gives its pinned
        // topics, so the order check further down expects it ahead of the other topic.
        TopicTest.topic("1").put("gt_status", "2");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_group).performClick();
        // Index 1 is the pager page that the rl_group click opens; its root view holds both the
        // tab list and the tab buttons used below.
        View page = PagerFactory.getPager(1, main).mRootView;
        ListView list = (ListView) page.findViewById(R.id.lv_tab_list);
        rowCount(list, 1);
        tap(list, 0);
        Intent open = started(main, TopicsInGroupActivity.class);
        // The group travels as a serialized JoinedGroups under "group", inside the bundle extra
        // "groupBundle", rather than as plain extras.
        JoinedGroups joined = (JoinedGroups) open.getBundleExtra("groupBundle").getSerializable("group");
        assertEquals("推理迷:300", joined.getNickname() + ":" + joined.getScore_num());
        TopicsInGroupActivity group = start(TopicsInGroupActivity.class, open);
        assertEquals("推理爱好者", text(group, R.id.tv_group_name));
        // The same ListView is reused, so after the topics tab is clicked it holds topic rows, and
        // the earlier list reference stays valid.
        page.findViewById(R.id.tv_tab_topics).performClick();
        rowCount(list, 2);
        assertTrue(rows(list).indexOf("本周谜题") < rows(list).indexOf("谁偷走了钻石"));
        tap(list, 0);
        Intent topic = started(main, TopicContentActivity.class);
        assertNotNull(topic.getBundleExtra("joinTopicsBundle").getSerializable("joinTopics"));
        TopicContentActivity tc = start(TopicContentActivity.class, topic);
        assertTrue(text(tc, R.id.tv_topic_title).contains("本周谜题"));
        // Each remaining tab button only starts another screen, so checking the started Intent's
        // class or its "type" extra is enough.
        page.findViewById(R.id.tv_tab_hub).performClick();
        started(main, TopicGroupChoiceActivity.class);
        page.findViewById(R.id.tv_tab_recommend).performClick();
        assertEquals("recommend", started(main, RecommendGroupsActivity.class).getStringExtra("type"));
        page.findViewById(R.id.tv_tab_search).performClick();
        started(main, SearchTopicGroupActivity.class);
        page.findViewById(R.id.tv_tab_create).performClick();
        started(main, CreateGroupActivity.class);
    }

    @Test
    public void topicCircleAndItsPages() throws Exception {
        alice();
        TopicGroupChoiceActivity c = start(TopicGroupChoiceActivity.class);
        hidden(c.findViewById(R.id.progress_view));
        ViewPager pager = (ViewPager) c.findViewById(R.id.vp_content);
        // The topics page is the first pager child that contains ps_list; child returns the page,
        // so findViewById is needed to reach the list itself.
        ListView topics = (ListView) child(pager, R.id.ps_list, 0).findViewById(R.id.ps_list);
        rowCount(topics, 2);
        tap(topics, 1);
        assertEquals("2", started(c, TopicContentActivity.class).getStringExtra("gt_id"));
        c.findViewById(R.id.rb_group).performClick();
        // The groups list is the second pager child with ps_list, which exists only after the
        // rb_group click has switched the pager.
        ListView groups = (ListView) child(pager, R.id.ps_list, 1).findViewById(R.id.ps_list);
        rowCount(groups, 1);
        tap(groups, 0);
        Intent group = started(c, TopicsInGroupActivity.class);
        assertEquals("1", group.getStringExtra("gj_g_id"));
        assertNotNull(group.getBundleExtra("groupBundle"));
        c.findViewById(R.id.rb_choice).performClick();
        // The category pager sits inside the page that holds the rb_topic_keji button; its pages
        // are then searched in their own child order.
        ViewPager choices = (ViewPager) child(pager, R.id.rb_topic_keji, 0).findViewById(R.id.vp_content);
        c.findViewById(R.id.rb_topic_keji).performClick();
        hidden(child(choices, R.id.pg_pb_loading, 0).findViewById(R.id.pg_pb_loading));
        // The first category page finishes loading with its no-data view shown, while the keji
        // rows sit on the second page that has pg_lv_list.
        assertEquals(View.VISIBLE, child(choices, R.id.pg_tv_no_data, 0).findViewById(R.id.pg_tv_no_data).getVisibility());
        ListView keji = (ListView) child(choices, R.id.pg_lv_list, 1).findViewById(R.id.pg_lv_list);
        rowCount(keji, 1);
        assertTrue(rows(keji).contains("数学题"));
        tap(keji, 0);
        assertEquals("3", started(c, TopicContentActivity.class).getStringExtra("gt_id"));
        c.findViewById(R.id.iv_search).performClick();
        started(c, SearchAllActivity2.class);
    }

    @Test
    public void recommendedGroupsOfAType() throws Exception {
        alice();
        // "type" selects the list: "recommend" gives three groups, while a category such as "yule"
        // gives only that category's groups.
        RecommendGroupsActivity rg = start(RecommendGroupsActivity.class, "type", "recommend");
        ListView list = (ListView) rg.findViewById(R.id.lv_group);
        rowCount(list, 3);
        assertTrue(rows(list).indexOf("推理爱好者") < rows(list).indexOf("数学天地小组"));
        tap(list, 1);
        assertEquals("2", started(rg, TopicsInGroupActivity.class).getStringExtra("gj_g_id"));
        rg = start(RecommendGroupsActivity.class, "type", "yule");
        list = (ListView) rg.findViewById(R.id.lv_group);
        rowCount(list, 1);
        assertTrue(rows(list).contains("密室逃脱俱乐部"));
    }

    @Test
    public void myPostsAndReplies() throws Exception {
        alice();
        PostReplyTopicActivity pr = start(PostReplyTopicActivity.class, "type", "myreply");
        assertEquals(pr.getString(R.string.str_1296), text(pr, R.id.tv_title_desc));
        ListView list = (ListView) pr.findViewById(R.id.lv_topic_discovery);
        rowCount(list, 1);
        assertTrue(rows(list).contains("本周谜题"));
        tap(list, 0);
        assertEquals("1", started(pr, TopicContentActivity.class).getStringExtra("gt_id"));
        // The same screen class, given "mytopic" instead of "myreply", switches both the title and
        // the rows to alice's own topics.
        pr = start(PostReplyTopicActivity.class, "type", "mytopic");
        assertEquals("我的发表", text(pr, R.id.tv_title_desc));
        list = (ListView) pr.findViewById(R.id.lv_topic_discovery);
        rowCount(list, 1);
        assertTrue(rows(list).contains("谁偷走了钻石"));
        // carol has no topics of her own, so the no_data view must appear and rows returns an
        // empty string.
        login("carol@example.com", "carol123");
        pr = start(PostReplyTopicActivity.class, "type", "mytopic");
        final View none = pr.findViewById(R.id.no_data);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("", rows((ListView) pr.findViewById(R.id.lv_topic_discovery)));
    }

    /** Waits for the spinner to go. */
    static void hidden(final View v) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.GONE;
            }
        });
    }

    /** The n-th page of the pager that holds a view with the id, once the pager has made it. */
    static View child(final ViewPager pager, final int id, final int n) throws Exception {
        final View[] found = new View[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                int seen = 0;
                for (int i = 0; i < pager.getChildCount() && found[0] == null; i++) {
                    // Pages are counted in the pager's child order, and the post-increment
                    // compares before counting, so n = 0 takes the first matching child and n = 1
                    // the second.
                    if (pager.getChildAt(i).findViewById(id) != null && seen++ == n) {
                        found[0] = pager.getChildAt(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
