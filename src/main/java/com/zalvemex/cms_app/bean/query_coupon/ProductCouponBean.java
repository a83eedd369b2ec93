/*
 * Plain holder of seven String fields with getters and setters and no Gson annotations. Five of
 * its names (pictUrl, title, zkPrice, couponAmount, biz30day) also appear in
 * QueryCouponBean.PageListBean, where zkPrice is a double and couponAmount and biz30day are ints,
 * so copying between them needs String conversion.
 */
package com.zalvemex.cms_app.bean.query_coupon;

public class ProductCouponBean {
    private String pictUrl;
    private String title;
    private String zkPrice;
    /**
     * qhPrice has no counterpart in PageListBean.
     */
    private String qhPrice;
    private String couponAmount;
    private String tbId;
    private String biz30day;

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZkPrice() {
        return zkPrice;
    }

    public void setZkPrice(String zkPrice) {
        this.zkPrice = zkPrice;
    }

    public String getQhPrice() {
        return qhPrice;
    }

    public void setQhPrice(String qhPrice) {
        this.qhPrice = qhPrice;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getTbId() {
        return tbId;
    }

    public void setTbId(String tbId) {
        this.tbId = tbId;
    }

    public String getBiz30day() {
        return biz30day;
    }

    public void setBiz30day(String biz30day) {
        this.biz30day = biz30day;
    }
}
