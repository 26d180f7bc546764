/*
 * Maps a recommend-area key to integer style and special codes. Both getStyleCode overloads
 * delegate to resolveStyleCode, which tests the key against fixed names and regex patterns in
 * order and returns the code of the first match. The Area overload first turns a null key into ""
 * and takes the ad style from the area's config. getSpecialCode picks a separate header code from
 * the key alone.
 */
package com.ixdelin.mobile.module.product.utils;

import com.ixdelin.mobile.module.product.models.Area;

import java.util.regex.Pattern;

public class AreaStyles {

    public static int getStyleCode(Area area) {
        String recommendArea = area.getRecommendArea() != null ?  area.getRecommendArea() : "";

        int advStyle;

        if (area.getConfig() != null) {
            advStyle = area.getConfig().getAdvStyle();
        } else {
            advStyle = 3;
        }

        // A "rollAdvertising" key forces advStyle to 1, so it resolves to 7 whatever the config
        // says; a missing config gives 3, so a plain "advertising" key resolves to 6.
        return resolveStyleCode(recommendArea, "rollAdvertising".equals(area.getRecommendArea()) ? 1 : advStyle);
    }

    /**
     * recommendArea must be non-null; the fixed advStyle of 3 makes every advertising key resolve
     * to 6.
     */
    public static int getStyleCode(String recommendArea) {
        return resolveStyleCode(recommendArea, 3);
    }

    private static int resolveStyleCode(String recommendArea, int advStyle) {
        int styleCode;

        // find() accepts the pattern anywhere in the key, so branch order matters: "home_area_7"
        // stops here with 2, while "home_area_article_7" fails home_area_\\d+ (a letter follows
        // the underscore) and reaches the next branch with 3; keys matching nothing give 0.
        if (recommendArea.equals("home_area_panic")
                || recommendArea.equals("home_area_group")
                || recommendArea.equals("home_product")
                || Pattern.compile("home_area_\\d+").matcher(recommendArea).find()
                || recommendArea.equals("home_bottom")) {
            styleCode = 2;
        }
        else if (recommendArea.equals("home_area_article")
                || Pattern.compile("home_area_article_\\d+").matcher(recommendArea).find()) {
            styleCode = 3;
        }
        else if (recommendArea.equals("home_area_article_item")
                || Pattern.compile("home_area_article_item_\\d+").matcher(recommendArea).find()) {
            styleCode = 8;
        }
        // 广告
        else if (recommendArea.equals("advertising")
                || recommendArea.equals("rollAdvertising")
                || Pattern.compile("advertising_\\d+").matcher(recommendArea).find()) {
            styleCode = advStyle == 1 ? 7 : 6;
        }
        else if (recommendArea.equals("banner")
                || recommendArea.equals("topBanner")
                || Pattern.compile("banner_\\d+").matcher(recommendArea).find()) {
            styleCode = 4;
        }
        // 快捷菜单
        else if (recommendArea.equals("quick")
                || recommendArea.equals("quickMenu")
                || Pattern.compile("quick_\\d+").matcher(recommendArea).find()) {
            styleCode = 5;
        }
        // 首页频道模块
        else if (recommendArea.equals("home_channel")
                || Pattern.compile("home_channel_\\d+").matcher(recommendArea).find()) {
            styleCode = 9;
        }
        // 默认
        else {
            styleCode = 0;
        }

        return styleCode;
    }

    /**
     * Only the exact panic and group keys get 101 and 102; every other non-null key, numbered or
     * not, gets 100.
     */
    public static int getSpecialCode(String recommendArea) {
        int specialCode;

        if (recommendArea.equals("home_area_panic")) {
            specialCode = 101;
        }
        else if (recommendArea.equals("home_area_group")) {
            specialCode = 102;
        }
        else if (Pattern.compile("home_area_\\d+").matcher(recommendArea).find()) {
            specialCode = 100;
        }
        else {
            specialCode = 100;
        }

        return specialCode;
    }
}
