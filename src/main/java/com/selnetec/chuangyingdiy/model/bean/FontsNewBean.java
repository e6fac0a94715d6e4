/*
 * Models three levels: a top object with an update_time and a list of groups, each group holding a
 * list of FontlistBean entries. Every entry mixes descriptive strings and a catid with four state
 * fields: defaultFont, downloadFont, exitLocal and localPath. The class never derives those state
 * fields from the others, and every accessor stores or returns its value unchanged, so nulls,
 * empty lists and zero values pass straight through.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.util.List;

public class FontsNewBean {

    /**
     * Null until set; readers must check it before walking the groups.
     */
    private List<ListBean> list;
    private long update_time;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public static class ListBean {

        /**
         * Null until set, independently of the outer list, so a group can exist with no entries.
         */
        private List<FontlistBean> fontlist;

        public List<FontlistBean> getFontlist() {
            return fontlist;
        }

        public void setFontlist(List<FontlistBean> fontlist) {
            this.fontlist = fontlist;
        }

        public static class FontlistBean {

            private int catid;
            private String fontimg_circle;
            private String fontimg_new;
            private String fonturl;
            private String name;
            private String postscript;
            private String title;
            /**
             * The three booleans start false and localPath starts null; nothing here keeps them
             * consistent with each other or with fonturl, so whoever sets one must update the
             * rest.
             */
            private boolean defaultFont;
            private boolean downloadFont;
            private boolean exitLocal;
            private String localPath;

            public int getCatid() {
                return catid;
            }

            public void setCatid(int catid) {
                this.catid = catid;
            }

            public String getFontimg_circle() {
                return fontimg_circle;
            }

            public void setFontimg_circle(String fontimg_circle) {
                this.fontimg_circle = fontimg_circle;
            }

            public String getFontimg_new() {
                return fontimg_new;
            }

            public void setFontimg_new(String fontimg_new) {
                this.fontimg_new = fontimg_new;
            }

            public String getFonturl() {
                return fonturl;
            }

            public void setFonturl(String fonturl) {
                this.fonturl = fonturl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPostscript() {
                return postscript;
            }

            public void setPostscript(String postscript) {
                this.postscript = postscript;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isDefaultFont() {
                return defaultFont;
            }

            public void setDefaultFont(boolean defaultFont) {
                this.defaultFont = defaultFont;
            }

            public boolean isDownloadFont() {
                return downloadFont;
            }

            public void setDownloadFont(boolean downloadFont) {
                this.downloadFont = downloadFont;
            }

            public boolean isExitLocal() {
                return exitLocal;
            }

            public void setExitLocal(boolean exitLocal) {
                this.exitLocal = exitLocal;
            }

            /**
             * Returns the last path string set, with no check that a file exists there.
             */
            public String getLocalPath() {
                return localPath;
            }

            public void setLocalPath(String localPath) {
                this.localPath = localPath;
            }
        }
    }
}
