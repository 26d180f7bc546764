/*
 * Holds a product with its price in fen and member prices keyed by member level.
 * MemberPriceUtils.getMemberPrice picks from that map by the stored level and falls back to price.
 */
package com.ixdelin.mobile.module.common.models;

import java.util.Map;

public class Product {

    private String id;
    private String coverIcon;
    private String title;
    private String attrText;
    /**
     * May be null; MemberPriceUtils treats a null map as having no member price.
     */
    private Map<String, Long> memberPriceMap;
    // 价格, 单位: 分
    private long price;
    private boolean valid;

    public String getId() {
        return id;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getAttrText() {
        return attrText;
    }

    public Map<String, Long> getMemberPriceMap() {
        return memberPriceMap;
    }

    public long getPrice() {
        return price;
    }

    public boolean isValid() {
        return valid;
    }
}
