/*
 * Gson target for a response with an int status and a list of BannerBean under key banner; absent
 * keys leave status 0 and banner null.
 */
package com.zalvemex.cms_app.bean.banner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBannerBean {
    @SerializedName("status")
    private int status;
    @SerializedName("banner")
    private List<BannerBean> banner;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }
}
