/*
 * Runs a search screen: a SearchView in the action bar, a list of past queries loaded from a local
 * database, and a two-page ViewPager that shows topic and group results. Focusing the search box
 * or clearing its text shows the history list over the pager. Submitting a query, or tapping a
 * history row, hides the list, calls initData on both result pagers with page 1, the query and a
 * type string, and records the query through dbDao. The histories field is the shared snapshot of
 * the database that getHistoryData replaces and SearchHistoryAdapter reads by position. A yellow
 * bar under the two tabs follows the pager's scroll.
 */
package com.cysania.iq.cliwer.activities;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager;
import com.cysania.iq.cliwer.base.impl.GroupSearchResultPager;
import com.cysania.iq.cliwer.base.impl.TopicSearchResultPager;
import com.cysania.iq.cliwer.db.dao.SearchHistoryDBDao;
import com.cysania.iq.cliwer.domain.FindGroupRoot;
import com.cysania.iq.cliwer.domain.SearchHistory;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.IndicatorManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own query listener and as the click listener for the tab radio buttons.
 */
public class SearchTopicGroupActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, View.OnClickListener {

    private RadioButton rbTopic;
    private RadioButton rbGroup;
    public RadioButton rbUser;
    public RadioButton rbQuestions;
    private View yellowLine;
    private Button footerView;

    private ViewPager mViewPager;
    private ArrayList<BaseSearchTopicGroupPager> mPagerList;
    /**
     * Tab ids listed in the same order as the pages added to mPagerList: index 0 is topic, index 1
     * is group.
     */
    private int[] radioButtonIds = new int[]{//
            R.id.rb_topic, // 学问
            R.id.rb_group, // 圈子

    };
    /**
     * Display width in pixels, read once in onCreate; half of it is both the tab width and the
     * indicator width.
     */
    private int mWidth;
    private SearchView searchView;
    /**
     * Replaced, never edited in place, by each getHistoryData call; it must be reloaded before
     * notifyDataSetChanged so row positions match the database.
     */
    private List<SearchHistory> histories;
    private SearchHistoryAdapter historyAdapter;
    private ListView lvHistory;
    private PopupWindow popupWindow;
    private FrameLayout flGroup;
    /**
     * Set on the first submit; after that, losing focus on the search box also reveals flGroup.
     */
    private boolean hasSearch = false;
    private SearchHistoryDBDao dbDao;
    /**
     * Hidden at start and made visible on each submit; nothing in this class hides it again.
     */
    public CircularProgressView progressView;
    private String encodegbk;
    private FindGroupRoot mGroupRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be chosen before setContentView, or the layout would inflate with the
        // default style; the night flag defaults to false.
        boolean cacheVieW = SharedPreUtils.getBoolean("toggleViewNight", false);
        if (cacheVieW) {
            setTheme(R.style.SearchNightMode);
        } else {
            setTheme(R.style.SearchLightMode);
        }
        setContentView(R.layout.activity_search_topic_group);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Below API 16 the action bar gets an explicit icon.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            actionBar.setIcon(R.drawable.product_icon2);
        }

        // Above API 18 the up arrow is swapped for a transparent drawable, so the home button
        // stays clickable without a visible arrow.
        if (android.os.Build.VERSION.SDK_INT > 18) {
            L.v("+android.os.Build.VERSION.SDK_INT+++" + android.os.Build.VERSION.SDK_INT);
            actionBar.setHomeAsUpIndicator(R.drawable.bg_navbar_cover_transparent);
        }

        if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_title_color_night)));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_title)));
        }

        mPagerList = new ArrayList<>();

        // 初始化首页标签
        rbTopic = (RadioButton) findViewById(R.id.rb_topic);
        rbGroup = (RadioButton) findViewById(R.id.rb_group);


        // 黄色指示条
        yellowLine = findViewById(R.id.yellow_line);

        // 初始化ViewPager
        mViewPager = (ViewPager) findViewById(R.id.vp_content);

        //初始化搜索历史列表
        lvHistory = (ListView) findViewById(R.id.lv_search_history);


        //初始省略话题，圈子，用户的容器
        flGroup = (FrameLayout) findViewById(R.id.fl_group);

        //进度条
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        progressView.setVisibility(View.GONE);

        //隐藏省略显示的容器
        flGroup.setVisibility(View.GONE);


        //历史记录布局,从数据库读取历史记录
        dbDao = new SearchHistoryDBDao(UIUtils.getContext());
        // dbDao must exist before this load, and the load must come before the footer visibility
        // check below, which reads histories.
        getHistoryData();
        lvHistory.setVisibility(View.VISIBLE);
        historyAdapter = new SearchHistoryAdapter();

        // 给listview添加Footer...
        footerView = new Button(this);
        footerView.setText(getString(R.string.str_811));
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(View.GONE);
        footerView.setTextSize(16);


        // 设置Button背景...
        if (android.os.Build.VERSION.SDK_INT < 16) {
            // 夜间模式
            if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_night));
            } else {// 日间模式
                footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_light));
            }
        } else {
            // 夜间模式
            if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                footerView.setBackground(getResources().getDrawable(R.drawable.selector_popwindow_night));
            } else {// 日间模式
                footerView.setBackground(getResources().getDrawable(R.drawable.selector_popwindow_light));
            }
        }

        // 设置按钮的字体颜色...
        footerView.setTextColor(getResources().getColor(R.color.text_color_search));

        //初始化footerView......
        if (histories != null && histories.size() > 0) {
            footerView.setVisibility(View.VISIBLE);
        }
        // The footer is added before setAdapter because ListView before API 19 rejects footers
        // added after an adapter is set.
        lvHistory.addFooterView(footerView);

        lvHistory.setAdapter(historyAdapter);

        // After deleteAll, the reload brings histories in line with the database; INVISIBLE keeps
        // the footer's space instead of collapsing it.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清楚数据库的数据
                dbDao.deleteAll();

                //重新进入数据库
                getHistoryData();

                //去除button
                footerView.setVisibility(View.INVISIBLE);

                //代表ListView中有适配器已经初始化
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });

        // Follows the same path as a submit, but does not show the progress view, hide the
        // keyboard or set hasSearch.
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lvHistory.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                flGroup.setVisibility(View.VISIBLE);
                // Clicks on the footer go to its own listener, so position here indexes histories
                // directly.
                String key = histories.get(position).getKey().toString();
                // Clearing focus first fires the focus listener, which hides the list; setQuery
                // with submit false fills the box without calling onQueryTextSubmit a second time.
                searchView.clearFocus();
                searchView.setQuery(key, false);
                // Index 0 is the topic pager and index 1 the group pager, in the order they are
                // added below.
                mPagerList.get(0).initData(1, key, "topic");
                mPagerList.get(1).initData(1, key, "group");
                dbDao.addHistory(key, histories);
            }
        });


        // 初始化每个标签页内容

        mPagerList.add(new TopicSearchResultPager(this));
        mPagerList.add(new GroupSearchResultPager(this));

        mViewPager.setAdapter(new ContentAdapter());
        // ViewPager的页面切换监听
        mViewPager.setOnPageChangeListener(new GuidePageListener());

        // 监听首页标题点击
        rbTopic.setOnClickListener(this);
        rbGroup.setOnClickListener(this);

        // Two tabs, so the indicator takes half the screen width.
        IndicatorManager.setViewWidth(yellowLine, mWidth / 2);
    }

    /**
     * Builds one row per history entry; getView inflates a fresh row on every call and ignores
     * convertView.
     */
    class SearchHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // histories can be null if the DAO returned nothing, so the count falls back to zero.
            if (histories == null) {
                return 0;
            }
            return histories.size();
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(SearchTopicGroupActivity.this, R.layout.item_search_history, null);
            TextView tvHistory = (TextView) view.findViewById(R.id.tv_history);
            ImageView btDelete = (ImageView) view.findViewById(R.id.bt_delete);

            tvHistory.setText(histories.get(position).getKey().toString());

            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除数据库中对应位置的历史记录
                    dbDao.delete(histories.get(position).getId());
                    getHistoryData();
                    notifyDataSetChanged();
                    if (histories == null || histories.size() == 0) {
                        footerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            return view;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        L.v("--------onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        // searchView is assigned only inside this block, and the history item click and the focus
        // handling depend on it.
        if (Build.VERSION.SDK_INT > 11) {
            final MenuItem searchItem = menu.findItem(R.id.action_search);
            searchView = (SearchView) searchItem.getActionView();
            if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                // The hint colour comes from an HTML font tag: grey in night mode, light blue in
                // day mode.
                searchView.setQueryHint(Html.fromHtml("<font color = #7D7D7D>" + getString(R.string.str_812) + "</font>"));
            } else {
                searchView.setQueryHint(Html.fromHtml("<font color = #96d7fd>" + getString(R.string.str_812) + "</font>"));
            }

            // Iconified by default, but setIconified(false) and requestFocusFromTouch expand the
            // box and focus it as soon as the menu is built, which shows the history through the
            // focus listener.
            searchView.setIconifiedByDefault(true);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            // 通过反射隐藏搜索提示图标
            try {
                // mSearchHintIcon is a private field of SearchView, read by reflection. If it is
                // absent, not accessible or not a view (support library 23 on keep a Drawable
                // there), the icon stays visible.
                Field field = searchView.getClass().getDeclaredField("mSearchHintIcon");
                field.setAccessible(true);
                Object mSearchButton = field.get(searchView);
                // The instanceof check skips the hide step when the field holds something other
                // than a View.
                if (mSearchButton instanceof View) ((View) mSearchButton).setVisibility(View.GONE);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            searchView.setOnQueryTextListener(this);

            //搜索框焦点变化时切换历史记录与结果页
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus the history is reloaded and a new adapter is set, so the list
                    // reflects deletions and additions made since the last display.
                    if (hasFocus) {
                        //加载历史记录
                        footerView.setVisibility(View.VISIBLE);
                        lvHistory.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.INVISIBLE);
                        //重新加载数据
                        getHistoryData();
                        historyAdapter = new SearchHistoryAdapter();
                        lvHistory.setAdapter(historyAdapter);
                        if (histories == null || histories.size() == 0) {
                            footerView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        footerView.setVisibility(View.INVISIBLE);
                        lvHistory.setVisibility(View.GONE);
                        if (hasSearch) {
                            flGroup.setVisibility(View.VISIBLE);
                        }
                        mViewPager.setVisibility(View.VISIBLE);
                    }

                }
            });

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            L.v("+++++Home+++");
            return true;
        } else {
            L.v("item id" + item.getItemId());
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Only an empty query acts, so clearing the box brings back the history list; any other
        // text change leaves the views as they are.
        if ("".equals(newText)) {
            getHistoryData();
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            } else {
                // Covers the case where no adapter exists yet.
                historyAdapter = new SearchHistoryAdapter();
                lvHistory.setAdapter(historyAdapter);
            }
            lvHistory.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.INVISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
        // Returning false leaves the SearchView's own handling of the change in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With the keyboard showing, toggling with HIDE_NOT_ALWAYS closes it after a submit.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        progressView.setVisibility(View.VISIBLE);
        lvHistory.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        flGroup.setVisibility(View.VISIBLE);
        // Both pagers load page 1 of the same query, so switching tabs shows results without
        // another request from this class.
        mPagerList.get(0).initData(1, query, "topic");
        mPagerList.get(1).initData(1, query, "group");
        hasSearch = true;
        //将搜索记录存入历史数据库
        //数据库重复数据的判断，重复数据清除
        getHistoryData();
        dbDao.addHistory(query, histories);
        // Returning false lets the SearchView carry out its default submit action as well.
        return false;
    }

    /**
     * 标签页选中的监听
     */
    @Override
    public void onClick(View v) {
        // Moves the pager to the page that matches the clicked tab; the pager's scroll callback
        // then moves the indicator.
        switch (v.getId()) {
            //点击导航页，则界面切换
            case R.id.rb_topic:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_group:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_user:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rb_question:
                mViewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * Uses each page's root view as its key object, so isViewFromObject is an identity check on
     * the view.
     */
    class ContentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPagerList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * 相当于getView方法
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseSearchTopicGroupPager pager = mPagerList.get(position);
            // destroyItem removes the view from the container, so the same root view can be added
            // again when the page comes back.
            container.addView(pager.mRootView);// 给容器添加布局

            return pager.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * 布局页面监听
     *
     */
    class GuidePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        /**
         * 滚动
         *
         * @param position             当前位置
         * @param positionOffset       滑动百分比
         * @param positionOffsetPixels 滑动的像素偏移
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Example: with mWidth 1080 a tab is 540 wide; at position 0 with offset 0.5 the
            // margin is 270, and at position 1 with offset 0 it is 540.
            int width = mWidth / 2;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) yellowLine.getLayoutParams();
            params.leftMargin = (int) (width * positionOffset)
                    + position * width;
            yellowLine.setLayoutParams(params); // 重新形成布局参数
        }

        /**
         * 页面选中后的回调
         */
        @Override
        public void onPageSelected(int position) {
            L.v("onPageSelected" + " initData... " + position);
        }

    }

    /**
     * The adapter reads the histories field on each call, so the new list it gets here shows up on
     * the next notifyDataSetChanged or setAdapter.
     */
    public void getHistoryData() {
        histories = dbDao.getHistory();
    }

    protected void parseFindTopicInfo(String result, int isRefresh) {

    }

}
