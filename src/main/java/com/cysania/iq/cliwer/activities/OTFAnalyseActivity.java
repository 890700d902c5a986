/*
 * Shows the five part ratings of a finished test. The caller passes them as one string joined by
 * "|", and init reads that string from the intent. initView splits the string and clamps each part
 * into a RatingBar. The field getstar must already be filled by init when initView splits it. In
 * night mode the five section backgrounds are recoloured before the ratings are set.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

/**
 * 克林威尔分析页
 */
public class OTFAnalyseActivity extends BaseActivity{

    private TextView tvMathDesc;
    private RatingBar rbMathRank;
    private TextView tvCreateDesc;
    private RatingBar rbCreateRank;
    private TextView tvImageDesc;
    private RatingBar rbImageRank;
    private TextView tvMindDesc;
    private RatingBar rbMindRank;
    private TextView tvObserveDesc;
    private RatingBar rbObserveRank;
    private LinearLayout llKnowLedge;
    private LinearLayout llImage;
    private LinearLayout llMind;
    private LinearLayout llObserve;
    private LinearLayout llMath;
    /**
     * Raw rating text from the intent, such as "3|4|2|5|1". Positions 0 to 4 map to math,
     * creation, image, mind and observe in that order.
     */
    private String getstar ;

    /**
     * Stores the ratings under the extra key "getstar", the same key init reads. Callers join the
     * five values with "|" in the order listed for getstar.
     */
    public static void startActivity(BaseActivity baseActivity,String getstar){
        Intent intent = new Intent(baseActivity,OTFAnalyseActivity.class);
        intent.putExtra("getstar",getstar);
        baseActivity.startActivity(intent);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        getstar = intent.getStringExtra("getstar");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_otf_analyse);
        InitTitleViews.initTitle(this, getString(R.string.str_1184));

        tvMathDesc = (TextView) findView(R.id.tv_math_desc);
        rbMathRank = (RatingBar) findView(R.id.rb_math_rank);
        tvCreateDesc = (TextView) findView(R.id.tv_create_desc);
        rbCreateRank = (RatingBar) findView(R.id.rb_create_rank);
        tvImageDesc = (TextView) findView(R.id.tv_imge_desc);
        rbImageRank = (RatingBar) findView(R.id.rb_image_rank);
        tvMindDesc = (TextView) findView(R.id.tv_mind_desc);
        rbMindRank = (RatingBar) findView(R.id.rb_mind_rank);
        tvObserveDesc = (TextView) findView(R.id.tv_mind_desc);
        rbObserveRank = (RatingBar) findView(R.id.rb_observe_rank);
        llKnowLedge = (LinearLayout) findView(R.id.ll_knowledge);
        llImage = (LinearLayout) findView(R.id.ll_image);
        llMind = (LinearLayout) findView(R.id.ll_mind);
        llObserve = (LinearLayout) findView(R.id.ll_observe);
        llMath = (LinearLayout) findView(R.id.ll_math);
        // Night mode only swaps the background colour of the five section containers. The ratings
        // are filled the same way in both modes.
        if (SharedPreUtils.getNightMode()){
            llKnowLedge.setBackgroundColor(getResources().getColor(R.color.app_title_color_night));
            llImage.setBackgroundColor(getResources().getColor(R.color.app_title_color_night));
            llMind.setBackgroundColor(getResources().getColor(R.color.app_title_color_night));
            llObserve.setBackgroundColor(getResources().getColor(R.color.app_title_color_night));
            llMath.setBackgroundColor(getResources().getColor(R.color.app_title_color_night));
        }
        // split takes a regular expression, so the pipe has to be escaped. For example,
        // "3|4|2|5|1" yields five elements.
        String[] getstars = getstar.split("\\|");
        L.v("--------"+getstar);
        setRatingBar(rbMathRank,getstars[0]);
        setRatingBar(rbCreateRank,getstars[1]);
        setRatingBar(rbImageRank,getstars[2]);
        setRatingBar(rbMindRank,getstars[3]);
        setRatingBar(rbObserveRank,getstars[4]);
    }

    private View findView(int id){
        return findViewById(id);
    }

    private void setRatingBar(RatingBar ratingBar,String stars) {
        // An empty part, or the literal text "null" (what concatenating a null field produces),
        // counts as 0. Any other part must be plain integer text for parseInt.
        int star = TextUtils.isEmpty(stars)||TextUtils.equals("null",stars)?0:Integer.parseInt(stars);
        // Clamps the rating into 0..5. For example, "7" becomes 5 and "-2" becomes 0.
        if (star<0){
            star=0;
        }

        if (star>5){
            star=5;
        }
        L.v("-----step---"+star);
        ratingBar.setProgress(star);
    }

    @Override
    public void initData() {

    }

}
