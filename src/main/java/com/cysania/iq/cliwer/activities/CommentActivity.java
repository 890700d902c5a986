/*
 * Shows the paged comment list of one topic, keyed by the gt_id extra, and lets the user write,
 * reply to, copy, report or delete comments and join the topic's group. initData either calls
 * initComments directly with the membership passed by the caller, or resolves it first:
 * loadComment fetches the topic, loadGroupInfoData fetches its group, and parseGroupInfo sets
 * isGroupMember and then calls initComments. initComments loads page 1 through loadCommentData,
 * or, when a target layer was passed, goes through locationLayer and loadCommentData_Temp_Number,
 * which request pages one by one until the page holding that layer. The scroll listener and both
 * parse methods share the paging state in currentPage, nowPage, pagemax and loading, and mComments
 * is the list the adapter shows, so each change to it is followed by notifyDataSetChanged. A
 * comment written on another screen comes back through the static
 * GlobalConstants.topicCommentInfo, which onResume inserts at the top and then clears.
 */
package com.cysania.iq.cliwer.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.TopicCommentAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.Comments;
import com.cysania.iq.cliwer.domain.CommentsRoot;
import com.cysania.iq.cliwer.domain.GroupInfo;
import com.cysania.iq.cliwer.domain.TopicContentBean;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class CommentActivity extends BaseActivity implements ScrollUpListener {


    private ListView lvTopicContent;

    /**
     * Tapping this header opens TopicContentActivity for the same gt_id.
     */
    private TextView mTvAdviceInfo;
    private TopicCommentAdapter commentAdapter;
    private RelativeLayout writeComment;//写评论
    /**
     * Kept as a string because the request takes the page as a string; loadCommentData parses it
     * back to set currentPage.
     */
    private final String startPage = "1";
    /**
     * Used both as the request's page size and as the divisor in parseCommentInfoFromComment, so
     * the page computed for a layer stays consistent with what the server returns.
     */
    private String pageSize = "20";//评论每页 20条
    //评论和赞信息
    private List<Comments> mComments;
    //请求失败时剩余的重试次数
    private int getNum = GlobalConstants.REQUESTIME;

    /**
     * nowPage and pagemax hold the page strings of the last response; they are null until one
     * arrives, and their equality marks the last page.
     */
    private String pagemax;
    private String nowPage;
    /**
     * Set to the requested page before each request, so the parse methods can tell page 1 (replace
     * the list) from later pages (append); loadCommentData rolls it back on failure.
     */
    private int currentPage;
    /**
     * Footer under the list that holds the load-more spinner and the "no more" text.
     */
    private RelativeLayout mprogress;
    private CircularProgressView circularProgressView;
    private TextView noMore;
    /**
     * Guards the scroll listener: true while a next page is requested and also once the last page
     * has loaded, which stops further load-more requests.
     */
    private boolean loading = false;

    private boolean clickHead = false;
    private int position = 0;
    private CommentsRoot mCommentsRoot;
    /**
     * Decides whether tapping write opens the writer and which options selectItem offers; it comes
     * from the intent, parseGroupInfo or a join result.
     */
    private boolean isGroupMember;
    private RelativeLayout rlNeedApply;
    private Button btNeedApply,btBackToTopic;
    /**
     * applyType "1" makes the apply bar open the join-reason dialog; any other value sends the
     * join request directly. groudID is the group that request uses.
     */
    private String applyType, groudID;
    private String gt_id;
    //是否从话题详情点击评论而来，那样的话就只有评论页面，点击返回按钮，则重新返回话题详情页面
    private boolean isNeedLoadTopicInfo;
    //提示进度条
    private CircularProgressView progressView;
    //需要定位的评论楼层
    private String replysLayer;
    //小组加入状态
    private String getGj_status;
    /**
     * True only when a target layer was given; parseCommentInfoFromComment searches for that layer
     * only while this is set.
     */
    private boolean needLocation = false;

    /**
     * Clears the static new-comment cache so a value left over from an earlier screen is not
     * inserted at the top by onResume.
     */
    @Override
    public void init() {
        //初始化缓存的话题评论
        GlobalConstants.topicCommentInfo = null;
    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_comment);
        InitTitleViews.initTitle(this, getString(R.string.str_1085));
        lvTopicContent = (ListView) findViewById(R.id.lv_topic_content);//评论内容LIstView
        btBackToTopic=(Button)findViewById(R.id.btn_right_title);//返回话题详情页面
        mTvAdviceInfo = (TextView) findViewById(R.id.tv_advice_info);
        writeComment = (RelativeLayout) findViewById(R.id.rl_comment_topic);//写评论
        // The footer is inflated on its own and attached below, rather than found in the activity
        // layout.
        mprogress = (RelativeLayout) View.inflate(CommentActivity.this, R.layout.item_footview_loading, null);
        //加载更多 加载中动画
        circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
        circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
        noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
        // Hidden until the last page is reached; parseCommentInfo and the scroll listener swap it
        // in for the spinner.
        noMore.setVisibility(View.GONE);
        // Added with isSelectable false, so taps on the footer do not reach the item click
        // listener; with no header, list positions index mComments directly.
        lvTopicContent.addFooterView(mprogress, null, false);
        rlNeedApply = (RelativeLayout) findViewById(R.id.rl_need_apply);
        btNeedApply = (Button) findViewById(R.id.bt_need_apply);
        progressView = (CircularProgressView) findViewById(R.id.progress_view1);//提示进度条
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        //写评论
        writeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-members only get a toast; replyComment uses mode "2" with the layer, author
                // and quoted text, where this passes "0" with empty fields.
                if(isGroupMember){
                    NewWriteComment.StartActivity(CommentActivity.this, "0", gt_id, "", "", "", "");
                }else {
                    UIUtils.showToast(getString(R.string.str_630));
                }
            }
        });
        //查看评论
        lvTopicContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        //点击话题原始内容，进入话题内容
        mTvAdviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentActivity.this, TopicContentActivity.class);
                intent.putExtra("gt_id", gt_id);
                startActivity(intent);
            }
        });
        //滑到底部加载更多
        lvTopicContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE://滑动停止
                            L.v("SCROLL_STATE_IDLE");
                            int lastPosition = lvTopicContent.getLastVisiblePosition();
                            L.v("lastPosition:"+lastPosition+"--"+lvTopicContent.getCount());
                            L.v("loading +++" + loading);
                            // 当显示最后一个cell时开始加载
                            if (lastPosition > lvTopicContent.getCount() - 2 && !loading) {
                                // Requests the page after the last one loaded; loading then stays
                                // true until a parse method or the failure callback resets it.
                                int  mEventPage = currentPage + 1;
                                L.v("加载更多,加载第几页？"+mEventPage);
                                loadCommentData(mEventPage + "");
                                loading = true;
                            } else {
                                // When no load starts, the "no more" text replaces the spinner if
                                // no page info exists yet or the current page is the last.
                                if(pagemax==null){
                                    circularProgressView.setVisibility(View.GONE);
                                    noMore.setVisibility(View.VISIBLE);
                                }else if(nowPage.equals(pagemax)){
                                    circularProgressView.setVisibility(View.GONE);
                                    noMore.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                    }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                position = firstVisibleItem;
            }
        });

    }

    @Override
    public void initData() {
        //获取传递过来的参数
        gt_id = getIntent().getStringExtra("gt_id");
        isGroupMember = getIntent().getBooleanExtra("isGroupMember", false);
        isNeedLoadTopicInfo = getIntent().getBooleanExtra("isNeedLoadTopicInfo", false);
        applyType = getIntent().getStringExtra("applyType");
        groudID = getIntent().getStringExtra("groupId");
        replysLayer=getIntent().getStringExtra("layer");
        getGj_status=getIntent().getStringExtra("getGj_status");


        // When the caller already knows the group state, loading starts at once; otherwise a
        // back-to-topic button is shown and membership is resolved over the network first.
        if(!isNeedLoadTopicInfo){
            //直接根据之前传递过来的信息，开始加载
            initComments();
        }else{
            btBackToTopic.setText(getString(R.string.str_1088));
            btBackToTopic.setVisibility(View.VISIBLE);
            btBackToTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(CommentActivity.this,TopicContentActivity.class);
                    intent.putExtra("gt_id",gt_id);
                    startActivity(intent);
                }
            });
            loadComment();
        }

    }


    //加载评论的之前的数据(只需要根据gt_id获取)
    public void loadComment() {

        // getNum is a retry budget shared by the topic and group requests; with a budget of N,
        // parse failures allow N+1 attempts before the chain stops silently.
        if (getNum < 0) {
            return;
        }

        AllRequestUtils.topicContent(gt_id, new OnSuccess() {
            @Override
            public void result(JSONObject object, String content) {
                L.v("content:2 2 " + content);
                TopicContentBean topicContentBean;
                try {
                    topicContentBean= JSONObject.parseObject(content, TopicContentBean.class);
                }catch (Exception e){
                    // Only a parse failure is retried; a network failure just shows the message
                    // and leaves the screen without comments.
                    getNum--;
                    loadComment();
                    return;
                }
                String groupId=topicContentBean.getGroupId();
                loadGroupInfoData(groupId);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });


    }

    private void loadGroupInfoData(final String groupId) {
        // A topic without a group id is treated like a parse failure: it consumes retry budget and
        // fetches the topic again.
        if(groupId==null){
            loadComment();
            getNum--;
            return;
        }

        if (getNum < 0) {
            return;
        }

        AllRequestUtils.groupInfo("group", groupId, new OnSuccess() {
            @Override
            public void result(JSONObject object, String content) {
                L.v("---result12311321---" + content);
                parseGroupInfo(groupId,content);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }

    private void initComments() {
        // The layer extra must be absent or numeric, or Integer.valueOf throws here.
        Integer replyLayerInt = 0;
        if(replysLayer != null){
            replyLayerInt = Integer.valueOf(replysLayer);
        }else{
            // A missing layer becomes "" so the check below treats missing and empty alike.
            replysLayer = "";
        }

        if(!"".equals(replysLayer)){
            needLocation = true;
            locationLayer(replysLayer);
            L.v("--needLocation---");
        }else{
            loadCommentData(startPage);
            needLocation = false;
            L.v("---no  needLocation---");
        }


        //如果是游客模式，是否显示该提示的布局以及按钮---如果获取不到guiid,默认false
        if(GlobalConstants.mLoginUserInfo==null?!UserInfoUtils.isSilent(null):!UserInfoUtils.isSilent(GlobalConstants.mLoginUserInfo.getSilent())){
           if(isGroupMember){
               rlNeedApply.setVisibility(View.GONE);
               writeComment.setVisibility(View.VISIBLE);
           }else{
               rlNeedApply.setVisibility(View.VISIBLE);
               writeComment.setVisibility(View.GONE);
           }
        }else{
            rlNeedApply.setVisibility(View.VISIBLE);
            writeComment.setVisibility(View.GONE);
            btNeedApply.setText(getString(R.string.str_1089));
            btNeedApply.setTextColor(getResources().getColor(R.color.text_black_color_26));
            rlNeedApply.setEnabled(false);
        }

        // Status "2" overrides the checks above: the bar is shown disabled with its own label;
        // isGj and parseExitorJoinData handle "2" the same way.
        if ("2".equals(getGj_status)) {
            rlNeedApply.setVisibility(View.VISIBLE);
            writeComment.setVisibility(View.GONE);
            rlNeedApply.setEnabled(false);
            btNeedApply.setText(getString(R.string.str_1090));
        }


        // The listener is set after the enabled state above; a bar disabled there does not react
        // to taps.
        rlNeedApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(applyType)) {
                    DialogManager.showJoinGroupReason(CommentActivity.this, groudID);
                } else {
                    joinOrExitGroup();
                }
            }
        });

    }

    /**
     * The parameter is not read; the search always starts at page 1 and
     * parseCommentInfoFromComment uses replysLayer to advance pages.
     */
    private void locationLayer(String layer){

        loadCommentData_Temp_Number(startPage);
    }


    @Override
    protected void onResume() {
        super.onResume();
        L.v("+++++++onResume+++++++++"+GlobalConstants.isRefresh);
        // A non-null cache means a comment was posted elsewhere; without a list yet, page 1 is
        // reloaded instead of inserting.
        if(GlobalConstants.topicCommentInfo!=null){
            if(mComments==null){
                loadCommentData(startPage);
                GlobalConstants.topicCommentInfo=null;
            }else {
                try {
                    Comments comments=JSONObject.parseObject(new String(GlobalConstants.topicCommentInfo),Comments.class);
                    comments.setCtime(TimeUtils.formatBirthDateTime(comments.getCtime()));
                    // Inserted at index 0 because pages are requested by ctime descending, so the
                    // newest comment belongs at the top.
                    mComments.add(0,comments);//插入
                    commentAdapter.notifyDataSetChanged();
                    lvTopicContent.setSelection(0);
                } catch (Exception e) {
                    // A parse failure is only logged; the cache is still cleared below, so the
                    // comment is not inserted on a later resume.
                    e.printStackTrace();
                }
                // Cleared after use so the same comment is not inserted again on the next resume.
                GlobalConstants.topicCommentInfo=null;
            }
        }

    }

    /**
     * 按页加载评论数据
     *
     * @param i 页码
     */
    protected void loadCommentData(final String i) {
        // Throws NumberFormatException for a non-numeric page string, before any request is sent.
        currentPage =  Integer.parseInt(i);
        // Requests page i sorted by ctime descending with pageSize items; the result goes through
        // parseCommentInfo.
        AllRequestUtils.getTopicComment("show", gt_id, "ctime", "desc", i, pageSize, "1", new OnSuccess() {
            @Override
            public void result(JSONObject object, String content) {
                L.v("评论请求结果"+content);
                parseCommentInfo(content);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                // Rolling back lets the next scroll to the bottom request the same page again; for
                // page 2 failing, currentPage returns to 1.
                currentPage = Integer.parseInt(i) - 1;
                loading = false;
                progressView.setVisibility(View.GONE);
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * 按页加载评论数据，并定位到指定楼层
     *
     */
    protected void loadCommentData_Temp_Number(String i) {
        // Unlike loadCommentData there is no rollback or reset of loading on failure; locating
        // just stops with the spinner hidden.
        currentPage =  Integer.parseInt(i);
        AllRequestUtils.getTopicComment("show", gt_id, "ctime", "desc", i, pageSize, "1", new OnSuccess() {
            @Override
            public void result(JSONObject object, String content) {
                parseCommentInfoFromComment(content);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                progressView.setVisibility(View.GONE);
                UIUtils.showToast(msg);
            }
        });
    }

    public void getCopy(int position) {
        String contentSource;
        // With no reply content the whole context is copied; otherwise only the text of its last
        // <p> paragraph is kept before HTML tags are stripped.
        if (mComments.get(position).getReply_content().equals("")) {
            contentSource = mComments.get(position).getContext();
        } else {
            contentSource = getDownDivText(mComments.get(position).getContext());
        }
        String con = HtmlUtils.delHTMLTag(contentSource, false);
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("33iqClip", con));
        UIUtils.showToast(getString(R.string.global_copy) + getString(R.string.global_success));
    }

    public void replyComment(int position) {
        String reply_content = mComments.get(position).getReply_content();
        L.v("reply_content---" + reply_content);
        L.v("mComments---" + mComments.get(position).getContext());
        String reply_content_new;
        // Uses the same last-paragraph extraction as getCopy, then opens the writer with the
        // target's layer, author name, text and author id.
        if (reply_content.equals("")) {
            reply_content_new = mComments.get(position).getContext();
        } else {
            reply_content_new = getDownDivText(mComments.get(position).getContext());
        }
        NewWriteComment.StartActivity(this, "2", gt_id, mComments.get(position).getLayer(), mComments.get(position).getUsername(), reply_content_new, mComments.get(position).getFrom_user_id());

    }

    /**
     * Keeps everything from the last "<p>" onward and unwraps it; "<div>x</div><p>hi</p>" becomes
     * "<p>hi</p>" and then "hi". Without any "<p>" it returns "".
     */
    private String getDownDivText(String content) {
        String value = null;
        int index = content.lastIndexOf("<p>");
        if (index < 0) {
            return "";
        }
        value = content.substring(index);
        return handlePtag(value);
    }

    private String handlePtag(String content) {
        String newStr = null;
        // Unwraps only when the string both starts with "<p>" and ends with "</p>": "<p>a</p>"
        // gives "a", while "<p>a</p> " with a trailing space is returned unchanged.
        if (content.startsWith("<p>") && content.endsWith("</p>")) {
            String secondStr = content.substring(3);
            newStr = secondStr.substring(0, secondStr.lastIndexOf("</p>"));
        } else {
            return content;
        }

        return newStr;
    }

    /**
     * 举报评论
     *
     * @param position
     */
    public void reportComment(int position, int reportId, String reason) {
        // reportId indexes mComments, and position is sent as the report's own value;
        // GlobalConstants.mLoginUserInfo must be non-null here.
        L.v("+++++++++++" + reportId + "----position--" + position);
        String url = GlobalConstants.REPORT_TOPIC_URL.replace("{gt_id}", gt_id);
        L.v(url);
        // Builds the report URL as the topic URL with {gt_id} filled in, followed by "/?comment="
        // and the comment id.
        String changeUrl = url + "/?" + "comment" + "=" + mComments.get(reportId).getC_id();
        L.v("----id---" + mComments.get(reportId).getC_id());
        AllRequestUtils.report(GlobalConstants.mLoginUserInfo.getUser_id(), changeUrl, mComments.get(reportId).getC_id(), position + "", reason, new OnSuccess() {
            @Override
            public void result(JSONObject object, String content) {
                L.v("---result12311353---" + content);
                // Only a "success" status gives feedback; any other status returned here ends
                // silently.
                String status = object.getString("status");
                if ("success".equals(status)) {
                    UIUtils.showToast(getString(R.string.str_631));
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });

    }


    public void setHead(boolean isHead) {
        this.clickHead = isHead;
    }

    private void joinOrExitGroup(){
        // Sends groudID with an empty second argument; parseExitorJoinData applies the returned
        // state to the apply bar and writer.
        AllRequestUtils.JoinOrExitGroup(groudID, "", new OnSuccess() {
            @Override
            public void result(JSONObject object, String content) {
                parseExitorJoinData(content);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }


    public void isGj(String gj) {
        // "1" shows the writer; "2" leaves the current layout untouched; any other value shows an
        // enabled apply bar. isGroupMember is not changed here.
        if ("1".equals(gj)) {
            rlNeedApply.setEnabled(false);
            rlNeedApply.setVisibility(View.GONE);
            writeComment.setVisibility(View.VISIBLE);
        } else if (!"2".equals(gj)) {
            rlNeedApply.setVisibility(View.VISIBLE);
            writeComment.setVisibility(View.GONE);
            rlNeedApply.setEnabled(true);
        }
    }

    public void dataChanged() {
        // The adapter exists only after the first successful page, so calls before that do
        // nothing.
        if(commentAdapter==null)
            return;
        commentAdapter.notifyDataSetChanged();
    }

    private void selectItem(int position) {
        L.v("--statusss--" + mComments.get(position).getStatus());
        // Only comments with status "0" open the action dialog; taps on others are ignored.
        if (!"0".equals(mComments.get(position).getStatus())) {
            return;
        }

        // Compares the author id with the logged-in user id, or with "" when logged out, so a
        // logged-out user matches no comment that has a non-empty author id.
        if (!mComments.get(position).getFrom_user_id().equals(GlobalConstants.mLoginUserInfo==null?"":GlobalConstants.mLoginUserInfo.getUser_id())) {
            if(isGroupMember){
                // The string comparison is true exactly when isSilent returns false; members who
                // are not silent get the extra first option.
                if(GlobalConstants.mLoginUserInfo!=null&&"false".equals(""+UserInfoUtils.isSilent(GlobalConstants.mLoginUserInfo.getSilent()))){
                    DialogManager.showHandleComment(this, getString(R.string.str_1086), getString(R.string.str_1087), null, position);
                }else{
                    // The literal string "null", not a resource, is passed as the first option in
                    // every branch except the one above.
                    DialogManager.showHandleComment(this,  "null", getString(R.string.str_1087), null, position);
                }
            }else{
                DialogManager.showHandleComment(this, "null", getString(R.string.str_1087), null, position);
            }
        } else {
            // The user's own comments get a delete option in place of the member option.
            DialogManager.showHandleComment(this, "null", getString(R.string.str_1087), "删除", position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is first offered to the adapter; if checkZoomUtils returns true the key is
            // consumed and the screen stays open.
            if (commentAdapter != null && commentAdapter.checkZoomUtils()) {
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void delecomment(final int position1) {
        L.v("--positionSS--" + position1);
        // Deletion starts only on confirm; the position captured here is resolved to a comment
        // inside deleteCommentFromNet.
        DialogManager.commonDialog(this,
                "确定", "删除评论",
                "", new ComfirmOperation() {
                    @Override
                    public void doSomething() {
                        deleteCommentFromNet(position1);
                    }
                }, new CancelOperation() {
                    @Override
                    public void doSomething() {
                    }
                });

    }
    private void parseExitorJoinData(String content) {
        L.v("++++++++++" + content);
        JSONObject jsonObject = JSON.parseObject(content);
        String status = jsonObject.getString("status");
        String info = jsonObject.getString("info");
        // A "guest" or "error" status shows a toast and stops; any other status falls through and
        // info decides the layout.
        if (!"success ".equals(status)) {
            if ("guest".equals(status)) {
                UIUtils.showToast(getString(R.string.str_632));
                return;
            }
            if ("error".endsWith(status)) {
                UIUtils.showToast(getString(R.string.str_633));
                return;
            }
        }
        // info "1" means joined and enables writing; "2" keeps the bar visible with the str_1090
        // label. Neither these nor the default branch reset isGroupMember to false.
        if ("1".equals(info)) {
            rlNeedApply.setVisibility(View.GONE);
            writeComment.setVisibility(View.VISIBLE);
            isGroupMember = true;
        } else if ("2".equals(info)) {
            rlNeedApply.setVisibility(View.VISIBLE);
            writeComment.setVisibility(View.GONE);
            btNeedApply.setText(R.string.str_1090);
        } else {
            rlNeedApply.setVisibility(View.VISIBLE);//默认是退出状态
            writeComment.setVisibility(View.GONE);
        }
    }


    private void deleteCommentFromNet(int pos) {
        progressView.setVisibility(View.VISIBLE);
        // The comment object is captured before the request and removed by object, so a comment
        // inserted at the top by onResume in the meantime does not shift which row disappears.
        final Comments comment =mComments.get(pos);
        AllRequestUtils.DeleteGroupComment(comment.getC_id(), new OnSuccess() {
            @Override
            public void result(JSONObject object, String content) {
                progressView.setVisibility(View.GONE);
                String status = object.getString("status");
                // Only "success" changes the list; the other known statuses show a message, and
                // unknown ones do nothing beyond hiding the spinner.
                switch (status) {
                    case "success":
                        mComments.remove(comment);
                        commentAdapter.notifyDataSetChanged();
                        UIUtils.showToast("删除成功");
                        break;
                    case "guest":
                        UIUtils.showToast("未登录");
                        break;
                    case "forbid":
                        UIUtils.showToast("没有操作权限");
                        break;
                    case "error":
                        UIUtils.showToast("错误");
                        break;
                    case "notexist":
                        UIUtils.showToast("评论不存在");
                        break;
                    default:
                        break;
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                progressView.setVisibility(View.GONE);
                UIUtils.showToast(msg);
            }
        });


    }

    private void parseGroupInfo(String groupId,String content) {
        GroupInfo groupInfo;
        // A parse failure and a missing gj_status both consume retry budget and fetch the group
        // again.
        try {
            groupInfo= JSONObject.parseObject(content, GroupInfo.class);
        }catch (Exception e){
            getNum--;
            loadGroupInfoData(groupId);
            return;
        }
        getGj_status=groupInfo.getGj_status();
        if(getGj_status==null) {
            getNum--;
            loadGroupInfoData(groupId);
            return;
        }
        // Only gj_status "1" counts as membership, and it is set before initComments so the layout
        // and writer check use it.
        if ("1".equals(getGj_status)) {
            isGroupMember = true;
        }else{
            isGroupMember = false;
        }

        initComments();

    }




    private void parseCommentInfo(String strjson) {
        L.v("----comments-----" + strjson);
        L.v("数据绑定");
        //统计评论的数量
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "topic");
        // Sends an analytics event for every page response, including load-more pages.
        MobclickAgent.onEvent(this, "33iq_comment", map);
        mCommentsRoot = JSONObject.parseObject(strjson, CommentsRoot.class);
        String status = mCommentsRoot.getStatus();
        nowPage = mCommentsRoot.getPage();
        pagemax = mCommentsRoot.getPagemax();
        progressView.setVisibility(View.GONE);
        // On the last page loading stays true, so the scroll listener never requests past it; with
        // pagemax "3", a response for page "3" stops paging.
        if (nowPage.equals(pagemax)) {
            loading = true;
            circularProgressView.setVisibility(View.GONE);
            noMore.setVisibility(View.VISIBLE);
        } else {
            loading = false;
        }

        // A non-success status still updates the paging state above but leaves the list unchanged.
        if ("success".equals(status)) {
            // The first successful response builds the adapter and hooks the "more" icon to the
            // same selectItem as a row tap.
            if (commentAdapter == null) {
                mComments = mCommentsRoot.getComments();
                commentAdapter = new TopicCommentAdapter(mComments, CommentActivity.this);
                lvTopicContent.setAdapter(commentAdapter);
                commentAdapter.setIVMoreClickListener(new TopicCommentAdapter.OnImageViewClickLitener() {
                    @Override
                    public void onImageViewClick(View view, int position) {
                        selectItem(position);
                    }

                    @Override
                    public void onImageViewLongClick(View view, int position) {

                    }
                });

            } else {
                // A later page-1 response, such as the reload from onResume, replaces the list and
                // builds a new adapter instead of appending.
                if (currentPage == 1) {
                    mComments = mCommentsRoot.getComments();
                    L.v("++++++++++1+++++++++++"+ mComments.get(0).getContext());
                    commentAdapter = new TopicCommentAdapter(mComments, CommentActivity.this);
                    commentAdapter.setIVMoreClickListener(new TopicCommentAdapter.OnImageViewClickLitener() {
                        @Override
                        public void onImageViewClick(View view, int position) {
                            selectItem(position);
                        }

                        @Override
                        public void onImageViewLongClick(View view, int position) {

                        }
                    });
                    lvTopicContent.setAdapter(commentAdapter);
                } else {
                    List<Comments> morecomments = mCommentsRoot.getComments();
                    // Later pages are appended in place, so rows already shown keep their
                    // positions.
                    mComments.addAll(morecomments);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void parseCommentInfoFromComment(String strjson) {
        L.v("+++++++comments++++"+strjson);
        //统计评论的数量
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "topic");
        // Sends the same analytics event as parseCommentInfo for every response on the locating
        // path.
        MobclickAgent.onEvent(this, "33iq_comment", map);
        mCommentsRoot = JSONObject.parseObject(strjson, CommentsRoot.class);
        String status = mCommentsRoot.getStatus();
        nowPage = mCommentsRoot.getPage();
        pagemax = mCommentsRoot.getPagemax();
        // Nummax is the total comment count and feeds the page calculation below; it must be
        // numeric.
        String replyCount = mCommentsRoot.getNummax();//评论总数
        progressView.setVisibility(View.GONE);
        if (nowPage.equals(pagemax)) {
            loading = true;
            circularProgressView.setVisibility(View.GONE);
            noMore.setVisibility(View.VISIBLE);
        } else {
            loading = false;
        }

        if ("success".equals(status)) {
            // While the adapter is still null every response comes back here, so each intermediate
            // page replaces mComments and is not shown.
            if (commentAdapter == null) {
                mComments = mCommentsRoot.getComments();
                if(needLocation){
                    int numMax = Integer.valueOf(replyCount);//评论总数
                    if(replysLayer == null){
                        replysLayer = "0";
                    }
                    int replysLayerInt = Integer.valueOf(replysLayer);
                    // Pages are sorted newest first, so the page is (total − layer) / pageSize +
                    // 1: with 45 comments, layer 30 gives 15/20 + 1 = 1, and layer 5 gives 40/20 +
                    // 1 = 3.
                    int  replyShouldInPage = (numMax-replysLayerInt)/Integer.valueOf(pageSize);//该楼层评论所在的页数
                    replyShouldInPage = replyShouldInPage+1;
                    // The computed page is clamped to the range 1 to pagemax, so a layer above the
                    // total or a stale count cannot ask for a page that does not exist.
                    if(pagemax != null && replyShouldInPage > Integer.valueOf(pagemax)){
                        replyShouldInPage = Integer.valueOf(pagemax);
                    }
                    if(replyShouldInPage < 1){
                        replyShouldInPage = 1;
                    }
                    L.d("--replysLayer:"+replysLayer+"-----replyShouldInPage:"+replyShouldInPage);
                    //如果所需的评论就在这一页
                    if(replyShouldInPage == currentPage){
                        int commentPosition = 0;
                        // Matches the layer as a string; if no row matches, position 0 is used.
                        for(int i=0;i<mComments.size();i++){
                            if(TextUtils.equals(mComments.get(i).getLayer(),replysLayer)){
                                commentPosition = i;
                                break;
                            }
                        }
                        // The found position goes to the adapter and to setSelection, which
                        // scrolls the list to it.
                        commentAdapter = new TopicCommentAdapter(mComments, CommentActivity.this,commentPosition);
                        commentAdapter.setIVMoreClickListener(new TopicCommentAdapter.OnImageViewClickLitener() {
                            @Override
                            public void onImageViewClick(View view, int position) {
                                selectItem(position);
                            }

                            @Override
                            public void onImageViewLongClick(View view, int position) {

                            }
                        });
                        lvTopicContent.setAdapter(commentAdapter);
                        lvTopicContent.setSelection(commentPosition);
                    }else{
                        // Moves one page further rather than jumping, and the new response
                        // re-enters this method with currentPage one higher.
                        loadCommentData_Temp_Number((currentPage+1)+"");
                    }

                }else{
                    // Without a target layer, this path shows the first page exactly as
                    // parseCommentInfo does.
                    commentAdapter = new TopicCommentAdapter(mComments, CommentActivity.this);
                    lvTopicContent.setAdapter(commentAdapter);
                    commentAdapter.setIVMoreClickListener(new TopicCommentAdapter.OnImageViewClickLitener() {
                        @Override
                        public void onImageViewClick(View view, int position) {
                            selectItem(position);
                        }

                        @Override
                        public void onImageViewLongClick(View view, int position) {

                        }
                    });
                }


            } else {
                // Once the adapter exists, responses are handled as in parseCommentInfo: page 1
                // replaces the list and later pages are appended.
                if (currentPage == 1) {
                    mComments = mCommentsRoot.getComments();
                    L.v("++++++++++1+++++++++++"+ mComments.get(0).getContext());
                    commentAdapter = new TopicCommentAdapter(mComments, CommentActivity.this);
                    commentAdapter.setIVMoreClickListener(new TopicCommentAdapter.OnImageViewClickLitener() {
                        @Override
                        public void onImageViewClick(View view, int position) {
                            selectItem(position);
                        }

                        @Override
                        public void onImageViewLongClick(View view, int position) {

                        }
                    });
                    lvTopicContent.setAdapter(commentAdapter);
                } else {
                    List<Comments> morecomments = mCommentsRoot.getComments();
                    mComments.addAll(morecomments);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void up() {
        if (lvTopicContent != null) {
            lvTopicContent.smoothScrollToPosition(0);
        }
    }
}
