/*
 * Models an editable work as a tree of value objects: a WorkinfoBean for work-level fields and a
 * list of WorklistBean entries, each holding an animation block, thumbnails and a list of pages.
 * Each page holds one background block and a list of elements, and each element carries its
 * content plus separate in and out blocks of style data. Every leaf field in the tree is a String
 * and every accessor passes values through unchanged, so no parsing, unit handling or validation
 * happens anywhere here. Each class implements Serializable without a declared serialVersionUID,
 * so the runtime computes one from the class structure and any field change alters it.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root object; both fields start null, so a new instance has neither workinfo nor worklist until
 * the setters run.
 */
public class H5VideoEditBean1 implements Serializable {

    private WorkinfoBean workinfo;
    /**
     * Order of entries is whatever the caller's list holds; nothing here sorts or checks for
     * duplicates.
     */
    private List<WorklistBean> worklist;

    public WorkinfoBean getWorkinfo() {
        return workinfo;
    }

    public void setWorkinfo(WorkinfoBean workinfo) {
        this.workinfo = workinfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public List<WorklistBean> getWorklist() {
        return worklist;
    }

    public void setWorklist(List<WorklistBean> worklist) {
        this.worklist = worklist;
    }

    /**
     * Work-level record. Every scalar here, including duration, screentype, tid, vip_template and
     * id, is a String, so blank or malformed text is stored as given and any parsing happens in
     * the caller.
     */
    public static class WorkinfoBean implements Serializable {

        /**
         * defaultMusic and music are separate blocks of different types; this class never copies
         * one into the other or keeps them in step, and either can stay null while the other is
         * set.
         */
        private DefaultMusicBean defaultMusic;
        private String desc;
        private String duration;
        private MusicBean music;
        private String screentype;
        private String thumb;
        private String tid;
        private String title;
        private String vip_template;
        /**
         * Null until set; holds the watermark's url and its left, top, width and height as
         * strings.
         */
        private WatermarkBean watermark;
        /**
         * Unlike the int id fields in GalleryModelBean and H5VideListBean, this id is a String, so
         * moving ids between these types needs an explicit conversion.
         */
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

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public MusicBean getMusic() {
            return music;
        }

        public void setMusic(MusicBean music) {
            this.music = music;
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

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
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

        public WatermarkBean getWatermark() {
            return watermark;
        }

        public void setWatermark(WatermarkBean watermark) {
            this.watermark = watermark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Holds mstime, music and musicname as strings; unlike MusicBean it has no metime field,
         * so it carries one time value where MusicBean carries two.
         */
        public static class DefaultMusicBean implements Serializable {

            private String mstime;
            private String music;
            private String musicname;

            public String getMstime() {
                return mstime;
            }

            public void setMstime(String mstime) {
                this.mstime = mstime;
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
         * Holds the same strings as DefaultMusicBean plus metime; metime and mstime are
         * independent strings, and nothing here checks their format or how they relate to each
         * other.
         */
        public static class MusicBean implements Serializable {

            private String music;
            private String musicname;
            private String metime;
            private String mstime;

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

            public String getMetime() {
                return metime;
            }

            public void setMetime(String metime) {
                this.metime = metime;
            }

            public String getMstime() {
                return mstime;
            }

            public void setMstime(String mstime) {
                this.mstime = mstime;
            }
        }

        /**
         * The four geometry values are strings, so any units or suffixes stay in the text and no
         * arithmetic can happen here; a caller positioning the watermark must parse left, top,
         * width and height itself.
         */
        public static class WatermarkBean implements Serializable {

            private String height;
            private String left;
            private String top;
            private String url;
            private String width;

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

            public String getTop() {
                return top;
            }

            public void setTop(String top) {
                this.top = top;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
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
     * One entry of the work list: an animation block, a list of pages and two thumbnail strings,
     * thumb and thumb_gif, each set separately with no link between them.
     */
    public static class WorklistBean implements Serializable {

        private PageanimBean pageanim;
        /**
         * Null until set; each PagesBean pairs one background block with an element list.
         */
        private List<PagesBean> pages;
        private String thumb;
        private String thumb_gif;

        public PageanimBean getPageanim() {
            return pageanim;
        }

        public void setPageanim(PageanimBean pageanim) {
            this.pageanim = pageanim;
        }

        /**
         * Returns the stored list itself, so pages added or removed through it change this entry.
         */
        public List<PagesBean> getPages() {
            return pages;
        }

        public void setPages(List<PagesBean> pages) {
            this.pages = pages;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getThumb_gif() {
            return thumb_gif;
        }

        public void setThumb_gif(String thumb_gif) {
            this.thumb_gif = thumb_gif;
        }

        /**
         * Holds only a duration string, separate from WorkinfoBean's duration; nothing keeps the
         * two consistent.
         */
        public static class PageanimBean implements Serializable {

            private String duration;

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }

        /**
         * A page: an ordered list of elements plus one background block, both null until set.
         */
        public static class PagesBean implements Serializable {

            private List<ElementsBean> elements;
            private PagebgBean pagebg;

            /**
             * Returns the live element list; element order is whatever the caller stored.
             */
            public List<ElementsBean> getElements() {
                return elements;
            }

            public void setElements(List<ElementsBean> elements) {
                this.elements = elements;
            }

            public PagebgBean getPagebg() {
                return pagebg;
            }

            public void setPagebg(PagebgBean pagebg) {
                this.pagebg = pagebg;
            }

            /**
             * One element on a page. type is a free string with no fixed set of values enforced
             * here, and any of content, src, svgDom and thumb may stay null, so callers must check
             * the one they need.
             */
            public static class ElementsBean implements Serializable {

                private String content;
                private String id;
                /**
                 * in and out use different classes: in holds a CssBean and a PropertiesBean, out
                 * holds only a CssBeanX with a different set of fields.
                 */
                private InBean in;
                private OutBean out;
                private String src;
                /**
                 * Kept as an opaque string; nothing in this class parses or validates it.
                 */
                private String svgDom;
                private String thumb;
                private String type;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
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

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * The in block holds a css part with text and size fields and a properties part
                 * with the editable value, maxTextLength and a colours block; either part may be
                 * null.
                 */
                public static class InBean implements Serializable {

                    private CssBean css;
                    private PropertiesBean properties;

                    public CssBean getCss() {
                        return css;
                    }

                    public void setCss(CssBean css) {
                        this.css = css;
                    }

                    public PropertiesBean getProperties() {
                        return properties;
                    }

                    public void setProperties(PropertiesBean properties) {
                        this.properties = properties;
                    }

                    /**
                     * Every style value is a string kept exactly as set; a size such as width,
                     * height or fontSize must be parsed by the caller before any arithmetic, and
                     * fields left unset stay null.
                     */
                    public static class CssBean implements Serializable {

                        private String borderRadius;
                        private String color;
                        private String fontFamily;
                        private String fontSize;
                        private String fontWeight;
                        private String height;
                        private String letterSpacing;
                        private String lineHeight;
                        /**
                         * textAlign is a free string; no set of allowed values is enforced.
                         */
                        private String textAlign;
                        private String width;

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

                    /**
                     * editable and maxTextLength are strings rather than a boolean and an int, so
                     * callers parse them: Integer.parseInt("20") gives 20, while
                     * Integer.parseInt("") or Integer.parseInt("abc") throws
                     * NumberFormatException.
                     */
                    public static class PropertiesBean implements Serializable {

                        private ColorsBean colors;
                        private String editable;
                        private String maxTextLength;

                        public ColorsBean getColors() {
                            return colors;
                        }

                        public void setColors(ColorsBean colors) {
                            this.colors = colors;
                        }

                        public String getEditable() {
                            return editable;
                        }

                        public void setEditable(String editable) {
                            this.editable = editable;
                        }

                        public String getMaxTextLength() {
                            return maxTextLength;
                        }

                        public void setMaxTextLength(String maxTextLength) {
                            this.maxTextLength = maxTextLength;
                        }

                        /**
                         * Holds a single colour string, color0, with no list or further slots.
                         */
                        public static class ColorsBean implements Serializable {

                            private String color0;

                            public String getColor0() {
                                return color0;
                            }

                            public void setColor0(String color0) {
                                this.color0 = color0;
                            }
                        }
                    }
                }

                /**
                 * The out block carries only a CssBeanX and has no properties part, unlike the in
                 * block.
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
                     * A class separate from CssBean with a different field set: position as left
                     * and top, size as width and height, plus opacity and backgroundColor, all
                     * strings.
                     */
                    public static class CssBeanX implements Serializable {

                        private String backgroundColor;
                        private String height;
                        private String left;
                        /**
                         * opacity is a string, so a caller must parse it, for example
                         * Double.parseDouble("0.5") gives 0.5; no range check applies here.
                         */
                        private String opacity;
                        private String top;
                        private String width;

                        public String getBackgroundColor() {
                            return backgroundColor;
                        }

                        public void setBackgroundColor(String backgroundColor) {
                            this.backgroundColor = backgroundColor;
                        }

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
                    }
                }
            }

            /**
             * Page background with four independent strings; nothing here chooses between colour,
             * image and video or requires any of them to be set, so more than one can be present
             * at once.
             */
            public static class PagebgBean implements Serializable {

                /**
                 * The field and both its accessors use the spelling backgoundVideoThumb, which
                 * differs from backgroundVideo and backgroundColor, so callers must match that
                 * exact name.
                 */
                private String backgoundVideoThumb;
                private String backgroundColor;
                private String backgroundImage;
                private String backgroundVideo;

                public String getBackgoundVideoThumb() {
                    return backgoundVideoThumb;
                }

                public void setBackgoundVideoThumb(String backgoundVideoThumb) {
                    this.backgoundVideoThumb = backgoundVideoThumb;
                }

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

                public String getBackgroundVideo() {
                    return backgroundVideo;
                }

                public void setBackgroundVideo(String backgroundVideo) {
                    this.backgroundVideo = backgroundVideo;
                }
            }
        }
    }
}
