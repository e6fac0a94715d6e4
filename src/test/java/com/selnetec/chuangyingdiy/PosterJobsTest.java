/*
 * Drives the poster screens end to end against the stub server: each test signs in or opens the
 * main screen, reaches the editor through makeNow (template row, then popup, then the make-now
 * button), acts with touch, tapText and the popup helpers, then checks the stub's recorded
 * requests, toasts, started intents and BaseActivity.workBean. Hand-offs between activities are
 * done by the test: it reads the next started intent from the activity's shadow and, where a
 * result is expected, passes it back with receiveResult. Each UI helper ends with idle() so posted
 * work runs before the next check. The popup helpers act on the latest popup window, so each must
 * follow the tap that opened it.
 */
package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.isseiaoki.simplecropview.CropImageView;
import com.selnetec.chuangyingdiy.model.bean.PosterResult;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterCropImageActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterEditNewActivity;
import com.selnetec.chuangyingdiy.view.activity.PosterPreviewActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.zhouyou.view.seekbar.SignSeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubState;

/**
 * Posters (JOBS.md 41–43): make one from a template popup in the poster editor, keep a draft, and
 * download and share the finished poster from its preview.
 */
public class PosterJobsTest extends AppTest {

    @Test
    public void job41MakeAPosterFromATemplate() throws IOException {
        signIn();
        PosterEditNewActivity editor = follow(makeNow(openMain(0), "示例海报"), PosterEditNewActivity.class);
        View canvas = editor.getWindow().getDecorView();
        // File.length returns 0 for a missing file, so a length above zero shows the font file is
        // present and has content.
        assertTrue(new File(App.fontDir + "DejaVuSans.ttf").length() > 0);

        // The text sits in a container that takes the touch, so the tap goes to the TextView's
        // parent through raw touch events.
        touch((View) viewWithText(canvas, "你好，海报").getParent());
        tapText(editor, "文字");
        ((EditText) editor.findViewById(R.id.editText_content)).setText("春节快乐");
        tapText(editor, "完成");
        // Finding the new text on the canvas shows the edit was applied. The same TextView is
        // reused below for the style checks.
        TextView shown = (TextView) viewWithText(canvas, "春节快乐");
        assertNotNull(shown);

        tapText(editor, "样式");
        // The style panel is found by its tag. Its two seek bars set the font size (30) and the
        // line spacing (12).
        View style = canvas.findViewWithTag("style");
        ((SignSeekBar) style.findViewById(R.id.lineSeekBar)).setProgress(30);
        ((SignSeekBar) style.findViewById(R.id.lineSeekBar_line_space)).setProgress(12);
        tapText(editor, "完成");
        float density = editor.getResources().getDisplayMetrics().scaledDensity;
        // Size 30 becomes a text size of 30 × scaledDensity pixels, while the spacing extra stays
        // 12, so the ratio is 12 / (30 × scaledDensity). At scaledDensity 1.0 that is 0.4.
        assertEquals(12f / (30 * density), shown.getLineSpacingExtra() / shown.getTextSize(), 0.001f);

        // The tag names a photo slot of the template. Touching it starts the picker, whose intent
        // is then answered as the request.
        touch(canvas.findViewWithTag("1000_p1_1"));
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The picker answers with a list of file paths under select_result; here it holds one red
        // PNG written by photo().
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo())));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, picked);
        // The editor answers the photo by opening the crop screen.
        PosterCropImageActivity crop = follow(editor, PosterCropImageActivity.class);
        ViewGroup cropArea = crop.findViewById(R.id.relativeLayout_cropview);
        // The crop area holds more than one child, and the crop view is taken as its last child.
        CropImageView cropView = (CropImageView) cropArea.getChildAt(cropArea.getChildCount() - 1);
        // The bitmap is not in the crop view at once, so the test waits for it before pressing OK.
        await("the photo in the crop frame", () -> cropView.getImageBitmap() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        // The crop's result code and intent are read only after it is finishing, when they are
        // final.
        await("the crop", crop::isFinishing);
        // Robolectric does not pass results between activities on its own, so the crop's result
        // goes back to the editor, with the crop's start intent standing as the request.
        shadowOf(editor).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        later();
        // Back to the text: the picture keeps its own content, not the text editor's.
        touch((View) viewWithText(canvas, "春节快乐").getParent());
        tapText(editor, "预览");
        // peek leaves the intent queued, so the follow call further down can still take it.
        await("the preview", () -> shadowOf(editor).peekNextStartedActivity() != null);
        StubState.Request save = server().requests("v3/works/saveposter").get(0);
        // A save made through preview sends is_draft 2; a draft kept when leaving the editor sends
        // 1 (see job 42).
        assertEquals("2", save.param("is_draft"));
        // The work parameter is JSON. The first page of workListBeans holds the content list, with
        // the text first and the picture second.
        JsonObject page = JsonParser.parseString(save.param("work")).getAsJsonObject()
                .getAsJsonArray("workListBeans").get(0).getAsJsonObject();
        JsonObject text = page.getAsJsonArray("content").get(0).getAsJsonObject();
        JsonObject image = page.getAsJsonArray("content").get(1).getAsJsonObject();
        assertEquals("春节快乐", text.get("content").getAsString());
        JsonObject textCss = text.getAsJsonObject("in").getAsJsonObject("css");
        // The font size goes out in pixels (30 × scaledDensity, with half a unit of slack), while
        // the line height keeps the raw 12.
        assertEquals(30 * density, textCss.get("fontSize").getAsFloat(), 0.5f);
        assertEquals(12f, textCss.get("lineHeight").getAsFloat(), 0.01f);
        // back in the template's 720 x 1280 units
        assertEquals(60f, text.getAsJsonObject("out").getAsJsonObject("css").get("left").getAsFloat(), 0.5f);
        assertEquals(200f, text.getAsJsonObject("out").getAsJsonObject("css").get("top").getAsFloat(), 0.5f);
        // The picture carries no text of its own, and its src points at the upload.
        assertEquals("", image.get("content").getAsString());
        // Removing the base URL from src leaves the path the stub stored the upload under. A
        // non-empty upload shows the cropped bytes reached it.
        String uploaded = image.get("src").getAsString().substring(SERVER.baseUrl().length());
        assertTrue(server().upload(uploaded).length > 0);

        PosterPreviewActivity preview = follow(editor, PosterPreviewActivity.class);
        // The preview gets the server's answer as a PosterResult in the extra "data".
        PosterResult result = (PosterResult) preview.getIntent().getSerializableExtra("data");
        String thumb = result.getWorkinfo().getThumb().substring(SERVER.baseUrl().length());
        // A request to the stub for the thumbnail path shows the preview loaded the server's
        // poster image.
        await("the server's poster on screen", () -> !server().requests(thumb).isEmpty());
        assertTrue(texts(preview.getWindow().getDecorView()).contains(result.getWorkinfo().getTitle()));
    }

    @Test
    public void job42SaveAPosterDraft() {
        signIn();
        PosterEditNewActivity editor = follow(makeNow(openMain(0), "示例海报"), PosterEditNewActivity.class);
        touch((View) viewWithText(editor.getWindow().getDecorView(), "你好，海报").getParent());
        tapText(editor, "文字");
        ((EditText) editor.findViewById(R.id.editText_content)).setText("草稿");
        tapText(editor, "完成");

        later();
        // Back with no panel open brings up the save popup. 保存 keeps the work as a draft, and the
        // editor then finishes.
        back(editor);
        tapPopup("保存");
        await("the draft to be saved", editor::isFinishing);
        StubState.Request save = server().requests("v3/works/saveposter").get(0);
        assertEquals("1", save.param("is_draft"));
        // The draft's JSON carries the edited text as a content value.
        assertTrue(save.param("work").contains("\"content\":\"草稿\""));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one work exists on the stub after the save, and the shared workBean is cleared
        // once the editor leaves.
        assertEquals(1, server().works().size());
        assertNull(BaseActivity.workBean);
    }

    @Test
    public void job43DownloadAndShareThePoster() throws IOException {
        signIn();
        // The preview is started directly with the result that posterResult builds, so no editor
        // or save is involved.
        PosterPreviewActivity preview = start(PosterPreviewActivity.class, posterResult("poster_5001_375x667.png"));

        tapText(preview, "下载到相册");
        // The download keeps the URL's file name and lands under App.MEDIADIR.
        File saved = new File(App.MEDIADIR, "poster_5001_375x667.png");
        await("the download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // Bytes 1 to 3 of a PNG file's signature read "PNG", so this shows image bytes were
        // written.
        assertEquals("PNG", new String(Files.readAllBytes(saved.toPath()), 1, 3, "ISO-8859-1"));
        // The gallery learns of the new file through a media-scanner broadcast whose data path is
        // the saved file.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                        && saved.getPath().equals(i.getData().getPath())));

        tapText(preview, "分享");
        tapPopupView(R.id.radioButton_wechat);
        // WeChat is not installed on the test device, so choosing it only shows a toast.
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** Make now (§2) checks the sign-in and, for a VIP template, the membership. */
    @Test
    public void makeNowNeedsASignedInUserAndAMemberForVipPosters() {
        MainActivity main = openMain(0);
        // When signed out, make now opens login with flag "other" instead of the editor.
        Intent login = shadowOf(makeNow(main, "示例海报")).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("other", login.getStringExtra("flag"));

        signIn();
        later();
        makeNow(main, "会员海报示例");
        // A VIP template for a non-member opens the VIP screen, and no work is created from the
        // template.
        assertEquals(VipManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server().requests("v5/template/create").isEmpty());
    }

    /**
     * "预览" of a VIP poster re-reads the membership: lapsed, it offers VIP instead of saving. Two
     * taps within a second are refused.
     */
    @Test
    public void previewOfAVipPosterOffersMembershipWhenItHasLapsed() {
        signIn();
        // The stub user is a member while the editor opens and lapses just after. Only a fresh
        // read at preview time can see the change.
        server().user(StubState.DEMO_USERID).addProperty("vip_status", 1);
        PosterEditNewActivity editor = follow(makeNow(openMain(0), "会员海报示例"), PosterEditNewActivity.class);

        server().user(StubState.DEMO_USERID).addProperty("vip_status", 0);
        // Counts the user-info requests made so far, so that exactly one more shows the preview
        // read the membership again.
        int checks = server().requests("v6/user/index").size();
        later();
        tapText(editor, "预览");
        // The wait ends only at a popup that holds the create-VIP button, so an earlier popup
        // without it does not count.
        await("the VIP offers", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button_immediately_create_vip) != null);
        tapPopupView(R.id.button_immediately_create_vip);
        assertEquals(VipManagerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server().requests("v3/works/saveposter").isEmpty());
        assertEquals(checks + 1, server().requests("v6/user/index").size());
    }

    /** Back closes an open panel first, then asks; "不保存" leaves without saving. */
    @Test
    public void backClosesThePanelThenLeavesWithoutSaving() {
        signIn();
        PosterEditNewActivity editor = follow(makeNow(openMain(0), "示例海报"), PosterEditNewActivity.class);
        touch((View) viewWithText(editor.getWindow().getDecorView(), "你好，海报").getParent());
        tapText(editor, "颜色");
        // The colour panel, found by its tag, is shown after tapping 颜色.
        View colours = editor.getWindow().getDecorView().findViewWithTag("color");
        assertEquals(View.VISIBLE, colours.getVisibility());

        // The first back only hides the panel and keeps the editor open. The second back brings up
        // the save popup.
        back(editor);
        assertEquals(View.GONE, colours.getVisibility());
        assertFalse(editor.isFinishing());
        back(editor);
        tapPopup("不保存");
        assertTrue(editor.isFinishing());
        // Leaving without saving clears workBean and sends no save.
        assertNull(BaseActivity.workBean);
        assertTrue(server().requests("v3/works/saveposter").isEmpty());
    }

    /** A download the server can't serve says so; the share sheet copies the link. */
    @Test
    public void failedDownloadAndCopiedLink() {
        signIn();
        PosterPreviewActivity preview = start(PosterPreviewActivity.class, posterResult("withdrawn.bmp"));
        tapText(preview, "下载到相册");
        // The stub cannot serve withdrawn.bmp, so the download reports failure and leaves no file
        // behind.
        await("the failed download", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(App.MEDIADIR, "withdrawn.bmp").exists());

        tapText(preview, "分享");
        tapPopupView(R.id.radioButton_link);
        assertEquals("链接复制成功！", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    /** The home tab's template row → the template's popup → "make now"; returns the screen. */
    private MainActivity makeNow(MainActivity main, String title) {
        View screen = main.getWindow().getDecorView();
        // Rows fill from the server later. shownText also ignores copies of the title in hidden
        // tabs.
        await("the template rows", () -> shownText(screen, title) != null);
        View item = shownText(screen, title);
        // Climbs from the title's TextView to the nearest ancestor that holds the choice image,
        // which is the row item.
        while (item.findViewById(R.id.imageView_adapter_index_choice) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.imageView_adapter_index_choice).performClick();
        // idle lets the popup appear before its make-now button is looked up.
        idle();
        tapPopupView(R.id.button_makeNow_preview);
        // Returns once an activity start is queued. peek leaves it for the caller to take.
        await("the next screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    /**
     * Clicks a view by id in the latest popup window, whichever tap opened it.
     */
    private static void tapPopupView(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks the first view whose text matches in the latest popup window.
     */
    private static void tapPopup(String text) {
        viewWithText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text).performClick();
        idle();
    }

    private static void back(Activity activity) {
        // The key-down goes straight to onKeyDown, so the activity's own back handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A finger's tap on a view that handles its own touches. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes the down time, event time, action, x, y and meta state. Both
        // events share the down time, and the up comes 50 ms later at the same point (5, 5) inside
        // the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** The poster as the editor hands it to its preview (PosterResult in extra "data"). */
    private static Intent posterResult(String file) {
        PosterResult result = new PosterResult();
        PosterResult.WorkinfoBean info = new PosterResult.WorkinfoBean();
        info.setId("5001");
        info.setTitle("我的海报");
        // The thumbnail always names poster_5001_375x667.png, while the download URL takes the
        // given file, so a test can pick a file the stub does or does not serve.
        info.setThumb(SERVER.baseUrl() + "media/img/poster_5001_375x667.png");
        info.setDownload_url(SERVER.baseUrl() + "media/img/" + file);
        result.setWorkinfo(info);
        return new Intent().putExtra("data", result);
    }

    /** A photo on the phone, as the picker hands it over. */
    private static String photo() throws IOException {
        // A 300 × 300 red PNG under DCIM on external storage. mkdirs creates the folder first,
        // because FileOutputStream does not create parent folders.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The first view on screen (shown, not in a hidden tab) whose text is the given one. */
    private static View shownText(View root, String text) {
        // isShown is false when the view or any ancestor is not visible, so a whole hidden branch
        // is skipped.
        if (!root.isShown()) {
            return null;
        }
        // contentEquals accepts any CharSequence, so styled text also matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Children are searched depth-first in order, so the first match in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
