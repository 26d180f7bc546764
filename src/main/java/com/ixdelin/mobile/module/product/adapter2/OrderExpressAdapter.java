/*
 * Lists order notification messages with time, store name, state text, content and a product
 * thumbnail, and routes taps by message type and platform. Types 4 and 5 fetch the order through
 * ProductApiManager and open express tracking. Type 3 opens the account progress detail by deep
 * link. Other types open an order detail screen chosen by platform. The ProgressBar handed in by
 * the host is shared by all rows and is shown only while an order fetch is in flight; the adapter
 * only reads the message list.
 */
package com.ixdelin.mobile.module.product.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.api.CommonApi;
import com.ixdelin.mobile.module.common.utils.TimeUtil;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.MessageInfo;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.product.api.ProductApiManager;
import com.ixdelin.mobile.module.product.models.Order;

import java.text.ParseException;
import java.util.ArrayList;

public class OrderExpressAdapter extends RecyclerView.Adapter<OrderExpressAdapter.MessageViewHolder> {

    /**
     * Taken from the constructor rather than from the parent, and used for inflation, resource
     * strings, image loading and launching screens.
     */
    private Context context;
    private ArrayList<MessageInfo> messages;
    private ProgressBar progressBar;

    public OrderExpressAdapter(Context context, ArrayList<MessageInfo> messages, ProgressBar progressBar) {
        this.context = context;
        this.messages = messages;
        this.progressBar = progressBar;
    }


    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.mproduct_item_order_express, parent, false);

        return new MessageViewHolder(v);
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindMessage(holder, position);
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    public void bindMessage(MessageViewHolder holder, int position) {
        final MessageInfo message = messages.get(position);

        try {
            // createdAt is converted from "yyyy-MM-dd'T'HH:mm:ss.SSS" into "yyyy-MM-dd HH:mm:ss"
            // before TimeUtil formats it for display. A ParseException is only printed, and the
            // time text is not set during that bind.
            holder.timeView.setText(TimeUtil.formatDisplayTime(context, TimeUtil.convertFormat(message.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.storeNameView.setText(message.getMallName());

        // A null or empty state message hides the view, so it takes no space.
        if (!TextUtils.isEmpty(message.getMessage())) {
            holder.orderStateView.setVisibility(View.VISIBLE);
            holder.orderStateView.setText(message.getMessage());
        } else {
            holder.orderStateView.setVisibility(View.GONE);
        }

        holder.descView.setText(message.getContent());

        // Requests a 58 by 58 resized image URL, and the placeholder shows until the image loads.
        ImageLoader.with(context).load(ImageUrlUtils.getResizedUrl(context, message.getProductIcon(),
                58, 58)).enableCache(true).placeholder(R.drawable.def_item).into(holder.productImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking types fetch the order first because the message carries only the order
                // id, not the express details.
                if (message.getMessageType() == 4 || message.getMessageType() == 5) {
                    loadOrderExpress(message.getOrderId());
                } else if (message.getMessageType() == 3) {
                    Intent intent = new Intent();
                    // The URI scheme comes from the app_id string resource, so the target is
                    // resolved through the app's own deep-link filter together with the
                    // ixdelin.action.goto action. is_mall is added only for BBC messages.
                    intent.setData(Uri.parse(context.getString(com.ixdelin.mobile.module.common.R.string.app_id).concat("://module.account.progress.detail")));
                    if(!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("BBC")) {
                        intent.putExtra("is_mall", true);
                    }
                    intent.setAction("ixdelin.action.goto");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("order_id", message.getOrderId());
                    context.startActivity(intent);
                } else {
                    // Platforms other than B2C and BBC, including an empty platform, lead to no
                    // navigation.
                    if(!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("B2C")) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("id", message.getOrderId());
                        context.startActivity(intent);
                    } else if(!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("BBC")) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(context.getString(com.ixdelin.mobile.module.common.R.string.app_id).concat("://module.business.order.detail")));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("id", message.getOrderId());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The store header and its divider appear only for BBC messages.
        if(!TextUtils.isEmpty(message.getPlatform()) && message.getPlatform().equals("BBC")) {
            holder.storeLayout.setVisibility(View.VISIBLE);
            holder.storeLine.setVisibility(View.VISIBLE);
        } else {
            holder.storeLayout.setVisibility(View.GONE);
            holder.storeLine.setVisibility(View.GONE);
        }
    }

    /**
     * Works asynchronously. It shows the shared progress bar, requests the order for the current
     * user and, on success, casts the result to Order. Either outcome hides the bar.
     */
    private void loadOrderExpress(String orderId) {
        progressBar.setVisibility(View.VISIBLE);
        ProductApiManager.getInstance().getOrder(UserManager.getInstance().getUserId(context),
                orderId, new CommonApi.Callback() {

                    @Override
                    public void onSuccess(Object order) {
                        showExpress((Order) order);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        progressBar.setVisibility(View.GONE);
                    }

                    public void showExpress(Order order) {
                        progressBar.setVisibility(View.GONE);
                        // Tracking opens only when both the express number and the company code
                        // are present; otherwise the tap just ends with the bar hidden.
                        if (!TextUtils.isEmpty(order.getExpressNum()) && !TextUtils.isEmpty(order.getExpressCompanyCode())) {
                            Intent intent = new Intent(context, ExpressWebActivity.class);
                            intent.putExtra("id", order.getExpressNum());
                            intent.putExtra("type", order.getExpressCompanyCode());
                            intent.putExtra("order_id", order.getId());
                            intent.putExtra("is_mall", true);
                            context.startActivity(intent);
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView storeNameView;
        private ImageView productImage;
        private TextView descView;
        private TextView orderStateView;
        private TextView lookView;
        private LinearLayout storeLayout;
        private View storeLine;

        public MessageViewHolder(View v) {
            super(v);
            timeView = v.findViewById(R.id.tv_time);
            storeNameView = v.findViewById(R.id.tv_store_name);
            storeLayout = v.findViewById(R.id.ll_store);
            storeLine = v.findViewById(R.id.ll_store_line);
            orderStateView = v.findViewById(R.id.tv_order_state);
            productImage = v.findViewById(R.id.iv_pic);
            descView = v.findViewById(R.id.tv_des);
            lookView = v.findViewById(R.id.tv_look);
        }
    }
}
