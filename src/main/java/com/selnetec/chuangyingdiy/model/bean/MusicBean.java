/*
 * Holds a list of ListBean entries, each with an id, a duration, a filename, a url and a
 * background string. Nothing is validated or copied.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class MusicBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String background;
        /**
         * duration and id are ints that read 0 if never set, so a 0 here may stand for a missing
         * value.
         */
        private int duration;
        private String filename;
        private int id;
        private String url;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returned exactly as stored; no encoding or checking happens here.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
