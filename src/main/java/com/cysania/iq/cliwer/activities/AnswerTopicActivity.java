/*
 * Runs one topic quiz identified by m_id. It fetches each question as JSON, shows it as either a
 * multiple-choice list or a character fill-in grid, submits answers and moves on to the next
 * question or to the result screen. init reads the launch extras and fills the m_id part of the
 * question URL; onResume fetches the first question once; getNextQues hands the reply to bindData,
 * whose click listeners call submitAns, and that reply either loads the next question or
 * re-enables the inputs. The done flag switches the screen into a read-only review mode with tips,
 * answers, analysis and a position picker. Hint and answer cards are checked, bought and used
 * through userCard, buyCard and lookTips, each followed by a dialog.
 */
package com.cysania.iq.cliwer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.Recovery;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.DownloadPercentView;
import com.cysania.iq.cliwer.ui.PortraitImageViewDialog;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.MyImageGetter;
import com.cysania.iq.cliwer.utils.MyViewUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.cysania.iq.cliwer.utils.ZoomInImgUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 答专题页面
 */
public class AnswerTopicActivity extends BaseActivity implements OnClickListener {

    /**
     * Of these three sizes only TEXTSIZE_MIDDLE is applied, to every generated answer cell,
     * candidate cell and choice button in bindData; setTextSize treats the plain number as scaled
     * pixels.
     */
    private final int TEXTSIZE_SMALL = 12;
    private final int TEXTSIZE_MIDDLE = 16;
    private final int TEXTSIZE_LARGE = 20;
    private RelativeLayout rlTips;
    private TextView tvNowProcess, tvAllQuiz, tvTips, tvAns, tvAnslysis, tvWrongTimes, tvQuesType, tvQuesContent;
    private TextView tvTitle;
    private Button btResult;
    /**
     * Topic id. init substitutes it into url, and it is sent as a body parameter with every
     * answer, card-use and result-screen call, so it must be non-null before init reaches the url
     * replacement.
     */
    private String m_id;
    private String name, image_id, reward, passnum;
    private SeekBar sbProcess;
    /**
     * URL template with the placeholders "[m_id]" and "[q_no]". init replaces "[m_id]" once.
     * getNextQues either fills "[q_no]" (review mode) or removes the whole "&q_no=[q_no]"
     * fragment, so the server picks the question.
     */
    private String url = GlobalConstants.LOAD_TOPIC_QUES_URL;
    private ImageView givQuestion;
    /**
     * numq starts as "30", but init overwrites it with the "numq" extra, which is null for the
     * shorter launchers, and each bindData replaces it with the server's match.numq. nowQuesId is
     * the number of the question on screen, set only in bindData.
     */
    private String numq = "30", nowQuesId;
    private ScrollView scrollview;
    private DownloadPercentView mDownloadPercentView;
    private CircularProgressView loadingView;
    /**
     * Wrong-answer count on screen. bindData loads it from the server's wrongAnswer field, and a
     * wrong submission adds one locally until the next bind reloads it.
     */
    private int wrongTimes = 0;
    private LinearLayout llChooseContainer;
    /**
     * Shuffled candidate characters of the current fill-in question, one per candidate cell. Index
     * i lives in llSpaceAnswer1 for 0-5, llSpaceAnswer2 for 6-11, llSpaceAnswer3 for 12-17 and
     * llSpaceAnswer4 from 18 on. setChoicesClickable uses it to put each character back in its own
     * cell.
     */
    private List<String> selectAnswers;
    /**
     * HTML of the current question. It stays null until the first bindData, which is why the image
     * click handler returns early while it is null.
     */
    private String qq_context;
    /**
     * Number of answer cells for the current fill-in question, parsed from blankStrNum. Cells 0-5
     * sit in llSpaceAnswer0 and cells from 6 on in llSpaceAnswer0Ex; every loop over the cells
     * repeats this split.
     */
    private int spaceRightAnswerNum;
    /**
     * Characters of the correct fill-in answer. They are loaded only in review mode, where they
     * prefill the answer cells and are removed from the candidate string in getSelectAnswer.
     */
    private char[] rightAnswers;
    private LinearLayout llSpaceAnswer0, llSpaceAnswer0Ex, llSpaceAnswer1, llSpaceAnswer2, llSpaceAnswer3, llSpaceAnswer4, llSpaceContainer;
    private int questionType = 0; // 0-填空题 1-选择题
    /**
     * done marks review mode; initPosAns is the only place that sets it, and nothing here sets it
     * back to false. load becomes true on the first bindData, so onResume fetches a question only
     * once per screen, even after returning from another activity.
     */
    private boolean done = false, load = false;
    /**
     * process holds the label-prefixed, CDN-adjusted analysis HTML of the current reviewed
     * question, kept in a field so showExplain can render it later, after the storage permission
     * answer arrives.
     */
    private String process, refreshPag;
    /**
     * Highest question number the user has reached, passed by the long launcher. onResume uses it
     * to choose the first question to fetch; it is null for the shorter launchers.
     */
    private String userMaxq;
    private View llProcess;
    private View llBottomAns, llBottomDone;
    private RelativeLayout rlPreQues, rlNextQues, rlAnalysis, rlPositionQues;
    private LinearLayout llPosContainer;
    private HorizontalScrollView hsvPosition;
    private FrameLayout flAd;
    private PortraitImageViewDialog dialog;
    /**
     * Set when any question-image load fails and cleared on success. While it is true, tapping the
     * image retries the load instead of opening the zoom dialog.
     */
    private boolean downloadImgFailure;
    /**
     * Full-size image URL of the current question (thumbnail path replaced), used by the zoom
     * dialog. handleProImg sets it to "" when the question has no image, so an earlier question's
     * picture is not shown.
     */
    private String questionImgUrl;

    // 解析中的图片加载完成后重新显示解析内容
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MyImageGetter receives this handler and can post what == 0 with the analysis HTML in
            // obj. The text is then rendered again with a new getter that gets the same handler,
            // so each finished image can trigger one more refresh. The view is hidden when that
            // content is empty.
            if (msg.what == 0) {
                String content = (String) msg.obj;
                tvAnslysis.setText(Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContentNoImage(content), new MyImageGetter(tvAnslysis, displayWidth - UIUtils.dip2px(32), content, handler), null));
                tvAnslysis.setMovementMethod(LinkMovementMethod.getInstance());
                ZoomInImgUtils.zoomIn(AnswerTopicActivity.this, tvAnslysis);
                if (TextUtils.isEmpty(content)) {
                    tvAnslysis.setVisibility(View.GONE);
                } else {
                    tvAnslysis.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Full launcher used when the caller knows the user's progress. It shows a toast and starts
     * nothing when the network is unavailable. All seven values travel as string extras that init
     * reads back.
     */
    public static void startActivity(BaseActivity act, String name, String m_id, String numq, String userMaxq, String reward, String image_id,String passnum) {

        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast(act.getString(R.string.str_963));
            return;
        }
        Intent intent = new Intent(act, AnswerTopicActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("m_id", m_id);
        intent.putExtra("numq", numq);
        intent.putExtra("userMaxq", userMaxq);
        intent.putExtra("reward", reward);
        intent.putExtra("image_id", image_id);
        intent.putExtra("passnum",passnum);
        act.startActivity(intent);
    }

    /**
     * Short launcher: only m_id and name are set, so init finds null for numq, userMaxq, reward,
     * image_id and passnum. onResume then follows its null-userMaxq branch: the visitor dialog or
     * question 1.
     */
    public static void startActivity(BaseActivity act, String id, String name) {
        Intent intent = new Intent(act, AnswerTopicActivity.class);
        intent.putExtra("m_id", id);
        intent.putExtra("name", name);

        act.startActivity(intent);
    }

    /**
     * Same as the two-argument launcher with an empty name; bindData later replaces the title with
     * the server's match name.
     */
    public static void startActivity(BaseActivity act, String id) {
        startActivity(act, id, "");
    }

    @Override
    public void initData() {

    }

    @Override
    public void init() {
        // Missing extras come back as null here, which also overwrites the "30" default of numq
        // until the first bindData supplies the real count.
        name = getIntent().getStringExtra("name");
        m_id = getIntent().getStringExtra("m_id");
        numq = getIntent().getStringExtra("numq");
        reward = getIntent().getStringExtra("reward");
        userMaxq = getIntent().getStringExtra("userMaxq");
        image_id = getIntent().getStringExtra("image_id");
        passnum = getIntent().getStringExtra("passnum");

        // Every launcher above adds extras, so this block runs for them too. In all three branches
        // that loop, each key can redirect m_id through an "m_id" or "id" extra, and name is
        // cleared, so the title comes from the server on the first bind.
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            String sharedPreSPHPSESSID = ChangeAccountUtils.getSharedPrePHPSESSID();
            // The three branches depend on stored login data. A stored session id other than the
            // literal "null" is restored as the HTTP cookie, and the user info is fetched if
            // missing. With no stored user name and uid, the user becomes a visitor, which blocks
            // the fill-in listeners and triggers the login dialog in onResume. Otherwise only the
            // user info is fetched when absent.
            if (!TextUtils.equals(sharedPreSPHPSESSID, "null")) {
                for (String key : bundle1.keySet()) {
                    String value = bundle1.getString(key);
                    L.v(key + "--key--value--" + value);
                    if (key.equals("m_id")) {
                        m_id = value;
                    }
                    if (key.equals("id")) {
                        m_id = value;
                    }
                    name = "";
                }
                ChangeAccountUtils.setHttpClientCookie(sharedPreSPHPSESSID);
                if (GlobalConstants.mLoginUserInfo == null) {
                    //网络获取用户信息
                    UserInfoUtils.getUserInfoFromNet(this);
                }
            } else if ("".equals(SharedPreUtils.getString("currentUserName", "")) && "".equals(SharedPreUtils.getString("uid", ""))) {
                for (String key : bundle1.keySet()) {
                    String value = bundle1.getString(key);
                    L.v(key + "--key--value--" + value);
                    if (key.equals("m_id")) {
                        m_id = value;
                    }
                    if (key.equals("id")) {
                        m_id = value;
                    }
                    name = "";
                }
                GlobalConstants.ISVISITOR = true;
            } else {
                if (GlobalConstants.mLoginUserInfo == null) {
                    //网络获取用户信息
                    UserInfoUtils.getUserInfoFromNet(this);
                }
            }
        }
        // Runs after any extra may have replaced m_id, so the URL targets the final topic.
        // String.replace throws NullPointerException if m_id is still null here.
        url = url.replace("[m_id]", m_id);
    }

    /**
     * Screen width in pixels, read in initView; bindData derives the side of each square fill-in
     * cell from it.
     */
    private int mWidth;

    @Override
    public void initView() {
        setContentView(R.layout.activity_answer_topic);

        // Pixel width used to scale question images and analysis images; read before any network
        // reply can arrive, since replies need it for sizing.
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();

        if (name == null) {
            name = "";
        }

        InitTitleViews.initTitle(this, name);
        mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        View title = findViewById(R.id.title);
        tvTitle = (TextView) title.findViewById(R.id.tv_title_desc);
        btResult = (Button) title.findViewById(R.id.btn_right_title);
        btResult.setText(getString(R.string.str_964));
        // The result button only opens the result screen in review mode; before that a tap does
        // nothing. It passes false as the flag that submitAns sets to true when the last question
        // is solved.
        btResult.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //查看结果
                if (done) {
                    ZhuanTiResultActivity.startActivity(AnswerTopicActivity.this, name, m_id, reward, image_id, passnum, false, numq);
                }
            }
        });
        llProcess = findViewById(R.id.ll_process);
        tvNowProcess = (TextView) findViewById(R.id.tv_now_process);
        tvAllQuiz = (TextView) findViewById(R.id.tv_all_quiz);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvAns = (TextView) findViewById(R.id.tv_ans);
        tvAnslysis = (TextView) findViewById(R.id.tv_analysis);
        tvWrongTimes = (TextView) findViewById(R.id.tv_wrong_times);
        tvWrongTimes.setText("0");
        tvQuesType = (TextView) findViewById(R.id.tv_ques_type);
        tvQuesContent = (TextView) findViewById(R.id.tv_q_content);
        llChooseContainer = (LinearLayout) findViewById(R.id.ll_choose_container);
        rlTips = (RelativeLayout) findViewById(R.id.rl_tips);
        givQuestion = (ImageView) findViewById(R.id.giv_question);
        sbProcess = (SeekBar) findViewById(R.id.sb_exp);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        mDownloadPercentView = (DownloadPercentView) findViewById(R.id.downloadView);
        loadingView = (CircularProgressView) findViewById(R.id.progress_view1);
        loadingView.setColor(UIUtils.getColor(R.color.app_title));

        llBottomAns = findViewById(R.id.ll_bottom);
        llBottomDone = findViewById(R.id.ll_bottom_done);

        rlAnalysis = (RelativeLayout) findViewById(R.id.rl_analysis);
        rlPreQues = (RelativeLayout) findViewById(R.id.rl_pre_ques);
        rlPositionQues = (RelativeLayout) findViewById(R.id.rl_position_ques);
        rlNextQues = (RelativeLayout) findViewById(R.id.rl_next_ques);
        llPosContainer = (LinearLayout) findViewById(R.id.ll_pos_container);
        hsvPosition = (HorizontalScrollView) findViewById(R.id.hsv_position);

        cookieAnsList = new ArrayList<>();
        // The seek bar only reports progress; bindData sets its max and position, and disabling it
        // stops the user from dragging it.
        sbProcess.setEnabled(false);
        givQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the question image does nothing before a question is bound. After a
                // failed load it calls handleProImg again with the same HTML; otherwise it opens
                // questionImgUrl full screen.
                if (qq_context == null) {
                    return;
                }
                // 判断图片是否下载失败，重新下载
                if (downloadImgFailure) {
                    handleProImg(qq_context);
                } else {
                    // 图片已下载，进行放大显示
                    if (questionImgUrl == null) {
                        return;
                    }
                    dialog = new PortraitImageViewDialog(AnswerTopicActivity.this, questionImgUrl);
                    // Before API 19 the dialog window hides the status bar; from API 19 on it uses
                    // translucent status and navigation bars instead. Both flags are set before
                    // show, as the existing note requires.
                    if (Build.VERSION.SDK_INT < 19) {
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置窗口，必须在show之前，此属性作用隐藏状态栏
                    } else {
                        // 半透明状态栏和导航栏
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                    dialog.setCanceledOnTouchOutside(true);// 设置边缘点击消失,其他点击无效,用于显示图片
                    dialog.show();
                    // After show, the decor padding is removed and the window stretched to
                    // MATCH_PARENT in both directions, so the dialog covers the whole screen.
                    Window window = dialog.getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams attr = window.getAttributes();
                    attr.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attr.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attr);
                }
            }
        });
        llSpaceContainer = (LinearLayout) findViewById(R.id.ll_space_container);
        // line0 是答案选择区,line1-4是备选区
        llSpaceAnswer0 = (LinearLayout) findViewById(R.id.ll_space_answer0);
        llSpaceAnswer0Ex = (LinearLayout) findViewById(R.id.ll_space_answer0_ex);
        llSpaceAnswer1 = (LinearLayout) findViewById(R.id.ll_space_answer1);
        llSpaceAnswer2 = (LinearLayout) findViewById(R.id.ll_space_answer2);
        llSpaceAnswer3 = (LinearLayout) findViewById(R.id.ll_space_answer3);
        llSpaceAnswer4 = (LinearLayout) findViewById(R.id.ll_space_answer4);

        // These five controls share the activity's own onClick, which first checks the network and
        // then dispatches by view id.
        rlTips.setOnClickListener(this);
        rlPreQues.setOnClickListener(this);
        rlPositionQues.setOnClickListener(this);
        rlNextQues.setOnClickListener(this);
        rlAnalysis.setOnClickListener(this);
        // Night mode changes the bottom bars' backgrounds and swaps the previous/next button
        // icons; the day branch only sets white backgrounds and keeps the layout's icons.
        if (SharedPreUtils.getNightMode()) {
            llBottomAns.setBackgroundColor(UIUtils.getColor(R.color.app_title_night));
            llBottomDone.setBackgroundColor(UIUtils.getColor(R.color.app_title_night));
            Button bt_preQuiz = (Button) findViewById(R.id.bt_pre_quiz);
            bt_preQuiz.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_before, 0, 0, 0);
            Button bt_nextQuiz = (Button) findViewById(R.id.bt_next_quiz);
            bt_nextQuiz.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next, 0);
        } else {
            llBottomAns.setBackgroundColor(UIUtils.getColor(R.color.white));
            llBottomDone.setBackgroundColor(UIUtils.getColor(R.color.white));

        }

        flAd = (FrameLayout) findViewById(R.id.fl_ads);
        // The ad container is hidden here, and no other line in this class makes it visible again.
        flAd.setVisibility(View.GONE);

    }

    // 如果已经作答,则设置底部position按钮
    private void initPosAns() {
        llBottomDone.setVisibility(View.VISIBLE);
        llBottomAns.setVisibility(View.GONE);
        // Setting done here changes how getNextQues builds its URL and how bindData renders, so
        // callers must run this before requesting the next question.
        done = true;
        // numq must be a numeric string here; Integer.valueOf throws on null or other text. Both
        // callers reach this only after userMaxq matched numq, so numq is non-null.
        Integer numq = Integer.valueOf(AnswerTopicActivity.this.numq);
        // The list gets numq entries of "1" (30 entries for "30") and goes to the question-index
        // dialog. The position button returns early while it is null, so the picker works only
        // after this runs.
        list = new ArrayList<>();
        for (int i = 0; i < numq; i++) {
            // 这里表示1个答对，否则是0
            list.add("1");
        }
    }

    private String gifLocalPath;

    /**
     * Renders the stored process HTML into the analysis view, with images fetched at the screen
     * width minus 32dp. bindData calls it directly when the storage permission is already granted;
     * otherwise onRequestPermissionsResult calls it after a grant.
     */
    private void showExplain() {
        tvAnslysis.setText(Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContentNoImage(process), new MyImageGetter(tvAnslysis, displayWidth - UIUtils.dip2px(32), process, handler), null));
        tvAnslysis.setMovementMethod(LinkMovementMethod.getInstance());
        ZoomInImgUtils.zoomIn(this, tvAnslysis);
    }

    private ArrayList<String> cookieAnsList;

    /**
     * 获取到某个位置的题目
     */
    private void getNextQues(final String q_no) {
        // 发送get请求
        loadingView.setVisibility(View.VISIBLE);
        // In review mode the requested number is kept, so any question can be opened. Otherwise
        // the q_no fragment is removed and the server decides which question to return; q_no is
        // then only reused for the retry. The hint, answer and analysis of the previous question
        // are hidden first.
        String url2 = url.replace("[q_no]", q_no);
        if (!done) {
            setTipsAnsAnaVisible(false, "", "", "", false);
            url2 = url.replace("&q_no=[q_no]", "");
        }

        // Both the unparseable-reply path and the network-error path offer a reload dialog,
        // skipped while the activity is finishing. Retry repeats this request with the same q_no;
        // recovery only re-enables the inputs.
        XUtilsHelper.sendGet(url2, new SuccessResult() {

            @Override
            public void result(String result) {
                L.v("++AnswerTopic++" + result);
                loadingView.setVisibility(View.GONE);
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(result);

                } catch (Exception e) {
                    if (!isFinishing()) {

                        DialogManager.reLoad(AnswerTopicActivity.this,
                                new ReLoad() {
                                    @Override
                                    public void doAgain() {
                                        getNextQues(q_no);
                                    }
                                },
                                new Recovery() {
                                    @Override
                                    public void doRecovery() {


                                        setChoicesClickable(true);


                                    }
                                });
                    }

                    return;
                }
                // "user level" shows a toast and keeps the current screen; "not start" shows a
                // toast and closes the activity. Any other status falls through to the ischoose
                // check.
                String statusStr = jsonObject.getString("status");
                if (TextUtils.equals(statusStr, "user level")) {
                    UIUtils.showToast(getString(R.string.str_965));
                    return;
                }
                if (TextUtils.equals(statusStr, "not start")) {
                    UIUtils.showToast(getString(R.string.str_966));
                    finish();
                    return;
                }
                // questionType is set before bindData because setChoicesClickable, called at the
                // end of bindData and by later replies, branches on it. An ischoose other than "1"
                // or "0" leaves the screen and questionType unchanged.
                String ischoose = jsonObject.getString("ischoose");
                if (TextUtils.equals("1", ischoose)) {
                    // 选择题
                    questionType = 1;
                    bindData(jsonObject, 1);
                } else if (TextUtils.equals("0", ischoose)) {
                    // 填空题
                    questionType = 0;
                    bindData(jsonObject, 0);
                }
            }
        }, new ErrorResult() {

            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);

                if (!isFinishing()) {

                    DialogManager.reLoad(AnswerTopicActivity.this,
                            new ReLoad() {
                                @Override
                                public void doAgain() {
                                    getNextQues(q_no);
                                }
                            },
                            new Recovery() {
                                @Override
                                public void doRecovery() {

                                    setChoicesClickable(true);

                                }
                            });
                }
            }
        });
    }

    /**
     * Renders one question reply. It sets the header and progress, may enter review mode, shows
     * the question text and image, then builds either the fill-in cells (type 0) or the choice
     * buttons (type 1), and in review mode finally locks every input. The local list declared here
     * shadows the field, so the choices built below never reach the position picker's list.
     */
    protected void bindData(JSONObject data, int type) {
        List<String> list;
        // Marked before any parsing, so onResume will not refetch even if the rest of this method
        // throws.
        load = true;

        JSONObject match = data.getJSONObject("match");
        numq = match.getString("numq");
        name = match.getString("name");
        tvTitle.setText(name);
        // Each new question starts scrolled to the top, and the spinner is hidden even when the
        // caller has not done so.
        scrollview.scrollTo(0, 0);
        llProcess.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        // 设置题目
        qq_context = data.getString("context");
        String q_no = data.getString("q_no");
        nowQuesId = q_no;
        tvQuesType.setText(q_no + getString(R.string.str_967));
        tvAllQuiz.setText(numq + "");
        // 设置当前题目
        tvNowProcess.setText(q_no);
        // Both values must parse as integers. For numq "30" and q_no "5" the bar gets max 29 and
        // progress 4, so question 1 sits at the left end and question 30 at the right.
        sbProcess.setMax(Integer.valueOf(numq) - 1);
        sbProcess.setProgress(Integer.valueOf(q_no) - 1);

        // 如果是已经通关的话,就不要设置初始化userMaxq的值
        final String userMaxq = data.getString("maxq");
        final String answer = data.getString("answer");

        // Review mode starts the first time the server reports maxq equal to the question count
        // with a non-empty answer. Later binds skip this because done is already true.
        if (TextUtils.equals(userMaxq, numq) && !done && !TextUtils.isEmpty(answer)) {
            // 初始化底部的数据
            initPosAns();
        }

        // In review mode the server reply already carries tip, answer and process, so they are
        // shown without using a card.
        if (done) {
            tvAnslysis.setVisibility(View.VISIBLE);
            btResult.setVisibility(View.VISIBLE);
            String tip = data.getString("tip");
            String answer2 = data.getString("answer");
            tvTips.setText(getString(R.string.str_968) + tip);
            tvAns.setText(getString(R.string.str_969) + answer2);
            process = getString(R.string.str_970) + data.getString("process");
            process = XUtilsHelper.dealCDN(process, "big");
            // 动态申请权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GlobalVariable.GALLERY_REQUEST_CODE);
            } else {
                showExplain();
            }
            // Visibility follows the raw "process" field, because the stored process already
            // carries a label prefix.
            if (TextUtils.isEmpty(data.getString("process"))) {
                tvAnslysis.setVisibility(View.GONE);
            } else {
                tvAnslysis.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(tip)) {
                tvTips.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(answer2)) {
                tvAns.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(process)) {
                tvAnslysis.setVisibility(View.GONE);
            }

            pointQues(Integer.parseInt(nowQuesId));
        }

        // The image is handled separately from the text: handleProImg loads only the first img tag
        // into givQuestion, and the text view gets the HTML through filterHtmlTagForQuesContent.
        handleProImg(qq_context);
        Spanned span = Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContent(qq_context));
        tvQuesContent.setText(span);
        if (TextUtils.isEmpty(qq_context)) {
            tvQuesContent.setVisibility(View.GONE);
        }
        // wrongAnswer must be an integer string, or Integer.valueOf throws and the rest of the
        // question is not built.
        wrongTimes = Integer.valueOf(data.getString("wrongAnswer"));
        tvWrongTimes.setText(wrongTimes + "");

        // 根据当前是选择还是填空,显示不同的样式
        if (type == 0) {
            llChooseContainer.setVisibility(View.GONE);
            llSpaceContainer.setVisibility(View.VISIBLE);
            llSpaceAnswer0.removeAllViews();
            llSpaceAnswer0Ex.removeAllViews();
            llSpaceAnswer1.removeAllViews();
            llSpaceAnswer2.removeAllViews();
            llSpaceAnswer3.removeAllViews();
            llSpaceAnswer4.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Side of each square cell: mWidth is passed through px2dip, divided by 6.428 and
            // passed back through dip2px. A converted width of 360 gives about 56.0 before the
            // conversion back.
            float ddww = UIUtils.px2dip(mWidth) / 6.428f;
            params.height = UIUtils.dip2px(ddww);
            params.width = UIUtils.dip2px(ddww);
            String spaceAnsCount = data.getString("blankStrNum");
            if (done) {
                // 已经完成了挑战，则设置rightAnswer的值
                rightAnswers = data.getString("answer").toCharArray();
            }
            // blankStrNum must be an integer string. For 8 blanks, cells 0-5 go to llSpaceAnswer0
            // and cells 6-7 to llSpaceAnswer0Ex.
            spaceRightAnswerNum = Integer.valueOf(spaceAnsCount);
            // The extra answer row is visible only from seven blanks up, when it receives buttons
            // from the seventh blank on.
            llSpaceAnswer0Ex.setVisibility(spaceRightAnswerNum <= 6 ? View.GONE : View.VISIBLE);
            // 创建答案选择区的Button
            SpaceUpClickListener spaceUpClickListener = new SpaceUpClickListener();
            for (int i = 0; i < spaceRightAnswerNum; i++) {
                Button bt = new Button(this);
                bt.setLayoutParams(params);
                // The cell background follows getNightMode, while the text colour follows the
                // separate "toggleViewNight" preference.
                if (SharedPreUtils.getNightMode()) {
                    Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                    drawable.setAlpha(GlobalConstants.alp);
                    bt.setBackgroundDrawable(drawable);
                } else {
                    bt.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                }
                bt.setOnClickListener(spaceUpClickListener);
                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    bt.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    bt.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }
                bt.setTextSize(TEXTSIZE_MIDDLE);
                // In review mode each cell shows the matching character of the correct answer. An
                // empty answer string opens the reload dialog, whose recovery closes the activity,
                // and the return stops building the rest of this question. A non-empty answer must
                // have at least spaceRightAnswerNum characters, or indexing rightAnswers[i]
                // throws.
                if (done) {
                    if (rightAnswers != null) {
                        if (rightAnswers.length == 0) {
                            if (!isFinishing()) {
                                DialogManager.reLoad(AnswerTopicActivity.this,
                                        new ReLoad() {
                                            @Override
                                            public void doAgain() {
                                                getNextQues(q_no);
                                            }
                                        },
                                        new Recovery() {
                                            @Override
                                            public void doRecovery() {
                                                finish();

                                            }
                                        });
                            }
                            return;
                        }
                        bt.setText(rightAnswers[i] + "");
                    }
                }
                if (i <= 5) {
                    llSpaceAnswer0.addView(bt);

                } else {
                    llSpaceAnswer0Ex.addView(bt);
                }
            }
            // 创建填空区的Button
            selectAnswers = getSelectAnswer(data);
            if (selectAnswers != null) {
                // The listener keeps this bind's q_no, so a submission from these cells is sent
                // for the question that built them.
                SpaceDownClickListener spaceDownClickListener = new SpaceDownClickListener(q_no);
                for (int i = 0; i < selectAnswers.size(); i++) {
                    Button bt = new Button(this);
                    bt.setLayoutParams(params);
                    if (SharedPreUtils.getNightMode()) {
                        Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                        drawable.setAlpha(GlobalConstants.alp);
                        bt.setBackgroundDrawable(drawable);
                    } else {
                        bt.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                    }
                    bt.setText(selectAnswers.get(i));
                    bt.setOnClickListener(spaceDownClickListener);
                    if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                        bt.setTextColor(UIUtils.getColor(R.color.white_night));
                    } else {
                        bt.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                    }
                    bt.setTextSize(TEXTSIZE_MIDDLE);
                    if (i <= 5) {
                        llSpaceAnswer1.addView(bt);
                    } else if (i < 12) {
                        llSpaceAnswer2.addView(bt);
                    } else if (i < 18) {
                        llSpaceAnswer3.addView(bt);
                    } else {
                        llSpaceAnswer4.addView(bt);
                    }
                }
            }

        } else if (type == 1) {
            // Only review mode needs the correct letter and the check icon; otherwise both stay
            // null and no button gets an icon.
            String rightAns = null;
            Drawable right = null;
            if (done) {
                rightAns = data.getString("answer");
                right = UIUtils.getDrawable(R.drawable.icon_test_right);
            }
            llChooseContainer.setVisibility(View.VISIBLE);
            llSpaceContainer.setVisibility(View.GONE);
            llChooseContainer.removeAllViews();
            // Empty options are dropped before letters are assigned, so letters follow list
            // positions: if choose_b is empty, choose_c is labelled B.
            list = getQuestionChooseList(data);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            chooseClickListener cl = new chooseClickListener(q_no);
            for (int i = 0; i < list.size(); i++) {
                Button btChoice = new Button(UIUtils.getContext());
                // Index 2 gives 'C' and the text "C、" plus the option. The Character tag is what
                // chooseClickListener reads back as the submitted answer.
                char chooseName = (char) ('A' + i);
                btChoice.setText(chooseName + "、" + list.get(i));
                btChoice.setAllCaps(false);
                btChoice.setTag(chooseName);

                btChoice.setLayoutParams(params);
                btChoice.setLineSpacing(3f, 1.2f);
                if (SharedPreUtils.getNightMode()) {
                    Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                    drawable.setAlpha(GlobalConstants.alp);
                    // setBackground exists only from API 16; older devices use the deprecated
                    // setter.
                    if (Build.VERSION.SDK_INT < 16) {
                        btChoice.setBackgroundDrawable(drawable);
                    } else {
                        btChoice.setBackground(drawable);
                    }

                } else {
                    btChoice.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                }

                // This getNightMode-based text colour is replaced a few lines below by the colour
                // chosen from the "toggleViewNight" preference.
                if (SharedPreUtils.getNightMode()) {
                    btChoice.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    btChoice.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }
                btChoice.setMinHeight(UIUtils.dip2px(48));
                btChoice.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                int padding = UIUtils.dip2px(16);
                btChoice.setPadding(padding, padding, padding, padding);

                if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                    btChoice.setTextColor(UIUtils.getColor(R.color.white_night));
                } else {
                    btChoice.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
                }
                btChoice.setTextSize(TEXTSIZE_MIDDLE);
                btChoice.setOnClickListener(cl);
                // The check icon goes on the button whose letter equals the server answer, for
                // example "C" on the third option.
                if (done) {
                    if (TextUtils.equals(chooseName + "", rightAns)) {
                        if (rightAns != null && right != null) {
                            btChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
                        }
                    }
                }
                llChooseContainer.addView(btChoice);
            }
        }
        // Review mode locks the grid. Answer cells keep the normal text colour so the correct
        // characters stay readable, and candidate cells are greyed. The choice buttons are locked
        // through setChoicesClickable, which also greys them.
        if (done) {
            if (type == 0) {
                int ids = SharedPreUtils.getNightMode() ? R.color.white_night : R.color.text_black_color_87;
                int click = R.color.text_black_color_26;
                if (SharedPreUtils.getNightMode()) {
                    click = R.color.unclickcolor;
                }
                for (int i = 0; i < spaceRightAnswerNum; i++) {
                    Button bt;
                    if (i < 6) {
                        bt = (Button) llSpaceAnswer0.getChildAt(i);
                    } else {
                        bt = (Button) llSpaceAnswer0Ex.getChildAt(i - 6);
                    }
                    // 设置不可点击
                    bt.setClickable(false);
                    // 设置文字的颜色
                    bt.setTextColor(UIUtils.getResource().getColor(ids));

                }
                if (selectAnswers != null) {
                    for (int i = 0; i < selectAnswers.size(); i++) {
                        Button bt;
                        if (i < 6) {
                            bt = (Button) llSpaceAnswer1.getChildAt(i);
                        } else if (i < 12) {
                            bt = (Button) llSpaceAnswer2.getChildAt(i - 6);
                        } else if (i < 18) {
                            bt = (Button) llSpaceAnswer3.getChildAt(i - 12);
                        } else {
                            bt = (Button) llSpaceAnswer4.getChildAt(i - 18);
                        }
                        // 设置不可点击
                        bt.setClickable(false);
                        // 设置文字的灰色
                        bt.setTextColor(UIUtils.getResource().getColor(click));

                    }
                }
            } else if (type == 1) {
                setChoicesClickable(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A first grant result of 0 equals PackageManager.PERMISSION_GRANTED. The stored process
        // is rendered only then; a refusal leaves the analysis view without its text and shows a
        // toast.
        if (requestCode == GlobalVariable.GALLERY_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                showExplain();

            } else {
                Toast.makeText(this, "权限被禁止，无法正常显示内容", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 加载题目中的第一张图片，gif 先下载到本地再显示
    private boolean handleProImg(String content) {
        // Only the first img tag is used. The image view and the progress view are shown exactly
        // when the HTML has at least one image, and the method returns false on every path.
        Elements imgs = Jsoup.parse(content).select("img");
        givQuestion.setVisibility(imgs.size() > 0 ? View.VISIBLE : View.GONE);
        mDownloadPercentView.setVisibility(imgs.size() > 0 ? View.VISIBLE : View.GONE);
        if (imgs.size() > 0) {
            BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtilsDefault();
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_loading);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_loadfail);
            // The src goes through dealCDN with an empty size and then picSingleCDN.
            // questionImgUrl, the URL actually downloaded and zoomed, is the thumbnail-free form.
            String imgUrl = XUtilsHelper.picSingleCDN(XUtilsHelper.dealCDN(imgs.get(0).attr("src"), ""));
            gifLocalPath = imgUrl;
            questionImgUrl = URLUtils.replaceThumbs(imgUrl);
            L.v("图片地址" + questionImgUrl);
            // GIFs are downloaded to a file in the icon directory named by the MD5 of the URL plus
            // ".gif", then played with GifDrawable. The handler of this download is kept in
            // downloadHandler.
            if (imgUrl.endsWith(".gif")) {
                givQuestion.setTag("isGif");
                downloadHandler = XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(imgUrl),
                        FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".gif",
                        new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                mDownloadPercentView.setVisibility(View.GONE);
                                downloadImgFailure = false;
                                File file = responseInfo.result;
                                // inJustDecodeBounds reads only the size. The view is then scaled
                                // to displayWidth with rounding: a 600x400 GIF on a 1080-pixel
                                // screen gets height 1080*400/600+0.5, truncated to 720.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                int outWidth = options.outWidth;
                                int outHeight = options.outHeight;
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.width = displayWidth;
                                params.height = (int) ((double) (displayWidth * outHeight) * 1.0 / outWidth + 0.5);
                                params.addRule(RelativeLayout.BELOW, tvQuesContent.getId());
                                givQuestion.setLayoutParams(params);
                                int padding = UIUtils.dip2px(16);
                                givQuestion.setPadding(padding, padding, padding, 0);
                                try {
                                    // The drawable is built from the downloaded file and set
                                    // through post. An IOException is only printed, and the view
                                    // keeps its current drawable.
                                    final GifDrawable gifDrawable = new GifDrawable(file);
                                    givQuestion.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            givQuestion.setImageDrawable(gifDrawable);
                                            L.v("GIF加载成功");
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                // Percentage from the byte counts: 500 of 2000 gives 25. At 100
                                // the progress view hides and resets to 0 for the next load.
                                int progress = (int) (current * 100L / total);
                                L.v("--gi-p----" + progress);
                                mDownloadPercentView.setStatus(3);
                                mDownloadPercentView.setProgress(progress);
                                mDownloadPercentView.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                                if (progress == 100) {
                                    mDownloadPercentView.setProgress(0);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                downloadHandler.resume();
                                UIUtils.showToast(getString(R.string.str_608));
                                // Marking the failure makes the next tap on the image call
                                // handleProImg again instead of opening the zoom dialog.
                                downloadImgFailure = true;
                                mDownloadPercentView.setStatus(1);
                            }
                        });
            } else {
                givQuestion.setTag("isNotGif");
                // After an earlier failure a second path is added: the image is also downloaded to
                // a ".jpg" file named by the URL's MD5 and decoded into the view. The bitmapUtils
                // display below still runs on every call.
                if (downloadImgFailure) {
                    // 上次加载失败，重新下载图片
                    L.v("---继续加载图片---" + URLUtils.replaceThumbs(imgUrl));
                    mDownloadPercentView.setStatus(3);
                    mDownloadPercentView.setProgress(1);
                    mDownloadPercentView.setVisibility(View.VISIBLE);
                    XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(imgUrl),
                            FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".jpg",
                            new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    mDownloadPercentView.setVisibility(View.GONE);
                                    downloadImgFailure = false;
                                    File file = responseInfo.result;
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                    int outWidth = options.outWidth;
                                    int outHeight = options.outHeight;
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.width = displayWidth;
                                    // Same rounding as the GIF path, using the size read from the
                                    // downloaded file.
                                    params.height = (int) ((double) (displayWidth * outHeight) * 1.0 / outWidth + 0.5);
                                    params.addRule(RelativeLayout.BELOW, tvQuesContent.getId());
                                    givQuestion.setLayoutParams(params);
                                    int padding = UIUtils.dip2px(16);
                                    givQuestion.setPadding(padding, padding, padding, 0);
                                    if (file.exists()) {
                                        L.v("----file.getAbsolutePath()" + file.getAbsolutePath());
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        givQuestion.setImageBitmap(bitmap);
                                    }
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                    int progress = (int) (current * 100L / total);
                                    L.v("--gi-p----" + progress);
                                    mDownloadPercentView.setStatus(3);
                                    mDownloadPercentView.setProgress(progress);
                                    mDownloadPercentView.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                                    if (progress == 100) {
                                        mDownloadPercentView.setProgress(0);
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    UIUtils.showToast(getString(R.string.str_608));
                                    downloadImgFailure = true;
                                    mDownloadPercentView.setStatus(1);
                                }
                            });
                }
                // Normal path for still images: BitmapUtils loads the full-size URL. On success it
                // clears the failure flag and sizes the view to the screen width with the bitmap's
                // aspect ratio.
                bitmapUtils.display(givQuestion, URLUtils.replaceThumbs(imgUrl), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        mDownloadPercentView.setVisibility(View.GONE);
                        downloadImgFailure = false;
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.width = displayWidth;
                        params.height = (int) ((double) (displayWidth * height) * 1.0 / width + 0.5);
                        params.addRule(RelativeLayout.BELOW, tvQuesContent.getId());
                        givQuestion.setLayoutParams(params);
                        int padding = UIUtils.dip2px(16);
                        givQuestion.setPadding(padding, padding, padding, 0);
                        givQuestion.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
                        int progress = (int) (current * 100L / total);
                        L.v("---p----" + progress);
                        mDownloadPercentView.setStatus(3);
                        mDownloadPercentView.setProgress(progress);
                        mDownloadPercentView.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                        if (progress == 100) {
                            mDownloadPercentView.setProgress(0);
                        }
                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                        UIUtils.showToast(getString(R.string.str_608));
                        downloadImgFailure = true;
                        mDownloadPercentView.setStatus(1);
                    }
                });
            }
        } else {
            questionImgUrl = "";
        }
        return false;
    }

    /**
     * Tap handler for answer cells. It sends the tapped character back into the first empty
     * candidate cell, which may not be the cell it came from, and empties the answer cell.
     * Visitors and empty cells are ignored.
     */
    class SpaceUpClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (GlobalConstants.ISVISITOR) {
                return;
            }
            Button clickBt = (Button) v;
            // The text is trimmed, so a cell holding only a space counts as empty here, just as it
            // does in the search below.
            String text = clickBt.getText().toString().trim();
            if ("".equals(text)) {
                return;
            }
            Button bt;
            // 找到一个空的字符就填进去
            for (int i = 0; i < selectAnswers.size(); i++) {
                if (i < 6) {
                    bt = (Button) llSpaceAnswer1.getChildAt(i);
                } else if (i < 12) {
                    bt = (Button) llSpaceAnswer2.getChildAt(i - 6);
                } else if (i < 18) {
                    bt = (Button) llSpaceAnswer3.getChildAt(i - 12);
                } else {
                    bt = (Button) llSpaceAnswer4.getChildAt(i - 18);
                }
                if ("".equals(bt.getText().toString().trim())) {
                    bt.setText(text);
                    clickBt.setText("");
                    break;
                }
            }

        }
    }

    /**
     * Listener for the candidate cells. It moves the character into the first empty answer cell
     * and submits for q_no when every cell is filled.
     */
    class SpaceDownClickListener implements OnClickListener {
        private String q_no;

        public SpaceDownClickListener(String q_no) {
            this.q_no = q_no;
        }

        @Override
        public void onClick(View v) {
            // Visitors cannot fill cells; the login prompt in onResume is their only route
            // forward.
            if (GlobalConstants.ISVISITOR) {
                return;
            }
            Button clickBt = (Button) v;
            String text = clickBt.getText().toString();
            // 为空直接返回
            if ("".equals(text)) {
                return;
            }
            Button bt;
            // 找到一个空的字符就填进去
            for (int i = 0; i < spaceRightAnswerNum; i++) {
                if (i < 6) {
                    bt = (Button) llSpaceAnswer0.getChildAt(i);
                } else {
                    bt = (Button) llSpaceAnswer0Ex.getChildAt(i - 6);
                }
                // Cells fill from left to right: the first empty answer cell takes the character,
                // and the candidate cell is blanked so the same character cannot be used twice.
                if ("".equals(bt.getText())) {
                    bt.setText(text);
                    clickBt.setText("");
                    // Submission fires from the click that leaves no cell empty. The answer
                    // string is the trimmed text of all cells in order.
                    if (MyViewUtils.allSpacesFilled(llSpaceAnswer0, llSpaceAnswer0Ex, spaceRightAnswerNum)) {
                        L.v("全部填完，可以提交");
                        StringBuilder sb = new StringBuilder();
                        for (int j = 0; j < spaceRightAnswerNum; j++) {
                            if (j < 6) {
                                bt = (Button) llSpaceAnswer0.getChildAt(j);
                            } else {
                                bt = (Button) llSpaceAnswer0Ex.getChildAt(j - 6);
                            }
                            sb.append(bt.getText().toString().trim());
                        }
                        L.v("ans:" + sb.toString());

                        // With the "toggleViewCareful" preference on, a confirmation dialog shows
                        // the answer before sending. Cancelling does nothing, so the cells stay
                        // filled, and a tap on a filled answer cell sends its character back.
                        if (SharedPreUtils.getBoolean("toggleViewCareful", false)) {
                            DialogManager.commonDialog(AnswerTopicActivity.this, "确认提交？", "你已经开启了防误触功能", "确认提交答案:" + sb.toString(), "取消提交", "确认提交", new ComfirmOperation() {
                                @Override
                                public void doSomething() {

                                    submitAns(sb.toString(), q_no);
                                }
                            }, new CancelOperation() {
                                @Override
                                public void doSomething() {

                                }
                            });
                        } else {

                            submitAns(sb.toString(), q_no);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds the candidate characters from the wronganswer string, one list entry per character,
     * in a new random order on each call. It never returns null.
     */
    private List<String> getSelectAnswer(JSONObject data) {
        List<String> list = new ArrayList<String>();
        // 字符串
        String selectAnswer = data.getString("wronganswer");
        // In review mode every occurrence of each correct character is replaced by a space. For
        // wronganswer "ABCD" and answer "BD" the string becomes "A C ", giving the entries "A", "
        // ", "C" and " " before shuffling.
        if (done && rightAnswers != null) {
            for (int i = 0; i < rightAnswers.length; i++) {
                // 去掉正确答案
                selectAnswer = selectAnswer.replace(rightAnswers[i] + "", " ");
            }
        }
        // 遍历每一个字符,加入到List
        char[] charArray = selectAnswer.toCharArray();
        if (charArray.length > 0) {
            for (char c : charArray) {
                list.add(c + "");
            }
        }

        Collections.shuffle(list);

        return list;
    }

    /**
     * 把选择题的数据封装到List
     */
    private List<String> getQuestionChooseList(JSONObject data) {
        ArrayList<String> list = new ArrayList<>();
        String chooseA = data.getString("choose_a");
        String chooseB = data.getString("choose_b");
        String chooseC = data.getString("choose_c");
        String chooseD = data.getString("choose_d");
        String chooseE = data.getString("choose_e");
        String chooseF = data.getString("choose_f");
        String chooseG = data.getString("choose_g");
        String chooseH = data.getString("choose_h");
        if (!TextUtils.isEmpty(chooseA)) {
            list.add(chooseA);
        }
        if (!TextUtils.isEmpty(chooseB)) {
            list.add(chooseB);
        }

        if (!TextUtils.isEmpty(chooseC)) {
            list.add(chooseC);
        }
        if (!TextUtils.isEmpty(chooseD)) {
            list.add(chooseD);
        }

        if (!TextUtils.isEmpty(chooseE)) {
            list.add(chooseE);
        }
        if (!TextUtils.isEmpty(chooseF)) {
            list.add(chooseF);
        }
        if (!TextUtils.isEmpty(chooseG)) {
            list.add(chooseG);
        }
        if (!TextUtils.isEmpty(chooseH)) {
            list.add(chooseH);
        }

        return list;
    }

    /**
     * 提交答案:1、答案正确跳到下一题，2、答案错误减信用币，累计错误次数增加
     */
    private void submitAns(final String answer, final String q_no) {
        // 发送post请求
        setChoicesClickable(false);
        loadingView.setVisibility(View.VISIBLE);

        // 提交答案的地址
        String ansUrl = GlobalConstants.SERVER_URL + "/match/checkanswer" + "?p=1";
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addBodyParameter("m_id", m_id);
        requestParams.addBodyParameter("answer", answer);
        requestParams.addBodyParameter("q_no", q_no);
        XUtilsHelper.sendPost(ansUrl, requestParams, new SuccessResult() {

            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                // 解析json
                String status;
                try {
                    JSONObject jObject = JSONObject.parseObject(result);
                    status = jObject.getString("status");
                } catch (Exception e) {

                    // On an unparseable reply the inputs are unlocked and, for fill-in questions,
                    // all characters return to their original candidate cells.
                    setChoicesClickable(true, true);
                    return;
                }
                // "answer correct" and "passed" act the same way; "answer wrong" and "no score"
                // unlock for another try. Any other status only hides the spinner, so the inputs
                // stay locked.
                switch (status) {
                    case "answer correct":
                        // 如果小于numq,那么跳转到下一页(通过nowQuesId计算)
                        UIUtils.showToast(getString(R.string.str_974));

                        // With numq "30", answering q_no "30" gives 31 > 30, so the result screen
                        // opens with true and this activity finishes. q_no "12" requests question
                        // 13 instead. nowQuesId is raised first, so onPause saves nowQuesId minus
                        // 1, the last question answered.
                        if (Integer.valueOf(q_no) + 1 > Integer.valueOf(numq)) {
                            nowQuesId = Integer.valueOf(nowQuesId) + 1 + "";
                            ZhuanTiResultActivity.startActivity(AnswerTopicActivity.this, AnswerTopicActivity.this.name, m_id, reward, image_id, passnum, true, numq);
                            AnswerTopicActivity.this.finish();
                            return;
                        }
                        getNextQues((Integer.valueOf(q_no) + 1) + "");
                        break;
                    case "passed":
                        // 通关了,最后一题之后跳转到成绩页面
                        UIUtils.showToast(getString(R.string.str_971));

                        if (Integer.valueOf(q_no) + 1 > Integer.valueOf(numq)) {
                            nowQuesId = Integer.valueOf(nowQuesId) + 1 + "";
                            ZhuanTiResultActivity.startActivity(AnswerTopicActivity.this, AnswerTopicActivity.this.name, m_id, reward, image_id, passnum, true, numq);
                            AnswerTopicActivity.this.finish();
                            return;
                        }
                        getNextQues((Integer.valueOf(q_no) + 1) + "");
                        break;
                    case "answer wrong":
                        wrongPay = JSONObject.parseObject(result).getString("wrongPay");// 错完一次,扣除的分数
                        // wrongPay is the cost sent by the server, negated and added by
                        // ScoreManager.addScore. For example, "5" gives -5, and the toast shows
                        // that negative number.
                        int subNum = 0 - Integer.valueOf(wrongPay);

                        ScoreManager.addScore(subNum);

                        UIUtils.showToast(getString(R.string.str_972) + subNum + getString(R.string.str_973));
                        // 错误次数累加
                        wrongTimes += 1;
                        tvWrongTimes.setText(wrongTimes + "");
                        // Passing true for fill text clears the answer cells and restores every
                        // candidate, so the user retypes the whole answer.
                        setChoicesClickable(true, true);
                        break;
                    case "no score":
                        // The dialog offers VIP or coins and uses wrongPay in its text; it stays
                        // null if no wrong answer has been reported yet on this screen.
                        showBuyCoinOrVipDialog("answer");

                        setChoicesClickable(true, true);
                        break;

                }

            }

        }, new ErrorResult() {

            @Override
            public void result(String result) {
                // A failed request offers a retry with the same answer and question. Recovery
                // unlocks the inputs but keeps filled cells as they are.
                loadingView.setVisibility(View.GONE);

                DialogManager.reLoad(AnswerTopicActivity.this,
                        new ReLoad() {
                            @Override
                            public void doAgain() {
                                submitAns(answer, q_no);
                            }
                        },
                        new Recovery() {
                            @Override
                            public void doRecovery() {

                                setChoicesClickable(true);

                            }
                        });

            }
        });
    }

    /**
     * Cost of one wrong answer as sent by the server, used in the no-score dialog text; "10" is
     * shown while it is still null.
     */
    private String wrongPay;

    /**
     * Tells the user that credit coins are missing. For "buyTips" the cost shown is 30; for other
     * types it is wrongPay. The second line shows 20 when the user's score is at least 30 and the
     * score itself otherwise. This needs mLoginUserInfo set and a numeric score. Confirm opens VIP
     * purchase and cancel opens coin purchase.
     */
    protected void showBuyCoinOrVipDialog(String type) {

        String leftMiddle = getString(R.string.str_975) + "<font color=\"#ff9d17\"> " + (wrongPay == null ? "10" : wrongPay) + " </font>" + getString(R.string.str_976);
        if (TextUtils.equals(type, "buyTips")) {
            leftMiddle = getString(R.string.str_977) + "<font color=\"#ff9d17\"> 30 </font>" + getString(R.string.str_976);
        }
        String leftBottom = getString(R.string.str_979) + "<font color=\"#ff9d17\"> " + ((Integer.valueOf(GlobalConstants.mLoginUserInfo.getScore()) >= 30) ? 20 : GlobalConstants.mLoginUserInfo.getScore()) + " </font>"
                + getString(R.string.str_980);
        DialogManager.commonDialog(this, getString(R.string.str_978), leftMiddle, leftBottom, true,
                getString(R.string.str_981),
                getString(R.string.str_982), new ComfirmOperation() {
                    @Override
                    public void doSomething() {

                        ActivityManager.StartActivity(AnswerTopicActivity.this, BuyVIPActivity.class, false);
                    }
                }, new CancelOperation() {
                    @Override
                    public void doSomething() {
                        // 购买信用币
                        ActivityManager.StartActivity(AnswerTopicActivity.this, BuyCoinActivity.class, false);
                    }
                }, false);
    }

    /**
     * 设置所有选项是否可点击
     */
    protected void setChoicesClickable(boolean isClickable) {
        setChoicesClickable(isClickable, false);
    }

    protected void setChoicesClickable(boolean isClickable, boolean isFillText) {
        int ids;
        // Review mode overrides the request, so nothing can be unlocked while done is true.
        if (done) {
            isClickable = false;
        }
        if (isClickable) {
            ids = R.color.text_black_color_87;
            if (SharedPreUtils.getNightMode()) {
                ids = R.color.white_night;
            }
        } else {
            ids = R.color.text_black_color_26;
            if (SharedPreUtils.getNightMode()) {
                ids = R.color.unclickcolor;
            }
        }

        // Only the widgets of the current questionType are touched. For fill-in questions the
        // loops assume the rows still hold spaceRightAnswerNum answer cells and one candidate cell
        // per selectAnswers entry.
        if (questionType == 1) {
            // 选择题
            int childCount = llChooseContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Button choice = (Button) llChooseContainer.getChildAt(i);
                // 设置文字的颜色
                choice.setTextColor(UIUtils.getColor(ids));
                // 设置可以点击
                choice.setClickable(isClickable);
            }

        } else if (questionType == 0) {
            // 填空题
            for (int i = 0; i < spaceRightAnswerNum; i++) {
                Button bt;
                if (i < 6) {
                    bt = (Button) llSpaceAnswer0.getChildAt(i);
                } else {
                    bt = (Button) llSpaceAnswer0Ex.getChildAt(i - 6);
                }
                // 设置是否可点击
                bt.setClickable(isClickable);
                // 设置文字的颜色
                bt.setTextColor(UIUtils.getResource().getColor(ids));
                // 回到备选区
                if (isClickable && isFillText) {
                    bt.setText("");
                }

            }
            if (selectAnswers != null) {
                for (int i = 0; i < selectAnswers.size(); i++) {
                    Button bt;
                    if (i < 6) {
                        bt = (Button) llSpaceAnswer1.getChildAt(i);
                    } else if (i < 12) {
                        bt = (Button) llSpaceAnswer2.getChildAt(i - 6);
                    } else if (i < 18) {
                        bt = (Button) llSpaceAnswer3.getChildAt(i - 12);
                    } else {
                        bt = (Button) llSpaceAnswer4.getChildAt(i - 18);
                    }
                    // 设置是否可点击
                    bt.setClickable(isClickable);
                    // 设置文字的颜色
                    bt.setTextColor(UIUtils.getResource().getColor(ids));

                    if (isClickable && isFillText) {
                        bt.setText(selectAnswers.get(i));
                    }
                }
            }
        }
    }

    /**
     * 给选择题的每一个Button设置点击监听的监听器
     */
    public class chooseClickListener implements OnClickListener {
        private String q_no;

        public chooseClickListener(String q_no) {
            this.q_no = q_no;
        }

        @Override
        public void onClick(View v) {
            // A listener created with an empty question number ignores taps.
            if (TextUtils.isEmpty(q_no)) {
                return;
            }

            // The tag is the Character set in bindData, so the cast unboxes it; the letter is sent
            // as a one-character string.
            char ans = (char) v.getTag();
            // Same "toggleViewCareful" confirmation as the fill-in grid; cancelling sends nothing
            // and leaves the buttons clickable.
            if (SharedPreUtils.getBoolean("toggleViewCareful", false)) {
                DialogManager.commonDialog(AnswerTopicActivity.this, "确认提交？", "你已经开启了防误触功能", "确认提交答案:" + ans, "取消提交", "确认提交", new ComfirmOperation() {
                    @Override
                    public void doSomething() {

                        submitAns(ans + "", q_no);
                    }

                }, new CancelOperation() {
                    @Override
                    public void doSomething() {

                    }
                });
            } else {
                submitAns(ans + "", q_no);
            }
        }
    }

    /**
     * Answer flags for the position picker, filled only by initPosAns; while it is null the
     * position button does nothing.
     */
    private ArrayList<String> list;
    /**
     * Screen width in pixels, set in initView; used to scale question images and as the base for
     * the analysis image width.
     */
    private int displayWidth;

    @Override
    public void onPause() {
        // Progress is saved only for a logged-in user with a user id who is not in review mode and
        // is not on question "1"; each empty branch skips saving for one of these cases.
        if (GlobalConstants.mLoginUserInfo == null) {

        } else if (done) {

        } else if (GlobalConstants.mLoginUserInfo.getUser_id() == null) {

        } else if (TextUtils.equals(nowQuesId, "1")) {

        } else {

            if (m_id == null || nowQuesId == null || numq == null) {
                GlobalConstants.Zhuanti_progress = null;
            } else {
                // Format m_id:last answered question:count. For m_id "7", nowQuesId "12" and numq
                // "30" this stores "7:11:30"; a missing part stores null instead.
                GlobalConstants.Zhuanti_progress = m_id + ":" + (Integer.valueOf(nowQuesId) - 1) + ":" + numq;
            }
            L.v("--ondestory---" + GlobalConstants.Zhuanti_progress);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only asks the VM to collect garbage; nothing here releases the bitmaps or the GIF.
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs until a question has been bound, so returning from the login screen without a
        // bind evaluates the branches again.
        if (!load) {
            L.v("---initData---" + userMaxq + "," + numq);

            if (userMaxq != null) {
                // "0" starts at question 1. A value equal to numq means every question was
                // answered: initPosAns switches to review first, so getNextQues keeps the
                // requested number 1. Otherwise the next one is requested, for example "11" gives
                // "12", though outside review mode the server chooses the question anyway.
                if (TextUtils.equals("0", userMaxq)) {
                    // 第一次，从第一题开始
                    getNextQues("1");
                } else if (TextUtils.equals(userMaxq, numq)) {
                    // 答过所有题目
                    initPosAns();
                    getNextQues("1");
                } else {
                    getNextQues((Integer.valueOf(userMaxq) + 1) + "");
                }
            } else if (GlobalConstants.ISVISITOR) {
                DialogManager.commonDialog(this, getString(R.string.str_994), getString(R.string.str_995), "", getString(R.string.str_996), getString(R.string.str_997), new ComfirmOperation() {
                    @Override
                    public void doSomething() {

                        Intent intent = new Intent(AnswerTopicActivity.this, LoginActivity.class);
                        intent.putExtra("addAccount", true);
                        GlobalConstants.type = "AnswerTopicActivity";
                        GlobalConstants.id = "";
                        startActivity(intent);
                    }
                }, new CancelOperation() {
                    @Override
                    public void doSomething() {
                        GlobalConstants.type = null;
                        GlobalConstants.id = null;
                        startActivity(new Intent(AnswerTopicActivity.this, MainActivity.class));
                        finish();
                    }
                });
            } else {
                getNextQues("1");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.v("push测试1");

        // When GlobalConstants.MAINACTIVITY is false, the back key opens MainActivity
        // and clears the pending type and id before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !GlobalConstants.MAINACTIVITY) {
            L.v("push测试2");
            GlobalConstants.type = null;
            GlobalConstants.id = null;
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the question number held in refreshPag; nothing happens while it is null.
     */
    public void refreshQuiz() {
        if (refreshPag != null) {
            getNextQues(refreshPag);
        }
    }

    @Override
    public void onClick(View v) {
        // Every bottom control needs the network; without it only a toast appears.
        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast(getString(R.string.str_963));
            return;
        }
        switch (v.getId()) {
            // Both cards need a bound question. The analysis button goes through the card check
            // for the answer card, while the tips button uses the card check only for non-VIP
            // users (isVip 0); VIP users request the tip directly.
            case R.id.rl_analysis:
                if (nowQuesId == null) {
                    return;
                }
                userCard("match_answer_left");
                break;

            case R.id.rl_tips:
                if (nowQuesId == null) {
                    return;
                }
                if (UserInfoUtils.isVip() == 0) {
                    userCard();
                } else {
                    lookTips("tips_left");
                }
                break;

            case R.id.rl_pre_ques:
                if (nowQuesId == null) {
                    return;
                }
                // For nowQuesId "1" pre is 0 and nothing is requested. Outside review mode
                // getNextQues drops the number, so the server decides which question comes back.
                Integer pre = Integer.valueOf(nowQuesId) - 1;
                if (pre > 0) {
                    getNextQues(pre + "");
                }
                break;

            case R.id.rl_position_ques:
                if (nowQuesId == null || list == null) {
                    return;
                }
                // The picker gets the current number and the answer flags from initPosAns; a
                // selected index of 0 is ignored.
                DialogManager.showQuesIndexDialog(this, Integer.valueOf(nowQuesId), new DialogManager.QuesIndexSelectorListener() {
                    @Override
                    public void selected(int index) {
                        if (index == 0) {
                            return;
                        }
                        L.v("----position----" + index);
                        getNextQues(index + "");
                    }
                }, list);

                break;

            case R.id.rl_next_ques:
                if (nowQuesId == null) {
                    return;
                }
                // Requests the next question only while it is within the count: numq "30" and
                // nowQuesId "30" give 31, so nothing happens.
                Integer next = Integer.valueOf(nowQuesId) + 1;

                if (Integer.valueOf(numq) >= next) {
                    getNextQues(next + "");
                }
                break;
        }
    }

    /**
     * Uses a card of the given type on the current question by POSTing m_id, q_no and card in GBK.
     * "success" and "paid" show the tip dialog for "tips_left", or reveal the answer and analysis
     * and scroll down for "match_answer_left"; "passed" shows a toast.
     */
    private void lookTips(final String type) {
        loadingView.setVisibility(View.VISIBLE);
        String tipsUrl = GlobalConstants.SERVER_URL + "/match/usecard";
        RequestParams requestParams = new RequestParams("GBK");
        requestParams.addBodyParameter("m_id", m_id);
        requestParams.addBodyParameter("q_no", nowQuesId);
        requestParams.addBodyParameter("card", type);
        XUtilsHelper.sendPost(tipsUrl, requestParams, new SuccessResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);

                JSONObject jObject = JSONObject.parseObject(result);

                String status = jObject.getString("status");
                // 获取到数据,然后显示
                switch (status) {
                    case "success":
                        if (TextUtils.equals(type, "tips_left")) {
                            String tips = jObject.getString("tips");
                            showTipsDialog(tips);
                        } else if (TextUtils.equals(type, "match_answer_left")) {
                            String tips = jObject.getString("tips");
                            String answer = jObject.getString("answer");
                            String explaination = jObject.getString("process");
                            setTipsAnsAnaVisible(true, tips, answer, explaination, true);
                        }
                        break;
                    case "paid":
                        if (TextUtils.equals(type, "tips_left")) {
                            String tips = jObject.getString("tips");
                            showTipsDialog(tips);
                        } else if (TextUtils.equals(type, "match_answer_left")) {
                            String answer = jObject.getString("answer");
                            String explaination = jObject.getString("process");
                            // For an answer card that was already paid for, the tip line is left
                            // empty, so setTipsAnsAnaVisible hides it.
                            setTipsAnsAnaVisible(true, "", answer, explaination, true);
                        }
                        break;
                    case "passed":
                        // 已通关
                        UIUtils.showToast(getString(R.string.str_983));
                        break;
                }
            }

        }, new ErrorResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                // A network failure offers a retry with the same card type; recovery does nothing
                // else.
                DialogManager.reLoad(AnswerTopicActivity.this,
                        new ReLoad() {
                            @Override
                            public void doAgain() {
                                lookTips(type);
                            }
                        },
                        new Recovery() {
                            @Override
                            public void doRecovery() {

                            }
                        });
            }
        });
    }

    /**
     * One-button dialog showing the tip text.
     */
    protected void showTipsDialog(String tips) {
        DialogManager.commonDialogOneButton(this, getString(R.string.str_984), tips, "", false, getString(R.string.str_985), null);
    }

    /**
     * 使用提示卡
     * <p/>
     * tips_left 对应提示的卡片 match_answer_left 对应直接看答案的卡片
     */
    private void userCard() {
        loadingView.setVisibility(View.VISIBLE);
        // Checks the tip card only, with the card type fixed to "tips_left". The server status is
        // mapped to a number and the number to an action; unknown statuses become -1 and do
        // nothing.
        String cardUrl = GlobalConstants.SERVER_URL + "/match/usercard";
        RequestParams requestParams = new RequestParams("GBK");
        requestParams.addBodyParameter("m_id", m_id);
        requestParams.addBodyParameter("q_no", nowQuesId);
        requestParams.addBodyParameter("card", "tips_left");
        XUtilsHelper.sendPost(cardUrl, requestParams, new SuccessResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                JSONObject jObject;
                int statusName;
                try {
                    jObject = JSONObject.parseObject(result);
                } catch (Exception e) {
                    // An unparseable reply is dropped without a message; the spinner is already
                    // hidden.
                    return;
                }
                String status = jObject.getString("status");
                switch (status) {
                    case "overlevel":
                        statusName = 2;
                        break;
                    case "no match":
                        statusName = 1;
                        break;
                    case "not log in":
                        statusName = 0;
                        break;
                    case "not reached":
                        statusName = 5;
                        break;
                    case "no question":
                        statusName = 4;
                        break;
                    case "not joined":
                        statusName = 3;
                        break;
                    case "paid":
                        statusName = 7;
                        break;
                    case "passed":
                        statusName = 6;
                        break;
                    case "no card":
                        statusName = 8;
                        break;
                    case "available":
                        statusName = 9;
                        break;
                    case "free_tip":
                        statusName = 10;
                        break;
                    default:
                        statusName = -1;
                        break;
                }

                // 获取到数据,然后显示
                switch (statusName) {
                    case 1:
                        //	"no match"即该M_ID的match不存在
                        break;
                    case 2:
                        UIUtils.showToast("为排名公正，新专题发布一周后才可查看解析");
                        break;
                    // 未加入计划
                    case 3:
                        break;
                    // 未做到这个答案
                    case 4:
                        break;
                    //未达到通关条件，不可查看下一阶段试题或解析
                    case 5:
                        break;
                    case 6:
                        UIUtils.showToast(getString(R.string.str_983));
                        break;
                    case 7:
                        String tips = jObject.getString("tips");
                        // A paid tip is shown at once, with "..." when the reply has no tips
                        // field.
                        showTipsDialog(tips == null ? "..." : tips);
                        break;
                    case 8:
                        // 没有卡,显示购买卡片对话框
                        showBuyCardOrVip();
                        break;
                    case 9:
                        // 已经购买卡片
                        String cardNum = jObject.getString("cardnum");
                        showIsUse(cardNum);
                        break;
                    case 10:
                        break;
                }

            }
        }, new ErrorResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                DialogManager.reLoad(AnswerTopicActivity.this,
                        new ReLoad() {
                            @Override
                            public void doAgain() {
                                userCard();
                            }
                        },
                        new Recovery() {
                            @Override
                            public void doRecovery() {

                            }
                        });

            }
        });
    }

    /**
     * Buys one tip card. "success" uses it at once through lookTips. "scoreover" records a counted
     * event with MobclickAgent, then offers coins through the "buyTips" dialog. Other statuses do
     * nothing.
     */
    protected void buyCard() {
        loadingView.setVisibility(View.VISIBLE);
        String buyUrl = GlobalConstants.SERVER_URL + "/member/cardbuy";
        RequestParams requestParams = new RequestParams("GBK");
        requestParams.addBodyParameter("type", "tips_left");
        XUtilsHelper.sendPost(buyUrl, requestParams, new SuccessResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                JSONObject jObject = JSONObject.parseObject(result);
                String status = jObject.getString("status");
                int statusName;
                switch (status) {
                    case "error":
                        statusName = 3;
                        break;
                    case "guest":
                        statusName = 0;
                        break;
                    case "scoreover":
                        statusName = 2;
                        break;
                    case "success":
                        statusName = 1;
                        break;

                    default:
                        statusName = -1;
                        break;
                }

                switch (statusName) {
                    case 1:
                        lookTips("tips_left");
                        break;
                    case 2:
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("socreover", "zhuanti");
                        MobclickAgent.onEventValue(AnswerTopicActivity.this, "33iq_score_over", map, 3221);
                        // 信用币不足
                        showBuyCoinOrVipDialog("buyTips");
                        break;
                    case 3:
                        break;
                    case 0:
                        break;

                }
            }

        }, new ErrorResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                // Retry repeats the purchase; no recovery action is passed.
                DialogManager.reLoad(AnswerTopicActivity.this,
                        new ReLoad() {
                            @Override
                            public void doAgain() {
                                buyCard();
                            }
                        },
                        null);
            }
        });
    }

    /**
     * Confirm opens VIP purchase and cancel buys a tip card, so both buttons lead somewhere.
     */
    protected void showBuyCardOrVip() {

        String leftTitle = getString(R.string.str_984);
        String leftMiddle = getString(R.string.str_986) + "<font color=\"#ff9d17\"> 30 </font>" + getString(R.string.str_987);
        String leftBottom = getString(R.string.str_988);
        String btCancel = getString(R.string.str_982);
        String btConfirm = getString(R.string.str_989);

        DialogManager.commonDialog(this, leftTitle, leftMiddle, leftBottom, btConfirm, btCancel,
                new ComfirmOperation() {
                    @Override
                    public void doSomething() {

                        ActivityManager.StartActivity(AnswerTopicActivity.this, BuyVIPActivity.class, false);
                    }
                }, new CancelOperation() {
                    @Override
                    public void doSomething() {
                        // 购买卡片
                        buyCard();

                    }
                });
    }

    @Deprecated
    protected void showBuyCard() {

        String leftTitle = getString(R.string.str_984);
        String leftMiddle = getString(R.string.str_990);
        DialogManager.commonDialog(this, leftTitle, leftMiddle, "", new ComfirmOperation() {
            @Override
            public void doSomething() {

                buyCard();
            }
        }, null);

    }

    // 已经有卡,询问是否使用
    protected void showIsUse(String cardNum) {
        // Shows the number of cards owned; confirm uses a tip card through lookTips and the dialog
        // has no cancel action.
        DialogManager.commonDialog(this, getString(R.string.str_984), getString(R.string.str_991) + "<font color=\"#ff9d17\"> " + cardNum + " </font>" + getString(R.string.str_992),
                getString(R.string.str_993), new ComfirmOperation() {

                    @Override
                    public void doSomething() {

                        lookTips("tips_left");
                    }
                }, null);
    }

    /**
     * Handler of the GIF download started in handleProImg; the GIF failure callback works through
     * it.
     */
    private HttpHandler<File> downloadHandler;

    private void pointQues(int parseInt) {
    }

    /**
     * Card check for either "tips_left" or "match_answer_left". It maps statuses like the tip-only
     * version, but paid answer cards reveal the answer, and the buy and use dialogs depend on the
     * type. Unlike that version, an unparseable reply is not caught here.
     */
    private void userCard(String type) {
        loadingView.setVisibility(View.VISIBLE);
        String cardUrl = GlobalConstants.SERVER_URL + "/match/usercard";
        L.v("----cardType----" + type);

        RequestParams requestParams = new RequestParams("GBK");
        requestParams.addBodyParameter("m_id", m_id);
        requestParams.addBodyParameter("q_no", nowQuesId);
        requestParams.addBodyParameter("card", type);
        XUtilsHelper.sendPost(cardUrl, requestParams, new SuccessResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                JSONObject jObject;
                int statusName;

                jObject = JSONObject.parseObject(result);
                String status = jObject.getString("status");
                switch (status) {
                    case "overlevel":
                        statusName = 2;
                        break;
                    case "no match":
                        statusName = 1;
                        break;
                    case "not log in":
                        statusName = 0;
                        break;
                    case "not reached":
                        statusName = 5;
                        break;
                    case "no question":
                        statusName = 4;
                        break;
                    case "not joined":
                        statusName = 3;
                        break;
                    case "paid":
                        statusName = 7;
                        break;
                    case "passed":
                        statusName = 6;
                        break;
                    case "no card":
                        statusName = 8;
                        break;
                    case "available":
                        statusName = 9;
                        break;
                    case "free_tip":
                        statusName = 10;
                        break;
                    default:
                        statusName = -1;
                        break;
                }

                // 获取到数据,然后显示
                switch (statusName) {
                    case 1:
                        //	"no match"即该M_ID的match不存在
                        break;
                    case 2:
                        UIUtils.showToast("为排名公正，新专题发布一周后才可查看解析");
                        break;
                    // 未加入计划
                    case 3:
                        break;
                    // 未做到这个答案
                    case 4:
                        break;
                    //未达到通关条件，不可查看下一阶段试题或解析
                    case 5:
                        break;
                    case 6:
                        UIUtils.showToast(getString(R.string.str_935));
                        break;
                    case 7:
                        // 已付费,直接显示
                        if (TextUtils.equals(type, "tips_left")) {
                            String tips = jObject.getString("tips");
                            showTipsDialog(tips);
                        } else if (TextUtils.equals(type, "match_answer_left")) {
                            String answer = jObject.getString("answer");
                            String explaination = jObject.getString("process");
                            setTipsAnsAnaVisible(true, "", answer, explaination, true);
                        }

                        break;
                    case 8:
                        // 没有卡,显示购买卡片对话框
                        showBuyCardOrVip(type);
                        break;
                    case 9:
                        // 已经购买卡片
                        String cardNum = jObject.getString("cardnum");
                        showIsUse(cardNum, type);
                        break;
                    case 10:
                        break;
                }

            }
        }, new ErrorResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                DialogManager.reLoad(AnswerTopicActivity.this,
                        new ReLoad() {
                            @Override
                            public void doAgain() {
                                // Retry repeats the check with the same card type.
                                userCard(type);

                            }
                        },
                        new Recovery() {
                            @Override
                            public void doRecovery() {

                            }
                        });

            }
        });
    }

    // 这个方法可以显示或者隐藏tips，解析，答案
    private void setTipsAnsAnaVisible(boolean visible, String tips, String answer, String explanation, boolean scrollDown) {
        // With visible true the analysis view is shown, and outside review mode the tip and answer
        // views too; any part whose text is empty is then hidden. With false all three are hidden.
        if (visible) {
            // 显示tips
            tvAnslysis.setVisibility(View.VISIBLE);
            if (!done) {
                tvTips.setVisibility(View.VISIBLE);
                tvAns.setVisibility(View.VISIBLE);
            }
            tvTips.setText(getString(R.string.str_916) + tips);
            tvAns.setText(getString(R.string.str_918) + answer);

            String process1 = XUtilsHelper.dealCDN(explanation, "big");
            // The explanation passes through dealCDN with "big" before the label is added.
            // MyImageGetter gets the same handler as showExplain, so late images re-render the
            // text.
            String analysisText = "解析:" + process1;
            tvAnslysis.setText(Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContentNoImage(analysisText), new MyImageGetter(tvAnslysis, displayWidth - UIUtils.dip2px(32), analysisText, handler), null));
            tvAnslysis.setMovementMethod(LinkMovementMethod.getInstance());
            ZoomInImgUtils.zoomIn(this, tvAnslysis);

            if (TextUtils.isEmpty(tips)) {
                tvTips.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(answer)) {
                tvAns.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(process1)) {
                tvAnslysis.setVisibility(View.GONE);
            }
        } else {
            tvAnslysis.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            tvAns.setVisibility(View.GONE);
        }

        if (scrollDown) {
            // Scrolling is posted to run after the new text has been laid out, so the scroll view
            // can reach the bottom of the revealed content.
            tvAns.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

    }

    /**
     * Buy dialog for either card type. For "match_answer_left" confirm buys an answer card and
     * cancel does nothing. For "tips_left" confirm opens VIP purchase and cancel buys a tip card.
     */
    protected void showBuyCardOrVip(final String type) {


        String leftMiddle = getString(R.string.str_938) + "<font color=\"#ff9d17\"> 30 </font>" + getString(R.string.str_939);
        String leftBottom = getString(R.string.str_940);
        String btCancel = getString(R.string.str_932);
        String btConfirm = getString(R.string.str_941);

        if (TextUtils.equals(type, "match_answer_left")) {
            leftBottom = getString(R.string.str_942) + "<font color=\"#ff9d17\"> 90 </font>" + getString(R.string.str_943);
            leftMiddle = getString(R.string.str_944);
            btCancel = getString(R.string.str_945);
            btConfirm = getString(R.string.str_946);
        }

        DialogManager.commonDialog(this, getString(R.string.str_933), leftMiddle, leftBottom, btConfirm, btCancel,
                new ComfirmOperation() {
                    @Override
                    public void doSomething() {
                        if (TextUtils.equals(type, "match_answer_left")) {
                            buyCard(type);
                        } else {

                            // 显示购买会员
                            ActivityManager.StartActivity(AnswerTopicActivity.this, BuyVIPActivity.class, false);
                        }
                    }
                }, new CancelOperation() {
                    @Override
                    public void doSomething() {
                        // 购买提示卡
                        if (TextUtils.equals(type, "tips_left")) {
                            buyCard(type);
                        }

                    }
                });
    }

    /**
     * Asks before using one of cardNum owned cards, with texts chosen by type; confirm calls
     * lookTips with the same type.
     */
    protected void showIsUse(String cardNum, final String type) {
        String middle = getString(R.string.str_948) + "<font color=\"#ff9d17\"> " + cardNum + " </font>" + getString(R.string.str_949);
        String bottom = getString(R.string.str_950);
        if (TextUtils.equals(type, "match_answer_left")) {
            middle = getString(R.string.str_951) + "<font color=\"#ff9d17\"> " + cardNum + " </font>" + getString(R.string.str_952);
            bottom = getString(R.string.str_953);
        }
        DialogManager.commonDialog(this, getString(R.string.str_933),
                middle,
                bottom, new ComfirmOperation() {

                    @Override
                    public void doSomething() {

                        lookTips(type);
                    }
                }, null);
    }

    /**
     * Buys one card of the given type. "success" uses it at once. "scoreover" opens the coin
     * dialog with this type, so its cost line uses wrongPay rather than the fixed 30 of "buyTips".
     * Other statuses do nothing.
     */
    protected void buyCard(final String type) {
        loadingView.setVisibility(View.VISIBLE);
        String buyUrl = GlobalConstants.SERVER_URL + "/member/cardbuy";
        RequestParams requestParams = new RequestParams("GBK");
        requestParams.addBodyParameter("type", type);
        XUtilsHelper.sendPost(buyUrl, requestParams, new SuccessResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                JSONObject jObject = JSONObject.parseObject(result);
                String status = jObject.getString("status");
                int statusName;
                switch (status) {
                    case "error":
                        statusName = 3;
                        break;
                    case "guest":
                        statusName = 0;
                        break;
                    case "scoreover":
                        statusName = 2;
                        break;
                    case "success":
                        statusName = 1;
                        break;

                    default:
                        statusName = -1;
                        break;
                }

                switch (statusName) {
                    case 1:
                        lookTips(type);
                        break;
                    case 2:
                        // 信用币不足
                        showBuyCoinOrVipDialog(type);
                        break;
                    case 3:
                        break;
                    case 0:
                        break;

                }
            }

        }, new ErrorResult() {
            @Override
            public void result(String result) {
                loadingView.setVisibility(View.GONE);
                // Retry repeats the purchase with the same type; no recovery action is passed.
                DialogManager.reLoad(AnswerTopicActivity.this,
                        new ReLoad() {
                            @Override
                            public void doAgain() {
                                buyCard(type);
                            }
                        },
                        null);
            }
        });
    }

}
