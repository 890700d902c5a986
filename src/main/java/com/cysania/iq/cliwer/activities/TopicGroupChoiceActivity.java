/*
 * Shows a three-tab discovery screen (topic, group, choice) in a ViewPager with a sliding
 * underline and a search button. ContentAdapter builds each tab's BasePager through getPage, which
 * caches pages in pageMap and hands them this activity as their callback. Through that callback,
 * pages can switch tabs via changepage, hide the loading spinner via doAction and drop the cache
 * via myDestory. Radio buttons and the search icon are routed through onClick, and onResume
 * reloads the topic or group page when one of them is showing.
 */
package com.cysania.iq.cliwer.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.impl.ChoiceDiscoveryPager;
import com.cysania.iq.cliwer.base.impl.GroupDiscoveryPager;
import com.cysania.iq.cliwer.base.impl.TopicDiscoveryPager;
import com.cysania.iq.cliwer.interfaces.GroupPageChangeInterface;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 话题圈
 */

public class TopicGroupChoiceActivity extends BaseActivity implements
		View.OnClickListener,GroupPageChangeInterface {

	private RadioButton rbGroup, rbTopic, rbChoice;
	/**
	 * Only its length is read: it sets the tab count and the underline divisor. Adding a tab
	 * therefore means adding an id here and a case in getPage and onClick.
	 */
	private int[] radioButtonIds = new int[] { R.id.rb_topic, R.id.rb_group,
			R.id.rb_choice };
	private ViewPager mViewPager;
	private int mWidth;// 屏幕宽度
	private View yellowLine;
	private CircularProgressView cpvLoading;
	private ImageView ivSeaerch; // 搜索按钮
	
	@Override
	public void init() {

		
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_topic_group_choice);
		InitTitleViews.initTitle(this,getString(R.string.str_590));
		mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
		ivSeaerch = (ImageView) findViewById(R.id.iv_search);
		// Makes the title bar's search icon visible; its click goes to onClick, which opens the
		// search screen.
		ivSeaerch.setVisibility(View.VISIBLE);
		rbGroup = (RadioButton) findViewById(R.id.rb_group);
		rbTopic = (RadioButton) findViewById(R.id.rb_topic);
		rbChoice = (RadioButton) findViewById(R.id.rb_choice);
		yellowLine = findViewById(R.id.yellow_line);
		mViewPager = (ViewPager) findViewById(R.id.vp_content);
		cpvLoading = (CircularProgressView) findViewById(R.id.progress_view);
		cpvLoading.setColor(UIUtils.getColor(R.color.app_title));
		mViewPager.setAdapter(new ContentAdapter());
		mViewPager.setOnPageChangeListener(new GuidePageListener());

		rbTopic.setOnClickListener(this);
		rbGroup.setOnClickListener(this);
		rbChoice.setOnClickListener(this);
		ivSeaerch.setOnClickListener(this);
		// The underline takes a full third of the screen width with no side inset; for example,
		// 1080px gives 360px.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) yellowLine
				.getLayoutParams();
		layoutParams.width = mWidth / radioButtonIds.length;
		yellowLine.setLayoutParams(layoutParams);
	}

	// 自定义分页适配器
	class ContentAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return radioButtonIds.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Pages are reused from pageMap, but initData runs on every instantiation, so a tab
			// brought back after its view was destroyed reloads its data.
			BasePager basePager = getPage(position);

			basePager.initData();
			container.addView(basePager.mRootView);
			return basePager.mRootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * 滑动的时候设置底标
	 * 
	 */
	class GuidePageListener implements ViewPager.OnPageChangeListener {

		/**
		 * 当前页面被滑动的时候触发
		 * 
		 * @param position
		 *            当前页面的下标
		 * @param positionOffset
		 *            页面的偏移百分比
		 * @param positionOffsetPixels
		 *            表示页面偏移的像素大小
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// leftMargin follows the scroll: halfway from tab 0 to tab 1 on a 1080px screen gives
			// 0 + 360 * 0.5 = 180.
			int length = mWidth / radioButtonIds.length;
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) yellowLine.getLayoutParams();
			layoutParams.leftMargin = (int) (length * positionOffset) + position * length;
			yellowLine.setLayoutParams(layoutParams);
		}

		/**
		 * 当一个页面被选中的时候触发
		 * 
		 * @param position
		 *            被选中的页面的下标
		 */
		@Override
		public void onPageSelected(int position) {
			L.v("onPageSelected initData... " + position);
		}

		/**
		 * 当页面滑动状态变化的时候触发
		 * 
		 * @param state
		 *            为SCROLL_STATE_IDLE表示空闲状态
		 * @param state
		 *            为SCROLL_STATE_DRAGGING表示页面展示状态
		 * @param state
		 *            为SCROLL_STATE_SETTLING表示页面正在滑动（滑动--松开手--自动滑）
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		L.v("id " + v.getId());
		switch (v.getId()) {
		case R.id.rb_topic:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rb_group:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.rb_choice:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.iv_search:
			// Search opens a separate activity instead of switching tabs.
			SearchAllActivity2.startActivity(this);
			break;

		}
	}

	/**
	 * Lazily filled cache of tab pages by index, emptied by myDestory.
	 */
	private Map<Integer, BasePager> pageMap = new HashMap<Integer, BasePager>();

	@Override
	protected void onResume() {
		super.onResume();
		// Relies on mViewPager set in initView. Only tabs 0 and 1 refresh on return, while the
		// choice tab at index 2 keeps its data; getPage may build the page here before the adapter
		// asks for it.
		int currentItem = mViewPager.getCurrentItem();
		if (currentItem < 2) {
			BasePager page = getPage(currentItem);
			page.initData();
		}

	}

	private BasePager getPage(int position) {

		BasePager page = pageMap.get(position);
		if (page == null) {
			switch (position) {
			case 0:
				TopicDiscoveryPager topicPager = new TopicDiscoveryPager(this);
				page = topicPager;
				// Hands this activity to the page as its callback, so the page can call
				// changepage, doAction and the other interface methods.
				topicPager.setCallBack(this);
				break;
			case 1:
				GroupDiscoveryPager groupPager = new GroupDiscoveryPager(this);
				page = groupPager;
				groupPager.setCallBack(this);
				break;
			case 2:
				ChoiceDiscoveryPager choicePager = new ChoiceDiscoveryPager(this);
				page = choicePager;
				choicePager.setCallBack(this);
				break;
			}

			pageMap.put(position, page);
		}

		return page;
	}

	/**
	 * After clearing, the next getPage call builds new page objects, while views already in the
	 * pager stay attached until the adapter removes them.
	 */
	@Override
	public void myDestory() {
		// 清空页面
		pageMap.clear();

	}

	@Override
	public void changepage(int pagestatus) {
		
		// Expects an index from 0 to 2, matching getCount.
		mViewPager.setCurrentItem(pagestatus);
	}

	@Override
	public void doAction(int action) {
		
		// Only action 1 is handled, by hiding the loading spinner; other codes do nothing.
		if (action==1) {
			cpvLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void finishMyActivtity() {
		
	}

}
