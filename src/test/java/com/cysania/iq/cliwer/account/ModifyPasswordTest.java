package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.ModifyPDActivity;
import com.cysania.iq.cliwer.domain.CurrentUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ReLoginSuccess;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.MCrypt;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Changing the password: the old one is checked, and the saved login then signs in with the new one. */
public class ModifyPasswordTest extends AccountBase {

    @Test
    public void changePassword() throws Exception {
        login("alice@example.com", "alice123");
        // Seeds the saved login in the form reLogin reads at the end: the user name and the
        // password as MCrypt hex.
        SharedPreUtils.putString("currentUserName", "alice@example.com");
        SharedPreUtils.putString("pwd", MCrypt.bytesToHex(new MCrypt().encrypt("alice123")));
        GlobalConstants.mCurrentUserInfo = new CurrentUserInfo();
        GlobalConstants.mCurrentUserInfo.setHaspassword("1");
        final Activity a = start(ModifyPDActivity.class, intent(ModifyPDActivity.class));
        View ok = a.findViewById(R.id.btn_right_title);
        assertEquals("原密码* 新密码* 确认新密码*", labels(root(a), R.id.et_old_pd, R.id.et_new_pd, R.id.et_new_pd_confirm));
        type(root(a), R.id.et_old_pd, "alice000");
        type(root(a), R.id.et_new_pd, "alice456");
        // The confirm button stays disabled until all three fields are filled.
        assertFalse(ok.isEnabled());
        type(root(a), R.id.et_new_pd_confirm, "alice456");
        toast(ok, "原密码错误");
        type(root(a), R.id.et_old_pd, "alice123");
        toast(ok, "密码修改成功");
        assertTrue(a.isFinishing());
        assertEquals("1", GlobalConstants.mCurrentUserInfo.getHaspassword());
        // The saved login now decrypts to alice456, so reLogin below signs in with the new
        // password.
        assertEquals("alice456", new String(new MCrypt().decrypt(SharedPreUtils.getString("pwd", "")), "UTF-8"));
        // The one-element array lets the anonymous callback hand back its reply; the wait polls
        // until the callback has run.
        final String[] reply = new String[1];
        XUtilsHelper.reLogin(new ReLoginSuccess() {
            public void onFinish(String res) {
                reply[0] = res;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        }, 10000);
        assertTrue(reply[0], reply[0].contains("\"status\":\"1\""));
    }
}
