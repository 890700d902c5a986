/*
 * Shows a three-tab membership purchase screen: a ViewPager holding three pager objects is kept in
 * step with a RadioGroup of tabs, and the background color blends between per-page colors while
 * swiping. Price data is shown from a local cache at once and then refreshed from the server. A
 * new response is parsed and re-cached only when its MD5 differs from the cached copy. A second
 * request supplies the tip count and discount rates that the pagers turn into displayed prices.
 * init must run before initView, because initViews passes the user_id and username extras to the
 * paid pagers.
 */
package com.cysania.iq.cliwer.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.impl.ForeverVipPager;
import com.cysania.iq.cliwer.base.impl.FreeVipPager;
import com.cysania.iq.cliwer.base.impl.PayVipPager;
import com.cysania.iq.cliwer.domain.BuyVipRoot;
import com.cysania.iq.cliwer.domain.GoodsInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买会员
 */

public class BuyVIPActivity extends BaseActivity{
 
	//场景变色
	@ViewInject(R.id.ll_bg)
	private LinearLayout llBackground;

	private FreeVipPager freeVipPager;

	private PayVipPager payVipPager;

	private ForeverVipPager foreverVipPager;
	
	/**
	 * Stays null until parseGoodsInfo first parses a response, and is replaced on each later
	 * successful parse.
	 */
	public GoodsInfo mGoodsInfo;
	
	public BuyVipRoot mBuyVipRoot;

	private ArrayList<BasePager> mPagerList;
	
	@ViewInject(R.id.pager)
	private ViewPager mViewPager;
	
	@ViewInject(R.id.rg_group)
	private RadioGroup rgGroup;
	
	@ViewInject(R.id.rb_free)
	private RadioButton rbFree;
	
	@ViewInject(R.id.rb_pay)
	private RadioButton rbPay;
	
	@ViewInject(R.id.rb_forever)
	private RadioButton rbForever;

	@ViewInject(R.id.iv_finish)
	private ImageView ivFinish;

	private ImageView ivLogo;
	private TextView tvSaleInfo;
	
	private String user_id;/* 被代充的用户userID */
	private String username;/* 被代充的用户昵称  */
	private View rightLine;
	private View leftLine;
	private int margin;
	private String[] tabTitleName = new String[]{"普通会员", "付费会员", "永久会员"};
	private int[] radioButtonIds = new int[]{R.id.rb_free, R.id.rb_pay, R.id.rb_forever};
	/**
	 * Starts true, so the first checked-change event is swallowed. After that, a tab tap moves the
	 * pager, while a check made from onPageSelected, which sets this back to true, does not move
	 * it again.
	 */
	private boolean isTouchScroll = true;
	private int[] colors = new int[]{R.color.buy_vip_bg1,R.color.buy_vip_bg2,R.color.buy_vip_bg3};
	/**
	 * Each row is the RGB of one page, and each diff row is the step from page i to page i+1:
	 * 16+7=23, 113+39=152, 166+43=209 gives page 1, and 23+16=39, 152+18=170, 209+43=252 gives
	 * page 2.
	 */
	private int[][] argbColors = new int[][]{{16,113,166},{23,152,209},{39,170,252}};//会员页面背景色
	private int[][] argbColorsDiff = new int[][]{{7,39,43},{16,18,43}};//背景色差值
	private String key;
	/**
	 * Counts down on each call to parseGoodsInfo; once it drops below zero, responses are no
	 * longer parsed.
	 */
	private int requestTime = GlobalConstants.REQUESTIME;
	//夜间模式色值
	private int[][] night_argbColors = new int[][]{{26,26,26},{66,66,66},{80,80,80}};//会员页面背景色
	private int[][] night_argbColorsDiff = new int[][]{{40,40,40},{14,14,14}};//背景色差值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImmersionBar.with(this)
				.fitsSystemWindows(false)
				.reset()
				.init();
	}

	private void initViews() {

		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		tvSaleInfo = (TextView) findViewById(R.id.tv_sale_info);

		ivFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoUtils.getUserInfoFromNet(BuyVIPActivity.this);
				finish();
			}
		});
		
		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A check made while the flag is false comes from the user, so the pager follows
				// it. Either way the flag is then cleared, so only one event is ever skipped.
				if (!isTouchScroll) {

					int position = getPosition(checkedId);

					BuyVIPActivity.this.mViewPager.setCurrentItem(position);

					isTouchScroll = false;

				} else {

					isTouchScroll = false;

				}

			}

			private int getPosition(int checkedId) {

				for (int i = 0; i < radioButtonIds.length; i++) {

					if (checkedId == radioButtonIds[i]) {

						return i;

					}

				}

				// An id that is not one of the three tabs falls back to the first page.
				return 0;
			}
		});

		freeVipPager = new FreeVipPager(this);
		payVipPager = new PayVipPager(this,user_id,username);
		foreverVipPager = new ForeverVipPager(this,user_id,username);

		mPagerList=new ArrayList<BasePager>();
		mPagerList.add(freeVipPager);
		mPagerList.add(payVipPager);
		mPagerList.add(foreverVipPager);

		mViewPager.setAdapter(new ContentAdapter());
		
		mViewPager.setOnPageChangeListener(new GuidePageListener());

		// The value indexes radioButtonIds, so it has to be 0, 1 or 2. The current level's tab
		// gets the underline, but a level of 0 opens the paid tab, index 1, instead.
		int vip = UserInfoUtils.isVip();
		
		setRadioButtonBackground(vip);
		
		if(vip==0){
			vip = 1;
		}

		rgGroup.check(radioButtonIds[vip]);
		
		mPagerList.get(vip).initData();

		rightLine = findViewById(R.id.right_line);

		leftLine = findViewById(R.id.left_line);
		
		// Posting delays the read until the tab has been laid out, so getWidth is no longer 0.
		// Each divider line is then inset by a quarter of the tab width.
		rbPay.post(new Runnable() {

			@Override
			public void run() {
				L.v("rbPay.getWidth()++++"+rbPay.getWidth());
				margin = rbPay.getWidth();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rightLine.getLayoutParams();

				lp.leftMargin = margin/4;

				rightLine.setLayoutParams(lp);

				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) leftLine.getLayoutParams();

				lp1.rightMargin = margin/4;

				leftLine.setLayoutParams(lp1);
			}
		});
	}

	public void setRadioButtonBackground(int vip){
		Drawable drawable_bottomLine = getResources().getDrawable(R.drawable.selector_btn_tab_current_vip);
		switch (vip) {
		case 0:
			rbFree.setCompoundDrawablesWithIntrinsicBounds(null, drawable_bottomLine,null, null);
			break;
		case 1:
			rbPay.setCompoundDrawablesWithIntrinsicBounds(null, drawable_bottomLine,null, null);
			break;
		case 2:
			rbForever.setCompoundDrawablesWithIntrinsicBounds(null, drawable_bottomLine,null, null);
			break;
		default:
			break;
		}
		rgGroup.check(radioButtonIds[vip]);
	}

	@Override
	public void init() {
		user_id = getIntent().getStringExtra("user_id");
		username = getIntent().getStringExtra("username");
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_buy_vip);
		ViewUtils.inject(this);
		initViews();
		// The cache key is the MD5 of a fixed constant. Cached content is parsed first so prices
		// appear at once, and the server fetch runs whether or not a cache entry exists.
		key = Md5Utils.encode(GlobalConstants.BUY_VIP_INFO);
		String buyVipInfo = CacheUtils.getCache(BuyVIPActivity.this, key);
		if(buyVipInfo!=null){
			L.v("本地有数据");
			parseGoodsInfo(buyVipInfo);
			getDataFromServer();
		}else{
			L.v("本地没有数据");
			getDataFromServer();
		}
		/* 会员购买统计 */
		Map<String, String> map = new HashMap<>();
		map.put("type", "member");
		MobclickAgent.onEvent(this, "33iq_pay", map);
	}

	@Override
	public void initData() {
		getDataFromServerBuyVipInfo();
		// The night values are copied into the day arrays in place, so every later onPageScrolled
		// call in this instance uses them.
		if(SharedPreUtils.getBoolean("toggleViewNight", false)){
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					argbColors[i][j] = night_argbColors[i][j];
				}
			}
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					argbColorsDiff[i][j] = night_argbColorsDiff[i][j];
				}
			}
		}
	}

	/** 请求网络获取价格信息 **/
	private void getDataFromServer() {
		AllRequestUtils.Payforscore(new OnSuccess() {
			@Override
			public void result(JSONObject jsonObject, String s) {
				parsePayInfo(s);
			}

		}, new OnFailure() {
			@Override
			public void error(int errorCode, String err) {
				UIUtils.showToast(err);
			}
		});
	}

	private void parseGoodsInfo(String content) {
		//限制请求次数，超过就不再解析
		requestTime = requestTime - 1;
		L.v("+requestTime+"+requestTime);
		if(requestTime<0)return;

		try {
			// A response that fails to parse triggers another fetch, and the requestTime counter
			// above limits how often this can repeat.
			mGoodsInfo = JSONObject.parseObject(content, GoodsInfo.class);
		} catch (Exception e) {
			getDataFromServer();
			return;
		}
		
		for (int i = 0; i < mPagerList.size(); i++) {
			
			mPagerList.get(i).initData();
			
		}

		// Without a logged-in user or a stored date, this placeholder is used and matches no case
		// below.
		String see_answer_free_date = "0000-00-00";
		if (GlobalConstants.mLoginUserInfo != null) {
			see_answer_free_date = GlobalConstants.mLoginUserInfo.getSee_answer_free_date();
		}
		if (see_answer_free_date == null) {
			see_answer_free_date = "0000-00-00";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date());
		int flag = 0;

		// Only this exact date sets the flag that hides the promotion text.
		switch (see_answer_free_date) {
			case "2038-01-01"://终身会员
				flag = 1;
				break;
			default:
				break;
		}
		
		// These branches run in order, so later ones overwrite earlier text. A member (is_vip 1)
		// sees the expiry date, and buying for another user (user_id present) finally shows the
		// gift text with that user's name.
		if("1".equals(mGoodsInfo.getIsMemberPost())){
			String content2 = mGoodsInfo.getMemberPost();
			tvSaleInfo.setText(content2);
			if(flag!=0){
				tvSaleInfo.setVisibility(View.GONE);
			}else{
				tvSaleInfo.setVisibility(View.VISIBLE);
			}
		}else{
			tvSaleInfo.setVisibility(View.GONE);
			ivLogo.setBackgroundResource(R.drawable.icon_app_logo);
		}
		int is_vip = UserInfoUtils.isVip(see_answer_free_date);
		if(is_vip==1){
			tvSaleInfo.setVisibility(View.VISIBLE);
			tvSaleInfo.setText("您当前会员到期时间为：" + see_answer_free_date);
		}
		if(user_id!=null){
			tvSaleInfo.setVisibility(View.VISIBLE);
			tvSaleInfo.setText(getString(R.string.order_givemember)+username);
		}
	}

	private void getDataFromServerBuyVipInfo() {
		AllRequestUtils.appscore(new OnSuccess() {

			@Override
			public void result(JSONObject jsonObject, String s) {
				L.v("++++getDataFromServer_BuyVipInfo++++++"+s);
				parseVIPInfo(s);
			}
		}, new OnFailure() {
			@Override
			public void error(int errorCode, String err) {
				UIUtils.showToast(err);
			}
		});

	}

	private void parseVIPInfo(String response) {
		mBuyVipRoot = JSONObject.parseObject(response, BuyVipRoot.class);
		String tips = mBuyVipRoot.getTips();
		String memberSeeAnsDay = mBuyVipRoot.getMemberSeeAnsDay();
		String lifeMemberSeeAnsDay = mBuyVipRoot.getLifeMemberSeeAnsDay();
		String memberDiscont = mBuyVipRoot.getMemberDiscont();
		String lifeMemberDiscont = mBuyVipRoot.getLifeMemberDiscont();
		freeVipPager.setTipNum(tips);
		// Price is tips times the discount, truncated toward zero; for example, tips "100" and
		// discount "0.5" give "50". A non-numeric tips or discount string throws.
		payVipPager.setTextViewString(memberSeeAnsDay, ((int)(Integer.parseInt(tips)*Float.parseFloat(memberDiscont)))+"");
		foreverVipPager.setTextViewString(lifeMemberSeeAnsDay, ((int)(Integer.parseInt(tips)*Float.parseFloat(lifeMemberDiscont)))+"");
	}
	
	public BuyVipRoot getBuyVipRoot() {
		return mBuyVipRoot;
	}

	private void parsePayInfo(String s) {
		L.v("payvip---"+s);
		String cacheContent = CacheUtils.getCache(BuyVIPActivity.this,key);
		// Both strings are hashed and compared. A match skips both parsing and the cache write,
		// while a mismatch updates the UI first and then overwrites the cache.
		if(Md5Utils.encode(s).equals(Md5Utils.encode(cacheContent))){
			L.v("相同不操作");
		}else{
			//数据绑定
			L.v("不相同，绑定+存储");
			parseGoodsInfo(s);

			//网络数据缓存
			CacheUtils.setCache(BuyVIPActivity.this, key, s);
		}
	}

	@Override
	public void fLeft() {
		
	}

	@Override
	public void finishMyActivtity() {

	}

	class ContentAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mPagerList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each pager builds its root view once; that same view is added to the container and
			// returned as the page key, which is why isViewFromObject can compare by identity.
			BasePager basePager = mPagerList.get(position);
			container.addView(basePager.mRootView);
			return basePager.mRootView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
	}

	class GuidePageListener implements ViewPager.OnPageChangeListener{


		@Override
		public void onPageScrolled(int position, float rate, int arg2) {
			// position is the page on the left and rate runs from 0 to 1 toward the next page. For
			// example, position 0 at rate 0.5 gives r=16+3=19, g=113+19=132, b=166+21=187.
			int r = argbColors[position][0];
			int g = argbColors[position][1];
			int b = argbColors[position][2];
			// The last page has no next row in the diff table, so it borrows row 1; with rate 0
			// there, the color stays at page 2's value.
			if(position==2){
				position=1;
			}
			r = (int) (r+argbColorsDiff[position][0]*rate);
			g = (int) (g+argbColorsDiff[position][1]*rate);
			b = (int) (b+argbColorsDiff[position][2]*rate);
			int color = Color.argb(255, r, g, b);
			llBackground.setBackgroundColor(color);
			rbForever.setBackgroundColor(color);
			rbFree.setBackgroundColor(color);
			rbPay.setBackgroundColor(color);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			L.v("onPageSelected:"+position);
			// Set before the check below so the listener does not call setCurrentItem again for a
			// page the swipe has already reached.
			isTouchScroll = true;
			// initData runs on a page each time it is selected, not only the first time.
			mPagerList.get(position).initData();
			rgGroup.check(radioButtonIds[position]);

		}


	}
	/**
	 * Both server requests run again on every resume, so prices and tips refresh after returning
	 * from another screen.
	 */
	@Override
	protected void myonResume() {
		super.myonResume();
		getDataFromServer();
		getDataFromServerBuyVipInfo();
	}
}
