/*
 * Shows a full-screen purchase popup for a work and turns the user's choice into a result for the
 * caller. After construction, the caller passes a BuyShowBean to setBuyShowBean. That method reads
 * the logged-in user's SVIP state, the remaining monthly uses and the 传影豆 balance, fills in the
 * texts and buttons, and stores one of six status values. A click on the solid or outlined button
 * then acts on that status: it reports CONSUME_NUM or CONSUME_GOLD to the registered listener, or
 * opens the SVIP or account screen.
 */
package com.selnetec.chuangyingdiy.view.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.BuyShowBean;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.utils.PhoneInfoUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.activity.MyAccountActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;

public class BuyWorkPopup implements View.OnClickListener {

    private Activity activity;
    private View view;
    private PopupWindow popupWindow;
    private TextView tv_desc, tv_open_svip, tv_hint1, tv_hint2;
    private Button bt_solid, bt_stroke;
    /**
     * Values passed to the listener: spend one monthly use, or pay with 传影豆. They share numbers
     * with the status constants but form a separate set.
     */
    public static final int CONSUME_NUM = 0;
    public static final int CONSUME_GOLD = 1;
    /**
     * Status values chosen by setBuyShowBean. Each name gives the SVIP state, whether uses remain
     * and whether the balance covers the price.
     */
    public static final int NO_SVIP_AND_MONEY_ENOUGH = 0;
    public static final int NO_SVIP_AND_MONEY_NOT_ENOUGH = 1;
    public static final int HAVENUM_AND_MONEY_NOT_ENOUGH_INSVIP = 2;
    public static final int NONUM_AND_MONEY_NOT_ENOUGH_INSVIP = 3;
    public static final int HAVENUM_AND_MONEY_ENOUGH_INSVIP = 4;
    public static final int NONUM_AND_MONEY_ENOUGH_INSVIP = 5;

    /**
     * Stays 0, the same as NO_SVIP_AND_MONEY_ENOUGH, until setBuyShowBean or setStatus sets it.
     */
    private int status;
    private OnBackStatusClickListener onBackStatusClickListener;

    public interface OnBackStatusClickListener {
        void onBackStatusOnClick(int status);
    }

    public void setOnBackStatusClickListener(OnBackStatusClickListener onBackStatusClickListener) {
        this.onBackStatusClickListener = onBackStatusClickListener;
    }

    /**
     * Overrides the status chosen by setBuyShowBean, and the next button click is handled by this
     * value.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public BuyWorkPopup(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
        // The views exist from here on, so setBuyShowBean may be called right after construction.
        initLayout();
    }

    public void setBuyShowBean(BuyShowBean buyShowBean) {
        // App.loginSmsBean is dereferenced without a check, so this needs a logged-in user.
        LoginSmsBean loginSmsBean = App.loginSmsBean;
        String str_balence1;
        String str_balence2;
        //是否有余额 is_enough_balance=1足够，is_enough_balance=0不充足
        int is_enough_balance = (int) buyShowBean.getIs_enough_balance();
        //当前价格
        int price = (int) buyShowBean.getPrice();
        //传影豆余额
        int rechargeBalance = (int) buyShowBean.getAmount();
        //是否开通了VIP
        if (loginSmsBean.getSvip_status() == 1) {
            // SVIP cases: uses left plus enough balance gives HAVENUM_AND_MONEY_ENOUGH_INSVIP with
            // both buttons shown. Uses left without balance gives
            // HAVENUM_AND_MONEY_NOT_ENOUGH_INSVIP. No uses gives NONUM_AND_MONEY_NOT_ENOUGH_INSVIP
            // or NONUM_AND_MONEY_ENOUGH_INSVIP, depending on balance. The amounts were cast to int
            // above, which drops any fraction.
            tv_open_svip.setVisibility(View.GONE);
            //是否还有剩余次数 has_num==1有剩余次数，否则次数用完了
            int has_num = (int) buyShowBean.getIs_have_videos();
            // Only exactly 1 counts as having uses. Inside this branch only a balance flag of
            // exactly 1 counts as enough, while the no-uses and non-SVIP branches treat any
            // nonzero flag as enough.
            if (has_num == 1) { //有次数
                //余额是否充足
                if (is_enough_balance == 1) { //有余额
                    //动态更改剩余余额
                    str_balence1 = "消耗" + price + "传影豆";
                    str_balence2 = " (剩余传影豆:" + rechargeBalance +")";
                    int len = str_balence1.length();
                    // Example: price 30 and balance 120 give "消耗30传影豆" (7 chars) followed by "
                    // (剩余传影豆:120)" (12 chars). Chars 0 to 7 get the large first style and chars 7
                    // to 19 the small grey one.
                    SpannableString spannerString = getSpannerString(str_balence1 + str_balence2, len, len + str_balence2.length(), "#FFB400", "#777777");
                    bt_stroke.setText(spannerString);
                    bt_stroke.setVisibility(View.VISIBLE);
                    bt_solid.setVisibility(View.VISIBLE);
                    // The string resource serves as a format pattern, with the price as its single
                    // argument.
                    String hint1 = String.format(activity.getResources().getString(R.string.havenum_and_money_enough_insvip), price);
                    tv_desc.setText(hint1);
                    status = HAVENUM_AND_MONEY_ENOUGH_INSVIP;
                } else { //没有余额
                    tv_desc.setText(R.string.havenum_and_money_not_enough_insvip);
                    bt_stroke.setVisibility(View.GONE);
                    status = HAVENUM_AND_MONEY_NOT_ENOUGH_INSVIP;
                }
                //动态改变消耗次数
                str_balence1 = "消耗次数*1";
                // Both has-uses cases end here, with the solid button labelled to spend one use
                // and showing this month's remaining count.
                str_balence2 = " (本月剩余:" + buyShowBean.getApp_svip_videos() + "次)";
                SpannableString spannerString = getSpannerString(str_balence1 + str_balence2, str_balence1.length(), str_balence1.length() + str_balence2.length(), "#333333", "#777777");
                bt_solid.setText(spannerString);
            } else { //无次数
                if (is_enough_balance == 0) { //无余额
                    bt_solid.setText("传影豆充值");
                    String hint1 = String.format(activity.getResources().getString(R.string.nonum_and_money_not_enough_insvip), price);
                    tv_desc.setText(hint1);
                    status = NONUM_AND_MONEY_NOT_ENOUGH_INSVIP;
                } else { //有余额
                    //动态更改剩余余额
                    String str_balence = "消耗" + price + "传影豆";
                    str_balence2 = " (剩余传影豆:" + rechargeBalance +")";
                    int len = str_balence.length();
                    SpannableString spannerString = getSpannerString(str_balence + str_balence2, len, len + str_balence2.length(), "#333333", "#777777");
                    bt_solid.setText(spannerString);
                    String hint1 = String.format(activity.getResources().getString(R.string.nonum_and_money_enough_insvip), price);
                    tv_desc.setText(hint1);
                    status = NONUM_AND_MONEY_ENOUGH_INSVIP;
                }
                // Without uses only the solid button remains, labelled either for recharging or
                // for paying with 传影豆.
                bt_stroke.setVisibility(View.GONE);
            }
            tv_hint1.setText(R.string.buy_hint1);
            tv_hint2.setText(R.string.buy_hint2);
        } else {
            //没有开通VIP
            if (is_enough_balance == 0) { //无余额
                // Non-SVIP without enough balance: the solid button already opens SVIP, so the
                // separate open-SVIP link is hidden.
                bt_solid.setText("开通SVIP");
                tv_desc.setText(R.string.no_svip_and_money_not_enough);
                tv_hint1.setText(R.string.power_hint1);
                tv_hint2.setText(R.string.power_hint2);
                tv_open_svip.setVisibility(View.GONE);
                status = NO_SVIP_AND_MONEY_NOT_ENOUGH;
            } else { //有余额
                //动态更改剩余余额
                str_balence1 = price + "传影豆购买";
                str_balence2 = " (剩余传影豆:" + rechargeBalance +")";
                int len = str_balence1.length();
                SpannableString spannerString = getSpannerString(str_balence1 + str_balence2, len, len + str_balence2.length(), "#333333", "#777777");
                bt_solid.setText(spannerString);
                // With enough balance the user can either pay or open SVIP through the separate
                // link.
                tv_open_svip.setVisibility(View.VISIBLE);
                String hint1 = String.format(activity.getResources().getString(R.string.no_svip_and_money_enough), price);
                tv_desc.setText(hint1);
                tv_hint1.setText(R.string.buy_hint1);
                tv_hint2.setText(R.string.buy_hint2);
                status = NO_SVIP_AND_MONEY_ENOUGH;
            }
            // Across all cases the outlined button is shown only for SVIP with uses and enough
            // balance.
            bt_stroke.setVisibility(View.GONE);
        }
    }

    private void initLayout() {
        view = LayoutInflater.from(activity).inflate(R.layout.popup_work_buy_share, null);
        initView(view);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // The popup covers the whole screen with a transparent background. Outside touches are not
        // used; clicking the iv_shader view dismisses it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initView(View view) {
        tv_desc = view.findViewById(R.id.tv_desc);
        bt_solid = view.findViewById(R.id.bt_solid);
        bt_stroke = view.findViewById(R.id.bt_stroke);
        tv_open_svip = view.findViewById(R.id.tv_open_svip);
        tv_hint1 = view.findViewById(R.id.tv_hint1);
        tv_hint2 = view.findViewById(R.id.tv_hint2);
        view.findViewById(R.id.iv_shader).setOnClickListener(this);
        bt_stroke.setOnClickListener(this);
        bt_solid.setOnClickListener(this);
        tv_open_svip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses before acting, so the dismiss calls inside the handlers find the
        // popup already hidden and do nothing.
        switch (v.getId()) {
            case R.id.iv_shader:
                dismiss();
                break;
            case R.id.bt_solid:
                dismiss();
                handleSolidClick();
                break;
            case R.id.bt_stroke:
                dismiss();
                handlerStokeClick();
                break;
            // The open-SVIP link starts the VIP screen whatever the status.
            case R.id.tv_open_svip:
                dismiss();
                VipManagerActivity.Companion.start(activity, false);
            default:
                break;
        }
    }

    /*
     *描边按钮直接使用传影豆购买
     * */
    private void handlerStokeClick() {
        // Pays with 传影豆 only in HAVENUM_AND_MONEY_ENOUGH_INSVIP, the one status in which this
        // button is visible.
        if (status == HAVENUM_AND_MONEY_ENOUGH_INSVIP) {
            if (onBackStatusClickListener != null) {
                onBackStatusClickListener.onBackStatusOnClick(CONSUME_GOLD);
                dismiss();
            }
        }
    }

    /*
     *实心按钮处理不同的事物
     * */
    private void handleSolidClick() {
        // Enough-balance statuses without uses pay with 传影豆, and both has-uses statuses spend a
        // use. The two remaining not-enough statuses open the SVIP or account screen instead of
        // calling the listener.
        switch (status) {
            case NO_SVIP_AND_MONEY_ENOUGH:
            case NONUM_AND_MONEY_ENOUGH_INSVIP:
                // With no listener registered, the click does nothing.
                if (onBackStatusClickListener != null) {
                    onBackStatusClickListener.onBackStatusOnClick(CONSUME_GOLD);
                    dismiss();
                }
                break;
            case NO_SVIP_AND_MONEY_NOT_ENOUGH:
                //开通VIP
                VipManagerActivity.Companion.start(activity, false);
                break;
            case HAVENUM_AND_MONEY_ENOUGH_INSVIP:
            case HAVENUM_AND_MONEY_NOT_ENOUGH_INSVIP:
                //消耗次数
                if (onBackStatusClickListener != null) {
                    onBackStatusClickListener.onBackStatusOnClick(CONSUME_NUM);
                    dismiss();
                }
                break;
            case NONUM_AND_MONEY_NOT_ENOUGH_INSVIP:
                //冲影豆
                MyAccountActivity.start(activity);
                break;
            default:
                break;
        }
    }

    /*
     *从底部划出popup
     * */
    public void showPopupWindowFromBottom(int xPos, int yPos) {
        // When a navigation bar is showing, its height is added to the y offset so the popup sits
        // above it. For example, yPos 0 with a bar height of 126 gives an offset of 126.
        if(PhoneInfoUtils.isNavigationBarShow(activity)){
            int navigationBarHeight = PhoneInfoUtils.getNavigationBarHeight(activity);
            popupWindow.showAtLocation(view, Gravity.BOTTOM, xPos, yPos + navigationBarHeight);
        }else{
            popupWindow.showAtLocation(view, Gravity.BOTTOM, xPos, yPos);
        }
    }

    public void dismiss() {
        try {
            // Does nothing when the popup is hidden. Any exception from dismissing is printed and
            // then swallowed.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ForegroundColorSpan getForegroundColorSpan(String color) {
        return new ForegroundColorSpan(Color.parseColor(color));
    }

    public AbsoluteSizeSpan getAbsoluteSizeSpan(int sp) {
        // The single-argument constructor takes the size in pixels, so the 40 and 30 below are
        // pixel sizes.
        return new AbsoluteSizeSpan(sp);
    }

    /**
     * Styles source in two parts: [0, offset) gets the larger size in color1 and [offset, value)
     * the smaller size in color2. setSpan throws if value lies past the end of source, and
     * Color.parseColor throws on a malformed color string.
     */
    private SpannableString getSpannerString(String source, int offset, int value, String color1, String color2) {
        SpannableString spannableString = new SpannableString(source);
        spannableString.setSpan(getAbsoluteSizeSpan(40), 0, offset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(getForegroundColorSpan(color1), 0, offset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(getAbsoluteSizeSpan(30), offset, value, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(getForegroundColorSpan(color2), offset, value, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
