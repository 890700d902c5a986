/*
 * Shows in one list either the user's joined groups or the topics from those groups, switched by
 * two tab labels. The single GroupAdapter reads showTopics to pick its list, so a switch only
 * recolours the labels and redraws the rows. initData fetches both lists with two separate
 * requests, and every reply, success or error, ends in bindList. Once initData has run, onResume
 * reruns it, so coming back from another screen refreshes both lists. Scrolling the list also
 * tells MainActivity whether to show or hide its bottom bar, and visitors get a login hint instead
 * of requests.
 */
package com.cysania.iq.cliwer.base.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.CreateGroupActivity;
import com.cysania.iq.cliwer.activities.LoginActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.RecommendGroupsActivity;
import com.cysania.iq.cliwer.activities.SearchTopicGroupActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.activities.TopicGroupChoiceActivity;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.domain.JoinedGroupTopicRoot;
import com.cysania.iq.cliwer.domain.JoinedGroupTopics;
import com.cysania.iq.cliwer.domain.JoinedGroups;
import com.cysania.iq.cliwer.domain.JoinedGroupsRoot;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ActivityChangeListener;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.simple.colorful.Colorful;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组标签页：我加入的小组和这些小组的话题
 */
public class GroupPage extends BasePager implements ActivityChangeListener, View.OnClickListener {

    private TextView tvEmpty;
    private TextView tvGroups;
    private TextView tvTopics;
    private Colorful mColorful;
    private GroupAdapter mAdapter;
    private List<JoinedGroups> mGroups;
    /**
     * Both lists stay loaded at the same time, so switching tabs needs no new request.
     */
    private List<JoinedGroupTopics> mTopics;
    /** true 显示小组话题，false 显示我的小组 */
    private boolean showTopics;
    /** 已经显示过（加载过数据） */
    private boolean loaded;
    /**
     * lastFirstItem holds the first visible position from the previous onScroll call and starts at
     * 0. Comparing against it gives the scroll direction.
     */
    private int lastFirstItem;

    public GroupPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.tab_group, null);
        tvEmpty = (TextView) view.findViewById(R.id.tv_tab_empty);
        tvGroups = (TextView) view.findViewById(R.id.tv_tab_groups);
        tvTopics = (TextView) view.findViewById(R.id.tv_tab_topics);
        ListView lvList = (ListView) view.findViewById(R.id.lv_tab_list);
        mGroups = new ArrayList<JoinedGroups>();
        mTopics = new ArrayList<JoinedGroupTopics>();
        mAdapter = new GroupAdapter();
        lvList.setAdapter(mAdapter);
        int[] ids = {R.id.tv_tab_search, R.id.tv_tab_hub, R.id.tv_tab_recommend, R.id.tv_tab_create};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        tvGroups.setOnClickListener(this);
        tvTopics.setOnClickListener(this);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle bundle = new Bundle();
                Intent intent;
                // position refers to whichever list is shown at click time, so showTopics picks
                // both the list to read and the screen to open.
                if (showTopics) {
                    JoinedGroupTopics topic = mTopics.get(position);
                    intent = new Intent(mActivity, TopicContentActivity.class);
                    intent.putExtra("gt_id", topic.getGt_id());
                    intent.putExtra("groupIdTopicIn", topic.getGt_g_id());
                    // The whole object goes along in a Bundle under its own extra key, together
                    // with the plain id extras.
                    bundle.putSerializable("joinTopics", topic);
                    intent.putExtra("joinTopicsBundle", bundle);
                } else {
                    JoinedGroups group = mGroups.get(position);
                    intent = new Intent(mActivity, TopicsInGroupActivity.class);
                    intent.putExtra("gj_g_id", group.getGj_g_id());
                    bundle.putSerializable("group", group);
                    intent.putExtra("groupBundle", bundle);
                }
                mActivity.startActivity(intent);
            }
        });
        // 向下滑动时隐藏主页面底部导航，向上时显示
        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // Example: first going from 3 to 5 calls showHideBottom(false), and going from 5
                // to 2 calls showHideBottom(true). Nothing is called while first stays the same,
                // or when the host is not a MainActivity.
                if (first != lastFirstItem && mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).showHideBottom(first < lastFirstItem);
                }
                lastFirstItem = first;
            }
        });
        mColorful = new Colorful.Builder(mActivity)
                .backgroundColor(R.id.ll_tab_root, R.attr.common_use_gray, view)
                .textColor(R.id.tv_tab_groups, R.attr.text_black_color_87, view)
                .textColor(R.id.tv_tab_topics, R.attr.text_black_color_87, view)
                .create();
        // This first call only colours the labels. loaded is still false, so a non-visitor never
        // sees the empty hint before data has been requested.
        bindList();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_groups:
            case R.id.tv_tab_topics:
                // Both labels share this case; showTopics becomes true only for the topics label.
                showTopics = v.getId() == R.id.tv_tab_topics;
                bindList();
                break;
            case R.id.tv_tab_search:
                mActivity.startActivity(new Intent(mActivity, SearchTopicGroupActivity.class));
                break;
            case R.id.tv_tab_hub:
                mActivity.startActivity(new Intent(mActivity, TopicGroupChoiceActivity.class));
                break;
            case R.id.tv_tab_recommend:
                Intent intent = new Intent(mActivity, RecommendGroupsActivity.class);
                intent.putExtra("type", "recommend");
                mActivity.startActivity(intent);
                break;
            case R.id.tv_tab_create:
                // 创建小组需要登录用户的信息
                if (GlobalConstants.ISVISITOR || GlobalConstants.mLoginUserInfo == null) {
                    Intent login = new Intent(mActivity, LoginActivity.class);
                    // LoginActivity is started with addAccount set to true.
                    login.putExtra("addAccount", true);
                    mActivity.startActivity(login);
                } else {
                    CreateGroupActivity.startActivity(mActivity);
                }
                break;
        }
    }

    @Override
    public void initData() {
        // loaded is set before the visitor check, so onResume reruns initData for visitors too,
        // and bindList may show the empty hint once replies arrive.
        loaded = true;
        if (GlobalConstants.ISVISITOR) {
            tvEmpty.setText(R.string.tab_login);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // The two requests run on their own and may reply in either order. Each reply calls
        // bindList, which shows whichever list is selected at that moment.
        XUtilsHelper.get(mActivity, GlobalConstants.SERVER_URL + "/app/joinedgroups", new SuccessResult() {
            @Override
            public void result(String result) {
                L.v("joinedgroups---" + result);
                // Clearing before the parse means a reply without a usable groups array leaves no
                // joined groups shown.
                mGroups.clear();
                try {
                    List<JoinedGroups> groups = JSONObject.parseObject(result, JoinedGroupsRoot.class).getGroups();
                    if (groups != null) {
                        mGroups.addAll(groups);
                    }
                } catch (Exception e) {
                    // "groups": false 表示没有加入小组
                }
                bindList();
            }
        }, new ErrorResult() {
            @Override
            public void result(String error) {
                // On error the previous groups stay, and only the view is refreshed.
                bindList();
            }
        });
        // Only the first page of 20 topics is requested; no later pages are loaded here.
        XUtilsHelper.get(mActivity, GlobalConstants.SERVER_URL + "/app/grouptopics?page=1&pagesize=20",
                new SuccessResult() {
                    @Override
                    public void result(String result) {
                        // Clearing here works the same way as for groups: a reply that cannot be
                        // parsed leaves the topic list empty.
                        mTopics.clear();
                        try {
                            List<JoinedGroupTopics> topics = JSONObject.parseObject(result,
                                    JoinedGroupTopicRoot.class).getGroupTopic();
                            if (topics != null) {
                                mTopics.addAll(topics);
                            }
                        } catch (Exception e) {
                            // "groupTopic": false 表示没有话题
                        }
                        bindList();
                    }
                }, new ErrorResult() {
                    @Override
                    public void result(String error) {
                        bindList();
                    }
                });
    }

    private void bindList() {
        int selected = UIUtils.getColor(R.color.bottom_text_tab_press);
        int normal = UIUtils.getColor(R.color.bottom_text_tab_normal);
        tvGroups.setTextColor(showTopics ? normal : selected);
        tvTopics.setTextColor(showTopics ? selected : normal);
        mAdapter.notifyDataSetChanged();
        // For visitors this is skipped, so the login text set in initData is not replaced.
        if (!GlobalConstants.ISVISITOR) {
            tvEmpty.setText(R.string.tab_empty);
            // Example: with 3 groups and 0 topics loaded, the hint is hidden on the groups tab and
            // visible on the topics tab. Before initData has run it stays hidden.
            tvEmpty.setVisibility(loaded && mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onChangeDayNight() {
        mColorful.setTheme(SharedPreUtils.getNightMode() ? R.style.NightMode : R.style.LightMode);
        // bindList also notifies the adapter, so the rows are redrawn in the new theme.
        bindList();
    }

    @Override
    public void onResume() {
        // 从小组、话题页面返回时刷新（加入、退出、发表）
        if (loaded) {
            // loaded is only set by initData, so nothing is fetched here before the tab has first
            // loaded its data.
            initData();
        }
    }

    class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows showTopics, and getItem returns a topic or a group to match, so
            // the two must always read the same flag.
            return showTopics ? mTopics.size() : mGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return showTopics ? mTopics.get(position) : mGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String pic;
            if (showTopics) {
                JoinedGroupTopics topic = mTopics.get(position);
                convertView = QuestionPager.row(mActivity, convertView, topic.getGt_title(),
                        topic.getName() == null ? topic.getUsername() : topic.getName() + " · " + topic.getUsername());
                pic = topic.getImage_id() == null ? null : URLUtils.getImageUrl(topic.getImage_id());
            } else {
                JoinedGroups group = mGroups.get(position);
                // The second line is the tab_members string formatted with the group's join count.
                convertView = QuestionPager.row(mActivity, convertView, group.getName(),
                        mActivity.getString(R.string.tab_members, group.getJoin_num()));
                // A null pic_url passes null to showImage instead of building a portrait URL from
                // it.
                pic = group.getPic_url() == null ? null : URLUtils.getGroupPortraitUrl(group.getPic_url());
            }
            QuestionPager.showImage(mActivity, (ImageView) convertView.findViewById(R.id.iv_tab_icon), pic);
            return convertView;
        }
    }
}
