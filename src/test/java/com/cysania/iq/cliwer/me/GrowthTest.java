/*
 * Checks the growth screens against the ability record that SiteServer holds for user 1.
 * GrowUpActivity must show the five values, the progress bar and the JavaScript it loads into its
 * WebView, and MyGrowUpActivity must show its line chart and date labels. MedalActivity must show
 * the right icon for each sampled medal. One test cuts each seeded series down to three entries
 * before the screen opens, so the date labels for a short history can be checked.
 */
package com.cysania.iq.cliwer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.GrowUpActivity;
import com.cysania.iq.cliwer.activities.MedalActivity;
import com.cysania.iq.cliwer.activities.MyGrowUpActivity;
import com.cysania.standin.SiteServer;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

/** Growth: the five abilities with the radar page and with the line chart; the medals. */
public class GrowthTest extends MeBase {

    /**
     * Returns the last element of series uar_typeN in user 1's ability record; the screens are
     * expected to show this as the current value.
     */
    private static String last(int type) {
        JSONArray v = SiteServer.find("abilities", "user_id", "1").getJSONArray("uar_type" + type);
        return v.getString(v.size() - 1);
    }

    @Test
    public void growUpShowsTheAbilitiesAndTheRadar() throws Exception {
        login("alice@example.com", "alice123");
        GrowUpActivity g = start(GrowUpActivity.class, intent(GrowUpActivity.class, "user_id", "1"));
        waitText(g, R.id.tv_pb1_value, last(1));
        assertEquals(last(5), text(g, R.id.tv_pb5_value));
        // The pb_zs bar is expected to follow series 3, so that value is parsed to an int to
        // compare with getProgress.
        assertEquals(Integer.parseInt(last(3)), ((ProgressBar) g.findViewById(R.id.pb_zs)).getProgress());
        // getLastLoadedUrl gives the javascript: URL the activity fed to the WebView; only its
        // prefix, up to the first ability name str_1118, is checked.
        String js = shadowOf((WebView) g.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:setContentInfo('[{\"name\":\"" + g.getString(R.string.str_1118)));
        // Without a growth record the abilities are zero.
        waitText(start(GrowUpActivity.class, intent(GrowUpActivity.class, "user_id", "3")), R.id.tv_pb5_value, "0");
    }

    @Test
    public void myGrowUpDrawsTheLineChart() throws Exception {
        login("alice@example.com", "alice123");
        MyGrowUpActivity m = start(MyGrowUpActivity.class, intent(MyGrowUpActivity.class, "user_id", "1"));
        waitText(m, R.id.tv_pb1_value, last(1));
        assertEquals(last(3), text(m, R.id.tv_pb2_value));
        // The chart must hold six data sets of 24 points each, and the last point of set 1 (index
        // 23) must equal the newest value of series 2.
        List<LineDataSet> sets = ((LineChart) m.findViewById(R.id.lChart)).getData().getDataSets();
        assertEquals(6, sets.size());
        assertEquals(24, sets.get(0).getYVals().size());
        assertEquals(Float.parseFloat(last(2)), sets.get(1).getYVals().get(23).getVal(), 0);
        // With the full seeded series, the first and fifth date labels must read 04/09 and 05/02.
        assertEquals("04/09", text(m, R.id.tv_date1));
        assertEquals("05/02", text(m, R.id.tv_date5));
    }

    @Test
    public void myGrowUpWithAFewDaysOfRecord() throws Exception {
        // The seeded record is changed in place before login, so the activity reads the shortened
        // series; subList(0, 3) keeps the first three entries of each of the five types.
        JSONObject a = SiteServer.find("abilities", "user_id", "1");
        for (int t = 1; t <= 5; t++) {
            a.put("uar_type" + t, new JSONArray(a.getJSONArray("uar_type" + t).subList(0, 3)));
        }
        login("alice@example.com", "alice123");
        MyGrowUpActivity m = start(MyGrowUpActivity.class, intent(MyGrowUpActivity.class, "user_id", "1"));
        // With only three entries, tv_date2 and tv_date5 must both show 04/11.
        waitText(m, R.id.tv_date5, "04/11");
        assertEquals("04/11", text(m, R.id.tv_date2));
    }

    @Test
    public void medalsEarnedAreColoured() throws Exception {
        login("alice@example.com", "alice123");
        final MedalActivity md = start(MedalActivity.class, intent(MedalActivity.class));
        // The hidden loading view is taken as the sign that the medal list has been filled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return md.findViewById(R.id.progress_view).getVisibility() == View.GONE;
            }
        }, 10000);
        ListView list = (ListView) md.findViewById(R.id.lv_medal);
        // Twelve medals are expected. Rows 0, 1 and 9 are paired by index with the icon each
        // should show; row 1 expects the _none variant.
        assertEquals(12, list.getAdapter().getCount());
        int[] icons = {R.drawable.icon_medal_qiandao, R.drawable.icon_medal_fanxing_none, R.drawable.icon_medal_zhili};
        int[] rows = {0, 1, 9};
        for (int i = 0; i < rows.length; i++) {
            // getView is called with no convertView, so the row is built directly and does not
            // depend on the ListView's layout.
            View row = list.getAdapter().getView(rows[i], null, list);
            ImageView icon = (ImageView) row.findViewById(R.id.iv_medal);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(md.getString(R.string.str_2204), text(list.getAdapter().getView(0, null, list), R.id.tv_name));
    }
}
