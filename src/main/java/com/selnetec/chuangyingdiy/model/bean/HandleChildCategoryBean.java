/*
 * Mutable holder for one category node: a name, a level and three id numbers, each set and read
 * through plain accessors with no checks.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class HandleChildCategoryBean {

    /**
     * The ids and the level are primitive ints, so an unset value reads as 0 and cannot be told
     * apart from a real zero.
     */
    private int first_id;
    private int level;
    private String name;
    private int second_id;
    private int third_id;

    public int getFirst_id() {
        return first_id;
    }

    public void setFirst_id(int first_id) {
        this.first_id = first_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSecond_id() {
        return second_id;
    }

    public void setSecond_id(int second_id) {
        this.second_id = second_id;
    }

    public int getThird_id() {
        return third_id;
    }

    public void setThird_id(int third_id) {
        this.third_id = third_id;
    }
}
