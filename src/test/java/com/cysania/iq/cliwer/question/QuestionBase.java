package com.cysania.iq.cliwer.question;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.TestBase;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.standin.SiteServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Steps the question tests share: alice signed in, a question's screen, popups, views by class, stored rows. */
abstract class QuestionBase extends TestBase {

    /** Alice signed in with her user info loaded, as after a login. */
    static void alice() throws Exception {
        signIn("alice@example.com", "alice123");
    }

    static JSONObject user(String id) {
        return SiteServer.find("users", "user_id", id);
    }

    /** The answering screen opened on one question, as a search result opens it; waits until it shows. */
    static AnswerQuestionActivity question(String id) throws Exception {
        AnswerQuestionActivity a = start(AnswerQuestionActivity.class, intent(AnswerQuestionActivity.class, "from_search_q_id", id));
        waitText(a, R.id.tv_q_id, "#" + id);
        return a;
    }

    /** Clicks the view and returns the content of the popup it shows. */
    static View popup(View v) throws Exception {
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        v.performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p != before && p.isShowing();
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first view of the class in the tree. */
    static <T extends View> T find(View root, Class<T> c) {
        if (c.isInstance(root)) {
            return c.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), c);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the collection holds a row with the keys' values (key, value, ...). */
    static JSONObject stored(final String collection, final String... keysAndValues) throws Exception {
        final JSONObject[] found = new JSONObject[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (Object o : SiteServer.list(collection)) {
                    JSONObject row = (JSONObject) o;
                    boolean all = true;
                    for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                        all &= keysAndValues[i + 1].equals(row.getString(keysAndValues[i]));
                    }
                    if (all) {
                        found[0] = row;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }
}
