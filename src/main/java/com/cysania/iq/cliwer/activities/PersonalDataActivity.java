/*
 * Shows the signed-in user's profile and lets them edit it one field at a time. On each resume,
 * initDatas binds any cached profile JSON at once and then asks the server for a fresh copy;
 * parseUserInfo rebinds and rewrites the cache only when the new response hashes differently from
 * the cached one. Text fields are edited in EditActivity or SelectAddressActivity and return
 * through onActivityResult, which shows the value and posts it with submitData; gender, identity
 * and birthday are picked in dialogs and posted the same way. A new portrait goes camera or
 * gallery, then crop, then setNewPotrait, then a background multipart upload in uploadHead, which
 * reloads the profile on success. The camera URI (mUri) and the crop output URI (uritempFile) are
 * held in fields between these steps, so each result must arrive after the call that set its
 * field.
 */
package com.cysania.iq.cliwer.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.cookie.MyCookieStore;
import com.cysania.iq.cliwer.domain.SpecificUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelEdit;
import com.cysania.iq.cliwer.interfaces.ComfirmEdit;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.NetUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @ClassName PersonalDataActivity
 * @Description 个人资料界面
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each of
     * these eight values must stay distinct.
     */
    private static final int INTRODUCE_CODE = 0;
    private static final int WORK_CODE = 1;
    private static final int SIGN_CODE = 2;
    private static final int SCHOOL_CODE = 3;
    private static final int PHOTOS_CODE = 4;
    private static final int PHOTO_RESOULT_CODE = 5;
    private static final int TAKE_PHOTO_CODE = 6;
    private static final int CITY_CODE = 7;
    /**
     * MIME wildcard used both for the gallery pick intent and as the data type of the crop intent.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private Button btSetSecret;
    private LinearLayout llPortrait;
    private LinearLayout llNickName;
    private LinearLayout llBirthdaty;
    private LinearLayout llCity;
    private LinearLayout llIdentity;
    private LinearLayout llScholl;
    private LinearLayout llWork;
    private LinearLayout llSex;
    private LinearLayout llSign;
    private LinearLayout llIntroduce;
    private LinearLayout llPaymember;
    private LinearLayout llOtfmember;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvCity;
    private TextView tvIdentity;
    private TextView tvUserName;
    private TextView tvScool;
    private TextView tvSign;
    private TextView tvIntroduce;
    private TextView tvWork;
    private TextView tvPaylink;
    private TextView tvPaymember;
    private TextView tvOtfmember;
    private TextView tvOtflink;
    private CircularImage civPortrait;
    /**
     * Key under which the profile JSON is cached through CacheUtils, built by Md5Utils.encode from
     * the current user id and the profile URL; it must be set before initDatas or parseUserInfo
     * read or write the cache.
     */
    private String sharedPrefKey;
    /**
     * Last parsed profile; stays null until the cache or the server has been parsed, which is why
     * changeName checks it before reading the user name.
     */
    private SpecificUserInfo mSpecificUserInfo;
    private String mTempPhotoPath;
    /**
     * Crop output location, set in startPhotoZoom and read back in setNewPotrait, because the
     * cropped image is taken from this file rather than from the result intent.
     */
    private Uri uritempFile;
    private Uri imageUri;
    /**
     * Privacy entries in the form "label-value", rebuilt by each bindData and handed to the
     * privacy screen; empty until a profile has been bound.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    private ImageView ivSex;
    private ImageView ivBirthDay;
    private ImageView ivCity;
    private ImageView ivSchool;
    private ImageView ivWork;
    private ImageView ivIq;
    private ImageView ivGrowth;
    private ImageView ivLogin;
    private TextView tvIq;
    private TextView tvGrowth;
    private TextView tvLogin;
    /**
     * These four drawables are loaded lazily by setSecretIcon and then shared by every privacy
     * icon that shows the same level.
     */
    Drawable anyoneDrawable; //所有人图片
    Drawable webuserDrawable;//网站用户图片
    Drawable myfridensDrawable;//我的朋友图片
    Drawable myselfDrawable;//只限本人看到
    private View vPaymember;
    /**
     * Id of the profile to fetch, read from the launching intent; when it is absent
     * getDataFromServer does nothing and only cached data is shown.
     */
    private String user_id;
    private ImageView ivIdentity;
    /**
     * Topic id for the membership link, set in bindData and passed as "gt_id" when tv_otflink is
     * tapped; null if no profile has been bound yet.
     */
    private String otfUrlId;
    /**
     * Where the camera app is told to write the photo; set in takePhoto and read on
     * TAKE_PHOTO_CODE, which is why onActivityResult lets a null data intent through for that
     * code.
     */
    private Uri mUri;

    @Override
    public void initView() {
        // Only layout and listeners are set up here; data loading is left to onResume, so it runs
        // again whenever the screen comes back to the front.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_personal_data);
        // Computed before any cache access; initDatas and parseUserInfo both depend on this key.
        sharedPrefKey = Md5Utils.encode(GlobalConstants.mCurrentUserId, GlobalConstants.GET_SOMEBODY_INFO_URL);
        // May be null if the caller passed no "user_id" extra.
        user_id = getIntent().getStringExtra("user_id");
        InitTitleViews.initTitle(this, getString(R.string.str_566));
        llPortrait = (LinearLayout) findViewById(R.id.ll_portrait);
        llNickName = (LinearLayout) findViewById(R.id.ll_nickname);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
        llBirthdaty = (LinearLayout) findViewById(R.id.ll_birthday);
        llCity = (LinearLayout) findViewById(R.id.ll_city);
        llScholl = (LinearLayout) findViewById(R.id.ll_school);
        llWork = (LinearLayout) findViewById(R.id.ll_work);
        llSign = (LinearLayout) findViewById(R.id.ll_sign);
        llIntroduce = (LinearLayout) findViewById(R.id.ll_introduce);
        llIdentity = (LinearLayout) findViewById(R.id.ll_identity);
        llPaymember = (LinearLayout) findViewById(R.id.ll_paymember);
        llOtfmember = (LinearLayout) findViewById(R.id.ll_otfmember);
        // The title bar's right-hand button is reused as the privacy entry point, with its label
        // set here.
        btSetSecret = (Button) findViewById(R.id.btn_right_title);
        btSetSecret.setText("隐私");
        btSetSecret.setVisibility(View.VISIBLE);
        civPortrait = (CircularImage) findViewById(R.id.civ_portrait);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvWork = (TextView) findViewById(R.id.tv_work);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvScool = (TextView) findViewById(R.id.tv_school);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvUserName = (TextView) findViewById(R.id.tv_username);
        tvIdentity = (TextView) findViewById(R.id.tv_identity);
        tvPaylink = (TextView) findViewById(R.id.tv_paylink);
        tvPaymember = (TextView) findViewById(R.id.tv_paymember);
        tvOtfmember = (TextView) findViewById(R.id.tv_otfmember);
        tvOtflink = (TextView) findViewById(R.id.tv_otflink);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        ivBirthDay = (ImageView) findViewById(R.id.iv_birthday);
        ivCity = (ImageView) findViewById(R.id.iv_city);
        ivSchool = (ImageView) findViewById(R.id.iv_school);
        ivWork = (ImageView) findViewById(R.id.iv_work);
        ivIq = (ImageView) findViewById(R.id.iv_iq);
        ivGrowth = (ImageView) findViewById(R.id.iv_group);
        ivLogin = (ImageView) findViewById(R.id.iv_login);
        tvIq = (TextView) findViewById(R.id.tv_iq);
        tvGrowth = (TextView) findViewById(R.id.tv_groth);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        ivIdentity = (ImageView) findViewById(R.id.iv_identity);
        // The school row shows no privacy icon, matching bindData, which sets icons for birthday,
        // work, city, gender, login and IQ but not school.
        ivSchool.setVisibility(View.GONE);
        vPaymember = findViewById(R.id.v_paymember);
        // Every editable row and both membership links report to onClick below; the membership
        // rows themselves get no listener.
        llPortrait.setOnClickListener(this);
        llNickName.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llBirthdaty.setOnClickListener(this);
        llCity.setOnClickListener(this);
        llScholl.setOnClickListener(this);
        llWork.setOnClickListener(this);
        llSign.setOnClickListener(this);
        llIntroduce.setOnClickListener(this);
        llIdentity.setOnClickListener(this);
        tvPaylink.setOnClickListener(this);
        tvOtflink.setOnClickListener(this);
        btSetSecret.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no network, every tap is ignored without feedback, including the privacy button,
        // which would not itself need the network.
        if (!NetUtils.isNetAvailable()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_portrait: //修改头像
                // On MIUI the choice dialog is skipped and the str_562 label is passed directly,
                // which modifyPortrait routes to the gallery branch.
                if (XUtilsHelper.isMIUI()) {
                    modifyPortrait(getString(R.string.str_562));
                } else {
                    // The labels double as dispatch keys: showDialog hands the tapped label back
                    // to modifyPortrait, which compares it with the same resources, so str_561 and
                    // str_562 must stay different.
                    showDialog(getString(R.string.str_561), getString(R.string.str_562), "modifyPortrait");
                }
                break;
            case R.id.ll_sex: //修改性别
                // The chosen label text itself is what modifySex sends as the gender value.
                showDialog(getString(R.string.str_563), getString(R.string.str_564), "modifySex");
                break;
            case R.id.ll_introduce://修改自我介绍
                // EditActivity receives a title, the current text and a length limit (140 here);
                // the edited text comes back under "key" in onActivityResult.
                Intent intentIntro = new Intent(PersonalDataActivity.this, EditActivity.class);
                intentIntro.putExtra("titleName", getString(R.string.str_573));
                intentIntro.putExtra("oriValue", tvIntroduce.getText().toString().trim());
                intentIntro.putExtra("limit", 140);
                startActivityForResult(intentIntro, INTRODUCE_CODE);
                break;
            case R.id.ll_work://修改职业
                Intent intentWork = new Intent(PersonalDataActivity.this, EditActivity.class);
                intentWork.putExtra("titleName", getString(R.string.str_571));
                intentWork.putExtra("limit", 20);
                intentWork.putExtra("oriValue", tvWork.getText().toString().trim());
                startActivityForResult(intentWork, WORK_CODE);
                break;
            case R.id.ll_sign://修改签名
                Intent intentSign = new Intent(PersonalDataActivity.this, EditActivity.class);
                intentSign.putExtra("titleName", getString(R.string.str_572));
                intentSign.putExtra("limit", 15);
                intentSign.putExtra("oriValue", tvSign.getText().toString().trim());
                startActivityForResult(intentSign, SIGN_CODE);
                break;
            case R.id.ll_school://修改就读学校
                // Unlike the other edit rows, school passes no "limit" extra, so EditActivity's
                // own default applies.
                Intent intentSchool = new Intent(PersonalDataActivity.this, EditActivity.class);
                intentSchool.putExtra("titleName", getString(R.string.str_570));
                intentSchool.putExtra("oriValue", tvScool.getText().toString().trim());
                startActivityForResult(intentSchool, SCHOOL_CODE);
                break;
            case R.id.ll_city://修改所在地区
                // The current "province-city" text is passed along; the result returns "province",
                // "city" and a "code" that onActivityResult splits.
                String city = tvCity.getText().toString();
                Intent intent = new Intent();
                intent.setClass(this, SelectAddressActivity.class);
                intent.putExtra("city", city);
                startActivityForResult(intent, CITY_CODE);
                break;
            case R.id.ll_birthday: //修改出生日期
                modifyBirthday();
                break;
            case R.id.tv_paylink: //跳至付费会员页面
                L.v("点击跳转到开通会员界面");
                ActivityManager.StartActivity(PersonalDataActivity.this, BuyVIPActivity.class, false);
                break;
            case R.id.ll_nickname://修改昵称
                // The row is disabled until changeName's request answers, so repeated taps cannot
                // stack several rename dialogs; both callbacks re-enable it.
                llNickName.setEnabled(false);
                changeName();
                break;
            case R.id.ll_identity://修改身份
                // The four labels map by position to identity ids "1" to "4" in the four-item
                // showDialog.
                showDialog("学生", "家长", "老师", "其他");
                break;
            case R.id.btn_right_title: //隐私设置
                // Passes the list built by the last bindData; it is empty if no profile has been
                // bound yet.
                SetSecreetActivity.startActivity(this, dataList);
                break;
            case R.id.tv_otflink:
                Intent intent2 = new Intent(this, TopicContentActivity.class);
                // otfUrlId comes from the last bound profile and is null before any bind.
                intent2.putExtra("gt_id", otfUrlId);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 修改昵称
     */
    private void changeName() {
        // Fetches the profile afresh to read changenamenum; the rename dialog opens only when that
        // value is exactly "0", and any other value, including a missing one, shows str_1293
        // instead.
        AllRequestUtils.showprofile(GlobalConstants.mCurrentUserId, new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String response) {
                llNickName.setEnabled(true);
                String changenamenum = jsonObject.getString("changenamenum");
                jsonObject.getString("change_username");

                if (TextUtils.equals(changenamenum, "0")) {
                    // The title wraps the digit 1 in a font tag between two resource strings, so
                    // it is built as HTML markup.
                    final String dialogTitle = getString(R.string.str_1291) + "<font color = #ff9d17>1</font>" + getString(R.string.str_1292);
                    // Guards against opening a dialog on an activity that is finishing, since the
                    // response can arrive after the user has left.
                    if (!PersonalDataActivity.this.isFinishing()) {
                        String etHint = getString(R.string.dialog_editor_xiugai) + getString(R.string.str_92);
                        // Pre-fills the current name, or an empty string if no profile is loaded
                        // yet, and caps input at 20 characters.
                        DialogManager.EditDialog(PersonalDataActivity.this, dialogTitle, mSpecificUserInfo == null ? "" : mSpecificUserInfo.getUsername(), getString(R.string.str_92), etHint, 20,
                                new ComfirmEdit() {
                                    @Override
                                    public void getString(final String name, final String sex) {
                                        L.v("------" + name);
                                        // The charset is set on AllRequestUtils right before each
                                        // profile edit request in this class.
                                        AllRequestUtils.setCharset("gbk");
                                        AllRequestUtils.profileedit("username", name, new OnSuccess() {
                                            @Override
                                            public void result(JSONObject jsonObjec, String response) {
                                                String status = jsonObjec.getString("status");
                                                if (TextUtils.equals(status, "success")) {
                                                    UIUtils.showToast(PersonalDataActivity.this.getString(R.string.str_1294));
                                                    // The new name is shown only after the server
                                                    // reports "success"; posting to tvUserName runs the
                                                    // update on the main thread whatever thread the
                                                    // callback uses.
                                                    if (tvUserName != null && !PersonalDataActivity.this.isFinishing()) {
                                                        tvUserName.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tvUserName.setText(name);
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    // A failure status shows the server's errorMsg when
                                                    // present, otherwise the generic str_1295 text.
                                                    String failReason = jsonObjec.getString("errorMsg");
                                                    if (failReason != null) {
                                                        UIUtils.showToast(failReason);
                                                    } else {
                                                        UIUtils.showToast(PersonalDataActivity.this.getString(R.string.str_1295));
                                                    }
                                                }
                                            }
                                        }, new OnFailure() {
                                            @Override
                                            public void error(int code, String msg) {
                                                UIUtils.showToast(PersonalDataActivity.this.getString(R.string.str_1295));

                                            }
                                        });
                                    }

                                }

                                , new CancelEdit() {
                                    @Override
                                    public void doSomeThing() {

                                    }
                                });
                    }

                } else {
                    UIUtils.showToast(getString(R.string.str_1293));
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                // Re-enabling here as well keeps the nickname row usable after a failed lookup.
                llNickName.setEnabled(true);
            }
        });
    }

    /**
     * 修改出生日期时的年、月、日
     */
    private int year;
    /**
     * Month is held 1-based as written in the birthday text and shifted to 0-based when handed to
     * DatePickerDialog.
     */
    private int monthOfYear;
    private int dayOfMonth;

    private void modifyBirthday() {
        String birthday = tvBirthday.getText().toString();
        if (birthday != null && !birthday.equals("")) {
            // Expects "yyyy-MM-dd" as bindData writes it, for example "1995-07-03" gives 1995, 7
            // and 3; empty text falls back to 1990-01-01.
            String[] split = birthday.split("-");
            year = Integer.parseInt(split[0]);
            monthOfYear = Integer.parseInt(split[1]);
            dayOfMonth = Integer.parseInt(split[2]);
        } else {
            year = 1990;
            monthOfYear = 1;
            dayOfMonth = 1;
        }
        // The picker opens on the parsed or default date, with the month converted to the picker's
        // 0-based form.
        new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker reports a 0-based month, so picking 5 March 2001 arrives as
                // monthOfYear 2 and is written "2001-03-05" after adding one and zero-padding.
                String m = "" + (monthOfYear + 1);
                String d = "" + dayOfMonth;
                String date = year + "-" + ((monthOfYear + 1 < 10) ? "0" + m : m) + "-" + ((dayOfMonth < 10) ? "0" + d : d);
                tvBirthday.setText(date);
                // The new date is displayed before the server answers; a failure only shows a
                // toast and the displayed text is not reverted.
                submitData("birthday", date);
            }
        }, year, monthOfYear - 1, dayOfMonth).show();
    }

    /**
     * 修改性别或头像的两项选择对话框
     */
    private void showDialog(String item1, String item2, String methodName) {
        // Copied to final locals so the click listeners below can capture them.
        final String dialogItem1 = item1;
        final String dialogItem2 = item2;
        final String methodName1 = methodName;
        AlertDialog.Builder builder;
        AlertDialog dialog;
        builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.dialog_choice_setting, null);
        final TextView tvItem1 = (TextView) v.findViewById(R.id.tv_choice_item1);
        tvItem1.setText(item1);
        final TextView tvItem2 = (TextView) v.findViewById(R.id.tv_choice_item2);
        tvItem2.setText(item2);
        //夜间模式
        if (SharedPreUtils.getNightMode()) {
            tvItem1.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
            tvItem2.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
        }

        // The custom view is installed on the dialog's window only after show(), replacing the
        // standard AlertDialog content.
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(v);

        tvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // methodName picks which handler receives the tapped label; any other name just
                // dismisses the dialog.
                if ("modifySex".equals(methodName1)) {
                    modifySex(dialogItem1);
                } else if ("modifyPortrait".equals(methodName1)) {
                    modifyPortrait(dialogItem1);
                }
                dialog.dismiss();
            }
        });
        tvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("modifySex".equals(methodName1)) {
                    modifySex(dialogItem2);
                } else if ("modifyPortrait".equals(methodName1)) {
                    modifyPortrait(dialogItem2);
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Displays the chosen label and submits that same text as "gender".
     */
    public void modifySex(String item) {
        L.v("modifySex..." + item);
        tvSex.setText(item);
        submitData("gender", item);
    }

    /**
     * 修改用户资料接口
     */
    private void submitData(String key, String value) {
        // The success response is not checked for a status; only the failure callback reaches the
        // user, as a toast of its message.
        AllRequestUtils.setCharset("gbk");
        AllRequestUtils.profileedit(key, value, new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String response) {
                L.v("submitData:" + response);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }


    /**
     * 修改用户资料接口城市
     */
    private void submitData(String key, String index1, String index2) {
        // City variant: the caller has already split the region code into its two parts.
        AllRequestUtils.setCharset("gbk");
        AllRequestUtils.profileEditCity(key, index1, index2, new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String response) {
                L.v("submitData city" + response);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                // A failure shows the returned message, as the other edits do.
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * 修改头像
     */
    public void modifyPortrait(String item) {
        // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE; the request also asks for
        // READ_EXTERNAL_STORAGE, and onRequestPermissionsResult resumes with takePhoto.
        if (getString(R.string.str_561).equals(item)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED){
                takePhoto();
            }else {
                ActivityCompat.requestPermissions(this,new String[] {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                        GlobalVariable.CAMERA_REQUEST_CODE);
            }
        } else if (getString(R.string.str_562).equals(item)) {
            // The gallery path checks only write storage before picking; a request resumes through
            // onRequestPermissionsResult with insertImg.
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},GlobalVariable.GALLERY_REQUEST_CODE);
            }else{
                insertImg();
            }
        }
    }

    /**
     * 拍摄图片
     */
    private void takePhoto() {
        // The photo is written to images/test.jpg under the app's internal files directory, so
        // each capture overwrites the previous one.
        String mTempPhotoPath = getFilesDir() + File.separator + "images" + File.separator;
        String mTempPhotoPaths = "test.jpg";
        File file = new File(mTempPhotoPath, mTempPhotoPaths);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // From API 24 a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used; its authority string must match a provider declared
        // for this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(this, "com.cysania.iq.cliwer", file);
        } else {
            mUri = Uri.fromFile(file);
        }
        L.v("mUri"+mUri);

        // The camera app writes the full image to mUri; onActivityResult checks RESULT_OK before
        // cropping it.
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        it.putExtra(MediaStore.EXTRA_OUTPUT, mUri);

        startActivityForResult(it, TAKE_PHOTO_CODE);
    }

    /**
     * 选择相册图片
     */
    private void choosePhoto() {
        File file = new File(GlobalConstants.TEMP_TAKE_PHOTO_PATH);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        L.v("TEMP_TAKE_PHOTO_PATH" + GlobalConstants.TEMP_TAKE_PHOTO_PATH);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_UNSPECIFIED);
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            startActivityForResult(intent, PHOTOS_CODE);
        } catch (Exception e) {
            UIUtils.showToast("好像出了点问题");
        }
    }

    /**
     * Opens the system picker over external images; the chosen image's URI comes back as the
     * result data and goes to cropping.
     */
    private void insertImg() {
        Intent intent = new Intent();
        intent.setType(IMAGE_UNSPECIFIED);
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTOS_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, which is the first permission in the request:
        // write storage for the gallery, CAMERA for the camera.
        if (requestCode == GlobalVariable.GALLERY_REQUEST_CODE){
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED){
                insertImg();
            }else{
                Toast.makeText(this,"权限被禁止，无法使用该功能",Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == GlobalVariable.CAMERA_REQUEST_CODE){
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED){
                takePhoto();
            }else{
                Toast.makeText(this,"权限被禁止，无法使用该功能",Toast.LENGTH_SHORT).show();
            }
        }
        // The base class still receives every permission result after the two codes here are
        // handled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.v("onActivityResult..." + requestCode);
        // Null data is dropped for every code except the camera, whose output location is already
        // in mUri; a crop result with null data therefore never reaches setNewPotrait.
        if (data == null && requestCode != TAKE_PHOTO_CODE) {
            L.v("数据为空" + requestCode);
            return;
        }
        switch (requestCode) {

            case INTRODUCE_CODE://自我介绍
                // EditActivity returns the edited text under "key"; it is shown at once and then
                // submitted under "self_introduction".
                String introValue = data.getStringExtra("key");
                tvIntroduce.setText(introValue);
                submitData("self_introduction", introValue);
                break;
            case WORK_CODE://职业
                String workValue = data.getStringExtra("key");
                tvWork.setText(workValue);
                submitData("work", workValue);
                break;
            case SIGN_CODE://个性签名
                String signValue = data.getStringExtra("key");
                tvSign.setText(signValue);
                submitData("signature", signValue);
                break;
            case SCHOOL_CODE://大学名称
                String schoolValue = data.getStringExtra("key");
                tvScool.setText(schoolValue);
                // The school text is submitted under the field name "university_code".
                submitData("university_code", schoolValue);
                break;
            case CITY_CODE: //选择城市
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                // Shown as "province-city", the same form later passed back to
                // SelectAddressActivity.
                tvCity.setText(province + "-" + city);
                String index = data.getStringExtra("code");
                L.v("code:" + index);
                // The region code is split after its second character, for example "110105" is
                // sent as "11" and "0105".
                submitData("city", index.substring(0, 2), index.substring(2));
                break;
            case PHOTOS_CODE://相册
                // Gallery URIs come from the media provider, so no URI grant flags are added for
                // this source.
                startPhotoZoom(data.getData(), "photo");
                break;
            case TAKE_PHOTO_CODE://拍照
                if (resultCode == RESULT_OK) {
                    // A cancelled capture skips cropping and leaves the previous portrait in
                    // place.
                    startPhotoZoom(mUri, "camera");
                }
                break;
            case PHOTO_RESOULT_CODE:
                L.v("设置新头像");
                // The new portrait is read from uritempFile, which startPhotoZoom set, rather than
                // from the result intent.
                setNewPotrait(data);
                break;
            default:
                break;
        }
    }

    private void setNewPotrait(Intent data) {
        data.getExtras();
        L.v("设置新头像2");
        Bitmap photo = null;
        try {
            // If opening or decoding the cropped file fails, photo stays null and the portrait is
            // left unchanged.
            InputStream in = getContentResolver().openInputStream(uritempFile);
            try {
                photo = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photo != null) {
            // The image is re-encoded as PNG into the temp path that uploadHead reads; PNG is
            // lossless, so the quality value 90 is ignored.
            File file = new File(GlobalConstants.TEMP_TAKE_PHOTO_PATH);
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The preview appears at once, and the upload runs on a new thread because uploadHead
            // does blocking network I/O.
            civPortrait.setImageBitmap(photo);
            new Thread(uploadServer).start();
        }
    }

    /**
     * 把file类型的图片uri转换成媒体库的content uri
     */
    public Uri geturi(Intent intent) {
        // Rewrites a file: URI of an image into a MediaStore content URI by looking up the row
        // whose DATA column equals the decoded path; any other URI is returned unchanged.
        Uri uri = intent.getData();
        String type = intent.getType();
        if (uri.getScheme().equals("file") && (type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                // Walks every matching row and keeps the last _ID; 0 means no row matched and the
                // original URI is kept.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                }
                if (index == 0) {
                    //do nothing
                } else {
                    // The content URI is formed by appending the found row id to the external
                    // images path.
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri, String from) {
        // A null URI, for example from a picker that returned no data, leaves the flow without
        // cropping.
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        L.v("uri"+uri + "path" + path);
        // Hands the image to a crop activity whose result arrives under PHOTO_RESOULT_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");

        // Camera URIs are FileProvider content URIs on API 24 and above, so the crop activity
        // needs read and write grants to use them.
        if (from.equals("camera")) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 165);
        intent.putExtra("aspectY", 200);
        // Output is 165 by 200 pixels, the same ratio as the aspect values, so the crop is not
        // stretched.
        intent.putExtra("outputX", 165);
        intent.putExtra("outputY", 200);
        // Crop output goes to small.jpg at the external storage root; each crop overwrites it and
        // setNewPotrait reads it back through uritempFile.
        Uri  photoUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/"
                + "small.jpg");
        uritempFile = photoUri;
        L.v("uritempFile"+uritempFile);
        intent.putExtra("output", uritempFile);
        // The crop activity is asked to write JPEG to that file.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_RESOULT_CODE);
    }

    /**
     * Runs on the background thread started by setNewPotrait; it builds a multipart/form-data body
     * by hand with the boundary "*****" and posts the temp image with the stored session cookie.
     */
    private void uploadHead(String url) {
        String perfix;
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        String targetUrl = url;
        File files = new File(GlobalConstants.TEMP_TAKE_PHOTO_PATH);
        final String pathSD = files.getAbsolutePath();
        HttpURLConnection con = null;
        try {
            URL url1 = new URL(targetUrl);
            con = (HttpURLConnection) url1
                    .openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("GET");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "GBK");
            // The stored PHPSESSID is sent as a cookie so the server ties the upload to the
            // logged-in account.
            String PHPSESSID = ChangeAccountUtils.getSharedPrePHPSESSID();
            String str=new StringBuilder("PHPSESSID=").append(PHPSESSID).toString();
            Log.i("PersonActivity","new PHPSESSID set");
            con.setRequestProperty("Cookie", str );
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            // Installs a thread policy on the current thread that logs disk reads, disk writes and
            // network access.
            StrictMode
                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .detectDiskReads().detectDiskWrites()
                            .detectNetwork().penaltyLog().build());
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());

            // First part: "--*****\r\n", then a form-data header naming the field "type", a blank
            // line, the value "big" and a line end.
            perfix = twoHyphens + boundary + end;
            String content = perfix
                    + "Content-Disposition: form-data; name=\"type\"" + end
                    + end + "big" + end;
            ds.writeBytes(content);

            ds.writeBytes(twoHyphens + boundary + end);
            // Second part carries the image under the field "Filedata" with the file name
            // temp_take_photo.jpg, followed by a blank line before the raw bytes.
            String file_name = "Content-Disposition: form-data; "
                    + "name=\"Filedata\";" + "filename=\"" + "temp_take_photo.jpg" + "\""
                    + end;
            ds.writeBytes(file_name);
            String file_type = "Content-Type: text/plain"
                    + end;
            ds.writeBytes(file_type);
            ds.writeBytes(end);

            // Streams the file written by setNewPotrait in 8 KB chunks; the input stream is closed
            // even if copying fails.
            FileInputStream fStream = new FileInputStream(pathSD);
            int bufferSize = 1024 * 8;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            try {
                while ((length = fStream.read(buffer)) != -1) {
                    ds.write(buffer, 0, length);
                }
            } finally {
                fStream.close();
            }

            ds.writeBytes(end);
            // Closing delimiter "--*****--\r\n" ends the multipart body; closing the stream
            // completes the request before the response is read.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

            ds.close();
            // Reads the response one byte at a time, turning each byte into one char, then trims
            // it before parsing.
            InputStream in2 = con.getInputStream();
            StringBuffer b1 = new StringBuffer();
            int chr1;
            while ((chr1 = in2.read()) != -1) {
                b1.append((char) chr1);
            }
            String result = b1.toString().trim();
            L.v(result + "结果");
            // The "result" field picks one of five toasts; any other value shows nothing, and a
            // missing field throws and lands in the catch below.
            JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
            String resultValue = jsonObject.get("result").toString();
            if ("success".equals(resultValue)) {
                // Toasts and the reload are posted to the main thread; on success the profile is
                // fetched again so the new image id is bound.
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showToast(getString(R.string.str_677));
                        getDataFromServer();
                    }
                }, 0);
                // The temp image is deleted only after a successful upload.
                File f = new File(GlobalConstants.TEMP_TAKE_PHOTO_PATH);
                if (f.exists()) {
                    L.v("存在----" + f.getAbsolutePath());
                    f.delete();
                } else {
                    L.v("不存在");
                }
            } else if ("silent".equals(resultValue)) {
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showToast(getString(R.string.msg_silent));
                    }
                }, 0);
            } else if ("empty".equals(resultValue)) {
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showToast(getString(R.string.error_blank));
                    }
                }, 0);
            } else if ("limit".equals(resultValue)) {
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showToast(getString(R.string.error_limit_headpic));
                    }
                }, 0);
            } else if ("error".equals(resultValue)) {
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showToast(getString(R.string.error_unkonw));
                    }
                }, 0);


            }
        } catch (Exception e) {
            // Any failure, including connection and JSON errors, shows the generic unknown-error
            // toast.
            L.v("--->失败Fail:" + e);
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtils.showToast(getString(R.string.error_unkonw));
                }
            }, 0);
        } finally {
            // The connection is released whether the upload succeeded or failed.
            if (con != null) {
                con.disconnect();
            }
        }

    }



    /**
     * Left empty: the layout is set up in initView and data is loaded in onResume.
     */
    @Override
    public void init() {

    }

    @Override
    public void initData() {
    }

    /**
     * Both branches end in a server request; when a cache exists it is shown first, so the screen
     * fills before the network answers.
     */
    private void initDatas() {
        //从本地SharedPreference中读取缓存数据
        String objToStr = CacheUtils.getCache(this, sharedPrefKey);
        if (objToStr != null) {
            L.v("read != null");
            parseData(objToStr);
            //顺便联网请求，刷新缓存
            getDataFromServer();
        } else {
            //无缓存时联网请求整个页面的数据
            L.v("read == null");
            getDataFromServer();
        }
    }

    /**
     * 输入json串，解析json存入domain对象中
     */
    private void parseData(String objToStr) {
        // Parses the JSON into a SpecificUserInfo and refreshes every bound view from it.
        mSpecificUserInfo = JSONObject.parseObject(objToStr, SpecificUserInfo.class);
        //绑定数据数据到TextView或者ImageView上
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the editor or privacy screens reloads the
        // profile and the nickname colour.
        initDatas();
        getSetNameInfo();
    }

    /**
     * 根据是否可以修改昵称设置昵称的文字颜色
     */
    private void getSetNameInfo() {
        // Without a current user id there is nothing to ask about, so the nickname colour is left
        // as it is.
        if (GlobalConstants.mCurrentUserId == null) return;
        AllRequestUtils.showprofile(GlobalConstants.mCurrentUserId, new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String response) {
                String changenamenum = jsonObject.getString("changenamenum");
                // When changenamenum is "0" the name gets the normal colour (#888888 at night,
                // black_87 by day); otherwise it is dimmed to black_26 by day and left unchanged
                // at night.
                if (TextUtils.equals(changenamenum, "0")) {
                    if (SharedPreUtils.getNightMode()) {
                        tvUserName.setTextColor(Color.parseColor("#888888"));
                    } else {
                        tvUserName.setTextColor(getResources().getColor(R.color.text_black_color_87));
                    }
                } else {
                    if (!SharedPreUtils.getNightMode()) {
                        tvUserName.setTextColor(getResources().getColor(R.color.text_black_color_26));
                    }
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }

    protected void bindData() {
        // The image id is turned into a URL and loaded into the round portrait view.
        String welfare_image_id = mSpecificUserInfo.getImage_id();
        //头像绑定
        String stringUrl = URLUtils.getImageUrl(welfare_image_id);
        BitmapHelper.getBitmapUtilsPortrait().display(civPortrait, stringUrl);
        //昵称
        tvUserName.setText(mSpecificUserInfo.getUsername());

        //付费会员，永久会员，未开通情况的数据处理
        String paymember = mSpecificUserInfo.getSee_answer_free_date();
        // Expiry cases: null or "0000-00-00" show "not opened" with the link, "2038-01-01" shows
        // permanent membership and hides the link, and any other date shows "<date>到期".
        if (paymember == null) {
            tvPaymember.setText(("还未开通"));
            tvPaylink.setText("我要开通");
        } else {
            if (paymember.equals("2038-01-01")) {
                tvPaymember.setText("永久会员");
                tvPaylink.setVisibility(View.GONE);//隐藏开通链接
            } else {
                if (paymember.equals("0000-00-00")) {
                    tvPaymember.setText(("还未开通"));
                    tvPaylink.setText("我要开通");
                } else {
                    tvPaymember.setText(paymember + "到期");
                }
            }
        }
        //otf类型会员情况
        String otfTime = mSpecificUserInfo.getOtfTime();
        L.v(otfTime + "mOTF");
        otfUrlId = mSpecificUserInfo.getOtfUrlId();
        // A null or empty otf time hides that row together with the vPaymember divider; otherwise
        // its expiry date is shown.
        if (otfTime != null) {
            if (otfTime.equals("")) {
                llOtfmember.setVisibility(View.GONE);//无到期时间时隐藏
                vPaymember.setVisibility(View.GONE);

            } else {
                tvOtfmember.setText(otfTime + "到期");
            }
        } else {//无值，隐藏otf内容
            llOtfmember.setVisibility(View.GONE);
            vPaymember.setVisibility(View.GONE);
        }
        // 性别
        tvSex.setText(mSpecificUserInfo.getGender());
        // 智商
        String vType = mSpecificUserInfo.getV_type();
        String vScore = mSpecificUserInfo.getV_score();
        // A v_type of "prestart" shows "not tested" in place of the score.
        if ("prestart".equals(vType)) {
            tvIq.setText("还未测试");
        } else {
            tvIq.setText(vScore);
        }
        //最后登录
        String ts_last_login = mSpecificUserInfo.getTs_last_login();
        // The literal string "null" is treated like an empty value; other values are formatted as
        // Unix time.
        if (TextUtils.isEmpty(ts_last_login) || "null".equals(ts_last_login)) {
            tvLogin.setText("");
        } else {
            String dateStr = TimeUtils.formatUnixTime(ts_last_login);
            tvLogin.setText(dateStr);
        }

        //出生日期
        String birthday = "";
        // The birthday arrives as seconds since the epoch, and "false" or null leaves the field
        // blank; for example "86400" becomes 86,400,000 ms, shown as "1970-01-02" in UTC, though
        // SimpleDateFormat uses the device time zone.
        String stringTime = "false";
        try {
            stringTime = mSpecificUserInfo.getBirthday();
        } catch (Exception e) {

        }
        if (stringTime == null) {
            stringTime = "false";
        }
        if (!stringTime.equals("false")) {
            Long lt = Long.parseLong(stringTime);
            lt = lt * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(lt);
            String res = sdf.format(date);
            birthday = res;

        }
        tvBirthday.setText(birthday);
        //学校
        if (TextUtils.isEmpty(mSpecificUserInfo.getUniversity_name())) {
            tvScool.setText("未填写");
        } else {
            tvScool.setText(mSpecificUserInfo.getUniversity_name());
        }
        //工作
        if (TextUtils.isEmpty(mSpecificUserInfo.getWork())) {
            tvWork.setText("未填写");
        } else {
            tvWork.setText(mSpecificUserInfo.getWork());
        }
        //签名
        if (!"false".equals(mSpecificUserInfo.getSignature())) {
            tvSign.setText(mSpecificUserInfo.getSignature());
        }
        tvIntroduce.setText(mSpecificUserInfo.getSelf_introduction());
        //所在地区
        if (TextUtils.isEmpty(mSpecificUserInfo.getCity())) {
            tvCity.setText("未填写");
        } else {
            tvCity.setText(mSpecificUserInfo.getCity());
        }

        // A non-empty identity id is shown through getIdentityString.
        if (TextUtils.isEmpty(mSpecificUserInfo.getIdentity())) {
            tvIdentity.setText("未填写");
        } else {
            String itentityString = getIdentityString(mSpecificUserInfo.getIdentity());
            tvIdentity.setText(itentityString);
        }
        //隐私设置显示
        String birthdayOpen = mSpecificUserInfo.getBirthday_open();
        setSecretIcon(ivBirthDay, birthdayOpen);
        setSecretIcon(ivWork, mSpecificUserInfo.getWork_open());
        setSecretIcon(ivCity, mSpecificUserInfo.getCity_open());
        setSecretIcon(ivSex, mSpecificUserInfo.getGender_open());
        setSecretIcon(ivLogin, mSpecificUserInfo.getLogintime_open());
        setSecretIcon(ivIq, mSpecificUserInfo.getVip_open());

        //传给SecreetActivity的数据
        dataList.clear();
        dataList.add("性别" + "-" + mSpecificUserInfo.getGender_open());
        dataList.add("生日" + "-" + birthdayOpen);
        dataList.add("地区" + "-" + mSpecificUserInfo.getCity_open());
        dataList.add("职业" + "-" + mSpecificUserInfo.getWork_open());
        dataList.add("智商" + "-" + mSpecificUserInfo.getVip_open());
        dataList.add("成长能力" + "-" + mSpecificUserInfo.getAbility_open());
        dataList.add("最后登录" + "-" + mSpecificUserInfo.getLogintime_open());
    }

    /**
     * Maps the ids "0" to "4" to their labels; any unlisted id falls back to "未填写".
     */
    public String getIdentityString(String identityId) {
        String identityString="未填写";
        switch (identityId) {
            case "0":
                identityString="未填写";
                break;
            case "1":
                identityString="学生";
                break;
            case "2":
                identityString="家长";
                break;
            case "3":
                identityString="老师";
                break;
            case "4":
                identityString="其他";
                break;
        }
        return identityString;
    }

    /**
     * Sends the numeric id string, "1" to "4", which getIdentityString maps back to a label.
     */
    public void modifyIdentity(String item) {
        submitData("identity", item);
    }

    /**
     * 设置隐私设置
     */
    private void setSecretIcon(ImageView imageView, String imgId) {
        // A missing level is treated as "1", visible to everyone.
        if (imgId == null) {
            imgId = "1";
        }
        // An unknown level leaves the view's current drawable as it is.
        switch (imgId) {
            case "1": //所有人均可查看，默认
                if (anyoneDrawable == null) {
                    anyoneDrawable = getResources().getDrawable(R.drawable.icon_anyone);
                    // mutate() keeps the alpha change from affecting other users of the same
                    // drawable resource; (int)(255 * 0.5) is 127, about half opacity.
                    anyoneDrawable.mutate().setAlpha((int) (255 * 0.5));
                }
                imageView.setImageDrawable(anyoneDrawable);
                break;
            case "2": //网站用户
                if (webuserDrawable == null) {
                    webuserDrawable = getResources().getDrawable(R.drawable.icon_webusers);
                    webuserDrawable.mutate().setAlpha((int) (255 * 0.5));
                }
                imageView.setImageDrawable(webuserDrawable);
                break;
            case "3"://我的朋友
                if (myfridensDrawable == null) {
                    myfridensDrawable = getResources().getDrawable(R.drawable.icon_myfriends);
                    myfridensDrawable.mutate().setAlpha((int) (255 * 0.5));
                }
                imageView.setImageDrawable(myfridensDrawable);
                break;
            case "4": //只限本人看到
                if (myselfDrawable == null) {
                    myselfDrawable = getResources().getDrawable(R.drawable.icon_myself);
                    myselfDrawable.mutate().setAlpha((int) (255 * 0.5));
                }
                imageView.setImageDrawable(myselfDrawable);
            default:
                break;
        }
    }

    private void getDataFromServer() {
        // With no user_id the cached data stays on screen and nothing is refreshed.
        if (user_id == null) return;
        AllRequestUtils.showprofile(user_id, new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String response) {
                // The raw response string is passed on so the cache stores exactly the text the
                // server sent.
                parseUserInfo(response);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }


    /**
     * 更新头像
     */
    Runnable uploadServer = new Runnable() {
        @Override
        public void run() {
            L.v("phpsession: uploading head");

            // Runs off the main thread, because uploadHead blocks on network I/O.
            uploadHead(GlobalConstants.UPLOAD_HEAD_URL);
        }
    };

    /**
     * 解析用户信息
     *
     * @param result
     */
    private void parseUserInfo(String result) {
        L.v("result:" + result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        String status = jsonObject.getString("status");
        // A "guest" status is ignored, leaving both the views and the cache untouched.
        if (TextUtils.equals(status, "guest")) {
            return;
        }
        // Compares MD5 digests of the new response and the cached text; when they match, the views
        // already show this data from initDatas, so nothing is rebound or rewritten.
        String newData = Md5Utils.encode(result);
        String localData = Md5Utils.encode(CacheUtils.getCache(this, sharedPrefKey));
        L.v(newData + "---" + localData);
        if (newData.equals(localData)) {
            L.v("相同,不操作");
        } else {
            L.v("不相同：绑定+保存");
            mSpecificUserInfo = JSONObject.parseObject(result, SpecificUserInfo.class);
            bindData();
            // The cache is replaced only after the new data has been bound.
            CacheUtils.setCache(this, sharedPrefKey, result);
        }
    }

    /**
     * Four-choice identity dialog; items three and four are made visible here, and each tap sends
     * the id matching its position.
     */
    protected void showDialog(String item1, String item2, String item3, String item4) {
        final String dialogItem1 = item1;
        final String dialogItem2 = item2;
        final String dialogItem3 = item3;
        final String dialogItem4 = item4;
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.dialog_choice_setting, null);
        final TextView tvItem1 = (TextView) v.findViewById(R.id.tv_choice_item1);
        tvItem1.setText(item1);
        final TextView tvItem2 = (TextView) v.findViewById(R.id.tv_choice_item2);
        tvItem2.setText(item2);
        final TextView tvItem3 = (TextView) v.findViewById(R.id.tv_choice_item3);
        tvItem3.setVisibility(View.VISIBLE);
        tvItem3.setText(item3);
        final TextView tvItem4 = (TextView) v.findViewById(R.id.tv_choice_item4);
        tvItem4.setVisibility(View.VISIBLE);
        tvItem4.setText(item4);
        //夜间模式
        if (SharedPreUtils.getNightMode()) {
            tvItem1.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
            tvItem2.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
            tvItem3.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
            tvItem4.setTextColor(UIUtils.getColor(R.color.common_use_gray_night));
        }

        // Kept in a final local so the four listeners can dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(v);

        tvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The label is shown before the server answers; a failure only shows a toast and
                // the label is not reverted.
                tvIdentity.setText(dialogItem1);
                modifyIdentity("1");
            }
        });
        tvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tvIdentity.setText(dialogItem2);
                modifyIdentity("2");
            }
        });
        tvItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tvIdentity.setText(dialogItem3);
                modifyIdentity("3");
            }
        });
        tvItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tvIdentity.setText(dialogItem4);
                modifyIdentity("4");
            }
        });
    }
}
