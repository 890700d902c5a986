/*
 * Shows the questions in one album as a paged list, loaded 20 at a time from the server, and
 * offers album actions from a title-bar menu. Intent extras choose the album and its user.
 * initViews wires the views and listeners, initDatas requests page 1, and every response goes
 * through parseData, which builds the adapter for the first page and appends for later pages. The
 * scroll listener, the loading flag and currentPage together drive paging, and the failure
 * callback rolls the page back. Owners get edit and delete entries and others get guanzhu, profile
 * and report; edit and delete set GlobalConstants.REFRESH, which onResume consumes by reloading
 * from page 1.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.AlbumListAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.AlbumList;
import com.cysania.iq.cliwer.domain.AlbumListRoot;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelEdit;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmEdit;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.Recovery;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.NetUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class AlbumListActivity extends BaseActivity implements ScrollUpListener {
    /**
     * album_id and user_id come from intent extras in initViews. album_id goes with the list,
     * delete, edit and guanzhu requests; user_id goes with the list request and the profile
     * intent.
     */
    public String album_id;
    public String user_id;
    private Button btnRightitle;
    private ImageView ivMore;
    private View title;
    private RelativeLayout rl_title;
    private ListView lvAlbum;
    private LinearLayout ll_no_album;
    /**
     * mAlbumList holds only the page parsed last. SourceDateList is the accumulated list the
     * adapter shows, and null means it has no rows yet.
     */
    private List<AlbumList> mAlbumList;
    private List<AlbumList> SourceDateList;
    /**
     * The page most recently requested. The scroll listener advances it before the response
     * arrives, and a failed later page rolls it back.
     */
    private int currentPage = 1;
    /**
     * Blocks scroll-triggered requests. It is true while a page is in flight, and it stays true
     * once the last page has arrived so paging stops.
     */
    private boolean loading = false;
    private RelativeLayout mprogress;
    /**
     * circularProgressView and noMore live in the list footer; progressView is the spinner for the
     * first load.
     */
    private CircularProgressView circularProgressView;
    private CircularProgressView progressView;
    private AlbumListAdapter adapter;
    private PopupWindow morePopupWindow;
    private TextView noMore;
    /**
     * Chooses which menu ivMore opens, and defaults to true when the extra is absent.
     */
    private boolean fromMe;
    private int newFansnum = 0;
    /**
     * mAlbumName and guanzhu are filled from the first-page response. The menu reads guanzhu as
     * "0" or "1", and albumGuanzhu flips it after a successful request.
     */
    private String mAlbumName = "";
    private String guanzhu = "0";
    private TextView tvGuanzhu;
    private AlbumListRoot mAlbumListRoot;
    /**
     * Static, so it is shared by every instance of this activity and outlives each one.
     */
    private static int selectedPosition;

    @Override
    protected void onResume() {
        super.onResume();
        // Nulling the adapter sends the next response through the first-page branch of parseData,
        // which rebuilds the list instead of appending to it. The currentPage field is reset to
        // match.
        if (GlobalConstants.REFRESH) {
            SourceDateList = null;
            adapter = null;
            currentPage = 1;
            getDataFromServer(1);
            // The flag is cleared after the reload starts, so each time it is set causes only one
            // reload.
            GlobalConstants.REFRESH = false;
        }

    }

    /**
     * Clearing REFRESH first means a flag left set before this screen opened does not make
     * onResume issue a second page-1 request. Without a network the spinner is hidden, nothing is
     * loaded and no retry is scheduled.
     */
    private void initDatas() {
        L.v("MePager--initData");
        GlobalConstants.REFRESH = false;
        if (NetUtils.isNetAvailable()) {
            // 初始化数据
            getDataFromServer(1);
        } else {
            UIUtils.showToast(getString(R.string.str_1137));
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests page p with a page size of "20". Both callbacks hide the first-load spinner. On
     * failure only later pages are rolled back: a failed page 3 resets currentPage to 2 and clears
     * loading, so the next idle scroll asks for page 3 again. A failed page 1 leaves the state as
     * it was.
     */
    private void getDataFromServer(int p) {
        AllRequestUtils.getalbumlist(p + "", "20", user_id, album_id, new OnSuccess() {

            @Override
            public void result(JSONObject j_o, String responseinfo) {
                progressView.setVisibility(View.GONE);
                // parseData
                L.v("result:" + responseinfo);
                parseData(responseinfo);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                progressView.setVisibility(View.GONE);
                if (p > 1) {
                    currentPage = p - 1;
                    loading = false;
                }
                UIUtils.showToast(msg);
            }
        });

    }

    protected void parseData(String responseinfo) {
        // loading is cleared before any checks, so every response, even an error status, unblocks
        // the next scroll request unless the last-page checks below set it again.
        loading = false;
        JSONObject jsonObject = JSONObject.parseObject(responseinfo);
        L.v("parseData+++++++" + responseinfo);
        String status = (String) jsonObject.get("status");
        // An error status shows the empty view on top of whatever rows are already listed, and
        // leaves the paging state as it is.
        if (TextUtils.equals(status, "error")) {
            UIUtils.showToast(getString(R.string.error_param));
            ll_no_album.setVisibility(View.VISIBLE);
            return;
        }
        String nummax = (String) jsonObject.get("nummax");
        String pagemax = jsonObject.getString("pagemax");
        // This local string shadows the field and holds the page number the server reports. It is
        // compared with pagemax as strings, so "3" and "3" mark the last page: loading stays true
        // and the footer shows the no-more text instead of the spinner.
        String currentPage = jsonObject.getString("page");
        String pagesize = jsonObject.getString("pagesize");


        if (TextUtils.equals(pagemax, currentPage)) {
            loading = true;
            noMore.setVisibility(View.VISIBLE);
            circularProgressView.setVisibility(View.GONE);
        } else {
            noMore.setVisibility(View.GONE);
            circularProgressView.setVisibility(View.VISIBLE);
        }


        // A null adapter means this is the first page, either the initial load or a reload after
        // onResume cleared it.
        if (adapter == null) {
            JSONObject object = JSONObject.parseObject(responseinfo);
            mAlbumName = object.getString("name");
            guanzhu = object.getString("guanzhu");

            // Missing values default to "0", so the equals calls in the menus never run on null.
            if (mAlbumName == null) {
                mAlbumName = "0";
            }
            if (guanzhu == null) {
                guanzhu = "0";
            }

            InitTitleViews.initTitle(this,mAlbumName);

            // A boolean albumList instead of an array means the album has no questions. The empty
            // view is shown and no adapter is made, so the next response also takes this branch.
            if (object.get("albumList") instanceof Boolean) {
                ll_no_album.setVisibility(View.VISIBLE);
                return;
            }

            ll_no_album.setVisibility(View.GONE);
            AlbumListRoot root = null;
            // If mapping fails the method returns with no adapter, and mAlbumListRoot keeps its
            // previous value.
            try {
                root = JSONObject.parseObject(responseinfo, AlbumListRoot.class);
                mAlbumListRoot = root;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            mAlbumList = root.getAlbumList();
            // An empty page is stored as null, and the adapter is then built with a null list.
            if (mAlbumList == null || mAlbumList.size() == 0) {
                SourceDateList = null;
            }else{
                SourceDateList = mAlbumList;
            }
            L.v("问号问号1" + mAlbumList);
            L.v("问号问号1" + SourceDateList);
            adapter = new AlbumListAdapter(AlbumListActivity.this, SourceDateList, fromMe,false);
            lvAlbum.setAdapter(adapter);
        } else {

            JSONObject object = JSONObject.parseObject(responseinfo);
            // A boolean albumList on a later page means nothing more to load, and it is handled
            // like the last page.
            if (object.get("albumList") instanceof Boolean) {
                loading = true;
                noMore.setVisibility(View.VISIBLE);
                circularProgressView.setVisibility(View.GONE);
                return;
            }

            mAlbumListRoot = JSONObject.parseObject(responseinfo, AlbumListRoot.class);

            mAlbumList = mAlbumListRoot.getAlbumList();
            L.v("问号问号2" + mAlbumList);
            // After an empty first page the later page replaces the null list. Otherwise rows are
            // added in place to the list object the adapter already holds, and updateListView
            // hands it over again.
            if (SourceDateList == null) {
                SourceDateList = mAlbumList;
            } else {
                SourceDateList.addAll(mAlbumList);
            }
            adapter.updateListView(SourceDateList);
        }
    }

    private void initViews() {
        // 判断是否是自己的收藏夹
        fromMe = getIntent().getBooleanExtra("from_me", true);
        // Either id is null when its extra is missing; a null user_id makes both profile clicks do
        // nothing.
        album_id = getIntent().getStringExtra("album_id");
        user_id = getIntent().getStringExtra("user_id");

        InitTitleViews.initTitle(this,"");
        title = findViewById(R.id.title);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        btnRightitle = (Button) findViewById(R.id.btn_right_title);
        btnRightitle.setText(getString(R.string.album_seecreat));
        // The button is hidden here; its listener opens the user's profile when user_id is set.
        btnRightitle.setVisibility(View.GONE);
        ivMore.setVisibility(View.VISIBLE);
        btnRightitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (user_id != null) {
                    Intent intent = new Intent(AlbumListActivity.this, OtherUserInfoActivity.class);
                    intent.putExtra("to_user_id", user_id);
                    startActivity(intent);
                }
            }
        });
        // The same icon toggles the owner menu or the other-user menu, depending on fromMe.
        ivMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fromMe) {
                    popupMoreMethod();
                } else {
                    popupMoreOtherMethod();
                }

            }
        });
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_no_album = (LinearLayout) findViewById(R.id.ll_no_album);
        // Hidden here and again in onStop.
        rl_title.setVisibility(View.GONE);
        lvAlbum = (ListView) findViewById(R.id.lv_album);
        progressView = (CircularProgressView) findViewById(R.id.progress_view1);
        progressView.setColor(UIUtils.getColor(R.color.app_title));

        mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
        // The footer is added as not selectable and always sits at position getCount() - 1, which
        // is what the scroll check below looks for.
        lvAlbum.addFooterView(mprogress, null, false);
        circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
        circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
        noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
        noMore.setVisibility(View.GONE);


        lvAlbum.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes SourceDateList directly, which works because the list has no
                // header and the footer cannot be clicked.
                selectedPosition = position;
                Intent intent = new Intent(AlbumListActivity.this, AnswerQuestionActivity.class);
                if (SourceDateList != null) {
                    intent.putExtra("from_wrong_q_id", SourceDateList.get(position).getQ_id());
                }
                // qType == 2 表示从收藏夹进入
                intent.putExtra("qType", "2");
                // The question screen is started with request code 2, and qType "2" is sent with
                // it.
                startActivityForResult(intent, 2);
            }
        });
        lvAlbum.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 空闲
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    L.v("SCROLL_STATE_IDLE");

                    int lastPosition = lvAlbum.getLastVisiblePosition();
                    L.v("lastPosition:" + lastPosition + "--" + lvAlbum.getCount());
                    L.v("+++++++++loading+++++++++++++++" + loading);
                    // Fires only when the footer is visible. With 20 rows plus the footer
                    // getCount() is 21, so the last visible position must be 20, which is greater
                    // than 19.
                    if ((lastPosition > lvAlbum.getCount() - 2) && !loading) {
                        int page = currentPage + 1;
                        L.v("加载更多,加载第几页？" + page);
                        loading = true;
                        getDataFromServer(page);

                        // currentPage moves on after the request is sent; the failure callback
                        // moves it back if the page fails.
                        currentPage = page;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    @Override
    public void initView() {
        // 设置没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The feature is requested just before this call because Android rejects
        // requestWindowFeature once content has been set.
        setContentView(R.layout.activity_albumlist);
        SoftInputModeUtils.hideSoftInput(this);
        // initViews looks views up, so it must run after setContentView.
        initViews();
    }

    @Override
    public void initData() {
        initDatas();
    }

    @Override
    public void init() {

    }

    @Override
    public void initActionBar() {

    }




    @Override
    public void onStop() {
        super.onStop();
        rl_title.setVisibility(View.GONE);
    }

    /**
     * Smooth-scrolls the list back to the top. The null check covers calls made before initViews
     * has found the list.
     */
    @Override
    public void up() {
        //回到顶部
        if (lvAlbum != null) {
            lvAlbum.smoothScrollToPosition(0);
        }
    }

    /**
     * A second tap on the icon dismisses the open menu. Each opening builds a new view and window,
     * replacing morePopupWindow and tvGuanzhu, which are shared with popupMoreMethod and
     * albumGuanzhu.
     */
    protected void popupMoreOtherMethod() {
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();// 关闭
        } else {
            // 显示
            View view = View.inflate(this, R.layout.popup_albumlist_more_other, null);
            if (SharedPreUtils.getNightMode()) {
                view.setBackgroundResource(R.drawable.bg_more_dark);
            } else {
                view.setBackgroundResource(R.drawable.bg_more);
            }
            LinearLayout ll_guanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);
            LinearLayout ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
            LinearLayout ll_report = (LinearLayout) view.findViewById(R.id.ll_report);
            tvGuanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
            // The label follows guanzhu; any other value leaves the layout's own text.
            if (guanzhu.equals("0")) {
                tvGuanzhu.setText(getString(R.string.global_guanzhu));
            } else if (guanzhu.equals("1")) {
                tvGuanzhu.setText(getString(R.string.global_cancel) + getString(R.string.global_guanzhu));
            }
            ll_user.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    if (user_id != null) {
                        Intent intent = new Intent(AlbumListActivity.this, OtherUserInfoActivity.class);
                        intent.putExtra("to_user_id", user_id);
                        startActivity(intent);
                    }
                }
            });

            // This entry does not dismiss the menu, so the success branch in albumGuanzhu can
            // relabel tvGuanzhu while it is still showing.
            ll_guanzhu.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (guanzhu.equals("0")) {
                        albumGuanzhu(album_id, "add");
                    } else if (guanzhu.equals("1")) {
                        albumGuanzhu(album_id, "del");
                    }
                }
            });

            ll_report.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    DialogManager.showReportReasonDialog(AlbumListActivity.this, -1);
                }
            });
            // 4.窗体的宽高
            morePopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 5.获取焦点
            morePopupWindow.setFocusable(true);
            // 6.设置一个透明的背景
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            // 7.指定窗体的位置
            morePopupWindow.showAtLocation(title, Gravity.TOP | Gravity.RIGHT, 0,
                    UIUtils.dip2px(25));
        }
    }

    /**
     * Owner menu, with the same toggle and rebuild behaviour as popupMoreOtherMethod. Delete asks
     * for confirmation first, and edit opens a dialog filled with mAlbumName.
     */
    protected void popupMoreMethod() {
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();// 关闭
        } else {
            // 显示
            View view = View.inflate(this, R.layout.popup_albumlist_more, null);
            if (SharedPreUtils.getNightMode()) {
                view.setBackgroundResource(R.drawable.bg_more_dark);
            } else {
                view.setBackgroundResource(R.drawable.bg_more);
            }
            LinearLayout ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
            LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);

            ll_del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    DialogManager.commonDialog(AlbumListActivity.this, "确认删除该题集？", "", "", "取消", "确认", new ComfirmOperation() {
                        @Override
                        public void doSomething() {
                            // Only the confirm button deletes; cancel does nothing.
                            albumDel(album_id);
                        }
                    }, new CancelOperation() {
                        @Override
                        public void doSomething() {
                        }
                    });

                }
            });

            ll_edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    String title = getString(R.string.dialog_editor_xiugai) + getString(R.string.wo_album);
                    DialogManager.EditDialog(AlbumListActivity.this, "", mAlbumName, getString(R.string.wo_album), title, 16, new ComfirmEdit() {
                        @Override
                        public void getString(String newContent, String oldContent) {
                            L.v("------" + newContent);
                            //提交数据
                            albumEdit(album_id, newContent);
                        }
                    }, new CancelEdit() {
                        @Override
                        public void doSomeThing() {
                        }
                    });
                }
            });

            // 4.窗体的宽高
            morePopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 5.获取焦点
            morePopupWindow.setFocusable(true);
            // 6.设置一个透明的背景
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            // 7.指定窗体的位置
            morePopupWindow.showAtLocation(title, Gravity.TOP | Gravity.RIGHT, 0,
                    UIUtils.dip2px(25));
        }
    }

    /**
     * Posts the album id. On success it sets REFRESH and closes this screen, and each known
     * failure status shows its own toast. A network error opens a retry dialog that reruns
     * albumDel with album_id; choosing recovery does nothing.
     */
    private void albumDel(String id) {
        String url = GlobalConstants.SERVER_URL + "/member/albumdel?p=1";
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id", id);
        XUtilsHelper.sendPost(url, params, new SuccessResult() {

            @Override
            public void result(String result) {
                JSONObject object = JSONObject.parseObject(result);
                String status = object.getString("status");
                switch (status) {
                    case "success":
                        // The flag is set before finish so it is already true when the screen
                        // closes.
                        GlobalConstants.REFRESH = true;
                        finish();
                        break;
                    case "fail":
                        UIUtils.showToast(getString(R.string.error_net));
                        break;
                    case "notexist":// 参数不正确
                        UIUtils.showToast(getString(R.string.error_param));
                        break;
                    case "forbid":
                        UIUtils.showToast(getString(R.string.error_forbid));
                        break;
                    default:// 未知错误
                        UIUtils.showToast(getString(R.string.error_net));
                        break;
                }
            }
        }, new ErrorResult() {

            @Override
            public void result(String msg) {
                DialogManager.reLoad(AlbumListActivity.this, new ReLoad() {

                    @Override
                    public void doAgain() {
                        albumDel(album_id);

                    }
                }, new Recovery() {

                    @Override
                    public void doRecovery() {

                    }
                });
            }
        });
    }

    /**
     * Posts the id with the new name. On success the title is set from the submitted name and
     * REFRESH is set, so the next onResume reloads page 1, which also re-reads mAlbumName. Each
     * known failure status shows its own toast.
     */
    private void albumEdit(String id,String name) {
        String url = GlobalConstants.SERVER_URL + "/member/albumedit?p=1";
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id", id);
        params.addBodyParameter("value", name);
        XUtilsHelper.sendPost(url, params, new SuccessResult() {

            @Override
            public void result(String result) {
                JSONObject object = JSONObject.parseObject(result);
                String status = object.getString("status");
                switch (status) {
                    case "success":
                        GlobalConstants.REFRESH = true;
                        InitTitleViews.initTitle(AlbumListActivity.this,name);
                        break;
                    case "fail":
                        UIUtils.showToast(getString(R.string.error_net));
                        break;
                    case "notexist":// 参数不正确
                        UIUtils.showToast(getString(R.string.error_param));
                        break;
                    case "forbid":
                        UIUtils.showToast(getString(R.string.error_forbid));
                        break;
                    case "prohibit":
                        UIUtils.showToast(getString(R.string.error_prohibit));
                        break;
                    case "blank":
                        UIUtils.showToast(getString(R.string.error_blank));
                        break;
                    case "toolong":
                        UIUtils.showToast(getString(R.string.error_toolong));
                        break;
                    default:// 未知错误
                        UIUtils.showToast(getString(R.string.error_net));
                        break;
                }
            }
        }, new ErrorResult() {

            @Override
            public void result(String msg) {
                DialogManager.reLoad(AlbumListActivity.this, new ReLoad() {

                    @Override
                    public void doAgain() {
                        // The retry reuses the same id and name the failed call used.
                        albumEdit(id,name);
                    }
                }, new Recovery() {

                    @Override
                    public void doRecovery() {
                    }
                });
            }
        });
    }

    /**
     * type is "add" or "del". On success the label and guanzhu flip, so the next tap sends the
     * opposite type: "0" sends add, success makes it "1", and the next tap sends del. Other
     * statuses only show a toast, and a network error offers a retry with the same arguments.
     */
    private void albumGuanzhu(String id,String type) {
        String url = GlobalConstants.SERVER_URL + "/member/albumguanzhu?p=1";
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("al_a_id", id);
        params.addBodyParameter("type", type);
        XUtilsHelper.sendPost(url, params, new SuccessResult() {
            @Override
            public void result(String result) {
                JSONObject object = JSONObject.parseObject(result);
                String status = object.getString("status");
                switch (status) {
                    case "success":
                        // A type other than "add" or "del" changes nothing on success.
                        if (type.equals("add")) {
                            tvGuanzhu.setText(getString(R.string.global_cancel) + getString(R.string.global_guanzhu));
                            guanzhu = "1";
                        } else if (type.equals("del")) {
                            tvGuanzhu.setText(getString(R.string.global_guanzhu));
                            guanzhu = "0";
                        }
                        break;
                    case "fail":
                        UIUtils.showToast(getString(R.string.error_net));
                        break;
                    case "notexist":// 参数不正确
                        UIUtils.showToast(getString(R.string.error_param));
                        break;
                    case "forbid":
                        UIUtils.showToast(getString(R.string.error_forbid));
                        break;
                    case "guest":
                        UIUtils.showToast(getString(R.string.error_guest));
                        break;
                    case "error":
                        UIUtils.showToast(getString(R.string.error_unkonw));
                        break;
                    default:// 未知错误
                        UIUtils.showToast(getString(R.string.error_net));
                        break;
                }
            }
        }, new ErrorResult() {

            @Override
            public void result(String msg) {
                DialogManager.reLoad(AlbumListActivity.this, new ReLoad() {

                    @Override
                    public void doAgain() {
                        albumGuanzhu(id, type);
                    }
                }, new Recovery() {

                    @Override
                    public void doRecovery() {

                    }
                });
            }
        });
    }
}
