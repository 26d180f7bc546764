/*
 * Holds the home page style and an optional background color in static fields shared by the whole
 * process.
 */
package com.ixdelin.mobile.module.common.utils;

import android.view.View;

import com.ixdelin.mobile.module.common.R;

/**
 * 首页样式, 由首页设置
 */
public class HomeStyleUtils {

    // 1: 默认, 2: 卡片式
    private static int homeStyle = 1;
    /**
     * Becomes true on the first setCustomBackgroundColor and is never reset, so a color value of 0
     * is not mistaken for "unset".
     */
    private static boolean customBackground;
    private static int customBackgroundColor;

    public static int getHomeStyle() {
        return homeStyle;
    }

    public static void setHomeStyle(int style) {
        homeStyle = style;
    }

    public static boolean hasCustomBackground() {
        return customBackground;
    }

    public static int getCustomBackgroundColor() {
        return customBackgroundColor;
    }

    public static void setCustomBackgroundColor(int color) {
        customBackground = true;
        customBackgroundColor = color;
    }

    public static void applyCardStyle(View view) {
        // Only style 2 changes the view. Other values leave the view untouched, so a card
        // background that was already applied stays.
        if (homeStyle == 2) {
            view.setBackgroundResource(R.drawable.bg_home_card);
        }
    }
}
