/*
 * Holds the display settings for an area's header and "more" button: integer style codes, title
 * and button text, and image addresses. There are getters only, so the values come from
 * deserialization.
 */
package com.ixdelin.mobile.module.product.models;

public class AreaConfig {

    private int advStyle;
    // 1: 卡片式
    private int headType;
    private int moreBtnType;
    private String titleName;
    private String moreBtnText;
    private String headImg;
    private String moreBtnImg;
    private String brandImg;

    public int getAdvStyle() {
        return advStyle;
    }

    public int getHeadType() {
        return headType;
    }

    public int getMoreBtnType() {
        return moreBtnType;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getMoreBtnText() {
        return moreBtnText;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMoreBtnImg() {
        return moreBtnImg;
    }

    public String getBrandImg() {
        return brandImg;
    }
}
