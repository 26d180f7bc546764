/*
 * Shows a paged list of messages for the signed-in user, with swipe-to-refresh for the first page
 * and scroll-to-bottom for later pages. initContent picks the sign-in prompt or the list layout,
 * wires the adapter and listeners, then calls reloadMessages. reloadMessages resets paging state
 * and calls loadMessages, whose callback replaces or extends the shared messages list and notifies
 * the adapter. The fields pageOffset, totalCount, loading and loadingMore carry state between
 * these calls, and the adapter reads messages directly. When opened with an unread count above
 * zero, it first asks the server to mark messages read.
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.CommonApi;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.utils.ToastUtils;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.LoginHelper;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MessageInfo;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.adapter2.OrderExpressAdapter;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单物流消息列表
 */
public class OrderExpressMessageActivity extends ProductBaseActivity {

    /**
     * setContentView must run before initAll because every findViewById there needs the inflated
     * layout, and activityContext must be set first because initContent passes it to UserManager
     * and the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mproduct_order_express_message);
        activityContext = this;
        initAll();
    }

    private void initAll() {
        initToolbar();
        initContent();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.account_order_express);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // unread_count defaults to 0 when the extra is missing, so no mark-read request is sent;
        // the request uses the same source value 4 as buildFilterQuery, and its result is only
        // traced while failures are ignored.
        if (getIntent() != null) {
            int unReadCount = getIntent().getIntExtra("unread_count", 0);
            LogUtils.debug("unread_count-->" + unReadCount);
            if (unReadCount > 0) {
                CommonApiManager.getInstance().markMessagesRead(new int[]{4}, new CommonApi.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody res) {
                        LogUtils.trace();
                    }

                    @Override
                    public void onFail(Throwable error) {

                    }
                });
            }
        }
    }

    private void initContent() {
        emptyView = findViewById(R.id.empty);
        refreshLayout = findViewById(R.id.srl);
        recyclerView = findViewById(R.id.commu_recycle);
        progressBar = findViewById(R.id.progress);
        signInLayout = findViewById(R.id.sign_in_layout);
        orderLayout = findViewById(R.id.order_layout);
        progressBar.setIndeterminate(true);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        userToken = UserManager.getInstance().getToken(activityContext);
        // A null token or a visitor account shows the sign-in prompt instead of the list, but
        // reloadMessages at the end of this method still runs in both cases.
        if (userToken == null || UserManager.getInstance().isVisitor(activityContext)) {
            signInLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
        } else {
            signInLayout.setVisibility(View.GONE);
            orderLayout.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this same messages instance, so the callbacks below only change the
        // list and call notifyDataSetChanged to update the screen.
        adapter =  new OrderExpressAdapter(activityContext, messages, progressBar);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Bottom is reached when the list is idle and the last visible position plus one
                // is at least the item count; with 15 items the last index is 14, and 14 + 1 >= 15
                // passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() + 1 >= recyclerView.getLayoutManager().getItemCount()) {
                    // More pages are requested only while fewer items are held than the server
                    // reported; with totalCount 40 and 30 loaded, the next request starts at
                    // offset 30, and the loading guard stops repeat requests while one is pending.
                    if (messages.size() < totalCount) {
                        loadingMore = true;
                        loadMessages();
                    }
                }
            }
        });
        signInLayout.findViewById(R.id.do_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.startLogin(activityContext);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadMessages();
            }
        });
        reloadMessages();
    }

    /**
     * Resets paging so the next request fetches the first page; totalCount stays 0 until a
     * response sets it, which also blocks scroll-loading meanwhile.
     */
    private void reloadMessages() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        loadingMore = false;
        pageOffset = 0;
        totalCount = 0;
        loadMessages();
    }

    /**
     * loading is set here and cleared only in the callbacks, so calls made while a request is
     * pending return at once; loadingMore decides whether the bottom progress bar or the refresh
     * spinner is shown.
     */
    private void loadMessages() {
        if (loading) return;
        loading = true;
        if (loadingMore) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setRefreshing(true);
        }
        // Requests a page of 15 starting at pageOffset, filtered by the encoded query from
        // buildFilterQuery.
        CommonApiManager.getInstance().getMessages(15, pageOffset, buildFilterQuery(), new CommonApi.Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((MaxResponse) o);
            }

            public void handleResponse(MaxResponse<MessageInfo> res) {
                // A first-page response replaces the whole list and takes its total; an empty or
                // null result shows the empty view instead of the list.
                if (!loadingMore) {
                    refreshLayout.setRefreshing(false);
                    totalCount = res.getCount();
                    messages.clear();

                    if (res.getResults() != null && !res.getResults().isEmpty()) {
                        messages.addAll(res.getResults());
                        // pageOffset becomes the number of items held, so the next page starts
                        // right after the last loaded item, e.g. 15 after the first page and 30
                        // after the second.
                        pageOffset = messages.size();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    // A more-page response appends results and refreshes the total only when it
                    // carries items; an empty page leaves the list and counts as they were.
                    if (res.getResults() != null && res.getResults().size() > 0) {
                        totalCount = res.getCount();
                        messages.addAll(res.getResults());
                        pageOffset = messages.size();
                    }
                }
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void onFail(Throwable error) {
                // Failing on the first page clears the list and shows the empty view, while
                // failing on a later page keeps the items already loaded and only hides the bottom
                // progress bar.
                if (!loadingMore) {
                    refreshLayout.setRefreshing(false);
                    messages.clear();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // The error toast is shown only when isActive reports true.
                if (isActive()) {
                    ToastUtils.show(activityContext, error.getMessage());
                }
                adapter.notifyDataSetChanged();
                loading = false;
            }
        });
    }

    /**
     * Builds the filter {"valid":true,"source":{"$in":[4]}} and percent-encodes it with
     * Uri.encode, leaving ':' unencoded as allowed; if a put throws, the trace is printed and
     * whatever was built so far is still encoded.
     */
    private String buildFilterQuery() {
        JSONObject object = new JSONObject();
        try {
            object.put("valid", true);
            JSONObject sourceObj = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(4);
            sourceObj.put("$in", array);
            object.put("source", sourceObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Uri.encode(object.toString(), ":");
    }

    /**
     * Reloads from the first page when the base class reports the screen visible, isShowing is
     * true and the user is not a visitor.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible && isShowing && !UserManager.getInstance().isVisitor(activityContext)) {
            reloadMessages();
        }
    }

    private Context activityContext;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private View signInLayout;
    private View orderLayout;
    private LinearLayoutManager layoutManager;
    private OrderExpressAdapter adapter;
    /**
     * Number of messages already loaded, used as the offset of the next page request.
     */
    private int pageOffset;
    /**
     * Total message count reported by the server; scroll-loading continues while messages.size()
     * is below it.
     */
    private int totalCount;
    /**
     * True when the pending request appends a later page, false when it replaces the list.
     */
    private boolean loadingMore;
    private String userToken;
    /**
     * True while a request is in flight; guards loadMessages against overlapping requests.
     */
    private boolean loading = false;
    /**
     * Backing list shared with OrderExpressAdapter; the callbacks change it in place, so it must
     * not be reassigned.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<>();
}
