/*
 * Renders a list of addresses as tappable rows and highlights the one whose id matches the
 * selection passed in at construction. RecyclerView creates holders through inflateViewHolder,
 * which also captures the Context and builds a tinted pin drawable; bindAddress then reuses both,
 * so binding depends on at least one holder having been created first. A tap hands the row's
 * Address to the listener. The adapter itself never changes selectedId, so the highlight only
 * moves if a new adapter or list is supplied.
 */
package com.ixdelin.mobile.module.product.adapter2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.product.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder>{

    private Context context;
    private List<Address> addresses;
    private Drawable locateDrawable;

    /**
     * Compared against each Address id with equals, so a null selectedId matches no row.
     */
    private String selectedId;
    private OnAddressSelectListener listener;

    public AddressAdapter(List<Address> addresses, String selectedId, OnAddressSelectListener listener) {
        this.addresses = addresses;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public AddressViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Runs on every holder creation and replaces the shared drawable each time; mutate gives
        // this copy its own state, so the highlight tint does not bleed into other users of the
        // same resource.
        locateDrawable = context.getResources().getDrawable(R.drawable.ic_self_locate);
        locateDrawable.mutate();
        locateDrawable.setColorFilter(context.getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);

        View v = LayoutInflater.from(context).inflate(R.layout.mproduct_item_popup_address, parent,
                false);
        return new AddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        bindAddress(holder, position);
    }

    public void bindAddress(AddressViewHolder holder, int position) {
        final Address address = addresses.get(position);
        holder.addressView.setText(address.getZoneAddress() + " " + address.getStreet());

        // Both branches set the text colour and the icon, so a recycled row never keeps the
        // previous row's highlight.
        if(address.getId().equals(selectedId)) {
            holder.pinView.setImageDrawable(locateDrawable);
            holder.addressView.setTextColor(context.getResources().getColor(R.color.text_color_high_light));
        } else {
            holder.addressView.setTextColor(context.getResources().getColor(R.color.r_color_major));
            holder.pinView.setImageResource(R.drawable.ic_self_locate);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps do nothing.
                if(listener != null) {
                    listener.onAddressSelected(address);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder{

        View itemView;
        ImageView pinView;
        TextView addressView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.itemView= itemView;
            pinView = itemView.findViewById(R.id.popup_map_pin);
            addressView = itemView.findViewById(R.id.address);
        }
    }

    public interface OnAddressSelectListener{
        void onAddressSelected(Address address);
    }
}
