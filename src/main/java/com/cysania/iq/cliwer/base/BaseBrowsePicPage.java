/*
 * Builds a picture viewer view for a host Activity. The constructor inflates the layout and wires
 * the listeners. setPic then asks a Picinterface for the URL, loads it through xUtils BitmapUtils
 * and hides the progress spinner once the bitmap arrives. A tap closes the viewer, and the save
 * icon and the long-press dialog both lead to downPic. downPic either downloads the stored URL or
 * first requests storage permission. Saving does nothing until setPic has stored a URL.
 */
package com.cysania.iq.cliwer.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.PhotoView;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.NetUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.ZoomUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BaseBrowsePicPage {
	public Activity mActivity;
	/**
	 * The inflated layout returned by initViews; callers attach this view.
	 */
	public View mRootView;
	private BitmapUtils bitmapUtils;
	private ZoomUtils utils;
	private CircularProgressView circularProgressView;
	private PhotoView ivShowPic;
	private ImageView ivSavePic;
	/**
	 * Set only by setPic; downPic returns immediately while it is null.
	 */
	private String url;

	public BaseBrowsePicPage(Activity activity, ZoomUtils utils) {
		// Must be assigned before initViews runs, because initViews configures its loading image.
		bitmapUtils = BitmapHelper.getBitmapUtilsDefault();
		this.mActivity = activity;
		this.utils = utils;
		mRootView = initViews();
	}

	public View initViews() {
		View view = View.inflate(mActivity,R.layout.page_browse_pic,null);
		// Changes the default loading image on the BitmapUtils instance from BitmapHelper,
		// affecting every later display call made through it.
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_loading);
		circularProgressView = (CircularProgressView)view.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		circularProgressView.setVisibility(View.VISIBLE);
		ivShowPic = (PhotoView) view.findViewById(R.id.iv_show_pic);

		ivShowPic.enable();
		ivShowPic.setAdjustViewBounds(true);
		ivSavePic = (ImageView) view.findViewById(R.id.iv_save_ques);
		// 保存图片到本地
		ivSavePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downPic();
			}
		});

		ivShowPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no ZoomUtils the tap finishes the Activity; otherwise it runs the zoom
				// close animation with argument 0.
				if(utils == null){
					mActivity.finish();
				}else{
					utils.closeZoomAnim(0);
				}
			}
		});
		ivShowPic.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				L.v("OnLongClickListener...");
				Builder builder = new Builder(mActivity);
				View dialogView = View.inflate(mActivity, R.layout.dialog_save_pic, null);
				TextView tvSavePic = (TextView) dialogView.findViewById(R.id.tv_save_pic);
				final AlertDialog dialog = builder.create();
				// The dialog is shown before its window content is set, since an AlertDialog
				// installs its own content on first show and would replace a view set earlier.
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(dialogView);
				dialog.setCanceledOnTouchOutside(true);		//使用false，点外部则不消失
				tvSavePic.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						downPic();
						dialog.dismiss();
					}
				});
				// Returning true consumes the long press, so the tap listener does not also fire
				// and close the viewer.
				return true;
			}
		});

		return  view;
	}

	// 图片下载
	protected void downPic() {
		L.v("---url22-----"+url);
		if(url == null) return;
		// Without write permission it only requests it with GlobalVariable.SavePic_REQUEST_CODE;
		// this method does not retry the download after the grant.
		if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,url}, GlobalVariable.SavePic_REQUEST_CODE);
			L.v("回掉成功 2");

		} else {
			NetUtils.downPicFromNet(url);
		}
	}

	public void setPic(Picinterface picinterface) {
		// The raw URL is stored for downPic, while the display call loads the version passed
		// through URLUtils.addHttps.
		url = picinterface.getPicUrl(ivShowPic);
		bitmapUtils.display(ivShowPic, URLUtils.addHttps(url), new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				ivShowPic.setImageBitmap(bitmap);
				// The spinner, shown since initViews, is hidden only in this completion callback.
				circularProgressView.setVisibility(View.GONE);
			}

			@Override
			public void onLoadFailed(View view, String uri, Drawable drawable) {
			}
		});
	}

	/**
	 * Receives the viewer's ImageView and returns the URL that setPic loads and downPic saves.
	 */
	public interface Picinterface {
		String getPicUrl(ImageView view);
	}
}
