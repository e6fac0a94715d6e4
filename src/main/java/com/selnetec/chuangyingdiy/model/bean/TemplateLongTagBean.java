/*
 * Holds a two-level tree of plain data: the outer object carries a list of ListBean entries, and
 * each ListBean carries its own descriptive fields plus a list of TemplateListBean entries. No
 * method computes anything. Every getter returns the stored field and every setter overwrites it,
 * so lists are passed in and out by reference, not copied. Reference fields start as null and
 * numeric fields as 0 until something sets them.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class TemplateLongTagBean {

    /**
     * Null until setList is called; getList returns this same list object, so any change a caller
     * makes to it is seen by every other holder of the bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so a ListBean holds no reference to an outer TemplateLongTagBean and
     * can be built on its own.
     */
    public static class ListBean {


        private String name;
        private String thumb;
        /**
         * tag_type and tag_category are plain ints with no range check, so any value is stored and
         * an unset one reads as 0.
         */
        private int tag_type;
        private String descriptions;
        private int tag_category;

        public int getTag_category() {
            return tag_category;
        }

        public void setTag_category(int tag_category) {
            this.tag_category = tag_category;
        }

        /**
         * screentype belongs to the tag entry and is a separate field from screen_type in
         * TemplateListBean; nothing here copies one into the other.
         */
        private int screentype;
        private List<TemplateListBean> template_list;
        /**
         * Starts false, the same as the boolean default; the accessors are isUsed and setUsed, so
         * under the JavaBeans naming convention the property is called used.
         */
        private boolean isUsed = false;

        public boolean isUsed() {
            return isUsed;
        }

        public void setUsed(boolean used) {
            isUsed = used;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getTag_type() {
            return tag_type;
        }

        public void setTag_type(int tag_type) {
            this.tag_type = tag_type;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public int getScreentype() {
            return screentype;
        }

        public void setScreentype(int screentype) {
            this.screentype = screentype;
        }

        public List<TemplateListBean> getTemplate_list() {
            return template_list;
        }

        public void setTemplate_list(List<TemplateListBean> template_list) {
            this.template_list = template_list;
        }

        /**
         * Static nested in ListBean; each instance is one entry of a ListBean's template_list and
         * keeps no link back to the ListBean that lists it.
         */
        public static class TemplateListBean {

            /**
             * Flag-like values such as is_open_adv, is_contain_video and is_hot are ints, not
             * booleans, so reading them as yes or no means comparing against a number, and any int
             * is accepted.
             */
            private int is_open_adv;
            private String thumb_webp;
            private int id;
            private String title;
            private int hits;
            /**
             * price is a String while old_price is an int, so comparing the two needs price parsed
             * first, which can fail on text that is not a number.
             */
            private String price;
            private int use_num;
            private int duration;
            private int screen_type;
            private int type;
            /**
             * vip_template is a String, unlike the int flags beside it.
             */
            private String vip_template;
            private int template_type;
            private int is_contain_video;
            private int is_hot;
            /**
             * thumb_list is a single String, not a List.
             */
            private String thumb_list;
            private String dpi;
            private int old_price;
            private String thumb_small;

            public int getIs_open_adv() {
                return is_open_adv;
            }

            public void setIs_open_adv(int is_open_adv) {
                this.is_open_adv = is_open_adv;
            }

            public String getThumb_webp() {
                return thumb_webp;
            }

            public void setThumb_webp(String thumb_webp) {
                this.thumb_webp = thumb_webp;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getHits() {
                return hits;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getUse_num() {
                return use_num;
            }

            public void setUse_num(int use_num) {
                this.use_num = use_num;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getScreen_type() {
                return screen_type;
            }

            public void setScreen_type(int screen_type) {
                this.screen_type = screen_type;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getVip_template() {
                return vip_template;
            }

            public void setVip_template(String vip_template) {
                this.vip_template = vip_template;
            }

            public int getTemplate_type() {
                return template_type;
            }

            public void setTemplate_type(int template_type) {
                this.template_type = template_type;
            }

            public int getIs_contain_video() {
                return is_contain_video;
            }

            public void setIs_contain_video(int is_contain_video) {
                this.is_contain_video = is_contain_video;
            }

            public int getIs_hot() {
                return is_hot;
            }

            public void setIs_hot(int is_hot) {
                this.is_hot = is_hot;
            }

            public String getDpi() {
                return dpi;
            }

            public void setDpi(String dpi) {
                this.dpi = dpi;
            }

            public int getOld_price() {
                return old_price;
            }

            public void setOld_price(int old_price) {
                this.old_price = old_price;
            }

            public String getThumb_small() {
                return thumb_small;
            }

            public void setThumb_small(String thumb_small) {
                this.thumb_small = thumb_small;
            }

            public String getThumb_list() {
                return thumb_list;
            }

            public void setThumb_list(String thumb_list) {
                this.thumb_list = thumb_list;
            }
        }
    }
}
