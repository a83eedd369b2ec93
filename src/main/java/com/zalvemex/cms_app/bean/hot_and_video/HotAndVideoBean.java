/*
 * Gson target holding an int status and two lists from one response: hot_list parsed into
 * HotListBean items and video_list into VideoListBean items; each list is null when its key is
 * missing.
 */
package com.zalvemex.cms_app.bean.hot_and_video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotAndVideoBean {
    @SerializedName("status")
    private int status;
    @SerializedName("hot_list")
    private List<HotListBean> hotList;
    @SerializedName("video_list")
    private List<VideoListBean> videoList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<HotListBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<HotListBean> hotList) {
        this.hotList = hotList;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }
}
