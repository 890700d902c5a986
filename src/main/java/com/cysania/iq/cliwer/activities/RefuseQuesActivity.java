/*
 * Shows one question the user submitted that was refused or is still under review, and lets the
 * author reopen it for rewriting. onResume calls loadNetData, which fetches the question by qId,
 * picks the question kind from ischoose/isopen and passes the JSON to bindData. bindData fills the
 * header labels, rebuilds both RichEditor web views, and draws either blank and wrong-answer
 * buttons or lettered option buttons. The last response is kept in mQuesJson; a click on the
 * rewrite row or resubmit button runs gotoProvideQuesActivity, which writes that JSON into
 * preference keys and starts ProvideQuesActivity. Images in the web views are made clickable by a
 * script that MyWebViewClient injects; it calls JavascriptInterface.openImage, which downloads the
 * picture and shows it in a full-screen dialog.
 */
package com.cysania.iq.cliwer.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.PortraitImageViewDialog;
import com.cysania.iq.cliwer.ui.ShowDownloadImgDialog;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Most fields below are filled by bindData from one server response and reused by
 * gotoProvideQuesActivity, so a rewrite click before any successful load finds mQuesJson null and
 * does nothing.
 */
@SuppressWarnings("deprecation")
public class RefuseQuesActivity extends BaseActivity implements View.OnClickListener {
	private View title;// 标题
	private CircularProgressView loadingView;// 加载
	private ScrollView scrollview;// scrollview
	private LinearLayout llContainer;// 被拒题目信息
	private TextView tvQId, tvReason, tvInfo;//题目编号，理由，状态
	private TextView tvPower1,  tv_power2,  tv_power3,  tv_power4,  tv_power5;//力量
	private TextView tv_type1, tv_type2;//类型
	private TextView tv_tagmicro1, tv_tagmicro2;//题目微话题标签
	private TextView tvHelp;//帮答题目标签
	private RichEditor wvQContent, wvAnalysis;// 题目，问题解析  
	private LinearLayout llChooseContainer, llSpaceContainer,// 选择题选项；空格题正确答案
			llSpaceAnswer0, llSpaceAnswer0Ex, llSpaceAnswer1, llSpaceAnswer2, llSpaceAnswer3, llSpaceAnswer4;// 空格题错误答案
	private ImageView ivCategory;// 类型图片
	private View llRewrite;// 重写 或资料未开放
	private RadioButton rbFirstCategory0, rbFirstCategory1, rbFirstCategory2, rbFirstCategory3,
			rbFirstCategory4, rbFirstCategory5, rbFirstCategory6, rbFirstCategory7,
			rbFirstCategory8, rbFirstCategory9, rbFirstCategory10;

	private Button btnConfirm, rightChooseButton;

	private String qId; //题目编号
	/**
	 * One char per blank of a fill-in question, taken from qc_answer; blank button i shows
	 * rightAnswers[i].
	 */
	private char[] rightAnswers;// 空格题正确答案
	/**
	 * Parsed from answerStrNum; sets how many blank buttons are drawn and whether the second blank
	 * row is shown (6 or more).
	 */
	private int spaceRightAnswerNum;// 空格题正确答案个数
	/**
	 * Indexed directly by the server's inspect_reason in bindData, so that value must fall within
	 * the array's 11 positions.
	 */
	public String[] forbinTypes;// 异常原因
	/**
	 * Parallel to questionTwoCateroyIds: a first-level tag found at position i here selects the
	 * second-level string array at the same position, and both hold 11 entries.
	 */
	private String[] firstCatory;

	/**
	 * Wrong answers of a fill-in question, split from qc_wronganswer; set only when kind 0 is
	 * bound, and read again when questionType is 0 in gotoProvideQuesActivity.
	 */
	private List<String> selectAnswers;
	private int[] typeInt;

	private String inspectType;
	private PortraitImageViewDialog dialog;
	/**
	 * Screen width in pixels, used to size the square answer buttons.
	 */
	private int displayWidth;

	private final int TEXTSIZE_SMALL = 12;
	private final int TEXTSIZE_MIDDLE = 16;
	private final int TEXTSIZE_LARGE = 20;

	// 二级分类
	private int[] questionTwoCateroyIds = new int[] {
			R.array.question_two_category_zttl,
			R.array.question_two_category_ljsw,
			R.array.question_two_category_mydq,
			R.array.question_two_category_njjzw,
			R.array.question_two_category_qwyz,
			R.array.question_two_category_txsj,
			R.array.question_two_category_sxtd,
			R.array.question_two_category_zsbk,
			R.array.question_two_category_jcpd,
			R.array.question_two_category_qpsj,
			R.array.question_two_category_dldq
	};
	/**
	 * qc_answer from the last bindData; setRightFirst compares it case-insensitively with the
	 * letters a to h.
	 */
	private String rightAns;
	private String status;

	/**
	 * 0 for fill-in, 1 for choice, 2 for open questions; set in loadNetData right before bindData,
	 * so it always matches the kind that was bound.
	 */
	private int questionType = 0;
	protected JSONObject mQuesJson;
	private int firstCategoryPos = 0;
	/**
	 * True only when the type field is "yuanchuang"; gotoProvideQuesActivity saves it as "1" or
	 * "0" under refuse_ques_yuanc.
	 */
	private boolean yuanchuang = false;

	@Override
	public void init() {
		// Position in this array is the inspect_reason code sent by the server, so the order must
		// follow those codes.
		forbinTypes = new String[]{
				getString(R.string.str_1706),
				getString(R.string.str_1705),
				getString(R.string.str_1706),
				getString(R.string.str_1707),
				getString(R.string.str_1708),
				getString(R.string.str_1709),
				getString(R.string.str_1710),
				getString(R.string.str_1711),
				getString(R.string.str_1712),
				getString(R.string.str_1713),
				getString(R.string.str_1714)
		};
		firstCatory = new String[]{
				getString(R.string.str_1371),
				getString(R.string.str_1372),
				getString(R.string.str_1373),
				getString(R.string.str_1374),
				getString(R.string.str_1375),
				getString(R.string.str_1376),
				getString(R.string.str_1377),
				getString(R.string.str_1378),
				getString(R.string.str_1379),
				getString(R.string.str_1380),
				getString(R.string.str_1381)
		};
		typeInt = new int[] { 0, 7, 6, 2, 4, 3 };
		// qId from the intent is only used for the first request; bindData replaces it with the
		// q_id the server returns.
		qId = getIntent().getStringExtra("qId");
		status = getIntent().getStringExtra("status");

	}

	/**
	 * Starts without a "from" extra, so the screen shows the normal title and the refusal reason.
	 */
	public static void startActivity(String qId, Activity activity, String status){
		Intent intent = new Intent(activity, RefuseQuesActivity.class);
		intent.putExtra("qId", qId);
		intent.putExtra("status", status);
		activity.startActivity(intent);
	}
	/**
	 * With from equal to "checking", initView uses the review title and bindData shows review
	 * progress instead of a refusal reason.
	 */
	public static void startActivity(String qId, Activity activity, String status,String from){
		Intent intent = new Intent(activity, RefuseQuesActivity.class);
		intent.putExtra("qId", qId);
		intent.putExtra("status", status);
		intent.putExtra("from",from);
		activity.startActivity(intent);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_refuse_ques);
		// Width in pixels from the default display.
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		//标题修改
		if (TextUtils.equals(getIntent().getStringExtra("from"),"checking")){
			InitTitleViews.initTitle(this, "审核中的题目");
		}else {
			InitTitleViews.initTitle(this, getString(R.string.str_1382));
		}
		scrollview = (ScrollView) findViewById(R.id.scrollview);//scrollview
		loadingView = (CircularProgressView) findViewById(R.id.progress_view1);
		loadingView.setColor(UIUtils.getColor(R.color.app_title));
		llContainer = (LinearLayout) findViewById(R.id.ll_container);
		tvQId = (TextView) findViewById(R.id.tv_q_id);
		tvPower1 = (TextView) findViewById(R.id.tv_power1);
		tv_power2 = (TextView) findViewById(R.id.tv_power2);
		tv_power3 = (TextView) findViewById(R.id.tv_power3);
		tv_power4 = (TextView) findViewById(R.id.tv_power4);
		tv_power5 = (TextView) findViewById(R.id.tv_power5);
		tv_type1 = (TextView) findViewById(R.id.tv_type1);
		tv_type2 = (TextView) findViewById(R.id.tv_type2);
		tv_tagmicro1 = (TextView) findViewById(R.id.tv_tagmicro1);
		tv_tagmicro2 = (TextView) findViewById(R.id.tv_tagmicro2);
		tvInfo = (TextView) findViewById(R.id.tv_info_forbid);
		tvHelp = (TextView) findViewById(R.id.tv_help);
		tvReason = (TextView) findViewById(R.id.reason);

		wvQContent = (RichEditor) findViewById(R.id.wv_q_content);
		wvAnalysis = (RichEditor) findViewById(R.id.wv_analysis);

		llChooseContainer = (LinearLayout) findViewById(R.id.ll_choose_container);
		llSpaceContainer = (LinearLayout) findViewById(R.id.ll_space_container);
		llSpaceAnswer0 = (LinearLayout) findViewById(R.id.ll_space_answer0);
		llSpaceAnswer0Ex = (LinearLayout) findViewById(R.id.ll_space_answer0_ex);
		llSpaceAnswer1 = (LinearLayout) findViewById(R.id.ll_space_answer1);
		llSpaceAnswer2 = (LinearLayout) findViewById(R.id.ll_space_answer2);
		llSpaceAnswer3 = (LinearLayout) findViewById(R.id.ll_space_answer3);
		llSpaceAnswer4 = (LinearLayout) findViewById(R.id.ll_space_answer4);


		// These first editors are placeholders; bindData removes them and inserts freshly
		// configured ones on every bind.
		webViewSetting(wvQContent);
		webViewSetting(wvAnalysis);

		llRewrite = findViewById(R.id.ll_rewrite);
		// Kept hidden until a response arrives; loadNetData makes it visible, and the -2 and
		// noedit cases hide it again.
		llRewrite.setVisibility(View.GONE);

		View resubmit = findViewById(R.id.bt_resubmit);
		// Both the rewrite row and the resubmit button go through onClick to
		// gotoProvideQuesActivity.
		llRewrite.setOnClickListener(this);
		resubmit.setOnClickListener(this);
		SharedPreUtils.getNightMode();
	}

	private void webViewSetting(RichEditor editor) {
		// editor.html is loaded as the base page; bindData later replaces the content with
		// loadDataWithBaseURL.
		editor.loadUrl("file:///android_asset/editor.html");

		editor.getSettings().setJavaScriptEnabled(true);
		editor.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
		// The name "imagelistner" must match window.imagelistner in the script MyWebViewClient
		// injects, or image taps reach nothing.
		editor.addJavascriptInterface((new JavascriptInterface(this)),
				"imagelistner");

		editor.setWebViewClient(new MyWebViewClient(editor));
		editor.getSettings().setDefaultTextEncodingName("UTF-8");
		editor.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// The second call overrides the first, so SINGLE_COLUMN is the layout in effect.
		editor.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		editor.setVerticalScrollBarEnabled(false);
		editor.setVerticalScrollbarOverlay(false);
		editor.setHorizontalScrollBarEnabled(false);
		editor.setHorizontalScrollbarOverlay(false);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 8dp margins on the left and right, none on the top and bottom.
		param.setMargins(UIUtils.dip2px(8), 0, UIUtils.dip2px(8), 0);
		editor.setLayoutParams(param);
	}

	@Override
	public void initData() {
		// The spinner stays until loadNetData's success or failure callback hides it.
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from the rewrite screen fetches the question again
		// and rebinds all views.
		loadNetData();
		super.onResume();
	}

	private void loadNetData() {
		// GET request with p=1 and question=qId; the callback branches on the status field of the
		// returned JSON.
		HttpServletUtils.sendGet(GlobalConstants.SERVER_URL+"/index/edit?p="+1+"&question="+qId,new OnSuccess() {
			@Override
			public void result(final JSONObject quesJson, String resul) {
				L.v("resul----" + resul);
				loadingView.setVisibility(View.GONE);
				// The rewrite row is visible by default for every status, including guest,
				// notexist and forbid, unless a case below hides it.
				llRewrite.setVisibility(View.VISIBLE);
				String status = quesJson.getString("status");
				switch (status) {
					// There is no break here: after hiding the rewrite row and showing the info
					// text, control falls into the same binding as 0 and -1.
					case "-2":
						llRewrite.setVisibility(View.GONE);
						tvInfo.setVisibility(View.VISIBLE);
					case "0":
					case "-1":
						String isChoose = quesJson.getString("ischoose");
						String isOpen = quesJson.getString("isopen");
						mQuesJson = quesJson;
						// ischoose "1" gives kind 1 (choice). ischoose "0" with isopen "1" gives
						// kind 2 (open); ischoose "0" otherwise gives kind 0 (fill-in). Any other
						// ischoose value stores mQuesJson but binds nothing.
						if (TextUtils.equals("1", isChoose)) {
							questionType = 1;
							bindData(quesJson, 1);
						} else if (TextUtils.equals("0", isChoose)) {
							if (TextUtils.equals("1", isOpen)) {
								questionType = 2;
								bindData(quesJson, 2);// 三级开放题
							} else {
								questionType = 0;
								bindData(quesJson, 0);// 选词填空
							}
						}
						break;
					case "noedit":// 资料未开放
						llRewrite.setVisibility(View.GONE);
						tvInfo.setVisibility(View.VISIBLE);
						break;
					// These three statuses only show a toast and leave mQuesJson unchanged, so on
					// a first load a rewrite click still does nothing.
					case "guest":// 非本人提交
						UIUtils.showToast(getString(R.string.str_1384));
						break;
					case "notexist":// 资料不存在
						UIUtils.showToast(getString(R.string.str_1385));
						break;
					case "forbid":// 资料被封
						UIUtils.showToast(getString(R.string.str_1386));
						break;
				}
			}
		},new OnFailure() {
			@Override
			public void error(int errorNumber, String errorMsg) {
				// On failure the spinner is hidden and the error text is shown; the rewrite row
				// keeps whatever visibility it had.
				loadingView.setVisibility(View.GONE);
				UIUtils.showToast(errorMsg);
			}
		});
	}

	/**
	 * @param kind 0 为选词填空; 1为选择或判断;2为三级开放题
	 */
	protected void bindData(JSONObject ques, int kind) {
		// Called after each successful fetch, so every view it fills is reset or rebuilt here
		// instead of being appended to.
		scrollview.setVisibility(View.VISIBLE);
		scrollview.scrollTo(0, 0);
		loadingView.setVisibility(View.GONE);
		qId = ques.getString("q_id");
		tvQId.setText("#" + qId);
		// Both counts are parsed from strings, so a missing or non-numeric value throws before
		// anything else is bound.
		int vote = Integer.parseInt(ques.getString("vote"));
		int devote = Integer.parseInt(ques.getString("devote"));
		// Progress is the vote total out of 20. For example, vote 7 and devote 3 give (7+3)*100/20
		// = 50, shown as 50%. Any total of 20 or more reaches 100, and the waiting-for-admin text
		// is shown instead.
		int percentage =  (vote + devote) * 100 / (10 + 10);
		if (TextUtils.equals(getIntent().getStringExtra("from"),"checking")){
			if (percentage>=100){
				tvReason.setText(getString(R.string.inspect_waitadmin));
			}else {
				tvReason.setText(getString(R.string.inspect_jindu)+percentage +"% "+getString(R.string.inspect_tip));
			}
		}else{

		// fastjson's getIntValue reads a missing field as 0, and that value indexes forbinTypes
		// directly.
		int inspect_reason = ques.getIntValue("inspect_reason");
		String inspect_morereason = ques.getString("inspect_morereason");
		String format = String.format("拒绝理由：%s %s", forbinTypes[inspect_reason], inspect_morereason);
		tvReason.setText(format);
		}
		String qContext = ques.getString("qc_context");
		// The content goes through three steps: href tags are filtered, image URLs are rewritten
		// by dealCDN with "big", and every image is forced to full width, so "<img src=x>" becomes
		// "<img height="auto" width="100%" src=x>".
		qContext = HtmlUtils.filterHtmlTag_href(qContext);
		L.v("---qContext---"+qContext);
		qContext = XUtilsHelper.dealCDN(qContext,"big");
		qContext = qContext.replaceAll("<img", "<img height=\"auto\" width=\"100%\"");
		rightAns = ques.getString("qc_answer");
		// The old editor is removed and a new one is configured and inserted at index 1 of
		// llContainer; the analysis editor is appended at the end further down.
		llContainer.removeView(wvQContent);
		wvQContent = new RichEditor(this);
		webViewSetting(wvQContent);

		wvQContent.loadDataWithBaseURL(null, qContext, "text/html", "utf-8", null);
		llContainer.addView(wvQContent, 1);

		// Each ability flag equal to "1" shows its label; any other value, including a missing
		// one, hides it.
		tvPower1.setVisibility("1".equals(ques.getString("jisuan")) ? View.VISIBLE:View.GONE);
		tv_power2.setVisibility("1".equals(ques.getString("xiangxiang")) ? View.VISIBLE:View.GONE);
		tv_power3.setVisibility("1".equals(ques.getString("zhisi")) ? View.VISIBLE:View.GONE);
		tv_power4.setVisibility("1".equals(ques.getString("siwei")) ? View.VISIBLE:View.GONE);
		tv_power5.setVisibility("1".equals(ques.getString("guancha")) ? View.VISIBLE:View.GONE);

		// Only "yuanchuang" sets the yuanchuang flag; the combined "jingyuan" type shows both
		// labels but leaves the flag false.
		switch (ques.getString("type")){
			case "top"://置顶
				yuanchuang = false;
				tv_type1.setText(getString(R.string.str_808));
				break;
			case "notice"://公告
				yuanchuang = false;
				tv_type1.setText(getString(R.string.str_809));
				break;
			case "yuanchuang"://原创
				yuanchuang = true;
				tv_type2.setVisibility(View.VISIBLE);
				tv_type2.setText(getString(R.string.str_806));
				tv_type1.setVisibility(View.GONE);
				break;
			case "jingpin"://精品
				yuanchuang = false;
				tv_type1.setVisibility(View.VISIBLE);
				tv_type1.setText(getString(R.string.str_807));
				tv_type2.setVisibility(View.GONE);
				break;
			case "jingyuan"://精品且原创
				yuanchuang = false;
				tv_type1.setVisibility(View.VISIBLE);
				tv_type1.setText(getString(R.string.str_807));
				tv_type2.setVisibility(View.VISIBLE);
				tv_type2.setText(getString(R.string.str_806));
				break;
			case "question"://问题
				yuanchuang = false;
				tv_type1.setVisibility(View.GONE);
				tv_type2.setVisibility(View.GONE);
				break;
		}
		String ishelp = ques.getString("ishelp");//是否帮答
		String isopen = ques.getString("isopen");//是否开放题
		if (TextUtils.equals(ishelp,"1")&&TextUtils.equals(isopen,"1")){
			tvHelp.setVisibility(View.VISIBLE);
		}
		// The "原创 " prefix is removed before splitting on spaces, so "原创 A B" gives ["A", "B"]: A
		// becomes the big tag and B the small tag.
		String tag = ques.getString("tag").replaceAll("原创 ","");
		String[] tags = tag.split(" ");
		if (tags.length > 0){//大标签
			tv_tagmicro1.setText(tags[0]);
			tv_tagmicro1.setVisibility(View.VISIBLE);
		}else{
			tv_tagmicro1.setVisibility(View.GONE);
		}
		if (tags.length > 1){//小标签
			tv_tagmicro2.setVisibility(View.VISIBLE);
			tv_tagmicro2.setText(tags[1]);
			String tagLevel2 = tags[1];
			// Five known second-level names are replaced by resource strings; any other name stays
			// as set just above.
			switch (tagLevel2){
				case "搞笑脑筋急转弯":
					tv_tagmicro2.setText(getString(R.string.str_801));
					break;
				case "益智脑筋急转弯":
					tv_tagmicro2.setText(getString(R.string.str_802));
					break;
				case "成人脑筋急转弯":
					tv_tagmicro2.setText(getString(R.string.str_803));
					break;
				case "英语脑筋急转弯":
					tv_tagmicro2.setText(getString(R.string.str_804));
					break;
				case "整人脑筋急转弯":
					tv_tagmicro2.setText(getString(R.string.str_805));
					break;
			}
		}else
			tv_tagmicro2.setVisibility(View.GONE);

		if (kind == 0) {
			llChooseContainer.setVisibility(View.GONE);
			llSpaceContainer.setVisibility(View.VISIBLE);

			// All six rows are cleared first, because bindData runs again on every resume.
			llSpaceAnswer0.removeAllViews();
			llSpaceAnswer0Ex.removeAllViews();
			llSpaceAnswer1.removeAllViews();
			llSpaceAnswer2.removeAllViews();
			llSpaceAnswer3.removeAllViews();
			llSpaceAnswer4.removeAllViews();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Buttons are squares of width/6.428 in dp. For example, a 360dp-wide screen gives
			// 360/6.428 ≈ 56dp per side, converted back to pixels.
			int MARGIN = UIUtils.dip2px(UIUtils.px2dip(displayWidth) / 6.428f);
			params.height = MARGIN;
			params.width = MARGIN;

			String rightAnsNums = ques.getString("answerStrNum");
			rightAnswers = ques.getString("qc_answer").toCharArray();

			spaceRightAnswerNum = Integer.valueOf(rightAnsNums);

			// Holds the blanks past the sixth; it is shown whenever there are at least 6 blanks.
			llSpaceAnswer0Ex.setVisibility(spaceRightAnswerNum >= 6 ? View.VISIBLE
					: View.GONE);
			for (int i = 0; i < spaceRightAnswerNum; i++) {
				Button button = new Button(this);
				button.setLayoutParams(params);
				// The background follows getNightMode, while the text colour follows the separate
				// toggleViewNight preference.
				if (SharedPreUtils.getNightMode()) {
					Drawable bg = UIUtils.getResource().getDrawable(
							R.drawable.selector_shadow_btn_bg_night);
					bg.setAlpha(GlobalConstants.alp);
					button.setBackgroundDrawable(bg);
				} else {
					button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
				}
				if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
					button.setTextColor(UIUtils.getColor(R.color.white_night));
				} else {
					button.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
				}
				button.setTextSize(TEXTSIZE_MIDDLE);
				// If answerStrNum is larger than the length of qc_answer, rightAnswers[i] throws,
				// the exception is caught, and the button keeps this single space.
				button.setText(" ");
				try {
					button.setText(""+rightAnswers[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Blanks 0 to 5 go in the first row, and later blanks go in the extra row.
				if (i < 6) {
					llSpaceAnswer0.addView(button);
				} else {
					llSpaceAnswer0Ex.addView(button);
				}
			}
			// getSelectAnswer never returns null, so the wrong-answer buttons are always built,
			// one per piece of qc_wronganswer.
			selectAnswers = getSelectAnswer(ques);
			if (selectAnswers != null) {
				for (int i = 0; i < selectAnswers.size(); i++) {
					Button button = new Button(this);
					button.setLayoutParams(params);
					if (SharedPreUtils.getNightMode()) {
						Drawable bg = UIUtils.getResource().getDrawable(
								R.drawable.selector_shadow_btn_bg_night);
						bg.setAlpha(GlobalConstants.alp);
						button.setBackgroundDrawable(bg);
					} else {
						button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
					}
					button.setText(selectAnswers.get(i));
					if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
						button.setTextColor(UIUtils.getColor(R.color.white_night));
					} else {
						button.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
					}
					button.setTextSize(TEXTSIZE_MIDDLE);
					// Six wrong answers per row: indexes 0 to 5 go in row 1, 6 to 11 in row 2, 12
					// to 17 in row 3, and all the rest in row 4.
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
		} else if (kind == 1) {
			// This local shadows the field of the same name; both hold qc_answer.
			String rightAns = ques.getString("qc_answer");
			Drawable rightDrawable = UIUtils
					.getDrawable(R.drawable.icon_test_right);
			llChooseContainer.setVisibility(View.VISIBLE);
			llSpaceContainer.setVisibility(View.GONE);

			llChooseContainer.removeAllViews();

			// Options come back in a..h order with empty ones skipped, so the letters below count
			// only the non-empty options.
			List<String> strs = getQuestionChooseList(ques);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < strs.size(); i++) {
				Button button = new Button(UIUtils.getContext());
				// Letters start at 65 ('A'). For example, i = 2 gives 'C', text "C、<option>" and
				// tag 'C'.
				char c = (char) (65 + i);
				String textStr = c + "、" + strs.get(i);
				button.setText(textStr);
				button.setAllCaps(false);
				button.setTag(c);
				button.setLayoutParams(params);
				button.setLineSpacing(3f,1.2f);
				if (SharedPreUtils.getNightMode()) {
					Drawable bg = UIUtils.getResource().getDrawable(
							R.drawable.selector_shadow_btn_bg_night);
					bg.setAlpha(GlobalConstants.alp);
					// setBackground exists only from API 16; older devices use the deprecated
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < 16) {
						button.setBackgroundDrawable(bg);
					} else {
						button.setBackground(bg);
					}
				} else {
					button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
				}
				if (SharedPreUtils.getNightMode()) {
					button.setTextColor(UIUtils.getColor(R.color.white_night));
				} else {
					button.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
				}
				button.setMinHeight(UIUtils.dip2px(48));
				button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				int padding = UIUtils.dip2px(16);
				button.setPadding(padding, padding, padding, padding);
				if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
					button.setTextColor(UIUtils.getColor(R.color.white_night));
				} else {
					button.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
				}
				button.setTextSize(TEXTSIZE_MIDDLE);
				// The match is exact and case-sensitive, so rightChooseButton is set only when
				// qc_answer is the same upper-case letter.
				if (TextUtils.equals("" + c, rightAns)
						& rightAns != null & rightDrawable != null) {
					rightChooseButton = button;
				}
				llChooseContainer.addView(button);
			}

		}

		// The analysis gets the "解析:" prefix. dealCDN is applied to the raw qc_process and then
		// again to the prefixed string.
		String kindString = "解析:";
		String qcProcess = XUtilsHelper.dealCDN((kindString) + XUtilsHelper.dealCDN(ques.getString("qc_process"), "big"), "big");
		// As with the content editor, a fresh editor replaces the old one so that the image hook
		// and colours are applied to the new page.
		llContainer.removeView(wvAnalysis);
		wvAnalysis = new RichEditor(this);
		webViewSetting(wvAnalysis);
		wvAnalysis.loadDataWithBaseURL(null, qcProcess, "text/html", "utf-8", null);
		llContainer.addView(wvAnalysis);
	}

	//正确答案提前
	private ArrayList<String> setRightFirst(ArrayList<String> questionChooseList) {
		// Swaps the option at the answer's position with the first option and leaves the rest in
		// place. For example, rightAns "c" turns [A, B, C, D] into [C, B, A, D]. "a" or any value
		// outside a to h leaves the list unchanged. The list must have an entry at that position,
		// or get/set throws.
		if (TextUtils.equals("b",rightAns.toLowerCase())) {
			String temp = questionChooseList.get(1);
			questionChooseList.set(1,questionChooseList.get(0));
			questionChooseList.set(0, temp);
		}
		if (TextUtils.equals("c",rightAns.toLowerCase())) {
			String temp = questionChooseList.get(2);
			questionChooseList.set(2,questionChooseList.get(0));
			questionChooseList.set(0,temp);
		}
		if (TextUtils.equals("d",rightAns.toLowerCase())) {
			String temp = questionChooseList.get(3);
			questionChooseList.set(3,questionChooseList.get(0));
			questionChooseList.set(0,temp);
		}
		if (TextUtils.equals("e",rightAns.toLowerCase())) {
			String temp = questionChooseList.get(4);
			questionChooseList.set(4,questionChooseList.get(0));
			questionChooseList.set(0,temp);
		}
		if (TextUtils.equals("f",rightAns.toLowerCase())) {
			String temp = questionChooseList.get(5);
			questionChooseList.set(5,questionChooseList.get(0));
			questionChooseList.set(0,temp);
		}
		if (TextUtils.equals("g",rightAns.toLowerCase())) {
			String temp = questionChooseList.get(6);
			questionChooseList.set(6,questionChooseList.get(0));
			questionChooseList.set(0,temp);
		}
		if (TextUtils.equals("h",rightAns.toLowerCase())) {
			String temp = questionChooseList.get(7);
			questionChooseList.set(7,questionChooseList.get(0));
			questionChooseList.set(0,temp);
		}
		return questionChooseList;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both the whole rewrite row and its resubmit button start the rewrite flow.
		if (id == R.id.bt_resubmit || id == R.id.ll_rewrite) {
			gotoProvideQuesActivity();
		}
	}

	private void gotoProvideQuesActivity() {
		// Null until loadNetData stores a response, so clicks before that are ignored.
		if (mQuesJson==null)
			return;
		String isChoose = mQuesJson.getString("ischoose");
		String ishelp = mQuesJson.getString("ishelp");
		String isopen = mQuesJson.getString("isopen");
		String ismatch = mQuesJson.getString("ismatch");
		// ismatch "1" is kept as is. Otherwise later checks override earlier ones: choice gives 4,
		// help gives 2, open gives 5, and help plus open gives 2 again. For example, ischoose 1
		// with isopen 1 ends as 5. With none of the flags set, the original ismatch value stays.
		if (TextUtils.equals(ismatch,"1")){
			ismatch = "1";
		}else {
			if (TextUtils.equals(isChoose,"1")){
				ismatch = "4";
			}
			if (TextUtils.equals(ishelp,"1")){
				ismatch = "2";
			}
			if (TextUtils.equals(isopen,"1")){
				ismatch = "5";
			}
			if (TextUtils.equals(ishelp,"1")&&TextUtils.equals(isopen,"1")){
				ismatch = "2";
			}
		}
		String age = mQuesJson.getString("age");
		String tag = mQuesJson.getString("tag");
		String tag1 = "知识百科";//一级标签
		String tag2 = "法律常识";//二级标签
		String[] split = tag.split(" ");
		// With three or more words, the second and third words are used, so "原创 A B" gives A and
		// B. With fewer words, the first and second are used. Missing parts keep the fixed
		// defaults.
		if (split.length>2){
			tag1 = split[1];
			tag2 = split[2];
		}else{
			if (split.length > 0)
				tag1 = split[0];
			if (split.length > 1)
				tag2 = split[1];
		}
		if (yuanchuang){
			SharedPreUtils.putString("refuse_ques_yuanc","1");
		}else {
			SharedPreUtils.putString("refuse_ques_yuanc","0");
		}
		// Position 1 is the fallback when tag1 is not in firstCatory; that position then picks the
		// second-level array, in which tag2Pos also falls back to 1.
		int tag1Pos = 1;
		for (int i = 0; i < firstCatory.length; i++) {
			if (TextUtils.equals(tag1, firstCatory[i])) {
				tag1Pos = i;
				break;
			}
		}
		String[] two = UIUtils.getStringArray(questionTwoCateroyIds[tag1Pos]);
		int tag2Pos = 1;
		for (int i = 0; i < two.length; i++) {
			if (TextUtils.equals(tag2,two[i])){
				tag2Pos = i;
				break;
			}
		}
		// Produces ismatch-age-tag1Pos-tag2Pos-tag1-tag2-?. For example, ismatch "4", age "12",
		// positions 7 and 3 give "4-12-7-3-<tag1>-<tag2>-?".
		StringBuffer sb = new StringBuffer();
		sb.append(ismatch)
				.append("-").append(age).append("-")
				.append(tag1Pos).append("-")
				.append(tag2Pos).append("-")
				.append(tag1).append("-")
				.append(tag2).append("-?");
		String quesicon = sb.toString();
		L.v("--something--" + quesicon);
		L.v(mQuesJson.getString("qc_context")+"------"+mQuesJson.getString("qc_tips"));
		SharedPreUtils.putString("provide_ques_content",mQuesJson.getString("qc_context"));
		SharedPreUtils.putString("provide_ques_tips",mQuesJson.getString("qc_tips"));
		SharedPreUtils.putString("provide_ques_rightanswer",mQuesJson.getString("qc_answer"));
		SharedPreUtils.putString("provide_ques_quesanalysis",mQuesJson.getString("qc_process"));
		SharedPreUtils.putString("provide_ques_type",quesicon);
		SharedPreUtils.putString("provide_ques_copyright",mQuesJson.getString("copyright"));
		JSONArray array = mQuesJson.getJSONArray("topicTag");
		// Only the first three topic tags are saved, under provide_ques_tag1 to tag3; any further
		// entries are logged and dropped.
		for (int i = 0; i < array.size(); i++) {
			JSONObject object = array.getJSONObject(i);
			String  gtt_name = object.getString("gtt_name");
			L.v("数据22"+gtt_name);
			if (i == 0)  SharedPreUtils.putString("provide_ques_tag1",gtt_name);
			else if (i == 1)  SharedPreUtils.putString("provide_ques_tag2",gtt_name);
			else if (i == 2)  SharedPreUtils.putString("provide_ques_tag3",gtt_name);
		}
		// Relies on selectAnswers from a kind-0 bindData; questionType 0 is only set just before
		// such a bind.
		if (questionType == 0){//若为选词填空
			StringBuffer bf = new StringBuffer();
			for (int i = 0; i < selectAnswers.size(); i++) {
				bf.append(selectAnswers.get(i));
			}
			SharedPreUtils.putString("provide_ques_confuse_choose",bf.toString());
		}
		// For every ismatch other than 5 on a non-fill-in question, the option list is reordered
		// with the correct answer first and saved under chooseListShare.
		if (!"5".equals(ismatch) && questionType != 0)//非三级题型
			SharedPreUtils.setArray(setRightFirst(getQuestionChooseList(mQuesJson)),"chooseListShare");//选择题时将正确答案提前
		Intent intent = new Intent(this, ProvideQuesActivity.class);
		// isRefuse tells ProvideQuesActivity it is editing an existing question, identified by the
		// qId from the last bind.
		intent.putExtra("isRefuse",true);
		intent.putExtra("qId", qId);
		startActivity(intent);
	}

	/**
	 * Splits on "|" (escaped because split takes a regex). Empty pieces become " " so each still
	 * gets a button: "a||b" gives ["a", " ", "b"]. Trailing empty pieces are dropped by
	 * String.split.
	 */
	private List<String> getSelectAnswer(JSONObject ques) {
		List<String> list = new ArrayList<>();
		String qc_wronganswer = ques.getString("qc_wronganswer");// 错误答案
		String[] split2 = qc_wronganswer.split("\\|");
		for (String s : split2) {
			L.v("---选项---"+s);
			if (TextUtils.isEmpty(s)) {
				s = " ";
			}
			list.add(s);
		}
		return list;
	}

	/**
	 * Collects qc_choose_a to qc_choose_h in order, skipping null or empty ones. If b is empty, c
	 * moves to position 1, where bindData labels it B and setRightFirst treats it as b.
	 */
	private ArrayList<String> getQuestionChooseList(JSONObject ques) {
		ArrayList<String> strs = new ArrayList<String>();
		String choose_a = ques.getString("qc_choose_a");
		String choose_b = ques.getString("qc_choose_b");
		String choose_c = ques.getString("qc_choose_c");
		String choose_d = ques.getString("qc_choose_d");
		String choose_e = ques.getString("qc_choose_e");
		String choose_f = ques.getString("qc_choose_f");
		String choose_g = ques.getString("qc_choose_g");
		String choose_h = ques.getString("qc_choose_h");

		if (!TextUtils.isEmpty(choose_a)) {
			strs.add(choose_a);
		}
		if (!TextUtils.isEmpty(choose_b)) {
			strs.add(choose_b);
		}
		if (!TextUtils.isEmpty(choose_c)) {
			strs.add(choose_c);
		}
		if (!TextUtils.isEmpty(choose_d)) {
			strs.add(choose_d);
		}
		if (!TextUtils.isEmpty(choose_e)) {
			strs.add(choose_e);
		}
		if (!TextUtils.isEmpty(choose_f)) {
			strs.add(choose_f);
		}
		if (!TextUtils.isEmpty(choose_g)) {
			strs.add(choose_g);
		}
		if (!TextUtils.isEmpty(choose_h)) {
			strs.add(choose_h);
		}
		return strs;
	}

	/**
	 * Exposed to page scripts as "imagelistner"; the activity passed in is used as the context of
	 * the image dialog.
	 */
	public class JavascriptInterface {

		private BaseActivity context;

		public JavascriptInterface(BaseActivity context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			if (img == null) {
				L.v("img==null");
				return;
			}
			L.v("---openImage---" + img);
			StringBuilder builder = new StringBuilder();
			// The cache folder is 33IQ/noNet on external storage when FileUtils reports it
			// available, and the app cache's noNet folder otherwise.
			if (FileUtils.isSDAvailabel()) {
				builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
				builder.append(File.separator);
				builder.append("33IQ");
				builder.append(File.separator);
				builder.append("noNet");
			} else {
				builder.append(UIUtils.getContext().getCacheDir().getAbsolutePath());
				builder.append(File.separator);
				builder.append("noNet");
			}
			final File dir = new File(builder.toString());
			if(!dir.exists()) {
				dir.mkdirs();
			}
			// The file name is the MD5 of the URL, so repeated taps on the same image download to
			// the same path.
			final File file = new File(dir, Md5Utils.encode(img));
			L.v("--file-path--" + file.getAbsolutePath());
			final String imgUrl = img;
			XUtilsHelper.getHttpUtils().download(img,file.getAbsolutePath(), new RequestCallBack<File>(){
				private FileInputStream fis;

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					File file = null;
					try {
						file = responseInfo.result;
						fis = new FileInputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
					if (file == null) return;
					// GIF is detected only by the URL suffix, not by the downloaded bytes.
					boolean isGif = imgUrl.toLowerCase().endsWith("gif");
					// The stream is decoded once into a bitmap and then closed; the file itself is
					// still passed to the dialog.
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					FileUtils.closeQuietly(fis);
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					ShowDownloadImgDialog dialog = new ShowDownloadImgDialog(context, drawable,isGif,imgUrl,file);
					// Below API 19 the dialog is made fullscreen; from KitKat on, it uses
					// translucent status and navigation bars instead.
					if (Build.VERSION.SDK_INT < 19) {
						dialog.getWindow()
								.setFlags(
										WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
					} else {
						// KitKat 之后 flag 可以设置透明状态
						dialog.getWindow()
								.setFlags(
										WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
										WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
						dialog.getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
								WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					}
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					// Padding and size are applied after show() so the dialog window fills the
					// whole screen.
					Window dialogWindow = dialog.getWindow();
					dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams p = dialogWindow.getAttributes();
					p.width = WindowManager.LayoutParams.MATCH_PARENT;
					p.height = WindowManager.LayoutParams.MATCH_PARENT;
					dialogWindow.setAttributes(p);
				}
				@Override
				public void onFailure(HttpException e, String s) {}
			});
		}
	}

	/**
	 * Keeps the editor it was created for, and injects its scripts into that editor on each
	 * finished page load.
	 */
	private static class MyWebViewClient extends WebViewClient {
		private WebView mWebView;

		public MyWebViewClient(WebView webView) {
			this.mWebView = webView;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Adds an onclick to every img on the page, forwarding this.src to
			// window.imagelistner.openImage. The script runs after each page load, so it covers
			// content set by loadDataWithBaseURL.
			mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
			if (SharedPreUtils.getNightMode()) {// 夜间模式下页面背景和字体颜色适配
				// evaluateJavascript exists from API 19; older versions run the same style script
				// through a javascript: URL.
				if (Build.VERSION.SDK_INT >= 19) {
					mWebView.evaluateJavascript(
							"document.body.style.backgroundColor=\"#1a1a1a\";document.body.style.color=\"#888888\";",
							null);
				} else {
					mWebView.loadUrl(
							"javascript:document.body.style.backgroundColor=\"#1a1a1a\";document.body.style.color=\"#888888\";");
				}
			} else {
				if (Build.VERSION.SDK_INT >= 19) {
					mWebView.evaluateJavascript(
							"document.body.style.backgroundColor=\"#EDEDED\";document.body.style.color=\"#212121\";",
							null);
				} else {
					mWebView.loadUrl(
							"javascript:document.body.style.backgroundColor=\"#EDEDED\";document.body.style.color=\"#212121\";");
				}
			}
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from opening any navigated URL, so taps on links in
			// question content stay on this page.
			return true;
		}
	}
}
