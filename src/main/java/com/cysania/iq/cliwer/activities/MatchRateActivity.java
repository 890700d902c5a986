/*
 * Shows the player's match progress: stage and level, stars earned out of the maximum, a progress
 * bar and six stage dots, plus a button that opens MatchActivity at the current stage. initData
 * calls getDataFromServer. That method first renders any response cached under "userMatchRate",
 * then asks the server. Each response passes through handleNetData, which caches it and redraws
 * every widget. nowMatch, set by handleNetData, is what the start button hands to MatchActivity as
 * levelPage.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.LevelList;
import com.cysania.iq.cliwer.domain.MatchLevelRoot;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.List;

public class MatchRateActivity extends BaseActivity {
    private ImageView ivLevelIcon;
    private TextView tvLevelNum;
    private SeekBar sbExp;
    private TextView tvRate;
    private Button btStartMatch;
    private CircularProgressView progressView;
    private int allStarNum; // 所有的关卡总星数
    /**
     * Level within the current stage. It equals the number of match_list entries and is raised to
     * at least 1.
     */
    private int nowLevel;
    private String nowMatch;
    private String matchAmount;
    private LinearLayout llLevel;
    private TextView tvDesc;
    private String match_list; // "[\"\"]" 为空
    private List<LevelList> match_List;
    private MatchLevelRoot matchLevel;
    private ProgressBar mPbfinish;
    private ImageView ivP1;
    private ImageView ivP2;
    private ImageView ivP3;
    private ImageView ivP4;
    private ImageView ivP5;
    private ImageView ivP6;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MatchRateActivity.class);
        context.startActivity(intent);
    }

    private void getDataFromServer() {
        String jsonStr = CacheUtils.readData("userMatchRate");
        // Cached data is drawn at once, so the screen is filled before the network answers. A
        // later success redraws it with fresh data.
        if (jsonStr != null) {
            handleNetData(jsonStr);
        }

        AllRequestUtils.setCharset("gbk");
        AllRequestUtils.MatchList("", new OnSuccess() {
            @Override
            public void result(JSONObject object, String jsonStrRateLevel) {
                L.v("result:2 " + jsonStrRateLevel);
                handleNetData(jsonStrRateLevel);
            }
        },new OnFailure() {
            // On failure, the spinner is hidden and whatever the cache drew stays on screen.
            @Override
            public void error(int errorNo, String strMsg) {
                progressView.setVisibility(View.GONE);

                // The retry dialog appears only when the network is reported available. Its
                // confirm action calls getDataFromServer again, which re-reads the cache and
                // repeats the request.
                if (UIUtils.isNetAvailable()) {
                    DialogManager.commonDialog(MatchRateActivity.this, getString(R.string.str_1146), getString(R.string.str_1147), "", new ComfirmOperation() {
                                @Override
                                public void doSomething() {
                                    getDataFromServer();
                                }
                            },
                            new CancelOperation() {
                                @Override
                                public void doSomething() {
                                }
                            });
                }
            }
        });
    }

    private void handleNetData(String jsonStrRateLevel) {
        // The spinner is hidden and the start button enabled before parsing, so even a body that
        // fails to parse unlocks the button.
        progressView.setVisibility(View.GONE);
        btStartMatch.setEnabled(true);

        JSONObject object;
        try {
            object = JSONObject.parseObject(jsonStrRateLevel);
        } catch (Exception e) {
            return;
        }

        // Only a body that parsed as JSON is cached, so the next cache read gets valid JSON.
        CacheUtils.writeData(jsonStrRateLevel, "userMatchRate");

        object.getString("user_level");
        match_list = object.getString("match_list");
        L.v("++match_list++" + match_list);

        // The literal list with one empty string marks a player with no levels played. That case
        // skips binding to MatchLevelRoot and reads the stage and amount straight from the object.
        if (!"[\"\"]".equals(match_list)) {
            try {
                matchLevel = JSONObject.parseObject(jsonStrRateLevel, MatchLevelRoot.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }


            match_List = matchLevel.getMatch_list();
            if (match_List != null) {
                // The number of played entries becomes the level number; for example, 4 entries
                // give level 4.
                nowLevel = match_List.size(); // 索引
            } else {
                nowLevel = 1;
            }

            nowMatch = matchLevel.getMatchLevel(); // 大关卡
            matchAmount = matchLevel.getMatch_amount(); // 每个关卡的 最大关数
            allStarNum = 0;
            int size = match_List != null ? match_List.size() : 0;
            // Each entry's star string is parsed as an int and added up. A non-numeric star throws
            // NumberFormatException out of this method, after caching. For example, stars "3",
            // "2", "3" and "1" give allStarNum 9.
            for (int i = 0; i < size; i++) {
                String star = match_List.get(i).getStar();
                allStarNum += Integer.parseInt(star);
            }

        } else {

            match_List = null;
            allStarNum = 0;
            nowLevel = 1;
            nowMatch = object.getString("matchLevel");
            matchAmount = object.getString("match_amount");
        }

        // An empty but present match_list gives size 0, which is raised to level 1 here.
        if (nowLevel == 0) {
            nowLevel = 1;
        }

        tvLevelNum.setText("Level" + nowMatch + "-" + nowLevel); // 关卡

        int max = 15; // 最大关数
        if (matchAmount != null) {
            // match_amount, when present, replaces the default of 15 levels per stage; a
            // non-numeric value throws here.
            max = Integer.parseInt(matchAmount);
        }
        L.v("max" + max);

        // With the default max of 15 and 9 stars, this shows "9/45".
        tvRate.setText(allStarNum + "/" + max*3); // 每关最多 3 颗星

        // From here on this local int shadows the MatchLevelRoot field of the same name. It
        // defaults to stage 1 when nowMatch is null.
        int matchLevel = 1;
        if (nowMatch != null) {
            matchLevel = Integer.parseInt(nowMatch);
        }

        // Progress counts 15 levels per stage; for example, stage 2, level 4 gives (2 - 1) × 15 +
        // 4 = 19.
        int value = (matchLevel - 1) * 15 + nowLevel;

        mPbfinish.setProgress(value);

        // Stage 5, level 15 maps to 0, whose switch case lights all six dots.
        if (matchLevel == 5 && nowLevel==15) {
            matchLevel = 0;
        }


        ivP6.setImageResource(R.drawable.img_point_gray);
        ivP5.setImageResource(R.drawable.img_point_gray);
        ivP4.setImageResource(R.drawable.img_point_gray);
        ivP3.setImageResource(R.drawable.img_point_gray);
        ivP2.setImageResource(R.drawable.img_point_gray);
        ivP1.setImageResource(R.drawable.img_point_gray);
        // The cases fall through on purpose: stage k lights dots 1 to k, for example stage 3
        // lights p1 to p3. A stage outside 0 to 5 leaves every dot gray.
        switch (matchLevel) {
            case 0:
                ivP6.setImageResource(R.drawable.img_point_blue);
            case 5:
                ivP5.setImageResource(R.drawable.img_point_blue);
            case 4:
                ivP4.setImageResource(R.drawable.img_point_blue);
            case 3:
                ivP3.setImageResource(R.drawable.img_point_blue);
            case 2:
                ivP2.setImageResource(R.drawable.img_point_blue);
            case 1:
                ivP1.setImageResource(R.drawable.img_point_blue);
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_rate_layout);
        InitTitleViews.initTitle(this, getString(R.string.str_1148));
        btStartMatch = (Button) findViewById(R.id.bt_start_match);
        // The button stays disabled until handleNetData runs, so nowMatch has been read before
        // MatchActivity can be opened.
        btStartMatch.setEnabled(false);
        ivLevelIcon = (ImageView) findViewById(R.id.iv_level_icon);
        tvLevelNum = (TextView) findViewById(R.id.tv_level_num);
        sbExp = (SeekBar) findViewById(R.id.sb_exp);
        // The seek bar only displays experience and cannot be dragged.
        sbExp.setEnabled(false);
        tvRate = (TextView) findViewById(R.id.tv_rate);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        llLevel = (LinearLayout) findViewById(R.id.ll_level);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setText(Html.fromHtml
                (
                        "<font color=\"#ff9d17\">Level1-Level4</font>" + getString(R.string.str_1149) +
                                "<br/><font color=\"#ff9d17\">Level5</font>" + getString(R.string.str_1150)

                ));

        if (SharedPreUtils.getNightMode()) {
            llLevel.setBackgroundResource(R.drawable.bg_btn_press);
        }

        mPbfinish = (ProgressBar) findViewById(R.id.bar);
        ivP1 = (ImageView) findViewById(R.id.iv_p1);
        ivP2 = (ImageView) findViewById(R.id.iv_p2);
        ivP3 = (ImageView) findViewById(R.id.iv_p3);
        ivP4 = (ImageView) findViewById(R.id.iv_p4);
        ivP5 = (ImageView) findViewById(R.id.iv_p5);
        ivP6 = (ImageView) findViewById(R.id.iv_p6);
        btStartMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the response carried no matchLevel, nowMatch is null, and MatchActivity then
                // treats it as "1".
                MatchActivity.startActivity(MatchRateActivity.this, nowMatch);
            }
        });
    }

    @Override
    public void initData() {
        // handleNetData writes to views bound in initView, so those views must exist before this
        // request is started.
        getDataFromServer();
    }

    @Override
    public void init() {

    }
}
