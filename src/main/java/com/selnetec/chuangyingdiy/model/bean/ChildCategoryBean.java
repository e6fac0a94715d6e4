/*
 * Holds a two-level category tree: a wrapper list of ListBean entries, each carrying its own list
 * of ThirdLevelBean children that share the same id, name and pid trio of fields.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The wrapper does not implement Serializable, so only the nested entries, not this object, can go
 * through Java serialization.
 */
public class ChildCategoryBean {

    /**
     * Null until setList is called; getList hands back this same reference, so edits to the
     * returned list change the bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private int id;
        private String name;
        private int pid;
        /**
         * Null until set; ThirdLevelBean is a static nested class, so it can be created without a
         * ListBean instance.
         */
        private List<ThirdLevelBean> third_level;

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

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public List<ThirdLevelBean> getThird_level() {
            return third_level;
        }

        public void setThird_level(List<ThirdLevelBean> third_level) {
            this.third_level = third_level;
        }

        public static class ThirdLevelBean implements Serializable {

            private int id;
            private String name;
            private int pid;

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

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }
        }
    }
}
