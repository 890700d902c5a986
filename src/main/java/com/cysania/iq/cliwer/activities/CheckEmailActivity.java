/*
 * Shows the signed-in user's registered email and lets them resend a verification mail or submit a
 * new address. initView hides the email text and both buttons behind a spinner, and initData then
 * fetches the current user. getLoginUserInfo reveals the controls according to the shared status
 * flag. The change dialog loads an image captcha through getCaptcha on a background pool and posts
 * the form through changeEmail, whose success path calls getLoginUserInfo again to refresh the
 * screen. A successful resend starts MyCount, which blocks the send button for two minutes, and
 * onDestroy cancels that timer.
 */
package com.cysania.iq.cliwer.activities;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ThreadManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.DesensitizationUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 检查注册邮箱
 */
public class CheckEmailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * HTML for the explanatory text, built in init and rendered with Html.fromHtml in initView, so
     * it must be filled before initView reads it.
     */
    private String info;
    private View loadingView;
    private CircularProgressView progressView;
    private Button bt_send, bt_change;
    private TextView tvUserEmail;
    // 是不是已绑定邮箱
    private boolean status;
    /**
     * Created only on a "success" resend and kept so onDestroy can cancel a running countdown.
     */
    private MyCount mc;

    // 重新请求用户数据
    @Override
    public void onPause() {
        // Fetches user info from the network on every pause, before the base class handles the
        // pause.
        L.v("重新请求次数据");
        UserInfoUtils.getUserInfoFromNet(this);
        super.onPause();
    }

    @Override
    public void init() {
        info = getString(R.string.str_1041) + "<br>" + getString(R.string.str_1042)
                + " <font color=\"#17a7ff\">" + getString(R.string.str_1043) + "</font><br>"
                + getString(R.string.str_1044);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_check_email);
        InitTitleViews.initTitle(this, getString(R.string.str_1045));
        tvUserEmail = (TextView) findViewById(R.id.tv_email); // 注册邮箱
        bt_send = (Button) findViewById(R.id.bt_send); // 重发邮箱
        bt_change = (Button) findViewById(R.id.bt_change); // 修改邮箱
        // Night mode gives each button the night selector with alpha GlobalConstants.alp; day mode
        // uses the plain selector resource.
        if (SharedPreUtils.getNightMode()) {
            Drawable drawable = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
            Drawable drawableChange = UIUtils.getResource().getDrawable(R.drawable.selector_shadow_btn_bg_night);
            // Each button receives its own Drawable instance, both with the same alpha.
            drawable.setAlpha(GlobalConstants.alp);
            drawableChange.setAlpha(GlobalConstants.alp);
            bt_send.setBackgroundDrawable(drawable);
            bt_change.setBackgroundDrawable(drawableChange);
        } else {
            bt_send.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
            bt_change.setBackgroundResource(R.drawable.selector_shadow_btn_bg);
        }
        progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        progressView.setVisibility(View.VISIBLE);
        TextView infoView = (TextView) findViewById(R.id.tv_info);
        bt_send.setOnClickListener(this);
        bt_change.setOnClickListener(this);
        infoView.setText(Html.fromHtml(info));
        loadingView = findViewById(R.id.loading);
        // All three controls stay hidden until getLoginUserInfo gets a response, so neither button
        // can be used before status is known.
        tvUserEmail.setVisibility(View.GONE);
        bt_send.setVisibility(View.GONE);
        bt_change.setVisibility(View.GONE);
    }


    @Override
    public void initData() {
        // Reads the captcha setting from the cached login user; any exception, for example a null
        // mLoginUserInfo, leaves it null.
        captcha = null;
        try{
            captcha = GlobalConstants.mLoginUserInfo.getCaptcha();
        }catch(Exception e){captcha = null;}
        getLoginUserInfo();
    }

    /**
     * Fetches the current user; called from initData and again after a successful change, each
     * time recomputing status, the email text and both buttons.
     */
    private void getLoginUserInfo(){
        String url = GlobalConstants.CURRENT_USER_INFO_URL;
        HttpServletUtils.sendGet(url, new OnSuccess() {
            @Override
            public void result(JSONObject obj, String json) {
                String email = obj.getString("email");
                obj.getString("type");
                email = DesensitizationUtils.email(email);
                // The address is passed through DesensitizationUtils.email and counts as bound
                // only while the result still contains '@'; otherwise only the bind-labelled
                // change button is shown.
                status = email.contains("@");
                // 【email】 is a placeholder in this HTML template, replaced by the masked address
                // in the bound branch only.
                String info = getString(R.string.str_1046) + ":<font color=\"#ff9d17\"> 【email】 </font>";
                if (status) {
                    info = info.replace("【email】", email);
                    bt_send.setVisibility(View.VISIBLE);
                    bt_change.setVisibility(View.VISIBLE);
                    bt_change.setText(getString(R.string.str_1795)); // 修改邮箱
                } else {
                    info = getString(R.string.str_1046_none);
                    bt_send.setVisibility(View.GONE);
                    bt_change.setVisibility(View.VISIBLE);
                    bt_change.setText(getString(R.string.str_1795_new)); // 绑定邮箱
                }
                tvUserEmail.setText(Html.fromHtml(info));
                tvUserEmail.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                // On failure only the spinner is hidden; the email text and both buttons stay
                // hidden.
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_send: // 重发邮箱
                resendEmail();
                break;
            case R.id.bt_change: // 修改邮箱
                showChangeDialog();
                break;
        }
    }

    /**
     * These views belong to the most recently opened change dialog; each call to showChangeDialog
     * rebinds them, so getCaptcha fills the latest dialog.
     */
    private LinearLayout llCaptcha;
    private EditText etCaptcha;
    private ImageView ivCaptcha;
    private boolean isCaptcha;
    private String captcha;

    private void showChangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_change_email, null);
        if (SharedPreUtils.getNightMode()) {
            view.setBackgroundResource(R.drawable.bg_dialogs_dark);
        } else {
            view.setBackgroundResource(R.drawable.bg_dialogs);
        }
        // The dialog is shown before its window gets the custom view. Clearing FLAG_NOT_FOCUSABLE
        // and FLAG_ALT_FOCUSABLE_IM lets the EditTexts in that view take focus, and
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard on open.
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Button btSend = (Button) view.findViewById(R.id.bt_send_email);
        final EditText etEmail = (EditText) view.findViewById(R.id.et_email);
        TextView tvAnswer = (TextView) view.findViewById(R.id.tv_ans);
        if (status) {
            tvAnswer.setText(getString(R.string.str_1795_sure));
        } else {
            tvAnswer.setText(getString(R.string.str_1795_new_sure));
        }
        llCaptcha = (LinearLayout) view.findViewById(R.id.ll_captcha);
        etCaptcha = (EditText) view.findViewById(R.id.et_captcha);  // 验证码
        ivCaptcha = (ImageView) view.findViewById(R.id.iv_captcha); // 图片验证码
        // With captcha set to "0", the check below takes the captcha branch: isCaptcha becomes
        // true, tapping the image reloads it, and the first image is fetched at once.
        captcha = "0";
        llCaptcha.setVisibility(TextUtils.equals("0", "0") ? View.VISIBLE : View.GONE);
        // 判断是否启用验证码
        if (TextUtils.equals("0", captcha)) {
            isCaptcha = true;
            ivCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCaptcha();
                }
            });
            getCaptcha();
        } else {
            isCaptcha = false;
        }
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty email, then format, then captcha. Each failure shows
                // a toast and returns with the dialog still open.
                String email = etEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    UIUtils.showToast(getString(R.string.str_1047));
                    return;
                }
                Pattern p = Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
                Matcher m = p.matcher(email);
                if (!m.matches()) {
                    UIUtils.showToast(getString(R.string.str_1048));
                    return;
                }
                // 验证码
                if (isCaptcha) {
                    if (TextUtils.isEmpty(etCaptcha.getText().toString().trim())) {
                        UIUtils.showToast(getString(R.string.str_1049));
                        return;
                    }
                }
                // 修改邮箱
                if (isCaptcha) {
                    String captchaText = etCaptcha.getText().toString().trim();
                    changeEmail(email, captchaText, dialog);
                } else {
                    changeEmail(email);
                }
            }
        });
    }

    /**
     * @param email 未启用验证码时直接修改
     */
    protected void changeEmail(String email) {
        // Passes an empty captcha text, so no captcha_text field is posted, and no dialog.
        changeEmail(email, "", null);
    }

    protected void changeEmail(final String email, String captcha_text, final AlertDialog dialog) {
        final String url = GlobalConstants.SERVER_URL + "/app/changeemail";
        loadingView.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("email", email);
        // captcha_text is only added to the body when non-empty; email is always sent.
        if (! TextUtils.isEmpty(captcha_text)) {
            params.addBodyParameter("captcha_text", captcha_text);
        }
        HttpServletUtils.sendPost(url, params, new OnSuccess() {
            @Override
            public void result(JSONObject obj, String json) {
                loadingView.setVisibility(View.GONE);
                String status = obj.getString("status");
                String info = obj.getString("msg");
                switch (status) {
                    case "guest": // 游客
                        UIUtils.showToast(getString(R.string.str_1052));
                        break;
                    case "exist": // 邮箱已存在
                        dialog.dismiss();
                        UIUtils.showToast(getString(R.string.str_1053));
                        break;
                    case "captcha": // 验证码错误
                        UIUtils.showToast(getString(R.string.str_1054));
                        break;
                    case "success":
                        UIUtils.showToast(getString(R.string.str_1050));
                        dialog.dismiss();
                        // Re-fetching the user updates the shown address and button labels after
                        // the change.
                        getLoginUserInfo();
                        break;
                    case "error":
                        UIUtils.showToast(info);
                        break;
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                // On a transport failure the loading view is hidden and the message from
                // HttpServletUtils is shown; the dialog stays open.
                loadingView.setVisibility(View.GONE);
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * 获取验证码
     */
    protected void getCaptcha() {
        // Clears the captcha field so text typed for the previous image is not sent with the new
        // one.
        etCaptcha.setText("");
        // A random value from 0 to 999 is appended as code, so consecutive requests use different
        // URLs, e.g. ...&code=482.
        String url = GlobalConstants.SERVER_URL + "/utility/captcha?p=1" + "&code=" + new Random().nextInt(1000);
        // The request runs on a short-pool thread because Android does not allow network access on
        // the main thread.
        ThreadManager.getInstance().createShortPool().excute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = XUtilsHelper.getHttpUtils().getHttpClient().execute(new HttpGet(url));
                    try {
                        if (response.getStatusLine().getStatusCode() == 200) {
                            // Only a 200 response is decoded; any other status leaves the current
                            // image in place.
                            final Bitmap bitmap = BitmapFactory.decodeStream(response.getEntity().getContent());
                            // The bitmap is handed to the UI thread with no delay, since views may
                            // only be changed there.
                            UIUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivCaptcha.setImageBitmap(bitmap);
                                }
                            }, 0L);
                        }
                    } finally {
                        // Consuming the entity in finally releases the connection even when the
                        // status is not 200 or decoding throws.
                        if (response.getEntity() != null) {
                            response.getEntity().consumeContent();
                        }
                    }
                } catch (Exception e) {
                    // Failures are only printed; the image and the dialog are left unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from changing bt_send after the activity is destroyed.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    private void resendEmail() {
        final String url = GlobalConstants.SERVER_URL + "/member/reemail?p=1";
        loadingView.setVisibility(View.VISIBLE);
        HttpServletUtils.sendGet(url, new OnSuccess() {
            @Override
            public void result(JSONObject obj, String json) {
                loadingView.setVisibility(View.GONE);
                String status = obj.getString("status");
                // "sended" only changes the label, while "success" also disables the button and
                // starts the countdown; "forbid", "error", "guest" and "notexist" each show their
                // own toast.
                switch (status) {
                    case "forbid":
                        UIUtils.showToast(getString(R.string.str_1057));
                        break;
                    case "sended":
                        UIUtils.showToast(getString(R.string.str_1061));
                        bt_send.setText(getString(R.string.str_1058));
                        break;
                    case "error":
                        UIUtils.showToast(getString(R.string.str_1059));
                        break;
                    case "guest":
                        UIUtils.showToast(getString(R.string.str_1052));
                        break;
                    case "notexist":
                        UIUtils.showToast(getString(R.string.str_1060));
                        break;
                    case "success":
                        UIUtils.showToast(getString(R.string.str_1058));
                        bt_send.setClickable(false);
                        // 120000 ms total with a 1000 ms interval gives about 120 ticks, one per
                        // second, for two minutes.
                        mc = new MyCount((long) 120000, (long) 1000);
                        mc.start();
                        bt_send.setText(getString(R.string.str_1058));
                        break;
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                loadingView.setVisibility(View.GONE);
                // A transport failure shows the same fixed text as the "error" status instead of
                // the server message.
                UIUtils.showToast(getString(R.string.str_1059));
            }
        });
    }

    /**
     * 重发邮件倒计时
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the clicks that the "success" branch of
            // resendEmail turned off.
            bt_send.setText(getString(R.string.str_1055));
            bt_send.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 119400 ms left shows 119, and 999 ms left shows
            // 0.
            int t = (int) (millisUntilFinished / 1000);
            bt_send.setText(t + getString(R.string.str_1056));
        }
    }

}
