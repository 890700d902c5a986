/*
 * Runs one quiz session, one question page at a time. init takes the quiz id and title from the
 * launch extras and builds the question URL. Pages are then requested by number, starting at "1",
 * and parseData sends each JSON reply either to bindData or to the result screen. bindData shows
 * the question text, its image or images, and one button per option. A tap on an option records an
 * answer entry and then either asks for the next number or, after the last question, stores all
 * entries and opens QuizResultActivity. When the server marks the quiz as timed, one countdown
 * started on the first timed page runs across every later page and also opens the results when it
 * ends.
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
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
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
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawable;

public class AnswerQuizActivity extends BaseActivity {
    private String q_id, title;
    private String main_tag;
    private String url;
    private WebView wvQContent;
    private TextView tvNowProcess;
    private TextView tvAllQuiz;
    private int allQuizNum;// 总共有多少道题目
    private TextView tvQuizTime;
    /**
     * Countdown for timed quizzes. It is created at most once per activity in bindData and
     * cancelled in onDestroy.
     */
    private MyCount mc;
    private LinearLayout llChooseContainer;
    private TextView tvTitle;
    /**
     * HTML of the current question as received, later rewritten by bindData when it holds several
     * images. The image click handler reads it to retry a failed single-image load.
     */
    private String qq_context;
    private ImageView givQuestion;
    /**
     * Thumbnail-replaced address of the single question image opened in the full-screen dialog;
     * handleProImg sets it to the empty string when the content has no image.
     */
    private String questionImgUrl;
    private SeekBar sbProcess;
    /**
     * One entry per answered question, formatted as "quiz_answer[<qq_id>]##<option number>", in
     * the order the answers were given.
     */
    private ArrayList<String> cookieAnsList;
    private CircularProgressView loadingProgressView;
    /**
     * qq_id of the question on screen; each option tap uses it to build the answer key.
     */
    private String qq_id_mainKey;
    private String qq_type;
    private String type;
    private TextView tvQuesType;
    private int mWidth;
    private ScrollView scrollview;
    private RelativeLayout rlShowImage;
    private DownloadPercentView mDownloadPercentView;
    private String q_pic;
    private LinearLayout llRate;

    private final int TEXTSIZE_SMALL = 12, TEXTSIZE_MIDDLE = 16, TEXTSIZE_LARGE = 20;
    /**
     * Screen width in pixels; every loaded question image is laid out at this width, with its
     * height scaled to match.
     */
    private int displayWidth;
    /**
     * Set when the single-image load fails and cleared when it succeeds. While it is true, a tap
     * on the image starts the load again instead of opening the dialog.
     */
    private boolean downloadImgFailure;
    /**
     * Kept as the strings "true" or "false" and passed unchanged to the result screen.
     */
    private String isComeFromFollow = "false";
    /**
     * Handle of the current GIF download, kept so its failure callback can call resume on it.
     */
    private HttpHandler<File> downloadHandler;
    private String gifLocalPath;
    private FrameLayout flAd;
    /**
     * Whether the last page said the quiz is timed; passed to the result screen.
     */
    private boolean isTimeCount;
    /**
     * Page number of the most recent request, so refreshQuiz can ask for the same page again; it
     * stays null until initData runs.
     */
    private String refreshPag;
    private TextView tvQuesContent;

    /**
     * Reads the launch extras before any view exists. The question id and title come from the
     * fixed keys, and may then be overridden by scanning every extra key. The scan happens for a
     * signed-in session and for a visitor, because links opened from outside the app may carry the
     * id under another key. The startActivity helpers always put extras, so the bundle branch
     * below also runs for launches from inside the app.
     */
    @Override
    public void init() {
        title = getIntent().getStringExtra("title");
        L.v("---" + "delHtml" + "---" + title);
        main_tag = getIntent().getStringExtra("main_tag");
        q_id = getIntent().getStringExtra("q_id");

        //判断是否是推荐界面跳转过来的
        isComeFromFollow = getIntent().getStringExtra("isComeFromFollow");
        q_pic = getIntent().getStringExtra("q_pic");

        Bundle ben = getIntent().getExtras();
        if (ben != null) {
            // The stored session id is compared with the literal text "null". Any other value
            // takes the signed-in path, which also sets that id as the HTTP client's cookie.
            String sid = ChangeAccountUtils.getSharedPrePHPSESSID();
            if (!TextUtils.equals(sid, "null")) {
                //登录用户从外网页推送过来的，能获取到PHPSESSID
                Set<String> key = ben.keySet();
                Iterator it = key.iterator();
                while (it.hasNext()) {
                    String next = (String) it.next();
                    String value = ben.getString(next);
                    L.v(next + "--key--value--" + value);
                    // Either extra key, "q_id" or "id", overrides the question id. A bundle without
                    // "title" blanks the title and marks the session as coming from follow.
                    if ("q_id".equals(next) || "id".equals(next)) {
                        q_id = value;
                    }
                    if (!ben.containsKey("title")) {
                        title = " ";
                        isComeFromFollow = "true";
                    }
                }
                //设置httpclient的cookie
                ChangeAccountUtils.setHttpClientCookie(sid);
                // User info is fetched only when none is held in memory yet, so repeated launches
                // do not fetch it again.
                if (GlobalConstants.mLoginUserInfo == null) {
                    UserInfoUtils.getUserInfoFromNet(this);
                }
            } else {
                // A launch counts as a visitor's only when both the stored user name and the uid
                // are empty. Every other case without a session id just loads the user's info if
                // it is missing.
                if ("".equals(SharedPreUtils.getString("currentUserName", "")) && "".equals(SharedPreUtils.getString("uid", ""))) {
                    //游客用户从外网页推送过来的，获取不到PHPSESSID
                    Set<String> key = ben.keySet();
                    Iterator it = key.iterator();
                    while (it.hasNext()) {
                        String next = (String) it.next();
                        String value = ben.getString(next);
                        L.v(next + "--key--value--" + value);
                        if (next.equals("q_id")) {
                            q_id = value;
                        }
                        if (next.equals("id")) {
                            q_id = value;
                        }
                        // This runs for every extra key, so any non-empty bundle blanks the title
                        // and marks the session as coming from follow.
                        title = " ";
                        isComeFromFollow = "true";
                    }
                    // Raises the app-wide visitor flag; nothing in this class clears it again.
                    GlobalConstants.ISVISITOR = true;
                } else {
                    if (GlobalConstants.mLoginUserInfo == null) {
                        UserInfoUtils.getUserInfoFromNet(this);
                    }
                }
            }
        }

        // Strips HTML tags from the title, because the same text is shown in the title bar by
        // initView.
        title = HtmlUtils.delHTMLTag(title, true);
        url = GlobalConstants.LOAD_QUIZ_QUES_URL;
        // The URL template holds a "[ID]" placeholder. With q_id "42", every "[ID]" becomes "42".
        // q_id must be non-null here, because String.replace rejects a null replacement.
        url = url.replace("[ID]", q_id);
    }

    /**
     * @param activity
     * @param title
     * @param qid
     * @param q_pic
     * @功能描述 正常从答题选择界面跳转过来，答题界面
     */
    public static void startActivity(BaseActivity activity, String title, String qid, String q_pic) {
        // Normal launch from the quiz list, so the follow flag is the string "false".
        startActivity(activity, title, qid, q_pic, "false");
    }

    /**
     * Refuses to open the screen without a network, showing a toast instead, since every page is
     * fetched live.
     */
    public static void startActivity(BaseActivity activity, String title, String qid, String q_pic, String isComeFromFollow) {
        if (!UIUtils.isNetAvailable()) {
            UIUtils.showToast(activity.getString(R.string.str_956));
            return;
        }
        Intent intent = new Intent(activity, AnswerQuizActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("q_id", qid);
        intent.putExtra("q_pic", q_pic);
        intent.putExtra("isComeFromFollow", isComeFromFollow);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param qid
     * @功能描述 主要用于外网跳转过来
     */
    public static void startActivity(BaseActivity activity, String qid) {
        // Used for outside links: the title and picture are single spaces, and the session counts
        // as coming from follow.
        startActivity(activity, " ", qid, " ", "true");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_answer_quiz);
        // displayWidth and mWidth both read the same default display width; only displayWidth is
        // used for image sizing.
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        InitTitleViews.initTitle(this, title);
        mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        View viewTitle = findViewById(R.id.title);
        tvTitle = (TextView) viewTitle.findViewById(R.id.tv_title_desc);
        rlShowImage = (RelativeLayout) findViewById(R.id.rl_show_image);
        //退出确定对话框
        View backBtn = viewTitle.findViewById(R.id.ll_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button opens the same exit confirmation as the hardware back
                // key, with mode 0. A failed page request uses mode 1.
                DialogManager.showConfirmExitQuizDialog(AnswerQuizActivity.this, 0);
            }
        });

        wvQContent = (WebView) findViewById(R.id.wv_q_content);
        tvNowProcess = (TextView) findViewById(R.id.tv_now_process);
        tvAllQuiz = (TextView) findViewById(R.id.tv_all_quiz);
        tvQuizTime = (TextView) findViewById(R.id.tv_quiz_time);
        tvQuesType = (TextView) findViewById(R.id.tv_ques_type);//题目类型
        tvQuesContent = (TextView) findViewById(R.id.tv_q_content);//题目内容
        llChooseContainer = (LinearLayout) findViewById(R.id.ll_choose_container);
        givQuestion = (ImageView) findViewById(R.id.giv_question);
        sbProcess = (SeekBar) findViewById(R.id.sb_exp);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        mDownloadPercentView = (DownloadPercentView) findViewById(R.id.downloadView);
        loadingProgressView = (CircularProgressView) findViewById(R.id.progress_view1);
        loadingProgressView.setColor(UIUtils.getColor(R.color.app_title));
        llRate = (LinearLayout) findViewById(R.id.ll_rate);
        cookieAnsList = new ArrayList<String>();
        // The seek bar only shows progress, so it is disabled to keep the user from dragging it.
        sbProcess.setEnabled(false);
        // A tap on the question image either retries a failed load by running handleProImg again,
        // or opens the full-size image. qq_context is null until the first page is bound, so taps
        // before that do nothing.
        givQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qq_context != null) {
                    if (downloadImgFailure) {
                        handleProImg(qq_context);
                    } else {
                        if (questionImgUrl != null) {
                            showPicInDialog(questionImgUrl);
                        }
                    }
                }

            }
        });
        flAd = (FrameLayout) findViewById(R.id.fl_ads);
        // The ad container is hidden and stays hidden.
        flAd.setVisibility(View.GONE);
    }

    /**
     * Starts the session by asking the server for question "1"; later pages are requested by the
     * option listener.
     */
    @Override
    public void initData() {
        getNextQuizQues("1");
    }

    /**
     * @param nowQuest
     * @功能描述 得到下一题答题内容
     */
    private void getNextQuizQues(String nowQuest) {
        // Shows the spinner until bindData or a finished status hides it, and remembers the page
        // number so a retry can ask for the same page.
        loadingProgressView.setVisibility(View.VISIBLE);
        refreshPag = nowQuest;
        L.v("---" + "qq_id" + "---" + nowQuest);
        // The body is encoded as GBK. The only parameter is the page number as a string, e.g. "3".
        RequestParams params = new RequestParams("GBK");
        params.addBodyParameter("question", nowQuest);
        XUtilsHelper.post(this, url, params, new SuccessResult() {
                    @Override
                    public void result(String str) {
                        L.v("---" + str);
                        parseData(str);
                    }
                }, new ErrorResult() {
                    @Override
                    public void result(String str) {
                        // A network failure offers to leave the quiz with exit mode 1, unless the
                        // activity is already closing.
                        if (!isFinishing()) {
                            DialogManager.showConfirmExitQuizDialog(AnswerQuizActivity.this, 1);
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its onFinish cannot open the result screen after this activity
        // is gone.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * Renders one page reply. This covers the title (on page 1 only), the timer, the progress
     * numbers, the question content and its images, and a fresh set of option buttons. Each new
     * page replaces the previous page's buttons and content.
     */
    protected void bindData(JSONObject fromObject) {
        // Brings the scroll view back near the top so each new question starts at its beginning.
        scrollview.scrollTo(1, 1);
        loadingProgressView.setVisibility(View.GONE);
        String timecount = fromObject.getString("timecount");
        llRate.setVisibility(View.VISIBLE);
        type = fromObject.getString("type");
        String nowpage = fromObject.getString("question");
        // The quiz title from "quiz.q_title" is read only on page "1". Later pages keep the title
        // already shown, and gotoQuizResultActivity passes that same text on.
        if (TextUtils.equals("1", nowpage)) {
            try {
                JSONObject jstitle = fromObject.getJSONObject("quiz");
                if (jstitle != null) {
                    String qtitle = jstitle.getString("q_title");//题目主标题
                    if (qtitle != null) {
                        tvTitle.setText(qtitle);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.equals(timecount, "yes")) {//计时
            String left_min = fromObject.getString("left_min");
            String left_sec = fromObject.getString("left_sec");
            isTimeCount = true;
            // The timer is built only on the first timed page. Later pages leave it running, so
            // the left_min and left_sec they send are not applied.
            if (mc == null) {
                int leftMin = Integer.valueOf(left_min);
                int leftSec = Integer.valueOf(left_sec);
                // For example, left_min "2" and left_sec "30" give 150 seconds, so the timer runs
                // 150000 ms and ticks every 1000 ms.
                int totalTime = leftMin * 60 + leftSec;
                mc = new MyCount(totalTime * 1000, 1000);
                mc.start();
            }
        } else {
            tvQuizTime.setVisibility(View.GONE);
            isTimeCount = false;
        }
        // 问题内容
        JSONArray jsonArray = fromObject.getJSONArray("question_list");
        // The total question count is the length of question_list, read again on every page.
        allQuizNum = jsonArray.size();

        // quiz_question arrives as a JSON string, not a nested object, so it is parsed again here.
        JSONObject jo = JSONObject.parseObject(fromObject.getString("quiz_question"));
        qq_context = jo.getString("qq_context");
        JSONArray qq_op = jo.getJSONArray("qq_options");

        //保存的答案的键值
        qq_id_mainKey = jo.getString("qq_id");
        //保存题目类别
        qq_type = jo.getString("qq_type");
        //set View info
        tvAllQuiz.setText("" + allQuizNum);
        tvQuesType.setText(nowpage + getString(R.string.str_962));
        tvNowProcess.setText(nowpage);
        // The bar runs from 0 to total minus 1. With 10 questions on page "3", the maximum is 9
        // and the progress is 2.
        sbProcess.setMax((allQuizNum - 1));
        sbProcess.setProgress((Integer.valueOf(nowpage) - 1));
        // handleProImg returns true only for more than one image. That content goes to the WebView
        // with inline style and height removed, and every img tag gets auto height and 100%
        // width so images fit the view width. Zero or one image stays in the TextView.
        if (handleProImg(qq_context)) {
            tvQuesContent.setVisibility(View.GONE);
            wvQContent.setVisibility(View.VISIBLE);
            qq_context = qq_context.replaceAll("style=\".*?\"", "");
            qq_context = qq_context.replaceAll("height=\".*?\"", "");
            qq_context = qq_context.replaceAll("(?i)<img\\b", "<img height=\"auto\" width=\"100%\"");
            L.v("---" + "qq_context" + "---" + qq_context);
            if (qq_context == null) {
                qq_context = "";
            }
            //process webview
            handleMoreImg(qq_context);

        } else {
            tvQuesContent.setVisibility(View.VISIBLE);
            wvQContent.setVisibility(View.GONE);
            Spanned sp = Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContent(qq_context));
            tvQuesContent.setText(sp);
            if (TextUtils.isEmpty(qq_context)) {
                tvQuesContent.setVisibility(View.GONE);
            }
        }
        // Old buttons are removed before the new page's options are added. One listener is shared
        // by all buttons and holds the page number and total for this page.
        llChooseContainer.removeAllViews();
        List<String> l = getQuestionChooseList(qq_op);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listener receives the page number, so it can decide between requesting the next page
        // and finishing the quiz.
        chooseClickListener listener = new chooseClickListener(qq_id_mainKey, nowpage, allQuizNum, jsonArray);
        for (int i = 0; i < l.size(); i++) {
            Button btn = new Button(UIUtils.getContext());
            // Labels the options with letters from 65 ('A') onward: the first option reads "A、…"
            // and the third "C、…".
            btn.setText(((char) (i + 65) + "、") + l.get(i));
            btn.setAllCaps(false);
            // The tag is the 1-based option number. The listener records it, so option A is saved
            // as 1.
            btn.setTag(i + 1);
            btn.setLayoutParams(lp);
            btn.setLineSpacing(3, (float) 1.2);
            // Chooses the button background for night mode, with the global alpha applied.
            // setBackground exists only from API 16, so older systems use setBackgroundDrawable.
            if (SharedPreUtils.getNightMode()) {
                Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                drawable.setAlpha(GlobalConstants.alp);
                if (Build.VERSION.SDK_INT >= 16) {
                    btn.setBackground(drawable);
                } else {
                    btn.setBackgroundDrawable(drawable);
                }
                btn.setTextColor(UIUtils.getColor(R.color.white_night));

            } else {
                btn.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
                btn.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
            }
            btn.setMinHeight(UIUtils.dip2px(48));

            btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            int padding = UIUtils.dip2px(16);
            btn.setPadding(padding, padding, padding, padding);
            // The text color set in the night-mode branch above is replaced here, so this
            // "toggleViewNight" preference decides the final color.
            if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                btn.setTextColor(UIUtils.getColor(R.color.white_night));
            } else {
                btn.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
            }
            btn.setTextSize(16);
            btn.setOnClickListener(listener);
            llChooseContainer.addView(btn);
        }

    }

    //添加题目图片
    private boolean handleProImg(String qq_context) {
        // Looks at the img tags in the question HTML and returns true only when there are several.
        // For exactly one image, it loads that image into givQuestion and returns false. A GIF is
        // downloaded to a file; any other image goes through the bitmap loader, and also through a
        // direct file download when retrying after a failure. For no image it clears
        // questionImgUrl and hides the image views.
        Document document = Jsoup.parse(qq_context);
        Elements imgs = document.select("img");
        givQuestion.setVisibility(imgs.size() > 0 ? View.VISIBLE : View.GONE);
        mDownloadPercentView.setVisibility(imgs.size() > 0 ? View.VISIBLE : View.GONE);
        if (imgs.size() > 0) {
            // With several images, the single-image area is hidden and the caller renders
            // everything in the WebView.
            if (imgs.size() > 1) {
                rlShowImage.setVisibility(View.GONE);
                //不止一张图片的走多图webview
                return true;
            }
            rlShowImage.setVisibility(View.VISIBLE);
            BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtilsDefault();
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_loading);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_loadfail);
            // The src of the first img is passed through the CDN helpers. The result is kept both
            // as the load address and, with thumbnails replaced, as the address opened in the
            // full-screen dialog.
            String imgUrl = imgs.get(0).attr("src");
            imgUrl = XUtilsHelper.dealCDN(imgUrl, "");
            imgUrl = XUtilsHelper.picSingleCDN(imgUrl);
            gifLocalPath = imgUrl;
            questionImgUrl = URLUtils.replaceThumbs(imgUrl);
            L.v("图片地址" + questionImgUrl);
            //判断是否是gif
            if (imgUrl.endsWith(".gif")) {
                L.d("###gif###" + imgUrl);
                givQuestion.setTag("isGif");
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The image URL is passed as the second entry of the permission array.
                    // onRequestPermissionsResult reads that second entry back and downloads it
                    // once the permission is granted.
                    String[] per = new String[2];
                    per[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    per[1] = imgUrl;
                    ActivityCompat.requestPermissions(this,
                            per,
                            GlobalVariable.Gif_REQUEST_CODE);
                    L.v("回掉成功 3");

                } else {
                    downloadGif(imgUrl);
                }

            } else {
                givQuestion.setTag("isNotGif");
                // On a retry, the large image is also downloaded straight to a file named by the
                // MD5 of the URL. The bitmap loader call below runs as well, so whichever result
                // arrives last is the image shown.
                if (downloadImgFailure) {
                    L.v("---" + "继续加载图片" + "---" + URLUtils.replaceImage2Big(imgUrl));
                    mDownloadPercentView.setStatus(3);
                    mDownloadPercentView.setProgress(1);
                    mDownloadPercentView.setVisibility(View.VISIBLE);
                    XUtilsHelper.getHttpUtils().download(URLUtils.replaceImage2Big(imgUrl),
                            FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".jpg",
                            new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    mDownloadPercentView.setVisibility(View.GONE);
                                    downloadImgFailure = false;
                                    final File file = responseInfo.result;
                                    BitmapFactory.Options option = new BitmapFactory.Options();
                                    option.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(file.getAbsolutePath(), option);
                                    int realImgWidth = option.outWidth;
                                    int realImgHeight = option.outHeight;
                                    RelativeLayout.LayoutParams param1 =
                                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // Scales the height so the image fills the screen width. For
                                    // example, a 540x300 image on a 1080-wide screen gives
                                    // 1080*300/540 = 600, rounded by adding 0.5 before truncating.
                                    double tp = displayWidth * realImgHeight;
                                    double find = tp * 1f / realImgWidth;
                                    param1.width = displayWidth;
                                    param1.height = (int) (find + 0.5);
                                    param1.addRule(RelativeLayout.BELOW, tvQuesContent.getId());
                                    givQuestion.setLayoutParams(param1);
                                    final int padding = UIUtils.dip2px(16);
                                    givQuestion.setPadding(padding, padding, padding, 0);
                                    // Only the bounds were decoded above, so the bitmap is decoded
                                    // in full here before it is shown.
                                    if (file.exists()) {
                                        L.v("----file.getAbsolutePath()" + file.getAbsolutePath());
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        givQuestion.setImageBitmap(bitmap);
                                    }
                                }


                                @Override
                                public void onFailure(HttpException e, String s) {
                                    UIUtils.showToast(getString(R.string.str_608));
                                    downloadImgFailure = true;
                                    mDownloadPercentView.setStatus(1);
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                    int p = (int) ((current * 100) / total);
                                    L.v("--gi-p----" + p);
                                    mDownloadPercentView.setStatus(3);
                                    mDownloadPercentView.setProgress(p);
                                    mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                                    if (p == 100) {
                                        mDownloadPercentView.setProgress(0);
                                    }
                                }
                            });
                }
                L.v("---" + "继续加载图片" + "---" + URLUtils.replaceImage2Big(imgUrl));
                //加载图片，同时显示下载进度
                bitmapUtils.display(givQuestion, URLUtils.replaceImage2Big(imgUrl), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        mDownloadPercentView.setVisibility(View.GONE);
                        downloadImgFailure = false;
                        int realImgWidth = bitmap.getWidth();
                        int realImageHeight = bitmap.getHeight();
                        RelativeLayout.LayoutParams param =
                                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        double tp = displayWidth * realImageHeight;
                        double find = tp * 1f / realImgWidth;
                        param.width = displayWidth;
                        param.height = (int) (find + 0.5);
                        param.addRule(RelativeLayout.BELOW, tvQuesContent.getId());
                        givQuestion.setLayoutParams(param);
                        int padding = UIUtils.dip2px(16);
                        givQuestion.setPadding(padding, padding, padding, 0);
                        givQuestion.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoading(View view, String s, BitmapDisplayConfig bitmapDisplayConfig, long total, long current) {
                        // Percent as whole bytes: 512 of 2048 bytes gives 25. At 100 the view
                        // hides and its progress resets to 0 for the next load.
                        int p = (int) ((current * 100) / total);
                        L.v("---p----" + p);
                        mDownloadPercentView.setStatus(3);
                        mDownloadPercentView.setProgress(p);
                        mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                        if (p == 100) {
                            mDownloadPercentView.setProgress(0);
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                        UIUtils.showToast(getString(R.string.str_608));
                        // Status 1 on the percent view together with the failure flag turns the
                        // next tap on the image into a reload.
                        downloadImgFailure = true;
                        mDownloadPercentView.setStatus(1);

                    }
                });
            }
        } else {
            // No image, so the dialog address is emptied and the stale address from a previous
            // question is not reused.
            questionImgUrl = "";
        }
        return false;
    }


    /**
     * 提取选择项
     *
     * @param fromObject
     * @return
     */
    private List<String> getQuestionChooseList(JSONArray fromObject) {
        // Produces one label per option in array order. Each label is trimmed and stripped of HTML
        // tags, and the button for list index i gets option number i + 1.
        ArrayList<String> l = new ArrayList<String>();
        int size = fromObject.size();
        for (int i = 0; i < size; i++) {
            String str = fromObject.getString(i);
            L.v("----qq_options-----" + str.trim());
            String choose = HtmlUtils.delHTMLTag(str.trim(), true);
            l.add(choose);
        }
        return l;


    }

    /**
     * 考试结束，抽取存放的答案，跳转到弹出结果界面
     */
    private void gotoQuizResultActivity() {
        // The answer entries are written to preferences under "cookieAnsList" instead of the
        // intent. The intent carries the session's descriptive values, and the total count goes as
        // a string.
        SharedPreUtils.setArray(cookieAnsList, "cookieAnsList");
        Intent intent = new Intent(AnswerQuizActivity.this, QuizResultActivity.class);
        intent.putExtra("q_id", q_id);
        // Uses the text currently in the title bar, which may be the q_title shown on page 1
        // rather than the launch title.
        intent.putExtra("title", tvTitle.getText().toString().trim());
        intent.putExtra("qq_type", qq_type);
        L.v("--qq_type--" + qq_type);
        intent.putExtra("isTimeCount", isTimeCount);
        intent.putExtra("main_tag", main_tag);
        intent.putExtra("type", type);
        intent.putExtra("isComeFromFollow", isComeFromFollow);
        intent.putExtra("q_pic", q_pic);
        intent.putExtra("allQuizNum", "" + allQuizNum);
        startActivity(intent);
        // Finishing the quiz screen means back from the results cannot return to an answered quiz.
        finish();
    }


    /**
     * 设置当前选择项不可点击和更改颜色
     */
    protected void setChoicesClickableFalse() {
        // Greys out and disables every option button. This way a second tap cannot add another
        // answer or request the next page twice while the first request is running.
        int btncolor = R.color.text_black_color_26;
        if (SharedPreUtils.getNightMode()) {
            btncolor = R.color.unclickcolor;
        }
        int itemCount = llChooseContainer.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            Button b = (Button) llChooseContainer.getChildAt(i);
            b.setTextColor(UIUtils.getColor(btncolor));
            b.setClickable(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the superclass here, so leaving the quiz is decided by the confirm
        // dialog with mode 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogManager.showConfirmExitQuizDialog(this, 0);
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks again for the last requested page; does nothing before the first request.
     */
    public void refreshQuiz() {
        if (refreshPag != null) {
            getNextQuizQues(refreshPag);
        }
    }


    /**
     * @param qq_context
     * @功能描述 处理内容里面存在多张图片
     */
    private void handleMoreImg(String qq_context) {
        // Puts multi-image question HTML into the WebView. The HTML is passed through the CDN
        // helper with "big", then cleaned with Jsoup's relaxed whitelist plus the data protocol on
        // img src, so inline data images are kept.
        if (TextUtils.isEmpty(qq_context)) {
            qq_context = "";
        }
        L.v("--WebViewHandleText--" + qq_context);
        String text = XUtilsHelper.dealCDN(qq_context, "big");
        if (wvQContent == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        text = Jsoup.clean(text, Whitelist.relaxed().addProtocols("img", "src", "data"));
        //加载本地HTML
        wvQContent.loadUrl("file:///android_asset/editor.html");
        //设置允许JS
        wvQContent.getSettings().setJavaScriptEnabled(true);
        //设置背景色为透明
        wvQContent.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));

        // The bridge is registered under "imagelistner" before the content loads, because the
        // script injected in onPageFinished calls window.imagelistner.openImage.
        wvQContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        wvQContent.setWebViewClient(new MyWebViewClient(wvQContent));
        wvQContent.getSettings().setDefaultTextEncodingName("UTF-8");
        // The cleaned HTML is loaded with no base URL and replaces the asset page requested just
        // above.
        wvQContent.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    /**
     * After each page load, sets an onclick on every img that sends its src to the Java bridge. In
     * night mode it also greys the body text.
     */
    private class MyWebViewClient extends WebViewClient {
        private WebView mWebView;

        public MyWebViewClient(WebView mWebView) {
            this.mWebView = mWebView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The onclick handlers are attached only once the page has finished, because the img
            // elements do not exist earlier.
            mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  " +
                    "{    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
            // Night mode sets the body text color to #888888. evaluateJavascript exists from API
            // 19, so older systems run the same script through a javascript: URL.
            if (SharedPreUtils.getNightMode()) {
                L.v("--getNightMode22222----");
                if (Build.VERSION.SDK_INT >= 19) {
                    mWebView.evaluateJavascript("document.body.style.color=\"#888888\";", null);
                } else {
                    mWebView.loadUrl("javascript:document.body.style.color=\"#888888\";");
                }
            }
            super.onPageFinished(view, url);
        }
    }


    /**
     * Java object reached by page script as window.imagelistner; its only callable method is
     * openImage.
     */
    public class JavascriptInterface {
        private BaseActivity context;

        public JavascriptInterface(BaseActivity c) {
            SoftReference<BaseActivity> reference = new SoftReference<BaseActivity>(c);
            context = reference.get();
        }

        /**
         * Receives an image src from a tap in the WebView. WebView calls bridge methods off the
         * main thread, so the dialog is opened through runOnUiThread. A null src is only logged.
         */
        @android.webkit.JavascriptInterface
        public void openImage(final String img) {
            if (img == null) {
                L.v("img==null");
                return;
            } else {
                L.v("---openImage---" + img);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPicInDialog(img);
                    }
                });
            }
        }
    }

    /**
     * Shows one image in a full-screen dialog that closes on an outside tap. Full screen is asked
     * for before show; below API 19 this uses the fullscreen flag, and from 19 translucent status
     * and navigation bars.
     */
    private void showPicInDialog(String img) {
        PortraitImageViewDialog dialog = new PortraitImageViewDialog(this, img);
        if (Build.VERSION.SDK_INT < 19) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The decor padding and the MATCH_PARENT size are applied after show, so the window fills
        // the screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Shared by all option buttons of one page. On a tap it records the answer, then either
     * requests page + 1 or, when that passes the total, opens the results.
     */
    public class chooseClickListener implements View.OnClickListener {
        private int allQuizNum;
        private JSONArray question_list;//list
        private String qq_id;
        private String question;

        public chooseClickListener(String qq_id, String question, int allQuizNum, JSONArray question_list) {
            this.qq_id = qq_id;
            this.question = question;
            this.allQuizNum = allQuizNum;
            this.question_list = question_list;
        }

        @Override
        public void onClick(View v) {
            // Locking happens before anything else, so a fast second tap is ignored.
            setChoicesClickableFalse();//封锁按钮
            // 保存答案
            int tag = (Integer) v.getTag();
            //选择的答案
            L.v("----保存的答案---" + qq_id + "----" + tag);
            // The answer key uses the activity's qq_id_mainKey, which bindData set for the
            // question on screen. For example, qq_id "88" and option B give "quiz_answer[88]##2".
            String save = "quiz_answer[xx]";
            save = save.replace("xx", qq_id_mainKey);
            cookieAnsList.add(save + "##" + tag);
            //切换下一题
            int q_id = Integer.valueOf(question) + 1;
            // With 10 questions, page "3" leads to a request for "4". Page "10" gives 11, which is
            // past the total, so the quiz ends.
            if (allQuizNum >= q_id) {
                getNextQuizQues(q_id + "");
            } else { //考试结束
                Iterator it = cookieAnsList.iterator();
                while (it.hasNext()) {
                    String next = (String) it.next();
                    L.v("----" + next);
                }
                gotoQuizResultActivity();
            }
        }

    }

    /**
     * Countdown shown in tvQuizTime while a timed quiz runs. When time runs out, it opens the
     * results whatever page is on screen.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows the time-up text and a toast, then opens the results one second later.
         */
        @Override
        public void onFinish() {// 计时完毕
            tvQuizTime.setText(getString(R.string.str_960));
            UIUtils.showToast(getString(R.string.str_961));
            loadingProgressView.setVisibility(View.GONE);
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gotoQuizResultActivity();
                }
            }, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // The remaining time is split into minutes and seconds. For example, 125000 ms gives
            // 125 s, which is 2 min and 5 s, shown as "02:05".
            long secToEnd = millisUntilFinished / 1000;
            int min = (int) (secToEnd / 60);
            // Under one minute the text is "0:" plus the raw seconds, so 9 seconds shows "0:9".
            if (min == 0) {
                tvQuizTime.setText("0:" + secToEnd);
            } else {
                // Seconds below 10 get a leading zero, and minutes below 10 get a leading "0"; 12
                // min 7 s shows "12:07".
                int i = (int) (secToEnd - min * 60);
                String sec = i + "";
                if (i < 10) {
                    sec = 0 + sec;
                }
                if (min < 10) {
                    tvQuizTime.setText("0" + min + ":" + sec);
                } else {
                    tvQuizTime.setText(min + ":" + sec);
                }
            }

        }
    }

    /**
     * Downloads the GIF to a file named by the MD5 of its URL with a .gif suffix. It then sizes
     * givQuestion to the screen width as for still images and plays the file with GifDrawable. Any
     * failure sets the retry-on-tap state.
     */
    public void downloadGif(String imgUrl) {
        downloadHandler = XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(imgUrl),
                FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".gif",
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        mDownloadPercentView.setVisibility(View.GONE);
                        downloadImgFailure = false;
                        final File file = responseInfo.result;
                        // Decoding bounds only reads the GIF's first-frame size without loading
                        // pixels; for example, 400x300 on a 1080-wide screen gives a height of
                        // 810.
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getAbsolutePath(), option);
                        int realImgWidth = option.outWidth;
                        int realImgHeight = option.outHeight;
                        RelativeLayout.LayoutParams param1 =
                                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        double tp = displayWidth * realImgHeight;
                        double find = tp * 1f / realImgWidth;
                        param1.width = displayWidth;
                        param1.height = (int) (find + 0.5);
                        param1.addRule(RelativeLayout.BELOW, tvQuesContent.getId());
                        givQuestion.setLayoutParams(param1);
                        int padding = UIUtils.dip2px(16);
                        givQuestion.setPadding(padding, padding, padding, 0);

                        // The drawable is set through post, so it is applied on the view's thread
                        // after layout. An unreadable file shows a toast and keeps the percent
                        // view visible as a retry cue.
                        try {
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
                            UIUtils.showToast(getString(R.string.str_608));
                            downloadImgFailure = true;
                            mDownloadPercentView.setStatus(1);
                            mDownloadPercentView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The handler's resume is called, and then the image is marked as failed,
                        // so a tap on it runs handleProImg again.
                        downloadHandler.resume(); // 继续下载
                        UIUtils.showToast(getString(R.string.str_608));
                        downloadImgFailure = true;
                        mDownloadPercentView.setStatus(1);

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Same percent rule as the bitmap loader: the view hides at 100 and its
                        // progress resets to 0.
                        int p = (int) ((current * 100) / total);
                        L.v("--gi-p----" + p);
                        mDownloadPercentView.setStatus(3);
                        mDownloadPercentView.setProgress(p);
                        mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                        if (p == 100) {
                            mDownloadPercentView.setProgress(0);
                        }
                    }
                });
    }

    /**
     * Handles only the GIF request code. When the first entry was granted, the URL carried as the
     * second permissions entry is downloaded; a refusal shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        L.v("回掉成功" + requestCode + grantResults.length);
        if (requestCode == GlobalVariable.Gif_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                L.v("回掉成功重新加载");
                if (permissions.length > 1) {
                    downloadGif(permissions[1]);
                }
            } else {
                Toast.makeText(this, "权限被禁止，GIF图片无法加载。", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /***
     * @功能描述 数据解析异常时弹出重试对话框
     */
    private void showExceptionDialog() {
        // On confirm, the retry dialog requests the same page again; on cancel, the screen stays
        // as it is.
        DialogManager.commonDialog(this, getString(R.string.str_957), getString(R.string.str_958),
                "", new ComfirmOperation() {
                    @Override
                    public void doSomething() {
                        refreshQuiz();

                    }
                }, new CancelOperation() {
                    @Override
                    public void doSomething() {

                    }
                });
    }

    /***
     * @功能描述 解析所有成功返回得的数据
     */

    private void parseData(String str) {
        // Sends a reply to a page request to the right handler. If the reply is not valid JSON,
        // the retry dialog opens.
        JSONObject fromObject;
        try {
            fromObject = JSONObject.parseObject(str);
        } catch (Exception e) {
            showExceptionDialog();
            return;
        }
        String status = fromObject.getString("status");
        // Both "success" and "nostart" carry a question page and are rendered the same way.
        if (TextUtils.equals(status, "success") || TextUtils.equals(status, "nostart")) {//开始考试
            bindData(fromObject);
        } else if (TextUtils.equals(status, "finished")) {//结束
            UIUtils.showToast(getString(R.string.str_959));
            loadingProgressView.setVisibility(View.GONE);
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gotoQuizResultActivity();
                }
            }, 1000);
        }

    }
}
