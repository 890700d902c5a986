/*
 * Shows seven game cards with counts fetched from the server, and lets the user act on rows 2, 3
 * and 4 through confirmation dialogs that send a request. init fills names and descriptions from
 * string resources, initView binds the views, and initData requests the counts. parsePropsInfo
 * stores the counts and sets a new MyAdapter, whose getView renders each row from the arrays, all
 * indexed by row position 0 to 6. A button click goes through showAlertDialog, which sets the
 * shared fields card_type and pos; changeOrBuy then sends card_type, and parseChangeOrBuyInfo uses
 * pos to pick the error message. The adapter reads cardNum and the arrays filled in init, so init
 * must have run before the first getView.
 */
package com.cysania.iq.cliwer.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;

public class CardActivity extends BaseActivity {

    /**
     * Icons for cards the user holds; cardIdsNo below holds the matching icons for a count of "0",
     * and both follow the same position order as cardNames.
     */
    private int[] cardIds = {R.drawable.icon_card_mianshen, R.drawable.icon_card_help, R.drawable.icon_card_tip,
            R.drawable.icon_card_answer, R.drawable.icon_card_vip, R.drawable.icon_card_sign, R.drawable.icon_card_challenge};
    private int[] cardIdsNo = {R.drawable.icon_card_mianshen_none, R.drawable.icon_card_help_none, R.drawable.icon_card_tip_none,
            R.drawable.icon_card_answer_none, R.drawable.icon_card_vip_none, R.drawable.icon_card_sign_none, R.drawable.icon_card_challenge_none};
    private String[] cardNames = new String[7];
    /**
     * Counts stay as server strings and default to "0", so every row shows its "none" icon until
     * parsePropsInfo fills them.
     */
    private String[] cardNumber = new String[]{"0", "0", "0", "0", "0", "0", "0"};
    private String[] cardDesc = new String[7];
    private String buyScore;
    private JSONObject propsObj;
    private ListView lvCards;
    private View loadingView;
    /**
     * Count label template; getView replaces each "[x]" in it with the row's count string.
     */
    private String cardNum;
    /**
     * Request type chosen in showAlertDialog and read by the dialog's confirm callback when the
     * user confirms, not when the dialog opens.
     */
    private String card_type;
    private int pos = 99;//card action awaiting a reply, 99 when none

    @Override
    public void init() {
        // Indexes are assigned out of order on purpose: each must line up with the icon arrays and
        // the JSON keys that parsePropsInfo stores at the same index.
        cardNames[6] = getString(R.string.str_1007);
        cardNames[1] = getString(R.string.str_1008);
        cardNames[2] = getString(R.string.str_1009);
        cardNames[3] = getString(R.string.str_1010);
        cardNames[4] = getString(R.string.str_1011);
        cardNames[5] = getString(R.string.str_1012);
        cardNames[0] = getString(R.string.str_1013);
        cardDesc[6] = getString(R.string.str_1014);
        cardDesc[1] = getString(R.string.str_1015);
        cardDesc[2] = getString(R.string.str_1016);
        cardDesc[3] = getString(R.string.str_1017);
        cardDesc[4] = getString(R.string.str_1018);
        cardDesc[5] = getString(R.string.str_1019);
        cardDesc[0] = getString(R.string.str_1020);

        cardNum = getString(R.string.str_1037);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_card);
        InitTitleViews.initTitle(this, getString(R.string.str_1021));
        lvCards = (ListView) findViewById(R.id.lv_cards);
        loadingView = findViewById(R.id.progress_view);
    }

    @Override
    public void initData() {
        // The loading view is hidden again in either the failure callback or parsePropsInfo.
        loadingView.setVisibility(View.VISIBLE);
        AllRequestUtils.props(new OnSuccess() {
            @Override
            public void result(JSONObject tag, String result) {
                L.v("---result321---" + result);
                parsePropsInfo(result);
            }
        }, new OnFailure() {
            @Override
            public void error(int errorNo, String strMsg) {
                loadingView.setVisibility(View.GONE);
                UIUtils.showToast(strMsg);
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count is fixed to match the seven-entry arrays; row 6 is still counted but
            // hidden in getView.
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflated rows keep their ViewHolder in the view tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(CardActivity.this, R.layout.item_cards, null);
                holder = new ViewHolder();
                holder.tvCardName = (TextView) convertView.findViewById(R.id.tv_card_name);
                holder.tvCardNum = (TextView) convertView.findViewById(R.id.tv_card_num);
                holder.tvCardDesc = (TextView) convertView.findViewById(R.id.tv_card_desc);
                holder.ivCardIcon = (ImageView) convertView.findViewById(R.id.iv_card);
                holder.btChange = (Button) convertView.findViewById(R.id.bt_change);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvCardName.setText(cardNames[position]);
            holder.tvCardDesc.setText(cardDesc[position]);
            // Held in a final local so the click listener below captures the count this row was
            // bound with.
            final String num = cardNumber[position];
            String numText = cardNum.replace("[x]", num);
            holder.tvCardNum.setText(numText);
            // Only the exact string "0" counts as empty; any other value, such as "5", shows the
            // normal icon.
            if (TextUtils.equals("0", num)) {
                holder.ivCardIcon.setImageResource(cardIdsNo[position]);
            } else {
                holder.ivCardIcon.setImageResource(cardIds[position]);
            }
            /**
             * Only positions 2, 3 and 4 have an action button
             */
            if (position == 2 || position == 3 || position == 4) {
                holder.btChange.setVisibility(View.VISIBLE);
                // Row 2 uses INVISIBLE and keeps its button's space when empty, while row 4 below
                // uses GONE and removes it.
                if (position == 2) {
                    holder.btChange.setText(R.string.str_1022);
                    if (TextUtils.equals("0", num)) {
                        holder.btChange.setVisibility(View.INVISIBLE);
                    }
                }
                if (position == 3) {
                    holder.btChange.setText(getString(R.string.str_1023));
                }
                if (position == 4) {
                    holder.btChange.setText(getString(R.string.str_1024));
                    if (TextUtils.equals("0", num)) {
                        holder.btChange.setVisibility(View.GONE);
                    }
                }
                // The listener is replaced on every bind, so a recycled row reports its current
                // position and count, not those of its earlier row.
                holder.btChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlertDialog(position, num);
                    }
                });
            } else {
                // This must be reset on every bind, because a recycled view may come from row 2, 3
                // or 4 with a visible button.
                holder.btChange.setVisibility(View.INVISIBLE);
            }
            /**
             * The row at position 6 (add card) is hidden
             */
            if (position == 6) {
                // Visibility is set in both branches because a hidden row-6 view may be recycled
                // for another position.
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tvCardName, tvCardNum, tvCardDesc;
        ImageView ivCardIcon;
        Button btChange;
    }

    /**
     * Defaults cover row 2; rows 3 and 4 override the message and type. pos records which action
     * is pending for parseChangeOrBuyInfo's error toast.
     */
    private void showAlertDialog(int position, String num) {
        String changeCard = getString(R.string.str_1025);
        card_type = "card-getmembercard";
        if (position == 2) {
            pos = 2;
        }
        if (position == 3) {
            changeCard = buyScore + getString(R.string.str_1026);
            card_type = "card-buymembercard";
            pos = 3;
        }
        if (position == 4) {
            changeCard = getString(R.string.str_1027);
            card_type = "card-member_used";
            pos = 4;
        }
        // Row 2 needs at least ten cards: with num "12" the two-button dialog can send
        // "card-getmembercard", while with "9" a one-button dialog shows and no request is made.
        if (position != 2) {
            DialogManager.commonDialog(CardActivity.this, getString(R.string.str_1028), changeCard, "", getString(R.string.str_1029), getString(R.string.str_1030), new ComfirmOperation() {
                @Override
                public void doSomething() {
                    changeOrBuy(card_type);
                }
            }, null);
        } else {
            if (Integer.valueOf(num) >= 10) {
                DialogManager.commonDialog(CardActivity.this, getString(R.string.str_1028), changeCard, "", getString(R.string.str_1029), getString(R.string.str_1030), new ComfirmOperation() {
                    @Override
                    public void doSomething() {
                        changeOrBuy(card_type);
                    }
                }, null);
            } else {
                DialogManager.commonDialogOneButton(CardActivity.this, getString(R.string.str_1028), changeCard, "", false, getString(R.string.str_1030), null);
            }
        }
    }

    protected void changeOrBuy(String card_type) {
        // On failure only a toast shows; pos keeps its value until an "error" status resets it.
        AllRequestUtils.memberused(card_type, new OnSuccess() {
            @Override
            public void result(JSONObject tag, String result) {
                L.v("--result332--" + result);
                parseChangeOrBuyInfo(result);
            }
        }, new OnFailure() {
            @Override
            public void error(int errorNo, String strMsg) {
                UIUtils.showToast(strMsg);
            }
        });
    }

    /**
     * 积分不足，提示购买积分
     */
    protected void showBuyCoinDialog() {
        DialogManager.commonDialog(CardActivity.this, getString(R.string.str_1033), getString(R.string.str_1036), "", true, getString(R.string.str_1029), getString(R.string.str_1030), new ComfirmOperation() {
            @Override
            public void doSomething() {
                // Confirming opens BuyCoinActivity; the false argument is passed through to
                // ActivityManager unchanged.
                ActivityManager.StartActivity(CardActivity.this, BuyCoinActivity.class, false);
            }
        }, null, false);
    }

    private void parsePropsInfo(String result) {
        // Hidden before parsing so the spinner disappears even when parsing throws.
        loadingView.setVisibility(View.GONE);
        // On any exception the method returns before setting an adapter, so on a first load the
        // list stays empty and any counts already stored stay in place.
        try {
            propsObj = JSONObject.parseObject(result);
            buyScore = propsObj.getString("buyScore");
            JSONObject jb = propsObj.getJSONObject("props");
            cardNumber[6] = jb.getString("add_left");
            cardNumber[1] = jb.getString("help_left");
            cardNumber[2] = jb.getString("tips_left");
            cardNumber[3] = jb.getString("match_answer_left");
            cardNumber[4] = jb.getString("member_left");
            cardNumber[5] = jb.getString("buqian_left");
            cardNumber[0] = jb.getString("challenge_left");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        JSONObject jb = propsObj.getJSONObject("props");
        cardNumber[6] = jb.getString("add_left");
        // A new adapter is set on every successful load, so a refresh after a "success" status
        // redraws all rows with the new counts.
        lvCards.setAdapter(new MyAdapter());
    }

    private void parseChangeOrBuyInfo(String result) {
        JSONObject jb = JSONObject.parseObject(result);
        String status = jb.getString("status");
        // Statuses not listed here do nothing.
        switch (status) {
            case "guest":
                UIUtils.showToast(getString(R.string.str_1035));
                break;
            case "success":
                UIUtils.showToast(getString(R.string.str_1031));
                // Re-requests the counts so the list reflects the card that was used or bought.
                initData();
                break;
            case "error":
                // pos picks the message for the action that failed, e.g. pos 3 shows str_1033, and
                // is then reset to 99; with pos already 99 the error is silently dropped.
                if (pos == 99) {
                    return;
                } else if (pos == 2) {
                    UIUtils.showToast(getString(R.string.str_1032));
                    pos = 99;
                } else if (pos == 3) {
                    UIUtils.showToast(getString(R.string.str_1033));
                    pos = 99;
                } else if (pos == 4) {
                    UIUtils.showToast(getString(R.string.str_1034));
                    pos = 99;
                }
                break;
            case "scoreover":
                // Opens the dialog that offers to go to BuyCoinActivity.
                showBuyCoinDialog();
                break;
        }
    }
}
