package com.cysania.iq.cliwer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.DownloadPercentView;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

    public ImageView ivAnswerMainPraise;

    private FrameLayout rlTips;

    private FrameLayout rlAnalysis;

    private TextView tvQContent;

    private WebView wvQContent;

    private ImageView givQuestion;

    private String questionImgUrl;

    private ArrayList<String> quesIds;

    private String q_id;

    private String sortString;

    private String tag;

    private String star;

    private RatingBar rbQRank;

    private TextView tvPraiseMainNum;

    private QuestionInfo mQuestionInfo;
    
    private int displayWidth;

    private DownloadPercentView mDownloadPercentView;

    private boolean downloadImgFailure;

    private RelativeLayout rlShowImageView;

    private boolean canLookTips;

    private boolean canLookAnalysis;

    int i;

    private boolean isNormal;



    /**
     * Removes at most one trailing occurrence of subStr; for example "a<p></p><p></p>" with
     * "<p></p>" becomes "a<p></p>". Input without that ending is returned unchanged.
     */
    private String deleteMorePTag(String htmlStr, String subStr) {
        String htmlStr1 = htmlStr;

        if (htmlStr1.endsWith(subStr)) {
            htmlStr1 = htmlStr.substring(0, htmlStr.length() - subStr.length());
            L.v("x.去除多余换行---deleteMorePTag--" + htmlStr1);
        }
        return htmlStr1;
    }

    private String gifLocalPath;

    /**
     * 在 WebView 中显示题目内容
     */
    private void handleMoreImg(String webViewHandleText) {
        // Null or empty content becomes "" so the CDN rewrite and Jsoup cleaning always get a
        // string.
        if (TextUtils.isEmpty(webViewHandleText)) {
            webViewHandleText = "";
        }
        webViewHandleText = XUtilsHelper.dealCDN(webViewHandleText, "big");
        // Dropping both http and https from the img src protocols also drops the protocol check
        // for that attribute, so relative and scheme-less src values survive cleaning instead of
        // being stripped.
        webViewHandleText = Jsoup.clean(webViewHandleText,
                Whitelist.relaxed().removeProtocols("img", "src", "http", "https"));
        L.v("--WebViewHandleText--" + webViewHandleText);
        if (wvQContent == null) {
            return;
        }

        wvQContent.loadUrl("file:///android_asset/editor.html");
        wvQContent.getSettings().setJavaScriptEnabled(true);
        wvQContent.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
        // Page scripts reach this object under the name imagelistner, so that spelling must match
        // any script that calls it.
        wvQContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        wvQContent.setWebViewClient(new MyWebViewClient(wvQContent));
        wvQContent.getSettings().setDefaultTextEncodingName("UTF -8");
        wvQContent.loadDataWithBaseURL(null, webViewHandleText == null ? "" : webViewHandleText, "text/html", "utf-8", null);
    }

    /**
     * 处理题目图片
     * @return 题目有多张图片时返回 true
     */
    private boolean handleProImg() {
        // Only the first img is ever loaded. Returns true only when there is more than one img,
        // and the single-image area is then hidden. Returns false with no image or exactly one.
        Document doc = Jsoup.parse(mQuestionInfo.getQc_context());
        Elements elements = doc.select("img");
        givQuestion.setVisibility(elements.size() > 0 ? View.VISIBLE : View.GONE);
        mDownloadPercentView.setVisibility(elements.size() > 0 ? View.VISIBLE : View.GONE);
        if (elements.size() > 0) {
            String imgUrl = URLUtils.addHttp(elements.get(0).attr("src"));
            gifLocalPath = imgUrl;
            L.v("---gifLocalPath---" + gifLocalPath);
            questionImgUrl = URLUtils.replaceThumbs(imgUrl);

            if (elements.size() > 1) { // 题目有多张图片
                rlShowImageView.setVisibility(View.GONE);
                return true;
            } else {
                rlShowImageView.setVisibility(View.VISIBLE);
            }

            BitmapUtils bitmapUtilsDefault = BitmapHelper.getBitmapUtilsDefault();
            bitmapUtilsDefault.configDefaultLoadingImage(R.drawable.img_loading); //默认背景图片
            bitmapUtilsDefault.configDefaultLoadFailedImage(R.drawable.img_loadfail);
            L.v("-1--" + questionImgUrl);
            // GIFs need write access to external storage; without it permission is requested first
            // and no download starts here.
            if (imgUrl.endsWith(".gif")) {
                if (ContextCompat.checkSelfPermission(AnswerQuestionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AnswerQuestionActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, imgUrl}, GlobalVariable.Gif_REQUEST_CODE);
                    L.v("回掉成功 3");

                } else {
                    downloadGif(imgUrl);

                }
                // The tag records which branch was taken for this image.
                givQuestion.setTag("isGif");
            } else {
                givQuestion.setTag("isNotGif");
                // Only after an earlier failure is the image also fetched straight to a file, on
                // top of the display call below.
                if (downloadImgFailure) {
                    L.v("---继续加载图片---" + imgUrl);
                    mDownloadPercentView.setStatus(3);
                    mDownloadPercentView.setProgress(1);
                    mDownloadPercentView.setVisibility(View.VISIBLE);

                    // The cache file name is the MD5 of the original URL, so the same image always
                    // maps to the same file while the larger variant is what gets downloaded.
                    XUtilsHelper.getHttpUtils().download(URLUtils.replaceSmall2Big(imgUrl), FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".jpg",
                            new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    mDownloadPercentView.setVisibility(View.GONE);
                                    downloadImgFailure = false;
                                    File file = responseInfo.result;
                                    int imgWidth;
                                    int imgHeight;
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    // With inJustDecodeBounds set this decode only fills outWidth
                                    // and outHeight and returns no pixels; the full bitmap is
                                    // decoded later, once the file is known to exist.
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                                    imgWidth = options.outWidth;
                                    imgHeight = options.outHeight;

                                    // A width of 0 (bounds unreadable) is bumped to 1 so the
                                    // height below stays a finite number instead of a division by
                                    // zero.
                                    if (imgWidth == 0) {
                                        imgWidth = 1;
                                    }

                                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    rp.width = displayWidth;
                                    // Height keeps the image's aspect ratio at full display width,
                                    // rounded to nearest; for example a 600x400 image on a 1080 px
                                    // display gives 400*1080/600 = 720.
                                    rp.height = (int) (imgHeight * displayWidth * 1.0 / imgWidth + 0.5);
                                    rp.addRule(RelativeLayout.BELOW, tvQContent.getId());
                                    givQuestion.setLayoutParams(rp);
                                    int paddingSize = UIUtils.dip2px(16);
                                    givQuestion.setPadding(paddingSize, paddingSize, paddingSize, 0);
                                    if (file.exists()) {
                                        L.v("----file.getAbsolutePath()" + file.getAbsolutePath());
                                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        givQuestion.setImageBitmap(bitmap);
                                    }
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                    // Multiplying by 100 before dividing keeps integer precision;
                                    // for example 512 of 2048 bytes gives 25.
                                    int p = (int) (100 * current / total);
                                    L.v("--gi-p----" + p);
                                    mDownloadPercentView.setStatus(3);
                                    mDownloadPercentView.setProgress(p);
                                    // The view hides at 100 and its progress is reset to 0, so the
                                    // next download starts from an empty bar.
                                    mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                                    if (p == 100) {
                                        mDownloadPercentView.setProgress(0);
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    UIUtils.showToast(getString(R.string.str_608));
                                    downloadImgFailure = true;
                                    mDownloadPercentView.setStatus(1);
                                }
                            });
                }
                bitmapUtilsDefault.display(givQuestion, URLUtils.replaceSmall2Big(imgUrl), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        mDownloadPercentView.setVisibility(View.GONE);
                        downloadImgFailure = false;
                        int imgWidth = bitmap.getWidth();
                        int imgHeight = bitmap.getHeight();

                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        rp.width = displayWidth;
                        rp.height = (int) (imgHeight * displayWidth * 1.0 / imgWidth + 0.5);
                        rp.addRule(RelativeLayout.BELOW, tvQContent.getId());
                        givQuestion.setLayoutParams(rp);
                        int paddingSize = UIUtils.dip2px(16);
                        givQuestion.setPadding(paddingSize, paddingSize, paddingSize, 0);
                        givQuestion.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoading(View view, String url, BitmapDisplayConfig bitmapDisplayConfig, long total, long current) {
                        int p = (int) (100 * current / total);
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
                        downloadImgFailure = true;
                        mDownloadPercentView.setStatus(1);
                    }
                });
            }
        } else {
            // An empty string means the question has no image.
            questionImgUrl = "";
        }

        return false;
    }

    public void handleAnalysisImg(final String qcContext, final GifImageView imageView, final TextView tvContext, final ImageView ivAnswerPraise, final TextView tvPraiseMainNum) {
        Document doc = Jsoup.parse(qcContext);
        Elements elements = doc.select("img");
        imageView.setVisibility(elements.size() > 0 ? View.VISIBLE : View.GONE);
        if (elements.size() > 0) {
            // Retrying calls this whole method again with the same arguments. The failure flag is
            // the same field used for the question image, so a failure of either image changes
            // what a click does here.
            imageView.setOnClickListener(new View.OnClickListener() { // 加载失败时重新加载，否则查看大图
                @Override
                public void onClick(View v) {
                    if (downloadImgFailure) {
                        handleAnalysisImg(qcContext, imageView, tvContext, ivAnswerPraise, tvPraiseMainNum);
                    } else {
                        zoomOutAnalysisImg(imageView, ivAnswerPraise, tvPraiseMainNum);
                    }
                }
            });
            BitmapUtils bitmapUtilsDefault = BitmapHelper.getBitmapUtilsDefault();
            bitmapUtilsDefault.configDefaultLoadingImage(R.drawable.img_loading); //默认背景图片
            bitmapUtilsDefault.configDefaultLoadFailedImage(R.drawable.img_loadfail);

            String imgUrl = URLUtils.addHttps(elements.get(0).attr("src"));
            if (imgUrl.endsWith(".gif")) {

                XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(imgUrl), FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".gif",
                        new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                mDownloadPercentView.setVisibility(View.GONE);
                                downloadImgFailure = false;
                                // Analysis images use a fixed 228 dp width; for example a 300x150
                                // image at 3x density gets 684 px width and 342 px height.
                                int targetWidth = UIUtils.dip2px(228);

                                File file = responseInfo.result;
                                int imgWidth;
                                int imgHeight;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                                imgWidth = options.outWidth;
                                imgHeight = options.outHeight;

                                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                rp.width = targetWidth;
                                rp.height = (int) (imgHeight * targetWidth * 1.0 / imgWidth + 0.5);
                                rp.addRule(RelativeLayout.BELOW, tvContext.getId());
                                imageView.setLayoutParams(rp);

                                try {
                                    // The drawable is created in the callback and only attached to
                                    // the view through post. On IOException the trace is printed
                                    // and the view keeps its loading image.
                                    final GifDrawable gifFromFile = new GifDrawable(file);
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setImageDrawable(gifFromFile);
                                            L.v("GIF加载成功1");
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                UIUtils.showToast(getString(R.string.str_608));
                                downloadImgFailure = true;
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }
                        });

            } else {
                bitmapUtilsDefault.display(imageView, URLUtils.replaceThumbs(imgUrl), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        int targetWidth = UIUtils.dip2px(228);
                        downloadImgFailure = false;
                        int imgWidth = bitmap.getWidth();
                        int imgHeight = bitmap.getHeight();

                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        rp.width = targetWidth;
                        rp.height = (int) (imgHeight * targetWidth * 1.0 / imgWidth + 0.5);
                        rp.addRule(RelativeLayout.BELOW, tvContext.getId());
                        imageView.setLayoutParams(rp);

                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoading(View view, String url, BitmapDisplayConfig bitmapDisplayConfig, long total, long current) {
                    }

                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                        UIUtils.showToast(getString(R.string.str_608));
                        downloadImgFailure = true;
                    }
                });
            }
        }
    }

    /**
     * 根据题目获取选项列表 a,b,c,d,e,f,g。。。
     */
    private List<String> getQuestionChooseList(QuestionInfo questionInfo) {
        // Options are collected in order a to h and stop at the first empty one; for example a and
        // b set, c empty, d set gives [a, b]. An empty a gives an empty list.
        List<String> questionChooseList = new ArrayList<>();
        if (!questionInfo.getQc_choose_a().equals("")) {
            questionChooseList.add(questionInfo.getQc_choose_a());
            if (!questionInfo.getQc_choose_b().equals("")) {
                questionChooseList.add(questionInfo.getQc_choose_b());
                if (!questionInfo.getQc_choose_c().equals("")) {
                    questionChooseList.add(questionInfo.getQc_choose_c());
                    if (!questionInfo.getQc_choose_d().equals("")) {
                        questionChooseList.add(questionInfo.getQc_choose_d());
                        if (!questionInfo.getQc_choose_e().equals("")) {
                            questionChooseList.add(questionInfo.getQc_choose_e());
                            if (!questionInfo.getQc_choose_f().equals("")) {
                                questionChooseList.add(questionInfo.getQc_choose_f());
                                if (!questionInfo.getQc_choose_g().equals("")) {
                                    questionChooseList.add(questionInfo.getQc_choose_g());
                                    if (!questionInfo.getQc_choose_h().equals("")) {
                                        questionChooseList.add(questionInfo.getQc_choose_h());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return questionChooseList;
    }


    /**
     * 按钮点击：获取下一题
     */
    public void nextQuestion(View view) {
        L.v("---按钮下一题---");
        // Uses the id of the loaded question, not the q_id field.
        getQuestion(tag, mQuestionInfo.getQ_id(), star, sortString);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until a question has been loaded.
        if (mQuestionInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.giv_question: {
                // After a failed image load a tap rebinds the page to retry instead of zooming.
                if(downloadImgFailure){
                    String ischoose = mQuestionInfo.getIschoose();
                    String isopen = mQuestionInfo.getIsopen();
                    // Order decides the mode: an already chosen answer wins, then isopen "0", then
                    // ishelp "1", then isopen "1". A question matching none is not rebound.
                    if ("1".equals(ischoose)) {// 1，已选择
                        bindData(0);
                    } else if ("0".equals(isopen)) {
                        bindData(1);
                    } else if ("1".equals(mQuestionInfo.getIshelp())) {
                        bindData(3);
                    } else if ("1".equals(isopen)) {
                        bindData(2);
                    }
                }else{
                    zoomOutQuesImg();
                }
                
            }
            break;

            case R.id.tv_title_desc:
            case R.id.iv_category: {
                popupCategoryMethod();
            }
            break;

            case R.id.iv_more: {
                // Finished questions do not open the more menu; the same status check also guards
                // tips and analysis below.
                if(!"done".equals(mQuestionInfo.getStatus())){
                    popupMoreMethod();
                }
                
            }
            break;

            case R.id.rl_praise: {
                if (isVisitor()) {
                    return;
                }
                praiseQuestion(ivAnswerMainPraise, tvPraiseMainNum, 0);
            }
            break;

            case R.id.rl_tips: {
                // The button is disabled before the visitor check so a quick second tap has no
                // effect; only the visitor path re-enables it here.
                rlTips.setEnabled(false);
                if (isVisitor()) {
                    rlTips.setEnabled(true);
                    return;
                }
                if (canLookTips) {
                    if(!"done".equals(mQuestionInfo.getStatus())){
                        setProgressViewVisibility(true);
                        // The flag is cleared before the request so only one lookTips call runs
                        // per question.
                        canLookTips = false;
                        lookTips();
                    }
                }
                break;
            }

            case R.id.rl_analysis: {
                rlAnalysis.setEnabled(false);
                if (isVisitor()) {
                    rlAnalysis.setEnabled(true);
                    return;
                }
                if (canLookAnalysis) {
                    if(!"done".equals(mQuestionInfo.getStatus())){
                        setProgressViewVisibility(true);
                        canLookAnalysis = false;
                        lookAnalysis();
                    }
                }
                // Analysis is always re-enabled after 1000 ms, whether or not a request was sent.
                rlAnalysis.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlAnalysis.setEnabled(true);
                    }
                }, 1000);
                break;
            }

            case R.id.rl_next_q: {
                // With an empty list, or when the current id is the last one, a new question is
                // fetched. Otherwise the id after the last occurrence of q_id is loaded. If q_id
                // is not in the list, lastIndexOf returns -1 and the first id is loaded.
                if (isNormal && quesIds != null) {
                    if(quesIds .size() == 0){
                        getQuestion(tag, q_id, star, sortString);
                        return;
                    }
                    String lastId = quesIds.get(quesIds.size() - 1);
                    if (TextUtils.equals(lastId, q_id)) {
                        getQuestion(tag, q_id, star, sortString);
                        return;
                    }
                    int index = quesIds.lastIndexOf(q_id);
                    String next_id = quesIds.get(index + 1);
                    getQuestionById(next_id);
                } else {
                    getQuestion(tag, q_id, star, sortString);
                }

            }
            break;
            case R.id.rl_presre_q: {
                if (isNormal && quesIds != null) {
                    if (mQuestionInfo != null) {
                        // This local shadows the q_id field and takes the id from the loaded
                        // question instead.
                        String q_id = mQuestionInfo.getQ_id();
                        int indexOf = quesIds.lastIndexOf(q_id);
                        // Index 0 or a missing id means there is nothing before this question, so
                        // only a toast is shown.
                        if (indexOf > 0) {
                            String pre_id = quesIds.get(indexOf - 1);
                            getQuestionById(pre_id);
                        } else {
                            UIUtils.showToast("没有上一道题目了");

                        }
                    }

                }
            }
            break;
            case R.id.tv_q_provider: {
                if (isVisitor()) {
                    return;
                }
                // No profile page is opened for user id "1".
                if(mQuestionInfo.getUser_id().equals("1")){
                    return;
                }
                Intent i = new Intent(this, OtherUserInfoActivity.class);
                i.putExtra("to_user_id", mQuestionInfo.getUser_id());
                startActivity(i);
                break;
            }

            case R.id.ll_rb_q:{
                if (isVisitor()) {
                    return;
                }
                // The rating dialog opens only when isInLauncher is true.
                if(isInLauncher()){
                    DialogManager.showRankQuestion(this,rbQRank.getRating());
                }
            }
        }
    }

}
