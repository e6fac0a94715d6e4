/*
 * Models a work as one WorkinfoBean of metadata and settings plus a list of WorklistBean entries,
 * each holding a list of ListsBean items. Every type in this tree implements Serializable, so the
 * graph can go through Java serialization, provided the List objects assigned at runtime are
 * serializable too. Accessors only store and return references. Most values are Strings, even
 * numeric-looking ones; screentype and the int fields in the two music beans read 0 when unset.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java computes the serial version from the class shape because none is declared. Changing the
 * fields of this class or its nested types therefore breaks reading copies serialized earlier.
 */
public class NewH5Bean implements Serializable {

    private WorkinfoBean workinfo;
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

    public static class WorkinfoBean implements Serializable {

        private String desc;
        /**
         * duration is a String here, while the music beans below hold metime and mstime as ints,
         * so combining them needs parsing first.
         */
        private String duration;
        /**
         * id is a String, so ids with leading zeros or letters are kept exactly as set.
         */
        private String id;
        private ParamBean param;
        private int screentype;
        private String thumb;
        private String title;
        /**
         * vip_template is a String in this class, while screentype above is an int, so the two are
         * read and compared differently.
         */
        private String vip_template;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public int getScreentype() {
            return screentype;
        }

        public void setScreentype(int screentype) {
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

        public static class ParamBean implements Serializable {

            /**
             * defaultmusic and music are separate objects of two different classes. Setting one
             * never changes the other.
             */
            private DefaultmusicBeanX defaultmusic;
            private MusicBeanX music;

            public DefaultmusicBeanX getDefaultmusic() {
                return defaultmusic;
            }

            public void setDefaultmusic(DefaultmusicBeanX defaultmusic) {
                this.defaultmusic = defaultmusic;
            }

            public MusicBeanX getMusic() {
                return music;
            }

            public void setMusic(MusicBeanX music) {
                this.music = music;
            }

            /**
             * Has the same five field names and types as MusicBeanX, but the two classes are
             * unrelated. One cannot be assigned to the other, and copying means moving each field
             * by hand.
             */
            public static class DefaultmusicBeanX implements Serializable {

                /**
                 * metime and mstime are ints that read 0 when unset, while mttime is a String.
                 * Nothing here relates mttime to the two ints.
                 */
                private int metime;
                private int mstime;
                private String mttime;
                private String music;
                private String musicname;

                public int getMetime() {
                    return metime;
                }

                public void setMetime(int metime) {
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

            public static class MusicBeanX implements Serializable {

                /**
                 * Declares the same fields as DefaultmusicBeanX in a different order. Java
                 * serialization matches fields by name, so the order does not affect it.
                 */
                private String music;
                private String musicname;
                private int metime;
                private int mstime;
                private String mttime;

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

                public int getMetime() {
                    return metime;
                }

                public void setMetime(int metime) {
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
            }
        }
    }

    /**
     * gif_thumb and thumb are independent strings, and lists keeps its items in the order set.
     */
    public static class WorklistBean implements Serializable {

        private String gif_thumb;
        private List<ListsBean> lists;
        private String thumb;

        public String getGif_thumb() {
            return gif_thumb;
        }

        public void setGif_thumb(String gif_thumb) {
            this.gif_thumb = gif_thumb;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        /**
         * All ten fields are Strings, including height, width and totalTime, so any numeric use
         * needs the caller to parse them.
         */
        public static class ListsBean implements Serializable {

            private String content;
            /**
             * content_new and source_new are stored apart from content and source. No accessor
             * copies or falls back between them, so content_new reads null until it is set
             * explicitly.
             */
            private String content_new;
            /**
             * height and width are text, and parsing them fails on null or non-numeric content.
             */
            private String height;
            private String size_content;
            private String source;
            private String source_new;
            /**
             * totalTime is text, so comparing two values as Strings puts "10" before "9"; parse
             * before comparing.
             */
            private String totalTime;
            private String type;
            private String video_new;
            private String width;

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

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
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

            public String getTotalTime() {
                return totalTime;
            }

            public void setTotalTime(String totalTime) {
                this.totalTime = totalTime;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getVideo_new() {
                return video_new;
            }

            public void setVideo_new(String video_new) {
                this.video_new = video_new;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }
    }
}
