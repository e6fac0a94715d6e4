/*
 * Holds an int id, a string path and an int type through plain accessors. It implements
 * Serializable without a declared serialVersionUID, so the runtime computes one from the class
 * structure, and adding, removing or retyping a field changes that value.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;

public class GalleryModelBean implements Serializable {

    private int id;
    private String path;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
