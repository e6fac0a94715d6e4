/*
 * Describes a video work in two parts, workinfo for settings and worklist for items, with a slim
 * scene shape and music settings held wholly as text. WorkinfoBean.scene is a list of WorklistBean
 * items rather than scenes, so each work-level entry carries its own path, thumb, gif_info and
 * nested scenes. Every class implements Serializable, so the whole graph can be serialized if the
 * stored lists are too; no serialVersionUID is declared, so the default one shifts with any field
 * change.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

public class CreateVideoFreeBean implements Serializable {

    private WorkinfoBean workinfo;
    /**
     * Null until set; the getter returns the stored list itself, so edits through it change this
     * bean.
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
     * Work-level settings; every field keeps its Java default (null or 0) until its setter runs.
     */
    public static class WorkinfoBean implements Serializable {

        private String desc;
        private ParamBean param;
        /**
         * Element type is WorklistBean, the same as the top-level worklist, so entries can be
         * shared between the two lists without conversion; null until set.
         */
        private List<WorklistBean> scene;
        /**
         * screen_type and is_open_adv are ints defaulting to 0, while desc, thumb, title and id
         * are text that stays null when unset.
         */
        private int screen_type;
        private String thumb;
        private String title;
        private String id;
        private int is_open_adv;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public List<WorklistBean> getScene() {
            return scene;
        }

        public void setScene(List<WorklistBean> scene) {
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_open_adv() {
            return is_open_adv;
        }

        public void setIs_open_adv(int is_open_adv) {
            this.is_open_adv = is_open_adv;
        }

        /**
         * Music settings: bgmusic and defaultmusic are separate nullable objects, and duration is
         * text here, so callers parse it and must check each music object for null before reading
         * it.
         */
        public static class ParamBean implements Serializable {

            private BgmusicBean bgmusic;
            private DefaultmusicBean defaultmusic;
            private String duration;

            public BgmusicBean getBgmusic() {
                return bgmusic;
            }

            public void setBgmusic(BgmusicBean bgmusic) {
                this.bgmusic = bgmusic;
            }

            public DefaultmusicBean getDefaultmusic() {
                return defaultmusic;
            }

            public void setDefaultmusic(DefaultmusicBean defaultmusic) {
                this.defaultmusic = defaultmusic;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            /**
             * Every field is text, bgm_start and duration included, so callers convert them before
             * any timing math and handle null or non-numeric values themselves.
             */
            public static class BgmusicBean implements Serializable {

                private String bgm_url;
                private String filename;
                private String bgm_start;
                private String duration;

                public String getBgm_url() {
                    return bgm_url;
                }

                public void setBgm_url(String bgm_url) {
                    this.bgm_url = bgm_url;
                }

                public String getFilename() {
                    return filename;
                }

                public void setFilename(String filename) {
                    this.filename = filename;
                }

                public String getBgm_start() {
                    return bgm_start;
                }

                public void setBgm_start(String bgm_start) {
                    this.bgm_start = bgm_start;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }
            }

            /**
             * Same four text fields as BgmusicBean in a different order but a separate class, so a
             * value of one cannot be assigned to the other; copying needs each field moved by
             * hand, and a new field must be added to both to keep them alike.
             */
            public static class DefaultmusicBean implements Serializable {

                private String bgm_start;
                private String bgm_url;
                private String duration;
                private String filename;

                public String getBgm_start() {
                    return bgm_start;
                }

                public void setBgm_start(String bgm_start) {
                    this.bgm_start = bgm_start;
                }

                public String getBgm_url() {
                    return bgm_url;
                }

                public void setBgm_url(String bgm_url) {
                    this.bgm_url = bgm_url;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getFilename() {
                    return filename;
                }

                public void setFilename(String filename) {
                    this.filename = filename;
                }
            }
        }
    }

    /**
     * One item: text path and thumb, an optional gif_info and a scene list, all null until set.
     */
    public static class WorklistBean implements Serializable {

        /**
         * Single-field holder, so reading the file takes a null check on gif_info before getFile.
         */
        private GifInfoBean gif_info;
        private String path;
        /**
         * Null until set; the getter returns the stored list itself, not a copy.
         */
        private List<SceneBean> scene;
        private String thumb;

        public GifInfoBean getGif_info() {
            return gif_info;
        }

        public void setGif_info(GifInfoBean gif_info) {
            this.gif_info = gif_info;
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
         * One scene element: the timing values start, end and length and the sizes width and
         * height are all text, while ratio is a float and mt a long, both 0 until set. Nothing
         * here checks that start, end and length agree, and callers must parse the text fields and
         * handle null.
         */
        public static class SceneBean implements Serializable {

            private String content;
            /**
             * content and source each have a _new companion; the bean keeps both pairs
             * independently and never fills one from the other.
             */
            private String content_new;
            private String end;
            private String height;
            private String length;
            /**
             * originalS, like type below, is stored as given with no validation.
             */
            private String originalS;
            private String source;
            private String source_new;
            private String start;
            private String type;
            private String width;
            /**
             * A long, so values beyond int range fit without overflow; 0 until set.
             */
            private long mt;
            /**
             * A float, so it can be compared or multiplied directly, unlike width and height,
             * which need parsing first.
             */
            private float ratio;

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

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }

            public String getOriginalS() {
                return originalS;
            }

            public void setOriginalS(String originalS) {
                this.originalS = originalS;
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

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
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

            public long getMt() {
                return mt;
            }

            public void setMt(long mt) {
                this.mt = mt;
            }

            public float getRatio() {
                return ratio;
            }

            public void setRatio(float ratio) {
                this.ratio = ratio;
            }
        }
    }
}
