/*
 * Shows the result screen for a finished topic match: it reads the launch extras, asks the server
 * for this match's finish data, and renders rank, rewards, stars, a top-user list and the share of
 * passers the user beat. praseData checks the response status and either calls bindData or offers
 * a reload through errorDo, whose retry repeats the request. bindData fills userMatchRank,
 * zhuantiPic and the adapter, which shareApp and the list click handler depend on, so both do
 * nothing useful until data has loaded. The back paths finish any open AnswerTopicActivity and
 * start MainActivity when the global MAINACTIVITY flag is false.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Fields are filled in two stages: launch extras in init, then server data in bindData; initView
 * uses name and m_id, so it needs init to have run first.
 */
public class ZhuanTiResultActivity extends BaseActivity {

	private TextView tvMyRank;
	private TextView tvReward;
	private Button btShare;
	private ListView lvTopUser;
	private String name;
	private String reward;
	/**
	 * Match id: sent with the finish request, put into url and the preference key, and passed on
	 * to AnswerTopicActivity.
	 */
	private String m_id;
	// 专题列表中的PIC  分享出去的图片
	private String zhuantiPic;
	private String image_id;
	private LinearLayout llRankContainer;
	private MyAdapter adapter;
	/**
	 * Chooses what the right title button does: reopen the answer screen (true) or just close this
	 * screen (false).
	 */
	private boolean isFirstComein;
	private String numq;
	//通关人数
	private String passnum;
	/**
	 * ScrollView是ListView的父布局
	 */
	private ScrollView mScrollView;
	private CircularProgressView progressView;
	/**
	 * The "[m_id]" placeholder is replaced once in init with the real match id.
	 */
	String url = GlobalConstants.SERVER_URL
			+ "/match/matchfinished?p=1&id="
			+ "[m_id]"
			;
	private TextView tvPercentUser;
	//分享的题目
	String shareTitle = "我是第[rank]名完成《[name]》，超越[percent]%朋友。";
	String shareContent = "下载33IQ，把思维训练装进你的口袋！";
	/**
	 * Invite link carrying the current user id and a source tag; every share card points to it.
	 */
	String shareTargetUrl = GlobalConstants.APP_INVITE_URL +"?rruID="+GlobalConstants.mCurrentUserId+"&source=ard";
	/**
	 * Stays empty until bindData runs; shareApp checks it, so no share dialog appears before the
	 * data has loaded.
	 */
	private String userMatchRank;

	/**
	 * Every argument is stored as an extra under its own name, and init reads them back with the
	 * same keys; a missing isFirstComein reads as false.
	 */
	public static void startActivity(BaseActivity baseActivity, String name, String m_id, String reward, 
			String image_id, String passnum, boolean isFirstComein, String numq) {
		Intent intent = new Intent(baseActivity, ZhuanTiResultActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("reward", reward);
		intent.putExtra("m_id", m_id);
		intent.putExtra("image_id", image_id);
		intent.putExtra("passnum", passnum);
		intent.putExtra("numq", numq);
		intent.putExtra("isFirstComein", isFirstComein);
		baseActivity.startActivity(intent);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_zhuanti_result);
		// 设置标题
		InitTitleViews.initTitle(this, name);
		View titleLayout = findViewById(R.id.title);
		Button btnRight = (Button) titleLayout
				.findViewById(R.id.btn_right_title);
		View iviewBack = titleLayout.findViewById(R.id.ll_back);
		tvMyRank = (TextView) findViewById(R.id.tv_my_rank);
		tvReward = (TextView) findViewById(R.id.tv_reward);
		btShare = (Button) findViewById(R.id.bt_share);
		lvTopUser = (ListView) findViewById(R.id.lv_top_user);
		llRankContainer = (LinearLayout) findViewById(R.id.ll_rank_container);
		mScrollView = (ScrollView) findViewById(R.id.sv_container);
		progressView = (CircularProgressView) findViewById(R.id.progress_view);
		progressView.setColor(UIUtils.getColor(R.color.app_title));
		tvPercentUser = (TextView) findViewById(R.id.tv_percent_user);
		
		btnRight.setText(getString(R.string.str_1599));
		btnRight.setVisibility(View.VISIBLE);
		// 排行榜item点击监听
		lvTopUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// adapter is null until bindData runs; its getItem returns the user_id string, not
				// the row's JSON object.
				if(adapter != null){
					String user_id = (String) adapter.getItem(position);
					OtherUserInfoActivity.startActivity(ZhuanTiResultActivity.this, user_id);
				}
			}
		});
		// 点击分享
		btShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareApp();
			}

		});
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFirstComein) {
					// numq is passed twice, as both of the answer screen's question-count
					// arguments.
					AnswerTopicActivity.startActivity(ZhuanTiResultActivity.this, name, m_id, numq, numq,reward, image_id, passnum);
				} else {
					finish();
				}
			}
		});
		iviewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getActivities comes from BaseActivity; the loop stops at the first
				// AnswerTopicActivity it finds, so only that one is finished.
				List<BaseActivity> list = getActivities();
				int index = -1;
				// 查找AnswerTopicActivity是否存在,存在就关闭
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i) instanceof AnswerTopicActivity) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					list.get(index).finish();
				}
				
				// When the flag is false, the global type and id are cleared and MainActivity is
				// started, so leaving this screen lands on the home screen. onKeyDown repeats this
				// for the hardware back key.
				if (!GlobalConstants.MAINACTIVITY) {
					GlobalConstants.type = null;
					GlobalConstants.id = null;
					startActivity(new Intent(ZhuanTiResultActivity.this,
							MainActivity.class));
				}
				finish();
			}
		});
		
		// 当天日期(yyyyMMdd)+专题id 与上次记录的值比较，结果未使用
		String[] dateParts = TimeUtils.getDataForString(new Date()).split("-");
		String curData = dateParts[0] + dateParts[1] + dateParts[2];
		long lastShown = Long.parseLong(SharedPreUtils.getString("zhuantiShowAd" + m_id.trim()
				+ GlobalConstants.mCurrentUserId, "0"));
		long current = Long.parseLong(curData + m_id.trim());
		int compare = lastShown < current ? -1 : lastShown == current ? 0 : 1;
	}
	
	@Override
	public void init() {
		name = getIntent().getStringExtra("name");
		reward = getIntent().getStringExtra("reward");
		m_id = getIntent().getStringExtra("m_id");
		image_id = getIntent().getStringExtra("image_id");
		passnum = getIntent().getStringExtra("passnum");
		numq = getIntent().getStringExtra("numq");
		isFirstComein = getIntent().getBooleanExtra("isFirstComein", false);

		// Runs after m_id is read from the intent; with no "[m_id]" left in url, later calls would
		// change nothing.
		url = url.replace("[m_id]", m_id);
		initSocialSDK();

	}

	@Override
	public void initData() {
		// 开始加载数据
		getDataFromServer();

	}

	private void getDataFromServer() {
		// On success the raw body string goes to praseData; on any failure code errorDo shows the
		// reload dialog.
		AllRequestUtils.Matchfinished(m_id, new OnSuccess() {
			@Override
			public void result(JSONObject jsonObject, String result) {
				L.v("zhuantiResult:2 "+result);
				praseData(result);
			}
		}, new OnFailure() {

			@Override
			public void error(int code, String msg) {
				errorDo();
			}
		});
	}

	protected void bindData(JSONObject topicInfo) {
		// The spinner is hidden and the content shown only once valid data has arrived.
		progressView.setVisibility(View.GONE);
		mScrollView.setVisibility(View.VISIBLE);
		userMatchRank = topicInfo.getString("userMatchRank");
		String star = topicInfo.getString("star");
		zhuantiPic= topicInfo.getString("pic");
		tvMyRank.setText("名次:"+userMatchRank);
		
		//获取奖励项
		String score = topicInfo.getString("score");
		String exp = topicInfo.getString("exp");
		String jisuan = topicInfo.getString("jisuan");
		String xiangxiang = topicInfo.getString("xiangxiang");
		String zhishi = topicInfo.getString("zhishi");
		String guancha = topicInfo.getString("guancha");
		String siwei = topicInfo.getString("siwei");
		
		// The first non-"0" ability reward wins, checked in the order jisuan, xiangxiang, zhishi,
		// guancha, siwei, and it gets its label string. If all are "0", " : " is used, which
		// splits into two blank parts, so the pair count below stays even.
		String single = jisuan;
		if (!TextUtils.equals(single, "0")) {
			single = getString(R.string.str_1600) + ":" + single;
		} else {
			single = xiangxiang;
			if (!TextUtils.equals(single, "0")) {
				single = getString(R.string.str_1601) + ":" + single;
			} else {
				single = zhishi;
				if (!TextUtils.equals(single, "0")) {
					single = getString(R.string.str_1602) + ":" + single;
				} else {
					single = guancha;
					if (!TextUtils.equals(single, "0")) {
						single = getString(R.string.str_1603) + ":" + single;
					} else {
						single = siwei;
						if (!TextUtils.equals(single, "0")) {
							single = getString(R.string.str_1604) + ":" + single;
						} else {
							single = " : ";
						}
					}
				}
			}
		}
		
		// Builds alternating label:value parts joined by colons. For example, score 10, exp 5 and
		// jisuan 3 give six parts, which form three pairs. A label that contains ':' would shift
		// every later pair.
		reward = getString(R.string.str_1605)+":"+score+":"+getString(R.string.str_1606)+":"+exp+":"+single;

		if (reward != null) {
			L.v("reward--"+reward);
			List<String> list = Arrays.asList(reward.split(":"));

			// An odd last part is dropped by the integer division; each pair renders as
			// "label:+value", with the value in orange and four spaces between pairs.
			int numTime = list.size() / 2;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < numTime; i++) {
				sb.append(list.get(i * 2).trim()+":<font color=\"#ff9d17\">"+"+"+list.get(i * 2 + 1).trim() +"</font>    ");
			}
			tvReward.setText(Html.fromHtml(sb.toString().trim()));
		}
		// A missing star field leaves zero stars; each star is a 35dp square icon.
		Integer starNum = 0;
		if (star != null) {
			starNum = Integer.valueOf(star);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int wh = UIUtils.dip2px(35);
		layoutParams.width = wh;
		layoutParams.height = wh;
		// Clearing first means a reload after retry does not add a second row of stars.
		llRankContainer.removeAllViews();
		for (int i = 0; i < starNum; i++) {
			L.v("---starNum---" + i);
			ImageView ivStar = new ImageView(this);
			ivStar.setLayoutParams(layoutParams);
			ivStar.setImageResource(R.drawable.icon_sptopic_bigstar);
			llRankContainer.addView(ivStar);
		}
		JSONArray getTopUser = topicInfo.getJSONArray("getTopUser");
		adapter = new MyAdapter(getTopUser);
		lvTopUser.setAdapter(adapter);
		// The ListView sits inside the ScrollView, so it is given the full height of all its rows
		// instead of scrolling by itself.
		UIUtils.setListViewHeightBasedOnChildren(lvTopUser);
		//让ScrollView，滑到最底部
		mScrollView.post(new Runnable() {

			@Override
			public void run() {
				lvTopUser.setVisibility(View.VISIBLE);
				mScrollView.scrollTo(0, 1000);

			}
		});
		// Defaults to 99 when passnum is missing or "0". Otherwise percent = round((1 -
		// rank/passnum) * 100); rank 3 of 20 gives 1 - 0.15 = 0.85, so "85".
		String percent = "99";
		if(passnum != null && !TextUtils.equals("0", passnum)){
			Float f1 = Float.valueOf(userMatchRank) / Float.valueOf(passnum);
			new DecimalFormat(".00").format(f1*100);
			percent = (Math.round((1-f1)*100))+"";
		}
		Spanned spanned = Html.fromHtml(getString(R.string.str_1607)+"<font color=\"#ff9d17\"> "+percent+"% </font>"+getString(R.string.str_1608));
		tvPercentUser.setText(spanned);
	}

	/**
	 * Wraps the server's getTopUser array; row order is rank order, since getView draws the rank
	 * from the position.
	 */
	class MyAdapter extends BaseAdapter {
		private JSONArray getTopUser;

		public MyAdapter(JSONArray getTopUser) {
			this.getTopUser = getTopUser;
		}

		@Override
		public int getCount() {
			return getTopUser.size();
		}

		@Override
		public Object getItem(int position) {
			return getTopUser.getJSONObject(position).getString("user_id");
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views are looked up once per new row and kept in a ViewHolder tag; recycled rows
			// reuse them and have every field reset below.
			if (convertView == null) {
				convertView = View.inflate(ZhuanTiResultActivity.this,
						R.layout.item_rank, null);
				viewHolder = new ViewHolder();
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tvExp = (TextView) convertView
						.findViewById(R.id.tv_exp);
				viewHolder.tvRankNum = (TextView) convertView
						.findViewById(R.id.tv_rank_num);
				viewHolder.civ = (CircularImage) convertView
						.findViewById(R.id.civ_touxiang);
				viewHolder.ivIsme = (ImageView) convertView
						.findViewById(R.id.iv_is_me);
				viewHolder.ivOtf = (ImageView) convertView
						.findViewById(R.id.iv_otf);
				//VIP
				viewHolder.ivVip = (ImageView) convertView
						.findViewById(R.id.iv_vip);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			JSONObject info = getTopUser.getJSONObject(position);
			// Usernames are rendered as HTML, so tags in them become formatting.
			viewHolder.tvName.setText(Html.fromHtml(info.getString("username")));
			viewHolder.tvExp.setVisibility(View.GONE);
			String userImageId = info.getString("image_id");
			//是否是VIP
			int isVip = UserInfoUtils.isVip(info.getString("see_answer_free_date"));
			if(isVip == 0){
				viewHolder.ivVip.setVisibility(View.GONE);
			}else if(isVip == 1){
				viewHolder.ivVip.setVisibility(View.VISIBLE);
				viewHolder.ivVip.setImageResource(R.drawable.icon_silvercrown_s);
			}else if(isVip == 2){
				viewHolder.ivVip.setVisibility(View.VISIBLE);
				viewHolder.ivVip.setImageResource(R.drawable.icon_goldcrown_s);
			}
			//是否是OTF
			if(TextUtils.equals("vip", info.getString("type"))){
				viewHolder.ivOtf.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivOtf.setVisibility(View.GONE);
			}
			
			// The first three positions show medal images with no text. Later positions show
			// position+1 on a background sized by digit count: positions 3–8 give ranks 4–9, 9–98
			// give 10–99, and the rest get the third background. Position 9, for example, shows
			// "10" on bg_ranking_2.
			if (position == 0) {
				viewHolder.tvRankNum
						.setBackgroundResource(R.drawable.icon_ranking_1);
				viewHolder.tvRankNum.setText("");
			} else if (position == 1) {
				viewHolder.tvRankNum
						.setBackgroundResource(R.drawable.icon_ranking_2);
				viewHolder.tvRankNum.setText("");
			} else if (position == 2) {
				viewHolder.tvRankNum
						.setBackgroundResource(R.drawable.icon_ranking_3);
				viewHolder.tvRankNum.setText("");
			} else {
				if (position < 9) {
					viewHolder.tvRankNum
							.setBackgroundResource(R.drawable.bg_ranking_1);
				} else if (position < 99) {
					viewHolder.tvRankNum
							.setBackgroundResource(R.drawable.bg_ranking_2);
				} else {
					viewHolder.tvRankNum
							.setBackgroundResource(R.drawable.bg_ranking_3);
				}
				viewHolder.tvRankNum.setText((position + 1) + "");

			}

			// The avatar is loaded from the image id through the portrait bitmap helper into the
			// circular view.
			BitmapHelper.getBitmapUtilsPortrait().display(viewHolder.civ,
					URLUtils.getImageUrl(userImageId));
			return convertView;
		}

	}

	class ViewHolder {
		TextView tvName;
		TextView tvExp;
		TextView tvRankNum;
		CircularImage civ;
		ImageView ivIsme;
		ImageView ivOtf;
		ImageView ivVip;
	}

	private void initSocialSDK() {
	}

	/**
	 * 分享app
	 */
	protected void shareApp() {
		// One ShareAction per target; all five are handed to the share dialog, which presumably
		// lets the user pick one.
		ShareAction weibo_share = new ShareAction(this);
		ShareAction weixin_share = new ShareAction(this);
		ShareAction weixin_friend_share = new ShareAction(this);
		ShareAction qq_share = new ShareAction(this);
		ShareAction qzone_share = new ShareAction(this);

		if (!TextUtils.isEmpty(userMatchRank)) {
			String percent = "99";
			if(passnum != null && !TextUtils.equals("0", passnum)){
				Float f1 = Float.valueOf(userMatchRank) / Float.valueOf(passnum);
				new DecimalFormat(".00").format(f1*100);
				percent = (Math.round((1-f1)*100))+"";
			}
			// Fills the placeholders in the shareTitle field itself, with the same percent formula
			// as bindData.
			shareTitle = TextUtils.replace(shareTitle,
					new String[] { "[rank]", "[name]" ,"[percent]"}, new String[] {
							userMatchRank, name, percent }).toString();
			UMWeb wxWeb = new UMWeb(shareTargetUrl);
			UMWeb wxFriendWeb = new UMWeb(shareTargetUrl);
			UMWeb qqweb = new UMWeb(shareTargetUrl);
			UMWeb qzoneweb = new UMWeb(shareTargetUrl);
			UMWeb sinaweb = new UMWeb(shareTargetUrl);

			// Weibo gets the filled title as its description and a blank title; the other four use
			// the title plus the fixed download line.
			sinaweb.setDescription(shareTitle);
			wxFriendWeb.setDescription(shareContent);
			qzoneweb.setDescription(shareContent);
			wxWeb.setDescription(shareContent);
			qqweb.setDescription(shareContent);

			sinaweb.setTitle(" ");
			wxFriendWeb.setTitle(shareTitle);
			qzoneweb.setTitle(shareTitle);
			wxWeb.setTitle(shareTitle);
			qqweb.setTitle(shareTitle);
			
			// Every card uses the topic picture set by bindData as its thumbnail.
			UMImage image_zt = new UMImage(this, URLUtils.getZhuanTiPortraitUrl(zhuantiPic));
			wxFriendWeb.setThumb(new UMImage(this, URLUtils.getZhuanTiPortraitUrl(zhuantiPic)));
			qzoneweb.setThumb(new UMImage(this, URLUtils.getZhuanTiPortraitUrl(zhuantiPic)));
			wxWeb.setThumb(new UMImage(this, URLUtils.getZhuanTiPortraitUrl(zhuantiPic)));
			qqweb.setThumb(new UMImage(this, URLUtils.getZhuanTiPortraitUrl(zhuantiPic)));
			
			// Weibo shares the image with the text and link inline rather than a web card.
			weibo_share.withMedia(image_zt);
			weibo_share.withText(shareTitle + " " + shareTargetUrl);

			qq_share.withMedia(qqweb);
			qzone_share.withMedia(qzoneweb);
			weixin_share.withMedia(wxWeb);
			weixin_friend_share.withMedia(wxFriendWeb);

			DialogManager.showShareQuestion(this, weibo_share,
					weixin_friend_share, weixin_share, qzone_share, qq_share,
					" ", " ");
		}
	}
	@Override
	protected void onResume() {
		// Each resume puts the scroll back at the top; the post in bindData scrolls down again
		// only when data is bound.
		mScrollView.scrollTo(0, 0);
		super.onResume();
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Forwards results to the Umeng share API so share callbacks that come back through
		// activity results can finish.
		UMShareAPI.get(this).onActivityResult(arg0, arg1, arg2);
	}

	@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only BACK is handled, with the same home check as the title back button but without
	// finishing AnswerTopicActivity. super still runs, so the default back handling follows.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		if (!GlobalConstants.MAINACTIVITY) {
			GlobalConstants.type = null;
			GlobalConstants.id = null;
			startActivity(new Intent(this, MainActivity.class));
		}
	}
	return super.onKeyDown(keyCode, event);
}
	private void errorDo() {
		// No reload dialog is shown for an activity that is already closing.
		if (isFinishing())
			return;

		// Retry repeats the whole request, which goes through praseData again; the recovery
		// callback does nothing.
		DialogManager.reLoad(this, new ReLoad() {

			@Override
			public void doAgain() {
				getDataFromServer();
			}
		}, new Recovery() {

			@Override
			public void doRecovery() {
			}
		});
	}

	/**
	 * A parse error offers a reload. An empty body or a status other than "success" also offers
	 * a reload.
	 */
	private void praseData(String result) {
		JSONObject jsonObject = null;
		try {
			jsonObject = JSONObject.parseObject(result);
		} catch (Exception e) {
			errorDo();
			return;
		}
		String status = jsonObject == null ? null : jsonObject.getString("status");
		if (TextUtils.equals(status, "success")) {
			bindData(jsonObject);
		} else {
			errorDo();
		}
	}
}
