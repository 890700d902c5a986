package com.cysania.iq.cliwer.account;

import android.app.Activity;
import android.view.View;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.LoginActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.PhoneVerifyCodeActivity;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The phone check after login (SendSMSFragment, then VerifyPhoneFragment). */
public class PhoneVerifyTest extends AccountBase {

    @Test
    public void verifyPhoneThenMain() throws Exception {
        String uid = login("bob@example.com", "bob12345");
        final Activity a = start(PhoneVerifyCodeActivity.class, intent(PhoneVerifyCodeActivity.class).putExtra("isCheckphone", "0"));
        // ui_et_phone belongs to the first fragment, which is added asynchronously, so it is
        // awaited before use.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.ui_et_phone) != null;
            }
        }, 10000);
        // With isCheckphone "0" the skip button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ui_bt_skip).getVisibility());
        // Asking for a code with no phone typed gives str_1391_phone.
        toast(a.findViewById(R.id.ui_bt_get_code), a.getString(R.string.str_1391_phone));
        type(root(a), R.id.ui_et_phone, "13900000003");
        a.findViewById(R.id.ui_bt_get_code).performClick();
        // The code field appears only once the send succeeds and the second fragment shows, naming
        // the phone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.ui_et_code) != null;
            }
        }, 10000);
        assertTrue(text(root(a), R.id.ui_tv_code_sent).contains("13900000003"));
        // Types 1111 if the sent code is 0000, otherwise 0000, a value sure to be wrong; it is
        // refused with str_547.
        type(root(a), R.id.ui_et_code, "0000".equals(smsCode("13900000003")) ? "1111" : "0000");
        toast(a.findViewById(R.id.ui_bt_verify), a.getString(R.string.str_547));
        type(root(a), R.id.ui_et_code, smsCode("13900000003"));
        a.findViewById(R.id.ui_bt_verify).performClick();
        started(a, MainActivity.class);
        stored("users", "user_id", uid, "phone", "13900000003");
        stored("users", "user_id", uid, "isCheckphone", "1");
    }

    @Test
    public void logOutInstead() throws Exception {
        login("bob@example.com", "bob12345");
        final Activity a = start(PhoneVerifyCodeActivity.class, intent(PhoneVerifyCodeActivity.class).putExtra("isCheckphone", "0"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.ui_bt_logout) != null;
            }
        }, 10000);
        // Logging out starts LoginActivity with exitAccount and leaves the stored session id as
        // the string "null".
        a.findViewById(R.id.ui_bt_logout).performClick();
        assertTrue(started(a, LoginActivity.class).getBooleanExtra("exitAccount", false));
        assertEquals("null", ChangeAccountUtils.getSharedPrePHPSESSID());
    }
}
