/*
 * Wrapper for a list of AlbumBean summaries. Unlike StickerAlbumBean's entries, these do not
 * extend StickerAlbumDownInfo or implement Serializable.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import java.util.List;

public class StickerAlbumInfo {

    private List<AlbumBean> list;

    public List<AlbumBean> getList() {
        return list;
    }

    public void setList(List<AlbumBean> list) {
        this.list = list;
    }

    /**
     * Each summary keeps three strings, code, name and thumb, all null until set; there is no list
     * of images at this level.
     */
    public static class AlbumBean {

        private String code;
        private String name;
        private String thumb;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
