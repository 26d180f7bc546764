/*
 * Holds one shipped package of an order: its numeric id, carrier code, tracking number and items,
 * all read through getters with no setters.
 */
package com.ixdelin.mobile.module.product.models;

import com.ixdelin.mobile.module.common.models.Item;

import java.util.List;

public class OrderSplit {

    private long id;
    private String expressCompanyCode;
    private String expressNum;
    private List<Item> items;

    public long getId() {
        return id;
    }

    public String getExpressCompanyCode() {
        return expressCompanyCode;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public List<Item> getItems() {
        return items;
    }
}
