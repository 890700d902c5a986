/*
 * Runs the picture insert of the question editor end to end. A temporary PNG is served through the
 * Gallery content provider, registered under the media store's authority. The editor's pick
 * request is answered first with an image row it refuses and then with one it accepts. The upload
 * recorded in SiteServer must then appear as an img tag in the preview and in the saved draft.
 */
package com.cysania.iq.cliwer.provide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.WriteQuesContentActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** A picture from the gallery is uploaded to the site and goes into the question's content. */
public class InsertPictureTest extends ProvideBase {

    @Test
    public void insertAPictureIntoTheContent() throws Exception {
        login("alice@example.com", "alice123");
        File png = File.createTempFile("shot", ".png");
        // The resource is copied to a real file so the provider can hand out a path the app can
        // read.
        Files.copy(SiteServer.class.getResourceAsStream("pic.png"), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = png.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity w = start(WriteQuesContentActivity.class, intent(WriteQuesContentActivity.class));
        w.findViewById(R.id.action_insert_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // 502 is the request code the editor uses for its gallery pick; both results below are fed
        // back with this same intent.
        assertEquals(502, pick.requestCode);
        // Row 2 is answered first and rejected with a toast; row 1 then gets through.
        shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2")));
        assertEquals("请选择正确的图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(w, R.id.preview).contains("<img");
            }
        });
        String url = SiteServer.find("uploads", "user_id", "1").getString("name");
        // The image URL is SERVER_IMG_URL, then "/upload/", the stored upload name and the
        // "!small" suffix.
        assertTrue(text(w, R.id.preview).contains("src=\"" + GlobalConstants.SERVER_IMG_URL + "/upload/" + url + "!small\""));
        assertEquals(android.view.View.GONE, w.findViewById(R.id.loading).getVisibility());
        ((TextView) w.findViewById(R.id.et_topic_content)).setText("看图");
        w.findViewById(R.id.btn_right_title).performClick();
        // Saving through the title's right button writes the content, with the same image name,
        // under provide_ques_content.
        assertTrue(SharedPreUtils.getString("provide_ques_content", "").contains(url + "!small"));
    }
}
