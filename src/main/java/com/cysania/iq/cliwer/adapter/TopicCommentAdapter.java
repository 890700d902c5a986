/*
 * Lists a topic's comments and holds PostHolder, the row binder used by this package's topic,
 * comment and discussion lists. getView gets a holder from PostHolder.of, then calls bindUser,
 * bindComment, bindPics and bindMore in turn and tints the row whose position equals highlight.
 * PostHolder has two forms on one layout: bindComment hides title, group and comment count, while
 * bindTopic hides floor, more mark and quote. Neither form shows again the views the other hides,
 * so a list must bind all its rows in one form.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.Comments;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.ZoomUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The comments on a topic: author, floor, quoted comment, text with emoji, pictures (a tap shows
 * them full screen; checkZoomUtils closes them again), time and praise count. The "more" mark
 * calls the host's listener with the row; the row at the given position is highlighted.
 */
public class TopicCommentAdapter extends BaseAdapter {

    /**
     * An ARGB colour: alpha 0x22 over the orange FF9D17 used for rewards, giving a light tint;
     * QuestionDiscussAdapter uses it too.
     */
    static final int HIGHLIGHT = 0x22FF9D17;

    private final List<Comments> list;
    private final Activity activity;
    /**
     * Row position to tint; -1 tints none, since positions start at 0.
     */
    private final int highlight;
    private ZoomUtils zoomUtils;
    private OnImageViewClickLitener listener;

    /**
     * Callbacks for the more mark of a row; position is that row's index in the list.
     */
    public interface OnImageViewClickLitener {
        void onImageViewClick(View view, int position);

        void onImageViewLongClick(View view, int position);
    }

    public TopicCommentAdapter(List<Comments> list, Activity activity) {
        this(list, activity, -1);
    }

    public TopicCommentAdapter(List<Comments> list, Activity activity, int highlight) {
        this.list = list;
        this.activity = activity;
        this.highlight = highlight;
    }

    /** The top comments inside a topic's page, in a list laid out at its full height. */
    public TopicCommentAdapter(List<Comments> list, Activity activity, ListView listView) {
        this(list, activity, -1);
    }

    public void setIVMoreClickListener(OnImageViewClickLitener listener) {
        this.listener = listener;
    }

    /** Closes the full-screen pictures if they are showing; true when it did. */
    public boolean checkZoomUtils() {
        // Before any row is bound zoomUtils is null and this returns false.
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
    public Comments getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostHolder holder = PostHolder.of(activity, convertView);
        Comments comment = list.get(position);
        holder.bindUser(activity, BaseActivity.utils, comment.getFrom_user_id(), comment.getImage_id(),
                comment.getUsername(), comment.getSee_answer_free_date(), comment.getType());
        holder.bindComment(activity, comment.getLayer(), comment.getCtime(), comment.getContext(),
                comment.getReply_content(), comment.getVote());
        // Made on the first bind and shared by every row, so checkZoomUtils reaches the one zoom
        // view that can be open.
        if (zoomUtils == null) {
            zoomUtils = new ZoomUtils(activity);
        }
        holder.bindPics(BitmapHelper.getBitmapUtilsDefault(), comment.getPic(), zoomUtils);
        holder.bindMore(position, listener);
        // The tint is set on every bind, so a recycled row loses a stale highlight.
        holder.root.setBackgroundColor(position == highlight ? HIGHLIGHT : Color.TRANSPARENT);
        return holder.root;
    }

    /** A row of ad_item_post: a comment or a topic with its author, shared by this package. */
    static class PostHolder {
        /** Emoji of the site's editor come from the bundled pictures; other pictures are left out. */
        private static final Html.ImageGetter EMOJI = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // For a src like ".../emotion/images/abc.gif" the part after the mark becomes
                // "imagespng/abc.png" among the app's assets; a src without the mark skips the
                // lookup.
                String mark = "/emotion/images/";
                int i = source == null ? -1 : source.indexOf(mark);
                Drawable drawable = null;
                if (i >= 0) {
                    try {
                        InputStream in = UIUtils.getContext().getAssets()
                                .open("imagespng/" + source.substring(i + mark.length()).replace(".gif", ".png"));
                        drawable = Drawable.createFromStream(in, null);
                        // Any failure to open or decode, such as a missing asset, leaves the
                        // drawable null.
                        in.close();
                    } catch (Exception e) {
                        drawable = null;
                    }
                }
                // The transparent drawable is given no bounds, so a picture that is not an emoji
                // draws nothing in the text.
                if (drawable == null) {
                    return new ColorDrawable(Color.TRANSPARENT);
                }
                // Emoji are drawn 20dp square whatever the asset's own size.
                drawable.setBounds(0, 0, UIUtils.dip2px(20), UIUtils.dip2px(20));
                return drawable;
            }
        };

        View root;
        /**
         * Found once in of and reused on every bind of the row.
         */
        private ImageView ivPortrait, ivVip, ivOtf, ivMore;
        private TextView tvName, tvLayer, tvTitle, tvReply, tvContent, tvTime, tvGroup, tvLike, tvComment;
        private View llPics;
        /**
         * Three fixed thumbnail slots; bindPics shows at most this many.
         */
        private final ImageView[] ivPics = new ImageView[3];

        static PostHolder of(Context context, View convertView) {
            if (convertView != null) {
                // The convertView must have been made here, since its tag is cast to PostHolder
                // without a check.
                return (PostHolder) convertView.getTag();
            }
            PostHolder h = new PostHolder();
            View v = h.root = View.inflate(context, R.layout.ad_item_post, null);
            h.ivPortrait = (ImageView) v.findViewById(R.id.iv_portrait);
            h.ivVip = (ImageView) v.findViewById(R.id.iv_vip);
            h.ivOtf = (ImageView) v.findViewById(R.id.iv_otf);
            h.ivMore = (ImageView) v.findViewById(R.id.iv_more);
            h.tvName = (TextView) v.findViewById(R.id.tv_name);
            h.tvLayer = (TextView) v.findViewById(R.id.tv_layer);
            h.tvTitle = (TextView) v.findViewById(R.id.tv_title);
            h.tvReply = (TextView) v.findViewById(R.id.tv_reply);
            h.tvContent = (TextView) v.findViewById(R.id.tv_content);
            h.tvTime = (TextView) v.findViewById(R.id.tv_time);
            h.tvGroup = (TextView) v.findViewById(R.id.tv_group);
            h.tvLike = (TextView) v.findViewById(R.id.tv_like);
            h.tvComment = (TextView) v.findViewById(R.id.tv_comment);
            h.llPics = v.findViewById(R.id.ll_pics);
            h.ivPics[0] = (ImageView) v.findViewById(R.id.iv_pic1);
            h.ivPics[1] = (ImageView) v.findViewById(R.id.iv_pic2);
            h.ivPics[2] = (ImageView) v.findViewById(R.id.iv_pic3);
            v.setTag(h);
            return h;
        }

        /** Portrait (a tap opens the profile), name, crown and OTF mark. */
        void bindUser(final Context context, BitmapUtils utils, final String userId, String imageId, String name,
                      String freeDate, String type) {
            utils.display(ivPortrait, URLUtils.getImageUrl(imageId));
            // The name is rendered as HTML; null shows blank.
            tvName.setText(name == null ? "" : Html.fromHtml(name));
            SearchUserAdapter.badges(ivVip, ivOtf, freeDate, type);
            // Set again on every bind with the captured userId, so a recycled row opens the
            // profile of the user it now shows.
            ivPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherUserInfoActivity.class);
                    intent.putExtra("to_user_id", userId);
                    context.startActivity(intent);
                }
            });
        }

        void bindComment(Context context, String layer, String ctime, String text, String replyContent, String vote) {
            tvTitle.setVisibility(View.GONE);
            tvGroup.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
            tvLayer.setText(context.getString(R.string.ad_layer, layer));
            // An empty reply or the literal "false" means no quote; the quote view is then hidden
            // and cleared.
            boolean quote = !TextUtils.isEmpty(replyContent) && !"false".equals(replyContent);
            tvReply.setVisibility(quote ? View.VISIBLE : View.GONE);
            tvReply.setText(quote ? html(replyContent) : "");
            // The quoted earlier floors travel in div blocks inside the text; the quote above shows them.
            tvContent.setMaxLines(Integer.MAX_VALUE);
            // (?is) lets . cross lines and ignores case, and the greedy .* removes everything from
            // the first div to the last closing div, so "<div>a</div>b<div>c</div>d" becomes "d".
            tvContent.setText(html(text == null ? "" : text.replaceAll("(?is)<div\\b.*</div>", "")));
            tvTime.setText(TimeUtils.newFormatReplayDate(ctime));
            // A null vote shows as 0.
            tvLike.setText(context.getString(R.string.ad_vote, vote == null ? "0" : vote));
        }

        /**
         * Both listeners are replaced on every bind with the current position; with no host
         * listener a click does nothing.
         */
        void bindMore(final int position, final OnImageViewClickLitener listener) {
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageViewClick(v, position);
                    }
                }
            });
            ivMore.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onImageViewLongClick(v, position);
                    }
                    // Returns true only when a listener took the long press, so without one it is
                    // left unconsumed.
                    return listener != null;
                }
            });
        }

        /** Title with the pinned (status "2") and best marks and the reward, two lines of text. */
        void bindTopic(Context context, String time, String title, String isgood, String status, String reward,
                       String text, String like, String comment, String group) {
            tvLayer.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            tvReply.setVisibility(View.GONE);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // Each mark is an image span placed before the title text, pinned first, so a pinned
            // best topic starts with both icons.
            if ("2".equals(status)) {
                icon(sb, R.drawable.icon_topic_top2);
            }
            if ("1".equals(isgood)) {
                icon(sb, R.drawable.icon_topic_best2);
            }
            sb.append(Html.fromHtml(title == null ? "" : title));
            // No reward tag for an empty reward or "0"; "5" appends an orange bold "[+5]" after
            // the title.
            if (!TextUtils.isEmpty(reward) && !"0".equals(reward)) {
                sb.append(Html.fromHtml("<font color=\"#FF9D17\"><b>[+" + reward + "]</b></font>"));
            }
            tvTitle.setText(sb);
            // Topics show a two-line excerpt with tags stripped by HtmlUtils, not the
            // emoji-rendering html used for comments.
            tvContent.setMaxLines(2);
            tvContent.setText(HtmlUtils.filterHtmlTagForSearchQues(text));
            tvTime.setText(TimeUtils.newFormatReplayDate(time));
            // Only null hides the group label; an empty string shows it blank.
            tvGroup.setVisibility(group == null ? View.GONE : View.VISIBLE);
            tvGroup.setText(group);
            tvLike.setText(context.getString(R.string.ad_vote, like == null ? "0" : like));
            tvComment.setText(context.getString(R.string.ad_comment_num, comment == null ? "0" : comment));
        }

        /** Up to three thumbnails; with zoom a tap shows all pictures full size. */
        void bindPics(BitmapUtils utils, List<String> pics, final ZoomUtils zoom) {
            // shown holds the https thumbnail URLs and big their full-size forms at the same
            // index, so a tap on slot i opens picture i; empty and "false" entries are skipped
            // before indexing.
            List<String> shown = new ArrayList<String>();
            final List<String> big = new ArrayList<String>();
            if (pics != null) {
                for (String pic : pics) {
                    if (!TextUtils.isEmpty(pic) && !"false".equals(pic)) {
                        shown.add(URLUtils.addHttps(pic));
                        big.add(URLUtils.replaceImage2Big(URLUtils.addHttps(pic)));
                    }
                }
            }
            // With five usable pictures, slots 0 to 2 show the first three, while big keeps all
            // five for the zoom view.
            llPics.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
            for (int i = 0; i < ivPics.length; i++) {
                final int index = i;
                ivPics[i].setVisibility(i < shown.size() ? View.VISIBLE : View.GONE);
                if (i < shown.size()) {
                    utils.display(ivPics[i], shown.get(i));
                }
                // Listener and clickability are reset on every bind, so a recycled row bound
                // without zoom keeps no old tap handler.
                ivPics[i].setOnClickListener(zoom == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zoom.showZoom(big, index);
                    }
                });
                ivPics[i].setClickable(zoom != null);
            }
        }

        /**
         * Appends the placeholder text "icon" and covers it with an image span, so the drawable is
         * drawn in its place.
         */
        private static void icon(SpannableStringBuilder sb, int res) {
            Drawable drawable = UIUtils.getDrawable(res);
            // The drawable's own size is used as its bounds, which ImageSpan reads to measure it.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            int start = sb.length();
            sb.append("icon");
            sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        private static CharSequence html(String text) {
            Spanned spanned = Html.fromHtml(text, EMOJI, null);
            int end = spanned.length();
            // Drops trailing whitespace such as the newlines Html.fromHtml adds after block tags,
            // so "<p>hi</p>" ends as "hi" with no blank last line.
            while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1))) {
                end--;
            }
            return spanned.subSequence(0, end);
        }
    }
}
