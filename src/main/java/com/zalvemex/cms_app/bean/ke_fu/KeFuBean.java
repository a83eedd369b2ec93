/*
 * Gson target for a status and a nested userinfo object whose single field qq comes from key qq;
 * getUserinfo returns null when userinfo is absent, so chaining getQq straight after it would
 * throw.
 */
package com.zalvemex.cms_app.bean.ke_fu;

import com.google.gson.annotations.SerializedName;

public class KeFuBean {
    @SerializedName("status")
    private int status;
    @SerializedName("userinfo")
    private UserinfoBean userinfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public static class UserinfoBean {
        @SerializedName("qq")
        private String qq;

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }
    }
}
