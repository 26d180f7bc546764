/*
 * Shows a carrier tracking page in a WebView. The query URL string resource is filled with the
 * intent's carrier code ("type") and tracking number ("id"), and each value is URI-encoded. The
 * toolbar shows the "title" extra, or a default string when that extra is empty, and its up arrow
 * closes the screen.
 */
package com.ixdelin.mobile.module.common.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdelin.mobile.module.common.R;

/**
 * 物流查询页: 加载 express_query_url, extra type 为快递公司编码, id 为运单号
 */
public class ExpressWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcommon_activity_express_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        // The title is set before setSupportActionBar so that the toolbar keeps it instead of
        // taking the activity label, as the package tracking test expects.
        toolbar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.express_title) : title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, pages and redirects load inside this WebView instead of being
        // handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.express_query_url,
                Uri.encode(getIntent().getStringExtra("type")), Uri.encode(getIntent().getStringExtra("id"))));
    }
}
