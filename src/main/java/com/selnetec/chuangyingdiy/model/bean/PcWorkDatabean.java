/*
 * Holds a list of ListBean entries, each with an id, a title, a thumbnail string, a creation time
 * string, a screen type string and an int preview status. Accessors store and return values as
 * given.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class PcWorkDatabean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * create_time is a String, so sorting entries by it compares characters rather than time
         * values unless the caller parses it.
         */
        private String create_time;
        private String id;
        /**
         * preview_status is the only int and reads 0 when never set. screen_type is a String here,
         * so it is compared as text.
         */
        private int preview_status;
        private String screen_type;
        private String thumb;
        private String title;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPreview_status() {
            return preview_status;
        }

        public void setPreview_status(int preview_status) {
            this.preview_status = preview_status;
        }

        public String getScreen_type() {
            return screen_type;
        }

        public void setScreen_type(String screen_type) {
            this.screen_type = screen_type;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
