/*
 * Keeps the order search history as a Gson JSON array of strings in its own SharedPreferences
 * file. Each save reads the whole list, edits it in memory and writes it back. Clearing removes
 * the key, so the next read gives an empty list.
 */
package com.ixdelin.mobile.module.product.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 订单搜索历史: 最新的在前, 不重复, 最多 10 条
 */
public class SearchHistoryUtils {

    private static final String PREFS_NAME = "search_history";
    private static final String KEY_ORDER = "order_searches";
    private static final int MAX_COUNT = 10;

    public static void saveOrderSearch(Context context, String text) {
        ArrayList<String> searches = getOrderSearches(context);
        // Removing first moves a repeated search to the front instead of adding it twice. The
        // match uses equals, so text that differs only in case counts as new.
        searches.remove(text);
        searches.add(0, text);
        // For example, ten stored entries plus a new one make eleven, and the oldest, at the end,
        // is dropped.
        while (searches.size() > MAX_COUNT) {
            searches.remove(searches.size() - 1);
        }
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a read straight after sees the new list.
        prefs(context).edit().putString(KEY_ORDER, new Gson().toJson(searches)).apply();
    }

    public static ArrayList<String> getOrderSearches(Context context) {
        String json = prefs(context).getString(KEY_ORDER, null);
        if (json == null) {
            // With no history yet, this returns an empty mutable list that saveOrderSearch can add
            // to.
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public static void clearOrderSearches(Context context) {
        prefs(context).edit().remove(KEY_ORDER).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
