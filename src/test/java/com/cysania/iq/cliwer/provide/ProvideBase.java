package com.cysania.iq.cliwer.provide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.TestBase;
import com.cysania.iq.cliwer.activities.ShowMyQuesActivity;
import com.cysania.iq.cliwer.domain.Questions;
import com.cysania.standin.SiteServer;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Steps the provide-and-review tests share: the captcha, the my-questions lists, a question at the stand-in. */
abstract class ProvideBase extends TestBase {

    /** Clicks the view, waits for the captcha dialog to show its picture, types the code (or the given text) and confirms. */
    static void captcha(View v, String typed) throws Exception {
        final AlertDialog d = dialog(v);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) d.findViewById(R.id.iv_dlg_captcha)).getDrawable() != null;
            }
        });
        String code = SiteServer.db().getJSONArray("captchas").getJSONObject(0).getString("code");
        ((EditText) d.findViewById(R.id.et_dlg_second)).setText(typed == null ? code : typed);
        ShadowToast.reset();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The user's questions the page of my questions lists (opening the tab first). */
    static ListView mine(final ShowMyQuesActivity s, int tab, int radio) throws Exception {
        s.findViewById(radio).performClick();
        final ListView lv = (ListView) s.getpage(tab).mRootView.findViewById(R.id.lv_question);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() > 1;
            }
        });
        return lv;
    }

    static String qId(ListView lv, int row) {
        return ((Questions) lv.getAdapter().getItem(row)).getQ_id();
    }

    static JSONObject question(String qId) {
        return SiteServer.find("contributions", "q_id", qId);
    }
}
