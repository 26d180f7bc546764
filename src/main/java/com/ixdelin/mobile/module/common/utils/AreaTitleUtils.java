/*
 * Maps an area key to the default title from string resources. Five order-related keys share one
 * title. Any other key, including null, gives an empty string, because each comparison calls
 * equals on the literal.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

import com.ixdelin.mobile.module.common.R;

public class AreaTitleUtils {

    /**
     * 专区的默认标题, 没有时为空
     */
    public static String getTitle(Context context, String areaKey) {
        if ("home_area_panic".equals(areaKey)) {
            return context.getString(R.string.area_title_panic);
        } else if ("home_area_group".equals(areaKey)) {
            return context.getString(R.string.area_title_group);
        } else if ("home_bottom".equals(areaKey)) {
            return context.getString(R.string.area_title_home_bottom);
        } else if ("order_over".equals(areaKey) || "order_submit".equals(areaKey) || "group_detail".equals(areaKey)
                || "search_result".equals(areaKey) || "shop_cart".equals(areaKey)) {
            return context.getString(R.string.area_title_order);
        }
        return "";
    }
}
