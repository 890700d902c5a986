/*
 * Shows a user's answer accuracy from a CurrentUserInfo passed in the launching intent. Today's
 * and all-time correct and wrong counts go into text views. The all-time counts become a
 * wrong/correct pie chart with a percentage in its centre. initView sets the layout and then calls
 * initViews, which does all the work; initData, bindData and init are empty. The chart's own
 * legend and value paints are reached by reflection and made transparent, so the number shown is
 * the one written into tvPrecentNum.
 */
package com.cysania.iq.cliwer.activities;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.CurrentUserInfo;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import java.lang.reflect.Field;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.communication.IOnItemFocusChangedListener;
import org.eazegraph.lib.models.PieModel;

/**
 * 正确率界面
 */
public class AccuracyActivity extends BaseActivity {

    private ImageView ivArrow;
    private TextView tvQuesNum,tvTodayQuesNum,tvTodayQuesNumCorrect,tvTodayQuesNumWrong,tvPrcent,tvPrecentText,tvAllNum,tvRightNum,tvWrongNum,tvPrecentNum;
    private RelativeLayout rlWrongNum;
    private Typeface typeface;
    private AssetManager assetManager;
    private CurrentUserInfo mCurrentUserInfo;
    /**
     * Set only when both all-time counts are 0; the chart then draws a full correct slice while
     * the label still reads 0.
     */
    private boolean zero = false;

    @Override
    public void initData() {
    }

    private void initViews() {
        assetManager = getAssets();
        typeface = Typeface.createFromAsset(assetManager, "fonts/Roboto-Thin.ttf");
        // A missing extra leaves this null, and every count read below then fails. The counts are
        // strings, each parsed with Integer.valueOf, so a non-numeric value throws.
        mCurrentUserInfo = (CurrentUserInfo) getIntent().getSerializableExtra("mCurrentUserInfo");
        InitTitleViews.initTitle(this,getString(R.string.str_575));
        LinearLayout llBack = (LinearLayout) this.findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvQuesNum = (TextView) this.findViewById(R.id.tv_ques_num);
        tvTodayQuesNum = (TextView) this.findViewById(R.id.tv_today_ques);
        tvTodayQuesNumCorrect = (TextView) this.findViewById(R.id.tv_today_ques_correct);
        tvTodayQuesNumWrong = (TextView) this.findViewById(R.id.tv_today_ques_wrong);
        tvPrcent = (TextView) this.findViewById(R.id.tv_precent);
        tvPrecentText = (TextView) this.findViewById(R.id.tv_precent_text);
        tvAllNum = (TextView) this.findViewById(R.id.tv_all_num);
        tvRightNum = (TextView) this.findViewById(R.id.tv_right_num);
        tvWrongNum = (TextView) this.findViewById(R.id.tv_wrong_num);
        rlWrongNum = (RelativeLayout) this.findViewById(R.id.rl_wrong_num);
        tvPrecentNum = (TextView) this.findViewById(R.id.tv_precent_num);

        tvPrcent.setTypeface(typeface);
        tvTodayQuesNumCorrect.setText(mCurrentUserInfo.getRt_correct_num());
        tvTodayQuesNumWrong.setText(mCurrentUserInfo.getRt_wrong_num());
        // Today's total is the sum of parsed counts, e.g. correct "3" and wrong "2" give 5; the
        // all-time total below is built the same way.
        int TodayNum = Integer.valueOf(mCurrentUserInfo.getRt_correct_num())+Integer.valueOf(mCurrentUserInfo.getRt_wrong_num());
        tvTodayQuesNum.setText(TodayNum + "");
        int AllNum = Integer.valueOf(mCurrentUserInfo.getUa_wrong_num())+Integer.valueOf(mCurrentUserInfo.getUa_correct_num());
        tvQuesNum.setText(AllNum+"");
        tvAllNum.setText(AllNum+"");
        tvRightNum.setText(mCurrentUserInfo.getUa_correct_num());
        tvWrongNum.setText(mCurrentUserInfo.getUa_wrong_num());
        PieChart mPieChart = (PieChart) this.findViewById(R.id.piechart);
        mPieChart.setUsePieRotation(false);
        // In night mode the chart's inner padding area is filled black.
        if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
            mPieChart.setInnerPaddingColor(Color.parseColor("#000000"));
        }
        // mLegendPaint and mValuePaint are private to the chart class, so they are read by
        // reflection. If either field is absent or inaccessible, the exception is only printed and
        // the chart keeps its own text.
        try {
            Class<PieChart> chartClass = (Class<PieChart>) mPieChart.getClass();
            Field fieldlengend = chartClass.getDeclaredField("mLegendPaint");//获取该属性。
            Field fieldvalue = chartClass.getDeclaredField("mValuePaint");
            fieldlengend.setAccessible(true);
            fieldvalue.setAccessible(true);
            Paint lengendpaint = (Paint) fieldlengend.get(mPieChart);
            Paint valuepaint = (Paint) fieldvalue.get(mPieChart);
            valuepaint.setTypeface(typeface);
            // Alpha 0 hides the chart's built-in value and legend text without removing the
            // slices.
            valuepaint.setAlpha(0);
            lengendpaint.setAlpha(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        int precent = 0;
        int ntprecent = 0;
        int correct = Integer.valueOf(mCurrentUserInfo.getUa_correct_num());
        int wrong = Integer.valueOf(mCurrentUserInfo.getUa_wrong_num());
        // Zero counts are handled apart so the division below never has a zero denominator; a
        // single zero count gives a 0/100 or 100/0 split.
        if(correct == 0 || wrong == 0){
            if(correct == 0 && wrong ==0){
                zero = true;
                precent = 100;
                ntprecent = 0 ;
            }else if(correct == 0){
                precent = 0 ;
                ntprecent = 100;
            }else if(wrong == 0){
                precent = 100;
                ntprecent = 0 ;
            }

        }else{
            // Integer division truncates: 7 correct and 3 wrong give 70 and 30, while 2 correct
            // and 1 wrong give 66 and 34, so the two parts still sum to 100.
            precent = correct*100/(correct+wrong);
            ntprecent = 100 - precent;
        }
        // With no correct answers only the wrong slice, at 100, is added. Otherwise both slices go
        // in, the wrong one first even when its value is 0.
        if(precent==0){
            PieModel sliceNT = new PieModel(getString(R.string.str_954), ntprecent, Color.parseColor("#FF5850"));
            mPieChart.addPieSlice(sliceNT);
        }else{
            PieModel sliceNT = new PieModel(getString(R.string.str_954), ntprecent, Color.parseColor("#FF5850"));
            mPieChart.addPieSlice(sliceNT);
            PieModel slice = new PieModel(getString(R.string.str_955), precent, Color.parseColor("#56B7F1"));
            mPieChart.addPieSlice(slice);
        }
        if(zero){
            tvPrecentNum.setText("0");
        }else{
            tvPrecentNum.setText(precent+"");
        }


        tvPrecentNum.setTypeface(typeface);

        mPieChart.setInnerPadding(40);
        mPieChart.setOnItemFocusChangedListener(new IOnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(int position) {

            }
        });
        mPieChart.setInnerValueString("xxxxxx");
        mPieChart.startAnimation();

    }

    @Override
    public void initView() {
        this.setContentView(R.layout.activity_accuracy);
        initViews();
        bindData();
    }

    private void bindData() {

    }

    @Override
    public void init() {

    }
}
