/*
 * Covers writing new topics through TempActivity and editing them through EditTopicActivity. Both
 * screens send with the title bar's right button, and each send is checked by a toast and the
 * stored topics row. Pictures reach either screen through pickPicture, which answers the screen's
 * pick request with a content address served by Gallery. A mention is handed over by setting
 * GlobalVariable.atSomeBodyId and atSomeBodyName before resume. The draft test checks that the
 * title is kept in SharedPreUtils and restored by a new TempActivity.
 */
package com.cysania.iq.cliwer.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AtSomebodyActivty;
import com.cysania.iq.cliwer.activities.EditTopicActivity;
import com.cysania.iq.cliwer.activities.TempActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.standin.SiteServer;
import com.hardik.floatinglabel.FloatingLabelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import jp.wasabeef.richeditor.RichEditor;

/** Writing a new topic in a group (TempActivity) with a picture, a mention and a draft; editing an own topic. */
public class WriteTopicTest extends GroupTestBase {

    @Test
    public void newTopicWithPictureAndMention() throws Exception {
        alice();
        TopicsInGroupActivity g = start(TopicsInGroupActivity.class, "gj_g_id", "1");
        ListView list = (ListView) g.findViewById(R.id.lv_topics_in_group);
        rowCount(list, 2);
        // The group screen's right title button starts TempActivity carrying groupId 1.
        g.findViewById(R.id.btn_right_title).performClick();
        Intent write = started(g, TempActivity.class);
        assertEquals("1", write.getStringExtra("groupId"));
        TempActivity t = start(TempActivity.class, write);
        FloatingLabelView title = (FloatingLabelView) t.findViewById(R.id.et_topic_title);
        final FloatingLabelView content = (FloatingLabelView) t.findViewById(R.id.et_topic_content);
        // The send button is looked up inside the title bar view, so the bar's btn_right_title is
        // the one clicked.
        View send = t.findViewById(R.id.title).findViewById(R.id.btn_right_title);
        title.getEditText().setText("短标题");
        content.getEditText().setText("大家来猜");
        // The short title is refused with a toast and nothing is stored; the longer title below is
        // accepted.
        send.performClick();
        untilToast("标题不能少于16个字符");
        title.getEditText().setText("谁是真正的凶手？请给出理由");
        // A 40 by 30 PNG is written to a temp file; width 40 is what the group list row is checked
        // for at the end.
        File picture = File.createTempFile("clue", ".png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(picture));
        // Gallery.path makes the gallery serve this file; picking picture 1 puts a #[path]# marker
        // into the content.
        Gallery.path = picture.getAbsolutePath();
        pickPicture(t, "1");
        shows(content, "#[" + Gallery.path + "]#");
        // The mention picker is only checked as started. The chosen user is then set in
        // GlobalVariable, and resume makes the writer insert @bob.
        t.findViewById(R.id.iv_at).performClick();
        started(t, AtSomebodyActivty.class);
        GlobalVariable.atSomeBodyId = "2";
        GlobalVariable.atSomeBodyName = "bob";
        resume(t);
        shows(content, "@bob");
        send.performClick();
        untilToast(t.getString(R.string.str_1445));
        assertTrue(t.isFinishing() && GlobalConstants.send_a_new_topic);
        JSONObject topic = SiteServer.find("topics", "gt_title", "谁是真正的凶手？请给出理由");
        assertEquals("1", topic.getString("gt_g_id"));
        assertEquals("1", topic.getString("gt_create_userid"));
        String html = topic.getString("gt_content");
        // The stored HTML keeps the typed text, links the upload by the name in its uploads row,
        // and marks the mention with user_id 2. User 2's ats row links to the new topic's page.
        assertTrue(html, html.contains("大家来猜") && html.contains("/static/upload/" + SiteServer.find("uploads", "user_id", "1").getString("name")));
        assertTrue(html, html.contains("user_id=\"2\"") && html.contains("@bob"));
        assertEquals("<a href=\"/group/topic/" + topic.getString("gt_id") + "/\">谁是真正的凶手？请给出理由</a>",
                SiteServer.find("ats", "user_id", "2").getString("at_title"));
        resume(g);
        rowCount(list, 3);
        assertTrue(rows(list).contains("谁是真正的凶手"));
        // the row shows the picture sent (40 wide), not another one
        final ImageView pic = (ImageView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_pic1);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 40;
            }
        });
    }

    @Test
    public void pictureWithoutFilePathIsRefused() throws Exception {
        alice();
        TempActivity t = start(TempActivity.class, "groupId", "1");
        // Picture 2 is served without a file path, and the writer refuses it with str_1447.
        pickPicture(t, "2");
        untilToast(t.getString(R.string.str_1447));
    }

    @Test
    public void draftIsKeptWhenLeaving() throws Exception {
        alice();
        TempActivity t = start(TempActivity.class, "groupId", "1");
        ((FloatingLabelView) t.findViewById(R.id.et_topic_title)).getEditText().setText("还没想好的标题");
        // Back with a typed title asks to save a draft. The positive button saves and closes the
        // screen, which may finish only after the click returns.
        t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否保存草稿", shadowOf(dialog()).getTitle().toString());
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        final TempActivity left = t;
        until(new Callable<Boolean>() {
            public Boolean call() {
                return left.isFinishing();
            }
        });
        // The title is stored under groupId11title, and a new writer for group 1 loads it back
        // into the title field.
        assertEquals("还没想好的标题", SharedPreUtils.getString("groupId11title", ""));
        t = start(TempActivity.class, "groupId", "1");
        assertEquals("还没想好的标题", ((FloatingLabelView) t.findViewById(R.id.et_topic_title)).getText());
    }

    @Test
    public void editOwnTopic() throws Exception {
        alice();
        TopicContentActivity tc = TopicTest.open("2", "谁偷走了钻石");
        // The edit entry starts EditTopicActivity with t_id 2, and that screen loads the stored
        // title.
        TopicTest.menu(tc).findViewById(R.id.ll_edit_topic).performClick();
        Intent edit = started(tc, EditTopicActivity.class);
        assertEquals("2", edit.getStringExtra("t_id"));
        EditTopicActivity e = start(EditTopicActivity.class, edit);
        FloatingLabelView title = (FloatingLabelView) e.findViewById(R.id.et_topic_title);
        is(title.getEditText(), "我的推理题目：谁偷走了钻石？");
        View send = e.findViewById(R.id.title).findViewById(R.id.btn_right_title);
        title.getEditText().setText("谁偷的？");
        send.performClick();
        untilToast("标题不能少于16个字符");
        title.getEditText().setText("我的推理题目：到底谁偷走了钻石？");
        ((RichEditor) e.findViewById(R.id.editor)).setHtml("<p>管家有不在场证明。</p>");
        send.performClick();
        untilToast(e.getString(R.string.str_1100));
        assertTrue(e.isFinishing() && GlobalConstants.EDITTOPIC);
        assertEquals("我的推理题目：到底谁偷走了钻石？", TopicTest.topic("2").getString("gt_title"));
        assertEquals("<p>管家有不在场证明。</p>", TopicTest.topic("2").getString("gt_content"));
        resume(tc);
        shows(tc.findViewById(R.id.tv_topic_title), "到底谁偷走了钻石");
    }

    @Test
    public void typedMarkupIsSentAsText() throws Exception {
        alice();
        TempActivity t = start(TempActivity.class, "groupId", "1");
        ((FloatingLabelView) t.findViewById(R.id.et_topic_title)).getEditText().setText("谁是真正的凶手？请给出理由");
        ((FloatingLabelView) t.findViewById(R.id.et_topic_content)).getEditText().setText("<b>管家</b> & 厨师");
        t.findViewById(R.id.title).findViewById(R.id.btn_right_title).performClick();
        untilToast(t.getString(R.string.str_1445));
        String html = SiteServer.find("topics", "gt_title", "谁是真正的凶手？请给出理由").getString("gt_content");
        // Text typed into the plain content field is escaped, with <, > and & stored as entities.
        assertTrue(html, html.contains("&lt;b&gt;管家&lt;/b&gt; &amp; 厨师"));
        EditTopicActivity e = start(EditTopicActivity.class, "t_id", "2");
        is(((FloatingLabelView) e.findViewById(R.id.et_topic_title)).getEditText(), "我的推理题目：谁偷走了钻石？");
        ((RichEditor) e.findViewById(R.id.editor)).setHtml("<p>&lt;i&gt;管家&lt;/i&gt;</p>");
        e.findViewById(R.id.title).findViewById(R.id.btn_right_title).performClick();
        untilToast(e.getString(R.string.str_1100));
        assertEquals("<p>&lt;i&gt;管家&lt;/i&gt;</p>", TopicTest.topic("2").getString("gt_content"));
    }

    @Test
    public void aPictureWithoutAFilePathIsNotInsertedWhenEditing() throws Exception {
        alice();
        EditTopicActivity e = start(EditTopicActivity.class, "t_id", "2");
        is(((FloatingLabelView) e.findViewById(R.id.et_topic_title)).getEditText(), "我的推理题目：谁偷走了钻石？");
        pickPicture(e, "2");
        // While editing, a picture without a file path gives str_1102, and the loading view ends
        // hidden.
        untilToast(e.getString(R.string.str_1102));
        assertEquals(View.GONE, e.findViewById(R.id.loading).getVisibility());
    }

    /** Picks picture n of the test gallery (TestBase.Gallery) with the screen's insert-picture button. */
    static void pickPicture(Activity a, String n) {
        // The Gallery provider is registered under the authority the result address uses, and
        // WRITE_EXTERNAL_STORAGE is granted before the insert button is clicked.
        Robolectric.setupContentProvider(Gallery.class, "cliwer.test.gallery");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.iv_insert_img).performClick();
        // The click must start an ACTION_PICK request for a result. Answering it with RESULT_OK
        // and a content address ending in n hands picture n to the screen.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cliwer.test.gallery/" + n)));
    }
}
