/*
 * Pairs a File with an int position, both supplied through the constructor and replaceable later
 * by setters; with no no-argument constructor, every instance needs both values up front.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.File;

public class FileMvModelBean {

    private File file;
    private int position;

    public FileMvModelBean(int position, File file) {
        this.position = position;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
