/*
 * Stores the running Application for getInstance, which returns null until onCreate runs, then
 * passes it to x.Ext.init.
 */
package com.zalvemex.cms_app;

import android.app.Application;

import org.xutils.x;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }
}
