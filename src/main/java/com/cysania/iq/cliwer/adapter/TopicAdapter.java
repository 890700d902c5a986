/*
 * Shows the topics of the user's joined groups using the shared PostHolder row in its topic form.
 * getView binds author, title with marks and reward, a two-line excerpt, time, counts and the
 * group name, then the thumbnails with no zoom, so picture taps do nothing and a tap on the row is
 * left to the host. The image loader passed in is used for both the portrait and the thumbnails.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cysania.iq.cliwer.domain.JoinedGroupTopics;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Topics from the groups the user joined, as TopicsInGroupAdapter shows them, each with its
 * group's name. The host opens a topic on a row tap.
 */
public class TopicAdapter extends BaseAdapter {

    private List<JoinedGroupTopics> list;
    private final Activity activity;
    private final BitmapUtils utils;

    public TopicAdapter(List<JoinedGroupTopics> list, Activity activity, BitmapUtils utils) {
        this.list = list;
        this.activity = activity;
        this.utils = utils;
    }

    /**
     * Replaces the list whole and redraws; null gives no rows.
     */
    public void updateListAdapter(List<JoinedGroupTopics> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public JoinedGroupTopics getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicCommentAdapter.PostHolder holder = TopicCommentAdapter.PostHolder.of(activity, convertView);
        JoinedGroupTopics topic = list.get(position);
        holder.bindUser(activity, utils, topic.getGt_create_userid(), topic.getImage_id(), topic.getUsername(),
                topic.getSee_answer_free_date(), topic.getType());
        holder.bindTopic(activity, topic.getGt_create_time(), topic.getGt_title(), topic.getGt_isgood(),
                topic.getGt_status(), topic.getGt_reward(), topic.getGt_content(), topic.getGt_like_num(),
                topic.getGt_comment_num(), topic.getName() == null ? "" : topic.getName());
        holder.bindPics(utils, topic.getPic(), null);
        return holder.root;
    }
}
