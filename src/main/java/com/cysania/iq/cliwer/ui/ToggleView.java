/*
 * Draws an on/off switch from four bitmaps: an on and an off background, and an on and an off
 * slider, loaded from resource IDs given as custom XML attributes. While a finger is down,
 * onTouchEvent records its x position and onDraw draws the slider under the finger, kept inside
 * the track. On release, the half of the view the finger is in decides the new state, and the
 * listener is told only when that state differs. The view's measured size is taken from the off
 * background bitmap.
 */
package com.cysania.iq.cliwer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cysania.iq.cliwer.interfaces.OnToggleStateChangedListener;
import com.cysania.iq.cliwer.log.L;

/**
 * 开关控件，额外添加针对开闭状态的背景图片
 */
public class ToggleView extends View {

    /**
     * 是否已经开启了
     */
    private boolean currentToggleState = false;
    /**
     * True from ACTION_DOWN until ACTION_UP; it makes onDraw draw the slider under the finger
     * instead of in its resting position.
     */
    private boolean isTouching = false;
    private Bitmap switchBackgroundBitmap;
    private Bitmap switchBackgroundBitmapOff;
    private Bitmap slideButtonBackgroundBitmap;
    private Bitmap slideButtonBackgroundBitmapOff;

    /**
     * Last finger x in view pixels, updated on down, move and up.
     */
    private int currentX;

    private OnToggleStateChangedListener mOnToggleStateChangedListener;

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs is dereferenced directly, so this view is usable only when inflated from XML. The
        // start state comes from the currentState attribute and defaults to off.
        this.currentToggleState = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "currentState", false);
        //背景ID
        int switchBackgroundID = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "switchBackgroundID", -1);
        // The on-state bitmaps are loaded through the public setters, while the off-state bitmaps
        // are decoded directly.
        setSwitchBackgroundID(switchBackgroundID);
        int switchBackgroundIDOff = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "switchBackgroundIDOff", -1);
        switchBackgroundBitmapOff = BitmapFactory.decodeResource(getResources(), switchBackgroundIDOff);
        //滑块ID
        int slideButtonBackgroundID = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "slideButtonBackgroundID", -1);
        setSlideButtonBackgroundID(slideButtonBackgroundID);
        int slideButtonBackgroundIDOff = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "slideButtonBackgroundIDOff", -1);
        slideButtonBackgroundBitmapOff = BitmapFactory.decodeResource(getResources(), slideButtonBackgroundIDOff);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second setMeasuredDimension call overrides this one, so the view is sized to the off
        // background. The on background's width is still used for slider positions and the release
        // threshold.
        setMeasuredDimension(switchBackgroundBitmap.getWidth(), switchBackgroundBitmap.getHeight());
        //重新设置大小
        setMeasuredDimension(switchBackgroundBitmapOff.getWidth(), switchBackgroundBitmapOff.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        L.v("ToggleView", "onDraw...");

        //先画关闭状态的背景
        canvas.drawBitmap(switchBackgroundBitmapOff, 0, 0, null);

        //没有触摸发生的情况
        if (!isTouching) {
            if (currentToggleState) {
                // The on slider is right-aligned. With a 100 px background and a 40 px slider it
                // sits at x = 60, and the on background is then drawn over it as a frame.
                canvas.drawBitmap(slideButtonBackgroundBitmap, switchBackgroundBitmap.getWidth() - slideButtonBackgroundBitmap.getWidth(), 0, null);
                //画边框
                canvas.drawBitmap(switchBackgroundBitmap, 0, 0, null);
            } else {
                canvas.drawBitmap(slideButtonBackgroundBitmapOff, 0, 0, null);
            }
        } else {
            //开始开关边界位置矫正
            int left = currentX - slideButtonBackgroundBitmap.getWidth() / 2;
            int maxLeft = switchBackgroundBitmap.getWidth() - slideButtonBackgroundBitmap.getWidth();
            if (left < 0) {
                left = 0;
            } else if (left > maxLeft) {
                left = maxLeft;
            }
            //画滑块
            canvas.drawBitmap(slideButtonBackgroundBitmap, left, 0, null);
        }
    }

    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                currentX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                currentX = (int) event.getX();

                //判断当前开关状态
                boolean lastState;
                // The finger must be strictly past the middle to turn the switch on. With a 100 px
                // background, x = 51 means on and x = 50 means off.
                if (currentX > switchBackgroundBitmap.getWidth() / 2) {
                    lastState = true;
                } else {
                    lastState = false;
                }
                //通知管理者开关状态改变了&&状态改变了
                if (lastState != currentToggleState ) {
                    if (mOnToggleStateChangedListener != null) {
                        mOnToggleStateChangedListener.onToggleStateChanged(lastState);
                    }
                }

                //更新开关状态
                currentToggleState = lastState;

                break;


        }
        // The view redraws after every event, including actions not handled above. Returning true
        // claims the gesture so that move and up events keep arriving after down.
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return false;
    }


    /**
     * 设置当前开关状态
     *
     * @param currentToggleState 当前是否被打开
     */
    public void setCurrentToggleState(boolean currentToggleState) {
        // The view neither redraws nor notifies the listener here; the new state appears at the
        // next draw.
        this.currentToggleState = currentToggleState;
    }

    public boolean getCurrentToggleState() {
        return currentToggleState;
    }

    /**
     * @param switchBackgroundID The switchBackgroundBitmap to set
     */
    public void setSwitchBackgroundID(int switchBackgroundID) {
        // This replaces the on background without requesting a new layout, and measurement uses
        // the off background anyway.
        this.switchBackgroundBitmap = BitmapFactory.decodeResource(getResources(), switchBackgroundID);
    }

    /**
     * @param slideButtonBackgroundID The slideButtonBackgroundBitmap to set
     */
    public void setSlideButtonBackgroundID(int slideButtonBackgroundID) {
        this.slideButtonBackgroundBitmap = BitmapFactory.decodeResource(getResources(), slideButtonBackgroundID);
    }
    
    public void setOnToggleStateChangedListener(OnToggleStateChangedListener mOnToggleStateChangedListener) {
        this.mOnToggleStateChangedListener = mOnToggleStateChangedListener;
    }
}
