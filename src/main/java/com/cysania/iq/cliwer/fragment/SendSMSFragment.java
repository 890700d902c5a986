package com.cysania.iq.cliwer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cysania.current.interfaces.FragmentCallBack;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.utils.UIUtils;

/**
 * First step of the phone check: the user enters a phone number and asks for a code
 * (get_phone_code), or logs out (login_out). Skipping (cancel_send_message) is offered only to an
 * account whose phone was verified before (argument isCheckphone "1").
 */
public class SendSMSFragment extends Fragment implements View.OnClickListener {
    private EditText etPhone;

    public static SendSMSFragment instanceFragment(Bundle arguments) {
        SendSMSFragment fragment = new SendSMSFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_fragment_send_sms, container, false);
        etPhone = (EditText) view.findViewById(R.id.ui_et_phone);
        view.findViewById(R.id.ui_bt_get_code).setOnClickListener(this);
        view.findViewById(R.id.ui_bt_logout).setOnClickListener(this);
        View skip = view.findViewById(R.id.ui_bt_skip);
        skip.setOnClickListener(this);
        boolean checked = getArguments() != null && "1".equals(getArguments().getString("isCheckphone"));
        skip.setVisibility(checked ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentCallBack callBack = (FragmentCallBack) getActivity();
        switch (v.getId()) {
            case R.id.ui_bt_get_code:
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToast(getString(R.string.str_1391_phone));
                    return;
                }
                // The third element is the code request's type ("0", as at registration).
                callBack.onAction(new String[]{"get_phone_code", phone, "0"});
                break;
            case R.id.ui_bt_skip:
                callBack.onAction(new String[]{"cancel_send_message"});
                break;
            case R.id.ui_bt_logout:
                callBack.onAction(new String[]{"login_out"});
                break;
        }
    }
}
