/*
 * Base for screens: onCreate sets the layout from getLayoutID, binds ButterKnife to the activity,
 * then calls initView, and onDestroy unbinds those views.
 */
package com.zalvemex.cms_app.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        unbinder = ButterKnife.bind(this);
        // Runs after binding, so subclasses can already use their annotated view fields here.
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public abstract int getLayoutID();

    protected abstract void initView(Bundle savedInstanceState);
}
