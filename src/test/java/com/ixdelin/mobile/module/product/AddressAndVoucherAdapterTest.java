/*
 * Checks under Robolectric how the address and member voucher adapters render rows and react to
 * taps. Address rows mark the one whose id matches the given selected id and pass taps to a
 * listener. Voucher rows turn cent amounts and use types into labels and allow either several or
 * one checked voucher.
 */
package com.ixdelin.mobile.module.product;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.product.adapter2.AddressAdapter;
import com.ixdelin.mobile.module.product.adapter2.MemberVoucherAdapter;
import com.ixdelin.mobile.module.product.models.MemberVoucher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static com.ixdelin.mobile.module.product.TestSupport.row;
import static com.ixdelin.mobile.module.product.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressAndVoucherAdapterTest {

    @Test
    public void addressesShowSelectedOneAndHandTapsToTheListener() {
        // Each row joins the zone and the street with a space; the second address is preselected
        // because its id equals "a2".
        List<Address> addresses = TestSupport.fromJson("[{\"id\":\"a1\",\"zoneAddress\":\"上海市 浦东新区\",\"street\":\"世纪大道1号\"},"
                + "{\"id\":\"a2\",\"zoneAddress\":\"北京市 朝阳区\",\"street\":\"建国路2号\"}]", new TypeToken<List<Address>>() {}.getType());
        final List<Address> selected = new ArrayList<>();
        // The listener is selected::add, so each tap appends the tapped Address to the list.
        RecyclerView list = TestSupport.showList(new AddressAdapter(addresses, "a2", selected::add));

        TextView first = row(list, 0).findViewById(R.id.address);
        TextView second = row(list, 1).findViewById(R.id.address);
        assertEquals("上海市 浦东新区 世纪大道1号", first.getText().toString());
        int highLight = list.getResources().getColor(R.color.text_color_high_light);
        // Only the preselected row takes the highlight colour; the other row uses the major text
        // colour.
        assertEquals(list.getResources().getColor(R.color.r_color_major), first.getCurrentTextColor());
        assertEquals(highLight, second.getCurrentTextColor());

        row(list, 0).performClick();
        // assertSame proves that the listener receives the list's own object, not an equal one.
        assertSame(addresses.get(0), selected.get(0));
    }

    /**
     * Builds two vouchers. One is a cash voucher with face value 1000 and threshold 9950, both in
     * cents, a store-wide use type and a validity range. The other is an 8.5 discount voucher with
     * no threshold and a some-products use type.
     */
    private static List<MemberVoucher> vouchers() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Parsed in the default time zone into epoch milliseconds for the JSON validity range.
        long begin = day.parse("2026-01-01").getTime();
        long end = day.parse("2026-12-31").getTime();
        return TestSupport.fromJson("[{\"voucherType\":0,\"voucherFaceValue\":1000,\"manJian\":true,\"manJianMoney\":9950,"
                + "\"voucherUseType\":1,\"voucherName\":\"满减券\",\"voucherEffectiveTimes\":[{\"begin\":" + begin + ",\"end\":" + end + "}]},"
                + "{\"voucherType\":1,\"discountStr\":\"8.5\",\"manJian\":false,\"voucherUseType\":2,\"voucherName\":\"折扣券\"}]",
                new TypeToken<List<MemberVoucher>>() {}.getType());
    }

    private static void check(RecyclerView list, int position) {
        ((CheckBox) row(list, position).findViewById(R.id.checkbox)).performClick();
        // Laying out again after the click lets the next row lookup see the updated rows.
        TestSupport.layout(list);
    }

    @Test
    public void vouchersShowValueThresholdAndDatesAndCheckSeveral() throws Exception {
        List<MemberVoucher> vouchers = vouchers();
        RecyclerView list = TestSupport.showList(new MemberVoucherAdapter(RuntimeEnvironment.getApplication(), vouchers));
        View cash = row(list, 0);
        View discount = row(list, 1);

        // Cent amounts are divided by 100, so 1000 shows as 10 and the threshold 9950 as 99.50.
        assertEquals("¥10", text(cash, R.id.voucher_value));
        assertEquals("满99.50元可用", text(cash, R.id.voucher_status));
        assertEquals("全场通用", text(cash, R.id.voucher_desc));
        assertEquals("有效期:  26/01/01 - 26/12/31", text(cash, R.id.voucher_expire));
        assertEquals("8.5折", text(discount, R.id.voucher_value));
        // A voucher without a threshold has its status line hidden.
        assertEquals(View.GONE, discount.findViewById(R.id.voucher_status).getVisibility());
        assertEquals("部分商品可用", text(discount, R.id.voucher_desc));

        // Without single choice, checking one voucher leaves the other one checked.
        check(list, 1);
        check(list, 0);
        assertTrue(vouchers.get(1).isChecked());
        assertTrue(vouchers.get(0).isChecked());
    }

    @Test
    public void singleChoiceKeepsOneCheckedAndATapChecksItAgain() throws Exception {
        List<MemberVoucher> vouchers = vouchers();
        MemberVoucherAdapter adapter = new MemberVoucherAdapter(RuntimeEnvironment.getApplication(), vouchers);
        adapter.setSingleChoice(true);
        RecyclerView list = TestSupport.showList(adapter);

        // In single choice, checking the second voucher unchecks the first, and tapping the first
        // again checks it and unchecks the second.
        check(list, 0);
        check(list, 1);
        assertTrue(vouchers.get(1).isChecked());
        assertFalse(vouchers.get(0).isChecked());
        check(list, 0);
        assertTrue(vouchers.get(0).isChecked());
        assertFalse(vouchers.get(1).isChecked());
    }
}
