/*
 * Shows a picture from a topic's body full screen in a zoomable PhotoView, with praise and share
 * buttons that call into TopicContentActivity. A GIF URL is downloaded to a file and played as a
 * GifDrawable; any other URL goes through the shared default loader. The activity reports praise
 * results back through praise(), which works only after onCreate has found the praise views.
 */
package com.cysania.iq.cliwer.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.domain.TopicContentBean;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Full-screen, zoomable view of a picture in a topic's body, with the topic's praise (count and
 * state, updated through praise()), share and save. A tap closes it.
 */
public class WebImageViewDialog extends Dialog {
    private final TopicContentActivity activity;
    private final String imgUrl;
    private final TopicContentBean topicContent;
    private ImageView ivPraise;
    private TextView tvPraiseNum;

    public WebImageViewDialog(TopicContentActivity activity, String img, TopicContentBean topicContent) {
        super(activity, R.style.ImageViewDialogStyle);
        this.activity = activity;
        // The URL is kept in its addHttps form, so the GIF check, the download, the display and
        // the save all use the same string.
        this.imgUrl = URLUtils.addHttps(img);
        this.topicContent = topicContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_dialog_showpic);
        final PhotoView photoView = (PhotoView) findViewById(R.id.img);
        photoView.enable();
        ImageViewDialog.tapToCloseAndSave(this, activity, photoView, new Runnable() {
            @Override
            public void run() {
                AllRequestUtils.Down(imgUrl);
            }
        });
        // The type comes only from the URL's ending, ignoring case, so a URL with text after
        // ".gif" takes the still-picture branch.
        if (imgUrl.toLowerCase().endsWith(".gif")) {
            // A GIF plays from a downloaded copy, named by the URL's MD5.
            XUtilsHelper.getHttpUtils().download(imgUrl, FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(imgUrl) + ".gif",
                    new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // The file name comes from the URL's MD5, so the same picture always
                            // downloads to the same file in the icon dir.
                            Drawable gif;
                            try {
                                gif = new GifDrawable(responseInfo.result);
                            } catch (IOException | LinkageError e) {
                                // Not a readable GIF, or no GIF decoder on this platform.
                                gif = Drawable.createFromPath(responseInfo.result.getAbsolutePath());
                            }
                            photoView.setImageDrawable(gif);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On failure only a toast appears, and the picture area keeps whatever
                            // the view already shows.
                            UIUtils.showToast(activity.getString(R.string.str_608));
                        }
                    });
        } else {
            // This loader shows its loading placeholder at once and its failure placeholder if the
            // load fails.
            BitmapHelper.getBitmapUtilsDefault().display(photoView, imgUrl);
        }

        ivPraise = (ImageView) findViewById(R.id.iv_praise_ques);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        // Without topicContent, the praise icon and count keep their layout defaults until the
        // activity calls praise().
        if (topicContent != null) {
            praise(topicContent.getGt_like_num(), topicContent.getPraise());
        }
        // The activity sends the praise and calls praise() with the server's count.
        ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.praiseTopic();
            }
        });
        findViewById(R.id.iv_share_ques).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity starts sharing.
                dismiss();
                activity.shareTopic();
            }
        });
    }

    /** Shows the praise count and state; isPraise "1" is praised. */
    public void praise(String num, String isPraise) {
        // ivPraise and tvPraiseNum are found in onCreate, so a call before the dialog is created
        // meets null views. The colours match the question dialog: app_title text with the pressed
        // icon, and white text otherwise.
        tvPraiseNum.setText(num);
        if ("1".equals(isPraise)) {
            ivPraise.setImageResource(R.drawable.icon_like_press);
            tvPraiseNum.setTextColor(UIUtils.getColor(R.color.app_title));
        } else {
            ivPraise.setImageResource(R.drawable.icon_picsave_like);
            tvPraiseNum.setTextColor(UIUtils.getColor(R.color.white));
        }
    }
}
