/*
 * Drives the search screen end to end. It waits for the action bar's SearchView and submits terms,
 * then reads the topic and group result lists from pages 0 and 1 of the ViewPager and checks that
 * tapping a row starts the matching screen with its id. Clearing the box brings up the history
 * list, which the test reorders, trims by one entry and then empties. searchView and find locate
 * the box by walking the window's view tree.
 */
package com.cysania.iq.cliwer.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.SearchTopicGroupActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Searching topics and groups (SearchTopicGroupActivity) and the search history. */
public class SearchTest extends GroupTestBase {

    @Test
    public void searchTopicsAndGroupsAndTheHistory() throws Exception {
        alice();
        // Topic 3 gets gt_status 2 before the screen starts; 2 is the value a pin stores in
        // TopicTest. The search below must still return it as the single topic hit.
        TopicTest.topic("3").put("gt_status", "2");
        SearchTopicGroupActivity s = start(SearchTopicGroupActivity.class);
        SearchView box = searchView(s);
        ViewPager pager = (ViewPager) s.findViewById(R.id.vp_content);
        box.setQuery("密室", true);
        // Page 0 of the pager holds the topic list and page 1 the group list; each inner list
        // carries the same id as its page.
        ListView topics = (ListView) GroupListsTest.child(pager, R.id.ps_list, 0).findViewById(R.id.ps_list);
        ListView groups = (ListView) GroupListsTest.child(pager, R.id.ps_list, 1).findViewById(R.id.ps_list);
        rowCount(groups, 1);
        assertTrue(rows(groups).contains("密室逃脱俱乐部"));
        box.setQuery("数学", true);
        rowsShow(topics, "数学题：从一加到一百等于多少？");
        rowsShow(groups, "数学天地小组");
        rowCount(topics, 1);
        assertEquals(View.GONE, s.progressView.getVisibility());
        tap(topics, 0);
        assertEquals("3", started(s, TopicContentActivity.class).getStringExtra("gt_id"));
        tap(groups, 0);
        assertEquals("2", started(s, TopicsInGroupActivity.class).getStringExtra("gj_g_id"));
        box.setQuery("", false);
        ListView history = (ListView) s.findViewById(R.id.lv_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        // History shows the newest term first. In rows() output each row is the term followed by
        // one or more bar characters.
        assertTrue(rows(history).matches("数学\\|+\n密室\\|+\n"));
        tap(history, 1);
        rowsShow(groups, "密室逃脱俱乐部");
        box.setQuery("", false);
        assertTrue(rows(history).matches("密室\\|+\n数学\\|+\n"));
        ListAdapter adapter = history.getAdapter();
        adapter.getView(1, null, history).findViewById(R.id.bt_delete).performClick();
        assertTrue(rows(history).matches("密室\\|+\n"));
        // With one entry left, the adapter's last view is clicked; rows() is then empty, so the
        // whole history is gone.
        adapter.getView(adapter.getCount() - 1, null, history).performClick();
        assertEquals("", rows(history));
    }

    /** The search box of the screen's action bar, once its menu is made. */
    static SearchView searchView(final SearchTopicGroupActivity s) throws Exception {
        // A one-element array lets the anonymous Callable hand the found box back, since captured
        // locals must be effectively final.
        final SearchView[] box = new SearchView[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                box[0] = find(s.getWindow().getDecorView());
                return box[0] != null;
            }
        });
        return box[0];
    }

    /**
     * Depth-first search of the view tree in child order, returning the first SearchView met or
     * null. For a view that is not a ViewGroup the loop condition fails at once.
     */
    static SearchView find(View v) {
        if (v instanceof SearchView) {
            return (SearchView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SearchView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
