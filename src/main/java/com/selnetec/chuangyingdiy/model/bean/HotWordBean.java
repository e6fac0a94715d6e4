/*
 * Wraps a single list of strings, and the getter hands back the same list the setter stored.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class HotWordBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
