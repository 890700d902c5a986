/*
 * Shows a finished quiz's questions one at a time, with the user's stored choice, the correct
 * answer and the explanation. Each question is fetched from the server by its 1-based index and
 * drawn by bindData: timer, progress bar, HTML content, option buttons and explanation. Back, next
 * and jump-to-index controls all call getNextQuizQues, using the question, allQuizNum and list
 * fields that bindData and initPosAns fill. The first image in the question HTML is shown either
 * as a bitmap or as a GIF downloaded to disk. A failed image load sets downloadImgFailure, so the
 * next tap on the image retries instead of opening the full-screen viewer.
 */
package com.cysania.iq.cliwer.activities;

import android.Manifest;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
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
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.ZoomInImgUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 测验解析
 */
public class SeeQuizAnsActivity extends BaseActivity implements OnClickListener {

	private ScrollView mScrollView;
	private FrameLayout flAd;
	private LinearLayout llBottom;
	private TextView tvNowProcess, tvAllQuiz, tvQuizTime, tvQuesType,
			tvQuesContent, tvQuesAnalysis;
	private LinearLayout llChooseContainer, llPosContainer;
	/**
	 * One stored entry per question, in question order; the text after the first "##" is the
	 * option number the user chose.
	 */
	private ArrayList<String> cookieAnsList;
	private SeekBar sbProcess;

	private ImageView givQuestion;
	private RelativeLayout rlPreQues;
	private RelativeLayout rlPositionQues;
	private RelativeLayout rlNextQues;
	private HorizontalScrollView hsvPosition;
	/**
	 * Set by bindData from the response's timecount flag; nothing in this class reads it
	 * afterwards.
	 */
	private boolean isTimeCount;
	/**
	 * Quiz id sent with every question request.
	 */
	private String q_id;
	/**
	 * question holds the current 1-based index as a string from the last response; it stays null
	 * until the first response arrives, and the navigation clicks check for that.
	 */
	private String question, title;
	private String allQuizNumStr;
	private String gifLocalPath;
	/**
	 * JSON array text from preferences; initPosAns turns it into the list handed to the jump
	 * dialog.
	 */
	private String quizAnsPoint;
	private String url;
	/**
	 * Entries are each stored "point" value with "b" appended, in array order; the list is empty
	 * when the stored text gives no array.
	 */
	private ArrayList<String> list;
	private String qq_context;
	/**
	 * Count of entries in the last response's question_list; next navigation stops once the index
	 * would exceed it.
	 */
	private int allQuizNum;
	private String qq_explain;
	/**
	 * Screen width in pixels; downloaded images are stretched to it and the explanation's images
	 * get it minus 32dp.
	 */
	private int displayWidth;
	private final int TEXTSIZE_SMALL = 12;
	private final int TEXTSIZE_MIDDLE = 16;
	private final int TEXTSIZE_LARGE = 20;
	private PortraitImageViewDialog dialog;
	/**
	 * Static, so it is shared by every instance of this activity; it is empty when the current
	 * question has no image and otherwise holds the URL the full-screen viewer opens.
	 */
	private static String questionImgUrl;
	private DownloadPercentView mDownloadPercentView;
	/**
	 * True after an image load fails; tapping the image then calls handleProImg again instead of
	 * opening the viewer.
	 */
	private boolean downloadImgFailure;
	/**
	 * Handle of the GIF download only; it is cancelled before each new question, before each new
	 * GIF download and on destroy, so an older download cannot finish later and put its picture on
	 * another question.
	 */
	private HttpHandler<File> downloadHandler;
	private CircularProgressView loadingProgressView;

	@Override
	public void init() {
		// Title, quiz id and total question count come from the launching intent; the saved
		// answers and answer points come from preferences.
		this.title = getIntent().getStringExtra("title");
		this.q_id = getIntent().getStringExtra("q_id");
		this.cookieAnsList = SharedPreUtils.getArray("cookieAnsList");
		this.allQuizNumStr = getIntent().getStringExtra("allQuizNum");
		this.quizAnsPoint = SharedPreUtils.getString("quiz_ans_point", null);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_see_quiz_ans);
		// 获取屏幕宽度
		displayWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		// 统一设置标题栏
		InitTitleViews.initTitle(this, title);
		tvNowProcess = (TextView) findViewById(R.id.tv_now_process);
		tvAllQuiz = (TextView) findViewById(R.id.tv_all_quiz);
		tvQuizTime = (TextView) findViewById(R.id.tv_quiz_time);
		tvQuesType = (TextView) findViewById(R.id.tv_ques_type);
		tvQuesContent = (TextView) findViewById(R.id.tv_q_content);
		tvQuesAnalysis = (TextView) findViewById(R.id.tv_ques_analysis);
		// 选择按钮容器
		llChooseContainer = (LinearLayout) findViewById(R.id.ll_choose_container);

		givQuestion = (ImageView) findViewById(R.id.giv_question);
		sbProcess = (SeekBar) findViewById(R.id.sb_exp);
		rlPreQues = (RelativeLayout) findViewById(R.id.rl_pre_ques);
		rlPositionQues = (RelativeLayout) findViewById(R.id.rl_position_ques);
		rlNextQues = (RelativeLayout) findViewById(R.id.rl_next_ques);
		hsvPosition = (HorizontalScrollView) findViewById(R.id.hsv_position);
		llPosContainer = (LinearLayout) findViewById(R.id.ll_pos_container);
		// 进度条
		mDownloadPercentView = (DownloadPercentView) findViewById(R.id.downloadView);
		loadingProgressView = (CircularProgressView) findViewById(R.id.progress_view1);
		loadingProgressView.setColor(UIUtils.getColor(R.color.app_title));
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		// 绑定监听器
		givQuestion.setOnClickListener(this);
		rlPreQues.setOnClickListener(this);
		rlPositionQues.setOnClickListener(this);
		rlNextQues.setOnClickListener(this);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

		// In night mode the bottom bar gets the night title color and the previous/next buttons
		// get their arrow icons set in code.
		if (SharedPreUtils.getNightMode()) {
			llBottom.setBackgroundColor(UIUtils
					.getColor(R.color.app_title_night));
			((Button) findViewById(R.id.bt_pre_quiz)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_before, 0, 0, 0);
			((Button) findViewById(R.id.bt_next_quiz)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next, 0);
		} else {
			llBottom.setBackgroundColor(UIUtils.getColor(R.color.white));
		}
		flAd = (FrameLayout) findViewById(R.id.fl_ads);
		// The ad container is always hidden on this screen.
		flAd.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		initPosAns();
		// The first question is always loaded by index "1".
		getNextQuizQues("1");
	}

	private void initPosAns() {
		// Integer.valueOf throws if the intent did not carry a numeric allQuizNum, so that extra
		// is required; the local value is not stored.
		int allQuizNum = Integer.valueOf(allQuizNumStr);

		this.list = new ArrayList<String>();
		// A null or empty preference gives no array, so the method returns and leaves list empty
		// but non-null.
		JSONArray posArr = JSONArray.parseArray(quizAnsPoint);
		if (posArr == null) {
			return;
		}
		for (int i = 0; i < posArr.size(); i++) {
			JSONObject posAns = posArr.getJSONObject(i);
			String ans = posAns.getString("point");
			L.v("--point--" + ans);
			this.list.add(ans + "b");
		}
	}

	/**
	 * 根据下标加载next题目
	 * 
	 * @param index
	 */
	private void getNextQuizQues(final String index) {
		// The question number is parsed first; a non-numeric index throws here, before any request
		// is made.
		selectedQ(Integer.parseInt(index));
		if (downloadHandler != null) {
			downloadHandler.cancel();
		}
		// The spinner stays visible until bindData hides it after a response.
		loadingProgressView.setVisibility(View.VISIBLE);
		
		L.v("---index---" + index);
		url = GlobalConstants.SEE_QUIZ_ANS_URL;
		// Example: q_id "42" and index "3" add "&q_id=42&question=3" to the base answer URL.
		url = url + "&q_id=" + q_id + "&question=" + index;
		XUtilsHelper.get(this, url, new SuccessResult() {

			@Override
			public void result(String result) {
				L.v("---" + result);
				JSONObject jsonObject = null;
				try {
					jsonObject = JSONObject.parseObject(result);
				} catch (Exception e) {
					// A response that is not valid JSON opens a dialog: confirm repeats the same
					// request with the same index, cancel closes the activity.
					DialogManager.commonDialog(SeeQuizAnsActivity.this, getString(R.string.str_2140), getString(R.string.str_2141),"", new ComfirmOperation() {
                        @Override
                        public void doSomething() {
                            getNextQuizQues(index);
                        }
                    }, new CancelOperation() {
						@Override
						public void doSomething() {
							SeeQuizAnsActivity.this.finish();
						}
					});
					return;
				}
				String status = jsonObject.getString("status");
				// Both status results reach bindData; the else branch only logs the status first.
				if (TextUtils.equals(status, "success")) {
					bindData(jsonObject);
				} else {
					L.v("status---" + status);
					bindData(jsonObject);
				}

			}

		});
	}
	
	protected void bindData(JSONObject jsonObject) {
		//滚动到最上面
		mScrollView.scrollTo(0, 0);
		loadingProgressView.setVisibility(View.GONE);
		// 剩余分钟
		String timecount = jsonObject.getString("timecount");
		// For a timed quiz the remaining time is shown as left_min + ":" + left_sec, e.g. "4:05"
		// if the server sends "4" and "05"; an untimed quiz hides the time view.
		if (TextUtils.equals(timecount, "yes")) {
			// 定时测验
			String left_min = jsonObject.getString("left_min");
			String left_sec = jsonObject.getString("left_sec");
			tvQuizTime.setText(left_min + ":" + left_sec);
			isTimeCount = true;
		} else {
			tvQuizTime.setVisibility(View.GONE);
			isTimeCount = false;
		}

		// 获取题目数目
		JSONArray question_list = jsonObject.getJSONArray("question_list");
		// The total comes from the size of the response's list, not from the intent extra, so next
		// navigation uses the server's count.
		allQuizNum = question_list.size();
		// 获取当前题目下标
		question = jsonObject.getString("question");
		// 获取题目
		JSONObject quiz_question = JSONObject.parseObject(jsonObject
				.getString("quiz_question"));
		qq_context = quiz_question.getString("qq_context");
		JSONArray qq_options = quiz_question.getJSONArray("qq_options");
		String qq_id = quiz_question.getString("qq_id");
		tvAllQuiz.setText("" + allQuizNum);
		tvQuesType.setText(question + getString(R.string.str_2142));
		tvNowProcess.setText(question);
		sbProcess.setMax(allQuizNum);
		// The seek bar runs from 0 to the question count, so question 3 of 10 fills it to 3/10.
		sbProcess.setProgress(Integer.valueOf(question));

		// 题目解析
		qq_explain = quiz_question.getString("qq_explain");
		L.v("+qq_explain+" + qq_explain);
		// The CDN-processed explanation is kept in qq_explain for showExplain and logged before
		// and after the change.
		qq_explain = XUtilsHelper.dealCDN(qq_explain, "big");
		L.v("+qq_explain+" + qq_explain);
		// 用户已经同意该权限
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			showExplain();
		}
		
		// 图片处理
		handleProImg(qq_context);

		// The question text is filtered by HtmlUtils before it is turned into styled text; the
		// image inside it is handled separately by handleProImg.
		Spanned spanned = Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContent(qq_context));
		tvQuesContent.setText(spanned);

		// 处理选择
		String trueAns;
		// The stored entry for question n is at position n-1. Example: for question "3", an entry
		// whose text after the first "##" is "2" gives trueAns "2". Any failure, such as a missing
		// entry or no "##", leaves trueAns null, so no option is marked as chosen.
		if (cookieAnsList != null && cookieAnsList.size() > 0) {
			try {
				trueAns = cookieAnsList
						.get(Integer.valueOf(question) - 1).split("##")[1];
			} catch (Exception e) {
				e.printStackTrace();
				trueAns = null;
			}
		} else {
			trueAns = null;
		}
		
		String qq_answer = quiz_question.getString("qq_answer");
		Drawable rightDra = UIUtils.getDrawable(R.drawable.icon_test_right);
		Drawable wrongDra = UIUtils.getDrawable(R.drawable.icon_test_wrong);
		// Old option buttons are removed so options from the previous question do not stack up.
		llChooseContainer.removeAllViews();
		List<String> list = getQuestionChooseList(qq_options);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < list.size(); i++) {
			Button button = new Button(UIUtils.getContext());
			// 65 is 'A', so option i gets the letter A, B, C... in order. Example: i = 2 gives
			// "C、" followed by the option text.
			button.setText(((char)(65+i))+ "、"+ list.get(i));
			button.setAllCaps(false);
			// Tags and answer comparisons use 1-based option numbers as strings, matching trueAns
			// and qq_answer.
			int index = i + 1;
			button.setTag(index);
			button.setLayoutParams(lps);
			button.setLineSpacing(3f, 1.2f);
			if(SharedPreUtils.getNightMode()){
				// In night mode the shadow background gets alpha GlobalConstants.alp.
				// setBackground only exists from API 16, so older versions use the deprecated
				// setBackgroundDrawable.
				Drawable shadowBG = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
		        shadowBG.setAlpha(GlobalConstants.alp);
		        if (Build.VERSION.SDK_INT < 16) {	
	            	button.setBackgroundDrawable(shadowBG);
				}else{
					button.setBackground(shadowBG);
				}
			}else{
				button.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
			}
			button.setMinHeight(UIUtils.dip2px(48));
			button.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT); // 文字居左
			int paddingWidth = UIUtils.dip2px(16);
			button.setPadding(paddingWidth, paddingWidth, paddingWidth,
					paddingWidth);
			// Text color follows the separate "toggleViewNight" preference, not getNightMode.
			if(SharedPreUtils.getBoolean("toggleViewNight", false)){
				button.setTextColor(UIUtils
						.getColor(R.color.white_night));
			}else{
			button.setTextColor(UIUtils
					.getColor(R.color.text_black_color_87));}
			button.setTextSize(16);
			
			// Example: the user chose 2 and qq_answer is 3. Option B gets grey text and the wrong
			// icon, and option C gets the right icon. If the user chose 3, option C gets grey text
			// and only the right icon, because the next check sets it and the wrong icon is never
			// applied.
			if (TextUtils.equals("" + index, trueAns)) {// 选中的答案,默认颜色
				int colorId = R.color.text_black_color_26;
				if (SharedPreUtils.getNightMode()) {
					colorId = R.color.unclickcolor;
				}
				button.setTextColor(UIUtils.getColor(colorId));
				if(!TextUtils.equals(trueAns, qq_answer)){
					//选中的答案,显示错误背景
					button.setCompoundDrawablesWithIntrinsicBounds(null, null, wrongDra, null);
				}
			}
			// This check runs after the chosen-answer check, so the correct option always ends up
			// with the right icon.
			if(TextUtils.equals(""+ index, qq_answer)){
				  //正确答案,显示正确背景
				button.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDra, null);
			}
			llChooseContainer.addView(button);
		}
	}

	private void showExplain() {
		// The explanation text is prefixed with a string resource label. MyImageGetter receives
		// the same text, the image width (screen width minus 32dp) and the handler below;
		// LinkMovementMethod makes links in it clickable.
		tvQuesAnalysis.setText(Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContentNoImage(getString(R.string.str_2144)+qq_explain),
		        new MyImageGetter(tvQuesAnalysis, displayWidth - UIUtils.dip2px(32),getString(R.string.str_2144)+qq_explain, handler), null));
		tvQuesAnalysis.setMovementMethod(LinkMovementMethod.getInstance());
		ZoomInImgUtils.zoomIn(SeeQuizAnsActivity.this, tvQuesAnalysis);
	}

	 /**
	  * Messages with what 0 carry replacement explanation HTML in obj. The handler renders it the
	  * same way showExplain does and passes itself to the new MyImageGetter, so later messages are
	  * handled the same way.
	  */
	 private Handler	handler = new Handler() {
		    @Override
		        public void handleMessage(Message msg) {
		            if (msg.what == 0) {
		            	String tempStr = (String) msg.obj;
		                tvQuesAnalysis.setText(Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContentNoImage(tempStr),
		                        new MyImageGetter(tvQuesAnalysis, displayWidth - UIUtils.dip2px(32),tempStr , handler), null));
		                tvQuesAnalysis.setMovementMethod(LinkMovementMethod.getInstance());
		                ZoomInImgUtils.zoomIn(SeeQuizAnsActivity.this, tvQuesAnalysis);
		            }
		        }
	 };
	 
	 
	/**
	 * 图片资源解析
	 */
	private boolean handleProImg(String qq_context) {
        // Only the first img element is used; any further images in the question HTML are not
        // shown in the image view.
        Document doc = Jsoup.parse(qq_context);  //初始化JSOUP
        Elements elements = doc.select("img");
        // The image view and progress view are shown only when the content has at least one img
        // tag.
        givQuestion.setVisibility(elements.size()>0? View.VISIBLE:View.GONE);
        mDownloadPercentView.setVisibility(elements.size()>0? View.VISIBLE:View.GONE);
        BitmapUtils bitmapUtils;
        if (elements.size() > 0) {
        	bitmapUtils = BitmapHelper.getBitmapUtilsDefault();
    		//设置加载中显示的图片
    		bitmapUtils.configDefaultLoadingImage(R.drawable.img_loading);
    		// 加载失败显示的图片
    		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_loadfail);
    		//把图片地址记录下来，方便后面使用
        	String imgUrl = XUtilsHelper.dealCDN(elements.get(0).attr("src"), "");
            imgUrl = XUtilsHelper.picSingleCDN(imgUrl);
        	// gifLocalPath stores the processed image URL, not a file path. questionImgUrl is the
        	// same URL passed through URLUtils.replaceThumbs, for the full-screen viewer.
        	gifLocalPath = (imgUrl);
            questionImgUrl = URLUtils.replaceThumbs(imgUrl);
            //加载gif图片
			if (imgUrl.endsWith(".gif")) {
				// The tag records the kind of the current image for other code that reads the
				// view's tag.
				givQuestion.setTag("isGif");
				
				//android6.0动态权限处理
                // 用户已经同意该权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                	downloadGif(imgUrl);
                }else{
                	// The image URL is placed in the permissions array after the real permission,
                	// so onRequestPermissionsResult can read it back as permissions[1] and start
                	// the GIF download.
                	ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, imgUrl},GlobalVariable.Gif_REQUEST_CODE);
                    L.v("回掉成功 3");
                }
			}else{
				  givQuestion.setTag("isNotGif");
				  
                  // After an earlier failure, the image is also downloaded to a file named by the
                  // MD5 of its URL, with progress shown; display below still runs in both cases.
                  if(downloadImgFailure){
                		// 加载图片
                		L.v("---继续加载图片---"+URLUtils.replaceThumbs(imgUrl));
             		   mDownloadPercentView.setStatus(3);
             		   mDownloadPercentView.setProgress(1);
             		   mDownloadPercentView.setVisibility(View.VISIBLE);
             		   XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(imgUrl), 
                                FileUtils.getIconDir().getAbsolutePath()+"/" +Md5Utils.encode(imgUrl)+".jpg", new RequestCallBack<File>(){

								@Override
								public void onSuccess(ResponseInfo<File> arg0) {
									mDownloadPercentView.setVisibility(View.GONE);
									downloadImgFailure = false;
									File file = arg0.result;
									//先取出图片的宽高
									BitmapFactory.Options options = new BitmapFactory.Options(); 
									// inJustDecodeBounds makes decodeFile read only the width and
									// height without allocating pixels, so the view can be sized
									// before the full decode.
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(file.getAbsolutePath(), options); 
									int imageWidth = options.outWidth; 
									int imageHeight = options.outHeight;
									
									RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);
									lp.width = displayWidth;
									// The height keeps the image's aspect ratio at full screen
									// width, rounded to the nearest pixel. Example: a 400x300
									// image on a 1080-pixel screen gives 300*1080/400 = 810, plus
									// 0.5, truncated to 810.
									lp.height =(int) ((double)(imageHeight*displayWidth)*1.0 / (double) (imageWidth) + 0.5);
									// The image is placed below the question text.
									lp.addRule(RelativeLayout.BELOW,tvQuesContent.getId());
									givQuestion.setLayoutParams(lp);
									int padding = UIUtils.dip2px(16);
									givQuestion.setPadding(padding, padding, padding, 0);
									
									if(file.exists()){
										L.v("----file.getAbsolutePath()" +file.getAbsolutePath());
										Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
										givQuestion.setImageBitmap(bitmap);
									}
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									UIUtils.showToast(getString(R.string.str_608));
									// Setting the failure flag makes the next tap on the image
									// retry the load.
									downloadImgFailure = true;
					                mDownloadPercentView.setStatus(1);
								}
								
								// 下载进度显示
								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									// Percent done in whole numbers. Example: 512 of 2048 bytes
									// gives 25. At 100 the view is hidden and reset to 0 for the
									// next load.
									int p = (int) (current * 100 / total);
									L.v("--gi-p----" + p);
									mDownloadPercentView.setStatus(3);
									mDownloadPercentView.setProgress(p);
									mDownloadPercentView
											.setVisibility(p == 100 ? View.GONE
													: View.VISIBLE);
									if(p == 100){
										mDownloadPercentView.setProgress(0);
									}
								}});
                  }
                // BitmapUtils loads the thumb-replaced URL, with the loading and fail images set
                // above, and calls back with the decoded bitmap.
                bitmapUtils.display(givQuestion, URLUtils.replaceThumbs(imgUrl), new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						mDownloadPercentView.setVisibility(View.GONE);
						downloadImgFailure = false;
						//先取出图片的宽高
						int imageWidth = bitmap.getWidth(); 
						int imageHeight = bitmap.getHeight();
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.width = displayWidth;
						lp.height =(int) ((double)(imageHeight*displayWidth)*1.0 / (double) (imageWidth) + 0.5);
						lp.addRule(RelativeLayout.BELOW,tvQuesContent.getId());
						givQuestion.setLayoutParams(lp);
						int padding = UIUtils.dip2px(16);
						givQuestion.setPadding(padding, padding, padding, 0);
						givQuestion.setImageBitmap(bitmap);
					}

					@Override
					public void onLoading(View container,String uri, BitmapDisplayConfig config,long total, long current) {
							int p = (int) (current * 100 / total);
							L.v("---p----" + p);
							mDownloadPercentView.setStatus(3);
							mDownloadPercentView.setProgress(p);
							mDownloadPercentView
									.setVisibility(p == 100 ? View.GONE
											: View.VISIBLE);
							if(p == 100){
								mDownloadPercentView.setProgress(0);
							}
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						UIUtils.showToast(getString(R.string.str_608));
						downloadImgFailure = true;
		                mDownloadPercentView.setStatus(1);
					}
				});
			}
           
        }else{
			questionImgUrl = "";
        }

        // Always returns false; the callers ignore the result.
        return false;
	} 
	
	private List<String> getQuestionChooseList(JSONArray qq_options) {
		List<String> list = new ArrayList<String>();
		int size = qq_options.size();
		for (int i = 0; i < size; i++) {
			// Each option is stored as plain text with its HTML tags removed by
			// HtmlUtils.delHTMLTag.
			list.add(HtmlUtils.delHTMLTag(qq_options.getString(i),true));
		}
		return list;
	}

	/**
	 * Holds the question's id, index, count and list; its click handler only reads the clicked
	 * button's Integer tag.
	 */
	public class chooseClickListener implements OnClickListener {
		private String qq_id;
		private String question;
		private int allQuizNum;
		private JSONArray question_list;

		public chooseClickListener(String qq_id, String question,
				int allQuizNum, JSONArray question_list) {
			this.qq_id = qq_id;
			this.question = question;
			this.allQuizNum = allQuizNum;
			this.question_list = question_list;
		}

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_position_ques:
			// The jump dialog needs a loaded question and the answer point list; before the first
			// response, question is null and the tap does nothing.
			if (this.question == null) {
				return;
			}
			if (list == null) {
				return;
			}
			DialogManager.showQuesIndexDialog(SeeQuizAnsActivity.this,
					Integer.valueOf(question),
					new DialogManager.QuesIndexSelectorListener() {
						@Override
						public void selected(int position) {
							// A selection of position 0 is ignored; any other position loads that
							// question by number.
							if (position == 0) {
								return;
							}
							L.v("----position----" + position);
							String positionStr = "" + position;
							getNextQuizQues(positionStr);
						}
					}, list);
			break;
		case R.id.rl_next_ques:
			// Before any question is loaded, null counts as 0. Example: on question "5" of 5,
			// nextIndex is 6, which exceeds allQuizNum, so nothing loads.
			Integer nextIndex = Integer.valueOf(question != null ? question : "0") + 1;
			if (allQuizNum >= nextIndex) {
				getNextQuizQues(nextIndex + "");
			}
			break;
		case R.id.rl_pre_ques:
			// Moving back only happens while the target index is at least 1, so question 1 has no
			// previous question.
			Integer preIndex = Integer.valueOf(question != null ? question : "0") - 1;
			if (preIndex > 0) {
				getNextQuizQues(preIndex + "");
			}
			break;
		case R.id.giv_question:
			//先检查题目内容中是否有图片
			if (qq_context == null) {
				return;
			}
			// After a failed load the tap retries handleProImg with the current content instead of
			// opening the viewer.
			if(downloadImgFailure){
				handleProImg(qq_context);
			}else{
				if (questionImgUrl == null) {
					return;
				}
				// 弹出对话框
				 dialog = new PortraitImageViewDialog(this, questionImgUrl);
				//隐藏状态栏，然后dialog显示为全屏
		        if(Build.VERSION.SDK_INT<19){
					dialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					dialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					dialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				}
		        dialog.setCanceledOnTouchOutside(true);
		        dialog.show();
		        Window window = dialog.getWindow();
				// After show, the decor padding is cleared and the window is set to match the
				// parent, so the image fills the screen.
				window.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(layoutParams);
			}

			break;
		default:
			break;
		}
	}

	private void selectedQ(int question) {
	}

	@Override
	protected void onDestroy() {  
		// Cancels only the GIF download; other image loads are not tracked here.
		if (downloadHandler != null) {
			downloadHandler.cancel();
		}
        System.gc();    
        super.onDestroy();
	}
	
	public void downloadGif(String imgUrl){
	 	// 加载GIf图片
		if (downloadHandler != null) {
			// Only one GIF download runs at a time, so a late result from an older request cannot
			// overwrite the new image.
			downloadHandler.cancel();
		}
		   // The file is saved in the icon directory under the MD5 of the original URL with a .gif
		   // extension, while the download itself uses the thumb-replaced URL.
		   downloadHandler = XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(imgUrl), 
	                    FileUtils.getIconDir().getAbsolutePath()+"/" +Md5Utils.encode(imgUrl)+".gif",
							new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						downloadImgFailure = false;
						mDownloadPercentView.setVisibility(View.GONE);
						File file = arg0.result;
						//先取出图片的宽高
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getAbsolutePath(), options);
						int imageWidth = options.outWidth;
						int imageHeight = options.outHeight;

						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.width = displayWidth;
						// Same aspect-preserving height as for static images, based on the GIF's
						// first-frame size read from the file.
						lp.height =(int) ((double)(imageHeight*displayWidth)*1.0 / (double) (imageWidth) + 0.5);
						lp.addRule(RelativeLayout.BELOW,tvQuesContent.getId());
						givQuestion.setLayoutParams(lp);
						int padding = UIUtils.dip2px(16);
						givQuestion.setPadding(padding, padding, padding, 0);

						try {
							final GifDrawable gifDrawable = new GifDrawable(file);
							//为ImageView设置GifDrawable即可
							givQuestion.post(new Runnable() {
								@Override
								public void run() {
									givQuestion.setImageDrawable(gifDrawable);//gifDrawable是一个Drawable对象
									L.v("GIF加载成功");
								}
							});

						} catch (IOException e) {
							e.printStackTrace();
							UIUtils.showToast(getString(R.string.str_608));
							// A file that cannot be opened as a GIF is treated like a failed
							// download: a toast, the failure flag, and the progress view showing
							// status 1.
							downloadImgFailure = true;
							mDownloadPercentView.setVisibility(View.VISIBLE);
							mDownloadPercentView.setStatus(1);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// After resume is called on the handle, the failure is reported and the
						// flag is set so the next tap on the image retries.
						downloadHandler.resume();
						UIUtils.showToast(getString(R.string.str_608));
						downloadImgFailure = true;
		                mDownloadPercentView.setStatus(1);
					}

					// 下载进度显示
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						int p = (int) (current * 100 / total);
						L.v("--gi-p----" + p);
						mDownloadPercentView.setStatus(3);
						mDownloadPercentView.setProgress(p);
						mDownloadPercentView
								.setVisibility(p == 100 ? View.GONE
										: View.VISIBLE);
						if(p == 100){
							mDownloadPercentView.setProgress(0);
						}
					}});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// An empty result array, which Android returns when a permission request is interrupted,
		// is passed to super without further handling.
		if (grantResults.length == 0) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		L.v("回掉成功"+requestCode+grantResults[0]);
		// Granting this request code redraws the explanation; a denial shows a toast and the
		// explanation stays hidden.
		if (requestCode == GlobalVariable.GALLERY_REQUEST_CODE) {
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
				showExplain();
			}else {
                Toast.makeText(this, "权限被禁止，无法正常显示内容", Toast.LENGTH_SHORT).show();
            }
        }
		if (requestCode == GlobalVariable.Gif_REQUEST_CODE) {
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
				L.v("回掉成功重新加载");
				// permissions[1] is the image URL that handleProImg added after the storage
				// permission; without it no download starts.
				if(permissions.length>1){
					downloadGif(permissions[1]);
				}
			}else {
                Toast.makeText(this, "权限被禁止，GIF图片无法加载。", Toast.LENGTH_SHORT).show();
            }
        }

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
