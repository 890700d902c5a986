/*
 * Collects a feedback or question-error report (text, an optional cropped image, an optional
 * captcha and an optional score payment) and posts it to the feedback endpoint. init reads a
 * question id and a mode flag from the intent, and initView uses the flag to pick the
 * question-report mode (type fixed at "2", payment row shown) or the general mode (type chosen
 * through a dialog, with adviceFeedBack mapping the chosen index). A photo goes through a
 * permission check, the gallery pick, a crop into a fixed file and setCapture, which re-encodes it
 * and sets hasImg. On send, sendFeedBack validates the input, uploads the image on a pool thread
 * when there is one, and hands the returned image name to submitFeedBack, whose response status
 * decides the outcome.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.cookie.MyCookieStore;
import com.cysania.iq.cliwer.enums.Flags;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.manager.ThreadManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.cysania.current.constant.GlobalVariable.GALLERY_REQUEST_CODE;

/**
 * Description：错题纠错或建议反馈
 */
public class WrongQuestionActivity extends BaseActivity {

 
	/**
	 * Request codes for the gallery pick and the crop; onActivityResult uses them to tell the two
	 * results apart, while GALLERY_REQUEST_CODE is only for the permission request.
	 */
	private static final int PHOTOS_CODE = 4;
	private static final int PHOTO_RESOULT_CODE = 5;

	
	public static final String IMAGE_UNSPECIFIED = "image/*";

	private TextView tvFdBackType;//报错类型
	private TextView tvFdBackValue;//报错类型
	public String[] feedBackTypes;

	private EditText etContent;//问题内容
	private ImageView ivCapture;//拍照

	private FrameLayout flGetPhoto;
	private ImageView ivShowPhoto;
	private LinearLayout llGetPhotoIndex;

	private Button btSend;
	private TextView tvMail;//邮箱

	private LinearLayout llPay;
	private CheckBox cbPay;
	private TextView tvPayInfo;//支付详情
	private RelativeLayout rlReportType;

	/**
	 * Screen size in pixels, read once in init.
	 */
	private int width;
	private int heidth;
	/**
	 * Where the crop writes its output; startPhotoZoom sets it and setCapture reads the cropped
	 * image back from it, so it must be set before a PHOTO_RESOULT_CODE result arrives.
	 */
	private Uri uritempFile;
	/**
	 * Becomes true only in setCapture; sendFeedBack uses it to choose between a plain submit and
	 * upload-then-submit.
	 */
	private boolean hasImg=false;
	private CircularProgressView mCircularProgressView;
	private LinearLayout llCaptcha;//验证码界面
	private ImageView ivCaptcha;//验证码图
	private EditText etCaptcha;//验证码输入框
	/**
	 * Set in initData; only when true are etCaptcha and ivCaptcha bound, which is why
	 * submitFeedBack reads etCaptcha only under this flag.
	 */
	private boolean isCaptcha;
	private String flag;//从错题本界面或是考试界面
	private String q_id;//试题id
	/**
	 * "-1" makes sendFeedBack stop with a toast until a type is chosen; question-report mode sets
	 * "2" directly in initView.
	 */
	private String feedType="-1";//默认空描述
	public static final int FEEDBACK_CONTENT_MIN_COUNT = 10;//描述内容最少输入字数
	/**
	 * First set from the media query after a pick, then replaced in setCapture by the path of the
	 * re-encoded JPEG; uploadFeedBackImg uploads whatever path it holds.
	 */
	private String uploadFileLocalPath;

	@Override
	public void init() {
		// The flag extra is dereferenced without a null check in initView and submitFeedBack, so
		// callers must always supply it.
		width = this.getWindowManager().getDefaultDisplay().getWidth();
		heidth = this.getWindowManager().getDefaultDisplay().getHeight();
		q_id=getIntent().getStringExtra("q_id");
		flag=getIntent().getStringExtra("flag");
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_wrong_ques);
		mCircularProgressView = (CircularProgressView) findViewById(R.id.progress_view);
		mCircularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		btSend = (Button) findViewById(R.id.btn_right_title);
		rlReportType = (RelativeLayout) findViewById(R.id.rl_report_type);
		llPay = (LinearLayout) findViewById(R.id.ll_pay);
		cbPay = (CheckBox)findViewById(R.id.cb_pay);
		tvPayInfo = (TextView)findViewById(R.id.tv_pay_info);
		// Question-report mode: no type dialog, the payment row is visible, and the type is fixed.
		if(flag.equals(Flags.isWrongQuesFeedBack)){//来自试题详情
			//设置标题
			InitTitleViews.initTitle(this,getString(R.string.str_540));
			//不需要选择反馈类型
			rlReportType.setVisibility(View.GONE);
			//显示支付
			llPay.setVisibility(View.VISIBLE);
			// The price shown is the login info's clear-doubts value; this branch reads
			// mLoginUserInfo directly, so it needs the login info to be set.
			tvPayInfo.setText(Html.fromHtml("花费 <font color=\"#ff9d17\">"+ GlobalConstants.mLoginUserInfo.getClearDoubts()+"</font>"+"学识 管理员将会详细解答你的问题"));
			feedType="2";
		}else{ //来自设置-意见反馈
			//设置标题
			InitTitleViews.initTitle(this,getString(R.string.str_541));
			//需要选择反馈类型
			rlReportType.setVisibility(View.VISIBLE);
			//不显示支付
			llPay.setVisibility(View.GONE);
			tvPayInfo.setText("");
		}

		btSend.setVisibility(View.VISIBLE);
		btSend.setText(getString(R.string.str_1580));
		ivCapture = (ImageView) findViewById(R.id.iv_capture);

		etContent = (EditText) findViewById(R.id.et_content);
		SoftInputModeUtils.showSoftInput(etContent);
		tvMail = (TextView) findViewById(R.id.tv_email);

		llCaptcha = (LinearLayout) findViewById(R.id.ll_captcha);

		tvFdBackType = (TextView) findViewById(R.id.tv_good_type);
		tvFdBackValue = (TextView) findViewById(R.id.tv_goods_value);

		flGetPhoto = (FrameLayout) findViewById(R.id.fl_get_photo);
		ivShowPhoto = (ImageView)findViewById(R.id.iv_show_photo);
		llGetPhotoIndex = (LinearLayout)findViewById(R.id.ll_get_photo_index);

		// The button is disabled before sending; the validation failures in sendFeedBack and
		// submitFeedBack and the response callbacks re-enable it, which keeps a second tap from
		// sending twice.
		btSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UIUtils.isNetAvailable()) {
					btSend.setEnabled(false);
					sendFeedBack();
				}else{
					UIUtils.showToast(getString(R.string.str_1581));
				}
			}
		});
		flGetPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					// If the permission is already held the gallery opens at once; otherwise the
					// answer arrives in onRequestPermissionsResult, which calls choosePhoto on a
					// grant.
					if(ContextCompat.checkSelfPermission(WrongQuestionActivity.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
						choosePhoto();
					}else{
						ActivityCompat.requestPermissions(WrongQuestionActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, GALLERY_REQUEST_CODE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					UIUtils.showToast("相册调用失败");
				}
			}
		});

		// Tapping the price text toggles the box, so it goes through the same change listener as a
		// direct tap.
		tvPayInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cbPay.setChecked(!cbPay.isChecked());
			}
		});

		cbPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Runs only when the box becomes checked and the score is too low: it logs an
				// analytics event and offers a score purchase, whose cancel callback unchecks the
				// box; that uncheck passes b as false, so the listener does not fire again.
				if(b && !checkScore()){
					Map<String, String> map = new HashMap<>();
					map.put("socreover", "fankui");
					MobclickAgent.onEventValue(WrongQuestionActivity.this, "33iq_score_over", map, 3221);
					UIUtils.showBuyScoreDialog(WrongQuestionActivity.this, new CancelOperation() {
						@Override
						public void doSomething() {
							cbPay.setChecked(!cbPay.isChecked());
						}
					}, GlobalConstants.mLoginUserInfo.getClearDoubts());
				}
			}
		});

		// Prefills the email, which is sent as the email field on submit.
		if(GlobalConstants.mLoginUserInfo != null){
			tvMail.setText(GlobalConstants.mLoginUserInfo.getEmail());
		}
		rlReportType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before the type dialog opens; adviceFeedBack is the public
				// method that turns a chosen index into feedType and the label.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				DialogManager.showFeedBackTypeDialog(WrongQuestionActivity.this);

			}
		});
	}
	/**
	 * Written on the pool thread by uploadFeedBackImg and read and reset on the UI thread here, to
	 * choose the too-large toast over the generic failure toast.
	 */
	private boolean isMax=false;//图片是否超过5M
	protected void sendFeedBack() {
		final String content = etContent.getText().toString().trim();
		final String mail = tvMail.getText().toString().trim();
		// Checks run in order: type chosen, then content length, then the image path; each failure
		// re-enables the button before returning.
		if("-1".equals(feedType)){
			btSend.setEnabled(true);
			UIUtils.showToast(getString(R.string.str_542));
			return;
		}
		// Length is counted after trimming, e.g. "  abc def  " trims to 7 characters and is
		// rejected against the minimum of 10.
		if (content.length()<FEEDBACK_CONTENT_MIN_COUNT){
			btSend.setEnabled(true);
			UIUtils.showToast(getString(R.string.str_543));
			return;
		}
		if(!hasImg){
			submitFeedBack(content, mail,false,"");
		}else{
			// The upload runs on a pool thread, so submitFeedBack is then called from that thread,
			// which is why it switches to the UI thread for view changes.
			ThreadManager.getInstance().createShortPool().excute(new Runnable() {
				@Override
				public void run() {
					String response=uploadFeedBackImg();
					// Empty covers both "" (no path or file too large) and null (the upload
					// threw).
					if (TextUtils.isEmpty(response)){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btSend.setEnabled(true);
								if(isMax){
									UIUtils.showToast(getString(R.string.str_1582));
									isMax=false;
								}else{
									UIUtils.showToast(getString(R.string.str_544));
								}
							}
						});
					}else{
						// The server's "image_name" value is passed on as the pic field of the
						// feedback post.
						JSONObject jsonObject= JSONObject.parseObject(response);
						String imgName = jsonObject.getString("image_name");
						submitFeedBack(content, mail,true, imgName);
					}

				}
			});
		}
	}

	/**
	 * 反馈数据提交
	 * @param content:内容
	 * @param email：邮箱
	 */
	private void submitFeedBack(String content, String email,boolean isExit,String financeName) {
		// This method may run on the upload thread, so the progress view is shown through
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCircularProgressView.setVisibility(View.VISIBLE);
			}
		});
		String reqUrl;
		// The url field is filled only in question-report mode, e.g. q_id "123" gives SERVER_URL +
		// "/question/123.html"; otherwise it is sent empty.
		if(flag.equals(Flags.isWrongQuesFeedBack)){//错题界面报错
			reqUrl =(GlobalConstants.SERVER_URL
					+ "/question/{q_id}.html").replace("{q_id}",q_id);
		}else{
			reqUrl="";
		}
		// The form body is encoded as GBK.
		RequestParams requestParams = new RequestParams("gbk");
		// With a captcha required, an empty answer stops the submit; without one, "1" is sent in
		// that field.
		if(isCaptcha){
			String captchaStr = etCaptcha.getText().toString().trim();
			if(TextUtils.isEmpty(captchaStr)){
				UIUtils.showToast(getString(R.string.str_545));
				// 可能在后台线程调用，恢复按钮与进度条需切回主线程
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btSend.setEnabled(true);
						mCircularProgressView.setVisibility(View.GONE);
					}
				});
				return;
			}
			requestParams.addBodyParameter("feed_captcha_text", etCaptcha.getText().toString().trim()); //验证码 +required+
		}else{
			requestParams.addBodyParameter("feed_captcha_text","1");// 验证码状态位来自于接口userinfo==> captcha选项
		}
		// isShown is true only when the row and all its ancestors are visible, so in general mode,
		// where llPay is GONE, cleardoubts is always "0".
		boolean isPayScore = llPay.isShown() && cbPay.isChecked();
		String sIsPayScore = isPayScore?"1":"0";
		requestParams.addBodyParameter("user_id", GlobalConstants.mLoginUserInfo!=null?GlobalConstants.mLoginUserInfo.getUser_id():""); //用户id
		requestParams.addBodyParameter("email", email); //邮箱 +required+
		requestParams.addBodyParameter("type", feedType); //+required+ 错题报错为2 其他参考反馈二维数组
		requestParams.addBodyParameter("url", reqUrl); //链接
		requestParams.addBodyParameter("cleardoubts", sIsPayScore); //是否悬赏 +required+ 0不悬赏 1悬赏
		if(isExit){
			requestParams.addBodyParameter("pic", financeName); //截图名称
		}
		requestParams.addBodyParameter("contents", content); //内容 +required+

		// The status string in the JSON reply selects the outcome; an unparsable reply closes the
		// screen.
		XUtilsHelper.post(this, GlobalConstants.FEED_BACK_URL, requestParams, new SuccessResult() {
			@Override
			public void result(String result) {
				btSend.setEnabled(true);
				mCircularProgressView.setVisibility(View.GONE);
				L.v(result);
				//解析数据返回成功
				JSONObject jsonObject;
				try {
					jsonObject= JSONObject.parseObject(result);
				} catch (Exception e) {
					UIUtils.showToast("提交失败，建议重启APP重新提交");
					finish();
					return;
				}
				String status = jsonObject.getString("status");
				int key = -1;
				// Maps the status text to a key: success 0, captcha 1, scoreover 2, anything else
				// -1.
				switch (status) {
					case "success":
						key = 0;
						break;
					case "captcha":
						key = 1;
						break;
					case "scoreover":
						key = 2;
						break;
					default:
						key = -1;
						break;
				}
				switch (key) {
					case 0:
						try{
							// The local score is reduced only after the server accepts a paid
							// request; a bad number format is caught and only logged, and the
							// screen still closes.
							if(llPay.isShown() && cbPay.isChecked()){
								String sCleardoubts = GlobalConstants.mLoginUserInfo.getClearDoubts();
								ScoreManager.subScore(Integer.parseInt(sCleardoubts==null?"0":sCleardoubts));
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						UIUtils.showToast(getString(R.string.str_546));
						finish();
						break;
					// A captcha reply keeps the screen open so the user can correct the answer and
					// send again.
					case 1://验证码
						UIUtils.showToast(getString(R.string.str_547));
						break;
					// Score ran out on the server side: the same analytics event is logged and the
					// purchase dialog is shown with no cancel callback.
					case 2:
						Map<String, String> map = new HashMap<>();
						map.put("socreover", "fankui");
						MobclickAgent.onEventValue(WrongQuestionActivity.this, "33iq_score_over", map, 3221);
						UIUtils.showBuyScoreDialog(WrongQuestionActivity.this,null, GlobalConstants.mLoginUserInfo.getClearDoubts());
						break;
					default:
						UIUtils.showToast(getString(R.string.str_548));
						break;
				}
			}
		}, new ErrorResult() {
			@Override
			public void result(String message) {
				btSend.setEnabled(true);
				mCircularProgressView.setVisibility(View.GONE);
				UIUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.str_548) : message);


			}
		});
	}


	@Override
	public void initData() {
		// The order here matters: adviceFeedBack uses the same index to read the label and to pick
		// the type code.
		feedBackTypes = new String[]{
				getString(R.string.str_549),
				getString(R.string.str_550),
				getString(R.string.str_551),
				getString(R.string.str_552),
				getString(R.string.str_553),
				getString(R.string.str_555),
				getString(R.string.str_559),
				getString(R.string.str_556),
				getString(R.string.str_557),
				getString(R.string.str_554),
				getString(R.string.str_560),};
		// The try covers missing login info; loginCaptcha then stays null and the captcha block is
		// hidden.
		String loginCaptcha = null;
		try{
			loginCaptcha = GlobalConstants.mLoginUserInfo.getCaptcha();
		}catch (Exception e){

		}
		// A captcha value of "0" is what turns the captcha on; any other value, or null, hides it.
		llCaptcha.setVisibility(TextUtils.equals("0",loginCaptcha)?View.VISIBLE:View.GONE);
		if (TextUtils.equals("0",loginCaptcha)) {
			isCaptcha=true;
			ivCaptcha = (ImageView) findViewById(R.id.iv_captcha);
			etCaptcha = (EditText) findViewById(R.id.et_captcha);
			ivCaptcha.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getCaptcha();
				}
			});
			getCaptcha();
		}else{
			isCaptcha=false;
		}
	}
	private void getCaptcha() {
		// Clears the old answer because a new image replaces the one it was for.
		etCaptcha.setText("");
		ThreadManager.getInstance().createShortPool().excute(new Runnable() {
			@Override
			public void run() {
				try {
					// A random number from 0 to 999 is appended as code, so each request uses a
					// different URL, e.g. code=417.
					String path = GlobalConstants.SERVER_URL + "/utility/captcha?p=1&code=" + new Random().nextInt(1000);// 获取
					HttpResponse response = XUtilsHelper.getHttpUtils().getHttpClient().execute(new HttpGet(path));
					try {
						if (response.getStatusLine().getStatusCode() == 200) {
							Bitmap bmp = BitmapFactory.decodeStream(response.getEntity().getContent());
							// The bitmap is decoded on the worker thread and set on the UI thread.
							UIUtils.runOnUiThread(() -> ivCaptcha.setImageBitmap(bmp),0L);
						}
					} finally {
						// The entity is consumed in finally, so it is released for non-200 replies
						// too.
						if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		L.v("onActivityResult..."+requestCode);
		// A cancelled picker or crop is only logged.
		if(resultCode == RESULT_OK){
			// A RESULT_OK with no intent data ends here without changing anything.
			if(data == null){//未选择相片返回
				return;
			}
			switch(requestCode){  
			case PHOTOS_CODE:  
				try {
					// Resolves the picked content URI to a file path through the DATA column; a
					// failure is only logged and the crop still starts.
					Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					uploadFileLocalPath = cursor.getString(column_index);
					L.v("---uploadFileLocalPath--"+uploadFileLocalPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				startPhotoZoom(data.getData());
				// 裁剪完成后在PHOTO_RESOULT_CODE中显示图片
				break;
			case PHOTO_RESOULT_CODE:
				// The photo case stops after startPhotoZoom. When the crop finishes, its result
				// comes back as PHOTO_RESOULT_CODE and setCapture runs on the cropped file.
				setCapture(data);  
				break;  
			default:  
				break;  
			} 
		}else{
			Log.e("TAG->onresult", "ActivityResult resultCode error");
		}

	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 设置裁剪
		intent.putExtra("crop", "true");
		// The crop always writes to the same small.jpg under external storage, overwriting the
		// previous one.
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent,PHOTO_RESOULT_CODE);// 设置裁剪参数显示图片至ImageVie
	}
	

	/**
	 * Reads the crop from uritempFile rather than from the returned intent, shows it, then
	 * re-encodes it as JPEG at quality 70 into feedback.jpg, whose path becomes the upload path.
	 */
	private void setCapture(Intent data) {  
		data.getExtras();  
		Bitmap bm = null;  
		InputStream in = null;
		try {  
			in = WrongQuestionActivity.this.getContentResolver().openInputStream(uritempFile);
			bm = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(in);
		}  

		ivShowPhoto.setImageBitmap(bm);
		llGetPhotoIndex.setVisibility(View.GONE);
		hasImg=true;
		File file = new File(FileUtils.getIconDir(), "feedback.jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();  
			out.close();  
			uploadFileLocalPath=String.valueOf(file);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(out);
		}  
	}  

	/**
	 * 提交到问卷的图片
	 */
	private String uploadFeedBackImg() {  
		//上传函数
		if(uploadFileLocalPath == null){
			// No image path means no upload; the empty result makes sendFeedBack show the failure
			// toast.
			L.v("上传失败:图片路径不存在");
			return "";
		}
		String end = "\r\n";//回车  
		String twoHyphens = "--";//两横杠  
		String boundary = "*****";//分隔字符  
		final String contenttype ="image/jpg";

		// The name keeps the leading slash, e.g. ".../icon/feedback.jpg" gives "/feedback.jpg".
		int index=uploadFileLocalPath.lastIndexOf("/");
		String uploadFileName = uploadFileLocalPath.substring(index);//服务器端文件名,建议用一下UUID命名

		File file = new File(uploadFileLocalPath);
		if(file.exists()){
			long bsize = file.length();//大小,单位：是字节  
			// 5 * 1024 * 1024 is 5,242,880 bytes; files that size or larger are refused and isMax
			// is set. A missing file skips this check and fails when opened below, which returns
			// null.
			if (bsize >= 5 * 1024 * 1024){//5M
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtils.showToast(getString(R.string.str_1584));
					}
				});
				isMax=true;
				return "";
			}
			L.v("-----bsize----"+bsize);
		}
		L.v("---"+uploadFileName);

		String actionUrl = GlobalConstants.IMG_UPLOAD_URL;  
		String sResult="";
		HttpURLConnection conn = null;
		DataOutputStream ds = null;
		FileInputStream srcBitmapFileInStream = null;
		InputStream is = null;
		try {  
			URL url = new URL(actionUrl);  
			conn = (HttpURLConnection) url.openConnection();  
			/* 允许Input、Output，不使用Cache */  
			conn.setDoOutput(true);  
			conn.setDoInput(true);  
			conn.setUseCaches(false);  
			/* 设置传送的method=GET */  
			conn.setRequestMethod("GET");  
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "GBK");

			// Sends the stored session id as a cookie so the server links the upload to the
			// logged-in session.
			String sessionId = "PHPSESSID=" + MyCookieStore.PHPSESSID;
			Log.i("PersonActivity","new PHPSESSID:"+sessionId);
			conn.setRequestProperty("Cookie",sessionId);  
			conn.setRequestProperty("Content-Type", "multipart/form-data;" +  
					"boundary=" + boundary);  

			// This policy only logs disk and network use on the current thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder() 
					.detectDiskReads()  
					.detectDiskWrites()  
					.detectNetwork()  
					.penaltyLog().build();  
			StrictMode.setThreadPolicy(policy);  
			/*请求的数据部分*/	                
			ds =   
					new DataOutputStream(conn.getOutputStream());  
			//写入文件需要的标识
			ds.writeBytes(twoHyphens + boundary + end);  
			// The body has two parts: a ph_for field with the value "feedback", then the imagefile
			// part carrying the file bytes.
			ds.writeBytes("Content-Disposition: form-data; " +  
					"name=\"ph_for\"" + end +  
					end);  
			ds.writeBytes("feedback"+end);  
			//请求正文信息

			ds.writeBytes(twoHyphens + boundary + end);  
			ds.writeBytes("Content-Disposition: form-data; " +  
					"name=\"imagefile\";filename=" +  
					"\"" + uploadFileName +"\"" + end);  
			//上面是服务器要求文件名和表单类型

			ds.writeBytes("Content-Type: " + contenttype + end);
			ds.writeBytes(end);
			//获取源图片的流
			srcBitmapFileInStream = new FileInputStream(uploadFileLocalPath);

			/* 设置每次写入8192 bytes */  
			int bufferSize = 1024*8;//  
			// Copies the file in 8 KB chunks straight into the request body.
			byte[] buffer = new byte[bufferSize];  
			int length = -1;  
			/* 从文件读取数据到缓冲区 */  
			while((length = srcBitmapFileInStream.read(buffer)) != -1) {  
				/* 将资料写入DataOutputStream中 */  
				ds.write(buffer, 0, length);  
			} 
			// A CRLF ends the file part, then "--*****--" closes the multipart body.
			ds.writeBytes(end);  
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			/* close streams */  
			srcBitmapFileInStream.close();  
			// The output is closed before the response is read.
			ds.close();
			/* 取得Response内容 */  
			is = conn.getInputStream();  
			int ch;  
			StringBuffer b = new StringBuffer();  
			// Each byte becomes one char; sendFeedBack parses the result as JSON.
			while( ( ch = is.read() ) != -1 ) {  
				b.append( (char)ch );
			}
			sResult = b.toString().trim();
			L.v(sResult);
		} catch (Exception e) {
			System.out.println("--->失败Fail:" + e);
			// Any failure returns null, which sendFeedBack treats the same as an empty result.
			return null;
		} finally {
			FileUtils.closeQuietly(srcBitmapFileInStream);
			FileUtils.closeQuietly(ds);
			FileUtils.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return sResult;
	}  
	/**
	 * @param extra	反馈类型下标
	 * @param opinion	原因
	 */
	public void adviceFeedBack(int extra,String opinion){
		// Maps the dialog index to the server type code and shows the label, e.g. extra 6 sets
		// "13"; indices 5 and 9 both map to "7".
		L.v(feedBackTypes[extra]+"      resaon"+opinion);
		switch (extra) {
		case 0:
			this.feedType = "2";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		case 1:
			this.feedType = "3";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		case 2:
			this.feedType = "4";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		case 3:
			this.feedType = "5";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		case 4:
			this.feedType = "6";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		case 5:
			this.feedType = "7";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		case 6:
			this.feedType = "13";     
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		case 7:
			this.feedType = "10";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		case 8:
			this.feedType = "11";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		case 9:
			this.feedType = "7";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;

		case 10:
			this.feedType = "1";
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		default:
			this.feedType = (""+(extra+2));
			tvFdBackValue.setText(feedBackTypes[extra]);
			break;
		}
		L.v(feedType+"      resaon"+opinion);

	}

	/**
	 * Description：检测是否学识足够
	 * @return true 表示用户的学识足够,反之false
	 */
	private boolean checkScore() {
		// A missing price counts as 0, and an unparsable score or price lets the check pass; e.g.
		// score "30" against price "50" gives false.
		String sScore = ScoreManager.getScore();
		String sCleardoubts = GlobalConstants.mLoginUserInfo.getClearDoubts();
		sCleardoubts = (sCleardoubts==null?"0":sCleardoubts);
		int currentScore;
		boolean checkScore;
		try{
			currentScore = Integer.parseInt(sScore);
			int iCleardoubts = Integer.parseInt(sCleardoubts);
			checkScore = currentScore>=iCleardoubts;
		}catch (NumberFormatException e){
			checkScore = true;
		}
		return checkScore;
	}
	/**
	 * @Description 只负责上面权限允许，相册的调用
	 */
	private void choosePhoto() {
		Intent openAlbumIntent;
		// Below KitKat the generic content picker with an image type is used, otherwise the media
		// store picker; both return under PHOTOS_CODE.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType(IMAGE_UNSPECIFIED);//相片类型
		} else {
			openAlbumIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(openAlbumIntent, PHOTOS_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case GALLERY_REQUEST_CODE://相册调用权限请求
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				choosePhoto();
			} else {
				Toast.makeText(this, "权限被禁止，无法使用该功能", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		// The base class is still called after the gallery case is handled.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onPause() {
		// Hides the keyboard that initView opened for the content field before the screen pauses.
		SoftInputModeUtils.hideSoftInput(etContent);
		super.onPause();
	}
}
