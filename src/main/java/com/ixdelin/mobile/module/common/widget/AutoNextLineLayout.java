/*
 * A flow layout: children are placed left to right with 8 dp gaps and wrap to a new row when the
 * next child would pass the right edge. onMeasure and onLayout apply the same wrap test, so the
 * rows found in measuring match the rows laid out. GONE children are skipped in both. A child
 * wider than the row still gets a row to itself instead of being dropped.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.module.common.utils.CommonUtils;

/**
 * 子控件从左到右排列, 一行放不下时换行
 */
public class AutoNextLineLayout extends ViewGroup {

    /**
     * 8 dp in pixels, used as the gap between children in a row and between rows.
     */
    private final int spacing;

    public AutoNextLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = CommonUtils.dpToPx(context, 8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, such as in a horizontal scroller, nothing wraps and all children
        // stay on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against the parent's spec, with the padding taken off by
            // measureChild.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps the first child of a row from wrapping. For example, with maxWidth 300,
            // spacing 20 and children 150 and 140 wide, the second child starts at 170, and 170 +
            // 140 = 310 > 300, so it wraps.
            if (x > 0 && !unbounded && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // Takes off the trailing gap that was just added, so the widest row is measured
            // without it.
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // When bounded, the layout takes the full available width rather than the width of its
        // widest row.
        int width = unbounded ? usedWidth : maxWidth;
        // The height is the last row's top offset plus that row's height; resolveSize then fits
        // both sizes to the specs.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in the layout's own coordinates, inside the padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The same wrap rule as onMeasure, moved right by the left padding, so children break
            // at the same places.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
