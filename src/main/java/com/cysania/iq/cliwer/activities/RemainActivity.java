/*
 * Shows the user's list of reminders in a paged, pull-to-refresh list and lets the user delete
 * them one at a time or all at once. getDataFromServer fetches a page of 50 and hands the raw
 * response to parseData, which fills or appends to the shared mReplys list behind MetionAdapter.
 * The list, the clear button and the empty-state layout are switched between visible and hidden
 * from several places, so each path sets all three. Deletions go through clearRemain and
 * parseDeleteData, which also keep the global reminder count GlobalConstants.TIXIN_NUM in step
 * with the list.
 */
package com.cysania.iq.cliwer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.MetionInfo;
import com.cysania.iq.cliwer.domain.Replys;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.MyImageGetter;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class RemainActivity extends BaseActivity implements View.OnClickListener {

	private ListView lvMetion;
	private SwipeRefreshLayout swipeLayout;
	private List<Replys> mReplys;
	private MetionAdapter adapter;
	private LinearLayout llNoData;
	private MetionInfo mMetionInfo;
	private Button btClearMetion;
	private CircularProgressView circularProgressView;

	/**
	 * Paging state shared by the refresh listener, the scroll listener and the response handlers:
	 * currentPage holds the last page that returned rows, endPage blocks further loads once the
	 * server's last page arrives, and isLoadingMore stops a second request while one is in flight.
	 */
	private int startPage = 1;
	private int currentPage = startPage;
	private boolean endPage = false;
	private boolean isLoadingMore = false;


	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		// Any extras at all, whatever their keys, mark the screen as opened from the main message
		// view.
		if (extras != null) {
			GlobalConstants.isFromMainMsg = true;
		}
	}

	@Override
	public void initView() {

		setContentView(R.layout.activity_remain);
		InitTitleViews.initTitle(this, getString(R.string.str_1406));
		initViews();

		// The first request runs only after initViews, because both response callbacks touch the
		// progress view, the swipe layout and the list.
		getDataFromServer(startPage);


	}

	@Override
	public void initData() {
	}

	private void getDataFromServer(final int page) {


		// The page number is sent as a string and the page size is fixed at 50. Both callbacks
		// hide the spinner, stop the refresh animation and clear isLoadingMore, so a failed load
		// does not block the next scroll-triggered load.
		AllRequestUtils.Remain4Net(page + "", "50", new OnSuccess() {
			@Override
			public void result(JSONObject json, String result) {
				L.v("Remain:2 " + result);
				circularProgressView.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
				isLoadingMore = false;
				parseData(result, page);


			}
		}, new OnFailure() {
			@Override
			public void error(int code, String result) {
				circularProgressView.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
				isLoadingMore = false;
				lvMetion.setVisibility(View.INVISIBLE);
				btClearMetion.setVisibility(View.INVISIBLE);
				llNoData.setVisibility(View.VISIBLE);
			}
		});

	}

	protected void parseData(String result, int page) {
		// A null parse or a missing "nummax" key is treated the same as an empty result and shows
		// the empty-state layout.
		JSONObject json = (JSONObject) JSONObject.parse(result);
		if (json != null && json.get("nummax") != null) {
			String numMax = json.get("nummax").toString();
			String pageMax = json.getString("pagemax");
			// endPage is set when the requested page equals "pagemax"; for example, with pagemax
			// "3", loading page 3 sets it. Integer.valueOf needs a numeric string here.
			if (page == Integer.valueOf(pageMax)) {
				endPage = true;
			}
			L.v("---a--" + page + "***" + pageMax);
			// A total of "0" means there is nothing to show, so currentPage is not moved and the
			// list is hidden.
			if (!"0".equals(numMax)) {
				btClearMetion.setVisibility(View.VISIBLE);
				currentPage = page;
				btClearMetion.setVisibility(View.VISIBLE);
				llNoData.setVisibility(View.INVISIBLE);
				lvMetion.setVisibility(View.VISIBLE);
				// A request for the first page, whether the initial load or a pull-to-refresh,
				// empties the current rows so that the next step replaces them instead of adding
				// to them.
				if (page == startPage) {
					if (mReplys != null)
						mReplys.clear();
				}
				// The first successful load creates the adapter and takes the parsed list as
				// mReplys. mMetionInfo is set only here, so the scroll listener cannot request
				// page 2 before this has happened.
				if (adapter == null) {
					// 第一次加载
					mMetionInfo = JSONObject.parseObject(result, MetionInfo.class);
					mReplys = mMetionInfo.getReplys();
					adapter = new MetionAdapter();
					lvMetion.setAdapter(adapter);
				} else {
					// Later pages, and refreshes once an adapter exists, append to the same list
					// instance the adapter reads, then redraw.
					MetionInfo metionInfo = JSONObject.parseObject(result, MetionInfo.class);
					List<Replys> replys = metionInfo.getReplys();
					mReplys.addAll(replys);
					adapter.notifyDataSetChanged();
				}
			} else {
				lvMetion.setVisibility(View.INVISIBLE);
				btClearMetion.setVisibility(View.INVISIBLE);
				llNoData.setVisibility(View.VISIBLE);
			}
		} else {

			lvMetion.setVisibility(View.INVISIBLE);
			btClearMetion.setVisibility(View.INVISIBLE);
			llNoData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {

		private TextView tvTime;
		private TextView tvOperation;
		private TextView tvName;
		private TextView tvTitle;
		private ImageView ivPortrait;
		private ImageView ivVip;
		private ImageView ivOtf;
	}

	/**
	 * Reads mReplys directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class MetionAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// An empty list, for example after the last row is deleted, switches the screen to its
			// empty state each time the list view asks for the count.
			if (mReplys.size() == 0) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						btClearMetion.setVisibility(View.INVISIBLE);
						llNoData.setVisibility(View.VISIBLE);

					}
				});

			}
			return mReplys.size();
		}

		@Override
		public Replys getItem(int position) {
			return mReplys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Replys item = getItem(position);

			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag. A new row is inflated and
			// tagged once.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				L.v("---sss----");
				holder = new ViewHolder();
				convertView = View.inflate(RemainActivity.this, R.layout.item_at_me, null);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tvOperation = (TextView) convertView.findViewById(R.id.tv_operation);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.ivPortrait = (CircularImage) convertView.findViewById(R.id.iv_portrait);
				holder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
				holder.ivOtf = (ImageView) convertView.findViewById(R.id.iv_otf);
				convertView.setTag(holder);
			}

			holder.tvTime.setText(TimeUtils.newFormatReplayDate(item.getCtime()));
			String flag = item.getC_type();// 提醒类型：1.问答 5.讨论区 6.打卡
			String context = item.getContext();
			String reply_content = item.getReply_content();//回复内容
			String title = item.getTitle();
			holder.tvOperation.setTag("1");

			// Types 5, 1 and 6 each render the reminder text through MyImageGetter with 30dp
			// images and the activity handler. The title line uses the cleaned reply content when
			// there is one, otherwise the cleaned post title, with a prefix string that depends on
			// the type and on which of the two was used.
			if (TextUtils.equals("5", flag)) {// 讨论区
				if (!TextUtils.isEmpty(reply_content)) {
					String trim1 = HtmlUtils.delHTMLTag(reply_content, true);
					holder.tvOperation.setText(Html.fromHtml(
							getString(R.string.str_1401) + context,
							new MyImageGetter(holder.tvOperation, UIUtils.dip2px(30), context, handler), null));
					holder.tvTitle.setText(Html.fromHtml(getString(R.string.str_1403) + trim1));
				} else {
					String trim1 = HtmlUtils.delHTMLTag(title, true);

					holder.tvOperation.setText(Html.fromHtml(
							getString(R.string.str_1401) + context,
							new MyImageGetter(holder.tvOperation, UIUtils.dip2px(30), context, handler), null));
					holder.tvTitle.setText(Html.fromHtml(getString(R.string.str_1402) + trim1));
				}

			} else if (TextUtils.equals("1", flag)) {// 回复

				if (!TextUtils.isEmpty(reply_content)) {
					// Only type 1 with reply content goes through newDelHTMLTag. The other
					// branches use delHTMLTag.
					String trim1 = HtmlUtils.newDelHTMLTag(reply_content, true);
					holder.tvOperation.setText(Html.fromHtml(
							getString(R.string.str_1401) + context,
							new MyImageGetter(holder.tvOperation, UIUtils.dip2px(30), context, handler), null));
					holder.tvTitle.setText(Html.fromHtml(getString(R.string.str_1403) + trim1));
				} else {
					String trim1 = HtmlUtils.delHTMLTag(title, true);
					holder.tvOperation.setText(Html.fromHtml(
							getString(R.string.str_1401) + context,
							new MyImageGetter(holder.tvOperation, UIUtils.dip2px(30), context, handler), null));
					holder.tvTitle.setText(Html.fromHtml(getString(R.string.str_1404) + trim1));
				}
			} else if (TextUtils.equals("6", flag)) {// 打卡

				if (!TextUtils.isEmpty(reply_content)) {
					String trim1 = HtmlUtils.delHTMLTag(reply_content, true);
					holder.tvOperation.setText(Html.fromHtml(
							getString(R.string.str_1401) + context,
							new MyImageGetter(holder.tvOperation, UIUtils.dip2px(30), context, handler), null));
					holder.tvTitle.setText(Html.fromHtml(getString(R.string.str_1405) + trim1));
				} else {
					String trim1 = HtmlUtils.delHTMLTag(title, true);
					holder.tvOperation.setText(Html.fromHtml(
							getString(R.string.str_1401) + context,
							new MyImageGetter(holder.tvOperation, UIUtils.dip2px(30), context, handler), null));
					holder.tvTitle.setText(Html.fromHtml(getString(R.string.str_1405) + trim1));
				}
			}

			holder.tvName.setText(item.getUsername());

			// The avatar URL is built from the item's image id and loaded by the base class's
			// utils.
			String imageUrl = URLUtils.getImageUrl(item.getImage_id());
			utils.display(holder.ivPortrait, imageUrl);

			String type = item.getType();// 身份标识
			L.v("+type++++"+type);
			// An identity type equal to "vip" shows the ivOtf badge. The crown below depends only
			// on the free-answer date.
			if (TextUtils.equals("vip", type)) {// 显示OTF标识
				holder.ivOtf.setVisibility(View.VISIBLE);
			} else {
				holder.ivOtf.setVisibility(View.GONE);
			}

			// 0 hides the crown, 1 shows the silver crown and 2 shows the gold one.
			int isVip = UserInfoUtils.isVip(item.getSee_answer_free_date());
			if (isVip == 0) {// 不是vip
				holder.ivVip.setVisibility(View.GONE);
			} else if (isVip == 1) {// bvip
				holder.ivVip.setVisibility(View.VISIBLE);
				holder.ivVip.setImageResource(R.drawable.icon_silvercrown_s);
			} else if (isVip == 2) {// pvip
				holder.ivVip.setVisibility(View.VISIBLE);
				holder.ivVip.setImageResource(R.drawable.icon_goldcrown_s);
			}

			return convertView;
		}
	}

	/**
	 * This is the handler passed to each MyImageGetter. A message with what 1 redraws the list
	 * once an adapter exists, and any other code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			message.getData().getString("context");
			switch (message.what) {
				case 1:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						L.v("---notifyDataSetChanged---");
					}

					break;

			}

		}
	};

	private void initViews() {
		circularProgressView = (CircularProgressView) findViewById(R.id.progress_view);
		circularProgressView.setVisibility(View.VISIBLE);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		lvMetion = (ListView) findViewById(R.id.lv_metion);
		lvMetion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				L.v("item click..." + i);
				// The click position indexes mReplys directly, which matches the adapter because
				// getItem uses the same list.
				Replys item = mReplys.get(i);
				String flag = item.getC_type();
				String q_id = item.getQ_id();
				// Type 1 opens the question discussion and type 5 opens the comment screen with
				// the q_id as the topic id. Types 2 to 4 only fall through to the local removal
				// below.
				switch (flag) {
					case "1":// 问答
						String layer = item.getLayer();
						QuestionDiscussActivity.startQuestionDiscussActivity(RemainActivity.this, q_id, layer);
						break;
					case "2":
						break;
					case "3":
						break;
					case "4":
						break;
					case "5":// 进入讨论区

						Intent intent = new Intent(RemainActivity.this, CommentActivity.class);
						intent.putExtra("gt_id", q_id);
						intent.putExtra("layer", item.getLayer());
						intent.putExtra("isGroupMember", true);
						intent.putExtra("isNeedLoadTopicInfo", true);
						startActivity(intent);
						break;
					case "6":
						String signId = item.getLayer();
						// The check-in page opens only when layer is set. For example, q_id "12"
						// and layer "3" give SERVER_URL + "/sign/12/?layer=3".
						if (!TextUtils.isEmpty(signId)) {
							String signUrl = GlobalConstants.SERVER_URL + "/sign/";
							signUrl = signUrl + q_id + "/?layer=" + signId;

							Intent signIntent = new Intent(RemainActivity.this, WebViewActivity.class);
							signIntent.putExtra("url", signUrl);
							startActivity(signIntent);
						}
						break;
				}

				// The tapped row is dropped locally without any server request.
				mReplys.remove(i);// 点击后从集合中移除
				adapter.notifyDataSetChanged();

			}
		});
		llNoData = (LinearLayout) findViewById(R.id.ll_no_msg);
		btClearMetion = (Button) findViewById(R.id.btn_right_title);
		btClearMetion.setText(getString(R.string.str_1399));
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		// 下拉刷新监听
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh clears endPage so that paging can start again from page 1 after a
				// previous load reached the last page.
				circularProgressView.setVisibility(View.VISIBLE);
				endPage = false;
				getDataFromServer(startPage);

			}
		});

		lvMetion.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int position, long id) {

				// The dialog is shown before its window content is replaced, because
				// setContentView on the dialog window is applied to the window of a shown dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(RemainActivity.this);
				View view = View.inflate(RemainActivity.this, R.layout.dialog_delete_message, null);

				TextView tv_delete_message = (TextView) view.findViewById(R.id.tv_delete_message);
				final AlertDialog dialog = builder.create();
				dialog.show();
				dialog.getWindow().setContentView(view);
				tv_delete_message.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						L.v("deleteRemain..." + position);
						// Passing false asks the server to mark this single reminder, using method
						// "deletemark", and not to delete them all.
						clearRemain(position, false);
						dialog.dismiss();
					}
				});
				return true;
			}
		});

		btClearMetion.setOnClickListener(this);

		lvMetion.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 状态改变时的回调
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					L.v("SCROLL_STATE_IDLE");
					// 条目最后一个出现在屏幕上
					int lastPosition = lvMetion.getLastVisiblePosition();// 获取当前ListView最后一个显示条目的位置
					L.v("lastPosition:" + lastPosition + "--" + lvMetion.getCount());
					// The condition holds only when the last row is visible. For example, with 50
					// rows, a last visible position of 49 is greater than 48.
					if (lastPosition > lvMetion.getCount() - 2) {
						L.v("加载更多---b--currentPage---" + currentPage);
						// A load happens only after the first page has been parsed and while the
						// last page has not been reached. isLoadingMore is set before the request
						// and cleared by either callback.
						if (mMetionInfo != null && !endPage) {// 请求服务器，加载下一页
							if (isLoadingMore) {
								return;
							}
							isLoadingMore = true;
							int page = currentPage + 1;
							getDataFromServer(page);
						} else {// 到底了，已经是最后一页了
							UIUtils.showToast(getString(R.string.str_1400));
							swipeLayout.setRefreshing(false);
						}

					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑动时调用
			}
		});
	}

	/**
	 * 删除别人@我的消息
	 */
	public void clearRemain(final int position, final boolean clearAll) {
		// The row at the position supplies both the message type that picks the server box and the
		// c_id sent in the request.
		Replys replys = mReplys.get(position);
		String c_type = replys.getC_type();
		final String c_id = replys.getC_id();
		L.v("-" + c_type + "--" + c_id);

		String box = null;
		String method = null;


		// The position is still required when clearAll is true, because c_type and c_id are read
		// from that row.
		if (clearAll) {// 删除所有消息
			method = "delete";
		} else {// 删除消息
			method = "deletemark";
		}
		// 5.讨论区
		if ("5".equals(c_type)) {
			// Each known type from 1 to 6 maps to its own box name.
			box = "idbox_g";
		} else if ("4".equals(c_type))

		{
			box = "idbox_v";
		} else if ("3".equals(c_type))

		{
			box = "idbox_m";
		} else if ("2".equals(c_type))

		{
			box = "idbox_p";
			// 1.问答
		} else if ("1".equals(c_type))

		{
			box = "idbox_c";
			// 6.打卡
		} else if ("6".equals(c_type))

		{
			box = "idbox_s";
		}
		// 标识位不为空时，发送删除请求
		if (box == null) {
			// An unknown or null type sends no request and leaves the list unchanged.
			return;
		}

		// The position is captured for the callback, so the row is removed only after the server
		// confirms the deletion.
		AllRequestUtils.commentreply(box, c_id, method, new OnSuccess() {
			@Override
			public void result(JSONObject json, String result) {
				L.v("Remain:2 " + result);
				parseDeleteData(position, clearAll, result);

			}
		}, new OnFailure() {
			@Override
			public void error(int code, String msg) {
				UIUtils.showToast(getString(R.string.str_687));
			}
		});

	}

	private void parseDeleteData(int position, boolean clearAll, String result) {
		L.v(result);
		// Only a status of "success" changes the list. Any other status shows the same error toast
		// as a network failure.
		JSONObject msgInfo = JSONObject.parseObject(result);
		String status = msgInfo.getString("status");
		if ("success".equals(status)) {
			if (clearAll) {
				// Clearing everything also resets the global reminder count to "0".
				mReplys.clear();
				btClearMetion.setVisibility(View.INVISIBLE);
				llNoData.setVisibility(View.VISIBLE);
				GlobalConstants.TIXIN_NUM = "0";
			} else {
				mReplys.remove(position);
				// TIXIN_NUM must hold a decimal integer string. For example, "3" becomes "2" after
				// one deletion.
				GlobalConstants.TIXIN_NUM = (Integer.valueOf(GlobalConstants.TIXIN_NUM) - 1) + "";
			}
			// This runs after either branch, so the adapter's getCount can show the empty state
			// when the list has been emptied.
			adapter.notifyDataSetChanged();
		} else {
			UIUtils.showToast(getString(R.string.str_687));
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_right_title:
				L.v("清空提醒");
				// The clear-all confirmation is handled by DialogManager, which receives this
				// activity.
				DialogManager.showClearRemain(this);
				break;
		}
	}

	/**
	 * Copies the stream into the file in chunks of up to 8192 bytes until read returns -1. Any
	 * exception is printed and not rethrown, so the file may be left partly written.
	 */
	public static void inputstreamtofile(InputStream ins, File file) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both the output file and the input stream are closed in finally, so the caller
			// cannot read from ins after this returns.
			FileUtils.closeQuietly(os);
			FileUtils.closeQuietly(ins);
		}
	}

}
