/*
 * Holds an area's recommendArea value and its display config; ProductArea extends it with
 * products.
 */
package com.ixdelin.mobile.module.product.models;

public class Area {

    private String recommendArea;
    private AreaConfig config;

    public String getRecommendArea() {
        return recommendArea;
    }

    public AreaConfig getConfig() {
        return config;
    }
}
