/*
 * Shows the user's overall test result: total score, rank percentage, five part ratings, and a
 * marker on a score bar. It also shows a pass or fail message, and the bottom button becomes a
 * re-exam action once the re-exam date has passed. initData first binds any response cached in
 * SharedPreferences under "otfresult" plus the user id, then getData requests fresh data. The
 * fresh response is saved and bound only when its MD5 differs from the cached text. bindData
 * writes into the views that initView looks up and fills the fields that the analysis, re-exam and
 * share listeners read later.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Date;

/**
 * 总比赛结果
 */
public class OTFResultActivity extends BaseActivity {
    /**
     * Built when the activity object is created, so it captures the user id GlobalConstants holds
     * at that moment. The query also carries the fixed parameter source=ard.
     */
    String shareTargetUrl = GlobalConstants.APP_INVITE_URL + "?rruID=" + GlobalConstants.mCurrentUserId + "&source=ard";
    String shareTitle;
    String shareContent;
    private TextView tvResultDesc;
    private TextView tvScore;
    private TextView tvExceed;
    private TextView tvAverageScore;
    private TextView tvTopScore;
    private TextView tvMyScore;
    private RatingBar rbMathRank;
    private RatingBar rbCreateRank;
    private RatingBar rbImageRank;
    private RatingBar rbMindRank;
    private RatingBar rbObserveRank;
    private Button btShare;

    /**
     * Set only by bindData for a failed result. It becomes true once the re-exam date is before
     * today. The bottom button's listener opens the re-exam dialog only when it is true.
     */
    private boolean canReExam = false;
    private LinearLayout llOTFDesc;
    /**
     * 平均分数
     */
    private String mAvgPoint;
    private String mMaxPoint;
    private ProgressBar pbScore;

    private CircularProgressView progressView;
    /**
     * Cached JSON text of the last result. It stays empty when no user is logged in or nothing is
     * cached. getData compares the fresh response against it.
     */
    private String info;
    /**
     * Screen width in pixels, read in initView. Both position helpers use it to turn a 0..1
     * fraction into a left margin.
     */
    private int mWidth;
    private TextView tvPassScore;
    private Button btAnalyse;
    private String mReExamTime;//重考时间

    private ImageView ivShare;//分享按钮
    private String mMyRankRate;//超过的用户百分比
    /**
     * Result status from the server. "fail" selects the failure message and the re-exam button;
     * any other value hides the button.
     */
    private String status;
    /**
     * 用户答题五个部分的评分
     */
    private String mVset1;
    private String mVset2;
    private String mVset3;
    private String mVset4;
    private String mVset5;
    private String mVScore;//我的得分
    public static void startActiviry(BaseActivity activity){
        Intent intent = new Intent(activity, OTFResultActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        shareTitle = getString(R.string.str_1216);
        shareContent = getString(R.string.str_1217);
        initSocialSDK();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_otf_result);
        InitTitleViews.initTitle(this, getString(R.string.str_1218));

        // The title bar's iv_search view is reused as the share icon: it is made visible and given
        // a share image.
        ivShare = (ImageView) findViewById(R.id.iv_search);
        ivShare.setVisibility(View.VISIBLE);

        tvResultDesc = (TextView) findView(R.id.tv_result_desc);
        tvScore = (TextView) findView(R.id.tv_score);
        tvExceed = (TextView) findView(R.id.tv_exceed);
        tvMyScore = (TextView) findView(R.id.tv_my_score);
        tvAverageScore = (TextView) findView(R.id.tv_average_score);
        tvPassScore = (TextView) findView(R.id.tv_pass_score);
        tvTopScore = (TextView) findView(R.id.tv_top_score);
        rbMathRank = (RatingBar) findView(R.id.rb_math_rank);
        rbCreateRank = (RatingBar) findView(R.id.rb_create_rank);
        rbImageRank = (RatingBar) findView(R.id.rb_image_rank);
        rbMindRank = (RatingBar) findView(R.id.rb_mind_rank);
        rbObserveRank = (RatingBar) findView(R.id.rb_observe_rank);
        btShare = (Button) findView(R.id.bt_share);
        llOTFDesc = (LinearLayout) findView(R.id.ll_otf_desc);
        pbScore = (ProgressBar) findViewById(R.id.bar);
        progressView = (CircularProgressView) findView(R.id.progress_view);
        // The loading spinner stays visible until getData's success callback hides it.
        progressView.setVisibility(View.VISIBLE);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        btAnalyse = (Button) findView(R.id.bt_analyse);
        ivShare.setImageResource(R.drawable.icon_picsave_share);
        if (SharedPreUtils.getNightMode()){
            llOTFDesc.setBackgroundResource(R.drawable.bg_btn_press);
            pbScore.setProgressDrawable(getResources().getDrawable(R.drawable.bg_otf_progress_bar_dark));
            ivShare.setImageResource(R.drawable.icon_share);
        }
        btAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the five part ratings in the order OTFAnalyseActivity expects. A field
                // that bindData has not filled yet becomes the text "null", which that screen
                // reads as 0.
                String star = mVset1+"|"+ mVset2 +"|"+mVset3+"|"+
                        ""+mVset4+"|"+mVset5;
                OTFAnalyseActivity.startActivity(OTFResultActivity.this,star);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // The primary progress is fixed at 450. bindData places the user's own position as
        // secondary progress on the same scale.
        pbScore.setProgress(450);
        // The button stays disabled until bindData handles a failed result. Each click disables it
        // again. It is re-enabled once the click handling returns, and again when the re-exam
        // request answers.
        btShare.setEnabled(false);
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btShare.setEnabled(false);
                // Only a failed result reacts to clicks. For any other status, bindData has
                // already hidden the button.
                if (TextUtils.equals("fail", status)) {

                    if (canReExam) {
                        DialogManager.commonDialog(OTFResultActivity.this,
                                getString(R.string.str_1219),
                                getString(R.string.str_1220) +
                                "<br/>" +
                                getString(R.string.str_1221), "", getString(R.string.str_1222), getString(R.string.str_1223)
                                , new ComfirmOperation() {
                                    @Override
                                    public void doSomething() {
                                        // On a "success" status this sets the global
                                        // OTFStartRefush flag, shows a toast and closes the
                                        // screen. Any other status, or a network error, only shows
                                        // a failure toast and re-enables the button.
                                        AllRequestUtils.reExamOTF(new OnSuccess() {
                                            @Override
                                            public void result (JSONObject jsonObject, String response) {
                                                btShare.setEnabled(true);
                                                // This local status comes from the re-exam response.
                                                // It shadows the result status field inside this
                                                // callback.
                                                String status = jsonObject.getString("status");
                                                if(TextUtils.equals(status,"success")){
                                                    GlobalConstants.OTFStartRefush = true;
                                                    UIUtils.showToast(getString(R.string.str_1224));
                                                    finish();
                                                }else{
                                                    UIUtils.showToast(getString(R.string.str_1225));
                                                }
                                            }
                                        }, new OnFailure() {
                                            @Override
                                            public void error (int errorCode, String errorMsg) {
                                                UIUtils.showToast(getString(R.string.str_1225));
                                                btShare.setEnabled(true);
                                            }
                                        });
                                    }
                                }, null);
                    }
                    btShare.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Without a logged-in user the cache is not read and info stays empty, so only the network
        // result gets shown.
        if(GlobalConstants.mLoginUserInfo==null){
            info = "";
        }else {
            info = SharedPreUtils.getString("otfresult" + GlobalConstants.mLoginUserInfo.getUser_id(), "");
        }
        // A cached result is bound immediately, so the page shows data before the request returns.
        if (!TextUtils.equals("", info)) {
            bindData(JSONObject.parseObject(info));
        }
        getData();
    }

    private void getData() {

        AllRequestUtils.getOTFResult(new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String response) {
                progressView.setVisibility(View.GONE);
                // Hashes the raw response and the cached text. Equal hashes mean the result is
                // unchanged, so the already bound cache stands and nothing is stored.
                String MD5a = Md5Utils.encode(response);
                String MD5b = Md5Utils.encode(info);
                if (TextUtils.equals(MD5b, MD5a)) {
                    return;
                }
                // Stores the raw response text rather than the parsed object, so the next
                // comparison hashes the same form.
                SharedPreUtils.putString("otfresult" + GlobalConstants.mLoginUserInfo.getUser_id(), response);
                bindData(jsonObject);
            }
        }, new OnFailure() {
            @Override
            public void error(int i, String s) {
                // On failure the spinner stays visible. The dialog's confirm action calls getData
                // again. Cancel does nothing, leaving any cached data on screen.
                DialogManager.commonDialog(OTFResultActivity.this, getString(R.string.str_1226), getString(R.string.str_1227), ""
                        , new ComfirmOperation() {
                            @Override
                            public void doSomething() {
                                getData();
                            }
                        }, new CancelOperation() {
                            @Override
                            public void doSomething() {
                            }
                        });
            }
        });
    }

    /**
     * Takes a result object from either the cache or the network and redraws the whole page from
     * it. It also decides canReExam and sets the bottom button's text, look and enabled state.
     */
    private void bindData(JSONObject jsonObject) {
        mReExamTime = jsonObject.getString("reexamTime");
        mMaxPoint = jsonObject.getJSONObject("all_point_now").getString("max_point");
        mAvgPoint = jsonObject.getJSONObject("all_point_now").getString("avg_point");
        mMyRankRate = jsonObject.getString("myrankrate");
        mVScore = jsonObject.getString("v_score");
        mVset1 = jsonObject.getString("v_set1");
        mVset2 = jsonObject.getString("v_set2");
        mVset3 = jsonObject.getString("v_set3");
        mVset4 = jsonObject.getString("v_set4");
        mVset5 = jsonObject.getString("v_set5");
        status = jsonObject.getString("status");


        // A missing part rating counts as 0. Present values must be integer text.
        int math = Integer.parseInt(mVset1==null?"0":mVset1);
        int creation = Integer.parseInt(mVset2==null?"0":mVset2);
        int image = Integer.parseInt(mVset3==null?"0":mVset3);
        int mind = Integer.parseInt(mVset4==null?"0":mVset4);
        int observe = Integer.parseInt(mVset5==null?"0":mVset5);
        setRatingBar(rbMathRank, math);
        setRatingBar(rbCreateRank, creation);
        setRatingBar(rbImageRank, image);
        setRatingBar(rbMindRank, mind);
        setRatingBar(rbObserveRank, observe);


        tvScore.setText(mVScore);
        tvAverageScore.setText(getString(R.string.str_1229) + mAvgPoint);
        tvTopScore.setText(getString(R.string.str_1230) + mMaxPoint);
        tvMyScore.setText(getString(R.string.str_1231) + mVScore);
        tvExceed.setText(Html.fromHtml("比<font color=\"#ff9d17\">" + mMyRankRate + "%</font>" + getString(R.string.str_1232)));
        // Defaults for missing fields: own score 0, top score 999, average 100. The average is
        // parsed as a float and shown truncated to an int.
        int mMyScore = mVScore != null ? Integer.parseInt(mVScore) : 0;
        int mTopScore = mMaxPoint != null ? Integer.parseInt(mMaxPoint) : 999;
        float mAverageScore = mAvgPoint != null ? Float.parseFloat(mAvgPoint) : 100;
        // The top-score label always sits at 0.9 of the usable width. A score equal to the top
        // score lands at the same spot.
        setDownViewPosition(tvTopScore, 0.9F);//最高分数据
        tvAverageScore.setText(getString(R.string.str_1229) + (int) mAverageScore);

        // Maps the score to a fraction up to 0.9, with 135 at the midpoint. Scores 0..135 cover
        // 0..0.5, and each further 135 points add 0.4. For example, 108 gives 0.4 and secondary
        // progress 200, while 189 gives 54/135*0.4+0.5 = 0.66 and progress 330. A score equal to
        // the top score is checked first.
        if (mMyScore == mTopScore) {//我的分数与最高分相同
            setViewPosition(tvMyScore, 0.9F);
            L.v("---mMyScore == mTopScore------");
            // 450 is 0.9 times 500, the same scale the other branches multiply by.
            pbScore.setSecondaryProgress(450);
        } else if (mMyScore < 135) {//低于135分
            L.v("---mMyScore < 135------");
            float offset = (mMyScore / 135f) * 0.5f;
            setViewPosition(tvMyScore, offset);
            pbScore.setSecondaryProgress((int) (offset * 500));
        } else if (mMyScore > 135) {//高于135分
            L.v("---mMyScore > 135------");
            float offset = (((mMyScore - 135) / 135f) * 0.4f) + 0.5f;
            setViewPosition(tvMyScore, offset);
            pbScore.setSecondaryProgress((int) (offset * 500));
        } else if (mMyScore == 135) {
            L.v("---mMyScore == 135------");
            setViewPosition(tvMyScore, 0.5f);
            // 0.25f * 1000 is 250, which is 0.5 on that same 500 scale.
            pbScore.setSecondaryProgress((int) (0.25f * 1000));
        }



        if (TextUtils.equals("fail", status)) {
            tvResultDesc.setText(getString(R.string.str_1233) + "\n" + getString(R.string.str_1234));
            tvResultDesc.setTextColor(Color.parseColor("#f85353"));
            if (mReExamTime != null) {
                // reexamTime is expected as year, month and day joined by "-". The three parts
                // feed both the waiting label and the date comparison.
                String dates[] = mReExamTime.split("-");
                String leaveDate1 = dates[0] + "年" + dates[1] + "月" + dates[2] + getString(R.string.str_1235);

                String currentTimes[] = TimeUtils.getDataForString(new Date()).split("-");


                // Joining the parts gives a year-month-day number, so comparing the two longs
                // orders the dates. This holds as long as both strings use the same zero-padded
                // form.
                long currentTime1 = Long.parseLong(dates[0]+dates[1]+dates[2]);
                long currentTime2 = Long.parseLong(currentTimes[0]+currentTimes[1]+currentTimes[2]);
                // The stored date must be strictly before today. On the date itself, the button
                // still shows the waiting label.
                if (currentTime1 < currentTime2) {//可以重考

                    canReExam = true;
                    btShare.setText(getString(R.string.str_1219));
                    btShare.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_login));
                } else {//等待重考
                    canReExam = false;
                    if (SharedPreUtils.getNightMode()){
                        btShare.setBackgroundColor(Color.parseColor("#262626"));
                        btShare.setTextColor(Color.parseColor("#666666"));
                    }else {
                        btShare.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_classify_press));
                    }
                    btShare.setText(leaveDate1);
                }
            }

            // The button is enabled for any failed result, whether or not a re-exam date came
            // back.
            btShare.setEnabled(true);
        } else {
            tvResultDesc.setText(getString(R.string.str_1236) + "\n" + getString(R.string.str_1237));
            tvResultDesc.setTextColor(Color.parseColor("#6738b2"));
            // INVISIBLE hides the button but keeps its space in the layout.
            btShare.setVisibility(View.INVISIBLE);
        }

    }

    private View findView(int id) {
        return findViewById(id);
    }

    /**
     * The usable width is the screen width minus six 16dp gaps. The margin is that width times
     * offset, plus 8dp. For example, with mWidth 1080 and dip2px(16) returning 48, offset 0.5
     * gives 396 + dip2px(8). The cast requires the view to sit in a LinearLayout.
     */
    private void setViewPosition(View view, float offset) {
        int leftMargin = (int) ((mWidth - UIUtils.dip2px(16) * 6) * offset);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = (leftMargin + UIUtils.dip2px(8));
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same margin calculation as setViewPosition, but for a view whose parent is a RelativeLayout.
     */
    private void setDownViewPosition(View view, float offset) {
        int leftMargin = (int) ((mWidth - UIUtils.dip2px(16) * 6) * offset);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = (leftMargin + UIUtils.dip2px(8));
        view.setLayoutParams(layoutParams);
    }

    /**
     * Clamps the rating into 0..5 before it is used as progress.
     */
    private void setRatingBar(RatingBar ratingBar, int stars) {
        if (stars < 0) {
            stars = 0;
        }
        if (stars > 5) {
            stars = 5;
        }
        ratingBar.setProgress(stars);
    }



    private void initSocialSDK() {

    }
    /**
     * Builds one plain action and four web actions, all linking to shareTargetUrl. The plain
     * action carries an image and shareTitle plus the URL as text. The web actions use shareTitle
     * as title and shareContent as description.
     */
    protected void share () {
        ShareAction shareAction1 = new ShareAction(OTFResultActivity.this);
        ShareAction shareAction2 = new ShareAction(OTFResultActivity.this);
        ShareAction shareAction4 = new ShareAction(OTFResultActivity.this);
        ShareAction shareAction5 = new ShareAction(OTFResultActivity.this);
        ShareAction shareAction6 = new ShareAction(OTFResultActivity.this);
        // Rebuilt on every share from the currently bound score and rank. If no data has been
        // bound yet, both values appear as "null".
        shareTitle = getString(R.string.str_1239)+mVScore+getString(R.string.str_1240)+mMyRankRate+getString(R.string.str_1241);
        UMWeb umWeb = new UMWeb(shareTargetUrl);
        UMWeb umWebWX = new UMWeb(shareTargetUrl);
        UMWeb umWebQQ = new UMWeb(shareTargetUrl);
        UMWeb umWebQzone = new UMWeb(shareTargetUrl);
        UMWeb umWebSina = new UMWeb(shareTargetUrl);
        umWeb.setDescription(shareTitle);
        umWebQzone.setDescription(shareContent);
        umWebSina.setDescription(shareContent);
        umWebQQ.setDescription(shareContent);
        umWebWX.setDescription(shareContent);
        umWeb.setTitle(" ");
        umWebQzone.setTitle(shareTitle);
        umWebSina.setTitle(shareTitle);
        umWebQQ.setTitle(shareTitle);
        umWebWX.setTitle(shareTitle);
        UMImage image = new UMImage(this, R.drawable.product_icon2);
        umWebQzone.setThumb(new UMImage(this, R.drawable.product_icon2));
        umWebSina.setThumb(new UMImage(this, R.drawable.product_icon2));
        umWebQQ.setThumb(new UMImage(this, R.drawable.product_icon2));
        umWebWX.setThumb(new UMImage(this, R.drawable.product_icon2));
        shareAction1.withMedia(image);
        shareAction1.withText(shareTitle+" "+shareTargetUrl);

        shareAction5.withMedia(umWebWX);
        shareAction4.withMedia(umWebQQ);
        shareAction2.withMedia(umWebQzone);
        shareAction6.withMedia(umWebSina);
        DialogManager.showShareQuestion(OTFResultActivity.this, shareAction1, shareAction2, shareAction6, shareAction4,shareAction5," "," ");
    }
    /**
     * Forwards activity results to UMShareAPI, which uses them to complete share flows that
     * returned from another activity.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
