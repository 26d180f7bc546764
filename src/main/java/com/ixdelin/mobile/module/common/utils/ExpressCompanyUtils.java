/*
 * Looks up a courier's display name from its code in a fixed map, filled once when the class
 * loads. Codes not in the map are returned unchanged.
 */
package com.ixdelin.mobile.module.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 快递公司编码 -> 名称
 */
public class ExpressCompanyUtils {

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("SF", "顺丰速运");
        NAMES.put("YTO", "圆通速递");
        NAMES.put("ZTO", "中通快递");
        NAMES.put("STO", "申通快递");
        NAMES.put("YD", "韵达速递");
        NAMES.put("EMS", "EMS");
        NAMES.put("YZPY", "邮政快递包裹");
        NAMES.put("JD", "京东物流");
        NAMES.put("HTKY", "百世快递");
        NAMES.put("DBL", "德邦快递");
        NAMES.put("ZJS", "宅急送");
        NAMES.put("TTKDEX", "天天快递");
    }

    /**
     * 未知的编码原样返回
     */
    public static String getName(String code) {
        // The lookup is case-sensitive, so a lowercase code is not found and comes back as given;
        // a null code gives null.
        String name = NAMES.get(code);
        return name != null ? name : code;
    }
}
