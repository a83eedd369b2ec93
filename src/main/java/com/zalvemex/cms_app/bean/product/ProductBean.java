/*
 * Gson target for a paged product list: an int status and pro_list, whose data items parse into
 * product.DataBean, the type with tmall, and whose total is a separate int.
 */
package com.zalvemex.cms_app.bean.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductBean {
    @SerializedName("status")
    private int status;
    @SerializedName("pro_list")
    private ProListBean proList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ProListBean getProList() {
        return proList;
    }

    public void setProList(ProListBean proList) {
        this.proList = proList;
    }

    /**
     * Shares its name with JuHuaSuanBean.ProListBean, but its items are product.DataBean, so the
     * two types cannot be assigned to each other.
     */
    public static class ProListBean {
        @SerializedName("data")
        private List<DataBean> data;
        @SerializedName("total")
        private int total;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
