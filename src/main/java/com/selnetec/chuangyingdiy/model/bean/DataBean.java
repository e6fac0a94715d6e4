/*
 * Holds two separate lists of nested ListBean items, list and lists, each with its own accessors;
 * both start null, and this class never fills or merges them.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class DataBean {

    private List<ListBean> list;
    private List<ListBean> lists;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<ListBean> getLists() {
        return lists;
    }

    public void setLists(List<ListBean> lists) {
        this.lists = lists;
    }

    /**
     * Adds no members of its own, so its properties are exactly those inherited from
     * SubjectBean.ListBean.
     */
    public static class ListBean extends SubjectBean.ListBean {
    }
}
