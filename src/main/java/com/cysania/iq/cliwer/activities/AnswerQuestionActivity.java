/*
 * Runs the quiz screen: it loads one question at a time from the server, lays it out as a
 * multiple-choice, fill-in, open or help question, and handles answering, hints, paid analysis,
 * praise, rating, collecting, sharing and stepping between questions. init must run before
 * initView because initView reads questionCateroyNames, and initView must run before initData
 * because initData uses the views initView finds. initData picks the source: a fixed id from the
 * intent goes through getQuestionById, while category browsing goes through getQuestion. Both
 * responses reach parserQuestionInfo, which stores mQuestionInfo and calls bindData. Almost every
 * later action reads mQuestionInfo and the q_id field, while the quesIds history, tag, star,
 * sortString and quesTypeRadioButton decide which question comes next.
 */
package com.cysania.iq.cliwer.activities;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.DownloadPercentView;
import com.cysania.iq.cliwer.ui.QuesAnaImageViewDialog;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.MyViewUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.socialize.ShareAction;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.content.Intent;
import android.view.KeyEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.manager.CategoryManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.lidroid.xutils.http.RequestParams;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.luhuiguo.chinese.ChineseUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.JumpUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.IOException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import java.lang.reflect.Type;
import android.view.WindowManager;
import com.cysania.iq.cliwer.enums.Flags;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import android.graphics.RectF;
import android.view.Window;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.ui.ImageViewDialog;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import zhy.com.highlight.HighLight;
import com.umeng.socialize.UMShareListener;
import android.os.Environment;
import android.view.MotionEvent;
import android.webkit.WebViewClient;

//答题主页面

public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout fl;
	private LinearLayout flAllView;

	public ImageView ivAnalysisPraise;
	public ImageView ivAnswerMainPraise;
	private ImageView ivMore;
	private ImageView ivCategory;
	private ImageView ivNoDataPic;

	/**
	 * The five share icons get new click listeners in parserQuestionInfo each time a question is
	 * parsed, so a share always carries the id of the question parsed last.
	 */
	private ImageView imShareWechat,imShareWechatMoment,imShareWeibo,
	imShareQQ,imShareQzone;

	private TextView tvPraiseMainNum;
	private TextView tvPraisevAnalysisNum;
	private TextView tvQProvider;
	private TextView tvQContent;
	private TextView tvQId;
	private TextView tv_tagmicro1;
	private TextView tv_tagmicro2;
	private TextView tvTag0;
	private TextView tvTag1;
	private TextView tvTag2;
	private TextView tvBiaoqian;
	private TextView tvAlbumname;
	private TextView tv_power1;
	private TextView tv_power2;
	private TextView tv_power3;
	private TextView tv_power4;
	private TextView tv_power5;
	private TextView tvRankNum;
	private TextView tvLastInspectTime;
	private TextView tvTaoLunNun;
	private TextView tv_ques_open;
	private TextView tv_ques_help;
	private TextView tv_type1;
	private TextView tv_type2;
	private TextView tv_ques_ansright;
	private TextView tv_ques_answrong;
	private TextView tvAdvice;

	private RadioButton rb_ques_open;
	private RadioButton rb_ques_help;
	private RadioButton rb_ques_normal;
	private RadioButton rb0;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private TextView tvGood;
	private TextView tvAnother;

	String albumId;
	String albumUserId;

	private LinearLayout flQRank;
	private LinearLayout llChooseContainer;
	private LinearLayout llSpaceContainer;
	private LinearLayout llSpaceAnswer0;
	private LinearLayout llSpaceAnswer0Ex;
	private LinearLayout llSpaceAnswer1;
	private LinearLayout llSpaceAnswer2;
	private LinearLayout llSpaceAnswer3;
	private LinearLayout llSpaceAnswer4;
	private LinearLayout llBottom;

	private Button btOpenQues;
	private Button btProvidQues;
	private Button btnConfirm;

	private FrameLayout rlTips;
	private FrameLayout rlAnalysis;
	private FrameLayout rlNextQues;
	private FrameLayout rlPreQues;
	private LinearLayout rlPraise;
	private LinearLayout rlTaoLun;
	
	private RelativeLayout rlQ_album;

	private ViewStub vsNodata;
	private RelativeLayout llNoData;
	private RatingBar rbQRank;
	private DownloadPercentView mDownloadPercentView;
	private CircularProgressView mCircularProgressView;
	private View framelayoutNormal;
	
	/**
	 * Count of answer slots for the fill-in question, parsed in bindData from getAnswerStrNum.
	 * Slots 0 to 5 live in llSpaceAnswer0 and slots 6 and up live in llSpaceAnswer0Ex;
	 * setChoicesClickableFalse and SpaceDownClickListener walk the same split.
	 */
	private int spaceRightAnswerNum;
	private int textSizeQuesContent;
	/**
	 * Named text sizes in sp. The textSize switch in initView writes the same numbers (12, 16, 20,
	 * 24, 36) as literals rather than reading these fields.
	 */
	private final int TEXTSIZE_SMALL = 12;
	private final int TEXTSIZE_MIDDLE = 16;
	private final int TEXTSIZE_LARGE = 20;
	private final int TEXTSIZE_ESCP = 24;
	private final int TEXTSIZE_MAXIMUN = 36;

	/**
	 * Layout kinds chosen by parserQuestionInfo and passed to bindData, which stores the chosen
	 * one in QUESTION_TYPE.
	 */
	private final int QUESTION_CHOOSE_TYPE = 0;
	private final int QUESTION_SPACE_TYPE = 1;
	private final int QUESTION_OPEN_TYPE = 2;
	private final int QUESTION_HELP_TYPE = 3;

	/**
	 * Kind of the question now bound. setChoicesClickableFalse, the btOpenQues listener and
	 * lookDiscuss branch on it, so bindData has to set it before those run.
	 */
	private int QUESTION_TYPE = QUESTION_CHOOSE_TYPE;

	private QuestionInfo mQuestionInfo;

	private String ShowImageUrl;
	private String qType;
	private String tag = "";
	/**
	 * Difficulty sent to the server as a string from "0" to "5", where "0" means random.
	 * DiffClickListener sets it, and getQuestion only sends it while quesTypeRadioButton is 1.
	 */
	private String star = "0";
	/**
	 * Id of the question bound last (bindData overwrites it), sent as q_id by getQuestion so the
	 * server can pick a question relative to it. The starting value is only used before anything
	 * is shown; a search source replaces it with "1".
	 */
	private String q_id = "71062"; // 当前题目id
	/**
	 * Set by any failed image load and cleared by any successful one. While it is true, tapping
	 * the question image rebinds the question to retry the load instead of zooming, and
	 * handleProImg also starts a direct download.
	 */
	private boolean downloadImgFailure = false; // 是否下载图片失败
	/**
	 * Cleared while a hint request is in flight so repeated taps on rlTips start no second
	 * request; every callback of lookTips sets it back to true.
	 */
	private boolean canLookTips = true;
	/**
	 * Cleared while an analysis request is in flight; praseLookAnalysisData and
	 * doLookAnalysisError set it back to true on every outcome.
	 */
	private boolean canLookAnalysis = true;
	private String questionImgUrl;
	/**
	 * True only for category browsing, set by initData's last branch. It turns on the previous
	 * button, the quesIds history, stepping through that history and saving the current id under
	 * the resume key.
	 */
	private boolean isNormal = false;
	/**
	 * Position of the first-level category from the intent extra "category", 0 when absent. 0
	 * means the featured list with an empty tag; other values pick questionCateroyNames[index] and
	 * the second-level names at questionTwoCateroyIds[index - 1].
	 */
	private int index;
	private String[] questionCateroyNames;
	/**
	 * Ids of bound questions in the order they were first shown, used to step back and forward. It
	 * is null unless isNormal, and bindData skips recording while it is null.
	 */
	private ArrayList<String> quesIds;
	private ImageView givQuestion;
	private int mWidth;
	/**
	 * URL of the first image in the question as found; setGifImageView hashes it with Md5Utils to
	 * find the same cached file that downloadGif writes.
	 */
	private String gifLocalPath;
	/**
	 * Cached GIF file, set only after downloadGif succeeds; zoomOutQuesImg opens no GIF dialog
	 * while it is null.
	 */
	private File gifFile;
	private HttpHandler<File> downloadHandler;
	private TextView tvTitle;
	/**
	 * Category prefix that CategoryClickListener builds tag from: the chosen questionCateroyNames
	 * entry, or the part of hotCategory before "-".
	 */
	private String firstCategory;
	private String[] questionTwoCateroyNames;
	/**
	 * Array resource ids of the second-level category names. initView reads entry index - 1 for a
	 * first-level index, entry 1 for index 0, and entry CategoryManager.getIndex(...) for a hot
	 * category; init swaps entries 3 and 4 for the child build.
	 */
	private int[] questionTwoCateroyIds = {R.array.question_two_category_zttl,
			R.array.question_two_category_ljsw, R.array.question_two_category_mydq,
			R.array.question_two_category_njjzw, R.array.question_two_category_qwyz,
			R.array.question_two_category_txsj, R.array.question_two_category_sxtd,
			R.array.question_two_category_zsbk, R.array.question_two_category_jcpd,
			R.array.question_two_category_qpsj, R.array.question_two_category_dldq,
	};
	/**
	 * Popup selection indexes. The plain ones change as buttons are tapped, and the old ones keep
	 * the values from the last confirm, so the confirm button can close without a request when
	 * nothing changed.
	 */
	private int categoryRadioButton;
	private int sortRadioButton;
	protected int oldTypeRadioButton;
	private int oldCategoryRadioButton;
	private int oldSortRadioButton;
	private PopupWindow categoryPopupWindow;
	private PopupWindow morePopupWindow;
	private PopupWindow albumPopupWindow;
	private RadioButton rb_good;
	private RadioButton rb_new;
	private RadioButton rbRandom;
	private RadioButton rbDiff1;
	private RadioButton rbDiff2;
	private RadioButton rbDiff3;
	private RadioButton rbDiff4;
	private RadioButton rbDiff5;

	private int diffRadioButton;
	private int oldDiffRadioButton;

	/**
	 * Source flags set from intent extras. initData tests them in the order collect, search, push,
	 * wrong, and the first one that is true decides which id is loaded.
	 */
	private boolean isComeColl = false;
	private boolean isComeSearch = false;
	private boolean isComeUmengPush = false;
	private boolean isComeWrong = false;
	private String from_wrong_q_id;
	private String from_collect_q_id;
	private String from_search_q_id;
	private String from_umeng_push_q_id;
	/**
	 * Question type filter sent as qtype: 1 for normal, 2 for open and 3 for help, as
	 * QuesTypeClickListener sets it. Only with 1 is star sent and the difficulty row shown.
	 */
	private int quesTypeRadioButton = 1;
	/**
	 * Retry budget shared by question parsing and rankQuestion. A failure decrements it and
	 * retries only while it stays above 0, so from 2 exactly one retry happens (2 to 1 retries, 1
	 * to 0 stops). Any successful parse sets it back to 2.
	 */
	private int getTime = 2;
	/**
	 * Count of answer results that had a non-empty status; refushShowAdNum uses it to pick
	 * showAdNum.
	 */
	private int hasAns = 0;
	private int showAdNum = 5;
	/**
	 * Lets a swipe in TouchListenerImpl start only one load; a swipe that loads a question sets it
	 * to false.
	 */
	private boolean nextQ = true;
	/**
	 * Lock for praiseQuestion: set when a praise request starts, cleared by the failure handler or
	 * after parsePraiseData has shown the new count.
	 */
	private boolean praiseClick = false;
	/**
	 * X coordinate of the last ACTION_DOWN, compared with move events to detect a horizontal
	 * swipe.
	 */
	private int x_orgin;
	private ScrollView scrollView;
	private WebView wvQContent;
	private RadioButton rb5;
	private RadioButton rb6;
	private RadioButton rb7;
	private RadioButton rb8;
	private RelativeLayout rlShowImageView;
	/**
	 * Screen size in pixels read in init; displayWidth is the width single question images are
	 * scaled to.
	 */
	private int displayWidth;
	private int displayHeight;
	private View title;
	private View viewDivider1;
	private View viewDivider2;
	/**
	 * Image dialog opened from the WebView bridge; it is a field because the dialog is created
	 * inside a Runnable posted to the UI thread.
	 */
	private QuesAnaImageViewDialog dialog;
	/**
	 * Rebuilt by shareQuestioninit on each share click, so each share uses the current question's
	 * text, image and link.
	 */
	ShareAction mQQShareAction;
	ShareAction mQzoneShareAction;
	ShareAction mWXCircleShareAction;
	ShareAction mWXShareAction;
	ShareAction mWeiBoShareAction;
	/**
	 * Question title from getQc_title. When it is not empty it replaces the question text as the
	 * share description and the generated share title.
	 */
	private String shareInfo;
	/**
	 * "1" in night mode and "0" otherwise; set in bindData and appended to topic tag URLs so the
	 * opened page gets the theme flag.
	 */
	private String isnight;
	/**
	 * Pick buttons of a fill-in question from getSelect_answer; when it is null no pick buttons
	 * are made.
	 */
	private List<String> selectAnswers;

	/**
	 * Request counter for getQuestions, incremented before each post and compared with 500 in its
	 * callback.
	 */
	int i = 0;
	
	/**
	 * Back-arrow mode from the intent: "1" routes the arrow to this activity's onClick; any other
	 * value, including a missing extra replaced by "0", makes it call finishActivity.
	 */
	private String backType = "0";
	/**
	 * Sort order sent to the server, "good" or "new". SortClickListener changes it, and initView
	 * sets "new" when the needSort extra is true.
	 */
	private String sortString = "good";

	/**
	 * Runs before initView: it reads login state and push extras from the intent, then loads the
	 * sounds and the first-level category names that initView needs.
	 */
	@Override
	public void init() {
		// The child build uses other arrays for entries 3 and 4; the swap must happen before
		// initView indexes the array.
		if (GlobalConstants.ISCHILD) {
			questionTwoCateroyIds[3] = R.array.child_question_two_category_njjzw;
			questionTwoCateroyIds[4] = R.array.child_question_two_category_qwyz;
		}
		// Only runs when the intent has extras. Three cases follow, keyed on the stored session
		// id: the text "null" with no stored user name or uid makes a visitor; "null" with a
		// stored user reads only a q_id extra; any other session id restores the cookie and
		// fetches user info.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String phpsessid = ChangeAccountUtils.getSharedPrePHPSESSID();
			 if(TextUtils.equals(phpsessid,"null")){
			      if ("".equals(SharedPreUtils.getString("currentUserName", "")) && "".equals(SharedPreUtils
						.getString("uid", ""))) {
					// Each extra named q_id or id marks a push source; if both are present,
					// whichever key the set yields last wins. The visitor flag set after the loop
					// makes isVisitor send answering, praise and similar actions to registration.
					Set<String> set = bundle.keySet();
					for (String key : set) {
						String value = bundle.getString(key);
						L.v(key + "--key--value--" + value);
						if (key.equals("q_id")) {
							from_umeng_push_q_id = value;
							isComeUmengPush = true;
							isNormal = false;
						}
						if (key.equals("id")) {
							from_umeng_push_q_id = value;
							isComeUmengPush = true;
							isNormal = false;
						}
					}
					//visitor
					GlobalConstants.ISVISITOR = true;
				}else{ // 如果检测到已经登陆，则处理intent中提出从push中获取的内容而后处理
					// Only the q_id extra is read in this branch, and user info is fetched only
					// when it is present.
					String q_id_from_push = getIntent().getStringExtra("q_id");
					if (q_id_from_push != null) {
						from_umeng_push_q_id = q_id_from_push;
						isComeUmengPush = true;
						isNormal = false;
						getUserInfo();
					}
				}
			}else{		    //正常登陆情况下
					Set<String> set = bundle.keySet();

					for (String key : set) {
						String value = bundle.getString(key);
						L.v(key + "--key--value--" + value);
						if (key.equals("q_id")) {
							from_umeng_push_q_id = value;
							isComeUmengPush = true;
							isNormal = false;
						}
						if (key.equals("id")) {
							from_umeng_push_q_id = value;
							isComeUmengPush = true;
							isNormal = false;
						}
					}
					// The session cookie is set on the HTTP client before getUserInfo, so that
					// request carries the session.
					ChangeAccountUtils.setHttpClientCookie(phpsessid);
					getUserInfo();

				}
			}


		initSocialSDK();
		initSoundPool();

		// initView indexes this array with the category extra, so it has to be loaded here first.
		questionCateroyNames = UIUtils.getStringArray(R.array.question_category);
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = getWindowManager().getDefaultDisplay().getHeight();

	}

	private SoundPool sp;//声明一个SoundPool
	private Map<Integer, Integer> soundMap;
	private AudioManager am;
	/**
	 * Loads three clips into a five-stream pool and maps fixed keys to the pool's sound ids: 1 is
	 * the right-answer clip, 2 the wrong-answer clip and 3 the key-press clip. playSounds looks
	 * them up by those keys.
	 */
	private void initSoundPool() {

		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap<Integer, Integer>();
		soundMap.put(1, sp.load(this, R.raw.answer_right_sound, 1));
		soundMap.put(2, sp.load(this, R.raw.answer_wrong_sound, 1));
		soundMap.put(3, sp.load(this, R.raw.key_down_sound, 1));
		am = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	/**
	 * Plays a clip by its initSoundPool key (1 to 3) once (loop 0) at rate 1, scaled to the
	 * current music volume. Example: volume 6 of a 15-step maximum gives 6 / 15 = 0.4 on both
	 * channels, and volume 0 plays silently.
	 */
	public void playSounds(int sound, int number) {
		if(sp == null){
			return;
		}
		// 获取当前音量
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 获取音量调整值
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		sp.play(soundMap.get(sound), volumnRatio,volumnRatio, 1, 0, 1f);
	}

	/**
	 * Fetches the logged-in user's info through UserInfoUtils only when none is cached in
	 * GlobalConstants.
	 */
	private void getUserInfo() {
		if (GlobalConstants.mLoginUserInfo != null) {
			return;
		}
		UserInfoUtils.getUserInfoFromNet(this);
	}

	/**
	 * Refetches user info for logged-in users who still lack it, and shows the album toast when
	 * another screen has set GlobalConstants.RETURN, clearing the flag so the toast shows once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!GlobalConstants.ISVISITOR){
			if (GlobalConstants.mLoginUserInfo == null) {
				getUserInfo();
			}
		}
		
		if (GlobalConstants.RETURN) {
			UIUtils.showToast(getString(R.string.album_add_success));
			GlobalConstants.RETURN = false;
		}
	}

	/**
	 * Releases the sound pool and tears down the WebView: it is removed from its parent before
	 * stopLoading and destroy, and any Throwable from destroy is swallowed so the rest of teardown
	 * still runs.
	 */
	@Override
	protected void onDestroy() {
		if (sp != null) {
			sp.release();
		}
		// These two globals hold the screen and question id to come back to after registration, as
		// isVisitor stores them.
		GlobalConstants.type = null;
		GlobalConstants.id = null;
		if(wvQContent != null){
			ViewParent parent = wvQContent.getParent(); 
			if (parent != null) { 
				((ViewGroup) parent).removeView(wvQContent); 
			} 
			wvQContent.stopLoading();
			wvQContent.getSettings().setJavaScriptEnabled(false);
			wvQContent.clearHistory();
			wvQContent.clearView();
			wvQContent.removeAllViews();
			try{
				wvQContent.destroy();
			} catch (Throwable ex) {  
			} 
		}
		System.gc();
		super.onDestroy();
	}

    /**
     * Reads the intent extras that select the question source, category and back behaviour, finds
     * every view, wires click listeners and applies night mode and text size. It relies on init
     * having filled questionCateroyNames, and the flags and tag it sets are what initData reads
     * next.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_answer_quetion);
        //接收从上一个页面传过来的数据
        Intent intent = getIntent();
        from_collect_q_id = intent.getStringExtra("from_collect_q_id");
        from_search_q_id = intent.getStringExtra("from_search_q_id");
        from_wrong_q_id = intent.getStringExtra("from_wrong_q_id");
        qType = intent.getStringExtra("qType");
        backType = intent.getStringExtra("backType");
        L.v("backType2" + backType);
        // A missing backType becomes "0", so the equals check further down never sees null.
        if (backType == null)
            backType = "0";
        flAllView = (LinearLayout) findViewById(R.id.fl_allview);
        String hotCategory = intent.getStringExtra("hotCategory");
        // Defaults to 0, the featured list, when the extra is absent.
        index = intent.getIntExtra("category", 0);
        intent.getIntExtra("colorId", 0);

        boolean needSort = intent.getBooleanExtra("needSort", false);
        // Without needSort, sortString keeps its starting value "good" and sortRadioButton stays 0.
        if (needSort) {
            sortRadioButton = 1;
            sortString = "new";
        }

        vsNodata = (ViewStub) findViewById(R.id.vs_no_data);
        //推荐使用
        tvAdvice = (TextView) findViewById(R.id.tv_advice);
        //        更新时间
        tvLastInspectTime = (TextView) findViewById(R.id.tv_last_inspect_time);
        //标签
        tvBiaoqian = (TextView) findViewById(R.id.tv_biaoqian);
        tvTag0 = (TextView) findViewById(R.id.tv_tag0);
        tvTag1 = (TextView) findViewById(R.id.tv_tag1);
        tvTag2 = (TextView) findViewById(R.id.tv_tag2);
        //专辑名
        tvAlbumname = (TextView) findViewById(R.id.tv_albumname);
        //专辑
        rlQ_album = (RelativeLayout) findViewById(R.id.ll_q_album);
        // 屏幕宽度（像素）
        mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();


        /****分享相关控件*******/
        //QQ分享
        imShareQQ = (ImageView) this.findViewById(R.id.tv_share_qq);
        imShareQzone = (ImageView) this.findViewById(R.id.tv_share_qq_qzone);
        imShareWechatMoment = (ImageView) this.findViewById(R.id.tv_share_wechat_moment);
        imShareWechat = (ImageView) this.findViewById(R.id.tv_share_wechat);
        imShareWeibo = (ImageView) this.findViewById(R.id.tv_share_weibo);

        // A wrong-list source picks its title from qType: "1" and "2" have their own titles,
        // anything else falls back to the question-list title. qType must be present whenever
        // from_wrong_q_id is, because equals is called on it.
        if (from_wrong_q_id != null) {
            isComeWrong = true;
            if (qType.equals("0")) {
                InitTitleViews.initTitle(this, getString(R.string.title_questionlist));
            } else if (qType.equals("1")) {
                InitTitleViews.initTitle(this, getString(R.string.str_813));
            } else if (qType.equals("2")) {
                InitTitleViews.initTitle(this, getString(R.string.wo_album));
            } else {
                InitTitleViews.initTitle(this, getString(R.string.title_questionlist));
            }
            isNormal = false;
        }
        //收藏答题
        if (from_collect_q_id != null) {
            isComeColl = true;
            InitTitleViews.initTitle(this, getString(R.string.str_800));
            isNormal = false;
        }
        //快速搜索
        L.v("----from_search_q_id---" + from_search_q_id);
        // A search source clears tag and star and sets q_id to "1", so a later getQuestion starts
        // from that id with no category filter.
        if (from_search_q_id != null) {
            isComeSearch = true;
            tag = "";
            star = "0";
            q_id = "1";
            InitTitleViews.initTitle(this, getString(R.string.str_599));
            isNormal = false;
        }

        //普通题目列表
        if (index < questionCateroyNames.length) {
            // This runs for every source, so a collect or wrong-list title set above is replaced
            // by the category name here; initData sets the source titles again.
            InitTitleViews.initTitle(this, questionCateroyNames[index], 0);
            tag = questionCateroyNames[index];
            firstCategory = questionCateroyNames[index];
        }
        L.v("hotCategory---" + hotCategory);
        // A hot category has the form first-second: tag keeps the whole string and firstCategory
        // keeps the text before the first "-". For "A-B", tag is "A-B" and firstCategory is "A".
        if (hotCategory != null) {
            tag = hotCategory;
            String[] split = hotCategory.split("-");
            firstCategory = split[0];
            InitTitleViews.initTitle(this, firstCategory, 0);
            isNormal = true;
        }

        title = findViewById(R.id.title);
        wvQContent = (WebView) findViewById(R.id.wv_q_content);
        ivCategory = (ImageView) findViewById(R.id.iv_category);
        givQuestion = (ImageView) findViewById(R.id.giv_question);
        ivAnswerMainPraise = (ImageView) findViewById(R.id.iv_praise);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setVisibility(View.VISIBLE);
        tvQId = (TextView) findViewById(R.id.tv_q_id);
        framelayoutNormal = findViewById(R.id.framelayout_normal);
        tvQContent = (TextView) findViewById(R.id.tv_q_content);
        tvQProvider = (TextView) this.findViewById(R.id.tv_q_provider);
        tvTitle = (TextView) findViewById(R.id.tv_title_desc);
        tvRankNum = (TextView) findViewById(R.id.tv_rank_num);
        tv_ques_help = (TextView) this.findViewById(R.id.tv_ques_help);
        tv_ques_open = (TextView) this.findViewById(R.id.tv_ques_open);
        tv_ques_ansright = (TextView) this.findViewById(R.id.tv_answered_right);
        tv_ques_answrong = (TextView) this.findViewById(R.id.tv_answered_wrong);
        tv_power1 = (TextView) this.findViewById(R.id.tv_power1);
        tv_power2 = (TextView) this.findViewById(R.id.tv_power2);
        tv_power3 = (TextView) this.findViewById(R.id.tv_power3);
        tv_power4 = (TextView) this.findViewById(R.id.tv_power4);
        tv_power5 = (TextView) this.findViewById(R.id.tv_power5);
        tv_type1 = (TextView) this.findViewById(R.id.tv_type1);
        tv_type2 = (TextView) this.findViewById(R.id.tv_type2);
        tv_tagmicro1 = (TextView) this.findViewById(R.id.tv_tagmicro1);
        tv_tagmicro2 = (TextView) this.findViewById(R.id.tv_tagmicro2);
        btOpenQues = (Button) this.findViewById(R.id.bt_open_ques);
        rlShowImageView = (RelativeLayout) this.findViewById(R.id.rl_show_image);
        rlTaoLun = (LinearLayout) this.findViewById(R.id.rl_taolun);
        tvTaoLunNun = (TextView) this.findViewById(R.id.tv_taolun_num);
        mDownloadPercentView = (DownloadPercentView) this.findViewById(R.id.downloadView);
        tvPraiseMainNum = (TextView) this.findViewById(R.id.tv_praise_num);
        // The discussion button and btOpenQues on a help question both go through lookDiscuss,
        // which checks access with the server before opening the discussion.
        rlTaoLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookDiscuss();
            }
        });

        btOpenQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A help question opens the discussion, and an open question opens the
                // write-discussion screen. Any other type does nothing.
                if (QUESTION_TYPE == QUESTION_HELP_TYPE) {
                    lookDiscuss();
                } else if (QUESTION_TYPE == QUESTION_OPEN_TYPE) {
                    /**跳转到写讨论的页面*/
                    boolean isSilent = false;
                    // isSilent stays false for visitors and while user info is not yet loaded, so
                    // only a known muted user is stopped here.
                    if (GlobalConstants.mLoginUserInfo != null) {
                        isSilent = UserInfoUtils.isSilent(GlobalConstants.mLoginUserInfo.getSilent());
                    }
                    if (isSilent) {
                        //被禁言
                        UIUtils.showToast(getString(R.string.str_609));
                        return;
                    }
                    WriteQuestionDiscussActivity.startActivity(AnswerQuestionActivity.this, mQuestionInfo.getQ_id(), "", "1", "", "", "", "1");
                }
            }
        });


        if (SharedPreUtils.getNightMode()) {
            tvPraiseMainNum.setTextColor(UIUtils.getColor(R.color.text_black_color_54));
            tvTaoLunNun.setTextColor(UIUtils.getColor(R.color.text_black_color_54));
        } else {
            tvPraiseMainNum.setTextColor(UIUtils.getColor(R.color.text_black_color_54));
        }
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        flQRank = (LinearLayout) findViewById(R.id.ll_rb_q);
        rbQRank = (RatingBar) findViewById(R.id.rb_q_rank);
        rlPraise = (LinearLayout) findViewById(R.id.rl_praise);
        rlPreQues = (FrameLayout) findViewById(R.id.rl_presre_q);
        rlTips = (FrameLayout) findViewById(R.id.rl_tips);
        rlAnalysis = (FrameLayout) findViewById(R.id.rl_analysis);
        rlNextQues = (FrameLayout) findViewById(R.id.rl_next_q);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        if (SharedPreUtils.getNightMode()) {
            llBottom.setBackgroundColor(UIUtils.getColor(R.color.app_title_night));
        } else {
            llBottom.setBackgroundColor(UIUtils.getColor(R.color.white));
        }

        llChooseContainer = (LinearLayout) findViewById(R.id.ll_choose_container);

        llSpaceContainer = (LinearLayout) findViewById(R.id.ll_space_container);
        viewDivider1 = findViewById(R.id.view_divider1);
        viewDivider2 = findViewById(R.id.view_divider2);
        llSpaceAnswer0 = (LinearLayout) findViewById(R.id.ll_space_answer0);
        llSpaceAnswer0Ex = (LinearLayout) findViewById(R.id.ll_space_answer0_ex);
        llSpaceAnswer1 = (LinearLayout) findViewById(R.id.ll_space_answer1);
        llSpaceAnswer2 = (LinearLayout) findViewById(R.id.ll_space_answer2);
        llSpaceAnswer3 = (LinearLayout) findViewById(R.id.ll_space_answer3);
        llSpaceAnswer4 = (LinearLayout) findViewById(R.id.ll_space_answer4);

        mCircularProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        mCircularProgressView.setColor(UIUtils.getColor(R.color.app_title));

        // Second-level names follow the first-level index: index n reads questionTwoCateroyIds[n -
        // 1], and index 0 reads entry 1.
        if (index != 0) {
            ivCategory.setVisibility(View.VISIBLE);
            questionTwoCateroyNames = UIUtils.getStringArray(questionTwoCateroyIds[index - 1]);
        } else {
            ivCategory.setVisibility(View.VISIBLE);
            questionTwoCateroyNames = UIUtils.getStringArray(questionTwoCateroyIds[1]);
        }
        // A hot category overrides that choice with the index CategoryManager returns for its
        // first part, used without subtracting one. The local index declared here shadows the
        // field, so the field keeps the intent value.
        if (hotCategory != null) {
            ivCategory.setVisibility(View.VISIBLE);
            String[] split = hotCategory.split("-");
            String first = split[0];
            int index = CategoryManager.getIndex(first);
            questionTwoCateroyNames = UIUtils.getStringArray(questionTwoCateroyIds[index]);
        }
        // These views share this activity's onClick, which switches on the view id and ignores
        // every tap until a question is loaded.
        ivCategory.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        givQuestion.setOnClickListener(this);
        flQRank.setOnClickListener(this);
        rlPraise.setOnClickListener(this);
        rlNextQues.setOnClickListener(this);
        rlAnalysis.setOnClickListener(this);
        rlTips.setOnClickListener(this);
        rlPreQues.setOnClickListener(this);
        tvQProvider.setOnClickListener(this);
        // The featured list (index 0 with no hot category) asks the server with an empty tag,
        // overriding the category name set above.
        if (index == 0 && hotCategory == null) {
            L.v("精选题目");
            tag = "";
        }
        if (from_search_q_id != null) {
            InitTitleViews.initTitle(this, getString(R.string.str_599));
            ivCategory.setVisibility(View.GONE);
        }
        // Maps the stored text-size choice to sp: 1 to 20, 2 to 16, 3 to 12, 4 to 24, 5 to 36; any
        // other stored value keeps 16. Only the question TextView uses it; choice buttons use a
        // fixed 16.
        int textSizeIndex = SharedPreUtils.getInt("textSize", 2);
        textSizeQuesContent = 16;
        switch (textSizeIndex) {
            case 1:
                textSizeQuesContent = 20;
                break;
            case 2:
                textSizeQuesContent = 16;
                break;
            case 3:
                textSizeQuesContent = 12;
                break;
            case 4:
                textSizeQuesContent = 24;
                break;
            case 5:
                textSizeQuesContent = 36;
                break;

        }
        //设置字体大小
        tvQContent.setTextSize(textSizeQuesContent);
        LinearLayout llBack = (LinearLayout) title.findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);

        L.v("backType" + backType);
        if (backType.equals("1")) {
            llBack.setOnClickListener(this);
        } else {
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }

        // The ad frame starts hidden.
        fl = (FrameLayout) this.findViewById(R.id.fl_ads);
        fl.setVisibility(View.GONE);

        /**底部讨论和点赞按钮背景的逻辑判断*/
        if (SharedPreUtils.getNightMode()) {
            rlTaoLun.setBackgroundResource(R.drawable.selector_rb_ques_category_dark);
            rlPraise.setBackgroundResource(R.drawable.selector_rb_ques_category_dark);
        } else {
            rlTaoLun.setBackgroundResource(R.drawable.selector_rb_ques_category);
            rlPraise.setBackgroundResource(R.drawable.selector_rb_ques_category);
        }
        //初始化广告
        initWrongAd();
        initRightAd();
    }

    /**
     * Back always consumes the key. After getActivities, GlobalConstants.MAINACTIVITY decides:
     * when it is false the return target is cleared and MainActivity is started before finishing,
     * otherwise finishActivity handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                getActivities();
                if (!GlobalConstants.MAINACTIVITY) {
                    GlobalConstants.type = null;
                    GlobalConstants.id = null;
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finishActivity();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A push source starts MainActivity before finishing; every other source only finishes.
     */
    private void finishActivity() {
        L.v("-----finishActivity2-----");
        if (isComeUmengPush) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Loads one question by id. Without network it toasts and hides the spinner; otherwise it
     * fills {q_id} in the URL template, shows the spinner and hands the body to
     * parserQuestionInfo. Errors hide the spinner, and only the error text "Not Found" shows a
     * toast.
     */
    protected void getQuestionById(String q_id) {
        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast(getString(R.string.str_903));
            mCircularProgressView.setVisibility(View.GONE);
            return;
        }
        mCircularProgressView.setVisibility(View.VISIBLE);
        String url = GlobalConstants.GET_QUESTION_BY_ID_URL.replace("{q_id}", q_id);
        L.v("---url1111---" + url);
        XUtilsHelper.get(AnswerQuestionActivity.this, url, new SuccessResult() {
            @Override
            public void result(String data) {
                mCircularProgressView.setVisibility(View.GONE);
                L.v("---result444---" + data);
                parserQuestionInfo(data);
            }
        }, new ErrorResult() {
            @Override
            public void result(String ex) {
                mCircularProgressView.setVisibility(View.GONE);
                L.v(ex);
                if ("Not Found".equals(ex)) {
                    UIUtils.showToast(getString(R.string.str_606));
                }
            }
        });
    }

    /**
     * Posts a "keng" vote for the current question to the praise endpoint and shows the returned
     * num as the praise count. An active praise is cleared with its icon and colour reset, and
     * isKeng is toggled between "1" and "0". A body that does not parse as JSON is ignored.
     */
    public void KengQues() {

        RequestParams requestParams = new RequestParams("utf-8");
        requestParams.addBodyParameter("q_id", mQuestionInfo.getQ_id());
        requestParams.addBodyParameter("type", "keng");
        L.v("id:" + mQuestionInfo.getQ_id());
        XUtilsHelper.post(this, GlobalConstants.PRAISE_QUESTION_URL, requestParams,
                new SuccessResult() {
                    @Override
                    public void result(String s) {
                        L.v(s);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSON.parseObject(s);
                        } catch (Exception e) {
                            return;
                        }
                        String num = jsonObject.getString("num");
                        mQuestionInfo.setPraise(num);
                        // The UI changes are posted to the count view, so they run on the UI
                        // thread after the current callback.
                        tvPraiseMainNum.post(new Runnable() {
                            @Override
                            public void run() {
                                L.v("---num--" + num);
                                if ("1".equals(mQuestionInfo.getIsPraise())) {
                                    mQuestionInfo.setIsPraise("0");
                                    boolean isNight = SharedPreUtils.getBoolean("toggleViewNight", false);
                                    if (isNight) {
                                        ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                                        tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.comment_num_dark));
                                    } else {
                                        ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                                        tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                                    }
                                }
                                if ("1".equals(mQuestionInfo.getIsKeng())) {
                                    mQuestionInfo.setIsKeng("0");
                                } else {
                                    mQuestionInfo.setIsKeng("1");
                                }

                                tvPraiseMainNum.setText(num);
                            }
                        });
                    }
                });
    }


    /**
     * Toggles praise for the current question and updates icons before the server answers. type
     * chooses the views: 0 the main bar only; 1 the given view plus the main bar; 2 the
     * saved-image view (white count text) plus the main bar; 3 the analysis image view plus the
     * main bar and the analysis dialog's icon and count. parsePraiseData applies the returned
     * count; on failure the lock is released and a toast shown.
     */
    public void praiseQuestion(final ImageView view, final TextView tvPraiseNum, final int type) {
        if (isVisitor()) { // 游客模式
            return;
        }
        if (praiseClick) {
            L.v("无法点击");
            return;
        }
        // The lock holds until the response is shown or the request fails, so double taps send one
        // request. Praising also clears any keng state locally.
        praiseClick = true;
        mQuestionInfo.setIsKeng("0");
        // Unpraise branch: isPraise "1" becomes "0" and the icons return to the unpressed
        // drawable. Night and day use the same icon; only the count colour differs for types 0 and
        // 1.
        if ("1".equals(mQuestionInfo.getIsPraise())) {
            mQuestionInfo.setIsPraise("0");
            if (type == 0) {//main
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    view.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.comment_num_dark));
                } else {
                    view.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                }
            } else if (type == 1) {
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    view.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.comment_num_dark));
                    tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                } else {
                    view.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                    tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                }
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                } else {
                    ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                }
            } else if (type == 2) {//保存照片的点击赞
                view.setImageResource(R.drawable.icon_picsave_like);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.white));
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    // Posted so the main-bar views change on the UI thread after the current
                    // event.
                    tvPraiseMainNum.post(new Runnable() {
                        @Override
                        public void run() {
                            ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                            tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                        }
                    });
                } else {
                    tvPraiseMainNum.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                            ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                        }
                    });
                }
            } else if (type == 3) {//保存解析照片的点击赞
                view.setImageResource(R.drawable.icon_picsave_like);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.white));
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    ivAnswerMainPraise.post(new Runnable() {
                        @Override
                        public void run() {
                            ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                            ivAnalysisPraise.setImageResource(R.drawable.icon_like_dark);
                            tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                        }
                    });
                } else {
                    ivAnswerMainPraise.post(new Runnable() {
                        @Override
                        public void run() {
                            ivAnswerMainPraise.setImageResource(R.drawable.icon_like_dark);
                            ivAnalysisPraise.setImageResource(R.drawable.icon_like_dark);
                            tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                            tvPraisevAnalysisNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                        }
                    });
                }
            }
        } else {
            // Praise branch: isPraise becomes "1", and every affected icon gets the pressed
            // drawable and its count the app title colour.
            mQuestionInfo.setIsPraise("1");
            if (type == 0) {//main
                view.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
            } else if (type == 1) {
                view.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                ivAnswerMainPraise.setImageResource(R.drawable.icon_like_press);
            } else if (type == 2) {//保存照片的点击赞
                view.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                tvPraiseMainNum.post(new Runnable() {
                    @Override
                    public void run() {
                        tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                        ivAnswerMainPraise.setImageResource(R.drawable.icon_like_press);
                    }
                });
            } else if (type == 3) {//保存解析照片的点击赞 两个赞都要改变
                view.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                tvPraiseMainNum.post(new Runnable() {
                    @Override
                    public void run() {
                        tvPraiseMainNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                        ivAnswerMainPraise.setImageResource(R.drawable.icon_like_press);
                    }
                });
                // The analysis views are only set once zoomOutAnalysisImg or setAnaDialogLogo has
                // run, so each is null-checked before use here.
                if (tvPraisevAnalysisNum != null) {
                    tvPraisevAnalysisNum.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPraisevAnalysisNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                        }
                    });
                }
                if (ivAnalysisPraise != null) {
                    ivAnalysisPraise.post(new Runnable() {
                        @Override
                        public void run() {
                            ivAnalysisPraise.setImageResource(R.drawable.icon_like_press);
                        }
                    });
                }
            }
        }
        // The tapped icon always animates; the main-bar icon also animates for types 1 to 3, and
        // the analysis icon for type 3.
        AnimaUtils.scaleAnim(view);
        if (type != 0) {
            ivAnswerMainPraise.post(new Runnable() {
                @Override
                public void run() {
                    AnimaUtils.scaleAnim(ivAnswerMainPraise);
                }
            });
        }
        if (type == 3) {
            if (ivAnalysisPraise != null) {
                ivAnalysisPraise.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimaUtils.scaleAnim(ivAnalysisPraise);
                    }
                });
            }
        }
        // The request carries only the question id and the kind "question", with no praise or
        // unpraise direction; parsePraiseData writes back the count it returns.
        AllRequestUtils.Praise(mQuestionInfo.getQ_id(), "question", new OnSuccess() {
            @Override
            public void result(JSONObject object, String json) {
                L.v("Praise:2 " + json);
                parsePraiseData(tvPraiseNum, type, json);
            }
        }, new OnFailure() {
            @Override
            public void error(int type, String msg) {
                UIUtils.showToast(msg);
                praiseClick = false;
            }
        });
    }


    /**
     * 查看解析的请求
     */
    protected void lookAnalysis() {
        // Without a loaded question only the spinner is hidden. Otherwise the analysis status is
        // requested: a response goes to praseLookAnalysisData and a failure to
        // doLookAnalysisError, and both hide the spinner and set canLookAnalysis back to true.
        if (mQuestionInfo == null) {
            setProgressViewVisibility(false);
            return;
        }
        AllRequestUtils.lookAnalysis(mQuestionInfo.getQ_id(), new OnSuccess() {
            @Override
            public void result(JSONObject object, String json) {
                L.v("LOOK_ANALYSIS_URL:2 " + json);
                praseLookAnalysisData(json);
            }
        }, new OnFailure() {
            @Override
            public void error(int type, String msg) {
                doLookAnalysisError();
            }
        });


    }

    /**
     * Starts the first load. Non-normal sources load their fixed id with next, category and
     * divider hidden; the default branch turns on normal browsing, resumes the question saved
     * under the resume key if one exists, and otherwise asks getQuestion for a fresh one.
     */
    @Override
    public void initData() {
        isNormal = false;
        rlNextQues.setVisibility(View.GONE);
        ivCategory.setVisibility(View.GONE);
        viewDivider2.setVisibility(View.GONE);
        if (isComeColl) {
            InitTitleViews.initTitle(this, getString(R.string.str_800));
            getQuestionById(from_collect_q_id);
        } else if (isComeSearch) {
            InitTitleViews.initTitle(this, getString(R.string.str_599));
            getQuestionById(from_search_q_id);
        } else if (isComeUmengPush) {
            InitTitleViews.initTitle(this, getString(R.string.str_599));
            getQuestionById(from_umeng_push_q_id);
        } else if (isComeWrong) {
            if (qType.equals("0")) {
                InitTitleViews.initTitle(this, getString(R.string.title_questionlist));
            } else if (qType.equals("1")) {
                InitTitleViews.initTitle(this, getString(R.string.str_813));
            } else if (qType.equals("2")) {
                InitTitleViews.initTitle(this, getString(R.string.wo_album));
            } else {
                InitTitleViews.initTitle(this, getString(R.string.title_questionlist));
            }
            getQuestionById(from_wrong_q_id);
        } else {
            isNormal = true;
            rlNextQues.setVisibility(View.VISIBLE);
            ivCategory.setVisibility(View.VISIBLE);
            viewDivider2.setVisibility(View.VISIBLE);
            // The resume key is tag + current user id + "48", the same key parserQuestionInfo
            // writes and clears. For tag "A" and user id "7" the key is "A748"; an empty stored
            // value means nothing is saved for this category and user.
            String cachedQueList48 = SharedPreUtils.getString(tag + GlobalConstants.mCurrentUserId + "48", "");
            quesIds = new ArrayList<String>();
            L.v("---tag111---" + tag);
            if (TextUtils.equals("", cachedQueList48)) {
                getQuestion(tag, q_id, star, sortString);
            } else {
                // A saved id is loaded directly, so the user comes back to the last question bound
                // in this category.
                getQuestionById(cachedQueList48);
            }
        }

        // Outside normal mode quesIds becomes null, which makes bindData skip recording, and the
        // previous button is hidden.
        if (isNormal) {
            rlPreQues.setVisibility(View.VISIBLE);
            if (quesIds == null) {
                quesIds = new ArrayList<String>();
            }
        } else {
            rlPreQues.setVisibility(View.GONE);
            quesIds = null;
        }
    }

    /**
     * 获取qid对应的问题
     *
     * @param tag        所属章节
     * @param q_id       上一次的题的qid
     * @param star       整体的星级
     * @param sortString 排序规则
     */
    public void getQuestion(String tag, String q_id, String star, String sortString) {
        // Requests a question for a category relative to q_id. A null q_id falls back to the
        // starting id, a null tag to the tag field, and the sort "noset" to the sortString field;
        // star is not defaulted. Without network it toasts and hides the spinner. The tag is
        // converted to simplified Chinese before sending, and the session id goes out as a
        // PHPSESSID cookie header.
        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast(getString(R.string.str_903));
            mCircularProgressView.setVisibility(View.GONE);
            return;
        }
        L.v("--q_id--" + q_id);
        if (q_id == null) {
            q_id = "71062";
        }
        if (tag == null) {
            tag = this.tag;
        }
        if ("noset".equals(sortString)) {
            sortString = this.sortString;
        }
        mCircularProgressView.setVisibility(View.VISIBLE);
        // A new request starts with no image failure recorded, so handleProImg takes the normal
        // display path.
        downloadImgFailure = false;
        final String tag2 = ChineseUtils.toSimplified(tag);
        L.v("对tag经行繁简体---" + tag2);
        RequestParams params = new RequestParams("utf-8");
        L.v("---tag---" + tag2 + "--q_id--" + q_id + "--star--" + star + "--sort--" + sortString + ",--quesTypeRadioButton--" + quesTypeRadioButton);
        params.addBodyParameter("tag", tag2);
        params.addBodyParameter("q_id", q_id);
        // Star is only sent for the normal type, so open and help filters omit it.
        if (quesTypeRadioButton == 1) {
            params.addBodyParameter("star", star);
        }
        params.addBodyParameter("sort", sortString);
        params.addBodyParameter("qtype", "" + quesTypeRadioButton);
        StringBuffer cookieStr = new StringBuffer();
        cookieStr.append("PHPSESSID=");
        cookieStr.append(ChangeAccountUtils.getSharedPrePHPSESSID() + ";");

        L.v("tag:" + tag2 + ",--star:" + star + ",---q_id:" + q_id + ",cookie-" + cookieStr.toString());
        params.addHeader("Cookie", cookieStr.toString());


        XUtilsHelper.post(this, GlobalConstants.GET_QUESTION_URL, params, new SuccessResult() {
            @Override
            public void result(String questionJson) {
                L.v("getQuestion--" + questionJson);
                parserQuestionInfo(questionJson);
            }
        });
    }


    /**
     * Central handler for every question response. It parses a JSON array and binds its first
     * element, retrying getQuestion within the getTime budget on any parse error. Status then
     * gates display: "done" shows the empty screen, "1" or "success" is shown to everyone, and any
     * other status only to the question's author. Finally it saves the id for resuming in normal
     * mode and calls bindData with the kind chosen from ischoose, isopen and ishelp.
     */
    protected void parserQuestionInfo(String content) {
        L.v("----q_id----" + q_id);
        Gson json = new Gson();
        try {
            List<QuestionInfo> mQuestionInfoList = json.fromJson(content, new TypeToken<List<QuestionInfo>>() {
            }.getType());
            // An empty array makes get(0) throw, which lands in the catch block just like
            // malformed JSON.
            mQuestionInfo = mQuestionInfoList.get(0);

            final String q_id = mQuestionInfo.getQ_id();
            // One listener per parse carries the new question id into the share reward; this local
            // q_id shadows the field only inside the try block.
            final QuestionShareListener mQuestionShareListener = new QuestionShareListener("question", q_id);

            imShareWechatMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each share click rebuilds the ShareActions first, so the content matches the
                    // question shown at click time.
                    shareQuestioninit();
                    mWXCircleShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mQuestionShareListener)
                            .share();
                }
            });
            imShareWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareQuestioninit();
                    mWXShareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mQuestionShareListener).share();
                }
            });
            imShareWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareQuestioninit();
                    mWeiBoShareAction.setPlatform(SHARE_MEDIA.SINA).setCallback(mQuestionShareListener).share();
                }
            });
            imShareQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareQuestioninit();
                    mQQShareAction.setPlatform(SHARE_MEDIA.QQ).setCallback(mQuestionShareListener).share();
                }
            });
            imShareQzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareQuestioninit();
                    mQzoneShareAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(mQuestionShareListener).share();
                }
            });
        } catch (Exception e) {
            L.v("----Exp----" + e);
            L.v("----Exp----" + content);
            // Any parse failure, including an empty list, requests the question again with the
            // same tag, id, star and sort values kept in the fields, within the getTime budget
            // that a missing question uses too.
            getTime--;
            if (getTime > 0) {
                // Inside the catch the q_id in scope is the field, the id of the question bound
                // before.
                getQuestion(tag, q_id, star, sortString);
            }
            MobclickAgent.reportError(this, "json解析错误，内容:" + content);
            return;
        }
        shareInfo = mQuestionInfo.getQc_title();
        if (mQuestionInfo == null) {
            getTime--;
            if (getTime > 0) {
                getQuestion(tag, q_id, star, sortString);
            }
            return;
        }
        // A parsed question restores the full retry budget for the next load.
        getTime = 2;
        final String quesUserId = mQuestionInfo.getUser_id();


        L.v("--quesUserId----" + quesUserId);
        String status = mQuestionInfo.getStatus();
        // Status "done" shows no question: the scroll area is hidden, the resume key is cleared so
        // the next visit asks the server again, and while the activity is not finishing the
        // no-data stub is inflated once and reused later.
        if ("done".equals(status)) {
            L.v("done---");
            mCircularProgressView.setVisibility(View.GONE);
            scrollView.setVisibility(View.INVISIBLE);
            setChoicesClickableFalse();
            SharedPreUtils.putString(tag + GlobalConstants.mCurrentUserId + 48, "");
            boolean isInLauncher = isInLauncher();
            if (isInLauncher) {
                flAllView.setVisibility(View.GONE);
                ivMore.setVisibility(View.INVISIBLE);
                if (llNoData == null) {
                    // A ViewStub can be inflated only once, so later "done" results just show the
                    // kept llNoData.
                    View inflate = vsNodata.inflate();
                    llNoData = (RelativeLayout) inflate.findViewById(R.id.ll_no_data);
                    btProvidQues = (Button) inflate.findViewById(R.id.bt_provid_ques);
                    btProvidQues.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityManager.StartActivity(AnswerQuestionActivity.this, ManagerQuesActivity.class, false);
                        }
                    });
                    ivNoDataPic = (ImageView) inflate.findViewById(R.id.iv_pic);
                    tvGood = (TextView) inflate.findViewById(R.id.tv_good);
                    tvAnother = (TextView) inflate.findViewById(R.id.tv_another);

                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
                String levelStr = null;
                // Without login info a fixed experience string "10" is passed to calcUserLevel.
                // Levels up to 3 get the level-up message with the provide-question button hidden;
                // higher levels keep the stub's own texts.
                if (GlobalConstants.mLoginUserInfo == null) {
                    levelStr = UserInfoUtils.calcUserLevel("10");
                } else {
                    levelStr = UserInfoUtils.calcUserLevel(GlobalConstants.mLoginUserInfo.getExp());
                }
                if (!TextUtils.isEmpty(levelStr)) {
                    int level = Integer.valueOf(levelStr);
                    if (level <= 3) {
                        tvGood.setText("想解锁更多难题？加油升级吧！");
                        tvAnother.setText("等级越高，能浏览的题目越多哦~");
                        ivNoDataPic.setImageResource(R.drawable.img_q_blank_3);
                        btProvidQues.setVisibility(View.GONE);
                    }

                }

            }

            return;
        } else if ("1".equals(status) || "success".equals(status)) {//已审核
        } else {
            // An unreviewed or rejected question is shown only to its own author. Others,
            // including anyone with no current user id, get a toast, lose the bottom bar and more
            // button, and the resume key is cleared so this question is not resumed.
            if (TextUtils.isEmpty(GlobalConstants.mCurrentUserId) || !GlobalConstants.mCurrentUserId.equals(quesUserId)) {
                if ("0".equals(status)) {
                    UIUtils.showToast("题目正在审核中，您没有权限访问");
                    mCircularProgressView.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    ivMore.setVisibility(View.GONE);
                    SharedPreUtils.putString(tag + GlobalConstants.mCurrentUserId + 48, "");
                } else {
                    UIUtils.showToast(getString(R.string.str_904));
                    mCircularProgressView.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    ivMore.setVisibility(View.GONE);
                    SharedPreUtils.putString(tag + GlobalConstants.mCurrentUserId + 48, "");
                }
                return;
            }
        }
        scrollView.setVisibility(View.VISIBLE);
        flAllView.setVisibility(View.VISIBLE);
        ivMore.setVisibility(View.VISIBLE);
        if (llNoData != null) {
            llNoData.setVisibility(View.GONE);
        }
        String isChoose = mQuestionInfo.getIschoose();
        String isOpen = mQuestionInfo.getIsopen();//能否解析
        String q_id = mQuestionInfo.getQ_id();
        //存储每个题目的id
        if (isNormal) {
            // Only normal browsing saves the id, so reopening the same category resumes at this
            // question.
            SharedPreUtils.putString(tag + GlobalConstants.mCurrentUserId + 48, q_id);
        }
        // The checks run in this order: ischoose "1" gives multiple choice, then isopen "0"
        // fill-in, then ishelp "1" help, then isopen "1" open. For ischoose "0", isopen "1" and
        // ishelp "1" the help layout wins. Any other combination binds nothing and leaves the
        // previous layout in place.
        if ("1".equals(isChoose)) {
            bindData(QUESTION_CHOOSE_TYPE);
        } else if ("0".equals(isOpen)) {
            bindData(QUESTION_SPACE_TYPE);
        } else if ("1".equals(mQuestionInfo.getIshelp())) {
            bindData(QUESTION_HELP_TYPE);
        } else if ("1".equals(isOpen)) {
            bindData(QUESTION_OPEN_TYPE);
        }
        scrollView.scrollTo(0, 0);
        mCircularProgressView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        if (llNoData != null) {
            llNoData.setVisibility(View.GONE);
        }
        flAllView.setVisibility(View.VISIBLE);
        ivMore.setVisibility(View.VISIBLE);

    }
    /**
     * Hides both type labels; the help and open branches of bindData then show the one they need.
     */
    private void setQuesTypeGone() {
        tv_ques_help.setVisibility(View.GONE);
        tv_ques_open.setVisibility(View.GONE);
    }


    //根据不同试题类型填充布局
    @SuppressWarnings("deprecation")
    private void bindData(int questionType) {

        // 记录已显示过的试题id
        if (quesIds != null) {
            // The history records each id once, at its first showing, so revisiting a question by
            // previous or next does not move its position.
            String qid = mQuestionInfo.getQ_id();
            if (!quesIds.contains(qid))
                quesIds.add(qid);
        } else {
            L.v("-222----" + "empty");
        }
        // QUESTION_TYPE is stored before layout so later handlers see the current kind. Each
        // branch shows the containers of its kind and hides the rest; the shared part after the
        // branches fills id, content, provider, difficulty stars, abilities, praise, tags, badges,
        // album and done state for every kind.
        QUESTION_TYPE = questionType;
        if (questionType == QUESTION_CHOOSE_TYPE) {//单选

            rlAnalysis.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.VISIBLE);

            setQuesTypeGone();

            framelayoutNormal.setVisibility(View.VISIBLE);
            llSpaceContainer.setVisibility(View.GONE);
            llChooseContainer.setVisibility(View.VISIBLE);
            // Old choice buttons are removed so a new question never keeps the previous choices.
            llChooseContainer.removeAllViews();

            List<String> questionChooses = getQuestionChooseList(mQuestionInfo);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            chooseClickListener chooseClickListener = new chooseClickListener();
            for (int i = 0; i < questionChooses.size(); i++) {
                Button btQuesChoose = new Button(UIUtils.getContext());

                int asciiCharacter = (i + 65); // [0,1,2,...] -> [A,B,C,...]
                // Choice text goes through Html.fromHtml, so markup inside a choice is rendered
                // instead of shown as tags.
                btQuesChoose.setText(Html.fromHtml((char) asciiCharacter + "、" + questionChooses.get(i)));
                btQuesChoose.setAllCaps(false);// 取消字母大写
                // The letter code is stored as the button tag; chooseClickListener casts it back
                // to a char and submits that letter as the answer, so C (67) is sent as "C".
                btQuesChoose.setTag(asciiCharacter);

                btQuesChoose.setLayoutParams(layoutParams);
                btQuesChoose.setLineSpacing(3f, 1.2f);
                // 夜间模式使用半透明的夜间背景
                if (SharedPreUtils.getNightMode()) {
                    // The night background gets GlobalConstants.alp as its alpha; before API 16
                    // (JELLY_BEAN) only setBackgroundDrawable is available.
                    Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                    drawable.setAlpha(GlobalConstants.alp);
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        btQuesChoose.setBackgroundDrawable(drawable);
                    } else {
                        btQuesChoose.setBackground(drawable);
                    }
                } else {
                    btQuesChoose.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                }

                btQuesChoose.setMinHeight(UIUtils.dip2px(48));
                btQuesChoose.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                int padding = UIUtils.dip2px(16);
                btQuesChoose.setPadding(padding, padding, padding, padding);
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    btQuesChoose.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    btQuesChoose.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }

                btQuesChoose.setTextSize(16);
                btQuesChoose.setOnClickListener(chooseClickListener);
                llChooseContainer.addView(btQuesChoose);
            }

            btOpenQues.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);

        } else if (questionType == QUESTION_SPACE_TYPE) {

            rlAnalysis.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.VISIBLE);
            setQuesTypeGone();

            framelayoutNormal.setVisibility(View.VISIBLE);
            llChooseContainer.setVisibility(View.GONE);
            llSpaceContainer.setVisibility(View.VISIBLE);
            // All six rows are cleared because slot and pick counts differ from question to
            // question.
            llSpaceAnswer0.removeAllViews();
            llSpaceAnswer0Ex.removeAllViews();
            llSpaceAnswer1.removeAllViews();
            llSpaceAnswer2.removeAllViews();
            llSpaceAnswer3.removeAllViews();
            llSpaceAnswer4.removeAllViews();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Slots and picks are square: mWidth goes through px2dip, is divided by 6.428 and
            // comes back through dip2px, so a 360 dp wide screen gives about 56 dp buttons and six
            // take about 336 dp. The slot count parsed next must be a decimal string, since
            // Integer.valueOf throws otherwise.
            layoutParams.width = layoutParams.height = UIUtils.dip2px(UIUtils.px2dip(mWidth) / 6.428f);

            // 从后台获取的答案个数
            spaceRightAnswerNum = Integer.valueOf(mQuestionInfo.getAnswerStrNum());
            // The extra row is shown once the count passes 6. Slots from index 6 onward go into
            // it, and the first six go into llSpaceAnswer0.
            llSpaceAnswer0Ex.setVisibility(spaceRightAnswerNum <= 6 ? View.GONE : View.VISIBLE);

            SpaceUpClickListener spaceUpClickListener = new SpaceUpClickListener();
            // Slots start without text; SpaceDownClickListener fills the first empty one and
            // SpaceUpClickListener empties them again.
            for (int i = 0; i < spaceRightAnswerNum; i++) {
                Button btSpaceQuesAnswer = new Button(this);
                btSpaceQuesAnswer.setLayoutParams(layoutParams);

                if (SharedPreUtils.getNightMode()) {
                    Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                    drawable.setAlpha(GlobalConstants.alp);
                    btSpaceQuesAnswer.setBackgroundDrawable(drawable);
                } else {
                    btSpaceQuesAnswer.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                }
                btSpaceQuesAnswer.setOnClickListener(spaceUpClickListener);


                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    btSpaceQuesAnswer.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    btSpaceQuesAnswer.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }

                btSpaceQuesAnswer.setTextSize(16);
                if (i < 6)
                    llSpaceAnswer0.addView(btSpaceQuesAnswer);
                else
                    llSpaceAnswer0Ex.addView(btSpaceQuesAnswer);
            }

            // 从后台获取的数据,这里数据不确定
            selectAnswers = mQuestionInfo.getSelect_answer();
            if (selectAnswers != null) { // 正常情况,selectAnswers不应该为null

                SpaceDownClickListener spaceDownClickListener = new SpaceDownClickListener();
                for (int i = 0; i < selectAnswers.size(); i++) {
                    Button btSpaceQuesSelect = new Button(this);
                    btSpaceQuesSelect.setLayoutParams(layoutParams);
                    if (SharedPreUtils.getNightMode()) {
                        Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                        drawable.setAlpha(GlobalConstants.alp);
                        btSpaceQuesSelect.setBackgroundDrawable(drawable);
                    } else {
                        btSpaceQuesSelect.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                    }

                    btSpaceQuesSelect.setText(selectAnswers.get(i));
                    btSpaceQuesSelect.setOnClickListener(spaceDownClickListener);

                    if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                        btSpaceQuesSelect.setTextColor(UIUtils.getColor(R.color.white_night));
                    } else {
                        btSpaceQuesSelect.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                    }

                    btSpaceQuesSelect.setTextSize(16);
                    // Picks go six to a row: indexes 0-5 in row 1, 6-11 in row 2, 12-17 in row 3
                    // and the rest in row 4. setChoicesClickableFalse and SpaceUpClickListener
                    // read the buttons back with the same split.
                    if (i <= 5) {
                        llSpaceAnswer1.addView(btSpaceQuesSelect);
                    } else if (i < 12) {
                        llSpaceAnswer2.addView(btSpaceQuesSelect);
                    } else if (i < 18) {
                        llSpaceAnswer3.addView(btSpaceQuesSelect);
                    } else
                        llSpaceAnswer4.addView(btSpaceQuesSelect);
                }
            }

            btOpenQues.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);

        } else if (questionType == QUESTION_HELP_TYPE) {
            setQuesTypeGone();

            tv_ques_help.setVisibility(View.VISIBLE);

            // A help question hides the content frame, hint and analysis and shows btOpenQues,
            // which leads to the discussion; opened from the collection list it also hides the
            // bottom bar.
            framelayoutNormal.setVisibility(View.GONE);
            btOpenQues.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            rlAnalysis.setVisibility(View.GONE);
            rlTips.setVisibility(View.GONE);
            if (isComeColl) {
                llBottom.setVisibility(View.GONE);
            } else {
                llBottom.setVisibility(View.VISIBLE);
            }

        } else if (questionType == QUESTION_OPEN_TYPE) {
            // An open question keeps the analysis button but not hints, and btOpenQues leads to
            // writing a discussion.
            rlAnalysis.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.VISIBLE);
            setQuesTypeGone();

            tv_ques_open.setVisibility(View.VISIBLE);

            framelayoutNormal.setVisibility(View.GONE);
            viewDivider1.setVisibility(View.GONE);
            rlTips.setVisibility(View.GONE);

            btOpenQues.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }

        rlPraise.setVisibility(View.VISIBLE);
        flQRank.setVisibility(View.VISIBLE);

        // Discussion is hidden only for ismatch "1" together with isreward "0"; both getters must
        // return non-null.
        if (mQuestionInfo.getIsmatch().equals("1") && mQuestionInfo.getIsreward().equals("0")) {
            rlTaoLun.setVisibility(View.GONE);
        } else {
            rlTaoLun.setVisibility(View.VISIBLE);
        }


        // handleProImg also sets questionImgUrl, gifLocalPath and the single-image view, so it
        // runs before the content target is chosen. With two or more images the content goes to
        // the WebView, otherwise to the TextView.
        boolean handleProImg = handleProImg();
        q_id = mQuestionInfo.getQ_id();
        tvQId.setText("#" + q_id);

        if (handleProImg) {
            tvQContent.setVisibility(View.GONE);
            wvQContent.setVisibility(View.VISIBLE);
            L.v("webview加载");
            // A null context becomes empty text here, while the TextView branch calls trim on the
            // context directly.
            String filterImgsToWorks = mQuestionInfo.getQc_context() == null ? "" : HtmlUtils.filterHtmlTag_href(mQuestionInfo.getQc_context().trim());
            handleMoreImg(filterImgsToWorks);
        } else {
            tvQContent.setVisibility(View.VISIBLE);
            wvQContent.setVisibility(View.GONE);

            Spanned fromHtml = Html.fromHtml(
                    HtmlUtils.filterHtmlTagForQuesContent(mQuestionInfo.getQc_context().trim()));
            //去掉超链接和图片
            String result = mQuestionInfo.getQc_context().trim();
            // Anchor tags are removed but their text stays; image tags are removed entirely, since
            // a single image is shown in givQuestion.
            String regex1 = "(<a.*?>|</a>)";
            String regex2 = "(<img.*?>|<img.*?><br />)";
            Pattern pattern = Pattern.compile(regex1, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(result);
            result = matcher.replaceAll("");
            pattern = Pattern.compile(regex2, Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(result);
            result = matcher.replaceAll("");

            // Trailing-markup cleanup runs in this order. Example: "<p>Q<br /></p>" loses "<br
            // /></p>" to give "<p>Q", then the leading "<p>" goes, leaving "Q". Each
            // deleteMorePTag call removes at most one match at the end.
            L.v("--result--" + result);
            //去除多余的P标签
            result = deleteMorePTag(result, "<br /></p>");
            result = deleteMorePTag(result, "</p><p>");

            if (result.startsWith("<p>")) {
                result = result.substring(3);
                L.v("3.去除多余换行---" + result);
            }
            result = deleteMorePTag(result, "</p><p></p>");
            result = deleteMorePTag(result, "</p><p> </p>");
            result = deleteMorePTag(result, "<br />");
            result = result.replace("<br /><br/>", "<br />");
            result = result.replace("<br/><br />", "<br />");
            // Remaining paragraph joins become single <br/> line breaks before Html.fromHtml
            // renders the text.
            result = result.replace("</p><p>", "<br/>");
            L.v("-----result------" + result);
            tvQContent.setText(Html.fromHtml(result));
        }

        tvTaoLunNun.setText(mQuestionInfo.getTaolun());
        // The author's name is coloured unless user_id is "1", which uses the plain template;
        // TextUtils.replace fills both placeholders.
        String provider = "感谢<font color=\"#5BAFC9\"> 【provider】 </font><br />于 【time】 提供";
        String provider1 = "感谢 【provider】<br />于 【time】 提供";
        String ctime = mQuestionInfo.getInspect_time();
        // Only the text before the first space of the inspect time is shown.
        ctime = ctime.split(" ")[0];

        Spanned spanned = Html.fromHtml(TextUtils.replace(
                mQuestionInfo.getUser_id().equals("1") ? provider1 : provider,
                new String[]{"【provider】", "【time】"},
                new String[]{mQuestionInfo.getUsername(), ctime}).toString());


        tvQProvider.setText(spanned);

        // Difficulty stars come from the right ratio: below 20 gives 5, below 40 gives 4, below 60
        // gives 3, below 80 gives 2, anything else 1. For "35.5" the result is 4. parseFloat
        // throws if the ratio is null or not a number.
        int rank = 1;
        String ratio = mQuestionInfo.getRight_ratio();
        float r = Float.parseFloat(ratio);
        if (r < 20) {
            rank = 5;
        } else if (r < 40) {
            rank = 4;
        } else if (r < 60) {
            rank = 3;
        } else if (r < 80) {
            rank = 2;
        } else if (r < 100) {
            rank = 1;
        }
        rbQRank.setRating(rank);


        //显示该题包含的能力值
        tv_power1.setVisibility("1".equals(mQuestionInfo.getJisuan()) ? View.VISIBLE : View.GONE);
        // Each ability label shows only when its flag is exactly "1".
        tv_power2.setVisibility("1".equals(mQuestionInfo.getXiangxiang()) ? View.VISIBLE : View.GONE);
        tv_power3.setVisibility("1".equals(mQuestionInfo.getZhishi()) ? View.VISIBLE : View.GONE);
        tv_power4.setVisibility("1".equals(mQuestionInfo.getSiwei()) ? View.VISIBLE : View.GONE);
        tv_power5.setVisibility("1".equals(mQuestionInfo.getGuancha()) ? View.VISIBLE : View.GONE);

        if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
            ivAnswerMainPraise.setImageResource("1".equals(mQuestionInfo.getIsPraise()) ?
                    R.drawable.icon_like_press : R.drawable.icon_like_dark);

            tvPraiseMainNum.setTextColor("1".equals(mQuestionInfo.getIsPraise()) ? UIUtils.getColor(R.color.app_title)
                    : UIUtils.getColor(R.color.text_black_color_54));
        } else {
            ivAnswerMainPraise.setImageResource("1".equals(mQuestionInfo.getIsPraise()) ?
                    R.drawable.icon_like_press : R.drawable.icon_like_dark);

            tvPraiseMainNum.setTextColor("1".equals(mQuestionInfo.getIsPraise()) ? UIUtils.getColor(R.color.app_title)
                    : UIUtils.getColor(R.color.text_black_color_54));
        }

        tvPraiseMainNum.setText(mQuestionInfo.getPraise());
        tvRankNum.setText("(" + mQuestionInfo.getRanknum() + ")");

        // Posted so the guide runs after layout, when the highlighted views have positions;
        // presentShowcaseSequence stores "answerQHight" so it does not start again afterwards.
        tvRankNum.post(new Runnable() {
            @Override
            public void run() {
                if (!SharedPreUtils.getBoolean("answerQHight", false)) {
                    presentShowcaseSequence();
                }
            }
        });

        List<String> strings = mQuestionInfo.getTag_micro();

        // getTag_micro must return a list. The first micro tag is shown as sent; a second one is
        // shown too, with five known names replaced by localized strings.
        if (strings.size() > 0) {
            tv_tagmicro1.setText(strings.get(0));
            tv_tagmicro1.setVisibility(View.VISIBLE);
        } else {
            tv_tagmicro1.setVisibility(View.GONE);
        }
        if (strings.size() > 1) {
            tv_tagmicro2.setVisibility(View.VISIBLE);
            tv_tagmicro2.setText(strings.get(1));
            switch (strings.get(1)) {
                case "整人脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_805));
                    break;
                case "搞笑脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_801));
                    break;
                case "成人脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_803));
                    break;
                case "益智脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_802));
                    break;
                case "英语脑筋急转弯":
                    tv_tagmicro2.setText(getString(R.string.str_804));
                    break;
            }
        } else {
            tv_tagmicro2.setVisibility(View.GONE);
        }

        //质量
        String type = mQuestionInfo.getType();
        //是否原创
        String copyright = mQuestionInfo.getCopyright();
        L.v("--copyright--" + copyright);
        switch (copyright) {
            case "0":
                tvAdvice.setText(getString(R.string.question_copyright) + "，" + getString(R.string.copyright0));
                break;
            case "1":
                tvAdvice.setText(getString(R.string.question_copyright) + "，" + getString(R.string.copyright1));
                break;
            case "2":
                tvAdvice.setText(getString(R.string.question_copyright) + "，" + getString(R.string.copyright2));
                break;
            default:
                break;
        }
        tvAdvice.setVisibility(View.GONE);
        //上次出现时间
        String lastInspectTime = mQuestionInfo.getLastInspectTime();
        // The server's "false" and "" both mean there is no last time to show.
        if (lastInspectTime != null && !lastInspectTime.equals("false") && !lastInspectTime.equals("")) {
            tvLastInspectTime.setVisibility(View.VISIBLE);
            tvLastInspectTime.setText(getString(R.string.question_lasttime) + " " + lastInspectTime);
        } else {
            tvLastInspectTime.setVisibility(View.GONE);
        }

        //是否有专辑
        albumId = mQuestionInfo.getAlbumId();
        albumUserId = mQuestionInfo.getAlbumUserId();

        // An album id of "false" or "" means no album; otherwise tapping the name logs an
        // analytics event and opens AlbumListActivity with the album id and owner id.
        if (albumId != null && !albumId.equals("false") && !albumId.equals("")) {
            rlQ_album.setVisibility(View.VISIBLE);
            String albumname = mQuestionInfo.getAlbumName();
            tvAlbumname.setText(albumname);
            tvAlbumname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "question");
                    MobclickAgent.onEvent(AnswerQuestionActivity.this, "33iq_album", map);

                    Intent i = new Intent(AnswerQuestionActivity.this, AlbumListActivity.class);
                    i.putExtra("from_me", false);
                    i.putExtra("album_id", albumId);
                    i.putExtra("user_id", albumUserId);
                    startActivity(i);
                }
            });

        } else {
            rlQ_album.setVisibility(View.GONE);
        }

        if (SharedPreUtils.getNightMode()) {
            isnight = "1";
        } else {
            isnight = "0";
        }


        //标签
        List<?> topicTag = mQuestionInfo.getTopicTag();
        tvTag0.setVisibility(View.GONE);
        tvTag1.setVisibility(View.GONE);
        tvTag2.setVisibility(View.GONE);
        tvBiaoqian.setVisibility(View.GONE);

        int count = 0;
        // Up to three topic tags are shown. Each entry becomes a map through objectToMap, and
        // tapping a tag logs an analytics event and opens its topic page with the night flag.
        if (topicTag != null) {
            count = topicTag.size();
        }
        L.v(count + "数据" + topicTag);
        Map<String, String> hashtagmap = new HashMap<>();
        if (count >= 1 && topicTag.get(0) != null) {
            tvBiaoqian.setVisibility(View.VISIBLE);
            tvTag0.setVisibility(View.VISIBLE);
            hashtagmap = objectToMap(topicTag.get(0));
            L.v("数据" + hashtagmap.get("gtt_name") + hashtagmap.get("gtt_id"));
            tvTag0.setText(hashtagmap.get("gtt_name"));
            final String tagId = hashtagmap.get("gtt_id");
            tvTag0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "question");
                    MobclickAgent.onEvent(AnswerQuestionActivity.this, "33iq_tag", map);
                    String tagurl = GlobalConstants.SERVER_URL + "/topic/" + tagId + "/?iswebview=1&isnight=" + isnight;
                    JumpUtils.jumpActivity(AnswerQuestionActivity.this, tagurl);
                }
            });
        }

        if (count >= 2 && topicTag.get(1) != null) {
            tvTag1.setVisibility(View.VISIBLE);
            hashtagmap = objectToMap(topicTag.get(1));
            tvTag1.setText(hashtagmap.get("gtt_name"));
            final String tagId = hashtagmap.get("gtt_id");
            tvTag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "question");
                    MobclickAgent.onEvent(AnswerQuestionActivity.this, "33iq_tag", map);
                    String tagurl = GlobalConstants.SERVER_URL + "/topic/" + tagId + "/?iswebview=1&isnight=" + isnight;
                    JumpUtils.jumpActivity(AnswerQuestionActivity.this, tagurl);
                }
            });
        }
        if (count >= 3 && topicTag.get(2) != null) {
            tvTag2.setVisibility(View.VISIBLE);
            hashtagmap = objectToMap(topicTag.get(2));
            tvTag2.setText(hashtagmap.get("gtt_name"));
            final String tagId = hashtagmap.get("gtt_id");
            tvTag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "question");
                    MobclickAgent.onEvent(AnswerQuestionActivity.this, "33iq_tag", map);
                    String tagurl = GlobalConstants.SERVER_URL + "/topic/" + tagId + "/?iswebview=1&isnight=" + isnight;
                    JumpUtils.jumpActivity(AnswerQuestionActivity.this, tagurl);
                }
            });
        }
        //官方试题标记
        switch (type) {
            // type must be non-null. "notice" and "top" only set tv_type1's text and leave
            // visibility as the previous question left it; unknown types change nothing.
            case "notice":
                tv_type1.setText(getString(R.string.str_809));
                break;
            case "top":
                tv_type1.setText(getString(R.string.str_808));
                break;
            case "question":
                tv_type1.setVisibility(View.GONE);
                tv_type2.setVisibility(View.GONE);
                break;
            case "jingpin":
                tv_type1.setVisibility(View.VISIBLE);
                tv_type1.setText(getString(R.string.str_807));
                tv_type2.setVisibility(View.GONE);
                break;
            case "yuanchuang":
                tv_type1.setVisibility(View.GONE);
                tv_type2.setVisibility(View.VISIBLE);
                tv_type2.setText(getString(R.string.str_806));
                tvAdvice.setVisibility(View.VISIBLE);
                break;
            case "jingyuan":
                tv_type1.setVisibility(View.VISIBLE);
                tv_type1.setText(getString(R.string.str_807));
                tv_type2.setVisibility(View.VISIBLE);
                tv_type2.setText(getString(R.string.str_806));
                tvAdvice.setVisibility(View.VISIBLE);
                break;
        }

        //判断该题是否已经做过了
        String isDone = mQuestionInfo.getIsDone();
        L.v("isDone:" + isDone);
        // A done question locks its choices at once; this relies on QUESTION_TYPE set at the top
        // of this method. uqr_type "1" shows the wrong mark, "2" the right mark, anything else
        // neither.
        if ("1".equals(isDone)) {
            setChoicesClickableFalse();

            String uqrType = mQuestionInfo.getuqr_type();
            if (uqrType.equals("1")) {
                tv_ques_ansright.setVisibility(View.GONE);
                tv_ques_answrong.setVisibility(View.VISIBLE);
            } else if (uqrType.equals("2")) {
                tv_ques_ansright.setVisibility(View.VISIBLE);
                tv_ques_answrong.setVisibility(View.GONE);
            } else {
                tv_ques_ansright.setVisibility(View.GONE);
                tv_ques_answrong.setVisibility(View.GONE);
            }
        } else {
            tv_ques_ansright.setVisibility(View.GONE);
            tv_ques_answrong.setVisibility(View.GONE);
        }

    }

    /**
     * Handles a tap on a choice button. Visitors go to registration, and the key sound plays if
     * sound is on. With the careful preference on (default true here) the letter goes to a confirm
     * dialog, otherwise it is submitted at once; SpaceDownClickListener reads the same preference
     * with default false.
     */
    public class chooseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isVisitor())
                return;

            if (SharedPreUtils.getBoolean("toggleViewVoice", true)) {
                playSounds(3, 1);
            }

            if (SharedPreUtils.getBoolean("toggleViewCareful", true)) {
                int asciiCharacter = (int) v.getTag();
                DialogManager.showConfirmSubmitDialog(AnswerQuestionActivity.this, "" + (char) asciiCharacter);
            } else {
                int asciiCharacter = (int) v.getTag();
                submitAnswer((char) asciiCharacter + "");
            }


        }

    }




    /**
     * Removes subStr once from the end of htmlStr. For "a<br /><br />" and "<br />" the result is
     * "a<br />"; text not ending in subStr comes back unchanged.
     */
    private String deleteMorePTag(String htmlStr, String subStr) {
        String htmlStr1 = htmlStr;

        if (htmlStr1.endsWith(subStr)) {
            htmlStr1 = htmlStr.substring(0, htmlStr.length() - subStr.length());
            L.v("x.去除多余换行---deleteMorePTag--" + htmlStr1);
        }
        return htmlStr1;
    }

    /**
     * 在 WebView 中显示题目内容
     */
    private void handleMoreImg(String webViewHandleText) {
        // Prepares multi-image content for the WebView: empty text becomes "", image URLs are
        // rewritten by XUtilsHelper.dealCDN for size "big", and Jsoup keeps only relaxed-whitelist
        // markup while dropping the http/https-only rule for img src, so img tags keep their src
        // values.
        if (TextUtils.isEmpty(webViewHandleText)) {
            webViewHandleText = "";
        }
        webViewHandleText = XUtilsHelper.dealCDN(webViewHandleText, "big");
        webViewHandleText = Jsoup.clean(webViewHandleText,
                Whitelist.relaxed().removeProtocols("img", "src", "http", "https"));
        L.v("--WebViewHandleText--" + webViewHandleText);
        // The view is only needed from here on, for the page setup below.
        if (wvQContent == null) {
            return;
        }

        // The asset page load is followed by loadDataWithBaseURL, which replaces it with the
        // question HTML. JavaScript and the "imagelistner" bridge are set before that load so the
        // script MyWebViewClient injects after the page finishes can call openImage.
        wvQContent.loadUrl("file:///android_asset/editor.html");
        wvQContent.getSettings().setJavaScriptEnabled(true);
        wvQContent.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
        wvQContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        wvQContent.setWebViewClient(new MyWebViewClient(wvQContent));
        wvQContent.getSettings().setDefaultTextEncodingName("UTF-8");
        wvQContent.loadDataWithBaseURL(null, webViewHandleText == null ? "" : webViewHandleText, "text/html", "utf-8", null);
    }

    /**
     * 处理题目图片
     * @return 题目有多张图片时返回 true
     */
    private boolean handleProImg() {
        // Finds the question's images with Jsoup and prepares givQuestion. No image clears
        // questionImgUrl and hides the image views; two or more return true so the caller uses the
        // WebView. A single GIF is downloaded to a file (after asking for storage permission if
        // needed) and tagged "isGif"; any other image is tagged "isNotGif" and shown through
        // BitmapUtils. Only the multi-image case returns true.
        Document doc = Jsoup.parse(mQuestionInfo.getQc_context());
        Elements elements = doc.select("img");
        givQuestion.setVisibility(elements.size() > 0 ? View.VISIBLE : View.GONE);
        mDownloadPercentView.setVisibility(elements.size() > 0 ? View.VISIBLE : View.GONE);
        if (elements.size() > 0) {
            String imgUrl = URLUtils.addHttp(elements.get(0).attr("src"));
            gifLocalPath = imgUrl;
            L.v("---gifLocalPath---" + gifLocalPath);
            // questionImgUrl is the URL zooming and sharing use, while gifLocalPath keeps the URL
            // as found for setGifImageView to hash.
            questionImgUrl = URLUtils.replaceThumbs(imgUrl);

            if (elements.size() > 1) { // 题目有多张图片
                rlShowImageView.setVisibility(View.GONE);
                return true;
            } else {
                rlShowImageView.setVisibility(View.VISIBLE);
            }

            BitmapUtils bitmapUtilsDefault = BitmapHelper.getBitmapUtilsDefault();
            bitmapUtilsDefault.configDefaultLoadingImage(R.drawable.img_loading); //默认背景图片
            bitmapUtilsDefault.configDefaultLoadFailedImage(R.drawable.img_loadfail);
            L.v("-1--" + questionImgUrl);
            if (imgUrl.endsWith(".gif")) {
                if (ContextCompat.checkSelfPermission(AnswerQuestionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The image URL is passed as the second entry of the permissions array;
                    // onRequestPermissionsResult reads it back from permissions[1] to start the
                    // GIF download once storage is granted.
                    ActivityCompat.requestPermissions(AnswerQuestionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, imgUrl}, GlobalVariable.Gif_REQUEST_CODE);
                    L.v("回掉成功 3");

                } else {
                    downloadGif(imgUrl);

                }
                givQuestion.setTag("isGif");
            } else {
                givQuestion.setTag("isNotGif");
                // After a failed load the image is also downloaded straight into the icon
                // directory as a .jpg named by the MD5 of the URL, with progress set to 1; the
                // BitmapUtils display below runs as well.
                if (downloadImgFailure) {
                    L.v("---继续加载图片---" + imgUrl);
                    mDownloadPercentView.setStatus(3);
                    mDownloadPercentView.setProgress(1);
                    mDownloadPercentView.setVisibility(View.VISIBLE);

                    XUtilsHelper.getHttpUtils().download(URLUtils.replaceSmall2Big(imgUrl), FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".jpg",
                            new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    mDownloadPercentView.setVisibility(View.GONE);
                                    downloadImgFailure = false;
                                    File file = responseInfo.result;
                                    int imgWidth;
                                    int imgHeight;
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                                    imgWidth = options.outWidth;
                                    imgHeight = options.outHeight;

                                    // A zero width, as decoding bounds of a non-image file gives,
                                    // becomes 1 to keep the height division finite.
                                    if (imgWidth == 0) {
                                        imgWidth = 1;
                                    }

                                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    rp.width = displayWidth;
                                    // Height keeps the aspect ratio at screen width, rounded: an
                                    // 800 by 600 image on a 1080-pixel screen gets 600 * 1080 /
                                    // 800 + 0.5 = 810.5, stored as 810.
                                    rp.height = (int) (imgHeight * displayWidth * 1.0 / imgWidth + 0.5);
                                    rp.addRule(RelativeLayout.BELOW, tvQContent.getId());
                                    givQuestion.setLayoutParams(rp);
                                    int paddingSize = UIUtils.dip2px(16);
                                    givQuestion.setPadding(paddingSize, paddingSize, paddingSize, 0);
                                    if (file.exists()) {
                                        L.v("----file.getAbsolutePath()" + file.getAbsolutePath());
                                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        givQuestion.setImageBitmap(bitmap);
                                    }
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                    // Progress in whole percent: 512 of 1024 bytes gives 50. At
                                    // 100 the view hides and resets to 0 for the next load.
                                    int p = (int) (100 * current / total);
                                    L.v("--gi-p----" + p);
                                    mDownloadPercentView.setStatus(3);
                                    mDownloadPercentView.setProgress(p);
                                    mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                                    if (p == 100) {
                                        mDownloadPercentView.setProgress(0);
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    UIUtils.showToast(getString(R.string.str_608));
                                    downloadImgFailure = true;
                                    mDownloadPercentView.setStatus(1);
                                }
                            });
                }
                // BitmapUtils loads the URL from URLUtils.replaceSmall2Big and calls back with the
                // decoded bitmap, which is sized to screen width the same way as above.
                bitmapUtilsDefault.display(givQuestion, URLUtils.replaceSmall2Big(imgUrl), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        mDownloadPercentView.setVisibility(View.GONE);
                        downloadImgFailure = false;
                        int imgWidth = bitmap.getWidth();
                        int imgHeight = bitmap.getHeight();

                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        rp.width = displayWidth;
                        rp.height = (int) (imgHeight * displayWidth * 1.0 / imgWidth + 0.5);
                        rp.addRule(RelativeLayout.BELOW, tvQContent.getId());
                        givQuestion.setLayoutParams(rp);
                        int paddingSize = UIUtils.dip2px(16);
                        givQuestion.setPadding(paddingSize, paddingSize, paddingSize, 0);
                        givQuestion.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoading(View view, String url, BitmapDisplayConfig bitmapDisplayConfig, long total, long current) {
                        int p = (int) (100 * current / total);
                        L.v("---p----" + p);
                        mDownloadPercentView.setStatus(3);
                        mDownloadPercentView.setProgress(p);
                        mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                        if (p == 100) {
                            mDownloadPercentView.setProgress(0);
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                        // A failure sets downloadImgFailure, so the next tap on the image rebinds
                        // the question instead of opening the zoom view.
                        UIUtils.showToast(getString(R.string.str_608));
                        downloadImgFailure = true;
                        mDownloadPercentView.setStatus(1);
                    }
                });
            }
        } else {
            questionImgUrl = "";
        }

        return false;
    }

    /**
     * Shows the first image of analysis HTML in a dialog's GifImageView, 228 dp wide with height
     * kept to the image ratio. Tapping retries the load after a failure and otherwise opens the
     * zoom dialog, which also receives the dialog's praise views. GIFs are downloaded from the
     * thumbs-replaced URL and played with GifDrawable; other images go through BitmapUtils.
     */
    public void handleAnalysisImg(final String qcContext, final GifImageView imageView, final TextView tvContext, final ImageView ivAnswerPraise, final TextView tvPraiseMainNum) {
        Document doc = Jsoup.parse(qcContext);
        Elements elements = doc.select("img");
        imageView.setVisibility(elements.size() > 0 ? View.VISIBLE : View.GONE);
        if (elements.size() > 0) {
            imageView.setOnClickListener(new View.OnClickListener() { // 加载失败时重新加载，否则查看大图
                @Override
                public void onClick(View v) {
                    if (downloadImgFailure) {
                        handleAnalysisImg(qcContext, imageView, tvContext, ivAnswerPraise, tvPraiseMainNum);
                    } else {
                        zoomOutAnalysisImg(imageView, ivAnswerPraise, tvPraiseMainNum);
                    }
                }
            });
            BitmapUtils bitmapUtilsDefault = BitmapHelper.getBitmapUtilsDefault();
            bitmapUtilsDefault.configDefaultLoadingImage(R.drawable.img_loading); //默认背景图片
            bitmapUtilsDefault.configDefaultLoadFailedImage(R.drawable.img_loadfail);

            String imgUrl = URLUtils.addHttps(elements.get(0).attr("src"));
            if (imgUrl.endsWith(".gif")) {

                XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(imgUrl), FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".gif",
                        new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                mDownloadPercentView.setVisibility(View.GONE);
                                downloadImgFailure = false;
                                int targetWidth = UIUtils.dip2px(228);

                                File file = responseInfo.result;
                                int imgWidth;
                                int imgHeight;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                                imgWidth = options.outWidth;
                                imgHeight = options.outHeight;

                                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                rp.width = targetWidth;
                                // Example: a 400 by 300 GIF with 228 dp coming to 684 px gets 300
                                // * 684 / 400 + 0.5 = 513.5, stored as 513.
                                rp.height = (int) (imgHeight * targetWidth * 1.0 / imgWidth + 0.5);
                                rp.addRule(RelativeLayout.BELOW, tvContext.getId());
                                imageView.setLayoutParams(rp);

                                try {
                                    // GifDrawable reads the file, and the drawable is set in a
                                    // posted Runnable so it happens on the UI thread; an
                                    // IOException only prints its stack trace.
                                    final GifDrawable gifFromFile = new GifDrawable(file);
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setImageDrawable(gifFromFile);
                                            L.v("GIF加载成功1");
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                UIUtils.showToast(getString(R.string.str_608));
                                downloadImgFailure = true;
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }
                        });

            } else {
                bitmapUtilsDefault.display(imageView, URLUtils.replaceThumbs(imgUrl), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        int targetWidth = UIUtils.dip2px(228);
                        downloadImgFailure = false;
                        int imgWidth = bitmap.getWidth();
                        int imgHeight = bitmap.getHeight();

                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        rp.width = targetWidth;
                        rp.height = (int) (imgHeight * targetWidth * 1.0 / imgWidth + 0.5);
                        rp.addRule(RelativeLayout.BELOW, tvContext.getId());
                        imageView.setLayoutParams(rp);

                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoading(View view, String url, BitmapDisplayConfig bitmapDisplayConfig, long total, long current) {
                    }

                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                        UIUtils.showToast(getString(R.string.str_608));
                        downloadImgFailure = true;
                    }
                });
            }
        }
    }

    /**
     * 根据题目获取选项列表 a,b,c,d,e,f,g。。。
     */
    private List<String> getQuestionChooseList(QuestionInfo questionInfo) {
        // Collects choices a to h in order and stops at the first empty one, so a gap ends the
        // list: a and b filled, c empty and d filled gives [a, b]. Each getter must return
        // non-null, since equals is called on it.
        List<String> questionChooseList = new ArrayList<>();
        if (!questionInfo.getQc_choose_a().equals("")) {
            questionChooseList.add(questionInfo.getQc_choose_a());
            if (!questionInfo.getQc_choose_b().equals("")) {
                questionChooseList.add(questionInfo.getQc_choose_b());
                if (!questionInfo.getQc_choose_c().equals("")) {
                    questionChooseList.add(questionInfo.getQc_choose_c());
                    if (!questionInfo.getQc_choose_d().equals("")) {
                        questionChooseList.add(questionInfo.getQc_choose_d());
                        if (!questionInfo.getQc_choose_e().equals("")) {
                            questionChooseList.add(questionInfo.getQc_choose_e());
                            if (!questionInfo.getQc_choose_f().equals("")) {
                                questionChooseList.add(questionInfo.getQc_choose_f());
                                if (!questionInfo.getQc_choose_g().equals("")) {
                                    questionChooseList.add(questionInfo.getQc_choose_g());
                                    if (!questionInfo.getQc_choose_h().equals("")) {
                                        questionChooseList.add(questionInfo.getQc_choose_h());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return questionChooseList;
    }


    /**
     * 按钮点击：获取下一题
     */
    public void nextQuestion(View view) {
        L.v("---按钮下一题---");
        // Requests the question after the current one with the current category, difficulty and
        // sort; mQuestionInfo must be loaded.
        getQuestion(tag, mQuestionInfo.getQ_id(), star, sortString);
    }

    @Override
    public void onClick(View v) {
        // Until the first question is bound, every tap handled here is ignored.
        if (mQuestionInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.giv_question: {
                // After a failed image load a tap rebinds the current question with the same kind
                // rules as parserQuestionInfo, which runs handleProImg again as a retry; otherwise
                // the tap opens the zoom dialog.
                if(downloadImgFailure){
                    String ischoose = mQuestionInfo.getIschoose();
                    String isopen = mQuestionInfo.getIsopen();
                    if ("1".equals(ischoose)) {// 1，已选择
                        bindData(QUESTION_CHOOSE_TYPE);
                    } else if ("0".equals(isopen)) {
                        bindData(QUESTION_SPACE_TYPE);
                    } else if ("1".equals(mQuestionInfo.getIshelp())) {
                        bindData(QUESTION_HELP_TYPE);
                    } else if ("1".equals(isopen)) {
                        bindData(QUESTION_OPEN_TYPE);
                    }
                }else{
                    zoomOutQuesImg();
                }
                
            }
            break;

            case R.id.tv_title_desc:
            case R.id.iv_category: {
                // Title text and category icon both open or close the filter popup.
                popupCategoryMethod();
            }
            break;

            case R.id.iv_more: {
                // A "done" question has no more menu.
                if(!"done".equals(mQuestionInfo.getStatus())){
                    popupMoreMethod();
                }
                
            }
            break;

            case R.id.rl_praise: {
                if (isVisitor()) {
                    return;
                }
                praiseQuestion(ivAnswerMainPraise, tvPraiseMainNum, 0);
            }
            break;

            case R.id.rl_tips: {
                // rlTips stays disabled until a lookTips callback enables it again; a visitor gets
                // it back at once.
                rlTips.setEnabled(false);
                if (isVisitor()) {
                    rlTips.setEnabled(true);
                    return;
                }
                if (canLookTips) {
                    if(!"done".equals(mQuestionInfo.getStatus())){
                        setProgressViewVisibility(true);
                        canLookTips = false;
                        lookTips();
                    }
                }
                break;
            }

            case R.id.rl_analysis: {
                // Unlike hints, the analysis button is enabled again after 1000 ms whatever the
                // request does; canLookAnalysis still keeps a second request from starting.
                rlAnalysis.setEnabled(false);
                if (isVisitor()) {
                    rlAnalysis.setEnabled(true);
                    return;
                }
                if (canLookAnalysis) {
                    if(!"done".equals(mQuestionInfo.getStatus())){
                        setProgressViewVisibility(true);
                        canLookAnalysis = false;
                        lookAnalysis();
                    }
                }
                rlAnalysis.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlAnalysis.setEnabled(true);
                    }
                }, 1000);
                break;
            }

            case R.id.rl_next_q: {
                // Next walks the history before asking the server. An empty history, or the
                // current id being the last entry, fetches a new question; otherwise the entry
                // after the current id is loaded. With quesIds [11, 12, 13] and q_id 12,
                // lastIndexOf gives 1 and id 13 is loaded by id.
                if (isNormal && quesIds != null) {
                    if(quesIds .size() == 0){
                        getQuestion(tag, q_id, star, sortString);
                        return;
                    }
                    String lastId = quesIds.get(quesIds.size() - 1);
                    if (TextUtils.equals(lastId, q_id)) {
                        getQuestion(tag, q_id, star, sortString);
                        return;
                    }
                    int index = quesIds.lastIndexOf(q_id);
                    String next_id = quesIds.get(index + 1);
                    getQuestionById(next_id);
                } else {
                    getQuestion(tag, q_id, star, sortString);
                }

            }
            break;
            case R.id.rl_presre_q: {
                // Previous loads the entry before the current id in the history; at the first
                // entry it shows a toast instead.
                if (isNormal && quesIds != null) {
                    if (mQuestionInfo != null) {
                        String q_id = mQuestionInfo.getQ_id();
                        int indexOf = quesIds.lastIndexOf(q_id);
                        if (indexOf > 0) {
                            String pre_id = quesIds.get(indexOf - 1);
                            getQuestionById(pre_id);
                        } else {
                            UIUtils.showToast("没有上一道题目了");

                        }
                    }

                }
            }
            break;
            case R.id.tv_q_provider: {
                if (isVisitor()) {
                    return;
                }
                // The profile of user_id "1" is not opened.
                if(mQuestionInfo.getUser_id().equals("1")){
                    return;
                }
                Intent i = new Intent(this, OtherUserInfoActivity.class);
                i.putExtra("to_user_id", mQuestionInfo.getUser_id());
                startActivity(i);
                break;
            }

            case R.id.ll_rb_q:{
                if (isVisitor()) {
                    return;
                }
                // The rating dialog receives the current star value from rbQRank.
                if(isInLauncher()){
                    DialogManager.showRankQuestion(this,rbQRank.getRating());
                }
            }
        }
    }


	/**
	 * Sends an answer (a choice letter or the joined fill-in text) for the current question. Muted
	 * users get a toast and nothing is sent. Choices are locked and the spinner shown before the
	 * request, so the answer cannot change while it is in flight; the response goes to
	 * parserAnswerResult, and a failure hides the spinner and shows the message.
	 */
	public void submitAnswer(String batchType) {
	boolean isSilent = false;
		if (GlobalConstants.mLoginUserInfo != null) {
			isSilent = UserInfoUtils.isSilent(GlobalConstants.mLoginUserInfo
					.getSilent());
		}
		if (isSilent) {
			UIUtils.showToast(getString(R.string.str_609));
			return;
		}
		setChoicesClickableFalse();
		setProgressViewVisibility(true);
		AllRequestUtils.submitAns("comment", "0", "0", batchType, mQuestionInfo.getQ_id(), "1", "comment", new OnSuccess() {
			
			@Override
			public void result(JSONObject jsonRootObj, String result) {
				L.v("AnswerResult:2 "+ result);
				setProgressViewVisibility(false);
				parserAnswerResult(result);
			}
		}, new OnFailure() {
			
			@Override
			public void error(int code, String msg) {
				setProgressViewVisibility(false);
				UIUtils.showToast(msg);
			}
		});

	}

	/**
	 * Reacts to the answer response. Unparsable JSON shows a toast, and a null object or empty
	 * status is ignored. Any other status first counts toward hasAns and the ad counter, then,
	 * while the activity is not finishing, picks a dialog or toast and sound.
	 */
	protected void parserAnswerResult(String result1) {

		L.v("answer  result--" + result1);
		JSONObject result;
		try {
			result = (JSONObject) JSONObject.parse(result1);
		} catch (Exception e) {
			UIUtils.showToast(this.getString(R.string.str_905));
			return;
		}
		if (result == null) {
			return;
		}
		String status = (String) result.get("status");
		if (TextUtils.isEmpty(status)) {
			return;
		}
		hasAns++;	
		refushShowAdNum();
		L.v("-----hasAns-----"+hasAns);
		if (isInLauncher()) {

			switch (status) {
			case "success":
				String exp = result.getString("exp");
				String score = result.getString("score");
				// With exp and score both "0" the success dialog gets its last flag true, and no
				// sound plays and no score changes; otherwise the right-answer sound plays if
				// enabled and the user's score becomes the returned myScore.
				if (TextUtils.equals("0", exp) && TextUtils.equals("0", score)) {
					DialogManager.showAnswerSuccessDialog(
							AnswerQuestionActivity.this, result,
							mQuestionInfo, star, isNormal, true);
				} else {
					DialogManager.showAnswerSuccessDialog(
							AnswerQuestionActivity.this, result,
							mQuestionInfo, star, isNormal, false);
					boolean toggleVoice = SharedPreUtils.getBoolean(
							"toggleViewVoice", true);
					if (toggleVoice) {
						playSounds(1, 1);
					}
					if (GlobalConstants.mLoginUserInfo != null) {
						String myScore = result.getString("myScore");
						GlobalConstants.mLoginUserInfo.setScore(myScore);
					}

				}
				break;
			case "scoreover":
				Map<String, String> mapBuilder=new HashMap<String, String>();
				mapBuilder.put("socreover", "dati");
				MobclickAgent.onEventValue(AnswerQuestionActivity.this, "33iq_score_over", 
					     mapBuilder,3221);
				UIUtils.showToast(this.getString(R.string.str_614));
				boolean toggleVoice = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (toggleVoice) {
					playSounds(2, 1);
				}
			
				break;
			case "repeat":
				UIUtils.showToast(this.getString(R.string.str_612));
				boolean repeatToggleVoice = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (repeatToggleVoice) {
					playSounds(2, 1);
				}

				break;
				
				case "black":
				UIUtils.showToast("你已被该用户拉黑,不能答题");
				break;

				case "forbidtop":
				UIUtils.showToast(this.getString(R.string.viptop_forbid));
				break;
				case "topanswered":
				UIUtils.showToast(this.getString(R.string.viptop_answered));
				break;
			case "seeanswer":
				UIUtils.showToast(this.getString(R.string.str_613));
				boolean isveoiceStr = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (isveoiceStr) {
					playSounds(2, 1);
				}
				break;
			// A wrong answer shows the wrong dialog, plays the wrong sound if enabled and stores
			// the returned myScore.
			case "wrong":
				DialogManager.showAnswerWrongDialog(
						AnswerQuestionActivity.this, result, mQuestionInfo);
				boolean toggleVoice1 = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (toggleVoice1) {
					playSounds(2, 1);
				}
				if (GlobalConstants.mLoginUserInfo != null) {
					String myScore = result.getString("myScore");
					GlobalConstants.mLoginUserInfo.setScore(myScore);
				}
				break;
			case "maxAnswer":
				UIUtils.showToast(this.getString(R.string.str_610));

				boolean maxAnsVoic = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (maxAnsVoic) {
					playSounds(2, 1);
				}

				break;
			case "silent":
				UIUtils.showToast(this.getString(R.string.str_609));
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Chains question requests: each response is bound through parserQuestionInfo and its first
	 * question's id becomes the next request's id. The id is sent under the name q_iq, and no
	 * cookie, sort or type is added, unlike getQuestion.
	 */
	private void getQuestions(final String tag, final String q_iq, String star) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tag", tag);
		params.addBodyParameter("q_iq", q_iq);
		params.addBodyParameter("star", star);
		i++;
		XUtilsHelper.post(this, GlobalConstants.GET_QUESTION_URL, params,
				new SuccessResult() {

					@Override
					public void result(String result) {
						L.v("----" + result);
						Gson gson = new Gson();
						Type type = new TypeToken<List<QuestionInfo>>() {
						}.getType();
						List<QuestionInfo> questions = gson.fromJson(result,
								type);
						QuestionInfo info = questions.get(0);
						// keeps requesting the next question until 500 requests were made
						if (AnswerQuestionActivity.this.i < 500) {
							L.v("aaaa--" + AnswerQuestionActivity.this.i + "--"
									+ info.getQ_id() + "--" + tag);
							parserQuestionInfo(result);
							getQuestions(tag, info.getQ_id(), "0");
						} else {
							L.v("end...");
						}
					}
				});
	}

	/**
	 * Makes the two sort buttons act as one group and sets sortString and sortRadioButton at once;
	 * the popup's confirm button decides whether a new question is requested.
	 */
	class SortClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			rb_new.setChecked(false);
			rb_good.setChecked(false);
			((RadioButton) v).setChecked(true);

			if (v.getId() == rb_good.getId()) {
				sortRadioButton = 0;
				sortString = "good";
			} else if (v.getId() == rb_new.getId()) {
				sortRadioButton = 1;
				sortString = "new";
			}
			L.v("++++sortString+++" + sortString);
		}

	}

	/**
	 * Opens the filter popup below the title bar, or closes it if showing; a search source gets no
	 * popup. The popup is inflated anew each time, and checked states are restored from the stored
	 * indexes after it shows. Button listeners change tag, star, sortString and
	 * quesTypeRadioButton as soon as they are tapped; confirm only decides whether to request a
	 * question with them.
	 */
	protected void popupCategoryMethod() {
		if (isComeSearch) {
			return;
		}
		if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
			categoryPopupWindow.dismiss();
		} else {
			View contentView = View.inflate(this,
					R.layout.popup_question_two_category, null);

			int navBarDrawable = SharedPreUtils.getNightMode() ? R.drawable.bg_navbar_shadow_dark
					: R.drawable.bg_bottom_shadow;
			contentView.setBackgroundResource(navBarDrawable);
			rb_ques_normal = (RadioButton) contentView
					.findViewById(R.id.rb_ques_normal);
			rb_ques_open = (RadioButton) contentView
					.findViewById(R.id.rb_ques_open);
			rb_ques_help = (RadioButton) contentView
					.findViewById(R.id.rb_ques_help);
			final View diffLayout = contentView.findViewById(R.id.ll_diffcult);

			// Difficulty applies only to normal questions, so its row is hidden for open (2) and
			// help (3).
			switch (quesTypeRadioButton) {
			case 1:
				rb_ques_normal.setChecked(true);
				diffLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				rb_ques_open.setChecked(true);
				diffLayout.setVisibility(View.GONE);
				break;
			case 3:
				rb_ques_help.setChecked(true);
				diffLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			QuesTypeClickListener tl = new QuesTypeClickListener(diffLayout);
			rb_ques_normal.setOnClickListener(tl);
			rb_ques_open.setOnClickListener(tl);
			rb_ques_help.setOnClickListener(tl);

			rb0 = (RadioButton) contentView.findViewById(R.id.textView0);
			rb1 = (RadioButton) contentView.findViewById(R.id.textView1);
			rb2 = (RadioButton) contentView.findViewById(R.id.textView2);
			rb3 = (RadioButton) contentView.findViewById(R.id.textView3);
			rb4 = (RadioButton) contentView.findViewById(R.id.textView4);
			rb5 = (RadioButton) contentView.findViewById(R.id.textView5);
			rb6 = (RadioButton) contentView.findViewById(R.id.textView6);
			rb7 = (RadioButton) contentView.findViewById(R.id.textView7);
			rb8 = (RadioButton) contentView.findViewById(R.id.textView8);
			rbRandom = (RadioButton) contentView.findViewById(R.id.rb_random);
			rbDiff1 = (RadioButton) contentView.findViewById(R.id.rb_diffcult1);
			rbDiff2 = (RadioButton) contentView.findViewById(R.id.rb_diffcult2);
			rbDiff3 = (RadioButton) contentView.findViewById(R.id.rb_diffcult3);
			rbDiff4 = (RadioButton) contentView.findViewById(R.id.rb_diffcult4);
			rbDiff5 = (RadioButton) contentView.findViewById(R.id.rb_diffcult5);
			rb_good = (RadioButton) contentView.findViewById(R.id.rb_good);

			// With the showTuijian preference off, the "good" sort is labelled as the default
			// sort.
			if (!SharedPreUtils.getBoolean("showTuijian", true)) {
				rb_good.setText("默认");
			}
			rb_new = (RadioButton) contentView.findViewById(R.id.rb_new);
			btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
			LinearLayout llCategory1 = (LinearLayout) contentView
					.findViewById(R.id.ll_category_1);
			LinearLayout llCategory2 = (LinearLayout) contentView
					.findViewById(R.id.ll_category_2);
			LinearLayout llCategory3 = (LinearLayout) contentView
					.findViewById(R.id.ll_category_3);
			// The featured list and categories without second-level names hide the category rows
			// and their heading.
			if (index == 0 || questionTwoCateroyNames.length == 0) {
				llCategory1.setVisibility(View.GONE);
				llCategory2.setVisibility(View.GONE);
				llCategory3.setVisibility(View.GONE);
				contentView.findViewById(R.id.tv_category).setVisibility(
						View.GONE);
			}
			// rows of three buttons, including the "random" one
			double ceil = Math
					.ceil(1.0 * (questionTwoCateroyNames.length + 1) / 3);
			int ret = (int) ceil;
			rb0.setText("随机");
			rb0.setVisibility(View.VISIBLE);
			// Rows needed for the names plus the random button: 5 names give (5 + 1) / 3 = 2 rows,
			// so row 3 hides; 8 names give 9 / 3 = 3 rows, all shown.
			switch (ret) {
			case 1:
				llCategory2.setVisibility(View.GONE);
				llCategory3.setVisibility(View.GONE);
				break;
			case 2:
				llCategory3.setVisibility(View.GONE);
				break;
			case 3:
				llCategory1.setVisibility(View.VISIBLE);
				llCategory2.setVisibility(View.VISIBLE);
				llCategory3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			int arrLength = questionTwoCateroyNames.length;
			L.v("---arrLength---" + arrLength);
			// Cases have no break until case 1, so each length fills every button from its own
			// down to rb1: length 3 sets rb3, rb2 and rb1. Lengths above 8 match no case and fill
			// none.
			switch (arrLength) {
			case 8:
				rb8.setText(questionTwoCateroyNames[7]);
				rb8.setVisibility(View.VISIBLE);
			case 7:
				rb7.setText(questionTwoCateroyNames[6]);
				rb7.setVisibility(View.VISIBLE);
			case 6:
				rb6.setText(questionTwoCateroyNames[5]);
				rb6.setVisibility(View.VISIBLE);
			case 5:
				rb5.setText(questionTwoCateroyNames[4]);
				rb5.setVisibility(View.VISIBLE);
			case 4:
				rb4.setText(questionTwoCateroyNames[3]);
				rb4.setVisibility(View.VISIBLE);
			case 3:
				rb3.setText(questionTwoCateroyNames[2]);
				rb3.setVisibility(View.VISIBLE);
			case 2:
				rb2.setText(questionTwoCateroyNames[1]);
				rb2.setVisibility(View.VISIBLE);
			case 1:
				rb1.setText(questionTwoCateroyNames[0]);
				rb1.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			SortClickListener sl = new SortClickListener();
			rb_new.setOnClickListener(sl);
			rb_good.setOnClickListener(sl);

			CategoryClickListener cl = new CategoryClickListener();
			rb0.setOnClickListener(cl);
			rb1.setOnClickListener(cl);
			rb2.setOnClickListener(cl);
			rb3.setOnClickListener(cl);
			rb4.setOnClickListener(cl);
			rb5.setOnClickListener(cl);
			rb6.setOnClickListener(cl);
			rb7.setOnClickListener(cl);
			rb8.setOnClickListener(cl);

			DiffClickListener dl = new DiffClickListener();
			rbRandom.setOnClickListener(dl);
			rbDiff1.setOnClickListener(dl);
			rbDiff2.setOnClickListener(dl);
			rbDiff3.setOnClickListener(dl);
			rbDiff4.setOnClickListener(dl);
			rbDiff5.setOnClickListener(dl);

			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If nothing changed since the last confirm the popup just closes. Otherwise
					// the current selection becomes the old one and a question is requested from
					// the current q_id with the new filters.
					if (oldCategoryRadioButton == categoryRadioButton
							&& oldDiffRadioButton == diffRadioButton
							&& oldSortRadioButton == sortRadioButton
							&& oldTypeRadioButton == quesTypeRadioButton) {
						categoryPopupWindow.dismiss();
						return;
					}
					oldCategoryRadioButton = categoryRadioButton;
					oldDiffRadioButton = diffRadioButton;
					oldSortRadioButton = sortRadioButton;
					oldTypeRadioButton = quesTypeRadioButton;

					getQuestion(tag, q_id, star, sortString);
					categoryPopupWindow.dismiss();

				}
			});

			categoryPopupWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			categoryPopupWindow.setFocusable(true);
			categoryPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							AnimaUtils.rotateAnim(ivCategory, true);
						}
					});
			// The category arrow rotates when the popup opens and rotates back in the dismiss
			// listener.
			AnimaUtils.rotateAnim(ivCategory, false);
			categoryPopupWindow.setBackgroundDrawable(new ColorDrawable(
					getResources().getColor(android.R.color.transparent)));
			categoryPopupWindow.showAsDropDown(title);

			// Checked states are set after showing: difficulty, category and sort each check the
			// button at their stored index.
			switch (diffRadioButton) {
			case 0:
				rbRandom.setChecked(true);
				break;

			case 1:
				rbDiff1.setChecked(true);
				break;
			case 2:
				rbDiff2.setChecked(true);
				break;
			case 3:
				rbDiff3.setChecked(true);
				break;
			case 4:
				rbDiff4.setChecked(true);
				break;
			case 5:
				rbDiff5.setChecked(true);
				break;

			default:
				break;
			}

			switch (categoryRadioButton) {
			case 0:
				rb0.setChecked(true);
				break;
			case 1:
				rb1.setChecked(true);
				break;
			case 2:
				rb2.setChecked(true);
				break;
			case 3:
				rb3.setChecked(true);
				break;
			case 4:
				rb4.setChecked(true);
				break;
			case 5:
				rb5.setChecked(true);
				break;
			case 6:
				rb6.setChecked(true);
				break;
			case 7:
				rb7.setChecked(true);
				break;
			case 8:
				rb8.setChecked(true);
				break;
			default:
				break;
			}

			switch (sortRadioButton) {
			case 0:
				rb_good.setChecked(true);
				break;
			case 1:
				rb_new.setChecked(true);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * 更多的PopupWidow
	 */
	protected void popupMoreMethod() {

		// Opens the more menu at the top right of the title bar, or closes it if showing. It
		// offers collect, add to album, sound on or off, share and report; every item except share
		// sends a visitor to registration first.
		if (morePopupWindow != null && morePopupWindow.isShowing()) {
			morePopupWindow.dismiss();
		} else {
			View v = View.inflate(this, R.layout.popup_answer_ques_more, null);
			boolean nightMode = SharedPreUtils.getNightMode();
			v.setBackgroundResource(nightMode?R.drawable.bg_more_dark: R.drawable.bg_more);
			LinearLayout ll_wrongQues = (LinearLayout) v.findViewById(R.id.ll_wrong_ques);
			LinearLayout ll_shareQues = (LinearLayout) v.findViewById(R.id.ll_share_ques);
			LinearLayout ll_collect_ques = (LinearLayout) v.findViewById(R.id.ll_collect_ques);

			LinearLayout ll_albumadd = (LinearLayout) v.findViewById(R.id.ll_albumadd);
			LinearLayout ll_voice = (LinearLayout) v.findViewById(R.id.ll_voice);

			//收藏
			final ImageView ivCollect = (ImageView) v.findViewById(R.id.iv_collect);
			final ImageView ivVoice = (ImageView) v.findViewById(R.id.iv_voice);

			//音效
			initVoiceDrawable(ivVoice);
			boolean isFavorite;
			// getIsFavorite of "0" means not collected; if the call throws, the question is set to
			// "0" and shown as not collected.
			try {
				isFavorite = "0".equals(mQuestionInfo.getIsFavorite());
			} catch (Exception e) {
				mQuestionInfo.setIsFavorite("0");
				isFavorite = true;
				e.printStackTrace();
			}
			ivCollect.setImageResource(isFavorite ? R.drawable.icon_collect_nomal
					: R.drawable.icon_collcet_press);
			ll_collect_ques.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isVisitor()){
						return;
					}
					collectQuestion(ivCollect);
				}
			});
			ll_albumadd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(isVisitor()){
						return;
					}
					morePopupWindow.dismiss();
					L.v("点击了添加题集");
					Intent intent = new Intent(AnswerQuestionActivity.this,AlbumActivity.class);
					intent.putExtra("from_me",true);
					intent.putExtra("q_id",mQuestionInfo.getQ_id());
					intent.putExtra("type","add");
					startActivity(intent);
				}
			});
			ll_voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isVisitor()){
						return;
					}
					// Sound is a stored preference defaulting to on, flipped here and read again
					// by initVoiceDrawable to pick the icon.
					boolean toggleViewVoice = SharedPreUtils.getBoolean("toggleViewVoice",true);
					toggleViewVoice = !toggleViewVoice;
					SharedPreUtils.putBoolean("toggleViewVoice",toggleViewVoice );
					initVoiceDrawable(ivVoice);
				}
			});

			ll_shareQues.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					morePopupWindow.dismiss();
					shareQuestion();
				}
			});
			ll_wrongQues.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isVisitor()){
						return;
					}
					morePopupWindow.dismiss();
					Intent intent = new Intent(AnswerQuestionActivity.this,WrongQuestionActivity.class);
					intent.putExtra("q_id",mQuestionInfo.getQ_id());
					intent.putExtra("flag", Flags.isWrongQuesFeedBack);
					startActivity(intent);
				}
			});

			morePopupWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			morePopupWindow.setFocusable(true);
			morePopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			morePopupWindow.showAtLocation(title, Gravity.RIGHT | Gravity.TOP,0, UIUtils.dip2px(25));
		}
	}

	/**
	 * Shows the on or off volume icon from the stored sound preference, which defaults to on.
	 */
	private void initVoiceDrawable(ImageView imageView){
		boolean toggleViewVoice = SharedPreUtils.getBoolean("toggleViewVoice",true);
		if(toggleViewVoice){
			imageView.setImageResource(R.drawable.icon_volume_on);
		} else {
			imageView.setImageResource(R.drawable.icon_volume_off);
		}
	}

	/**
	 * Builds fresh ShareActions for five platforms from the current question. The text is the
	 * question HTML reduced to plain text. The thumbnail is the question image if there is one,
	 * else a category icon from the micro tags. The link adds the sharer's user id as rruID, or 1
	 * without login, plus source=ard. The title is shareInfo when set, else a challenge line built
	 * from the second micro tag.
	 */
	public void shareQuestioninit() {
		/**
		 * 获取SHare对象
		 */
		 mWeiBoShareAction = new ShareAction(this);
		 mQQShareAction= new ShareAction(this);
		 mQzoneShareAction= new ShareAction(this);
		 mWXShareAction= new ShareAction(this);
		 mWXCircleShareAction= new ShareAction(this);

		Bitmap icon = null;
		String questionContext = Html.fromHtml(HtmlUtils.filterHtmlNoBr(mQuestionInfo.getQc_context().trim(),true)).toString();

		UMImage thumb = null;
		L.v("---questionImgUrl----"+questionImgUrl);
		// With no question image the thumbnail comes from UIUtils.getDrawalbeIcon for the second
		// micro tag, or the first when there is only one, so getTag_micro needs at least one
		// entry. If no icon is found thumb stays null and no thumbnail is set.
		if (TextUtils.isEmpty(questionImgUrl)) {
			String microName = mQuestionInfo.getTag_micro().get(0);
			String questionImgUrl2 = GlobalConstants.SERVER_IMG_URL+"/images/wxshare/zttl.png";

			switch (microName) {
				case "侦探推理":
					questionImgUrl2 = GlobalConstants.SERVER_IMG_URL+"/images/wxshare/zttl.png";
					break;
				case "逻辑思维":
					questionImgUrl2 = GlobalConstants.SERVER_IMG_URL+"/images/wxshare/ljsw.png";
					break;
				case "图形视觉":
					questionImgUrl2 = GlobalConstants.SERVER_IMG_URL+"/images/wxshare/txsj.png";
					break;
				case "脑筋急转弯":
					questionImgUrl2 = GlobalConstants.SERVER_IMG_URL+"/images/wxshare/njjzw.png";
					break;
				case "谜语大全":
					questionImgUrl2 = GlobalConstants.SERVER_IMG_URL+"/images/wxshare/mydq.png";
					break;
				case "趣味益智":
					questionImgUrl2 = GlobalConstants.SERVER_IMG_URL+ "/images/wxshare/qwyz.png";
					break;
				case "数学天地":
					questionImgUrl2 = GlobalConstants.SERVER_IMG_URL+ "/images/wxshare/sxtd.png";
					break;
				case "棋牌世界":
					questionImgUrl2 = GlobalConstants.SERVER_IMG_URL+ "/images/wxshare/qpsj.png";
					break;
				default:
					break;
			}
			L.v("---questionImgUrl2----"+questionImgUrl2);

			String category;
			if (mQuestionInfo.getTag_micro().size() > 1) {
				category = mQuestionInfo.getTag_micro().get(1);
			} else {
				category = mQuestionInfo.getTag_micro().get(0);
			}
			icon = UIUtils.getDrawalbeIcon(category);//获得小分类图标
			String iconPath = CategoryManager.getIconPath(category);//获得小分类图标路径
			L.v("---questionImgUrl3----"+GlobalConstants.SERVER_IMG_URL+"/images/"+iconPath);
			if (icon != null) {
				thumb = new UMImage(this, icon);
			}
		} else {
			L.v("-------------questionImgUrl:"+questionImgUrl);
			thumb = new UMImage(this, questionImgUrl);
			L.v("---questionImgUrl4----"+thumb);
		}
		String shareUrl;

		if (GlobalConstants.mLoginUserInfo == null) {
			shareUrl = GlobalConstants.SHARE_QUES_URL.replace("{q_id}", mQuestionInfo.getQ_id())+"?rruID=1"+"&source=ard";
		} else {
			shareUrl = GlobalConstants.SHARE_QUES_URL.replace("{q_id}", mQuestionInfo.getQ_id()) + "?rruID=" + GlobalConstants.mLoginUserInfo.getUser_id()+"&source=ard";
		}
		L.v("shareContent---" + questionContext);

		String shareContent;
		// Text over 133 characters is cut to 133 and gets "..." appended; shorter text is used
		// whole. In both cases a non-empty shareInfo replaces the text.
		if (questionContext.length() > 133) {
			String n_context = questionContext.substring(0, 133);
			String value = !TextUtils.isEmpty(shareInfo) ? shareInfo : n_context;
			shareContent = "[xx]...".replace("[xx]", value);
		} else if (questionContext.length() < 136) {
			String value = !TextUtils.isEmpty(shareInfo) ? shareInfo : questionContext;
			shareContent = "[xx]".replace("[xx]", value);
		} else {
			String value = !TextUtils.isEmpty(shareInfo) ? shareInfo : questionContext;
			shareContent = "[xx]...".replace("[xx]", value);
		}
		UMWeb mWeb = new UMWeb(shareUrl);
		UMWeb mWeb1= new UMWeb(shareUrl);
		UMWeb mWeb2= new UMWeb(shareUrl);
		UMWeb mWeb3= new UMWeb(shareUrl);
		UMWeb mWeb4= new UMWeb(shareUrl);
		
		if(thumb != null){
			L.v("获得分享图片");
			mWeb.setThumb(thumb);
			mWeb1.setThumb(thumb);
			mWeb2.setThumb(thumb);
			mWeb3.setThumb(thumb);
			mWeb4.setThumb(thumb);
		}
		
		String analysis_micro1 = mQuestionInfo.getTag_micro().get(0);
		String analysis_micro2 = null;
		if (mQuestionInfo.getTag_micro().size() > 1) {
			analysis_micro2 = mQuestionInfo.getTag_micro().get(1);
		} else {
			analysis_micro2 = mQuestionInfo.getTag_micro().get(0);
		}

		// The tag "面试智力题" overrides the micro tag used in the title.
		if("面试智力题".equals(tag)){//单独处理面试智力
			analysis_micro2 = "面试智力";
		}

		// One trailing "题" is dropped because the title text adds its own; "逻辑思维题" becomes "逻辑思维".
		if(analysis_micro2.endsWith("题")){
			analysis_micro2 = analysis_micro2.substring(0, analysis_micro2.length()-1);
		}

		String thistitle="考考你一道"+analysis_micro2+"题，敢来挑战么?";

		if(!TextUtils.isEmpty(shareInfo)){
			thistitle = shareInfo;
		}
		
		mWeb.setTitle(" ");
		mWeb1.setTitle(thistitle);
		mWeb2.setTitle(thistitle);
		mWeb3.setTitle(thistitle);
		mWeb4.setTitle(thistitle);

		TextUtils.isEmpty(shareInfo);
		mWeb.setDescription(shareContent);
		mWeb1.setDescription(questionContext);
		mWeb2.setDescription(questionContext);
		mWeb3.setDescription(questionContext);
		mWeb4.setDescription(questionContext);

		// The Weibo action gets the thumbnail image and the text with the link appended; the other
		// four each share a web link with the same title and description.
		mWeiBoShareAction.withMedia(thumb);
		mWeiBoShareAction.withText(shareContent+" "+shareUrl);
		mWXCircleShareAction.withMedia(mWeb1);
		mWXShareAction.withMedia(mWeb2);
		mQQShareAction.withMedia(mWeb3);
		mQzoneShareAction.withMedia(mWeb4);
	}

	/**
	 * Rebuilds the actions and hands all five to the share dialog together with the question id.
	 */
	public void shareQuestion()
	{
		shareQuestioninit();
		DialogManager.showShareQuestionAndInviteAnsQues(mQuestionInfo.getQ_id(),this,mWeiBoShareAction,mQQShareAction,mQzoneShareAction,mWXShareAction,mWXCircleShareAction,"question",mQuestionInfo.getQ_id());
	}

	/**
	 * 友盟回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Share SDK results arrive through onActivityResult, so they are passed to UMShareAPI
		// after the base handling.
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 收藏问题
	 */
	public void collectQuestion(final ImageView ivCollect){
		// Flips the favourite state locally and updates the icon first, then sends "collect" or
		// "collect_delete" for the question. A failure shows the message.
		String isFavorite = mQuestionInfo.getIsFavorite();
		String operationType = "collect";
		L.v("mQuestionInfo.getIsFavorite():"+mQuestionInfo.getIsFavorite());
		//未收藏
		if("0".equals(isFavorite)){
			mQuestionInfo.setIsFavorite("1");
			operationType = "collect";
			ivCollect.setImageResource(R.drawable.icon_collcet_press);
		} else {
			mQuestionInfo.setIsFavorite("0");
			operationType = "collect_delete";
			ivCollect.setImageResource(R.drawable.icon_collect_nomal);
		}
		AnimaUtils.scaleAnim(ivCollect);
		AllRequestUtils.collection(mQuestionInfo.getQ_id(), operationType, "question", new OnSuccess() {
			@Override
			public void result(JSONObject object, String errorLevel) {
				L.v(errorLevel);
			}
		}, new OnFailure() {
			@Override
			public void error(int errorCode, String msg) {
				UIUtils.showToast(msg);
			}
		});
	}

	/**
	 * 查看提示
	 */
	protected void lookTips() {
		// Asks whether the hint for the current question can be shown. "show" goes to
		// payScoreForTips with a cost of 0, "buy" opens the purchase dialog, and "silent" and
		// other statuses show toasts. Every callback restores canLookTips and hides the spinner;
		// rlTips is enabled again at the end unless a branch returns before it.
		if(mQuestionInfo == null){
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("q_id", mQuestionInfo.getQ_id());
		XUtilsHelper.post(this, GlobalConstants.LOOK_TIPS_URL, params, new SuccessResult() {
			@Override
			public void result(String result) {
				if(result == null){
					// Re-enabling rlTips and canLookTips allows another attempt after an empty
					// response.
					canLookTips = true;
					setProgressViewVisibility(false);
					rlTips.setEnabled(true);
					return;
				}
				L.v(result);
				canLookTips = true;
				setProgressViewVisibility(false);
				if(result != null){
					JSONObject jsonObject;
					try {
						jsonObject = JSONObject.parseObject(result);
					} catch (Exception e) {
						return;
					}
					if(jsonObject == null){
						return;
					}
					String status = (String) jsonObject.get("status");
					switch (status) {
						case "show":
							payScoreForTips(0);
							break;
						case "silent":
							UIUtils.showToast(getString(R.string.str_615));
							break;
						case "buy":
							if(!isInLauncher()){
								return;
							}
							//弹出购买提示的 Dialog
							DialogManager.showBuyTipsDialog(AnswerQuestionActivity.this,jsonObject);
							break;
						default:
							if(!isInLauncher()){
								return;
							}
							UIUtils.showToast(getString(R.string.str_616));
							break;
					}
				}
				rlTips.setEnabled(true);
			}
		}, new ErrorResult() {
			@Override
			public void result(String errorMsg) {
				canLookTips = true;
				setProgressViewVisibility(false);
				rlTips.setEnabled(true);
			}
		});

	}

	/**
	 * 查看提示支付
	 */
	public void payScoreForTips(final int intMePay) {
		// Buys or shows again the hint. "again" shows the hint already paid for; "success"
		// subtracts intMePay locally through ScoreManager and shows the hint; "scoreover" logs an
		// analytics event and shows the low-score dialog. Dialogs open only while the activity is
		// not finishing.
		setProgressViewVisibility(true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("q_id", mQuestionInfo.getQ_id());
		XUtilsHelper.post(this, GlobalConstants.PAY_SCORE_FOR_TIPS_URL, params, new SuccessResult() {
			@Override
			public void result(String result) {
				setProgressViewVisibility(false);
				L.v(result);
				JSONObject jsonObject = JSON.parseObject(result);
				String status = jsonObject.getString("status");
				switch (status) {
					case "again":
						//已经支付过了
						String tips = jsonObject.getString("tips");
						if(!isInLauncher()){
							return;
						}
						DialogManager.showTipsContent(AnswerQuestionActivity.this,tips);
						break;
					case "success":
						//支付成功
						ScoreManager.subScore(intMePay);
						String tipsContent = jsonObject.getString("tips");
						if(isInLauncher()){
							DialogManager.showTipsContent(AnswerQuestionActivity.this,tipsContent);
						}
						break;
					case "scoreover":
						//分数不够了
						Map<String,String> map = new HashMap();
						map.put("socreover","dati");
						MobclickAgent.onEventValue(AnswerQuestionActivity.this, "33iq_score_over", map, 3221);
						if(!isInLauncher()){
							return;
						}
						DialogManager.showNoMoreScore(AnswerQuestionActivity.this, true);
						break;
					default:
						if(!isInLauncher()){
							return;
						}
						UIUtils.showToast(getString(R.string.str_617));
						break;
				}
			}
		});
	}

	/***
	 * 解析付费
	 */
	public void payScoreForAnalysis(final String pay){
		// Pays for the analysis; pay must be a decimal string because success subtracts
		// Integer.valueOf(pay) locally. A successful payment goes on to showAnswerTrue with no
		// analysis object; other statuses show toasts or the low-score dialog, and nothing shows
		// once the activity is finishing.
		setProgressViewVisibility(true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("q_id",mQuestionInfo.getQ_id());
		XUtilsHelper.post(this, GlobalConstants.PAY_SCORE_FOR_ANALYSIS_URL, params, new SuccessResult() {
			@Override
			public void result(String result) {
				L.v(result);
				setProgressViewVisibility(false);
				JSONObject jsonObject = null;
				try {
					jsonObject = JSON.parseObject(result);
				} catch (Exception e) {
					UIUtils.showToast("出现了一个错误，请稍后重试吧！");
					return;
				}
				String status = jsonObject.getString("status");
				if(!isInLauncher()){
					return;
				}
				switch (status) {
					case "success":
						ScoreManager.subScore(Integer.valueOf(pay));
						showAnswerTrue(null);
						break;
					case "guest":
						UIUtils.showToast(getString(R.string.error_guest));
						break;
					case "limit":
						//限制提交
						UIUtils.showToast(getString(R.string.question_limit));
						break;
					case "scoreover":
						Map<String,String> map = new HashMap();
						map.put("socreover","dati");
						MobclickAgent.onEventValue(AnswerQuestionActivity.this, "33iq_score_over", map, 3221);
						DialogManager.showNoMoreScore(AnswerQuestionActivity.this, false);
						break;
					case "notexist":
						UIUtils.showToast(getString(R.string.str_1385));
						break;
					default:
						UIUtils.showToast(getString(R.string.str_618));
						break;
				}
			}
		});
	}


	/**
	 * 页面未关闭时返回true
	 */
	private boolean isInLauncher() {
		return !isFinishing();
	}

	/**
	 * 显示正确答案
	 */
	private void showAnswerTrue(final JSONObject ans_object) {

		// Fetches the right answer and explanation. "success" opens the analysis dialog and locks
		// the choices; "notpaid" opens the buy dialog with ans_object, which is null when called
		// from payScoreForAnalysis.
		RequestParams params = new RequestParams();
		params.addBodyParameter("q_id", mQuestionInfo.getQ_id());

		XUtilsHelper.post(AnswerQuestionActivity.this, GlobalConstants.GET_RIGHT_ANSWER_URL, params, new SuccessResult() {

			@Override
			public void result(String content) {

				L.v("result:" + content);

				JSONObject object = JSON.parseObject(content);

				String status = object.getString("status");

				if (status.equals("success")) {

					if (!isInLauncher()) return;

					if (!isFinishing()) {
						DialogManager.showQuesAnalysis(AnswerQuestionActivity.this, mQuestionInfo, object.getString("answer"), object.getString("explanation"));
					}
					setChoicesClickableFalse();

				} else if (status.equals("notpaid")) {
					if (!isFinishing()) {
						DialogManager.showBuyAnalysisDialog(AnswerQuestionActivity.this, ans_object, mQuestionInfo, false, true);
					}
				}
			}
		});
	}

	/**
	 * 答案也查看了，不让用户选择了
	 */
	protected void setChoicesClickableFalse() {

		// Greys out and disables the answer buttons of the bound kind. It reads the buttons
		// bindData created, with the same row split, so they must still be the current question's;
		// open and help questions have no buttons to lock.
		int color_unclick;

		if (SharedPreUtils.getNightMode()) {
			color_unclick = R.color.unclickcolor;
		} else {
			color_unclick = R.color.text_black_color_26;
		}

		if (QUESTION_TYPE == QUESTION_CHOOSE_TYPE) {

			int itemCount = llChooseContainer.getChildCount();
			for (int i = 0; i < itemCount; i++) {
				Button choice = (Button) llChooseContainer.getChildAt(i);
				choice.setTextColor(UIUtils.getColor(color_unclick));
				choice.setClickable(false);
			}

		}

		if (QUESTION_TYPE == QUESTION_SPACE_TYPE) {
			for (int i = 0; i < spaceRightAnswerNum; i++) {
				Button rightAnswerBtn;
				if (i < 6) {
					rightAnswerBtn = (Button) llSpaceAnswer0.getChildAt(i);// 0-5号位
				} else {
					rightAnswerBtn = (Button) llSpaceAnswer0Ex.getChildAt(i - 6);// 6-11号位
				}

				rightAnswerBtn.setClickable(false);
				rightAnswerBtn.setTextColor(UIUtils.getResource().getColor(color_unclick));
			}
			if (mQuestionInfo.getSelect_answer() != null) {
				for (int i = 0; i < mQuestionInfo.getSelect_answer().size(); i++) {

					Button selectBtn;

					if (i < 6) {
						selectBtn = (Button) llSpaceAnswer1.getChildAt(i);
					} else if (i < 12) {
						selectBtn = (Button) llSpaceAnswer2.getChildAt(i - 6);
					} else if (i < 18) {
						selectBtn = (Button) llSpaceAnswer3.getChildAt(i - 12);
					} else {
						selectBtn = (Button) llSpaceAnswer4.getChildAt(i - 18);
					}

					selectBtn.setClickable(false);
					selectBtn.setTextColor(UIUtils.getResource().getColor(color_unclick));
				}
			}

		}
	}

	/**
	 * Requests the next question with the current filters, starting from mQuestionInfo's id, which
	 * must be loaded.
	 */
	public void getQuestion() {
		getQuestion(this.tag, this.mQuestionInfo.getQ_id(), this.star, this.sortString);
	}

	/**
	 * 给题目打分
	 * 
	 * @param rank
	 */
	public void rankQuestion(final float rank) {

		// Sends a star rating for the current question. A body that is not JSON retries with the
		// same rating within the shared getTime budget. "success" shows the new rating count and
		// either a plain toast or the score gained, which is also added locally.
		L.v("" + rank);

		// The rating is truncated, not rounded: 3.5 is sent as "3".
		int rank_int = (int) rank;
		L.v("" + rank_int);

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mQuestionInfo.getQ_id());
		params.addBodyParameter("value", rank_int + "");
		XUtilsHelper.post(AnswerQuestionActivity.this, GlobalConstants.RANK_QUESTION_URL, params, new SuccessResult() {

			@Override
			public void result(String content) {

				JSONObject object = null;

				// 容错处理
				try {
					object = JSON.parseObject(content);
				} catch (Exception e) {
					getTime--;
					if (getTime > 0) {
						rankQuestion(rank);
					}
					return;
				}

				getTime = 2;

				L.v(content);

				String status = object.getString("status");

				if (status.equals("error")) {
					UIUtils.showToast(getString(R.string.str_619));
				} else if (status.equals("success")) {
					String isScoreChange = object.getString("isScorechange");

					String rankNum = object.getString("ranknum");
					tvRankNum.setText("(" + rankNum + ")");

					if (isScoreChange.equals("0") || isScoreChange == "0") {
						UIUtils.showToast(getString(R.string.str_620));
					} else {

						String scoreChangevalue = object.getString("scoreChangevalue");
						ScoreManager.addScore(Integer.valueOf(scoreChangevalue));
						UIUtils.showToast(getString(R.string.str_622) + scoreChangevalue);
					}

				} else if (status.equals("ranked")) {
					UIUtils.showToast(getString(R.string.str_623));
				}
			}
		});
	}

	/**
	 * 放大题目图片
	 */
	private void zoomOutQuesImg() {

		// 判断tag中存的值是gif还是普通图片,普通图片放大显示
		if (givQuestion.getTag().toString().equalsIgnoreCase("isNotGif")) {
			// The tag handleProImg set picks the dialog: "isNotGif" opens QuesAnaImageViewDialog
			// with questionImgUrl, any other tag opens ImageViewDialog with the downloaded GIF
			// file, and no GIF dialog opens before that file exists.
			QuesAnaImageViewDialog dialog = new QuesAnaImageViewDialog(this, questionImgUrl, mQuestionInfo, ivAnalysisPraise);
			// Below API 19 the dialog is plain full screen; from 19 on the status and navigation
			// bars are translucent. The window is stretched to match parent after show.
			if (Build.VERSION.SDK_INT < 19) {
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			try {
				Window dialogWindow = dialog.getWindow();
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				dialogWindow.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (gifFile == null) {
				return;
			}
			ImageViewDialog dialog = new ImageViewDialog(this, gifFile, mQuestionInfo, givQuestion.getTag().toString());
			if (Build.VERSION.SDK_INT < 19) {
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			try {
				Window dialogWindow = dialog.getWindow();
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				dialogWindow.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 放大建议图片
	 */
	private void zoomOutAnalysisImg(GifImageView gifImageView, ImageView ivAnalysisPraise, TextView tvPraisevAnalysisNum) {
		// Keeps the analysis dialog's praise views so praiseQuestion with type 3 can update them,
		// then opens the zoom dialog with the image view's current drawable.
		this.ivAnalysisPraise = ivAnalysisPraise;
		this.tvPraisevAnalysisNum = tvPraisevAnalysisNum;
		ImageViewDialog dialog = new ImageViewDialog(this, gifImageView.getDrawable(), mQuestionInfo, ivAnalysisPraise);
		if (Build.VERSION.SDK_INT < 19) {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Stores the analysis dialog's praise icon and count without opening anything, for the same
	 * use as in zoomOutAnalysisImg.
	 */
	public void setAnaDialogLogo(ImageView ivAnalysisPraise, TextView tvPraisevAnalysisNum) {
		this.ivAnalysisPraise = ivAnalysisPraise;
		this.tvPraisevAnalysisNum = tvPraisevAnalysisNum;

	}

	//动态布局gifImageView
	public void setGifImageView() {

		// Shows the cached GIF for gifLocalPath; the file name is the MD5 of that URL plus ".gif",
		// as downloadGif writes it. Only the bounds are decoded to size the view at screen width
		// with the image's ratio, then GifDrawable plays the file, set on the UI thread.
		File file = new File(FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(gifLocalPath) + ".gif");
		
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(file.getAbsolutePath(), options); // 只读取尺寸，不解码图片
		// 原图宽高
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 按屏幕宽度等比缩放高度
		double imageHeightDou = imageHeight * displayWidth;
		double imageWidthDou = imageWidth;
		layoutParams.width = displayWidth;
		layoutParams.height = (int) (imageHeightDou * 1.0 / imageWidthDou + 0.5);
		layoutParams.addRule(RelativeLayout.BELOW, tvQContent.getId());
		givQuestion.setLayoutParams(layoutParams);
		int py = UIUtils.dip2px(16.0F);
		givQuestion.setPadding(py, py, py, 0);
		try {
			final GifDrawable drawable = new GifDrawable(file);
			givQuestion.post(new Runnable() {
				@Override
				public void run() {
					givQuestion.setImageDrawable(drawable);
					L.v("GIF加载成功2");
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	void setProgressViewVisibility(boolean visible) {
		if (visible) {

			mCircularProgressView.setVisibility(View.VISIBLE);

		} else {

			mCircularProgressView.setVisibility(View.GONE);
		}
	}

	/**
	 * 输入流转字符串
	 * 
	 * @param inputStream
	 * @return 字节输出流转字符串
	 */
	public String readStream(InputStream inputStream, String charsetName) {
		// Reads the whole stream in 1 KB chunks, closes it and decodes the bytes with charsetName.
		// An IOException prints its trace and returns null.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			inputStream.close();
			String state = new String(baos.toByteArray(), charsetName);// 设置编码
			return state;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void fLeft() {
		super.fLeft();
	}

	/**
	 * Shows a three-step guide over id_container: the difficulty stars, then the provider line,
	 * then the title. A tap on each highlight removes it and shows the next; the preference that
	 * keeps the guide from starting again is stored when the third step appears.
	 */
	private void presentShowcaseSequence() {
		// 创建一个绘图部分
		final HighLight highLight = new HighLight(this);
		highLight.anchor(findViewById(R.id.id_container));

		highLight.addHighLight(R.id.rb_q_rank, R.layout.pingfen_info_up,
				new HighLight.OnPosCallback() {
					@Override
					public void getPos(float rightMargin, float bottomMargin,
									   RectF rectF, HighLight.MarginInfo marginInfo) {
						// The tip's left edge sits at the centre of the target, just below it: a
						// target from x 100 to 300 gives 300 - 200 / 2 = 200.
						marginInfo.leftMargin = rectF.right - rectF.width() / 2;
						marginInfo.topMargin = rectF.bottom;
					}
				});

		highLight.show();

		View hight1 = highLight.getHightLightView();
		hight1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				highLight.remove();
				final HighLight highLight2 = new HighLight(
						AnswerQuestionActivity.this);

				highLight2.anchor(findViewById(R.id.id_container));

				highLight2.addHighLight(R.id.tv_q_provider, R.layout.zuozhe_info_up,
						new HighLight.OnPosCallback() {
							@Override
							public void getPos(float rightMargin, float bottomMargin,
											   RectF rectF, HighLight.MarginInfo marginInfo) {
								// Here the tip starts a quarter of the target's width left of it:
								// from x 100 to 300 gives 300 - 200 * 5 / 4 = 50.
								marginInfo.leftMargin = rectF.right
										- rectF.width() * 5 / 4;
								marginInfo.topMargin = rectF.bottom;
							}
						});
				highLight2.show();
				highLight2.getHightLightView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								highLight2.remove();

								final HighLight highLight3 = new HighLight(
										AnswerQuestionActivity.this);

								highLight3.anchor(findViewById(R.id.id_container));

								highLight3.addHighLight(R.id.tv_title_desc,
										R.layout.classify_info_up,
										new HighLight.OnPosCallback() {
											@Override
											public void getPos(float rightMargin,
															   float bottomMargin, RectF rectF,
															   HighLight.MarginInfo marginInfo) {
												marginInfo.leftMargin = rectF.right
														- rectF.width() / 2;
												marginInfo.topMargin = rectF.bottom;
											}
										});

								SharedPreUtils.putBoolean("answerQHight", true);// 记录引导已显示
								highLight3.show();
							}
						});

			}
		});
	}

	/**
	 * 如果是游客，返回true，如果不是返回false
	 *
	 */
	private boolean isVisitor() {
		// Returns true for visitors and, as a side effect, opens phone registration and stores
		// this screen and the current q_id in GlobalConstants.type and id as the place to return
		// to. Callers simply stop when it returns true.
		if (GlobalConstants.ISVISITOR) {
			Intent intent = new Intent(this, RegisterPhoneActivity.class);
			intent.putExtra("addAccount", true);
			GlobalConstants.type = "AnswerQuestionActivity";
			GlobalConstants.id = this.q_id;
			startActivity(intent);
			return true;
		}
		return false;
	}



	/**
	 * 查看讨论
	 */
	protected void lookDiscuss() {

		// Checks access by asking for the first comment page with one comment, newest first. Only
		// "success" opens the discussion, with the "写答案" label for a help question. "error",
		// "forbid" and "openforbid" show their toasts, and a failed request shows the error type.
		if (mQuestionInfo == null) {
			return;
		}

		String url = GlobalConstants.SERVER_URL + "/index/comment?p=1";
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("action", "show");
		params.addBodyParameter("id", mQuestionInfo.getQ_id());
		params.addBodyParameter("order", "ctime");
		params.addBodyParameter("by", "desc");
		params.addBodyParameter("page", "1");
		params.addBodyParameter("pagesize", "1");
		HttpServletUtils.sendPost(url, params, new OnSuccess() {
			@Override
			public void result(JSONObject object, String resultContent) {

				String status = object.getString("status");

				switch (status) {
					case "error":
						UIUtils.showToast(getString(R.string.str_906));
						break;
					case "forbid":
						UIUtils.showToast(getString(R.string.str_907));
						break;
					case "openforbid":
						UIUtils.showToast(getString(R.string.str_908));
						break;
					case "success":

						if (QUESTION_TYPE == QUESTION_HELP_TYPE) {
							QuestionDiscussActivity.startQuestionDiscussActivity(AnswerQuestionActivity.this, mQuestionInfo.getQ_id(),
									"-1", "写答案");
						} else {
							QuestionDiscussActivity.startQuestionDiscussActivity(AnswerQuestionActivity.this, mQuestionInfo.getQ_id(),
									"-1");
						}
						break;
				}
			}
		}, new OnFailure() {
			@Override
			public void error(int errorType, String message) {
				UIUtils.showToast("errorType:" + errorType);
			}
		});
	}


	public QuestionInfo getmQuestionInfo() {
		return mQuestionInfo;
	}

	public void setmQuestionInfo(QuestionInfo mQuestionInfo) {
		this.mQuestionInfo = mQuestionInfo;
	}

	/**
	 * 判断刷新随机广告的次数
	 */
	private void refushShowAdNum() {
		// When hasAns reaches a multiple of GlobalConstants.showAdNum, the next ad point is chosen
		// 1 to showAdNum answers ahead. With showAdNum 5 and hasAns 10 the new value is 10 + (0 to
		// 4) + 1, so 11 to 15. GlobalConstants.showAdNum must not be 0.
		if (hasAns % GlobalConstants.showAdNum == 0) {
			Random ran = new Random();
			showAdNum = hasAns + ran.nextInt(GlobalConstants.showAdNum) + 1;
		}
	}

	/**
	 * 处理信息
	 * 
	 * @param content
	 */
	private void praseLookAnalysisData(String content) {

		// Handles the analysis status; it first hides the spinner and allows a new request. Null
		// or unparsable JSON opens a retry dialog whose confirm calls lookAnalysis. "show" goes to
		// showAnswerTrue with the object; "success" opens the buy dialog with its first flag true
		// only for type "answered"; "forbidtop" shows a toast.
		L.v(content);

		setProgressViewVisibility(false);

		canLookAnalysis = true;

		JSONObject object = null;

		try {
			object = JSON.parseObject(content);

			if (object == null) {
				setProgressViewVisibility(false);

				DialogManager.commonDialog(AnswerQuestionActivity.this, "查看线索", "重新加载", "数据加载失败", new ComfirmOperation() {
					@Override
					public void doSomething() {
						lookAnalysis();
					}

				}, new CancelOperation() {

					@Override
					public void doSomething() {

					}
				});

				return;
			}
		} catch (Exception e) {
			setProgressViewVisibility(false);

			DialogManager.commonDialog(AnswerQuestionActivity.this, "查看线索", "重新加载", "数据加载失败", new ComfirmOperation() {
				@Override
				public void doSomething() {
					lookAnalysis();
				}

			}, new CancelOperation() {

				@Override
				public void doSomething() {

				}
			});

			return;
		}

		String status = object.getString("status");

		switch (status) {

			case "show":
				showAnswerTrue(object);

				break;
			case "success":
				String type = object.getString("type");

				L.v("type:" + type);

				if (!isFinishing()) {
					switch (type) {
						case "answered":
							DialogManager.showBuyAnalysisDialog(AnswerQuestionActivity.this, object, mQuestionInfo, true, false);
							break;

						case "jingpin":
						case "jingyuan":
						case "open":
						case "yuanchuang":
						case "putong":
							DialogManager.showBuyAnalysisDialog(AnswerQuestionActivity.this, object, mQuestionInfo, false, false);
							break;

						default:
							break;
					}
				}
				break;
			case "forbidtop":
				String str = getString(R.string.viptop_seeanswer);
				UIUtils.showToast(str);
				break;
			default:
				break;
		}
	}

	/**
	 * 查看建议的数据请求错误后的提示对话框
	 */
	private void doLookAnalysisError() {
		// As after any response, the progress view is hidden and the analysis may be asked again.
		setProgressViewVisibility(false);
		canLookAnalysis = true;
		// Confirm retries with lookAnalysis directly; cancel does nothing.
		DialogManager.commonDialog(AnswerQuestionActivity.this, "查看线索", "重新加载", "数据加载失败", new ComfirmOperation() {
			@Override
			public void doSomething() {
				lookAnalysis();
			}

		}, new CancelOperation() {

			@Override
			public void doSomething() {

			}
		});
	}


    /**
     * Writes the server's praise count into mQuestionInfo and the views. The tapped count always
     * changes, the main-bar count too for types 1 to 3, and the analysis count for type 3. The
     * lock is released inside the posted Runnable, so a new praise can start only after the count
     * is shown.
     */
    private void parsePraiseData(final TextView tvPraiseNum, final int type, String jsondata) {
        L.v(jsondata);
        JSONObject data;
        try {
            data = JSON.parseObject(jsondata);
        } catch (Exception e) {
            return;
        }
        final String num = data.getString("num");
        mQuestionInfo.setPraise(num);
        tvPraiseNum.post(new Runnable() {
            @Override
            public void run() {
                L.v("---num--" + num);
                tvPraiseNum.setText(num);
                if (type != 0) {
                    tvPraiseMainNum.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPraiseMainNum.setText(num);
                        }
                    });
                }
                if (type == 3) {
                    tvPraisevAnalysisNum.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPraisevAnalysisNum.setText(num);
                        }
                    });
                }
                praiseClick = false;
            }
        });
    }

    /**
     * Reads two key=value pairs from an object's toString of the form {k1=v1, k2=v2}. Braces and
     * all spaces are removed, so "{gtt_id=5, gtt_name=A B}" gives gtt_id "5" and gtt_name "AB".
     * The text must hold at least two pairs, each with "="; pairs after the second are ignored.
     */
    private Map<String, String> objectToMap(Object obj) {
        Map<String, String> map = null;
        String[] arr = obj.toString().replace("{", "").replace("}", "").replace(" ", "")
                .split("[,]");
        String[] s1 = arr[0].split("[=]");
        String[] s2 = arr[1].split("[=]");
        map = new HashMap<String, String>();
        map.put(s1[0], s1[1]);
        map.put(s2[0], s2[1]);
        return map;
    }

    /**
     * Downloads the thumbs-replaced GIF into the icon directory as the MD5 of the given URL plus
     * ".gif", the name setGifImageView expects. On success the view is sized to screen width,
     * GifDrawable plays the file on the UI thread and gifFile is set for zooming. The handler kept
     * in downloadHandler has resume called in onFailure before the failure is reported.
     */
    private void downloadGif(String giftUrl) {
        downloadHandler =
                XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(giftUrl),
                        FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(giftUrl) + ".gif", new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                mDownloadPercentView.setVisibility(View.GONE);
                                downloadImgFailure = false;
                                final File result = responseInfo.result;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(result.getAbsolutePath(), options);
                                final int width = options.outWidth;
                                final int height = options.outHeight;

                                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                                // scale the image to the display width, keeping its aspect ratio
                                layoutParams.width = displayWidth;
                                layoutParams.height = (int) ((double) (displayWidth * height) * 1.0d / (double) width + 0.5d);
                                layoutParams.addRule(RelativeLayout.BELOW, tvQContent.getId());
                                givQuestion.setLayoutParams(layoutParams);
                                int imagePadding = UIUtils.dip2px(16.0f);
                                givQuestion.setPadding(imagePadding, imagePadding, imagePadding, 0);
                                try {
                                    final GifDrawable drawable = new GifDrawable(result);
                                    givQuestion.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            givQuestion.setImageDrawable(drawable);
                                            L.v("GIF加载成功3");
                                        }
                                    });
                                    gifFile = result;

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                // A zero total is replaced by 10000 so the division cannot be by
                                // zero: 5000 bytes of an unknown total show 50.
                                int p = (int) ((current * 100) / (total == 0 ? 10000 : total));
                                L.v("--gi-p----" + p);
                                mDownloadPercentView.setStatus(3);
                                mDownloadPercentView.setProgress(p);
                                mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                                if (p == 100) {
                                    mDownloadPercentView.setProgress(0);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                downloadHandler.resume();
                                UIUtils.showToast(getString(R.string.str_608));
                                downloadImgFailure = true;
                                mDownloadPercentView.setStatus(1);
                            }
                        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the GIF request code is handled. When storage is granted, the image URL stored as
        // the second permissions entry by handleProImg starts the download.
        if (requestCode == GlobalVariable.Gif_REQUEST_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意，执行操作
                L.v("回掉成功重新加载" + permissions.length);
                if (permissions.length > 1) {
                    downloadGif(permissions[1]);
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initWrongAd() {}

    private void initRightAd() {}

    private void initSocialSDK() {}

    /**
     * Share callback created per question with the type "question" and its id. Only QZONE,
     * WEIXIN_CIRCLE and SINA results ask for a reward, sending an MD5 token of a fixed prefix plus
     * the user id. Other platforms, failed rewards and visitors get the str_674 toast.
     */
    static class QuestionShareListener implements UMShareListener {
        private String type;
        private String qId;

        public QuestionShareListener(String type, String qId) {
            this.type = type;
            this.qId = qId;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            switch (platform) {
                case QZONE:
                case WEIXIN_CIRCLE:
                case SINA:
                    // A visitor has no user id to be rewarded.
                    if (GlobalConstants.mLoginUserInfo == null) {
                        UIUtils.showToast(UIUtils.getString(R.string.str_674));
                        break;
                    }
                    String token = "SHARE_TOKEN_SALT" + GlobalConstants.mLoginUserInfo.getUser_id();
                    String verify_token = Md5Utils.encode(token);
                    AllRequestUtils.ShareReward(verify_token, type, qId, new OnSuccess() {

                        @Override
                        public void result(JSONObject json, String msg) {
                            String status = json.getString("status");
                            String score = json.getString("score");
                            if ("success".equals(status)) {
                                UIUtils.showToast("分享成功，获得" + score + "学识奖励！");
                            } else {
                                UIUtils.showToast(UIUtils.getString(R.string.str_674));
                            }
                            L.v("--resultddd--" + msg);
                        }
                    }, new OnFailure() {

                        @Override
                        public void error(int code, String msg) {
                        }
                    });
                    break;

                default:
                    UIUtils.showToast(UIUtils.getString(R.string.str_674));
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Maps the platform name to a display name for the install prompt; platforms not
            // listed leave the name empty.
            String plat = String.valueOf(platform);
            String name = "";
            if (plat.equals("QQ")) {
                name = "QQ";
            } else if (plat.equals("WEIXIN") || plat.equals("WEIXIN_CIRCLE")) {
                name = "微信";
            } else if (plat.equals("SINA")) {
                name = "新浪微博";
            }
            UIUtils.showToast("提示：请先安装第三方" + name + "应用");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            UIUtils.showToast("取消分享");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {}
    }

    /**
     * 点击已填入的答案，将其退回到第一个空的选项位置
     */
    class SpaceUpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A slot without text ignores the tap. The text goes to the first empty pick button in
            // row order, which need not be the one it came from: with picks [X, "", Z], a returned
            // Y lands in the second place.
            if (isVisitor()) {
                return;
            }
            if (SharedPreUtils.getBoolean("toggleViewVoice", true)) {
                playSounds(3, 1);
            }
            Button tv = (Button) v;
            String tvContent = tv.getText().toString().trim();
            if ("".equals(tvContent)) {
                return;
            } else {
                for (int i = 0; i < mQuestionInfo.getSelect_answer().size(); i++) {
                    Button item = null;
                    if (i < 6) {
                        item = ((Button) llSpaceAnswer1.getChildAt(i));
                    } else if (i < 12) {
                        int index = i - 6;
                        item = ((Button) llSpaceAnswer2.getChildAt(index));
                    } else if (i < 18) {
                        int index = i - 12;
                        item = ((Button) llSpaceAnswer3.getChildAt(index));
                    } else {
                        int index = i - 18;
                        item = ((Button) llSpaceAnswer4.getChildAt(index));
                    }
                    String itemContent = item.getText().toString().trim();
                    if ("".equals(itemContent)) {
                        item.setText(tvContent);
                        tv.setText("");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 点击选项，填入第一个空的答案位置，全部填满后提交答案
     */
    class SpaceDownClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Fills the first empty slot with the tapped pick and empties the pick. When
            // MyViewUtils.allSpacesFilled reports every slot filled, slot texts are joined in slot
            // order (slots A, B, C give "ABC") and submitted or sent to the confirm dialog. Slot
            // text is compared untrimmed but trimmed when joined.
            if (isVisitor()) {
                return;
            }
            if (SharedPreUtils.getBoolean("toggleViewVoice", true)) {
                playSounds(3, 1);
            }
            Button tv = (Button) view;
            String tvContent = tv.getText().toString();
            if ("".equals(tvContent)) {
                return;
            } else {
                for (int i = 0; i < spaceRightAnswerNum; i++) {
                    Button item = null;
                    if (i < 6) {
                        item = ((Button) llSpaceAnswer0.getChildAt(i));
                    } else {
                        item = ((Button) llSpaceAnswer0Ex.getChildAt(i - 6));
                    }
                    if ("".equals(item.getText())) {
                        item.setText(tvContent);
                        tv.setText("");

                        if (MyViewUtils.allSpacesFilled(llSpaceAnswer0, llSpaceAnswer0Ex, spaceRightAnswerNum)) {
                            L.v("全部填完，可以提交");
                            StringBuilder sb = new StringBuilder();
                            for (int j = 0; j < spaceRightAnswerNum; j++) {
                                if (j < 6) {
                                    String item_space =
                                            ((Button) llSpaceAnswer0.getChildAt(j)).getText().toString().trim();
                                    sb.append(item_space);
                                } else {
                                    String item_space =
                                            ((Button) llSpaceAnswer0Ex.getChildAt(j - 6)).getText().toString().trim();
                                    sb.append(item_space);
                                }
                            }
                            L.v("ans:" + sb.toString());
                            // Careful mode defaults to false here, while chooseClickListener reads
                            // the same key with default true.
                            if (SharedPreUtils.getBoolean("toggleViewCareful", false)) {
                                DialogManager.showConfirmSubmitDialog(AnswerQuestionActivity.this, sb.toString());
                            } else {
                                submitAnswer(sb.toString());
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 点击难度监听事件
     */
    class DiffClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Makes the six difficulty buttons one group and sets star "0" to "5" with the
            // matching diffRadioButton. Levels 4 and 5 need VIP: when UserInfoUtils.isVip() is 0,
            // a visitor goes to registration, and anyone else is reset to random, shown the
            // buy-VIP dialog, and the popup closes.
            rbRandom.setChecked(false);
            rbDiff1.setChecked(false);
            rbDiff2.setChecked(false);
            rbDiff3.setChecked(false);
            rbDiff4.setChecked(false);
            rbDiff5.setChecked(false);
            RadioButton radio = (RadioButton) view;
            radio.setChecked(true);

            if (view.getId() == rbRandom.getId()) {
                star = "0";
                diffRadioButton = 0;
            } else if (view.getId() == rbDiff1.getId()) {
                diffRadioButton = 1;
                star = "1";
            } else if (view.getId() == rbDiff2.getId()) {
                diffRadioButton = 2;
                star = "2";
            } else if (view.getId() == rbDiff3.getId()) {
                diffRadioButton = 3;
                star = "3";
            } else if (view.getId() == rbDiff4.getId()) {
                diffRadioButton = 4;
                star = "4";
            } else if (view.getId() == rbDiff5.getId()) {
                diffRadioButton = 5;
                star = "5";
            }
            if ((diffRadioButton == 5 || diffRadioButton == 4) && (UserInfoUtils.isVip() == 0)) {
                if (isVisitor()) {
                    return;
                }
                rbDiff4.setChecked(false);
                rbDiff5.setChecked(false);
                star = "0";
                diffRadioButton = 0;
                rbRandom.setChecked(true);
                DialogManager.showBuyVipDialog(AnswerQuestionActivity.this);
                categoryPopupWindow.dismiss();
            }
            L.v("star:" + star);
        }
    }

    /**
     * 点击切换题目类别监听事件
     */
    class CategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Makes the nine category buttons one group, stores the checked index and rebuilds
            // tag. "随机" keeps the first-level tag alone; any other name is appended, so
            // firstCategory "X" with button "Y" gives "X-Y".
            rb8.setChecked(false);
            rb7.setChecked(false);
            rb6.setChecked(false);
            rb5.setChecked(false);
            rb4.setChecked(false);
            rb3.setChecked(false);
            rb2.setChecked(false);
            rb1.setChecked(false);
            rb0.setChecked(false);
            RadioButton radio = (RadioButton) view;
            radio.setChecked(true);
            if (rb0.isChecked() == true) {
                categoryRadioButton = 0;
            } else if (rb1.isChecked() == true) {
                categoryRadioButton = 1;
            } else if (rb2.isChecked() == true) {
                categoryRadioButton = 2;
            } else if (rb3.isChecked() == true) {
                categoryRadioButton = 3;
            } else if (rb4.isChecked() == true) {
                categoryRadioButton = 4;
            } else if (rb5.isChecked() == true) {
                categoryRadioButton = 5;
            } else if (rb6.isChecked() == true) {
                categoryRadioButton = 6;
            } else if (rb7.isChecked() == true) {
                categoryRadioButton = 7;
            } else if (rb8.isChecked() == true) {
                categoryRadioButton = 8;
            }
            String category = radio.getText().toString().trim();
            if ("随机".equals(category)) {
                tag = firstCategory;
            } else {
                tag = firstCategory + "-" + category;
            }
            L.v("tag:" + tag);
        }
    }


    class QuesTypeClickListener implements View.OnClickListener {
        private View llDiffcult;

        public QuesTypeClickListener(View layout) {
            llDiffcult = layout;
        }

        @Override
        public void onClick(View v) {
            // Makes the three type buttons one group, maps them to quesTypeRadioButton 1, 2 and 3,
            // and shows the difficulty row only for 1.
            rb_ques_normal.setChecked(false);
            rb_ques_open.setChecked(false);
            rb_ques_help.setChecked(false);

            ((RadioButton) v).setChecked(true);

            if (rb_ques_normal.isChecked()) {
                quesTypeRadioButton = 1;
            } else if (rb_ques_open.isChecked()) {
                quesTypeRadioButton = 2;
            } else if (rb_ques_help.isChecked()) {
                quesTypeRadioButton = 3;
            }
            if (quesTypeRadioButton == 1) {
                // 显示小分类的布局文件
                llDiffcult.setVisibility(View.VISIBLE);
            } else {
                // 隐藏小分类的布局文件
                llDiffcult.setVisibility(View.GONE);
            }
            L.v("quesTypeRadioButton:" + quesTypeRadioButton);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        private WebView mWebView;

        public MyWebViewClient(final WebView webView) {
            this.mWebView = webView;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            // After each page finishes, night mode recolours the body; then a script gives every
            // img an onclick that passes its src to window.imagelistner.openImage. It runs for
            // each finished load, so the question HTML loaded last gets its handlers too.
            L.v("-----webView内容加载完毕");
            if (SharedPreUtils.getNightMode()) {
                // evaluateJavascript 仅在 API 19 及以上可用
                if (Build.VERSION.SDK_INT >= 19) {
                    String jsStr = "document.body.style.backgroundColor=\"" + "#1a1a1a" + "\";";
                    jsStr += "document.body.style.color=\"" + "#888888" + "\";";
                    this.mWebView.evaluateJavascript(jsStr, null);
                } else {
                    String jsStr = "javascript:document.body.style.backgroundColor=\"" + "#1a1a1a" + "\";";
                    jsStr += "document.body.style.color=\"" + "#888888" + "\";";
                    this.mWebView.loadUrl(jsStr);
                }
            }
            this.mWebView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " + "{    objs[i]" + ".onclick=function()  " + "    {          window" + ".imagelistner" + ".openImage(this.src);  " + "    }  " + "}" + "})()");
            super.onPageFinished(webView, s);
        }
    }

    /**
     * 图片的点击事件
     */
    public class JavascriptInterface {
        private BaseActivity context;

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @android.webkit.JavascriptInterface
        public void openImage(final String img) {

            // Called from page script with the tapped image's src. A directory QuizData/noNet is
            // prepared on external storage when available, else noNet in the cache dir, and
            // created if absent. WebView calls bridge methods off the UI thread, so the dialog is
            // built inside runOnUiThread.
            if (img == null) {
                L.v("img==null");
                return;
            }
            L.v("---openImage---" + img);

            AnswerQuestionActivity answerQuesActivity = (AnswerQuestionActivity) this.context;

            answerQuesActivity.getmQuestionInfo();
            StringBuilder strBuilder = new StringBuilder();
            // 写出专题文件夹
            if (FileUtils.isSDAvailabel()) {
                strBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                strBuilder.append(File.separator);
                strBuilder.append("QuizData");
                strBuilder.append(File.separator);
                strBuilder.append("noNet");
            } else {
                strBuilder.append(UIUtils.getContext().getCacheDir().getAbsolutePath());
                strBuilder.append(File.separator);
                strBuilder.append("noNet");
            }

            File parentFile = new File(strBuilder.toString());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            String md5Name = Md5Utils.encode(img);

            File path = new File(parentFile, md5Name);
            L.v("--file-path--" + path.getAbsolutePath());

            // Same full-screen window setup as zoomOutQuesImg: plain full screen below API 19,
            // translucent bars from 19 on, stretched to match parent after show.
            AnswerQuestionActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            dialog = new QuesAnaImageViewDialog(AnswerQuestionActivity.this, img, mQuestionInfo, ivAnalysisPraise);
            if (Build.VERSION.SDK_INT < 19) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {// 19
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            dialog.setCanceledOnTouchOutside(true);// 点击外部即关闭
            dialog.show();
            try {
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
            });
        }

        public JavascriptInterface(BaseActivity context) {
            this.context = context;
        }
    }

    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            int y;
            int x;
            // Detects horizontal swipes of more than 50 pixels from the ACTION_DOWN point during
            // ACTION_MOVE. Returning false leaves the event to the view, so scrolling still works.
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) motionEvent.getX();
                    x_orgin = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    y = (int) motionEvent.getY();

                    x = (int) motionEvent.getX();
                    /**
                     * 滑动到底部的时候
                     */
                    //触发消息的时候获取滚动条的坐标
                    int scrollY = view.getScrollY();
                    //获取ScrollView控件的高度
                    int height = view.getHeight();
                    //按ScrollView里面的内容高度
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    if (scrollY == 0) {
                        L.v("滑动到了顶端 view.getScrollY()=" + scrollY);
                    }
                    if ((scrollY + height) == scrollViewMeasuredHeight) {
                        L.v("滑动到了底部 down_x=" + x);
                        L.v("滑动到了底部 down_y=" + y);
                        L.v("滑动到了底部 scrollY=" + scrollY);
                        L.v("滑动到了底部 height=" + height);
                        L.v("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                    }

                    // 左滑
                    if (x_orgin - x > 50 && nextQ) {
                        // A left swipe moves to the next question with the same history rules as
                        // the next button; a right swipe loads the previous history entry and sets
                        // nextQ false only when one exists.
                        L.v("666左滑");
                        nextQ = false;
                        // 获取下一题
                        if (isNormal) {
                            if (quesIds != null) {
                                if (quesIds.size() == 0) {
                                    getQuestion(tag, q_id, star, sortString);
                                    return false;
                                }
                                if (TextUtils.equals(quesIds.get(quesIds.size() - 1), q_id)) {
                                    getQuestion(tag, q_id, star, sortString);
                                } else {
                                    int ii = quesIds.lastIndexOf(q_id);
                                    String qid = quesIds.get(ii + 1);
                                    getQuestionById(qid);
                                }
                            } else {
                                getQuestion(tag, q_id, star, sortString);
                            }
                        } else {
                            getQuestion(tag, q_id, star, sortString);
                        }
                    }

                    // 右滑
                    if (x - x_orgin > 50 && nextQ) {
                        L.v("666右滑");
                        if (isNormal) {
                            if (quesIds != null && mQuestionInfo != null) {
                                String q_id = mQuestionInfo.getQ_id();
                                int ii = quesIds.lastIndexOf(q_id);
                                if (ii > 0) {
                                    String qid = quesIds.get(ii - 1);
                                    getQuestionById(qid);
                                    nextQ = false;
                                } else {
                                    UIUtils.showToast("没有上一道题目了");
                                }

                            }
                        }

                    }
                    break;

                case MotionEvent.ACTION_UP:

                    break;
            }
            return false;
        }
    }
}
