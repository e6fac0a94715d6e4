/*
 * Wraps one work-info record made of a description, a download address, an id, a thumbnail and a
 * title. Both the outer and the nested class implement Serializable, so the pair can be written
 * out together through Java serialization.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;

/**
 * Marking only this class is not enough. The field's type must also be Serializable, or writing
 * this object throws a NotSerializableException.
 */
public class PosterResult implements Serializable {

    private WorkinfoBean workinfo;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public void setWorkinfo(WorkinfoBean workinfo) {
        this.workinfo = workinfo;
    }

    /**
     * Every field is a String, which is itself Serializable. Because no serialVersionUID is
     * declared, Java derives one from the class shape, so adding a field makes previously
     * serialized copies unreadable.
     */
    public static class WorkinfoBean implements Serializable {

        private String desc;
        private String download_url;
        private String id;
        private String thumb;
        private String title;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
