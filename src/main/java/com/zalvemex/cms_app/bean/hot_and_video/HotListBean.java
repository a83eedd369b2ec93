/*
 * One hot_list item from HotAndVideoBean; Gson maps each snake_case key, such as buss_name,
 * taobao_id and quan_fee, to a camelCase field and keeps every value as a String.
 */
package com.zalvemex.cms_app.bean.hot_and_video;

import com.google.gson.annotations.SerializedName;

public class HotListBean {
    @SerializedName("buss_name")
    private String bussName;
    /**
     * Held as a String, so the id keeps exactly the text sent, with no numeric range limit.
     */
    @SerializedName("taobao_id")
    private String taobaoId;
    @SerializedName("pic")
    private String pic;
    @SerializedName("juanhou")
    private String juanhou;
    @SerializedName("quan_fee")
    private String quanFee;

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
}
