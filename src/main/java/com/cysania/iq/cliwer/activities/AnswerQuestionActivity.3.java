package com.cysania.iq.cliwer.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;
import com.luhuiguo.chinese.ChineseUtils;
import java.util.ArrayList;

/**
 * Screen for answering one question. It is opened from a collection, a search, a push, the
 * wrong-answer list, or in normal order through a chapter. Only normal order keeps the
 * previous/next navigation.
 */
public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPraiseMainNum;
    public ImageView ivAnswerMainPraise;
    private View viewDivider2;
    private FrameLayout rlPreQues;
    private FrameLayout rlNextQues;
    private ImageView ivCategory;

    private CircularProgressView mCircularProgressView;

    private String sortString;
    private String tag;
    private String star;
    private String q_id;
    private QuestionInfo mQuestionInfo;
    private int quesTypeRadioButton;
    private boolean isComeColl;
    private boolean isComeSearch;

    private String from_collect_q_id;
    private String from_search_q_id;
    private boolean downloadImgFailure;
    private String from_umeng_push_q_id;
    private boolean isComeUmengPush;
    private boolean isComeWrong;
    private String from_wrong_q_id;
    private String qType;

    private ArrayList<String> quesIds;
    private boolean isNormal;

    private boolean praiseClick;//点赞按钮能否被点击 true:不能 false：可以

    private TextView tvPraisevAnalysisNum;
    public ImageView ivAnalysisPraise;

    /**
     * Toggles the like on the current question and updates its icons. type 0 is the main like, 1
     * also syncs the main like, 2 is the like on the saved-photo view, and 3 is the
     * saved-analysis-photo view, which also syncs the main and analysis likes.
     */
    public void praiseQuestion(final ImageView view, final TextView tvPraiseNum, final int type) {
        if (isVisitor()) { // 游客模式
            return;
        }
        // While a request is in flight, further taps are ignored. In the code shown, only the
        // failure callback sets the flag back to false.
        if (praiseClick) {
            L.v("无法点击");
            return;
        }
        praiseClick = true;
        // Any like or unlike clears the isKeng mark before the request is sent.
        mQuestionInfo.setIsKeng("0");
        // Only "1" counts as liked. Any other value, including null, is treated as not liked, so
        // the tap likes the question.
        if ("1".equals(mQuestionInfo.getIsPraise())) {
            mQuestionInfo.setIsPraise("0");
            if (type == 0) {//main
                // In night mode only the count color differs. The icon is the same in both modes.
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    view.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.comment_num_dark));
                } else {
                    view.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                }
            } else if (type == 1) {
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    view.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.comment_num_dark));
                    tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                } else {
                    view.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                    tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                }
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                } else {
                    ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                }
            } else if (type == 2) {//保存照片的点击赞
                view.setImageResource(R.drawable.icon_picsave_like);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.white));
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    // The main-view changes are posted to that view's queue, so they run after
                    // this call returns instead of inline.
                    tvPraiseMainNum.post(new Runnable() {
                        @Override
                        public void run() {
                            ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                            tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                        }
                    });
                } else {
                    tvPraiseMainNum.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                            ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                        }
                    });
                }
            } else if (type == 3) {//保存解析照片的点击赞
                view.setImageResource(R.drawable.icon_picsave_like);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.white));
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    ivAnswerMainPraise.post(new Runnable() {
                        @Override
                        public void run() {
                            ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                            ivAnalysisPraise.setImageResource(R.drawable.icon_like_dark);
                            tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                        }
                    });
                } else {
                    ivAnswerMainPraise.post(new Runnable() {
                        @Override
                        public void run() {
                            ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                            ivAnalysisPraise.setImageResource(R.drawable.icon_like_dark);
                            tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                            tvPraisevAnalysisNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                        }
                    });
                }
            }
        } else {
            mQuestionInfo.setIsPraise("1");
            if (type == 0) {//main
                view.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
            } else if (type == 1) {
                view.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                ivAnswerMainPraise.setImageResource(R.drawable.icon_like_press);
            } else if (type == 2) {//保存照片的点击赞
                view.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                tvPraiseMainNum.post(new Runnable() {
                    @Override
                    public void run() {
                        tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                        ivAnswerMainPraise.setImageResource(R.drawable.icon_like_press);
                    }
                });
            } else if (type == 3) {//保存解析照片的点击赞 两个赞都要改变
                view.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                tvPraiseMainNum.post(new Runnable() {
                    @Override
                    public void run() {
                        tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                        ivAnswerMainPraise.setImageResource(R.drawable.icon_like_press);
                    }
                });
                // The analysis views are only touched when present. The unlike branch for type 3
                // uses them without this check.
                if (tvPraisevAnalysisNum != null) {
                    tvPraisevAnalysisNum.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPraisevAnalysisNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                        }
                    });
                }
                if (ivAnalysisPraise != null) {
                    ivAnalysisPraise.post(new Runnable() {
                        @Override
                        public void run() {
                            ivAnalysisPraise.setImageResource(R.drawable.icon_like_press);
                        }
                    });
                }
            }
        }
        // The tapped icon always animates. The main icon also animates for every type except 0,
        // and the analysis icon animates only for type 3.
        AnimaUtils.scaleAnim(view);
        if (type != 0) {
            ivAnswerMainPraise.post(new Runnable() {
                @Override
                public void run() {
                    AnimaUtils.scaleAnim(ivAnswerMainPraise);
                }
            });
        }
        if (type == 3) {
            if (ivAnalysisPraise != null) {
                ivAnalysisPraise.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimaUtils.scaleAnim(ivAnalysisPraise);
                    }
                });
            }
        }
        // The request is sent after the UI has already flipped. The new state is passed on to
        // parsePraiseData.
        AllRequestUtils.Praise(mQuestionInfo.getQ_id(), "question", new OnSuccess() {
            @Override
            public void result(JSONObject object, String json) {
                L.v("Praise:2 " + json);
                parsePraiseData(tvPraiseNum, type, json);
            }
        }, new OnFailure() {
            @Override
            public void error(int type, String msg) {
                UIUtils.showToast(msg);
                // Taps are allowed again after a failure. The icons stay in their flipped state.
                praiseClick = false;
            }
        });
    }


    /**
     * 查看解析的请求
     */
    protected void lookAnalysis() {
        // With no question loaded, the progress view is hidden and no request is made.
        if (mQuestionInfo == null) {
            setProgressViewVisibility(false);
            return;
        }
        AllRequestUtils.lookAnalysis(mQuestionInfo.getQ_id(), new OnSuccess() {
            @Override
            public void result(JSONObject object, String json) {
                L.v("LOOK_ANALYSIS_URL:2 " + json);
                praseLookAnalysisData(json);
            }
        }, new OnFailure() {
            @Override
            public void error(int type, String msg) {
                doLookAnalysisError();
            }
        });


    }

    @Override
    public void initData() {
        // Non-normal entry is the default: next, category and divider start hidden and are shown
        // again only in the normal branch.
        isNormal = false;
        rlNextQues.setVisibility(View.GONE);
        ivCategory.setVisibility(View.GONE);
        viewDivider2.setVisibility(View.GONE);
        // Entry flags are checked in this order, and the first true one wins. Each of these
        // sources loads a single question by its id.
        if (isComeColl) {
            InitTitleViews.initTitle(this, getString(R.string.str_800));
            getQuestionById(from_collect_q_id);
        } else if (isComeSearch) {
            InitTitleViews.initTitle(this, getString(R.string.str_599));
            getQuestionById(from_search_q_id);
        } else if (isComeUmengPush) {
            InitTitleViews.initTitle(this, getString(R.string.str_599));
            getQuestionById(from_umeng_push_q_id);
        } else if (isComeWrong) {
            // qType must not be null here, or equals throws. Unknown values use the question-list
            // title.
            if (qType.equals("0")) {
                InitTitleViews.initTitle(this, getString(R.string.title_questionlist));
            } else if (qType.equals("1")) {
                InitTitleViews.initTitle(this, getString(R.string.str_813));
            } else if (qType.equals("2")) {
                InitTitleViews.initTitle(this, getString(R.string.wo_album));
            } else {
                InitTitleViews.initTitle(this, getString(R.string.title_questionlist));
            }
            getQuestionById(from_wrong_q_id);
        } else {
            isNormal = true;
            rlNextQues.setVisibility(View.VISIBLE);
            ivCategory.setVisibility(View.VISIBLE);
            viewDivider2.setVisibility(View.VISIBLE);
            // The cache key is tag + current user id + "48". For example, tag "A" and user "7"
            // give "A748".
            String cachedQueList48 = SharedPreUtils.getString(tag + GlobalConstants.mCurrentUserId + "48", "");
            quesIds = new ArrayList<String>();
            L.v("---tag111---" + tag);
            // An empty cache fetches by chapter. Otherwise the cached value is loaded as a
            // question id.
            if (TextUtils.equals("", cachedQueList48)) {
                getQuestion(tag, q_id, star, sortString);
            } else {
                getQuestionById(cachedQueList48);
            }
        }

        // quesIds exists only in normal mode. In every other mode it is null and the previous
        // button is hidden.
        if (isNormal) {
            rlPreQues.setVisibility(View.VISIBLE);
            if (quesIds == null) {
                quesIds = new ArrayList<String>();
            }
        } else {
            rlPreQues.setVisibility(View.GONE);
            quesIds = null;
        }
    }

    /**
     * 获取qid对应的问题
     *
     * @param tag        所属章节
     * @param q_id       上一次的题的qid
     * @param star       整体的星级
     * @param sortString 排序规则
     */
    public void getQuestion(String tag, String q_id, String star, String sortString) {
        // Without a network connection, the spinner is hidden and nothing is sent.
        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast(getString(R.string.str_903));
            mCircularProgressView.setVisibility(View.GONE);
            return;
        }
        L.v("--q_id--" + q_id);
        // The parameters shadow the fields, so these fallbacks change only the local copies. A
        // null q_id becomes a fixed id.
        if (q_id == null) {
            q_id = "71062";
        }
        if (tag == null) {
            tag = this.tag;
        }
        // "noset" means "use the screen's current sort".
        if ("noset".equals(sortString)) {
            sortString = this.sortString;
        }
        mCircularProgressView.setVisibility(View.VISIBLE);
        // Clears the image-failure flag left from the previous question before a new load.
        downloadImgFailure = false;
        // The tag is sent in simplified Chinese whatever script it arrived in.
        final String tag2 = ChineseUtils.toSimplified(tag);
        L.v("对tag经行繁简体---" + tag2);
        RequestParams params = new RequestParams("utf-8");
        L.v("---tag---" + tag2 + "--q_id--" + q_id + "--star--" + star + "--sort--" + sortString + ",--quesTypeRadioButton--" + quesTypeRadioButton);
        params.addBodyParameter("tag", tag2);
        params.addBodyParameter("q_id", q_id);
        // The star filter is sent only when quesTypeRadioButton is 1. qtype is always sent as its
        // decimal string.
        if (quesTypeRadioButton == 1) {
            params.addBodyParameter("star", star);
        }
        params.addBodyParameter("sort", sortString);
        params.addBodyParameter("qtype", "" + quesTypeRadioButton);
        // The stored PHPSESSID is sent as a cookie so the server ties the request to the logged-in
        // session. The value ends with ";".
        StringBuffer cookieStr = new StringBuffer();
        cookieStr.append("PHPSESSID=");
        cookieStr.append(ChangeAccountUtils.getSharedPrePHPSESSID() + ";");

        L.v("tag:" + tag2 + ",--star:" + star + ",---q_id:" + q_id + ",cookie-" + cookieStr.toString());
        params.addHeader("Cookie", cookieStr.toString());


        XUtilsHelper.post(this, GlobalConstants.GET_QUESTION_URL, params, new SuccessResult() {
            @Override
            public void result(String questionJson) {
                L.v("getQuestion--" + questionJson);
                parserQuestionInfo(questionJson);
            }
        });
    }
}
