/*
 * Shows one category of chosen topics, the category given by the subclass through getChoiceType,
 * as a paged list read from the choicetopic endpoint. initData fetches page 1; when the list comes
 * to rest with its last row visible, the next page is fetched and appended. The fields loading,
 * page and noMore are shared between the scroll listener and the request callbacks; both start
 * paths check loading, so at most one fetch runs at a time. A tap opens TopicContentActivity with
 * the topic's gt_id, and the day/night and scroll-up hooks restyle the page or bring it back to
 * the top.
 */
package com.cysania.iq.cliwer.base;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.adapter.TopicAdapter;
import com.cysania.iq.cliwer.domain.ChoiceTopicRoot;
import com.cysania.iq.cliwer.domain.JoinedGroupTopics;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.DayNightChangeListener;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.simple.colorful.Colorful;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选话题: the chosen topics of one category (getChoiceType), 20 a page, more on scrolling to
 * the end; a row opens the topic.
 */
public abstract class BaseChoicePager extends BasePager implements DayNightChangeListener, ScrollUpListener {
    private static final int PAGE_SIZE = 20;
    private ListView lvTopic;
    private View pbLoading;
    private View tvNoData;
    private Colorful mColorful;
    private TopicAdapter adapter;
    private List<JoinedGroupTopics> topics;
    /**
     * The last page that loaded; the next fetch asks for page + 1. It is set only on success.
     */
    private int page;
    private boolean loading;
    /**
     * Set once a short page or the server total shows the list is complete; it blocks scroll
     * fetches until page 1 is loaded again.
     */
    private boolean noMore;

    public BaseChoicePager(BaseActivity activity) {
        super(activity);
    }

    public abstract String getChoiceType();

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pg_pager_list, null);
        lvTopic = (ListView) view.findViewById(R.id.pg_lv_list);
        pbLoading = view.findViewById(R.id.pg_pb_loading);
        tvNoData = view.findViewById(R.id.pg_tv_no_data);
        lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(mActivity, TopicContentActivity.class);
                // The position indexes topics directly, which holds because this list adds no
                // header views.
                intent.putExtra("gt_id", topics.get(position).getGt_id());
                mActivity.startActivity(intent);
            }
        });
        lvTopic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                // Fetching waits for the scroll to stop with the last row on screen; after page 1
                // with 20 rows, the request asks for page 2.
                if (scrollState == SCROLL_STATE_IDLE && !loading && !noMore
                        && lvTopic.getLastVisiblePosition() >= lvTopic.getCount() - 1) {
                    loadData(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
            }
        });
        mColorful = new Colorful.Builder(mActivity)
                .backgroundColor(R.id.pg_ll_root, R.attr.common_use_gray, view)
                .create();
        return view;
    }

    /**
     * Called on every attach: loads the first page again.
     */
    @Override
    public void initData() {
        if (!loading) {
            loadData(1);
        }
    }

    private void loadData(final int loadPage) {
        // Set before the request so that a scroll stop or another initData during the wait starts
        // no second fetch; both callbacks clear it.
        loading = true;
        String url = GlobalConstants.SERVER_URL + "/app/choicetopic?type=" + getChoiceType()
                + "&page=" + loadPage + "&pagesize=" + PAGE_SIZE;
        HttpServletUtils.sendGet(url, new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                loading = false;
                pbLoading.setVisibility(View.GONE);
                bindData(raw, loadPage);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                loading = false;
                pbLoading.setVisibility(View.GONE);
                // On failure page and the rows stay as they were, so the next scroll to the end
                // retries the same page.
                UIUtils.showToast(msg);
            }
        });
    }

    private void bindData(String raw, int loadPage) {
        List<JoinedGroupTopics> list = null;
        int total = 0;
        try {
            ChoiceTopicRoot root = JSONObject.parseObject(raw, ChoiceTopicRoot.class);
            list = root.getGroupTopic();
            total = Integer.parseInt(root.getNummax());
        } catch (Exception e) {
            // "groupTopic": false or a non-numeric nummax: nothing (more) to show
        }
        // A failed parse leaves list null and total 0; the empty list then ends paging, since 0 <
        // 20.
        if (list == null) {
            list = new ArrayList<JoinedGroupTopics>();
        }
        // Page 1 replaces the rows, so a refresh drops earlier pages; a later page appends, or
        // starts the list if there is none yet.
        if (loadPage == 1 || topics == null) {
            topics = list;
        } else {
            topics.addAll(list);
        }
        page = loadPage;
        // Paging stops on a short page or once the rows reach the server's nummax. Example: with a
        // total of 45, page 1 brings 20 rows and page 2 brings 40 in all; page 3 adds 5 rows, and
        // both 5 < 20 and 45 >= 45 end it.
        noMore = list.size() < PAGE_SIZE || topics.size() >= total;
        // The adapter is made on the first result and afterwards handed the current list, because
        // page 1 replaces the list object.
        if (adapter == null) {
            adapter = new TopicAdapter(topics, mActivity, BitmapHelper.getBitmapUtilsDefault());
            lvTopic.setAdapter(adapter);
        } else {
            adapter.updateListAdapter(topics);
        }
        tvNoData.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChangeDayNight() {
        // The theme follows the stored night-mode flag; the rows are rebuilt as well.
        mColorful.setTheme(SharedPreUtils.getNightMode() ? R.style.NightMode : R.style.LightMode);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void up() {
        lvTopic.smoothScrollToPosition(0);
    }
}
