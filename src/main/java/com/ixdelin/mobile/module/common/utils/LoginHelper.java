/*
 * Opens the login page through an implicit intent rather than a class reference.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdelin.mobile.module.common.R;

public class LoginHelper {

    /**
     * 打开账号模块的登录页
     */
    public static void startLogin(Context context) {
        Intent intent = new Intent();
        // The scheme comes from the app_id string, so the target is whatever activity declares
        // that scheme, that host and this action.
        intent.setData(Uri.parse(context.getString(R.string.app_id).concat("://module.account.login")));
        intent.setAction("ixdelin.action.goto");
        context.startActivity(intent);
    }
}
