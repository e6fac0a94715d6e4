/*
 * Holds one page of a listing: the page and pages counters and a list of ListBean entries. Each
 * entry is a flat record of one item's id, title, thumbnails, prices, counters and type flags.
 * Both classes are Serializable, but the list is written only if the List implementation passed to
 * setList is itself serializable. No values are checked or derived.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

public class SubjectBean implements Serializable {

    private int page;
    private int pages;
    /**
     * getList returns this same reference, so changes made through it change this object's list;
     * it is null until setList runs, so callers may see null as well as an empty list.
     */
    private List<ListBean> list;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so an instance needs no enclosing SubjectBean and can be passed or serialized
     * on its own.
     */
    public static class ListBean implements Serializable{

        /**
         * The is_ flags and the type fields are ints rather than booleans, so any value can be
         * stored, not only 0 or 1.
         */
        private int is_open_adv;
        private int thumb_show_type;
        private String thumb_webp;
        private  int is_hot;
        private int id;
        private String title;
        private String thumb_list;
        private int screen_type;
        private String thumb_small;
        private int hits;
        /**
         * price, old_price and dpi are kept as text while hits and use_num are ints, so arithmetic
         * on a price needs parsing first.
         */
        private String price;
        private int type;
        private int use_num;
        private int duration;
        private String dpi;
        private String old_price;
        private String vip_template;
        private int template_type;
        /**
         * Separate from the int screen_type; the two are set and read independently, so writing
         * one leaves the other unchanged.
         */
        private String screentype;

        public int getIs_open_adv() {
            return is_open_adv;
        }

        public void setIs_open_adv(int is_open_adv) {
            this.is_open_adv = is_open_adv;
        }

        public int getThumb_show_type() {
            return thumb_show_type;
        }

        public void setThumb_show_type(int thumb_show_type) {
            this.thumb_show_type = thumb_show_type;
        }

        public String getThumb_webp() {
            return thumb_webp;
        }

        public void setThumb_webp(String thumb_webp) {
            this.thumb_webp = thumb_webp;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }



        /**
         * This setter and setScerentype below both assign screentype, so either may be used and
         * the later call wins.
         */
        public void setScreentype(String screentype) {
            this.screentype = screentype;
        }

        public int getTemplate_type() {
            return template_type;
        }

        public void setTemplate_type(int template_type) {
            this.template_type = template_type;
        }

        public String getScreentype() {
            return screentype;
        }

        public void setScerentype(String screentype) {
            this.screentype = screentype;
        }

        public String getVip_template() {
            return vip_template;
        }

        public void setVip_template(String vip_template) {
            this.vip_template = vip_template;
        }

        public String getDpi() {
            return dpi;
        }

        public void setDpi(String dpi) {
            this.dpi = dpi;
        }

        public String getOld_price() {
            return old_price;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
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

        public String getThumb_list() {
            return thumb_list;
        }

        public void setThumb_list(String thumb_list) {
            this.thumb_list = thumb_list;
        }

        public String getThumb_small() {
            return thumb_small;
        }

        public void setThumb_small(String thumb_small) {
            this.thumb_small = thumb_small;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
