/*
 * Shows member vouchers as selectable cards, each with a value, an optional spending threshold, a
 * background coloured by use type, a usage range, validity ranges and a check box. Check state
 * lives on the MemberVoucher objects, not on the views. The check listener writes the new state to
 * the model and then calls notifyDataSetChanged, so every row rebinds from the models. With
 * setSingleChoice(true), checking or unchecking one voucher first clears all the others. One
 * tinted check drawable is built in the constructor and shared by every row.
 */
package com.ixdelin.mobile.module.product.adapter2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.utils.StringUtil;
import com.ixdelin.mobile.module.common.utils.CommonUtils;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.models.MemberVoucher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class MemberVoucherAdapter extends RecyclerView.Adapter<MemberVoucherAdapter.VoucherViewHolder> {

    private Context context;
    private List<MemberVoucher> vouchers;
    private Drawable checkedDrawable;

    /**
     * Off by default, which lets several vouchers be checked at once.
     */
    private boolean singleChoice = false;

    public MemberVoucherAdapter(Context context, List<MemberVoucher> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
        // Mutated before tinting, so the filter stays on this drawable instance and not on other
        // uses of the resource.
        checkedDrawable = context.getResources().getDrawable(R.drawable.ic_pay_selected);
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(context.getResources().getColor(R.color.text_color_high_light), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public VoucherViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mproduct_item_detail_get_voucher, parent, false);
        return new VoucherViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        bindVoucher(holder, position);
    }

    public void bindVoucher(final VoucherViewHolder holder, int position) {
        final MemberVoucher memberVoucher = vouchers.get(position);

        // Type 0 shows a money amount. The face value is divided by 100f, so a stored 1050 becomes
        // 10.5 before formatting, and any ".00" in the formatted text is stripped so whole amounts
        // show without decimals. Other types show a discount string instead.
        if (memberVoucher.getVoucherType() == 0) {
            String value = String.format(context.getString(R.string.pro_activity_order_voucher_value), memberVoucher.getVoucherFaceValue() / 100f).replace(".00", "");
            holder.valueView.setText(value);
            CommonUtils.applyPriceStyle(holder.valueView);
        } else {
            String discount = StringUtil.format(context, R.string.text_voucher_discount, memberVoucher.getDiscountStr());
            holder.valueView.setText(discount);
        }

        Drawable background = holder.leftLayout.getBackground();
        // Mutated so the colour filter set below applies to this row's background only, not to
        // every view sharing the same drawable state.
        background.mutate();


        // The threshold text uses the same cents-to-units conversion and ".00" trimming as the
        // value.
        if (memberVoucher.isManJian()) {
            holder.statusView.setVisibility(View.VISIBLE);
            String reachMoney = String.format(context.getString(R.string.pro_voucher_item_reach_money), memberVoucher.getManJianMoney() / 100f).replace(".00", "");
            holder.statusView.setText(reachMoney);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }

        // Use type 1 gets the yellow card and the all-range text below; every other type gets red
        // and the partial-range text.
        if (memberVoucher.getVoucherUseType() == 1) {
            background.setColorFilter(context.getResources().getColor(R.color.voucher_color_yellow), PorterDuff.Mode.SRC_ATOP);
        } else {
            background.setColorFilter(context.getResources().getColor(R.color.voucher_color_red), PorterDuff.Mode.SRC_ATOP);
        }

        holder.leftLayout.setBackgroundDrawable(background);

        holder.titleView.setText(memberVoucher.getVoucherName());

        if (memberVoucher.getVoucherUseType() == 1) {

            holder.descView.setText(R.string.pro_activity_voucher_item_use_range_all);
        } else {

            holder.descView.setText(R.string.pro_activity_voucher_item_use_range_some);
        }

        SimpleDateFormat sf = new SimpleDateFormat("yy/MM/dd");
        // Starts with two spaces, and each range appends "begin - end,". The substring below drops
        // the final character, so "  A - B,C - D," becomes "  A - B,C - D". With no ranges, it
        // leaves a single space.
        String timeConfig = "  ";
        if(memberVoucher.getVoucherEffectiveTimes() != null) {
            for(MemberVoucher.VoucherEffectiveTime effectiveTime : memberVoucher.getVoucherEffectiveTimes()) {
                timeConfig += sf.format(new Date(effectiveTime.getBegin())) + " - " + sf.format(new Date(effectiveTime.getEnd())) + ",";
            }
        }
        timeConfig = timeConfig.substring(0, timeConfig.length() - 1);
        holder.expireView.setText(String.format(context.getString(R.string.pro_activity_order_voucher_valid_time), timeConfig));

        // Clearing the listener first stops setChecked, which also runs on recycled holders, from
        // firing the previous row's listener and writing this state into another voucher.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(memberVoucher.isChecked());
        if(memberVoucher.isChecked()) {
            holder.checkBox.setButtonDrawable(checkedDrawable);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.ic_pay_normal);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In single-choice mode every model is cleared first, so after this handler at
                // most this voucher is checked.
                if(singleChoice) {
                    for (MemberVoucher voucher : vouchers) {
                        voucher.setChecked(false);
                    }
                }
                memberVoucher.setChecked(isChecked);

                if(isChecked) {
                    holder.checkBox.setButtonDrawable(checkedDrawable);
                } else {
                    holder.checkBox.setButtonDrawable(R.drawable.ic_pay_normal);
                }

                // Full refresh, so any rows cleared above redraw unchecked; rebinding this row
                // reapplies the same state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public static class VoucherViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout leftLayout;
        private AutofitTextView valueView;
        private AutofitTextView statusView;
        private TextView titleView;
        private TextView descView;
        private TextView expireView;
        private TextView useButton;
        private CheckBox checkBox;

        public VoucherViewHolder(View v) {
            super(v);
            leftLayout = v.findViewById(R.id.voucher_left_layout);
            valueView = v.findViewById(R.id.voucher_value);
            valueView.setSizeToFit();
            statusView = v.findViewById(R.id.voucher_status);
            statusView.setSizeToFit();
            titleView = v.findViewById(R.id.voucher_title);
            descView = v.findViewById(R.id.voucher_desc);
            expireView = v.findViewById(R.id.voucher_expire);
            useButton = v.findViewById(R.id.voucher_btn);
            checkBox = v.findViewById(R.id.checkbox);
            // Switches the shared item layout to selection mode: the check box is shown and the
            // use button is hidden.
            checkBox.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.GONE);
        }
    }
}
