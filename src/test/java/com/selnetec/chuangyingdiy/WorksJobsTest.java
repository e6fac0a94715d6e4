/*
 * Drives the app's works screens end to end under Robolectric against the stub server, one test
 * per job plus tests for the rules those jobs rest on. Before each test the server's works are
 * seeded again, so tests can change a work or the demo user in place and see the app react. Most
 * tests sign in, reach a screen through the helpers at the bottom, act on views, then check the
 * widgets together with the requests the server recorded. The helpers keep the works list and the
 * screen opened last in two fields, and later steps such as offerFor read them.
 */
package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.isseiaoki.simplecropview.CropImageView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.CropActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.MyAccountActivity;
import com.selnetec.chuangyingdiy.view.activity.MyWorkVideoDetailActivity;
import com.selnetec.chuangyingdiy.view.activity.MyWorkVideoSetActivity;
import com.selnetec.chuangyingdiy.view.activity.PcWorkActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.activity.WebPreviewActivity;
import com.selnetec.chuangyingdiy.view.activity.WorkActivity;
import com.selnetec.chuangyingdiy.view.widget.JiaoZiPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * JOBS.md 52–61, the user's works: the Mine tab's counts, the works list with its render states,
 * the work's screen (watch, download, share, buy, edit again, settings, delete) and the works
 * made on the PC site. The server's seeded user 10001 gets the works of stubs/server/data/works.json.
 */
public class WorksJobsTest extends AppTest {

    /**
     * Runs before every test so that a work that an earlier test deleted, renamed or marked as
     * paid is back in its seeded state.
     */
    @Before
    public void seedWorks() {
        SERVER.seedWorks();
    }

    // ---- 52

    @Test
    public void job52_mineTabShowsProfileAndWorkCounts() {
        // Signed in as the demo user, the Mine tab is opened and the test waits for the total
        // count before it reads any counter, because all counters arrive with one count request.
        signIn();
        MainActivity main = openMain(2);
        await("the work counts", () -> "7".contentEquals(text(main, R.id.tv_work_num)));

        assertEquals("用户10001", text(main, R.id.tv_user_name));
        assertEquals("7", text(main, R.id.tv_hori_num));
        assertEquals("1", text(main, R.id.tv_mv_num));
        assertEquals("1", text(main, R.id.tv_poster_num));
        // The count request must carry the signed-in user's id, taken from the first recorded
        // request.
        assertEquals("10001", server().requests("v6/works/getWorksCount").get(0).param("userid"));

        // Tapping "all works" must start WorkActivity with position 0, the first tab.
        main.findViewById(R.id.rl_myWork_all).performClick();
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("position", -1));
    }

    // ---- 53

    @Test
    public void job53_worksListShowsEachWorkWithItsRenderState() {
        signIn();
        // Waiting for one known title means the first page of the list has bound before the cards
        // are checked.
        WorkActivity works = openWorks(R.id.rl_myWork_all);
        RecyclerView list = awaitList(works, "春日旅行");

        // The list request asks with type 2, read from the first recorded call.
        assertEquals("2", server().requests("v6/works/index").get(0).param("type"));
        // Each seeded title must be reachable; card scrolls through the list to find a title that
        // is not laid out yet.
        for (String title : List.of("春日旅行", "周年纪念", "人像写真", "毕业季", "家庭相册", "生日派对", "去年的旅行")) {
            assertNotNull(title, card(list, title));
        }
        assertEquals(7, list.getAdapter().getItemCount());
        // Each state has its own marker: a spinner for a render in progress, the 草稿 label for a
        // draft, 渲染失败 for a failed render and a mask for a work that is no longer valid.
        assertEquals(View.VISIBLE, card(list, "毕业季").findViewById(R.id.imageView_progress_flush).getVisibility());
        assertEquals("草稿", text(card(list, "家庭相册"), R.id.textView_draft));
        assertEquals("渲染失败", text(card(list, "生日派对"), R.id.textView_draft));
        assertEquals(View.VISIBLE, card(list, "去年的旅行").findViewById(R.id.imageView_mask).getVisibility());

        // The server finishes the render; the list's 10 s poll picks it up.
        server().work(4004).addProperty("status", 5);
        // The main looper's clock is moved on 10 seconds so that the list's periodic status poll
        // fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("the finished render", () -> card(list, "毕业季").findViewById(R.id.imageView_progress_flush).getVisibility() == View.GONE);
        // The poll sends the ids of the two works it still tracks, joined by a comma, and this
        // assertion also pins their order.
        assertEquals("4006,4004", server().requests("v3/works/worksStatus").get(0).param("ids"));
    }

    // ---- 54

    @Test
    public void job54_watchesAWork() {
        signIn();
        MyWorkVideoDetailActivity detail = openWork("春日旅行");

        // The list passes the work id as the "id" extra, and the screen asks the preview endpoint
        // for that same id.
        assertEquals(4001, detail.getIntent().getIntExtra("id", 0));
        assertEquals("4001", server().requests("v5/works/preview").get(0).param("id"));
        assertEquals("春日旅行", text(detail, R.id.textView_mywork_workvideodetail));
        // A watermarked work of a non-VIP template plays its preview.
        assertEquals(SERVER.baseUrl() + "media/video/work_4001_preview.mp4", player(detail).getCurrentUrl());
        // A finished work that is not yet paid shows four actions, 编辑 among them; after the
        // purchase in job57 编辑 is gone.
        assertEquals(List.of("编辑", "设置", "下载", "删除"), buttons(detail));
    }

    // ---- 55

    @Test
    public void job55_downloadsAWorkToTheGallery() {
        // The demo user is made a VIP on the server before signing in, so the work from a VIP
        // template can be downloaded without a purchase.
        server().user(StubState.DEMO_USERID).addProperty("vip_status", 1); // made from a VIP template by a VIP
        signIn();
        // Any file of the same name from an earlier test is removed, so the length check below
        // proves this download wrote it.
        File saved = notYetSaved("work_4003.mp4");
        MyWorkVideoDetailActivity detail = openWork("人像写真");

        detail.findViewById(R.id.download_workvideo).performClick();
        // Confirming the first dialog makes the app call the watermark update once; only then does
        // the download ask about the network type.
        tapDialog("温馨提示", "确定");
        await("the watermark-free video", () -> server().requests("v6/order/updateAeWatermark").size() == 1);
        tapDialog("您正在使用非WIFI网络", "确定");

        // The download is complete when the gallery file is as long as the sample video the stub
        // server serves.
        await("the saved video", () -> saved.length() == SAMPLE.length());
        assertEquals("文件保存在" + saved.getPath() + "中", ShadowToast.getTextOfLatestToast());
    }

    // ---- 56

    @Test
    public void job56_sharesAWorkToDouyin() {
        // Marking the work as paid and free of watermark lets the share go straight to the video
        // without a purchase offer.
        JsonObject work = server().work(4002);
        work.addProperty("is_pay", 1); // bought before: set by this test, never by the server
        work.addProperty("is_watermark", 0);
        signIn();
        File saved = notYetSaved("work_4002.mp4");
        MyWorkVideoDetailActivity detail = openWork("周年纪念");

        detail.findViewById(R.id.share_workvideo).performClick();
        idle();
        View sheet = popup();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.radioButton_douyin).getVisibility());
        sheet.findViewById(R.id.radioButton_douyin).performClick();

        // The share target's SDK logs that its app is not installed; that log marks the point
        // where the video has been handed over.
        await("the video handed to Douyin", () -> ShadowLog.getLogsForTag("TikTokOpenApiFactory").stream()
                .anyMatch(log -> log.msg.contains("app not installed")));
        // Sharing first saves the video to the gallery, whole.
        assertEquals(SAMPLE.length(), saved.length());
    }

    // ---- 57

    @Test
    public void job57_buysAWorkWithAnSvipVideo() {
        // The user is given SVIP and 3 videos for the month, so the offer pays with one of them.
        JsonObject user = server().user(StubState.DEMO_USERID);
        user.addProperty("svip_status", 1); // paid by this test, never by the server
        user.addProperty("app_svip_videos", 3);
        signIn();
        MyWorkVideoDetailActivity detail = openWork("春日旅行");

        detail.findViewById(R.id.download_workvideo).performClick();
        await("the offer", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View offer = popup();
        // The button shows the remaining count, 3, taken from the user's app_svip_videos.
        assertEquals("消耗次数*1 (本月剩余:3次)", text(offer, R.id.bt_solid));
        offer.findViewById(R.id.bt_solid).performClick();

        await("the purchase", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // Purchase type 4 is the SVIP video payment; in the bean case of
        // workScreen_watermarkGateOffersWhatTheUserCanAfford the type is 2.
        assertEquals("4", server().requests("v6/order/aedopay").get(0).param("type"));
        // After the purchase the player switches from the _preview file to the full video.
        assertEquals(SERVER.baseUrl() + "media/video/work_4001.mp4", player(detail).getCurrentUrl());
        // The server took one video: 3 - 1 = 2.
        assertEquals(2, user.get("app_svip_videos").getAsInt());
        // A bought work loses the 编辑 button, so three actions remain.
        assertEquals(List.of("设置", "下载", "删除"), buttons(detail));
    }

    // ---- 58

    @Test
    public void job58_editsAWorkAgain() {
        signIn();
        MyWorkVideoDetailActivity detail = openWork("春日旅行");

        detail.findViewById(R.id.edit_workvideo).performClick();
        // Editing again starts VideoEditActivity with the work's id and type "work", and the
        // editor loads the work's pages from the edit endpoint.
        VideoEditActivity editor = follow(detail, VideoEditActivity.class);
        assertEquals(4001, editor.getIntent().getIntExtra("id", 0));
        assertEquals("work", editor.getIntent().getStringExtra("type"));
        // The page indicator "1/1" shows that the work's single page has loaded.
        await("the work's pages", () -> viewWithText(editor.getWindow().getDecorView(), "1/1") != null);
        assertEquals("4001", server().requests("v5/works/edit").get(0).param("id"));
    }

    // ---- 59

    @Test
    public void job59_changesTitleDescriptionAndCover() throws IOException {
        signIn();
        MyWorkVideoDetailActivity detail = openWork("春日旅行");
        detail.findViewById(R.id.set_workvideo).performClick();
        MyWorkVideoSetActivity settings = follow(detail, MyWorkVideoSetActivity.class);
        // The settings screen opens with the current title filled in.
        assertEquals("春日旅行", ((EditText) settings.findViewById(R.id.nameEdit)).getText().toString());

        // A new cover: picked in the gallery, then cropped.
        settings.findViewById(R.id.fengmianLayout).performClick();
        // The cover tap starts a picker, which is taken off the started list so that the crop
        // screen can be followed next.
        Intent picker = shadowOf(settings).getNextStartedActivity();
        File photo = new File(settings.getCacheDir(), "photo.png");
        // A real 90x160 PNG is written, because the crop screen decodes the file it is given.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is a list of paths under "select_result", here holding the single
        // photo.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
        CropActivity crop = follow(settings, CropActivity.class);
        CropImageView cropView = find(crop.getWindow().getDecorView(), CropImageView.class);
        // The crop confirm is tapped only after the bitmap has loaded into the crop view.
        await("the photo to crop", () -> cropView.getImageBitmap() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        await("the cropped cover", () -> shadowOf(crop).getResultIntent() != null);
        // The crop result goes back to the settings screen as if it had been that screen's own
        // request, using the crop screen's start intent.
        shadowOf(settings).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Exactly one upload reaches the server, namely the cropped cover.
        await("the uploaded cover", () -> server().uploadKeys().size() == 1);

        ((EditText) settings.findViewById(R.id.nameEdit)).setText("春日旅行·修改");
        ((EditText) settings.findViewById(R.id.descEdit)).setText("四月的花");
        // Saving waits until the upload's progress dialog has closed; a save sent earlier could go
        // without the new thumb.
        await("the upload's end", () -> !ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.button_immediately_create).performClick();

        // A finished settings screen marks that the save request has come back.
        await("the saved settings", () -> settings.isFinishing());
        StubState.Request saved = server().requests("v3/works/setting").get(0);
        assertEquals("4001", saved.param("id"));
        assertEquals("春日旅行·修改", server().work(4001).get("title").getAsString());
        assertEquals("四月的花", server().work(4001).get("desc").getAsString());
        // The thumb sent is a full URL; removing the server's base URL leaves the upload key,
        // which must name a stored upload.
        assertNotNull(server().upload(saved.param("thumb").substring(SERVER.baseUrl().length())));
        // The detail screen and the works list both show the new title without reopening.
        assertEquals("春日旅行·修改", text(detail, R.id.textView_mywork_workvideodetail));
        assertNotNull(card(worksList.findViewById(R.id.recyclerview), "春日旅行·修改"));
    }

    // ---- 60

    @Test
    public void job60_deletesAWork() {
        signIn();
        MyWorkVideoDetailActivity detail = openWork("春日旅行");

        detail.findViewById(R.id.delete_workvideo).performClick();
        // 删除作品 titles the confirm dialog and 确认 accepts it.
        tapDialog("删除作品", "确认");

        await("the deletion", () -> detail.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server no longer knows work 4001.
        assertNull(server().work(4001));
        RecyclerView list = worksList.findViewById(R.id.recyclerview);
        // The list from openWorks is still alive; after idling it holds 6 items, one fewer than
        // the 7 seeded.
        idle();
        assertEquals(6, list.getAdapter().getItemCount());
        assertNull(card(list, "春日旅行"));
    }

    // ---- 61

    @Test
    public void job61_savesAWorkMadeOnThePcSite() {
        signIn();
        // The PC work's file is cleared first, because job61 and
        // pcWorks_unfinishedCannotBePreviewed_savedOnlyOnce write the same file name.
        File saved = notYetSaved("pc_9101.mp4");
        WorkActivity works = openWorks(R.id.rl_myWork_all);
        tapText(works, "PC");
        PcWorkActivity pc = follow(works, PcWorkActivity.class);
        RecyclerView list = pc.findViewById(R.id.recyclerview_pc);
        // Both PC works must be laid out; shownCard is used because the PC list is read only as
        // far as it is shown.
        await("the PC works", () -> shownCard(list, "PC端宣传片") != null && shownCard(list, "PC端未完成") != null);

        shownCard(list, "PC端宣传片").findViewById(R.id.imageView_adapter_index_choice).performClick();
        WebPreviewActivity preview = follow(pc, WebPreviewActivity.class);
        // The PC work id reaches the preview as a string extra, unlike the int id of the app's
        // works.
        assertEquals("9101", preview.getIntent().getStringExtra("id"));
        await("the preview", () -> player(preview).dataSourceObjects != null);
        assertEquals(SERVER.baseUrl() + "media/video/pc_9101.mp4", player(preview).getCurrentUrl());

        tapText(preview, "保存到相册");
        tapDialog("您正在使用非WIFI网络", "确定");
        await("the saved video", () -> saved.length() == SAMPLE.length());
        // A saved file is announced to the media scanner with a broadcast whose data path is the
        // saved file.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(i.getAction()) && saved.getPath().equals(i.getData().getPath())));
    }

    // ---- rules the jobs rest on

    @Test
    public void mineTab_loggedOutAskForLoginAndEveryCounterOpensTheVideoTab() {
        // Started on tab 0 and moved to 我的 by its label, with no user signed in.
        MainActivity loggedOut = openMain(0);
        tapText(loggedOut, "我的");
        assertEquals("未登录", text(loggedOut, R.id.tv_user_name));
        assertEquals("0", text(loggedOut, R.id.tv_work_num));
        // The name field asks for a login, and the login screen is told that the Mine tab sent it
        // with flag "mine".
        loggedOut.findViewById(R.id.tv_user_name).performClick();
        Intent login = shadowOf(loggedOut).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("mine", login.getStringExtra("flag"));

        // MV, poster and 玩图 have no tab of their own (JOBS.md §4): their counters open the videos.
        signIn();
        MainActivity main = openMain(2);
        // Each of the three counters must open WorkActivity on its first tab and load the same
        // video works.
        for (int counter : new int[]{R.id.ll_mv, R.id.ll_poster, R.id.ll_play_graph}) {
            main.findViewById(counter).performClick();
            idle();
            WorkActivity works = follow(main, WorkActivity.class);
            RadioGroup tabs = works.findViewById(R.id.rgChannel);
            assertEquals(0, tabs.getCheckedRadioButtonId());
            assertNotNull(awaitList(works, "春日旅行"));
        }
    }

    @Test
    public void worksList_refusesLoggedOutExpiredAndRenderingWorks_opensDrafts() {
        // Started with no user, the list shows the login prompt in place of works.
        WorkActivity loggedOut = start(WorkActivity.class, null);
        assertTrue(texts(loggedOut.getWindow().getDecorView()).contains("登录后查看"));
        tapText(loggedOut, "PC");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The PC tab toasts and starts nothing while logged out.
        assertNull(shadowOf(loggedOut).getNextStartedActivity());

        // A sign-in asked for by the collections' video tab (flag "video") loads this list too.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("flag", "video"));
        // The login screen started here belongs to no list; yet the list opened above loads the
        // works and hides its login block once the sign-in with flag "video" ends.
        smsSignIn(login, StubState.DEMO_MOBILE);
        awaitList(loggedOut, "春日旅行");
        assertEquals(View.GONE, loggedOut.findViewById(R.id.relativeLayout_workVideo_login).getVisibility());

        // A second list is opened from the Mine tab, and openWorks stores it in worksList.
        WorkActivity works = openWorks(R.id.rl_myWork_all);
        RecyclerView list = awaitList(works, "春日旅行");
        // An expired work and a work that is still rendering only toast; neither starts a screen.
        card(list, "去年的旅行").performClick();
        assertEquals("该作品已失效", ShadowToast.getTextOfLatestToast());
        card(list, "毕业季").performClick();
        assertEquals("视频生成中,可稍后再来查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(works).getNextStartedActivity());

        // A draft opens the work screen with isDraft 1, which shows only 编辑 and 删除, shows the
        // poster image and skips the preview request.
        card(list, "家庭相册").performClick();
        MyWorkVideoDetailActivity draft = follow(works, MyWorkVideoDetailActivity.class);
        assertEquals(1, draft.getIntent().getIntExtra("isDraft", 0));
        assertEquals(List.of("编辑", "删除"), buttons(draft));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.imageView_poster).getVisibility());
        assertTrue(server().requests("v5/works/preview").isEmpty());

        // A render that fails on the server turns into "渲染失败" at the next poll.
        server().work(4004).addProperty("status", 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("the failed render", () -> "渲染失败".equals(text(card(list, "毕业季"), R.id.textView_draft)));
    }

    @Test
    public void worksList_lightVideoRenderIsQueriedUntilDone() {
        // Status 1 on the light video work marks a render in progress, which the list queries on
        // its own timer.
        JsonObject work = server().work(4002);
        work.addProperty("status", 1); // a new render of the light video, under way
        signIn();
        WorkActivity works = openWorks(R.id.rl_myWork_all);
        RecyclerView list = awaitList(works, "周年纪念");
        // The progress text starts at 0%.
        await("the render's progress", () -> "渲染中 0%".equals(text(card(list, "周年纪念"), R.id.textView_flush)));

        work.addProperty("status", 5);
        await("the finished render", () -> card(list, "周年纪念").findViewById(R.id.imageView_progress_flush).getVisibility() == View.GONE);
        // The query runs on a timer (every 3 s of real time), which stops once the work is done.
        idleFor(1500);
        int queries = server().requests("v3/h5videonew/queryRender").size();
        // 3.5 s is longer than the 3 s period, so a timer that had not stopped would add at least
        // one query.
        idleFor(3500);
        assertEquals(queries, server().requests("v3/h5videonew/queryRender").size());

        // Rendered anew, it is queried again after a pull to refresh at the top of the list.
        work.addProperty("status", 1);
        list.scrollToPosition(0);
        idle();
        // A downward drag of 600 on the refresh layout triggers the pull.
        drag(works.findViewById(R.id.smartRefreshLayout), 600);
        await("the new render's query", () -> server().requests("v3/h5videonew/queryRender").size() > queries);
    }

    @Test
    public void workScreen_watermarkGateOffersWhatTheUserCanAfford() {
        signIn();
        // A VIP template's work: the server refuses a user who is no VIP.
        MyWorkVideoDetailActivity vipWork = openWork("人像写真");
        vipWork.findViewById(R.id.download_workvideo).performClick();
        tapDialog("温馨提示", "确定");
        await("the refusal", () -> "请先开通VIP".equals(ShadowToast.getTextOfLatestToast()));

        // Neither SVIP nor beans: the offer opens the SVIP page.
        View offer = offerFor("春日旅行");
        assertEquals("余额不足，开通SVIP可免费去水印", text(offer, R.id.tv_desc));
        assertEquals(View.GONE, offer.findViewById(R.id.tv_open_svip).getVisibility());
        offer.findViewById(R.id.bt_solid).performClick();
        Intent vip = shadowOf(current).getNextStartedActivity();
        assertEquals(VipManagerActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(server().requests("v6/order/aedopay").isEmpty());

        // An SVIP without videos left and without beans is sent to recharge.
        JsonObject user = server().user(StubState.DEMO_USERID);
        user.addProperty("svip_status", 1);
        signIn();
        offer = offerFor("春日旅行");
        // An SVIP with no videos left and no beans gets a recharge button that opens the account
        // screen.
        assertEquals("传影豆充值", text(offer, R.id.bt_solid));
        offer.findViewById(R.id.bt_solid).performClick();
        assertEquals(MyAccountActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());

        // Beans enough (set by this test): paid with beans.
        user.addProperty("svip_status", 0);
        // 10.00 beans are more than the price of 2, so the offer pays with beans and shows the
        // SVIP link too.
        user.addProperty("amount", "10.00");
        signIn();
        offer = offerFor("春日旅行");
        assertEquals("2传影豆购买 (剩余传影豆:10)", text(offer, R.id.bt_solid));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.tv_open_svip).getVisibility());
        offer.findViewById(R.id.bt_solid).performClick();
        await("the purchase", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // Bean purchase is type 2, and the server charges 2: 10.00 - 2 = 8.00.
        assertEquals("2", server().requests("v6/order/aedopay").get(0).param("type"));
        assertEquals("8.00", user.get("amount").getAsString());
    }

    @Test
    public void workScreen_shareTargetsAnswerAsNotInstalled() {
        JsonObject work = server().work(4002);
        // As in job56, the work is paid and free of watermark, so the share sheet opens at once.
        work.addProperty("is_pay", 1); // bought before: set by this test
        work.addProperty("is_watermark", 0);
        signIn();
        MyWorkVideoDetailActivity detail = openWork("周年纪念");

        shareTo(detail, R.id.radioButton_wechat);
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        shareTo(detail, R.id.radioButton_qq);
        // The second target fails; exactly one ShareAction log must exist, holding the share link
        // and ending with its not-installed message.
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
        List<String> shares = ShadowLog.getLogsForTag("ShareAction").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals(shares.toString(), 1, shares.size());
        assertTrue(shares.get(0), shares.get(0).contains("https://www.shareapp.example/s/w4002/1") && shares.get(0).endsWith("to QQ: client not installed"));
        shareTo(detail, R.id.radioButton_link);
        // The link target copies the title, the link and a fixed slogan to the clipboard.
        assertEquals("链接复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("周年纪念https://www.shareapp.example/s/w4002/1,分享每日精彩,创作美妙生活", clipboard.getText().toString());
    }

    @Test
    public void workScreen_deleteAsksFirstExceptForDrafts() {
        signIn();
        MyWorkVideoDetailActivity detail = openWork("春日旅行");
        detail.findViewById(R.id.delete_workvideo).performClick();
        // Cancelling the dialog keeps both the screen and the work.
        tapDialog("删除作品", "取消");
        assertFalse(detail.isFinishing());
        assertNotNull(server().work(4001));

        // worksList is still the list that openWork opened, so the draft is reached from that same
        // list.
        RecyclerView list = awaitList(worksList, "家庭相册");
        card(list, "家庭相册").performClick();
        MyWorkVideoDetailActivity draft = follow(worksList, MyWorkVideoDetailActivity.class);
        // A draft is deleted at once, without a dialog, and its server record, work 4005, is gone.
        draft.findViewById(R.id.delete_workvideo).performClick();
        await("the deleted draft", () -> draft.isFinishing());
        assertNull(server().work(4005));
    }

    @Test
    public void workSettings_emptyTitleKeepsTheOldOneAndNoCoverKeepsTheThumb() {
        signIn();
        MyWorkVideoDetailActivity detail = openWork("春日旅行");
        detail.findViewById(R.id.set_workvideo).performClick();
        MyWorkVideoSetActivity settings = follow(detail, MyWorkVideoSetActivity.class);
        ((EditText) settings.findViewById(R.id.nameEdit)).setText("");
        settings.findViewById(R.id.textView_save).performClick();

        await("the saved settings", () -> settings.isFinishing());
        StubState.Request saved = server().requests("v3/works/setting").get(0);
        // The request falls back to the old title, keeps the seeded description and sends no thumb
        // at all.
        assertEquals("春日旅行", saved.param("title"));
        assertEquals("三月的花", saved.param("desc"));
        assertNull(saved.param("thumb"));
        // the detail screen keeps the title that was sent
        detail.findViewById(R.id.set_workvideo).performClick();
        // Reopening settings from the same detail screen shows the title that was sent, not the
        // empty one.
        MyWorkVideoSetActivity again = follow(detail, MyWorkVideoSetActivity.class);
        assertEquals("春日旅行", ((EditText) again.findViewById(R.id.nameEdit)).getText().toString());
    }

    @Test
    public void pcWorks_unfinishedCannotBePreviewed_savedOnlyOnce() throws IOException {
        signIn();
        WorkActivity works = openWorks(R.id.rl_myWork_all);
        tapText(works, "PC");
        PcWorkActivity pc = follow(works, PcWorkActivity.class);
        RecyclerView list = pc.findViewById(R.id.recyclerview_pc);
        await("the PC works", () -> shownCard(list, "PC端未完成") != null);
        // An unfinished PC work toasts and starts no preview.
        shownCard(list, "PC端未完成").findViewById(R.id.imageView_adapter_index_choice).performClick();
        assertEquals("当前作品无法预览", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pc).getNextStartedActivity());

        File saved = notYetSaved("pc_9101.mp4");
        // The gallery folder may not exist yet in this run, so it is created before the sample is
        // copied in as the saved file.
        assertTrue(saved.getParentFile().isDirectory() || saved.getParentFile().mkdirs());
        Files.copy(SAMPLE.toPath(), saved.toPath());
        shownCard(list, "PC端宣传片").findViewById(R.id.imageView_adapter_index_choice).performClick();
        WebPreviewActivity preview = follow(pc, WebPreviewActivity.class);
        await("the preview", () -> player(preview).dataSourceObjects != null);
        tapText(preview, "保存到相册");
        // With the file already there, saving only toasts 文件已存在.
        assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    /** Lets real time pass while the main looper runs. */
    private static void idleFor(long millis) {
        // Real time is the deadline here; the loop drains the main looper about every 20 ms until
        // it has passed.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and ends the wait early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The works list and the work's screen that the helpers opened last. */
    private WorkActivity worksList;
    /**
     * Set by openWorks and openWork; offerFor and
     * workScreen_watermarkGateOffersWhatTheUserCanAfford read the started activities of the screen
     * in current.
     */
    private Activity current;


    /** On a work's screen, taps 下载 and returns the purchase offer that pops up. */
    private View offerFor(String title) {
        // Opening the work through openWork also points current at this screen.
        MyWorkVideoDetailActivity detail = openWork(title);
        // The offer requests are counted before the tap, so only a new request together with a
        // showing popup counts; otherwise a popup left over from an earlier offer could be
        // returned.
        int offers = server().requests("v6/order/buyshow").size();
        detail.findViewById(R.id.download_workvideo).performClick();
        await("the offer", () -> server().requests("v6/order/buyshow").size() > offers
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return popup();
    }

    /** Opens the share sheet of the work's screen and taps one target. */
    private static void shareTo(Activity detail, int target) {
        // Each tap is followed by idling so that the sheet shows before it is read and the
        // target's result has arrived before the caller checks it.
        detail.findViewById(R.id.share_workvideo).performClick();
        idle();
        popup().findViewById(target).performClick();
        idle();
    }

    /**
     * A relative path, read from the working directory; its length is what a complete download
     * must have.
     */
    private static final File SAMPLE = new File("stubs/server/data/media/sample.mp4");

    /** From the Mine tab's "all works" through the list to the work's screen, its preview loaded. */
    private MyWorkVideoDetailActivity openWork(String title) {
        // Every call opens a new list from the Mine tab, so worksList always holds the newest one.
        WorkActivity works = openWorks(R.id.rl_myWork_all);
        card(awaitList(works, title), title).performClick();
        idle();
        MyWorkVideoDetailActivity detail = follow(works, MyWorkVideoDetailActivity.class);
        current = detail;
        // The default of 1 treats an intent without the extra as a draft; the test waits for the
        // preview only when isDraft is explicitly 0, because drafts load no preview.
        if (detail.getIntent().getIntExtra("isDraft", 1) == 0) {
            await("the work's preview", () -> player(detail).dataSourceObjects != null);
        }
        return detail;
    }

    /**
     * The gallery file a download writes. App.MEDIADIR is fixed when App's class loads, so the
     * tests of one run share it: a file that another test saved is removed first.
     */
    private static File notYetSaved(String name) {
        // The result of delete is ignored, so a file that is not there is fine.
        File file = new File(App.MEDIADIR + name);
        file.delete();
        return file;
    }

    private static JiaoZiPlayer player(Activity detail) {
        return detail.findViewById(R.id.videocontroller1);
    }

    /** The labels of the work screen's visible buttons. */
    private static List<String> buttons(Activity detail) {
        // Only the visible buttons count, so a hidden action is left out of the list.
        return texts(detail.findViewById(R.id.linearLayout_menu_workvideo));
    }

    /** The first view of the type in the tree, or null. */
    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that checks the root before its children, so the first match in
        // tree order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the popup window shown last. */
    private static View popup() {
        // Calling this before any popup has shown fails with a NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a button of the dialog that shows the title. */
    private static void tapDialog(String title, String button) {
        // The wait needs a dialog that is showing and contains the title, so a dialog left from an
        // earlier step is not tapped.
        await("the dialog " + title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        // The button is found by its label inside the same dialog, and idling lets the click's
        // work run.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        idle();
    }

    /** Signed in on the Mine tab, taps one of its work counters and follows to WorkActivity. */
    private WorkActivity openWorks(int counter) {
        // Opens the Mine tab, index 2, with whatever user is signed in.
        MainActivity main = openMain(2);
        main.findViewById(counter).performClick();
        idle();
        // Both fields are replaced, so later helpers and assertions go to this new list.
        worksList = follow(main, WorkActivity.class);
        current = worksList;
        return worksList;
    }

    /** The works list once it shows the given title. */
    private static RecyclerView awaitList(Activity works, String title) {
        // The list's id is R.id.recyclerview in WorkActivity; PcWorkActivity uses its own id.
        RecyclerView list = works.findViewById(R.id.recyclerview);
        await("the works list", () -> card(list, title) != null);
        return list;
    }

    /** The list item that shows the title, scrolled into view, or null. */
    private static View card(RecyclerView list, String title) {
        // If the title is not laid out yet, each position is scrolled to in turn, idling after
        // each scroll so the new cards bind; with 7 items that makes at most 7 scrolls before the
        // last check.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View shown = shownCard(list, title);
            if (shown != null) {
                return shown;
            }
            list.scrollToPosition(position);
            idle();
        }
        return shownCard(list, title);
    }

    private static View shownCard(RecyclerView list, String title) {
        // Only attached children are searched, and the card's root view is returned, not the text
        // view that matched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (viewWithText(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // Throws if the id is missing or names a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
