/*
 * Template description in two parts: info, with the page width, height and background, and scenes,
 * a list of TemplateDetailInfo. The nested classes mirror that structure: TemplateDetail contains
 * TemplateInfoBean, which contains PageBg.
 */
package com.selnetec.chuangyingdiy.butter.domain;

import java.util.List;

public class TemplateDetail {

    private TemplateInfoBean info;
    private List<TemplateDetailInfo> scenes;

    public TemplateInfoBean getInfo() {
        return info;
    }

    public void setInfo(TemplateInfoBean info) {
        this.info = info;
    }

    public List<TemplateDetailInfo> getScenes() {
        return scenes;
    }

    public void setScenes(List<TemplateDetailInfo> scenes) {
        this.scenes = scenes;
    }

    public static class TemplateInfoBean {

        /**
         * width and height are plain ints, 0 until set. Nothing here checks that they are positive
         * or keeps their ratio.
         */
        private int height;
        /**
         * getPagebg returns null when no background was set.
         */
        private PageBg pagebg;
        private int width;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public PageBg getPagebg() {
            return pagebg;
        }

        public void setPagebg(PageBg pagebg) {
            this.pagebg = pagebg;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * backgroundColor and backgroundImage are kept as raw strings. No color or image is parsed
         * here, and either one can be null.
         */
        public static class PageBg {

            private String backgroundColor;
            private String backgroundImage;

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }

            public String getBackgroundImage() {
                return backgroundImage;
            }

            public void setBackgroundImage(String backgroundImage) {
                this.backgroundImage = backgroundImage;
            }
        }
    }
}
