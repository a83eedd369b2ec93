/*
 * Holds one banner entry that Gson fills from the JSON keys url, taobaoid and picurl.
 * SplashActivity uses the first entry's picurl as the guide image and its taobaoid as the product
 * id it opens.
 */
package com.zalvemex.cms_app.bean.banner;

import com.google.gson.annotations.SerializedName;

public class BannerBean {
    @SerializedName("url")
    private String url;
    @SerializedName("taobaoid")
    private String taobaoid;
    @SerializedName("picurl")
    private String picurl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaobaoid() {
        return taobaoid;
    }

    public void setTaobaoid(String taobaoid) {
        this.taobaoid = taobaoid;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
