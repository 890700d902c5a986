/*
 * Shows six coin packages, each a price and a coin amount, and opens an order screen for the one
 * the user taps. initView builds the views, then binds any cached response at once and always asks
 * the server again. The cache is keyed by the MD5 of the package URL. A server reply is parsed and
 * re-cached only when its MD5 differs from the cached text's. bindData fills the prices and coins
 * arrays, and the tap handlers read them by slot index 0 to 5. The user_id and username extras
 * decide the sale text and are forwarded to the order screen.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.GoodsInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BuyCoinActivity extends BaseActivity implements OnClickListener {

    /**
     * Slot i holds package i's raw price and amount, filled by bindData. Until a parse succeeds
     * they hold null, so a tap before then forwards null extras.
     */
    private String[] prices = new String[6];
    private String[] coins = new String[6];

    /**
     * The array order fixes the index getIndex returns, so it must match the order in which
     * bindData fills prices and coins.
     */
    private int[] btCoinIds = {R.id.bt_buy_price1, R.id.bt_buy_price2, R.id.bt_buy_price3, R.id.bt_buy_price4, R.id.bt_buy_price5, R.id.bt_buy_price6};
    /**
     * Retry budget for failed parses, decremented on each failure and never reset. A failure of
     * the cached text also uses it up. With a start value of 3, two failures trigger two
     * re-fetches and a third failure stops.
     */
    private int getTime = GlobalConstants.REQUESTIME;
    private String user_id;
    private String username;
    private TextView tvSaleInfo;
    /**
     * MD5 of the package URL, set in initView before the first cache read; getDataFromServer reads
     * and writes the cache under the same key.
     */
    private String key;
    private Button btBuyPrice1;
    private Button btBuyPrice2;
    private Button btBuyPrice3;
    private Button btBuyPrice4;
    private Button btBuyPrice5;
    private Button btBuyPrice6;
    private GoodsInfo mGoodsInfo;
    private TextView tvCoinNum1;
    private TextView tvCoinNum2;
    private TextView tvCoinNum3;
    private TextView tvCoinNum4;
    private TextView tvCoinNum5;
    private TextView tvCoinNum6;
    /**
     * Filled by ViewUtils.inject, which must run before initViews sets its listener.
     */
    @ViewInject(R.id.iv_finish)
    private ImageView ivFinish;
    private ImageView ivLogo;
    private LinearLayout llBuy1;
    private LinearLayout llBuy2;
    private LinearLayout llBuy3;
    private LinearLayout llBuy4;
    private LinearLayout llBuy5;
    private LinearLayout llBuy6;

    /**
     * mGoodsInfo is replaced only on a successful parse, so a failure leaves earlier bound data on
     * screen while a fresh request is made.
     */
    private void parseGoodsInfo(String string) {
        try {
            mGoodsInfo = JSONObject.parseObject(string, GoodsInfo.class);
        } catch (Exception e) {
            --getTime;
            if (getTime > 0) {
                getDataFromServer();
            }
            return;
        }   
        // Binding runs only after a successful parse; the catch returns before reaching it.
        bindData();     
    }

    /**
     * Sends the package request. The success callback compares the reply with the cached copy by
     * MD5 before rebinding.
     */
    private void getDataFromServer() {
        AllRequestUtils.Payforscore(new OnSuccess() {
            @Override
            public void result(JSONObject data, String resultData) {
                L.v(resultData);
                String cache = CacheUtils.getCache(BuyCoinActivity.this, key);
                String md5 = Md5Utils.encode(resultData);
                String md52 = Md5Utils.encode(cache);
                // Equal digests mean initView already bound this exact text from the cache, so
                // rebinding and rewriting are skipped.
                if (md5.equals(md52)) {
                    L.v("相同不操作");
                } else {
                    L.v("不相同，绑定+存储");
                    parseGoodsInfo(resultData);
                    CacheUtils.setCache(BuyCoinActivity.this, key, resultData);
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String message) {
                // A failed request only shows a toast; any cached packages already bound stay
                // visible and no retry is made.
                UIUtils.showToast(message);
            }
        });

    }

    /**
     * If isScorePost is "1", the sale text shows scorePost; otherwise it is hidden and the logo is
     * set. A non-null user_id then overrides both: with isScorePost "0" and user_id set, the text
     * is first hidden, then made visible with the gift string plus username.
     */
    protected void bindData() {
        prices[0] = mGoodsInfo.getScore_price1();
        prices[1] = mGoodsInfo.getScore_price2();
        prices[2] = mGoodsInfo.getScore_price3();
        prices[3] = mGoodsInfo.getScore_price4();
        prices[4] = mGoodsInfo.getScore_price5();
        prices[5] = mGoodsInfo.getScore_price6();
        // Labels carry a yuan sign, but the prices array keeps the bare value that
        // clickButtonIndex sends to the order screen.
        btBuyPrice1.setText("￥" + mGoodsInfo.getScore_price1());
        btBuyPrice2.setText("￥" + mGoodsInfo.getScore_price2());
        btBuyPrice3.setText("￥" + mGoodsInfo.getScore_price3());
        btBuyPrice4.setText("￥" + mGoodsInfo.getScore_price4());
        btBuyPrice5.setText("￥" + mGoodsInfo.getScore_price5());
        btBuyPrice6.setText("￥" + mGoodsInfo.getScore_price6());
        coins[0] = mGoodsInfo.getScore_amount1();
        coins[1] = mGoodsInfo.getScore_amount2();
        coins[2] = mGoodsInfo.getScore_amount3();
        coins[3] = mGoodsInfo.getScore_amount4();
        coins[4] = mGoodsInfo.getScore_amount5();
        coins[5] = mGoodsInfo.getScore_amount6();
        // Each amount label is the server amount followed by the str_525 resource text.
        tvCoinNum1.setText(mGoodsInfo.getScore_amount1() + getString(R.string.str_525));
        tvCoinNum2.setText(mGoodsInfo.getScore_amount2() + getString(R.string.str_525));
        tvCoinNum3.setText(mGoodsInfo.getScore_amount3() + getString(R.string.str_525));
        tvCoinNum4.setText(mGoodsInfo.getScore_amount4() + getString(R.string.str_525));
        tvCoinNum5.setText(mGoodsInfo.getScore_amount5() + getString(R.string.str_525));
        tvCoinNum6.setText(mGoodsInfo.getScore_amount6() + getString(R.string.str_525));
        String isScorePost = mGoodsInfo.getIsScorePost();
        mGoodsInfo.getScoreNum();
        if ("1".equals(isScorePost)) {
            String scorePost = mGoodsInfo.getScorePost();
            tvSaleInfo.setVisibility(View.VISIBLE);
            tvSaleInfo.setText(scorePost);
        } else {
            tvSaleInfo.setVisibility(View.GONE);
            ivLogo.setBackgroundResource(R.drawable.icon_app_logo);
        }
        if (user_id != null) {
            tvSaleInfo.setVisibility(View.VISIBLE);
            tvSaleInfo.setText(getString(R.string.order_givescore)   + username);
        }
    }

    /**
     * Finds and wires all views. Must run after setContentView and injection, since it uses
     * ivFinish and findViewById.
     */
    private void initViews() {
        ivFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first starts a network refresh of the user's info, so a changed balance
                // can be picked up after leaving.
                UserInfoUtils.getUserInfoFromNet(BuyCoinActivity.this);
                finish();
            }
        });
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvSaleInfo = (TextView) findViewById(R.id.tv_sale_info);
        // In night mode only the sale text colour is changed.
        if (SharedPreUtils.getNightMode()) {
            tvSaleInfo.setTextColor(UIUtils.getColor(R.color.text_black_color_12));
        }
        btBuyPrice1 = (Button) findViewById(R.id.bt_buy_price1);
        btBuyPrice2 = (Button) findViewById(R.id.bt_buy_price2);
        btBuyPrice3 = (Button) findViewById(R.id.bt_buy_price3);
        btBuyPrice4 = (Button) findViewById(R.id.bt_buy_price4);
        btBuyPrice5 = (Button) findViewById(R.id.bt_buy_price5);
        btBuyPrice6 = (Button) findViewById(R.id.bt_buy_price6);
        llBuy1 = (LinearLayout) findViewById(R.id.ll_buy1);
        llBuy2 = (LinearLayout) findViewById(R.id.ll_buy2);
        llBuy3 = (LinearLayout) findViewById(R.id.ll_buy3);
        llBuy4 = (LinearLayout) findViewById(R.id.ll_buy4);
        llBuy5 = (LinearLayout) findViewById(R.id.ll_buy5);
        llBuy6 = (LinearLayout) findViewById(R.id.ll_buy6);
        tvCoinNum1 = (TextView) findViewById(R.id.tv_coin_num1);
        tvCoinNum2 = (TextView) findViewById(R.id.tv_coin_num2);
        tvCoinNum3 = (TextView) findViewById(R.id.tv_coin_num3);
        tvCoinNum4 = (TextView) findViewById(R.id.tv_coin_num4);
        tvCoinNum5 = (TextView) findViewById(R.id.tv_coin_num5);
        tvCoinNum6 = (TextView) findViewById(R.id.tv_coin_num6);
        
        // The six buttons share this activity's onClick, which maps the view id to a slot through
        // getIndex. The row layouts below pass their slot number directly instead.
        btBuyPrice1.setOnClickListener(this);
        btBuyPrice2.setOnClickListener(this);
        btBuyPrice3.setOnClickListener(this);
        btBuyPrice4.setOnClickListener(this);
        btBuyPrice5.setOnClickListener(this);
        btBuyPrice6.setOnClickListener(this);
        llBuy1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonIndex(0);
                
            }
        });
        llBuy2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonIndex(1);
            }
        });
        llBuy3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonIndex(2);
            }
        });
        llBuy4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonIndex(3);
            }
        });
        llBuy5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonIndex(4);
            }
        });
        llBuy6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonIndex(5);
            }
        });
        //友盟购买积分统计
        Map<String, String> map = new HashMap<>();
        map.put("type", "score");
        MobclickAgent.onEvent(this, "33iq_pay", map);
        
    }

    @Override
    public void onClick(View v) {
        // Ids outside btCoinIds give -1, which clickButtonIndex ignores.
        int id = v.getId();
        int index = getIndex(id);
        clickButtonIndex(index);
    }

    /**
     * Launches OrderActivty with type "coin" and the slot's price and amount. The amount is also
     * passed as scoreTypeParams, and user_id and username are forwarded unchanged, null if absent.
     */
    private void clickButtonIndex(int index) {
        if (index != -1) {
            Intent intent = new Intent(BuyCoinActivity.this, OrderActivty.class);
            intent.putExtra("type", "coin");
            intent.putExtra("price", prices[index]);
            intent.putExtra("coin", coins[index]);
            intent.putExtra("user_id", user_id);
            intent.putExtra("username", username);
            intent.putExtra("scoreTypeParams", coins[index]); // 购买积分type
            startActivity(intent);
        }
    }

    /**
     * Linear search over the six ids, returning the first match's slot or -1 when none matches.
     */
    private int getIndex(int id) {
        for (int i = 0; i < btCoinIds.length; i++) {
            if (btCoinIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // Both are null when the starter sets no extras, and a null user_id suppresses the gift
        // text in bindData.
        user_id = intent.getStringExtra("user_id");
        username = intent.getStringExtra("username");

    }

    @Override
    public void initView() {
        // setContentView must come before ViewUtils.inject and findViewById, or the view lookups
        // find nothing.
        setContentView(R.layout.activity_buy_coin);
        ViewUtils.inject(this);
        initViews();
        key = Md5Utils.encode(GlobalConstants.BUY_COIN_VIP_URL);
        String cache = CacheUtils.getCache(this, key);
        // With a cache, packages appear immediately and the request only refreshes them; without
        // one, the screen stays unfilled until the server replies.
        if (cache != null) {
            L.v("本地有数据");
            parseGoodsInfo(cache);
            getDataFromServer();
        } else {
            L.v("本地没有数据");
            getDataFromServer();
        }
    }

    @Override
    public void initData() {

    }
}
