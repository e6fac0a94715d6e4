/*
 * Carries a list of coupon entries, each a set of text fields read and written through plain
 * accessors; the wrapper itself is not Serializable, and only its ListBean entries are.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

public class CouponInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        /**
         * Has a getter but no setter, so code outside the class cannot assign it through an
         * accessor; it stays null unless the field is written directly.
         */
        private String id;
        private String deduction_describe;
        private String describes;
        /**
         * Expiry date and price are kept as text, so a caller doing date comparison or arithmetic
         * must parse them and handle a null or malformed value itself.
         */
        private String expire_date;
        private String price;
        private String use_scope_name;
        private String use_status;

        public String getId() {
            return id;
        }

        public String getDeduction_describe() {
            return deduction_describe;
        }

        public void setDeduction_describe(String deduction_describe) {
            this.deduction_describe = deduction_describe;
        }

        public String getDescribes() {
            return describes;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(String expire_date) {
            this.expire_date = expire_date;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUse_scope_name() {
            return use_scope_name;
        }

        public void setUse_scope_name(String use_scope_name) {
            this.use_scope_name = use_scope_name;
        }

        public String getUse_status() {
            return use_status;
        }

        public void setUse_status(String use_status) {
            this.use_status = use_status;
        }
    }
}
