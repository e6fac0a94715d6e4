/*
 * Wraps a single int code that reads 0 until setCode assigns it.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class SmsBean {

    /**
     * code : 0
     */

    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
