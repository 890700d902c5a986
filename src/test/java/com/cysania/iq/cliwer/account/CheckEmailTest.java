package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.CheckEmailActivity;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The account e-mail: resend the check mail, then change the address (with the captcha). */
public class CheckEmailTest extends AccountBase {

    @Test
    public void resendAndChangeEmail() throws Exception {
        final String uid = login("alice@example.com", "alice123");
        final Activity a = start(CheckEmailActivity.class, intent(CheckEmailActivity.class));
        // The address loads asynchronously; tv_email is only read once it is visible.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.tv_email).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        assertTrue(text(root(a), R.id.tv_email).contains("@example.com"));
        toast(a.findViewById(R.id.bt_send), a.getString(R.string.str_1058));
        assertFalse(a.findViewById(R.id.bt_send).isClickable());
        assertEquals("verify", ((JSONObject) SiteServer.list("mails").get(0)).getString("kind"));

        a.findViewById(R.id.bt_change).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        final ImageView captcha = (ImageView) d.findViewById(R.id.iv_captcha);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return captcha.getDrawable() != null;
            }
        }, 10000);
        View send = d.findViewById(R.id.bt_send_email);
        // Submitting the empty form gives str_1047.
        toast(send, a.getString(R.string.str_1047));
        type(d.getWindow().getDecorView(), R.id.et_email, "alice@example.org");
        type(d.getWindow().getDecorView(), R.id.et_captcha, ((JSONObject) SiteServer.list("captchas").get(0)).getString("code"));
        toast(send, a.getString(R.string.str_1050));
        assertEquals("alice@example.org", SiteServer.find("users", "user_id", uid).getString("email"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(root(a), R.id.tv_email).contains("@example.org");
            }
        }, 10000);
    }
}
