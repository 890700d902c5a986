/*
 * Runs a search screen that toggles between a saved-history list and a four-page ViewPager of
 * result pagers (questions, topic, group, user). Submitting a query or tapping a history row hands
 * the keyword to all four pagers through initData and then records it through SearchHistoryDBDao.
 * The `histories` field is shared state: getHistoryData reloads it, and SearchHistoryAdapter reads
 * it on every getView. Focus changes on the action-bar SearchView swap the history list and the
 * pager. Radio-button clicks jump to pages, and a yellow line under the tabs follows the pager
 * scroll at a quarter of the screen width.
 */
package com.cysania.iq.cliwer.activities;

import android.support.v7.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager;
import com.cysania.iq.cliwer.base.impl.GroupSearchResultPager;
import com.cysania.iq.cliwer.base.impl.QuestionsSearchResultPager;
import com.cysania.iq.cliwer.base.impl.TopicSearchResultPager;
import com.cysania.iq.cliwer.base.impl.UserSearchResultPager;
import com.cysania.iq.cliwer.db.dao.SearchHistoryDBDao;
import com.cysania.iq.cliwer.domain.FindGroupRoot;
import com.cysania.iq.cliwer.domain.SearchHistory;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.IndicatorManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends AppCompatActivity implements OnQueryTextListener, OnClickListener {

	/**
	 * Position matters: index 0 is questions, 1 topic, 2 group and 3 user, and the radio-button
	 * and initData calls rely on this order.
	 */
	private ArrayList<BaseSearchTopicGroupPager> mPagerList;
	private FindGroupRoot mGroupRoot;
	private SearchView searchView;
	private PopupWindow popupWindow;
	private ListView lvHistory;
	/**
	 * Display width in pixels, fixed in onCreate; a quarter of it is the width of one tab and of
	 * the indicator line.
	 */
	private int mWidth;
	private String encodegbk;

	private RadioButton rbTopic, rbGroup;
	public RadioButton rbUser;
	public RadioButton rbQuestions;
	protected void parseFindTopicInfo(String keyword, int page) {

	}

	private ViewPager mViewPager;
	private SearchHistoryDBDao dbDao;
	private SearchHistoryAdapter historyAdapter;
	private int[] radioButtonIds = { R.id.rb_topic, R.id.rb_group};
	private View yellowLine;
	private Button footerView;
	/**
	 * Replaced as a whole by getHistoryData rather than edited in place, so adapters must be
	 * notified or re-set after each reload.
	 */
	private List<SearchHistory> histories;
	public CircularProgressView progressView;
	private FrameLayout flGroup;
	/**
	 * Set by onQueryTextSubmit; until then, losing search focus leaves flGroup hidden.
	 */
	private boolean hasSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be chosen before setContentView so that the inflated layout picks up the
		// night or light search style.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
			setTheme(R.style.SearchNightMode);
		}else {
			setTheme(R.style.SearchLightMode);
		}

		setContentView(R.layout.activity_search_all);
		mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Below API 16 the action bar also shows the product icon; above API 18 the up indicator
		// and icon follow the night-mode setting.
		if (Build.VERSION.SDK_INT < 16) {
			actionBar.setIcon(R.drawable.product_icon2);			
		}

		if (Build.VERSION.SDK_INT > 18) {
			L.v("+android.os.Build.VERSION.SDK_INT+++"+android.os.Build.VERSION.SDK_INT);
			if (SharedPreUtils.getNightMode()) {
				actionBar.setHomeAsUpIndicator(R.drawable.bg_navbar_cover_transparent);
				actionBar.setIcon(R.drawable.btn_back_dark);
			}else {
				actionBar.setHomeAsUpIndicator(R.drawable.bg_navbar_cover);
				actionBar.setIcon(R.drawable.btn_back);
			}
		}

		

		if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_title_color_night)));
		}else {
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_title)));
		}
		
		rbTopic = (RadioButton) findViewById(R.id.rb_topic);
		rbGroup = (RadioButton) findViewById(R.id.rb_group);
		rbUser = (RadioButton)findViewById(R.id.rb_user);
		rbQuestions = (RadioButton) findViewById(R.id.rb_question);
		yellowLine = findViewById(R.id.yellow_line);
		mViewPager = (ViewPager) findViewById(R.id.vp_content);
		lvHistory = (ListView) findViewById(R.id.lv_search_history);
		flGroup = (FrameLayout) findViewById(R.id.fl_group);
		progressView = (CircularProgressView) findViewById(R.id.progress_view);
		progressView.setColor(UIUtils.getColor(R.color.app_title));
		progressView.setVisibility(View.GONE);

		// Results and tabs stay hidden and the history list is shown until a search runs.
		flGroup.setVisibility(View.GONE);
		dbDao = new SearchHistoryDBDao(UIUtils.getContext());
		getHistoryData();
		lvHistory.setVisibility(View.VISIBLE);
		historyAdapter = new SearchHistoryAdapter();
		footerView = new Button(this);
		footerView.setText(getString(R.string.str_811));
		footerView.setGravity(Gravity.CENTER);
		footerView.setVisibility(View.GONE);
		footerView.setTextSize(16);
		if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
			footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_night));	
		} else {
			footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_light));
		}

		// View.setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
				footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_night));	
			} else {
				footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_light));
			}
		} else {
			if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
				footerView.setBackground(getResources().getDrawable(R.drawable.selector_popwindow_night));	
			}else {
				footerView.setBackground(getResources().getDrawable(R.drawable.selector_popwindow_light));
			}
		}

		
		footerView.setTextColor(getResources().getColor(R.color.text_color_search));
		// The clear-all footer is shown only when stored history exists at start-up.
		if (histories != null && histories.size() > 0) {
			footerView.setVisibility(View.VISIBLE);
		}
		lvHistory.addFooterView(footerView);
		lvHistory.setAdapter(historyAdapter);
		// Clearing all history deletes every stored row, reloads the now-empty list and hides the
		// footer while keeping its space (INVISIBLE).
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dbDao.deleteAll();
				getHistoryData();
				footerView.setVisibility(View.INVISIBLE);
				if (historyAdapter != null) {
					historyAdapter.notifyDataSetChanged();
				}
			}
		});
		// `position` indexes `histories` directly, because history rows come before the footer in
		// the list.
		lvHistory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lvHistory.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
				flGroup.setVisibility(View.VISIBLE);
				String key = histories.get(position).getKey().toString();

				searchView.setFocusable(true);
				// Passing false fills the box without firing onQueryTextSubmit, so the pagers are
				// loaded explicitly below. `searchView` is assigned only in onCreateOptionsMenu,
				// on API above 11.
				searchView.setQuery(key, false);

				mPagerList.get(1).initData(1, key, "topic");
				mPagerList.get(2).initData(1, key, "group");
				mPagerList.get(3).initData(1, key, "user");
				mPagerList.get(0).initData(1, key, "questions");

				// The current list is passed so the DAO can compare the key against the stored
				// entries.
				dbDao.addHistory(key, histories);

			}
		});

		// The pager list is built after the click listeners are registered; those listeners read
		// it only when a click happens.
		mPagerList = new ArrayList<BaseSearchTopicGroupPager>();
		mPagerList.add(new QuestionsSearchResultPager(this));
		mPagerList.add(new TopicSearchResultPager(this));
		mPagerList.add(new GroupSearchResultPager(this));
		mPagerList.add(new UserSearchResultPager(this));


		// 设置ViewPager的适配器
		mViewPager.setAdapter(new ContentAdapter());
		mViewPager.setOnPageChangeListener(new GuidePageListener());

		rbTopic.setOnClickListener(this);
		rbGroup.setOnClickListener(this);
		rbQuestions.setOnClickListener(this);
		rbUser.setOnClickListener(this);

		// 初始化黄色线条
		IndicatorManager.setViewWidth(yellowLine, mWidth / 4);

	}

	/**
	 * Moves the indicator line by setting its left margin. For example, with mWidth 1080
	 * (itemWidth 270), position 1 and offset 0.5 give 135 + 270 = 405.
	 */
	class GuidePageListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int itemWidth = mWidth / 4;
			LayoutParams params = (LayoutParams) yellowLine.getLayoutParams();

			int leftMargin = (int) (itemWidth * positionOffset) + position * itemWidth;
			params.leftMargin = leftMargin;

			yellowLine.setLayoutParams(params);

		}

		@Override
		public void onPageSelected(int position) {
			L.v("onPageSelected initData... "+position);
		}

	}

	/**
	 * Reuses the root views of the four long-lived pagers instead of creating pages, so each pager
	 * keeps its loaded data across destroyItem and instantiateItem.
	 */
	class ContentAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPagerList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			BaseSearchTopicGroupPager pager = mPagerList.get(position);
			container.addView(pager.mRootView);
			return pager.mRootView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the view itself, so an identity check is
			// enough.
			return view == object;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		L.v("--------onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);

		// The whole SearchView setup, including the query listener and the focus listener, happens
		// only above API 11.
		if (Build.VERSION.SDK_INT > 11) {

			searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
			if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
				searchView.setQueryHint(Html.fromHtml("<font color = #7D7D7D>" + getString(R.string.str_810) + "</font>"));
			}else {
				searchView.setQueryHint(Html.fromHtml("<font color = #96d7fd>" + getString(R.string.str_810) + "</font>"));

			}

			searchView.setIconifiedByDefault(true);
			searchView.setFocusable(true);
			// Expanding the view and requesting focus opens the search box right away instead of
			// showing only the icon.
			searchView.setIconified(false);
			searchView.requestFocusFromTouch();

			// 监听搜索文本改变或者点击提交按钮
			searchView.setOnQueryTextListener(this);

			// While the box has focus, history covers the results. When focus leaves, the pager
			// returns, and the tab row returns only if a search has already run.
			searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						footerView.setVisibility(View.VISIBLE);
						lvHistory.setVisibility(View.VISIBLE);
						mViewPager.setVisibility(View.INVISIBLE);
						getHistoryData();
						// A fresh adapter is set on each focus gain so the list reflects the
						// history just reloaded.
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
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked
			finish();
			L.v("+++++Home+++");
			return true;
		default:
			L.v("item id"+item.getItemId());
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * 当点击搜索按钮时触发该方法
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {

        // The keyboard is dismissed twice: first by toggling through InputMethodManager, then by
        // the utility helper.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		SoftInputModeUtils.hideSoftInput(this);
		// The progress view is shown here; this class does not hide it again.
		progressView.setVisibility(View.VISIBLE);
		lvHistory.setVisibility(View.GONE);
		mViewPager.setVisibility(View.VISIBLE);
		flGroup.setVisibility(View.VISIBLE);

		// Every pager restarts at page 1 with the same query; the type string selects each pager's
		// result kind.
		mPagerList.get(1).initData(1, query, "topic");
		mPagerList.get(2).initData(1, query, "group");
		mPagerList.get(3).initData(1, query, "user");
		mPagerList.get(0).initData(1, query, "questions");

		/**
		 * 检查历史：如果已经存在，删除以前的存储
		 */
		hasSearch = true;
		getHistoryData();
		dbDao.addHistory(query, histories);


		// Returning false tells SearchView the submit was not fully handled, so its default action
		// also runs.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		//当搜索内容为空时，显示搜索历史
		if ("".equals(newText)) {
			getHistoryData();
			// historyAdapter is normally set in onCreate, so the else branch only covers the case
			// where it is still null.
			if (historyAdapter != null) {
				historyAdapter.notifyDataSetChanged();
			}else {
				historyAdapter = new SearchHistoryAdapter();
				lvHistory.setAdapter(historyAdapter);
			}

			lvHistory.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.INVISIBLE);
			footerView.setVisibility(View.VISIBLE);

			if (histories == null || histories.size() == 0) {
				footerView.setVisibility(View.INVISIBLE);
			}

		}

		return false;
	}

	class SearchHistoryAdapter extends BaseAdapter {
		/**
		 * A null history list counts as empty, so the list shows no rows.
		 */
		@Override
		public int getCount() {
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
			// A new row is inflated on every call, and convertView is ignored.
			View v = View.inflate(SearchAllActivity.this, R.layout.item_search_history, null);
			TextView tv_history = (TextView) v.findViewById(R.id.tv_history);
			ImageView bt_delete = (ImageView) v.findViewById(R.id.bt_delete);
			tv_history.setText(histories.get(position).getKey().toString());
			bt_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete handler captures `position` and reads `histories` at click time.
					// It then reloads the list and hides the footer once nothing is left.
					dbDao.delete(histories.get(position).getId());
					getHistoryData();
					notifyDataSetChanged();
					if (histories == null || histories.size() == 0) {
						footerView.setVisibility(View.INVISIBLE);
					}
				}
			});
			return v;
		}

	}

	/**
	 * Replaces the shared list with what the DAO currently returns; callers must then refresh any
	 * adapter.
	 */
	public void getHistoryData() {
		histories = dbDao.getHistory();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rb_topic:
				mViewPager.setCurrentItem(1);

				break;
			case R.id.rb_group:
				mViewPager.setCurrentItem(2);
			break;
				case R.id.rb_user:
					mViewPager.setCurrentItem(3);
				break;
			case R.id.rb_question:
				mViewPager.setCurrentItem(0);
				break;
		}
	}

	
}
