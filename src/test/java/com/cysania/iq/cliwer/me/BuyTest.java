/*
 * Checks the coin and VIP price screens and the order each one starts. Prices are read once
 * loaded, and clicking a package starts OrderActivty with price and product extras. payUnpaid then
 * opens that order and pays, but the payment comes back unpaid, so the stored score and
 * free-answer date stay as they were.
 */
package com.cysania.iq.cliwer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.BuyCoinActivity;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.activities.OrderActivty;
import com.cysania.iq.cliwer.global.GlobalConstants;

import org.junit.Test;

/** Buying coins and VIP: the price lists, the order screen, and the billing stand-in answering unpaid. */
public class BuyTest extends MeBase {

    /** Pays the order and checks that it stays open, unpaid. */
    private static void payUnpaid(Intent order) throws Exception {
        // The pay button's toast and the result text both read ord_unpaid, and the order screen
        // stays open.
        OrderActivty o = start(OrderActivty.class, order);
        toast(o.findViewById(R.id.ord_bt_pay), o.getString(R.string.ord_unpaid));
        assertEquals(o.getString(R.string.ord_unpaid), text(o, R.id.ord_tv_result));
        assertFalse(o.isFinishing());
    }

    @Test
    public void coinPackagesOrderUnpaid() throws Exception {
        loginAlice();
        BuyCoinActivity buy = start(BuyCoinActivity.class, intent(BuyCoinActivity.class));
        // Waiting for the sixth package's coin text makes sure the list has loaded before other
        // rows are read.
        waitText(buy, R.id.tv_coin_num6, "4500" + buy.getString(R.string.str_525));
        assertEquals("￥6", text(buy, R.id.bt_buy_price1));
        assertEquals("60" + buy.getString(R.string.str_525), text(buy, R.id.tv_coin_num1));
        // The third package orders 350 score for a price of 30.
        buy.findViewById(R.id.ll_buy3).performClick();
        Intent order = started(buy, OrderActivty.class);
        assertEquals("coin", order.getStringExtra("type"));
        assertEquals("30", order.getStringExtra("price"));
        assertEquals("350", order.getStringExtra("scoreTypeParams"));
        payUnpaid(order);
        // Unpaid, the score stays 500 both in the stored user row and in the login user held in
        // memory.
        assertEquals("500", alice().getString("score"));
        assertEquals("500", GlobalConstants.mLoginUserInfo.getScore());
        buy.findViewById(R.id.iv_finish).performClick();
        assertTrue(buy.isFinishing());
    }

    @Test
    public void vipTabsLifetimeOrderUnpaid() throws Exception {
        loginAlice();
        BuyVIPActivity vip = start(BuyVIPActivity.class, intent(BuyVIPActivity.class));
        waitText(vip, R.id.bt_buy_forever, "¥ 198元");
        ViewPager pager = (ViewPager) vip.findViewById(R.id.pager);
        // The VIP screen opens on rb_pay, which is pager page 1; rb_free and rb_forever switch to
        // pages 0 and 2.
        assertEquals(R.id.rb_pay, ((RadioGroup) vip.findViewById(R.id.rg_group)).getCheckedRadioButtonId());
        assertEquals(1, pager.getCurrentItem());
        waitText(vip, R.id.pg_tv_need_pay, "80");
        assertEquals("50", text(vip, R.id.tv_need_pay));
        assertEquals("100", text(vip, R.id.tv_need_num));
        ViewGroup goods = (ViewGroup) vip.findViewById(R.id.pg_ll_goods);
        assertEquals(4, ((ViewGroup) goods.getChildAt(goods.getChildCount() - 1)).getChildCount());
        assertEquals("开通会员，答案随时看", text(vip, R.id.tv_sale_info));
        vip.findViewById(R.id.rb_free).performClick();
        assertEquals(0, pager.getCurrentItem());
        vip.findViewById(R.id.rb_forever).performClick();
        assertEquals(2, pager.getCurrentItem());
        vip.findViewById(R.id.bt_buy_forever).performClick();
        Intent order = started(vip, OrderActivty.class);
        // The lifetime order carries lifemember, price 198 and attach 2000; left unpaid, the
        // free-answer date stays 0000-00-00.
        assertEquals("lifemember", order.getStringExtra("payTimeTypeParams"));
        assertEquals("198", order.getStringExtra("price"));
        assertEquals("2000", order.getStringExtra("attach"));
        payUnpaid(order);
        assertEquals("0000-00-00", alice().getString("see_answer_free_date"));
        assertEquals("500", alice().getString("score"));
    }
}
