/*
 * Hosts two collection pages, questions and groups, in a ViewPager driven by a radio-button tab
 * bar, with a yellow line that follows the swipe. Checking a radio button selects the page one
 * below its index in radioButtonIds. Tapping the question tab may open a popup of twelve filter
 * buttons; the chosen button's text goes to QuestionCollectionPager.selectQues and its id is kept
 * to highlight it the next time. canPopup is driven by the page listener and decides whether a tap
 * may open the popup. Each page's initData runs both when the adapter instantiates it and whenever
 * it is selected.
 */
package com.cysania.iq.cliwer.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.impl.GroupCollectionPager;
import com.cysania.iq.cliwer.base.impl.QuestionCollectionPager;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.IndicatorManager;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity implements View.OnClickListener,ScrollUpListener{
private PopupWindow popupWindow;
	@ViewInject(R.id.rg_group)
	private RadioGroup rgGroup;
	@ViewInject(R.id.vp_content)
	private ViewPager mViewPager;
	@ViewInject(R.id.yellow_line)
	private View yellowLine;
	@ViewInject(R.id.rb_question)
	private RadioButton rbQuestion;
	private int mWidth;
	private ArrayList<BasePager> mPagerList;
	private String[] tabTitleName = new String[2];
	/**
	 * Only value 2 opens the popup. Selecting page 1 sets 0, selecting page 0 sets 1, and an idle
	 * scroll state turns 1 into 2, so the tap that switches from the group tab does not open it
	 * but a later tap does.
	 */
	private int canPopup=2;//0：不能显示  1：可以选择  2：恢复默认
	private String q_tag;
	/**
	 * Index 0, rb_default, never changes the page; index i selects page i - 1.
	 */
	private int radioButtonIds[] = { R.id.rb_default, R.id.rb_question, R.id.rb_group };
	/**
	 * Id of the last tapped filter button; starting at textView0 means the first popup highlights
	 * that button.
	 */
	private int selectedID = R.id.textView0;
	private int selected = Color.parseColor("#17a7ff");
	@Override
	public void init() {
	
	}
	@Override
	public void initData() {
	
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_collection);
		ViewUtils.inject(this);
		initViews(this);
	}
	@Override
	public void finishMyActivtity() {
	}
	@Override
	public void onDestroy() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		super.onDestroy();
	}
	private void initViews(Activity activity) {
		InitTitleViews.initTitle(activity, activity.getString(R.string.str_521));
		// Screen width; the tab indicator is half of it per page.
		mWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		L.v("打印屏幕宽度---"+mWidth);
		q_tag = getString(R.string.str_518);
		tabTitleName[0] = getString(R.string.str_519);
		tabTitleName[1] = getString(R.string.str_520);
		mPagerList = new ArrayList<BasePager>();
		mPagerList.add(new QuestionCollectionPager(this));// 知识点收藏
		mPagerList.add(new GroupCollectionPager(this));// 群组收藏
		// 给ViewPager设置内容

		mViewPager.setAdapter(new ContentAdapter());
		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 找到ID对应的索引位置
				int position = getPosition(checkedId);
				// Position 0, from rb_default or an unknown id, leaves the page unchanged; e.g.
				// rb_group gives 2 and selects page 1.
				if (position != 0) {
					mViewPager.setCurrentItem(position - 1);
				}
			}

			private int getPosition(int checkedId) {
				for (int i = 0; i < radioButtonIds.length; i++) {
					if (checkedId == radioButtonIds[i]) {
						return i;
					}
				}
				return 0;
			}
		});
		rbQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(canPopup==2){
				popupMethod();
				}
			}
		});
		mViewPager.setOnPageChangeListener(new GuidePageListener());
		// 初始化下一张黄图标
		IndicatorManager.setViewWidth(yellowLine, mWidth / mPagerList.size());
		
	}	
	@Override
public void up() {

		// 找到对应的页面
		int currentItem = mViewPager.getCurrentItem();
		// Forwards scroll-to-top only when the current page implements ScrollUpListener.
		BasePager basePager = mPagerList.get(currentItem);
		if (basePager != null && basePager instanceof ScrollUpListener) {
			((ScrollUpListener) basePager).up();
		}
	}
	class GuidePageListener implements ViewPager.OnPageChangeListener {
		/**
		 * 页面正在滑动的时候，回调这个方法 position代表当前页面的位置 positionOffset：滑动偏移的百分比
		 * positionOffsetPixels：滑动的偏移像素
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			int halfWidth = CollectionActivity.this.mWidth / 2;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) yellowLine.getLayoutParams();
			params.leftMargin = (int) (halfWidth * positionOffset) + position * halfWidth;
			yellowLine.setLayoutParams(params);
		}

		// 页面被选中的时候
		@Override
		public void onPageSelected(int position) {
			L.v("onPageSelected  " + position);
			// Reloads the page's data each time it is selected, on top of the load done in
			// instantiateItem.
			mPagerList.get(position).initData();
			if(position==1){
				canPopup=0;
			}else if(position==0){
				canPopup=1;
			}

		}

		// 页面状态发生变化的时候回调这个方法
		@Override
		public void onPageScrollStateChanged(int state) {
			L.v("onPageScrollStateChanged  " + state);
			if(state==0&&canPopup==1){
				canPopup=2;
			}

		}
	}

	/**
	 * ViewPager设置内容的适配器
	 */
	class ContentAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPagerList.size();
		}

		/**
		 * 判断pager和ViewPager界面的关系
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the pager's root view as the key, so identity matches view
			// to key.
			return arg0 == arg1;
		}

		/**
		 * 销毁条目
		 * 
		 * @param container
		 *            ViewPager本身
		 * @param position
		 *            将要销毁的条目位置
		 * @param object
		 *            将要销毁的对象
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 初始化条目
		 * 
		 * @param container
		 *            ViewPager本身
		 * @param position
		 *            将要初始化的条目的位置
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Runs initData before attaching so the root view holds data when shown.
			BasePager basePager = mPagerList.get(position);

			// 调用初始化数据和逻辑的方法，将初始化后的，各自实现的view返回
			basePager.initData();
			container.addView(basePager.mRootView);
			return basePager.mRootView;
		}

	}
	protected void popupMethod(){
		 // Acts as a toggle: a tap while the popup is showing closes it instead of building a new
		 // one.
		 if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				return;
			} else {
				View popupView = View.inflate(this, R.layout.popup_question_category, null);
				int bgResId = SharedPreUtils.getNightMode() ? R.drawable.bg_navbar_shadow_dark : R.drawable.bg_bottom_shadow;
				popupView.setBackgroundResource(bgResId);
				Button tv0 = (Button) popupView.findViewById(R.id.textView0);
				Button tv1 = (Button) popupView.findViewById(R.id.textView1);
				Button tv2 = (Button) popupView.findViewById(R.id.textView2);
				Button tv3 = (Button) popupView.findViewById(R.id.textView3);
				Button tv4 = (Button) popupView.findViewById(R.id.textView4);
				Button tv5 = (Button) popupView.findViewById(R.id.textView5);
				Button tv6 = (Button) popupView.findViewById(R.id.textView6);
				Button tv7 = (Button) popupView.findViewById(R.id.textView7);
				Button tv8 = (Button) popupView.findViewById(R.id.textView8);
				Button tv9 = (Button) popupView.findViewById(R.id.textView9);
				Button tv10 = (Button) popupView.findViewById(R.id.textView10);
				Button tv11 = (Button) popupView.findViewById(R.id.textView11);
				tv0.setOnClickListener(this);
				tv1.setOnClickListener(this);
				tv2.setOnClickListener(this);
				tv3.setOnClickListener(this);
				tv4.setOnClickListener(this);
				tv5.setOnClickListener(this);
				tv6.setOnClickListener(this);
				tv7.setOnClickListener(this);
				tv8.setOnClickListener(this);
				tv9.setOnClickListener(this);
				tv10.setOnClickListener(this);
				tv11.setOnClickListener(this);
				
				// Colours only the button whose id matches selectedID; the others keep the
				// layout's colour.
				switch (selectedID) {
					case R.id.textView0:
						tv0.setTextColor(selected);
						break;
					case R.id.textView1:
						tv1.setTextColor(selected);
						break;
					case R.id.textView2:
						tv2.setTextColor(selected);
						break;
					case R.id.textView3:
						tv3.setTextColor(selected);
						break;
					case R.id.textView4:
						tv4.setTextColor(selected);
						break;
					case R.id.textView5:
						tv5.setTextColor(selected);
						break;
					case R.id.textView6:
						tv6.setTextColor(selected);
						break;
					case R.id.textView7:
						tv7.setTextColor(selected);
						break;
					case R.id.textView8:
						tv8.setTextColor(selected);
						break;
					case R.id.textView9:
						tv9.setTextColor(selected);
						break;
					case R.id.textView10:
						tv10.setTextColor(selected);
						break;
					case R.id.textView11:
						tv11.setTextColor(selected);
						break;
				}
				
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Focusable with a transparent background drawable so the popup can be dismissed
				// by a touch outside or the back key; it opens below the tab group.
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				getWindowManager().getDefaultDisplay().getWidth();
				popupWindow.showAsDropDown(rgGroup);
		 }
	}
	@Override
	public void onClick(View v) {
		// Recorded for every click, but only the twelve filter ids affect the next popup's
		// highlight.
		selectedID=v.getId();
		switch (v.getId()) {
			case R.id.textView0:
			case R.id.textView1:
			case R.id.textView2:
			case R.id.textView3:
			case R.id.textView4:
			case R.id.textView5:
			case R.id.textView6:
			case R.id.textView7:
			case R.id.textView8:
			case R.id.textView9:
			case R.id.textView10:
			case R.id.textView11:
				
				Button btn = (Button) v;
				// The button's visible text is the filter tag; the popup is closed, then the tag
				// goes to the question page at index 0.
				String tag = btn.getText().toString();//获取筛选标签
				L.v("q_tag-"+tag);
				if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				}
				((QuestionCollectionPager) mPagerList.get(0)).selectQues(tag);//设置收藏
				
				break;
			
			default:
				break;
			}
	}
}
