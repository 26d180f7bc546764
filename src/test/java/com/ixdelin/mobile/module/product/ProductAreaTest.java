/*
 * Robolectric tests for two things. The first is how AreaStyles turns an area key, and for adverts
 * the config's advStyle, into style and special codes. The second is how ProductAreaView binds a
 * ProductArea parsed from backend-style JSON into the inflated area layout. The bound view is
 * checked for its header variant, its layout manager per showType, its product rows, the footer of
 * order areas, hiding when empty, auto height, and the Intent and extras its more button starts.
 * Every view test goes through bind(), which builds an activity, inflates and binds, then lays out
 * at 1080x4000 so that row() can reach holders.
 */
package com.ixdelin.mobile.module.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.utils.CommonUtils;
import com.ixdelin.mobile.module.product.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.product.activities.ProductListFromHomeActivity;
import com.ixdelin.mobile.module.product.models.Area;
import com.ixdelin.mobile.module.product.models.ProductArea;
import com.ixdelin.mobile.module.product.utils.AreaStyles;
import com.ixdelin.mobile.module.product.utils.ProductAreaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.ixdelin.mobile.module.product.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductAreaTest {

    /**
     * Only p1 carries attrText, which lets the tests see the attribute block (layout_custom) shown
     * on row 0 and gone on row 1.
     */
    private static final String PRODUCTS = "\"products\":[{\"id\":\"p1\",\"title\":\"豆浆\",\"attrText\":\"500ml\",\"price\":1250,\"valid\":true},"
            + "{\"id\":\"p2\",\"title\":\"油条\",\"price\":300,\"valid\":true},{\"id\":\"p3\",\"title\":\"米饭\",\"price\":150,\"valid\":true}]";

    /**
     * Gson leaves fields missing from the JSON at their defaults, so area("{}") is an Area with no
     * recommendArea and no config.
     */
    private static Area area(String json) {
        return TestSupport.fromJson(json, Area.class);
    }

    @Test
    public void styleCodesFollowTheAreaKeyAndAdvertStyle() {
        // The Area overload reads recommendArea; the String overloads below take the key directly.
        assertEquals(2, AreaStyles.getStyleCode(area("{\"recommendArea\":\"home_area_3\"}")));
        assertEquals(3, AreaStyles.getStyleCode("home_area_article_2"));
        // An article item key gives 8, not the 3 of a plain article key, so the item form is
        // matched apart from the article form.
        assertEquals(8, AreaStyles.getStyleCode("home_area_article_item_2"));
        // For "advertising_1", advStyle 1 gives 7 and advStyle 2 gives 6. With no config at all
        // (next-but-one line) the result is 6.
        assertEquals(7, AreaStyles.getStyleCode(area("{\"recommendArea\":\"advertising_1\",\"config\":{\"advStyle\":1}}")));
        assertEquals(6, AreaStyles.getStyleCode(area("{\"recommendArea\":\"advertising_1\",\"config\":{\"advStyle\":2}}")));
        assertEquals(6, AreaStyles.getStyleCode(area("{\"recommendArea\":\"advertising\"}")));
        // "rollAdvertising" gives 7 even with advStyle 2, so here the key decides and advStyle
        // does not.
        assertEquals(7, AreaStyles.getStyleCode(area("{\"recommendArea\":\"rollAdvertising\",\"config\":{\"advStyle\":2}}")));
        assertEquals(4, AreaStyles.getStyleCode("topBanner"));
        assertEquals(5, AreaStyles.getStyleCode("quick_2"));
        assertEquals(9, AreaStyles.getStyleCode("home_channel_1"));
        // An area without a key falls through to 0.
        assertEquals(0, AreaStyles.getStyleCode(area("{}")));
        // getSpecialCode is a separate mapping: panic 101, group 102, and an ordinary numbered
        // home area 100.
        assertEquals(101, AreaStyles.getSpecialCode("home_area_panic"));
        assertEquals(102, AreaStyles.getSpecialCode("home_area_group"));
        assertEquals(100, AreaStyles.getSpecialCode("home_area_5"));
    }

    private static View bind(String json) {
        return bind(json, new ProductAreaView(false));
    }

    /**
     * Layout runs after bind so the RecyclerView creates holders for the bound products. Without
     * it, findViewHolderForAdapterPosition in row() returns null and row() throws a
     * NullPointerException.
     */
    private static View bind(String json, ProductAreaView areaView) {
        Activity activity = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.mproduct_view_product_area, null);
        activity.setContentView(view);
        areaView.bind(view, TestSupport.fromJson(json, ProductArea.class));
        TestSupport.layout(view);
        return view;
    }

    @Test
    public void textHeaderAndProductsInTheLayoutOfTheShowType() {
        // A home area with showType 2 gets the text header (head_layout, alias in the middle) and
        // a grid list, while the card header stays gone.
        View view = bind("{\"recommendArea\":\"home_area_1\",\"showType\":2,\"alias\":\"新品\",\"background\":\"http://img/bg.png\"," + PRODUCTS + "}");
        RecyclerView list = view.findViewById(R.id.recycler_view);

        assertEquals(View.VISIBLE, view.findViewById(R.id.head_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.card_view).getVisibility());
        assertEquals("新品", ((TextView) view.findViewById(R.id.middle)).getText().toString());
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("豆浆", ((TextView) row(list, 0).findViewById(R.id.product_title)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.layout_custom).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.layout_custom).getVisibility());

        // Clicking "right" should start ProductListFromHomeActivity. Its extras carry the alias as
        // title, the background as bg_url and the area key as area_key; getNextStartedActivity
        // returns the recorded Intent.
        view.findViewById(R.id.right).performClick();
        Intent more = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        assertEquals(ProductListFromHomeActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("新品", more.getStringExtra("title"));
        assertEquals("http://img/bg.png", more.getStringExtra("bg_url"));
        assertEquals("home_area_1", more.getStringExtra("area_key"));
    }

    @Test
    public void areaWithoutProductsIsHidden() {
        // With an empty products array the root view itself is GONE, not just the list.
        assertEquals(View.GONE, bind("{\"recommendArea\":\"home_area_1\",\"showType\":1,\"products\":[]}").getVisibility());
    }

    @Test
    public void orderAreaIsWrappedWithTheFooterAndHidesAttributes() {
        // For "order_over" the header shows a fixed text, the more button is gone, and attributes
        // are hidden even on p1.
        View view = bind("{\"recommendArea\":\"order_over\",\"showType\":1," + PRODUCTS + "}");
        RecyclerView list = view.findViewById(R.id.recycler_view);

        assertEquals("猜你喜欢", ((TextView) view.findViewById(R.id.middle)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.right).getVisibility());
        // Four items are three products plus one footer row. That footer is a bare TextView at
        // position 3, the last one.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.layout_custom).getVisibility());
        assertEquals("没有更多了", ((TextView) row(list, 3)).getText().toString());
    }

    @Test
    public void autoHeightOfAHorizontalOrderAreaIsOneRow() {
        // setAutoHeight returns the ProductAreaView, so it chains into bind. showType 4 makes the
        // list horizontal, as the card-header test below also checks.
        View view = bind("{\"recommendArea\":\"order_submit\",\"showType\":4," + PRODUCTS + "}", new ProductAreaView(false).setAutoHeight(true));
        RecyclerView list = view.findViewById(R.id.recycler_view);
        // idleFor runs tasks posted to the main looper during that second, so the height change is
        // applied before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The expected height is one row's height plus dpToPx(16 + 50), i.e. 66 dp in pixels: the
        // list holds a single row, not all three products.
        assertEquals(row(list, 0).getHeight() + CommonUtils.dpToPx(view.getContext(), 16 + 50), list.getLayoutParams().height);
    }

    @Test
    public void cardHeaderForHeadTypeOne() {
        // headType 1 in config switches to the card header (card_view visible, head_layout gone),
        // and moreBtnText fills right_in_pic.
        View view = bind("{\"recommendArea\":\"home_area_2\",\"showType\":4,\"config\":{\"headType\":1,\"titleName\":\"品牌\","
                + "\"moreBtnType\":0,\"moreBtnText\":\"查看全部\"}," + PRODUCTS + "}");
        RecyclerView list = view.findViewById(R.id.recycler_view);

        assertEquals(View.VISIBLE, view.findViewById(R.id.card_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.head_layout).getVisibility());
        assertEquals("查看全部", ((TextView) view.findViewById(R.id.right_in_pic)).getText().toString());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());

        // The title extra comes from config.titleName, since this area has no alias.
        view.findViewById(R.id.right_in_pic).performClick();
        assertEquals("品牌", shadowOf((Activity) view.getContext()).getNextStartedActivity().getStringExtra("title"));
    }
}
