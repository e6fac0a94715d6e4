/*
 * Models a work as a work-info header plus a list of entries. Each entry holds content elements, a
 * page background and a watermark, and each element carries in and out style blocks. Every class
 * in the tree implements Serializable, so a whole WorkBean can be written with Java serialization
 * in one step. Accessors return the stored references, so editing a returned list changes this
 * object directly.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization walks every non-transient field. It succeeds only if the List objects passed to
 * the setters are themselves serializable, as ArrayList is. No serialVersionUID is declared, so
 * adding or removing a field in any nested class makes earlier serialized copies fail with
 * InvalidClassException.
 */
public class WorkBean implements Serializable {

    /**
     * Named in camelCase, unlike the other fields. It stays null until set, so iterating it needs
     * a null check.
     */
    private List<WorkListBean> workListBeans;
    /**
     * Stays null until setWorkinfo runs, so getWorkinfo().getId() needs a null check on unfilled
     * instances.
     */
    private WorkInfo workinfo;

    public List<WorkListBean> getWorkListBeans() {
        return workListBeans;
    }

    public void setWorkListBeans(List<WorkListBean> workListBeans) {
        this.workListBeans = workListBeans;
    }

    public WorkInfo getWorkinfo() {
        return workinfo;
    }

    public void setWorkinfo(WorkInfo workinfo) {
        this.workinfo = workinfo;
    }

    /**
     * Carries a String id, an int is_static value and a String vip_template, all stored unchanged.
     */
    public static class WorkInfo implements Serializable {

        private String id;
        /**
         * An int rather than a boolean, so it reads 0 when unset and callers compare it
         * numerically.
         */
        private int is_static;
        /**
         * A String here, while VideoPreviewDetailBean holds vip_template as an int. Copying
         * between them needs explicit parsing.
         */
        private String vip_template;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_static() {
            return is_static;
        }

        public void setIs_static(int is_static) {
            this.is_static = is_static;
        }

        public String getVip_template() {
            return vip_template;
        }

        public void setVip_template(String vip_template) {
            this.vip_template = vip_template;
        }
    }

    /**
     * One entry of the work: an ordered list of content elements, a String id, a background and a
     * watermark. Each of these is null until set.
     */
    public static class WorkListBean implements Serializable {

        /**
         * Elements keep the order in which the list was filled, since nothing here sorts or
         * reorders them.
         */
        private List<ContentBean> content;
        private String id;
        private PagebgBean pagebg;
        /**
         * Holds the watermark's position and size as floats, unlike the String style values used
         * by the elements.
         */
        private WaterMark watermark;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public PagebgBean getPagebg() {
            return pagebg;
        }

        public void setPagebg(PagebgBean pagebg) {
            this.pagebg = pagebg;
        }

        public WaterMark getWatermark() {
            return watermark;
        }

        public void setWatermark(WaterMark watermark) {
            this.watermark = watermark;
        }

        /**
         * One content element: text content, an editable flag, an id, an image source, SVG markup,
         * a type and a status, plus its in and out style blocks. All the scalar fields are
         * Strings.
         */
        public static class ContentBean implements Serializable {

            private String content;
            /**
             * A String rather than a boolean, so callers compare text. For example,
             * Boolean.parseBoolean("1") returns false, so numeric-looking values need their own
             * check.
             */
            private String editable;
            private String id;
            /**
             * in and out use different style classes: CssBean holds text and box styling, while
             * CssBeanX holds position, opacity and transform. Both fields are null until set.
             */
            private InBean in;
            private OutBean out;
            private String src;
            /**
             * Holds SVG markup as one opaque String. Nothing here parses or validates it.
             */
            private String svgDom;
            private String type;
            /**
             * A String here, while PollDatabean.DataBean and VideoPreviewDetailBean keep status as
             * an int.
             */
            private String status;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getEditable() {
                return editable;
            }

            public void setEditable(String editable) {
                this.editable = editable;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public InBean getIn() {
                return in;
            }

            public void setIn(InBean in) {
                this.in = in;
            }

            public OutBean getOut() {
                return out;
            }

            public void setOut(OutBean out) {
                this.out = out;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getSvgDom() {
                return svgDom;
            }

            public void setSvgDom(String svgDom) {
                this.svgDom = svgDom;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Wraps one CssBean. Reading a colour goes through getIn().getCss().getColor(), so
             * each step can be null.
             */
            public static class InBean implements Serializable {

                private CssBean css;

                public CssBean getCss() {
                    return css;
                }

                public void setCss(CssBean css) {
                    this.css = css;
                }

                /**
                 * Every style value is a String, so a number such as a font size or line height
                 * must be parsed, with any unit suffix removed, before arithmetic.
                 */
                public static class CssBean implements Serializable {

                    /**
                     * The background colour and colour are kept as text in whatever format was
                     * set, with no conversion to a colour integer.
                     */
                    private String backgroundColor;
                    private String borderRadius;
                    private String color;
                    private String fontFamily;
                    private String fontSize;
                    private String fontWeight;
                    private String height;
                    private String letterSpacing;
                    private String lineHeight;
                    private String textAlign;
                    private String width;

                    public String getBackgroundColor() {
                        return backgroundColor;
                    }

                    public void setBackgroundColor(String backgroundColor) {
                        this.backgroundColor = backgroundColor;
                    }

                    public String getBorderRadius() {
                        return borderRadius;
                    }

                    public void setBorderRadius(String borderRadius) {
                        this.borderRadius = borderRadius;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public String getFontFamily() {
                        return fontFamily;
                    }

                    public void setFontFamily(String fontFamily) {
                        this.fontFamily = fontFamily;
                    }

                    public String getFontSize() {
                        return fontSize;
                    }

                    public void setFontSize(String fontSize) {
                        this.fontSize = fontSize;
                    }

                    public String getFontWeight() {
                        return fontWeight;
                    }

                    public void setFontWeight(String fontWeight) {
                        this.fontWeight = fontWeight;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getLetterSpacing() {
                        return letterSpacing;
                    }

                    public void setLetterSpacing(String letterSpacing) {
                        this.letterSpacing = letterSpacing;
                    }

                    public String getLineHeight() {
                        return lineHeight;
                    }

                    public void setLineHeight(String lineHeight) {
                        this.lineHeight = lineHeight;
                    }

                    public String getTextAlign() {
                        return textAlign;
                    }

                    public void setTextAlign(String textAlign) {
                        this.textAlign = textAlign;
                    }

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }
                }
            }

            /**
             * Wraps one CssBeanX. Reading a position goes through getOut().getCss().getLeft(), and
             * each step may be null.
             */
            public static class OutBean implements Serializable {

                private CssBeanX css;

                public CssBeanX getCss() {
                    return css;
                }

                public void setCss(CssBeanX css) {
                    this.css = css;
                }

                /**
                 * The X suffix only distinguishes this class from InBean.CssBean. The two share
                 * height and width fields but are unrelated types, so one cannot be passed where
                 * the other is expected.
                 */
                public static class CssBeanX implements Serializable {

                    private String height;
                    private String left;
                    /**
                     * Opacity is a String, so a caller must parse it to a number before any
                     * blending or comparison.
                     */
                    private String opacity;
                    private String top;
                    private String width;
                    /**
                     * The transform is kept whole as a single String. Any rotation or scale inside
                     * it must be extracted by the caller.
                     */
                    private String transform;

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getLeft() {
                        return left;
                    }

                    public void setLeft(String left) {
                        this.left = left;
                    }

                    public String getOpacity() {
                        return opacity;
                    }

                    public void setOpacity(String opacity) {
                        this.opacity = opacity;
                    }

                    public String getTop() {
                        return top;
                    }

                    public void setTop(String top) {
                        this.top = top;
                    }

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getTransform() {
                        return transform;
                    }

                    public void setTransform(String transform) {
                        this.transform = transform;
                    }
                }
            }
        }

        /**
         * Holds a background colour and a background image, both Strings stored exactly as given.
         */
        public static class PagebgBean implements Serializable {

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

        /**
         * Position and size are floats, so they can be used in arithmetic directly, unlike the
         * String style values elsewhere. Each defaults to 0f, so a watermark whose setters never
         * ran has width 0 and height 0 and covers no area.
         */
        public static class WaterMark implements Serializable {

            private float height;
            private float left;
            private float top;
            /**
             * The only non-float field. It is null until set, so drawing code must check it before
             * loading anything.
             */
            private String url;
            private float width;

            public float getHeight() {
                return height;
            }

            public void setHeight(float height) {
                this.height = height;
            }

            public float getLeft() {
                return left;
            }

            public void setLeft(float left) {
                this.left = left;
            }

            public float getTop() {
                return top;
            }

            public void setTop(float top) {
                this.top = top;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public float getWidth() {
                return width;
            }

            public void setWidth(float width) {
                this.width = width;
            }
        }
    }
}
