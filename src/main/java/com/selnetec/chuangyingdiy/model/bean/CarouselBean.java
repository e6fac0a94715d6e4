/*
 * Wraps a list of ListBean entries; getList returns the stored list itself, or null when none was
 * set.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class CarouselBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry: descriptions, image, link and name are strings, jump_type and type are ints.
     */
    public static class ListBean {

        private String descriptions;
        private String image;
        /**
         * Int fields start at 0, so an entry never given jump_type or type reads the same as one
         * given 0.
         */
        private int jump_type;
        private String link;
        private String name;
        private int type;

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
