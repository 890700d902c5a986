/*
 * Checks the code the user received and talks to the host activity through FragmentCallBack, so
 * the host must implement it or the casts throw ClassCastException. onCreateView reads the phone
 * and starts the resend countdown. Resend asks the host to send again and restarts the countdown.
 * Verify posts the phone and code, and on success stores the phone in the global user info and
 * reports code_right. onDestroyView cancels the timer.
 */
package com.cysania.iq.cliwer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.FragmentCallBack;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * Second step of the phone check: the code sent to the phone (argument phone) is checked with the
 * server; a right code reports code_right. The code can be requested again after 60 s
 * (get_phone_code_again); back returns to the first step.
 */
public class VerifyPhoneFragment extends Fragment implements View.OnClickListener {
    private String phone;
    private EditText etCode;
    private Button btResend;
    private CountDownTimer timer;

    public static VerifyPhoneFragment instanceFragment(Bundle arguments) {
        VerifyPhoneFragment fragment = new VerifyPhoneFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_fragment_verify_phone, container, false);
        // If the arguments exist but have no "phone" key, getString returns null. That null is
        // what the shown text, the resend action and the code check then carry.
        phone = getArguments() == null ? "" : getArguments().getString("phone");
        ((TextView) view.findViewById(R.id.ui_tv_code_sent)).setText(getString(R.string.ui_code_sent, phone));
        etCode = (EditText) view.findViewById(R.id.ui_et_code);
        btResend = (Button) view.findViewById(R.id.ui_bt_resend);
        btResend.setOnClickListener(this);
        view.findViewById(R.id.ui_bt_verify).setOnClickListener(this);
        view.findViewById(R.id.ui_bt_back).setOnClickListener(this);
        // The code was just sent, so asking again waits first.
        startCountDown();
        return view;
    }

    private void startCountDown() {
        btResend.setEnabled(false);
        // Runs 60000 ms in total and ticks every 1000 ms. Each tick shows whole seconds left by
        // integer division, so 42500 ms remaining shows 42. Resend stays disabled until onFinish,
        // so a new countdown starts only after the previous one has ended.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btResend.setText(getString(R.string.ui_resend_wait, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                btResend.setEnabled(true);
                btResend.setText(R.string.ui_resend);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks from updating the destroyed view's button; if the view is created again,
        // onCreateView starts a new timer for it.
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the same three-part action as the first step, type "0" included. The countdown
            // restarts at once, without waiting for the request to finish.
            case R.id.ui_bt_resend:
                ((FragmentCallBack) getActivity()).onAction(new String[]{"get_phone_code_again", phone, "0"});
                startCountDown();
                break;
            case R.id.ui_bt_back:
                ((FragmentCallBack) getActivity()).onAction(new String[]{"back"});
                break;
            case R.id.ui_bt_verify:
                checkCode();
                break;
        }
    }

    private void checkCode() {
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            UIUtils.showToast(getString(R.string.str_545));
            return;
        }
        // The form body is encoded as UTF-8 and carries the phone and the trimmed code; the status
        // in the reply picks the branch below.
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", code);
        HttpServletUtils.sendPost(GlobalConstants.SERVER_URL + "/app/checkphonecode", params, new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                String status = json.getString("status");
                // Only "success" accepts the code, and "guest" means the user is not signed in.
                // Any other status, including a missing key (fastjson's getString returns null),
                // shows the wrong-code message.
                if ("success".equals(status)) {
                    // The global user info may not be loaded yet, so the phone is stored only when
                    // it exists.
                    if (GlobalConstants.mSpecificUserInfo != null) {
                        GlobalConstants.mSpecificUserInfo.setPhone(phone);
                    }
                    UIUtils.showToast("验证成功");
                    // The reply can arrive after the fragment has left its activity; without this
                    // check, calling onAction would throw NullPointerException.
                    if (getActivity() != null) {
                        ((FragmentCallBack) getActivity()).onAction(new String[]{"code_right"});
                    }
                } else if ("guest".equals(status)) {
                    UIUtils.showToast("请先登录");
                } else {
                    UIUtils.showToast(UIUtils.getString(R.string.str_547));
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                // On a network or server error, the message passed in is shown. The typed code is
                // not cleared, so the user can try again.
                UIUtils.showToast(msg);
            }
        });
    }
}
