package com.cysania.iq.cliwer.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.List;

public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

    private CircularProgressView mCircularProgressView;

    private String tag;

    private QuestionInfo mQuestionInfo;
    private String shareInfo;
    private ScrollView scrollView;
    private LinearLayout llBottom;
    private TextView tv_ques_open;
    private TextView tv_ques_help;
    ShareAction mQQShareAction;
    ShareAction mQzoneShareAction;
    ShareAction mWeiBoShareAction;
    ShareAction mWXShareAction;
    ShareAction mWXCircleShareAction;
    private ImageView imShareWechatMoment;
    private ImageView imShareWechat;
    private ImageView imShareWeibo;
    private ImageView imShareQQ;
    private ImageView imShareQzone;
    private int getTime;
    private Button btProvidQues;
    private ImageView ivNoDataPic;
    private TextView tvGood;
    private TextView tvAnother;
    private ImageView ivMore;
    private RelativeLayout llNoData;
    private ViewStub vsNodata;
    private LinearLayout flAllView;
    private String q_id;

    /**
     * 解析题目时,网络请求的关键参数,为了重试时能够重置相应参数
     */
    private String sortString;
    private String star;
    private boolean isNormal;

    /**
     * Parses the server reply as a JSON list and shows only its first question. The reply decides
     * the screen state: done, under review, or bound with one of four answer layouts.
     */
    protected void parserQuestionInfo(String content) {
        L.v("----q_id----" + q_id);
        Gson json = new Gson();
        try {
            List<QuestionInfo> mQuestionInfoList = json.fromJson(content, new TypeToken<List<QuestionInfo>>() {
            }.getType());
            mQuestionInfo = mQuestionInfoList.get(0);

            final String q_id = mQuestionInfo.getQ_id();
            final QuestionShareListener mQuestionShareListener = new QuestionShareListener("question", q_id);

            // Each share button first calls shareQuestioninit. It then shares through its own
            // platform's action, reporting to a listener tied to this question's id.
            imShareWechatMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareQuestioninit();
                    mWXCircleShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mQuestionShareListener)
                            .share();
                }
            });
            imShareWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareQuestioninit();
                    mWXShareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mQuestionShareListener).share();
                }
            });
            imShareWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareQuestioninit();
                    mWeiBoShareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(mQuestionShareListener).share();
                }
            });
            imShareQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareQuestioninit();
                    mQQShareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(mQuestionShareListener).share();
                }
            });
            imShareQzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareQuestioninit();
                    mQzoneShareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(mQuestionShareListener).share();
                }
            });
        } catch (Exception e) {
            L.v("----Exp----" + e);
            L.v("----Exp----" + content);
            // Any parse failure, including an empty list, requests the question again with the
            // same tag, id, star and sort values kept in the fields.
            getQuestion(tag, q_id, star, sortString);
            MobclickAgent.reportError(this, "json解析错误，内容:" + content);
            return;
        }
        shareInfo = mQuestionInfo.getQc_title();
        if (mQuestionInfo == null) {
            // Each empty result uses one retry; with a budget of 2 only one more request is made
            // before giving up.
            getTime--;
            if (getTime > 0) {
                getQuestion(tag, q_id, star, sortString);
            }
            return;
        }
        // A question came back, so the retry budget is reset to 2 for the next load.
        getTime = 2;
        final String quesUserId = mQuestionInfo.getUser_id();


        L.v("--quesUserId----" + quesUserId);
        String status = mQuestionInfo.getStatus();
        if ("done".equals(status)) {
            L.v("done---");
            mCircularProgressView.setVisibility(View.GONE);
            scrollView.setVisibility(View.INVISIBLE);
            setChoicesClickableFalse();
            // Clearing the stored id under this tag and user key means the next load does not
            // resume this question.
            SharedPreUtils.putString(tag + GlobalConstants.mCurrentUserId + 48, "");
            boolean isInLauncher = isInLauncher();
            if (isInLauncher) {
                flAllView.setVisibility(View.GONE);
                ivMore.setVisibility(View.INVISIBLE);
                // A ViewStub can be inflated only once, so later "done" replies reuse the inflated
                // layout and just show it again.
                if (llNoData == null) {
                    View inflate = vsNodata.inflate();
                    llNoData = (RelativeLayout) inflate.findViewById(R.id.ll_no_data);
                    btProvidQues = (Button) inflate.findViewById(R.id.bt_provid_ques);
                    btProvidQues.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityManager.StartActivity(AnswerQuestionActivity.this, ManagerQuesActivity.class, false);
                        }
                    });
                    ivNoDataPic = (ImageView) inflate.findViewById(R.id.iv_pic);
                    tvGood = (TextView) inflate.findViewById(R.id.tv_good);
                    tvAnother = (TextView) inflate.findViewById(R.id.tv_another);

                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
                String levelStr = null;
                // With no logged-in user, the level is worked out from the fixed experience value
                // "10".
                if (GlobalConstants.mLoginUserInfo == null) {
                    levelStr = UserInfoUtils.calcUserLevel("10");
                } else {
                    levelStr = UserInfoUtils.calcUserLevel(GlobalConstants.mLoginUserInfo.getExp());
                }
                if (!TextUtils.isEmpty(levelStr)) {
                    int level = Integer.valueOf(levelStr);
                    // Users at level 3 or below get the level-up message instead of the default
                    // one, and the button for providing questions is hidden.
                    if (level <= 3) {
                        tvGood.setText("想解锁更多难题？加油升级吧！");
                        tvAnother.setText("等级越高，能浏览的题目越多哦~");
                        ivNoDataPic.setImageResource(R.drawable.img_q_blank_3);
                        btProvidQues.setVisibility(View.GONE);
                    }

                }

            }

            return;
        } else if ("1".equals(status) || "success".equals(status)) {//已审核
        } else {
            // A question that is neither done nor approved is shown only to its author. An empty
            // current user id never matches, so such users are always turned away.
            if (TextUtils.isEmpty(GlobalConstants.mCurrentUserId) || !GlobalConstants.mCurrentUserId.equals(quesUserId)) {
                if ("0".equals(status)) {
                    UIUtils.showToast("题目正在审核中，您没有权限访问");
                    mCircularProgressView.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    ivMore.setVisibility(View.GONE);
                    SharedPreUtils.putString(tag + GlobalConstants.mCurrentUserId + 48, "");
                } else {
                    UIUtils.showToast(getString(R.string.str_904));
                    mCircularProgressView.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    ivMore.setVisibility(View.GONE);
                    SharedPreUtils.putString(tag + GlobalConstants.mCurrentUserId + 48, "");
                }
                return;
            }
        }
        scrollView.setVisibility(View.VISIBLE);
        flAllView.setVisibility(View.VISIBLE);
        ivMore.setVisibility(View.VISIBLE);
        if (llNoData != null) {
            llNoData.setVisibility(View.GONE);
        }
        String isChoose = mQuestionInfo.getIschoose();
        String isOpen = mQuestionInfo.getIsopen();//能否解析
        // This local id comes from the parsed question. The q_id field used for retries is left
        // unchanged.
        String q_id = mQuestionInfo.getQ_id();
        //存储每个题目的id
        if (isNormal) {
            SharedPreUtils.putString(tag + GlobalConstants.mCurrentUserId + 48, q_id);
        }
        // The order matters: a chosen question wins over every other flag, and a closed answer
        // wins over a help request. If no flag matches, nothing is bound.
        if ("1".equals(isChoose)) {
            bindData(0);
        } else if ("0".equals(isOpen)) {
            bindData(1);
        } else if ("1".equals(mQuestionInfo.getIshelp())) {
            bindData(3);
        } else if ("1".equals(isOpen)) {
            bindData(2);
        }
        // Scroll back to the top so a newly loaded question starts at its head rather than where
        // the last one was left.
        scrollView.scrollTo(0, 0);
        mCircularProgressView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        if (llNoData != null) {
            llNoData.setVisibility(View.GONE);
        }
        flAllView.setVisibility(View.VISIBLE);
        ivMore.setVisibility(View.VISIBLE);

    }
    private void setQuesTypeGone() {
        tv_ques_help.setVisibility(View.GONE);
        tv_ques_open.setVisibility(View.GONE);
    }

}
