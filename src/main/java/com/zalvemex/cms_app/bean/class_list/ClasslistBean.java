/*
 * One classlist entry; Gson fills className from the JSON key class_name, since the Java field
 * name differs.
 */
package com.zalvemex.cms_app.bean.class_list;

import com.google.gson.annotations.SerializedName;

public class ClasslistBean {
    @SerializedName("class_name")
    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
