/*
 * Lists the user's own clues in rows of the shared clue layout, with the author name and look
 * button hidden. getView reads each entry from the array: a JSON object supplies its text,
 * formatted time and view count, while any other entry is shown through String.valueOf with a
 * blank time and no count. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.cysania.iq.cliwer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.utils.TimeUtils;

/**
 * The user's own clues for a puzzle ("mytips"): each entry is a clue object (context, ctime,
 * view_num) or plain text. A null array shows no rows.
 */
public class MyClueAdapter extends BaseAdapter {

    private final BaseActivity activity;
    /**
     * May be null; getCount then reports zero rows, so the list asks getView for none.
     */
    private final JSONArray tips;

    public MyClueAdapter(BaseActivity activity, JSONArray tips) {
        this.activity = activity;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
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
            convertView = View.inflate(activity, R.layout.ad_item_clue, null);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvViewNum = (TextView) convertView.findViewById(R.id.tv_view_num);
            // Hidden only when a row is inflated; a recycled row comes back with these two views
            // still gone, so the else branch need not repeat it.
            convertView.findViewById(R.id.tv_name).setVisibility(View.GONE);
            convertView.findViewById(R.id.btn_look).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object tip = tips.get(position);
        // Entries that are not JSON objects take the plain-text path: a string entry "abc" shows
        // as "abc" with an empty time and the count hidden.
        JSONObject json = tip instanceof JSONObject ? (JSONObject) tip : null;
        String viewNum = json == null ? null : json.getString("view_num");
        holder.tvContent.setText(json == null ? String.valueOf(tip) : json.getString("context"));
        holder.tvTime.setText(json == null ? "" : TimeUtils.newFormatReplayDate(json.getString("ctime")));
        // A null view_num, from a plain entry or a missing key, hides the count; visibility is set
        // on every bind, so a row reused for an object entry shows its count again.
        holder.tvViewNum.setVisibility(viewNum == null ? View.GONE : View.VISIBLE);
        holder.tvViewNum.setText(activity.getString(R.string.ad_view_num, viewNum));
        return convertView;
    }

    private class ViewHolder {
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvViewNum;
    }
}
