/*
 * Shows one question at a time for a reviewer to check, then sends the reviewer's verdict to the
 * server. initData posts the chosen category filter, takes the first returned question and hands
 * it to bindData. bindData rebuilds the two RichEditor web views and builds either fill-in slots
 * with candidate buttons or lettered option buttons. It also keeps the correct answer in fields
 * that showAnalysis later compares with the reviewer's own attempt. The pass, reject and next
 * actions go through inspectQues, and a successful reply calls initData again to load the next
 * question. Images tapped inside the web views reach openImage through a JavaScript bridge, which
 * downloads them and shows them in a full-screen dialog.
 */
package com.cysania.iq.cliwer.activities;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.PortraitImageViewDialog;
import com.cysania.iq.cliwer.ui.ShowDownloadImgDialog;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.MyViewUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.luhuiguo.chinese.ChineseUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Description: 审题
 */

public class CheckQuesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The twelve category radio buttons are looked up again from a newly inflated layout on every
     * popupQuesCategory call, so QuesFirstCategoryClickListener works on whichever dialog was
     * opened last.
     */
    private RadioButton rbFirstCategory0, rbFirstCategory1, rbFirstCategory2, rbFirstCategory3;
    private RadioButton rbFirstCategory4, rbFirstCategory5, rbFirstCategory6, rbFirstCategory7;
    private RadioButton rbFirstCategory8, rbFirstCategory9, rbFirstCategory10, rbFirstCategory11;
    private Button btnConfirm;
    /**
     * Reject-reason labels built in init: six from string resources, then a literal "other reason"
     * entry, seven in all.
     */
    public String[] forbinTypes;
    private int[] typeInt;
    /**
     * bindData replaces both editors with new RichEditor instances for every question, so a
     * reference kept from an earlier question points at a view that is no longer in the layout.
     */
    private RichEditor wvQContent, wvAnalysis;
    /**
     * llSpaceAnswer0 holds fill-in slots 0–5 and llSpaceAnswer0Ex holds slots 6 and up.
     * llSpaceAnswer1 to llSpaceAnswer3 hold candidates in groups of six, and llSpaceAnswer4 takes
     * every candidate from index 18 on.
     */
    private LinearLayout llContainer, llChooseContainer, llSpaceContainer, llSpaceAnswer0, llSpaceAnswer0Ex, llSpaceAnswer1,
            llSpaceAnswer2,
            llSpaceAnswer3,
            llSpaceAnswer4,
            llNoData,
            llAllView;
    /**
     * Slot count for the current fill-in question, parsed from answerStrNum; every slot loop and
     * every slot index split at six depends on it.
     */
    private int spaceRightAnswerNum;
    /**
     * Correct fill-in answer, one character per slot: showAnalysis compares slot i with
     * rightAnswers[i].
     */
    private char[] rightAnswers;
    /**
     * Candidate strings in the order of their buttons; null when the question has no select_answer
     * array.
     */
    private List<String> selectAnswers;
    /**
     * btLookAnalysis is the reveal button; both answer listeners pass it to showAnalysis, which
     * hides it.
     */
    private View btLookAnalysis,
            title;
    private TextView tvPower1,
            tv_power2,
            tv_power3,
            tv_power4,
            tv_power5,
            tv_type1,
            tv_type2,
            tv_tagmicro1,
            tv_tagmicro2,
            tvQId;
    /**
     * The option button whose letter equals qc_answer; it stays null when no letter matches.
     */
    private Button rightChooseButton;
    private CircularProgressView loadingView;
    private ScrollView scrollview;// 根滚动控件
    /**
     * qId holds qc_id (not the displayed q_id) and is the id sent with every verdict. inspectType
     * is the category label sent as a filter, and an empty value means no filter.
     */
    private String qId, inspectType;
    private ImageView iv_category,
            ivStatus;
    /**
     * Button.setTextSize(float) reads these values as sp.
     */
    private final int TEXTSIZE_SMALL = 12;
    private final int TEXTSIZE_MIDDLE = 16;
    private final int TEXTSIZE_LARGE = 20;
    private PortraitImageViewDialog dialog;
    /**
     * 题目类型：0：填空题，1：选择题
     * 默认 填空题
     */
    private int questionType = 0;
    /**
     * 问题大类选择
     */
    private int firstCategoryPos = 0;
    /**
     * 选择题：用户选择的标志
     */
    private char userSelectedTag = 'Q';
    /**
     * Screen width in pixels, read once in initView and used to size the square fill-in buttons.
     */
    private int displayWidth;
    /**
     * Totals built up by the fill-in branch of showAnalysis. That branch resets them to false and
     * true at its end, so each reveal starts fresh.
     */
    private boolean isAns = false,
            isRight = true;

    /**
     * Fills the reject-reason labels from resources.
     */
    @Override
    public void init() {

        forbinTypes = new String[]{
                getString(R.string.str_1065),
                getString(R.string.str_1067),
                getString(R.string.str_1068),
                getString(R.string.str_1069),
                getString(R.string.str_1070),
                getString(R.string.str_1071),
                "其他理由"
        };
        typeInt = new int[]{3, 1, 5, 4, 2, 0};
    }

    /**
     * Inflates the layout, looks up every view and attaches listeners; no question content is
     * loaded here.
     */
    @Override
    public void initView() {

        setContentView(R.layout.activity_check_ques);

        // Raw pixels; bindData converts this back to dp before dividing it into button sizes.
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();

        InitTitleViews.initTitle(this, getString(R.string.str_1072));

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        loadingView = (CircularProgressView) findViewById(R.id.progress_view1);
        loadingView.setColor(UIUtils.getColor(R.color.app_title));

        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        btLookAnalysis = findViewById(R.id.bt_look_analysis);

        llAllView = (LinearLayout) findViewById(R.id.ll_all_view);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);

        tvQId = (TextView) findViewById(R.id.tv_q_id);
        tvPower1 = (TextView) findViewById(R.id.tv_power1);
        tv_power2 = (TextView) findViewById(R.id.tv_power2);
        tv_power3 = (TextView) findViewById(R.id.tv_power3);
        tv_power4 = (TextView) findViewById(R.id.tv_power4);
        tv_power5 = (TextView) findViewById(R.id.tv_power5);

        // 题目类型
        tv_type1 = (TextView) findViewById(R.id.tv_type1);
        tv_type2 = (TextView) findViewById(R.id.tv_type2);

        // 标签
        tv_tagmicro1 = (TextView) findViewById(R.id.tv_tagmicro1);
        tv_tagmicro2 = (TextView) findViewById(R.id.tv_tagmicro2);

        ivStatus = (ImageView) findViewById(R.id.in_status);
        wvQContent = (RichEditor) findViewById(R.id.wv_q_content);
        wvAnalysis = (RichEditor) findViewById(R.id.wv_analysis);

        llChooseContainer = (LinearLayout) findViewById(R.id.ll_choose_container);
        llSpaceContainer = (LinearLayout) findViewById(R.id.ll_space_container);
        llSpaceAnswer0 = (LinearLayout) findViewById(R.id.ll_space_answer0);
        llSpaceAnswer0Ex = (LinearLayout) findViewById(R.id.ll_space_answer0_ex);
        llSpaceAnswer1 = (LinearLayout) findViewById(R.id.ll_space_answer1);
        llSpaceAnswer2 = (LinearLayout) findViewById(R.id.ll_space_answer2);
        llSpaceAnswer3 = (LinearLayout) findViewById(R.id.ll_space_answer3);
        llSpaceAnswer4 = (LinearLayout) findViewById(R.id.ll_space_answer4);

        iv_category = (ImageView) findViewById(R.id.iv_category);
        // The category icon is shown here, and both it and the title bar open the category filter
        // dialog.
        iv_category.setVisibility(View.VISIBLE);

        // 问题分类
        title = findViewById(R.id.title);
        iv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupQuesCategory();
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupQuesCategory();
            }
        });

        // Reject, accept, next and reveal all go to this activity's onClick, which chooses the
        // action by view id.
        View btForbin = findViewById(R.id.bt_forbin);
        View btAccept = findViewById(R.id.bt_accept);
        View btNext = findViewById(R.id.bt_next);
        btForbin.setOnClickListener(this);
        btAccept.setOnClickListener(this);
        btNext.setOnClickListener(this);
        btLookAnalysis.setOnClickListener(this);

        // 初始化 web view
        webViewSetting(wvQContent);
        webViewSetting(wvAnalysis);

        // In night mode the reject and accept buttons get pressed/normal state drawables instead
        // of their layout backgrounds.
        if (SharedPreUtils.getNightMode()) {
            btForbin.setBackgroundDrawable(UIUtils.addStateDrawable(R.drawable.bg_weibo_nomal,
                    R.drawable.bg_weibo_press, R.drawable.bg_weibo_press, 120));
            btAccept.setBackgroundDrawable(UIUtils.addStateDrawable(R.drawable.bg_qq_nomal,
                    R.drawable.bg_qq_press, R.drawable.bg_qq_press, 120));
        }
    }

    /**
     * Prepares an editor to show question HTML. It enables JavaScript and registers the bridge
     * under "imagelistner", the name the script injected by MyWebViewClient calls. It also turns
     * off scrollbars and sets 12 dp side margins.
     */
    private void webViewSetting(RichEditor wvQContent) {
        wvQContent.loadUrl("file:///android_asset/editor.html");
        wvQContent.getSettings().setJavaScriptEnabled(true);
        wvQContent.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
        wvQContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        wvQContent.setWebViewClient(new MyWebViewClient(wvQContent));
        wvQContent.getSettings().setDefaultTextEncodingName("UTF-8");
        wvQContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // This second call replaces the NARROW_COLUMNS value set just above, so SINGLE_COLUMN is
        // the layout algorithm in effect.
        wvQContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置水平 竖直 滚动是否显示
        wvQContent.setVerticalScrollBarEnabled(false);
        wvQContent.setVerticalScrollbarOverlay(false);
        wvQContent.setHorizontalScrollBarEnabled(false);
        wvQContent.setHorizontalScrollbarOverlay(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(UIUtils.dip2px(12), 0, UIUtils.dip2px(12), 0);

        wvQContent.setLayoutParams(layoutParams);
    }

    /**
     * Same setup as webViewSetting, except for a 32 dp top margin that separates the analysis from
     * the content above it.
     */
    private void analyseWebViewSetting(RichEditor wvQContent) {
        wvQContent.loadUrl("file:///android_asset/editor.html");
        wvQContent.getSettings().setJavaScriptEnabled(true);
        wvQContent.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
        wvQContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        wvQContent.setWebViewClient(new MyWebViewClient(wvQContent));
        wvQContent.getSettings().setDefaultTextEncodingName("UTF-8");
        wvQContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wvQContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置水平 竖直 滚动是否显示
        wvQContent.setVerticalScrollBarEnabled(false);
        wvQContent.setVerticalScrollbarOverlay(false);
        wvQContent.setHorizontalScrollBarEnabled(false);
        wvQContent.setHorizontalScrollbarOverlay(false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(UIUtils.dip2px(12), UIUtils.dip2px(32), UIUtils.dip2px(12), 0);

        wvQContent.setLayoutParams(layoutParams);
    }

    /**
     * Asks the server for questions waiting to be checked in the current category and binds the
     * first one. It is called again after each successful verdict and after the category dialog is
     * confirmed.
     */
    @Override
    public void initData() {

        // 显示加载框
        loadingView.setVisibility(View.VISIBLE);
        String httpUrl = GlobalConstants.SERVER_URL + "/index/inspectq?p=1";
        RequestParams params = new RequestParams("utf-8");
        // The "全部" (all) label becomes an empty filter. Any other label is converted to Simplified
        // Chinese characters before it is sent.
        if (TextUtils.equals("全部", inspectType)) {
            inspectType = "";
        }
        if (!TextUtils.isEmpty(inspectType)) {
            inspectType = ChineseUtils.toSimplified(inspectType);
        }
        params.addBodyParameter("inspect_type", inspectType);

        XUtilsHelper.sendPost(httpUrl, params, new SuccessResult() {

            @Override
            public void result(String response) {
                JSONObject jsonObject;
                JSONArray jsonArray;
                String inspectNum = "0";
                try {
                    // If the reply cannot be parsed, the spinner is hidden and the screen keeps
                    // whatever it showed before.
                    jsonObject = JSONObject.parseObject(response);
                    inspectNum = jsonObject.getString("inspect_q_num");
                } catch (Exception e) {
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                int num = Integer.valueOf(inspectNum);
                // A count above zero shows the question layout; only element 0 of the question
                // array is ever bound.
                if (num > 0) {
                    try {
                        // If the question array is missing, a load-failure toast is shown and the
                        // method returns without binding anything.
                        jsonArray = jsonObject.getJSONArray("question");
                    } catch (Exception e) {
                        UIUtils.showToast("数据加载失败");
                        return;
                    }
                    JSONObject jsonOneObj = jsonArray.getJSONObject(0);

                    llNoData.setVisibility(View.GONE);
                    llAllView.setVisibility(View.VISIBLE);

                    // "1" binds a multiple-choice question and "0" a fill-in one. For any other
                    // value bindData is not called and the previous question's views stay on
                    // screen.
                    String ischoose = jsonOneObj.getString("ischoose");
                    if (TextUtils.equals("1", ischoose)) {
                        questionType = 1;
                        bindData(jsonOneObj, 1);
                    } else if (TextUtils.equals("0", ischoose)) {
                        questionType = 0;
                        bindData(jsonOneObj, 0);
                    }
                } else {
                    // An empty queue swaps the question layout for the no-data layout.
                    loadingView.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    llAllView.setVisibility(View.GONE);
                }
            }
        }, new ErrorResult() {
            @Override
            public void result(String response) {
                // A network failure only hides the spinner.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills every view from one question object. The content editor is rebuilt, the answer area is
     * built for qType (0 fill-in, 1 choice), and a hidden analysis editor is prepared for
     * showAnalysis. Fields such as qId, rightAnswers, selectAnswers and rightChooseButton are
     * replaced here and read later by the listeners and the verdict methods.
     */
    protected void bindData(JSONObject jsonOneObj, int qType) {

        scrollview.setVisibility(View.VISIBLE);
        // Scrolls back to the top so a new question does not open at the previous scroll position.
        scrollview.scrollTo(0, 0);

        loadingView.setVisibility(View.GONE);
        qId = jsonOneObj.getString("qc_id");

        // 问题id
        tvQId.setText("#" + jsonOneObj.getString("q_id"));

        // 题目内容
        String qContext = XUtilsHelper.dealCDN(jsonOneObj.getString("qc_context") + "<br>提示："
                + jsonOneObj.getString("qc_tips"), "big");
        L.v("----qContext----" + qContext);
        String content = HtmlUtils.filterHtmlTag_href(qContext);
        // The old content editor is removed and a newly configured one is inserted at child index
        // 1 of llContainer, so each question gets its own WebView.
        llContainer.removeView(wvQContent);
        wvQContent = new RichEditor(this);
        webViewSetting(wvQContent);
        wvQContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        llContainer.addView(wvQContent, 1);

        // 智力值
        tvPower1.setVisibility("1".equals(jsonOneObj.getString("jisuan")) ? View.VISIBLE : View.GONE);
        tv_power2.setVisibility("1".equals(jsonOneObj.getString("xiangxiang")) ? View.VISIBLE : View.GONE);
        tv_power3.setVisibility("1".equals(jsonOneObj.getString("zhisi")) ? View.VISIBLE : View.GONE);
        tv_power4.setVisibility("1".equals(jsonOneObj.getString("siwei")) ? View.VISIBLE : View.GONE);
        tv_power5.setVisibility("1".equals(jsonOneObj.getString("guancha")) ? View.VISIBLE : View.GONE);

        // 题目类型
        String type = jsonOneObj.getString("type");
        // "top" and "notice" change only tv_type1's text and leave both labels' visibility as the
        // previous question set it. A type not listed here leaves both labels unchanged.
        switch (type) {
            case "yuanchuang":
                tv_type2.setVisibility(View.VISIBLE);
                tv_type2.setText(getString(R.string.str_806));
                tv_type1.setVisibility(View.GONE);
                break;
            case "jingpin":
                tv_type1.setVisibility(View.VISIBLE);
                tv_type1.setText(getString(R.string.str_807));
                tv_type2.setVisibility(View.GONE);
                break;
            case "jingyuan":
                tv_type1.setVisibility(View.VISIBLE);
                tv_type1.setText(getString(R.string.str_807));
                tv_type2.setVisibility(View.VISIBLE);
                tv_type2.setText(getString(R.string.str_806));
                break;
            case "top":
                tv_type1.setText(getString(R.string.str_808));
                break;
            case "notice":
                tv_type1.setText(getString(R.string.str_809));
                break;
            case "question":
                tv_type1.setVisibility(View.GONE);
                tv_type2.setVisibility(View.GONE);
                break;
        }

        // 标签
        JSONArray tag = jsonOneObj.getJSONArray("tag_micro");
        // The first tag is shown as sent. Known Chinese names for the second tag are replaced with
        // resource strings, and any other second tag is shown as sent.
        if (tag.size() > 0) {
            tv_tagmicro1.setText(tag.getString(0));
            tv_tagmicro1.setVisibility(View.VISIBLE);
        } else {
            tv_tagmicro1.setVisibility(View.GONE);
        }
        if (tag.size() > 1) {
            tv_tagmicro2.setVisibility(View.VISIBLE);
            tv_tagmicro2.setText(tag.getString(1));
            String str = tag.getString(1);
            switch (str) {
                case "成人脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_803));
                    break;
                case "益智脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_802));
                    break;
                case "英语脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_804));
                    break;
                case "搞笑脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_801));
                    break;
                case "整人脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_805));
                    break;
            }
        } else {
            tv_tagmicro2.setVisibility(View.GONE);
        }

        if (qType == 0) {// 填空题

            // 选择题容器隐藏
            llChooseContainer.setVisibility(View.GONE);
            llSpaceContainer.setVisibility(View.VISIBLE);

            // 清除填空题容器里面的view
            llSpaceAnswer0.removeAllViews();
            llSpaceAnswer0Ex.removeAllViews();
            llSpaceAnswer1.removeAllViews();
            llSpaceAnswer2.removeAllViews();
            llSpaceAnswer3.removeAllViews();
            llSpaceAnswer4.removeAllViews();

            LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Side length = (display width in dp) / 6.428, converted back to px. For example, 1080
            // px at density 3 is 360 dp, which gives about 56 dp, or about 168 px. Slots and
            // candidates share these params.
            llp2.width = llp2.height = UIUtils.dip2px(UIUtils.px2dip(displayWidth) / 6.428f);

            String answerStrNum = jsonOneObj.getString("answerStrNum");
            String rightAnswerStr = jsonOneObj.getString("qc_answer");
            // qc_answer must have at least answerStrNum characters, because showAnalysis indexes
            // rightAnswers by slot position. If it is shorter, that check throws, and the try
            // blocks there skip the slot.
            rightAnswers = rightAnswerStr.toCharArray();

            spaceRightAnswerNum = Integer.valueOf(answerStrNum);
            // The second slot row appears only above six slots; for example, 8 slots become 6 in
            // row 0 and 2 in the extra row.
            llSpaceAnswer0Ex.setVisibility(spaceRightAnswerNum <= 6 ? View.GONE : View.VISIBLE);
            SpaceUpClickListener spaceUpClickListener = new SpaceUpClickListener();
            for (int i = 0; i < spaceRightAnswerNum; i++) {
                Button button = new Button(this);
                button.setLayoutParams(llp2);

                // The background follows getNightMode, while the text colour below follows the
                // separate "toggleViewNight" preference.
                if (SharedPreUtils.getNightMode()) {
                    Drawable drawable = UIUtils.getResource()
                            .getDrawable(R.drawable.selector_shadow_btn_bg_night);
                    drawable.setAlpha(GlobalConstants.alp);
                    button.setBackgroundDrawable(drawable);
                } else {
                    button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                }
                button.setOnClickListener(spaceUpClickListener);
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    button.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    button.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }
                button.setTextSize(TEXTSIZE_MIDDLE);

                // An empty slot text is how both fill-in listeners and allSpacesFilled recognise a
                // free slot.
                button.setText("");
                if (i < 6) {
                    llSpaceAnswer0.addView(button);
                } else {
                    llSpaceAnswer0Ex.addView(button);
                }
            }

            // 备选答案
            SpaceDownClickListener spaceDownClickListener = new SpaceDownClickListener();
            // Candidates go into rows by index: 0–5 into row 1, 6–11 into row 2, 12–17 into row 3,
            // and 18 and up into row 4. For example, index 13 lands in row 3 at position 1.
            selectAnswers = getSelectAnswer(jsonOneObj);
            if (selectAnswers != null) {
                int length = selectAnswers.size();
                for (int i = 0; i < length; i++) {
                    Button button = new Button(this);
                    button.setLayoutParams(llp2);
                    if (SharedPreUtils.getNightMode()) {
                        Drawable drawable = UIUtils.getResource()
                                .getDrawable(R.drawable.selector_shadow_btn_bg_night);
                        drawable.setAlpha(GlobalConstants.alp);
                        button.setBackgroundDrawable(drawable);
                    } else {
                        button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                    }
                    button.setText(selectAnswers.get(i));
                    button.setOnClickListener(spaceDownClickListener);
                    if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                        button.setTextColor(UIUtils.getColor(R.color.white_night));
                    } else {
                        button.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                    }
                    button.setTextSize(TEXTSIZE_MIDDLE);

                    if (i <= 5) {
                        llSpaceAnswer1.addView(button);
                    } else if (i >= 6 && i < 12) {
                        llSpaceAnswer2.addView(button);
                    } else if (i >= 12 && i < 18) {
                        llSpaceAnswer3.addView(button);
                    } else {
                        llSpaceAnswer4.addView(button);
                    }
                }
            }

        } else if (qType == 1) {// 选择题

            String rightChoose = jsonOneObj.getString("qc_answer");
            Drawable candrawable = UIUtils.getDrawable(R.drawable.icon_test_right);

            llChooseContainer.setVisibility(View.VISIBLE);
            llSpaceContainer.setVisibility(View.GONE);
            llChooseContainer.removeAllViews();
            // Cleared first so that, if no option matches qc_answer, the previous question's
            // button is not kept as the correct one.
            rightChooseButton = null;
            // Empty options are dropped before letters are given out, so if qc_choose_b is empty,
            // the text of qc_choose_c is labelled B.
            List<String> chooseStrArr = getQuestionChooseList(jsonOneObj);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < chooseStrArr.size(); i++) {

                Button button = new Button(UIUtils.getContext());
                // 65 is the code of 'A', so i = 2 gives 'C'. The letter is stored as a boxed
                // Character tag, and showAnalysis finds the selected button by an equal tag.
                char tags = (char) (i + 65);
                button.setText(tags + "、" + chooseStrArr.get(i));
                button.setAllCaps(false);
                button.setTag(tags);
                button.setLayoutParams(lp);
                button.setLineSpacing(3, 1.2f);
                if (SharedPreUtils.getNightMode()) {
                    Drawable drawable = UIUtils.getResource()
                            .getDrawable(R.drawable.selector_shadow_btn_bg_night);
                    drawable.setAlpha(GlobalConstants.alp);
                    if (Build.VERSION.SDK_INT < 16) {
                        button.setBackgroundDrawable(drawable);
                    } else {
                        button.setBackground(drawable);
                    }
                } else {
                    button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                }
                if (SharedPreUtils.getNightMode()) {
                    button.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    button.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }
                button.setMinHeight(UIUtils.dip2px(48));
                button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                int dp = UIUtils.dip2px(16);
                button.setPadding(dp, dp, dp, dp);
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    button.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    button.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }
                button.setTextSize(TEXTSIZE_MIDDLE);
                button.setOnClickListener(new SelecetOnClick());

                // Only an exact single-letter match with qc_answer sets rightChooseButton. With a
                // multi-letter answer, no button matches and every selection is marked wrong.
                if (TextUtils.equals(tags + "", rightChoose)
                        && (rightChoose != null) & (null != candrawable)) {
                    rightChooseButton = button;
                }

                llChooseContainer.addView(button);
            }
        }

        // 设置回答正确后，显示对应正确答案对应的文字说明
        String analysis = jsonOneObj.getString("qc_process");
        analysis = getString(R.string.str_1073) + analysis;

        StringBuilder sbRightAnswer = new StringBuilder();
        sbRightAnswer.append("正确答案：");
        // Fill-in answers also get the correct answer in front. For example, rightAnswers "AB"
        // gives "正确答案：AB<br /><br />" followed by the label and process.
        if (qType == 0) {
            for (char c : rightAnswers) {
                sbRightAnswer.append(c);
            }
            String sb = sbRightAnswer.toString();
            analysis = sb + "<br /><br />" + analysis;
        }

        // Image sources that start with "//" are given an https scheme, because the HTML is loaded
        // with a null base URL.
        analysis = analysis.replaceAll("src=\"//", "src=\"https://");

        // The analysis editor is recreated and added as the last child. It stays hidden until
        // showAnalysis, and the reveal button is shown again for the new question.
        llContainer.removeView(wvAnalysis);
        wvAnalysis = new RichEditor(this);
        analyseWebViewSetting(wvAnalysis);
        wvAnalysis.loadDataWithBaseURL(null, analysis, "text/html", "utf-8", null);

        llContainer.addView(wvAnalysis);
        wvAnalysis.setVisibility(View.GONE);
        btLookAnalysis.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the action by the tapped view's id. Reject, pass and next also log an analytics
     * event keyed "refuse", "pass" or "next".
     */
    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        switch (v.getId()) {
            // 禁封
            case R.id.bt_forbin:
                // Reject only opens the reason dialog; the request is sent from forbindQues once a
                // reason is chosen.
                showForbinReasonDialog();
                params.put("key", "refuse");
                MobclickAgent.onEvent(this, "33iq_inspect", params);
                break;

            // 通过
            case R.id.bt_accept:
                if (qId != null) {
                    // Pass sends action "-1" with no reason, and only when a question has been
                    // bound.
                    inspectQues(qId, "-1", "");
                }
                params.put("key", "pass");
                MobclickAgent.onEvent(this, "33iq_inspect", params);
                break;

            // 查看解析
            case R.id.bt_look_analysis:
                showAnalysis(v);
                break;

            // 解析下一条
            case R.id.bt_next:
                // Next sends action "4" with the current qId, without checking it for null.
                inspectQues(qId, "4", "");
                params.put("key", "next");
                MobclickAgent.onEvent(this, "33iq_inspect", params);
                break;
        }
    }

    //显示解析
    private void showAnalysis(View v) {
        // Reveals the answer and analysis, and grades the reviewer's attempt first. For a choice
        // question it marks the correct option and any wrong selection; for a fill-in question it
        // compares each filled slot with rightAnswers. In both cases every answer button is dimmed
        // and made unclickable. v is hidden so the reveal cannot be triggered twice for the same
        // question.
        v.setVisibility(View.GONE);

        // These are colour resource ids; the fill-in branch resolves them through
        // getResource().getColor.
        int textColor = R.color.text_black_color_26;
        if (SharedPreUtils.getNightMode()) {
            textColor = R.color.unclickcolor;
        }
        if (questionType == 1) {

            // 选择题
            Drawable drawable = UIUtils.getDrawable(R.drawable.icon_shenti_right);
            if (null != rightChooseButton) {
                rightChooseButton.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, drawable, null);
            }
            // 'Q' means "none": here it means no option matched qc_answer. On userSelectedTag it
            // means the reviewer pressed reveal without choosing. For example, correct B and
            // chosen D gives B a tick and D a cross; with no choice, only B is ticked.
            char rightChar = null != rightChooseButton ? (char) rightChooseButton.getTag() : 'Q';
            if (userSelectedTag != 'Q' && rightChar != userSelectedTag) {

                Drawable wrongDrawable = UIUtils
                        .getDrawable(R.drawable.icon_shenti_wrong);

                Button btnSelect = (Button) llChooseContainer
                        .findViewWithTag(userSelectedTag);
                if (null != btnSelect) {
                    btnSelect.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, wrongDrawable, null);
                }
            }
            // Reset so that a later reveal without a new selection does not mark a stale choice.
            userSelectedTag = 'Q';

            int count = llChooseContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                Button b = (Button) llChooseContainer.getChildAt(i);
                b.setTextColor(UIUtils.getColor(textColor));
                b.setClickable(false);
            }
        } else {

            // Any non-empty slot sets isAns, and any slot that differs from its character in
            // rightAnswers clears isRight. For example, answer "猫狗" with slots "猫" and "鸡" gives
            // isAns true and isRight false, so the wrong icon is shown.
            int count0 = llSpaceAnswer0.getChildCount();
            if (count0 > 0) {
                for (int i = 0; i < count0; i++) {
                    Button bt = (Button) llSpaceAnswer0.getChildAt(i);
                    try {
                        String info = bt.getText().toString();
                        L.v("---info---" + info);
                        if (!TextUtils.isEmpty(info)) {
                            isAns = true;
                            if (!TextUtils.equals(rightAnswers[i] + "", info)) {
                                isRight = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            int count0ex = llSpaceAnswer0Ex.getChildCount();
            // Extra-row slots are checked only while that row is visible. Their index into
            // rightAnswers is offset by count0, which is six whenever the row is visible.
            if (count0ex > 0) {
                if (llSpaceAnswer0Ex.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < count0ex; i++) {
                        Button bt = (Button) llSpaceAnswer0Ex.getChildAt(i);
                        try {
                            String info = bt.getText().toString();
                            if (!TextUtils.isEmpty(info)) {
                                isAns = true;
                                if (!TextUtils.equals(rightAnswers[count0 + i] + "", info)) {
                                    isRight = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The status icon appears only if at least one slot was filled; a blank attempt shows
            // no icon.
            if (isAns) {
                ivStatus.setVisibility(View.VISIBLE);
                if (isRight) {
                    ivStatus.setImageResource(R.drawable.icon_shenti_right);
                } else {
                    ivStatus.setImageResource(R.drawable.icon_shenti_wrong);
                }
            }
            isAns = false;
            isRight = true;

            // Slot i is looked up in the same row and position that bindData placed it.
            for (int i = 0; i < spaceRightAnswerNum; i++) {
                Button bt;
                if (i < 6) {
                    bt = (Button) llSpaceAnswer0.getChildAt(i);
                } else {
                    bt = (Button) llSpaceAnswer0Ex.getChildAt(i - 6);
                }
                bt.setClickable(false);
                bt.setTextColor(UIUtils.getResource().getColor(textColor));
            }
            // Candidates use the same six-per-row index split as bindData.
            if (selectAnswers != null) {
                for (int i = 0; i < selectAnswers.size(); i++) {
                    Button bt;
                    if (i < 6) {
                        bt = (Button) llSpaceAnswer1.getChildAt(i);
                    } else if (i < 12) {
                        bt = (Button) llSpaceAnswer2.getChildAt(i - 6);
                    } else if (i < 18) {
                        bt = (Button) llSpaceAnswer3.getChildAt(i - 12);
                    } else {
                        bt = (Button) llSpaceAnswer4.getChildAt(i - 18);
                    }
                    bt.setClickable(false);
                    bt.setTextColor(UIUtils.getResource().getColor(textColor));
                }
            }
        }
        wvAnalysis.setVisibility(View.VISIBLE);
    }

    /**
     * 获取选项答案
     */
    private List<String> getSelectAnswer(JSONObject jsonOneObj) {

        // Reads the fill-in candidates. The result is null when select_answer is missing. An empty
        // entry becomes a single space, which SpaceDownClickListener moves like a letter but
        // SpaceUpClickListener's trim treats as an empty spot.
        List<String> selectAnswerList = new ArrayList<>();
        JSONArray jsonArr = jsonOneObj.getJSONArray("select_answer");

        if (null == jsonArr) {
            return null;
        }

        for (int i = 0; i < jsonArr.size(); i++) {
            String answer = jsonArr.getString(i);
            L.v("---选项---" + answer);

            if (TextUtils.isEmpty(answer)) {
                selectAnswerList.add(" ");
            } else {
                selectAnswerList.add(answer);
            }
        }
        return selectAnswerList;
    }

    /**
     * 获取选项答案字符串
     */
    private List<String> getQuestionChooseList(JSONObject jsonOneObj) {

        // Collects options a to h in that order and skips null or empty ones, so the list holds at
        // most eight entries and has no gaps.
        List<String> chooseStrArr = new ArrayList<>();

        String selectA = jsonOneObj.getString("qc_choose_a");
        String selectB = jsonOneObj.getString("qc_choose_b");
        String selectC = jsonOneObj.getString("qc_choose_c");
        String selectD = jsonOneObj.getString("qc_choose_d");

        String selectE = jsonOneObj.getString("qc_choose_e");
        String selectF = jsonOneObj.getString("qc_choose_f");
        String selectG = jsonOneObj.getString("qc_choose_g");
        String selectH = jsonOneObj.getString("qc_choose_h");

        if (!TextUtils.isEmpty(selectA)) {
            chooseStrArr.add(selectA);
        }
        if (!TextUtils.isEmpty(selectB)) {
            chooseStrArr.add(selectB);
        }
        if (!TextUtils.isEmpty(selectC)) {
            chooseStrArr.add(selectC);
        }
        if (!TextUtils.isEmpty(selectD)) {
            chooseStrArr.add(selectD);
        }
        if (!TextUtils.isEmpty(selectE)) {
            chooseStrArr.add(selectE);
        }
        if (!TextUtils.isEmpty(selectF)) {
            chooseStrArr.add(selectF);
        }
        if (!TextUtils.isEmpty(selectG)) {
            chooseStrArr.add(selectG);
        }
        if (!TextUtils.isEmpty(selectH)) {
            chooseStrArr.add(selectH);
        }
        return chooseStrArr;
    }

    private void inspectQues(String id, String action, String reason) {

        // Hides the previous question's grading icon before the verdict is sent.
        ivStatus.setVisibility(View.GONE);

        // The verdict and the optional comment are sent as two separate requests with no ordering
        // between them. Only the verdict's reply triggers a reload.
        submitNoReason(id, action);
        L.v("--reason------" + reason);
        if (!TextUtils.isEmpty(reason)) {
            submitHasReason(id, reason);
        }
    }

    /**
     * Posts id and action. A "success" status shows a toast and calls initData to load the next
     * question; any other status or a network error shows a failure toast and keeps the current
     * question.
     */
    private void submitNoReason(String id, final String action) {
        String httpURL = GlobalConstants.SERVER_URL + "/app/inspect?p=1";
        RequestParams rp = new RequestParams("utf-8");
        rp.addBodyParameter("id", id);
        rp.addBodyParameter("action", action);

        L.v("--action233--" + action + " id " + id);
        XUtilsHelper.sendPost(httpURL, rp, new SuccessResult() {
            @Override
            public void result(String result) {

                L.v("---check_result---" + result);

                JSONObject jsonObject = JSONObject.parseObject(result);
                String success = jsonObject.getString("status");
                if (TextUtils.equals(success, "success")) {
                    UIUtils.showToast("审题成功");
                    initData();
                } else {
                    UIUtils.showToast("审题失败");
                }

            }

        }, new ErrorResult() {
            @Override
            public void result(String result) {
                UIUtils.showToast("审题失败");
            }
        });

    }

    /**
     * Posts the reason as a comment: q_id carries the qc_id passed in, and the text goes in
     * ic_context. The reply is only logged.
     */
    private void submitHasReason(String id, String reason) {
        String httpURL = GlobalConstants.SERVER_URL + "/index/inspectcommentdeal?p=1";
        RequestParams rp = new RequestParams("utf-8");
        rp.addBodyParameter("q_id", id);
        rp.addBodyParameter("action", "comment");
        rp.addBodyParameter("ic_context", reason);
        XUtilsHelper.sendPost(httpURL, rp, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v("---check_result_reason---" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String success = jsonObject.getString("status");
                TextUtils.equals(success, "success");
            }
        }, new ErrorResult() {
            @Override
            public void result(String result) {
            }
        });
    }

    private void showForbinReasonDialog() {
        // The reason dialog receives this activity; forbindQues below is the public method that
        // sends the chosen reason.
        DialogManager.showForbinReason(this);
    }

    /**
     * The chosen position is sent as the action string; for example, position 2 sends action "2".
     * A non-empty inputReason also goes out as a separate comment.
     */
    public void forbindQues(int selectPos, String inputReason) {
        inspectQues(qId, selectPos + "", inputReason);
    }

    /**
     * Opens the category filter. The layout is inflated anew each time, the twelve radio fields
     * are bound to it again, and firstCategoryPos decides which one starts checked. Taps update
     * inspectType at once, so dismissing the dialog by an outside touch keeps the new filter
     * without reloading. Confirm dismisses the dialog and reloads.
     */
    private void popupQuesCategory() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View contentView = View.inflate(this, R.layout.popup_check_ques_category,
                null);
        contentView
                .setBackgroundResource(SharedPreUtils.getNightMode() ? R.drawable.bg_dialogs_dark : R.drawable.bg_dialogs);

        final AlertDialog dialog = builder.create();
        // AlertDialog builds its own layout while it is being shown, so the custom view is set on
        // the window only after show().
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        rbFirstCategory0 = (RadioButton) contentView.findViewById(R.id.rb_first_category0);
        rbFirstCategory1 = (RadioButton) contentView.findViewById(R.id.rb_first_category1);
        rbFirstCategory2 = (RadioButton) contentView.findViewById(R.id.rb_first_category2);
        rbFirstCategory3 = (RadioButton) contentView.findViewById(R.id.rb_first_category3);
        rbFirstCategory4 = (RadioButton) contentView.findViewById(R.id.rb_first_category4);
        rbFirstCategory5 = (RadioButton) contentView.findViewById(R.id.rb_first_category5);
        rbFirstCategory6 = (RadioButton) contentView.findViewById(R.id.rb_first_category6);
        rbFirstCategory7 = (RadioButton) contentView.findViewById(R.id.rb_first_category7);
        rbFirstCategory8 = (RadioButton) contentView.findViewById(R.id.rb_first_category8);
        rbFirstCategory9 = (RadioButton) contentView.findViewById(R.id.rb_first_category9);
        rbFirstCategory10 = (RadioButton) contentView.findViewById(R.id.rb_first_category10);
        rbFirstCategory11 = (RadioButton) contentView.findViewById(R.id.rb_first_category11);

        btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initData();
            }
        });

        QuesFirstCategoryClickListener firstCategoryLis = new QuesFirstCategoryClickListener();
        rbFirstCategory0.setOnClickListener(firstCategoryLis);
        rbFirstCategory1.setOnClickListener(firstCategoryLis);
        rbFirstCategory2.setOnClickListener(firstCategoryLis);
        rbFirstCategory3.setOnClickListener(firstCategoryLis);
        rbFirstCategory4.setOnClickListener(firstCategoryLis);
        rbFirstCategory5.setOnClickListener(firstCategoryLis);
        rbFirstCategory6.setOnClickListener(firstCategoryLis);
        rbFirstCategory7.setOnClickListener(firstCategoryLis);
        rbFirstCategory8.setOnClickListener(firstCategoryLis);
        rbFirstCategory9.setOnClickListener(firstCategoryLis);
        rbFirstCategory10.setOnClickListener(firstCategoryLis);
        rbFirstCategory11.setOnClickListener(firstCategoryLis);

        // Restores the last selection, since each dialog starts from a freshly inflated layout.
        if (firstCategoryPos == 0) {
            rbFirstCategory0.setChecked(true);
        } else if (firstCategoryPos == 1) {
            rbFirstCategory1.setChecked(true);
        } else if (firstCategoryPos == 2) {
            rbFirstCategory2.setChecked(true);
        } else if (firstCategoryPos == 3) {
            rbFirstCategory3.setChecked(true);
        } else if (firstCategoryPos == 4) {
            rbFirstCategory4.setChecked(true);
        } else if (firstCategoryPos == 5) {
            rbFirstCategory5.setChecked(true);
        } else if (firstCategoryPos == 6) {
            rbFirstCategory6.setChecked(true);
        } else if (firstCategoryPos == 7) {
            rbFirstCategory7.setChecked(true);
        } else if (firstCategoryPos == 8) {
            rbFirstCategory8.setChecked(true);
        } else if (firstCategoryPos == 9) {
            rbFirstCategory9.setChecked(true);
        } else if (firstCategoryPos == 10) {
            rbFirstCategory10.setChecked(true);
        } else if (firstCategoryPos == 11) {
            rbFirstCategory11.setChecked(true);
        }
    }

    /**
     * 填空题：已填答案点击事件，退回备选区
     */
    class SpaceUpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tapping a filled slot moves its text back to the first empty candidate, scanning row
            // 1 to row 4, and clears the slot. Tapping an empty slot does nothing. If no candidate
            // is empty, nothing moves.
            Button bt = (Button) v;
            String text = bt.getText().toString().trim();
            if ("".equals(text)) {
                return;
            }
            for (int i = 0; i < selectAnswers.size(); i++) {
                Button childAt;
                if (i < 6) {
                    childAt = (Button) llSpaceAnswer1.getChildAt(i);
                } else if (i < 12) {
                    childAt = (Button) llSpaceAnswer2.getChildAt(i - 6);
                } else if (i < 18) {
                    childAt = (Button) llSpaceAnswer3.getChildAt(i - 12);
                } else {
                    childAt = (Button) llSpaceAnswer4.getChildAt(i - 18);
                }
                if ("".equals(childAt.getText().toString().trim())) {
                    childAt.setText(text);
                    bt.setText("");
                    break;
                }
            }
        }
    }

    /**
     * 填空题：答案选择点击事件
     */
    class SpaceDownClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tapping a candidate moves its text into the first empty slot and blanks the
            // candidate. Once allSpacesFilled reports every slot filled, the joined answer is
            // logged and showAnalysis grades it straight away, without the reveal button. If no
            // slot is free, the candidate keeps its text.
            Button btSelect = (Button) v;

            String info = btSelect.getText().toString();
            L.v("---ans---" + info);
            if ("".equals(info)) {
                return;
            }

            for (int i = 0; i < spaceRightAnswerNum; i++) {

                Button bt;

                if (i < 6) {
                    bt = (Button) llSpaceAnswer0.getChildAt(i);
                } else {
                    bt = (Button) llSpaceAnswer0Ex.getChildAt(i - 6);
                }
                L.v("---childAt.getText()---" + bt.getText() + "--");
                if ("".equals(bt.getText())) {
                    L.v("---inner---");
                    bt.setText(info);
                    btSelect.setText("");
                    if (MyViewUtils.allSpacesFilled(llSpaceAnswer0, llSpaceAnswer0Ex, spaceRightAnswerNum)) {
                        L.v("全部填完，可以提交");
                        StringBuilder sb = new StringBuilder();

                        for (int j = 0; j < spaceRightAnswerNum; j++) {
                            Button bt2 = null;
                            if (j < 6) {
                                bt2 = (Button) llSpaceAnswer0.getChildAt(j);
                                sb.append(bt2.getText().toString().trim());
                            } else {
                                bt2 = (Button) llSpaceAnswer0Ex.getChildAt(j - 6);
                                sb.append(bt2.getText().toString().trim());
                            }
                        }

                        L.v("ans:" + sb.toString());
                        showAnalysis(btLookAnalysis);
                    }
                    break;
                }
            }

        }
    }

    /**
     * 问题大类的点击选择监听
     */
    class QuesFirstCategoryClickListener implements View.OnClickListener {

        /**
         * Unchecks all twelve buttons before checking the tapped one, so only one stays checked.
         * The tapped button's label becomes inspectType, and its position in the list becomes
         * firstCategoryPos; for example, tapping the fourth button stores 3.
         */
        @Override
        public void onClick(View v) {
            // 在选中之前先把所有的单选都清空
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
            rbFirstCategory11.setChecked(false);
            RadioButton rb = (RadioButton) v;
            rb.setChecked(true);

            inspectType = rb.getText().toString();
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
            } else if (rbFirstCategory11.isChecked()) {
                firstCategoryPos = 11;
            }
        }
    }

    /**
     * One tap both records the chosen letter and reveals the analysis, so a choice cannot be
     * changed afterwards.
     */
    class SelecetOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            userSelectedTag = (char) v.getTag();
            showAnalysis(btLookAnalysis);
        }
    }

    /**
     * Runs after each page load in an editor, including the editor.html page and the later HTML
     * data. It wires image taps to the bridge and applies day or night body colours, and it blocks
     * link navigation inside the view.
     */
    private class MyWebViewClient extends WebViewClient {

        private WebView mWebView;

        public MyWebViewClient(WebView wvQContent) {
            this.mWebView = wvQContent;
        }

        /**
         * The injected script gives every img element an onclick that passes its src to the
         * "imagelistner" bridge registered in webViewSetting.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // 为网页中的img标签添加点击事件
            mWebView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{    " +
                    "objs[i].onclick=function()  " +
                    "    {          " +
                    "window.imagelistner.openImage(this.src);      }  " +
                    "}" +
                    "})()");

            if (SharedPreUtils.getNightMode()) {
                // evaluateJavascript is used from API 19 (KITKAT) on. A javascript: URL is used
                // below that level, or if evaluateJavascript throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        mWebView.evaluateJavascript("document.body.style.backgroundColor=\"#1a1a1a\";document.body.style.color=\"#888888\";", null);
                    } catch (Exception e) {
                        mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#1a1a1a\";document.body.style.color=\"#888888\";");
                    }
                } else {
                    mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#1a1a1a\";document.body.style.color=\"#888888\";");
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        mWebView.evaluateJavascript("document.body.style.backgroundColor=\"#EDEDED\";document.body.style.color=\"#212121\";", null);
                    } catch (Exception e) {
                        mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#EDEDED\";document.body.style.color=\"#212121\";");
                    }
                } else {
                    mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#EDEDED\";document.body.style.color=\"#212121\";");
                }
            }
            super.onPageFinished(view, url);
        }

        /**
         * Returning true consumes every navigation request, so links in question HTML do not open
         * a new page in the editor.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * 点击网页中的图片后html被调用的方法
     */
    public class JavascriptInterface {

        /**
         * The activity that owns the dialog opened for a downloaded image.
         */
        private BaseActivity context;

        public JavascriptInterface(BaseActivity context) {
            this.context = context;
        }

        /**
         * Called from page JavaScript with a tapped image's src. WebView runs bridge methods on a
         * background thread, not the UI thread. The image is downloaded to a cache file and shown
         * in ShowDownloadImgDialog.
         */
        @android.webkit.JavascriptInterface
        public void openImage(final String imgUrl) {
            if (imgUrl == null) {
                L.v("img==null");
                return;
            } else {
                L.v("---openImage---" + imgUrl);
            }
            StringBuilder builder = new StringBuilder();
            // A "noNet" folder under external storage is used when it is available, otherwise one
            // under the app's cache directory; it is created if missing.
            if (FileUtils.isSDAvailabel()) {
                builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                builder.append(File.separator).append("33IQ").append(File.separator).append("noNet");
            } else {
                builder.append(UIUtils.getContext().getCacheDir().getAbsolutePath()).append(File.separator).append("noNet");
            }
            File file2 = new File(builder.toString());
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // The file name is the MD5 of the URL, so the same image URL maps to the same cache
            // file.
            final File file = new File(file2, Md5Utils.encode(imgUrl));
            L.v("--file-path--" + file.getAbsolutePath());
            XUtilsHelper.getHttpUtils().download(imgUrl, file.getAbsolutePath(), new RequestCallBack<File>() {
                // The stream opened in onSuccess; it is closed right after the bitmap is decoded.
                private FileInputStream fis;

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    File file;
                    try {
                        file = responseInfo.result;
                        fis = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (null == file) {
                        return;
                    }
                    // An image counts as GIF only when the URL itself ends in "gif", checked
                    // case-insensitively; the dialog gets this flag.
                    boolean isGif = false;
                    if (imgUrl.toLowerCase().endsWith("gif")) {
                        isGif = true;
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    FileUtils.closeQuietly(fis);
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);

                    ShowDownloadImgDialog ssd = new ShowDownloadImgDialog(context, drawable, isGif, imgUrl, file);
                    // Below API 19 the dialog goes full screen. From API 19 on, the status and
                    // navigation bars are made translucent instead.
                    if (Build.VERSION.SDK_INT < 19) {
                        // 去除状态栏
                        ssd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        ssd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        ssd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                    ssd.setCanceledOnTouchOutside(true);
                    ssd.show();
                    // Padding and size are set after show() so the dialog fills the whole window
                    // with no decor padding.
                    Window window = ssd.getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wl.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(wl);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }

    }
}
