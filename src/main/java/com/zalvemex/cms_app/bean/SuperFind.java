/*
 * Carries one message String set in the constructor, with no setter.
 */
package com.zalvemex.cms_app.bean;

public class SuperFind {
    private String msg;

    public SuperFind(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
