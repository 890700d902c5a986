/*
 * Shows one paged list of the user's topics: replies when the type is "myreply" and posts for any
 * other type, with pull-to-refresh and load-more. loadData first shows a cached page-1 response if
 * there is one, then requests the page. Each reply passes through haveData and parserResult, which
 * caches page 1 and hands the body to bindData; bindData then builds the adapter, replaces its
 * list, or appends to it. The scroll listener, the request callbacks and the click handler all
 * share currentPage, loading and groupTopics. Tapping a row opens TopicContentActivity with that
 * topic's gt_id.
 */
package com.cysania.iq.cliwer.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.TopicAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.JoinedGroupTopicRoot;
import com.cysania.iq.cliwer.domain.JoinedGroupTopics;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.List;

/**
 * 功能:我的发表记录和我的回帖记录的类
 */
public class PostReplyTopicActivity extends BaseActivity implements ScrollUpListener {
    /**
     * Read in init from the "type" extra. It selects the titles, the server query and the cache
     * key "postreply_" + type.
     */
    private String type;
    private ListView lvTopic;
    private SwipeRefreshLayout swipeLayout;
    private View noDataView;
    private CircularProgressView circularProgressView;
    private RelativeLayout mprogress;
    private TextView noMore;
    private CircularProgressView morecircularProgressView;
    /**
     * Blocks repeated load-more requests while one is running. It is set after loadData and
     * cleared when parserResult finishes or the request fails.
     */
    private boolean loading;
    private JoinedGroupTopicRoot groupTopicsRoot;
    private List<JoinedGroupTopics> groupTopics;

    private TopicAdapter adapter;
    /**
     * Always 1; used for the first load and for pull-to-refresh.
     */
    private int startPage = 1;
    /**
     * Kept as a string because it is sent to the server, and parsed back to an int to detect a
     * short, final page.
     */
    private String pageSize = "20";
    /**
     * Last page whose topics were bound; load-more asks for currentPage + 1. A reply whose
     * groupTopic is a boolean does not advance it.
     */
    private int currentPage;


    @Override
    public void init() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_post_repley);
        lvTopic = (ListView) findViewById(R.id.lv_topic_discovery);
        noDataView = findViewById(R.id.no_data);

        circularProgressView = (CircularProgressView) findViewById(R.id.progress_view1);
        circularProgressView.setColor(UIUtils.getColor(R.color.app_title));

        // The loading footer is a list row, so getCount includes it, and positions past the topics
        // fall on it.
        mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
        lvTopic.addFooterView(mprogress);
        morecircularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
        morecircularProgressView.setColor(UIUtils.getColor(R.color.app_title));
        noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
        noMore.setVisibility(View.GONE);
        TextView tvNoData = (TextView) noDataView.findViewById(R.id.tv_nodata);
        ImageView ivNoDataBg = (ImageView) noDataView.findViewById(R.id.iv_nodata_bg);

        if ("myreply".equals(type)) {
            InitTitleViews.initTitle(this, getString(R.string.str_1296));
            ivNoDataBg.setImageResource(R.drawable.bg_notopic);
            tvNoData.setText(getString(R.string.str_1297));
        } else {
            InitTitleViews.initTitle(this, "我的发表");
            ivNoDataBg.setImageResource(R.drawable.bg_notopic);
            tvNoData.setText("你还没有发表过话题");
        }


        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        // Refresh resets the footer to its loading state and reloads page 1, which replaces the
        // list rather than appending to it.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("TopicDiscoveryPager", getString(R.string.str_1298));
                circularProgressView.setVisibility(View.VISIBLE);
                noMore.setVisibility(View.GONE);
                morecircularProgressView.setVisibility(View.VISIBLE);
                loadData(startPage);

            }
        });
        lvTopic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当滑动状态停止的时候
                if (scrollState == SCROLL_STATE_IDLE) {
                    L.v("SCROLL_STATE_IDLE");
                    int lastPosition = lvTopic.getLastVisiblePosition();
                    L.v("lastPosition:" + lastPosition + "--" + lvTopic.getCount());
                    //当滑动到倒数第二条的时候开始加载更多
                    if (lastPosition > lvTopic.getCount() - 2 && !loading) {
                        int loadPager = currentPage + 1;
                        L.v("加载更多,加载第几页？" + loadPager);
                        loadData(loadPager);
                        loading = true;
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //每一个item的点击事件
        lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击底部加载视图时没有对应的话题
                if (groupTopics == null || position >= groupTopics.size()) {
                    return;
                }
                String gt_id = groupTopics.get(position).getGt_id();
                Intent intent = new Intent(PostReplyTopicActivity.this, TopicContentActivity.class);
                intent.putExtra("gt_id", gt_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        loadData(startPage);
    }

    //加载数据
    private void loadData(final int page) {
        // For page 1 the cached response is bound first so the list fills before the network reply
        // arrives. The reply is then parsed again and replaces it.
        if (page == 1) {
            String cacheResult = CacheUtils.readData("postreply"+"_"+type);
            if (cacheResult != null) {
                parserResult(cacheResult, page);
            }
        }

        //根据type参数来区分是我的发表还是我的回帖
        AllRequestUtils.MyGroup(page + "", pageSize,type, new OnSuccess() {
            @Override
            public void result(JSONObject json, String result) {
                L.v("---page---" + page + " : " + result);

                circularProgressView.setVisibility(View.GONE);
                parserResult(result, page);
            }
        }, new OnFailure() {
            @Override
            public void error(int errorCode, String failureResult) {
                UIUtils.showToast(failureResult);
                circularProgressView.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // Clearing loading lets the next idle scroll retry the same page, because
                // currentPage was not advanced.
                loading = false;
            }
        });
    }

    /**
     * The parameter shadows the field. The field is updated only once a page that has topics
     * arrives.
     */
    protected void parserResult(String result, int currentPage) {
        JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
        if (haveData(jsonObject)) {
            //groupTopic是false的时候表示没数据了
            if (jsonObject.get("groupTopic") instanceof Boolean) {
                // A boolean groupTopic marks the end of the data, so the footer switches to its
                // no-more state and nothing is bound or cached.
                noMore.setVisibility(View.VISIBLE);
                morecircularProgressView.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                loading = false;
                return;
            }
            this.currentPage = currentPage;
            //只给第一页做缓存
            if (currentPage == 1) {
                CacheUtils.writeData(result, "postreply"+"_"+type);
            }
            bindData(result);
            // INVISIBLE hides the empty view but keeps its layout space.
            noDataView.setVisibility(View.INVISIBLE);
        } else {
            //没有数据，显示无数据的界面
            noMore.setVisibility(View.GONE);
            morecircularProgressView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

        //表示加载请求结束了
        swipeLayout.setRefreshing(false);
        loading = false;
    }

    /**
     * The branch taken depends on the adapter and on the currentPage field, so this must run after
     * parserResult has set that field. A first bind with fewer than pageSize items, for example 7
     * of 20, marks the list complete at once.
     */
    private void bindData(String result) {
        //如果adapter为空的话--表示还没有数据这个时候该去取数据了
        if (adapter == null) {
            //取数据，不做一切请求了，请求都在上面做了
            groupTopicsRoot = JSONObject.parseObject(result, JoinedGroupTopicRoot.class);
            groupTopics = groupTopicsRoot.getGroupTopic();
            L.v("---adapter == null size:" + groupTopics.size());
            if (groupTopics.size() < Integer.parseInt(pageSize)) {
                noMore.setVisibility(View.VISIBLE);
                morecircularProgressView.setVisibility(View.GONE);
            }
            adapter = new TopicAdapter(groupTopics, (Activity) PostReplyTopicActivity.this, utils);
            lvTopic.setAdapter(adapter);
        } else {
            //刷新的是第一页
            if (currentPage == 1) {
                //取数据
                groupTopicsRoot = JSONObject.parseObject(result, JoinedGroupTopicRoot.class);
                groupTopics = groupTopicsRoot.getGroupTopic();
                L.v("---刷新的是第一页 :" + groupTopics.size());
                if (groupTopics.size() < Integer.parseInt(pageSize)) {
                    noMore.setVisibility(View.VISIBLE);
                    morecircularProgressView.setVisibility(View.GONE);
                }
                // Page 1 arriving after the adapter exists replaces the whole list and drops any
                // pages loaded before it.
                adapter.updateListAdapter(groupTopics);
            } else {//加载更多
                //取数据
                groupTopicsRoot = JSONObject.parseObject(result, JoinedGroupTopicRoot.class);
                List<JoinedGroupTopics> groupTopic = groupTopicsRoot.getGroupTopic();
                if (groupTopic.size() < Integer.parseInt(pageSize)) {
                    noMore.setVisibility(View.VISIBLE);
                    morecircularProgressView.setVisibility(View.GONE);
                }
                // Later pages are appended to groupTopics, and the whole list is passed to the
                // adapter again.
                groupTopics.addAll(groupTopic);
                L.v("---adapter != null size :" + groupTopics.size());
                adapter.updateListAdapter(groupTopics);
            }
        }
    }

    //有数据的话需要看这里的nummax是布尔值还是数字
    public boolean haveData(JSONObject jsonObject) {
        boolean success = TextUtils.equals(jsonObject.getString("status"), "success");
        if (success) {
            Object nummax = jsonObject.get("nummax");
            if (nummax instanceof Boolean) {
                return (boolean) nummax;
            } else if (nummax instanceof String) {
                int i = Integer.valueOf(nummax.toString());
                if (i > 0) return true;
                else return false;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void up() {
        // Called through ScrollUpListener; it animates the list back to its first row.
        lvTopic.smoothScrollToPosition(0);
    }
}
