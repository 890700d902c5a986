/*
 * Shows a list of followed users, either the current user's or, when an "otherId" extra is given,
 * another user's, and lets the user search it and open a chat, a profile or a forward dialog.
 * initViews must run first because it sets the cache file name, the intent flags and every view
 * the other methods touch. Each onResume calls initDatas, which binds any cached text and then
 * fetches from the server. The server text is re-parsed and re-cached only when its MD5 differs
 * from the cache. parserData builds two parallel SortModel lists: a pinyin-sorted one that search
 * filters, and a server-order one the adapter shows by default.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.ContactsAdapter;
import com.cysania.iq.cliwer.adapter.NullAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.ContactRoot;
import com.cysania.iq.cliwer.domain.Contacts;
import com.cysania.iq.cliwer.domain.SortModel;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.parser.CharacterParser;
import com.cysania.iq.cliwer.parser.PinyinComparator;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.ClearEditText;
import com.cysania.iq.cliwer.ui.SideBar;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 我的关注
 * 
 * @类名 ContactsNoSortActivity
 * @包名 com.cysania.iq.cliwer.activities
 */
public class ContactsNoSortActivity extends BaseActivity implements ScrollUpListener {
	private ListView lvContacts;
	private CharacterParser characterParser;
	private List<Contacts> mContacts;
	private List<SortModel> SourceDateList;
	private List<SortModel> SourceDateNoSortList;
	private SideBar sideBar;
	private TextView dialog;
	private ContactsAdapter adapter;
	private ClearEditText mClearEditText;
	private PinyinComparator pinyinComparator;
	private ContactRoot mContactRoot;
	private String localDataFileName;
	private LinearLayout ll_no_contacts;
	private LinearLayout llFootView;
	private boolean addFooterView = false;
	private View footerView;
	private LinearLayout llSearch;
	private int contactsNummax;
	private String contentForCopy;
	protected static final int HAVE_FOLLOW = 0;
	protected static final int NO_FOLLOW = 1;
	// 是否去转发页来的
	private boolean isTransmit;
	private boolean fromMe;
	private String otherId = null;
	private CircularProgressView progressView;

	@Override
	public void initActionBar() {
		// not use
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_contacts);
		// Hides the keyboard when the screen opens so the search box does not take focus and pop
		// it up at once.
		SoftInputModeUtils.hideSoftInput(this);

		initViews();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the list refreshes after the user leaves to chat
		// or to view a profile.
		initDatas();
		super.onResume();
	}

	@Override
	public void initData() {
	}

	public void initDatas() {
		L.v("Contacts--initData");
		// The read uses the name set in initViews, so each user's own list and each other user's
		// list get separate cache files.
		String resultStr = CacheUtils.read(localDataFileName,
				GlobalConstants.mCurrentUserId, ContactsNoSortActivity.this, "gbk");
		if (resultStr != null) {
			// have cache--->data should bind data to views
			parserData(resultStr);
			// then,should to get data from network
			getDataFromServer();
		} else {
			// no cache--->get data from network
			getDataFromServer();
		}
	}

	private void getDataFromServer() {
		// Asking for a page size of Integer.MAX_VALUE fetches every follow in a single request, so
		// there is no paging.
		String url = GlobalConstants.MY_FOLLOW_URL + "?pagesize=" + Integer.MAX_VALUE;
		L.v("url-----" + url);
		// 判断是否添加参数
		if(!TextUtils.isEmpty(otherId)){
			url += "&id=" + otherId;
		}
		XUtilsHelper.get(this, url, new SuccessResult() {

			@Override
			public void result(String result) {
				progressView.setVisibility(View.GONE);
				L.v("result:" + result);
				// Hashing both strings makes the equality test a cheap fingerprint check; equal
				// hashes mean the cached list is already bound, so nothing is re-parsed or
				// rewritten.
				String readNetData = Md5Utils.encode(result);
				String readLocalData = Md5Utils
						.encode(CacheUtils.read(localDataFileName,
								GlobalConstants.mCurrentUserId,
								ContactsNoSortActivity.this, "gbk"));
				L.v("read_gbk:"
						+ CacheUtils.read(localDataFileName,
								GlobalConstants.mCurrentUserId,
								ContactsNoSortActivity.this, "gbk"));
				L.v(readNetData + "---" + readLocalData);
				if (readNetData.equals(readLocalData)) {
					L.v("相同,不操作");
				} else {
					// 解析+缓存
					L.v("不相同：绑定+保存");
					parserData(result);
					CacheUtils.write(result, localDataFileName, null,
							ContactsNoSortActivity.this, "gbk");
				}
			}
		});

	}

	protected void parserData(String result) {
		JSONObject json = null;
		try {
			// Malformed text and a null parse result both end in the same path: a toast, a hidden
			// side bar, and no change to the current list.
			json = JSONObject.parseObject(result);
		} catch (Exception e1) {
			UIUtils.showToast(getString(R.string.str_1093));
			sideBar.setVisibility(View.GONE);
			return;
		}

		if (json == null) {
			UIUtils.showToast(getString(R.string.str_1093));
			sideBar.setVisibility(View.GONE);
			return;
		}

		// "nummax" must arrive as a string; Integer.valueOf turns "3" into 3, which takes the
		// branch that builds and binds the list, while "0" takes the empty branch.
		String nummax = (String) json.get("nummax");
		if (nummax != null) {
			contactsNummax = Integer.valueOf(nummax);
			if (contactsNummax > 0) {
				mContactRoot = JSONObject.parseObject(result, ContactRoot.class);
				mContacts = mContactRoot.getFollows();
				// 按照contact中数据排序;
				String[] nicks = new String[mContacts.size()];
				for (int i = 0; i < mContacts.size(); i++) {
					nicks[i] = mContacts.get(i).getUsername();
				}
				SourceDateList = filledData(nicks);
				// 排序
				Collections.sort(SourceDateList, pinyinComparator);

				// 没有排序数据
				SourceDateNoSortList = filledNoSortData(mContacts);
				// myPush is true only when the list belongs to another user, and the adapter
				// receives it along with fromMe.
				boolean myPush = !TextUtils.isEmpty(otherId);
				adapter = new ContactsAdapter(this, SourceDateNoSortList, fromMe, myPush);
				lvContacts.setAdapter(adapter);
				ll_no_contacts.setVisibility(View.INVISIBLE);
				sideBar.setVisibility(View.VISIBLE);
			} else {
				// 显示没有联系?
				ll_no_contacts.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.INVISIBLE);
				// A null adapter means no list was ever bound, so there is nothing to clear;
				// otherwise both lists are emptied so the old contacts vanish.
				if (adapter != null) {
					SourceDateList.clear();
					SourceDateNoSortList.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
		// 隐藏字母排序组件
		sideBar.setVisibility(View.GONE);
	}

	/**
	 * 为ListView填充数据 描述
	 * */
	private List<SortModel> filledNoSortData(List<Contacts> mContacts) {
		// Keeps the server order, with one SortModel per contact, and this is the list the adapter
		// shows when no search text is entered.
		List<SortModel> sortModels = new ArrayList<SortModel>();
		for (int i = 0; i < mContacts.size(); i++) {
			Contacts contact = mContacts.get(i);
			SortModel sortModal = new SortModel();
			// name
			sortModal.setName(contact.getUsername());
			// url_head
			sortModal.setPotraitUrl(contact.getImage_id());
			// id
			sortModal.setUser_id(contact.getFuser_id());
			// letters ,not use
			sortModal.setSortLetters("A");
			// is_follow
			String ismyfollow = contact.getIsmyfollow();
			String ismyfan = contact.getIsmyfan();
			// Both flags "1" gives state "2", only the fan flag gives "1", only the follow flag
			// gives "0"; when neither flag is "1" the state is left unset.
			if (TextUtils.equals("1", ismyfan) && TextUtils.equals("1", ismyfollow)) {
				sortModal.setFollow_state("2");
			} else if (TextUtils.equals("1", ismyfan) ) {
				sortModal.setFollow_state("1");
			} else if (TextUtils.equals("1", ismyfollow)) {
				sortModal.setFollow_state("0");
			}
			sortModal.setSee_answer_free_date(contact
					.getSee_answer_free_date());
			// 类型
			sortModal.setType(contact.getType());
			sortModels.add(sortModal);
		}
		return sortModels;
	}

	private void initViews() {
		// The cache file name depends on the current user id, the follow URL and, for another
		// user's list, that user's id.
		this.localDataFileName = Md5Utils.encode(GlobalConstants.mCurrentUserId,
				GlobalConstants.MY_FOLLOW_URL);
		// initTitle
		fromMe = getIntent().getBooleanExtra("from_me", false);
		isTransmit = getIntent().getBooleanExtra("isTransmit", false);
		contentForCopy = getIntent().getStringExtra("contentForCopy");
		// 其他人用户id
		otherId = getIntent().getStringExtra("otherId");
		if (!TextUtils.isEmpty(otherId)) {
			this.localDataFileName = Md5Utils.encode(GlobalConstants.mCurrentUserId,
					GlobalConstants.MY_FOLLOW_URL + "&id=" + otherId);
		}
		if (fromMe) {
			InitTitleViews.initTitle(this, getString(R.string.str_2289));
		} else {
			InitTitleViews.initTitle(this, getString(R.string.str_1095));
		}

		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		llSearch = (LinearLayout)findViewById(R.id.ll_search);
		// 如果是其他人的关注,则不显示搜索布局
		if(!TextUtils.isEmpty(otherId)){
			llSearch.setVisibility(View.GONE);
		}else{
			llSearch.setVisibility(View.VISIBLE);
		}
		if (SharedPreUtils.getNightMode()) {
			mClearEditText.setTextColor(UIUtils
					.getColor(R.color.app_title_desc_night));
		}
		ll_no_contacts = (LinearLayout) findViewById(R.id.ll_no_contacts);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		lvContacts = (ListView) findViewById(R.id.lv_contacts);

		footerView = View.inflate(this, R.layout.item_search_footerview, null);
		// The footer is added before any adapter is set; it holds the site-wide search button and
		// starts hidden.
		lvContacts.addFooterView(footerView);

		llFootView = (LinearLayout) footerView
				.findViewById(R.id.ll_footerview);
		llFootView.setVisibility(View.GONE);
		
		progressView = (CircularProgressView)findViewById(R.id.progress_view1);
		Button search = (Button)footerView.findViewById(R.id.search);
		
		if (SharedPreUtils.getNightMode()) {
			search.setTextColor(UIUtils
					.getColor(R.color.app_title_desc_night));
		}
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 去站内搜索结果页
				L.v("在全站搜索");
				// An empty key does nothing; otherwise the typed text, fromMe and contentForCopy
				// are passed on to the user search screen.
				String key = mClearEditText.getText().toString();
				if (!TextUtils.isEmpty(key)) {
					Intent intent = new Intent(ContactsNoSortActivity.this,SearchUserActivity.class);
					intent.putExtra("key", key);
					intent.putExtra("fromMe", fromMe);
					intent.putExtra("contentForCopy", contentForCopy);
					startActivity(intent);
				}
			}
		});

		lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The footer sits after the contacts, so every other position maps straight onto
				// an adapter item.
				if (arg1 == footerView) {
					return;
				}
				String m_to_clicker = adapter.getItem(arg2)
						.getName();
				String m_to_user_id = adapter.getItem(arg2)
						.getUser_id();
				Map<String, String> params = new HashMap<String, String>();
				params.put("to_username", m_to_clicker);
				params.put("to_user_id", m_to_user_id);

				// Forwarding mode takes priority: the item then opens a confirm dialog instead of
				// starting another activity.
				if (isTransmit) {
					DialogManager.showIsTransmit(ContactsNoSortActivity.this, m_to_clicker,
							m_to_user_id);
				} else {
					// 判断是否来自我的关注列表(可能来自其他人的关注列表)
					if(fromMe){
						ActivityManager.StartActivity(ContactsNoSortActivity.this,
								OtherUserInfoActivity.class, false, params);
					}else{
						ActivityManager.StartActivity(ContactsNoSortActivity.this,
								ChatActivity.class, false, params);
					}
					
				}
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used, and -1 means no section
				// starts with it, so the list is not moved.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lvContacts.setSelection(position);
				}
			}
		});

		// 搜索框的变化动态
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				L.v("onTextChanged---" + s);
				// Filtering runs only when contacts exist and the text is non-empty; clearing the
				// text restores the server-order list, and typing with no contacts shows the
				// footer instead.
				if (contactsNummax > 0 && !TextUtils.isEmpty(s.toString())) {
					filterData(s.toString());
				} else {
					if (TextUtils.isEmpty(s.toString())) {
						L.v("回到原来数据...");
						if (adapter == null) {
							llFootView.setVisibility(View.GONE);

							ll_no_contacts.setVisibility(View.VISIBLE);
							return;
						}
						adapter.updateListView(SourceDateNoSortList);
						llFootView.setVisibility(View.GONE);
						addFooterView = false;
						// After restoring, an empty contact list still shows the footer so the
						// user can search the whole site.
						if (SourceDateNoSortList.size() == 0) {
							llFootView.setVisibility(View.VISIBLE);
						}
					} else {
						ll_no_contacts.setVisibility(View.INVISIBLE);
						llFootView.setVisibility(View.VISIBLE);
						
						// addFooterView makes the NullAdapter swap happen only once while text is
						// being typed into an empty list.
						if (addFooterView) {
							L.v("---1");
						} else {
							L.v("---2");
							llFootView.setVisibility(View.VISIBLE);
							addFooterView = true;
							
							lvContacts.setAdapter(new NullAdapter());
							
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			// Unreachable from the text listener, which calls this only with non-empty text; that
			// branch would show the whole sorted list.
			filterDateList = SourceDateList;
			llFootView.setVisibility(View.GONE);
			addFooterView = false;
		} else {
			if (addFooterView) {
			} else {
				L.v("add footer view...");
				llFootView.setVisibility(View.VISIBLE);
				addFooterView = true;
			}
			llFootView.setVisibility(View.VISIBLE);

			filterDateList.clear();
			// A contact matches when the typed text appears anywhere in its name, or when the text
			// from characterParser.getSelling for that name starts with it; for example, "zh"
			// matches any name whose getSelling text begins with "zh".
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// 如果包含进行搜索
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * 为ListView填充数据 描述
	 * */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.length; i++) {
			SortModel sortModal = new SortModel();
			sortModal.setName(date[i]);
			String pinyin = characterParser.getSelling(date[i]);
			String sortString;
			// The first letter of the getSelling text is uppercased, so "li" gives "L"; an empty
			// result falls back to "Z", and anything outside A–Z is filed under "@".
			if (pinyin.length() > 0) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			} else {
				sortString = "Z";
			}

			if (sortString.matches("[A-Z]")) {
				sortModal.setSortLetters(sortString.toUpperCase());
			} else {
				sortModal.setSortLetters("@");
			}

			// Portrait and id come back joined by "##" and are split apart again; with duplicate
			// usernames both lookups return the first matching contact.
			String splitter = getPotraitAndIdByUserName(date[i]);
			String[] split = splitter.split("##");

			String see_answer_free_date = getSeeAnswerFreeDateByUserName(date[i]);
			sortModal.setSee_answer_free_date(see_answer_free_date);
			sortModal.setPotraitUrl(split[0]);
			sortModal.setUser_id(split[1]);

			mSortList.add(sortModal);
		}
		return mSortList;
	}

	private String getPotraitAndIdByUserName(String username) {
		// A linear scan per name makes building the list quadratic in the number of contacts.
		for (Contacts contact : mContacts) {
			if (contact.getUsername().equals(username)) {
				return contact.getImage_id() + "##" + contact.getFuser_id();
			}
		}
		return "";
	}

	private String getSeeAnswerFreeDateByUserName(String username) {
		for (Contacts contact : mContacts) {
			if (contact.getUsername().equals(username)) {
				return contact.getSee_answer_free_date();
			}
		}
		return "";
	}

	@Override
	public void init() {
	}

	/**
	 * 发送私信
	 * 
	 * @方法名 sendMessage
	 */
	public void sendMessage(String m_tou, String nickName) {
		L.v("发送私信");
		String url = GlobalConstants.WRITE_MESSAGE_URL;
		// The "gbk" argument makes the body parameters encode in GBK, matching the charset used
		// for the cache.
		RequestParams params = new RequestParams("gbk");
		params.addBodyParameter("to_username", m_tou);
		String[] subjects = new String[] { "私信主题0", "私信主题1", "私信主题2", "私信主题3",
				"私信主题4", "私信主题5", "私信主题6", "私信主题7", "私信主题8", "私信主题9", "私信主题10" };
		// The index is drawn from 0 to 9, so the subject is one of the first ten strings.
		int i = new Random().nextInt(10);
		params.addBodyParameter("subject", subjects[i]);
		params.addBodyParameter("context", contentForCopy);
		XUtilsHelper.post(url, params, new SuccessResult() {

			@Override
			public void result(String result) {
				// On success the screen closes before the toast shows; on failure it stays open so
				// the user can retry.
				ContactsNoSortActivity.this.finish();
				UIUtils.showToast(getString(R.string.str_636));
			}
		}, new ErrorResult() {

			@Override
			public void result(String result) {
				UIUtils.showToast(getString(R.string.str_637));
			}
		});
	}

	@Override
	public void up() {
		// The null check covers calls that arrive before initViews has found the list view.
		if (lvContacts != null) {
			lvContacts.smoothScrollToPosition(0);
		}
	}
}
