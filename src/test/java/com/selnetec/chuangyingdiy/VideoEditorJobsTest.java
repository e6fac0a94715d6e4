/*
 * Drives each of the app's video editors end to end under Robolectric against a stub server. A
 * test signs in and reaches an editor through the home tab's template card and its preview popup,
 * or starts the editor directly with hand-built extras. It fills the picture, text and video slots
 * through the gallery picker and the crop, clip and text screens, then checks the work object
 * handed to the next screen, the files written and the requests the server logged. Screens are
 * driven by taking started intents off the shadow activities and feeding results back, so the
 * order of pick, follow and returnTo calls matters. Two shadows give the phone an encoder that
 * turns each frame drawn on its input surface into a PNG sample, which the locally rendered
 * exports need.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.isseiaoki.simplecropview.CropImageView;
import com.jhworks.library.bean.MediaSelectConfig;
import com.selnetec.chuangyingdiy.app.CommonConstants;
import com.selnetec.chuangyingdiy.model.bean.CreateMvBean;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoBean;
import com.selnetec.chuangyingdiy.model.bean.CreateVideoFreeBean;
import com.selnetec.chuangyingdiy.model.bean.GalleryModelBean;
import com.selnetec.chuangyingdiy.model.bean.NewH5Bean;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.AeImageMatActivity;
import com.selnetec.chuangyingdiy.view.activity.CreateActivity;
import com.selnetec.chuangyingdiy.view.activity.CreateFreeVideoActivity;
import com.selnetec.chuangyingdiy.view.activity.CreateMvActivity;
import com.selnetec.chuangyingdiy.view.activity.CreateNewH5Activity;
import com.selnetec.chuangyingdiy.view.activity.CropActivity;
import com.selnetec.chuangyingdiy.view.activity.CropForLocalRenderActivity;
import com.selnetec.chuangyingdiy.view.activity.CropForMatActivity;
import com.selnetec.chuangyingdiy.view.activity.CropVideoActivity;
import com.selnetec.chuangyingdiy.view.activity.GalleryMvActivity;
import com.selnetec.chuangyingdiy.view.activity.ImageMattingActivity;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.LocalVideoPreviewActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;
import com.selnetec.chuangyingdiy.view.activity.NewH5EditActivity;
import com.selnetec.chuangyingdiy.view.activity.TextEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditCommonActivity;
import com.selnetec.chuangyingdiy.view.activity.VideoEditFreeActivity;
import com.selnetec.chuangyingdiy.view.activity.VipManagerActivity;
import com.selnetec.chuangyingdiy.view.activity.WorkActivity;
import com.selnetec.chuangyingdiy.view.ve.TemplateEditActivity;
import com.selnetec.chuangyingdiy.view.widget.SuperImageView;
import com.shixing.sxve.ui.model.SingletonTemplateModel;
import com.shixing.sxve.ui.model.TemplateModel;
import com.shixing.sxve.ui.model.TextUiModel;
import com.shixing.sxve.ui.view.TemplateView;
import com.shixing.sxvideoengine.License;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The video editors (JOBS.md 24-32): from the template centre's "make now" to each editor's
 * result.
 */
public class VideoEditorJobsTest extends AppTest {

    /**
     * The phone's media player knows the media files (the samples are all about 2 s long), and
     * the phone has an H.264 encoder.
     */
    @Before
    public void phoneMedia() {
        // Registers the encoder's codec-list entry and processing for every test. The drawing
        // overrides of SurfaceEncoder and EncoderSurface only take effect in tests whose @Config
        // lists both shadows, which are the three local-render tests.
        SurfaceEncoder.install();
        // Every data source reports a 2000 ms duration and zero preparation delay. Players
        // therefore prepare at once, and every picked clip looks the same length to the editors.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /**
     * A cloud AE template whose three scenes are, in order, a picture, a text and a video slot.
     * Each slot goes through its own screen, and the finished work must carry the crop file, the
     * originally picked path, the new text and a clipped video file.
     */
    @Test
    public void cloudAeVideo() throws IOException {
        // For this three-scene template, the popup hands the editor an imageCount of 2.
        VideoEditActivity edit = makeNow("云端视频示例", VideoEditActivity.class);
        assertEquals(2, edit.getIntent().getIntExtra("imageCount", 0));
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        // The scene adapter fills only after the template data arrives, so its count is polled
        // instead of read at once.
        await("the template's scenes", () -> grid.getAdapter().getItemCount() == 3);
        assertTrue(texts(edit.getWindow().getDecorView()).contains("1/1"));

        // the picture slot: gallery, then the crop screen
        clickItem(grid, 0, R.id.imageView_adapter_video);
        // Tapping the slot starts the gallery picker, and pick answers it. Only then does the
        // editor open its crop screen, which cropWholePicture follows and confirms.
        pick(edit, picture("pick.png"));
        cropWholePicture(edit);
        // the text slot
        clickItem(grid, 1, R.id.imageView_adapter_video);
        editText(edit, "新年快乐");
        // the video slot: gallery, then the clip screen
        clickItem(grid, 2, R.id.imageView_adapter_video);
        pick(edit, video("clip.mp4"));
        // After a video pick the editor opens the clip screen. Confirming it without moving
        // anything keeps the screen's default range.
        CropVideoActivity clip = follow(edit, CropVideoActivity.class);
        clip.findViewById(R.id.textView_complete).performClick();
        // Without returnTo the editor never receives the clip screen's result, so the slot would
        // stay unreplaced.
        returnTo(edit, clip);

        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        // Finishing starts CreateActivity, which receives the whole work as the serializable
        // "work" extra. The scenes inside it keep the grid's order.
        CreateActivity create = follow(edit, CreateActivity.class);
        CreateVideoBean work = (CreateVideoBean) create.getIntent().getSerializableExtra("work");
        List<CreateVideoBean.WorklistBean.SceneBean> done = work.getWorkinfo().getScene();
        assertEquals(3, done.size());
        // Edited media is written under App.cropDir, while originalS keeps the path the picker
        // returned, so both the crop and its source travel with the work.
        assertTrue(done.get(0).getSource_new().startsWith(App.cropDir));
        assertEquals(picture("pick.png"), done.get(0).getOriginalS());
        assertEquals("新年快乐", done.get(1).getContent_new());
        assertTrue(done.get(2).getSource_new().startsWith(App.cropVideoDir));
        assertEquals("video", done.get(2).getType());
        // The video scene's end is a string field, and here it reads "3".
        assertEquals("3", done.get(2).getEnd());
        // Non-empty files show that the crop and the clip were actually written, not only given a
        // path.
        assertTrue(new File(done.get(0).getSource_new()).length() > 0);
        assertTrue(new File(done.get(2).getSource_new()).length() > 0);
    }

    /**
     * A VIP template opened through a server-side cut-out editor. A video picked and clipped into
     * its single scene is saved with the matting type that the server acts on.
     */
    @Test
    public void cloudAeVideoWithServerCutOut() throws IOException {
        // a VIP template: the status check before the editor passes for a VIP user only
        server().user(StubState.DEMO_USERID).addProperty("vip_status", 1);
        // The popup passes mat_type 3 to this editor, and the same value comes back in the work as
        // is_matting "3".
        VideoEditCommonActivity edit = makeNow("视频人像示例", VideoEditCommonActivity.class);
        assertEquals(3, edit.getIntent().getIntExtra("mat_type", 0));
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        await("the template's scene", () -> grid.getAdapter().getItemCount() == 1);
        // In this editor the batch-replace control is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.relativeLayout_batch).getVisibility());

        clickItem(grid, 0, R.id.imageView_adapter_video);
        pick(edit, video("person.mp4"));
        CropVideoActivity clip = follow(edit, CropVideoActivity.class);
        clip.findViewById(R.id.textView_complete).performClick();
        // The clipped video must reach the editor before finishing; otherwise the finish step
        // would find the scene unreplaced.
        returnTo(edit, clip);

        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        CreateActivity create = follow(edit, CreateActivity.class);
        CreateVideoBean work = (CreateVideoBean) create.getIntent().getSerializableExtra("work");
        assertEquals("3", work.getWorkinfo().getIs_matting());
        CreateVideoBean.WorklistBean.SceneBean scene = work.getWorkinfo().getScene().get(0);
        assertEquals("video", scene.getType());
        // The scene keeps type "video" and points at a real, non-empty clip file.
        assertTrue(new File(scene.getSource_new()).length() > 0);
    }

    /**
     * A cut-out AE template. The person picture is picked, cropped and sent to the server's
     * cut-out, and the returned body is composed into the scene, which is saved as a full-size
     * picture.
     */
    @Test
    public void aeCutOutTemplate() throws IOException {
        // Without this property the same popup leads to the VIP screen instead, as
        // aVipTemplateNeedsAVipUser shows.
        server().user(StubState.DEMO_USERID).addProperty("vip_status", 1);
        AeImageMatActivity edit = makeNow("抠图视频示例", AeImageMatActivity.class);
        assertEquals(1, edit.getIntent().getIntExtra("mat_type", 0));
        RecyclerView strip = edit.findViewById(R.id.recyclerView_horizontal_video_edit);
        await("the scene's thumbnail", () -> strip.getAdapter().getItemCount() == 1);
        // The person slot here is a SuperImageView in the page, not a grid item. It is reached by
        // a down-up touch at its centre, which starts the picker.
        SuperImageView person = find(edit.getWindow().getDecorView(), SuperImageView.class);
        tap(person);
        pick(edit, picture("me.png"));
        CropForMatActivity crop = follow(edit, CropForMatActivity.class);
        // CropImageView gets its bitmap after loading, so the test waits until the frame holds a
        // picture before it confirms.
        await("the picture in the crop frame", () -> find(crop.getWindow().getDecorView(), CropImageView.class).getImageBitmap() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        returnTo(edit, crop);
        // Confirming the crop posts exactly one cut-out request, and that request carries the
        // signed-in demo user's id.
        await("the cut-out", () -> server().requests("v3/user/cutout").size() == 1);
        assertTrue(server().requests("v3/user/cutout").get(0).toString().contains(StubState.DEMO_USERID));
        // The scene is taken as updated once the drawable's bitmap is exactly as tall as the view,
        // meaning the returned body has been scaled into the slot.
        await("the cut-out body in the scene", () -> ((BitmapDrawable) person.getDrawable()).getBitmap().getHeight() == person.getHeight());

        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        CreateActivity create = follow(edit, CreateActivity.class);
        CreateVideoBean work = (CreateVideoBean) create.getIntent().getSerializableExtra("work");
        CreateVideoBean.WorklistBean.SceneBean scene = work.getWorkinfo().getScene().get(0);
        // The composed scene is saved under aeid "202-1" as a 720 by 1280 picture, whatever the 64
        // by 96 size of the picked file.
        assertEquals("202-1", scene.getAeid());
        Bitmap composed = BitmapFactory.decodeFile(scene.getSource_new());
        assertEquals(720, composed.getWidth());
        assertEquals(1280, composed.getHeight());
    }

    /**
     * The same picture, text and video slots as cloudAeVideo, this time in the free-form editor.
     * Its result is a CreateVideoFreeBean whose scenes sit in worklist entry 0.
     */
    @Test
    public void freeFormAeVideo() throws IOException {
        VideoEditFreeActivity edit = makeNow("自由编辑示例", VideoEditFreeActivity.class);
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        await("the template's scenes", () -> grid.getAdapter().getItemCount() == 3);

        clickItem(grid, 0, R.id.imageView_adapter_video);
        pick(edit, picture("pick.png"));
        cropWholePicture(edit);
        clickItem(grid, 1, R.id.imageView_adapter_video);
        editText(edit, "自由的文字");
        clickItem(grid, 2, R.id.imageView_adapter_video);
        pick(edit, video("clip.mp4"));
        CropVideoActivity clip = follow(edit, CropVideoActivity.class);
        clip.findViewById(R.id.textView_complete).performClick();
        returnTo(edit, clip);
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        // The free-form editor hands its work to its own create screen, not to CreateActivity.
        CreateFreeVideoActivity create = follow(edit, CreateFreeVideoActivity.class);
        CreateVideoFreeBean work = (CreateVideoFreeBean) create.getIntent().getSerializableExtra("work");
        List<CreateVideoFreeBean.WorklistBean.SceneBean> scenes = work.getWorklist().get(0).getScene();
        assertEquals(picture("pick.png"), scenes.get(0).getOriginalS());
        assertTrue(new File(scenes.get(0).getSource_new()).length() > 0);
        assertEquals("自由的文字", scenes.get(1).getContent_new());
        // The third scene's clip is checked by its file only; the free-form bean is not asked for
        // a type or an end.
        assertTrue(new File(scenes.get(2).getSource_new()).length() > 0);
    }

    /**
     * A page-based H5 light video. A horizontal strip holds the pages, and the grid shows the
     * slots of the page chosen in the strip.
     */
    @Test
    public void h5LightVideo() throws IOException {
        NewH5EditActivity edit = makeNow("轻视频示例", NewH5EditActivity.class);
        // is_contains_video 0 makes the editor load its pages through the create endpoint.
        // h5TemplateWithVideoLoadsItsVideoForm covers the value 1.
        assertEquals(0, edit.getIntent().getIntExtra("is_contains_video", -1));
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        RecyclerView pages = edit.findViewById(R.id.recyclerView_horizontal_video_edit);
        await("the template's pages", () -> pages.getAdapter().getItemCount() == 2);
        // Exactly one create request was made for the two pages.
        assertEquals(1, server().requests("v3/h5videonew/create").size());

        clickItem(grid, 0, R.id.imageView_adapter_video);
        pick(edit, picture("pick.png"));
        cropWholePicture(edit);
        // Tapping page 1's thumbnail switches the grid to that page. Its slot 0 shows the text
        // "轻视频" and opens the text screen, not the picker.
        clickItem(pages, 1, R.id.imageView_below_scene);
        assertTrue(texts(grid).contains("轻视频"));
        clickItem(grid, 0, R.id.imageView_adapter_video);
        editText(edit, "新的一页");
        assertTrue(texts(grid).contains("新的一页"));

        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        CreateNewH5Activity create = follow(edit, CreateNewH5Activity.class);
        NewH5Bean work = (NewH5Bean) create.getIntent().getSerializableExtra("work");
        // The worklist is indexed by page and getLists by slot. So page 0 slot 0 holds the crop
        // and page 1 slot 0 holds the new text.
        assertTrue(work.getWorklist().get(0).getLists().get(0).getSource_new().startsWith(App.cropDir));
        assertEquals("新的一页", work.getWorklist().get(1).getLists().get(0).getContent_new());

        // a free template's work renders under a title of the user's own
        ((EditText) create.findViewById(R.id.nameEdit)).setText("我的轻视频");
        // The title typed just above is what the stub server must store for the work.
        tapCreate(create);
        assertRenderedFree(create, "v3/h5videonew/renderNew", "我的轻视频");
    }

    /**
     * A photo-album MV. The picker opens as the editor starts, five photos fill it, and the create
     * screen gets the timing and the photo list.
     */
    @Test
    public void photoAlbumMv() throws IOException {
        GalleryMvActivity edit = makeNow("相册MV示例", GalleryMvActivity.class);
        // Opening the editor creates one MV on the server before any photo is chosen.
        assertEquals(1, server().requests("v3/mv/create").size());
        // the picker opens at once
        pick(edit, picture("a1.png"), picture("a2.png"), picture("a3.png"), picture("a4.png"), picture("a5.png"));
        RecyclerView grid = edit.findViewById(R.id.recyclerView_gallery);
        // Six items are the five photos plus the "+" tile, which stays at position 0.
        assertEquals(6, grid.getAdapter().getItemCount());

        edit.findViewById(R.id.textView_create).performClick();
        CreateMvActivity create = follow(edit, CreateMvActivity.class);
        CreateMvBean work = (CreateMvBean) create.getIntent().getSerializableExtra("work");
        // 2 s opening and closing scenes around five 2 s middle scenes, which the five photos fill
        assertEquals(14, work.getWorkinfo().getDuration(), 0);
        // The music ends at the same 14 s as the video, and the shared constant is set to 14 as
        // well.
        assertEquals(14, work.getWorkinfo().getMusic().getMetime(), 0);
        assertEquals(14, CommonConstants.MUSIC_DURATION);
        // The "list" extra keeps the grid's order, so a1 to a5 sit at indexes 1 to 5 behind the
        // item at index 0.
        List<GalleryModelBean> photos = (List<GalleryModelBean>) create.getIntent().getSerializableExtra("list");
        assertEquals(picture("a1.png"), photos.get(1).getPath());
        assertEquals(picture("a5.png"), photos.get(5).getPath());

        ((EditText) create.findViewById(R.id.nameEdit)).setText("我的相册");
        tapCreate(create);
        assertRenderedFree(create, "v3/mv/render", "我的相册");
    }

    @Test
    @Config(shadows = {SurfaceEncoder.class, EncoderSurface.class})
    public void locallyRenderedLottieVideo() throws IOException {
        // A Lottie template rendered on the phone. After the picture is cropped into the unpacked
        // template, export runs through the shadowed encoder and the file opens in the local
        // preview.
        LocalVideoEditActivity edit = makeNow("本地模板示例", LocalVideoEditActivity.class);
        String unZip = edit.getIntent().getStringExtra("unZipPath");
        // An encode.json in unZipPath shows that the template zip was already unpacked when the
        // editor started.
        assertTrue(new File(unZip, "encode.json").isFile());
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        await("the template's scenes", () -> grid.getAdapter().getItemCount() == 2);
        // Waiting for the logo download makes sure the watermarked export can find its data.
        awaitWatermarkData();

        clickItem(grid, 0, R.id.imageView_adapter_video);
        pick(edit, picture("pick.png"));
        // This editor uses its own crop screen, whose output is written into the unpacked
        // template.
        CropForLocalRenderActivity crop = follow(edit, CropForLocalRenderActivity.class);
        await("the picture in the crop frame", () -> find(crop.getWindow().getDecorView(), CropImageView.class).getImageBitmap() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        returnTo(edit, crop);

        Bitmap slot = BitmapFactory.decodeFile(unZip + "/images/img_0.png");
        // The crop replaces images/img_0.png as a 360 by 640 picture, the same 9:16 shape as the
        // encoder's 720 by 1280.
        assertEquals(360, slot.getWidth());
        assertEquals(640, slot.getHeight());
        // not a VIP: the export carries the watermark, which a button offers to remove
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textView_remove_water_video_edit).getVisibility());

        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        // The export runs in the background, so the preview start is awaited. By the time it
        // starts, the success toast is already the latest one.
        LocalVideoPreviewActivity preview = followWhenStarted(edit, LocalVideoPreviewActivity.class);
        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        File video = new File(preview.getIntent().getStringExtra("path"));
        // The exported file is written directly into App.generate and is non-empty.
        assertEquals(new File(App.generate), video.getParentFile());
        assertTrue(video.length() > 0);
        // The export is logged with is_watermark "1", matching the visible removal button for a
        // non-VIP user.
        assertEquals("1", server().requests("v6/LocalRenderTemplate/addOptLog").get(0).params.get("is_watermark"));
    }

    @Test
    @Config(shadows = {SurfaceEncoder.class, EncoderSurface.class})
    public void localCutOutVideo() throws IOException {
        // The local cut-out editor, mat_type 1. Its person slot takes a picture, the server's
        // cut-out result is composed in, and the export rewrites the template's slot picture from
        // the screen.
        ImageMattingActivity edit = makeNow("本地抠图模板示例", ImageMattingActivity.class);
        assertEquals(1, edit.getIntent().getIntExtra("mat_type", 0));
        String unZip = edit.getIntent().getStringExtra("unZipPath");
        RecyclerView strip = edit.findViewById(R.id.recyclerView_horizontal_video_edit);
        await("the scene's thumbnail", () -> strip.getAdapter().getItemCount() == 1);
        awaitWatermarkData();
        SuperImageView person = find(edit.getWindow().getDecorView(), SuperImageView.class);
        tap(person);
        pick(edit, picture("me.png"));
        CropForMatActivity crop = follow(edit, CropForMatActivity.class);
        await("the picture in the crop frame", () -> find(crop.getWindow().getDecorView(), CropImageView.class).getImageBitmap() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        returnTo(edit, crop);
        await("the cut-out", () -> server().requests("v3/user/cutout").size() == 1);
        await("the cut-out body in the scene", () -> ((BitmapDrawable) person.getDrawable()).getBitmap().getHeight() == person.getHeight());

        File slot = new File(unZip, "images/img_0.png");
        // The slot's bytes are read before finishing, so the comparison below shows that the
        // export rewrote the file.
        byte[] templatePicture = Files.readAllBytes(slot.toPath());
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        LocalVideoPreviewActivity preview = followWhenStarted(edit, LocalVideoPreviewActivity.class);
        // The preview receives a real, non-empty export.
        assertTrue(new File(preview.getIntent().getStringExtra("path")).length() > 0);
        // the scene as composed on screen, cut-out included, replaced the template's picture
        assertFalse(Arrays.equals(templatePicture, Files.readAllBytes(slot.toPath())));
        // The rewritten slot picture keeps the 360 px width of the template's own picture.
        assertEquals(360, BitmapFactory.decodeFile(slot.getPath()).getWidth());
        assertEquals("1", server().requests("v6/LocalRenderTemplate/addOptLog").get(0).params.get("is_watermark"));
    }

    @Test
    public void videoEngineTemplateVideo() throws IOException {
        // A video-engine template. Its picture is chosen in a picker before the editor opens, its
        // text is edited in an overlay, and it is rendered after the licence is set.
        TemplateEditActivity edit = veEditorWith(picture("pick.png"));
        // KEY_FOLDER names the unpacked template, and its config.json shows the unpack was
        // finished.
        String folder = edit.getIntent().getStringExtra("KEY_FOLDER");
        assertTrue(new File(folder, "config.json").isFile());
        // The engine's font has been put in App.fontDir and is non-empty before editing starts.
        assertTrue(new File(App.fontDir, "DejaVuSans.ttf").length() > 0);
        TemplateModel model = SingletonTemplateModel.getInstance().getModel();
        // The shared template model lists the picked picture as its first replaceable file.
        assertEquals(picture("pick.png"), model.getReplaceableFilePaths(edit.getExternalCacheDir().getPath())[0]);
        // not a VIP: the watermark button is there
        assertNotNull(edit.getWindow().getDecorView().findViewWithTag("iv_water_logo"));
        // the text: tapped in the template's page (picture left, text right), typed in the overlay
        TemplateView page = find(edit.getWindow().getDecorView(), TemplateView.class);
        // The tap lands three quarters of the way across and halfway down the page. On a 400 by
        // 600 page that is x = 300, y = 300, which falls in the text half.
        tap(page, page.getWidth() * 3 / 4f, page.getHeight() / 2f);
        find(edit.findViewById(R.id.text_edit_layout), EditText.class).setText("视动文字");
        tapText(edit, "确定");
        // The typed text ends up in the second asset of the second group of the shared model.
        assertEquals("视动文字", ((TextUiModel) model.groups.get(1).getAssets().get(1)).getText());

        License.init("test");  // begins behind the engine's licence check (its server refuses)
        tapText(edit, "生成");
        LocalVideoPreviewActivity preview = followWhenStarted(edit, LocalVideoPreviewActivity.class);
        // The preview is started with ve set to true, and the file lies in the app's external
        // "video" directory.
        assertTrue(preview.getIntent().getBooleanExtra("ve", false));
        File video = new File(preview.getIntent().getStringExtra("path"));
        assertEquals(edit.getExternalFilesDir("video"), video.getParentFile());
        assertTrue(video.length() > 0);
        // A non-VIP render is logged with is_watermark "1".
        assertEquals("1", server().requests("v6/LocalRenderTemplate/addOptLog").get(0).params.get("is_watermark"));
    }

    // ---- the rules, branches and error paths these jobs rest on ----

    @Test
    public void aVipTemplateNeedsAVipUser() {
        // Here the demo user has no vip_status, so make-now leads to VipManagerActivity and the
        // server never sees a template create request.
        makeNow("视频人像示例", VipManagerActivity.class);
        assertTrue(server().requests("v5/template/create").isEmpty());
    }

    /**
     * The AE editor's finish rules: every picture slot must be filled, batch replace fills them in
     * page order, and a signed-out user is sent to sign-in.
     */
    @Test
    public void aeEditorNeedsEverySlotReplacedAndASignedInUser() throws IOException {
        // The editor is started directly, skipping the home tab, so signing in is done here.
        signIn();
        // Template 201 with imageCount 2, started with the same extras the popup would give.
        VideoEditActivity edit = start(VideoEditActivity.class, editorExtras(201, 2));
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        await("the template's scenes", () -> grid.getAdapter().getItemCount() == 3);
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        // Finishing with nothing replaced shows a toast that counts the two unreplaced pictures,
        // and starts no screen.
        assertEquals("还有2张图片没有替换,请继续替换", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // batch replace: as many pictures as there are picture and video slots, in page order
        edit.findViewById(R.id.relativeLayout_batch).performClick();
        // The batch picker is capped at 2.
        assertEquals(2, pickerConfig(edit).getMaxCount());
        pick(edit, picture("b1.png"), picture("b2.png"));
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        CreateVideoBean work = (CreateVideoBean) follow(edit, CreateActivity.class).getIntent().getSerializableExtra("work");
        List<CreateVideoBean.WorklistBean.SceneBean> done = work.getWorkinfo().getScene();
        // Batch results skip the crop step, so the picked paths themselves become source_new. The
        // second replaced scene is typed "image".
        assertEquals(picture("b1.png"), done.get(0).getSource_new());
        assertEquals(picture("b2.png"), done.get(1).getSource_new());
        assertEquals("image", done.get(1).getType());

        // signed out: finishing and leaving with edits both go to sign-in
        App.loginSmsBean = null;
        // Once loginSmsBean is cleared the editor treats the user as signed out, and finishing
        // starts LoginActivity instead of the create screen.
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // Pressing back with edits shows a not-signed-in toast and also opens sign-in, while the
        // editor itself stays open.
        edit.findViewById(R.id.imageView_back__video_edit).performClick();
        assertEquals("未登录无法保存", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(edit.isFinishing());
    }

    /**
     * Leaving the server cut-out editor through its save popup posts the work. The saved JSON
     * flags it for the server to process, and the editor then closes.
     */
    @Test
    public void serverCutOutWorkIsSavedForTheServerToCutOut() throws IOException {
        signIn();
        Intent extras = editorExtras(203, 1);
        // mat_type 3 is added by hand, as the popup did in cloudAeVideoWithServerCutOut.
        extras.putExtra("mat_type", 3);
        VideoEditCommonActivity edit = start(VideoEditCommonActivity.class, extras);
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        await("the template's scene", () -> grid.getAdapter().getItemCount() == 1);
        clickItem(grid, 0, R.id.imageView_adapter_video);
        pick(edit, video("person.mp4"));
        CropVideoActivity clip = follow(edit, CropVideoActivity.class);
        clip.findViewById(R.id.textView_complete).performClick();
        returnTo(edit, clip);

        // Back with a replaced scene opens a save popup, and its save button posts the work.
        edit.findViewById(R.id.imageView_back__video_edit).performClick();
        popup().getContentView().findViewById(R.id.button_save_popupWindow).performClick();
        await("the save", () -> server().requests("v5/works/savevideoWithAdv").size() == 1);
        String workinfo = server().requests("v5/works/savevideoWithAdv").get(0).params.get("workinfo");
        // The posted workinfo JSON must contain is_need_back "1". The whole JSON is used as the
        // failure message.
        assertTrue(workinfo, workinfo.contains("\"is_need_back\":\"1\""));
        // The editor closes only after the save request has been seen.
        await("the editor to close", edit::isFinishing);
    }

    @Test
    public void freeFormEditorWarnsOfUnreplacedSlotsButGoesOn() throws IOException {
        signIn();
        // Template 241 in the free-form editor. Its three scenes hold one picture and one video
        // slot.
        VideoEditFreeActivity edit = start(VideoEditFreeActivity.class, editorExtras(241, 2));
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        await("the template's scenes", () -> grid.getAdapter().getItemCount() == 3);
        // Unlike the AE editor, unreplaced slots bring up a dialog that counts one picture and one
        // video, instead of a toast.
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还有1张图片没有替换和1个视频没替换"));
        // Choosing cancel keeps the editor open with nothing started.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertNull(shadowOf(edit).getNextStartedActivity());

        clickItem(grid, 0, R.id.imageView_adapter_video);
        pick(edit, picture("pick.png"));
        cropWholePicture(edit);
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        // With the picture filled, the dialog now names only the video. Choosing continue still
        // starts the free-form create screen.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("还有1个视频没有替换"));
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续").performClick();
        assertEquals(CreateFreeVideoActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h5TemplateWithVideoLoadsItsVideoForm() {
        signIn();
        Intent extras = editorExtras(211, 1);
        // is_contains_video 1 switches the page load to the createNew endpoint, and the create
        // endpoint is never called.
        extras.putExtra("is_contains_video", 1);
        NewH5EditActivity edit = start(NewH5EditActivity.class, extras);
        await("the template's pages", () -> ((RecyclerView) edit.findViewById(R.id.recyclerView_horizontal_video_edit)).getAdapter().getItemCount() == 2);
        assertEquals(1, server().requests("v3/h5videonew/createNew").size());
        assertTrue(server().requests("v3/h5videonew/create").isEmpty());
    }

    @Test
    public void albumNeedsFivePhotosWithinTheLimitAndASignedInUser() throws IOException {
        // The album editor's rules: at least five photos and at most twenty, the "+" tile adds
        // more, a long press allows deletion, and a signed-out user is refused.
        GalleryMvActivity edit = makeNow("相册MV示例", GalleryMvActivity.class);
        // The picker that opens with the editor allows up to 20 photos.
        assertEquals(20, pickerConfig(edit).getMaxCount());
        pick(edit, picture("a1.png"), picture("a2.png"), picture("a3.png"), picture("a4.png"));
        edit.findViewById(R.id.textView_create).performClick();
        // Four photos are refused with a toast asking for at least five.
        assertEquals("请保证至少5张图片", ShadowToast.getTextOfLatestToast());

        // the "+" tile stays first and opens the picker for the rest of the 20
        RecyclerView grid = edit.findViewById(R.id.recyclerView_gallery);
        clickItem(grid, 0, R.id.imageView_gallery);
        // The limit drops to 16, which is 20 minus the 4 photos already in the grid.
        assertEquals(16, pickerConfig(edit).getMaxCount());
        pick(edit, picture("a5.png"));
        assertEquals(6, grid.getAdapter().getItemCount());
        // a long press shows the delete badges; deleting leaves four photos
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView_gallery).performLongClick();
        idle();
        clickItem(grid, 2, R.id.imageView_delete);
        // Five items means the "+" tile and four photos, which is again below the minimum.
        assertEquals(5, grid.getAdapter().getItemCount());
        edit.findViewById(R.id.textView_create).performClick();
        assertEquals("请保证至少5张图片", ShadowToast.getTextOfLatestToast());

        App.loginSmsBean = null;
        edit.findViewById(R.id.textView_create).performClick();
        // With four photos and no sign-in, the toast names the sign-in rather than the photo
        // count, so the sign-in check comes first.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    @Config(shadows = {SurfaceEncoder.class, EncoderSurface.class})
    public void localTemplateNeedsItsPicturesAndReusesAnUnchangedExport() throws IOException {
        // A local Lottie template refuses to export without its picture. Once filled, a second
        // export with nothing changed returns the first file, yet it is logged each time.
        LocalVideoEditActivity edit = makeNow("本地模板示例", LocalVideoEditActivity.class);
        RecyclerView grid = edit.findViewById(R.id.recycleView_grid_video_edit);
        await("the template's scenes", () -> grid.getAdapter().getItemCount() == 2);
        awaitWatermarkData();
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        // Finishing before the picture is replaced shows a toast counting one unreplaced picture
        // and posts no export log.
        assertEquals("还有1张图片没有替换,请继续替换", ShadowToast.getTextOfLatestToast());
        assertTrue(server().requests("v6/LocalRenderTemplate/addOptLog").isEmpty());

        clickItem(grid, 0, R.id.imageView_adapter_video);
        pick(edit, picture("pick.png"));
        CropForLocalRenderActivity crop = follow(edit, CropForLocalRenderActivity.class);
        await("the picture in the crop frame", () -> find(crop.getWindow().getDecorView(), CropImageView.class).getImageBitmap() != null);
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        returnTo(edit, crop);
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        // Two finishes with no edit in between give the same file path, so the second finish
        // reuses the first export.
        String first = followWhenStarted(edit, LocalVideoPreviewActivity.class).getIntent().getStringExtra("path");
        edit.findViewById(R.id.textView_finish_video_edit).performClick();
        String again = followWhenStarted(edit, LocalVideoPreviewActivity.class).getIntent().getStringExtra("path");
        assertEquals(first, again);
        // Both finishes post an addOptLog, two in all, even though only one file was made.
        assertEquals(2, server().requests("v6/LocalRenderTemplate/addOptLog").size());
    }

    @Test
    public void videoEngineRendersOnlyWithALicenceAndDropsTheWatermarkForAVip() throws IOException {
        // The video-engine editor with a refused licence and then a fresh membership. The render
        // first fails, then succeeds without the watermark.
        TemplateEditActivity edit = veEditorWith(picture("pick.png"));

        // the licence server refused the key that MainActivity asked for
        tapText(edit, "生成");
        // A failure toast is the only outcome: no log is posted and no preview is started.
        await("the render to fail", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(server().requests("v6/LocalRenderTemplate/addOptLog").isEmpty());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // a membership bought elsewhere ("success") is read again and takes the watermark away
        server().user(StubState.DEMO_USERID).addProperty("level_dateline", System.currentTimeMillis() / 1000 + 86400);
        // The "success" event makes the editor read the user again. level_dateline is now in
        // seconds plus 86400, one day ahead, so the user counts as a member.
        EventBus.getDefault().post("success");
        // Once membership is read, the watermark view with the tag iv_water_logo is removed from
        // the page.
        await("the watermark to go", () -> edit.getWindow().getDecorView().findViewWithTag("iv_water_logo") == null);
        // Setting the licence here lets the second render pass the check.
        License.init("test");
        tapText(edit, "生成");
        followWhenStarted(edit, LocalVideoPreviewActivity.class);
        // A member's render is logged with is_watermark "0".
        assertEquals("0", server().requests("v6/LocalRenderTemplate/addOptLog").get(0).params.get("is_watermark"));
    }

    // ---- helpers ----

    /**
     * The phone's H.264 encoder, which Robolectric lacks: a codec with a Surface input. Each
     * frame drawn on its input surface goes into the codec as one PNG-coded sample (see
     * EncoderSurface); the end of the input stream closes it.
     */
    @Implements(MediaCodec.class)
    public static class SurfaceEncoder extends ShadowMediaCodec {
        /**
         * The MediaCodec this shadow belongs to, used as the key for every input surface it
         * creates.
         */
        @RealObject
        private MediaCodec codec;

        /**
         * Adds a video/avc encoder for 720 by 1280 that takes Surface input, so an encoder lookup
         * on the phone finds one.
         */
        static void install() {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, 1280);
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("stand-in.avc.encoder")
                    .setIsEncoder(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(format).setIsEncoder(true)
                            .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                    .build());
            // Sets the processing for video/avc encoders. Input and output buffers are 4 << 20 =
            // 4194304 bytes each, and each input buffer is copied unchanged to output, so every
            // output sample is exactly the PNG bytes that were queued.
            ShadowMediaCodec.addEncoder("video/avc", new CodecConfig(4 << 20, 4 << 20, (in, out) -> out.put(in)));
        }

        @Implementation
        protected Surface createInputSurface() {
            // Surface over a SurfaceTexture with texture name 0. It is mapped to this codec so
            // EncoderSurface knows where frames drawn on it go.
            Surface surface = new Surface(new SurfaceTexture(0));
            EncoderSurface.CODECS.put(surface, codec);
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // The end of input is queued as an empty sample carrying BUFFER_FLAG_END_OF_STREAM,
            // through the same path as an ordinary frame.
            EncoderSurface.queue(codec, new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    /** The encoder's input surface: a frame is drawn on a bitmap and handed to the codec. */
    @Implements(Surface.class)
    public static class EncoderSurface extends ShadowSurface {
        /**
         * Maps each encoder input surface to its codec. createInputSurface fills it, and every
         * lock and post reads it; a concurrent map lets lookups from other threads see entries put
         * elsewhere.
         */
        static final Map<Surface, MediaCodec> CODECS = new ConcurrentHashMap<>();
        @RealObject
        private Surface surface;
        /**
         * The bitmap of the frame being drawn. lockCanvas sets it and unlockCanvasAndPost
         * compresses it.
         */
        private Bitmap frame;

        @Implementation
        @Override
        protected Canvas lockCanvas(Rect dirty) {
            // The base lock runs first, so surfaces that are not in CODECS behave as usual and get
            // the base canvas back.
            Canvas locked = super.lockCanvas(dirty);
            MediaCodec codec = CODECS.get(surface);
            if (codec == null) {
                return locked;
            }
            MediaFormat format = codec.getInputFormat();
            // The frame takes its size from the codec's input format. A format of 720 by 1280, for
            // example, gives a 720 by 1280 ARGB_8888 bitmap that is new for every frame.
            frame = Bitmap.createBitmap(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT), Bitmap.Config.ARGB_8888);
            // Drawing goes onto the frame bitmap, not onto the base shadow's canvas.
            return new Canvas(frame);
        }

        @Implementation
        @Override
        protected void unlockCanvasAndPost(Canvas canvas) {
            MediaCodec codec = CODECS.get(surface);
            // Only a post on a mapped surface with a locked frame is queued, and every such post
            // queues one sample.
            if (codec != null && frame != null) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the bytes.
                frame.compress(Bitmap.CompressFormat.PNG, 100, png);
                queue(codec, png.toByteArray(), 0);
            }
            // The base shadow's unlock still runs for every surface, mapped or not.
            super.unlockCanvasAndPost(null);
        }

        static void queue(MediaCodec codec, byte[] data, int flags) {
            // A negative timeout makes the dequeue wait until an input buffer is free.
            int index = codec.dequeueInputBuffer(-1);
            // Data larger than the 4194304-byte buffer makes this put throw
            // BufferOverflowException.
            codec.getInputBuffer(index).put(data);
            // The sample is queued at offset 0 with its full length and a presentation time of 0,
            // plus the given flags.
            codec.queueInputBuffer(index, 0, data.length, 0, flags);
        }
    }

    /**
     * Signs in, opens the home tab (its template centre lists every row), taps the template and
     * its popup's "make now".
     */
    private <T extends Activity> T makeNow(String title, Class<T> editor) {
        // The editor starts after the popup's background checks, so its start is awaited rather
        // than read at once.
        return followWhenStarted(tapMakeNow(title), editor);
    }

    private MainActivity tapMakeNow(String title) {
        signIn();
        // Tab 0 is the home tab, whose template rows come from the server.
        MainActivity main = openMain(0);
        View root = main.getWindow().getDecorView();
        // The cards arrive from the stub server, and templateView returns null until a card with
        // this title is bound, so the lookup is polled.
        await("the template " + title, () -> templateView(root, title) != null);
        templateView(root, title).performClick();
        // The latest popup could be an older one, so it must also be showing before its button is
        // used.
        await("the preview popup", () -> popup() != null && popup().isShowing());
        View make = popup().getContentView().findViewById(R.id.button_makeNow_preview);
        make.performClick();
        // main is returned because its started-activity queue holds whatever screen make-now opens
        // next.
        return main;
    }

    /** The video-engine template's editor, reached through the popup with these pictures picked. */
    private TemplateEditActivity veEditorWith(String... pictures) {
        // The make-now popup for the video-engine template, which first sends the user to the
        // picture picker.
        MainActivity main = tapMakeNow("视动模板示例");
        // all the template's pictures are picked first
        await("the picture picker", () -> shadowOf(main).peekNextStartedActivity() != null
                && MatisseActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        // Taking the picker intent off the queue leaves the editor as the next started screen for
        // followWhenStarted.
        Intent picker = shadowOf(main).getNextStartedActivity();
        // This template's picker is capped at one picture, so callers pass exactly one path.
        assertEquals(1, picker.getIntExtra(MatisseActivity.EXTRA_MAX, 0));
        Intent chosen = new Intent();
        chosen.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(pictures)));
        // The picker's result carries the paths under Matisse's selection key, as the picker
        // itself would return them.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, chosen);
        return followWhenStarted(main, TemplateEditActivity.class);
    }

    /** "立即生成", a second after the last tap (the app ignores quicker ones). */
    private static void tapCreate(Activity create) {
        // later() spaces this tap from the previous one, so the app does not ignore it.
        later();
        create.findViewById(R.id.button_immediately_create).performClick();
        // idle runs the work the tap posted.
        idle();
    }

    /** The work was saved under its title and rendered with no payment; the works list opens. */
    private static void assertRenderedFree(Activity create, String renderPath, String title) {
        // The works list starts after the server calls, so it is polled before it is taken off the
        // queue.
        await("the works list", () -> shadowOf(create).peekNextStartedActivity() != null);
        assertEquals(WorkActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        // The render request's id parameter names the work in the stub server. Its stored title
        // must be the typed one and its status 5.
        JsonObject work = server().work(server().requests(renderPath).get(0).param("id"));
        assertEquals(title, work.get("title").getAsString());
        assertEquals(5, work.get("status").getAsInt());
    }

    /** The extras the template popup hands an editor for a system template. */
    private static Intent editorExtras(int id, int imageCount) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        // The type "system" and the default is_contains_video of 0 match the popup; callers
        // overwrite extras where a test needs a different value.
        intent.putExtra("type", "system");
        intent.putExtra("imageCount", imageCount);
        intent.putExtra("is_contains_video", 0);
        return intent;
    }

    /** The settings of the gallery picker that the activity opened last. */
    private static MediaSelectConfig pickerConfig(Activity from) {
        // Peeking leaves the picker's start in the queue, so a later pick can still answer it.
        return (MediaSelectConfig) shadowOf(from).peekNextStartedActivity().getSerializableExtra("jhworks_media_config");
    }

    /** Waits until the activity starts the given screen (after background work), then follows it. */
    private <T extends Activity> T followWhenStarted(Activity from, Class<T> type) {
        // Only the head of the queue is compared. An earlier screen that was never taken off would
        // keep this wait failing until it times out.
        await(type.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return follow(from, type);
    }

    /** An export with the watermark needs the watermark's data, which the logo's download follows. */
    private static void awaitWatermarkData() {
        // The logo's download request is used as the sign that the watermark data has arrived.
        await("the watermark data", () -> !server().requests("media/img/logo_120x40.png").isEmpty());
    }

    private static PopupWindow popup() {
        // The latest popup of the whole app, or null before any popup has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The tappable picture of the template card that shows this title, scrolling its row. */
    private static View templateView(View root, String title) {
        // Rows are gathered afresh on every call, since the await around it polls while the tabs
        // fill.
        List<RecyclerView> rows = new ArrayList<>();
        collectRows(root, rows);
        for (RecyclerView row : rows) {
            for (int i = 0; row.getAdapter() != null && i < row.getAdapter().getItemCount(); i++) {
                // Scrolling to item i, then measuring at the row's exact current size and laying
                // out, binds that item's view holder. A holder that was never laid out stays null.
                row.scrollToPosition(i);
                row.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(row.getHeight(), View.MeasureSpec.EXACTLY));
                row.layout(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
                RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(i);
                // A card matches when any view in it shows the title. If it has no picture view,
                // the search goes on to later items and rows.
                if (holder != null && viewWithText(holder.itemView, title) != null) {
                    View picture = holder.itemView.findViewById(R.id.imageView_adapter_index_choice);
                    if (picture != null) {
                        return picture;
                    }
                }
            }
        }
        // null means no matching card is bound yet, so callers keep polling.
        return null;
    }

    private static void collectRows(View view, List<RecyclerView> out) {
        // Views that are INVISIBLE or GONE are skipped with their whole subtree, so rows in hidden
        // tabs are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            // Only RecyclerViews with a horizontal LinearLayoutManager are kept. Other lists are
            // still searched for rows inside them.
            if (rv.getLayoutManager() instanceof LinearLayoutManager
                    && ((LinearLayoutManager) rv.getLayoutManager()).getOrientation()
                    == RecyclerView.HORIZONTAL) {
                out.add(rv);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectRows(group.getChildAt(i), out);
            }
        }
    }

    /** The first view of this type in the tree. */
    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first and pre-order, counting the root itself. A parent of the type wins over its
        // children, and null comes back when none is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the view: down and up at its centre. */
    private static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time, with the up event 50 ms after the down. x and y are in
        // the view's own coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idle lets the handlers the tap posted run before the caller goes on.
        idle();
    }

    private static void clickItem(RecyclerView list, int position, int viewId) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Only bound items have holders, so a position off screen fails with its number instead of
        // throwing a NullPointerException.
        if (holder == null) {
            fail("no item " + position);
        }
        holder.itemView.findViewById(viewId).performClick();
        // idle runs what the click posted, such as the start of the next screen.
        idle();
    }

    /** The crop screen that the editor opened, confirmed with its frame over the picture. */
    private void cropWholePicture(Activity edit) {
        // The crop screen is taken straight from the editor's queue, with no wait for it to start.
        CropActivity crop = follow(edit, CropActivity.class);
        await("the picture in the crop frame", () -> find(crop.getWindow().getDecorView(), CropImageView.class).getImageBitmap() != null);
        // The confirm button is pressed only after the frame has a picture, and the crop is then
        // handed back to the editor.
        crop.findViewById(R.id.imageView_head_ok_cropvideo).performClick();
        returnTo(edit, crop);
    }

    /** The text screen that the editor opened, with the new text confirmed. */
    private void editText(Activity edit, String text) {
        // The text is set directly on the screen's field, and confirming returns it to the editor.
        TextEditActivity screen = follow(edit, TextEditActivity.class);
        ((EditText) screen.findViewById(R.id.editText_content)).setText(text);
        screen.findViewById(R.id.button_confirm).performClick();
        returnTo(edit, screen);
    }

    /** Answers the gallery picker that the activity opened last with these files. */
    private static void pick(Activity from, String... paths) {
        // The picker start is recorded twice, once as a for-result start and once as a plain
        // start. Taking both off keeps later checks of the next started screen from finding the
        // picker.
        shadowOf(from).getNextStartedActivityForResult();
        Intent picker = shadowOf(from).getNextStartedActivity();
        // The picker's own intent routes the result to the request code the activity used.
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, picked(paths));
        idle();
    }

    /** Waits for the child screen to finish and hands its result to the screen that opened it. */
    private static void returnTo(Activity parent, Activity child) {
        // The child finishes on its own, often after background work, so its finishing is awaited.
        await(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        // Handing over the child's starting intent lets the parent's result handler see the
        // request code it used, with the child's result code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** A short video in the phone's storage (the server's sample clip). */
    private static String video(String name) throws IOException {
        // Videos are placed in the same DCIM/Camera folder as the pictures, which is where the
        // gallery pickers return files from.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // The source clip path is relative to the working directory. REPLACE_EXISTING lets the
        // same name be copied again in one run.
        Files.copy(new File("stubs/server/data/media/sample.mp4").toPath(), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return file.getPath();
    }

    /** A picture in the phone's storage, as the gallery pickers return it. */
    private static String picture(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // An existing file is reused, so the same name always gives the same path and bytes within
        // a test.
        if (file.isFile()) {
            return file.getPath();
        }
        // A 64 by 96 picture, taller than wide, filled with one colour and written as PNG.
        Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The ImageSelector's result: the chosen paths. */
    private static Intent picked(String... paths) {
        Intent data = new Intent();
        ArrayList<String> list = new ArrayList<>(List.of(paths));
        // The "select_result" key is where the picker's result list is read from.
        data.putStringArrayListExtra("select_result", list);
        return data;
    }
}
