/*
 * Builds, in code, a FrameLayout holding a full-size VideoView with a bar of three text buttons
 * across its bottom edge. Play, pause, completion and taps on the video all go through
 * showController, which shows the bar and restarts one pending hide task posted on this view. The
 * host hears of close, page-type switch and finish only through the optional
 * VideoPlayCallbackImpl. Call loadMultipleVideo to play and close to stop and cancel the pending
 * hide.
 */
package com.zalvemex.cms_app.player.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalvemex.cms_app.player.model.Video;
import com.zalvemex.cms_app.player.util.DensityUtil;

import java.util.ArrayList;

/**
 * The product video player: a VideoView with a small control bar at the bottom (play/pause,
 * page-type switch, close). Tapping the video shows the bar again when it has hidden itself.
 */
public class SuperVideoPlayer extends FrameLayout {

    /**
     * How long the bar stays visible after the last showController call when auto-hide is on: 3000
     * ms, three seconds.
     */
    private static final long HIDE_DELAY_MILLIS = 3000;

    private VideoView videoView;
    private LinearLayout controllerBar;
    private TextView tvPlayPause;
    /**
     * Optional; every use checks for null, so button taps do nothing when no callback is set.
     */
    private VideoPlayCallbackImpl videoPlayCallback;
    private boolean autoHideController = true;

    /**
     * One shared instance, so removeCallbacks in showController and close can cancel the exact
     * task that was posted.
     */
    private Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            controllerBar.setVisibility(View.GONE);
        }
    };

    public SuperVideoPlayer(Context context) {
        super(context);
        // Each constructor ends in initView, so the child views exist whichever constructor is
        // used.
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        // Added first, so the control bar, added later, draws on top of it.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showController();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Playback has ended, so the toggle offers play again and the bar is shown so it
                // can be tapped.
                tvPlayPause.setText("播放");
                showController();
                if (videoPlayCallback != null) {
                    videoPlayCallback.onPlayFinish();
                }
            }
        });

        controllerBar = new LinearLayout(context);
        controllerBar.setOrientation(LinearLayout.HORIZONTAL);
        controllerBar.setBackgroundColor(0x99000000);
        addView(controllerBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        tvPlayPause = addButton(context, "暂停");
        tvPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decides from the VideoView's actual state rather than the label, then restarts
                // the hide timer after each tap.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    tvPlayPause.setText("播放");
                } else {
                    videoView.start();
                    tvPlayPause.setText("暂停");
                }
                showController();
            }
        });
        addButton(context, "全屏").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPlayCallback != null) {
                    videoPlayCallback.onSwitchPageType();
                }
            }
        });
        addButton(context, "关闭").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPlayCallback != null) {
                    videoPlayCallback.onCloseVideo();
                }
            }
        });
    }

    private TextView addButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(14);
        button.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 10);
        button.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 splits the bar equally, giving each of the three buttons one
        // third.
        controllerBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    /**
     * Whether the control bar hides itself a few seconds after it is shown.
     */
    public void setAutoHideController(boolean autoHideController) {
        this.autoHideController = autoHideController;
        // Applies the new setting at once: false cancels any pending hide and keeps the bar up,
        // true starts a fresh 3 s timer.
        showController();
    }

    /**
     * Plays the chosen format of the chosen video from seekTime (milliseconds).
     */
    public void loadMultipleVideo(ArrayList<Video> videos, int selectVideo, int selectFormat, int seekTime) {
        // Both indexes must be in range for the ArrayList.get calls, or IndexOutOfBoundsException
        // is thrown before playback changes.
        String url = videos.get(selectVideo).getVideoUrl().get(selectFormat).getFormatUrl();
        videoView.setVideoPath(url);
        videoView.seekTo(seekTime);
        videoView.start();
        tvPlayPause.setText("暂停");
        showController();
    }

    /**
     * Stops playback.
     */
    public void close() {
        // Cancels the pending hide so it does not run after playback stops; the bar's visibility
        // is left as it is.
        removeCallbacks(hideControllerRunnable);
        videoView.stopPlayback();
    }

    private void showController() {
        controllerBar.setVisibility(View.VISIBLE);
        // Removing first keeps at most one hide task queued, so repeated taps extend the delay
        // rather than stacking it.
        removeCallbacks(hideControllerRunnable);
        if (autoHideController) {
            postDelayed(hideControllerRunnable, HIDE_DELAY_MILLIS);
        }
    }

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }
}
