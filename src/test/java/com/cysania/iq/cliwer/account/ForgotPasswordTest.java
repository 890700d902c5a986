package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.LoginActivity;
import com.cysania.iq.cliwer.activities.SendMailOkActivity;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Forgot password: e-mail and the captcha the stand-in drew lead to the "mail sent" screen. */
public class ForgotPasswordTest extends AccountBase {

    @Test
    public void resetMailIsSent() throws Exception {
        Activity login = start(LoginActivity.class, intent(LoginActivity.class));
        // labels joins each field's hint with a space and appends * to a password field, giving
        // the two labels here.
        assertEquals("邮箱/用户名 密码*", labels(root(login), R.id.et_username, R.id.et_pwd));
        login.findViewById(R.id.bt_forget_pwd).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        final ImageView captcha = (ImageView) d.findViewById(R.id.iv_dlg_captcha);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return captcha.getDrawable() != null;
            }
        }, 10000);
        String code = ((JSONObject) SiteServer.list("captchas").get(0)).getString("code");
        ((android.widget.EditText) d.findViewById(R.id.et_dlg_first)).setText("alice@example.com");
        ((android.widget.EditText) d.findViewById(R.id.et_dlg_second)).setText(code.equals("1000") ? "1001" : "1000");
        View ok = d.getButton(DialogInterface.BUTTON_POSITIVE);
        // The wrong captcha is refused with str_653, and the dialog stays usable for the retry
        // with the right code.
        toast(ok, login.getString(R.string.str_653));
        ((android.widget.EditText) d.findViewById(R.id.et_dlg_second)).setText(code);
        ok.performClick();
        Intent next = started(login, SendMailOkActivity.class);
        // The reset mail goes to alice's address, and the next screen shows str_1410 followed by
        // it.
        assertEquals("alice@example.com", ((JSONObject) SiteServer.list("mails").get(0)).getString("to"));
        Activity sent = start(SendMailOkActivity.class, next);
        assertEquals(login.getString(R.string.str_1410) + "alice@example.com", text(root(sent), R.id.tv_email));
        assertTrue(sent.findViewById(R.id.bt_login_email).getVisibility() == View.VISIBLE);
    }
}
