/*
 * Holds amount and price as strings, so any number parsing is left to the caller; both are null
 * until set.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class BalanceBean {

    private String amount;
    private String price;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
