/*
 * Wrapper for a list of StickerInfoBean, null until setList is called.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import java.util.List;

public class StickerInfo {

    private List<StickerInfoBean> list;

    public List<StickerInfoBean> getList() {
        return list;
    }

    public void setList(List<StickerInfoBean> list) {
        this.list = list;
    }
}
