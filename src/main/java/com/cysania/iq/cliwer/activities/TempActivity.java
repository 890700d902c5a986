/*
 * Runs a screen for composing a new topic in one group: a title field, a rich content field, an
 * emoji panel, picture insertion and @-mentions. init builds a draft key from the group id and the
 * current user id, and initView reads that key to restore a saved draft, so init has to run first.
 * InitPage lists the emoji assets on a worker thread, pads each category to whole pages and posts
 * message 4 to ttsHandler; handleTodo then attaches the pager adapter and the category buttons on
 * the main thread. When sent, the content becomes HTML, in which emoji and uploaded pictures are
 * img sources and mentions are rewritten anchors. That HTML is posted with addtopic.
 */
package com.cysania.iq.cliwer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.hardik.floatinglabel.FloatingLabelView;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.current.utils.FormatTools;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.impl.EmojiPage;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TempActivity extends BaseActivity implements OnClickListener {

    /**
     * Progress view. It is made visible while a topic is being sent or a picture uploaded, and
     * hidden on every result and every early return.
     */
    private View loading;
    private String groupId;
    /**
     * Set by the global layout listener in initView. showEmojiView reads it to decide whether the
     * soft keyboard has to be toggled before the emoji panel is shown.
     */
    private boolean keyShow = false;
    private ViewPager mViewPager;
    private FloatingLabelView etTitle;
    private FloatingLabelView etContent;
    private Button btbobo;
    private Button btbabycat;
    private Button btface;
    private Button bttsj;
    private Button btldw;
    private Button btyoua;
    private Button btSend;
    private ImageView ivAddEmoji;
    private ImageView ivAt;
    private EditText etTopicContent;
    private LinearLayout chatFaceContainer;
    private RelativeLayout rlRootView;
    private LinearLayout mDotsLayout;
    private LinearLayout llBack;

    /**
     * Holds five category buttons, in the same order as entries 0 to 4 of index. onPageSelected
     * uses the loop counter as a position in this list to highlight the category of the current
     * page.
     */
    private ArrayList<Button> btEmojiList = new ArrayList<Button>();
    /**
     * columns * rows - 1 gives 23 emoji slots per page. addBlank and newGetPagerCount use that
     * figure, and getIndex hard-codes the same 23.
     */
    private int columns = 6;
    private int rows = 4;
    // 所有表情文件名集合（含补位的空白项）
    private ArrayList<String> newStaticFacesList;
    // 表情分页显示对象集合
    private ArrayList<EmojiPage> emojiPageList;
    /**
     * Built as "groupId" + groupId + current user id. The draft is stored under this key plus
     * "title" and plus "context".
     */
    private String cacheKey;
    /**
     * Page count of each emoji category. InitPage fills only slots 0 to 4, and the rest stay 0, so
     * running sums over the array stop growing after the fifth category.
     */
    private int[] index = new int[20];

    // 请求插入图片常量
    private static final int INSERT_IMG_CODE = 503;

    /**
     * Opens this screen for a group, passing the id as the "groupId" extra that init reads.
     */
    public static void startActivity(BaseActivity activity, String groupId) {
        Intent intent = new Intent(activity.getApplicationContext(), TempActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        groupId = getIntent().getStringExtra("groupId");
        // Each group and user pair gets its own draft. For example, group 7 with user 42 gives
        // "groupId742".
        cacheKey = "groupId" + groupId + GlobalConstants.mCurrentUserId;
    }

    @Override
    public void initData() {

    }

    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        // Android accepts window features only before content is added, so this has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_provide_topic);
        InitTitleViews.initTitle(this, getString(R.string.str_1441));
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                outActivity();
            }
        });
        loading = findViewById(R.id.loading);
        // The send button is the right-hand button inside the included title bar, so it is looked
        // up through the title view.
        btSend = (Button) findViewById(R.id.title).findViewById(R.id.btn_right_title);
        ivAddEmoji = (ImageView) findViewById(R.id.iv_add_emoji);
        View ivInsertImg = findViewById(R.id.iv_insert_img);
        View rlBottom = findViewById(R.id.rl_bottom);

        etTitle = (FloatingLabelView) findViewById(R.id.et_topic_title);
        etContent = (FloatingLabelView) findViewById(R.id.et_topic_content);

        ivAt = (ImageView) findViewById(R.id.iv_at);

        // Keeps titleLenLess16 current on every edit, so the send handler needs no length check of
        // its own.
        etTitle.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Measures in GBK bytes, not characters: an ASCII character counts 1 and a
                    // Chinese character counts 2. So 8 Chinese characters make 16 bytes and pass,
                    // while 15 ASCII letters do not.
                    if (s.toString().getBytes("GBK").length < 16) {
                        titleLenLess16 = true;
                    } else {
                        titleLenLess16 = false;
                    }
                } catch (UnsupportedEncodingException e) {
                    // If the charset is unavailable, the flag is cleared, and the length check in
                    // onClick is then skipped.
                    titleLenLess16 = false;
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

        ivAt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AtSomebodyActivty.startActivity(TempActivity.this);
            }
        });
        if (SharedPreUtils.getNightMode()) {
            etTitle.getEditText().setTextColor(Color.parseColor("#888888"));
            etContent.getEditText().setTextColor(Color.parseColor("#888888"));
        }
        // Tapping the content field closes the emoji panel, so it does not sit over the keyboard
        // that the tap brings up.
        etContent.getEditText().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                chatFaceContainer.setVisibility(View.GONE);
            }
        });
        // insert, the focus listener and showEmojiView all work on this inner EditText rather than
        // on the floating label wrapper.
        etTopicContent = etContent.getEditText();
        etTopicContent.setSingleLine(false);
        rlRootView = (RelativeLayout) findViewById(R.id.rl_root);
        btSend.setText(getString(R.string.str_1442));
        btSend.setVisibility(View.VISIBLE);
        ivAddEmoji.setOnClickListener(this);
        ivInsertImg.setOnClickListener(this);
        btSend.setOnClickListener(this);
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

        chatFaceContainer = (LinearLayout) findViewById(R.id.chat_face_container);
        mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
        mViewPager.setOnPageChangeListener(new PageChange());
        mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);
        // Compares the window's root height with this layout's height. The layout shrinks when the
        // keyboard takes up space, so a gap of more than 150 is read as the keyboard being open.
        rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 根视图与当前布局的高度差，超过150认为软键盘已弹出
                int height = rlRootView.getRootView().getHeight() - rlRootView.getHeight();
                if (height > 150) {
                    keyShow = true;
                } else {
                    // 软键盘被隐藏  
                    keyShow = false;
                }
            }

        });
        // Builds the emoji pages after a 100 ms delay. InitPage also adds the five page dots, and
        // setItemSelect expects those dots to exist.
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitPage();
            }
        }, 100);

        // 输入框得到焦点时显示底部栏，失去焦点时隐藏
        etTopicContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlBottom.setVisibility(View.VISIBLE);
                } else {
                    chatFaceContainer.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.GONE);
                }
            }
        });
        // The bottom toolbar starts hidden and appears only once the content field gains focus.
        rlBottom.setVisibility(View.GONE);
        // Restores the draft that outActivity saved for this group and user. Both values are empty
        // strings when nothing was saved.
        String title = SharedPreUtils.getString(cacheKey + "title", "");
        String context = SharedPreUtils.getString(cacheKey + "context", "");
        etContent.setText(context);
        etTitle.setText(title);
    }

    /**
     * Back handling, used by both the title bar back button and the hardware back key. Any
     * "#[...]#" tag text is removed first; this is the placeholder form that getEmojiSpan and
     * getImageSpan insert. So "hi#[a.png]#" becomes "hi", and a draft made only of emoji counts as
     * empty and is cleared without asking.
     */
    private void outActivity() {
        String title = etTitle.getText();
        String context = etContent.getText();
        String title1 = title.replaceAll("#\\[.*?\\]#", "");
        String context1 = context.replaceAll("#\\[.*?\\]#", "");
        if (TextUtils.isEmpty(title1) && TextUtils.isEmpty(context1)) {
            SharedPreUtils.putString(cacheKey + "title", "");
            SharedPreUtils.putString(cacheKey + "context", "");
            finish();
        } else {
            // Asks whether to keep a draft. Confirming stores the tag-stripped title and content
            // under the draft keys, and declining clears them. The activity finishes either way.
            DialogManager.commonDialog(this, "是否保存草稿", "", "", "不保存", "保存", new ComfirmOperation() {

                @Override
                public void doSomething() {
                    SharedPreUtils.putString(cacheKey + "title", title1);
                    SharedPreUtils.putString(cacheKey + "context", context1);
                    finish();
                }
            }, new CancelOperation() {

                @Override
                public void doSomething() {
                    SharedPreUtils.putString(cacheKey + "title", "");
                    SharedPreUtils.putString(cacheKey + "context", "");
                    finish();
                }
            });

        }
    }

    /**
     * Emoji asset lists are cached in GlobalConstants.emojiPath, a map shared across screens, so
     * each folder is listed from assets only once. newStaticFacesList, index and emojiPageList are
     * written on the worker thread and read only after message 4 arrives on the main thread.
     */
    protected void InitPage() {
        newStaticFacesList = new ArrayList<String>();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String[] faces1 = GlobalConstants.emojiPath.get("imagespng/bobo");
                    if (faces1 == null) {
                        faces1 = getAssets().list("imagespng/bobo");
                        GlobalConstants.emojiPath.put("imagespng/bobo", faces1);
                    }
                    String[] faces2 = GlobalConstants.emojiPath.get("imagespng/babycat");
                    if (faces2 == null) {
                        L.d("+++faces3++");
                        faces2 = getAssets().list("imagespng/babycat");
                        GlobalConstants.emojiPath.put("imagespng/babycat", faces2);
                    }
                    String[] faces3 = GlobalConstants.emojiPath.get("imagespng/face");
                    if (faces3 == null) {
                        L.d("+++faces4++");
                        faces3 = getAssets().list("imagespng/face");
                        GlobalConstants.emojiPath.put("imagespng/face", faces3);
                    }
                    String[] faces4 = GlobalConstants.emojiPath.get("imagespng/tsj");
                    if (faces4 == null) {
                        L.d("+++faces5++");
                        faces4 = getAssets().list("imagespng/tsj");
                        GlobalConstants.emojiPath.put("imagespng/tsj", faces4);
                    }
                    String[] faces6 = GlobalConstants.emojiPath.get("imagespng/ldw");
                    if (faces6 == null) {
                        L.d("+++faces7++");
                        faces6 = getAssets().list("imagespng/ldw");
                        GlobalConstants.emojiPath.put("imagespng/ldw", faces6);
                    }
                    // Page counts come from the unpadded array lengths. getIndex rounds up to
                    // whole pages, so this gives the same count as the padded length.
                    index[0] = getIndex(faces1);
                    index[1] = getIndex(faces2);
                    index[2] = getIndex(faces3);
                    index[3] = getIndex(faces4);
                    index[4] = getIndex(faces6);
                    addBlank(faces1);
                    addBlank(faces2);
                    addBlank(faces3);
                    addBlank(faces4);
                    addBlank(faces6);
                    // 表情文件夹里有一个"emotion_del_normal"删除按钮图片，展示列表时要把它去掉
                    newStaticFacesList.remove("emotion_del_normal.png");
                    emojiPageList = new ArrayList<EmojiPage>();
                    // Each EmojiPage gets its page number, the whole padded list and ttsHandler.
                    // handleTodo case 2 expects a message carrying an asset path under the
                    // "imagespng" key.
                    int pagerCount = newGetPagerCount(newStaticFacesList);
                    for (int i = 0; i < pagerCount; i++) {
                        emojiPageList.add(new EmojiPage(TempActivity.this, i, newStaticFacesList, ttsHandler));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 数据加载完成，通知主线程设置表情分页
                ttsHandler.sendEmptyMessage(4);

            }
        }).start();

        // Always five dots, each 16 by 16 pixels. setItemSelect addresses children 0 to 4 directly
        // and shows only as many as the current category has pages.
        for (int i = 0; i < 5; i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            mDotsLayout.addView(dotsItem(i), params);
        }
        mDotsLayout.getChildAt(0).setSelected(true);
    }

    /**
     * Rounds the array length up to whole pages of 23. A length of 50 gives 2 remainder 4, so 3
     * pages; a length of 46 gives exactly 2.
     */
    private int getIndex(String[] faces1) {
        // 每页23个表情，向上取整得到该组表情所占页数
        int yushu = faces1.length % 23;
        int pagrInt = faces1.length / 23;
        if (yushu != 0) {
            return pagrInt + 1;
        } else {
            return pagrInt;
        }
    }

    /**
     * 计算表情分页数，每页 columns * rows - 1 个表情
     *
     * @param faceLists 表情文件名集合
     * @return 页数
     */
    private int newGetPagerCount(List<String> faceLists) {
        int count = faceLists.size();
        // Same round-up as getIndex, applied to the padded list. For example, 115 entries give
        // exactly 5 pages, and 116 give 6.
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count / (columns * rows - 1) + 1;
    }

    /**
     * 增加空格
     *
     * @param arr
     */
    private void addBlank(String[] arr) {
        // 判断数组填充缺多少图标
        L.v("+++length+++" + arr.length);
        // 每页 columns * rows - 1 个，计算最后一页需补的空白数
        int blank = (columns * rows - 1 - (arr.length % (columns * rows - 1))) % (columns * rows - 1);
        L.v("+++length2+++" + blank);
        for (int j = 0; j < arr.length; j++) {
            newStaticFacesList.add(arr[j]);
        }

        if (blank != 0) {
            for (int k = 0; k < blank; k++) {
                // The literal "blank" fills the empty slots, so each category starts on a fresh
                // page.
                newStaticFacesList.add("blank");
            }
        }
    }

    /**
     * Inflates one page dot and sets its id to its position, so dot n gets id n.
     */
    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        iv.setId(position);
        return iv;
    }

    /**
     * Maps a pager position back to its emoji category, then highlights that category's button and
     * its page dot.
     */
    class PageChange implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {

            // All category buttons are first reset to the normal color for the current day or
            // night mode, and only the matched one is then recolored.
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
            // Walks the running page totals until the position falls inside one category. With
            // index {3, 2, ...} and position 4: the sum 3 is not greater than 4, the sum 5 is, so
            // i = 1, indexNum = 1 and before = 2 - 1 + 1 = 2, the second dot of the second
            // category.
            int sum = 0;
            for (int i = 0; i < index.length; i++) {
                sum += index[i];
                if (position < sum) {
                    btEmojiList.get(i).setTextColor(getResources().getColor(R.color.app_title_color));
                    int num = index[i];
                    int indexNum = sum - position;
                    L.v("++++num+++++" + num + "+indexNum+" + indexNum);
                    setItemSelect(index[i], index[i] - indexNum + 1);
                    break;
                }
            }
        }


    }

    /**
     * 翻页时更新分页圆点
     *
     * @param item :当前表情组的页数，即显示的圆点个数
     * @param before ：当前页在该组中的序号（从1开始），即选中的圆点
     */
    public void setItemSelect(int item, int before) {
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
        // The cases deliberately fall through, so item 3 makes dots 2, 1 and 0 visible.
        switch (item) {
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
                break;
        }
        switch (before) {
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
                break;

            default:
                break;
        }
    }

    /**
     * 表情按钮的点击点击事件
     */
    class ChangeOnClickListen implements OnClickListener {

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
                // The first category always starts at page 0.
                case R.id.bt_bobo:
                    mViewPager.setCurrentItem(0);
                    mViewPager.setCurrentItem(0);
                    btbobo.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_babycat:
                    // The second category starts after the first category's pages. For example,
                    // index[0] = 3 gives page 3.
                    int current = index[0];
                    mViewPager.setCurrentItem(current);
                    btbabycat.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_face:
                    int item0 = index[0] + index[1];
                    mViewPager.setCurrentItem(item0);
                    btface.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_tsj:
                    int item1 = index[0] + index[1] + index[2];
                    mViewPager.setCurrentItem(item1);
                    bttsj.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_youa:
                    int item2 = index[0] + index[1] + index[2] + index[3];
                    mViewPager.setCurrentItem(item2);
                    btyoua.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_ldw:
                    int item3 = index[0] + index[1] + index[2] + index[3];
                    mViewPager.setCurrentItem(item3);
                    btldw.setTextColor(getResources().getColor(R.color.app_title_color));
                    break;
                case R.id.bt_jx:
                    mViewPager.setCurrentItem(0);
                    break;
            }
        }
    }

    /**
     * 发送、添加表情、插入图片按钮的点击处理
     */
    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initView: the send button, the add-emoji icon and
        // the insert-picture icon.
        int i = v.getId();
        if (i == R.id.btn_right_title) {// 点击发送
            // The button is disabled until a result arrives, which blocks repeat submissions.
            // Every early return below undoes this.
            loading.setVisibility(View.VISIBLE);
            btSend.setEnabled(false);
            String title = etTitle.getEditText().getText().toString().trim();
            String content = "";
            Spanned spanned = etContent.getEditText().getEditableText();
            // Html.toHtml writes each ImageSpan as an img element using the span's source. This is
            // how emoji and uploaded picture URLs reach the server, rather than the "#[...]#" tag
            // text.
            content = Html.toHtml(spanned);
            L.v("---" + content);
            if (TextUtils.isEmpty(title)) {
                UIUtils.showToast(getString(R.string.str_1443));
                btSend.setEnabled(true);
                loading.setVisibility(View.GONE);
                return;
            }
            // Uses the flag kept by the title watcher. A title under 16 GBK bytes is rejected with
            // a toast.
            if (titleLenLess16) {
                UIUtils.showToast("标题不能少于16个字符");
                btSend.setEnabled(true);
                loading.setVisibility(View.GONE);
                return;
            }
            if (TextUtils.isEmpty(content)) {
                UIUtils.showToast(getString(R.string.str_1444));
                btSend.setEnabled(true);
                loading.setVisibility(View.GONE);
                return;
            }
            // The @-mention markers are rewritten into user attributes first. The entities produced
            // by toHtml are then unescaped before sending, all but &amp; &lt; &gt; &quot;.
            final String fContent = NewWriteComment.unescapeCharacters(replaceAtStr(content));
            // The request charset is set to GBK just before posting, the same encoding the title
            // length is measured in.
            AllRequestUtils.setCharset("GBK");
            AllRequestUtils.addtopic(groupId, title, fContent, new OnSuccess() {

                @Override
                public void result(JSONObject json, String path) {
                    // Only a "success" status clears the fields and the saved draft, sets
                    // send_a_new_topic and closes the screen. Any other status shows the failure
                    // toast and leaves the text in place.
                    String status = json.getString("status");
                    if (TextUtils.equals("success", status)) {
                        UIUtils.showToast(getString(R.string.str_1445));
                        etContent.setText("");
                        etTitle.setText("");
                        SharedPreUtils.putString(cacheKey + "title", "");
                        SharedPreUtils.putString(cacheKey + "context", "");
                        GlobalConstants.send_a_new_topic = true;
                        finish();
                    } else {
                        UIUtils.showToast(getString(R.string.str_1446));
                    }
                    btSend.setEnabled(true);
                    loading.setVisibility(View.GONE);
                }
            }, new OnFailure() {

                @Override
                public void error(int code, String message) {
                    // On a network failure the content is kept and the button re-enabled, so the
                    // user can send again.
                    UIUtils.showToast(getString(R.string.str_1446));
                    btSend.setEnabled(true);
                    loading.setVisibility(View.GONE);
                }
            });
        } else if (i == R.id.iv_add_emoji) {// 点击添加表情
            showEmojiView();
        } else if (i == R.id.iv_insert_img) {// 点击插图
            // 判断用户是否授予了该权限
            if (ContextCompat.checkSelfPermission(TempActivity.this, Manifest.permission.
                    WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限
                ActivityCompat.requestPermissions(TempActivity.this, new String[]{Manifest.permission.
                        WRITE_EXTERNAL_STORAGE}, GlobalVariable.GALLERY_REQUEST_CODE);
            } else {
                insertImg();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == GlobalVariable.GALLERY_REQUEST_CODE) {
            // Only the first grant result is checked, matching the single permission that was
            // requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                insertImg();
            } else {
                Toast.makeText(this, "权限被禁止，无法使用该功能", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 点击表情按钮触发的方法
     */
    protected void showEmojiView() {// 当要要显示或者隐藏表情输入框的时候，就用它切换来进行是显示还是隐藏状态
        // There are three cases. If the panel is open, it is hidden and the keyboard is toggled
        // back. If the keyboard is up and the panel closed, the keyboard is toggled away and
        // message 3 opens the panel 200 ms later. If neither is open, the panel opens at once.
        boolean showEmojiView = chatFaceContainer.isShown();
        if (keyShow || showEmojiView) {
            if (showEmojiView) {
                chatFaceContainer.setVisibility(View.GONE);
                ivAddEmoji.setImageDrawable(getResources().getDrawable(R.drawable.icon_addface));
                showSoftInputView();
            } else {
                ivAddEmoji.setImageDrawable(getResources().getDrawable(R.drawable.icon_keybroad));
                showSoftInputView();
                Message message = new Message();
                message.what = 3;
                ttsHandler.sendMessageDelayed(message, 200);
            }
        } else {
            chatFaceContainer.setVisibility(View.VISIBLE);
        }


    }

    public void showSoftInputView() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard when it is closed and closes it when it is open. Both
        // branches of showEmojiView depend on this behavior.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 点击插入图片按钮触发的方法
     */
    private void insertImg() {
        // Picks one image from the media store. The chosen URI returns to onActivityResult under
        // INSERT_IMG_CODE, and a failure to launch shows a toast instead of crashing.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(intent, INSERT_IMG_CODE);
        } catch (Exception e) {
            UIUtils.showToast("好像出了点问题！");
        }
    }

    /**
     * 插入表情
     *
     * @param imgName
     */
    private void insertEmoji(String imgName) {
        SpannableStringBuilder ssb = getEmojiSpan(imgName);
        insert(ssb);
    }

    /**
     * 插入指定的文本
     *
     * @param ssb
     */
    private void insert(CharSequence ssb) {
        // Any selected text is deleted first. The selection end is then read again because the
        // deletion collapses it to the start, and the new text goes in at the cursor.
        int start = Selection.getSelectionStart(etTopicContent.getText());
        int end = Selection.getSelectionEnd(etTopicContent.getText());
        if (start != end) {
            etTopicContent.getText().replace(start, end, "");
        }
        end = Selection.getSelectionEnd(etTopicContent.getText());
        etTopicContent.getText().insert(end, ssb);
        L.v(etTopicContent.getText().toString().trim());
    }

    /**
     * 获取表情的图片Span描述
     *
     * @param imgName
     * @return
     */
    private SpannableStringBuilder getEmojiSpan(String imgName) {
        // Returns the tag text "#[name]#" covered by an ImageSpan drawn at twice the bitmap's
        // intrinsic size. If anything throws after the append, the caller gets the bare tag with
        // no image.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        try {
            String tag = "#[" + imgName + "]#";
            ssb.append(tag);
            InputStream emojiStream = getAssets().open(imgName);
            Bitmap emojiBitmap;
            try {
                emojiBitmap = BitmapFactory.decodeStream(emojiStream);
            } finally {
                emojiStream.close();
            }
            Drawable emojiDrawable = FormatTools.getInstance().bitmap2Drawable(emojiBitmap);
            int width = 2 * emojiDrawable.getIntrinsicWidth();
            int height = 2 * emojiDrawable.getIntrinsicHeight();
            emojiDrawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
            // Keeps the part of the asset path from its first slash, in lower case, with "png"
            // turned into "gif". So "imagespng/face/a.png" becomes "/face/a.gif", which is then
            // appended to the CDN emotion folder.
            String imgTag = imgName.substring(imgName.indexOf("/")).toLowerCase().replace("png", "gif");
            String host = "//" + GlobalConstants.CDN_HOST + "/js/ueditor/dialogs/emotion/images";
            String src = host + imgTag;
            ImageSpan imgSpan = new ImageSpan(emojiDrawable, src);
            ssb.setSpan(imgSpan, ssb.length() - tag.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssb;
    }

    /**
     * 获取图片的Span
     *
     * @param imgPath
     * @param imgSrc
     * @return
     */
    private SpannableStringBuilder getImageSpan(String imgPath, String imgSrc) {
        // Works like getEmojiSpan, but decodes a local file and uses the already uploaded URL as
        // the span source that toHtml will write out.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        try {
            String tag = "#[" + imgPath + "]#";
            ssb.append(tag);
            Bitmap emojiBitmap = BitmapFactory.decodeFile(imgPath);
            Drawable emojiDrawable = FormatTools.getInstance().bitmap2Drawable(emojiBitmap);
            int width = 2 * emojiDrawable.getIntrinsicWidth();
            int height = 2 * emojiDrawable.getIntrinsicHeight();
            emojiDrawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
            ImageSpan imgSpan = new ImageSpan(emojiDrawable, imgSrc);
            ssb.setSpan(imgSpan, ssb.length() - tag.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssb;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled pick does nothing. A result with another code is ignored too.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == INSERT_IMG_CODE) {
                loading.setVisibility(View.VISIBLE);
                // Resolves the picked URI to a file path on the main thread. A null path stops the
                // flow before any upload starts.
                final String localImgPath = getRealPathFromURI(data.getData());
                if (localImgPath == null) {
                    loading.setVisibility(View.GONE);
                    UIUtils.showToast(getString(R.string.str_1447));
                    return;
                }
                // Uploads, parses and builds the span on a worker thread. Every view change is
                // posted back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The upload name is the text after the last slash. For example,
                        // "/sdcard/DCIM/p.jpg" gives "p.jpg".
                        String imgName = localImgPath.substring(localImgPath.lastIndexOf("/") + 1);
                        String json = XUtilsHelper.uploadTopicImgs(localImgPath, imgName, ChangeAccountUtils.getSharedPrePHPSESSID());
                        if (TextUtils.isEmpty(json)) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    loading.setVisibility(View.GONE);
                                    UIUtils.showToast(getString(R.string.str_1447));
                                }
                            });
                            return;
                        }
                        JSONObject result;
                        try {
                            result = JSONObject.parseObject(json);
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    loading.setVisibility(View.GONE);
                                    UIUtils.showToast(getString(R.string.str_1448));
                                }
                            });
                            return;
                        }
                        // The server returns a path relative to the upload folder, which is joined
                        // to the CDN host to make the img source.
                        String urlTag = result.getString("url");
                        String host = "//" + GlobalConstants.CDN_HOST + "/upload/";
                        final String url = host + urlTag;
                        final SpannableStringBuilder ssb = getImageSpan(localImgPath, url);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                loading.setVisibility(View.GONE);
                                insert(ssb);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Queries the DATA column for the URI and returns null when the cursor has no row.
     * loadInBackground runs the query on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(column_index) : null;
        } finally {
            cursor.close();
        }
    }


    /**
     * Runs on the main thread via PagerHandler. Message 2 inserts an emoji whose asset path is in
     * the bundle, message 3 opens the emoji panel, and message 4 finishes the setup that InitPage
     * started.
     */
    private void handleTodo(Message msg) {
        L.v("handleMessage22");
        switch (msg.what) {
            case 2:
                // 点击了某个表情，插入到输入框
                Bundle data = msg.getData();
                String imgPath = data.getString("imagespng");
                insertEmoji(imgPath);
                break;
            case 3:
                chatFaceContainer.setVisibility(View.VISIBLE);
                break;
            case 4:
                // 初始化表情数据完成

                mViewPager.setAdapter(new NewEmojiAdapter());
                mViewPager.setCurrentItem(0);
                btbobo.setTextColor(getResources().getColor(R.color.app_title_color));


                ChangeOnClickListen c = new ChangeOnClickListen();
                btbobo.setOnClickListener(c);
                btbabycat.setOnClickListener(c);
                btface.setOnClickListener(c);
                bttsj.setOnClickListener(c);
                btldw.setOnClickListener(c);

                break;
        }
    }

    /**
     * Holds the activity only weakly, so delayed messages do not keep a closed screen alive. A
     * message arriving after the activity has been collected is dropped.
     */
    private static final class PagerHandler extends Handler {
        WeakReference<TempActivity> mMainActivityWeakReference;

        public PagerHandler(TempActivity activity) {
            mMainActivityWeakReference = new WeakReference<TempActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TempActivity activity = mMainActivityWeakReference.get();
            if (activity != null) {
                activity.handleTodo(msg);
            }

        }
    }

    /**
     * Created during construction on the main thread, so the Handler binds to the main looper.
     * Messages posted by the worker in InitPage are therefore handled on the UI thread.
     */
    PagerHandler ttsHandler = new PagerHandler(this);

    /**
     * Reuses the prebuilt EmojiPage objects. A page shows its content when added and recycles its
     * bitmaps when the pager drops it.
     */
    private class NewEmojiAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return emojiPageList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            EmojiPage emojiPage = emojiPageList.get(position);
            emojiPage.recycleBitmap();
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            EmojiPage emojiPage = emojiPageList.get(position);
            emojiPage.showPage();
            container.addView(emojiPage.mRootView);
            return emojiPage.mRootView;
        }
    }

    /**
     * Appends a mention link whose href wraps the id in "##" and "####". replaceAtStr later turns
     * these markers into attributes. For example, id 42 becomes user_id="42" atuser="atuser" with
     * class "show_user_info".
     */
    protected void atSomebody(String userId, String userName) {
        final String atSomebodyHtml = " <a href=\"##[id]####\">@[userName]</a> ";
        String atStr = atSomebodyHtml.replace("[id]", userId).replace("[userName]", userName);
        Spanned spanned = Html.fromHtml(atStr);
        etContent.getEditText().append(spanned);
    }

    private String replaceAtStr(String content) {
        // Both replacements rely on toHtml writing the href exactly as "##id####". Changing the
        // marker in atSomebody would break this rewrite.
        content = content.replaceAll("href=\"##", "class=\"show_user_info\" user_id=\"");
        content = content.replaceAll("####\"", "\" atuser=\"atuser\"");
        L.v("++at++++" + content);
        return content;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a mention chosen on the AtSomebodyActivty screen through GlobalVariable. The
        // value is cleared straight away so each choice is inserted only once.
        if (!TextUtils.isEmpty(GlobalVariable.atSomeBodyId) && !TextUtils.isEmpty(GlobalVariable.atSomeBodyName)) {
            atSomebody(GlobalVariable.atSomeBodyId, GlobalVariable.atSomeBodyName);
            GlobalVariable.setAtSomeboyNull();
        }
    }

    @Override
    public void myDestory() {
        // Drops the page objects, which hold the emoji bitmaps, before the base class cleanup
        // runs.
        if (emojiPageList != null) {
            emojiPageList.clear();
        }
        System.gc();
        super.myDestory();
    }

    @Override
    public void initActionBar() {

    }

    /**
     * Read by the send handler and written by the title TextWatcher. It starts false, so an
     * untouched title passes the length check and is stopped only by the empty check.
     */
    boolean titleLenLess16 = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to the draft dialog, and super is skipped, so only outActivity decides
        // whether the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            outActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
