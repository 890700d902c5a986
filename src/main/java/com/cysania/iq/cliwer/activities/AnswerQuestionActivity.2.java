package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.CategoryManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.DownloadPercentView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * Shows a single question. Which list it was opened from is read from intent extras in initView,
 * and that choice drives the title, the tag and the back behaviour.
 */
public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private RelativeLayout rlQ_album;
    private ImageView ivMore;
    private ImageView ivCategory;
    private ImageView givQuestion;
    private TextView tvQId;
    private TextView tvRankNum;
    private TextView tvQContent;
    private LinearLayout flQRank;
    private RatingBar rbQRank;
    private View framelayoutNormal;
    private WebView wvQContent;
    private LinearLayout rlPraise;
    private FrameLayout rlPreQues;
    private FrameLayout rlTips;
    private FrameLayout rlAnalysis;
    private FrameLayout rlNextQues;
    private View title;
    private LinearLayout llBottom;

    private LinearLayout llChooseContainer;
    private LinearLayout llSpaceContainer;
    private View viewDivider1;
    private View viewDivider2;
    private LinearLayout llSpaceAnswer0;
    private LinearLayout llSpaceAnswer0Ex;
    private LinearLayout llSpaceAnswer1;
    private LinearLayout llSpaceAnswer2;
    private LinearLayout llSpaceAnswer3;
    private LinearLayout llSpaceAnswer4;


    private ScrollView scrollView;
    private CircularProgressView mCircularProgressView;
    private QuestionInfo mQuestionInfo;
    private int QUESTION_TYPE;
    private ViewStub vsNodata;
    private String from_collect_q_id, from_search_q_id, from_wrong_q_id;
    private String qType;
    private String q_id;
    private TextView tvTag0;
    private TextView tvTag1;
    private TextView tvTag2;
    private TextView tvAlbumname;
    private int mWidth;
    private ImageView imShareQQ;
    private ImageView imShareQzone;
    private ImageView imShareWechat;
    private ImageView imShareWechatMoment;
    private ImageView imShareWeibo;
    private TextView tvQProvider;
    private TextView tv_ques_help, tv_ques_open, tv_ques_ansright, tv_ques_answrong;
    private TextView tv_power1, tv_power2, tv_power3, tv_power4, tv_power5;
    private TextView tv_type1, tv_type2, tv_tagmicro1, tv_tagmicro2;
    private TextView tvBiaoqian, tvLastInspectTime, tvAdvice;
    private Button btOpenQues;
    private RelativeLayout rlShowImageView;


    private int index;
    private boolean isComeColl;
    private boolean isComeSearch;
    private boolean isComeWrong;
    private boolean isComeUmengPush;
    private String star;
    private String tag;
    private boolean isNormal;
    private String firstCategory;
    private String[] questionCateroyNames;
    private String[] questionTwoCateroyNames;
    private int[] questionTwoCateroyIds;
    private int textSizeQuesContent;
    private String backType;
    private LinearLayout flAllView;
    private LinearLayout rlTaoLun;
    private TextView tvTaoLunNun;
    private TextView tvPraiseMainNum;
    private DownloadPercentView mDownloadPercentView;
    public ImageView ivAnswerMainPraise;
    private String sortString;
    private int sortRadioButton;
    private FrameLayout fl;

    @Override
    public void initView() {
        setContentView(R.layout.activity_answer_quetion);
        //接收从上一个页面传过来的数据
        Intent intent = getIntent();
        from_collect_q_id = intent.getStringExtra("from_collect_q_id");
        from_search_q_id = intent.getStringExtra("from_search_q_id");
        from_wrong_q_id = intent.getStringExtra("from_wrong_q_id");
        qType = intent.getStringExtra("qType");
        backType = intent.getStringExtra("backType");
        L.v("backType2" + backType);
        // Defaults to "0" so the equals check on the back button below cannot hit null. Only "1"
        // sends the back tap to this activity's onClick.
        if (backType == null)
            backType = "0";
        flAllView = (LinearLayout) findViewById(R.id.fl_allview);
        String hotCategory = intent.getStringExtra("hotCategory");
        // Defaults to 0. Index 0 with no hotCategory also clears the tag further down.
        index = intent.getIntExtra("category", 0);
        intent.getIntExtra("colorId", 0);

        boolean needSort = intent.getBooleanExtra("needSort", false);
        // Without needSort, sortString stays null and sortRadioButton stays 0.
        if (needSort) {
            sortRadioButton = 1;
            sortString = "new";
        }

        vsNodata = (ViewStub) findViewById(R.id.vs_no_data);
        //推荐使用
        tvAdvice = (TextView) findViewById(R.id.tv_advice);
        //        更新时间
        tvLastInspectTime = (TextView) findViewById(R.id.tv_last_inspect_time);
        //标签
        tvBiaoqian = (TextView) findViewById(R.id.tv_biaoqian);
        tvTag0 = (TextView) findViewById(R.id.tv_tag0);
        tvTag1 = (TextView) findViewById(R.id.tv_tag1);
        tvTag2 = (TextView) findViewById(R.id.tv_tag2);
        //专辑名
        tvAlbumname = (TextView) findViewById(R.id.tv_albumname);
        //专辑
        rlQ_album = (RelativeLayout) findViewById(R.id.ll_q_album);
        // 屏幕宽度（像素）
        mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();


        /****分享相关控件*******/
        //QQ分享
        imShareQQ = (ImageView) this.findViewById(R.id.tv_share_qq);
        imShareQzone = (ImageView) this.findViewById(R.id.tv_share_qq_qzone);
        imShareWechatMoment = (ImageView) this.findViewById(R.id.tv_share_wechat_moment);
        imShareWechat = (ImageView) this.findViewById(R.id.tv_share_wechat);
        imShareWeibo = (ImageView) this.findViewById(R.id.tv_share_weibo);

        // The entry-mode checks are separate ifs, not else-if. Each one that matches sets the
        // title again, so the last match wins. The category and hotCategory blocks run after these
        // and can replace the title, which is why the search title is applied a second time
        // further down.
        if (from_wrong_q_id != null) {
            isComeWrong = true;
            // qType is required whenever from_wrong_q_id is passed. Values other than "0", "1" and
            // "2" get the question-list title.
            if (qType.equals("0")) {
                InitTitleViews.initTitle(this, getString(R.string.title_questionlist));
            } else if (qType.equals("1")) {
                InitTitleViews.initTitle(this, getString(R.string.str_813));
            } else if (qType.equals("2")) {
                InitTitleViews.initTitle(this, getString(R.string.wo_album));
            } else {
                InitTitleViews.initTitle(this, getString(R.string.title_questionlist));
            }
            isNormal = false;
        }
        //收藏答题
        if (from_collect_q_id != null) {
            isComeColl = true;
            InitTitleViews.initTitle(this, getString(R.string.str_800));
            isNormal = false;
        }
        //快速搜索
        L.v("----from_search_q_id---" + from_search_q_id);
        if (from_search_q_id != null) {
            isComeSearch = true;
            tag = "";
            // Search mode starts with an empty tag, star "0" and q_id "1".
            star = "0";
            q_id = "1";
            InitTitleViews.initTitle(this, getString(R.string.str_599));
            isNormal = false;
        }

        //普通题目列表
        if (index < questionCateroyNames.length) {
            InitTitleViews.initTitle(this, questionCateroyNames[index], 0);
            tag = questionCateroyNames[index];
            firstCategory = questionCateroyNames[index];
        }
        L.v("hotCategory---" + hotCategory);
        if (hotCategory != null) {
            tag = hotCategory;
            // hotCategory has the form "first-second". The whole string becomes the tag, and the
            // text before the first hyphen is the first-level category: "A-B" gives "A". Without a
            // hyphen, the whole string is used. Only this path sets isNormal to true.
            String[] split = hotCategory.split("-");
            firstCategory = split[0];
            InitTitleViews.initTitle(this, firstCategory, 0);
            isNormal = true;
        }

        title = findViewById(R.id.title);
        wvQContent = (WebView) findViewById(R.id.wv_q_content);
        ivCategory = (ImageView) findViewById(R.id.iv_category);
        givQuestion = (ImageView) findViewById(R.id.giv_question);
        ivAnswerMainPraise = (ImageView) findViewById(R.id.iv_praise);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setVisibility(View.VISIBLE);
        tvQId = (TextView) findViewById(R.id.tv_q_id);
        framelayoutNormal = findViewById(R.id.framelayout_normal);
        tvQContent = (TextView) findViewById(R.id.tv_q_content);
        tvQProvider = (TextView) this.findViewById(R.id.tv_q_provider);
        tvTitle = (TextView) findViewById(R.id.tv_title_desc);
        tvRankNum = (TextView) findViewById(R.id.tv_rank_num);
        tv_ques_help = (TextView) this.findViewById(R.id.tv_ques_help);
        tv_ques_open = (TextView) this.findViewById(R.id.tv_ques_open);
        tv_ques_ansright = (TextView) this.findViewById(R.id.tv_answered_right);
        tv_ques_answrong = (TextView) this.findViewById(R.id.tv_answered_wrong);
        tv_power1 = (TextView) this.findViewById(R.id.tv_power1);
        tv_power2 = (TextView) this.findViewById(R.id.tv_power2);
        tv_power3 = (TextView) this.findViewById(R.id.tv_power3);
        tv_power4 = (TextView) this.findViewById(R.id.tv_power4);
        tv_power5 = (TextView) this.findViewById(R.id.tv_power5);
        tv_type1 = (TextView) this.findViewById(R.id.tv_type1);
        tv_type2 = (TextView) this.findViewById(R.id.tv_type2);
        tv_tagmicro1 = (TextView) this.findViewById(R.id.tv_tagmicro1);
        tv_tagmicro2 = (TextView) this.findViewById(R.id.tv_tagmicro2);
        btOpenQues = (Button) this.findViewById(R.id.bt_open_ques);
        rlShowImageView = (RelativeLayout) this.findViewById(R.id.rl_show_image);
        rlTaoLun = (LinearLayout) this.findViewById(R.id.rl_taolun);
        tvTaoLunNun = (TextView) this.findViewById(R.id.tv_taolun_num);
        mDownloadPercentView = (DownloadPercentView) this.findViewById(R.id.downloadView);
        tvPraiseMainNum = (TextView) this.findViewById(R.id.tv_praise_num);
        rlTaoLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookDiscuss();
            }
        });

        btOpenQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 opens the discussion, and type 2 opens the write-discussion screen. Any
                // other type does nothing.
                if (QUESTION_TYPE == 3) {
                    lookDiscuss();
                } else if (QUESTION_TYPE == 2) {
                    /**跳转到写讨论的页面*/
                    boolean isSilent = false;
                    // A user who is not logged in is treated as not silenced.
                    if (GlobalConstants.mLoginUserInfo != null) {
                        isSilent = UserInfoUtils.isSilent(GlobalConstants.mLoginUserInfo.getSilent());
                    }
                    if (isSilent) {
                        //被禁言
                        UIUtils.showToast(getString(R.string.str_609));
                        return;
                    }
                    WriteQuestionDiscussActivity.startActivity(AnswerQuestionActivity.this, mQuestionInfo.getQ_id(), "", "1", "", "", "", "1");
                }
            }
        });


        // In day mode the discussion count keeps the color it has in the layout. Only the praise
        // count is set.
        if (SharedPreUtils.getNightMode()) {
            tvPraiseMainNum.setTextColor(UIUtils.getColor(R.color.text_black_color_54));
            tvTaoLunNun.setTextColor(UIUtils.getColor(R.color.text_black_color_54));
        } else {
            tvPraiseMainNum.setTextColor(UIUtils.getColor(R.color.text_black_color_54));
        }
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        flQRank = (LinearLayout) findViewById(R.id.ll_rb_q);
        rbQRank = (RatingBar) findViewById(R.id.rb_q_rank);
        rlPraise = (LinearLayout) findViewById(R.id.rl_praise);
        rlPreQues = (FrameLayout) findViewById(R.id.rl_presre_q);
        rlTips = (FrameLayout) findViewById(R.id.rl_tips);
        rlAnalysis = (FrameLayout) findViewById(R.id.rl_analysis);
        rlNextQues = (FrameLayout) findViewById(R.id.rl_next_q);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        if (SharedPreUtils.getNightMode()) {
            llBottom.setBackgroundColor(UIUtils.getColor(R.color.app_title_night));
        } else {
            llBottom.setBackgroundColor(UIUtils.getColor(R.color.white));
        }

        llChooseContainer = (LinearLayout) findViewById(R.id.ll_choose_container);

        llSpaceContainer = (LinearLayout) findViewById(R.id.ll_space_container);
        viewDivider1 = findViewById(R.id.view_divider1);
        viewDivider2 = findViewById(R.id.view_divider2);
        llSpaceAnswer0 = (LinearLayout) findViewById(R.id.ll_space_answer0);
        llSpaceAnswer0Ex = (LinearLayout) findViewById(R.id.ll_space_answer0_ex);
        llSpaceAnswer1 = (LinearLayout) findViewById(R.id.ll_space_answer1);
        llSpaceAnswer2 = (LinearLayout) findViewById(R.id.ll_space_answer2);
        llSpaceAnswer3 = (LinearLayout) findViewById(R.id.ll_space_answer3);
        llSpaceAnswer4 = (LinearLayout) findViewById(R.id.ll_space_answer4);

        mCircularProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        mCircularProgressView.setColor(UIUtils.getColor(R.color.app_title));

        // The second-level ids are offset by one from index: index n uses entry n-1. Index 0 uses
        // entry 1, the same one as index 2.
        if (index != 0) {
            ivCategory.setVisibility(View.VISIBLE);
            questionTwoCateroyNames = UIUtils.getStringArray(questionTwoCateroyIds[index - 1]);
        } else {
            ivCategory.setVisibility(View.VISIBLE);
            questionTwoCateroyNames = UIUtils.getStringArray(questionTwoCateroyIds[1]);
        }
        // A hotCategory overrides the choice above and looks up the ids without the offset. The
        // local index shadows the field, so the field keeps the value from the intent.
        if (hotCategory != null) {
            ivCategory.setVisibility(View.VISIBLE);
            String[] split = hotCategory.split("-");
            String first = split[0];
            int index = CategoryManager.getIndex(first);
            questionTwoCateroyNames = UIUtils.getStringArray(questionTwoCateroyIds[index]);
        }
        ivCategory.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        givQuestion.setOnClickListener(this);
        flQRank.setOnClickListener(this);
        rlPraise.setOnClickListener(this);
        rlNextQues.setOnClickListener(this);
        rlAnalysis.setOnClickListener(this);
        rlTips.setOnClickListener(this);
        rlPreQues.setOnClickListener(this);
        tvQProvider.setOnClickListener(this);
        // Clears the category name that was set as the tag above, so index 0 runs with an empty
        // tag.
        if (index == 0 && hotCategory == null) {
            L.v("精选题目");
            tag = "";
        }
        // Applied again because the category and hotCategory blocks above may have replaced the
        // search title. Search mode has no category picker.
        if (from_search_q_id != null) {
            InitTitleViews.initTitle(this, getString(R.string.str_599));
            ivCategory.setVisibility(View.GONE);
        }
        // Stored index to sp size: 1 → 20, 2 → 16, 3 → 12, 4 → 24, 5 → 36. The default index 2 and
        // any unknown index leave 16.
        int textSizeIndex = SharedPreUtils.getInt("textSize", 2);
        textSizeQuesContent = 16;
        switch (textSizeIndex) {
            case 1:
                textSizeQuesContent = 20;
                break;
            case 2:
                textSizeQuesContent = 16;
                break;
            case 3:
                textSizeQuesContent = 12;
                break;
            case 4:
                textSizeQuesContent = 24;
                break;
            case 5:
                textSizeQuesContent = 36;
                break;

        }
        //设置字体大小
        tvQContent.setTextSize(textSizeQuesContent);
        LinearLayout llBack = (LinearLayout) title.findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);

        L.v("backType" + backType);
        // With backType "1" the back tap goes through onClick(this). Any other value just finishes
        // the screen, or goes to MainActivity when opened from a push.
        if (backType.equals("1")) {
            llBack.setOnClickListener(this);
        } else {
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }

        // The ad container stays hidden here. The ad setup below runs only after every view it may
        // use has been bound.
        fl = (FrameLayout) this.findViewById(R.id.fl_ads);
        fl.setVisibility(View.GONE);

        /**底部讨论和点赞按钮背景的逻辑判断*/
        if (SharedPreUtils.getNightMode()) {
            rlTaoLun.setBackgroundResource(R.drawable.selector_rb_ques_category_dark);
            rlPraise.setBackgroundResource(R.drawable.selector_rb_ques_category_dark);
        } else {
            rlTaoLun.setBackgroundResource(R.drawable.selector_rb_ques_category);
            rlPraise.setBackgroundResource(R.drawable.selector_rb_ques_category);
        }
        //初始化广告
        initWrongAd();
        initRightAd();
    }

    /**
     * The back key is consumed, so super never sees it. When GlobalConstants.MAINACTIVITY is
     * false, the global type and id are cleared and MainActivity is started before this screen
     * finishes, so back lands on the main screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                getActivities();
                if (!GlobalConstants.MAINACTIVITY) {
                    GlobalConstants.type = null;
                    GlobalConstants.id = null;
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finishActivity();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When opened from a push, MainActivity is started before finishing so a screen is left to
     * return to.
     */
    private void finishActivity() {
        L.v("-----finishActivity2-----");
        if (isComeUmengPush) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * With no network, the spinner is hidden and nothing is requested. The q_id is substituted
     * into the "{q_id}" placeholder of the URL.
     */
    protected void getQuestionById(String q_id) {
        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast(getString(R.string.str_903));
            mCircularProgressView.setVisibility(View.GONE);
            return;
        }
        mCircularProgressView.setVisibility(View.VISIBLE);
        String url = GlobalConstants.GET_QUESTION_BY_ID_URL.replace("{q_id}", q_id);
        L.v("---url1111---" + url);
        XUtilsHelper.get(AnswerQuestionActivity.this, url, new SuccessResult() {
            @Override
            public void result(String data) {
                // The spinner is hidden on success and on error alike.
                mCircularProgressView.setVisibility(View.GONE);
                L.v("---result444---" + data);
                parserQuestionInfo(data);
            }
        }, new ErrorResult() {
            @Override
            public void result(String ex) {
                mCircularProgressView.setVisibility(View.GONE);
                L.v(ex);
                // Only a "Not Found" error shows a toast. Other errors are only logged.
                if ("Not Found".equals(ex)) {
                    UIUtils.showToast(getString(R.string.str_606));
                }
            }
        });
    }

    /**
     * Posts a "keng" vote for the current question to the praise URL. It needs mQuestionInfo to be
     * loaded first.
     */
    public void KengQues() {

        RequestParams requestParams = new RequestParams("utf-8");
        requestParams.addBodyParameter("q_id", mQuestionInfo.getQ_id());
        requestParams.addBodyParameter("type", "keng");
        L.v("id:" + mQuestionInfo.getQ_id());
        XUtilsHelper.post(this, GlobalConstants.PRAISE_QUESTION_URL, requestParams,
                new SuccessResult() {
                    @Override
                    public void result(String s) {
                        L.v(s);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSON.parseObject(s);
                        } catch (Exception e) {
                            // A response that does not parse as JSON leaves the count and the
                            // flags unchanged.
                            return;
                        }
                        String num = jsonObject.getString("num");
                        // The server's "num" replaces the local praise count before the view is
                        // updated.
                        mQuestionInfo.setPraise(num);
                        // The flag changes and the text update run together as one runnable from
                        // the view's message queue.
                        tvPraiseMainNum.post(new Runnable() {
                            @Override
                            public void run() {
                                L.v("---num--" + num);
                                // A question that is currently praised loses its praise flag and
                                // praise styling when the keng toggles.
                                if ("1".equals(mQuestionInfo.getIsPraise())) {
                                    mQuestionInfo.setIsPraise("0");
                                    boolean isNight = SharedPreUtils.getBoolean("toggleViewNight", false);
                                    if (isNight) {
                                        ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                                        tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.comment_num_dark));
                                    } else {
                                        ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                                        tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                                    }
                                }
                                // Any value other than "1" counts as not set and becomes "1".
                                if ("1".equals(mQuestionInfo.getIsKeng())) {
                                    mQuestionInfo.setIsKeng("0");
                                } else {
                                    mQuestionInfo.setIsKeng("1");
                                }

                                tvPraiseMainNum.setText(num);
                            }
                        });
                    }
                });
    }



}
