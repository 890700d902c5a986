/*
 * Collects a new group's name, category, description, cover picture and two checkbox flags, checks
 * them, and sends them to the server through AllRequestUtils.groupadd. The cover goes through a
 * chain of activity results: a gallery pick, then the system crop screen, then setCapture.
 * setCapture saves the cropped bitmap as a JPEG and uploads it on a background thread. The
 * server's image_name is stored in groupPicUrl. Submission is refused with code -4 until that
 * upload has set groupPicUrl, so the picture flow must finish before the send button can succeed.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnChoice;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.cookie.MyCookieStore;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.LoadPhoto;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CreateGroupActivity extends BaseActivity {

	private Button btnSend;
	private EditText etGroupName;
	private EditText etGroupDescription;
	private CheckBox cbApplyType;
	private CheckBox cbOpenType;
	private LinearLayout llGroupCategory;
	private TextView tvGroupCategorySelected;
	private ImageView ivGroupIcon;
	private TextView tvTips;

	/*********************** 提交数据的数据变量 *********************/
	private String groupName;
	
	/**
	 * Filled by checkSubmitInfo from the category TextView's tag. It holds one of the five keys
	 * set in showSelectDailog, or "-1" when nothing has been picked.
	 */
	private String groupCategory;
	
	private String groupDescription;
	
	/**
	 * Set only by the upload thread in setCapture, from the server's image_name field. While it is
	 * empty, checkSubmitInfo returns -4.
	 */
	private String groupPicUrl;
	
	/**
	 * Holds "1" or "0", written together with groupOpenType by checkSubmitInfo only when every
	 * earlier check has passed.
	 */
	private String groupApplyType;
	
	private String groupOpenType;
	/********************************************************/
	
	public static void startActivity(Context context){
		Intent i=new Intent(context, CreateGroupActivity.class);
		context.startActivity(i);
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_create_group);
		InitTitleViews.initTitle(this, getString(R.string.str_2287));
		btnSend = (Button) v(R.id.btn_right_title);
		btnSend.setText(getString(R.string.str_2288));
		btnSend.setVisibility(View.VISIBLE);
		
		etGroupName=(EditText) v(R.id.et_group_name);
		etGroupDescription=(EditText) v(R.id.et_group_description);
		tvGroupCategorySelected=(TextView) v(R.id.tv_group_category_selected);
		ivGroupIcon=(ImageView) v(R.id.iv_group_icon);
		cbApplyType=(CheckBox) v(R.id.cb_apply_type);
		cbOpenType=(CheckBox) v(R.id.cb_open_type);
		llGroupCategory=(LinearLayout) v(R.id.ll_group_category);
		tvTips=(TextView) v(R.id.tv_tips);
		
		// GlobalConstants.mLoginUserInfo is dereferenced here, so a logged-in user's info must be
		// loaded before this screen opens.
		tvTips.setText(getString(R.string.str_2280) + GlobalConstants.mLoginUserInfo.getCreateGroup() + getString(R.string.str_2281));
		// "-1" marks "no category chosen". checkSubmitInfo compares against this exact string, so
		// the two must change together.
		tvGroupCategorySelected.setTag("-1");
	
		
		/** 设置组别分类 */
		llGroupCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectDailog();
			}
		});
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitData();
			}
		});
		
		ivGroupIcon.setOnClickListener(new View.OnClickListener() {
            /** 选择图片 */
            @Override
            public void onClick(View v) {
            	selectPic();
            }
        });
	}


	
	
	protected void selectPic() {
		 // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,null); 
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOS_CODE);
	}
	
	protected void showSelectDailog() {
		DialogManager.showGroupCategory(CreateGroupActivity.this, new OnChoice() {
			@Override
			public void result(String choice) {
				// The tag stores the key and the text shows the label. A choice not matched here
				// leaves the previous text and tag untouched.
				switch (choice) {
				case "yizhi":
					tvGroupCategorySelected.setText("益智");
					tvGroupCategorySelected.setTag("yizhi");
					break;
				case "keji":
					tvGroupCategorySelected.setText("科技");
					tvGroupCategorySelected.setTag("keji");
					break;
				case "renwen":
					tvGroupCategorySelected.setText("人文");
					tvGroupCategorySelected.setTag("renwen");
					break;
				case "yule":
					tvGroupCategorySelected.setText("娱乐");
					tvGroupCategorySelected.setTag("yule");
					break;
				case "xuexi":
					tvGroupCategorySelected.setText("学习");
					tvGroupCategorySelected.setTag("xuexi");
					break;
				}
			}
		});
	} 

	/**
	 * Checks fields in a fixed order and returns the code of the first failure: -1 name, -2
	 * category, -3 description, -4 cover, or 0. For example, an empty name together with no
	 * category returns -1, not -2. The two flag fields are written only when the result is 0.
	 */
	protected int checkSubmitInfo() {
		/** 收集数据,检测数据 */
		groupName=etGroupName.getEditableText().toString().trim();
		if(TextUtils.isEmpty(groupName)){
			return -1;//小组名称不能为空
		}
		groupCategory=(String) tvGroupCategorySelected.getTag();
		if(TextUtils.equals("-1",groupCategory)){
			return -2;//小组分类不能为空
		}
		groupDescription=etGroupDescription.getEditableText().toString().trim();
		if(TextUtils.isEmpty(groupDescription)){
			return -3;//小组描述不能为空
		}
		//小组封面一定要选择了图片
		if(TextUtils.isEmpty(groupPicUrl)){
			return -4;//小组封面不能为空
		}
		
		
		if(cbApplyType.isChecked()){
			groupApplyType="1";
		}else{
			groupApplyType="0";
		}
		
		if(cbOpenType.isChecked()){
			groupOpenType="1";
		}else{
			groupOpenType="0";
		}
		
		return 0;
	}
	
	/**
	 * The argument order puts groupOpenType before groupApplyType, which matches both submitData's
	 * call and the groupadd call below.
	 */
	private void UpData2Net(String groupName, String groupCategory, String groupDescription,
			String groupPicUrl, String groupOpenType, String groupApplyType) {
		//请求网络
		AllRequestUtils.groupadd(groupName, groupCategory, groupDescription,
				groupPicUrl, groupOpenType, groupApplyType, 
				new OnSuccess() {
					@Override
					public void result(JSONObject resultJS, String sessionId) {
						/*  返回状态: success  error  guest  scoreover  */
						String status=resultJS.getString("status");
						// Only "success" closes the screen. The other listed statuses show a toast
						// and leave the form and its input in place. A status not listed here does
						// nothing.
						switch (status) {
						case "success":
							//添加成功
							UIUtils.showToast("提交成功，审核通过你就是组长啦");
							finish();
							break;
						case "error":
							UIUtils.showToast("出错了");
							break;
						case "scoreover":
							UIUtils.showToast("学识不足");
							break;
						case "guest":
							UIUtils.showToast("登录后才可以创建小组哦");
							break;
						}
					}
				}, new OnFailure() {
					@Override
					public void error(int errorCode, String errorMessage) {
						// Request-level failures show the message supplied by the request layer as
						// it is.
						UIUtils.showToast(errorMessage);
					}
				});
	}

	@Override
	public void initData() {
		

	}

	@Override
	public void init() {
		

	}

	/**
	 * Shorthand for findViewById. Callers cast the returned View themselves.
	 */
	public View v(int viewId) {
	
		return findViewById(viewId);
	}
	
    /** 提交数据 */
	private void submitData() {
		// The network call runs only on code 0, because only then has checkSubmitInfo filled every
		// field that UpData2Net sends.
		int info=checkSubmitInfo();
		switch (info) {
		case 0:
			//数据正常提交
			UpData2Net(groupName, groupCategory, groupDescription,
					groupPicUrl, groupOpenType, groupApplyType);
			break;
		case -1:
			//小组名不能为空
			UIUtils.showToast("小组名不能为空");
			break;
		case -2:
			//小组分类不能为空
			UIUtils.showToast("小组分类不能为空");
			break;
		case -3:
			//小组描述不能为空
			UIUtils.showToast("小组描述不能为空");
			break;	
		case -4:
			//小组封面一定要选择了图片
			UIUtils.showToast("小组封面不能为空");
			break;
		}
	}
	
	/********************************** 上传图片部分 **********************************************/
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * These request codes tell onActivityResult which step finished: 4 for the gallery pick, 5 for
     * the crop.
     */
    private static final int PHOTOS_CODE = 4;
    private static final int PHOTO_RESOULT_CODE = 5;
    
    /**
     * Absolute path of the saved cropped JPEG. setCapture sets it before starting the upload
     * thread, and uploadGroyupIcon reads it.
     */
    private String uploadFileLocalPath;
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick or crop is logged and ignored, so the current cover and
        // groupPicUrl stay as they were.
        if (resultCode != RESULT_OK) {  
            Log.e("TAG->onresult", "ActivityResult resultCode error");  
            return;  
        }  
        
        if (data == null) {  
            return;  
        } 
        
        // Pick result goes to startPhotoZoom, which launches the crop. The crop result comes back
        // here with PHOTO_RESOULT_CODE and goes to setCapture.
        switch (requestCode) {
        case PHOTOS_CODE:
            Uri originalUri = data.getData();
            startPhotoZoom(originalUri);
            break;
        case PHOTO_RESOULT_CODE:
            setCapture(data);
            break;
        }
    }
    
    
    /**
     * 打开系统裁剪功能
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");   
        // From KITKAT on, the picked URI is turned into a file path by LoadPhoto.getPath and
        // passed as a file URI. Earlier versions pass the URI unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			String path = LoadPhoto.getPath(getApplicationContext(),
					uri);
			File f = new File(path);
			intent.setDataAndType(Uri.fromFile(f), IMAGE_UNSPECIFIED);
		}else {
			intent.setDataAndType(uri, IMAGE_UNSPECIFIED); 
		}
        intent.putExtra("crop", "true"); 
        // aspectX aspectY 是宽高的比例 
        intent.putExtra("aspectX", 0); 
        intent.putExtra("aspectY", 0); 
        // outputX outputY 是裁剪图片宽高 
        intent.putExtra("outputX", 48); 
        intent.putExtra("outputY", 48); 
        intent.putExtra("return-data", true); 
        startActivityForResult(intent, PHOTO_RESOULT_CODE);  
    }  
    
    /**
     * If there are no extras or no "data" bitmap, nothing is shown or uploaded, and groupPicUrl
     * keeps its previous value.
     */
    private void setCapture(Intent data) {  
        Bundle extras = data.getExtras();  
        Bitmap photo = null;  
        if (extras != null) {  
            photo = (Bitmap) extras.getParcelable("data"); 
            if (photo == null) {
				return;
			}
            //显示小组封面
            ivGroupIcon.setImageBitmap(photo); 
            //保存到本地
            File file = null;
            FileOutputStream fos;
            // Every crop overwrites the same file, myGroupIcon.0 in the icon directory. JPEG
            // quality 100 is used below.
            file = new File(FileUtils.getIconDir(), "myGroupIcon" + ".0");
            uploadFileLocalPath=file.getAbsolutePath();
            try {
                fos = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                //上传到了服务器↓
            } catch (Exception e) {
                // A write failure is only printed, and the upload thread below still starts with
                // the recorded path.
                e.printStackTrace();
            }
            
        	// Upload I/O runs off the main thread. Success is handed back by writing groupPicUrl,
        	// and a null result posts a toast through runOnUiThread.
        	new Thread(new Runnable() {
				@Override
				public void run() {
					String result=uploadGroyupIcon();
					// null means uploadGroyupIcon caught an exception. Any other value is parsed
					// as JSON and its image_name becomes groupPicUrl.
					if (result==null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIUtils.showToast(getString(R.string.str_544));
							}
						});
						return;
					}else{
						//上传成功
						JSONObject j = JSONObject.parseObject(result);
						groupPicUrl=j.getString("image_name");
					}
				
				}
			}).start();
        }   
    }  
	
    /**
     * Sends the saved file as multipart/form-data and returns the trimmed response body. The form
     * has a ph_for field set to "group" and the image as imagefile with filename myGroupIcon.jpg.
     * It returns "" when no path is recorded or the file is too large, and null when any step
     * throws.
     */
    private String uploadGroyupIcon() {
		String newName = "myGroupIcon.jpg";
		String uploadFile = uploadFileLocalPath;

		if (uploadFile == null) {
			L.v("上传失败:图片路径不存在");
			return "";
		}

		File file = new File(uploadFile);
		if (file.exists()) {
			long bsize = file.length();
			// The limit is 1024 * 1024 * 5 = 5,242,880 bytes. A file of exactly that size is
			// already rejected.
			if (bsize >= 1024 * 1024 * 5) {
				L.v("-----图片太大了----");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtils.showToast(getString(R.string.str_1584));

					}
				});
				return "";
			}
			L.v("-----bsize----" + bsize);
		}

		// Each part starts with "--" + boundary + CRLF, and the body ends with "--" + boundary +
		// "--" + CRLF. The boundary must equal the one in the Content-Type header set below.
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		L.v("---" + newName + "");

		/**
		 * 服务器地址
		 */
		String urlPath = GlobalConstants.IMG_UPLOAD_URL;
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream is = null;
		InputStream is2 = null;
		try {
			URL url = new URL(urlPath);
			con = (HttpURLConnection) url.openConnection();
			// 允许输入输出流
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestMethod("GET");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "GBK");
			/*
			 * 设置PHPSESSID
			 */

			String cookieStr = "PHPSESSID=" + MyCookieStore.PHPSESSID;
			Log.i("PersonActivity", "new PHPSESSID set");
			// Sends the stored PHPSESSID so the server links the upload to the logged-in session.
			con.setRequestProperty("Cookie", cookieStr);

			con.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);

			// Applies to this upload thread only. From here on, disk and network access on it is
			// logged (penaltyLog), not blocked.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build();
			StrictMode.setThreadPolicy(policy);

			ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"ph_for\""
					+ end
					+ end);
			ds.writeBytes("group"+ end);
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"imagefile\";filename=\"" + newName + "\"" + end);
			ds.writeBytes("Content-Type: image/jpg" + end);
			// The empty line ends the file part's headers. The raw image bytes follow directly.
			ds.writeBytes(end);

			/*
			 * 获取SD 卡上的文件
			 */
			is = new FileInputStream(uploadFile);
			// The file is copied in 8192-byte chunks until read returns -1.
			byte[] buffer = new byte[8192];
			int length = 0;
			while ((length = is.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			/* close streams */
			is.close();
			ds.close();

			/*
			 * 读取响应内容
			 */
			String userProfile = "";
			is2 = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			// The response is read one byte at a time, and each byte becomes one char in the
			// buffer.
			while ((ch = is2.read()) != -1) {
				b.append((char) ch);
			}
			userProfile = b.toString().trim();

			L.v(userProfile);
			return userProfile;
		} catch (Exception e) {
			System.out.println("--->失败Fail:" + e);
			return null;
		} finally {
			// Runs on success and failure alike. The streams closed earlier are closed again
			// quietly, and the connection is released.
			FileUtils.closeQuietly(is);
			FileUtils.closeQuietly(ds);
			FileUtils.closeQuietly(is2);
			if (con != null) {
				con.disconnect();
			}
		}
	}
	/****************************************************************/

}
