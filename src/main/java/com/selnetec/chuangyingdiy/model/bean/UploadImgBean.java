/*
 * Models an upload response of an int error code, a message, and a data object holding one url
 * String. The url is reached through getData().getUrl(), which throws when data is null.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class UploadImgBean {

    private DataBean data;
    /**
     * Reads 0 when never set.
     */
    private int error;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
