/*
 * Lets the user enter or pick an order search keyword and hands it back to the calling screen. The
 * input starts with the "searchResult" extra, if any, and a clear button follows whether the input
 * has text. Keyboard search and taps on history tags both go through submitSearch, which saves
 * non-empty keywords via SearchHistoryUtils, returns the keyword under "searchResult" with
 * RESULT_OK and finishes. loadHistory builds the tags from stored history, and clearSearchHistory
 * wipes the stored history and hides the tags.
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.utils.SearchHistoryUtils;

import java.util.ArrayList;

public class OrderSearchActivity extends ProductBaseActivity {

    private EditText searchInput;
    private ImageView clearButton;
    private LinearLayout historyLayout;
    private AutoNextLineLayout historyTags;
    /**
     * Keyword passed in by the caller under "searchResult"; may be null, which is treated the same
     * as empty.
     */
    private String initialQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mproduct_activity_order_search);
        // Read before initViews, which uses it to prefill the input and set the clear button.
        initialQuery = getIntent().getStringExtra("searchResult");
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        searchInput = findViewById(R.id.search);
        clearButton = findViewById(R.id.iv_search_clear);
        historyLayout = findViewById(R.id.search_history_layout);
        historyTags = findViewById(R.id.anl_history_tag);

        // Tints the input's left compound drawable with the hint color; setCompoundDrawables
        // reuses that drawable's existing bounds.
        Drawable drawable = searchInput.getCompoundDrawables()[0];
        int color = searchInput.getResources().getColor(R.color.normal_hint_color);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        searchInput.setCompoundDrawables(drawable, null, null, null);

        // A null or empty initial query gives an empty input with the cursor at 0; otherwise the
        // cursor goes to the end, e.g. position 5 for "12345".
        searchInput.setText(TextUtils.isEmpty(initialQuery) ? "" : initialQuery);
        searchInput.setSelection(TextUtils.isEmpty(initialQuery) ? 0 : initialQuery.length());
        clearButton.setVisibility(TextUtils.isEmpty(initialQuery) ? View.GONE : View.VISIBLE);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled and consumed by returning true; any
                // other action returns false so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming turns whitespace-only input into an empty keyword, which
                    // submitSearch does not save but still returns.
                    String text = searchInput.getText().toString().trim();
                    submitSearch(text);
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button tracks the current text: shown for any non-empty text, hidden
                // when empty.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
        loadHistory();
    }

    /**
     * An empty keyword skips saving to history but still finishes with RESULT_OK and an empty
     * "searchResult" extra.
     */
    private void submitSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryUtils.saveOrderSearch(this, keyword);
        }
        setResult(RESULT_OK, new Intent().putExtra("searchResult", keyword));
        finish();
    }

    /**
     * Rebuilds the history tags from stored searches; removeAllViews runs first so repeated calls
     * do not duplicate tags, and an empty history hides the whole section.
     */
    private void loadHistory() {
        ArrayList<String> history = SearchHistoryUtils.getOrderSearches(this);
        if (history.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            historyTags.setVisibility(View.VISIBLE);
            historyTags.removeAllViews();
            for (final String text : history) {
                final TextView tagView = new TextView(OrderSearchActivity.this);
                tagView.setText(text);
                tagView.setTextSize(14);
                tagView.setBackgroundResource(R.drawable.bg_search_tag);
                tagView.setTextColor(getResources().getColor(R.color.r_color_major));
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyword is read back from the tag itself, put in the input with the
                        // cursor at its end, then submitted like a typed search.
                        String text = tagView.getText().toString();
                        searchInput.setText(text);
                        searchInput.setSelection(text.length());
                        submitSearch(text);
                    }
                });
                historyTags.addView(tagView);
            }
        }
    }

    /**
     * Takes a View so it can act as a click handler; it clears stored order searches, hides the
     * history section and drops its tag views.
     */
    public void clearSearchHistory(View view) {
        LogUtils.debug("clearSearchHistory ");
        SearchHistoryUtils.clearOrderSearches(this);
        historyTags.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        historyTags.removeAllViews();
    }
}
