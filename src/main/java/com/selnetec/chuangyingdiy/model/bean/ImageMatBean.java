/*
 * Nests scene data two levels deep. The outer class and WorklistBean hold no fields, so SceneBean
 * and its AxisBean are the only types here that carry values. All values are Strings, and no
 * accessor parses, checks or copies them.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class ImageMatBean {

    /**
     * Has no members besides the nested SceneBean, so its instances carry no data.
     */
    public static class WorklistBean {

        public static class SceneBean {

            /**
             * Null until set. getAxis returns the same AxisBean instance, so changing its x or y
             * through that reference alters this scene.
             */
            private AxisBean axis;
            private String content;
            private String h;
            private String tag;
            private String w;

            public AxisBean getAxis() {
                return axis;
            }

            public void setAxis(AxisBean axis) {
                this.axis = axis;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }

            public static class AxisBean {

                /**
                 * Both values are kept as Strings and stay null until set.
                 */
                private String x;
                private String y;

                public String getX() {
                    return x;
                }

                public void setX(String x) {
                    this.x = x;
                }

                public String getY() {
                    return y;
                }

                public void setY(String y) {
                    this.y = y;
                }
            }
        }
    }
}
