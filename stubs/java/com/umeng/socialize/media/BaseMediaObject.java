// Stand-in for UMeng share (com.umeng.socialize.media.BaseMediaObject): common part of a shared
// item.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String title;
    protected String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title=" + title + "}";
    }
}
