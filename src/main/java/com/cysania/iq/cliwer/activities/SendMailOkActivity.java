/*
 * Shows the confirmation screen after a message is sent to the address or number passed in the
 * "email" extra. initView does the work: it checks the value against an e-mail pattern and fills
 * the two labels with e-mail or phone wording. For an e-mail it shows a button that opens a
 * webmail URL derived from the domain in a browser; for a phone number it hides that button.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendMailOkActivity extends BaseActivity {

	private TextView tvEmail;
	private TextView etEmail;
	private String emailUrl;
	private Button btLoginEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// The no-title feature has to be requested before setContentView, or Android rejects it
		// once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sendemail_ok);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		etEmail = (TextView) findViewById(R.id.et_email);
		btLoginEmail = (Button) findViewById(R.id.bt_login_email);

		String email = getIntent().getStringExtra("email");
		// An e-mail address gets a link to its webmail; anything else is treated as a phone number
		Pattern p = Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
		// The "email" extra must be present, since Pattern.matcher rejects a null input.
		Matcher m = p.matcher(email);
		boolean result = m.matches();
		if(result){
			emailUrl = "https://mail.".concat(email.substring(email.indexOf("@")+1));
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.str_1410));
			sb.append(email);
			String emailName = sb.toString();
			tvEmail.setText(emailName);
			etEmail.setText(getString(R.string.str_318));
			btLoginEmail.setVisibility(View.VISIBLE);
			btLoginEmail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only shows a toast before sending a VIEW/BROWSABLE intent for emailUrl, so a
					// browser opens the address built in initView.
					UIUtils.showToast(getString(R.string.str_1411));
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.addCategory("android.intent.category.BROWSABLE");
					Uri uri = Uri.parse(emailUrl);
					intent.setData(uri);
					startActivity(intent);
				}
			});
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.str_1410_phone));
			sb.append(email);
			String emailName = sb.toString();
			tvEmail.setText(emailName);
			etEmail.setText(getString(R.string.str_318_phone));
			btLoginEmail.setVisibility(View.GONE);
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void initData() {
	}

	/**
	 * Closes the screen; the View parameter gives it the signature of a click handler and is not
	 * used.
	 */
	public void finishActivity(View views) {
		finish();
	}
}
