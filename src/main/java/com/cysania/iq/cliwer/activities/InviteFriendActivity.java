/*
 * Shows the user's invite statistics and rewards, and shares an invite link through the Umeng
 * share SDK. initData first renders the last server response cached in SharedPreferences under a
 * key derived from INVITE_URL, then requests fresh data. parseData renders that response and
 * re-caches it only when its encoded value differs from the cached one held in code. shareApp
 * builds one text-and-image share and four link shares and hands them to a dialog.
 * onActivityResult forwards results to the share SDK.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.utils.DrawalbeSelectorUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class InviteFriendActivity extends BaseActivity {


    private TextView tvTodayInvisitNum;
    private TextView tvTodayGetScore;
    private TextView tvAllInviteNum;
    private TextView tvAllInviteGetScore;
    private TextView tvInviteVisiteScore;
    private TextView tvInvisiteRegisterScore;
    String shareContent;
    String shareTitle;

    /**
     * Built once when the activity object is created, so it carries whatever mCurrentUserId holds
     * at that moment.
     */
    String shareTargetUrl = GlobalConstants.APP_INVITE_URL+"?rruID="+GlobalConstants.mCurrentUserId+"&source=ard";
    /**
     * Encoded value of the cached response, or null when nothing was cached; parseData compares
     * against it to skip rewriting an unchanged cache.
     */
    private String code=null;

    @Override
    public void init() {
        shareTitle = getString(R.string.str_1128);
        shareContent = getString(R.string.str_1129);

        initSocialSDK();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_invite_friends);
        InitTitleViews.initTitle(this, getString(R.string.str_1130));

        tvTodayInvisitNum = (TextView) findViewById(R.id.tv_today_invite);
        tvTodayGetScore = (TextView) findViewById(R.id.tv_today_getscore);
        tvAllInviteNum = (TextView) findViewById(R.id.tv_all_invite_num);
        tvAllInviteGetScore = (TextView) findViewById(R.id.tv_all_invite_getscore);
        tvInviteVisiteScore = (TextView) findViewById(R.id.tv_invite_visite_success_getscore);
        tvInvisiteRegisterScore = (TextView) findViewById(R.id.tv_invite_register_success_getscore);
        Button btShareApp = (Button) findViewById(R.id.bt_share_app);

        // Night mode swaps the button background for a pressed/normal selector.
        if (SharedPreUtils.getNightMode()) {
            // View.setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                btShareApp.setBackgroundDrawable(DrawalbeSelectorUtils.getDrawalbeSelector(R.drawable.bg_sign_blue_press, R.drawable.bg_classify_select));
            } else {
                btShareApp.setBackground(DrawalbeSelectorUtils.getDrawalbeSelector(R.drawable.bg_sign_blue_press, R.drawable.bg_classify_select));
            }
        }
        btShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
    }

    protected void shareApp() {
        // One ShareAction per target in the dialog: the first carries plain text plus an image,
        // and the other four each carry their own UMWeb link with title, description and
        // thumbnail.
        ShareAction shareAction = new ShareAction(this);
        ShareAction wxShareAction = new ShareAction(this);
        ShareAction shareActionCIRCLE = new ShareAction(this);
        ShareAction shareActionSINA = new ShareAction(this);
        ShareAction shareActionQzone = new ShareAction(this);

        UMWeb web = new UMWeb(shareTargetUrl);
        UMWeb webCIRCLE = new UMWeb(shareTargetUrl);
        UMWeb webSINA = new UMWeb(shareTargetUrl);
        UMWeb webWX = new UMWeb(shareTargetUrl);
        UMWeb webQzone = new UMWeb(shareTargetUrl);

        web.setDescription(shareTitle);
        webWX.setDescription(shareContent);
        webCIRCLE.setDescription(shareContent);
        webSINA.setDescription(shareContent);
        webQzone.setDescription(shareContent);

        web.setTitle(" ");
        webWX.setTitle(shareTitle);
        webCIRCLE.setTitle(shareTitle);
        webSINA.setTitle(shareTitle);
        webQzone.setTitle(shareTitle);

        UMImage umImage = new UMImage(InviteFriendActivity.this, R.drawable.product_icon2);
        webWX.setThumb(new UMImage(InviteFriendActivity.this, R.drawable.product_icon2));
        webCIRCLE.setThumb(new UMImage(InviteFriendActivity.this, R.drawable.product_icon2));
        webSINA.setThumb(new UMImage(InviteFriendActivity.this, R.drawable.product_icon2));
        webQzone.setThumb(new UMImage(InviteFriendActivity.this, R.drawable.product_icon2));

        shareAction.withMedia(umImage);
        // The text share has no link card, so the target URL is appended to the title text.
        shareAction.withText(shareTitle + " " + shareTargetUrl);
        shareActionQzone.withMedia(webQzone);
        shareActionSINA.withMedia(webSINA);
        wxShareAction.withMedia(webWX);
        shareActionCIRCLE.withMedia(webCIRCLE);

        // The dialog receives the actions in this order: text, WeChat, circle, Sina, Qzone.
        DialogManager.showShareQuestion(InviteFriendActivity.this, shareAction, wxShareAction, shareActionCIRCLE, shareActionSINA, shareActionQzone, "", "");
    }

    @Override
    public void initData() {
        // An empty string means nothing is cached yet; otherwise the cached response is shown at
        // once, before the network reply.
        String inviteFriends = SharedPreUtils.getString(Md5Utils.encode(GlobalConstants.INVITE_URL), "");
       if(!"".equals(inviteFriends)){
           code = Md5Utils.encode(inviteFriends);
           parseInfo(inviteFriends);
       }
        AllRequestUtils.InviteFriends(new OnSuccess() {
            @Override
            public void result(JSONObject headersMap, String result) {
                L.v("result:3 "+result);
                parseData(result);
            }
        }, new OnFailure() {
            @Override
            public void error(int errorNo, String strMsg) {

                UIUtils.showToast(strMsg);

            }
        });

    }


    /**
     * Renders a status "success" response into the six text views; any other status leaves them
     * unchanged.
     */
    private void parseInfo(String result) {

        JSONObject json = JSONObject.parseObject(result);
        String status = json.getString("status");
        String allVisitNum = json.getString("inviteVisitNumAll");
        String todayVisitNum = json.getString("inviteVisitNumToday");
        String inviteVisitReward = json.getString("inviteVisitReward");
        String inviteRegReward = json.getString("inviteRegReward");
        if ("success".equals(status)) {
            tvTodayInvisitNum.setText(todayVisitNum);
            // The score is the reward per visit times the visit count, so a reward of 5 and 3
            // visits today shows "15"; both strings must parse as integers or Integer.valueOf
            // throws NumberFormatException.
            tvTodayGetScore.setText("" + Integer.valueOf(inviteVisitReward) * Integer.valueOf(todayVisitNum));
            tvAllInviteNum.setText(allVisitNum);
            tvAllInviteGetScore.setText("" + Integer.valueOf(inviteVisitReward) * Integer.valueOf(allVisitNum));
            String createStr1 = "获得<font color=\"#ff9d17\"> " + inviteVisitReward + " </font>" + getString(R.string.str_1136) + inviteVisitReward + getString(R.string.str_1134);
            String createStr2 = "获得<font color=\"#ff9d17\"> " + inviteRegReward + " </font>" + getString(R.string.str_1136) + inviteRegReward + getString(R.string.str_1134);
            tvInviteVisiteScore.setText(Html.fromHtml(createStr1));
            tvInvisiteRegisterScore.setText(Html.fromHtml(createStr2));
        }
    }

    private void initSocialSDK() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes share results back to UMShareAPI so the share SDK can finish its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Renders the fresh server response in the same way as parseInfo, but builds the reward lines
     * from string resources.
     */
    private void parseData(String result) {
        JSONObject json = JSONObject.parseObject(result);
        String status = json.getString("status");
        String allVisitNum = json.getString("inviteVisitNumAll");
        String todayVisitNum = json.getString("inviteVisitNumToday");
        String inviteVisitReward = json.getString("inviteVisitReward");
        String inviteRegReward = json.getString("inviteRegReward");
        if ("success".equals(status)) {
            tvTodayInvisitNum.setText(todayVisitNum);
            tvTodayGetScore.setText("" + Integer.valueOf(inviteVisitReward) * Integer.valueOf(todayVisitNum));
            tvAllInviteNum.setText(allVisitNum);
            tvAllInviteGetScore.setText("" + Integer.valueOf(inviteVisitReward) * Integer.valueOf(allVisitNum));
            String createStr1 = getString(R.string.str_1132) + "<font color=\"#ff9d17\"> " + inviteVisitReward + " </font>"
                    + getString(R.string.str_1133) + inviteVisitReward + getString(R.string.str_1134);
            String createStr2 = getString(R.string.str_1132) + "<font color=\"#ff9d17\"> " + inviteRegReward + " </font>"
                    + getString(R.string.str_1133) + inviteRegReward + getString(R.string.str_1134);
            tvInviteVisiteScore.setText(Html.fromHtml(createStr1));
            tvInvisiteRegisterScore.setText(Html.fromHtml(createStr2));
            // Saves the response and renders it through parseInfo only when there was no cache or
            // its encoded value changed; an identical response leaves the cache and the text as
            // they are.
            if(code == null || !code.equals(Md5Utils.encode(result))){
                SharedPreUtils.putString(Md5Utils.encode(GlobalConstants.INVITE_URL), result);
                parseInfo(result);
            }
        }
    }
}
