package com.cysania.iq.cliwer.base;

import android.view.View;

/**
 * One page of a pager screen. The constructor builds the page's view (initViews) at once, so
 * mRootView is ready when a subclass constructor goes on; initData() loads or refreshes the
 * page each time it is shown.
 */
public abstract class BasePager {

    protected BaseActivity mActivity;
    public View mRootView;

    public BasePager(BaseActivity activity) {
        mActivity = activity;
        mRootView = initViews();
    }

    public abstract View initViews();

    public void initData() {
    }
}
