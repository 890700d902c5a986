/*
 * Shows the screen reached after an OTF test ends, and one button there leads either to a retake
 * or to an email check. init reads the noPay flag and the retake date from the launching Intent.
 * initView must run after init because it branches on mNoPay to build the time-up layout and
 * decides canReExam by comparing the retake date with today. The button's click handler reads
 * canReExam: a confirmed retake sets the shared GlobalConstants.OTFStartRefush flag and closes the
 * screen, otherwise CheckEmailActivity opens. initData then fills in the user's email and the
 * email-check row, from cached login info or a network request.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.Date;

public class OTFTestFinishActivity extends BaseActivity {

	private TextView tvUserEmail;
	private LinearLayout llCheckEmail;
	private Button btCheckEmail;
	private ImageView ivStatus;
	private TextView tvSlogan;
	private TextView tvInfo;
	private TextView tvTimeUp;
	/**
	 * True when the launcher passed noPay; it selects the time-up layout and keeps the email-check
	 * row visible for accounts that are not guests.
	 */
	private boolean mNoPay;
	/**
	 * Retake date as a dash-separated year-month-day string; it is read only when mNoPay is true,
	 * and then it must be non-null with at least three parts.
	 */
	private String mReExamTime;
	/**
	 * Set only in initView's time-up branch, once the retake date has passed; the button click
	 * uses it to choose between the retake dialog and the email check.
	 */
	private boolean canReExam = false;
	private TextView tvTips;

	/**
	 * Sets neither extra, so init falls back to noPay false and the retake date is never parsed.
	 */
	public static void startActivity(BaseActivity context) {
		Intent intent = new Intent(context, OTFTestFinishActivity.class);
		context.startActivity(intent);
	}
	
	public static void startActivity(BaseActivity context, boolean mNoPay, String mReExamTime) {
		Intent intent = new Intent(context, OTFTestFinishActivity.class);
		intent.putExtra("noPay", mNoPay);
		intent.putExtra("mReExamTime", mReExamTime);
		context.startActivity(intent);
	}

	@Override
	public void init() {
		mNoPay = getIntent().getBooleanExtra("noPay", false);
		mReExamTime = getIntent().getStringExtra("mReExamTime");
	}

	@Override
	public void initView() {
		
		setContentView(R.layout.activity_otf_finish);
		
		InitTitleViews.initTitle(this, getString(R.string.str_1262));
		tvUserEmail = (TextView) findViewById(R.id.tv_user_email);
		llCheckEmail = (LinearLayout) findViewById(R.id.ll_check_email);
		btCheckEmail = (Button) findViewById(R.id.bt_check_email);
		ivStatus = (ImageView) findViewById(R.id.iv_otf_finish);
		tvSlogan = (TextView) findViewById(R.id.tv_slogan);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvTimeUp = (TextView) findViewById(R.id.tv_time_up);
		tvTips = (TextView) findViewById(R.id.tv_tips);
		
		btCheckEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Disabled at the start of each tap so repeated taps do nothing; every path below
				// enables it again, and the retake request also enables it in both of its
				// callbacks.
				btCheckEmail.setEnabled(false);
				
				if (canReExam) {
					DialogManager.commonDialog(OTFTestFinishActivity.this, getString(
						R.string.str_1263), getString(R.string.str_1264)+"<br/>"+
						getString(R.string.str_1265), "", getString(R.string.str_1266), 
						getString(R.string.str_1267), new	ComfirmOperation() {
						
						@Override
						public void doSomething() {
							AllRequestUtils.reExamOTF(new OnSuccess() {
								
								@Override
								public void result(JSONObject json, String responseText) {
									btCheckEmail.setEnabled(true);
									String status = json.getString("status");
									if (TextUtils.equals(status, "success")) {
										// Shared flag set only after the server answers with
										// status success; any other status, or a failure, only
										// shows an error toast and keeps this screen open.
										GlobalConstants.OTFStartRefush = true;
										UIUtils.showToast(getString(R.string.str_1268));
										finish();
									} else {
										UIUtils.showToast(getString(R.string.str_1269));
									}
								}
							}, new OnFailure() {
								
								@Override
								public void error(int errorNo, String strMsg) {
									UIUtils.showToast(getString(R.string.str_1269));
									btCheckEmail.setEnabled(true);
								}
							});
						}
					}, null);
					
					btCheckEmail.setEnabled(true);
				} else {
					//跳转到邮箱验证页面
					ActivityManager.StartActivity(OTFTestFinishActivity.this, CheckEmailActivity.class, false);
					btCheckEmail.setEnabled(true);
				}
				
			}
		});
		
		if (mNoPay) {
			ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.img_timeup));
			tvSlogan.setVisibility(View.GONE);
			if (SharedPreUtils.getNightMode()) {
				btCheckEmail.setBackgroundColor(Color.parseColor("#262626"));
				btCheckEmail.setTextColor(Color.parseColor("#666666"));
			} else {
				btCheckEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_classify_press));
			}
			// Stays disabled unless the date check below finds that the retake date has already
			// passed.
			btCheckEmail.setEnabled(false);
			tvInfo.setText(getString(R.string.str_1270));
			llCheckEmail.setVisibility(View.VISIBLE);
			tvTimeUp.setVisibility(View.VISIBLE);
			String[] strArray = mReExamTime.split("-");
			String strDate = strArray[0]+"年"+strArray[1]+"月"+strArray[2]+getString(R.string.str_1271);
			btCheckEmail.setText(strDate);
			tvTips.setText(getString(R.string.str_1272));
			String currentDate = TimeUtils.getDataForString(new Date());
			String[] currentDates = currentDate.split("-");
			//时间比较
			String exam = strArray[0] + strArray[1] + strArray[2];
			String today = currentDates[0] + currentDates[1] + currentDates[2];
			if (Long.parseLong(exam) < Long.parseLong(today)) {
				canReExam = true;
				btCheckEmail.setEnabled(true);
				canReExam = true;
				btCheckEmail.setText(getString(R.string.str_1263));
				btCheckEmail.setBackground(getResources().
						getDrawable(R.drawable.selector_btn_login));
			} else {
				canReExam = false;
				btCheckEmail.setEnabled(false);
			}
			L.v("----strDate------" + currentDate);
		} else {
			// Without noPay the button keeps its layout defaults and canReExam stays false, so a
			// tap goes to the email check.
			tvTimeUp.setVisibility(View.VISIBLE);
			tvTimeUp.setText(getString(R.string.str_1274));
		}

	}

	@Override
	public void initData() {
		getLoginUserInfo();
	}

	/**
	 * Both branches follow the same rule: the email-check row is shown for guest accounts, and for
	 * other accounts only when mNoPay is true. Cached login info is used when present, otherwise
	 * the current user is fetched; on failure the email and the row keep the state initView left
	 * them in.
	 */
	private void getLoginUserInfo() {
		if (GlobalConstants.mLoginUserInfo != null) {
			String type = GlobalConstants.mLoginUserInfo.getType();
			String email = GlobalConstants.mLoginUserInfo.getEmail();
			tvUserEmail.setText(email);
			if (TextUtils.equals(type, "guest")) {
				//guest
				llCheckEmail.setVisibility(View.VISIBLE);
			} else {
				if (mNoPay) {
					llCheckEmail.setVisibility(View.VISIBLE);
				} else {
					llCheckEmail.setVisibility(View.GONE);
				}
			}
		} else {
			HttpServletUtils.sendGet(GlobalConstants.CURRENT_USER_INFO_URL, new OnSuccess() {

				@Override
				public void result(JSONObject jsonObject, String responseString) {
					String email = jsonObject.getString("email");
					String type = jsonObject.getString("type");
					tvUserEmail.setText(email);
					if (TextUtils.equals(type, "guest")) {
						llCheckEmail.setVisibility(View.VISIBLE);
					} else {
						if (mNoPay) {
							llCheckEmail.setVisibility(View.VISIBLE);
						} else {
							llCheckEmail.setVisibility(View.GONE);
						}
					}
				}

			}, new OnFailure() {

				@Override
				public void error(int errorNo, String strMsg) {

				}
			});
		}
	}
}
