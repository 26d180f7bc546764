/*
 * Shows an order's shipment packages, each numbered, with its express company, tracking number and
 * the products it contains. Tapping a package opens express tracking for its number, carrying the
 * parent order id and the package id. Tapping a product opens its detail page. Product rows are
 * child views of a LinearLayout inside each package holder and are reused across binds, so a
 * recycled holder keeps its inflated children and shows only as many as the current package needs.
 * The Context is captured when a holder is created and is used by every bind.
 */
package com.ixdelin.mobile.module.product.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.utils.ExpressCompanyUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.IntentUtil;
import com.ixdelin.mobile.module.common.utils.CommonUtils;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.models.OrderSplit;

import java.util.List;

public class OrderSplitAdapter extends RecyclerView.Adapter<OrderSplitAdapter.PackageViewHolder> {

    private List<OrderSplit> orderSplits;
    private Context context;
    /**
     * The parent order id, passed to every package's tracking screen.
     */
    private String orderId;

    public OrderSplitAdapter(List<OrderSplit> orderSplits, String orderId) {
        this.orderSplits = orderSplits;
        this.orderId = orderId;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public PackageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(context)
                .inflate(R.layout.morder_item_check_delivery, parent, false);

        return new PackageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        bindPackage(holder, position);
    }

    public void bindPackage(PackageViewHolder holder, int position) {
        final OrderSplit orderSplit = orderSplits.get(position);
        // Numbering is 1-based from the adapter position, so the first package is labelled with 1.
        // The same label becomes the tracking screen title.
        final String packageName = String.format(context.getString(R.string.morder_split_item_package), position + 1);
        holder.nameView.setText(packageName);

        // ExpressCompanyUtils maps the company code to a display name.
        String expressCompanyName = ExpressCompanyUtils.getName(orderSplit.getExpressCompanyCode());
        holder.expressCompanyView.setText(String.format("%s %s", context.getString(R.string.text_express_comply), expressCompanyName));
        holder.expressCodeView.setText(String.format("%s %s", context.getString(R.string.text_express_number), orderSplit.getExpressNum()));
        holder.packageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExpressWebActivity.class);
                intent.putExtra("id", orderSplit.getExpressNum());
                intent.putExtra("type", orderSplit.getExpressCompanyCode());
                intent.putExtra("order_id", orderId);
                intent.putExtra("package_id", String.valueOf(orderSplit.getId()));
                intent.putExtra("title", packageName);
                context.startActivity(intent);
            }
        });

        if (orderSplit.getItems() != null && !orderSplit.getItems().isEmpty()) {
            int productCount = orderSplit.getItems().size();
            int viewCount = holder.productsLayout.getChildCount();
            // Existing children are reused in order and made visible again, since an earlier bind
            // may have hidden them. Only items beyond the current child count inflate new rows.
            for (int i = 0; i < productCount; i++) {
                final Item item = orderSplit.getItems().get(i);
                View v;
                if (i < viewCount) {
                    v = holder.productsLayout.getChildAt(i);
                    v.setVisibility(View.VISIBLE);
                } else {
                    // Inflated without a parent, then appended to the end of the products layout,
                    // so it lands at index i.
                    v = LayoutInflater.from(context).inflate(R.layout.morder_item_order_product, null);
                    holder.productsLayout.addView(v);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any failure building or starting the product detail intent is caught
                            // and printed, so a tap cannot crash the list.
                            context.startActivity(IntentUtil.getProductDetailIntent(context, String.valueOf(item.getProductId())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                ImageView iconView = v.findViewById(R.id.item_order_product_icon);
                ImageLoader.with(context).load(ImageUrlUtils.getResizedUrl(context, item.getCoverIcon(), 86, 86))
                        .placeholder(R.drawable.def_item).enableCache(true).into(iconView);
                ((TextView) v.findViewById(R.id.item_order_product_title)).setText(item.getTitle());
                // Gift items show the gift label instead of a price.
                if (item.isGift()) {
                    ((TextView) v.findViewById(R.id.item_order_product_price)).setText(R.string.cart_promotion_gift);
                } else {
                    ((TextView) v.findViewById(R.id.item_order_product_price)).setText(String.format(context.getString(R.string.activity_my_order_total), CommonUtils.formatPrice(item.getPrice())));
                    CommonUtils.applyPriceStyle(v.findViewById(R.id.item_order_product_price));
                }
                ((TextView) v.findViewById(R.id.item_order_product_no)).setText(String.format(context.getString(R.string.activity_my_order_product_no), item.getCount()));

                // The label and the divider are always hidden inside package rows.
                v.findViewById(R.id.product_label).setVisibility(View.GONE);
                v.findViewById(R.id.product_item_line).setVisibility(View.GONE);
                ((TextView) v.findViewById(R.id.item_order_product_attr)).setText(item.getCustomAttrInfo());
                // A positive group id shows the group tag; zero or a negative id hides it.
                if (item.getGroupId() > 0) {
                    v.findViewById(R.id.item_order_product_group_tag).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.item_order_product_group_tag).setVisibility(View.GONE);
                }

                // After the last item, children left over from a larger earlier package are
                // hidden. For example, 2 items in a holder with 4 children reuse children 0 and 1,
                // then hide children 2 and 3.
                if (i + 1 == productCount) {
                    for (int j = i + 1; j < viewCount; j++) {
                        holder.productsLayout.getChildAt(j).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return orderSplits.size();
    }

    public static class PackageViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        View packageLayout;
        TextView nameView;
        TextView expressCompanyView;
        TextView expressCodeView;
        LinearLayout productsLayout;

        public PackageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            packageLayout = itemView.findViewById(R.id.package_layout);
            nameView = itemView.findViewById(R.id.package_name);
            expressCompanyView = itemView.findViewById(R.id.package_express_company);
            expressCodeView = itemView.findViewById(R.id.package_express_code);
            productsLayout = itemView.findViewById(R.id.package_products);
        }
    }
}
