/*
 * Shows a membership center where the user picks an SVIP package and an optional coupon, chooses
 * Alipay or WeChat Pay, and places a recharge order. Each server call goes out through
 * onRequestData with a request code (1 loads packages and coupons, 2 creates the order, 3 reloads
 * the user profile), and onSuccess handles the reply under the same code. The package list and
 * coupon list are shared with the grid adapter and the spinner, so positions in the UI index
 * straight into them. The pay method has no separate field: whichever select icon is disabled is
 * the chosen one. An EventBus "success" message reloads both the packages and the profile.
 */
package com.selnetec.chuangyingdiy.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selnetec.chuangyingdiy.R
import com.selnetec.chuangyingdiy.app.CommonConstants
import com.selnetec.chuangyingdiy.callback.OnItemClickListener
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean
import com.selnetec.chuangyingdiy.model.bean.ReChargeBean
import com.selnetec.chuangyingdiy.model.bean.RequestResultBean
import com.selnetec.chuangyingdiy.model.bean.VipRechargeModelBean
import com.selnetec.chuangyingdiy.presenter.PosterPresenter
import com.selnetec.chuangyingdiy.utils.SPUtils
import com.selnetec.chuangyingdiy.view.App
import com.selnetec.chuangyingdiy.view.BaseActivity
import com.cykjlibrary.util.ToastUtil
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_vip_manager2.*
import org.angmarch.views.NiceSpinner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity/VipManagerActivity")
class VipManagerActivity : BaseActivity(), View.OnClickListener {


    /**
     * Hands the created order to the Alipay or WeChat flow; built in obtainData, so the null-safe
     * calls do nothing before then.
     */
    private var payPresenter: PayPresenter?=null
    /**
     * Set only from the "isMv" extra; the start helper never supplies it, so it is false when
     * launched that way. It picks which analytics event the open button sends.
     */
    private var isMv: Boolean = false
    private var isSvip: Boolean = false
    private var arrayAdapter: ArrayAdapter<String>? = null
    private var svipAdapter: SVipAdapter? = null
    /**
     * Backs the grid adapter; getItemCount and onBindViewHolder read this list directly, so it
     * must change only before notifyDataSetChanged is called.
     */
    private var list_svip = ArrayList<VipRechargeModelBean.SvipListBean>()
    /**
     * Kept in the same order as the spinner's entries, so the spinner's selected index picks the
     * coupon here when an order is built.
     */
    private var lists_coupon = ArrayList<VipRechargeModelBean.CouponListBean>()
    private lateinit var posterPresenter: PosterPresenter
    private val SVIP = "SVIP"
    private val SVIP_POWER = "SVIP视频制作 30次(10次/月)"
    private val VIP = "VIP"
    private val VIP_POWER = "VIP模板无限用"


    override fun setContentLayout() {
        setContentView(R.layout.activity_vip_manager2)
    }

    companion object {
        /**
         * Puts only "isSvip" in the extras, so isMv is left at its default of false.
         */
        fun start(activity: Activity, isSvip: Boolean) {
            val intent = Intent(activity, VipManagerActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("isSvip", isSvip)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun initEvent() {
        bt_open.setOnClickListener(this)
        iv_alipay_select.setOnClickListener(this)
        iv_wxpay_select.setOnClickListener(this)
        agreement.setOnClickListener(this)
        user_agreement.setOnClickListener(this)
        privacy_policy.setOnClickListener(this)
        ll_problems.setOnClickListener(this)
        fl_recharge_gold.setOnClickListener(this)
        findViewById<View>(R.id.left_jiantou_back).setOnClickListener(this)
        findViewById<View>(R.id.orderList).setOnClickListener(this)
        rl_alipay.setOnClickListener(this)
        rl_wxpay.setOnClickListener(this)

        //点击适配器中的item
        svipAdapter?.onItemItenClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val bean = list_svip[position]
                // Levels 12 and 13 show the total video count and the count per send; level 14
                // uses a different string with only the per-send count. For any other level the
                // text stays as it was, but the selection still moves.
                if (bean.level == 12) {
                    findViewById<TextView>(R.id.tv).text = String.format(resources.getString(R.string.svip_video_make_time), bean.sum_send_videos, bean.send_videos)

                } else if (bean.level == 13) {
                    findViewById<TextView>(R.id.tv).text = String.format(resources.getString(R.string.svip_video_make_time), bean.sum_send_videos, bean.send_videos)
                } else if (bean.level == 14) {
                    findViewById<TextView>(R.id.tv).text = String.format(resources.getString(R.string.zssvip_video_make_time), bean.send_videos)
                }
                // Storing the position and then redrawing every item is what moves the highlight,
                // because onBindViewHolder compares each position to selectPosition.
                svipAdapter?.selectPosition = position
                svipAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onRequestData(reqCode: Int, vararg params: String) {
        when (reqCode) {
            1 -> {//获取VIP和优惠券
                val loginSmsBean = App.loginSmsBean
                posterPresenter.getVipWithCoupon(reqCode, 4, loginSmsBean.userid)

            }
            2 -> {//生成订单
                val map = HashMap<String, String>()
                val loginSmsBean = App.loginSmsBean
                map.put("userid", loginSmsBean.getUserid())
                // A disabled Alipay icon means Alipay is the chosen method, so it is sent as "2"
                // and WeChat as "1"; onSuccess reads the same flag to choose the pay flow.
                val bPayType = !iv_alipay_select.isEnabled
                map.put("paytype", if (bPayType) "2" else "1")
                map.put("drivers", "android")
                val bean =
                        lists_coupon[niceSpinner.getSelectedIndex()] as VipRechargeModelBean.CouponListBean
                val coupon_money = bean.price.toFloat()
                // selectPosition starts at 0, so the first package is used until the user taps
                // another.
                val bean1 = list_svip[svipAdapter?.selectPosition!!] as VipRechargeModelBean.SvipListBean
                val level = bean1.level
                val money = bean1.getMoney()
                val type = bean1.id
                map.put("type", type)
                // Example: package money "98.00" with a coupon priced "10" gives 88.0, sent as
                // "88.0". A coupon priced "120" gives -22.0, which is clamped and sent as "0.0".
                val needPay = money.toFloat() - coupon_money
                map.put("money", (if (needPay < 0) 0f else needPay).toString())
                // Keeps the amount actually charged in a shared constant, so code outside this
                // screen can read it after payment.
                CommonConstants.REAL_MONEY = map["money"]
                map.put("level", level.toString())
                val coupon_detail_id = bean.id
                map.put("coupon_detail_id", coupon_detail_id)
                posterPresenter.rechargeOrder(reqCode, 4, map)
            }
            3 -> {//获取用户信息
                // Each of the three fields is read from the current App.loginSmsBean at the moment
                // of the call.
                val loginSmsBean = App.loginSmsBean
                val appkey = loginSmsBean.getAppkey()
                val loginSmsBean1 = App.loginSmsBean
                val accesstoken = loginSmsBean1.getAccesstoken()
                val loginSmsBean2 = App.loginSmsBean
                val userid = loginSmsBean2.getUserid()
                posterPresenter.getUserIndexStatus(
                        reqCode,
                        4,
                        appkey,
                        accesstoken,
                        userid
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onSuccess(reqCode: Int, list: Any?, type: Int) {
        super.onSuccess(reqCode, list, type)
        // Every request code expects a RequestResultBean, and its data is cast to the type that
        // code returns.
        val bean = list as RequestResultBean<*>
        when (reqCode) {
            1 -> {//获取VIP和优惠券,
                val bean1 = bean.data as VipRechargeModelBean
                // Clearing both lists before refilling keeps a reload from the EventBus path from
                // adding duplicates.
                lists_coupon.clear()
                list_svip.clear()

                lists_coupon.addAll(bean1.couponList)
                list_svip.addAll(bean1.svip_list)
                // The hint text starts from the first package, which matches the adapter's initial
                // selectPosition of 0.
                val svipListBean = list_svip[0]
                findViewById<TextView>(R.id.tv).text = String.format(resources.getString(R.string.svip_video_make_time), svipListBean.sum_send_videos, svipListBean.send_videos)
                svipAdapter?.notifyDataSetChanged()
                // The spinner is rebuilt from the coupon explain strings, so its indices line up
                // with lists_coupon.
                arrayAdapter = ArrayAdapter<String>(this, R.layout.item_nicespinner, getData(lists_coupon))
                findViewById<NiceSpinner>(R.id.niceSpinner).setAdapter(arrayAdapter)
                tv_gold.text = bean1.amount
                // Balance views are hidden only when the amount string is exactly "0.00"; any
                // other formatting leaves them shown.
                if (bean1.amount == "0.00") {
                    tv_gold_name.visibility = View.GONE
                    tv_gold.visibility = View.GONE
                }

            }

            2 -> {//生成预订单
                // An order is paid only when error is 0; any other value shows the server message
                // and starts no payment.
                if (bean.error == 0) {
                    val dataBean = bean.data as ReChargeBean.DataBean
                    val bPayType = !iv_alipay_select.isEnabled
                    if (bPayType) {
                        //支付宝支付
                        handlerAliPay(dataBean)
                    } else {
                        handleWxPay(dataBean)
                    }
                }else {
                    ToastUtil.show(bean.msg)
                }

            }
            3 -> {//获取用户信息
                // Serializing data back to JSON and parsing it as LoginSmsBean turns the generic
                // payload into a typed bean. It is then saved under "userBean" and read back into
                // App.loginSmsBean before the views are refreshed.
                val loginSmsBean = Gson().fromJson(Gson().toJson(bean.data), LoginSmsBean::class.java)
                SPUtils.saveObj2SP(getContext(), loginSmsBean, "userBean")
                App.loginSmsBean = SPUtils.getObjFromSp(getContext(), "userBean") as LoginSmsBean?
                initUserInfo()

            }
        }
    }

    private fun handlerAliPay(dataBean: ReChargeBean.DataBean) {
        payPresenter?.handleAliPay(dataBean)
    }

    private fun handleWxPay(dataBean: ReChargeBean.DataBean) {
        payPresenter?.handleWxPay(dataBean)
    }




    /**
     * Keeps list order, so entry i of the result is the explain text of coupon i.
     */
    fun getData(couponList: List<VipRechargeModelBean.CouponListBean>): List<String> {
        val json = ArrayList<String>()
        for (i in couponList.indices) {
            val data = couponList[i].explain
            json.add(data)
        }
        return json
    }

    override fun onError(reqCode: Int, status: Int, desc: String?, type: Int) {
        super.onError(reqCode, status, desc, type)
    }

    override fun obtainData() {
        // Registers with EventBus here and unregisters in onDestroy, so payment results reach this
        // screen only while it exists.
        setStatusBarColor(getResourceColor(R.color.color_242328), 0)
        setStatusBarMode(false)
        EventBus.getDefault().register(this)
        posterPresenter = PosterPresenter(this)
        payPresenter = PayPresenter(this)
        val bundle = intent.extras
        if (bundle != null) {
            isMv = bundle.getBoolean("isMv")
            isSvip = bundle.getBoolean("isSvip")
        }
        initTitle()
        initUserInfo()
        // Starts with Alipay as the chosen method, since a disabled icon marks the selection.
        iv_alipay_select.setEnabled(false)
        initAdapter()
        // Loads packages and coupons; the grid and the spinner stay empty until onSuccess for code
        // 1 fills them.
        requestTask(1)

    }

    private fun initTitle() {
        findViewById<TextView>(R.id.titleTxt).text = "会员中心"
        findViewById<TextView>(R.id.titleTxt).visibility = View.VISIBLE
        findViewById<TextView>(R.id.orderList).text = "账户明细"
        findViewById<TextView>(R.id.orderList).visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun initUserInfo() {
        val loginSmsBean = App.loginSmsBean
        tv_user_name.text = loginSmsBean.nickname
        // The avatar field may hold several comma-separated values; only the first is loaded,
        // cropped to a circle.
        if (loginSmsBean.getAvatar() != null && loginSmsBean.getAvatar() != "") {
            Glide.with(this).load(loginSmsBean.avatar.split(",")[0]).apply(RequestOptions.circleCropTransform()).into(  findViewById<ImageView>(R.id.iv_logo))
        }
        // The status fields are floats: 1 means active, 0 means never opened, and any other value
        // is shown as expired. The SVIP usage line appears only when the status is active.
        if (loginSmsBean.svip_status == 1f) {//已开通
            tv_make_count.visibility = View.VISIBLE
            tv_rangetime_svip.text = loginSmsBean.svip_period
            val svip_period = loginSmsBean.current_svip_period
            val current_svip_videostr = loginSmsBean.current_svip_videostr
            findViewById<TextView>(R.id.tv_make_count).text = svip_period + "  " + current_svip_videostr
        } else if (loginSmsBean.svip_status == 0f) {
            tv_make_count.visibility = View.GONE
            tv_rangetime_svip.text = "未开通"
        } else {
            tv_make_count.visibility = View.GONE
            tv_rangetime_svip.text = "已过期"
        }
        // Uses the same 1, 0 and other mapping as the SVIP status, with the VIP expiry text shown
        // when active.
        if (loginSmsBean.vip_status == 1f) {
            tv_rangetime_vip.text = loginSmsBean.level_dateline_str
        } else if (loginSmsBean.vip_status == 0f) {
            tv_rangetime_vip.text = "未开通"
        } else {
            tv_rangetime_vip.text = "已过期"
        }
        tv_gold.text = loginSmsBean.amount
        if (loginSmsBean.amount.equals("0.00")) {
            tv_gold_name.visibility = View.GONE
            tv_gold.visibility = View.GONE
        }
    }

    private fun initAdapter() {
        svipAdapter = SVipAdapter(this)
        // Three packages per row.
        val gridLayoutManager = GridLayoutManager(getContext(), 3)
        findViewById<RecyclerView>(R.id.rv).setLayoutManager(gridLayoutManager)
        findViewById<RecyclerView>(R.id.rv).setAdapter(svipAdapter)
    }

    /**
     * An inner class, so it reads the activity's list_svip directly rather than holding its own
     * copy of the data.
     */
    inner class SVipAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var onItemItenClickListener: OnItemClickListener? = null
        var selectPosition: Int = 0
        /**
         * Stored on attach so a click can scroll the grid to the tapped item.
         */
        var recyclerView: RecyclerView? = null

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView?) {
            super.onAttachedToRecyclerView(recyclerView)
            this.recyclerView = recyclerView
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_rv_vip_recharge, viewGroup, false)
            return ItemViewHolder(inflate)

        }

        override fun getItemCount(): Int {
            return list_svip.size
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            val itemViewHolder = viewHolder as ItemViewHolder
            val bean = list_svip[position] as VipRechargeModelBean.SvipListBean
            if (selectPosition == position) {
                itemViewHolder.iv_bg.setBackgroundResource(R.mipmap.icon_select_bg)
            } else {
                itemViewHolder.iv_bg.setBackgroundResource(R.mipmap.icon_unselect_bg)
            }
            itemViewHolder.tv_title.text = bean.name
            itemViewHolder.tv_price.text = bean.money
            itemViewHolder.tv_originPrice.text = bean.desc
            // Scrolls to the item first, then forwards the click to the listener set in initEvent,
            // which updates the selection and the hint text.
            itemViewHolder.rl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    recyclerView?.smoothScrollToPosition(position)
                    onItemItenClickListener?.onItemClick(view, position)
                }
            })

        }

    }

    /**
     * Looks up the item views once when the holder is created, so binding only sets their content.
     */
    class ItemViewHolder : RecyclerView.ViewHolder {
        var rl: RelativeLayout
        var iv_bg: ImageView
        var tv_title: TextView
        var tv_price: TextView
        var tv_originPrice: TextView
        var view: View

        constructor(view: View) : super(view) {
            this.view = view
            tv_title = view.findViewById<View>(R.id.tv_title) as TextView
            tv_price = view.findViewById<View>(R.id.tv_price) as TextView
            tv_originPrice = view.findViewById<View>(R.id.tv_origin_price) as TextView
            iv_bg = view.findViewById<View>(R.id.iv_bg) as ImageView
            rl = view.findViewById<View>(R.id.rl) as RelativeLayout
        }
    }

    override fun onClick(v: View?) {
        // One Intent and one Bundle are built for every click, and only the branches that open a
        // screen use them.
        val intent = Intent()
        val bundle = Bundle()
        when (v?.id) {
            R.id.orderList -> {
                intent.setClass(this, AccountDetailsActivity::class.java)
                startActivity(intent)
            }
            R.id.left_jiantou_back -> finish()
            // All three document links open the same screen, which takes a "url" and a "title"
            // from the extras.
            R.id.privacy_policy -> {
                intent.setClass(this, AgreementActivity::class.java)
                bundle.putString("url", "https://www.vipcenter.example/v3/index/privacyPolicy")
                bundle.putString("title", "隐私政策")
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.user_agreement -> {
                intent.setClass(this, AgreementActivity::class.java)
                bundle.putString("url", "https://www.vipcenter.example/v3/index/userAgreement")
                bundle.putString("title", "用户协议")
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.agreement -> {
                intent.setClass(this, AgreementActivity::class.java)
                bundle.putString("url", "https://www.vipcenter.example/v3/index/purchaseAgreement")
                bundle.putString("title", "购买协议")
                intent.putExtras(bundle)
                startActivity(intent)
            }
            // Disabling the tapped icon marks it as chosen and re-enables the other one; the icon
            // and its whole row behave the same.
            R.id.iv_wxpay_select, R.id.rl_wxpay -> {
                iv_wxpay_select.setEnabled(false)
                iv_alipay_select.setEnabled(true)
            }
            R.id.iv_alipay_select, R.id.rl_alipay -> {
                iv_wxpay_select.setEnabled(true)
                iv_alipay_select.setEnabled(false)
            }
            R.id.ll_problems -> {
                intent.setClass(this, FeedbackActivity::class.java)
                startActivity(intent)
            }
            R.id.fl_recharge_gold -> {//去充值
                MyAccountActivity.start(this)
            }
            R.id.bt_open -> {//开通VIP
                // When isMv is set, the first tap sends the MV event and clears the flag, so later
                // taps send the regular recharge event. A third event is sent on every tap.
                if (isMv) {
                    MobclickAgent.onEvent(this, "MVGoToRecharge")
                    isMv = false
                } else {
                    MobclickAgent.onEvent(this, "initiativeRechargeVIP")
                }
                MobclickAgent.onEvent(getContext(), "rechangeButtonEdior")
                // Builds and submits the order from the current package, coupon and pay method;
                // the result arrives in onSuccess under code 2.
                requestTask(2)
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEventBusMsg(msg: String) {
        // Any string other than "success" is ignored.
        if (msg == "success") {
            Log.i("MDL", "success")
            // After a payment, reloads packages, coupons and balance (code 1) and the user's
            // membership status (code 3).
            requestTask(1)
            requestTask(3)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
