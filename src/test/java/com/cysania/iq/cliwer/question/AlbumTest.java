/*
 * Tests albums from both sides: a user's own albums, and one owned by another user.
 * createFillRenameAndDelete adds a question to a new album from the answer screen, then opens,
 * renames and deletes that album. Each step is checked both in the UI and in SiteServer's lists.
 * followAnotherUsersAlbum follows an album and finds it in the followed list. The private helpers
 * build polling conditions for until, covering list row counts, view visibility and activity
 * finishing.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AlbumActivity;
import com.cysania.iq.cliwer.activities.AlbumListActivity;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.domain.AlbumList;
import com.cysania.iq.cliwer.domain.Albums;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Albums: create one and add the question, open, rename and delete it; follow another user's album. */
public class AlbumTest extends QuestionBase {

    @Test
    public void createFillRenameAndDelete() throws Exception {
        alice();
        // The answer screen is kept as a controller so it can later be paused and resumed to show
        // the add result.
        ActivityController<AnswerQuestionActivity> qc = Robolectric.buildActivity(AnswerQuestionActivity.class,
                intent(AnswerQuestionActivity.class, "from_search_q_id", "6")).setup();
        AnswerQuestionActivity a = qc.get();
        // Waiting for "#6" makes sure the question has loaded before the menu is used.
        waitText(a, R.id.tv_q_id, "#6");
        popup(a.findViewById(R.id.iv_more)).findViewById(R.id.ll_albumadd).performClick();
        Intent add = started(a, AlbumActivity.class);
        // From the answer screen the album screen opens in "add" mode, with the album_add title.
        assertEquals("add", add.getStringExtra("type"));
        final AlbumActivity pick = start(AlbumActivity.class, add);
        assertEquals(pick.getString(R.string.album_add), text(pick, R.id.tv_title_desc));
        // The new user starts with no albums, so the empty view must appear before creating one.
        until(visible(pick.findViewById(R.id.ll_no_album)));
        AlertDialog name = dialog(popup(pick.findViewById(R.id.iv_more)).findViewById(R.id.ll_create));
        // An empty name is refused with dlg_empty.
        toast(name.getButton(DialogInterface.BUTTON_POSITIVE), pick.getString(R.string.dlg_empty, pick.getString(R.string.wo_album)));
        ((EditText) name.findViewById(R.id.et_dlg_first)).setText("赌博题集");
        // This name is refused with error_prohibit.
        toast(name.getButton(DialogInterface.BUTTON_POSITIVE), pick.getString(R.string.error_prohibit));
        // The dialog is opened again for the next try.
        name = dialog(popup(pick.findViewById(R.id.iv_more)).findViewById(R.id.ll_create));
        ((EditText) name.findViewById(R.id.et_dlg_first)).setText("我的题集");
        toast(name.getButton(DialogInterface.BUTTON_POSITIVE), pick.getString(R.string.album_create_success));
        // The created album's id is read from the stored record and used for every later lookup.
        String id = stored("albums", "create_userid", "1", "name", "我的题集").getString("id");
        ListView albums = (ListView) pick.findViewById(R.id.lv_album);
        // One album row. rows subtracts footers, so a footer does not count.
        until(rows(albums, 1));
        // The item after the last album row is not clickable.
        assertFalse(albums.getAdapter().isEnabled(1));
        // Picking the album adds the question to it and closes the picker.
        albums.performItemClick(null, 0, 0);
        until(finishing(pick));
        stored("album_questions", "al_a_id", id, "al_q_id", "6");
        // The toast is reset so the next check sees only the message shown when the answer screen
        // resumes.
        ShadowToast.reset();
        qc.pause().resume();
        toast(null, a.getString(R.string.album_add_success));

        // With from_me the album screen lists the user's own albums instead of picking one for a
        // question.
        AlbumActivity mine = start(AlbumActivity.class, new Intent(a, AlbumActivity.class).putExtra("from_me", true));
        albums = (ListView) mine.findViewById(R.id.lv_album);
        until(rows(albums, 1));
        albums.performItemClick(null, 0, 0);
        final AlbumListActivity album = start(AlbumListActivity.class, started(mine, AlbumListActivity.class));
        waitText(album, R.id.tv_title_desc, "我的题集");
        ListView questions = (ListView) album.findViewById(R.id.lv_album);
        until(rows(questions, 1));
        // As in the album list, the row after the only question is not clickable.
        assertFalse(questions.getAdapter().isEnabled(1));
        assertEquals("6", ((AlbumList) questions.getAdapter().getItem(0)).getQ_id());
        AlertDialog rename = dialog(popup(album.findViewById(R.id.iv_more)).findViewById(R.id.ll_edit));
        EditText et = (EditText) rename.findViewById(R.id.et_dlg_first);
        // The rename dialog starts filled with the current name.
        assertEquals("我的题集", et.getText().toString());
        et.setText("推理精选");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitText(album, R.id.tv_title_desc, "推理精选");
        assertEquals("推理精选", SiteServer.find("albums", "id", id).getString("name"));
        // Confirming delete removes the album and its question links, and closes the album screen.
        dialog(popup(album.findViewById(R.id.iv_more)).findViewById(R.id.ll_del)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(finishing(album));
        assertNull(SiteServer.find("albums", "id", id));
        assertNull(SiteServer.find("album_questions", "al_a_id", id));
    }

    @Test
    public void followAnotherUsersAlbum() throws Exception {
        alice();
        // from_false opens user 2's album "1" as a visitor, with the follow item in the menu.
        AlbumListActivity album = start(AlbumListActivity.class, new Intent(intent(AlbumListActivity.class, "album_id", "1", "user_id", "2"))
                .putExtra("from_me", false));
        waitText(album, R.id.tv_title_desc, "bob的推理题集");
        until(rows((ListView) album.findViewById(R.id.lv_album), 1));
        View more = popup(album.findViewById(R.id.iv_more));
        assertEquals(album.getString(R.string.global_guanzhu), text(more, R.id.tv_guanzhu));
        more.findViewById(R.id.ll_guanzhu).performClick();
        // After following, the label becomes global_cancel followed by global_guanzhu, and a
        // follow record for user 1 is stored.
        waitText(more, R.id.tv_guanzhu, album.getString(R.string.global_cancel) + album.getString(R.string.global_guanzhu));
        stored("album_follows", "al_a_id", "1", "user_id", "1");
        // The "guanzhu" type lists only followed albums, so bob's album is the one row.
        AlbumActivity followed = start(AlbumActivity.class, new Intent(intent(AlbumActivity.class, "type", "guanzhu")).putExtra("from_me", false));
        ListView albums = (ListView) followed.findViewById(R.id.lv_album);
        until(rows(albums, 1));
        assertEquals("bob的推理题集", ((Albums) albums.getAdapter().getItem(0)).getName());
        // Each followed row shows the owner's name in tv_user.
        assertTrue(text(albums.getAdapter().getView(0, null, albums), R.id.tv_user).contains("bob"));
    }

    private static Callable<Boolean> rows(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Row count without footers. It stays false while the adapter is null, so until
                // keeps waiting for the first load.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n;
            }
        };
    }

    private static Callable<Boolean> visible(final View v) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static Callable<Boolean> finishing(final Activity a) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }
}
