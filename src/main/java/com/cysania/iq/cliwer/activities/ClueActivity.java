/*
 * Shows a paged list of tips for one puzzle, identified by the pId passed to startActivity, plus a
 * board built from 5 minus the count passed as TipsNum. initView parses TipsNum, so it needs init
 * to have run first. initData then loads page 1 from the server through getDataFromService, or,
 * for pId "-1", reads a bundled asset through getTeachData. Both paths append to tipsList and call
 * bindData, which creates the PuzzleAdapter once and afterwards only refreshes it. An idle scroll
 * at the end of the list requests the next page unless loading is true, and loading also stays
 * true after the last page.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.current.problem.ProblemUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.PuzzleAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.ClueRoot;
import com.cysania.iq.cliwer.domain.Tips;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.List;

import zhy.com.highlight.HighLight;

public class ClueActivity extends BaseActivity implements ScrollUpListener {
	private ClueRoot clueInfo;
	private ListView lvQuesInfo;
	private PuzzleAdapter adapter;
	private RelativeLayout footView;
	private TextView noMore;
	private CircularProgressView circularProgressView;
	/**
	 * Blocks scroll-triggered page requests while true; it is left true once the last page is
	 * reached, so it also marks the end of the list.
	 */
	private boolean loading = false;
	/**
	 * Page last requested; it is set before the request and rolled back by one on failure, so the
	 * next idle scroll asks for the same page again.
	 */
	private int currentPage = 1;
	private String pId;
	private Button btnMyQues;
	private String TipsNum;
	private TextView tvBoard;
	/**
	 * Count parsed from TipsNum; setBoardText increments it and the board shows 5 - num.
	 */
	private int num;
	private String myTips;
	private List<Tips> tipsList;
	/**
	 * Starts true and is reset to true when the request fails, so the title button opens
	 * MyClueActivity unless the server reports no own tips.
	 */
	private boolean hasMyTips = true;
	private RelativeLayout rlEmpty;
	private CircularProgressView progressView;

	/**
	 * Given to PuzzleAdapter in bindData so rows can toggle progressView; overriding
	 * dispatchMessage handles every message directly, and onDestroy clears the queue.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// 1: show the progress view, 2: hide it
			switch (msg.what) {
			case 1:
				L.v("++++sss1++");
				progressView.setVisibility(View.VISIBLE);
				break;
			case 2:
				L.v("++++sss12++");
				progressView.setVisibility(View.GONE);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * TipsNum must be an integer string, because initView passes it to Integer.parseInt; null or
	 * non-numeric text throws NumberFormatException there.
	 */
	public static void startActivity(Context context, String pId, String TipsNum) {
		Intent intent = new Intent(context, ClueActivity.class);
		intent.putExtra("pId", pId);
		intent.putExtra("TipsNum", TipsNum);
		context.startActivity(intent);
	}

	@Override
	public void init() {
		pId = getIntent().getStringExtra("pId");
		TipsNum = getIntent().getStringExtra("TipsNum");
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_clue);
		InitTitleViews.initTitle(this, getString(R.string.str_1076));
		btnMyQues = (Button) findViewById(R.id.btn_right_title);
		btnMyQues.setVisibility(View.VISIBLE);
		btnMyQues.setText(getString(R.string.str_1077));
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
		tvBoard = (TextView) findViewById(R.id.tv_board);
		tvBoard.setVisibility(View.GONE);
		progressView = (CircularProgressView) findViewById(R.id.progress_view);
		progressView.setColor(UIUtils.getColor(R.color.app_title));
		progressView.setVisibility(View.VISIBLE);
		num = Integer.parseInt(TipsNum);
		L.v("++++num33+" + num);
		// At num 5 or more the board shows the score text with GlobalConstants.TipsScore in orange
		// through Html; below that it shows the remainder, e.g. num 2 gives 3.
		if (5 - num <= 0) {
			tvBoard.setText(Html.fromHtml(getString(R.string.str_1078) + "<font color = #ff9d17>" + GlobalConstants.TipsScore + "</font>" + getString(R.string.str_1079)));
		} else {
			tvBoard.setText(getString(R.string.str_1082) + (5 - num) + getString(R.string.str_1084));
		}
		lvQuesInfo = (ListView) findViewById(R.id.lv_ques_info);
		footView = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
		lvQuesInfo.addFooterView(footView);
		circularProgressView = (CircularProgressView) footView.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));

		noMore = (TextView) footView.findViewById(R.id.tv_no_more);
		noMore.setVisibility(View.GONE);
		// Posted so it runs after layout, when the title button has a position to highlight; the
		// guide only appears for pId "-1" while the clueIndex preference is false.
		btnMyQues.post(new Runnable() {

			@Override
			public void run() {
				if (!SharedPreUtils.getBoolean("clueIndex", false)&&TextUtils.equals("-1",pId)) {
					showIndex();
				}
			}
		});
		btnMyQues.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pId "-1" always opens the writing screen; other puzzles open MyClueActivity with
				// the last mytips string when hasMyTips is true, and the writing screen otherwise.
				if (TextUtils.equals("-1", pId)) {
					WriteClueAndAnswerActivity.startActivity(ClueActivity.this, pId, 0);
				} else {
					if (hasMyTips) {
						MyClueActivity.startActivity(ClueActivity.this, pId, myTips);
					} else {
						WriteClueAndAnswerActivity.startActivity(ClueActivity.this, pId, 0);
					}
				}
			}
		});

		lvQuesInfo.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					L.v("SCROLL_STATE_IDLE");
					int lastPosition = lvQuesInfo.getLastVisiblePosition();
					L.v("lastPosition:" + lastPosition + "--" + lvQuesInfo.getCount());
					L.v("+++++++++loading+++++++++++++++" + loading);
					// The footer counts in getCount, so this fires when the footer row is visible:
					// with 20 tips count is 21, and last position 20 passes 20 > 19.
					if (lastPosition > lvQuesInfo.getCount() - 2 && !loading) {
						int currendPage = currentPage + 1;
						L.v("加载更多,加载第几页？" + currendPage);
						getDataFromService(currendPage);
						// Set after the call because the response arrives later through the
						// callback, which then rewrites loading from the page data.
						loading = true;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
	}

	@Override
	public void initData() {
		if (!TextUtils.equals("-1", pId)) {
			getDataFromService(1);
		} else {
			getTeachData();
		}
	}

	/**
	 * Runs on every onResume and refreshes hasMyTips for the title button; mytips counts as absent
	 * when null, the string [""] or false.
	 */
	private void getMyTips() {
		L.v("++getMyTips++++");
		if (!TextUtils.equals("-1", pId)) {
			AllRequestUtils.puzzlemytips(pId, new OnSuccess() {

				@Override
				public void result(JSONObject json, String result) {
					L.v("++result888++++++++" + result);
					String mytips = json.getString("mytips");
					if (mytips != null && !"[\"\"]".equals(mytips) && !"false".equals(mytips)) {
						hasMyTips = true;
					} else {
						hasMyTips = false;
					}
				}
			}, new OnFailure() {

				@Override
				public void error(int code, String msg) {
					hasMyTips = true;
				}
			});
		}
	}

	/**
	 * Builds the list from the bundled qjcmQuesClue.json asset instead of the network, with the
	 * ListView disabled, and uses currentPage (still 1) for the end check.
	 */
	private void getTeachData() {
		lvQuesInfo.setEnabled(false);
		String strClueResult = ProblemUtils.readDataFromAsset("qjcmQuesClue.json", "UTF-8");
		JSONObject json = JSONObject.parseObject(strClueResult);
		progressView.setVisibility(View.GONE);
		String tips = json.getString("tips");
		String pagemax = json.getString("pagemax");
		String page = json.getString("page");
		String nummaxStr = json.getString("nummax");
		myTips = json.getString("mytips");
		// A missing nummax becomes Integer.MAX_VALUE, so only the pagemax equals page test can end
		// paging.
		int nummax = nummaxStr != null ? Integer.parseInt(nummaxStr) : Integer.MAX_VALUE;
		// E.g. nummax 35 on page 2: 35 < 40, so this is the last page and the footer switches from
		// the spinner to the no-more text.
		if (TextUtils.equals(pagemax, page) || nummax < currentPage * 20) {
			loading = true;
			circularProgressView.setVisibility(View.GONE);
			noMore.setVisibility(View.VISIBLE);
		} else {
			loading = false;
		}
		if (!TextUtils.equals("[\"\"]", tips) && !TextUtils.equals("false", tips)) {
			ClueRoot root = JSON.parseObject(strClueResult, ClueRoot.class);
			clueInfo = root;
			// The first page's list becomes tipsList itself; later pages are appended to it, so
			// the adapter keeps working on one list.
			if (tipsList == null) {
				tipsList = clueInfo.getTips();
			} else {
				List<Tips> tips2 = clueInfo.getTips();
				tipsList.addAll(tips2);
			}
			bindData();

		}
	}

	/**
	 * Page size is fixed at 20, matching the 20 in the end check; the parameter num hides the
	 * field num inside this method and its callbacks.
	 */
	private void getDataFromService(int num) {
		final int page = num;
		currentPage = page;
		AllRequestUtils.puzzletips(pId, page + "", "20", new OnSuccess() {

			@Override
			public void result(JSONObject json, String result) {

				progressView.setVisibility(View.GONE);

				String tips = json.getString("tips");
				String pagemax = json.getString("pagemax");
				String page = json.getString("page");
				String nummaxStr = json.getString("nummax");
				myTips = json.getString("mytips");
				int nummax = nummaxStr != null ? Integer.parseInt(nummaxStr) : Integer.MAX_VALUE;
				if (TextUtils.equals(pagemax, page) || nummax < num * 20) {
					loading = true;
					circularProgressView.setVisibility(View.GONE);
					noMore.setVisibility(View.VISIBLE);
				} else {
					loading = false;
				}
				if (TextUtils.equals("[\"\"]", tips) || TextUtils.equals("false", tips)) {
					// An empty first page swaps the list and board for the empty view; an empty
					// later page leaves the rows already shown.
					if (currentPage == 1) {
						rlEmpty.setVisibility(View.VISIBLE);
						tvBoard.setVisibility(View.GONE);
						lvQuesInfo.setVisibility(View.GONE);
					}
				} else {
					try {
						clueInfo = JSON.parseObject(result, ClueRoot.class);
					} catch (Exception e) {
						// On a parse failure a dialog offers to repeat the same page request;
						// cancelling does nothing and nothing is added to the list.
						DialogManager.commonDialog(ClueActivity.this, getString(R.string.str_1080), getString(R.string.str_1081), "", new ComfirmOperation() {

							@Override
							public void doSomething() {
								getDataFromService(num);
							}
						}, new CancelOperation() {

							@Override
							public void doSomething() {}
						});
						return;
					}
					if (tipsList == null) {
						tipsList = clueInfo.getTips();
					} else {
						List<Tips> tips2 = clueInfo.getTips();
						tipsList.addAll(tips2);
					}
					bindData();

				}
			}
		}, new OnFailure() {

			@Override
			public void error(int code, String msg) {
				progressView.setVisibility(View.GONE);
				// Rolls back currentPage and clears loading, so the next idle scroll computes
				// currentPage + 1 and requests the failed page again.
				currentPage = page - 1;
				loading = false;
			}
		});
	}

	/**
	 * Creates the adapter on first data and afterwards hands the grown tipsList to notifyupdata.
	 */
	protected void bindData() {
		if (adapter == null) {
			adapter = new PuzzleAdapter(this, tipsList, handler);
			lvQuesInfo.setAdapter(adapter);
		} else {
			adapter.notifyupdata(tipsList);
		}
	}

	@Override
	protected void onResume() {
		getMyTips();
		super.onResume();
	}

	/**
	 * Increments num, stores it in GlobalConstants.TipsNum as text, and hides the board once num
	 * reaches 5.
	 */
	public void setBoardText() {
		num++;
		L.v("+num1++++++" + num);
		GlobalConstants.TipsNum = "" + num;
		if (5 - num <= 0) {
			tvBoard.setVisibility(View.GONE);
		} else {
			tvBoard.setText(getString(R.string.str_1082) + (5 - num) + getString(R.string.str_1084));
		}
	}

	public int getNum() {
		return num;
	}

	private void showIndex() {
		SharedPreUtils.getNightMode();
		HighLight mHightLight = new HighLight(this);
		mHightLight.anchor(findViewById(R.id.rl_root));
		mHightLight.addHighLight(R.id.btn_right_title, R.layout.puzzle_teach6_info_up, new HighLight.OnPosCallback() {

			@Override
			public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
				// Puts the guide layout left of the title button: for a button spanning 600 to 700
				// the left margin is 700 - 233.3 = 466.7, and its top sits at the button's bottom.
				marginInfo.leftMargin = rectF.right - rectF.width() * 7 / 3;
				marginInfo.topMargin = rectF.bottom;
			}
		});
		mHightLight.show();
		mHightLight.getHightLightView();
	}

	@Override
	protected void onDestroy() {
		// Drops pending handler messages so none reach progressView after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void up() {
		// Guards against a call before initView has found the list; scrolls back to the first row.
		if (lvQuesInfo != null) {
			lvQuesInfo.smoothScrollToPosition(0);
		}
	}

}
