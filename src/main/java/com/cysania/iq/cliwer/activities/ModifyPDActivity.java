/*
 * Lets the user change an existing password or set a first one. init picks the mode from the
 * current user's haspassword value. initView then builds three password fields and a title-bar
 * button that stays disabled until all three hold text. A click hands off to ModifyPDPersenter,
 * which is given this activity as its view. The getters and the progress and finish methods are
 * what that view interface exposes to it.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hardik.floatinglabel.FloatingLabelView;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ModifyPDPersenterInterfcae;
import com.cysania.iq.cliwer.persenter.ModifyPDPersenter;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;

public class ModifyPDActivity extends BaseActivity implements ModifyPDPersenterInterfcae {
    private FloatingLabelView flvOldPD, flvNewPD, flvNewPDModify;
    private Button btModify;
    /**
     * Per-field has-text flags kept by the text watchers; only when all three are true is the
     * button enabled.
     */
    private boolean isOldWrite, isNewWrite, isModifyWrite;
    /**
     * TYPE_NORMAL when a password exists and the old-password field is shown, TYPE_UN_NORMAL when
     * a first password is being set.
     */
    private int type;
    public static int TYPE_NORMAL = 1, TYPE_UN_NORMAL = 2;
    /**
     * Built at field initialisation with this activity as its view, so it exists before init or
     * initView run.
     */
    ModifyPDPersenter pdPersenter = new ModifyPDPersenter(this);
    private String newPd;
    private TextView tvEmail;
    private CircularProgressView progressView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ModifyPDActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // Defaults to "1", so with no current user info, or a null haspassword, the screen asks
        // for the old password; any other value selects TYPE_UN_NORMAL.
        String hasPD = "1";
        if (GlobalConstants.mCurrentUserInfo != null) {
            hasPD = GlobalConstants.mCurrentUserInfo.getHaspassword() == null ? "1" : GlobalConstants.mCurrentUserInfo.getHaspassword();
        }
        if ("1".equals(hasPD)) {
            type = TYPE_NORMAL;
        } else {
            type = TYPE_UN_NORMAL;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_modify_pd);
        InitTitleViews.initTitle(this, "修改密码");
        flvOldPD = (FloatingLabelView) findViewById(R.id.et_old_pd);
        flvNewPD = (FloatingLabelView) findViewById(R.id.et_new_pd);
        flvNewPDModify = (FloatingLabelView) findViewById(R.id.et_new_pd_confirm);
        tvEmail = (TextView) findViewById(R.id.tv_user_email);
        btModify = (Button) findViewById(R.id.btn_right_title);
        btModify.setVisibility(View.VISIBLE);
        btModify.setText("确认修改");
        // #4cffffff is white at about 30% alpha, used as the disabled look; checkShowModifyButton
        // switches between it and solid white.
        btModify.setTextColor(Color.parseColor("#4cffffff"));
        btModify.setEnabled(false);
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        // Relies on init having set type; left at its default 0 it would match neither constant
        // and take the else branch.
        if (TYPE_NORMAL == type) {
            flvOldPD.setVisibility(View.VISIBLE);
        } else {
            flvOldPD.setVisibility(View.GONE);
            // In set-password mode the hidden old field is marked as written and filled with "0",
            // so the button check can pass and getOldPD returns "0". The fill happens before the
            // watcher is attached below, so the watcher does not fire and the flag has to be set
            // by hand.
            isOldWrite = true;
            flvOldPD.setText("0");
            tvEmail.setVisibility(View.VISIBLE);
            // Without login info the email hint is hidden rather than shown without an address.
            if (GlobalConstants.mLoginUserInfo != null) {
                String tips = "密码设置功能后，\n您可以使用邮箱" + GlobalConstants.mLoginUserInfo.getEmail() + "进行登录";
                tvEmail.setText(tips);
            } else {
                tvEmail.setVisibility(View.GONE);
            }
        }
        flvOldPD.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text counts, including spaces only; the getters trim, so such a
                // field passes this check yet reads back as an empty string.
                isOldWrite = !s.toString().isEmpty();
                checkShowModifyButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        flvNewPD.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isNewWrite = !s.toString().isEmpty();
                checkShowModifyButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        flvNewPDModify.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isModifyWrite = !s.toString().isEmpty();
                checkShowModifyButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdPersenter.changePd();
            }
        });
    }

    private void checkShowModifyButton() {
        if (isModifyWrite && isNewWrite && isOldWrite) {
            btModify.setTextColor(Color.parseColor("#ffffff"));
            btModify.setEnabled(true);
        } else {
            btModify.setTextColor(Color.parseColor("#4cffffff"));
            btModify.setEnabled(false);
        }
    }

    @Override
    public String getOldPD() {
        // Trimmed, so leading and trailing spaces are never part of what the presenter reads.
        return flvOldPD.getText().trim();
    }

    @Override
    public String getNewPD() {
        return flvNewPD.getText().trim();
    }

    @Override
    public String getNewPDModify() {
        return flvNewPDModify.getText().trim();
    }


    @Override
    public void finishMySelf() {
        // Sets haspassword to "1" before closing when mCurrentUserInfo is loaded.
        if (GlobalConstants.mCurrentUserInfo != null) {
            // A later opening of this screen then takes TYPE_NORMAL in init and asks for the old
            // password.
            GlobalConstants.mCurrentUserInfo.setHaspassword("1");
        }
        finish();
    }

    @Override
    public void showProgressView() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenProgressView() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public BaseActivity getContext() {
        return this;
    }


    @Override
    public void initData() {

    }

}
