/*
 * Tracks whether the page is in the foreground and reports each change to subclasses through
 * onVisibilityChanged.
 */
package com.ixdelin.mobile.module.product.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 商品模块页面的基类
 */
public class ProductBaseActivity extends AppCompatActivity {

    protected boolean isShowing;

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
        // The flag is set before the hook is called, so an override already sees the new value.
        onVisibilityChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
        onVisibilityChanged(false);
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * True until the activity starts finishing or is destroyed.
     */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }
}
