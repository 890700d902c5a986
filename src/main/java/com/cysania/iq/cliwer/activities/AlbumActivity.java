/*
 * Lists a user's albums of questions, fetched from the server 20 per page, for the user id and
 * list type given in the launching intent. With type "add" a tap adds question q_id to the tapped
 * album and closes the screen on success; otherwise a tap opens AlbumListActivity for that album.
 * Pages share state: currentPage, the loading flag that blocks scroll-triggered requests, and
 * SourceDateList, which collects every page and is handed to the adapter. A null adapter marks the
 * first page. Setting GlobalConstants.REFRESH makes onResume drop all of that and reload page 1,
 * and the owner also gets a menu to create an album or list followed ones.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.AlbumAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.AlbumRoot;
import com.cysania.iq.cliwer.domain.Albums;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelEdit;
import com.cysania.iq.cliwer.interfaces.ComfirmEdit;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.Recovery;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.parser.CharacterParser;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.NetUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 题集
 *
 */
public class AlbumActivity extends BaseActivity implements ScrollUpListener{

	private AlbumAdapter adapter;
	private ListView lvAlbum;
	private LinearLayout ll_no_album;//用于未获取到更新数据时加载页面
	private String userName;//获取当前用户姓名
	private String userId;//当前用户id

	private boolean fromMe;//判断是否来自本人
	private String q_id;//添加的问题id
	private String type;//列表类型（add、guanzhu 或空）

	private AlbumRoot mAlbumRoot;
	private List<Albums> mAlbums;
	/**
	 * All albums loaded so far, in page order; null until a page with albums arrives, and the same
	 * list is given to the adapter.
	 */
	private List<Albums> SourceDateList;
	private CharacterParser characterParser;

	protected static final int HAVE_FOLLOW = 0;
	protected static final int NO_FOLLOW = 1;
	private static int selectedPosition;

	private PopupWindow morePopupWindow;
	private CircularProgressView progressView;
	private boolean addFooterView = false;
	private CircularProgressView circularProgressView;
	private RelativeLayout mprogress;
	private View title;
	private TextView noMore;
	private Button btnRightitle;
	private ImageView ivMore;
	/**
	 * Page last requested; it is advanced when a request is sent, before any reply, and moved back
	 * if that request fails.
	 */
	private int currentPage = 1;

	private RelativeLayout rl_title;
	/**
	 * True while a page request is pending and also once the last page has arrived, so the scroll
	 * listener stops asking for more.
	 */
	private boolean loading = false;
	private int newFansnum = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the adapter and list sends the next reply down parseData's first-page branch,
		// which builds a fresh adapter.
		if(GlobalConstants.REFRESH){
			SourceDateList = null;
			adapter = null;
			currentPage = 1;
			getDataFromServer(1);
			GlobalConstants.REFRESH = false;
		}

	}

	private void initDatas() {
		L.v("MePager--initData");
		GlobalConstants.REFRESH = false;
		// Without a network nothing is requested here; later loads come only from scrolling or a
		// REFRESH seen in onResume.
		if(!NetUtils.isNetAvailable()){
			UIUtils.showToast(getString(R.string.str_1137));
			progressView.setVisibility(View.GONE);
			return;
		}else{
			getDataFromServer(1);
		}

	}

	/**
	 * Requests one page and hands the raw reply to parseData; the parameter is final because both
	 * callbacks use it.
	 */
	private void getDataFromServer(final int currentpage) {
		AllRequestUtils.getalbum(currentpage+"", "20",userId, type, new OnSuccess(){

			@Override
			public void result(JSONObject json, String result) {
				progressView.setVisibility(View.GONE);
				L.v("result:"+result);
				parseData(result);
			}
		},new OnFailure() {
			@Override
			public void error(int arg, String result) {
				progressView.setVisibility(View.GONE);
				// A failed later page moves currentPage back and clears loading so the next scroll
				// retries it, e.g. a failed page 3 leaves currentPage at 2. A failed first page
				// changes neither.
				if(currentpage > 1){
					loading = false;
					currentPage = currentpage - 1;
				}
				UIUtils.showToast(result);
			}
		});

	}

	/**
	 * Applies one page reply. Status "error" shows the empty view, and a Boolean getAlbum means no
	 * albums: an empty screen on the first page, the end of the list after it.
	 */
	protected void parseData(String result) {
		// loading is cleared first and set again below when this reply is the last page.
		loading = false;
		String status ;
		JSONObject object = JSONObject.parseObject(result);
		L.v("parseData+++++++"+result);
		status = (String) object.get("status");
		if(TextUtils.equals(status, "error")){
			UIUtils.showToast(getString(R.string.error_param));
			ll_no_album.setVisibility(View.VISIBLE);
			return;
		}
		String nummax = (String) object.get("nummax");
		String pagemax = object.getString("pagemax");
		String page = object.getString("page");
		String pagesize = object.getString("pagesize");
		// pagemax and page are compared as strings; when equal this is the last page, so loading
		// stays true and the footer swaps its spinner for the no-more text.
		if(TextUtils.equals(pagemax, page)){
			loading = true;
			noMore.setVisibility(View.VISIBLE);
			circularProgressView.setVisibility(View.GONE);
		}else{
			noMore.setVisibility(View.GONE);
			circularProgressView.setVisibility(View.VISIBLE);
		}
		// A null adapter marks the first page since start or since a refresh.
		if(adapter == null){
			if(JSONObject.parseObject(result).get("getAlbum") instanceof Boolean){
				ll_no_album.setVisibility(View.VISIBLE);
				return;
			}
			ll_no_album.setVisibility(View.INVISIBLE);
			// If parsing fails nothing is kept and the adapter stays null, so the next reply is
			// again treated as a first page.
			try {
				mAlbumRoot = JSONObject.parseObject(result,AlbumRoot.class);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			mAlbums = mAlbumRoot.getGetAlbum();
			// An empty first page leaves the list null; a later page is then assigned directly at
			// the null check below.
			if(mAlbums == null || mAlbums.size() == 0){
				SourceDateList = null;
			}else{
				SourceDateList = mAlbums;
			}
			L.v("问号问号1"+mAlbums);
			L.v("问号问号1"+SourceDateList);
			adapter = new AlbumAdapter(this, SourceDateList,fromMe,false);
			lvAlbum.setAdapter(adapter);
		}else{
			if(JSONObject.parseObject(result).get("getAlbum") instanceof Boolean){
				loading = true;
				noMore.setVisibility(View.VISIBLE);
				circularProgressView.setVisibility(View.GONE);
				return;
			}
			mAlbumRoot = JSONObject.parseObject(result,AlbumRoot.class);
			mAlbums = mAlbumRoot.getGetAlbum();
			L.v("问号问号2"+mAlbums);
			// Later pages are appended to the list the adapter already holds, which is then passed
			// to updateListView.
			if(SourceDateList == null){
				SourceDateList = mAlbums;
			}else{
				SourceDateList.addAll(mAlbums);
			}
			adapter.updateListView(SourceDateList);
		}

	}

	/**
	 * Reads the intent extras, defaulting a missing type and name to empty, q_id to "0" and userId
	 * to the current user. It picks the title from type and name, then wires the list, its loading
	 * footer and the listeners.
	 */
	private void initViews() {
		fromMe = getIntent().getBooleanExtra("from_me",false);
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		q_id = getIntent().getStringExtra("q_id");
		type = getIntent().getStringExtra("type");
		if(type == null){
			type = "";
		}
		if(q_id == null){
			q_id = "0";
		}
		if(userId == null){
			userId = GlobalConstants.mCurrentUserId;
		}
		if(userName == null){
			userName = "";
		}
		if(type.equals("add")){
			InitTitleViews.initTitle(this,getString(R.string.album_add));
		}else if(type.equals("guanzhu")){
			InitTitleViews.initTitle(this,getString(R.string.album_myguanzhu));
		}else{
			if(userName.equals("")){
				InitTitleViews.initTitle(this,getString(R.string.wo_album));
			}else{
				InitTitleViews.initTitle(this,userName+"的"+getString(R.string.wo_album));
			}
		}
		title = this.findViewById(R.id.title);
		ivMore = (ImageView) this.findViewById(R.id.iv_more);
		// Only the owner's list shows the more icon, and the click handler checks fromMe again.
		if(fromMe){
			ivMore.setVisibility(View.VISIBLE);
		}else{
			ivMore.setVisibility(View.GONE);
		}
		ivMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(fromMe){
					popupMoreMethod();
				}
			}
		});

		rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
		ll_no_album = (LinearLayout) this.findViewById(R.id.ll_no_album);
		ll_no_album.setVisibility(View.INVISIBLE);
		rl_title.setVisibility(View.GONE);
		lvAlbum = (ListView) this.findViewById(R.id.lv_album);

		progressView = (CircularProgressView) this.findViewById(R.id.progress_view1);
		progressView.setColor(UIUtils.getColor(R.color.app_title));
		mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
		// The footer holds the loading spinner and the no-more text, is added before any adapter
		// is set, and is not selectable.
		lvAlbum.addFooterView(mprogress, null, false);
		circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
		noMore.setVisibility(View.GONE);
		lvAlbum.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedPosition = position;
				// Position is used as an index into SourceDateList, which matches because no
				// header row is added.
				if(type.equals("add")){
					String album_id = SourceDateList.get(position).getId();
					AlbumListAdd(q_id, album_id);
				}else{
					String album_id = SourceDateList.get(position).getId();
					String ids = SourceDateList.get(position).getCreate_userid();
					L.v("album_id:"+album_id+"--id:"+ids);
					Intent i = new Intent(AlbumActivity.this, AlbumListActivity.class);
					i.putExtra("from_me", fromMe);
					i.putExtra("album_id", album_id);
					i.putExtra("user_id", ids);
					startActivity(i);
				}

			}
		});
		lvAlbum.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
					L.v("SCROLL_STATE_IDLE");
					int lastPosition = lvAlbum.getLastVisiblePosition();
					L.v("lastPosition:"+lastPosition+"--"+lvAlbum.getCount());
					L.v("+++++++++loading+++++++++++++++"+loading);
					// Loads the next page when scrolling stops with the last row, the footer, in
					// view. With 20 albums the count is 21, so last position 20 > 19 triggers and
					// 19 does not. loading is set before the request, so repeated idle events send
					// only one.
					if(lastPosition>lvAlbum.getCount()-2&&!loading){
						int nextGetPage = currentPage + 1;
						L.v("加载更多,加载第几页？"+nextGetPage);
						loading = true;
						getDataFromServer(nextGetPage);
						currentPage = nextGetPage;
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}
	/**
	 * Toggles the owner's menu: a second tap dismisses it, otherwise a new popup is built with
	 * handlers to create an album or open the followed list.
	 */
	protected void popupMoreMethod() {
		if (morePopupWindow != null && morePopupWindow.isShowing()) {
			morePopupWindow.dismiss();
		} else {
			View rlRoot = View.inflate(this,R.layout.popup_album, null);
			if(SharedPreUtils.getNightMode()){
				rlRoot.setBackgroundResource(R.drawable.bg_more_dark);
			}else{
				rlRoot.setBackgroundResource(R.drawable.bg_more);
			}
			LinearLayout ll_create = (LinearLayout) rlRoot.findViewById(R.id.ll_create);
			LinearLayout ll_myguanzhu = (LinearLayout) rlRoot.findViewById(R.id.ll_myguanzhu);
			ll_create.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					morePopupWindow.dismiss();
					L.v("创建题集");
					DialogManager.EditDialog(AlbumActivity.this, "", "", getString(R.string.wo_album), getString(R.string.album_create), 16, new ComfirmEdit() {
						@Override
						public void getString(String name, String address) {
							L.v("------"+name);
							AlbumAdd(name);
						}
					}, new CancelEdit() {
						@Override
						public void doSomeThing() {

						}
					});
				}
			});
			ll_myguanzhu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					morePopupWindow.dismiss();
					// Followed albums reopen this activity with type "guanzhu" and from_me false,
					// so that screen shows no more icon.
					Intent intent = new Intent(AlbumActivity.this,AlbumActivity.class);
					intent.putExtra("from_me", false);
					intent.putExtra("type", "guanzhu");
					startActivityForResult(intent, 2);
				}
			});
			morePopupWindow = new PopupWindow(rlRoot, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Being focusable and having a background drawable lets the popup close on outside
			// touches and the back key; it is placed at the window's top right, 25dp down.
			morePopupWindow.setFocusable(true);
			morePopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			morePopupWindow.showAtLocation(title,Gravity.RIGHT|Gravity.TOP, 0, UIUtils.dip2px(25));
			return;
		}
	}

	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_album);
		SoftInputModeUtils.hideSoftInput(this);
		initViews();
	}

	@Override
	public void initData() {
		initDatas();
	}

	@Override
	public void init() {

	}

	@Override
	public void initActionBar() {

	}

	@Override
	public void onStop() {
		super.onStop();
		rl_title.setVisibility(View.GONE);
	}

	@Override
	public void up() {
		if(lvAlbum !=null){
			lvAlbum.smoothScrollToPosition(0);
		}
	}
	/**
	 * Posts the question id and album id. "success" sets GlobalConstants.RETURN and closes the
	 * screen, and other statuses become toasts. A network error offers a retry of the same call or
	 * nothing.
	 */
	private void AlbumListAdd(final String qId,final String albumId){
		String url = GlobalConstants.SERVER_URL+"/member/albumlistadd?p=1";
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("qid", qId);
		params.addBodyParameter("albumId", albumId);
		XUtilsHelper.sendPost(url, params, new SuccessResult(){
			@Override
			public void result(String result) {
				String status = JSONObject.parseObject(result).getString("status");
				switch (status) {
				case "success":
					GlobalConstants.RETURN = true;
					finish();
					break;
				case "forbid":
					UIUtils.showToast(getString(R.string.error_forbid));
					break;
				case "guest":
					UIUtils.showToast(getString(R.string.error_guest));
					break;
				case "exist":
					UIUtils.showToast(getString(R.string.album_exist));
					break;
				case "notexist":
					UIUtils.showToast(getString(R.string.error_param));
					break;

				default:
					UIUtils.showToast(getString(R.string.error_net));
					break;
				}
			}
		}, new ErrorResult() {
			@Override
			public void result(String result) {
				DialogManager.reLoad(AlbumActivity.this, new ReLoad() {

					@Override
					public void doAgain() {
						AlbumListAdd(qId, albumId);
					}
				}, new Recovery() {

					@Override
					public void doRecovery() {
						return;
					}
				});
			}
		});
	}
	/**
	 * Posts the new album name; on "success" it sets REFRESH and calls onResume directly, which
	 * then resets paging and reloads page 1 with the new album.
	 */
	private void AlbumAdd(final String albumName){
		String url = GlobalConstants.SERVER_URL+"/member/albumadd?p=1";
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("albumName", albumName);
		XUtilsHelper.sendPost(url, params, new SuccessResult(){
			@Override
			public void result(String result) {
				String status = JSONObject.parseObject(result).getString("status");
				switch (status) {
				case "success":
					GlobalConstants.REFRESH = true;
					onResume();
					UIUtils.showToast(getString(R.string.album_create_success));
					break;
				case "blank":
					UIUtils.showToast(getString(R.string.error_blank));
					break;
				case "toolong":
					UIUtils.showToast(getString(R.string.error_toolong));
					break;
				case "prohibit":
					UIUtils.showToast(getString(R.string.error_prohibit));
					break;
				case "guest":
					UIUtils.showToast(getString(R.string.error_guest));
					break;
				case "forbid":
					UIUtils.showToast(getString(R.string.error_forbid));
					break;
				case "limit":
					UIUtils.showToast(getString(R.string.error_limit_album));
					break;
				default:
					UIUtils.showToast(getString(R.string.error_net));
					break;
				}
			}
		}, new ErrorResult() {
			@Override
			public void result(String result) {
				DialogManager.reLoad(AlbumActivity.this, new ReLoad() {

					@Override
					public void doAgain() {
						AlbumAdd(albumName);
					}
				}, new Recovery() {

					@Override
					public void doRecovery() {
						return;
					}
				});
			}
		});

	}
}
