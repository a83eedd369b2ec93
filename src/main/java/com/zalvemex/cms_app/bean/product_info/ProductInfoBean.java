/*
 * Gson target for one product's detail response: status, proinfo parsed into the nested
 * ProinfoBean, and rand_list parsed into RandListBean items. ProinfoBean carries the fields of
 * product.DataBean minus taobao_id, plus couponLink and guid_content. Every value is a String, and
 * any key absent from the JSON leaves its field null or, for status, 0.
 */
package com.zalvemex.cms_app.bean.product_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductInfoBean {
    @SerializedName("status")
    private int status;
    /**
     * Null when proinfo is missing, so chains on getProinfo() need a null check.
     */
    @SerializedName("proinfo")
    private ProinfoBean proinfo;
    /**
     * rand_list items use RandListBean, a type separate from ProinfoBean, and the list is null if
     * the key is absent.
     */
    @SerializedName("rand_list")
    private List<RandListBean> randList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ProinfoBean getProinfo() {
        return proinfo;
    }

    public void setProinfo(ProinfoBean proinfo) {
        this.proinfo = proinfo;
    }

    public List<RandListBean> getRandList() {
        return randList;
    }

    public void setRandList(List<RandListBean> randList) {
        this.randList = randList;
    }

    /**
     * Static nested, so its instances need no enclosing ProductInfoBean.
     */
    public static class ProinfoBean {
        @SerializedName("buss_name")
        private String bussName;
        @SerializedName("pic")
        private String pic;
        /**
         * Unlike the other keys, this one is camelCase in the JSON, so the annotation repeats the
         * field name exactly.
         */
        @SerializedName("couponLink")
        private String couponLink;
        @SerializedName("shoujia")
        private String shoujia;
        @SerializedName("juanhou")
        private String juanhou;
        @SerializedName("quan_fee")
        private String quanFee;
        @SerializedName("sales")
        private String sales;
        @SerializedName("video_url")
        private String videoUrl;
        /**
         * guid_content maps to guidContent and is held as a String with no further parsing.
         */
        @SerializedName("guid_content")
        private String guidContent;
        /**
         * tmall is text here, as it is in product.DataBean.
         */
        @SerializedName("tmall")
        private String tmall;

        public String getBussName() {
            return bussName;
        }

        public void setBussName(String bussName) {
            this.bussName = bussName;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getCouponLink() {
            return couponLink;
        }

        public void setCouponLink(String couponLink) {
            this.couponLink = couponLink;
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

        public String getGuidContent() {
            return guidContent;
        }

        public void setGuidContent(String guidContent) {
            this.guidContent = guidContent;
        }

        public String getTmall() {
            return tmall;
        }

        public void setTmall(String tmall) {
            this.tmall = tmall;
        }
    }
}
