/*
 * Gson target for a response with an int status_code and a nested data object, read as
 * getData().getCouponLike(); getData returns null when data is absent.
 */
package com.zalvemex.cms_app.bean.coupon_link_erheyi;

import com.google.gson.annotations.SerializedName;

public class CouponLinkErheyi {
    @SerializedName("status_code")
    private int statusCode;
    @SerializedName("data")
    private DataBean data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The key coupon_like maps to the field couponLike, so the JSON must use exactly this
         * spelling.
         */
        @SerializedName("coupon_like")
        private String couponLike;

        public String getCouponLike() {
            return couponLike;
        }

        public void setCouponLike(String couponLike) {
            this.couponLike = couponLike;
        }
    }
}
