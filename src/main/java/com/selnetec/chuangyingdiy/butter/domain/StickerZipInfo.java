/*
 * Serializable holder of one url string, used as the element of AlbumBeanInfo's images list.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import java.io.Serializable;

public class StickerZipInfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
