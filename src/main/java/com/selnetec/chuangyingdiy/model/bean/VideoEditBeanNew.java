/*
 * Nests five classes: ListsBean, PagesBean, ElementsBean, InBean and CssBean, ending in a font
 * family and a font weight. Only ElementsBean and the classes inside it carry fields. Callers
 * reach the values through the chain getIn().getCss().
 */
package com.selnetec.chuangyingdiy.model.bean;

public class VideoEditBeanNew {

    /**
     * ListsBean and PagesBean declare no fields and act only as scopes. The innermost types
     * therefore need their full names, such as VideoEditBeanNew.ListsBean.PagesBean.ElementsBean.
     */
    public static class ListsBean {

        public static class PagesBean {

            public static class ElementsBean {

                /**
                 * Stays null until setIn runs. Each step of getIn().getCss().getFontFamily() can
                 * be null, so each step needs a check.
                 */
                private InBean in;

                public InBean getIn() {
                    return in;
                }

                public void setIn(InBean in) {
                    this.in = in;
                }

                public static class InBean {

                    private CssBean css;

                    public CssBean getCss() {
                        return css;
                    }

                    public void setCss(CssBean css) {
                        this.css = css;
                    }

                    public static class CssBean {

                        private String fontFamily;
                        /**
                         * The font weight is kept as text rather than as a number, so any numeric
                         * comparison needs parsing first.
                         */
                        private String fontWeight;

                        public String getFontFamily() {
                            return fontFamily;
                        }

                        public void setFontFamily(String fontFamily) {
                            this.fontFamily = fontFamily;
                        }

                        public String getFontWeight() {
                            return fontWeight;
                        }

                        public void setFontWeight(String fontWeight) {
                            this.fontWeight = fontWeight;
                        }
                    }
                }
            }
        }
    }
}
