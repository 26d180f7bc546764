/*
 * Reads the current user's token, user id and member level from the "user" SharedPreferences on
 * every call. It keeps no cached copy, so a new value is seen on the next read. Any of the three
 * is null when it has not been stored.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 当前用户, 读取账号模块写入的 SharedPreferences
 */
public class UserManager {

    public static final String PREFS_NAME = "user";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_MEMBER_LEVEL = "member_level";

    /**
     * The singleton holds no state of its own; each getter takes a Context to reach the
     * preferences.
     */
    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getToken(Context context) {
        // Null when no one is logged in; CommonApiManager.request then leaves out the token
        // header.
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public String getUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, null);
    }

    public boolean isVisitor(Context context) {
        // A visitor is a user whose stored id is missing or empty.
        return TextUtils.isEmpty(getUserId(context));
    }

    public String getMemberLevel(Context context) {
        return prefs(context).getString(KEY_MEMBER_LEVEL, null);
    }
}
