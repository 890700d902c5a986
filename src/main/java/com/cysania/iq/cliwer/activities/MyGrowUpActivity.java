/*
 * Shows a user's five ability scores as progress bars with values, and draws their history as a
 * smoothed multi-line chart with five date labels under it. initViews reads the user_id extra,
 * builds the per-user cache key and sets up the views, so it must run before initData. initData
 * binds any cached profile at once and then always asks the server. The server reply goes to
 * parseData, which rebinds and rewrites the cache only when its MD5 differs from that of the
 * cached text. bindData fills the bars and text, then, when dates exist, lets setData build the
 * chart's six datasets before it animates the chart and labels the dates.
 */
package com.cysania.iq.cliwer.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.RecentGrowUpValue;
import com.cysania.iq.cliwer.domain.SpecificUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyGrowUpActivity extends BaseActivity {
    public static final String TYPE = "type";
    /**
     * Profile id from the launching intent's user_id extra; it is sent with the server request and
     * is part of the cache key.
     */
    private String user_id;
    /**
     * MD5-based cache key built in initViews; initData and parseData both read the cache under it,
     * so it must be set before either runs.
     */
    private String sharedPrefKey;

    /**
     * Latest parsed profile, taken first from the cache and then from the server; bindData reads
     * every value from it, so it must be non-null when bindData runs.
     */
    protected SpecificUserInfo mSpecificUserInfo;
    private RecentGrowUpValue mRecentGrowUpValue;
    private ProgressBar pbJs, pbXx, pbZs, pbSw, pbGc;

    private TextView tvjs, tvxx, tvzs, tvsw, tvgc;
    private TextView tvPb1Value, tvPb2Value, tvPb3Value, tvPb4Value, tvPb5Value;

    private LineChart mChart;
    /**
     * Holds the last value of each of the five series after setData sorts them ascending, so
     * num[4] is the highest latest value, not series five's.
     */
    private float[] num = new float[5];
    private Typeface tf;
    /**
     * Public and static, so all instances share it, and each init call replaces it with five
     * labels from string resources.
     */
    public static String[] abilityText;
    /**
     * Colours are indexed by on-screen row: setData gives series 1 index 0, series 3 index 1 and
     * series 2 index 2, which matches bindData's row order, where row two shows type 3.
     */
    public static String[] abilityColorRGB = new String[]{"#0989c9", "#FFDE66", "#F49B89", "#ED84D8", "#88D08E"};

    private TextView tvDate1;
    private TextView tvDate2;
    private TextView tvDate3;
    private TextView tvDate4;
    private TextView tvDate5;


    /**
     * Raw values of the uar_type keys from the ability JSON; setData parses the toString() text of
     * each one again as an org.json array.
     */
    private Object uar_type1 = null;
    private Object uar_type2 = null;
    private Object uar_type3 = null;
    private Object uar_type4 = null;
    private Object uar_type5 = null;

    private Object[] arrays = null;

    private String data_labels = null;
    private String data = null;


    @Override
    public void init() {
        // Label texts for the five abilities, loaded from resources each time init runs.
        abilityText = new String[]{
                getString(R.string.str_1118),
                getString(R.string.str_1119),
                getString(R.string.str_1120),
                getString(R.string.str_1121),
                getString(R.string.str_1122)
        };
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_grow_up);
        InitTitleViews.initTitle(this, getString(R.string.str_522));
        // initViews reads the intent and builds sharedPrefKey, and initData needs both.
        initViews();
    }

    @Override
    public void initData() {
        // Cached JSON text under this profile's key, or null when nothing has been stored yet.
        String read = CacheUtils.getCache(this, sharedPrefKey);
        if (read != null) {
            L.v("read != null");
            L.v("cache+++" + read);
            mSpecificUserInfo = JSONObject.parseObject(read, SpecificUserInfo.class);
            // The cached profile is shown straight away, and the server request still follows so
            // that a changed profile replaces it.
            bindData();
            getDataFromServer();
        } else {
            L.v("read == null");
            // With no cache, the screen keeps its layout defaults until the server reply arrives.
            getDataFromServer();
        }
    }

    /* 从服务器获取数据 */
    private void getDataFromServer() {
        // The reply's raw text goes to parseData; the failure callback is empty, so on an error
        // the screen keeps whatever the cache supplied, if anything.
        AllRequestUtils.showprofile(user_id, new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String result) {
                parseData(result);
            }
        }, new OnFailure() {
            @Override
            public void error(int type, String msg) {

            }
        });
    }

    private void parseData(String result) {
        L.v("result:" + result);
        String hresult = Md5Utils.encode(result);//结果的MD5摘要
        String read = CacheUtils.getCache(MyGrowUpActivity.this, sharedPrefKey);
        String newread = Md5Utils.encode(read);
        L.v(hresult + "---" + newread);
        // Comparing the MD5 digests of the reply and the cached text skips parsing and redrawing
        // when the server returns exactly the text already shown from the cache.
        if (hresult.equals(newread)) {
            L.v("相同,不操作");
        } else {
            mSpecificUserInfo = JSONObject.parseObject(result, SpecificUserInfo.class);
            L.v("++++++mSpecificUserInfo++++---" + mSpecificUserInfo.toString());
            bindData();
            // The cache is written only after binding, so the next visit starts from this reply.
            CacheUtils.setCache(this, sharedPrefKey, result);
        }
    }

    /* 将数据绑定到控件上 */
    protected void bindData() {
        // Rows two and three show type 3 and type 2 in that order; the progress bars below and the
        // chart colours in setData keep the same order.
        tvPb1Value.setText(mSpecificUserInfo.getUa_type1());
        tvPb2Value.setText(mSpecificUserInfo.getUa_type3());
        tvPb3Value.setText(mSpecificUserInfo.getUa_type2());
        tvPb4Value.setText(mSpecificUserInfo.getUa_type4());
        tvPb5Value.setText(mSpecificUserInfo.getUa_type5());
        ProgressBar[] mProgressBars = new ProgressBar[]{pbJs, pbXx, pbZs, pbSw, pbGc};
        String[] uas = new String[]{
                mSpecificUserInfo.getUa_type1_deal(),
                mSpecificUserInfo.getUa_type3_deal(),
                mSpecificUserInfo.getUa_type2_deal(),
                mSpecificUserInfo.getUa_type4_deal(),
                mSpecificUserInfo.getUa_type5_deal()
        };
        // A null deal value leaves its bar empty; any other value goes through Integer.valueOf,
        // which throws NumberFormatException for text that is not a whole number.
        for (int i = 0; i < mProgressBars.length; i++) {
            if (uas[i] == null) {
                mProgressBars[i].setProgress(0);
            } else {
                mProgressBars[i].setProgress(Integer.valueOf(uas[i]));
            }
        }

        //折线比闪图相关
        List<String> abilityDate = mSpecificUserInfo.getAbilityDate();
        String abliltyJson = mSpecificUserInfo.getAbliltyJson();
        L.v("abliltyJson:" + abliltyJson);
        // Without a date list, the chart and the date labels are left untouched.
        if (abilityDate != null) {
            arrays = abilityDate.toArray();
            // abliltyJson is parsed with fastjson, and each uar_typeN entry is expected to hold
            // one series of numbers indexed by point position.
            JSONObject json = JSONObject.parseObject(abliltyJson);
            uar_type1 = json.get("uar_type1");
            uar_type2 = json.get("uar_type2");
            uar_type3 = json.get("uar_type3");
            uar_type4 = json.get("uar_type4");
            uar_type5 = json.get("uar_type5");
            // setData must run first, because the lines below read mChart.getData().
            setData();


            mChart.getLegend().setEnabled(false);
            // Animates both axes over 2000 ms each.
            mChart.animateXY(2000, 2000);
            ArrayList<LineDataSet> sets = (ArrayList<LineDataSet>) mChart.getData().getDataSets();

            for (LineDataSet set : sets) {
                set.setDrawCubic(true);
            }
            // invalidate redraws the chart with the cubic setting applied to every dataset.
            mChart.invalidate();


            TextView[] mTvDate = new TextView[]{tvDate1, tvDate2, tvDate3, tvDate4, tvDate5};
            int[] mTVDateNum = new int[5];
            if (abilityDate != null) {
                //此处把5个值预设好了
                mTVDateNum[0] = 0;
                // Picks five spread-out positions: with 30 dates the labels use indices 0, 7, 15,
                // 23 and 29, and with 5 dates they use 0, 4, 4, 4 and 4, because min keeps each
                // index inside the list.
                mTVDateNum[1] = Math.min(7, abilityDate.size() - 1);
                mTVDateNum[2] = Math.min(15, abilityDate.size() - 1);
                mTVDateNum[3] = Math.min(23, abilityDate.size() - 1);
                mTVDateNum[4] = abilityDate.size() - 1;
            } else {
                mTVDateNum[0] = 0;
                mTVDateNum[1] = 0;
                mTVDateNum[2] = 0;
                mTVDateNum[3] = 0;
                mTVDateNum[4] = 0;
            }
            for (int i = 0; i < mTvDate.length; i++) {
                // When the last index is 0 or less, meaning one date or none, every label is
                // cleared; an empty list gives indices of -1, and this check keeps get() from
                // being called with them.
                if (mTVDateNum[4] > 0) {
                    String[] split = abilityDate.get(mTVDateNum[i]).split("-");
                    // A date split on '-' into three parts a-b-c is shown as b/c; fewer than three
                    // parts would throw ArrayIndexOutOfBoundsException.
                    String text = split[1] + "/" + split[2];
                    mTvDate[i].setText(text);
                } else {
                    mTvDate[i].setText("");
                }
            }
        }
    }

    //折线比闪图数据生成
    private void setData() {
        JSONArray arruar_type1 = null;
        JSONArray arruar_type2 = null;
        JSONArray arruar_type3 = null;
        JSONArray arruar_type4 = null;
        JSONArray arruar_type5 = null;
        try {
            // Parsing stops at the first value that is not valid JSON array text, and every array
            // after it stays null.
            arruar_type1 = new JSONArray(uar_type1.toString());
            arruar_type2 = new JSONArray(uar_type2.toString());
            arruar_type3 = new JSONArray(uar_type3.toString());
            arruar_type4 = new JSONArray(uar_type4.toString());
            arruar_type5 = new JSONArray(uar_type5.toString());
            L.v("arruar_type1++++++" + arruar_type1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a parsed first series no chart data is set; the length of that series also fixes
        // how many x labels exist.
        if (arruar_type1 == null) return;
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < arruar_type1.length(); i++) {
            // X labels are simply 1 to n, so 30 points give labels "1" to "30".
            xVals.add((i + 1) + "");
        }
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        ArrayList<Entry> yVals4 = new ArrayList<Entry>();
        ArrayList<Entry> yVals5 = new ArrayList<Entry>();
        ArrayList<Entry> yVals6 = new ArrayList<Entry>();
        JSONArray[] mjsonArray = new JSONArray[]{arruar_type1, arruar_type2, arruar_type3, arruar_type4, arruar_type5};
        try {
            for (int i = 0; i < mjsonArray.length; i++) {
                // Takes the last element of each series and then sorts them; for example, latest
                // values 12, 30, 25, 8 and 35 become num = 8, 12, 25, 30, 35.
                num[i] = Float.parseFloat(mjsonArray[i].getString(mjsonArray[i].length() - 1));
            }
            Arrays.sort(num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.v("++++++num+++++" + num[0] + "++++" + num[4]);
        try {
            for (int i = 0; i < arruar_type1.length(); i++) {
                float val = Float.parseFloat(arruar_type1.getString(i));
                // Entry takes the value first and the x index second; getString followed by
                // parseFloat turns each element into a float.
                yVals1.add(new Entry(val, i));
            }
            for (int i = 0; i < arruar_type2.length(); i++) {
                float val = Float.parseFloat(arruar_type2.getString(i));
                yVals2.add(new Entry(val, i));
            }
            for (int i = 0; i < arruar_type3.length(); i++) {
                float val = Float.parseFloat(arruar_type3.getString(i));
                yVals3.add(new Entry(val, i));
            }
            for (int i = 0; i < arruar_type4.length(); i++) {
                float val = Float.parseFloat(arruar_type4.getString(i));
                yVals4.add(new Entry(val, i));
            }
            for (int i = 0; i < arruar_type5.length(); i++) {
                float val = Float.parseFloat(arruar_type5.getString(i));
                yVals5.add(new Entry(val, i));
            }
            // If even the highest latest value is under 40 (35 in the example above), a flat
            // series at 63 with the first series' length is added; the chart scales its Y axis
            // over all datasets, so the range then reaches at least 63.
            if (num[4] < 40) {
                for (int i = 0; i < arruar_type1.length(); i++) {
                    float val = 63;
                    yVals6.add(new Entry(val, i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, "rruar_type 1");
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.8f);
        set1.setCircleSize(4f);
        set1.setCircleColor(Color.parseColor(abilityColorRGB[0]));
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setColor(Color.parseColor(abilityColorRGB[0]));
        set1.setFillColor(Color.parseColor(abilityColorRGB[0]));
        set1.setFillAlpha(100);
        set1.setDrawHorizontalHighlightIndicator(false);
        // Every dataset in this method puts its fill boundary at y = -10.
        set1.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(LineDataSet dataSet, LineDataProvider dataProvider) {
                return -10;
            }
        });
        // Series two takes colour index 2, the colour of row three, where type 2 is shown.
        LineDataSet set2 = new LineDataSet(yVals2, "rruar_type 2");
        set2.setDrawCubic(true);
        set2.setCubicIntensity(0.2f);
        set2.setDrawCircles(false);
        set2.setLineWidth(1.8f);
        set2.setCircleSize(4f);
        set2.setCircleColor(Color.parseColor(abilityColorRGB[2]));
        set2.setHighLightColor(Color.rgb(244, 117, 117));
        set2.setColor(Color.parseColor(abilityColorRGB[2]));
        set2.setFillColor(Color.parseColor(abilityColorRGB[2]));
        set2.setFillAlpha(100);
        set2.setDrawHorizontalHighlightIndicator(false);
        set2.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(LineDataSet dataSet, LineDataProvider dataProvider) {
                return -10;
            }
        });
        // Series three takes colour index 1, the colour of row two, where type 3 is shown.
        LineDataSet set3 = new LineDataSet(yVals3, "rruar_type 3");
        set3.setDrawCubic(true);
        set3.setCubicIntensity(0.2f);
        set3.setDrawCircles(false);
        set3.setLineWidth(1.8f);
        set3.setCircleSize(4f);
        set3.setCircleColor(Color.parseColor(abilityColorRGB[1]));
        set3.setHighLightColor(Color.rgb(244, 117, 117));
        set3.setColor(Color.parseColor(abilityColorRGB[1]));
        set3.setFillColor(Color.parseColor(abilityColorRGB[1]));
        set3.setFillAlpha(100);
        set3.setDrawHorizontalHighlightIndicator(false);
        set3.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(LineDataSet dataSet, LineDataProvider dataProvider) {
                return -10;
            }
        });
        LineDataSet set4 = new LineDataSet(yVals4, "rruar_type 4");
        set4.setDrawCubic(true);
        set4.setCubicIntensity(0.2f);
        set4.setDrawCircles(false);
        set4.setLineWidth(1.8f);
        set4.setCircleSize(4f);
        set4.setCircleColor(Color.parseColor(abilityColorRGB[3]));
        set4.setHighLightColor(Color.rgb(244, 117, 117));
        set4.setColor(Color.parseColor(abilityColorRGB[3]));
        set4.setFillColor(Color.parseColor(abilityColorRGB[3]));
        set4.setFillAlpha(100);
        set4.setDrawHorizontalHighlightIndicator(false);
        set4.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(LineDataSet dataSet, LineDataProvider dataProvider) {
                return -10;
            }
        });
        LineDataSet set5 = new LineDataSet(yVals5, "rruar_type 5");
        set5.setDrawCubic(true);
        set5.setCubicIntensity(0.2f);
        set5.setDrawCircles(false);
        set5.setLineWidth(1.8f);
        set5.setCircleSize(4f);
        set5.setCircleColor(Color.parseColor(abilityColorRGB[4]));
        set5.setHighLightColor(Color.rgb(244, 117, 117));
        set5.setColor(Color.parseColor(abilityColorRGB[4]));
        set5.setFillColor(Color.parseColor(abilityColorRGB[4]));
        set5.setFillAlpha(100);
        set5.setDrawHorizontalHighlightIndicator(false);
        set5.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(LineDataSet dataSet, LineDataProvider dataProvider) {
                return -10;
            }
        });
        // The reference series has zero fill alpha and a night or day colour chosen from the
        // toggleViewNight preference; it holds no entries when the highest latest value is 40 or
        // more.
        LineDataSet set6 = new LineDataSet(yVals6, "empty");
        set6.setDrawCubic(true);
        set6.setCubicIntensity(0.2f);
        set6.setDrawCircles(false);
        set6.setLineWidth(1.8f);
        set6.setCircleSize(4f);
        set6.setFillAlpha(0);
        set6.setDrawHorizontalHighlightIndicator(false);
        if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
            set6.setCircleColor(getResources().getColor(R.color.common_use_gray_night));
            set6.setHighLightColor(Color.rgb(244, 117, 117));
            set6.setColor(getResources().getColor(R.color.common_use_gray_night));
            set6.setFillColor(getResources().getColor(R.color.common_use_gray_night));
        } else {
            set6.setCircleColor(getResources().getColor(R.color.app_title));
            set6.setHighLightColor(Color.rgb(244, 117, 117));
            set6.setColor(getResources().getColor(R.color.app_title));
            set6.setFillColor(getResources().getColor(R.color.app_title));
        }

        set6.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(LineDataSet dataSet, LineDataProvider dataProvider) {
                return -10;
            }
        });
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(set1);
        sets.add(set2);
        sets.add(set3);
        sets.add(set4);
        sets.add(set5);
        sets.add(set6);
        // The x label list sets the chart's x range; values are hidden, so the typeface and text
        // size only matter if value drawing is turned back on.
        LineData data = new LineData(xVals, sets);
        data.setValueTypeface(tf);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        mChart.setData(data);
    }

    private void initViews() {
        // Null when the launching intent lacks the extra; the same value feeds both the request
        // and the cache key.
        user_id = getIntent().getStringExtra("user_id");
        // The cache key is built from the user_id extra and the URL, so each profile viewed on
        // this screen has its own cache entry.
        sharedPrefKey = Md5Utils.encode(user_id, GlobalConstants.GET_SOMEBODY_INFO_URL);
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

        tvjs = (TextView) findViewById(R.id.tv_js);
        tvxx = (TextView) findViewById(R.id.tv_xx);
        tvzs = (TextView) findViewById(R.id.tv_zs);
        tvsw = (TextView) findViewById(R.id.tv_sw);
        tvgc = (TextView) findViewById(R.id.tv_gc);
        // Night mode, read from the toggleViewNight preference, changes the five label colours;
        // day mode keeps the colours from the layout.
        if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
            tvjs.setTextColor(getResources().getColor(R.color.text_black_color_30));
            tvxx.setTextColor(getResources().getColor(R.color.text_black_color_30));
            tvzs.setTextColor(getResources().getColor(R.color.text_black_color_30));
            tvsw.setTextColor(getResources().getColor(R.color.text_black_color_30));
            tvgc.setTextColor(getResources().getColor(R.color.text_black_color_30));
        }
        // initialize line chart
        mChart = (LineChart) findViewById(R.id.lChart);
        // Offsets are left, top, right and bottom; only 20 at the top is reserved, so the plot
        // spans the full width of the view.
        mChart.setViewPortOffsets(0, 20, 0, 0);
        // 000000 is an octal int literal equal to 0, which as a colour is fully transparent.
        mChart.setBackgroundColor(000000);
        mChart.setDescription("");
        // disable touch gestures
        mChart.setTouchEnabled(false);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        // createFromAsset needs this font in the app's assets; setData also applies tf to the
        // chart values.
        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        XAxis xAxis = mChart.getXAxis();
        // The X axis is hidden, and the five tvDate labels show the time positions instead.
        xAxis.setEnabled(false);
        YAxis leftAxis = mChart.getAxisLeft();  //Y轴左侧显示
        leftAxis.setTypeface(tf);
        // Six labels, not forced, so the chart may round them to even steps.
        leftAxis.setLabelCount(6, false);
        // The Y axis minimum follows the data instead of starting at zero.
        leftAxis.setStartAtZero(false);
        leftAxis.setTextColor(Color.parseColor("#ffffff"));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART); // 设置Y轴刻度值的位置
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.parseColor("#ffffff")); // 设置Y轴线的颜色

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);


        // bindData fills these date labels at the positions it picks.
        tvDate1 = (TextView) findViewById(R.id.tv_date1);
        tvDate2 = (TextView) findViewById(R.id.tv_date2);
        tvDate3 = (TextView) findViewById(R.id.tv_date3);
        tvDate4 = (TextView) findViewById(R.id.tv_date4);
        tvDate5 = (TextView) findViewById(R.id.tv_date5);
    }
}
