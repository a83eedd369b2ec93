/*
 * Builds one Dialog in the constructor and reuses it for every start and stop. An instance
 * therefore never stacks two spinners, and stop is what hides it.
 */
package com.zalvemex.cms_app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small spinner dialog shown while a list loads. Showing it again while it is up does nothing.
 */
public class ProgressDialog {

    private Dialog dialog;

    public ProgressDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // The transparent window background hides the dialog frame, so only the ProgressBar shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void startProgressDialog(Context context) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void stopProgressDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
