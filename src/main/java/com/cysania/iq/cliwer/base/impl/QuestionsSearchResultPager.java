/*
 * Shows question search results in a list and opens the answer screen for a tapped row. initViews
 * must run first, because initData uses the footer views it creates. initData picks one of two
 * modes. A key starting with "#" fetches one question by id through loadSomeQues and
 * parseSomeQues, shown by QuestionAdapter. Any other key runs a keyword search, 20 rows per page:
 * loadData fetches a page, parseSearchInfos fills or extends mSearchQuesInfos for
 * QuesInfosAdapter, and the scroll listener asks for the next page. The "no more" footer's
 * visibility serves as the end-of-results flag that stops paging.
 */
package com.cysania.iq.cliwer.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.domain.SearchQuesInfo;
import com.cysania.iq.cliwer.domain.SearchQuesInfoRoot;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class QuestionsSearchResultPager extends BaseSearchTopicGroupPager {

	/**
	 * Created on the first successful keyword result and reused for later searches and pages.
	 */
	private QuesInfosAdapter adapter;
	private ListView lvQues;
	private List<SearchQuesInfo> mSearchQuesInfos;
	private SearchQuesInfoRoot mQuesInfoRoot;
	private Activity activity;
	/**
	 * Page of the most recent request. parseSearchInfos drops any response for a different page.
	 */
	private int currentPage;
	private String key;
	private RelativeLayout mprogress;
	// some搜索不加载更多
	private boolean isSearchSomeQues = false;
	/**
	 * Set when scrolling asks for the next page and cleared by a successful parse or a new
	 * initData, so one scroll gesture cannot start two requests.
	 */
	private boolean isloading = false;
	/**
	 * Being visible means no further pages exist, and the scroll listener checks it before
	 * loading.
	 */
	private TextView noMore;
	private LinearLayout llNodata;
	private String encodegbk;
	private CircularProgressView circularProgressView;
	private View view;

	public QuestionsSearchResultPager(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View initViews() {
		view = View.inflate(mActivity, R.layout.pager_questions_search, null);
		lvQues = (ListView) view.findViewById(R.id.lv_question);

		llNodata = (LinearLayout) view.findViewById(R.id.ll_no_data);
		// The list shows llNodata by itself whenever the adapter reports zero rows.
		lvQues.setEmptyView(llNodata);

		// 添加脚布局
		mprogress = (RelativeLayout) View.inflate(mActivity, R.layout.item_footview_loading, null);
		// indicator菊花
		circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		circularProgressView.setVisibility(View.GONE);
		noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
		noMore.setVisibility(View.GONE);
		// The footer is added here, before any adapter is set, so it stays below every result set.
		lvQues.addFooterView(mprogress);
		llNodata.setVisibility(View.INVISIBLE);

		// 监听ListView滑动到最后一个item时加载更多
		lvQues.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// 最后一条索引
					int lastPosition = lvQues.getLastVisiblePosition();
					L.v("lastPosition:" + lastPosition + "--" + lvQues.getCount());
					// getCount includes the footer row. With 20 results the count is 21, so the
					// test passes only when lastPosition is 20, the footer itself.
					if (lastPosition > lvQues.getCount() - 2) {
						if (!isloading && !isSearchSomeQues && noMore.getVisibility() != View.VISIBLE) {
							L.v("加载更多");
							isloading = true;
							// loadData also stores this page in currentPage, so a late response
							// from an older page is ignored.
							int nextPage = currentPage + 1;
							loadData(key, nextPage);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		lvQues.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String q_id = null;

				// In single-question mode the list holds a QuestionAdapter. A row whose item
				// cannot be read as a QuestionInfo, or is null, ends the click without opening
				// anything.
				if (isSearchSomeQues) {
					QuestionInfo questionInfo = null;

					try {
						questionInfo = (QuestionInfo) lvQues.getAdapter().getItem(position);
					} catch (Exception e) {
						return;
					}
					if (questionInfo == null)
						return;
					q_id = questionInfo.getQ_id();
				} else {
					// A position past the end of the list, such as the footer row, has no question
					// behind it.
					if (mSearchQuesInfos == null || position >= mSearchQuesInfos.size())
						return;
					q_id = mSearchQuesInfos.get(position).getQ_id();
				}

				Intent intent = new Intent(activity, AnswerQuestionActivity.class);
				intent.putExtra("from_search_q_id", q_id);
				activity.startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public void initData(int pageIndex, String key, String searchKeyword) {
		// Resets the footer, spinner and loading state so each new search starts fresh.
		noMore.setVisibility(View.GONE);
		circularProgressView.setVisibility(View.VISIBLE);
		isloading = false;
		// The keyword branch overrides this with page 1 through loadData.
		currentPage = pageIndex;
		this.key = key;

		// A key such as "# 12" loses its spaces to become "#12", and loadSomeQues then requests id
		// "12".
		if (key.startsWith("#")) {
			String searchKey = key.replace(" ", "");
			isSearchSomeQues = true;
			loadSomeQues(searchKey);
			// A single result never pages: the footer shows "no more" at once, and
			// isSearchSomeQues also blocks the scroll listener.
			noMore.setVisibility(View.VISIBLE);
			circularProgressView.setVisibility(View.GONE);
		} else {
			isSearchSomeQues = false;
			loadData(key, 1);
		}
	}

	/**
	 * Builds the search URL from the GBK-encoded key, the page number and a fixed page size of 20.
	 * The response goes to parseSearchInfos along with the page it asked for.
	 */
	private void loadData(String searchKey, final int currentPage) {
		this.currentPage = currentPage;
		// 转码
		try {
			encodegbk = URLEncoder.encode(searchKey, "gbk");
			L.v("encodegbk:" + encodegbk);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String params = "&type=question&k=" + encodegbk + "&page=" + currentPage + "&pagesize=" + 20;
		// Final copies of the page and key, so the callback reports the values of this particular
		// request.
		final String page = currentPage + "";
		final String key = searchKey;
		String url = GlobalConstants.SEARCH_URL.concat(params);

		XUtilsHelper.get(activity, url, new SuccessResult() {

			@Override
			public void result(String json) {
				L.v(json);
				// A response that arrives after the activity starts finishing is dropped, so its
				// views are not touched.
				if (mActivity.isFinishing())
					return;
				parseSearchInfos(json, new Integer(page), key);
			}
		});

	}

	/**
	 * 解析ques
	 * 
	 * @param json
	 */
	protected void parseSearchInfos(String json, int page, String searchKey) {
		// If parsing fails, jsonObject stays null, the status stays empty, and the response takes
		// the failure branch.
		JSONObject jsonObject = null;
		try {
			jsonObject = (JSONObject) JSONObject.parse(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops stale replies. For example, while page 2 is pending a new search sets currentPage
		// to 1, so the page 2 reply returns here.
		if (page != currentPage)
			return;
		String statu = "";
		if (jsonObject != null)
			statu = (String) jsonObject.get("status");
		if ("success".equals(statu)) {
			isloading = false;
			if (adapter == null) {
				L.v("测试数据" + json);
				mQuesInfoRoot = JSONObject.parseObject(json, SearchQuesInfoRoot.class);
				mSearchQuesInfos = mQuesInfoRoot.getData();
				adapter = new QuesInfosAdapter();
				lvQues.setAdapter(adapter);

				// Fewer than 20 rows means this was the last page, so the footer switches from the
				// spinner to "no more".
				if (mSearchQuesInfos.size() < 20) {
					noMore.setVisibility(View.VISIBLE);
					circularProgressView.setVisibility(View.GONE);
				}

			} else {

				// A new search after the adapter already exists replaces the list. The adapter is
				// set again and the scroll to the top is posted, so it runs after the list lays
				// out the new rows.
				if (currentPage == 1) {
					mQuesInfoRoot = JSONObject.parseObject(json, SearchQuesInfoRoot.class);
					mSearchQuesInfos = mQuesInfoRoot.getData();
					lvQues.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					lvQues.post(new Runnable() {

						@Override
						public void run() {
							lvQues.setSelection(0);
						}
					});
					if (mSearchQuesInfos.size() < 20) {
						noMore.setVisibility(View.VISIBLE);
						circularProgressView.setVisibility(View.GONE);
					}

				} else {
					// Later pages are appended to the shared list that the adapter reads.
					SearchQuesInfoRoot searchInfoRoot = JSONObject.parseObject(json, SearchQuesInfoRoot.class);
					List<SearchQuesInfo> moreSearchInfos = searchInfoRoot.getData();
					mSearchQuesInfos.addAll(moreSearchInfos);
					adapter.notifyDataSetChanged();
					if (moreSearchInfos.size() < 20) {
						noMore.setVisibility(View.VISIBLE);
						circularProgressView.setVisibility(View.GONE);
					}
				}

			}
		} else {
			// A failed first page clears the list and shows the no-data view. A failure on a later
			// page is treated as the end of the results.
			if (currentPage == 1) {
				if (adapter != null) {
					mSearchQuesInfos = null;
					lvQues.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					mSearchQuesInfos = null;
					adapter = new QuesInfosAdapter();
					lvQues.setAdapter(adapter);
				}
				noMore.setVisibility(View.GONE);
				circularProgressView.setVisibility(View.GONE);
				llNodata.setVisibility(View.VISIBLE);
			} else {
				noMore.setVisibility(View.VISIBLE);
				circularProgressView.setVisibility(View.GONE);
			}
		}
	}

	private void loadSomeQues(String searchKey) {
		L.v(searchKey);
		// Drops the leading "#" to leave the id.
		String realId = searchKey.substring(1);
		String params = "?id=" + realId;

		String url = GlobalConstants.SEARCH_SOME_QUESTION_URL.concat(params);
		XUtilsHelper.get(mActivity, url, new SuccessResult() {

			@Override
			public void result(String json) {
				L.v(json);
				parseSomeQues(json);
			}
		});

	}

	/**
	 * Reads mSearchQuesInfos directly, so replacing or appending to that field followed by
	 * notifyDataSetChanged updates the rows. Reports zero rows while the list is null.
	 */
	class QuesInfosAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mSearchQuesInfos == null)
				return 0;
			else
				return mSearchQuesInfos.size();

		}

		@Override
		public SearchQuesInfo getItem(int position) {
			return mSearchQuesInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			SearchQuesInfo searchQuesInfo = mSearchQuesInfos.get(position);

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.item_search_question, null);
				holder.tvQid = (TextView) convertView.findViewById(R.id.tv_q_iq);
				holder.tvQContenet = (TextView) convertView.findViewById(R.id.tv_q_content);
				holder.rbQRank = (RatingBar) convertView.findViewById(R.id.rb_q_rank);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvQid.setText("#" + searchQuesInfo.getQ_id());
			String qc_content = HtmlUtils.filterHtmlTagForSearchQues(searchQuesInfo.getQc_context());
			holder.tvQContenet.setText(Html.fromHtml(qc_content));
			String right_ratioStr = searchQuesInfo.getRight_ratio();
			// A non-numeric ratio string throws NumberFormatException here.
			int right_ratio = Integer.valueOf(right_ratioStr);
			// The integer division runs before ceil. For example, 45 gives 45/20 = 2 and a
			// progress of 3, while 100 gives 0.
			holder.rbQRank.setProgress((int) (5 - Math.ceil(right_ratio / 20)));

			return convertView;
		}
	}

	/**
	 * Caches the three row views in the row's tag. Both adapters share it because they inflate the
	 * same item layout.
	 */
	static class ViewHolder {
		TextView tvQid;
		TextView tvQContenet;
		RatingBar rbQRank;
	}

	// some搜索
	protected void parseSomeQues(String json) {
		// On success the list gets a one-row adapter. Otherwise it gets an empty adapter, so the
		// no-data view appears.
		Gson gson = new Gson();
		// json数据转泛型
		QuestionInfo questionInfo = gson.fromJson(json, new TypeToken<QuestionInfo>() {
		}.getType());
		if ("success".equals(questionInfo.getStatus())) {
			QuestionAdapter adapter = new QuestionAdapter(questionInfo);
			lvQues.setAdapter(adapter);
		} else {
			llNodata.setVisibility(View.VISIBLE);
			QuestionAdapter adapter = new QuestionAdapter(null);
			lvQues.setAdapter(adapter);
		}

	}

	/**
	 * Shows one row when it holds a question and none when it holds null. getItem returns the same
	 * question for any position.
	 */
	class QuestionAdapter extends BaseAdapter {

		private QuestionInfo mQuestionInfo;

		QuestionAdapter(QuestionInfo qi) {
			this.mQuestionInfo = qi;
		}

		@Override
		public int getCount() {
			if (mQuestionInfo == null)
				return 0;
			return 1;
		}

		@Override
		public QuestionInfo getItem(int position) {

			return mQuestionInfo;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.item_search_question, null);
				holder.tvQid = (TextView) convertView.findViewById(R.id.tv_q_iq);
				holder.tvQContenet = (TextView) convertView.findViewById(R.id.tv_q_content);
				holder.rbQRank = (RatingBar) convertView.findViewById(R.id.rb_q_rank);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvQid.setText("#" + mQuestionInfo.getQ_id());
			String qc_content = HtmlUtils.filterHtmlTagForSearchQues(mQuestionInfo.getQc_context());
			holder.tvQContenet.setText(Html.fromHtml(qc_content));
			String right_ratioStr = mQuestionInfo.getRight_ratio();
			int right_ratio = Integer.valueOf(right_ratioStr);
			holder.rbQRank.setProgress((int) (5 - Math.ceil(right_ratio / 20)));

			return convertView;
		}

	}
}
