/*
 * Screen for writing a comment or reply as rich text, with inline pictures, emoji and @-mentions,
 * and posting it as HTML to one of four endpoints chosen by the flag extra. A picked gallery image
 * is uploaded on a background thread, and handler message 1 then inserts it. Three collections let
 * each send method rewrite local image sources into uploaded ones: content Uri to file path, file
 * path to CDN src text, and the paths found in the outgoing text. The emoji panel is built off the
 * UI thread from asset folder listings padded to 23 faces per page; the pager, section buttons and
 * page dots share the per-set page counts in index. Drafts live in SharedPreferences under
 * cacheKey, which init builds and initView reads, so init has to run first.
 */
package com.cysania.iq.cliwer.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.impl.BaseWriteEmojiPage;
import com.cysania.iq.cliwer.base.impl.EmojiPage;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 新版评论
 *
 */
public class NewWriteComment extends BaseActivity {

    /**
     * Chooses title, hint and send method: "0" topic comment, "2" topic reply, "4" question
     * comment, "5" question reply. Any other value keeps the layout defaults, and a tap on send
     * then posts nothing.
     */
    private String flag;
    private String gt_id;
    private String attach;
    /**
     * Floor number written into the quoted header of a reply, as in "回复{layer}楼".
     */
    private String layer;
    private String to_userName;
    private String to_userid;
    /**
     * Text of the comment being answered; the reply methods splice it into the quoted header as it
     * is.
     */
    private String oriCommentContext;
    private EditText etComment;
    /**
     * 是否有图片插入
     */
    private boolean addImage;
    /**
     * Emoji panel; chat_face_container below is bound to the same view id.
     */
    private LinearLayout chatFaceContainer;
    private CircularProgressView loadingView;
    /**
     * bobo表情
     */
    private Button btbobo;
    /**
     * 贱兔表情
     */
    private Button btbabycat;
    /**
     * face表情
     */
    private Button btface;
    /**
     * 兔斯基表情
     */
    private Button bttsj;
    /**
     * 有啊表情
     */
    private Button btyoua;
    /**
     * 绿豆蛙表情
     */
    private Button btldw;
    private Button btjx2;
    private BaseWriteEmojiPage babycatPage;
    private BaseWriteEmojiPage boboPage;
    private BaseWriteEmojiPage facePage;
    private BaseWriteEmojiPage jx2Page;
    private BaseWriteEmojiPage tsjPage;
    private BaseWriteEmojiPage youaPage;
    private BaseWriteEmojiPage ldwPage;
    private LinearLayout chat_face_container;
    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    /**
     * Background thread started by InitPage that lists the emoji assets and builds the pages.
     */
    private Thread emojiLoadThread;
    private ImageView ivInsertImage;
    private Button btnSend;
    private CheckBox cbNotify;
    private ImageView ivAt;

    private String upLoadText = "";
    /**
     * 正文中图片标识与图片路径的映射
     */
    private TreeMap<String, String> uploadImgPath = new TreeMap<>();
    /**
     * 正文中出现的图片在uploadImgPath中对应的路径
     */
    private ArrayList<String> realUploadImgPath = new ArrayList<>();
    private ArrayList<String> filepathes = new ArrayList<>();
    /**
     * Set to true by imageGetterForTreeMap whenever the outgoing HTML contains an img tag.
     */
    private Boolean contentHaveImg = false;
    /**
     * 本地路径对应上传的网络路径
     */
    private TreeMap<String, String> imageUrl = new TreeMap<>();
    /**
     * 上传成功后图片的网络地址
     */
    private String upimageUrl;
    private LinearLayout llBack;
    /**
     * 表情列数
     */
    private int columns = 6;
    /**
     * 表情行数
     */
    private int rows = 4;
    /**
     * Used by imageGetter and getimage to open the picked images by their content Uri.
     */
    private ContentResolver contentresolver;
    /**
     * Root layout; how far its height falls below the window root's height tells whether the
     * keyboard is open.
     */
    private RelativeLayout rlRootView;
    /**
     * Names from the images/bobo assets, minus the delete icon; getPagerCount counts pages from
     * it.
     */
    private ArrayList<String> staticFacesList;
    /**
     * File names of all five emoji sets in pager order, each set padded with "blank" up to a
     * multiple of 23. Each EmojiPage gets the whole list together with its page number.
     */
    private ArrayList<String> newStaticFacesList;
    private List<BaseWriteEmojiPage> emojiPages = new ArrayList<>();
    private List<View> emojiViews = new ArrayList<>();
    private ImageView ivAddEmoji;
    private String afterText;
    private String beforeText;
    /**
     * Written by the global layout listener in initView and read by showEmojiView.
     */
    private boolean keyShow = false;
    /**
     * Page count of each emoji set at positions 0–4, in the order bobo, babycat, face, tsj, ldw,
     * as filled by InitPage. The pager listener and section buttons use running sums of these
     * counts to map between a page and a set.
     */
    private int[] index = new int[20];
    /**
     * One EmojiPage per 23-slot page, built by the loader thread; NewEmojiAdapter reads it only
     * after message 4 arrives.
     */
    private ArrayList<EmojiPage> emojiPageList;
    private String cacheKey; // 草稿key
    /**
     * Screen size in pixels, used as the subsampling limits in getimage.
     */
    private int screeWidth;
    private int screeHeight;
    /**
     * Section buttons in the same order as index, so onPageSelected can highlight the button of
     * set i with get(i).
     */
    private ArrayList<Button> btEmojiList = new ArrayList<>();
    /**
     * Request code that onActivityResult checks to recognise a gallery pick.
     */
    private static final int INSERT_IMG_CODE = 502;

    /**
     * Launches the screen without attach, so the title depends on flag alone.
     */
    public static void StartActivity(Context packageContext, String flag, String gt_id, String layer,
                                     String to_userName, String oriCommentContext, String to_userid) {
        Intent intent = new Intent(packageContext, NewWriteComment.class);
        intent.putExtra("flag", flag);
        intent.putExtra("gt_id", gt_id);
        intent.putExtra("layer", layer);
        intent.putExtra("to_userName", to_userName);
        intent.putExtra("oriCommentContext", oriCommentContext);
        intent.putExtra("to_userid", to_userid);
        packageContext.startActivity(intent);
    }

    /**
     * Same as the other StartActivity, plus attach; a non-empty attach replaces the title that
     * flag would set.
     */
    public static void StartActivity(Context packageContext, String flag, String gt_id, String layer,
                                     String to_userName, String oriCommentContext, String to_userid,
                                     String attach) {
        Intent intent = new Intent(packageContext, NewWriteComment.class);
        intent.putExtra("flag", flag);
        intent.putExtra("gt_id", gt_id);
        intent.putExtra("layer", layer);
        intent.putExtra("to_userName", to_userName);
        intent.putExtra("oriCommentContext", oriCommentContext);
        intent.putExtra("to_userid", to_userid);
        intent.putExtra("attach", attach);
        packageContext.startActivity(intent);
    }

    /**
     * 初始化，为变量赋值
     */
    @Override
    public void init() {
        // Reads the extras that StartActivity wrote; getStringExtra gives null for any extra that
        // was not passed.
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        attach = intent.getStringExtra("attach");
        gt_id = intent.getStringExtra("gt_id");
        layer = intent.getStringExtra("layer");
        to_userName = intent.getStringExtra("to_userName");
        oriCommentContext = intent.getStringExtra("oriCommentContext");
        to_userid = intent.getStringExtra("to_userid");
        L.v("++flag++" + flag + "++gt_id++" + gt_id);
        L.v("++layer++" + layer + "++to_userName++" + to_userName);
        L.v("++oriCommentContext++" + oriCommentContext + "++to_userid++" + to_userid);
        // The draft key combines target and user: flag "0", gt_id "15" and user id "7" give
        // "flag0gt_id157", so each target and each account has its own draft.
        cacheKey = "flag" + flag + "gt_id" + gt_id + GlobalConstants.mCurrentUserId;
    }

    /**
     * Lists the file names under assets images/bobo and drops the delete icon's entry. If listing
     * throws, the exception is printed and the list stays empty, so getPagerCount then returns 0.
     */
    private void initStaticFaces() {
        try {
            staticFacesList = new ArrayList<>();
            String[] faces = getAssets().list("images/bobo");
            // 将Assets中的表情名称转为字符串一一添加进staticFacesList
            for (int i = 0; i < faces.length; i++) {
                staticFacesList.add(faces[i]);
            }
            // 去掉删除图片
            staticFacesList.remove("emotion_del_normal.png");
            for (int i = 0; i < faces.length; i++) {
                Log.d("png", faces[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // Binds views, sets the title by flag, wires all listeners, restores the draft, and
        // schedules emoji loading through message 5. That load fills mViewPager and mDotsLayout,
        // so both must be bound before the message is handled.
        setContentView(R.layout.activity_new_comment);

        contentresolver = getContentResolver();

        // 得到屏幕的宽度，为插入图片设置大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // getimage compares picture sizes against these values.
        screeWidth = dm.widthPixels;
        screeHeight = dm.heightPixels;

        etComment = (EditText) findViewById(R.id.et_comment);
        SoftInputModeUtils.showSoftInput(etComment);
        loadingView = (CircularProgressView) findViewById(R.id.progress_view);
        loadingView.setColor(UIUtils.getColor(R.color.app_title));
        // Spinner stays hidden until an image pick or a send begins.
        loadingView.setVisibility(View.GONE);
        ivInsertImage = (ImageView) findViewById(R.id.iv_insert_img);
        btnSend = (Button) findViewById(R.id.btn_right_title);
        btnSend.setVisibility(View.VISIBLE);
        cbNotify = (CheckBox) findViewById(R.id.cb_notify);
        ivAddEmoji = (ImageView) findViewById(R.id.iv_add_emoji);
        ivAt = (ImageView) findViewById(R.id.iv_at);

        btbobo = (Button) findViewById(R.id.bt_bobo);
        btbabycat = (Button) findViewById(R.id.bt_babycat);
        btface = (Button) findViewById(R.id.bt_face);
        bttsj = (Button) findViewById(R.id.bt_tsj);
        btyoua = (Button) findViewById(R.id.bt_youa);
        btldw = (Button) findViewById(R.id.bt_ldw);
        btEmojiList.add(btbobo);
        btEmojiList.add(btbabycat);
        btEmojiList.add(btface);
        btEmojiList.add(bttsj);
        btEmojiList.add(btldw);

        rlRootView = (RelativeLayout) findViewById(R.id.rl_root);

        // Flags "2" and "5" are replies, so their hint names to_userName; "0" and "4" are
        // top-level comments.
        if (TextUtils.equals(flag, "0")) {
            InitTitleViews.initTitle(NewWriteComment.this, getString(R.string.str_1173));
            btnSend.setText(getString(R.string.str_1174));
        } else if (TextUtils.equals(flag, "2")) {
            InitTitleViews.initTitle(NewWriteComment.this, getString(R.string.str_1175));
            etComment.setHint("给" + to_userName + "回复:");
            btnSend.setText(getString(R.string.str_1174));
        } else if (TextUtils.equals(flag, "4")) {
            InitTitleViews.initTitle(NewWriteComment.this, getString(R.string.str_1173));
            etComment.setHint("");
            btnSend.setText(getString(R.string.str_1174));
        } else if (TextUtils.equals(flag, "5")) {
            InitTitleViews.initTitle(NewWriteComment.this, getString(R.string.str_1175));
            etComment.setHint("给" + to_userName + "回复:");
            btnSend.setText(getString(R.string.str_1174));
        }
        // Runs after the flag branch so that a non-empty attach wins the title.
        if (!TextUtils.isEmpty(attach)) {
            InitTitleViews.initTitle(NewWriteComment.this, attach);
        }

        ivAddEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmojiView();
            }
        });

        ivAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtSomebodyActivty.startActivity(NewWriteComment.this);
            }
        });

        // The button disables itself first so one tap posts once. Each send method re-enables it
        // on empty text or after the response. The draft is cleared before the post, so a failed
        // send leaves no stored draft, although the text stays in the field.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSend.setEnabled(false);
                // 发送评论，清空草稿
                SharedPreUtils.putString(cacheKey, "");
                if (TextUtils.equals(flag, "0")) {
                    sendComment();
                } else if (TextUtils.equals(flag, "2")) {
                    sendReplyComment();
                } else if (TextUtils.equals(flag, "4")) {
                    sendQuesComment();
                } else if (TextUtils.equals(flag, "5")) {
                    sendQuesReplyComment();
                }
            }
        });

        // Tapping the text field hides the emoji panel and restores the add-face icon.
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.v("++++gone+++");
                chatFaceContainer.setVisibility(View.GONE);
                ivAddEmoji.setImageDrawable(getResources().getDrawable(R.drawable.icon_addface));
            }
        });

        // Locks send, the text field and this button while the picker and upload run. They are
        // unlocked on a denied permission, a cancelled pick, an unresolvable path, an upload
        // failure, or after a successful insert.
        ivInsertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                btnSend.setEnabled(false);
                etComment.setEnabled(false);
                ivInsertImage.setEnabled(false);

                // Without WRITE_EXTERNAL_STORAGE the picker waits for the permission answer;
                // onRequestPermissionsResult then opens it or unlocks the controls.
                if (ContextCompat.checkSelfPermission(NewWriteComment.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(NewWriteComment.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            GlobalVariable.GALLERY_REQUEST_CODE);
                } else
                    insertImg();

            }
        });

        // Back arrow hides the keyboard first, then goes through the draft prompt in outActivity.
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputModeUtils.hideSoftInput(etComment);
                outActivity();
            }
        });

        chatFaceContainer = (LinearLayout) findViewById(R.id.chat_face_container);

        chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);
        mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
        // Keeps the section button highlight and page dots in step with swiping.
        mViewPager.setOnPageChangeListener(new PageChange());
        mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);

        /** 监听键盘弹起 */
        rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // A root shrunk by more than 150 px counts as an open keyboard. For
                        // example, 1920 against 1100 gives 820, so keyShow is true; 1920 against
                        // 1850 gives 70, so it is false.
                        int heightDiff = rlRootView.getRootView().getHeight()
                                - rlRootView.getHeight();
                        if (heightDiff > 150) {
                            keyShow = true;
                        } else {
                            keyShow = false;
                        }

                    }
                });

        // Message 5 reaches handleTodo, which calls InitPage 100 ms later from the handler instead
        // of inside initView.
        Message message = new Message();
        message.what = 5;
        ttsHandler.sendMessageDelayed(message, 100);

        // 从SharedPreferences中读取草稿箱内容
        String comment = SharedPreUtils.getString(cacheKey, "");
        // Restores the saved draft, or empty text when there is none; outActivity stored it as a
        // plain string, so no image or link spans come back.
        etComment.setText(comment);

        L.v("-----------d---");
        // 图标响应触摸事件，改变图标色值
        TouchListener listener = new TouchListener();
        ivInsertImage.setOnTouchListener(listener);
        ivAt.setOnTouchListener(listener);
        ivAddEmoji.setOnTouchListener(listener);

    }

    /**
     * 插入图片
     */
    private void insertImg() {
        // Opens the gallery picker for images; the choice comes back in onActivityResult under
        // INSERT_IMG_CODE.
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, INSERT_IMG_CODE);
    }

    /**
     * 存储权限的回调
     * @param requestCode 请求码
     * @param permissions 权限，可多个权限同时请求
     * @param grantResults 授予权限结果数组，与permissions对应
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the gallery request. A grant goes on to the picker. A denial, or an empty
        // result array from a dismissed dialog, shows a toast and unlocks what the insert-image
        // tap locked.
        if (requestCode == GlobalVariable.GALLERY_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                insertImg();
            } else {
                Toast.makeText(NewWriteComment.this, "权限被禁止，无法使用该功能", Toast.LENGTH_SHORT).show();
                loadingView.setVisibility(View.GONE);
                btnSend.setEnabled(true);
                etComment.setEnabled(true);
                ivInsertImage.setEnabled(true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 实现@某人
     *
     * @param id       用户id
     * @param userName 用户名
     */
    protected void atSomebody(String id, String userName) {
        // The href carries the user id between "##" and "####"; for example, id "88" gives
        // href="##88####". Html.fromHtml turns the anchor into a link span, which Html.toHtml
        // writes back on send and replaceAtStr then rewrites into user_id and atuser attributes.
        String seed = "<a href=\"##[id]####\"> @[userName] </a>";
        String replaceId = seed.replace("[id]", id);
        String replaceUserName = replaceId.replace("[userName]", userName);
        Spanned fromHtml = Html.fromHtml(replaceUserName);
        int startPosition = etComment.getSelectionStart();
        etComment.getEditableText().insert(startPosition, fromHtml);
    }

    /**
     * 发送问答的回复
     */
    protected void sendQuesReplyComment() {
        // Question reply: the same image and mention rewriting as sendReplyComment, with the same
        // quoted header. It posts to SUBMIT_ANSWER_URL with isanswer "0", and the HTML skips
        // unescapeCharacters. Text is checked after trimming, so whitespace-only input is
        // rejected.
        String text = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            UIUtils.showToast(getString(R.string.str_1176));
            btnSend.setEnabled(true);
            loadingView.setVisibility(View.GONE);
            return;
        }
        // 1代表选择通知，0反之
        String remindAuthor = cbNotify.isChecked() == true ? "1" : "0";
        // Html.toHtml writes the spans out as HTML: picked images as img tags whose src is their
        // content Uri, emoji with their CDN source, and mentions as ##id#### links.
        String content = Html.toHtml(etComment.getEditableText());
        L.v("content-----", content);
        // Parsed only for the image getter's side effect: it appends, in document order, the
        // uploadImgPath value of each img src to realUploadImgPath. The Spanned it returns is
        // discarded.
        Html.fromHtml(content, imageGetterForTreeMap, null);
        int pathSize = realUploadImgPath.size();
        String[] finalNetImgPath = new String[pathSize];
        // Turns each path into its src="…" text from imageUrl; a path with no upload entry gives
        // null.
        for (int i = 0; i < realUploadImgPath.size(); i++) {
            String rul;
            rul = realUploadImgPath.get(i);
            String imageString = imageUrl.get(rul);
            finalNetImgPath[i] = imageString;
        }

        Set<String> imageSet = new HashSet<String>();
        for (int i = 0; i < pathSize; i++) {
            imageSet.add(finalNetImgPath[i]);
        }

        L.v("---imageSet.size()---" + imageSet.size());
        // Appends "/" after each src text. replaceAll reads the text as a regular expression, and
        // the loop runs imageSet.size() times over finalNetImgPath in order.
        for (int i = 0; i < imageSet.size(); i++) {
            content = content.replaceAll(finalNetImgPath[i], finalNetImgPath[i] + "/");
        }
        content = URLUtils.replaceUploadImgSrcOfSendTopic(content, finalNetImgPath);
        while (content.contains("content://media")) {
            content = URLUtils.replaceUploadImgSrcOfSendTopic(content, finalNetImgPath);
        }

        // Quoted header of a reply: a div with the floor number, a profile link and name for
        // to_userid, and the quoted text, followed by the new HTML inside a paragraph.
        String source = "<a href='" + GlobalConstants.SERVER_URL + "/showprofile/id-【223491】.html" + "' " +
                "class='show_user_info' user_id='【223491】'>";
        String needReplace = "<div class='well well-comment'>回复【1】楼" +
                source + "【示例用户】</a>:【123】" +
                "</div><p><br />【test】</p>";
        // Quotes in the template become double quotes before substitution, so quotes inside the
        // substituted values stay as they are.
        String doubleQuotation = needReplace.replaceAll("'", "\"");
        String searchList[] = {"【1】", "【223491】", "【223491】", "【示例用户】", "【123】", "【test】"};
        String replacementList[] = {layer, to_userid, to_userid, to_userName, oriCommentContext, content};
        // replaceEach swaps every bracketed token in one pass and does not rescan inserted text,
        // so the same tokens typed in content or the quoted text are left alone. The profile token
        // is listed twice, each time paired with to_userid. A null replacement leaves its token in
        // place.
        content = StringUtils.replaceEach(doubleQuotation, searchList, replacementList);
        // Runs after assembly, so @-links from the body are rewritten; the header's profile link
        // does not start with "##" and is untouched.
        content = replaceAtStr(content);
        RequestParams params = new RequestParams();
        L.v("submitContext---" + content);
        L.v("++gt_id++" + gt_id + "++to_userid++" + to_userid);
        params.addBodyParameter("action", "comment");
        params.addBodyParameter("id", gt_id);
        params.addBodyParameter("context", content);
        params.addBodyParameter("to_userid", to_userid);
        params.addBodyParameter("type", "reply");
        params.addBodyParameter("sina_post", "0");
        params.addBodyParameter("qq_post", "0");
        params.addBodyParameter("isanswer", "0");
        // remind_author follows the notify checkbox: "1" when it is checked, otherwise "0".
        params.addBodyParameter("remind_author", remindAuthor);

        XUtilsHelper.post(NewWriteComment.this, GlobalConstants.SUBMIT_ANSWER_URL, params, new SuccessResult() {

            @Override
            public void result(String result) {
                L.v(">>>>>>>" + result);
                // A reply that is not a JSON object becomes an empty object, so status is null and
                // no branch matches.
                JSONObject jsonObject = JSONObject.isValidObject(result) ? JSONObject.parseObject(result) : new JSONObject();
                String status = jsonObject.getString("status");
                // Only "success" closes the screen. "silent" and "black" show a message and any
                // other status, or a reply that is not a JSON object, shows none, but all of them
                // keep the screen open with send re-enabled.
                if ("success".equals(status)) {
                    etComment.setText("");
                    try {
                        //设置请求后的返回评论
                        String comment = jsonObject.getString("comments");

                        // The first element of the returned comments array goes into
                        // GlobalConstants.questionDisCussInfo. A missing or malformed array only
                        // prints the exception, and the toast, refresh flag and finish still
                        // follow.
                        final JSONArray array = JSONArray.parseArray(comment);
                        L.v("---array222---" + array.getString(0));
                        GlobalConstants.questionDisCussInfo = array.getString(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UIUtils.showToast(getString(R.string.str_1177));
                    GlobalConstants.isRefresh = true;
                    NewWriteComment.this.finish();
                } else if ("silent".equals(status)) {
                    UIUtils.showToast(getString(R.string.str_1178));
                    GlobalConstants.isRefresh = false;
                } else if ("black".equals(status)) {
                    UIUtils.showToast("你已被该用户拉黑,不能回复");
                    GlobalConstants.isRefresh = false;
                }
                btnSend.setEnabled(true);
                loadingView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 发送问答的评论
     */
    protected void sendQuesComment() {
        // Question top-level comment: to_userid is empty, type is "comment" and isanswer is "0",
        // with no quoted header and no unescapeCharacters. The spinner shows before the empty
        // check and is hidden again when the text is blank.
        String text = etComment.getText().toString().trim();
        L.v("---s---" + text);
        loadingView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            loadingView.setVisibility(View.GONE);
            btnSend.setEnabled(true);
            UIUtils.showToast(getString(R.string.str_1179));
            return;
        }

        String content = Html.toHtml(etComment.getEditableText());
        L.v("content-----", content);
        Html.fromHtml(content, imageGetterForTreeMap, null);
        int realUploadImgPathSize = realUploadImgPath.size();
        String[] finalNetImgPath = new String[realUploadImgPathSize];
        for (int i = 0; i < realUploadImgPath.size(); i++) {
            String rul;
            rul = realUploadImgPath.get(i);
            // A null entry, meaning an img whose src had no uploadImgPath entry, leaves its slot
            // in finalNetImgPath null.
            if (rul != null) {
                String imageString = imageUrl.get(rul);
                L.v("+++rul+++" + rul);
                L.v("+++imageString+++" + imageString);
                finalNetImgPath[i] = imageString;
            }
        }

        Set<String> imageSet = new HashSet<String>();
        for (int i = 0; i < realUploadImgPathSize; i++) {
            imageSet.add(finalNetImgPath[i]);
        }

        L.v("---imageSet.size()---" + imageSet.size());
        for (int i = 0; i < imageSet.size(); i++) {
            content = content.replaceAll(finalNetImgPath[i], finalNetImgPath[i] + "/");
        }
        content = URLUtils.replaceUploadImgSrcOfSendTopic(content, finalNetImgPath);
        while (content.contains("content://media")) {
            content = URLUtils.replaceUploadImgSrcOfSendTopic(content, finalNetImgPath);
        }

        L.v("ans++++" + content);
        content = replaceAtStr(content);
        String submitUrl = GlobalConstants.SUBMIT_ANSWER_URL;
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "comment");
        params.addBodyParameter("id", gt_id);
        params.addBodyParameter("context", content);
        params.addBodyParameter("to_userid", "");
        params.addBodyParameter("type", "comment");
        params.addBodyParameter("sina_post", "0");
        params.addBodyParameter("qq_post", "0");
        params.addBodyParameter("isanswer", "0");
        if (cbNotify.isChecked()) {
            params.addBodyParameter("remind_author", "1");
        } else {
            params.addBodyParameter("remind_author", "0");
        }

        // Uses the post overload without a Context, passing null as its last argument.
        XUtilsHelper.post(submitUrl, params, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v(result);
                JSONObject jsonObject;
                try {
                    // A response that is not JSON closes the screen without a message; an empty one
                    // parses to null and shows the failure message below.
                    jsonObject = (JSONObject) JSONObject.parse(result);
                } catch (Exception e) {
                    finish();
                    return;
                }
                String status = jsonObject == null ? null : jsonObject.getString("status");
                if (TextUtils.equals(status, "success")) {
                    etComment.setText("");
                    try {
                        //设置请求后的返回评论
                        String comment = jsonObject.getString("comments");

                        // Same handling as the reply paths: the first returned comment goes into
                        // questionDisCussInfo, and parse errors are only printed.
                        final JSONArray array = JSONArray.parseArray(comment);

                        L.v("---array222---" + array.getString(0));
                        GlobalConstants.questionDisCussInfo = array.getString(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UIUtils.showToast(getString(R.string.str_1180));
                    GlobalConstants.isRefresh = true;
                    NewWriteComment.this.finish();
                } else if (TextUtils.equals(status, "black")) {
                    UIUtils.showToast("你已被该用户拉黑,不能评论");
                    GlobalConstants.isRefresh = false;
                } else {
                    UIUtils.showToast(getString(R.string.str_1181));
                    GlobalConstants.isRefresh = false;
                }
                btnSend.setEnabled(true);
                loadingView.setVisibility(View.GONE);
            }
        }, null);
    }

    /**
     * 替换@字符串，符合URL格式
     *
     * @param content
     * @return
     */
    private String replaceAtStr(String content) {
        // For example, <a href="##88####"> becomes <a class="show_user_info" user_id="88"
        // atuser="atuser">. Both patterns are regular expressions, but "#" and the quote have no
        // special meaning in them.
        content = content.replaceAll("href=\"##", "class=\"show_user_info\" user_id=\"");
        content = content.replaceAll("####\"", "\" atuser=\"atuser\"");
        return content;
    }

    /**
     * 还原实体编码的字符，&amp; &lt; &gt; &quot; 保持转义
     */
    static String unescapeCharacters(String content) {
        // &amp; must be doubled first. Doing it after the others would double the &amp; those
        // replacements introduce as well. For example, "&#65;&lt;b&gt;" becomes "A&lt;b&gt;":
        // numeric entities written by Html.toHtml turn back into characters, while the four listed
        // entities stay escaped.
        String text = content.replace("&amp;", "&amp;amp;")
                .replace("&lt;", "&amp;lt;")
                .replace("&gt;", "&amp;gt;")
                .replace("&quot;", "&amp;quot;");
        return StringEscapeUtils.unescapeHtml(text);
    }

    /**
     * 删除结尾多余的字符
     */
    private String deleteEnd(String content, String afterString) {
        // Removes at most one trailing copy. For example, "a<p><br /></p>" with "<p><br /></p>"
        // gives "a"; content without the suffix comes back unchanged.
        if (content.endsWith(afterString)) {//<p><br /></p>
            //substring：包含头，不包含尾。
            content = content.substring(0, content.length() - afterString.length());
            L.v("x.去除多余end---end--" + content);
        }
        return content;
    }

    /**
     * 删除开头多余的字符
     */
    private String deleteStart(String content, String beforeString) {
        // Removes at most one leading copy; "<br/>x" with "<br/>" gives "x", and anything else is
        // returned as it is.
        if (content.startsWith(beforeString)) {
            content = content.substring(beforeString.length());
            L.v("x.去除多余start---start--" + content);
        }
        return content;
    }

    /**
     * Inflates one page dot and gives it the id position. setItemSelect finds dots by child index,
     * which matches the id because InitPage adds them in order 0–4.
     */
    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        iv.setId(position);
        return iv;
    }

    /**
     * Ceiling of the face count over 23 faces per page, from 6 columns × 4 rows − 1. For example,
     * 46 faces give 2 pages, 47 give 3, and 0 gives 0.
     */
    private int getPagerCount() {
        int count = staticFacesList.size();
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count
                / (columns * rows - 1) + 1;
    }

    /**
     * Three cases. Keyboard and panel both hidden: show the panel. Panel shown: hide it, restore
     * the add-face icon and toggle the keyboard. Keyboard shown and panel hidden: switch to the
     * keyboard icon, toggle the keyboard and show the panel 200 ms later.
     */
    protected void showEmojiView() {
        boolean viewShow = chatFaceContainer.isShown();
        if (keyShow == false && viewShow == false) {
            chatFaceContainer.setVisibility(View.VISIBLE);
            return;
        }
        if (viewShow) {
            chatFaceContainer.setVisibility(View.GONE);
            ivAddEmoji.setImageDrawable(getResources().getDrawable(R.drawable.icon_addface));
            showSoftInputView();
        } else {
            ivAddEmoji.setImageDrawable(getResources().getDrawable(R.drawable.icon_keybroad));
            showSoftInputView();
            Message message = new Message();
            message.what = 3;
            // Message 3 shows the panel only after the 200 ms delay, by which time the toggle has
            // started closing the keyboard.
            ttsHandler.sendMessageDelayed(message, 200);
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideSoftInputView() {
        // Hides only when the window's soft input mode is not STATE_HIDDEN and some view has
        // focus, because the token comes from the focused view.
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示虚拟键盘
     */
    public void showSoftInputView() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so this also closes a keyboard that is already
        // open; showEmojiView relies on that.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any cancelled result unlocks the controls locked by the insert-image tap.
        if (resultCode == RESULT_CANCELED) {
            loadingView.setVisibility(View.GONE);
            btnSend.setEnabled(true);
            etComment.setEnabled(true);
            ivInsertImage.setEnabled(true);
            return;
        }

        if (resultCode == RESULT_OK) {
            // 插入图片
            if (requestCode == INSERT_IMG_CODE) {
                // The picked Uri string is the key in uploadImgPath because it becomes the img src
                // in the text; imageGetterForTreeMap looks images up by that src at send time.
                addImage = true;
                final Uri result = data.getData();
                if (result != null) {
                    filepathes.add(getRealPathFromURI(result));
                    uploadImgPath.put(result.toString(), getRealPathFromURI(result));
                }
                // The file path is resolved again. A null path means MediaStore gave no file for
                // the pick, so the method unlocks and stops before any upload.
                final String localImgPath = getRealPathFromURI(result);
                if (localImgPath == null) {
                    UIUtils.showToast(getString(R.string.str_1182));
                    loadingView.setVisibility(View.GONE);
                    btnSend.setEnabled(true);
                    etComment.setEnabled(true);
                    ivInsertImage.setEnabled(true);
                    return;
                }
                // Uploading runs off the UI thread, and every view change below is posted back
                // with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String imagename = new File(localImgPath).getName();
                        // The upload sends the stored PHPSESSID and returns JSON with state and
                        // url; an empty reply counts as failure.
                        String state = XUtilsHelper.uploadTopicImgs(localImgPath, imagename,
                                ChangeAccountUtils.getSharedPrePHPSESSID());
                        L.v("state--" + state);
                        if (TextUtils.isEmpty(state)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.showToast(getString(R.string.str_1182));
                                    loadingView.setVisibility(View.GONE);
                                    btnSend.setEnabled(true);
                                    etComment.setEnabled(true);
                                    ivInsertImage.setEnabled(true);
                                }
                            });
                            return;
                        }

                        if (state != null) {
                            JSONObject json;
                            // Both fields are read inside the try, so malformed JSON reaches the
                            // failure toast instead of the success branch.
                            try {
                                json = JSONObject.parseObject(state);
                                json.getString("state");
                                json.getString("url");
                            } catch (Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtils.showToast(getString(R.string.str_1183));
                                        loadingView.setVisibility(View.GONE);
                                        btnSend.setEnabled(true);
                                        etComment.setEnabled(true);
                                        ivInsertImage.setEnabled(true);
                                    }
                                });
                                return;
                            }

                            String number = json.getString("state");
                            if ("success".equals(number)) {
                                String readUrl = json
                                        .getString("url");
                                L.v("---图片上传成功，网络路径为----" + readUrl);
                                // Kept protocol-relative: url "a/b.jpg" gives "//" + CDN_HOST +
                                // "/upload/a/b.jpg".
                                final String imgurl = "//" + GlobalConstants.CDN_HOST + "/upload/" + readUrl;
                                upimageUrl = imgurl;

                                UIUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Message 1 carries the content Uri string, which becomes
                                        // the img src, and the CDN URL; handleTodo records the
                                        // mapping and inserts the picture at the cursor.
                                        String imagePath = data.getData().toString();
                                        Message msg = new Message();
                                        msg.what = 1;
                                        Bundle b = new Bundle();// 存放数据
                                        b.putString("imagePath", imagePath);
                                        b.putString("imgurl", imgurl);
                                        L.v("--图片上传成功imagePath--" + imagePath);
                                        L.v("--图片上传成功imgurl--" + imgurl);
                                        msg.setData(b);
                                        ttsHandler.sendMessage(msg);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingView.setVisibility(View.GONE);
                                                btnSend.setEnabled(true);
                                                etComment.setEnabled(true);
                                                ivInsertImage.setEnabled(true);
                                            }
                                        });
                                    }
                                }, 0);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtils.showToast(getString(R.string.str_1183));
                                        loadingView.setVisibility(View.GONE);
                                        btnSend.setEnabled(true);
                                        etComment.setEnabled(true);
                                        ivInsertImage.setEnabled(true);
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtils.showToast(getString(R.string.str_1183));
                                    loadingView.setVisibility(View.GONE);
                                    btnSend.setEnabled(true);
                                    etComment.setEnabled(true);
                                    ivInsertImage.setEnabled(true);
                                }
                            });
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * 插入图片 设置获得的bitmap大小，返回的是getimage(ContentResolver cr, Uri srcuri)压缩后的bitmap
     *
     * @param srcuri :获得的bitmap路径
     */
    private Bitmap getimage(ContentResolver cr, Uri srcuri) {
        // Decodes twice: the first pass reads only the bounds, the second decodes with a subsample
        // factor. Width is checked first, so 2160×1000 on a 1080-wide screen gives 2160/1080 = 2.
        // Integer division makes 1500/1080 equal 1, and a picture within both screen sizes uses 1.
        // Any failure prints and returns null.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(cr.openInputStream(srcuri), null, opts);
            // 计算图片缩放比例
            opts.inJustDecodeBounds = false;

            int orignalwidth = opts.outWidth;
            int orignalheight = opts.outHeight;
            if (orignalwidth > screeWidth) {
                opts.inSampleSize = orignalwidth / screeWidth;
            } else {
                if (orignalheight > screeHeight) {
                    opts.inSampleSize = orignalheight / screeHeight;
                } else {
                    opts.inSampleSize = 1;
                }

            }
            return BitmapFactory.decodeStream((cr.openInputStream(srcuri)), null, opts);
        } catch (Exception e) {
            System.out.println("文件不存在");
            return null;
        }

    }

    /**
     * Bounds are set to the bitmap's intrinsic size, so the image span shows the decoded picture
     * at that size.
     */
    private static Drawable getMyDrawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        int h = drawable.getIntrinsicHeight();
        int w = drawable.getIntrinsicWidth();

        drawable.setBounds(0, 0, w, h);
        return drawable;

    }

    /**
     * Runs the MediaStore DATA query on the caller's thread through loadInBackground and returns
     * the first row's file path. Here it is called on the UI thread and from handleTodo.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri,
                proj, null, null, null);
        // 获取游标
        Cursor cursor = loader.loadInBackground();
        // 获得用户选择的图片的索引值
        int column_indexs = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
        cursor.moveToFirst();
        // 最后根据索引值获取图片路径
        String path = cursor.getString(column_indexs);
        cursor.close();
        return path;
    }

    /**
     * 加载本地插入图片的ImageGetter
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        // Used when a picked picture is inserted: the img src is its content Uri, decoded through
        // getimage. Any failure leaves the drawable null.
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            L.v("source++++++" + source);
            // 获取特定图片的Drawable，其中source为图片的地址

            try {
                Uri uri = Uri.parse(source); //这是获取图片的真实的uri,这样就能加载本地图片了
                drawable = getMyDrawable(getimage(contentresolver, uri));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };

    /**
     * 从assets加载表情图片的ImageGetter
     */
    private Html.ImageGetter imageGetterEmoji = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            try {
                L.v("+++++111" + source);
                // Only the prefix length is used. The rest of source after "//" + CDN_HOST +
                // "/js/ueditor/dialogs/emotion/" is opened as an asset path, so emoji sources must
                // begin with exactly that prefix.
                String filedir = "//" + GlobalConstants.CDN_HOST + "/js/ueditor/dialogs/emotion/";
                String imgname = source.substring(filedir.length());
                L.v("----调用本地表情图片" + imgname);

                InputStream stream = getAssets().open(imgname);
                Bitmap bm = BitmapFactory.decodeStream(stream);
                drawable = new BitmapDrawable(bm);
                // Sized by adjustImgSize, so every emoji is 40dp wide whatever its file size.
                int[] imgSize = adjustImgSize(drawable);
                drawable.setBounds(getDefaultBitmapRounds(imgSize));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };

    /**
     * 收集正文中图片路径的ImageGetter
     */
    private Html.ImageGetter imageGetterForTreeMap = new Html.ImageGetter() {
        // Nothing is displayed from here: it returns null for every img and only appends
        // uploadImgPath's value for the src, with null for an unknown src. The send methods read
        // realUploadImgPath right after calling Html.fromHtml with it.
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // 获取特定图片的Drawable，其中source为图片的地址
            try {
                L.v("有图么？" + uploadImgPath.get(source));
                contentHaveImg = true;
                realUploadImgPath.add(uploadImgPath.get(source));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };

    /**
     * Tints the icon on press and restores the tint on release or cancel. It returns false, so the
     * click listeners on the same views still fire.
     */
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((ImageView) v).setColorFilter(Color.parseColor("#17a7ff"));
                    break;
                case MotionEvent.ACTION_UP:
                    ((ImageView) v).setColorFilter(Color.parseColor("#757575"));
                    L.v("---event---up");
                    break;
                case MotionEvent.ACTION_CANCEL:
                    ((ImageView) v).setColorFilter(Color.parseColor("#757575"));
                    L.v("---event---cancel");
                    break;
            }
            return false;
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // 判断length必须在replaceAtStr之前
        String text = etComment.getText().toString().trim();
        L.v("---s---" + text);
        loadingView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            //如果内容是空的，则不请求网络，做异常处理
            loadingView.setVisibility(View.GONE);
            btnSend.setEnabled(true);
            UIUtils.showToast(getString(R.string.str_1179));
            return;
        }

        String content = Html.toHtml(etComment.getEditableText());
        L.v("content-----" + content);
        Html.fromHtml(content, imageGetterForTreeMap, null);// 收集正文中的图片
        int realUploadImgPathSize = realUploadImgPath.size();
        String[] finalNetImgPath = new String[realUploadImgPathSize];
        for (int i = 0; i < realUploadImgPath.size(); i++) {
            String rul; //正文中的本地图片路径
            rul = realUploadImgPath.get(i);
            String imageString = imageUrl.get(rul); //返回服务器的存储图片的网络路径，目标值为此值
            L.v("+++rul+++" + rul);
            finalNetImgPath[i] = imageString; //本地图片路径对应的imageUrl(上传后的网络存储路径)

        }
        for (int i = 0; i < realUploadImgPathSize; i += 2) {
            L.v("---finalNetImgPath33--" + finalNetImgPath[i]);
        }

        Set<String> imageSet = new HashSet<String>();
        for (int i = 0; i < realUploadImgPathSize; i++) {
            imageSet.add(finalNetImgPath[i]);
        }
        L.v("---imageSet.size()---" + imageSet.size());
        for (int i = 0; i < imageSet.size(); i++) {
            content = content.replaceAll(finalNetImgPath[i], finalNetImgPath[i] + "/");
        }

        L.v("---content33---" + content);
        content = URLUtils.replaceUploadImgSrcOfSendTopic(content, finalNetImgPath);
        while (content.contains("content://media")) {
            content = URLUtils.replaceUploadImgSrcOfSendTopic(content, finalNetImgPath);
        }
        L.v("ans----" + content);
        content = replaceAtStr(content);
        L.v("--替换----" + content);
        // The topic paths run unescapeCharacters after replaceAtStr, so the attributes that
        // replaceAtStr adds pass through it as well.
        content = unescapeCharacters(content);
        L.v("----最后上传的ans---" + content);
        // Topic comments go to WIRTE_TOPIC_COMMENT and, unlike the question paths, send no
        // isanswer field.
        String commentUrl = GlobalConstants.WIRTE_TOPIC_COMMENT;
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "comment");
        params.addBodyParameter("id", gt_id);
        params.addBodyParameter("context", content);
        params.addBodyParameter("to_userid", "");
        params.addBodyParameter("type", "comment");
        params.addBodyParameter("sina_post", "0");
        params.addBodyParameter("qq_post", "0");
        if (cbNotify.isChecked()) {
            params.addBodyParameter("remind_author", "1");
        } else {
            params.addBodyParameter("remind_author", "0");
        }

        XUtilsHelper.post(commentUrl, params, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v(">>123>>>" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = (JSONObject) JSONObject.parse(result);
                } catch (Exception e) {
                    finish();
                    return;
                }
                // Only "success" closes the screen. "black" and any other status, or an empty
                // response, show a message and keep the screen open, with send re-enabled below.
                String status = jsonObject == null ? null : jsonObject.getString("status");
                L.v(">>123>>>" + status);
                if (TextUtils.equals(status, "success")) {
                    etComment.setText("");
                    try {
                        // 设置请求后的返回评论
                        String comment = jsonObject.getString("comments");
                        final JSONArray array = JSONArray.parseArray(comment);
                        L.v("---array33333---" + array.getString(0));
                        GlobalConstants.topicCommentInfo = array.getString(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UIUtils.showToast(getString(R.string.str_1180));
                    GlobalConstants.isRefresh = true;
                    NewWriteComment.this.finish();
                } else if (TextUtils.equals(status, "black")) {
                    UIUtils.showToast("你已被该用户拉黑,不能回复");
                    GlobalConstants.isRefresh = false;
                } else {
                    UIUtils.showToast(getString(R.string.str_1181));
                    GlobalConstants.isRefresh = false;
                }
                btnSend.setEnabled(true);
                loadingView.setVisibility(View.GONE);
            }
        }, null);

    }

    /**
     * 发送回复评论
     */
    private void sendReplyComment() {
        // Topic reply: the same image and mention rewriting as sendComment, wrapped in the quoted
        // header and posted with to_userid and type "reply" to REPLY_TOPIC_COMMENT_URL. The remind
        // flag is read from the checkbox before the HTML is built.
        String text = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            UIUtils.showToast(getString(R.string.str_1176));
            btnSend.setEnabled(true);
            loadingView.setVisibility(View.GONE);
            return;
        }
        // 1代表选择通知，0反之
        String remindAuthor = cbNotify.isChecked() == true ? "1" : "0";
        String content = Html.toHtml(etComment.getEditableText());
        L.v("content-----", content);
        Html.fromHtml(content, imageGetterForTreeMap, null);
        int realUploadImgPathSize = realUploadImgPath.size();
        String[] finalNetImgPath = new String[realUploadImgPathSize];
        for (int i = 0; i < realUploadImgPath.size(); i++) {
            String rul;
            rul = realUploadImgPath.get(i);
            String imageString = imageUrl.get(rul);
            L.v("+++rul+++" + rul);
            L.v("+++imageString+++" + imageString);
            finalNetImgPath[i] = imageString;
        }

        Set<String> imageSet = new HashSet<String>();
        for (int i = 0; i < realUploadImgPathSize; i++) {
            imageSet.add(finalNetImgPath[i]);
        }

        L.v("---imageSet.size()---" + imageSet.size());
        for (int i = 0; i < imageSet.size(); i++) {
            content = content.replaceAll(finalNetImgPath[i], finalNetImgPath[i] + "/");
        }
        content = URLUtils.replaceUploadImgSrcOfSendTopic(content, finalNetImgPath);
        while (content.contains("content://media")) {
            content = URLUtils.replaceUploadImgSrcOfSendTopic(content, finalNetImgPath);
        }

        String source = "<a href='" + GlobalConstants.SERVER_URL + "/showprofile/id-【223491】.html" + "' " +
                "class='show_user_info' user_id='【223491】'>";
        String needReplace = "<div class='well well-comment'>回复【1】楼" +
                source + "【示例用户】</a>:【123】" +
                "</div><p><br />【test】</p>";
        String doubleQuotation = needReplace.replaceAll("'", "\"");
        String searchList[] = {"【1】", "【223491】", "【223491】", "【示例用户】", "【123】", "【test】"};
        String replacementList[] = {layer, to_userid, to_userid, to_userName, oriCommentContext, content};
        content = StringUtils.replaceEach(doubleQuotation, searchList, replacementList);
        content = replaceAtStr(content);
        RequestParams params = new RequestParams();
        L.v("submitContext00---" + content);
        // Applied to the whole wrapped HTML, so to_userName and the quoted text in the header are
        // unescaped too.
        content = unescapeCharacters(content);
        L.v("submitContext---" + content);
        L.v("++gt_id++" + gt_id + "++to_userid++" + to_userid);
        params.addBodyParameter("action", "comment");
        params.addBodyParameter("id", gt_id);
        params.addBodyParameter("context", content);
        params.addBodyParameter("to_userid", to_userid);
        params.addBodyParameter("type", "reply");
        params.addBodyParameter("sina_post", "0");
        params.addBodyParameter("qq_post", "0");
        params.addBodyParameter("remind_author", remindAuthor);

        XUtilsHelper.post(NewWriteComment.this, GlobalConstants.REPLY_TOPIC_COMMENT_URL,
                params, new SuccessResult() {
                    @Override
                    public void result(String result) {
                        L.v(result);
                        // A reply that is not a JSON object gives status null: no toast is shown,
                        // the screen stays open, and send is re-enabled.
                        JSONObject jsonObject = JSONObject.isValidObject(result) ? JSONObject.parseObject(result) : new JSONObject();
                        String status = jsonObject.getString("status");
                        if ("success".equals(status)) {
                            etComment.setText("");
                            try {
                                //设置请求后的返回评论
                                String comment = jsonObject.getString("comments");
                                final JSONArray array = JSONArray.parseArray(comment);
                                L.v("---array33333---" + array.getString(0));
                                GlobalConstants.topicCommentInfo = array.getString(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            UIUtils.showToast(getString(R.string.str_1177));
                            GlobalConstants.isRefresh = true;
                            NewWriteComment.this.finish();
                        } else if ("silent".equals(status)) {
                            UIUtils.showToast(getString(R.string.str_1178));
                            GlobalConstants.isRefresh = false;
                        } else if (TextUtils.equals(status, "black")) {
                            UIUtils.showToast("你已被该用户拉黑,不能回复");
                            GlobalConstants.isRefresh = false;
                        }
                        btnSend.setEnabled(true);
                        loadingView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 根据宽高得到Drawable的边界
     *
     * @param wh 宽和高
     * @return
     */
    public Rect getDefaultBitmapRounds(int[] wh) {
        // Rectangle at the origin, wh[0] wide and wh[1] high, used as emoji drawable bounds.
        return new Rect(0, 0, wh[0], wh[1]);
    }

    /**
     * 根据格式调整图片宽高
     * (ueditor)：margin:2px 30px 2px 1px;width:30px;height:30px;
     * 		1.我们的iq：margin:22px;width:40px;height:40px;没有宽高
     * 		2.而图片都是120x120的，所以统一设置图片的margin和宽高
     *
     * @return
     */
    private int[] adjustImgSize(Drawable drawable) {
        // Width is 40dp in both branches; height keeps the picture's aspect ratio. For example,
        // 120×120 gives 40dp×40dp and 120×60 gives 40dp×20dp.
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float hByw = (float) drawableHeight / drawableWidth;
        // 宽长
        int width = drawableWidth > drawableHeight ? UIUtils.dip2px(40) : UIUtils.dip2px(40);
        width *= 1;
        // 高长
        int height = (int) (width * hByw);
        return new int[]{width, height};
    }

    /**
     * Holds the activity through a WeakReference; once the activity has been collected,
     * handleMessage drops the message.
     */
    private static final class PagerHandler extends Handler {

        WeakReference<NewWriteComment> mMainActivityWeakReference;

        public PagerHandler(NewWriteComment mainActivity) {
            mMainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewWriteComment mainActivity = mMainActivityWeakReference.get();
            if (mainActivity != null) {
                mainActivity.handleTodo(msg);
            }
        }
    }

    /**
     * Created with the activity, on the thread that constructs it, and used as the message
     * channel. 1 inserts an uploaded image, 2 inserts an emoji, 3 shows the panel, 4 installs the
     * pager once pages exist, and 5 starts emoji loading. Each EmojiPage is given it too.
     */
    PagerHandler ttsHandler = new PagerHandler(NewWriteComment.this);

    /**
     * Lists the five emoji folders on a background thread, reusing any listing cached in
     * GlobalConstants.emojiPath. It counts pages per set, pads each set to full pages, and builds
     * one EmojiPage per page. Message 4 then installs the adapter on the handler's thread, while
     * five page dots are added at once here.
     */
    public void InitPage() {
        newStaticFacesList = new ArrayList<>();
        emojiLoadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Listings are cached by folder name in GlobalConstants.emojiPath, so later
                    // openings skip the asset listing.
                    String[] faces = GlobalConstants.emojiPath.get("imagespng/bobo");
                    if (faces == null) {
                        L.d("+++faces2++");
                        faces = getAssets().list("imagespng/bobo");
                        GlobalConstants.emojiPath.put("imagespng/bobo", faces);
                    }
                    String[] farme = GlobalConstants.emojiPath.get("imagespng/babycat");
                    if (farme == null) {
                        L.d("+++faces3++");
                        farme = getAssets().list("imagespng/babycat");
                        GlobalConstants.emojiPath.put("imagespng/babycat", farme);
                    }

                    String[] robot = GlobalConstants.emojiPath.get("imagespng/face");
                    if (robot == null) {
                        L.d("+++faces4++");
                        robot = getAssets().list("imagespng/face");
                        GlobalConstants.emojiPath.put("imagespng/face", robot);
                    }

                    String[] tsj = GlobalConstants.emojiPath.get("imagespng/tsj");
                    if (tsj == null) {
                        L.d("+++faces5++");
                        tsj = getAssets().list("imagespng/tsj");
                        GlobalConstants.emojiPath.put("imagespng/tsj", tsj);
                    }

                    String[] ldw = GlobalConstants.emojiPath.get("imagespng/ldw");
                    if (ldw == null) {
                        L.d("+++faces7++");
                        ldw = getAssets().list("imagespng/ldw");
                        GlobalConstants.emojiPath.put("imagespng/ldw", ldw);
                    }

                    // Page counts are taken before padding; addBlank fills the last page of each
                    // set, so each set then spans exactly this many pages.
                    index[0] = getIndex(faces);
                    index[1] = getIndex(farme);
                    index[2] = getIndex(robot);
                    index[3] = getIndex(tsj);
                    index[4] = getIndex(ldw);

                    // The call order fixes the set order in the pager, and it must match index and
                    // btEmojiList.
                    addBlank(faces);
                    addBlank(farme);
                    addBlank(robot);
                    addBlank(tsj);
                    addBlank(ldw);

                    // Removes only the first "emotion_del_normal.png" entry, if any folder listed
                    // one.
                    newStaticFacesList.remove("emotion_del_normal.png");
                    emojiPageList = new ArrayList<>();
                    int pageCount = NewWriteComment.this.newGetPagerCount(newStaticFacesList);
                    for (int i = 0; i < pageCount; i++) {
                        emojiPageList.add(new EmojiPage(NewWriteComment.this, i,
                                newStaticFacesList, ttsHandler));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sent after the try whether or not loading succeeded.
                ttsHandler.sendEmptyMessage(4);
            }
        });
        emojiLoadThread.start();
        // Five 16×16 px dots, the most setItemSelect can show; the first starts selected.
        for (int i = 0; i < 5; i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            mDotsLayout.addView(dotsItem(i), params);
        }
        mDotsLayout.getChildAt(0).setSelected(true);

    }

    /**
     * Ceiling of the list size over 23 per page; for example, 115 entries give 5 pages and 116
     * give 6.
     */
    private int newGetPagerCount(List<String> faceList) {

        int count = faceList.size();
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count
                / (columns * rows - 1) + 1;
    }

    /**
     * The pager builds a page's view with EmojiPage.showPage when it instantiates the page, and
     * releases its bitmaps with recycleBitmap when it destroys it. Pages are found by position in
     * emojiPageList.
     */
    private class NewEmojiAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return emojiPageList.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // The page's root view doubles as the pager key returned by instantiateItem.
            return v == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup vg, int idx) {
            EmojiPage page = emojiPageList.get(idx);
            page.showPage();
            vg.addView(page.mRootView);
            return page.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup vg, int idx, Object obj) {
            EmojiPage page = emojiPageList.get(idx);
            page.recycleBitmap();
            vg.removeView((View) obj);
        }
    }

    private void addBlank(String[] fs) {
        L.v("+++length+++" + fs.length);
        // Blanks needed to reach the next multiple of 23. For example, 50 names give (23 − 4) % 23
        // = 19 blanks, for 69 in all. 46 names give (23 − 0) % 23 = 0, and the outer % 23 is what
        // prevents a whole blank page.
        int num = (columns * rows - 1 - fs.length % (columns * rows - 1)) % (columns * rows - 1);
        L.v("+++length2+++" + num);

        for (int j = 0; j < fs.length; j++) {
            newStaticFacesList.add(fs[j]);
        }
        if (num != 0) {
            for (int k = 0; k < num; k++) {
                newStaticFacesList.add("blank");
            }
        }

    }

    /**
     * Pages a set of names fills at 23 per page, rounded up: 50 gives 3, 46 gives 2, and 0 gives
     * 0.
     */
    private int getIndex(String[] arr) {
        int index = 0;
        int num = arr.length % 23;
        int num2 = arr.length / 23;
        if (num != 0) {
            index = num2 + 1;
        } else {
            index = num2;
        }
        return index;
    }

    /**
     * page is the number of pages in the current set and indexNum is the 1-based page within it.
     * The first switch falls through on purpose so that dots 0 to page − 1 are shown; a page count
     * outside 1–5 matches no case and leaves every dot hidden.
     */
    public void setItemSelect(int page, int indexNum) {
        mDotsLayout.getChildAt(0).setVisibility(View.GONE);
        mDotsLayout.getChildAt(1).setVisibility(View.GONE);
        mDotsLayout.getChildAt(2).setVisibility(View.GONE);
        mDotsLayout.getChildAt(3).setVisibility(View.GONE);
        mDotsLayout.getChildAt(4).setVisibility(View.GONE);
        mDotsLayout.getChildAt(0).setSelected(false);
        mDotsLayout.getChildAt(1).setSelected(false);
        mDotsLayout.getChildAt(2).setSelected(false);
        mDotsLayout.getChildAt(3).setSelected(false);
        mDotsLayout.getChildAt(4).setSelected(false);

        // 显示前page个圆点
        switch (page) {
            case 5:
                mDotsLayout.getChildAt(4).setVisibility(View.VISIBLE);
            case 4:
                mDotsLayout.getChildAt(3).setVisibility(View.VISIBLE);
            case 3:
                mDotsLayout.getChildAt(2).setVisibility(View.VISIBLE);
            case 2:
                mDotsLayout.getChildAt(1).setVisibility(View.VISIBLE);
            case 1:
                mDotsLayout.getChildAt(0).setVisibility(View.VISIBLE);
        }
        // Selects exactly one dot, counted from 1; 0 or a value above 5 selects none.
        switch (indexNum) {
            case 5:
                mDotsLayout.getChildAt(4).setSelected(true);
                break;
            case 4:
                mDotsLayout.getChildAt(3).setSelected(true);
                break;
            case 3:
                mDotsLayout.getChildAt(2).setSelected(true);
                break;
            case 2:
                mDotsLayout.getChildAt(1).setSelected(true);
                break;
            case 1:
                mDotsLayout.getChildAt(0).setSelected(true);
        }
    }

    /**
     * Runs on the handler's thread for each message sent to ttsHandler; message codes are listed
     * at ttsHandler.
     */
    private void handleTodo(Message msg) {
        L.v("handleMessage22");
        switch (msg.what) {
            case 1:
                Bundle data = msg.getData();
                String imagepath = data.getString("imagePath");
                String imgurl = data.getString("imgurl");
                L.v("++imgurl++" + imgurl);
                String rul;
                // The path is resolved from the same Uri, so this key equals the value
                // uploadImgPath stores for it; at send the path then maps to the src text stored
                // here.
                rul = getRealPathFromURI(Uri.parse(imagepath));
                L.v("++path++" + rul);
                imageUrl.put(rul, "src=\"" + imgurl + "\"");

                Editable etText = etComment.getEditableText();
                int startPosition = etComment.getSelectionStart();
                // The img src stays the content Uri: imageGetter decodes it for display, and the
                // send methods replace it with the CDN URL.
                String imgTostring = "<br/><img src='" + imagepath + "'/><br/>";
                etText.insert(startPosition, Html.fromHtml(imgTostring, imageGetter, null));
                break;
            case 2:
                Bundle data2 = msg.getData();
                String imgpath2 = data2.getString("imagePath");
                String imgurl2 = data2.getString("imgurl");
                L.v("imagePath----" + imgpath2);
                // An emoji maps to itself in uploadImgPath, and imageUrl maps it to src="…" of the
                // same URL, so at send its source resolves to its own address.
                uploadImgPath.put(imgurl2, imgurl2);
                L.v("++imgurl++" + imgurl2);
                imageUrl.put(imgurl2, "src=\"" + imgurl2 + "\"");
                Editable etText2 = etComment.getEditableText();
                int startPosition2 = etComment.getSelectionStart();
                L.v("++startPosition+++" + startPosition2);

                String imageurl = "<img src='" + imgurl2 + "'/>";
                etText2.insert(startPosition2, Html.fromHtml(imageurl, imageGetterEmoji, null));
                break;
            case 3:
                chatFaceContainer.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Installed only now, because emojiPageList is filled by the loader thread. It
                // starts on the first page with the bobo button highlighted, then wires the
                // section buttons.
                mViewPager.setAdapter(new NewEmojiAdapter());
                mViewPager.setCurrentItem(0);
                btbobo.setTextColor(getResources().getColor(R.color.app_title_color));
                ChangeOnClickListen onClickListen2 = new ChangeOnClickListen();
                btbobo.setOnClickListener(onClickListen2);
                btbabycat.setOnClickListener(onClickListen2);
                btface.setOnClickListener(onClickListen2);
                bttsj.setOnClickListener(onClickListen2);
                btldw.setOnClickListener(onClickListen2);

                break;
            case 5:
                InitPage();
                break;
        }

    }

    /**
     * Highlights the section button whose set contains the selected page, and sets the dots for
     * that set.
     */
    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            if (SharedPreUtils.getNightMode()) {
                btbobo.setTextColor(Color.parseColor("#888888"));
                btbabycat.setTextColor(Color.parseColor("#888888"));
                btface.setTextColor(Color.parseColor("#888888"));
                bttsj.setTextColor(Color.parseColor("#888888"));
                btyoua.setTextColor(Color.parseColor("#888888"));
                btldw.setTextColor(Color.parseColor("#888888"));
            } else {
                btbobo.setTextColor(getResources().getColor(R.color.text_black_color_87));
                btbabycat.setTextColor(getResources().getColor(R.color.text_black_color_87));
                btface.setTextColor(getResources().getColor(R.color.text_black_color_87));
                bttsj.setTextColor(getResources().getColor(R.color.text_black_color_87));
                btyoua.setTextColor(getResources().getColor(R.color.text_black_color_87));
                btldw.setTextColor(getResources().getColor(R.color.text_black_color_87));
            }


            // Running sums of index find the set. For example, with index {3, 2, …} and position
            // 4: i = 0 gives num = 3, and 4 < 3 fails. i = 1 gives num = 5, and 4 < 5 holds, so
            // button 1 (babycat) is highlighted; indexNum = 5 − 4 = 1, giving setItemSelect(2, 2)
            // and the set's second dot.
            int num = 0;
            for (int i = 0; i < index.length; i++) {
                num += index[i];
                if (position < num) {
                    btEmojiList.get(i).setTextColor(getResources().getColor(R.color.app_title_color));
                    int indexNum = num - position;
                    L.v("++++num+++++" + index[i] + "+indexNum+" + indexNum);
                    setItemSelect(index[i], index[i] - indexNum + 1);
                    break;
                }
            }

        }
    }

    /**
     * Resets all section colours for the current day or night mode, then jumps the pager to the
     * first page of the tapped set and highlights its button.
     */
    class ChangeOnClickListen implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (SharedPreUtils.getNightMode()) {
                btbobo.setTextColor(Color.parseColor("#888888"));
                btbabycat.setTextColor(Color.parseColor("#888888"));
                btface.setTextColor(Color.parseColor("#888888"));
                bttsj.setTextColor(Color.parseColor("#888888"));
                btyoua.setTextColor(Color.parseColor("#888888"));
                btldw.setTextColor(Color.parseColor("#888888"));
            } else {
                btbobo.setTextColor(getResources().getColor(R.color.text_black_color_87));
                btbabycat.setTextColor(getResources().getColor(R.color.text_black_color_87));
                btface.setTextColor(getResources().getColor(R.color.text_black_color_87));
                bttsj.setTextColor(getResources().getColor(R.color.text_black_color_87));
                btyoua.setTextColor(getResources().getColor(R.color.text_black_color_87));
                btldw.setTextColor(getResources().getColor(R.color.text_black_color_87));
            }
            switch (v.getId()) {
                case R.id.bt_bobo:
                    mViewPager.setCurrentItem(0);
                    btbobo.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_babycat:
                    mViewPager.setCurrentItem(index[0]);
                    btbabycat.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_face:
                    // The first page of a set is the sum of the page counts before it; for
                    // example, with index {3, 2, …} face starts at page 5.
                    mViewPager.setCurrentItem(index[0] + index[1]);
                    btface.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_tsj:
                    mViewPager.setCurrentItem(index[0] + index[1] + index[2]);
                    bttsj.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_youa:
                    mViewPager.setCurrentItem(index[0] + index[1] + index[2] + index[3]);
                    btyoua.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_ldw:
                    // The ldw set comes fifth in the pager, so its first page is the sum of the
                    // four counts before it.
                    mViewPager.setCurrentItem(index[0] + index[1] + index[2] + index[3]);
                    btldw.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_jx:
                    mViewPager.setCurrentItem(0);
                    break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AtSomebodyActivty is opened from ivAt. When both global @-fields are set on return, the
        // mention is inserted at the cursor and the fields are cleared so the next resume does not
        // insert it again.
        if (!TextUtils.isEmpty(GlobalVariable.atSomeBodyId)
                && !TextUtils.isEmpty(GlobalVariable.atSomeBodyName)) {
            String atId = GlobalVariable.atSomeBodyId;
            String atName = GlobalVariable.atSomeBodyName;
            atSomebody(atId, atName);
            // 重置@人的信息
            GlobalVariable.setAtSomeboyNull();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initActionBar() {
    }

    @Override
    protected void onDestroy() {
        // Drops the page list so its EmojiPage objects are no longer held here; System.gc only
        // asks for a collection.
        if (emojiPageList != null) {
            emojiPageList.clear();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the draft prompt in outActivity instead of closing the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            outActivity();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }

    /**
     * 询问是否需要保存草稿
     */
    private void outActivity() {
        // The draft is stored as the editable's plain string, so images and link spans are not
        // kept. The confirm callback saves it and the cancel callback clears it; empty text clears
        // the draft and closes without asking.
        final String comment = etComment.getEditableText().toString();
        if (!TextUtils.isEmpty(comment)) {
            // 询问是否保存草稿
            DialogManager.commonDialog(NewWriteComment.this, "是否保存草稿", "", "",
                    "不保存", "保存", new ComfirmOperation() {
                        @Override
                        public void doSomething() {
                            // 存储草稿
                            SharedPreUtils.putString(cacheKey, comment);
                            finish();
                        }
                    }, new CancelOperation() {
                        @Override
                        public void doSomething() {
                            // 清空草稿
                            SharedPreUtils.putString(cacheKey, "");
                            finish();
                        }
                    });
        } else {
            // 清空草稿
            SharedPreUtils.putString(cacheKey, "");
            finish();
        }
    }

    @Override
    public void myDestory() {
        // Removes every queued message and callback, including delayed messages 3 and 5, so none
        // runs after this point.
        ttsHandler.removeCallbacksAndMessages(null);
    }

}
