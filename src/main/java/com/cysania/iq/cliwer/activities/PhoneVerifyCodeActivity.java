/*
 * Runs a phone verification flow inside one container: a send-SMS fragment is shown first, and the
 * fragments drive the activity by calling onAction with a string array whose first element names
 * the action. Requesting a code goes through getPhoneCode, whose success callback calls onAction
 * again with "input_code" to swap in the code-entry fragment on the back stack, so "back" pops to
 * the send screen. Cancelling and a correct code both go to MainActivity, and logout clears the
 * stored session before opening LoginActivity. The fragmentManager field is set in initView and is
 * needed by every fragment swap afterwards.
 */
package com.cysania.iq.cliwer.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.FragmentCallBack;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.cookie.MyCookieStore;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.fragment.SendSMSFragment;
import com.cysania.iq.cliwer.fragment.VerifyPhoneFragment;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.tauth.Tencent;

/**
 * 功能:手机验证码
 */
public class PhoneVerifyCodeActivity extends BaseActivity implements FragmentCallBack {
    /**
     * Set in initView; replaceFragment and the "back" action both use it, so neither works before
     * initView has run.
     */
    FragmentManager fragmentManager;

    /**
     * Stores the flag under the extra key "isCheckphone"; initView reads the same key and forwards
     * it to SendSMSFragment, so the spelling must match in both places.
     */
    public static void startActivity(Context mContext, String isCheckPhone) {
        Intent mIntent = new Intent(mContext, PhoneVerifyCodeActivity.class);
        mIntent.putExtra("isCheckphone", isCheckPhone);
        mContext.startActivity(mIntent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_phone_verify_code);
        fragmentManager = getFragmentManager();
        String isCheckphone = getIntent().getStringExtra("isCheckphone");
        Bundle arguments = new Bundle();
        arguments.putString("isCheckphone", isCheckphone);

        SendSMSFragment mSendSMSFragment = SendSMSFragment.instanceFragment(arguments);
        // The first fragment is not put on the back stack, so popping the stack can return to it
        // but never removes it.
        replaceFragment(mSendSMSFragment, false, "send");
    }

    /**
     * @param fragment       新的fragment对象
     * @param addBackStack   是否要添加回退栈
     * @param addToBackName  回退栈的的名字
     */
    public void replaceFragment(Fragment fragment, boolean addBackStack, String addToBackName) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag doubles as the back stack name, for example "verify" for the code screen.
        transaction.replace(R.id.fl_content, fragment,addToBackName);
        if (addBackStack) {
            transaction.addToBackStack(addToBackName);
        }
        // commitAllowingStateLoss lets the swap run from a network callback even after state was
        // saved, at the cost that the change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {

    }

    /**
     * @param args[0] 是标记位  不同标记位代表不同的按钮
     */
    @Override
    public void onAction(String[] args) {
        // An empty array is ignored, but the other actions assume their extra elements exist:
        // "input_code" reads args[1], and both code requests read args[1] as the phone and args[2]
        // as the type sent to the server. An unrecognised action falls through the switch and does
        // nothing.
        if (args.length == 0) {
            return;
        }
        String actionString = args[0];
        String phone = "";

        switch (actionString) {
            case "input_code":
                phone = args[1];
                Bundle arguments = new Bundle();
                arguments.putString("phone", phone);

                VerifyPhoneFragment mVerifyPhoneFragment = VerifyPhoneFragment.instanceFragment(arguments);
                // Added to the back stack under "verify", so the "back" action returns to the send
                // screen.
                replaceFragment(mVerifyPhoneFragment, true, "verify");
                break;
            case "cancel_send_message":
                ActivityManager.StartActivity(PhoneVerifyCodeActivity.this, MainActivity.class, true);
                break;
            case "get_phone_code":
                phone = args[1];
                // The action name is passed along so getPhoneCode knows whether to open the code
                // screen after a successful request.
                getPhoneCode("get_phone_code",phone,args[2]);
                break;
            case "get_phone_code_again":
                phone = args[1];
                // A repeat request keeps the current code screen; on success getPhoneCode only
                // shows a toast.
                getPhoneCode("get_phone_code_again",phone,args[2]);
                break;
            case "code_right":
                ActivityManager.StartActivity(PhoneVerifyCodeActivity.this, MainActivity.class, true);
                break;
            case "back":
               fragmentManager.popBackStack();
                break;
            case "login_out":
                exitAccount();
                break;
        }
    }

    /**
     * 退出登录
     */
    private void exitAccount() {
        RequestParams params = new RequestParams();
        // Local state is cleared only when the parsed "status" is "success"; any other reply
        // leaves the user on this screen with no message.
        XUtilsHelper.post(this, GlobalConstants.LOGOUT_URL, params, new SuccessResult() {
            private Tencent mTencent;

            @Override
            public void result(String result) {
                L.v(result);
                JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
                String status = jsonObject.get("status").toString();

                if ("success".equals(status)) {
                    //把httpUtils置为null
                    XUtilsHelper.setmHttpUtilsNull();
                    HttpServletUtils.setHttpUtilsNull();
                    //把PHPSESSID置为null
                    ChangeAccountUtils.setSharedPrePHPSESSID("null");
                    // Dropping the cookie store along with the stored PHPSESSID means the next
                    // request starts without the old session.
                    MyCookieStore.cookieStore = null;
                    Intent intent = new Intent(PhoneVerifyCodeActivity.this, LoginActivity.class);
                    // The extra tells LoginActivity that it was opened through logout.
                    intent.putExtra("exitAccount", true);
                    PagerFactory.mPagerMapExitAccount = null;
                    SharedPreUtils.putString("pwd", "");
                    SharedPreUtils.putString("currentUserName", "");
                    SharedPreUtils.putString("uid", "");
                    //当登陆的类型不为空时
                    if (!TextUtils.isEmpty(SharedPreUtils.getString("type", ""))) {
                        L.v("---当前是QQ登陆--注销掉--");
                        SharedPreUtils.putString("type", "");//把type置为空
                        // A non-empty stored login type is treated as a QQ login, so a Tencent
                        // instance is created here only to log that login out as well.
                        mTencent = Tencent.createInstance(GlobalConstants.QQ_APP_ID, getApplicationContext());
                        mTencent.logout(getApplicationContext());
                    }
                    killAll(false);
                    startActivity(intent);
                    // finish removes this screen, so pressing back on the login screen does not
                    // return here.
                    finish();
                }
            }
        });
    }

    /**
     * 1.获取验证码
     * 2.重新获取验证码
     */
    public void getPhoneCode(final String action,final String phone,String type){

        // Each server status maps to one toast, and unknown statuses are ignored silently. Only a
        // "success" reply to the first request ("get_phone_code") moves on to the code screen; a
        // repeat request leaves the screen as it is.
        AllRequestUtils.getPhoneCode(phone, type, new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String result) {
                String status = jsonObject.getString("status");
                switch (status){
                    case "errornum":
                        UIUtils.showToast("请输入正确的手机号码");
                        break;
                    case "exist":
                        UIUtils.showToast("该手机号已经验证过");
                        break;
                    case "success":
                        UIUtils.showToast("请注意查收短信");
                        //获取验证码成功后界面跳转出现输入验证码界面
                        if(TextUtils.equals("get_phone_code",action)){
                            // Two elements are enough because the "input_code" branch reads only
                            // args[1].
                            String[] args = {"input_code",phone};
                            onAction(args);
                        }
                        break;
                    case "overlimit":
                        UIUtils.showToast("已经达到每日上限5次");
                        break;
                    case "again":
                        UIUtils.showToast("请在一分钟后再请求");
                        break;
                    case "guest":
                        UIUtils.showToast("请先登录");
                        break;
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String result) {
                // Failures show the message from the request helper and leave the screen
                // unchanged.
                UIUtils.showToast(result);
            }
        });

    }


}
