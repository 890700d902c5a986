/*
 * Shows a question's invite screen, where a ListView switches between the follow list and paged
 * search results. The activity is the view for InviteAnsQuesPersenter: it forwards clicks, text
 * changes and search actions to the presenter, and the presenter calls back into
 * setDataFromFollwAdapter, setDataFromSearchAdapter and setInvitedList with results. Two flags
 * shared between the scroll listener and those callbacks control paging. isSearch turns paging on,
 * and isLoading blocks a second page request while one is pending or after the last page.
 * currentPage tracks the page last asked for.
 */
package com.cysania.iq.cliwer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.InviteAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.impl.InviteActivityInterface;
import com.cysania.iq.cliwer.domain.Contacts;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.persenter.InviteAnsQuesPersenter;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.List;

/**
 * 邀请回答的容器类
 */
public class InviteAnsQuesActivity extends BaseActivity implements InviteActivityInterface {
    private ListView lvInvite;
    private InviteAdapter adapter;
    private String qId;
    /**
     * Adapter for search results, backed by mInSearchUser; lvInvite is switched between this and
     * adapter (the follow list), so neither list overwrites the other.
     */
    private InviteAdapter mSearchAdapter;

    private EditText etSearch;
    /**
     * True once any search callback has run; only then does scrolling to the bottom request
     * another page.
     */
    private boolean isSearch = false;

    private List<Contacts> mInSearchUser;
    /**
     * Set when a page request goes out and cleared only by a type 1 search result; types 0, 2 and
     * 3 leave it true, which stops further paging until a new search.
     */
    private boolean isLoading = false;
    private int currentPage = 1;
    private CircularProgressView progress;
    private ImageView ivCancel;

    /**
     * Set by a successful search action so the next search result replaces the old search list
     * instead of being appended to it.
     */
    private boolean isFirst;
    /**
     * Built with the activity object, so it exists before initView has looked up any view.
     */
    InviteAnsQuesPersenter persenter =  new InviteAnsQuesPersenter(this,this);
    private List<String> invitedList;
    private List<Contacts> ContactsData;


    /**
     * The question id travels as the "id" extra, which init reads back into qId for the adapters
     * and the presenter.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, InviteAnsQuesActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        qId = getIntent().getStringExtra("id");
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_invite_ans_ques);
        InitTitleViews.initTitle(this, getString(R.string.str_2264));
        SoftInputModeUtils.hideSoftInput(InviteAnsQuesActivity.this);

        lvInvite = (ListView) findViewById(R.id.lv_invite);
        progress = (CircularProgressView) findViewById(R.id.progress_view);
        progress.setColor(UIUtils.getColor(R.color.app_title));

        ivCancel = (ImageView) findViewById(R.id.iv_delete);
        etSearch = (EditText) findViewById(R.id.et_search);

        lvInvite.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging applies to search results only; the follow list is loaded in one piece.
                if (!isSearch) return;
                if (scrollState == SCROLL_STATE_IDLE) {
                    L.v("SCROLL_STATE_IDLE");
                    int lastVisiblePosition = lvInvite.getLastVisiblePosition();
                    L.v("lastPosition:" + lastVisiblePosition + "--" + lvInvite.getCount());
                    L.v("+++++++++loading+++++++++++++++" + isLoading);
                    // Fires only when the final row is visible: with 20 rows, a last visible
                    // position of 19 is greater than 18 and loads page 2, while 18 does not.
                    if (lastVisiblePosition > lvInvite.getCount() - 2 && !isLoading) {
                        int nextPage = currentPage + 1;
                        L.v("加载更多,加载第几页？" + nextPage);

                        //直接加载
                        persenter.addSearchNextData(nextPage);

                        // Blocks repeat requests from further idle events until the presenter
                        // reports back, and records the requested page as current.
                        isLoading = true;
                        currentPage =nextPage;

                    }


                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        /**
         * 点击清空搜索内容
         */
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persenter.cleanEdit();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field leaves search mode: the follow adapter is shown again, paging
                // is reset to page 1 and scroll paging stops.
                if (TextUtils.isEmpty(s.toString())) {
                    persenter.hiddenivCancel();
                    if (adapter != null) {
                        lvInvite.setAdapter(adapter);
                    }
                    currentPage =1;
                    isSearch = false;
                } else {
                   persenter.showivCancel();
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or a hardware search key; other editor
                // actions fall through to false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                   boolean isSuccess = persenter.doSearch(1);
                    // The page counter restarts at 1 even when the search does not start, matching
                    // the page doSearch was asked for.
                    currentPage =1;

                    // Returning false when the presenter refuses the search lets the IME handle
                    // the action as usual and leaves the keyboard open.
                    if(!isSuccess){
                        return false;
                    }
                    isFirst = true;
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //显示或者隐藏输入法
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
     persenter.getData();
    }

    @Override
    public void initActionBar() {

    }

    @Override
    public void hideProgressbar() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showProgressbar() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDataFromFollwAdapter(List<Contacts> data) {
        // The first result list becomes the adapter's backing list; later loads clear and refill
        // that same list so the adapter keeps its reference.
        if(adapter == null){
            //第一次请求,数据
            ContactsData = data;
            adapter = new InviteAdapter(InviteAnsQuesActivity.this,ContactsData,qId,invitedList);
            lvInvite.setAdapter(adapter);
        }else{
            ContactsData.clear();
            ContactsData.addAll(data);
            adapter.notifyDataSetChanged();
        }
       // Showing the follow list turns off search paging.
       isSearch = false;
    }

    @Override
    public void setDataFromSearchAdapter(List<Contacts> data, int type) {
        // The type code picks the case: 0 is a data error, 1 is a page with more to come, 2 is no
        // result, and 3 is a page after which paging stops.
        if(type ==0){
           UIUtils.showToast("数据错误");
            isLoading = true;
        }
        if (type ==1) {
            // Three cases: no search adapter yet creates one on this data, a fresh search replaces
            // the list and reattaches the adapter, and any other call appends a further page.
            if (mSearchAdapter == null) {
                L.v("====1==");
                //第一次请求,数据
                mInSearchUser = data;
                mSearchAdapter = new InviteAdapter(InviteAnsQuesActivity.this,mInSearchUser,qId,invitedList);
                lvInvite.setAdapter(mSearchAdapter);
                isFirst = false;
            } else if (isFirst) {
                L.v("====12==");
                mInSearchUser.clear();
                mInSearchUser.addAll(data);
                mSearchAdapter.notifyDataSetChanged();
                lvInvite.setAdapter(mSearchAdapter);
                isFirst = false;
            } else {
                L.v("====123==");
                //在搜索,请求下一次数据
                mInSearchUser.addAll(data);
                mSearchAdapter.notifyDataSetChanged();
            }
            // Only type 1 reopens paging, so scrolling to the bottom can request the next page.
            isLoading = false;
        }
        if(type ==2){
            L.v("====1234==");
            UIUtils.showToast("没有哦！");
            isLoading = true;
        }
        if(type ==3){
            if (mSearchAdapter == null) {
                L.v("====12345==");
                //第一次请求,数据
                mInSearchUser = data;
                mSearchAdapter = new InviteAdapter(InviteAnsQuesActivity.this,mInSearchUser,qId,invitedList);
                lvInvite.setAdapter(mSearchAdapter);
                isFirst = false;
            } else if (isFirst) {
                L.v("====123456==");
                mInSearchUser.clear();
                mInSearchUser.addAll(data);
                mSearchAdapter.notifyDataSetChanged();
                lvInvite.setAdapter(mSearchAdapter);
                isFirst = false;
            } else {
                L.v("====1234567==");
                //在搜索,请求下一次数据
                mInSearchUser.addAll(data);
                mSearchAdapter.notifyDataSetChanged();
            }
            // Same display steps as type 1, but isLoading stays true, so no more pages are
            // requested for this search.
            isLoading = true;
        }

        // Every call, even an error or empty result, marks the screen as searching.
        isSearch = true;
    }
    @Override
    public void etClean() {
        etSearch.setText("");
    }

    @Override
    public void ivCancelShow() {
        ivCancel.setVisibility(View.VISIBLE);

    }

    @Override
    public void ivCancelHidden() {
        ivCancel.setVisibility(View.GONE);
    }

    @Override
    public String getEtString() {
        return  etSearch.getEditableText().toString();
    }

    @Override
    public List<Contacts> getFolllowData() {
        // The list backing the follow adapter; null until the first follow data arrives.
        return ContactsData;
    }

    @Override
    public String getQid() {
       return qId;
    }

    @Override
    public void setInvitedList(List<String> data) {
        // Kept for adapters created later and pushed into whichever adapters already exist.
        this.invitedList = data;
        if(adapter != null){
            adapter.setInvitedList(data);
        }
        if(mSearchAdapter !=null){
            mSearchAdapter.setInvitedList(data);
        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }


}
