/*
 * Turns the newcomer-task JSON held in the inherited object field into list rows, shows them in
 * lvTask, and lets the user claim each reward. bindData reads eight task objects into string
 * arrays with a fixed layout. TaskAdapter draws each row's state button from element 0. Tapping a
 * claimable button calls getTask, which posts the task type; on success it marks the row claimed,
 * updates the button if it still shows that row, and opens a reward dialog. num counts the tasks
 * behind the red dot, and the dot is hidden when the count runs out.
 */
package com.cysania.iq.cliwer.base.impl;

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
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FreshManTask extends BaseTaskPage {
    /**
     * Each row holds: [0] status, "-1", "0" or another value; [1] reward-kind label; [2] amount;
     * [3] description; [4] task type sent to the server; [5] link, either "topic-<id>" or
     * "jump-invite".
     */
    private List<String[]> taskList;
    private ImageView ivFresh;
    /**
     * Pending-task count from "newNum"; it stays 0 when that field is empty or missing.
     */
    private int num;

    public FreshManTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void bindData() {
        try {
            taskList = new ArrayList<>();
            // Non-numeric text makes parseInt throw, which ends in the catch toast with no adapter
            // set.
            String newNum = object.getString("newNum");//新手任务红点
            if (!TextUtils.isEmpty(newNum))
                num = Integer.parseInt(newNum);
            L.v("+++newNum+++" + newNum + "++num++" + num);
            //更新红点
            if (mActivity instanceof NewTaskActivity)
                ivFresh = ((NewTaskActivity)mActivity).getIvFresh();
            // If any of these eight objects is missing, the following getString call throws and
            // the catch shows the error toast, so rows appear only when all eight are present.
            JSONObject rank = object.getJSONObject("rank");
            JSONObject comment = object.getJSONObject("comment");
            JSONObject message = object.getJSONObject("message");
            JSONObject collect = object.getJSONObject("collect");
            JSONObject vistor = object.getJSONObject("vistor");
            JSONObject join = object.getJSONObject("joingroup");
            JSONObject inviteVisitor = object.getJSONObject("invitevisitor");
            JSONObject inspect = object.getJSONObject("inspect");
            String[] dailyItem = new String[]{rank.getString("status"), mActivity.getString(R.string.str_1674), rank.getString("score"), mActivity.getString(R.string.str_1675), "rank", "topic-173440"};
            taskList.add(dailyItem);

            String[] weekItem = new String[]{comment.getString("status"), mActivity.getString(R.string.str_1674), comment.getString("score"), mActivity.getString(R.string.str_1676), "comment", "topic-173439"};
            taskList.add(weekItem);

            String[] monthItem = new String[]{message.getString("status"), mActivity.getString(R.string.str_1674), message.getString("score"), mActivity.getString(R.string.str_1678), "message", "topic-173436"};
            taskList.add(monthItem);

            String[] seasonItem = new String[]{collect.getString("status"), mActivity.getString(R.string.str_1674), collect.getString("score"), mActivity.getString(R.string.str_1677), "collect", "topic-173438"};
            taskList.add(seasonItem);

            String[] yearItem = new String[]{vistor.getString("status"), mActivity.getString(R.string.str_1674), vistor.getString("score"), mActivity.getString(R.string.str_1679), "vistor", "topic-173435"};
            taskList.add(yearItem);

            String[] totalItem = new String[]{join.getString("status"), mActivity.getString(R.string.str_1674), join.getString("score"), mActivity.getString(R.string.str_1680), "joingroup", "topic-173442"};
            taskList.add(totalItem);

            // The invite row takes its amount from "exp" and its label from str_1681. Its link
            // "jump-invite" splits to ["jump","invite"], which the icon click routes to the invite
            // screen.
            String[] invitefriendItem = new String[]{inviteVisitor.getString("status"), mActivity.getString(R.string.str_1681), inviteVisitor.getString("exp"), mActivity.getString(R.string.str_1682), "invitevisitor", "jump-invite"};
            taskList.add(invitefriendItem);

            String[] completePersonalItem = new String[]{inspect.getString("status"), mActivity.getString(R.string.str_1674), inspect.getString("score"), mActivity.getString(R.string.str_1683), "inspect", "topic-173441"};
            taskList.add(completePersonalItem);

            // The adapter is attached only after all eight rows are built.
            lvTask.setAdapter(new TaskAdapter());

        } catch (Exception e) {
            UIUtils.showToast(mActivity.getString(R.string.str_1684));
        }
    }

    /**
     * 完成任务
     */
    private void getTask(String type, final View v, final int position) {

        final Button button = (Button) v;
        // Only a button that shows the claimable label str_1689 may send a request; any other text
        // returns here.
        String ad = button.getText().toString().trim();
        if (!TextUtils.equals(mActivity.getString(R.string.str_1689), ad)) {
            return;
        }
        RequestParams params = new RequestParams("utf-8");
        // 传递参数
        params.addBodyParameter("reason", "");
        params.addBodyParameter("tasktype", type);

        XUtilsHelper.sendPost(GlobalConstants.SUBMIT_GET_TASK_URL, params, new SuccessResult() {
            @Override
            public void result(String resultData) {
                // num changes on every response, before the status is read; e.g. 3 becomes 2 and
                // the dot stays, while 1 becomes 0 and the dot is hidden.
                if (num > 1) {
                    num--;
                } else {
                    num--;
                    ivFresh.setVisibility(View.GONE);
                }
                JSONObject jsonObject = JSON.parseObject(resultData);// 使用FastJson解析
                String status = jsonObject.getString("status");
                if ("success".equals(status)) {

                    // taskList is updated, so the row redraws as claimed. The button is updated
                    // only while its row view still shows this position.
                    taskList.get(position)[0] = "1";
                    if (Integer.valueOf(position).equals(button.getTag(R.id.task1_state))) {
                        // Replacing the plain tag with "1" sends later taps on this button into
                        // case "1", which does nothing.
                        button.setTag("1");
                        button.setText(mActivity.getString(R.string.str_1690));

                        if (SharedPreUtils.getNightMode()) {//初始化夜间模式
                            button.setTextColor(mActivity.getResources().getColor(R.color.tv_parise));
                        } else {
                            button.setTextColor(mActivity.getResources().getColor(R.color.text_black_no_click));
                        }
                    }

                    // 显示获得奖励弹窗
                    showRewardDialog(position);

                } else if ("done".equals(status)) {
                    UIUtils.showToast(mActivity.getString(R.string.str_515));
                } else if ("error".equals(status)) {
                    UIUtils.showToast(mActivity.getString(R.string.str_516));
                }
            }
        }, null);

    }

    /**
     * @Title: showRewardDialog
     * @Description: 显示获得奖励弹窗
     */
    protected void showRewardDialog(int position) {

        // The message is str_1692, then the amount [2], then the kind label [1]; e.g. amount "5"
        // gives str_1692 + "5" + label.
        DialogManager.commonDialog(mActivity, mActivity.getString(R.string.str_1691),
                mActivity.getString(R.string.str_1692) + taskList.get(position)[2] + taskList.get(position)[1],
                "",
                false,
                "x",
                mActivity.getString(R.string.str_1693),
                null, null, true);
    }

    /**
     * Stored as the row view's tag, so a recycled row reuses its looked-up views.
     */
    class ViewHolder {
        TextView tvDesc;
        TextView tvValue;
        Button btState;
        ImageView ivIndex;
    }

    @Override
    public String getName() {
        return "freshman";
    }

    protected class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row array.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View view;

            // Recycled rows keep their holder. Every call below resets texts, tags, colors and
            // listeners, so no state from the previous row carries over.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mActivity, R.layout.item_elv_child_task, null);
                holder.tvDesc = (TextView) view.findViewById(R.id.tv_task1_desc);
                holder.tvValue = (TextView) view.findViewById(R.id.tv_task1_value);
                holder.btState = (Button) view.findViewById(R.id.task1_state);
                holder.ivIndex = (ImageView) view.findViewById(R.id.iv_index);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            final String[] data = taskList.get(position);

            // For "topic-173440" this gives ["topic","173440"], and the second part is sent as
            // gt_id.
            final String[] index = data[5].split("-");

            holder.ivIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("topic", index[0])) {
                        Intent intent = new Intent(mActivity, TopicContentActivity.class);
                        intent.putExtra("gt_id", index[1]);
                        mActivity.startActivity(intent);
                    } else {//邀请好友
                        ActivityManager.StartActivity(mActivity, InviteFriendActivity.class, false);
                    }
                }
            });
            holder.tvDesc.setText(data[3]);
            // The unit is str_1686 when [1] equals str_1685, otherwise str_1687.
            String unit = TextUtils.equals(mActivity.getString(R.string.str_1685), data[1]) ? mActivity.getString(R.string.str_1686) : mActivity.getString(R.string.str_1687);
            holder.tvValue.setText(data[2] + unit);

            // "-1" means not claimable, "0" claimable, and anything else claimed. The plain tag
            // set in each branch mirrors this for the click switch below.
            if (TextUtils.equals("-1", data[0])) {//不可领取
                holder.btState.setText(mActivity.getString(R.string.str_1688));
                holder.btState.setTag("-1");
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {//初始化夜间模式
                    holder.btState.setTextColor(mActivity.getResources().getColor(R.color.tv_parise));
                } else {
                    holder.btState.setTextColor(mActivity.getResources().getColor(R.color.text_black_no_click));
                }
            } else if (TextUtils.equals("0", data[0])) {//可领取
                holder.btState.setText(mActivity.getString(R.string.str_1689));
                holder.btState.setTag("0");
                holder.btState.setTextColor(mActivity.getResources().getColor(R.color.app_title));

            } else {//已领取
                holder.btState.setText(mActivity.getString(R.string.str_1690));
                holder.btState.setTag("1");
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {//初始化夜间模式
                    holder.btState.setTextColor(mActivity.getResources().getColor(R.color.tv_parise));
                } else {
                    holder.btState.setTextColor(mActivity.getResources().getColor(R.color.text_black_no_click));
                }
            }
            // The keyed tag is a separate slot from the plain tag. It records which position this
            // button currently shows, so getTask can check it when the response comes back after
            // the row may have been rebound.
            holder.btState.setTag(R.id.task1_state, position);
            holder.btState.setOnClickListener(new View.OnClickListener() {//任务状态按钮

                public void onClick(View v) {
                    // The plain tag is always set above, so toString is never called on null. Only
                    // "0" sends a claim.
                    switch (v.getTag().toString()) {
                        case "-1":
                            break;
                        case "0":
                            // 完成任务
                            getTask(data[4], v, position);
                            break;
                        case "1":
                            break;
                    }

                }
            });

            return view;
        }


    }
}
