/*
 * Reuses the list adapter's binding for an area's products, then decides for each row whether to
 * show the attribute row.
 */
package com.ixdelin.mobile.module.product.adapters;

import android.text.TextUtils;
import android.view.View;

import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.adapter.ProductListAdapter;
import com.ixdelin.mobile.module.product.models.ProductArea;

/**
 * 专区商品: 同 ProductListAdapter, 紧凑模式、订单专区或没有属性时隐藏属性行 layout_custom
 */
public class ProductAreaAdapter extends ProductListAdapter {

    private ProductArea area;
    private boolean compact;
    /**
     * Off until setOrderArea(true) is called; only rows bound after that call pick up the change.
     */
    private boolean orderArea;

    public ProductAreaAdapter(ProductArea area, boolean compact) {
        // The parent gets the same list that bindItem reads by position, so the two indices must
        // refer to the same product.
        super(area.getProducts());
        this.area = area;
        this.compact = compact;
    }

    public void setOrderArea(boolean orderArea) {
        this.orderArea = orderArea;
    }

    @Override
    public void bindItem(ProductViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The attribute row shows only when the layout is not compact, the area is not an order
        // area and the product has non-empty attribute text.
        boolean showAttr = !compact && !orderArea && !TextUtils.isEmpty(area.getProducts().get(position).getAttrText());
        holder.itemView.findViewById(R.id.layout_custom).setVisibility(showAttr ? View.VISIBLE : View.GONE);
    }
}
