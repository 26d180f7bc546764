/*
 * Writes debug logs under one fixed tag.
 */
package com.ixdelin.mobile.module.common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "ixdelin";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * 记录调用者的方法名
     */
    public static void trace() {
        // Index 0 is trace() itself, so index 1 is the method that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }
}
