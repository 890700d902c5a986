/*
 * Decides at launch where the user goes next: the guide, the login screen, the main screen, phone
 * verification or the sex and age input screen. onCreate stores any deep-link type and id in
 * GlobalConstants. init fills the tip list and sets start-up state. initData then either sends
 * first-time users to the guide, or shows a random tip and starts a login. The stored "type"
 * preference picks one of two network paths: email and password through commonLogin, or a
 * third-party uid and token through appConnectNet. Both paths end in a profile fetch whose phone,
 * birthday and gender fields choose the next screen, and each request's error callback sets the
 * stored session id to the string "null" and opens LoginActivity after 3000 ms.
 */
package com.cysania.iq.cliwer.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.SpecificUserInfo;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.DataBaseUtils;
import com.cysania.iq.cliwer.utils.MCrypt;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * 进入应用界面
 * 
 */
public class SplashActivity extends BaseActivity {

	/**
	 * Filled by init from fifteen string resources; initData shows one of them at random.
	 */
	private String[] tips;
	private TextView tvTips;
	/** 登录错误次数 */
	private int errorTimes = 4;
	/**
	 * Read from the "addAccount" intent extra in initData. When true, a profile that passes the
	 * phone test opens InputSexAgeActivity with exitAccount set instead of MainActivity.
	 */
	private boolean addAccount;
	/** 延迟时间，可调 */
	private int time = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(R.style.AppMain);

		/**
		 * 处理外部跳转过来的连接
		 */
		Intent intent = getIntent();
		String action = intent.getAction();
		// Only ACTION_VIEW intents are checked for link data; other launches leave the link
		// globals untouched.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			if (uri != null) {
				String type = uri.getQueryParameter("type");
				String id = uri.getQueryParameter("id");
				String user_id = uri.getQueryParameter("user_id");
				L.v("收到数据 type：" + type);
				L.v("收到数据  id：" + id);
				// Both type and id must be present, but user_id is stored even when absent.
				// Example: a link with ?type=a&id=5 and no user_id sets linkType "a", linkId "5"
				// and linkUserId null.
				if (type != null && id != null) {
					GlobalConstants.linkId = id;
					GlobalConstants.linkType = type;
					GlobalConstants.linkUserId = user_id;
				}
			}
		}

	}

	@Override
	public void finishMyActivtity() {
	}

	@Override
	public void init() {
		tips = new String[] { getString(R.string.str_1416), getString(R.string.str_1417),
				getString(R.string.str_1418), getString(R.string.str_1419), getString(R.string.str_1420),
				getString(R.string.str_1421), getString(R.string.str_1422), getString(R.string.str_1423),
				getString(R.string.str_1424), getString(R.string.str_1425), getString(R.string.str_1426),
				getString(R.string.str_1427), getString(R.string.str_1428), getString(R.string.str_1429),
				getString(R.string.str_1429_1) };
		MobclickAgent.enableEncrypt(true);// 开启数据加密模式
		// The start time is rewritten on every launch, not only the first.
		SharedPreUtils.putAppStartTime(System.currentTimeMillis());
		DataBaseUtils.copyUniversityDB();
		// Each launch starts as a non-visitor, whatever an earlier session set.
		GlobalConstants.ISVISITOR = false;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// A first start, or isSplash false, opens the guide. The return skips setContentView, so
		// tvTips stays null on that path. This method expects init to have filled tips already.
		boolean firstStart = SharedPreUtils.getBoolean("FIRST_START_APP", true);
		boolean isSplash = SharedPreUtils.getIsSplash();
		if (!isSplash || firstStart) {
			ActivityManager.StartActivity(this, GuideActivity.class, false);
			return;
		}

		setContentView(R.layout.activity_splash);

		tvTips = (TextView) findViewById(R.id.tv_tips);
		// 显示随机提示
		Random random = new Random();
		// nextInt returns 0 to length minus 1, so with fifteen tips the index is 0 to 14; the
		// catch falls back to the first tip.
		int next = random.nextInt(tips.length);
		String tip;
		try {
			tip = tips[next];
		} catch (Exception e) {
			tip = tips[0];
		}

		L.v("---tip------" + tip);
		tvTips.setText(tip);

		// The session id is compared with the four-character string "null", which the failure
		// handlers below write to mark that there is no session.
		String PHPSESSID = ChangeAccountUtils.getSharedPrePHPSESSID();
		addAccount = getIntent().getBooleanExtra("addAccount", false);
		// 不记录会话id本身
		L.v("--" + !TextUtils.equals(PHPSESSID, "null") + "," + addAccount);

		// With no session, or when adding an account, an offline device goes straight to
		// MainActivity with the stored credentials, and an online one logs in again. A stored
		// session also goes through doLogin, so both online branches end in the same call.
		if (TextUtils.equals(PHPSESSID, "null") || addAccount) {
			if (!UIUtils.isNetAvailable()) {// 无phpsession，且无网络
				L.v("3---无phpsession，无网络");
				// 此处因无网络进入主页
				String string = SharedPreUtils.getString("pwd", "");
				String encryptPwd;
				// An empty stored password, or one that cannot be decrypted, is passed on as an
				// empty string instead of stopping the launch.
				if (!"".equals(string)) {
					MCrypt mCrypt = new MCrypt();
					try {
						encryptPwd = new String(mCrypt.decrypt(string));
					} catch (Exception e) {
						e.printStackTrace();
						encryptPwd = "";
					}
				} else {
					encryptPwd = "";
				}
				String currentUserName = SharedPreUtils.getString("currentUserName", "");
				L.d(">>>>4");
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("userEmail", currentUserName);
				intent.putExtra("userPwd", encryptPwd);
				startActivity(intent);
			} else {// 无phpsession，有网络
				L.v("3---无phpsession，有网络");
				// Both HTTP helpers are set to null before doLogin sends its request; the session
				// branch below does the same.
				XUtilsHelper.setmHttpUtilsNull();
				HttpServletUtils.setHttpUtilsNull();
				doLogin();
			}
		} else {
			L.v("1---有phpsession,自动登录2");
			XUtilsHelper.setmHttpUtilsNull();
			HttpServletUtils.setHttpUtilsNull();
			doLogin();
		}
	}

	/**
	 * Opens LoginActivity on the UI thread after time milliseconds.
	 */
	private void gotoLoginActivity() {
		UIUtils.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
			}
		}, time);
	}

	private void doLogin() {
		// An empty "type" selects the email and password branch. commonLogin writes "" here on
		// success, and a non-empty value selects the third-party branch.
		String type = SharedPreUtils.getString("type", "");
		L.v("登录测试33");
		if ("".equals(type)) {
			L.v("登录测试44");
			String currentUserName = SharedPreUtils.getString("currentUserName", "");
			String pwd = SharedPreUtils.getString("pwd", "");

			MCrypt mCrypt = new MCrypt();
			String encryptPwd;
			// Decryption runs before the emptiness check. A stored password that cannot be
			// decrypted therefore sends the user to LoginActivity after the delay, and the method
			// returns.
			try {
				encryptPwd = new String(mCrypt.decrypt(pwd));
			} catch (Exception e) {
				UIUtils.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
					}
				}, time);
				e.printStackTrace();
				return;
			}
			// A missing name or password also leads to LoginActivity after time milliseconds.
			// Otherwise an online device runs commonLogin, and an offline one opens MainActivity
			// with the decrypted password.
			if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(currentUserName)) {
				UIUtils.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
					}
				}, time);
			} else {
				if (UIUtils.isNetAvailable()) {
					commonLogin(currentUserName, encryptPwd);
				} else {
					L.d(">>>>5");
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("userEmail", currentUserName);
					intent.putExtra("userPwd", encryptPwd);
					startActivity(intent);
				}
			}

		} else if (!TextUtils.isEmpty(type)) {
			String uid = SharedPreUtils.getString("uid", "");
			// Without a stored third-party uid, LoginActivity opens at once, with no delay.
			if (!TextUtils.isEmpty(uid)) {
				String access_token = SharedPreUtils.getString("access_token", "");
				appConnectNet(type, uid, access_token);
			} else {
				ActivityManager.StartActivity(this, LoginActivity.class, true);
			}
		}
	}

	/** 创建桌面快捷方式（当前未使用） */
	@SuppressWarnings("unused")
	private void createShortcut() {
		// FIRST_START is a separate flag from FIRST_START_APP in initData. It is set to false
		// after the broadcast, so the shortcut is requested only once.
		boolean is_first_start = SharedPreUtils.getBoolean("FIRST_START", true);
		if (is_first_start) {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			shortcut.putExtra("duplicate", false);
			// The leading dot makes the class name relative to the package, so the shortcut starts
			// this activity with ACTION_MAIN.
			ComponentName comp = new ComponentName(getPackageName(), "." + getLocalClassName());
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(SplashActivity.this,
					R.drawable.product_icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			sendBroadcast(shortcut);
			SharedPreUtils.putBoolean("FIRST_START", false);
		}
	}

	/**
	 * 常规登录
	 */
	private void commonLogin(final String loginName, final String loginPwd) {
		L.v("登录测试55");
		// Empty credentials stop with a toast and no navigation, so the splash screen stays shown.
		if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(loginPwd)) {
			// 用户名和密码不能为空
			UIUtils.showToast(getString(R.string.str_641));
			return;
		}

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("email", loginName);
		params.addBodyParameter("password", loginPwd);// 加密前
		params.addBodyParameter("ememberme", "1");

		XUtilsHelper.post(SplashActivity.this, GlobalConstants.LOGIN_URL, params, new SuccessResult() {

			@Override
			public void result(String response) {
				L.v(response);
				JSONObject object;
				try {
					object = JSONObject.parseObject(response);
					// A reply without a status is handled like one that cannot be parsed: a
					// failure toast, the session set to "null", and LoginActivity after 3000 ms.
					if (!(object.getString("status") != null)) {
						UIUtils.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								UIUtils.showToast(SplashActivity.this.getString(R.string.str_1430));
								ChangeAccountUtils.setSharedPrePHPSESSID("null");
								ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
							}
						}, 3000);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					UIUtils.showToast(SplashActivity.this.getString(R.string.str_1430));
					UIUtils.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ChangeAccountUtils.setSharedPrePHPSESSID("null");
							ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
						}
					}, 3000);
					return;
				}
				String stringStatus = object.getString("status");

				// Status "1" means success; any other value is read as an error code in the else
				// branch.
				if ("1".equals(stringStatus)) {
					GlobalConstants.mCurrentUserId = object.getString("uid");
					MCrypt mCrypt = new MCrypt();
					String encryptPwd = null;
					try {
						// The password is stored as hex of the encrypted bytes, the form doLogin
						// passes back to decrypt on the next launch. If encryption throws, null is
						// stored instead.
						encryptPwd = MCrypt.bytesToHex(mCrypt.encrypt(loginPwd));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					GlobalConstants.mCurrentUserPwd = encryptPwd;
					// 6 is the login type for this path; appConnectNet sets 7 for qq and 8 for
					// sina.
					GlobalConstants.mLoginType = 6;
					SharedPreUtils.putString("currentUserName", loginName);
					SharedPreUtils.putString("pwd", encryptPwd);
					// Clearing type, uid and access_token makes the next doLogin take the email
					// and password branch.
					SharedPreUtils.putString("type", "");
					SharedPreUtils.putString("uid", "");
					SharedPreUtils.putString("access_token", "");
					// Example: a uid of "42" turns "{id}" in the template into "42".
					String info_url = GlobalConstants.GET_SOMEBODY_INFO_URL.replace("{id}", object.getString("uid"));
					// 登录后获取用户的个人信息
					XUtilsHelper.get(SplashActivity.this, info_url, new SuccessResult() {

						@Override
						public void result(String response) {
							L.v("result:" + response);
							SpecificUserInfo user;
							String birthday;
							String gender;
							user = parseUserInfo(response);
							// parseUserInfo has already scheduled MainActivity when it returns
							// null, so returning here still moves the user on.
							if (user == null) {
								return;
							}
							if (user.getBirthday() != null) {
								birthday = user.getBirthday();
							} else {
								// A null birthday becomes "", which passes the "false" test below,
								// so only the string "false" counts as a missing birthday. A null
								// or empty gender counts as missing.
								birthday = "";
							}
							if (user.getGender() != null) {
								gender = user.getGender();
							} else {
								gender = "";
							}
							if (user.getGender() != null) {
								user.getIdentity();
							}

							String checkPhone = user.getIsCheckphone();
							String userPhone = user.getPhone();
							String isforeign = user.getIsforeign();
							L.d(">>>>" + userPhone + ">>>>>>" + isforeign);

							// An empty phone sends the user to phone verification unless isforeign
							// is "1". The birthday and gender checks run only after this test
							// passes.
							if (TextUtils.isEmpty(userPhone) && !TextUtils.equals("1", isforeign)) {
								PhoneVerifyCodeActivity.startActivity(SplashActivity.this, checkPhone);
							} else {

								if (!birthday.equals("false") && !TextUtils.isEmpty(gender)) {
									// With addAccount, this branch and the one below do the same
									// thing: clear the exit-account pager map, end the other
									// activities, open InputSexAgeActivity with exitAccount true,
									// and finish.
									if (addAccount) {
										UIUtils.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												L.v("登录测试7");
												Intent intent = new Intent(SplashActivity.this, InputSexAgeActivity.class);
												intent.putExtra("exitAccount", true);
												PagerFactory.mPagerMapExitAccount = null;
												killAll(false);
												startActivity(intent);
												finish();
											}
										}, time);
									} else {
										UIUtils.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												L.d(">>>>1");
												ActivityManager.StartActivity(SplashActivity.this, MainActivity.class,
														true);
											}
										}, time);
									}

								} else {// 没有生日或性别
									L.v("登录测试66");
									if (addAccount) {
										UIUtils.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												L.v("登录测试5");
												Intent intent = new Intent(SplashActivity.this, InputSexAgeActivity.class);
												intent.putExtra("exitAccount", true);
												PagerFactory.mPagerMapExitAccount = null;
												killAll(false);
												startActivity(intent);
												finish();
											}
										}, time);
									} else {
										UIUtils.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												L.v("登录测试6");
												ActivityManager.StartActivity(SplashActivity.this,
														InputSexAgeActivity.class, true);
											}
										}, time);
									}
								}
							}
						}
					}, new ErrorResult() {

						@Override
						public void result(String error) {
							// A failed profile fetch shows a toast, sets the session to "null" and
							// opens LoginActivity after 3000 ms.
							UIUtils.showToast(SplashActivity.this.getString(R.string.str_1432));
							UIUtils.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ChangeAccountUtils.setSharedPrePHPSESSID("null");
									ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
								}
							}, 3000);
						}
					});

				} else {
					String error = object.getString("status");
					if ("usernameerror".equals(error)) {
						UIUtils.showToast(SplashActivity.this.getString(R.string.str_642));
					} else if ("passwordwrong".equals(error)) {
						// The count is shown before it is decremented, so while this activity
						// lives the first wrong password shows 4 and the next one shows 3.
						UIUtils.showToast(SplashActivity.this.getString(R.string.str_643) + errorTimes + "次");
						errorTimes--;
					} else if ("timeserror".equals(error)) {
						// login_error1, login_error0 and login_error2 are used as hours, minutes
						// and seconds, joined with the strings str_644 to str_647.
						String hour = object.getString("login_error1");
						String minute = object.getString("login_error0");
						String second = object.getString("login_error2");
						UIUtils.showToast(SplashActivity.this.getString(R.string.str_644) + hour
								+ SplashActivity.this.getString(R.string.str_645) + minute
								+ SplashActivity.this.getString(R.string.str_646) + second
								+ SplashActivity.this.getString(R.string.str_647));
					} else {
						// Unknown codes show the raw response after the generic message.
						UIUtils.showToast(SplashActivity.this.getString(R.string.str_648) + response);
					}
					// Every error status clears the stored password. The next doLogin then either
					// fails to decrypt or finds the password empty, and both cases open
					// LoginActivity instead of retrying.
					UIUtils.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
							ChangeAccountUtils.setSharedPrePHPSESSID("null");
							SharedPreUtils.putString("pwd", "");
						}
					}, time);

				}
			}
		}, new ErrorResult() {

			@Override
			public void result(String error) {
				// A failed login request follows the same toast, session reset and 3000 ms delay
				// as the profile fetch.
				UIUtils.showToast(SplashActivity.this.getString(R.string.str_1432));
				UIUtils.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ChangeAccountUtils.setSharedPrePHPSESSID("null");
						ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
					}
				}, 3000);
			}
		});
	}

	/**
	 * 其他平台登陆成功之后， 向APP服务器建立连接
	 */
	protected void appConnectNet(final String type, final String uid, final String access_token) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("access_token", access_token);
		params.addBodyParameter("action", "login");
		// 不记录access_token本身
		L.v("appConnectNet---" + type + "," + uid);
		XUtilsHelper.post(SplashActivity.this, GlobalConstants.CONNECT_APP_URL, params, new SuccessResult() {

			@Override
			public void result(String response) {
				L.v(response);
				JSONObject object;
				String status;
				try {
					object = JSONObject.parseObject(response);
					status = object.getString("status");
					// A missing status is thrown so it joins parse failures in the catch. That
					// catch opens LoginActivity without finishing this activity.
					if (status == null) {
						throw new IllegalStateException("no status");
					}
				} catch (Exception e) {
					startActivity(new Intent(SplashActivity.this, LoginActivity.class));
					return;
				}

				// The switch has no default, so any other status leaves the splash screen shown.
				switch (status) {
				// "author" and "noAuthor" both open LoginActivity and finish this activity.
				case "author":
					startActivity(new Intent(SplashActivity.this, LoginActivity.class));
					finish();
					break;
				case "noAuthor":
					startActivity(new Intent(SplashActivity.this, LoginActivity.class));
					finish();
					break;
				case "noBound":
					// No account is bound to this third-party uid, so RegisterActivity receives
					// the type, uid and token plus the appConnectNet flag.
					Intent intent = new Intent(SplashActivity.this, RegisterActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("uid", uid);
					intent.putExtra("access_token", access_token);
					intent.putExtra("appConnectNet", true);
					startActivity(intent);
					finish();
					break;
				case "success":
					// Types other than sina and qq leave mLoginType unchanged.
					if ("sina".equals(type)) {
						GlobalConstants.mLoginType = 8;
					} else if ("qq".equals(type)) {
						GlobalConstants.mLoginType = 7;
					}
					// The uid saved here is the third-party uid sent in the request. The app user
					// id comes from the response's "uid" field and goes to mCurrentUserId.
					SharedPreUtils.putString("uid", uid);
					SharedPreUtils.putString("access_token", access_token);

					String id = object.getString("uid");
					GlobalConstants.mCurrentUserId = object.getString("uid");
					// Only the success status reaches the profile check that picks the next
					// screen.
					isFillGenderAndBirthdat(id);
					break;
				}

			}

		}, new ErrorResult() {

			@Override
			public void result(String error) {
				// A failed connect request resets the session to "null" and opens LoginActivity
				// after 3000 ms.
				UIUtils.showToast(SplashActivity.this.getString(R.string.str_1432));
				UIUtils.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ChangeAccountUtils.setSharedPrePHPSESSID("null");
						ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
					}
				}, 3000);
			}
		});
	}

	/** 判断用户是否填写了性别和生日 */
	private void isFillGenderAndBirthdat(final String id) {
		// Makes the same decision as commonLogin's profile callback. Phone verification comes
		// first, then MainActivity or InputSexAgeActivity by birthday and gender, and addAccount
		// forces the exit-account InputSexAgeActivity.
		L.v("isFillGenderAndBirthdat");
		XUtilsHelper.get(SplashActivity.this, GlobalConstants.GET_SOMEBODY_INFO_URL.replace("{id}", id),
				new SuccessResult() {

					@Override
					public void result(String response) {
						L.v("result:" + response);
						SpecificUserInfo user;
						String birthday;
						String gender;
						String checkPhone = null;
						String userPhone = "";
						String isforeign = "";
						user = parseUserInfo(response);
						if (user == null) {
							return;
						}
						if (user.getBirthday() != null) {
							birthday = user.getBirthday();
						} else {
							birthday = "";
						}
						if (user.getGender() != null) {
							gender = user.getGender();
						} else {
							gender = "";
						}
						if (user.getGender() != null) {
							user.getIdentity();
						}
						checkPhone = user.getIsCheckphone();
						userPhone = user.getPhone();
						isforeign = user.getIsforeign();
						L.v("登录测试" + userPhone + "+" + isforeign + "+" + checkPhone);

						// The same phone rule as in commonLogin: an empty phone goes to
						// verification unless isforeign is "1".
						if (TextUtils.isEmpty(userPhone) && !TextUtils.equals("1", isforeign)) {
							PhoneVerifyCodeActivity.startActivity(SplashActivity.this, checkPhone);
						} else {

							// As in commonLogin, a null birthday has become "" and passes; only
							// the string "false" or an empty gender sends the user to
							// InputSexAgeActivity.
							if (!birthday.equals("false") && !TextUtils.isEmpty(gender)) {

								if (addAccount) {
									UIUtils.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											L.v("登录测试10");
											Intent intent = new Intent(SplashActivity.this,
													InputSexAgeActivity.class);
											intent.putExtra("exitAccount", true);
											PagerFactory.mPagerMapExitAccount = null;
											killAll(false);
											startActivity(intent);
											finish();
										}
									}, time);
								} else {
									UIUtils.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											L.d(">>>>3");
											ActivityManager.StartActivity(SplashActivity.this, MainActivity.class,
													true);
										}
									}, time);
								}

							} else {// 没有生日或性别
								if (addAccount) {
									UIUtils.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											L.v("登录测试8");
											Intent intent = new Intent(SplashActivity.this, InputSexAgeActivity.class);
											intent.putExtra("exitAccount", true);
											PagerFactory.mPagerMapExitAccount = null;
											killAll(false);
											startActivity(intent);
											finish();
										}
									}, time);
								} else {
									UIUtils.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											L.v("登录测试9");
											ActivityManager.StartActivity(SplashActivity.this, InputSexAgeActivity.class,
													true);
										}
									}, time);
								}
							}
						}
					}
				}, new ErrorResult() {

					@Override
					public void result(String error) {
						UIUtils.showToast(SplashActivity.this.getString(R.string.str_1432));
						UIUtils.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ChangeAccountUtils.setSharedPrePHPSESSID("null");
								ActivityManager.StartActivity(SplashActivity.this, LoginActivity.class, true);
							}
						}, 3000);
					}
				});
	}

	/**
	 * The user info in response. A reply that cannot be parsed, or an empty one, gives null and
	 * opens MainActivity after the splash delay, in commonLogin as in the other login path.
	 */
	private SpecificUserInfo parseUserInfo(String response) {
		SpecificUserInfo user = null;
		// Parse exceptions are swallowed, so a reply that cannot be parsed ends up as null, like
		// an empty one.
		try {
			user = JSONObject.parseObject(response, SpecificUserInfo.class);
		} catch (Exception e) {
		}
		if (user == null) {
			// Callers return at once on null and rely on this scheduled MainActivity start after
			// time milliseconds.
			UIUtils.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					L.d(">>>>2");
					ActivityManager.StartActivity(SplashActivity.this, MainActivity.class, true);
				}
			}, time);
		}
		return user;
	}
}
