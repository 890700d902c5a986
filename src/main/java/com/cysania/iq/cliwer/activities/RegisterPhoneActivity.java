/*
 * Runs phone-number sign-up, and finishes sign-up for users who arrive with a QQ or Weibo
 * authorization. init, initView and initData set up the SDK handles, the input fields and a layout
 * that depends on the "type" intent extra. The register button validates input in registerAccount.
 * With no type it chains checkRegisterUserName, then checkEmail, then the register post; otherwise
 * it posts the social account to the app-register endpoint. The social login buttons get a uid and
 * token from an SDK and pass them to appConnectNet, which logs in or forwards an unbound account
 * to RegisterActivity. Each success path first lets PushOpen open a pending page before going on
 * to InputSexAgeActivity or MainActivity.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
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

/**
 * type, uid and access_token come from the launching intent and decide both the layout and which
 * register request is sent. addAccount changes how back and close behave and sets
 * GlobalConstants.exitAccount.
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {

	private Button btRegister;
	private Button btLogin;
	private Button btRegmail;
	private Button btXieyi;
	private Button btPrivacy;
	private CircularProgressView loadingView;
	private ImageView ivClose;
	/**
	 * Holds the last nickname the watcher accepted. afterTextChanged stores every edit, so when
	 * onTextChanged sees an over-limit value this still holds the previous, valid text to roll
	 * back to.
	 */
	private String lastRightText;
	private CheckBox check;
	private View rlQQSinaLogin;
	private View rlHaveAccount;
	private View ivLogo;
	private TextView tvRegisterInfo;
	private Button btSendAgain;
	private Button btWeiboLogin;
	private Button btQQLogin;
	/**
	 * geetestLib and sdkInitData are used only by GtAppDlgTask, which preprocesses a challenge and
	 * fills sdkInitData before calling openGtTest.
	 */
	private GeetestLib geetestLib = new GeetestLib();
	private SdkInit sdkInitData = new SdkInit();
	private View rootView;
	private FloatingLabelView etEmail;
	private FloatingLabelView etUserName;
	private FloatingLabelView etPwd;
	private FloatingLabelView etCaptcha;
	/**
	 * access_token, uid and type are read from the intent in initData. A null type means plain
	 * phone registration, while "sina" or "qq" means the user came from that authorization.
	 */
	private String access_token;
	/**
	 * When true and type is neither "sina" nor "qq", the back key just finishes this screen
	 * instead of requiring a double press to exit.
	 */
	private boolean appConnectNet;
	private boolean noClearData = false;
	private String uid;
	private String type;
	/**
	 * True when the screen was opened to add another account. It shows the close icon and changes
	 * back-key handling.
	 */
	private boolean addAccount;
	private RelativeLayout rlXieyi2;

	// qq
	private Tencent mTencent;
	/**
	 * Receives QQ login results both from mTencent.login and from Tencent.handleResultData in
	 * onActivityResult.
	 */
	private BaseUiListener mLoginListener;

	// 分享
	private UMShareAPI mControllerLogin;
	/**
	 * atype and id copy GlobalConstants.type and id when the activity is constructed. PushOpen
	 * decides from these copies, so it clears the globals but keeps its own decision.
	 */
	private String atype = GlobalConstants.type;
	private String id = GlobalConstants.id;
	/**
	 * Weak passwords that registerAccount rejects. initData copies them into simplePwChlist for
	 * contains lookups, and the match is exact, case-sensitive and made after trimming.
	 */
	private String[] simplePwCh = {"000000", "111111", "11111111", "112233", "123123", "123321", "123456", "12345678",
			"654321", "666666", "888888", "abcdef", "abcabc", "abc123", "a1b2c3", "aaa111", "123qwe", "qwerty",
			"qweasd", "admin", "password", "p@ssword", "passwd", "iloveyou", "5201314"};

	private String[] simplePwOther = {

			"password", "123456", "12345678", "qwerty", "abc123", "monkey", "1234567", "letmein", "trustno1",
			"dragon",
			"baseball", "111111", "iloveyou", "master", "sunshine", "ashley", "bailey", "passw0rd", "shadow", "123123",
			"654321", "superman", "qazwsx", "michael", "football"
	};
	/**
	 * Both lists stay empty until initData fills them, so the weak-password check matches nothing
	 * before then.
	 */
	private ArrayList<String> simplePwChlist = new ArrayList<String>();
	private ArrayList<String> simplePwOtherlist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag hides the status bar. ImmersionBar with fitsSystemWindows(false)
		// then lets the content draw under the system bars.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏Android系统的状态栏
		ImmersionBar.with(this)
				.fitsSystemWindows(false)
				.reset()
				.init();
	}

	@Override
	public void initActionBar() {
	}

	@Override
	public void init() {
		// UMShareAPI drives the Weibo OAuth flow started in sinaLogin.
		mControllerLogin = UMShareAPI.get(RegisterPhoneActivity.this);
		// QQLogin creates this instance again before each login attempt.
		mTencent = Tencent.createInstance(GlobalConstants.QQ_APP_ID, RegisterPhoneActivity.this.getApplicationContext());
		mLoginListener = new BaseUiListener();
		addAccount = getIntent().getBooleanExtra("addAccount", false);
		// Only a normal sign-up, not adding a second account, clears the visitor flag up front.
		if (!addAccount) {
			GlobalConstants.ISVISITOR = false;
		}
	}

	@Override
	public void initView() {
		// The findViewById calls below rely on this layout being set first.
		setContentView(R.layout.activity_regphone);
		SoftInputModeUtils.hideSoftInput(this);

		ivLogo = findViewById(R.id.iv_logo);
		btRegister = (Button) findViewById(R.id.bt_register);
		etEmail = (FloatingLabelView) findViewById(R.id.et_email);
		etUserName = (FloatingLabelView) findViewById(R.id.et_nickname);
		etPwd = (FloatingLabelView) findViewById(R.id.et_pwd);
		etCaptcha = (FloatingLabelView) findViewById(R.id.et_captcha);
		btLogin = (Button) findViewById(R.id.bt_login);
		btRegmail = (Button) findViewById(R.id.bt_regmail);
		btXieyi = (Button) findViewById(R.id.bt_xieyi);
		btPrivacy = (Button) findViewById(R.id.bt_privacy);
		btSendAgain = (Button) findViewById(R.id.bt_sendagain);
		check = (CheckBox) findViewById(R.id.check);
		loadingView = (CircularProgressView) findViewById(R.id.progress_view);
		loadingView.setColor(UIUtils.getColor(R.color.app_title));
		rlQQSinaLogin = findViewById(R.id.rl_qq_sina_login);
		rlHaveAccount = findViewById(R.id.rl_other_way);
		tvRegisterInfo = (TextView) findViewById(R.id.tv_register_info);
		ivClose = (ImageView) findViewById(R.id.iv_close);
		// Html.fromHtml wraps each label in a font tag so that it renders in the blue link colour.
		btXieyi.setText(Html.fromHtml
				("<" + "font color=\"#17a7ff\">"
						+ getString(R.string.reg_agreement) + "</font>"));
		btPrivacy.setText(Html.fromHtml
				("<" + "font color=\"#17a7ff\">"
						+ getString(R.string.reg_privacy) + "</font>"));
		// The first string stays plain and only the second part is coloured, giving a "text +
		// link" look on one button.
		btLogin.setText(Html.fromHtml(getString(R.string.str_2267)
				+ "<" + "font color=\"#17a7ff\">"
				+ getString(R.string.str_2268) + "</font>"));
		btRegmail.setText(Html.fromHtml(getString(R.string.reg_qiehuan)
				+ " <" + "font color=\"#17a7ff\">"
				+ getString(R.string.reg_mail) + "</font>"));
		rlXieyi2 = (RelativeLayout) findViewById(R.id.rl_xieyi2);
		// The extra agreement row is shown only when the Google Play build switch is on.
		if (AppSwitch.isGoogleplay) {
			rlXieyi2.setVisibility(View.VISIBLE);
		} else {
			rlXieyi2.setVisibility(View.GONE);
		}
		rootView = findViewById(R.id.slv_rootView);
		btWeiboLogin = (Button) findViewById(R.id.bt_weibo_login);
		btQQLogin = (Button) findViewById(R.id.bt_qq_login);
		btWeiboLogin.setOnClickListener(this);
		btQQLogin.setOnClickListener(this);
		btXieyi.setOnClickListener(this);
		btPrivacy.setOnClickListener(this);
		btLogin.setOnClickListener(this);
		btRegmail.setOnClickListener(this);
		btRegister.setOnClickListener(this);
		btSendAgain.setOnClickListener(this);
		check.setOnClickListener(this);
		// The password field starts hidden. initData shows it only for plain phone registration,
		// and the password checks in registerAccount apply only while it is visible.
		etPwd.setVisibility(View.GONE);
		// 昵称按GBK字节数限制在20以内
		etUserName.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// The limit counts GBK bytes, not characters. Most CJK characters take 2 bytes
					// and ASCII 1, so 11 Chinese characters (22 bytes) trip it while 20 Latin
					// letters do not.
					if (s.toString().getBytes("GBK").length > 20) {
						L.v("输入超限了");
						if (lastRightText == null) {
							lastRightText = "";
						}
						// If the remembered text is itself over 20 bytes it is cut to its first 20
						// bytes and decoded again. Otherwise the remembered text is restored
						// unchanged.
						byte[] temByte = lastRightText.getBytes("GBK");
						byte[] newByte = Arrays.copyOf(temByte, 20);
						String newStr = new String(newByte, "GBK");
						if (temByte.length > 20) {
							// setText re-enters this watcher with the restored value, which
							// afterTextChanged then records as the new lastRightText.
							etUserName.setText(newStr);
						} else {
							etUserName.setText(lastRightText);
						}
						try {
							// Moves the cursor to the end of the restored text. The catch covers
							// the truncated case, where lastRightText is longer than the text now
							// shown.
							etUserName.getEditText().setSelection(lastRightText.length());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Within the byte limit, a 20-character LengthFilter is installed as well,
						// so input is capped by both characters and bytes.
						InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(20);
						etUserName.getEditText().setFilters(new InputFilter[]{lengthfilter});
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
		//数字输入
		etEmail.setTextNumber();
		etCaptcha.setTextNumber();
		// Caps: password 16 characters, SMS code 4 digits, phone number 11 digits.
		InputFilter.LengthFilter pwdlengthfilter = new InputFilter.LengthFilter(16);
		etPwd.getEditText().setFilters(new InputFilter[]{pwdlengthfilter});
		InputFilter.LengthFilter captchalengthfilter = new InputFilter.LengthFilter(4);
		etCaptcha.getEditText().setFilters(new InputFilter[]{captchalengthfilter});
		InputFilter.LengthFilter emaillengthfilter = new InputFilter.LengthFilter(11);
		etEmail.getEditText().setFilters(new InputFilter[]{emaillengthfilter});
		ivClose.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// These extras are absent on a plain launch, which leaves type null and selects phone
		// registration.
		type = getIntent().getStringExtra("type");
		uid = getIntent().getStringExtra("uid");
		appConnectNet = getIntent().getBooleanExtra("appConnectNet", false);
		access_token = getIntent().getStringExtra("access_token");
		L.v("init data----" + type);
		// For Weibo sign-up: logs the regSina event, hides the social-login and "have account"
		// rows, moves the register button up and swaps in the hints and button text for binding.
		if ("sina".equals(type)) {
			Map<String, String> value = new HashMap<String, String>();
			value.put("type", "regSina");
			MobclickAgent.onEvent(this, "33iq_reg", value);
			tvRegisterInfo.setVisibility(View.VISIBLE);
			rlQQSinaLogin.setVisibility(View.GONE);
			rlHaveAccount.setVisibility(View.GONE);
			ivLogo.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btRegister.getLayoutParams();

			// Margins are given in dp and converted to pixels: 16 at the sides and 30 on top.
			lp.setMargins(UIUtils.dip2px(16), UIUtils.dip2px(30), UIUtils.dip2px(16), 0);
			btRegister.setLayoutParams(lp);
			// Treats a gap of more than 150 px between the window's root height and this view's
			// height as the soft keyboard being open. For example, a root of 1920 and content of
			// 1100 gives 820, so the logo and info text are hidden. This runs on every layout
			// pass.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
					if (heightDiff > 150) {
						tvRegisterInfo.setVisibility(View.GONE);
						ivLogo.setVisibility(View.GONE);
					} else {
						tvRegisterInfo.setVisibility(View.VISIBLE);
						ivLogo.setVisibility(View.INVISIBLE);
					}
				}
			});
			etEmail.getEditText().setHint(getString(R.string.str_1387));
			btRegister.setText(getString(R.string.str_1388));
			etUserName.getEditText().setHint(getString(R.string.str_1389));
		} else if ("qq".equals(type)) {
			Map<String, String> value = new HashMap<String, String>();
			value.put("type", "regQQ");
			MobclickAgent.onEvent(this, "33iq_reg", value);
			tvRegisterInfo.setVisibility(View.VISIBLE);
			rlQQSinaLogin.setVisibility(View.GONE);
			rlHaveAccount.setVisibility(View.GONE);
			ivLogo.setVisibility(View.INVISIBLE);
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
					if (heightDiff > 150) {
						tvRegisterInfo.setVisibility(View.GONE);
						ivLogo.setVisibility(View.GONE);
					} else {
						tvRegisterInfo.setVisibility(View.VISIBLE);
						ivLogo.setVisibility(View.INVISIBLE);
					}
				}
			});
			etEmail.getEditText().setHint(getString(R.string.str_1387));
			btRegister.setText(getString(R.string.str_1388));
			etUserName.getEditText().setHint(getString(R.string.str_1389));
		} else {
			Map<String, String> value = new HashMap<String, String>();
			value.put("type", "regPhone");
			MobclickAgent.onEvent(this, "33iq_reg", value);
			tvRegisterInfo.setVisibility(View.GONE);
			etPwd.setVisibility(View.VISIBLE);

			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
					if (heightDiff > 150) {
						ivLogo.setVisibility(View.GONE);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etEmail.getLayoutParams();
						layoutParams.topMargin = UIUtils.dip2px(56);
						etEmail.setLayoutParams(layoutParams);
					} else {
						ivLogo.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etEmail.getLayoutParams();
						layoutParams.topMargin = UIUtils.dip2px(20);
						etEmail.setLayoutParams(layoutParams);
					}
				}
			});
		}
		// DbUtils.create with this config opens or creates accountListInfo.db at version 1.
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(UIUtils.getContext());
		daoConfig.setDbName("accountListInfo.db");
		daoConfig.setDbVersion(1);
		DbUtils.create(daoConfig);
		// GlobalConstants.exitAccount stays true until the back key or close icon clears it.
		if (addAccount) {
			ivClose.setVisibility(View.VISIBLE);
			GlobalConstants.exitAccount = addAccount;
		}
		for (String s : simplePwCh) {
			simplePwChlist.add(s);
		}

		for (String s : simplePwOther) {
			simplePwOtherlist.add(s);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back handling: when adding an account it always finishes. For social sign-up and for a
		// standalone phone launch it needs a double press. For a phone launch with appConnectNet
		// set it just finishes.
		if (addAccount) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				GlobalConstants.exitAccount = false;
				finish();
			}
		} else if ("sina".equals(type) || "qq".equals(type)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 实现双击退出
				System.arraycopy(mHint, 1, mHint, 0, mHint.length - 1);
				// mHint keeps the last two back-press times: shift left, then store now. Presses
				// at 10000 and 10300 ms give mHint[0]=10000 > 10300-500, so killAll(false) runs. A
				// first press compares against 0 and only shows the toast.
				mHint[mHint.length - 1] = SystemClock.uptimeMillis();
				if (mHint[0] > (mHint[mHint.length - 1] - 500)) {
					killAll(false);
				} else {
					UIUtils.showToast(getString(R.string.str_679));
				}
			}
		} else{
			if (appConnectNet){
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
			}else {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 实现双击退出
					System.arraycopy(mHint, 1, mHint, 0, mHint.length - 1);
					mHint[mHint.length - 1] = SystemClock.uptimeMillis();
					if (mHint[0] > (mHint[mHint.length - 1] - 500)) {
						killAll(false);
					} else {
						UIUtils.showToast(getString(R.string.str_679));
					}
				}
			}
		}
		// Returns false for every key, so no key is reported as consumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_login:
				// addAccount is passed on, and this screen finishes, so only one of the login and
				// register screens stays open.
				Intent intent = new Intent(RegisterPhoneActivity.this, LoginActivity.class);
				intent.putExtra("addAccount", addAccount);
				startActivity(intent);
				finish();
				break;
			case R.id.bt_xieyi:
				// The agreement and privacy pages are opened with iswebview=1 on the query string.
				JumpUtils.jumpActivity(RegisterPhoneActivity.this, GlobalConstants.SERVER_URL + "/useragreement.html?iswebview=1");
				break;
			case R.id.bt_privacy:
				JumpUtils.jumpActivity(RegisterPhoneActivity.this, GlobalConstants.SERVER_URL + "/privacy.html?iswebview=1");
				break;
			case R.id.bt_regmail:
				// Switches to RegisterActivity, keeping addAccount, and finishes this screen.
				Intent intent1 = new Intent(this, RegisterActivity.class);
				intent1.putExtra("addAccount", addAccount);
				startActivity(intent1);
				finish();
				break;
			case R.id.bt_register:
				// The keyboard is hidden first. Registration goes ahead only with the agreement
				// checkbox ticked; otherwise a hint toast is shown.
				SoftInputModeUtils.hideInput(RegisterPhoneActivity.this);
				if (check.isChecked()) {
					registerAccount();

				} else {
					UIUtils.showToast(getString(R.string.reg_check_tip));
				}
				break;
			case R.id.check:
				if (check.isChecked()) {

				} else {
				}
				break;
			case R.id.bt_sendagain:
				// Asks the server to text a code to the entered phone number. The "0" argument is
				// passed as is.
				String registerPhone = etEmail.getText().trim();
				AllRequestUtils.getPhoneCode(registerPhone, "0", new OnSuccess() {
					@Override
					public void result(JSONObject jsonObject, String tempDes) {
						String resStatus = jsonObject.getString("status");
						// Each known status maps to a toast. Only "success" disables the resend
						// button and starts the 60-second countdown, and an unlisted status shows
						// nothing.
						switch (resStatus) {
							case "success":
								UIUtils.showToast("请注意查收短信");
								btSendAgain.setEnabled(false);
								// 开始计时
								countDownTimer.start();
								break;
							case "exist":
								UIUtils.showToast("该手机号已经验证过");
								break;
							case "overlimit":
								UIUtils.showToast("已经达到每日上限5次");
								break;
							case "errornum":
								UIUtils.showToast("请输入正确的手机号码");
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
					public void error(int serverError, String errorResult) {
						// On request failure the error text from the helper is shown as it
						// arrives.
						UIUtils.showToast(errorResult);
					}
				});

				break;
			case R.id.iv_close:
				GlobalConstants.exitAccount = false;
				finish();
				break;
			case R.id.bt_weibo_login:
				// The spinner is hidden again by the SDK error and cancel callbacks or by
				// appConnectNet's response.
				loadingView.setVisibility(View.VISIBLE);
				sinaLogin();
				break;
			case R.id.bt_qq_login:
				loadingView.setVisibility(View.VISIBLE);
				QQLogin();
				break;
			default:
				break;
		}
	}

	/**
	 * Counts 60 s in 1 s ticks. The cast applies before the division, so 42500 ms left shows 42
	 * plus the seconds label. onFinish restores the resend text and re-enables the button.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btSendAgain.setText((int) millisUntilFinished / 1000 + getString(R.string.reg_captchaTime));
		}

		@Override
		public void onFinish() {
			btSendAgain.setText(getString(R.string.reg_captchaAgain));
			btSendAgain.setEnabled(true);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating the button after the activity is gone.
		countDownTimer.cancel();
	}

	/**
	 * Checks run in order and stop at the first failure: nickname bytes, empty phone, empty
	 * nickname, the password rules (only while the field is visible), then the weak-password
	 * lists.
	 */
	private void registerAccount() {
		final String registerEmail = etEmail.getText().toString().trim();
		String nickname = etUserName.getText().toString().trim();
		int length = 0;
		try {
			// If GBK encoding fails, length stays 0 and the byte check passes.
			length = nickname.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (length > 20) {
			UIUtils.showToast(getString(R.string.str_1390));
			return;
		}
		L.v("----" + type + "--" + uid);
		if (TextUtils.isEmpty(registerEmail)) {
			UIUtils.showToast(getString(R.string.str_1391_phone));
			return;
		}
		if (TextUtils.isEmpty(nickname)) {
			UIUtils.showToast(getString(R.string.str_1392));
			return;
		}
		// Phone-mode password rules: it must be non-empty, at least 6 characters, and only
		// letters, digits and the listed symbols. For example, "abc 123" fails the pattern because
		// the space is inside it, where trim does not remove it.
		if ((TextUtils.isEmpty(etPwd.getText().toString().trim())) && etPwd.getVisibility() == View.VISIBLE) {
			UIUtils.showToast(getString(R.string.str_1394));
			return;
		}
		if ((etPwd.getText().toString().trim().length() < 6) && etPwd.getVisibility() == View.VISIBLE) {
			UIUtils.showToast(getString(R.string.str_1393));
			return;
		}

		if (!(etPwd.getText().toString().trim().matches("[A-Za-z0-9!@#$?%^&*()_-]+")) && etPwd.getVisibility() == View.VISIBLE) {
			UIUtils.showToast(getString(R.string.str_1395));
			return;
		}
		// This check is not gated on visibility. A hidden, empty field gives "", which is in
		// neither list, so it passes.
		if (simplePwChlist.contains(etPwd.getText().toString().trim()) || simplePwOtherlist.contains(etPwd.getText().toString().trim())) {
			UIUtils.showToast("密码太简单，请重新填写");
			return;
		}
		// A null type sends the phone flow through commonRegister. A social type binds the account
		// directly here.
		if (type == null) {
			commonRegister();
		} else {
			loadingView.setVisibility(View.VISIBLE);
			RequestParams params = new RequestParams();
			// The phone number is sent under the key "email". uid and token go to preferences
			// before the server answers.
			params.addBodyParameter("email", registerEmail);
			params.addBodyParameter("username", nickname);
			params.addBodyParameter("type", type);
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("access_token", access_token);
			SharedPreUtils.putString("uid", uid);
			SharedPreUtils.putString("access_token", access_token);
			XUtilsHelper.post(RegisterPhoneActivity.this, GlobalConstants.APP_REGISTER_URL, params, new SuccessResult() {

				@Override
				public void result(String result) {
					loadingView.setVisibility(View.GONE);
					L.v(result);
					com.alibaba.fastjson.JSONObject json = null;
					try {
						// An unparsable response stops here with a toast, after the spinner has
						// already been hidden.
						json = com.alibaba.fastjson.JSONObject.parseObject(result);
					} catch (Exception e) {
						UIUtils.showToast(getString(R.string.str_1396));
						return;
					}
					String status = json.getString("status");
					switch (status) {
						case "success":
							// A successful bind sets the login type to 8 for Weibo or 7 for QQ and
							// logs the matching success event.
							if ("sina".equals(type)) {
								GlobalConstants.mLoginType = 8;
								Map<String, String> value = new HashMap<String, String>();
								value.put("type", "regSinaSuccess");
								MobclickAgent.onEvent(RegisterPhoneActivity.this, "33iq_reg", value);
							} else if ("qq".equals(type)) {
								GlobalConstants.mLoginType = 7;
								Map<String, String> value = new HashMap<String, String>();
								value.put("type", "regQQSuccess");
								MobclickAgent.onEvent(RegisterPhoneActivity.this, "33iq_reg", value);
							}
							L.v("---33iq_reg_success1---");
							noClearData = true;
							GlobalConstants.ISVISITOR = false;

							// The server's uid becomes the current user id, while preferences keep
							// the social uid and token.
							String userid = json.getString("uid");
							GlobalConstants.mCurrentUserId = userid;
							SharedPreUtils.putString("uid", uid);
							SharedPreUtils.putString("access_token", access_token);
							// If PushOpen opened a pending page it has already finished this
							// screen. Otherwise the user goes on to InputSexAgeActivity.
							if(PushOpen()){
								return;
							}
							Intent intent = new Intent(RegisterPhoneActivity.this, InputSexAgeActivity.class);
							intent.putExtra("exitAccount", true);
							startActivity(intent);
							finish();
							break;
						case "error":
							// An "error" status shows errorText after a prefix. Any other status
							// is ignored.
							String errorText = json.getString("errorText");
							UIUtils.showToast(getString(R.string.str_682) + "," + errorText);
							break;
					}
				}
			}, new ErrorResult() {

				// A failed request only hides the spinner.
				@Override
				public void result(String errorText) {
					// 请求失败
					loadingView.setVisibility(View.GONE);
				}
			});
		}
	}

	private void commonRegister() {
		checkRegisterUserName();
	}

	/**
	 * Limits the nickname to 10 characters (not bytes), then asks the server whether it is free. A
	 * status of "1" means free and continues to checkEmail; anything else shows a toast.
	 */
	private void checkRegisterUserName() {
		String username = etUserName.getText().toString().trim();
		if (username.length() > 10) {
			UIUtils.showToast(getString(R.string.str_683));
			return;
		}
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("data", username);
		XUtilsHelper.post(RegisterPhoneActivity.this, GlobalConstants.CHECKUSERNAME_URL, params, new SuccessResult() {

			@Override
			public void result(String result) {
				com.alibaba.fastjson.JSONObject json = null;
				try {
					json = com.alibaba.fastjson.JSONObject.parseObject(result);
				} catch (Exception e) {
					e.printStackTrace();
					UIUtils.showToast(getString(R.string.str_1397));
					return;
				}
				String status = json.getString("status");
				if ("1".equals(status)) {
					checkEmail();
				} else {
					UIUtils.showToast(getString(R.string.str_684));
				}

			}
		});
	}

	/**
	 * Requires a network connection and a 6 to 16 character password. The spinner is posted to the
	 * UI thread with no delay.
	 */
	protected void checkEmail() {
		if (!UIUtils.isNetAvailable()) {
			UIUtils.showToast("请检查网络");
			return;
		}
		String geetest_password = etPwd.getText().toString().trim();
		if (geetest_password.length() < 6 || geetest_password.length() > 16) {
			UIUtils.showToast(this.getString(R.string.str_685));
		} else {
			L.v("开启极验");
			UIUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.VISIBLE);
				}
			}, 0);
			String registerEmail = etEmail.getText().toString().trim();
			final String registerName = etUserName.getText().toString().trim();
			String registerPwd = etPwd.getText().toString().trim();
			String registerInputCode = etCaptcha.getText().toString();
			// Sends a fixed geetest_challenge value, the phone number, username, the password
			// twice (as password and checkpassword) and the SMS code.
			RequestParams params = new RequestParams("utf-8");
			params.addBodyParameter("geetest_challenge", "android3");
			params.addBodyParameter("phone", registerEmail);
			params.addBodyParameter("username", registerName);
			params.addBodyParameter("password", registerPwd);
			params.addBodyParameter("checkpassword", registerPwd);
			params.addBodyParameter("code", registerInputCode);
			XUtilsHelper.post(RegisterPhoneActivity.this, GlobalConstants.REGISTER_URL, params, new SuccessResult() {

				@Override
				public void result(String result) {
					loadingView.setVisibility(View.GONE);
					L.v("---" + result);
					// This parse has no guard, unlike registerAccount's.
					com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(result);
					String status = json.getString("status");
					switch (status) {
						case "success":
							// On success: login type 6, visitor flag cleared and a PushOpen check.
							// Then the cached exit-account pager map is dropped and killAll(false)
							// runs before InputSexAgeActivity starts.
							GlobalConstants.mLoginType = 6;
							GlobalConstants.ISVISITOR = false;
							L.v("++PushOpen++   id  "+GlobalConstants.id + "  ++  "+GlobalConstants.type);
							if(PushOpen()){
								L.v("++PushOpen+++");
								return;
							}
							L.v("---33iq_reg_success12---");
							Map<String, String> value1 = new HashMap<String, String>();
							value1.put("type", "regPhoneSuccess");
							MobclickAgent.onEvent(RegisterPhoneActivity.this, "33iq_reg", value1);
							Intent intent1 = new Intent(RegisterPhoneActivity.this, InputSexAgeActivity.class);
							intent1.putExtra("exitAccount", true);
							PagerFactory.mPagerMapExitAccount = null;
							killAll(false);
							startActivity(intent1);
							finish();
							break;
						case "error":
							String emailError = json.getString("emailError");
							String usernameError = json.getString("usernameError");
							String passwordError = json.getString("passwordError");
							String checkpasswordError = json.getString("checkpasswordError");
							String captchaError = json.getString("captchaError");
							String ipError = json.getString("ipError");
							String phoneError = json.getString("phoneError");
							// Only ipError is defaulted. A missing other error field counts as
							// empty.
							if (ipError == null) {
								ipError = "";
							}
							// Only the first non-empty error is shown, in the order email,
							// username, password, checkpassword, captcha, ip, phone. If both
							// captchaError and phoneError are set, only the captcha message
							// appears.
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
							} else if (!(ipError.equals(""))) {
								UIUtils.showToast(getString(R.string.str_1398) + ipError);
								L.v("注册失败6" + ipError);
							}
							else if (!TextUtils.isEmpty(phoneError)) {
								UIUtils.showToast(getString(R.string.str_1398) + phoneError);
								L.v("注册失败7" + phoneError);
							}
							break;
					}
				}
			});
		}
	}

	/**
	 * Shows the captcha dialog. On success it reads geetest_challenge, geetest_validate and
	 * geetest_seccode from the result JSON and posts them with the untrimmed email, username and
	 * password to the register endpoint. A failed captcha is only logged.
	 */
	public void openGtTest(SdkInit initData) {

		GtDialog dialog = GtDialog.newInstance(initData);
		dialog.setGtListener(new GtDialog.GtListener() {
			@Override
			public void gtResult(boolean isSuccess, String result) {
				if (isSuccess) {
					UIUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingView.setVisibility(View.VISIBLE);
						}
					}, 0);

					L.v("极验验证成功-----" + result);
					com.alibaba.fastjson.JSONObject json1 = com.alibaba.fastjson.JSONObject.parseObject(result);
					String geetest_challenge = json1.getString("geetest_challenge");
					String geetest_validate = json1.getString("geetest_validate");
					String geetest_seccode = json1.getString("geetest_seccode");
					String registerEmail = etEmail.getText().toString();
					final String registerName = etUserName.getText().toString();
					String registerPwd = etPwd.getText().toString();
					RequestParams params = new RequestParams("utf-8");
					params.addBodyParameter("geetest_challenge", geetest_challenge);
					params.addBodyParameter("geetest_validate", geetest_validate);
					params.addBodyParameter("geetest_seccode", geetest_seccode);
					params.addBodyParameter("email", registerEmail);
					params.addBodyParameter("username", registerName);
					params.addBodyParameter("password", registerPwd);
					params.addBodyParameter("checkpassword", registerPwd);
					XUtilsHelper.post(RegisterPhoneActivity.this, GlobalConstants.REGISTER_URL, params, new SuccessResult() {

						@Override
						public void result(String result) {
							loadingView.setVisibility(View.GONE);
							L.v("---" + result);
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(result);
							String status = json.getString("status");
							switch (status) {
								case "success":
									// Success handling is the same as in checkEmail: login type 6,
									// PushOpen, then InputSexAgeActivity after killAll(false).
									GlobalConstants.mLoginType = 6;
									GlobalConstants.ISVISITOR = false;
									L.v("++PushOpen++   id  "+GlobalConstants.id + "  ++  "+GlobalConstants.type);
									if(PushOpen()){
										L.v("++PushOpen++");
										return;
									}
									L.v("---33iq_reg_success12---");
									Map<String, String> value1 = new HashMap<String, String>();
									value1.put("type", "regPhoneSuccess");
									MobclickAgent.onEvent(RegisterPhoneActivity.this, "33iq_reg", value1);
									Intent intent1 = new Intent(RegisterPhoneActivity.this, InputSexAgeActivity.class);
									intent1.putExtra("exitAccount", true);
									PagerFactory.mPagerMapExitAccount = null;
									killAll(false);
									startActivity(intent1);
									finish();
									break;
								case "error":
									// json.get returns raw values. A field that arrives as a
									// Boolean, such as false, is treated as no error, and the
									// first other non-null field is shown.
									Object emailError = json.get("emailError");
									Object usernameError = json.get("usernameError");
									Object passwordError = json.get("passwordError");
									Object checkpasswordError = json.get("checkpasswordError");
									Object captchaError = json.get("captchaError");
									Object ipError = json.get("ipError");

									if (!(emailError instanceof Boolean) && (emailError != null)) {
										UIUtils.showToast(getString(R.string.str_1398) + emailError);
									} else if (!(usernameError instanceof Boolean) && (usernameError != null)) {
										UIUtils.showToast(getString(R.string.str_1398) + usernameError);
									} else if (!(passwordError instanceof Boolean) && (passwordError != null)) {
										UIUtils.showToast(getString(R.string.str_1398) + passwordError);
									} else if (!(checkpasswordError instanceof Boolean) && (checkpasswordError != null)) {
										UIUtils.showToast(getString(R.string.str_1398) + checkpasswordError);
									} else if (!(captchaError instanceof Boolean) && (captchaError != null)) {
										UIUtils.showToast(getString(R.string.str_1398) + captchaError);
									} else if (!(ipError instanceof Boolean) && (ipError != null)) {
										UIUtils.showToast(getString(R.string.str_1398) + ipError);
									}

							}
						}
					});
					// 极验验证成功逻辑
				} else {
					L.v("极验验证失败");
				}
			}

			@Override
			public void closeGt() {
			}
		});
		try {
			// The dialog is shown only while the activity is not finishing, and any exception from
			// show is swallowed.
			if (!isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
		}
	}

	public void QQLogin() {
		// If the saved session is still valid, the stored openid and token go straight to
		// appConnectNet. Otherwise an interactive login starts only when the QQ client is
		// installed.
		mTencent = Tencent.createInstance(GlobalConstants.QQ_APP_ID, RegisterPhoneActivity.this.getApplicationContext());
		if (!mTencent.isSessionValid()) {
			if (XUtilsHelper.isQQClientAvailable(RegisterPhoneActivity.this)) {
				mTencent.login(RegisterPhoneActivity.this, "all", mLoginListener);
			} else {
				UIUtils.showToast("未安装QQ");
				loadingView.setVisibility(View.GONE);
			}
		} else {
			appConnectNet("qq", mTencent.getOpenId(), mTencent.getAccessToken());
		}
	}

	/**
	 * Turns a completed QQ login into an appConnectNet call. onComplete parses values.toString()
	 * as JSON for openid and access_token.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object values) {
			com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(values.toString());
			String openid = json.getString("openid");
			String access_token = json.getString("access_token");
			appConnectNet("qq", openid, access_token);
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
			// Resets isServerSideLogin when a login is cancelled.
			if (isServerSideLogin) { // Server-Side 模式的登陆，取消登陆
				isServerSideLogin = false;
			}
		}

		@Override
		public void onWarning(int code) {
			// QQ返回警告
		}
	}

	private void sinaLogin() {
		// Weibo OAuth is tried only when the com.sina.weibo package is installed; otherwise the
		// spinner is hidden and a toast shown.
		boolean install = XUtilsHelper.isInstalled(this, "com.sina.weibo");
		if (!install) {
			loadingView.setVisibility(View.GONE);
			UIUtils.showToast("未安装微博");
			return;
		}
		mControllerLogin.doOauthVerify(RegisterPhoneActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
						// A non-null result supplies uid and access_token for appConnectNet. Null
						// data gives an error toast, and error or cancel just hide the spinner.
						if (data != null) {
							String uid1 = data.get("uid").toString();
							String access_token1 = data.get("access_token").toString();
							appConnectNet("sina", uid1, access_token1);
						} else {
							UIUtils.showToast(getString(R.string.str_650));
						}
					}

					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						loadingView.setVisibility(View.GONE);
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						loadingView.setVisibility(View.GONE);
					}
				}
		);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the Weibo OAuth listener and, for the QQ login request,
		// mLoginListener receive them.
		UMShareAPI.get(RegisterPhoneActivity.this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.REQUEST_API) {
			if (resultCode == Constants.REQUEST_LOGIN) {
				Tencent.handleResultData(data, mLoginListener);
			}
		}
	}

	/**
	 * Logs in with a social uid and token. The parameters shadow the fields of the same names. Any
	 * parsed response hides the spinner.
	 */
	protected void appConnectNet(final String type, final String uid, final String access_token) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("access_token", access_token);
		params.addBodyParameter("action", "login");
		L.v("appConnectNet---" + type + "," + uid);
		XUtilsHelper.post(RegisterPhoneActivity.this, GlobalConstants.CONNECT_APP_URL, params, new SuccessResult() {

			@Override
			public void result(String result) {
				loadingView.setVisibility(View.GONE);
				L.v(result);
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(result);
				String status = json.getString("status");
				switch (status) {
					case "success":
						// On success: login type (8 Weibo, 7 QQ), server uid as the current user,
						// the social uid and token saved, then PushOpen or MainActivity.
						if ("sina".equals(type)) {
							GlobalConstants.mLoginType = 8;
						} else if ("qq".equals(type)) {
							GlobalConstants.mLoginType = 7;
						}
						GlobalConstants.ISVISITOR = false;
						String userId = json.getString("uid");
						GlobalConstants.mCurrentUserId = userId;
						SharedPreUtils.putString("uid", uid);
						SharedPreUtils.putString("access_token", access_token);
						if(PushOpen()){
							return;
						}
						ActivityManager.StartActivityAndFinishSelf(RegisterPhoneActivity.this, MainActivity.class);
						break;
					// For an unbound account the credentials and flags go to RegisterActivity, and
					// both tags are saved in preferences. This screen stays open, and any other
					// status is ignored.
					case "noBound":

						Intent intent = new Intent(RegisterPhoneActivity.this, RegisterActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("uid", uid);
						intent.putExtra("access_token", access_token);
						intent.putExtra("appConnectNet", true);
						intent.putExtra("noBound", true);
						SharedPreUtils.putBoolean("appConnectNetTag", true);
						SharedPreUtils.putBoolean("noBoundTag", true);
						startActivity(intent);
						break;
				}
			}
		});
	}

	/**
	 * Only onCancel in BaseUiListener touches this flag.
	 */
	boolean isServerSideLogin = false; // 是否 Server-Side 的登陆方式
	/**
	 * Two back-press timestamps that start at 0, read by the double-press check in onKeyDown.
	 */
	long[] mHint = new long[2];// 用户双击退出程序

	/**
	 * Runs only when both the saved type and id are non-null. Each of the five known target names
	 * clears the visitor flag and GlobalConstants.type and id, so the pending target is used once,
	 * then finishes and returns true. Three of them open their page with id under their own extra
	 * key.
	 */
	public boolean PushOpen() {
		if(atype != null && id != null) {
			if ("TopicContentActivity".equals(atype)) {
				GlobalConstants.ISVISITOR = false;
				Intent intent= new Intent(RegisterPhoneActivity.this, TopicContentActivity.class);
				intent.putExtra("gt_id", id);
				startActivity (intent );
				GlobalConstants.type = null;
				GlobalConstants.id = null;
				finish();
				return true;
			}
			if ("AnswerQuestionActivity".equals (atype )){
				GlobalConstants.ISVISITOR = false;
				Intent intent = new Intent(RegisterPhoneActivity.this, AnswerQuestionActivity.class);
				intent.putExtra("q_id", id);
				startActivity(intent);
				GlobalConstants.type=null;
				GlobalConstants.id=null;
				finish();
				return true;
			}
			if ("TopicsInGroupActivity".equals (atype)){
				GlobalConstants.ISVISITOR = false;
				Intent intent = new Intent (RegisterPhoneActivity.this, TopicsInGroupActivity.class);
				intent.putExtra("gj_g_id", id);
				startActivity(intent);
				GlobalConstants.type=null;
				GlobalConstants.id=null;
				finish();
				return true;
			}
			if ("QuizResultActivity".equals(atype)){
				GlobalConstants.ISVISITOR = false;
				GlobalConstants.type=null;
				GlobalConstants.id=null;
				finish();
				return true;
			}
			if ("AnswerTopicActivity".equals(atype)){
				GlobalConstants.ISVISITOR = false;
				GlobalConstants.type=null;
				GlobalConstants.id=null;
				finish();
				return true;
			}
		}
		// Null values or an unknown name return false, so the caller carries on with its normal
		// navigation.
		return false;
	}

	@Override
	public void finishMyActivtity() {

	}

	/**
	 * Calls preProcess off the UI thread. A result of 1 fills sdkInitData with the captcha id,
	 * challenge id and this context, then opens the dialog; any other result shows a long toast.
	 */
	class GtAppDlgTask extends AsyncTask<Void, Integer, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return geetestLib.preProcess();
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (result == 1) {
				sdkInitData.setCaptcha_id(GlobalConstants.captcha_id);
				sdkInitData.setChallenge_id(geetestLib.getChallengeId());
				sdkInitData.setContext(RegisterPhoneActivity.this); // 你的上下文
				openGtTest(sdkInitData);
			} else {
				Toast.makeText(getBaseContext(), "Geetest Server is Down,Please Use your own system or " + "disable the geetest", Toast.LENGTH_LONG).show();
			}
		}
	}
}
