package com.cysania.iq.cliwer.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.InputSexAgeActivity;
import com.cysania.iq.cliwer.activities.RegisterActivity;
import com.cysania.iq.cliwer.activities.RegisterPhoneActivity;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Refusals the account jobs rest on: a phone already in use, a wrong SMS code, a taken e-mail, a birthday to come. */
public class AccountRulesTest extends AccountBase {

    @Test
    public void phoneInUseAndWrongCodeAreRefused() throws Exception {
        Activity reg = start(RegisterPhoneActivity.class, intent(RegisterPhoneActivity.class));
        type(root(reg), R.id.et_email, "13800000001");
        toast(reg.findViewById(R.id.bt_sendagain), "该手机号已经验证过");
        type(root(reg), R.id.et_email, "13900000004");
        toast(reg.findViewById(R.id.bt_sendagain), "请注意查收短信");
        String code = smsCode("13900000004");
        // Types a code sure to differ from the one sent: 1001 if the sent code is 1000, otherwise
        // 1000.
        type(root(reg), R.id.et_captcha, code.equals("1000") ? "1001" : "1000");
        type(root(reg), R.id.et_nickname, "frank");
        type(root(reg), R.id.et_pwd, "frank2024");
        // The wrong code gives the str_1398 prefix plus the SMS-code error, and no user named
        // frank exists afterwards.
        toast(reg.findViewById(R.id.bt_register), reg.getString(R.string.str_1398) + "短信验证码错误");
        assertNull(SiteServer.find("users", "username", "frank"));
    }

    @Test
    public void takenEmailIsRefused() throws Exception {
        Activity reg = start(RegisterActivity.class, intent(RegisterActivity.class));
        // alice's e-mail already belongs to a user, so registering grace is refused with str_686.
        type(root(reg), R.id.et_email, "alice@example.com");
        type(root(reg), R.id.et_nickname, "grace");
        type(root(reg), R.id.et_pwd, "grace2024");
        toast(reg.findViewById(R.id.bt_register), reg.getString(R.string.str_686));
        assertNull(SiteServer.find("users", "username", "grace"));
    }

    @Test
    public void birthdayToComeIsRefused() throws Exception {
        String uid = login("bob@example.com", "bob12345");
        final Activity a = start(InputSexAgeActivity.class, intent(InputSexAgeActivity.class));
        a.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 1 of next year is in the future on whatever day the test runs.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.getString(R.string.str_1127).equals(text(root(a), R.id.et_birthday));
            }
        }, 10000);
        assertEquals("false", SiteServer.find("users", "user_id", uid).getString("birthday"));
        toast(a.findViewById(R.id.bt_next), a.getString(R.string.str_1126));
    }
}
