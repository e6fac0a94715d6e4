/*
 * Wraps a list of ListBean records; getList returns the stored list itself, or null when none was
 * set. Each record is a set of plain fields with getters and setters and no checks or conversion
 * between them.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class ChargeBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record, mostly strings: coupon, create_time, deduction_price, original_price, pay_time,
     * trade_name, trade_sn and type; only is_app and status are ints.
     */
    public static class ListBean {

        private String coupon;
        private String create_time;
        /**
         * The price values are kept as strings, so arithmetic on them needs parsing by the caller.
         */
        private String deduction_price;
        /**
         * is_app and status start at 0, so a record that never set them reads the same as one that
         * set 0.
         */
        private int is_app;
        private String original_price;
        private String pay_time;
        private int status;
        private String trade_name;
        private String trade_sn;
        /**
         * type is a string here, not an int, so it is compared as text.
         */
        private String type;

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDeduction_price() {
            return deduction_price;
        }

        public void setDeduction_price(String deduction_price) {
            this.deduction_price = deduction_price;
        }

        public int getIs_app() {
            return is_app;
        }

        public void setIs_app(int is_app) {
            this.is_app = is_app;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTrade_name() {
            return trade_name;
        }

        public void setTrade_name(String trade_name) {
            this.trade_name = trade_name;
        }

        public String getTrade_sn() {
            return trade_sn;
        }

        public void setTrade_sn(String trade_sn) {
            this.trade_sn = trade_sn;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
