/*
 * Wrapper for a single List of TemplateInfo, which is null until setList is called.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import java.util.List;

public class FilterTemplateInfo {

    private List<TemplateInfo> list;

    public List<TemplateInfo> getList() {
        return list;
    }

    public void setList(List<TemplateInfo> list) {
        this.list = list;
    }
}
