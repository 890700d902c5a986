/*
 * Shows a conversation whose list is stored newest first but displayed oldest first. getItem
 * reverses the index, and getView reads messages only through getItem, so rows and the time
 * headers follow display order. After a send is answered, the three-argument updateListView writes
 * the server id into the matching pending message and then redraws like the two-argument form.
 * Each bind sets up the left or the right bubble, attaches a long-press menu for copy and forward,
 * and sets the visibility of both sides, because a recycled row may have shown either side.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.ContactsActivity;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.domain.ChatMessages;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * A conversation with user toUid. The list holds the newest message first; rows show it oldest
 * first, so the newest is at the bottom. Messages from toUid are on the left (a tap on the
 * portrait opens the profile, except for the administrator, whose HTML links are live); mine are
 * on the right with a spinner while sending (sendStatus 0) and a mark when sending failed (2).
 */
public class ChatMessageAdapter extends BaseAdapter {

    private final Context context;
    private List<ChatMessages> list;
    private final BitmapUtils utils;
    private final boolean isAdmin;
    private final String toUid;

    /**
     * toName is accepted but not kept.
     */
    public ChatMessageAdapter(Context context, List<ChatMessages> list, BitmapUtils utils, boolean isAdmin,
                              String toUid, String toName) {
        this.context = context;
        this.list = list;
        this.utils = utils;
        this.isAdmin = isAdmin;
        this.toUid = toUid;
    }

    /** flag: -1 older messages added, 0 a message waiting to be sent, 2 a message that failed. */
    public void updateListView(List<ChatMessages> list, int flag) {
        // flag is not read here; every form simply replaces the list and redraws.
        this.list = list;
        notifyDataSetChanged();
    }

    /** A message was answered (flag 1): the newest one still without an id gets mId. */
    public void updateListView(List<ChatMessages> list, int flag, String mId) {
        // The list is walked newest first, so the first match is the newest message whose id is
        // still "0". A message with sendStatus 0 is still sending and is skipped. If none matches,
        // the list is left as it is. The list must be non-null here.
        for (ChatMessages message : list) {
            if ("0".equals(message.getM_id()) && message.sendStatus != 0) {
                message.setM_id(mId);
                break;
            }
        }
        updateListView(list, flag);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ChatMessages getItem(int position) {
        // Position 0 maps to the last element, which is the oldest message. With three messages,
        // position 0 reads index 2 and position 2 reads index 0, the newest.
        return list.get(list.size() - 1 - position);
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
            convertView = View.inflate(context, R.layout.ad_item_chat, null);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.llLeft = convertView.findViewById(R.id.ll_left);
            holder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
            holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
            holder.llRight = convertView.findViewById(R.id.ll_right);
            holder.pbSend = convertView.findViewById(R.id.pb_send);
            holder.tvFailed = convertView.findViewById(R.id.tv_failed);
            holder.tvRight = (TextView) convertView.findViewById(R.id.tv_right);
            holder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMessages message = getItem(position);
        // The time shows when it differs from the message above.
        String time = TimeUtils.formatReplayDate(message.getCtime());
        // The row above is getItem(position - 1), the next older message. If two consecutive
        // messages format to the same text, the second row hides its time. The first row always
        // shows it.
        boolean showTime = position == 0 || !time.equals(TimeUtils.formatReplayDate(getItem(position - 1).getCtime()));
        holder.tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.tvTime.setText(time);

        String text = message.getContext() == null ? "" : message.getContext();
        // Only text that contains "<" is parsed as HTML; other text is shown as it is.
        CharSequence content = text.contains("<") ? Html.fromHtml(text) : text;
        String portrait = URLUtils.getImageUrl(message.getImage_id());
        // The sender decides the side: a message from toUid goes on the left, and any other sender
        // goes on the right. TextUtils.equals treats two nulls as equal.
        boolean theirs = TextUtils.equals(message.getFrom_user_id(), toUid);
        // The copied or forwarded text is the rendered string, so any HTML tags are already gone.
        final String copy = content.toString();
        // A long press on a message offers copy and forward (to a contact picked on ContactsActivity).
        View.OnLongClickListener menu = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] items = {context.getString(R.string.global_copy), context.getString(R.string.dlg_transmit_title)};
                new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, copy));
                        } else {
                            context.startActivity(new Intent(context, ContactsActivity.class).putExtra("isTransmit", true).putExtra("contentForCopy", copy));
                        }
                    }
                }).show();
                return true;
            }
        };
        // Both bubbles get the menu on every bind, since a recycled row may show either side.
        holder.tvLeft.setOnLongClickListener(menu);
        holder.tvRight.setOnLongClickListener(menu);
        holder.llLeft.setVisibility(theirs ? View.VISIBLE : View.GONE);
        holder.llRight.setVisibility(theirs ? View.GONE : View.VISIBLE);
        if (theirs) {
            holder.tvLeft.setText(content);
            if (isAdmin) {
                holder.tvLeft.setMovementMethod(LinkMovementMethod.getInstance());
            }
            utils.display(holder.ivLeft, portrait);
            // For the administrator the listener is set to null, which also removes a profile tap
            // left on a recycled row.
            holder.ivLeft.setOnClickListener(isAdmin ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherUserInfoActivity.class);
                    intent.putExtra("to_user_id", toUid);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.tvRight.setText(content);
            utils.display(holder.ivRight, portrait);
            // sendStatus 0 shows the spinner and 2 shows the failed mark. Any other value hides
            // both.
            holder.pbSend.setVisibility(message.sendStatus == 0 ? View.VISIBLE : View.GONE);
            holder.tvFailed.setVisibility(message.sendStatus == 2 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvTime;
        private View llLeft;
        private ImageView ivLeft;
        private TextView tvLeft;
        private View llRight;
        private View pbSend;
        private View tvFailed;
        private TextView tvRight;
        private ImageView ivRight;
    }
}
