/*
 * Gson target for a status and a nested other object with three Strings: version, app_intro and
 * app_version. Both version fields are text, so comparing them with a numeric version needs
 * parsing, and nothing here compares them.
 */
package com.zalvemex.cms_app.bean.up_data;

import com.google.gson.annotations.SerializedName;

public class UpDataBean {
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

    public static class OtherBean {
        @SerializedName("version")
        private String version;
        /**
         * app_intro maps to appIntro and is null when absent.
         */
        @SerializedName("app_intro")
        private String appIntro;
        /**
         * Read independently of version; the two keys are not checked against each other.
         */
        @SerializedName("app_version")
        private String appVersion;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAppIntro() {
            return appIntro;
        }

        public void setAppIntro(String appIntro) {
            this.appIntro = appIntro;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
