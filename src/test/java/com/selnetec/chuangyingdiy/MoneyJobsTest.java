package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnetec.chuangyingdiy.model.bean.CouponInfo;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.AccountDetailsActivity;
import com.selnetec.chuangyingdiy.view.activity.CollectActivity;
import com.selnetec.chuangyingdiy.view.activity.ConversionCodeActivity;
import com.selnetec.chuangyingdiy.view.activity.CouponManagerActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.MyAccountActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterMakeActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoPreviewActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import stub.server.StubState;

/**
 * Collects, membership and money (JOBS.md 62-67): collected templates, VIP/SVIP orders, bean
 * recharge, account records, coupons and exchange codes. Nothing can be paid: orders stay unpaid.
 */
public class MoneyJobsTest extends AppTest {

    /** Job 62: Mine → 我的收藏 lists the templates the user collected; a tap opens its preview. */
    @Test
    public void collectedTemplatesOpenTheirPreview() throws IOException {
        signIn();
        collect("2", "201");
        MainActivity main = openMain(2);
        tap(main, R.id.rl_collect);
        CollectActivity collects = follow(main, CollectActivity.class);
        View screen = collects.getWindow().getDecorView();
        await("the collected video", () -> viewWithText(screen, "云端视频示例") != null);

        tapItem(screen, "云端视频示例");
        Intent preview = nextStarted(collects, VideoPreviewActivity.class);
        assertEquals(201, preview.getIntExtra("id", 0));
        assertEquals(2, preview.getIntExtra("type", 0));
        assertEquals(2, preview.getIntExtra("template_type", 0));
    }

    /**
     * Job 62's other tabs and check: collected MVs open their preview, collected posters the
     * poster maker; logged out, the pages send the user to sign in.
     */
    @Test
    public void collectedMvAndPosterOpenTheirMakersAndNeedASignIn() throws IOException {
        signIn();
        collect("4", "401");
        collect("1", "101");
        CollectActivity collects = start(CollectActivity.class, null);
        View screen = collects.getWindow().getDecorView();
        tapText(collects, "MV");
        await("the collected MV", () -> viewWithText(screen, "相册MV示例") != null);
        tapItem(screen, "相册MV示例");
        Intent preview = nextStarted(collects, VideoPreviewActivity.class);
        assertEquals(401, preview.getIntExtra("id", 0));
        assertEquals(4, preview.getIntExtra("type", 0));
        tapText(collects, "海报");
        await("the collected poster", () -> viewWithText(screen, "示例海报") != null);
        tapItem(screen, "示例海报");
        assertEquals(101, nextStarted(collects, PosterMakeActivity.class).getIntExtra("id", 0));

        App.loginSmsBean = null;
        CollectActivity loggedOut = start(CollectActivity.class, null);
        Set<String> flags = new HashSet<>();
        for (Intent next; (next = shadowOf(loggedOut).getNextStartedActivity()) != null; ) {
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            flags.add(next.getStringExtra("flag"));
        }
        assertEquals(Set.of("video", "poster"), flags);
    }

    /**
     * Job 63: Mine → 会员中心 shows the membership state and the plans; the chosen plan is ordered
     * for WeChat, and without WeChat on the phone the order stays unpaid and the app says so.
     */
    @Test
    public void vipOrderStaysUnpaidWithoutWeChat() {
        signIn();
        MainActivity main = openMain(2);
        tap(main, R.id.rl_vip);
        VipManagerActivity vip = follow(main, VipManagerActivity.class);
        View screen = vip.getWindow().getDecorView();
        await("the plans", () -> viewWithText(screen, "年度SVIP") != null);
        assertEquals("未开通", ((TextView) vip.findViewById(R.id.tv_rangetime_vip)).getText().toString());
        assertEquals("未开通", ((TextView) vip.findViewById(R.id.tv_rangetime_svip)).getText().toString());

        tapItem(screen, "年度SVIP");
        tap(vip, R.id.rl_wxpay);
        tap(vip, R.id.bt_open);
        await("the order", () -> server().requests("v6/account/rechargeUseCouponNew").size() == 1);
        StubState.Request order = server().requests("v6/account/rechargeUseCouponNew").get(0);
        assertEquals("1", order.param("paytype"));
        assertEquals("22", order.param("type"));
        assertEquals("6", order.param("level"));
        assertEquals("398.0", order.param("money"));
        assertEquals("0", order.param("coupon_detail_id"));
        await("the app to say WeChat is missing", () -> "您未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Job 63, Alipay (the default) up to the order request: the chosen coupon comes off the plan
     * price; a session that the server has since dropped is refused with the server's message.
     */
    @Test
    public void vipOrderTakesTheCouponOffAndShowsARefusal() {
        signIn();
        VipManagerActivity vip = start(VipManagerActivity.class, null);
        View screen = vip.getWindow().getDecorView();
        await("the plans", () -> viewWithText(screen, "月度SVIP") != null);
        choose(vip.findViewById(R.id.niceSpinner), "10元优惠券");
        App.loginSmsBean.setUserid("19999");
        tap(vip, R.id.bt_open);
        await("the refusal", () -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        StubState.Request order = server().requests("v6/account/rechargeUseCouponNew").get(0);
        assertEquals("2", order.param("paytype"));
        assertEquals("21", order.param("type"));
        assertEquals("58.0", order.param("money"));
        assertEquals("301", order.param("coupon_detail_id"));
    }

    /**
     * Job 63's display branches: a member (set so by this test) sees the SVIP period, the videos
     * left, the VIP end date and the balance; an ended VIP shows 已过期.
     */
    @Test
    public void vipPageShowsAMembersPeriods() {
        JsonObject user = server().user(StubState.DEMO_USERID);
        user.addProperty("svip_status", 1);
        user.addProperty("svip_period", "2024-01-01至2025-01-01");
        user.addProperty("current_svip_period", "本月");
        user.addProperty("current_svip_videostr", "剩余8次");
        user.addProperty("vip_status", 2);
        user.addProperty("amount", "12.00");
        signIn();
        VipManagerActivity vip = start(VipManagerActivity.class, null);
        assertEquals("2024-01-01至2025-01-01", ((TextView) vip.findViewById(R.id.tv_rangetime_svip)).getText().toString());
        assertEquals("本月  剩余8次", ((TextView) vip.findViewById(R.id.tv_make_count)).getText().toString());
        assertEquals("已过期", ((TextView) vip.findViewById(R.id.tv_rangetime_vip)).getText().toString());
        TextView balance = vip.findViewById(R.id.tv_gold);
        assertEquals("12.00", balance.getText().toString());
        assertEquals(View.VISIBLE, balance.getVisibility());
    }

    /**
     * Job 64: 会员中心 → 去充值 lists the bean prices; the chosen amount is ordered through the
     * payment sheet's WeChat button, and the order stays unpaid.
     */
    @Test
    public void beanRechargeOrderStaysUnpaid() {
        signIn();
        VipManagerActivity vip = start(VipManagerActivity.class, null);
        tap(vip, R.id.fl_recharge_gold);
        MyAccountActivity account = follow(vip, MyAccountActivity.class);
        View screen = account.getWindow().getDecorView();
        await("the prices", () -> viewWithText(screen, "￥30") != null);
        tapGridItem(account.findViewById(R.id.accountGrid), "￥30");
        assertEquals("支付30.00元", ((TextView) account.findViewById(R.id.paymentButton)).getText().toString());

        tap(account, R.id.paymentButton);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("充值30传影豆送30传影豆", ((TextView) sheet.findViewById(R.id.textView_active)).getText().toString());
        sheet.findViewById(R.id.weixinTxt).performClick();
        await("the order", () -> server().orders().size() == 1);
        JsonObject order = server().orders().values().iterator().next();
        assertEquals("1", order.get("paytype").getAsString());
        assertEquals("30.00", order.get("money").getAsString());
        assertEquals("2", order.get("type").getAsString());
        assertEquals("0", order.get("coupon_detail_id").getAsString());
        assertEquals("stub-appkey-10001", server().requests("v6/account/rechargeUseCouponNew").get(0).headers.get("appkey"));
    }

    /**
     * Job 64's checks: a coupon worth more than the amount is flagged but the order still goes
     * out; logged out, the pay button opens the sign-in screen.
     */
    @Test
    public void rechargeFlagsAnOversizedCouponAndNeedsASignIn() {
        signIn();
        MyAccountActivity account = start(MyAccountActivity.class, null);
        View screen = account.getWindow().getDecorView();
        await("the prices", () -> viewWithText(screen, "￥6") != null);
        choose(account.findViewById(R.id.niceSpinner), "10元优惠券");
        assertEquals("支付-4.00元", ((TextView) account.findViewById(R.id.paymentButton)).getText().toString());
        tap(account, R.id.paymentButton);
        assertEquals(account.getString(R.string.coupon_disable), ShadowToast.getTextOfLatestToast());
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.weixinTxt).performClick();
        await("the order", () -> server().orders().size() == 1);
        JsonObject order = server().orders().values().iterator().next();
        assertEquals("-4.00", order.get("money").getAsString());
        assertEquals("301", order.get("coupon_detail_id").getAsString());

        App.loginSmsBean = null;
        MyAccountActivity loggedOut = start(MyAccountActivity.class, null);
        tap(loggedOut, R.id.paymentButton);
        assertEquals("other", nextStarted(loggedOut, LoginActivity.class).getStringExtra("flag"));
    }

    /**
     * Job 65: 我的账户 → 账户明细 lists the user's recharge orders (an unpaid one waits to be
     * paid) and, on the second tab, the expenses.
     */
    @Test
    public void accountDetailsListRechargesAndExpenses() throws IOException {
        signIn();
        post("v6/account/rechargeUseCouponNew", "userid=10001&paytype=1&type=2&money=30.00&level=1&coupon_detail_id=0");
        MyAccountActivity account = start(MyAccountActivity.class, null);
        tap(account, R.id.orderList);
        AccountDetailsActivity details = follow(account, AccountDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        await("the recharge order", () -> viewWithText(screen, "待支付") != null);
        assertTrue(texts(screen).contains("￥30.00"));

        tapText(details, "消费记录");
        await("the expenses", () -> viewWithText(screen, "视频模板制作") != null);
        assertTrue(texts(screen).contains("-6"));
    }

    /**
     * Job 65's branches: a pending recharge is ordered again by its number from its record;
     * logged out, both pages ask for a sign-in.
     */
    @Test
    public void pendingRechargeIsOrderedAgainAndRecordsNeedASignIn() throws IOException {
        signIn();
        post("v6/account/rechargeUseCouponNew", "userid=10001&paytype=1&type=2&money=30.00&level=1&coupon_detail_id=0");
        String tradeNo = server().orders().keySet().iterator().next();
        AccountDetailsActivity details = start(AccountDetailsActivity.class, null);
        View screen = details.getWindow().getDecorView();
        await("the recharge order", () -> viewWithText(screen, "去支付") != null);
        tapText(details, "去支付");
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.weixinTxt).performClick();
        await("the repeated order", () -> server().requests("v6/account/rechargeUseCouponNew").size() == 2);
        StubState.Request again = server().requests("v6/account/rechargeUseCouponNew").get(1);
        assertEquals(tradeNo, again.param("trade_sn"));
        assertEquals(null, again.param("type"));

        App.loginSmsBean = null;
        AccountDetailsActivity loggedOut = start(AccountDetailsActivity.class, null);
        View page = loggedOut.getWindow().getDecorView();
        assertTrue(viewWithText(page, "请先登录") != null);
        tapText(loggedOut, "请先登录");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Job 66: Mine → 我的优惠券 lists the unused, used and expired coupons on three tabs; 去使用
     * opens the recharge screen with the coupon.
     */
    @Test
    public void couponsListByStateAndOneIsUsed() {
        signIn();
        MainActivity main = openMain(2);
        tap(main, R.id.rl_coupon);
        CouponManagerActivity coupons = follow(main, CouponManagerActivity.class);
        View screen = coupons.getWindow().getDecorView();
        await("the unused coupon", () -> viewWithText(screen, "立减10元") != null);
        tapText(coupons, "已过期");
        await("the expired coupon", () -> viewWithText(screen, "2020-01-01已过期") != null);
        assertTrue(server().requests("v3/CouponDetail/index").stream().anyMatch(r -> "2".equals(r.param("is_used"))));

        tapText(coupons, "未使用");
        tapItem(screen, "去使用");
        Intent recharge = nextStarted(coupons, MyAccountActivity.class);
        CouponInfo.ListBean coupon = (CouponInfo.ListBean) recharge.getSerializableExtra("bean");
        assertEquals("10", coupon.getPrice());
        MyAccountActivity account = start(MyAccountActivity.class, recharge);
        TextView chosen = account.findViewById(R.id.niceSpinner);
        await("the prices and coupons", () -> "10元优惠券".contentEquals(chosen.getText()));
    }

    /** Job 66's check: logged out, the coupon pages ask for a sign-in and show no list. */
    @Test
    public void couponsNeedASignIn() {
        CouponManagerActivity coupons = start(CouponManagerActivity.class, null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(viewWithText(coupons.getWindow().getDecorView(), "暂无优惠券") != null);
        assertTrue(server().requests("v3/CouponDetail/index").isEmpty());
    }

    /**
     * Job 67: 我的优惠券 → 兑换 takes a code; a good one says 兑换成功 and the coupon shows among
     * the unused ones.
     */
    @Test
    public void exchangeCodeAddsACoupon() {
        signIn();
        CouponManagerActivity coupons = start(CouponManagerActivity.class, null);
        View screen = coupons.getWindow().getDecorView();
        await("the unused coupons", () -> viewWithText(screen, "立减10元") != null);
        tap(coupons, R.id.textView_orderList);
        ConversionCodeActivity exchange = follow(coupons, ConversionCodeActivity.class);
        ((EditText) exchange.findViewById(R.id.editText_conversionCode)).setText("CYSTUB0000EXCHANGE20");
        tap(exchange, R.id.button_exchange);
        await("the exchange", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(exchange.isFinishing());
        await("the new coupon", () -> viewWithText(screen, "立减20元") != null);
        assertEquals("CYSTUB0000EXCHANGE20", server().requests("v3/CouponDetail/exchange").get(0).param("exchange_code"));
    }

    /**
     * Job 67's checks: a code of the wrong length is refused on the phone, a code the server does
     * not know is refused with its message, and logged out the app asks for a sign-in.
     */
    @Test
    public void exchangeRefusesBadCodesAndNeedsASignIn() {
        signIn();
        ConversionCodeActivity exchange = start(ConversionCodeActivity.class, null);
        EditText code = exchange.findViewById(R.id.editText_conversionCode);
        code.setText("CYSTUB0000EXCHANGE2");
        tap(exchange, R.id.button_exchange);
        assertEquals("请输入正确的兑换码", ShadowToast.getTextOfLatestToast());
        assertTrue(server().requests("v3/CouponDetail/exchange").isEmpty());

        code.setText("CYSTUB0000EXCHANGE21");
        tap(exchange, R.id.button_exchange);
        await("the refusal", () -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exchange.isFinishing());

        App.loginSmsBean = null;
        tap(exchange, R.id.button_exchange);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server().requests("v3/CouponDetail/exchange").size());
    }

    // ---- helpers

    /** What a user collected before, sent to the server as the preview's collect button sends it. */
    private static void collect(String type, String id) throws IOException {
        post("v3/user/collect", "userid=" + StubState.DEMO_USERID + "&type=" + type + "&id=" + id);
    }

    /** Something the user did before, sent to the server as the app sends it. */
    private static void post(String path, String query) throws IOException {
        URL url = new URL(SERVER.baseUrl() + path + "?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the view that handles taps on this text: the text, its row or its list item. */
    private static void tapItem(View root, String text) {
        View view = viewWithText(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Taps the grid cell that shows this text. */
    private static void tapGridItem(AdapterView<?> grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (viewWithText(cell, text) != null) {
                int position = grid.getPositionForView(cell);
                grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        fail("no cell shows " + text);
    }

    /** Opens a spinner's list and picks the entry with this text. */
    private static void choose(View spinner, String entry) {
        spinner.performClick();
        idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        fail("no entry " + entry);
    }

    private static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        return next;
    }
}
