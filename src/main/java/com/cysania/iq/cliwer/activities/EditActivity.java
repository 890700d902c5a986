/*
 * Lets the user edit one text value passed in through the "titleName" and "oriValue" intent
 * extras, and hands the trimmed result back under the extra "key" with result code 0. When the
 * title equals one string resource, it runs in school mode: it opens a local SQLite file, suggests
 * matching names in a dropdown popup as the user types, and accepts only a name found exactly in
 * the table. In every other case it caps the input by GBK byte length and shows how many units are
 * left. A single TextWatcher drives both modes and keeps lastRightText as the last accepted text,
 * so over-long input can be rolled back.
 */
package com.cysania.iq.cliwer.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.DensityUtil;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 编辑界面，包括学校搜索
 */
public class EditActivity extends BaseActivity {

    /**
     * Chooses the mode and the hint text, and is shown as the page title.
     */
    private String titleName;
    /**
     * Initial text for the field; it also seeds lastRightText.
     */
    private String oriValue;
    @ViewInject(R.id.et_content)
    private EditText etContent;

    /**
     * Opened only in school mode and closed in onDestroy; it stays null in the other mode.
     */
    private SQLiteDatabase db;
    private View rootView;
    private ListView lvSchool;
    /**
     * Rebuilt on every showPopWind call, so it always points to the latest popup.
     */
    private PopupWindow popupWindow;

    /**
     * Result of the latest findByName call, read live by SchoolAdapter: up to three name matches
     * followed by up to three pinyin matches, so a row that matches both can appear twice.
     */
    private ArrayList<String> schoolNameList;

    @ViewInject(R.id.tv_number_limit)
    private TextView tvLimit;
    /**
     * Cap in units of two GBK bytes, 10 unless the intent says otherwise; 10 allows 20 bytes, for
     * example 10 Chinese characters or 20 ASCII letters.
     */
    private int limit;

    @Override
    public void initView() {
        titleName = getIntent().getStringExtra("titleName");
        oriValue = getIntent().getStringExtra("oriValue");
        if (getString(R.string.str_2232).equals(titleName)) {
            // The database must be opened before initViews runs, because the save button and
            // watcher query it.
            File file = new File(getFilesDir(), "university.db");
            db = SQLiteDatabase.openOrCreateDatabase(file,
                    null);
            setContentView(R.layout.activity_edit_school);
            InitTitleViews.initTitle(this, titleName);
            // Injection has to follow setContentView so that etContent, tvLimit and btnSave
            // resolve before initViews uses them.
            ViewUtils.inject(this);
            initViews(false);
        } else {
            setContentView(R.layout.activity_edit);
            // tvDesc carries no injection annotation, so it is looked up by hand.
            tvDesc = (TextView) findViewById(R.id.tv_desc);
            limit = getIntent().getIntExtra("limit", 10);
            InitTitleViews.initTitle(this, titleName);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(titleName);
            ViewUtils.inject(this);
            initViews(true);
        }

    }

    /**
     * Last suggestion the user tapped; while the field text equals it, the popup stays closed.
     */
    private String chooseSchool = "";

    private void initViews(final boolean isOtherEdit) {

        if (getString(R.string.str_99).equals(titleName)) {
            etContent.setHint("填写更多信息让大家了解你");
        } else if (getString(R.string.str_98).equals(titleName)) {
            etContent.setHint("用简短的文字介绍你自己");
        }else if(getString(R.string.str_97).equals(titleName)){
            etContent.setHint("您从事什么工作呢");
        }

        etContent.setText(oriValue);
        SoftInputModeUtils.showSoftInput(etContent);
        // Treats the starting value as valid, so a first over-long edit rolls back to it.
        lastRightText = oriValue;// 默认原值合法
        // Puts the cursor at the end of the prefilled text.
        etContent.setSelection(lastRightText.length());
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setText(getString(R.string.str_567));
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String trim = etContent.getText().toString().trim();
                if (isOtherEdit) {
                    if (!TextUtils.isEmpty(trim)) {
                        Intent intent = new Intent();
                        intent.putExtra("key", trim);
                        setResult(0, intent);
                        EditActivity.this.finish();
                    } else {
                        UIUtils.showToast(getString(R.string.str_638));
                    }
                } else {
                    // Only an exact table match is saved; a partially typed school name is
                    // rejected with a toast.
                    ArrayList<String> byName = EditActivity.this.findByNameAccurate(trim);
                    if (byName != null && byName.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("key", trim);
                        setResult(0, intent);
                        EditActivity.this.finish();
                    } else {
                        UIUtils.showToast(getString(R.string.str_639));
                    }
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isOtherEdit) {
                    if (s.length() > 0) {

                        String sql = s.toString();
                        // A single quote is searched as a space, so typing a'b looks up names
                        // starting with "a b".
                        if (s.toString().contains("'")) {
                            sql = s.toString().replace("'", " ");

                        }
                        schoolNameList = EditActivity.this.findByName(sql);
                        if (schoolNameList != null && schoolNameList.size() > 0) {
                            L.v("list--" + String.valueOf(schoolNameList));
                            // Keeps the popup closed when the text is exactly the school just
                            // picked from it.
                            if (!chooseSchool.equals(s.toString())) {// 已选择的学校与输入内容一致，则不弹出的自动推荐
                                showPopWind();
                            }
                        } else {
                            dissmissPopWind();
                        }
                    } else {
                        dissmissPopWind();
                    }
                } else {
                    try {
                        String content = s.toString();
                        // Length is measured in GBK bytes, where a Chinese character takes two
                        // bytes and ASCII takes one.
                        byte[] bt = content.getBytes("GBK");
                        // With limit 10, any text longer than 20 bytes takes the rollback path.
                        if (bt.length > limit * 2) {// 不可以再输入了
                            L.v("输入超限了");
                            byte[] oldBt = lastRightText.getBytes("GBK");
                            // Arrays.copyOf always returns exactly limit * 2 bytes, so
                            // newBt.length / 2 equals limit.
                            byte[] newBt = Arrays.copyOf(oldBt, limit * 2);
                            String newStr = new String(newBt, "GBK");
                            // If the previous text was itself too long, its truncated copy is
                            // used; otherwise the previous text is restored.
                            if (oldBt.length > limit * 2) {// 旧值如果也超长,赋值现在长度合法的
                                // setText re-enters this watcher with the replaced text, and that
                                // nested pass updates lastRightText before the count below.
                                etContent.setText(newStr);
                            } else {
                                etContent.setText(lastRightText);
                            }

                            int left = limit - (lastRightText.getBytes("GBK").length / 2);
                            tvLimit.setText("" + left);
                            try {
                                etContent.setSelection(lastRightText.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Integer division: with limit 10 and 7 bytes, 10 - 3 leaves 7.
                            int left = limit - (bt.length / 2);
                            tvLimit.setText("" + left);
                            // LengthFilter counts characters, not bytes, so it only backs up the
                            // byte check above.
                            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit * 2)});
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the rollbacks above, so it always holds the
                // field's latest text.
                lastRightText = s.toString();
            }
        });

        // Sets the counter for the prefilled text once, because the watcher only fires on later
        // changes.
        if (isOtherEdit) {// 满足条件才需要赋值
            String content = etContent.getText().toString().toString().trim();
            int wordLen = 0;
            try {
                byte[] bt = content.getBytes("GBK");
                wordLen = bt.length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int len = wordLen;// 字符长度
            // An odd byte count is rounded down: 7 bytes becomes 6, which is 3 units, leaving 7 of
            // limit 10.
            if (wordLen % 2 != 0 && wordLen != 0) {
                len = wordLen - 1;
            }
            len = len / 2;
            int left = limit - len;
            tvLimit.setText("" + left);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit * 2)});
        }
    }

    protected void dissmissPopWind() {
        // Does nothing if no popup has been created yet or it is already hidden.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    protected void showPopWind() {
        // Any open popup is closed before a new one is built, so only one is on screen.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        rootView = View.inflate(EditActivity.this, R.layout.popup_school, null);
        lvSchool = (ListView) rootView.findViewById(R.id.lv_school);
        // A fresh adapter reads the current schoolNameList.
        lvSchool.setAdapter(new SchoolAdapter());
        popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        getWindowManager().getDefaultDisplay().getWidth();
        // Drops the list under the input field, 8dp below it.
        popupWindow.showAsDropDown(etContent, 0, DensityUtil.dip2px(EditActivity.this, 8));
    }

    @Override
    protected void onDestroy() {
        // Closes the popup window and the database before the activity goes away.
        dissmissPopWind();
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * 添加数据
     */
    private long add(String code, String name) {
        // Adds one row to "info"; SQLiteDatabase.insert returns the new row id, or -1 on failure.
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("name", name);
        return db.insert("info", null, values);
    }

    /**
     * 通过code查找名称
     */
    public String findByCode(String code) {
        // Returns the name of the first row with this code, or null when none matches.
        Cursor cursor = db.query("info", new String[]{"name"}, "code=?",
                new String[]{code}, null, null, null);
        String name = null;

        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();

        return name;
    }

    /**
     * 通过name查找学校
     */
    public ArrayList<String> findByName(String name) {
        // Prefix match on the name, capped at three rows; getString(2) relies on the name being
        // the third column of select *.
        String sql = "select * from info where name like ? limit 3";// 学校名称以待搜索字段开头
        Cursor cursor = db.rawQuery(sql, new String[]{name + "%"});
        ArrayList<String> data = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String item = cursor.getString(2);
            data.add(item);

        }
        cursor.close();
        // 继续搜索匹配的拼音开头，限定3个数据
        sql = "select * from info where pinyin like ? limit 3";
        cursor = db.rawQuery(sql, new String[]{name + "%"});
        while (cursor.moveToNext()) {
            String item = cursor.getString(2);
            data.add(item);
        }
        cursor.close();

        return data;
    }

    /**
     * 通过name精确查找学校
     */
    public ArrayList<String> findByNameAccurate(String name) {
        // Exact equality, so case or spacing differences cause a miss.
        String sql = "select * from info where name = ?";// 学校名称与待搜索字段完全一致
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(name)});
        ArrayList<String> data = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String item = cursor.getString(2);
            data.add(item);
        }
        cursor.close();
        return data;
    }

    /**
     * Left empty; all setup is done in initView.
     */
    @Override
    public void init() {
    }

    /**
     * Left empty; there is nothing further to load.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        // Hides the keyboard that initViews opened when the activity leaves the foreground.
        SoftInputModeUtils.hideSoftInput(etContent);
        super.onPause();
    }

    /**
     * Backs the popup list; getItem and getItemId return placeholders because rows are read
     * straight from schoolNameList.
     */
    class SchoolAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Read live from the field, which the watcher replaces on every lookup.
            return schoolNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row is inflated anew; the list holds at most six entries.
            View view = View.inflate(EditActivity.this, R.layout.item_school, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_school_name);
            tvName.setText(schoolNameList.get(position));
            tvName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 点击将改学校名设置给etContent，且认定此学校为已选择学校，不好在弹出提示
                    String schoolName = schoolNameList.get(position);
                    // chooseSchool is set and the popup dismissed before setText, so the watcher
                    // pass that setText triggers sees matching text and does not reopen the popup.
                    chooseSchool = schoolName;
                    dissmissPopWind();
                    etContent.setText(schoolName);

                }
            });
            return view;
        }

    }

    /**
     * Last text the watcher accepted; it is used to restore the field after an over-long edit.
     */
    private String lastRightText;
    /**
     * The title bar's right button serves as the save button; initViews makes it visible and sets
     * its label.
     */
    @ViewInject(R.id.btn_right_title)
    private Button btnSave;
    private TextView tvDesc;

}
