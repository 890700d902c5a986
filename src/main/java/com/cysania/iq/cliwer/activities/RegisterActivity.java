/*
 * Lets a user create an account, in one of two ways: with email, username and password, or by
 * binding a QQ or Weibo identity that came from a social login. initData reads the intent extras
 * and picks the mode. registerAccount checks the fields locally, then either chains the
 * username-check, email-check and register requests or posts one bind request. The QQ and Weibo
 * buttons log in through the Tencent and Umeng SDKs and pass the uid and token to appConnectNet,
 * which either logs the user in or reopens this activity in bind mode. After a successful
 * registration or login, PushOpen can first send the user to a pending push target; otherwise the
 * next screen opens, and GlobalConstants and SharedPreUtils hold the shared login state.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.geetest.sdk.GeetestLib;
import com.geetest.sdk.GtDialog;
import com.geetest.sdk.SdkInit;
import com.gyf.barlibrary.ImmersionBar;
import com.hardik.floatinglabel.FloatingLabelView;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.appswitch.AppSwitch;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.JumpUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "addAccount" extra. When true, the close icon shows,
     * GlobalConstants.exitAccount is set, back finishes without the exit prompt, and the flag is
     * passed on to LoginActivity and RegisterPhoneActivity.
     */
    private boolean addAccount;
    private FloatingLabelView etEmail;//邮箱
    private FloatingLabelView etUserName;//用户名
    private FloatingLabelView etPwd;//密码
    /**
     * Either "sina", "qq" or null, from the intent. Null means plain email registration through
     * commonRegister; any other value means binding a social account, and it is posted as the
     * "type" body parameter.
     */
    private String type;
    /**
     * uid and access_token arrive with type from appConnectNet's "noBound" branch and are posted
     * unchanged in the bind request.
     */
    private String uid;
    /**
     * True when opened from appConnectNet. onKeyDown checks this only after the sina/qq branch, so
     * it affects the back key only when type is neither of those.
     */
    private boolean appConnectNet;
    private String access_token;
    private RelativeLayout rlXieyi2;
    private ImageView ivClose;
    /**
     * Holds the username text as of the last afterTextChanged. onTextChanged restores it when new
     * input goes over 20 GBK bytes.
     */
    private String lastRightText;
    private View rlQQSinaLogin;
    private View rlHaveAccount;
    private TextView tvRegisterInfo;

    /**
     * The GeetestLib instance produces the challenge in GtAppDlgTask. sdkInitData carries the
     * captcha id, the challenge and the context into the dialog that openGtTest opens.
     */
    private GeetestLib geetestLib = new GeetestLib();
    private SdkInit sdkInitData = new SdkInit();

    /**
     * Set to true after a successful social-account bind response.
     */
    private boolean noClearData = false;
    /**
     * Copies of GlobalConstants.type and id, taken when this activity object is built. PushOpen
     * reads these copies, so nulling the globals later does not change them here.
     */
    private String atype = GlobalConstants.type;
    private String id = GlobalConstants.id;
    private View rootView;

    private Button btWeiboLogin;
    private Button btQQLogin;
    private Button btPrivacy;
    private Button btXieyi;
    private Button btLogin;
    private Button btRegphone;
    private CheckBox check;
    private Button btRegister;
    private View ivLogo;

    /**
     * Passwords rejected as too simple. initData copies them into simplePwChlist, and
     * registerAccount compares them exactly and case-sensitively with the trimmed password.
     */
    private String[] simplePwCh = new String[]{"000000", "111111", "11111111", "112233", "123123", "123321",
            "123456", "12345678", "654321", "666666", "888888", "abcdef", "abcabc", "abc123", "a1b2c3", "aaa111",
            "123qwe", "qwerty", "qweasd", "admin", "password", "p@ssword", "passwd", "iloveyou", "5201314"};

    /**
     * A second list of rejected passwords, used the same way. An entry may also appear in the
     * first list; that has no effect on the contains check.
     */
    private String[] simplePwOther = new String[]{"password", "123456", "12345678", "qwerty", "abc123", "monkey",
            "1234567", "letmein", "trustno1", "dragon", "baseball", "111111", "iloveyou", "master", "sunshine",
            "ashley", "bailey", "passw0rd", "shadow", "123123", "654321", "superman", "qazwsx", "michael", "football"};

    /**
     * Both lists stay empty until initData fills them, so the weak-password check in
     * registerAccount depends on initData having run.
     */
    private ArrayList<String> simplePwChlist = new ArrayList<>();
    private ArrayList<String> simplePwOtherlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window. ImmersionBar is reset with fitsSystemWindows(false), so the layout
        // is not padded for the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .reset()
                .init();
    }

    @Override
    public void init() {
        // The Umeng and Tencent clients and mLoginListener are created here. QQLogin, sinaLogin
        // and onActivityResult all use them, so this must run before any login button is handled.
        mControllerLogin = UMShareAPI.get(this);
        mTencent = Tencent.createInstance(GlobalConstants.QQ_APP_ID, getApplicationContext());
        mLoginListener = new BaseUiListener();
        addAccount = getIntent().getBooleanExtra("addAccount", false);
        // A normal registration clears the visitor flag. In add-account mode the current session's
        // visitor state is left as it is.
        if (!addAccount) {
            GlobalConstants.ISVISITOR = false;
        }
    }

    @Override
    public void initActionBar() {

    }

    @Override
    public void initView() {
        // Inflates the layout and looks up every view. initData relies on these fields, so it must
        // run after this method.
        setContentView(R.layout.activity_registe);
        SoftInputModeUtils.hideSoftInput(this);
        /* 找到控件 */
        ivLogo = findViewById(R.id.iv_logo);
        btRegister = (Button) findViewById(R.id.bt_register);
        etEmail = (FloatingLabelView) findViewById(R.id.et_email);
        etUserName = (FloatingLabelView) findViewById(R.id.et_nickname);
        etPwd = (FloatingLabelView) findViewById(R.id.et_pwd);
        btLogin = (Button) findViewById(R.id.bt_login);
        btRegphone = (Button) findViewById(R.id.bt_regphone);//手机号注册
        btXieyi = (Button) findViewById(R.id.bt_xieyi);
        btPrivacy = (Button) findViewById(R.id.bt_privacy);

        loadingView = (CircularProgressView) findViewById(R.id.progress_view);
        loadingView.setColor(UIUtils.getColor(R.color.app_title));
        rlQQSinaLogin = findViewById(R.id.rl_qq_sina_login);
        rlHaveAccount = findViewById(R.id.rl_other_way);
        tvRegisterInfo = (TextView) findViewById(R.id.tv_register_info);
        ivClose = (ImageView) findViewById(R.id.iv_close);


        // 富文本操作UI
        btXieyi.setText(Html.fromHtml("<font color=\"#17a7ff\">" + getString(R.string.reg_agreement) + "</font>"));
        btPrivacy.setText(Html.fromHtml("<font color=\"#17a7ff\">" + getString(R.string.reg_privacy) + "</font>"));
        btLogin.setText(Html.fromHtml(getString(R.string.str_2267) + "<font color=\"#17a7ff\">" + getString(R.string.str_2268) + "</font>"));
        btRegphone.setText(Html.fromHtml(getString(R.string.reg_qiehuan) + " <font color=\"#17a7ff\">" + getString(R.string.reg_phone) + "</font>"));
        check = (CheckBox) findViewById(R.id.check);
        rlXieyi2 = (RelativeLayout) findViewById(R.id.rl_xieyi2);
        // The agreement row, with its checkbox, is visible only when AppSwitch.isGoogleplay is
        // true.
        if (AppSwitch.isGoogleplay) {
            rlXieyi2.setVisibility(View.VISIBLE);
        } else {
            rlXieyi2.setVisibility(View.GONE);
        }

        rootView = findViewById(R.id.slv_rootView);

        btWeiboLogin = (Button) findViewById(R.id.bt_weibo_login);
        btQQLogin = (Button) findViewById(R.id.bt_qq_login);

        /* 绑定监听 */
        btWeiboLogin.setOnClickListener(this);
        btQQLogin.setOnClickListener(this);
        btXieyi.setOnClickListener(this);
        btPrivacy.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        btRegphone.setOnClickListener(this);
        btRegister.setOnClickListener(this);
        // The password field starts hidden. Only initData's plain-registration branch shows it
        // again, so social binding asks for email and username only.
        etPwd.setVisibility(View.GONE);
        // Limits the username to 20 bytes in GBK, where an ASCII character takes 1 byte and a
        // Chinese character takes 2. For example, "abc" plus 9 Chinese characters is 3+18=21
        // bytes, so the text goes back to the last accepted value.
        etUserName.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.toString().getBytes("GBK").length > 20) {
                        L.v("输入超限了");
                        // If the very first change already goes over the limit, afterTextChanged
                        // has not stored anything yet, so the field is reset to empty.
                        if (lastRightText == null) {
                            lastRightText = "";
                        }
                        byte[] byteArray = lastRightText.getBytes("GBK");
                        // Arrays.copyOf cuts the bytes to 20 (or pads them with zeros). The cut
                        // text is used only when the stored text is itself longer than 20 bytes;
                        // otherwise the stored text is restored as it is.
                        byte[] fixedBytes = Arrays.copyOf(byteArray, 20);
                        String fixOver = new String(fixedBytes, "GBK");
                        if (byteArray.length > 20) {
                            etUserName.setText(fixOver);
                        } else {
                            etUserName.setText(lastRightText);
                        }
                        try {
                            // Moves the cursor to the end of the restored text. Any exception here
                            // is printed and ignored.
                            etUserName.getEditText().setSelection(lastRightText.length());//设置新的光标所在位置
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // While under the byte limit, a 20-character filter is also applied, so
                        // pure ASCII input stops at 20 characters at the widget level.
                        etUserName.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//限制输入字符
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                lastRightText = s.toString();
            }
        });

        // Allows at most 16 characters, the same upper bound that checkEmail checks before
        // registering.
        InputFilter.LengthFilter pwdLength = new InputFilter.LengthFilter(16);//限制输入字符16个
        etPwd.getEditText().setFilters(new InputFilter[]{pwdLength});//设置密码输入的长度最大为16

        // Allows at most 30 characters in the email field. Format checking happens later in
        // registerAccount.
        InputFilter.LengthFilter emailLength = new InputFilter.LengthFilter(30);//限制输入字符30个
        etEmail.getEditText().setFilters(new InputFilter[]{emailLength});//设置邮箱输入的长度最大为30

        ivClose.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // type, uid and access_token are null when launched without the extras. A null type
        // selects plain email registration below.
        type = getIntent().getStringExtra("type");
        uid = getIntent().getStringExtra("uid");
        appConnectNet = getIntent().getBooleanExtra("appConnectNet", false);
        access_token = getIntent().getStringExtra("access_token");
        btRegphone.setVisibility(View.VISIBLE);
        L.v("init data----" + type);
        // Sina bind mode: hides the social-login and have-account rows, shows the info text,
        // relabels the button and hints, and pushes the register button down.
        if ("sina".equals(type)) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "regSina");
            MobclickAgent.onEvent(this, "33iq_reg", map);
            tvRegisterInfo.setVisibility(View.VISIBLE);
            rlQQSinaLogin.setVisibility(View.GONE);
            rlHaveAccount.setVisibility(View.GONE);
            ivLogo.setVisibility(View.INVISIBLE);
            btRegphone.setText(Html.fromHtml(getString(R.string.reg_qiehuan) + " <font color=\"#17a7ff\">" + getString(R.string.reg_other) + "</font>"));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btRegister.getLayoutParams();
            // Sets the register button's margins to 16dp at the sides and 30dp at the top;
            // UIUtils.dip2px converts dp to pixels.
            lp.setMargins(UIUtils.dip2px(16), UIUtils.dip2px(30), UIUtils.dip2px(16), 0);
            btRegister.setLayoutParams(lp);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Treats the keyboard as open when the root view is more than 150 px taller
                    // than this content view. The logo becomes INVISIBLE rather than GONE when the
                    // keyboard closes, so its space stays reserved.
                    int heightDiff = rootView.getRootView().getHeight()
                            - rootView.getHeight();
                    if (heightDiff > 150) { // 说明键盘是弹出状态
                        tvRegisterInfo.setVisibility(View.GONE);
                        ivLogo.setVisibility(View.GONE);
                    } else { // 键盘隐藏
                        tvRegisterInfo.setVisibility(View.VISIBLE);
                        ivLogo.setVisibility(View.INVISIBLE);
                    }
                }
            });
            etEmail.getEditText().setHint(getString(R.string.str_1387));
            btRegister.setText(getString(R.string.str_1388));
            etUserName.getEditText().setHint(getString(R.string.str_1389));
        } else if ("qq".equals(type)) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "regQQ");
            MobclickAgent.onEvent(this, "33iq_reg", map);
            tvRegisterInfo.setVisibility(View.VISIBLE);
            rlQQSinaLogin.setVisibility(View.GONE);
            rlHaveAccount.setVisibility(View.GONE);
            ivLogo.setVisibility(View.INVISIBLE);
            btRegphone.setText(Html.fromHtml(getString(R.string.reg_qiehuan) + " <font color=\"#17a7ff\">" + getString(R.string.reg_other) + "</font>"));
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int heightDiff = rootView.getRootView().getHeight()
                            - rootView.getHeight();
                    if (heightDiff > 150) { // 说明键盘是弹出状态
                        tvRegisterInfo.setVisibility(View.GONE);
                        ivLogo.setVisibility(View.GONE);
                    } else { // 键盘隐藏
                        tvRegisterInfo.setVisibility(View.VISIBLE);
                        ivLogo.setVisibility(View.INVISIBLE);
                    }
                }
            });
            etEmail.getEditText().setHint(getString(R.string.str_1387));
            btRegister.setText(getString(R.string.str_1388));
            etUserName.getEditText().setHint(getString(R.string.str_1389));
        } else {
            // Plain registration: shows the password field. While the keyboard is open, the email
            // field's top margin becomes 56dp and the logo is GONE; when it closes, the margin
            // goes back to 20dp and the logo shows.
            Map<String, String> map = new HashMap<>();
            map.put("type", "reg");
            MobclickAgent.onEvent(this, "33iq_reg", map);
            tvRegisterInfo.setVisibility(View.GONE);
            etPwd.setVisibility(View.VISIBLE);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int heightDiff = rootView.getRootView().getHeight()
                            - rootView.getHeight();
                    if (heightDiff > 150) { // 说明键盘是弹出状态
                        ivLogo.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etEmail.getLayoutParams();
                        layoutParams.topMargin = UIUtils.dip2px(56);
                        etEmail.setLayoutParams(layoutParams);
                    } else { // 键盘隐藏
                        ivLogo.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etEmail.getLayoutParams();
                        layoutParams.topMargin = UIUtils.dip2px(20);
                        etEmail.setLayoutParams(layoutParams);
                    }
                }
            });
        }

        // Builds an xUtils DbUtils config named "accountListInfo.db", version 1, and creates a
        // DbUtils instance from it.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(UIUtils.getContext());
        config.setDbName("accountListInfo.db");
        config.setDbVersion(1);
        DbUtils.create(config);
        // Add-account mode shows the close icon and sets GlobalConstants.exitAccount. The close
        // icon and the back key both reset it to false.
        if (addAccount) {
            ivClose.setVisibility(View.VISIBLE);
            GlobalConstants.exitAccount = addAccount;
        }

        // 将String[]数组转为list,处理简单密码问题
        for (String s : simplePwCh) {
            simplePwChlist.add(s);
        }
        for (String s : simplePwOther) {
            simplePwOtherlist.add(s);
        }
    }

    /**
     * The two most recent back-press times from SystemClock.uptimeMillis, with index 1 the newest.
     * A zero entry means no press yet.
     */
    long[] mHint = new long[2];//初始全部为0

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Branches are checked in order: add-account, then sina/qq bind, then appConnectNet, then
        // plain. Every branch returns false for every key.
        if (addAccount) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                GlobalConstants.exitAccount = false;
                finish();
            }
            return false;
        }
        if ("sina".equals(type) || "qq".equals(type)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Double-press exit. With presses at 1000 and 1300 ms, mHint[0]=1000 is greater
                // than 1300-500=800, so killAll(false) runs. With presses at 1000 and 1600, 1000
                // is not greater than 1100, so only the hint toast shows.
                System.arraycopy(mHint, 1, mHint, 0, mHint.length - 1);//每次点击时，数组向前移动一位
                mHint[mHint.length - 1] = SystemClock.uptimeMillis();
                if (mHint[0] > (mHint[mHint.length - 1] - 500)) {
                    killAll(false);
                } else {
                    UIUtils.showToast(getString(R.string.str_679));
                }
            }
            return false;
        }
        // Reached only when type is neither sina nor qq and addAccount is false.
        if (appConnectNet && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same 500 ms double-press rule as the bind-mode branch above.
            System.arraycopy(mHint, 1, mHint, 0, mHint.length - 1);//每次点击时，数组向前移动一位
            mHint[mHint.length - 1] = SystemClock.uptimeMillis();
            if (mHint[0] > (mHint[mHint.length - 1] - 500)) {
                killAll(false);
            } else {
                UIUtils.showToast(getString(R.string.str_679));
            }
        }
        return false;
    }

    @Override
    public void finishMyActivtity() {
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_close:
                // Clears the add-account flag set in initData before closing.
                GlobalConstants.exitAccount = false;
                finish();
                break;
            case R.id.bt_register://注册
                SoftInputModeUtils.hideInput(this);
                // The agreement checkbox must be ticked before any validation or request runs.
                if (check.isChecked()) {
                    registerAccount();
                } else {
                    UIUtils.showToast(getString(R.string.reg_check_tip));
                }
                break;
            case R.id.bt_login://去登录
                // Passes addAccount on and finishes this screen, so it does not stay under
                // LoginActivity.
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("addAccount", addAccount);
                startActivity(intent);
                finish();

                break;
            case R.id.bt_regphone://手机注册
                intent = new Intent(this, RegisterPhoneActivity.class);
                intent.putExtra("addAccount", addAccount);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_xieyi://用户协议
                // Opens the agreement page on the configured server with iswebview=1 through
                // JumpUtils.
                JumpUtils.jumpActivity(this, GlobalConstants.SERVER_URL + "/useragreement.html?iswebview=1");
                break;
            case R.id.bt_privacy://隐私权限
                JumpUtils.jumpActivity(this, GlobalConstants.SERVER_URL + "/privacy.html?iswebview=1");
                break;
            case R.id.bt_weibo_login:
                // The spinner appears before the SDK login. The SDK failure callbacks or
                // appConnectNet's response hide it again.
                loadingView.setVisibility(View.VISIBLE);
                sinaLogin();
                break;
            case R.id.bt_qq_login:
                loadingView.setVisibility(View.VISIBLE);
                QQLogin();
                break;
        }

    }

    /**
     * 注册账号
     */
    private void registerAccount() {
        // Checks run in order and stop at the first failure with a toast: username bytes, empty
        // email, empty username, then the password rules, weak passwords and email format.
        String email = etEmail.getText().toString().trim();
        String username = etUserName.getText().toString().trim();
        int usernameLength = 0;
        try {
            // If GBK were unsupported, the length would stay 0 and the byte check would pass.
            usernameLength = username.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (usernameLength > 20) {
            UIUtils.showToast(getString(R.string.str_1390));
            return;
        }
        L.v("----" + type + "--" + uid + "--" + access_token);

        if (TextUtils.isEmpty(email)) {
            UIUtils.showToast(getString(R.string.str_1391));
            return;
        }

        if (TextUtils.isEmpty(username)) {
            UIUtils.showToast(getString(R.string.str_1392));
            return;
        }
        // The empty, length and character-set password rules apply only while the password field
        // is visible, which is plain registration mode.
        if (TextUtils.isEmpty(etPwd.getText().toString().trim()) && etPwd.getVisibility() == View.VISIBLE) {
            UIUtils.showToast(getString(R.string.str_1394));
            return;
        }
        if ((etPwd.getText().toString().trim().length() < 6 && etPwd.getVisibility() == View.VISIBLE)) {
            UIUtils.showToast(getString(R.string.str_1393));
            return;
        }
        // Allows only letters, digits and !@#$?%^&*()_- . For example, "ab_12!x" passes, while "ab
        // 12x" fails because of the space.
        if (!etPwd.getText().toString().trim().matches("[A-Za-z0-9!@#$?%^&*()_-]+") && etPwd.getVisibility() == View.VISIBLE) {
            UIUtils.showToast(getString(R.string.str_1395));
            return;
        }
        // This check is not tied to visibility. Matching is exact, so "password" is rejected but
        // "Password" passes.
        if (simplePwChlist.contains(etPwd.getText().toString().trim()) || simplePwOtherlist.contains(etPwd.getText().toString().trim())) {
            UIUtils.showToast("密码太简单，请重新填写");
            return;
        }

        // 邮件判断
        String emailRegEx = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
        Pattern pattern = Pattern.compile(emailRegEx);
        Matcher m = pattern.matcher(email);
        if (!m.matches()) {
            UIUtils.showToast(getString(R.string.str_681));
            return;
        }
        // A null type starts the three-request chain in commonRegister. Otherwise the social
        // binding is posted to APP_REGISTER_URL.
        if (type == null) {
            commonRegister();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            params.addBodyParameter("email", email);
            params.addBodyParameter("username", username);
            params.addBodyParameter("type", type);
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("access_token", access_token);
            // Saves uid and token before the bind response arrives, and saves them again on
            // success.
            SharedPreUtils.putString("uid", uid);
            SharedPreUtils.putString("access_token", access_token);
            XUtilsHelper.post(this, GlobalConstants.APP_REGISTER_URL, params, new SuccessResult() {

                @Override
                public void result(String json) {
                    loadingView.setVisibility(View.GONE);
                    L.v(json);
                    JSONObject jsonObject;

                    try {
                        // If the response cannot be parsed, a toast shows and nothing else
                        // happens; the spinner is already hidden.
                        jsonObject = JSONObject.parseObject(json);
                    } catch (Exception e) {
                        UIUtils.showToast(getString(R.string.str_1396));
                        return;
                    }
                    String status = jsonObject.getString("status");
                    // Only "success" and "error" are handled; any other status is ignored.
                    switch (status) {
                        case "success":
                            if ("sina".equals(type)) {
                                // Sets the login type to 8 for sina or 7 for qq, and sends the
                                // matching success event to the analytics.
                                GlobalConstants.mLoginType = 8;
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "regSinaSuccess");
                                MobclickAgent.onEvent(RegisterActivity.this, "33iq_reg", map);
                            } else if ("qq".equals(type)) {
                                GlobalConstants.mLoginType = 7;
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "regQQSuccess");
                                MobclickAgent.onEvent(RegisterActivity.this, "33iq_reg", map);
                            }
                            L.v("---33iq_reg_success1---");
                            noClearData = true;
                            GlobalConstants.ISVISITOR = false;

                            // The current user id comes from the response's "uid" field.
                            GlobalConstants.mCurrentUserId = jsonObject.getString("uid");
                            SharedPreUtils.putString("uid", uid);
                            SharedPreUtils.putString("access_token", access_token);
                            // PushOpen may open a pending push target and finish this screen.
                            // Otherwise InputSexAgeActivity opens with exitAccount true.
                            if (PushOpen()) {
                                return;
                            }
                            Intent intent = new Intent(
                                    RegisterActivity.this,
                                    InputSexAgeActivity.class);
                            intent.putExtra("exitAccount", true);
                            startActivity(intent);
                            finish();
                            break;
                        case "error":
                            // Shows the str_682 prefix joined with the server's errorText by a
                            // comma.
                            String errorText = jsonObject.getString("errorText");
                            UIUtils.showToast(getString(R.string.str_682) + "," + errorText);
                            break;
                        default:
                            break;
                    }
                }
            }, new ErrorResult() {

                @Override
                public void result(String json) {
                    // A network failure only hides the spinner; the fields are kept for a retry.
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Plain registration goes through the username check first, then checkEmail, then the register
     * request.
     */
    private void commonRegister() {
        checkRegisterUserName();
    }

    /**
     * 判断用户名是否存在
     */
    private void checkRegisterUserName() {
        // This limit counts Java chars, unlike the GBK byte rule. For example, 15 ASCII letters
        // are 15 bytes and pass the byte check but fail here, while 8 Chinese characters (16
        // bytes) pass both.
        String username = etUserName.getText().toString().trim();
        if (username.length() > 10) {
            UIUtils.showToast(getString(R.string.str_683));
            return;
        }
        // The username is sent as "data" with utf-8 request encoding. There is no error callback,
        // so a network failure shows nothing here.
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("data", username);
        XUtilsHelper.post(this, GlobalConstants.CHECKUSERNAME_URL, params, new SuccessResult() {
            @Override
            public void result(String json) {
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.showToast(getString(R.string.str_1397));
                    return;
                }

                String status = jsonObject.getString("status");
                // A status of "1" means the name is free and moves on to checkEmail; any other
                // value shows the name-taken toast.
                if ("1".equals(status)) {

                    checkEmail();
                } else {

                    UIUtils.showToast(getString(R.string.str_684));
                }


            }
        });
    }

    protected void checkEmail() {
        // Stops before the request when no network is available; the other steps in the chain have
        // no such pre-check.
        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast("请检查网络");
            return;
        }
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("data", etEmail.getText().toString().trim());
        XUtilsHelper.post(this, GlobalConstants.CHECKEMAIL_URL, params, new SuccessResult() {


            @Override
            public void result(String json) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                String status = jsonObject.getString("status");
                // A status of "1" means the email is free. The password must then be 6 to 16
                // characters before the register request is sent.
                if ("1".equals(status)) {
                    String pwd = etPwd.getText().toString().trim();
                    if (pwd.length() >= 6 && pwd.length() <= 16) {
                        L.v("开启极验");
                        // Shows the spinner through UIUtils.runOnUiThread with no delay.
                        UIUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        }, 0L);

                        String email = etEmail.getText().toString().trim();
                        String username = etUserName.getText().toString().trim();
                        String password = etPwd.getText().toString().trim();
                        RequestParams params = new RequestParams("utf-8");
                        // Sends the fixed string "android3" as geetest_challenge, no validate or
                        // seccode, and the trimmed password twice as password and checkpassword.
                        params.addBodyParameter("geetest_challenge", "android3");
                        params.addBodyParameter("email", email);
                        params.addBodyParameter("username", username);
                        params.addBodyParameter("password", password);
                        params.addBodyParameter("checkpassword", password);
                        XUtilsHelper.post(RegisterActivity.this, GlobalConstants.REGISTER_URL, params, new SuccessResult() {

                            @Override
                            public void result(String json) {
                                loadingView.setVisibility(View.GONE);
                                L.v("---" + json);
                                JSONObject jsonObject = JSONObject.parseObject(json);
                                String status = jsonObject.getString("status");
                                switch (status) {
                                    case "success":
                                        // Registration succeeded: sets the login type to 6 and
                                        // clears the visitor flag before PushOpen gets a chance to
                                        // take over.
                                        GlobalConstants.mLoginType = 6;
                                        GlobalConstants.ISVISITOR = false;
                                        L.v("++PushOpen++"
                                                + "   id  " + GlobalConstants.id + "  ++  " + GlobalConstants.type);
                                        if (PushOpen()) {
                                            L.v("++PushOpen++");
                                            return;
                                        }
                                        L.v("---33iq_reg_success12---");
                                        Map<String, String> map = new HashMap<>();
                                        map.put("type", "regSuccess");
                                        MobclickAgent.onEvent(RegisterActivity.this, "33iq_reg", map);
                                        Intent intent = new Intent(
                                                RegisterActivity.this,
                                                InputSexAgeActivity.class);
                                        intent.putExtra("exitAccount", true);
                                        // Clears the pager map. killAll(false) runs before
                                        // InputSexAgeActivity starts, and this screen is finished
                                        // last.
                                        PagerFactory.mPagerMapExitAccount = null;
                                        killAll(false);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    case "error":
                                        // Reads each error field as a string. Only the first
                                        // non-empty one shows, in this order: email, username,
                                        // password, checkpassword, captcha, ip, phone.
                                        String emailError = jsonObject
                                                .getString("emailError");
                                        String usernameError = jsonObject
                                                .getString("usernameError");
                                        String passwordError = jsonObject
                                                .getString("passwordError");
                                        String checkpasswordError = jsonObject
                                                .getString("checkpasswordError");
                                        String captchaError = jsonObject
                                                .getString("captchaError");
                                        String ipError = jsonObject.getString("ipError");
                                        // Turns a missing ipError into "" so the equals check
                                        // below cannot hit null.
                                        if (ipError == null) {
                                            ipError = "";
                                        }
                                        String phoneError = jsonObject.getString("phoneError");
                                        if (!TextUtils.isEmpty(emailError)) {
                                            UIUtils.showToast(getString(R.string.str_1398) + emailError);
                                            L.v("注册失败1" + emailError);

                                        } else if (!TextUtils.isEmpty(usernameError)) {
                                            UIUtils.showToast(getString(R.string.str_1398) + usernameError);
                                            L.v("注册失败2" + usernameError);

                                        } else if (!TextUtils.isEmpty(passwordError)) {
                                            UIUtils.showToast(getString(R.string.str_1398) + passwordError);
                                            L.v("注册失败3" + passwordError);

                                        } else if (!TextUtils.isEmpty(checkpasswordError)) {
                                            UIUtils.showToast(getString(R.string.str_1398) + checkpasswordError);
                                            L.v("注册失败4" + checkpasswordError);

                                        } else if (!TextUtils.isEmpty(captchaError)) {
                                            UIUtils.showToast(getString(R.string.str_1398) + captchaError);
                                            L.v("注册失败5" + captchaError);
                                        } else if (!ipError.equals("")) {
                                            UIUtils.showToast(getString(R.string.str_1398) + ipError);
                                            L.v("注册失败6" + ipError);
                                        } else if (!TextUtils.isEmpty(phoneError)) {
                                            UIUtils.showToast(getString(R.string.str_1398) + phoneError);
                                            L.v("注册失败7" + phoneError);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                        });
                    } else {
                        UIUtils.showToast(getString(R.string.str_685));
                    }

                } else {
                    // 注册的邮箱已存在
                    UIUtils.showToast(getString(R.string.str_686));
                }
            }
        });
    }

    /**
     * Runs geetestLib.preProcess off the UI thread. A result of 1 fills sdkInitData and opens the
     * captcha dialog; any other result shows a toast.
     */
    class GtAppDlgTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return geetestLib.preProcess();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            if (integer == 1) {
                sdkInitData.setCaptcha_id(GlobalConstants.captcha_id);
                sdkInitData.setChallenge_id(geetestLib.getChallengeId());
                sdkInitData.setContext(RegisterActivity.this);
                openGtTest(sdkInitData);
            } else {
                Toast.makeText(getBaseContext(), "Geetest Server is Down,Please Use your own system or disable the geetest", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the Geetest dialog. On success it posts the captcha answer and the form fields to
     * REGISTER_URL. These fields are sent untrimmed, unlike in checkEmail's request.
     */
    public void openGtTest(SdkInit sdkInit) {
        GtDialog dialog = GtDialog.newInstance(sdkInit);
        dialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                if (success) {
                    UIUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }, 0L);

                    L.v("极验验证成功-----" + result);
                    // Reads geetest_challenge, geetest_validate and geetest_seccode from the
                    // result JSON and sends them as body parameters under the same names.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String key = jsonObject.getString("geetest_challenge");
                    String value = jsonObject.getString("geetest_validate");
                    String geetest_seccode = jsonObject.getString("geetest_seccode");

                    String email = etEmail.getText().toString();
                    String username = etUserName.getText().toString();
                    String pwd = etPwd.getText().toString();
                    RequestParams params = new RequestParams("utf-8");
                    params.addBodyParameter("geetest_challenge", key);
                    params.addBodyParameter("geetest_validate", value);
                    params.addBodyParameter("geetest_seccode", geetest_seccode);
                    params.addBodyParameter("email", email);
                    params.addBodyParameter("username", username);
                    params.addBodyParameter("password", pwd);
                    params.addBodyParameter("checkpassword", pwd);
                    XUtilsHelper.post(RegisterActivity.this, GlobalConstants.REGISTER_URL, params, new SuccessResult() {

                        @Override
                        public void result(String json) {
                            loadingView.setVisibility(View.GONE);
                            L.v("---" + json);
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            String status = jsonObject.getString("status");
                            switch (status) {
                                case "success":
                                    GlobalConstants.mLoginType = 6;
                                    GlobalConstants.ISVISITOR = false;
                                    L.v("++PushOpen++"
                                            + "   id  " + GlobalConstants.id + "  ++  " + GlobalConstants.type);
                                    if (PushOpen()) {
                                        L.v("++PushOpen++");
                                        return;
                                    }
                                    L.v("---33iq_reg_success12---");
                                    Map<String, String> map = new HashMap<>();
                                    map.put("type", "regSuccess");
                                    MobclickAgent.onEvent(RegisterActivity.this, "33iq_reg", map);
                                    Intent intent = new Intent(
                                            RegisterActivity.this,
                                            InputSexAgeActivity.class);
                                    intent.putExtra("exitAccount", true);
                                    PagerFactory.mPagerMapExitAccount = null;
                                    killAll(false);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case "error":
                                    // Error values are read as plain objects, and a null or
                                    // Boolean value counts as no error. For example,
                                    // {"emailError":false,"usernameError":"taken"} shows "taken".
                                    Object emailError = jsonObject.get("emailError");
                                    Object usernameError = jsonObject.get("usernameError");
                                    Object passwordError = jsonObject.get("passwordError");
                                    Object checkpasswordError = jsonObject.get("checkpasswordError");
                                    Object captchaError = jsonObject.get("captchaError");
                                    Object ipError = jsonObject.get("ipError");
                                    if (!(emailError instanceof Boolean) && emailError != null) {
                                        UIUtils.showToast(getString(R.string.str_1398) + emailError);

                                    } else if (!(usernameError instanceof Boolean) && usernameError != null) {
                                        UIUtils.showToast(getString(R.string.str_1398) + usernameError);

                                    } else if (!(passwordError instanceof Boolean) && passwordError != null) {
                                        UIUtils.showToast(getString(R.string.str_1398) + passwordError);

                                    } else if (!(checkpasswordError instanceof Boolean) && checkpasswordError != null) {
                                        UIUtils.showToast(getString(R.string.str_1398) + checkpasswordError);

                                    } else if (!(captchaError instanceof Boolean) && captchaError != null) {
                                        UIUtils.showToast(getString(R.string.str_1398) + captchaError);
                                    } else if (!(ipError instanceof Boolean) && ipError != null) {
                                        UIUtils.showToast(getString(R.string.str_1398) + ipError);

                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                    });
                } else {
                    L.v("极验验证失败");
                }
            }

            @Override
            public void closeGt() {
            }
        });
        try {
            // Skips showing the dialog while the activity is finishing; any exception from show is
            // swallowed.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    // ------------------------以下为第三方登陆-----------------------

    private UMShareAPI mControllerLogin;
    private BaseUiListener mLoginListener;
    /**
     * Checked and reset only in BaseUiListener.onCancel.
     */
    boolean isServerSideLogin = false;
    private Tencent mTencent;
    private CircularProgressView loadingView;


    /**
     * Builds a fresh Tencent client each time. A valid cached session skips the QQ login screen
     * and calls appConnectNet with the stored openId and token.
     */
    public void QQLogin() {
        mTencent = Tencent.createInstance(GlobalConstants.QQ_APP_ID, getApplicationContext());
        if (!mTencent.isSessionValid()) {
            if (XUtilsHelper.isQQClientAvailable(this)) {
                // Starts QQ login with scope "all". The result comes back through onActivityResult
                // to mLoginListener.
                mTencent.login(this, "all", mLoginListener);
            } else {
                UIUtils.showToast("未安装QQ");
                loadingView.setVisibility(View.GONE);
            }
        } else {
            appConnectNet("qq", mTencent.getOpenId(), mTencent.getAccessToken());
        }
    }


    /**
     * 新浪微博登陆
     */
    private void sinaLogin() {
        // A false result from isInstalled is treated as Weibo not being installed.
        if (!XUtilsHelper.isInstalled(RegisterActivity.this, "com.sina.weibo")) {
            loadingView.setVisibility(View.GONE);
            UIUtils.showToast("未安装微博");
            return;
        }

        // Umeng OAuth for SHARE_MEDIA.SINA. On success, the returned map's "uid" and
        // "access_token" entries go to appConnectNet.
        mControllerLogin.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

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
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Error and cancel both hide the spinner shown by onClick.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * QQ登陆
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Parses QQ's response for "openid" and "access_token" and passes them to
            // appConnectNet as type "qq".
            JSONObject jsonObject = JSONObject.parseObject(response.toString());
            String openId = jsonObject.getString("openid");
            String accessTO = jsonObject.getString("access_token");
            appConnectNet("qq", openId, accessTO);
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
            if (isServerSideLogin) {
                isServerSideLogin = false;
            }
        }

        @Override
        public void onWarning(int i) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to UMShareAPI. Only request REQUEST_API with result
        // REQUEST_LOGIN is also passed to the QQ listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_LOGIN) {
                Tencent.handleResultData(data, mLoginListener);
            }
        }
    }

    /**
     * Posts type, uid and token with action "login" to CONNECT_APP_URL. "success" logs in;
     * "noBound" reopens this screen in bind mode for the same identity.
     */
    protected void appConnectNet(final String type, final String uid, final String access_token) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("access_token", access_token);
        params.addBodyParameter("action", "login");
        L.v("appConnectNet---" + type + "," + uid + "," + access_token);
        XUtilsHelper.post(this, GlobalConstants.CONNECT_APP_URL, params, new SuccessResult() {

            @Override
            public void result(String json) {
                loadingView.setVisibility(View.GONE);
                L.v(json);
                JSONObject jsonObject = JSONObject.parseObject(json);
                String status = jsonObject.getString("status");
                switch (status) {
                    case "success":

                        if ("sina".equals(type)) {

                            // Sets the login type to 8 for sina or 7 for qq, as in the bind
                            // success path, then records the user id and saves uid and token.
                            GlobalConstants.mLoginType = 8;
                        } else if ("qq".equals(type)) {
                            GlobalConstants.mLoginType = 7;
                        }
                        GlobalConstants.ISVISITOR = false;
                        GlobalConstants.mCurrentUserId = jsonObject.getString("uid");
                        SharedPreUtils.putString("uid", uid);
                        SharedPreUtils.putString("access_token", access_token);
                        if (PushOpen()) {
                            return;
                        }
                        // Unless PushOpen takes over, MainActivity opens and this screen is
                        // finished.
                        ActivityManager.StartActivityAndFinishSelf(RegisterActivity.this,
                                MainActivity.class);
                        break;
                    case "noBound":

                        // The new RegisterActivity gets type, uid and token, so its initData picks
                        // the sina or qq bind layout. This instance is not finished here.
                        Intent intent = new Intent(RegisterActivity.this, RegisterActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("uid", uid);
                        intent.putExtra("access_token", access_token);
                        intent.putExtra("appConnectNet", true);
                        intent.putExtra("noBound", true);
                        SharedPreUtils.putBoolean("appConnectNetTag", true);
                        SharedPreUtils.putBoolean("noBoundTag", true);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 推送跳转界面
     */
    public boolean PushOpen() {
        // Acts only when both snapshot fields are non-null and atype names a known screen. It
        // opens that screen (or only finishes), nulls GlobalConstants.type and id so the target is
        // used once, and returns true so the caller skips its default navigation.
        if (atype != null) {
            if (id != null) {
                // For example, atype "TopicContentActivity" with id "42" opens
                // TopicContentActivity with gt_id "42".
                if ("TopicContentActivity".equals(atype)) {
                    GlobalConstants.ISVISITOR = false;
                    Intent intent = new Intent(RegisterActivity.this,
                            TopicContentActivity.class);
                    intent.putExtra("gt_id", id);
                    startActivity(intent);
                    GlobalConstants.type = null;
                    GlobalConstants.id = null;
                    finish();
                    return true;
                } else if ("AnswerQuestionActivity".equals(atype)) {
                    GlobalConstants.ISVISITOR = false;
                    Intent intent = new Intent(RegisterActivity.this,
                            AnswerQuestionActivity.class);
                    intent.putExtra("q_id", id);
                    startActivity(intent);
                    GlobalConstants.type = null;
                    GlobalConstants.id = null;
                    finish();
                    return true;
                } else if ("TopicsInGroupActivity".equals(atype)) {
                    GlobalConstants.ISVISITOR = false;
                    Intent intent = new Intent(RegisterActivity.this,
                            TopicsInGroupActivity.class);
                    intent.putExtra("gj_g_id", id);
                    startActivity(intent);
                    GlobalConstants.type = null;
                    GlobalConstants.id = null;
                    finish();
                    return true;
                } else if ("QuizResultActivity".equals(atype)) {
                    GlobalConstants.ISVISITOR = false;
                    GlobalConstants.type = null;
                    GlobalConstants.id = null;
                    finish();
                    return true;
                } else if ("AnswerTopicActivity".equals(atype)) {
                    GlobalConstants.ISVISITOR = false;
                    GlobalConstants.type = null;
                    GlobalConstants.id = null;
                    finish();
                    return true;
                }
            }
        }
        // With no pending target, or an unknown atype, nothing changes and the caller goes on with
        // its default navigation.
        return false;
    }

}
