package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AccountManagerActivity;
import com.cysania.iq.cliwer.activities.InputSexAgeActivity;
import com.cysania.iq.cliwer.activities.LoginActivity;
import com.cysania.iq.cliwer.activities.PhoneVerifyCodeActivity;
import com.cysania.iq.cliwer.activities.RegisterActivity;
import com.cysania.iq.cliwer.domain.AccountInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.MCrypt;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.standin.SiteServer;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved accounts (as earlier logins left them): switch, delete, add, log out; an unbound QQ account is bound. */
public class AccountManagerTest extends AccountBase {

    /**
     * Handle on the same database the screen lists from; deleteAddAndLogOut counts its rows to
     * prove a delete reaches storage and not only the adapter.
     */
    private DbUtils db;
    private Activity a;
    private ListView list;

    @Before
    public void savedAccounts() throws Exception {
        // alice is signed in before the list opens; switchToAnotherAccount expects her row, saved
        // first, to be the checked one.
        signIn("alice@example.com", "alice123");
        // Opens accountListInfo.db at version 1 through xUtils DbUtils; the rows saved below reach
        // the screen only because it reads this same file.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbName("accountListInfo.db");
        config.setDbVersion(1);
        db = DbUtils.create(config);
        // Password accounts keep the password as MCrypt hex, produced by hex below.
        db.save(new AccountInfo("face", "alice", "", "1", hex("alice123"), 6, "alice@example.com"));
        db.save(new AccountInfo("face", "bob", "", "2", hex("bob12345"), 6, "bob@example.com"));
        // The third row uses the longer constructor and carries the openid qq-openid-9, which
        // unboundQQAccountIsBound later finds in the RegisterActivity extras.
        db.save(new AccountInfo("face", "qq用户", "", "9", "", "qq-openid-9", "token-9", 7, ""));
        a = start(AccountManagerActivity.class, intent(AccountManagerActivity.class));
        list = (ListView) a.findViewById(R.id.lv_account);
    }

    /**
     * Encrypts with MCrypt and hex-encodes the bytes, the same form ModifyPasswordTest writes
     * under the pwd preference.
     */
    private static String hex(String pwd) throws Exception {
        return MCrypt.bytesToHex(new MCrypt().encrypt(pwd));
    }

    @Test
    public void switchToAnotherAccount() throws Exception {
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_account)).isChecked());
        // A click on the row that is already checked does not switch accounts; it only shows the
        // str_602 toast.
        list.performItemClick(null, 0, 0);
        assertEquals(a.getString(R.string.str_602), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A click on bob's row switches: the phone check starts with isCheckphone "0", the current
        // user id becomes "2" and currentUserName becomes bob's e-mail.
        list.performItemClick(null, 1, 1);
        Intent next = started(a, PhoneVerifyCodeActivity.class);
        assertEquals("0", next.getStringExtra("isCheckphone"));
        assertEquals("2", GlobalConstants.mCurrentUserId);
        assertEquals("bob@example.com", SharedPreUtils.getString("currentUserName", ""));
    }

    @Test
    public void deleteAddAndLogOut() throws Exception {
        // A long press on row 1 (bob) opens a dialog whose delete text drops the row from both the
        // adapter and the database, so each count goes from 3 to 2.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_delete_message).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, db.findAll(AccountInfo.class).size());
        a.findViewById(R.id.ll_add_account).performClick();
        assertTrue(started(a, LoginActivity.class).getBooleanExtra("addAccount", false));
        // Logging out starts LoginActivity with exitAccount and leaves the stored session id as
        // the string "null".
        a.findViewById(R.id.bt_exit_account).performClick();
        assertTrue(started(a, LoginActivity.class).getBooleanExtra("exitAccount", false));
        assertEquals("null", ChangeAccountUtils.getSharedPrePHPSESSID());
    }

    @Test
    public void longPressBeforeTheUserInfoLoads() throws Exception {
        // With the login user info cleared, the long press must still return true, meaning it is
        // consumed, rather than fail.
        GlobalConstants.mLoginUserInfo = null;
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
    }

    @Test
    public void unboundQQAccountIsBound() throws Exception {
        // The QQ row opens RegisterActivity in bind mode (type "qq", uid the openid), where the
        // password field is hidden.
        list.performItemClick(null, 2, 2);
        Intent next = started(a, RegisterActivity.class);
        assertEquals("qq", next.getStringExtra("type"));
        assertEquals("qq-openid-9", next.getStringExtra("uid"));
        Activity bind = start(RegisterActivity.class, next);
        assertEquals(android.view.View.GONE, bind.findViewById(R.id.et_pwd).getVisibility());
        type(root(bind), R.id.et_email, "qq9@example.com");
        type(root(bind), R.id.et_nickname, "qq9");
        bind.findViewById(R.id.bt_register).performClick();
        started(bind, InputSexAgeActivity.class);
        JSONObject bound = SiteServer.find("users", "social_uid", "qq-openid-9");
        assertEquals("qq qq9 " + bound.getString("user_id"), bound.getString("social_type") + " " + bound.getString("username") + " "
                + GlobalConstants.mCurrentUserId);
    }
}
