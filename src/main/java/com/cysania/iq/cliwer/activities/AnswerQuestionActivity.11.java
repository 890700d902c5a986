package com.cysania.iq.cliwer.activities;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.QuesAnaImageViewDialog;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import java.io.File;
import java.util.ArrayList;

/**
 * 具体的答题页面
 */
public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton rb_ques_normal, rb_ques_open, rb_ques_help;

    private ScrollView scrollView;
    private int x_orgin;

    /**
     * Holds only 1, 2 or 3, set by QuesTypeClickListener.
     */
    private int quesTypeRadioButton;// 1.普通 2.开放 3.帮助
    public ImageView ivAnalysisPraise;

    private boolean isNormal;// 普通模块的判断
    private String tag;// 专题id==通用的id
    private String q_id;// 题目id
    private String star;// 题目难度
    private String sortString;
    private boolean nextQ;// 是否可以加载下一题

    /**
     * A left swipe moves to index+1 and a right swipe to index-1, so later questions come later in
     * the list.
     */
    private ArrayList<String> quesIds;
    private QuestionInfo mQuestionInfo;
    private QuesAnaImageViewDialog dialog;
    int i;

    class QuesTypeClickListener implements View.OnClickListener {
        private View llDiffcult;

        public QuesTypeClickListener(View layout) {
            llDiffcult = layout;
        }

        @Override
        public void onClick(View v) {
            // All three buttons are cleared and then the clicked one is checked, so they act as
            // one group. v must be one of these RadioButtons.
            rb_ques_normal.setChecked(false);
            rb_ques_open.setChecked(false);
            rb_ques_help.setChecked(false);

            ((RadioButton) v).setChecked(true);

            // If none is checked, the previous value is kept.
            if (rb_ques_normal.isChecked()) {
                quesTypeRadioButton = 1;
            } else if (rb_ques_open.isChecked()) {
                quesTypeRadioButton = 2;
            } else if (rb_ques_help.isChecked()) {
                quesTypeRadioButton = 3;
            }
            if (quesTypeRadioButton == 1) {
                // 显示小分类的布局文件
                llDiffcult.setVisibility(View.VISIBLE);
            } else {
                // 隐藏小分类的布局文件
                llDiffcult.setVisibility(View.GONE);
            }
            L.v("quesTypeRadioButton:" + quesTypeRadioButton);
        }
    }

    public class chooseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Visitors get no sound and no submit.
            if (isVisitor()) {
                return;
            }
            if (SharedPreUtils.getBoolean("toggleViewVoice", true)) {
                playSounds(3, 1);
            }
            // With the careful option on (the default), a confirm dialog comes first. Otherwise
            // the answer is submitted at once.
            if (SharedPreUtils.getBoolean("toggleViewCareful", true)) {
                // The tag must be an Integer char code. For example, 65 gives "A". A null tag
                // throws on unboxing.
                char charAt = (char) (int) v.getTag();
                String string = charAt + "";
                DialogManager.showConfirmSubmitDialog(AnswerQuestionActivity.this, string);
            } else {
                char charAt = (char) (int) v.getTag();
                String string = charAt + "";
                submitAnswer(string);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        private WebView mWebView;

        public MyWebViewClient(final WebView webView) {
            this.mWebView = webView;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            L.v("-----webView内容加载完毕");
            // The colors are applied by script after load. Below API 19 a javascript: URL is
            // passed to loadUrl instead.
            if (SharedPreUtils.getNightMode()) {
                // evaluateJavascript 仅在 API 19 及以上可用
                if (Build.VERSION.SDK_INT >= 19) {
                    String jsStr = "document.body.style.backgroundColor=\"" + "#1a1a1a" + "\";";
                    jsStr += "document.body.style.color=\"" + "#888888" + "\";";
                    this.mWebView.evaluateJavascript(jsStr, null);
                } else {
                    String jsStr = "javascript:document.body.style.backgroundColor=\"" + "#1a1a1a" + "\";";
                    jsStr += "document.body.style.color=\"" + "#888888" + "\";";
                    this.mWebView.loadUrl(jsStr);
                }
            }
            // Runs after every page load. It gives each img an onclick that calls openImage with
            // its src, so the object exposed to the page as imagelistner must provide openImage.
            this.mWebView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " + "{    objs[i]" + ".onclick=function()  " + "    {          window" + ".imagelistner" + ".openImage(this.src);  " + "    }  " + "}" + "})()");
            super.onPageFinished(webView, s);
        }
    }

    /**
     * 图片的点击事件
     */
    public class JavascriptInterface {
        private BaseActivity context;

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {

            if (img == null) {
                L.v("img==null");
                return;
            }
            L.v("---openImage---" + img);

            // The context passed in must be an AnswerQuestionActivity, or this cast throws.
            AnswerQuestionActivity answerQuesActivity = (AnswerQuestionActivity) this.context;

            answerQuesActivity.getmQuestionInfo();
            StringBuilder strBuilder = new StringBuilder();
            // 写出专题文件夹
            if (FileUtils.isSDAvailabel()) {
                strBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                strBuilder.append(File.separator);
                strBuilder.append("QuizData");
                strBuilder.append(File.separator);
                strBuilder.append("noNet");
            } else {
                strBuilder.append(UIUtils.getContext().getCacheDir().getAbsolutePath());
                strBuilder.append(File.separator);
                strBuilder.append("noNet");
            }

            File parentFile = new File(strBuilder.toString());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // The file name is the MD5 of the image URL, so the same URL always maps to the same
            // file.
            String md5Name = Md5Utils.encode(img);

            File path = new File(parentFile, md5Name);
            L.v("--file-path--" + path.getAbsolutePath());

            dialog = new QuesAnaImageViewDialog(AnswerQuestionActivity.this, img, mQuestionInfo, ivAnalysisPraise);
            // Below API 19 the dialog goes full screen. From 19 on, the status and navigation bars
            // are made translucent instead.
            if (Build.VERSION.SDK_INT < 19) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {// 19
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            dialog.setCanceledOnTouchOutside(true);// 点击外部即关闭
            dialog.show();
            // This runs after show(). The decor padding is zeroed and the size set to MATCH_PARENT
            // so the image fills the screen. A failure is only logged.
            try {
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public JavascriptInterface(BaseActivity context) {
            this.context = context;
        }
    }

    /**
     * onTouch returns false, so the ScrollView still receives and scrolls on the same events.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            int y;
            int x;
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) motionEvent.getX();
                    // The x of the last ACTION_DOWN is the reference for both swipe directions.
                    x_orgin = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    y = (int) motionEvent.getY();

                    x = (int) motionEvent.getX();
                    /**
                     * 滑动到底部的时候
                     */
                    //触发消息的时候获取滚动条的坐标
                    int scrollY = view.getScrollY();
                    //获取ScrollView控件的高度
                    int height = view.getHeight();
                    //按ScrollView里面的内容高度
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    if (scrollY == 0) {
                        L.v("滑动到了顶端 view.getScrollY()=" + scrollY);
                    }
                    if ((scrollY + height) == scrollViewMeasuredHeight) {
                        L.v("滑动到了底部 down_x=" + x);
                        L.v("滑动到了底部 down_y=" + y);
                        L.v("滑动到了底部 scrollY=" + scrollY);
                        L.v("滑动到了底部 height=" + height);
                        L.v("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                    }

                    // 左滑
                    if (x_orgin - x > 50 && nextQ) {
                        L.v("666左滑");
                        // Cleared before loading so that later MOVE events of the same drag cannot
                        // load a second question. This listener never sets it back to true.
                        nextQ = false;
                        // 获取下一题
                        if (isNormal) {
                            if (quesIds != null) {
                                // An empty list has no neighbour to open, so a fresh question is
                                // fetched.
                                if (quesIds.size() == 0) {
                                    getQuestion(tag, q_id, star, sortString);
                                    return false;
                                }
                                // If the current id is the last one in the list, a new question is
                                // fetched; otherwise the id after it is reopened. If q_id is not
                                // in the list, lastIndexOf gives -1 and index 0 is loaded.
                                if (TextUtils.equals(quesIds.get(quesIds.size() - 1), q_id)) {
                                    getQuestion(tag, q_id, star, sortString);
                                } else {
                                    int ii = quesIds.lastIndexOf(q_id);
                                    String qid = quesIds.get(ii + 1);
                                    getQuestionById(qid);
                                }
                            } else {
                                getQuestion(tag, q_id, star, sortString);
                            }
                        } else {
                            getQuestion(tag, q_id, star, sortString);
                        }
                    }

                    // 右滑
                    if (x - x_orgin > 50 && nextQ) {
                        L.v("666右滑");
                        if (isNormal) {
                            if (quesIds != null && mQuestionInfo != null) {
                                // This local q_id hides the field, so the previous question is
                                // found from the displayed QuestionInfo.
                                String q_id = mQuestionInfo.getQ_id();
                                int ii = quesIds.lastIndexOf(q_id);
                                // Index 0 (oldest entry) or -1 (id not found) means there is no
                                // earlier question. nextQ stays true then, so the drag can still
                                // trigger again.
                                if (ii > 0) {
                                    String qid = quesIds.get(ii - 1);
                                    getQuestionById(qid);
                                    nextQ = false;
                                } else {
                                    UIUtils.showToast("没有上一道题目了");
                                }

                            }
                        }

                    }
                    break;

                case MotionEvent.ACTION_UP:

                    break;
            }
            return false;
        }
    }
}
