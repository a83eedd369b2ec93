package com.zalvemex.cms_app.ui.my;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.ui.get_coupon.GetCouponNewActivity;

/**
 * Taobao orders or cart in a web view, for when the Taobao app is absent: the coupon page's web
 * view with the "url" extra, and the "title" extra in the top bar.
 */
public class TbOrderCartActivity extends GetCouponNewActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parent's setup runs first. tv_title must be in the layout or the cast line throws
        // NullPointerException, and a missing "title" extra shows empty text.
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
    }
}
