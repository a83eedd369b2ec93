/*
 * Gson target for a response with an int status and a nested other object carrying downurl and
 * logo strings, read as getOther().getDownurl() and getOther().getLogo(); getOther returns null
 * when the other key is missing.
 */
package com.zalvemex.cms_app.bean.down_load;

import com.google.gson.annotations.SerializedName;

public class DownLoadBean {
    @SerializedName("status")
    private int status;
    @SerializedName("other")
    private OtherBean other;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    /**
     * Each of its two fields stays null when its key is absent from other.
     */
    public static class OtherBean {
        @SerializedName("downurl")
        private String downurl;
        @SerializedName("logo")
        private String logo;

        public String getDownurl() {
            return downurl;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
