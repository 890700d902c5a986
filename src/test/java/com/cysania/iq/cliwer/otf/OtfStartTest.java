/*
 * Exercises the OTF home against SiteServer's seeded data. As a guest it shows 5 sign-ups, 4
 * passes and their rate, the fee, the index dialog and the FAQ. Signed in, paying with score needs
 * 100, charges it once and creates a 30-question test. A server failure during payment leaves the
 * spinner hidden.
 */
package com.cysania.iq.cliwer.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.OTFAnsQuesActivity;
import com.cysania.iq.cliwer.activities.OTFQuesActivity;
import com.cysania.iq.cliwer.activities.OTFStartActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.standin.SiteServer;

import org.junit.Test;

/** The OTF home: its counts, fee, FAQ and index; paying with score to start the test. */
public class OtfStartTest extends OtfBase {

    @Test
    public void theHomeShowsTheCountsAndTheFeeAndTheFaqOpens() throws Exception {
        OTFStartActivity home = start(OTFStartActivity.class, "result", "");
        // 80.00% is the 4 passes over 5 sign-ups, shown with two decimals.
        untilText(home, R.id.tv_pass_per_num, "80.00%");
        assertEquals("5", text(home, R.id.tv_sign_up_num));
        assertEquals("4", text(home, R.id.tv_pass_num));
        assertTrue(text(home, R.id.tv_desc).contains("100学识或1张挑战卡"));
        assertEquals("OTF指数说明", shadowOf(dialog(home.findViewById(R.id.bt_otf_index))).getTitle().toString());
        // a guest who taps start is asked to log in
        home.findViewById(R.id.bt_start_otf).performClick();
        untilToast(str(R.string.str_1251));
        home.findViewById(R.id.iv_more).performClick();
        OTFQuesActivity faq = open(started(home, OTFQuesActivity.class), OTFQuesActivity.class);
        assertEquals("测试通过线为 135 分", text(faq, R.id.tv_desc4));
    }

    @Test
    public void payingWithScoreLowersItAndOpensTheTest() throws Exception {
        signIn("alice@example.com", "alice123");
        JSONObject alice = SiteServer.find("users", "user_id", "1");
        alice.put("score", "60");
        OTFStartActivity home = start(OTFStartActivity.class, "result", "");
        untilText(home, R.id.tv_sign_up_num, "5");
        View go = home.findViewById(R.id.bt_start_otf);
        AlertDialog pay = dialog(go);
        assertTrue(message(pay).contains("1张挑战卡或100智趣点"));
        // too little score: the user is told what it takes, and nothing is charged
        assertEquals("需要100智趣点，是否去充值？", message(dialog(pay.getButton(AlertDialog.BUTTON_NEUTRAL))));
        assertNull(test("1"));
        alice.put("score", "500");
        dialog(go).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        started(home, OTFAnsQuesActivity.class);
        // 500 less the 100 fee gives 400, in both the stored user and the logged-in copy; the one
        // challenge card is left untouched.
        assertEquals("400", alice.getString("score"));
        assertEquals("400", GlobalConstants.mLoginUserInfo.getScore());
        assertEquals("1", alice.getJSONObject("props").getString("challenge_left"));
        assertEquals(30, test("1").getJSONArray("items").size());
    }

    @Test
    public void aFailedPaymentHidesTheSpinner() throws Exception {
        signIn("alice@example.com", "alice123");
        OTFStartActivity home = start(OTFStartActivity.class, "result", "");
        untilText(home, R.id.tv_sign_up_num, "5");
        AlertDialog pay = dialog(home.findViewById(R.id.bt_start_otf));
        // the server fails the payment
        SiteServer.db().remove("otf_tests");
        toast(pay.getButton(AlertDialog.BUTTON_NEUTRAL), str(R.string.str_1254));
        assertEquals(View.GONE, home.findViewById(R.id.progress_view).getVisibility());
    }
}
