/*
 * Lists the current user's questions in one review state, posted to the myquestions endpoint 20 at
 * a time, with a footer that shows a spinner while loading and a note once the list is complete.
 * initViews builds the list, the footer and the adapter. initData loads page 1 only the first
 * time, updata reloads page 1, and the scroll listener loads the next page when the footer comes
 * into view. The inner QuesAdapter reads mQuestions directly, and load, the only code that changes
 * that list, calls notifyDataSetChanged after each change. Subclasses supply the state and what a
 * tap opens.
 */
package com.cysania.iq.cliwer.base;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.domain.Questions;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's own questions in one review state, 20 per page, more on scrolling down.
 */
public abstract class BaseMyQuestionsPage extends BasePager {
    private static final int PAGE_SIZE = 20;
    // No initialisers: initViews runs inside the super constructor.
    private ListView lvQues;
    private View llNodata;
    private CircularProgressView progress;
    private TextView noMore;
    private List<Questions> mQuestions;
    private BaseAdapter adapter;
    /**
     * The last page loaded with success; the next scroll fetch asks for currentPage + 1.
     */
    private int currentPage;
    private boolean loading;
    /**
     * False until a full page arrives, so no scroll fetch runs before the first result.
     */
    private boolean hasMore;

    public BaseMyQuestionsPage(BaseActivity activity) {
        super(activity);
    }

    /** The review state asked for: "pass", "decline" or "uninspect". */
    protected abstract String getState();

    /** Opens a tapped question. */
    protected abstract void openQues(Questions ques);

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pager_questions_search, null);
        lvQues = (ListView) view.findViewById(R.id.lv_question);
        llNodata = view.findViewById(R.id.ll_no_data);
        View footer = View.inflate(mActivity, R.layout.item_footview_loading, null);
        progress = (CircularProgressView) footer.findViewById(R.id.progress_view);
        progress.setColor(UIUtils.getColor(R.color.app_title));
        noMore = (TextView) footer.findViewById(R.id.tv_no_more);
        // The footer carries no data and is not selectable, so the list's count includes it while
        // mQuestions does not.
        lvQues.addFooterView(footer, null, false);
        adapter = new QuesAdapter();
        lvQues.setAdapter(adapter);
        lvQues.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list's count includes the footer, so the fetch needs a last visible position
                // above count - 2. Example: 20 questions give a count of 21, so the footer at
                // position 20 must be on screen.
                if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading
                        && lvQues.getLastVisiblePosition() > lvQues.getCount() - 2) {
                    load(currentPage + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lvQues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check skips any position past the questions, such as the footer.
                if (mQuestions != null && position < mQuestions.size()) {
                    openQues(mQuestions.get(position));
                }
            }
        });
        return view;
    }

    /** Loads the first page once; the pager calls this on every attach. */
    @Override
    public void initData() {
        // Only the first attach loads; later attaches keep the rows, and updata is the way to
        // refresh.
        if (mQuestions == null && !loading) {
            load(1);
        }
    }

    /** Reloads from the first page. */
    public void updata() {
        // Page 1 replaces the rows when it arrives, keeping the same adapter and footer.
        load(1);
    }

    private void load(final int page) {
        loading = true;
        progress.setVisibility(View.VISIBLE);
        noMore.setVisibility(View.GONE);
        // The request body is encoded as UTF-8, with state, page and page size sent as form
        // fields.
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("type", getState());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("pagesize", String.valueOf(PAGE_SIZE));
        XUtilsHelper.sendPost(GlobalConstants.SERVER_URL + "/app/myquestions", params, new SuccessResult() {
            @Override
            public void result(String json) {
                loading = false;
                progress.setVisibility(View.GONE);
                String status = null;
                List<Questions> list = null;
                try {
                    JSONObject object = JSON.parseObject(json);
                    status = object.getString("status");
                    // Only a success status leads to parsing the questions array; a parse error
                    // leaves status or list unset.
                    if ("success".equals(status)) {
                        list = JSON.parseArray(object.getString("questions"), Questions.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!"success".equals(status)) {
                    // A guest status gets its own message. Any other failure, including text that
                    // will not parse (status stays null), shows the generic load error and keeps
                    // the current rows and page.
                    UIUtils.showToast(mActivity.getString("guest".equals(status) ? R.string.error_guest : R.string.pt_load_failed));
                    return;
                }
                // A success without a questions array counts as an empty page, which ends paging.
                if (list == null) {
                    list = new ArrayList<Questions>();
                }
                if (page == 1 || mQuestions == null) {
                    mQuestions = list;
                } else {
                    mQuestions.addAll(list);
                }
                currentPage = page;
                // A full page of 20 means there may be more; 19 or fewer ends paging. If exactly
                // 20 questions remain, one further request returns none.
                hasMore = list.size() >= PAGE_SIZE;
                // The no-more note shows only when paging has ended with rows on screen; an empty
                // list shows the no-data view instead.
                noMore.setVisibility(hasMore || mQuestions.isEmpty() ? View.GONE : View.VISIBLE);
                llNodata.setVisibility(mQuestions.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }, new ErrorResult() {
            @Override
            public void result(String error) {
                loading = false;
                progress.setVisibility(View.GONE);
                UIUtils.showToast(mActivity.getString(R.string.pt_load_failed));
            }
        });
    }

    private class QuesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mQuestions == null ? 0 : mQuestions.size();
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
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_collection_question, null);
                // The rank bar is hidden once, when the row is created; recycled rows keep it
                // hidden.
                convertView.findViewById(R.id.rb_q_rank).setVisibility(View.GONE);
            }
            Questions ques = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_q_iq)).setText("#" + ques.getQ_id());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(ques.getCtime());
            // Null content becomes empty text; otherwise tags are filtered and the rest is
            // rendered as HTML.
            String content = ques.getQc_context() == null ? "" : HtmlUtils.filterHtmlTagForSearchQues(ques.getQc_context());
            ((TextView) convertView.findViewById(R.id.tv_q_content)).setText(Html.fromHtml(content));
            List<String> tags = ques.getTag_micro();
            // The first micro tag fills the main category and the second the sub category; a
            // missing tag hides its view.
            setText(convertView, R.id.tv_main_category, tags != null && tags.size() > 0 ? tags.get(0) : null);
            setText(convertView, R.id.tv_sub_category, tags != null && tags.size() > 1 ? tags.get(1) : null);
            setText(convertView, R.id.tv_praise_num, ques.getPraise() == null ? null
                    : mActivity.getString(R.string.pt_praise_num, ques.getPraise()));
            setText(convertView, R.id.tv_comment_num, ques.getTaolun() == null ? null
                    : mActivity.getString(R.string.pt_comment_num, ques.getTaolun()));
            return convertView;
        }

        /**
         * Sets the text and hides the view on null, so a recycled row never shows the previous
         * row's value.
         */
        private void setText(View row, int id, String text) {
            TextView tv = (TextView) row.findViewById(id);
            tv.setText(text);
            tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }
}
