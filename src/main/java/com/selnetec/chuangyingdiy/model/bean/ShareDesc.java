/*
 * Holds the text of one share: code, type, title, desc, thumb, a download URL and a save URL.
 * There are no setters, so the fields are fixed once the object is constructed. The five-argument
 * constructor leaves downloadUrl and saveUrl null. The nested Builder collects all seven values
 * through chained calls, and build() copies them into a new instance.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;

public class ShareDesc implements Serializable {
    private String code;
    private String type;
    private String title;
    private String desc;
    private String thumb;
    private String downloadUrl;
    private String saveUrl;

    public ShareDesc(String code, String type, String title, String desc, String thumb) {
        this.code = code;
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.thumb = thumb;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSaveUrl() {
        return saveUrl;
    }

    public ShareDesc(Builder builder) {
        this.code = builder.code;
        this.type = builder.type;
        this.title = builder.title;
        this.desc = builder.desc;
        this.thumb = builder.thumb;
        this.downloadUrl=builder.downloadUrl;
        this.saveUrl=builder.saveUrl;
    }

    /**
     * Each method stores one value and returns the same Builder, so calls can chain. Unset values
     * stay null, e.g. new Builder().code(c).title(t).build() leaves type, desc, thumb, downloadUrl
     * and saveUrl null.
     */
    public static class Builder {
        private String code;
        private String type;
        private String title;
        private String desc;
        private String thumb;
        private String downloadUrl;
        private String saveUrl;

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder thumb(String thumb) {
            this.thumb = thumb;
            return this;
        }


        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder saveUrl(String saveUrl) {
            this.saveUrl = saveUrl;
            return this;
        }

        /**
         * Each call makes a new ShareDesc from the values held at that moment, so the same Builder
         * can be changed and built again without altering instances already built.
         */
        public ShareDesc build() {
            return new ShareDesc(this);
        }
    }
}
