/*
 * Runs the question screen of an individual match. It fetches one question at a time, shows it as
 * a multiple-choice list or a fill-in-the-blanks board, posts the user's answer, and then either
 * moves on or records a wrong try. getNextQues passes its JSON reply to bindData, which builds the
 * buttons and starts the image load in handleProImg; the button listeners call submitAns, whose
 * reply either requests the next number or opens MatchResultActivity. The done flag, copied from
 * the finish extra, switches to a read-only review where tips, answer and analysis are filled in
 * and every input is locked. Paid hints go through userCard, showIsUse, lookTips and buyCard, with
 * purchase dialogs as fallbacks; fields such as questionType, spaceRightAnswerNum, selectAnswers
 * and nowQuesId describe the question currently bound and are shared by all these steps.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.Recovery;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.DownloadPercentView;
import com.cysania.iq.cliwer.ui.PortraitImageViewDialog;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.MyImageGetter;
import com.cysania.iq.cliwer.utils.MyViewUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.cysania.iq.cliwer.utils.ZoomInImgUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 个人赛答题界面
 * 
 */
public class AnswerMatchActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Screen width in pixels, read in initView; bindData derives the side of each square blank and
	 * letter-tile button from it.
	 */
	private int mWidth;
	private ScrollView scrollview;
	private TextView tvAns, tvTips, tvAllQuiz, tvNowProcess;
	private ImageView givQuestion;
	/**
	 * Both come from the intent in init, fill the [level] and [index] placeholders of url once,
	 * and are passed on to MatchResultActivity.
	 */
	private String level, index;
	private DownloadPercentView mDownloadPercentView;

	/**
	 * Starts as the intent's match_id, but bindData overwrites it with the m_id of every question
	 * reply; submitAns, userCard and lookTips send whichever value was stored last.
	 */
	private String m_id;
	private CircularProgressView loadingView;

	/**
	 * 1 for a choice question and 0 for a blank question. getNextQues sets it just before
	 * bindData, and setChoicesClickable reads it to decide which buttons to lock or unlock.
	 */
	private int questionType;
	private LinearLayout llChooseContainer;
	private RelativeLayout rlNextQues;
	private HorizontalScrollView hsvPosition;
	private LinearLayout llPosContainer;
	private LinearLayout llSpaceContainer;
	/**
	 * The first two rows hold the blank slots; rows 1 to 4 hold the letter tiles the user taps to
	 * fill them, six tiles per row, with the fourth row taking everything from index 18 on.
	 */
	private LinearLayout llSpaceAnswer0, llSpaceAnswer0Ex, llSpaceAnswer1,
			llSpaceAnswer2, llSpaceAnswer3, llSpaceAnswer4;
	// 填空题需要填的空数
	private int spaceRightAnswerNum;
	// 填空题正确答案
	private char[] rightAnswers;
	// 填空题选题卡Button内容
	private List<String> selectAnswers;

	private TextView tvAnslysis;
	private RelativeLayout rlTips, rlPreQues, rlPositionQues, rlAnalysis;
	/**
	 * llBottomAns is the bottom bar while answering and llBottomDone the one in review mode;
	 * initData shows only one of them, and initView colours both for night mode.
	 */
	private View llProcess, llBottomAns, llBottomDone;
	private Button btResult;

	/**
	 * True in review mode. setChoicesClickable forces clickable to false while it is set, so
	 * nothing in this class can unlock the inputs of a finished match.
	 */
	private boolean done;
	private TextView tvWrongTimes;
	// 题目内容
	private TextView tvQuesContent;

	/**
	 * Replaced from the reply's wrongAnswer field on every bindData and incremented locally after
	 * each "answer wrong" reply, so the label matches the server's count between loads.
	 */
	private int wrongTimes;
	// 是否已经答完，答完后进入回顾模式
	private boolean finish;
	private String reward;
	private FrameLayout flAd;

	/**
	 * 点击开启答题界面
	 * 
	 * @param pager
	 * @param level
	 * @param index
	 * @param m_id
	 * @param finish
	 */
	public static void startActivity(BaseActivity pager, String level,
			String index, String m_id, boolean finish) {
		// Without a network the screen is not opened at all; the caller only sees a toast.
		if (!UIUtils.isNetAvailable()) {
			UIUtils.showToast(pager.getString(R.string.str_912));
			return;
		}
		// The extra keys must match the ones init reads back: level, index, match_id and finish.
		Intent intent = new Intent(pager, AnswerMatchActivity.class);
		intent.putExtra("level", level);
		intent.putExtra("index", index);
		intent.putExtra("match_id", m_id);
		intent.putExtra("finish", finish);
		pager.startActivity(intent);
	}

	/**
	 * A template whose [level] and [index] placeholders init fills once. getNextQues only ever
	 * replaces into a local copy, so any [q_no] placeholder stays in this field for every later
	 * request.
	 */
	private String url = GlobalConstants.LOAD_MATCH_QUES_URL;
	private int displayWidth;

	@Override
	public void init() {
		// level and index must be present in the intent, because String.replace throws
		// NullPointerException when the replacement is null.
		level = getIntent().getStringExtra("level");
		index = getIntent().getStringExtra("index");
		m_id = getIntent().getStringExtra("match_id");
		finish = getIntent().getBooleanExtra("finish", false);

		url = url.replace("[level]", level);
		url = url.replace("[index]", index);

		// initView uses this title text, so init has to run before initView.
		name = "LEVEL " + level + "-" + index;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_answer_match);
		// displayWidth and mWidth hold the same default-display width; displayWidth sizes the
		// question image and the analysis images, and mWidth sizes the blank and tile buttons.
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 标题样式
		InitTitleViews.initTitle(this, name);

		mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

		// 查看结果按钮
		View titleView = findViewById(R.id.title);
		// The right title button only does something in review mode; while answering, taps are
		// ignored. bindData makes the button visible once a reviewed question has loaded.
		btResult = (Button) titleView.findViewById(R.id.btn_right_title);
		btResult.setText(R.string.str_913);
		btResult.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (done) {
					MatchResultActivity.startActivity(AnswerMatchActivity.this,
							m_id, false, level, index);
				}
			}
		});

		tvNowProcess = (TextView) findViewById(R.id.tv_now_process);
		tvAllQuiz = (TextView) findViewById(R.id.tv_all_quiz);

		// 提示
		tvTips = (TextView) findViewById(R.id.tv_tips);

		tvAns = (TextView) findViewById(R.id.tv_ans);

		// 解析,
		tvAnslysis = (TextView) findViewById(R.id.tv_analysis);

		tvWrongTimes = (TextView) findViewById(R.id.tv_wrong_times);
		tvWrongTimes.setText("" + "0");
		tvQuesType = (TextView) findViewById(R.id.tv_ques_type);

		tvQuesContent = (TextView) findViewById(R.id.tv_q_content);

		llChooseContainer = (LinearLayout) findViewById(R.id.ll_choose_container);
		rlTips = (RelativeLayout) findViewById(R.id.rl_tips);
		rlAnalysis = (RelativeLayout) findViewById(R.id.rl_analysis);
		givQuestion = (ImageView) findViewById(R.id.giv_question);
		seekBar = (SeekBar) findViewById(R.id.sb_exp);

		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// 下载进度控件
		mDownloadPercentView = (DownloadPercentView) findViewById(R.id.downloadView);

		// 加载控件
		loadingView = (CircularProgressView) findViewById(R.id.progress_view1);
		loadingView.setColor(UIUtils.getColor(R.color.app_title));

		llProcess = findViewById(R.id.ll_process);
		// 答题底部按钮
		llBottomAns = findViewById(R.id.ll_bottom);
		// 已经做完了的时候的底部按钮
		llBottomDone = findViewById(R.id.ll_bottom_done);

		rlPreQues = (RelativeLayout) findViewById(R.id.rl_pre_ques);
		rlPositionQues = (RelativeLayout) findViewById(R.id.rl_position_ques);
		rlNextQues = (RelativeLayout) findViewById(R.id.rl_next_ques);
		llPosContainer = (LinearLayout) findViewById(R.id.ll_pos_container);
		hsvPosition = (HorizontalScrollView) findViewById(R.id.hsv_position);

		cookieAnsList = new ArrayList<String>();

		// The seek bar only shows progress. bindData sets its maximum and position, and it is
		// disabled so the user cannot drag it.
		seekBar.setEnabled(false);
		// A tap does nothing before the first question has been bound. After a failed load it
		// retries through handleProImg; otherwise it opens the full-size image. questionImgUrl is
		// "" when a question has no image, but the view is hidden in that case.
		givQuestion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (qq_context == null) {
					return;
				}
				if (downloadImgFailure) {
					handleProImg(qq_context);
					return;
				}
				if (questionImgUrl == null) {
					return;
				} else {
					dialog = new PortraitImageViewDialog(AnswerMatchActivity.this,
							questionImgUrl);
                    // FLAG_FULLSCREEN is used below API 19; from API 19 on, the status and
                    // navigation bars are made translucent instead, since those two flags only
                    // exist from that level.
                    if (Build.VERSION.SDK_INT < 19) {
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }else {
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }

					dialog.setCanceledOnTouchOutside(true);

					dialog.show();
					// 让图片全屏显示
					Window dialogWindow = dialog.getWindow();

					// The padding and the MATCH_PARENT size are applied to the window after
					// show(), so the image fills the whole window.
					dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
					lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
					dialogWindow.setAttributes(lp);
				}
			}
		});
		llSpaceContainer = (LinearLayout) findViewById(R.id.ll_space_container);

		llSpaceAnswer0 = (LinearLayout) findViewById(R.id.ll_space_answer0);
		llSpaceAnswer0Ex = (LinearLayout) findViewById(R.id.ll_space_answer0_ex);
		llSpaceAnswer1 = (LinearLayout) findViewById(R.id.ll_space_answer1);
		llSpaceAnswer2 = (LinearLayout) findViewById(R.id.ll_space_answer2);
		llSpaceAnswer3 = (LinearLayout) findViewById(R.id.ll_space_answer3);
		llSpaceAnswer4 = (LinearLayout) findViewById(R.id.ll_space_answer4);

		// All four bottom controls share the activity's onClick, which dispatches on the view id.
		rlAnalysis.setOnClickListener(this);
		rlTips.setOnClickListener(this);
		rlPreQues.setOnClickListener(this);
		rlPositionQues.setOnClickListener(this);

		rlNextQues.setOnClickListener(this);

		// 如果是夜间模式，改变一下颜色
		if (SharedPreUtils.getNightMode()) {
			llBottomAns.setBackgroundColor(UIUtils
					.getColor(R.color.app_title_night));
			llBottomDone.setBackgroundColor(UIUtils
					.getColor(R.color.app_title_night));
			Button btPreQuiz = (Button) findViewById(R.id.bt_pre_quiz);
			btPreQuiz.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_before, 0, 0, 0);
			Button btNextQuiz = (Button) findViewById(R.id.bt_next_quiz);
			btNextQuiz.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_next, 0);
		} else {
			llBottomAns.setBackgroundColor(UIUtils.getColor(R.color.white));
			llBottomDone.setBackgroundColor(UIUtils.getColor(R.color.white));
		}
		flAd = (FrameLayout)findViewById(R.id.fl_ads);
		flAd.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// Both branches request with an empty q_no. In review mode initPosAns also builds the list
		// the jump dialog needs; while answering, list stays null, so the position button does
		// nothing.
		done = finish;
		if (done) {
			llBottomDone.setVisibility(View.VISIBLE);
			llBottomAns.setVisibility(View.GONE);
			done = true;
			initPosAns();
			// 加载数据
			getNextQues("");
		} else {
			// 加载数据
			getNextQues("");
			// At level "5" the analysis button is hidden while answering, so no answer card can be
			// requested there.
			if (TextUtils.equals(level, "5")) {
				rlAnalysis.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds one "1" entry per question for showQuesIndexDialog. With numq at "10" that gives ten
	 * entries. numq must be a decimal number, or Integer.valueOf throws NumberFormatException.
	 */
	private void initPosAns() {
		llPosContainer.removeAllViews();
		Integer sumQues = Integer.valueOf(numq);
		list = new ArrayList<>();
		for (int i = 0; i < sumQues; i++) {
			list.add("1");
		}

	}

	private ArrayList<String> list;

	/**
	 * 加载数据
	 */
	private void getNextQues(String q_no) {
		// The spinner stays up until one of the two callbacks hides it.
		loadingView.setVisibility(View.VISIBLE);
		// In review mode the question number goes into the URL, so q_no "3" asks for question 3.
		// While answering, any "&q_no=[q_no]" segment is removed instead, so the number is not
		// sent, and the tips, answer and analysis are hidden.
		String url2 = url.replace("[q_no]", q_no);
		if (!done) {
			setTipsAnsAnaVisible(false);
			url2 = url.replace("&q_no=[q_no]", "");
		}
		XUtilsHelper.sendGet(url2, new SuccessResult() {

			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);

				JSONObject jsonObj = null;

				// 判断是否解析错误
				try {
					// A reply that is not JSON is handled like a network error: a reload dialog
					// whose retry repeats the request with the same q_no, and whose recovery
					// re-enables the answer buttons.
					jsonObj = JSONObject.parseObject(string);
				} catch (Exception e1) {
					// isFinishing() keeps the dialog from being shown while the activity is
					// closing.
					if (!isFinishing()) {
						// 提示重新加载
						DialogManager.reLoad(AnswerMatchActivity.this, new ReLoad() {

							@Override
							public void doAgain() {
								getNextQues(q_no);
							}
						}, new Recovery() {

							@Override
							public void doRecovery() {
								setChoicesClickable(true);
							}
						});
					}
					return;

				}

				String status = jsonObj.getString("status");
				// "user level" and "not start" end here with a toast, and the screen keeps
				// whatever it showed before.
				if (TextUtils.equals(status, "user level")) {
					UIUtils.showToast(getString(R.string.str_914));
					return;
				}
				if (TextUtils.equals(status, "not start")) {
					UIUtils.showToast(getString(R.string.str_915));
					return;
				}
				// 类型
				String ischoose = jsonObj.getString("ischoose");
				// 判断显示的是哪一个题目
				if (TextUtils.equals("1", ischoose)) {
					// 1表示选择题,0表示填空题
					questionType = 1;
					bindData(jsonObj, 1);
				} else if (TextUtils.equals("0", ischoose)) {

					questionType = 0;
					bindData(jsonObj, 0);
				}

			}

		}, new ErrorResult() {

			// A network failure gets the same reload dialog as an unparsable reply, with a retry
			// for the same q_no.
			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);

				if (!isFinishing()) {
					// 提示重新加载
					DialogManager.reLoad(AnswerMatchActivity.this, new ReLoad() {

						@Override
						public void doAgain() {
							getNextQues(q_no);
						}
					}, new Recovery() {

						@Override
						public void doRecovery() {
							setChoicesClickable(true);
						}
					});
				}

			}

		});
	}

	/**
	 * Rebuilds the whole question area from one reply. It fills the header, fills the review
	 * texts, starts the image load, renders the text, builds the buttons for the question type
	 * and, in review mode, locks them. questPaperType must match questionType, which getNextQues
	 * sets to the same value.
	 */
	protected void bindData(JSONObject jsonObj, int questPaperType) {
		// 题目切换的时候让scrollView回滚到顶部
		scrollview.scrollTo(0, 0);

		llProcess.setVisibility(View.VISIBLE);

		loadingView.setVisibility(View.GONE);
		// 获取题目
		qq_context = jsonObj.getString("context");
		m_id = jsonObj.getString("m_id");
		// 题目id
		String qNo = jsonObj.getString("q_no");
		// nowQuesId drives the previous, next and jump controls and is sent with card requests;
		// those controls do nothing while it is null.
		nowQuesId = qNo;
		// 题号
		tvQuesType.setText(qNo + getString(R.string.str_917));
		// 更新序号
		tvAllQuiz.setText("" + numq);

		tvNowProcess.setText(qNo);

		// Positions are zero-based, so with ten questions, question 1 sits at 0 of 9 and question
		// 10 at 9 of 9. Both numq and q_no must be decimal strings.
		seekBar.setMax(Integer.valueOf(numq) - 1);

		seekBar.setProgress(Integer.valueOf(qNo) - 1);
		// Review mode shows the stored tips, answer and analysis right away, without going through
		// the card dialogs.
		if (done) {
			btResult.setVisibility(View.VISIBLE);
			// 填提示等
			setTipsAnsAnaVisible(true, jsonObj.getString("tip"),
					jsonObj.getString("answer"), jsonObj.getString("process"));

			pointQues(Integer.parseInt(nowQuesId));
		}

		// 处理图片
		handleProImg(qq_context);

		// The HTML is filtered before Html.fromHtml. If the question has no text at all, the
		// content view is hidden.
		String str = HtmlUtils.filterHtmlTagForQuesContent(qq_context);
		L.v("---str---" + str);
		Spanned html = Html.fromHtml(str);
		tvQuesContent.setText(html);
		if (TextUtils.isEmpty(qq_context)) {
			tvQuesContent.setVisibility(View.GONE);
		}
		/**
		 * 1表示选择题,0表示填空题
		 */
		// 更新错误次数
		wrongTimes = Integer.valueOf(jsonObj.getString("wrongAnswer"));
		tvWrongTimes.setText("" + wrongTimes);
		// 根据题目类型判断
		if (questPaperType == 0) {
			// 填空题选题卡
			llChooseContainer.setVisibility(View.GONE);
			llSpaceContainer.setVisibility(View.VISIBLE);
			llSpaceAnswer0.removeAllViews();
			llSpaceAnswer0Ex.removeAllViews();
			llSpaceAnswer1.removeAllViews();
			llSpaceAnswer2.removeAllViews();
			llSpaceAnswer3.removeAllViews();
			llSpaceAnswer4.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each button is square. Its side is mWidth passed through UIUtils.px2dip, divided by
			// 6.428 and passed through UIUtils.dip2px.
			params.height = params.width = UIUtils.dip2px(UIUtils.px2dip(mWidth) / 6.428f);
			// blankStrNum gives the number of blank slots and must be a decimal string.
			String blank_str_numString = jsonObj.getString("blankStrNum");
			if (done) {
				// Only review mode has the correct answer, one character per blank.
				rightAnswers = jsonObj.getString("answer").toCharArray();
			}
			// answer0空白处
			spaceRightAnswerNum = Integer.valueOf(blank_str_numString);
			// Blank slots go six per row. Indexes 0–5 go into llSpaceAnswer0 and 6 onward into
			// llSpaceAnswer0Ex, which is shown only for more than six blanks. Every lookup of a
			// blank by index in this class uses the same split.
			llSpaceAnswer0Ex.setVisibility(spaceRightAnswerNum <= 6 ? View.GONE
					: View.VISIBLE);
			// 向上按钮监听器
			SpaceUpClickListener spaceUpClickListener = new SpaceUpClickListener();
			// Each slot starts empty and shares one SpaceUpClickListener. In review mode slot i
			// shows rightAnswers[i], so an answer "ABC" fills three slots with A, B and C. The
			// answer must have at least blankStrNum characters, or the index goes out of bounds.
			for (int i = 0; i < spaceRightAnswerNum; i++) {
				Button button = new Button(this);
				button.setLayoutParams(params);
				if (SharedPreUtils.getNightMode()) {
					Drawable mDrawable = UIUtils
							.getResource().getDrawable(
									R.drawable.selector_shadow_btn_bg_night);
					mDrawable.setAlpha(GlobalConstants.alp);
					button.setBackgroundDrawable(mDrawable);
				} else {
					button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
				}
				button.setOnClickListener(spaceUpClickListener);
				// The background follows getNightMode(), while the text colour follows the
				// separate toggleViewNight preference.
				if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
					button.setTextColor(UIUtils.getColor(R.color.white_night));
				} else {
					button.setTextColor(UIUtils
							.getColor(R.color.text_black_color_87));
				}
				button.setTextSize(TEXTSIZE_MIDDLE);
				if (done) {
					if (rightAnswers != null)
						button.setText("" + rightAnswers[i]);
				}

				if (i < 6) {
					llSpaceAnswer0.addView(button);
				} else {
					llSpaceAnswer0Ex.addView(button);
				}
			}

			// 选题卡
			selectAnswers = getSelectAnswer(jsonObj);
			if (selectAnswers != null) {
				// 向下按钮监听器
				SpaceDownClickListener spaceDownClickListener = new SpaceDownClickListener(
						qNo);
				for (int i = 0; i < selectAnswers.size(); i++) {
					Button button = new Button(this);
					button.setLayoutParams(params);
					if (SharedPreUtils.getNightMode()) {
						Drawable mDrawable = UIUtils
								.getResource()
								.getDrawable(
										R.drawable.selector_shadow_btn_bg_night);
						mDrawable.setAlpha(GlobalConstants.alp);
						button.setBackgroundDrawable(mDrawable);
					} else {
						button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
					}
					button.setText(selectAnswers.get(i));
					button.setOnClickListener(spaceDownClickListener);
					if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
						button.setTextColor(UIUtils
								.getColor(R.color.white_night));
					} else {
						button.setTextColor(UIUtils
								.getColor(R.color.text_black_color_87));
					}
					button.setTextSize(TEXTSIZE_MIDDLE);
					// answer1在i<=5的时候用
					if (i <= 5) {
						llSpaceAnswer1.addView(button);
					} else if (i < 12) {
						llSpaceAnswer2.addView(button);
					} else if (i < 18) {
						llSpaceAnswer3.addView(button);
					} else {
						llSpaceAnswer4.addView(button);
					}

				}
			}
		} else if (questPaperType == 1) {
			// In review mode the correct letter is read so its option can be marked with the check
			// icon.
			String ansNum = null;
			Drawable drawableRight = null;
			if (done) {
				ansNum = jsonObj.getString("answer");
				drawableRight = UIUtils.getDrawable(R.drawable.icon_test_right);
			}
			llChooseContainer.setVisibility(View.VISIBLE);
			llSpaceContainer.setVisibility(View.GONE);
			llChooseContainer.removeAllViews();
			// Options come only from non-empty choose_a to choose_h, and letters are given by
			// position afterwards. If choose_b is empty, choose_c is labelled B.
			List<String> quesList = getQuestionChooseList(jsonObj);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// One listener serves all options and reads the letter from each button's tag.
			chooseClickListener chooseClickListener = new chooseClickListener(
					qNo);
			for (int i = 0; i < quesList.size(); i++) {
				Button button = new Button(UIUtils.getContext());
				// The letter is 'A' plus the index: 0 gives A (65), 1 gives B, and 7, the eighth
				// possible option, gives H. The tag stores it as a Character for
				// chooseClickListener.
				char ch = (char) (i + 65);
				String ques = quesList.get(i);
				L.v("----2017/03/04----" + ques);
				button.setText(ch + "、" + ques);
				button.setAllCaps(false);
				button.setTag(ch);
				button.setLayoutParams(params);
				button.setLineSpacing(3, 1.2f);
				if (SharedPreUtils.getNightMode()) {
					Drawable mDrawable = UIUtils
							.getResource().getDrawable(
									R.drawable.selector_shadow_btn_bg_night);
					mDrawable.setAlpha(GlobalConstants.alp);
					// View.setBackground exists only from API 16 (JELLY_BEAN); older devices use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						button.setBackgroundDrawable(mDrawable);
					} else {
						button.setBackground(mDrawable);
					}
				} else {
					button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
				}
				// This colour is set again further down from toggleViewNight, and that later call
				// is the one that takes effect.
				if (SharedPreUtils.getNightMode()) {
					button.setTextColor(UIUtils.getColor(R.color.white_night));
				} else {
					button.setTextColor(UIUtils
							.getColor(R.color.text_black_color_87));
				}
				// Each option is at least 48dp high, with 16dp of padding on every side and
				// left-aligned text, so long options wrap inside the button.
				button.setMinHeight(UIUtils.dip2px(48));
				button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				int padding = UIUtils.dip2px(16);
				button.setPadding(padding, padding, padding, padding);

				if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
					button.setTextColor(UIUtils.getColor(R.color.white_night));
				} else {
					button.setTextColor(UIUtils
							.getColor(R.color.text_black_color_87));
				}
				button.setTextSize(TEXTSIZE_MIDDLE);
				button.setOnClickListener(chooseClickListener);

				// Only the option whose letter equals the answer string gets the check icon; the
				// other options keep their plain background.
				if (done && TextUtils.equals("" + ch, ansNum)
						& drawableRight != null) {
					button.setCompoundDrawablesWithIntrinsicBounds(null, null,
							drawableRight, null);
				}
				llChooseContainer.addView(button);
			}

		}

		// Review mode locks everything: blank slots get the full text colour and tiles the faded
		// one, the same colours setChoicesClickable uses for enabled and disabled buttons.
		if (done) {
			// 不能再点击。
			if (questPaperType == 0) {
				int TxColor = R.color.text_black_color_87;
				int TxColor2 = R.color.text_black_color_26;

				// 如果是夜间模式，使用深色
				if (SharedPreUtils.getNightMode()) {
					TxColor = R.color.white_night;
					TxColor2 = R.color.unclickcolor;
				}
				for (int i = 0; i < spaceRightAnswerNum; i++) {
					Button button;
					if (i < 6) {
						button = (Button) llSpaceAnswer0.getChildAt(i);
					} else {
						button = (Button) llSpaceAnswer0Ex.getChildAt(i - 6);
					}
					button.setClickable(false);
					button.setTextColor(UIUtils.getResource().getColor(TxColor));
				}
				// Each tile is looked up with the same six-per-row split that created it, so the
				// indexes line up with selectAnswers.
				if (selectAnswers != null)
					for (int i = 0; i < selectAnswers.size(); i++) {
						Button button;
						if (i < 6) {
							button = (Button) llSpaceAnswer1.getChildAt(i);
						} else if (i < 12) {
							button = (Button) llSpaceAnswer2.getChildAt(i - 6);
						} else if (i < 18) {
							button = (Button) llSpaceAnswer3.getChildAt(i - 12);
						} else {
							button = (Button) llSpaceAnswer4.getChildAt(i - 18);
						}

						button.setClickable(false);
						button.setTextColor(UIUtils.getResource().getColor(
								TxColor2));
					}

			} else if (questPaperType == 1) {
				setChoicesClickable(false);

			}

		}

	}

	/**
	 * Handles messages that reach ttsHandler, which is passed to every MyImageGetter built here.
	 * For what 0 it renders the analysis again from the HTML in msg.obj; other codes are ignored.
	 */
	private void todo(Message msg) {
		switch (msg.what) {
		case 0:
			String tip2 = (String) msg.obj;
			L.v("解析内容2" + tip2);
			// 使答案可以使用html
			Spanned explainHtml = Html.fromHtml(
					HtmlUtils.filterHtmlTagForQuesContentNoImage(tip2),
					new MyImageGetter(tvAnslysis, displayWidth
							- UIUtils.dip2px(32), tip2, ttsHandler), null);
			tvAnslysis.setText(explainHtml);
			// 使其可以跳转到浏览器
			tvAnslysis.setMovementMethod(LinkMovementMethod.getInstance());

			// 处理tvAnalysis图片
			ZoomInImgUtils.zoomIn(this, tvAnslysis);

			break;

		}
	}

	/**
	 * 处理答案
	 */
	private void setTipsAnsAnaVisible(boolean visiable) {
		setTipsAnsAnaVisible(visiable, "", "", "");
	}

	/**
	 * 
	 * @param visiable
	 * @param tips
	 * @param ans
	 * @param explain
	 */
	private void setTipsAnsAnaVisible(boolean visiable, String tips, String ans,
			String explain) {
		setTipsAnsAnaVisible(visiable, tips, ans, explain, false);
	}

	/**
	 * 直接查看答案的时候需要将scrollview滑动到底部
	 */
	private void setTipsAnsAnaVisible(boolean visiable, String tips, String ans,
			String explain, boolean dealedAnswer) {
		// Shows the three review texts with their prefixes and stores the analysis in processtext.
		// It renders the analysis now if storage permission is held; otherwise it asks for the
		// permission and onRequestPermissionsResult renders it later.
		if (visiable) {
			tvAnslysis.setVisibility(View.VISIBLE);
			// The tips and answer views are shown here and hidden below when their text is empty.
			tvTips.setVisibility(View.VISIBLE);
			tvAns.setVisibility(View.VISIBLE);
			tvTips.setText(getString(R.string.str_916) + tips);
			tvAns.setText(getString(R.string.str_918) + ans);

			// The analysis HTML first goes through dealCDN with "big", and the emptiness check
			// further down tests the result.
			explain = XUtilsHelper.dealCDN(explain, "big");
			processtext = "解析:" + explain;
			L.v("解析:" + processtext);
			// checkSelfPermission returns 0, PERMISSION_GRANTED, when the permission is held. Any
			// other value leads to the request under GALLERY_REQUEST_CODE.
			if (ContextCompat.checkSelfPermission(AnswerMatchActivity.this,
					"android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
				// 回调方法将会在用户对权限做出响应是调用
				ActivityCompat
						.requestPermissions(
								AnswerMatchActivity.this,
								new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
								GlobalVariable.GALLERY_REQUEST_CODE);
			} else {
				showExplain();
			}

			// 如果没有内容，不显示
			if (TextUtils.isEmpty(tips)) {
				tvTips.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(ans)) {
				tvAns.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(explain)) {
				tvAnslysis.setVisibility(View.GONE);
			}

		} else {
			tvAnslysis.setVisibility(View.GONE);
			tvTips.setVisibility(View.GONE);
			tvAns.setVisibility(View.GONE);
		}

		// Only the answer-card paths pass true. The scroll is posted to the view's queue so it
		// runs after the current work, when the new text is in place.
		if (dealedAnswer)
			tvAns.post(new Runnable() {

				@Override
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);

				}
			});

	}

	/**
	 * Renders whatever processtext holds, so it must come after setTipsAnsAnaVisible has stored
	 * the text. The permission callback depends on that stored value.
	 */
	private void showExplain() {
		Spanned explainHtml = Html.fromHtml(
				HtmlUtils.filterHtmlTagForQuesContentNoImage(processtext),
				new MyImageGetter(tvAnslysis, displayWidth
						- UIUtils.dip2px(32), processtext, ttsHandler), null);
		L.v("解析内容");
		tvAnslysis.setText(explainHtml);

		// 使其可以跳转到浏览器
		tvAnslysis.setMovementMethod(LinkMovementMethod.getInstance());

		// 处理tvAnalysis图片
		ZoomInImgUtils.zoomIn(this, tvAnslysis);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// On GALLERY_REQUEST_CODE, a grant renders the analysis stored earlier; a denial shows a
		// toast and leaves the view's text unchanged.
		if (requestCode == GlobalVariable.GALLERY_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showExplain();
			} else {

				Toast.makeText(this, "权限被禁止，无法正常显示内容", Toast.LENGTH_SHORT)
						.show();
			}

		}
		// handleProImg puts the GIF URL in second place in the requested array, so a grant reads
		// it back from permissions[1] and starts the download.
		if (requestCode == GlobalVariable.Gif_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				L.v("回掉成功重新加载");
				if (permissions.length > 1)
					downloadGif(permissions[1]);
			} else {
				Toast.makeText(this, "权限被禁止，GIF图片无法加载。", Toast.LENGTH_SHORT)
						.show();
			}

		}
		// The result is also passed to the base class after both codes are handled.
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	/**
	 * 处理题目图片
	 */
	private boolean handleProImg(String questions) {
		// Only the first img in the question HTML is used. Both givQuestion and the progress view
		// are shown exactly when at least one exists. Every path returns false.
		Document parseQuestion = Jsoup.parse(questions);
		Elements qImgElements = parseQuestion.select("img");
		// 没有图片就隐藏起来
		givQuestion.setVisibility(qImgElements.size() > 0 ? View.VISIBLE
				: View.GONE);
		mDownloadPercentView.setVisibility(qImgElements.size() > 0 ? View.VISIBLE
				: View.GONE);
		if (qImgElements.size() > 0) {
			// The loading and failed placeholder images are set on the shared BitmapUtils before
			// the display call below.
			BitmapUtils bitmapUtilsBig = BitmapHelper.getBitmapUtilsDefault();
			bitmapUtilsBig.configDefaultLoadingImage(R.drawable.img_loading);
			bitmapUtilsBig
					.configDefaultLoadFailedImage(R.drawable.img_loadfail);
			// The src goes through dealCDN with "" and then picSingleCDN. gifLocalPath keeps that
			// address, and questionImgUrl keeps its replaceThumbs form for the full-screen dialog.
			String url = XUtilsHelper.picSingleCDN(XUtilsHelper
					.dealCDN(qImgElements.get(0).attr("src"), ""));
			gifLocalPath = url;

			L.v("图片地址" + url);
			// 替换大小规格
			questionImgUrl = URLUtils.replaceThumbs(url);
			L.v("图片地址" + questionImgUrl);
			// 处理判断是不是gif结尾的
			if (url.endsWith(".gif")) {
				// 如果是gif图片重新设置
				givQuestion.setTag("isGif");

				// 判断是否获取了读取的权限
				if (ContextCompat.checkSelfPermission(AnswerMatchActivity.this,
						"android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
					// 回调方法将会在用户对权限做出响应是调用
					ActivityCompat.requestPermissions(AnswerMatchActivity.this,
							new String[] {
									"android.permission.WRITE_EXTERNAL_STORAGE",
									url }, GlobalVariable.Gif_REQUEST_CODE);
					L.v("回掉成功 3");
				} else {
					downloadGif(url);
				}
			} else {

				// When an earlier load failed, a direct download of the big image runs first, and
				// the display call below runs as well. Whichever succeeds sets the bitmap.
				givQuestion.setTag("isNotGif");
				if (downloadImgFailure) {
					L.v("---继续加载图片---" + URLUtils.replaceSmall2Big(url));
					// Throughout this class the progress view gets status 3 while loading and
					// status 1 after a failure.
					mDownloadPercentView.setStatus(3);
					mDownloadPercentView.setProgress(1);
					mDownloadPercentView.setVisibility(View.VISIBLE);
					HttpUtils httpUtils = XUtilsHelper.getHttpUtils();
					// 下载超大图
					httpUtils.download(URLUtils.replaceSmall2Big(url),
							FileUtils.getIconDir().getAbsolutePath() + "/"
									+ Md5Utils.encode(url) + ".jpg",
							new RequestCallBack<File>() {

								@Override
								public void onSuccess(ResponseInfo<File> arg0) {
									// 下载完成后，先获取图片的宽高，然后再布局里面设置上去layoutParams
									mDownloadPercentView
											.setVisibility(View.GONE);
									downloadImgFailure = false;
									final File file = arg0.result;
									// The first decode reads only the bounds, so the size is known
									// without building the bitmap.
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(file
											.getAbsolutePath(), options);
									int imgW = options.outWidth;// get image
																// width
									int imgH = options.outHeight;// get image
																	// height

									RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
									// The image takes the full displayWidth and keeps its aspect
									// ratio, with +0.5 rounding. A 600×400 image on a 1080 screen
									// gets 400*1080/600 = 720; a 500×333 one gets 719.28 + 0.5,
									// cut to 719. The product imgH*displayWidth is computed as an
									// int before the double conversion.
									layoutParams.width = displayWidth;
									layoutParams.height = (int) (imgH
											* displayWidth * 1.0 / imgW + 0.5);

									layoutParams.addRule(
											RelativeLayout.BELOW,
											tvQuesContent.getId());

									givQuestion
											.setLayoutParams(layoutParams);

									int padding = UIUtils.dip2px(16);
									givQuestion.setPadding(padding, padding,
											padding, 0);
									// The full bitmap is decoded only when the downloaded file
									// exists.
									if (file.exists()) {
										L
												.v("----file.getAbsolutePath()"
														+ file
																.getAbsolutePath());
										Bitmap bitMap = BitmapFactory
												.decodeFile(file
														.getAbsolutePath());
										givQuestion
												.setImageBitmap(bitMap);
									}
								}

								@Override
								public void onLoading(long total,
										long current, boolean isUploading) {
									// The percentage uses long division, so 512 of 2048 bytes
									// gives 25. total must be positive, because a zero total
									// throws ArithmeticException. At 100 the view is hidden and
									// reset to 0 for the next load.
									int p = (int) (current * 100 / total);
									L.v("--gi-p----" + p);
									mDownloadPercentView.setStatus(3);
									mDownloadPercentView.setProgress(p);
									mDownloadPercentView
											.setVisibility(p == 100 ? View.GONE
													: View.VISIBLE);
									if (p == 100)
										mDownloadPercentView.setProgress(0);
								}

								@Override
								public void onFailure(HttpException arg0,
										String msg) {
									UIUtils.showToast(getString(R.string.str_608));
									// Setting the flag makes the next tap on the image retry
									// through handleProImg.
									downloadImgFailure = true;
									mDownloadPercentView.setStatus(1);

								}
							});
				}

				L.v("---继续加载图片---ss" + url + "    "
						+ URLUtils.replaceSmall2Big(url));
				// BitmapUtils loads the replaceSmall2Big address and sizes the view in its
				// callback with the same width and rounding as the direct download.
				bitmapUtilsBig.display(givQuestion, URLUtils
						.replaceSmall2Big(url),
						new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadCompleted(View arg0, String arg1,
									Bitmap arg2,
									BitmapDisplayConfig arg3,
									BitmapLoadFrom arg4) {
								mDownloadPercentView.setVisibility(View.GONE);
								downloadImgFailure = false;
								// 下载完成后，先获取图片的宽高，然后再布局里面设置上去layoutParams
								int imgW = arg2.getWidth();// get image
															// width
								int imgH = arg2.getHeight();// get image
															// height
								RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								layoutParams1.width = displayWidth;
								layoutParams1.height = (int) (imgH
										* displayWidth * 1.0 / imgW + 0.5);

								layoutParams1.addRule(
										RelativeLayout.BELOW,
										tvQuesContent.getId());

								givQuestion
										.setLayoutParams(layoutParams1);
								int padding = UIUtils.dip2px(16);
								givQuestion.setPadding(padding, padding,
										padding, 0);
								givQuestion.setImageBitmap(arg2);
							}

							@Override
							public void onLoading(View arg0, String arg1,
									BitmapDisplayConfig arg2, long total,
									long current) {
								int p = (int) (current * 100 / total);
								L.v("---p----" + p);
								mDownloadPercentView.setStatus(3);
								mDownloadPercentView.setProgress(p);
								mDownloadPercentView
										.setVisibility(p == 100 ? View.GONE
												: View.VISIBLE);
								if (p == 100)
									mDownloadPercentView.setProgress(0);
							}

							@Override
							public void onLoadFailed(View arg0, String arg1,
									Drawable arg2) {
								// 处理加载失败的时候的UI
								UIUtils.showToast(getString(R.string.str_608));
								downloadImgFailure = true;
								mDownloadPercentView.setStatus(1);
							}
						});
			}

		} else {
			// With no image, questionImgUrl becomes "", not null, so a previous question's address
			// is not kept.
			questionImgUrl = "";
		}

		return false;

	}

	// 找到选题卡应该出现的内容
	private List<String> getSelectAnswer(JSONObject jsonObj) {
		// Each character of wronganswer becomes one tile, and the result is never null. The reply
		// must contain wronganswer, since a null string cannot be turned into characters.
		List<String> answerList = new ArrayList<String>();
		String answer = jsonObj.getString("wronganswer");
		// 在答案中，把拿来作为答案的删掉。
		if (done && rightAnswers != null)
			for (int i = 0; i < rightAnswers.length; i++) {
				answer = answer.replace("" + rightAnswers[i], " ");
			}
		char[] charArray = answer.toCharArray();
		if (charArray.length > 0) {
			for (char temp : charArray) {
				answerList.add("" + temp);
			}
		}
		// The shuffle is random, so tile order changes on every load, including a reload of the
		// same question.
		Collections.shuffle(answerList);

		return answerList;
	}

	/**
	 * Reads up to eight options, a to h, in order. Empty or missing ones are skipped, so the list
	 * can hold from zero to eight entries.
	 */
	private List<String> getQuestionChooseList(JSONObject jsonObj) {
		ArrayList<String> chooseList = new ArrayList<>();
		String choose_a = jsonObj.getString("choose_a");
		String choose_b = jsonObj.getString("choose_b");
		String choose_c = jsonObj.getString("choose_c");
		String choose_d = jsonObj.getString("choose_d");
		String choose_e = jsonObj.getString("choose_e");
		String choose_f = jsonObj.getString("choose_f");
		String choose_g = jsonObj.getString("choose_g");
		String choose_h = jsonObj.getString("choose_h");

		if (!TextUtils.isEmpty(choose_a)) {
			chooseList.add(choose_a);
		}
		if (!TextUtils.isEmpty(choose_b)) {
			chooseList.add(choose_b);
		}
		if (!TextUtils.isEmpty(choose_c)) {
			chooseList.add(choose_c);
		}
		if (!TextUtils.isEmpty(choose_d)) {
			chooseList.add(choose_d);
		}
		if (!TextUtils.isEmpty(choose_e)) {
			chooseList.add(choose_e);
		}
		if (!TextUtils.isEmpty(choose_f)) {
			chooseList.add(choose_f);
		}
		if (!TextUtils.isEmpty(choose_g)) {
			chooseList.add(choose_g);
		}
		if (!TextUtils.isEmpty(choose_h)) {
			chooseList.add(choose_h);
		}
		return chooseList;
	}

	// 向上按钮点击监听
	class SpaceUpClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (GlobalConstants.ISVISITOR) {
				return;
			}
			Button button = (Button) v;
			String ansText = button.getText().toString().trim();
			if ("".equals(ansText)) {
				return;
			}
			// If no tile is empty, the loop ends without a change and the blank keeps its letter.
			for (int i = 0; i < selectAnswers.size(); i++) {
				Button answer;
				if (i < 6) {
					answer = (Button) llSpaceAnswer1.getChildAt(i);
				} else if (i < 12) {
					answer = (Button) llSpaceAnswer2.getChildAt(i - 6);
				} else if (i < 18) {
					answer = (Button) llSpaceAnswer3.getChildAt(i - 12);
				} else {
					answer = (Button) llSpaceAnswer4.getChildAt(i - 18);
				}
				String ansBTxt = answer.getText().toString().trim();

				if ("".equals(ansBTxt)) {
					answer.setText(ansText);
					button.setText("");
					break;
				}

			}

		}

	}

	/**
	 * 下面答案选择区域点击事件
	 */
	class SpaceDownClickListener implements OnClickListener {
		private String q_no;

		public SpaceDownClickListener(String q_no) {
			this.q_no = q_no;
		}

		@Override
		public void onClick(View v) {
			if (GlobalConstants.ISVISITOR) {
				return;
			}
			Button button = (Button) v;
			String text = button.getText().toString();
			// A tile whose letter was already moved has empty text and does nothing.
			if (!"".equals(text)) {
				for (int i = 0; i < spaceRightAnswerNum; i++) {
					Button answerButton;
					if (i < 6) {
						answerButton = (Button) llSpaceAnswer0.getChildAt(i);
					} else {
						answerButton = (Button) llSpaceAnswer0Ex
								.getChildAt(i - 6);
					}
					if ("".equals(answerButton.getText())) {
						answerButton.setText(text);
						button.setText("");
						// The answer is checked once every blank is filled.
						if (MyViewUtils.allSpacesFilled(llSpaceAnswer0, llSpaceAnswer0Ex, spaceRightAnswerNum)) {
							L.v("全部填完，可以提交");
							// The letters are read in index order across both rows, so blanks
							// holding "3", "1" and "4" submit "314".
							final StringBuilder sBuilder = new StringBuilder();
							for (int j = 0; j < spaceRightAnswerNum; j++) {
								Button sButton;
								if (j < 6) {
									sButton = (Button) llSpaceAnswer0
											.getChildAt(j);
									sBuilder.append(sButton.getText()
											.toString().trim());
								} else {
									sButton = (Button) llSpaceAnswer0Ex
											.getChildAt(j - 6);
									sBuilder.append(sButton.getText().toString()
											.trim());
								}

							}
							L.v("ans:" + sBuilder.toString());

							// With the toggleViewCareful preference on, the submit happens only
							// from the dialog's confirm button. Cancel does nothing and leaves the
							// blanks filled.
							if (SharedPreUtils.getBoolean("toggleViewCareful",
									false)) {
								// 显示对话框确认提交
								DialogManager
										.commonDialog(
												AnswerMatchActivity.this,
												"确认提交？",
												"你已经开启了防误触功能",
												"确认提交答案:"
														+ sBuilder.toString(),
												"取消提交", "确认提交",
												new ComfirmOperation() {

													@Override
													public void doSomething() {
														submitAns(sBuilder
																.toString(),
																q_no);
													}
												}, new CancelOperation() {

													@Override
													public void doSomething() {

													}
												});
								return;
							} else {
								submitAns(sBuilder.toString(), q_no);
							}

						}
						// Returning after the first empty blank is what limits one tap to filling
						// a single slot.
						return;
					}
				}
			}
		}
	}

	// chooseClickListener
	public class chooseClickListener implements OnClickListener {

		private String q_no;

		public chooseClickListener(String q_no) {
			this.q_no = q_no;
		}

		@Override
		public void onClick(View v) {

			// An empty q_no means no question is bound yet, so the tap is ignored.
			if (TextUtils.isEmpty(q_no)) {
				return;
			}
			char ans = (Character) v.getTag();

			// As with the blanks, the toggleViewCareful preference puts a confirm dialog before
			// the submit, and cancel does nothing.
			if (SharedPreUtils.getBoolean("toggleViewCareful", false)) {
				// 显示对话框确认提交
				DialogManager.commonDialog(AnswerMatchActivity.this, "确认提交？",
						"你已经开启了防误触功能", "确认提交答案:" + ans, "取消提交", "确认提交",
						new ComfirmOperation() {

							@Override
							public void doSomething() {
								submitAns("" + ans, q_no);
							}

						}, new CancelOperation() {

							@Override
							public void doSomething() {

							}
						});
			} else {
				submitAns("" + ans, q_no);
			}

		}
	}

	/**
	 * 提交答案
	 */
	private void submitAns(final String answer, final String q_no) {

		// Input is locked for the whole request so a second answer cannot be sent. It is unlocked
		// on a wrong answer, on an insufficient score or by the reload dialog's recovery.
		setChoicesClickable(false);

		// The post carries m_id, the answer string and the question number as UTF-8 body
		// parameters.
		loadingView.setVisibility(View.VISIBLE);
		String url = GlobalConstants.SERVER_URL + "/match/checkanswer?p=1";

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("answer", answer);
		params.addBodyParameter("q_no", q_no);
		XUtilsHelper.sendPost(url, params, new SuccessResult() {

			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);

				JSONObject jsonObject = JSONObject.parseObject(string);
				String status = jsonObject.getString("status");
				// 判断结果状态
				switch (status) {
				// "passed" and "answer correct" act the same way. With numq "10", q_no "10" gives
				// 11 > 10, so the result screen opens; q_no "4" asks for question 5. While
				// answering, getNextQues drops that number from the URL.
				case "passed":
					UIUtils.showToast(getString(R.string.str_919));
					int passedQuesNo = Integer.valueOf(q_no);
					// 如果做完了进入结果页
					if (passedQuesNo + 1 > Integer.valueOf(numq)) {
						L.v("进入结果页面--所有题目答题完毕");
						// MatchResultActivity gets true here, where the title button in review
						// mode passes false. finish() closes this screen once the result screen
						// has been started.
						MatchResultActivity.startActivity(
								AnswerMatchActivity.this, m_id, true, level,
								index);
						finish();
					} else {
						getNextQues("" + (passedQuesNo + 1));
					}
					break;
				// 答题正确时
				case "answer correct":
					UIUtils.showToast(getString(R.string.str_923));
					int nextQuesNo = Integer.valueOf(q_no);
					// 如果做完了进入结果页
					if (nextQuesNo + 1 > Integer.valueOf(numq)) {
						MatchResultActivity.startActivity(
								AnswerMatchActivity.this, m_id, true, level,
								index);
						finish();
					} else {
						getNextQues("" + (nextQuesNo + 1));
					}
					break;

				// 如果错误
				case "answer wrong":
					// wrongPay is negated and added to the score, so "5" becomes -5, and the toast
					// shows that signed value.
					int deductScore = 0 - Integer.valueOf(JSONObject
							.parseObject(string).getString("wrongPay"));

					// The score change is applied through ScoreManager before the toast, and the
					// wrong-answer counter is raised by one.
					ScoreManager.addScore(deductScore);

					UIUtils.showToast(getString(R.string.str_920)
							+ deductScore + getString(R.string.str_921));

					wrongTimes++;
					tvWrongTimes.setText("" + wrongTimes);
					// 恢复选择点击事件
					setChoicesClickable(true, true);

					break;
				// The shortfall is reported to MobclickAgent, the inputs are unlocked, and the
				// "answer" card falls back to the dialog's default text.
				case "no score":
					// 如果分数不够
				{
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("socreover", "chuangguan");
					MobclickAgent.onEventValue(AnswerMatchActivity.this,
							"33iq_score_over", maps, 3221);
				}

					setChoicesClickable(true);
					showBuyCoinOrVipDialog("answer");

					break;

				default:
					break;
				}

			}

		}, new ErrorResult() {

			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);
				DialogManager.reLoad(AnswerMatchActivity.this, new ReLoad() {

					@Override
					public void doAgain() {
						// The retry sends the same answer for the same question; recovery only
						// unlocks the inputs.
						submitAns(answer, q_no);
					}
				}, new Recovery() {

					@Override
					public void doRecovery() {
						// 让用户可以再选择
						setChoicesClickable(true);
					}
				});

			}
		});

	}

	/**
	 * 显示分数不够时，购买金币或者会员的对话框
	 */
	protected void showBuyCoinOrVipDialog(String card) {

		// The login user's score must be a decimal string.
		String score = GlobalConstants.mLoginUserInfo.getScore();
		if (Integer.valueOf(score) >= 30) {
			score = "20";
		}
		String left = getString(R.string.str_924)
				+ "<font color=\"#ff9d17\"> 30 </font>"
				+ getString(R.string.str_925);

		// Only "tips_left" and "match_answer_left" change the message. Other card values, such as
		// "answer" from submitAns or the types from buyCard, keep the default text.
		if (TextUtils.equals(card, "tips_left")) {
			left = getString(R.string.str_926)
					+ "<font color=\"#ff9d17\"> 30 </font>"
					+ getString(R.string.str_927);
		} else if (TextUtils.equals(card, "match_answer_left")) {
			left = getString(R.string.str_926)
					+ "<font color=\"#ff9d17\"> 90 </font>"
					+ getString(R.string.str_927);
		}

		// 显示对话框提示
		DialogManager.commonDialog(this, getString(R.string.str_928), left,
				getString(R.string.str_929)
						+ "<font color=\"#ff9d17\"> "
						+ score
						+ " </font>"
						+ getString(R.string.str_930),
				true, getString(R.string.str_931), getString(R.string.str_932),
				new ComfirmOperation() {

					@Override
					public void doSomething() {
						// Confirm opens BuyVIPActivity and cancel opens BuyCoinActivity, so both
						// buttons lead to a purchase screen.
						ActivityManager.StartActivity(AnswerMatchActivity.this, BuyVIPActivity.class, false);
					}
				}, new CancelOperation() {

					@Override
					public void doSomething() {

						ActivityManager.StartActivity(AnswerMatchActivity.this, BuyCoinActivity.class, false);
					}
				}, false);
	}

	/**
	 * Changes the lock only and leaves the current letters in place.
	 */
	protected void setChoicesClickable(boolean clickable) {
		setChoicesClickable(clickable, false);
	}

	/**
	 * 设置选择被选项的时候，不可以继续选择，
	 * @param clickable
	 * @param clearAns
	 */
	protected void setChoicesClickable(boolean clickable, boolean clearAns) {
		int TxColor;
		// 如果已经做完了，不可以点击
		if (done) {
			clickable = false;
		}
		if (clickable) {
			TxColor = R.color.text_black_color_87;
			// 如果是夜间模式，使用深色
			if (SharedPreUtils.getNightMode()) {
				TxColor = R.color.white_night;
			}
		} else {
			TxColor = R.color.text_black_color_26;
			if (SharedPreUtils.getNightMode()) {
				TxColor = R.color.unclickcolor;
			}
		}

		// Choice buttons are all children of llChooseContainer, so they are counted from the
		// container rather than from the option list.
		if (questionType == 1) {
			int childCount = llChooseContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				Button button = (Button) llChooseContainer.getChildAt(i);
				button.setTextColor(UIUtils.getColor(TxColor));

				button.setClickable(clickable);
			}

		} else if (questionType == 0) {

			for (int i = 0; i < spaceRightAnswerNum; i++) {
				Button button;
				if (i < 6) {
					button = (Button) llSpaceAnswer0.getChildAt(i);
				} else {
					button = (Button) llSpaceAnswer0Ex.getChildAt(i - 6);
				}

				button.setClickable(clickable);
				button.setTextColor(UIUtils.getResource().getColor(TxColor));
				if (clickable && clearAns) {
					button.setText("");
				}
			}
			if (selectAnswers != null)
				for (int i = 0; i < selectAnswers.size(); i++) {
					Button button;
					if (i < 6) {
						button = (Button) llSpaceAnswer1.getChildAt(i);
					} else if (i < 12) {
						button = (Button) llSpaceAnswer2.getChildAt(i - 6);
					} else if (i < 18) {
						button = (Button) llSpaceAnswer3.getChildAt(i - 12);
					} else {
						button = (Button) llSpaceAnswer4.getChildAt(i - 18);
					}

					button.setClickable(clickable);
					button.setTextColor(UIUtils.getResource().getColor(TxColor));
					if (clickable && clearAns) {
						button.setText(selectAnswers.get(i));
					}
				}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the handle of the current GIF download, which downloadGif's failure callback uses.
	 */
	private HttpHandler<File> downloadHandler;
	/**
	 * 刷新
	 */
	public void refreshQuiz() {
		// 加载数据
		if (refreshPag != null)
			getNextQues(refreshPag);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The analysis card always goes through the userCard check first.
		case R.id.rl_analysis:
			if (nowQuesId != null) {
				userCard("match_answer_left");
			}
			break;
		case R.id.rl_tips:
			// A user for whom UserInfoUtils.isVip() returns 0 goes through the userCard check for
			// "tips_left". Any other level calls lookTips directly, without the check and confirm
			// steps.
			if (nowQuesId != null) {
				// 如果是会员，直接显示，
				int payLevel = UserInfoUtils.isVip();
				// 如果用户不是试用会员或者付费会员，让用户选择解锁还是购买会员
				if (payLevel == 0) {
					userCard();
				} else {
					// 解锁点金术
					lookTips("tips_left");
				}

			}
			break;
		case R.id.rl_pre_ques:
			// The local copy shadows the field. At question 1 the previous number is 0, so nothing
			// is requested.
			String nowQuesId = this.nowQuesId;
			if (nowQuesId == null) {
				return;
			}
			int nowNum = Integer.valueOf(nowQuesId);
			Integer preNum = nowNum - 1;
			if (preNum > 0) {
				getNextQues("" + preNum);
			}
			break;
		case R.id.rl_next_ques:
			String nowQuesId2 = this.nowQuesId;
			if (nowQuesId2 == null) {
				return;
			}
			int nowNum2 = Integer.valueOf(nowQuesId2);
			Integer nextNum = nowNum2 + 1;
			// The next question is requested only while it does not exceed numq. At 10 of 10,
			// nothing is requested.
			if (Integer.valueOf(numq) >= nextNum) {
				getNextQues("" + nextNum);
			}
			break;
		case R.id.rl_position_ques:
			// list exists only in review mode, since initData builds it there. Position 0 from the
			// dialog is ignored; any other position is loaded by number.
			if (list != null && this.nowQuesId != null) {
				DialogManager
						.showQuesIndexDialog(
								AnswerMatchActivity.this,
								Integer.valueOf(this.nowQuesId),
								new DialogManager.QuesIndexSelectorListener() {
									@Override
									public void selected(int position) {
										if (position == 0) {
											return;
										}
										L.v("----position----" + position);
										getNextQues("" + position);
									}
								}, list);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 使用卡查看提示或答案
	 */
	private void lookTips(final String card) {
		L.v("---lookTips--"+card);
		loadingView.setVisibility(View.VISIBLE);
		String url = GlobalConstants.SERVER_URL + "/match/usecard";
		RequestParams params = new RequestParams("GBK");
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("q_no", nowQuesId);
		params.addBodyParameter("card", card);

		XUtilsHelper.sendPost(url, params, new SuccessResult() {

			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);
				JSONObject jsonObj = JSONObject.parseObject(string);

				String status = jsonObj.getString("status");

				switch (status) {

				// 已经做完赛
				case "passed":
					UIUtils.showToast(getString(R.string.str_935));
					break;

				// 可以使用
				case "success":

					// 正常使用
					if (TextUtils.equals(card, "tips_left")) {
						// For tips the content goes into a dialog. For the answer card the tips,
						// answer and analysis are written into the page, which then scrolls to the
						// bottom.
						String tips = jsonObj.getString("tips");

						showTipsDialog(tips);
					} else if (TextUtils.equals(card, "match_answer_left")) {
						String tips = jsonObj.getString("tips");
						String answer = jsonObj.getString("answer");
						String process = jsonObj.getString("process");
						setTipsAnsAnaVisible(true, tips, answer, process, true);
					}
					break;

				// 已经使用过点过金术
				case "paid":

					// "paid" answer cards show the answer and analysis with empty tips, so the
					// tips view stays hidden.
					if (TextUtils.equals(card, "tips_left")) {
						String tips = jsonObj.getString("tips");

						showTipsDialog(tips);
					} else if (TextUtils.equals(card, "match_answer_left")) {
						String answer = jsonObj.getString("answer");
						String process = jsonObj.getString("process");
						setTipsAnsAnaVisible(true, "", answer, process, true);
					}

					break;
				// 没有购买点金术
				case "no card":
					showBuyCardOrVip(card);
					break;
				default:
					break;
				}

			}
		}, new ErrorResult() {

			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);
				// The retry repeats the same card request; recovery does nothing because no inputs
				// were locked.
				DialogManager.reLoad(AnswerMatchActivity.this, new ReLoad() {

					@Override
					public void doAgain() {
						lookTips(card);
					}
				}, new Recovery() {

					@Override
					public void doRecovery() {

					}
				});
			}

		});

	}

	/**
	 * 提示
	 * 
	 * @param text
	 */
	protected void showTipsDialog(String text) {
		// A missing tips value is shown as an empty dialog body instead of null.
		if (text == null) {
			text = "";
		}
		DialogManager.commonDialog(this, getString(R.string.str_933), text, "",
				getString(R.string.str_934), "", null, null);
	}

	private void userCard() {
		userCard("tips_left");
	}

	/**
	 * 检验是不是可以使用该卡
	 */
	private void userCard(final String cardType) {

		loadingView.setVisibility(View.VISIBLE);
		String url = GlobalConstants.SERVER_URL + "/match/usercard";
		L.v("----cardType----" + cardType);
		RequestParams params = new RequestParams("GBK");
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("q_no", nowQuesId);
		params.addBodyParameter("card", cardType);

		XUtilsHelper.sendPost(url, params, new SuccessResult() {

			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);
				JSONObject jsonObj = JSONObject.parseObject(string);
				String status = jsonObj.getString("status");

				final int NOMATCH = 1;
				final int OVERLEVEL = 2;
				final int NOTJOIN = 3;
				final int NOQUES = 4;
				final int NOTREACH = 5;
				final int PASSED = 6;
				final int PAID = 7;

				final int NOCARD = 8;
				final int AVAILABLE = 9;
				final int NOT_LOGIN = 0;

				// 点金术的时候
				final int FREE_TIP = 10;

				int caseJs = -1;

				switch (status) {
				case "available":
					caseJs = AVAILABLE;
					break;
				case "paid":
					caseJs = PAID;
					break;
				case "not reached":
					caseJs = NOTREACH;
					break;
				case "no match":
					caseJs = NOMATCH;
					break;
				case "overlevel":
					caseJs = OVERLEVEL;
					break;
				case "not joined":
					caseJs = NOTJOIN;
					break;
				case "no question":
					caseJs = NOQUES;
					break;
				case "no card":
					caseJs = NOCARD;
					break;
				case "passed":
					caseJs = PASSED;
					break;
				case "free_tip":
					caseJs = FREE_TIP;
					break;

				case "not log in":
					caseJs = NOT_LOGIN;
					break;
				default:

					break;
				}

				switch (caseJs) {
				// 已经做完赛
				case PASSED:
					UIUtils.showToast(getString(R.string.str_935));
					break;

				case AVAILABLE:

					// The reply's cardnum is shown in the confirm dialog, whose confirm button
					// goes on to lookTips.
					String cardnum = jsonObj.getString("cardnum");
					// 询问是否使用卡
					showIsUse(cardnum, cardType);
					break;
				// 已经使用过点金术
				case PAID:

					// PAID shows the same content as lookTips' "paid" case, without spending a
					// card again.
					if (TextUtils.equals(cardType, "tips_left")) {
						String tips = jsonObj.getString("tips");

						showTipsDialog(tips);
					} else if (TextUtils.equals(cardType, "match_answer_left")) {
						String answer = jsonObj.getString("answer");
						String process = jsonObj.getString("process");
						setTipsAnsAnaVisible(true, "", answer, process, true);
					}

					break;
				// 没有购买点金术
				case NOCARD:
					showBuyCardOrVip(cardType);
					break;

				default:
					break;
				}

			}
		}, new ErrorResult() {

			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);
				DialogManager.reLoad(AnswerMatchActivity.this, new ReLoad() {

					@Override
					public void doAgain() {
						userCard(cardType);
					}
				}, new Recovery() {

					@Override
					public void doRecovery() {

					}
				});
			}

		});

	}

	/**
	 * 购买卡
	 */
	protected void buyCard(final String type) {

		loadingView.setVisibility(View.VISIBLE);
		String url = GlobalConstants.SERVER_URL + "/member/cardbuy";
		RequestParams params = new RequestParams("GBK");

		params.addBodyParameter("type", type);
		XUtilsHelper.sendPost(url, params, new SuccessResult() {

			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);
				final int SUCCESS = 1;
				final int GUEST = 0;
				final int SCOREOVER = 2;
				final int ERROR = 3;
				int caseJs = -1;
				JSONObject jsonObj = JSONObject.parseObject(string);
				String status = jsonObj.getString("status");
				switch (status) {
				case "success":
					caseJs = SUCCESS;
					break;
				case "guest":
					caseJs = GUEST;
					break;
				case "scoreover":
					caseJs = SCOREOVER;
					break;
				case "error":
					caseJs = ERROR;
					break;
				default:
					break;
				}
				switch (caseJs) {
				case SUCCESS:
					// 购买成功后使用卡
					lookTips(type);
					break;
				case SCOREOVER:
					showBuyCoinOrVipDialog(type);
					break;

				default:
					break;
				}

			}
		}, new ErrorResult() {

			@Override
			public void result(String string) {
				loadingView.setVisibility(View.GONE);
				DialogManager.reLoad(AnswerMatchActivity.this, new ReLoad() {

					@Override
					public void doAgain() {
						// This reload dialog gets null for recovery; the other reload dialogs here
						// pass an object.
						buyCard(type);
					}
				}, null);
			}

		});
	}

	/**
	 * 显示分数不够或者购买点金术，会员时提示
	 */
	protected void showBuyCardOrVip(final String cardType) {

		String message = getString(R.string.str_938)
				+ "<font color=\"#ff9d17\"> 30 </font>"
				+ getString(R.string.str_939);
		String title = getString(R.string.str_940);
		String cancel = getString(R.string.str_932);
		String comfirm = getString(R.string.str_941);
		if (TextUtils.equals(cardType, "match_answer_left")) {
			title = getString(R.string.str_942)
					+ "<font color=\"#ff9d17\"> 90 </font>"
					+ getString(R.string.str_943);
			message = getString(R.string.str_944);
			cancel = getString(R.string.str_945);
			comfirm = getString(R.string.str_946);
		}

		// 显示对话框提示
		DialogManager.commonDialog(this, getString(R.string.str_933), message,
				title, comfirm, cancel, new ComfirmOperation() {

					@Override
					public void doSomething() {
						if (TextUtils.equals(cardType, "match_answer_left")) {
							buyCard(cardType);
						} else {
							ActivityManager.StartActivity(AnswerMatchActivity.this, com.cysania.iq.cliwer.activities.BuyVIPActivity.class, false);
						}

					}
				}, new CancelOperation() {

					@Override
					public void doSomething() {
						if (TextUtils.equals(cardType, "tips_left")) {
							buyCard(cardType);
						}

					}
				});
	}

	/**
	 * 购买卡
	 */
	@Deprecated
	protected void showBuyCard() {

		// 显示对话框提示
		DialogManager.commonDialog(this, getString(R.string.str_933),
				getString(R.string.str_947),
				"", new ComfirmOperation() {

					@Override
					public void doSomething() {
						buyCard("");
					}

				}, null);
	}

	/**
	 * 显示是否消耗卡
	 * 
	 * @param cardnum
	 */
	protected void showIsUse(String cardnum, final String cardType) {

		String message = getString(R.string.str_948) + "<font color=\"#ff9d17\"> " + cardnum
				+ " </font>" + getString(R.string.str_949);
		String title = getString(R.string.str_950);
		if (TextUtils.equals(cardType, "match_answer_left")) {
			message = getString(R.string.str_951) + "<font color=\"#ff9d17\"> " + cardnum
					+ " </font>" + getString(R.string.str_952);
			title = getString(R.string.str_953);
		}
		// 显示对话框提示
		DialogManager.commonDialog(this, getString(R.string.str_933), message,
				title, new ComfirmOperation() {

					@Override
					public void doSomething() {
						lookTips(cardType);
					}

				}, null);
	}

	/**
	 * setTextSize(float) reads these values as sp. Only TEXTSIZE_MIDDLE is used in this class.
	 */
	private final int TEXTSIZE_SMALL = 12;
	private final int TEXTSIZE_MIDDLE = 16;
	private final int TEXTSIZE_LARGE = 20;

	private SeekBar seekBar;
	private PortraitImageViewDialog dialog;

	private TextView tvQuesType;
	PagerHandler ttsHandler = new PagerHandler(this);
	private String nowQuesId;

	private String passnum;
	/**
	 * The total number of questions. This class never assigns it again, so it stays "10" for the
	 * seek bar, the jump list and the last-question checks.
	 */
	private String numq = "10";
	private String qq_context;
	private String userMaxq;
	// 是否下载显示大图失败
	private boolean downloadImgFailure;
	private String gifLocalPath;
	private String questionImgUrl;
	// answer_no
	private String refreshPag;
	private String image_id;
	private ArrayList<String> cookieAnsList;
	private String processtext;
	private String name;

	@Override
	protected void onDestroy() {

		System.gc();
		super.onDestroy();
	}

	// 下载并显示GIF图片
	public void downloadGif(String url) {
		HttpUtils httpUtils = XUtilsHelper.getHttpUtils();
		downloadHandler = httpUtils.download(URLUtils.replaceThumbs(url),
				FileUtils.getIconDir().getAbsolutePath() + "/"
						+ Md5Utils.encode(url) + ".gif",
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {

						// 下载完成后，先获取图片的宽高，然后再布局里面设置上去layoutParams
						mDownloadPercentView.setVisibility(View.GONE);
						downloadImgFailure = false;
						final File file = arg0.result;
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory
								.decodeFile(file.getAbsolutePath(), options);
						int imgW = options.outWidth;// get image width
						int imgH = options.outHeight;// get image height

						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.width = displayWidth;
						layoutParams.height = (int) (imgH * displayWidth * 1.0
								/ imgW + 0.5);

						layoutParams.addRule(RelativeLayout.BELOW,
								tvQuesContent.getId());

						givQuestion.setLayoutParams(layoutParams);

						int padding = UIUtils.dip2px(16);
						givQuestion.setPadding(padding, padding, padding, 0);
						try {
							// GifDrawable reads the file when constructed and can throw, for
							// example on a corrupt file. The catch then shows the failure toast
							// and sets the flag so a tap retries.
							GifDrawable drawable = new GifDrawable(file);
							// The drawable is set through a post on givQuestion's queue, after the
							// new layout parameters and padding.
							givQuestion.post(new Runnable() {

								@Override
								public void run() {
									givQuestion.setImageDrawable(drawable);
									L.v("GIF加载成功");
								}
							});

						} catch (Exception e) {
							e.printStackTrace();
							UIUtils.showToast(getString(R.string.str_608));
							downloadImgFailure = true;
							mDownloadPercentView.setStatus(1);
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// The same percentage rule as the still image, shared with the progress
						// view: positive total, progress reset to 0 at 100.
						int p = (int) (current * 100 / total);
						L.v("--gi-p----" + p);
						mDownloadPercentView.setStatus(3);
						mDownloadPercentView.setProgress(p);
						mDownloadPercentView
								.setVisibility(p == 100 ? View.GONE
										: View.VISIBLE);
						if (p == 100)
							mDownloadPercentView.setProgress(0);
					}

					@Override
					public void onFailure(HttpException arg0, String msg) {
						downloadHandler.resume();
						UIUtils.showToast(getString(R.string.str_608));
						downloadImgFailure = true;
						mDownloadPercentView.setStatus(1);

					}
				});
	}

	/**
	 * Static with a WeakReference, so queued messages do not keep the activity reachable. Once the
	 * activity has been collected, messages are dropped.
	 */
	private static final class PagerHandler extends Handler {
		WeakReference<AnswerMatchActivity> mMainActivityWeakReference;

		public PagerHandler(AnswerMatchActivity activity) {
			mMainActivityWeakReference = new WeakReference<AnswerMatchActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AnswerMatchActivity mainActivity = mMainActivityWeakReference.get();
			// 界面已被回收时不再处理
			if (mainActivity != null) {
				mainActivity.todo(msg);
			}
		}
	}

	private void pointQues(int q_no) {

	}
};
