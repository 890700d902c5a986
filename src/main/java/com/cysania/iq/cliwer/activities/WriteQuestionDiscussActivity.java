/*
 * init copies the seven extras set by startActivity into fields. initView sets the title, hint and
 * notify box from them and wires the send button in the title bar; send then builds and posts the
 * form. A non-empty to_userid alone makes the post a reply, while isanswer only changes the title
 * and the isanswer field. While a request is in flight, send is disabled and the progress view
 * shown, and both server callbacks restore them first.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * Writes a discussion post on a question: an answer to an open question (isanswer "1"), a comment,
 * or with toUserId a reply to floor `layer` quoting oriCommentContext. The new post is handed to
 * the discussion list through GlobalConstants.questionDisCussInfo.
 */
public class WriteQuestionDiscussActivity extends BaseActivity {
    /**
     * All of these come from the intent and may be null; remindAuthor only sets the checkbox's
     * starting state, which the user may change.
     */
    private String qId, layer, isanswer, toUserName, oriCommentContext, toUserId, remindAuthor;
    private EditText etComment;
    private CheckBox cbNotify;
    private CircularProgressView progressView;
    private Button btSend;

    public static void startActivity(Context context, String qId, String layer, String isanswer, String toUserName,
                                     String oriCommentContext, String toUserId, String remindAuthor) {
        Intent intent = new Intent(context, WriteQuestionDiscussActivity.class);
        intent.putExtra("q_id", qId);
        intent.putExtra("layer", layer);
        intent.putExtra("isanswer", isanswer);
        intent.putExtra("to_userName", toUserName);
        intent.putExtra("oriCommentContext", oriCommentContext);
        intent.putExtra("to_userid", toUserId);
        intent.putExtra("remind_author", remindAuthor);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        qId = intent.getStringExtra("q_id");
        layer = intent.getStringExtra("layer");
        isanswer = intent.getStringExtra("isanswer");
        toUserName = intent.getStringExtra("to_userName");
        oriCommentContext = intent.getStringExtra("oriCommentContext");
        toUserId = intent.getStringExtra("to_userid");
        remindAuthor = intent.getStringExtra("remind_author");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_new_comment);
        etComment = (EditText) findViewById(R.id.et_comment);
        cbNotify = (CheckBox) findViewById(R.id.cb_notify);
        // The box starts checked only for exactly "1"; null or any other value leaves it
        // unchecked.
        cbNotify.setChecked("1".equals(remindAuthor));
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        if (!TextUtils.isEmpty(toUserId)) {
            InitTitleViews.initTitle(this, getString(R.string.str_1175));
            etComment.setHint("给" + toUserName + "回复:");
        } else {
            InitTitleViews.initTitle(this, getString("1".equals(isanswer) ? R.string.ui_write_answer : R.string.str_1173));
        }
        // The title bar's right button doubles as the send button, so send is reachable only from
        // there.
        btSend = (Button) findViewById(R.id.btn_right_title);
        btSend.setText(R.string.str_1174);
        btSend.setVisibility(View.VISIBLE);
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void send() {
        // The text is trimmed only for this check, so whitespace-only input is refused, but the
        // untrimmed text is what gets sent.
        if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
            UIUtils.showToast(getString(R.string.str_1179));
            return;
        }
        boolean reply = !TextUtils.isEmpty(toUserId);
        // The editor's styled text is turned into HTML, so the server gets markup rather than
        // plain text.
        String content = Html.toHtml(etComment.getText());
        if (reply) {
            // A reply puts the quoted floor in a div ahead of the new text; e.g. layer "3", name A
            // and quote Q give a div reading 回复3楼A:Q, then the post.
            content = "<div class=\"well well-comment\">回复" + layer + "楼" + toUserName + ":" + oriCommentContext + "</div>" + content;
        }
        btSend.setEnabled(false);
        progressView.setVisibility(View.VISIBLE);
        // Built here with UTF-8 rather than through AllRequestUtils, so AllRequestUtils.setCharset
        // has no effect on this post.
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("action", "comment");
        params.addBodyParameter("id", qId);
        params.addBodyParameter("context", content);
        // A comment sends to_userid empty with type "comment"; a reply sends the target id with
        // type "reply".
        params.addBodyParameter("to_userid", reply ? toUserId : "");
        params.addBodyParameter("type", reply ? "reply" : "comment");
        params.addBodyParameter("sina_post", "0");
        params.addBodyParameter("qq_post", "0");
        // Normalised to "0" or "1"; any isanswer other than "1" is sent as "0".
        params.addBodyParameter("isanswer", "1".equals(isanswer) ? "1" : "0");
        params.addBodyParameter("remind_author", cbNotify.isChecked() ? "1" : "0");
        XUtilsHelper.post(this, GlobalConstants.SUBMIT_ANSWER_URL, params, new SuccessResult() {
            @Override
            public void result(String result) {
                btSend.setEnabled(true);
                progressView.setVisibility(View.GONE);
                JSONObject json;
                // A reply that throws while parsing ends with the generic failure toast; a null
                // result from parseObject reaches the final else instead.
                try {
                    json = JSONObject.parseObject(result);
                } catch (RuntimeException e) {
                    UIUtils.showToast(getString(R.string.str_1181));
                    return;
                }
                String status = json == null ? null : json.getString("status");
                if ("success".equals(status)) {
                    // The comments field is parsed as an array; if it is missing or malformed, the
                    // post still counts as sent, only without handing the new comment over.
                    JSONArray comments = null;
                    try {
                        comments = JSONArray.parseArray(json.getString("comments"));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (comments != null && !comments.isEmpty()) {
                        // Only the first entry is handed over, as JSON text, for the discussion
                        // list to pick up.
                        GlobalConstants.questionDisCussInfo = comments.getString(0);
                    }
                    // Set on every success, whether or not a comment was handed over.
                    GlobalConstants.REFRESH_DISCUSS_QUES = true;
                    UIUtils.showToast(getString(reply ? R.string.str_1177 : R.string.str_1180));
                    finish();
                } else if ("silent".equals(status)) {
                    // On this refusal and on "black", the screen stays open with the text, so the
                    // user keeps what they wrote.
                    UIUtils.showToast(getString(R.string.str_609));
                } else if ("black".equals(status)) {
                    UIUtils.showToast("你已被该用户拉黑,不能评论");
                } else {
                    UIUtils.showToast(getString(R.string.str_1181));
                }
            }
        }, new ErrorResult() {
            @Override
            public void result(String error) {
                btSend.setEnabled(true);
                progressView.setVisibility(View.GONE);
                UIUtils.showToast(getString(R.string.str_1181));
            }
        });
    }
}
