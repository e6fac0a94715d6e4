/*
 * Models an editable work as one WorkinfoBean of settings plus a list of WorklistBean entries,
 * each holding a list of SceneBean items with an AxisBean. Every type in this tree implements
 * Serializable, so the whole graph can go through Java serialization, provided the List objects
 * assigned at runtime are serializable too. Accessors only store and return references; nothing is
 * copied, parsed or checked. Unset fields take Java defaults: ints and the float read 0, the
 * boolean reads false, and Strings and nested beans read null.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize.
 */
public class LocalVideoEditBean implements Serializable {

    private WorkinfoBean workinfo;
    /**
     * Entries keep the order the caller set; this class never sorts or reindexes the list.
     */
    private List<WorklistBean> worklist;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public void setWorkinfo(WorkinfoBean workinfo) {
        this.workinfo = workinfo;
    }

    public List<WorklistBean> getWorklist() {
        return worklist;
    }

    public void setWorklist(List<WorklistBean> worklist) {
        this.worklist = worklist;
    }

    /**
     * Groups the per-work settings. Its numeric fields are primitives, so a value never set reads
     * as 0 and cannot be told apart from an explicit 0.
     */
    public static class WorkinfoBean implements Serializable {

        private String bgMusic;
        /**
         * is_hot, is_open_adv, screen_type and vip_template are ints with no range checks, so any
         * int value is accepted and stored.
         */
        private int is_hot;
        private int is_open_adv;
        private ParamBean param;
        /**
         * Stored as a float, so a value such as 0.1 is held as the nearest float rather than
         * exactly.
         */
        private float rate;
        private int screen_type;
        /**
         * No unit or bound is enforced here; negative values are stored as given.
         */
        private int startMusicTime;
        private int template_position;
        private String title;
        private int vip_template;
        /**
         * works_id is a String, unlike the int fields above, so an id with leading zeros or
         * letters is kept unchanged.
         */
        private String works_id;

        public String getBgMusic() {
            return bgMusic;
        }

        public void setBgMusic(String bgMusic) {
            this.bgMusic = bgMusic;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public int getIs_open_adv() {
            return is_open_adv;
        }

        public void setIs_open_adv(int is_open_adv) {
            this.is_open_adv = is_open_adv;
        }

        public ParamBean getParam() {
            return param;
        }

        /**
         * Stores the reference itself, so the ParamBean stays shared with whoever passed it in.
         */
        public void setParam(ParamBean param) {
            this.param = param;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public int getScreen_type() {
            return screen_type;
        }

        public void setScreen_type(int screen_type) {
            this.screen_type = screen_type;
        }

        public int getStartMusicTime() {
            return startMusicTime;
        }

        public void setStartMusicTime(int startMusicTime) {
            this.startMusicTime = startMusicTime;
        }

        public int getTemplate_position() {
            return template_position;
        }

        public void setTemplate_position(int template_position) {
            this.template_position = template_position;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVip_template() {
            return vip_template;
        }

        public void setVip_template(int vip_template) {
            this.vip_template = vip_template;
        }

        public String getWorks_id() {
            return works_id;
        }

        public void setWorks_id(String works_id) {
            this.works_id = works_id;
        }

        /**
         * height and width are Strings, so any arithmetic needs parsing first, and parsing fails
         * on null or non-numeric text.
         */
        public static class ParamBean implements Serializable {

            private String height;
            private String width;

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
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
     * One worklist entry: gif, mask and thumb are plain strings, and scene keeps its items in the
     * order set.
     */
    public static class WorklistBean implements Serializable {

        private String gif;
        private String mask;
        private List<SceneBean> scene;
        private String thumb;

        public String getGif() {
            return gif;
        }

        public void setGif(String gif) {
            this.gif = gif;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public List<SceneBean> getScene() {
            return scene;
        }

        public void setScene(List<SceneBean> scene) {
            this.scene = scene;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        /**
         * The widest type here: 21 String fields plus an AxisBean and one boolean. Even
         * numeric-looking values such as size, lineheight and index are Strings.
         */
        public static class SceneBean implements Serializable {

            private String align;
            private AxisBean axis;
            private String color;
            /**
             * content and content_new are separate fields. Nothing here copies one to the other,
             * so each must be set on its own.
             */
            private String content;
            private String content_new;
            private String defaultFontName;
            private String fontname;
            private String h;
            /**
             * index is a String, so comparing two indexes as text puts "10" before "9"; parse the
             * values before ordering by them.
             */
            private String index;
            /**
             * is_matting is a String, not a boolean, so callers must compare its text rather than
             * test it directly.
             */
            private String is_matting;
            private String lineheight;
            /**
             * originalS and s are independent fields, and no accessor keeps them in step.
             */
            private String originalS;
            private String s;
            private String shadowalpha;
            private String shadowcolor;
            private String shadowoffset;
            private String size;
            private String space;
            private String strokecolor;
            private String strokewidth;
            private String type;
            private String w;
            /**
             * The only boolean field. It starts false on each new SceneBean and changes only
             * through setHasReplace.
             */
            private boolean hasReplace;

            public String getAlign() {
                return align;
            }

            public void setAlign(String align) {
                this.align = align;
            }

            public AxisBean getAxis() {
                return axis;
            }

            public void setAxis(AxisBean axis) {
                this.axis = axis;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent_new() {
                return content_new;
            }

            public void setContent_new(String content_new) {
                this.content_new = content_new;
            }

            public String getDefaultFontName() {
                return defaultFontName;
            }

            public void setDefaultFontName(String defaultFontName) {
                this.defaultFontName = defaultFontName;
            }

            public String getFontname() {
                return fontname;
            }

            public void setFontname(String fontname) {
                this.fontname = fontname;
            }

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public String getIs_matting() {
                return is_matting;
            }

            public void setIs_matting(String is_matting) {
                this.is_matting = is_matting;
            }

            public String getLineheight() {
                return lineheight;
            }

            public void setLineheight(String lineheight) {
                this.lineheight = lineheight;
            }

            public String getOriginalS() {
                return originalS;
            }

            public void setOriginalS(String originalS) {
                this.originalS = originalS;
            }

            public String getS() {
                return s;
            }

            public void setS(String s) {
                this.s = s;
            }

            public String getShadowalpha() {
                return shadowalpha;
            }

            public void setShadowalpha(String shadowalpha) {
                this.shadowalpha = shadowalpha;
            }

            public String getShadowcolor() {
                return shadowcolor;
            }

            public void setShadowcolor(String shadowcolor) {
                this.shadowcolor = shadowcolor;
            }

            public String getShadowoffset() {
                return shadowoffset;
            }

            public void setShadowoffset(String shadowoffset) {
                this.shadowoffset = shadowoffset;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getSpace() {
                return space;
            }

            public void setSpace(String space) {
                this.space = space;
            }

            public String getStrokecolor() {
                return strokecolor;
            }

            public void setStrokecolor(String strokecolor) {
                this.strokecolor = strokecolor;
            }

            public String getStrokewidth() {
                return strokewidth;
            }

            public void setStrokewidth(String strokewidth) {
                this.strokewidth = strokewidth;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }

            /**
             * Uses the is-prefix form that JavaBeans expects for a boolean property named
             * hasReplace.
             */
            public boolean isHasReplace() {
                return hasReplace;
            }

            public void setHasReplace(boolean hasReplace) {
                this.hasReplace = hasReplace;
            }

            /**
             * scale is a float while x and y stay Strings, so a freshly made AxisBean has scale
             * 0.0f and null x and y.
             */
            public static class AxisBean implements Serializable {

                private float scale;
                private String x;
                private String y;

                public float getScale() {
                    return scale;
                }

                public void setScale(float scale) {
                    this.scale = scale;
                }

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
