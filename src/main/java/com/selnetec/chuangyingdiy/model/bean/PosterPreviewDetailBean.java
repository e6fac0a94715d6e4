/*
 * Wraps one nested work-info object that holds an integer watermark value and a thumbnail string.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class PosterPreviewDetailBean {

    /**
     * Stays null until setWorkinfo runs, so getWorkinfo().getThumb() throws a NullPointerException
     * on an unfilled instance.
     */
    private WorkinfoBean workinfo;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public void setWorkinfo(WorkinfoBean workinfo) {
        this.workinfo = workinfo;
    }

    public static class WorkinfoBean {

        /**
         * Stored as an int rather than a boolean, so it reads 0 when never set.
         */
        private int is_watermark;
        private String thumb;

        public int getIs_watermark() {
            return is_watermark;
        }

        public void setIs_watermark(int is_watermark) {
            this.is_watermark = is_watermark;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
