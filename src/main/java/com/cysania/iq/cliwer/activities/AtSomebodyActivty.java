/*
 * Lets the user pick one contact to mention and hands that choice back through the static fields
 * of GlobalVariable before closing. initData loads the recent-contacts response, first from a
 * local cache and then from the network. Only when that list is non-empty does getMyFollow load
 * the followed users the same way; those are sorted by pinyin initial and shown after up to ten
 * recent entries through bindData and MyAdapter. Typing filters only the followed users and puts
 * the adapter into search mode, and the footer button passes the query on to a site-wide user
 * search. The side bar jumps to the first row of a letter section.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.NullAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.AtSomebodyBean;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.parser.CharacterParser;
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.ClearEditText;
import com.cysania.iq.cliwer.ui.SideBar;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AtSomebodyActivty extends BaseActivity {

	private ClearEditText mClearEditText;
	/**
	 * myFollowList holds the followed users after filledData has given each one a sort letter;
	 * recentList holds at most ten entries from the first response; allContactList is recentList
	 * followed by myFollowList and is the unfiltered list the adapter shows.
	 */
	private ArrayList<AtSomebodyBean> myFollowList, allContactList, recentList;
	private ListView lvUsers;
	private SideBar sideBar;
	private TextView dialog;
	private MyAdapter adapter;

	private MyPinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	/**
	 * addFooterView records whether the site-wide search footer is already shown for the current
	 * query. Person becomes false once the server reports no contacts, and from then on the text
	 * watcher ignores all input.
	 */
	private boolean addFooterView, Person = true;
	private LinearLayout llFootView;
	private View footerView;
	private LinearLayout ll_no_contacts;
	private CircularProgressView loadingView;

	@Override
	public void initActionBar() {
	}

	public static void startActivity(BaseActivity mActivity) {
		mActivity.startActivity(new Intent(mActivity, AtSomebodyActivty.class));
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_at_somebody);

		// 防止弹出软键盘
		SoftInputModeUtils.hideSoftInput(this);
		InitTitleViews.initTitle(this, getString(R.string.str_1004));

		lvUsers = (ListView) findViewById(R.id.lv_contacts);
		loadingView = (CircularProgressView) findViewById(R.id.progress_view);
		loadingView.setColor(UIUtils.getColor(R.color.app_title));
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MyPinyinComparator();
		ll_no_contacts = (LinearLayout) findViewById(R.id.ll_no_contacts);
		// 在listview的脚视图加入一条view,实现全局搜索
		footerView = View.inflate(this, R.layout.item_search_footerview, null);
		// The footer is added before any adapter is set, because some platform versions only
		// accept a footer in that order.
		lvUsers.addFooterView(footerView);

		llFootView = (LinearLayout) footerView.findViewById(R.id.ll_footerview);
		// The footer content stays hidden until a query has no local match or there are no
		// contacts at all.
		llFootView.setVisibility(View.GONE);

		// 设置全站搜索
		Button button = (Button) footerView.findViewById(R.id.search);
		if (SharedPreUtils.getNightMode()) {
			button.setBackground(getResources().getDrawable(R.drawable.selector_topic_adapter_night));
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				L.v("\u5728\u5168\u7ad9\u641c\u7d22");
				String key = mClearEditText.getText().toString();
				// An empty query does not open the search screen.
				if (!TextUtils.isEmpty(key)) {
					Intent intent = new Intent(AtSomebodyActivty.this, SearchUserActivity.class);
					intent.putExtra("key", key);
					intent.putExtra("fromAtSomeBody", true);
					startActivity(intent);
				}
			}
		});

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					// In the full list the followed users come after the recent rows, so the index
					// found in myFollowList is shifted by recentList.size(). For example, with 3
					// recent rows and the first "B" at index 2 of the followed list, the list
					// jumps to row 5.
					if (!adapter.mIsSort) {// 不是搜索模式
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							lvUsers.setSelection(position + recentList.size());
						}
					} else {// 在排序模式中
						// In search mode the adapter shows only filtered followed users with no
						// recent rows, so no offset is added.
						int position = adapter.getSortPosition(s.charAt(0));
						L.v("---getSortPosition-----" + s.charAt(0) + "---" + position);
						if (position != -1) {
							lvUsers.setSelection(position);
						}
					}
				}
			}
		});

		if (SharedPreUtils.getNightMode())
			mClearEditText.setTextColor(UIUtils.getColor(R.color.app_title_desc_night));
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!Person) {// 没有数据
					return;
				}

				L.v("onTextChanged---" + s);

				int length = 0;
				if (myFollowList != null) {
					length = myFollowList.size();
				}

				// Filtering runs only when there are followed users and the text is not empty.
				// Empty text restores the full list. Non-empty text with no followed users shows
				// the search footer instead.
				if (length > 0 && !TextUtils.isEmpty(s))
					filterData(s.toString());
				else {

					if (TextUtils.isEmpty(s.toString())) {
						if (adapter == null) {// 无联系人时
							llFootView.setVisibility(View.GONE);
							ll_no_contacts.setVisibility(View.VISIBLE);
							return;
						}
						adapter.updateListView(allContactList, false);
						llFootView.setVisibility(View.GONE);
						addFooterView = false;
						// If the full list is empty, the footer is shown again so that a site-wide
						// search is still possible.
						if (allContactList.size() == 0)
							llFootView.setVisibility(View.VISIBLE);
					} else {// 若查询的结果为空
						ll_no_contacts.setVisibility(View.INVISIBLE);
						llFootView.setVisibility(View.VISIBLE);// 显示全局搜索的view
						if (!addFooterView) {// 若没有添加footerview
							llFootView.setVisibility(View.VISIBLE);
							addFooterView = true;
							// The NullAdapter replaces the list content, leaving only the footer
							// row. The adapter field itself is kept.
							lvUsers.setAdapter(new NullAdapter());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		lvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes whichever list the adapter currently shows: the full list
				// or the filtered one. With no contacts there is no adapter, only the footer.
				if (adapter == null || position >= adapter.mList.size()) {
					return;
				}
				String name = adapter.mList.get(position).getUsername();
				// The choice is handed back through static fields rather than an activity result.
				GlobalVariable.atSomeBodyId = adapter.mList.get(position).getUser_id();
				GlobalVariable.atSomeBodyName = name;

				AtSomebodyActivty.this.finish();
			}

		});
	}

	@Override
	public void initData() {
		// Showing the cached response first fills the list before the network answers. A
		// successful response then overwrites the cache and runs handleAppabc again, which
		// rebuilds recentList and calls getMyFollow once more.
		String cache = CacheUtils.readData("appabc");
		if (!TextUtils.isEmpty(cache)) {
			JSONObject jsonObject = JSONObject.parseObject(cache);
			handleAppabc(jsonObject);
		}
		AllRequestUtils.appabc(new OnSuccess() {

			@Override
			public void result(JSONObject result, String resultString) {
				CacheUtils.writeData(resultString, "appabc");
				handleAppabc(result);
			}
		}, new OnFailure() {

			@Override
			public void error(int code, String result) {
				loadingView.setVisibility(View.GONE);
				UIUtils.showToast(result);
			}
		});
	}

	/**
	 * A "success" status is required. A user_list equal to the string "false" means there are no
	 * contacts; otherwise it is read as an array. An empty array stops here without calling
	 * getMyFollow or bindData.
	 */
	private void handleAppabc(JSONObject result) {
		String status = result.getString("status");
		if (TextUtils.equals(status, "success")) {
			String usersList = result.getString("user_list");
			if (TextUtils.equals(usersList, "false")) {// 无联系人
				Person = false;
				loadingView.setVisibility(View.GONE);
				lvUsers.setAdapter(new NullAdapter());
				llFootView.setVisibility(View.VISIBLE);
			} else {
				JSONArray jsonArray = result.getJSONArray("user_list");
				if (jsonArray.size() > 0) {

					// 封装头10名是最近联系人的数据，取前10个
					recentList = new ArrayList<AtSomebodyBean>();

					// Every entry is read, but only indices 0–9 are kept. For example, 25 entries
					// yield a recentList of 10.
					for (int i = 0; i < jsonArray.size(); i++) {
						String uid = jsonArray.getJSONObject(i).getString("user_id");
						String username = jsonArray.getJSONObject(i).getString("username");
						String imageId = jsonArray.getJSONObject(i).getString("image_id");
						String type = jsonArray.getJSONObject(i).getString("type");
						String freeDate = jsonArray.getJSONObject(i).getString("see_answer_free_date");
						if (i < 10) {
							AtSomebodyBean bean = new AtSomebodyBean(uid, username, imageId, type, freeDate);
							recentList.add(bean);
						}
					}

					getMyFollow();

				}
			}
		}
	}

	/**
	 * 获取我关注的人
	 */
	protected void getMyFollow() {

		// This uses the same pattern as initData: the cached copy is handled first, then the
		// network result replaces both the cache and the list.
		String cache = CacheUtils.readData("showmyfollow");
		if (!TextUtils.isEmpty(cache)) {
			JSONObject jsonObject = JSONObject.parseObject(cache);
			handleShowMyFollow(jsonObject);
		}

		AllRequestUtils.showmyfollow(new OnSuccess() {

			@Override
			public void result(JSONObject result, String resultString) {
				CacheUtils.writeData(resultString, "showmyfollow");
				handleShowMyFollow(result);
			}
		}, new OnFailure() {

			@Override
			public void error(int code, String result) {
				loadingView.setVisibility(View.GONE);
				UIUtils.showToast(result);
			}
		});
	}

	private void handleShowMyFollow(JSONObject result) {
		String status = result.getString("status");
		if (TextUtils.equals(status, "success")) {
			// Integer.valueOf throws NumberFormatException if nummax is missing or not a number.
			int nummax = Integer.valueOf(result.getString("nummax"));

			// When nummax is 0, myFollowList and allContactList keep their earlier values, which
			// are null on a first load, so bindData returns without creating an adapter.
			if (nummax > 0) {
				myFollowList = new ArrayList<AtSomebodyBean>();

				JSONArray jsonArray = result.getJSONArray("follows");
				for (int i = 0; i < jsonArray.size(); i++) {
					// Follow entries carry the id under "fuser_id", not "user_id".
					String uid = jsonArray.getJSONObject(i).getString("fuser_id");
					String username = jsonArray.getJSONObject(i).getString("username");
					String imageId = jsonArray.getJSONObject(i).getString("image_id");
					String type = jsonArray.getJSONObject(i).getString("type");
					String freeDate = jsonArray.getJSONObject(i).getString("see_answer_free_date");

					AtSomebodyBean bean = new AtSomebodyBean(uid, username, imageId, type, freeDate);
					myFollowList.add(bean);
				}

				// filledData returns copies that carry sort letters, and these replace the raw
				// beans before sorting.
				myFollowList = filledData();
				Collections.sort(myFollowList, pinyinComparator);

				allContactList = new ArrayList<AtSomebodyBean>();
				// Recent entries must come first. getView and the side-bar offset both count the
				// first recentList.size() rows as recent.
				allContactList.addAll(recentList);
				allContactList.addAll(myFollowList);

			}
		}

		// bindData runs whatever the status, so the loading view is always hidden once a follow
		// response arrives.
		bindData();
	}

	// 填充数据
	protected ArrayList<AtSomebodyBean> filledData() {

		// Each bean is copied field by field into a new one and given a sort letter. For example,
		// if getSelling returns "liming", the letter is "L"; if it returns text starting with "9",
		// the letter is "@".
		ArrayList<AtSomebodyBean> mFollows = new ArrayList<AtSomebodyBean>();
		for (int i = 0; i < myFollowList.size(); i++) {
			AtSomebodyBean myFollowsBean = new AtSomebodyBean();
			AtSomebodyBean f = myFollowList.get(i);
			myFollowsBean.setUsername(f.getUsername());

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(f.getUsername());
			// An empty pinyin string falls back to "Z".
			String sortString = (pinyin.length() > 0) ? (pinyin.substring(0, 1).toUpperCase()) : "Z";

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				myFollowsBean.setSortLetters(sortString.toUpperCase());
			} else {
				myFollowsBean.setSortLetters("@");
			}
			myFollowsBean.setImage_id(f.getImage_id());
			myFollowsBean.setUser_id(f.getUser_id());
			myFollowsBean.setFreeDate(f.getFreeDate());
			myFollowsBean.setType(f.getType());

			mFollows.add(myFollowsBean);
		}

		return mFollows;
	}

	/**
	 * The adapter is created only once. Later calls, such as the network result arriving after the
	 * cached one, refresh the rows only outside search mode, so a filtered view the user is
	 * looking at is not replaced.
	 */
	protected void bindData() {
		loadingView.setVisibility(View.GONE);
		if (allContactList == null) {
			return;
		}
		if (adapter == null) {
			adapter = new MyAdapter(allContactList);
			lvUsers.setAdapter(adapter);
		} else if (!adapter.mIsSort) {
			adapter.updateListView(allContactList, false);
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新listview
	 * 
	 * @param filterText
	 */
	private void filterData(String filterText) {
		ArrayList<AtSomebodyBean> filterDateList = new ArrayList<AtSomebodyBean>();

		if (TextUtils.isEmpty(filterText)) {// 若搜索的内容为空
			// With empty text the list is myFollowList itself, so the sort below acts on that list
			// in place.
			filterDateList = myFollowList;
			llFootView.setVisibility(View.GONE);// 隐藏全站搜索的view
			addFooterView = false;
		} else {// 若搜索内容不为空则显示全站搜索的view
			if (!addFooterView) {
				L.v("add footer view...");
				llFootView.setVisibility(View.VISIBLE);// 显示全局搜索的view
				addFooterView = true;
			}
			llFootView.setVisibility(View.VISIBLE);// 显示全局搜索的view

			filterDateList.clear();
			for (AtSomebodyBean sortModel : myFollowList) {
				String name = sortModel.getUsername();
				// A name matches if it contains the text anywhere, or if its pinyin starts with
				// the text. Both checks are case-sensitive. For example, "ab" matches "crabby".
				if (name.indexOf(filterText.toString()) != -1 || characterParser.getSelling(name).startsWith(filterText.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Passing true switches to search mode: section headers are hidden and the side bar uses
		// getSortPosition.
		adapter.updateListView(filterDateList, true);// 刷新listview
		// 滚动到列表的开头位置，以便于重新定位
		lvUsers.setSelection(0);
	}

	class ViewHolder {
		CircularImage civ;
		TextView tvName;// 用户的姓名
		TextView tvLetters;
		View charA;
		View btFollow;
		ImageView ivOtf, ivVip;
	}

	/**
	 * mIsSort is true while a filtered result is shown and false for the full recent-plus-followed
	 * list.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<AtSomebodyBean> mList;
		private boolean mIsSort = false;// 默认不是搜索模式

		public MyAdapter(ArrayList<AtSomebodyBean> myFollowList) {
			this.mList = myFollowList;
		}

		public boolean ismIsSort() {
			return mIsSort;
		}

		public ArrayList<AtSomebodyBean> getmList() {
			return mList;
		}

		/**
		 * 当前字母首次出现的位置
		 * 
		 * @param section
		 * @return
		 */
		public int getPositionForSection(int section) {

			// This scans myFollowList rather than mList, so the index is relative to the followed
			// users alone, and the caller adds the recent offset. It returns -1 when no entry has
			// that letter.
			for (int i = 0; i < myFollowList.size(); i++) {
				String sortStr = myFollowList.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * 获取当前搜索到的联系人所在的位置
		 * 
		 * @param section
		 * @return
		 */
		public int getSortPosition(int section) {

			// This scans the list the adapter currently shows, which in search mode is the
			// filtered result.
			for (int i = 0; i < mList.size(); i++) {
				String sortStr = mList.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		/**
		 * 当ListView数据发生变化时,调用此方法来更新ListView
		 * 
		 * @param list
		 * @param isSort
		 *            是否处于排序模式
		 */
		public void updateListView(ArrayList<AtSomebodyBean> list, boolean isSort) {
			this.mList = list;
			this.mIsSort = isSort;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself; the item click handler reads adapter.mList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			final AtSomebodyBean mine = mList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AtSomebodyActivty.this).inflate(R.layout.item_at_somebody, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.title);
				holder.tvLetters = (TextView) convertView.findViewById(R.id.tv_letters);
				holder.civ = (CircularImage) convertView.findViewById(R.id.civ_touxiang);
				holder.charA = convertView.findViewById(R.id.catalog);
				holder.btFollow = convertView.findViewById(R.id.bt_follow_state);
				holder.ivOtf = (ImageView) convertView.findViewById(R.id.iv_otf);
				holder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String iconUrl = URLUtils.getImageUrl(mine.getImage_id());
			utils.display(holder.civ, iconUrl);

			holder.tvName.setText(mine.getUsername());
			String uType = mine.getType();

			L.v("+++uType++++" + uType);
			// 是不是otf
			if (TextUtils.equals("vip", uType))
				holder.ivOtf.setVisibility(View.VISIBLE);
			else
				holder.ivOtf.setVisibility(View.GONE);

			// 根据freeDate判断vip等级
			int color = UserInfoUtils.isVip(mine.getFreeDate());
			// isVip yields 0 (no crown), 1 (silver) or 2 (gold). Any other value leaves ivVip as
			// the recycled row had it.
			if (color == 0)
				holder.ivVip.setVisibility(View.GONE);
			else if (color == 1) {// 银牌
				holder.ivVip.setVisibility(View.VISIBLE);
				holder.ivVip.setImageResource(R.drawable.icon_silvercrown_s);
			} else if (color == 2) {// 金牌
				holder.ivVip.setVisibility(View.VISIBLE);
				holder.ivVip.setImageResource(R.drawable.icon_goldcrown_s);
			}

			// Search rows show no section letter, so they return early.
			if (mIsSort) {// 处于搜索模式中
				holder.charA.setVisibility(View.GONE);
				holder.btFollow.setVisibility(View.GONE);
				holder.tvLetters.setVisibility(View.GONE);
				return convertView;
			}

			int section = position;
			String letters = "";

			// Row 0 shows the recent header, and the other recent rows show none. From
			// recentList.size() on, a row shows its letter unless the row before has the same one.
			// For example, with 3 recent rows and letters A, A, B at rows 3–5, row 3 shows "A",
			// row 4 hides it and row 5 shows "B".
			if (section == 0) {
				holder.tvLetters.setVisibility(View.VISIBLE);
				holder.tvLetters.setText(getString(R.string.str_1005));
			} else {
				if (section < recentList.size()) {
					holder.tvLetters.setVisibility(View.GONE);
				} else {
					holder.tvLetters.setVisibility(View.VISIBLE);

					letters = mine.getSortLetters();
					L.v("---letters---" + letters);
					holder.tvLetters.setText(letters);

					if (section >= recentList.size() + 1) {
						// This reads allContactList rather than mList. Outside search mode the two
						// hold the same rows.
						String preLetters = allContactList.get(section - 1).getSortLetters();
						if (TextUtils.equals(preLetters, letters)) {
							holder.tvLetters.setVisibility(View.GONE);
						} else {
							holder.tvLetters.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			holder.charA.setVisibility(View.GONE);
			holder.btFollow.setVisibility(View.GONE);

			return convertView;
		}

	}

	/**
	 * 根据ASCII值对字母进行排序
	 * 
	 */
	class MyPinyinComparator implements Comparator<AtSomebodyBean> {

		@Override
		public int compare(AtSomebodyBean o1, AtSomebodyBean o2) {
			// "@" sorts before everything and "#" after everything; other letters compare as
			// strings. For example, "@" against "B" gives -1, and "B" against "#" gives -1.
			// filledData only ever assigns A–Z or "@".
			if (o1.getSortLetters().equals(o2.getSortLetters())) {
				return 0;
			}
			if ((o1.getSortLetters().equals("@")) || (o2.getSortLetters().equals("#"))) {
				return -1;
			} else if ((o1.getSortLetters().equals("#")) || (o2.getSortLetters().equals("@"))) {
				return 1;
			} else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}

	}
}
