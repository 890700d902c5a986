/*
 * Runs the sign-in screen: it accepts an email and password or a QQ or Weibo authorization, sends
 * the credentials to the server, and then picks the next screen from the returned profile. Each
 * edit in the username field becomes a message to PagerHandler, which calls handleTodo; handleTodo
 * filters GlobalConstants.emails into allEmails and shows them in a drop-down PopupWindow through
 * EmalisAdapter. Password login runs through commonLogin and third-party login ends in
 * appConnectNet. Both fetch the user's profile and then choose among phone verification, the
 * age/sex form, a pending notification target (PushOpen) and MainActivity. State is shared through
 * GlobalConstants and SharedPreUtils keys (username, encrypted password, third-party uid and
 * token), which initData reads back to log in automatically.
 */
package com.cysania.iq.cliwer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.geetest.sdk.GeetestLib;
import com.geetest.sdk.GtDialog;
import com.geetest.sdk.SdkInit;
import com.gyf.barlibrary.ImmersionBar;
import com.hardik.floatinglabel.FloatingLabelView;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.appswitch.AppSwitch;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.SpecificUserInfo;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.manager.ThreadManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.JumpUtils;
import com.cysania.iq.cliwer.utils.MCrypt;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Acts as the click listener for every button wired in initView. Its fields hold the state shared
 * by the text watcher, the email popup, the login callbacks and the forgot-password flow.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private FloatingLabelView etUserName;
    private Button btRegister;
    private Button btWeiboLogin;
    private Button btQQLogin;
    private Button btForgetPwd;
    private Button btCommonLogin;
    private UMShareAPI mControllerLogin;
    private ImageView ivClose;
    /**
     * True when the activity was started with the exitAccount extra. It changes the back key so a
     * double press finishes only this screen instead of killing every activity.
     */
    private boolean exitAccount;
    //类型 如话题(TopicContentActivity)、问题(AnswerQuestionActivity)、评测(AnswerTopicActivity)、团队话题(TopicsInGroupActivity)
    private String type;
    //对应的id
    private String id;
    //显示正在登录的控件
    private CircularProgressView loadingView;
    //登录密码
    private FloatingLabelView etPwd;
    private View rootView;
    private Tencent mTencent;
    private BaseUiListener mLoginListener;
    //发送邮件用的邮箱
    private String mEmailAddress;
    /**
     * True when the activity was started with the addAccount extra. In this mode the saved
     * credentials are cleared from the fields, auto-login is skipped and the close button is
     * shown. A successful login then clears the stack with killAll before it opens the next
     * screen.
     */
    private boolean addAccount;
    /**
     * Holds the suffix list shown by the popup. handleTodo clears and refills this same list
     * object, so the adapter sees the new contents once notifyDataSetChanged is called.
     */
    private ArrayList<String> allEmails;
    private EmalisAdapter adapter;
    /**
     * Holds the text before the first '@' in the username field. Each suggestion row shows it
     * joined directly to one allEmails entry.
     */
    private String emailAddress;
    private PopupWindow popupWindow;
    /**
     * Holds the last full address picked from the popup. When the field equals it, handleTodo
     * returns early, so the text change caused by that pick does not reopen the list.
     */
    private String completeEmail;
    private ImageView iv_logo;
    /**
     * Shared by GtAppDlgTask and openGtTest. The task's background step calls preProcess on
     * geetestLib, and its result step copies the challenge id into sdkInitData before openGtTest
     * uses it.
     */
    private GeetestLib geetestLib = new GeetestLib();
    private SdkInit sdkInitData = new SdkInit();
    private Button btXieyi;
    private RelativeLayout rlXieyi2;
    private Button btPrivacy;
    private CheckBox check;
    /**
     * Holds the count shown in the wrong-password toast. It is lowered by one after each
     * passwordwrong reply, so the first such reply shows 4 and the second shows 3.
     */
    private int errorTimes = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar. ImmersionBar is then reset with
        // fitsSystemWindows(false), so the layout is not inset for the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .reset()
                .init();
    }

    /**
     * This Handler is built while the activity object is constructed, so the no-argument
     * constructor binds it to the creating thread's Looper, and handleTodo runs on that thread.
     */
    PagerHandler ttsHandler = new PagerHandler(this);
    /**
     * Holds the uptimes of the last two back presses, oldest first. Both slots start at 0.
     */
    long[] mHint = new long[2];

    /**
     * Declared static and holding only a WeakReference, so messages still queued do not keep a
     * finished LoginActivity reachable. A message that arrives after the activity has been
     * collected is dropped.
     */
    private static final class PagerHandler extends Handler {
        WeakReference<LoginActivity> mMainActivityWeakReference;

        public PagerHandler(LoginActivity activity) {
            mMainActivityWeakReference = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoginActivity loginActivity = mMainActivityWeakReference.get();
            if (loginActivity != null) {
                loginActivity.handleTodo(msg);
            }
        }
    }

    /**
     * Only what == 1 is handled, and msg.obj is then the current username text. For "abc@q" the
     * split gives ["abc","q"], so emailAddress becomes "abc" and allEmails keeps only the entries
     * that contain "q". For "abc@" or "abc", Java drops trailing empty parts, the split gives
     * ["abc"], and every suffix is restored.
     */
    private void handleTodo(Message msg) {
        int whatMessage = msg.what;
        L.v("handleMessage22" + whatMessage);
        switch (whatMessage) {
            case 1:
                String string = msg.obj.toString();
                String[] split = string.split("@");
                // Splitting a bare "@" yields an empty array because trailing empty strings are
                // removed. This return therefore protects the split[0] read below.
                if (split == null || split.length == 0) {
                    return;
                }
                emailAddress = split[0];
                // Exactly two parts means some text was typed after the '@'. Three or more parts,
                // as in "a@b@c", fall to the else branch and show every suffix.
                if (split.length == 2) {
                    int length = GlobalConstants.emails.length;
                    allEmails.clear();
                    for (int i = 0; i < length; i++) {
                        String[] strings = GlobalConstants.emails;
                        // The typed part is lower-cased before the test, so "QQ" matches the same
                        // entries as "qq". The match may occur anywhere in an entry, not only at
                        // its start.
                        if (strings[i].contains(split[1].toLowerCase())) {
                            allEmails.add(strings[i]);
                        }
                    }
                    //没有匹配的邮箱后缀的话，就隐藏弹框
                    if (allEmails.size() == 0) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        return;
                    }
                } else {
                    int length = GlobalConstants.emails.length;
                    allEmails.clear();
                    for (int i = 0; i < length; i++) {
                        String[] strings = GlobalConstants.emails;
                        allEmails.add(strings[i]);
                    }
                }
                // This check is reached after a suggestion is picked. The adapter writes
                // completeEmail into the field, which fires afterTextChanged again, and returning
                // here stops that echo from reopening the popup.
                if (etUserName.getText().toString().equals(completeEmail)) {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {

                        } else {

                        }
                    }
                    return;
                }
                // The popup appears only when the text contains '@'. Text without '@' still
                // refills allEmails above but shows nothing.
                if (string.contains("@")) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // When the popup is already visible, refreshing is enough because the
                        // adapter reads allEmails directly.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Posted to the view's message queue, so showEmail runs in a later
                        // main-thread pass instead of inside this message's handling.
                        etUserName.post(new Runnable() {
                            @Override
                            public void run() {
                                showEmail();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Reads the launch extras and prepares the QQ and Umeng SDK objects. initView, initData and
     * PushOpen later read the addAccount flag and the type and id values set here.
     */
    @Override
    public void init() {
        mControllerLogin = UMShareAPI.get(this);
        //根据腾讯的appid创建
        mTencent = Tencent.createInstance(GlobalConstants.QQ_APP_ID, this.getApplicationContext());
        //QQ第三方登录的监听
        mLoginListener = new BaseUiListener();
        Intent intent = getIntent();
        //如果从个人中心页面点击 "切换账号" 或点击  退出当前账号
        exitAccount = intent.getBooleanExtra("exitAccount", false);
        // This line only ever sets the global flag to true. The addAccount back path, the iv_close
        // click and other code set GlobalConstants.exitAccount back to false.
        if (exitAccount) {
            //设置true 表示程序此时要做退出账号的操作
            GlobalConstants.exitAccount = exitAccount;
        }
        //表示此时是从个人信息界面 点击的 "添加账号"
        addAccount = intent.getBooleanExtra("addAccount", false);
        // A normal launch clears the visitor flag. Only the add-account path copies the pending
        // notification target, so on other launches type and id stay null and PushOpen returns
        // false.
        if (!addAccount) {
            GlobalConstants.ISVISITOR = false;
        } else {//点击通知之前进入的页面
            type = GlobalConstants.type;
            id = GlobalConstants.id;
        }
    }

    /**
     * Receives QQ login results that onActivityResult hands to Tencent.handleResultData. Error and
     * cancel only hide the spinner and leave the user on this screen.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onError(UiError arg0) {
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onCancel() {
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onComplete(Object arg0) {
            // The SDK result's toString is parsed as JSON. Its openid and access_token go to
            // appConnectNet, which hides the spinner once the server replies.
            JSONObject object = JSONObject.parseObject(arg0.toString());
            String openid = object.getString("openid");//获取openid
            String accessToken = object.getString("access_token");//获取access_token
            //联合登录接口
            appConnectNet("qq", openid, accessToken);
        }

        @Override
        public void onWarning(int arg0) {
        }

    }

    /**
     * 两次点击返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Three modes share the back key. In exitAccount mode a double press finishes only this
        // screen, in addAccount mode a single press finishes it, and by default a double press
        // kills every activity. Every path returns false, and super.onKeyDown is never called.
        if (exitAccount) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Shifts the previous press into slot 0 and stores the current time in slot 1.
                // Presses at 10000 and 10400 ms give 10000 > 9900, so the screen exits. Presses at
                // 10000 and 10600 ms give 10000 > 10100, which fails, and the toast asks for
                // another press.
                System.arraycopy(mHint, 1, mHint, 0, mHint.length - 1);
                mHint[mHint.length - 1] = SystemClock.uptimeMillis();
                if (mHint[0] > (mHint[mHint.length - 1] - 500L)) {
                    finish();
                } else {
                    //提示再次点击退出
                    UIUtils.showToast(getString(R.string.str_640));
                }
            }
            return false;
        } else if (addAccount) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Clears the exitAccount flag that initData set for add-account mode, because the
                // user is leaving without logging in.
                GlobalConstants.exitAccount = false;
                finish();
            }
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            System.arraycopy(mHint, 1, mHint, 0, mHint.length - 1);
            mHint[mHint.length - 1] = SystemClock.uptimeMillis();
            if (mHint[0] > (mHint[mHint.length - 1] - 500L)) {
                killAll(false);
            } else {
                //提示再次点击退出
                UIUtils.showToast(getString(R.string.str_640));
            }
        }
        return false;
    }

    @Override
    public void initView() {
        // Inflates the layout, loads every suffix into allEmails and wires the listeners. It then
        // fills the fields from the saved preferences, using the addAccount flag read from the
        // intent in init.
        setContentView(R.layout.activity_login);
        SoftInputModeUtils.hideSoftInput(this);
        allEmails = new ArrayList<>();
        for (int i = 0; i < GlobalConstants.emails.length; i++) {
            allEmails.add(GlobalConstants.emails[i]);
        }
        loadingView = findViewById(R.id.progress_view);
        loadingView.setColor(UIUtils.getColor(R.color.app_title));
        etPwd = findViewById(R.id.et_pwd);
        etUserName = findViewById(R.id.et_username);
        btRegister = findViewById(R.id.bt_register);
        btWeiboLogin = findViewById(R.id.bt_weibo_login);
        btQQLogin = findViewById(R.id.bt_qq_login);
        btForgetPwd = findViewById(R.id.bt_forget_pwd);
        btCommonLogin = findViewById(R.id.bt_login);
        ivClose = findViewById(R.id.iv_close);
        iv_logo = findViewById(R.id.iv_logo);
        rootView = findViewById(R.id.slv_rootview);
        btXieyi = findViewById(R.id.bt_xieyi);
        btPrivacy = findViewById(R.id.bt_privacy);
        rlXieyi2 = findViewById(R.id.rl_xieyi2);
        check = findViewById(R.id.check);
        // The agreement row is shown only when AppSwitch.isGoogleplay is true. onClick still tests
        // check.isChecked() for Weibo, QQ and password login whether or not the row is visible.
        if (AppSwitch.isGoogleplay){
            rlXieyi2.setVisibility(View.VISIBLE);
        }else {
            rlXieyi2.setVisibility(View.GONE);
        }
        // Html.fromHtml wraps each localized label in a font tag so the link text is drawn in the
        // link colour.
        btXieyi.setText(Html.fromHtml("<font color=\"#17a7ff\">" + getString(R.string.reg_agreement) + "</font>"));
        btPrivacy.setText(Html.fromHtml("<font color=\"#17a7ff\">" + getString(R.string.reg_privacy) + "</font>"));
        btXieyi.setOnClickListener(this);
        btPrivacy.setOnClickListener(this);

        etUserName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit posts a fresh message with what = 1 and the full text to ttsHandler.
                // The filtering and popup handling happen in handleTodo, not in the watcher.
                L.v("----afterTextChanged------" + editable.toString());
                Message message = new Message();
                message.what = 1;
                message.obj = editable.toString();
                ttsHandler.sendMessage(message);
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // keyHeight is the part of the window height not given to rootView, and more than
                // 150 raw pixels is read as an open soft keyboard. A 1920 px window with a 1100 px
                // root gives 820, so the keyboard counts as open. A 1920 px window with an 1860 px
                // root gives 60, so it counts as closed.
                int screenHeight = rootView.getRootView().getHeight();
                int keyHeight = screenHeight - rootView.getHeight();
                if (keyHeight > 150) {//软键盘是出现的
                    iv_logo.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams et_username_ll = (RelativeLayout.LayoutParams) etUserName.getLayoutParams();
                    if (et_username_ll.topMargin != UIUtils.dip2px(60)) {// 只在变化时重新布局，否则每次布局都会再次触发
                        et_username_ll.topMargin = UIUtils.dip2px(60);
                        etUserName.setLayoutParams(et_username_ll);
                    }
                } else {//软键盘是隐藏的
                    // When the keyboard closes, any open suggestion popup is closed too, and the
                    // logo returns with the username field back at a 20 dp top margin.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    iv_logo.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams et_username_ll = (RelativeLayout.LayoutParams) etUserName.getLayoutParams();
                    if (et_username_ll.topMargin != UIUtils.dip2px(20)) {
                        et_username_ll.topMargin = UIUtils.dip2px(20);
                        etUserName.setLayoutParams(et_username_ll);
                    }
                }
            }
        });
        //设置点击事件
        btRegister.setOnClickListener(this);
        btWeiboLogin.setOnClickListener(this);
        btQQLogin.setOnClickListener(this);
        btForgetPwd.setOnClickListener(this);
        btCommonLogin.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        //显示上次登陆过的用户的密码
        String pwd = SharedPreUtils.getString("pwd", "");
        // The stored password is the hex form of MCrypt output. If decrypting fails, decrypt stays
        // empty and the field is filled with an empty string, not with the stored text.
        if (!"".equals(pwd)) {
            MCrypt mCrypt = new MCrypt();
            String decrypt = "";
            try {
                decrypt = new String(mCrypt.decrypt(pwd));
                //解码
            } catch (Exception e) {
                e.printStackTrace();
            }
            etPwd.setText(decrypt);
        }
        // In add-account mode both fields start blank. Otherwise the username comes from the last
        // successful password login.
        if (addAccount) {
            etPwd.setText("");
            etUserName.setText("");
        } else {
            etUserName.setText(SharedPreUtils.getString("currentUserName", ""));
        }
        etUserName.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void initData() {
        // Auto-login requires a session id that is not the four-letter text "null" and a launch
        // that is not add-account mode. A Java null also passes this test, because
        // TextUtils.equals(null, "null") is false.
        String phpSessionId = ChangeAccountUtils.getSharedPrePHPSESSID();
        // Reads addAccount from the intent again, so this method gets the flag without relying on
        // init.
        addAccount = this.getIntent().getBooleanExtra("addAccount", false);
        //有PHPSESSID 且不是添加账号时，用本地保存的用户信息自动登录
        if (!TextUtils.equals(phpSessionId, "null") && !addAccount) {
            L.v("---2\u6709phpsession,\u81ea\u52a8\u767b\u5f55");
            final String userName = SharedPreUtils.getString("currentUserName", "");
            // Posts the username, so it is applied later. commonLogin below reads whatever
            // etUserName holds when it is called, not this posted value.
            etUserName.post(new Runnable() {
                @Override
                public void run() {
                    etUserName.setText(userName);
                }
            });
            String pwd = SharedPreUtils.getString("pwd", "");
            MCrypt mCrypt = new MCrypt();
            String decrypt = "";
            try {
                decrypt = new String(mCrypt.decrypt(pwd));
                //解码
            } catch (Exception e) {
                e.printStackTrace();
            }
            etPwd.setText(decrypt);
            L.d("--" + userName);
            String type = SharedPreUtils.getString("type", "");
            // The emptiness test checks the stored encrypted string, not decrypt. Without a saved
            // password or username, a non-empty stored type chooses appConnectNet with the saved
            // uid and token. If type is also empty, nothing happens and the user must log in by
            // hand.
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(userName)) {//如果用户名或密码为空
                if (!TextUtils.isEmpty(type)) { //如果是第三方登录
                    String uid = SharedPreUtils.getString("uid", "");
                    String access_token = SharedPreUtils.getString("access_token", "");
                    L.d("--type" + type + "---uid:" + uid);
                    //联合登录接口
                    appConnectNet(type, uid, access_token);
                }
            } else {
                //普通登录：用户名密码登录
                commonLogin();
            }
        }

        // Add-account mode shows the close button and raises GlobalConstants.exitAccount; the
        // iv_close click and the back key clear it again.
        if (addAccount) {//添加账号时显示关闭按钮
            ivClose.setVisibility(View.VISIBLE);
            GlobalConstants.exitAccount = addAccount;
        }

    }

    @Override
    public void initActionBar() {

    }

    @Override
    public void finishMyActivtity() {

    }

    @Override
    public void onClick(View v) {
        // Weibo, QQ and password login proceed only when the agreement checkbox is ticked.
        // Register, forgot password and the two document links work without it.
        switch (v.getId()) {
            case R.id.bt_register:
                //进入注册界面
                Intent intent1 = new Intent(this, RegisterPhoneActivity.class);
                // Register replaces this screen, and the addAccount flag is passed along in the
                // intent.
                intent1.putExtra("addAccount", addAccount);
                startActivity(intent1);
                finish();
                break;
            case R.id.bt_weibo_login:
                if ((check.isChecked())) {
                    //微博登录
                    loadingView.setVisibility(View.VISIBLE);
                    sinaLogin();
                }else {
                    UIUtils.showToast(getString(R.string.reg_check_tip));
                }
                break;
            case R.id.bt_qq_login:
                if ((check.isChecked())) {
                    if (UIUtils.isNetAvailable()) {
                        loadingView.setVisibility(View.VISIBLE);
                        QQLogin();
                    } else {
                        UIUtils.showToast(getString(R.string.str_1137));
                    }
                }else {
                    UIUtils.showToast(getString(R.string.reg_check_tip));
                }
                break;
            case R.id.bt_forget_pwd:
                if (UIUtils.isNetAvailable()) {
                    DialogManager.showForgetPwd(this);
                } else {
                    UIUtils.showToast(getString(R.string.str_1137));
                }
                break;
            case R.id.iv_close:
                GlobalConstants.exitAccount = false;
                finish();
                break;
            case R.id.bt_login:
                SoftInputModeUtils.hideInput(this);
                if ((check.isChecked())) {
                    // The button is disabled before the request so repeated taps cannot send
                    // duplicate logins. commonLogin enables it again on empty input, on any server
                    // reply and on request errors.
                    btCommonLogin.setEnabled(false);
                    commonLogin();
                }else {
                    UIUtils.showToast(getString(R.string.reg_check_tip));
                }

                break;
            case R.id.bt_xieyi:
                JumpUtils.jumpActivity(LoginActivity.this, GlobalConstants.SERVER_URL + "/useragreement.html?iswebview=1");

                break;
            case R.id.bt_privacy:
                JumpUtils.jumpActivity(LoginActivity.this, GlobalConstants.SERVER_URL + "/privacy.html?iswebview=1");
                break;
        }
    }

    /**
     * 如果用户没有填写年龄、性别 以上某一项 则跳转到填写性别年龄界面
     */
    private void isInputAgeSexActivity(String s) {
        // Fetches the profile for s through AllRequestUtils.showprofile. A birthday equal to the
        // string "false" or an empty gender leads to InputSexAgeActivity; otherwise PushOpen or
        // MainActivity follows. This is the same routing as commonLogin's profile callback, but
        // without the phone check.
        AllRequestUtils.showprofile(s, new OnSuccess() {
            @Override
            public void result(JSONObject o, String s) {
                String bir = o.getString("birthday");
                String sex = o.getString("gender");
                //如果用户没有填写年龄、性别
                if (bir.equals("false") || TextUtils.isEmpty(sex)) {
                    //两个条件 其中一个即可唤起此界面
                    if (addAccount) {
                        L.v("\u767b\u5f55\u6d4b\u8bd51");
                        Intent intent = new Intent(LoginActivity.this, InputSexAgeActivity.class);
                        intent.putExtra("exitAccount", true);
                        PagerFactory.mPagerMapExitAccount = null;
                        BaseActivity.killAll(false);
                        startActivity(intent);
                        finish();
                    } else {
                        L.v("\u767b\u5f55\u6d4b\u8bd52");
                        ActivityManager.StartActivity(LoginActivity.this, InputSexAgeActivity.class, true);
                    }
                } else {
                    if (addAccount) {
                        GlobalConstants.ISVISITOR = false;
                        // When PushOpen returns true it has already opened the notification's
                        // screen and finished this one, so MainActivity must not also be started.
                        if (PushOpen()) return;
                        //跳转到首页界面
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("exitAccount", true);
                        PagerFactory.mPagerMapExitAccount = null;
                        BaseActivity.killAll(false);
                        startActivity(intent);
                        finish();
                    } else {
                        GlobalConstants.ISVISITOR = false;
                        if (PushOpen()) return;
                        ActivityManager.StartActivity(LoginActivity.this, MainActivity.class, true);
                    }
                }
            }
        }, null);
    }

    /**
     * 账号密码登录连接
     */
    private void commonLogin() {
        // Posts the trimmed username as email, together with the password and ememberme=1, to
        // LOGIN_URL. A status of "1" saves the credentials and moves on to the profile request;
        // other statuses map to error toasts.
        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        final String username = etUserName.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();
        // An empty field undoes the spinner and the disabled button set by onClick before
        // returning, because no request is made.
        if (TextUtils.isEmpty(username)) {
            loadingView.setVisibility(View.GONE);
            btCommonLogin.setEnabled(true);
            UIUtils.showToast(getString(R.string.str_1138));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            loadingView.setVisibility(View.GONE);
            btCommonLogin.setEnabled(true);
            UIUtils.showToast(getString(R.string.str_1139));
            return;
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("email", username);
        params.addBodyParameter("password", pwd);
        params.addBodyParameter("ememberme", "1");

        XUtilsHelper.post(this, GlobalConstants.LOGIN_URL, params,
                new SuccessResult() {
                    @Override
                    public void result(String result) {

                        // Runs for any server reply, so the button is usable again even when
                        // parsing fails below.
                        btCommonLogin.setEnabled(true);
                        L.v("commonLogin--" + result);
                        JSONObject json;
                        try {
                            json = JSONObject.parseObject(result);

                        } catch (Exception e) {
                            // A reply body that is not JSON shows a parse-error toast and stops
                            // the flow.
                            UIUtils.showToast(getString(R.string.str_1140));
                            return;
                        }
                        String status = json.getString("status");
                        if ("1".equals(status)) {
                            //登录成功
                            GlobalConstants.mCurrentUserId = json.getString("uid");

                            MCrypt mCrypt = new MCrypt();
                            String encrypt = null;
                            try {
                                // The password is encrypted and stored as hex. If encryption
                                // throws, encrypt stays null, and that null is what is saved to
                                // mCurrentUserPwd and to the pwd key.
                                encrypt = MCrypt.bytesToHex(mCrypt.encrypt(pwd));//加密
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GlobalConstants.mCurrentUserPwd = encrypt;

                            // This class sets three login type codes: 6 here, and 7 for QQ and 8
                            // for Weibo in appConnectNet.
                            GlobalConstants.mLoginType = 6;
                            //存储当前登录用户的用户名密码
                            SharedPreUtils.putString("currentUserName", username);
                            SharedPreUtils.putString("pwd", encrypt);
                            // Clearing the third-party keys makes initData take the password route
                            // on the next start.
                            SharedPreUtils.putString("type", "");
                            SharedPreUtils.putString("uid", "");
                            SharedPreUtils.putString("access_token", "");

                            //请求当前用户信息接口
                            String url = GlobalConstants.GET_SOMEBODY_INFO_URL.replace("{id}", json.getString("uid"));

                            XUtilsHelper.get(LoginActivity.this,
                                    url,
                                    new SuccessResult() {
                                        @Override
                                        public void result(String result) {
                                            loadingView.setVisibility(View.GONE);
                                            SpecificUserInfo mSpecificUserInfo;
                                            L.v("mSpecificUserInfo -result:" + result);
                                            try {
                                                mSpecificUserInfo = JSONObject.parseObject(result, SpecificUserInfo.class);

                                            } catch (Exception e) {
                                                // If the profile cannot be parsed, every check is
                                                // skipped: the global profile is cleared and the
                                                // user goes to MainActivity, unless PushOpen opens a
                                                // notification screen first.
                                                GlobalConstants.ISVISITOR = false;
                                                if (PushOpen()) return;
                                                //跳转到首页界面
                                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                intent.putExtra("exitAccount", true);
                                                PagerFactory.mPagerMapExitAccount = null;
                                                BaseActivity.killAll(false);
                                                startActivity(intent);
                                                finish();
                                                GlobalConstants.mSpecificUserInfo = null;
                                                return;
                                            }
                                            //将当前用户信息返回给全局变量
                                            GlobalConstants.mSpecificUserInfo = mSpecificUserInfo;
                                            // These defaults apply when parsing yields null.
                                            // Birthday "false" then routes to InputSexAgeActivity,
                                            // and the phone check below is skipped because it
                                            // needs a non-null profile.
                                            String birthday = "false";
                                            String gender = null;
                                            String phone = null;
                                            String number = null;
                                            String isforeign = null;

                                            if (GlobalConstants.mSpecificUserInfo != null) {
                                                birthday = mSpecificUserInfo.getBirthday();
                                                gender = mSpecificUserInfo.getGender();
                                                phone = mSpecificUserInfo.getIsCheckphone();
                                                number=mSpecificUserInfo.getPhone();
                                                isforeign=mSpecificUserInfo.getIsforeign();
                                            }
                                            // An empty phone number on an account whose isforeign
                                            // is not "1" sends the user to phone verification
                                            // first. An isforeign of "1" or any stored number lets
                                            // the flow continue.
                                            if (mSpecificUserInfo != null && TextUtils.isEmpty(number)&&!TextUtils.equals("1",isforeign)){
                                                PhoneVerifyCodeActivity.startActivity(LoginActivity.this,phone);
                                                return;
                                            }
                                            //如果用户没有填写年龄或性别
                                            if (birthday.equals("false") || TextUtils.isEmpty(gender)) {
                                                if (addAccount) {
                                                    L.v("\u767b\u5f55\u6d4b\u8bd53");
                                                    Intent intent = new Intent(LoginActivity.this, InputSexAgeActivity.class);
                                                    intent.putExtra("exitAccount", true);
                                                    PagerFactory.mPagerMapExitAccount = null;
                                                    BaseActivity.killAll(false);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    L.v("\u767b\u5f55\u6d4b\u8bd54");
                                                    ActivityManager.StartActivity(LoginActivity.this, InputSexAgeActivity.class, true);
                                                }
                                            } else {
                                                if (addAccount) {
                                                    GlobalConstants.ISVISITOR = false;
                                                    if (PushOpen()) return;
                                                    //跳转到首页界面
                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    intent.putExtra("exitAccount", true);
                                                    PagerFactory.mPagerMapExitAccount = null;
                                                    BaseActivity.killAll(false);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    GlobalConstants.ISVISITOR = false;
                                                    if (PushOpen()) return;
                                                    ActivityManager.StartActivity(LoginActivity.this, MainActivity.class, true);
                                                }
                                            }
                                        }
                                    },
                                    new ErrorResult() {
                                        @Override
                                        public void result(String result) {
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    });
                        } else {
                            //登录失败
                            loadingView.setVisibility(View.GONE);
                            status = json.getString("status");
                            // Each known failure status maps to a toast. timeserror builds its
                            // message from the login_error0, login_error1 and login_error2 fields,
                            // and any other status shows the raw reply text.
                            if ("usernameerror".equals(status)) {
                                UIUtils.showToast(getString(R.string.str_642));
                            } else if ("passwordwrong".equals(status)) {
                                // The count is shown before it is lowered, so successive wrong
                                // passwords show 4, 3, 2 and so on.
                                UIUtils.showToast(getString(R.string.str_643) + errorTimes + "\u6b21");
                                errorTimes = errorTimes - 1;
                            } else if ("timeserror".equals(status)) {
                                String login_error0;
                                String login_error1 = json.getString("login_error1");
                                String login_error2 = json.getString("login_error2");
                                login_error0 = json.getString("login_error0");
                                UIUtils.showToast(getString(R.string.str_644) + login_error1 + getString(R.string.str_645) + login_error0 + getString(R.string.str_646) + login_error2 + getString(R.string.str_647));
                            } else {
                                UIUtils.showToast(getString(R.string.str_648) + result);
                            }
                        }
                    }
                },
                new ErrorResult() {
                    @Override
                    public void result(String result) {
                        // On a request failure the spinner and button are reset through
                        // UIUtils.runOnUiThread with 1000 as its second argument.
                        UIUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                                btCommonLogin.setEnabled(true);
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * QQ第三方登录
     */
    public void QQLogin() {
        // Each tap creates a fresh Tencent instance. A still-valid session skips the client login
        // and reuses its openid and token. Otherwise the installed QQ client is asked to log in
        // with scope "all", and its result returns through onActivityResult to mLoginListener.
        mTencent = Tencent.createInstance(
                GlobalConstants.QQ_APP_ID,
                this.getApplicationContext());

        if (!mTencent.isSessionValid()) {
            //检查手机是否安装了qq
            if (XUtilsHelper.isQQClientAvailable(this)) {
                mTencent.login(this, "all", mLoginListener);
            } else {
                UIUtils.showToast("\u672a\u5b89\u88c5QQ");
                loadingView.setVisibility(View.GONE);
            }
        } else {
            appConnectNet("qq", mTencent.getOpenId(), mTencent.getAccessToken());
        }
    }

    /**
     * 按照umeng的sdk接入方式进行微博授权
     */
    private void sinaLogin() {
        //检查微博是否安装
        if (!XUtilsHelper.isInstalled(this, "com.sina.weibo")) {
            loadingView.setVisibility(View.GONE);
            UIUtils.showToast("\u672a\u5b89\u88c5\u5fae\u535a");
            return;
        }

        // Weibo authorization goes through UMShareAPI, and onActivityResult forwards the activity
        // result to UMShareAPI so this listener is called. On completion, the uid and access_token
        // from the data map go to appConnectNet with the type "sina".
        mControllerLogin.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {


            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                //错误
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data != null) {
                    String uid = data.get("uid").toString();
                    String access_token = data.get("access_token").toString();
                    appConnectNet("sina", uid, access_token);

                } else {
                    UIUtils.showToast(getString(R.string.str_650));
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //取消
                loadingView.setVisibility(View.GONE);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //友盟sdk方式的回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        //qq回调
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_LOGIN) {
                Tencent.handleResultData(data, mLoginListener);
            }
        }

    }


    /**
     * 第三方登录之后将用户信息提交服务器，识别第三方登录用户
     */
    protected void appConnectNet(final String type, final String uid, final String access_token) {
        // Sends the third-party type, uid and access_token with action=login to CONNECT_APP_URL.
        // "success" means the account is bound: the login type and credentials are saved and the
        // profile picks the next screen. "noBound" opens RegisterActivity with the same
        // credentials, and any other status does nothing.
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("access_token", access_token);
        params.addBodyParameter("action", "login");
        XUtilsHelper.post(this,
                GlobalConstants.CONNECT_APP_URL,
                params,
                new SuccessResult() {
                    @Override
                    public void result(String result) {
                        // Hides the spinner started by the Weibo or QQ button on any reply, before
                        // the body is checked.
                        loadingView.setVisibility(View.GONE);
                        L.v("\u767b\u5f55\u6d4b\u8bd5" + result);
                        JSONObject json;
                        try {
                            json = JSONObject.parseObject(result);
                        } catch (Exception e) {
                            UIUtils.showToast(getString(R.string.str_1141));
                            return;
                        }
                        String status = null;
                        try {
                            status = json.getString("status");
                        } catch (Exception e) {
                            return;
                        }
                        switch (status) {
                            case "success":
                                //绑定成功
                                if ("sina".equals(type)) {
                                    GlobalConstants.mLoginType = 8;
                                } else if ("qq".equals(type)) {
                                    GlobalConstants.mLoginType = 7;
                                }
                                // Saves the uid and token that initData passes to appConnectNet on
                                // a later automatic third-party login.
                                SharedPreUtils.putString("uid", uid);
                                SharedPreUtils.putString("access_token", access_token);

                                //请求登录用户信息接口
                                GlobalConstants.mCurrentUserId = json.getString("uid");
                                GlobalConstants.ISVISITOR = false;
                                // Unlike in commonLogin, PushOpen runs before the profile request
                                // here, so a pending notification target skips the phone check.
                                if (PushOpen()) return;
                                L.v("\u767b\u5f55\u6d4b\u8bd5sns");
                                final String id = GlobalConstants.mCurrentUserId;
                                String url = GlobalConstants.GET_SOMEBODY_INFO_URL.replace("{id}", id);
                                // Null profile data or a request error leads to MainActivity.
                                // Otherwise the same empty-phone and isforeign test as in
                                // commonLogin chooses between PhoneVerifyCodeActivity and
                                // MainActivity. killAll runs before the next screen starts, and no
                                // age/sex check is made on this path.
                                XUtilsHelper.get(LoginActivity.this, url, new SuccessResult() {
                                    @Override
                                    public void result(String result) {
                                        SpecificUserInfo mSpecificUserInfo = JSONObject.parseObject(result, SpecificUserInfo.class);
                                        if (mSpecificUserInfo == null) {
                                            killAll(false);
                                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                            finish();
                                            return;
                                        }
                                        String phone = mSpecificUserInfo.getIsCheckphone();
                                        String num=mSpecificUserInfo.getPhone();
                                        String isforeign=mSpecificUserInfo.getIsforeign();//1--国外
                                        L.d(">>>>"+num+">>>>>>"+isforeign);

                                        killAll(false);
                                        if (TextUtils.isEmpty(num)&&!TextUtils.equals("1",isforeign)){
                                            PhoneVerifyCodeActivity.startActivity(LoginActivity.this,phone);
                                        }else {
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            startActivity(intent);
                                        }
                                        finish();
                                    }
                                }, new ErrorResult() {
                                    @Override
                                    public void result(String result) {
                                        killAll(false);
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                break;
                            case "noBound":
                                //没有绑定过账号
                                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("uid", uid);
                                intent.putExtra("access_token", access_token);
                                intent.putExtra("appConnectNet", true);
                                startActivity(intent);
                                break;
                        }
                    }
                });
    }

    /**
     * 忘记密码
     */
    public void sendEmail(String email, String captcha, final AlertDialog dialog) {
        // Sends a forgot-password request with a typed captcha. mEmailAddress is kept so
        // SendMailOkActivity and the request in openGtTest use the same address. The dialog is
        // dismissed only on success; the "email" and "captcha" statuses leave it open and show a
        // toast.
        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return;
        }
        mEmailAddress = email;
        L.v("--captch---" + captcha + "    ----email---" + email);
        RequestParams params = new RequestParams();
        params.addBodyParameter("email", email);
        params.addBodyParameter("captcha_text", captcha);
        XUtilsHelper.post(this, GlobalConstants.GET_PWD_URL, params, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v("--result---" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String status = jsonObject.getString("status");
                switch (status) {
                    case "success":
                        //发送邮件成功

                        dialog.dismiss();

                        Intent intent = new Intent(LoginActivity.this, SendMailOkActivity.class);
                        intent.putExtra("email", mEmailAddress);
                        startActivity(intent);
                        break;
                    case "email":
                        UIUtils.showToast(getString(R.string.str_652));
                        break;
                    case "captcha":
                        UIUtils.showToast(getString(R.string.str_653));
                        break;
                }
            }
        });
    }

    /**
     * 极验验证
     */
    public void openGtTest(SdkInit sdkInit) {
        // Shows the Geetest dialog. A successful result carries geetest_challenge,
        // geetest_validate and geetest_seccode, which are posted to GET_PWD_URL with
        // mEmailAddress. Only sendEmail assigns mEmailAddress, so the email field holds that
        // call's address, or null if it never ran.
        GtDialog gtDialog = GtDialog.newInstance(sdkInit);
        gtDialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                if (success) {
                    JSONObject jsonOk;

                    String geetest_challenge;
                    String geetest_validate;
                    String geetest_seccode;

                    jsonOk = JSONObject.parseObject(result);

                    geetest_challenge = jsonOk.getString("geetest_challenge");

                    geetest_validate = jsonOk.getString("geetest_validate");
                    geetest_seccode = jsonOk.getString("geetest_seccode");
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("email", mEmailAddress);
                    params.addBodyParameter("geetest_challenge", geetest_challenge);
                    params.addBodyParameter("geetest_validate", geetest_validate);
                    params.addBodyParameter("geetest_seccode", geetest_seccode);
                    XUtilsHelper.post(LoginActivity.this, GlobalConstants.GET_PWD_URL, params, new SuccessResult() {
                        @Override
                        public void result(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            String status = jsonObject.getString("status");
                            switch (status) {
                                case "success":
                                    //发送邮件成功
                                    Intent intent = new Intent(LoginActivity.this, SendMailOkActivity.class);
                                    intent.putExtra("email", mEmailAddress);
                                    startActivity(intent);
                                    break;
                                case "email":
                                    UIUtils.showToast(getString(R.string.str_652));
                                    break;
                                case "captcha":
                                    UIUtils.showToast(getString(R.string.str_653));
                                    break;
                            }
                        }
                    });
                } else {
                    //极验验证失败
                    L.v("\u6781\u9a8c\u9a8c\u8bc1\u5931\u8d25" + result);
                }
            }

            @Override
            public void closeGt() {
            }
        });
        // Showing a dialog from a finishing activity can throw once its window is gone, so the
        // dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            gtDialog.show();
        }
    }


    /**
     * doInBackground calls preProcess off the main thread, and onPostExecute then runs on the main
     * thread. A status code of 1 fills sdkInitData with the captcha id, the challenge id and this
     * activity, then opens the dialog; any other code shows a toast.
     */
    class GtAppDlgTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {//网络请求
            int gt_server_status_code = geetestLib
                    .preProcess();
            return gt_server_status_code;
        }

        @Override
        protected void onPostExecute(Integer result) {//成功与失败
            int s = (int) result;
            if (s == 1) {
                sdkInitData.setCaptcha_id(GlobalConstants.captcha_id);
                sdkInitData.setChallenge_id(geetestLib
                        .getChallengeId());
                sdkInitData.setContext(LoginActivity.this);


                openGtTest(sdkInitData);
            } else {
                //极验服务不可用
                UIUtils.showToast("Geetest Server is Down," +
                        "Please Use your own system or disable the geetest");
            }
        }

    }

    /**
     * 判断此时是否是通知进入的登录界面
     *
     * @return 已跳转到通知对应的界面时返回true
     */
    public boolean PushOpen() {
        // type and id are filled only in add-account mode, by init. A known type opens its screen
        // with id under that screen's own extra key, except QuizResultActivity and
        // AnswerTopicActivity, which only finish. Each match clears the global type and id so the
        // target is used once. If both are null, or the type is unknown, the method returns false.
        if (type == null && id == null) {
            return false;
        } else {
            if ("TopicContentActivity".equals(type)) {
                GlobalConstants.ISVISITOR = false;
                Intent intent = new Intent(this, TopicContentActivity.class);
                intent.putExtra("gt_id", id);
                startActivity(intent);
                GlobalConstants.type = null;
                GlobalConstants.id = null;
                finish();
                return true;
            } else if ("AnswerQuestionActivity".equals(type)) {
                GlobalConstants.ISVISITOR = false;
                Intent intent = new Intent(this, AnswerQuestionActivity.class);
                intent.putExtra("q_id", id);
                startActivity(intent);
                GlobalConstants.type = null;
                GlobalConstants.id = null;
                finish();
                return true;
            } else if ("TopicsInGroupActivity".equals(type)) {
                GlobalConstants.ISVISITOR = false;
                Intent intent = new Intent(this, TopicsInGroupActivity.class);
                intent.putExtra("gj_g_id", id);
                startActivity(intent);
                GlobalConstants.type = null;
                GlobalConstants.id = null;
                finish();
                return true;
            } else if ("QuizResultActivity".equals(type)) {//测评
                GlobalConstants.ISVISITOR = false;
                GlobalConstants.type = null;
                GlobalConstants.id = null;
                finish();
                return true;
            } else if ("AnswerTopicActivity".equals(type)) {
                GlobalConstants.ISVISITOR = false;
                GlobalConstants.type = null;
                GlobalConstants.id = null;
                finish();
                return true;
            }
        }
        return false;
    }

    public void getCaptcha(final ImageView ivCaptcha) {
        // Loads a captcha image on the short thread pool and hands the bitmap to ivCaptcha on the
        // UI thread. A random code from 0 to 999 in the query makes each URL differ. Any exception
        // only prints its stack trace and leaves the old image in place.
        ThreadManager.getInstance().createShortPool().excute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = GlobalConstants.SERVER_URL + "/utility/captcha?p=1&code=" + new Random().nextInt(1000);
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = XUtilsHelper.getHttpUtils()
                            .getHttpClient().execute(request);
                    if (response.getStatusLine().getStatusCode() == 200) {//请求成功
                        InputStream in = response.getEntity().getContent();
                        final Bitmap bitmap;
                        try {
                            // The stream is closed even if decoding throws. decodeStream returns
                            // null for data it cannot decode, and the ImageView then shows
                            // nothing.
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        UIUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivCaptcha.setImageBitmap(bitmap);
                            }
                        }, 0);
                    } else if (response.getEntity() != null) {
                        // For a non-200 reply, the body is consumed so the HttpClient connection
                        // is released.
                        response.getEntity().consumeContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Toggles the popup: if it is showing, this call dismisses it and returns, which is how a
     * suggestion click closes the list. Otherwise it builds a new list, adapter and PopupWindow
     * and anchors them under etUserName, raised by 16 dp.
     */
    private void showEmail() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {

            }
            return;
        }
        View view = View.inflate(LoginActivity.this, R.layout.popup_email_list, null);
        ListView listView = view.findViewById(R.id.lv_email);
        adapter = new EmalisAdapter();
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup gets a background drawable because older Android versions ignore
        // setOutsideTouchable without one, so outside touches could not dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        try {
            if (!isFinishing()) {
                popupWindow.showAsDropDown(etUserName, 0, UIUtils.dip2px(-16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows read allEmails and emailAddress directly, so handleTodo's in-place updates plus
     * notifyDataSetChanged refresh them. getItem returns the position, not the suffix.
     */
    private class EmalisAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allEmails.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view;
            ViewHolder holder;
            // Each new row stores its ViewHolder in its tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(LoginActivity.this, R.layout.item_email, null);
                holder.tvEmail = view.findViewById(R.id.tv_email);
                holder.flItem = view.findViewById(R.id.fl_itme);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            String s = emailAddress + allEmails.get(position);
            holder.tvEmail.setText(s);
            // The click listener is attached again on each bind, so it uses this row's current
            // position. Picking a row for "abc" fills the field with "abc" plus that entry,
            // records the result as completeEmail and closes the popup through showEmail.
            holder.flItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etUserName.setText(emailAddress + allEmails.get(position));
                    completeEmail = emailAddress + allEmails.get(position);
                    showEmail();
                }
            });
            return view;
        }
    }

    private class ViewHolder {
        TextView tvEmail;
        FrameLayout flItem;
    }

    @Override
    public void myDestory() {
        // After the base cleanup, a still-visible popup is dismissed so its window does not
        // outlive the activity.
        super.myDestory();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
