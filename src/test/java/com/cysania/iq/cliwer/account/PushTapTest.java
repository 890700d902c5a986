/*
 * Drives MipushTestActivity with a notification body whose extra object carries a question, chat,
 * topic or fans payload, and checks which screens each tap launches. The tap helper wraps the
 * extra in a body with display_type notification and starts the push activity. It then takes the
 * next two started intents and requires one to be MainActivity and the other the expected screen,
 * in either order, before returning the target intent for extra checks. Both tests log in before
 * tapping, and every tap clears GlobalConstants.MAINACTIVITY first.
 */
package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.ChatActivity;
import com.cysania.iq.cliwer.activities.FansActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.MipushTestActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Tapping a push notification: its payload opens the screen it names, over the main screen. */
public class PushTapTest extends AccountBase {

    @Test
    public void payloadsOpenTheirScreens() throws Exception {
        login("alice@example.com", "alice123");
        assertEquals("3", tap("{\"q_id\":\"3\"}", AnswerQuestionActivity.class).getStringExtra("from_search_q_id"));
        Intent chat = tap("{\"msg_user_id\":\"2\",\"msg_username\":\"bob\"}", ChatActivity.class);
        assertEquals("2 bob", chat.getStringExtra("to_user_id") + " " + chat.getStringExtra("to_username"));
        assertEquals("1", tap("{\"gt_id\":\"1\"}", TopicContentActivity.class).getStringExtra("gt_id"));
        tap("{\"type\":\"fensi\"}", FansActivity.class);
        // The fans payload carries no id; its visible effect beyond starting FansActivity is that
        // GlobalConstants.isFromMainWo ends up true.
        assertEquals(true, GlobalConstants.isFromMainWo);
    }

    @Test
    public void aStoredAccountWithoutASavedSessionKeepsTheLiveOne() throws Exception {
        login("alice@example.com", "alice123");
        // The string "null" as the saved session, under the same user name as the live login,
        // gives a stored account with no usable session; the profile must still load as user 1.
        ChangeAccountUtils.setSharedPrePHPSESSID("null");
        SharedPreUtils.putString("currentUserName", "alice@example.com");
        tap("{\"q_id\":\"3\"}", AnswerQuestionActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GlobalConstants.mLoginUserInfo != null;
            }
        }, 5000);
        assertEquals("1", GlobalConstants.mLoginUserInfo.getUser_id());
    }

    private static Intent tap(String extra, Class<?> screen) throws Exception {
        // Cleared before every start; the assertions below then expect MainActivity to be launched
        // together with the target screen.
        GlobalConstants.MAINACTIVITY = false;
        Activity push = start(MipushTestActivity.class,
                intent(MipushTestActivity.class).putExtra("body", "{\"display_type\":\"notification\",\"extra\":" + extra + "}"));
        Intent first = started(push, Object.class);
        Intent second = started(push, Object.class);
        // The two launches may arrive in either order: if the first is MainActivity the target is
        // the second, otherwise the first, e.g. MainActivity then ChatActivity picks ChatActivity.
        Intent next = MainActivity.class.getName().equals(first.getComponent().getClassName()) ? second : first;
        // Whichever intent was not picked must be MainActivity, so two target screens or a missing
        // main screen fail here.
        assertEquals(MainActivity.class.getName(), (next == first ? second : first).getComponent().getClassName());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The push activity must finish itself after routing, leaving only the launched screens.
        assertEquals(true, push.isFinishing());
        return next;
    }
}
