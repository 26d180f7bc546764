/*
 * Adds pixel width and height query parameters to an image address, converting from dp with
 * CommonUtils.dpToPx.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class ImageUrlUtils {

    /**
     * 图片地址加上以像素为单位的宽高参数, 小于等于 0 的不加
     */
    public static String getResizedUrl(Context context, String url, int widthDp, int heightDp) {
        // A null or empty address is returned as it is, with no parameters.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (widthDp > 0) {
            // For example, 100 dp at density 2 adds w=200.
            builder.appendQueryParameter("w", String.valueOf(CommonUtils.dpToPx(context, widthDp)));
        }
        if (heightDp > 0) {
            builder.appendQueryParameter("h", String.valueOf(CommonUtils.dpToPx(context, heightDp)));
        }
        return builder.build().toString();
    }

    /**
     * Returns exactly what getResizedUrl returns, with no separate thumbnail sizing.
     */
    public static String getThumbnailUrl(Context context, String url, int widthDp, int heightDp) {
        return getResizedUrl(context, url, widthDp, heightDp);
    }
}
