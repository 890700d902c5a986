/*
 * Shows a paged list of the user's fans, fetched through Showfollowme and capped at the count
 * passed in the "num" extra. initData requests page 1, and scrolling to the footer while idle
 * requests the next page. parseData appends each response through filledData, which pairs every
 * username with its portrait, id and follow flags. The scroll listener, the request callbacks and
 * parseData share loading, currentPage, LoadNum and startPagesize to decide whether and how much
 * to load next. Tapping a row opens another screen and records the position, so that onResume can
 * restyle that row's follow button from GlobalConstants.follow.
 */
package com.cysania.iq.cliwer.activities;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.ContactsAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.ContactRoot;
import com.cysania.iq.cliwer.domain.Contacts;
import com.cysania.iq.cliwer.domain.SortModel;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.parser.CharacterParser;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFansActivity extends BaseActivity {

	private ListView lv_contacts;
	private CharacterParser characterParser;
	/**
	 * Total number of fans to show, from the "num" extra (0 when absent); it seeds startPagesize
	 * and the first page size.
	 */
	private int num;
	private List<SortModel> SourceDateList;
	private ContactsAdapter adapter;
	/**
	 * Static, so it is shared by every instance of this screen; setFollow uses it to find the row
	 * tapped last.
	 */
	private static int selectedPosition;
	private ContactRoot mContactRoot;
	private List<Contacts> mContacts;
	/**
	 * Last page requested, not last page received; a failed request rolls it back by one.
	 */
	private int currentPage = 1;// 默认加载第一页

	private boolean loading = false;
	/**
	 * Page size sent with each request: min(num, 20) for page 1, then 20, or 0 once the count runs
	 * out.
	 */
	private int LoadNum;// 具体要加载的条数
	/**
	 * Fans still expected, counted down by 20 per response in parseData; it decides LoadNum,
	 * loading and how much of a later page is kept.
	 */
	private int startPagesize;
	private RelativeLayout mprogress;
	private TextView noMore;
	private CircularProgressView circularProgressView;
	private boolean fromMe;

	@Override
	public void initView() {
		setContentView(R.layout.activity_all_new_fans);
		InitTitleViews.initTitle(this, getString(R.string.str_1168));
		lv_contacts = (ListView) findViewById(R.id.lv_contacts);
		num = getIntent().getIntExtra("num", 0);
		fromMe = getIntent().getBooleanExtra("fromMe", false);

		characterParser = CharacterParser.getInstance();
		mprogress = (RelativeLayout) View.inflate(this,
				R.layout.item_footview_loading, null);

		// The footer holds both the spinner and the "no more" text, and it counts in
		// lv_contacts.getCount(), which the scroll check relies on.
		lv_contacts.addFooterView(mprogress);
		circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
		noMore.setVisibility(View.GONE);

		lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the adapter's count are the footer row, which has no data
				// item.
				if (position >= adapter.getCount()) {
					return;
				}
				// Saved before leaving so that onResume, on return, restyles this row through
				// setFollow.
				selectedPosition = position;

				String name = adapter.getItem(position)
						.getName();
				String user_id = adapter.getItem(position)
						.getUser_id();
				L.v("name:" + name + "--id:" + user_id);
				Map<String, String> mapUserInfo = new HashMap<>();
				mapUserInfo.put("to_username", name);
				mapUserInfo.put("to_user_id", user_id);
				// With fromMe set, a tap shows the fan's profile; otherwise it opens a chat with
				// them.
				if (fromMe) {
					ActivityManager.StartActivity(NewFansActivity.this,
							OtherUserInfoActivity.class, false, mapUserInfo);
				} else {
					ActivityManager.StartActivity(NewFansActivity.this,
							ChatActivity.class, true, mapUserInfo);

				}
			}
		});

		// 加载更多
		lv_contacts.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					L.v("SCROLL_STATE_IDLE");
					// 判断滚动到底部
					int lastPosition = lv_contacts.getLastVisiblePosition();
					L.v("lastPosition:" + lastPosition + "--" +

					lv_contacts.getCount());

					L.v("+++++++++loading+++++++++++++++" + loading);
					// The footer is the last list row, so lastPosition > count - 2 means it is at
					// least partly on screen; with 20 fans plus the footer, count is 21 and
					// position 20 passes.
					if (lastPosition > lv_contacts.getCount() - 2) {
						if (!loading) {

							int nextPage = currentPage + 1;

							L.v("加载更多,加载第几页？" + nextPage);

							// Set before the request so repeated idle events at the bottom send no
							// duplicate request; parseData or a failed request clears it. currentPage
							// advances when the request is sent, not when it succeeds.
							loading = true;

							getDataFromServer(nextPage);

							currentPage = nextPage;

						}
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	@Override
	public void initActionBar() {

	}

	@Override
	public void initData() {
		// Example: num 45 gives a first page size of 20; num 7 gives 7, so one request fetches
		// them all.
		startPagesize=num;
		if(startPagesize<20){
			LoadNum=startPagesize;
		}else{
			LoadNum = 20;
		}

		// 9 matches none of the states 0, 1 or 2 that onResume applies, so no row is restyled
		// until that value changes.
		GlobalConstants.follow = 9;
		getDataFromServer(1);

	}

	private void getDataFromServer(final int pagenum) {

		// Page number and size are sent as decimal strings; the success callback passes the raw
		// response text to parseData.
		AllRequestUtils.Showfollowme("" + pagenum, "" + LoadNum,
				new OnSuccess() {

					@Override
					public void result(JSONObject result, String t) {
						L.v("result:" + t);
						parseData(t);

					}
				}, new OnFailure() {

					@Override
					public void error(int code, String result) {
						// Rolling back to pagenum - 1 and clearing loading makes the next idle
						// scroll at the bottom ask for the same page again; a failed page 1 leaves
						// currentPage at 0, so the retry is page 1.
						currentPage = pagenum - 1;
						loading = false;
					}
				});

	}

	/**
	 * 解析数据
	 * 
	 * @param t
	 *            服务器返回结果
	 */
	protected void parseData(String t) {

		JSONObject mObject = JSONObject.parseObject(t);
		String nummax = (String) mObject.get("nummax");
		String pagemax = mObject.getString("pagemax");// 一共多少页
		String page = mObject.getString("page");
		String pagesize = mObject.getString("pagesize");

		// The counter drops by 20 on every response, including ones whose follows is a Boolean.
		// With num 45 it goes to 25 (next size 20), then 5 (next size 20), then -15. That last step
		// sets loading to true for good, so no further load starts.
		startPagesize=startPagesize-20;
		
		// With more than 20 left, a full page follows; from 0 to 20 the next request still asks
		// for 20, and its result is trimmed when appended.
		if (startPagesize > 20) {
			L.v("继续加载");
			LoadNum=20;
			loading = false;

		} else if(startPagesize<0){
			L.v("加载的已经是最后一页了");
			loading=true;
			LoadNum=0;
			
		}else{
			L.v("加载的倒数第二页");
			LoadNum=20;
			loading = false;
		}

		// A null adapter means no list has been built yet, so this response builds it; later
		// responses are appended in the else branch.
		if (adapter == null) {
			// 解析json数据
			String[] newData = null;
			try {
				// A Boolean follows value means the response carries no list; returning leaves the
				// spinner showing and adapter still null, so the next response is treated as the
				// first again.
				if ((JSONObject.parseObject((t)).get("follows") instanceof Boolean)) {

					return;
				} else {

					mContactRoot = JSONObject.parseObject(t,
							ContactRoot.class);
					mContacts = mContactRoot.getFollows();
					newData = new String[mContacts.size()];

					for (int i = 0; i < mContacts.size(); i++) {
						newData[i] = mContacts.get(i).getUsername();
					}
				}

			} catch (Exception e) {

				// Any exception while parsing or reading follows ends the paging display: the
				// spinner is replaced by the "no more" text.
				noMore.setVisibility(View.VISIBLE);
				circularProgressView.setVisibility(View.GONE);
				return;
			}

			SourceDateList = filledData(newData);
			// Fewer than 20 names means no further page, so the footer switches to "no more"; with
			// num 5 the first page of 5 does this at once.
			if(SourceDateList.size()<20){
				noMore.setVisibility(View.VISIBLE);
				circularProgressView.setVisibility(View.GONE);
			}
			adapter = new ContactsAdapter(NewFansActivity.this,
					SourceDateList,fromMe);

			lv_contacts.setAdapter(adapter);
		} else {

			// 解析json数据
			String[] newData = null;

			try {
				if ((JSONObject.parseObject((t)).get("follows") instanceof Boolean)) {
					return;
				} else {

					mContactRoot = JSONObject.parseObject(t,
							ContactRoot.class);
					mContacts = mContactRoot.getFollows();
					// A page of 20 is cut to the new fans still left to show.
					newData = new String[Math.min(mContacts.size(), startPagesize + 20)];

					// With num 45 the third response arrives with startPagesize at -15, so at most
					// 5 names are kept, for 20 + 20 + 5 = 45 in all.
					for (int i = 0; i < newData.length; i++) {
						newData[i] = mContacts.get(i).getUsername();
					}
				}
			} catch (Exception e) {

				noMore.setVisibility(View.VISIBLE);
				circularProgressView.setVisibility(View.GONE);
				return;
			}
			List<SortModel> updataList = filledData(newData);
			if(updataList.size()<20){
				noMore.setVisibility(View.VISIBLE);
				circularProgressView.setVisibility(View.GONE);
			}
			// SourceDateList is the list the adapter was built with; new names are appended and
			// the whole list handed back to the adapter.
			SourceDateList.addAll(updataList);
			adapter.updateListView(SourceDateList);

		}

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	private List<SortModel> filledData(String[] data) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < data.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(data[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(data[i]);
			// The first letter of the pinyin becomes the section letter; a first character that
			// yields no A–Z letter gets "@".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("@");
			}

			// The lookup runs against mContacts, the list parsed from the current response, so
			// parseData must set mContacts before calling here.
			String userInfoStr = getPotraitAndIdByUserName(data[i]);

			// The four "##"-separated parts are portrait, user id, ismyfan and ismyfollow, in the
			// order getPotraitAndIdByUserName appends them.
			String[] split = userInfoStr.split("##");
			sortModel.setPotraitUrl(split[0]);
			sortModel.setUser_id(split[1]);

			String ismyfan = split[2];
			String ismyfollow = split[3];
			// Both flags "1" mean mutual follow (state "2"); only ismyfan gives "1", only
			// ismyfollow gives "0"; with neither, the state stays unset.
			if (TextUtils.equals("1", ismyfan) && TextUtils.equals("1", ismyfollow)) {
				// 互相关注
				sortModel.setFollow_state("2");
			} else if (TextUtils.equals("1", ismyfan)) {
				// 粉丝
				sortModel.setFollow_state("1");
			} else if (TextUtils.equals("1", ismyfollow)) {
				// 关注
				sortModel.setFollow_state("0");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Linear search by exact username; with duplicate usernames the first contact wins, and no
	 * match returns "".
	 */
	private String getPotraitAndIdByUserName(String username) {
		StringBuilder builder = new StringBuilder();
		for (Contacts contacts : mContacts) {
			String username2 = contacts.getUsername();
			if (username2.equals(username)) {
				builder.append(contacts.getImage_id()).append("##")
						.append(contacts.getUser_id()).append("##")
						.append(contacts.getIsmyfan()).append("##")
						.append(contacts.getIsmyfollow());
				return builder.toString();
			}
		}
		return "";

	}

	// 设置关注状态

	@Override
	protected void onResume() {
		super.onResume();

		// A state 0, 1 or 2 left in GlobalConstants.follow is applied to the last tapped row, then
		// reset to 9 so it is applied only once.
		if (GlobalConstants.follow == 2) {
			// 互相关注
			setFollow("2");

		} else if (GlobalConstants.follow == 1) {
			// 粉丝
			setFollow("1");
		} else if (GlobalConstants.follow == 0) {
			// 关注
			setFollow("0");
		}
		GlobalConstants.follow = 9;

	}

	public void setFollow(String state) {
		// 不能仅仅通过adapter更新,不便于操作
		GlobalConstants.REFRESH = true;

		// Rows are found by a tag made of the position followed by "tv"; position 3 looks for
		// "3tv".
		TextView tv_follow = (TextView) lv_contacts.findViewWithTag(""
				+ selectedPosition + "tv");
		Drawable background = null;
		ColorStateList textColorStateList = null;
		if (TextUtils.equals("2", state)) {
			// 互相关注
			tv_follow.setText(getString(R.string.str_1169));
			background = getResources().getDrawable(
					R.drawable.selector_bt_follow_each);
			textColorStateList = getResources().getColorStateList(
					R.drawable.selector_text_follow_each);

		} else if (TextUtils.equals("1", state)) {
			// 粉丝
			tv_follow.setText(getString(R.string.str_1170));
			background = getResources().getDrawable(
					R.drawable.selector_bt_follow_ta);
			textColorStateList = getResources().getColorStateList(
					R.drawable.selector_text_follow_ta);

		} else if (TextUtils.equals("0", state)) {
			// 关注
			tv_follow.setText(getString(R.string.str_1171));
			background = getResources().getDrawable(
					R.drawable.selector_bt_follow_me);
			textColorStateList = getResources().getColorStateList(
					R.drawable.selector_text_follow_me);

		}
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			tv_follow.setBackgroundDrawable(background);
		} else {
			tv_follow.setBackground(background);
		}
		tv_follow.setTextColor(textColorStateList);
	}

	@Override
	public void init() {

	}
}
