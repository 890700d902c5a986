/*
 * Robolectric tests of the private chat between alice (user 1) and bob (user 2), backed by the
 * SiteServer "messages" list. The first test seeds older messages, checks that pages of 20 arrive
 * and that pulls load older pages until none are left, forwards a message, and sends one, checking
 * both the list item and the stored record. It then reopens the chat to see the newest page, which
 * may first come from cache, settle on fresh data. The other tests open the chat from push extras
 * with a stored uid but no session, and send to a user who has blocked the sender.
 */
package com.cysania.iq.cliwer.message;

import static com.cysania.standin.SiteServer.find;
import static com.cysania.standin.SiteServer.json;
import static com.cysania.standin.SiteServer.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.ChatActivity;
import com.cysania.iq.cliwer.activities.ContactsActivity;
import com.cysania.iq.cliwer.domain.ChatMessages;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Private chat: pages of messages (from cache, then the network), older ones on pull, sending. */
public class ChatTest extends MsgBase {

    @Test
    public void olderPagesLoadOnPullAndASentMessageIsStored() throws Exception {
        alice();
        // i from 3 to 45 adds 43 messages; even i is sent by alice and odd i by bob, and ctime
        // grows with i, so 第45条 is the newest. With the 2 seeded messages this makes 45 in all.
        for (int i = 3; i <= 45; i++) {
            list("messages").add(json("m_id", "" + i, "from_user_id", i % 2 == 0 ? "1" : "2", "to_user_id", i % 2 == 0 ? "2" : "1",
                    "context", "第" + i + "条", "ctime", "" + (1714600100 + i), "unread", "0"));
        }
        ChatActivity chat = start(ChatActivity.class, "to_user_id", "2", "to_username", "bob");
        ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
        // Pages hold 20 rows with the newest at the bottom, so row 19 is 第45条.
        untilRows(lv, 20);
        assertTrue(row(lv, 19).contains("第45条"));
        // Message 45 has odd i, so bob sent it and it sits in tv_left.
        lv.getAdapter().getView(19, null, lv).findViewById(R.id.tv_left).performLongClick();
        // Dialog item 1 forwards: ContactsActivity gets isTransmit and the message text as
        // contentForCopy.
        shadowOf(dialog()).clickOnItem(1);
        started(chat, ContactsActivity.class, "isTransmit", true, "contentForCopy", "第45条");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.swipe_container);
        // Each pull adds up to 20 older rows: 20, then 40, then 45.
        pull(swipe);
        untilRows(lv, 40);
        pull(swipe);
        untilRows(lv, 45);
        assertTrue(row(lv, 0).contains("你好") && row(lv, 44).contains("第45条"));
        // A fourth page has nothing left, so the pull answers with toast str_624.
        pull(swipe);
        untilToast(str(R.string.str_624));

        final Button send = (Button) chat.findViewById(R.id.btn_send);
        assertFalse(send.isEnabled());
        // performClick runs the listener even while the button is disabled, so the empty-input
        // toast str_625 can be checked.
        send.performClick();
        untilToast(str(R.string.str_625));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("晚上好");
        assertTrue(send.isEnabled());
        send.performClick();
        // The sent message is appended at position 45 at once, before the server answers; its
        // sendStatus becomes 1 once stored.
        final ChatMessages mine = (ChatMessages) lv.getAdapter().getItem(45);
        assertEquals("晚上好", mine.getContext());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return mine.sendStatus == 1;
            }
        });
        JSONObject stored = find("messages", "context", "晚上好");
        assertEquals("1", stored.getString("from_user_id"));
        assertEquals("2", stored.getString("to_user_id"));
        // The local item takes the m_id the server stored.
        assertEquals(stored.getString("m_id"), mine.getM_id());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

        // A fresh screen now has 46 messages: the newest page ends with 晚上好, and one pull reaches
        // back to position 6, 第7条.
        chat = start(ChatActivity.class, "to_user_id", "2", "to_username", "bob");
        lv = (ListView) chat.findViewById(R.id.lv_chat);
        swipe = (SwipeRefreshLayout) chat.findViewById(R.id.swipe_container);
        shows(lv, 19, "晚上好");
        pull(swipe);
        shows(lv, 0, "第7条");
        pull(swipe);
        // The third pull brings all 46 rows.
        untilRows(lv, 46);
        assertTrue(row(lv, 0).contains("你好") && row(lv, 45).contains("晚上好"));
    }

    /** Waits until the row shows the text (a page shown from cache is replaced by the fresh one). */
    private static void shows(final ListView lv, final int position, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Checks the row count first so row() is never asked for a position that does not
                // exist yet.
                return rows(lv) > position && row(lv, position).contains(text);
            }
        });
    }

    @Test
    public void aPushOpenedWithAStoredAccountButNoSessionShowsTheChat() throws Exception {
        alice();
        // A stored uid with the session text "null", and the msg_user_id/msg_username extras,
        // stand for opening from a push.
        SharedPreUtils.putString("PHPSESSID", "null");
        SharedPreUtils.putString("uid", "1");
        ChatActivity chat = start(ChatActivity.class, "msg_user_id", "2", "msg_username", "bob");
        untilRows((ListView) chat.findViewById(R.id.lv_chat), 2);
    }

    @Test
    public void aBlockedSenderIsRefused() throws Exception {
        alice();
        // Bob (2) has blocked alice (1).
        list("blacks").add(json("user_id", "2", "black_user_id", "1"));
        ChatActivity chat = start(ChatActivity.class, "to_user_id", "2", "to_username", "bob");
        ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
        untilRows(lv, 2);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("拉黑了吗");
        chat.findViewById(R.id.btn_send).performClick();
        untilToast("你已被该用户拉黑,不能发私信");
        // The refused message is appended after the 2 rows with sendStatus 2, and nothing is
        // stored.
        assertEquals(2, ((ChatMessages) lv.getAdapter().getItem(2)).sendStatus);
        assertNull(find("messages", "context", "拉黑了吗"));
    }
}
