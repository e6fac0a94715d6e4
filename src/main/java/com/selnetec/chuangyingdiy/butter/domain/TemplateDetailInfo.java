/*
 * Plain data holder for one template element: a content string, a type string, a replace flag, and
 * a nested layout object with colour, font, alignment, writing mode, opacity, position, size, font
 * size and rotation. Nothing here validates or converts values; each getter returns exactly what
 * was stored, and unset fields keep Java defaults (null, 0, false).
 */
package com.selnetec.chuangyingdiy.butter.domain;

public class TemplateDetailInfo {

    private String content;
    private TemplateLayoutInfo style;
    private String type;
    /**
     * Stays false until setReplace is called.
     */
    private boolean replace;

    public TemplateDetailInfo() {
    }

    /**
     * Sets only content; style stays null, so code reading getStyle() must cope with a missing
     * layout.
     */
    public TemplateDetailInfo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TemplateLayoutInfo getStyle() {
        return style;
    }

    public void setStyle(TemplateLayoutInfo style) {
        this.style = style;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isReplace() {
        return replace;
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    /**
     * Static nested class, so it can be created without an enclosing TemplateDetailInfo; the outer
     * object only refers to it through style.
     */
    public static class TemplateLayoutInfo {

        private String color;
        private String fontFamily;
        private double lineHeight;
        /**
         * Held as an int, while the position and size fields below are doubles; no range is
         * enforced here.
         */
        private int opacity;
        private String textAlign;
        private String writingMode;
        /**
         * left, top, width, height, fontSize and rotate have getters but no setters in this class,
         * so unless assigned by some means other than its methods they read as 0.0.
         */
        private double left;
        private double top;
        private double width;
        private double height;
        private double fontSize;
        private double rotate;

        public double getLeft() {
            return left;
        }

        public double getTop() {
            return top;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }

        public double getFontSize() {
            return fontSize;
        }

        public double getRotate() {
            return rotate;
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

        public double getLineHeight() {
            return lineHeight;
        }

        public void setLineHeight(double lineHeight) {
            this.lineHeight = lineHeight;
        }

        public int getOpacity() {
            return opacity;
        }

        public void setOpacity(int opacity) {
            this.opacity = opacity;
        }

        public String getTextAlign() {
            return textAlign;
        }

        public void setTextAlign(String textAlign) {
            this.textAlign = textAlign;
        }

        public String getWritingMode() {
            return writingMode;
        }

        public void setWritingMode(String writingMode) {
            this.writingMode = writingMode;
        }
    }
}
