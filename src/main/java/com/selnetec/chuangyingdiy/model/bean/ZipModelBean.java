/*
 * Serializable holder of four strings (hash, name, url and zipname) with getters and setters only;
 * any field may be null, and nothing here checks or links the values.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;

public class ZipModelBean implements Serializable {

    private String hash;
    private String name;
    private String url;
    private String zipname;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getZipname() {
        return zipname;
    }

    public void setZipname(String zipname) {
        this.zipname = zipname;
    }
}
