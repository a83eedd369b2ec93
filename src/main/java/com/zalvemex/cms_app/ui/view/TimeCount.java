package com.zalvemex.cms_app.ui.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Splash countdown: writes the seconds left into the TextView on every tick ("跳过 3s") and tells
 * the listener when the time is up.
 */
public class TimeCount extends CountDownTimer {

    private TextView tvTime;
    private OnTimeFinishInterface listener;

    /**
     * Both times are in milliseconds. tvTime is written on every tick, and the listener is called
     * at the end.
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView tvTime, OnTimeFinishInterface listener) {
        super(millisInFuture, countDownInterval);
        this.tvTime = tvTime;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so a 4 second count shows 4, 3, 2, 1.
        tvTime.setText("跳过 " + (millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // Runs once when the count reaches zero, unless cancel() stops it first. The listener is
        // called without a null check.
        listener.onTimeFinish();
    }

    public interface OnTimeFinishInterface {
        void onTimeFinish();
    }
}
