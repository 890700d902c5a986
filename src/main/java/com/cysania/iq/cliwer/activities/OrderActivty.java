/*
 * init reads the intent extras and picks the key list by type; initView wires the back and pay
 * buttons; initData checks the extras and fills the labels, or disables paying. On pay, the extras
 * named in the key list become a query-style order string for PayService. The pay button stays
 * disabled until the PayService callback arrives.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysania.billing.PayService;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.utils.UIUtils;

/**
 * The order screen for a coin package (type "coin") or a membership (type "vip"), for this user
 * or as a gift to user_id. Paying goes to the billing service; only a paid answer closes the
 * screen with RESULT_OK. The grant itself is the server's job: nothing is granted here.
 */
public class OrderActivty extends BaseActivity {

    /**
     * Lists the extras forwarded to the billing service for each product type, in this order; any
     * key missing from the intent is left out of the order string.
     */
    private static final String[] COIN_KEYS = {"type", "price", "coin", "scoreTypeParams", "user_id"};
    private static final String[] VIP_KEYS = {"type", "price", "time", "payTimeTypeParams", "payTimeParams", "attach", "user_id"};

    /**
     * Kept so that initData and pay can read further extras, such as coin, time and attach, when
     * they need them.
     */
    private Intent intent;
    private String type;
    private String price;
    private String user_id;
    private String username;
    /**
     * Stays null for any type other than "coin" or "vip", and initData treats that as an invalid
     * order.
     */
    private String[] keys;
    private Button btPay;
    private TextView tvResult;

    @Override
    public void init() {
        intent = getIntent();
        type = intent.getStringExtra("type");
        price = intent.getStringExtra("price");
        user_id = intent.getStringExtra("user_id");
        username = intent.getStringExtra("username");
        if ("coin".equals(type)) {
            keys = COIN_KEYS;
        } else if ("vip".equals(type)) {
            keys = VIP_KEYS;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.ord_activity_order);
        ((TextView) findViewById(R.id.tv_title_desc)).setText(R.string.ord_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btPay = (Button) findViewById(R.id.ord_bt_pay);
        tvResult = (TextView) findViewById(R.id.ord_tv_result);
        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    @Override
    public void initData() {
        // Compares by reference against the shared array, so this is true only when init chose
        // COIN_KEYS.
        boolean coin = keys == COIN_KEYS;
        String goods = coin ? intent.getStringExtra("coin") : intent.getStringExtra("time");
        // If any check fails, the pay button stays disabled, so pay never runs with a null key
        // list or a missing price.
        if (keys == null || TextUtils.isEmpty(price) || TextUtils.isEmpty(goods)) {
            btPay.setEnabled(false);
            tvResult.setText(R.string.ord_invalid);
            return;
        }
        ((TextView) findViewById(R.id.ord_tv_goods)).setText(coin ? goods + getString(R.string.str_525) : goods);
        ((TextView) findViewById(R.id.ord_tv_price)).setText(getString(R.string.ord_price, price));
        String attach = intent.getStringExtra("attach");
        // attach is shown only for memberships, and "0" counts as no attachment.
        if (!coin && !TextUtils.isEmpty(attach) && !"0".equals(attach)) {
            showText(R.id.ord_tv_attach, getString(R.string.ord_attach, attach));
        }
        // For a gift, names the receiver by username, or by the raw user_id when no username was
        // given.
        if (user_id != null) {
            showText(R.id.ord_tv_receiver, getString(coin ? R.string.order_givescore : R.string.order_givemember)
                    + (username == null ? user_id : username));
        }
    }

    private void showText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    private void pay() {
        StringBuilder orderInfo = new StringBuilder();
        for (String key : keys) {
            String value = intent.getStringExtra(key);
            if (value != null) {
                // Each value is URI-encoded and joined as key=value with '&'; e.g. type coin,
                // price 6 and coin 60 give "type=coin&price=6&coin=60".
                orderInfo.append(orderInfo.length() == 0 ? "" : "&").append(key).append('=').append(Uri.encode(value));
            }
        }
        // Disabled before the call so a second tap cannot start another payment; only the unpaid
        // branch turns it back on.
        btPay.setEnabled(false);
        tvResult.setText("");
        PayService.pay(orderInfo.toString(), new PayService.PayCallback() {
            @Override
            public void result(boolean paid) {
                if (paid) {
                    UIUtils.showToast(getString(R.string.ord_paid));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tvResult.setText(R.string.ord_unpaid);
                    UIUtils.showToast(getString(R.string.ord_unpaid));
                    btPay.setEnabled(true);
                }
            }
        });
    }
}
