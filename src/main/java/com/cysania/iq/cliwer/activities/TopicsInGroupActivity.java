/*
 * Shows one group's topics in a paged, pull-to-refresh list, under a header that describes the
 * group and offers join, exit and introduction actions. init takes the group id from the intent
 * and may switch to visitor mode or fetch the user's info. initView wires the views and listeners,
 * and initData binds a JoinedGroups passed in or the group JSON cached from an earlier visit. Each
 * onResume refetches the group info; parseGroupInfo caches it, and bindGroupInfo then requests
 * page 1 once, unless a non-member is viewing a group whose open_type is "1". Topic pages flow
 * from loadTopicsData through parserTopicsResult to bindTopicsData, while GlobalConstants carries
 * flags shared with other screens.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.NullAdapter;
import com.cysania.iq.cliwer.adapter.TopicsInGroupAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.GroupInfo;
import com.cysania.iq.cliwer.domain.JoinedGroups;
import com.cysania.iq.cliwer.domain.TopicsInGroup;
import com.cysania.iq.cliwer.domain.TopicsInGroupRoot;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 小组的topic列表
 */
public class TopicsInGroupActivity extends BaseActivity implements OnClickListener, ScrollUpListener {

    /**
     * Title-bar button for creating a topic; isGroupMember shows it only when the membership
     * status is "1".
     */
    private Button btnSend;

    /**
     * Group id used for every request and in the cache key; init may overwrite it from the extras
     * loop.
     */
    private String gj_g_id;

    /**
     * startPage is the first page requested; bindTopicsData's short-page checks use the literal
     * 20, which equals pageSize here.
     */
    private int startPage = 1;
    private int pageSize = 20;
    /**
     * Last page that came back with data; set only in parserTopicsResult after a success with
     * nummax above zero.
     */
    private int currentPage;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout llNodataView;
    private CircularProgressView circularProgressView;
    /**
     * In-layout spinner shown until the first topic response arrives; parserTopicsResult hides it.
     */
    private CircularProgressView circularProgressView2;
    /**
     * List footer holding the paging spinner and the "no more" text.
     */
    private RelativeLayout mprogress;
    private TextView noMore;
    private ListView lvTopic;
    /**
     * Two alternative list headers: headView1 is the compact one and headView2 holds creator,
     * member count and the introduce and join/exit buttons; the swap code keeps at most one
     * attached, so topic rows start at list position 1.
     */
    private View headView1;
    private View linewView;
    private View headView2;
    private TextView tvGroupName;
    private TextView tvGroupName2;
    private ImageView ivArrow, ivArrow2;
    private ImageView ivGroupPortrait, ivGroupPortrait2;
    private Button tvGroupCreater;
    private TextView tvGroupMember;

    /**
     * Blocks a second next-page request while one is pending; the scroll listener sets it and
     * failure or bindTopicsData clears it.
     */
    private boolean loading = false;
    /**
     * True when a non-member opens a group whose open_type is "1"; pull-to-refresh then only shows
     * a toast.
     */
    private boolean isPrivate = false;
    private boolean isSilent;
    private Button btGroupIntroduce;
    private Button btGroupExit;
    private String groupCreaterId;
    private String groupInfoCacheKey;
    /**
     * Null until group JSON is bound from the cache or the network; a JoinedGroups bind does not
     * set it.
     */
    private GroupInfo groupInfo;
    private JoinedGroups joinedGroup;
    private TopicsInGroupAdapter adapter;
    private List<TopicsInGroup> topics;
    private TopicsInGroupRoot topicsRoot;
    /**
     * Lets bindGroupInfo(String) request page 1 only once, because group info is rebound on every
     * onResume.
     */
    private boolean firstOnResume = true;

    @Override
    public void init() {
        // Initial group id; the extras loops below can replace it.
        gj_g_id = getIntent().getStringExtra("gj_g_id");
        // Global flag raised while this screen exists; onDestroy lowers it.
        GlobalConstants.TOPICSINGROUP = true;
        L.v("+++++gj_g_id++++++" + gj_g_id);
        // Per-group, per-user cache key; for group "12" and user "7" it is
        // "gj_g_id12_groupInfo_TopicsInGroupActivity7".
        groupInfoCacheKey = "gj_g_id" + gj_g_id + "_groupInfo_TopicsInGroupActivity" + GlobalConstants.mCurrentUserId;
        Bundle bundle = getIntent().getBundleExtra("groupBundle");
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("group");
            // The instanceof check also rejects any other Serializable stored under "group",
            // leaving joinedGroup null.
            if (serializable != null && serializable instanceof JoinedGroups) {
                joinedGroup = (JoinedGroups) serializable;
                L.v("joinedGroup---" + joinedGroup.getName());
            }
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String PHPSESSID = ChangeAccountUtils.getSharedPrePHPSESSID();
            // Branch taken when the stored session string is not the literal "null".
            if (!TextUtils.equals(PHPSESSID, "null")) {
                for (String key : extras.keySet()) {
                    String value = extras.getString(key);
                    L.v(key + "--key--value--" + value);
                    if (key.equals("gj_g_id")) {
                        gj_g_id = value;
                    }
                }
                // User info is already loaded, so the cookie restore and user-info fetch below are
                // skipped.
                if (GlobalConstants.mLoginUserInfo != null) {
                    return;
                }
                ChangeAccountUtils.setHttpClientCookie(PHPSESSID);
                UserInfoUtils.getUserInfoFromNet(this);
            } else {
                String currentUserName = SharedPreUtils.getString("currentUserName", "");
                String uid = SharedPreUtils.getString("uid", "");
                // No stored user name or uid means no account, so visitor mode is set and
                // isVisitor later sends join and send taps to login.
                if ("".equals(currentUserName) && "".equals(uid)) {
                    for (String key : extras.keySet()) {
                        String value = extras.getString(key);
                        L.v(key + "--key--value--" + value);
                        if (key.equals("gj_g_id")) {
                            gj_g_id = value;
                        }
                    }
                    GlobalConstants.ISVISITOR = true;
                } else {
                    UserInfoUtils.getUserInfoFromNet(this);
                }
            }
        }
        L.v("+++gj_g_id++" + gj_g_id);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_topics_in_group);
        InitTitleViews.initTitle(this, getString(R.string.str_1488));
        btnSend = (Button) findViewById(R.id.btn_right_title);
        llNodataView = (LinearLayout) findViewById(R.id.ll_no_data);
        // Footer is built detached; its spinner and "no more" text start hidden until a topic
        // result decides which to show.
        mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
        circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
        circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
        noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
        noMore.setVisibility(View.GONE);
        circularProgressView.setVisibility(View.GONE);
        circularProgressView2 = (CircularProgressView) findViewById(R.id.progress_view1);
        circularProgressView2.setColor(UIUtils.getColor(R.color.app_title));

        // The empty listener makes the no-data view clickable, so taps on it are consumed rather
        // than passed through.
        llNodataView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

            }
        });
        btnSend.setText("发话题");
        lvTopic = (ListView) findViewById(R.id.lv_topics_in_group);
        // Footer is added as non-selectable, and headView1 is the only header at start.
        lvTopic.addFooterView(mprogress, null, false);
        headView1 = View.inflate(this, R.layout.headview_group_topic1, null);
        headView2 = View.inflate(this, R.layout.headview_group_topic2, null);
        linewView = findViewById(R.id.split_view);
        lvTopic.addHeaderView(headView1);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Refresh reloads page 1, which bindTopicsData treats as replacing the list rather than
        // appending.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("TopicsInGroup", "重新刷新页面");
                if (isPrivate) {
                    UIUtils.showToast(getString(R.string.str_1489));
                    swipeLayout.setRefreshing(false);
                } else {
                    llNodataView.setVisibility(View.INVISIBLE);
                    circularProgressView.setVisibility(View.VISIBLE);
                    noMore.setVisibility(View.GONE);
                    loadTopicsData(1);
                }
            }
        });
        ivGroupPortrait = (ImageView) headView1.findViewById(R.id.iv_group_portrait);
        ivArrow = (ImageView) headView1.findViewById(R.id.iv_arrow_1);
        tvGroupName = (TextView) headView1.findViewById(R.id.tv_group_name);
        tvGroupName2 = (TextView) headView2.findViewById(R.id.tv_group_name);
        ivGroupPortrait2 = (ImageView) headView2.findViewById(R.id.iv_group_portrait);
        ivArrow2 = (ImageView) headView2.findViewById(R.id.iv_arrow_2);
        tvGroupCreater = (Button) headView2.findViewById(R.id.tv_group_creater);
        tvGroupMember = (TextView) headView2.findViewById(R.id.tv_group_member);
        btGroupIntroduce = (Button) headView2.findViewById(R.id.bt_group_introduce);
        btGroupExit = (Button) headView2.findViewById(R.id.bt_exit_introduce);

        // Opens the creator's profile with groupCreaterId, which is set only by
        // bindGroupInfo(String).
        tvGroupCreater.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TopicsInGroupActivity.this, OtherUserInfoActivity.class);
                intent.putExtra("to_user_id", groupCreaterId);
                startActivity(intent);
            }
        });
        // Visitors go to login. Members send the toggle request directly; non-members see a reason
        // dialog when apply_type is "1" and otherwise request directly. Nothing happens while
        // groupInfo is null.
        btGroupExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isVisitor()) return;
                if (groupInfo != null && groupInfo.getGj_status() != null) {
                    if ("1".equals(groupInfo.getGj_status())) {
                        joinOrExitGroup();
                    } else {
                        if ("1".equals(groupInfo.getApply_type())) {
                            DialogManager.showJoinGroupReason(TopicsInGroupActivity.this, gj_g_id);
                        } else {
                            joinOrExitGroup();
                        }
                    }
                }
            }
        });
        // Swaps the compact header for the detailed one; the add runs only when no header is left,
        // so one header stays attached.
        ivArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                L.v("headView1...click");
                lvTopic.removeHeaderView(headView1);
                if (lvTopic.getHeaderViewsCount() < 1)
                    lvTopic.addHeaderView(headView2);
                ivArrow.setVisibility(View.INVISIBLE);
                ivArrow2.setVisibility(View.VISIBLE);
            }
        });
        ivArrow2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                L.v("headView2...click");
                lvTopic.removeHeaderView(headView2);
                if (lvTopic.getHeaderViewsCount() < 1)
                    lvTopic.addHeaderView(headView1);
                ivArrow.setVisibility(View.VISIBLE);
                ivArrow2.setVisibility(View.INVISIBLE);
            }
        });

        // Position 0 is the header, so topic rows map to topics[position - 1]; position 3 opens
        // topics[2]. groupInfo fields are preferred for the extras, with joinedGroup as the
        // fallback.
        lvTopic.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position == 0) return;

                String gt_id = topics.get(position - 1).getGt_id();
                Intent intent = new Intent(TopicsInGroupActivity.this, TopicContentActivity.class);
                intent.putExtra("gt_id", gt_id);
                if (groupInfo != null) {
                    intent.putExtra("groupImageId", groupInfo.getPic_url());
                    intent.putExtra("groupName", groupInfo.getName());
                    intent.putExtra("groupIdTopicIn", groupInfo.getId());
                } else if (joinedGroup != null) {
                    intent.putExtra("groupImageId", joinedGroup.getPic_url());
                    intent.putExtra("groupName", joinedGroup.getName());
                    intent.putExtra("groupIdTopicIn", joinedGroup.getGj_g_id());
                }
                TopicsInGroup topicsInGroup = topics.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("topicsInGroup", topicsInGroup);
                intent.putExtra("topicsInGroupBundle", bundle);
                startActivity(intent);
            }
        });

        lvTopic.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        L.v("SCROLL_STATE_IDLE++++++++" + lvTopic.getFirstVisiblePosition());
                        int lastPosition = lvTopic.getLastVisiblePosition();
                        L.v("lastPosition:" + lastPosition + "--" + lvTopic.getCount());
                        // Fires when the last visible position is the final row; with a header, 20
                        // topics and the footer the count is 22, so lastPosition must reach 21.
                        if (lastPosition > (lvTopic.getCount() - 2)) {
                            if (loading) {
                                return;
                            }
                            int loadPage = currentPage + 1;
                            L.v("加载更多,加载第几页？" + loadPage);
                            loadTopicsData(loadPage);
                            // Set once the request has been issued; bindTopicsData or a failed request clears it.
                            loading = true;
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is at the top, so pulling
                // down elsewhere scrolls the list instead.
                if (firstVisibleItem == 0) {
                    swipeLayout.setEnabled(true);
                    L.v("SCROLL_STATE_IDLE++++++++true");
                } else {
                    swipeLayout.setEnabled(false);
                    L.v("SCROLL_STATE_IDLE++++++++false");
                }
            }
        });
        btGroupIntroduce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs parsed group info for the description, so taps do nothing before it
                // arrives.
                if (groupInfo == null) return;
                String desc = groupInfo.getDescription();
                Intent intent = new Intent(TopicsInGroupActivity.this, GroupIntroduceActivity.class);
                intent.putExtra("g_id", gj_g_id);
                intent.putExtra("description", desc);
                startActivity(intent);
            }
        });

        // Silent status comes from the logged-in user; with no user or on an exception it stays
        // false and creating topics is allowed.
        isSilent = false;
        if (GlobalConstants.mLoginUserInfo != null) {
            try {
                isSilent = UserInfoUtils.isSilent(GlobalConstants.mLoginUserInfo.getSilent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        L.v("V-----isSilent:" + isSilent);
        btnSend.setOnClickListener(this);
        // Placeholder adapter; the adapter field stays null, so the first data page makes
        // bindTopicsData build the real adapter.
        lvTopic.setAdapter(new NullAdapter());
    }

    @Override
    public void initData() {

        // A JoinedGroups from the intent takes precedence; otherwise cached JSON from an earlier
        // visit is shown before the network reply.
        if (joinedGroup != null) {
            bindGroupInfo(joinedGroup);
        } else {
            String read = SharedPreUtils.getString(groupInfoCacheKey, null);
            if (read != null && read.length() > 0) {
                L.v("read != null----");
                bindGroupInfo(read);
            }
        }
    }

    /***
     * 加载小组信息
     */
    private void loadGroupInfoData() {
        // Called from onResume; a reply goes to parseGroupInfo, and a failure only shows the
        // message.
        AllRequestUtils.groupInfo("group", gj_g_id, new OnSuccess() {

            @Override
            public void result(JSONObject jo, String jsonString) {
                L.v("TopicInfo:2 " + jsonString);
                parseGroupInfo(jsonString);
            }
        }, new OnFailure() {

            @Override
            public void error(int errorCode, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }

    /***
     * 绑定小组信息
     */
    private void bindGroupInfo(String read) {
        // Replaces groupInfo on every bind, so later taps read the latest status and ids.
        groupInfo = JSONObject.parseObject(read, GroupInfo.class);
        groupCreaterId = groupInfo.getCreate_userid();
        tvGroupCreater.setText(groupInfo.getCreateUserName() + "");
        tvGroupName.setText(groupInfo.getName());
        tvGroupName2.setText(groupInfo.getName() + "");
        utils.display(ivGroupPortrait, URLUtils.getGroupPortraitUrl(groupInfo.getPic_url()));
        utils.display(ivGroupPortrait2, URLUtils.getGroupPortraitUrl(groupInfo.getPic_url()));

        // Member line reads nickname, then ":" and join count with its label, then score with its
        // label.
        String str_join_num = groupInfo.getNickname() + ":" + groupInfo.getJoin_num()
                + getString(R.string.group_info_member) + groupInfo.getScore_num() + getString(R.string.global_score);
        tvGroupMember.setText(str_join_num);
        // Non-members get the detailed header. For open_type "1" no topics are requested and
        // isPrivate is set; otherwise page 1 is requested on the first bind only.
        boolean isJoined = "1".equals(groupInfo.getGj_status());
        if (!isJoined) {
            lvTopic.removeHeaderView(headView1);
            if (lvTopic.getHeaderViewsCount() < 1)
                lvTopic.addHeaderView(headView2);
            if ("1".equals(groupInfo.getOpen_type())) {
                circularProgressView.setVisibility(View.GONE);
                circularProgressView2.setVisibility(View.GONE);
                UIUtils.showToast(getString(R.string.str_1489));
                isPrivate = true;
            } else {
                if (firstOnResume) {
                    loadTopicsData(startPage);
                    firstOnResume = false;
                    isPrivate = false;
                }
            }
        } else {
            lvTopic.removeHeaderView(headView2);
            if (lvTopic.getHeaderViewsCount() < 1)
                lvTopic.addHeaderView(headView1);
            if (firstOnResume) {
                loadTopicsData(startPage);
                firstOnResume = false;
                isPrivate = false;
            }
        }
        // Shows the arrow of whichever header is attached: ivArrow for members and ivArrow2
        // otherwise.
        ivArrow2.setVisibility("1".equals(groupInfo.getGj_status()) ? View.INVISIBLE : View.VISIBLE);
        ivArrow.setVisibility("1".equals(groupInfo.getGj_status()) ? View.VISIBLE : View.INVISIBLE);

        isGroupMember(groupInfo.getGj_status());
    }

    /***
     * 绑定已加入小组的信息
     */
    private void bindGroupInfo(JoinedGroups read) {
        // Fills the header from a JoinedGroups without setting groupInfo, groupCreaterId or
        // loading topics; those wait for the network group info fetched in onResume.
        tvGroupCreater.setText(read.getUsername() + "");
        tvGroupName.setText(read.getName());
        tvGroupName2.setText(read.getName() + "");
        utils.display(ivGroupPortrait, URLUtils.getGroupPortraitUrl(read.getPic_url()));
        utils.display(ivGroupPortrait2, URLUtils.getGroupPortraitUrl(read.getPic_url()));

        String str_join_num = read.getNickname() + ":" + read.getJoin_num()
                + getString(R.string.group_info_member) + read.getScore_num() + getString(R.string.global_score);
        tvGroupMember.setText(str_join_num);
        if (!"1".equals(read.getGj_status())) {
            lvTopic.removeHeaderView(headView1);
            if (lvTopic.getHeaderViewsCount() < 1)
                lvTopic.addHeaderView(headView2);
        }
        isGroupMember(read.getGj_status());
    }

    /**
     * Maps the membership status to the button states: "1" shows the send button and the exit
     * style, "2" shows the exit style with the button disabled, and anything else shows the join
     * style. Send is hidden in both latter cases.
     */
    public void isGroupMember(String GISSTATUS) {
        Drawable drawable;
        ColorStateList colorStateList;
        // Re-enables the button first, because an earlier "2" call may have disabled it.
        btGroupExit.setEnabled(true);
        if ("1".equals(GISSTATUS)) {
            //该成员是小组成员，显示退出小组
            btnSend.setVisibility(View.VISIBLE);
            btGroupExit.setText(getString(R.string.str_1491));
            drawable = getResources().getDrawable(R.drawable.selector_btn_exit_group);
            colorStateList = getResources().getColorStateList(R.drawable.selector_text_exit_group);
        } else if ("2".equals(GISSTATUS)) {
            btnSend.setVisibility(View.GONE);
            btGroupExit.setText(getString(R.string.str_1492));
            drawable = getResources().getDrawable(R.drawable.selector_btn_exit_group);
            colorStateList = getResources().getColorStateList(R.drawable.selector_text_exit_group);
            btGroupExit.setEnabled(false);
        } else {
            btnSend.setVisibility(View.GONE);
            btGroupExit.setText("加入小组");
            drawable = getResources().getDrawable(R.drawable.selector_btn_join_group);
            colorStateList = getResources().getColorStateList(R.color.selector_text_group_join);
        }
        // setBackground exists only from API 16, so older devices use the older setter.
        if (Build.VERSION.SDK_INT < 16) {
            btGroupExit.setBackgroundDrawable(drawable);
        } else {
            btGroupExit.setBackground(drawable);
        }
        btGroupExit.setTextColor(colorStateList);
    }

    /***
     * 加载topic信息
     */
    private void loadTopicsData(final int page) {
        // Sends page and pageSize as strings with a fixed "0" argument; the page is passed on so
        // currentPage changes only after a successful reply.
        AllRequestUtils.TopicInGroupList(gj_g_id, "topic", "" + page, "" + pageSize,
                "0", new OnSuccess() {

                    @Override
                    public void result(JSONObject jo, String jsonString) {
                        L.v("list:2 " + jsonString);
                        parserTopicsResult(jsonString, page);

                    }
                }, new OnFailure() {

                    // On failure the refresh spinner stops and loading is cleared, so scrolling to
                    // the bottom can retry the same page.
                    public void error(int errorCode, String msg) {
                        swipeLayout.setRefreshing(false);
                        loading = false;
                    }
                });
    }

    /**
     * 解析小组topic信息
     */
    protected void parserTopicsResult(String json, int page) {
        JSONObject parse = (JSONObject) JSONObject.parse(json);
        String jsonStatus = null;
        String nummax = null;
        // A reply whose fields cannot be read as strings shows a toast and finishes the screen.
        try {
            jsonStatus = (String) parse.get("jsonStatus");
            nummax = (String) parse.get("nummax");
        } catch (Exception e) {

            UIUtils.showToast(getString(R.string.str_1493));
            finish();
        }
        circularProgressView2.setVisibility(View.GONE);
        circularProgressView.setVisibility(View.VISIBLE);
        // Only "success" with a positive nummax counts as data. For nummax "3" on page 2,
        // currentPage becomes 2 before binding.
        if (TextUtils.equals(jsonStatus, "success") && Integer.valueOf(nummax) > 0) {
            currentPage = page;
            bindTopicsData(json);
            linewView.setVisibility(View.INVISIBLE);
            llNodataView.setVisibility(View.GONE);
        } else {
            // Empty or failed result shows the no-data view; with an adapter already present the
            // current list is left as it is.
            circularProgressView.setVisibility(View.GONE);
            llNodataView.setVisibility(View.VISIBLE);
            linewView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                swipeLayout.setRefreshing(false);
                return;
            }
        }
        swipeLayout.setRefreshing(false);

    }


    private void bindTopicsData(String json) {
        // The first data page creates the adapter around the topics list, so later appends to
        // topics reach the adapter.
        if (adapter == null) {
            topicsRoot = JSONObject.parseObject(json, TopicsInGroupRoot.class);
            topics = topicsRoot.getGroupTopic();
            adapter = new TopicsInGroupAdapter(topics, TopicsInGroupActivity.this, utils);
            lvTopic.setAdapter(adapter);
            // Fewer than 20 items means this was the last page, so the footer shows "no more"
            // instead of the spinner.
            if (topics.size() < 20) {
                noMore.setVisibility(View.VISIBLE);
                circularProgressView.setVisibility(View.GONE);
            }
        } else {
            // Page 1 with an adapter already present is a refresh, so the list is replaced rather
            // than appended to.
            if (currentPage == 1) {
                topicsRoot = JSONObject.parseObject(json, TopicsInGroupRoot.class);
                List<TopicsInGroup> topicsRefresh = topicsRoot.getGroupTopic();
                topics = topicsRefresh;
                adapter.updateListAdapter(topicsRefresh);
                if (topics.size() < 20) {
                    noMore.setVisibility(View.VISIBLE);
                    circularProgressView.setVisibility(View.GONE);
                }
            } else {
                String groupTopic = JSON.parseObject(json).getString("groupTopic");
                // The server sends "false" for groupTopic when there are no more pages; returning
                // here leaves loading true, so no further page requests are sent.
                if ("false".equals(groupTopic)) {
                    noMore.setVisibility(View.VISIBLE);
                    circularProgressView.setVisibility(View.GONE);
                    return;
                }
                topicsRoot = JSONObject.parseObject(json, TopicsInGroupRoot.class);
                List<TopicsInGroup> topicsMore = topicsRoot.getGroupTopic();
                if (topicsMore.size() < 20) {
                    noMore.setVisibility(View.VISIBLE);
                    circularProgressView.setVisibility(View.GONE);
                }
                // Appends to the same list instance and rebinds, which keeps the position - 1
                // lookup in the click handler valid.
                topics.addAll(topicsMore);
                adapter.updateListAdapter(topics);
            }
            // Besides a failed request, the only place loading is cleared, so only a page bound
            // through an existing adapter re-arms paging.
            loading = false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_right_title:
                // 1.创建topic
                // 判断是不是禁言成员，如果是就不能发话题，否则进入创建话题page
                if (isVisitor()) return;
                // Silenced users get no action; others need groupInfo for the group id passed to
                // the topic screen.
                if (isSilent) {

                } else {
                    if (groupInfo == null) return;
                    TempActivity.startActivity(this, groupInfo.getId());
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flag set elsewhere after a topic is posted makes this resume reload page 1 instead of
        // refetching group info; it is cleared first so it acts once.
        if (GlobalConstants.send_a_new_topic) {
            GlobalConstants.send_a_new_topic = false;
            loadTopicsData(1);
        } else {
            loadGroupInfoData();
        }
    }

    /***
     * 加入或退出小组数据
     */
    private void joinOrExitGroup() {
        // The same request toggles membership; parseJoinOrExitData reads the resulting status from
        // the reply.
        AllRequestUtils.JoinOrExitGroup(gj_g_id, "", new OnSuccess() {

            @Override
            public void result(JSONObject jo, String jsonString) {
                parseJoinOrExitData(jsonString);
            }
        }, new OnFailure() {

            @Override
            public void error(int errorCode, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }


    /**
     * In visitor mode it records this screen's type and group id in GlobalConstants, opens login
     * in add-account mode and returns true so the caller stops; onKeyDown clears the two fields.
     */
    private boolean isVisitor() {
        L.v("+isVisitor+" + GlobalConstants.ISVISITOR);
        if (GlobalConstants.ISVISITOR) {
            Intent intent = new Intent(TopicsInGroupActivity.this, LoginActivity.class);
            intent.putExtra("addAccount", true);
            GlobalConstants.type = "TopicsInGroupActivity";
            GlobalConstants.id = gj_g_id;
            startActivity(intent);
            return true;
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity when its global flag is not set, clearing the stored type and
        // id, then finishes and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!GlobalConstants.MAINACTIVITY) {
                GlobalConstants.type = null;
                GlobalConstants.id = null;
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Lowers the flag raised in init.
        GlobalConstants.TOPICSINGROUP = false;
        super.onDestroy();
    }

    /***
     * 解析加入退出小组信息
     */
    private void parseJoinOrExitData(String json) {
        L.v(json);
        JSONObject jsonObject = JSON.parseObject(json);
        String status = jsonObject.getString("status");
        String info = jsonObject.getString("info");

        if (!"success ".equals(status)) {
            // A "guest" status shows a toast and leaves the membership state unchanged.
            if ("guest".equals(status)) {
                UIUtils.showToast(getString(R.string.str_1495));
                return;
            } else if ("error".endsWith(status)) {
                UIUtils.showToast(getString(R.string.str_1496));
                return;
            }
        }

        // An info of "creator" shows a toast and changes nothing.
        if ("creator".equals(info)) {
            UIUtils.showToast(getString(R.string.str_1497));
            return;
        }
        // Info "1" or "2" is applied as is and anything else becomes "0"; with info "2" the button
        // is disabled. groupInfo's status is updated too, so the next exit tap takes the matching
        // branch.
        if ("1".equals(info)) {
            isGroupMember("1");
        } else if ("2".equals(info)) {
            isGroupMember("2");
        } else {
            isGroupMember("0");
        }
        groupInfo.setGj_status("1".equals(info) || "2".equals(info) ? info : "0");

    }

    /**
     * 解析小组信息
     */
    private void parseGroupInfo(String jsonString) {
        L.v("---显示小组信息 Group Info:  " + jsonString);
        // Compares MD5 digests of the new and cached JSON. An unchanged reply is only rebound,
        // while a changed reply or a missing cache overwrites the cache first; every path ends in
        // bindGroupInfo.
        String read = SharedPreUtils.getString(groupInfoCacheKey, null);
        if (read != null && read.length() > 0) {
            String group_info_new = Md5Utils.encode(jsonString);
            String group_info_old = Md5Utils.encode(read);
            if (group_info_new.equals(group_info_old)) {
                L.v("小组信息相同不操作");
                groupInfo = JSONObject.parseObject(jsonString, GroupInfo.class);
                bindGroupInfo(jsonString);
            } else {
                L.v("1小组信息不相同");
                SharedPreUtils.putString(groupInfoCacheKey, jsonString);
                bindGroupInfo(jsonString);
            }
        } else {
            L.v("2小组信息不相同");
            SharedPreUtils.putString(groupInfoCacheKey, jsonString);
            bindGroupInfo(jsonString);
        }
    }

    @Override
    public void up() {
        if (lvTopic != null)
            lvTopic.smoothScrollToPosition(0);
    }
}
