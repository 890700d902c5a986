/*
 * Tests cover the invite-friends screen and the screen for inviting users to answer a question.
 * inviteFriends first opens the app invite URL with rruID=1, so one more invite counts for alice
 * today: the screen then shows 1 today and 2 in all, earning 5 and 10 points, that is 5 for each
 * invite. inviteUsersToAnswer reaches InviteAnsQuesActivity from the question's share dialog,
 * invites bob, then searches by name and clears the search. Toasts are reset before the
 * empty-search check so that the earlier success toast cannot match it.
 */
package com.cysania.iq.cliwer.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.InviteAnsQuesActivity;
import com.cysania.iq.cliwer.activities.InviteFriendActivity;
import com.cysania.iq.cliwer.domain.Contacts;
import com.cysania.iq.cliwer.global.GlobalConstants;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** Inviting friends (the counts and the link to share) and inviting users to answer a question. */
public class InviteTest extends QuestionBase {

    @Test
    public void inviteFriends() throws Exception {
        alice();
        // A friend opens alice's invite link.
        InputStream in = new URL(GlobalConstants.APP_INVITE_URL + "?rruID=1&source=ard").openStream();
        in.close();
        InviteFriendActivity f = start(InviteFriendActivity.class, intent(InviteFriendActivity.class));
        // waitText waits for the counts to load before the other fields are read directly.
        waitText(f, R.id.tv_today_invite, "1");
        assertEquals("2", text(f, R.id.tv_all_invite_num));
        assertEquals("5", text(f, R.id.tv_today_getscore));
        assertEquals("10", text(f, R.id.tv_all_invite_getscore));
        AlertDialog share = dialog(f.findViewById(R.id.bt_share_app));
        // Item 1 of the share dialog ends with the dlg_share_fail toast; toast(null, ...) only
        // waits for the text.
        shadowOf(share).clickOnItem(1);
        toast(null, f.getString(R.string.dlg_share_fail));
    }

    @Test
    public void inviteUsersToAnswer() throws Exception {
        alice();
        AnswerQuestionActivity a = question("6");
        AlertDialog share = dialog(popup(a.findViewById(R.id.iv_more)).findViewById(R.id.ll_share_ques));
        // Share item 5 is the entry that starts InviteAnsQuesActivity.
        shadowOf(share).clickOnItem(5);
        final InviteAnsQuesActivity i = start(InviteAnsQuesActivity.class, started(a, InviteAnsQuesActivity.class));
        final ListView list = (ListView) i.findViewById(R.id.lv_invite);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The order of the two users isn't fixed, so bob's position is looked up by name.
        int bob = "bob".equals(((Contacts) list.getAdapter().getItem(0)).getUsername()) ? 0 : 1;
        View row = list.getAdapter().getView(bob, null, list);
        // Inviting bob stores an answer_invites row and re-renders his button as ad_invited.
        toast(row.findViewById(R.id.bt_follow_state), i.getString(R.string.ad_invite_success));
        stored("answer_invites", "q_id", "6", "user_id", "1", "to_user_id", "2");
        assertEquals(i.getString(R.string.ad_invited), text(list.getAdapter().getView(bob, null, list), R.id.bt_follow_state));

        EditText search = (EditText) i.findViewById(R.id.et_search);
        org.robolectric.shadows.ShadowToast.reset();
        // Searching with an empty box is refused with a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast(null, "请输入要搜索的用户名");
        search.setText("陈");
        // Any text in the box shows the clear icon.
        assertEquals(View.VISIBLE, i.findViewById(R.id.iv_delete).getVisibility());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1
                        && "陈晨".equals(((Contacts) list.getAdapter().getItem(0)).getUsername());
            }
        });
        // Clearing empties the box and brings back the full two-user list.
        i.findViewById(R.id.iv_delete).performClick();
        assertEquals("", search.getText().toString());
        assertTrue(list.getAdapter().getCount() == 2);
    }
}
