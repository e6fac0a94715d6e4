/*
 * Holds a list whose element type, ListBean, declares no fields, so each element carries no data.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class IndexBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
    }
}
