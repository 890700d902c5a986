/*
 * Tests cover pictures: a question's picture in full screen and saved to a file, the analysis
 * picture opened from the bought analysis and praised there, and a pager over several pictures.
 * Each waits until the image or index is on screen before acting. Saving depends on the
 * write-storage permission, which is granted just before.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.BrowsePicActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.ui.ImageViewDialog;
import com.cysania.iq.cliwer.ui.QuesAnaImageViewDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** A question's picture full screen (and saved), and browsing several pictures. */
public class PictureTest extends QuestionBase {

    @Test
    public void questionPictureFullScreen() throws Exception {
        alice();
        AnswerQuestionActivity a = question("4");
        // The picture must finish downloading, with downloadView GONE, before a tap on it opens
        // the full-screen dialog.
        final View progress = a.findViewById(R.id.downloadView);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return progress.getVisibility() == View.GONE;
            }
        });
        a.findViewById(R.id.giv_question).performClick();
        final Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof QuesAnaImageViewDialog && d.isShowing());
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The dialog loads its image itself; its own progress view hides once the drawable
                // is set.
                return ((ImageView) d.findViewById(R.id.img)).getDrawable() != null
                        && d.findViewById(R.id.progress_view).getVisibility() == View.GONE;
            }
        });
        // The save button writes to external storage, so the permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Toasts are reset so the wait below can only match the save toast.
        ShadowToast.reset();
        d.findViewById(R.id.iv_save_ques).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                String t = ShadowToast.getTextOfLatestToast();
                // "图片已保存到" is 6 characters, so substring(6) is the saved path; the file must exist
                // and be non-empty.
                return t != null && t.startsWith("图片已保存到") && new File(t.substring(6)).length() > 0;
            }
        });
        // A tap on the image closes the dialog.
        d.findViewById(R.id.img).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void analysisPictureFullScreen() throws Exception {
        alice();
        AnswerQuestionActivity a = question("4");
        // The analysis is behind a buy dialog; its positive button opens the analysis dialog,
        // whose decor view holds the picture.
        AlertDialog buy = dialog(a.findViewById(R.id.rl_analysis));
        final View analysis = dialog(buy.getButton(DialogInterface.BUTTON_POSITIVE)).getWindow().getDecorView();
        final ImageView pic = (ImageView) analysis.findViewById(R.id.giv_dlg_analysis);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // A BitmapDrawable marks that the real image has loaded.
                return pic.getVisibility() == View.VISIBLE && pic.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals("乙的鞋码更大。", text(analysis, R.id.tv_dlg_explanation).trim());
        pic.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ImageViewDialog && d.isShowing());
        assertTrue(((ImageView) d.findViewById(R.id.img)).getDrawable() != null);
        // Praising from the picture dialog stores a praises row and shows a count of 1.
        d.findViewById(R.id.iv_praise_ques).performClick();
        stored("praises", "qup_type", "question", "qup_q_id", "4", "qup_user_id", "1");
        waitText(d.getWindow().getDecorView(), R.id.tv_praise_num, "1");
    }

    @Test
    public void browseSeveralPictures() throws Exception {
        String dir = GlobalConstants.SERVER_IMG_URL + "/upload/topic/images/";
        ArrayList<String> pics = new ArrayList<String>(Arrays.asList(dir + "pic.png", dir + "cover.png", dir + "face.png"));
        BrowsePicActivity b = start(BrowsePicActivity.class, new Intent(RuntimeEnvironment.getApplication(), BrowsePicActivity.class)
                .putStringArrayListExtra("pics", pics));
        // The index is 1-based over the list: page 0 shows "1/3", and setCurrentItem(2) shows
        // "3/3".
        waitText(b, R.id.tv_index, "1/3");
        ((ViewPager) b.findViewById(R.id.vp_browse_pic)).setCurrentItem(2);
        waitText(b, R.id.tv_index, "3/3");
    }
}
