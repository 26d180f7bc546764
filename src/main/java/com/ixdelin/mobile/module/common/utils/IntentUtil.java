/*
 * Builds the intent that opens ProductDetailActivity for one product, with the id under the extra
 * key "id".
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.Intent;

import com.ixdelin.mobile.module.product.activities.ProductDetailActivity;

public class IntentUtil {

    public static Intent getProductDetailIntent(Context context, String id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }
}
