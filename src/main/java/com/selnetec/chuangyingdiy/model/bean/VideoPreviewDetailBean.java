/*
 * A flat record of one video work's details: an id, download and preview addresses, a thumbnail, a
 * title, two tip strings, and many integer flags and type codes. Every accessor stores or returns
 * its value unchanged, and int fields read 0 until set.
 */
package com.selnetec.chuangyingdiy.model.bean;

public class VideoPreviewDetailBean {

    private String download_url;
    private int id;
    /**
     * Spelled is_contains_video, unlike VideoPreviewBean's is_contain_video. Code that copies
     * between the two must map the names explicitly.
     */
    private int is_contains_video;
    /**
     * is_pay, is_show_days_tips and is_watermark are ints rather than booleans. Each is 0 when
     * unset, which cannot be told apart from an explicit 0.
     */
    private int is_pay;
    private int is_show_days_tips;
    private int is_watermark;
    private String preview_url;
    /**
     * remain_days_tips and will_pay_remain_days_tips are Strings held exactly as set, with no
     * formatting applied here.
     */
    private String remain_days_tips;
    /**
     * screen_type and screentype are separate ints with separate accessors. Setting one does not
     * update the other.
     */
    private int screen_type;
    private int screentype;
    private int status;
    /**
     * t_type and type are independent ints. Nothing here relates or checks them against each
     * other.
     */
    private int t_type;
    private String thumb;
    private String title;
    private int type;
    /**
     * An int here, whereas VideoPreviewBean stores vip_template as a String, so values cannot move
     * between them without parsing.
     */
    private int vip_template;
    private String will_pay_remain_days_tips;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_contains_video() {
        return is_contains_video;
    }

    public void setIs_contains_video(int is_contains_video) {
        this.is_contains_video = is_contains_video;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_show_days_tips() {
        return is_show_days_tips;
    }

    public void setIs_show_days_tips(int is_show_days_tips) {
        this.is_show_days_tips = is_show_days_tips;
    }

    public int getIs_watermark() {
        return is_watermark;
    }

    public void setIs_watermark(int is_watermark) {
        this.is_watermark = is_watermark;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getRemain_days_tips() {
        return remain_days_tips;
    }

    public void setRemain_days_tips(String remain_days_tips) {
        this.remain_days_tips = remain_days_tips;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getT_type() {
        return t_type;
    }

    public void setT_type(int t_type) {
        this.t_type = t_type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVip_template() {
        return vip_template;
    }

    public void setVip_template(int vip_template) {
        this.vip_template = vip_template;
    }

    public String getWill_pay_remain_days_tips() {
        return will_pay_remain_days_tips;
    }

    public void setWill_pay_remain_days_tips(String will_pay_remain_days_tips) {
        this.will_pay_remain_days_tips = will_pay_remain_days_tips;
    }
}
