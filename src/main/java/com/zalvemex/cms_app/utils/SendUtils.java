/*
 * Sends one file as an image stream to one named activity through an explicit ACTION_SEND intent.
 * It starts in a new task, so a non-Activity context works.
 */
package com.zalvemex.cms_app.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a picture file to another app's share screen.
 */
public class SendUtils {

    public static void shareFile(Context context, String filePath, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        // If the named component is not installed, startActivity throws ActivityNotFoundException.
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
