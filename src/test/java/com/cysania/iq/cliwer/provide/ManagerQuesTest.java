/*
 * Taps the provide entry as a guest, as a user below level 2 and as one at level 2, expecting two
 * different toasts and then the question form.
 */
package com.cysania.iq.cliwer.provide;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.ManagerQuesActivity;
import com.cysania.iq.cliwer.activities.ProvideQuesActivity;

import org.junit.Test;

/** The question-management hub opens the question form only for users of level 2 or more. */
public class ManagerQuesTest extends ProvideBase {

    @Test
    public void provideNeedsLevelTwo() throws Exception {
        ManagerQuesActivity hub = start(ManagerQuesActivity.class, intent(ManagerQuesActivity.class));
        toast(hub.findViewById(R.id.ll_provide), str(R.string.error_guest));
        signIn("bob@example.com", "bob12345");
        // This account is below level 2, so a different toast shows.
        toast(hub.findViewById(R.id.ll_provide), str(R.string.str_1144));
        signIn("alice@example.com", "alice123");
        hub.findViewById(R.id.ll_provide).performClick();
        started(hub, ProvideQuesActivity.class);
    }
}
