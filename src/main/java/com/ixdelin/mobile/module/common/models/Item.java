/*
 * Holds one line item: product id, cover image, title, gift flag, unit price in fen, count, custom
 * attribute text and group id. It has getters only, so its values come from deserialization or
 * reflection.
 */
package com.ixdelin.mobile.module.common.models;

public class Item {

    private long productId;
    private String coverIcon;
    private String title;
    private boolean gift;
    // 价格, 单位: 分
    private long price;
    private int count;
    private String customAttrInfo;
    private long groupId;

    public long getProductId() {
        return productId;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGift() {
        return gift;
    }

    public long getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public String getCustomAttrInfo() {
        return customAttrInfo;
    }

    public long getGroupId() {
        return groupId;
    }
}
