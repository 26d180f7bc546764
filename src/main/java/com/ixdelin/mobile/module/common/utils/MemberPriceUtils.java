/*
 * Chooses the price that applies to the stored member level.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

import java.util.Map;

public class MemberPriceUtils {

    /**
     * 当前会员等级的会员价, 没有时为原价
     */
    public static long getMemberPrice(Context context, Map<String, Long> memberPriceMap, long price) {
        String level = UserManager.getInstance().getMemberLevel(context);
        // A missing level, a null map or no entry for that level falls back to price. For example,
        // level "2" with map {"2":900} and price 1000 gives 900.
        if (level != null && memberPriceMap != null && memberPriceMap.get(level) != null) {
            return memberPriceMap.get(level);
        }
        return price;
    }
}
