/*
 * Stores a list of page entries. Each entry holds a name, a thumbnail string, an animation block
 * and an untyped page list. The beans only store and return what is set: nothing is checked or
 * copied. Each getter returns the same reference its setter received, so editing a returned list
 * changes the bean.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class H5VideoTemplateBean {

    private List<ListBean> lists;

    public List<ListBean> getLists() {
        return lists;
    }

    public void setLists(List<ListBean> lists) {
        this.lists = lists;
    }

    public static class ListBean {

        private PageanimBean pageanim;
        private String pagename;
        /**
         * Because of the wildcard element type, callers can read items only as Object and can add
         * nothing through this reference except null.
         */
        private List<?> pages;
        private String thumb_gif;

        public PageanimBean getPageanim() {
            return pageanim;
        }

        public void setPageanim(PageanimBean pageanim) {
            this.pageanim = pageanim;
        }

        public String getPagename() {
            return pagename;
        }

        public void setPagename(String pagename) {
            this.pagename = pagename;
        }

        public List<?> getPages() {
            return pages;
        }

        public void setPages(List<?> pages) {
            this.pages = pages;
        }

        public String getThumb_gif() {
            return thumb_gif;
        }

        public void setThumb_gif(String thumb_gif) {
            this.thumb_gif = thumb_gif;
        }

        public static class PageanimBean {

            /**
             * Kept as text exactly as set, so any numeric use needs parsing, which fails on null
             * or non-numeric content.
             */
            private String duration;

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }
    }
}
