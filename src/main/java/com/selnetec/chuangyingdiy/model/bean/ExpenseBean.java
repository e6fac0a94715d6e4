/*
 * Wraps a list of entries, each holding an amount, a creation time, a trade name and an is_app
 * int, all stored and returned unchanged. Amount and create_time are strings, so any numeric or
 * date handling falls to the caller. is_app is a plain int that reads 0 until it is set, and
 * nothing here limits it to particular values.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class ExpenseBean {

    /**
     * Null until set, so callers must check before iterating; the getter returns this same list
     * reference, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String amount;
        private String create_time;
        private int is_app;
        private String trade_name;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_app() {
            return is_app;
        }

        public void setIs_app(int is_app) {
            this.is_app = is_app;
        }

        public String getTrade_name() {
            return trade_name;
        }

        public void setTrade_name(String trade_name) {
            this.trade_name = trade_name;
        }
    }
}
