/*
 * Exercises the order search screen. A search trims the input, finishes with RESULT_OK and returns
 * the text as the "searchResult" extra. A non-empty search is saved in a newest-first history that
 * is shown as tags. The tests also cover the clear button, clearing the history and the ten-entry
 * limit of SearchHistoryUtils.
 */
package com.ixdelin.mobile.module.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.product.activities.OrderSearchActivity;
import com.ixdelin.mobile.module.product.utils.SearchHistoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {

    private static Activity open(String query) {
        // The "searchResult" extra pre-fills the search box; null leaves the box empty.
        return Robolectric.buildActivity(OrderSearchActivity.class, new Intent().putExtra("searchResult", query)).setup().get();
    }

    private static String search(Activity activity, String text) {
        EditText input = activity.findViewById(R.id.search);
        input.setText(text);
        // The IME search action submits the search, as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return result(activity);
    }

    private static String result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("searchResult");
    }

    @Test
    public void searchesAreReturnedAndKeptAsHistoryTags() {
        assertEquals("A1001", search(open(null), "A1001"));
        // Surrounding spaces are trimmed before the query is returned and saved.
        assertEquals("B2002", search(open(null), "  B2002 "));

        Activity activity = open(null);
        AutoNextLineLayout tags = activity.findViewById(R.id.anl_history_tag);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_history_layout).getVisibility());
        assertEquals(2, tags.getChildCount());
        // The tags list the newest search first.
        assertEquals("B2002", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("A1001", ((TextView) tags.getChildAt(1)).getText().toString());

        tags.getChildAt(1).performClick();
        assertEquals("A1001", result(activity));
        // Tapping a tag returns its text and moves it to the front of the history.
        assertEquals(Arrays.asList("A1001", "B2002"), SearchHistoryUtils.getOrderSearches(activity));
    }

    @Test
    public void emptySearchReturnsEmptyAndSavesNothing() {
        // Blank input trims to an empty result and nothing is saved, so the history section stays
        // hidden.
        assertEquals("", search(open(null), "   "));
        assertEquals(View.GONE, open(null).findViewById(R.id.search_history_layout).getVisibility());
    }

    @Test
    public void clearButtonShowsOnlyWithTextAndEmptiesTheBox() {
        Activity activity = open("A1001");
        EditText input = activity.findViewById(R.id.search);
        View clear = activity.findViewById(R.id.iv_search_clear);
        assertEquals("A1001", input.getText().toString());
        // The clear icon shows whenever the box has text, including text filled in from the
        // intent.
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        input.setText("B");
        assertEquals(View.VISIBLE, clear.getVisibility());
    }

    @Test
    public void clearingHistoryHidesIt() {
        search(open(null), "A1001");
        Activity activity = open(null);
        activity.findViewById(R.id.clear_history).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.search_history_layout).getVisibility());
        assertTrue(SearchHistoryUtils.getOrderSearches(activity).isEmpty());
    }

    @Test
    public void historyKeepsTenNewestWithoutDuplicates() {
        // Saving order 0 to order 11 keeps the ten newest, order 11 down to order 2. Saving order
        // 5 again moves it to the front without a second copy, so the list still holds ten
        // entries.
        for (int i = 0; i < 12; i++) {
            SearchHistoryUtils.saveOrderSearch(RuntimeEnvironment.getApplication(), "order " + i);
        }
        SearchHistoryUtils.saveOrderSearch(RuntimeEnvironment.getApplication(), "order 5");

        assertEquals(Arrays.asList("order 5", "order 11", "order 10", "order 9", "order 8", "order 7", "order 6",
                "order 4", "order 3", "order 2"), SearchHistoryUtils.getOrderSearches(RuntimeEnvironment.getApplication()));
    }
}
