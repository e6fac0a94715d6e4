/*
 * Holds a single license String with a plain getter and setter.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class VeLicenseBean {

    private String license;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
