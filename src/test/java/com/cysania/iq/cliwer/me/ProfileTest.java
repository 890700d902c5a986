/*
 * Works through PersonalDataActivity for user 1 against SiteServer; each test logs in and opens
 * the screen through open(). The first test renames once and then picks sex, identity and birthday
 * from dialogs. The second fills the text rows through EditActivity, picks a school from a popup
 * and a city through SelectAddressActivity, and hands each result back with receiveResult. The
 * third follows the portrait flow from the permission request through the gallery pick and crop to
 * an image stored under heads. After changes, the screen is opened again to check that the stored
 * values are shown.
 */
package com.cysania.iq.cliwer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.EditActivity;
import com.cysania.iq.cliwer.activities.PersonalDataActivity;
import com.cysania.iq.cliwer.activities.SelectAddressActivity;
import com.cysania.iq.cliwer.utils.DataBaseUtils;
import com.cysania.standin.SiteServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;

/** The profile screen: the rename, the choice dialogs, the edit screens, the region picker and the portrait. */
public class ProfileTest extends MeBase {

    /**
     * Waits until the name label matches the username on the server, so later reads see loaded
     * data; it is also used to reopen the screen after edits.
     */
    private PersonalDataActivity open() throws Exception {
        PersonalDataActivity pda = start(PersonalDataActivity.class, intent(PersonalDataActivity.class, "user_id", "1"));
        waitText(pda, R.id.tv_username, alice().getString("username"));
        return pda;
    }

    @Test
    public void renameOnceAndChooseSexIdentityBirthday() throws Exception {
        login("alice@example.com", "alice123");
        PersonalDataActivity pda = open();
        AlertDialog d = dialog(pda.findViewById(R.id.ll_nickname));
        ((EditText) d.findViewById(R.id.et_dlg_first)).setText("艾丽斯");
        // Saving the new name must give str_1294 and set changenamenum to 1; a second tap on the
        // nickname row must then give str_1293, so the name can be changed only once.
        toast(d.getButton(DialogInterface.BUTTON_POSITIVE), pda.getString(R.string.str_1294));
        waitText(pda, R.id.tv_username, "艾丽斯");
        assertEquals("1", alice().getString("changenamenum"));
        toast(pda.findViewById(R.id.ll_nickname), pda.getString(R.string.str_1293));
        // The first item of the sex dialog must store 男 and the third item of the identity dialog
        // must store 3, which the reopened screen shows as 老师.
        dialog(pda.findViewById(R.id.ll_sex)).findViewById(R.id.tv_choice_item1).performClick();
        stored("gender", "男");
        dialog(pda.findViewById(R.id.ll_identity)).findViewById(R.id.tv_choice_item3).performClick();
        stored("identity", "3");
        DatePickerDialog date = (DatePickerDialog) dialog(pda.findViewById(R.id.ll_birthday));
        // DatePicker months count from zero, so month index 2 here is the third month, as in the
        // expected LocalDate; the birthday is stored as epoch seconds for noon UTC of that day.
        date.updateDate(2001, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        stored("birthday", String.valueOf(LocalDate.of(2001, 3, 5).atTime(12, 0).toEpochSecond(ZoneOffset.UTC)));
        pda = open();
        assertEquals("艾丽斯", text(pda, R.id.tv_username));
        waitText(pda, R.id.tv_sex, "男");
        assertEquals("老师", text(pda, R.id.tv_identity));
        assertEquals("2001-03-05", text(pda, R.id.tv_birthday));
    }

    @Test
    public void editTextsSchoolAndRegion() throws Exception {
        login("alice@example.com", "alice123");
        DataBaseUtils.copyUniversityDB();
        PersonalDataActivity pda = open();
        // Parallel arrays: clicking rows[i] opens EditActivity, and the saved text must appear
        // under keys[i] on the server and later under shown[i] on screen.
        int[] rows = {R.id.ll_introduce, R.id.ll_work, R.id.ll_sign, R.id.ll_school};
        String[] keys = {"self_introduction", "work", "signature", "university_name"};
        String[] values = {"喜欢推理和数学", "教师", "多想一步", "复旦大学"};
        for (int i = 0; i < rows.length; i++) {
            pda.findViewById(rows[i]).performClick();
            // The intent the row click started is used both to launch EditActivity and to deliver
            // its result back.
            Intent request = started(pda, EditActivity.class);
            EditActivity edit = start(EditActivity.class, request);
            EditText et = (EditText) edit.findViewById(R.id.et_content);
            // An invalid entry is saved first to check the refusal: two spaces give str_638 on the
            // plain text rows, and 北京 on the school row gives str_639.
            et.setText(i == 3 ? "北京" : "  ");
            toast(edit.findViewById(R.id.btn_right_title), edit.getString(i == 3 ? R.string.str_639 : R.string.str_638));
            if (i == 3) {
                // Typing 复旦 opens the school popup, and clicking its first row must fill the field
                // with 复旦大学.
                et.setText("复旦");
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ListView schools = (ListView) popup.getContentView().findViewById(R.id.lv_school);
                schools.getAdapter().getView(0, null, schools).findViewById(R.id.tv_school_name).performClick();
                assertEquals("复旦大学", et.getText().toString());
            } else {
                et.setText(values[i]);
            }
            // A valid value must finish EditActivity; its result code and intent are then passed
            // to the profile screen with receiveResult.
            edit.findViewById(R.id.btn_right_title).performClick();
            assertTrue(edit.isFinishing());
            shadowOf(pda).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            stored(keys[i], values[i]);
        }
        pda.findViewById(R.id.ll_city).performClick();
        Intent request = started(pda, SelectAddressActivity.class);
        SelectAddressActivity select = start(SelectAddressActivity.class, request);
        ListView list = (ListView) select.findViewById(R.id.lv_address);
        // Picking a province switches the list to its cities, with 广州市 first for 广东省; ll_back
        // returns to the provinces, where 北京市 is first.
        pick(list, "广东省");
        assertEquals("广州市", list.getAdapter().getItem(0));
        select.findViewById(R.id.ll_back).performClick();
        assertEquals("北京市", list.getAdapter().getItem(0));
        pick(list, "四川省");
        pick(list, "成都市");
        // Picking a city must end the selection with LOCATIONCODE; once that result is delivered,
        // the server must store 510100 and the reopened screen must show province-city.
        assertEquals(SelectAddressActivity.LOCATIONCODE, shadowOf(select).getResultCode());
        shadowOf(pda).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        stored("citycode", "510100");
        pda = open();
        waitText(pda, R.id.tv_city, "四川省-成都市");
        int[] shown = {R.id.tv_introduce, R.id.tv_work, R.id.tv_sign, R.id.tv_school};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(values[i], text(pda, shown[i]));
        }
    }

    @Test
    public void portraitFromTheGallery() throws Exception {
        login("alice@example.com", "alice123");
        PersonalDataActivity pda = open();
        dialog(pda.findViewById(R.id.ll_portrait)).findViewById(R.id.tv_choice_item2).performClick();
        // The permission is not yet granted, so choosing the gallery must first start the
        // permission request; a denied result must give the fixed Chinese toast.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pda).getNextStartedActivity().getAction());
        pda.onRequestPermissionsResult(GlobalVariable.GALLERY_REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        toast(null, "权限被禁止，无法使用该功能");
        // Once the permission is granted, the same choice must start an ACTION_PICK intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog(pda.findViewById(R.id.ll_portrait)).findViewById(R.id.tv_choice_item2).performClick();
        Intent pick = shadowOf(pda).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Copies the face.png resource byte by byte to a file in external storage, so the returned
        // Uri points at real image data.
        File picture = new File(Environment.getExternalStorageDirectory(), "small.jpg");
        InputStream in = SiteServer.class.getResourceAsStream("face.png");
        FileOutputStream out = new FileOutputStream(picture);
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        out.close();
        shadowOf(pda).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked image must lead to a crop request; returning RESULT_OK with an empty intent
        // completes it and must show str_677.
        Intent crop = shadowOf(pda).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(pda).receiveResult(crop, Activity.RESULT_OK, new Intent());
        toast(null, pda.getString(R.string.str_677));
        // The upload must be stored in heads for user 1 with type big and non-empty data, and its
        // image_id must also appear on the user record.
        JSONObject head = SiteServer.find("heads", "user_id", "1");
        assertEquals(head.getString("image_id"), alice().getString("image_id"));
        assertEquals("big", head.getString("type"));
        assertTrue(head.getString("data").length() > 0);
    }

    /**
     * Clicks the first adapter item equal to name and returns. If nothing matches it throws
     * AssertionError with the name, so a missing province or city fails the test at once.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }
}
