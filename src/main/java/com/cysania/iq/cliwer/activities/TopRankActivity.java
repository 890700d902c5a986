/*
 * Shows the user's rankings in five swipeable tabs (friends, overall, day, week, month) and builds
 * the share dialog for a rank. initView sets up a ViewPager. Its ContentAdapter asks getPage for a
 * cached BasePager per position, and GuidePageListener slides the underline under the radio
 * buttons as pages scroll. Radio button clicks and the optional "page" intent extra read in init
 * both select a tab by index, so the button order, the page order in getPage and pagesize must
 * stay in step. up is forwarded to the visible page, and onActivityResult passes results on to
 * UMShareAPI.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.impl.RankInAllPager;
import com.cysania.iq.cliwer.base.impl.RankInDayPager;
import com.cysania.iq.cliwer.base.impl.RankInFriendsPager;
import com.cysania.iq.cliwer.base.impl.RankInMonthPager;
import com.cysania.iq.cliwer.base.impl.RankInWeekPager;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

/**
 * 
 * 我的排名详情
 * 
 * 有自定义进入tap
 * 
 */

public class TopRankActivity extends BaseActivity implements View.OnClickListener,ScrollUpListener {

	private ViewPager mViewPager;
	private RadioButton rbFriendsRank,rbAllRank,rbDayRank,rbWeekRank,rbMonthRank;
	private int mWidth;// 屏幕宽度
	private View yellowLine;
	/**
	 * Number of tabs. It is used both as the adapter count and as the divisor for the underline
	 * width, so it must match the five cases in getPage.
	 */
	private final int pagesize = 5;
	/**
	 * Tab index to open on entry, read from the "page" extra. It is -1 when absent, and any value
	 * outside 0 to 4 leaves the pager where it starts.
	 */
	private int setPage;//直接跳转进入那个排名  0:好友  1：总排名  2:日排名 3:周排名 4.月排名  默认-1
	
	
	String shareContent = "下载脑力宝，把思维训练装进你的口袋！";
	/**
	 * Built once when the activity object is created, so it carries the user id held in
	 * GlobalConstants at that moment rather than any later value.
	 */
	String shareTargetUrl = GlobalConstants.APP_INVITE_URL+"?rruID="+GlobalConstants.mCurrentUserId+"&source=ard";
	
	@Override
	public void init() {
		initSocialSDK();
		setPage = getIntent().getIntExtra("page", -1);
	}
	
	/**
	 * Fills the rank share template with a rank type label, the rank number and a clamped percent.
	 * It then hands five prepared ShareAction objects to DialogManager.showShareQuestion.
	 */
	public void shareApp(String rankType, String rankNum,String percent) {
		
		// Maps the rank key to the label used in the text. An unknown key is left as it is and
		// inserted verbatim.
		switch (rankType) {
		case "level":				//总排名
			rankType = "总";
			break;
		case "friend":				//好友排名
			rankType = "好友";
			break;
		case "day":				//天排名
			rankType ="日";
			break;
		case "week":              //周排名
			rankType ="周";
			break;
		case "month":              //月排名
			rankType ="月";
			break;
		}
		
		// The string resource is expected to contain the [rankType], [rankNum] and [percent]
		// placeholders; any placeholder that is missing is simply not replaced.
		String shareText = getString(R.string.str_1498).replace("[rankType]", rankType).replace("[rankNum]", rankNum);
		
		// Clamps percent into 1..99 as text: "150" becomes "99", "0" or "-3" becomes "1", and "42"
		// stays. A non-numeric value throws NumberFormatException, which is printed, and the raw
		// string is inserted unchanged.
		try {
			if(Integer.valueOf(percent)>99)
				percent="99";
			if(Integer.valueOf(percent)<1)
				percent="1";
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		shareText=shareText.replace("[percent]", percent);
		
		ShareAction shareAction = new ShareAction(this);
		ShareAction shareAction1 = new ShareAction(this);
		ShareAction shareAction2 = new ShareAction(this);
		ShareAction shareAction3 = new ShareAction(this);
		ShareAction shareAction4 = new ShareAction(this);
		
		UMWeb umWeb = new UMWeb(shareTargetUrl);
		UMWeb umWeb1 = new UMWeb(shareTargetUrl);
		UMWeb umWeb2 = new UMWeb(shareTargetUrl);
		UMWeb umWeb3 = new UMWeb(shareTargetUrl);
		UMWeb umWeb4 = new UMWeb(shareTargetUrl);
		
		umWeb.setDescription(shareText);
		umWeb1.setDescription(shareContent);
		umWeb2.setDescription(shareContent);
		umWeb3.setDescription(shareContent);
		umWeb4.setDescription(shareContent);
		umWeb.setTitle(" ");
		umWeb1.setTitle(shareText);
		umWeb2.setTitle(shareText);
		umWeb3.setTitle(shareText);
		umWeb4.setTitle(shareText);
		UMImage image = new UMImage(this, R.drawable.product_icon2);
		umWeb1.setThumb(new UMImage(this, R.drawable.product_icon2));
		umWeb2.setThumb(new UMImage(this, R.drawable.product_icon2));
		umWeb3.setThumb(new UMImage(this, R.drawable.product_icon2));
		umWeb4.setThumb(new UMImage(this, R.drawable.product_icon2));
		
		// The first action shares the app icon image plus the rank text followed by the invite
		// link, rather than a web card.
		shareAction.withMedia(image);
		shareAction.withText(shareText+" "+shareTargetUrl);
		shareAction4.withMedia(umWeb3);
		shareAction3.withMedia(umWeb2);
		shareAction1.withMedia(umWeb1);
		shareAction2.withMedia(umWeb4);
		
		DialogManager.showShareQuestion(this , shareAction,shareAction1, shareAction2, shareAction3, shareAction4,"","");
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_toprank);
		InitTitleViews.initTitle(this,getString(R.string.str_1499));
		
		// Screen width in pixels, used to size and move the underline.
		mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
		
		rbFriendsRank = (RadioButton) findViewById(R.id.rb_friends_rank);
		rbAllRank = (RadioButton) findViewById(R.id.rb_all_rank);
		rbDayRank = (RadioButton) findViewById(R.id.rb_day_rank);
		rbWeekRank = (RadioButton) findViewById(R.id.rb_week_rank);
		rbMonthRank = (RadioButton) findViewById(R.id.rb_month_rank);
		yellowLine = findViewById(R.id.yellow_line);
		mViewPager = (ViewPager) findViewById(R.id.vp_content);
		mViewPager.setAdapter(new ContentAdapter());
		mViewPager.setOnPageChangeListener(new GuidePageListener());
		
		rbFriendsRank.setOnClickListener(this);
		rbAllRank.setOnClickListener(this);
		rbDayRank.setOnClickListener(this);
		rbWeekRank.setOnClickListener(this);
		rbMonthRank.setOnClickListener(this);
		
		// Underline width is one fifth of the screen minus 32dp. For example, a 1080px screen
		// where 32dp converts to 96px gives (1080 - 96) / 5 = 196px after integer division.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) yellowLine
				.getLayoutParams();
		layoutParams.width = (mWidth - UIUtils.dip2px(32.0F)) / pagesize;
		yellowLine.setLayoutParams(layoutParams);
		
	}

	@Override
	public void initData() {
		// Relies on mViewPager assigned in initView. Each case selects the index it names, so this
		// acts as setCurrentItem(setPage) for 0 to 4.
		if (setPage!=-1) {
			switch (setPage) {
			case 0:				//好友排名
				mViewPager.setCurrentItem(0);
				break;
			case 1:				//总排名
				mViewPager.setCurrentItem(1);
				break;
			case 2:				//天排名
				mViewPager.setCurrentItem(2);
				break;
			case 3:				//周排名
				mViewPager.setCurrentItem(3);
				break;
			case 4:				//月排名
				mViewPager.setCurrentItem(4);
				break;
			}
		}
		
	}

	// 自定义分页适配器
	class ContentAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagesize;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Pages come from the pageMap cache, so a page swiped out and back reuses the same
			// BasePager object. initData still runs again each time its view is re-added.
			BasePager basePager = getPage(position);

			basePager.initData();
			container.addView(basePager.mRootView);
			return basePager.mRootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			// Only the view is detached; the BasePager stays in pageMap for reuse.
			container.removeView(view);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the root view itself as the key object, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

	}

	/**
	 * Cache of created pages keyed by tab index. up reads it directly and only sees pages already
	 * built.
	 */
	HashMap<Integer, BasePager> pageMap = new HashMap<Integer, BasePager>();

	 /**
	  * Creates the page for a position on first request and stores it, so each tab has at most one
	  * BasePager for the life of the activity.
	  */
	 private BasePager getPage(int position) {
		 BasePager page = pageMap.get(position);
		 if (page == null) {
			 switch (position) {
			 case 0:				//好友排名
				 page = new RankInFriendsPager(this);
				 break;
			 case 1:				//总排名
				 page = new RankInAllPager(this);
				 break;
			 case 2:				//天排名
				 page = new RankInDayPager(this);
				 break;
			 case 3:				//周排名
				 page = new RankInWeekPager(this);
				 break;
			 case 4:				//月排名
				 page = new RankInMonthPager(this);
				 break;
			 }
			 
			 pageMap.put(position, page);
		 }
		 
		 return page;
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
			// Same width as the underline. leftMargin = position*width + offset*width, so with
			// width 196 and halfway from tab 1 to tab 2 it is 196 + 98 = 294.
			int width = (mWidth - UIUtils.dip2px(32.0F)) / pagesize;
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) yellowLine.getLayoutParams();
			layoutParams.leftMargin = (int) (width * positionOffset) + position * width;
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
	public void onClick(View v) {
		// Button order maps to the same indices as getPage and the "page" extra.
		switch (v.getId()) {
		case R.id.rb_friends_rank:				//好友
			mViewPager.setCurrentItem(0);
			break;
			
		case R.id.rb_all_rank:				//总排名
			mViewPager.setCurrentItem(1);
			break;
			
		case R.id.rb_day_rank:				//每日排名
			mViewPager.setCurrentItem(2);
			break;
			
		case R.id.rb_week_rank:				//每周排名
			mViewPager.setCurrentItem(3);
			break;
			
		case R.id.rb_month_rank:			//每月排名
			mViewPager.setCurrentItem(4);
			break;

		default:
			break;
		}
	}
	
	

	
	/** 下面是社会化SDK */

	
	/**
	 * 把分享结果回传给友盟SDK
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Forwards the result so the share SDK can complete its callbacks when the share flow
	    // returns to this activity; super runs first to keep normal handling.
	    UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);

	}

	private void initSocialSDK() {
	}

	@Override
	public void up() {
		
		// Passes the up request only to the visible page, and only if that page has been created
		// and implements ScrollUpListener; otherwise nothing happens.
		int currentItem = mViewPager.getCurrentItem();
		BasePager page = pageMap.get(currentItem);
		if (page != null&&page instanceof ScrollUpListener) {
			((ScrollUpListener)page).up();
		} 
		
	}
}
