/*
 * Opens MainActivity, takes the Discovery pager at index 2 from PagerFactory, and checks its feed
 * badge and the screens its entries start. The badge tvMetionNum must become visible before the
 * tab is shown. Opening the feed hides the badge and starts FollowShowActivity. ids and screens
 * are parallel arrays, so clicking ids[i] must start screens[i].
 */
package com.cysania.iq.cliwer.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.FollowShowActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.MatchRateActivity;
import com.cysania.iq.cliwer.activities.MyTestActivity;
import com.cysania.iq.cliwer.activities.OTFStartActivity;
import com.cysania.iq.cliwer.activities.PuzzleActivity;
import com.cysania.iq.cliwer.activities.TopRankActivity;
import com.cysania.iq.cliwer.activities.ZhuanTiActivity;
import com.cysania.iq.cliwer.base.impl.DiscoveryPager;
import com.cysania.iq.cliwer.factory.PagerFactory;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The Discovery tab: the new-feed dot and the screens it opens. */
public class DiscoveryTest extends GameTest {

    @Test
    public void theTabOpensEachScreen() throws Exception {
        user("alice@example.com", "alice123");
        final MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        final DiscoveryPager tab = (DiscoveryPager) PagerFactory.getPager(2, main);
        // bob, whom alice follows, posted after she last looked at the feed (showing the tab loads it)
        until(new Callable<Boolean>() {
            public Boolean call() {
                return tab.tvMetionNum.getVisibility() == View.VISIBLE;
            }
        });
        // Switching to the tab may start nothing, but clearing queued starts ensures next(main)
        // returns only what the feed entry launches.
        main.findViewById(R.id.rl_discovery).performClick();
        shadowOf(main).clearNextStartedActivities();
        tab.mRootView.findViewById(R.id.rl_tab_feed).performClick();
        // Opening the feed leaves the badge INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, tab.tvMetionNum.getVisibility());
        assertEquals(FollowShowActivity.class.getName(), next(main).getComponent().getClassName());
        int[] ids = {R.id.tv_tab_match, R.id.tv_tab_puzzle, R.id.tv_tab_zhuanti, R.id.tv_tab_test, R.id.tv_tab_rank, R.id.tv_tab_otf};
        Class<?>[] screens = {MatchRateActivity.class, PuzzleActivity.class, ZhuanTiActivity.class, MyTestActivity.class,
                TopRankActivity.class, OTFStartActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tab.mRootView.findViewById(ids[i]).performClick();
            // next waits for one start per click, so a click that opens nothing stalls the loop.
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }
}
