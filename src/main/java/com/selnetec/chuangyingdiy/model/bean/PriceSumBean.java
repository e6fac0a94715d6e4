/*
 * Groups an amount, a duration and a price, all stored as Strings. Callers must parse them before
 * arithmetic, and each field reads null until its setter runs.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class PriceSumBean {

    private String amount;
    private String duration;
    private String price;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
