/*
 * Shows the outcome of a finished quiz: its score, rank band, optional finish time, a pie chart of
 * how all users' scores are spread across bands, and four recommended quizzes. It also offers
 * sharing, retaking the quiz and paid access to the answers. init reads the intent extras and
 * builds the request URLs. initView wires up the views and the chart. initData turns the saved
 * answer cookies into a Cookie header and posts it on a background thread. A "success" reply is
 * handed to bindData on the UI thread. bindData fills the views and calls setData, which builds
 * the chart and also adds up the share of users the score beats into the percent field.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.LoginUserInfo;
import com.cysania.iq.cliwer.domain.QuizRankBean;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.DrawalbeSelectorUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EntityUtils;

public class QuizResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "isTimeCount" extra; when true, bindData shows the server's finish_time,
     * otherwise the time view is hidden.
     */
    private boolean isTimeCount;
    private String q_id;
    private String title;
    private String url;
    private TextView tvScore;
    private String type;
    private Button btShare;
    private String show_answer;
    /**
     * Saved answer cookies, each stored as "name##value"; initData splits every entry on "##" into
     * a cookie for the shared HTTP client.
     */
    private ArrayList<String> cookieAnsList;
    private RelativeLayout rlQuizAgain;
    private RelativeLayout rlLookAns;
    private RelativeLayout rlMoreQuiz;
    private TextView tvTime;
    private String q_pic;
    private String qq_type;
    private TextView tvRank;

    private String allQuizNum;
    private LinearLayout llBottom;
    /**
     * Filled by bindData from the reply's quiz_rank array; setData reads it afterwards to size the
     * chart and compute percent.
     */
    private ArrayList<QuizRankBean> quizRankList;
    String shareTitle = "33IQ";

    String shareContent = "人思考时，大脑释放的能量可以点亮一盏灯。赶紧来33IQ和我一起挑战烧脑智力题吧！";

    /**
     * Point cost returned by the look-answers check, kept so payScoreForSeeAns can deduct the same
     * amount locally after a successful payment.
     */
    String needPay;
    private ImageView ivTestItem1, ivTestItem2, ivTestItem3, ivTestItem4;

    private TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4;
    private TextView tvPercentUser;

    /**
     * Recommended quizzes from the reply; bindData and gotoRecommentQuiz index it from 0 to 3, so
     * it must hold at least four entries.
     */
    private JSONArray recommendQuiz;
    private CircularProgressView progressview;

    private ScrollView svContent;

    private PieChart mChart;
    private Typeface tf;
    private String main_tag;
    /**
     * Running sum, in percent units, of the users the score beats; setData adds to it and bindData
     * and share round it for display.
     */
    private Double percent = 0d;


    /**
     * Compared with "true" in onClick: when it matches, "more quizzes" opens MyTestActivity
     * instead of clearing the cookies and finishing.
     */
    private String isComeFromFollow = "false";

    /**
     * Built when the object is created, using the user id current at that moment; init then
     * replaces the "[q_id]" placeholder with the real quiz id.
     */
    String shareTargetUrl = GlobalConstants.SERVER_URL + "/quiz/question/[q_id].html?rruID="
            + GlobalConstants.mCurrentUserId + "&source=ard";

    /**
     * Collects the intent extras that the other methods depend on; initView and the URLs below
     * need q_id, so q_id must be present in the intent.
     */
    @Override
    public void init() {
        isTimeCount = getIntent().getBooleanExtra("isTimeCount", false); // 是否是计时测试
        q_id = getIntent().getStringExtra("q_id");
        q_pic = getIntent().getStringExtra("q_pic");
        isComeFromFollow = getIntent().getStringExtra("isComeFromFollow");
        qq_type = getIntent().getStringExtra("qq_type");
        title = getIntent().getStringExtra("title");
        allQuizNum = getIntent().getStringExtra("allQuizNum");
        // The quiz id replaces "[ID]" in the result URL template; initData later posts to this
        // URL.
        url = GlobalConstants.GET_QUIZ_RESULT_URL.replace("[ID]", q_id);
        cookieAnsList = SharedPreUtils.getArray("cookieAnsList");
        quizRankList = new ArrayList<QuizRankBean>();
        main_tag = getIntent().getStringExtra("main_tag");
        type = getIntent().getStringExtra("type");
        shareTargetUrl = shareTargetUrl.replace("[q_id]", q_id);
        initSocialSDK();
    }

    @Override
    public void initView() {
        // Binds every view and sets up the chart. The content stays hidden and the spinner keeps
        // turning until bindData receives a successful reply.
        setContentView(R.layout.activity_quiz_result);
        InitTitleViews.initTitle(this, title);
        Typeface anotherFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvRank = (TextView) findViewById(R.id.tv_rank);
        tvPercentUser = (TextView) findViewById(R.id.tv_percent_user);
        btShare = (Button) findViewById(R.id.bt_share);
        progressview = (CircularProgressView) findViewById(R.id.progress_view1);
        progressview.setColor(UIUtils.getColor(R.color.app_title));
        rlQuizAgain = (RelativeLayout) findViewById(R.id.rl_quiz_again);
        rlLookAns = (RelativeLayout) findViewById(R.id.rl_look_ans);
        rlMoreQuiz = (RelativeLayout) findViewById(R.id.rl_more_quiz);
        svContent = (ScrollView) findViewById(R.id.sv_content);
        // Kept INVISIBLE rather than GONE so the layout keeps its size; bindData makes it visible
        // once data arrives.
        svContent.setVisibility(View.INVISIBLE);
        tvScore.setTypeface(anotherFace);

        mChart = (PieChart) findViewById(R.id.chart1);
        // With percent values on, the chart turns each band's user count into its share of the
        // total, so raw counts can be passed as slice values.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        mChart.setCenterText("测试结果分布(分数)");
        // Night mode swaps the chart's center text colour and the timer icon for dark variants;
        // the day look comes from the layout.
        if (SharedPreUtils.getNightMode()) {
            mChart.setCenterTextColor(Color.parseColor("#666666"));
            tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_test_time_dark, 0, 0, 0);
        }
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        if (SharedPreUtils.getNightMode()) {
            l.setTextColor(Color.parseColor("#666666"));
        }
        btShare.setOnClickListener(this);
        rlQuizAgain.setOnClickListener(this);
        rlLookAns.setOnClickListener(this);
        rlMoreQuiz.setOnClickListener(this);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        if (SharedPreUtils.getNightMode()) {
            llBottom.setBackgroundColor(UIUtils.getColor(R.color.app_title_night));
            // View.setBackground only exists from API 16, so older devices fall back to
            // setBackgroundDrawable with the same selector.
            if (Build.VERSION.SDK_INT < 16) {
                btShare.setBackgroundDrawable(DrawalbeSelectorUtils.getDrawalbeSelector(R.drawable.bg_sign_blue_press, R.drawable.bg_classify_select));
            } else {
                btShare.setBackground(DrawalbeSelectorUtils.getDrawalbeSelector(R.drawable.bg_sign_blue_press, R.drawable.bg_classify_select));
            }
        } else {
            llBottom.setBackgroundColor(UIUtils.getColor(R.color.white));
        }
        //推荐Quiz

        ivTestItem1 = (ImageView) findViewById(R.id.iv_test_item1);
        ivTestItem2 = (ImageView) findViewById(R.id.iv_test_item2);
        ivTestItem3 = (ImageView) findViewById(R.id.iv_test_item3);
        ivTestItem4 = (ImageView) findViewById(R.id.iv_test_item4);

        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        tvTitle3 = (TextView) findViewById(R.id.tv_title3);
        tvTitle4 = (TextView) findViewById(R.id.tv_title4);

        findViewById(R.id.rl_item_1).setOnClickListener(this);
        findViewById(R.id.rl_item_2).setOnClickListener(this);
        findViewById(R.id.rl_item_3).setOnClickListener(this);
        findViewById(R.id.rl_item_4).setOnClickListener(this);
        // The current date's three dash-separated parts are joined and then followed by the
        // trimmed quiz id, and the result is parsed as a long. This only works when q_id is
        // numeric. That value is compared with the stored "QuizShowAd" entry for this quiz and
        // user, whose default is "0".
        String time = TimeUtils.getDataForString(new Date());
        String[] split = time.split("-");
        String time1 = split[0] + split[1] + split[2];
        boolean showAd = true;
        if (Long.parseLong(SharedPreUtils.getString("QuizShowAd" + q_id.trim() + GlobalConstants.mCurrentUserId, "0")) >= Long.parseLong(time1 + q_id.trim())) {
            showAd = false;
        }
        L.v("----showAd-----" + showAd);
    }

    @Override
    public void initData() {
        // Copies the saved answers into the shared client's cookie store, then serialises every
        // cookie in that store as "name=value;" for a Cookie header. The request itself runs on a
        // new thread because it blocks.
        DefaultHttpClient httpClient = (DefaultHttpClient) XUtilsHelper.getHttpUtils().getHttpClient();
        CookieStore cookieStore = httpClient.getCookieStore();
        // When no array was saved, the loop is skipped, but the cookies already in the shared
        // store are still sent.
        if (cookieAnsList != null) {
            for (int i = 0; i < cookieAnsList.size(); i++) {
                String string = cookieAnsList.get(i);
                String[] split2 = string.split("##");
                Cookie cookie = new BasicClientCookie(split2[0], split2[1]);
                cookieStore.addCookie(cookie);
            }
            XUtilsHelper.getHttpUtils().configCookieStore(cookieStore);
        }

        //获取Cookie
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        StringBuffer sb = new StringBuffer();
        for (Cookie cookie : cookies) {
            L.v("---提交的cs----" + cookie.getName());
            //再次封装cookie
            sb.append(cookie.getName() + "=" + cookie.getValue() + ";");

        }
        // Any exception, including a non-JSON reply, ends in showLoadError. A non-200 status or a
        // status other than "success" produces no dialog at all.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getDataUseOther(url, sb.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        }).start();


    }

    /**
     * Posted to the UI thread because the caller is the background request thread. Choosing reload
     * shows the spinner again and repeats the whole initData flow.
     */
    private void showLoadError() {
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressview.setVisibility(View.GONE);
                // The spinner is hidden first, but no dialog is opened once the activity is
                // finishing, because a dialog needs a live window.
                if (isFinishing()) {
                    return;
                }
                DialogManager.reLoad(QuizResultActivity.this, new ReLoad() {
                    @Override
                    public void doAgain() {
                        progressview.setVisibility(View.VISIBLE);
                        initData();
                    }
                }, null);
            }
        }, 0L);
    }

    /**
     * 使用HttpPost提交cookie
     *
     * @param urls
     * @param cookie
     * @throws Exception
     * @throws IOException
     */
    private void getDataUseOther(String urls, String cookie) throws Exception, IOException {
        // Posts to the result URL with a fresh DefaultHttpClient rather than the shared one, so
        // the cookies reach the server only through the header built here.
        HttpPost post = new HttpPost(urls);
        //设置cookie
        post.addHeader("Cookie", cookie);
        L.v("使用httpGet cookie-----");

        DefaultHttpClient client = new DefaultHttpClient();

        try {
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                final String result = EntityUtils.toString(response.getEntity());
                L.v("使用httpPost的返回结果-----" + result);
                final JSONObject object = JSONObject.parseObject(result);
                String status = object.getString("status");
                // Only a JSON status of exactly "success" reaches bindData; any other status
                // returns quietly.
                if (TextUtils.equals(status, "success")) {
                    UIUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindData(object);
                        }
                    }, 0L);
                }
            }
        } finally {
            // The connection manager is shut down whether the call succeeds or throws, which
            // releases the one-off client's connections.
            client.getConnectionManager().shutdown();
        }
    }

    protected void bindData(JSONObject object) {
        // Reached only on a "success" reply, so the spinner stays visible while a non-200 or
        // rejected reply is received.
        progressview.setVisibility(View.GONE);
        // The answer button is shown only when show_answer is the string "true"; the value is also
        // forwarded to SeeQuizAnsActivity.
        show_answer = object.getString("show_answer");
        JSONObject jsonObjectQuiz = object.getJSONObject("quiz");
        if (jsonObjectQuiz != null) {
            q_pic = jsonObjectQuiz.getString("q_pic");
        }
        if (TextUtils.equals(show_answer, "true")) {
            rlLookAns.setVisibility(View.VISIBLE);
        } else {
            rlLookAns.setVisibility(View.GONE);
        }
        svContent.setVisibility(View.VISIBLE);
        // The score stays a string; the rank check and setData parse it with Integer.valueOf, so
        // it must be an integer.
        String score = object.getString("point");
        tvScore.setText(score);
        if (isTimeCount) {
            tvTime.setText(object.getString("finish_time"));
        } else {
            tvTime.setVisibility(View.GONE);
        }
        // Each band is parsed into a QuizRankBean. The rank text comes from the band whose
        // inclusive min..max range holds the score, and if bands overlap the last match wins.
        JSONArray rankArray = object.getJSONArray("quiz_rank");
        int size = rankArray.size();
        L.v("+rankArray.size+" + size);
        for (int i = 0; i < size; i++) {
            QuizRankBean quizRankBean = JSONObject.parseObject(rankArray.getString(i), QuizRankBean.class);
            quizRankList.add(quizRankBean);

            String qr_max_point = quizRankBean.getQr_max_point();
            if (Integer.valueOf(quizRankBean.getQr_min_point()) <= Integer.valueOf(score)
                    && Integer.valueOf(score) <= Integer.valueOf(qr_max_point)) {
                tvRank.setText(quizRankBean.getQr_rank());
            }
        }
        // Must run after the loop above, because setData reads quizRankList and the chart and
        // percent depend on every band.
        setData(score);

        recommendQuiz = object.getJSONArray("recommendQuiz");

        BitmapHelper.getBitmapUtilsDefault().display(ivTestItem1, URLUtils.getQuizPortraitUrl(recommendQuiz.getJSONObject(0).getString("q_pic")));
        BitmapHelper.getBitmapUtilsDefault().display(ivTestItem2, URLUtils.getQuizPortraitUrl(recommendQuiz.getJSONObject(1).getString("q_pic")));
        BitmapHelper.getBitmapUtilsDefault().display(ivTestItem3, URLUtils.getQuizPortraitUrl(recommendQuiz.getJSONObject(2).getString("q_pic")));
        BitmapHelper.getBitmapUtilsDefault().display(ivTestItem4, URLUtils.getQuizPortraitUrl(recommendQuiz.getJSONObject(3).getString("q_pic")));

        tvTitle1.setText(recommendQuiz.getJSONObject(0).getString("q_title"));
        tvTitle2.setText(recommendQuiz.getJSONObject(1).getString("q_title"));
        tvTitle3.setText(recommendQuiz.getJSONObject(2).getString("q_title"));
        tvTitle4.setText(recommendQuiz.getJSONObject(3).getString("q_title"));

        L.v("-----percent----" + percent);
        DecimalFormat df = new DecimalFormat(".00");
        String format = df.format(percent * 100);
        // The displayed figure is percent rounded to a whole number. For example, 25.3 becomes
        // "25".
        format = Math.round(percent * 1) + "";
        // Both ends are clamped: 100 is shown as 99 and 0 is shown as 1, so the sentence never
        // claims all users or none.
        if ("100".equals(format) || "100.0".equals(format) || "100.00".equals(format)) {
            format = "99";
        }
        if ("0".equals(format) || "0.0".equals(format) || "0.00".equals(format)) {
            format = "1";
        }

        Spanned fromHtml = Html.fromHtml(getString(R.string.str_1351) + "<font color=" + '"' + "#ff9d17" + '"' + "> " + format + "% </font>" + getString(R.string.str_1352));
        tvPercentUser.setText(fromHtml);
        // The percentage sentence is shown only for quizzes whose type is "zhishang"; other types
        // hide it.
        if (TextUtils.equals("zhishang", type)) {
            tvPercentUser.setVisibility(View.VISIBLE);
        } else {
            tvPercentUser.setVisibility(View.GONE);
        }
        // The reply's quiz_ans_point is saved in shared preferences under the same key.
        SharedPreUtils.putString("quiz_ans_point", object.getString("quiz_ans_point"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_share:
                share();
                break;
            case R.id.rl_quiz_again:
                //清空Cookie
                clearQuizCookiAndArray(true);
                // Starts the same quiz again with its id, title, main tag and timer flag. This
                // activity stays open.
                Intent intent = new Intent(this, AnswerQuizActivity.class);
                intent.putExtra("q_id", q_id);
                intent.putExtra("title", title);
                intent.putExtra("main_tag", main_tag);
                intent.putExtra("isTimeCount", isTimeCount);
                startActivity(intent);
                break;
            case R.id.rl_look_ans:
                // 查看答案
                if (isVisitor())
                    return;

                // Disabled until lookAns gets a success or error reply, so repeated taps do not
                // send duplicate checks.
                rlLookAns.setEnabled(false);
                //清空Cookie
                clearQuizCookiAndArray(false);
                lookAns();
                break;
            case R.id.rl_more_quiz:
                // isComeFromFollow may be null when the extra is missing; TextUtils.equals handles
                // that, and null falls into the else branch.
                if (TextUtils.equals(isComeFromFollow, "true")) {
                    ActivityManager.StartActivity(QuizResultActivity.this, MyTestActivity.class, true);
                } else {
                    clearQuizCookiAndArray(true);
                    finish();
                }
                break;

            case R.id.rl_item_1:
                gotoRecommentQuiz(0);
                break;
            case R.id.rl_item_2:
                gotoRecommentQuiz(1);
                break;
            case R.id.rl_item_3:
                gotoRecommentQuiz(2);
                break;
            case R.id.rl_item_4:
                gotoRecommentQuiz(3);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until bindData has set recommendQuiz. The chosen entry's id, title and picture
     * go to AnswerQuizActivity after the current quiz's cookies and answers are cleared.
     */
    private void gotoRecommentQuiz(int position) {
        if (recommendQuiz != null) {
            String q_id = recommendQuiz.getJSONObject(position).getString("q_id");
            String title = recommendQuiz.getJSONObject(position).getString("q_title");
            String q_pic = recommendQuiz.getJSONObject(position).getString("q_pic");
            //清除当前保存的Cookie问卷
            clearQuizCookiAndArray(true);
            AnswerQuizActivity.startActivity(this, title, q_id, q_pic);
        }
    }

    /**
     * Builds five share actions, one per target, and hands them to a single dialog. The texts come
     * from the current score, the rank label and percent, all of which bindData must have filled
     * first.
     */
    protected void share() {
        ShareAction shareQFriendAction = new ShareAction(this);
        ShareAction shareWeixinAction = new ShareAction(this);
        ShareAction shareSinaAction = new ShareAction(this);
        ShareAction shareQzoneAction = new ShareAction(this);
        ShareAction shareQQAction = new ShareAction(this);

        String shareText = null;
        DecimalFormat df = new DecimalFormat(".00");
        String format = df.format(percent * 100);
        format = Math.round(percent * 1) + "";
        String score = tvScore.getText().toString().trim();
        String rankText = tvRank.getText().toString().trim();
        String format1 = getString(R.string.str_1353);
        String format2 = getString(R.string.str_1354);
        String format3 = getString(R.string.str_1355);
        if (TextUtils.equals("zhishang", type)) {
            shareContent = getString(R.string.str_1356) + "《" + title + "》" + getString(R.string.str_1357) + score + getString(R.string.str_1358) + format + getString(R.string.str_1359);
            shareText = getString(R.string.str_1356) + "《" + title + "》" + getString(R.string.str_1357) + score + getString(R.string.str_1358) + format + getString(R.string.str_1360);
        } else {
            shareContent = rankText;
            shareText = getString(R.string.str_1356) + "《" + title + "》" + getString(R.string.str_1361) + getString(R.string.str_1362);
        }

        // Fits the rank text into a 140-character budget. For example, a 100-character shareText
        // leaves 40, so a 50-character rank is cut to 40 before it replaces "[xx]". At 140 or
        // more, the placeholder is left in place.
        if (140 > shareText.length()) {
            int lengForRemain = 140 - shareText.length();//获取剩余的字数
            int lengthOfStr = rankText.length();
            if (lengthOfStr > lengForRemain) {
                rankText = rankText.substring(0, lengForRemain);//截断返回的字符串
                shareText = shareText.replace("[xx]", rankText);
            } else {
                shareText = shareText.replace("[xx]", rankText);
            }
        }
        // For "zhishang" quizzes the title carries the score sentence; for other types it is the
        // rank text.
        shareTitle = shareContent;

        UMWeb shareQFriend = new UMWeb(shareTargetUrl);
        UMWeb shareWeixin = new UMWeb(shareTargetUrl);
        UMWeb shareSina = new UMWeb(shareTargetUrl);
        UMWeb shareQzone = new UMWeb(shareTargetUrl);
        UMWeb shareQQ = new UMWeb(shareTargetUrl);

        // This target gets the length-limited shareText plus the link as plain text and a bare
        // image. The other four get a web card with the quiz title, shareContent and a thumbnail.
        shareSina.setDescription(shareText);
        shareWeixin.setDescription(shareContent);
        shareQzone.setDescription(shareContent);
        shareQQ.setDescription(shareContent);
        shareSina.setTitle(" ");
        shareWeixin.setTitle(title);
        shareQzone.setTitle(title);
        shareQQ.setTitle(title);
        shareQFriend.setTitle(shareContent);
        UMImage image = new UMImage(this, URLUtils.getQuizPortraitUrl(q_pic));
        shareWeixin.setThumb(new UMImage(this, URLUtils.getQuizPortraitUrl(q_pic)));
        shareQzone.setThumb(new UMImage(this, URLUtils.getQuizPortraitUrl(q_pic)));
        shareQQ.setThumb(new UMImage(this, URLUtils.getQuizPortraitUrl(q_pic)));
        shareQFriend.setThumb(new UMImage(this, URLUtils.getQuizPortraitUrl(q_pic)));
        shareSinaAction.withMedia(image);
        shareSinaAction.withText(shareText + " " + shareTargetUrl);

        shareWeixinAction.withMedia(shareWeixin);
        shareQzoneAction.withMedia(shareQzone);
        shareQQAction.withMedia(shareQQ);
        shareQFriendAction.withMedia(shareQFriend);
        DialogManager.showShareQuestion(QuizResultActivity.this, shareSinaAction, shareWeixinAction, shareQzoneAction, shareQQAction, shareQFriendAction, "", "");
    }

    /**
     * 清除Cookie以及Array
     * @param clearArray
     */
    private void clearQuizCookiAndArray(boolean clearArray) {
        //清空Cookie
        XUtilsHelper.clearQuizCookie();
        //清空缓存的集合
        if (clearArray) {
            // The array is kept when clearArray is false, so the saved answers survive a
            // look-answers request.
            SharedPreUtils.clearArray("cookieAnsList");
        }
    }

    /**
     * 看答案前的预先处理
     */
    private void lookAns() {
        // Asks the server whether this user may see the answers. "nopay" opens a purchase dialog
        // priced with the returned score, and "success" opens the answers. "notexist", "guest" and
        // unknown statuses do nothing further.
        progressview.setVisibility(View.VISIBLE);
        String checkUrl = GlobalConstants.CHECK_SEE_QUIZ_ANS_URL;
        // The form body is encoded as GBK.
        RequestParams params = new RequestParams("GBK");
        params.addBodyParameter("q_id", q_id);
        XUtilsHelper.post(this, checkUrl, params, new SuccessResult() {
            @Override
            public void result(String result) {
                rlLookAns.setEnabled(true);
                progressview.setVisibility(View.GONE);
                L.v(result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(result);
                } catch (Exception e) {
                    return;
                }
                String status = jsonObject.getString("status");
                String score = jsonObject.getString("score");
                needPay = score;
                int type = -1;
                // A null status would throw NullPointerException here, because switch on a String
                // calls hashCode.
                switch (status) {
                    case "nopay":
                        type = 0;
                        break;
                    case "success":
                        type = 1;
                        break;
                    case "notexist":
                        type = 2;
                        break;
                    case "guest":
                        type = 3;
                        break;
                }
                switch (type) {
                    case 0:
                        //弹出购买智趣点的对话框
                        DialogManager.showBuyQuizAnsDialog(QuizResultActivity.this, score);
                        break;
                    case 1:
                        //跳转到看答案的Activity
                        gotoSeeQuizActivity();
                        break;
                }
            }
        }, new ErrorResult() {
            @Override
            public void result(String error) {
                rlLookAns.setEnabled(true);
                progressview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pays for the answers. On "success" the price saved in needPay is deducted from the local
     * score and the answer screen opens; a parse failure there is only printed. On "noscore" an
     * analytics event is sent and the buy-points dialog opens. Other statuses and network errors
     * are ignored.
     */
    public void payScoreForSeeAns() {
        String path = GlobalConstants.PAY_QUIZ_ANS_URL;
        RequestParams params = new RequestParams("GBK");
        params.addBodyParameter("q_id", q_id);
        XUtilsHelper.sendPost(path, params, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String status = jsonObject.getString("status");
                int type = -1;
                switch (status) {
                    case "success":
                        type = 0;
                        break;
                    case "noscore":
                        type = 1;
                        break;
                    case "notjoin":
                        type = 2;
                        break;
                    case "error":
                        type = 3;
                        break;
                    case "notexist":
                        type = 4;
                        break;
                    case "guest":
                        type = 5;
                }
                switch (type) {
                    case 0:// 扣除智趣点，并且跳转到看答案
                        try {
                            ScoreManager.subScore(Integer.parseInt(needPay));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        gotoSeeQuizActivity();
                        break;
                    case 1:// 智趣点不足
                        // Sends an analytics event with a fixed key/value pair and a numeric value
                        // to count users who ran out of points.
                        Map<String, String> map = new HashMap<>();
                        map.put("socreover", "cheshi");
                        MobclickAgent.onEventValue(QuizResultActivity.this, "33iq_score_over", map, 3221);
                        UIUtils.showBuyScoreDialog(QuizResultActivity.this, null, needPay);
                        break;
                }
            }
        }, new ErrorResult() {
            @Override
            public void result(String error) {

            }
        });
    }

    // 看你的答案
    private void gotoSeeQuizActivity() {
        // Passes show_answer and allQuizNum from this screen so the answer screen can use them.
        Intent intent = new Intent(this, SeeQuizAnsActivity.class);
        intent.putExtra("q_id", q_id);
        intent.putExtra("title", title);
        intent.putExtra("show_answer", show_answer);
        intent.putExtra("allQuizNum", allQuizNum);
        startActivity(intent);
    }

    /**
     * Runs two passes over quizRankList. The first sums every band's user count. The second turns
     * each count into a percentage label and adds the bands at or below the score into percent.
     * For example, with bands 0~59 (10 users), 60~79 (30) and 80~100 (60), a score of 70 adds 10
     * for the first band and about 30×0.5=15 for its own band, so percent is about 25.
     */
    private void setData(String score) {

        ArrayList<Entry> NoOfEmp = new ArrayList<Entry>();
        int size = quizRankList.size();
        float[] dataFloatArray = new float[size];
        int size1 = quizRankList.size();
        String[] stringArray = new String[size1];

        // sum is an int, so each compound addition narrows the parsed count to an int.
        int sum = 0;
        for (int m = 0; m < quizRankList.size(); m++) {
            sum += Float.parseFloat(quizRankList.get(m).getQr_user_num());
        }
        L.v("++size++" + quizRankList.size());
        for (int i = 0; i < quizRankList.size(); i++) {

            dataFloatArray[i] = Float.parseFloat(quizRankList.get(i).getQr_user_num());
            float pointNo = dataFloatArray[i];
            // This band's share of all users, in percent. It is formatted with two decimals for
            // both the label and the percent sum.
            float percentage = pointNo / sum * 100;

            DecimalFormat df1 = new DecimalFormat(".00");
            String format1 = df1.format(percentage);
            String qr_min_point = quizRankList.get(i).getQr_min_point();
            String qr_max_point = quizRankList.get(i).getQr_max_point();
            String qr_user_point_only = qr_min_point + "~" + qr_max_point + "分" + "(" + format1 + "%)";
            // A band whose min equals its max is labelled with a single point value instead of a
            // "min~max" range.
            if (qr_min_point.equals(qr_max_point)) {
                qr_user_point_only = qr_max_point + "分" + "(" + format1 + "%)";
            }

            // Every band starting at or below the score counts. Bands fully below the score add
            // their whole share, and the band holding the score adds only part of it.
            if (Integer.valueOf(qr_min_point) <= Integer.valueOf(score)) {
                double v = 0;
                // format1 comes from the default-locale DecimalFormat. It can hold a comma
                // decimal, read as a point, or "NaN" or "∞" when every user count is 0. A failed
                // parse leaves v at 0, so that band adds nothing.
                try {
                    v = Double.valueOf(format1.replace(',', '.'));
                } catch (NumberFormatException e) {
                }
                if (Integer.valueOf(score) <= Integer.valueOf(qr_max_point)) {

                    int score1 = Integer.valueOf(score);
                    int qr_user_min = Integer.valueOf(qr_min_point);
                    int qr_user_max = Integer.parseInt(qr_max_point);
                    if (qr_user_max - qr_user_min != 0) {
                        // 在所在分段内按分数位置估算超过的比例，并加入少量随机扰动
                        float user_level = score1 - qr_user_min;
                        // Adding 1 counts both ends of the band; a band from 60 to 79 spans 20
                        // points, so a score of 70 sits at 10/20 = 0.5.
                        float pointDifference = qr_user_max - qr_user_min + 1;
                        Random random = new Random();
                        // Two random draws each move the fraction by up to one point-width in
                        // opposite directions. The absolute value keeps it non-negative and the
                        // cap below keeps it at most 1.
                        float percent1 = Math.abs(user_level / pointDifference + 1 / pointDifference * random.nextFloat() - 1 / pointDifference * random.nextFloat());
                        if (1 < percent1) {
                            percent1 = 1;
                        }
                        v *= percent1;
                    }
                }
                // A band whose min equals its max skips the scaling and adds its full share.
                percent = percent + v;
            }
            stringArray[i] = qr_user_point_only;
        }

        for (int i = 0; i < size; i++) {
            NoOfEmp.add(new Entry(dataFloatArray[i], i));
        }
        ArrayList<String> XEntrys = new ArrayList<String>();
        // Labels are one more than the slices: the modulo repeats the first label at the end.
        // Three bands give labels 0, 1, 2, 0.
        for (int i = 0; i < size1 + 1; i++) {
            XEntrys.add(stringArray[i % size1]);
        }

        PieDataSet dataSet = new PieDataSet(NoOfEmp, "");
        dataSet.setSliceSpace(2f); // 饼间隙
        dataSet.setSelectionShift(5f);

        // Five preset palettes plus holo blue are joined into one list, and slices take these
        // colours in order.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }

        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        // The value text is transparent, so slice percentages are hidden and only the legend
        // labels show the band shares.
        PieData data = new PieData(XEntrys, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTypeface(tf);
        mChart.setData(data);
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * For a guest, opens the login screen in add-account mode and records this activity as the
     * return target with an empty id, then returns true so the caller stops.
     */
    private boolean isVisitor() {
        // 屏蔽游客
        L.v("+isVisitor+" + GlobalConstants.ISVISITOR);
        if (GlobalConstants.ISVISITOR) {
            Intent intent = new Intent(QuizResultActivity.this, LoginActivity.class);
            intent.putExtra("addAccount", true);
            GlobalConstants.type = "QuizResultActivity";
            GlobalConstants.id = "";
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in user whose profile is not cached triggers a fetch, and the parsed result is
        // stored globally for other screens.
        if (!GlobalConstants.ISVISITOR && GlobalConstants.mLoginUserInfo == null) {
            XUtilsHelper.get(this, GlobalConstants.GET_USERINFO_URL, new SuccessResult() {
                @Override
                public void result(String result) {
                    L.v("----获取用户个人信息:AnswerQues--------" + result);
                    GlobalConstants.mLoginUserInfo = JSONObject.parseObject(result, LoginUserInfo.class);

                }
            });
        }

        // When the main activity is not running, the shared HTTP helper is reset.
        if (!GlobalConstants.MAINACTIVITY) {
            XUtilsHelper.setmHttpUtilsNull();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen and consumes the key. When the main activity is gone
        // and the TOPICSINGROUP flag is off, the saved return target is cleared and the main
        // activity is started first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!GlobalConstants.MAINACTIVITY) {
                // 如果MainActivity已经退出，则回到主页
                if (GlobalConstants.TOPICSINGROUP) {

                } else {
                    GlobalConstants.type = null;
                    GlobalConstants.id = null;
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK's login and share flows come back through activity results, so they must
        // be forwarded for share callbacks to complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initSocialSDK() {
    }
}
