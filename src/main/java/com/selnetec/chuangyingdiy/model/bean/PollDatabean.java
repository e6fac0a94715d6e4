/*
 * Wraps a list of entries, each with an int id, a message, a percent and an int status. getData
 * returns the stored list reference itself, so edits made through it change this object.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class PollDatabean {

    /**
     * Stays null until setData is called, so code that loops over getData() must check for null
     * first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String msg;
        /**
         * The percent is a String while id and status are ints, so it needs parsing before any
         * arithmetic.
         */
        private String percent;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
