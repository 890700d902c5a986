/*
 * Plays a short full-screen animation in which eight star images fall by the screen's height over
 * one second, then closes itself. onCreate first reads the display size, then inflates the views
 * in initUI, and only then calls downStar. downStar needs both the views and the height field set
 * before it runs.
 */
package com.cysania.iq.cliwer.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.log.L;

/**
 * 星星下落的动画界面
 */
public class DownStarActivity extends Activity {
	private ImageView iv_start1;
	private ImageView iv_start2;
	private ImageView iv_start3;
	private ImageView iv_start4;
	private ImageView iv_start5;
	private ImageView iv_start6;
	private ImageView iv_start7;
	private ImageView iv_start8;

	/**
	 * Display height in pixels, used as the fall distance of the stars.
	 */
	private int height;
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		height = wm.getDefaultDisplay().getHeight();
		width = wm.getDefaultDisplay().getWidth();

		initUI();
		downStar();
	}

	private void initUI() {
		setContentView(R.layout.activity_downstar);
		iv_start1 = (ImageView) findViewById(R.id.iv_star1);
		iv_start2 = (ImageView) findViewById(R.id.iv_star2);
		iv_start3 = (ImageView) findViewById(R.id.iv_star3);
		iv_start4 = (ImageView) findViewById(R.id.iv_star4);
		iv_start5 = (ImageView) findViewById(R.id.iv_star5);
		iv_start6 = (ImageView) findViewById(R.id.iv_star6);
		iv_start7 = (ImageView) findViewById(R.id.iv_star7);
		iv_start8 = (ImageView) findViewById(R.id.iv_star8);
	}

	public void downStar() {
		iv_start1.setVisibility(View.VISIBLE);
		iv_start2.setVisibility(View.VISIBLE);
		iv_start3.setVisibility(View.VISIBLE);
		iv_start4.setVisibility(View.VISIBLE);
		iv_start5.setVisibility(View.VISIBLE);
		iv_start6.setVisibility(View.VISIBLE);
		iv_start7.setVisibility(View.VISIBLE);
		iv_start8.setVisibility(View.VISIBLE);

		L.v("height:" + height);
		L.v("width:" + width);

		// 从顶部下落到屏幕高度的位移动画
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				Float.valueOf(height));
		translateAnimation.setDuration(1000);

		// All eight views share one animation instance and this single listener. When the 1000 ms
		// run ends, onAnimationEnd finishes the activity.
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				L.v("动画执行完毕，关闭界面");
				finish();
			}
		});
		iv_start1.startAnimation(translateAnimation);
		iv_start2.startAnimation(translateAnimation);
		iv_start3.startAnimation(translateAnimation);
		iv_start4.startAnimation(translateAnimation);
		iv_start5.startAnimation(translateAnimation);
		iv_start6.startAnimation(translateAnimation);
		iv_start7.startAnimation(translateAnimation);
		iv_start8.startAnimation(translateAnimation);

		iv_start1.setVisibility(View.INVISIBLE);
		iv_start2.setVisibility(View.INVISIBLE);
		iv_start3.setVisibility(View.INVISIBLE);
		iv_start4.setVisibility(View.INVISIBLE);
		iv_start5.setVisibility(View.INVISIBLE);
		iv_start6.setVisibility(View.INVISIBLE);
		iv_start7.setVisibility(View.INVISIBLE);
		iv_start8.setVisibility(View.INVISIBLE);
	}
}
