/*
 * Runs one search screen: the keyword from the text box is passed to four result pagers
 * (questions, topics, groups, users) shown in a ViewPager. While the box is focused or emptied,
 * the pager is replaced by a locally stored search-history list and a row of hot keywords fetched
 * from the server. A keyboard search, a history-row tap and a hot-keyword tap each hide the
 * history and hot panels, show the pager, call initData with page 1 on all four pagers and record
 * the word through SearchHistoryDBDao. The histories field is the list shared by the history
 * adapter, row clicks and delete buttons, and getHistoryData reloads it from the database. All
 * views are looked up and wired in initView, and the DAO is closed in myDestory.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager;
import com.cysania.iq.cliwer.base.impl.GroupSearchResultPager;
import com.cysania.iq.cliwer.base.impl.QuestionsSearchResultPager;
import com.cysania.iq.cliwer.base.impl.TopicSearchResultPager;
import com.cysania.iq.cliwer.base.impl.UserSearchResultPager;
import com.cysania.iq.cliwer.db.dao.SearchHistoryDBDao;
import com.cysania.iq.cliwer.domain.SearchHistory;
import com.cysania.iq.cliwer.domain.SearchHot;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.IndicatorManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity2 extends BaseActivity {
    /**
     * Current history rows as last read by getHistoryData. They are reassigned wholesale, not
     * edited in place, so the adapter and the click handlers read whatever the most recent reload
     * returned.
     */
    private List<SearchHistory> histories;
    private ViewPager mViewPager;
    private RadioButton rbTopic;
    private RadioButton rbGroup;
    public RadioButton rbUser;
    public RadioButton rbQuestions;
    private View yellowLine;
    /**
     * Display width in pixels. Each of the four tabs, and the indicator line under them, is a
     * quarter of it.
     */
    private int mWidth;
    /**
     * Result pagers in page order: 0 questions, 1 topic, 2 group, 3 user. The radio buttons,
     * ContentAdapter and every initData call depend on this order.
     */
    private ArrayList<BaseSearchTopicGroupPager> mPagerList;
    private ListView lvHistory;
    private EditText etContext;
    private ImageView ivBack;
    private ImageView ivClean;
    /**
     * Clear-all button used as the ListView footer. It is added and removed repeatedly as the
     * panels toggle, and is meant to be attached only while at least one history row exists.
     */
    private Button footerView;
    private SearchHistoryDBDao dbDao;
    private SearchHistoryAdapter historyAdapter;
    private FrameLayout flGroup;
    public CircularProgressView progressView;
    private SearchHot mSearchHot;
    private LinearLayout llSearchHot;
    private TextView tvSearchHot1,tvSearchHot2,tvSearchHot3,tvSearchHot4,tvSearchHot5,tvSearchHot6,tvSearchHot7,tvSearchHot8,tvSearchHot9,tvSearchHot10;
    /**
     * Set by the keyboard search. When the box loses focus, the result tab bar (flGroup) is
     * revealed only if this is true.
     */
    private boolean hasSearch = false;
    /**
     * Opens this screen from any context, with no extras.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context, SearchAllActivity2.class));
    }

    /**
     * Finds an included hot-keyword slot by id and sets text on its tv_key child. It returns that
     * child so the caller can make it visible and attach a click handler.
     */
    public TextView v(int id, final String text) {
        View inflate = findViewById(id);
        TextView tv = (TextView) inflate.findViewById(R.id.tv_key);
        tv.setText(text);
        return tv;
    }

    /**
     * Searches for a tapped hot keyword. Setting the text fires afterTextChanged with a non-empty
     * value, which only shows the clear icon, so the history panel stays hidden.
     */
    public void clickWord(String text) {
        llSearchHot.setVisibility(View.GONE);
        lvHistory.setVisibility(View.GONE);
        lvHistory.removeFooterView(footerView);
        mViewPager.setVisibility(View.VISIBLE);
        flGroup.setVisibility(View.VISIBLE);
        String word = text;
        etContext.setFocusable(true);
        etContext.setText(word);
        // Each pager loads page 1 for its own type. Index 0 is the questions page even though it
        // is loaded last.
        mPagerList.get(1).initData(1, word, "topic");
        mPagerList.get(2).initData(1, word, "group");
        mPagerList.get(3).initData(1, word, "user");
        mPagerList.get(0).initData(1, word, "questions");

        // The word is stored along with the list as it was last loaded; the list is not reloaded
        // before this call.
        dbDao.addHistory(word, histories);
    }
    @Override
    public void init() {

    }

    @Override
    public void initActionBar() {
    }
    @Override
    public void initView() {
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_search_all_2);
        // This raw width is later divided by four for the indicator width and for its scroll
        // offset.
        mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        etContext = (EditText) findViewById(R.id.et_search);
        // Opens the keyboard on the search box as soon as the screen is built.
        SoftInputModeUtils.showSoftInput(etContext);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivClean = (ImageView) findViewById(R.id.iv_delete);
        llSearchHot = (LinearLayout) findViewById(R.id.search_hot);

        // On success, the response's key field is read as a comma-separated list and fills up to
        // ten hot slots. On failure, the server message is shown as a toast.
        AllRequestUtils.SearchHot(new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String result) {
                L.v("Discovers:2 " + result);
                try {
                    String key= JSONObject.parseObject(result).getString("key");
                    L.v("Discovers:2 " + key);
                    // Splits on commas. For example, "a,b,c" gives three keys, so slots 1 to 3 are
                    // filled and shown while slots 4 to 10 are left as the layout has them.
                    String[] keys = key.split("[,]");
                    int length = keys.length;
                    // Only this first check can hide the whole hot panel. Each later slot is
                    // simply skipped when there are too few keys.
                    if (length > 0){
                        tvSearchHot1 = v(R.id.search_hot1, keys[0]);
                        tvSearchHot1.setVisibility(View.VISIBLE);
                        tvSearchHot1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the slot's current text rather than the captured key, so
                                // the searched word is exactly what is displayed.
                                String word = tvSearchHot1.getText().toString();
                                clickWord(word);
                            }
                        });
                    }else {
                        llSearchHot.setVisibility(View.GONE);
                    }
                    if (length > 1){
                        tvSearchHot2 = v(R.id.search_hot2, keys[1]);
                        tvSearchHot2.setVisibility(View.VISIBLE);
                        tvSearchHot2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String word = tvSearchHot2.getText().toString();
                                clickWord(word);
                            }
                        });
                    }
                    if (length > 2){
                        tvSearchHot3 = v(R.id.search_hot3, keys[2]);
                        tvSearchHot3.setVisibility(View.VISIBLE);
                        tvSearchHot3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String word = tvSearchHot3.getText().toString();
                                clickWord(word);
                            }
                        });
                    }
                    if (length > 3){
                        tvSearchHot4 = v(R.id.search_hot4, keys[3]);
                        tvSearchHot4.setVisibility(View.VISIBLE);
                        tvSearchHot4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String word = tvSearchHot4.getText().toString();
                                clickWord(word);
                            }
                        });
                    }
                    if (length > 4){
                        tvSearchHot5 = v(R.id.search_hot5, keys[4]);
                        tvSearchHot5.setVisibility(View.VISIBLE);
                        tvSearchHot5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String word = tvSearchHot5.getText().toString();
                                clickWord(word);
                            }
                        });
                    }
                    if (length > 5){
                        tvSearchHot6 = v(R.id.search_hot6, keys[5]);
                        tvSearchHot6.setVisibility(View.VISIBLE);
                        tvSearchHot6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String word = tvSearchHot6.getText().toString();
                                clickWord(word);
                            }
                        });
                    }
                    if (length > 6){
                        tvSearchHot7 = v(R.id.search_hot7, keys[6]);
                        tvSearchHot7.setVisibility(View.VISIBLE);
                        tvSearchHot7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String word = tvSearchHot7.getText().toString();
                                clickWord(word);
                            }
                        });
                    }
                    if (length > 7){
                        tvSearchHot8 = v(R.id.search_hot8, keys[7]);
                        tvSearchHot8.setVisibility(View.VISIBLE);
                        tvSearchHot8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String word = tvSearchHot8.getText().toString();
                                clickWord(word);
                            }
                        });
                    }
                    if (length > 8){
                        tvSearchHot9 = v(R.id.search_hot9, keys[8]);
                        tvSearchHot9.setVisibility(View.VISIBLE);
                        tvSearchHot9.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String word = tvSearchHot9.getText().toString();
                                clickWord(word);
                            }
                        });
                    }
                    if (length > 9){
                        tvSearchHot10 = v(R.id.search_hot10, keys[9]);
                        tvSearchHot10.setVisibility(View.VISIBLE);
                        tvSearchHot10.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String word = tvSearchHot10.getText().toString();
                                clickWord(word);
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception from parsing the response or splitting the key lands here and
                    // is only logged. Slots filled before the failure stay visible.
                    L.v("Discovers:3 " + e);
                }
            }
        },new OnFailure(){

            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                SoftInputModeUtils.hideSoftInput(etContext);
                finish();
            }
        });

        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged with empty input, which reloads and
                // shows the history.
                etContext.setText("");
                ivClean.setVisibility(View.INVISIBLE);
            }
        });
        //设置提示文字颜色
        if(SharedPreUtils.getBoolean("toggleViewNight",false)){
            // Night mode (the toggleViewNight preference) gets a different hint colour and the
            // dark clear icon; day mode gets the white one.
            etContext.setHint(Html.fromHtml("<font color = #7D7D7D>搜索 #题号 可直达题目</font>"));
            ivClean.setImageResource(R.drawable.icon_delete_dark);
        }else{
            etContext.setHint(Html.fromHtml("<font color = #96d7fd>搜索 #题号 可直达题目</font>"));
            ivClean.setImageResource(R.drawable.icon_delete_white);
        }

        etContext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View hasFocus, boolean isFocus) {
                // Gaining focus switches to the history and hot panel. The footer is added first;
                // the history is then reloaded and given a fresh adapter, and the footer is taken
                // off again if the reloaded list is empty.
                if (isFocus) {
                    footerView.setVisibility(View.VISIBLE);
                    lvHistory.setVisibility(View.VISIBLE);
                    lvHistory.addFooterView(footerView);
                    llSearchHot.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.INVISIBLE);
                    getHistoryData();
                    historyAdapter = new SearchHistoryAdapter();
                    lvHistory.setAdapter(historyAdapter);
                    if (histories==null||histories.size()==0){
                        footerView.setVisibility(View.GONE);
                        lvHistory.removeFooterView(footerView);
                    }
                } else {
                    // Losing focus hides the history, the hot keywords and the footer and brings
                    // the pager back. The tab bar appears only if a keyboard search has already
                    // run.
                    footerView.setVisibility(View.GONE);
                    lvHistory.setVisibility(View.GONE);
                    lvHistory.removeFooterView(footerView);
                    llSearchHot.setVisibility(View.GONE);
                    if (hasSearch){
                        flGroup.setVisibility(View.VISIBLE);
                    }
                    mViewPager.setVisibility(View.VISIBLE);
                }
            }
        });

        etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text means the query was cleared. The handler reloads the history,
                // refreshes or creates the adapter, shows the history and hot panel and hides the
                // results.
                if ("".equals(editable.toString())) {
                    getHistoryData();
                    if (historyAdapter != null) {
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        historyAdapter = new SearchHistoryAdapter();
                        lvHistory.setAdapter(historyAdapter);
                    }
                    lvHistory.setVisibility(View.VISIBLE);
                    llSearchHot.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.INVISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    // The count check stops the footer from being added a second time when the
                    // panel is already showing.
                    if (lvHistory.getFooterViewsCount() == 0) {
                        lvHistory.addFooterView(footerView);
                    }
                    // With no rows, the footer is removed again, so clear-all is not offered for
                    // an empty list.
                    if (histories==null||histories.size()==0){
                        footerView.setVisibility(View.GONE);
                        lvHistory.removeFooterView(footerView);
                    }
                    ivClean.setVisibility(View.INVISIBLE);
                } else {
                    // Any non-empty text shows the clear icon. This includes text set by
                    // hot-keyword and history clicks.
                    ivClean.setVisibility(View.VISIBLE);
                }
            }
        });

        etContext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware search key. The event can be
                // null for IME actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    String word = etContext.getEditableText().toString();
                    // An empty query is consumed by returning true, and no search runs.
                    if (TextUtils.isEmpty(word)) {
                        return true;
                    }
                    // Only the keyboard search shows the progress spinner; hot-keyword and history
                    // clicks leave it as it is.
                    progressView.setVisibility(View.VISIBLE);
                    lvHistory.setVisibility(View.GONE);
                    lvHistory.removeFooterView(footerView);
                    llSearchHot.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    flGroup.setVisibility(View.VISIBLE);
                    mPagerList.get(1).initData(1, word, "topic");
                    mPagerList.get(2).initData(1, word, "group");
                    mPagerList.get(3).initData(1, word, "user");
                    mPagerList.get(0).initData(1, word, "questions");
                    // Marks that results exist, so a later loss of focus reveals the tab bar.
                    hasSearch = true;
                    // The list is reloaded before addHistory here, so the list passed matches the
                    // database. clickWord and history-row clicks pass the list as it was last
                    // loaded.
                    getHistoryData();
                    dbDao.addHistory(word, histories);
                    return true;
                }
                // Other editor actions fall through to default handling.
                return false;
            }
        });

        //找到RadioButton的id
        rbTopic = (RadioButton) findViewById(R.id.rb_topic);
        rbGroup = (RadioButton) findViewById(R.id.rb_group);
        rbUser = (RadioButton) findViewById(R.id.rb_user);
        rbQuestions = (RadioButton) findViewById(R.id.rb_question);
        yellowLine = findViewById(R.id.yellow_line);
        mViewPager = (ViewPager) findViewById(R.id.vp_content);
        lvHistory = (ListView) findViewById(R.id.lv_search_history);
        flGroup = (FrameLayout) findViewById(R.id.fl_group);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        // The spinner and the tab bar start hidden and appear only once a search runs.
        progressView.setVisibility(View.GONE);
        flGroup.setVisibility(View.GONE);
        // The DAO is built on the context returned by UIUtils and is closed in myDestory.
        dbDao = new SearchHistoryDBDao(UIUtils.getContext());
        getHistoryData();
        lvHistory.setVisibility(View.VISIBLE);
        historyAdapter = new SearchHistoryAdapter();
        // The footer is built in code and starts GONE. It is made visible just below only when
        // stored history exists.
        footerView = new Button(SearchAllActivity2.this);
        footerView.setText(getString(R.string.str_811));
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(View.GONE);
        footerView.setTextSize(16);
        if(SharedPreUtils.getBoolean("toggleViewNight",false)){
            footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_night));
        }else{
            footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_light));
        }
        // View.setBackground exists from API 16; older devices take setBackgroundDrawable. This
        // repeats the night/day choice made just above, replacing that background with the same
        // drawable.
        if (Build.VERSION.SDK_INT < 16) {
            if(SharedPreUtils.getBoolean("toggleViewNight",false)){
                footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_night));
            }else{
                footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_light));
            }

        } else {
            if(SharedPreUtils.getBoolean("toggleViewNight",false)){
                footerView.setBackground(getResources().getDrawable(R.drawable.selector_popwindow_night));
            }else{
                footerView.setBackground(getResources().getDrawable(R.drawable.selector_popwindow_light));
            }
        }
        footerView.setTextColor(getResources().getColor(R.color.text_color_search));
        if (histories != null) {
            if (histories.size() > 0) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is set with no footer attached. The footer is only added later, on gaining
        // focus or when the text is cleared.
        lvHistory.setAdapter(historyAdapter);
        //点击脚布局item时
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the whole history table, reloads the now-empty list, detaches the footer
                // and then redraws the rows.
                dbDao.deleteAll();
                getHistoryData();
                footerView.setVisibility(View.GONE);
                lvHistory.removeFooterView(footerView);
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                lvHistory.setVisibility(View.GONE);
                lvHistory.removeFooterView(footerView);
                llSearchHot.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                flGroup.setVisibility(View.VISIBLE);
                // The ListView has no header, so position i maps straight onto histories. The
                // footer button handles its own clicks.
                String word = histories.get(i).getKey().toString();
                etContext.setFocusable(true);
                etContext.setText(word);
                mPagerList.get(1).initData(1, word, "topic");
                mPagerList.get(2).initData(1, word, "group");
                mPagerList.get(3).initData(1, word, "user");
                mPagerList.get(0).initData(1, word, "questions");

                // Like clickWord, this records the word against the list as last loaded.
                dbDao.addHistory(word, histories);

            }
        });


        // Each pager gets this activity, and its mRootView is what ContentAdapter puts on screen.
        // The list is filled here, after the listeners above that index into it.
        mPagerList = new ArrayList<BaseSearchTopicGroupPager>();
        mPagerList.add(new QuestionsSearchResultPager(this));
        mPagerList.add(new TopicSearchResultPager(this));
        mPagerList.add(new GroupSearchResultPager(this));
        mPagerList.add(new UserSearchResultPager(this));

        mViewPager.setAdapter(new ContentAdapter());
        mViewPager.setOnPageChangeListener(new GuidePageListener());
        rbTopic.setOnClickListener(new PageSelectListener());
        rbGroup.setOnClickListener(new PageSelectListener());
        rbQuestions.setOnClickListener(new PageSelectListener());
        rbUser.setOnClickListener(new PageSelectListener());

        // The indicator is one tab wide, a quarter of the screen. GuidePageListener moves it by
        // changing its left margin.
        IndicatorManager.setViewWidth(yellowLine, mWidth / 4);
    }

    /**
     * Replaces histories with a fresh database read. When the list is already on screen, callers
     * must notify the adapter themselves.
     */
    public void getHistoryData(){
        histories = dbDao.getHistory();
    }
    @Override
    public void initData() {

    }

    @Override
    public void myDestory() {
        // Closes the history database before the base class teardown.
        dbDao.closeDB();
        super.myDestory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    // 页面选中功能
    class PageSelectListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Maps each tab to its page index, in the same order as mPagerList.
            switch (v.getId()) {
                case R.id.rb_topic:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.rb_group:
                    mViewPager.setCurrentItem(2);
                    break;
                case R.id.rb_question:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rb_user:
                    mViewPager.setCurrentItem(3);
                    break;

                default:
                    break;
            }
        }

    }

    // 监听页面切换事件
    class GuidePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // 页面滚动过程中
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // The indicator follows the swipe: leftMargin = len * offset + position * len. On a
            // 1080 px screen len is 270, so halfway from page 1 to page 2 (position 1, offset 0.5)
            // gives 135 + 270 = 405 px.
            int len = (mWidth / 4);
            // The cast requires the indicator's parent to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) yellowLine
                    .getLayoutParams();
            // 计算公式：当前的起始位置=移动的百分比+当前的位置*条目宽度
            params.leftMargin = (int) (len * positionOffset) + position
                    * (len);
            yellowLine.setLayoutParams(params);

        }

        // 页面被选中
        @Override
        public void onPageSelected(int position) {
            // Only logs. Pagers are filled by searches, not by selecting a page.
            L.v("onPageSelected initData... " + position);

        }
    }

    class ContentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per entry in mPagerList.
            return mPagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the root view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view leaves the pager object and its loaded data in mPagerList, and
            // instantiateItem adds the same root view back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are not created here; the existing pager at this index supplies its root view.
            BaseSearchTopicGroupPager pager = mPagerList.get(position);
            container.addView(pager.mRootView);
            return pager.mRootView;
        }
    }

    class SearchHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null-safe count, so a null list shows as an empty history.
            return histories==null ? 0 : histories.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call; the recycled view argument is not reused.
            View inflate = View.inflate(SearchAllActivity2.this,
                    R.layout.item_search_history, null);
            TextView tv = (TextView) inflate.findViewById(R.id.tv_history);
            ImageView bt = (ImageView) inflate.findViewById(R.id.bt_delete);
            // Reads from histories at call time, so each row shows the text of its entry in the
            // latest reload.
            tv.setText(histories.get(position).getKey().toString());
            L.v("生成1");
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the row's database id, using the position captured when the row
                    // was built, then reloads and redraws the list.
                    dbDao.delete(histories.get(position).getId());
                    getHistoryData();
                    notifyDataSetChanged();
                    // When the last row is removed, the footer is detached so clear-all disappears
                    // with the list.
                    if (histories==null||histories.size()==0){
                        footerView.setVisibility(View.GONE);
                        lvHistory.removeFooterView(footerView);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParamsBtn = (LinearLayout.LayoutParams) bt.getLayoutParams();
            // The delete icon's right margin is 16dp in night mode and 12dp otherwise, converted
            // to pixels by dip2px.
            if(SharedPreUtils.getBoolean("toggleViewNight",false)){
                layoutParamsBtn.rightMargin = UIUtils.dip2px(16);
            }else{
                layoutParamsBtn.rightMargin = UIUtils.dip2px(12);
            }

            bt.setLayoutParams(layoutParamsBtn);
            return inflate;
        }


    }
}
