/*
 * Drives the order message screen under Robolectric against a local backend stub that serves the
 * messages and orders loaded by each test. Each test signs in or not, opens the activity and waits
 * for the refresh spinner to stop. It then checks paging, row text, read marking, the empty view
 * and which screen a tap starts. Only source-4 valid messages are expected to appear, newest
 * first, in pages of fifteen.
 */
package com.ixdelin.mobile.module.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.utils.TimeUtil;
import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.product.activities.OrderExpressMessageActivity;
import com.ixdelin.mobile.stubs.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static com.ixdelin.mobile.module.product.TestSupport.await;
import static com.ixdelin.mobile.module.product.TestSupport.row;
import static com.ixdelin.mobile.module.product.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderExpressMessageActivityTest {

    private BackendStub backend;
    private ActivityController<OrderExpressMessageActivity> controller;
    private OrderExpressMessageActivity activity;

    @Before
    public void startBackend() throws Exception {
        String apiBaseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        // The stub listens on the port of the configured API base URL, so the activity's requests
        // reach it without further setup.
        backend = new BackendStub(Uri.parse(apiBaseUrl).getPort());
    }

    @After
    public void stopBackend() {
        // Stopping the stub after each test frees the port for the next test's stub.
        backend.stop();
    }

    /**
     * Builds one unread message as JSON; source, validity, time, type, order id and platform vary,
     * and the other fields are fixed.
     */
    private static String message(int source, boolean valid, String createdAt, int type, String orderId, String platform) {
        return "{\"source\":" + source + ",\"valid\":" + valid + ",\"read\":false,\"createdAt\":\"" + createdAt
                + "\",\"messageType\":" + type + ",\"orderId\":\"" + orderId + "\",\"platform\":\"" + platform
                + "\",\"mallName\":\"德林旗舰店\",\"message\":\"已发货\",\"content\":\"订单 " + orderId + " 已发出\"}";
    }

    private void load(String messages, String orders) {
        // Hands the stub one object that holds the given comma-joined messages and orders arrays.
        backend.load(JsonParser.parseString("{\"messages\":[" + messages + "],\"orders\":[" + orders + "]}").getAsJsonObject());
    }

    private RecyclerView open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume before the rows are waited
        // for.
        controller = Robolectric.buildActivity(OrderExpressMessageActivity.class, intent).setup();
        activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.commu_recycle);
        awaitLoaded();
        return list;
    }

    private void awaitLoaded() throws InterruptedException {
        // Loading is over once the swipe-refresh spinner stops; checks made earlier could see an
        // empty list.
        await(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.srl)).isRefreshing());
    }

    @Test
    public void signedInUserPagesThroughValidOrderMessagesAndOpensTracking() throws Exception {
        StringBuilder messages = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Twenty eligible messages at minutes 10 to 29, so o19 is the newest. Two more are
            // filtered out: one has source 2 and one is marked invalid.
            messages.append(message(4, true, String.format("2025-03-02T12:%02d:00.000Z", 10 + i), 4, "o" + i, "B2C")).append(',');
        }
        messages.append(message(2, true, "2025-03-03T10:00:00.000Z", 4, "x", "B2C")).append(',');
        messages.append(message(4, false, "2025-03-03T11:00:00.000Z", 4, "y", "B2C"));
        // Only o19 has an order with a carrier code and a tracking number, which are used when its
        // row is tapped.
        load(messages.toString(), "{\"id\":\"o19\",\"expressNum\":\"SF1001\",\"expressCompanyCode\":\"SF\"}");
        signIn(RuntimeEnvironment.getApplication(), null);

        final RecyclerView list = open(new Intent());

        assertEquals(activity.getString(R.string.account_order_express), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The first page holds fifteen of the twenty eligible messages.
        assertEquals(15, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("2025-03-02 12:29", ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("订单 o19 已发出", ((TextView) newest.findViewById(R.id.tv_des)).getText().toString());
        // The store line stays hidden for a B2C message.
        assertEquals(View.GONE, newest.findViewById(R.id.ll_store).getVisibility());

        // Pausing and resuming reloads the list, yet the count stays at fifteen, so a reload
        // replaces the first page instead of appending to it.
        controller.pause().resume();
        awaitLoaded();
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("订单 o19 已发出", ((TextView) row(list, 0).findViewById(R.id.tv_des)).getText().toString());

        list.smoothScrollToPosition(14);
        // Idling lets the smooth scroll reach the last row, which loads the second page. The total
        // stops at twenty because the two filtered messages are never shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> list.getAdapter().getItemCount() == 20);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 0).performClick();
        // The started activity is awaited because it does not appear at once after the tap.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tracking = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpressWebActivity.class.getName(), tracking.getComponent().getClassName());
        // The tracking number and carrier code of order o19 become the "id" and "type" extras that
        // ExpressWebActivity reads.
        assertEquals("SF1001", tracking.getStringExtra("id"));
        assertEquals("SF", tracking.getStringExtra("type"));
    }

    @Test
    public void rowTimesOfTodayAndYesterdayShowTheHourOnly() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar time = Calendar.getInstance();
        // Fixing the time at 00:05 keeps the value one day earlier at 00:05 as well, so it falls
        // on yesterday and not two days back.
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 5);
        assertEquals("00:05", TimeUtil.formatDisplayTime(RuntimeEnvironment.getApplication(), format.format(time.getTime())));
        time.add(Calendar.DAY_OF_YEAR, -1);
        // One day earlier, the same hours and minutes get the yesterday prefix.
        assertEquals("昨天 00:05", TimeUtil.formatDisplayTime(RuntimeEnvironment.getApplication(), format.format(time.getTime())));
    }

    @Test
    public void visitorIsAskedToSignIn() throws Exception {
        // There is no signIn here, so the screen shows the sign-in prompt instead of the order
        // list.
        open(new Intent());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_layout).getVisibility());
        activity.findViewById(R.id.do_sign_in).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        // The sign-in button starts the login screen through the custom goto action and the
        // account login URI.
        assertEquals("ixdelin.action.goto", login.getAction());
        assertEquals("ixdelin://module.account.login", login.getDataString());
    }

    @Test
    public void unreadCountMarksOrderMessagesRead() throws Exception {
        load(message(4, true, "2025-03-02T12:00:00.000Z", 4, "o1", "B2C") + ","
                + message(2, true, "2025-03-02T13:00:00.000Z", 1, "o2", "B2C"), "");
        signIn(RuntimeEnvironment.getApplication(), null);

        // With an unread_count extra, the screen marks messages read on the backend; only the
        // source-4 message changes, and the source-2 one stays unread.
        open(new Intent().putExtra("unread_count", 1));

        // Marking happens asynchronously, so the test polls the stub instead of checking once.
        await(() -> backend.getMessages().get(0).get("read").getAsBoolean());
        assertEquals(false, backend.getMessages().get(1).get("read").getAsBoolean());
    }

    @Test
    public void noMessagesOrFailingBackendShowsEmptyView() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), null);
        RecyclerView list = open(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // An empty but successful load shows the empty view with no toast. This null check also
        // ensures that the later toast comes from the failure.
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the stub stopped, requests fail: the screen still shows the empty view and also
        // shows a toast.
        backend.stop();
        list = open(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapsOpenTheScreenOfTheMessageType() throws Exception {
        load(message(4, true, "2025-03-02T12:00:00.000Z", 3, "o1", "BBC") + ","
                + message(4, true, "2025-03-02T11:00:00.000Z", 1, "o2", "B2C") + ","
                + message(4, true, "2025-03-02T10:00:00.000Z", 1, "o3", "BBC") + ","
                + message(4, true, "2025-03-02T09:00:00.000Z", 5, "absent", "B2C"), "");
        signIn(RuntimeEnvironment.getApplication(), null);
        RecyclerView list = open(new Intent());
        // An extra layout pass makes sure all four rows are attached before the row lookups.
        TestSupport.layout(list);

        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_store).getVisibility());
        row(list, 0).performClick();
        Intent progress = shadowOf(activity).getNextStartedActivity();
        // Type 3 opens the progress detail URI with is_mall set to true and the order id.
        assertEquals("ixdelin://module.account.progress.detail", progress.getDataString());
        assertEquals(true, progress.getBooleanExtra("is_mall", false));
        assertEquals("o1", progress.getStringExtra("order_id"));

        row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Type 1 from B2C opens OrderDetailActivity with the order id as "id".
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o2", detail.getStringExtra("id"));

        row(list, 2).performClick();
        // Type 1 from BBC opens the business order detail URI instead.
        assertEquals("ixdelin://module.business.order.detail", shadowOf(activity).getNextStartedActivity().getDataString());

        row(list, 3).performClick();
        View progressBar = activity.findViewById(R.id.progress);
        // Type 5 looks up an order the stub does not have; after the progress view hides, no
        // screen has been started.
        await(() -> progressBar.getVisibility() == View.GONE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
