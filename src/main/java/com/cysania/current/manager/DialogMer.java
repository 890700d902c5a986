package com.cysania.current.manager;

import android.app.Activity;
import android.app.AlertDialog;

import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.utils.UIUtils;

/**
 * Dialogs of the group screens.
 */
public class DialogMer {

    /**
     * Asks for a reward (a positive number) and a reason; success gets "reward##reason". Cancel
     * reports to failure when one is given. The host sends the reward to the server.
     */
    public static void rewardTopicDialog(final Activity act, final OnSuccess success, final OnFailure failure) {
        DialogManager.input(act, act.getString(R.string.dlg_reward_title), null, null, null, act.getString(R.string.dlg_reward_hint),
                true, 0, act.getString(R.string.dlg_reward_reason), new DialogManager.OnInput() {
                    @Override
                    public boolean done(AlertDialog dialog, int choice, String reward, String reason) {
                        if (!reward.matches("[1-9][0-9]*") || reason.isEmpty()) {
                            UIUtils.showToast(act.getString(R.string.dlg_fill_all));
                            return false;
                        }
                        success.result(null, reward + "##" + reason);
                        return true;
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            failure.error(0, act.getString(R.string.dlg_cancel));
                        }
                    }
                });
    }
}
