/*
 * Robolectric tests of MainActivity's bottom tabs, run as alice. The Messages tab, which is pager
 * 3, lists conversations; opening one starts the chat, resets GlobalConstants.MSG_NUM and hides
 * the row's unread dot. Its header entries start the mention, praise, reply and contacts screens.
 * The second test taps the discovery tab's feed entry and two rows of the Me tab, which is pager
 * 4.
 */
package com.cysania.iq.cliwer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AtActivity;
import com.cysania.iq.cliwer.activities.ChatActivity;
import com.cysania.iq.cliwer.activities.ContactsActivity;
import com.cysania.iq.cliwer.activities.ContactsNoSortActivity;
import com.cysania.iq.cliwer.activities.FansActivity;
import com.cysania.iq.cliwer.activities.FollowShowActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.PraiseActivity;
import com.cysania.iq.cliwer.activities.RemainActivity;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.GlobalConstants;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The Messages tab: the conversations, and the entries to mentions, praise, replies and a new message; the other tabs' people screens. */
public class MessagesTabTest extends MsgBase {

    @Test
    public void aConversationOpensTheChat() throws Exception {
        alice();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_message).performClick();
        // Pager 3 of PagerFactory is the Messages tab; its root view holds the list and the entry
        // views.
        View tab = PagerFactory.getPager(3, main).mRootView;
        ListView lv = (ListView) tab.findViewById(R.id.lv_tab_list);
        untilRows(lv, 1);
        // The tab's counts have come, so they do not overwrite the count set below.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.TIXIN_NUM != null;
            }
        });
        assertTrue(row(lv, 0).startsWith("bob|在吗？"));
        // Bob's conversation has unread messages, so its dot shows.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_tab_item_dot).getVisibility());
        // Sets a nonzero count so the reset to "0" on opening can be observed.
        GlobalConstants.MSG_NUM = "2";
        click(lv, 0);
        started(main, ChatActivity.class, "to_user_id", "2", "to_username", "bob");
        assertEquals("0", GlobalConstants.MSG_NUM);
        // A freshly built row shows the dot INVISIBLE once the conversation has been opened.
        assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_tab_item_dot).getVisibility());

        tab.findViewById(R.id.tv_tab_at).performClick();
        // The "from_main_msg" extra is true when the mention screen is opened from this tab.
        started(main, AtActivity.class, "from_main_msg", true);
        tab.findViewById(R.id.tv_tab_praise).performClick();
        started(main, PraiseActivity.class);
        tab.findViewById(R.id.rl_tab_remain).performClick();
        started(main, RemainActivity.class);
        // After the reply screen is opened, the tab's mention count is INVISIBLE.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.tv_tab_metion_num).getVisibility());
        tab.findViewById(R.id.tv_tab_write).performClick();
        // The write entry opens contacts with "from_me" false.
        started(main, ContactsActivity.class, "from_me", false);
    }

    @Test
    public void theOtherTabsOpenTheFeedFansAndFollows() throws Exception {
        alice();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rl_discovery).performClick();
        // Pager 2 is the discovery tab.
        PagerFactory.getPager(2, main).mRootView.findViewById(R.id.rl_tab_feed).performClick();
        started(main, FollowShowActivity.class);
        main.findViewById(R.id.rl_me).performClick();
        ListView rows = (ListView) PagerFactory.getPager(4, main).mRootView.findViewById(R.id.lv_tab_list);
        // Rows 9 and 10 of the Me tab open the fans list and the follows list, both with "from_me"
        // true.
        click(rows, 9);
        started(main, FansActivity.class, "from_me", true);
        click(rows, 10);
        started(main, ContactsNoSortActivity.class, "from_me", true);
    }
}
