/*
 * Describes a work built from a template: workinfo carries title, thumbnail, duration, two music
 * choices and a list of scene timings, while worklist holds plain strings. Every type, the nested
 * ones included, implements Serializable, so the whole graph can go through Java serialization as
 * long as the list objects stored are serializable too. No serialVersionUID is declared, so the
 * default one is computed from the class shape and changes when fields are added or removed.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

public class CreateMvBean implements Serializable {

    private WorkinfoBean workinfo;
    /**
     * Entries are bare strings with no per-item structure; null until set.
     */
    private List<String> worklist;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public void setWorkinfo(WorkinfoBean workinfo) {
        this.workinfo = workinfo;
    }

    public List<String> getWorklist() {
        return worklist;
    }

    public void setWorklist(List<String> worklist) {
        this.worklist = worklist;
    }

    public static class WorkinfoBean implements Serializable {

        /**
         * defaultMusic and music use two distinct types with the same five fields, so a value of
         * one cannot be assigned to the other without copying field by field.
         */
        private DefaultMusicBean defaultMusic;
        private String desc;
        private MusicBean music;
        /**
         * Null until set; getScene returns the stored list itself, so callers editing it change
         * this bean.
         */
        private List<SceneBean> scene;
        private String screentype;
        private String thumb;
        private String title;
        /**
         * Kept as text, so any check on it is a string comparison done by callers.
         */
        private String vip_template;
        /**
         * An int defaulting to 0 until set, while each SceneBean duration is a double; nothing
         * here keeps this total consistent with the scene durations.
         */
        private int duration;
        private String id;

        public DefaultMusicBean getDefaultMusic() {
            return defaultMusic;
        }

        public void setDefaultMusic(DefaultMusicBean defaultMusic) {
            this.defaultMusic = defaultMusic;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public MusicBean getMusic() {
            return music;
        }

        public void setMusic(MusicBean music) {
            this.music = music;
        }

        public List<SceneBean> getScene() {
            return scene;
        }

        public void setScene(List<SceneBean> scene) {
            this.scene = scene;
        }

        public String getScreentype() {
            return screentype;
        }

        public void setScreentype(String screentype) {
            this.screentype = screentype;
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

        public String getVip_template() {
            return vip_template;
        }

        public void setVip_template(String vip_template) {
            this.vip_template = vip_template;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public static class DefaultMusicBean implements Serializable {

            /**
             * A double, so fractional values survive here, whereas mstime is an int and mttime is
             * text; the three are independent fields with no checks between them.
             */
            private double metime;
            private int mstime;
            private String mttime;
            private String music;
            private String musicname;

            public double getMetime() {
                return metime;
            }

            public void setMetime(double metime) {
                this.metime = metime;
            }

            public int getMstime() {
                return mstime;
            }

            public void setMstime(int mstime) {
                this.mstime = mstime;
            }

            public String getMttime() {
                return mttime;
            }

            public void setMttime(String mttime) {
                this.mttime = mttime;
            }

            public String getMusic() {
                return music;
            }

            public void setMusic(String music) {
                this.music = music;
            }

            public String getMusicname() {
                return musicname;
            }

            public void setMusicname(String musicname) {
                this.musicname = musicname;
            }
        }

        /**
         * Same fields and types as DefaultMusicBean but a separate class, so a field added to one
         * must be added to the other to keep them alike.
         */
        public static class MusicBean implements Serializable {

            private int mstime;
            private String music;
            private double metime;
            private String mttime;
            private String musicname;

            public int getMstime() {
                return mstime;
            }

            public void setMstime(int mstime) {
                this.mstime = mstime;
            }

            public String getMusic() {
                return music;
            }

            public void setMusic(String music) {
                this.music = music;
            }

            public double getMetime() {
                return metime;
            }

            public void setMetime(double metime) {
                this.metime = metime;
            }

            public String getMttime() {
                return mttime;
            }

            public void setMttime(String mttime) {
                this.mttime = mttime;
            }

            public String getMusicname() {
                return musicname;
            }

            public void setMusicname(String musicname) {
                this.musicname = musicname;
            }
        }

        /**
         * One scene timing: a double duration paired with an int pic, both 0 until set; whatever
         * pic refers to is resolved by callers.
         */
        public static class SceneBean implements Serializable {

            private double duration;
            private int pic;

            public double getDuration() {
                return duration;
            }

            public void setDuration(double duration) {
                this.duration = duration;
            }

            public int getPic() {
                return pic;
            }

            public void setPic(int pic) {
                this.pic = pic;
            }
        }
    }
}
