/*
 * Carries everything SpecialEffectWebViewActivity needs to build its page URL. It is Serializable
 * so it can travel as the "bean" intent extra. editorUrl reads source_url as the base and fifteen
 * other fields as query parameters named like the fields. Every field is a String, so ints from a
 * list entry must be converted before the constructor is called.
 */
package com.selnetec.chuangyingdiy.specialeffect.model;

import java.io.Serializable;

public class SpecialEffectEditorModleBean implements Serializable {

    /**
     * The ids and types are Strings here, so any value, null included, is accepted without
     * checking.
     */
    private String sub_catid;
    private String catid_new;
    private String id;
    private String screen_type;
    /**
     * Must be non-null before the bean reaches editorUrl, because Uri.parse is called on it.
     */
    private String source_url;
    private String thumb;
    private String template_type;
    private String t_type;
    private String works_id;
    /**
     * accesstoken, appkey, userid and uuid go into the page URL as plain query parameters.
     */
    private String accesstoken;
    private String appkey;
    private String drivers;
    private String version;
    private String userid;
    private String uuid;
    private String app_version;
    private String video_url;

    /**
     * Takes all seventeen values by position. Every parameter is a String, so swapping two
     * arguments compiles and silently sends wrong values. Keep this exact order: sub_catid,
     * catid_new, id, screen_type, source_url, thumb, template_type, t_type, works_id, accesstoken,
     * appkey, drivers, version, userid, uuid, app_version, video_url.
     */
    public SpecialEffectEditorModleBean(String sub_catid, String catid_new, String id, String screen_type, String source_url, String thumb, String template_type, String t_type, String works_id, String accesstoken, String appkey, String drivers, String version, String userid, String uuid, String app_version, String video_url) {
        this.sub_catid = sub_catid;
        this.catid_new = catid_new;
        this.id = id;
        this.screen_type = screen_type;
        this.source_url = source_url;
        this.thumb = thumb;
        this.template_type = template_type;
        this.t_type = t_type;
        this.works_id = works_id;
        this.accesstoken = accesstoken;
        this.appkey = appkey;
        this.drivers = drivers;
        this.version = version;
        this.userid = userid;
        this.uuid = uuid;
        this.app_version = app_version;
        this.video_url = video_url;
    }

    public String getSub_catid() {
        return sub_catid;
    }

    /**
     * The setters let any value be replaced after construction, so the editor page receives
     * whatever the bean holds when it is put into the intent.
     */
    public void setSub_catid(String sub_catid) {
        this.sub_catid = sub_catid;
    }

    public String getCatid_new() {
        return catid_new;
    }

    public void setCatid_new(String catid_new) {
        this.catid_new = catid_new;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreen_type() {
        return screen_type;
    }

    public void setScreen_type(String screen_type) {
        this.screen_type = screen_type;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    public String getT_type() {
        return t_type;
    }

    public void setT_type(String t_type) {
        this.t_type = t_type;
    }

    public String getWorks_id() {
        return works_id;
    }

    public void setWorks_id(String works_id) {
        this.works_id = works_id;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getDrivers() {
        return drivers;
    }

    public void setDrivers(String drivers) {
        this.drivers = drivers;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
