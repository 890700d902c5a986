/*
 * Shows a group's description and lets the user donate score to that group. init reads the
 * description and group id from the launching Intent, so it has to run before initView, which
 * displays that description and wires the title-bar button to a donation dialog seeded with the
 * user's score. Confirming the dialog passes the entered amount and reason to groupDonate.
 * groupDonate posts them to the server and reports the returned status as a toast. On a network
 * error it offers a reload dialog that repeats the same request.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.CurrentUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelEdit;
import com.cysania.iq.cliwer.interfaces.ComfirmEdit;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.Recovery;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

public class GroupIntroduceActivity extends BaseActivity {

    /**
     * Filled from Intent extras in init; each is null if the launching Intent did not carry that
     * extra.
     */
    private String description;
    private String g_id;
    private Button btnDonate;
    String myScore;

    @Override
    public void init() {
        Intent intent = getIntent();
        description = intent.getStringExtra("description");
        g_id = intent.getStringExtra("g_id");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_introduce);
        InitTitleViews.initTitle(this, getString(R.string.str_1116));

        btnDonate = (Button) findViewById(R.id.btn_right_title);
        btnDonate.setVisibility(View.VISIBLE);
        btnDonate.setText(getString(R.string.group_donate));

        TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        tvDescription.setText(description);

        final CurrentUserInfo mCurrentUserInfo = GlobalConstants.mCurrentUserInfo;
        // The score comes from the current user if one is set, else from the specific user, else
        // stays "0"; for example, with no current user and a specific user scoring "120", the
        // dialog shows "120".
        myScore = "0";


        if (mCurrentUserInfo != null) {
            myScore = (GlobalConstants.mCurrentUserInfo != null) ? GlobalConstants.mCurrentUserInfo.getScore() : "0";
        } else {
            myScore = (GlobalConstants.mSpecificUserInfo != null) ? GlobalConstants.mSpecificUserInfo.getScore() : "0";
        }


        // The score is read once when the view is built, so the dialog keeps showing that value
        // after the global user info changes, until initView runs again.
        btnDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.groupDonateDialog(GroupIntroduceActivity.this, myScore, new CancelEdit() {
                    @Override
                    public void doSomeThing() {

                    }
                }, new ComfirmEdit() {
                    @Override
                    public void getString(String text, String reason) {
                        L.v("赞助" + text + reason);
                        // The dialog's text is passed on as the donation score and reason as the
                        // note, both sent to the server unchanged.
                        groupDonate(g_id, text, reason);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Sends one sponsorship request with form body fields id, score and reason, then either
     * handles the JSON reply's status or shows a reload prompt if the request fails.
     */
    private void groupDonate(final String g_id, final String score,
                             final String reason) {
        L.v("赞助" + g_id + "." + score + "." + reason);
        String url = GlobalConstants.SERVER_URL + "/group/sponsor?p=1";
        RequestParams rp = new RequestParams("UTF-8");
        rp.addBodyParameter("id", g_id);
        rp.addBodyParameter("score", score);
        rp.addBodyParameter("reason", reason);
        XUtilsHelper.sendPost(url, rp, new SuccessResult() {
            @Override
            public void result(String result) {

                JSONObject object = JSONObject.parseObject(result);
                String type = object.getString("status");
                // guest, noscore and error each get their own refusal message, and success sets
                // the global REFRESH flag before confirming. Any other status value gets the
                // unknown-error toast.
                switch (type) {

                    case "guest":
                        UIUtils.showToast(getString(R.string.error_guest));
                        break;
                    case "noscore":
                        UIUtils.showToast(getString(R.string.error_noscore));
                        break;
                    case "error":
                        UIUtils.showToast(getString(R.string.error_param));
                        break;
                    case "success":
                        GlobalConstants.REFRESH = true;
                        UIUtils.showToast(getString(R.string.group_donate) + getString(R.string.global_success));
                        break;
                    default:
                        UIUtils.showToast(getString(R.string.error_unkonw));
                        break;
                }
            }
        }, new ErrorResult() {
            @Override
            public void result(String result) {
                // Retrying calls groupDonate again with the same captured values, so each further
                // failure brings this dialog back; the recovery choice does nothing here.
                DialogManager.reLoad(GroupIntroduceActivity.this, new ReLoad() {
                    @Override
                    public void doAgain() {
                        groupDonate(g_id, score, reason);
                    }
                }, new Recovery() {
                    @Override
                    public void doRecovery() {

                    }
                });
            }
        });
    }

}
