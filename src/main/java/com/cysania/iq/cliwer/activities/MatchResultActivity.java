/*
 * Shows the result of a finished match. init reads the match id, level, index and first-entry flag
 * from the Intent, initView wires the buttons and title bar, and initData fetches the result.
 * parseData either hands the response to bindData or shows a reload dialog whose callbacks rerun
 * the fetch. bindData fills in the score, the stars and the percentage of players beaten, and
 * stores allNum and userMatchRank for share(), which does nothing until userMatchRank is
 * non-empty. Continue and back both close the first AnswerMatchActivity in the activity list
 * before finishing this screen.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.Recovery;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class MatchResultActivity extends BaseActivity {

	/**
	 * init() replaces the [m_id] placeholder with the match id taken from the Intent.
	 */
	String url = GlobalConstants.SERVER_URL+"/match/matchfinished?p=1&id=[m_id]";//服务器地址

	private TextView tvReward;//奖励积分
	private TextView tvExp;//总积分
	private ImageView ivStarLeft;//星星
	private ImageView ivStarTop;//星星
	private ImageView ivStarRight;//星星
	private TextView tvPercentUser;//超越所有人的百分比
	/**
	 * Set by bindData from the server response and read again by share(); stays null until a load
	 * succeeds.
	 */
	private String allNum;//共多少人答题
	private Button btContinue;//再来一场
	private Button btShare;//分享
	/**
	 * Decides what the title's right button does: open a new AnswerMatchActivity, or just finish.
	 */
	private boolean isFirstComein;

	private CircularProgressView loadingView;

	private TextView tvRewardName;
	private View llStar;
	private String m_id;
	private String index;
	private String level;

	private String userMatchRank;

	//-----------------友盟-------------------
	String shareTitle;
	String shareContent;

	//---------------------------友盟分享-----------------------------------
	String shareTargetUrl = GlobalConstants.APP_INVITE_URL+"?rruID="+GlobalConstants.mCurrentUserId+"&source=ard";


	/**
	 * The extra keys must match the ones init() reads. m_id must not be null, because init()
	 * passes it to String.replace and initView calls trim() on it, and both throw on null.
	 */
	public static void startActivity(BaseActivity activity, String m_id, boolean isFirstComein, String level, String index) {
		Intent intent = new Intent(activity, MatchResultActivity.class);
		intent.putExtra("match_id", m_id);
		intent.putExtra("index", index);
		intent.putExtra("level", level);
		intent.putExtra("isFirstComein", isFirstComein);
		activity.startActivity(intent);
	}

	@Override
	public void init() {
		shareTitle=getString(R.string.str_1151);
		shareContent=getString(R.string.str_1152);

		m_id = getIntent().getStringExtra("match_id");
		index = getIntent().getStringExtra("index");
		level = getIntent().getStringExtra("level");
		isFirstComein = getIntent().getBooleanExtra("isFirstComein", false);
		url = url.replace("[m_id]", m_id);

		initSocialSDK();
	}



	private void initSocialSDK() {
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_match_result);
		InitTitleViews.initTitle(this, getString(R.string.str_1153));

		tvReward = (TextView) findViewById(R.id.tv_reward);
		tvRewardName = (TextView) findViewById(R.id.tv_reward_name);
		tvExp = (TextView) findViewById(R.id.tv_exp);
		tvPercentUser = (TextView) findViewById(R.id.tv_percent_user);
		ivStarLeft = (ImageView) findViewById(R.id.iv_star_left);
		ivStarTop = (ImageView) findViewById(R.id.iv_star_top);
		ivStarRight = (ImageView) findViewById(R.id.iv_star_right);
		btContinue = (Button) findViewById(R.id.bt_continue);
		btShare = (Button) findViewById(R.id.bt_share);
		llStar = findViewById(R.id.ll_star);

		loadingView = (CircularProgressView) findViewById(R.id.progress_view);
		loadingView.setColor(UIUtils.getColor(R.color.app_title));

		btContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoNextLevel();
			}
		});

		btShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});
		//-------------------title---------------
		View view = findViewById(R.id.title);
		Button btnRight = (Button) view.findViewById(R.id.btn_right_title);
		btnRight.setText(getString(R.string.str_1154));
		btnRight.setVisibility(View.VISIBLE);
		View backLayout = view.findViewById(R.id.ll_back);

		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reached directly after a match, this restarts answering with the same level,
				// index and match id. Otherwise it returns to the previous screen.
				if (isFirstComein) {
					AnswerMatchActivity.startActivity(MatchResultActivity.this, level, index, m_id, true);
				} else {
					finish();
				}

			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes only the first AnswerMatchActivity found, so leaving does not return to
				// that finished match's answer screen.
				List<BaseActivity> allActivity = getActivities();
				int index = -1;
				for (int i = 0; i < allActivity.size(); i++) {
					if (allActivity.get(i) instanceof AnswerMatchActivity) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					allActivity.get(index).finish();
				}
				finish();
			}
		});


		// Builds a number from the three '-'-separated parts of today's date followed by the
		// trimmed match id. The date string needs at least two '-' or split[2] throws. The joined
		// digits must fit in a long or parseLong throws NumberFormatException.
		String data = TimeUtils.getDataForString(new Date());
		String[] split = data.split("-");
		String currentTime = split[0] + split[1] +split[2];

		// The stored value is read under "MAd" + match id + user id and defaults to "0" when
		// absent.
		String beforeTime = SharedPreUtils.getString("MAd" + m_id.trim() + GlobalConstants.mCurrentUserId,"0");
		long beforTime = Long.parseLong(beforeTime);

		long currentTm = Long.parseLong(currentTime + m_id.trim());


		if(beforTime < currentTm) {
		} else if (beforTime == currentTm) {
		} else if (beforTime > currentTm) {
		}

	}

	protected void share() {
		ShareAction wechatShare = new ShareAction(this);
		ShareAction wechatCircleShare = new ShareAction(this);
		ShareAction webChatHao = new ShareAction(this);
		ShareAction qqAction = new ShareAction(this);
		ShareAction qZoneAction = new ShareAction(this);

		// 99 is the fallback when allNum is missing or "0", so the division below never runs on a
		// zero total.
		String percent = "99";

		if(!TextUtils.isEmpty(userMatchRank) ){
			if(allNum==null|| TextUtils.equals("0", allNum)){
				percent = "99";
			}else{
				Float userRank =Float.valueOf(userMatchRank);
				Float userSumRank = Float.valueOf(allNum);
				// Share of players ranked below the user. For example, rank 3 of 20 gives 1 - 0.15
				// = 0.85, which becomes 85. Rank 1 of 1 gives 0. Math.round absorbs float error
				// such as 84.99999.
				Float aFloat = 1 - userRank / userSumRank;
				DecimalFormat    df   = new DecimalFormat(".00");//格式化小数   
				String s = df.format(aFloat.floatValue()*100);
				percent = Math.round(aFloat.floatValue()*100)+"";

			}

			String star = "Level"+level+"-"+index;


			// TextUtils.replace swaps each placeholder for the value at the same array position.
			// For example, level "2" and index "5" turn [name] into "Level2-5". The result is
			// assigned back to shareTitle.
			shareTitle = TextUtils.replace(shareTitle,new String[]{"[rank]","[name]","[percent]"},new String[]{userMatchRank,star,percent}).toString();
			UMWeb web = new UMWeb(shareTargetUrl);
			UMWeb web1 = new UMWeb(shareTargetUrl);
			UMWeb web2 = new UMWeb(shareTargetUrl);
			UMWeb web3 = new UMWeb(shareTargetUrl);
			UMWeb web4 = new UMWeb(shareTargetUrl);
			//--------------------------------------shareTitle shareContent---------------------------------
			web.setDescription(shareTitle);
			web3.setDescription(shareContent);
			web4.setDescription(shareContent);
			web2.setDescription(shareContent);
			web1.setDescription(shareContent);

			web.setTitle(" ");
			web3.setTitle(shareTitle);
			web4.setTitle(shareTitle);
			web2.setTitle(shareTitle);
			web1.setTitle(shareTitle);

			//图片
			UMImage image = new UMImage(this, R.drawable.product_icon2);
			web3.setThumb(new UMImage(this,R.drawable.product_icon2));
			web4.setThumb(new UMImage(this,R.drawable.product_icon2));
			web2.setThumb(new UMImage(this,R.drawable.product_icon2));
			web1.setThumb(new UMImage(this,R.drawable.product_icon2));

			// The first action sends the image plus the title and invite link as text, not as a
			// web card.
			wechatShare.withMedia(image);

			wechatShare.withText(shareTitle +" " +shareTargetUrl );

			qZoneAction.withMedia(web1);
			qqAction.withMedia(web2);
			wechatCircleShare.withMedia(web3);
			webChatHao.withMedia(web4);
			// Hands the five prepared actions to the share dialog; the last two arguments are
			// empty strings.
			DialogManager.showShareQuestion(MatchResultActivity.this,wechatShare,wechatCircleShare,webChatHao,qqAction,qZoneAction,"","");

		}
	}

	/**
	 * Same steps as the title-bar back button: close the first AnswerMatchActivity, then this
	 * screen.
	 */
	protected void gotoNextLevel() {

		List<BaseActivity> allActivity = getActivities();
		int index = -1;
		for (int i = 0; i < allActivity.size(); i++) {
			if (allActivity.get(i) instanceof AnswerMatchActivity) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			allActivity.get(index).finish();
		}
		finish();
	}

	@Override
	public void initData() {
		getDataFromServer();
	}

	private void getDataFromServer() {

		AllRequestUtils.matchfinished(m_id, new OnSuccess() {
			@Override
			public void result(JSONObject jsonObject, String result) {
				L.v("result："+"2  "+result);
				// Parses the raw result string, not the jsonObject argument.
				parseData(result);
			}
		}, new OnFailure() {
			@Override
			public void error(int statusCode, String msg) {
				doError();
			}
		});

	}

	protected void bindData(JSONObject matchFinished) {


		tvReward.setText(matchFinished.toJSONString());
		String star = matchFinished.getString("star");
		String expchange = matchFinished.getString("expchange");
		allNum = matchFinished.getString("allNum");
		userMatchRank = matchFinished.getString("userMatchRank");

		// Shows the change with a leading "+", e.g. "+15".
		tvReward.setText("+" + expchange);
		String score = GlobalConstants.mLoginUserInfo == null ? "0" : GlobalConstants.mLoginUserInfo
				.getExp();
		// The total is the logged-in user's exp plus the change, and "0" is used when no user is
		// logged in. Either value being missing or non-numeric makes Integer.valueOf throw.
		int totalScore = Integer.valueOf(score) + Integer.valueOf(expchange);
		tvExp.setText(totalScore + "");

		// A zero gain hides the reward label, its name and the total.
		if (TextUtils.equals(expchange, "0")) {
			tvReward.setVisibility(View.GONE);
			tvRewardName.setVisibility(View.GONE);
			tvExp.setVisibility(View.GONE);
		}
		// A missing star value counts as one star.
		if(TextUtils.isEmpty(star)){
			star = "1";
		}

		// "1" greys the top and right stars and "2" greys only the right one. Any other value,
		// e.g. "3", leaves all three as the layout sets them.
		switch (star) {

			case "1":
				ivStarTop.setImageResource(R.drawable.icon_bigbigstar_gray);
				ivStarRight.setImageResource(R.drawable.icon_bigbigstar_gray);
				break;
			case "2":
				ivStarRight.setImageResource(R.drawable.icon_bigbigstar_gray);
				break;
		}

		// Stars and the continue button appear only after binding, replacing the spinner.
		llStar.setVisibility(View.VISIBLE);
		btContinue.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);

		String percent = "99";

		if(allNum==null|| TextUtils.equals("0", allNum)){
			percent = "99";
		}else{
			// Whenever allNum is non-zero, userMatchRank must be numeric, or Float.valueOf throws.
			// The calculation matches the one in share().
			Float userRank =Float.valueOf(userMatchRank);
			Float userSumRank = Float.valueOf(allNum);
			Float aFloat = 1 - userRank / userSumRank;
			DecimalFormat    df   = new DecimalFormat(".00");//格式化小数
			String s = df.format(aFloat.floatValue()*100);
			percent = Math.round(aFloat.floatValue()*100)+"";

		}
		// Wraps the percentage, e.g. " 85% ", in an orange font tag between two string resources.
		Spanned sp = Html.fromHtml("" + getString(R.string.str_1155) + "<font color=\"#ff9d17\"> " + percent + "% </font>" + getString(R.string.str_1156) + "");

		tvPercentUser.setText(sp);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Passes activity results to the share SDK, so share flows that come back to this screen
		// can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	private void parseData(String json) {

		// The spinner is hidden before parsing, whatever the outcome.
		loadingView.setVisibility(View.GONE);

		JSONObject responseBean;
		// A body that fastjson cannot parse shows the reload dialog and returns before the status
		// check. Retry and recovery both refetch.
		try {
			responseBean = JSONObject.parseObject(json);
		} catch (Exception e) {
			DialogManager.reLoad(
					MatchResultActivity.this, new ReLoad() {

						@Override
						public void doAgain() {
							getDataFromServer();
						}

					}, new Recovery() {

						@Override
						public void doRecovery() {
							getDataFromServer();
						}
					});
			return;
		}
		String status = responseBean == null ? null : responseBean.getString("status");
		// An empty body or any status other than "success" binds nothing and shows the reload dialog.
		if (TextUtils.equals(status, "success")) {
			bindData(responseBean);
		} else {
			doError();
		}
	}

	/**
	 * Used both for request failures and for responses whose status is not "success". It offers
	 * the same two refetch callbacks as the parse-failure path.
	 */
	private void doError() {

		// 加载失败
		loadingView.setVisibility(View.GONE);
		DialogManager.reLoad(
				MatchResultActivity.this, new ReLoad() {

					@Override
					public void doAgain() {
						getDataFromServer();
					}

				}, new Recovery() {

					@Override
					public void doRecovery() {
						getDataFromServer();
					}
				});

	}

}
