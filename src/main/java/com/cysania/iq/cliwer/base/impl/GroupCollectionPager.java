/*
 * Shows the user's collected topics in a list driven by PagedList. For each page PagedList asks
 * for, the loader posts type=topic to /app/mycollection and passes the page and ticket through,
 * and PagedList fills mTopics from the reply's userFavorite array. The adapter reads the same
 * mTopics and draws each row through TopicSearchResultPager.topicRow. initViews must run before
 * initData, because it creates mPaged, which initData calls.
 */
package com.cysania.iq.cliwer.base.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager.PagedList;
import com.cysania.iq.cliwer.domain.UserFavoriteTopic;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏, tab 1: the group topics I collected (TopicCollectRoot's userFavorite rows), 20 a
 * page; a row opens the topic. initData reloads the first page.
 */
public class GroupCollectionPager extends BasePager {

    private PagedList mPaged;
    private List<UserFavoriteTopic> mTopics;
    private BaseAdapter mAdapter;

    public GroupCollectionPager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        mTopics = new ArrayList<UserFavoriteTopic>();
        // The loader refers to mPaged, which is assigned by the time PagedList calls load. Page
        // and ticket are handed back to post unchanged.
        mPaged = new PagedList(mActivity, true, new PagedList.Loader() {
            @Override
            public void load(int page, int ticket) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", "topic");
                // The last argument is null here, where GroupDiscoveryPager passes its
                // spinner-hiding Runnable.
                mPaged.post(GlobalConstants.SERVER_URL + "/app/mycollection", params, page, ticket, "userFavorite", UserFavoriteTopic.class, mTopics, null);
            }
        });
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mTopics.size();
            }

            @Override
            public UserFavoriteTopic getItem(int position) {
                return mTopics.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                UserFavoriteTopic topic = getItem(position);
                // Title, group name, creation time, like count and comment count are passed in
                // that order to the shared topic row.
                return TopicSearchResultPager.topicRow(mActivity, convertView, topic.getGt_title(), topic.getName(),
                        topic.getGt_create_time(), topic.getGt_like_num(), topic.getGt_comment_num());
            }
        };
        mPaged.mList.setAdapter(mAdapter);
        mPaged.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions at or beyond mTopics.size() are ignored, so the click never
                // indexes past the loaded topics.
                if (position < mTopics.size()) {
                    TopicSearchResultPager.openTopic(mActivity, mTopics.get(position).getGt_id());
                }
            }
        });
        return mPaged.mRoot;
    }

    @Override
    public void initData() {
        // This always starts again at page 1, so each call reloads the list from its first page.
        mPaged.load(1);
    }
}
