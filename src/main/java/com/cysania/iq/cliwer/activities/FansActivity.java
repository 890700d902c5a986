/*
 * Shows a paged, letter-indexed list of users fetched by the Showfollowme requests. The requests
 * are for the signed-in user, or for another user when the "otherId" extra is set. initData runs
 * initDatas, which either requests page 1 or parses the cached JSON. parseData builds the adapter
 * from the first usable response and appends each later page, and filledData turns each page into
 * SortModel rows. Scrolling to the footer asks for the next page, gated by the shared loading flag
 * and currentPage. In onResume, GlobalConstants.follow and GlobalConstants.REFRESH either restyle
 * the last tapped row or reload everything from page 1.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.ContactsAdapter;
import com.cysania.iq.cliwer.adapter.NullAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.ContactRoot;
import com.cysania.iq.cliwer.domain.Contacts;
import com.cysania.iq.cliwer.domain.SortModel;
import com.cysania.iq.cliwer.global.G;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.parser.CharacterParser;
import com.cysania.iq.cliwer.parser.PinyinComparator;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.ClearEditText;
import com.cysania.iq.cliwer.ui.SideBar;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.NetUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表页面
 */
public class FansActivity extends BaseActivity implements ScrollUpListener {

    protected static final int NO_FOLLOW = 1;
    /**
     * 已关注了
     */
    protected static final int HAVE_FOLLOW = 0;
    /**
     * Raw response and contacts of the most recent page only. filledData's name lookups search
     * mContacts, so it must be set to the page being converted.
     */
    private ContactRoot mContactRoot;
    private List<Contacts> mContacts;
    private ListView lvContacts;
    private View footerView;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Rows gathered from every page loaded so far, in arrival order. Null means no rows yet.
     */
    private List<SortModel> SourceDateList;
    private ContactsAdapter adapter;

    private ClearEditText mClearEditText; // 根据输入框输入值的改变来过滤搜索

    private SideBar sideBar;
    private TextView dialog;

    private PinyinComparator pinyinComparator;
    private String localDataFileName;
    /**
     * Set once non-empty filter text is seen and cleared on empty text. With no contacts, this
     * makes the NullAdapter swap happen only once.
     */
    private boolean addFooterView = false;

    private RelativeLayout rlShowNewFans;
    private TextView tvNewFansNum;
    /**
     * Count parsed from GlobalConstants.NEW_FANS_NUM and passed on to NewFansActivity.
     */
    private int newFansnum = 0;

    private RelativeLayout rl_title;
    private TextView noMore;

    private CircularProgressView progressView;
    private RelativeLayout mprogress;
    private CircularProgressView circularProgressView;
    /**
     * From the "from_me" extra. It decides whether a row tap opens a profile or a chat, and it is
     * passed to the adapter and to the next screens.
     */
    private boolean fromMe;
    /**
     * When non-empty, requests use the other-user endpoint and no response is cached.
     */
    private String otherId = null;// 他人的ID

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen sets follow to 0, 1 or 2 to report a changed relation for the row tapped
        // last. For example, 2 makes setFollow show the mutual-follow style.
        if (GlobalConstants.follow == 2) {// 关系变了
            setFollow("2");
        } else if (GlobalConstants.follow == 1) {
            setFollow("1");
        } else if (GlobalConstants.follow == 0) {
            setFollow("0");
        }
        // 9 matches none of the branches, so the same change is not applied again on the next
        // resume.
        GlobalConstants.follow = 9;

        // Clearing both the list and the adapter sends the next response through parseData's
        // first-page branch, which rebuilds everything. currentPage is reset to 1 inside the
        // call's argument.
        if (GlobalConstants.REFRESH) {// 刷新
            SourceDateList = null;
            adapter = null;
            getDataFromServer(currentPage = 1);// 请求第一页
            GlobalConstants.REFRESH = false;
        }
    }

    private void initDatas() {
        L.v("MePager--initData");
        // Clears both signals so values left over from earlier are not acted on by onResume.
        GlobalConstants.follow = 9;
        GlobalConstants.REFRESH = false;
        if (NetUtils.isNetAvailable()) {
            getDataFromServer(1);// 请求第一页
        } else {// 离线读缓存
            // Offline, another user's list is still requested because no cache exists for it. The
            // signed-in user's list falls back to the "getMyFans" entry under G.userEmail, and
            // stays empty if nothing was cached.
            if (!TextUtils.isEmpty(otherId)) {
                getDataFromServer(1);// 请求第一页
            } else {
                String jsonCache = CacheUtils.readData(G.userEmail, "getMyFans");
                if (jsonCache != null) {
                    parseData(jsonCache);
                }
            }

        }


    }

    /**
     * Always asks for pages of 20 and hands a successful body to parseData. On failure,
     * currentPage rolls back to page - 1 and loading is cleared so the next scroll retries. For
     * example, a failed page 3 leaves currentPage 2, so the next scroll asks for 3 again. A failed
     * page 1 leaves 0, so the next scroll asks for 1.
     */
    private void getDataFromServer(final int page) {
        if (!TextUtils.isEmpty(otherId)) {
            AllRequestUtils.Showfollowme4OtherUser(page + "", "20", otherId, new OnSuccess() {
                @Override
                public void result(JSONObject jsonBean, String data) {
                    progressView.setVisibility(View.GONE);
                    L.v("result:" + data);
                    parseData(data);
                }
            }, new OnFailure() {
                @Override
                public void error(int errorCode, String msg) {
                    progressView.setVisibility(View.GONE);
                    loading = false;
                    currentPage = page - 1;
                    UIUtils.showToast(msg);
                }
            });
        } else
            AllRequestUtils.Showfollowme(page + "", "20", new OnSuccess() {

                @Override
                public void result(JSONObject jsonBean, String data) {
                    progressView.setVisibility(View.GONE);
                    L.v("result:" + data);
                    parseData(data);
                }
            }, new OnFailure() {

                @Override
                public void error(int errorCode, String msg) {
                    progressView.setVisibility(View.GONE);
                    loading = false;
                    currentPage = page - 1;
                    UIUtils.showToast(msg);

                }
            });


    }

    /**
     * True while a page request is pending, or once the last page has arrived. The scroll listener
     * only requests more when it is false.
     */
    private boolean loading = false;

    protected void parseData(String data) {
        // Cleared first. It is set again below if this response turns out to be the last page.
        loading = false;
        JSONObject jasonLast = JSONObject.parseObject(data);
        String typeObj = (String) jasonLast.get("nummax");

        // A missing "nummax" counts as 0, and the filter box treats 0 as having no contacts.
        contactsNummax = (typeObj == null) ? 0 : Integer.valueOf(typeObj);
        L.v("parseData+++++++" + data);
        String pagemax = jasonLast.getString("pagemax");
        String page = jasonLast.getString("page");
        jasonLast.getString("pagesize");

        // Pages are compared as strings: "3" and "3" mark the last page. Paging then stays blocked
        // and the footer shows "no more" instead of the spinner. If both fields are missing,
        // TextUtils.equals(null, null) is true, so that also counts as the last page.
        if (TextUtils.equals(pagemax,page)) {
            loading = true;
            noMore.setVisibility(View.VISIBLE);
            circularProgressView.setVisibility(View.GONE);
        } else {
            noMore.setVisibility(View.GONE);
            circularProgressView.setVisibility(View.VISIBLE);
        }

        // The first usable response creates the adapter, and later responses append to it.
        if (adapter == null) {

            // A Boolean "follows" instead of a list means no contacts. The empty layout is shown
            // and the adapter stays null, so the next response comes through this branch again.
            if (JSONObject.parseObject(data).get("follows") instanceof Boolean) {
                ll_no_contacts.setVisibility(View.VISIBLE);
                return;
            }
            ll_no_contacts.setVisibility(View.INVISIBLE);
            // If parsing fails, the method returns with no adapter and writes nothing to the
            // cache.
            try {
                mContactRoot = JSONObject.parseObject(data,
                        ContactRoot.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Only the response that builds the adapter for this user's own list is cached, under
            // "getMyFans". That is the same key initDatas reads when offline.
            if (TextUtils.isEmpty(otherId)) {
                CacheUtils.writeData(data, G.userEmail, "getMyFans");
            }

            mContacts = mContactRoot.getFollows();
            // A null or empty list leaves SourceDateList null, but the adapter is still created so
            // the footer and later appends work.
            if (mContacts == null) {
                SourceDateList = null;
            } else {
                if (mContacts.size() == 0) {
                    SourceDateList = null;
                } else {
                    // 填充
                    String[] testList = new String[mContacts.size()];
                    for (int i = 0; i < mContacts.size(); i++) {
                        Contacts contact = mContacts.get(i);
                        testList[i] = contact.getUsername();
                    }
                    // Only the names are passed on. filledData looks up each contact's other
                    // fields by that name in mContacts.
                    SourceDateList = filledData(testList);
                }
            }
            boolean isOtherFans = !TextUtils.isEmpty(otherId);
            adapter = new ContactsAdapter(FansActivity.this, SourceDateList,fromMe,isOtherFans);
            lvContacts.setAdapter(adapter);

        } else {

            // On later pages a Boolean "follows" means nothing more to load. It is handled like
            // the last page.
            if (JSONObject.parseObject(data).get("follows") instanceof Boolean) {
                loading = true;
                noMore.setVisibility(View.VISIBLE);
                circularProgressView.setVisibility(View.GONE);
                return;
            }
            mContactRoot = JSONObject.parseObject(data, ContactRoot.class);

            // Replacing mContacts with only this page keeps the name lookups in filledData limited
            // to the new contacts.
            mContacts = mContactRoot.getFollows();

            // 填充
            String[] testList = new String[mContacts.size()];
            for (int i = 0; i < mContacts.size(); i++) {
                Contacts contact = mContacts.get(i);
                testList[i] = contact.getUsername();
            }

            List<SortModel> sourceDateList = filledData(testList);

            // The list can still be null here if the first response was empty.
            if (SourceDateList == null) {
                SourceDateList = sourceDateList;
            } else {
                SourceDateList.addAll(sourceDateList);
            }


            // The adapter always receives the whole accumulated list, not just the new page.
            adapter.updateListView(SourceDateList);
        }
    }

    private LinearLayout ll_no_contacts;
    /**
     * Total contact count from "nummax". It chooses between filtering and the empty-state handling
     * in the text watcher.
     */
    private int contactsNummax;

    private void initViews() {
        localDataFileName = Md5Utils.encode(GlobalConstants.MY_FAN_URL, GlobalConstants.GET_SOMEBODY_INFO_URL);
        // Both extras must be read before anything below uses fromMe or otherId.
        fromMe = getIntent().getBooleanExtra("from_me", false);
        otherId = getIntent().getStringExtra("otherId");

        InitTitleViews.initTitle(this, getString(R.string.str_1106));
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        ll_no_contacts = (LinearLayout) findViewById(R.id.ll_no_contacts);
        rlShowNewFans = (RelativeLayout) findViewById(R.id.rl_show_fans);
        tvNewFansNum = (TextView) findViewById(R.id.tv_new_fans_num);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // The new-fans banner and its title row appear only for a non-zero count.
        if (GlobalConstants.NEW_FANS_NUM != null
                && Integer.parseInt(GlobalConstants.NEW_FANS_NUM) != 0) {
            String NEW_FANS_NUM = GlobalConstants.NEW_FANS_NUM;
            newFansnum = Integer.parseInt(NEW_FANS_NUM);
            tvNewFansNum.setText(newFansnum + "");
            rlShowNewFans.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
        } else {
            rlShowNewFans.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
        }
        rlShowNewFans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FansActivity.this, NewFansActivity.class);
                intent.putExtra("num",newFansnum);
                intent.putExtra("fromMe",fromMe);
                startActivity(intent);
                // Resetting to "0" keeps the banner from showing again the next time these views
                // are set up.
                GlobalConstants.NEW_FANS_NUM = "0";
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        lvContacts = (ListView) findViewById(R.id.lv_contacts);
        footerView = View.inflate(this, R.layout.item_search_footerview, null);

        progressView = (CircularProgressView) findViewById(R.id.progress_view1);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        // Footer row holding the paging spinner and the "no more" label that parseData toggles.
        // Because it is a footer, lvContacts.getCount() includes it.
        mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
        lvContacts.addFooterView(mprogress);
        circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
        circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
        noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
        noMore.setVisibility(View.GONE);

        // Starts a user search with the filter text. Empty text does nothing.
        Button button = (Button) footerView.findViewById(R.id.search);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                L.v("在全站搜索");
                String key = mClearEditText.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(FansActivity.this,
                            SearchUserActivity.class);
                    intent.putExtra("key", key);
                    intent.putExtra("fromMe",fromMe);
                    startActivity(intent);
                }
            }
        });

        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A position at or past the adapter count is the footer, so the tap is ignored.
                if (position >= adapter.getCount()) {
                    return;
                }
                // Static, so every instance shares it. setFollow uses it to find the tapped row's
                // label through the tag position + "tv".
                selectedPosition = position;
                String name = adapter.getItem(position).getName();
                String user_id = adapter.getItem(position)
                        .getUser_id();

                L.v("name:" + name + "--id:" + user_id);
                Map<String, String> paramMap = new HashMap<String, String>();

                paramMap.put("to_username", name);
                paramMap.put("to_user_id", user_id);
                // The username and id go to the profile screen when fromMe is set, and to the chat
                // screen otherwise.
                if (fromMe) {
                    ActivityManager.StartActivity(FansActivity.this,
                            OtherUserInfoActivity.class, false, paramMap);
                } else {
                    ActivityManager.StartActivity(FansActivity.this, ChatActivity.class, true, paramMap);
                }
            }
        });
        lvContacts.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    L.v("SCROLL_STATE_IDLE");
                    int lastPosition = lvContacts.getLastVisiblePosition();
                    L.v("lastPosition:" + lastPosition + "--" + lvContacts.getCount());
                    L.v("+++++++++loading+++++++++++++++" + loading);

                    // With 20 rows plus the footer, getCount is 21, so the last visible position
                    // must be 20 (the footer itself). currentPage moves ahead before the reply
                    // arrives, and the failure callback undoes this.
                    if (lastPosition > lvContacts.getCount() - 2 && !loading) {// 滑到底部了

                        int nexPage = currentPage + 1;
                        L.v("加载更多,加载第几页？" + nexPage);
                        loading = true;
                        getDataFromServer(nexPage);// 请求下一页

                        currentPage = nexPage;

                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Jumps to the first row of the touched letter. -1 means the letter has no rows, and
        // touches before the adapter exists are ignored.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lvContacts.setSelection(position);
                    }
                }
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                if (contactsNummax > 0) {
                    filterData(s.toString());

                } else {
                    if (TextUtils.isEmpty(s.toString())) {// 空的字符串
                        addFooterView = false;
                        ll_no_contacts.setVisibility(View.VISIBLE);

                    } else {
                        ll_no_contacts.setVisibility(View.INVISIBLE);
                        if (addFooterView) {
                            L.v("1. addFooterView...");
                        } else {
                            L.v("2. addFooterView...");
                            addFooterView = true;
                            lvContacts.setAdapter(new NullAdapter());
                        }

                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Nothing can be filtered before rows have loaded.
        if (SourceDateList == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // Empty text reuses SourceDateList itself, so the sort below reorders the stored list
            // in place.
            filterDateList = SourceDateList;
            addFooterView = false;

        } else {
            if (!addFooterView) {
                addFooterView = true;
            }
            filterDateList.clear();
            // A row matches when its name contains the text, or when its getSelling spelling
            // starts with it. For example, a name spelled "zhangsan" matches "zh" but not "san",
            // unless "san" appears in the name itself.
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] data) {
        // Builds one row per name, in input order, with its sort letter, portrait, id, free date,
        // type and follow state.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < data.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(data[i]);
            // The first character of the spelling, upper-cased, picks the index letter. "alice"
            // gives "A", while "1abc" gives "1", which fails [A-Z] and becomes "@".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("@");
            }

            String potraitAndId = getPotraitAndIdByUserName(data[i]);
            // Fields come in the order built by getPotraitAndIdByUserName: image_id, user_id,
            // ismyfan, ismyfollow, type; the limit -1 keeps an empty type as the fifth field.
            String[] split = potraitAndId.split("##", -1);
            // A second lookup by name, which also takes the first contact with that username.
            String users_free_data = getSee_answer_free_dateByUserName(data[i]);
            L.v("-----free_date---" + data[i] + "     " + users_free_data);
            sortModel.setPotraitUrl(split[0]);
            sortModel.setUser_id(split[1]);
            String isMyFans = split[2];
            String isMyFollow = split[3];
            String type = split[4];
            if (TextUtils.equals("1", isMyFans) && TextUtils.equals("1", isMyFollow)) {//互相关注
                sortModel.setFollow_state("2");
            } else if (TextUtils.equals("1", isMyFans)) {//对方是我的粉丝
                sortModel.setFollow_state("1");
            } else if (TextUtils.equals("1", isMyFollow)) {//我关注了对方
                sortModel.setFollow_state("0");
            }

            sortModel.setSee_answer_free_date(users_free_data);
            sortModel.setType(type);
            mSortList.add(sortModel);
        }

        return mSortList;

    }

    /**
     * Returns the fields of the first contact with this username joined by "##", or "" when there
     * is none. A null field becomes the text "null" through string concatenation.
     */
    private String getPotraitAndIdByUserName(String name) {
        String ret = "";
        for (Contacts contact : mContacts) {
            if (contact.getUsername().equals(name)) {
                String image_id = contact.getImage_id();
                String user_id = contact.getUser_id();
                String isMyFans = contact.getIsmyfan();
                String isMyFollow = contact.getIsmyfollow();
                String type = contact.getType();
                return image_id + "##" + user_id + "##" + isMyFans + "##" + isMyFollow + "##" + type;
            }
        }
        return ret;
    }

    /**
     * The first matching contact's free date, or "" when no username matches.
     */
    private String getSee_answer_free_dateByUserName(String name) {

        for (Contacts contact : mContacts) {
            if (contact.getUsername().equals(name)) {
                String free_date = contact.getSee_answer_free_date();
                return free_date;
            }
        }
        return "";
    }

    private static int selectedPosition;
    /**
     * The last page requested. Starts at 1 because initDatas asks for page 1.
     */
    private int currentPage = 1;

    @Override
    public void init() {
        // Any extras at all, not a particular key, set the shared isFromMainWo flag.
        if (getIntent().getExtras() != null) {
            GlobalConstants.isFromMainWo = true;
        }

    }

    @Override
    public void initView() {
        // Android requires window features to be requested before setContentView, and initViews
        // needs the layout in place to find its views.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fans);
        SoftInputModeUtils.hideSoftInput(this);
        initViews();
    }

    @Override
    public void initActionBar() {

    }

    @Override
    public void initData() {
        initDatas();

    }

    public void setFollow(String type) {
        // Only rows currently attached to the list carry the tag. If the tapped row is not found,
        // nothing changes.
        TextView tv_follow = (TextView) lvContacts.findViewWithTag(selectedPosition + "tv");
        if (tv_follow == null) {
            return;
        }
        Drawable drawable = null;
        ColorStateList colorSate = null;
        if (TextUtils.equals("2", type)) {
            tv_follow.setText(getString(R.string.str_1109));
            drawable = getResources().getDrawable(R.drawable.selector_bt_follow_each);
            colorSate = getResources().getColorStateList(R.drawable.selector_text_follow_each);
        } else if (TextUtils.equals("1", type)) {
            tv_follow.setText(getString(R.string.str_1110));
            drawable = getResources().getDrawable(R.drawable.selector_bt_follow_ta);
            colorSate = getResources().getColorStateList(R.drawable.selector_text_follow_ta);

        } else if (TextUtils.equals("0", type)) {
            tv_follow.setText(getString(R.string.str_1111));
            drawable = getResources().getDrawable(R.drawable.selector_bt_follow_me);
            colorSate = getResources().getColorStateList(R.drawable.selector_text_follow_me);

        }
        tv_follow.setBackground(drawable);
        tv_follow.setTextColor(colorSate);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the new-fans banner whenever the screen stops.
        rlShowNewFans.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
    }

    @Override
    public void up() {
        // ScrollUpListener callback. The null check covers calls made before the views are set up.
        if (lvContacts != null) {
            lvContacts.smoothScrollToPosition(0);
        }
    }
}
