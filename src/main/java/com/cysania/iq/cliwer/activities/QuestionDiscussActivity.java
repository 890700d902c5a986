/*
 * Shows the comments on one question as a paged list, fetched 20 at a time and sorted by votes or
 * by creation time, and lets the user copy, reply to, report or delete a single comment. init
 * reads the intent extras, picks the starting sort, and calls getDataFromServer. Its callback
 * parses the response, handles the forbid states, sets the paging lock loading, and hands off to
 * bindData, which appends to the disCussInfos list that the adapter shares. Scrolling to the end
 * while idle requests the next page, and a sort change in the popup clears the list and reloads
 * page 1. A comment posted elsewhere comes back through GlobalConstants.questionDisCussInfo, and
 * myonResume inserts it at the top.
 */
package com.cysania.iq.cliwer.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.QuestionDiscussAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionDisCussInfo;
import com.cysania.iq.cliwer.domain.QuestionDiscussRoot;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionDiscussActivity extends BaseActivity implements ScrollUpListener {

    private ListView lvDiscussContent; //讨论内容，评论列表
    private QuestionDiscussRoot discussRoot;// 评论内容定义的跟目录
    /**
     * Stays null until the first page arrives; bindData then assigns the first page's list object
     * itself, so the adapter holds this same list and later pages, inserts and removals change it
     * in place.
     */
    private List<QuestionDisCussInfo> disCussInfos;
    /**
     * Question id from the "q_id" extra, sent as "id" in every page request and used in replies
     * and reports.
     */
    private String qId;
    /**
     * "-1" means no target layer; any other value is parsed in init into atLayerNum and switches
     * the default sort to newest.
     */
    private String layernum;
    /**
     * Sent as the "order" request parameter: "vote" for hottest, "ctime" for newest.
     */
    private String order = "vote";
    /**
     * The order last applied to the list; dismissPop and the confirm button compare it with order
     * to decide whether a reload is needed.
     */
    private String oldOrder = "vote";
    /**
     * Sent as "by"; every assignment in this class sets it to "desc".
     */
    private String by = "desc";
    private int selected = 1;   // 1：最热; 2：最新
    /**
     * The selection last applied, kept in step with oldOrder.
     */
    private int oldSelected = 1;
    private QuestionDiscussAdapter adapter;
    private CircularProgressView progressView;
    private LinearLayout llEmpty;
    private RelativeLayout mprogress, rlForbit, rlCommentQuestion;// 添加listview的footView
    private CircularProgressView circularProgressView;
    /**
     * Paging lock for the scroll listener: true while a page request is pending or once the last
     * page has arrived, false when another page may be fetched.
     */
    private boolean loading;
    private TextView noMore;
    /**
     * Page number of the most recent request, set as soon as the request starts; the scroll
     * listener asks for currentPage + 1.
     */
    private int currentPage;
    private int startPage = 1;//从服务器请求第几页
    /**
     * Passed unchanged to the adapter constructor.
     */
    private int atLayerNum = -1;//默认非楼层id
    private TextView mTvAdviceInfo;
    /**
     * Label for the write button, also forwarded to NewWriteComment; null when the "btWrite" extra
     * is absent.
     */
    private String btWriteStr = "";
    /**
     * Any non-zero "setOrder" extra opens the list sorted by newest.
     */
    private int setOrder = 0;

    private RadioButton rbHot, rbNew;
    private Button btnConfirm, btnBack;
    private ImageView ivCategory;
    private View title;
    /**
     * A new popup and new radio buttons are built each time showCategory opens it, so rbHot, rbNew
     * and btnConfirm always refer to the latest popup.
     */
    private PopupWindow categoryPopupWindow;


    /**
     * Opens the discussion for a question; pass "-1" as layernum when no layer is targeted,
     * because init parses any other value as an integer.
     */
    public static void startQuestionDiscussActivity(Context context, String qId, String layernum) {
        Intent intent = new Intent(context, QuestionDiscussActivity.class);
        intent.putExtra("q_id", qId);
        intent.putExtra("layernum", layernum);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument launcher, but a non-zero setOrder makes the list start sorted by
     * newest.
     */
    public static void startQuestionDiscussActivity(Context context, String qId, String layernum, int setOrder) {
        Intent intent = new Intent(context, QuestionDiscussActivity.class);
        intent.putExtra("q_id", qId);
        intent.putExtra("layernum", layernum);
        intent.putExtra("setOrder", setOrder);
        context.startActivity(intent);
    }

    /**
     * btWrite becomes the write button's label and is passed on to the comment editor.
     */
    public static void startQuestionDiscussActivity(Context context, String qId, String layernum, String btWrite) {
        Intent intent = new Intent(context, QuestionDiscussActivity.class);
        intent.putExtra("q_id", qId);
        intent.putExtra("layernum", layernum);
        intent.putExtra("btWrite", btWrite);
        context.startActivity(intent);
    }

    /**
     * Reads layernum and btWriteStr, which init fills from the intent, so the layer check and the
     * button label see the extras only if init has run before this method.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_discuss_ques);
        InitTitleViews.initTitle(this, getString(R.string.str_1341));
        lvDiscussContent = (ListView) findViewById(R.id.lv_discuss_content);

        //圆形进度条
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        rlForbit = (RelativeLayout) findViewById(R.id.rl_forbit);
        rlCommentQuestion = (RelativeLayout) findViewById(R.id.rl_comment_question);
        Button btWrite = (Button) findViewById(R.id.btn_follow);
        mTvAdviceInfo = (TextView) findViewById(R.id.tv_advice_info);
        btnBack = (Button) findViewById(R.id.btn_right_title);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        llEmpty.setVisibility(View.GONE);

        // The footer is added as not selectable and no header exists, so position indexes
        // disCussInfos directly.
        lvDiscussContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final String status = disCussInfos.get(position).getStatus();
                // Only comments whose status is "0" open the action dialog; taps on any other
                // status are ignored.
                if (!"0".equals(status)) {
                    return;
                }
                // Three dialog variants: someone else's comment while logged in and not silenced
                // gets the first extra option; someone else's comment otherwise gets "null" in
                // that slot; the user's own comment gets the delete option instead. When nobody is
                // logged in, the comparison is against null.
                if (!TextUtils.equals(disCussInfos.get(position).getFrom_user_id(), (GlobalConstants.mLoginUserInfo == null ? null
                        : GlobalConstants.mLoginUserInfo.getUser_id()))) {
                    L.v("+userid+" + disCussInfos.get(position).getFrom_user_id());
                    // isSilent's result is turned into text and compared with "false", so only a
                    // logged-in user who is not silenced gets the first option.
                    if (GlobalConstants.mLoginUserInfo != null && "false".equals("" + UserInfoUtils.isSilent(GlobalConstants.mLoginUserInfo.getSilent()))) {
                        DialogManager.showHandleComment(QuestionDiscussActivity.this, getString(R.string.str_1343), getString(R.string.str_1344), null,
                                position);
                    } else {
                        DialogManager.showHandleComment(QuestionDiscussActivity.this, "null", getString(R.string.str_1344), null,
                                position);
                    }
                } else {
                    DialogManager.showHandleComment(QuestionDiscussActivity.this, "null", getString(R.string.str_1344), "删除",
                            position);
                }
            }
        });
        // Only when opened at a specific layer does the right title button appear, leading to
        // AnswerQuestionActivity for this question.
        if (!"-1".equals(layernum)) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setText(getString(R.string.str_1342));
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuestionDiscussActivity.this, AnswerQuestionActivity.class);
                    intent.putExtra("from_search_q_id", qId);
                    startActivity(intent);
                }
            });
        }
        mTvAdviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionDiscussActivity.this, TopicContentActivity.class);
                intent.putExtra("gt_id", "159572");
                startActivity(intent);
            }
        });

        // TextUtils.isEmpty also covers a null btWriteStr, so the layout's default label stays
        // when the extra is missing.
        if (!TextUtils.isEmpty(btWriteStr)) {
            btWrite.setText(btWriteStr);
        }

        // The loading footer stays attached for the screen's lifetime; only its spinner and its
        // "no more" text are switched on and off.
        mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
        ivCategory = (ImageView) findViewById(R.id.iv_category);
        ivCategory.setVisibility(View.VISIBLE);
        lvDiscussContent.addFooterView(mprogress, null, false);
        circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
        circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
        noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
        noMore.setVisibility(View.GONE);

        rlForbit.setVisibility(View.GONE);
        rlForbit.setEnabled(false);
        rlCommentQuestion.setVisibility(View.VISIBLE);
        // Tapping the comment bar opens the editor in mode "4" for this question, unless the
        // global silent flag is set, in which case a toast explains that replying is blocked.
        rlCommentQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalConstants.isSilent) {
                    UIUtils.showToast("您已经被禁言，无法回复。");
                } else {
                    NewWriteComment.StartActivity(QuestionDiscussActivity.this, "4", qId, "", "", "", "", btWriteStr);
                }
            }
        });

        // ListView 滚动监听器
        lvDiscussContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 判断滚到底部，并且空闲
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && lvDiscussContent.getLastVisiblePosition() > (lvDiscussContent.getCount() - 2)) {
                    if (!loading) {
                        int currentPager = currentPage + 1;// 当前加载数据的页数为最新数据的下一页
                        L.v("加载更多,加载第几页？" + currentPager);
                        getDataFromServer(currentPager);
                        // The request is asynchronous, so this lock is set before the response
                        // handler runs; that handler then clears or keeps it based on the page
                        // numbers.
                        loading = true;// 获取下一页数据时，上锁
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The title text and the arrow icon both toggle the sort popup; the popup drops down from
        // the title view.
        title = findViewById(R.id.tv_title_desc);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory();
            }
        });
        ivCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Reads the extras and sets the sort before the first request. A layer-targeted open or a
     * non-zero setOrder sets order and oldOrder to "ctime" and selected and oldSelected to 2, so
     * the popup shows newest and confirming it without a change does not reload. layernum must be
     * "-1" or an integer string; any other value, including a missing extra, makes parseInt throw.
     */
    @Override
    public void init() {
        qId = getIntent().getStringExtra("q_id");

        btWriteStr = getIntent().getStringExtra("btWrite");
        layernum = getIntent().getStringExtra("layernum");
        if ("-1".equals(layernum)) {
            startPage = 1;
        } else {
            atLayerNum = Integer.parseInt(layernum);
            oldOrder = "ctime";
            order = "ctime";
            by = "desc";
            selected = 2;
            oldSelected = 2;
            startPage = 1;
        }
        setOrder = getIntent().getIntExtra("setOrder", 0);
        if (setOrder != 0) {
            oldOrder = "ctime";
            order = "ctime";
            by = "desc";
            selected = 2;
            oldSelected = 2;
        }
        L.v("startPage++++" + startPage + "++++atLayerNum+++" + atLayerNum);
        // Clears any new comment left by an earlier screen so that the first myonResume does not
        // insert it into this list.
        GlobalConstants.questionDisCussInfo = null;
        getDataFromServer(startPage);
    }

    /**
     * 从服务器获取评论内容信息
     * @param page 传入页数，加载当下一页时需要传入当前页数加1。
     */
    public void getDataFromServer(final int page) {
        // Recorded before the request is sent, so the next scroll-triggered load counts from the
        // page last asked for, not the last page received.
        this.currentPage = page;
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("action", "show");
        params.addBodyParameter("id", qId);
        params.addBodyParameter("order", order);
        params.addBodyParameter("by", by);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", "20");
        params.addBodyParameter("imgjson", "1");
        // Only the result callback is handled here; the list, the lock and the empty view are all
        // updated inside it.
        XUtilsHelper.post(this, GlobalConstants.QUESTION_DISCUSS_URL, params, new SuccessResult() {

            @Override
            public void result(String result) {
                L.v("result12332-----" + result);
                // 把上锁置空
                loading = false;
                try {
                    // If the response does not map onto QuestionDiscussRoot, it is reread as a
                    // plain object. A "comments" value of the literal "false" means the question
                    // has no comments and the empty view replaces the list. Any other shape just
                    // returns.
                    discussRoot = JSONObject.parseObject(result, QuestionDiscussRoot.class);
                } catch (Exception e) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JSONObject.parseObject(result);
                    } catch (Exception e1) {
                        progressView.setVisibility(View.GONE);
                        UIUtils.showToast(getString(R.string.str_1345));
                        return;
                    }
                    String string = jsonObject.getString("comments");
                    L.d("++comment+++" + string);
                    if (TextUtils.equals("false", string)) {
                        progressView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        lvDiscussContent.setVisibility(View.GONE);
                        UIUtils.showToast(getString(R.string.str_1346));
                    }
                    return;
                }
                String status = discussRoot.getStatus();
                // For "forbid" and "openforbid", the dialog either opens AnswerQuestionActivity
                // for this question or closes this screen, and both choices finish this activity.
                // The code still goes on to bind the returned page.
                if (TextUtils.equals("forbid", status)) {
                    DialogManager.commonDialog(QuestionDiscussActivity.this, getString(R.string.str_1347), getString(R.string.str_1348),
                            "",
                            new ComfirmOperation() {
                                @Override
                                public void doSomething() {
                                    Intent intent = new Intent(QuestionDiscussActivity.this, AnswerQuestionActivity.class);
                                    intent.putExtra("from_search_q_id", qId);
                                    startActivity(intent);
                                    finish();
                                }
                            }, new CancelOperation() {
                                @Override
                                public void doSomething() {
                                    finish();
                                }
                            }
                    );
                }

                if (TextUtils.equals("openforbid", status)) {
                    DialogManager.commonDialog(QuestionDiscussActivity.this, getString(R.string.str_1349), getString(R.string.str_1350), "",

                            new ComfirmOperation() {
                                @Override
                                public void doSomething() {
                                    Intent intent = new Intent(QuestionDiscussActivity.this, AnswerQuestionActivity.class);
                                    intent.putExtra("from_search_q_id", qId);
                                    startActivity(intent);
                                    finish();
                                }
                            }, new CancelOperation() {
                                @Override
                                public void doSomething() {
                                    finish();
                                }
                            }
                    );

                }
                L.v("++GET++" + discussRoot.getNummax());
                String pagemax = discussRoot.getPagemax();
                String thisPage = discussRoot.getPage(); // 服务器返回的当前页数
                // The page numbers are compared as strings. Example: pagemax "3" and page "3" keep
                // the lock and show "no more"; page "2" unlocks so a scroll can fetch page 3. If
                // either value is missing, the list stays locked but the footer is not changed.
                if (pagemax != null && thisPage != null) {
                    if (thisPage.equals(pagemax)) {//当前页和最大页相同时，说明已经加载了全部数据
                        loading = true;// 已加载全部，保持上锁
                        noMore.setVisibility(View.VISIBLE);
                        circularProgressView.setVisibility(View.GONE);
                    } else {
                        loading = false;
                    }
                } else {
                    loading = true;
                }
                bindData();
            }
        });
    }

    /**
     * Runs once per received page. It logs an analytics event tagged "question", hides the spinner
     * and the empty view, then merges the page into disCussInfos.
     */
    private void bindData() {
        L.v("数据绑定");
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "question");
        MobclickAgent.onEvent(this, "33iq_comment", map);

        progressView.setVisibility(View.GONE);
        if (llEmpty.isShown()) {
            llEmpty.setVisibility(View.GONE);
            lvDiscussContent.setVisibility(View.VISIBLE);
        }

        if (disCussInfos == null) {
            // The first page's list object becomes the shared list. After a sort change that list
            // is only cleared, not replaced, so the reloaded page 1 goes through the addAll
            // branch; a null comments field on a later page adds nothing.
            disCussInfos = discussRoot.getComments();
        } else {
            List<QuestionDisCussInfo> comments = discussRoot.getComments();
            if (comments != null) {
                disCussInfos.addAll(comments);
            }
        }
        // The adapter is created once, on the first bind, over the shared list; later binds only
        // notify it.
        if (adapter == null) {
            adapter = new QuestionDiscussAdapter(disCussInfos, this, atLayerNum);
            adapter.setIVMoreClickListener(new QuestionDiscussAdapter.OnImageViewClickLitener() {

                @Override
                public void onImageViewLongClick(View view, int position) {
                }

                // Tapping a comment's more icon shows the same three dialog variants as an item
                // click, but without the status "0" check.
                @Override
                public void onImageViewClick(View view, int position) {
                    if (!TextUtils.equals(disCussInfos.get(position).getFrom_user_id(), (GlobalConstants.mLoginUserInfo == null ? null
                            : GlobalConstants.mLoginUserInfo.getUser_id()))) {
                        L.v("+userid+" + disCussInfos.get(position).getFrom_user_id());
                        if (GlobalConstants.mLoginUserInfo != null && "false".equals("" + UserInfoUtils.isSilent(GlobalConstants.mLoginUserInfo.getSilent()))) {
                            DialogManager.showHandleComment(QuestionDiscussActivity.this, getString(R.string.str_1343), getString(R.string.str_1344), null,
                                    position);
                        } else {
                            DialogManager.showHandleComment(QuestionDiscussActivity.this, "null", getString(R.string.str_1344), null,
                                    position);
                        }
                    } else {
                        DialogManager.showHandleComment(QuestionDiscussActivity.this, "null", getString(R.string.str_1344), "删除",
                                position);
                    }
                }
            });
            lvDiscussContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies a comment as plain text to the clipboard. When reply_content is non-empty, the body
     * also holds the quoted earlier layers, so only the last <p> block is kept; HTML tags are then
     * stripped. reply_content must not be null, because equals is called on it.
     */
    public void getCopy(int position) {
        QuestionDisCussInfo info = disCussInfos.get(position);
        String context = info.getContext();
        String reply_content = info.getReply_content();
        String text = reply_content.equals("") ? context : getDownDivText(context);
        String text1 = HtmlUtils.delHTMLTag(text, false);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("33iqClip", text1);
        cmb.setPrimaryClip(clipData);
        UIUtils.showToast(getString(R.string.global_copy) + getString(R.string.global_success));
    }

    /**
     * Opens the editor in mode "5" to reply to this comment, passing its layer, author name, own
     * text (with quoted layers removed as in getCopy) and author id.
     */
    public void replyComment(int position) {
        QuestionDisCussInfo info = disCussInfos.get(position);
        String context = info.getContext();
        String reply_content = info.getReply_content();
        String text = reply_content.equals("") ? context : getDownDivText(context);
        NewWriteComment.StartActivity(this, "5", qId, info.getLayer(), info.getUsername(), text, info.getFrom_user_id());
    }

    /**
     * 获取最新的下一层的文字
     */
    private String getDownDivText(String context) {
        // Example: "<p>a</p><p>b</p>" has its last "<p>" at index 8, giving "<p>b</p>", which
        // handlePtag turns into "b". Without any "<p>", the whole string goes to handlePtag.
        String str = context;
        String tag3 = "<p>";
        int lastIndexOf = str.lastIndexOf(tag3);
        if (lastIndexOf != -1) {
            str = str.substring(lastIndexOf);
        }
        str = handlePtag(str);
        return str;
    }

    /**
     * Removes one outer <p>…</p> pair only when the string both starts and ends with it:
     * "<p>x</p>" becomes "x", while "x</p>" is returned unchanged.
     */
    private String handlePtag(String str) {
        String tag1 = "<p>";
        String tag = "</p>";
        if (str.startsWith(tag1) && str.endsWith(tag)) {
            str = str.substring(tag1.length());
            str = str.substring(0, str.lastIndexOf(tag));
        }
        return str;
    }


    /**
     * Sends a report for the comment at reportPosition with a numeric type and a free-text reason.
     * It needs a logged-in user, because mLoginUserInfo is dereferenced without a check. Only a
     * "success" status shows a toast; other replies are silent.
     */
    public void reportDiscuss(final int type, final int reportPosition, String reason) {
        L.v("+++++++++++" + type + "+reportPosition+" + reportPosition + "+reason+" + reason);
        // Both the reported URL and comment_id point at the comment by its c_id.
        String URL = GlobalConstants.SERVER_URL + "/question/" + qId + ".html?comment=" + disCussInfos.get(reportPosition).getC_id();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", GlobalConstants.mLoginUserInfo.getUser_id());
        params.addBodyParameter("url", URL);
        params.addBodyParameter("comment_id", disCussInfos.get(reportPosition).getC_id());
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("text", reason);
        L.v("+URL+" + URL);

        XUtilsHelper.post(this, GlobalConstants.REPORT_URL, params, new SuccessResult() {

            @Override
            public void result(String result) {
                L.v(result);
                JSONObject report = JSON.parseObject(result);
                String status = report.getString("status");
                if ("success".equals(status)) {
                    UIUtils.showToast(getString(R.string.str_631));
                }
            }
        });
    }

    @Override
    protected void myonResume() {
        // This flag is only reset here; the insertion below depends on questionDisCussInfo alone.
        if (GlobalConstants.REFRESH_DISCUSS_QUES) {
            GlobalConstants.REFRESH_DISCUSS_QUES = false;
            L.v("+++REFRESH_DISCUSS_QUES++");
        }
        L.v("--questionDisCussInfo--" + GlobalConstants.questionDisCussInfo);
        // A newly posted comment left in the global is shown once. If no page has loaded yet, page
        // 1 is fetched; otherwise the comment is converted through its string form into
        // QuestionDisCussInfo, its ctime formatted, inserted at index 0, and the list scrolled to
        // the top. The global is cleared on both paths, and also after a failed parse.
        if (GlobalConstants.questionDisCussInfo != null) {
            if (disCussInfos == null) {
                L.v("--disCussInfos == null--");
                getDataFromServer(1);
                GlobalConstants.questionDisCussInfo = null;
            } else {
                try {
                    QuestionDisCussInfo question = JSONObject.parseObject(new String(GlobalConstants.questionDisCussInfo.toString()),
                            QuestionDisCussInfo.class);
                    question.setCtime(TimeUtils.formatBirthDateTime(question.getCtime()));
                    disCussInfos.add(0, question);
                    L.v("--size--" + question.getC_id());
                    // bindData creates the adapter together with the first non-null list, so it
                    // exists whenever disCussInfos does.
                    adapter.notifyDataSetChanged();
                    lvDiscussContent.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GlobalConstants.questionDisCussInfo = null;
            }

        }

    }

    /**
     * Radio taps apply at once through dismissPop. Both buttons are unchecked first and the tapped
     * one re-checked, so exactly one appears checked, and selected and order always change
     * together.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            rbHot.setChecked(false);
            rbNew.setChecked(false);
            switch (view.getId()) {
                case R.id.rb_hot:
                    selected = 1;
                    rbHot.setChecked(true);
                    order = "vote";
                    dismissPop();
                    break;
                case R.id.rb_new:
                    selected = 2;
                    rbNew.setChecked(true);
                    order = "ctime";
                    dismissPop();
                    break;
            }
        }
    }

    /**
     * Toggles the sort popup: a second tap closes an open popup, otherwise a new one is built with
     * a night-mode background and the radio for the current selected value checked. The arrow
     * rotates one way on open and back in the dismiss listener.
     */
    private void showCategory() {
        if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
            categoryPopupWindow.dismiss();
        } else {
            View inflate = View.inflate(this, R.layout.popup_question_discuss_category, null);
            inflate.setBackgroundResource(SharedPreUtils.getNightMode() ? R.drawable.bg_navbar_shadow_dark : R.drawable.bg_bottom_shadow);
            rbHot = (RadioButton) inflate.findViewById(R.id.rb_hot);
            rbNew = (RadioButton) inflate.findViewById(R.id.rb_new);
            btnConfirm = (Button) inflate.findViewById(R.id.btn_confirm);
            ClickListener clickListener = new ClickListener();
            rbHot.setOnClickListener(clickListener);
            rbNew.setOnClickListener(clickListener);
            switch (selected) {
                case 1:
                    rbHot.setChecked(true);
                    break;
                case 2:
                    rbNew.setChecked(true);
                    break;
            }
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads only when both order and selected differ from the last applied
                    // values. Example: applied "vote"/1, tap newest → "ctime"/2 → list cleared,
                    // footer reset, page 1 fetched; tap hottest again before confirming → values
                    // equal → the popup just closes.
                    if (!oldOrder.equals(order) && selected != oldSelected) {
                        oldOrder = order;
                        oldSelected = selected;
                        if (disCussInfos != null) {
                            disCussInfos.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        noMore.setVisibility(View.GONE);
                        circularProgressView.setVisibility(View.VISIBLE);
                        getDataFromServer(1);
                        categoryPopupWindow.dismiss();
                    } else {
                        categoryPopupWindow.dismiss();
                    }
                }
            });
            categoryPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Setting a background drawable together with outside-touchable lets a tap outside the
            // popup dismiss it, which also runs the arrow rotation.
            categoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            categoryPopupWindow.setOutsideTouchable(true);
            categoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AnimaUtils.rotateAnim(ivCategory, true);
                }
            });
            AnimaUtils.rotateAnim(ivCategory, false);
            categoryPopupWindow.showAsDropDown(title);
        }
    }

    /**
     * Same apply-or-close logic as the confirm button, used for immediate radio taps; when it
     * reloads, it resets the footer so the spinner shows and "no more" is hidden until the new
     * pages report their end.
     */
    private void dismissPop() {
        if (!oldOrder.equals(order) && selected != oldSelected) {
            oldOrder = order;
            oldSelected = selected;
            if (disCussInfos != null) {
                disCussInfos.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            noMore.setVisibility(View.GONE);
            circularProgressView.setVisibility(View.VISIBLE);
            getDataFromServer(1);
            categoryPopupWindow.dismiss();
        } else {
            categoryPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * Back is first offered to the adapter; if checkZoomUtils returns true, the key is consumed
     * and the screen stays. Otherwise the activity finishes and the event still goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter != null && adapter.checkZoomUtils()) {
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation, then deletes the comment by its c_id while showing the spinner. Only
     * "success" removes the row at the captured position; the other known statuses show a toast,
     * an unlisted status changes nothing, and a request failure hides the spinner and shows an
     * error toast.
     */
    public void delecomment(final int position) {
        DialogManager.commonDialog(this, "确定", "删除评论", "", new ComfirmOperation() {
            @Override
            public void doSomething() {
                progressView.setVisibility(View.VISIBLE);
                AllRequestUtils.DeleteQuesComment(disCussInfos.get(position).getC_id(), new OnSuccess() {
                    @Override
                    public void result(JSONObject obj, String str) {
                        String status = obj.getString("status");
                        progressView.setVisibility(View.GONE);
                        switch (status) {
                            case "success":
                                disCussInfos.remove(position);
                                adapter.notifyDataSetChanged();
                                UIUtils.showToast("删除成功");
                                break;
                            case "forbid":
                                UIUtils.showToast("没有操作权限");
                                break;
                            case "notexist":
                                UIUtils.showToast("评论不存在");
                                break;
                            case "error":
                                UIUtils.showToast("错误");
                                break;
                            case "guest":
                                UIUtils.showToast("未登录");
                                break;

                        }
                    }
                }, new OnFailure() {
                    @Override
                    public void error(int errorNo, String strMsg) {
                        progressView.setVisibility(View.GONE);
                        UIUtils.showToast("错误");
                    }
                });
            }
        }, new CancelOperation() {
            @Override
            public void doSomething() {

            }
        });
    }

    /**
     * ScrollUpListener callback: smoothly scrolls the comment list back to the first row once the
     * list view exists.
     */
    @Override
    public void up() {
        if (lvDiscussContent != null) {
            lvDiscussContent.smoothScrollToPosition(0);
        }
    }
}
