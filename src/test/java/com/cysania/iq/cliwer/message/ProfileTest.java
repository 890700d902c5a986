/*
 * Drives another user's profile screen against the site server and checks both the screen and the
 * stored records. Each test signs a user in and opens the profile through open, which waits until
 * the shown name equals the server's name for that id. It then taps views and waits for toasts,
 * dialogs or started screens. Results are read back with find and with stored, which matches an
 * item on key and value pairs, so each action is checked on the phone and at the server.
 */
package com.cysania.iq.cliwer.message;

import static com.cysania.standin.SiteServer.find;
import static com.cysania.standin.SiteServer.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AlbumActivity;
import com.cysania.iq.cliwer.activities.ChatActivity;
import com.cysania.iq.cliwer.activities.ContactsNoSortActivity;
import com.cysania.iq.cliwer.activities.FansActivity;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Another user's profile: follow, message, block, report, gift score, their lists; privacy; one's own profile. */
public class ProfileTest extends MsgBase {

    @Test
    public void followMessageBlockAndOpenTheirLists() throws Exception {
        alice();
        OtherUserInfoActivity p = open("2");
        assertEquals(View.VISIBLE, p.findViewById(R.id.sl_more).getVisibility());
        // The counts of user 2's albums, topics and provided questions are joined with spaces, so
        // one assertion covers all three rows.
        assertEquals("1 3 4", content(p, R.id.layout_album) + " " + content(p, R.id.layout_topic) + " " + content(p, R.id.layout_provid_ques));
        assertEquals(str(R.string.str_1275), text(p, R.id.btn_follow));
        p.findViewById(R.id.rl_add_friend).performClick();
        untilToast(str(R.string.str_662));
        // The first tap only toasts, stores no follow and sets the shared counter to 1. The second
        // tap stores the follow and raises the counter to 2, so the order of the two taps matters.
        assertFalse(stored("follows", "user_id", "1", "fuser_id", "2"));
        assertEquals(1, GlobalConstants.follow);
        p.findViewById(R.id.rl_add_friend).performClick();
        untilToast(str(R.string.str_664));
        assertTrue(stored("follows", "user_id", "1", "fuser_id", "2"));
        assertEquals(2, GlobalConstants.follow);

        p.findViewById(R.id.rl_send_msg).performClick();
        started(p, ChatActivity.class, "to_user_id", "2", "to_username", "bob");
        p.findViewById(R.id.layout_album).findViewById(R.id.tv_content).performClick();
        // The album opens with from_me false, while the fans and follows lists are asserted with
        // from_me true, each carrying the profile's id as otherId.
        started(p, AlbumActivity.class, "from_me", false, "userId", "2", "userName", "bob");
        p.findViewById(R.id.ll_fans).performClick();
        started(p, FansActivity.class, "from_me", true, "otherId", "2");
        p.findViewById(R.id.ll_follow).performClick();
        started(p, ContactsNoSortActivity.class, "from_me", true, "otherId", "2");

        p.findViewById(R.id.iv_more).performClick();
        // The more menu is a popup window, so its views are reached through the application's
        // latest popup rather than through the activity.
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View black = more.findViewById(R.id.ll_black);
        black.performClick();
        // Blocking toggles: the first tap stores the block and toasts the block text plus 成功, and
        // the second tap removes it with the cancel text.
        untilToast(str(R.string.black_sure) + "成功");
        assertTrue(stored("blacks", "user_id", "1", "black_user_id", "2"));
        black.performClick();
        untilToast(str(R.string.black_cancel) + "成功");
        assertFalse(stored("blacks", "user_id", "1", "black_user_id", "2"));
        more.findViewById(R.id.ll_report).performClick();
        // The item at index 1 of the report dialog is picked before confirming, and the stored
        // report carries user 2's member URL and type "2".
        shadowOf(dialog()).clickOnItem(1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast(str(R.string.dlg_report_ok));
        assertTrue(stored("reports", "url", GlobalConstants.SERVER_URL + "/member/2", "type", "2"));
    }

    @Test
    public void aGiftOfScoreMovesBothScores() throws Exception {
        alice();
        OtherUserInfoActivity p = open("2");
        p.findViewById(R.id.iv_gift).performClick();
        // The gift dialog appears asynchronously, so the test polls until it exists and holds its
        // first field before typing.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() != null && dialog().findViewById(R.id.et_dlg_first) != null;
            }
        });
        ((EditText) dialog().findViewById(R.id.et_dlg_first)).setText("200");
        // An amount of 200 is refused with the bad-number toast and the dialog stays open, so the
        // same fields can be refilled with 10 and a note.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast(str(R.string.dlg_bad_number));
        ((EditText) dialog().findViewById(R.id.et_dlg_first)).setText("10");
        ((EditText) dialog().findViewById(R.id.et_dlg_second)).setText("送你");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilToast(str(R.string.str_1283));
        // After a gift of 10, the server holds 490 for the giver and 10 for the receiver.
        assertEquals("490", find("users", "user_id", "1").getString("score"));
        assertEquals("10", find("users", "user_id", "2").getString("score"));
    }

    @Test
    public void aUserWithoutScoreMayNotGift() throws Exception {
        login("bob@example.com", "bob12345");
        OtherUserInfoActivity p = open("3");
        p.findViewById(R.id.iv_gift).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() != null && dialog().isShowing();
            }
        });
        // For bob, the gift icon yields a dialog titled with str_1278 instead of the amount form,
        // and user 3's stored score stays at 50.
        assertEquals(str(R.string.str_1278), shadowOf(dialog()).getTitle().toString());
        assertEquals("50", find("users", "user_id", "3").getString("score"));
    }

    @Test
    public void privacyHidesWhatTheUserKeepsFromTheViewer() throws Exception {
        alice();
        OtherUserInfoActivity p = open("3");
        // The same profile differs by viewer: alice sees user 3's birthday but 保密 for the city,
        // and bob, opening it again, sees 保密 for the birthday.
        assertEquals("2000-01-01", content(p, R.id.layout_birthday));
        assertEquals("保密", content(p, R.id.layout_city));
        login("bob@example.com", "bob12345");
        p = open("3");
        assertEquals("保密", content(p, R.id.layout_birthday));
    }

    @Test
    public void aUserAtTheTopOfTheLevelTableShowsNoLevel() throws Exception {
        alice();
        // The experience is changed at the server before the screen opens, so the loaded profile
        // shows Lv. followed by nothing.
        find("users", "user_id", "2").put("exp", "1000200");
        assertEquals("Lv. ", text(open("2"), R.id.tv_level));
    }

    @Test
    public void oneMayNotFollowOneself() throws Exception {
        alice();
        OtherUserInfoActivity p = open("1");
        // On one's own profile the choice row and the more icon keep their space but are
        // invisible, and a follow tap only toasts str_661.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.ll_choice).getVisibility());
        assertEquals(View.INVISIBLE, p.findViewById(R.id.iv_more).getVisibility());
        p.findViewById(R.id.rl_add_friend).performClick();
        untilToast(str(R.string.str_661));
        assertFalse(stored("follows", "user_id", "1", "fuser_id", "1"));
    }

    /** Opens the profile and waits until it shows the user's name. */
    private static OtherUserInfoActivity open(final String uid) throws Exception {
        final OtherUserInfoActivity p = start(OtherUserInfoActivity.class, "to_user_id", uid);
        until(new Callable<Boolean>() {
            // Waiting for the name to equal the server record makes sure the profile has loaded
            // before any other view is read.
            public Boolean call() {
                return text(p, R.id.tv_username).equals(find("users", "user_id", uid).getString("username"));
            }
        });
        return p;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String content(Activity a, int layout) {
        // Profile rows are included layouts that show their value in an inner tv_content, so the
        // row id is looked up first and the text view inside it second.
        return ((TextView) a.findViewById(layout).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Whether the stand-in holds an item of the collection with these values (key, value, ...). */
    private static boolean stored(String collection, String... keysAndValues) {
        for (Object o : list(collection)) {
            boolean all = true;
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                // Every pair is checked without stopping early. A missing key reads as null and
                // fails equals, and a trailing key with no value is skipped by the i + 1 bound.
                // With no pairs, any item matches.
                all &= keysAndValues[i + 1].equals(((JSONObject) o).getString(keysAndValues[i]));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
