/*
 * Shows the topics of joined groups as a paged list. initViews creates the list, its adapter and a
 * PagedList whose loader posts to /app/grouptopics, reads the reply's "groupTopic" array into
 * mTopics as JoinedGroupTopics and then runs mLoaded. initData starts again from page 1. Both the
 * spinner signal and the empty-state button go through the GroupPageChangeInterface given by
 * setCallBack, which may never be set, so each use checks it for null.
 */
package com.cysania.iq.cliwer.base.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.adapter.TopicAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager.PagedList;
import com.cysania.iq.cliwer.domain.JoinedGroupTopics;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.GroupPageChangeInterface;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题圈 tab 0: the topics of the groups I joined, 20 a page, newest first; a row opens the topic.
 * Every reply tells the host to hide its spinner (doAction(1)); with no topics a button goes to
 * the groups tab (changepage(1)).
 */
public class TopicDiscoveryPager extends BasePager {

    /**
     * May stay null; both mLoaded and the empty-state button skip their call when it is.
     */
    private GroupPageChangeInterface mCallBack;
    private PagedList mPaged;
    private List<JoinedGroupTopics> mTopics;
    private TopicAdapter mAdapter;
    /** Tells the host to hide its spinner once a page's reply or error has come. */
    private final Runnable mLoaded = new Runnable() {
        @Override
        public void run() {
            if (mCallBack != null) {
                mCallBack.doAction(1);
            }
        }
    };

    public TopicDiscoveryPager(BaseActivity activity) {
        super(activity);
    }

    public void setCallBack(GroupPageChangeInterface callBack) {
        mCallBack = callBack;
    }

    @Override
    public View initViews() {
        mTopics = new ArrayList<JoinedGroupTopics>();
        mAdapter = new TopicAdapter(mTopics, mActivity, BitmapHelper.getBitmapUtilsDefault());
        // The loader receives a page number and a ticket, and passes the ticket through unchanged
        // to post.
        mPaged = new PagedList(mActivity, true, new PagedList.Loader() {
            @Override
            public void load(int page, int ticket) {
                // Sent with no parameters of its own; the page number goes to post separately.
                RequestParams params = new RequestParams();
                mPaged.post(GlobalConstants.SERVER_URL + "/app/grouptopics", params, page, ticket, "groupTopic", JoinedGroupTopics.class, mTopics, mLoaded);
            }
        });
        // Shown when there are no topics; its button asks the host to switch to page 1, the groups
        // tab.
        mPaged.setEmpty(R.string.ps_no_group_topic, R.string.ps_to_groups, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.changepage(1);
                }
            }
        });
        mPaged.mList.setAdapter(mAdapter);
        mPaged.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mTopics.size() are ignored.
                if (position < mTopics.size()) {
                    JoinedGroupTopics topic = mTopics.get(position);
                    Intent intent = new Intent(mActivity, TopicContentActivity.class);
                    // The topic goes both as its id and, serialized in a nested bundle under
                    // "joinTopicsBundle", as the whole object.
                    intent.putExtra("gt_id", topic.getGt_id());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("joinTopics", topic);
                    intent.putExtra("joinTopicsBundle", bundle);
                    mActivity.startActivity(intent);
                }
            }
        });
        // The PagedList's root view is returned, not the bare list inside it.
        return mPaged.mRoot;
    }

    @Override
    public void initData() {
        // Always page 1, so each call starts the list over.
        mPaged.load(1);
    }
}
