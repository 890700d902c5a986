/*
 * Lists user search results the same way as topic results: initSearchList("user", ...) feeds each
 * reply through Rows.add, which converts it to SearchUsers, replaces mUsers on the first page or
 * appends on later ones, and hands the list to SearchUserAdapter. A row opens
 * OtherUserInfoActivity with that user's id. Unlike the topic pager, the adapter exists before
 * initSearchList runs.
 */
package com.cysania.iq.cliwer.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.adapter.SearchUserAdapter;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager;
import com.cysania.iq.cliwer.domain.SearchUsers;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for users (type "user"), SearchUsers rows as SearchUserRoot holds them; a row
 * opens the user's profile.
 */
public class UserSearchResultPager extends BaseSearchTopicGroupPager {

    private List<SearchUsers> mUsers;
    private SearchUserAdapter mAdapter;

    public UserSearchResultPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        mUsers = new ArrayList<SearchUsers>();
        mAdapter = new SearchUserAdapter(mActivity, mUsers);
        View view = initSearchList("user", new Rows() {
            @Override
            public int add(JSONArray data, boolean first) {
                // fastjson converts each array element to a SearchUsers.
                List<SearchUsers> rows = data.toJavaList(SearchUsers.class);
                // A first page replaces earlier results so a new search starts clean.
                if (first) {
                    mUsers.clear();
                }
                mUsers.addAll(rows);
                // Hands the adapter the same list instance this pager keeps filling.
                mAdapter.updateListView(mUsers);
                // The batch size, not the running total.
                return rows.size();
            }
        });
        mPaged.mList.setAdapter(mAdapter);
        mPaged.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mUsers.size() are ignored.
                if (position < mUsers.size()) {
                    Intent intent = new Intent(mActivity, OtherUserInfoActivity.class);
                    intent.putExtra("to_user_id", mUsers.get(position).getUser_id());
                    mActivity.startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void initData(int page, String key, String type) {
        search(key, page);
    }
}
