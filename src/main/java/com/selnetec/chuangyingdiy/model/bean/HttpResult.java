/*
 * Generic holder that pairs a payload of type T, kept in the field named list, with a message
 * string. T may be any type, not only a collection.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class HttpResult<T> {

    private T list;
    private String msg;

    public T getList() {
        return list;
    }

    public void setList(T list) {
        this.list = list;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
