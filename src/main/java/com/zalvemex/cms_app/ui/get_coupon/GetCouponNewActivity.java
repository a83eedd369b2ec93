package com.zalvemex.cms_app.ui.get_coupon;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;

/**
 * Coupon page: shows the coupon link of the "url" extra in a web view.
 */
public class GetCouponNewActivity extends BaseActivity {
    private WebView webView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_get_coupon_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The back arrow closes the whole screen; it does not step back through the web view's
        // history.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // Both settings are applied before loadUrl, so the first load already runs with them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, links open inside this web view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        // The caller must put the link in the intent under "url".
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
