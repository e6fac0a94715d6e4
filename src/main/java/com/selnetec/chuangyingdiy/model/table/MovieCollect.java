/*
 * greenDAO entity whose only column is an autoincrement Long id; leaving id null on insert lets
 * greenDAO assign the key.
 */
package com.selnetec.chuangyingdiy.model.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class MovieCollect {

    @Id(autoincrement = true)
    private Long id;

    public MovieCollect(Long id) {
        this.id = id;
    }

    public MovieCollect() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
