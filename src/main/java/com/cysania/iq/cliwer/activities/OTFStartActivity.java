/*
 * Shows the OTF test start screen: sign-up and pass counts with a pass percentage, a linked
 * description that contains the payment cost, and a start button whose action depends on a status
 * string from the server. The data comes either from the "result" extra, parsed as JSON, or from
 * AllRequestUtils.getOTFInfo, and bindData turns it into view text and a fresh click listener. The
 * fields object, mCardNum, scorepay and myScore carry that data to the listener and to
 * showPayDialog. A paid start goes through showPayDialog, payforexam and requireTest before the
 * answer screen opens. init and initView must run before bindData, because it reads otfDesc and
 * the views they set up.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnOTFPayCancel;
import com.cysania.current.interfaces.OnOTFPayOk;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * OTF 测试开始页面
 */
public class OTFStartActivity extends BaseActivity {
    private ImageView ivMore;
    private CircularProgressView cProgressView;
    private LinearLayout llOTFDesc;
    private TextView tvDesc, tvSignUp, tvPassNum, tvPassPercent;
    private Button btShowOTF, btStartOTF;
    private Button btOTFIndex;
    private String otfDesc;
    private int mWidth; //屏幕宽度
    private String mResult;
    private String mCardNum; //挑战卡
    private String scorepay; //支付信用
    private String myScore;  //自己的信用
    private JSONObject object;

    /**
     * 启动
     *
     * @param context
     * @param result
     */
    public static void startActivity(BaseActivity context, String result) {
        // The JSON text is passed as a string extra; if it is null or empty, initData fetches the
        // same data from the server instead.
        Intent intent = new Intent(context, OTFStartActivity.class);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // Builds an HTML template with three links: two with href "num" and one with "otfques". It
        // also holds a "[S]" placeholder that bindData fills with scorepay, so with scorepay "50"
        // the text reads " 50 " inside the first link.
        String otherDesc = getString(R.string.str_1242) + "<br/>" + getString(R.string.str_1243) + " <a href=\"num\">" + "[S]" + "</a>" + getString(R.string.str_1244) + "<a href=\"num\">1</a>" + getString(R.string.str_1245) + "(<a href=\"otfques\">" + getString(R.string.str_1246) + "</a>)。";
        otfDesc = otherDesc;
        mResult = getIntent().getStringExtra("result");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_otf_start);
        InitTitleViews.initTitle(this, getString(R.string.str_1247));
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setImageDrawable(getResources().getDrawable(R.drawable.icon_q));
        //统计
        tvSignUp = (TextView) findViewById(R.id.tv_sign_up_num);
        tvPassNum = (TextView) findViewById(R.id.tv_pass_num);
        tvPassPercent = (TextView) findViewById(R.id.tv_pass_per_num);
        cProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        cProgressView.setColor(UIUtils.getColor(R.color.app_title));
        //说明
        llOTFDesc = (LinearLayout) findViewById(R.id.ll_otf_desc);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        //按钮
        btOTFIndex = (Button) findViewById(R.id.bt_otf_index);
        // Must be read before setButtonMargin runs a few lines below, because that method computes
        // the margin from this width.
        mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        btShowOTF = (Button) findViewById(R.id.bt_show_otf);
        btShowOTF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTFerDisplayActivity.startActivity(OTFStartActivity.this);
            }
        });
        // In night mode the description block and the question icon are swapped for their dark
        // variants after the defaults are set.
        if (SharedPreUtils.getNightMode()) {
            llOTFDesc.setBackgroundResource(R.drawable.bg_btn_press);
            ivMore.setImageDrawable(getResources().getDrawable(R.drawable.icon_q_dark));
        }
        // The progress view stays visible until initData or a refresh reaches a result or an
        // error.
        cProgressView.setVisibility(View.VISIBLE); //初始化
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTFQuesActivity.startActivity(OTFStartActivity.this);
            }
        });
        btStartOTF = (Button) findViewById(R.id.bt_start_otf);
        setButtonMargin();
        btOTFIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showOtfIndex(OTFStartActivity.this);
            }
        });
    }

    private void setButtonMargin() {
        // The top margin scales with the screen width minus 32dp. For example, with a width of
        // 1080 and dip2px(32) returning 96, this gives (1080 - 96) * 82 / 294 = 80688 / 294, which
        // is 274 after integer division.
        int topMargin = (mWidth - UIUtils.dip2px(32.0F)) * 82 / 294;
        // The cast needs the button's parent to be a FrameLayout; any other parent type throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btOTFIndex.getLayoutParams();
        layoutParams.topMargin = topMargin;
    }

    @Override
    public void initData() {
        // An empty extra means no data was passed in, so the info is requested. Otherwise the
        // passed JSON is parsed locally and no request is made.
        if (TextUtils.isEmpty(mResult)) {
            AllRequestUtils.getOTFInfo(new OnSuccess() {
                @Override
                public void result(JSONObject json, String code) {
                    // The response replaces the shared object before bindData reads it. The
                    // progress view is hidden only after binding has finished.
                    object = json;
                    bindData();
                    cProgressView.setVisibility(View.GONE);
                }
            }, new OnFailure() {
                @Override
                public void error(int erroCode, String message) {
                    //网络请求异常，提示再试一次
                    cProgressView.setVisibility(View.GONE);
                    UIUtils.showToast(getString(R.string.str_1248));
                }
            });
        } else {
            object = JSONObject.parseObject(mResult);
            bindData();
            cProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取挑战资料
     */
    private void bindData() {
        // Declared final because the start button listener below captures it. Each bindData call
        // therefore installs a listener tied to that call's status.
        final String status = object.getString("status");
        // Only the finished, rating and result statuses change the button label; any other status
        // keeps the label from the layout or from onResume. "notemail" instead opens the email
        // prompt.
        switch (status) {
            case "notemail": //没绑定邮箱
                cProgressView.setVisibility(View.GONE);
                dialogCheckEmail();
                break;
            case "finish": //免费结束
                btStartOTF.setText(getString(R.string.str_1249));
                break;
            case "pointed": //评分中
                btStartOTF.setText(getString(R.string.str_1249));
                break;
            case "fail": //评级完毕  fail
                btStartOTF.setText(getString(R.string.str_1249));
                break;
            case "pass":   //评级完毕  pass
                btStartOTF.setText(getString(R.string.str_1249));
                break;

        }
        // The remaining challenge card count is kept in a field because showPayDialog passes it to
        // the pay dialog.
        mCardNum = object.getString("challengeLeft");
        scorepay = object.getString("scorepay");
        if (scorepay == null) {
            scorepay = "0";
        }
        object.getString("otfpay");
        String allNum = object.getString("allNum"); //报名总数
        String passNum = object.getString("passNum"); //通过人数
        // The "[S]" placeholder built in init is replaced here in a copy, so otfDesc keeps the
        // placeholder for a later bindData call (the refresh in onResume).
        String desc = otfDesc.replace("[S]", scorepay);
        L.v("-------scorepay--------" + scorepay);
        // LinkMovementMethod is required for the link spans to receive taps at all.
        tvDesc.setText(Html.fromHtml(desc));
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = tvDesc.getText();
        // The original spans are read from the current text, then a copy with every span removed
        // gets a MyURLSpan at each link's same start and end. Links then keep their positions but
        // use this class's colours and click rules.
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spanText = (Spannable) tvDesc.getText();
            URLSpan[] sps = spanText.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(charSequence);
            ssb.clearSpans();
            //循环遍历并使用自己定义的ClickableSpan
            for (URLSpan url : sps) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                ssb.setSpan(myURLSpan, spanText.getSpanStart(url), spanText.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvDesc.setText(ssb);
        }
        // Missing counts default to "0" so that parseInt gets a number. With allNum "250" and
        // passNum "37", passPer is 3700 / 250 = 14.8, shown as "14.80%"; with allNum "0" the
        // percentage stays 0.
        if (mCardNum == null) {
            mCardNum = "0";
        }
        if (allNum == null) {
            allNum = "0";
        }
        if (passNum == null) {
            passNum = "0";
        }
        int iAlLNum = Integer.parseInt(allNum);
        int iPassNum = Integer.parseInt(passNum);
        float passPer = 0;
        if (iAlLNum != 0) {
            passPer = iPassNum * 100.0F / iAlLNum;
        }
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        String passPerS = String.format("%.2f", passPer) + "%";
        tvSignUp.setText(iAlLNum + "");
        tvPassNum.setText(iPassNum + "");
        tvPassPercent.setText(passPerS);
        //获取当前登录用户的信息
        if (GlobalConstants.mCurrentUserInfo != null) {
            // The score comes from the current user if one is set, otherwise from the specific
            // user, and falls back to "0" when neither exists.
            myScore = GlobalConstants.mCurrentUserInfo != null ? GlobalConstants.mCurrentUserInfo.getScore() : "0";
        } else {
            myScore = GlobalConstants.mSpecificUserInfo != null ? GlobalConstants.mSpecificUserInfo.getScore() : "0";
        }

        //开始挑战
        btStartOTF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeat taps while a branch runs. Each matched case enables it
                // again, and a status with no case here, such as "notemail", enables it in default.
                btStartOTF.setEnabled(false);
                switch (status) {
                    // "prestart", "question" and "notjoined" all lead to the pay dialog with the
                    // current cost and score.
                    case "prestart":
                        //跳转去支付
                        btStartOTF.setEnabled(true);
                        showPayDialog(scorepay, myScore);
                        break;
                    case "question": //已经报名
                        btStartOTF.setEnabled(true);
                        showPayDialog(scorepay, myScore);
                        break;
                    // Statuses that move to another screen finish this activity, so returning does
                    // not land on a stale start screen.
                    case "process": //继续做题
                        OTFAnsQuesActivity.startActivity(OTFStartActivity.this);
                        btStartOTF.setEnabled(true);
                        finish();
                        break;
                    case "pointed": //评级中
                        btStartOTF.setEnabled(true);
                        OTFTestFinishActivity.startActivity(OTFStartActivity.this);
                        finish();
                        break;
                    case "finish": //免费测试评级完成
                        OTFTestFinishActivity.startActivity(OTFStartActivity.this);
                        btStartOTF.setEnabled(true);
                        finish();
                        break;
                    case "notjoined": //未参加，重新走支付
                        btStartOTF.setEnabled(true);
                        showPayDialog(scorepay, myScore);
                        break;
                    case "guest": //游客
                        UIUtils.showToast(getString(R.string.str_1251));
                        btStartOTF.setEnabled(true);
                        break;
                    // On a "fail" status, the final result is fetched first and its own status
                    // chooses the next screen. The button stays disabled until that request
                    // succeeds or fails.
                    case "fail":
                        AllRequestUtils.getOTFResult(new OnSuccess() {
                            @Override
                            public void result(JSONObject jsonObject, String code) {
                                String resultStatus = jsonObject.getString("status");
                                String v_score = jsonObject.getString("v_score");
                                String reexamTime = jsonObject.getString("reexamTime"); //重新测试时间
                                switch (resultStatus) {
                                    case "notjoined": //未参加本期OTF（已结束）
                                        btStartOTF.setEnabled(true);
                                        showPayDialog(scorepay, myScore);
                                        break;
                                    case "waiting": //本期OTF已结束，等待最终成绩
                                        OTFTestFinishActivity.startActivity(OTFStartActivity.this);
                                        btStartOTF.setEnabled(true);
                                        finish();
                                        break;
                                    case "finished": //结束
                                        OTFTestFinishActivity.startActivity(OTFStartActivity.this);
                                        btStartOTF.setEnabled(true);
                                        finish();
                                        break;
                                    case "pass":
                                        OTFResultActivity.startActiviry(OTFStartActivity.this);
                                        btStartOTF.setEnabled(true);
                                        finish();
                                        break;
                                    case "fail":
                                        // With no v_score, the finish screen opens with the flag
                                        // set to true and the retest time. With a v_score, the
                                        // result screen opens.
                                        if (TextUtils.isEmpty(v_score)) {
                                            OTFTestFinishActivity.startActivity(OTFStartActivity.this, true, reexamTime);
                                        } else {
                                            OTFResultActivity.startActiviry(OTFStartActivity.this);
                                        }
                                        btStartOTF.setEnabled(true);
                                        finish();
                                        break;
                                    default:
                                        btStartOTF.setEnabled(true);
                                        break;
                                }
                            }
                        }, new OnFailure() {
                            @Override
                            public void error(int erroCode, String message) {
                                btStartOTF.setEnabled(true);
                            }
                        });
                        break;
                    case "pass":
                        OTFResultActivity.startActiviry(OTFStartActivity.this);
                        btStartOTF.setEnabled(true);
                        finish();
                        break;
                    default:
                        btStartOTF.setEnabled(true);
                        break;
                }
            }
        });
    }

    /**
     * 是否允许开始新的测试
     */
    private void requireTest() {
        // Runs only after payforexam reports "success". On "success" here the progress view is
        // left visible while the answer screen opens and this activity finishes; every other
        // handled status hides it.
        AllRequestUtils.requireNewTest(new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String code) {
                String resultCode = jsonObject.getString("status");
                switch (resultCode) {
                    case "not joined":
                        UIUtils.showToast(getString(R.string.str_1253));
                        cProgressView.setVisibility(View.GONE);
                        break;
                    case "guest": //游客
                        UIUtils.showToast(getString(R.string.str_1252));
                        cProgressView.setVisibility(View.GONE);
                        break;
                    case "error": //异常
                        UIUtils.showToast(getString(R.string.str_1254));
                        cProgressView.setVisibility(View.GONE);
                        break;
                    case "success":
                        OTFAnsQuesActivity.startActivity(OTFStartActivity.this);
                        finish();
                        break;
                    case "notemail": //邮箱未设置
                        cProgressView.setVisibility(View.GONE);
                        dialogCheckEmail();
                        break;
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int erroCode, String message) {
                cProgressView.setVisibility(View.GONE);
                UIUtils.showToast(getString(R.string.str_1254));
            }
        });
    }

    /**
     * 显示OTF支付的弹框
     *
     * @param scorepay
     */
    private void showPayDialog(final String scorepay, final String myScore) {
        // Opens the pay dialog with the card count, the user's score and the cost. Cancelling it
        // does nothing, so the screen stays as it was.
        DialogManager.showOTFTestPay(OTFStartActivity.this, mCardNum, myScore, scorepay, new OnOTFPayOk() {
            @Override
            public void pay(String type) {
                // The progress view is shown as soon as a payment type is chosen, before the type
                // is checked.
                cProgressView.setVisibility(View.VISIBLE);
                L.v("----type-----" + type);
                String payType = null;
                // The dialog's "card" maps to request value "2" and "score" maps to "1". Any other
                // type shows a toast and sends no request.
                if (TextUtils.equals("card", type)) {
                    payType = "2"; //卡片支付
                } else if (TextUtils.equals("score", type)) {
                    payType = "1";
                } else {
                    UIUtils.showToast(getString(R.string.str_1255));
                    return;
                }
                AllRequestUtils.payforexam(payType, new OnSuccess() {
                    @Override
                    public void result(JSONObject jsonObject, String code) {
                        String payCode = jsonObject.getString("status");
                        switch (payCode) {
                            case "notemail": //邮箱未设置
                                cProgressView.setVisibility(View.GONE);
                                dialogCheckEmail();
                                break;
                            case "pay wrong": //支付错误
                                UIUtils.showToast(getString(R.string.str_1260));
                                cProgressView.setVisibility(View.GONE);
                                break;
                            case "success": //支付成功请求
                                try {
                                    // The local score is reduced by scorepay only after the server
                                    // reports success of a score payment (a card costs no score). A
                                    // non-numeric scorepay leaves the local score unchanged, and the
                                    // flow still goes on to requireTest.
                                    int score = Integer.parseInt(scorepay);
                                    if (TextUtils.equals("score", type)) ScoreManager.subScore(score);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                requireTest();
                                break;
                            case "no card": //没有挑战卡
                                UIUtils.showToast(getString(R.string.str_1259));
                                cProgressView.setVisibility(View.GONE);
                                break;
                            case "error": //异常错误 提示稍后再试
                                UIUtils.showToast(getString(R.string.str_1261));
                                cProgressView.setVisibility(View.GONE);
                                break;
                            case "notenoughq": //题目不够
                                UIUtils.showToast(getString(R.string.str_1256));
                                cProgressView.setVisibility(View.GONE);
                                break;
                            // When the score is too low, an analytics event is recorded and the
                            // buy-score dialog opens with the cost needed.
                            case "no score":
                                Map<String, String> map = new HashMap<>();
                                map.put("socreover", "OTF");
                                MobclickAgent.onEventValue(OTFStartActivity.this, "33iq_score_over", map, 3221);
                                UIUtils.showBuyScoreDialog(OTFStartActivity.this, null, scorepay);
                                cProgressView.setVisibility(View.GONE);
                                break;
                            // "joined" means the user already has access, so the answer screen
                            // opens directly without requireTest.
                            case "joined":
                                UIUtils.showToast(getString(R.string.str_1257));
                                cProgressView.setVisibility(View.GONE);
                                OTFAnsQuesActivity.startActivity(OTFStartActivity.this);
                                finish();
                                break;
                        }
                    }
                }, new OnFailure() {
                    @Override
                    public void error(int erroCode, String message) {
                        UIUtils.showToast(getString(R.string.str_1254));
                        cProgressView.setVisibility(View.GONE);
                    }
                });
            }
        }, new OnOTFPayCancel() {
            @Override
            public void cancal(String hint) {

            }
        });
    }

    private void dialogCheckEmail() {
        // The confirm action opens CheckEmailActivity and leaves this activity in place; the
        // cancel action does nothing.
        DialogManager.commonDialog(OTFStartActivity.this, getString(R.string.str_1697),
                getString(R.string.str_1250), "", getString(R.string.str_1936), getString(R.string.str_1045),
                new ComfirmOperation() {
                    @Override
                    public void doSomething() {
                        Intent mIntent = new Intent(OTFStartActivity.this, CheckEmailActivity.class);
                        startActivity(mIntent);
                    }

                }, new CancelOperation() {
                    @Override
                    public void doSomething() {
                    }
                });
    }

    /**
     * 自定义url
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // "num" links, which show the cost and the count, get one colour; every other link
            // gets another. Neither is underlined.
            if (!TextUtils.equals(mUrl, "num")) {
                ds.setColor(Color.parseColor("#17a7ff"));
                ds.setUnderlineText(false);
            } else {
                ds.setColor(Color.parseColor("#ff9d17"));
                ds.setUnderlineText(false);
            }
        }

        @Override
        public void onClick(View widget) {
            L.v("----mUrl------" + mUrl);
            // Tapping a "num" link does nothing. Any other href, here "otfques", opens the
            // question screen, just like the top-right icon.
            if (TextUtils.equals(mUrl, "num")) {
            } else {
                OTFQuesActivity.startActivity(OTFStartActivity.this);
            }

        }
    }

    @Override
    protected void onResume() {
        // The refresh runs only while the global flag is set. The flag is cleared as soon as the
        // request starts, so a failed refresh is not retried on a later resume.
        if (GlobalConstants.OTFStartRefush) {
            // The label is reset before the request, because bindData changes it only for some
            // statuses.
            btStartOTF.setText("开始测试");
            cProgressView.setVisibility(View.VISIBLE);
            L.v("-----------刷新");
            AllRequestUtils.getOTFInfo(new OnSuccess() {
                @Override
                public void result(JSONObject json, String code) {
                    object = json;
                    bindData();
                    cProgressView.setVisibility(View.GONE);
                }
            }, new OnFailure() {
                @Override
                public void error(int erroCode, String message) {
                    //网络请求异常，提示再试一次
                    cProgressView.setVisibility(View.GONE);
                    UIUtils.showToast(getString(R.string.str_1248));
                }
            });
            GlobalConstants.OTFStartRefush = false;
        }
        super.onResume();
    }
}
