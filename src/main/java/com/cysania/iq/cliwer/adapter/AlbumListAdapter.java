/*
 * Binds the questions of one album to question rows, reusing each row's views through a ViewHolder
 * kept as its tag. Parts of the row that never change here (second and third picture, rating) are
 * hidden once when the row is built. Every other part is set on every bind, because a recycled row
 * carries whatever the previous question left in it. updateListView replaces the list, which may
 * be null, and redraws.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.domain.AlbumList;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.util.List;

/**
 * The questions of one album, as the question lists show them: id with the user's result
 * (× wrong, √ right), text, first picture, categories, praise and comment counts, and the time
 * the question was added. The list may be null (an empty album).
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<AlbumList> list;

    /**
     * Neither fromMe nor flag is used by this adapter.
     */
    public AlbumListAdapter(Activity activity, List<AlbumList> list, boolean fromMe, boolean flag) {
        this.activity = activity;
        this.list = list;
    }

    public void updateListView(List<AlbumList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AlbumList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_collection_question, null);
            holder.tvQid = (TextView) convertView.findViewById(R.id.tv_q_iq);
            holder.tvQContent = (TextView) convertView.findViewById(R.id.tv_q_content);
            holder.rbQRank = (RatingBar) convertView.findViewById(R.id.rb_q_rank);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.llPic = (LinearLayout) convertView.findViewById(R.id.ll_pic);
            holder.ivQPic1 = (ImageView) convertView.findViewById(R.id.iv_q_pic1);
            holder.tvMainCategory = (TextView) convertView.findViewById(R.id.tv_main_category);
            holder.tvSubCategory = (TextView) convertView.findViewById(R.id.tv_sub_category);
            holder.tvPraiseNum = (TextView) convertView.findViewById(R.id.tv_praise_num);
            holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
            // These are hidden only when the row is created. No later bind shows them again, so
            // recycled rows keep them hidden.
            convertView.findViewById(R.id.iv_q_pic2).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_q_pic3).setVisibility(View.GONE);
            holder.rbQRank.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumList question = list.get(position);
        // A uqrType of "1" appends " ×" and "2" appends " √"; null or any other value adds
        // nothing. For example, q_id 42 with type "2" shows "#42 √".
        String result = "1".equals(question.getUqrType()) ? " ×" : "2".equals(question.getUqrType()) ? " √" : "";
        holder.tvQid.setText("#" + question.getQ_id() + result);
        // The content passes through the HTML tag filter first; what remains is rendered as HTML.
        holder.tvQContent.setText(Html.fromHtml(HtmlUtils.filterHtmlTagForSearchQues(question.getQc_context())));
        // The time the question was added to the album (al_ctime) is preferred; when it is null,
        // the question's own ctime is used.
        holder.tvTime.setText(TimeUtils.formatUnixTime(question.getAl_ctime() != null ? question.getAl_ctime() : question.getCtime()));

        String fpic = question.getFpic();
        // The picture shows only when fpic is non-null, non-empty, not the text "false" and not a
        // .gif. So "a.gif" hides the picture area, but "a.png" shows it.
        boolean pic = fpic != null && !"".equals(fpic) && !"false".equals(fpic) && !fpic.endsWith(".gif");
        holder.llPic.setVisibility(pic ? View.VISIBLE : View.GONE);
        if (pic) {
            // The address gets https added and is switched to the large image before loading.
            BitmapHelper.getBitmapUtilsDefault().display(holder.ivQPic1, URLUtils.replaceImage2Big(URLUtils.addHttps(fpic)));
        }

        // Zero tags hide both labels, one tag shows only the main label, and two or more show
        // both. Tags past the second are ignored.
        List<String> tags = question.getTag_micro();
        int tagCount = tags == null ? 0 : tags.size();
        holder.tvMainCategory.setVisibility(tagCount > 0 ? View.VISIBLE : View.GONE);
        holder.tvSubCategory.setVisibility(tagCount > 1 ? View.VISIBLE : View.GONE);
        if (tagCount > 0) {
            holder.tvMainCategory.setText(tags.get(0));
        }
        if (tagCount > 1) {
            holder.tvSubCategory.setText(tags.get(1));
        }
        holder.tvPraiseNum.setText(activity.getString(R.string.ad_vote, nonNull(question.getPraise())));
        holder.tvCommentNum.setText(activity.getString(R.string.ad_comment_num, nonNull(question.getTaolun())));
        return convertView;
    }

    /**
     * A null count becomes "0", so the count strings never receive null.
     */
    private static String nonNull(String count) {
        return count == null ? "0" : count;
    }

    private class ViewHolder {
        private TextView tvQid;
        private TextView tvQContent;
        private RatingBar rbQRank;
        private TextView tvTime;
        private LinearLayout llPic;
        private ImageView ivQPic1;
        private TextView tvMainCategory;
        private TextView tvSubCategory;
        private TextView tvPraiseNum;
        private TextView tvCommentNum;
    }
}
