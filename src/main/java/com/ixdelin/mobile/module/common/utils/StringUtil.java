/*
 * Formats a string resource with arguments, using the default locale.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

public class StringUtil {

    public static String format(Context context, int resId, Object... args) {
        return String.format(context.getString(resId), args);
    }
}
