/*
 * Runs a timed 30-question test. Each question is fetched from the server by its 1-based number.
 * Its body is shown as text, as a single image or GIF, or in a WebView when it holds several
 * images, and tappable option buttons are built below it. currentQueNum is the shared cursor. The
 * next and previous controls, the review dialog and a successful answer all move it by calling
 * getDataFromServer, and each successful load ends in bindData. A MyCount countdown is created on
 * the first successful load and restarted from the server's left_min and left_sec whenever
 * needReset is set. The title finish button, next on question 30 and timer expiry all request the
 * result status, and each opens OTFTestFinishActivity on waiting or finished.
 */
package com.cysania.iq.cliwer.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.OTFQuesRoot;
import com.cysania.iq.cliwer.domain.Question_list;
import com.cysania.iq.cliwer.domain.Vq_options;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.DownloadPercentView;
import com.cysania.iq.cliwer.ui.PortraitImageViewDialog;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawable;

/**
 * initView must run before initData, because getDataFromServer touches hsvPosition and cpvLoading,
 * and its success path writes to btNext, btFinish, sbExp and the text views that initView looks
 * up; init does no work.
 */
public class OTFAnsQuesActivity extends BaseActivity {

    /**
     * Screen width in pixels, read once in initView. Each image loader sets givQuestion to this
     * width and scales the height to keep the aspect ratio, rounding with +0.5: an 800x400 image
     * on a 1080-pixel screen gives 400*1080/800+0.5 = 540.5, cast to 540.
     */
    private int displayWidth;
    /**
     * Latest parsed question response; it is replaced on each successful load and passed straight
     * to bindData.
     */
    private OTFQuesRoot root;
    private Button btFinish;
    private Button btNext;
    private Button btPre;
    private WebView wvQContent;  // 问题内容(包含图片)
    private PortraitImageViewDialog dialog;
    private CircularProgressView cpvLoading;  //加载
    private Drawable rightDrawble;
    /**
     * Per-question entries from the latest bound response. A vuq_answer of "0" counts as
     * unanswered in isFinish, showSelectQues and IndexClickListener. It stays null until the first
     * bindData, which is why the review click and showSelectQues return early on null.
     */
    private List<Question_list> list;
    private Drawable nextDrawable;
    private Button indexButton1, indexButton2, indexButton3, indexButton4, indexButton5,
            indexButton6, indexButton7, indexButton8, indexButton9, indexButton10,
            indexButton11, indexButton12, indexButton13, indexButton14, indexButton15,
            indexButton16, indexButton17, indexButton18, indexButton19, indexButton20,
            indexButton21, indexButton22, indexButton23, indexButton24, indexButton25,
            indexButton26, indexButton27, indexButton28, indexButton29, indexButton30;
    /**
     * Built during field initialization from the indexButton fields, which are all still null at
     * that point, so every slot is null until showSelectQues fills it from the dialog layout. Each
     * opening of the review dialog rebinds all 30 slots, so IndexClickListener recolors only the
     * buttons of the dialog opened last. Slot k holds the button for question k+1.
     */
    Button[] bts = new Button[]{indexButton1, indexButton2, indexButton3, indexButton4, indexButton5, indexButton6,
            indexButton7, indexButton8, indexButton9, indexButton10, indexButton11, indexButton12, indexButton13,
            indexButton14, indexButton15, indexButton16, indexButton17, indexButton18, indexButton19, indexButton20,
            indexButton21, indexButton22, indexButton23, indexButton24, indexButton25, indexButton26, indexButton27,
            indexButton28, indexButton29, indexButton30};
    /**
     * Question number picked in the review dialog, 1-based and starting at 1. It is not reset when
     * the dialog opens, so confirming without a pick reloads the last picked number, or question 1
     * if none was ever picked.
     */
    private int indexNum = 1;//按钮tag
    private String questionImgUrl;//问题图片url
    private ScrollView svQContent;//问题滚动布局
    private TextView tvQuesContent;//问题内容
    private MyCount mc;//倒计时
    private SeekBar sbExp;//进度
    private HorizontalScrollView hsvPosition;//位置横向布局
    private LinearLayout llPosContainer;//位置包含
    private LinearLayout llChooseContainer;//选项包含
    /**
     * 1-based number of the question on screen. The previous control stops at 1 and the next
     * control turns into submit at 30, so navigation keeps it within 1 to 30. It is written before
     * the request returns, so a failed load retries the new number.
     */
    private int currentQueNum = 1; //当前第几道
    private String opContent;//题目内容
    private TextView tvQuesType;//题目类型内容
    /**
     * vuq_id of the bound question; ChooseClickListener posts it together with the chosen option
     * number.
     */
    private String subquestion;//提交的id
    private ImageView givQuestion;
    private DownloadPercentView mDownloadPercentView;//进度条显示
    /**
     * Holds the processed src of the question's first img, a remote address rather than a file
     * path. downloadGif and the still-image retry build their local file names from
     * Md5Utils.encode of this string, and the GIF branch passes it through the permission request.
     */
    private String gifLocalPath;//图片地址
    /**
     * True after the last image download or display failed, false after one succeeded. While true,
     * tapping the image reruns handleProImg on the current body instead of opening the viewer, and
     * handleProImg's still-image branch then also starts a direct download.
     */
    private boolean downloadImgFailure;//图片是否下载失败
    private TextView tvTime;//倒计时文本
    /**
     * Read only by initPosAns: false means the 30 strip buttons still have to be built, true means
     * they exist and only need recoloring.
     */
    private boolean hasInit = false;//是否初始化
    private TextView nowProgress;//顶部进度显示
    private RelativeLayout rlShowPosition;//回看控件
    private RelativeLayout rlNextQues;//下一题控件
    private RelativeLayout rlPreQues;//上一题控件
    /**
     * Count of unanswered questions, zeroed and recounted by each isFinish call; the dialog text
     * reads it right after that call.
     */
    private int unFinishNum = 0;
    /**
     * Asks the next successful load to restart the countdown from the server's time. It is set by
     * MyPause, by a gap of more than two minutes between shown and server minutes, and when the
     * first load lacks a time field. It is cleared only after a restart with both fields present.
     */
    private boolean needReset = false;
    private RelativeLayout rlShowImageView;//图片控件
    /**
     * Handle of the GIF download started by downloadGif; that download's own failure callback uses
     * it.
     */
    private HttpHandler<File> downloadHandler;

    /**
     * Opens this screen with a plain Intent and no extras; all question data comes from the server
     * afterwards.
     */
    public static void startActivity(BaseActivity context) {
        context.startActivity(new Intent(context, OTFAnsQuesActivity.class));
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_otf_ans_ques);
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        //初始化顶部
        InitTitleViews.initTitle(this, getString(R.string.str_1185));
        //初始化布局
        sbExp = (SeekBar) findView(R.id.sb_exp);
        tvTime = (TextView) findView(R.id.tv_quiz_time);
        rlPreQues = (RelativeLayout) findView(R.id.rl_pre_ques);
        rlShowPosition = (RelativeLayout) findView(R.id.rl_position_ques);
        rlNextQues = (RelativeLayout) findView(R.id.rl_next_ques);
        hsvPosition = (HorizontalScrollView) findView(R.id.hsv_position);
        llPosContainer = (LinearLayout) findView(R.id.ll_pos_container);
        tvQuesType = (TextView) findView(R.id.tv_ques_type);
        tvQuesContent = (TextView) findView(R.id.tv_q_content);
        rlShowImageView = (RelativeLayout) findView(R.id.rl_show_image);
        givQuestion = (ImageView) findView(R.id.giv_question);
        mDownloadPercentView = (DownloadPercentView) findView(R.id.downloadView);
        llChooseContainer = (LinearLayout) findView(R.id.ll_choose_container);
        nowProgress = (TextView) findView(R.id.tv_now_process);
        svQContent = (ScrollView) findView(R.id.scrollview);
        cpvLoading = (CircularProgressView) findView(R.id.progress_view1); //loading
        cpvLoading.setColor(UIUtils.getColor(R.color.app_title));
        wvQContent = ((WebView) findView(R.id.wv_q_content)); // 问题的WebView
        btFinish = (Button) findView(R.id.btn_right_title);
        btFinish.setVisibility(View.VISIBLE);
        btFinish.setText(getString(R.string.str_1186));
        // Submitting early: the dialog body is either the all-done text or a count of unanswered
        // questions joined to str_1190 by an HTML line break. Confirm asks the server for the
        // result status, and the cancel action is null.
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content;
                // isFinish has to run before the else branch because it recomputes unFinishNum;
                // with 3 unanswered entries the message starts str_1188 + 3 + str_1189.
                if (isFinish()) {
                    content = getString(R.string.str_1187);
                } else {
                    content = getString(R.string.str_1188) + unFinishNum + getString(R.string.str_1189)
                            + "<br/>" + getString(R.string.str_1190);
                }
                DialogManager.commonDialog(OTFAnsQuesActivity.this, getString(R.string.str_1186), content,
                        "", getString(R.string.str_1191), getString(R.string.str_1192), new ComfirmOperation() {
                            @Override
                            public void doSomething() {
                                AllRequestUtils.getOTFResult(new OnSuccess() {
                                    @Override
                                    public void result(JSONObject jsonObject, String t) {
                                        // Only "waiting" and "finished" leave the screen. Any
                                        // other status keeps the user here with nothing shown, and
                                        // a failed request shows a toast.
                                        switch (jsonObject.getString("status")) {
                                            case "waiting": //发布中
                                                OTFTestFinishActivity.startActivity(OTFAnsQuesActivity.this);
                                                finish();
                                                break;
                                            case "finished": //结束
                                                OTFTestFinishActivity.startActivity(OTFAnsQuesActivity.this);
                                                finish();
                                                break;
                                        }
                                    }
                                }, new OnFailure() {
                                    @Override
                                    public void error(int error, String msg) {
                                        UIUtils.showToast("提交失败");
                                    }
                                });
                            }
                        }, null);
            }
        });
        //回看事件
        rlShowPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first bind there is no question list, so the review control does
                // nothing.
                if (list == null) return;
                showSelectQues();
            }
        });
        //返回事件
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the hardware back key share this confirmation; only confirm
                // closes the screen, and cancel does nothing.
                DialogManager.commonDialog(OTFAnsQuesActivity.this, getString(R.string.str_1202), getString(R.string.str_1203),
                        "", new ComfirmOperation() {
                            @Override
                            public void doSomething() {
                                OTFAnsQuesActivity.this.finish();
                            }
                        }, new CancelOperation() {
                            @Override
                            public void doSomething() {

                            }
                        });
            }
        });
        rightDrawble = UIUtils.getDrawable(R.drawable.icon_test_right);
        nextDrawable = UIUtils.getDrawable(R.drawable.icon_accuracy_next);

        // The seek bar is display-only: dragging is disabled and the max of 30 matches the
        // question count, so setAnsProgress(15) fills it halfway.
        sbExp.setEnabled(false);
        sbExp.setMax(30);

        btNext = (Button) findView(R.id.bt_next_quiz);
        btPre = (Button) findView(R.id.bt_pre_quiz);

        // Night mode swaps in the night arrow icons. In day mode btPre keeps its layout icon, and
        // btNext's day icon is set again in getDataFromServer on each load.
        if (SharedPreUtils.getNightMode()) {
            btPre.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_before, 0, 0, 0);
            btNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next, 0);
        }

        //点击大图事件
        givQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // opContent is null until the first question is bound. After a failed image load a
                // tap reruns handleProImg on the same body to start the load again. Otherwise it
                // opens the full-screen viewer on questionImgUrl, the address with replaceThumbs
                // applied.
                if (opContent == null) return;
                if (downloadImgFailure) {
                    handleProImg(opContent);
                } else {
                    if (questionImgUrl == null) return;
                    dialog = new PortraitImageViewDialog(OTFAnsQuesActivity.this, questionImgUrl);
                    // Below API 19 the viewer window hides the status bar with FLAG_FULLSCREEN;
                    // from API 19 the status and navigation bars are made translucent instead, so
                    // the image can draw beneath them.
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

                    // After show, the decor padding is removed and the window is stretched to
                    // match the parent in both directions so the viewer covers the whole screen.
                    Window view = dialog.getWindow();
                    view.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = view.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    view.setAttributes(lp);
                }

            }
        });
        //下一题
        rlNextQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last question this control submits instead of advancing. The dialog
                // matches the title finish button except that its second line is str_1193 rather
                // than str_1190.
                if (currentQueNum == 30) {
                    String content;
                    if (isFinish()) {
                        content = getString(R.string.str_1187);
                    } else {
                        content = getString(R.string.str_1188) + unFinishNum + getString(R.string.str_1189) + "<br/>"
                                + getString(R.string.str_1193);
                    }
                    DialogManager.commonDialog(OTFAnsQuesActivity.this, getString(R.string.str_1186),
                            content, "", getString(R.string.str_1191), getString(R.string.str_1192), new ComfirmOperation() {
                                @Override
                                public void doSomething() {
                                    AllRequestUtils.getOTFResult(new OnSuccess() {
                                        @Override
                                        public void result(JSONObject jsonObject, String t) {
                                            switch (jsonObject.getString("status")) {
                                                case "waiting": //发布中
                                                    OTFTestFinishActivity.startActivity(OTFAnsQuesActivity.this);
                                                    finish();
                                                    break;
                                                case "finished": //结束
                                                    OTFTestFinishActivity.startActivity(OTFAnsQuesActivity.this);
                                                    finish();
                                                    break;
                                            }
                                        }
                                    }, new OnFailure() {
                                        @Override
                                        public void error(int error, String msg) {
                                            UIUtils.showToast("提交失败");
                                        }
                                    });
                                }
                            }, null);
                } else {
                    // Options are greyed and disabled first so no answer can be posted for the
                    // question being left while the next one loads; bindData later builds fresh,
                    // enabled buttons. The pre-increment moves currentQueNum before the request,
                    // for example from 7 to 8.
                    setChoicesClickableFalse();
                    getDataFromServer(++currentQueNum);
                    if (hsvPosition.getVisibility() == View.VISIBLE) {
                        hsvPosition.setVisibility(View.GONE);
                    }
                }

            }
        });
        //上一题
        rlPreQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Question 1 has no predecessor. Otherwise this uses the same disable-then-load
                // order as the next control, moving back one number.
                if (currentQueNum == 1) return;
                setChoicesClickableFalse();
                getDataFromServer(--currentQueNum);
                if (hsvPosition.getVisibility() == View.VISIBLE) {
                    hsvPosition.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void initData() {
        // The first load is question 1; every later load goes through getDataFromServer with the
        // number chosen by navigation or answering.
        getDataFromServer(1);
    }

    //请求数据
    private void getDataFromServer(int index) {
        //如果回看开启，则隐藏
        if (hsvPosition.getVisibility() == View.VISIBLE) {
            hsvPosition.setVisibility(View.GONE);
        }
        //显示loading
        cpvLoading.setVisibility(View.VISIBLE);
        // currentQueNum is set before the request so the failure dialog, the timer sync and
        // bindData all work with the number just asked for; on failure the retry dialog reloads
        // this same index.
        currentQueNum = index;
        //开启网络请求，并且添加监听
        AllRequestUtils.getOtfQues(index + "", new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String date) {
                // When the response is for question 30, next is relabeled in color as the submit
                // action with its icon removed, and the title finish button is hidden because next
                // now does that job. Any other number restores the normal label, the theme's arrow
                // and the title button.
                if (currentQueNum == 30) {
                    btNext.setText(Html.fromHtml("<font color=\"#ff9d17\">" + getString(R.string.str_1194) + "</font>"));
                    btNext.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);
                    btFinish.setVisibility(View.GONE);
                } else {
                    btNext.setText(getString(R.string.str_1195));
                    if (SharedPreUtils.getNightMode()) {
                        btNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next, 0);

                    } else {
                        btNext.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                nextDrawable, null);
                    }
                    btFinish.setVisibility(View.VISIBLE);
                }

                // The raw response string is parsed into OTFQuesRoot. left_min and left_sec are
                // read as strings and may be null or empty, which the timer code below has to cope
                // with.
                root = JSONObject.parseObject(date, OTFQuesRoot.class);
                //获取倒计时秒并设置题目进度
                String left_min = root.getLeft_min();//分
                String left_sec = root.getLeft_sec();//秒
                //进度
                setAnsProgress(currentQueNum);
                nowProgress.setText(currentQueNum + "");
                // A "finish" status means the test has ended on the server: the spinner is hidden,
                // the finish screen opens, this one closes and a toast is shown, and nothing is
                // bound.
                if (TextUtils.equals("finish", root.getStatus())) {
                    cpvLoading.setVisibility(View.GONE);
                    OTFTestFinishActivity.startActivity(OTFAnsQuesActivity.this);
                    finish();
                    UIUtils.showToast(getString(R.string.str_1196));
                } else {
                    // Drift check against the running timer. The part of tvTime before ':' is the
                    // shown minute count in both formats onTick writes. With "12:40" shown and
                    // left_min "9", |9 - 12| = 3 exceeds 2 and forces a resync. A null or
                    // non-numeric left_min, or shown text that does not start with a number,
                    // throws NumberFormatException, which is caught and leaves needReset
                    // unchanged.
                    if (mc != null) {
                        String[] times = tvTime.getText().toString().split(":");
                        try {
                            if (Math.abs(Integer.valueOf(left_min) - Integer.valueOf(times[0])) > 2) {
                                needReset = true;
                            }
                            L.v("----times[0]---" + times[0] + "-----left_min----" + left_min);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                    // A resync only replaces an existing timer, and only when both fields are
                    // non-null. For example, left_min "4" and left_sec "30" give 4*60+30 = 270
                    // seconds, started as 270000 ms with one-second ticks.
                    if (needReset) {
                        if (mc != null) {
                            if (left_min != null && left_sec != null) {
                                long mis = Integer.valueOf(left_min)
                                        * 60 + Integer.valueOf(left_sec);
                                // The timer is restarted from the server's remaining time.
                                // needReset is cleared only when both fields were present.
                                mc.cancel();
                                mc = new MyCount(mis * 1000, 1000);
                                mc.start();
                                needReset = false;
                            }
                        }
                    }
                    //初始化倒计时
                    if (mc == null) {
                        if (TextUtils.isEmpty(left_min)) {
                            left_min = "0";
                            needReset = true;
                        }
                        if (TextUtils.isEmpty(left_sec)) {
                            left_sec = "0";
                            needReset = true;
                        }
                        long mis = Integer.valueOf(left_min)
                                * 60 + Integer.valueOf(left_sec);
                        // The timer is created here on the first successful load. Later loads
                        // restart it only when a resync is needed.
                        mc = new MyCount(mis * 1000, 1000);
                        mc.start();
                    }
                    // Binding happens after the timer setup, so the countdown is already running
                    // even when bindData falls back to its retry dialog.
                    bindData(root);
                    cpvLoading.setVisibility(View.GONE);
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int error, String msg) {
                // A failed request offers a retry for currentQueNum, which already holds the
                // requested number; cancel leaves the screen as it is.
                DialogManager.commonDialog(OTFAnsQuesActivity.this, getString(R.string.str_1197),
                        getString(R.string.str_1198), "", new ComfirmOperation() {
                            @Override
                            public void doSomething() {
                                getDataFromServer(currentQueNum);
                            }
                        }, new CancelOperation() {
                            @Override
                            public void doSomething() {

                            }
                        });
            }
        });
    }

    /**
     * Only marks the countdown as stale. No timer work happens here; the restart from server time
     * waits for the next successful question load.
     */
    @Override
    protected void MyPause() {
        needReset = true;
        L.v("----MyPause-----");
    }

    /**
     * Renders a question response: it resets the scroll, picks text or WebView display for the
     * body, stores the question id and list, and rebuilds the option buttons. A missing body
     * returns before any of that, so the previous question's options stay in place behind the
     * retry dialog.
     */
    protected void bindData(OTFQuesRoot root) {
        svQContent.scrollTo(0, 0);
        // A missing question body offers the retry dialog for the same number.
        if (root.getVip_question() == null
                || root.getVip_question().getVq_context() == null) {
            DialogManager.commonDialog(OTFAnsQuesActivity.this, getString(R.string.str_1197),
                    getString(R.string.str_1198), "", new ComfirmOperation() {
                        @Override
                        public void doSomething() {
                            getDataFromServer(currentQueNum);
                        }
                    }, new CancelOperation() {
                        @Override
                        public void doSomething() {

                        }
                    });
            return;
        }
        opContent = root.getVip_question().getVq_context();
        // handleProImg shows and loads a single image itself and returns true only for two or more
        // img tags. In that case the whole body goes to the WebView so each image can be tapped;
        // otherwise the text view shows the body with tags filtered by HtmlUtils.
        if (handleProImg(opContent)) {
            tvQuesContent.setVisibility(View.GONE);
            wvQContent.setVisibility(View.VISIBLE);
            // 尝试使用WebView渲染问题
            handleMoreImg(opContent);
        } else {
            tvQuesContent.setVisibility(View.VISIBLE);
            wvQContent.setVisibility(View.GONE);
            // 如果没有图片就传数据
            Spanned tv = Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContent(opContent));
            tvQuesContent.setText(tv);
        }
        // An empty body hides the text view even though the branch above made it visible.
        if (TextUtils.isEmpty(opContent)) {
            tvQuesContent.setVisibility(View.GONE);
        }

        llChooseContainer.removeAllViews();
        /************** 填充数据 **************/
        subquestion = root.getVip_question().getVuq_id();
        // The question list is replaced on every bind, so isFinish and the review dialog see the
        // answer states from the latest response.
        list = root.getQuestion_list();
        setQueIndex(list);
        //获取选项list
        final List<Vq_options> vq_options = root.getVip_question().getVq_options();

        //click listener
        ChooseClickListener listener = new ChooseClickListener();

        //LayoutParmas
        ViewGroup.LayoutParams options = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //遍历选项
        for (int i = 0; i < vq_options.size(); i++) {

            // One full-width button per option. The label prefix is the character at code 65 + i,
            // so i = 0 gives "A、" and i = 2 gives "C、". The tag i + 1 is the 1-based option number
            // that ChooseClickListener posts, for example "3" for C.
            Button tempHead = new Button(UIUtils.getContext());

            tempHead.setText(((char) (65 + i)) + "、" + vq_options.get(i).getContext());
            tempHead.setAllCaps(false);
            tempHead.setTag(i + 1);         //setTag:选项
            tempHead.setLayoutParams(options);
            tempHead.setLineSpacing(3, 1.2f);
            // Night mode uses the night selector with alpha GlobalConstants.alp; setBackground
            // exists only from API 16, so older versions use setBackgroundDrawable.
            if (SharedPreUtils.getNightMode()) {
                Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
                drawable.setAlpha(GlobalConstants.alp);
                if (Build.VERSION.SDK_INT < 16) tempHead.setBackgroundDrawable(drawable);
                else tempHead.setBackground(drawable);
            } else {
                tempHead.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
            }

            tempHead.setMinHeight(UIUtils.dip2px(48));
            tempHead.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            int padding = UIUtils.dip2px(16);
            View paddingView = tempHead;
            paddingView.setPadding(padding, padding, padding, padding);
            // Text color follows the stored "toggleViewNight" flag, which is read separately from
            // the getNightMode check used for the background above.
            if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
                tempHead.setTextColor(UIUtils.getColor(R.color.white_night));
            } else {
                tempHead.setTextColor(UIUtils.getColor(R.color.text_black_color_87));
            }

            tempHead.setTextSize(16);
            tempHead.setOnClickListener(listener);

            // An option whose select is "true" was chosen earlier and gets the check drawable on
            // its right; this is how a revisited or just-answered question shows its answer.
            if (TextUtils.equals("true", vq_options.get(i).getSelect())) {
                tempHead.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        rightDrawble, null);
            }

            llChooseContainer.addView(tempHead);
        }


    }

    /**
     * 根据ID找View
     *
     * @param id id
     * @return view
     */
    private View findView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from firing its result request after the screen is
        // gone; the WebView is destroyed before super.onDestroy.
        if (mc != null) {
            mc.cancel();
        }
        wvQContent.destroy();
        super.onDestroy();
    }

    //答题进度
    private void setAnsProgress(int currentQueNum) {

        sbExp.setProgress(currentQueNum);
    }

    /**
     * 点击跳转答题的类
     */
    public class ChooseClickListener implements View.OnClickListener {

        public ChooseClickListener() {
        }

        @Override
        public void onClick(View v) {
            //设置不可点击
            setChoicesClickableFalse();

            // The spinner shows while the answer is posted, and both callbacks hide it.
            cpvLoading.setVisibility(View.VISIBLE);
            // Options were disabled just above, so a second tap cannot post another answer while
            // this one is pending. The tag is the Integer i + 1 set in bindData, so tapping the
            // second option posts "2" together with subquestion.
            int select = (int) v.getTag();
            L.v("-----select-----" + select + "-------" + subquestion);
            AllRequestUtils.setCharset("utf-8");
            AllRequestUtils.subOTFAns(subquestion, select + "", new OnSuccess() {
                @Override
                public void result(JSONObject jsonObject, String date) {
                    String status = jsonObject.getString("status");
                    cpvLoading.setVisibility(View.GONE);
                    // On "success" the next question loads, or question 30 is reloaded when it was
                    // the one answered, so its check mark appears. "finish" closes the test. Any
                    // other status leaves the options disabled until the user navigates, which
                    // rebuilds them.
                    switch (status) {
                        case "success": //成功
                            if (currentQueNum == 30) {
                                getDataFromServer(30);
                            } else {
                                getDataFromServer(++currentQueNum);
                            }
                            break;

                        case "finish": //结束了
                            OTFTestFinishActivity.startActivity(OTFAnsQuesActivity.this);
                            finish();
                            break;
                    }
                }
            }, new OnFailure() {
                @Override
                public void error(int error, String msg) {
                    // A failed post reloads the same question. That rebuild restores enabled
                    // options, and the selection shown is whatever the server returns.
                    getDataFromServer(currentQueNum);
                    UIUtils.showToast("提交失败");
                    cpvLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Greys and disables every option button, expecting only Buttons in llChooseContainer as
     * bindData adds them. Nothing here re-enables them; the state lasts until bindData replaces
     * the buttons.
     */
    protected void setChoicesClickableFalse() {
        int color = SharedPreUtils.getNightMode() ? R.color.unclickcolor : R.color.text_black_color_26;
        int count = llChooseContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            Button tmp = (Button) llChooseContainer.getChildAt(i);
            tmp.setTextColor(UIUtils.getColor(color));
            tmp.setClickable(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key opens the same confirmation as the title back arrow and is not forwarded to
        // super.onKeyDown, so the screen closes only through confirm; all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //做我们想要的操作。最后的返回值要求为false
            DialogManager.commonDialog(OTFAnsQuesActivity.this, getString(R.string.str_1202),
                    getString(R.string.str_1203), "", new ComfirmOperation() {
                        @Override
                        public void doSomething() {
                            OTFAnsQuesActivity.this.finish();
                        }
                    }, new CancelOperation() {
                        @Override
                        public void doSomething() {

                        }
                    });

            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setQueIndex(List<Question_list> list) {
    }

    /**
     * 答题倒计时
     * 参数1：总时长,单位为毫秒
     * 参数2：间隔,单位为毫秒
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At zero the time text changes to str_1199, a toast is shown, and the result status
            // is requested through UIUtils.runOnUiThread with a 1000 argument; as with the finish
            // button, only waiting or finished opens the finish screen.
            tvTime.setText(getString(R.string.str_1199));

            UIUtils.showToast(getString(R.string.str_1200));
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AllRequestUtils.getOTFResult(new OnSuccess() {
                        @Override
                        public void result(JSONObject jsonObject, String date) {
                            switch (jsonObject.getString("status")) {
                                case "waiting": //发布中
                                    OTFTestFinishActivity.startActivity(OTFAnsQuesActivity.this);
                                    finish();
                                    break;
                                case "finished": //结束
                                    OTFTestFinishActivity.startActivity(OTFAnsQuesActivity.this);
                                    finish();
                                    break;
                            }
                        }
                    }, new OnFailure() {
                        @Override
                        public void error(int error, String msg) {
                            UIUtils.showToast("提交失败");
                        }
                    });
                }
            }, 1000);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Whole seconds left, truncated: 754000 ms gives 754 s, 12 minutes and 34 seconds,
            // shown "12:34"; 65000 ms gives "01:05" with both parts zero-padded. Under one minute
            // the format is "0:" plus unpadded seconds, so 7000 ms shows "0:7". Both formats put
            // the minute count before ':', as the drift check expects.
            long leftSec = millisUntilFinished / 1000;
            int minutes = (int) (leftSec / 60);
            if (minutes == 0) {
                tvTime.setText("0:" + leftSec);
            } else {
                int seconds = (int) (leftSec - minutes * 60);
                String s;
                if (seconds < 10)
                    s = "0" + seconds;
                else
                    s = seconds + "";
                String min;
                if (minutes < 10)
                    min = "0" + minutes;
                else
                    min = minutes + "";
                tvTime.setText(min + ":" + s);//显示
            }
        }
    }

    /**
     * Inspects the body's img tags with Jsoup and prepares the image area from the first one. With
     * no images, the image and progress views are hidden, questionImgUrl becomes "" and false is
     * returned. With two or more, the single-image container is hidden and true is returned. With
     * exactly one, a GIF is downloaded as a file and a still image goes through BitmapUtils, both
     * scaled to displayWidth, and false is returned.
     */
    private boolean handleProImg(String content) {
        Document body = Jsoup.parse(content);

        Elements temp = body.select("img");

        givQuestion.setVisibility(temp.size() > 0 ? View.VISIBLE : View.GONE);
        mDownloadPercentView.setVisibility(temp.size() > 0 ? View.VISIBLE : View.GONE);


        if (temp.size() > 0) {
            BitmapUtils ps = BitmapHelper.getBitmapUtilsDefault();
            ps.configDefaultLoadingImage(R.drawable.img_loading);
            ps.configDefaultLoadFailedImage(R.drawable.img_loadfail);

            // The first src passes through dealCDN with an empty argument and then picSingleCDN.
            // questionImgUrl below applies replaceThumbs for the full-screen viewer, while the
            // still-image loads use replaceImage2Big of the same string.
            gifLocalPath = XUtilsHelper.picSingleCDN(XUtilsHelper.dealCDN(temp.get(0).attr("src"), ""));
            L.v("图片地址" + gifLocalPath);

            questionImgUrl = URLUtils.replaceThumbs(gifLocalPath);

            L.v("图片地址" + questionImgUrl);
            if (temp.size() > 1) {
                rlShowImageView.setVisibility(View.GONE);
                return true;
            } else {
                rlShowImageView.setVisibility(View.VISIBLE);

                //显示问题大图
                if (gifLocalPath.endsWith(".gif")) {
                    givQuestion.setTag("isGif");
                    if (ContextCompat.checkSelfPermission(OTFAnsQuesActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(OTFAnsQuesActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        gifLocalPath},
                                GlobalVariable.Gif_REQUEST_CODE);
                        L.v("回掉成功 3");

                    } else {
                        downloadGif(gifLocalPath);
                    }

                } else {
                    givQuestion.setTag("isNotGif");
                    //重新加载
                    if (downloadImgFailure) {
                        final String originalPath = gifLocalPath;
                        L.v("---继续加载图片---" + URLUtils.replaceImage2Big(originalPath));
                        mDownloadPercentView.setStatus(3);
                        mDownloadPercentView.setProgress(1);
                        mDownloadPercentView.setVisibility(View.VISIBLE);
                        XUtilsHelper.getHttpUtils().download(URLUtils.replaceImage2Big(originalPath),
                                FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(originalPath) + ".jpg", new RequestCallBack<File>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        mDownloadPercentView.setVisibility(View.GONE);
                                        downloadImgFailure = false;
                                        File file = responseInfo.result;

                                        //获取图片宽高
                                        BitmapFactory.Options option = new BitmapFactory.Options();
                                        // inJustDecodeBounds makes the first decode fill only
                                        // outWidth and outHeight without building a bitmap, so the
                                        // view can be sized before the full decode.
                                        option.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(file.getAbsolutePath(), option);
                                        int width = option.outWidth;
                                        int height = option.outHeight;
                                        //计算高度
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        double dHeight = (double) height * (double) displayWidth * 1.0 / (double) width + 0.5d;
                                        layoutParams.width = displayWidth;
                                        layoutParams.height = (int) dHeight;
                                        layoutParams.addRule(RelativeLayout.BELOW, tvQuesContent.getId());
                                        givQuestion.setLayoutParams(layoutParams);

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
                                        // Percent from bytes, for example 30000 of 120000 gives
                                        // 25. The progress view is set to status 3 while loading
                                        // and status 1 on failure; at 100 it hides and resets to 0
                                        // for the next load.
                                        int p = (int) (current * 100 / total);
                                        L.v("--gi-p----" + p);
                                        mDownloadPercentView.setStatus(3);
                                        mDownloadPercentView.setProgress(p);
                                        mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                                        if (p == 100) mDownloadPercentView.setProgress(0);
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        UIUtils.showToast(getString(R.string.str_608));
                                        downloadImgFailure = true;
                                        mDownloadPercentView.setStatus(1);
                                    }
                                });
                    }
                    L.v("---继续加载图片---" + URLUtils.replaceImage2Big(gifLocalPath));
                    // BitmapUtils displays the big-image address. On completion the view is sized
                    // from the bitmap's own width and height with the same displayWidth ratio, and
                    // a failure sets downloadImgFailure so the next tap retries.
                    ps.display(givQuestion, URLUtils.replaceImage2Big(gifLocalPath), new BitmapLoadCallBack<View>() {
                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            mDownloadPercentView.setVisibility(View.GONE);
                            downloadImgFailure = false;
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            //计算高度
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                            );
                            double dHeight = (double) height * (double) displayWidth * 1.0 / (double) width + 0.5d;
                            layoutParams.width = displayWidth;
                            layoutParams.height = (int) dHeight;
                            layoutParams.addRule(RelativeLayout.BELOW, tvQuesContent.getId());
                            givQuestion.setLayoutParams(layoutParams);

                            int padding = UIUtils.dip2px(16);
                            givQuestion.setPadding(padding, padding, padding, 0);

                            givQuestion.setImageBitmap(bitmap);

                        }

                        @Override
                        public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
                            int p = (int) (current * 100 / total);
                            L.v("---p----" + p);
                            mDownloadPercentView.setStatus(3);
                            mDownloadPercentView.setProgress(p);
                            mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                            if (p == 100) mDownloadPercentView.setProgress(0);

                        }

                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                            UIUtils.showToast(getString(R.string.str_608));
                            downloadImgFailure = true;
                            mDownloadPercentView.setStatus(1);
                        }
                    });
                }
                return false;
            }
        } else {
            // With no image, givQuestion was hidden above, so its tap handler cannot reach the
            // empty address.
            questionImgUrl = "";
        }
        return false;
    }

    /**
     * Shows a multi-image body in the WebView. JavaScript is enabled and this activity's
     * JavascriptInterface is registered as "imagelistner" before the content load, so the script
     * MyWebViewClient injects on page finish can call openImage for a tapped image. The body goes
     * through dealCDN with "big" and is loaded as UTF-8 HTML with a null base URL.
     */
    private void handleMoreImg(String content) {
        L.v("--WebViewHandleText--" + content);

        // 处理的内容
        String html = "";

        // 处理问题描述内容
        html = XUtilsHelper.dealCDN(content, "big");

        wvQContent.loadUrl("file:///android_asset/editor.html");
        wvQContent.getSettings().setJavaScriptEnabled(true);
        // 设置WebView背景为透明
        wvQContent.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));

        wvQContent.addJavascriptInterface(new JavascriptInterface(OTFAnsQuesActivity.this), "imagelistner");
        wvQContent.setWebViewClient(new MyWebViewClient(wvQContent));
        wvQContent.getSettings().setDefaultTextEncodingName("UTF -8");//设置默认为utf-8
        wvQContent.loadDataWithBaseURL(null, html,
                "text/html", "utf-8", null);//这种写法可以正确解码
    }

    // 检查所有题目是否都完成
    private boolean isFinish() {
        // Counts entries whose vuq_answer is "0". With 30 entries of which 3 are "0", it returns
        // false and leaves unFinishNum at 3; a null or empty list returns true with 0.
        unFinishNum = 0;
        boolean finish = true;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals("0", list.get(i).getVuq_answer())) {
                    unFinishNum++;
                    finish = false;
                }
            }
        }
        return finish;
    }

    /**
     * Opens the review grid. The 30 dialog buttons are bound into bts, and each entry of list gets
     * its button tagged with the question number, shown, and colored as answered or unanswered;
     * the current question is highlighted. A tap only selects through IndexClickListener, and
     * confirm dismisses and loads indexNum.
     */
    private void showSelectQues() {
        if (list == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_otf_ans_index, null);
        view.setBackgroundResource(SharedPreUtils.getNightMode() ? R.drawable.bg_dialogs_dark : R.drawable.bg_dialogs);
        // The content view is set on the window after show because AlertDialog installs its own
        // layout when first shown, which would replace a view set earlier.
        final AlertDialog selectDialog = builder.create();
        selectDialog.show();
        Window view2 = selectDialog.getWindow();
        view2.setContentView(view);

        selectDialog.setCanceledOnTouchOutside(true);

        IndexClickListener listener = new IndexClickListener();

        bts[0] = (Button) findChildView(view, R.id.bt_1);
        bts[1] = (Button) findChildView(view, R.id.bt_2);
        bts[2] = (Button) findChildView(view, R.id.bt_3);
        bts[3] = (Button) findChildView(view, R.id.bt_4);
        bts[4] = (Button) findChildView(view, R.id.bt_5);
        bts[5] = (Button) findChildView(view, R.id.bt_6);
        bts[6] = (Button) findChildView(view, R.id.bt_7);
        bts[7] = (Button) findChildView(view, R.id.bt_8);
        bts[8] = (Button) findChildView(view, R.id.bt_9);
        bts[9] = (Button) findChildView(view, R.id.bt_10);
        bts[10] = (Button) findChildView(view, R.id.bt_11);
        bts[11] = (Button) findChildView(view, R.id.bt_12);
        bts[12] = (Button) findChildView(view, R.id.bt_13);
        bts[13] = (Button) findChildView(view, R.id.bt_14);
        bts[14] = (Button) findChildView(view, R.id.bt_15);
        bts[15] = (Button) findChildView(view, R.id.bt_16);
        bts[16] = (Button) findChildView(view, R.id.bt_17);
        bts[17] = (Button) findChildView(view, R.id.bt_18);
        bts[18] = (Button) findChildView(view, R.id.bt_19);
        bts[19] = (Button) findChildView(view, R.id.bt_20);
        bts[20] = (Button) findChildView(view, R.id.bt_21);
        bts[21] = (Button) findChildView(view, R.id.bt_22);
        bts[22] = (Button) findChildView(view, R.id.bt_23);
        bts[23] = (Button) findChildView(view, R.id.bt_24);
        bts[24] = (Button) findChildView(view, R.id.bt_25);
        bts[25] = (Button) findChildView(view, R.id.bt_26);
        bts[26] = (Button) findChildView(view, R.id.bt_27);
        bts[27] = (Button) findChildView(view, R.id.bt_28);
        bts[28] = (Button) findChildView(view, R.id.bt_29);
        bts[29] = (Button) findChildView(view, R.id.bt_30);
        Button cancel = (Button) findChildView(view, R.id.bt_cancel);
        Button confirm = (Button) findChildView(view, R.id.bt_confirm);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                getDataFromServer(indexNum);
            }
        });

        // Tag i + 1 is the question number. Answered entries, where vuq_answer is not "0", get the
        // darker text and unanswered ones the lighter, with separate night colors; the current
        // question is then drawn white on the highlight background. Indexing bts by list position
        // expects at most 30 entries.
        for (int i = 0; i < list.size(); i++) {
            bts[i].setTag(i + 1);
            bts[i].setOnClickListener(listener);
            bts[i].setVisibility(View.VISIBLE);
            if (!TextUtils.equals("0", list.get(i).getVuq_answer())) {
                if (SharedPreUtils.getNightMode()) {
                    bts[i].setTextColor(Color.parseColor("#888888"));
                } else {
                    bts[i].setTextColor(UIUtils.getColor(R.color.text_black_color_54));
                }

            } else {
                if (SharedPreUtils.getNightMode()) {
                    bts[i].setTextColor(UIUtils.getColor(R.color.text_black_color_70));
                } else {
                    bts[i].setTextColor(UIUtils.getColor(R.color.text_black_color_26));
                }
            }
            if (currentQueNum == (i + 1)) {
                bts[i].setTextColor(Color.WHITE);
                bts[i].setBackgroundResource(R.drawable.bg_ranking_1);
            }
        }
    }

    private View findChildView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Handles taps in the review grid; it depends on bts holding that dialog's buttons, which
     * showSelectQues assigns before attaching this listener.
     */
    private class IndexClickListener implements View.OnClickListener {

        public IndexClickListener() {

        }

        @Override
        public void onClick(View v) {
            // Each button tied to an entry first returns to its answered or unanswered color and
            // the plain background, clearing the previous pick and the current-question mark. The
            // tapped one is then highlighted and its number stored in indexNum; nothing loads
            // until confirm.
            for (int k = 0; k < list.size(); k++) {
                if (!TextUtils.equals("0", list.get(k).getVuq_answer())) {
                    if (SharedPreUtils.getNightMode()) {
                        bts[k].setTextColor(Color.parseColor("#888888"));
                    } else {
                        bts[k].setTextColor(UIUtils.getColor(R.color.text_black_color_54));
                    }

                } else {
                    if (SharedPreUtils.getNightMode()) {
                        bts[k].setTextColor(UIUtils.getColor(R.color.text_black_color_70));
                    } else {
                        bts[k].setTextColor(UIUtils.getColor(R.color.text_black_color_26));
                    }

                }
                bts[k].setBackgroundResource(R.drawable.shape_otf_ans_index);
            }

            int num = (int) v.getTag();
            indexNum = num;
            ((Button) v).setBackgroundResource(R.drawable.bg_ranking_1);
            ((Button) v).setTextColor(Color.WHITE);


        }
    }

    /**
     * Fills the horizontal position strip. The first call builds 30 buttons of 48 dp, each tagged
     * with its number, and a tap loads that question and hides the strip; later calls only recolor
     * them. answerList must have at least 30 entries, since both branches index it by button
     * position.
     */
    private void initPosAns(List<Question_list> answerList) {
        if (!hasInit) {

            hasInit = true;
            llPosContainer.removeAllViews();
            for (int i = 0; i < 30; i++) {
                Button btNum = new Button(UIUtils.getContext());
                btNum.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dip2px(48), UIUtils.dip2px(48)));
                btNum.setText((i + 1) + "");
                btNum.setBackgroundColor(0);
                if (!TextUtils.equals("0", answerList.get(i).getVuq_answer())) {
                    btNum.setTextColor(UIUtils.getColor(R.color.text_black_color_54));
                } else {
                    btNum.setTextColor(UIUtils.getColor(R.color.text_black_color_26));
                }
                if (currentQueNum == (i + 1)) {
                    btNum.setTextColor(Color.WHITE);
                    btNum.setBackgroundResource(R.drawable.bg_ranking_1);
                }
                btNum.setTag(i + 1);
                btNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int num = (int) v.getTag();
                        getDataFromServer(num);
                        hsvPosition.setVisibility(View.GONE);
                    }
                });
                llPosContainer.addView(btNum);
            }
        } else {
            for (int i = 0; i < llPosContainer.getChildCount(); i++) {
                Button btNum = (Button) llPosContainer.getChildAt(i);
                btNum.setBackgroundColor(0);
                if (!TextUtils.equals("0", answerList.get(i).getVuq_answer())) {
                    btNum.setTextColor(UIUtils.getColor(R.color.text_black_color_54));
                } else {
                    btNum.setTextColor(UIUtils.getColor(R.color.text_black_color_26));
                }
                if (currentQueNum == (i + 1)) {
                    btNum.setTextColor(Color.WHITE);
                    btNum.setBackgroundResource(R.drawable.bg_ranking_1);
                }
            }
        }
    }

    /**
     * Downloads the GIF at the replaceThumbs address into the icon directory, named
     * Md5Utils.encode of the given address plus ".gif". It then sizes givQuestion to displayWidth
     * from the file's bounds and shows it as a GifDrawable. Progress reporting matches the
     * still-image loads, and a failure sets downloadImgFailure so the next tap goes back through
     * handleProImg.
     */
    public void downloadGif(String gifServicePath) {

        final String originalPath = gifServicePath;
        downloadHandler = XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(originalPath),
                FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(originalPath) + ".gif", new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        mDownloadPercentView.setVisibility(View.GONE);
                        downloadImgFailure = false;
                        File file = responseInfo.result;

                        //获取图片宽高
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getAbsolutePath(), option);
                        int width = option.outWidth;
                        int height = option.outHeight;
                        //计算高度
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        double dHeight = (double) height * (double) displayWidth * 1.0 / (double) width + 0.5d;
                        layoutParams.width = displayWidth;
                        layoutParams.height = (int) dHeight;
                        layoutParams.addRule(RelativeLayout.BELOW, tvQuesContent.getId());
                        givQuestion.setLayoutParams(layoutParams);

                        int padding = UIUtils.dip2px(16);
                        givQuestion.setPadding(padding, padding, padding, 0);
                        try {
                            // Building the GifDrawable can throw IOException for an unreadable
                            // file; it is caught and the view keeps what it showed before. The
                            // drawable is set through post so the change runs from the view's
                            // message queue.
                            final GifDrawable gifFromFile = new GifDrawable(file);
                            givQuestion.post(new Runnable() {
                                @Override
                                public void run() {
                                    givQuestion.setImageDrawable(gifFromFile);
                                    L.v("GIF加载成功");
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        int p = (int) (current * 100 / total);
                        L.v("--gi-p----" + p);
                        mDownloadPercentView.setStatus(3);
                        mDownloadPercentView.setProgress(p);
                        mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);

                        if (p == 100) mDownloadPercentView.setProgress(0);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        downloadHandler.resume();
                        UIUtils.showToast(getString(R.string.str_608));
                        downloadImgFailure = true;
                        mDownloadPercentView.setStatus(1);
                    }
                });
    }


    /**
     * Bridge object exposed to the WebView page as "imagelistner". openImage carries the
     * JavascriptInterface annotation, which from API 17 is required for page script to reach it;
     * the page passes the tapped img's src.
     */
    public class JavascriptInterface {
        private BaseActivity context;

        public JavascriptInterface(BaseActivity c) {
            this.context = c;
        }

        @android.webkit.JavascriptInterface
        //与js交互时用到的方法，在js里直接调用的
        public void openImage(final String img) {
            if (img == null) {
                L.v("img==null");
                return;
            }
            L.v("---openImage---" + img);
            // Bridge calls arrive on a WebView background thread, not the UI thread, so the viewer
            // dialog is created inside runOnUiThread; its window is set up the same way as in the
            // image tap handler in initView.
            OTFAnsQuesActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PortraitImageViewDialog newFragment = new PortraitImageViewDialog(OTFAnsQuesActivity.this, img);
                    if (Build.VERSION.SDK_INT < 19) {
                        newFragment.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        newFragment.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        newFragment.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }

                    newFragment.setCanceledOnTouchOutside(true);
                    newFragment.show();

                    Window view = newFragment.getWindow();
                    view.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = view.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    view.setAttributes(lp);
                }
            });
        }

    }

    //WebView处理内容
    private static class MyWebViewClient extends WebViewClient {

        /**
         * The WebView the script is injected into; the client is static and reaches the page only
         * through this reference.
         */
        private WebView mWebView;

        public MyWebViewClient(WebView view) {
            mWebView = view;
        }

        @Override
        public void onPageFinished(WebView view, String url) // 页面加载完，执行一个js方法
        {

            // After each page load every img gets an onclick that calls
            // imagelistner.openImage(this.src); that name must match the one given to
            // addJavascriptInterface in handleMoreImg. The body colors are then set for night or
            // day mode. evaluateJavascript exists from API 19 (KITKAT), so older versions run the
            // same statement as a javascript: URL.
            mWebView.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\"); "
                    + "for(var i=0;i<objs.length;i++)  "
                    + "{"
                    + "    objs[i].onclick=function()  "
                    + "    {  "
                    + "        window.imagelistner.openImage(this.src);  "
                    + "    }  " + "}" + "})()");

            if (SharedPreUtils.getNightMode()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#1a1a1a\";document.body.style.color=\"#888888\";");
                } else {
                    mWebView.evaluateJavascript("document.body.style.backgroundColor=\"#1a1a1a\";document.body.style.color=\"#888888\";", null);
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#EDEDED\";document.body.style.color=\"#212121\";");
                } else {
                    mWebView.evaluateJavascript("document.body.style.backgroundColor=\"#EDEDED\";document.body.style.color=\"#212121\";", null);
                }
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Acts only on Gif_REQUEST_CODE with a non-empty result, and checks only the first grant
     * result, the storage permission. On a grant, permissions[1] is the gif address placed there
     * by handleProImg and is passed to downloadGif. A denial shows a toast and leaves the image
     * unloaded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        L.v("回掉成功" + requestCode);
        if (requestCode == GlobalVariable.Gif_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                L.v("回掉成功重新加载");

                if (permissions.length > 1) {
                    downloadGif(permissions[1]);
                }
            } else {
                // Permission Denied
                Toast.makeText(OTFAnsQuesActivity.this, "权限被禁止，GIF图片无法加载。", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
