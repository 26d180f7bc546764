/*
 * The application entry point: it gives CommonApiManager the application context in onCreate,
 * before any activity is created.
 */
package com.ixdelin.mobile.module.product;

import android.app.Application;

import com.ixdelin.mobile.module.common.api.CommonApiManager;

public class ProductApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CommonApiManager.getInstance().init(this);
    }
}
