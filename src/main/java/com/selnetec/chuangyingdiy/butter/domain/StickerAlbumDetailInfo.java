/*
 * Detail of one sticker album: a description, a name and a list of ImagesInfo, on top of the
 * fields of StickerAlbumDownInfo. Every field is null until its setter runs.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import java.util.List;

public class StickerAlbumDetailInfo extends StickerAlbumDownInfo {

    private String description;
    /**
     * Its element type differs from the StickerZipInfo list in StickerAlbumBean.AlbumBeanInfo.
     */
    private List<ImagesInfo> images;
    private String name;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ImagesInfo> getImages() {
        return images;
    }

    public void setImages(List<ImagesInfo> images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each image carries two strings, preview and url, held exactly as set with no checks or
     * parsing.
     */
    public static class ImagesInfo {

        private String preview;
        private String url;

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
