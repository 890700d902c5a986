package com.cysania.iq.cliwer.provide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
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

    /** The gallery: picture 1 is a file, picture 2 has no file path. */
    public static class Gallery extends ContentProvider {
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"1".equals(uri.getLastPathSegment()) ? path : null});
            return c;
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void insertAPictureIntoTheContent() throws Exception {
        login("alice@example.com", "alice123");
        File png = File.createTempFile("shot", ".png");
        Files.copy(SiteServer.class.getResourceAsStream("pic.png"), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Gallery.path = png.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity w = start(WriteQuesContentActivity.class, intent(WriteQuesContentActivity.class));
        w.findViewById(R.id.action_insert_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(502, pick.requestCode);
        shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2")));
        assertEquals("请选择正确的图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(w, R.id.preview).contains("<img");
            }
        });
        String url = SiteServer.find("uploads", "user_id", "1").getString("name");
        assertTrue(text(w, R.id.preview).contains("src=\"" + GlobalConstants.SERVER_IMG_URL + "/upload/" + url + "!small\""));
        assertEquals(android.view.View.GONE, w.findViewById(R.id.loading).getVisibility());
        ((TextView) w.findViewById(R.id.et_topic_content)).setText("看图");
        w.findViewById(R.id.btn_right_title).performClick();
        assertTrue(SharedPreUtils.getString("provide_ques_content", "").contains(url + "!small"));
    }
}
