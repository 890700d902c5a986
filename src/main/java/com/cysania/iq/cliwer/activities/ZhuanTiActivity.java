/*
 * Shows a paged list of matches from the zhuantiindex request, 21 per page, filtered by a tag and
 * a sort chosen in a popup. getDataFromServer sends each request, parserNetData decides whether to
 * replace or append and whether more pages exist, and bindData fills the header card and refreshes
 * the two-column adapter. The first match of a first page goes into the header card and is removed
 * from the list. The rest are shown two per row. The fields currentPage, loading, matches and
 * headMatch are shared by these steps. init must run before the click listeners use user_level,
 * and initData must create sdf before any start time is parsed or formatted.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.Matches;
import com.cysania.iq.cliwer.domain.MatchesRoot;
import com.cysania.iq.cliwer.global.G;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.JumpUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implementing ScrollUpListener lets up() be called from outside to scroll the list back to its
 * top.
 */
public class ZhuanTiActivity extends BaseActivity implements ScrollUpListener {


    /**
     * Page number of the last request. It is set when the request is sent, not when the answer
     * arrives, and parserNetData reads it to choose between replace and append, to decide caching,
     * and to check for the last page.
     */
    private int currentPage;
    private ListView lvZhuanTiItem;

    private SelectZhuanTiAdapter adapter;

    /**
     * Backing list for SelectZhuanTiAdapter, without the header match. The adapter reads entries
     * 2p and 2p+1 for row p.
     */
    private List<Matches> matches;
    private View headView;
    private ProgressBar pbHead;
    private TextView tvHeadScoreNum;
    private TextView tvHeadExp;
    private TextView tvHeadAbility;
    private ImageView ivHeadTag;
    private CircularProgressView circularProgressView;
    private RelativeLayout mprogress;
    private TextView noMore;
    /**
     * Guards the scroll-triggered paging. It is true while a page request is pending or after the
     * last page was reached, and false once a page that is not the last has been parsed.
     */
    private boolean loading;
    private TextView tvHeadTitle;
    private TextView tvHeadJoinNum;
    private ImageView ivHeadImageView;
    private CircularProgressView progressview1;
    /**
     * Created in initData. Both parsing of start times and formatting of the current time rely on
     * it having the same pattern that getDate expects.
     */
    private SimpleDateFormat sdf;
    /**
     * First entry of the most recent first page, shown in headView. bindData replaces it only
     * while it is null or currentPage is 1.
     */
    private Matches headMatch;
    private Button btnRightitle;
    private View llNoData;
    private ImageView ivCategory;
    private View title;
    private PopupWindow categoryPopupWindow;
    /**
     * Index of the category radio button last clicked. oldSelected holds the index of the last
     * applied reload, and setCategory compares the two.
     */
    private int selected = 0;
    private int oldSelected = 0;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;

    /**
     * Category value sent with every request. ClickListener changes it as soon as a button is
     * clicked, and oldTag holds the value of the last applied reload.
     */
    private String tag = "all";
    private String oldTag = "all";
    private Button btConfirm;
    /**
     * Set by bindData from the header match's start time. It stays false until a first page with a
     * parsable, already-started start time has been bound.
     */
    private boolean canClickHead = false;
    private String isnight;
    /**
     * Sort value sent with every request. The popup's RadioGroup listener sets it as soon as a
     * radio is checked, and oldsort holds the value of the last applied reload.
     */
    private String sort = "all";
    private String oldsort = "all";
    private RadioGroup rgSort;

    /**
     * Handles the category buttons itself: it unchecks all five and checks only the clicked one.
     * The tag values are not in index order: index 2 sends "-3" and index 3 sends "-2".
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            rb0.setChecked(false);
            rb1.setChecked(false);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
            switch (v.getId()) {
                case R.id.textView0:
                    selected = 0;
                    tag = "all";
                    rb0.setChecked(true);
                    break;
                case R.id.textView1:
                    selected = 1;
                    tag = "-1";
                    rb1.setChecked(true);
                    break;
                case R.id.textView2:
                    selected = 2;
                    tag = "-3";
                    rb2.setChecked(true);
                    break;
                case R.id.textView3:
                    selected = 3;
                    tag = "-2";
                    rb3.setChecked(true);
                    break;
                case R.id.textView4:
                    selected = 4;
                    tag = "-4";
                    rb4.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Level derived from the login user's exp. Any value below 1 blocks opening a match from the
     * header or from a list card.
     */
    private int user_level;
    private String currentLevel;

    /**
     * Falls back to level "10" in three cases: no login user, no exp, or an exp beyond the
     * CalcLevel table, where CalcLevel returns "". The exp must be a numeric string, because
     * Integer.valueOf inside CalcLevel throws otherwise. Clearing Zhuanti_progress drops any
     * leftover progress update, so onResume only applies one set after this screen was created.
     */
    @Override
    public void init() {
        if (GlobalConstants.mLoginUserInfo != null && GlobalConstants.mLoginUserInfo.getExp() != null) {
            currentLevel = CalcLevel(GlobalConstants.mLoginUserInfo.getExp());
            if ("".equals(currentLevel)) {
                currentLevel = "10";
            }
        } else {
            currentLevel = "10";
        }
        user_level = Integer.parseInt(currentLevel);
        GlobalConstants.Zhuanti_progress = null;
    }

    /**
     * Wires the views and listeners. The header card and the loading footer are added to the list
     * here, before bindData first sets the adapter.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_zhuanti);
        InitTitleViews.initTitle(this, getString(R.string.str_1585));
        lvZhuanTiItem = (ListView) findViewById(R.id.lv_zhuanti_item);
        headView = View.inflate(this, R.layout.headview_recommend_zhuanti, null);
        ivHeadImageView = (ImageView) headView.findViewById(R.id.iv_zhuanti_item1);
        tvHeadTitle = (TextView) headView.findViewById(R.id.tv_name);
        tvHeadJoinNum = (TextView) headView.findViewById(R.id.tv_joinnum);
        tvHeadScoreNum = (TextView) headView.findViewById(R.id.tv_score_num);
        tvHeadExp = (TextView) headView.findViewById(R.id.tv_exp);
        tvHeadAbility = (TextView) headView.findViewById(R.id.tv_ability);
        ivHeadTag = (ImageView) headView.findViewById(R.id.iv_tag);
        pbHead = (ProgressBar) headView.findViewById(R.id.bar);
        progressview1 = (CircularProgressView) findViewById(R.id.progress_view1);
        progressview1.setColor(UIUtils.getColor(R.color.app_title));
        btnRightitle = (Button) findViewById(R.id.btn_right_title);
        btnRightitle.setText(getString(R.string.zhuanti_rank));
        btnRightitle.setVisibility(View.VISIBLE);
        btnRightitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rank page is a web page, and it receives the night-mode state as isnight=1
                // or isnight=0 in its query string.
                if (SharedPreUtils.getNightMode()) {
                    isnight = "1";
                } else {
                    isnight = "0";
                }
                String shareurl = GlobalConstants.SERVER_URL + "/zhuanti/top/?iswebview=1&isnight=" + isnight;
                JumpUtils.jumpActivity(ZhuanTiActivity.this, shareurl);
            }
        });
        ivCategory = (ImageView) findViewById(R.id.iv_category);
        // The header's new-match marker stays hidden until bindData checks whether the start time
        // is within the last week.
        ivTag1 = (ImageView) headView.findViewById(R.id.iv_tag1);
        ivTag1.setVisibility(View.GONE);
        ivCategory.setVisibility(View.VISIBLE);
        llNoData = findViewById(R.id.ll_no_data);
        llNoData.setVisibility(View.GONE);
        //初始化加载布局
        mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
        circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
        circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
        noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
        noMore.setVisibility(View.GONE);
        lvZhuanTiItem.addFooterView(mprogress);
        lvZhuanTiItem.addHeaderView(headView);

        title = findViewById(R.id.tv_title_desc);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.v("点击了标题");
                showCategory();
            }
        });

        ivCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory();
            }
        });
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level check comes before the start check. So a user below level 1 sees the
                // level message even for a match that has not started.
                if (user_level < 1) {
                    UIUtils.showToast(getString(R.string.str_1586));
                    return;
                }
                if (canClickHead) {
                    String exp = headMatch.getExp();
                    String score = headMatch.getScore();
                    String provideAb = null;
                    // The first ability value that is not "0" is used, in the order jisuan,
                    // xiangxiang, zhishi, siwei, guancha. Example: score "120", exp "30", jisuan
                    // "5" give the text "学识:120:经验:30:计算:5". If all five are "0", provideAb stays
                    // null and the text ends in ":null".
                    if (!"0".equals(headMatch.getJisuan())) {
                        tvHeadAbility.setText(headMatch.getJisuan() + getString(R.string.str_1587));
                        provideAb = "计算:" + headMatch.getJisuan();
                    } else if (!"0".equals(headMatch.getXiangxiang())) {
                        tvHeadAbility.setText(headMatch.getXiangxiang() + getString(R.string.str_1588));
                        provideAb = "想象:" + headMatch.getXiangxiang();
                    } else if (!"0".equals(headMatch.getZhishi())) {
                        tvHeadAbility.setText(headMatch.getZhishi() + getString(R.string.str_1589));
                        provideAb = "知识:" + headMatch.getZhishi();
                    } else if (!"0".equals(headMatch.getSiwei())) {
                        tvHeadAbility.setText(headMatch.getSiwei() + getString(R.string.str_1590));
                        provideAb = "思维:" + headMatch.getSiwei();
                    } else if (!"0".equals(headMatch.getGuancha())) {
                        tvHeadAbility.setText(headMatch.getGuancha() + getString(R.string.str_1591));
                        provideAb = "观察:" + headMatch.getGuancha();
                    }
                    AnswerTopicActivity.startActivity(ZhuanTiActivity.this, headMatch.getName(), headMatch.getM_id(), headMatch.getNumq(), pbHead.getProgress() + "", "学识:" + score + ":经验:" + exp + ":" + provideAb, headMatch.getPic(), headMatch.getJoinnum());
                } else {
                    UIUtils.showToast(getString(R.string.str_1592));
                }

            }
        });
        lvZhuanTiItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and the footer, so this holds only when the footer
                // is in view. Example: header, 10 rows and footer make 12 items, and the check
                // passes only when the last visible position is 11. It runs on every scroll-state
                // change, so loading keeps a second request from being sent while one is pending.
                if (lvZhuanTiItem.getLastVisiblePosition() > lvZhuanTiItem.getCount() - 2) {
                    if (!loading) {
                        int i = currentPage + 1;
                        getDataFromServer(i, tag);
                        loading = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        // The first request uses "all", the same value the tag field starts with, so field and
        // request agree before any category is chosen.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //加载网络数据
        getDataFromServer(1, "all");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zhuanti_progress is read as "tag:current:max". Example: "42:7:20" finds the bar tagged
        // "42" and sets max 20 and progress 7. Only views currently in the list, the header
        // included, can be found. A missing view makes bar null, and the resulting exception is
        // caught. The split must yield three parts, because indexing happens outside the try. The
        // value is cleared afterwards so it is applied once.
        if (GlobalConstants.Zhuanti_progress != null) {
            L.v("onResume+++" + GlobalConstants.Zhuanti_progress);
            String[] split = GlobalConstants.Zhuanti_progress.split(":");
            String tag = split[0];
            String _current = split[1];
            String _max = split[2];
            ProgressBar bar = (ProgressBar) lvZhuanTiItem.findViewWithTag(tag);
            try {
                int current = Integer.parseInt(_current);
                int max = Integer.parseInt(_max);
                bar.setMax(max);
                bar.setProgress(current);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalConstants.Zhuanti_progress = null;
        }
    }


    /**
     * For page 1, the cached answer for this tag is parsed first so the list shows at once. The
     * fresh answer then replaces it, because parserNetData replaces the list whenever currentPage
     * is 1. The parameter tag hides the field of the same name here.
     */
    private void getDataFromServer(final int page, final String tag) {
        currentPage = page;
        if (page == 1) {
            String localJson = CacheUtils.readData(G.userEmail, "zhuanti_" + tag);
            if (localJson != null) {
                parserNetData(tag, localJson);
            }
        }
        // Sends the page number as a string, a page size of 21, the tag, and the current sort
        // field.
        AllRequestUtils.zhuantiindex(page + "", "21", tag, sort, new OnSuccess() {
            @Override
            public void result(JSONObject obj, String json) {
                L.v("zhuanti:2 " + json);
                parserNetData(tag, json);
            }
        }, new OnFailure() {
            @Override
            public void error(int type, String error) {
                // The retry dialog appears only when a network is available, and the retry
                // requests the same page and tag. Otherwise a later page is asked for again on the
                // next scroll.
                if (UIUtils.isNetAvailable()) {
                    DialogManager.reLoad(ZhuanTiActivity.this, new ReLoad() {
                        @Override
                        public void doAgain() {
                            getDataFromServer(page, tag);
                        }
                    }, null);
                } else if (page > 1) {
                    currentPage = page - 1;
                    loading = false;
                }
            }
        });
    }

    /**
     * Turns one page of JSON into list state. The "false" marker returns before the list, loading
     * and currentPage are touched. A JSON string that fails to map to MatchesRoot is dropped with
     * no change either, so loading keeps whatever value it had.
     */
    private void parserNetData(String tag, String json) {
        com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(json);
        String isData = jsonObject.getString("matches");
        if (TextUtils.equals("false", isData)) {
            circularProgressView.setVisibility(View.GONE);
            UIUtils.showToast("什么都没有哦");
            llNoData.setVisibility(View.VISIBLE);
            return;
        } else {
            llNoData.setVisibility(View.GONE);
        }

        MatchesRoot matchesRoot;
        try {
            matchesRoot = JSONObject.parseObject(json, MatchesRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only first pages are cached, keyed by the user and the tag, which is what
        // getDataFromServer reads back for page 1.
        if (currentPage == 1) {
            CacheUtils.writeData(json, G.userEmail, "zhuanti_" + tag);
        }

        String nummax = matchesRoot.getNummax();
        L.v("++nummax++" + nummax + "++++21 * currentPage++++" + (21 * currentPage));
        // nummax is the total count reported by the server. Example: nummax 50 on page 2 gives 50
        // <= 42, which is false, so paging goes on. On page 3 it gives 50 <= 63, so loading stays
        // true and the footer shows the no-more text.
        if (Integer.parseInt(nummax) <= 21 * currentPage) {
            loading = true;
            noMore.setVisibility(View.VISIBLE);
            circularProgressView.setVisibility(View.GONE);
        } else {
            loading = false;
        }
        // A first page (the cached one, then the fresh one) becomes the list. Later pages are appended to it.
        if (this.matches == null || currentPage == 1) {
            this.matches = matchesRoot.getMatches();
        } else {
            List<Matches> matches = matchesRoot.getMatches();
            this.matches.addAll(matches);
        }
        bindData();
    }

    /**
     * Fills the header from the first entry of a first page and removes that entry, then creates
     * or refreshes the adapter. The list must hold at least one entry when the header is rebuilt,
     * since get(0) is called on it.
     */
    private void bindData() {
        progressview1.setVisibility(View.GONE);
        headView.setVisibility(View.VISIBLE);

        if (this.matches != null && (headMatch == null || currentPage == 1)) {
            headMatch = this.matches.get(0);
            L.v("---imageurl6-----" + URLUtils.getZhuanTiPortraitUrl(headMatch.getPic()));
            // The header image uses getImageUrl. The URL passed to the log above, and the one used
            // for list cards, come from getZhuanTiPortraitUrl.
            BitmapHelper.getBitmapUtilsDefault().display(ivHeadImageView, URLUtils.getImageUrl("match", "images", headMatch.getPic()));
            L.v("++headMatch.getName()++" + headMatch.getName());
            tvHeadTitle.setText(headMatch.getName());
            tvHeadJoinNum.setText(headMatch.getJoinnum() + getString(R.string.str_1594));
            tvHeadScoreNum.setText(headMatch.getScore() + getString(R.string.str_1595));
            tvHeadExp.setText(headMatch.getExp() + getString(R.string.str_1596));
            // Uses the same ability order as the header click and the list cards, so all three
            // show the same first non-"0" ability.
            if (!"0".equals(headMatch.getJisuan())) {
                tvHeadAbility.setText(headMatch.getJisuan() + getString(R.string.str_1587));
            } else if (!"0".equals(headMatch.getXiangxiang())) {
                tvHeadAbility.setText(headMatch.getXiangxiang() + getString(R.string.str_1588));
            } else if (!"0".equals(headMatch.getZhishi())) {
                tvHeadAbility.setText(headMatch.getZhishi() + getString(R.string.str_1589));
            } else if (!"0".equals(headMatch.getSiwei())) {
                tvHeadAbility.setText(headMatch.getSiwei() + getString(R.string.str_1590));
            } else if (!"0".equals(headMatch.getGuancha())) {
                tvHeadAbility.setText(headMatch.getGuancha() + getString(R.string.str_1591));
            }

            // A missing user progress means this card keeps its old progress and tag.
            String userMaxq = headMatch.getUserMaxq() == null ? "0" : headMatch.getUserMaxq();
            int progress = Integer.parseInt(userMaxq);
            if (headMatch.getUserMaxq() != null) {
                // A missing question count gives the header bar a max of 99. The bar's tag is the
                // match id, so onResume can find it.
                String numq = headMatch.getNumq() == null ? "99" : headMatch.getNumq();
                int max = Integer.parseInt(numq);
                pbHead.setMax(max);
                pbHead.setProgress(progress);
                pbHead.setTag(headMatch.getM_id());
            }
            // getDate turns "yyyy-MM-dd HH:mm:ss" text into a digit string in year, month, day,
            // hour, minute, second order. As long as sdf zero-pads each field, comparing these
            // digit strings as longs orders them like the times. This needs start_time's toString
            // to follow the sdf pattern.
            if (headMatch.getStart_time() != null) {
                String dateString = getDate(headMatch.getStart_time().toString());
                String dateString2 = getDate(sdf.format(new Date()));
                String showNewTime = "0";
                Date startDate = null;
                try {
                    startDate = sdf.parse(headMatch.getStart_time().toString());
                } catch (ParseException e) {
                    ivHeadTag.setVisibility(View.GONE);
                    tvHeadJoinNum.setVisibility(View.VISIBLE);
                    // This early return also skips removing the first entry and skips the adapter
                    // update below.
                    return;
                }
                try {
                    // If this throws, showNewTime keeps "0". The current time is never below 0, so
                    // the new-match marker is hidden.
                    showNewTime = getShowNewTime(startDate);
                } catch (ParseException e) {
                }
                L.v("++showNewTime++" + showNewTime);

                // The marker is shown while the current time is earlier than start time plus one
                // week.
                if (Long.parseLong(dateString2) < Long.parseLong(showNewTime)) {
                    ivTag1.setVisibility(View.VISIBLE);
                } else {
                    ivTag1.setVisibility(View.GONE);
                }

                // A start time still in the future marks the match as not started: the not-started
                // tag is shown, the join count is hidden, and header clicks only toast. When
                // start_time is null, canClickHead keeps its earlier value.
                if (Long.parseLong(dateString2) < Long.parseLong(dateString)) {
                    // 示意没开始
                    ivHeadTag.setVisibility(View.VISIBLE);
                    tvHeadJoinNum.setVisibility(View.GONE);
                    canClickHead = false;
                } else {
                    // 开始进行
                    ivHeadTag.setVisibility(View.GONE);
                    tvHeadJoinNum.setVisibility(View.VISIBLE);
                    canClickHead = true;
                }
            } else {
                ivHeadTag.setVisibility(View.GONE);
                tvHeadJoinNum.setVisibility(View.VISIBLE);
            }

            // Removes the header match so it is not repeated in the grid, and so the adapter pairs
            // the remaining entries from index 0.
            this.matches.remove(0);
        }

        // The adapter is set once, after the header and footer are already in place. Later binds
        // only notify it.
        if (adapter == null) {
            adapter = new SelectZhuanTiAdapter();
            lvZhuanTiItem.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views. The plain fields belong to the left card (even index) and the fields
     * ending in 1 belong to the right card (odd index).
     */
    class ViewHolder {
        TextView tvTitle1;
        RelativeLayout rlItem;
        ImageView ivItem;
        TextView tvTestUserNum;
        TextView tvTitle;
        TextView tvScore;
        TextView tvExp;
        TextView tvAbility;
        ProgressBar bar;
        RelativeLayout rlItem1;
        ImageView ivItem1;
        TextView tvTestUserNum1;
        TextView tvScore1;
        TextView tvExp1;
        TextView tvAbility1;
        ProgressBar bar1;
        ImageView tag;
        ImageView tag1;
    }


    /**
     * Shows matches two per row. Each row builds both cards from the shared list and opens
     * AnswerTopicActivity on a tap.
     */
    class SelectZhuanTiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (matches == null)
                return 0;
            else if (1 == matches.size() % 2)
                return (matches.size() / 2) + 1;
            else
                return matches.size() / 2;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(ZhuanTiActivity.this, R.layout.item_select_zhuanti, null);
                holder.rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
                holder.ivItem = (ImageView) view.findViewById(R.id.iv_zhuanti_item);
                holder.tvTestUserNum = (TextView) view.findViewById(R.id.tv_test_user_num);
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                holder.tvScore = (TextView) view.findViewById(R.id.tv_score_num);
                holder.tvExp = (TextView) view.findViewById(R.id.tv_exp);
                holder.tvAbility = (TextView) view.findViewById(R.id.tv_ability);
                holder.bar = (ProgressBar) view.findViewById(R.id.bar);
                holder.tag = (ImageView) view.findViewById(R.id.iv_tag);
                holder.rlItem1 = (RelativeLayout) view.findViewById(R.id.rl_item1);
                holder.ivItem1 = (ImageView) view.findViewById(R.id.iv_zhuanti_item1);
                holder.tvTestUserNum1 = (TextView) view.findViewById(R.id.tv_test_user_num1);
                holder.tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
                holder.tvScore1 = (TextView) view.findViewById(R.id.tv_score_num1);
                holder.tvExp1 = (TextView) view.findViewById(R.id.tv_exp1);
                holder.tvAbility1 = (TextView) view.findViewById(R.id.tv_ability1);
                holder.bar1 = (ProgressBar) view.findViewById(R.id.bar1);
                holder.tag1 = (ImageView) view.findViewById(R.id.iv_tag1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final int item1;
            final int item2;
            // Both branches give item1 = 2 × position. Example: row 3 shows entries 6 and 7.
            if (position == 0) {
                item1 = 0;
                item2 = 1;
            } else {
                item1 = position * 2;
                item2 = item1 + 1;
            }
            final Matches matche = matches.get(item1);
            String pic1 = matche.getPic();
            String numq1 = matche.getNumq();
            final String name1 = matche.getName();
            final String score1 = matche.getScore();
            final String exp1 = matche.getExp();
            final String joinnum1 = matche.getJoinnum();
            String userMaxq1 = matche.getUserMaxq();
            String dateString3 = getDate(sdf.format(new Date()));
            try {
                // A null start time becomes the text "null". Parsing it throws ParseException, so
                // the new-match marker is hidden.
                String showNewTime = getShowNewTime(sdf.parse(String.valueOf(matche.getStart_time())));
                if (Long.parseLong(dateString3) < Long.parseLong(showNewTime)) {
                    holder.tag.setVisibility(View.VISIBLE);
                } else {
                    holder.tag.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                holder.tag.setVisibility(View.GONE);
            }

            // Defaults for list cards differ from the header: a missing user progress shows 30,
            // and a missing question count gives a max of 0.
            userMaxq1 = userMaxq1 == null ? "30" : userMaxq1;
            int progress1 = Integer.parseInt(userMaxq1);
            numq1 = numq1 == null ? "0" : numq1;
            int max1 = Integer.parseInt(numq1);
            // The image tag remembers which picture a recycled row already shows, so the same
            // picture is not requested again on rebind.
            if (!pic1.equals((String) holder.ivItem.getTag())) {
                holder.ivItem.setTag(pic1);
                BitmapHelper.getBitmapUtilsDefault().display(holder.ivItem, URLUtils.getZhuanTiPortraitUrl(pic1));
            }

            holder.tvTestUserNum.setText(joinnum1 + getString(R.string.str_1594));
            holder.tvTitle.setText(name1);
            holder.tvScore.setText(score1 + getString(R.string.str_1595));
            holder.tvExp.setText(exp1 + getString(R.string.str_1596));
            holder.bar.setMax(max1);
            holder.bar.setProgress(progress1);
            // Tagging the bar with the match id lets onResume find this bar with findViewWithTag.
            holder.bar.setTag(matche.getM_id());
            String provideAb = null;
            if (!"0".equals(matche.getJisuan())) {
                holder.tvAbility.setText(matche.getJisuan() + getString(R.string.str_1587));
                provideAb = "计算:" + matche.getJisuan();
            } else if (!"0".equals(matche.getXiangxiang())) {
                holder.tvAbility.setText(matche.getXiangxiang() + getString(R.string.str_1588));
                provideAb = "想象:" + matche.getXiangxiang();
            } else if (!"0".equals(matche.getZhishi())) {
                holder.tvAbility.setText(matche.getZhishi() + getString(R.string.str_1589));
                provideAb = "知识:" + matche.getZhishi();
            } else if (!"0".equals(matche.getSiwei())) {
                holder.tvAbility.setText(matche.getSiwei() + getString(R.string.str_1590));
                provideAb = "思维:" + matche.getSiwei();
            } else if (!"0".equals(matche.getGuancha())) {
                holder.tvAbility.setText(matche.getGuancha() + getString(R.string.str_1591));
                provideAb = "观察:" + matche.getGuancha();
            }
            final String finalProvideAb = provideAb;
            final String finalExp = exp1;
            final String finalScore = score1;
            L.v("+item2+" + item2 + "++matches.size()++" + matches.size());
            // Equality means the list has an odd size and this is its last row. INVISIBLE keeps
            // the right card's space, so the left card keeps its width. Disabling it keeps the
            // empty slot from reacting to taps.
            if (item2 == matches.size()) {
                holder.rlItem1.setVisibility(View.INVISIBLE);
                holder.rlItem1.setEnabled(false);
            } else {
                holder.rlItem1.setVisibility(View.VISIBLE);
                holder.rlItem1.setEnabled(true);
                final Matches matche1 = matches.get(item2);
                String pic2 = matche1.getPic();
                String numq2 = matche1.getNumq();
                final String name2 = matche1.getName();
                final String score2 = matche1.getScore();
                final String exp2 = matche1.getExp();
                final String joinnum2 = matche1.getJoinnum();
                String userMaxq2 = matche1.getUserMaxq();
                String dateString4 = getDate(sdf.format(new Date()));
                try {
                    String showNewTime = getShowNewTime(sdf.parse(String.valueOf(matche1.getStart_time())));
                    if (Long.parseLong(dateString3) < Long.parseLong(showNewTime)) {
                        holder.tag1.setVisibility(View.VISIBLE);
                    } else {
                        holder.tag1.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    holder.tag1.setVisibility(View.GONE);
                }

                userMaxq2 = userMaxq2 == null ? "30" : userMaxq2;
                int progress2 = Integer.parseInt(userMaxq2);
                numq2 = numq2 == null ? "0" : numq2;
                int max2 = Integer.parseInt(numq2);
                if (!pic2.equals(((String) holder.ivItem1.getTag()))) {
                    holder.ivItem1.setTag(pic2);
                    BitmapHelper.getBitmapUtilsDefault().display(holder.ivItem1, URLUtils.getZhuanTiPortraitUrl(pic2));
                }
                holder.tvTestUserNum1.setText(joinnum2 + getString(R.string.str_1594));
                holder.tvTitle1.setText(name2);
                holder.tvScore1.setText(score2 + getString(R.string.str_1595));
                holder.tvExp1.setText(exp2 + getString(R.string.str_1596));
                holder.bar1.setMax(max2);
                holder.bar1.setProgress(progress2);
                holder.bar1.setTag(matche1.getM_id());
                String provideAb1 = null;
                if (!"0".equals(matche1.getJisuan())) {
                    holder.tvAbility1.setText(matche1.getJisuan() + getString(R.string.str_1587));
                    provideAb1 = "计算:" + matche1.getJisuan();
                } else if (!"0".equals(matche1.getXiangxiang())) {
                    holder.tvAbility1.setText(matche1.getXiangxiang() + getString(R.string.str_1588));
                    provideAb1 = "想象:" + matche1.getXiangxiang();
                } else if (!"0".equals(matche1.getZhishi())) {
                    holder.tvAbility1.setText(matche1.getZhishi() + getString(R.string.str_1589));
                    provideAb1 = "知识:" + matche1.getZhishi();
                } else if (!"0".equals(matche1.getSiwei())) {
                    holder.tvAbility1.setText(matche1.getSiwei() + getString(R.string.str_1590));
                    provideAb1 = "思维:" + matche1.getSiwei();
                } else if (!"0".equals(matche1.getGuancha())) {
                    holder.tvAbility1.setText(matche1.getGuancha() + getString(R.string.str_1591));
                    provideAb1 = "观察:" + matche1.getGuancha();
                }
                final String finalProvideAb1 = provideAb1;
                final ViewHolder holder1 = holder;
                // The listener is replaced on every bind because rows are recycled. This way it
                // always opens the match now shown in the slot, and it passes that bar's current
                // progress.
                holder.rlItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user_level < 1) {
                            UIUtils.showToast(getString(R.string.str_1597));
                            return;
                        }
                        AnswerTopicActivity.startActivity(ZhuanTiActivity.this, matche1.getName(), matche1.getM_id(), matche1.getNumq(), holder1.bar1.getProgress() + "", "学识:" + score2 + ":经验:" + exp2 + ":" + finalProvideAb1,
                                matche1.getPic(), matche1.getJoinnum());
                        L.v("matche1.getM_id()++" + matche1.getM_id());
                    }
                });
            }
            final ViewHolder holder2 = holder;
            // Reads holder2.bar at tap time. After onResume has changed the bar, the new progress
            // is what AnswerTopicActivity receives.
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user_level < 1) {
                        UIUtils.showToast(getString(R.string.str_1598));
                        return;
                    }
                    AnswerTopicActivity.startActivity(ZhuanTiActivity.this, matche.getName(), matche.getM_id(), matche.getNumq(), holder2.bar.getProgress() + "", "学识:" + finalScore + ":经验:" + finalExp + ":" + finalProvideAb,
                            matche.getPic(), matche.getJoinnum());
                    L.v("matche.getM_id()++" + matche.getM_id());
                }
            });

            return view;
        }
    }

    /**
     * The input needs a space between date and time, or split[1] throws. Example for the time
     * part: "08:05:30" becomes "080530", which is appended to the joined date digits.
     */
    public String getDate(String time) {
        String[] split = time.toString().split(" ");
        String[] split1 = split[0].split("-");
        String date = "";
        String time1 = "";
        for (int i = 0; i < split1.length; i++) {
            date += split1[i];
        }
        String[] split2 = split[1].split(":");
        for (int i = 0; i < split2.length; i++) {
            time1 += split2[i];
        }
        String thisTime = date + time1;
        return thisTime;
    }

    /**
     * In visitor mode, opens LoginActivity to add an account and records this screen's name in
     * GlobalConstants.type with a null id. Returns true so a caller can stop its own action.
     */
    private boolean isVisitor() {
        L.v("+isVisitor+" + GlobalConstants.ISVISITOR);
        if (GlobalConstants.ISVISITOR) {
            Intent loginIntent = new Intent(ZhuanTiActivity.this, LoginActivity.class);
            loginIntent.putExtra("addAccount", true);
            GlobalConstants.type = "ZhuanTiActivity";
            GlobalConstants.id = null;
            startActivity(loginIntent);
            return true;
        }
        return false;
    }

    /**
     * The level is i when levels[i] <= exp < levels[i+1], with levels[i] = i³ + 2i: 0, 3, 12, 33,
     * 72 and so on. Example: exp 40 lies between 33 and 72, so the level is "3". An exp below 0,
     * or at least levels[199] = 7880997, returns "", and init replaces that with "10".
     */
    private String CalcLevel(String exp) {
        Integer exp1 = Integer.valueOf(exp);
        int[] levels = new int[200];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = (int) (Math.pow(i, 3) + (2 * i));
        }
        for (int i = 0; i < levels.length - 1; i++) {
            if (exp1 >= levels[i] && exp1 < levels[i + 1]) {
                return i + "";
            }
        }
        return "";
    }


    /**
     * Adds one week to the start time and returns the result in getDate's digit form. That value
     * is compared with the current time to decide whether a new-match marker is shown.
     */
    public String getShowNewTime(Date startDate) throws ParseException {
        L.v("----startData---" + startDate);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(startDate);
        gc.add(GregorianCalendar.WEEK_OF_YEAR, 1);
        int year = gc.get(GregorianCalendar.YEAR);
        int month = gc.get(GregorianCalendar.MONTH);
        int date = gc.get(GregorianCalendar.DAY_OF_MONTH);
        int hourOfDay = gc.get(GregorianCalendar.HOUR_OF_DAY);
        int minute = gc.get(GregorianCalendar.MINUTE);
        int second = gc.get(GregorianCalendar.SECOND);
        // The fields read above are set back unchanged before the time is formatted.
        gc.set(year, month, date, hourOfDay, minute, second);
        String newTime = sdf.format(gc.getTime());
        return getDate(newTime);
    }

    /**
     * Toggles the category popup. A showing popup is dismissed, otherwise a new popup is inflated.
     * The rb fields are rebound to the new buttons each time, so ClickListener always acts on the
     * visible popup.
     */
    private void showCategory() {
        if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
            categoryPopupWindow.dismiss();
            return;
        }
        View popupView = View.inflate(ZhuanTiActivity.this, R.layout.popup_zhuanti_category, null);
        popupView.setBackgroundResource(SharedPreUtils.getNightMode() ? R.drawable.bg_navbar_shadow_dark : R.drawable.bg_bottom_shadow);
        rb0 = (RadioButton) popupView.findViewById(R.id.textView0);
        rb1 = (RadioButton) popupView.findViewById(R.id.textView1);
        rb2 = (RadioButton) popupView.findViewById(R.id.textView2);
        rb3 = (RadioButton) popupView.findViewById(R.id.textView3);
        rb4 = (RadioButton) popupView.findViewById(R.id.textView4);

        rgSort = (RadioGroup) popupView.findViewById(R.id.rg_sort);
        rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all:
                        sort = "all";
                        break;
                    case R.id.rb_process:
                        sort = "process";
                        break;
                    case R.id.rb_nostart:
                        sort = "nostart";
                        break;
                    case R.id.rb_complete:
                        sort = "complete";
                        break;
                }
            }
        });
        // check runs after the listener is attached, so it fires the listener, which sets sort to
        // the value it already had.
        switch (sort) {
            case "nostart":
                rgSort.check(R.id.rb_nostart);
                break;
            case "process":
                rgSort.check(R.id.rb_process);
                break;
            case "complete":
                rgSort.check(R.id.rb_complete);
                break;
            case "all":
            default:
                rgSort.check(R.id.rb_all);
                break;
        }

        btConfirm = (Button) popupView.findViewById(R.id.btn_confirm);
        // Restores the last chosen category. selected, unlike the buttons, outlives each popup.
        switch (selected) {
            case 0:
                rb0.setChecked(true);
                break;
            case 1:
                rb1.setChecked(true);
                break;
            case 2:
                rb2.setChecked(true);
                break;
            case 3:
                rb3.setChecked(true);
                break;
            case 4:
                rb4.setChecked(true);
                break;
        }

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCategory();
            }
        });

        ClickListener clickListener = new ClickListener();
        rb0.setOnClickListener(clickListener);
        rb1.setOnClickListener(clickListener);
        rb2.setOnClickListener(clickListener);
        rb3.setOnClickListener(clickListener);
        rb4.setOnClickListener(clickListener);

        categoryPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The category icon turns when the popup opens and turns back on dismiss, however the
        // popup was closed.
        categoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimaUtils.rotateAnim(ivCategory, true);
            }
        });
        AnimaUtils.rotateAnim(ivCategory, false);
        categoryPopupWindow.showAsDropDown(title);
    }

    /**
     * The first call dismisses the open popup. Nothing is reloaded before the first data has
     * arrived, although tag and sort may already hold the new choices. A reload happens when both
     * index and tag changed, or when the sort changed. It clears the list, hides the header, and
     * requests page 1, which also rebuilds headMatch.
     */
    private void setCategory() {
        showCategory();
        if (matches == null || adapter == null)
            return;
        if ((oldSelected != selected && !oldTag.equals(tag)) || !TextUtils.equals(oldsort, sort)) {
            oldSelected = selected;
            oldTag = tag;
            oldsort = sort;
            matches.clear();
            headView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            getDataFromServer(1, tag);
            //重置加载更多
            noMore.setVisibility(View.GONE);
            circularProgressView.setVisibility(View.VISIBLE);
            loading = false;
        }
    }

    /**
     * The header's new-match marker, shown while now is within one week after the match's start
     * time.
     */
    private ImageView ivTag1;

    /**
     * Does nothing until initView has created the list.
     */
    @Override
    public void up() {
        if (lvZhuanTiItem != null) {
            lvZhuanTiItem.smoothScrollToPosition(0);
        }
    }
}
