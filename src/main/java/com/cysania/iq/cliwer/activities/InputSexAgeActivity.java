/*
 * Collects the user's gender, birthday and identity after registration, with each row opening a
 * picker. Every choice is sent to the server through submitData at once via
 * AllRequestUtils.profileedit. parseData reads the reply and sets the matching flag and label. The
 * next button opens MainActivity only after both gender and birthday have been accepted by the
 * server; identity is not required. The field shows a failure text when the server rejects a
 * value. A second back press within 500 ms closes the screen.
 */
package com.cysania.iq.cliwer.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

public class InputSexAgeActivity extends BaseActivity {


    private TextView etSex, etIdentity;
    private TextView etBirthday;
    private LinearLayout llSex, llBirthday, llIdentity;

    /**
     * Start date for the birthday picker. modifyBirthday resets it before each opening, and the
     * picked date is not stored here.
     */
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    /**
     * Set only by parseData: true after a "success" reply for that field, false after any other
     * reply.
     */
    private boolean sexOk, birthdayOk, idOk;

    /**
     * Uptime timestamps of the last two back presses, oldest at index 0, used for the double-press
     * check.
     */
    long[] mHint = new long[2];

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImmersionBar.with(this).fitsSystemWindows(false).reset().init();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_input_sex_age);
        etSex = (TextView) findViewById(R.id.et_sex);
        etBirthday = (TextView) findViewById(R.id.et_birthday);
        etIdentity = (TextView) findViewById(R.id.et_identity);
        Button btNext = (Button) findViewById(R.id.bt_next);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
        llBirthday = (LinearLayout) findViewById(R.id.ll_birthday);
        llIdentity = (LinearLayout) findViewById(R.id.ll_identity);

        // Opens the two-item picker, which submits the chosen label itself as the gender.
        llSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("男", "女");
            }
        });
        llBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyBirthday();
            }
        });
        // Opens the four-item picker, which submits the codes "1" to "4" as the identity.
        llIdentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("学生", "家长", "老师", "其他");
            }
        });
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires server-confirmed gender and birthday; idOk is not checked, so identity
                // can be skipped.
                if (birthdayOk && sexOk) {
                    ActivityManager.StartActivity(InputSexAgeActivity.this, MainActivity.class, true);
                } else {
                    UIUtils.showToast(getString(R.string.str_1126));
                }
            }
        });
    }

    /**
     * Four-choice picker for identity. The label is written to etIdentity before the request and
     * only replaced if parseData gets a non-success reply. The server receives the position code,
     * not the text.
     */
    protected void showDialog(final String item1, final String item2, final String item3, final String item4) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = View.inflate(this, R.layout.dialog_choice_setting, null);
        final TextView choiceItem1 = (TextView) inflate.findViewById(R.id.tv_choice_item1);
        choiceItem1.setText(item1);
        final TextView choiceItem2 = (TextView) inflate.findViewById(R.id.tv_choice_item2);
        choiceItem2.setText(item2);
        final TextView choiceItem3 = (TextView) inflate.findViewById(R.id.tv_choice_item3);
        // Items 3 and 4 are made visible here, which the two-item picker never does.
        choiceItem3.setVisibility(View.VISIBLE);
        choiceItem3.setText(item3);
        final TextView choiceItem4 = (TextView) inflate.findViewById(R.id.tv_choice_item4);
        choiceItem4.setVisibility(View.VISIBLE);
        choiceItem4.setText(item4);
        // In night mode every item gets the gray night colour.
        if (SharedPreUtils.getNightMode()) {
            choiceItem1.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
            choiceItem2.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
            choiceItem3.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
            choiceItem4.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
        }
        // The custom layout is set on the dialog's window after show(), not through the builder.
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window showManager = dialog.getWindow();
        showManager.setContentView(inflate);
        choiceItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                etIdentity.setText(item1);
                modifyIdentity("1");
            }
        });
        choiceItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                etIdentity.setText(item2);
                modifyIdentity("2");
            }
        });
        choiceItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                etIdentity.setText(item3);
                modifyIdentity("3");
            }
        });
        choiceItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                etIdentity.setText(item4);
                modifyIdentity("4");
            }
        });
    }

    /**
     * 连按两次返回键关闭页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same two-slot timing as the guide screen. Presses at 5000 and 5400 ms give 5000 > 4900,
        // so the screen finishes; otherwise the toast shows. It returns false for every key and
        // never calls super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.arraycopy(mHint, 1, mHint, 0, mHint.length - 1);
            mHint[mHint.length - 1] = SystemClock.uptimeMillis();
            if (mHint[0] > (mHint[mHint.length - 1] - 500)) {
                finish();
            } else {
                UIUtils.showToast(getString(R.string.str_640));
            }
        }
        return false;
    }

    /**
     * Two-choice picker for gender. The chosen label is sent as the value, and etSex is only
     * updated once parseData sees a success reply.
     */
    private void showDialog(final String item1, final String item2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = View.inflate(this, R.layout.dialog_choice_setting, null);
        final TextView choiceItem1 = (TextView) inflate.findViewById(R.id.tv_choice_item1);
        choiceItem1.setText(item1);
        final TextView choiceItem2 = (TextView) inflate.findViewById(R.id.tv_choice_item2);
        choiceItem2.setText(item2);
        if (SharedPreUtils.getNightMode()) {
            choiceItem1.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
            choiceItem2.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window showManager = dialog.getWindow();
        showManager.setContentView(inflate);
        choiceItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                modifySex(item1);
            }
        });
        choiceItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                modifySex(item2);
            }
        });
    }

    public void modifySex(String sex) {
        submitData("gender", sex);
    }

    public void modifyIdentity(String id) {
        submitData("identity", id);
    }

    /**
     * Sends one field to the server. type is one of "gender", "identity" or "birthday", and
     * parseData switches on the same strings, so they must match.
     */
    private void submitData(final String type, final String s) {
        // Sets the charset to "gbk" before every request.
        AllRequestUtils.setCharset("gbk");
        AllRequestUtils.profileedit(type, s, new OnSuccess() {
            @Override
            public void result(JSONObject entry, String result) {
                // The raw response text goes to parseData, together with the type and value that
                // were sent.
                parseData(type, s, result);
            }
        }, new OnFailure() {
            @Override
            public void error(int errorCode, String message) {
                // A failed request only shows the message; the ok flags and labels keep their
                // earlier values.
                UIUtils.showToast(message);
            }
        });
    }

    private void modifyBirthday() {
        // Resets the picker's start date to 1 January 1990 each time; month 0 is January in
        // DatePickerDialog.
        year = 1990;
        monthOfYear = 0;
        dayOfMonth = 1;
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuffer data = new StringBuffer();
                data.append(year);
                data.append("-");
                // Turns the zero-based month into a two-digit month. Picking index 2 and day 5 in
                // 1990 gives "1990-03-05".
                data.append((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1));
                data.append("-");
                data.append(dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                String birthday = data.toString().trim();
                // The formatted date is submitted right away; etBirthday is set only after the
                // server accepts it.
                submitData("birthday", birthday);
            }
        }, year, monthOfYear, dayOfMonth);
        datePickerDialog.show();
    }

    private void parseData(String type, String s, String result) {
        JSONObject entry;
        try {
            // If the response cannot be parsed, this opens MainActivity and returns without
            // setting any flag or label.
            entry = (JSONObject) JSONObject.parse(result);
        } catch (Exception e) {
            ActivityManager.StartActivity(this, MainActivity.class, true);
            return;
        }
        // Only a status of exactly "success" counts. A null parse result or any other status goes
        // to the failure branch.
        if (entry != null && "success".equals(entry.getString("status"))) {
            switch (type) {
                case "birthday":
                    birthdayOk = true;
                    etBirthday.setText("" + s);
                    break;
                case "gender":
                    sexOk = true;
                    etSex.setText("" + s);
                    break;
                case "identity":
                    // The identity label was already set when the item was clicked, so only the
                    // flag changes here.
                    idOk = true;
                    break;
            }
        } else {
            // On rejection the field's flag is cleared and its label shows the failure text. This
            // can undo an earlier success, so the next button is blocked again.
            switch (type) {
                case "birthday":
                    birthdayOk = false;
                    etBirthday.setText("" + getString(R.string.str_1127));
                    break;
                case "gender":
                    sexOk = false;
                    etSex.setText("" + getString(R.string.str_1127));
                    break;
                case "identity":
                    etIdentity.setText("" + getString(R.string.str_1127));
                    idOk = false;
                    break;
            }
        }
        // Logs the raw response on both branches; the parse-failure path has already returned
        // before this.
        L.v(result);
    }
}
