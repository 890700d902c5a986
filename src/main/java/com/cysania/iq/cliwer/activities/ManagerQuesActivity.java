/*
 * Shows a menu with three entries, opening the user's own questions, question checking, or
 * question creation. Creating a question is gated twice. GlobalConstants.silent, when not "false",
 * is read as a unix time and blocks creation while it lies in the future. provideQues then
 * requires a logged-in user whose level, computed from experience, is at least 2.
 */
package com.cysania.iq.cliwer.activities;

import android.text.TextUtils;
import android.view.View;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 出题管理
 */
public class ManagerQuesActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_manager_ques);
        InitTitleViews.initTitle(this, getString(R.string.str_1143));
        View showMyQues = findViewById(R.id.ll_contribution);
        View provideQues = findViewById(R.id.ll_provide);
        View checkQues = findViewById(R.id.ll_check);
        checkQues.setOnClickListener(this);
        provideQues.setOnClickListener(this);
        showMyQues.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_contribution://查看我的出题
                ShowMyQuesActivity.startActivity(this);
                break;
            case R.id.ll_provide: //出题
                L.v("------GlobalConstants.silent----"+GlobalConstants.silent);
                // Any value other than "false" is treated as the end time of a silence.
                if(!TextUtils.equals("false", GlobalConstants.silent)){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // If parsing fails this stays "0", which is below any current time, so the
                    // user is not blocked.
                    String silentTime = "0";
                    try {
                        silentTime = TimeUtils.Date2String(sdf.parse(TimeUtils.formatUnixTime3(GlobalConstants.silent)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String curTime =TimeUtils.Date2String(new Date());
                    // Both times go through Date2String, so the check needs it to return a numeric
                    // string; a later silence end means the user is still silenced.
                    if(Long.parseLong(silentTime) > Long.parseLong(curTime) ){
                        UIUtils.showToast("您已经被禁言，无法出题。");
                        return;
                    }
                }
                ManagerQuesActivity.this.provideQues();
                break;
            case R.id.ll_check://校对问题
                ActivityManager.StartActivity(this, CheckQuesActivity.class,false);
                break;
        }
    }

    private void provideQues() {
        if(GlobalConstants.mLoginUserInfo == null){
            UIUtils.showToast(getString(R.string.error_guest));
            return;
        }
        //条件控制:
        String userLevel = UserInfoUtils.calcUserLevel(GlobalConstants.mLoginUserInfo.getExp());
        // An empty level string shows nothing and opens nothing.
        if(!TextUtils.isEmpty(userLevel)){
            int level = Integer.valueOf(userLevel);
            // Level 2 and above may create questions; level 1 gets the not-allowed toast.
            if(level >= 2){
                ActivityManager.StartActivity(this, ProvideQuesActivity.class,false);
            }else{
                UIUtils.showToast(getString(R.string.str_1144));
            }
        }
    }
}
