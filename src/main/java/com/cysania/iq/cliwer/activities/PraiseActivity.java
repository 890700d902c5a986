/*
 * Shows a paged list of praise entries for the current user, with a footer spinner, an empty view
 * and offline fallback. initView builds the list and its listeners, and initData requests page
 * one. Each server response goes to parseData, which grows prasieList, decides through the loading
 * flag whether scrolling may fetch another page, and caches page one under the user's email. On
 * failure, errorDo reads that cached page when the network is down. Tapping a row opens question
 * or topic details, and tapping a portrait opens that user's profile.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.MyPraise;
import com.cysania.iq.cliwer.domain.PraiseRoot;
import com.cysania.iq.cliwer.global.G;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * PraiseActivity.java功能描述: 赞我的列表
 */
public class PraiseActivity extends BaseActivity {
	private ListView lvPraiseMe;
	private PraiseMeAdapter adapter;

	private RelativeLayout rlEmpty;
	/**
	 * Stays null until the first parsed response, so null means nothing has loaded yet; the
	 * adapter and click handler read it directly.
	 */
	private List<MyPraise> prasieList;
	private PraiseRoot prasieRoot;// json描述数据

	// 进度加载动画
	private CircularProgressView progress;
	private BitmapUtils utilsPortrait;
	/**
	 * First page number, also part of the cache key, so only that page is ever written to or read
	 * from cache.
	 */
	private int startpage = 1;
	private RelativeLayout mprogress;
	private CircularProgressView circularProgressView;
	/**
	 * Blocks scroll-triggered loads while a request is pending and stays true once the last page
	 * has been reached.
	 */
	private boolean loading = false;
	/**
	 * Page of the most recent request; the failure handler rolls it back so the same page is
	 * retried.
	 */
	private int currentPage = 1;
	private TextView noMore;

	/**
	 * 开启赞我的页面
	 * 
	 * @param context
	 */
	public static void StartActivity(Context context) {
		Intent intent = new Intent(context, PraiseActivity.class);
		context.startActivity(intent);
	}

	public void initView() {
		setContentView(R.layout.activity_praise_me);
		InitTitleViews.initTitle(this, getString(R.string.str_1299));
		lvPraiseMe = (ListView) findViewById(R.id.lv_praise_me);

		rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);

		progress = (CircularProgressView) findViewById(R.id.progress_view);
		progress.setColor(UIUtils.getColor(R.color.app_title));

		// 网络请求头像
		utilsPortrait = BitmapHelper.getBitmapUtilsPortrait();

		// Footer holding the paging spinner and the "no more" text; being a list footer, it adds
		// one position past the data rows.
		mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
		circularProgressView = (CircularProgressView) mprogress
				.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
		noMore.setVisibility(View.GONE);
		lvPraiseMe.addFooterView(mprogress);
		lvPraiseMe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!UIUtils.isNetAvailable()) {
					UIUtils.showToast(getString(R.string.str_1300));
					return;
				}
				// 点击底部加载视图时没有对应数据
				if (prasieList == null || position >= prasieList.size()) {
					return;
				}
				// 如果赞 我 的类型是问题就进问题详情，如果是话题就进话题详情
				MyPraise myPraise = prasieList.get(position);
				// A "question" type opens the question screen; any other type, null included,
				// opens the topic screen with the same id under "gt_id".
				String type = myPraise.getQup_type();
				String qup_q_id = myPraise.getQup_q_id();
				if (TextUtils.equals("question", type)) {
					Intent intent = new Intent(PraiseActivity.this,
							AnswerQuestionActivity.class);
					intent.putExtra("from_search_q_id", qup_q_id);
					PraiseActivity.this.startActivity(intent);
				} else {
					Intent intent = new Intent(PraiseActivity.this,
							TopicContentActivity.class);
					intent.putExtra("gt_id", qup_q_id);
					PraiseActivity.this.startActivity(intent);
				}
			}
		});

		lvPraiseMe.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					L.v("SCROLL_STATE_IDLE");
					int lastPosition = lvPraiseMe.getLastVisiblePosition();
					L.v("lastPosition:" + lastPosition + "--"
							+ lvPraiseMe.getCount());
					L.v("+++++++++loading+++++++++++++++" + loading);

					// Fires only when the last visible position is the final one. With 20 rows
					// plus the footer, the count is 21, so position 20 > 19 requests page
					// currentPage + 1.
					if (lastPosition > lvPraiseMe.getCount() - 2 && loading == false) {
						int loadPage = currentPage + 1;
						L.v("加载更多,加载第几页？" + loadPage);
						getDataFromServer(loadPage);
						loading = true;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}

	public void initData() {
		getDataFromServer(startpage);
	}

	/**
	 * 功能描述: 展示赞过我的数据列表
	 * 
	 * @param page
	 */
	private void getDataFromServer(int page) {
		// Set before the request so the failure callback knows which page failed.
		currentPage = page;
		// Requests 20 items per page; parseData's 20 * page end check assumes this same size.
		AllRequestUtils.MyPraise(page + "", 20 + "", new OnSuccess() {
			@Override
			public void result(JSONObject obj, String response) {
				L.v("praise:2 " + response);
				parseData(response);
			}
		}, new OnFailure() {
			public void error(int code, String msg) {
				// Only a later page rolls back and re-enables loading; a failed first page leaves
				// the flags unchanged.
				if (currentPage > startpage) {
					currentPage--;
					loading = false;
				}
				errorDo();
			}
		});
	}

	protected void bindData() {
		// The adapter is created once on first bind; later binds only notify, because getView
		// reads the current prasieList field.
		if (adapter == null) {
			adapter = new PraiseMeAdapter();
			lvPraiseMe.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 功能描述: 解析json数据
	 * 
	 * @param response
	 */
	private void parseData(String response) {
		progress.setVisibility(View.GONE);
		JSONObject jsonObject = JSONObject.parseObject(response);
		// The server sends the string "false" for myPraise when there are no entries, and then
		// only the empty view is shown.
		String hasFireid = jsonObject.getString("myPraise");
		L.v("++getList++" + hasFireid);
		if ("false".equals(hasFireid)) {// 判断是否有数据
			rlEmpty.setVisibility(View.VISIBLE);
			lvPraiseMe.setVisibility(View.GONE);
			return;
		} else { // 有数据走这里
			// 创建解析数据
			prasieRoot = JSONObject.parseObject(response, PraiseRoot.class);
			String nummax = prasieRoot.getNummax();
			String page2 = prasieRoot.getPage();
			if (page2 == null) {
				page2 = "0";
			}
			if (nummax == null) {
				nummax = "0";
			}
			// Missing counts default to 0, so 0 * 20 >= 0 treats the page as the last one;
			// non-numeric strings make parseInt throw.
			int max = Integer.parseInt(nummax);// 最大数
			int mpage = Integer.parseInt(page2); // 当前页
			int showCount = mpage * 20;
			// Example: nummax 45 on page 2 gives 40 < 45, so more may load; on page 3, 60 >= 45
			// shows "no more" and keeps loading true.
			if (showCount >= max) {
				loading = true;
				noMore.setVisibility(View.VISIBLE);
				circularProgressView.setVisibility(View.GONE);
			} else {
				loading = false;
			}

			// The first response provides the list itself, and each later page is appended to it.
			if (prasieList == null) {// 第一次请求走这里
				prasieList = prasieRoot.getMyPraise();
			} else {// 加载更多走这里
				List<MyPraise> myPraise = prasieRoot.getMyPraise();
				prasieList.addAll(myPraise);
			}
			bindData();
			L.v("++++" + prasieRoot.getStatus());
		}
		// Only the first page's raw response is cached, keyed by the user's email and startpage.
		if (currentPage == 1) {
			CacheUtils.writeData(response, G.userEmail, "praise_me" + startpage + "_");

		}

	}

	/**
	 * 功能描述: 出错时从缓存中拿数据加载
	 */
	private void errorDo() {
		// Cached data is used only when there is no network. Otherwise a failure hides the
		// spinner, and shows the empty view while nothing is loaded.
		if (!UIUtils.isNetAvailable()) {
			// Offline, the cached first page replaces any loaded list and the paging footer is
			// hidden; with no cache, the empty view shows.
			String data = CacheUtils.readData(G.userEmail, "praise_me" + startpage + "_");
			L.v("++pdata++" + data);
			if (data != null) {
				progress.setVisibility(View.GONE);
				prasieRoot = JSONObject.parseObject(data, PraiseRoot.class);
				prasieList = prasieRoot.getMyPraise();
				bindData();
				rlEmpty.setVisibility(View.GONE);
				lvPraiseMe.setVisibility(View.VISIBLE);
				mprogress.setVisibility(View.GONE);
			} else {// 缓存没数据
				progress.setVisibility(View.GONE);
				rlEmpty.setVisibility(View.VISIBLE);
				lvPraiseMe.setVisibility(View.GONE);
			}
		} else {
			// Online failures keep any rows already shown and fall back to the empty view only
			// when nothing has loaded.
			progress.setVisibility(View.GONE);
			if (prasieList == null) {
				rlEmpty.setVisibility(View.VISIBLE);
				lvPraiseMe.setVisibility(View.GONE);
			}
		}
	}

	public void init() {
	}

	/**
	 * PraiseMeAdapter.java功能描述: 赞我的---数据加载适配器
	 */
	class PraiseMeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows before the first response so the list can be attached safely.
			if (prasieList == null) {
				return 0;
			}
			return prasieList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the entry; callers index prasieList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row and its holder only when no recycled view is given; otherwise the
			// holder comes from the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(PraiseActivity.this, R.layout.item_at_me, null);
				convertView.setTag(holder);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvOperation = (TextView) convertView
						.findViewById(R.id.tv_operation);
				holder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
				holder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
				holder.ivOtf = (ImageView) convertView.findViewById(R.id.iv_otf);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyPraise myPraise = prasieList.get(position);
			holder.tvName.setText(myPraise.getUsername());
			holder.tvTime.setText(TimeUtils.newFormatReplayDate(myPraise.getQup_time()));// 时间
			holder.tvTitle.setText(Html.fromHtml(myPraise.getQup_context()));// 内容
			final String userId = myPraise.getQup_user_id();
			// A new listener is set on every bind so that a recycled row opens the user it
			// currently shows.
			holder.ivPortrait.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PraiseActivity.this, OtherUserInfoActivity.class);
					intent.putExtra("to_user_id", userId);
					startActivity(intent);
				}
			});

			String type = myPraise.getType();
			// A "vip" type shows the ivOtf marker and hides it otherwise, so recycled rows do not
			// keep a stale marker.
			if (TextUtils.equals("vip", type)) {
				holder.ivOtf.setVisibility(View.VISIBLE);
			} else {
				holder.ivOtf.setVisibility(View.GONE);
			}

			if (TextUtils.equals("question", myPraise.getQup_type())) {
				holder.tvOperation.setText(getString(R.string.str_1301));// 问题
			} else {
				holder.tvOperation.setText(getString(R.string.str_1302));// 话题
			}
			// The portrait's tag holds the image id last requested for this view, so the image is
			// fetched again only when the row shows a different user.
			String iconId = (String) holder.ivPortrait.getTag(); // 网络请求头像
			if (!TextUtils.equals(myPraise.getImage_id(), iconId)) {
				utilsPortrait.display(holder.ivPortrait,
						URLUtils.getImageUrl(myPraise.getImage_id()));
				holder.ivPortrait.setTag(myPraise.getImage_id());
			}
			// isVip yields 0 for none, 1 for the silver crown and 2 for the gold crown.
			int vip = UserInfoUtils.isVip(myPraise.getSee_answer_free_date());
			if (vip == 0) {
				// 不是vip
				holder.ivVip.setVisibility(View.GONE);
			} else if (vip == 1) {
				// 是VIP
				holder.ivVip.setVisibility(View.VISIBLE);
				holder.ivVip.setImageResource(R.drawable.icon_silvercrown_s);
			} else if (vip == 2) {
				// 是SVIP
				holder.ivVip.setVisibility(View.VISIBLE);
				holder.ivVip.setImageResource(R.drawable.icon_goldcrown_s);
			}

			return convertView;
		}

	}

	/**
	 * Stored as each row view's tag to skip repeated findViewById calls when rows are recycled.
	 */
	class ViewHolder {
		private TextView tvName, tvTitle, tvTime, tvOperation;

		private ImageView ivPortrait, ivVip, ivOtf;
	}
}
