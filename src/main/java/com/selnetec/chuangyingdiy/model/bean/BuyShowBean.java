/*
 * Carries the purchase and pricing figures for one item as plain fields, each with a getter and
 * setter. Nothing is computed or checked, so every value reads exactly as last set. Numeric fields
 * read 0 and the two String fields read null until they are set.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class BuyShowBean
{

    /**
     *SVIP会员日（阶梯价）限时时间戳
     */
    private float app_svip_level_dateline;
    /**
     *SVIP套餐每次购买赠送视频个数
     */
    private int app_svip_videos;
    private String title;
    /**
     *有效会员总共享有视频数量
     */
    private float is_have_videos;
    /**
     *是否有足够余额
     */
    private float is_enough_balance;
    /**
     *是否vip
     */
    private int is_vip;

    /**
     * amount, price and watermark_price are floats and may carry fractions; no relation between
     * them is enforced here.
     */
    private float amount;
    /**
     *原价
     */
    private float price;
    /**
     *会员价
     */
    private float watermark_price;
    private String download_url;
    /**
     *总价格
     */
    private int sum_price;

    public int getApp_svip_videos() {
        return app_svip_videos;
    }

    public void setApp_svip_videos(int app_svip_videos) {
        this.app_svip_videos = app_svip_videos;
    }

    public float getApp_svip_level_dateline() {
        return app_svip_level_dateline;
    }

    public void setApp_svip_level_dateline(float app_svip_level_dateline) {
        this.app_svip_level_dateline = app_svip_level_dateline;
    }

    public float getIs_have_videos() {
        return is_have_videos;
    }

    public void setIs_have_videos(float is_have_videos) {
        this.is_have_videos = is_have_videos;
    }

    public float getIs_enough_balance() {
        return is_enough_balance;
    }

    public void setIs_enough_balance(float is_enough_balance) {
        this.is_enough_balance = is_enough_balance;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getWatermark_price() {
        return watermark_price;
    }

    public void setWatermark_price(float watermark_price) {
        this.watermark_price = watermark_price;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }


    public int getSum_price() {
        return sum_price;
    }

    public void setSum_price(int sum_price) {
        this.sum_price = sum_price;
    }
}
