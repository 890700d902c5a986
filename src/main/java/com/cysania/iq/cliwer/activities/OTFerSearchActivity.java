/*
 * Runs a member search screen whose single ListView switches between two adapters, recent search
 * terms and paged search results, with the list's tag recording which one is showing. Typing
 * non-empty text shows the results adapter and starts a one-second timer whose finish requests
 * page one for the latest text. Scrolling near the end of the results requests the next page
 * through loadData, which appends it. The loading flag, currentPage and searchKey are shared by
 * the text watcher, the scroll listener and both request paths; late page responses for an older
 * term are dropped, and a first-page response that arrives after the field is cleared restores the
 * history view. Terms confirmed with the keyboard's done action go into a newest-first list of at
 * most ten, read from and written to shared preferences under a key that includes the current user
 * id.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.Otf;
import com.cysania.iq.cliwer.domain.OtferSearchRoot;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Opened through startActivity below; all list, paging and history state lives in instance fields
 * shared by the anonymous listeners, the request callbacks and the two inner adapters.
 */
public class OTFerSearchActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etContext;
    private ImageView ivClean;
    /**
     * One-shot one-second timer; onTick does nothing, and onFinish searches whatever searchText
     * holds when it fires, so the text set last before then is the one sent.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {

            searchOTFer(searchText);

        }

    };
    private ListView lvContent;
    /**
     * Current result rows; replaced by each first-page response, extended by later pages, and read
     * by OTFerSearchAboutAdapter on every bind.
     */
    private List<Otf> otflist;
    private OtferSearchRoot otfSearch;
    private OTFerSearchAboutAdapter adapter;
    private int mHeigh;
    private LinearLayout llNoData;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Recent search terms, newest first, capped at ten when added through the done key.
     */
    private LinkedList<String> histories;
    private Button footerView;
    /**
     * Term used by paged requests; set on each non-empty text change and compared in the loadData
     * callbacks to discard responses for an older term.
     */
    private String searchKey;
    private RelativeLayout mprogress;
    private CircularProgressView circularProgressView;
    private TextView noMore;
    /**
     * Last page requested or received; set to 1 by every first-page response.
     */
    private int currentPage;
    private int mWidth;
    /**
     * True while a request is outstanding or a new term is waiting for its timer; the scroll
     * listener asks for no page while it is set.
     */
    private boolean loading;
    /**
     * Latest non-empty text, read by the timer when it finishes.
     */
    private String searchText;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OTFerSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_otfer_search);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etContext = (EditText) findViewById(R.id.et_search);
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        lvContent = (ListView) findViewById(R.id.lv_search);
        mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        mHeigh = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // Footer holding a spinner and a no-more label; shown only with the results adapter, and
        // switched between spinner and label by the response handlers.
        mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
        circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
        noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
        noMore.setVisibility(View.GONE);
        circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
        circularProgressView.setVisibility(View.GONE);
        //---footer view begin---
        footerView = new Button(this);
        footerView.setText(getString(R.string.str_811));
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(View.GONE);
        footerView.setTextSize(16);
        lvContent.addFooterView(footerView);
        lvContent.addFooterView(mprogress);
        // Clicking this button empties the whole history list and hides the button; the emptied
        // list is what saveHistory later writes.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                histories.clear();
                historyAdapter.notifyDataSetChanged();
                footerView.setVisibility(View.GONE);
            }
        });
        //footer---end
        //加载更多--listview滑动监听
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动状态改变时调用
                //当滑动停止时，判断滚动到底部，加载更多 
                if ("adapter".equals((String) lvContent.getTag())) {
                    // Load-more runs only while the results adapter is attached, as recorded in
                    // the list's tag, and only once scrolling has come to rest.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        L.v("SCROLL_STATE_IDLE");
                        int lastPosition = lvContent.getLastVisiblePosition();
                        L.v("lastPosition:" + lastPosition + "--" + lvContent.getCount());
                        // getCount() includes both footer views, so this fires when one of the
                        // last three positions is visible. With 10 results and 2 footers the count
                        // is 12, so lastPosition 9, 10 or 11 loads the next page. The loading flag
                        // stops repeat requests until the request's callback clears it.
                        if (lastPosition > (lvContent.getCount() - 4) && !loading) {//判断滑动是否到底部,加一个防止多次重复加载数据标志
                            // currentPage is advanced inside loadData and rolled back there if the
                            // request fails.
                            int pageNo = currentPage + 1;
                            loadData(pageNo);
                            loading = true;
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                //滑动时调用 
            }
        });
        //判断当前是否为夜间模式
        if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
            footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_night));
        } else {
            footerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_popwindow_light));
        }
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llNoData.getLayoutParams();
        // Pushes the no-data panel down a quarter of the screen height, e.g. 480 px on a display
        // 1920 px tall.
        layoutParams.topMargin = mHeigh / 4;
        llNoData.setLayoutParams(layoutParams);
        //监听右侧清除按钮
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty string, which switches the
                // list back to history.
                etContext.setText("");
            }
        });
        //监听返回按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //监听键盘完成按钮
        etContext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the done action records a term; it sends no request itself, since the text
                // watcher has already scheduled one.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // histories is normally set by getHistory at the end of initView; this covers
                    // the case where it is still null.
                    if (histories == null) {
                        histories = new LinkedList<>();
                    }
                    String search_history = etContext.getText().toString();
                    if (TextUtils.isEmpty(search_history)) {
                        return false;
                    } else {
                        //限制搜索历史列表总数为10
                        if (histories.size() >= 10 && !histories.contains(search_history)) {
                            // The oldest term is dropped only when a new one is about to be added;
                            // re-entering a stored term just moves it to the front. With ten
                            // stored, a new term removes the last and becomes the first, so the
                            // count stays ten.
                            histories.removeLast();
                        }
                        if (histories.contains(search_history)) {
                            int index = histories.indexOf(search_history);
                            histories.remove(index);
                            histories.addFirst(search_history);
                        } else {
                            histories.addFirst(search_history);
                        }
                        //刷新历史列表并收起键盘
                        historyAdapter.notifyDataSetChanged();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // Returning true consumes the action; empty text returns false so the
                        // default handling applies.
                        return true;
                    }
                }
                return false;
            }
        });

        etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                L.v("----s1----" + s);
                // Any change hides the no-data panel left by an earlier empty or failed result.
                llNoData.setVisibility(View.GONE);
                lvContent.setVisibility(View.VISIBLE);
                // Empty text: attach history, hide the progress footer, show the clear-history
                // button when history exists, and empty the stale results so the results adapter
                // starts empty when next attached.
                if (TextUtils.isEmpty(s.toString())) {
                    ivClean.setVisibility(View.INVISIBLE);
                    lvContent.setVisibility(View.VISIBLE);
                    lvContent.setAdapter(historyAdapter);
                    lvContent.setTag("historyAdapter");
                    mprogress.setVisibility(View.GONE);
                    if (histories.size() > 0) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    if (adapter != null && otflist != null) {
                        otflist.clear();
                        adapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    ivClean.setVisibility(View.VISIBLE);
                }
                // Old rows are cleared at once, so the result list shows only the progress footer
                // until the new response arrives.
                if (otflist != null) {
                    otflist.clear();
                }
                if (adapter == null) {
                    adapter = new OTFerSearchAboutAdapter();
                }
                lvContent.setAdapter(adapter);
                lvContent.setTag("adapter");
                mprogress.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
                searchKey = s.toString();
                // Blocks load-more until the first-page response for this text clears it.
                loading = true;
                //延迟查询
                circularProgressView.setVisibility(View.VISIBLE);
                noMore.setVisibility(View.GONE);
                searchText = s.toString();
                countDownTimer.start();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //判断当前是否为夜间模式
        if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
            // Hint color and clear icon follow night mode; the hint text is the same in both
            // branches.
            etContext.setHint(Html.fromHtml("<font color = #7D7D7D>会员编号、名字、城市、大学、工作 搜索</font>"));
            ivClean.setImageResource(R.drawable.icon_delete_dark);
        } else {
            etContext.setHint(Html.fromHtml("<font color = #96d7fd>会员编号、名字、城市、大学、工作 搜索</font>"));
            ivClean.setImageResource(R.drawable.icon_delete_white);
        }

        //初始化时是历史搜索
        histories = getHistory();
        if (histories.size() > 0) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }

        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter();
        }
        // The screen opens on the history adapter with the progress footer hidden.
        lvContent.setAdapter(historyAdapter);
        lvContent.setTag("historyAdapter");
        mprogress.setVisibility(View.GONE);
    }

    /**
     * Requests page one of ten rows for the given text and rebuilds the result list from the
     * response.
     */
    private void searchOTFer(final CharSequence searchText) {
        AllRequestUtils.searchOTFer(searchText.toString(), "all", "1", "10", new OnSuccess() {

            @Override
            public void result(JSONObject jsonObject, final String s) {
                //默认查询加载第一页
                currentPage = 1;
                loading = false;
                otfSearch = JSONObject.parseObject(s, OtferSearchRoot.class);
                // otflist is replaced, not extended; the adapter reads the field, so
                // notifyDataSetChanged shows the new list.
                otflist = otfSearch.getOtf();
                String status = otfSearch.getStatus();

                L.d(">>>>>>>>>>>>>" + s);
                // If the field was cleared while the request was pending, the results are not
                // shown and the history list is restored.
                if (TextUtils.isEmpty(etContext.getText().toString())) {
                    lvContent.setAdapter(historyAdapter);
                    lvContent.setTag("historyAdapter");
                    mprogress.setVisibility(View.GONE);
                    if (histories.size() > 0) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                if (!"success".equals(status) || otflist == null) {
                    //显示无数据
                    llNoData.setVisibility(View.VISIBLE);
                    lvContent.setVisibility(View.GONE);
                }

                // A page shorter than ten rows means there are no more pages; e.g. 7 rows swaps
                // the spinner for the no-more label.
                if (otflist != null && otflist.size() < 10) {
                    //小于10条,隐藏转圈圈图片
                    circularProgressView.setVisibility(View.GONE);
                    noMore.setVisibility(View.VISIBLE);
                }

                // Both branches attach the results adapter and set its tag so load-more works;
                // adapter is normally already created by the text watcher.
                if (adapter == null) {
                    adapter = new OTFerSearchAboutAdapter();
                    lvContent.setAdapter(adapter);
                    lvContent.setTag("adapter");
                    mprogress.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.GONE);
                } else {
                    lvContent.setAdapter(adapter);
                    lvContent.setTag("adapter");
                    footerView.setVisibility(View.GONE);
                    mprogress.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int errorCode, String message) {
                loading = false;
                // searchText here is the parameter, the text this request was sent for; the
                // no-data panel appears only if the field still holds that text.
                if (TextUtils.equals(searchText, etContext.getText().toString())) {
                    circularProgressView.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    lvContent.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void myDestory() {
        //销毁时存储历史搜索
        saveHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from sending a search after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void initData() {

    }

    //获取SP中保存的历史搜索记录
    private LinkedList<String> getHistory() {
        ArrayList<String> array = SharedPreUtils.getArray("otfhistory" + GlobalConstants.mCurrentUserId);
        if (array != null) {
            LinkedList<String> strings = new LinkedList<>(array);
            return strings;
        }
        return new LinkedList<>();
    }

    //将历史搜索存进SP
    private void saveHistory() {
        // Writes an ArrayList copy of the history under the same per-user key that getHistory
        // reads.
        if (histories != null) {
            SharedPreUtils.setArray(new ArrayList<>(histories), "otfhistory" + GlobalConstants.mCurrentUserId);
        }
    }

    //加载更多
    private void loadData(final int pageNo) {
        currentPage = pageNo;
        // With no term there is nothing to page through.
        if (TextUtils.isEmpty(searchKey)) return;
        // Captures the term so the callbacks can tell whether the user has typed something else
        // since.
        final String key = searchKey;
        AllRequestUtils.searchOTFer(searchKey, "all", pageNo + "", "10", new OnSuccess() {

            @Override
            public void result(JSONObject jsonObject, final String s) {
                // Cleared before the key check, so a stale response still lets paging resume.
                loading = false;
                // A response for an older term is discarded without touching the list.
                if (!TextUtils.equals(key, searchKey)) return;
                otfSearch = JSONObject.parseObject(s, OtferSearchRoot.class);
                if (otflist == null) {
                    otflist = otfSearch.getOtf();
                } else {
                    List<Otf> otf = otfSearch.getOtf();
                    // A page with no rows ends paging: the spinner gives way to the no-more label.
                    if (otf == null) {
                        circularProgressView.setVisibility(View.GONE);
                        noMore.setVisibility(View.VISIBLE);
                        return;
                    }
                    otflist.addAll(otf);
                }
                footerView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }, new OnFailure() {
            @Override
            public void error(int errorCode, String message) {
                loading = false;
                if (TextUtils.equals(key, searchKey)) {
                    currentPage = pageNo - 1;
                }
            }
        });
    }


    //历史搜索适配器
    class SearchHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (histories == null) {
                return 0;
            } else {
                return histories.size();
            }
        }

        @Override
        public String getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, so its listeners and index i always belong to
            // this bind.
            view = View.inflate(OTFerSearchActivity.this, R.layout.item_search_history, null);
            TextView tvHistory = (TextView) view.findViewById(R.id.tv_history);
            final ImageView btDelete = (ImageView) view.findViewById(R.id.bt_delete);
            tvHistory.setText(histories.get(i).toString());
            final String key = histories.get(i).toString();
            LinearLayout llHistoryItem = (LinearLayout) view.findViewById(R.id.ll_history_item);
            llHistoryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lvContent.setVisibility(View.VISIBLE);
                    // Setting the text fires the text watcher, which schedules a search for this
                    // term.
                    etContext.setText(key);
                }
            });
            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // i is the position at bind time; notifyDataSetChanged rebinds the rows so
                    // positions match the shortened list.
                    histories.remove(i);
                    if (histories.size() > 0) {
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });

            // The delete icon's right margin is 16 dp in night mode and 12 dp otherwise.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btDelete.getLayoutParams();
            if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                layoutParams.rightMargin = UIUtils.dip2px(16);
            } else {
                layoutParams.rightMargin = UIUtils.dip2px(12);
            }
            btDelete.setLayoutParams(layoutParams);
            return view;
        }
    }

    /**
     * Binds otflist rows: portrait, name, number and a line of city, work and university, with a
     * tap opening the member's detail screen.
     */
    private class OTFerSearchAboutAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (otflist == null) {
                return 0;
            } else {
                return otflist.size();
            }
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows keep their child views in a ViewHolder stored as the row's tag, so
            // lookups run once per inflated row.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(OTFerSearchActivity.this, R.layout.item_otfer_search, null);
                holder.civPortrait = (CircularImage) view.findViewById(R.id.civ_portrait);
                holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                holder.tvNo = (TextView) view.findViewById(R.id.tv_no);
                holder.tvOther = (TextView) view.findViewById(R.id.tv_other);
                holder.llOTFerInfo = (LinearLayout) view.findViewById(R.id.ll_otf_info);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Otf otf = otflist.get(i);

            String omPic = otf.getOm_pic();
            String omName = otf.getOm_name();
            String omNo = otf.getOm_no();
            String omCity = otf.getOm_city();
            String omWork = otf.getOm_work();

            String omUniverSity = otf.getOm_university();

            //若隐私设置,显示'保密'内容
            if (TextUtils.equals("1", otf.getOm_name_open())) {
                omName = "姓名保密";
            }
            if (TextUtils.equals("1", otf.getOm_city_open())) {
                omCity = "城市保密";
            }
            if (TextUtils.equals("1", otf.getOm_university_open())) {
                omUniverSity = "大学保密";
            }
            if (TextUtils.equals("1", otf.getOm_work_open())) {
                omWork = "工作保密";
            }
            final String om_id = otf.getOm_id();
            // The listener is set again on each bind, so a recycled row opens the member it now
            // shows.
            holder.llOTFerInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OTFerInfoActivity.startActivity(OTFerSearchActivity.this, om_id, "1");
                }
            });
            String other;
            // University is appended only when it is not empty and not one of two placeholder
            // values; e.g. city A, work B, university C gives A|B|C, and without a university A|B.
            if (!("无".equals(omUniverSity) || "無".equals(omUniverSity) || "".equals(omUniverSity))) {
                other = new StringBuilder(omCity).append("|").append(omWork).append("|").append(omUniverSity).toString();
            } else {
                other = new StringBuilder(omCity).append("|").append(omWork).toString();
            }

            //拼接图片url
            String omPicUrl = URLUtils.getOTFPortraitUrl(omPic);
            //防止图片重复加载
            if (!TextUtils.equals((String) holder.civPortrait.getTag(), omPicUrl)) {
                utils.display(holder.civPortrait, omPicUrl);
                holder.civPortrait.setTag(omPicUrl);
            }

            holder.tvName.setText(omName);
            holder.tvNo.setText("No." + omNo);
            holder.tvOther.setText(other);
            return view;
        }
    }

    /**
     * Caches one result row's child views for reuse when the row is recycled.
     */
    private class ViewHolder {
        CircularImage civPortrait;
        TextView tvName;
        TextView tvNo;
        TextView tvOther;
        LinearLayout llOTFerInfo;
    }
}
