/*
 * Holds two lists of entries, CouponListBean and MoneyBean, plus three scalar values: an amount
 * string, an int open flag and an image string. Accessors store and return references without
 * copying or checking.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.ArrayList;
import java.util.List;

public class MoneyListBean {

    /**
     * amount is a String, so arithmetic on it needs parsing, which fails on null or non-numeric
     * text.
     */
    private String amount;
    /**
     * couponList is typed as List, but the field list below is an ArrayList. setList therefore
     * accepts only an ArrayList, and passing another List type does not compile.
     */
    private List<CouponListBean> couponList;
    private String image_url;
    /**
     * An int flag with no range check; it reads 0 when never set.
     */
    private int is_open;
    private ArrayList<MoneyBean> list;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public ArrayList<MoneyBean> getList() {
        return list;
    }

    public void setList(ArrayList<MoneyBean> list) {
        this.list = list;
    }

    public static class CouponListBean {

        private String explain;
        private String id;
        /**
         * Kept as text exactly as set, with no parsing.
         */
        private String price;

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * id is the only int. Every other field is a String, so values such as money and donation
     * compare as text unless parsed; "10" sorts before "9".
     */
    public static class MoneyBean {

        private String currency;
        private String current;
        private String donate_days;
        private String donation;
        private String donationstr;
        private int id;
        private String money;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public String getDonate_days() {
            return donate_days;
        }

        public void setDonate_days(String donate_days) {
            this.donate_days = donate_days;
        }

        public String getDonation() {
            return donation;
        }

        public void setDonation(String donation) {
            this.donation = donation;
        }

        public String getDonationstr() {
            return donationstr;
        }

        public void setDonationstr(String donationstr) {
            this.donationstr = donationstr;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
