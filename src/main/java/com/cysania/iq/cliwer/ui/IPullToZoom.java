package com.cysania.iq.cliwer.ui;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Views that zoom a header when pulled down. T is the type of the root view returned by
 * getPullRootView.
 */
public interface IPullToZoom<T extends View> {

    /**
     * 获取子View
     * @return
     */
    View getHeaderView();

    /**
     * 获取根部局
     * @return
     */
    T getPullRootView();

    /**
     * 获取需要缩放的View
     * @return
     */
    View getZoomView();

    /**
     * 处理属性
     * @param attrs
     */
    void handleStyledAttributes(TypedArray attrs);

    /**
     * 是否启用下拉缩放
     * @return
     */
    boolean isPullToZoomEnabled();

    /**
     * 是否隐藏Header
     * @return
     */
    boolean isHideHeader();

    /**
     * 是否上下晃动
     * @return
     */
    boolean isParallax();

    /**
     * 是否正在缩放
     * @return
     */
    boolean isZooming();

}
