/*
 * Adapter that shows a list of packages, each row holding the package name and a horizontal nested
 * list of its products. Views are inflated in inflateViewHolder, which also captures the context
 * that bindItem later uses to build the nested layout manager. Each bind gives the nested
 * RecyclerView a fresh ProductListAdapter over that package's products.
 */
package com.ixdelin.mobile.module.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.models.PackageProducts;

import java.util.List;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.PackageViewHolder> {

    private List<PackageProducts> packages;
    private Context context;
    private boolean wrapMode;

    public PackageListAdapter(List<PackageProducts> packages, boolean wrapMode) {
        this.packages = packages;
        this.wrapMode = wrapMode;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * The context is taken from the parent here because the constructor receives none; bindItem
     * depends on this having run, as creation always comes before binding.
     */
    public PackageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.mproduct_item_package_simple_wrap, parent, false);
        return new PackageViewHolder(itemView);
    }

    public void bindItem(PackageViewHolder holder, int position) {
        PackageProducts packageProduct = packages.get(position);
        holder.nameText.setText(packageProduct.getName());
        // A new adapter and horizontal layout manager are set on each bind, so a recycled row
        // shows only the products of the package now bound to it.
        holder.productsList.setAdapter(new ProductListAdapter(packageProduct.getProducts()));
        holder.productsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public static class PackageViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView nameText;
        RecyclerView productsList;

        public PackageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.name);
            productsList = itemView.findViewById(R.id.recycler_view);
        }
    }
}
