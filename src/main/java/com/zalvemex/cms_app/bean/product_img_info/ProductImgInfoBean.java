/*
 * Gson target whose data object holds images, a list of Strings read as getData().getImages();
 * there is no status field, and data and images are each null when missing.
 */
package com.zalvemex.cms_app.bean.product_img_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductImgInfoBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("images")
        private List<String> images;

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
