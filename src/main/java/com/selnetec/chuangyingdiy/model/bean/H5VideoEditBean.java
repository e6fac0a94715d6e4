/*
 * Wraps a list of ListsBean items, each holding an untyped List<?> of pages. Because of the
 * wildcard, callers can read entries only as Object and must cast them, and setPages accepts a
 * list of any element type.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

public class H5VideoEditBean implements Serializable {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean implements Serializable {

        private List<?> pages;

        public List<?> getPages() {
            return pages;
        }

        public void setPages(List<?> pages) {
            this.pages = pages;
        }
    }
}
