/*
 * Fills the e-mail and phone registration forms field by field and checks the toast each
 * incomplete or rejected submit shows. Each successful submit must start InputSexAgeActivity,
 * after which the new user is read back from SiteServer to confirm what was stored. The e-mail
 * test then logs the new account in and opens its personal-data screen. The trim test checks that
 * the e-mail is matched and the password saved without surrounding spaces.
 */
package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.InputSexAgeActivity;
import com.cysania.iq.cliwer.activities.PersonalDataActivity;
import com.cysania.iq.cliwer.activities.RegisterActivity;
import com.cysania.iq.cliwer.activities.RegisterPhoneActivity;
import com.cysania.standin.SiteServer;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Registration by e-mail and by phone, through to the first-profile screen. */
public class RegisterTest extends AccountBase {

    @Test
    public void registerByEmail() throws Exception {
        Activity reg = start(RegisterActivity.class, intent(RegisterActivity.class));
        // The three hints come back in field order, joined by single spaces; only the password
        // hint ends in an asterisk.
        assertEquals("邮箱 昵称 密码*", labels(root(reg), R.id.et_email, R.id.et_nickname, R.id.et_pwd));
        toast(reg.findViewById(R.id.bt_qq_login), "未安装QQ");
        toast(reg.findViewById(R.id.bt_weibo_login), "未安装微博");
        type(root(reg), R.id.et_email, "erin@example.com");
        type(root(reg), R.id.et_pwd, "erin7890");
        // With e-mail and password filled but no nickname, the submit is refused with str_1392.
        toast(reg.findViewById(R.id.bt_register), reg.getString(R.string.str_1392));
        type(root(reg), R.id.et_nickname, "bob");
        // The nickname bob is refused with str_684 while erin on the next try goes through, so
        // this refusal depends on the name itself.
        toast(reg.findViewById(R.id.bt_register), reg.getString(R.string.str_684));
        type(root(reg), R.id.et_nickname, "erin");
        reg.findViewById(R.id.bt_register).performClick();
        started(reg, InputSexAgeActivity.class);
        JSONObject erin = SiteServer.find("users", "email", "erin@example.com");
        assertEquals("erin", erin.getString("username"));
        // login returns the user id, so logging in with the typed password and getting the stored
        // id proves the password was saved as typed.
        assertEquals(erin.getString("user_id"), login("erin@example.com", "erin7890"));
        // A new user may rename once.
        Activity pda = start(PersonalDataActivity.class, intent(PersonalDataActivity.class, "user_id", erin.getString("user_id")));
        waitText(pda, R.id.tv_username, "erin");
        assertTrue(dialog(pda.findViewById(R.id.ll_nickname)).isShowing());
    }

    @Test
    public void typedValuesAreSentTrimmed() throws Exception {
        Activity reg = start(RegisterActivity.class, intent(RegisterActivity.class));
        type(root(reg), R.id.et_email, " erin@example.com ");
        type(root(reg), R.id.et_nickname, "erin");
        type(root(reg), R.id.et_pwd, "erin7890 ");
        reg.findViewById(R.id.bt_register).performClick();
        started(reg, InputSexAgeActivity.class);
        // The user row is found by the bare address, and the stored password has lost its trailing
        // space.
        assertEquals("erin7890", SiteServer.find("users", "email", "erin@example.com").getString("password"));
    }

    @Test
    public void registerByPhone() throws Exception {
        final Activity reg = start(RegisterPhoneActivity.class, intent(RegisterPhoneActivity.class));
        assertEquals("手机号 昵称 密码* 验证码", labels(root(reg), R.id.et_email, R.id.et_nickname, R.id.et_pwd, R.id.et_captcha));
        type(root(reg), R.id.et_email, "13900000002");
        final Button send = (Button) reg.findViewById(R.id.bt_sendagain);
        toast(send, "请注意查收短信");
        // After a send, the button stays disabled while its countdown runs; the wait below ends
        // once its text ends with reg_captchaTime, allowing up to 10 seconds.
        assertFalse(send.isEnabled());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return send.getText().toString().endsWith(reg.getString(R.string.reg_captchaTime));
            }
        }, 10000);
        // smsCode supplies the code sent to this number, so the captcha field is filled as a user
        // would fill it.
        type(root(reg), R.id.et_captcha, smsCode("13900000002"));
        type(root(reg), R.id.et_nickname, "dave");
        type(root(reg), R.id.et_pwd, "123456");
        // The all-digit password 123456 is refused with this toast, while dave2024 is accepted on
        // the next submit.
        toast(reg.findViewById(R.id.bt_register), "密码太简单，请重新填写");
        type(root(reg), R.id.et_pwd, "dave2024");
        reg.findViewById(R.id.bt_register).performClick();
        started(reg, InputSexAgeActivity.class);
        JSONObject dave = SiteServer.find("users", "phone", "13900000002");
        assertEquals("dave", dave.getString("username"));
        // A phone registration with a valid code stores isCheckphone as "1" together with the
        // typed password.
        assertTrue("1".equals(dave.getString("isCheckphone")) && "dave2024".equals(dave.getString("password")));
    }
}
