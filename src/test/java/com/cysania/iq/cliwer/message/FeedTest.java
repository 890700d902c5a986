/*
 * Robolectric tests of FollowShowActivity, the feed of followed users, backed by SiteServer.
 * Alice's feed shows bob's album and topics, and each entry opens its own screen. With no network
 * a tap gives a toast instead, and the row after the entries opens nothing. For a user who follows
 * nobody, the empty view's button leads to the ranking screen.
 */
package com.cysania.iq.cliwer.message;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AlbumListActivity;
import com.cysania.iq.cliwer.activities.FollowShowActivity;
import com.cysania.iq.cliwer.activities.TopRankActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.standin.SiteServer;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The feed of the people I follow. */
public class FeedTest extends MsgBase {

    @Test
    public void anEntryOpensItsScreen() throws Exception {
        alice();
        FollowShowActivity feed = start(FollowShowActivity.class);
        ListView lv = (ListView) feed.findViewById(R.id.lv_follow_show);
        // bob's album, then his topics (the one in 推理爱好者 first)
        untilRows(lv, 4);
        // Row 0 is bob's album, and a tap opens AlbumListActivity with album_id and the owner's
        // user_id.
        assertTrue(row(lv, 0).contains("bob|") && row(lv, 0).contains("|bob的推理题集|"));
        click(lv, 0);
        started(feed, AlbumListActivity.class, "album_id", "1", "user_id", "2");
        click(lv, 1);
        started(feed, TopicContentActivity.class, "gt_id", "1");
        // Clearing the active network makes a tap answer with toast str_1112 instead of starting a
        // screen.
        offline();
        click(lv, 0);
        untilToast(str(R.string.str_1112));
    }

    @Test
    public void tappingTheNoMoreRowOpensNothing() throws Exception {
        alice();
        FollowShowActivity feed = start(FollowShowActivity.class);
        ListView lv = (ListView) feed.findViewById(R.id.lv_follow_show);
        untilRows(lv, 4);
        // Position 4 lies past the 4 entries, on the list's last row, and tapping it must start
        // nothing.
        click(lv, 4);
        assertNull(shadowOf(feed).getNextStartedActivity());
    }

    @Test
    public void withNothingFollowedTheEmptyViewLeadsToPeople() throws Exception {
        // Removes the first follow record with user_id 2, leaving bob with nothing to show.
        SiteServer.list("follows").remove(SiteServer.find("follows", "user_id", "2"));
        login("bob@example.com", "bob12345");
        final FollowShowActivity feed = start(FollowShowActivity.class);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return feed.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE;
            }
        });
        feed.findViewById(R.id.bt_find).performClick();
        // The "page" extra is compared as the Integer 3, not a String.
        started(feed, TopRankActivity.class, "page", 3);
    }
}
