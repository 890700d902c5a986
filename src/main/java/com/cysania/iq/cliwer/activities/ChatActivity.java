/*
 * Shows a private-message conversation with one other user, taken from the launching intent or
 * from push extras, and lets the user send new messages to them. Pages of history are fetched over
 * HTTP with xUtils and parsed with fastjson into a ChatMessageRoot, whose message list backs a
 * ChatMessageAdapter. Each page's raw response is cached under an MD5 key built from the current
 * user id and the page URL. A cached page is drawn first, and the network copy replaces it only
 * when its digest differs; mChatMessagesLocal tracks which messages that copy would replace.
 * Pull-to-refresh fetches and appends the next page. Sending adds the message to the list as
 * pending, posts it, and then marks it sent or failed from the server's status field.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.ChatMessageAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.ChatMessageRoot;
import com.cysania.iq.cliwer.domain.ChatMessages;
import com.cysania.iq.cliwer.domain.LoginUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;

/**
 * Holds the conversation state shared by the load, refresh and send paths: mChatMessageRoot is the
 * parsed model, currentPage is the last page bound, and sharedPrefKey is the cache key computed
 * most recently.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	private ListView lvChat;
	private SwipeRefreshLayout swipeLayout;
	private EditText etSendMessage;
	private Button btnSend;
	private RelativeLayout rlBottom, rlChatMain;
	/**
	 * mChatMessages is the list handed to the adapter. When mChatMessagesLocal is not null, it
	 * holds the messages of the last page shown from cache, and its size is how many trailing
	 * messages the next network copy trims off.
	 */
	private List<ChatMessages> mChatMessages, mChatMessagesLocal;
	protected ChatMessageAdapter adapter;
	private ChatMessageRoot mChatMessageRoot;
	/**
	 * sharedPrefKey is reassigned by initData, by each refresh and by each response, so it holds
	 * the key of whichever page was handled last rather than a fixed page.
	 */
	private String url, to_user_id, to_username, sharedPrefKey;
	/**
	 * currentPage changes only in parseChatMsg, when a page with messages is bound, so a failed or
	 * empty request leaves the refresh at the same page.
	 */
	private int startPage = 1, currentPage = 1;
	/**
	 * isAdmin is set when the partner's id is "1" and is passed to the adapter; isComeUmengPush is
	 * set when the partner was taken from msg_user_id or msg_username, or from the fallback path.
	 */
	private boolean isAdmin = false, messageDiff = true, isEmpty = false,
			isComeUmengPush = false;

	@Override
	public void init() {
		// 判断谁发的推送
		Intent intent = getIntent();
		// to_user_id and to_username start from the plain extras and may then be overridden by
		// msg_user_id and msg_username, depending on whether a session id and a stored account
		// exist. Every extra is read with getString, so a non-string extra yields null and is only
		// logged.
		to_user_id = intent.getStringExtra("to_user_id");
		to_username = intent.getStringExtra("to_username");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String PHPSESSID = ChangeAccountUtils.getSharedPrePHPSESSID();
			// The session id is compared with the literal text "null". When any other session id
			// was stored, this branch takes the push extras, sets the HTTP client cookie from the
			// session id, and fetches user info if none is loaded yet.
			if (!TextUtils.equals(PHPSESSID, "null")) {
				for (String key : extras.keySet()) {
					Object v = extras.getString(key);
					L.v(key + "--key--value--" + 1 + v);
					if (key.equals("msg_user_id")) {
						to_user_id = (String) v;
						isComeUmengPush = true;
					}
					if (key.equals("msg_username")) {
						to_username = (String) v;
						isComeUmengPush = true;
					}
				}
				ChangeAccountUtils.setHttpClientCookie(PHPSESSID);
				if (GlobalConstants.mLoginUserInfo == null) {
					UserInfoUtils.getUserInfoFromNet(this);
				}
			} else {
				// When there is neither a stored user name nor a uid, the push extras are taken
				// and the app is flagged as a visitor.
				if ("".equals(SharedPreUtils.getString(
						"currentUserName", ""))
						&& "".equals(SharedPreUtils.getString(
								"uid", ""))) {
					for (String key : extras.keySet()) {
						Object v = extras.getString(key);
						L.v(key + "--key--value--" + 2 + v);
						if (key.equals("msg_user_id")) {
							to_user_id = (String) v;
							isComeUmengPush = true;
						}
						if (key.equals("msg_username")) {
							to_username = (String) v;
							isComeUmengPush = true;
						}
					}
					/** 游客登录状态下的推送 **/
					GlobalConstants.ISVISITOR = true;
				} else {
					// A stored account without a session prefers the plain intent extras,
					// falling back to msg_user_id and msg_username.
					to_user_id = intent.getStringExtra("to_user_id");
					to_username = intent.getStringExtra("to_username");
					// Example: launched with only msg_user_id "42" and msg_username, to_user_id
					// starts null and is set to "42"; then the push flag is raised and user info
					// is requested if it is missing.
					if (to_user_id == null) {
						to_user_id = extras.getString("msg_user_id");
						to_username = extras.getString("msg_username");
					}
					if (to_user_id != null) {
						if (to_user_id != null) {
							isComeUmengPush = true;
							if (GlobalConstants.mLoginUserInfo == null) {
								UserInfoUtils.getUserInfoFromNet(this);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void initActionBar() {

	}

	@Override
	public void initView() {
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);

		SoftInputModeUtils.hideSoftInput(ChatActivity.this);

		// initViews reads to_user_id, to_username and isComeUmengPush, so it relies on init having
		// set them.
		initViews();
	}

	@Override
	public void initData() {
		// The page 1 URL is built in the same form getDataFromServer uses, so this cache key
		// matches the one a page 1 response is stored under.
		String firstPageUrl = GlobalConstants.CHAT_MESSAGE_URL.concat("?id=")
				.concat(to_user_id).concat("&page=").concat(String.valueOf(1));
		sharedPrefKey = Md5Utils.encode(GlobalConstants.mCurrentUserId, firstPageUrl);
		// 先读缓存
		String cacheStr = CacheUtils.getCache(this, sharedPrefKey);
		// When a cached copy exists, it is drawn at once with isCache true; the request that
		// follows rebinds the list only if the server's copy differs.
		if (cacheStr != null) {
			parseChatMsg(cacheStr, 1, true);
			// 访问网络,加载最新的数据,然后解析数据
			getDataFromServer(startPage);
		} else {
			// 访问网络,加载最新的数据,然后解析数据
			getDataFromServer(startPage);
		}
	}

	/**
	 * 初始化其他组件
	 */
	private void initViews() {
		// Looks up the views and wires the send button, pull-to-refresh, input watcher and layout
		// listener. It also applies the silenced, admin and night-mode states before any data
		// arrives.
		if (isComeUmengPush) {
			GlobalConstants.isFromMainMsg = true;
		}
		L.v("测试的数据" + to_user_id + to_username);
		rlChatMain = (RelativeLayout) findViewById(R.id.rl_chat_main);
		rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		lvChat = (ListView) findViewById(R.id.lv_chat);
		btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);
		// The send button starts disabled; the text watcher below enables it once the input is not
		// empty.
		btnSend.setEnabled(false);
		etSendMessage = (EditText) findViewById(R.id.et_sendmessage);
		if (GlobalConstants.isSilent) {
			etSendMessage.setEnabled(false);
			btnSend.setText("已被禁言");
		}
		InitTitleViews.initTitle(this, getString(R.string.str_1038) + to_username + getString(R.string.str_1039));
		// For partner id "1", the input bar is hidden and isAdmin is handed to the adapter, so no
		// message can be written from this screen.
		if (to_user_id.equals("1")) {
			// 如果是给管理员发消息,就不能发送信息
			rlBottom.setVisibility(View.GONE);
			isAdmin = true;
		}
		/**
		 * 给swipeLayout设置监听,下拉刷新
		 */
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.v("tag", "加载下一页数据-重新刷新页面");
				// Refresh loads page currentPage + 1 while that is below pagemax. Example: with
				// currentPage 1 and pagemax "3", page 2 is loaded; at currentPage 3 a toast is
				// shown and the spinner stops. Without a loaded pagemax, the spinner simply stops.
				if (mChatMessageRoot != null
						&& mChatMessageRoot.getPagemax() != null) {
					if (mChatMessageRoot != null
							&& currentPage < Integer
							.valueOf(mChatMessageRoot.getPagemax())) {
						int page = currentPage + 1;
						String temurl = GlobalConstants.CHAT_MESSAGE_URL
								.concat("?id=").concat(to_user_id)
								.concat("&page=").concat(String.valueOf(page));
						sharedPrefKey = Md5Utils.encode(
								GlobalConstants.mCurrentUserId, temurl);
						String cacheStr = CacheUtils.getCache(ChatActivity.this, sharedPrefKey);
						// As in initData, a cached copy of the page is appended first, and the
						// network copy replaces it only when it differs.
						if (cacheStr != null) {
							L.v("存有这一页数据 " + page);
							parseChatMsg(cacheStr, page, true);
							getDataFromServer(page);
						} else {
							L.v("没有存这一页数据 " + page);
							// 访问网络,加载最新的数据,然后解析数据
							getDataFromServer(page);
						}
					} else {
						UIUtils.showToast(getString(R.string.str_624));
						swipeLayout.setRefreshing(false);
					}
				} else {
					swipeLayout.setRefreshing(false);
				}
			}
		});
		/**
		 * 一旦编辑框中数据发生改变后，按钮就可以点击
		 */
		etSendMessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				// beforeTextChanged sees the text before the edit. afterTextChanged runs after it
				// for the same edit, so the colour and enabled state set there are the ones that
				// remain.
				if (SharedPreUtils.getBoolean(
						"toggleViewNight", false)) {
					if (TextUtils.isEmpty(s)) {
						btnSend.setTextColor(getResources().getColor(
								R.color.text_black_no_click));
						btnSend.setEnabled(false);
					} else {
						btnSend.setTextColor(getResources().getColor(
								R.color.bt_send));
						btnSend.setEnabled(true);
					}
				} else {
					if (TextUtils.isEmpty(s)) {
						btnSend.setTextColor(getResources().getColor(
								R.color.bt_send));
						btnSend.setEnabled(false);
					} else {
						btnSend.setTextColor(getResources().getColor(
								R.color.text_black_no_click));
						btnSend.setEnabled(true);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Night mode swaps the two colours: there an empty box gets bt_send and a
				// non-empty one gets text_black_no_click, the reverse of day mode. In both modes
				// the button is enabled only for non-empty text.
				if (SharedPreUtils.getBoolean(
						"toggleViewNight", false)) {
					if (TextUtils.isEmpty(s)) {
						btnSend.setTextColor(getResources().getColor(
								R.color.bt_send));
						btnSend.setEnabled(false);
					} else {
						btnSend.setTextColor(getResources().getColor(
								R.color.text_black_no_click));
						btnSend.setEnabled(true);
					}
				} else {
					if (TextUtils.isEmpty(s)) {
						btnSend.setTextColor(getResources().getColor(
								R.color.text_black_no_click));
						btnSend.setEnabled(false);
					} else {
						btnSend.setTextColor(getResources().getColor(
								R.color.bt_send));
						btnSend.setEnabled(true);
					}
				}
			}

		});
		/**
		 * 软件盘弹起后，使ListView自动滚到底部
		 */
		rlChatMain.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Example: a root height of 1920 minus a chat layout height of 1100 gives
						// 820, which is above 150, so the list jumps to its last item.
						int heightDiff = rlChatMain.getRootView().getHeight()
								- rlChatMain.getHeight();
						if (heightDiff > 150) {
							lvChat.setSelection(lvChat.getCount() - 1);
						}
					}
				});
		// Night mode also sets the bt_send text colour here, before any typing has triggered the
		// watcher.
		if (SharedPreUtils.getNightMode()) {
			btnSend.setBackgroundResource(R.drawable.selector_send_msg_night);
			btnSend.setTextColor(getResources().getColor(R.color.bt_send));
		} else {
			btnSend.setBackgroundResource(R.drawable.selector_send_msg);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the send button registers this listener.
		switch (v.getId()) {
			case R.id.btn_send:
				sendMessages();
				break;
		}
	}

	/**
	 * 控制软件盘弹起后，使ListView自动滚到底部
	 *
	 * @param root
	 * @param scrollToView
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {

		// When the root's height exceeds the visible frame's bottom by more than 100, root is
		// scrolled so that scrollToView's bottom meets the frame bottom; otherwise root scrolls
		// back to 0. Example: a view bottom at 1500 and a frame bottom at 1200 scroll the root up
		// by 300.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						// Get root view rectangle
						root.getWindowVisibleDisplayFrame(rect);
						// Get height diff to know whether the keyboard shows or
						// gets hidden
						int heightDiff = root.getRootView().getHeight() - rect.bottom;
						if (heightDiff > 100) {
							int[] location = new int[2];
							scrollToView.getLocationInWindow(location);
							// Scroll to the view position
							int scrollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
							root.scrollTo(0, scrollHeight);
							lvChat.setSelection(lvChat.getCount());
						} else {
							root.scrollTo(0, 0);
						}
					}
				});
	}

	/**
	 * 从服务器获取私信信息
	 */
	private void getDataFromServer(final int page) {
		// url is a field that later requests overwrite, so pageUrl keeps this request's URL for
		// its own callback.
		url = GlobalConstants.CHAT_MESSAGE_URL.concat("?id=").concat(to_user_id)
				.concat("&page=").concat(String.valueOf(page));
		final String pageUrl = url;
		L.v("url--" + url);
		XUtilsHelper.get(this, url, new SuccessResult() {
			@Override
			public void result(String responseInfo) {
				// 设置刷新状态为false ，刷新的图标就不会转圈了
				swipeLayout.setRefreshing(false);
				L.v("getDataFromServer" + responseInfo);
				// The key is rebuilt from the URL this request was made for, so each response is
				// compared with and cached under its own page.
				sharedPrefKey = Md5Utils.encode(
						GlobalConstants.mCurrentUserId, pageUrl);
				String oldinfo = CacheUtils.getCache(ChatActivity.this,
						sharedPrefKey);
				String newDigest = Md5Utils.encode(responseInfo);
				String oldDigest = Md5Utils.encode(oldinfo);
				// The digest comparison means an unchanged response neither rebinds the list nor
				// rewrites the cache, so a page already shown from cache is rendered only once; that
				// page is then current, so the next page is appended to it rather than replacing it.
				if (newDigest.equals(oldDigest)) {
					L.v("相同不操作");
					// Clearing mChatMessagesLocal means the next network parse trims nothing,
					// because the cached copy already on screen matches the server's.
					mChatMessagesLocal = null;
				} else {
					L.v("不相同，绑定，+ 存储");
					// A response that is not a JSON object is neither parsed nor cached, and any
					// cached copy stays on screen.
					if (!isJsonObject(responseInfo)) {
						return;
					}
					// 解析数据
					parseChatMsg(responseInfo, page, false);
					// The cache is written after parsing, so a later opening can draw this page
					// before its request returns.
					CacheUtils.setCache(ChatActivity.this, sharedPrefKey,
							responseInfo);
				}
			}
		}, new ErrorResult() {
			@Override
			public void result(String exception) {
				// On failure only the spinner stops; a page already drawn from cache stays, and
				// currentPage is unchanged.
				swipeLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * 解析私信数据并绑定到列表
	 *
	 * @param responseInfo
	 */
	protected void parseChatMsg(String responseInfo, int page, boolean isCache) {
		// page is the page the response belongs to, and isCache says whether it came from the
		// cache. Text that cannot be parsed is logged and dropped without touching the list.
		JSONObject jsonObject;
		try {
			jsonObject = (JSONObject) JSON.parse(responseInfo);
		} catch (Exception e) {
			L.v("parseChatMsg: " + e);
			return;
		}
		if (!isCache) {
			// Trims the cached page's messages off the end of the list before the fresh copy is
			// appended. Example: page 1 (20 messages) plus cached page 2 (20) make 40; a changed
			// page 2 from the network keeps subList(0, 20) and then appends its own 20, giving 40
			// again.
			if (mChatMessageRoot != null
					&& mChatMessageRoot.getMessages() != null
					&& mChatMessagesLocal != null) {// 将之前发送不成功的记录移除，如果之前有本机发送但未发送成功的记录，先将其取消
				List<ChatMessages> tempMessages = new ArrayList<ChatMessages>();// 所有的消息
				tempMessages = mChatMessageRoot.getMessages().subList(0,
						mChatMessageRoot.getMessages().size()
								- mChatMessagesLocal.size());
				mChatMessageRoot.setMessages(tempMessages);
			}
		}
		// jsonObject.get returns whatever value the JSON holds, so only the string "0" skips
		// binding; a missing nummax or any other value goes on.
		Object nummax = jsonObject.get("nummax");
		if (!"0".equals(nummax)) {
			currentPage = page;// 成功请求到数据之后才更换当前页码
			// The first page bound builds the model and the adapter; later pages are appended to
			// the same message list.
			if (adapter == null) {
				mChatMessageRoot = JSONArray.parseObject(responseInfo,
						ChatMessageRoot.class);
				mChatMessages = mChatMessageRoot.getMessages();
				// A page shown from cache is kept as the chunk the fresh copy replaces; a page from
				// the network has nothing to replace, so older pages are appended to it.
				mChatMessagesLocal = isCache ? mChatMessageRoot.getMessages() : null;
				adapter = new ChatMessageAdapter(ChatActivity.this,
						mChatMessages, utils, isAdmin, to_user_id, to_username);
				// A missing nummax counts as "0". Example: nummax "4" is below 6, so stacking from
				// the bottom is turned off; "12" leaves the ListView as it was.
				if (Integer
						.valueOf((mChatMessageRoot.getNummax() != null ? mChatMessageRoot
								.getNummax() : "0")) < 6) {// 如果该聊天记录大于6条，listview滑动条停在底部，否则不设置
					lvChat.setStackFromBottom(false);
				}
				lvChat.setAdapter(adapter);
			} else {
				List<ChatMessages> moreMessages = JSONArray.parseObject(
						responseInfo, ChatMessageRoot.class).getMessages();
				// From cache, the response is parsed a second time, so mChatMessagesLocal is a
				// separate list holding the same messages as moreMessages; from the network, null.
				mChatMessagesLocal = isCache ? JSONArray.parseObject(responseInfo,
						ChatMessageRoot.class).getMessages() : null;
				// If either list is null, nothing is appended and the adapter keeps its data,
				// although currentPage has already moved to page.
				if (moreMessages != null && mChatMessageRoot.getMessages() != null) {
					mChatMessageRoot.getMessages().addAll(moreMessages);
					mChatMessages = mChatMessageRoot.getMessages();
					adapter.updateListView(mChatMessages, -1);
					// 设置listview加载完新数据后不要滑到底部
					if (page != 1) {
						// For pages after the first, the list is positioned three rows before the
						// end of the new messages. Example: 20 appended messages select row 17.
						lvChat.setSelection(moreMessages.size() - 3);
					}
				}
			}
		}
	}

	/**
	 * 发送私信信息
	 */
	public void sendMessages() {
		// Empty input only shows a toast. Before any history is loaded, the message is posted
		// directly and page 1 is reloaded on success. Otherwise it is first added to the list as
		// pending (sendStatus 0) and later marked by sendOk or by the error callback.
		L.v("发送私信");
		String messageContext = etSendMessage.getText().toString();
		if (TextUtils.isEmpty(messageContext)) {
			UIUtils.showToast(getString(R.string.str_625));
			return;
		}
		if (mChatMessageRoot == null) {
			String message_url = GlobalConstants.WRITE_MESSAGE_URL;
			RequestParams params = new RequestParams("gbk");
			params.addBodyParameter("to_username", to_username);
			// The subject is a fixed prefix plus a random digit from 0 to 9.
			String subject = "私信主题" + new Random().nextInt(10);
			params.addBodyParameter("subject", subject);
			params.addBodyParameter("context", messageContext);
			params.addBodyParameter("id", to_user_id);
			XUtilsHelper.post(this, message_url, params,
					new SuccessResult() {
						@Override
						public void result(String responseInfo) {
							L.v("SuccessResult1:" + responseInfo);
							JSONObject json = JSONObject
									.parseObject(responseInfo);
							String status = (String) json.get("status");
							if ("success".equals(status)) {
								etSendMessage.setText("");
								// A success reloads page 1, which binds the new conversation and
								// creates the adapter.
								getDataFromServer(1);
								return;
							} else if ("notexist".equals(status)) {
								UIUtils.showToast(getString(R.string.str_627));
							} else if ("guest".equals(status)) {
								// guest
								UIUtils.showToast(getString(R.string.str_628));
							} else if ("silent".equals(status)) {
								// The silenced state is stored in GlobalConstants.isSilent, which
								// initViews checks, so later openings of a chat also start with
								// input disabled.
								btnSend.setEnabled(false);
								etSendMessage.setEnabled(false);
								btnSend.setText("已被禁言");
								GlobalConstants.isSilent = true;
							} else if ("black".equals(status)) {
								UIUtils.showToast("你已被该用户拉黑,不能发私信");
							}
						}
					}, new ErrorResult() {
						@Override
						public void result(String exception) {
							UIUtils.showToast(getString(R.string.str_626));
						}
					});
		} else {
			if (messageContext.length() == 1) {
				messageContext.concat(" ");
			}
			// The input is cleared before the post, so after a failed send the text remains only
			// in the pending message.
			etSendMessage.setText("");
			LoginUserInfo userInfo = GlobalConstants.mLoginUserInfo;
			// Without a loaded user id and image id, the message is neither added nor sent and
			// only a toast is shown; the typed text is already cleared at this point.
			if (userInfo != null && userInfo.getUser_id() != null
					&& userInfo.getImage_id() != null) {
				final ChatMessages mChatMessage = new ChatMessages();
				mChatMessage.setContext(messageContext);
				// 获取系统当前时间
				Date currentTime = new Date();
				// 设置显示格式
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String dateStr = formatter.format(currentTime);
				mChatMessage.setCtime(dateStr);
				mChatMessage.setTo_user_id("" + to_user_id);
				mChatMessage.setUsername(userInfo.getUsername());
				mChatMessage.setFrom_user_id(userInfo.getUser_id());
				mChatMessage.setImage_id(userInfo.getImage_id());
				mChatMessage.setM_id("0");
				mChatMessage.sendStatus = 0;// 设置该消息未发送成功
				// nummax is raised by one for the pending message. A null or non-numeric value
				// makes parseInt throw NumberFormatException, and nummax is then reset to "1".
				try {
					mChatMessageRoot.setNummax(""
							+ (Integer.parseInt(mChatMessageRoot.getNummax()) + 1));
				} catch (NumberFormatException e) {
					mChatMessageRoot.setNummax(1 + "");
				}
				List<ChatMessages> messageList = mChatMessageRoot
						.getMessages();
				if (messageList == null) {
					messageList = new ArrayList<ChatMessages>();
				}
				// The pending message is inserted at index 0 of the shared list and kept as
				// mChatMessage, so the callbacks change its status in place instead of searching
				// for it.
				messageList.add(0, mChatMessage);
				mChatMessageRoot.setMessages(messageList);
				adapter.updateListView(mChatMessageRoot.getMessages(), 0);
				lvChat.setSelection(lvChat.getCount() - 1);
				String to_username2 = to_username;
				// Jsoup turns the user name into plain text, so markup and entities are not sent.
				// For example, "a&amp;b" becomes "a&b".
				to_username2 = Jsoup.parse(to_username2).body().text();
				String message_url = GlobalConstants.WRITE_MESSAGE_URL;
				RequestParams params = new RequestParams("gbk");
				params.addBodyParameter("to_username", to_username2);
				String subject = "私信主题" + new Random().nextInt(10);
				params.addBodyParameter("subject", subject);
				params.addBodyParameter("context", messageContext);
				params.addBodyParameter("id", to_user_id);
				L.v("to user id" + to_user_id + to_username2);
				XUtilsHelper.post(this, message_url, params,
						new SuccessResult() {
							@Override
							public void result(String responseInfo) {
								L.v("SuccessResult2:" + responseInfo);
								sendOk(responseInfo, messageContext,
										mChatMessage);
							}
						}, new ErrorResult() {
							@Override
							public void result(String exception) {
								// On a network failure, the earlier increment of nummax is undone
								// and the message is shown with sendStatus 2.
								mChatMessageRoot
										.setNummax(""

												+ (Integer
												.valueOf(mChatMessageRoot
														.getNummax()) - 1));
								mChatMessage.sendStatus = 2;
								adapter.updateListView(
										mChatMessageRoot.getMessages(), 2);
							}
						});
			} else {
				UIUtils.showToast(getString(R.string.str_1040));
			}
		}
	}

	/**
	 * Marks the pending message from the server's status field. On success it sets sendStatus 1
	 * and passes the returned m_id to the adapter. On black it sets 2, still passing the m_id.
	 * Notexist, guest, silent and any other status fall through to sendStatus 2, after their own
	 * toast or input lock.
	 */
	protected void sendOk(String responseInfo, String messageContext,
						  ChatMessages mChatMessage) {
		JSONObject json = JSONObject.parseObject(responseInfo);
		String status = (String) json.get("status");
		L.v("被拉黑了2");
		if ("success".equals(status)) {
			String m_id = (String) json.get("m_id");
			// With no model yet, the conversation is reloaded from page 1 rather than updated in
			// place.
			if (mChatMessageRoot == null) {
				getDataFromServer(startPage);
			} else {
				// Without user info, the message keeps status 0 and the list is not refreshed.
				if (GlobalConstants.mLoginUserInfo == null) {
					L.v("--mLoginUserInfo==null");
					return;
				}
				L.v("mLoginUserInfo!=null");
				mChatMessage.sendStatus = 1;
				adapter.updateListView(mChatMessageRoot.getMessages(), 1, m_id);
			}
			return;
		} else if ("notexist".equals(status)) {
			UIUtils.showToast(getString(R.string.str_627));
		} else if ("guest".equals(status)) {
			UIUtils.showToast(getString(R.string.str_628));
		} else if ("silent".equals(status)) {
			btnSend.setEnabled(false);
			etSendMessage.setEnabled(false);
			btnSend.setText("已被禁言");
			GlobalConstants.isSilent = true;
		} else if ("black".equals(status)) {
			L.v("被拉黑了");
			UIUtils.showToast("你已被该用户拉黑,不能发私信");
			String m_id = (String) json.get("m_id");
			if (GlobalConstants.mLoginUserInfo == null) {
				L.v("--mLoginUserInfo==null");
				return;
			}
			L.v("mLoginUserInfo!=null");
			mChatMessage.sendStatus = 2;
			adapter.updateListView(mChatMessageRoot.getMessages(), 1, m_id);
			return;
		}
		// Every status other than success and black reaches this point, including the silent
		// branch above.
		mChatMessage.sendStatus = 2;
		adapter.updateListView(mChatMessageRoot.getMessages(), 2);
	}

	/**
	 * Returns true only when the text parses to a top-level JSON object; an array or a bare value
	 * gives false, and a parse error is logged and also gives false.
	 */
	private boolean isJsonObject(String text) {
		try {
			return JSON.parse(text) instanceof JSONObject;
		} catch (Exception e) {
			L.v("invalid response: " + e);
			return false;
		}
	}
}
