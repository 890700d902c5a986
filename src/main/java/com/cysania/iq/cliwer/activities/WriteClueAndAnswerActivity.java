/*
 * Screen where the user writes either a clue (flag 0) or an answer (flag 1) for the puzzle
 * identified by pId. One of the two static startActivity overloads packs the extras, init reads
 * them back, and initView sets up the UI for the mode and the answer state and wires the confirm
 * button. Confirm checks for empty text, then either submits directly when pId is "-1" (guide
 * mode, no request) or shows a cost dialog first. submitClue and submitAnswer post to the server
 * through AllRequestUtils and branch on the returned "status". Score, level, index and tip state
 * are shared through GlobalConstants and ScoreManager.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import zhy.com.highlight.HighLight;

//答案，提示
public class WriteClueAndAnswerActivity extends BaseActivity {


    /**
     * init defaults this to -1 when the extra is absent; then neither branch in initView or the
     * click listener runs, so the button does nothing.
     */
    private int flag;//0：提示，1：答案

    private Button btnConfirm;
    private EditText etWrite;
    private CircularProgressView progressView;
    private TextView tvTips;
    private LinearLayout llStar;
    private ImageView ivLevel1;
    private ImageView ivLevel2;
    private ImageView ivLevel3;
    /**
     * "-1" marks guide mode, where no request is sent; comparisons use TextUtils.equals, so a null
     * pId is handled like a normal id.
     */
    private String pId;
    /**
     * "1" means an answer was already submitted, which locks the input in answer mode.
     */
    private String isAnswer;
    private String answer;
    /**
     * Remaining answer count shown in the tips text; "0" locks the input.
     */
    private String murSpanswernum;
    /**
     * "1" to "3" colours that many stars in setStar; "-1" hides the star row.
     */
    private String rank;
    /**
     * Multiplied by AnswerSubScore to show the answer cost in the confirmation dialog.
     */
    private String level;

    /**
     * 提示
     */
    public static void startActivity(Context context, String pId, int flag) {
        // Clue mode only sets flag and pId, so the answer-related fields read in init come back
        // null.
        Intent intent = new Intent(context, WriteClueAndAnswerActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("pId", pId);
        context.startActivity(intent);
    }

    /**
     * 答案
     */
    public static void startActivity(Context context, String pId, int flag, String isAnswer, String answer, String murSpanswernum, String rank, String level) {
        // Every answer-state value is passed as a String and later compared as a String, for
        // example rank "3" or murSpanswernum "0".
        Intent intent = new Intent(context, WriteClueAndAnswerActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("pId", pId);
        intent.putExtra("isAnswer", isAnswer);
        intent.putExtra("answer", answer);
        intent.putExtra("murSpanswernum", murSpanswernum);
        intent.putExtra("rank", rank);
        intent.putExtra("level", level);
        context.startActivity(intent);
    }

    /**
     * 判断从那里过来的
     */
    @Override
    public void init() {
        // -1 is the fallback when no flag extra was supplied.
        flag = getIntent().getIntExtra("flag", -1);
        pId = getIntent().getStringExtra("pId");

        //答案界面
        isAnswer = getIntent().getStringExtra("isAnswer");
        answer = getIntent().getStringExtra("answer");
        murSpanswernum = getIntent().getStringExtra("murSpanswernum");
        rank = getIntent().getStringExtra("rank");
        level = getIntent().getStringExtra("level");

    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {

        // The layout must contain every id looked up below, including rl_root, which the guide
        // overlays use as their anchor.
        setContentView(R.layout.activity_write_clue);

        // The title bar's right-hand button serves as confirm in both modes, so it is made visible
        // here.
        btnConfirm = (Button) findViewById(R.id.btn_right_title);
        btnConfirm.setVisibility(View.VISIBLE);

        etWrite = (EditText) findViewById(R.id.et_write_clue);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        llStar = (LinearLayout) findViewById(R.id.ll_star);
        // Hidden by default; answer mode shows it again unless rank is "-1".
        llStar.setVisibility(View.GONE);
        ivLevel1 = (ImageView) findViewById(R.id.iv_level_1);
        ivLevel2 = (ImageView) findViewById(R.id.iv_level_2);
        ivLevel3 = (ImageView) findViewById(R.id.iv_level_3);


        SharedPreUtils.getNightMode();

        if (flag == 0) {
            //提示
            InitTitleViews.initTitle(this, getString(R.string.str_1501));
            btnConfirm.setText(getString(R.string.str_1502));
            // The hint embeds TipsSubScore, the same cost the confirmation dialog shows before a
            // clue is sent.
            etWrite.setHint(getString(R.string.str_1503) + GlobalConstants.TipsSubScore + getString(R.string.str_1504));
            tvTips.setVisibility(View.GONE);
            llStar.setVisibility(View.GONE);
            // Guide mode pre-fills sample text so the user can submit straight away.
            if (TextUtils.equals("-1", pId)) {
                etWrite.setText(getString(R.string.str_1505));
            }
            // Posting defers the check until the button has been laid out, because HighLight
            // positions its tip from the button's on-screen rectangle; it only shows while the
            // "writeClueIndex" preference is still false.
            btnConfirm.post(new Runnable() {
                @Override
                public void run() {
                    if (!SharedPreUtils.getBoolean("writeClueIndex", false) && TextUtils.equals("-1", pId)) {
                        showIndexTips();
                    }
                }
            });
        } else if (flag == 1) {
            //答案
            InitTitleViews.initTitle(this, getString(R.string.str_1506));
            btnConfirm.setText(getString(R.string.str_1502));
            tvTips.setVisibility(View.VISIBLE);
            // The previous answer is shown first; guide mode replaces it with sample text.
            etWrite.setText(answer);
            if (TextUtils.equals("-1", pId)) {
                etWrite.setText(getString(R.string.str_1507));
            }
            if (TextUtils.equals("-1", rank)) {
                llStar.setVisibility(View.GONE);
            } else {
                llStar.setVisibility(View.VISIBLE);
            }
            // Same deferred guide check as clue mode, keyed on the "writeAnsIndex" preference.
            btnConfirm.post(new Runnable() {
                @Override
                public void run() {
                    if (!SharedPreUtils.getBoolean("writeAnsIndex", false) && TextUtils.equals("-1", pId)) {
                        showIndexAnswer();
                    }
                }
            });
            // With rank "-1" every star stays gray, but the row is hidden anyway.
            setStar(rank);
            // Three states follow. Already answered: locked with a different label. No attempts
            // left ("0"): locked, with a message that depends on whether rank is the top "3".
            // Attempts left: editable unless rank is "3". Example: murSpanswernum "2", rank "1"
            // shows str_1511 + "2" + str_1512 and keeps the button enabled.
            if (TextUtils.equals("1", isAnswer)) {
                btnConfirm.setText(getString(R.string.str_1508));
                btnConfirm.setEnabled(false);
                etWrite.setEnabled(false);
                // The colour of disabled text depends on night mode; the same choice is repeated
                // in each locked branch.
                if (SharedPreUtils.getNightMode()) {
                    etWrite.setTextColor(getResources().getColor(R.color.text_black_color_70));
                } else {
                    etWrite.setTextColor(getResources().getColor(R.color.text_black_color_26));
                }
                tvTips.setVisibility(View.GONE);
            } else if ("0".equals(murSpanswernum)) {
                if (TextUtils.equals("3", rank)) {
                    //已经是最高等级
                    tvTips.setText(getString(R.string.str_1509));
                    // At top rank with no attempts left, the button label is cleared rather than
                    // disabled with text.
                    btnConfirm.setText("");
                } else {
                    tvTips.setText(getString(R.string.str_1510));
                }
                btnConfirm.setEnabled(false);
                etWrite.setEnabled(false);
                if (SharedPreUtils.getNightMode()) {
                    etWrite.setTextColor(getResources().getColor(R.color.text_black_color_70));
                } else {
                    etWrite.setTextColor(getResources().getColor(R.color.text_black_color_26));
                }

            } else {
                // Attempts remain but the top rank is reached, so input is still locked.
                if (TextUtils.equals("3", rank)) {
                    //已经是最高等级
                    tvTips.setText(getString(R.string.str_1509));
                    btnConfirm.setEnabled(false);
                    etWrite.setEnabled(false);
                    if (SharedPreUtils.getNightMode()) {
                        etWrite.setTextColor(getResources().getColor(R.color.text_black_color_70));
                    } else {
                        etWrite.setTextColor(getResources().getColor(R.color.text_black_color_26));
                    }
                } else {
                    tvTips.setText(getString(R.string.str_1511) + murSpanswernum + getString(R.string.str_1512));
                }
            }
        }
        // One listener serves both modes by reading flag at click time. An empty or
        // whitespace-only entry hides the spinner and shows a toast instead of submitting.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    if (TextUtils.isEmpty(etWrite.getEditableText().toString().trim())) {
                        progressView.setVisibility(View.GONE);
                        UIUtils.showToast(getString(R.string.str_1513));
                        return;
                    }
                    // Guide mode skips the cost dialog and goes straight to submitClue, which
                    // sends nothing for "-1".
                    if (TextUtils.equals("-1", pId)) {
                        //做题界面提示
                        submitClue();
                        return;
                    }
                    // The dialog shows the clue cost and the user's current score, each wrapped in
                    // a font colour tag. The spinner appears only after the user confirms, and
                    // cancel does nothing.
                    DialogManager.commonDialog(WriteClueAndAnswerActivity.this, getString(R.string.str_1514), getString(R.string.str_1515) + "<font color = #ff9d17>" + GlobalConstants.TipsSubScore + "</font>" + getString(R.string.str_1504)
                            , getString(R.string.str_1516) + "<font color = #ff9d17>" + GlobalConstants.mLoginUserInfo.getScore() + "</font>" + getString(R.string.str_1504), new ComfirmOperation() {
                                @Override
                                public void doSomething() {
                                    progressView.setVisibility(View.VISIBLE);
                                    submitClue();
                                }
                            }, new CancelOperation() {
                                @Override
                                public void doSomething() {
                                }
                            });
                } else if (flag == 1) {
                    //提交答案
                    if (TextUtils.isEmpty(etWrite.getEditableText().toString().trim())) {
                        progressView.setVisibility(View.GONE);
                        UIUtils.showToast(getString(R.string.str_1513));
                        return;
                    }
                    if (TextUtils.equals("-1", pId)) {
                        //做题界面 答案
                        submitAnswer();
                        return;
                    }
                    //答案积分
                    int tempSubScore = 0;
                    try {
                        tempSubScore = Integer.parseInt(level) * Integer.parseInt(GlobalConstants.AnswerSubScore);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The current score shows as 0 when no login info is held.
                    DialogManager.commonDialog(WriteClueAndAnswerActivity.this, getString(R.string.str_1514), getString(R.string.str_1515) + "<font color = #ff9d17>" + tempSubScore + "</font>" + getString(R.string.str_1504)
                            , getString(R.string.str_1516) + "<font color = #ff9d17>" + (GlobalConstants.mLoginUserInfo == null ? 0 : GlobalConstants.mLoginUserInfo.getScore()) + "</font>" + getString(R.string.str_1504), new ComfirmOperation() {
                                @Override
                                public void doSomething() {
                                    progressView.setVisibility(View.VISIBLE);
                                    submitAnswer();
                                }
                            }, new CancelOperation() {
                                @Override
                                public void doSomething() {
                                }
                            });
                }
            }
        });
    }

    /**
     * 初始化actionbar
     */
    @Override
    public void initActionBar() {

    }

    /**
     * 初始化网络数据
     */
    @Override
    public void initData() {

    }

    /**
     * 提交答案
     */
    protected void submitAnswer() {
        // The empty check is repeated here so every caller of submitAnswer is covered, not only
        // the click listener.
        final String context = etWrite.getEditableText().toString().trim();
        if (TextUtils.isEmpty(context)) {
            progressView.setVisibility(View.GONE);
            UIUtils.showToast(getString(R.string.str_1513));
            return;
        }
        L.d("++++context++++" + context);
        if (!TextUtils.equals("-1", pId)) {
            // Status values handled are success, notexist, noscore and nextday; any other status
            // only hides the spinner.
            AllRequestUtils.puzzleanswersub(pId, context, new OnSuccess() {
                @Override
                public void result(JSONObject jsonObject, String response) {
                    progressView.setVisibility(View.GONE);
                    String status = jsonObject.getString("status");
                    if (TextUtils.equals("success", status)) {
                        //通知做题界面刷新
                        etWrite.setText(context);
                        etWrite.setEnabled(false);
                        btnConfirm.setText(R.string.str_1508);
                        btnConfirm.setEnabled(false);
                        PuzzleQuesActivity.startActivity(WriteClueAndAnswerActivity.this, GlobalConstants.ClueLevel, GlobalConstants.CludeIndex);
                        ScoreManager.subScore(Integer.parseInt(GlobalConstants.AnswerSubScore));
                        UIUtils.showToast(getString(R.string.str_1517));
                        finish();
                    } else if (TextUtils.equals("notexist", status)) {
                        //答案不存在
                        UIUtils.showToast(getString(R.string.str_1518));
                    } else if (TextUtils.equals("noscore", status)) {
                        //积分不够
                        DialogManager.commonDialog(WriteClueAndAnswerActivity.this, getString(R.string.str_1520), getString(R.string.str_1519), ""
                                , new ComfirmOperation() {
                                    @Override
                                    public void doSomething() {
                                        startActivity(new Intent(WriteClueAndAnswerActivity.this, BuyCoinActivity.class));
                                    }
                                }, null);
                    } else if (TextUtils.equals("nextday", status)) {
                        //次日再试
                        UIUtils.showToast(getString(R.string.str_1521));
                    }

                }
            }, new OnFailure() {
                // A network failure only hides the spinner, with no message, unlike submitClue.
                @Override
                public void error(int status, String error) {
                    progressView.setVisibility(View.GONE);
                }
            });
        } else {
            //新手引导，直接进入
            progressView.setVisibility(View.GONE);
            // In guide mode nothing is sent and the screen simply closes.
            finish();
        }

    }

    /**
     * 提示
     */
    protected void submitClue() {
        // This follows submitAnswer's pattern but uses its own empty-input message.
        final String clue = etWrite.getEditableText().toString().trim();
        if (TextUtils.isEmpty(clue)) {
            progressView.setVisibility(View.GONE);
            UIUtils.showToast(getString(R.string.str_1522));
            return;
        }
        // For pId "-1" nothing is sent and PuzzleQuesActivity is opened without finishing this
        // screen. Otherwise the response status is one of scoreover, notexist, forbid or success,
        // and anything else only hides the spinner.
        if (!TextUtils.equals("-1", pId)) {
            AllRequestUtils.puzzletipsub(pId, clue, new OnSuccess() {
                @Override
                public void result(JSONObject jsonObject, String response) {
                    progressView.setVisibility(View.GONE);
                    if (TextUtils.equals("scoreover", jsonObject.getString("status"))) {
                        DialogManager.commonDialog(WriteClueAndAnswerActivity.this, getString(R.string.str_1520), getString(R.string.str_1519), ""
                                , new ComfirmOperation() {
                                    @Override
                                    public void doSomething() {
                                        startActivity(new Intent(WriteClueAndAnswerActivity.this, BuyCoinActivity.class));
                                    }
                                }, null);
                    } else if (TextUtils.equals("notexist", jsonObject.getString("status"))) {
                        UIUtils.showToast(getString(R.string.str_1523));
                    } else if (TextUtils.equals("forbid", jsonObject.getString("status"))) {
                        UIUtils.showToast(getString(R.string.str_1524));
                    } else if (TextUtils.equals("success", jsonObject.getString("status"))) {
                        // On success, TipsSubScore is deducted locally and GlobalConstants.hasTips
                        // is cleared before the screen finishes.
                        ScoreManager.subScore(Integer.parseInt(GlobalConstants.TipsSubScore));
                        UIUtils.showToast(getString(R.string.str_1525));
                        if (TextUtils.equals("-1", pId)) {
                            //从做题界面过来的提示
                            GlobalConstants.hasTips = false;
                            PuzzleQuesActivity.startActivity(WriteClueAndAnswerActivity.this, GlobalConstants.ClueLevel, GlobalConstants.CludeIndex);

                        } else {

                            GlobalConstants.hasTips = false;
                            finish();
                        }

                    }

                }
            }, new OnFailure() {
                @Override
                public void error(int status, String error) {
                    // On failure a toast is shown as well as hiding the spinner.
                    UIUtils.showToast(getString(R.string.str_1526));
                    progressView.setVisibility(View.GONE);
                }
            });
        } else {
            //新手引导，直接进入
            PuzzleQuesActivity.startActivity(this, GlobalConstants.ClueLevel, GlobalConstants.CludeIndex);
        }
    }


    /**
     * Resets all three stars to the gray icon (the dark variant in night mode), then colours the
     * first n orange for rank "n". For example, "2" colours stars one and two. Any other value,
     * including null or "-1", leaves all three gray.
     */
    public void setStar(String rank) {

        if (!SharedPreUtils.getNightMode()) {
            ivLevel1.setImageResource(R.drawable.icon_bigbigstar_gray);
            ivLevel2.setImageResource(R.drawable.icon_bigbigstar_gray);
            ivLevel3.setImageResource(R.drawable.icon_bigbigstar_gray);
        } else {
            ivLevel1.setImageResource(R.drawable.icon_bigbigstar_gray_dark);
            ivLevel2.setImageResource(R.drawable.icon_bigbigstar_gray_dark);
            ivLevel3.setImageResource(R.drawable.icon_bigbigstar_gray_dark);
        }
        if ("1".equals(rank)) {
            ivLevel1.setImageResource(R.drawable.icon_bigbigstar_orange);
        } else if ("2".equals(rank)) {
            ivLevel1.setImageResource(R.drawable.icon_bigbigstar_orange);
            ivLevel2.setImageResource(R.drawable.icon_bigbigstar_orange);
        } else if ("3".equals(rank)) {
            ivLevel1.setImageResource(R.drawable.icon_bigbigstar_orange);
            ivLevel2.setImageResource(R.drawable.icon_bigbigstar_orange);
            ivLevel3.setImageResource(R.drawable.icon_bigbigstar_orange);
        }
    }


    /**
     * Guide overlay for answer mode: it anchors on rl_root, highlights the confirm button and
     * attaches the teach4 layout. The tip's left edge is right minus three widths, which is two
     * button widths left of the button's own left edge; its top is the button's bottom. For
     * example, right 1000 and width 100 give a left of 700.
     */
    private void showIndexAnswer() {
        HighLight mHightLight = new HighLight(this)
                .anchor(findViewById(R.id.rl_root));
        mHightLight.addHighLight(R.id.btn_right_title, R.layout.puzzle_teach4_info_up, new HighLight.OnPosCallback() {
            @Override
            public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                marginInfo.leftMargin = rectF.right - rectF.width() * 3;
                marginInfo.topMargin = rectF.bottom;
            }
        });
        mHightLight.show();
        mHightLight.getHightLightView();
    }

    /**
     * Same overlay placement as showIndexAnswer, but with the teach5 layout, for clue mode.
     */
    private void showIndexTips() {
        HighLight mHightLight = new HighLight(this)
                .anchor(findViewById(R.id.rl_root));
        mHightLight.addHighLight(R.id.btn_right_title, R.layout.puzzle_teach5_info_up, new HighLight.OnPosCallback() {
            @Override
            public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                marginInfo.leftMargin = rectF.right - rectF.width() * 3;
                marginInfo.topMargin = rectF.bottom;
            }
        });
        mHightLight.show();
        mHightLight.getHightLightView();
    }

}
