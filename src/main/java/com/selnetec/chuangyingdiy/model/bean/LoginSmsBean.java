/*
 * Holds one signed-in user's record: identity fields, an access token with an appkey and expiry, a
 * balance, membership flags and dates, message and survey values, and a help URL. Every field has
 * a plain getter and setter, and nothing is computed, so related fields are not kept in step with
 * each other. Because it is Serializable and every field is a String or a primitive, the whole
 * record can be written and read back by Java serialization.
 */
package com.selnetec.chuangyingdiy.model.bean;

import java.io.Serializable;

public class LoginSmsBean implements Serializable {


    private String username;
    private String nickname;
    /**
     * Held as text; both setUserid overloads end up storing a String here.
     */
    private String userid;
    private String avatar;
    /**
     * The balance is a String here, so any arithmetic on it needs parsing first.
     */
    private String amount;
    /**
     * appkey and accesstoken are stored as given; this class neither checks nor refreshes them,
     * and expires_time is never compared against the clock here.
     */
    private String appkey;
    private String accesstoken;
    /**
     * An int, so its largest storable value is 2147483647.
     */
    private int expires_time;
    private String mobile;
    private String level;
    /**
     * is_vip is a String, while vip_status and svip_status are floats and is_forever_vip is an
     * int. Each flag must be compared in its own type, for example "1".equals(is_vip) versus
     * svip_status == 1f.
     */
    private String is_vip;
    //会员类型
    private String svip_period;
    //当前svip_period选中那个值 5年、1年、季度、月
    private String current_svip_period;
    /**
     * current_svip_videostr and app_svip_start_time are free text; no format is enforced.
     */
    private String current_svip_videostr;
    //	是否VIP （0非vip(未购买或过期)，1是vip）
    private float vip_status;
    private String app_svip_start_time;
    //	是否svip（0非svip(未购买或过期)，1是svip）
    private float svip_status;
    //	永久会员(线下充值)是否永久有效：1永久，0不是
    private int is_forever_vip;
    //	未读消息数
    private String unread_count;
    //	模板调查问卷
    private String template_like;
    //	功能调查问卷
    private String function_like;
    //	加密的用户id
    private String userid_encrypt;

    //是否移动端强制绑定,1是0不是
    private int is_mobile_forced_bind;
    //	app帮助文档地址
    private String app_help_url;
    /**
     * level_dateline_str and the long level_dateline have separate setters, so updating one leaves
     * the other as it was.
     */
    private String level_dateline_str;

    /**
     * A long, so it can hold values past 2147483647 that the int expires_time cannot.
     */
    private long level_dateline;

    /**
     * Video counts are floats, so they may hold fractions; whole numbers are exact only up to
     * 16777216.
     */
    private float app_svip_month_videos;

    /**
     * A String here but a float of the same name in BuyShowBean, so values pass between the two
     * only with conversion.
     */
    private String app_svip_level_dateline;

    private float app_svip_videos;



    public String getApp_help_url() {
        return app_help_url;
    }

    public void setApp_help_url(String app_help_url) {
        this.app_help_url = app_help_url;
    }

    public int getIs_mobile_forced_bind() {
        return is_mobile_forced_bind;
    }

    public void setIs_mobile_forced_bind(int is_mobile_forced_bind) {
        this.is_mobile_forced_bind = is_mobile_forced_bind;
    }

    public String getLevel_dateline_str() {
        return level_dateline_str;
    }

    public void setLevel_dateline_str(String level_dateline_str) {
        this.level_dateline_str = level_dateline_str;
    }

    public float getApp_svip_month_videos() {
        return app_svip_month_videos;
    }

    public void setApp_svip_month_videos(float app_svip_month_videos) {
        this.app_svip_month_videos = app_svip_month_videos;
    }

    public float getApp_svip_videos() {
        return app_svip_videos;
    }

    public void setApp_svip_videos(float app_svip_videos) {
        this.app_svip_videos = app_svip_videos;
    }


    public String getApp_svip_start_time() {
        return app_svip_start_time;
    }

    public void setApp_svip_start_time(String app_svip_start_time) {
        this.app_svip_start_time = app_svip_start_time;
    }


    public String getApp_svip_level_dateline() {
        return app_svip_level_dateline;
    }

    public void setApp_svip_level_dateline(String app_svip_level_dateline) {
        this.app_svip_level_dateline = app_svip_level_dateline;
    }

    public String getSvip_period() {
        return svip_period;
    }

    public void setSvip_period(String svip_period) {
        this.svip_period = svip_period;
    }

    public String getCurrent_svip_period() {
        return current_svip_period;
    }

    public void setCurrent_svip_period(String current_svip_period) {
        this.current_svip_period = current_svip_period;
    }

    public String getCurrent_svip_videostr() {
        return current_svip_videostr;
    }

    public void setCurrent_svip_videostr(String current_svip_videostr) {
        this.current_svip_videostr = current_svip_videostr;
    }

    public float getSvip_status() {
        return svip_status;
    }

    public void setSvip_status(float svip_status) {
        this.svip_status = svip_status;
    }

    public float getVip_status() {
        return vip_status;
    }

    public void setVip_status(float vip_status) {
        this.vip_status = vip_status;
    }

    public int getIs_forever_vip() {
        return is_forever_vip;
    }

    public void setIs_forever_vip(int is_forever_vip) {
        this.is_forever_vip = is_forever_vip;
    }

    public String getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(String unread_count) {
        this.unread_count = unread_count;
    }

    public String getTemplate_like() {
        return template_like;
    }

    public void setTemplate_like(String template_like) {
        this.template_like = template_like;
    }

    public String getFunction_like() {
        return function_like;
    }

    public void setFunction_like(String function_like) {
        this.function_like = function_like;
    }

    public String getUserid_encrypt() {
        return userid_encrypt;
    }

    public void setUserid_encrypt(String userid_encrypt) {
        this.userid_encrypt = userid_encrypt;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public long getLevel_dateline() {
        return level_dateline;
    }

    public void setLevel_dateline(long level_dateline) {
        this.level_dateline = level_dateline;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Stores the given text as it is, including null.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Overload for numeric ids: concatenation with "" turns the int into decimal text, so 1024
     * becomes "1024" and -5 becomes "-5". getUserid returns a String whichever setter ran.
     */
    public void setUserid(int userid) {
        this.userid = userid+"";
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public int getExpires_time() {
        return expires_time;
    }

    public void setExpires_time(int expires_time) {
        this.expires_time = expires_time;
    }


}
