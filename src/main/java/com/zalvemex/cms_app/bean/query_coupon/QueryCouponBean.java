/*
 * Gson target for a search response: data holds a head with a String status and an int docsfound,
 * plus pageList with one PageListBean per result. Unlike the other beans, status is a String and
 * sits inside head, and PageListBean keeps numbers as numbers: auctionId as long, zkPrice as
 * double, couponAmount and biz30day as int. A missing key leaves 0 or null.
 */
package com.zalvemex.cms_app.bean.query_coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryCouponBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Distinct from the package-level DataBean classes; refer to it as QueryCouponBean.DataBean.
     */
    public static class DataBean {
        @SerializedName("head")
        private HeadBean head;
        @SerializedName("pageList")
        private List<PageListBean> pageList;

        public HeadBean getHead() {
            return head;
        }

        public void setHead(HeadBean head) {
            this.head = head;
        }

        public List<PageListBean> getPageList() {
            return pageList;
        }

        public void setPageList(List<PageListBean> pageList) {
            this.pageList = pageList;
        }
    }

    public static class HeadBean {
        @SerializedName("status")
        private String status;
        /**
         * docsfound is an int count taken from the JSON and is not checked against the size of
         * pageList.
         */
        @SerializedName("docsfound")
        private int docsfound;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getDocsfound() {
            return docsfound;
        }

        public void setDocsfound(int docsfound) {
            this.docsfound = docsfound;
        }
    }

    public static class PageListBean {
        /**
         * A long holds ids above Integer.MAX_VALUE, which an int field could not.
         */
        @SerializedName("auctionId")
        private long auctionId;
        /**
         * A double, so a price such as 19.9 may not be exact in binary; format it before display.
         */
        @SerializedName("zkPrice")
        private double zkPrice;
        /**
         * An int field, so it holds whole amounts only.
         */
        @SerializedName("couponAmount")
        private int couponAmount;
        @SerializedName("pictUrl")
        private String pictUrl;
        @SerializedName("title")
        private String title;
        @SerializedName("biz30day")
        private int biz30day;

        public long getAuctionId() {
            return auctionId;
        }

        public void setAuctionId(long auctionId) {
            this.auctionId = auctionId;
        }

        public double getZkPrice() {
            return zkPrice;
        }

        public void setZkPrice(double zkPrice) {
            this.zkPrice = zkPrice;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(int couponAmount) {
            this.couponAmount = couponAmount;
        }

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

        public int getBiz30day() {
            return biz30day;
        }

        public void setBiz30day(int biz30day) {
            this.biz30day = biz30day;
        }
    }
}
