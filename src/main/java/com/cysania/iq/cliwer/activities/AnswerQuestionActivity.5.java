package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.JumpUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

    private int QUESTION_TYPE;
    private int mWidth;

    private WebView wvQContent;
    private TextView tvQId, tvQContent;
    private Button btOpenQues;
    private TextView tvRankNum, tvPraiseMainNum;
    public ImageView ivAnswerMainPraise;

    private LinearLayout llChooseContainer, llSpaceContainer,
            llSpaceAnswer0, llSpaceAnswer1, llSpaceAnswer2, llSpaceAnswer3, llSpaceAnswer4, llSpaceAnswer0Ex;

    private View framelayoutNormal;
    private TextView tv_ques_answrong;
    private TextView tv_ques_ansright;
    private TextView tv_ques_open, tv_ques_help;
    private RelativeLayout rlQ_album;
    private TextView tvAlbumname, tv_type1, tv_type2;
    private LinearLayout llBottom;
    private FrameLayout rlAnalysis;//试题解析
    private FrameLayout rlTips;// 总体提示
    private LinearLayout rlTaoLun;
    private LinearLayout rlPraise;
    private LinearLayout flQRank;

    private int spaceRightAnswerNum;   //从后台获取的正确答案的个数
    private ArrayList<String> quesIds;
    private boolean isComeColl;

    private View viewDivider1;
    private List<String> selectAnswers;
    private QuestionInfo mQuestionInfo;
    private RatingBar rbQRank;
    private TextView tvLastInspectTime;
    private TextView tvAdvice;
    private TextView tvTaoLunNun, tvQProvider, tvBiaoqian;
    private TextView tvTag0, tvTag1, tvTag2, tv_tagmicro1, tv_tagmicro2;
    String albumId;
    String albumUserId;
    private TextView tv_power1, tv_power2, tv_power3, tv_power4, tv_power5;

    private String q_id;
    private String isnight;

    //根据不同试题类型填充布局
    @SuppressWarnings("deprecation")
    private void bindData(int questionType) {

        // 记录已显示过的试题id
        if (quesIds != null) {
            // Records each shown id once. Repeat binds of the same question do not add duplicates.
            String qid = mQuestionInfo.getQ_id();
            if (!quesIds.contains(qid))
                quesIds.add(qid);
        } else {
            L.v("-222----" + "empty");
        }
        // Stored before the branches, so the type is kept even when no branch matches it.
        QUESTION_TYPE = questionType;
        if (questionType == 0) {//单选

            rlAnalysis.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.VISIBLE);

            setQuesTypeGone();

            framelayoutNormal.setVisibility(View.VISIBLE);
            llSpaceContainer.setVisibility(View.GONE);
            llChooseContainer.setVisibility(View.VISIBLE);
            // Cleared first so a rebind replaces the old choice buttons instead of adding to them.
            llChooseContainer.removeAllViews();

            List<String> questionChooses = getQuestionChooseList(mQuestionInfo);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            chooseClickListener chooseClickListener = new chooseClickListener();
            for (int i = 0; i < questionChooses.size(); i++) {
                Button btQuesChoose = new Button(UIUtils.getContext());

                // The index maps to a capital letter: 0 gives 'A' (65), 2 gives 'C' (67).
                int asciiCharacter = (i + 65); // [0,1,2,...] -> [A,B,C,...]
                btQuesChoose.setText(Html.fromHtml((char) asciiCharacter + "、" + questionChooses.get(i)));
                btQuesChoose.setAllCaps(false);// 取消字母大写
                // The tag stays an Integer because chooseClickListener casts it back with (int)
                // and then to char. A tag of another type would throw ClassCastException on click.
                btQuesChoose.setTag(asciiCharacter);

                btQuesChoose.setLayoutParams(layoutParams);
                btQuesChoose.setLineSpacing(3f, 1.2f);
                // 夜间模式使用半透明的夜间背景
                if (SharedPreUtils.getNightMode()) {
                    Drawable ddd = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                    ddd.setAlpha(GlobalConstants.alp);
                    // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
                    // deprecated setBackgroundDrawable.
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        btQuesChoose.setBackgroundDrawable(ddd);
                    } else {
                        btQuesChoose.setBackground(ddd);
                    }
                } else {
                    btQuesChoose.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                }

                btQuesChoose.setMinHeight(UIUtils.dip2px(48));
                btQuesChoose.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                int padding = UIUtils.dip2px(16);
                btQuesChoose.setPadding(padding, padding, padding, padding);
                // Text colour follows the "toggleViewNight" preference, while the background above
                // follows getNightMode(). The two are read separately.
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    btQuesChoose.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    btQuesChoose.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }

                btQuesChoose.setTextSize(16);
                btQuesChoose.setOnClickListener(chooseClickListener);
                llChooseContainer.addView(btQuesChoose);
            }

            btOpenQues.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);

        } else if (questionType == 1) {

            rlAnalysis.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.VISIBLE);
            setQuesTypeGone();

            framelayoutNormal.setVisibility(View.VISIBLE);
            llChooseContainer.setVisibility(View.GONE);
            llSpaceContainer.setVisibility(View.VISIBLE);
            // All six slot rows are emptied so no buttons from the previous question remain.
            llSpaceAnswer0.removeAllViews();
            llSpaceAnswer0Ex.removeAllViews();
            llSpaceAnswer1.removeAllViews();
            llSpaceAnswer2.removeAllViews();
            llSpaceAnswer3.removeAllViews();
            llSpaceAnswer4.removeAllViews();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Square slot size is the screen width in dp divided by 6.428, converted back to px.
            // For example, if px2dip gives 360, the result is 360 / 6.428 ≈ 56 dp, so about six
            // slots fit across.
            layoutParams.width = layoutParams.height = UIUtils.dip2px(UIUtils.px2dip(mWidth) / 6.428f);

            // 从后台获取的答案个数
            spaceRightAnswerNum = Integer.valueOf(mQuestionInfo.getAnswerStrNum());
            // The extra row is shown once the count reaches 6. Slots from index 6 onward go into
            // it, and the first six go into llSpaceAnswer0.
            llSpaceAnswer0Ex.setVisibility(spaceRightAnswerNum < 6 ? View.GONE : View.VISIBLE);

            SpaceUpClickListener spaceUpClickListener = new SpaceUpClickListener();
            for (int i = 0; i < spaceRightAnswerNum; i++) {
                Button btSpaceQuesAnswer = new Button(this);
                btSpaceQuesAnswer.setLayoutParams(layoutParams);

                if (SharedPreUtils.getNightMode()) {
                    Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                    drawable.setAlpha(GlobalConstants.alp);
                    btSpaceQuesAnswer.setBackgroundDrawable(drawable);
                } else {
                    btSpaceQuesAnswer.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                }
                btSpaceQuesAnswer.setOnClickListener(spaceUpClickListener);


                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    btSpaceQuesAnswer.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    btSpaceQuesAnswer.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }

                btSpaceQuesAnswer.setTextSize(16);
                if (i < 6)
                    llSpaceAnswer0.addView(btSpaceQuesAnswer);
                else
                    llSpaceAnswer0Ex.addView(btSpaceQuesAnswer);
            }

            // 从后台获取的数据,这里数据不确定
            selectAnswers = mQuestionInfo.getSelect_answer();
            // With a null list no candidate buttons are made, and the slots stay without
            // candidates.
            if (selectAnswers != null) { // 正常情况,selectAnswers不应该为null

                SpaceDownClickListener spaceDownClickListener = new SpaceDownClickListener();
                for (int i = 0; i < selectAnswers.size(); i++) {
                    Button btSpaceQuesSelect = new Button(this);
                    btSpaceQuesSelect.setLayoutParams(layoutParams);
                    if (SharedPreUtils.getNightMode()) {
                        Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                        drawable.setAlpha(GlobalConstants.alp);
                        btSpaceQuesSelect.setBackgroundDrawable(drawable);
                    } else {
                        btSpaceQuesSelect.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                    }

                    btSpaceQuesSelect.setText(selectAnswers.get(i));
                    btSpaceQuesSelect.setOnClickListener(spaceDownClickListener);

                    if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                        btSpaceQuesSelect.setTextColor(UIUtils.getColor(R.color.white_night));
                    } else {
                        btSpaceQuesSelect.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                    }

                    btSpaceQuesSelect.setTextSize(16);
                    // Candidates fill rows of six: indices 0–5 go to row 1, 6–11 to row 2, 12–17
                    // to row 3, and 18 and above to row 4.
                    if (i <= 5) {
                        llSpaceAnswer1.addView(btSpaceQuesSelect);
                    } else if (i < 12) {
                        llSpaceAnswer2.addView(btSpaceQuesSelect);
                    } else if (i < 18) {
                        llSpaceAnswer3.addView(btSpaceQuesSelect);
                    } else
                        llSpaceAnswer4.addView(btSpaceQuesSelect);
                }
            }

            btOpenQues.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);

        } else if (questionType == 3) {
            setQuesTypeGone();

            tv_ques_help.setVisibility(View.VISIBLE);

            framelayoutNormal.setVisibility(View.GONE);
            btOpenQues.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            rlAnalysis.setVisibility(View.GONE);
            rlTips.setVisibility(View.GONE);
            // This overrides the VISIBLE set a few lines above. The bottom bar is hidden when
            // opened from the collection.
            if (isComeColl) {
                llBottom.setVisibility(View.GONE);
            } else {
                llBottom.setVisibility(View.VISIBLE);
            }

        } else if (questionType == 2) {
            rlAnalysis.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.VISIBLE);
            setQuesTypeGone();

            tv_ques_open.setVisibility(View.VISIBLE);

            framelayoutNormal.setVisibility(View.GONE);
            viewDivider1.setVisibility(View.GONE);
            // This type ends with the tips hidden, even though they were made visible at the start
            // of the branch.
            rlTips.setVisibility(View.GONE);

            btOpenQues.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }

        rlPraise.setVisibility(View.VISIBLE);
        flQRank.setVisibility(View.VISIBLE);

        // Discussion is hidden only when ismatch is "1" and isreward is "0". Both values must be
        // non-null.
        if (mQuestionInfo.getIsmatch().equals("1") && mQuestionInfo.getIsreward().equals("0")) {
            rlTaoLun.setVisibility(View.GONE);
        } else {
            rlTaoLun.setVisibility(View.VISIBLE);
        }


        boolean handleProImg = handleProImg();
        q_id = mQuestionInfo.getQ_id();
        tvQId.setText("#" + q_id);

        if (handleProImg) {
            tvQContent.setVisibility(View.GONE);
            wvQContent.setVisibility(View.VISIBLE);
            L.v("webview加载");
            // A null context becomes an empty string on this path. The plain-text path below trims
            // it directly, so it needs a non-null context.
            String filterImgsToWorks = mQuestionInfo.getQc_context() == null ? "" : HtmlUtils.filterHtmlTag_href(mQuestionInfo.getQc_context().trim());
            handleMoreImg(filterImgsToWorks);
        } else {
            tvQContent.setVisibility(View.VISIBLE);
            wvQContent.setVisibility(View.GONE);

            Spanned fromHtml = Html.fromHtml(
                    HtmlUtils.filterHtmlTagForQuesContent(mQuestionInfo.getQc_context().trim()));
            //去掉超链接和图片
            String result = mQuestionInfo.getQc_context().trim();
            // The reluctant .*? removes each tag on its own. Anchor tags are stripped but their
            // link text is kept.
            String regex1 = "(<a.*?>|</a>)";
            // Image tags are dropped entirely, since the plain TextView does not render them.
            String regex2 = "(<img.*?>|<img.*?><br />)";
            Pattern pattern = Pattern.compile(regex1, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(result);
            result = matcher.replaceAll("");
            pattern = Pattern.compile(regex2, Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(result);
            result = matcher.replaceAll("");

            L.v("--result--" + result);
            //去除多余的P标签
            result = deleteMorePTag(result, "<br /></p>");
            result = deleteMorePTag(result, "</p><p>");

            if (result.startsWith("<p>")) {
                // 3 is the length of "<p>". This drops a leading paragraph so the text does not
                // start with a blank line.
                result = result.substring(3);
                L.v("3.去除多余换行---" + result);
            }
            result = deleteMorePTag(result, "</p><p></p>");
            result = deleteMorePTag(result, "</p><p> </p>");
            result = deleteMorePTag(result, "<br />");
            result = result.replace("<br /><br/>", "<br />");
            result = result.replace("<br/><br />", "<br />");
            // Remaining paragraph boundaries become single line breaks.
            result = result.replace("</p><p>", "<br/>");
            L.v("-----result------" + result);
            tvQContent.setText(Html.fromHtml(result));
        }

        tvTaoLunNun.setText(mQuestionInfo.getTaolun());
        String provider = "感谢<font color=\"#5BAFC9\"> 【provider】 </font><br />于 【time】 提供";
        String provider1 = "感谢 【provider】<br />于 【time】 提供";
        String ctime = mQuestionInfo.getInspect_time();
        // Keeps the text before the first space, e.g. "2015-01-02 10:00" gives "2015-01-02". With
        // no space the whole string is kept. A null value throws.
        ctime = ctime.split(" ")[0];

        // For user_id "1" the template without the coloured name is used. Both placeholders are
        // replaced in array order.
        Spanned spanned = Html.fromHtml(TextUtils.replace(
                mQuestionInfo.getUser_id().equals("1") ? provider1 : provider,
                new String[]{"【provider】", "【time】"},
                new String[]{mQuestionInfo.getUsername(), ctime}).toString());


        tvQProvider.setText(spanned);

        int rank = 1;
        String ratio = mQuestionInfo.getRight_ratio();
        // A non-numeric ratio throws NumberFormatException.
        float r = Float.parseFloat(ratio);
        // Stars run opposite to the right-answer ratio. Under 20 gives 5 stars and 35 gives 4. A
        // value of 100 or more keeps the default of 1.
        if (r < 20) {
            rank = 5;
        } else if (r < 40) {
            rank = 4;
        } else if (r < 60) {
            rank = 3;
        } else if (r < 80) {
            rank = 2;
        } else if (r < 100) {
            rank = 1;
        }
        rbQRank.setRating(rank);


        //显示该题包含的能力值
        tv_power1.setVisibility("1".equals(mQuestionInfo.getJisuan()) ? View.VISIBLE : View.GONE);
        tv_power2.setVisibility("1".equals(mQuestionInfo.getXiangxiang()) ? View.VISIBLE : View.GONE);
        tv_power3.setVisibility("1".equals(mQuestionInfo.getZhishi()) ? View.VISIBLE : View.GONE);
        tv_power4.setVisibility("1".equals(mQuestionInfo.getSiwei()) ? View.VISIBLE : View.GONE);
        tv_power5.setVisibility("1".equals(mQuestionInfo.getGuancha()) ? View.VISIBLE : View.GONE);

        if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
            ivAnswerMainPraise.setImageResource("1".equals(mQuestionInfo.getIsPraise()) ?
                    R.drawable.icon_like_press : R.drawable.icon_like_dark);

            tvPraiseMainNum.setTextColor("1".equals(mQuestionInfo.getIsPraise()) ? UIUtils.getColor(R.color.app_title)
                    : UIUtils.getColor(R.color.text_black_color_54));
        } else {
            ivAnswerMainPraise.setImageResource("1".equals(mQuestionInfo.getIsPraise()) ?
                    R.drawable.icon_like_press : R.drawable.icon_like_dark);

            tvPraiseMainNum.setTextColor("1".equals(mQuestionInfo.getIsPraise()) ? UIUtils.getColor(R.color.app_title)
                    : UIUtils.getColor(R.color.text_black_color_54));
        }

        tvPraiseMainNum.setText(mQuestionInfo.getPraise());
        tvRankNum.setText("(" + mQuestionInfo.getRanknum() + ")");

        // Posted so the showcase runs after this bind returns and the views are laid out. It is
        // skipped once "answerQHight" is true.
        tvRankNum.post(new Runnable() {
            @Override
            public void run() {
                if (!SharedPreUtils.getBoolean("answerQHight", false)) {
                    presentShowcaseSequence();
                }
            }
        });

        List<String> strings = mQuestionInfo.getTag_micro();

        // The list must be non-null. An empty list hides both micro tags.
        if (strings.size() > 0) {
            tv_tagmicro1.setText(strings.get(0));
            tv_tagmicro1.setVisibility(View.VISIBLE);
        } else {
            tv_tagmicro1.setVisibility(View.GONE);
        }
        if (strings.size() > 1) {
            tv_tagmicro2.setVisibility(View.VISIBLE);
            tv_tagmicro2.setText(strings.get(1));
            // The five known names are replaced by string resources. Any other name keeps the raw
            // server text set just above.
            switch (strings.get(1)) {
                case "整人脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_805));
                    break;
                case "搞笑脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_801));
                    break;
                case "成人脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_803));
                    break;
                case "益智脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_802));
                    break;
                case "英语脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_804));
                    break;
            }
        } else {
            tv_tagmicro2.setVisibility(View.GONE);
        }

        //质量
        String type = mQuestionInfo.getType();
        //是否原创
        String copyright = mQuestionInfo.getCopyright();
        L.v("--copyright--" + copyright);
        switch (copyright) {
            case "0":
                tvAdvice.setText(getString(R.string.question_copyright) + "，" + getString(R.string.copyright0));
                break;
            case "1":
                tvAdvice.setText(getString(R.string.question_copyright) + "，" + getString(R.string.copyright1));
                break;
            case "2":
                tvAdvice.setText(getString(R.string.question_copyright) + "，" + getString(R.string.copyright2));
                break;
            default:
                break;
        }
        // Advice is hidden by default. Only the "yuanchuang" and "jingyuan" types below show it
        // again.
        tvAdvice.setVisibility(View.GONE);
        //上次出现时间
        String lastInspectTime = mQuestionInfo.getLastInspectTime();
        // The literal "false" and the empty string both count as no previous appearance.
        if (lastInspectTime != null && !lastInspectTime.equals("false") && !lastInspectTime.equals("")) {
            tvLastInspectTime.setVisibility(View.VISIBLE);
            tvLastInspectTime.setText(getString(R.string.question_lasttime) + " " + lastInspectTime);
        } else {
            tvLastInspectTime.setVisibility(View.GONE);
        }

        //是否有专辑
        albumId = mQuestionInfo.getAlbumId();
        albumUserId = mQuestionInfo.getAlbumUserId();

        // As with the last appearance time, "false" or an empty id means the question has no
        // album.
        if (albumId != null && !albumId.equals("false") && !albumId.equals("")) {
            rlQ_album.setVisibility(View.VISIBLE);
            String albumname = mQuestionInfo.getAlbumName();
            tvAlbumname.setText(albumname);
            // The click reads the albumId and albumUserId fields at click time, so a later bind
            // changes where an older listener goes.
            tvAlbumname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "question");
                    MobclickAgent.onEvent(AnswerQuestionActivity.this, "33iq_album", map);

                    Intent i = new Intent(AnswerQuestionActivity.this, AlbumListActivity.class);
                    i.putExtra("from_me", false);
                    i.putExtra("album_id", albumId);
                    i.putExtra("user_id", albumUserId);
                    startActivity(i);
                }
            });

        } else {
            rlQ_album.setVisibility(View.GONE);
        }

        // isnight is read inside the tag click handlers when they fire, so it reflects the mode at
        // the last bind.
        if (SharedPreUtils.getNightMode()) {
            isnight = "1";
        } else {
            isnight = "0";
        }


        //标签
        List<?> topicTag = mQuestionInfo.getTopicTag();
        // All tag views start hidden. At most three tags are shown, extra entries are ignored, and
        // null entries are skipped.
        tvTag0.setVisibility(View.GONE);
        tvTag1.setVisibility(View.GONE);
        tvTag2.setVisibility(View.GONE);
        tvBiaoqian.setVisibility(View.GONE);

        int count = 0;
        if (topicTag != null) {
            count = topicTag.size();
        }
        L.v(count + "数据" + topicTag);
        Map<String, String> hashtagmap = new HashMap<>();
        if (count >= 1 && topicTag.get(0) != null) {
            tvBiaoqian.setVisibility(View.VISIBLE);
            tvTag0.setVisibility(View.VISIBLE);
            hashtagmap = objectToMap(topicTag.get(0));
            L.v("数据" + hashtagmap.get("gtt_name") + hashtagmap.get("gtt_id"));
            tvTag0.setText(hashtagmap.get("gtt_name"));
            // Copied into a final local so each listener keeps its own tag id.
            final String tagId = hashtagmap.get("gtt_id");
            tvTag0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "question");
                    MobclickAgent.onEvent(AnswerQuestionActivity.this, "33iq_tag", map);
                    String tagurl = GlobalConstants.SERVER_URL + "/topic/" + tagId + "/?iswebview=1&isnight=" + isnight;
                    JumpUtils.jumpActivity(AnswerQuestionActivity.this, tagurl);
                }
            });
        }

        if (count >= 2 && topicTag.get(1) != null) {
            tvTag1.setVisibility(View.VISIBLE);
            hashtagmap = objectToMap(topicTag.get(1));
            tvTag1.setText(hashtagmap.get("gtt_name"));
            final String tagId = hashtagmap.get("gtt_id");
            tvTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "question");
                    MobclickAgent.onEvent(AnswerQuestionActivity.this, "33iq_tag", map);
                    String tagurl = GlobalConstants.SERVER_URL + "/topic/" + tagId + "/?iswebview=1&isnight=" + isnight;
                    JumpUtils.jumpActivity(AnswerQuestionActivity.this, tagurl);
                }
            });
        }
        if (count >= 3 && topicTag.get(2) != null) {
            tvTag2.setVisibility(View.VISIBLE);
            hashtagmap = objectToMap(topicTag.get(2));
            tvTag2.setText(hashtagmap.get("gtt_name"));
            final String tagId = hashtagmap.get("gtt_id");
            tvTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "question");
                    MobclickAgent.onEvent(AnswerQuestionActivity.this, "33iq_tag", map);
                    String tagurl = GlobalConstants.SERVER_URL + "/topic/" + tagId + "/?iswebview=1&isnight=" + isnight;
                    JumpUtils.jumpActivity(AnswerQuestionActivity.this, tagurl);
                }
            });
        }
        //官方试题标记
        switch (type) {
            case "notice":
                tv_type1.setText(getString(R.string.str_809));
                break;
            case "top":
                tv_type1.setText(getString(R.string.str_808));
                break;
            case "question":
                tv_type1.setVisibility(View.GONE);
                tv_type2.setVisibility(View.GONE);
                break;
            case "jingpin":
                tv_type1.setVisibility(View.VISIBLE);
                tv_type1.setText(getString(R.string.str_807));
                tv_type2.setVisibility(View.GONE);
                break;
            case "yuanchuang":
                tv_type1.setVisibility(View.GONE);
                tv_type2.setVisibility(View.VISIBLE);
                tv_type2.setText(getString(R.string.str_806));
                tvAdvice.setVisibility(View.VISIBLE);
                break;
            case "jingyuan":
                tv_type1.setVisibility(View.VISIBLE);
                tv_type1.setText(getString(R.string.str_807));
                tv_type2.setVisibility(View.VISIBLE);
                tv_type2.setText(getString(R.string.str_806));
                tvAdvice.setVisibility(View.VISIBLE);
                break;
        }

        //判断该题是否已经做过了
        String isDone = mQuestionInfo.getIsDone();
        L.v("isDone:" + isDone);
        // Only "1" marks the question as done. Done questions get their choices locked.
        if ("1".equals(isDone)) {
            setChoicesClickableFalse();

            String uqrType = mQuestionInfo.getuqr_type();
            // uqr_type "1" shows the wrong-answer mark and "2" shows the right-answer mark. Any
            // other value shows neither.
            if (uqrType.equals("1")) {
                tv_ques_ansright.setVisibility(View.GONE);
                tv_ques_answrong.setVisibility(View.VISIBLE);
            } else if (uqrType.equals("2")) {
                tv_ques_ansright.setVisibility(View.VISIBLE);
                tv_ques_answrong.setVisibility(View.GONE);
            } else {
                tv_ques_ansright.setVisibility(View.GONE);
                tv_ques_answrong.setVisibility(View.GONE);
            }
        } else {
            tv_ques_ansright.setVisibility(View.GONE);
            tv_ques_answrong.setVisibility(View.GONE);
        }

    }

    /**
     * Handles a tap on a lettered choice. The button's Integer tag is turned back into its letter,
     * and that letter is the submitted answer.
     */
    public class chooseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Visitors get no sound, dialog or submission.
            if (isVisitor())
                return;

            if (SharedPreUtils.getBoolean("toggleViewVoice", true)) {
                playSounds(3, 1);
            }

            // The careful-mode preference defaults to on, which asks for confirmation. With it
            // off, the letter is submitted immediately.
            if (SharedPreUtils.getBoolean("toggleViewCareful", true)) {
                int asciiCharacter = (int) v.getTag();
                DialogManager.showConfirmSubmitDialog(AnswerQuestionActivity.this, "" + (char) asciiCharacter);
            } else {
                int asciiCharacter = (int) v.getTag();
                submitAnswer((char) asciiCharacter + "");
            }


        }

    }

}
