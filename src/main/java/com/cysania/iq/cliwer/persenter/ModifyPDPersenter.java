/*
 * Checks the old password, then the new one, and stops at the first failed rule with a toast. When
 * every check passes it posts the old password once and the new one twice, as password and
 * checkpassword, to /app/changepwd. The reply's status picks the message. Only "success" updates
 * the stored login password and closes the screen; a transport failure shows the callback's
 * message.
 */
package com.cysania.iq.cliwer.persenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ModifyPDPersenterInterfcae;
import com.cysania.iq.cliwer.utils.MCrypt;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * Changes (or first sets) the password: checks the fields as registration does, posts the change
 * and, on success, keeps the saved login password in step and closes the screen.
 */
public class ModifyPDPersenter {
    private final ModifyPDPersenterInterfcae view;

    public ModifyPDPersenter(ModifyPDPersenterInterfcae view) {
        this.view = view;
    }

    public void changePd() {
        String oldPd = view.getOldPD();
        final String newPd = view.getNewPD();
        if (TextUtils.isEmpty(oldPd)) {
            UIUtils.showToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPd)) {
            UIUtils.showToast(UIUtils.getString(R.string.str_1394));
            return;
        }
        // The allowed length is 6 to 16 inclusive: "abc12" (5) is rejected, 16 characters pass and
        // 17 are rejected.
        if (newPd.length() < 6) {
            UIUtils.showToast(UIUtils.getString(R.string.str_1393));
            return;
        }
        if (newPd.length() > 16) {
            UIUtils.showToast("密码不能多于16位");
            return;
        }
        // Only ASCII letters, digits and !@#$?%^&*()_- are allowed; the closing '-' is a literal.
        // "pass word1" fails on its space.
        if (!newPd.matches("[A-Za-z0-9!@#$?%^&*()_-]+")) {
            UIUtils.showToast(UIUtils.getString(R.string.str_1395));
            return;
        }
        // The second entry is compared only after the format checks, so a mismatch is reported
        // only for a new password that is itself valid.
        if (!newPd.equals(view.getNewPDModify())) {
            UIUtils.showToast("两次输入的密码不一致");
            return;
        }
        view.showProgressView();
        // The body parameters are encoded as UTF-8.
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("oldpassword", oldPd);
        params.addBodyParameter("password", newPd);
        params.addBodyParameter("checkpassword", newPd);
        HttpServletUtils.sendPost(GlobalConstants.SERVER_URL + "/app/changepwd", params, new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                view.hiddenProgressView();
                // A missing status gives null, which falls through to the generic failure toast.
                String status = json.getString("status");
                if ("success".equals(status)) {
                    savePassword(newPd);
                    UIUtils.showToast("密码修改成功");
                    view.finishMySelf();
                } else if ("oldpwderror".equals(status)) {
                    UIUtils.showToast("原密码错误");
                } else if ("guest".equals(status)) {
                    UIUtils.showToast("请先登录");
                } else {
                    UIUtils.showToast("修改失败，请稍后重试");
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                view.hiddenProgressView();
                UIUtils.showToast(msg);
            }
        });
    }

    /** An e-mail login keeps its password (encrypted) for the automatic login; it gets the new one. */
    private void savePassword(String newPd) {
        // An empty stored "pwd" means no password is kept, so nothing is written and no password
        // starts being stored.
        if (TextUtils.isEmpty(SharedPreUtils.getString("pwd", ""))) {
            return;
        }
        try {
            // The hex of the encrypted password goes to both the preferences and mCurrentUserPwd,
            // so the two stay equal.
            String encrypted = MCrypt.bytesToHex(new MCrypt().encrypt(newPd));
            SharedPreUtils.putString("pwd", encrypted);
            GlobalConstants.mCurrentUserPwd = encrypted;
        } catch (Exception e) {
            // An encryption error is only logged; the success toast and finish still follow in the
            // caller.
            e.printStackTrace();
        }
    }
}
