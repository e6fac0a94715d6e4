/*
 * Models a recharge response: an int error code, a message, and a data object of payment
 * parameters. Gson fills these by matching JSON keys to field names. The data field stays null
 * when the JSON has no data key, so chained getters on it need a null check.
 */
package com.selnetec.chuangyingdiy.model.bean;

import com.google.gson.annotations.SerializedName;

public class ReChargeBean {

    private DataBean data;
    /**
     * An absent error key leaves this at 0, which cannot be told apart from an explicit 0.
     */
    private int error;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Every field, including timestamp, is a String copied as given, so any numeric use needs
     * parsing first.
     */
    public static class DataBean {

        private String noncestr;
        private String out_trade_no;
        /**
         * "package" is a Java keyword, so the field is named packageX and this annotation maps it
         * to and from the JSON key "package". Changing the annotation value would leave the field
         * null on reading.
         */
        @SerializedName("package")
        private String packageX;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;
        /**
         * Matched by its camelCase name under Gson's default naming, so the JSON key must be
         * exactly alipayStr.
         */
        private String alipayStr;

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getAlipayStr() {
            return alipayStr;
        }

        public void setAlipayStr(String alipayStr) {
            this.alipayStr = alipayStr;
        }
    }
}
