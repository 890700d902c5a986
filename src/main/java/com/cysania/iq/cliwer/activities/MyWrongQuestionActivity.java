/*
 * Shows a paged list of questions fetched from the server, filtered by a category picked from a
 * popup. The intent's "type" extra picks the list title and is sent with every request. initView
 * builds the list and its footer and asks for page 1. Scrolling to the footer asks for the next
 * page, and picking a category clears the list and asks for page 1 of that category. Every
 * response goes through parseData, which creates, replaces or extends mQuestions, the list
 * QuestionAdapter reads; requestGen drops responses from before a category switch, and loading
 * holds off page requests while one is pending or after the last page.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.MyWrongQuestions;
import com.cysania.iq.cliwer.domain.Questions;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.lidroid.xutils.http.RequestParams;
import com.luhuiguo.chinese.ChineseUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Also listens for the popup's category buttons and for the ScrollUpListener scroll-to-top
 * callback; q_tag holds the chosen category's button text, and its starting value "全部题目" sends no
 * tag.
 */
public class MyWrongQuestionActivity extends BaseActivity implements View.OnClickListener, ScrollUpListener {
	/** 全部 */
	private String q_tag = "全部题目";
	/**
	 * Category icon that opens the popup, anchors it, and rotates while the popup is open.
	 */
	private ImageView ivCategory;
	/**
	 * The category popup of this activity instance.
	 */
	private PopupWindow popupWindow;
	private ListView lvMyQuestions;
	/**
	 * Page number for a first load; never changed, so the initial load and every category switch
	 * ask for page 1.
	 */
	private int startPage = 1;
	/**
	 * Category buttons of the popup; reassigned from a freshly inflated view each time the popup
	 * opens.
	 */
	private Button textView0;
	private Button textView1;
	private Button textView2;
	private Button textView3;
	private Button textView4;
	private Button textView5;
	private Button textView6;
	private Button textView7;
	private Button textView8;
	private Button textView9;
	private Button textView10;
	private Button textView11;
	/** 非选中颜色,默认深灰 */
	private int noselected = Color.parseColor("#757575");
	/** 选中颜色,默认蓝色 */
	private int selected = Color.parseColor("#17a7ff");
	/** 选中颜色标识,默认全部题目 */
	private int selectedID = R.id.textView0;
	/**
	 * Null until the first response reaches parseData; parseData uses that to choose between
	 * creating the adapter and updating it.
	 */
	private QuestionAdapter adapter;
	/**
	 * True while a page request is pending or once the last page was reached; load-more is skipped
	 * while it is set, and parseData clears it on each response it handles.
	 */
	private boolean loading;
	/**
	 * Page number of the last response parsed; load-more asks for currentPage + 1.
	 */
	private int currentPage;
	/**
	 * Bumped on each category switch; every request captures it, and its response is ignored if it
	 * has changed since.
	 */
	private int requestGen;
	private TextView tvTitle;
	/**
	 * The intent's "type" extra, sent as the type parameter and passed on when a question is
	 * opened.
	 */
	private String qType;
	/**
	 * Read by the adapter on every call, so replacing or clearing it and then calling
	 * notifyDataSetChanged is enough to refresh the list.
	 */
	private List<Questions> mQuestions;
	/**
	 * Spinner inside the list footer, swapped for the noMore text once the last page or an error
	 * is reached.
	 */
	private CircularProgressView circularProgressView;
	private TextView noMore;
	/**
	 * Footer view holding the footer spinner and noMore.
	 */
	private RelativeLayout mprogress;
	private RelativeLayout rlEmptyView;
	/**
	 * Separate spinner shown when a category is picked and hidden when a current response arrives.
	 */
	private CircularProgressView progressView;
	private Button btToQuestion;

	/**
	 * Toggles the category popup: a tap while it shows dismisses it, otherwise a new view is
	 * inflated and each button is wired to onClick; since the view is new on every open, the
	 * highlight is reapplied from selectedID.
	 */
	protected void popupMethod() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View view = View.inflate(this, R.layout.popup_question_category, null);
			boolean mode = SharedPreUtils.getNightMode();

			// Background follows the night-mode preference as read at the moment the popup opens.
			view.setBackgroundResource(mode ? R.drawable.bg_navbar_shadow_dark : R.drawable.bg_bottom_shadow);

			textView0 = (Button) view.findViewById(R.id.textView0);
			textView1 = (Button) view.findViewById(R.id.textView1);
			textView2 = (Button) view.findViewById(R.id.textView2);
			textView3 = (Button) view.findViewById(R.id.textView3);
			textView4 = (Button) view.findViewById(R.id.textView4);
			textView5 = (Button) view.findViewById(R.id.textView5);
			textView6 = (Button) view.findViewById(R.id.textView6);
			textView7 = (Button) view.findViewById(R.id.textView7);
			textView8 = (Button) view.findViewById(R.id.textView8);
			textView9 = (Button) view.findViewById(R.id.textView9);
			textView10 = (Button) view.findViewById(R.id.textView10);
			textView11 = (Button) view.findViewById(R.id.textView11);

			textView0.setOnClickListener(this);
			textView1.setOnClickListener(this);
			textView2.setOnClickListener(this);
			textView3.setOnClickListener(this);
			textView4.setOnClickListener(this);
			textView5.setOnClickListener(this);
			textView6.setOnClickListener(this);
			textView7.setOnClickListener(this);
			textView8.setOnClickListener(this);
			textView9.setOnClickListener(this);
			textView10.setOnClickListener(this);
			textView11.setOnClickListener(this);

			switch (selectedID) {// 保持选中标识
				case R.id.textView0:
					textView0.setTextColor(selected);
					break;
				case R.id.textView1:
					textView1.setTextColor(selected);
					break;
				case R.id.textView2:
					textView2.setTextColor(selected);
					break;
				case R.id.textView3:
					textView3.setTextColor(selected);
					break;
				case R.id.textView4:
					textView4.setTextColor(selected);
					break;
				case R.id.textView5:
					textView5.setTextColor(selected);
					break;
				case R.id.textView6:
					textView6.setTextColor(selected);
					break;
				case R.id.textView7:
					textView7.setTextColor(selected);
					break;
				case R.id.textView8:
					textView8.setTextColor(selected);
					break;
				case R.id.textView9:
					textView9.setTextColor(selected);
					break;
				case R.id.textView10:
					textView10.setTextColor(selected);
					break;
				case R.id.textView11:
					textView11.setTextColor(selected);
					break;
			}
			// 1 宽度 2高度
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// 获得焦点
			popupWindow.setFocusable(true);
			// 设置背景颜色
			popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			// 获得屏幕宽度
			getWindowManager().getDefaultDisplay().getWidth();
			// 设置位置
			popupWindow.showAsDropDown(ivCategory);

			// Any dismissal, including the one in onClick, rotates the icon back; the opening
			// rotation runs right after the popup is shown.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					AnimaUtils.rotateAnim(ivCategory, true);
				}
			});
			AnimaUtils.rotateAnim(ivCategory, false);
		}
	}

	/**
	 * Row views cached on a row through setTag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView tvQid;
		TextView tvQContenet;
		RatingBar rbQRank;
		ImageView ivQPic1;
		ImageView ivQPic2;
		ImageView ivQPic3;
		TextView tvTime;
		TextView tvMainCategory;
		TextView tvSubCategory;
		LinearLayout llPic;
		TextView tvCommentNum;
		TextView tvPraiseNum;
	}

	/**
	 * Adapter over the activity's mQuestions field; getCount returns 0 while that field is null,
	 * and positions map straight to list indices.
	 */
	class QuestionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (mQuestions == null) ? 0 : mQuestions.size();
		}

		@Override
		public Questions getItem(int position) {
			return mQuestions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one question to a recycled or newly inflated row; each visibility that depends on
		 * the question is set on every call, so a recycled row keeps none from its previous
		 * question.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Questions question = mQuestions.get(position);
			ViewHolder holder;
			View view;
			if (convertView == null) {
				view = View.inflate(MyWrongQuestionActivity.this, R.layout.item_collection_question, null);
				holder = new ViewHolder();
				holder.tvQid = (TextView) view.findViewById(R.id.tv_q_iq);
				holder.tvQContenet = (TextView) view.findViewById(R.id.tv_q_content);
				holder.rbQRank = (RatingBar) view.findViewById(R.id.rb_q_rank);
				holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
				holder.llPic = (LinearLayout) view.findViewById(R.id.ll_pic);
				holder.ivQPic1 = (ImageView) view.findViewById(R.id.iv_q_pic1);
				holder.ivQPic2 = (ImageView) view.findViewById(R.id.iv_q_pic2);
				holder.ivQPic3 = (ImageView) view.findViewById(R.id.iv_q_pic3);
				holder.tvMainCategory = (TextView) view.findViewById(R.id.tv_main_category);
				holder.tvSubCategory = (TextView) view.findViewById(R.id.tv_sub_category);
				holder.tvPraiseNum = (TextView) view.findViewById(R.id.tv_praise_num);
				holder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// 隐藏所有图片
			holder.ivQPic1.setVisibility(View.GONE);
			holder.ivQPic2.setVisibility(View.GONE);
			holder.ivQPic3.setVisibility(View.GONE);
			holder.llPic.setVisibility(View.GONE);

			// 显示有图片URL的图片
			String fpic = question.getFpic();
			// Only the first image slot is used: a non-empty fpic not ending in ".gif" goes
			// through URLUtils.addHttps and replaceImage2Big and is shown; otherwise the picture
			// row stays hidden.
			if (fpic != null && !"".equals(fpic) && !fpic.endsWith(".gif")) {
				String imageurl = URLUtils.replaceImage2Big(URLUtils.addHttps(fpic));

				L.v("---imageurl-----777" + imageurl);

				utils.display(holder.ivQPic1, imageurl);
				utils.configDefaultLoadingImage(R.drawable.img_loading);
				utils.configDefaultLoadFailedImage(R.drawable.img_loadfail);
				holder.ivQPic1.setVisibility(View.VISIBLE);
				holder.llPic.setVisibility(View.VISIBLE);
			}

			holder.tvPraiseNum.setText(question.getPraise() + "点赞");
			holder.tvCommentNum.setText(question.getTaolun() + "评论");

			// 显示主、副标题
			List<String> tags = question.getTag_micro();
			// The first micro tag becomes the main category and the second the subcategory; five
			// known subcategory names are swapped for string resources, and any other name is
			// shown as it came.
			if (tags.size() > 0) {
				holder.tvMainCategory.setText(tags.get(0));
				holder.tvMainCategory.setVisibility(View.VISIBLE);
			} else {
				holder.tvMainCategory.setVisibility(View.GONE);
			}
			if (tags.size() > 1) {
				holder.tvSubCategory.setVisibility(View.VISIBLE);
				holder.tvSubCategory.setText(tags.get(1));

				switch (tags.get(1)) {
					case "益智脑筋急转弯":
						holder.tvSubCategory.setText(getString(R.string.str_802));
						break;
					case "成人脑筋急转弯":
						holder.tvSubCategory.setText(getString(R.string.str_803));
						break;
					case "搞笑脑筋急转弯":
						holder.tvSubCategory.setText(getString(R.string.str_801));
						break;
					case "整人脑筋急转弯":
						holder.tvSubCategory.setText(getString(R.string.str_805));
						break;
					case "英语脑筋急转弯":
						holder.tvSubCategory.setText(getString(R.string.str_804));
						break;
				}

			} else {
				holder.tvSubCategory.setVisibility(View.GONE);
			}

			// 显示题目内容（处理特殊符号）
			String content = HtmlUtils.filterHtmlTagForSearchQues(question.getQc_context());
			holder.tvQContenet.setText(Html.fromHtml(content));

			// 根据正确率计算星级
			int wrongPer = Integer.valueOf(question.getRight_ratio());
			// Rank is 5 minus right_ratio / 20 in integer division, so 45 gives 45 / 20 = 2 and a
			// rank of 3; the bar is hidden right after, so the value is not seen.
			int ceil = (int) Math.ceil(wrongPer / 20);
			int rank = (int) (5.0 - ceil);
			holder.rbQRank.setProgress(rank);

			holder.rbQRank.setVisibility(View.GONE);// 不显示星级
			holder.tvTime.setVisibility(View.VISIBLE);

			// uqrType "1" appends a cross and "2" a check mark to the id line; any other value
			// appends nothing.
			String uqrType = question.getUqrType();
			String res = "";
			if (uqrType.equals("1")) {
				res = "×";
			} else if (uqrType.equals("2")) {
				res = "√";
			}
			holder.tvTime.setText(question.getUqrTime());
			holder.tvQid.setText("#" + question.getQ_id() + " " + res);

			return view;
		}
	}

	@Override
	public void initData() {
	}

	/**
	 * qType must be set before initView, which calls equals on it.
	 */
	@Override
	public void init() {
		qType = getIntent().getStringExtra("type");
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_wrong_question);
		// A type of "0" gets the question-list title; any other type gets the wrong-question
		// title.
		if (qType.equals("0")) {
			InitTitleViews.initTitle(this, getString(R.string.title_questionlist), 0);
		} else {
			InitTitleViews.initTitle(this, getString(R.string.title_wrongquestion), 0);
		}
		ivCategory = (ImageView) findViewById(R.id.iv_category);
		lvMyQuestions = (ListView) findViewById(R.id.ll_my_questions);
		tvTitle = (TextView) findViewById(R.id.tv_title_desc);
		rlEmptyView = (RelativeLayout) findViewById(R.id.rl_empty);
		btToQuestion = (Button) findViewById(R.id.bt_to_question);
		// 设置listView的脚
		mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
		circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
		noMore.setVisibility(View.GONE);
		// The footer is added as not selectable, so it takes no item clicks and carries the
		// spinner or noMore at the end of the list.
		lvMyQuestions.addFooterView(mprogress, null, false);
		// The empty view is attached, then hidden; getDataFromServer hides it again on each
		// request, and only a failed or empty response shows it.
		lvMyQuestions.setEmptyView(rlEmptyView);
		rlEmptyView.setVisibility(View.INVISIBLE);

		progressView = (CircularProgressView) findViewById(R.id.progress_view1);
		progressView.setColor(UIUtils.getColor(R.color.app_title));

		// Opens the answer screen from the empty state with category 0 and a fixed color.
		btToQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				L.v("+++++++++btToQuestion++++++++++++++");
				Intent intent = new Intent(MyWrongQuestionActivity.this, AnswerQuestionActivity.class);
				intent.putExtra("category", 0);
				intent.putExtra("colorId", R.color.question_catory_1);
				startActivity(intent);
			}
		});

		ivCategory.setVisibility(View.VISIBLE);

		ivCategory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupMethod();
			}
		});
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupMethod();
			}
		});

		// The first request goes out with the all-questions label, so no tag is sent.
		getDataFromServer(startPage, q_tag);

		lvMyQuestions.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// lastVisiblePosition > count - 2 means the footer, the final position, is on
				// screen: with 10 rows plus the footer, count is 11 and only position 10 passes.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int lastVisiblePosition = lvMyQuestions.getLastVisiblePosition();
					int count = lvMyQuestions.getCount();
					if (lastVisiblePosition > count - 2 && !loading) {// 尚未加载,则加载更多
						L.v("加载更多" + currentPage);
						// loading is set before the request so a second idle scroll cannot ask for
						// the same page; the tag is converted to simplified characters the same
						// way selectQues does.
						int pageNum = currentPage + 1;
						loading = true;
						getDataFromServer(pageNum, ChineseUtils.toSimplified(q_tag));
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		lvMyQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the answer screen for this question id and passes qType on.
				Questions question = adapter.getItem(position);
				L.v(question.getQc_context());
				Intent intent = new Intent(MyWrongQuestionActivity.this, AnswerQuestionActivity.class);
				intent.putExtra("from_wrong_q_id", question.getQ_id());
				intent.putExtra("qType", qType);
				startActivity(intent);
			}
		});

	}

	/**
	 * Handles the popup's category buttons, the views given this listener: selectedID is updated
	 * first, the title becomes the button text, and the list reloads for that category.
	 */
	@Override
	public void onClick(View v) {
		progressView.setVisibility(View.VISIBLE);
		selectedID = v.getId();
		switch (v.getId()) {
			case R.id.textView0:
			case R.id.textView1:
			case R.id.textView2:
			case R.id.textView3:
			case R.id.textView4:
			case R.id.textView5:
			case R.id.textView6:
			case R.id.textView7:
			case R.id.textView8:
			case R.id.textView9:
			case R.id.textView10:
			case R.id.textView11:
				Button btn = (Button) v;
				String category = btn.getText().toString();
				L.v("q_tag-" + category);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				InitTitleViews.initTitle(this, category, 0);
				selectQues(category);
				break;
		}
	}

	/**
	 * q_tag keeps the button text so the popup and load-more see the label as shown.
	 */
	public void selectQues(String category) {
		// 标志
		q_tag = category;
		// Bumping requestGen before the request makes any response still in flight for the old
		// category be dropped.
		requestGen++;
		// The list is cleared in place, so the adapter shows nothing while page 1 of the new
		// category loads.
		if (adapter != null && mQuestions != null) {
			mQuestions.clear();
			adapter.notifyDataSetChanged();
		}
		// Only the request tag is converted to simplified characters. q_tag keeps the button text,
		// and load-more converts q_tag the same way.
		String q_tag2 = ChineseUtils.toSimplified(q_tag);
		getDataFromServer(startPage, q_tag2);
	}

	/**
	 * 正式开始请求数据
	 */
	private void getDataFromServer(final int pageNum, String tag) {
		// gen is captured per request; the callback compares it with requestGen when the response
		// arrives.
		final int gen = requestGen;
		// Each request resets the footer to its spinner and hides the empty view.
		rlEmptyView.setVisibility(View.INVISIBLE);
		circularProgressView.setVisibility(View.VISIBLE);
		noMore.setVisibility(View.GONE);
		L.v("getDataFromServer--" + tag);
		RequestParams params = new RequestParams("gbk");
		params.addBodyParameter("page", pageNum + "");
		params.addBodyParameter("pagesize", 10 + "");
		params.addBodyParameter("type", qType);
		// The all-questions label sends no tag; two labels are replaced by other tag texts, and
		// the result goes through URLDecoder.decode with gbk before being added.
		if (!tag.equals("全部题目")) {
			try {
				if (TextUtils.equals("侦探谜语", tag)) {
					tag = "侦探推理";
				}
				if (TextUtils.equals("猜谜大全", tag)) {
					tag = "谜语大全";
				}
				String tagEncode = URLDecoder.decode(tag, "gbk");
				params.addBodyParameter("tag", tagEncode);
			} catch (UnsupportedEncodingException e) {
				// If gbk is not supported, the tag is left out and the request goes on unfiltered.
				e.printStackTrace();
			}
		}

		XUtilsHelper.post(this, GlobalConstants.MY_WRONG_QUESTIONS, params,
						new SuccessResult() {

							@Override
							public void result(String result) {
								// A response from before a category switch is dropped without
								// touching the list or loading.
								if (gen != requestGen) {
									return;
								}
								progressView.setVisibility(View.GONE);

								L.v("网络数据result" + result);

								try {
									// 先校验数据能否解析
									MyWrongQuestions questions = JSONObject.parseObject(
													result, MyWrongQuestions.class);
									// Calling getQuestions makes a null parse result throw here,
									// so it is caught before parseData runs.
									questions.getQuestions();
								} catch (Exception e) {
									// On a bad response the footer shows noMore and loading is
									// left as it was, so a failed load-more keeps page requests
									// off until a later response reaches parseData; the empty view
									// appears only if nothing is loaded yet.
									circularProgressView.setVisibility(View.GONE);
									noMore.setVisibility(View.VISIBLE);
									e.printStackTrace();
									if (mQuestions == null || mQuestions.size() == 0) {
										rlEmptyView.setVisibility(View.VISIBLE);
									}
									return;
								}
								parseData(result, pageNum, false);
							}
						});
	}

	/**
	 * Applies a checked response: the first one creates the adapter, a later page 1 replaces
	 * mQuestions, and any other page is appended. loading is cleared on entry and set again when a
	 * page holds fewer than 10 questions, the page size sent, which marks the end.
	 */
	private void parseData(String result, int page, boolean fromCache) {
		loading = false;

		currentPage = page;
		try {
			if (adapter == null) {// 第一次获取，直接显示
				MyWrongQuestions questionsResult = JSONObject.parseObject(result,
								MyWrongQuestions.class);
				mQuestions = questionsResult.getQuestions();
				adapter = new QuestionAdapter();
				lvMyQuestions.setAdapter(adapter);

				// Example: 7 questions on page 1 is short of 10, so loading stays true and
				// scrolling never asks for page 2.
				if (mQuestions.size() < 10) {// 加载完毕
					loading = true;
					circularProgressView.setVisibility(View.GONE);
					noMore.setVisibility(View.VISIBLE);
				}
			} else {
				if (page != 1) {// 第N页，加载更多
					MyWrongQuestions questionsResult = JSONObject.parseObject(result,
									MyWrongQuestions.class);
					List<Questions> subList = questionsResult.getQuestions();
					L.v("---1" + mQuestions.size());
					mQuestions.addAll(subList);
					L.v("---2" + mQuestions.size());
					adapter.notifyDataSetChanged();
					// A page of exactly 10 still allows another request; if that one returns 0
					// questions, 0 < 10 ends paging.
					if (subList.size() < 10) {// 加载完毕
						loading = true;
						circularProgressView.setVisibility(View.GONE);
						noMore.setVisibility(View.VISIBLE);
					}
				} else {// 第一页，刷新数据
					MyWrongQuestions questionsResult = JSONObject.parseObject(result,
									MyWrongQuestions.class);
					// Replacing the reference is enough because the adapter reads mQuestions on
					// each call.
					mQuestions = questionsResult.getQuestions();
					adapter.notifyDataSetChanged();

					if (mQuestions.size() < 10) {// 加载完毕
						circularProgressView.setVisibility(View.GONE);
						noMore.setVisibility(View.VISIBLE);
					}
					if (mQuestions.size() < 10) {// 加载完毕
						loading = true;
					}
				}
			}
			L.v("现在Adapter的size" + adapter.getCount());
		} catch (Exception e) {
			// Any failure while parsing or applying the response stops paging and shows noMore.
			loading = true;
			e.printStackTrace();
			circularProgressView.setVisibility(View.GONE);
			noMore.setVisibility(View.VISIBLE);
			if (mQuestions == null || mQuestions.size() == 0) {
				rlEmptyView.setVisibility(View.VISIBLE);
			}
		}
		// Runs after both paths: a null or empty list shows the empty view, as when page 1 of a
		// category has no questions.
		if (mQuestions == null) {
			rlEmptyView.setVisibility(View.VISIBLE);
		} else if (mQuestions.size() == 0) {
			rlEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Scrolls the list back to the first row when the ScrollUpListener callback fires; does
	 * nothing before initView has found the list.
	 */
	@Override
	public void up() {
		// 回到顶部
		if (lvMyQuestions != null) {
			lvMyQuestions.smoothScrollToPosition(0);
		}
	}
}
