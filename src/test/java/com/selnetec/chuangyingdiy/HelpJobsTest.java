/*
 * Robolectric tests that drive the app's help centre, message page, feedback form, settings screen
 * and special-effect screens against a stub server. Each test taps views, lets queued work run
 * with idle or await, and then checks what was started, shown or sent: started intents, toasts,
 * dialogs, the web views' loaded URLs, and the requests and uploads the server recorded. Login
 * state lives in the static App.loginSmsBean, so a test can change it between taps without
 * reopening a screen. Native graphics mode makes Bitmap encoding write real image bytes, which the
 * feedback tests read back.
 */
package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selnetec.chuangyingdiy.specialeffect.activity.SpecialEffectActivity;
import com.selnetec.chuangyingdiy.specialeffect.activity.SpecialEffectWebViewActivity;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.views.SwitchView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.AgreementActivity;
import com.selnetec.chuangyingdiy.view.activity.FeedbackActivity;
import com.selnetec.chuangyingdiy.view.activity.HelpCenterActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.SetActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import stub.server.StubState;

/**
 * Help and settings (JOBS.md 68-71): the help centre and messages, feedback with screenshots,
 * settings and information pages, special effects.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpJobsTest extends AppTest {

    /**
     * Job 68: Mine → 帮助中心 loads the user's help page with the huahua bridge, whose buttons
     * open the feedback screen and the official-account hint; Mine's message icon opens the
     * messages, and coming back refreshes the profile.
     */
    @Test
    public void helpCentreAndMessages() throws Exception {
        // Signing in first matters: without a session the same rows start LoginActivity instead,
        // as the next test shows.
        signIn();
        // Tab index 2 is the one holding the rows tapped here (help centre, messages, settings).
        MainActivity main = openMain(2);
        tap(main, R.id.rl_help_center);
        HelpCenterActivity help = follow(main, HelpCenterActivity.class);
        WebView web = help.findViewById(R.id.webView_help_center);
        // The help page is loaded from the stub server's base URL, so the expected address is
        // built from it.
        assertEquals(SERVER.baseUrl() + "pages/help.html", shadowOf(web).getLastLoadedUrl());

        // The object the activity registered under the name "huahua" is called directly, as the
        // page's script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("huahua");
        call(bridge, "skipToFeedbackActivity");
        // nextStarted removes the intent it checks from the queue, so later checks see only later
        // starts.
        nextStarted(help, FeedbackActivity.class);
        call(bridge, "skipToWeixin");
        // The dialog is shown through queued work, so the looper must run before getLatestDialog
        // can return it.
        idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertTrue(texts(hint.getWindow().getDecorView()).contains("复制公众号-传影记，去微信关注后发送您的问题即可"));

        tap(main, R.id.rl_message);
        // The message row starts its screen for a result; the intent is kept so that result can be
        // handed back to this same request below.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // The activity is built from Mine's own intent, so its extras alone decide the title and
        // page checked next.
        HelpCenterActivity messages = start(HelpCenterActivity.class, open);
        String url = shadowOf((WebView) messages.findViewById(R.id.webView_help_center)).getLastLoadedUrl();
        // Only the end is compared, because the host part comes from the server configuration; the
        // query carries the user id and the platform.
        assertTrue(url, url.endsWith("/v5/Questionreply/index.html?userid=10001&drivers=android"));
        assertEquals("我的消息", ((TextView) messages.findViewById(R.id.textView_agreement)).getText().toString());
        tap(messages, R.id.imageView_back_agreement);
        // The back button finishes with RESULT_OK, which is what makes Mine refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(messages).getResultCode());
        // Sign-in and opening Mine already sent this request, so the count taken now is the
        // baseline a new request must pass.
        int before = server().requests("v6/user/index").size();
        // This hands the result back as the system would once the message page closes.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(messages).getResultIntent());
        await("the profile refresh", () -> server().requests("v6/user/index").size() > before);
    }

    /** Job 68's check: logged out, the help centre and the messages send the user to sign in. */
    @Test
    public void helpNeedsASignIn() {
        MainActivity main = openMain(2);
        tap(main, R.id.rl_help_center);
        // Both entries send the same "mine" flag with the login intent.
        assertEquals("mine", nextStarted(main, LoginActivity.class).getStringExtra("flag"));
        tap(main, R.id.rl_message);
        assertEquals("mine", nextStarted(main, LoginActivity.class).getStringExtra("flag"));
    }

    /**
     * Job 69: feedback with a screenshot: the picture is compressed (JPEG), uploaded to the OSS bucket,
     * and the question goes to the server with the picture's address.
     */
    @Test
    public void feedbackWithAScreenshotReachesTheServer() throws IOException {
        signIn();
        // The feedback screen reads pictures from external storage, so permissions are granted
        // before it starts.
        grantPermissions();
        File shot = picture("shot.png");
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.editText_question_desc)).setText("无法导出视频");
        ((EditText) feedback.findViewById(R.id.editText_contact)).setText("13800000000");
        RecyclerView shots = feedback.findViewById(R.id.recyclerView_screen_shot);
        // With no screenshot yet, the row's only cell is the add cell, and tapping it starts the
        // picture picker for a result.
        shots.getChildAt(0).findViewById(R.id.imageView_gallery).performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // The picker's answer is faked as a "select_result" list holding one file path.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(shot.getPath())));
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, picked);
        idle();
        // Two items: the one screenshot plus the add cell that stays after it.
        assertEquals(2, shots.getAdapter().getItemCount());

        tap(feedback, R.id.button_commit);
        // Sending runs in the background, so the test waits until the stub has stored exactly one
        // question.
        await("the question", () -> server().feedback().size() == 1);
        Map<String, String> question = server().feedback().get(0);
        assertEquals("无法导出视频", question.get("question"));
        assertEquals("13800000000", question.get("contact"));
        assertEquals(StubState.DEMO_USERID, question.get("userid"));
        JsonArray images = JsonParser.parseString(question.get("images")).getAsJsonArray();
        assertEquals(1, images.size());
        // Each image address is the base URL followed by the upload key, so removing the base
        // leaves the key the stub stored the bytes under.
        String key = images.get(0).getAsString().substring(SERVER.baseUrl().length());
        // The compressed copy keeps the picked file's name inside App.cacheDir.
        byte[] compressed = Files.readAllBytes(new File(App.cacheDir + "shot.png").toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG that was picked was re-encoded
        // as JPEG before upload.
        assertEquals((byte) 0xFF, compressed[0]);
        assertEquals((byte) 0xD8, compressed[1]);
        // The uploaded object must be byte for byte the compressed file, not the original PNG.
        assertArrayEquals(compressed, server().upload(key));
        await("the thanks", () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the description field is emptied.
        assertEquals("", ((EditText) feedback.findViewById(R.id.editText_question_desc)).getText().toString());
    }

    /**
     * Job 69's checks: an empty description or contact is refused on the phone; a fourth
     * screenshot is refused; a screenshot gone from the phone is named, counted from 1, and the
     * others are sent.
     */
    @Test
    public void feedbackRefusesEmptyFieldsAndAFourthScreenshot() throws IOException {
        signIn();
        grantPermissions();
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        // The description is checked before the contact, so an empty form names only the
        // description.
        tap(feedback, R.id.button_commit);
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.editText_question_desc)).setText("无法导出视频");
        tap(feedback, R.id.button_commit);
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        // Neither refusal may reach the server.
        assertTrue(server().requests("v5/index/question").isEmpty());

        RecyclerView shots = feedback.findViewById(R.id.recyclerView_screen_shot);
        // Three pictures, shot0 to shot2, are added one at a time through the add cell.
        for (int i = 0; i < 3; i++) {
            // After each pick the add cell is again the last child, so tapLast finds it.
            tapLast(shots);
            Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
            Intent picked = new Intent().putStringArrayListExtra("select_result",
                    new ArrayList<>(List.of(picture("shot" + i + ".png").getPath())));
            shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, picked);
            idle();
        }
        tapLast(shots);
        assertEquals("最多只能上传3张截图", ShadowToast.getTextOfLatestToast());
        // A null next intent shows the fourth tap started no picker.
        assertEquals(null, shadowOf(feedback).getNextStartedActivityForResult());

        ((EditText) feedback.findViewById(R.id.editText_contact)).setText("13800000000");
        // Deleting one of the three picked files leaves one screenshot missing when the form is
        // sent.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot2.png").delete());
        tap(feedback, R.id.button_commit);
        // showedToast searches every toast shown, so later toasts from the send cannot hide this
        // one.
        assertTrue(ShadowToast.showedToast("第1张图片不存在"));
        await("the question", () -> server().feedback().size() == 1);
        // Three screenshots minus the missing one leaves two addresses in the question.
        assertEquals(2, JsonParser.parseString(server().feedback().get(0).get("images")).getAsJsonArray().size());
    }

    /**
     * Job 70: Mine → 设置 shows the cache size and clears the cache folders, keeps the Wi-Fi
     * reminder switch, shows the masked phone number and opens the information pages.
     */
    @Test
    public void settingsClearTheCacheKeepTheSwitchAndOpenThePages() throws IOException {
        signIn();
        MainActivity main = openMain(2);
        // This empties the external cache and leaves one 5000-byte file in it.
        File cached = cacheFile(main);
        // Files are also placed under unZip and download in the files directory, so the test can
        // show that clearing reaches those folders too.
        File unzipped = new File(main.getFilesDir(), "unZip/t/config.json");
        unzipped.getParentFile().mkdirs();
        Files.write(unzipped.toPath(), new byte[10]);
        File downloaded = new File(main.getFilesDir(), "download/t.zip");
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[10]);
        tap(main, R.id.rl_set);
        SetActivity set = follow(main, SetActivity.class);
        TextView size = set.findViewById(R.id.textView_size_set);
        // The size is computed in the background, so the test waits for any text before clearing.
        await("the cache size", () -> size.getText().length() > 0);

        tap(set, R.id.relativeLayout_clearCache_set);
        // Once every folder is emptied, the size text reads "0MB".
        await("the cleared cache", () -> "0MB".contentEquals(size.getText()));
        assertFalse(cached.exists());
        assertFalse(unzipped.exists());
        assertFalse(downloaded.exists());

        SwitchView wifi = set.findViewById(R.id.switchView_onOff_set);
        // The Wi-Fi reminder switch starts out on.
        assertTrue(wifi.isOpened());
        tap(set, R.id.switchView_onOff_set);
        // Each tap flips the switch and stores the new state under the "wifi" key, which is read
        // straight from the preferences.
        assertFalse(SPUtils.getElem2sp(set, "wifi"));
        tap(set, R.id.switchView_onOff_set);
        assertTrue(SPUtils.getElem2sp(set, "wifi"));

        tap(set, R.id.relativeLayout_aboutUs);
        Intent about = nextStarted(set, AgreementActivity.class);
        assertEquals("关于我们", about.getStringExtra("title"));
        assertEquals("https://www.shareapp.example/v3/index/aboutus", about.getStringExtra("url"));
        tap(set, R.id.relativeLayout_priacy);
        assertEquals("隐私政策", nextStarted(set, AgreementActivity.class).getStringExtra("title"));
        tap(set, R.id.relativeLayout_secret);
        assertEquals("用户协议", nextStarted(set, AgreementActivity.class).getStringExtra("title"));
    }

    /**
     * Job 70's checks, signed out: the size shown is the external cache's; without an app market
     * the rating says so.
     */
    @Test
    public void settingsCacheSizeWithoutAMarketOrASignIn() throws IOException {
        // With checkActivities on, starting an intent that no installed activity can handle
        // throws, so the market intent fails the way it would on a phone with no app market.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cacheFile(RuntimeEnvironment.getApplication());
        SetActivity set = start(SetActivity.class, null);
        TextView size = set.findViewById(R.id.textView_size_set);
        // The expected text comes from the same formatter for 5000 bytes, so it matches in any
        // locale; only the external cache file is counted while signed out.
        await("the cache size", () -> Formatter.formatFileSize(set, 5000).contentEquals(size.getText()));
        tap(set, R.id.relativeLayout_userRating);
        assertEquals("当前没有安装应用市场", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Job 71: the home banner of type 7 opens the effects on their second tab (合拍), with the
     * categories and effects of type 7; a tap on a free effect opens the web editor with the
     * effect and the user's session.
     */
    @Test
    public void effectBannerOpensTheEffectsAndTheEditor() {
        signIn();
        MainActivity main = openMain(0);
        // The banner at index 5 of the stub's list is the one of type 7.
        tapBanner(main, 5);
        SpecialEffectActivity effects = follow(main, SpecialEffectActivity.class);
        View screen = effects.getWindow().getDecorView();
        await("the categories", () -> viewWithText(screen, "对口合拍") != null);
        RecyclerView grid = visibleGrid(effects);
        // The stub has a single effect of type 7.
        await("the effects", () -> grid.getAdapter().getItemCount() == 1);
        // The category request must have asked for type 7.
        assertTrue(server().requests("v6/template/category").stream().anyMatch(r -> "7".equals(r.param("type"))));

        grid.getChildAt(0).findViewById(R.id.iv_thumb).performClick();
        SpecialEffectWebViewActivity editor = follow(effects, SpecialEffectWebViewActivity.class);
        assertEquals("合拍示例", ((TextView) editor.findViewById(R.id.textView_title)).getText().toString());
        Uri page = Uri.parse(shadowOf((WebView) editor.findViewById(R.id.webView)).getLastLoadedUrl());
        // The query is cleared so the page address is compared apart from its parameters, which
        // are checked one by one below.
        assertEquals(SERVER.baseUrl() + "pages/effect.html", page.buildUpon().clearQuery().build().toString());
        assertEquals("711", page.getQueryParameter("id"));
        assertEquals(StubState.DEMO_USERID, page.getQueryParameter("userid"));
        assertEquals(App.loginSmsBean.getAccesstoken(), page.getQueryParameter("accesstoken"));
        assertEquals(SERVER.baseUrl() + "media/video/fx711.mp4", page.getQueryParameter("video_url"));
    }

    /**
     * Job 71's branches: a category shows its own effects; a VIP effect sends a non-VIP user to
     * the membership page and opens for a VIP; logged out, a tap asks for a sign-in; the 图文 tab
     * loads the effects of type 8.
     */
    @Test
    public void effectCategoriesVipEffectsSignInAndTabs() {
        signIn();
        // Position 0 opens the first tab, whose effects are of type 6.
        Intent open = new Intent().putExtra("position", 0);
        SpecialEffectActivity effects = start(SpecialEffectActivity.class, open);
        View screen = effects.getWindow().getDecorView();
        await("the categories", () -> viewWithText(screen, "节日特效") != null);
        RecyclerView grid = visibleGrid(effects);
        // Before any category is picked, both effects of type 6 are listed.
        await("all effects of type 6", () -> grid.getAdapter().getItemCount() == 2);
        tapRow(screen, "节日特效");
        await("the festival effects", () -> grid.getAdapter().getItemCount() == 1);
        // Picking the festival category asks for its effects with sub_catid 62.
        assertTrue(server().requests("v5/WtTemplateSys/index").stream()
                .anyMatch(request -> "62".equals(request.param("sub_catid"))));

        // The same thumbnail view is tapped three times, so only the login state changes between
        // taps.
        View vipEffect = grid.getChildAt(0).findViewById(R.id.iv_thumb);
        vipEffect.performClick();
        nextStarted(effects, VipManagerActivity.class);
        // Setting vip_status to 1 on the shared login bean makes the next tap treat the user as a
        // VIP.
        App.loginSmsBean.setVip_status(1);
        vipEffect.performClick();
        assertEquals("节日VIP特效", nextStarted(effects, SpecialEffectWebViewActivity.class).getStringExtra("title"));
        // A null login bean counts as signed out; this entry sends the "other" flag.
        App.loginSmsBean = null;
        vipEffect.performClick();
        assertEquals("other", nextStarted(effects, LoginActivity.class).getStringExtra("flag"));

        ((TabLayout) effects.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // visibleGrid is called again inside the wait because the page on screen changes with the
        // tab.
        await("the picture effects", () -> viewWithText(screen, "图文海报") != null
                && visibleGrid(effects).getAdapter().getItemCount() == 1);
        assertTrue(server().requests("v6/template/category").stream().anyMatch(r -> "8".equals(r.param("type"))));
    }

    // ---- helpers

    /** Taps the row that handles taps on this text. */
    private static void tapRow(View root, String text) {
        View view = viewWithText(root, text);
        // The text itself may not handle taps, so the search climbs its parents to the first view
        // with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }


    /** Taps the home banner's page at this position. */
    private static void tapBanner(MainActivity main, int position) {
        // The banner widget's first child is the ViewPager that holds its pages.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.xBanner_index3)).getChildAt(0);
        // Banners load in the background; the wait needs more than position pages so the index
        // exists.
        await("the banners", () -> pager.getAdapter().getCount() > position);
        // Passing false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps pages on either side of the current one; the shown page is the child
            // whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // No child aligned means the requested page never came on screen.
        fail("banner page " + position + " not shown");
    }

    /** The effect grid of the tab on screen. */
    private static RecyclerView visibleGrid(Activity effects) {
        ViewPager tabs = effects.findViewById(R.id.viewPager);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View page = tabs.getChildAt(i);
            // The same left-edge test as tapBanner picks the page on screen among those the pager
            // keeps.
            if (page.getLeft() == tabs.getScrollX()) {
                return page.findViewById(R.id.recyclerview_content);
            }
        }
        throw new AssertionError("no effect page on screen");
    }

    private static void tap(Activity activity, int id) {
        // Idling after the click lets any work the click posted run before the test checks its
        // effects.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the last cell of the screenshot row (the "add" cell). */
    private static void tapLast(RecyclerView shots) {
        // Idling first lets the list finish laying out its newest cells, so the last child really
        // is the add cell.
        idle();
        shots.getChildAt(shots.getChildCount() - 1).findViewById(R.id.imageView_gallery).performClick();
        idle();
    }

    /** The app's external cache, emptied of what earlier tests left, then holding 5000 bytes. */
    private static File cacheFile(Context context) throws IOException {
        Path dir = context.getExternalCacheDir().toPath();
        // A video of an earlier test may still be caching here: its ".download" part goes first.
        await("earlier video downloads", () -> {
            try (Stream<Path> files = Files.walk(dir)) {
                return files.noneMatch(path -> path.toString().endsWith(".download"));
            } catch (IOException | RuntimeException e) {
                return false;
            }
        });
        try (Stream<Path> left = Files.walk(dir)) {
            // Reverse path order puts each folder's contents before the folder, so each folder is
            // empty when deleted; the cache folder itself stays.
            left.filter(path -> !path.equals(dir)).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        File cached = new File(dir.toFile(), "video-cache.bin");
        // Exactly 5000 bytes, so the size shown can be matched against the formatted size of 5000.
        Files.write(cached.toPath(), new byte[5000]);
        return cached;
    }

    /** Calls a method of a JavaScript bridge as the page's script would. */
    private static void call(Object bridge, String method) throws Exception {
        // getMethod finds only public methods, here with no parameters; setAccessible lets the
        // call go through even when the bridge's class is not public.
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
    }

    /** A screenshot in the phone's picture folder. */
    private static File picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // A plain 320 by 640 picture filled with one colour is enough to have something to
        // compress and upload.
        Bitmap bitmap = Bitmap.createBitmap(320, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the next start in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        return next;
    }
}
