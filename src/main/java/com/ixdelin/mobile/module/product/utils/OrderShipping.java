/*
 * Decides whether an order has shipment tracking data and formats it as a "(company name number)"
 * string, reading either the per-split logistics list or the order-level express fields.
 */
package com.ixdelin.mobile.module.product.utils;

import android.text.TextUtils;

import com.ixdelin.mobile.module.common.utils.ExpressCompanyUtils;
import com.ixdelin.mobile.module.product.models.Order;
import com.ixdelin.mobile.module.product.models.OrderSplit;

import java.util.ArrayList;

public class OrderShipping {

    /**
     * True whenever the split logistics list has any entry, whatever the split type, or when the
     * order has both a non-empty express company code and number; otherwise false.
     */
    public static boolean hasShipping(Order order) {
        ArrayList<OrderSplit> logisticsList = order.getMemberOrderSplitLogisticsList();
        if (logisticsList != null && logisticsList.size() >= 1) {
            return true;
        } else if ((order.getOrderSplitType() == 1
                && (logisticsList != null && !logisticsList.isEmpty()))
                || (!TextUtils.isEmpty(order.getExpressCompanyCode())
                && !TextUtils.isEmpty(order.getExpressNum()))) {
            return true;
        } else {
            return false;
        }
    }

    public static String getShippingText(Order order) {
        String shippingText = "";

        ArrayList<OrderSplit> logisticsList = order.getMemberOrderSplitLogisticsList();
        // Split type 1 uses the first split holding both code and number and never falls back to
        // the order-level fields; other types read only those fields. Either way a missing part
        // gives "", even where hasShipping returned true.
        if (order.getOrderSplitType() == 1
                && (logisticsList != null && !logisticsList.isEmpty())) {
            for (OrderSplit orderSplit : logisticsList) {
                if (!TextUtils.isEmpty(orderSplit.getExpressCompanyCode())
                        && !TextUtils.isEmpty(orderSplit.getExpressNum())) {
                    shippingText = "(" + ExpressCompanyUtils.getName(orderSplit.getExpressCompanyCode()) + " " + orderSplit.getExpressNum() + ")";
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(order.getExpressCompanyCode())
                && !TextUtils.isEmpty(order.getExpressNum())) {
            shippingText = "(" + ExpressCompanyUtils.getName(order.getExpressCompanyCode()) + " " + order.getExpressNum() + ")";
        }

        return shippingText;
    }
}
