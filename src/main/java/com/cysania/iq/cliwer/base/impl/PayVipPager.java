/*
 * Fills a list of buy buttons from the goods info held by the hosting BuyVIPActivity; that
 * activity must be the host, because initData casts to it. user_id and username go to the order
 * screen unchanged, and a null user_id means the purchase is for the logged-in user. When goods
 * info exists, calling initData again replaces the previous button container, so buttons are not
 * added twice.
 */
package com.cysania.iq.cliwer.base.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.activities.OrderActivty;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.domain.GoodsInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.UserInfoUtils;

/**
 * Paid membership: one buy button per package of the goods info (1/3/6 months, 1-3 years);
 * a button opens OrderActivty for that package, for this user or as a gift to user_id.
 */
public class PayVipPager extends BasePager {

    /**
     * Null when buying for oneself, which is the only case the lifetime-member check below stops.
     */
    private String user_id;
    private String username;
    private TextView tvSeeAnsDay;
    private TextView tvNeedPay;
    private LinearLayout llGoods;
    /**
     * Current button container, kept so the next initData can remove it.
     */
    private LinearLayout llButtons;

    public PayVipPager(BaseActivity mActivity, String user_id, String username) {
        super(mActivity);
        this.user_id = user_id;
        this.username = username;
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pg_pager_pay_vip, null);
        tvSeeAnsDay = (TextView) view.findViewById(R.id.pg_tv_see_ans_day);
        tvNeedPay = (TextView) view.findViewById(R.id.pg_tv_need_pay);
        llGoods = (LinearLayout) view.findViewById(R.id.pg_ll_goods);
        return view;
    }

    @Override
    public void initData() {
        final GoodsInfo goods = ((BuyVIPActivity) mActivity).mGoodsInfo;
        // Without goods info nothing changes, including any buttons from an earlier call.
        if (goods == null) {
            return;
        }
        if (llButtons != null) {
            llGoods.removeView(llButtons);
        }
        llButtons = new LinearLayout(mActivity);
        llButtons.setOrientation(LinearLayout.VERTICAL);
        llGoods.addView(llButtons);
        // A lifetime member buys nothing more for himself; gifts stay possible.
        int userType = GlobalConstants.mLoginUserInfo == null ? 0 : UserInfoUtils.isVip(GlobalConstants.mLoginUserInfo.getSee_answer_free_date());
        // The empty container was already added, so in this case the page shows no buttons.
        if (userType == 2 && user_id == null) {
            return;
        }
        // The three arrays are read in parallel: indexes 0-2 are month packages and 3-5 year
        // packages; only the 1- and 2-year packages carry a score attachment.
        String[] prices = {goods.getPrice_month1(), goods.getPrice_month3(), goods.getPrice_month6(),
                goods.getPrice1(), goods.getPrice2(), goods.getPrice3()};
        String[] times = {goods.getMonth1(), goods.getMonth3(), goods.getMonth6(),
                goods.getYear1(), goods.getYear2(), goods.getYear3()};
        String[] attaches = {"", "", "", goods.getPrice1_score(), goods.getPrice2_score(), ""};
        for (int i = 0; i < prices.length; i++) {
            // A package missing its price or its length gets no button.
            if (TextUtils.isEmpty(prices[i]) || TextUtils.isEmpty(times[i])) {
                continue;
            }
            // Final copies, so each button's listener keeps its own package values.
            final String price = prices[i];
            final String payTime = times[i];
            final String attach = attaches[i] == null ? "" : attaches[i];
            // Example: i = 4 gives payType "year", payTime from getYear2, the years label and
            // attach from getPrice2_score.
            final String payType = i < 3 ? "month" : "year";
            final String time = mActivity.getString(i < 3 ? R.string.pg_vip_months : R.string.pg_vip_years, payTime);
            Button button = new Button(mActivity);
            button.setText(time + "  ¥ " + price + "元");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, OrderActivty.class);
                    intent.putExtra("type", "vip");
                    intent.putExtra("time", time);
                    intent.putExtra("payTimeTypeParams", payType);
                    intent.putExtra("payTimeParams", payTime);
                    intent.putExtra("price", price);
                    intent.putExtra("attach", attach);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("username", username);
                    mActivity.startActivity(intent);
                }
            });
            llButtons.addView(button);
        }
    }

    /**
     * A null argument leaves that label unchanged.
     */
    public void setTextViewString(String memberSeeAnsDay, String price) {
        if (memberSeeAnsDay != null) {
            tvSeeAnsDay.setText(memberSeeAnsDay);
        }
        if (price != null) {
            tvNeedPay.setText(price);
        }
    }
}
