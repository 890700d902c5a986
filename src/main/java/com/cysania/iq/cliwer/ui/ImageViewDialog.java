package com.cysania.iq.cliwer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Full-screen, zoomable view of a picture already on the device: a GIF file, a bitmap or a
 * drawable. Opened from AnswerQuestionActivity it also praises (type 2 for the question picture,
 * 3 for the analysis picture) and shares the question. Save writes the picture to the picture
 * folder; a tap closes the dialog.
 */
public class ImageViewDialog extends Dialog {
    private final Context context;
    private final QuestionInfo questionInfo;
    private File gifFile;
    private Bitmap bitmap;
    private Drawable drawable;
    private ImageView ivAnalysisPraise;

    /** imageType "isGif" shows file as a GIF; otherwise it is shown as a still picture. */
    public ImageViewDialog(Context context, File file, QuestionInfo questionInfo, String imageType) {
        this(context, questionInfo);
        if ("isGif".equalsIgnoreCase(imageType)) {
            gifFile = file;
        } else {
            drawable = Drawable.createFromPath(file.getAbsolutePath());
        }
    }

    public ImageViewDialog(Context context, Bitmap bitmap, QuestionInfo questionInfo, String imageType) {
        this(context, questionInfo);
        this.bitmap = bitmap;
    }

    /** The analysis picture; ivAnalysisPraise is the praise icon beside it on the screen. */
    public ImageViewDialog(Context context, Drawable drawable, QuestionInfo questionInfo, ImageView ivAnalysisPraise) {
        this(context, questionInfo);
        this.drawable = drawable;
        this.ivAnalysisPraise = ivAnalysisPraise;
    }

    private ImageViewDialog(Context context, QuestionInfo questionInfo) {
        super(context, R.style.ImageViewDialogStyle);
        this.context = context;
        this.questionInfo = questionInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ans_ques_dialog_showpic);
        findViewById(R.id.progress_view).setVisibility(View.GONE);
        PhotoView photoView = (PhotoView) findViewById(R.id.img);
        photoView.enable();
        if (gifFile != null) {
            try {
                drawable = new GifDrawable(gifFile);
            } catch (IOException | LinkageError e) {
                // Not a readable GIF, or no GIF decoder on this platform: the first frame is shown.
                drawable = Drawable.createFromPath(gifFile.getAbsolutePath());
            }
        }
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setImageDrawable(drawable);
        }
        tapToCloseAndSave(this, context, photoView, new Runnable() {
            @Override
            public void run() {
                savePicture();
            }
        });

        final ImageView ivPraise = (ImageView) findViewById(R.id.iv_praise_ques);
        final TextView tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        View ivShare = findViewById(R.id.iv_share_ques);
        if (!(context instanceof AnswerQuestionActivity) || questionInfo == null) {
            ivPraise.setVisibility(View.GONE);
            tvPraiseNum.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            return;
        }
        final AnswerQuestionActivity activity = (AnswerQuestionActivity) context;
        // 1 已赞: the pressed icon; otherwise the white icon for the dark background.
        if ("1".equals(questionInfo.getIsPraise())) {
            ivPraise.setImageResource(R.drawable.icon_like_press);
            tvPraiseNum.setTextColor(UIUtils.getColor(R.color.app_title));
        } else {
            ivPraise.setImageResource(R.drawable.icon_picsave_like);
            tvPraiseNum.setTextColor(UIUtils.getColor(R.color.white));
        }
        tvPraiseNum.setText(questionInfo.getPraise());
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.shareQuestion();
            }
        });
        ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.praiseQuestion(ivPraise, tvPraiseNum, ivAnalysisPraise == null ? 2 : 3);
            }
        });
    }

    /**
     * A tap on the picture closes the dialog; a long press asks to save the picture (the dialog's view
     * is set after show(), which would otherwise replace it); the save icon saves it at once.
     */
    static void tapToCloseAndSave(final Dialog owner, final Context context, View picture, final Runnable save) {
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.dismiss();
            }
        });
        picture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View view = View.inflate(context, R.layout.dialog_save_pic, null);
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.show();
                dialog.getWindow().setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                view.findViewById(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save.run();
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
        owner.findViewById(R.id.iv_save_ques).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save.run();
            }
        });
    }

    /** Copies the GIF file, or writes the picture as PNG, into the picture folder. */
    private void savePicture() {
        File out = new File(FileUtils.getIconDir(), System.currentTimeMillis() + (gifFile != null ? ".gif" : ".png"));
        try (OutputStream os = new FileOutputStream(out)) {
            if (gifFile != null) {
                try (InputStream in = new FileInputStream(gifFile)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            } else {
                Bitmap picture = bitmap;
                if (picture == null) {
                    picture = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(picture);
                    Rect shown = drawable.copyBounds();
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    drawable.setBounds(shown);
                }
                picture.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            MediaScannerConnection.scanFile(context, new String[]{out.getAbsolutePath()}, null, null);
            UIUtils.showToast(context.getString(R.string.str_669));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            UIUtils.showToast("图片保存失败");
        }
    }
}
