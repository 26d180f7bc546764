/*
 * Fills a pre-inflated page section with a ProductArea, made up of a header and a product
 * RecyclerView. bind must come first: it stores the view, context and area in fields that every
 * other method and the item decoration read, then either hides the section when there are no
 * products or runs setupHeader followed by setupRecycler. The area's showType, recommend-area key
 * and config, together with the global home style from HomeStyleUtils, decide the header form,
 * layout manager, item spacing and adapter wrapping. compact is fixed at construction, and
 * autoHeight must be set before bind to have any effect.
 */
package com.ixdelin.mobile.module.product.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.utils.AdapterUtils;
import com.ixdelin.mobile.module.common.utils.AreaTitleUtils;
import com.ixdelin.mobile.module.common.utils.CommonUtils;
import com.ixdelin.mobile.module.common.utils.HomeStyleUtils;
import com.ixdelin.mobile.module.common.utils.ImageLoader;
import com.ixdelin.mobile.module.common.utils.ImageUrlUtils;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.activities.ProductListFromHomeActivity;
import com.ixdelin.mobile.module.product.adapters.ProductAreaAdapter;
import com.ixdelin.mobile.module.product.models.ProductArea;

public class ProductAreaView {
    /**
     * Section root passed to bind; every header and list view is looked up under it.
     */
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Area from the last bind; the decoration callbacks and the delayed height task read this
     * field when they run, not a copy taken at bind time.
     */
    private ProductArea area;
    /**
     * Forwarded unchanged to the ProductAreaAdapter constructor.
     */
    private boolean compact;
    /**
     * Only read for order areas whose adapter gets wrapped; enables the delayed height fix.
     */
    private boolean autoHeight;
    private Context context;
    /**
     * Paint for the one-pixel row dividers drawn in the decoration's onDraw; rebuilt on each bind.
     */
    private Paint dividerPaint;

    public ProductAreaView(boolean compact) {
        this.compact = compact;
    }

    /**
     * Returns this for chaining; call it before bind, since setupRecycler reads the flag only
     * during binding.
     */
    public ProductAreaView setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
        return this;
    }

    public void bind(View view, ProductArea productArea) {
        context = view.getContext();

        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.r_color_divider_product));

        rootView = view;
        area = productArea;

        // An area with null or no products hides the whole section and skips the header and list;
        // nothing in this class sets the section visible again.
        if (area.getProducts() == null || area.getProducts().isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }

        // Header before list: both read the context and area fields just assigned.
        setupHeader();
        setupRecycler();
    }

    /**
     * Decoration whose spacing depends on the home style, whether the area is an order area, and
     * the showType; the showType 2 panic/group test here must stay in step with the one in
     * setupRecycler that chooses a horizontal list over a two-column grid.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Paints a 1px line under each visible child, inside the 1px bottom offset that
                // the hairline branch of getItemOffsets gives showType 1.
                if ((HomeStyleUtils.getHomeStyle() == 1 || isOrderArea()) && area.getShowType() == 1) {
                    int childCount = parent.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getChildAt(i);
                        Rect bounds = new Rect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1);
                        c.drawRect(bounds, dividerPaint);
                    }
                }
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                // 8dp in pixels; the cases below use integer fractions of it, e.g. with margin 24
                // px, margin / 3 is 8, margin / 5 is 4 and margin * 2 / 3 is 16.
                int margin = CommonUtils.dpToPx(view.getContext(), 8);

                // Reset all four sides so unset sides and unlisted showTypes end at zero.
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                outRect.bottom = 0;

                // Spaced layout for home style 2 outside order areas; everything else gets the
                // hairline layout below.
                if (HomeStyleUtils.getHomeStyle() == 2 && !isOrderArea()) {
                    switch (area.getShowType()) {
                        case 1:
                            outRect.left = margin;
                            outRect.right = margin;
                            break;
                        case 2:
                            // More than two panic or group products form a horizontal strip,
                            // spaced only on the right; otherwise the two-column grid applies.
                            if (("home_area_panic".equals(area.getRecommendArea())
                                    || "home_area_group".equals(area.getRecommendArea()))
                                    && area.getProducts().size() > 2) {
                                outRect.right = margin / 3;
                            } else {
                                // Two-column grid: even adapter positions are the left column with
                                // the full outer margin, odd ones get margin / 3 inside and the
                                // full margin outside. A view without an adapter position reports
                                // -1, and -1 % 2 is -1, so it is treated as the right column.
                                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                    outRect.left = margin;
                                } else {
                                    outRect.left = margin / 3;
                                    outRect.right = margin;
                                }
                                outRect.bottom = margin / 5;
                            }
                            break;
                        case 3:
                            outRect.left = margin;
                            outRect.right = margin;
                            break;
                        case 4:
                            outRect.right = margin / 3;
                            break;
                        case 5:
                            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                outRect.left = margin;
                            } else {
                                outRect.left = margin / 3;
                                outRect.right = margin;
                            }
                            outRect.bottom = margin / 5;
                            break;
                        default:
                            break;
                    }

                    // In this branch the first item gets the full left margin, which indents the
                    // first card of a horizontal strip from the screen edge.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = margin;
                    }
                }
                else {
                    // Hairline layout: showType 1 and grid cells reserve 1px for dividers, while
                    // horizontal strips get wider gaps on the right.
                    switch (area.getShowType()) {
                        case 1:
                            outRect.bottom = 1;
                            break;
                        case 2:
                            if (("home_area_panic".equals(area.getRecommendArea())
                                    || "home_area_group".equals(area.getRecommendArea()))
                                    && area.getProducts().size() > 2) {
                                outRect.right = margin / 2;
                            } else {
                                // Only the left column reserves a right pixel, giving a single 1px
                                // gap between the two columns.
                                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                    outRect.left = 0;
                                    outRect.right = 1;
                                } else {
                                    outRect.left = 0;
                                    outRect.right = 0;
                                }
                                outRect.bottom = 1;
                            }
                            break;
                        case 4:
                            outRect.right = margin * 2 / 3;
                            break;
                        case 5:
                            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                outRect.left = 0;
                                outRect.right = 1;
                            } else {
                                outRect.left = 0;
                                outRect.right = 0;
                            }
                            outRect.bottom = 1;
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    private void setupRecycler() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // This class shows products only through the RecyclerView, so the flex card view is
        // hidden.
        rootView.findViewById(R.id.flex_card_view).setVisibility(View.GONE);

        if (isOrderArea()) {
            recyclerView.setBackgroundResource(R.color.white);
        } else if (HomeStyleUtils.hasCustomBackground()) {
            recyclerView.setBackgroundColor(HomeStyleUtils.getCustomBackgroundColor());
        }

        // Nested scrolling is disabled below, so scroll gestures are not shared with a
        // nested-scrolling parent.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // On a rebound view the decoration added by the previous bind is expected at index 0;
        // removing one keeps offsets from stacking.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }

        recyclerView.addItemDecoration(createItemDecoration());

        // showType picks the layout manager: 1 and 3 vertical lists, 4 a horizontal strip, 5 a
        // two-column grid, and 2 either a strip or a grid by the panic/group rule; any other value
        // leaves the current layout manager, if any, in place.
        switch (area.getShowType()) {
            case 1:
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                break;
            case 2:
                if (("home_area_panic".equals(area.getRecommendArea())
                        || "home_area_group".equals(area.getRecommendArea()))
                        && area.getProducts().size() > 2) {
                    // In home style 1 horizontal strips sit on white.
                    if (HomeStyleUtils.getHomeStyle() == 1) {
                        recyclerView.setBackgroundResource(R.color.white);
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                }
                else {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                }
                break;
            case 3:
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                break;
            case 4: {
                if (HomeStyleUtils.getHomeStyle() == 1) {
                    recyclerView.setBackgroundResource(R.color.white);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                break;
            }
            case 5:
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                break;
        }
        ProductAreaAdapter adapter = new ProductAreaAdapter(area, compact);

        adapter.setOrderArea(isOrderArea());

        // Order and bottom areas get the wrapped adapter, except "search_result", which counts as
        // an order area but keeps the plain adapter and so never gets the height fix.
        if ((isOrderArea() || isBottomArea()) && !"search_result".equals(area.getRecommendArea())) {
            recyclerView.setAdapter(AdapterUtils.wrap(context, adapter));

            if (isOrderArea() && autoHeight) {
                adjustRecyclerHeight();
            }
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Runs once after 600 ms and reads the first child's measured height; if no child exists then,
     * the height stays unchanged and the task isn't retried.
     */
    private void adjustRecyclerHeight() {
        // 按首项高度和行数计算列表高度
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();

                // 获取一项
                View view = recyclerView.getChildAt(0);
                if (view != null) {

                    // Rows: a grid needs ceil(n / 2), e.g. 5 products give 5 / 2 + 1 = 3; a
                    // horizontal list needs 1; a vertical list needs one row per product.
                    int rows = recyclerView.getLayoutManager() instanceof GridLayoutManager
                            ? (area.getProducts().size() % 2 == 0
                            ? area.getProducts().size() / 2
                            : area.getProducts().size() / 2 + 1)
                            : recyclerView.getLayoutManager().canScrollHorizontally() ? 1 : area.getProducts().size();

                    int itemHeight = view.getHeight();

                    if (view.findViewById(R.id.layout_custom).getVisibility() == View.GONE
                            && !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                        itemHeight += CommonUtils.dpToPx(context, 16);
                    }

                    // E.g. 3 rows of 200 px with 50dp equal to 150 px gives 750 px; the 50dp is
                    // added once, not per row.
                    params.height = rows * itemHeight + CommonUtils.dpToPx(context, 50);
                    recyclerView.setLayoutParams(params);
                }
            }
        }, 600);
    }

    /**
     * Keys of order-flow pages; these get white backgrounds, no header more button, no spaced
     * style-2 offsets and, except search_result, the wrapped adapter.
     */
    private boolean isOrderArea() {
        return "order_over".equals(area.getRecommendArea())
                || "order_submit".equals(area.getRecommendArea())
                || "group_detail".equals(area.getRecommendArea())
                || "search_result".equals(area.getRecommendArea())
                || "shop_cart".equals(area.getRecommendArea());
    }

    /**
     * The home bottom section shares the text header without a more button and the wrapped
     * adapter.
     */
    private boolean isBottomArea() {
        return "home_bottom".equals(area.getRecommendArea());
    }

    private void setupHeader() {
        final View headLayout = rootView.findViewById(R.id.head_layout);

        final View cardView = rootView.findViewById(R.id.card_view);
        final TextView left = rootView.findViewById(R.id.left);

        final View middleLayout = rootView.findViewById(R.id.middle_layout);
        final TextView middle = rootView.findViewById(R.id.middle);

        final TextView right = rootView.findViewById(R.id.right);
        final ImageView headMoreInText = rootView.findViewById(R.id.head_more_in_text);

        final ImageView cardHead = rootView.findViewById(R.id.head_image);
        final ImageView cardMore = rootView.findViewById(R.id.head_more);
        final TextView cardMoreInPic = rootView.findViewById(R.id.right_in_pic);
        final ImageView headerBackgroundImage = rootView.findViewById(R.id.bg_image);
        final View headerBackgroundLayout = rootView.findViewById(R.id.bg_image_card);

        HomeStyleUtils.applyCardStyle(headerBackgroundLayout);
        headerBackgroundImage.setAdjustViewBounds(true);

        // Without a config, the header type comes from an integer resource and the more-button
        // type copies it; with one, both come from the config.
        int headType = area.getConfig() == null ? context.getResources().getInteger(R.integer.product_home_head_type) : area.getConfig().getHeadType();
        int headMoreType = area.getConfig() == null ? headType : area.getConfig().getMoreBtnType();
        // Title priority: config title name, then non-empty alias, then the area key's default
        // title. A config title replaces the others even when empty.
        String title = AreaTitleUtils.getTitle(context, area.getRecommendArea());
        if (!TextUtils.isEmpty(area.getAlias())) {
            title = area.getAlias();
        }
        if (area.getConfig() != null) {
            title = area.getConfig().getTitleName();
        }
        final String rightMore = area.getConfig() == null ? context.getString(R.string.product_home_head_more) : area.getConfig().getMoreBtnText();
        final String cardHeadImage = area.getConfig() == null ? area.getAliasUrl() : area.getConfig().getHeadImg();
        final String cardHeadMore = area.getConfig() == null ? "" : area.getConfig().getMoreBtnImg();
        final String headBg = area.getConfig() == null ? area.getBackground() : area.getConfig().getBrandImg();
        // Final copy of title, since title is reassigned above and a lambda may only capture
        // effectively final locals.
        final String titleContent = title;
        // Opens the full product list for this area, passing the title, header background URL and
        // area key; attached to the background image and to whichever more control is shown.
        View.OnClickListener clickListener = v -> {
            Intent moreIntent = new Intent(context, ProductListFromHomeActivity.class);
            moreIntent.putExtra("title", titleContent);
            moreIntent.putExtra("bg_url", headBg);
            moreIntent.putExtra("area_key", area.getRecommendArea());
            context.startActivity(moreIntent);
        };
        headerBackgroundImage.setOnClickListener(clickListener);

        // Card header only for headType 1 outside order and bottom areas; every other case uses
        // the text header in the else branch.
        if (headType == 1 && !isOrderArea() && !isBottomArea()) {
            headLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            HomeStyleUtils.applyCardStyle(rootView.findViewById(R.id.card_view));

            // 卡片式
            ImageLoader.with(context).load(ImageUrlUtils.getThumbnailUrl(context, cardHeadImage, -1, 50)).crossFade(true).placeholder(R.drawable.bg_home_module).into(cardHead);
            // More type 1 shows an image button, using the configured image or the default
            // drawable when none is set; other types show rightMore as text.
            if (headMoreType == 1) {
                cardMoreInPic.setVisibility(View.GONE);
                cardMore.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(cardHeadMore)) {
                    ImageLoader.with(context).placeholder(R.drawable.bg_home_more).error(R.drawable.bg_home_more).load(ImageUrlUtils.getThumbnailUrl(context, cardHeadMore, 44, 26)).crossFade(true).into(cardMore);
                } else {
                    cardMore.setImageResource(R.drawable.bg_home_more);
                }
                cardMore.setOnClickListener(clickListener);
            } else {
                cardMoreInPic.setVisibility(View.VISIBLE);
                cardMore.setVisibility(View.GONE);
                cardMoreInPic.setText(rightMore);
                cardMoreInPic.setOnClickListener(clickListener);
            }

            // In the card header only special code 100, meaning any key other than the exact panic
            // and group keys, can show the background image, and only when headBg is non-empty.
            switch (AreaStyles.getSpecialCode(area.getRecommendArea())) {
                case 100:
                    if (!TextUtils.isEmpty(headBg)) {
                        headerBackgroundLayout.setVisibility(View.VISIBLE);
                        headerBackgroundImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(context).load(ImageUrlUtils.getThumbnailUrl(context, headBg, -1, 0)).placeholder(R.drawable.def_item_details).into(headerBackgroundImage);
                    } else {
                        headerBackgroundLayout.setVisibility(View.GONE);
                    }
                    break;
                case 101:
                    headerBackgroundLayout.setVisibility(View.GONE);
                    break;
                case 102:
                    headerBackgroundLayout.setVisibility(View.GONE);
                    break;
                default:
                    headerBackgroundLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            headLayout.setVisibility(View.VISIBLE);
            // Home style 2 shrinks the text header to 34dp with a 4dp top margin, only when its
            // layout params support margins.
            if (HomeStyleUtils.getHomeStyle() == 2 && headLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
                params.height = CommonUtils.dpToPx(context, 34);
                params.topMargin = CommonUtils.dpToPx(context, 4);
                headLayout.setLayoutParams(params);
            }
            cardView.setVisibility(View.GONE);
            if (isOrderArea()) {
                headLayout.setBackgroundResource(R.color.white);
            } else if (HomeStyleUtils.hasCustomBackground()) {
                headLayout.setBackgroundColor(HomeStyleUtils.getCustomBackgroundColor());
            } else {
                headLayout.setBackgroundResource(R.color.transparents);
            }

            // The more control: none for order and bottom areas, an image for more type 1, else
            // rightMore text; an empty configured image leaves headMoreInText with whatever
            // drawable it already has.
            if (isOrderArea() || isBottomArea()) {
                right.setVisibility(View.GONE);
                headMoreInText.setVisibility(View.GONE);
            } else if (headMoreType == 1) {
                right.setVisibility(View.GONE);
                headMoreInText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cardHeadMore)) {
                    ImageLoader.with(context).load(ImageUrlUtils.getThumbnailUrl(context, cardHeadMore, 44, 26)).crossFade(true).into(headMoreInText);
                }
                headMoreInText.setOnClickListener(clickListener);
            } else {
                headMoreInText.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                right.setText(rightMore);
                right.setOnClickListener(clickListener);
            }

            // Special code 100 centres the title and may show the background image; 101 and 102
            // show a coloured, iconed title on the left for panic and group areas.
            switch (AreaStyles.getSpecialCode(area.getRecommendArea())) {
                case 100:
                    left.setVisibility(View.GONE);

                    middleLayout.setVisibility(View.VISIBLE);
                    middle.setText(title);
                    right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home_more, 0);

                    if (!TextUtils.isEmpty(headBg)) {
                        headerBackgroundLayout.setVisibility(View.VISIBLE);
                        headerBackgroundImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(context).load(ImageUrlUtils.getThumbnailUrl(context, headBg, -1, 0)).crossFade(true).placeholder(R.drawable.def_item_details).into(headerBackgroundImage);
                    } else {
                        headerBackgroundLayout.setVisibility(View.GONE);
                    }
                    break;
                case 101:
                    if (HomeStyleUtils.getHomeStyle() == 1) {
                        headLayout.setBackgroundResource(R.color.white);
                    }
                    left.setVisibility(View.VISIBLE);
                    if (HomeStyleUtils.getHomeStyle() == 2) {
                        // This cast needs the left title's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) left.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        left.setLayoutParams(params);
                    }
                    middleLayout.setVisibility(View.GONE);
                    headerBackgroundLayout.setVisibility(View.GONE);

                    left.setText(title);
                    left.setTextColor(context.getResources().getColor(R.color.color_product_area_panic));
                    left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_snap, 0, 0, 0);
                    right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
                    break;
                case 102:
                    if (HomeStyleUtils.getHomeStyle() == 1) {
                        headLayout.setBackgroundResource(R.color.white);
                    }
                    left.setVisibility(View.VISIBLE);
                    if (HomeStyleUtils.getHomeStyle() == 2) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) left.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        left.setLayoutParams(params);
                    }
                    middleLayout.setVisibility(View.GONE);
                    headerBackgroundLayout.setVisibility(View.GONE);

                    left.setText(title);
                    left.setTextColor(context.getResources().getColor(R.color.color_product_area_group));
                    left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_spell, 0, 0, 0);
                    right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
                    break;
                default:
                    left.setVisibility(View.GONE);
                    headerBackgroundLayout.setVisibility(View.GONE);
                    middleLayout.setVisibility(View.VISIBLE);
                    middle.setText(title);
                    break;
            }
        }
    }
}
