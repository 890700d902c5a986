/*
 * Binds SortModel contacts to the shared user row from SearchUserAdapter.UserHolder, and adds
 * letter headers and an optional follow-state button. Sections are identified by the character
 * code of the upper-cased first sort letter. getPositionForSection scans rows for the first one
 * with that code. The follow button appears only in the user's own lists and takes one of three
 * styles by follow_state. Only state "1" is clickable; that click calls the follow request, and on
 * success it sets the model to "2" and redraws.
 */
package com.cysania.iq.cliwer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.domain.SortModel;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.List;

/**
 * Follows or fans as SortModel rows: a letter header where the letter changes, portrait, name,
 * crown, OTF mark and, in the user's own lists opened from "me", the follow state (tagged
 * position + "tv", which the hosts restyle after a profile visit). "+ 关注" follows the fan back.
 */
public class ContactsAdapter extends BaseAdapter {

    private final Context context;
    private List<SortModel> list;
    private final boolean showFollow;

    public ContactsAdapter(Context context, List<SortModel> list, boolean fromMe) {
        this(context, list, fromMe, false);
    }

    public ContactsAdapter(Context context, List<SortModel> list, boolean fromMe, boolean isOtherUsersList) {
        this.context = context;
        this.list = list;
        // Lists of another user never show the follow state, even when fromMe is true.
        showFollow = fromMe && !isOtherUsersList;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The upper-case first letter of the row's section, or -1 without one. */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        // The result is a character code. For example, "bob" becomes 'B', which is 66. A null or
        // empty sort letter returns -1.
        return TextUtils.isEmpty(letters) ? -1 : letters.toUpperCase().charAt(0);
    }

    /** The first row of the section, or -1 when no row has it. */
    public int getPositionForSection(int section) {
        // This is a linear scan, so each call costs one pass over the rows.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's views come from SearchUserAdapter's holder, and holder.root is the view
        // returned.
        SearchUserAdapter.UserHolder holder = SearchUserAdapter.UserHolder.of(context, convertView);
        final SortModel model = list.get(position);
        holder.bind(model.getPotraitUrl(), model.getName(), model.getType(), model.getSee_answer_free_date());
        int section = getSectionForPosition(position);
        // A header shows on a row that has a section when it is the first row or when its letter
        // differs from the row above. For letters A, A, B, headers show on rows 0 and 2.
        boolean header = section != -1 && (position == 0 || section != getSectionForPosition(position - 1));
        holder.catalog.setVisibility(header ? View.VISIBLE : View.GONE);
        holder.tvLetters.setVisibility(holder.catalog.getVisibility());
        holder.tvLetters.setText(model.getSortLetters());

        TextView tvFollow = holder.btState;
        // The tag looks like "5tv" for row 5; it is how the hosts find this button again.
        tvFollow.setTag(position + "tv");
        String state = model.getFollow_state();
        // The early return leaves the button hidden and skips any styling and listeners.
        if (!showFollow || state == null) {
            tvFollow.setVisibility(View.GONE);
            return holder.root;
        }
        tvFollow.setVisibility(View.VISIBLE);
        // "2" gets the mutual style, "1" the follow-back style, and any other non-null value the
        // third style.
        if ("2".equals(state)) {
            setState(tvFollow, R.string.str_1109, R.drawable.selector_bt_follow_each, R.drawable.selector_text_follow_each);
        } else if ("1".equals(state)) {
            setState(tvFollow, R.string.str_1110, R.drawable.selector_bt_follow_ta, R.drawable.selector_text_follow_ta);
        } else {
            setState(tvFollow, R.string.str_1111, R.drawable.selector_bt_follow_me, R.drawable.selector_text_follow_me);
        }
        // Other states remove the listener and clickability, so a recycled row does not keep a
        // follow-back tap. For state "1", setting the listener makes the button clickable again.
        if ("1".equals(state)) {
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followBack(model);
                }
            });
        } else {
            tvFollow.setOnClickListener(null);
            tvFollow.setClickable(false);
        }
        return holder.root;
    }

    private void setState(TextView tv, int text, int background, int textColors) {
        tv.setText(context.getString(text));
        tv.setBackground(context.getResources().getDrawable(background));
        tv.setTextColor(context.getResources().getColorStateList(textColors));
    }

    private void followBack(final SortModel model) {
        AllRequestUtils.followSomeOne(model.getUser_id(), new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                // "success" and "successmutual" both count as followed. "overlimit" appends the
                // server's maxfollow value. Every other status, and any request failure, shows the
                // same failure toast.
                String status = json.getString("status");
                if ("success".equals(status) || "successmutual".equals(status)) {
                    // The model is changed in place, so the redraw restyles this row as mutual and
                    // drops its click.
                    model.setFollow_state("2");
                    notifyDataSetChanged();
                    UIUtils.showToast(context.getString(R.string.str_664));
                } else if ("overlimit".equals(status)) {
                    UIUtils.showToast(context.getString(R.string.str_665) + json.getString("maxfollow"));
                } else if ("followself".equals(status)) {
                    UIUtils.showToast(context.getString(R.string.str_661));
                } else {
                    UIUtils.showToast(context.getString(R.string.str_666));
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(context.getString(R.string.str_666));
            }
        });
    }
}
