/*
 * Shows a paged list of site users matching the keyword passed in the intent, then acts on the
 * user that is tapped according to the intent flags. onCreate reads the extras and wires up the
 * list in sinitView, then fetches page 1. Each reply goes through parse, which either builds the
 * adapter or appends to the same backing list. When a scroll comes to rest on the last row, page
 * currentPage + 1 is requested. A tap passes the user back to the mention picker through
 * GlobalVariable, sends the copied text as a private message, or opens a profile or chat screen.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.SearchUserAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.SearchUserRoot;
import com.cysania.iq.cliwer.domain.SearchUsers;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.RegexUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入关键字，全站搜索，搜索用户
 *
 */
public class SearchUserActivity extends BaseActivity implements View.OnClickListener {

	private ListView lvUsers;
	/**
	 * Once the first page is in, this is the same list object as mSearchUserRoot.getData(). Item
	 * clicks index into it by list position, so it must stay in the adapter's order.
	 */
	private List<SearchUsers> mSearchUsers;
	private int startPage = 1;
	/**
	 * The highest page number applied to the list so far. The scroll listener asks for currentPage
	 * + 1.
	 */
	private int currentPage = 1;
	private CircularProgressView progressView;
	private SearchUserAdapter adapter;
	private String key,encodegbk;
	/**
	 * Text taken from the intent. When it is non-null, a tap sends it as a private message instead
	 * of opening another screen.
	 */
	private String contentForCopy;
	/**
	 * 是从我中进入还是从聊天信息中进入,true是从我中进入，false是从聊天中进入
	 */
	private boolean fromMe = false;
	/**从@list 集合进入 搜索*/
	private boolean fromAtSomeBody = false;
	private SearchUserRoot mSearchUserRoot;
	private LinearLayout llNoUser;
	/**
	 * Retry budget for replies that fail to parse. It is shared by every page and never refilled,
	 * so once it drops below zero a bad reply is silently dropped.
	 */
	private int getNum=GlobalConstants.REQUESTIME;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchuser);
		// sinitView must run before loadData because it reads key from the intent and finds
		// progressView and lvUsers, which loadData and parse both use.
		sinitView();
		loadData(startPage);
	}

	/**
	 *
	 * @param sPage 页码
	 */
	private void loadData(final int sPage) {
		try {
			 // Each call re-encodes the same key, so every page is requested with the same query.
			 encodegbk = URLEncoder.encode(key, "gbk");//URL转码,进行gbk转码
			 L.v("encodegbk:"+encodegbk);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// For page 2 the suffix is &type=user&k=<encoded>&page=2&pagesize=20, appended to
		// SEARCH_URL. Only a success callback is passed, so a request that errors leaves the list
		// unchanged.
		String url = "&type=user&k="+encodegbk+"&page="+sPage+"&pagesize=20";
		XUtilsHelper.get(this, GlobalConstants.SEARCH_URL.concat(url),
				new SuccessResult() {
					@Override
					public void result(String result) {
						parse(result,sPage);
					}
				});
	}


	/**
	 * 解析json数据
	 * @param result
	 * @param sPage
     */
	protected void parse(String result,int sPage) {
		L.v(result);
		// The spinner is hidden on every reply, including ones that fail to parse and are retried.
		progressView.setVisibility(View.GONE);
		JSONObject json;
		try {
			json = (JSONObject) JSONObject.parse(result);
		}catch (Exception e){
			// The same page is requested again while the shared budget lasts. With REQUESTIME at
			// 3, the fourth bad reply finds the budget at -1 and gives up.
			if(--getNum<0){
				return;
			}
			loadData(sPage);
			return;
		}
		String status = (String) json.get("status");
		if ("success".equals(status)) {
			// currentPage only moves on success, so the next scroll to the end asks for the same
			// page again. A reply for a page that is already shown is dropped.
			if (adapter != null && sPage <= currentPage) {
				return;
			}
			currentPage = sPage;
			// The first accepted page keeps the whole parsed root, so later pages can append to
			// its data list.
			if (adapter == null) {
				mSearchUserRoot = JSONObject.parseObject(result, SearchUserRoot.class);
				mSearchUsers = mSearchUserRoot.getData();
				adapter = new SearchUserAdapter(this, mSearchUsers);
				lvUsers.setAdapter(adapter);
			} else {
				SearchUserRoot parseObject = JSONObject.parseObject(result, SearchUserRoot.class);
				List<SearchUsers> moreSearchUsers = parseObject.getData();
				// Appending into the root's list and re-pointing mSearchUsers keeps the click
				// positions and the adapter in step.
				mSearchUserRoot.getData().addAll(moreSearchUsers);
				mSearchUsers = mSearchUserRoot.getData();
				adapter.updateListView(mSearchUsers);
			}
		} else {
			// A non-success status on the first page means no user matched, so the empty-state
			// panel is shown. On later pages it is read as the end of the results.
			if (adapter == null) {
				llNoUser.setVisibility(View.VISIBLE);
			}else{
				UIUtils.showToast("最后一页了");
			}
		}
	}

	private void sinitView() {
		progressView = (CircularProgressView) findViewById(R.id.progress_view);
		progressView.setColor(UIUtils.getColor(R.color.app_title));

		View title = findViewById(R.id.title);
		TextView tvTitle = (TextView) title.findViewById(R.id.tv_title_desc);
		tvTitle.setText("全站搜索");

		llNoUser = (LinearLayout) findViewById(R.id.ll_no_user);

		LinearLayout llBack = (LinearLayout) title.findViewById(R.id.ll_back);
		llBack.setVisibility(View.VISIBLE);
		llBack.setOnClickListener(this);

		Intent intent = getIntent();
		fromMe = intent.getBooleanExtra("fromMe", false);
		fromAtSomeBody = intent.getBooleanExtra("fromAtSomeBody", false);
		key = intent.getStringExtra("key");
		contentForCopy = intent.getStringExtra("contentForCopy");

		lvUsers = (ListView) findViewById(R.id.lv_users);
		lvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position is the row index in the ListView, which matches the index in
				// mSearchUsers.
				String to_user_id = mSearchUsers.get(position).getUser_id();
				String to_username = mSearchUsers.get(position).getUsername();
				if (fromAtSomeBody) {
					String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
					Pattern p_html = Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
					Matcher m_html = p_html.matcher(to_username);
					// Tags are stripped before the name is stored, so the mention holds plain
					// text.
					to_username = m_html.replaceAll(""); // 过滤html标签
					GlobalVariable.atSomeBodyId = to_user_id;
					GlobalVariable.atSomeBodyName = to_username;
					// Closes only the first AtSomebodyActivty found in the activity list, then
					// this screen, so both picker screens are gone.
					Iterator<BaseActivity> iterator = getActivities().iterator();
					while (iterator.hasNext()) {
						BaseActivity next = iterator.next();
						if (next instanceof AtSomebodyActivty) {
							next.finish();
							break;
						}
					}
					finish();
				} else {
					String delHTMLTag = RegexUtils.delHTMLTag(to_username);
					Map<String, String> extars = new HashMap<String, String>();
					extars.put("to_user_id", to_user_id);
					extars.put("to_username", delHTMLTag);
					// contentForCopy takes precedence over fromMe: with copied text present, the
					// message is sent and no screen is opened.
					if (contentForCopy != null) {
						sendMessage(delHTMLTag,to_user_id);
					} else if (fromMe) {
						ActivityManager.StartActivity(SearchUserActivity.this, OtherUserInfoActivity.class, false, extars);
					} else {
						ActivityManager.StartActivity(SearchUserActivity.this, ChatActivity.class, false, extars);
					}
				}

			}

		});

		lvUsers.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
					L.v("SCROLL_STATE_IDLE");
					int lastPosition = lvUsers.getLastVisiblePosition();
					L.v("lastPosition:" + lastPosition + "--" + lvUsers.getCount());
					// With 20 rows, getCount() - 2 is 18, so the next page loads only when the
					// last visible index is 19, the final row.
					if (lastPosition > (lvUsers.getCount() - 2)) { // 加载下一页
						L.v("加载更多");
						int nextPage = currentPage + 1;
						loadData(nextPage);
					}
				}

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Posts a GBK-encoded private message to toUsername, with contentForCopy as the body. The
	 * screen closes only when the success callback fires; on error it shows a toast and stays
	 * open. user_id is not sent.
	 */
	public void sendMessage(final String toUsername,final String user_id) {
		L.v("发送私信");
		String url = GlobalConstants.WRITE_MESSAGE_URL;
		RequestParams mRequestParams = new RequestParams("gbk");
		mRequestParams.addBodyParameter("to_username", toUsername);
		// The subject gets a random digit from 0 to 9 appended.
		mRequestParams.addBodyParameter("subject", "私信主题"+new Random().nextInt(10));
		mRequestParams.addBodyParameter("context", contentForCopy);
		XUtilsHelper.post(url, mRequestParams,new SuccessResult() {
					@Override
					public void result(String result) {
						finish();
						UIUtils.showToast("已发送");
			        }
		        },
		        new ErrorResult() 
						{
							@Override
							public void result(String msg) {
								UIUtils.showToast("发送失败");
								
							}
				});
	
	}

	/**
	 * These hooks are left empty; this screen does all its setup in onCreate.
	 */
	@Override
	public void init() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}
}
