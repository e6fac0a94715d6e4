/*
 * Outer wrapper for a list of AlbumBeanInfo; only the nested class is Serializable.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import java.io.Serializable;
import java.util.List;

public class StickerAlbumBean {

    private List<AlbumBeanInfo> list;

    public List<AlbumBeanInfo> getList() {
        return list;
    }

    public void setList(List<AlbumBeanInfo> list) {
        this.list = list;
    }

    /**
     * Adds a name and a list of StickerZipInfo entries to the fields of StickerAlbumDownInfo.
     * StickerZipInfo is itself Serializable, so the list's elements can be serialized with the
     * album.
     */
    public static class AlbumBeanInfo extends StickerAlbumDownInfo implements Serializable {

        private List<StickerZipInfo> images;
        private String name;

        public List<StickerZipInfo> getImages() {
            return images;
        }

        public void setImages(List<StickerZipInfo> images) {
            this.images = images;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
