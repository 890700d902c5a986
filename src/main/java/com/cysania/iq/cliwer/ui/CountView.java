/*
 * Text view that counts to a number by animating its int "number" property with ObjectAnimator.
 * The animator calls setNumber on each frame to show the sign plus the current value, and once a
 * sign is set it stays for later calls.
 */
package com.cysania.iq.cliwer.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountView extends TextView {
	int number;
	int duration = 500;
	String sign = "";

	public CountView(Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public float getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
		setText(sign+number);//setText	可以用来设置带动画文本
	}

	public void showNumberWithAnimation(int number) {//0-number之间的动画
		// Counting always starts from 0.
		showNumberWithAnimation(0, number);
	}

	public void showNumberWithAnimation(String number) {
		// Integer.valueOf throws NumberFormatException for text that is not a whole number.
		showNumberWithAnimation(Integer.valueOf(number));
	}

	public void showNumberWithAnimation(int fromNumber, int toNumber) {//fromNumber-toNumber之间的动画
		final ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", fromNumber, toNumber);
		animator.setDuration(duration);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
	}

	public void showNumberWithAnimation(final int fromNumber, final Integer toNumber, boolean delay) {
		// With delay, fromNumber is shown at once and the animation starts after duration (500 ms)
		// through a Handler on the calling thread's looper. Without delay, fromNumber is ignored
		// and counting starts at 0.
		if (delay) {
			setText(sign + fromNumber);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showNumberWithAnimation(fromNumber, toNumber);
				}
			}, duration);
		} else {
			showNumberWithAnimation(toNumber);
		}
	}

	public void showNumberWithAnimation(Integer allCount, String sign) {
		this.sign = sign;
		showNumberWithAnimation(allCount);
	}
}
