/*
 * Shows the screen reached after a puzzle level is passed: it lights one to three stars, shows a
 * ranking message and the experience gained, and lets the player continue or replay. The static
 * launcher packs the star count, level, index and experience into the Intent as strings, and init
 * reads them back under the same keys. initView builds the screen and finally calls setStar to
 * colour the earned stars. Replaying copies the level and index into GlobalConstants before this
 * screen closes.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.InitTitleViews;

/**
 * description：益智谜题闯关通过之后的界面
 */
public class PuzzleResultActivity extends BaseActivity {

    /**
     * Judged by their layout ids, ivStar1 is the left star, ivStar2 the top one and ivStar3 the
     * right one, so stars light in the order left, top, right.
     */
    private ImageView ivStar2,ivStar1,
                ivStar3;
    private Button btnContinue, btnAgain;
    private TextView tvBoard,tvReward;
    // 传递进来的数据，星级，关卡，线索，经验
    private String startNum, level, index, getExp;

    /**
     * All four values travel as strings, under the same keys that init reads.
     */
    public static void startActivity(Context activity, String startNum,
                                     String level, String index, String getExp) {
        Intent i = new Intent(activity, PuzzleResultActivity.class);
        i.putExtra("startNum", startNum);
        i.putExtra("level", level);
        i.putExtra("index", index);
        i.putExtra("getExp", getExp);
        activity.startActivity(i);
    }

    @Override
    public void init() {
        startNum = getIntent().getStringExtra("startNum");
        level = getIntent().getStringExtra("level");
        index = getIntent().getStringExtra("index");
        getExp = getIntent().getStringExtra("getExp");
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_puzzle_result);

        InitTitleViews.initTitle(this, getString(R.string.str_1335));

        ivStar2 = (ImageView) findViewById(R.id.iv_star_top);
        ivStar1 = (ImageView) findViewById(R.id.iv_star_left);
        ivStar3 = (ImageView) findViewById(R.id.iv_star_right);
        // Every star starts gray, so setStar only has to switch the earned ones to orange.
        ivStar1.setImageResource(R.drawable.icon_bigbigstar_gray);
        ivStar2.setImageResource(R.drawable.icon_bigbigstar_gray);
        ivStar3.setImageResource(R.drawable.icon_bigbigstar_gray);
        tvBoard = (TextView) findViewById(R.id.tv_percent_user);
        tvReward = (TextView) findViewById(R.id.tv_reward);
        tvReward.setText("+" + getExp);
        btnContinue = (Button) findViewById(R.id.bt_continue);
        btnAgain = (Button) findViewById(R.id.bt_share);

        btnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Although it is bound to the share button id, this handler replays the level: it opens
        // the question screen with the same level and index and records both in the globals.
        btnAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PuzzleQuesActivity.startActivity(PuzzleResultActivity.this, level, index);
                GlobalConstants.CludeIndex = index;
                GlobalConstants.ClueLevel = level;
                finish();
            }
        });
        // Runs last because it uses the star views and tvBoard, which are looked up above.
        setStar(startNum);
    }

    @Override
    public void initData() {
    }

    /**
     * Stars are lit cumulatively, from left to top to right. For "2", the left and top stars turn
     * orange, the right stays gray, and tvBoard shows two strings joined by a newline. Any value
     * other than "1" to "3" leaves all stars gray and tvBoard unchanged. A null value throws
     * NullPointerException from the String switch.
     */
    private void setStar(String startNum) {
        switch (startNum) {
            case "3":
                ivStar3.setImageResource(R.drawable.icon_bigbigstar_orange);
                ivStar2.setImageResource(R.drawable.icon_bigbigstar_orange);
                ivStar1.setImageResource(R.drawable.icon_bigbigstar_orange);
                tvBoard.setText(getString(R.string.str_1336));
                break;
            case "2":
                ivStar2.setImageResource(R.drawable.icon_bigbigstar_orange);
                ivStar1.setImageResource(R.drawable.icon_bigbigstar_orange);
                tvBoard.setText(getString(R.string.str_1337)+"\n"+getString(R.string.str_1338));
                break;
            case "1":
                ivStar1.setImageResource(R.drawable.icon_bigbigstar_orange);
                tvBoard.setText(getString(R.string.str_1339)+"\n"+getString(R.string.str_1340));
                break;
            default:
                break;
        }

    }

}
