/*
 * Carries an id and a percent, both stored as Strings, so a caller must parse them before any
 * numeric use.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class PollDataBeanH5 {

    private String id;
    private String percent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
