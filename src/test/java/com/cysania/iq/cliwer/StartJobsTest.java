/*
 * Robolectric tests of three paths into the app, checked against the data SiteServer serves. A
 * visitor enters from GuideActivity and visits every MainActivity tab; a user logs in through
 * LoginActivity with a missing, a wrong and then the right password; and MainActivity's unread
 * badges are compared with counts taken from the same server data. Each test polls with waitFor,
 * because replies come from background threads and reach the screens only as the main looper runs.
 * The expected badge numbers are counted from the data, not fixed.
 */
package com.cysania.iq.cliwer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cysania.iq.cliwer.activities.GuideActivity;
import com.cysania.iq.cliwer.activities.LoginActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.impl.MessagePager;
import com.cysania.iq.cliwer.domain.AccountInfo;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.standin.AccountSite;
import com.cysania.standin.SiteServer;
import com.hardik.floatinglabel.FloatingLabelView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Entering from the guide as a visitor, logging in, and the main screen's badges. */
public class StartJobsTest extends TestBase {

    /**
     * TABS[i] and TITLES[i] belong to pager position i, which the visitor test checks against
     * PagerFactory.getPager(i).
     */
    private static final int[] TABS = {R.id.rl_question, R.id.rl_group, R.id.rl_discovery, R.id.rl_message, R.id.rl_me};
    private static final int[] TITLES = {R.string.tab_question, R.string.tab_group, R.string.tab_discovery, R.string.tab_message,
            R.string.tab_me};

    @Test
    public void visitorEntersFromTheGuide() throws Exception {
        Activity guide = start(GuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        // Accepts the dialog the guide shows at start, before its visitor button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        guide.findViewById(R.id.bt_visitor).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The visitor path must set both the intent's exitAccount extra and the global ISVISITOR
        // flag.
        assertTrue(next.getBooleanExtra("exitAccount", false) && GlobalConstants.ISVISITOR);
        Activity main = start(MainActivity.class, next);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        // Clicks the tabs from the last to the first. For each one it waits until that tab's page
        // is attached to the pager, then checks the current item and the page's title.
        for (int i = 4; i >= 0; i--) {
            main.findViewById(TABS[i]).performClick();
            final View page = PagerFactory.getPager(i, (BaseActivity) main).mRootView;
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return page.getParent() == pager;
                }
            }, 5000);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(main.getString(TITLES[i]), text(page, R.id.tv_tab_title));
        }
        // A visitor's me tab shows the tab_login text where a user name would be.
        assertEquals(main.getString(R.string.tab_login), text(PagerFactory.getPager(4, (BaseActivity) main).mRootView, R.id.tv_tab_name));
    }

    @Test
    public void logInWithNameAndPassword() throws Exception {
        final Activity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((FloatingLabelView) login.findViewById(R.id.et_username)).getEditText().setText("alice@example.com");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(login.getString(R.string.str_1139), ShadowToast.getTextOfLatestToast());
        ((FloatingLabelView) login.findViewById(R.id.et_pwd)).getEditText().setText("wrong");
        login.findViewById(R.id.bt_login).performClick();
        // The expected toast is str_643 with a suffix. It comes only after the server's reply,
        // hence the wait of up to 10 s.
        final String wrong = login.getString(R.string.str_643) + "4次";
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wrong.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        ((FloatingLabelView) login.findViewById(R.id.et_pwd)).getEditText().setText("alice123");
        login.findViewById(R.id.bt_login).performClick();
        // The right password starts MainActivity once the login request returns.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        }, 10000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        start(MainActivity.class, next);
        // Opens the account database by its name and version to find whether the login saved an
        // AccountInfo row with userId 1. The row can appear after MainActivity starts, so it is
        // polled.
        final DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbName("accountListInfo.db");
        config.setDbVersion(1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return DbUtils.create(config).findFirst(Selector.from(AccountInfo.class).where("userId", "=", "1")) != null;
            }
        }, 10000);
        assertEquals("alice", GlobalConstants.mLoginUserInfo.getUsername());
        assertEquals("alice@example.com", SharedPreUtils.getString("currentUserName", ""));
        // The cookie the HTTP client sends and the PHPSESSID kept in preferences must name the
        // same session.
        assertEquals(ChangeAccountUtils.getHttpClientCookie(), ChangeAccountUtils.getSharedPrePHPSESSID());
    }

    @Test
    public void badgesShowTheCounts() throws Exception {
        // TestBase.login opens the session directly, without going through LoginActivity.
        login("alice@example.com", "alice123");
        // Makes message 2 read in the server data before MainActivity loads its counts; unread
        // below reads the same data, so the expected sums stay in step.
        SiteServer.find("messages", "m_id", "2").put("unread", "0");
        final MainActivity main = (MainActivity) start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final MessagePager messages = (MessagePager) PagerFactory.getPager(3, main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return messages.tvMetionNum.getVisibility() == View.VISIBLE
                        && main.findViewById(R.id.tv_news_num).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        // The main badge must show msg + tixin + the unread ats, while tvMetionNum shows tixin
        // alone.
        int msg = unread("messages", "to_user_id"), tixin = unread("remains", "user_id");
        assertEquals(View.VISIBLE, main.tvMessageNum.getVisibility());
        assertEquals(String.valueOf(msg + tixin + unread("ats", "user_id")), main.tvMessageNum.getText().toString());
        assertEquals(String.valueOf(tixin), messages.tvMetionNum.getText().toString());
        assertEquals(View.VISIBLE, main.tvTaskNum.getVisibility());
        assertEquals(String.valueOf(unread("praises", "user_id")), GlobalConstants.UNPRAISE);
        assertEquals(String.valueOf(unread("follows", "fuser_id")), GlobalConstants.NEW_FANS_NUM);
        assertEquals(AccountSite.count("tasks", "user_id", "1", "group", "day", "status", "0"), GlobalConstants.TASK_NUM);
    }

    /** Alice's unread items in the stand-in's data. */
    private static int unread(String collection, String key) {
        // key names the field that holds the owner's id, which differs per collection: to_user_id
        // for messages, fuser_id for follows.
        return AccountSite.all(collection, key, "1", "unread", "1").size();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
