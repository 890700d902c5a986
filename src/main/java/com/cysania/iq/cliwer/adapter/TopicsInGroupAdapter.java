/*
 * Feeds a list view with the topics of one group, binding each row through the post holder of
 * TopicCommentAdapter so these rows use the same layout code as posts there. updateListAdapter
 * swaps in a new list and redraws, and a null list shows as no rows.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cysania.iq.cliwer.domain.TopicsInGroup;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * The topics of one group: author, title with its pinned, best and reward marks, the start of
 * the text, pictures, time, praise and comment counts. The host opens a topic on a row tap.
 */
public class TopicsInGroupAdapter extends BaseAdapter {

    private List<TopicsInGroup> list;
    private final Activity activity;
    private final BitmapUtils utils;

    public TopicsInGroupAdapter(List<TopicsInGroup> list, Activity activity, BitmapUtils utils) {
        this.list = list;
        this.activity = activity;
        this.utils = utils;
    }

    public void updateListAdapter(List<TopicsInGroup> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first load, counts as no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public TopicsInGroup getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built from the recycled row, if any, and its root is what the list shows;
        // the three bind calls then fill the user, the topic and the pictures, passing null as the
        // last argument of bindTopic and bindPics.
        TopicCommentAdapter.PostHolder holder = TopicCommentAdapter.PostHolder.of(activity, convertView);
        TopicsInGroup topic = list.get(position);
        holder.bindUser(activity, utils, topic.getGt_create_userid(), topic.getImage_id(), topic.getUsername(),
                topic.getSee_answer_free_date(), topic.getType());
        holder.bindTopic(activity, topic.getGt_create_time(), topic.getGt_title(), topic.getGt_isgood(),
                topic.getGt_status(), topic.getGt_reward(), topic.getGt_content(), topic.getGt_like_num(),
                topic.getGt_comment_num(), null);
        holder.bindPics(utils, topic.getPic(), null);
        return holder.root;
    }
}
