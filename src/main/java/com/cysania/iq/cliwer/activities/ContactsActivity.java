/*
 * Shows the current user's followed contacts as a list sorted by pinyin initial, with a side
 * letter bar to jump between sections and a text box that filters the list. On each resume, cached
 * JSON is bound first if present, then the server list is fetched. The server response is compared
 * with the cache by MD5 and is only re-bound and saved when it differs. parseData turns the JSON
 * into SortModel rows through filledData, which needs mContacts to be set first. Intent extras
 * read in initViews decide what tapping a contact does, and sendMessage posts the copied content
 * as a private message.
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
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.parser.CharacterParser;
import com.cysania.iq.cliwer.parser.PinyinComparator;
import com.cysania.iq.cliwer.ui.ClearEditText;
import com.cysania.iq.cliwer.ui.SideBar;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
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
 * 选择联系人界面
 */
public class ContactsActivity extends BaseActivity {

	private ClearEditText mClearEditText;
	private ListView lvContacts;
	private SideBar sideBar;
	private TextView dialog;
	private LinearLayout ll_no_contacts;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	private ContactsAdapter adapter; // 根据拼音来排列ListView里面的数据类
	
	protected static final int HAVE_FOLLOW = 0;
	protected static final int NO_FOLLOW = 1;

	private ContactRoot mContactRoot;

	private List<Contacts> mContacts;

	private String localDataFileName;
	private View footerView;

	private boolean addFooterView = false;

	private int contactsNummax;

	private boolean fromMe;

	private String contentForCopy;

	private boolean isTransmit;

	/**
	 * 界面显示时
	 */
	@Override
	protected void onResume() {
		// initDatas runs before super.onResume, so the list is reloaded every time the screen
		// becomes visible again, for example when returning from a chat or search screen.
		initDatas();
		super.onResume();
	}

	/**
	 * 界面数据初始化
	 */
	public void initDatas() {
		L.v("Contacts--initData");

		// The cache file name is computed in initViews, so initView must have run before this.
		// With a cache, the saved list appears at once and the server refresh still follows.
		String mYCollectionArticlePath = CacheUtils.read(
				localDataFileName, GlobalConstants.mCurrentUserId, this, "gbk");
		if (mYCollectionArticlePath != null) {
			parseData(mYCollectionArticlePath);
			getDataFromServer();// 后面执行
		} else {
			getDataFromServer();// 后面执行
		}

	}

	private void getDataFromServer() {
		String url = GlobalConstants.MY_FOLLOW_URL;
		// Asks for a page size of Integer.MAX_VALUE, so the follow list is requested as one page
		// rather than split.
		url = url.concat("?pagesize=2147483647");
		L.v("url-----" + url);
		XUtilsHelper.get(this, url, new SuccessResult() {

			@Override
			public void result(String str) {
				L.v("result:" + str);

				// Equal hashes mean the cache already holds this exact response and is already
				// bound, so nothing is redone. On a first launch with no cache the hashes differ,
				// so the data is parsed and then saved.
				String md5Str = Md5Utils.encode(str);
				String md5Str_local = Md5Utils.encode(CacheUtils.read(localDataFileName, GlobalConstants.mCurrentUserId, ContactsActivity.this, "gbk"));
				L.v("read_gbk:" + CacheUtils.read(localDataFileName, GlobalConstants.mCurrentUserId, ContactsActivity.this, "gbk"));
				
				L.v(md5Str + "---" + md5Str_local);

				if (md5Str.equals(md5Str_local)) {
					L.v("相同,不操作");
				} else {
					L.v("不相同：绑定+保存");
					parseData(str);
					// Saves the raw response under localDataFileName, which the next initDatas
					// call reads back.
					CacheUtils.write(str, localDataFileName,
							null, ContactsActivity.this, "gbk");
				}
			}
		});
	}

	protected void parseData(String str) {

		JSONObject mJSONObject = JSONObject.parseObject(str);
		int contactsNum = 0;
		try {
			// nummax arrives as a string. If it is not a number, the method returns and leaves
			// whatever list is currently bound.
			contactsNummax = Integer.valueOf((String) mJSONObject.get("nummax"));
			contactsNum = contactsNummax;
			
		} catch (NumberFormatException e) {
			return;
		}
		
		// A positive count rebuilds the list; zero or less shows the empty view and hides the
		// letter bar.
		if(contactsNum > 0){
			mContactRoot = JSONObject.parseObject(str, ContactRoot.class);
			// mContacts must be assigned before filledData runs, because getPotraitAndIdByUserName
			// searches it for each name.
			mContacts = mContactRoot.getFollows();
	
			String[] date = new String[mContacts.size()];
			for (int i = 0; i < mContacts.size(); i++) {
				date[i] = mContacts.get(i).getUsername();
			}
	
			SourceDateList = filledData(date);
	
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			// A new adapter replaces the old one on every parse, and fromMe is passed through to
			// it.
			adapter = new ContactsAdapter(this, SourceDateList, fromMe);
			lvContacts.setAdapter(adapter);
			ll_no_contacts.setVisibility(View.INVISIBLE);
			sideBar.setVisibility(View.VISIBLE);
		}else{
			ll_no_contacts.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.INVISIBLE);
			
			// adapter is still null if no list was ever bound. Otherwise the previously shown rows
			// are cleared and the view is refreshed.
			if(adapter != null){
				SourceDateList.clear();
				adapter.notifyDataSetChanged();
			}
		}

		

	}

	/**
	 * Created in initViews and shared by parseData and filterData so both sort the same way.
	 */
	private PinyinComparator pinyinComparator;

	/*
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// Only the first pinyin character is kept and uppercased. If getSelling returned
			// "wang", the section would be "W". A name whose pinyin starts with a digit or symbol
			// fails the A-Z test and is filed under "@".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("@");
			}

			// The portrait and user id come back packed as "image##id" and are split apart again
			// here.
			String PotraitUrlAndUserId = getPotraitAndIdByUserName(date[i]);
			String[] split = PotraitUrlAndUserId.split("##");
			sortModel.setPotraitUrl(split[0]);
			sortModel.setUser_id(split[1]);

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Linear scan by username: when usernames repeat, the first match supplies the portrait and
	 * id. It returns "" when no contact matches.
	 */
	private String getPotraitAndIdByUserName(String string) {
		for (Contacts contacts : mContacts) {
			if (contacts.getUsername().equals(string)) {
				return contacts.getImage_id() + "##" + contacts.getFuser_id();
			}
		}

		return "";
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_contacts);
		SoftInputModeUtils.hideSoftInput(this);
		initViews();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 本地缓存文件名
		localDataFileName = Md5Utils.encode(
				GlobalConstants.mCurrentUserId,
				GlobalConstants.MY_FOLLOW_URL);

		// These extras default to false, which means a tap opens a chat.
		fromMe = getIntent().getBooleanExtra("from_me", false);
		isTransmit = getIntent().getBooleanExtra("isTransmit", false);
		contentForCopy = getIntent().getStringExtra("contentForCopy");
		InitTitleViews.initTitle(this, getString(R.string.str_1091));
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactsActivity.this.finish();
			}
		});
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint(getString(R.string.str_1092));
		ll_no_contacts = (LinearLayout) findViewById(R.id.ll_no_contacts);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		// The side bar shows the letter being touched in this overlay view.
		sideBar.setTextView(dialog);

		lvContacts = (ListView) findViewById(R.id.lv_contacts);

		footerView = View.inflate(this, R.layout.item_search_footerview, null);
		// The footer is added once and then only shown or hidden. addFooterView records whether it
		// is currently meant to be visible.
		lvContacts.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		Button search = (Button) footerView.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				L.v("在全站搜索");
				String key = mClearEditText.getText().toString();
				// Blank input is ignored. The site-wide search gets the key together with fromMe
				// and contentForCopy, so that screen can act the same way.
				if (!TextUtils.isEmpty(key)) {
					Intent intent = new Intent(ContactsActivity.this,
							SearchUserActivity.class);
					intent.putExtra("key", key);
					intent.putExtra("fromMe", fromMe);
					intent.putExtra("contentForCopy", contentForCopy);
					startActivity(intent);
				}
			}
		});

		lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer has no adapter item, so taps on it are skipped before getItem is
				// called.
				if (view == footerView) {
					return;
				}
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				String username = adapter.getItem(position)
						.getName();
				String user_id = adapter.getItem(position)
						.getUser_id();
				Map<String, String> map = new HashMap<String, String>();
				map.put("to_username", username);
				map.put("to_user_id", user_id);
				
				// isTransmit takes priority over fromMe: forwarding opens a confirm dialog, fromMe
				// opens the user's profile, and otherwise a chat opens.
				if(isTransmit){
					DialogManager.showIsTransmit(ContactsActivity.this, username, user_id);
				}
				else if(fromMe){
					ActivityManager.StartActivity(ContactsActivity.this,
							OtherUserInfoActivity.class, false, map);
				}else{
					ActivityManager.StartActivity(ContactsActivity.this,
							ChatActivity.class, true, map);
				}
			}
		});

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no contact starts with that letter, so the list stays where it is.
				if (position != -1) {
					lvContacts.setSelection(position);
				}

			}
		});

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				if (contactsNummax > 0) {
					filterData(s.toString());
				} else {
					if (TextUtils.isEmpty(s.toString())) {
						footerView.setVisibility(View.GONE);
						addFooterView = false;
						ll_no_contacts.setVisibility(View.VISIBLE);
					} else {
						ll_no_contacts.setVisibility(View.INVISIBLE);
						footerView.setVisibility(View.VISIBLE);
						// addFooterView stops NullAdapter from being set again on every keystroke;
						// it is set only on the first non-empty text.
						if (addFooterView) {
							L.v("---1");
						} else {
							L.v("---2");
							footerView.setVisibility(View.VISIBLE);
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
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty filter restores the full source list and hides the search footer.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
			footerView.setVisibility(View.GONE);
			addFooterView = false;
		} else {
			if (!addFooterView) {
				L.v("add footer view...");
				footerView.setVisibility(View.VISIBLE);
				addFooterView = true;
			}
			footerView.setVisibility(View.VISIBLE);

			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A row matches if the typed text appears anywhere in the name, or if the name's
				// pinyin starts with it. Both checks are case-sensitive, so "li" matches a pinyin
				// of "lisi" but "LI" does not.
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name)
								.startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Results are re-sorted by pinyin so section positions stay valid for the letter bar.
		adapter.updateListView(filterDateList);
	}

	@Override
	public void init() {
	}

	@Override
	public void initData() {
	}

	public void sendMessage(String to_username, String to_user_id) {
		L.v("发送私信");

		String url = GlobalConstants.WRITE_MESSAGE_URL;

		// Parameters are sent in GBK, the same charset used for the cache.
		RequestParams params = new RequestParams("gbk");
		String nickName = to_username;

		params.addBodyParameter("to_username", nickName);
		// nextInt(10) appends a digit from 0 to 9 to the subject.
		params.addBodyParameter("subject", "私信主题" + new Random().nextInt(10));
		params.addBodyParameter("context", contentForCopy);

		XUtilsHelper.post(url, params, new SuccessResult() {

			@Override
			public void result(String str) {
				// On success the screen closes and a toast confirms. On failure only a toast is
				// shown and the screen stays open.
				finish();
				UIUtils.showToast(getString(R.string.str_634));
			}
		}, new ErrorResult() {

			@Override
			public void result(String ex) {
				UIUtils.showToast(getString(R.string.str_635));
			}
		});
	}
}
