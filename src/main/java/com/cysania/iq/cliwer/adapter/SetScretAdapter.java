/*
 * Shows each privacy setting with its current level as icon and text, and lets the user change it
 * in a single-choice dialog. getView splits each row string at its last dash into label and level;
 * a tap opens the dialog on the current level, and picking a different one calls submit, which
 * maps the label to its server field by position in LABELS and KEYS. Only after the server reports
 * success is the row string rewritten to "label-level" and the list redrawn, so the shown level
 * follows what was saved.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The privacy settings: each row is "label-code" (code 1 everyone, 2 site users, 3 my friends,
 * 4 only me; anything else counts as 1). A tap offers the four choices and saves the new one
 * with profileedit(<field>_open, code).
 */
public class SetScretAdapter extends BaseAdapter {

    /**
     * LABELS and KEYS are parallel: the label at index i is saved under KEYS[i], so both must keep
     * the same order and length.
     */
    private static final List<String> LABELS = Arrays.asList("性别", "生日", "地区", "职业", "智商", "成长能力", "最后登录");
    private static final String[] KEYS = {"gender_open", "birthday_open", "city_open", "work_open", "vip_open", "ability_open", "logintime_open"};
    /**
     * Indexed by level - 1, as is the ad_secret_levels array, which therefore needs at least four
     * entries in the same order.
     */
    private static final int[] ICONS = {R.drawable.icon_anyone, R.drawable.icon_webusers, R.drawable.icon_myfriends, R.drawable.icon_myself};

    private final Context context;
    /**
     * submit rewrites entries with set, so this must be a list that allows it.
     */
    private final List<String> data;
    private final String[] levels;

    public SetScretAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        levels = context.getResources().getStringArray(R.array.ad_secret_levels);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ad_item_secret, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivSecret = (ImageView) convertView.findViewById(R.id.iv_secret);
            holder.tvSecret = (TextView) convertView.findViewById(R.id.tv_secret);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = data.get(position);
        // The last dash splits, so a label holding a dash keeps it: "a-b-3" gives label "a-b" and
        // code "3"; with no dash the whole string is the label at level 1.
        int dash = item.lastIndexOf('-');
        final String label = dash < 0 ? item : item.substring(0, dash);
        String code = dash < 0 ? "1" : item.substring(dash + 1);
        // Only a single digit 1 to 4 is parsed; "0", "12" or "" fall back to 1, which keeps the
        // ICONS and levels indexes in range.
        final int level = code.matches("[1-4]") ? Integer.parseInt(code) : 1;
        holder.tvName.setText(label);
        holder.ivSecret.setImageResource(ICONS[level - 1]);
        holder.tvSecret.setText(levels[level - 1]);
        // Set on every bind so the captured label and level match the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle(label)
                        .setSingleChoiceItems(levels, level - 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Picking the level already set just closes the dialog without a
                                // request.
                                if (which + 1 != level) {
                                    submit(position, label, which + 1);
                                }
                            }
                        }).show();
            }
        });
        return convertView;
    }

    private void submit(final int position, final String label, final int level) {
        // A label not in LABELS has no server field; the choice is dropped and the row keeps its
        // level.
        int index = LABELS.indexOf(label);
        if (index < 0) {
            return;
        }
        AllRequestUtils.profileedit(KEYS[index], String.valueOf(level), new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                if ("success".equals(json.getString("status"))) {
                    // position is the one captured at tap time; the row is rebuilt from the label
                    // and the new level, so "x-1" becomes "x-3" after picking the third item.
                    data.set(position, label + "-" + level);
                    notifyDataSetChanged();
                    UIUtils.showToast(UIUtils.getString(R.string.ad_set_success));
                } else {
                    UIUtils.showToast(UIUtils.getString(R.string.ad_set_fail));
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(UIUtils.getString(R.string.ad_set_fail));
            }
        });
    }

    private class ViewHolder {
        private TextView tvName;
        private ImageView ivSecret;
        private TextView tvSecret;
    }
}
