/*
 * Builds a handed-in test for user 1 in SiteServer's data, with 26 of 30 answers right, and then
 * walks the home screen twice. On the first visit the test is still waiting to be graded, so the
 * home leads to the finish screen. On the second visit the test's start has been moved back so it
 * gets graded, and the home leads to the result screen and on to the analysis. The test JSON
 * object stays in the server's list and is edited in place, so the status the app writes can be
 * read back from `t`.
 */
package com.cysania.iq.cliwer.otf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.OTFAnalyseActivity;
import com.cysania.iq.cliwer.activities.OTFResultActivity;
import com.cysania.iq.cliwer.activities.OTFStartActivity;
import com.cysania.iq.cliwer.activities.OTFTestFinishActivity;
import com.cysania.standin.SiteServer;

import org.junit.Test;

/** A handed-in test: the waiting screen, then the graded result and its analysis. */
public class OtfResultTest extends OtfBase {

    /**
     * Star bars in the same order as the `stars` array below (maths, create, image, mind,
     * observe); index i of both must match.
     */
    private static final int[] BARS = {R.id.rb_math_rank, R.id.rb_create_rank, R.id.rb_image_rank, R.id.rb_mind_rank, R.id.rb_observe_rank};

    @Test
    public void aHandedInTestWaitsThenShowsTheGradedResultAndAnalysis() throws Exception {
        signIn("alice@example.com", "alice123");
        // 26 right: wrong on question 1 (maths) and on 28-30 (observation)
        JSONArray items = new JSONArray();
        for (Object o : SiteServer.list("otf_questions")) {
            JSONObject q = (JSONObject) o;
            int n = q.getIntValue("vq_id");
            String right = q.getString("answer");
            // Each answer copies the right one, except on questions 1 and 28 to 30. There it takes
            // "2" if the right answer is "1" and "1" otherwise, so it always differs. vuq_id is
            // "6" plus the number, e.g. "61".
            items.add(SiteServer.json("vuq_id", "6" + n, "vq_id", q.getString("vq_id"),
                    "vuq_answer", n == 1 || n >= 28 ? ("1".equals(right) ? "2" : "1") : right));
        }
        // A start ten minutes before submission keeps the test ungraded, so the first visit lands
        // on the waiting screen.
        long now = System.currentTimeMillis() / 1000;
        JSONObject t = SiteServer.json("t_id", "6", "user_id", "1", "pay", "score", "items", items,
                "start", String.valueOf(now - 600), "submitted", String.valueOf(now));
        SiteServer.list("otf_tests").add(t);

        OTFStartActivity home = start(OTFStartActivity.class, "result", "");
        untilText(home, R.id.bt_start_otf, str(R.string.str_1249));
        home.findViewById(R.id.bt_start_otf).performClick();
        OTFTestFinishActivity waiting = open(started(home, OTFTestFinishActivity.class), OTFTestFinishActivity.class);
        untilText(waiting, R.id.tv_user_email, "alice@example.com");
        assertEquals(str(R.string.str_1274), text(waiting, R.id.tv_time_up));

        // the stand-in grades a test an hour after its time limit
        t.put("start", String.valueOf(now - 2 * 3600));
        home = start(OTFStartActivity.class, "result", "");
        // Sign-ups go from the seeded 5 to 6 with this test, and passes from 4 to 5 once it scores
        // 148, above the 135 pass line the FAQ shows.
        untilText(home, R.id.tv_sign_up_num, "6");
        assertEquals("5", text(home, R.id.tv_pass_num));
        home.findViewById(R.id.bt_start_otf).performClick();
        OTFResultActivity result = open(started(home, OTFResultActivity.class), OTFResultActivity.class);
        untilText(result, R.id.tv_score, "148");
        assertEquals("pass", t.getString("status"));
        assertEquals("比60%的参与者高", text(result, R.id.tv_exceed));
        assertEquals("平均分：141", text(result, R.id.tv_average_score));
        assertEquals("最高分：151", text(result, R.id.tv_top_score));
        assertEquals(str(R.string.str_1236) + "\n" + str(R.string.str_1237), text(result, R.id.tv_result_desc));
        int[] stars = {4, 5, 5, 5, 2};
        for (int i = 0; i < 5; i++) {
            assertEquals(stars[i], ((RatingBar) result.findViewById(BARS[i])).getProgress());
        }
        result.findViewById(R.id.bt_analyse).performClick();
        Intent next = started(result, OTFAnalyseActivity.class);
        // The analysis screen gets the five star counts joined with "|" in bar order.
        assertEquals("4|5|5|5|2", next.getStringExtra("getstar"));
        OTFAnalyseActivity analysis = open(next, OTFAnalyseActivity.class);
        for (int i = 0; i < 5; i++) {
            assertEquals(stars[i], ((RatingBar) analysis.findViewById(BARS[i])).getProgress());
        }
    }
}
