/*
 * Lets the user write a question's body in a rich-text editor, add a tip and up to three tags,
 * then saves them all to shared preferences and closes. On each change, the editor's text passes
 * through an HTML filter into the preview view. The send button validates and stores that preview
 * text rather than reading the editor itself. Tag text lives both in the three tag fields and in
 * three buttons whose visibility marks which slot is free. Picking an image asks for storage
 * permission, opens the gallery, uploads the chosen file on a worker thread and inserts the
 * returned URL into the editor.
 */
package com.cysania.iq.cliwer.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.AfterEditorFinishListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.RegexUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.File;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 作用：填写题目内容的界面。
 */
public class WriteQuesContentActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tip text, required before saving only when isOpen is false; its color changes in night mode.
     */
    private EditText etQuesTips;

    private Button btnSend;
    private Button btnTag1;
    private Button btnTag2;
    private Button btnTag3;
    private Button btTagadd;
    /**
     * Input for a new tag; it is cleared once the tag is placed in a free slot.
     */
    private EditText etTag;

    /**
     * 展示经过处理后的文本框文字信息
     */
    private TextView mPreview;
    /**
     * 文本编辑器
     */
    private RichEditor mEditor;
    private HorizontalScrollView hsvFunction;
    /**
     * Shown while an image upload runs and hidden again on every upload outcome.
     */
    private View loadingView;

    /**
     * Container of the tip field; it is hidden for open questions.
     */
    private LinearLayout llQuesContent;
    /**
     * 是否是开放题
     */
    private boolean isOpen;
    /**
     * 屏幕的宽度
     */
    private int screeWidth;
    /**
     * 屏幕的高度
     */
    private int screeHeight;
    /**
     * 题目内容提示
     */
    private ScrollView svContentTips;

    @Override
    public void init() {
        // A missing extra gives false, which makes the tip required. initView reads this field, so
        // the value only takes effect if init has run first.
        isOpen = getIntent().getBooleanExtra("isOpen", false);
        L.v("------isOpen---" + isOpen);
    }

    @Override
    public void initView() {
        //消除Android的title，需写在setContentView之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_write_ques_content);
        InitTitleViews.initTitle(this, getString(R.string.str_1561));

        // Screen size of the default display, in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screeWidth = dm.widthPixels;
        screeHeight = dm.heightPixels;

        btnSend = (Button) findViewById(R.id.btn_right_title);
        btnSend.setVisibility(View.VISIBLE);
        btnSend.setText(getString(R.string.str_1562));
        btnTag1 = (Button) findViewById(R.id.bt_tag1);
        btnTag2 = (Button) findViewById(R.id.bt_tag2);
        btnTag3 = (Button) findViewById(R.id.bt_tag3);
        btTagadd = (Button) findViewById(R.id.bt_tagadd);
        // Each tag slot is restored from its own preference key; an empty value means the slot is
        // free.
        tag1 = SharedPreUtils.getString("provide_ques_tag1", "");
        tag2 = SharedPreUtils.getString("provide_ques_tag2", "");
        tag3 = SharedPreUtils.getString("provide_ques_tag3", "");
        // The " ×" suffix marks the button as removable: tapping it clears that tag in onClick.
        String tag1Text = tag1 + " \u00d7";
        String tag2Text = tag2 + " \u00d7";
        String tag3Text = tag3 + " \u00d7";
        btnTag1.setText(tag1Text);
        btnTag2.setText(tag2Text);
        btnTag3.setText(tag3Text);
        // onClick finds a free slot by button visibility, so visibility must match whether the
        // saved tag is empty.
        if (TextUtils.isEmpty(tag1)) {
            btnTag1.setVisibility(View.GONE);
        } else {
            btnTag1.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(tag2)) {
            btnTag2.setVisibility(View.GONE);
        } else {
            btnTag2.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(tag3)) {
            btnTag3.setVisibility(View.GONE);
        } else {
            btnTag3.setVisibility(View.VISIBLE);
        }
        etQuesTips = (EditText) findViewById(R.id.et_topic_content);
        etTag = (EditText) findViewById(R.id.et_tag);
        mPreview = (TextView) findViewById(R.id.preview);
        mEditor = (RichEditor) findViewById(R.id.editor);
        svContentTips = (ScrollView) findViewById(R.id.sv_content_tips);
        hsvFunction = (HorizontalScrollView) findViewById(R.id.hsv_function);
        loadingView = findViewById(R.id.loading);
        llQuesContent = (LinearLayout) findViewById(R.id.ll_ques_content);

        btnSend.setOnClickListener(this);
        btnTag1.setOnClickListener(this);
        btnTag2.setOnClickListener(this);
        btnTag3.setOnClickListener(this);
        btTagadd.setOnClickListener(this);
        // Night mode only recolors the tip text; day mode keeps the layout's color.
        if (SharedPreUtils.getNightMode()) {
            etQuesTips.setTextColor(UIUtils.getColor(R.color.app_title_desc_night));
        }
        // Restores the tip saved by an earlier send, or an empty string.
        etQuesTips.setText(SharedPreUtils.getString("provide_ques_tips", ""));
        if (isOpen) {
            // Open questions need no tip: its field is hidden, the editor and tags stay shown.
            llQuesContent.setVisibility(View.GONE);
            svContentTips.setVisibility(View.VISIBLE);
            L.v("---开放题--不显示---");
        }
        // Runs after all views are bound, because it uses mPreview, hsvFunction and svContentTips.
        initRichEditor();
    }

    /**
     * 初始化富编辑器
     */
    private void initRichEditor() {
        //设置URL
        mEditor.loadUrl("file:///android_asset/editor.html");
        //设置编辑时的高度
        mEditor.setEditorHeight(150);
        //设置编辑的字体大小
        mEditor.setEditorFontSize(15);
        L.v("初始化mEditor");
        // Each branch sets both the font color and the background, so neither keeps a leftover
        // from the other mode.
        if (SharedPreUtils.getNightMode()) {
            //设置编辑时的字体颜色
            mEditor.setEditorFontColor(UIUtils.getColor(R.color.app_title_desc_night));
            //设置背景
            mEditor.setBackgroundColor(UIUtils.getColor(R.color.common_use_gray_night));
        } else {
            mEditor.setBackgroundColor(UIUtils.getColor(R.color.common_use_gray));
            mEditor.setEditorFontColor(UIUtils.getColor(R.color.text_black_color_75));
        }
        mEditor.setPadding(0, 10, 0, 10);
        //设置placeholder
        mEditor.setPlaceholder(getString(R.string.str_1563));
        //设置焦点改变监听
        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The formatting toolbar is visible only while the editor has focus.
                if (hasFocus) {
                    hsvFunction.setVisibility(View.VISIBLE);
                } else {
                    hsvFunction.setVisibility(View.GONE);
                }
            }
        });
        //设置编辑时的html文字
        mEditor.setHtml(HtmlUtils.filterHtmlTagForQuesContentNoImage(SharedPreUtils.getString("provide_ques_content", "")));
        //设置文字改变的监听
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // The filtered text replaces the preview on every change. Send reads only the
                // preview, so editor content that never reaches the preview counts as empty.
                L.v("++text+++    " + text);
                text = HtmlUtils.filterHtmlTagForQuesContentNoImage(text);
                mPreview.setText(text);
            }
        });

        // Undo, redo and bold buttons forward straight to the editor.
        findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.undo();
            }
        });

        findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.redo();
            }
        });

        findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBold();
            }
        });

        // Without storage permission, the request is made with GALLERY_REQUEST_CODE, and the
        // gallery opens later from onRequestPermissionsResult once access is granted.
        findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求权限
                if (ContextCompat.checkSelfPermission(WriteQuesContentActivity.this, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(WriteQuesContentActivity.this, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GlobalVariable.GALLERY_REQUEST_CODE);
                } else {
                    clickInsertImg();
                }
            }
        });

        //恢复缓存的题目内容
        String content = HtmlUtils.filterHtmlTagForQuesContentNoImage(SharedPreUtils.getString
                ("provide_ques_content", ""));
        // Filling the preview here lets send accept restored content even when the user makes no
        // edit, since send reads only the preview.
        if (!TextUtils.isEmpty(content)) {
            mEditor.setHtml(content);
            mPreview.setText(content);
        }
        //富文本编辑器编写完并保存的回调
        mEditor.setAfterEditorFinish(new AfterEditorFinishListener() {
            @Override
            public void doSomething() {
                // Shows the tip scroll view once the editor reports it has finished; for open
                // questions initView has already made it visible.
                svContentTips.setVisibility(View.VISIBLE);
            }
        });

    }

    private String tag1;
    private String tag2;
    private String tag3;

    @Override
    public void initData() {

    }

    @Override
    public void initActionBar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right_title:
                // Checks run in order: empty content, then a missing tip (only for non-open
                // questions), then content shorter than 5 characters. The first failure shows its
                // toast and returns without saving. Example: a trimmed preview of "abcd" has
                // length 4 and is rejected.
                String quesContent = mPreview.getText().toString().trim();
                String quesTips = etQuesTips.getText().toString().trim();
                if (TextUtils.isEmpty(quesContent)) {
                    UIUtils.showToast(getString(R.string.str_1564));
                    return;
                }
                if (!isOpen) {
                    if (TextUtils.isEmpty(quesTips)) {
                        UIUtils.showToast(getString(R.string.str_1565));
                        return;
                    }
                }
                if (quesContent.length() < 5) {
                    UIUtils.showToast(getString(R.string.str_1566));
                    return;
                }
                L.v("+++quesContent++++++   " + quesContent);
                //缓存题目内容、提示和标签
                SharedPreUtils.putString("provide_ques_content", quesContent);
                SharedPreUtils.putString("provide_ques_tips", quesTips);
                SharedPreUtils.putString("provide_ques_tag1", tag1);
                SharedPreUtils.putString("provide_ques_tag2", tag2);
                SharedPreUtils.putString("provide_ques_tag3", tag3);
                // Results travel only through preferences; no result intent is set before
                // finishing.
                finish();
                break;
            case R.id.iv_insert_img:
                //请求权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            GlobalVariable.GALLERY_REQUEST_CODE);
                } else {
                    clickInsertImg();
                }
                break;
            case R.id.bt_tag1:
                // Removing a tag hides its button and empties its field, which frees that slot for
                // the next add.
                btnTag1.setVisibility(View.GONE);
                tag1 = "";
                break;
            case R.id.bt_tag2:
                btnTag2.setVisibility(View.GONE);
                tag2 = "";
                break;
            case R.id.bt_tag3:
                btnTag3.setVisibility(View.GONE);
                tag3 = "";
                break;
            case R.id.bt_tagadd:
                String tag = etTag.getText().toString().trim();
                if (TextUtils.isEmpty(tag)) {
                    UIUtils.showToast(getString(R.string.str_1564_tag));
                    return;
                }

                // Duplicates are checked against the three fields by exact, case-sensitive match.
                // An empty field cannot match, because empty input was rejected above.
                if (tag.equals(tag1) || tag.equals(tag2) || tag.equals(tag3)) {
                    UIUtils.showToast(getString(R.string.str_1564_tagsame));
                    return;
                }

                tag += " \u00d7";
                // The first hidden button, in the order 1, 2, 3, takes the new tag. Example: with
                // tag1 "math", tag2 removed and tag3 "logic", the new tag goes to slot 2. When all
                // three are visible, the input is kept and a toast says no more tags fit.
                if (btnTag1.getVisibility() == View.GONE) {
                    btnTag1.setText(tag);
                    btnTag1.setVisibility(View.VISIBLE);
                    // The field is re-read from the input, since the local tag now carries the "
                    // ×" suffix; the stored tag has no suffix.
                    tag1 = etTag.getText().toString().trim();
                    etTag.setText("");
                } else if (btnTag2.getVisibility() == View.GONE) {
                    btnTag2.setText(tag);
                    btnTag2.setVisibility(View.VISIBLE);
                    tag2 = etTag.getText().toString().trim();
                    etTag.setText("");
                } else if (btnTag3.getVisibility() == View.GONE) {
                    btnTag3.setText(tag);
                    btnTag3.setVisibility(View.VISIBLE);
                    tag3 = etTag.getText().toString().trim();
                    etTag.setText("");
                } else {
                    UIUtils.showToast(getString(R.string.str_1564_tagnomore));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //去除剪切板内容中的html标签
        try {

            // Each time the screen resumes, the clipboard text is replaced by the result of
            // RegexUtils.delHTMLTagIncludeSpace. The catch covers failures such as an empty
            // clipboard, whose getText is null.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(RegexUtils.delHTMLTagIncludeSpace(cmb.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册选择图片
     */
    private void clickInsertImg() {
        // Gallery pick for images; the result returns to onActivityResult under INSERT_IMG_CODE.
        // The catch shows a toast when no activity can handle the intent.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_PICK这个Action */
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        /* 取得相片后返回本画面 */
        try {
            startActivityForResult(intent, INSERT_IMG_CODE);
        } catch (Exception e) {
            UIUtils.showToast("好像出了点问题");
        }
    }

    /**
     * Request code that onActivityResult matches to the gallery pick.
     */
    private static final int INSERT_IMG_CODE = 502;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {


        // Only the gallery request is handled. A grant opens the gallery at once; a denial, or an
        // empty result array from a cancelled request, shows a toast.
        if (requestCode == GlobalVariable.GALLERY_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clickInsertImg();
            } else {
                Toast.makeText(this, "权限被禁止，无法使用该功能", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled picks return silently; other request codes or result codes fall through and do
        // nothing.
        if (resultCode == Activity.RESULT_CANCELED) {   // 捕获到了返回(Back)事件就会发生这个
            return;
        }
        if (Activity.RESULT_OK == resultCode && requestCode == INSERT_IMG_CODE) {
            // The path lookup runs on the UI thread before the worker starts; an empty path ends
            // here with a toast.
            final String localImgPath = getRealPathFromURI(intent.getData());
            if (TextUtils.isEmpty(localImgPath)) {
                UIUtils.showToast("请选择正确的图片");
                return;
            }
            // The upload is a blocking network call, so it runs on a new thread, and every view
            // change is posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    });
                    File localImgFile = new File(localImgPath);
                    String name = localImgFile.getName();
                    // Sends the file's path and name with the session id; the returned string is
                    // parsed as JSON below.
                    String state = XUtilsHelper.uploadTopicImgs(localImgPath, name, ChangeAccountUtils.getSharedPrePHPSESSID());
                    L.v("state--" + state);
                    // An empty response shows the str_1568 message. A response that cannot be
                    // parsed or is not a success shows the str_1567 message. All hide the loading view.
                    if (!TextUtils.isEmpty(state)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = JSONObject.parseObject(state);
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    UIUtils.showToast(getString(R.string.str_1567));
                                }
                            });
                            return;
                        }
                        String uploadState = jsonObject.getString("state");
                        if ("success".equals(uploadState)) {
                            String url = jsonObject.getString("url");
                            L.v("---图片上传成功，网络路径为----" + url);
                            // The server returns a path relative to the upload folder. It is
                            // prefixed with SERVER_IMG_URL + "/upload/" and passed to dealCDN with
                            // "small" before insertion. Example: a url of "a/b.jpg" gives
                            // SERVER_IMG_URL + "/upload/a/b.jpg" before dealCDN.
                            final String imgurl = XUtilsHelper.dealCDN(GlobalConstants.SERVER_IMG_URL + "/upload/" + url, "small");
                            UIUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Insertion and hiding the loading view both happen on the UI
                                    // thread, through a runnable posted with zero delay.
                                    mEditor.insertImage(imgurl, "unuseless");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }, 0L);

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    UIUtils.showToast(getString(R.string.str_1567));
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                                UIUtils.showToast(getString(R.string.str_1568));
                            }
                        });
                    }
                }
            }).start();
        }
    }

    //获得图片的绝对路径
    private String getRealPathFromURI(Uri contentUri) {
        // Resolves a content Uri to a file path by reading the DATA column of its first row. Here
        // loadInBackground runs the query synchronously on the caller's thread. Returns "" when
        // the query yields no cursor or no rows; a cursor that was returned is closed on every
        // path out.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null,
                null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return "";
        }
        try {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return "";
            }
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        L.v("mEditor销毁了");
        // The editor is released before the base class teardown runs.
        mEditor.destroy();
        super.onDestroy();
    }

}
