/*
 * Exercises template preview, collecting, sharing and template feedback against the stub server.
 * Most tests open the main screen on the template tab, find a template by title in the horizontal
 * tag rows (scrolling each row item by item), click it, wait for its preview popup and then act on
 * that popup. Checks read what the stub recorded (requests with their parameters, collects,
 * feedback forms), the intent an activity's shadow queued (through nextOf), toasts, and drawables
 * by resource id. nextOf takes the queued intent off the shadow, so each start is checked once.
 * waitOutDoubleTapGuard must come between two make-now taps that are less than a second apart.
 */
package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.model.bean.ShareDesc;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.AeImageMatActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterEditNewActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterMakeActivity;
import com.selnetec.chuangyingdiy.view.activity.ShareActivity;
import com.selnetec.chuangyingdiy.view.activity.TemplateFeedbackActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoPreviewActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.server.StubState;

/**
 * Jobs 20 to 23 of JOBS.md: previewing a template, collecting it, sharing it and asking for a
 * template that is missing.
 */
public class TemplateJobsTest extends AppTest {

    // ---------------------------------------------------------------- 20 preview

    @Test
    public void previewShowsTheTemplateAndMakeNowOpensItsEditor() {
        signIn();
        MainActivity main = openTemplateTab();
        View popup = openPreview(main, "云端视频示例");

        // The popup lists the template's counts, duration, size, price and description. The values
        // 2 and 1 match the imageCount and is_contains_video the editor intent carries below.
        assertTrue(texts(popup).containsAll(List.of("云端视频示例", "2", "1", "00:15", "720*1280", "免费",
                "三个场景:图片、文字、视频", main.getString(R.string.make_now))));
        // The preview popup asked the server for template 201.
        assertEquals("201", server().requests("v5/template/preview").get(0).param("id"));

        popup.findViewById(R.id.button_makeNow_preview).performClick();
        // With a signed-in user, make now starts the video editor with the template's id, the type
        // "system" and its counts.
        Intent editor = nextOf(main, VideoEditActivity.class);
        assertEquals(201, editor.getIntExtra("id", 0));
        assertEquals("system", editor.getStringExtra("type"));
        assertEquals(2, editor.getIntExtra("imageCount", 0));
        assertEquals(1, editor.getIntExtra("is_contains_video", 0));
    }

    @Test
    public void makeNowNeedsASignInAndVipTemplatesAVipUser() {
        // No signIn here, so the first make now goes to login with flag "other".
        MainActivity main = openTemplateTab();
        View popup = openPreview(main, "云端视频示例");
        popup.findViewById(R.id.button_makeNow_preview).performClick();
        assertEquals("other", nextOf(main, LoginActivity.class).getStringExtra("flag"));

        signIn();
        // This template is marked VIP. The demo user is not yet a member, so make now leads to the
        // VIP screen.
        popup = openPreview(main, "抠图视频示例");
        assertTrue(texts(popup).contains("VIP"));
        // The guard is waited out before each make-now tap that follows another one within a
        // second.
        waitOutDoubleTapGuard();
        popup.findViewById(R.id.button_makeNow_preview).performClick();
        // The start follows the VIP check and is not there at once, so it is awaited.
        await("the VIP check", () -> shadowOf(main).peekNextStartedActivity() != null);
        nextOf(main, VipManagerActivity.class);

        // With vip_status 1 on the stub user, the same template opens the matting editor with id
        // 202 and mat_type 1.
        server().user(StubState.DEMO_USERID).addProperty("vip_status", 1);
        popup = openPreview(main, "抠图视频示例");
        waitOutDoubleTapGuard();
        popup.findViewById(R.id.button_makeNow_preview).performClick();
        await("the VIP check", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent editor = nextOf(main, AeImageMatActivity.class);
        assertEquals(202, editor.getIntExtra("id", 0));
        assertEquals(1, editor.getIntExtra("mat_type", 0));
    }

    @Test
    public void previewScreensOpenTheirEditors() {
        signIn();
        grantPermissions();
        Intent intent = new Intent();
        intent.putExtra("id", 201);
        intent.putExtra("type", 2);
        intent.putExtra("template_type", 2);
        // The video preview screen is started directly with template 201, the same one the popup
        // tests use.
        VideoPreviewActivity video = start(VideoPreviewActivity.class, intent);
        View screen = video.getWindow().getDecorView();
        await("the video preview", () -> texts(screen).contains("云端视频示例"));
        assertTrue(texts(screen).containsAll(List.of("免费", "00:15", "2")));
        video.findViewById(R.id.button_makeNow_preview).performClick();
        assertEquals(201, nextOf(video, VideoEditActivity.class).getIntExtra("id", 0));

        Intent posterIntent = new Intent();
        posterIntent.putExtra("id", 101);
        // The poster preview screen is started with only the template id.
        PosterMakeActivity poster = start(PosterMakeActivity.class, posterIntent);
        View posterScreen = poster.getWindow().getDecorView();
        await("the poster preview", () -> texts(posterScreen).contains("示例海报"));
        // Make now on this screen passes the same one-second guard, so the guard is waited out
        // first.
        waitOutDoubleTapGuard();
        poster.findViewById(R.id.makeNow).performClick();
        await("the poster editor", () -> shadowOf(poster).peekNextStartedActivity() != null);
        nextOf(poster, PosterEditNewActivity.class);
        // Make now on a poster creates a work from template 101 on the server and leaves it in
        // BaseActivity.workBean.
        assertNotNull(requestWith("v5/template/create", "id", "101"));
        assertNotNull(BaseActivity.workBean);
    }

    // ---------------------------------------------------------------- 21 collect

    @Test
    public void collectTogglesTheTemplateForTheUser() {
        signIn();
        // Marks 201 as collected (kind 2) for the demo user before opening, so the popup should
        // start with the collected icon.
        server().toggleCollect(StubState.DEMO_USERID, "2", "201");
        MainActivity main = openTemplateTab();
        View popup = openPreview(main, "云端视频示例");
        ImageView collect = popup.findViewById(R.id.imageView_collect);
        // The icon is matched by the resource it was created from. Its state arrives after the
        // popup opens, hence the wait.
        await("the collect state", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.collected3x);

        // Each click changes both the stub's record and the icon, and shows a toast for each
        // direction.
        collect.performClick();
        await("the un-collect", () -> server().collects(StubState.DEMO_USERID, "2").isEmpty());
        await("the toast", () -> "✖ 取消收藏!".equals(toast()));
        assertEquals(R.mipmap.icon_collect3x, shadowOf(collect.getDrawable()).getCreatedFromResId());

        collect.performClick();
        await("the collect", () -> server().collects(StubState.DEMO_USERID, "2").contains("201"));
        await("the toast", () -> "✔ 收藏成功!".equals(toast()));
        assertEquals(R.mipmap.collected3x, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectSendsTheTemplateKindOnEveryScreen() {
        signIn();
        MainActivity main = openTemplateTab();
        View popup = openPreview(main, "相册MV示例");
        await("the collect state", () -> server().requests("v3/user/iscollect").size() == 1);
        // An album MV template sends collect kind 4 on both the check and the toggle.
        assertEquals("4", server().requests("v3/user/iscollect").get(0).param("type"));
        popup.findViewById(R.id.imageView_collect).performClick();
        await("the MV collect", () -> server().requests("v3/user/collect").size() == 1);
        assertEquals("4", server().requests("v3/user/collect").get(0).param("type"));
        await("the toast", () -> "✔ 收藏成功!".equals(toast()));

        Intent intent = new Intent();
        intent.putExtra("id", 101);
        PosterMakeActivity poster = start(PosterMakeActivity.class, intent);
        // The poster screen makes the second collect check. Its toggle records template 101 under
        // kind 1.
        await("the collect state", () -> server().requests("v3/user/iscollect").size() == 2);
        poster.findViewById(R.id.imageView_collect).performClick();
        await("the poster collect", () -> server().collects(StubState.DEMO_USERID, "1").contains("101"));
    }

    @Test
    public void collectWithoutAValidSessionOpensLogin() {
        MainActivity main = openTemplateTab();
        View popup = openPreview(main, "云端视频示例");
        // When signed out, collect opens login.
        popup.findViewById(R.id.imageView_collect).performClick();
        nextOf(main, LoginActivity.class);

        LoginSmsBean expired = signIn();
        // signIn returns the stored user bean. With its userid changed to 19999, the next server
        // answer is an expired session, as the awaited toast shows.
        expired.setUserid("19999");
        popup = openPreview(main, "轻视频示例");
        await("the expired session", () -> "登录已过期,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // On the expired answer the saved userBean is dropped. Collect then goes to login with
        // flag "other" and sends nothing.
        assertNull(SPUtils.getObjFromSp(main, "userBean"));
        popup.findViewById(R.id.imageView_collect).performClick();
        assertEquals("other", nextOf(main, LoginActivity.class).getStringExtra("flag"));
        assertTrue(server().requests("v3/user/collect").isEmpty());
    }

    // ---------------------------------------------------------------- 22 share

    @Test
    public void shareCopiesTheTemplateLink() {
        MainActivity main = openTemplateTab();
        View popup = openPreview(main, "云端视频示例");
        popup.findViewById(R.id.imageView_share_template).performClick();
        // The share screen gets a ShareDesc whose code is "t" plus the template id (t201) and
        // whose type is 2.
        Intent next = nextOf(main, ShareActivity.class);
        ShareDesc desc = (ShareDesc) next.getSerializableExtra("share");
        assertEquals("t201", desc.getCode());
        assertEquals("2", desc.getType());
        // The same intent then starts the share screen itself. The Douyin option is hidden for
        // this template.
        ShareActivity share = start(ShareActivity.class, next);
        assertEquals(View.GONE, share.findViewById(R.id.radioButton_douyin).getVisibility());

        share.findViewById(R.id.radioButton_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the title, then the share URL with the code, then a slogan.
        assertEquals("云端视频示例https://www.shareapp.example/sharevideo?code=t201,分享每日精彩,创作美妙生活",
                clipboard.getText().toString());
        assertEquals("链接复制成功！", toast());
        // Weibo ends in the failure toast, and the failure finishes the screen.
        share.findViewById(R.id.radioButton_weibo).performClick();
        assertEquals("分享失败！", toast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareToAppsThatAreNotInstalledSaysSo() {
        Intent intent = new Intent();
        // Builds a ShareDesc directly, with no template screen before it.
        intent.putExtra("share", new ShareDesc("t201", "2", "云端视频示例", "说明", "http://127.0.0.1/t.png"));
        ShareActivity share = start(ShareActivity.class, intent);

        share.findViewById(R.id.radioButton_wechat).performClick();
        assertEquals("您未安装微信", toast());
        // Clearing the toasts makes the moments check see a new toast, not the one left by the
        // WeChat tap.
        ShadowToast.reset();
        share.findViewById(R.id.radioButton_moments).performClick();
        assertEquals("您未安装微信", toast());
        share.findViewById(R.id.radioButton_qq).performClick();
        assertEquals("当前qq未安装", toast());
        // A missing app keeps the screen open and starts nothing. The room option instead fails
        // and finishes the screen.
        assertFalse(share.isFinishing());
        assertNull(shadowOf(share).getNextStartedActivity());

        share.findViewById(R.id.radioButton_room).performClick();
        assertEquals("分享失败！", toast());
        assertTrue(share.isFinishing());
    }

    // ---------------------------------------------------------------- 23 template feedback

    @Test
    public void templateFeedbackReachesTheServerAndCloses() {
        signIn();
        MainActivity main = openTemplateTab();
        main.findViewById(R.id.iv_template_back).performClick();
        // The feedback screen opens from the template tab's iv_template_back view.
        TemplateFeedbackActivity feedback = follow(main, TemplateFeedbackActivity.class);

        ((EditText) feedback.findViewById(R.id.et_question_desc)).setText("想要一个春节模板");
        ((EditText) feedback.findViewById(R.id.editText_question_link)).setText("https://example.org/t");
        feedback.findViewById(R.id.button_commit).performClick();
        // The stub's feedback list records each form it receives.
        await("the feedback", () -> server().feedback().size() == 1);
        Map<String, String> sent = server().feedback().get(0);
        // The form arrives with type 2, both texts as typed and the signed-in user's id.
        assertEquals("2", sent.get("type"));
        assertEquals("想要一个春节模板", sent.get("question"));
        assertEquals("https://example.org/t", sent.get("url"));
        assertEquals(StubState.DEMO_USERID, sent.get("userid"));
        await("the thanks", () -> feedback.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the thanks and closes within the next 2 s of main-looper
        // time.
        assertFalse(feedback.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void templateFeedbackNeedsADescriptionOrALink() {
        TemplateFeedbackActivity feedback = start(TemplateFeedbackActivity.class, null);
        // With both fields empty, the button only shows the hint. idle lets any queued work run,
        // and still no question reaches the server.
        feedback.findViewById(R.id.button_commit).performClick();
        assertEquals(feedback.getString(R.string.template_feedback_hint), ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(server().requests("v5/index/question").isEmpty());

        ((EditText) feedback.findViewById(R.id.editText_question_link)).setText("https://example.org/t");
        // A link alone is enough. The missing description goes as an empty question, and with no
        // sign-in there is no userid.
        feedback.findViewById(R.id.button_commit).performClick();
        await("the feedback", () -> server().feedback().size() == 1);
        assertEquals("", server().feedback().get(0).get("question"));
        assertNull(server().feedback().get(0).get("userid"));
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen of a new user, switched to the template tab by its button. */
    private MainActivity openTemplateTab() {
        // openMain(0) starts on the first tab, and tapping 模板 switches tabs by the button's text.
        MainActivity main = openMain(0);
        tapText(main, "模板");
        View screen = main.getWindow().getDecorView();
        await("the template rows", () -> texts(screen).contains("云端视频示例"));
        return main;
    }

    /** Taps a template in the tag rows and waits for its preview popup. */
    private static View openPreview(MainActivity main, String title) {
        // A popup still showing from an earlier call is dismissed first, so the old popup cannot
        // satisfy the wait below.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (before != null && before.isShowing()) {
            before.dismiss();
            idle();
        }
        View item = scrollRowsTo(main.getWindow().getDecorView(), title);
        assertNotNull("no template shows " + title, item);
        // Climbs to the row item, the direct child of the RecyclerView, then clicks its first view
        // that has a click listener.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        firstClickable(item).performClick();
        await("the preview of " + title, () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && texts(popup.getContentView()).contains(title);
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Scrolls the horizontal tag rows, as a finger would, until a template shows the title. */
    private static View scrollRowsTo(View screen, String title) {
        // Checks the screen as it is first, then scrolls each horizontal row one position at a
        // time. Finding the title in any row stops all further scrolling.
        View found = viewWithText(screen, title);
        for (RecyclerView row : horizontalRows(screen, new java.util.ArrayList<>())) {
            for (int i = 0; found == null && i < row.getAdapter().getItemCount(); i++) {
                row.scrollToPosition(i);
                // idle after each scroll lets the row bind the new item before the next search.
                idle();
                found = viewWithText(screen, title);
            }
        }
        return found;
    }

    private static List<RecyclerView> horizontalRows(View view, List<RecyclerView> rows) {
        // Branches that are INVISIBLE or GONE are skipped whole.
        if (view.getVisibility() != View.VISIBLE) {
            return rows;
        }
        // A RecyclerView with a LinearLayoutManager that cannot scroll vertically counts as a
        // horizontal row. A row is not searched inside, so lists nested in it are not collected.
        if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof LinearLayoutManager
                && !((RecyclerView) view).getLayoutManager().canScrollVertically()) {
            rows.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                horizontalRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
        return rows;
    }

    private static View firstClickable(View view) {
        // The view itself is checked before its children, depth-first, so the outermost view with
        // a listener in the first branch wins.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** "Make now" ignores a second tap within a second of the last one (ButtonFastClickUtils). */
    private static void waitOutDoubleTapGuard() {
        try {
            // Sleeps 1100 ms of real time, 100 ms past the one-second guard. An interrupt is set
            // again on the thread, not swallowed.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Intent nextOf(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, unlike the
        // peekNextStartedActivity used in the waits, so each start is checked once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or when another class was started, and names what was
        // found.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + ", got " + next);
        }
        return next;
    }

    private static StubState.Request requestWith(String path, String name, String value) {
        // Returns the first recorded request on the path whose parameter equals the value, or null
        // when none does.
        for (StubState.Request request : server().requests(path)) {
            if (value.equals(request.param(name))) {
                return request;
            }
        }
        return null;
    }

    /** The text of the latest toast, also for toasts that bring their own view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // ShadowToast gives null text for a toast built with its own view. In that case the first
        // text inside that view is used, or null when it has none.
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null || toast.getView() == null) {
            return text;
        }
        List<String> shown = texts(toast.getView());
        return shown.isEmpty() ? null : shown.get(0);
    }
}
