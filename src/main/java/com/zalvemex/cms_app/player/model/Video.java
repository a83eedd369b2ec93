package com.zalvemex.cms_app.player.model;

import java.util.ArrayList;

/**
 * One video for SuperVideoPlayer, with its addresses in one or more formats.
 */
public class Video {

    private ArrayList<VideoUrl> videoUrl;

    /**
     * Null until setVideoUrl is called, and loadMultipleVideo indexes into it without a check.
     */
    public ArrayList<VideoUrl> getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
        this.videoUrl = videoUrl;
    }
}
