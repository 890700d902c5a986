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

//答题主页面
public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout fl;
	private LinearLayout flAllView;

	public ImageView ivAnalysisPraise;
	public ImageView ivAnswerMainPraise;
	private ImageView ivMore;
	private ImageView ivCategory;
	private ImageView ivNoDataPic;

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
	
	private int spaceRightAnswerNum;
	private int textSizeQuesContent;
	private final int TEXTSIZE_SMALL = 12;
	private final int TEXTSIZE_MIDDLE = 16;
	private final int TEXTSIZE_LARGE = 20;
	private final int TEXTSIZE_ESCP = 24;
	private final int TEXTSIZE_MAXIMUN = 36;

	private final int QUESTION_CHOOSE_TYPE = 0;
	private final int QUESTION_SPACE_TYPE = 1;
	private final int QUESTION_OPEN_TYPE = 2;
	private final int QUESTION_HELP_TYPE = 3;

	private int QUESTION_TYPE = QUESTION_CHOOSE_TYPE;

	private QuestionInfo mQuestionInfo;

	private String ShowImageUrl;
	private String qType;
	private String tag = "";
	private String star = "0";
	private String q_id = "71062"; // 当前题目id
	private boolean downloadImgFailure = false; // 是否下载图片失败
	private boolean canLookTips = true;
	private boolean canLookAnalysis = true;
	private String questionImgUrl;
	private boolean isNormal = false;
	private int index;
	private String[] questionCateroyNames;
	private ArrayList<String> quesIds;
	private ImageView givQuestion;
	private int mWidth;
	private String gifLocalPath;
	private File gifFile;
	private HttpHandler<File> downloadHandler;
	private TextView tvTitle;
	private String firstCategory;
	private String[] questionTwoCateroyNames;
	private int[] questionTwoCateroyIds = {R.array.question_two_category_zttl,
			R.array.question_two_category_ljsw, R.array.question_two_category_mydq,
			R.array.question_two_category_njjzw, R.array.question_two_category_qwyz,
			R.array.question_two_category_txsj, R.array.question_two_category_sxtd,
			R.array.question_two_category_zsbk, R.array.question_two_category_jcpd,
			R.array.question_two_category_qpsj, R.array.question_two_category_dldq,
	};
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

	private boolean isComeColl = false;
	private boolean isComeSearch = false;
	private boolean isComeUmengPush = false;
	private boolean isComeWrong = false;
	private String from_wrong_q_id;
	private String from_collect_q_id;
	private String from_search_q_id;
	private String from_umeng_push_q_id;
	private int quesTypeRadioButton = 1;
	private int getTime = 2;
	private int hasAns = 0;
	private int showAdNum = 5;
	private boolean nextQ = true;
	private boolean praiseClick = false;
	private int x_orgin;
	private ScrollView scrollView;
	private WebView wvQContent;
	private RadioButton rb5;
	private RadioButton rb6;
	private RadioButton rb7;
	private RadioButton rb8;
	private RelativeLayout rlShowImageView;
	private int displayWidth;
	private int displayHeight;
	private View title;
	private View viewDivider1;
	private View viewDivider2;
	private QuesAnaImageViewDialog dialog;
	ShareAction mQQShareAction;
	ShareAction mQzoneShareAction;
	ShareAction mWXCircleShareAction;
	ShareAction mWXShareAction;
	ShareAction mWeiBoShareAction;
	private String shareInfo;
	private String isnight;
	private List<String> selectAnswers;

	int i = 0;
	
	private String backType = "0";
	private String sortString = "good";

	@Override
	public void init() {
		// Child mode swaps in the child arrays at slots 3 and 4 only. The swap changes just this
		// instance's array, so it runs on each launch.
		if (GlobalConstants.ISCHILD) {
			questionTwoCateroyIds[3] = R.array.child_question_two_category_njjzw;
			questionTwoCateroyIds[4] = R.array.child_question_two_category_qwyz;
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String phpsessid = ChangeAccountUtils.getSharedPrePHPSESSID();
			 // A stored session id equal to the literal text "null" counts as no session, not a
			 // real value.
			 if(TextUtils.equals(phpsessid,"null")){
			      // A visitor is someone with no session and no stored user name or uid. Only a
			      // visitor reads a push question id from the extras.
			      if ("".equals(SharedPreUtils.getString("currentUserName", "")) && "".equals(SharedPreUtils
						.getString("uid", ""))) {
					Set<String> set = bundle.keySet();
					// Both "q_id" and "id" fill the same field. If both are present, whichever key
					// comes last in the Bundle's key order wins.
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
					// A logged-in user without a session reads only the "q_id" extra, not "id".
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
					// The cookie has to be set before getUserInfo, so the user-info request
					// carries this session.
					ChangeAccountUtils.setHttpClientCookie(phpsessid);
					getUserInfo();

				}
			}


		initSocialSDK();
		initSoundPool();

		questionCateroyNames = UIUtils.getStringArray(R.array.question_category);
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = getWindowManager().getDefaultDisplay().getHeight();

	}

	private SoundPool sp;//声明一个SoundPool
	private Map<Integer, Integer> soundMap;
	private AudioManager am;
	private void initSoundPool() {

		// At most 5 sounds can play at once, on the music stream.
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// Keys used by playSounds: 1 is the right-answer sound, 2 the wrong-answer sound, 3 the
		// key-press sound.
		soundMap = new HashMap<Integer, Integer>();
		soundMap.put(1, sp.load(this, R.raw.answer_right_sound, 1));
		soundMap.put(2, sp.load(this, R.raw.answer_wrong_sound, 1));
		soundMap.put(3, sp.load(this, R.raw.key_down_sound, 1));
		am = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	/**
	 * sound must be a key in soundMap (1 to 3). Any other value gets null from the map, and
	 * unboxing it throws.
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
		// Loop 0 plays the sound once, and rate 1f is normal speed.
		sp.play(soundMap.get(sound), volumnRatio,volumnRatio, 1, 0, 1f);
	}

	/**
	 * This does nothing once a user is loaded, so repeated calls from init and onResume start no
	 * duplicate network fetch.
	 */
	private void getUserInfo() {
		if (GlobalConstants.mLoginUserInfo != null) {
			return;
		}
		UserInfoUtils.getUserInfoFromNet(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Visitors are never fetched. Logged-in users are refetched on every resume until the
		// global user info is set.
		if(!GlobalConstants.ISVISITOR){
			if (GlobalConstants.mLoginUserInfo == null) {
				getUserInfo();
			}
		}
		
		// RETURN is a one-shot flag. It is cleared right after the toast, so the message shows
		// only once.
		if (GlobalConstants.RETURN) {
			UIUtils.showToast(getString(R.string.album_add_success));
			GlobalConstants.RETURN = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (sp != null) {
			sp.release();
		}
		// These globals are cleared so the next screen does not pick up this screen's type and id.
		GlobalConstants.type = null;
		GlobalConstants.id = null;
		if(wvQContent != null){
			// The WebView is detached from its parent before it is stopped and destroyed.
			ViewParent parent = wvQContent.getParent(); 
			if (parent != null) { 
				((ViewGroup) parent).removeView(wvQContent); 
			} 
			wvQContent.stopLoading();
			wvQContent.getSettings().setJavaScriptEnabled(false);
			wvQContent.clearHistory();
			wvQContent.clearView();
			wvQContent.removeAllViews();
			// Anything destroy throws is swallowed, so super.onDestroy still runs.
			try{
				wvQContent.destroy();
			} catch (Throwable ex) {  
			} 
		}
		System.gc();
		super.onDestroy();
	}
}
