package com.zalvemex.cms_app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Toasts and checks for other apps on the device.
 */
public class Utils {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * True when the app with this package name is installed.
     */
    public static boolean isClientAvailable(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details. Only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
