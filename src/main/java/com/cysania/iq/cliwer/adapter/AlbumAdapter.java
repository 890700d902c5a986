/*
 * Binds a list of Albums, which may be null, to rows inflated from ad_item_album, with cover,
 * name, counts and creator. Each row keeps its child views in a ViewHolder stored as its tag, so a
 * recycled row skips the lookups. updateListView swaps the list field and asks the attached list
 * to redraw; getCount, getItem and getView all read that same field.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.Albums;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.util.List;

/**
 * Albums (question collections): name, question and view counts, and the creator unless the
 * albums are the user's own. The list may be null (no albums).
 */
public class AlbumAdapter extends BaseAdapter {

    private final Activity activity;
    private List<Albums> list;
    private final boolean fromMe;

    /**
     * The last flag is never stored. fromMe applies to every row alike.
     */
    public AlbumAdapter(Activity activity, List<Albums> list, boolean fromMe, boolean flag) {
        this.activity = activity;
        this.list = list;
        this.fromMe = fromMe;
    }

    public void updateListView(List<Albums> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getView for a row in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Albums getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout; a recycled row brings its holder back through the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.ad_item_album, null);
            holder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvView = (TextView) convertView.findViewById(R.id.tv_view);
            holder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Albums album = list.get(position);
        BaseActivity.utils.display(holder.ivPortrait, URLUtils.getImageUrl(album.getImage_id()));
        holder.tvName.setText(album.getName());
        // A null question or view count shows "0" instead of passing null into the string format.
        holder.tvNum.setText(activity.getString(R.string.ad_album_num, album.getNum() == null ? "0" : album.getNum()));
        holder.tvView.setText(activity.getString(R.string.ad_album_view, album.getView() == null ? "0" : album.getView()));
        // The creator line is hidden or shown on every bind, because a recycled row may come from
        // either state. Its text is set even when hidden.
        holder.tvUser.setVisibility(fromMe ? View.GONE : View.VISIBLE);
        holder.tvUser.setText(activity.getString(R.string.ad_album_by, album.getUsername()));
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivPortrait;
        private TextView tvName;
        private TextView tvNum;
        private TextView tvView;
        private TextView tvUser;
    }
}
