/*
 * Walks the three tabs of my questions (passed, refused and waiting) and opens a refused row and a
 * waiting row. Only the waiting one carries from="checking", and its screen shows review progress
 * where a refused one shows its reason.
 */
package com.cysania.iq.cliwer.provide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.RefuseQuesActivity;
import com.cysania.iq.cliwer.activities.ShowMyQuesActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

/** My questions in three tabs; a refused or waiting one opens with its reason or its review progress. */
public class MyQuestionsTest extends ProvideBase {

    @Test
    public void myQuestionsByReviewState() throws Exception {
        signIn("alice@example.com", "alice123");
        ShowMyQuesActivity s = start(ShowMyQuesActivity.class, intent(ShowMyQuesActivity.class));
        // `mine` taps the tab and waits until its list holds more than one row.
        ListView passed = mine(s, 0, R.id.rb_pass);
        assertEquals("#104", text(passed.getAdapter().getView(0, null, passed), R.id.tv_q_iq));
        assertEquals(2, passed.getAdapter().getCount());
        ListView refused = mine(s, 1, R.id.rb_decline);
        assertEquals("103", qId(refused, 0));
        refused.performItemClick(null, 0, 0);
        Intent open = started(s, RefuseQuesActivity.class);
        assertEquals("103", open.getStringExtra("qId"));
        assertNull(open.getStringExtra("from"));
        ListView waiting = mine(s, 2, R.id.rb_uninspect);
        // Two questions wait for review; the first opens question 105.
        assertEquals(2, waiting.getAdapter().getCount());
        waiting.performItemClick(null, 0, 0);
        open = started(s, RefuseQuesActivity.class);
        assertEquals("checking", open.getStringExtra("from"));
        final RefuseQuesActivity r = start(RefuseQuesActivity.class, open);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(r, R.id.tv_q_id).equals("#105");
            }
        });
        // The reason line shows the review progress for 105, 20%, between two fixed strings, and
        // the rewrite link stays visible.
        assertEquals(str(R.string.inspect_jindu) + "20% " + str(R.string.inspect_tip), text(r, R.id.reason));
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_rewrite).getVisibility());
    }
}
