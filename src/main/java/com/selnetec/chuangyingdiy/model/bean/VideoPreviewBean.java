/*
 * Wraps a single ListBean that carries a template's title, description, addresses, price,
 * duration, several integer flags and types, and a nested ParamBean. Every accessor stores or
 * returns its value unchanged, with no validation or derived values.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class VideoPreviewBean {

    /**
     * Despite its name, this field holds one ListBean and not a collection. Callers read values
     * directly, as in getList().getTitle(), with no indexing, and must check for null first.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * The background music address, code, dpi, thumb, title, url and type are all Strings
         * stored exactly as given.
         */
        private String bgmusic_url;
        private int catid_new;
        private String code;
        private String describe;
        private String dpi;
        /**
         * An int with no unit conversion here. It reads 0 when unset, which looks the same as an
         * explicit zero duration.
         */
        private int duration;
        private int id;
        /**
         * Both is_contain_video and is_matting are ints rather than booleans, so a caller tests
         * them against numbers, and each reads 0 when unset.
         */
        private int is_contain_video;
        private int is_matting;
        private ParamBean param;
        /**
         * The price is an int here, while PriceSumBean and VipRechargeModelBean keep their prices
         * and money as Strings. Moving a value between them needs a conversion step.
         */
        private int price;
        /**
         * screen_type and screentype are two independent ints with separate accessors. Setting one
         * leaves the other unchanged, so a caller must read the one that was actually filled.
         */
        private int screen_type;
        private int screentype;
        /**
         * template_type is an int while the type field below is a String. The two are unrelated
         * fields despite the similar names.
         */
        private int template_type;
        private String thumb;
        private String title;
        private String type;
        private String url;
        /**
         * A String here, while VideoPreviewDetailBean and WorkBean.WorkInfo store vip_template as
         * an int and a String respectively. Copying between the int and String forms needs
         * explicit conversion.
         */
        private String vip_template;

        public String getBgmusic_url() {
            return bgmusic_url;
        }

        public void setBgmusic_url(String bgmusic_url) {
            this.bgmusic_url = bgmusic_url;
        }

        public int getCatid_new() {
            return catid_new;
        }

        public void setCatid_new(int catid_new) {
            this.catid_new = catid_new;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getDpi() {
            return dpi;
        }

        public void setDpi(String dpi) {
            this.dpi = dpi;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_contain_video() {
            return is_contain_video;
        }

        public void setIs_contain_video(int is_contain_video) {
            this.is_contain_video = is_contain_video;
        }

        public int getIs_matting() {
            return is_matting;
        }

        public void setIs_matting(int is_matting) {
            this.is_matting = is_matting;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getScreen_type() {
            return screen_type;
        }

        public void setScreen_type(int screen_type) {
            this.screen_type = screen_type;
        }

        public int getScreentype() {
            return screentype;
        }

        public void setScreentype(int screentype) {
            this.screentype = screentype;
        }

        public int getTemplate_type() {
            return template_type;
        }

        public void setTemplate_type(int template_type) {
            this.template_type = template_type;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVip_template() {
            return vip_template;
        }

        public void setVip_template(String vip_template) {
            this.vip_template = vip_template;
        }

        /**
         * Groups two ints, image and video, with a text String. The param field holding this stays
         * null until setParam runs.
         */
        public static class ParamBean {

            /**
             * The int image and video fields default to 0 when unset.
             */
            private int image;
            private String text;
            private int video;

            public int getImage() {
                return image;
            }

            public void setImage(int image) {
                this.image = image;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getVideo() {
                return video;
            }

            public void setVideo(int video) {
                this.video = video;
            }
        }
    }
}
