/*
 * Checks the push-notification settings, the Me tab's rows and the privacy choices against the
 * user rows SiteServer keeps. ROWS, TOGGLES and KEYS are parallel arrays: entry i pairs a
 * clickable row with its toggle view and the user field that row writes, so their order must stay
 * matched. open fetches the profile into GlobalConstants.mLoginUserInfo and waits for it before
 * starting SettingPushAcitvity. Tests clear that field to force a fresh load, so the toggles then
 * reflect what the server stored. The Me tab test maps list positions 21 to 25 to the screens
 * those rows open.
 */
package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AboutUsActivity;
import com.cysania.iq.cliwer.activities.AccountManagerActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.ModifyPDActivity;
import com.cysania.iq.cliwer.activities.SetSecreetActivity;
import com.cysania.iq.cliwer.activities.SettingPushAcitvity;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.ui.ToggleView;
import com.cysania.iq.cliwer.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The Me tab's settings rows; push switches and privacy choices, stored by the stand-in. */
public class SettingsTest extends AccountBase {

    /**
     * Index 2 is the message row, the one switched back on in pushSwitchesAreStored.
     */
    private static final int[] ROWS = {R.id.rl_at, R.id.rl_comment, R.id.rl_msg, R.id.rl_fensi};
    private static final int[] TOGGLES = {R.id.toggle_view_push_at, R.id.toggle_view_push_comment,
            R.id.toggle_view_push_message, R.id.toggle_view_push_fensi};
    private static final String[] KEYS = {"push_at", "push_comment", "push_msg", "push_fensi"};

    @Test
    public void pushSwitchesAreStored() throws Exception {
        String uid = login("alice@example.com", "alice123");
        Activity a = open();
        a.findViewById(R.id.rl_push).performClick();
        // The first tap on the push row leaves the detail rows hidden; the second tap shows them
        // along with the toast.
        assertEquals(View.GONE, a.findViewById(R.id.ll_pushmore).getVisibility());
        toast(a.findViewById(R.id.rl_push), "记得先在应用信息里允许通知");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pushmore).getVisibility());
        for (int i = 0; i < ROWS.length; i++) {
            // Every switch starts on for this user; tapping its row turns it off, and the matching
            // user field becomes "0".
            assertTrue(((ToggleView) a.findViewById(TOGGLES[i])).getCurrentToggleState());
            a.findViewById(ROWS[i]).performClick();
            stored("users", "user_id", uid, KEYS[i], "0");
        }
        // Tapping the message row again turns push_msg back to "1", so each tap flips the stored
        // value.
        a.findViewById(R.id.rl_msg).performClick();
        stored("users", "user_id", uid, "push_msg", "1");
        a.finish();
        GlobalConstants.mLoginUserInfo = null;
        Activity again = open();
        // After a fresh profile load only index 2 (push_msg) is on; push_at, push_comment and
        // push_fensi read false.
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(KEYS[i], i == 2, ((ToggleView) again.findViewById(TOGGLES[i])).getCurrentToggleState());
        }
        // Another user's first toggle is still on, so one user's changes do not leak into
        // another's settings.
        login("carol@example.com", "carol123");
        GlobalConstants.mLoginUserInfo = null;
        assertTrue(((ToggleView) open().findViewById(TOGGLES[0])).getCurrentToggleState());
    }

    @Test
    public void pushSettingsOpenBeforeTheProfileLoads() throws Exception {
        login("alice@example.com", "alice123");
        start(SettingPushAcitvity.class, intent(SettingPushAcitvity.class));
        // Only the eventual profile load is checked; the screen is started before mLoginUserInfo
        // has been filled.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        });
    }

    @Test
    public void meTabOpensTheSettings() throws Exception {
        login("alice@example.com", "alice123");
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        ListView rows = (ListView) PagerFactory.getPager(4, main).mRootView.findViewById(R.id.lv_tab_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        }, 10000);
        // Entry i is clicked at list position 21 + i, e.g. index 1 at 22 opens
        // SettingPushAcitvity; the null entry skips position 24.
        Class<?>[] screens = {AccountManagerActivity.class, SettingPushAcitvity.class, ModifyPDActivity.class, null, AboutUsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                rows.performItemClick(null, 21 + i, 21 + i);
                started(main, screens[i]);
            }
        }
    }

    /** Opens the screen as the Me tab does, once the user's info has loaded. */
    private static Activity open() throws Exception {
        // The wait that follows lets the fetched profile land in GlobalConstants before the screen
        // reads it.
        UserInfoUtils.getUserInfoFromNet(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        }, 10000);
        return start(SettingPushAcitvity.class, intent(SettingPushAcitvity.class));
    }

    @Test
    public void privacyChoiceIsStored() throws Exception {
        String uid = login("alice@example.com", "alice123");
        ArrayList<String> data = new ArrayList<String>(Arrays.asList("性别-1", "生日-2", "地区-1", "职业-1", "智商-1", "成长能力-1", "最后登录-1"));
        Activity a = start(SetSecreetActivity.class, intent(SetSecreetActivity.class).putStringArrayListExtra("data", data));
        final ListView list = (ListView) a.findViewById(R.id.lv_set);
        // Row 1 comes from the second data entry, whose level 2 is shown as levels[1], i.e. the
        // number after the dash minus one.
        View row = list.getAdapter().getView(1, null, list);
        final String[] levels = a.getResources().getStringArray(R.array.ad_secret_levels);
        assertEquals(levels[1], text(row, R.id.tv_secret));
        row.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 3 stores birthday_open as "4", again the index plus one, and the row label
        // then turns to levels[3].
        shadowOf(d).clickOnItem(3);
        stored("users", "user_id", uid, "birthday_open", "4");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return levels[3].equals(text(list.getAdapter().getView(1, null, list), R.id.tv_secret));
            }
        }, 10000);
    }
}
