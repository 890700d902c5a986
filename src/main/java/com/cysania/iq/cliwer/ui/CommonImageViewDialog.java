/*
 * Shows one image from a URL full screen, with like, share and save controls, and passes like and
 * share taps to the ZoomImgDialog listener. onCreate wires the views and picks a loader by the
 * URL's extension. A .gif URL is downloaded into the icon directory and shown as a GifDrawable in
 * ivImage, sized to the screen width. Any other URL is loaded into ivImage through the shared
 * xUtils BitmapUtils. Saving downloads the URL again into the icon directory and asks the media
 * scanner to index the file. onStop frees the GifDrawable and onStart downloads it again, with
 * gifReleased carrying that state between them.
 */
package com.cysania.iq.cliwer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.interfaces.ZoomImgDialog;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CommonImageViewDialog extends Dialog {

	private BaseActivity mActivity;
	private PhotoView mPhotoView;
	private String netImgUrl;
	private int mWidth;
	private ImageView ivImage;//gif图片 or jpg图片
	/**
	 * Set only when doImageGif loads successfully; recycled and cleared in onStop.
	 */
	private GifDrawable gifDrawable;
	/**
	 * True only between an onStop that freed a GIF and the next onStart, which reloads it.
	 */
	private boolean gifReleased;
	private RelativeLayout.LayoutParams params;
    private ZoomImgDialog zoomImgListener;
	/**
	 * Like count text, written to the view only when non-empty.
	 */
	private String num;
	/**
	 * "0" selects the unliked icon; any other value, null included, selects the pressed icon.
	 */
	private String isPraise;

	public CommonImageViewDialog(BaseActivity activity, String imageUrl, ZoomImgDialog dialogListener, String num, String isPraise) {
		super(activity, R.style.ImageViewDialogStyle);
		mActivity = activity;
		netImgUrl = imageUrl;
        this.zoomImgListener = dialogListener;
		this.num = num;
		this.isPraise = isPraise;
		L.v("---imgUrl---"+imageUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_dialog_showpic);

		mPhotoView = (PhotoView) findViewById(R.id.img);
		mPhotoView.enable();//启用缩放功能
		mPhotoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击退出，关闭圖片
				dismiss();
			}
		});
		mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				L.v("OnLongClickListener...");
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				View view = View.inflate(mActivity, R.layout.dialog_save_pic, null);
				TextView tv_save_pic = (TextView) view.findViewById(R.id.tv_save_pic);
				final AlertDialog dialog = builder.create();
				dialog.show();
				//注意setContentView(view);必须在dialog.show()之后调用.
				dialog.getWindow().setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				tv_save_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downloadImg();
						dialog.dismiss();
					}
				});
				// Returning true consumes the long press, so the click listener does not also
				// dismiss the viewer.
				return true;
			}
		});

		ivImage = (ImageView) findViewById(R.id.iv_ques_pic);
		L.v("---CommonImageViewDialog---onCreate---");
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// Must be set before doImageGif runs, because the GIF height is scaled from this width.
		mWidth = display.getWidth();//屏幕宽度

		final ImageView ivPraise = (ImageView) findViewById(R.id.iv_praise_ques);
		ImageView ivShare = (ImageView) findViewById(R.id.iv_share_ques);
		ImageView ivSave = (ImageView) findViewById(R.id.iv_save_ques);
		final TextView tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
		if (!TextUtils.isEmpty(num)) tvPraiseNum.setText(num);

		// Only the lowercased ending decides the loader, so "X.GIF" goes to doImageGif, while a
		// URL with text after ".gif" goes to doImageJpg.
		if (netImgUrl.toLowerCase().endsWith(".gif")) {
			doImageGif();
		} else {
			doImageJpg();
		}

		// Tapping the image or the area around it closes the dialog, the same as a click on
		// mPhotoView.
		final PhotoViewAttacher attacher = new PhotoViewAttacher(ivImage, true);
		attacher.update();
		//监听图片点击
		attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float v, float v1) {
				dismiss();
			}
		});
		attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float v, float v1) {
				dismiss();
			}
		});

		if ("0".equals(isPraise)){
			// Night mode comes from the "toggleViewNight" preference, which defaults to false.
			if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
				ivPraise.setImageResource(R.drawable.icon_like_dark);
				tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
			} else {
				ivPraise.setImageResource(R.drawable.icon_like);
				tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.white));
			}
		}else {
			ivPraise.setImageResource(R.drawable.icon_like_press);
			tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
		}

		ivSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadImg();
			}
		});

		ivPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zoomImgListener != null) {
					zoomImgListener.praise(ivPraise, tvPraiseNum);
				}
			}
		});

		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before share is called on the listener.
				dismiss();
				if (zoomImgListener!=null){
					zoomImgListener.share();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads only if onStop freed a GIF; on the first start, onCreate has already started the
		// load.
		if (gifReleased) {
			gifReleased = false;
			doImageGif();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (gifDrawable != null) {
			// Detaches the drawable from ivImage before recycling it, so the view never draws a
			// recycled GIF.
			ivImage.setImageDrawable(null);
			gifDrawable.recycle();
			gifDrawable = null;
			gifReleased = true;
		}
	}

	/**
	 * 保存图片
	 */
	protected void downloadImg() {
		//获取文件名
		String fileName = netImgUrl.substring(netImgUrl.lastIndexOf("/"));
		// The name keeps the slash found by lastIndexOf, e.g. a URL ending in /p/b.jpg gives
		// "/b.jpg". Unlike doImageGif, this name is not an MD5 hash.
		XUtilsHelper.getHttpUtils().download(netImgUrl, FileUtils.getIconDir().getAbsolutePath() + "/" + fileName, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File result = responseInfo.result;
				//更新媒体库，在相册看见下载的图片
				MediaScannerConnection.scanFile(mActivity, new String[]{result.getAbsolutePath()}, null, null);
				UIUtils.showToast(getContext().getString(R.string.str_669));
			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	/**
	 * 只显示gif图片
	 */
	private void doImageGif() {
		// The cache name is the MD5 of the URL plus ".gif", so the same URL always maps to the
		// same file.
		XUtilsHelper.getHttpUtils().download(netImgUrl, FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(netImgUrl) + ".gif", new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File result = responseInfo.result;

				BitmapFactory.Options opts = new BitmapFactory.Options();
				//只读取图片尺寸
				opts.inJustDecodeBounds = true;
				// Only the dimensions are needed here, to compute the scaled height below.
				BitmapFactory.decodeFile(result.getAbsolutePath(), opts);
				//原始图片的高宽
				int imgWidth = opts.outWidth;//图片源的宽度
				int imgHeight = opts.outHeight;//图片源的高度

				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Keeps the aspect ratio at screen width, and the +0.5 makes the int cast round.
				// E.g. mWidth 1080 and a 400x300 GIF give 810.5, which casts to 810.
				double resultHeight = mWidth * imgHeight * 1.0 / imgWidth + 0.5;
				params.width = mWidth;
				params.height = (int) (resultHeight);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);

				L.v("GIF加载成功10");
				// If the file can't be read as a GIF, gifDrawable stays null and the load-failed
				// image is shown.
				try {
					gifDrawable = new GifDrawable(result);
				} catch (IOException e) {
					e.printStackTrace();
					ivImage.setVisibility(View.VISIBLE);
					ivImage.setImageResource(R.drawable.img_loadfail);
				}
				// When the GIF loads, the zoomable mPhotoView is hidden and ivImage takes its
				// place with 16dp padding on the top and sides.
				if (gifDrawable != null) {
					mPhotoView.setVisibility(View.GONE);
					ivImage.setVisibility(View.VISIBLE);
					ivImage.setLayoutParams(params);
					int padding = UIUtils.dip2px(16);
					ivImage.setPadding(padding, padding, padding, 0);
					ivImage.setImageDrawable(gifDrawable);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	/**
	 * 只显示jpg图片 or png
	 */
	private void doImageJpg() {
		// Made visible first so BitmapUtils can show its loading image while the URL is fetched.
		ivImage.setVisibility(View.VISIBLE);
		//加载
		BitmapUtils bitmapUtilsDefault = BitmapHelper.getBitmapUtilsDefault();
		bitmapUtilsDefault.configDefaultLoadingImage(R.drawable.img_loading);
		bitmapUtilsDefault.configDefaultLoadFailedImage(R.drawable.img_loadfail);
		bitmapUtilsDefault.display(ivImage, netImgUrl);
	}

}
