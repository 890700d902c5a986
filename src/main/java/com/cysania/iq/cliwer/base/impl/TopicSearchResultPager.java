/*
 * Lists topic search results. initSearchList("topic", ...) builds the paged list, and each reply's
 * array goes through the Rows callback: it converts the array to FindTopics, replaces mTopics on
 * the first page or appends on later ones, redraws, and returns the number of rows in that batch.
 * initData runs search with the key and page. The static topicRow and openTopic helpers draw a
 * topic row and open a topic from just a Context. mAdapter is assigned after initSearchList
 * returns, and add uses it.
 */
package com.cysania.iq.cliwer.base.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager;
import com.cysania.iq.cliwer.domain.FindTopics;
import com.cysania.iq.cliwer.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for topics (type "topic"), FindTopics rows; a row opens the topic.
 */
public class TopicSearchResultPager extends BaseSearchTopicGroupPager {

    private List<FindTopics> mTopics;
    private BaseAdapter mAdapter;

    public TopicSearchResultPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        mTopics = new ArrayList<FindTopics>();
        View view = initSearchList("topic", new Rows() {
            @Override
            public int add(JSONArray data, boolean first) {
                // fastjson converts each array element to a FindTopics.
                List<FindTopics> rows = data.toJavaList(FindTopics.class);
                // A first page replaces the earlier results, so a new search does not mix with the
                // old one.
                if (first) {
                    mTopics.clear();
                }
                mTopics.addAll(rows);
                mAdapter.notifyDataSetChanged();
                // The count of this batch, not the total: 20 rows on page 2 after 20 rows on page
                // 1 returns 20.
                return rows.size();
            }
        });
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mTopics.size();
            }

            @Override
            public FindTopics getItem(int position) {
                return mTopics.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FindTopics topic = getItem(position);
                return topicRow(mActivity, convertView, topic.getGt_title(), topic.getName(),
                        topic.getGt_create_time(), topic.getGt_like_num(), topic.getGt_comment_num());
            }
        };
        mPaged.mList.setAdapter(mAdapter);
        mPaged.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mTopics.size() are ignored.
                if (position < mTopics.size()) {
                    openTopic(mActivity, mTopics.get(position).getGt_id());
                }
            }
        });
        return view;
    }

    @Override
    public void initData(int page, String key, String type) {
        search(key, page);
    }

    /** A topic row (ps_item_topic): title and group name (may hold highlight HTML), time, counts. */
    static View topicRow(Context context, View row, String title, String group, String time, String likes,
                         String comments) {
        // Reuses the row when given one. A null title or group shows as empty text and null counts
        // as "0": likes null and comments "3" fill ps_topic_counts with "0" and "3".
        if (row == null) {
            row = View.inflate(context, R.layout.ps_item_topic, null);
        }
        ((TextView) row.findViewById(R.id.ps_tv_title)).setText(Html.fromHtml(or(title, "")));
        ((TextView) row.findViewById(R.id.ps_tv_group)).setText(Html.fromHtml(or(group, "")));
        ((TextView) row.findViewById(R.id.ps_tv_time)).setText(TimeUtils.newFormatReplayDate(time));
        ((TextView) row.findViewById(R.id.ps_tv_counts))
                .setText(context.getString(R.string.ps_topic_counts, or(likes, "0"), or(comments, "0")));
        return row;
    }

    /**
     * Sends only gt_id, unlike TopicDiscoveryPager, which also sends the serialized topic.
     */
    static void openTopic(Context context, String gtId) {
        Intent intent = new Intent(context, TopicContentActivity.class);
        intent.putExtra("gt_id", gtId);
        context.startActivity(intent);
    }

    /**
     * Replaces only null; an empty string is kept as it is.
     */
    private static String or(String text, String otherwise) {
        return text == null ? otherwise : text;
    }
}
