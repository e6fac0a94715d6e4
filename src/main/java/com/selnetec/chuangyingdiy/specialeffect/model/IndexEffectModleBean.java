/*
 * Data holder for a list of effect entries: the outer object wraps the list, and each ListBean
 * keeps one entry's ids, types, urls, title and thumb, with getters and setters only. The list is
 * null until set.
 */
package com.selnetec.chuangyingdiy.specialeffect.model;

import java.util.List;

public class IndexEffectModleBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be created without an outer instance. The underscore field
     * names matter to any reflection-based JSON mapping such as Gson's.
     */
    public static class ListBean {

        /**
         * catid_new, id, sub_catid, t_type and screen_type are ints here but Strings in
         * SpecialEffectEditorModleBean, so copying them there needs a conversion such as
         * String.valueOf(3), which gives "3".
         */
        private int catid_new;
        private int id;
        private int screen_type;
        private String source_url;
        private int sub_catid;
        private int t_type;
        /**
         * template_type is a String, unlike the int type fields around it.
         */
        private String template_type;
        private String thumb;
        private String title;
        private String video_url;
        /**
         * Defaults to 0 when never set, like every int field here.
         */
        private int vip_template;

        public int getCatid_new() {
            return catid_new;
        }

        public void setCatid_new(int catid_new) {
            this.catid_new = catid_new;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getScreen_type() {
            return screen_type;
        }

        public void setScreen_type(int screen_type) {
            this.screen_type = screen_type;
        }

        public String getSource_url() {
            return source_url;
        }

        public void setSource_url(String source_url) {
            this.source_url = source_url;
        }

        public int getSub_catid() {
            return sub_catid;
        }

        public void setSub_catid(int sub_catid) {
            this.sub_catid = sub_catid;
        }

        public int getT_type() {
            return t_type;
        }

        public void setT_type(int t_type) {
            this.t_type = t_type;
        }

        public String getTemplate_type() {
            return template_type;
        }

        public void setTemplate_type(String template_type) {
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

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getVip_template() {
            return vip_template;
        }

        public void setVip_template(int vip_template) {
            this.vip_template = vip_template;
        }
    }
}
