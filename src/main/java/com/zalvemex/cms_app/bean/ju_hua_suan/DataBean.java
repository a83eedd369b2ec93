/*
 * One item of JuHuaSuanBean.ProListBean's data list; Gson fills eight String fields from the keys
 * buss_name, taobao_id, pic, shoujia, juanhou, quan_fee, sales and video_url. It has the same
 * fields as product.DataBean except tmall, and the two are separate types.
 */
package com.zalvemex.cms_app.bean.ju_hua_suan;

import com.google.gson.annotations.SerializedName;

public class DataBean {
    @SerializedName("buss_name")
    private String bussName;
    @SerializedName("taobao_id")
    private String taobaoId;
    @SerializedName("pic")
    private String pic;
    @SerializedName("shoujia")
    private String shoujia;
    @SerializedName("juanhou")
    private String juanhou;
    @SerializedName("quan_fee")
    private String quanFee;
    /**
     * sales arrives as a String, so any counting or sorting must parse it first; text that is not
     * a number is not rejected here.
     */
    @SerializedName("sales")
    private String sales;
    /**
     * Null when an item has no video_url key.
     */
    @SerializedName("video_url")
    private String videoUrl;

    public String getBussName() {
        return bussName;
    }

    public void setBussName(String bussName) {
        this.bussName = bussName;
    }

    public String getTaobaoId() {
        return taobaoId;
    }

    public void setTaobaoId(String taobaoId) {
        this.taobaoId = taobaoId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShoujia() {
        return shoujia;
    }

    public void setShoujia(String shoujia) {
        this.shoujia = shoujia;
    }

    public String getJuanhou() {
        return juanhou;
    }

    public void setJuanhou(String juanhou) {
        this.juanhou = juanhou;
    }

    public String getQuanFee() {
        return quanFee;
    }

    public void setQuanFee(String quanFee) {
        this.quanFee = quanFee;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
