/*
 * Shows a user's growth data as five labelled progress bars and a radar chart drawn by a local
 * HTML page inside a WebView. initView inflates the layout, reads user_id from the Intent and
 * loads the chart page. initData then requests that user's profile, so user_id has to be set
 * first. On success the response is parsed into a SpecificUserInfo, and bindData fills the text
 * values and bars. bindData then turns the per-date ability arrays into chart JSON through
 * initPowerValue and hands it to the page's setContentInfo script. init must run before that,
 * because initPowerValue reads the static abilityText names that init assigns.
 */
package com.cysania.iq.cliwer.activities;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.RecentGrowUpValue;
import com.cysania.iq.cliwer.domain.SpecificUserInfo;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

// 成长力数据
public class GrowUpActivity extends BaseActivity {
    public static final String TYPE = "type";
    private String data;
    private String data_labels;

    /**
     * Bars and value labels for the five abilities, in order type1 to type5: bindData fills bar n
     * from ua_typeN_deal and label n from ua_typeN.
     */
    private ProgressBar pbJs, pbXx, pbZs, pbSw, pbGc;
    private TextView tvPb1Value, tvPb2Value, tvPb3Value, tvPb4Value, tvPb5Value;

    /**
     * Replaced on each successful profile response and read by bindData.
     */
    protected SpecificUserInfo mSpecificUserInfo;
    private RecentGrowUpValue mRecentGrowUpValue;
    private WebView mWebView;
    private String user_id;

    private void getDataFromServer() {
        // Requests the profile for user_id; on failure the server's message is only toasted,
        // leaving the bars and chart unfilled.
        AllRequestUtils.showprofile(user_id, new OnSuccess() {

            @Override
            public void result(JSONObject object, String responseData) {
                L.v(responseData);
                // Maps the raw response text into the typed model, not the already parsed object
                // passed alongside it.
                mSpecificUserInfo = JSONObject.parseObject(responseData, SpecificUserInfo.class);
                L.v("++++++mSpecificUserInfo++++---" + mSpecificUserInfo.toString());
                bindData();
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }

    protected void bindData() {
        tvPb1Value.setText(mSpecificUserInfo.getUa_type1());
        tvPb2Value.setText(mSpecificUserInfo.getUa_type2());
        tvPb3Value.setText(mSpecificUserInfo.getUa_type3());
        tvPb4Value.setText(mSpecificUserInfo.getUa_type4());
        tvPb5Value.setText(mSpecificUserInfo.getUa_type5());
        // The _deal values are strings parsed with Integer.valueOf; a non-numeric value throws
        // NumberFormatException here and stops the rest of the binding.
        pbJs.setProgress(Integer.valueOf(mSpecificUserInfo.getUa_type1_deal()));
        pbXx.setProgress(Integer.valueOf(mSpecificUserInfo.getUa_type2_deal()));
        pbZs.setProgress(Integer.valueOf(mSpecificUserInfo.getUa_type3_deal()));
        pbSw.setProgress(Integer.valueOf(mSpecificUserInfo.getUa_type4_deal()));
        pbGc.setProgress(Integer.valueOf(mSpecificUserInfo.getUa_type5_deal()));

        List<String> abilityDate = mSpecificUserInfo.getAbilityDate();
        String abliltyJson = mSpecificUserInfo.getAbliltyJson();

        L.v("abliltyJson:" + abliltyJson);

        // The number of date labels sets the chart length: initPowerValue reads that many entries
        // from each ability array, skipping index 0.
        arrays = abilityDate.toArray();

        // abliltyJson holds one array per ability under the keys uar_type1 to uar_type5. Each
        // array is kept as a raw Object and parsed again with org.json in initPowerValue.
        JSONObject object = JSONObject.parseObject(abliltyJson);
        uar_type1 = object.get("uar_type1");
        uar_type2 = object.get("uar_type2");
        uar_type3 = object.get("uar_type3");
        uar_type4 = object.get("uar_type4");
        uar_type5 = object.get("uar_type5");

        initPowerValue();

        // The chart JSON is placed inside single quotes in a javascript: URL, so loadUrl runs
        // setContentInfo inside the loaded page; this relies on JavaScript being enabled in
        // initViews. If initPowerValue returns "" or null, the script receives '' or 'null'.
        String url = "javascript:setContentInfo('" + initPowerValue() + "')";
        L.v("++++++++++url++++++++++++++" + url);
        mWebView.loadUrl(url);
    }

    /**
     * Indexed by ability 0 to 4, in the same order as abilityText and the uar_type arrays.
     */
    public static String[] abilityColorRGB = {"#0989c9", "#FFDE66", "#F49B89", "#ED84D8", "#88D08E"};

    /**
     * Static and assigned in init, so it is shared across instances and must be set before
     * initPowerValue runs.
     */
    public static String[] abilityText;

    private Object uar_type1;
    private Object uar_type2;
    private Object uar_type3;
    private Object uar_type4;
    private Object uar_type5;

    private Object[] arrays;

    // 构建雷达图的数据 JSON
    private String initPowerValue() {

        // Builds a JSON array with one object per ability. Each object takes its name from
        // abilityText, its value from that ability's uar array, its color from abilityColorRGB and
        // a fixed line_width of 6.
        String[] labelsArr = new String[arrays.length];
        String[] labels = new String[arrays.length];
        JSONArray jsonArray = null, arruar_type1 = null, arruar_type2 = null, arruar_type3 = null, arruar_type4 = null,
                arruar_type5 = null;
        try {
            arruar_type1 = new JSONArray(uar_type1.toString());
            arruar_type2 = new JSONArray(uar_type2.toString());
            arruar_type3 = new JSONArray(uar_type3.toString());
            arruar_type4 = new JSONArray(uar_type4.toString());
            arruar_type5 = new JSONArray(uar_type5.toString());
            L.v("arruar_type1++++++" + arruar_type1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the first ability array could not be parsed, returns an empty string, so the page
        // gets no chart data.
        if (arruar_type1 == null) {
            return "";
        }

        // length equals the number of date labels taken from abilityDate.
        int length = labels.length;
        for (int i = 0; i < arrays.length; i++) {
            labelsArr[i] = (String) arrays[i];
        }
        // The size of this list, five, sets how many ability objects the loop below builds, one
        // for each name in abilityText and each color in abilityColorRGB.
        List<Integer> value = new ArrayList<Integer>();
        value.add(23);
        value.add(13);
        value.add(43);
        value.add(27);
        value.add(47);
        L.v(value.toString());
        try {
            JSONArray array = new JSONArray();
            org.json.JSONObject object = null;
            for (int i = 0; i < value.size(); i++) {
                object = new org.json.JSONObject();
                object.put("name", abilityText[i]);
                JSONArray array2 = new JSONArray();
                switch (i) {
                    case 0:
                        // Copies entries 1 to length-1 into positions 0 onward, so index 0 of each
                        // ability array is left out. For example, with four date labels and
                        // uar_type1 = ["5","10","20","30"], the value becomes [10,20,30]. An array
                        // shorter than length makes getString throw JSONException, and the method
                        // returns null.
                        for (int j = 1; j < length; j++) {
                            array2.put(j - 1, Integer.parseInt(arruar_type1.getString(j)));
                            L.v("+++++++Integer.parseInt(arruar_type1.getString(j))+++=++" + Integer
                                    .parseInt(arruar_type1.getString(j)));
                        }
                        break;
                    case 1:
                        for (int j = 1; j < length; j++) {
                            array2.put(j - 1, Integer.parseInt(arruar_type2.getString(j)));
                            L.v("+++++++Integer.parseInt(arruar_type2.getString(j))+++=++" + Integer
                                    .parseInt(arruar_type1.getString(j)));
                        }
                        break;
                    case 2:
                        for (int j = 1; j < length; j++) {
                            array2.put(j - 1, Integer.parseInt(arruar_type3.getString(j)));
                            L.v("+++++++Integer.parseInt(arruar_type3.getString(j))+++=++" + Integer
                                    .parseInt(arruar_type1.getString(j)));
                        }
                        break;
                    case 3:
                        for (int j = 1; j < length; j++) {
                            array2.put(j - 1, Integer.parseInt(arruar_type4.getString(j)));
                            L.v("+++++++Integer.parseInt(arruar_type4.getString(j))+++=++" + Integer
                                    .parseInt(arruar_type1.getString(j)));
                        }
                        break;
                    case 4:
                        for (int j = 1; j < length; j++) {
                            array2.put(j - 1, Integer.parseInt(arruar_type5.getString(j)));
                            L.v("+++++++Integer.parseInt(arruar_type5.getString(j))+++=++" + Integer
                                    .parseInt(arruar_type1.getString(j)));
                        }
                        break;
                    default:
                        break;
                }
                object.put("value", array2);
                object.put("color", abilityColorRGB[i]);
                object.put("line_width", 6);
                array.put(object);
            }
            L.v("--" + array.toString());
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initViews() {
        user_id = getIntent().getStringExtra("user_id");
        // 初始化网页webview
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setBackgroundColor(UIUtils.getColor(R.color.app_title));
        // bindData feeds the chart through a javascript: URL, which only runs with JavaScript
        // enabled.
        mWebView.getSettings().setJavaScriptEnabled(true);
        //UI支持
        mWebView.getSettings().setUseWideViewPort(true);
        //允许支持缩放
        mWebView.getSettings().setSupportZoom(true);
        //不显示缩放工具
        mWebView.getSettings().setBuiltInZoomControls(false);
        //自适应大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.requestFocus();

        mWebView.setWebViewClient(new WebViewClientDemo());
        // This page receives its chart data later, through the setContentInfo call that bindData
        // builds.
        mWebView.loadUrl("file:///android_asset/grow_up_data.html");
        //拦截所有触摸事件，webView不响应触摸
        //在webView上设置一个触摸监听器
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the event means the zoom support enabled above has no effect on touch.
                return true;
            }
        });

        pbJs = (ProgressBar) findViewById(R.id.pb_js);
        pbXx = (ProgressBar) findViewById(R.id.pb_xx);
        pbZs = (ProgressBar) findViewById(R.id.pb_zs);
        pbSw = (ProgressBar) findViewById(R.id.pb_sw);
        pbGc = (ProgressBar) findViewById(R.id.pb_gc);
        tvPb1Value = (TextView) findViewById(R.id.tv_pb1_value);
        tvPb2Value = (TextView) findViewById(R.id.tv_pb2_value);
        tvPb3Value = (TextView) findViewById(R.id.tv_pb3_value);
        tvPb4Value = (TextView) findViewById(R.id.tv_pb4_value);
        tvPb5Value = (TextView) findViewById(R.id.tv_pb5_value);
    }

    /**
     * Keeps link navigation inside this WebView by loading the URL itself and returning true. flag
     * makes onPageFinished log the URL only for the first page that finishes.
     */
    private class WebViewClientDemo extends WebViewClient {
        private boolean flag = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在APP内部跳转页面
            L.v("url:" + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            L.v("****");
            if (flag) {
                L.v("----" + url);
                flag = false;
            }
        }
    }


    @Override
    public void init() {
        // Loads the five localized ability names. Their order has to match the uar_type1 to
        // uar_type5 arrays and abilityColorRGB, since initPowerValue uses one index i for all
        // three.
        abilityText = new String[]{getString(R.string.str_1118), getString(R.string.str_1119), getString(R.string
                .str_1120), getString(R.string.str_1121), getString(R.string.str_1122)};
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_grow_up);
        InitTitleViews.initTitle(this, getString(R.string.str_1117));
        initViews();
    }

    @Override
    public void initData() {
        // Runs the request after initView has set user_id and found the views that bindData writes
        // to.
        getDataFromServer();
    }

}
