/*
 * Shows one puzzle question and routes the user to its answer and clue screens. With a level and
 * index it loads the question over the network; without them it reads a bundled sample JSON asset.
 * In both cases the parsed fields are kept on the activity, score settings are copied into
 * GlobalConstants, the question HTML goes into a WebView in the list header, and a delayed handler
 * message then reveals the list and enables the buttons. onResume refetches on later resumes and
 * steps the GlobalConstants.hasNum counter, which drives two tutorial highlights and a closing
 * dialog when pId is "-1". Image taps in the WebView reach a JavaScript bridge that downloads the
 * image and shows it in a full-screen dialog.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.current.problem.ProblemUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.MyClueAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.PuzzleQuesRoot;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.ImageViewDialog;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import zhy.com.highlight.HighLight;

public class PuzzleQuesActivity extends BaseActivity {

    /**
     * Lives in headView, not the activity layout, so it scrolls with the list; initView disables
     * it and setWebViewText fills it.
     */
    private WebView wvQContent;
    // 习题公共部分
    private String level, index; // 等级和序号
    private ListView lvQuesInfo;

    private TextView tvQues;
    /**
     * Static, so these two values are shared by every instance of this activity and keep the last
     * loaded question's values until the next load overwrites them.
     */
    private static String rank, isAnswer;
    /**
     * Passed unchanged to ClueActivity and WriteClueAndAnswerActivity; the network paths replace
     * nulls with "0" and "" before they are used.
     */
    private String tipsNum, answer, murSpanswernum;
    private PuzzleQuesRoot puzzleQues;
    private View headView;

    private Button btnAnswer, btnClue;

    /**
     * Only the sample-asset branch of initData reuses this adapter; the network branch sets a new
     * MyClueAdapter on each success.
     */
    private MyClueAdapter adapter;
    /**
     * Stays 0 until the first onResume, which only increments it, so the resume right after
     * creation never triggers a refetch.
     */
    private int num = 0;

    private int setnum = 0;

    /**
     * Carries message 1, which handleTodo turns into revealing the list and enabling the buttons
     * once data is applied.
     */
    PagerHandler ttsHandler = new PagerHandler(this);

    /**
     * Question id from the parsed data; the value "-1" selects the tutorial behaviour in onResume
     * and in the post queued by initView.
     */
    private String pId;
    private CircularProgressView progressView;
    private JSONArray mTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a closed activity
     * reachable; if the activity has been collected, the message is dropped.
     */
    private static final class PagerHandler extends Handler {
        WeakReference<PuzzleQuesActivity> mMainActivityWeakReference;


        public PagerHandler(PuzzleQuesActivity activity) {
            mMainActivityWeakReference = new WeakReference<PuzzleQuesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PuzzleQuesActivity activity = mMainActivityWeakReference.get();
            if (activity != null) {
                activity.handleTodo(msg);
            }
        }

    }

    /**
     * Only what == 1 has an effect; every other value is logged and ignored.
     */
    private void handleTodo(Message msg) {
        int what = msg.what;
        L.v("handleMessage22" + what);
        if (what == 1) {
            btnAnswer.setEnabled(true);
            btnClue.setEnabled(true);
            progressView.setVisibility(View.GONE);
            lvQuesInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty level or index makes initData load the bundled sample instead of calling the
     * network.
     */
    public static void startActivity(Context context, String level, String index) {
        Intent intent = new Intent(context, PuzzleQuesActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }


    @Override
    public void init() {
        // GlobalConstants.CludeIndex and ClueLevel are updated only when both extras are present,
        // so an empty launch leaves the previous values in place.
        level = getIntent().getStringExtra("level");
        index = getIntent().getStringExtra("index");
        if (level != null && index != null) {
            GlobalConstants.CludeIndex = index;
            GlobalConstants.ClueLevel = level;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_teach_puzzle);
        // The title uses str_1434 only when both level and index are non-empty, matching the
        // condition that initData uses to pick the network path.
        if(!TextUtils.isEmpty(level) && !TextUtils.isEmpty(index)){
            InitTitleViews.initTitle(this,getString(R.string.str_1434));
        }else{
            InitTitleViews.initTitle(this,getString(R.string.str_1433));
        }

        // Inflated without a parent and added as a list header, so the question text and WebView
        // scroll together with the rows.
        headView = View.inflate(this, R.layout.puzzle_teach_headview, null);
        if (SharedPreUtils.getNightMode()) {
            headView.setBackgroundResource(R.drawable.bg_btn_press);
        }
        tvQues = ((TextView) headView.findViewById(R.id.tv_ques_desc));
        wvQContent = ((WebView) headView.findViewById(R.id.wv_q_content));
        wvQContent.setEnabled(false);

        lvQuesInfo = ((ListView) findViewById(R.id.lv_ques_info));
        lvQuesInfo.addHeaderView(headView);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the progress view
        // shows; handleTodo later makes it visible.
        lvQuesInfo.setVisibility(View.INVISIBLE);

        btnAnswer = ((Button) findViewById(R.id.btn_answer));
        btnClue = ((Button) findViewById(R.id.btn_clue));

        progressView = ((CircularProgressView) findViewById(R.id.progress_view));
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        progressView.setVisibility(View.VISIBLE);

        // The buttons stay off until data arrives, because their handlers pass pId, tipsNum and
        // the answer fields that only the load sets.
        btnAnswer.setEnabled(false);
        btnClue.setEnabled(false);


        // post() runs after the current layout pass, so HighLight can measure btn_clue; pId is
        // read when the runnable runs, so the clue hint only appears if data with pId "-1" has
        // been applied by then, the "teachIndex" flag is false and hasNum is 2.
        btnClue.post(new Runnable() {
            @Override
            public void run() {
                L.v("+++GlobalConstants.hasNum+++" + GlobalConstants.hasNum);
                if (!SharedPreUtils.getBoolean("teachIndex", false) && TextUtils.equals("-1", pId) && GlobalConstants.hasNum == 2) {
                    showIndex();
                }
            }
        });


        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the cached answer state; the constant 1 is passed as given.
                WriteClueAndAnswerActivity.startActivity(PuzzleQuesActivity.this, pId, 1, isAnswer,
                        answer, murSpanswernum, rank, level);
            }
        });
        btnClue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClueActivity.startActivity(PuzzleQuesActivity.this, pId + "", tipsNum);
            }
        });
    }


    @Override
    public void initData() {
        if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(index)) {
            L.d("level++" + level + "++index++" + index);
            // On success the buttons are enabled before parsing; a parse failure disables them
            // again and shows the same retry dialog as a network failure. Its confirm calls
            // initData again with no retry limit, and cancel leaves the spinner showing.
            AllRequestUtils.puzzle(level, index, new OnSuccess() {
                @Override
                public void result(JSONObject json, String str) {

                    btnAnswer.setEnabled(true);
                    btnClue.setEnabled(true);
                    try {
                        puzzleQues = JSONObject.parseObject(str, PuzzleQuesRoot.class);
                    } catch (Exception e) {
                        btnAnswer.setEnabled(false);
                        btnClue.setEnabled(false);
                        DialogManager.commonDialog(PuzzleQuesActivity.this, getString(R.string.str_1436), getString(R.string.str_1435), "", new ComfirmOperation() {
                            @Override
                            public void doSomething() {
                                initData();
                            }
                        }, new CancelOperation() {
                            @Override
                            public void doSomething() {

                            }
                        });

                        return;
                    }

                    // A null context makes setWebViewText show its fallback two-paragraph message.
                    String p_cont = puzzleQues.getContext();
                    setWebViewText(p_cont);


                    pId = puzzleQues.getP_id();
                    // Each ternary covers a missing my_answer object; the null checks below cover
                    // a my_answer whose individual fields are null. Either way tipsNum and
                    // isAnswer become "0", answer becomes "", and rank becomes "-1".
                    tipsNum = puzzleQues.getMy_answer() == null ? "0" : puzzleQues.getMy_answer().getTip_num();
                    isAnswer = puzzleQues.getMy_answer() == null ? "0" : puzzleQues.getMy_answer().getIsanswer();
                    answer = puzzleQues.getMy_answer() == null ? "" : puzzleQues.getMy_answer().getAnswer();
                    murSpanswernum = puzzleQues.getMur_spanswernum();
                    rank = puzzleQues.getMy_answer() == null ? "-1" : puzzleQues.getMy_answer().getRank();

                    if (tipsNum == null) {
                        tipsNum = "0";
                    }
                    if (isAnswer == null) {
                        isAnswer = "0";
                    }
                    if (rank == null) {
                        rank = "-1";
                    }
                    if (answer == null) {
                        answer = "";
                    }
                    // Each score string overwrites its GlobalConstants value only when present, so
                    // absent fields keep whatever an earlier question stored.
                    String tipsSubScore = puzzleQues.getTipsSubScore();
                    String answerSubScore = puzzleQues.getAnswerSubScore();
                    String tipsScore = puzzleQues.getTipsScore();
                    if (tipsSubScore != null)
                        GlobalConstants.TipsSubScore = tipsSubScore;
                    if (answerSubScore != null)
                        GlobalConstants.AnswerSubScore = answerSubScore;
                    if (tipsScore != null)
                        GlobalConstants.TipsScore = tipsScore;

                    // The adapter gets null data, so the list shows only its header content.
                    lvQuesInfo.setAdapter(new MyClueAdapter(PuzzleQuesActivity.this, null));
                    // The 300 ms delay comes before handleTodo reveals the list; onDestroy removes
                    // the message if the activity closes first.
                    ttsHandler.sendEmptyMessageDelayed(1, 300);
                }
            }, new OnFailure() {
                @Override
                public void error(int num, String str) {
                    // The retry dialog matches the parse-failure one; retries are unlimited and
                    // cancel does nothing.
                    DialogManager.commonDialog(PuzzleQuesActivity.this, getString(R.string.str_1436), getString(R.string.str_1435), "", new ComfirmOperation() {
                        @Override
                        public void doSomething() {
                            initData();
                        }
                    }, new CancelOperation() {
                        @Override
                        public void doSomething() {

                        }
                    });
                }
            });
        } else { // 没有等级和序号时读取本地示例题
            // The sample path ignores the asset's context and shows fixed HTML built from str_2186
            // and str_2187. Unlike the network path, it applies no null defaults, so a missing
            // my_answer throws inside the try; the catch only logs, which leaves the spinner up
            // and the buttons disabled.
            String json = ProblemUtils.readDataFromAsset("qjcmQues.json", "UTF-8");
            try {
                L.v("+++json++++++" + json.toString());
                puzzleQues = JSONObject.parseObject(json.toString(), PuzzleQuesRoot.class);
                String cont = "<p>" + getString(R.string.str_2186) + "</p><p>" + getString(R.string.str_2187) + "</p>";
                setWebViewText(cont);
                pId = puzzleQues.getP_id();
                tipsNum = puzzleQues.getMy_answer().getTip_num();
                isAnswer = puzzleQues.getMy_answer().getIsanswer();
                answer = puzzleQues.getMy_answer().getAnswer();
                murSpanswernum = puzzleQues.getMur_spanswernum();
                rank = puzzleQues.getMy_answer().getRank();
                String tipsSubScore = puzzleQues.getTipsSubScore();
                String answerSubScore = puzzleQues.getAnswerSubScore();
                String tipsScore = puzzleQues.getTipsScore();
                if (tipsSubScore != null)
                    GlobalConstants.TipsSubScore = tipsSubScore;
                if (answerSubScore != null)
                    GlobalConstants.AnswerSubScore = answerSubScore;
                if (tipsScore != null)
                    GlobalConstants.TipsScore = tipsScore;
                // On a repeat call the existing adapter is refreshed instead of a new one being
                // set.
                if (adapter == null) {
                    adapter = new MyClueAdapter(this, null);
                    lvQuesInfo.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                ttsHandler.sendEmptyMessageDelayed(1, 300);

            } catch (Exception e) {
                L.v("+++err++++");
                e.printStackTrace();
            }
        }
    }

    /**
     * The content goes through HtmlUtils.filterHtmlTag_href and then XUtilsHelper.dealCDN with
     * "big". The editor.html load is then replaced by loadDataWithBaseURL, and onPageFinished
     * fires for each load. The bridge name "imagelistner" must match the name used by the script
     * injected in MyWebViewClient. Each call registers the interface and client again.
     */
    private void setWebViewText(String content) {

        if (content == null) {
            content = "<p>" + getString(R.string.str_1437) + "</p><p>" + getString(R.string.str_1438) + "</p>";
        }
        String p_con = HtmlUtils.filterHtmlTag_href(content);
        String p_con_img_formula = XUtilsHelper.dealCDN(p_con, "big");
        String sb = p_con_img_formula;

        L.v("--WebViewHandleText--" + sb);

        wvQContent.loadUrl("file:///android_asset/" + "editor.html");
        wvQContent.getSettings().setJavaScriptEnabled(true);
        wvQContent.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
        wvQContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        wvQContent.setWebViewClient(new MyWebViewClient(wvQContent));
        wvQContent.getSettings().setDefaultTextEncodingName("UTF-8");
        wvQContent.loadDataWithBaseURL(null, sb, "text/html", "utf-8", null);
    }

    @Override
    protected void onResume() {
        // The refetch is skipped on the first resume and always when pId is "-1", so the sample
        // question is never refetched. Otherwise the request is asynchronous and only updates the
        // fields the buttons pass on; the WebView and list are not re-rendered. A parse failure
        // returns with no changes, and a network failure is ignored.
        if (num == 0 || TextUtils.equals("-1", pId)) {
            num++;
        } else {
            AllRequestUtils.puzzle(level, index, new OnSuccess() {
                @Override
                public void result(JSONObject json, String str) {
                    try {
                        puzzleQues = JSONObject.parseObject(str, PuzzleQuesRoot.class);
                    } catch (Exception e) {
                        return;
                    }
                    pId = puzzleQues.getP_id();
                    try {
                        // If my_answer is null, the first line throws and the rest of the block is
                        // skipped, including murSpanswernum, so those fields keep their previous
                        // values; the null checks below then only cover nulls left from earlier
                        // loads.
                        tipsNum = puzzleQues.getMy_answer().getTip_num();
                        isAnswer = puzzleQues.getMy_answer().getIsanswer();
                        answer = puzzleQues.getMy_answer().getAnswer();
                        murSpanswernum = puzzleQues.getMur_spanswernum();
                        rank = puzzleQues.getMy_answer().getRank();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (tipsNum == null) {
                        tipsNum = "0";
                    }
                    if (isAnswer == null) {
                        isAnswer = "0";
                    }
                    if (rank == null) {
                        rank = "-1";
                    }
                    if (answer == null) {
                        answer = "";
                    }
                    // 输入小题得分,提示扣分,答案扣分
                    String tipsSubScore = puzzleQues.getTipsSubScore();
                    String answerSubScore = puzzleQues.getAnswerSubScore();
                    String tipsScore = puzzleQues.getTipsScore();
                    if (tipsSubScore != null)
                        GlobalConstants.TipsSubScore = tipsSubScore;
                    if (answerSubScore != null)
                        GlobalConstants.AnswerSubScore = answerSubScore;
                    if (tipsScore != null)
                        GlobalConstants.TipsScore = tipsScore;
                }
            }, new OnFailure() {
                @Override
                public void error(int num, String str) {
                }
            });
        }


        // Each resume adds exactly 2 to hasNum, one in each if/else pair. Example with pId "-1":
        // entering at 2 shows the answer-button hint, goes to 3, then fails the ==5 test and goes
        // to 4. On the next resume 4 goes to 5, the closing dialog appears, and the counter ends
        // at 6.
        if (GlobalConstants.hasNum == 2 && TextUtils.equals("-1", pId)) {
            showIndex2();
            GlobalConstants.hasNum++;
        } else {
            GlobalConstants.hasNum++;
        }
        if (GlobalConstants.hasNum == 5 && TextUtils.equals("-1", pId)) {
            // The dialog's single button finishes the activity.
            DialogManager.commonDialogOneButton(PuzzleQuesActivity.this, getString(R.string.str_1439), "", "", false, getString(R.string.str_1440), new ComfirmOperation() {
                @Override
                public void doSomething() {
                    finish();
                }
            });
            GlobalConstants.hasNum++;
        } else {
            GlobalConstants.hasNum++;
        }


        super.onResume();
    }

    /**
     * Anchored to rl_root around btn_clue. leftMargin is right − width, which equals rectF.left.
     * topMargin puts the tip two button heights above the button: top 1000 and height 100 give
     * 800.
     */
    public void showIndex() {
        L.v("新人引导开始");
        final HighLight mHightLight = new HighLight(this)
                .anchor(findViewById(R.id.rl_root));
        mHightLight.addHighLight(R.id.btn_clue, R.layout.puzzle_teach2_info_up,
                new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.leftMargin = rectF.right - rectF.width();
                        marginInfo.topMargin = rectF.top - rectF.height() * 2;
                    }
                });
        mHightLight.show();
    }

    /**
     * Same as showIndex but for btn_answer and 2.5 heights up; the float math gives top 1000 and
     * height 100 → 1000 − 250 = 750.
     */
    public void showIndex2() {
        final HighLight mHightLight = new HighLight(this)
                .anchor(findViewById(R.id.rl_root));
        mHightLight.addHighLight(R.id.btn_answer, R.layout.puzzle_teach3_info_up,
                new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.leftMargin = rectF.right - rectF.width();
                        marginInfo.topMargin = rectF.top - rectF.height() * 5 / 2;
                    }
                });
        mHightLight.show();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending message 1, so handleTodo cannot touch views after destroy.
        ttsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Static, so it holds only the WebView it was given, not the activity.
     */
    private static class MyWebViewClient extends WebViewClient {

        private WebView mWebView;

        public MyWebViewClient(WebView mWebView) {
            this.mWebView = mWebView;
        }

        /**
         * Runs after every page load, including editor.html and the HTML data load, and wires each
         * img onclick to the bridge's openImage with the image src.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            //注册图片点击响应
            mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
            //夜间模式切换
            if (SharedPreUtils.getNightMode()) {
                // evaluateJavascript exists from API 19; older versions run the same script
                // through a javascript: URL. The script makes the body background transparent and
                // the text grey for night mode.
                if (Build.VERSION.SDK_INT >= 19) {
                    mWebView.evaluateJavascript("document.body.style.backgroundColor=\"#00000000\";document.body.style.color=\"#888888\";", null);
                } else {
                    mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#00000000\";document.body.style.color=\"#888888\";");
                }
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Inner class exposed to JavaScript; only openImage carries the annotation, so only it is
     * callable from the page.
     */
    public class JavascriptInterface {
        private BaseActivity context;

        public JavascriptInterface(BaseActivity context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(final String imgUrl) {
            if (imgUrl == null) {
                L.v("img==null");
                return;
            }
            L.v("---openImage---" + imgUrl);
            //获取问题信息传递给对话框
            final QuestionInfo info = context instanceof AnswerQuestionActivity
                    ? ((AnswerQuestionActivity) context).getmQuestionInfo() : null;
            // info is non-null only when the context is an AnswerQuestionActivity. Images go to
            // external storage under 33IQ/noNet when FileUtils.isSDAvailabel reports true,
            // otherwise to noNet in the app cache dir, and the directory is created if it is
            // missing.
            StringBuilder filePath = new StringBuilder();
            if (FileUtils.isSDAvailabel()) {
                filePath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                filePath.append(File.separator);
                filePath.append("33IQ");
                filePath.append(File.separator);
                filePath.append("noNet");
            } else {
                filePath.append(UIUtils.getContext().getCacheDir().getAbsolutePath());
                filePath.append(File.separator);
                filePath.append("noNet");
            }
            File dir = new File(filePath.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is named by Md5Utils.encode of the URL, so the same image URL always maps
            // to the same path.
            File file = new File(dir, Md5Utils.encode(imgUrl));
            L.v("--file-path--" + file.getAbsolutePath());
            HttpUtils httpUtils = XUtilsHelper.getHttpUtils();
            // Uses the shared HttpUtils from XUtilsHelper; onFailure is empty, so a failed
            // download shows nothing.
            httpUtils.download(imgUrl, file.getAbsolutePath(), new RequestCallBack<File>() {
                private FileInputStream fis;

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    File result = null;
                    try {
                        result = responseInfo.result;
                        fis = new FileInputStream(result);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }

                    // GIF detection relies only on the URL suffix after lowercasing, so
                    // ".../a.GIF" counts as "isGif". A GIF is handed to the dialog as a File, and
                    // any other image as a decoded Bitmap.
                    String imgUrlUp = imgUrl.toLowerCase();
                    //判断是否是gif图片
                    String imageType = null;
                    if (imgUrlUp.endsWith("gif")) {
                        imageType = "isGif";
                    } else {
                        imageType = "isNotGif";
                    }
                    if (result == null) {
                        return;
                    }
                    // The stream opened above is decoded and then closed quietly; for a GIF the
                    // decoded Bitmap is not passed to the dialog.
                    Bitmap mBitmap = BitmapFactory.decodeStream(fis);
                    FileUtils.closeQuietly(fis);
                    final ImageViewDialog dialog;
                    if (imageType.equalsIgnoreCase("isNotGif")) {
                        dialog = new ImageViewDialog(context, mBitmap, info, imageType);
                    } else {
                        dialog = new ImageViewDialog(context, result, info, imageType);
                    }
                    // Below API 19 the dialog window is made fullscreen; from 19 on, the status
                    // and navigation bars are made translucent instead.
                    if (Build.VERSION.SDK_INT < 19) {
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                    dialog.setCanceledOnTouchOutside(true);

                    // After show, the decor padding is cleared and the window's attributes are set
                    // to FILL_PARENT in both directions, so the image dialog spans the screen.
                    dialog.show();
                    Window w = dialog.getWindow();
                    w.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = w.getAttributes();
                    lp.width = WindowManager.LayoutParams.FILL_PARENT;
                    lp.height = WindowManager.LayoutParams.FILL_PARENT;
                    w.setAttributes(lp);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });

        }
    }
}
