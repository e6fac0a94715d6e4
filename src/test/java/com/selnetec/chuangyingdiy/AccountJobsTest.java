/*
 * Drives real screens under Robolectric against a stub server. Each test sets up server state for
 * the StubState demo user, opens a screen, taps views, and polls with await for asynchronous work.
 * It then checks toasts, shown dialogs, saved preferences, the global App.loginSmsBean and the
 * requests the server recorded. Dialogs are found through ShadowDialog, so tests that later expect
 * a dialog to be absent reset it first.
 */
package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.VersionUpdate;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterMakeActivity;
import com.selnetec.chuangyingdiy.view.activity.SetActivity;
import com.selnetec.chuangyingdiy.view.dialog.UpdateDialogNew;
import com.selnetec.chuangyingdiy.view.dialog.VerificationDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stub.server.StubState;

/**
 * The account jobs (JOBS.md 4-10): update the app, sign in by SMS or WeChat/QQ, keep the
 * session valid, bind or change the phone number, log out, leave with a double back.
 */
public class AccountJobsTest extends AppTest {

    /**
     * An eleven-digit number that the app accepts; its first ten digits, 1391234567, are used to
     * trigger the "手机号不正确" refusal.
     */
    private static final String PHONE = "13912345678";

    // ---------------------------------------------------------------- 4 update the app

    @Test
    public void updateOfferedOnHomeDownloadsTheApkAndAsksToInstallIt() throws Exception {
        // Set up before the home screen opens, so the launch check sees the optional 2.0.0.
        offerUpdate(0);
        MainActivity main = openMain(0);
        UpdateDialogNew dialog = await(UpdateDialogNew.class);
        // The explanation offerUpdate joins with "<br>" must show up as its two parts.
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(List.of("新增模板", "修复问题")));

        // Android O+: the user first allows installs from this app, then taps update again.
        dialog.findViewById(R.id.button_update_dialog).performClick();
        // Without install permission, the first tap opens the unknown-sources settings for this
        // package instead of downloading.
        Intent allow = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        assertEquals("package:" + main.getPackageName(), allow.getDataString());
        // Granting the permission on the shadow package manager lets the second tap go on to the
        // download.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.button_update_dialog).performClick();

        assertFalse(dialog.isShowing());
        File apk = new File(App.apkDir, "update.apk");
        // The download finishes asynchronously, so the install intent is polled for instead of
        // being read at once.
        Intent install = awaitStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must hold exactly the bytes the stub serves at the apk URL.
        assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void optionalUpdateClosedOnHomeIsStillOfferedInSettings() {
        offerUpdate(0);
        MainActivity main = openMain(0);
        UpdateDialogNew dialog = await(UpdateDialogNew.class);
        dialog.findViewById(R.id.imageView_cancel_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Closing with the cross saves "showUpdate" as false, and the next launch relies on this
        // to show no dialog.
        assertFalse(SPUtils.getElem2sp(main, "showUpdate"));

        // Next launch: no dialog; Mine and Settings mark the new version, "版本" offers it.
        ShadowDialog.reset();
        // Clearing the old answer makes awaitVersionSaved wait for this launch's own version
        // check.
        SPUtils.clearSp(main, "versionUpdate");
        MainActivity again = openMain(0);
        awaitVersionSaved(again, server().version().get("version").getAsString());
        assertNull(shown(UpdateDialogNew.class));
        tapText(again, "我的");
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageView_version_new_set).getVisibility());
        tapRow(again, "设置");
        SetActivity set = follow(again, SetActivity.class);
        assertEquals(View.VISIBLE, set.findViewById(R.id.imageView_version_new_set).getVisibility());
        tapRow(set, "版本");
        // Opened from Settings, an optional update keeps its close button.
        assertEquals(View.VISIBLE, shown(UpdateDialogNew.class).findViewById(R.id.imageView_cancel_dialog).getVisibility());
    }

    @Test
    public void forcedUpdateCannotBeClosedAndAFailedDownloadSaysSo() {
        offerUpdate(1);
        // Points the download at a file the stub does not serve, so the download fails.
        server().version().addProperty("apk_url", "{base}media/app/missing.bin");
        MainActivity main = openMain(0);
        UpdateDialogNew dialog = await(UpdateDialogNew.class);
        assertEquals(View.GONE, dialog.findViewById(R.id.imageView_cancel_dialog).getVisibility());
        // A forced update has no close button and ignores back, so the dialog stays up.
        pressBack(dialog);
        assertTrue(dialog.isShowing());

        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.button_update_dialog).performClick();
        // The failure is shown only as a toast, which arrives asynchronously and so is polled for.
        await("the download to fail", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noUpdateOfferedMeansNoDialogAndSettingsSaysUpToDate() {
        MainActivity main = openMain(0);
        // Waiting for the saved answer means the absence of the dialog is checked after the check
        // has run, not before.
        awaitVersionSaved(main, server().version().get("version").getAsString());
        assertNull(shown(UpdateDialogNew.class));
        tapText(main, "我的");
        assertEquals(View.GONE, main.findViewById(R.id.imageView_version_new_set).getVisibility());
        tapRow(main, "设置");
        SetActivity set = follow(main, SetActivity.class);
        tapRow(set, "版本");
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shown(UpdateDialogNew.class));

        // Another version that is not released (version_status 0) is not offered either.
        server().version().addProperty("version", "2.0.0");
        awaitVersionSaved(openMain(0), "2.0.0");
        assertNull(shown(UpdateDialogNew.class));
    }

    /** Waits until the home screen has handled the server's version answer (it keeps it as "versionUpdate"). */
    private static void awaitVersionSaved(Context context, String version) {
        // Keeps polling while the saved answer is missing or holds a different version.
        await("the version answer", () -> {
            VersionUpdate saved = SPUtils.getObjFromSp(context, "versionUpdate");
            return saved != null && version.equals(saved.getVersion());
        });
    }

    // ---------------------------------------------------------------- 5, 6 sign in

    @Test
    public void smsSignInFromTheMineTab() {
        MainActivity main = openMain(2);
        tapText(main, "未登录");
        LoginActivity login = follow(main, LoginActivity.class);
        // Signing in from the tab that shows "未登录" passes the flag "mine".
        assertEquals("mine", login.getIntent().getStringExtra("flag"));

        smsSignIn(login, PHONE);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        LoginSmsBean saved = SPUtils.getObjFromSp(main, "userBean");
        assertEquals(PHONE, saved.getMobile());
        // The same access token must be in App.loginSmsBean, in preferences and on the server.
        assertEquals(saved.getAccesstoken(), App.loginSmsBean.getAccesstoken());
        assertEquals(server().user(saved.getUserid()).get("accesstoken").getAsString(), saved.getAccesstoken());
        // The tab then shows "用户" followed by the user id.
        assertTrue(texts(main.getWindow().getDecorView()).contains("用户" + saved.getUserid()));
    }

    @Test
    public void smsSignInRefusesAnEmptyOrShortNumberAndAnEmptyCode() {
        // VerificationDialog opens it without a flag.
        LoginActivity login = start(LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.editText_input_phone);
        View send = login.findViewById(R.id.button_verification);
        View signIn = login.findViewById(R.id.button_login);

        // Each step fixes only the previous complaint: no number, then a ten-digit number on send,
        // then a valid number with no code.
        signIn.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1391234567");
        send.performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        signIn.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Lets queued work run before checking that no code request was sent and no one is signed
        // in.
        idle();
        assertTrue(server().requests("v5/token/mobile").isEmpty());
        assertFalse(login.isFinishing());
        assertNull(App.loginSmsBean);
    }

    @Test
    public void weChatAndQqSignInSayTheAppsAreNotInstalled() {
        MainActivity main = openMain(2);
        tapText(main, "未登录");
        LoginActivity login = follow(main, LoginActivity.class);

        // Neither third-party app is installed under Robolectric, so each sign-in stops at a toast
        // without calling the oauth endpoint.
        tapText(login, "微信登录");
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        tapText(login, "QQ登录");
        assertEquals("您未安装QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(server().requests("v5/token/oauth").isEmpty());
        assertFalse(login.isFinishing());
        assertNull(App.loginSmsBean);
    }

    // ---------------------------------------------------------------- 7 session

    @Test
    public void homeRecheckKeepsTheSavedUserCurrent() {
        signIn();
        // Only the server's copy changes, so the new nickname in App.loginSmsBean proves the home
        // screen fetched the user again.
        server().user(StubState.DEMO_USERID).addProperty("nickname", "新昵称");
        MainActivity main = openMain(0);
        await("the re-check", () -> "新昵称".equals(App.loginSmsBean.getNickname()));

        // The re-check must send the saved token in the accesstoken header.
        assertEquals(StubState.DEMO_TOKEN, server().requests("v6/user/index").get(0).headers.get("accesstoken"));
        assertEquals("新昵称", ((LoginSmsBean) SPUtils.getObjFromSp(main, "userBean")).getNickname());
        assertNull(shown(VerificationDialog.class));
    }

    @Test
    public void expiredSessionOnHomeOpensSignIn() {
        signIn();
        // A different token on the server makes the saved one out of date, as when the account
        // signs in on another device.
        server().user(StubState.DEMO_USERID).addProperty("accesstoken", "stub-token-signed-in-elsewhere");
        MainActivity main = openMain(0);
        await("the expiry", () -> App.loginSmsBean == null);

        assertEquals("登录已过期,请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(SPUtils.getObjFromSp(main, "userBean"));
        // Expiry clears the user from memory and preferences and opens sign-in with the flag
        // "other".
        assertEquals("other", follow(main, LoginActivity.class).getIntent().getStringExtra("flag"));
    }

    @Test
    public void expiredSessionElsewhereDropsTheSavedUserAndSignsInAgain() {
        signIn();
        server().user(StubState.DEMO_USERID).addProperty("accesstoken", "stub-token-signed-in-elsewhere");
        Intent intent = new Intent();
        intent.putExtra("id", 101);
        PosterMakeActivity poster = start(PosterMakeActivity.class, intent);
        await("the expiry", () -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(SPUtils.getObjFromSp(poster, "userBean"));
        // Collecting now needs a sign-in, so the tap opens LoginActivity and sends no collect
        // request.
        poster.findViewById(R.id.imageView_collect).performClick();
        assertEquals("other", follow(poster, LoginActivity.class).getIntent().getStringExtra("flag"));
        assertTrue(server().requests("v3/user/collect").isEmpty());
    }

    @Test
    public void forcedPhoneBindingPopsUpAfterTheRecheck() {
        signIn();
        // With the forced-bind flag, the re-check opens the dialog in its bind state.
        server().user(StubState.DEMO_USERID).addProperty("is_mobile_forced_bind", 1);
        openMain(0);
        VerificationDialog dialog = await(VerificationDialog.class);
        assertEquals("绑定", ((Button) dialog.findViewById(R.id.button_bind)).getText().toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.linearLayout_not_hint).getVisibility());
    }

    // ---------------------------------------------------------------- 8 phone number

    @Test
    public void changeThePhoneNumberInSettings() {
        signIn();
        MainActivity main = openMain(2);
        tapRow(main, "设置");
        SetActivity set = follow(main, SetActivity.class);
        TextView shownNumber = set.findViewById(R.id.textView_phone_set);
        // The number is shown with only its first three and last four digits.
        assertEquals("138****0000", shownNumber.getText().toString());

        tapRow(set, "绑定手机号");
        VerificationDialog dialog = shown(VerificationDialog.class);
        assertEquals("更换手机号", text(dialog, R.id.textView_title));
        ((EditText) dialog.findViewById(R.id.editText_input_phone)).setText(StubState.DEMO_MOBILE);
        // Changing takes two steps: first the old number is confirmed, which switches the title;
        // then the new number is verified by an SMS code.
        dialog.findViewById(R.id.button_bind).performClick();
        assertEquals("绑定新手机号", text(dialog, R.id.textView_title));
        ((EditText) dialog.findViewById(R.id.editText_input_phone)).setText(PHONE);
        dialog.findViewById(R.id.button_verification).performClick();
        // The stub records the code it sent, so the test reads it back.
        await("the code", () -> server().smsCode(PHONE) != null);
        ((EditText) dialog.findViewById(R.id.editText_input_code)).setText(server().smsCode(PHONE));
        dialog.findViewById(R.id.button_bind).performClick();
        await("the binding", () -> !dialog.isShowing());

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, server().user(StubState.DEMO_USERID).get("mobile").getAsString());
        assertEquals(PHONE, ((LoginSmsBean) SPUtils.getObjFromSp(set, "userBean")).getMobile());
        // The view already on screen is updated in place, so the old reference shows the new
        // masked number.
        assertEquals("139****5678", shownNumber.getText().toString());
    }

    @Test
    public void bindingRefusesBadNumbersAndSendsNothingWithoutACode() {
        // A user with no number on the server, so the dialog starts by asking for a number to
        // bind.
        server().user(StubState.DEMO_USERID).addProperty("mobile", "");
        signIn();
        SetActivity set = start(SetActivity.class, null);
        tapRow(set, "绑定手机号");
        VerificationDialog dialog = shown(VerificationDialog.class);
        EditText phone = dialog.findViewById(R.id.editText_input_phone);
        View send = dialog.findViewById(R.id.button_verification);

        send.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1391234567");
        send.performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        // Binding with a valid number but no code leaves the dialog open and calls neither the
        // code endpoint nor the binding endpoint.
        dialog.findViewById(R.id.button_bind).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertTrue(server().requests("v5/token/mobile").isEmpty());
        assertTrue(server().requests("v3/user/bindingmobile").isEmpty());
    }

    @Test
    public void changingNeedsTheOldNumberAndASignedInUser() {
        signIn();
        SetActivity set = start(SetActivity.class, null);
        tapRow(set, "绑定手机号");
        VerificationDialog dialog = shown(VerificationDialog.class);
        ((EditText) dialog.findViewById(R.id.editText_input_phone)).setText("13800000001");
        dialog.findViewById(R.id.button_bind).performClick();
        // A number other than the saved one is refused, and the dialog stays on its first step.
        assertEquals("您输入的不是原手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("更换手机号", text(dialog, R.id.textView_title));

        // Clearing the in-memory user is enough for a new Settings screen to treat the session as
        // signed out.
        App.loginSmsBean = null;
        // Reset so that shown() cannot find the dialog opened in the first half.
        ShadowDialog.reset();
        SetActivity loggedOut = start(SetActivity.class, null);
        tapRow(loggedOut, "绑定手机号");
        assertEquals("当前未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shown(VerificationDialog.class));
    }

    // ---------------------------------------------------------------- 9 log out

    @Test
    public void logOutInSettings() {
        signIn();
        // Works are seeded so the count is non-zero before log-out and must fall back to "0" after
        // it.
        SERVER.seedWorks();
        MainActivity main = openMain(2);
        TextView mvCount = main.findViewById(R.id.tv_mv_num);
        await("the work counts", () -> "1".contentEquals(mvCount.getText()));
        tapRow(main, "设置");
        SetActivity set = follow(main, SetActivity.class);
        tapText(set, "退出登录");
        await("the log-out", set::isFinishing);

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The log-out request names the signed-in user's id.
        assertEquals(StubState.DEMO_USERID, server().requests("v5/user/appLogoOut").get(0).param("userid"));
        assertNull(App.loginSmsBean);
        assertNull(SPUtils.getObjFromSp(main, "userBean"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("未登录"));
        assertEquals("0", mvCount.getText().toString());
    }

    @Test
    public void logOutIsHiddenWhenNotSignedIn() {
        SetActivity set = start(SetActivity.class, null);
        assertEquals(View.GONE, set.findViewById(R.id.button_exit_set).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.relativeLayout_exit_set).getVisibility());
    }

    // ---------------------------------------------------------------- 10 leave

    @Test
    public void doubleBackLeavesTheApp() {
        MainActivity main = openMain(0);
        pressBack(main);
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSecondBackAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity main = openMain(0);
        pressBack(main);
        // MainActivity reads the wall clock (System.currentTimeMillis), so real time has to pass.
        long first = System.currentTimeMillis();
        // Waits a little longer than the two-second window, so the second back counts as a new
        // first press.
        await("two seconds", () -> System.currentTimeMillis() - first > 2100);
        // Reset so the toast checked afterwards must come from the second press.
        ShadowToast.reset();
        pressBack(main);
        assertFalse(main.isFinishing());
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** The server offers version 2.0.0 (released; forced when forced is 1). */
    private static void offerUpdate(int forced) {
        JsonObject version = server().version();
        version.addProperty("version", "2.0.0");
        version.addProperty("version_status", 1);
        version.addProperty("if_forced_update", forced);
        // "<br>" separates the two parts that the first test looks for.
        version.addProperty("version_explain", "新增模板<br>修复问题");
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, so one closed earlier is ignored; the first match
            // in ShadowDialog's list is returned.
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private static <T extends Dialog> T await(Class<T> type) {
        // Polls until a matching dialog is showing, then looks it up again to return it.
        await(type.getSimpleName(), () -> shown(type) != null);
        return shown(type);
    }

    /** The next activity started from the application (after any started before it). */
    private static Intent awaitStarted(String action) {
        // A one-element array lets the lambda hand its result back.
        Intent[] found = new Intent[1];
        await(action, () -> {
            Intent next;
            // Each poll drains the queue of started intents and keeps the last one with the
            // action, skipping others such as the settings intent already read.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** Taps the row (the clickable view) that shows this text, as a finger on it would. */
    private static void tapRow(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Rows usually put the click listener on a container rather than on the label, so this
        // climbs to the first clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click queued before the caller checks the result.
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void pressBack(Window.Callback screen) {
        // A full press, down then up, followed by the queued work.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
