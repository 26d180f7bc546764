/*
 * Callback invoked with the ProductType that was picked as the selection.
 */
package com.ixdelin.mobile.module.product.listeners;

import com.ixdelin.mobile.module.common.models.ProductType;

public interface ProductTypeListener {
    void onSelect(ProductType productType);
}
