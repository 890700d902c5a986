/*
 * Lets the user turn push notifications on and off with one master switch and four category
 * switches, keyed push_at, push_comment, push_msg and push_fensi. initView restores the master
 * switch from a local preference and the category switches from the cached login profile in
 * GlobalConstants. It then hides the category rows when the master switch is off. Each tap in
 * onClick flips one switch and records the new value in SharedPreUtils. The master switch then
 * enables or disables the Umeng PushAgent, while a category switch sends its value as "1" or "0"
 * through the profile edit request and copies it into the cached profile.
 */
package com.cysania.iq.cliwer.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.ToggleView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.ViewUtils;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

/**
 * Taps are handled on the surrounding RelativeLayout rows, not on the ToggleView widgets, so each
 * row click drives its own toggle by hand.
 */
public class SettingPushAcitvity extends BaseActivity implements View.OnClickListener {
    private ToggleView toggleViewPush;
    private ToggleView toggleViewPushAt;
    private ToggleView toggleViewPushComment;
    private ToggleView toggleViewPushMsg;
    private ToggleView toggleViewPushFensi;
    private RelativeLayout rlPush;
    private RelativeLayout rlPushAt;
    private RelativeLayout rlPushComment;
    private RelativeLayout rlPushMsg;
    private RelativeLayout rlPushFensi;
    /**
     * Container for the four category rows; it is shown only while the master switch is on, both
     * when the screen is built and after each master tap.
     */
    private LinearLayout llPushMore;

    @Override
    public void initView() {
        setContentView(R.layout.activity_settingpush);
        ViewUtils.inject(this);
       InitTitleViews.initTitle(this, getString(R.string.str_321));
        toggleViewPush = (ToggleView) findViewById(R.id.toggle_view_push);
        toggleViewPushAt = (ToggleView) findViewById(R.id.toggle_view_push_at);
        toggleViewPushComment = (ToggleView) findViewById(R.id.toggle_view_push_comment);
        toggleViewPushMsg = (ToggleView) findViewById(R.id.toggle_view_push_message);
        toggleViewPushFensi = (ToggleView) findViewById(R.id.toggle_view_push_fensi);
        rlPush= (RelativeLayout) findViewById(R.id.rl_push);
        rlPushAt= (RelativeLayout) findViewById(R.id.rl_at);
        rlPushComment= (RelativeLayout) findViewById(R.id.rl_comment);
        rlPushMsg= (RelativeLayout) findViewById(R.id.rl_msg);
        rlPushFensi= (RelativeLayout) findViewById(R.id.rl_fensi);
        llPushMore= (LinearLayout) findViewById(R.id.ll_pushmore);

        rlPush.setOnClickListener(this);
        rlPushAt.setOnClickListener(this);
        rlPushComment.setOnClickListener(this);
        rlPushMsg.setOnClickListener(this);
        rlPushFensi.setOnClickListener(this);
        // The master switch defaults to on when the preference has never been written, so a fresh
        // install shows push enabled.
        toggleViewPush.setCurrentToggleState(SharedPreUtils.getBoolean("toggleViewPush", true));
        // The category switches are set from the cached profile only when one is loaded; otherwise
        // they keep the state the layout gives them, and initData starts a network fetch instead.
        if (GlobalConstants.mLoginUserInfo != null) {
        L.v("开关数据"+ GlobalConstants.mLoginUserInfo.getPush_msg());

        // The profile stores each flag as a string, and only the exact value "1" turns a switch
        // on, so "0", an empty string or any other value shows it off.
        if (GlobalConstants.mLoginUserInfo.getPush_msg().equals("1")){
            toggleViewPushMsg.setCurrentToggleState(true);
        }else {
            toggleViewPushMsg.setCurrentToggleState(false);
        }
        if ( GlobalConstants.mLoginUserInfo.getPush_at().equals("1")){
            toggleViewPushAt.setCurrentToggleState(true);
        }else {
            toggleViewPushAt.setCurrentToggleState(false);
        }
        if ( GlobalConstants.mLoginUserInfo.getPush_comment().equals("1"))
        {
            toggleViewPushComment.setCurrentToggleState(true);
        }else {
            toggleViewPushComment.setCurrentToggleState(false);
        }
        if ( GlobalConstants.mLoginUserInfo.getPush_fensi().equals("1")){
            toggleViewPushFensi.setCurrentToggleState(true);
        }else {
            toggleViewPushFensi.setCurrentToggleState(false);
        }
        }
        // Uses the same key and default as the master toggle above, so the category block's
        // visibility matches the switch's shown state.
        if (SharedPreUtils.getBoolean("toggleViewPush",true)) {
            llPushMore.setVisibility(View.VISIBLE);
        }else {
            llPushMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // A fetch is started only when no profile is cached; this method does not itself update
        // the switches once the fetch returns.
        if (GlobalConstants.mLoginUserInfo == null) {
            UserInfoUtils.getUserInfoFromNet(this);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View view) {
        // Each case reads the old state into this variable, sets the toggle to its inverse and
        // calls invalidate so the widget redraws with the new state.
        boolean state;
        switch (view.getId()) {
            case R.id.rl_push:
                state = toggleViewPush.getCurrentToggleState();
                toggleViewPush.setCurrentToggleState(!state);
                toggleViewPush.invalidate();
                SharedPreUtils.putBoolean("toggleViewPush", !state);
                // The value just stored is read back to pick the branch, so the branch follows the
                // new state: a switch that was on (state true) stores false and takes the else
                // branch. The fallback false never applies here, because the key was written on
                // the line before.
                if (SharedPreUtils.getBoolean("toggleViewPush", false)) {
                    llPushMore.setVisibility(View.VISIBLE);
                    // The toast reminds the user that notifications must also be allowed in the
                    // system app info screen, which this switch does not change.
                    UIUtils.showToast("记得先在应用信息里允许通知");
                    // Both callbacks are empty, so the outcome of the enable request does not
                    // affect the switch or the stored preference.
                    PushAgent.getInstance(this).enable(new IUmengCallback() {

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String s, String s1) {
                        }
                    });
                } else {
                    llPushMore.setVisibility(View.GONE);
                    // Disabling mirrors the enable path; the category preferences and profile
                    // flags are left untouched, and only their rows are hidden.
                    PushAgent.getInstance(this).disable(new IUmengCallback() {

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
                break;
            case R.id.rl_at:
                state = toggleViewPushAt.getCurrentToggleState();
                toggleViewPushAt.setCurrentToggleState(!state);
                toggleViewPushAt.invalidate();
                // This key is written, but initView restores this switch from the cached profile's
                // push_at value, not from this preference.
                SharedPreUtils.putBoolean("toggleViewPushAt", !state);
                if(SharedPreUtils.getBoolean("toggleViewPushAt", false)) {
                    // The field name and "1" or "0" are sent with both remaining arguments null.
                    // The cached profile is updated right away, so reopening the screen, which
                    // reads GlobalConstants.mLoginUserInfo, shows the new state without waiting
                    // for a server reply.
                    AllRequestUtils.profileedit("push_at","1",null,null);
                    GlobalConstants.mLoginUserInfo.setPush_at("1");
                }else{
                    AllRequestUtils.profileedit("push_at","0",null,null);
                    GlobalConstants.mLoginUserInfo.setPush_at("0");
                }

                break;
            // Same flip, store, send and cache steps as the push_at row, applied to the
            // push_comment field.
            case R.id.rl_comment:
                state = toggleViewPushComment.getCurrentToggleState();
                toggleViewPushComment.setCurrentToggleState(!state);
                toggleViewPushComment.invalidate();
                SharedPreUtils.putBoolean("toggleViewPushComment", !state);
                if(SharedPreUtils.getBoolean("toggleViewPushComment", false)) {
                    AllRequestUtils.profileedit("push_comment","1",null,null);
                    GlobalConstants.mLoginUserInfo.setPush_comment("1");
                }else{
                    AllRequestUtils.profileedit("push_comment","0",null,null);
                    GlobalConstants.mLoginUserInfo.setPush_comment("0");
                }
                break;
            // Same pattern again for push_msg, the profile value that initView logs before setting
            // the switches.
            case R.id.rl_msg:
                state = toggleViewPushMsg.getCurrentToggleState();
                toggleViewPushMsg.setCurrentToggleState(!state);
                toggleViewPushMsg.invalidate();
                SharedPreUtils.putBoolean("toggleViewPushMsg", !state);
                if(SharedPreUtils.getBoolean("toggleViewPushMsg", false)) {
                    AllRequestUtils.profileedit("push_msg","1",null,null);
                    GlobalConstants.mLoginUserInfo.setPush_msg("1");
                }else{
                    AllRequestUtils.profileedit("push_msg","0",null,null);
                    GlobalConstants.mLoginUserInfo.setPush_msg("0");
                }
                break;
            // Same pattern for the push_fensi field, the last of the four category switches.
            case R.id.rl_fensi:
                state = toggleViewPushFensi.getCurrentToggleState();
                toggleViewPushFensi.setCurrentToggleState(!state);
                toggleViewPushFensi.invalidate();
                SharedPreUtils.putBoolean("toggleViewPushFensi", !state);
                if(SharedPreUtils.getBoolean("toggleViewPushFensi", false)) {
                    AllRequestUtils.profileedit("push_fensi","1",null,null);
                    GlobalConstants.mLoginUserInfo.setPush_fensi("1");
                }else{
                    AllRequestUtils.profileedit("push_fensi","0",null,null);
                    GlobalConstants.mLoginUserInfo.setPush_fensi("0");
                }
                break;
        }
    }
}
