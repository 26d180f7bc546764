/*
 * Checks the package list of a split order and the shipping text helper. Each package row shows a
 * name counted from 1, the carrier name or raw code, the tracking number and its products. A tap
 * on a row opens ExpressWebActivity, whose toolbar and WebView take the package's title, code and
 * number. Shipping text prefers the first package that has a tracking number and otherwise uses
 * the order's own fields.
 */
package com.ixdelin.mobile.module.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.product.adapter2.OrderSplitAdapter;
import com.ixdelin.mobile.module.product.models.Order;
import com.ixdelin.mobile.module.product.utils.OrderShipping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixdelin.mobile.module.product.TestSupport.row;
import static com.ixdelin.mobile.module.product.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPackagesTest {

    /**
     * Two packages. The first holds a gift with no price and a priced item with attributes and a
     * group id. The second uses carrier code KX, which has no display name.
     */
    private static final String SPLIT_ORDER = "{\"id\":\"o1\",\"orderSplitType\":1,\"memberOrderSplitLogisticsList\":["
            + "{\"id\":11,\"expressCompanyCode\":\"SF\",\"expressNum\":\"SF100\",\"items\":["
            + "{\"productId\":7,\"title\":\"保温杯\",\"gift\":true,\"count\":1},"
            + "{\"productId\":8,\"title\":\"茶叶\",\"price\":5990,\"count\":2,\"customAttrInfo\":\"250g\",\"groupId\":5}]},"
            + "{\"id\":12,\"expressCompanyCode\":\"KX\",\"expressNum\":\"KX200\",\"items\":[{\"productId\":9,\"title\":\"茶盘\",\"price\":100,\"count\":1}]}]}";

    @Test
    public void packagesShowCarrierAndProductsAndOpenTracking() {
        Order order = TestSupport.fromJson(SPLIT_ORDER, Order.class);
        // The adapter also receives the order id, which it passes on to the tracking screen.
        OrderSplitAdapter adapter = new OrderSplitAdapter(order.getMemberOrderSplitLogisticsList(), order.getId());
        RecyclerView list = TestSupport.showList(adapter);
        View first = row(list, 0);

        assertEquals("包裹1", text(first, R.id.package_name));
        // Package names count from 1, and a known carrier code shows its display name.
        assertEquals("物流公司: 顺丰速运", text(first, R.id.package_express_company));
        assertEquals("运单号: SF100", text(first, R.id.package_express_code));
        // An unknown code such as KX is shown as given.
        assertEquals("物流公司: KX", text(row(list, 1), R.id.package_express_company));
        ViewGroup products = first.findViewById(R.id.package_products);
        assertEquals(2, products.getChildCount());
        // A gift shows the gift label in place of a price and has no group tag.
        assertEquals("赠品", text(products.getChildAt(0), R.id.item_order_product_price));
        assertEquals(View.GONE, products.getChildAt(0).findViewById(R.id.item_order_product_group_tag).getVisibility());
        // A price of 5990 cents shows as 59.90 and a count of 2 as x2, and a group id makes the
        // group tag visible.
        assertEquals("¥59.90", text(products.getChildAt(1), R.id.item_order_product_price));
        assertEquals("x2", text(products.getChildAt(1), R.id.item_order_product_no));
        assertEquals("250g", text(products.getChildAt(1), R.id.item_order_product_attr));
        assertEquals(View.VISIBLE, products.getChildAt(1).findViewById(R.id.item_order_product_group_tag).getVisibility());

        // Rebinding the first holder with the second package, which has one product, reuses the
        // first product view and hides the second one instead of removing it.
        adapter.onBindViewHolder((OrderSplitAdapter.PackageViewHolder) list.findViewHolderForAdapterPosition(0), 1);
        assertEquals("茶盘", text(products.getChildAt(0), R.id.item_order_product_title));
        assertEquals(View.GONE, products.getChildAt(1).getVisibility());

        Activity screen = (Activity) list.getContext();
        row(list, 1).findViewById(R.id.package_layout).performClick();
        Intent tracking = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExpressWebActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("KX200", tracking.getStringExtra("id"));
        assertEquals("KX", tracking.getStringExtra("type"));
        assertEquals("o1", tracking.getStringExtra("order_id"));
        // The numeric package id 12 arrives as the string "12", and the title is the package name.
        assertEquals("12", tracking.getStringExtra("package_id"));
        assertEquals("包裹2", tracking.getStringExtra("title"));

        // Starting ExpressWebActivity with this intent closes the loop: the toolbar keeps the
        // package title, and the WebView loads the query URL built from KX and KX200.
        Activity web = Robolectric.buildActivity(ExpressWebActivity.class, tracking).setup().get();
        assertEquals("包裹2", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
        assertEquals("http://127.0.0.1:8089/express?type=KX&postid=KX200",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void shippingTextComesFromFirstPackageWithExpressOrFromTheOrder() {
        // The first package has no tracking number, so the second package's code and number supply
        // the text instead of the order's own fields.
        Order split = TestSupport.fromJson("{\"orderSplitType\":1,\"expressCompanyCode\":\"SF\",\"expressNum\":\"SF1\",\"memberOrderSplitLogisticsList\":"
                + "[{\"id\":1,\"expressCompanyCode\":\"YTO\"},{\"id\":2,\"expressCompanyCode\":\"ZTO\",\"expressNum\":\"ZT9\"}]}", Order.class);
        Order plain = TestSupport.fromJson("{\"orderSplitType\":0,\"expressCompanyCode\":\"SF\",\"expressNum\":\"SF1\"}", Order.class);
        Order none = TestSupport.fromJson("{\"orderSplitType\":0,\"expressCompanyCode\":\"SF\"}", Order.class);

        assertTrue(OrderShipping.hasShipping(split));
        assertEquals("(中通快递 ZT9)", OrderShipping.getShippingText(split));
        assertTrue(OrderShipping.hasShipping(plain));
        // An order that is not split uses its own carrier and tracking number.
        assertEquals("(顺丰速运 SF1)", OrderShipping.getShippingText(plain));
        assertFalse(OrderShipping.hasShipping(none));
        // Without a tracking number there is no shipping, and the text is empty.
        assertEquals("", OrderShipping.getShippingText(none));
    }
}
