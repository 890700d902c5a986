/*
 * Shows the user's puzzle progress (level, puzzle index, star count and level markers) fetched
 * from the server, and gates entry to puzzle selection on a free-access date from the logged-in
 * user's info. initData requests the puzzle list, and the success callback hands the raw text to
 * parseData. parseData either fills the views straight from the JSON or maps it into a PuzzleRoot
 * and calls bindData. On failure a dialog offers a retry that re-runs initData. The start button
 * stays disabled until a response has been parsed, so nowLevel is set before the click handler
 * uses it.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.cysania.iq.cliwer.domain.PuzzleItem;
import com.cysania.iq.cliwer.domain.PuzzleRoot;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Most fields hold views looked up in initView; the String fields hold server values as text and
 * are parsed to int only where arithmetic needs them.
 */
public class PuzzleActivity extends BaseActivity {
    private Button btStartPuzzle;
    private ImageView ivPuzzleIcon;
    private TextView tvPuzzleNum;
    private TextView tvRate;
    private SeekBar sbExp;
    private CircularProgressView progressview;
    private LinearLayout llLevel;
    private ProgressBar mPbfinish;
    private ImageView ivP1;
    private ImageView ivP2;
    private ImageView ivP3;
    private ImageView ivP4;
    private ImageView ivP5;
    private ImageView ivP6;


    private String desc;

    private List<PuzzleItem> puzzleList;
    private String nowPuzzle;
    private String nowLevel;
    private String puzzleAmount;
    private String allStarNum;
    private PuzzleRoot puzzleRoot;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PuzzleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        desc = getString(R.string.str_1331);
    }

    /**
     * parseData and bindData write to the views found here, so these lookups must be done before a
     * server response is handled.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_puzzle_layout);

        InitTitleViews.initTitle(this, getString(R.string.str_1332));
        ivPuzzleIcon = (ImageView) findViewById(R.id.iv_puzzle_icon);
        tvPuzzleNum = (TextView) findViewById(R.id.tv_puzzle_num);

        sbExp = (SeekBar) findViewById(R.id.sb_exp);
        // The seek bar only displays progress, so user dragging is turned off.
        sbExp.setEnabled(false);
        tvRate = (TextView) findViewById(R.id.tv_rate);
        btStartPuzzle = (Button) findViewById(R.id.bt_start_puzzle);
        // Re-enabled in parseData once data arrives, so a click cannot reach SelectPuzzleActivity
        // with a null nowLevel.
        btStartPuzzle.setEnabled(false);

        progressview = (CircularProgressView) findViewById(R.id.progress_view);
        progressview.setColor(UIUtils.getColor(R.color.app_title));
        llLevel = (LinearLayout) findViewById(R.id.ll_level);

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

        btStartPuzzle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String see_answer_free_date;
                
                // A null date or any exception while reading it (for example, no login info) makes
                // the click silently do nothing.
                try{
                    see_answer_free_date = GlobalConstants.mLoginUserInfo.getSee_answer_free_date();
                    if(see_answer_free_date == null){
                        return;
                    }
                } catch (Exception e){
                    return;
                }
                
                // Today is formatted in the same yyyy-MM-dd shape as the stored date, so a plain
                // string comparison orders the two dates the same way as the calendar does.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String nowDate = df.format(new Date());
                
                switch (see_answer_free_date) {
                    // The two fixed literal values are matched before any comparison: the first
                    // opens puzzle selection directly, and the second always shows the purchase
                    // dialog.
                    case "2038-01-01":
                        SelectPuzzleActivity.startActivity(PuzzleActivity.this, nowLevel);
                        break;
                    case "0000-00-00":
                        // The dialog is skipped if the activity is already closing, since it could
                        // not be shown on a finishing window.
                        if(!isFinishing()) {
                            DialogManager.commonDialog(PuzzleActivity.this,
                                    getString(R.string.str_1670),
                                    getString(R.string.str_1671),
                                    "",
                                    getString(R.string.str_1672),
                                    getString(R.string.str_1673),
                                    new ComfirmOperation() {
                                        @Override
                                        public void doSomething() {
                                            startActivity(new Intent(PuzzleActivity.this, BuyVIPActivity.class));
                                        }
                                    }, null);
                        }
                        break;
                    default:
                        // A date str < B date str --- A.compareTo(B) < 0
                        if (see_answer_free_date.compareTo(nowDate) < 0) {
                            if(!isFinishing()) {
                                DialogManager.commonDialog(PuzzleActivity.this,
                                        getString(R.string.str_1670),
                                        getString(R.string.str_1671),
                                        "",
                                        getString(R.string.str_1672),
                                        getString(R.string.str_1673),
                                        new ComfirmOperation() {
                                            @Override
                                            public void doSomething() {
                                                startActivity(new Intent(PuzzleActivity.this, BuyVIPActivity.class));
                                            }
                                        }, null);
                            }
                        } else{
                            SelectPuzzleActivity.startActivity(PuzzleActivity.this, nowLevel);
                        }
                }
            }
        });
    }

    @Override
    public void initData() {
        getDataFromServer();
    }

    /**
     * Reads the parsed PuzzleRoot into the fields and draws progress. It is called only after
     * parseData has set puzzleRoot successfully.
     */
    protected void bindData() {
        puzzleList = puzzleRoot.getPuzzle_list();
        nowLevel = puzzleRoot.getUserLevel();
        nowPuzzle = puzzleRoot.getUser_index();
        puzzleAmount = puzzleRoot.getPuzzle_amount();
        allStarNum = puzzleRoot.getStar_all();
        // An index of "0" is shown as the last puzzle of the level. With an amount of 15, "0"
        // becomes "15".
        if("0".equals(nowPuzzle)){
            nowPuzzle = puzzleAmount;
        }
        // Three stars are possible per puzzle. For example, an amount of 15 gives a total of 45.
        int totalStar = Integer.parseInt(puzzleAmount) * 3;
        // Level 6 is clamped to 5, so the label and bar never go beyond level 5.
        if(nowLevel.equals("6")){
            nowLevel = "5";
        }
        tvPuzzleNum.setText("Level " + nowLevel + "-" + nowPuzzle);
        tvRate.setText(allStarNum + "/" + totalStar);
        int level = Integer.parseInt(nowLevel);
        int puzzle = Integer.parseInt(nowPuzzle);
        // Assumes 15 puzzles per level. For example, level 3, puzzle 7 gives 2*15+7 = 37.
        mPbfinish.setProgress((level - 1) * 15 + puzzle);
        // The last puzzle of the last level maps to 0, which in the switch below lights all six
        // markers.
        if(level == 5 && puzzle == 15) {
            level = 0;
        }
        // All markers are reset to gray first, so a repeated bind after a retry leaves no stale
        // blue markers.
        ivP6.setImageResource(R.drawable.img_point_gray);
        ivP5.setImageResource(R.drawable.img_point_gray);
        ivP4.setImageResource(R.drawable.img_point_gray);
        ivP3.setImageResource(R.drawable.img_point_gray);
        ivP2.setImageResource(R.drawable.img_point_gray);
        ivP1.setImageResource(R.drawable.img_point_gray);
        // The cases fall through on purpose: level 3 lights P3, P2 and P1, and case 0 lights all
        // six. Any level outside 0 to 5 leaves every marker gray.
        switch (level){
            case 0: //全关通过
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

    private void getDataFromServer() {
        // The charset is set to GBK before the request is issued.
        AllRequestUtils.setCharset("gbk");
        AllRequestUtils.puzzlelist("", new OnSuccess() {
            @Override
            public void result(JSONObject obj, String result) {
                L.v("Puzzle:2   " + result);
                parseData(result);
            }
        }, new OnFailure() {
            @Override
            public void error(int errCode, String errMsg) {
                errorDo();
            }
        });
    }

    /**
     * Confirming retries the whole fetch through initData. Cancelling does nothing, so the
     * progress view stays visible and the start button stays disabled.
     */
    private void errorDo() {
        DialogManager.commonDialog(PuzzleActivity.this, getString(R.string.str_1333), getString(R.string.str_1334), "", new ComfirmOperation() {
            @Override
            public void doSomething() {
                initData();
            }
        }, new CancelOperation() {
            @Override
            public void doSomething() {
            }
        });
    }

    private void parseData(String result) {
        L.v("---puzzle---" + result);

        JSONObject jsonObject = JSONObject.parseObject(result);
        // The spinner is hidden and the button enabled before the payload is inspected, so this
        // happens on both of the branches below.
        progressview.setVisibility(View.GONE);
        btStartPuzzle.setEnabled(true);
        String puzzleData = jsonObject.getString("puzzle_list");
        L.d("+++puzzleData++" + puzzleData);

        // A list that is exactly a JSON array holding one empty string is treated as having no
        // puzzle items. The summary fields are then read straight from the top-level object
        // instead of mapping a PuzzleRoot.
        if ("[\"\"]".equals(puzzleData)) {
            nowLevel = jsonObject.getString("userLevel");
            nowPuzzle = jsonObject.getString("user_index");
            puzzleAmount = jsonObject.getString("puzzle_amount");
            allStarNum = jsonObject.getString("star_all");
            // A missing or empty star count is shown as 0 rather than as the text "null".
            if(TextUtils.isEmpty(allStarNum)){
                allStarNum = "0";
            }
            int i = Integer.parseInt(puzzleAmount);
            tvPuzzleNum.setText("Level" + nowLevel + "-" + nowPuzzle);
            tvRate.setText(allStarNum + "/" + i*3);
            // The seek bar scale is the puzzle amount, and its position is the current index. For
            // example, an amount of 15 and an index of 4 fill it 4/15.
            sbExp.setMax(i);
            int k = Integer.parseInt(nowPuzzle);
            sbExp.setProgress(k);
        } else {
            try {
                // A mapping failure shows the same retry dialog as a network error and returns, so
                // bindData never runs with an unset puzzleRoot.
                puzzleRoot = JSONObject.parseObject(result, PuzzleRoot.class);
            }catch (Exception e){
                DialogManager.commonDialog(PuzzleActivity.this, getString(R.string.str_1333), getString(R.string.str_1334), "", new ComfirmOperation() {
                    @Override
                    public void doSomething() {
                        initData();
                    }
                }, new CancelOperation() {
                    @Override
                    public void doSomething() {
                    }
                });
                return;
            }
            bindData();
        }
    }
}
