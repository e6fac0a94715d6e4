/*
 * A generic envelope that pairs a payload of type T with an int error code and a message. The
 * caller's type argument fixes T, and data stays null until set.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class RequestResultBean<T> {

    private T data;
    private int error;
    private String msg;

    public T getData() {
        return data;
    }

    public void setData(T data) {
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
}
