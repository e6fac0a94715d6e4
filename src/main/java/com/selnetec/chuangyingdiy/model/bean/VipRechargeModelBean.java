/*
 * Holds the data for a recharge screen: a list of coupons, two lists of priced options (list and
 * svip_list), an image address, an int is_open value and an amount String. Each getter returns the
 * stored reference, and each list is null until set.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class VipRechargeModelBean {

    /**
     * The field naming style is mixed, as in couponList versus image_url. Any code matching fields
     * by name must use each spelling exactly.
     */
    private List<CouponListBean> couponList;
    private String image_url;
    /**
     * An int that reads 0 when never set.
     */
    private int is_open;
    private List<ListBean> list;
    private List<SvipListBean> svip_list;
    /**
     * The amount is a String, so a caller must parse it before adding or comparing it.
     */
    private String amount;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<SvipListBean> getSvip_list() {
        return svip_list;
    }

    public void setSvip_list(List<SvipListBean> svip_list) {
        this.svip_list = svip_list;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Each coupon has an explain, an id and a price, all Strings, with no parsing here.
     */
    public static class CouponListBean {

        private String explain;
        private String id;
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
     * Each option carries a currency, a description, an id, a money String, a name and an int
     * level. The level is the only numeric field.
     */
    public static class ListBean {

        private String currency;
        private String desc;
        private String id;
        private int level;
        /**
         * Kept as text, so sorting options by this field as Strings puts "100" before "20". It
         * must be parsed before any numeric ordering or arithmetic.
         */
        private String money;
        private String name;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Shares level, money, id, name and desc with ListBean, lacks currency, and adds two
     * send-video counts. The two classes are unrelated, so code handling both cannot treat them as
     * one type.
     */
    public static class SvipListBean {

        private int level;
        private String money;
        private String id;
        private String name;
        private String desc;
        /**
         * Both count fields are Strings. Comparing them as text puts "10" before "9", so they must
         * be parsed before numeric comparison or addition.
         */
        private String sum_send_videos;
        private String send_videos;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSum_send_videos() {
            return sum_send_videos;
        }

        public void setSum_send_videos(String sum_send_videos) {
            this.sum_send_videos = sum_send_videos;
        }

        public String getSend_videos() {
            return send_videos;
        }

        public void setSend_videos(String send_videos) {
            this.send_videos = send_videos;
        }
    }
}
