/*
 * Small helpers that convert dp to pixels, turn a fen amount into yuan text and color price text.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;

import java.math.BigDecimal;

public class CommonUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 3
        // dp at density 2.75 is 8.25, plus 0.5 gives 8.75, which becomes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 分转为元, 如 1250 -> "12.50"
     */
    public static String formatPrice(long fen) {
        // Scale 2 moves the decimal point without floating-point error; for example, -5 gives
        // "-0.05".
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    public static void applyPriceStyle(TextView textView) {
        textView.setTextColor(textView.getResources().getColor(R.color.price_color));
    }
}
