package com.zalvemex.cms_app.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;

/**
 * Taobao orders or cart in a web view, for when the Taobao app is absent: the "title" extra in the
 * top bar, the "url" extra in the web view.
 */
public class TbOrderCartActivity extends BaseActivity {
    private TextView tvTitle;
    private WebView webView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_tb_order_cart;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
