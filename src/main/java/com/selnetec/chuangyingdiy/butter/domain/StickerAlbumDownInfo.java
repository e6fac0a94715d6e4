/*
 * Plain data holder for one downloadable sticker album, with a getter and setter for each field.
 * It stores the image and archive addresses, a code, a hash, a VIP flag and a price.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import java.io.Serializable;

/**
 * Serializable, so an instance can travel inside a Bundle or Intent extras.
 */
public class StickerAlbumDownInfo implements Serializable {

    private String thumb;
    private String code;
    private String renderimg;
    private String editorimg;
    private String zipurl;

    private String hash;
    /**
     * Stored as an int, not a boolean; this class attaches no meaning to its values.
     */
    private int is_vip;
    private double price;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getRenderimg() {
        return renderimg;
    }

    public void setRenderimg(String renderimg) {
        this.renderimg = renderimg;
    }

    public String getEditorimg() {
        return editorimg;
    }

    public void setEditorimg(String editorimg) {
        this.editorimg = editorimg;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
