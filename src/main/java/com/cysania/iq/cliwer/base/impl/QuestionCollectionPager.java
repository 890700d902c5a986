/*
 * Shows collected questions through a PagedList. Its loader posts one page request with the
 * current tag and lets PagedList parse the "questions" array into mQuestions. The anonymous
 * adapter reads that same list and draws each row with questionRow. selectQues changes mTag,
 * empties the list and reloads from page 1, while initData loads page 1 for the current tag.
 */
package com.cysania.iq.cliwer.base.impl;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager.PagedList;
import com.cysania.iq.cliwer.domain.Questions;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.lidroid.xutils.http.RequestParams;
import com.luhuiguo.chinese.ChineseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏, tab 0: the questions I collected (CollectQuesInfo's questions), 20 a page, of one
 * category tag (selectQues; "全部题目" is all); a row opens the question.
 */
public class QuestionCollectionPager extends BasePager {

    /**
     * Owns the list view and the root view this pager returns, and runs the page loading.
     */
    private PagedList mPaged;
    private List<Questions> mQuestions;
    private BaseAdapter mAdapter;
    /**
     * Current tag; while it equals the str_518 string, no tag is sent.
     */
    private String mTag;

    public QuestionCollectionPager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        mQuestions = new ArrayList<Questions>();
        mTag = mActivity.getString(R.string.str_518);
        mPaged = new PagedList(mActivity, true, new PagedList.Loader() {
            @Override
            public void load(int page, int ticket) {
                // Form parameters are encoded as GBK.
                RequestParams params = new RequestParams("gbk");
                params.addBodyParameter("type", "question");
                if (!TextUtils.equals(mTag, mActivity.getString(R.string.str_518))) {
                    // The same tag names as the wrong-question list sends.
                    String tag = ChineseUtils.toSimplified(mTag);
                    if ("侦探谜语".equals(tag)) {
                        tag = "侦探推理";
                    } else if ("猜谜大全".equals(tag)) {
                        tag = "谜语大全";
                    }
                    params.addBodyParameter("tag", tag);
                }
                // page and ticket are handed back to PagedList unchanged; mQuestions is the list
                // it fills.
                mPaged.post(GlobalConstants.SERVER_URL + "/app/mycollection", params, page, ticket, "questions", Questions.class, mQuestions, null);
            }
        });
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mQuestions.size();
            }

            @Override
            public Questions getItem(int position) {
                return mQuestions.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return questionRow(convertView, getItem(position));
            }
        };
        mPaged.mList.setAdapter(mAdapter);
        mPaged.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps past the loaded questions are ignored.
                if (position < mQuestions.size()) {
                    Intent intent = new Intent(mActivity, AnswerQuestionActivity.class);
                    intent.putExtra("from_collect_q_id", mQuestions.get(position).getQ_id());
                    mActivity.startActivity(intent);
                }
            }
        });
        return mPaged.mRoot;
    }

    @Override
    public void initData() {
        mPaged.load(1);
    }

    /** Shows the collected questions of one category tag from the first page. */
    public void selectQues(String tag) {
        mTag = tag;
        // Emptied first so rows of the previous tag do not show while the new page loads.
        mQuestions.clear();
        mAdapter.notifyDataSetChanged();
        mPaged.load(1);
    }

    /** A row of item_collection_question: id, text, difficulty stars, tags, counts, first picture. */
    private View questionRow(View row, Questions question) {
        // The time and the second and third pictures are hidden only when a row is inflated;
        // reused rows keep them hidden.
        if (row == null) {
            row = View.inflate(mActivity, R.layout.item_collection_question, null);
            row.findViewById(R.id.tv_time).setVisibility(View.GONE);
            row.findViewById(R.id.iv_q_pic2).setVisibility(View.GONE);
            row.findViewById(R.id.iv_q_pic3).setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.tv_q_iq)).setText("#" + question.getQ_id());
        String content = HtmlUtils.filterHtmlTagForSearchQues(question.getQc_context());
        ((TextView) row.findViewById(R.id.tv_q_content)).setText(Html.fromHtml(content == null ? "" : content));
        RatingBar rank = (RatingBar) row.findViewById(R.id.rb_q_rank);
        try {
            // Stars come from the right ratio as max(1, 5 - floor(r / 20)): 45 gives 3, 10 gives
            // 5, 100 gives 1. A null or non-integer ratio hides the bar.
            rank.setRating((float) Math.max(1, 5 - Math.floor(Integer.parseInt(question.getRight_ratio()) / 20.0)));
            rank.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            rank.setVisibility(View.GONE);
        }
        List<String> tags = question.getTag_micro();
        TextView main = (TextView) row.findViewById(R.id.tv_main_category);
        TextView sub = (TextView) row.findViewById(R.id.tv_sub_category);
        // The first two micro tags fill the main and sub category labels; with only one tag, only
        // the main label shows.
        main.setVisibility(tags != null && tags.size() > 0 ? View.VISIBLE : View.GONE);
        sub.setVisibility(tags != null && tags.size() > 1 ? View.VISIBLE : View.GONE);
        if (tags != null && tags.size() > 0) {
            main.setText(tags.get(0));
            sub.setText(tags.size() > 1 ? tags.get(1) : "");
        }
        ((TextView) row.findViewById(R.id.tv_praise_num))
                .setText(mActivity.getString(R.string.ps_praise_num, question.getPraise() == null ? "0" : question.getPraise()));
        ((TextView) row.findViewById(R.id.tv_comment_num))
                .setText(mActivity.getString(R.string.ps_comment_num, question.getTaolun() == null ? "0" : question.getTaolun()));
        // Only a non-empty first picture that is not a GIF is shown, with its URL passed through
        // addHttps and replaceImage2Big.
        String fpic = question.getFpic();
        boolean pic = fpic != null && fpic.length() > 0 && !fpic.endsWith(".gif");
        row.findViewById(R.id.ll_pic).setVisibility(pic ? View.VISIBLE : View.GONE);
        if (pic) {
            BitmapHelper.getBitmapUtilsDefault().display((ImageView) row.findViewById(R.id.iv_q_pic1),
                    URLUtils.replaceImage2Big(URLUtils.addHttps(fpic)));
        }
        return row;
    }
}
