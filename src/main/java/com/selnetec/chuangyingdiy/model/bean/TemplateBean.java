/*
 * The outer class has no members of its own and only serves as a scope for the nested ListBean.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class TemplateBean {

    /**
     * Each entry pairs an image String with a name String. Both are null until set.
     */
    public static class ListBean {

        private String image;
        private String name;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
