/*
 * Shows the feed of actions by followed users as a paged ListView, with pull-to-refresh, load-more
 * on scroll, and a tap handler that opens a screen chosen by each item's type. initView wires
 * views and listeners. initData either restores the list, scroll position and pagemax that
 * onDestroy saved, or shows the cached first-page response and then requests page 1. Each response
 * flows through loadFollowShowData into handleNetData, which sets nowPage, pageMax, loading and
 * the footer state, replaces or extends mFollowShows, and calls bindData. The listeners, the
 * adapter and the request callbacks all share mFollowShows, currentPage and loading.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.cysania.iq.cliwer.domain.FollowShow;
import com.cysania.iq.cliwer.domain.FollowShowRoot;
import com.cysania.iq.cliwer.global.G;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FollowShowActivity extends BaseActivity implements ScrollUpListener {

	private ListView lvFollowShow;
	private FollowShowAdapter adapter;
	/**
	 * The rows the adapter draws and the click handler reads; it is replaced on a first or page-1
	 * load and extended on later pages.
	 */
	private List<FollowShow> mFollowShows;
	private FollowShowRoot mShowRoot;
	/**
	 * Page number used for the first load and for pull-to-refresh; the failure callback compares
	 * against it to tell a refresh from a load-more.
	 */
	private int startPage = 1;
	private int currentPage = 1;
	private int pageSize = 20;

	private Button btFind;

	private BitmapUtils utilsDefault;
	private BitmapUtils utilsPortrait;

	private TextView noMore;

	private View loadingView;
	/**
	 * Index of the first visible row, kept as a string so onDestroy can cache it and initData can
	 * restore it.
	 */
	private String mFollowShowsPos;
	private RelativeLayout rlEmpty;
	private View noDataView;

	/**
	 * Server page values as strings; the last page is reached when they are equal.
	 */
	private String pageMax;
	private String nowPage;
	/**
	 * While true, reaching the bottom of the list starts no new request.
	 */
	private boolean loading = false;
	private CircularProgressView circularProgressView;
	private RelativeLayout mprogress;
	private CircularProgressView mainProgressView;
	private SwipeRefreshLayout swipeLayout;

	@Override
	public void initView() {
		setContentView(R.layout.activity_follow_show);
		InitTitleViews.initTitle(this, getString(R.string.str_589));

		lvFollowShow = (ListView) findViewById(R.id.lv_follow_show);
		noDataView = findViewById(R.id.no_data);
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
		btFind = (Button) findViewById(R.id.bt_find);

		// The footer holds both the small spinner and the "no more" text, and it is counted by
		// getCount, so the list always has one row more than mFollowShows.
		mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
		lvFollowShow.addFooterView(mprogress);

		// 标题的回到顶部
		findViewById(R.id.title).findViewById(R.id.tv_title_desc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lvFollowShow != null) {
					lvFollowShow.setSelection(0);
				}
			}
		});

		circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
		noMore.setVisibility(View.GONE);

		loadingView = findViewById(R.id.loading);
		mainProgressView = (CircularProgressView) findViewById(R.id.main_progress_view);
		mainProgressView.setColor(UIUtils.getColor(R.color.app_title));
		mainProgressView.setVisibility(View.VISIBLE);

		btFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FollowShowActivity.this, TopRankActivity.class);
				intent.putExtra("page", 3);
				startActivity(intent);
			}
		});

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		lvFollowShow.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checks run only when scrolling stops, not on every scroll frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					L.v("SCROLL_STATE_IDLE");
					// 得到当前界面，可见数据的最后一个索引
					int lastPosition = lvFollowShow.getLastVisiblePosition();
					L.v("lastPosition:" + lastPosition + "--" + lvFollowShow.getCount());
					L.v("+++++++++loading+++++++++++++++" + loading);
					// With 20 items plus the footer, getCount is 21, so this fires only when the
					// last visible position is 20, i.e. the footer itself is on screen.
					if (lastPosition > (lvFollowShow.getCount() - 2) && !loading) {
						int loadPage = currentPage + 1;
						L.v("加载更多,加载第几页？" + loadPage);
						loadFollowShowData(loadPage);
						// From here, loading is cleared again by a failed load-more or by a successful
						// response whose page differs from pagemax. A non-success status or the last
						// page leaves further scroll loads switched off.
						loading = true;
					} else {
						// A null pageMax means no page info is known, for example after a restore
						// with nothing cached, so the footer shows "no more" instead of the
						// spinner.
						if (pageMax == null) {
							circularProgressView.setVisibility(View.GONE);
							noMore.setVisibility(View.VISIBLE);
						}
						boolean isEquals = false;
						if (nowPage != null && pageMax != null) {
							isEquals = nowPage.equals(pageMax);
						}
						// With 21 rows this needs a last visible position above 16, so the end
						// marker appears only near the bottom of the last page.
						if (isEquals && lastPosition > (lvFollowShow.getCount() - 5)) {
							circularProgressView.setVisibility(View.GONE);
							noMore.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Recorded on every scroll callback so the latest position is always available to
				// onDestroy.
				mFollowShowsPos = firstVisibleItem + "";
			}
		});

		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

		// 下拉刷新的监听
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				L.v("重新刷新页面");
				// A page-1 response replaces mFollowShows and stops the refresh spinner in
				// handleNetData; a failure stops it in the error callback.
				loadFollowShowData(startPage);
			}
		});

		// lv点击条目的监听
		lvFollowShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				if (!UIUtils.isNetAvailable()) {
					UIUtils.showToast(getString(R.string.str_1112));
					return;
				}

				// Tapping the footer gives a position equal to the list size, so it is ignored
				// here.
				if (mFollowShows == null || position >= mFollowShows.size()) {
					return;
				}
				String type = mFollowShows.get(position).getType();
				String id = mFollowShows.get(position).getId();
				String title = mFollowShows.get(position).getTitle();
				String tip = mFollowShows.get(position).getTip();
				String user_id = mFollowShows.get(position).getUser_id();

				String topicTitle;
				boolean equals;
				String pic1;
				// Types with no case here, such as freeanswer or sign, get a label from
				// getOperation but do nothing when tapped.
				switch (type) {
					case "addquestion": // 加入问题
					case "comment": // 评论
					case "favorite": // 收藏
					case "questionlike": //喜欢
						Intent intent = new Intent(FollowShowActivity.this, AnswerQuestionActivity.class);
						intent.putExtra("from_search_q_id", id);
						startActivity(intent);
						break;
					case "quiz": //竞猜
						// Reads the first picture, so the pic list must hold at least one element;
						// an empty value becomes "".
						pic1 = pic1 = mFollowShows.get(position).getPic().get(0);
						if (!TextUtils.isEmpty(pic1)) {
							pic1 = pic1;
						} else {
							pic1 = "";
						}
						topicTitle = title;
						// Keeps the text from the first "<b>" onward, tag included: "x <b>Q</b>"
						// becomes "<b>Q</b>".
						if (topicTitle.contains("<b>")) {
							topicTitle = topicTitle.substring(topicTitle.indexOf("<b>"));
						}
						AnswerQuizActivity.startActivity(FollowShowActivity.this, topicTitle, id, pic1, "true");
						break;
					case "profile": //个人信息
						Intent intent1 = new Intent(FollowShowActivity.this, OtherUserInfoActivity.class);
						String id1 = mFollowShows.get(position).getUser_id();
						intent1.putExtra("to_user_id", id1);
						startActivity(intent1);
						break;
					case "matchstart": //比赛开始
						// The same str_1113 test in getOperation picks the alternate label, so the
						// label and the target screen stay consistent.
						equals = title.contains(getString(R.string.str_1113));
						if (equals) {
							MatchActivity.startActivity(FollowShowActivity.this, "1");
						} else {
							// The item's tip is passed as the topic title and the trimmed title as
							// the second argument.
							topicTitle = mFollowShows.get(position).getTip();
							if (title.contains("<b>")) {
								title = title.substring(title.indexOf("<b>"));
							}
							AnswerTopicActivity.startActivity(FollowShowActivity.this, topicTitle, title);
						}
						break;
					case "matchcomplete": //比赛结束
						equals = title.contains(getString(R.string.str_1113));
						if (equals) {
							MatchActivity.startActivity(FollowShowActivity.this, "1");
						} else {
							topicTitle = mFollowShows.get(position).getTip();
							if (title.contains("<b>")) {
								title = title.substring(title.indexOf("<b>"));
							}
							AnswerTopicActivity.startActivity(FollowShowActivity.this, topicTitle, title);
						}
						break;
					case "groupjoin": //加入小组
						Intent intent2 = new Intent(FollowShowActivity.this, TopicsInGroupActivity.class);
						intent2.putExtra("gj_g_id", id);
						startActivity(intent2);
						break;
					case "grouplike": //小组喜欢
						Intent intent3 = new Intent(FollowShowActivity.this, TopicContentActivity.class);
						intent3.putExtra("gt_id", id);
						startActivity(intent3);
						break;
					case "groupadd": //小组添加
						Intent intent4 = new Intent(FollowShowActivity.this, TopicsInGroupActivity.class);
						intent4.putExtra("gj_g_id", id);
						startActivity(intent4);
						break;
					case "grouptopicadd": //小组主题添加
						Intent intent5 = new Intent(FollowShowActivity.this, TopicContentActivity.class);
						intent5.putExtra("gt_id", id);
						startActivity(intent5);
						break;
					case "matchcomment": //比赛评论
						equals = title.contains(getString(R.string.str_1113));
						if (equals) {
							MatchActivity.startActivity(FollowShowActivity.this, "1");
						} else {
							Intent intent7 = new Intent(FollowShowActivity.this, ZhuanTiActivity.class);
							startActivity(intent7);
						}
						break;
					case "albumguanzhu": //专辑关注，tip 形如 albumguanzhu_用户id/专辑id/...
						Intent albumListIntent = new Intent(FollowShowActivity.this, AlbumListActivity.class);
						albumListIntent.putExtra("from_me", false);
						// Removes the prefix, then splits on "/": "albumguanzhu_12/34" gives user
						// id "12" and album id "34"; fewer than two parts opens nothing.
						String[] ss = tip.replaceAll("albumguanzhu_", "").split("[/]");
						if (ss.length > 1) {
							albumListIntent.putExtra("album_id", ss[1]);
							albumListIntent.putExtra("user_id", ss[0]);
							startActivity(albumListIntent);
						}
						break;
					case "albumadd": //专辑添加
						Intent albumListIntent1 = new Intent(FollowShowActivity.this, AlbumListActivity.class);
						albumListIntent1.putExtra("from_me", false);
						albumListIntent1.putExtra("album_id", id);
						albumListIntent1.putExtra("user_id", user_id);
						startActivity(albumListIntent1);
						break;
				}
			}
		});

		// Two bitmap loaders: utilsPortrait draws avatars and utilsDefault draws item pictures in
		// getView.
		utilsPortrait = BitmapHelper.getBitmapUtilsPortrait();
		utilsDefault = BitmapHelper.getBitmapUtilsDefault();
	}

	@Override
	public void initData() {
		// A saved list means the activity was destroyed earlier; that list is shown as-is and no
		// request is sent in this branch.
		String followShows = CacheUtils.readData("mFollowShows", true);
		if (followShows != null) {
			mFollowShowsPos = CacheUtils.readData("mFollowShowsPos", true);
			try {
				mFollowShows = JSONObject.parseArray(followShows, FollowShow.class);
			} catch (Exception e) {
				// On a parse failure the method returns before hiding the loading views and before
				// any request is sent.
				return;
			}
			bindData(mFollowShowsPos);
			loadingView.setVisibility(View.GONE);
			mainProgressView.setVisibility(View.GONE);
			// nowPage is not restored, so the end-of-list check at scroll-stop relies only on
			// pageMax being null or not.
			pageMax = CacheUtils.readData("mFollowShowsPageMax", true);
		} else {
			// 读取本地缓存
			String string = CacheUtils.readData(G.userEmail, "followShow");
			// The cached page-1 response is shown at once, then replaced by the network result,
			// which rewrites the cache.
			if (string != null) {
				handleNetData(string);
			}
			// 不管有没有缓存,都要加载网络
			loadFollowShowData(startPage);
		}
	}

	/**
	 * 发送网络请求
	 */
	private void loadFollowShowData(final int pageIndex) {
		// currentPage is set when the request is sent, and set again to the request's own page
		// when it returns, so handleNetData reads it to tell page 1 from a later page.
		currentPage = pageIndex;

		L.d("---currentPage----" + currentPage);
		// The page size is sent as the literal "20".
		AllRequestUtils.Showfeed(pageIndex + "", "20", new OnSuccess() {
			@Override
			public void result(JSONObject data, String responseStr) {
				L.v("result2: " + responseStr);
				currentPage = pageIndex;
				handleNetData(responseStr);
			}
		}, new OnFailure() {
			@Override
			public void error(int errCode, String errMsg) {
				UIUtils.showToast(errMsg);
				swipeLayout.setRefreshing(false);
				// Only load-more failures roll back: currentPage drops to the page before and
				// loading is cleared, so the next scroll-stop at the bottom asks for the same page
				// again. A failed first page leaves both values unchanged.
				if (pageIndex != startPage) {
					currentPage = pageIndex - 1;
					loading = false;
				}
			}
		});
	}

	private void handleNetData(String responseStr) {
		// The full-screen loading views are hidden for any response, even one that cannot be
		// parsed.
		loadingView.setVisibility(View.GONE);
		mainProgressView.setVisibility(View.GONE);
		L.v(responseStr);
		JSONObject jsonObject = JSONObject.parseObject(responseStr);
		if (jsonObject == null) {
			UIUtils.showToast("数据加载错误");
			return;
		}
		String status = jsonObject.getString("status");

		if ("success".equals(status)) {
			// nummax must be a numeric string; a missing or non-numeric value throws
			// NumberFormatException from Integer.valueOf.
			int num = Integer.valueOf(jsonObject.getString("nummax"));
			if (num > 0) {
				// A follows_feeds value of the string "false" means the page has no items, which
				// is handled like reaching the end.
				boolean isData = !"false".equals(jsonObject.getString("follows_feeds"));

				if (isData) {
					mShowRoot = JSONObject.parseObject(responseStr, FollowShowRoot.class);
					// Only page 1 is cached, under the user's email key that initData reads back.
					if (currentPage == 1) { // 当加载第一页的时候，将数据写入到缓存中
						CacheUtils.writeData(responseStr, G.userEmail, "followShow");
					}
					nowPage = mShowRoot.getPage();
					pageMax = mShowRoot.getPagemax();
					// For example page "3" with pagemax "3": loading stays true so scrolling asks
					// for nothing more, and the footer shows "no more".
					if (nowPage.equals(pageMax)) {
						loading = true;
						circularProgressView.setVisibility(View.GONE);
						noMore.setVisibility(View.VISIBLE);
					} else {
						loading = false;
						circularProgressView.setVisibility(View.VISIBLE);
						noMore.setVisibility(View.GONE);
					}

					// With no adapter yet, the parsed list is taken as-is and bindData then
					// creates the adapter.
					if (adapter == null) {
						// 第一次加载数据
						mFollowShows = mShowRoot.getFollows_feeds();
					} else {
						// 不是第一次加载数据了
						if (currentPage == 1) {
							// 直接覆盖原来的数据
							mFollowShows = mShowRoot.getFollows_feeds();

							// 停止刷新数据
							swipeLayout.setRefreshing(false);
						} else {
							// 把现在的数据累加到原来的数据集合后面
							List<FollowShow> follows_feeds = mShowRoot.getFollows_feeds();
							// Appends in place, then bindData notifies the existing adapter.
							mFollowShows.addAll(follows_feeds);
						}
					}
					bindData();
				} else { // 处理没有数据的请求后的页面
					loading = true;
					circularProgressView.setVisibility(View.GONE);
					noMore.setVisibility(View.VISIBLE);
				}

			} else { // 没有关注的动态，显示空页面
				// A nummax of 0 means the user follows nothing that has activity: the empty layout
				// replaces the swipe container and load-more stays off.
				loading = true;
				swipeLayout.setRefreshing(false);
				rlEmpty.setVisibility(View.VISIBLE);
				swipeLayout.setVisibility(View.GONE);
			}
		} else {
			// Any status other than "success" turns off load-more but changes no views.
			loading = true;
		}
	}

	/**
	 * The saved position is applied only when the adapter is first created; an unparsable value is
	 * logged and the list stays at the top.
	 */
	protected void bindData(String pos) {
		if (adapter == null) {
			adapter = new FollowShowAdapter();
			lvFollowShow.setAdapter(adapter);
			if (pos != null) {
				try {
					Integer position = Integer.valueOf(pos);
					lvFollowShow.setSelection(position);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Creates and attaches the adapter on first use; afterwards it only notifies it, because the
	 * adapter reads mFollowShows directly.
	 */
	protected void bindData() {
		if (adapter == null) {
			adapter = new FollowShowAdapter();
			lvFollowShow.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class FollowShowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until data arrives, so the list shows only the footer.
			if (mFollowShows != null)
				return mFollowShows.size();
			return 0;
		}

		@Override
		public FollowShow getItem(int position) {
			return mFollowShows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses row views through the ViewHolder stored in the tag, so findViewById runs only
			// when a row is inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(FollowShowActivity.this, R.layout.item_follow_show, null);

				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvOperation = (TextView) convertView.findViewById(R.id.tv_operation);
				holder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
				holder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
				holder.ivPic = ((ImageView) convertView.findViewById(R.id.iv_pic));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 获取当前item对应的数据
			final FollowShow followShow = mFollowShows.get(position);

			if (holder.tvName == null) {
				L.v("holder.tvName==null");
			} else {
				L.v("holder.tvName!=null");
			}
			holder.tvName.setText(followShow.getUsername());
			holder.tvTime.setText(TimeUtils.newFormatReplayDate(followShow.getDateline()));
			L.v("----date----" + followShow.getDateline());

			String type = followShow.getType();
			String title = followShow.getTitle();
			String operation = getOperation(type, title);
			L.d("operation---" + operation);

			// When the label contains str_1114, the HTML title goes in the operation line and the
			// body in the title line. Otherwise the label is shown and the title is trimmed to its
			// first "<b>".
			if (operation.contains(getString(R.string.str_1114))) {
				holder.tvOperation.setText(Html.fromHtml(followShow.getTitle()));
				holder.tvTitle.setText(followShow.getBody());
			} else if (operation.contains(getString(R.string.str_1115))) {
				holder.tvOperation.setText(operation);
				String title1 = followShow.getTitle();
				if (title1.contains("<b>")) {
					title1 = title1.substring(title1.indexOf("<b>"));
					holder.tvTitle.setText(Html.fromHtml(title1));
				} else {
					holder.tvTitle.setText(title);
				}
			} else {
				holder.tvOperation.setText(operation);
				String title1 = followShow.getTitle();
				if (title1.contains("<b>")) {
					title1 = title1.substring(title1.indexOf("<b>"));
					holder.tvTitle.setText(Html.fromHtml(title1));
				} else if (title1.contains("</a>")) {

					// Titles with links but no "<b>" go through HtmlUtils.filterHtmlTag_href
					// before HTML rendering.
					title1 = HtmlUtils.filterHtmlTag_href(title1);
					holder.tvTitle.setText(Html.fromHtml(title1));
				} else {
					holder.tvTitle.setText(title1);
				}
			}

			utilsPortrait.display(holder.ivPortrait, URLUtils.getImageUrl(followShow.getImage_id()));

			String see_answer_free_date = followShow.getSee_answer_free_date();
			// For values other than 0, 1 or 2 nothing is set, so a recycled row keeps its previous
			// crown state.
			int isvip = UserInfoUtils.isVip(see_answer_free_date);

			// 这里设置vip标识：0 不是vip，1 银冠，2 金冠
			if (isvip == 0) {
				holder.ivVip.setVisibility(View.GONE);
			} else if (isvip == 1) {
				holder.ivVip.setVisibility(View.VISIBLE);
				holder.ivVip.setImageResource(R.drawable.icon_silvercrown_s);
			} else if (isvip == 2) {
				holder.ivVip.setVisibility(View.VISIBLE);
				holder.ivVip.setImageResource(R.drawable.icon_goldcrown_s);
			}

			List<String> pic = followShow.getPic();

			// An empty first entry means no picture; pic must hold at least one element.
			if (!"".equals(pic.get(0))) {
				if (!pic.get(0).endsWith(".gif")) { // 忽略gif图片
					L.v("----pic.get(0)---" + pic.get(0));
					// The URL goes through URLUtils.addHttps, then each "_thumbs" is replaced:
					// ".../_thumbs/a.jpg" becomes ".../images/a.jpg".
					String picUrl = URLUtils.addHttps(pic.get(0)).replace("_thumbs", "images");

					L.v("---picUrl---" + picUrl);
					utilsDefault.display(holder.ivPic, picUrl);
					holder.ivPic.setVisibility(View.VISIBLE);
				} else {
					holder.ivPic.setVisibility(View.GONE);
				}
			} else {
				holder.ivPic.setVisibility(View.GONE);
			}

			// 这里设置点击个人头像的监听，进入个人中心
			holder.ivPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FollowShowActivity.this, OtherUserInfoActivity.class);
					intent.putExtra("to_user_id", followShow.getUser_id());
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Maps a feed type to its label string; an unknown type returns "", which getView then shows
	 * as the operation text.
	 */
	public String getOperation(String type, String title) {
		String operation = "";
		switch (type) {
			case "addquestion": //加入问题
				operation = getString(R.string.str_2152);
				break;
			case "comment": // 评论
				operation = getString(R.string.str_2153);
				break;
			case "favorite": //普通收藏
				operation = getString(R.string.str_2154);
				break;
			case "freeanswer": //普通回答
				operation = getString(R.string.str_2155);
				break;
			case "matchcomment": // 比赛评论
				operation = getString(R.string.str_2156);
				break;
			case "matchcomplete": // 比赛结束
				operation = getString(R.string.str_2157);
				// The title test matches the one in the click handler, which opens MatchActivity
				// for the same titles.
				if (title.contains(getString(R.string.str_1113))) {
					operation = getString(R.string.str_2158);
				}
				break;
			case "matchstart": //比赛开始
				operation = getString(R.string.str_2159);
				if (title.contains(getString(R.string.str_1113))) {
					operation = getString(R.string.str_2160);
				}
				break;
			case "profile": //个人信息
				operation = getString(R.string.str_2161);
				break;
			case "puzzleanswer": // 灯谜回答
				operation = getString(R.string.str_2162);
				break;
			case "puzzlecomment": // 灯谜评论
				operation = getString(R.string.str_2163);
				break;
			case "quiz": //竞猜
				operation = getString(R.string.str_2164);
				break;
			case "sign": //签到
				operation = getString(R.string.str_2174);
				break;
			case "spanswer": // 正文回答
				operation = getString(R.string.str_2165);
				break;
			case "vipcomment": // vip评论
				operation = getString(R.string.str_2166);
				break;
			case "addviponlyquestion": // vip加入问题
				operation = getString(R.string.str_2167);
				break;
			case "vipfavorite": //vip收藏
				operation = getString(R.string.str_2168);
				break;
			case "groupadd": //组加入
				operation = getString(R.string.str_2169);
				break;
			case "grouptopicadd": //组话题添加
				operation = getString(R.string.str_2170);
				break;
			case "groupjoin": //加入小组
				operation = getString(R.string.str_2171);
				break;
			case "grouplike": //小组喜欢
				operation = getString(R.string.str_2172);
				break;
			case "questionlike": //问题喜欢
				operation = getString(R.string.str_2173);
				break;
			case "albumguanzhu": //专辑关注
				operation = getString(R.string.feed_albumguanzhu);
				break;
			case "albumadd": //专辑添加
				operation = getString(R.string.feed_albumadd);
				break;
		}

		return operation;
	}

	class ViewHolder {
		private TextView tvName;
		private TextView tvTime;
		private TextView tvTitle;
		private TextView tvOperation;
		private ImageView ivPortrait;
		private ImageView ivVip;
		private ImageView ivPic;
	}

	@Override
	public void init() {

	}

	@Override
	protected void onDestroy() {
		// Saves the list, the first visible row and pagemax under the keys initData reads, so the
		// next launch restores the feed without a request.
		Object json = JSONObject.toJSON(mFollowShows);
		if (json != null) {
			L.v(" on destory --" + json.toString());
			CacheUtils.writeData(json.toString(), "mFollowShows");
		}
		if (mFollowShowsPos != null) {
			L.v(" on destory --pos---" + mFollowShowsPos);
			CacheUtils.writeData(mFollowShowsPos + "", "mFollowShowsPos");
		}
		if (pageMax != null) {
			CacheUtils.writeData(pageMax, "mFollowShowsPageMax");
		}
		super.onDestroy();
	}

	@Override
	public void up() {
		if (lvFollowShow != null) {
			lvFollowShow.smoothScrollToPosition(0);
		}
	}
}
