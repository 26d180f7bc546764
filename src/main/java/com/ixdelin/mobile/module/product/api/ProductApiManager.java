/*
 * Fetches one order by id through the shared CommonApiManager. That class supplies the base
 * address, the token header and delivery on the main thread, and the callback receives an Order.
 */
package com.ixdelin.mobile.module.product.api;

import com.ixdelin.mobile.module.common.api.CommonApi;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.product.models.Order;

import okhttp3.HttpUrl;

/**
 * 商品模块的后台接口, 经由 CommonApiManager 发送
 */
public class ProductApiManager {

    private static ProductApiManager instance;

    public static synchronized ProductApiManager getInstance() {
        if (instance == null) {
            instance = new ProductApiManager();
        }
        return instance;
    }

    public void getOrder(String userId, String orderId, CommonApi.Callback callback) {
        CommonApiManager api = CommonApiManager.getInstance();
        HttpUrl url = api.url("orders").newBuilder()
                .addPathSegment(orderId)
                .addQueryParameter("userId", userId)
                .build();
        // Passing Order.class makes Gson parse the body into an Order before onSuccess.
        api.call(api.request(url).build(), Order.class, callback);
    }
}
