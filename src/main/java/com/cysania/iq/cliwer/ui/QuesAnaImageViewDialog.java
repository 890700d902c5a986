/*
 * Shows a question-analysis image in a full-screen dialog, with zoom, save, share and like
 * controls. onCreate runs the URL through URLUtils.addHttps and branches on a ".gif" suffix. A GIF
 * is downloaded to a file and shown in a plain ImageView, while any other image is loaded by
 * BitmapUtils into the zoomable PhotoView. Both paths, and praise() called from the host, report
 * back by posting a Message to PagerHandler, whose handleTodo switches on what: 111 loads a still
 * image, 112 shows the prepared GIF, and any other value redraws the like state. The host context
 * must be an AnswerQuestionActivity, because onCreate casts it to one.
 */
package com.cysania.iq.cliwer.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.NetUtils;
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
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 试题解析图片放大Dialog
 * 
 */
public class QuesAnaImageViewDialog extends Dialog {

    private Context context;
    private PhotoView photoView;
    private ImageView image, ivPraiseQues;
    private TextView tvPraiseNum;
    /**
     * All UI updates go through this handler. The XUtils download and bitmap callbacks hand their
     * results to it as message codes instead of touching the views directly; with the no-argument
     * Handler constructor it runs on the looper of the thread that builds the dialog.
     */
    PagerHandler ttsHandler = new PagerHandler(this);
    private BitmapUtils utils;
    private String gifTag;
    private HttpHandler<File> downloadHandler;
    /**
     * Built in the GIF download's onSuccess before message 112 is posted, so the 112 branch of
     * handleTodo always finds it set.
     */
    private GifDrawable gifDrawable;
    private String imgUrl;
    /**
     * Raw image address from the caller; it is passed unchanged to the save paths, while loading
     * uses the https form held in imgUrl.
     */
    private String drawable;
    /**
     * Sized in the GIF download callback and applied to the GIF ImageView only when message 112
     * arrives.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Like count stored by praise() just before it posts a message, and read by the final branch
     * of handleTodo.
     */
    private String num;
    private QuestionInfo mQuestionInfo; // 试题数据
    private ImageView ivAnalysisPraise;
    private int displayWidth;
    private int displayHeight;
    /**
     * Spinner shown from onCreate until the still image completes, the GIF is shown, or any other
     * message code arrives.
     */
    private CircularProgressView progressView;

    public QuesAnaImageViewDialog(Context context, String drawable, QuestionInfo questionInfo, ImageView ivAnalysisPraise) {
        super(context, R.style.ImageViewDialogStyle);
        this.context = context;
        this.drawable = drawable;
        this.mQuestionInfo = questionInfo;
        this.ivAnalysisPraise = ivAnalysisPraise;
        L.v("----imgUrl2222333--" + drawable);
    }

    /**
     * Holds the dialog only through a WeakReference, so queued messages do not keep a dismissed
     * dialog alive; once the dialog has been collected, messages are dropped.
     */
    private static final class PagerHandler extends Handler {
        WeakReference<QuesAnaImageViewDialog> mMainActivityWeakReference;

        public PagerHandler(QuesAnaImageViewDialog mainActivity) {
            mMainActivityWeakReference = new WeakReference<QuesAnaImageViewDialog>(mainActivity);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuesAnaImageViewDialog theActivity = mMainActivityWeakReference.get();
            L.v("测试" + "theActivity" + theActivity);
            if (theActivity != null) {
                theActivity.handleTodo(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ans_ques_dialog_showpic);

        WindowManager wm = getWindow().getWindowManager();
        // Screen height is captured here, before any load starts, because the still-image callback
        // compares the bitmap height against it to choose the scale type.
        displayHeight = wm.getDefaultDisplay().getHeight();

        photoView = (PhotoView) findViewById(R.id.img);// 图片

        photoView.enable();
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                QuesAnaImageViewDialog.this.dismiss();
            }
        });

        // Long-pressing the zoomable image opens a small save dialog. Saving without the write
        // permission only requests it under GlobalVariable.SavePic_REQUEST_CODE; the download then
        // depends on the activity's permission result, not on this dialog.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                L.v("OnLongClickListener...");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = View.inflate(context, R.layout.dialog_save_pic, null);
                TextView tv_save_pic = (TextView) view.findViewById(R.id.tv_save_pic);

                // The builder dialog must be shown before getWindow().setContentView replaces its
                // content with the inflated save layout.
                final AlertDialog dialog = builder.create();
                dialog.show();

                Window window = dialog.getWindow();
                window.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);

                tv_save_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 申请权限
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,drawable}, GlobalVariable.SavePic_REQUEST_CODE);
                            L.v("回掉成功 2");
                        } else {
                            NetUtils.downPicFromNet(drawable);
                        }
                        // The save dialog closes whether the permission was requested or the
                        // download started.
                        dialog.dismiss();
                    }
                });

                return true;
            }
        });

        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setVisibility(View.VISIBLE);

        WindowManager wm1 = getWindow().getWindowManager();
        // Screen width sets the GIF's displayed width; the callback below scales its height to
        // match.
        displayWidth = wm1.getDefaultDisplay().getWidth();

        image = (ImageView) findViewById(R.id.iv_ques_pic);
        ivPraiseQues = (ImageView) findViewById(R.id.iv_praise_ques);
        ImageView ivShareQues = (ImageView) findViewById(R.id.iv_share_ques);
        ImageView ivSaveQues = (ImageView) findViewById(R.id.iv_save_ques);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);

        imgUrl = URLUtils.addHttps(drawable);
        L.v("++++++++++++++imgUrl++++++++" + imgUrl);
        if (imgUrl.endsWith(".gif")) {
            // The GIF is cached under the icon directory as the MD5 of the full URL plus ".gif".
            // The request uses URLUtils.replaceThumbs(imgUrl), but the file name hashes imgUrl
            // itself.
            downloadHandler = XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(imgUrl), FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".gif",
                    new RequestCallBack<File>() {

                        @Override public void onSuccess(ResponseInfo<File> responseInfo) {
                            File file = responseInfo.result;

                            BitmapFactory.Options options;
                            options = new BitmapFactory.Options();
                            // inJustDecodeBounds reads only the pixel size from the file header,
                            // without allocating a bitmap.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                            int width = options.outWidth;
                            int height = options.outHeight;

                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            double wantHeight = displayWidth * height;
                            double wantWidth = (double) width;
                            params.width = displayWidth;
                            // Height keeps the aspect ratio at full screen width, rounded to the
                            // nearest pixel. For example, a 400x300 GIF on a 1080-wide screen
                            // gives 1080*300 = 324000, then 324000/400 + 0.5 = 810.5, which
                            // truncates to 810.
                            params.height = (int) ((wantHeight * 1 / wantWidth) + 0.5);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);

                            try {
                                // If GifDrawable cannot read the file, only the stack trace is
                                // printed, no message is posted, and the spinner stays visible.
                                gifDrawable = new GifDrawable(file);
                                L.v("GIF加载成功22");

                                Message msg = new Message();
                                msg.what = 112;
                                ttsHandler.sendMessage(msg);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override public void onFailure(HttpException e, String s) {

                            // Code 0 is neither 111 nor 112, so it falls into the last branch of
                            // handleTodo, which hides the spinner before the failure toast
                            // appears.
                            ttsHandler.sendEmptyMessage(0);

                            UIUtils.showToast(getContext().getString(R.string.str_668));
                        }

                        @Override public void onLoading(long total, long current, boolean isUploading) {

                        }

                    });

        } else {
            // Non-GIF images post 111 instead of loading directly, so loading starts from
            // handleTodo like the other results.
            Message msg = new Message();
            msg.what = 111;
            ttsHandler.sendMessage(msg);
        }

        if (mQuestionInfo != null) {

            String isPraise = mQuestionInfo.getIsPraise();// 1已赞 0未赞
            L.v("---ques Ana imgDialog---" + isPraise);

            // A "1" from getIsPraise gives the pressed icon and app_title colour. Any other value,
            // including null, picks the dark or normal icon from the "toggleViewNight" night-mode
            // preference. handleTodo repeats the same rule.
            if ("1".equals(isPraise)) {
                ivPraiseQues.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
            } else {

                boolean toggleState = SharedPreUtils.getBoolean("toggleViewNight", false);// 夜间模式id
                if (toggleState) {
                    ivPraiseQues.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                } else {
                    ivPraiseQues.setImageResource(R.drawable.icon_like);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.white));
                }

            }
            tvPraiseNum.setText(mQuestionInfo.getPraise());
        }

        // The cast throws ClassCastException when the dialog is shown from any other context; the
        // like and share buttons depend on it.
        final AnswerQuestionActivity mActivity = (AnswerQuestionActivity) context;
        ivPraiseQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking goes through the activity only when the caller supplied the analysis like
                // icon; otherwise the tap does nothing.
                if (ivAnalysisPraise != null) {
                    mActivity.praiseQuestion(ivPraiseQues, tvPraiseNum, 3);
                }
            }
        });

        ivShareQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before sharing starts.
                QuesAnaImageViewDialog.this.dismiss();
                mActivity.shareQuestion();
            }
        });

        // 下载保存图片
        ivSaveQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,drawable}, GlobalVariable.SavePic_REQUEST_CODE);
                    L.v("回掉成功 2");
                } else {
                    NetUtils.downPicFromNet(drawable);
                }
            }
        });

        // The attacher adds zoom and tap handling to the GIF ImageView; a tap on the picture or on
        // the empty area around it closes the dialog, matching the click on the PhotoView.
        PhotoViewAttacher attacher = new PhotoViewAttacher(image, true);
        attacher.update();
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override public void onPhotoTap(View view, float x, float y) {
                QuesAnaImageViewDialog.this.dismiss();
            }
        });
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override public void onViewTap(View view, float x, float y) {
                QuesAnaImageViewDialog.this.dismiss();
            }
        });
    }

    /**
     * Called by the host after a like request, with the new count and like flag. The flag goes
     * through Integer.parseInt, so a non-numeric value throws NumberFormatException. "1" reaches
     * the praised case, while values of 111 or 112 would be handled as image messages.
     */
    public void praise(String num, String isPraise) {

        this.num = num;

        Message msg = new Message();
        msg.what = Integer.parseInt(isPraise);
        ttsHandler.sendMessage(msg);
    }

    /**
     * Runs on the handler's thread. Each branch chooses which of the two image views is visible,
     * so the PhotoView and the GIF ImageView never show at the same time.
     */
    private void handleTodo(Message msg) {
        L.v("handleMessage22");

        if (111 == msg.what) {
            image.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // The second argument is the disk-cache path, named from the MD5 of imgUrl with a
            // ".jpg" suffix.
            BitmapUtils utils = new BitmapUtils(getContext(), FileUtils.getCacheDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".jpg");
            utils.configDefaultLoadingImage(R.drawable.img_loading);// 默认背景图片
            utils.configDefaultLoadFailedImage(R.drawable.img_loadfail);// 加载失败图片
            L.v("----imgUrl--20170209--" + imgUrl);
            utils.display(photoView, URLUtils.replaceThumbs(imgUrl), new BitmapLoadCallBack<View>() {

                @Override public void onLoadCompleted(final View view, final String s, final Bitmap bitmap, final BitmapDisplayConfig bitmapDisplayConfig, final BitmapLoadFrom bitmapLoadFrom) {
                    // Posting to the view makes the spinner and scale changes run on its UI
                    // thread.
                    photoView.post(new Runnable() {
                        @Override public void run() {
                            progressView.setVisibility(View.GONE);

                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();

                            // A bitmap taller than the screen is pinned to the top with FIT_START
                            // so its start stays visible; anything shorter is centred with
                            // FIT_CENTER.
                            if (height > displayHeight) {
                                photoView.setScaleType(ImageView.ScaleType.FIT_START);
                            } else {
                                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            photoView.setImageBitmap(bitmap);

                        }
                    });
                }

                @Override public void onLoadFailed(View view, String s, Drawable drawable) {

                }

                @Override public void onLoading(View view, String s, BitmapDisplayConfig bitmapDisplayConfig, long total, long current) {
                    // Progress is only logged as a percentage, for example 512 of 2048 bytes gives
                    // 512*100/2048 = 25.
                    int p = (int) (current * 100 / total);
                    L.v("---p----" + p);
                }
            });

        } else if (112 == msg.what) {
            photoView.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            image.setLayoutParams(params);
            int padding = UIUtils.dip2px(16);
            // Padding of 16dp goes on the left, top and right only, so the GIF has no bottom
            // inset.
            image.setPadding(padding, padding, padding, 0);
            image.setImageDrawable(gifDrawable);
            progressView.setVisibility(View.GONE);

        } else {

            progressView.setVisibility(View.GONE);

            tvPraiseNum.setText(num);

            // msg.what is turned into text and compared with "1", so only code 1 shows the pressed
            // icon and colour; every other code takes the night-mode or normal icon.
            if ("1".equals(msg.what + "")) {
                ivPraiseQues.setImageResource(R.drawable.icon_like_press);
                tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
            } else {

                boolean toggleState = SharedPreUtils.getBoolean("toggleViewNight", false);// 夜间模式id
                if (toggleState) {
                    ivPraiseQues.setImageResource(R.drawable.icon_like_dark);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.text_black_color_54));
                } else {
                    ivPraiseQues.setImageResource(R.drawable.icon_like);
                    tvPraiseNum.setTextColor(UIUtils.getResource().getColor(R.color.white));
                }
            }

            // The like icon grows to 120% around its own centre over 500 ms and, with
            // setFillAfter(false), returns to normal size afterwards.
            ScaleAnimation mAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
            //设置动画持续时间
            mAnimation.setDuration(500);
            //动画结束后不保留状态
            mAnimation.setFillAfter(false);
            ivPraiseQues.startAnimation(mAnimation);
        }
    }

    @Override protected void onStop() {
        L.v("TAG", "ImageViewDialog onStop..." + gifTag);
        // When gifTag equals "isGif", the context is cast to TopicContentActivity, which throws
        // ClassCastException for any other activity type.
        if (TextUtils.equals(gifTag, "isGif")) {
            TopicContentActivity aContext = (TopicContentActivity) context;
        }
    }

    /**
     * 根据URL获取bitmap对象
     *
     * @param url 图片路径
     * @return Bitmap对象
     * @throws IOException
     */
    public static Bitmap loadImageFromUrl(String url) throws IOException {
        // URL.getContent() opens a blocking network read, so this must run off the main thread.
        URL myFileUrl = new URL(url);
        InputStream is = (InputStream) myFileUrl.getContent();
        Drawable d = Drawable.createFromStream(is, "src");
        // If the stream cannot be decoded, createFromStream returns null and the getBitmap call
        // throws NullPointerException.
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b;
    }

}
