/*
 * Shows one group topic: its body loads into a WebView with the session cookie, while the title,
 * author, praise count, group header, rewards and a first page of hot comments come from JSON
 * requests. init reads the topic id and any entry data from the intent, initView wires the views
 * and builds the page URL, and initData binds the entry data, requests the topic JSON and starts
 * the WebView load. parseTopicData binds the group, caches its JSON in preferences and asks for
 * fresh group info, whose callback then binds the title details. When the page finishes, comments
 * load, images get a click hook and the content is revealed. Links inside the page are routed to
 * native screens by pattern.
 */
package com.cysania.iq.cliwer.activities;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.manager.DialogMer;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.TopicCommentAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.Comments;
import com.cysania.iq.cliwer.domain.CommentsRoot;
import com.cysania.iq.cliwer.domain.GroupInfo;
import com.cysania.iq.cliwer.domain.JoinedGroupTopics;
import com.cysania.iq.cliwer.domain.LoginUserInfo;
import com.cysania.iq.cliwer.domain.TopicContentBean;
import com.cysania.iq.cliwer.domain.TopicsInGroup;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.NestedListView;
import com.cysania.iq.cliwer.ui.WebImageViewDialog;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhy.com.highlight.HighLight;

/**
 * Also a ScrollUpListener, so up() can scroll the whole page back to the top.
 */
public class TopicContentActivity extends BaseActivity implements View.OnClickListener, ScrollUpListener{

	private WebView mWebView;
	private Button btPraiseTopic;
	private Button bt_all_comment;//查看全部评论
    private Button btGroupExit;
    private Button btNeedApply;
    private Button btGroupIntroduce;
    private RelativeLayout rlNeedApply;
    private NestedListView lvComments;
    private LinearLayout llCatMoreComments;
    private TextView tvHotComments;
    private ImageView ivArrow;
    private ImageView ivArrow2;
    private ImageView ivVip;
    private ImageView ivOtf;
    private RelativeLayout rl_all_comment;
    private RelativeLayout praiseTopic;
    private RelativeLayout writeComment;
    private PopupWindow mPopupWindow;
    private ImageView ivTopicMore;
    private CircularImage ivTopicCreatePortrait;
    private Button btLoadMoreComments;
    private  ScrollView scrollView;
    private TextView tvGroupName;
    private TextView tvGroupCreater;
    private TextView tvGroupMember;
    private TextView tvGroupName2;
    private TextView tvTopicTitle;
    private TextView tvTopicCreateName;
    private TextView tvTopicCreateTime;
    private View headView1, headView2, title,bottomView;
    private ImageView ivGroupPortrait;
    private ImageView ivGroupPortrait2;
    
    private BitmapUtils utilsPortrait;
    private TopicContentBean mTopicContent;
    private CircularProgressView cProgressView;
    private FrameLayout fl;
    private TopicCommentAdapter commentAdapter; 
    private List<Comments> mComments;
    private JoinedGroupTopics joinTopics;
    private GroupInfo groupInfo;
    private CommentsRoot mCommentsRoot;
    private WebImageViewDialog dialog;
    private TopicsInGroup topicsInGroup;
    /**
     * Topic id. It is used in the page URL, the comment, report and admin requests and the share
     * link. init may overwrite it from an "id" extra.
     */
    private String gt_id;
    String webViewBg = "#404040";
    private String groupId;
    private String groupImageId;
    private String groupName;
    /**
     * Set once the first comment response has been handled, whether or not it held any comments.
     */
    private boolean isDoneComments = false;
    /**
     * True only after a comment response whose "comments" value was not a Boolean. Both "view all
     * comments" handlers do nothing while it is false.
     */
    private Boolean haveComments = false;
    /**
     * Set when the server reports the user is muted in this group (user group right "-2"). isGj
     * then leaves the apply bar and comment bar as they are.
     */
    private boolean forbid = false;
    private boolean isGroupMember;
    /**
     * True when the topic status is "1" or "2". Together with isDeleteCreaterInvit it decides
     * whether the comment list is shown after the page loads.
     */
    private boolean isNormal = false;
    /**
     * Set when a deleted topic is viewed by its own author. The title gets the deleted marker, but
     * the bottom bar stays.
     */
    private boolean isDeleteCreaterInvit = false;
    /**
     * Set when a deleted topic is viewed by anyone else. The bottom bar is hidden and the more
     * menu will not open.
     */
    private boolean isDeleteOtherUserInvit = false;
    private boolean isComeUmengPush = false;//从推送进入时为true
    private int guide_num = 0;
    /**
     * Admin state flags for featured, pinned and deleted. setTitleStatus and ManagerTopic set
     * them, and popupMoreMethod uses them to choose the labels and the action to send.
     */
    private boolean jingping = false;
    private boolean zhiding = false;
    private boolean shanchu = false;
    /**
     * Declared, but nothing shown here reads it.
     */
    private final String APP_CACAHE_DIRNAME = "/webcache";
    private String shareTopicTitle; 
    private String shareDesc; 
    private String topicNetUrl;
    private String groupIdTopicIn;
    /**
     * "1" or "0" taken from the night-mode preference. It is passed as the isnight query parameter
     * so the server can style the page.
     */
    private String isnight;
    /**
     * Preference key under which the raw group JSON is cached for this topic's group. It is built
     * in parseTopicData, which must run before loadGroupInfoData reads the key.
     */
    private String groupInfoCacheKey;
	private String groupCreaterId;
	/**为true时加载网页前清除会话Cookie**/
	private boolean keepSession;
	private boolean buyRewards;
    @Override
	public void init() {
		// The body of initSocialSDK is empty, so this call has no effect.
		initSocialSDK();
    	//获得要显示的小组主题内容和标题
    	gt_id = getIntent().getStringExtra("gt_id");
		// Read before any page load. LoadWebViewTask removes the session cookies when this is
		// true, and it defaults to true.
		keepSession = getIntent().getBooleanExtra("keepSession", true);

    	//话题参与页面进入，获取小组Id
    	groupIdTopicIn = getIntent().getStringExtra("groupIdTopicIn");

    	//处理从小组加入页面点击加入成功跳转到本页面的数据
    	Bundle joinTopicsBundle = getIntent().getBundleExtra("joinTopicsBundle");
    	// Entry from the join-group flow: the topic summary comes as a Serializable inside a
    	// nested bundle. initData binds it before the full topic JSON arrives.
    	if(joinTopicsBundle !=null){
    		Serializable joinTopicsSer = joinTopicsBundle.getSerializable("joinTopics");
    		if(joinTopicsSer != null && joinTopicsSer instanceof JoinedGroupTopics){
    			joinTopics = (JoinedGroupTopics) joinTopicsSer;
    		}
    	}
    	
//------------------在每个小组头部点击加入小组成功跳转到本页面的数据，把数据传递进来      start------------//
        Bundle extras = getIntent().getBundleExtra("topicsInGroupBundle");
        // Entry from a group's topic list. The group picture id and name come as plain extras
        // beside the bundle, and initData uses them for the header.
        if(extras !=null){
        	Serializable topicsInGroupSer = extras.getSerializable("topicsInGroup");
        	if(topicsInGroupSer != null && topicsInGroupSer instanceof TopicsInGroup){
        		topicsInGroup = (TopicsInGroup)topicsInGroupSer;
        		//取出小组图片Id和小组名称
        		groupImageId = getIntent().getStringExtra("groupImageId");
        		groupName = getIntent().getStringExtra("groupName");
        	}
        }
//------------------在每个小组头部点击加入小组成功跳转到本页面的数据，把数据传递进来      end------------//

      Bundle b = getIntent().getExtras();
  	// Every extra is scanned. A "gt_id" or "id" key replaces the topic id and sets the push flag
  	// whenever either key is present, even on a normal launch that carries "gt_id". A value that
  	// is not a String reads as null.
  	if (b != null) {
  		String phpSessionId = ChangeAccountUtils.getSharedPrePHPSESSID();
  		// A stored session id other than the literal text "null" counts as logged in. The saved
  		// cookie is then installed for the HTTP client so the user info request carries it.
  		if (!TextUtils.equals(phpSessionId, "null")) {
  			for (String s : b.keySet()) {
  				String value = b.getString(s);
  				L.v(s + "--key--value--" + value);
  				if (s.equals("gt_id")) {
  					gt_id = value;
  					isComeUmengPush = true;
  					isNormal = false;
  				}
  				if (s.equals("id")) {
  					gt_id = value;
  					isComeUmengPush = true;
  					isNormal = false;
  				}

  			}
  			// If the user info is already in memory there is nothing more to fetch, so init stops
  			// here.
  			if(GlobalConstants.mLoginUserInfo!= null){
  				return;
  			}
  			ChangeAccountUtils.setHttpClientCookie(phpSessionId);
  			XUtilsHelper.get(TopicContentActivity.this, GlobalConstants.GET_USERINFO_URL, new SuccessResult() {
  				@Override
  				public void result(String result) {
  					L.v("----获取用户个人信息:AnswerQues--------" + result);
  					// The user info lands in the shared global asynchronously, so code that runs
  					// before this callback may still see it as null.
  					GlobalConstants.mLoginUserInfo = JSONObject.parseObject(
  							result, LoginUserInfo.class);
  				}
  			});
  			
  		} else {
  			//未登录时以游客身份浏览
  			if ("".equals(SharedPreUtils.getString("currentUserName", ""))
  					&& "".equals(SharedPreUtils.getString("uid", ""))) {
  				for (String s : b.keySet()) {
  					String value = b.getString(s);
  					L.v(s + "--key--value--" + value);
  					if (s.equals("gt_id")) {
  						gt_id = value;
  						isComeUmengPush = true;
  						isNormal = false;
  					}
  					if (s.equals("id")) {
  						gt_id = value;
  						isComeUmengPush = true;
  						isNormal = false;
  					}

  				}
  				GlobalConstants.ISVISITOR = true;
  				return;
  			}
  			// Stored credentials exist but the session id is "null": the user info is still
  			// requested, this time without setting a cookie.
  			XUtilsHelper.get(TopicContentActivity.this, GlobalConstants.GET_USERINFO_URL, new SuccessResult() {
  				@Override
  				public void result(String result) {
  					L.v("----获取用户个人信息:AnswerQues--------" + result);
  					GlobalConstants.mLoginUserInfo = JSONObject.parseObject(
  							result, LoginUserInfo.class);
  				}
  			});
  		}
  	}

	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so a share started from shareTopic can finish its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_topic_content);
		//初始化标题栏
		InitTitleViews.initTitle(this,"话题");
        // The more icon lives inside the title bar include, so it is looked up on that view and
        // made visible only on this screen.
        title = findViewById(R.id.title);
        ivTopicMore = (ImageView) title.findViewById(R.id.iv_more);
        ivVip = (ImageView) findViewById(R.id.iv_vip);
        ivTopicMore.setVisibility(View.VISIBLE);
		llCatMoreComments = (LinearLayout) findViewById(R.id.ll_cat_more_comments);
		tvHotComments = (TextView) findViewById(R.id.tv_hot_comments);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btPraiseTopic = (Button) findViewById(R.id.bt_praise_topic);
		praiseTopic = (RelativeLayout) findViewById(R.id.rl_praise_topic);
		writeComment = (RelativeLayout) findViewById(R.id.rl_comment_topic);
		btLoadMoreComments = (Button) findViewById(R.id.bt_load_more_comments);
		lvComments = (NestedListView) findViewById(R.id.lv_topic_comment);
		tvTopicCreateName =  (TextView) findViewById(R.id.tv_topic_create_name);
		tvTopicCreateTime = (TextView) findViewById(R.id.tv_topic_create_time);
		tvTopicReward = (TextView) findViewById(R.id.tv_reward);
		tvTopicTitle = (TextView) findViewById(R.id.tv_topic_title);
		bottomView = findViewById(R.id.ll_bottom);
		ivOtf = (ImageView) findViewById(R.id.iv_otf);
		rlNeedApply = (RelativeLayout) findViewById(R.id.rl_need_apply);
        btNeedApply = (Button) findViewById(R.id.bt_need_apply);
        cProgressView = (CircularProgressView) findViewById(R.id.progress_view);
        cProgressView.setColor(UIUtils.getColor(R.color.app_title));
        rl_all_comment = (RelativeLayout) findViewById(R.id.rl_all_comment);
        
        bt_all_comment = (Button)findViewById(R.id.bt_all_comment);
        // The praise bar stays hidden until the page has finished loading, then the delayed
        // runnable in onPageFinished shows it.
        praiseTopic.setVisibility(View.GONE);
        // A comment tap opens the handling dialog only for a logged-in user and only when the
        // comment status is "0". Another user's comment gets the extra first option when the
        // viewer is a member who is not muted. In the other cases the literal text "null" is
        // passed in its place. The viewer's own comment gets a delete option instead.
        lvComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						if (isVisitor()) return;
						if(GlobalConstants.mLoginUserInfo == null
								|| GlobalConstants.mLoginUserInfo.getUser_id() == null){
							return;
						}
						if(!"0".equals(mComments.get(position).getStatus())){
							return;
						}
						if(!mComments.get(position).getFrom_user_id().equals(GlobalConstants.mLoginUserInfo.getUser_id())){							
						if(isGroupMember){
							if(forbid){
								DialogManager.showHandleComment(TopicContentActivity.this, "null", getString(R.string.str_1449), null, position);
							}else{
								DialogManager.showHandleComment(TopicContentActivity.this, getString(R.string.str_1450), getString(R.string.str_1449), null, position);
							}
						}else{
							DialogManager.showHandleComment(TopicContentActivity.this, "null", getString(R.string.str_1449), null, position);
						}
						}else{
							DialogManager.showHandleComment(TopicContentActivity.this, "null", getString(R.string.str_1449), "删除", position);
						}
					}
				});
        
        rl_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看全部评论
                if (isVisitor()) return;
                // The comment screen needs the group id from the topic JSON, so a tap before that
                // has loaded only shows a toast.
                if ((mTopicContent == null || mTopicContent.getGroupId() == null)) {
                    UIUtils.showToast("好像出了点问题");
                    return;
                }

                if (haveComments) {
                    Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
                    intent.putExtra("gt_id", gt_id);
                    intent.putExtra("groupId", mTopicContent.getGroupId());
                    // groupInfo comes from bindGroupInfo, which runs before or beside the topic
                    // load. The comment screen receives the apply type and join status so it can
                    // offer joining.
                    intent.putExtra("applyType", groupInfo.getApply_type());
                    intent.putExtra("isGroupMember", isGroupMember);
                    intent.putExtra("getGj_status", groupInfo.getGj_status());
                    startActivity(intent);
                }
            }
        });
        rlNeedApply.setOnClickListener(this);
		headView1 = findViewById(R.id.headview1);
		headView2 = findViewById(R.id.headview2);

		ivGroupPortrait = (ImageView) headView1.findViewById(R.id.iv_group_portrait);
		ivArrow = (ImageView) headView1.findViewById(R.id.iv_arrow_1);
		tvGroupName = (TextView) headView1.findViewById(R.id.tv_group_name);
		
		ivTopicCreatePortrait = (CircularImage) findViewById(R.id.iv_topic_create_portrait);
		
		ivGroupPortrait2 = (ImageView) headView2.findViewById(R.id.iv_group_portrait);
		ivArrow2 = (ImageView) headView2.findViewById(R.id.iv_arrow_2);
		tvGroupCreater = (TextView) headView2.findViewById(R.id.tv_group_creater);
		tvGroupMember = (TextView) headView2.findViewById(R.id.tv_group_member);
		tvGroupName2 = (TextView) headView2.findViewById(R.id.tv_group_name);
		btGroupIntroduce = (Button) headView2.findViewById(R.id.bt_group_introduce);
		btGroupExit = (Button) headView2.findViewById(R.id.bt_exit_introduce);
		mWebView = (WebView) findViewById(R.id.wv);
		initWebView();
		if (SharedPreUtils.getNightMode()) {
			isnight = "1";
		} else {
			isnight = "0";
		}
		// Relies on init having set gt_id. A null id becomes an empty path segment rather than the
		// text "null".
		topicNetUrl = GlobalConstants.SERVER_URL+"/group/topic/{gt_id}?iswebview=1&isnight="+isnight;
		String gtidString = gt_id;
		if(gtidString == null)gtidString = "";
		topicNetUrl = topicNetUrl.replace("{gt_id}", gtidString);
		
        ivGroupPortrait2.setOnClickListener(this);
        // Tapping the compact header (headView1), its portrait or its name expands to headView2,
        // which shows the creator, member count and the join button. In headView2 the same views
        // open the group itself instead.
        ivGroupPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headView1.setVisibility(View.GONE);
                headView2.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.INVISIBLE);
            }
        });
        tvGroupName2.setOnClickListener(this);
        tvGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headView1.setVisibility(View.GONE);
                headView2.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.INVISIBLE);
            }
        });
        headView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headView1.setVisibility(View.GONE);
                headView2.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.INVISIBLE);
            }
        });
        tvGroupCreater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisitor()) return;
                Intent intent = new Intent(TopicContentActivity.this, OtherUserInfoActivity.class);
                intent.putExtra("to_user_id", groupCreaterId);
                startActivity(intent);
            }
        });
		//点击事件
		ivTopicMore.setOnClickListener(this);
		btGroupExit.setOnClickListener(this);
		btLoadMoreComments.setOnClickListener(this);
		btGroupIntroduce.setOnClickListener(this);
		ivArrow2.setOnClickListener(this);
		ivArrow.setOnClickListener(this);
		writeComment.setOnClickListener(this);
		praiseTopic.setOnClickListener(this);
		ivTopicCreatePortrait.setOnClickListener(this);
		
		// Draws the not-yet-praised icon without animation, so the button has an icon before any
		// data arrives.
		isPraising("0", 0);//设置点赞图标
		
		//初始化图片加载器
		utilsPortrait = BitmapHelper.getBitmapUtilsPortrait();

		//广告
		fl = (FrameLayout) findViewById(R.id.fl_ads);

		fl.post(new Runnable() {
			public void run() {
			}
		});
		
	}


	private void initWebView() {
		mWebView.setVisibility(View.INVISIBLE);
			WebSettings settings = mWebView.getSettings();
		// JavaScript must be on for the image click hook and the night-mode style script.
		// onPageStarted and onPageFinished turn it on again for each load.
		settings.setJavaScriptEnabled(true);
        settings.setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebView.setHorizontalScrollBarEnabled(false);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);

        mWebView.requestFocus();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    	// Exposed to page scripts under the name "imagelistner". addImageClickListner calls
    	// window.imagelistner.openImage through this name, so the two must match.
    	mWebView.addJavascriptInterface(new JavascriptInterface(this),
				"imagelistner");
		
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setWebViewClient(new MyWebViewClient());

		// Stored text size flag: 1 larger, 2 or unknown normal, 3 smaller, 4 and 5 largest. The
		// default 2 gives normal when nothing is saved.
		int textSizeFlag = SharedPreUtils.getInt("textSize", 2);
		switch (textSizeFlag) {
			case 1:
				settings.setTextSize(WebSettings.TextSize.LARGER);
				break;
			case 2:
				settings.setTextSize(WebSettings.TextSize.NORMAL);
				break;
			case 3:
				settings.setTextSize(WebSettings.TextSize.SMALLER);
				break;
			case 4:
				settings.setTextSize(WebSettings.TextSize.LARGEST);
				break;
			case 5:
				settings.setTextSize(WebSettings.TextSize.LARGEST);
				break;
			default:
				settings.setTextSize(WebSettings.TextSize.NORMAL);
				break;
		}
		// The style script here runs before any page has loaded. onPageFinished runs it again on
		// the real document.
		if (SharedPreUtils.getNightMode()) {
			if (Build.VERSION.SDK_INT >= 19) {
				mWebView.evaluateJavascript("document.body.style.backgroundColor=\"#262626\";document.body.style.color=\"#888888\";", null);
				
			} else {
				mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#262626\";document.body.style.color=\"#888888\";");
			}
			mWebView.setBackgroundColor(Color.parseColor("#000000"));
		} else {
			mWebView.setBackgroundColor(Color.parseColor("#000000"));
		}
		
		
		// Below SDK 19 images are held back so the text renders first. onPageFinished turns image
		// loading on again once the page is done.
		if (Build.VERSION.SDK_INT >= 19) {
			// 有图像模式
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			// 无图像模式
			mWebView.getSettings().setLoadsImagesAutomatically(false);
		}
	}

	/**
	 * Shows the one-time guide bubble next to the header arrow and records the shown flag first,
	 * so it never repeats. Left margin is right edge minus 12/5 of the width: for an arrow 50 px
	 * wide whose right edge is at 300, the bubble starts at 300 − 120 = 180, and its top sits at
	 * the arrow's bottom.
	 */
	private void presentShowcaseSequence() {
		HighLight mHightLight = new HighLight(this);
		mHightLight.anchor(findViewById(R.id.id_container));
		mHightLight.addHighLight(R.id.iv_arrow_1,
                                        R.layout.topic_head_info_up,
								new HighLight.OnPosCallback() {
									@Override
									public void getPos(float rightMargin,
											float bottomMargin, RectF rectF,
											HighLight.MarginInfo marginInfo) {
										marginInfo.leftMargin = rectF.right - rectF.width()*(6+6)/5;
										marginInfo.topMargin = rectF.bottom;
									}
								});
		SharedPreUtils.putBoolean("topic_head_guide", true);
		mHightLight.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more:
			//弹出更多按钮
				if(mTopicContent != null)popupMoreMethod();
			break;
		case R.id.iv_group_portrait:// 小组头像
			//跳转到小组详情
			if(isVisitor()) return;
				Intent intent = new Intent(this,TopicsInGroupActivity.class);
				intent.putExtra("gj_g_id", groupId);
				startActivity(intent);
			break;
		case R.id.tv_group_name:// 小组名称
			//跳转到小组详情
			if(isVisitor()) return;
				Intent intent2 = new Intent(this,TopicsInGroupActivity.class);
				intent2.putExtra("gj_g_id", groupId);
				startActivity(intent2);
			break;
		case R.id.bt_exit_introduce:// 加入小组 or退出小组
			if(isVisitor()) return;
				if(groupInfo == null)break;
				String applyType = groupInfo.getApply_type();
				// The join button acts on the join status first: a member leaves, a non-member of
				// a group that needs approval gets the reason dialog, and anyone else joins at
				// once through the same request.
				if("1".equals(groupInfo.getGj_status())){//已加入-->退出
					//退出小组
					joinOrExitGroup();
				}else if("1".equals(applyType)){//需要申请
					//申请加入小组
					DialogManager.showJoinGroupReason(TopicContentActivity.this, mTopicContent.getGroupId());
				}else{//不需要申请
					//加入小组
					joinOrExitGroup();
				}
			break;
			case R.id.rl_need_apply:// 加入小组 or退出小组
				if(isVisitor()) return;
					// Unlike the header button, this reads groupInfo without a null check, and
					// after a leave it clears the cached status locally before the server answers.
					String applyType2 = groupInfo.getApply_type();
					if("1".equals(groupInfo.getGj_status())){//已加入-->退出
						//退出小组
						joinOrExitGroup();
						groupInfo.setGj_status("0");
					}else if("1".equals(applyType2)){//需要申请
						//申请加入小组
						DialogManager.showJoinGroupReason(TopicContentActivity.this, mTopicContent.getGroupId());
					}else{//不需要申请
						//加入小组
						joinOrExitGroup();
					    
					}
				break;
		case R.id.bt_group_introduce:// 查看小组简介
			String description = "";
			if(groupInfo != null && groupInfo.getDescription() != null){
				description = groupInfo.getDescription();
			}
				Intent intent3 = new Intent(getApplicationContext(), GroupIntroduceActivity.class);	
				intent3.putExtra("g_id",groupId);
				intent3.putExtra("description", description);
				startActivity(intent3);
			break;
		case R.id.bt_load_more_comments://查看全部评论
			if (isVisitor()) return;
				if(haveComments){
					Intent intent4 = new Intent(getApplicationContext(), CommentActivity.class);
					intent4.putExtra("gt_id", gt_id);
					intent4.putExtra("groupId", mTopicContent.getGroupId());
					intent4.putExtra("applyType", groupInfo.getApply_type());
					intent4.putExtra("isGroupMember", isGroupMember);
					intent4.putExtra("getGj_status", groupInfo.getGj_status());
					startActivity(intent4);
				}
			break;
		case R.id.iv_arrow_1:
				headView1.setVisibility(View.GONE);
				headView2.setVisibility(View.VISIBLE);
				ivArrow.setVisibility(View.INVISIBLE);
				// Swapping headers changes the layout height. Scrolling to 0 and then focusing the
				// visible header keeps the ScrollView at the top.
				scrollView.scrollTo(0, 0);
				forceScrollTop();
			break;
		case R.id.iv_arrow_2:
				headView2.setVisibility(View.GONE);
				headView1.setVisibility(View.VISIBLE);
				ivArrow.setVisibility(View.VISIBLE);
				scrollView.scrollTo(0, 0);
				forceScrollTop();
			break;
		case R.id.iv_topic_create_portrait:
			//点击话题创建者头像跳转到他的个人信息界面
			if (isVisitor()) return;
				Intent intentHeader = new Intent(this, OtherUserInfoActivity.class);
				// Leaves without navigating when the topic JSON or its author id has not arrived
				// yet.
				if ((mTopicContent == null || mTopicContent.getGt_create_userid() == null))return;
				intentHeader.putExtra("to_user_id", mTopicContent.getGt_create_userid());
				startActivity(intentHeader);
			break;
		case R.id.rl_praise_topic:// 给话题点赞
			if (isVisitor()) return;
				//点赞
				praiseTopic();
			break;
		case R.id.rl_comment_topic:// 给话题评论
			if (isVisitor()) return;
				//小组成员可发表评论，否则提示
				if(isGroupMember){
					NewWriteComment.StartActivity(this, "0", 
							mTopicContent.getGt_id(), "", "", "", "");
				}else{
					UIUtils.showToast(getString(R.string.str_696));
				}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
	    // From a group's topic list: when the cached flag says the user has not joined that group,
	    // the group JSON stored by bindGroupInfo is bound at once, so the header shows before the
	    // network answers.
	    if(groupIdTopicIn != null){//从小组话题列表点击进来，拿到groupId获取以前缓存中的小组数据
			boolean isJoiend = SharedPreUtils.getBoolean(groupIdTopicIn+"_isJoined_TopicContent", false);
			L.v("isJoiend---"+isJoiend+",groupIdTopicIn"+groupIdTopicIn);
			if(!isJoiend){
				String groupInfo = SharedPreUtils.getString(groupIdTopicIn+"_groupInfo_TopicContent", "");
				L.v("groupInfo---"+groupInfo);
				bindGroupInfo(groupInfo);
			}
		}

		if(joinTopics != null){//从小组加入点击进来
			tvGroupName.setText(joinTopics.getName());
			String pic_url = joinTopics.getPic_url();
			// utils is the image loader from the base class, used for group pictures.
			// utilsPortrait, set in initView, is used for user portraits.
			utils.display(ivGroupPortrait, URLUtils.getGroupPortraitUrl(pic_url));
			bindTopicTitleDetailsInfo(joinTopics);
		}

		if(topicsInGroup != null){//从小组id下话题点击进来
			tvGroupName.setText(groupName);
			String pic_url = groupImageId;
			utils.display(ivGroupPortrait, URLUtils.getGroupPortraitUrl(pic_url));
			bindTopicTitleDetailsInfo(topicsInGroup);
		}

        // The topic JSON request and the delayed WebView load run side by side. Comments are
        // requested only from onPageFinished.
        loadTopicData();
        new LoadWebViewTask().execute();
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// A comment JSON left in the shared global is consumed once. With no list yet, page 1 is
    	// fetched again. Otherwise the comment is parsed, its time reformatted and placed first in
    	// the list. The global is cleared on both paths so the comment is not added twice.
    	if(GlobalConstants.topicCommentInfo!=null){
			L.v("--topicCommentInfo--"+GlobalConstants.topicCommentInfo);
    		if(mComments==null){
    			loadCommentData("1");
    			GlobalConstants.topicCommentInfo=null;
    		}else{
				try {
					Comments comment = JSONObject.parseObject(new String(GlobalConstants.topicCommentInfo),Comments.class);
					comment.setCtime(TimeUtils.formatBirthDateTime(comment.getCtime()));
	    			mComments.add(0, comment);
	        		commentAdapter.notifyDataSetChanged();
					L.v("success----");
				} catch (Exception e) {
					L.v("faile----");
					e.printStackTrace();
				}
    			GlobalConstants.topicCommentInfo=null;
    		}
    	} 
    	// After an edit the full initData runs again, reloading the WebView too. Otherwise only
    	// the topic JSON is refreshed so counts stay current.
    	if (GlobalConstants.EDITTOPIC) {
            initData();
            GlobalConstants.EDITTOPIC = false;
        } else {
            loadTopicData();
        }

	}

    /**
     * 给话题点赞
     */
    public void praiseTopic() {
        // The same endpoint both adds and removes a praise. The server returns the new count as
        // "num", and the local praised flag is simply inverted, so it stays right only if it
        // matched the server before the tap.
        if((mTopicContent != null)&& (mTopicContent.getGt_id() != null)){
            if(mTopicContent.getGt_id()==null)return;
            RequestParams params = new RequestParams("utf-8");
            params.addBodyParameter("q_id",mTopicContent.getGt_id());
            params.addBodyParameter("type","topic");
            XUtilsHelper.post(this,GlobalConstants.PRAISE_QUESTION_URL,params,new SuccessResult() {
                @Override
                public void result(String result) {
                    L.v(result);
                    JSONObject jObject = null;
                    try {
                        //获得点赞数量
                        jObject = JSON.parseObject(result);
                    } catch (Exception e) {
                        UIUtils.showToast("出错啦，请稍候重试");
                        return;
                    }
                    String praiseNum = jObject.getString("num");

                    // A count of "0" shows the plain label, any other count is put in front of the
                    // suffix label, for example "3" followed by str_1452.
                    if("0".equals(praiseNum)){
                        //更新按钮显示-----------
                        btPraiseTopic.setText(getString(R.string.str_1451));
                    }else{
                        //更新按钮显示-----------
                        btPraiseTopic.setText(praiseNum+getString(R.string.str_1452));
                    }

                    String isPraise = "0";
                    try {
                        isPraise = mTopicContent.getPraise();
                    } catch (Exception e) {
                        mTopicContent.setPraise("0");
                        e.printStackTrace();
                    }
                    if("1".equals(isPraise)){
                        isPraise = "0";
                        mTopicContent.setPraise("0");
                    }else{
                        isPraise = "1";
                        mTopicContent.setPraise("1");
                    }
                    //更新话题状态
                    isPraising(isPraise, 1);
                    // If the full-screen image dialog is open, it gets the same count and state so
                    // its praise button matches.
                    if (dialog != null && dialog.isShowing())
                        dialog.praise(praiseNum, isPraise);
                    mTopicContent.setPraise(isPraise);
                    mTopicContent.setGt_like_num(praiseNum);
                }
            });

        }
    }

	/**
	 * Reward line view and flags. haveReward means the current user has already rewarded this
	 * topic, which hides the reward menu item. haveRewardVisiable makes onPageFinished show the
	 * reward text.
	 */
	private TextView tvTopicReward;
	private boolean haveReward = false;
	private boolean haveRewardVisiable = false;
	private void loadTopicData() {
		// The topic id is appended as an extra query parameter to the base topic URL.
		XUtilsHelper.get(TopicContentActivity.this, GlobalConstants.TOPIC_CONTENT + "&id=" + gt_id, new SuccessResult() {
				@Override
				public void result(String json) {
					L.v("加载话题信息---"+json);
					parseTopicData(json);
				}
			});
	}
	
    /**
     * The JSON holds the topic fields at top level, a "groups" object and "topicReward", which is
     * either the text "false" or an array of rewards. Any parse failure in the try block leaves
     * mTopicContent as it was and stops before the group steps.
     */
    protected void parseTopicData(String result) {
		TopicContentBean contentBean;
    	try {
    		JSONObject jObj = JSONObject.parseObject(result);
				String first = jObj.getString("topicReward");
				JSONObject jsonObjectGroups = jObj.getJSONObject("groups");
				// The group is bound from the embedded object first. The cached group JSON and
				// then the fresh group request may rebind it below.
				bindGroupInfo(jsonObjectGroups);
		if(TextUtils.equals(first,"false")){
			tvTopicReward.setVisibility(View.GONE);
		}else {
			haveRewardVisiable = true;
			JSONArray arrays = jObj.getJSONArray("topicReward");
			StringBuffer sb = new StringBuffer();
			ArrayList<String> userIdList = new ArrayList<>();
			// Each reward becomes an HTML fragment filled in by placeholder replacement. The user
			// link's href is the rewarding user's id and the score link's href is the word
			// "score", which MyURLSpan later tells apart. Fragments are joined with "<p>", so
			// three rewards give two separators and none after the last.
			for(int i=0;i<arrays.size();i++){
				String username= arrays.getJSONObject(i).getString("username");
				String gtr_score= arrays.getJSONObject(i).getString("gtr_score");
				String gtr_reasion= arrays.getJSONObject(i).getString("gtr_reasion");
				String gtr_userid= arrays.getJSONObject(i).getString("gtr_userid");
				// Matching the logged-in user id to any rewarder marks this topic as already
				// rewarded by them.
				if(GlobalConstants.mLoginUserInfo!=null && TextUtils.equals(GlobalConstants.mLoginUserInfo.getUser_id(),gtr_userid)){
					haveReward = true;
				}
				String targ = "<a href=\"[gtr_userid]\"><font color=\"#5BAFC9\">[username]</font> </a>奖励了作者<font color=\"#FF9D17\"> <a href=\"score\"><b>[gtr_score]</b> </a></font>学识<p> 奖励留言：[gtr_reasion]";
				String replace = TextUtils.replace(targ,new String[]{"[gtr_userid]","[username]","[gtr_score]","[gtr_reasion]",},new String[]{gtr_userid,username,gtr_score,gtr_reasion}).toString();
				userIdList.add(replace);
				if (i == arrays.size()-1){
					sb.append(replace);
				}else {
					sb.append(replace);
					sb.append("<p>");
				}
			}
			L.v(sb.toString());
			tvTopicReward.setText(Html.fromHtml(sb.toString()));
			tvTopicReward.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = tvTopicReward.getText();
			// Html.fromHtml makes plain URLSpans. They are swapped for MyURLSpan at the same start
			// and end so a tap opens a profile inside the app. clearSpans would otherwise leave
			// the text with no links at all.
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) tvTopicReward.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style =new SpannableStringBuilder(text);
				style.clearSpans();
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan =new MyURLSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tvTopicReward.setText(style);
			}
		}
				contentBean = JSONObject.parseObject(result,TopicContentBean.class);
		mTopicContent = contentBean;
		} catch (Exception e) {
			L.e("解析话题内容失败");
			return ;
		}
    		//先取小组id
    		groupId = contentBean.getGroupId();
    		shareDesc = mTopicContent.getShareDesc();
    		// Group admin right "1" enables the pin, feature, delete, edit and reward items in the
    		// more menu.
    		if(TextUtils.equals(mTopicContent.getHasGroupAdminRight(),"1")){
    			hasRight = true;
    		}else{
    			hasRight = false;
    		}
    		String topicStatus = mTopicContent.getGt_status();
    		// Status "1" or "2" counts as normal. Any other value is treated as deleted, and the
    		// viewer is then compared by username to tell the author from everyone else.
    		if(TextUtils.equals("1", topicStatus) || TextUtils.equals("2", topicStatus)){//正常
    			L.v("----话题没有被删除---");
				isNormal = true;
    		}else{
    			if(GlobalConstants.mLoginUserInfo != null
    					&& TextUtils.equals(mTopicContent.getUsername(), GlobalConstants.mLoginUserInfo.getUsername())){
        			L.v("----被删除，但是是话题发布者访问，---");
        			isDeleteCreaterInvit = true;
        		}else{
        			L.v("----被删除，但是是小组其他成员访问---");
        			isDeleteOtherUserInvit = true;
        		}
    		}
    		//缓存groupId下的groupInfo数据
    		groupInfoCacheKey = "groupId_"+groupId+"_groupInfo_TopicContentActivity";
    		String groupInfoCache = SharedPreUtils.getString(groupInfoCacheKey, null);
			// A cached copy of this group's info is shown at once. loadGroupInfoData then replaces
			// it only if the fresh response differs.
			if(groupInfoCache != null && groupInfoCache.length() > 0){//判断是否有缓存数据
				bindGroupInfo(groupInfoCache);//绑定缓存数据
			}
			//用话题内容请求小组内容，更新小组
    		loadGroupInfoData(groupId);

		}

	private boolean hasRight;

	private void bindGroupInfo(JSONObject jsonObjectGroups) {
			L.v("----绑定小组信息----");
			String jsonObjectGroupString = jsonObjectGroups.toJSONString();
			bindGroupInfo(jsonObjectGroupString);
	}

	/**
	 * The fresh group response is compared with the cached one by MD5 of both strings. It is
	 * stored and rebound only when it differs or when there is no cache. bindTopicTitleDetailsInfo
	 * runs on every response, so the title area always follows the group request, which
	 * parseTopicData starts only after mTopicContent is set.
	 */
	private void loadGroupInfoData(String gId) {
		XUtilsHelper.get(TopicContentActivity.this, GlobalConstants.TOPICS_IN_GROUP + "&gtype=group&id=" + gId, new SuccessResult() {
			@Override
			public void result(String result) {
				String groupInfoCache = SharedPreUtils.getString(groupInfoCacheKey, null);
				if(groupInfoCache != null && groupInfoCache.length() > 0){//判断是否有缓存数据
					//-------------------解决已经加入小组，首页没有更新的问题---------------------start
					//显示的小组数据，更新到最新的数据
					String resultMd5 = Md5Utils.encode(result);
					String readMd5 = Md5Utils.encode(groupInfoCache);
					L.v("-----resultMd5:"+resultMd5);
					L.v("-----readMd5:"+readMd5);
					if(resultMd5.equals(readMd5)){
						L.v("小组信息相同   不操作");
					}else{
						L.v("1小组信息不相同");
						SharedPreUtils.putString(groupInfoCacheKey, result);
						bindGroupInfo(result);//绑定缓存数据
					}
					//-------------------解决已经加入小组，首页没有更新的问题---------------------end
				}else{//没有缓存数据要缓存
					L.v("2小组信息不相同");

					SharedPreUtils.putString(groupInfoCacheKey, result);
					bindGroupInfo(result);//绑定缓存数据
				}
				bindTopicTitleDetailsInfo();
			}
		});
		
	}


	/**
	 * 刷新加入小组相关控件回话题加入小组按钮
	 */
	private void bindTopicTitleDetailsInfo(){
		// User group right "-2" is muted, "0" non-member and "1" member. A join status of "2"
		// afterwards overrides the bar for a pending request, so a muted user with a pending
		// request sees the pending text.
		if("-2".equals(mTopicContent.getUserGroupRight())){//被小组禁言
			rlNeedApply.setEnabled(false);
			rlNeedApply.setVisibility(View.VISIBLE);
			writeComment.setVisibility(View.GONE);
			btNeedApply.setText("您已被禁言，不可发表评论");
            btNeedApply.setTextColor(getResources().getColor(R.color.text_black_color_26));
            forbid = true;
		}else if("0".equals(mTopicContent.getUserGroupRight())){//非小组成员，显示加入按钮
			rlNeedApply.setEnabled(true);
			rlNeedApply.setVisibility(View.VISIBLE);
			writeComment.setVisibility(View.GONE);
		}else if("1".equals(mTopicContent.getUserGroupRight())){//小组成员，可以评论
			rlNeedApply.setVisibility(View.GONE);
			writeComment.setVisibility(View.VISIBLE);
		}


		if("2".equals(mTopicContent.getGj_status())){//在小组处于"发起加入"状态时
			rlNeedApply.setVisibility(View.VISIBLE);
			writeComment.setVisibility(View.GONE);
			rlNeedApply.setEnabled(false);
			btNeedApply.setText(getString(R.string.str_1477));
        }


		tvTopicCreateTime.setText(TimeUtils.formatUnixTime2(mTopicContent.getGt_create_time()));
		tvTopicCreateName.setText(mTopicContent.getUsername());
        // The author's sign-in day count picks the name colour: 21 or more, 7 to 20, or anything
        // less, so 10 days gives the sign7 colour.
        int sign = Integer.parseInt(mTopicContent.getUa_sign_in_days());
        if (sign>=21){
            tvTopicCreateName.setTextColor(UIUtils.getColor(R.color.sign21));
		}else if (sign>=7){
            tvTopicCreateName.setTextColor(UIUtils.getColor(R.color.sign7));
		}else {
            tvTopicCreateName.setTextColor(UIUtils.getColor(R.color.text_black_color_54));
		}
		setTitle(mTopicContent);

		// isVip returns 0 for none, 1 for the silver crown or 2 for the gold crown. Any other
		// value leaves the icon as it was.
		int vip = UserInfoUtils.isVip(mTopicContent.getSee_answer_free_date());
		if(vip == 0){
			ivVip.setVisibility(View.GONE);
		}else if(vip == 1){
			ivVip.setVisibility(View.VISIBLE);
			ivVip.setImageResource(R.drawable.icon_silvercrown_s);
		}else if(vip == 2){
			ivVip.setVisibility(View.VISIBLE);
			ivVip.setImageResource(R.drawable.icon_goldcrown_s);
		}
		//otf icon
		String typeString = mTopicContent.getType();
		if(TextUtils.equals("vip",typeString)){
			ivOtf.setVisibility(View.VISIBLE);
		}else {
			ivOtf.setVisibility(View.GONE);
		}
		//更新按钮显示-----------
		if(TextUtils.isEmpty((String)ivTopicCreatePortrait.getTag())){
			utilsPortrait.display(ivTopicCreatePortrait, URLUtils.getImageUrl(mTopicContent.getImage_id()));
			ivTopicCreatePortrait.setTag(mTopicContent.getImage_id());
		}
		

        String gt_like_num = mTopicContent.getGt_like_num();
        String isPraise = mTopicContent.getPraise();
        if("0".equals(gt_like_num)){
        	btPraiseTopic.setText(getString(R.string.str_1451));
        }else{
        	btPraiseTopic.setText(gt_like_num+getString(R.string.str_1452));
        }
        isPraising(isPraise, 0);//设置点赞图标


	}
	
	/**
	 * Early bind from a group topic list entry, drawn from the summary in the intent before the
	 * full topic JSON arrives. parseTopicData and the group callback later overwrite these views.
	 */
	private void bindTopicTitleDetailsInfo(TopicsInGroup topicsInGroup){
		tvTopicCreateTime.setText(TimeUtils.formatReplayDate(topicsInGroup.getGt_create_time()));
		tvTopicCreateName.setText(topicsInGroup.getUsername());
		setTitle(topicsInGroup);
		//更新按钮显示-----------
		utilsPortrait.display(ivTopicCreatePortrait, URLUtils.getImageUrl(topicsInGroup.getImage_id()));
        String gt_like_num = topicsInGroup.getGt_like_num();
        String isPraise = topicsInGroup.getIsPraise();
        if("0".equals(gt_like_num)){
        	btPraiseTopic.setText(getString(R.string.str_1451));
        }else{
        	btPraiseTopic.setText(gt_like_num+getString(R.string.str_1452));
        }
        isPraising(isPraise, 0);//设置点赞图标

		
	}
	
	/**
	 * Early bind from the join-group entry. This summary type has no praised flag, so only the
	 * count is updated and the icon stays as initView drew it.
	 */
	private void bindTopicTitleDetailsInfo(JoinedGroupTopics joinedGroupTopics){
		tvTopicCreateTime.setText(TimeUtils.formatReplayDate(joinedGroupTopics.getGt_create_time()));
		tvTopicCreateName.setText(joinedGroupTopics.getUsername());
		setTitle(joinedGroupTopics);
		utilsPortrait.display(ivTopicCreatePortrait, URLUtils.getImageUrl(joinedGroupTopics.getImage_id()));
		String gt_like_num = joinedGroupTopics.getGt_like_num();
        if("0".equals(gt_like_num)){
        	btPraiseTopic.setText(getString(R.string.str_1451));
        }else{
        	btPraiseTopic.setText(gt_like_num+getString(R.string.str_1452));
        }

		
	}
	
	/**
	 * Accepts raw group JSON from the topic response, the preference cache or the group request.
	 * An empty string, such as a missing preference, is ignored.
	 */
	private void bindGroupInfo(String groupInfoCache) {
		if("".equals(groupInfoCache)){
			return;
		}
    	GroupInfo groupInfo = JSONObject.parseObject(groupInfoCache,GroupInfo.class);
		TopicContentActivity.this.groupInfo = groupInfo;
		// Group setting "1" for buy_rewards allows the reward item in the more menu, unless the
		// user is the author or has already rewarded.
		if (TextUtils.equals(groupInfo.getBuy_rewards(),"1")){
			buyRewards = true;
		}else {
			buyRewards =false;
		}
		groupCreaterId = groupInfo.getCreate_userid();
    	tvGroupCreater.setText(""+groupInfo.getCreateUserName()==null?"":groupInfo.getCreateUserName());
    	tvGroupName.setText(groupInfo.getName());
    	tvGroupName2.setText(""+groupInfo.getName());
    	utils.display(ivGroupPortrait, URLUtils.getGroupPortraitUrl(groupInfo.getPic_url()));
    	utils.display(ivGroupPortrait2, URLUtils.getGroupPortraitUrl(groupInfo.getPic_url()));
		String info = groupInfo.getNickname()+":"+groupInfo.getJoin_num()+getString(R.string.group_info_member)+groupInfo.getScore_num()+getString(R.string.global_score);
		tvGroupMember.setText(info);
		// isGj updates the join button and the bars, and the branches below then fix the header
		// and the preference cache.
		isGj(groupInfo.getGj_status());
		if("1".equals(groupInfo.getGj_status())){
			//如果已加入小组edit存储
			SharedPreUtils.putBoolean(groupInfo.getId(), true);
			SharedPreUtils.putString(groupInfo.getId()+"_groupInfo_TopicContent", "");
			//用于隐藏、显示head2，head2作为加入小组用
			headView2.setVisibility(View.GONE);
			headView1.setVisibility(View.VISIBLE);
			ivArrow.setVisibility(View.VISIBLE);
			isGroupMember = true;
			//首次显示小组头部的引导提示
			headView1.post(new Runnable() {
				public void run() {
					boolean isShowed = SharedPreUtils.getBoolean("topic_head_guide", false);
					if(!isShowed){
						presentShowcaseSequence();
					}
				}
			});
		}else{
			isGroupMember = false;
			//存储小组信息，在小组头部点击加入小组成功跳转到本页面的时候用到
			SharedPreUtils.putString(groupInfo.getId()+"_groupInfo_TopicContent", groupInfoCache);
			SharedPreUtils.putBoolean(groupInfo.getId()+"_isJoined_TopicContent", false);
			//用于隐藏、显示head2，head2作为加入小组用
			headView2.setVisibility(View.GONE);
			headView1.setVisibility(View.VISIBLE);
			ivArrow.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 加载话题评论内容
	 */
	protected void loadCommentData(final String page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "show");
		params.addBodyParameter("id", gt_id);
		params.addBodyParameter("order", "vote");
		params.addBodyParameter("by", "desc");
		params.addBodyParameter("page", page);
		params.addBodyParameter("pagesize", "5");
		params.addBodyParameter("imgjson", "1");
		XUtilsHelper.post(this, GlobalConstants.LOAD_TOPIC_COMMENT_URL,params, new SuccessResult() {
			@Override
			public void result(String json) {
				L.v("评论内容-------"+json);
				JSONObject jObject = null;
				try {
					jObject = (JSONObject) JSONObject.parse(json);
				} catch (Exception e) {
					return;
				}


				Object comments = jObject.get("comments");
				String nummax = jObject.getString("nummax");
				// "nummax" is the total count shown on both buttons, for example "12" followed by
				// the suffix label. A null or zero total disables the all-comments row and greys
				// its text to suit night mode. A non-numeric total makes parseInt throw inside
				// this callback.
				if(nummax != null && Integer.parseInt(nummax) != 0){
					btLoadMoreComments.setText(getString(R.string.str_1453) + nummax + getString(R.string.str_1454));
					bt_all_comment.setText(nummax + getString(R.string.str_1454));
					bt_all_comment.setEnabled(true);
					tvHotComments.setVisibility(View.VISIBLE);
				}else{
					btLoadMoreComments.setText(getString(R.string.str_1453) + "0" + getString(R.string.str_1454));
					bt_all_comment.setText(getString(R.string.str_1455));
					rl_all_comment.setEnabled(false);
					if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
						bt_all_comment.setTextColor(getResources().getColor(R.color.bt_send));
					} else {
						bt_all_comment.setTextColor(getResources().getColor(R.color.text_black_color_26));
					}
					tvHotComments.setVisibility(View.GONE);
				}
				// The server sends "comments" as a Boolean when there are none, and as a list
				// otherwise.
				if(!(comments instanceof Boolean)){
					haveComments = true;
					mCommentsRoot = JSONObject.parseObject(json, CommentsRoot.class);

					mComments = mCommentsRoot.getComments();

					commentAdapter = new TopicCommentAdapter(mComments, TopicContentActivity.this,lvComments);

					//设置adapter
					lvComments.setAdapter(commentAdapter);

					//监听所有评论
					commentAdapter.setIVMoreClickListener(new TopicCommentAdapter.OnImageViewClickLitener() {
						@Override
						public void onImageViewClick(View view, int position) {
							if (isVisitor()) return;
							if(GlobalConstants.mLoginUserInfo == null
									|| GlobalConstants.mLoginUserInfo.getUser_id() == null){
								return;
							}
							if(!mComments.get(position).getFrom_user_id().equals(GlobalConstants.mLoginUserInfo.getUser_id())){
								if(isGroupMember){
									if(forbid){
										DialogManager.showHandleComment(TopicContentActivity.this, "null", getString(R.string.str_1449), null, position);
									}else{
										DialogManager.showHandleComment(TopicContentActivity.this, getString(R.string.str_1450), getString(R.string.str_1449), null, position);
									}
								}else{
									DialogManager.showHandleComment(TopicContentActivity.this, "null", getString(R.string.str_1449), null, position);
								}
							}else{
								DialogManager.showHandleComment(TopicContentActivity.this, "null", getString(R.string.str_1449), "删除", position);
							}
						}

						@Override
						public void onImageViewLongClick(View view, int position) {
						}
					});
					L.v("----commentAdapter"+commentAdapter.getCount());
				}else{//没有评论
					btLoadMoreComments.setText(getString(R.string.str_1456));
					haveComments = false;
					tvHotComments.setVisibility(View.GONE);
				}

				isDoneComments = true;



            }
		});
	}
	
	/**
    *弹出更多菜单
    */
    @SuppressWarnings("deprecation")
	protected void popupMoreMethod() {
		// A deleted topic viewed by a non-author gets no menu. A second tap while the menu is
		// showing closes it.
		if(isDeleteOtherUserInvit){
			return;
		}
    	if(mPopupWindow != null && mPopupWindow.isShowing()){
    		mPopupWindow.dismiss();
    	}else{
    		View popupView = View.inflate(TopicContentActivity.this, R.layout.popup_topic_content, null);
			if (SharedPreUtils.getNightMode()) {
				popupView.setBackgroundResource(R.drawable.bg_more_dark);
			} else {
				popupView.setBackgroundResource(R.drawable.bg_more);
			}

    		
    		LinearLayout sharePopup = (LinearLayout) popupView.findViewById(R.id.ll_share_topic);//分享
    		LinearLayout collectPopup= (LinearLayout) popupView.findViewById(R.id.ll_collect_topic);//收藏
    		LinearLayout wrongPopup= (LinearLayout) popupView.findViewById(R.id.ll_wrong_topic);//举报

			View llTop = popupView.findViewById(R.id.ll_topic_top);
			View llJing = popupView.findViewById(R.id.ll_topic_jing);
			View llDelete = popupView.findViewById(R.id.ll_delete_topic);
			View llReward = popupView.findViewById(R.id.ll_reward_topic);
			View llEdit = popupView.findViewById(R.id.ll_edit_topic);

			TextView tv_zhiding = (TextView) popupView.findViewById(R.id.tv_zhiding);
			TextView tv_jiajing = (TextView) popupView.findViewById(R.id.tv_jiajing);
			TextView tv_shanchu = (TextView) popupView.findViewById(R.id.tv_shanchu);

    		// Labels flip by the current admin state: when pinned, the pin item shows the unpin
    		// text, and the same holds for featured and deleted.
    		tv_zhiding.setText(!zhiding ? getString(R.string.str_1457) : getString(R.string.str_1458));
    		tv_jiajing.setText(!jingping ?getString(R.string.str_1459) : getString(R.string.str_1460));
    		tv_shanchu.setText(!shanchu ?getString(R.string.str_1461) : getString(R.string.str_1462));
			// Admins see every admin item. The reward item stays only if the group allows buying
			// rewards and this user has not rewarded yet.
			if(hasRight){
				llTop.setVisibility(View.VISIBLE);
				llJing.setVisibility(View.VISIBLE);
				llDelete.setVisibility(View.VISIBLE);
				llReward.setVisibility(View.VISIBLE);
				llEdit.setVisibility(View.VISIBLE);
				if (buyRewards){
					llReward.setVisibility(View.VISIBLE);
					if (haveReward){
						llReward.setVisibility(View.GONE);
					}else {
						llReward.setVisibility(View.VISIBLE);
					}
				}else {
					llReward.setVisibility(View.GONE);
				}
			}else{
				llTop.setVisibility(View.GONE);
				llJing.setVisibility(View.GONE);
				llDelete.setVisibility(View.GONE);
				llReward.setVisibility(View.GONE);
				llEdit.setVisibility(View.GONE);
			}
			// Authorship is checked by comparing the shown author name with the logged-in
			// username. The author may delete and edit but never reward their own topic, even as
			// an admin.
			String trim = tvTopicCreateName.getText().toString().trim();
			if(GlobalConstants.mLoginUserInfo!=null){
                if (TextUtils.equals(trim,GlobalConstants.mLoginUserInfo.getUsername())){
                    llDelete.setVisibility(View.VISIBLE);
                    llEdit.setVisibility(View.VISIBLE);
                    llReward.setVisibility(View.GONE);
                }
			}

			llTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					if(zhiding){
						ManagerTopic("deletetop");
					}else{
						ManagerTopic("addtop");
					}
				}
			});

			llJing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					if(jingping){
						ManagerTopic("deletegood");
					}else{
						ManagerTopic("addgood");
					}
				}

			});

			llDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					if(shanchu){
						ManagerTopic("recover");
					}else{
						DialogManager.commonDialog(TopicContentActivity.this,"确认删除该话题？", "", "",
								"取消", "确认",
								new ComfirmOperation() {
											@Override
											public void doSomething() {
												ManagerTopic("delete");
											}
										}, new CancelOperation() {
											@Override
											public void doSomething() {
											}
										});
					}

				}
			});

			llReward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					rewardTopic();
				}
			});

			llEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					EditTopicActivity.startActivity(TopicContentActivity.this,gt_id);
				}
			});
    		// mTopicContent.getCollected is read inside the try block. Any exception resets it to
    		// "0", so the icon falls back to the not-collected image.
    		final ImageView ivCollect = (ImageView) popupView.findViewById(R.id.iv_collect);
			String isCollect = "0";
			try {
				isCollect = mTopicContent.getCollected();
			} catch (Exception e) {
				mTopicContent.setCollected("0");
				e.printStackTrace();
			}
			ivCollect.setImageResource("1".equals(isCollect) ? R.drawable.icon_collcet_press:R.drawable.icon_collect_nomal);

			// Built anew on each open and anchored to the top right under the title bar, 25 dp
			// down. Focusable with a transparent background, so a tap outside or Back dismisses
			// it. A failure to show is swallowed.
			mPopupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(android.R.color.transparent)));
			try{
				mPopupWindow.showAtLocation(title, Gravity.TOP|Gravity.RIGHT, 0, UIUtils.dip2px(25));
			}catch (Exception e){
			}

    		
    		//声明弹出来的控件 的点击事件(右侧)--------------------------------start--------------------------------//
    		
    		//分享
    		sharePopup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					//话题分享(各个平台)
					shareTopic();
					
				}
			});
    		
    		//收藏
    		collectPopup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guests are sent to registration by isVisitor and the menu closes. Otherwise
					// the menu stays open so the collect icon change can be seen.
					if (isVisitor()) {
						mPopupWindow.dismiss();
						return;
					}
					collectTopic(ivCollect);
				}
			});

			wrongPopup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					if (isVisitor()) return;
					DialogManager.showReportReasonDialog(TopicContentActivity.this, -1);

				}
			});
    		//--------------------------------end--------------------------------//
    	}
	}

	/**
	 * The reward dialog returns its input as "score##reason". Input with no "##" part is dropped.
	 * A success reloads the page through initData and sets the new-topic flag, and "probity" and
	 * "again" also mark the topic as rewarded so the menu hides the item.
	 */
	protected void rewardTopic() {
		DialogMer.rewardTopicDialog(TopicContentActivity.this, new OnSuccess() {
			@Override
			public void result(JSONObject jsonObject, String targ) {
				if(TextUtils.isEmpty(targ))return;
				L.v("----"+targ);
				String[]split = targ.split("##");
				if (split.length<=1)return;
				String reward = split[0];
				String reason = split[1];

				//内容填写存在
				AllRequestUtils.grouptopicreward(reason, reward,gt_id,  new OnSuccess() {
					@Override
					public void result(JSONObject jsonObject, String targ) {
						String status = jsonObject.getString("status");
						switch (status){
							case "success":
								haveReward = true;
								UIUtils.showToast(getString(R.string.str_1463));
								GlobalConstants.send_a_new_topic = true;
								TopicContentActivity.this.initData();
								break;
							case "probity":
								UIUtils.showToast(getString(R.string.str_1467));
								haveReward = true;
								break;
							case "guest":
								UIUtils.showToast(getString(R.string.str_1464));
								break;
							case "error":
								UIUtils.showToast(getString(R.string.str_1465));
								break;
							case "again":
								UIUtils.showToast(getString(R.string.str_1466));
								haveReward = true;
								break;
							case "noscore":
								UIUtils.showToast(getString(R.string.str_1468));
								break;
							case "notexist":
								UIUtils.showToast(getString(R.string.str_1470));
								break;
							case "forbid":
								UIUtils.showToast(getString(R.string.str_1469));
								break;
						}
					}
				}, null);
			}
		}, null);
	}


    /**管理话题（置顶、加精、删除、恢复）**/
	protected void ManagerTopic(final String action) {
		String url = GlobalConstants.SERVER_URL + "/group/topicadmin?p=1";
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("action", action);
		params.addBodyParameter("id", gt_id);
		HttpServletUtils.sendPost(url, params, new OnSuccess() {
			@Override
			public void result(JSONObject jsonObject, String targ) {
				String status = jsonObject.getString("status");
				switch (status){
					case "success":
						UIUtils.showToast(getString(R.string.str_1471));
						switch (action){
							case "addgood":
								jingping = true;
								break;
							case "deletegood":
								jingping = false;
								break;
							case "addtop":
								zhiding = true;
								break;
							case "deletetop":
								zhiding = false;
								break;
							case "delete":
								shanchu = true;
								// Tells other screens that the topic list has changed.
								GlobalConstants.send_a_new_topic=true;
								break;
							case "recover":
								shanchu = false;
								break;
							case "deleteconfirm":
								shanchu = true;
								break;
						}
						finish();
						break;
					case "error":
						UIUtils.showToast(getString(R.string.str_1472));
						break;
					case "forbid":
						UIUtils.showToast(getString(R.string.str_1469));
						break;
					case "notexist":
						UIUtils.showToast(getString(R.string.str_1470));
						break;
					case "topover":
						UIUtils.showToast(getString(R.string.str_1473));
						break;
				}
				if(!shanchu){
					initData();
				}
			}
		}, new OnFailure() {
			@Override
			public void error(int errorCode, String failureMessage) {

			}
		});
	}
    
    /***
     * 加入或退出小组
     */
    private void joinOrExitGroup(){
    	// The same request joins or leaves depending on the server-side state, so the caller
    	// chooses by join status only for its dialog. The "info" value says the result: "creator"
    	// cannot leave, "1" is now a member, "2" is waiting for approval, and anything else is now
    	// outside the group.
    	if((mTopicContent != null)&& (mTopicContent.getGroupId() != null)){
	    	RequestParams params = new RequestParams("utf-8");
	    	params.addBodyParameter("id", mTopicContent.getGroupId());
	    	params.addBodyParameter("reason", "");
	    	XUtilsHelper.post(this, GlobalConstants.JOIN_OR_EXIT_GROUP_URL, params, new SuccessResult() {
				@Override
				public void result(String json) {
					L.v("++++++++++"+json);
					JSONObject jObj = JSON.parseObject(json);
					String status = jObj.getString("status");
					String info = jObj.getString("info");
					if("success ".equals(status)){
					}else if("guest".equals(status)){
						UIUtils.showToast(getString(R.string.str_1474));
						return;
					}else if("error".endsWith(status)){
						UIUtils.showToast(getString(R.string.str_697));
						return;
					}
					if("creator".equals(info)){//如果是创建者
						UIUtils.showToast(getString(R.string.str_1475));
						return;
					}else if("1".equals(info)){//成为小组成员
						isGroupMember = true;
						isGj("1");
						groupInfo.setGj_status("1");
					}else if("2".equals(info)){//申请待审核
						isGj("2");
					}else{
						isGj("0");
						groupInfo.setGj_status("0");
					}
				}
			});
    	}
    }
    
    /**
     * Sets the join button for status "1" member (leave style), "2" pending (disabled) or anything
     * else (join style). A muted user's apply and comment bars are left alone. The "2" branch
     * writes to groupInfo, so it needs bindGroupInfo to have run first.
     */
    public void isGj(String isJoinedGroup) {
    	Drawable drawable = null;
		ColorStateList colors = null;
		btGroupExit.setEnabled(true);
		
		if ("1".equals(isJoinedGroup)) {
			btGroupExit.setText(getString(R.string.str_1476));
			drawable = getResources().getDrawable(R.drawable.selector_btn_exit_group);
			colors = getResources().getColorStateList(R.drawable.selector_text_exit_group);
			isGroupMember = true;
			if(!forbid){
				rlNeedApply.setEnabled(false);
				rlNeedApply.setVisibility(View.GONE);
				writeComment.setVisibility(View.VISIBLE);
			}
		}else if("2".equals(isJoinedGroup)){//申请成功 但未通过
			btGroupExit.setText(getString(R.string.str_1477));
			drawable = getResources().getDrawable(R.drawable.selector_btn_exit_group);
			colors = getResources().getColorStateList(R.drawable.selector_text_exit_group);
			btNeedApply.setText(getString(R.string.str_1477));
			btGroupExit.setEnabled(false);
			isGroupMember = false;
			groupInfo.setGj_status("2");
			
		} else {
			isGroupMember = false;
			btGroupExit.setText(getString(R.string.str_1478));
			drawable = getResources().getDrawable(
					R.drawable.selector_btn_join_group);
			colors = getResources().getColorStateList(
					R.color.selector_text_group_join);
			if(!forbid){
				rlNeedApply.setVisibility(View.VISIBLE);
				writeComment.setVisibility(View.GONE);
				rlNeedApply.setEnabled(true);
				rlNeedApply.setOnClickListener(this);
			}
		}
		// setBackground exists only from API 16, so older devices use the deprecated setter.
		if (Build.VERSION.SDK_INT < 16) {
			btGroupExit.setBackgroundDrawable(drawable);
		} else {
			btGroupExit.setBackground(drawable);
		}
		btGroupExit.setTextColor(colors);
	}

	//判断是否加入了点赞
		private void isPraising(String isPraise, int isModify){
			Drawable drawable;
			if("1".equals(isPraise)){//点赞
				 drawable = getResources().getDrawable(R.drawable.icon_like_press);
				 btPraiseTopic.setTextColor(UIUtils.getColor(R.color.app_title));
			}else{//未点赞
				if (SharedPreUtils.getNightMode()) {
					drawable = getResources().getDrawable(R.drawable.icon_like_dark);
					btPraiseTopic.setTextColor(getResources().getColor(R.color.comment_num_dark));
				} else {
					drawable = getResources().getDrawable(R.drawable.icon_like);	
					btPraiseTopic.setTextColor(getResources().getColor(R.color.text_black_color_26));
				}
			}
			// Compound drawables need explicit bounds, so the icon's minimum size is used.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());    
			btPraiseTopic.setCompoundDrawables(drawable,null, null, null);
			
			if(isModify == 1){
				ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(500);// 设置动画持续时间
				animation.setFillAfter(false);//动画执行完后是否停留在执行完的状态
				btPraiseTopic.startAnimation(animation);
			}
		}

		
	    /**
	     * 初始化社会化组件
	     */
	    private void initSocialSDK() {
		}

		/**
		 * Handles every link tapped in the topic page. Guests are blocked outright. Site URLs are
		 * tried against patterns in order and open the matching native screen, and anything
		 * unmatched opens the in-app web page screen. Every branch returns true, so the topic
		 * WebView itself never navigates away.
		 */
		private class MyWebViewClient extends WebViewClient {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (GlobalConstants.ISVISITOR){
					return true;
				}
				L.v("url+++++" + url);
				// Group links need digits right after "group/", so "group/topic/…" does not match
				// here and falls through to the topic pattern below.
				final  Matcher groupPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/group\\/[0-9]+(\\/){0,1}(.){0,}").matcher(url);//小组
				if (groupPattern.matches()) {

					// The id starts 6 characters after "group/" ("group/" is six characters long)
					// and ends before a trailing slash, so "…/group/42/" gives "42" and
					// "…/group/42" gives "42".
					String linkGroupId = url.endsWith("/") ?url.substring(url.indexOf("group/")+6,url.lastIndexOf("/")): url.substring(url.indexOf("group/")+6);
					Intent intent = new Intent(TopicContentActivity.this,TopicsInGroupActivity.class);
					intent.putExtra("gj_g_id",linkGroupId);
					startActivity(intent);
					return true;
				}
				final  Matcher topicPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/group\\/topic\\/[0-9]+(\\/){0,1}(.){0,}").matcher(url);//话题
				if (topicPattern.matches()) {

					// "group/topic" is 11 characters plus the slash, so "…/group/topic/77/" gives
					// "77". The topic opens in a new instance of this same screen.
					String topicId = url.endsWith("/") ?url.substring(url.indexOf("group/topic")+11+1,url.lastIndexOf("/")): url.substring(url.indexOf("group/topic")+11+1);
					Intent intent = new Intent(TopicContentActivity.this,TopicContentActivity.class);
					intent.putExtra("gt_id",topicId);
					startActivity(intent);
					return true;
				}
				final  Matcher questionPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/question\\/[0-9]+(\\.html){0,1}(.){0,}").matcher(url);//问题
				if (questionPattern.matches()) {

					String questionId =URLUtils.idAfter(url, "question/");
					Intent intent = new Intent(TopicContentActivity.this,AnswerQuestionActivity.class);
					intent.putExtra("from_search_q_id",questionId);
					startActivity(intent);
					return true;
				}
				final  Matcher personalPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/showprofile\\/id-[0-9]+(\\.html){0,1}(.){0,}").matcher(url);//个人主页
					boolean personal = personalPattern.matches();
				L.v("++++++personal+++++"+personal);
				if (personal) {

					String userId =URLUtils.idAfter(url, "showprofile/id-");
					L.v("++++user_id+++"+userId);
					Intent intent = new Intent(TopicContentActivity.this,OtherUserInfoActivity.class);
					intent.putExtra("to_user_id",userId);
					startActivity(intent);
					return true;
				}
				final  Matcher payForQuestionPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/index\\/payforfreeanswer").matcher(url);//购买VIP
					boolean payFreeAnswer = payForQuestionPattern.matches();
				L.v("++++++personal+++++"+personal);;
				if (payFreeAnswer) {

					Intent intent = new Intent(TopicContentActivity.this,BuyVIPActivity.class);
					startActivity(intent);
					return true;
				}
				final  Matcher payForScorePattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/index\\/payforscore").matcher(url);//购买学识
					boolean payForScore = payForScorePattern.matches();
				L.v("++++++personal+++++"+personal);;
				if (payForScore) {

					Intent intent = new Intent(TopicContentActivity.this,BuyCoinActivity.class);
					startActivity(intent);
					return true;
				}

				// Checked before the bare match pattern. The second regex pulls the digits after
				// "id=", for example "…match?id=15&x=1" gives "15".
				final  Matcher payMatchPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www\\.){0,1}quizhub\\.example\\/match\\/match\\?id=[0-9]+.*").matcher(url);
				if (payMatchPattern.matches()) {

					final  Matcher pattern = Pattern.compile(
							".*id=([0-9]+).*").matcher(url);
					boolean matches = pattern.matches();

					L.v("++matches++"+pattern.group(1));
					String s = pattern.group(1);
					AnswerTopicActivity.startActivity(TopicContentActivity.this,s);
					return true;
				}
				final  Matcher zTiPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/zhuanti(.){0,}").matcher(url);
				if (zTiPattern.matches()) {

					Intent intent = new Intent(TopicContentActivity.this,ZhuanTiActivity.class);
					startActivity(intent);

					return true;
				}

				// Bare match links, level1 pages and level stage pages all open the same match
				// screen with argument "1".
				final  Matcher matchPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/match(\\/){0,}").matcher(url);
				if (matchPattern.matches()) {
					MatchActivity.startActivity(TopicContentActivity.this, "1");
					return true;
				}
				final  Matcher level1Pattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/match\\/level1.html(.){0,}").matcher(url);
				if (level1Pattern.matches()) {
					MatchActivity.startActivity(TopicContentActivity.this, "1");
					return true;
				}
				final  Matcher levelPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/match\\/level[1-9]\\/stage(.){0,}").matcher(url);
				if (levelPattern.matches()) {
					MatchActivity.startActivity(TopicContentActivity.this, "1");
					return true;
				}

				// Quiz question links are checked before the general quiz pattern, which would
				// also match them.
				final  Matcher answerMatchPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/quiz\\/question\\/(.){0,}").matcher(url);
				if (answerMatchPattern.matches()) {
					Intent intent = new Intent(TopicContentActivity.this,AnswerQuizActivity.class);
					String s = URLUtils.idAfter(url, "question/");
					AnswerQuizActivity.startActivity(TopicContentActivity.this,s);
					return true;
				}
				final  Matcher quizChongceMatchPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www.){0,1}quizhub\\.example\\/quiz\\/(.){0,}").matcher(url);
				// The type is picked by the first substring found, so longer names are tested
				// before the shorter ones they contain: a URL with "biaozhunzhiye" yields
				// "biaozhunzhiye", not "biaozhun" or "zhiye". No known substring opens the user's
				// test list.
				if (quizChongceMatchPattern.matches()) {
					String type = null;
					if (url.contains("biaozhunxinli")){
						type = "biaozhunxinli";
					}else if (url.contains("biaozhunzhiye")){
						type = "biaozhunzhiye";
					}else if (url.contains("quweixinli")){
						type = "quweixinli";
					}else if (url.contains("xinlijiankang")){
						type = "xinlijiankang";
					}else if (url.contains("zhiyexingqu")){
						type = "zhiyexingqu";
					}else if (url.contains("zhiyenengli")){
						type = "zhiyenengli";
					}else if (url.contains("biaozhun")){
						type = "biaozhun";
					}else if (url.contains("xinli")){
						type = "xinli";
					}else if (url.contains("qingshang")){
						type = "qingshang";
					}else if (url.contains("xingge")){
						type = "xingge";
					}else if (url.contains("aiqing")){
						type = "aiqing";
					}else if (url.contains("liangxing")){
						type = "liangxing";
					}else if (url.contains("yuanfen")){
						type = "yuanfen";
					}else if (url.contains("zhiye")){
						type = "zhiye";
					}
					if(type==null){
						Intent intent = new Intent(TopicContentActivity.this,MyTestActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(TopicContentActivity.this,SelectTestActivity.class);
						intent.putExtra("tag", type);
						startActivity(intent);
					}


					return true;
				}
				final  Matcher checkQuesPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub\\.example\\/inspectquestions(.){0,}").matcher(url);
				if (checkQuesPattern.matches()) {
					ActivityManager.StartActivity(TopicContentActivity.this, CheckQuesActivity.class,false);
					return true;
				}

				final  Matcher addquestionPattern = Pattern.compile(
						"(https://|http://){0,1}(www){0,1}(\\.){0,1}quizhub\\.example\\/addquestion(.){0,}").matcher(url);
				if (addquestionPattern.matches()) {
					// With no user in memory the level is computed from experience "10". A level
					// of 2 or more opens the question form, lower levels get a toast, and an empty
					// level string does nothing.
					String levelString = UserInfoUtils.calcUserLevel(GlobalConstants.mLoginUserInfo == null?"10":GlobalConstants.mLoginUserInfo.getExp());
					if(!TextUtils.isEmpty(levelString)){
						if(Integer.valueOf(levelString) >= 2){
							ActivityManager.StartActivity(TopicContentActivity.this, ProvideQuesActivity.class,false);
						}else{
							UIUtils.showToast(getString(R.string.str_1479));
						}
					}
					return true;
				}
				final  Matcher questionsPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub\\.example\\/member\\/question(/.*){0,}").matcher(url);
				if (questionsPattern.matches()) {

					ShowMyQuesActivity.startActivity(TopicContentActivity.this);
					return true;
				}

				// Both puzzle patterns are evaluated. Only the level/stage form supplies a level
				// (group 6) and a stage (group 7), so "…/puzzle/level3/stage5.html" gives "3" and
				// "5". Other puzzle links open the puzzle home.
				final  Matcher level1Pattern2 = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/puzzle/level(\\d+)/stage(\\d+).html").matcher(url);
				boolean level1Macthes = level1Pattern2.matches();
				final  Matcher puzzlePattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/puzzle(.){0,}").matcher(url);
				boolean macthes = puzzlePattern.matches();
				if(level1Macthes || macthes){
					String level="";
					String index="";
					if(level1Macthes){
						level = level1Pattern2.group(6);
						index= level1Pattern2.group(7);
					}
					L.v("+++level+++" + level + "+++index++" + index);
					/**检查VIP过期**/
					if (GlobalConstants.mLoginUserInfo == null) {
						return true;
					}
					String see_answer_free_date;
					try {
						see_answer_free_date = GlobalConstants.mLoginUserInfo.getSee_answer_free_date();
						if (see_answer_free_date == null) {
						    return true;
						}
					} catch (Exception e) {
						return true;
					}
					SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");
					String currentDate = dateSdf.format(new Date());
					String endDate = see_answer_free_date;
					// The first literal date gets the buy-VIP dialog and the second opens the
					// puzzle directly. Any other date is compared as text with today's date, which
					// works because zero-padded yyyy-MM-dd strings sort in date order. Earlier
					// than today shows the expired dialog, otherwise the puzzle opens. The chosen
					// level and stage are also kept in globals.
					switch (endDate) {
						case "0000-00-00":
							DialogManager.commonDialog(TopicContentActivity.this, getString(R.string.str_1480), getString(R.string.str_1481), "",
									getString(R.string.str_1482), getString(R.string.str_1483),
									new ComfirmOperation() {
										@Override
										public void doSomething() {
											startActivity(new Intent(TopicContentActivity.this, BuyVIPActivity.class));
										}
									}, null);
							break;
						case "2038-01-01":
							if (!level1Macthes) {
								PuzzleActivity.startActivity(TopicContentActivity.this);
							} else {
								PuzzleQuesActivity.startActivity(TopicContentActivity.this, level, index);
								GlobalConstants.CludeIndex = index;
								GlobalConstants.ClueLevel = level;
							}
							break;
						default:
							if (endDate.compareTo(currentDate) < 0) {
								DialogManager.commonDialog(TopicContentActivity.this, getString(R.string.str_1484), getString(R.string.str_1485), "",
										getString(R.string.str_1486),
										getString(R.string.str_1487),
										new ComfirmOperation() {
											@Override
											public void doSomething() {
												startActivity(new Intent(TopicContentActivity.this, BuyVIPActivity.class));
											}
										},
										null);
							} else {
								if (!level1Macthes) {
									PuzzleActivity.startActivity(TopicContentActivity.this);
								} else {
									PuzzleQuesActivity.startActivity(TopicContentActivity.this, level, index);
									GlobalConstants.CludeIndex = index;
									GlobalConstants.ClueLevel = level;
								}
							}
							break;
					}
					return true;
				}

				final  Matcher cardPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/myprofile/mycode.html").matcher(url);
				if (cardPattern.matches()) {
					ActivityManager.StartActivity(TopicContentActivity.this, InviteFriendActivity.class, false);
					return true;
				}
				final  Matcher rankPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/member/top/(\\S+)\\.html.*").matcher(url);
				if(rankPattern.matches()){
					// The page name in group 6 picks the ranking tab: level gives 1 (0 when the
					// URL contains "show"), day or lastday 2, week or lastweek 3, month or
					// lastmonth 4. Unknown names stay at 0, so ".../member/top/week.html" opens
					// tab 3.
					String type = rankPattern.group(6);
					int page=0;
					L.v("-----type------"+type);
					switch (type){
						case "level":
							page = 1;
							if(url.contains("show")){
								page=0;
							}
							break;
						case "day":
						case "lastday":
							page = 2;
							break;
						case "week":
						case "lastweek":
							page = 3;
							break;
						case "month":
						case "lastmonth":
							page = 4;
							break;
					}
					Intent intent = new Intent(TopicContentActivity.this, TopRankActivity.class);
					intent.putExtra("page",page);
					startActivity(intent);
					return true;
				}
				final  Matcher taskPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/member/task(/.*){0,}").matcher(url);
				if (taskPattern.matches()) {
					NewTaskActivity.startActivity(TopicContentActivity.this);
					return true;
				}
				final Matcher medalPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/mymedals\\.html").matcher(url);
				if (medalPattern.matches()) {
					MedalActivity.startActivity(TopicContentActivity.this);
					return true;
				}
				final  Matcher cardsPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/member/props(/.*){0,}").matcher(url);
				if (cardsPattern.matches()) {
					ActivityManager.StartActivity(TopicContentActivity.this, CardActivity.class,false);
					return true;
				}
				final  Matcher myfollowPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/follow/showmyfollow(/.*){0,}").matcher(url);
				if (myfollowPattern.matches()) {
					Intent intent = new Intent(TopicContentActivity.this, ContactsNoSortActivity.class);
					intent.putExtra("from_me", true);
					startActivity(intent);
					return true;
				}
				final  Matcher myfollowerPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/follow/showfollowme(/.*){0,}").matcher(url);
				if (myfollowerPattern.matches()) {
					Intent intent = new Intent(TopicContentActivity.this, FansActivity.class);
					intent.putExtra("from_me", true);
					startActivity(intent);
					return true;
				}
				final  Matcher favoritesPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/myprofile/favorite\\.html").matcher(url);
				if (favoritesPattern.matches()) {
					ActivityManager.StartActivity(TopicContentActivity.this, CollectionActivity.class,false);
					return true;
				}
				final  Matcher mydataPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/myprofile\\.html").matcher(url);
				if (mydataPattern.matches()) {
					Intent intent = new Intent(TopicContentActivity.this, PersonalDataActivity.class);
					// These two branches read the logged-in user id without a null check, so they
					// depend on the user info having been loaded.
					intent.putExtra("user_id", GlobalConstants.mLoginUserInfo.getUser_id());
					startActivity(intent);
					return true;
				}
				final  Matcher member_mydataPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/member/mydata(/.*){0,}").matcher(url);
				if (member_mydataPattern.matches()) {
					Intent intent = new Intent(TopicContentActivity.this, MyGrowUpActivity.class);
					intent.putExtra("user_id", GlobalConstants.mLoginUserInfo.getUser_id());
					startActivity(intent);
					return true;
				}
				final  Matcher userPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/showprofile/id-(\\d+)\\.html").matcher(url);
				if (userPattern.matches()){
					String user_id = userPattern.group(6);
					L.v("===id==" + user_id);
					OtherUserInfoActivity.startActivity(TopicContentActivity.this, user_id);
					return true;
				}
				final  Matcher wrongQusPattern = Pattern.compile(
						"((https://)|(http://)){0,1}(www){0,1}(\\.){0,1}quizhub.example/member/questionwrong(/.*){0,}").matcher(url);
				if (wrongQusPattern.matches()){
					Intent intent = new Intent(TopicContentActivity.this, MyWrongQuestionActivity.class);
					startActivity(intent);
					return true;
				}
				// Built on GlobalConstants.HOST rather than a fixed host. Group 2 is the owner id
				// and group 3 the album id, so "…/album/9/4" opens album 4 of user 9.
				final  Matcher albumPattern = Pattern.compile(
						"(https://|http://)"+GlobalConstants.HOST+"/album/(\\d+)/(\\d+).*").matcher(url);
				if (albumPattern.matches()){

					String userId = albumPattern.group(2);
					String index= albumPattern.group(3);
					L.v("+++album+++"+userId+"+++index++"+index);
					Intent intent = new Intent(TopicContentActivity.this, AlbumListActivity.class);
					intent.putExtra("from_me", false);
					intent.putExtra("album_id", index);
					intent.putExtra("user_id", userId);
					startActivityForResult(intent,1);
					return true;
				}
				final  Matcher albumPattern2 = Pattern.compile(
						"(https://|http://)"+GlobalConstants.HOST+"/member/album/(\\d+).*").matcher(url);
				if (albumPattern2.matches()){

					String user_id = albumPattern2.group(2);
					L.v("+++album+++"+user_id);
					Intent intent = new Intent(TopicContentActivity.this, AlbumActivity.class);
					intent.putExtra("from_me", false);
					intent.putExtra("userId", user_id);
					startActivityForResult(intent,1);
					return true;
				}
				Intent intent = new Intent(TopicContentActivity.this, WebViewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public void onPageFinished(WebView view, String url) {
				// The first comment page is requested only here, after the body has loaded, so
				// each full reload of the page also refreshes the comments.
				loadCommentData("1");

				view.getSettings().setJavaScriptEnabled(true);
				// The click hook has to be injected after every load because a fresh document has
				// no handlers on its images.
				addImageClickListner();
				L.v("-----webView内容加载完毕");
				if (SharedPreUtils.getNightMode()) {
					if (Build.VERSION.SDK_INT >= 19) {
						mWebView.evaluateJavascript("document.body.style.backgroundColor=\"#262626\";document.body.style.color=\"#888888\";", null);
					} else {
						mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#262626\";document.body.style.color=\"#888888\";");
					}
				}

				// Undoes the pre-19 image hold set in initWebView now that the text has rendered.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
				// Runs 500 ms later to hide the spinner, fade in the WebView, show the praise bar
				// and the reward text, show comments for a normal or author-viewed topic, and pin
				// the page to the top once the WebView has its height.
				UIUtils.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						//网页加载完毕后，更新UI，尤其是scrollView
						cProgressView.setVisibility(View.GONE);
						scrollView.scrollTo(0, 0);
						if(mWebView == null)return;
						AnimaUtils.ViewAlphaAnim(mWebView);
						praiseTopic.setVisibility(View.VISIBLE);
                        if(isNormal || isDeleteCreaterInvit){
                            lvComments.setVisibility(View.VISIBLE);
                            llCatMoreComments.setVisibility(View.GONE);
                        }
						if(haveRewardVisiable){
							tvTopicReward.setVisibility(View.VISIBLE);
						}
						forceScrollTop();

					}
				}, 500);
                
                super.onPageFinished(view, url);
	        }

	        @SuppressLint("NewApi")
			@Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);
	        	super.onPageStarted(view, url, favicon);
	        }
	        
	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	        		String description, String failingUrl) {
	        	super.onReceivedError(view, errorCode, description, failingUrl);
				
			}
	        
	        /**
	         * Only the failing URL and certificate are logged. The base handler then cancels the
	         * load, so pages with certificate errors stay blank.
	         */
	        @Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler,
	        		SslError error) {
				//获取当前错误的网页地址
				String errorUrl = error.getUrl();
				
				//获取SSL证书的安全链接
				String certificateString = error.getCertificate().toString();

				L.v("---certificate---"+certificateString);
				L.v("---errorUrl---"+errorUrl);

				//证书校验失败时不继续加载
				super.onReceivedSslError(view, handler, error);
			}
	    }
		
		/**
		 * Bridge called from page script. Methods run on a WebView thread, so openImage moves to
		 * the UI thread before building the dialog.
		 */
		public class JavascriptInterface {
			private Context context;

			public JavascriptInterface(Context context) {
				this.context = context;
			}

			// 点击大图事件
			@android.webkit.JavascriptInterface
			public void openImage(final String img) {
				// Guests get no viewer, and the call is ignored.
				if (GlobalConstants.ISVISITOR){
					return;
				}
				if(img==null)return;
			    L.v("++++img+++++"+img);
			    System.out.println(img);
				TopicContentActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				// Keeps the dialog in a field so praiseTopic can update its praise button while it
				// is open. Below SDK 19 the window is full screen, and from 19 on it uses
				// translucent status and navigation bars. The size is set to match the parent only
				// after show(), when the window has attributes to change.
				dialog = new WebImageViewDialog(TopicContentActivity.this,img,mTopicContent);
				if (Build.VERSION.SDK_INT < 19) {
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
				window.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(layoutParams);
				}
				});
	        }
	    }  
		
	    private void addImageClickListner() {
	    	// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
	        mWebView.loadUrl("javascript:(function(){"
	                        + "var objs = document.getElementsByTagName(\"img\"); "
	                        + "for(var i=0;i<objs.length;i++)  "
	                        + "{"
	                        + "    objs[i].onclick=function()  "
	                        + "    {  "
	                        + "        window.imagelistner.openImage(this.src);  "
	                        + "    }  "
	                        + "}" + "})()");
	    }

	    //让小组头部获得焦点，使页面停在顶部
	    private void forceScrollTop() {
	    	if (headView1.getVisibility() == View.VISIBLE) {
	    		headView1.setFocusable(true);
	    		headView1.setFocusableInTouchMode(true);
	    		headView1.requestFocus();
	    	} else if (headView2.getVisibility() == View.VISIBLE) {
	    		headView2.setFocusable(true);
	    		headView2.setFocusableInTouchMode(true);
	    		headView2.requestFocus();
	    	}
	    }

	    /**
	     * The three overloads feed setTitleStatus with one source each and null for the others.
	     */
	    private void setTitle(TopicContentBean topicContentBean) {
	    	setTitleStatus(topicContentBean, null, null);
	    }

	    private void setTitle(TopicsInGroup topicsInGroup) {
	    	setTitleStatus(null, topicsInGroup, null);
	    }

	    private void setTitle(JoinedGroupTopics joinedGroupTopics) {
	    	setTitleStatus(null, null, joinedGroupTopics);
	    }

	    //根据置顶、加精、删除和悬赏状态设置话题标题
	    private void setTitleStatus(TopicContentBean topicContentBean, TopicsInGroup topicsInGroup, JoinedGroupTopics joinedGroupTopics) {
	    	// Reads featured, status, title and reward from whichever source is not null, and also
	    	// saves the title for sharing. Status "2" adds the pin icon and featured "1" the best
	    	// icon, each an ImageSpan over the four placeholder characters "icon", with pin before
	    	// best. A non-zero reward is appended in orange, so reward "20" adds "[+20]" after the
	    	// title.
	    	String titleString = "";
	    	String gt_status;
	    	String gt_reward;
	    	String gt_isgood;
	    	if (topicContentBean != null) {
	    		gt_isgood = topicContentBean.getGt_isgood();
	    		gt_status = topicContentBean.getGt_status();
	    		titleString = topicContentBean.getGt_title();
	    		shareTopicTitle = topicContentBean.getGt_title();
	    		gt_reward = topicContentBean.getGt_reward();
	    	} else if (topicsInGroup != null) {
	    		gt_isgood = topicsInGroup.getGt_isgood();
	    		gt_status = topicsInGroup.getGt_status();
	    		titleString = topicsInGroup.getGt_title();
	    		shareTopicTitle = topicsInGroup.getGt_title();
	    		gt_reward = topicsInGroup.getGt_reward();
	    	} else if (joinedGroupTopics != null) {
	    		gt_isgood = joinedGroupTopics.getGt_isgood();
	    		gt_status = joinedGroupTopics.getGt_status();
	    		titleString = joinedGroupTopics.getGt_title();
	    		shareTopicTitle = joinedGroupTopics.getGt_title();
	    		gt_reward = joinedGroupTopics.getGt_reward();
	    	} else {
	    		gt_isgood = "";
	    		gt_status = "";
	    		gt_reward = "";
	    	}
	    	// The deleted flags set in parseTopicData decide the delete and recover label. A
	    	// deleted topic gets the marker after its title, and a non-author also loses the
	    	// bottom bar.
	    	if (!isDeleteCreaterInvit && !isDeleteOtherUserInvit) {
	    		shanchu = false;
	    	} else {
	    		titleString = titleString + "【已被删除】";
	    		if (isDeleteOtherUserInvit) {
	    			bottomView.setVisibility(View.GONE);
	    		}
	    		shanchu = true;
	    	}
	    	if ("1".equals(gt_isgood) && "2".equals(gt_status)) {//置顶并加精
	    		jingping = true;
	    		zhiding = true;
	    		Drawable topDrawable = UIUtils.getDrawable(R.drawable.icon_topic_top2);
	    		topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
	    		ImageSpan topSpan = new ImageSpan(topDrawable, ImageSpan.ALIGN_BASELINE);
	    		SpannableString topString = new SpannableString("icon");
	    		topString.setSpan(topSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		Drawable bestDrawable = UIUtils.getDrawable(R.drawable.icon_topic_best2);
	    		bestDrawable.setBounds(0, 0, bestDrawable.getIntrinsicWidth(), bestDrawable.getIntrinsicHeight());
	    		ImageSpan bestSpan = new ImageSpan(bestDrawable, ImageSpan.ALIGN_BASELINE);
	    		SpannableString bestString = new SpannableString("icon");
	    		bestString.setSpan(bestSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		tvTopicTitle.setText(topString);
	    		tvTopicTitle.append(bestString);
	    		tvTopicTitle.append(Html.fromHtml(titleString));
	    	} else if (!"1".equals(gt_isgood) && "2".equals(gt_status)) {//置顶
	    		zhiding = true;
	    		Drawable topDrawable = UIUtils.getDrawable(R.drawable.icon_topic_top2);
	    		topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
	    		ImageSpan topSpan = new ImageSpan(topDrawable, ImageSpan.ALIGN_BASELINE);
	    		SpannableString topString = new SpannableString("icon");
	    		topString.setSpan(topSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		tvTopicTitle.setText(topString);
	    		tvTopicTitle.append(Html.fromHtml(titleString));
	    	} else if ("1".equals(gt_isgood) && !"2".equals(gt_status)) {//加精
	    		jingping = true;
	    		Drawable bestDrawable = UIUtils.getDrawable(R.drawable.icon_topic_best2);
	    		bestDrawable.setBounds(0, 0, bestDrawable.getIntrinsicWidth(), bestDrawable.getIntrinsicHeight());
	    		ImageSpan bestSpan = new ImageSpan(bestDrawable, ImageSpan.ALIGN_BASELINE);
	    		SpannableString bestString = new SpannableString("icon");
	    		bestString.setSpan(bestSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    		tvTopicTitle.setText(bestString);
	    		tvTopicTitle.append(Html.fromHtml(titleString));
	    	} else {
	    		tvTopicTitle.setText(Html.fromHtml(titleString));
	    	}
	    	if (!TextUtils.isEmpty(gt_reward) && !TextUtils.equals("0", gt_reward)) {//悬赏
	    		String rewardString = "<font color=\"#FF9D17\"><b>[+" + gt_reward + "]</b></font>";
	    		tvTopicTitle.append(Html.fromHtml(rewardString));
	    	}
	    }

	    //游客时跳转到注册页面
	    private boolean isVisitor() {
	    	L.v("+isVisitor+" + GlobalConstants.ISVISITOR);
	    	if (GlobalConstants.ISVISITOR) {
	    		Intent intent = new Intent(this, RegisterPhoneActivity.class);
	    		intent.putExtra("addAccount", true);
	    		GlobalConstants.type = "TopicContentActivity";
	    		GlobalConstants.id = gt_id;
	    		startActivity(intent);
	    		return true;
	    	}
	    	return false;
	    }
	    
	    /**
	     * Loads the page on the main thread after a 500 ms background wait. Before the wait the
	     * cookie manager is made to accept cookies and, if keepSession is set, drops session
	     * cookies. Afterwards the client's PHPSESSID is set for the topic URL, synced and the URL
	     * is loaded through AllRequestUtils.isTraditional.
	     */
	    private class LoadWebViewTask extends AsyncTask<Void, Void, Void> {
	    	CookieManager cookieManager;
			@Override
			protected void onPreExecute() {
				CookieSyncManager.createInstance(TopicContentActivity.this);
                cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
				if(keepSession){
					cookieManager.removeSessionCookie();//移除
				}
			}
			@Override
			protected Void doInBackground(Void... p) {
				try {
					// An interrupt only cuts the wait short, and the page still loads in
					// onPostExecute.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void v) {
				cookieManager.setCookie(topicNetUrl, "PHPSESSID="+ ChangeAccountUtils.getHttpClientCookie());
				L.v("PHPSESSID="+ ChangeAccountUtils.getHttpClientCookie());
				CookieSyncManager.getInstance().sync();
				try{
					if(mWebView != null && topicNetUrl != null){
                    mWebView.loadUrl(AllRequestUtils.isTraditional(topicNetUrl));
                    }
				}catch (Exception e) {
					UIUtils.showToast("出现一个错误，请稍后重试吧！");
				}
				
	            
	        }
	    }
	  
//	  新版分享
	    public void shareTopic(){
	    	// Five share actions go to the share dialog: the first carries an image and text, and
	    	// the other four each carry a web link card. The link adds the current user id as
	    	// rruID and source "ard". The image is the topic's first picture, or the group
	    	// portrait when there is none or the first path is empty, so this needs groupInfo in
	    	// that case.
	    	ShareAction shareAction = new ShareAction(TopicContentActivity.this);
            ShareAction musicShareAction = new ShareAction(TopicContentActivity.this);
            ShareAction viedoShareAction = new ShareAction(TopicContentActivity.this);
            ShareAction twshareAction = new ShareAction(TopicContentActivity.this);
	    	ShareAction facebookAction = new ShareAction(TopicContentActivity.this);

	    	String url = GlobalConstants.SERVER_URL + "/group/topic/";
	    	url += gt_id;
	    	url += "?rruID=" + GlobalConstants.mCurrentUserId;
	    			url += "&source=ard";
			L.v("share url "+url);
    		String shareIcon = "";
			List<String> pic = mTopicContent.getPic();
			if (pic!=null && pic.size()>0){
				String path = pic.get(0);
				if ("".equals(path)){
					shareIcon = URLUtils.getGroupPortraitUrl(groupInfo.getPic_url());
				}else {
					shareIcon =  URLUtils.addHttp(path);
					L.v("share img url----"+shareIcon);
                    shareAction.withMedia(new UMImage(TopicContentActivity.this, shareIcon));
				}
			}else {
				shareIcon = URLUtils.getGroupPortraitUrl(groupInfo.getPic_url());
			}
	    	String title = shareTopicTitle;
	    	String content = shareDesc;

	    	UMWeb qqWeb = new UMWeb(url);
	    	UMWeb wxTopicHwb = new UMWeb(url);
	    	UMWeb wxSpaceWeb = new UMWeb(url);
	    	UMWeb twWeb = new UMWeb(url);
	    	UMWeb facebookWeb = new UMWeb(url);

			// This card gets the title as its description and a single space as its title, while
			// the other cards use the description from the topic JSON and the topic title.
			qqWeb.setDescription(title);
			wxTopicHwb.setDescription(content);
			facebookWeb.setDescription(content);
			twWeb.setDescription(content);
			wxSpaceWeb.setDescription(content);
	    	
	    	qqWeb.setTitle(" ");
	    	wxTopicHwb.setTitle(title);
	    	facebookWeb.setTitle(title);
	    	twWeb.setTitle(title);
			wxSpaceWeb.setTitle(title);
	    	
	    	UMImage qqImg = new UMImage(TopicContentActivity.this,shareIcon);
	    	wxTopicHwb.setThumb(new UMImage(TopicContentActivity.this, shareIcon));
	    	facebookWeb.setThumb(new UMImage(TopicContentActivity.this, shareIcon));
	    	twWeb.setThumb(new UMImage(TopicContentActivity.this, shareIcon));
	    	wxSpaceWeb.setThumb(new UMImage(TopicContentActivity.this, shareIcon));

	    	shareAction.withMedia(qqImg);
	    	shareAction.withText(title + " " + url);
	    	facebookAction.withMedia(wxSpaceWeb);
	    	twshareAction.withMedia(twWeb);
            musicShareAction.withMedia(wxTopicHwb);
            viedoShareAction.withMedia(facebookWeb);

			DialogManager.showShareQuestion(TopicContentActivity.this, shareAction, musicShareAction,
					viedoShareAction, twshareAction,facebookAction,"","");
	    }

    /**
     * Collecting is optimistic: the local flag and icon flip first, and the request then sends
     * "collect" or "collect_delete". The response is only logged, so a failed request leaves the
     * local state flipped.
     */
    protected void collectTopic(final ImageView ivCollect) {
        String action = "";
        if(!"1".equals(mTopicContent.getCollected())){//未收藏
            mTopicContent.setCollected("1");
            ivCollect.setImageResource(R.drawable.icon_collcet_press);
            action = "collect";
        }else{//已收藏
            mTopicContent.setCollected("0");
            ivCollect.setImageResource(R.drawable.icon_collect_nomal);
            action = "collect_delete";
        }
        AnimaUtils.scaleAnim(ivCollect);//收藏动画

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mTopicContent.getGt_id());
		params.addBodyParameter("action", action);
		params.addBodyParameter("type", "topic");
		XUtilsHelper.post(this, GlobalConstants.COLLECT_QUESTION_URL, params, new SuccessResult() {
			@Override
			public void result(String result) {
				L.v(result);
			}
		});

	}
    
    /**
     * 举报评论
     */
    public void reportComment(int type2, int position, String reportWrongMsg){//type2是错误类型，position是举报的那条评论的位置（list上的）
    	String reportUrl = GlobalConstants.REPORT_TOPIC_URL;//用于举报
    	reportUrl = reportUrl.replace("{gt_id}", gt_id);
    	reportUrl += "/?comment="+mComments.get(position).getC_id();
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("user_id", GlobalConstants.mLoginUserInfo.getUser_id());
    	params.addBodyParameter("url", reportUrl);
    	params.addBodyParameter("comment_id", mComments.get(position).getC_id());
    	params.addBodyParameter("type", ""+type2);
    	params.addBodyParameter("text", reportWrongMsg);
    	XUtilsHelper.post(TopicContentActivity.this, GlobalConstants.REPORT_URL, params, new SuccessResult() {
			@Override
			public void result(String json) {
				String status = JSON.parseObject(json).getString("status");
				if("success".equals(status)){
					UIUtils.showToast(getString(R.string.str_698));
				}
			}
		});
    }
    
    /**
     * A plain comment is copied whole. A reply (non-empty reply_content) copies only its own text
     * after the quoted part. HTML tags are stripped before the text goes to the clipboard.
     */
    public void getCopy(int position) {
    	String content = "";
    	if(mComments.get(position).getReply_content().equals("")){
    		content = mComments.get(position).getContext();
    	}else{
    		content = getDownDivText(mComments.get(position).getContext());
    	}
    	content = HtmlUtils.delHTMLTag(content, false);
    	ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("quizhubClip", content));
		UIUtils.showToast(getString(R.string.global_copy)+getString(R.string.global_success));
	}
    
	/**
	 * Starts the editor in mode "2" with the comment's floor, author name, own text and author id,
	 * so the new comment quotes the one at this position.
	 */
	public void replyComment(int position) {
		String bePraisedContent = "";
		if(mComments.get(position).getReply_content().equals("")){
			bePraisedContent = mComments.get(position).getContext();
		}else{
			bePraisedContent = getDownDivText(mComments.get(position).getContext());
		}
		NewWriteComment.StartActivity(TopicContentActivity.this, "2", 
				gt_id, mComments.get(position).getLayer(), mComments.get(position).getUsername(), bePraisedContent, mComments.get(position).getFrom_user_id());
	}
	
    //判断评论内容排版是否是带有原文引用
    private String getDownDivText(String bePraisedContent) {
    	int indexOfHtmlP = bePraisedContent.lastIndexOf("<p>");
    	if(indexOfHtmlP < 0){
    		indexOfHtmlP = bePraisedContent.length()-1;
    	}
    	bePraisedContent = bePraisedContent.substring(indexOfHtmlP);
    	bePraisedContent = handlePtag(bePraisedContent);//去掉最外层的<p></p>
    	return bePraisedContent;
    }
    /**
     * Strips the 3-character "<p>" prefix and everything from the last "</p>", but only when the
     * text both starts and ends with those tags. Otherwise it is returned unchanged.
     */
    private String handlePtag(String bePraisedContent) {
    	if(bePraisedContent.startsWith("<p>") && bePraisedContent.endsWith("</p>")){
    		bePraisedContent = bePraisedContent.substring(3);
	    	int indexOfHtmlEndP = bePraisedContent.lastIndexOf("</p>");
	    	bePraisedContent = bePraisedContent.substring(0, indexOfHtmlEndP);
    	}
		return bePraisedContent;
	}

	/**
     * 举报话题
     */
    public void reportTopic(final int type , final String reportWrongMsg){//type是错误类型
    	// Same report endpoint as for comments. The topic id goes in the comment_id field and the
    	// URL is the topic link.
    	final String reportUrl = GlobalConstants.REPORT_TOPIC_URL.replace("{gt_id}", gt_id);
    	L.v("reportUrl---"+reportUrl);
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("user_id", GlobalConstants.mLoginUserInfo.getUser_id());
    	params.addBodyParameter("url", reportUrl);
    	params.addBodyParameter("comment_id", mTopicContent.getGt_id());//此处实为话题id
    	params.addBodyParameter("type", ""+type);
    	params.addBodyParameter("text", reportWrongMsg);
    	XUtilsHelper.post(TopicContentActivity.this, GlobalConstants.REPORT_URL, params, new SuccessResult() {
			@Override
			public void result(String json) {
				String status = JSON.parseObject(json).getString("status");
				if("success".equals(status)){
					UIUtils.showToast(getString(R.string.str_698));
				}
			}
		});
    }


	static class ViewHolder {
	    TextView tvCommentContent;
	    TextView tvReplyContent;
	    CircularImage ivPortrait;
		TextView tvLayer;
		TextView tvCommenterName;
		TextView tvCommentTime;
		TextView tvPariseNum;
		ImageView ivParise;
	}
	
	/**
	 * Back first closes an open zoomed comment image. Otherwise, when the globals show neither the
	 * main screen nor the group list as open, the main screen is started so Back does not leave
	 * the app, and the pending return target is cleared.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event_keyEvent) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(commentAdapter!=null && commentAdapter.checkZoomUtils()){//查看是否有查看大图，有则关闭
				return true;
			}
			if(!GlobalConstants.MAINACTIVITY && !GlobalConstants.TOPICSINGROUP){
				GlobalConstants.type =null;
				GlobalConstants.id = null;
				Intent intent = new Intent(TopicContentActivity.this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event_keyEvent);
	}


	    @Override
	    protected void onDestroy() {
	    	// The WebView is detached from its parent, stopped, cleared and then destroyed. An
	    	// error from destroy is swallowed so the activity still finishes.
	    	if (mWebView != null) {
				ViewParent parent = mWebView.getParent();
				if (parent != null) {
					((ViewGroup) parent).removeView(mWebView);
				}
				mWebView.stopLoading();
				// 退出时调用此方法，移除绑定的服务，否则某些特定系统会报错
				mWebView.getSettings().setJavaScriptEnabled(false);
				mWebView.clearHistory();
				mWebView.clearView();
				mWebView.removeAllViews();

				try {
					mWebView.destroy();
				} catch (Throwable ex) {

				}
				
			}
	    	System.gc();
			super.onDestroy();
		}

		/**
		 * Public hook to redraw the comment list after an outside change. It does nothing before
		 * the first comments have loaded.
		 */
		public void dataChanged(){
			if(commentAdapter==null){
				return;
			}
			commentAdapter.notifyDataSetChanged();
		}


		/**
		 * Asks for confirmation, then shows the spinner and deletes the comment at this position.
		 * The comment object is captured before the request, so on success it is removed by
		 * identity, even if the list has changed in the meantime.
		 */
		public void delecomment(final int position){
			L.v("--positionSS--"+position);
			DialogManager.commonDialog(TopicContentActivity.this,
					"确定", "删除评论", "",
					new ComfirmOperation() {
						@Override
						public void doSomething() {
							cProgressView.setVisibility(View.VISIBLE);
							final Comments comments = mComments.get(position);
							AllRequestUtils.DeleteGroupComment(comments.getC_id(), new OnSuccess() {
								@Override
								public void result(JSONObject jsonObject, String targ) {
									String status = jsonObject.getString("status");
									cProgressView.setVisibility(View.GONE);
                                    switch (status){
										case "success":
											mComments.remove(comments);
											commentAdapter.notifyDataSetChanged();
											UIUtils.showToast("删除成功");
											break;
										case "error":
                                            UIUtils.showToast("错误");
											break;
										case "guest":
                                            UIUtils.showToast("未登录");
											break;
										case "forbid":
                                            UIUtils.showToast("没有操作权限");
											break;
										case "notexist":
                                            UIUtils.showToast("评论不存在");
											break;
									}
								}
							}, new OnFailure() {
								@Override
								public void error(int errorCode, String failureMessage) {
								}
							});
						}
					}, new CancelOperation() {
						@Override
						public void doSomething() {
						}
					});}



    @Override
    public void up() {
        // ScrollUpListener callback that scrolls the page to its top.
        scrollView.fullScroll(View.FOCUS_UP);
    }

	/**
	 * Replaces the reward text links. id is the rewarding user's id, or "score" for the amount.
	 * Colours match the fonts in the reward HTML, underlines are removed, and only user ids open a
	 * profile, so empty or "score" taps do nothing.
	 */
	private class MyURLSpan extends ClickableSpan {
		private String id;
		MyURLSpan(String id){
			this.id = id;
		}

		@Override public void updateDrawState(TextPaint p) {
			if (TextUtils.equals(id,"score")){
				p.setColor(Color.parseColor("#FF9D17"));
			}else {
				p.setColor(Color.parseColor("#5BAFC9"));
			}
			p.setUnderlineText(false);
		}

		@Override public void onClick(View widget) {
			L.v("user id:--"+id);
			if(TextUtils.isEmpty(id)||TextUtils.equals(id,"score")){
				return;
			}
			OtherUserInfoActivity.startActivity(TopicContentActivity.this,id);
		}
	}
}
