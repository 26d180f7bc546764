/*
 * Adapter that shows products in rows with a rounded cover image, title, attribute text and member
 * price. inflateViewHolder captures the context from the parent, and bindItem uses it for image
 * loading, price formatting and starting activities. Tapping a row opens ProductDetailActivity
 * with the product id if the product is valid, or shows a not-valid toast otherwise.
 */
package com.ixdelin.mobile.module.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.utils.ToastUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.MemberPriceUtils;
import com.ixdelin.mobile.module.common.utils.CommonUtils;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.activities.ProductDetailActivity;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    private List<Product> products;
    private Context context;

    public ProductListAdapter(List<Product> products) {
        this.products = products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * The context from the parent is kept for bindItem, since the constructor takes none.
     */
    public ProductViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.mproduct_item_package_product, parent, false);
        return new ProductViewHolder(itemView);
    }

    public void bindItem(ProductViewHolder holder, int position) {
        final Product product = products.get(position);
        // Requests the cover resized to 80 by 80 through ImageUrlUtils, uses the same default
        // image as placeholder and on error, and rounds corners to 8dp converted to pixels.
        ImageLoader.with(context)
                .load(ImageUrlUtils.getResizedUrl(context, product.getCoverIcon(), 80, 80))
                .placeholder(R.mipmap.def_item)
                .error(R.mipmap.def_item)
                .roundCorner(true)
                .radius(CommonUtils.dpToPx(context, 8))
                .into(holder.coverImage);
        holder.titleText.setText(product.getTitle());
        holder.attrText.setText(product.getAttrText());
        // MemberPriceUtils receives the product's member price map and its regular price and
        // returns the value shown, which is formatted and put into the product_price string before
        // the shared price style is applied.
        long price = MemberPriceUtils.getMemberPrice(context, product.getMemberPriceMap(), product.getPrice());
        holder.priceText.setText(String.format(context.getString(R.string.product_price), CommonUtils.formatPrice(price)));
        CommonUtils.applyPriceStyle(holder.priceText);
        // The listener is replaced on every bind and captures the final product, so a recycled row
        // opens the product it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only valid products open the detail screen, which receives the product id under
                // "id".
                if (product.isValid()) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", product.getId());
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, R.string.pro_product_cart_toast_not_valid);
                }
            }
        });
    }

    /**
     * Caches the row's child views once per inflation so binding avoids repeated findViewById
     * calls.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView coverImage;
        TextView titleText;
        TextView priceText;
        TextView attrText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = itemView.findViewById(R.id.product_image);
            titleText = itemView.findViewById(R.id.product_title);
            priceText = itemView.findViewById(R.id.product_price);
            attrText = itemView.findViewById(R.id.product_attr);
        }
    }
}
