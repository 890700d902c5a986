/*
 * Shows a question's discussion through TopicCommentAdapter's PostHolder in its comment form, so
 * layout and binding follow the topic comments. It differs in choosing the highlight: each entry's
 * layer string is compared with the floor given at construction, instead of the row position. A
 * single ZoomUtils is made on the first bind and shared by every row, and checkZoomUtils closes it
 * when it is showing.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionDisCussInfo;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.ZoomUtils;

import java.util.List;

/**
 * The discussion of a question, in rows like the topic comments; the comment on floor atLayerNum
 * (-1 for none) is highlighted.
 */
public class QuestionDiscussAdapter extends BaseAdapter {

    private final List<QuestionDisCussInfo> list;
    private final Activity activity;
    private final String atLayer;
    private ZoomUtils zoomUtils;
    private OnImageViewClickLitener listener;

    /**
     * A renamed form of the topic-comment listener; bindMore accepts it because it extends that
     * interface.
     */
    public interface OnImageViewClickLitener extends TopicCommentAdapter.OnImageViewClickLitener {
    }

    public QuestionDiscussAdapter(List<QuestionDisCussInfo> list, Activity activity, int atLayerNum) {
        this.list = list;
        this.activity = activity;
        // Stored as a string to compare with getLayer; -1 becomes "-1", which matches no entry
        // unless a layer is literally "-1".
        atLayer = String.valueOf(atLayerNum);
    }

    public void setIVMoreClickListener(OnImageViewClickLitener listener) {
        this.listener = listener;
    }

    /** Closes the full-screen pictures if they are showing; true when it did. */
    public boolean checkZoomUtils() {
        if (zoomUtils != null && zoomUtils.isShowing()) {
            zoomUtils.closeZoomAnim(0);
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public QuestionDisCussInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicCommentAdapter.PostHolder holder = TopicCommentAdapter.PostHolder.of(activity, convertView);
        QuestionDisCussInfo info = list.get(position);
        holder.bindUser(activity, BaseActivity.utils, info.getFrom_user_id(), info.getImage_id(),
                info.getUsername(), info.getSee_answer_free_date(), info.getType());
        holder.bindComment(activity, info.getLayer(), info.getCtime(), info.getContext(),
                info.getReply_content(), info.getVote());
        // Made once and shared by every row, so checkZoomUtils reaches the one zoom view that can
        // be open.
        if (zoomUtils == null) {
            zoomUtils = new ZoomUtils(activity);
        }
        holder.bindPics(BitmapHelper.getBitmapUtilsDefault(), info.getPic(), zoomUtils);
        holder.bindMore(position, listener);
        // Compared as strings, so a layer "03" would not match floor 3; set on every bind so a
        // recycled row loses a stale highlight.
        holder.root.setBackgroundColor(atLayer.equals(info.getLayer()) ? TopicCommentAdapter.HIGHLIGHT : Color.TRANSPARENT);
        return holder.root;
    }
}
