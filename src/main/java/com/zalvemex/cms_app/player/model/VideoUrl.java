package com.zalvemex.cms_app.player.model;

/**
 * The address of a video in one format.
 */
public class VideoUrl {

    private String formatUrl;

    /**
     * Passed unchanged to VideoView.setVideoPath, as a file path or a URL.
     */
    public String getFormatUrl() {
        return formatUrl;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }
}
