/*
 * An Area that also carries its product list, a show-type code, an alias with its link and a
 * background. ProductAreaAdapter binds these products and reads each one's attribute text.
 */
package com.ixdelin.mobile.module.product.models;

import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class ProductArea extends Area {

    private List<Product> products;
    // 1: 列表, 2/5: 两列, 3: 大图列表, 4: 横向滑动
    private int showType;
    private String alias;
    private String aliasUrl;
    private String background;

    public List<Product> getProducts() {
        return products;
    }

    public int getShowType() {
        return showType;
    }

    public String getAlias() {
        return alias;
    }

    public String getAliasUrl() {
        return aliasUrl;
    }

    public String getBackground() {
        return background;
    }
}
