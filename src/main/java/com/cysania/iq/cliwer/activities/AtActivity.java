/*
 * Shows the signed-in user's "@" mentions as a paged list of 20 per page, with portrait, VIP and
 * OTF badges, and opens the matching topic, comment layer or question discussion on tap. initData
 * requests page 1, and getDataFromServer sends every response to parseAtInfo, which appends items,
 * updates the paging flag and calls bindData. Scrolling idle onto the footer requests currentPage
 * + 1, and the loading field both blocks overlapping requests and marks the last page. Page 1 JSON
 * is cached per user email, and handleAtInfoError shows that copy when a request fails offline.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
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
import com.cysania.iq.cliwer.domain.At;
import com.cysania.iq.cliwer.domain.AtRoot;
import com.cysania.iq.cliwer.global.G;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.NetUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtActivity extends BaseActivity {

	private ListView lvAtMe;
	private AtMeAdapter adapter;
	private RelativeLayout rlEmpty;

	/**
	 * Starts the screen with no extras, so init leaves GlobalConstants.isFromMainMsg unchanged.
	 */
	public static void startActivity(Context context) {// 静态方法
		Intent intent = new Intent(context, AtActivity.class);
		context.startActivity(intent);
	}

	private BitmapUtils utilsPortrait;
	private CircularProgressView progress;
	/**
	 * Fixed at 1: the first page requested, the lower bound when currentPage is rolled back, and
	 * part of the cache key "at_me1_".
	 */
	private int startpage = 1;// 开始页码
	/**
	 * True while a page request is in flight or after the last page arrived; the scroll listener
	 * asks for more only when it is false.
	 */
	private boolean loading = false;
	private List<At> atList;
	private AtRoot atRoot;
	/**
	 * Set in getDataFromServer before the request goes out, so it names the page being requested,
	 * not the last page received.
	 */
	private int currentPage = 1;
	private CircularProgressView circularProgressView;
	private RelativeLayout mprogress;
	private TextView noMore;
	private boolean newAvailable = true;

	@Override
	public void init() {

		// Any extras on the launching intent mark the screen as opened from the main message list;
		// startActivity above passes none.
		if (getIntent().getExtras() != null) {
			GlobalConstants.isFromMainMsg = true;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_at_me);
		InitTitleViews.initTitle(this, "@我");

		lvAtMe = (ListView) findViewById(R.id.lv_at_me);
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
		progress = (CircularProgressView) findViewById(R.id.progress_view);
		progress.setColor(UIUtils.getColor(R.color.app_title));
		utilsPortrait = BitmapHelper.getBitmapUtilsPortrait();
		// Footer row holding the paging spinner and the "no more" text; as a footer it always sits
		// after the last data row.
		mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
		circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
		noMore.setVisibility(View.GONE);
		lvAtMe.addFooterView(mprogress);

		lvAtMe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击某条目的监听
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击的是底部加载视图
				if (atList == null || position >= atList.size()) {
					return;
				}

				// Offline, only a toast is shown and nothing opens.
				if (!NetUtils.isNetAvailable()) {
					UIUtils.showToast(getString(R.string.str_1002));
				} else {
					At at = atList.get(position);
					String at_title = at.getAt_title();
					String at_type = at.getAt_type();
					if ("topic".equals(at_type)) {
						// Titles carrying a layer query point at a reply inside a topic, so
						// CommentActivity opens at that floor with the topic info loaded.
						if (at_title.contains("?layer")) { // 说明有二级评论
							// Expects a whole-title match like "topic/123/?layer=5", giving gt_id
							// "123" and layer "5"; a title that does not match opens nothing.
							Pattern compile = Pattern.compile(".*topic\\/([0-9]+)\\/\\?layer=([0-9]+).*");// 取出话题id和楼层
							Matcher matcher = compile.matcher(at_title);
							if (!matcher.matches()) {
								return;
							}
							L.v("++matches++" + matcher.group(1) + "+++2++" + matcher.group(2));
							String gt_id = matcher.group(1);
							String atMeTabClicked = matcher.group(2);
							Intent intent = new Intent(AtActivity.this, CommentActivity.class);
							intent.putExtra("gt_id", gt_id);
							intent.putExtra("layer", atMeTabClicked);
							intent.putExtra("isGroupMember", true);
							intent.putExtra("isNeedLoadTopicInfo", true);
							startActivity(intent);
						} else {
							// For "…topic/45/…" group 1 is "45", which opens TopicContentActivity.
							Pattern compile = Pattern.compile(".*topic\\/([0-9]+).*");// 取出话题id
							Matcher matcher = compile.matcher(at_title);
							if (!matcher.matches()) {
								return;
							}
							L.v("++matches++" + matcher.group(1));
							String gt_id = matcher.group(1);
							Intent intent = new Intent(AtActivity.this, TopicContentActivity.class);
							intent.putExtra("gt_id", gt_id);
							startActivity(intent);
						}
					}
					if ("question".equals(at_type)) {
						// The "?" in ".*?" is a lazy quantifier, not a literal, so
						// "question/88/?layer=3" gives question id "88" and layer "3". Types other
						// than topic and question open nothing.
						Pattern compile = Pattern.compile(".*question\\/([0-9]+).*?layer=([0-9]+).*");// 取出题目id和楼层
						Matcher matcher = compile.matcher(at_title);
						if (!matcher.matches()) {
							return;
						}
						L.v("++questionId++" + matcher.group(1) + "+++layerNum2++" + matcher.group(2));
						String questionId = matcher.group(1);
						String layerNum = matcher.group(2);
						QuestionDiscussActivity.startQuestionDiscussActivity(AtActivity.this, questionId, layerNum);
					}
				}

			}
		});
		// 为listview设置滚动监听，主要是判断当到底部的时候加载更多数据
		lvAtMe.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// OnScrollListener.SCROLL_STATE_FLING 滚到滑动
				// OnScrollListener.SCROLL_STATE_IDLE 静止
				// OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 手指拖动

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 数据静止了
					L.v("SCROLL_STATE_IDLE");
					int lastPosition = lvAtMe.getLastVisiblePosition();
					L.v("lastPosition:" + lastPosition + "--" + lvAtMe.getCount());
					L.v("+++++++++loading+++++++++++++++" + loading);
					// getCount includes the footer, so with 20 rows plus footer the count is 21
					// and loading starts only when the last visible position is 20, the footer
					// itself.
					if (lastPosition > lvAtMe.getCount() - 2 && !loading) {
						int nextPage = currentPage + 1;
						L.v("加载更多,加载第几页？" + nextPage);
						getDataFromServer(nextPage);
						// loading is set after the call; a response clears it only when more pages
						// remain, and a failure while online clears it too; it also serves as the
						// "no more pages" flag set below.
						loading = true;
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	@Override
	public void initData() {
		getDataFromServer(startpage);
	}

	/**
	 * 获取@我的信息
	 */
	private void getDataFromServer(int page) {
		currentPage = page;
		// Page number and page size are sent as strings; the size of 20 fixes how many rows each
		// page adds.
		AllRequestUtils.appAtInfo(page + "", "20", new OnSuccess() {

			@Override
			public void result(JSONObject o, String result) {
				parseAtInfo(result);
			}

		}, new OnFailure() {

			@Override
			public void error(int code, String msg) {
				handleAtInfoError();
			}

		});

	}

	/**
	 * The adapter reads the atList field directly, so after the first call a refresh is enough
	 * even when atList is replaced by a new list.
	 */
	protected void bindData() {
		if (adapter == null) {
			adapter = new AtMeAdapter();
			lvAtMe.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 解析@我的信息
	 * 
	 * @param json
	 */
	private void parseAtInfo(String json) {

		// Hides the full-screen spinner shown before the first response.
		progress.setVisibility(View.GONE);

		JSONObject jsonObject = JSONObject.parseObject(json);
		String atValue = jsonObject.getString("at");
		L.v("++getList++" + atValue);
		// An "at" value of the string "false" means there are no mentions, so the empty view
		// replaces the list.
		if ("false".equals(atValue)) {
			rlEmpty.setVisibility(View.VISIBLE);
			lvAtMe.setVisibility(View.GONE); // 隐藏
		} else {
			atRoot = JSONObject.parseObject(json, AtRoot.class);
			String pagemax = atRoot.getPagemax();
			String page = atRoot.getPage();

			// Page numbers are compared as strings. With pagemax "3" and page "3", loading stays
			// true so no further requests are sent, and the footer swaps its spinner for the "no
			// more" text.
			if (TextUtils.equals(pagemax, page)) {// 如果最大页码和当前页面相同，则说明到底了
				loading = true;
				noMore.setVisibility(View.VISIBLE);
				circularProgressView.setVisibility(View.GONE);

			} else {
				loading = false;
			}

			// The first response supplies the list object; later pages are appended in arrival
			// order.
			if (atList == null) {
				atList = atRoot.getAt();
			} else {
				List<At> atList2 = atRoot.getAt();
				atList.addAll(atList2);
			}

			bindData();
			L.v("++++" + atRoot.getStatus());
			// 缓存
			if (currentPage == 1) {
				CacheUtils.writeData(json, G.userEmail, "at_me" + startpage + "_");
			}

		}
	}

	class AtMeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (atList == null) {
				return 0;
			}
			return atList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the At; the click handler reads atList itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView carries its holder in its tag, so findViewById runs only when
			// a row is first inflated.
			ViewHolder ViewHolder = null;
			if (convertView == null) {
				ViewHolder = new ViewHolder();
				convertView = View.inflate(AtActivity.this, R.layout.item_at_me, null);

				// 提高代码效率，findViewById写在这里
				ViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				ViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				ViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				ViewHolder.tvOperation = (TextView) convertView.findViewById(R.id.tv_operation);
				ViewHolder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
				ViewHolder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
				ViewHolder.ivOtf = (ImageView) convertView.findViewById(R.id.iv_otf);

				convertView.setTag(ViewHolder);
			} else {
				ViewHolder = (ViewHolder) convertView.getTag();
			}

			At at = atList.get(position);

			ViewHolder.tvName.setText(at.getUsername());
			// 设置时间
			ViewHolder.tvTime.setText(TimeUtils.newFormatReplayDate(at.getAt_ctime()));
			// 设置正文
			String title = HtmlUtils.delHTMLTag(at.getAt_title(), false);
			ViewHolder.tvTitle.setText(title);
			// 设置操作描述
			ViewHolder.tvOperation.setText(getString(R.string.str_1003));

			// 加载、显示网络图片
			String currentImageIdTag = (String) ViewHolder.ivPortrait.getTag();
			final String userId = at.getAt_from_user_id();
			//头像的点击事件
			ViewHolder.ivPortrait.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(AtActivity.this, OtherUserInfoActivity.class);
					intent.putExtra("to_user_id", userId);
					startActivity(intent);

				}
			});
			if (!TextUtils.equals(at.getImage_id(), currentImageIdTag)) {
				utilsPortrait.display(ViewHolder.ivPortrait, URLUtils.getImageUrl(at.getImage_id()));
				ViewHolder.ivPortrait.setTag(at.getImage_id());
			}
			// 是否为OTF用户，显示otf图标
			if (TextUtils.equals("vip", at.getType())) {
				ViewHolder.ivOtf.setVisibility(View.VISIBLE);
			} else {
				ViewHolder.ivOtf.setVisibility(View.GONE);
			}
			// 是否显示VIP图标 ,0:不显示图标，1，银牌，2，金牌用户
			int ret = UserInfoUtils.isVip(at.getSee_answer_free_date());
			if (ret == 0) {// 不是VIP 用户
				ViewHolder.ivVip.setVisibility(View.GONE);
			} else if (ret == 1) {// VIP银牌用户
				ViewHolder.ivVip.setVisibility(View.VISIBLE);
				ViewHolder.ivVip.setImageResource(R.drawable.icon_silvercrown_s);
			} else if (ret == 2) {// VIP金牌用户
				ViewHolder.ivVip.setVisibility(View.VISIBLE);
				ViewHolder.ivVip.setImageResource(R.drawable.icon_goldcrown_s);
			}
			return convertView;
		}

	}

	/**
	 * Caches one row's child views so getView can rebind them without new lookups.
	 */
	class ViewHolder {
		private TextView tvName; // 姓名
		private TextView tvTime; // 发表时间
		private TextView tvTitle; // 内容
		private TextView tvOperation; // 操作
		private ImageView ivPortrait; // 头像
		private ImageView ivVip; // VIP图标
		private ImageView ivOtf; // otf图标
	}

	/**
	 * 请求失败时，若无网络则读取缓存
	 */
	private void handleAtInfoError() {
		// Offline: the cached page 1 replaces whatever list is loaded, and the footer is hidden.
		// With no cache, the empty view is shown.
		if (!NetUtils.isNetAvailable()) {// 无网络
			String json = CacheUtils.readData(G.userEmail, "at_me" + startpage + "_");
			L.v("++data++" + json);
			if (json != null) {
				progress.setVisibility(View.GONE);
				atRoot = JSONObject.parseObject(json, AtRoot.class);
				atList = atRoot.getAt();
				bindData();
				rlEmpty.setVisibility(View.GONE);
				lvAtMe.setVisibility(View.VISIBLE);
				mprogress.setVisibility(View.GONE);
			} else {
				progress.setVisibility(View.GONE);
				rlEmpty.setVisibility(View.VISIBLE);
				lvAtMe.setVisibility(View.GONE);
			}
		} else {
			progress.setVisibility(View.GONE);
			// Online failure: clearing loading lets the next scroll retry. Rolling back
			// currentPage makes that retry ask for the same page; a failed page 3 leaves
			// currentPage at 2, so the next scroll requests 3 again.
			loading = false;
			if (currentPage > startpage) {
				currentPage--;
			}
			// Rows already loaded stay visible, and the empty view appears only if nothing has
			// ever loaded.
			if (atList == null) {
				rlEmpty.setVisibility(View.VISIBLE);
				lvAtMe.setVisibility(View.GONE);
			}
		}
	}

}
