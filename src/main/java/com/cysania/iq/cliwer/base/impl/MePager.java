/*
 * Builds the Me tab: a card with the portrait, name and a score line, above a list whose rows each
 * open one screen, except one row that switches night mode. A row's position is its index into
 * TARGETS. open uses it to pick the screen, and the adapter uses it for the row's extra text and
 * red dot, so the string array and the class array must stay in the same order. The card is drawn
 * first from the cached GlobalConstants user objects and redrawn when the current-user request
 * returns. initViews must run before initData or bindCard, because both use the views and adapter
 * it creates.
 */
package com.cysania.iq.cliwer.base.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AboutUsActivity;
import com.cysania.iq.cliwer.activities.AccountManagerActivity;
import com.cysania.iq.cliwer.activities.AccuracyActivity;
import com.cysania.iq.cliwer.activities.AlbumActivity;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.BuyCoinActivity;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.activities.CardActivity;
import com.cysania.iq.cliwer.activities.CheckinActivity;
import com.cysania.iq.cliwer.activities.CollectionActivity;
import com.cysania.iq.cliwer.activities.ContactsNoSortActivity;
import com.cysania.iq.cliwer.activities.FansActivity;
import com.cysania.iq.cliwer.activities.GrowUpActivity;
import com.cysania.iq.cliwer.activities.InviteFriendActivity;
import com.cysania.iq.cliwer.activities.LoginActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.ManagerQuesActivity;
import com.cysania.iq.cliwer.activities.MedalActivity;
import com.cysania.iq.cliwer.activities.ModifyPDActivity;
import com.cysania.iq.cliwer.activities.MyWrongQuestionActivity;
import com.cysania.iq.cliwer.activities.NewTaskActivity;
import com.cysania.iq.cliwer.activities.PersonalDataActivity;
import com.cysania.iq.cliwer.activities.PostReplyTopicActivity;
import com.cysania.iq.cliwer.activities.SettingPushAcitvity;
import com.cysania.iq.cliwer.activities.ShowMyQuesActivity;
import com.cysania.iq.cliwer.activities.WrongQuestionActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.domain.CurrentUserInfo;
import com.cysania.iq.cliwer.domain.LoginUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.simple.colorful.Colorful;

/**
 * 我的标签页：用户卡片（等级、学识、今日答题），以及个人资料、任务、粉丝、收藏、设置等入口
 */
public class MePager extends BasePager implements View.OnClickListener {

    /** 与 tab_me_rows 一一对应，null 为夜间模式开关 */
    private static final Class<?>[] TARGETS = {PersonalDataActivity.class, CheckinActivity.class,
            NewTaskActivity.class, AccuracyActivity.class, GrowUpActivity.class, MedalActivity.class,
            CardActivity.class, BuyCoinActivity.class, BuyVIPActivity.class, FansActivity.class,
            ContactsNoSortActivity.class, CollectionActivity.class, MyWrongQuestionActivity.class,
            MyWrongQuestionActivity.class, AlbumActivity.class, ShowMyQuesActivity.class,
            ManagerQuesActivity.class, PostReplyTopicActivity.class, PostReplyTopicActivity.class,
            InviteFriendActivity.class, WrongQuestionActivity.class, AccountManagerActivity.class,
            SettingPushAcitvity.class, ModifyPDActivity.class, null, AboutUsActivity.class};

    /**
     * Portrait, name and score views of the card; bindCard rewrites all three.
     */
    private ImageView ivPortrait;
    private TextView tvName;
    private TextView tvScore;
    /**
     * Colors the root background and the name text; changeThemeWithColorful swaps its theme.
     */
    private Colorful mColorful;
    private MeAdapter mAdapter;
    /**
     * Row titles from tab_me_rows, read once in initViews; the adapter's count is their length.
     */
    private String[] mRows;

    public MePager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.tab_me, null);
        ivPortrait = (ImageView) view.findViewById(R.id.iv_tab_portrait);
        tvName = (TextView) view.findViewById(R.id.tv_tab_name);
        tvScore = (TextView) view.findViewById(R.id.tv_tab_score);
        // A tap on the card goes through onClick to open(0), the same as tapping the first list
        // row.
        view.findViewById(R.id.ll_tab_card).setOnClickListener(this);
        view.findViewById(R.id.tv_tab_goto_ques).setOnClickListener(this);
        mRows = UIUtils.getStringArray(R.array.tab_me_rows);
        ListView lvList = (ListView) view.findViewById(R.id.lv_tab_list);
        mAdapter = new MeAdapter();
        lvList.setAdapter(mAdapter);
        // List taps go straight to open with the row position, which is also the TARGETS index.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                open(position);
            }
        });
        mColorful = new Colorful.Builder(mActivity)
                .backgroundColor(R.id.ll_tab_root, R.attr.common_use_gray, view)
                .textColor(R.id.tv_tab_name, R.attr.text_black_color_87, view)
                .create();
        return view;
    }

    /**
     * Only the card and the go-to-questions text are registered here, so every id other than the
     * go-to-questions text is the card.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tab_goto_ques) {
            // 答完题回到主页面时切到答题标签页
            GlobalConstants.gotoQues = true;
            mActivity.startActivity(new Intent(mActivity, AnswerQuestionActivity.class));
        } else {
            open(0);
        }
    }

    private void open(int position) {
        // The null entry flips the stored night flag, e.g. false becomes true, and repaints; it
        // opens no screen.
        if (TARGETS[position] == null) {
            SharedPreUtils.putBoolean("toggleViewNight", !SharedPreUtils.getNightMode());
            // Inside MainActivity the main screen's own method repaints; in any other host only
            // this pager's views do.
            if (mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).changeThemeWithColorful();
            } else {
                changeThemeWithColorful();
            }
            return;
        }
        // Visitors are sent to login, asked to add an account, for every row but About us; the
        // night toggle above still works for them.
        if (GlobalConstants.ISVISITOR && TARGETS[position] != AboutUsActivity.class) {
            Intent login = new Intent(mActivity, LoginActivity.class);
            login.putExtra("addAccount", true);
            mActivity.startActivity(login);
            return;
        }
        CurrentUserInfo info = GlobalConstants.mCurrentUserInfo;
        Intent intent = new Intent(mActivity, TARGETS[position]);
        // Extras depend on the row position, so inserting a row in tab_me_rows and TARGETS shifts
        // these cases too.
        switch (position) {
            case 0:
            case 4:
                intent.putExtra("user_id", GlobalConstants.mCurrentUserId);
                break;
            case 1:
                // The score goes out as an integer string; a missing or non-integer score such as
                // "12.5" becomes "0".
                intent.putExtra("score", String.valueOf(toInt(getScore())));
                break;
            case 2:
                // Opening tasks hides the main screen's task count badge.
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).tvTaskNum.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                // 正确率页面需要当前用户的答题数据
                if (info == null) {
                    // Nothing opens until initData's request has stored the current user info.
                    return;
                }
                intent.putExtra("mCurrentUserInfo", info);
                break;
            case 9:
            case 10:
            case 14:
                intent.putExtra("from_me", true);
                break;
            case 12:
            case 13:
                // Row 12 sends type "0" and row 13 type "1" to the same activity.
                intent.putExtra("type", position == 12 ? "0" : "1");
                break;
            case 17:
            case 18:
                // Row 17 sends "mytopic" and row 18 "myreply", both to PostReplyTopicActivity.
                intent.putExtra("type", position == 18 ? "myreply" : "mytopic");
                break;
            case 20:
                // 设置中的意见反馈
                intent.putExtra("flag", "setting");
                break;
            case 22:
                // Push settings open only once login info exists; otherwise the tap is ignored.
                if (GlobalConstants.mLoginUserInfo == null) {
                    return;
                }
                break;
        }
        mActivity.startActivity(intent);
    }

    /**
     * 显示用户卡片，并获取当前用户的学识和答题数据
     */
    @Override
    public void initData() {
        // Draws the card at once from cached data so it is not blank while the request runs.
        bindCard();
        // Visitors make no request, so the card keeps the login prompt.
        if (GlobalConstants.ISVISITOR) {
            return;
        }
        XUtilsHelper.get(mActivity, GlobalConstants.CURRENT_USER_INFO_URL, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v("currentUserInfo---" + result);
                CurrentUserInfo info;
                try {
                    info = JSONObject.parseObject(result, CurrentUserInfo.class);
                } catch (Exception e) {
                    // A reply that fails to parse leaves the previous current-user info and the
                    // card untouched.
                    return;
                }
                if (info != null) {
                    // Stored globally, where getScore and row 3 of open read it, before the card
                    // is redrawn.
                    GlobalConstants.mCurrentUserInfo = info;
                    bindCard();
                }
            }
        });
    }

    private void bindCard() {
        LoginUserInfo user = GlobalConstants.mLoginUserInfo;
        CurrentUserInfo info = GlobalConstants.mCurrentUserInfo;
        // Without a logged-in user the card shows the login prompt, an empty score and the default
        // icon.
        if (GlobalConstants.ISVISITOR || user == null) {
            tvName.setText(R.string.tab_login);
            tvScore.setText("");
            ivPortrait.setImageResource(R.drawable.icon_myself);
        } else {
            tvName.setText(user.getUsername());
            QuestionPager.showImage(mActivity, ivPortrait,
                    user.getImage_id() == null ? null : URLUtils.getImageUrl(user.getImage_id()));
            // Score line: score, correct and wrong counts ("0" each before the request returns)
            // and a level computed from experience.
            tvScore.setText(mActivity.getString(R.string.tab_score, getScore(),
                    info == null ? "0" : info.getRt_correct_num(), info == null ? "0" : info.getRt_wrong_num(),
                    UserInfoUtils.calcUserLevel(user.getExp())));
        }
        // The adapter is refreshed too, because the fans and follow rows show counts from the
        // login info.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Prefers the score of the current-user reply, falls back to the login info, then "0"; e.g. no
     * reply and a login score of "30" gives "30".
     */
    private String getScore() {
        if (GlobalConstants.mCurrentUserInfo != null && GlobalConstants.mCurrentUserInfo.getScore() != null) {
            return GlobalConstants.mCurrentUserInfo.getScore();
        }
        LoginUserInfo user = GlobalConstants.mLoginUserInfo;
        return user == null || user.getScore() == null ? "0" : user.getScore();
    }

    /**
     * Returns 0 for null or any non-integer text, so counts and scores never throw here.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the stored flag each time, so call it after the flag changes; refreshing the adapter
     * updates the on/off label of the night row.
     */
    public void changeThemeWithColorful() {
        mColorful.setTheme(SharedPreUtils.getNightMode() ? R.style.NightMode : R.style.LightMode);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rows come from QuestionPager.row with the icon hidden; the dot and the right-hand text
     * depend on the position.
     */
    class MeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRows.length;
        }

        @Override
        public Object getItem(int position) {
            return mRows[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LoginUserInfo user = GlobalConstants.mLoginUserInfo;
            String desc = "";
            boolean dot = false;
            if (position == 2) {
                // The task dot shows when the parsed task count plus the other-task count is above
                // zero, e.g. "0" and 2.
                dot = toInt(GlobalConstants.TASK_NUM) + GlobalConstants.OTHER_TASK_NUM > 0;
            } else if (position == 9) {
                // The fans row shows the follower count, plus a dot while the new-fans count is
                // above zero.
                desc = user == null ? "" : user.getFollower_num();
                dot = toInt(GlobalConstants.NEW_FANS_NUM) > 0;
            } else if (position == 10) {
                desc = user == null ? "" : user.getFollow_num();
            } else if (TARGETS[position] == null) {
                desc = mActivity.getString(SharedPreUtils.getNightMode() ? R.string.tab_on : R.string.tab_off);
            }
            // A null count from the login info is passed as an empty string.
            convertView = QuestionPager.row(mActivity, convertView, mRows[position], TextUtils.isEmpty(desc) ? "" : desc);
            convertView.findViewById(R.id.iv_tab_icon).setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the dot
            // shows.
            convertView.findViewById(R.id.tv_tab_item_dot).setVisibility(dot ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
