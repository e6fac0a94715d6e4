/*
 * Describes a video work in two parts: workinfo holds the work's settings (size, rate, screen
 * type, background music parameters, flags) and worklist holds the items, each with paths, an
 * optional gif file and its own scenes. WorkinfoBean reuses WorklistBean.SceneBean for its scene
 * list, so a change to that nested class alters both the per-item scenes and the work-level
 * scenes. Every class implements Serializable, so the whole graph can be serialized if the stored
 * lists are serializable; with no serialVersionUID, the default one is derived from the class
 * shape and shifts when fields change.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

public class CreateVideoBean implements Serializable {

    private WorkinfoBean workinfo;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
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
     * Work-level settings; every field starts at its Java default (null, 0 or 0.0), so a bean
     * filled only partly leaves the rest at those defaults.
     */
    public static class WorkinfoBean implements Serializable {

        private String desc;
        /**
         * Width and height are text here, while screen_type is an int and rate a float; callers
         * must parse these before sizing anything and handle null.
         */
        private String height;
        /**
         * is_matting and is_need_back are text while is_open_adv is an int, so the two kinds are
         * checked differently by callers; the int defaults to 0 and the strings to null when
         * unset.
         */
        private String is_matting;
        private ParamBean param;
        /**
         * A float, so fractional rates are kept; 0.0 if never set.
         */
        private float rate;
        /**
         * Same element type as each WorklistBean's scene list, so entries can be moved between the
         * two lists without conversion.
         */
        private List<WorklistBean.SceneBean> scene;
        private int screen_type;
        private String thumb;
        private String title;
        private String width;
        private String id;
        private String is_need_back;
        private int is_open_adv;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getIs_matting() {
            return is_matting;
        }

        public void setIs_matting(String is_matting) {
            this.is_matting = is_matting;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public List<WorklistBean.SceneBean> getScene() {
            return scene;
        }

        public void setScene(List<WorklistBean.SceneBean> scene) {
            this.scene = scene;
        }

        public int getScreen_type() {
            return screen_type;
        }

        public void setScreen_type(int screen_type) {
            this.screen_type = screen_type;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_need_back() {
            return is_need_back;
        }

        public void setIs_need_back(String is_need_back) {
            this.is_need_back = is_need_back;
        }

        public int getIs_open_adv() {
            return is_open_adv;
        }

        public void setIs_open_adv(int is_open_adv) {
            this.is_open_adv = is_open_adv;
        }

        /**
         * Groups the background music settings with an int duration; bgmusic is null until set, so
         * callers reading its fields must check it first.
         */
        public static class ParamBean implements Serializable {

            private BgmusicBean bgmusic;
            /**
             * Defaults to 0; the nested BgmusicBean has its own duration, and nothing here ties
             * the two together.
             */
            private int duration;

            public BgmusicBean getBgmusic() {
                return bgmusic;
            }

            public void setBgmusic(BgmusicBean bgmusic) {
                this.bgmusic = bgmusic;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            /**
             * is_bgm is an int rather than a boolean, so its meaning comes from the numbers
             * callers compare it with; bgm_start and duration are ints too, all 0 when unset, and
             * bgm_url is the only text field.
             */
            public static class BgmusicBean implements Serializable {

                private String bgm_url;
                private int is_bgm;
                private int bgm_start;
                private int duration;

                public String getBgm_url() {
                    return bgm_url;
                }

                public void setBgm_url(String bgm_url) {
                    this.bgm_url = bgm_url;
                }

                public int getIs_bgm() {
                    return is_bgm;
                }

                public void setIs_bgm(int is_bgm) {
                    this.is_bgm = is_bgm;
                }

                public int getBgm_start() {
                    return bgm_start;
                }

                public void setBgm_start(int bgm_start) {
                    this.bgm_start = bgm_start;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }
            }
        }
    }

    /**
     * One item of the work: text path, mask and thumb, an optional gif_info holder and the item's
     * own scene list, all null until set.
     */
    public static class WorklistBean implements Serializable {

        /**
         * A wrapper with a single file string rather than a bare string, so reading it takes a
         * null check on gif_info before getFile.
         */
        private GifInfoBean gif_info;
        private String mask;
        private String path;
        /**
         * Item-level scenes, the same SceneBean type used by WorkinfoBean.scene; null until set,
         * and the getter returns the stored list itself.
         */
        private List<SceneBean> scene;
        private String thumb;

        public GifInfoBean getGif_info() {
            return gif_info;
        }

        public void setGif_info(GifInfoBean gif_info) {
            this.gif_info = gif_info;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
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

        public static class GifInfoBean implements Serializable {

            private String file;

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }
        }

        /**
         * One scene element mixing types: most values, even numeric-looking ones such as duration,
         * width, height, start and end, are text, while ratio is a float and mt a long. Callers
         * must parse the text values and cope with null; nothing here keeps start, end and
         * duration consistent.
         */
        public static class SceneBean implements Serializable {

            /**
             * aeid, type and workarea are free text stored as given; this class does no validation
             * or lookup on them.
             */
            private String aeid;
            private AxisBean axis;
            /**
             * content and source each have a _new companion field; the bean stores both
             * independently and never copies one into the other.
             */
            private String content;
            private String content_new;
            private String duration;
            private String height;
            private String is_matting;
            private String originType;
            private String originalS;
            private float ratio;
            private String size_content;
            private String source;
            private String source_new;
            private String type;
            private String width;
            private String workarea;
            private String end;
            /**
             * A long, so values beyond int range fit without overflow; 0 until set.
             */
            private long mt;
            private String start;

            public String getAeid() {
                return aeid;
            }

            public void setAeid(String aeid) {
                this.aeid = aeid;
            }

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

            public String getContent_new() {
                return content_new;
            }

            public void setContent_new(String content_new) {
                this.content_new = content_new;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getIs_matting() {
                return is_matting;
            }

            public void setIs_matting(String is_matting) {
                this.is_matting = is_matting;
            }

            public String getOriginType() {
                return originType;
            }

            public void setOriginType(String originType) {
                this.originType = originType;
            }

            public String getOriginalS() {
                return originalS;
            }

            public void setOriginalS(String originalS) {
                this.originalS = originalS;
            }

            public float getRatio() {
                return ratio;
            }

            public void setRatio(float ratio) {
                this.ratio = ratio;
            }

            public String getSize_content() {
                return size_content;
            }

            public void setSize_content(String size_content) {
                this.size_content = size_content;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getSource_new() {
                return source_new;
            }

            public void setSource_new(String source_new) {
                this.source_new = source_new;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getWorkarea() {
                return workarea;
            }

            public void setWorkarea(String workarea) {
                this.workarea = workarea;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }

            public long getMt() {
                return mt;
            }

            public void setMt(long mt) {
                this.mt = mt;
            }

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            /**
             * Position and size for a scene: scale is a float but x and y are text, so placing an
             * element needs x and y parsed first; axis itself is null until set.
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
