package com.ixdelin.mobile.module.product;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.product.activities.ProductDetailActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Type;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: models from JSON as the backend sends them, a signed-in user, waiting for the main thread.
 */
public class TestSupport {

    /**
     * A fresh Gson on each call. A Class can be passed, since Class implements Type.
     */
    public static <T> T fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    /** Signs in as the account module does: its preferences hold the token, user id and member level. */
    public static void signIn(Context context, String memberLevel) {
        // commit() writes synchronously, so the user is signed in before the next line of the test
        // runs.
        context.getSharedPreferences(UserManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(UserManager.KEY_TOKEN, "token-1")
                .putString(UserManager.KEY_USER_ID, "u1")
                .putString(UserManager.KEY_MEMBER_LEVEL, memberLevel)
                .commit();
    }

    /** Runs the main looper until the condition holds (results of HTTP calls arrive there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 tries 20 ms apart, about 5 seconds. The sleep gives background threads time,
        // and idle() runs what they posted to the main looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that became true on the last try still
        // passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Shows the adapter in a laid out vertical list inside a screen of the app. */
    public static RecyclerView showList(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    /**
     * An exact 1080 x 4000 px pass with no screen needed. The height is large enough for the short
     * lists in these tests to lay out every row.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Throws NullPointerException for a position that has no view holder laid out.
     */
    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
