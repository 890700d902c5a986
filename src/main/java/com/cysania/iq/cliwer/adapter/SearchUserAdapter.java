/*
 * Lists users found by search in the item_at_somebody row and holds the row code the package's
 * user lists share. getView gets a holder from UserHolder.of, which inflates and tags a new row or
 * returns the tag of a recycled one, then binds portrait, name and badges and hides the catalog
 * header, letters and follow button. badges is also called by TopicCommentAdapter's PostHolder, so
 * the crown and OTF rules live in one place.
 */
package com.cysania.iq.cliwer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.SearchUsers;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;

import java.util.List;

/**
 * Users found by a site-wide search: portrait, name, crown and OTF mark. The host reads the rows
 * from its own list on a tap.
 */
public class SearchUserAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Replaced whole by updateListView; null gives no rows.
     */
    private List<SearchUsers> list;

    public SearchUserAdapter(Context context, List<SearchUsers> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<SearchUsers> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SearchUsers getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The three unused views are hidden on every bind, not only on inflation.
        UserHolder holder = UserHolder.of(context, convertView);
        SearchUsers user = list.get(position);
        holder.bind(user.getImage_id(), user.getUsername(), user.getType(), user.getSee_answer_free_date());
        holder.catalog.setVisibility(View.GONE);
        holder.tvLetters.setVisibility(View.GONE);
        holder.btState.setVisibility(View.GONE);
        return holder.root;
    }

    /** Crown by membership (silver or gold) and the OTF mark for type "vip". */
    static void badges(ImageView ivVip, ImageView ivOtf, String freeDate, String type) {
        // A result of 0 hides the crown, 1 picks the silver crown and any other non-zero result
        // the gold one.
        int vip = UserInfoUtils.isVip(freeDate);
        ivVip.setVisibility(vip == 0 ? View.GONE : View.VISIBLE);
        if (vip != 0) {
            ivVip.setImageResource(vip == 1 ? R.drawable.icon_silvercrown_s : R.drawable.icon_goldcrown_s);
        }
        // The OTF image is set on every call and then shown only for type "vip"; the check is
        // case-sensitive, so "VIP" hides it.
        ivOtf.setImageResource(R.drawable.icon_otf_s);
        ivOtf.setVisibility("vip".equals(type) ? View.VISIBLE : View.GONE);
    }

    /** A user row of item_at_somebody, shared by the user lists of this package. */
    static class UserHolder {
        View root;
        View catalog;
        TextView tvLetters;
        TextView tvName;
        ImageView civ;
        ImageView ivVip;
        ImageView ivOtf;
        Button btState;

        /**
         * Every convertView passed in must have been made here, since its tag is cast to
         * UserHolder without a check.
         */
        static UserHolder of(Context context, View convertView) {
            if (convertView != null) {
                return (UserHolder) convertView.getTag();
            }
            UserHolder holder = new UserHolder();
            holder.root = View.inflate(context, R.layout.item_at_somebody, null);
            holder.catalog = holder.root.findViewById(R.id.catalog);
            holder.tvLetters = (TextView) holder.root.findViewById(R.id.tv_letters);
            holder.tvName = (TextView) holder.root.findViewById(R.id.title);
            holder.civ = (ImageView) holder.root.findViewById(R.id.civ_touxiang);
            holder.ivVip = (ImageView) holder.root.findViewById(R.id.iv_vip);
            holder.ivOtf = (ImageView) holder.root.findViewById(R.id.iv_otf);
            holder.btState = (Button) holder.root.findViewById(R.id.bt_follow_state);
            // A focusable child would take the row's item clicks.
            holder.btState.setFocusable(false);
            holder.root.setTag(holder);
            return holder;
        }

        void bind(String imageId, String name, String type, String freeDate) {
            // Uses the shared BaseActivity.utils loader, unlike PostHolder.bindUser, which takes
            // its loader as a parameter.
            BaseActivity.utils.display(civ, URLUtils.getImageUrl(imageId));
            tvName.setText(name);
            badges(ivVip, ivOtf, freeDate, type);
        }
    }
}
