/*
 * Lists recommended groups of the kind given by the "type" Intent extra and opens a group's topics
 * when a row is tapped. initData sends one paged request through AllRequestUtils.ChoiceGroup. On
 * success the JSON reply is parsed with fastjson into GetGroupRoot. If it reports more than zero
 * groups, they are bound to the ListView through GroupsAdapter. The groups list is shared by the
 * adapter and the item click listener. A circular spinner is visible until the request ends either
 * way. Through up(), callers can scroll the list back to the top.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.GetGroup;
import com.cysania.iq.cliwer.domain.GetGroupRoot;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.util.List;

public class RecommendGroupsActivity extends BaseActivity implements ScrollUpListener {
    /**
     * 分页加载
     */
    private int startPage = 1;
    private int pageSize = 20;

    /**
     * 检索类型
     */
    private String type;

    private ListView lvReconmmend;
    private CircularProgressView progressView;
    /**
     * Set only in bindGroupsData. The adapter and the click listener both index into it, so it
     * stays null until a reply with groups arrives.
     */
    private List<GetGroup> groups;
    private GetGroupRoot getGroupRoot;

    @Override
    public void init() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_recommended_groups);
        InitTitleViews.initTitle(this, getString(R.string.str_1364));
        // With the night preference unset the default is false, so the gray background applies.
        if(! SharedPreUtils.getBoolean("toggleViewNight", false))
            getWindow().setBackgroundDrawableResource(R.color.common_use_gray);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        progressView.setVisibility(View.VISIBLE);
        lvReconmmend = (ListView) findViewById(R.id.lv_group);
        lvReconmmend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent(RecommendGroupsActivity.this,
                        TopicsInGroupActivity.class);
                // The row position indexes groups directly, because the adapter serves rows from
                // the same list.
                i.putExtra("gj_g_id", groups.get(position).getId());
                startActivity(i);

            }
        });

    }

    @Override
    public void initData() {
        loadGroupData(startPage, type);
    }

    /**
     * 加载群组数据
     *
     * @param startPage  当前分页
     * @param type 加载类型
     */
    private void loadGroupData(int startPage, final String type) {
        // The string concatenation turns the ints into request parameters, e.g. 1 becomes "1".
        AllRequestUtils.ChoiceGroup("" + startPage, "" + pageSize, type,
                new OnSuccess() {
                    @Override
                    public void result(JSONObject result, String json) {
                        L.v("tyep："+type+",--" + json);
                        // The spinner is hidden on success here and on failure below.
                        progressView.setVisibility(View.GONE);
                        parserGroupsData(json);
                    }
                }, new OnFailure() {
                    @Override
                    public void error(int code, String json) {
                        progressView.setVisibility(View.GONE);
                        UIUtils.showToast(json);
                    }
                });
    }

    /**
     * 解析群组数据
     */
    protected void parserGroupsData(String json) {
        // Maps the whole reply onto GetGroupRoot, whose nummax holds the group count as a string.
        getGroupRoot = JSONObject.parseObject(json, GetGroupRoot.class);
        // A non-numeric nummax throws NumberFormatException. With a count of 0 no adapter is set,
        // so the list stays empty after the spinner hides.
        if (Integer.valueOf(getGroupRoot.getNummax()) > 0) {
            bindGroupsData();
        }
    }

    /**
     * 绑定群组数据
     */
    private void bindGroupsData() {
        groups = getGroupRoot.getGetGroup();
        // A new adapter on each bind replaces whatever rows were shown before.
        lvReconmmend.setAdapter(new GroupsAdapter());
    }

    /**
     * Reads the outer groups field rather than a copy, so it is created only after groups is
     * assigned.
     */
    class GroupsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public GetGroup getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, with no link to the group's own id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            GetGroup group = getItem(position);
            // Only newly inflated rows look up their child views. Recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(RecommendGroupsActivity.this,
                        R.layout.item_recomment, null);
                holder.tvGroupName = (TextView) convertView
                        .findViewById(R.id.tv_group_name);
                holder.tvGroupMemNum = (TextView) convertView
                        .findViewById(R.id.tv_group_member);
                holder.ivGroupPortrait = (ImageView) convertView
                        .findViewById(R.id.iv_group_portrait);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvGroupName.setText(group.getName());
            holder.tvGroupMemNum.setText(group.getJoin_num());
            // The portrait URL is built from pic_url, and the shared loader fills the ImageView.
            BaseActivity.utils.display(holder.ivGroupPortrait,URLUtils.getGroupPortraitUrl(group.getPic_url()));
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tvGroupName;
        TextView tvGroupMemNum;
        ImageView ivGroupPortrait;
    }

    @Override
    public void up() {
        // The null check covers a call that arrives before initView has found the list.
        if (lvReconmmend != null)
            lvReconmmend.smoothScrollToPosition(0);
    }
}
