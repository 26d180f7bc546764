/*
 * Holds an order as fetched by ProductApiManager.getOrder: its id, express number and company
 * code, split type and a list of OrderSplit entries.
 */
package com.ixdelin.mobile.module.product.models;

import java.util.ArrayList;

public class Order {

    private String id;
    private String expressNum;
    private String expressCompanyCode;
    private int orderSplitType;
    /**
     * Declared as ArrayList, so Gson fills it with that concrete type.
     */
    private ArrayList<OrderSplit> memberOrderSplitLogisticsList;

    public String getId() {
        return id;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public String getExpressCompanyCode() {
        return expressCompanyCode;
    }

    public int getOrderSplitType() {
        return orderSplitType;
    }

    public ArrayList<OrderSplit> getMemberOrderSplitLogisticsList() {
        return memberOrderSplitLogisticsList;
    }
}
