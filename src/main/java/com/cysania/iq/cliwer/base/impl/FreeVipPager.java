/*
 * Free-VIP page of the buy-VIP screen: it inflates its layout, shrinks the content block to 190dp
 * on screens 801 px tall or less, and lets the host set the required count text through setTipNum;
 * the host must be BuyVIPActivity, since initViews casts to it.
 */
package com.cysania.iq.cliwer.base.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.UIUtils;

public class FreeVipPager extends BasePager {

    private BuyVIPActivity mBuyVIPActivity;
    private TextView tvNeedNum;
    private LinearLayout llFreepageLayout;
    private int screenhigh;

    public FreeVipPager(BaseActivity mActivity) {
        super(mActivity);
    }

    @Override
    public View initViews() {
        L.v("1 FreeVipPager--initViews");
        View view = View.inflate(mActivity, R.layout.pager_free_vip, null);
        mBuyVIPActivity = (BuyVIPActivity) mActivity;
        tvNeedNum = (TextView) view.findViewById(R.id.tv_need_num);

        llFreepageLayout = (LinearLayout) view.findViewById(R.id.ll_free_page);
        screenhigh = mActivity.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        if (screenhigh <= 801) {
            // Unlike the lifetime page, this cast requires ll_free_page's parent to be a
            // FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llFreepageLayout.getLayoutParams();
            params.height = UIUtils.dip2px(190.0F);
            llFreepageLayout.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void initData() {
        L.v("1 FreeVipPager--initData");
        BuyVIPActivity parentActivity = (BuyVIPActivity) mActivity;
    }

    private int getUserType(){
        // Returns 0 whatever the user.
        return 0;
    }

    /**
     * tvNeedNum is assigned in initViews, so this must be called after the view is built.
     */
    public void setTipNum(String mNeedPayNum){
        tvNeedNum.setText(mNeedPayNum);
    }
}
