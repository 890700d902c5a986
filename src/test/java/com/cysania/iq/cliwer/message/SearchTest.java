/*
 * Drives the user search and the search-everything screen against the site server and checks rows,
 * started screens and stored counts. The search-everything screen holds four result pages in a
 * pager, reached by reflection through page. The tests poll list rows because results arrive
 * asynchronously. Searches start from the editor's search action, a hot word or a history row, and
 * these searches fill the history shown when the box is empty.
 */
package com.cysania.iq.cliwer.message;

import static com.cysania.standin.SiteServer.find;
import static com.cysania.standin.SiteServer.json;
import static com.cysania.standin.SiteServer.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.ChatActivity;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.activities.SearchAllActivity2;
import com.cysania.iq.cliwer.activities.SearchUserActivity;
import com.cysania.iq.cliwer.base.BaseSearchTopicGroupPager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** Searching users, and searching everything with hot words and history. */
public class SearchTest extends MsgBase {

    @Test
    public void aUserFoundOpensTheProfileOrTheChat() throws Exception {
        alice();
        // A search started with fromMe opens the found user's profile, while one without it opens
        // a chat. The key BO in capitals still finds bob.
        SearchUserActivity search = start(SearchUserActivity.class, "key", "陈", "fromMe", true);
        ListView lv = (ListView) search.findViewById(R.id.lv_users);
        untilRows(lv, 1);
        click(lv, 0);
        started(search, OtherUserInfoActivity.class, "to_user_id", "3", "to_username", "陈晨");
        search = start(SearchUserActivity.class, "key", "BO");
        lv = (ListView) search.findViewById(R.id.lv_users);
        untilRows(lv, 1);
        click(lv, 0);
        started(search, ChatActivity.class, "to_user_id", "2", "to_username", "bob");
        // A key with no match shows the no-user view instead of rows.
        final SearchUserActivity none = start(SearchUserActivity.class, "key", "nobody");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.ll_no_user).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void hotWordsKeywordsQuestionNumbersAndHistory() throws Exception {
        alice();
        // A question containing 密室 is added at the server before the screen starts, so the
        // question page has a keyword hit to show.
        list("questions").add(json("q_id", "90", "category_main", "侦探推理", "category_sub", "推理谜题", "status", "1",
                "qc_context", "密室里有几扇门？", "right_ratio", "40"));
        final SearchAllActivity2 search = start(SearchAllActivity2.class);
        final TextView hot = (TextView) search.findViewById(R.id.search_hot1).findViewById(R.id.tv_key);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "密室".equals(hot.getText().toString());
            }
        });
        EditText box = (EditText) search.findViewById(R.id.et_search);
        // The search action on the empty box leaves the result group gone.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, search.findViewById(R.id.fl_group).getVisibility());

        // Tapping the hot word searches it on all four pages. Questions show #90 with its text,
        // topics and groups show 密室, and the users page shows its empty view.
        hot.performClick();
        ListView questions = (ListView) page(search, 0).findViewById(R.id.lv_question);
        anyRow(questions, "#90|密室里有几扇门？");
        anyRow((ListView) page(search, 1).findViewById(R.id.ps_list), "密室");
        anyRow((ListView) page(search, 2).findViewById(R.id.ps_list), "密室");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return page(search, 3).findViewById(R.id.ps_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("4", find("search_words", "key", "密室").getString("num"));
        ViewGroup tabs = (ViewGroup) search.findViewById(R.id.rb_question).getParent();
        // Tabs are tapped from the last to the first, and each tab's index among its siblings must
        // equal the page it selects.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, ((ViewPager) search.findViewById(R.id.vp_content)).getCurrentItem());
        }

        box.setText("bob");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        anyRow((ListView) page(search, 3).findViewById(R.id.ps_list), "bob|");
        // A key starting with # searches by question id. #1 gives exactly one row, and tapping
        // that row opens the answer screen with the id.
        box.setText("#1");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        anyRow(questions, "#1|门从里面锁着");
        assertEquals(1, rows(questions));
        click(questions, 0);
        started(search, AnswerQuestionActivity.class, "from_search_q_id", "1");

        // Emptying the box shows three history rows, with #1 first and 密室 last. Deleting the
        // middle row moves 密室 up to the second row.
        box.setText("");
        ListView history = (ListView) search.findViewById(R.id.lv_search_history);
        untilRows(history, 3);
        assertTrue(row(history, 0).startsWith("#1|") && row(history, 2).startsWith("密室|"));
        history.getAdapter().getView(1, null, history).findViewById(R.id.bt_delete).performClick();
        untilRows(history, 2);
        assertTrue(row(history, 1).startsWith("密室|"));
        // The footer is a private field read by reflection, and tapping it empties the history.
        Field footer = SearchAllActivity2.class.getDeclaredField("footerView");
        footer.setAccessible(true);
        ((View) footer.get(search)).performClick();
        untilRows(history, 0);
    }

    @Test
    public void aTapOnTheFooterOfTheQuestionResultsOpensNothing() throws Exception {
        alice();
        SearchAllActivity2 search = start(SearchAllActivity2.class);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        ListView questions = (ListView) page(search, 0).findViewById(R.id.lv_question);
        for (String key : new String[]{"侦探推理", "#1"}) {
            box.setText(key);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            untilRows(questions, key.startsWith("#") ? 1 : 4);
            // A keyword search with four rows and an id search with one both end with a tap on the
            // position just past the counted rows, and neither tap may start a screen.
            click(questions, rows(questions));
        }
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** The view of the search screen's result page (0 questions, 1 topics, 2 groups, 3 users). */
    private static View page(SearchAllActivity2 search, int page) {
        try {
            // The pager list is private, so it is read by reflection, and any lookup failure
            // becomes an IllegalStateException that fails the test.
            Field f = SearchAllActivity2.class.getDeclaredField("mPagerList");
            f.setAccessible(true);
            return ((List<BaseSearchTopicGroupPager>) f.get(search)).get(page).mRootView;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until a row of the list shows the text. */
    private static void anyRow(final ListView lv, final String text) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Rows are rescanned on every poll, so the check passes as soon as any row
                // contains the text, wherever it sits.
                for (int i = 0; i < rows(lv); i++) {
                    if (row(lv, i).contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
