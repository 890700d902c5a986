/*
 * Shows one tab of the task screen as a plain ListView of task rows read from a shared JSON reply.
 * The reply arrives either through upData, or through initData pulling it from a NewTaskActivity
 * host once isGet() is true. Either way object is stored and the subclass's bindData runs, which
 * in AdvanceTask calls bindTaskList. Each claimable row posts its tasktype to the claim URL. On a
 * "success" reply the row is marked claimed in place, the score is added, and a counter shared by
 * all rows of the list hides the tab's badge once it reaches zero.
 */
package com.cysania.iq.cliwer.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.NewTaskActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * One tab of NewTaskActivity: a list of tasks read from the Taskall reply (object).
 */
public abstract class BaseTaskPage {
    public View mRootView;
    protected BaseActivity mActivity;
    protected JSONObject object;
    protected ListView lvTask;

    /**
     * The page's whole view is the ListView itself, so mRootView and lvTask are the same object,
     * with no header or empty view.
     */
    public BaseTaskPage(BaseActivity activity) {
        mActivity = activity;
        lvTask = new ListView(activity);
        mRootView = lvTask;
    }

    /** Binds the host's Taskall reply if it has arrived and this page has not shown it yet. */
    public void initData() {
        // A non-null object means this page already holds data, so a later call does nothing; only
        // upData rebinds it.
        if (object == null && mActivity instanceof NewTaskActivity) {
            NewTaskActivity host = (NewTaskActivity) mActivity;
            if (host.isGet() && host.getObjectData() != null) {
                // Any exception thrown while binding, such as from a malformed reply, is only
                // logged, and the list stays as it was.
                try {
                    upData(host.getObjectData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the reply and rebinds unconditionally, so this is the only way to refresh a page that
     * already shows data.
     */
    public void upData(JSONObject object) {
        this.object = object;
        bindData();
    }

    protected abstract void bindData();

    public abstract String getName();

    /**
     * Lists object[getName()]: rows {tasktype, title, status ("0" claimable, "1" claimed, else
     * open), score, num, max, gt_id}; countKey is the reply's counter behind the tab's badge.
     */
    protected void bindTaskList(final ImageView badge, String countKey) {
        // When the reply has no array under this page's name, a toast is shown and the previous
        // adapter, if any, stays in place.
        final JSONArray tasks = object.getJSONArray(getName());
        if (tasks == null) {
            UIUtils.showToast(mActivity.getString(R.string.str_1666));
            return;
        }
        // A one-element array lets the nested click callbacks decrement the count. A missing or
        // non-numeric counter, or a null countKey, starts at 0, so the first successful claim
        // already hides the badge.
        final int[] left = {countKey == null ? 0 : parseInt(object.getString(countKey))};
        lvTask.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return tasks.size();
            }

            @Override
            public Object getItem(int position) {
                return tasks.getJSONObject(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.item_elv_child_task, null);
                }
                final JSONObject task = tasks.getJSONObject(position);
                // A missing score shows as "+0" and adds nothing when claimed.
                final String score = task.getString("score") == null ? "0" : task.getString("score");
                final String gtId = task.getString("gt_id");
                ImageView ivIndex = (ImageView) convertView.findViewById(R.id.iv_index);
                // The index icon is visible only for rows with a non-empty gt_id, and its click
                // opens that topic.
                ivIndex.setVisibility(TextUtils.isEmpty(gtId) ? View.GONE : View.VISIBLE);
                ivIndex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, TopicContentActivity.class);
                        intent.putExtra("gt_id", gtId);
                        mActivity.startActivity(intent);
                    }
                });
                ((TextView) convertView.findViewById(R.id.tv_task1_desc)).setText(task.getString("title"));
                ((TextView) convertView.findViewById(R.id.tv_task1_value)).setText("+" + score + mActivity.getString(R.string.str_512));
                Button btState = (Button) convertView.findViewById(R.id.task1_state);
                String status = task.getString("status");
                // "0" shows the claim label and "1" the claimed label. Otherwise the row shows
                // progress, e.g. num 2 and max 5 give "2/5", or a fallback label when either field
                // is missing.
                boolean claimable = "0".equals(status);
                if (claimable) {
                    btState.setText(mActivity.getString(R.string.str_514));
                } else if ("1".equals(status)) {
                    btState.setText(mActivity.getString(R.string.str_513));
                } else if (task.getString("num") != null && task.getString("max") != null) {
                    btState.setText(task.getString("num") + "/" + task.getString("max"));
                } else {
                    btState.setText(mActivity.getString(R.string.str_1688));
                }
                btState.setTextColor(UIUtils.getColor(claimable ? R.color.app_title
                        : SharedPreUtils.getNightMode() ? R.color.tv_parise : R.color.text_black_no_click));
                // Non-claimable rows get a null listener, which clears any listener left on a
                // recycled convertView by an earlier claimable row.
                btState.setOnClickListener(!claimable ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams("utf-8");
                        params.addBodyParameter("reason", "");
                        params.addBodyParameter("tasktype", task.getString("tasktype"));
                        XUtilsHelper.post(mActivity, GlobalConstants.SUBMIT_GET_TASK_URL, params, new SuccessResult() {
                            @Override
                            public void result(String result) {
                                String status;
                                // A reply that is not JSON becomes "error" and falls through to
                                // the generic failure toast.
                                try {
                                    status = JSON.parseObject(result).getString("status");
                                } catch (Exception e) {
                                    status = "error";
                                }
                                if ("success".equals(status)) {
                                    // The status is changed inside the shared reply's row, so the
                                    // redrawn row shows as claimed without a listener, and a
                                    // rebind from the same object keeps that state.
                                    task.put("status", "1");
                                    ScoreManager.addScore(parseInt(score));
                                    // The count is decremented before the comparison. Starting
                                    // from 2, the first claim leaves 1 and keeps the badge, and
                                    // the second reaches 0 and hides it. A null badge only skips
                                    // the hiding.
                                    if (--left[0] <= 0 && badge != null) {
                                        badge.setVisibility(View.GONE);
                                    }
                                    // This resolves to the enclosing anonymous BaseAdapter, so the
                                    // list redraws the updated row.
                                    notifyDataSetChanged();
                                    UIUtils.showToast(mActivity.getString(R.string.str_1667) + mActivity.getString(R.string.str_1668)
                                            + "+" + score + mActivity.getString(R.string.str_1669));
                                } else if ("done".equals(status)) {
                                    // "done" leaves the row unchanged and adds no score.
                                    UIUtils.showToast(mActivity.getString(R.string.str_515));
                                } else {
                                    UIUtils.showToast(mActivity.getString(R.string.str_516));
                                }
                            }
                        });
                    }
                });
                return convertView;
            }
        });
    }

    /**
     * Null or non-numeric text yields 0, since Integer.parseInt throws NumberFormatException for
     * both.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
