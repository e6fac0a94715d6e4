/*
 * Holds a list of category entries, each pairing an integer id with a name, using plain accessors
 * and no validation.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.ArrayList;

public class PosterCategoryBean {

    /**
     * Declared as the concrete ArrayList, so setList accepts only an ArrayList and not other List
     * types. It stays null until set.
     */
    private ArrayList<PosterCategoryDetailBean> list;

    public ArrayList<PosterCategoryDetailBean> getList() {
        return list;
    }

    public void setList(ArrayList<PosterCategoryDetailBean> list) {
        this.list = list;
    }

    public static class PosterCategoryDetailBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
