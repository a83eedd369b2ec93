/*
 * Gson target for a status code and the classlist array, each element parsed into a ClasslistBean;
 * a missing classlist key makes getClasslist return null, not an empty list.
 */
package com.zalvemex.cms_app.bean.class_list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassNameBean {
    @SerializedName("status")
    private int status;
    @SerializedName("classlist")
    private List<ClasslistBean> classlist;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ClasslistBean> getClasslist() {
        return classlist;
    }

    public void setClasslist(List<ClasslistBean> classlist) {
        this.classlist = classlist;
    }
}
