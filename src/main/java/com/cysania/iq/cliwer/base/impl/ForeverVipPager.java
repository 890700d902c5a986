/*
 * Lifetime-membership page of the buy-VIP screen. initViews inflates the layout and caps the
 * content height on short screens. It also hides the buy button and bonus text for users who
 * already have lifetime membership, and wires the button to open the order screen. initData fills
 * in the price and bonus from the parent activity's goods info. The host must be BuyVIPActivity,
 * because the click handler and initData cast mActivity to it, and setTextViewString lets the host
 * update two labels.
 */
package com.cysania.iq.cliwer.base.impl;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.activities.OrderActivty;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;

public class ForeverVipPager extends BasePager {

    private TextView tvAttach;
    private Button btBuyForever;
    private int screenhigh;
    private LinearLayout ll_forever_page;
    private String user_id;
    private String username;
    private TextView tv_a, tv_need_pay;
    private ScrollView scvChild;

    /**
     * This constructor reads mRootView and btBuyForever right after super returns, and
     * btBuyForever is assigned only in initViews, so initViews must already have run inside the
     * base constructor.
     */
    public ForeverVipPager(BaseActivity mActivity, String user_id, String username) {
        super(mActivity);
        this.user_id = user_id;
        this.username = username;
        // Inside this branch user_id is non-null, so both ternaries pick VISIBLE.
        if (user_id != null) {
            TextView tv_fulin = ((TextView) mRootView.findViewById(R.id.tv_fuli));
            tv_fulin.setVisibility(this.user_id == null ? View.GONE : View.VISIBLE);
            btBuyForever.setVisibility(this.user_id == null ? View.GONE : View.VISIBLE);
        }
    }

    public ForeverVipPager(BaseActivity mActivity) {
        super(mActivity);
    }

    @Override
    public View initViews() {
        L.v("3 ForeverVipPager--initViews");
        View view = View.inflate(mActivity, R.layout.pager_forever_vip, null);

        btBuyForever = (Button) view.findViewById(R.id.bt_buy_forever);
        tvAttach = (TextView) view.findViewById(R.id.tv_fuli);


        ll_forever_page = (LinearLayout) view.findViewById(R.id.ll_forever_page);
        // Display height in pixels; at 801 px or less the page block gets a fixed height of 190dp.
        screenhigh = mActivity.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        if (screenhigh <= 801) {
            // The cast requires ll_forever_page's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_forever_page.getLayoutParams();
            params.height = UIUtils.dip2px(190.0F);
            ll_forever_page.setLayoutParams(params);
        }

        tv_a = (TextView) view.findViewById(R.id.tv_a);
        tv_need_pay = (TextView) view.findViewById(R.id.tv_need_pay);

        btBuyForever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyVIPActivity parentActivity = (BuyVIPActivity) mActivity;
                // While goods info has not loaded, a tap does nothing; once loaded, the order
                // screen gets the "lifemember" type plus the price and bonus score from that info.
                if (parentActivity.mGoodsInfo != null) {
                    Intent intent = new Intent(mActivity, OrderActivty.class);
                    intent.putExtra("type", "vip");
                    intent.putExtra("time", "永久会员");
                    intent.putExtra("payTimeTypeParams", "lifemember");
                    intent.putExtra("payTimeParams", "");
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("username", username);
                    intent.putExtra("price", parentActivity.mGoodsInfo.getLifemember_price());
                    intent.putExtra("attach", parentActivity.mGoodsInfo.getLifemember_score());
                    mActivity.startActivity(intent);
                }
            }
        });

        // With no logged-in user, userType is 0, so the button and bonus text stay visible.
        int userType = GlobalConstants.mLoginUserInfo == null ? 0 : UserInfoUtils.isVip(GlobalConstants.mLoginUserInfo.getSee_answer_free_date());
        if (userType == 2) {//2=永久会员
            TextView tv_fulin = ((TextView) view.findViewById(R.id.tv_fuli));
            tv_fulin.setVisibility(View.GONE);
            btBuyForever.setVisibility(View.GONE);
        }
        scvChild = (ScrollView) view.findViewById(R.id.scv_child);
        return view;
    }

    @Override
    public void initData() {
        BuyVIPActivity parentActivity = (BuyVIPActivity) mActivity;
        // Without goods info the layout's default texts remain. This needs initViews to have run,
        // since btBuyForever and tvAttach are assigned there.
        if (parentActivity.mGoodsInfo != null) {
            btBuyForever.setText("¥ " + parentActivity.mGoodsInfo.getLifemember_price() + "元");
            tvAttach.setText("赠送" + parentActivity.mGoodsInfo.getLifemember_score() + "学识");
        }
    }

    public void setTv_a(String tv_a) {
        this.tv_a.setText(tv_a);
    }

    public void setTv_need_pay(String tv_need_pay) {
        this.tv_need_pay.setText(tv_need_pay);
    }

    /**
     * A null argument leaves that label unchanged. Both setters need the views that initViews
     * finds.
     */
    public void setTextViewString(String tvA, String tvNeedPay){
        if(tvA!=null){
            setTv_a(tvA);
        }
        if(tvNeedPay!=null){
            setTv_need_pay(tvNeedPay);
        }
    }
}
