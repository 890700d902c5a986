/*
 * Drives the card screen's list. row() waits for a row's count text, each row's exchange button
 * opens a dialog, and results are read from the stored user's score, props counts and free-answer
 * date.
 */
package com.cysania.iq.cliwer.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.BuyCoinActivity;
import com.cysania.iq.cliwer.activities.CardActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** Cards: exchanging tip cards, buying a member card with score (too little opens the buy-coin dialog), using one. */
public class CardTest extends MeBase {

    /** Row position of the card list once the counts are loaded with the given text. */
    private static View row(CardActivity cards, final int position, final String count) throws Exception {
        // Polls for up to 10000 ms until the adapter exists and the row shows count, then returns
        // a freshly built view for that position.
        final ListView list = (ListView) cards.findViewById(R.id.lv_cards);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && count.equals(text(list.getAdapter().getView(position, null, list), R.id.tv_card_num));
            }
        }, 10000);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the named count from the props object of the stored user row.
     */
    private static String left(String card) {
        return alice().getJSONObject("props").getString(card);
    }

    @Test
    public void exchangeBuyAndUse() throws Exception {
        login("alice@example.com", "alice123");
        CardActivity cards = start(CardActivity.class, intent(CardActivity.class));
        // Row 2 starts at 12 left; after confirming with str_1031 it reads 2 left. With 2 left the
        // dialog has no negative button, and confirming leaves tips_left and member_left at 2.
        AlertDialog d = dialog(row(cards, 2, "剩余12张").findViewById(R.id.bt_change));
        toast(d.getButton(DialogInterface.BUTTON_POSITIVE), cards.getString(R.string.str_1031));
        d = dialog(row(cards, 2, "剩余2张").findViewById(R.id.bt_change));
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2", left("tips_left"));
        assertEquals("2", left("member_left"));
        // Buying row 3's card leaves the score at 200. Row 4 then reads 3 left; using one leaves
        // member_left at 2 and sets the free-answer date two days past today.
        d = dialog(row(cards, 3, "剩余1张").findViewById(R.id.bt_change));
        toast(d.getButton(DialogInterface.BUTTON_POSITIVE), cards.getString(R.string.str_1031));
        assertEquals("200", alice().getString("score"));
        d = dialog(row(cards, 4, "剩余3张").findViewById(R.id.bt_change));
        toast(d.getButton(DialogInterface.BUTTON_POSITIVE), cards.getString(R.string.str_1031));
        assertEquals("2", left("member_left"));
        assertEquals(LocalDate.now().plusDays(2).toString(), alice().getString("see_answer_free_date"));
        // With too little score, confirming row 3 opens a second dialog with str_1036. Its
        // positive button starts BuyCoinActivity, and no score is taken.
        d = dialog(row(cards, 3, "剩余1张").findViewById(R.id.bt_change));
        d = dialog(d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(cards.getString(R.string.str_1036), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(cards, BuyCoinActivity.class);
        assertEquals("200", alice().getString("score"));
    }

    @Test
    public void theHiddenRowShowsAgainWhenReused() throws Exception {
        login("alice@example.com", "alice123");
        CardActivity cards = start(CardActivity.class, intent(CardActivity.class));
        row(cards, 2, "剩余12张");
        ListView list = (ListView) cards.findViewById(R.id.lv_cards);
        // Row 6's view is hidden. Reused as the recycled view for position 0, it must come back
        // visible.
        View hidden = list.getAdapter().getView(6, null, list);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, hidden, list).getVisibility());
    }
}
