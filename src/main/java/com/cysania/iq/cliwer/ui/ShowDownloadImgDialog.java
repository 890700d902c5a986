/*
 * Shows an image in a titleless dialog with zoom and tap handling from PhotoViewAttacher, and lets
 * the user download the image from its URL. A GIF is decoded from a file; any other image uses the
 * drawable that was passed in. Tapping the photo or the area around it closes the dialog. The save
 * icon, or a long press and then the save entry in a small pop-up, calls downLoadImg, which hands
 * imgUrl to AllRequestUtils.Down. The constructor only stores its inputs, and all view setup
 * happens in onCreate.
 */
package com.cysania.iq.cliwer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.log.L;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowDownloadImgDialog extends Dialog {
    
    private Context context;
    private Drawable drawable;
    private boolean isGif;
    private File imgFile;
    private String imgUrl;

    /**
     * imgFile is read only when isGif is true, and drawable only when it is false; imgUrl is used
     * for the download in both cases.
     */
    public ShowDownloadImgDialog(Context context, Drawable drawable, boolean isGif, String imgUrl, File imgFile) {
        super(context, R.style.ImageViewDialogStyle);
        this.context = context;
        this.drawable = drawable;
        this.isGif = isGif;
        this.imgFile = imgFile;
        this.imgUrl = imgUrl;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call has to stay
        // above setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_show_download_img);
        ImageView ivQuesPic = (ImageView) findViewById(R.id.iv_ques_pic);
        ImageView ivSaveQues = (ImageView) findViewById(R.id.iv_save_ques);
        
        if (isGif) {
            L.v("GIF加载成功8");
            GifDrawable gifFromPath;
            try {
                // The GIF file is decoded again each time onCreate runs.
                gifFromPath = new GifDrawable(imgFile);
            } catch (IOException e) {
                e.printStackTrace();
                // If decoding fails, onCreate stops here, so the save button, the tap-to-dismiss
                // handlers and the long-press menu are never set up.
                return;
            }
            ivQuesPic.setImageDrawable(gifFromPath);
        } else {
            // A null drawable leaves the image view showing whatever the layout gives it.
            if (drawable != null) {
                ivQuesPic.setImageDrawable(drawable);
            }
        }
        
        ivSaveQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadImg();
            }
        });
        
        // The attacher is created after the image is set, so update() fits its zoom matrix to the
        // drawable already in place.
        PhotoViewAttacher attacher =  new PhotoViewAttacher(ivQuesPic, true);
        attacher.update();
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                dismiss();
            }
        });
        
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dismiss();
            }
        });
        
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                L.v("OnLongClickListener...");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The pop-up's content comes from a separate layout and replaces the AlertDialog's
                // own views once the dialog is shown.
                View inflate = View.inflate(context, R.layout.dialog_save_pic, null);
                TextView tvSavePic = (TextView) inflate.findViewById(R.id.tv_save_pic);
                
                final AlertDialog dialog = builder.create();
                dialog.show();
                // The content view is set only after show(), because that is when the dialog
                // window has its default content to replace.
                dialog.getWindow().setContentView(inflate);
                dialog.setCanceledOnTouchOutside(true);

                tvSavePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downLoadImg();
                        dialog.dismiss();
                    }
                });

                // Returning true consumes the long press so no other click handling follows it.
                return true;
            }
        });
    }
    
    /**
     * Protected so a subclass can route the save action elsewhere; both the icon and the pop-up
     * entry go through here.
     */
    protected void downLoadImg() {
        AllRequestUtils.Down(imgUrl);
    }
}
