package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.enums.Flags;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.CategoryManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for answering one question. Its "More" popup handles favorites, sound, albums and error
 * reports, and it also covers sharing, tips and paid analysis.
 */
public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

	private PopupWindow morePopupWindow;
	private FrameLayout rlTips;
	private String tag;
	private boolean canLookTips;
	private String shareInfo;
	private QuestionInfo mQuestionInfo;
	private String questionImgUrl;

	ShareAction mWeiBoShareAction;
	ShareAction mQQShareAction;
	ShareAction mQzoneShareAction;
	ShareAction mWXShareAction;
	ShareAction mWXCircleShareAction;
	private View title;
	int i;

	/**
	 * 更多的PopupWidow
	 */
	protected void popupMoreMethod() {

		// This works as a toggle. A second tap closes the open popup, and otherwise a new popup
		// view is built each time.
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
			// isFavorite is true when the question is NOT collected ("0"), which selects the
			// normal icon.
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
					// Visitors cannot collect, add to albums, switch sound or report errors.
					// Sharing has no such check.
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
					// The sound switch defaults to on when the key was never stored, matching
					// initVoiceDrawable.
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
			// Focusable with a non-null background, so the back key and touches outside close the
			// popup.
			morePopupWindow.setFocusable(true);
			morePopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			// Pinned to the window's top-right corner, 25dp below the top.
			morePopupWindow.showAtLocation(title, Gravity.RIGHT | Gravity.TOP,0, UIUtils.dip2px(25));
		}
	}

	private void initVoiceDrawable(ImageView imageView){
		boolean toggleViewVoice = SharedPreUtils.getBoolean("toggleViewVoice",true);
		if(toggleViewVoice){
			imageView.setImageResource(R.drawable.icon_volume_on);
		} else {
			imageView.setImageResource(R.drawable.icon_volume_off);
		}
	}

	/**
	 * Rebuilds all five share actions from the current question on every call. getTag_micro() must
	 * hold at least one entry, or get(0) throws.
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
		// Without a question image, the thumbnail comes from the category icon bitmap. If that is
		// null, the shares carry no thumbnail.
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
			// The second tag is preferred when present. For ["A","B"] the category is "B".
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

		// Visitors share with rruID=1; logged-in users share with their own user id.
		if (GlobalConstants.mLoginUserInfo == null) {
			shareUrl = GlobalConstants.SHARE_QUES_URL.replace("{q_id}", mQuestionInfo.getQ_id())+"?rruID=1"+"&source=ard";
		} else {
			shareUrl = GlobalConstants.SHARE_QUES_URL.replace("{q_id}", mQuestionInfo.getQ_id()) + "?rruID=" + GlobalConstants.mLoginUserInfo.getUser_id()+"&source=ard";
		}
		L.v("shareContent---" + questionContext);

		String shareContent;
		// Text over 133 chars is cut to 133 plus "...". For example, 200 chars becomes 136.
		// Shorter text is used whole. A non-empty shareInfo replaces the text, but it still gets
		// "..." when the question is long.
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
		
		// Same tag choice as above, used for the share title.
		String analysis_micro1 = mQuestionInfo.getTag_micro().get(0);
		String analysis_micro2 = null;
		if (mQuestionInfo.getTag_micro().size() > 1) {
			analysis_micro2 = mQuestionInfo.getTag_micro().get(1);
		} else {
			analysis_micro2 = mQuestionInfo.getTag_micro().get(0);
		}

		// The interview tag overrides the category name in the title.
		if("面试智力题".equals(tag)){//单独处理面试智力
			analysis_micro2 = "面试智力";
		}

		// A trailing "题" is dropped because the template adds one. For example, "X题" gives
		// "考考你一道X题" and not "X题题".
		if(analysis_micro2.endsWith("题")){
			analysis_micro2 = analysis_micro2.substring(0, analysis_micro2.length()-1);
		}

		String thistitle="考考你一道"+analysis_micro2+"题，敢来挑战么?";

		// A non-empty shareInfo replaces the whole generated title.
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

		// Weibo gets the bare image plus text with the URL appended, rather than a web card. thumb
		// may be null here.
		mWeiBoShareAction.withMedia(thumb);
		mWeiBoShareAction.withText(shareContent+" "+shareUrl);
		// Each other platform gets its own UMWeb carrying the full question text as its
		// description.
		mWXCircleShareAction.withMedia(mWeb1);
		mWXShareAction.withMedia(mWeb2);
		mQQShareAction.withMedia(mWeb3);
		mQzoneShareAction.withMedia(mWeb4);
	}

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
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK so platform share callbacks reach it.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 收藏问题
	 */
	public void collectQuestion(final ImageView ivCollect){
		// The favorite state and icon flip before the request is sent. On failure only a toast is
		// shown, and the flipped state stays.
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
		// With no question loaded, no request is made.
		if(mQuestionInfo == null){
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("q_id", mQuestionInfo.getQ_id());
		XUtilsHelper.post(this, GlobalConstants.LOOK_TIPS_URL, params, new SuccessResult() {
			@Override
			public void result(String result) {
				if(result == null){
					// Re-enabling rlTips allows another attempt after an empty response.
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
					// "show" means the tip is free, so it is fetched with a cost of 0.
					switch (status) {
						case "show":
							payScoreForTips(0);
							break;
						case "silent":
							UIUtils.showToast(getString(R.string.str_615));
							break;
						case "buy":
							// The dialog is skipped when isInLauncher() is false.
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
				rlTips.setEnabled(true);
			}
		});

	}

	/**
	 * 查看提示支付
	 */
	public void payScoreForTips(final int intMePay) {
		// intMePay is only subtracted locally on "success". "again" shows the tip without any
		// deduction.
		setProgressViewVisibility(true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("q_id", mQuestionInfo.getQ_id());
		XUtilsHelper.post(this, GlobalConstants.PAY_SCORE_FOR_TIPS_URL, params, new SuccessResult() {
			@Override
			public void result(String result) {
				setProgressViewVisibility(false);
				L.v(result);
				// A result that fails to parse, or that lacks "status", will throw here or in the
				// switch.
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
						// The analytics event is sent before the isInLauncher() check, so it is
						// recorded even when no dialog follows.
						MobclickAgent.onEventValue(AnswerQuestionActivity.this, "33iq_score_over", map, 3221);
						if(!isInLauncher()){
							return;
						}
						// true here marks the tips flow; the analysis flow passes false.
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
		// pay must be a decimal integer string, since it is parsed with Integer.valueOf only on
		// "success".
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
				// Parse errors still show a toast, but every status outcome below is dropped when
				// isInLauncher() is false.
				if(!isInLauncher()){
					return;
				}
				switch (status) {
					case "success":
						ScoreManager.subScore(Integer.valueOf(pay));
						// After a successful payment the answer is shown as if solved, with null
						// as the argument.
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

}
