package com.cysania.iq.cliwer.account;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysania.iq.cliwer.TestBase;
import com.cysania.standin.SiteServer;
import com.hardik.floatinglabel.FloatingLabelView;

import java.util.concurrent.Callable;

/** Steps the account tests share: type, click for a toast, wait for a stored value, read the SMS code sent. */
abstract class AccountBase extends TestBase {

    static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        (v instanceof FloatingLabelView ? ((FloatingLabelView) v).getEditText() : (EditText) v).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The labels of the fields, a password field's with "*". */
    static String labels(View root, int... ids) {
        String s = "";
        for (int id : ids) {
            EditText e = ((FloatingLabelView) root.findViewById(id)).getEditText();
            s += " " + e.getHint() + (e.getTransformationMethod() instanceof PasswordTransformationMethod ? "*" : "");
        }
        return s.trim();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until the stand-in's item (collection, key, id) holds the value under field. */
    static void stored(final String collection, final String key, final String id, final String field, final String value)
            throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(SiteServer.find(collection, key, id).getString(field));
            }
        }, 10000);
    }

    /** The last unused SMS code the stand-in sent to the phone. */
    static String smsCode(String phone) {
        String code = null;
        for (Object o : SiteServer.list("sms_codes")) {
            if (phone.equals(((com.alibaba.fastjson.JSONObject) o).getString("phone"))) {
                code = ((com.alibaba.fastjson.JSONObject) o).getString("code");
            }
        }
        return code;
    }
}
