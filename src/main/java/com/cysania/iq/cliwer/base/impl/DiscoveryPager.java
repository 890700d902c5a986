/*
 * Builds the discovery tab: a list of feed items from followed users, plus a set of entry points
 * that each start another screen. initViews inflates the layout, creates the feed list and its
 * adapter, and wires the clicks. initData then either shows a login hint for visitors or requests
 * the first feed page. Both the success and the failure path end in bindList, which refreshes the
 * rows and the empty hint. Opening the feed, from any row or from the header row, also hides the
 * mention badge. changeThemeWithColorful reapplies the day or night colours and redraws the rows.
 */
package com.cysania.iq.cliwer.base.impl;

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
import com.cysania.iq.cliwer.activities.FollowShowActivity;
import com.cysania.iq.cliwer.activities.MatchRateActivity;
import com.cysania.iq.cliwer.activities.MyTestActivity;
import com.cysania.iq.cliwer.activities.OTFStartActivity;
import com.cysania.iq.cliwer.activities.PuzzleActivity;
import com.cysania.iq.cliwer.activities.TopRankActivity;
import com.cysania.iq.cliwer.activities.ZhuanTiActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.domain.FollowShow;
import com.cysania.iq.cliwer.domain.FollowShowRoot;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.simple.colorful.Colorful;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现标签页：关注的人的新鲜事，以及比赛、谜题、专题、测试、排行榜、OTF 入口
 */
public class DiscoveryPager extends BasePager implements View.OnClickListener {

    /** 新鲜事小红点，由主页面根据新鲜事数量显示 */
    public TextView tvMetionNum;
    private TextView tvEmpty;
    private Colorful mColorful;
    private FeedAdapter mAdapter;
    /**
     * mFeeds is created in initViews and shared with FeedAdapter, so initData and bindList must
     * not run before initViews.
     */
    private List<FollowShow> mFeeds;

    public DiscoveryPager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.tab_discovery, null);
        tvMetionNum = (TextView) view.findViewById(R.id.tv_tab_metion_num);
        tvEmpty = (TextView) view.findViewById(R.id.tv_tab_empty);
        ListView lvList = (ListView) view.findViewById(R.id.lv_tab_list);
        mFeeds = new ArrayList<FollowShow>();
        mAdapter = new FeedAdapter();
        lvList.setAdapter(mAdapter);
        // Every row opens the same feed screen; the position and id are not used.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openFeed();
            }
        });
        // Each id must exist in tab_discovery, or findViewById returns null and setOnClickListener
        // throws while the view is built.
        int[] ids = {R.id.rl_tab_feed, R.id.tv_tab_match, R.id.tv_tab_puzzle, R.id.tv_tab_zhuanti,
                R.id.tv_tab_test, R.id.tv_tab_rank, R.id.tv_tab_otf};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        mColorful = new Colorful.Builder(mActivity)
                .backgroundColor(R.id.ll_tab_root, R.attr.common_use_gray, view)
                .textColor(R.id.tv_tab_feed, R.attr.text_black_color_87, view)
                .create();
        return view;
    }

    private void openFeed() {
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        tvMetionNum.setVisibility(View.INVISIBLE);
        mActivity.startActivity(new Intent(mActivity, FollowShowActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab_feed:
                openFeed();
                break;
            case R.id.tv_tab_match:
                MatchRateActivity.startActivity(mActivity);
                break;
            case R.id.tv_tab_puzzle:
                PuzzleActivity.startActivity(mActivity);
                break;
            case R.id.tv_tab_zhuanti:
                mActivity.startActivity(new Intent(mActivity, ZhuanTiActivity.class));
                break;
            case R.id.tv_tab_test:
                mActivity.startActivity(new Intent(mActivity, MyTestActivity.class));
                break;
            case R.id.tv_tab_rank:
                mActivity.startActivity(new Intent(mActivity, TopRankActivity.class));
                break;
            case R.id.tv_tab_otf:
                // 空的 result 让 OTF 首页自己去取 OTF 信息
                OTFStartActivity.startActivity(mActivity, "");
                break;
        }
    }

    /**
     * 加载关注的人的新鲜事第一页
     */
    @Override
    public void initData() {
        // Visitors get the login text and no request is made. bindList is not called, so the list
        // stays empty and the login text stays in place.
        if (GlobalConstants.ISVISITOR) {
            tvEmpty.setText(R.string.tab_login);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Page and page size go as strings: page "1" of 20 items. Only this first page is ever
        // requested here.
        AllRequestUtils.Showfeed("1", "20", new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                L.v("Showfeed---" + raw);
                // The list is cleared before parsing, so a reply that fails to parse or has no
                // feeds leaves the list empty rather than showing earlier items.
                mFeeds.clear();
                try {
                    List<FollowShow> feeds = JSONObject.parseObject(raw, FollowShowRoot.class).getFollows_feeds();
                    if (feeds != null) {
                        mFeeds.addAll(feeds);
                    }
                } catch (Exception e) {
                    // "follows_feeds": "false" 表示没有新鲜事
                }
                bindList();
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                // On failure the list keeps whatever it held before. Only the rows and the empty
                // hint are refreshed.
                bindList();
            }
        });
    }

    private void bindList() {
        mAdapter.notifyDataSetChanged();
        // The text is set again here because the visitor branch of initData writes the login text
        // into the same view.
        tvEmpty.setText(R.string.tab_empty);
        // Example: a reply with 0 feeds shows the empty hint; a reply with 3 feeds hides it with
        // GONE.
        tvEmpty.setVisibility(mFeeds.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void changeThemeWithColorful() {
        mColorful.setTheme(SharedPreUtils.getNightMode() ? R.style.NightMode : R.style.LightMode);
        // The adapter is notified so that rows already on screen are rebuilt after the theme
        // switch.
        mAdapter.notifyDataSetChanged();
    }

    class FeedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFeeds.size();
        }

        @Override
        public Object getItem(int position) {
            return mFeeds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built through QuestionPager.row. The username is the first text. The
            // second text is the title after HtmlUtils.delHTMLTag, followed by two spaces and the
            // reply date formatted by TimeUtils.
            FollowShow feed = mFeeds.get(position);
            String title = HtmlUtils.delHTMLTag(feed.getTitle(), true);
            convertView = QuestionPager.row(mActivity, convertView, feed.getUsername(),
                    title + "  " + TimeUtils.newFormatReplayDate(feed.getDateline()));
            // A null image id passes null to showImage instead of building a URL from it.
            QuestionPager.showImage(mActivity, (ImageView) convertView.findViewById(R.id.iv_tab_icon),
                    feed.getImage_id() == null ? null : URLUtils.getImageUrl(feed.getImage_id()));
            return convertView;
        }
    }
}
