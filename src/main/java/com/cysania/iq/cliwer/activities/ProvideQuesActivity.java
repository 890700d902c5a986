package com.cysania.iq.cliwer.activities;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.manager.ThreadManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.JumpUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;
import com.luhuiguo.chinese.ChineseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * 提供题目页
 *
 */
public class ProvideQuesActivity extends BaseActivity implements OnClickListener {
    private View title;
    private ScrollView mScrollView;
    private RelativeLayout rlQuesCategory;
    private TextView tvShowQuesType;
    private RelativeLayout rlQuesContent;
    private RelativeLayout rlQuesAnalysis;
    private ImageView ivCompleteQues;
    private ImageView ivAnsQus;
    private Button btSubmit;
    private CircularProgressView progress_view;
    private RelativeLayout rlApplyOri;
    private CheckBox mApplyOri;
    private TextView tvOri;
    private TextView tv_advice;
    private Button bt_read_index;
    /**
     * HTML notice built in init from string resources with two anchors; initView renders it and
     * swaps its URLSpans for MyURLSpan.
     */
    String advice;

    private RadioButton rbType0;
    private RadioButton rbType1;
    private RadioButton rbType2;
    private RadioButton rbType3;
    private RadioButton rbType4;
    private RadioButton rbDiff1;
    private RadioButton rbDiff2;
    private RadioButton rbDiff3;
    private RadioButton rbDiff4;
    private RadioButton rbDiff5;

    private RadioButton rbSecondCategory0;
    private RadioButton rbSecondCategory1;
    private RadioButton rbSecondCategory2;
    private RadioButton rbSecondCategory3;
    private RadioButton rbSecondCategory4;
    private RadioButton rbSecondCategory5;
    private RadioButton rbSecondCategory6;
    private RadioButton rbFirstCategory0;
    private RadioButton rbFirstCategory1;
    private RadioButton rbFirstCategory2;
    private RadioButton rbFirstCategory3;
    private RadioButton rbFirstCategory4;
    private RadioButton rbFirstCategory5;
    private RadioButton rbFirstCategory6;
    private RadioButton rbFirstCategory7;
    private RadioButton rbFirstCategory8;
    private RadioButton rbFirstCategory9;
    private RadioButton rbFirstCategory10;

    private LinearLayout llIsShowSecond;
    private LinearLayout llSecondCategory1,llSecondCategory2;
    private Button btnConfirm;
    private View mViewParent;
    /**
     * Holds one of "0", "4", "5", "2" or "1", set from rbType0 to rbType4 in that order or
     * restored from the saved type string; completion checks, dialog layout and request fields all
     * branch on it.
     */
    public String ismatch;//题目类型
    /**
     * "1" to "5", taken from rbDiff1 to rbDiff5.
     */
    public String age;//难度
    /**
     * main_tag and sub_tag are the trimmed labels of the checked first- and second-level buttons;
     * sub_tag is also the key looked up in nameArray for the reward.
     */
    public String main_tag;//一级标签名称
    public String sub_tag;//二级标签名称

    private LinearLayout llLevel1;
    private TextView tvReward;
    private TextView tvRewardName;
    /**
     * Reward shown in place of the table score when the type is "2".
     */
    private String helpScore;
    /**
     * Reward text from showReward (score plus experience), saved as the seventh segment of
     * "provide_ques_type" so a reopened dialog can show it without a lookup.
     */
    private String provideReward;
    /**
     * scoreArray and nameArray are parallel: the score string at index i belongs to the sub-tag
     * name at the same index. Both stay null until parseData runs.
     */
    private JSONArray scoreArray;
    private JSONArray nameArray ;
    /**
     * Options for types "4" and "1"; submitQues treats element 0 as the correct answer. Persisted
     * under "chooseListShare".
     */
    private ArrayList<String> chooseList;
    /**
     * Divisor applied to both reward and experience for type "5" in showReward.
     */
    private String qRewardTimes;//加倍

    /**
     * Index of the checked first-level button, 0 to 10, or -1 when none; it indexes
     * questionTwoCateroyIds.
     */
    private int firstCategoryPos = -1;
    /**
     * Index of the checked second-level button, 0 to 6, or -1 when none; any other value makes the
     * dialog reopen with the second level shown.
     */
    private int secondCategoryPos = -1;
    /**
     * One string-array resource per first-level button: the 11 entries line up with
     * rbFirstCategory0 to rbFirstCategory10, so position 3 loads the fourth array's sub-tags.
     */
    private int[] questionTwoCateroyIds = {R.array.question_two_category_zttl,R.array.question_two_category_ljsw,R.array.question_two_category_mydq,R.array.question_two_category_njjzw,R.array.question_two_category_qwyz,R.array.question_two_category_txsj,R.array.question_two_category_sxtd,R.array.question_two_category_zsbk,R.array.question_two_category_jcpd,R.array.question_two_category_qpsj,R.array.question_two_category_dldq};

    /**
     * Set to "1" or "0" from the checkbox at submit time.
     */
    public String yuanchuang_apply;  //原创申请
    /**
     * Divisor that turns a score into experience in showReward; when null, a fixed divisor is
     * used.
     */
    private String scoreExpTimes;
    private String eb;
    private String ans_eb;
    /**
     * Request code matched in onActivityResult for the options list returned by
     * WriteQuesChooseAndAnslysisActivity.
     */
    private int GET_WRONG_CHOOSE_LIST = 0; //获取错误选项
    //图片
    private ArrayList<String> netImgPath = new ArrayList<String>();
    private ArrayList<String> ansNetImgPath =new ArrayList<String>();
    private ArrayList<String> realUploadImgPath = new ArrayList<String>();
    private ArrayList<String> ansRealUploadImgPath=new ArrayList<String>();
    /**
     * submitQuesPic submits only when both picture flags are true.
     */
    private boolean sub_qus_pic=false;  //提交题目的图片
    private boolean sub_ans_pic=false; //提交答案的图片
    /**
     * From the "isRefuse" extra; switches the dialog, the request URL and the field names to the
     * resubmission path.
     */
    private boolean isRefuse;
    /**
     * Question id from the intent, appended to the edit URL when isRefuse is true.
     */
    private String qId;
    /**
     * A value of "1" starts the originality checkbox checked.
     */
    private String refuse_ques_yuanc;
    private String copyright;
    private String sid;
    /**
     * Sent as captcha_text; stays empty unless setCaptchSubmit stores user input.
     */
    private String captchaText = "";
    /**
     * Either "0" or "-1" from the resubmit dialog, sent as status only on the edit path.
     */
    protected String isReSubmit;

    /**
     * Reads intent extras and draft state before the views exist. The saved type string has the
     * form ismatch-age-firstPos-secondPos-main_tag-sub_tag, with an optional seventh reward
     * segment. For example, "4-3-2-1-A-B" gives type "4", difficulty "3", positions 2 and 1, and
     * tags A and B, while provideReward stays null.
     */
    @Override
    public void init() {
        advice = getString(R.string.str_2176)+":<br/>" +
                getString(R.string.str_2177)+"<a href=\"https://www.forum.example/group/topic/35395/\">"+getString(R.string.str_2178)+"</a>。<br/>" +
                getString(R.string.str_2179)+"<br/>" +
                getString(R.string.str_2180)+"<br/>" +
                getString(R.string.str_2181)+"<a href=\"123456789\">123456789</a>。";

        isRefuse = getIntent().getBooleanExtra("isRefuse", false);
        qId = getIntent().getStringExtra("qId");

        String string = SharedPreUtils.getString("provide_ques_type", "");

        refuse_ques_yuanc = SharedPreUtils.getString("refuse_ques_yuanc", "0");

        copyright = SharedPreUtils.getString("provide_ques_copyright", "0");
        // Any parse failure clears the saved string, for example fewer than six segments or a
        // position that is not a number. Fields assigned before the failing segment keep their new
        // values.
        if(!TextUtils.isEmpty(string)){
            L.v("--provideType--"+string);
            try {
                String[] split = string.split("-");
                ismatch = split[0];
                age = split[1];
                firstCategoryPos = Integer.valueOf(split[2]);
                secondCategoryPos = Integer.valueOf(split[3]);
                main_tag = split[4];
                sub_tag = split[5];
                // The reward segment is optional because the confirm button appends it only when
                // provideReward is non-null.
                if(split.length >6)
                provideReward = split[6];
            }catch (Exception e){
                SharedPreUtils.putString("provide_ques_type","");
                e.printStackTrace();
            }
        }

        ArrayList<String> list = SharedPreUtils.getArray("chooseListShare");
        L.v("---------"+list);
        // chooseList is replaced only by a non-empty stored list; otherwise it stays null, which
        // isCompleteQuesAnalysis treats as incomplete for types "4" and "1".
        if(list != null && list.size() >0) {
            chooseList = SharedPreUtils.getArray("chooseListShare");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_provide_ques);

        mViewParent = View.inflate(this,R.layout.activity_provide_ques,null);

        InitTitleViews.initTitle(this, getString(R.string.str_1303));   ///提供题目

        title = findViewById(R.id.title);

        progress_view = (CircularProgressView) findViewById(R.id.progress_view);
        progress_view.setColor(UIUtils.getColor(R.color.app_title));

        // The title bar's right button serves as the submit button.
        btSubmit = (Button) findViewById(R.id.btn_right_title);
        tvShowQuesType = (TextView) findViewById(R.id.tv_show_ques_type);
        rlQuesCategory = (RelativeLayout) findViewById(R.id.rl_ques_category);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);

        rlQuesContent = (RelativeLayout) findViewById(R.id.rl_ques_content);

        rlQuesAnalysis = (RelativeLayout) findViewById(R.id.rl_ques_analysis);

        rlApplyOri = (RelativeLayout) findViewById(R.id.rl_apply_ori);
        mApplyOri = (CheckBox) findViewById(R.id.cb_apply_ori);
        tvOri = (TextView) findViewById(R.id.tv_ori);

        ivCompleteQues = (ImageView) findViewById(R.id.iv_complete_qus);
        ivAnsQus = (ImageView) findViewById(R.id.iv_ans_qus);


        tv_advice = (TextView) findViewById(R.id.tv_advice);
        // LinkMovementMethod makes the anchors respond to taps; the spans themselves are swapped
        // further down.
        tv_advice.setText(Html.fromHtml(advice));
        tv_advice.setMovementMethod(LinkMovementMethod.getInstance());

        if(copyright == null || "".equals(copyright)){
            copyright = "0";
        }

        // The originality checkbox starts checked only when "refuse_ques_yuanc" is "1".
        if(TextUtils.equals(refuse_ques_yuanc,"1")){
            mApplyOri.setChecked(true);
        }else{
            mApplyOri.setChecked(false);
        }

        // This local label shadows the advice field; the click listener below captures it to
        // rebuild the label text.
        final String advice = getString(R.string.str_1896);
        if(mApplyOri.isChecked()){
            if(copyright.equals("0")){
                tvOri.setText(Html.fromHtml(advice+"("+getString(R.string.copyright0)+")"));
            }else if(copyright.equals("1")){
                tvOri.setText(Html.fromHtml(advice+"("+getString(R.string.copyright1)+")"));
            }else if(copyright.equals("2")){
                tvOri.setText(Html.fromHtml(advice+"("+getString(R.string.copyright2)+")"));
            }
        }else{
            tvOri.setText(Html.fromHtml(advice));
        }

        tvOri.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!mApplyOri.isChecked()){
                    L.v("OnLongClickListener...");
                    Builder builder = new AlertDialog.Builder(ProvideQuesActivity.this);
                    View viewId = View.inflate(ProvideQuesActivity.this, R.layout.dialog_copyright, null);
                    final TextView copyright0 = (TextView) viewId.findViewById(R.id.tv_copyright0);
                    final TextView copyright1 = (TextView) viewId.findViewById(R.id.tv_copyright1);
                    final TextView copyright2 = (TextView) viewId.findViewById(R.id.tv_copyright2);

                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    // The custom layout is set after show() so it replaces the content AlertDialog
                    // installs on first show.
                    dialog.getWindow().setContentView(viewId);
                    dialog.setCanceledOnTouchOutside(true);
                    copyright0.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            copyright = "0";
                            tvOri.setText(Html.fromHtml(advice+"("+copyright0.getText() +")"));

                            dialog.dismiss();
                        }
                    });
                   copyright1.setOnClickListener(new OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           copyright = "1";
                           tvOri.setText(Html.fromHtml(advice+"("+copyright1.getText() +")"));

                           dialog.dismiss();
                       }
                   });

                    copyright2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            copyright = "2";
                            tvOri.setText(Html.fromHtml(advice+"("+copyright2.getText() +")"));

                            dialog.dismiss();
                        }
                    });

                    mApplyOri.setChecked(!mApplyOri.isChecked());
                }else{
                    tvOri.setText(Html.fromHtml(advice));

                    mApplyOri.setChecked(!mApplyOri.isChecked());
                }
            }
        });


        // Html.fromHtml wraps each anchor in a URLSpan, whose default tap handling opens the link
        // itself. Each one is copied into a MyURLSpan over the same range so taps go through its
        // routing. clearSpans runs first so the old URLSpan does not also fire. Offsets are read
        // from the original text, which the copy matches character for character.
        CharSequence text = tv_advice.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_advice.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_advice.setText(style);
        }

        bt_read_index = (Button) findViewById(R.id.bt_read_index);
        bt_read_index.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic screen with the fixed topic id "57".
                Intent intent = new Intent(ProvideQuesActivity.this, TopicContentActivity.class);
                intent.putExtra("gt_id", "57");
                startActivity(intent);
            }
        });


        btSubmit.setText(getString(R.string.str_1304));
        btSubmit.setVisibility(View.VISIBLE);

        // The rows, checkbox and submit button share this activity's onClick, which dispatches on
        // view id.
        rlQuesCategory.setOnClickListener(this);
        rlQuesContent.setOnClickListener(this);
        rlQuesAnalysis.setOnClickListener(this);
        mApplyOri.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        // Type "2" has no analysis step; resumeProvideStatus applies the same rule again on every
        // resume.
        if(TextUtils.equals(ismatch,"2")){
            rlQuesAnalysis.setVisibility(GONE);
        }

    }

    /**
     * Parses the cached reply first, stored under the MD5 of the submit URL, so the reward tables
     * exist before the request returns. The network reply is re-cached and re-parsed only when it
     * differs from the cached text. On failure nothing changes and the cached tables stay in use.
     */
    @Override
    public void initData() {

        String shareJson = SharedPreUtils.getString(Md5Utils.encode(GlobalConstants.SUBMIT_QUES_URL), "");
        if(!TextUtils.isEmpty(shareJson)){
            parseData(shareJson);
        }

        AllRequestUtils.providQues(new OnSuccess() {
            @Override
            public void result(JSONObject json, String jsonStr) {
                L.v("provideQues : 2  "+jsonStr);
                //对网络返回的数据进行缓存
                String jsonStrShare = SharedPreUtils.getString(Md5Utils.encode(GlobalConstants.SUBMIT_QUES_URL), "");
                if(!jsonStr.equals(jsonStrShare)){
                    SharedPreUtils.putString(Md5Utils.encode(GlobalConstants.SUBMIT_QUES_URL),jsonStr);

                    parseData(jsonStr);
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {

            }
        });
    }

    /**
     * Other screens write the draft keys, so the completion marks are recomputed whenever this
     * screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //当题目 答案 标签 知识点发生改变的时候的后
        resumeProvideStatus();

    }

    /**
     * The analysis row is reset to visible first so that switching away from type "2" brings it
     * back. The type label is rewritten only for a known type, and the two check icons follow
     * isCompleteQuesContent and isCompleteQuesAnalysis.
     */
    private void resumeProvideStatus() {
        rlQuesAnalysis.setVisibility(VISIBLE);
        String show ="";
        if("0".equals(ismatch)){
            show = getString(R.string.str_1305);
        }else if("4".equals(ismatch)){
            show = getString(R.string.str_1306);
        }else if("5".equals(ismatch)){
            show = getString(R.string.str_1307);
        }else if("2".equals(ismatch)){
            show = getString(R.string.str_1308);
            rlQuesAnalysis.setVisibility(GONE);
        }else if("1".equals(ismatch)){
            show = getString(R.string.str_1805_viptop);
        }

        if(!TextUtils.isEmpty(show)){
            tvShowQuesType.setText(show+" "+sub_tag);
        }
        if(isCompleteQuesContent()){
            ivCompleteQues.setVisibility(VISIBLE);
        }else{
            ivCompleteQues.setVisibility(GONE);
        }

        if(isCompleteQuesAnalysis()){
            ivAnsQus.setVisibility(VISIBLE);
        }else{
            ivAnsQus.setVisibility(GONE);
        }
    }

    /**
     * True only for one of the five known types with difficulty, first-level tag and second-level
     * tag all non-empty; the submit path and both editor entries check it first.
     */
    private boolean isCompleteQuesType() {

        if("4".equals(ismatch) || "0".equals(ismatch) || "5".equals(ismatch) || "2".equals(ismatch) || "1".equals(ismatch)){
            if(!TextUtils.isEmpty(ismatch) && !TextUtils.isEmpty(age) && !TextUtils.isEmpty(main_tag) && !TextUtils.isEmpty(sub_tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Type "2" counts as complete with no analysis at all. Every other type needs the stored
     * analysis text plus more: "4" and "1" need a non-empty options list, "0" needs a right answer
     * and at least 24 characters of wrong choices, and "5" needs nothing more. A 23-character
     * wrong-choice string therefore fails, matching submitQues, which sends the first 24
     * characters. Unknown types return false.
     */
    private boolean isCompleteQuesAnalysis() {
        if("2".equals(ismatch)){
            return true;
        }

        String ans_video = SharedPreUtils.getString("provide_ques_quesanalysis", "");
        if(TextUtils.isEmpty(ans_video)){
            return false;
        }

        if("4".equals(ismatch) || "1".equals(ismatch)){
            if(chooseList != null ) {
                return !chooseList.isEmpty();
            }
        }else if("0".equals(ismatch)) {
            String ansText = SharedPreUtils.getString("provide_ques_rightanswer", "");
            String chooseStr = SharedPreUtils.getString("provide_ques_confuse_choose", "");
            if(TextUtils.isEmpty(ansText) || chooseStr.length() < 24){
                return false;
            }else{
                return true;
            }

        }else if("5".equals(ismatch)) {
            return true;
        }
        return false;
    }

    /**
     * Content is always required. Tips are required only for types other than "5" and "2"; for
     * those two a non-empty placeholder is substituted so the check passes on content alone.
     */
    private boolean isCompleteQuesContent() {

        String content = SharedPreUtils.getString("provide_ques_content", "");

        String tips = SharedPreUtils.getString("provide_ques_tips", "");

        if(TextUtils.equals(ismatch,"5") || TextUtils.equals(ismatch , "2") ){
            tips = "unuseless";
        }
        return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(tips);
    }

    /**
     * On unparsable JSON, or JSON that is not an object (the cast fails inside the try), it
     * returns and keeps the earlier tables. The "score" and "name" fields are JSON arrays held as
     * strings and are parsed into the parallel arrays. The three scalar fields stay as strings and
     * are converted in showReward.
     */
    protected void parseData(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = (JSONObject) JSONObject.parse(json);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        String score = jsonObject.getString("score");
        String nameJson = jsonObject.getString("name");
        scoreExpTimes = jsonObject.getString("scoreExpTimes");
        qRewardTimes = jsonObject.getString("qRewardTimes");
        helpScore = jsonObject.getString("helpScore");

        scoreArray = JSONArray.parseArray(score);
        nameArray = JSONArray.parseArray(nameJson);
        L.v("---helpScore----"+helpScore);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ques_category:    //题目分类

                // The dialog restores any saved sub-tag before showReward runs, so the reward line
                // inside the new dialog is filled at once.
                popupQuesCategory();
                showReward();

                break;
            case R.id.rl_ques_content:   //题目内容

                inputQuesContent();

                break;
            case R.id.rl_ques_analysis: // 题目解析

                inputQuesAnalysis();

                break;


            case R.id.btn_right_title: //提交按钮

                // A rejected question goes through a confirm dialog first, which sets isReSubmit
                // before submitting.
                if(isRefuse){
                    sumbitRefuseQues();
                }else{
                    clickProvideQues();
                }

                break;

            case R.id.rl_apply_ori:
                mApplyOri.setChecked(!mApplyOri.isChecked());
                break;
        }
    }

    /**
     * Both dialog buttons submit: confirm sends status "0" and cancel sends "-1"; only the value
     * of isReSubmit differs.
     */
    private void sumbitRefuseQues() {
        DialogManager.commonDialog(this, getString(R.string.str_1309),
                getString(R.string.str_1310), "",
                getString(R.string.str_1311), getString(R.string.str_1312),
                new ComfirmOperation() {
                    @Override
                    public void doSomething() {
                        isReSubmit = "0";
                        clickProvideQues();
                    }
                },new CancelOperation() {
                    @Override
                    public void doSomething() {
                        isReSubmit = "-1";
                        clickProvideQues();
                    }
                });

    }

    /**
     * Inputs are disabled first so repeated taps cannot start a second submit, and every early
     * return re-enables them. The three completion checks run in the order the rows appear, each
     * with its own message.
     */
    private void clickProvideQues() {
        //避免重复点击
        forbid();
        if(!isCompleteQuesType()){
            UIUtils.showToast(getString(R.string.str_1314));
            canClick();
            return;
        }
        if(!isCompleteQuesContent()){
            UIUtils.showToast(getString(R.string.str_1315));
            canClick();
            return;
        }
        if(!isCompleteQuesAnalysis()){
            UIUtils.showToast(getString(R.string.str_1316));
            canClick();
            return;
        }

        // Missing login info or an empty captcha value counts as "0". With "0", the captcha dialog
        // is shown and nothing is sent here; setCaptchSubmit is the entry that then submits with
        // the typed text. Any other value submits straight away with captchaText as it stands.
        String captcha = "0";
        if(GlobalConstants.mLoginUserInfo!= null && !TextUtils.isEmpty(GlobalConstants.mLoginUserInfo.getCaptcha())){
            captcha = GlobalConstants.mLoginUserInfo.getCaptcha();
        }

        if("0".equals(captcha)){
            DialogManager.showProvidQues(this);
            canClick();
            return;
        }

        progress_view.setVisibility(View.VISIBLE);
        submitQues();
    }

    /**
     * Needs a complete type and content first. Types "4" and "1" start the editor for a result and
     * pass the current options, so onActivityResult can keep the returned list. Other types use
     * the plain starter, and their answer data arrives through the stored draft keys.
     */
    private void inputQuesAnalysis() {

        if(!isCompleteQuesType()){
            UIUtils.showToast(getString(R.string.str_1314));
            return;
        }

        if(!isCompleteQuesContent()){
            UIUtils.showToast(getString(R.string.str_1317));
            return;
        }

        if("4".equals(ismatch) || "1".equals(ismatch)){

            Intent intent = new Intent(this, WriteQuesChooseAndAnslysisActivity.class);
            intent.putExtra("ismatch",ismatch);
            if(chooseList != null)
            intent.putStringArrayListExtra("chooseList",chooseList);

            startActivityForResult(intent, GET_WRONG_CHOOSE_LIST);

        }else{
            WriteQuesChooseAndAnslysisActivity.startActivity(this,ismatch);
        }

    }

    /**
     * Types "5" and "2" open the content editor with "isOpen" set, and other types use
     * ActivityManager.StartActivity. Without a complete type, only a toast is shown.
     */
    private void inputQuesContent() {

        if(isCompleteQuesType()){
            if("5".equals(ismatch) || "2".equals(ismatch)){
                Intent intent = new Intent(this, WriteQuesContentActivity.class);
                intent.putExtra("isOpen" ,true);
                startActivity(intent);
            }else{
                ActivityManager.StartActivity(this, WriteQuesContentActivity.class, false);
            }
        }else{
            UIUtils.showToast(getString(R.string.str_1314));
        }
    }

    /**
     * Acts only on a non-null result for GET_WRONG_CHOOSE_LIST with RESULT_OK. The returned list
     * replaces chooseList and is stored so init can restore it later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null) {
            if(requestCode == GET_WRONG_CHOOSE_LIST) {
                //接受从WriteQuesChooseAndAnslysisActivity传过来的数据
                if (resultCode == RESULT_OK) {
                    chooseList = data.getStringArrayListExtra("chooseList");
                    L.v("provide---"+chooseList);
                    if(chooseList != null)
                        SharedPreUtils.setArray(chooseList, "chooseListShare");
                }
            }
        }

    }

    /**
     * 弹出题目分类
     */
    private void popupQuesCategory() {

        // The dialog is rebuilt on each call and the view fields are reassigned to its widgets, so
        // the listeners, showSecondCategory and showReward act on the latest dialog. It cannot be
        // cancelled by back or an outside touch; it closes only through the confirm button, which
        // requires all four choices.
        Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.popup_provide_ques_category, null);
        view.setBackgroundResource(SharedPreUtils.getNightMode() ?
                R.drawable.bg_dialogs_dark : R.drawable.bg_dialogs);

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View ageVie = view.findViewById(R.id.tv_age);
        View agell1 = view.findViewById(R.id.ll_age1);
        View agell2 = view.findViewById(R.id.ll_age2);

        //当是驳回的题目
        if(isRefuse){
            ageVie.setVisibility(GONE);
            agell1.setVisibility(GONE);
            agell2.setVisibility(GONE);
        }

        llLevel1 = (LinearLayout) view.findViewById(R.id.ll_level1);

        tvRewardName = (TextView) view.findViewById(R.id.tv_reward_name);
        tvReward = (TextView) view.findViewById(R.id.tv_reward);

        rbType0 = (RadioButton) view.findViewById(R.id.rb_type_0);
        rbType1 = (RadioButton) view.findViewById(R.id.rb_type_1);
        rbType2 = (RadioButton) view.findViewById(R.id.rb_type_2);
        rbType3 = (RadioButton) view.findViewById(R.id.rb_type_3);
        rbType4 = (RadioButton) view.findViewById(R.id.rb_type_4);

        rbDiff1 = (RadioButton) view.findViewById(R.id.rb_diffcult1);
        rbDiff2 = (RadioButton) view.findViewById(R.id.rb_diffcult2);
        rbDiff3 = (RadioButton) view.findViewById(R.id.rb_diffcult3);
        rbDiff4 = (RadioButton) view.findViewById(R.id.rb_diffcult4);
        rbDiff5 = (RadioButton) view.findViewById(R.id.rb_diffcult5);

        rbFirstCategory0 = (RadioButton) view.findViewById(R.id.rb_first_category0);
        rbFirstCategory1 = (RadioButton) view.findViewById(R.id.rb_first_category1);
        rbFirstCategory2 = (RadioButton) view.findViewById(R.id.rb_first_category2);
        rbFirstCategory3 = (RadioButton) view.findViewById(R.id.rb_first_category3);
        rbFirstCategory4 = (RadioButton) view.findViewById(R.id.rb_first_category4);
        rbFirstCategory5 = (RadioButton) view.findViewById(R.id.rb_first_category5);
        rbFirstCategory6 = (RadioButton) view.findViewById(R.id.rb_first_category6);
        rbFirstCategory7 = (RadioButton) view.findViewById(R.id.rb_first_category7);
        rbFirstCategory8 = (RadioButton) view.findViewById(R.id.rb_first_category8);
        rbFirstCategory9 = (RadioButton) view.findViewById(R.id.rb_first_category9);
        rbFirstCategory10 = (RadioButton) view.findViewById(R.id.rb_first_category10);

        rbSecondCategory0 = (RadioButton) view.findViewById(R.id.rb_second_category0);
        rbSecondCategory1 = (RadioButton) view.findViewById(R.id.rb_second_category1);
        rbSecondCategory2 = (RadioButton) view.findViewById(R.id.rb_second_category2);
        rbSecondCategory3 = (RadioButton) view.findViewById(R.id.rb_second_category3);
        rbSecondCategory4 = (RadioButton) view.findViewById(R.id.rb_second_category4);
        rbSecondCategory5 = (RadioButton) view.findViewById(R.id.rb_second_category5);
        rbSecondCategory6 = (RadioButton) view.findViewById(R.id.rb_second_category6);

        llIsShowSecond = (LinearLayout) view.findViewById(R.id.ll_isshow_second);
        // The second level stays hidden until a first-level tag is clicked, or until a saved
        // second position reopens it below.
        llIsShowSecond.setVisibility(GONE);

        llSecondCategory1 = (LinearLayout) view.findViewById(R.id.ll_second_category_1);
        llSecondCategory2 = (LinearLayout) view.findViewById(R.id.ll_second_category_2);

        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new OnClickListener() {
            // Validates the four choices in order and names the first missing one, then writes the
            // type label and saves the dash-joined state. For type "0", difficulty "2", positions
            // 3 and 1, tags A and B, and no reward, the saved string is "0-2-3-1-A-B", the form
            // init parses.
            @Override
            public void onClick(View v) {

                if(TextUtils.isEmpty(ismatch)){
                    UIUtils.showToast(getString(R.string.str_1318));
                    return;
                }
                if(TextUtils.isEmpty(age)){
                    UIUtils.showToast(getString(R.string.str_1319));
                    return;
                }
                if(TextUtils.isEmpty(main_tag)){
                    UIUtils.showToast(getString(R.string.str_1320));
                    return;
                }
                if(TextUtils.isEmpty(sub_tag)){
                    UIUtils.showToast(getString(R.string.str_1321));
                    return;
                }

                dialog.dismiss();
                String show ="";
                if("0".equals(ismatch)){
                    show = getString(R.string.str_1305);
                }else if("4".equals(ismatch)){
                    show = getString(R.string.str_1306);
                }else if("5".equals(ismatch)){
                    show = getString(R.string.str_1307);
                }else if("2".equals(ismatch)){
                    show = getString(R.string.str_1308);
                }else if("1".equals(ismatch)){
                    show = getString(R.string.str_1805_viptop);
                }

                tvShowQuesType.setText(show+" "+sub_tag);
                SharedPreUtils.putString("provide_ques_type",ismatch+"-"+age+"-"+firstCategoryPos+"-"+secondCategoryPos+"-"+main_tag+"-"+sub_tag+(provideReward == null ? "" : "-"+provideReward));
                resumeProvideStatus();
            }
        });



        // 设置题目类型分类点击事件
        QuesTypeClickListener typeClickListener = new QuesTypeClickListener();
        rbType0.setOnClickListener(typeClickListener);
        rbType1.setOnClickListener(typeClickListener);
        rbType2.setOnClickListener(typeClickListener);
        rbType3.setOnClickListener(typeClickListener);
        rbType4.setOnClickListener(typeClickListener);

        // 设置题目难度分类点击事件
        QuesDiffClickListener diffClickListener = new QuesDiffClickListener();
        // For a rejected question, the difficulty buttons are disabled and get no listener;
        // QuesDiffClickListener also refuses with a toast if it is reached.
        if(isRefuse){
            rbDiff1.setEnabled(false);
            rbDiff1.setClickable(false);
            rbDiff2.setEnabled(false);
            rbDiff2.setClickable(false);
            rbDiff3.setEnabled(false);
            rbDiff3.setClickable(false);
            rbDiff4.setEnabled(false);
            rbDiff4.setClickable(false);
            rbDiff5.setEnabled(false);
            rbDiff5.setClickable(false);
        }else{
            rbDiff1.setOnClickListener(diffClickListener);
            rbDiff2.setOnClickListener(diffClickListener);
            rbDiff3.setOnClickListener(diffClickListener);
            rbDiff4.setOnClickListener(diffClickListener);
            rbDiff5.setOnClickListener(diffClickListener);
        }

        // 设置题目一级标签点击事件
        QuesFirstCategoryClickListener firstCategoryClickListener = new QuesFirstCategoryClickListener();
        rbFirstCategory0.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory1.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory2.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory3.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory4.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory5.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory6.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory7.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory8.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory9.setOnClickListener(firstCategoryClickListener);
        rbFirstCategory10.setOnClickListener(firstCategoryClickListener);

        // 设置题目二级标签点击事件
        QuesSecondCategoryClickListener secondCategoryClickListener = new QuesSecondCategoryClickListener();
        rbSecondCategory0.setOnClickListener(secondCategoryClickListener);
        rbSecondCategory1.setOnClickListener(secondCategoryClickListener);
        rbSecondCategory2.setOnClickListener(secondCategoryClickListener);
        rbSecondCategory3.setOnClickListener(secondCategoryClickListener);
        rbSecondCategory4.setOnClickListener(secondCategoryClickListener);
        rbSecondCategory5.setOnClickListener(secondCategoryClickListener);
        rbSecondCategory6.setOnClickListener(secondCategoryClickListener);

        // Button-to-type mapping: rbType0 "0", rbType1 "4", rbType2 "5", rbType3 "2", rbType4 "1".
        // It must match QuesTypeClickListener.
        if("0".equals(ismatch)){
            rbType0.setChecked(true);
        }else if("4".equals(ismatch)){
            rbType1.setChecked(true);
        }else if("5".equals(ismatch)){
            rbType2.setChecked(true);
        }else if("2".equals(ismatch)){
            rbType3.setChecked(true);
        }else if("1".equals(ismatch)){
            rbType4.setChecked(true);
        }

        rbType0.setVisibility(VISIBLE);
        rbType1.setVisibility(VISIBLE);
        rbType2.setVisibility(VISIBLE);
        rbType3.setVisibility(VISIBLE);

        // The type "1" button is shown only to users whose type is vip, administrator or
        // adminassis; INVISIBLE keeps its place in the row.
        if( GlobalConstants.mLoginUserInfo != null ){
            String type = GlobalConstants.mLoginUserInfo.getType();
            if(type != null){
                if (type.equals("vip") || type.equals("administrator") || type.equals("adminassis"))
                    rbType4.setVisibility(VISIBLE);
                else
                    rbType4.setVisibility(View.INVISIBLE);
            }else{
                rbType4.setVisibility(View.INVISIBLE);
            }
        }else{
            rbType4.setVisibility(View.INVISIBLE);
        }

        L.v("---ismatch---"+ismatch);
        // A rejected question cannot cross between type "2" and the other types. For "2", only
        // rbType3 stays and the first-level row is hidden; for any other type, rbType3 is removed.
        if(isRefuse && "2".equals(ismatch)){
            rbType0.setVisibility(GONE);
            rbType1.setVisibility(GONE);
            rbType2.setVisibility(GONE);
            rbType4.setVisibility(GONE);
            llLevel1.setVisibility(GONE);

        }
        if(isRefuse && !"2".equals(ismatch)){
            rbType3.setVisibility(GONE);
        }

        if("1".equals(age)){
            rbDiff1.setChecked(true);
        }else if("2".equals(age)){
            rbDiff2.setChecked(true);
        }else if("3".equals(age)){
            rbDiff3.setChecked(true);
        }else if("4".equals(age)){
            rbDiff4.setChecked(true);
        }else if("5".equals(age)){
            rbDiff5.setChecked(true);
        }

        if(firstCategoryPos == 0){
            rbFirstCategory0.setChecked(true);
        }else if(firstCategoryPos == 1){
            rbFirstCategory1.setChecked(true);
        }else if(firstCategoryPos == 2){
            rbFirstCategory2.setChecked(true);
        }else if(firstCategoryPos == 3){
            rbFirstCategory3.setChecked(true);
        }else if(firstCategoryPos == 4){
            rbFirstCategory4.setChecked(true);
        }else if(firstCategoryPos == 5){
            rbFirstCategory5.setChecked(true);
        }else if(firstCategoryPos == 6){
            rbFirstCategory6.setChecked(true);
        }else if(firstCategoryPos == 7){
            rbFirstCategory7.setChecked(true);
        }else if(firstCategoryPos == 8){
            rbFirstCategory8.setChecked(true);
        }else if(firstCategoryPos == 9){
            rbFirstCategory9.setChecked(true);
        }else if(firstCategoryPos == 10){
            rbFirstCategory10.setChecked(true);
        }

        // With a saved second-level position, showSecondCategory reloads the labels, which also
        // clears sub_tag and the reward text. The reward label is then restored from
        // provideReward, or from helpScore for type "2", and sub_tag is re-read from the checked
        // button below.
        if(secondCategoryPos != -1){
            llIsShowSecond.setVisibility(VISIBLE);
            showSecondCategory(firstCategoryPos);
            if(provideReward != null){
                if(TextUtils.equals(ismatch,"2")){
                    tvReward.setText(helpScore+ getString(R.string.str_1322));
                    tvRewardName.setText(getString(R.string.str_1323));
                }else {
                    tvRewardName.setText(getString(R.string.str_1324));
                    tvReward.setText(provideReward);
                }
            }
        }
        // Reading sub_tag back from the button keeps it equal to the current resource text rather
        // than the saved segment.
        if(secondCategoryPos == 0){
            rbSecondCategory0.setChecked(true);
            sub_tag = rbSecondCategory0.getText().toString().trim() ;
        }else if(secondCategoryPos == 1){
            rbSecondCategory1.setChecked(true);
            sub_tag = rbSecondCategory1.getText().toString().trim() ;
        }else if(secondCategoryPos == 2){
            rbSecondCategory2.setChecked(true);
            sub_tag = rbSecondCategory2.getText().toString().trim() ;
        }else if(secondCategoryPos == 3){
            rbSecondCategory3.setChecked(true);
            sub_tag = rbSecondCategory3.getText().toString().trim() ;
        }else if(secondCategoryPos == 4){
            rbSecondCategory4.setChecked(true);
            sub_tag = rbSecondCategory4.getText().toString().trim() ;
        }else if(secondCategoryPos == 5){
            rbSecondCategory5.setChecked(true);
            sub_tag = rbSecondCategory5.getText().toString().trim() ;
        }else if(secondCategoryPos == 6){
            rbSecondCategory6.setChecked(true);
            sub_tag = rbSecondCategory6.getText().toString().trim() ;
        }
    }

    /**
     * 题目二级标签点击事件
     */
    class QuesSecondCategoryClickListener implements OnClickListener {

        /**
         * Unchecks all seven buttons and checks the clicked one, so one sub-tag is selected at a
         * time. It then recovers the index by scanning for the checked button and refreshes the
         * reward for the new sub_tag.
         */
        @Override
        public void onClick(View v) {
            rbSecondCategory0.setChecked(false);
            rbSecondCategory1.setChecked(false);
            rbSecondCategory2.setChecked(false);
            rbSecondCategory3.setChecked(false);
            rbSecondCategory4.setChecked(false);
            rbSecondCategory5.setChecked(false);
            rbSecondCategory6.setChecked(false);

            RadioButton rd2= (RadioButton) v;  //获取点击的选项
            rd2.setChecked(true);
            sub_tag = rd2.getText().toString().trim();

            if (rbSecondCategory0.isChecked()) {
                secondCategoryPos = 0;
            } else if (rbSecondCategory1.isChecked()) {
                secondCategoryPos = 1;
            } else if (rbSecondCategory2.isChecked()) {
                secondCategoryPos = 2;
            } else if (rbSecondCategory3.isChecked()) {
                secondCategoryPos = 3;
            } else if (rbSecondCategory4.isChecked()) {
                secondCategoryPos = 4;
            } else if (rbSecondCategory5.isChecked()) {
                secondCategoryPos = 5;
            } else if (rbSecondCategory6.isChecked()) {
                secondCategoryPos = 6;
            }

            showReward();
        }
    }

    /**
     * 题目一级标签点击事件
     */
    class QuesFirstCategoryClickListener implements OnClickListener {

        /**
         * Checks only the clicked button, shows the second level, and records main_tag and its
         * index. It then reloads the sub-tag labels, which clears sub_tag, so a sub-tag must be
         * picked again.
         */
        @Override
        public void onClick(View v) {

            rbFirstCategory0.setChecked(false);
            rbFirstCategory1.setChecked(false);
            rbFirstCategory2.setChecked(false);
            rbFirstCategory3.setChecked(false);
            rbFirstCategory4.setChecked(false);
            rbFirstCategory5.setChecked(false);
            rbFirstCategory6.setChecked(false);
            rbFirstCategory7.setChecked(false);
            rbFirstCategory8.setChecked(false);
            rbFirstCategory9.setChecked(false);
            rbFirstCategory10.setChecked(false);

            RadioButton rd= (RadioButton) v;  //获取点击的选项
            rd.setChecked(true);

           //当点击一级标签的时候显示二级标签选项
            llIsShowSecond.setVisibility(VISIBLE);

            main_tag = rd.getText().toString().trim();

            if (rbFirstCategory0.isChecked()) {
                firstCategoryPos = 0;
            } else if (rbFirstCategory1.isChecked()) {
                firstCategoryPos = 1;
            } else if (rbFirstCategory2.isChecked()) {
                firstCategoryPos = 2;
            } else if (rbFirstCategory3.isChecked()) {
                firstCategoryPos = 3;
            } else if (rbFirstCategory4.isChecked()) {
                firstCategoryPos = 4;
            } else if (rbFirstCategory5.isChecked()) {
                firstCategoryPos = 5;
            } else if (rbFirstCategory6.isChecked()) {
                firstCategoryPos = 6;
            } else if (rbFirstCategory7.isChecked()) {
                firstCategoryPos = 7;
            } else if (rbFirstCategory8.isChecked()) {
                firstCategoryPos = 8;
            } else if (rbFirstCategory9.isChecked()) {
                firstCategoryPos = 9;
            } else if (rbFirstCategory10.isChecked()) {
                firstCategoryPos = 10;
            }

            if(firstCategoryPos != -1){
                showSecondCategory(firstCategoryPos);
            }
        }
    }

    /**
     * 题目难度点击事件
     */
    class QuesDiffClickListener implements OnClickListener {

        /**
         * Same single-selection pattern for difficulty, mapping rbDiff1 to rbDiff5 onto "1" to
         * "5". The isRefuse guard is a second barrier behind the disabled buttons.
         */
        @Override
        public void onClick(View v) {
            if(isRefuse){
                UIUtils.showToast(getString(R.string.str_2175));
                return;
            }
            rbDiff1.setChecked(false);
            rbDiff2.setChecked(false);
            rbDiff3.setChecked(false);
            rbDiff4.setChecked(false);
            rbDiff5.setChecked(false);

            RadioButton rd= (RadioButton) v;  //获取点击的选项
            rd.setChecked(true);

            if (rbDiff1.isChecked()) {
                age = "1";
            } else if (rbDiff2.isChecked()) {
                age = "2";
            } else if (rbDiff3.isChecked()) {
                age = "3";
            } else if (rbDiff4.isChecked()) {
                age = "4";
            } else if (rbDiff5.isChecked()) {
                age = "5";
            }
        }
    }

    /**
     * 题目类型点击事件
     */
    class QuesTypeClickListener implements OnClickListener {
        /**
         * Same single-selection pattern for type. showReward runs afterwards because type "5"
         * divides the reward and type "2" replaces it with helpScore.
         */
        @Override
        public void onClick(View v) {

            rbType0.setChecked(false);
            rbType1.setChecked(false);
            rbType2.setChecked(false);
            rbType3.setChecked(false);
            rbType4.setChecked(false);

            RadioButton rd= (RadioButton) v;  //获取点击的选项
            rd.setChecked(true);

            if (rbType0.isChecked()) {
                ismatch = "0";
            } else if (rbType1.isChecked()) {
                ismatch = "4";
            } else if (rbType2.isChecked()) {
                ismatch = "5";
            } else if (rbType3.isChecked()) {
                ismatch = "2";
            } else if (rbType4.isChecked()) {
                ismatch = "1";
            }

            showReward();

        }
    }

    /**
     * 加载第二级标签
     */
    public void showSecondCategory(int position) {
        // position indexes questionTwoCateroyIds and must be 0 to 10. sub_tag, the reward text and
        // all checks are cleared before the chosen array's labels load.
        sub_tag = "";
        tvReward.setText("");

        rbSecondCategory0.setChecked(false);
        rbSecondCategory1.setChecked(false);
        rbSecondCategory2.setChecked(false);
        rbSecondCategory3.setChecked(false);
        rbSecondCategory4.setChecked(false);
        rbSecondCategory5.setChecked(false);
        rbSecondCategory6.setChecked(false);

        String[] category = UIUtils.getStringArray(questionTwoCateroyIds[position]);

        // llSecondCategory1 appears for more than three entries and llSecondCategory2 for more
        // than six; with three or fewer, both are gone.
        if(category.length >6){
            llSecondCategory1.setVisibility(VISIBLE);
            llSecondCategory2.setVisibility(VISIBLE);
        }else if(category.length >3){
            llSecondCategory1.setVisibility(VISIBLE);
            llSecondCategory2.setVisibility(GONE);
        }else{
            llSecondCategory1.setVisibility(GONE);
            llSecondCategory2.setVisibility(GONE);
        }

        // The missing breaks are needed: the switch enters at the array length and falls through
        // to case 1, so length 5 fills buttons 4, 3, 2, 1 and 0. A length of 0 or above 7 matches
        // no case.
        switch (category.length){
            case 7:
                rbSecondCategory6.setVisibility(VISIBLE);
                rbSecondCategory6.setText(category[6]);
            case 6:
                rbSecondCategory5.setVisibility(VISIBLE);
                rbSecondCategory5.setText(category[5]);
            case 5:
                rbSecondCategory4.setVisibility(VISIBLE);
                rbSecondCategory4.setText(category[4]);
            case 4:
                rbSecondCategory3.setVisibility(VISIBLE);
                rbSecondCategory3.setText(category[3]);
            case 3:
                rbSecondCategory2.setVisibility(VISIBLE);
                rbSecondCategory2.setText(category[2]);
            case 2:
                rbSecondCategory1.setVisibility(VISIBLE);
                rbSecondCategory1.setText(category[1]);
            case 1:
                rbSecondCategory0.setVisibility(VISIBLE);
                rbSecondCategory0.setText(category[0]);
        }

        // Buttons past the array length become INVISIBLE, keeping their place in a visible row;
        // for length 5, buttons 5 and 6 are hidden.
        if (category.length == 1) {
            rbSecondCategory1.setVisibility(View.INVISIBLE);
            rbSecondCategory2.setVisibility(View.INVISIBLE);
            rbSecondCategory3.setVisibility(View.INVISIBLE);
            rbSecondCategory4.setVisibility(View.INVISIBLE);
            rbSecondCategory5.setVisibility(View.INVISIBLE);
            rbSecondCategory6.setVisibility(View.INVISIBLE);
        } else if (category.length == 2) {
            rbSecondCategory2.setVisibility(View.INVISIBLE);
            rbSecondCategory3.setVisibility(View.INVISIBLE);
            rbSecondCategory4.setVisibility(View.INVISIBLE);
            rbSecondCategory5.setVisibility(View.INVISIBLE);
            rbSecondCategory6.setVisibility(View.INVISIBLE);
        } else if (category.length == 3) {
            rbSecondCategory3.setVisibility(View.INVISIBLE);
            rbSecondCategory4.setVisibility(View.INVISIBLE);
            rbSecondCategory5.setVisibility(View.INVISIBLE);
            rbSecondCategory6.setVisibility(View.INVISIBLE);
        } else if (category.length == 4) {
            rbSecondCategory4.setVisibility(View.INVISIBLE);
            rbSecondCategory5.setVisibility(View.INVISIBLE);
            rbSecondCategory6.setVisibility(View.INVISIBLE);
        } else if (category.length == 5) {
            rbSecondCategory5.setVisibility(View.INVISIBLE);
            rbSecondCategory6.setVisibility(View.INVISIBLE);
        } else if (category.length == 6) {
            rbSecondCategory6.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示悬赏分
     */
    public void showReward() {
        // Returns without change until parseData has filled nameArray. Otherwise it finds the
        // index of sub_tag in nameArray (the last match if repeated) and reads the score at that
        // index.
        if(nameArray == null)
            return;
        int index = -1;
        for (int i = 0; i < nameArray.size(); i++) {
            if(TextUtils.equals((String)nameArray.get(i),sub_tag)){
                index = i;
            }
        }
        if(index != -1 ) {

            String s = (String) scoreArray.get(index);

            //悬赏分提示
            L.v("---ismatch--" + ismatch);

            // Experience is the score divided by scoreExpTimes, or by 10 when that is absent;
            // score 65 with scoreExpTimes 10 gives 6 by integer division. Type "5" also divides
            // both values by qRewardTimes: score 60, scoreExpTimes 10 and qRewardTimes 3 give
            // reward 20 and experience 2. When either value is missing, the reward is score/3 and
            // experience score/30. A non-numeric value throws NumberFormatException and a zero
            // divisor throws ArithmeticException; neither is caught here.
            int expId;
            if(!TextUtils.equals(ismatch,"5")) {
                if (scoreExpTimes != null){
                    Integer times = Integer.valueOf(scoreExpTimes);
                    expId = Integer.valueOf(s) / times;   //计算可以得到的经验值
                }else{
                    expId = Integer.valueOf(s) / 10;
                }
            }else{ //悬赏分和答题经验都按倍数进行计算
                if (scoreExpTimes != null && qRewardTimes != null){
                    Integer times = Integer.valueOf(scoreExpTimes);
                    Integer qRewardTime = Integer.valueOf(qRewardTimes);
                    expId = Integer.valueOf(s) / times / qRewardTime;   //计算可以得到的经验值

                    s = Integer.valueOf(s) / qRewardTime+"";   //计算悬赏分
                }else{
                    expId = Integer.valueOf(s) / 30;
                    s = Integer.valueOf(s) / 3+"";
                }

            }

            // The formatted text is kept in provideReward so the confirm button can save it with
            // the type string.
            provideReward = s+getString(R.string.str_2183)+expId+ getString(R.string.str_2184);
            tvReward.setText(provideReward);
        }else{
            // An unknown sub_tag clears the label but leaves provideReward as it was.
            tvReward.setText("");

        }

        // Type "2" always shows helpScore, whatever the lookup found, and stores that text as
        // provideReward.
        if (TextUtils.equals(ismatch, "2")) {
            provideReward = helpScore + getString(R.string.str_1322);
            tvReward.setText(helpScore + getString(R.string.str_1322));
            tvRewardName.setText(getString(R.string.str_1323));
        } else {
            tvRewardName.setText(getString(R.string.str_1324));
        }


    }

    /**
     * 提交题目
     */
    public void submitQues(){


        // Builds the form from the stored draft and the current selections, then posts it. It runs
        // after clickProvideQues' checks or from setCaptchSubmit; an empty sub_tag still stops it
        // with a toast before any request.
        String urlQueryAjaxForm= GlobalConstants.SUBMIT_QUES_URL;

        String content = SharedPreUtils.getString("provide_ques_content", "");
        String choose_ans_videop = SharedPreUtils.getString("provide_ques_quesanalysis", "");
        String tag1 = SharedPreUtils.getString("provide_ques_tag1", "");
        String tag2 = SharedPreUtils.getString("provide_ques_tag2", "");
        String tag3 = SharedPreUtils.getString("provide_ques_tag3", "");
        String tips = SharedPreUtils.getString("provide_ques_tips", "");

        if(mApplyOri.isChecked()){
            yuanchuang_apply = "1" ;
        }else{
            yuanchuang_apply = "0" ;
        }

        // Parameters are encoded as GBK.
        RequestParams params=new RequestParams("GBK");
        params.addBodyParameter("context",content);
        params.addBodyParameter("ismatch",ismatch);
        params.addBodyParameter("process", choose_ans_videop);
        // Tags are converted to simplified Chinese characters before sending.
        params.addBodyParameter("main_tag", ChineseUtils.toSimplified(main_tag) );
        if(TextUtils.isEmpty(sub_tag)){
            UIUtils.showToast(getString(R.string.str_2185));
            return;
        }
        params.addBodyParameter("sub_tag",  ChineseUtils.toSimplified(sub_tag));
        L.v("-----main_tag++"+ChineseUtils.toSimplified(main_tag)+"++sub_tag++"+ChineseUtils.toSimplified(sub_tag));

        // An empty "new_tag" is sent first, then one "new_tag[]" entry for each non-empty stored
        // tag, up to three.
        params.addBodyParameter("new_tag",  "");

        L.v("---yuanchuang_apply--"+yuanchuang_apply);

        // The originality flag goes under "originalcheck" on the edit path and under
        // "yuanchuang_apply" for a new question.
        if(isRefuse){
            params.addBodyParameter("originalcheck",  yuanchuang_apply);
        }else {
            params.addBodyParameter("yuanchuang_apply",  yuanchuang_apply);
        }

        params.addBodyParameter("copyright",  copyright);

        params.addBodyParameter("captcha_text",  captchaText);

        params.addBodyParameter("add_special",  "0");
        params.addBodyParameter("help_special",  "0");

        params.addBodyParameter("source_name",  "示例网");
        params.addBodyParameter("source_url",  GlobalConstants.SERVER_URL);

        if(!TextUtils.isEmpty(tag1)){
            params.addBodyParameter("new_tag[]",  tag1);
        }
        if(!TextUtils.isEmpty(tag2)){
            params.addBodyParameter("new_tag[]",  tag2);
        }
        if(!TextUtils.isEmpty(tag3)){
            params.addBodyParameter("new_tag[]",  tag3);
        }


        //驳回重新提交
        if(isRefuse){
            // The edit path posts to the edit URL for qId, with status from isReSubmit and no
            // difficulty. A new question posts to SUBMIT_QUES_URL with age.
            urlQueryAjaxForm=GlobalConstants.SERVER_URL+"/index/edit?p=1&question="+qId;
            params.addBodyParameter("status",  isReSubmit);
        }else {
            params.addBodyParameter("age", age);
        }

        // Answer fields depend on the type; types "5" and "2" add none beyond the common fields
        // above.
        if("4".equals(ismatch) || "1".equals(ismatch)){

            params.addBodyParameter("tips",tips);
            ArrayList<String> chooseList = new ArrayList<String>(this.chooseList);
            String answer = chooseList.get(0);

            // Collections.shuffle reorders this copy, so the field keeps the correct answer first
            // for a retry after a failed submit. The answer text is captured first, and the letter
            // is worked out from its new position.
            Collections.shuffle(chooseList); // 打乱顺序
            // The letter is 'A' plus the answer's index after the shuffle, so index 2 gives 'C'.
            // If the answer text appears twice, the later index wins.
            char ansOption = 'A';
            for (int i = 0; i < chooseList.size(); i++) {
                if(answer.equals(chooseList.get(i))){
                    ansOption = (char) (65+i);
                }
            }

            params.addBodyParameter("chooseanswer",ansOption+"");
            // Options are sent in shuffled order, one "choosetext[]" entry each, which matches the
            // letter chosen above.
            for (int i = 0; i < chooseList.size(); i++) {
                System.out.println("--"+chooseList.get(i));
                params.addBodyParameter("choosetext[]",chooseList.get(i));
            }
        }else if("0".equals(ismatch)){  // 填空题

            // Each character of the stored wrong-choice string becomes its own field, wronganswer0
            // to wronganswer23, and characters past the 24th are dropped. A string starting "abc"
            // sends "a" as wronganswer0.
            String answer = SharedPreUtils.getString("provide_ques_rightanswer", "");
            params.addBodyParameter("tips",tips);
            params.addBodyParameter("answer",answer);
            String wrongAnswer = SharedPreUtils.getString("provide_ques_confuse_choose", "");
            if(!TextUtils.isEmpty(wrongAnswer) && wrongAnswer.length()>0){
                char[] chars = wrongAnswer.toCharArray();
                for (int i = 0; i < chars.length ; i++) {
                    if(i > 23){
                        break;
                    }
                    String key = "wronganswer"+i;
                    String value = chars[i]+"";
                    L.v("----填空题错误选项---"+key+"-"+value);
                    params.addBodyParameter(key,value);
                }
            }

        } else if("5".equals(ismatch)){

        } else if("2".equals(ismatch)){
        }

        L.v("---发布题目的url---"+urlQueryAjaxForm+"..isReSubmit:"+isReSubmit);

        // Success is a JSON reply whose status is "success": the draft is cleared and the screen
        // closes, and a rejected question also sets REFRESH_MY_QUES. Any other reply, and any
        // transport error, hides the progress view and re-enables the inputs so the user can retry
        // with the draft intact.
        XUtilsHelper.post(urlQueryAjaxForm, params, new SuccessResult() {
            @Override
            public void result(String response) {
                L.v(response);
                JSONObject jsonObj = null;
                try {
                    jsonObj = JSONObject.parseObject(response);
                }catch (Exception e){
                    // A reply that is not JSON takes the failure branch below and keeps the draft.
                }
                // A reply without a "status" field also counts as a failure.
                String status = jsonObj == null ? null : jsonObj.getString("status");
                if("success".equals(status)){
                    if(isRefuse){
                        UIUtils.showToast(getString(R.string.str_1325));
                        GlobalConstants.REFRESH_MY_QUES = true;
                    }else{
                        UIUtils.showToast(getString(R.string.str_1326));
                    }

                    clearAllQuesData();

                    finish();
                }else{
                    progress_view.setVisibility(View.GONE);
                    canClick();
                    if(isRefuse){
                        UIUtils.showToast(getString(R.string.str_1327));
                    }else{
                        UIUtils.showToast(getString(R.string.str_1328));
                    }
                }
            }
        }, new ErrorResult() {
            @Override
            public void result(String result) {
                progress_view.setVisibility(View.GONE);

                canClick();
                UIUtils.showToast(getString(R.string.str_1329));
            }
        });
    }

    /**
     * 清理所有题目共享数据
     */
    private void clearAllQuesData() {
        // Empties every draft key that the completion checks, init and submitQues read, including
        // the saved type string and the options list. It also resets the originality default to
        // "0", so the next visit starts blank.
        SharedPreUtils.putString("provide_ques_tag1","");
        SharedPreUtils.putString("provide_ques_tag2","");
        SharedPreUtils.putString("provide_ques_tag3","");
        SharedPreUtils.putString("provide_ques_content", "");
        SharedPreUtils.putString("provide_ques_tips", "");
        SharedPreUtils.putString("provide_ques_rightanswer", "");
        SharedPreUtils.putString("provide_ques_quesanalysis", "");

        SharedPreUtils.putString("provide_ques_type", "");
        SharedPreUtils.putString("provide_ques_confuse_choose", ""); //填空题错误选项
        SharedPreUtils.clearArray("chooseListShare");

        SharedPreUtils.putString("refuse_ques_yuanc", "0");
        L.v("--------after clear-"+SharedPreUtils.getArray("chooseListShare"));
    }



    public void submitQuesPic(){
        // Posts only when both picture flags are true.
        if(sub_ans_pic && sub_qus_pic){
            submitQues();
        }
    }

    /**
     * Tap handler that replaces the URLSpans in the advice text. The numeric target copies its own
     * text to the clipboard with a toast, the "33333" target opens AgreementActivity, and any
     * other target goes to JumpUtils with the raw href.
     */
    private class MyURLSpan extends ClickableSpan{

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            L.v(mUrl);

            if(TextUtils.equals("123456789",mUrl)){
                UIUtils.showToast("复制成功");
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("123456789");
            }else if(TextUtils.equals("33333",mUrl)){
                AgreementActivity.startActivity(ProvideQuesActivity.this);
            }
            else {
                JumpUtils.jumpActivity(ProvideQuesActivity.this, mUrl);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are drawn in a fixed blue without underline.
            ds.setColor(Color.parseColor("#17a7ff"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * canClick and forbid toggle the same five controls. forbid runs before a submit and canClick
     * on every early return or failure, while success finishes the activity instead.
     */
    private void canClick(){
        rlQuesCategory.setEnabled(true);
        rlQuesContent.setEnabled(true);
        rlQuesAnalysis.setEnabled(true);
        rlApplyOri.setEnabled(true);
        btSubmit.setEnabled(true);
    }

    private void forbid(){
        rlQuesCategory.setEnabled(false);
        rlQuesContent.setEnabled(false);
        rlQuesAnalysis.setEnabled(false);
        rlApplyOri.setEnabled(false);
        btSubmit.setEnabled(false);
    }

    public void getCaptcha(final ImageView ivCaptcha, EditText text) {
        // Clears the input, then loads a captcha image off the main thread through the xUtils
        // HttpClient and posts the decoded bitmap to the UI thread. A non-200 status leaves the
        // old image, and exceptions are only printed.
        text.setText("");
        ThreadManager.getInstance().createShortPool().excute(new Runnable() {
            @Override
            public void run() {
                try {
                    String pathBase = GlobalConstants.SERVER_URL + "/utility/captcha?p=1&code=";
                    Random random = new Random();
                    // The random suffix from 0 to 999 makes each request URL differ, for example
                    // code=417.
                    String path = pathBase + random.nextInt(1000);

                    HttpGet request = new HttpGet(path);

                    final HttpClient httpClient = XUtilsHelper.getHttpUtils().getHttpClient();
                    HttpResponse response = httpClient.execute(request);
                    try {
                        if (response.getStatusLine().getStatusCode() == 200) {
                            final Bitmap bmp = BitmapFactory.decodeStream(response.getEntity().getContent());
                            //显示到界面上
                            UIUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivCaptcha.setImageBitmap(bmp);

                                }
                            }, 0);
                        }
                    } finally {
                        // Consuming the entity in finally releases the connection back to the
                        // client whether or not decoding ran.
                        if (response.getEntity() != null) {
                            response.getEntity().consumeContent();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the typed captcha, then shows progress, disables the inputs and submits directly,
     * without repeating clickProvideQues' checks.
     */
    public void setCaptchSubmit(String text){
        captchaText = text;
        progress_view.setVisibility(View.VISIBLE);
        forbid();
        submitQues();
    }
}
