package com.cysania.iq.cliwer.base.impl;

import android.view.View;
import android.widget.AdapterView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager.PagedList;
import com.cysania.iq.cliwer.domain.JoinedGroups;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.GroupPageChangeInterface;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题圈 tab 1: the groups I joined, 20 a page; a row opens the group with its data. Every reply
 * tells the host to hide its spinner (doAction(1)); with no groups a button goes to the choice
 * tab to find some (changepage(2)).
 */
public class GroupDiscoveryPager extends BasePager {

    private GroupPageChangeInterface mCallBack;
    private PagedList mPaged;
    private List<JoinedGroups> mGroups;
    private GroupSearchResultPager.GroupsAdapter mAdapter;
    /** Tells the host to hide its spinner once a page's reply or error has come. */
    private final Runnable mLoaded = new Runnable() {
        @Override
        public void run() {
            if (mCallBack != null) {
                mCallBack.doAction(1);
            }
        }
    };

    public GroupDiscoveryPager(BaseActivity activity) {
        super(activity);
    }

    public void setCallBack(GroupPageChangeInterface callBack) {
        mCallBack = callBack;
    }

    @Override
    public View initViews() {
        mGroups = new ArrayList<JoinedGroups>();
        mAdapter = new GroupSearchResultPager.GroupsAdapter(mActivity, mGroups);
        mPaged = new PagedList(mActivity, true, new PagedList.Loader() {
            @Override
            public void load(int page, int ticket) {
                RequestParams params = new RequestParams();
                mPaged.post(GlobalConstants.SERVER_URL + "/app/joinedgroups", params, page, ticket, "groups", JoinedGroups.class, mGroups, mLoaded);
            }
        });
        mPaged.setEmpty(R.string.ps_no_group, R.string.ps_find_group, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.changepage(2);
                }
            }
        });
        mPaged.mList.setAdapter(mAdapter);
        mPaged.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mGroups.size()) {
                    GroupSearchResultPager.openGroup(mActivity, mGroups.get(position), true);
                }
            }
        });
        return mPaged.mRoot;
    }

    @Override
    public void initData() {
        mPaged.load(1);
    }
}
