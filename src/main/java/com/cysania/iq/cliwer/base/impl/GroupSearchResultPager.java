/*
 * Group search results built on the shared search pager. initViews calls initSearchList with type
 * "group" and a Rows callback. The callback turns each page's JSON array into JoinedGroups and
 * merges them into mGroups, and initData starts a search for the given key and page. openGroup and
 * GroupsAdapter are package-level helpers that GroupDiscoveryPager also uses: one opens a group
 * screen, and the other draws whatever group list it is given.
 */
package com.cysania.iq.cliwer.base.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager;
import com.cysania.iq.cliwer.domain.JoinedGroups;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for groups (type "group"), JoinedGroups rows as FindGroupRoot holds them; a row
 * opens the group.
 */
public class GroupSearchResultPager extends BaseSearchTopicGroupPager {

    private List<JoinedGroups> mGroups;
    private GroupsAdapter mAdapter;

    public GroupSearchResultPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        mGroups = new ArrayList<JoinedGroups>();
        mAdapter = new GroupsAdapter(mActivity, mGroups);
        View view = initSearchList("group", new Rows() {
            @Override
            public int add(JSONArray data, boolean first) {
                // Example: on a first page of 20 groups, the list is replaced and 20 is returned.
                // On a later page of 5, those 5 are appended and 5 is returned, which is this
                // page's count, not the total.
                List<JoinedGroups> rows = data.toJavaList(JoinedGroups.class);
                if (first) {
                    mGroups.clear();
                }
                mGroups.addAll(rows);
                mAdapter.notifyDataSetChanged();
                return rows.size();
            }
        });
        // mPaged is only usable after initSearchList has run, so the adapter and listener are
        // attached after that call.
        mPaged.mList.setAdapter(mAdapter);
        mPaged.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mGroups.size()) {
                    // Search results are opened with joined set to false, so no groupBundle is
                    // attached.
                    openGroup(mActivity, mGroups.get(position), false);
                }
            }
        });
        return view;
    }

    @Override
    public void initData(int page, String key, String type) {
        // The type argument is not used here; the type was fixed as "group" in initViews.
        search(key, page);
    }

    /** Opens a group; a joined group also goes along (groupBundle) so its page shows it at once. */
    static void openGroup(Context context, JoinedGroups group, boolean joined) {
        Intent intent = new Intent(context, TopicsInGroupActivity.class);
        intent.putExtra("gj_g_id", group.getGj_g_id());
        // Only joined groups send the whole object under groupBundle; the gj_g_id extra is always
        // set.
        if (joined) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("group", group);
            intent.putExtra("groupBundle", bundle);
        }
        context.startActivity(intent);
    }

    /** Group rows (item_recomment): picture, name, member count. */
    static class GroupsAdapter extends BaseAdapter {
        private final Context mContext;
        /**
         * The list is held by reference, not copied. The owner fills it and must call
         * notifyDataSetChanged afterwards, as the Rows callback does.
         */
        private final List<JoinedGroups> mList;

        GroupsAdapter(Context context, List<JoinedGroups> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public JoinedGroups getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every field below is set again, so nothing
            // carries over from another group.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_recomment, null);
            }
            JoinedGroups group = getItem(position);
            String name = group.getName();
            ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(Html.fromHtml(name == null ? "" : name));
            ((TextView) convertView.findViewById(R.id.tv_group_member))
                    .setText(mContext.getString(R.string.ps_group_members, group.getJoin_num() == null ? "0" : group.getJoin_num()));
            BitmapHelper.getBitmapUtilsDefault().display((ImageView) convertView.findViewById(R.id.iv_group_portrait),
                    URLUtils.getGroupPortraitUrl(group.getPic_url()));
            return convertView;
        }
    }
}
