package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.InputSexAgeActivity;
import com.cysania.iq.cliwer.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.concurrent.Callable;

/** The first profile: gender, birthday and identity, each stored at once; Next only once gender and birthday are. */
public class InputSexAgeTest extends AccountBase {

    @Test
    public void firstProfileThenMain() throws Exception {
        String uid = login("bob@example.com", "bob12345");
        Activity a = start(InputSexAgeActivity.class, intent(InputSexAgeActivity.class).putExtra("exitAccount", true));
        a.findViewById(R.id.ll_sex).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_choice_item1).performClick();
        // tv_choice_item1 stores gender 男; Next is still refused with str_1126 because no birthday
        // is set yet.
        stored("users", "user_id", uid, "gender", "男");
        shows(root(a), R.id.et_sex, "男");
        toast(a.findViewById(R.id.bt_next), a.getString(R.string.str_1126));

        a.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker p = picker.getDatePicker();
        // The picker opens on 1990-1-1; one is added to the month because DatePicker months start
        // at 0.
        assertEquals("1990-1-1", p.getYear() + "-" + (p.getMonth() + 1) + "-" + p.getDayOfMonth());
        // Month index 2 is March, so 7 March 1995 is stored as epoch seconds at noon UTC: 9196
        // days times 86400 plus 43200, which is 794577600.
        picker.updateDate(1995, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        stored("users", "user_id", uid, "birthday", String.valueOf(LocalDate.of(1995, 3, 7).atTime(12, 0).toEpochSecond(ZoneOffset.UTC)));
        shows(root(a), R.id.et_birthday, "1995-03-07");

        a.findViewById(R.id.ll_identity).performClick();
        AlertDialog identity = ShadowAlertDialog.getLatestAlertDialog();
        // tv_choice_item3 stores identity "3", which the screen shows as 老师.
        identity.findViewById(R.id.tv_choice_item3).performClick();
        stored("users", "user_id", uid, "identity", "3");
        shows(root(a), R.id.et_identity, "老师");
        a.findViewById(R.id.bt_next).performClick();
        started(a, MainActivity.class);
    }

    /** The server stores a choice before its reply reaches the screen: waits for the screen to show it. */
    private static void shows(final View root, final int id, final String value) throws Exception {
        // Polls through waitFor with the same 10000 limit as the other waits in these tests.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(text(root, id));
            }
        }, 10000);
    }
}
