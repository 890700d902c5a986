/*
 * Robolectric tests of the people screens, run as alice against SiteServer: the mention picker
 * (AtSomebodyActivty), fans and new fans, follows, and choosing a contact to forward a text to.
 * Lists are checked by row text, side-bar letters are touched through touchLetter, and filters are
 * typed into filter_edit. Picks and taps are checked by the next started intent, by GlobalVariable
 * fields, or by the stored messages and follows. Some tests first remove follows or messages to
 * cover pickers with no follows or no recent contacts.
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

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AtSomebodyActivty;
import com.cysania.iq.cliwer.activities.ContactsActivity;
import com.cysania.iq.cliwer.activities.ContactsNoSortActivity;
import com.cysania.iq.cliwer.activities.FansActivity;
import com.cysania.iq.cliwer.activities.NewFansActivity;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.activities.SearchUserActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.ui.SideBar;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Iterator;
import java.util.concurrent.Callable;

/** Picking a user to mention, fans and new fans, follows, and choosing a contact to forward a text to. */
public class PeopleTest extends MsgBase {

    @Test
    public void pickAUserToMentionFromRecentContactsAndFollows() throws Exception {
        alice();
        AtSomebodyActivty at = start(AtSomebodyActivty.class);
        ListView lv = (ListView) at.findViewById(R.id.lv_contacts);
        // Three rows: recent contacts under the str_1005 label, then follows grouped by letter,
        // bob under B and 陈晨 under C.
        untilRows(lv, 3);
        assertTrue(row(lv, 0).contains(str(R.string.str_1005) + "|bob|"));
        assertTrue(row(lv, 1).contains("B|bob|") && row(lv, 2).contains("C|陈晨|"));
        touchLetter(at, "C");
        // Touching C selects 陈晨's row, position 2.
        assertEquals(2, lv.getSelectedItemPosition());
        // The search view sits in row 3, past the 3 rows.
        View search = lv.getAdapter().getView(3, null, lv).findViewById(R.id.search);
        search.performClick();
        // With an empty filter the search opens nothing.
        assertNull(shadowOf(at).getNextStartedActivity());
        EditText filter = (EditText) at.findViewById(R.id.filter_edit);
        filter.setText("zz");
        search.performClick();
        // With the text "zz" the search opens SearchUserActivity with that key and fromAtSomeBody
        // true.
        started(at, SearchUserActivity.class, "key", "zz", "fromAtSomeBody", true);
        filter.setText("ch");
        // The filter "ch" leaves one row, 陈晨.
        untilRows(lv, 1);
        click(lv, 0);
        // Picking 陈晨 sets the picker's shared choice to id 3 and that name, then finishes the
        // screen.
        assertEquals("3", GlobalVariable.atSomeBodyId);
        assertEquals("陈晨", GlobalVariable.atSomeBodyName);
        assertTrue(at.isFinishing());
    }

    @Test
    public void pickingAUserToMentionWithRecentContactsButNoFollows() throws Exception {
        alice();
        // Removes every follow made by alice, so only recent contacts remain; the screen just has
        // to finish loading.
        for (Iterator<Object> i = SiteServer.list("follows").iterator(); i.hasNext(); ) {
            if ("1".equals(((JSONObject) i.next()).getString("user_id"))) {
                i.remove();
            }
        }
        mentionScreen();
    }

    @Test
    public void tappingTheSearchRowWithNoRecentContacts() throws Exception {
        alice();
        // Removes every message to or from alice, so the picker has no recent contacts.
        for (Iterator<Object> i = SiteServer.list("messages").iterator(); i.hasNext(); ) {
            JSONObject m = (JSONObject) i.next();
            if ("1".equals(m.getString("from_user_id")) || "1".equals(m.getString("to_user_id"))) {
                i.remove();
            }
        }
        AtSomebodyActivty at = mentionScreen();
        click((ListView) at.findViewById(R.id.lv_contacts), 0);
        // With no recent contacts, row 0 is the search row, and tapping it does not finish the
        // screen.
        assertFalse(at.isFinishing());
    }

    /** The mention picker, once its contacts have loaded. */
    private static AtSomebodyActivty mentionScreen() throws Exception {
        AtSomebodyActivty at = start(AtSomebodyActivty.class);
        final View loading = at.findViewById(R.id.progress_view);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Done loading once the progress view is GONE.
                return loading.getVisibility() == View.GONE;
            }
        });
        return at;
    }

    @Test
    public void myFansAndNewFans() throws Exception {
        alice();
        // One new fan is counted before the screen opens.
        GlobalConstants.NEW_FANS_NUM = "1";
        FansActivity fans = start(FansActivity.class, "from_me", true);
        ListView lv = (ListView) fans.findViewById(R.id.lv_contacts);
        untilRows(lv, 1);
        assertTrue(row(lv, 0).contains("bob|" + str(R.string.str_1109)));
        // Viewing the fans marks bob's follow as read ("0").
        assertEquals("0", find("follows", "user_id", "2").getString("unread"));
        assertEquals("1", ((TextView) fans.findViewById(R.id.tv_new_fans_num)).getText().toString());
        click(lv, 0);
        started(fans, OtherUserInfoActivity.class, "to_user_id", "2", "to_username", "bob");
        fans.findViewById(R.id.rl_show_fans).performClick();
        // "num" is compared as the Integer 1; opening new fans resets the count to "0".
        Intent next = started(fans, NewFansActivity.class, "num", 1, "fromMe", true);
        assertEquals("0", GlobalConstants.NEW_FANS_NUM);
        // Builds the new-fans screen from the started intent, so it gets the same extras.
        Activity newFans = Robolectric.buildActivity(NewFansActivity.class, next).setup().get();
        lv = (ListView) newFans.findViewById(R.id.lv_contacts);
        untilRows(lv, 1);
        assertTrue(row(lv, 0).contains("bob|"));
    }

    @Test
    public void tappingTheNoMoreRowUnderMyFansOpensNothing() throws Exception {
        alice();
        FansActivity fans = start(FansActivity.class, "from_me", true);
        ListView lv = (ListView) fans.findViewById(R.id.lv_contacts);
        untilRows(lv, 1);
        // Position 1 lies past the only fan and must start nothing.
        click(lv, 1);
        assertNull(shadowOf(fans).getNextStartedActivity());
    }

    @Test
    public void typingInTheFilterWhileMyFansReload() throws Exception {
        alice();
        ActivityController<FansActivity> c = Robolectric.buildActivity(FansActivity.class,
                intent(FansActivity.class, "from_me", true)).setup();
        ListView lv = (ListView) c.get().findViewById(R.id.lv_contacts);
        untilRows(lv, 1);
        // REFRESH set before pause/resume makes the list reload, and the test types into the
        // filter at that point.
        GlobalConstants.REFRESH = true;
        c.pause().resume();
        ((EditText) c.get().findViewById(R.id.filter_edit)).setText("b");
        // Ends with one row for "b", bob, with no duplicates from the reload.
        untilRows(lv, 1);
    }

    @Test
    public void thirtyNewFansShowOnceEachOverTwoPages() throws Exception {
        alice();
        // Adds 39 fans, users 101 to 139 (fan1 to fan39), all unread, with ctime rising with i.
        for (int i = 1; i < 40; i++) {
            list("users").add(json("user_id", "" + (100 + i), "username", "fan" + i, "image_id", "", "type", "0"));
            list("follows").add(json("user_id", "" + (100 + i), "fuser_id", "1", "ctime", "" + (1714600000 + i), "unread", "1"));
        }
        Activity newFans = Robolectric.buildActivity(NewFansActivity.class,
                intent(NewFansActivity.class).putExtra("num", 30)).setup().get();
        final ListView lv = (ListView) newFans.findViewById(R.id.lv_contacts);
        // The first page holds 20 rows.
        untilRows(lv, 20);
        lv.setSelection(lv.getCount() - 1);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getLastVisiblePosition() == lv.getCount() - 1;
            }
        });
        // Scrolling to the last row and stopping loads the second page, up to the 30 allowed.
        scrollStops(lv);
        untilRows(lv, 30);
        // Newest first: row k is fan(39-k), so row 20 is fan19 and row 29 is fan10.
        assertTrue(row(lv, 20).contains("fan19|") && row(lv, 29).contains("fan10|"));
    }

    @Test
    public void anotherUsersFansAndFollows() throws Exception {
        alice();
        // otherId "2" shows bob's fans, alice and 陈晨.
        FansActivity fans = start(FansActivity.class, "from_me", true, "otherId", "2");
        ListView lv = (ListView) fans.findViewById(R.id.lv_contacts);
        untilRows(lv, 2);
        assertTrue(row(lv, 0).contains("alice|") && row(lv, 1).contains("陈晨|"));
        // 陈晨's row lacks the str_1111 label.
        assertFalse(row(lv, 1).contains(str(R.string.str_1111)));
        click(lv, 1);
        started(fans, OtherUserInfoActivity.class, "to_user_id", "3");
        // The follows of user 3 are just bob, and the search bar is GONE for another user's list.
        ContactsNoSortActivity follows = start(ContactsNoSortActivity.class, "from_me", true, "otherId", "3");
        lv = (ListView) follows.findViewById(R.id.lv_contacts);
        untilRows(lv, 1);
        assertTrue(row(lv, 0).contains("bob|"));
        assertEquals(View.GONE, follows.findViewById(R.id.ll_search).getVisibility());
    }

    @Test
    public void myFollowsInTheOrderFollowed() throws Exception {
        alice();
        ContactsNoSortActivity follows = start(ContactsNoSortActivity.class, "from_me", true);
        ListView lv = (ListView) follows.findViewById(R.id.lv_contacts);
        untilRows(lv, 2);
        // Newest follow first: 陈晨 with str_1111, then bob with str_1109.
        assertTrue(row(lv, 0).contains("陈晨|" + str(R.string.str_1111)));
        assertTrue(row(lv, 1).contains("bob|" + str(R.string.str_1109)));
        click(lv, 1);
        started(follows, OtherUserInfoActivity.class, "to_user_id", "2", "to_username", "bob");
    }

    @Test
    public void tappingBesideTheSearchButtonUnderFilteredFollowsOpensNothing() throws Exception {
        alice();
        ContactsNoSortActivity follows = start(ContactsNoSortActivity.class, "from_me", true);
        ListView lv = (ListView) follows.findViewById(R.id.lv_contacts);
        untilRows(lv, 2);
        ((EditText) follows.findViewById(R.id.filter_edit)).setText("bob");
        untilRows(lv, 1);
        // After filtering to bob, position 1 is the search row beside its button, and tapping it
        // starts nothing.
        click(lv, 1);
        assertNull(shadowOf(follows).getNextStartedActivity());
    }

    @Test
    public void chooseAContactByLetterAndForwardAText() throws Exception {
        alice();
        // isTransmit with contentForCopy makes a chosen contact receive that text.
        ContactsActivity contacts = start(ContactsActivity.class, "isTransmit", true, "contentForCopy", "看看这道题");
        ListView lv = (ListView) contacts.findViewById(R.id.lv_contacts);
        untilRows(lv, 2);
        assertTrue(row(lv, 0).contains("B|bob|") && row(lv, 1).contains("C|陈晨|"));
        touchLetter(contacts, "C");
        // Touching C selects 陈晨, at position 1 here because this list has no recent-contacts row.
        assertEquals(1, lv.getSelectedItemPosition());
        ((EditText) contacts.findViewById(R.id.filter_edit)).setText("chen");
        untilRows(lv, 1);
        click(lv, 0);
        // Confirming the dialog sends the text; str_634 is shown and the screen finishes.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast(str(R.string.str_634));
        assertTrue(contacts.isFinishing());
        JSONObject sent = find("messages", "context", "看看这道题");
        assertEquals("1", sent.getString("from_user_id"));
        // The forwarded text is stored from alice (1) to 陈晨 (3).
        assertEquals("3", sent.getString("to_user_id"));
    }

    /** Touches the side bar on the letter, once it has been laid out. */
    private static void touchLetter(Activity a, String letter) throws Exception {
        final SideBar bar = (SideBar) a.findViewById(R.id.sidrbar);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The bar must be laid out, since a height of 0 would put every letter at y 0.
                return bar.getHeight() > 0;
            }
        });
        // The string holds 28 slots; the letter's index plus a half, times height/28, is the
        // middle of its slot, so C (index 3) on a 560-pixel bar lands at 3.5 × 20 = 70.
        float y = ("@ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * bar.getHeight() / 28;
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at x 1 is sent, and the selection checks above rely on that down
        // alone.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
    }
}
