/*
 * Shows five task tabs in a ViewPager, switched by five radio buttons, with a yellow indicator
 * line that follows the swipe. getPage builds pages lazily and caches them in allPager, and each
 * page also gets a typed field so that parseData can reach it. initData fetches all task data once
 * through Taskall. parseData keeps the JSON in object, shows a badge icon for each counted tab
 * whose count is non-zero, and pushes object to the pages already built. Pages built later receive
 * object when they are created.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseTaskPage;
import com.cysania.iq.cliwer.base.impl.AdvanceTask;
import com.cysania.iq.cliwer.base.impl.DaysTask;
import com.cysania.iq.cliwer.base.impl.FreshManTask;
import com.cysania.iq.cliwer.base.impl.HideTask;
import com.cysania.iq.cliwer.base.impl.SeniorTask;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.IndicatorManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewTaskActivity extends BaseActivity {

	private RadioButton rbDays;
	private RadioButton rbFreshMan;
	private RadioButton rbAdvance;
	private RadioButton rbSenior;
	private RadioButton rbHide;
	private View yellowLine;
	private ViewPager vpContent;
	private int mWidth;
	/**
	 * Set to true once a response has been parsed into object; it is never cleared.
	 */
	public boolean isGetData = false;
	/**
	 * Cache of pages by tab position, so a page the ViewPager destroys and re-creates keeps the
	 * same object and state.
	 */
	private Map<Integer, BaseTaskPage> allPager = new HashMap<Integer, BaseTaskPage>();
	private TaskAdapter adapter;

	private ImageView ivDay;
	private ImageView ivFresh;
	private ImageView ivAdvance;
	private ImageView ivSenior;
	private ImageView ivHide;
	private CircularProgressView progressview;

	/**
	 * 启动本页面的方法
	 * 
	 * @param context
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, NewTaskActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initActionBar() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_new_task);
		InitTitleViews.initTitle(this, "任务");

		// Full display width in pixels; each tab and the indicator are one fifth of it.
		mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

		rbDays = (RadioButton) findViewById(R.id.rb_days);
		rbFreshMan = (RadioButton) findViewById(R.id.rb_fresh_man);
		rbAdvance = (RadioButton) findViewById(R.id.rb_advance);
		rbSenior = (RadioButton) findViewById(R.id.rb_senior);
		rbHide = (RadioButton) findViewById(R.id.rb_hide);

		yellowLine = findViewById(R.id.yellow_line);

		vpContent = (ViewPager) findViewById(R.id.vp_content);

		progressview = (CircularProgressView) findViewById(R.id.progress_view);
		progressview.setColor(UIUtils.getColor(R.color.app_title));
		progressview.setVisibility(View.VISIBLE);
		ivDay = (ImageView) findViewById(R.id.iv_day);
		ivFresh = (ImageView) findViewById(R.id.iv_fresh);
		ivAdvance = (ImageView) findViewById(R.id.iv_advance);
		ivSenior = (ImageView) findViewById(R.id.iv_senior);
		ivHide = (ImageView) findViewById(R.id.iv_hide);

		rbDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tab buttons map to pager positions 0 to 4, matching the cases in getPage.
				vpContent.setCurrentItem(0);
			}
		});

		rbFreshMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				vpContent.setCurrentItem(1);
			}
		});

		rbAdvance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vpContent.setCurrentItem(2);

			}
		});

		rbSenior.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vpContent.setCurrentItem(3);

			}
		});
		rbHide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vpContent.setCurrentItem(4);
			}
		});

		// 设置指示器View的宽度=屏幕宽度/tab个数
		IndicatorManager.setViewWidth(yellowLine, mWidth / 5);

		adapter = new TaskAdapter();
		vpContent.setAdapter(adapter);
		GuidePageListener pageListener = new GuidePageListener();
		vpContent.setOnPageChangeListener(pageListener);

		String today = TimeUtils.getDataForString(new Date());
		String[] data = today.split("-");
		// A null user id is replaced with "0" so the key below is built from a number string
		// instead of "null".
		if (GlobalConstants.mCurrentUserId == null) {
			GlobalConstants.mCurrentUserId = "0";
		}
		// The three "-"-separated parts of today's date are joined without separators and the user
		// id is appended, so the result can be parsed as one long number.
		String nowDateTime = data[0] + data[1] + data[2] + GlobalConstants.mCurrentUserId;
		L.v("----nowDateTime----" + nowDateTime);
		// The stored value is read under a key per user, with "0" when nothing is stored.
		String showDateTime = SharedPreUtils.getString("TaskShowAd"
				+ GlobalConstants.mCurrentUserId, "0");
		try {
			// A value that is not a number throws NumberFormatException, which is caught and
			// ignored.
			long show = Long.parseLong(showDateTime);
			long now = Long.parseLong(nowDateTime);

			if (show < now) {
			} else if (show == now) {

			} else {
			}

		} catch (NumberFormatException e) {

		}
	}

	private class TaskAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view leaves the container; the page stays in allPager and is reused.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			BaseTaskPage page = getPage(position);

			// initData runs each time the pager instantiates the position, not only when the page
			// is first built.
			page.initData();

			// When data has already arrived, a newly built page gets upData twice: once in getPage
			// and again here.
			if (object != null) {
				try {
					page.upData(object);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// The page's root view is both added and returned, so isViewFromObject matches by
			// identity.
			container.addView(page.mRootView);

			return page.mRootView;
		}

		@Override
		public int getCount() {
			// Fixed at five to match the radio buttons and the cases handled in getPage.
			return 5;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private DaysTask daysTask;
	private FreshManTask freshManTask;
	private AdvanceTask advanceTask;
	private SeniorTask seniorTask;
	private HideTask hideTask;
	private JSONObject object;

	/**
	 * 
	 * 根据位置获取对应界面
	 * 
	 * @param position
	 * 
	 *            位置
	 * @return
	 */
	private BaseTaskPage getPage(int position) {
		// Returns the cached page when present; otherwise builds it, feeds it object if loaded,
		// records it in its typed field and caches it.
		BaseTaskPage page = allPager.get(position);// 保存的
		if (page == null) {
			switch (position) {
			case 0:
				// 天天任务
				page = new DaysTask(this);
				if (object != null) {
					try {
						page.upData(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The typed field lets parseData push later data to this page.
				daysTask = (DaysTask) page;
				break;
			case 1:
				// 新手任务
				page = new FreshManTask(this);
				if (object != null) {
					try {
						page.upData(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				freshManTask = (FreshManTask) page;
				break;
			case 2:
				// 进阶任务
				page = new AdvanceTask(this);
				if (object != null) {
					try {
						page.upData(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				advanceTask = (AdvanceTask) page;

				break;
			case 3:
				// 高阶任务
				page = new SeniorTask(this);
				if (object != null) {
					try {
						page.upData(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				seniorTask = (SeniorTask) page;

				break;
			case 4:
				// 隐藏任务
				page = new HideTask(this);
				if (object != null) {
					try {
						page.upData(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				hideTask = (HideTask) page;

				break;
			}
			allPager.put(position, page);
		}
		return page;
	}

	class GuidePageListener implements ViewPager.OnPageChangeListener {
		/**
		 * 当页面滚动了时候的回调 positon当前页位置 positionOffset页面偏移百分比 positionOffsetPixels页面偏移像素
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// 滚动后,需要动态改变指示器View的位置
			// 每个tab的宽度
			int width = mWidth / 5;

			// The cast requires the indicator's layout params to be FrameLayout params, that is, a
			// FrameLayout parent.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) yellowLine.getLayoutParams();
			// 偏移量
			int leftMargin = (int) (positionOffset * width);
			// 总的偏移量
			int total = leftMargin + position * width;
			params.leftMargin = total;

			yellowLine.setLayoutParams(params);

		}

		/**
		 * 当对应的页面被选中的时候 position当前页
		 */
		@Override
		public void onPageSelected(int position) {
			L.v("onPageSelected initData... " + position);

		}

		/**
		 * 页面滚动状态改变了
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public boolean isGet() {
		return isGetData;
	}

	/**
	 * Returns null until a response has been parsed.
	 */
	public JSONObject getObjectData() {
		return object;
	}

	public ImageView getIvDay() {
		return ivDay;
	}

	public ImageView getIvFresh() {
		return ivFresh;
	}

	public ImageView getIvAdvance() {
		return ivAdvance;
	}

	public ImageView getIvSenior() {
		return ivSenior;
	}

	@Override
	public void initData() {
		getDataFromServer();
	}

	@Override
	protected void onDestroy() {
		// Dropping the page references and the cache releases the pages with the screen; with
		// vpContent null, a late parseData also skips the page update.
		daysTask = null;
		freshManTask = null;
		advanceTask = null;
		seniorTask = null;
		hideTask = null;
		vpContent = null;
		adapter = null;
		allPager.clear();
		allPager = null;
		System.gc();
		super.onDestroy();

	}

	/**
	 * 解析网络数据
	 * 
	 * @param json
	 *            json字符串
	 */
	private void parseData(String json) {

		L.v("++new_task000++" + json);
		// On a parse exception a toast is shown and object keeps its earlier value.
		try {
			object = JSONObject.parseObject((json));
		} catch (Exception e) {
			UIUtils.showToast("数据加载失败请稍后重试");
			return;
		}
		String status = object.getString("status");
		isGetData = true;
		L.v("++recNum+++" + object.getString("recNum"));

		String dayNum = object.getString("dayNum");
		String newNum = object.getString("newNum");
		String middleNum = object.getString("middleNum");
		String masterNum = object.getString("masterNum");
		// A badge appears only for a count that is present and not "0"; badges are never hidden
		// again here, and the hidden tab gets none.
		if (!TextUtils.isEmpty(dayNum) && !"0".equals(dayNum)) {
			ivDay.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(newNum) && !"0".equals(newNum)) {
			ivFresh.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(middleNum) && !"0".equals(middleNum)) {
			ivAdvance.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(masterNum) && !"0".equals(masterNum)) {
			ivSenior.setVisibility(View.VISIBLE);
		}

		// A response arriving while the screen is finishing stops here, before touching the pager.
		if (isFinishing()) {
			return;// 当前activity已经结束
		}
		if (vpContent != null) {
			// Pages not yet created (still null) are skipped. Those pages pick up object later,
			// when getPage or instantiateItem builds them.
			vpContent.post(new Runnable() {

				@Override
				public void run() {
					// One try covers all five pages, so an exception in one upData skips the pages
					// after it.
					try {
						if (daysTask != null)
							daysTask.upData(object);
						if (freshManTask != null)
							freshManTask.upData(object);
						if (advanceTask != null)
							advanceTask.upData(object);
						if (seniorTask != null)
							seniorTask.upData(object);
						if (hideTask != null)
							hideTask.upData(object);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// The spinner is hidden here only while the pager is still present; on failure the
			// error callback in getDataFromServer hides it.
			progressview.setVisibility(View.GONE);
			L.v("++status++" + status);

		}

	}

	/**
	 * 网络获取数据
	 */
	private void getDataFromServer() {
		// Called once from initData; a failure shows a toast and hides the spinner, with no retry.
		AllRequestUtils.Taskall(new OnSuccess() {

			@Override
			public void result(JSONObject result, String t) {
				L.v("task_result:2 " + t);
				parseData(t);
			}
		}, new OnFailure() {

			@Override
			public void error(int code, String result) {
				progressview.setVisibility(View.GONE);
				UIUtils.showToast("数据加载失败请稍后重试");
			}
		});

	}

	@Override
	public void init() {

	}

}
