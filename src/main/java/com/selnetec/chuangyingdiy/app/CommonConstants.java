/*
 * Mixes final constants with mutable statics that screens write and read directly. The mutable
 * fields are unsynchronized and keep their last value for the life of the process. They start as 0
 * (MUSIC_DURATION, VIP_RECHANGE) or null (REAL_MONEY, out_no_trade).
 */
package com.selnetec.chuangyingdiy.app;

/**
 * 全局常量，以及几个在界面之间传递的全局变量
 */
public class CommonConstants {

    /**
     * 列表接口每页的条数（pagenum）
     */
    public static final int PAGENUM = 20;

    /**
     * 当前模板的音乐时长（秒），编辑界面写入，选音乐界面读取
     */
    public static int MUSIC_DURATION = 0;

    /**
     * 余额或会员不足时的创建作品提示
     */
    public static final String CREATEWORKHINT = "您的余额不足或不是会员，请先充值或开通VIP后再制作作品";

    /**
     * 客服电话与客服QQ（占位，发布时填写）
     */
    public static final String MOBILE = "YOUR_SUPPORT_MOBILE";
    public static final String QQ = "YOUR_SUPPORT_QQ";

    /**
     * 搜索历史在SharedPreferences中的key
     */
    public static final String TAB_SEARCH = "tab_search";

    /**
     * 最近一次下单的金额
     */
    public static String REAL_MONEY;

    /**
     * 微信支付前重置为0的充值标记
     */
    public static int VIP_RECHANGE = 0;

    /**
     * 最近一次微信支付的订单号
     */
    public static String out_no_trade;
}
