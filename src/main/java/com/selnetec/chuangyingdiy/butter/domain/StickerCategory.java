/*
 * A sticker category that can nest: children holds more StickerCategory objects, so categories
 * form a tree.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import java.util.List;

public class StickerCategory {

    private List<StickerCategory> children;
    private int id;
    private String name;

    /**
     * Both constructors leave children null, so a leaf and an unset child list look the same. The
     * no-arg form also leaves id at 0 and name null.
     */
    public StickerCategory() {
    }

    public StickerCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public List<StickerCategory> getChildren() {
        return children;
    }

    public void setChildren(List<StickerCategory> children) {
        this.children = children;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
