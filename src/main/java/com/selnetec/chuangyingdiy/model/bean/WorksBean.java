/*
 * Plain data holder for a list of works: the outer object wraps one list, and each ListBean entry
 * carries one work's fields as strings and ints. Both classes have only getters and setters with
 * no logic. Nothing here validates or converts values, so whatever fills the object decides what
 * each field holds.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class WorksBean {

    /**
     * Stays null until setList is called, so callers reading getList must handle null as well as
     * an empty list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be created without an outer WorksBean instance. The underscore
     * field names matter to any reflection-based JSON mapping such as Gson's, since Gson matches
     * keys to field names by default.
     */
    public static class ListBean {

        private String code;
        /**
         * create_time is a String while publish_time and render_time below are ints, so the times
         * come in two shapes and cannot be compared without converting one of them.
         */
        private String create_time;
        private String desc;
        private String descriptions;
        /**
         * Int fields default to 0 and String fields to null when never set, so a 0 here cannot be
         * told apart from a value that was never filled in.
         */
        private int duration;
        private int id;
        private int is_draft;
        private int is_expire;
        private int is_matting;
        private int is_watermark;
        private int publish_time;
        /**
         * render_progress is held as a String, not a number, even though render_status and
         * render_time next to it are ints.
         */
        private String render_progress;
        private int render_status;
        private int render_time;
        private int screen_type;
        private int status;
        private int template_type;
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

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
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

        public int getIs_matting() {
            return is_matting;
        }

        public void setIs_matting(int is_matting) {
            this.is_matting = is_matting;
        }

        public int getIs_watermark() {
            return is_watermark;
        }

        public void setIs_watermark(int is_watermark) {
            this.is_watermark = is_watermark;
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

        public int getRender_status() {
            return render_status;
        }

        public void setRender_status(int render_status) {
            this.render_status = render_status;
        }

        public int getRender_time() {
            return render_time;
        }

        public void setRender_time(int render_time) {
            this.render_time = render_time;
        }

        public int getScreen_type() {
            return screen_type;
        }

        public void setScreen_type(int screen_type) {
            this.screen_type = screen_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTemplate_type() {
            return template_type;
        }

        public void setTemplate_type(int template_type) {
            this.template_type = template_type;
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
