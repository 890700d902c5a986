/*
 * Shows other users' clues for a puzzle and lets the user unlock hidden ones. getView decides per
 * row whether the text is open and wires the look button to look, which picks the free or paid
 * path from the host's count of clues used. unlock posts p_id and a_id to the puzzletipview
 * endpoint; on success it marks the Tips object open, copies any returned text and view count into
 * it, deducts the score for a paid unlock, refreshes the host's board and redraws. The Tips
 * objects are changed in place, so any holder of the same list sees the unlock.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.ClueActivity;
import com.cysania.iq.cliwer.domain.Tips;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * The clues others wrote for a puzzle. A clue's text shows once it is unlocked (showanswer "1",
 * or the user's own); "查看线索" unlocks it on the server: the first five are free, later ones
 * cost TipsScore after a confirmation. The handler shows (1) and hides (2) the host's spinner;
 * the host's board counts the clues used.
 */
public class PuzzleAdapter extends BaseAdapter {

    private final ClueActivity activity;
    /**
     * Replaced whole by notifyupdata; null gives no rows.
     */
    private List<Tips> list;
    private final Handler handler;

    public PuzzleAdapter(ClueActivity activity, List<Tips> list, Handler handler) {
        this.activity = activity;
        this.list = list;
        this.handler = handler;
    }

    /**
     * Keeps the reference it is given, so later changes to that list show on the next redraw.
     */
    public void notifyupdata(List<Tips> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Tips getItem(int position) {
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
            convertView = View.inflate(activity, R.layout.ad_item_clue, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvViewNum = (TextView) convertView.findViewById(R.id.tv_view_num);
            holder.btnLook = convertView.findViewById(R.id.btn_look);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Tips tip = list.get(position);
        // Open when the server marked the clue shown or the current user wrote it; showanswer "0"
        // from another user gives the hidden text and a visible look button.
        boolean open = "1".equals(tip.getShowanswer()) || TextUtils.equals(tip.getUser_id(), GlobalConstants.mCurrentUserId);
        holder.tvName.setText(tip.getUsername());
        holder.tvTime.setText(TimeUtils.newFormatReplayDate(tip.getCtime()));
        holder.tvContent.setText(open ? tip.getContext() : activity.getString(R.string.ad_clue_hidden));
        // A missing count shows as "0" rather than handing null to the format.
        holder.tvViewNum.setText(activity.getString(R.string.ad_view_num, tip.getView_num() == null ? "0" : tip.getView_num()));
        holder.btnLook.setVisibility(open ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind so a recycled row's button acts on the Tips it now
        // shows, not the one it was first made for.
        holder.btnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                look(tip);
            }
        });
        return convertView;
    }

    private void look(final Tips tip) {
        // With getNum at 4 the unlock is still free and skips the dialog; at 5 or more the dialog
        // asks first, and only its OK button unlocks, cancel just closes it.
        if (activity.getNum() < 5) {
            unlock(tip, false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.ad_clue_cost, GlobalConstants.TipsScore))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unlock(tip, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void unlock(final Tips tip, final boolean paid) {
        // Every callback below sends 2 before anything else, so the spinner opened here is closed
        // whatever the outcome.
        handler.sendEmptyMessage(1);
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("p_id", tip.getP_id());
        params.addBodyParameter("a_id", tip.getA_id());
        HttpServletUtils.sendPost(GlobalConstants.SERVER_URL + "/app/puzzletipview", params, new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                handler.sendEmptyMessage(2);
                String status = json.getString("status");
                if ("success".equals(status)) {
                    // Marking the clue shown opens the row on the next getView even if the reply
                    // carries no text; the null checks keep the old text and count when a field is
                    // absent.
                    tip.setShowanswer("1");
                    if (json.getString("context") != null) {
                        tip.setContext(json.getString("context"));
                    }
                    if (json.getString("view_num") != null) {
                        tip.setView_num(json.getString("view_num"));
                    }
                    if (paid) {
                        try {
                            // Deducted locally only for a paid unlock; if TipsScore is not a whole
                            // number the parse fails and nothing is taken off, while the clue
                            // stays unlocked.
                            ScoreManager.subScore(Integer.parseInt(GlobalConstants.TipsScore));
                        } catch (NumberFormatException e) {
                            // no known cost to take off
                        }
                    }
                    // Reached only on success, so a refused or failed unlock leaves the board and
                    // the rows as they were.
                    activity.setBoardText();
                    notifyDataSetChanged();
                } else if ("scoreover".equals(status)) {
                    UIUtils.showBuyScoreDialog(activity, null, GlobalConstants.TipsScore);
                } else {
                    UIUtils.showToast(activity.getString(R.string.ad_clue_fail));
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                // On a network failure the spinner is closed and the clue left hidden.
                handler.sendEmptyMessage(2);
                UIUtils.showToast(activity.getString(R.string.error_net));
            }
        });
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvViewNum;
        private View btnLook;
    }
}
