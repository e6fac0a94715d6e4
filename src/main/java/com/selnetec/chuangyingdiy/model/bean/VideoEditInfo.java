/*
 * Serializable path-and-time pair held in public fields, with no accessors.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    public String path;
    public long time;

    @Override
    public String toString() {
        // Prints time inside quotes like a string, and a null path as null.
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
