/*
 * Wraps a list of Integer values, storing the passed reference itself with no copy.
 */
package com.zalvemex.cms_app.bean;

import java.util.List;

public class ShaiXuan {
    private List<Integer> shaiXuan;

    public ShaiXuan(List<Integer> shaiXuan) {
        this.shaiXuan = shaiXuan;
    }

    public List<Integer> getShaiXuan() {
        return shaiXuan;
    }
}
