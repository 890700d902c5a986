/*
 * Fetches one ranking of the kind given by getRankType from the rank endpoint and shows its rows
 * with the user's own place above them. bindData turns either root type into a list of JSON rows
 * and works out the user's rank and the percent ranked below them. It keeps both in rankNum and
 * percent for the share button. RankAdapter reads rows directly, and a tap opens the tapped user's
 * profile. The host must be a TopRankActivity for sharing to work.
 */
package com.cysania.iq.cliwer.base;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.activities.TopRankActivity;
import com.cysania.iq.cliwer.domain.RankInFriendsRoot;
import com.cysania.iq.cliwer.domain.RankInOthersRoot;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One ranking (getRankType: friend, level, day, week, month): the list of top users, the user's
 * own place, and a button that shares that place through TopRankActivity.shareApp.
 */
public abstract class BaseRankPager extends BasePager implements ScrollUpListener {
    private ListView lvRank;
    private View pbLoading;
    private View tvNoData;
    private View llHeader;
    private TextView tvMyRank;
    private List<JSONObject> rows;
    private RankAdapter adapter;
    /**
     * Null while the user has no place, which makes the share button do nothing.
     */
    private String rankNum;
    private String percent;

    public BaseRankPager(BaseActivity activity) {
        super(activity);
    }

    public abstract String getRankType();

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pg_pager_list, null);
        lvRank = (ListView) view.findViewById(R.id.pg_lv_list);
        pbLoading = view.findViewById(R.id.pg_pb_loading);
        tvNoData = view.findViewById(R.id.pg_tv_no_data);
        llHeader = view.findViewById(R.id.pg_ll_header);
        tvMyRank = (TextView) view.findViewById(R.id.pg_tv_my_rank);
        view.findViewById(R.id.pg_bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankNum != null) {
                    ((TopRankActivity) mActivity).shareApp(getRankType(), rankNum, percent);
                }
            }
        });
        lvRank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                OtherUserInfoActivity.startActivity(mActivity, rows.get(position).getString("user_id"));
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Each call fetches the whole ranking again in one response; there is no paging.
        HttpServletUtils.sendGet(GlobalConstants.SERVER_URL + "/app/rank?type=" + getRankType(), new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                pbLoading.setVisibility(View.GONE);
                try {
                    // Any parse or cast failure in bindData shows the no-data text instead of
                    // crashing.
                    bindData(json, raw);
                } catch (Exception e) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                pbLoading.setVisibility(View.GONE);
                UIUtils.showToast(msg);
            }
        });
    }

    private void bindData(JSONObject json, String raw) {
        List<?> tops;
        String serverRank = null;
        // Friend rankings parse as RankInFriendsRoot and carry no server rank; the others use
        // RankInOthersRoot, which also gives rankNum.
        if ("friend".equals(getRankType())) {
            tops = JSONObject.parseObject(raw, RankInFriendsRoot.class).getTops();
        } else {
            RankInOthersRoot root = JSONObject.parseObject(raw, RankInOthersRoot.class);
            tops = root.getTops();
            serverRank = root.getRankNum();
        }
        rows = new ArrayList<JSONObject>();
        int myRank = 0;
        if (tops != null) {
            for (Object top : tops) {
                // Each top entry, whatever its class, is converted to a JSONObject so that the
                // adapter can read fields by name for both root types.
                JSONObject row = (JSONObject) JSONObject.toJSON(top);
                rows.add(row);
                // The user's place is the 1-based position of the first row with their id; found
                // as the third row, it is 3.
                if (myRank == 0 && TextUtils.equals(GlobalConstants.mCurrentUserId, row.getString("user_id"))) {
                    myRank = rows.size();
                }
            }
        }
        // A positive whole-number rank from the server overrides the list position, so a place
        // beyond the shown rows can still be given; 0 or non-numeric text is ignored.
        if (serverRank != null && serverRank.matches("[1-9][0-9]*")) {
            myRank = Integer.parseInt(serverRank);
        }
        int total = rows.size();
        String allNum = json == null ? null : json.getString("allNum");
        // allNum, if it is a plain number, is the ranked total; otherwise the row count is used.
        if (allNum != null && allNum.matches("[0-9]+")) {
            total = Integer.parseInt(allNum);
        }
        llHeader.setVisibility(View.VISIBLE);
        if (myRank > 0) {
            rankNum = String.valueOf(myRank);
            // Integer percent of users ranked below the user. Example: rank 3 of 200 gives (197 *
            // 100) / 200 = 98; a total of 0 gives 0.
            percent = String.valueOf(total > 0 ? (total - myRank) * 100 / total : 0);
            tvMyRank.setText(mActivity.getString(R.string.pg_my_rank, rankNum));
        } else {
            // Cleared so that a refresh in which the user has no place stops sharing the old one.
            rankNum = null;
            tvMyRank.setText(R.string.pg_not_ranked);
        }
        if (adapter == null) {
            adapter = new RankAdapter();
            lvRank.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        tvNoData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class RankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // rows is set before this adapter is created, so it is never null here.
            return rows.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_rank, null);
            }
            JSONObject row = getItem(position);
            TextView tvRankNum = (TextView) convertView.findViewById(R.id.tv_rank_num);
            ImageView ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(Html.fromHtml(String.valueOf(row.getString("username"))));
            // rt_exp is preferred, and rankings without it fall back to exp.
            String exp = row.getString("rt_exp") != null ? row.getString("rt_exp") : row.getString("exp");
            ((TextView) convertView.findViewById(R.id.tv_exp)).setText(exp == null ? "" : exp);
            // The otf mark shows for type vip, while the crown comes from see_answer_free_date:
            // isVip 0 hides it, 2 shows gold and any other value silver.
            convertView.findViewById(R.id.iv_otf).setVisibility("vip".equals(row.getString("type")) ? View.VISIBLE : View.GONE);
            int isVip = UserInfoUtils.isVip(row.getString("see_answer_free_date"));
            ivVip.setVisibility(isVip == 0 ? View.GONE : View.VISIBLE);
            ivVip.setImageResource(isVip == 2 ? R.drawable.icon_goldcrown_s : R.drawable.icon_silvercrown_s);
            int[] medals = {R.drawable.icon_ranking_1, R.drawable.icon_ranking_2, R.drawable.icon_ranking_3};
            // The rank shown is the position plus one: the first three rows get medals with no
            // text, and the background changes after 9 and after 99. Example: position 9 shows 10
            // on the second background.
            if (position < 3) {
                tvRankNum.setBackgroundResource(medals[position]);
                tvRankNum.setText("");
            } else {
                tvRankNum.setBackgroundResource(position < 9 ? R.drawable.bg_ranking_1
                        : position < 99 ? R.drawable.bg_ranking_2 : R.drawable.bg_ranking_3);
                tvRankNum.setText(String.valueOf(position + 1));
            }
            BitmapHelper.getBitmapUtilsPortrait().display(convertView.findViewById(R.id.civ_touxiang),
                    URLUtils.getImageUrl(row.getString("image_id")));
            return convertView;
        }
    }

    @Override
    public void up() {
        lvRank.smoothScrollToPosition(0);
    }
}
