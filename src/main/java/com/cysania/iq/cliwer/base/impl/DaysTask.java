/*
 * Shows the daily task list. bindData turns the JSON object into nine rows of seven strings each
 * and sets TaskAdapter on lvTask, and getView draws each row from those strings. A tap on a row's
 * button posts that row's task type to the server. On success the row is marked claimed,
 * ScoreManager is credited, and a dialog or toast shows the reward. The field num counts down once
 * per successful claim, and the day icon borrowed from NewTaskActivity is hidden when it runs out.
 * Rows are mutated in place, so later getView calls reflect claims and defaults.
 */
package com.cysania.iq.cliwer.base.impl;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.InviteFriendActivity;
import com.cysania.iq.cliwer.activities.NewTaskActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseTaskPage;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日任务中的view
 *
 */
public class DaysTask extends BaseTaskPage {
    /**
     * Each row keeps a fixed order: 0 label, 1 status, 2 score, 3 done count, 4 maximum, 5 task
     * type sent to the server, and 6 a "kind-id" string that drives the link icon.
     */
    private List<List<String>> itemChild;
    /**
     * Parsed from dayNum in bindData, and stays 0 when dayNum is empty. Each successful claim
     * decrements it.
     */
    private int num;
    /**
     * Set only when the host activity is a NewTaskActivity; otherwise it stays null.
     */
    private ImageView ivDay;

    public DaysTask(BaseActivity activity) {
        super(activity);

    }

    @Override
    public void bindData() {
        // A new list on every bind, so rebinding replaces the rows rather than appending to them.
        itemChild = new ArrayList<List<String>>();
        String dayNum = object.getString("dayNum");
        if (!TextUtils.isEmpty(dayNum)) {
            // This parse sits outside the try below, so a non-numeric dayNum propagates out of
            // bindData instead of showing the toast.
            num = Integer.parseInt(dayNum);
        }
        L.v("+++dayNum+++" + dayNum + "++num++" + num);
        if (mActivity instanceof NewTaskActivity) {
            NewTaskActivity newTaskActivity = (NewTaskActivity) mActivity;
            ivDay = newTaskActivity.getIvDay();
        }
        // Any exception while reading these objects, such as getString on an absent one, jumps to
        // the toast and leaves lvTask without a new adapter.
        try {
            // 分别进行数据填充
            JSONObject praise = object.getJSONObject("praise");
            JSONObject favite = object.getJSONObject("ansright1");
            JSONObject topic = object.getJSONObject("ansright2");
            JSONObject keybord = object.getJSONObject("ansright3");
            JSONObject monthglod = object.getJSONObject("ansright4");
            JSONObject coin = object.getJSONObject("monthSign");
            JSONObject activity = object.getJSONObject("lottery");
            JSONObject rank = object.getJSONObject("rankday");
            JSONObject topicreplyJson = object.getJSONObject("topicreply");
            JSONObject invite = object.getJSONObject("invitetoday");
            JSONObject visit = object.getJSONObject("zhuanti");
            List<String> children1 = new ArrayList<String>();
            children1.add(mActivity.getString(R.string.str_1655));
            children1.add(praise.getString("status"));
            children1.add(praise.getString("score"));
            children1.add(praise.getString("num"));
            children1.add(praise.getString("max"));
            children1.add("praise");
            // getView splits this on "-". The first part "topic" opens TopicContentActivity with
            // the second part passed as gt_id.
            children1.add( "topic-173437");
            itemChild.add(children1);
            List<String> children2 = new ArrayList<String>();
            children2.add(mActivity.getString(R.string.str_1657));
            children2.add(topic.getString("status"));
            children2.add(topic.getString("score"));
            children2.add(topic.getString("num"));
            children2.add(topic.getString("max"));
            children2.add("ansright2");
            // A first part of "null" hides the link icon for this row.
            children2.add("null-null");
            itemChild.add(children2);
            List<String> children3 = new ArrayList<String>();
            children3.add(mActivity.getString(R.string.str_1659));
            children3.add(monthglod.getString("status"));
            children3.add(monthglod.getString("score"));
            children3.add(monthglod.getString("num"));
            children3.add(monthglod.getString("max"));
            children3.add("ansright4");
            children3.add("null-null");
            itemChild.add(children3);
            List<String> children4 = new ArrayList<String>();
            children4.add(mActivity.getString(R.string.str_1660));
            children4.add(coin.getString("status"));
            children4.add(coin.getString("score"));
            children4.add(coin.getString("num"));
            children4.add(coin.getString("max"));
            children4.add("monthSign");
            children4.add("null-null");
            itemChild.add(children4);
            List<String> children5 = new ArrayList<String>();
            children5.add(mActivity.getString(R.string.str_1661));
            children5.add(rank.getString("status"));
            children5.add(rank.getString("score"));
            children5.add(rank.getString("num"));
            children5.add(rank.getString("max"));
            children5.add("rankday");
            children5.add("topic-173440");
            itemChild.add(children5);
            List<String> children6 = new ArrayList<String>();
            children6.add(mActivity.getString(R.string.str_1662));
            children6.add(topicreplyJson.getString("status"));
            children6.add(topicreplyJson.getString("score"));
            children6.add(topicreplyJson.getString("num"));
            children6.add(topicreplyJson.getString("max"));
            children6.add("topicreply");
            children6.add("topic-173444");
            itemChild.add(children6);
            List<String> children7 = new ArrayList<String>();
            children7.add(mActivity.getString(R.string.str_1663));
            children7.add(invite.getString("status"));
            children7.add(invite.getString("score"));
            children7.add(invite.getString("num"));
            children7.add(invite.getString("max"));
            children7.add("invitetoday");
            // The first part is not "topic", so the icon click falls through to
            // InviteFriendActivity.
            children7.add("jump-invite");
            itemChild.add(children7);
            List<String> children8 = new ArrayList<String>();
            children8.add(mActivity.getString(R.string.str_1664));
            children8.add(visit.getString("status"));
            children8.add(visit.getString("score"));
            children8.add(visit.getString("num"));
            children8.add(visit.getString("max"));
            children8.add("zhuanti");
            children8.add("topic-173434");
            itemChild.add(children8);
            List<String> children9 = new ArrayList<String>();
            children9.add(mActivity.getString(R.string.str_1665));
            children9.add(activity.getString("status"));
            // For the lottery row, this score marker switches display and scoring to the
            // server-returned amount. "xxx" in slots 3 and 4 stops a progress text from being
            // drawn.
            children9.add("1~+200");
            children9.add("xxx");
            children9.add("xxx");
            children9.add("lottery");
            children9.add("null-null");
            itemChild.add(children9);
            L.v("++++");

            // The adapter is set only after all nine rows are built, so a failure partway leaves
            // no partial list.
            lvTask.setAdapter(new TaskAdapter());
        } catch (Exception e) {
            UIUtils.showToast(mActivity.getString(R.string.str_1666));
        }
    }

    /**
     * Holds one row view's children; it is stored with setTag so recycled views skip the
     * findViewById calls.
     */
    class ViewHolder {
        TextView tvDesc;
        TextView tvValue;
        Button btState;
        ImageView ivIndex;
    }

    protected class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // 得到儿子的个数
            return itemChild.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row; the row data is read from itemChild directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // This is the live list inside itemChild, so the set calls below and in the click
            // callback change the stored data.
            final List<String> item = itemChild.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                View view = View.inflate(mActivity, R.layout.item_elv_child_task, null);
                viewHolder.tvDesc = (TextView) view.findViewById(R.id.tv_task1_desc);
                viewHolder.tvValue = (TextView) view.findViewById(R.id.tv_task1_value);
                viewHolder.btState = (Button) view.findViewById(R.id.task1_state);
                viewHolder.ivIndex = (ImageView) view.findViewById(R.id.iv_index);
                view.setTag(viewHolder);
                convertView = view;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each part is used by index, e.g. "topic-173440" yields parts[0] "topic" and parts[1]
            // "173440".
            final String gt_id = item.get(6);
            final String[] parts = gt_id.split("-");
            if("null".equals(parts[0])){
                viewHolder.ivIndex.setVisibility(View.GONE);
            }else{
                viewHolder.ivIndex.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so a recycled view always acts on the
            // current row's parts.
            viewHolder.ivIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("topic".equals(parts[0])) {
                        Intent intent = new Intent(mActivity, TopicContentActivity.class);
                        intent.putExtra("gt_id", parts[1]);
                        mActivity.startActivity(intent);
                    }else{
                        ActivityManager.StartActivity(mActivity, InviteFriendActivity.class, false);
                    }
                }
            });

            // 往对应的坑上填值
            viewHolder.tvDesc.setText(item.get(0));
            // These defaults are written back into the row after the label is set. They therefore
            // affect the checks below and later binds: score "0" and status "1".
            if (item.get(0) == null) {
                item.set(0, "0");
            }
            if (item.get(2) == null) {
                item.set(2, "0");
            }
            if (item.get(1) == null) {
                item.set(1, "1");
            }
            // Only the lottery marker is shown without a "+". Any other score gets one, e.g. "10"
            // is shown as "+10" followed by str_512.
            if ("1~+200".equals(item.get(2))) {
                viewHolder.tvValue.setText(item.get(2) + mActivity.getString(R.string.str_512));
            } else {

                viewHolder.tvValue.setText("+" + item.get(2) + mActivity.getString(R.string.str_512));
            }
            // 按钮的字体
            if ("1".equals(item.get(1))) {
                // Status "1" shows str_513 in a colour picked by the "toggleViewNight" preference.
                viewHolder.btState.setText(mActivity.getString(R.string.str_513));
                if(SharedPreUtils.getBoolean("toggleViewNight", false)){
                    viewHolder.btState.setTextColor(mActivity.getResources().getColor(R.color.tv_parise));
                }else{
                    viewHolder.btState.setTextColor(mActivity.getResources().getColor(R.color.text_black_no_click));
                }

            } else if ("0".equals(item.get(1))) {
                // Status "0" shows str_514 in the app_title colour.
                viewHolder.btState.setText(mActivity.getString(R.string.str_514));
                viewHolder.btState.setTextColor(mActivity.getResources().getColor(R.color.app_title));
            } else {
                // Any other status shows str_514 for the lottery row ("xxx") and a progress text
                // "done/max" for the others, e.g. "2/5".
                if ("xxx".equals(item.get(3))) {
                    viewHolder.btState.setText(mActivity.getString(R.string.str_514));
                    viewHolder.btState.setTextColor(mActivity.getResources().getColor(R.color.app_title));
                } else {
                    viewHolder.btState.setText(item.get(3) + "/" + item.get(4));
                    if(SharedPreUtils.getBoolean("toggleViewNight", false)){
                        viewHolder.btState.setTextColor(mActivity.getResources().getColor(R.color.tv_parise));
                    }else{
                        viewHolder.btState.setTextColor(mActivity.getResources().getColor(R.color.text_black_no_click));
                    }
                }
            }
            // Captured as finals for the click callback, which may run after this view has been
            // rebound to another row.
            final String taskType = item.get(5);
            final ViewHolder holder = viewHolder;
            // Tags the button with its position so the server callback can tell whether the
            // recycled view still shows this row.
            viewHolder.btState.setTag(position);
            viewHolder.btState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body carries an empty reason and this row's task type.
                    RequestParams params = new RequestParams("utf-8");
                    params.addBodyParameter("reason", "");
                    params.addBodyParameter("tasktype", taskType);
                    XUtilsHelper.post(mActivity, GlobalConstants.SUBMIT_GET_TASK_URL, params,
                            new SuccessResult() {
                                @Override
                                public void result(String result) {

                                    L.v("++num++" + num);
                                    L.v(")))+++" + result);

                                    JSONObject object = JSON.parseObject(result);
                                    String json = object.getString("status");
                                    String collect = object.getString("card");
                                    String fluctuate = object.getString("num");
                                    // Three statuses are handled; any other leaves the row and
                                    // score untouched.
                                    if ("success".equals(json)) {
                                        // The day counter drops on each paid claim only. The icon is
                                        // hidden once the count reaches 1 or less before the drop.
                                        if (num > 1) {
                                            num--;
                                        } else {
                                            num--;
                                            // Reached when num was 1 or less before the decrement;
                                            // it assumes ivDay was set in bindData.
                                            ivDay.setVisibility(View.GONE);
                                        }
                                        // Marks the stored row as claimed, so the next getView
                                        // draws it with status "1".
                                        itemChild.get(position).set(1, "1");
                                        // The lottery row credits the server's num field, and
                                        // other rows credit their own score. Either parseInt
                                        // throws if the value is missing or not numeric.
                                        if ("1~+200".equals(item.get(2))) {
                                            ScoreManager.addScore(Integer.parseInt(fluctuate));
                                        } else {
                                            ScoreManager.addScore(Integer.parseInt(item.get(2)));
                                        }
                                        // 是否要小窗体提示得到多少金币
                                        if (!mActivity.isFinishing()) {
                                            // The dialog is built only while the activity is not
                                            // finishing; otherwise the else branch shows a toast.
                                            final android.app.AlertDialog alert = new android.app.AlertDialog.Builder(
                                                    mActivity).create();
                                            View dialog = View.inflate(mActivity,R.layout.dialog_get_task_success,null);
                                            View rlContainer = dialog.findViewById(R.id.rl_container);
                                            if(SharedPreUtils.getNightMode()){
                                                rlContainer.setBackgroundResource(R.drawable.bg_dialogs_dark);
                                            }
                                            TextView tvScoreAdd = (TextView) dialog.findViewById(R.id.tv_score_add);
                                            TextView tvMyScore = (TextView) dialog.findViewById(R.id.tv_my_score);
                                            // Shows the total after addScore above, so it already
                                            // includes this reward.
                                            tvMyScore.setText(""+ScoreManager.getScore());
                                            if ("1~+200".equals(item.get(2))) {
                                                // A negative amount already carries its minus sign,
                                                // so only non-negative ones get a "+", e.g. "-5"
                                                // stays and "30" becomes "+30".
                                                if (Integer.parseInt(fluctuate) < 0) {
                                                    tvScoreAdd.setText(fluctuate);
                                                } else {
                                                    tvScoreAdd.setText("+" + fluctuate);
                                                }

                                            } else {

                                                tvScoreAdd.setText("+" + item.get(2));
                                            }
                                            Button btCloseDialog = (Button) dialog
                                                    .findViewById(R.id.bt_other_task);
                                            btCloseDialog.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                }
                                            });
                                            alert.show();
                                            // The content view is set on the window after show(),
                                            // replacing the dialog's default layout with the
                                            // inflated one.
                                            alert.getWindow().setContentView(dialog);
                                            // The button is updated directly through the captured
                                            // holder, only while that row view still shows this
                                            // position; otherwise the next getView draws it.
                                            if (Integer.valueOf(position).equals(holder.btState.getTag())) {
                                                holder.btState.setText(mActivity.getString(R.string.str_513));
                                                if(SharedPreUtils.getBoolean("toggleViewNight", false)){
                                                    holder.btState.setTextColor(mActivity.getResources().getColor(R.color.tv_parise));
                                                }else{
                                                    holder.btState.setTextColor(mActivity.getResources().getColor(R.color.text_black_no_click));
                                                }
                                            }
                                        } else {
                                            // 小窗体并未显示时，在吐司中显示获得金币数目
                                            if ("1~+200".equals(item.get(2))) {
                                                // Same sign rule as the dialog, applied to the text
                                                // for the toast.
                                                if (Integer.parseInt(fluctuate) >= 0) {
                                                    fluctuate = "+" + fluctuate;
                                                }
                                            } else {
                                                fluctuate = "+" + item.get(2);
                                            }
                                            UIUtils.showToast(
                                                    mActivity.getString(R.string.str_1667) + mActivity.getString(R.string.str_1668)
                                                            + fluctuate + mActivity.getString(R.string.str_1669));
                                        }
                                    } else if ("done".equals(json)) {
                                        // "done" and "error" only show a toast; the row is not
                                        // changed.
                                        UIUtils.showToast(mActivity.getString(R.string.str_515));
                                    } else if ("error".equals(json)) {
                                        UIUtils.showToast(mActivity.getString(R.string.str_516));
                                    }
                                }
                            });
                }
            });

            return convertView;
        }
    }

    @Override
    public String getName() {
        // Identifies this page as "days".
        return "days";
    }
}
