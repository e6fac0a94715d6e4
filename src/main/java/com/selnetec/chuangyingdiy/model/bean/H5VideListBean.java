/*
 * Wraps a list of flat ListBean records that mix string fields with int flags, states and times.
 * Every accessor stores or returns its field unchanged, so no conversion, range check or default
 * applies beyond null for strings and 0 for ints. create_time and duration are strings while
 * publish_time and render_time are ints, so callers handle the two kinds of time value
 * differently.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class H5VideListBean {

    /**
     * Null until set; getList hands back this same reference, so changes made through it show in
     * this object.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String code;
        private String create_time;
        private String desc;
        private String duration;
        private int id;
        /**
         * is_draft, is_expire and is_watermark are ints rather than booleans, and nothing here
         * limits them to 0 or 1, so a caller testing them should decide how to treat other values.
         */
        private int is_draft;
        private int is_expire;
        private int is_watermark;
        private int preview_status;
        /**
         * publish_time and render_time are ints, unlike the string create_time; an int holds at
         * most 2147483647, so a larger value cannot be stored here without overflow.
         */
        private int publish_time;
        /**
         * Kept as a string, so any numeric progress must be parsed by the caller, and blank or
         * non-numeric text is stored as given.
         */
        private String render_progress;
        private int render_time;
        /**
         * screentype, preview_status and status are raw ints with no named constants or checks in
         * this class.
         */
        private int screentype;
        private int status;
        private String thumb;
        private String title;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_draft() {
            return is_draft;
        }

        public void setIs_draft(int is_draft) {
            this.is_draft = is_draft;
        }

        public int getIs_expire() {
            return is_expire;
        }

        public void setIs_expire(int is_expire) {
            this.is_expire = is_expire;
        }

        public int getIs_watermark() {
            return is_watermark;
        }

        public void setIs_watermark(int is_watermark) {
            this.is_watermark = is_watermark;
        }

        public int getPreview_status() {
            return preview_status;
        }

        public void setPreview_status(int preview_status) {
            this.preview_status = preview_status;
        }

        public int getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(int publish_time) {
            this.publish_time = publish_time;
        }

        public String getRender_progress() {
            return render_progress;
        }

        public void setRender_progress(String render_progress) {
            this.render_progress = render_progress;
        }

        public int getRender_time() {
            return render_time;
        }

        public void setRender_time(int render_time) {
            this.render_time = render_time;
        }

        public int getScreentype() {
            return screentype;
        }

        public void setScreentype(int screentype) {
            this.screentype = screentype;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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
