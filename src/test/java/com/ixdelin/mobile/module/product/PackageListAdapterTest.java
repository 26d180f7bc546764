/*
 * Checks the package list adapter. Each package row shows its name and a nested product list. A
 * product shows its member price when its price map has the key given at sign-in. Valid products
 * open ProductDetailActivity, and invalid ones show a toast instead.
 */
package com.ixdelin.mobile.module.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.product.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.product.adapter.PackageListAdapter;
import com.ixdelin.mobile.module.product.models.PackageProducts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ixdelin.mobile.module.product.TestSupport.row;
import static com.ixdelin.mobile.module.product.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageListAdapterTest {

    /**
     * p1 has a member price under key "2". p2 has one only under "3" and is not valid. p3 has no
     * member price map. All prices are in cents.
     */
    private static final String PACKAGES = "[{\"name\":\"早餐套餐\",\"products\":["
            + "{\"id\":\"p1\",\"title\":\"豆浆\",\"attrText\":\"500ml\",\"price\":1250,\"memberPriceMap\":{\"2\":990},\"valid\":true},"
            + "{\"id\":\"p2\",\"title\":\"油条\",\"attrText\":\"2根\",\"price\":300,\"memberPriceMap\":{\"3\":200},\"valid\":false}]},"
            + "{\"name\":\"午餐套餐\",\"products\":[{\"id\":\"p3\",\"title\":\"米饭\",\"price\":150,\"valid\":true}]}]";

    @Test
    public void packagesShowProductsAtMemberPriceAndOpenThem() {
        List<PackageProducts> packages = TestSupport.fromJson(PACKAGES, new TypeToken<List<PackageProducts>>() {}.getType());
        // Signing in with "2" matches p1's member price key and no other product's key.
        TestSupport.signIn(org.robolectric.RuntimeEnvironment.getApplication(), "2");
        RecyclerView list = TestSupport.showList(new PackageListAdapter(packages, true));
        Activity activity = (Activity) list.getContext();

        assertEquals("早餐套餐", text(row(list, 0), R.id.name));
        assertEquals("午餐套餐", text(row(list, 1), R.id.name));
        RecyclerView products = row(list, 0).findViewById(R.id.recycler_view);
        assertEquals(2, products.getAdapter().getItemCount());
        View member = row(products, 0);
        View plain = row(products, 1);
        assertEquals("豆浆", text(member, R.id.product_title));
        assertEquals("500ml", text(member, R.id.product_attr));
        // p1 shows its member price 990 as 9.90 instead of its list price 12.50.
        assertEquals("¥9.90", text(member, R.id.product_price));
        // p2's key "3" does not match, so its list price 300 shows as 3.00; p3 likewise shows 150
        // as 1.50.
        assertEquals("¥3.00", text(plain, R.id.product_price));
        assertEquals("¥1.50", text(row((RecyclerView) row(list, 1).findViewById(R.id.recycler_view), 0), R.id.product_price));

        member.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("id"));

        plain.performClick();
        // Tapping an invalid product starts no screen and shows the not-valid toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.pro_product_cart_toast_not_valid), ShadowToast.getTextOfLatestToast());
    }
}
