/*
 * Robolectric tests drive the app's video-making screens end to end. Each test starts an activity
 * with the extras its caller would pass and acts on it through helper gestures: taps, drags,
 * picker answers and the back key. It then checks the result code and intent, the files written,
 * the toasts, and the requests and uploads recorded by the test server behind server() and SERVER.
 * Screens that start other screens for a result are chained by follow, pick and returnResult.
 * Media files are made on the fly in the public folders and registered with Robolectric's media
 * shadows and with a MediaStore provider whose static song list is emptied before each test.
 */
package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.isseiaoki.simplecropview.CropImageView;
import com.jhworks.library.ui.ImageSelectorActivity;
import com.selnetec.chuangyingdiy.dialog.UploadDialog;
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
import com.selnetec.chuangyingdiy.model.bean.LocalTextParam;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.utils.views.CustomSeekBar;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.ChangeMusicActivity;
import com.selnetec.chuangyingdiy.view.activity.ChangeMusicForLocalRender;
import com.selnetec.chuangyingdiy.view.activity.CreateActivity;
import com.selnetec.chuangyingdiy.view.activity.CropActivity;
import com.selnetec.chuangyingdiy.view.activity.CropForLocalRenderActivity;
import com.selnetec.chuangyingdiy.view.activity.CropForMatActivity;
import com.selnetec.chuangyingdiy.view.activity.CropVideoActivity;
import com.selnetec.chuangyingdiy.view.activity.CropVideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.GalleryMvActivity;
import com.selnetec.chuangyingdiy.view.activity.ImageFilterActivity;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoPreviewActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.TextEditActivity;
import com.selnetec.chuangyingdiy.view.activity.TextEditLocalActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.WorkActivity;
import com.selnetec.chuangyingdiy.view.adapter.LocalRenderMusicOrderAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubState;

/**
 * The steps of making a video (JOBS.md 33-40): drafts, crop, trim, filter, text, music, finishing
 * a cloud work, and keeping a locally made video.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakingStepsJobsTest extends AppTest {

    /**
     * The phone's public folders are the external storage (AppTest keeps that where the app fixed
     * its folders), so the user's files made here and the FileProvider's external root are one place.
     */
    @Before
    public void keepExternalStorageWhereTheAppFoundIt() {
        // MediaLibrary.songs is static, so songs added by song() in an earlier test would
        // otherwise still be listed by the music screens in this one.
        MediaLibrary.songs.clear();
        // photo(), video() and song() all ask getExternalStoragePublicDirectory for their folder,
        // so this one call decides where DCIM and Music land for the whole test.
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(App.SAVE_PIC_PATH));
    }

    /** Job 33: the back key's "保存" uploads the replaced pictures to OSS, then saves the draft. */
    @Test
    public void job33_backKeySavesTheDraft() throws IOException {
        // Signing in first matters: signed out, the back key only shows a toast and opens sign-in,
        // as draftNeedsAValidSignIn checks.
        signIn();
        grantPermissions();
        VideoEditActivity editor = openAeEditor();
        File photo = photo("beach.jpg", 900, 600);
        File photo2 = photo("hill.jpg", 600, 900);
        // The batch button opens the picker, and pick answers it with one wide and one tall photo.
        // Replacing pictures is what makes the back key offer to save; an untouched editor just
        // closes.
        editor.findViewById(R.id.relativeLayout_batch).performClick();
        pick(editor, photo.getPath(), photo2.getPath());

        pressBack(editor);
        // The save choice is looked for across every window, popups included, not only in the
        // editor's own views.
        tapInWindows("保存");
        await("the saved draft", editor::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The first recorded save request carries the work as JSON in its workinfo parameter. The
        // first scene's source_new must point into the test server, and the key after the base URL
        // must name an upload the server stored, which shows the picture went up before the save.
        StubState.Request save = server().requests("v5/works/savevideoWithAdv").get(0);
        JsonObject workinfo = JsonParser.parseString(save.params.get("workinfo")).getAsJsonObject();
        String url = workinfo.getAsJsonArray("scene").get(0).getAsJsonObject().get("source_new").getAsString();
        assertTrue(url, url.startsWith(SERVER.baseUrl()));
        assertNotNull(server().upload(url.substring(SERVER.baseUrl().length())));
    }

    /** Job 34: a picture picked for a slot is cropped to the slot's size and the slot keeps it. */
    @Test
    public void job34_pictureForASlotIsCroppedToTheSlotSize() throws IOException {
        signIn();
        grantPermissions();
        VideoEditActivity editor = openAeEditor();
        // 1800 x 1600 differs from the 720 x 1280 slot in both sides and in shape, so the output
        // size checked below can only come from the crop.
        File photo = photo("beach.jpg", 1800, 1600);
        // Slot 0 is a picture slot; with no picture chosen yet, tapping it opens the picker, which
        // pick then answers.
        tapSlot(editor, 0);
        pick(editor, photo.getPath());
        CropActivity crop = follow(editor, CropActivity.class);
        // OK is tapped only once the crop frame holds a drawable, so the crop works on the loaded
        // picture.
        await("the picture in the crop frame", () -> cropView(crop).getDrawable() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        await("the crop", crop::isFinishing);

        Intent result = shadowOf(crop).getResultIntent();
        // Result code 3 is the crop screen's success answer. originPath keeps the untouched
        // source, and path names the new file, which must sit in App.cropDir. Canonical paths are
        // compared because the same folder can be reached by differing paths.
        assertEquals(3, shadowOf(crop).getResultCode());
        assertEquals(photo.getPath(), result.getStringExtra("originPath"));
        File cropped = new File(result.getStringExtra("path"));
        assertEquals(new File(App.cropDir).getCanonicalPath(), cropped.getParentFile().getCanonicalPath());
        BitmapFactory.Options size = bounds(cropped);
        assertEquals(720, size.outWidth);
        assertEquals(1280, size.outHeight);

        // Once the result is delivered, a second tap on the same slot goes straight to the crop
        // screen with the original photo, not the cropped copy, so a recrop starts from the full
        // picture.
        returnResult(editor, crop);
        tapSlot(editor, 0);
        Intent again = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(photo.getPath(), again.getStringExtra("path"));
    }

    /** Job 35: a video picked for a slot is trimmed to the slot's length from the second chosen. */
    @Test
    public void job35_videoForASlotIsTrimmedFromTheChosenSecond() throws IOException {
        signIn();
        grantPermissions();
        VideoEditActivity editor = openAeEditor();
        // The sample mp4 is registered as 10 s long and 1280 x 720: a landscape frame for a
        // portrait 720 x 1280 slot.
        File video = video("trip.mp4", 10, 1280, 720);
        // Slot 2 is the video slot; the trim screen is asked for 3 seconds, which its hint text
        // shows.
        tapSlot(editor, 2);
        pick(editor, video.getPath());
        CropVideoActivity trim = follow(editor, CropVideoActivity.class);
        assertTrue(texts(trim.getWindow().getDecorView()).contains("拖动选择3秒视频"));
        // Clearing the log makes epEditorJobs see only the job this trim starts.
        ShadowLog.clear();
        // Thumbnails are 120 px wide (trimScreenWindowFramesAndChange checks this), so a 540 px
        // drag (4 × 120 + 60) moves four and a half thumbnails. The expected start is 4.0 s, so
        // the extra half thumbnail is dropped.
        drag(trim.findViewById(R.id.video_thumb_listview), -(4 * 120 + 60));
        tapText(trim, "完成");

        // The crop keeps the slot's shape inside the 1280 x 720 frame. Height is 720, width is 720
        // × 720 / 1280 = 405, and x is (1280 − 405) / 2 = 437.5, logged as 437.0, so the frame is
        // centred.
        assertEquals(List.of("clip 4.0+3.0, crop 405.0x720.0@437.0,0.0"), epEditorJobs());
        // The trim screen answers with result code 10 and the path of a clip it wrote into
        // App.cropVideoDir.
        assertEquals(10, shadowOf(trim).getResultCode());
        String clip = shadowOf(trim).getResultIntent().getStringExtra("path");
        assertTrue(clip, new File(clip).isFile());
        assertEquals(new File(App.cropVideoDir).getCanonicalPath(), new File(clip).getParentFile().getCanonicalPath());

        returnResult(editor, trim);
        // A slot that already holds a clip opens the clip screen instead of the picker. It passes
        // the clip's path and its length of 3 seconds as the string "3".
        tapSlot(editor, 2);
        Intent change = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropVideoEditActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(clip, change.getStringExtra("path"));
        assertEquals("3", change.getStringExtra("totalTime"));
    }

    /** Job 36: a filter chosen on the filter screen is applied and the filtered picture goes back. */
    @Test
    public void job36_filteredPictureGoesBack() throws IOException {
        File photo = photo("beach.jpg", 400, 300);
        // The output from an earlier run is deleted, so the file checked at the end must have been
        // written by this one.
        new File(App.filterDir, "beach.jpg").delete();
        Intent intent = new Intent();
        intent.putExtra("path", photo.getPath());
        intent.putExtra("isCrop", false);
        ImageFilterActivity filter = start(ImageFilterActivity.class, intent);
        RecyclerView filters = filter.findViewById(R.id.recyclerview_imagefilter);
        // The filter at adapter position 1 is tapped. idle lets the filtered preview be made
        // before OK is pressed.
        filters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.circleImageView).performClick();
        idle();
        filter.findViewById(R.id.imageView_head_ok_imagefilter).performClick();

        // Result code 1 comes with a path in App.filterDir under the source's own file name.
        assertEquals(1, shadowOf(filter).getResultCode());
        File filtered = new File(shadowOf(filter).getResultIntent().getStringExtra("path"));
        assertEquals(new File(App.filterDir, "beach.jpg").getCanonicalPath(), filtered.getCanonicalPath());
        Bitmap out = BitmapFactory.decodeFile(filtered.getPath());
        assertEquals(400, out.getWidth());
        // photo() paints a yellow circle (240, 200, 40) at the centre, so unfiltered red and blue
        // differ by 200. The check wants them within 12, so the saved file must carry the filtered
        // colours, not the source's.
        int centre = out.getPixel(200, 150);
        assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - Color.blue(centre)) < 12);
    }

    /** Job 37: the text typed for a slot replaces the template's text in the editor. */
    @Test
    public void job37_editedTextReachesTheSlot() {
        signIn();
        grantPermissions();
        VideoEditActivity editor = openAeEditor();
        // Slot 1 of template 201 is a text slot: its screen opens directly, with the template's
        // text already in the field.
        tapSlot(editor, 1);
        TextEditActivity text = follow(editor, TextEditActivity.class);
        EditText field = text.findViewById(R.id.editText_content);
        assertEquals("你好，世界", field.getText().toString());
        field.setText("生日快乐");
        text.findViewById(R.id.button_confirm).performClick();

        // After the result is delivered, the new text must be among the texts shown in the
        // editor's grid.
        returnResult(editor, text);
        assertTrue(texts(editor.findViewById(R.id.recycleView_grid_video_edit)).contains("生日快乐"));
    }

    /** Job 37 (local templates): the typed text is drawn over the slot's picture and goes back. */
    @Test
    public void job37_localTemplatesTextIsDrawnIntoTheSlot() throws IOException {
        // The slot picture lives in an unzipped local template under the app's files directory.
        // The screen draws the text into this file, so its folder is made first.
        File slot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unZip/lr221/images/img_1.png");
        slot.getParentFile().mkdirs();
        // The param gives a 360 by 100 box, centred alignment and the starting text 你好, which the
        // checks below find again in the result and in the drawn file.
        LocalTextParam param = new LocalTextParam("#ffffff", "#000000", slot.getPath(), "360", "100", "center",
                "你好", "40", "0", "DejaVuSans", 0f, 0f, "#000000", 1f, 0f, "DejaVuSans");
        Intent intent = new Intent();
        intent.putExtra("param", param);
        TextEditLocalActivity text = start(TextEditLocalActivity.class, intent);
        // The keyboard is raised before the field is looked up by its text, as a user's tap on the
        // field would raise it.
        showKeyboard(text);
        EditText field = (EditText) viewWithText(text.getWindow().getDecorView(), "你好");
        field.setText("生日快乐");
        text.findViewById(R.id.imageView_head_ok).performClick();

        // The answer carries the param back as a serializable extra, with the new content and the
        // alignment it came with.
        assertEquals(TextEditLocalActivity.RESULT_CODE, shadowOf(text).getResultCode());
        LocalTextParam edited = (LocalTextParam) shadowOf(text).getResultIntent().getSerializableExtra("param");
        assertEquals("生日快乐", edited.getContent());
        assertEquals("center", edited.getAlgin());
        // The drawn file takes the box's size, 360 x 100 = 36,000 pixels, and more than 100 of
        // them must be mostly opaque, so text was really drawn into it.
        Bitmap drawn = BitmapFactory.decodeFile(slot.getPath());
        assertEquals(360, drawn.getWidth());
        assertEquals(100, drawn.getHeight());
        assertTrue(opaquePixels(drawn) > 100);
    }

    /** Job 38: a song from the phone's library is uploaded and becomes the work's music. */
    @Test
    public void job38_localSongBecomesTheWorksMusic() throws IOException {
        signIn();
        grantPermissions();
        VideoEditActivity editor = openAeEditor();
        // song() stores the file as 海边-夏天.mp3, yet the list shows 夏天.mp3: only the part after the
        // hyphen is displayed.
        File song = song("海边-夏天.mp3");
        editor.findViewById(R.id.radioButton_music_video_edit).performClick();
        ChangeMusicActivity music = follow(editor, ChangeMusicActivity.class);
        RecyclerView songs = music.findViewById(R.id.xRecycleView_local_music);
        assertEquals(List.of("夏天.mp3"), texts(songs));
        // The row gets a full finger down and up through its window rather than a performClick, so
        // anything listening to touch events sees a real tap.
        touch(viewWithText(songs, "夏天.mp3"));
        tapText(music, "使用");
        TextView chosen = music.findViewById(R.id.textView_default_online_music);
        // The default music label changing to the song's name is the sign that the upload has
        // answered.
        await("the song's upload", () -> "夏天.mp3".contentEquals(chosen.getText()));
        // The upload dialog is found among the dialogs Robolectric saw shown. Its counter must
        // read 上传完成 while it is still showing, and only then may it close, so the test waits for
        // the two states in that order.
        UploadDialog upload = (UploadDialog) ShadowDialog.getShownDialogs().stream().filter(UploadDialog.class::isInstance).findFirst().get();
        await("the upload's end", () -> "上传完成".contentEquals(((TextView) upload.findViewById(R.id.uploadNum)).getText()));
        assertTrue("the end shows for a moment", upload.isShowing());
        await("the upload dialog to close", () -> !upload.isShowing());
        music.findViewById(R.id.imageView_head_ok_changemusic).performClick();

        // Result code 4 returns the whole work. Its background music URL must be an .mp3 on the
        // test server whose stored bytes match the song file byte for byte.
        assertEquals(4, shadowOf(music).getResultCode());
        CreateVideoBean work = (CreateVideoBean) shadowOf(music).getResultIntent().getSerializableExtra("work");
        String url = work.getWorkinfo().getParam().getBgmusic().getBgm_url();
        assertTrue(url, url.startsWith(SERVER.baseUrl()) && url.endsWith(".mp3"));
        assertArrayEquals(Files.readAllBytes(song.toPath()), server().upload(url.substring(SERVER.baseUrl().length())));
    }

    /** Job 39: name and cover given, "立即生成" uploads, saves and renders a free template's work. */
    @Test
    public void job39_freeTemplatesWorkIsNamedCoveredAndRendered() throws IOException {
        signIn();
        grantPermissions();
        VideoEditActivity editor = openAeEditor();
        // Two photos fill the picture slots through the batch picker, then 完成 moves on to the
        // create screen.
        editor.findViewById(R.id.relativeLayout_batch).performClick();
        pick(editor, photo("beach.jpg", 900, 600).getPath(), photo("hill.jpg", 600, 900).getPath());
        tapText(editor, "完成");
        CreateActivity create = follow(editor, CreateActivity.class);
        ((EditText) create.findViewById(R.id.nameEdit)).setText("海边的夏天");
        // The cover layout opens the picker, and the chosen picture passes through the crop screen
        // before the create screen takes it back through returnResult.
        create.findViewById(R.id.fengmianLayout).performClick();
        pick(create, photo("cover.jpg", 800, 800).getPath());
        CropActivity crop = follow(create, CropActivity.class);
        await("the picture in the crop frame", () -> cropView(crop).getDrawable() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        await("the crop", crop::isFinishing);
        returnResult(create, crop);
        // The save takes the cover only if the cover's upload has answered by then.
        await("the cover's upload", () -> server().uploadKeys().size() == 1
                && ReflectionHelpers.<CreateVideoBean>getField(create, "createVideoBean").getWorkinfo().getThumb()
                        .endsWith(server().uploadKeys().get(0)));

        // tapCreate keeps taps more than a second apart in real time; this is the first tap here,
        // so it waits only if an earlier test tapped within the last second.
        tapCreate(create);
        await("the work list", () -> shadowOf(create).peekNextStartedActivity() != null);

        // The work list opens with flag 1 and position 1. The server then holds exactly one render
        // request, for a work at status 5 that has the typed title.
        Intent works = shadowOf(create).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), works.getComponent().getClassName());
        assertEquals(1, works.getIntExtra("flag", 0));
        assertEquals(1, works.getIntExtra("position", 0));
        assertEquals(1, server().requests("v5/order/renderNew").size());
        JsonObject work = server().work(server().requests("v5/order/renderNew").get(0).params.get("id"));
        assertEquals(5, work.get("status").getAsInt());
        assertEquals("海边的夏天", work.get("title").getAsString());
        // Three uploads in all: the two slot photos and the cover, whose key is the work's thumb
        // with the base URL removed.
        assertEquals(3, server().uploadKeys().size());
        assertTrue(server().uploadKeys().contains(work.get("thumb").getAsString().substring(SERVER.baseUrl().length())));
    }

    /** Job 40: "下载到相册" copies the made video into the camera folder. */
    @Test
    public void job40_madeVideoIsSavedToTheAlbum() throws IOException {
        // The made file's name starts with the fileName extra; the copy in App.MEDIADIR must keep
        // that same name.
        File made = new File(App.generate + "1700000000000lr22124010101.mp4");
        copy(sampleVideo(), made);
        Intent intent = new Intent();
        intent.putExtra("path", made.getPath());
        intent.putExtra("title", "本地模板示例");
        intent.putExtra("fileName", "1700000000000");
        intent.putExtra("screen_type", 1);
        File saved = new File(App.MEDIADIR, made.getName());
        // The copy is deleted first, so the isFile check proves the tap wrote it.
        saved.delete();
        LocalVideoPreviewActivity preview = start(LocalVideoPreviewActivity.class, intent);
        tapText(preview, "下载到相册");

        assertTrue(saved.isFile());
        // Equal lengths show a full copy, not a partial one.
        assertEquals(made.length(), saved.length());
        assertEquals(preview.getString(R.string.save_sd), ShadowToast.getTextOfLatestToast());
    }

    // ---- the rules, branches and error paths the jobs rest on

    /** Job 33: leaving unsaved edits needs a signed-in user, and an expired session sends to sign-in. */
    @Test
    public void draftNeedsAValidSignIn() throws IOException {
        grantPermissions();
        // With no picture replaced, back closes the editor at once, even when signed out.
        VideoEditActivity untouched = openAeEditor();
        pressBack(untouched);
        assertTrue(untouched.isFinishing());

        VideoEditActivity edited = openAeEditor();
        edited.findViewById(R.id.relativeLayout_batch).performClick();
        pick(edited, photo("beach.jpg", 900, 600).getPath());
        pressBack(edited);
        // Signed out but with edits, back is refused: a toast, a sign-in screen, and the editor
        // stays open.
        assertEquals("未登录无法保存", ShadowToast.getTextOfLatestToast());
        assertLogin(shadowOf(edited).getNextStartedActivity());
        assertTrue(!edited.isFinishing());

        // A session the server no longer honours (the stand-in knows sessions by their user id).
        signIn().setUserid("19999");
        // Now the stored user is 19999, whose session the test server does not accept. The save's
        // answer sends the user to sign-in again, shows the expiry toast, clears the stored
        // userBean and leaves the editor open.
        pressBack(edited);
        tapInWindows("保存");
        await("the save's answer", () -> shadowOf(edited).peekNextStartedActivity() != null);
        assertLogin(shadowOf(edited).getNextStartedActivity());
        assertEquals("登录已过期,请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!edited.isFinishing());
        assertTrue(SPUtils.getObjFromSp(edited, "userBean") == null);
    }

    /** Job 33, the album MV: its pictures go up through the MV uploader and the draft is saved with their addresses. */
    @Test
    public void mvDraftIsSavedWithTheUploadedPictures() throws IOException {
        signIn();
        grantPermissions();
        Intent intent = new Intent();
        // The MV draft is the data of the test server's create answer for id 401, passed as the
        // bean extra, as the screen before the gallery would pass it.
        CreateMvBean draft = fromServer("v3/mv/create?id=401", CreateMvBean.class);
        draft.setWorklist(null); // a new MV has no pictures yet
        intent.putExtra("bean", draft);
        intent.putExtra("type", "system");
        GalleryMvActivity gallery = start(GalleryMvActivity.class, intent);
        List<String> photos = new ArrayList<>();
        // Five photos, 600 wide and 440 to 600 tall (400 + 40 × i), so no two files are alike.
        for (int i = 1; i <= 5; i++) {
            photos.add(photo("mv" + i + ".jpg", 600, 400 + 40 * i).getPath());
        }
        pick(gallery, photos.toArray(new String[0]));
        pressBack(gallery);
        tapInWindows("保存");
        await("the saved draft", gallery::isFinishing);

        // The worklist parameter of the first save is a JSON array of URLs, one per picked photo.
        // Each one must name an upload the server holds.
        StubState.Request save = server().requests("v3/mv/save").get(0);
        JsonArray pictures = JsonParser.parseString(save.params.get("worklist")).getAsJsonArray();
        assertEquals(5, pictures.size());
        for (JsonElement picture : pictures) {
            String url = picture.getAsString();
            assertTrue(url, url.startsWith(SERVER.baseUrl()));
            assertNotNull(url, server().upload(url.substring(SERVER.baseUrl().length())));
        }
    }

    /**
     * Job 34: only jpg/png pictures are cropped, judged on the picture shown after "更换" too; the
     * fit button keeps the whole picture.
     */
    @Test
    public void cropScreenFormatsFitAndChange() throws IOException {
        // photo() writes JPEG bytes for any name not ending in .png, so scan.webp differs from an
        // accepted picture only in its name.
        File scan = photo("scan.webp", 800, 800);
        CropActivity crop = start(CropActivity.class, cropIntent(scan));
        await("the picture in the crop frame", () -> cropView(crop).getDrawable() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        assertEquals(crop.getString(R.string.image_format_mistake), ShadowToast.getTextOfLatestToast());
        // A refused crop leaves the screen open, so the user can change the picture.
        assertTrue(!crop.isFinishing());

        // The current frame is kept so the test can tell when 更换 has put a new CropImageView in
        // its place.
        CropImageView refused = cropView(crop);
        crop.findViewById(R.id.iv_change).performClick();
        File other = photo("hill.png", 1600, 1800);
        pick(crop, other.getPath());
        await("the other picture in a new crop frame", () -> cropView(crop) != refused && cropView(crop).getDrawable() != null);
        // iv_crop_way switches from cropping to fitting the whole picture. A 1600 x 1800 picture
        // scaled to the slot's 1280 height is 1600 × 1280 / 1800 ≈ 1137.8 wide, saved as 1138, and
        // isClip comes back as the string "false".
        crop.findViewById(R.id.iv_crop_way).performClick();
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        await("the crop", crop::isFinishing);

        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(other.getPath(), result.getStringExtra("originPath"));
        assertEquals("false", result.getStringExtra("isClip"));
        BitmapFactory.Options size = bounds(new File(result.getStringExtra("path")));
        assertEquals(1138, size.outWidth);
        assertEquals(1280, size.outHeight);
    }

    /**
     * Job 34, the other crop screens: a local template's slot picture is written over the
     * template's own file at the slot's size, cropped or fitted whole over a blurred backdrop; a
     * cut-out's small crop is doubled for the cut-out service.
     */
    @Test
    public void localAndCutOutCropScreens() throws IOException {
        File slot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unZip/lr221/images/img_0.png");
        slot.getParentFile().mkdirs();
        Intent intent = new Intent();
        // Width and height travel as strings; the written file must be 360 x 640 whatever the 1800
        // x 1600 source is.
        intent.putExtra("path", photo("beach.jpg", 1800, 1600).getPath());
        intent.putExtra("savePath", slot.getPath());
        intent.putExtra("height", "640");
        intent.putExtra("width", "360");
        intent.putExtra("sort", "NO_CHANGE");
        CropForLocalRenderActivity crop = start(CropForLocalRenderActivity.class, intent);
        await("the picture in the crop frame", () -> cropView(crop).getDrawable() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        await("the crop", crop::isFinishing);
        assertEquals(3, shadowOf(crop).getResultCode());
        // The answer's path equals the savePath given in, so the caller reads back the very file
        // it named.
        assertEquals(slot.getPath(), shadowOf(crop).getResultIntent().getStringExtra("path"));
        assertEquals(360, bounds(slot).outWidth);
        assertEquals(640, bounds(slot).outHeight);

        // Deleting the file shows that the fit pass writes it again; the same intent is reused.
        assertTrue(slot.delete());
        CropForLocalRenderActivity fit = start(CropForLocalRenderActivity.class, intent);
        await("the picture in the crop frame", () -> cropView(fit).getDrawable() != null);
        fit.findViewById(R.id.iv_crop_way).performClick();
        fit.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        // In fit mode the answer marks isClip as "false", and the file still takes the full 360 x
        // 640 size, with the backdrop filling what the scaled picture leaves.
        assertEquals("false", shadowOf(fit).getResultIntent().getStringExtra("isClip"));
        Bitmap fitted = BitmapFactory.decodeFile(slot.getPath());
        assertEquals(360, fitted.getWidth());
        assertEquals(640, fitted.getHeight());

        // A 40 x 40 crop for the cut-out screen comes out in the static cropBitmap as 80 x 80,
        // twice each side, answered with MATCROPPED.
        Intent small = new Intent();
        small.putExtra("path", photo("face.jpg", 40, 40).getPath());
        CropForMatActivity mat = start(CropForMatActivity.class, small);
        await("the picture in the crop frame", () -> cropView(mat).getDrawable() != null);
        mat.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        assertEquals(CropForMatActivity.MATCROPPED, shadowOf(mat).getResultCode());
        assertEquals(80, CropForMatActivity.cropBitmap.getWidth());
        assertEquals(80, CropForMatActivity.cropBitmap.getHeight());
    }

    /**
     * Job 35: the trim window reaches the video's end, the drawn frame keeps the slot's shape, the
     * whole frame can be kept, a shorter video is taken whole, and "更换" in the clip screen takes
     * a picture through the crop screen.
     */
    @Test
    public void trimScreenWindowFramesAndChange() throws IOException {
        File video = video("trip.mp4", 10, 1280, 720);
        // A 1280 x 720 frame at time 0 gives the thumbnail list a picture to draw; each thumbnail
        // must come out 120 px wide.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        CropVideoActivity toEnd = start(CropVideoActivity.class, trimIntent(video, "3"));
        ImageView firstThumb = (ImageView) ((RecyclerView) toEnd.findViewById(R.id.video_thumb_listview)).getChildAt(0);
        assertEquals(120, ((BitmapDrawable) firstThumb.getDrawable()).getBitmap().getWidth());
        ShadowLog.clear();
        // 2000 px is far past the ten thumbnails of a 10 s video, so the window stops at the last
        // 3 seconds: 10 − 3 = 7.0.
        drag(toEnd.findViewById(R.id.video_thumb_listview), -2000);
        // textView_customCrop lets the user draw the frame. Whatever size it ends up, its width /
        // height must stay at 720 / 1280 = 0.5625, within 0.01.
        toEnd.findViewById(R.id.textView_customCrop).performClick();
        tapText(toEnd, "完成");
        List<String> jobs = epEditorJobs();
        assertEquals(1, jobs.size());
        assertTrue(jobs.get(0), jobs.get(0).startsWith("clip 7.0+3.0, crop "));
        float[] frame = cropOf(jobs.get(0));
        assertEquals(720f / 1280f, frame[0] / frame[1], 0.01f);

        CropVideoActivity whole = start(CropVideoActivity.class, trimIntent(video, "3"));
        ShadowLog.clear();
        // imageView_crop keeps the whole 1280 x 720 frame instead of a slot-shaped part.
        whole.findViewById(R.id.imageView_crop).performClick();
        tapText(whole, "完成");
        assertEquals(List.of("clip 0.0+3.0, crop 1280.0x720.0@0.0,0.0"), epEditorJobs());

        // A 2 s portrait video is shorter than the 3 s asked for, so the hint asks for 2 seconds
        // and the job takes all of it. Its 720 x 1280 frame already has the slot's shape, so
        // nothing is cut away.
        File shortVideo = video("short.mp4", 2, 720, 1280);
        CropVideoActivity taken = start(CropVideoActivity.class, trimIntent(shortVideo, "3"));
        assertTrue(texts(taken.getWindow().getDecorView()).contains("拖动选择2秒视频"));
        ShadowLog.clear();
        tapText(taken, "完成");
        assertEquals(List.of("clip 0.0+2.0, crop 720.0x1280.0@0.0,0.0"), epEditorJobs());

        // The clip screen takes width, height and totalTime as strings, like cropIntent does,
        // unlike the trim screen's floats.
        Intent held = new Intent();
        held.putExtra("path", video.getPath());
        held.putExtra("width", "720");
        held.putExtra("height", "1280");
        held.putExtra("ae", true);
        held.putExtra("totalTime", "3");
        CropVideoEditActivity clip = start(CropVideoEditActivity.class, held);
        // The photo picked through 更换 goes through the crop screen. The clip screen then answers
        // 10, passing on the crop's path and the photo as originPath.
        touch(viewWithText(clip.getWindow().getDecorView(), "更换"));
        File photo = photo("beach.jpg", 900, 600);
        pick(clip, photo.getPath());
        CropActivity crop = follow(clip, CropActivity.class);
        await("the picture in the crop frame", () -> cropView(crop).getDrawable() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        await("the crop", crop::isFinishing);
        returnResult(clip, crop);
        assertEquals(10, shadowOf(clip).getResultCode());
        assertEquals(photo.getPath(), shadowOf(clip).getResultIntent().getStringExtra("originPath"));
        assertEquals(shadowOf(crop).getResultIntent().getStringExtra("path"), shadowOf(clip).getResultIntent().getStringExtra("path"));
    }

    /**
     * Job 36: keeping the original returns the picture as it came; the poster's "change" mode
     * answers 4, and a filter does nothing while the poster's picture has not come from the
     * server; a filter from the crop screen's own row comes out in the cropped picture.
     */
    @Test
    public void filterScreenOriginalChangeModeAndCropRow() throws IOException {
        File photo = photo("beach.jpg", 400, 300);
        Intent intent = new Intent();
        intent.putExtra("path", photo.getPath());
        // No filter is tapped, so OK answers 1 with the very path it was given.
        ImageFilterActivity original = start(ImageFilterActivity.class, intent);
        original.findViewById(R.id.imageView_head_ok_imagefilter).performClick();
        assertEquals(1, shadowOf(original).getResultCode());
        assertEquals(photo.getPath(), shadowOf(original).getResultIntent().getStringExtra("path"));

        // In change mode, filter 2 writes its output into App.filterDir under the source's name.
        intent.putExtra("type", "change");
        assertEquals(new File(App.filterDir, "beach.jpg").getPath(), new File(filterInChangeMode(intent, 2)).getPath());
        // This path points at a picture the server does not have, so no filtered file can be made
        // and the answer is the same URL, unchanged.
        intent.putExtra("path", SERVER.baseUrl() + "media/img/gone.bmp");
        assertEquals(intent.getStringExtra("path"), filterInChangeMode(intent, 2));

        // A 720 x 1280 photo already fits the slot, so the crop keeps the whole picture and its
        // centre.
        CropActivity crop = start(CropActivity.class, cropIntent(photo("hill.jpg", 720, 1280)));
        await("the picture in the crop frame", () -> cropView(crop).getDrawable() != null);
        RecyclerView row = crop.findViewById(R.id.rv_filter);
        touch(viewWithText(row, "清新"));
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        await("the crop", crop::isFinishing);
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("path"));
        // (360, 640) is the centre of the 720 x 1280 output, inside photo()'s yellow circle. The
        // summed channel difference from (240, 200, 40) must pass 30, which shows the row's 清新
        // filter reached the cropped file.
        int centre = cropped.getPixel(360, 640);
        int unfiltered = Color.rgb(240, 200, 40);
        assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - Color.red(unfiltered))
                + Math.abs(Color.green(centre) - Color.green(unfiltered)) + Math.abs(Color.blue(centre) - Color.blue(unfiltered)) > 30);
    }

    /** Opens the filter screen in "change" mode, taps a filter and OK; the path it answers with. */
    private String filterInChangeMode(Intent intent, int filter) {
        // filter is an adapter position in the filter row. idle before OK lets the tapped filter
        // finish applying.
        ImageFilterActivity change = start(ImageFilterActivity.class, intent);
        RecyclerView filters = change.findViewById(R.id.recyclerview_imagefilter);
        filters.findViewHolderForAdapterPosition(filter).itemView.findViewById(R.id.circleImageView).performClick();
        idle();
        change.findViewById(R.id.imageView_head_ok_imagefilter).performClick();
        // Every caller relies on change mode answering 4, so the code is checked here once.
        assertEquals(4, shadowOf(change).getResultCode());
        return shadowOf(change).getResultIntent().getStringExtra("path");
    }

    /** Job 37: a slot's text is cut at its size; the local editor keeps the alignment chosen. */
    @Test
    public void textEditorsLimitsAndAlignment() throws IOException {
        Intent intent = new Intent();
        intent.putExtra("content", "你好，世界");
        intent.putExtra("size_content", "10");
        intent.putExtra("template_type", "2");
        // size_content caps the field at 10 characters; template_type is passed as "2".
        TextEditActivity text = start(TextEditActivity.class, intent);
        EditText field = text.findViewById(R.id.editText_content);
        // Fourteen characters are typed; the field keeps the first ten, and the counter reads
        // 10/10.
        field.setText("一二三四五六七八九十十一十二");
        assertEquals("一二三四五六七八九十", field.getText().toString());
        assertTrue(texts(text.getWindow().getDecorView()).contains("10/10"));

        File slot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unZip/lr221/images/img_1.png");
        slot.getParentFile().mkdirs();
        Intent local = new Intent();
        local.putExtra("param", new LocalTextParam("#ffffff", "#000000", slot.getPath(), "360", "100", "center",
                "你好", "40", "0", "DejaVuSans", 0f, 0f, "#000000", 1f, 0f, "DejaVuSans"));
        TextEditLocalActivity aligned = start(TextEditLocalActivity.class, local);
        showKeyboard(aligned);
        // imageView_left sets left alignment. The unchanged text shows that only the alignment
        // moved.
        aligned.findViewById(R.id.imageView_left).performClick();
        aligned.findViewById(R.id.imageView_head_ok).performClick();
        LocalTextParam result = (LocalTextParam) shadowOf(aligned).getResultIntent().getSerializableExtra("param");
        assertEquals("left", result.getAlgin());
        assertEquals("你好", result.getContent());
    }

    /**
     * Job 38 (local and VE templates): the chosen song is copied for the renderer and goes back
     * with its start point, under the same name from the back key; "恢复默认" goes back to the
     * template's music; songs under 800 KB are not listed.
     */
    @Test
    public void localRenderMusicPicker() throws IOException {
        File song = song("海边-夏天.mp3");
        // A second row of 12,452 bytes, under the 800 KB floor, must stay off the list even though
        // its file exists.
        MediaLibrary.songs.add(new Object[]{"铃声.mp3", "<unknown>", song.getPath(), 3000, 12452L});
        String templateMusic = RuntimeEnvironment.getApplication().getFilesDir() + "/unZip/lr221/backgroundAudio.mp3";
        // Deleting the copy first makes the byte comparison below prove that the screen copied the
        // song.
        new File(App.musicDir, "backgroundAudio.mp3").delete();
        Intent intent = new Intent();
        intent.putExtra("musicPath", templateMusic);
        ChangeMusicForLocalRender music = start(ChangeMusicForLocalRender.class, intent);
        RecyclerView songs = music.findViewById(R.id.xRecycleView_local_music);
        assertEquals(List.of("夏天.mp3"), texts(songs));
        touch(viewWithText(songs, "夏天.mp3"));
        // The song is prepared on the adapter's executor: its start point is dragged once it plays.
        MediaPlayer player = ReflectionHelpers.getField(LocalRenderMusicOrderAdapter.playAudioOrVideo, "mediaPlayer");
        await("the song to play", () -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        // The row's CustomSeekBar is dragged 120 px to the right. Its start point must then be
        // above 0 and equal to the startPoint returned.
        CustomSeekBar start = songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.customSeekBar_music_adapter);
        drag(start, 120);
        tapText(music, "使用");
        // After 使用 only a back key is sent, yet the answer must be code 4 with the copied path and
        // start point, as OK would give.
        music.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(4, shadowOf(music).getResultCode());
        Intent result = shadowOf(music).getResultIntent();
        // The copy is called backgroundAudio.mp3, the file name of the template's own music, and
        // sits in App.musicDir.
        File copied = new File(App.musicDir, "backgroundAudio.mp3");
        assertEquals(copied.getPath(), result.getStringExtra("bgmPath"));
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(copied.toPath()));
        assertEquals((int) start.getStartPoint(), result.getIntExtra("startPoint", -1));
        assertTrue(result.getIntExtra("startPoint", 0) > 0);

        // A new screen on the same intent: after choosing the song, 恢复默认 sets bgmPath back to the
        // template's file and startPoint to 0.
        ChangeMusicForLocalRender reset = start(ChangeMusicForLocalRender.class, intent);
        touch(viewWithText(reset.findViewById(R.id.xRecycleView_local_music), "夏天.mp3"));
        tapText(reset, "使用");
        reset.findViewById(R.id.relativeLayout_recover_default).performClick();
        assertEquals("音乐已经恢复默认值", ShadowToast.getTextOfLatestToast());
        reset.findViewById(R.id.imageView_head_ok_changemusic).performClick();
        assertEquals(templateMusic, shadowOf(reset).getResultIntent().getStringExtra("bgmPath"));
        assertEquals(0, shadowOf(reset).getResultIntent().getIntExtra("startPoint", -1));
    }

    /**
     * Job 39: a name and a cover are required, a longer name is cut at 30 characters, and a work
     * that is not free is not rendered: the server answers "not enough" and the recharge sheet
     * opens with the price.
     */
    @Test
    public void createChecksAndUnpaidRender() throws IOException {
        signIn();
        // Template 202 is not free, and its work comes with the name 抠图视频示例 filled in.
        CreateVideoBean vipWork = templateWork(202);
        Intent intent = new Intent();
        intent.putExtra("work", vipWork);
        CreateActivity create = start(CreateActivity.class, intent);
        EditText name = create.findViewById(R.id.nameEdit);
        assertEquals("抠图视频示例", name.getText().toString());
        // An empty name is refused with a toast before anything is sent.
        name.setText("");
        tapCreate(create);
        assertEquals("作品名称不能为空", ShadowToast.getTextOfLatestToast());
        // 35 characters are typed; the field keeps the first 30.
        name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的字");
        assertEquals(30, name.getText().length());

        // With a name and a cover set, the render is requested but the server answers that the
        // balance is short. The recharge sheet shows the price and a balance of 0.00, no screen is
        // started, and the work stays at status 0.
        tapCreate(create);
        await("the recharge sheet with the price",
                () -> windowTexts().stream().anyMatch(text -> text.matches("生成视频需支付\\d+元")));
        assertTrue(windowTexts().contains("当前余额:￥0.00元"));
        assertTrue(shadowOf(create).peekNextStartedActivity() == null);
        String workId = server().requests("v5/order/renderNew").get(0).params.get("id");
        assertEquals(0, server().work(workId).get("status").getAsInt());

        CreateVideoBean noCover = templateWork(202);
        // An empty thumb makes the cover check fail before anything is sent.
        noCover.getWorkinfo().setThumb("");
        intent.putExtra("work", noCover);
        CreateActivity uncovered = start(CreateActivity.class, intent);
        tapCreate(uncovered);
        assertEquals("封面内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Job 40: share offers the video to other apps; back drops the temporary video; "回首页" also clears the unzipped templates. */
    @Test
    public void localPreviewShareBackAndHome() throws IOException {
        File made = new File(App.generate + "1700000000001lr22124010101.mp4");
        copy(sampleVideo(), made);
        // The temporary video is App.cropVideoDir + fileName + ".mp4"; back must delete it and
        // keep the made video.
        File lottie = new File(App.cropVideoDir + "1700000000001.mp4");
        copy(sampleVideo(), lottie);
        File unzipped = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unZip/lr221/data.json");
        unzipped.getParentFile().mkdirs();
        // A small data.json makes the unzipped template folder exist, so its removal by 回首页 can be
        // seen.
        Files.write(unzipped.toPath(), new byte[]{'{', '}'});
        Intent intent = new Intent();
        intent.putExtra("path", made.getPath());
        intent.putExtra("title", "本地模板示例");
        intent.putExtra("fileName", "1700000000001");
        intent.putExtra("screen_type", 1);

        LocalVideoPreviewActivity share = start(LocalVideoPreviewActivity.class, intent);
        // Share starts a chooser wrapping an ACTION_SEND of type video/mp4 with a stream extra for
        // the file.
        share.findViewById(R.id.shareTxt).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The back arrow finishes the screen; the removal of the temporary video is awaited, since
        // it may end after the tap returns.
        share.findViewById(R.id.left_jiantou_back).performClick();
        await("the temporary video's removal", () -> !lottie.exists());
        assertTrue(share.isFinishing());
        assertTrue(made.isFile());

        LocalVideoPreviewActivity home = start(LocalVideoPreviewActivity.class, intent);
        touch(viewWithText(home.getWindow().getDecorView(), "回首页"));
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        await("the unzipped templates' removal", () -> !unzipped.exists());
    }

    // ---- helpers

    /** The AE cloud editor as the make-now dispatch opens it for template 201 (1 picture, 1 video slot). */
    private VideoEditActivity openAeEditor() {
        // imageCount 2 and is_contains_video 1 lead to a grid of three items, used by the tests as
        // slot 0 a picture, slot 1 a text and slot 2 a video.
        Intent intent = new Intent();
        intent.putExtra("id", 201);
        intent.putExtra("type", "system");
        intent.putExtra("imageCount", 2);
        intent.putExtra("is_contains_video", 1);
        VideoEditActivity editor = start(VideoEditActivity.class, intent);
        RecyclerView grid = editor.findViewById(R.id.recycleView_grid_video_edit);
        // The scenes arrive from the server, so the editor is returned only once all three are in
        // the grid.
        await("the template's scenes", () -> grid.getAdapter().getItemCount() == 3);
        return editor;
    }


    /**
     * Taps the image of the grid item at position; idle lets the started activity be recorded
     * before the caller asks for it.
     */
    private static void tapSlot(VideoEditActivity editor, int position) {
        RecyclerView grid = editor.findViewById(R.id.recycleView_grid_video_edit);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView_adapter_video).performClick();
        idle();
    }

    /** Hands the finished activity's result back to the activity that started it for a result. */
    private static void returnResult(Activity caller, Activity finished) {
        // The pending request must be for the finished activity's class, so a result is never
        // delivered to the wrong request. The finished screen's own code and intent are passed on
        // unchanged.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(finished.getClass().getName(), started.getComponent().getClassName());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The crop frame (SimpleCropView) of a crop screen. */
    private static CropImageView cropView(Activity crop) {
        // The crop screens lay their frame out differently, so it is found by type from the
        // window's root.
        CropImageView found = find(crop.getWindow().getDecorView(), CropImageView.class);
        assertNotNull("no crop frame", found);
        return found;
    }

    /**
     * Depth first, a parent before its children, and the first match wins; returns null when the
     * tree has no view of that type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts pixels whose alpha is above 128 of 255, so faint edge pixels do not count; every
     * pixel is read with getPixel.
     */
    private static int opaquePixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * inJustDecodeBounds fills outWidth and outHeight without decoding pixels, which is enough to
     * check a saved image's size.
     */
    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    /**
     * The path is relative to the directory the tests run in. Every video made here is a copy of
     * this file, with its length and size set per copy through the shadows.
     */
    private static File sampleVideo() {
        return new File("stubs/server/data/media/sample.mp4");
    }

    /**
     * Makes the parent folders and overwrites any file from an earlier run.
     */
    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * A video the user has on the phone (DCIM): the sample mp4, with the length and size that the
     * platform's media readers report for it.
     */
    private static File video(String name, int seconds, int width, int height) throws IOException {
        // Durations are given in milliseconds as strings, so 10 s becomes "10000"; width and
        // height are strings too.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        copy(sampleVideo(), file);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width + "");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height + "");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        // The same file is registered both as a path and as a Uri, so a player set up either way
        // finds its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath()), null),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }


    /**
     * A song the user has on the phone (DCIM is as good as Music here): a file over the 800 KB the
     * music list asks for, listed in the media library (MediaStore's audio table) and playable.
     */
    private static File song(String name) throws IOException {
        // Each call writes a new file and registers it, both in the library and with the media
        // player.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
        file.getParentFile().mkdirs();
        byte[] mp3 = Files.readAllBytes(Paths.get("stubs/server/data/media/music.mp3"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The loop runs while written ≤ 800000, so the file always ends over 800,000 bytes.
            // With an N-byte mp3, it holds floor(800000 / N) + 1 copies.
            for (int written = 0; written <= 800000; written += mp3.length) {
                out.write(mp3);
            }
        }
        // The row's order matches MediaLibrary's columns: display name, artist, path, a 180,000 ms
        // duration and the file's size.
        MediaLibrary.songs.add(new Object[]{name, "<unknown>", file.getPath(), 180000, file.length()});
        // Registering the provider under MediaStore's authority sends the app's audio queries to
        // MediaLibrary.
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        return file;
    }

    /** The phone's media library with the songs of the test in its audio table (MediaStore.Audio.Media). */
    public static class MediaLibrary extends ContentProvider {
        static final List<Object[]> songs = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are fixed in the order the rows are built. Projection, selection and
            // sort order are ignored, so every song is returned and any size limit must come from
            // the app.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.SIZE});
            // Only the external audio URI gets rows; any other URI gets an empty cursor with the
            // same columns.
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                for (Object[] song : songs) {
                    rows.addRow(song);
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The write methods change nothing; the tests only read the library.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The soft keyboard comes up: what is left of the window (Robolectric's visible display frame
     * is the display's size) loses its lower 300 px.
     */
    private static void showKeyboard(Activity activity) {
        // For a display h px tall, the new height is h − 300; relayout and idle let the window
        // react to the smaller frame.
        Display display = ShadowDisplay.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        shadowOf(display).setHeight(size.y - 300);
        activity.getWindow().getDecorView().requestLayout();
        idle();
    }

    /** A finger's tap on the middle of the view, dispatched to its window as the screen would. */
    private static void touch(View view) {
        // Coordinates are in window space, the space the root dispatches in; the view's centre is
        // its window position plus half its size.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, read as a tap, not a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Drags a view sideways with a finger (negative dx: towards the left), slowly enough not to fling. */
    private static void drag(View view, int dx) {
        // The touch slop is the distance a finger must move before a view treats the touch as a
        // drag.
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        float y = view.getHeight() / 2f;
        // The finger starts 5 px inside the right edge, halfway down, so a drag to the left has
        // nearly the whole width to travel.
        float x = view.getWidth() - 5f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move goes one pixel past the slop, so dragging begins with one pixel already
        // moved. The remaining dx − sign(dx) is spread over ten moves, so the scroll adds up to
        // dx; for dx = −540 the first move is −(slop + 1) and the rest is −539.
        float step = Math.signum(dx) * (slop + 1);
        x += step;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        int left = dx - (int) Math.signum(dx);
        int steps = 10;
        // Moves are 1000 ms apart, and the up comes 2000 ms after the last move, so the speed at
        // release is near zero and no fling follows.
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 + i * 1000, MotionEvent.ACTION_MOVE, x + left * i / (float) steps, y, 0));
        }
        // The up lands where the last move ended, so it adds no distance.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 + steps * 1000 + 2000, MotionEvent.ACTION_UP, x + left, y, 0));
        idle();
    }

    /** The clip and crop of every job the EpEditor stand-in was given since the log was cleared. */
    private static List<String> epEditorJobs() {
        List<String> jobs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EpEditor")) {
            Matcher m = Pattern.compile("EpVideo\\{[^,]*, (clip [^}]*)\\}").matcher(item.msg);
            if (m.find()) {
                jobs.add(m.group(1));
            }
        }
        return jobs;
    }


    /**
     * Sign-in must be opened with flag "other", the way a refused or expired save opens it.
     */
    private static void assertLogin(Intent intent) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("other", intent.getStringExtra("flag"));
    }

    /** The crop screen's extras as the AE editor passes them for a slot of 720 x 1280. */
    private static Intent cropIntent(File picture) {
        // Width and height are strings and screenSize is the int 1; the clip screen's change path
        // sends the same kind of extras.
        Intent intent = new Intent();
        intent.putExtra("path", picture.getPath());
        intent.putExtra("screenSize", 1);
        intent.putExtra("sort", "NO_CHANGE");
        intent.putExtra("width", "720");
        intent.putExtra("height", "1280");
        intent.putExtra("ae", true);
        intent.putExtra("totalTime", "3");
        return intent;
    }

    /** The trim screen's extras as the AE editor passes them for a slot of 720 x 1280. */
    private static Intent trimIntent(File video, String seconds) {
        // Unlike cropIntent, height and width are floats and the length is passed as duration.
        Intent intent = new Intent();
        intent.putExtra("path", video.getPath());
        intent.putExtra("duration", seconds);
        intent.putExtra("height", 1280f);
        intent.putExtra("width", 720f);
        return intent;
    }

    /** The crop (width, height) of an EpEditor job as epEditorJobs() gives it. */
    private static float[] cropOf(String job) {
        // Takes the two numbers before '@': "crop 405.0x720.0@…" gives {405, 720}. The test fails
        // if the job has no crop.
        Matcher m = Pattern.compile("crop ([0-9.]+)x([0-9.]+)@").matcher(job);
        assertTrue(job, m.find());
        return new float[]{Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2))};
    }

    /** The work the editors pass on to CreateActivity, as the server creates it from a template. */
    private static CreateVideoBean templateWork(int id) throws IOException {
        // type=2 with the template id asks the test server for a new work made from that template.
        return fromServer("v5/template/create?type=2&id=" + id, CreateVideoBean.class);
    }

    /** The data of a server answer, as the screen that asked for it passes it on. */
    private static <T> T fromServer(String pathAndQuery, Class<T> type) throws IOException {
        // The whole answer is read as UTF-8, and only its data member is mapped, with a plain
        // Gson; try-with-resources closes the stream.
        try (InputStream in = new URL(SERVER.baseUrl() + pathAndQuery).openStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return new Gson().fromJson(answer.get("data"), type);
        }
    }

    /**
     * Static, so it spans all the tests run in one JVM; it starts at 0, so the first tap never
     * waits.
     */
    private static long lastCreateTap;

    /** Taps "立即生成" as a user does, not within the second the app's double-tap guard (real time) ignores. */
    private static void tapCreate(CreateActivity create) {
        // The guard counts wall-clock time, not Robolectric's clock, so the wait is real time.
        await("a second since the last tap", () -> System.currentTimeMillis() - lastCreateTap > 1000);
        create.findViewById(R.id.button_immediately_create).performClick();
        lastCreateTap = System.currentTimeMillis();
        idle();
    }

    /** The texts shown in every window, popups included. */
    private static List<String> windowTexts() {
        List<String> out = new ArrayList<>();
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            out.addAll(texts(root));
        }
        return out;
    }

    /** A picture the user has on the phone (DCIM), of the given size. */
    private static File photo(String name, int width, int height) throws IOException {
        // The folder is made first, since the public DCIM directory may not exist yet under the
        // redirected storage.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 120, 200));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(240, 200, 40));
        // A blue field with a yellow circle whose diameter is two thirds of the shorter side; 400
        // x 300 gets radius 100. The centre pixel is always yellow, which the filter checks rely
        // on.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 3f, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG only for names ending in .png; any other name gets JPEG at quality 95.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Answers the picker (ImageSelector) that the activity opened, as the picker returns its choice. */
    private static void pick(Activity activity, String... paths) {
        // The next started activity must be the picker. It is answered with RESULT_OK and the
        // paths under select_result, in the order given.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), started.getComponent().getClassName());
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        idle();
    }

    private static void pressBack(Activity activity) {
        // Only a key-down is sent, with no key-up; idle lets whatever it triggers, such as a
        // dialog or a finish, run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Taps the view showing the text in any window (popups included), topmost first. */
    private static void tapInWindows(String text) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Roots are searched from the last backward, as later windows lie over earlier ones; the
        // first match is clicked and the search stops.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = viewWithText(roots.get(i), text);
            if (view != null) {
                view.performClick();
                idle();
                return;
            }
        }
        // The message names the text, so a missing dialog shows which tap was expected.
        fail("no window shows \"" + text + "\"");
    }
}
