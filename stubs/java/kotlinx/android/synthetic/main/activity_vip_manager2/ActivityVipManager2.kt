// Stand-in for the Kotlin Android Extensions synthetic properties of layout
// activity_vip_manager2 (kotlinx.android.synthetic.main.activity_vip_manager2), whose compiler
// plugin cannot run in this build: one property per view id that VipManagerActivity.kt uses,
// each a findViewById of that id.
package kotlinx.android.synthetic.main.activity_vip_manager2

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.selnetec.chuangyingdiy.R
import org.angmarch.views.NiceSpinner

/**
 * Unlike the plugin's properties, which cache each view and take the layout's view class, these
 * call findViewById on every read and throw through !! when the id is absent.
 */
val Activity.agreement: View get() = findViewById<View>(R.id.agreement)!!
val Activity.bt_open: View get() = findViewById<View>(R.id.bt_open)!!
val Activity.fl_recharge_gold: View get() = findViewById<View>(R.id.fl_recharge_gold)!!
val Activity.iv_alipay_select: View get() = findViewById<View>(R.id.iv_alipay_select)!!
val Activity.iv_wxpay_select: View get() = findViewById<View>(R.id.iv_wxpay_select)!!
val Activity.ll_problems: View get() = findViewById<View>(R.id.ll_problems)!!
val Activity.niceSpinner: NiceSpinner get() = findViewById<NiceSpinner>(R.id.niceSpinner)!!
val Activity.privacy_policy: View get() = findViewById<View>(R.id.privacy_policy)!!
val Activity.rl_alipay: View get() = findViewById<View>(R.id.rl_alipay)!!
val Activity.rl_wxpay: View get() = findViewById<View>(R.id.rl_wxpay)!!
val Activity.tv_gold: TextView get() = findViewById<TextView>(R.id.tv_gold)!!
val Activity.tv_gold_name: View get() = findViewById<View>(R.id.tv_gold_name)!!
val Activity.tv_make_count: View get() = findViewById<View>(R.id.tv_make_count)!!
val Activity.tv_rangetime_svip: TextView get() = findViewById<TextView>(R.id.tv_rangetime_svip)!!
val Activity.tv_rangetime_vip: TextView get() = findViewById<TextView>(R.id.tv_rangetime_vip)!!
val Activity.tv_user_name: TextView get() = findViewById<TextView>(R.id.tv_user_name)!!
val Activity.user_agreement: View get() = findViewById<View>(R.id.user_agreement)!!
