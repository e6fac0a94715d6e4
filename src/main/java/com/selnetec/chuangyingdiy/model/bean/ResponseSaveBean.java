/*
 * Wraps a nested work-info record of a String id and an int is_open_adv value, with plain
 * accessors.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class ResponseSaveBean {

    /**
     * Stays null until setWorkinfo runs, so chained calls such as getWorkinfo().getId() need a
     * null check.
     */
    private WorkinfoBean workinfo;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public void setWorkinfo(WorkinfoBean workinfo) {
        this.workinfo = workinfo;
    }

    public static class WorkinfoBean {

        private String id;
        /**
         * An int, so it reads 0 when never set.
         */
        private int is_open_adv;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_open_adv() {
            return is_open_adv;
        }

        public void setIs_open_adv(int is_open_adv) {
            this.is_open_adv = is_open_adv;
        }
    }
}
