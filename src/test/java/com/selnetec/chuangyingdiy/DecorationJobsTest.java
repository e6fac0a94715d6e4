/*
 * Runs the photo-decoration screens end to end under Robolectric with native graphics, against a
 * local test server reached through SERVER and inspected through server(). Before each test,
 * freshPhone empties the static font list and the app's media folders. A test then usually signs
 * in, opens the decoration centre from the main screen and follows each started activity by hand,
 * feeding back picker, crop and screen results with receiveResult. Files the app expects from
 * earlier downloads are placed with fetch, and photos are generated as solid-colour PNGs.
 * phoneKnowsClip configures the media shadows for video. MediaLibrary is registered under the
 * MediaStore authority so a saved picture's row can be checked.
 */
package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jhworks.library.ui.ImageSelectorActivity;
import com.selnetec.chuangyingdiy.butter.domain.StickerInfoBean;
import com.selnetec.chuangyingdiy.butter.domain.TemplateInfo;
import com.selnetec.chuangyingdiy.butter.ui.PhotoEditActivity;
import com.selnetec.chuangyingdiy.butter.ui.PhotoPreviewActivity;
import com.selnetec.chuangyingdiy.butter.ui.SourceMaterialActivity;
import com.selnetec.chuangyingdiy.butter.ui.StickerAlbumDetailActivity;
import com.selnetec.chuangyingdiy.butter.ui.StickerManageActivity;
import com.selnetec.chuangyingdiy.butter.ui.StickerRecommendActivity;
import com.selnetec.chuangyingdiy.butter.ui.StickerSingleManageActivity;
import com.selnetec.chuangyingdiy.butter.ui.TemplateManageActivity;
import com.selnetec.chuangyingdiy.butter.util.AlbumUtil;
import com.selnetec.chuangyingdiy.butter.weight.sticker.IMGStickerImageView;
import com.selnetec.chuangyingdiy.butter.weight.sticker.IMGStickerTextView;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.CropVideoActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stub.server.StubState;

/**
 * Photo decoration (JOBS.md 44–51, package butter): the decoration centre, the photo and video
 * editor, the preview and share, recommended stickers, sticker albums, and the managers of
 * stickers and templates.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorationJobsTest extends AppTest {

    /**
     * A new user on a fresh phone: App's folders are fixed once per test run (view.App), so earlier
     * tests' files are cleared, and so is the centre's static font list.
     */
    @Before
    public void freshPhone() {
        // butterFonts is static, so fonts loaded by an earlier test would otherwise carry into the
        // next. editorTextFontsSaveFailureAndExit waits for this list to fill again.
        SourceMaterialActivity.butterFonts.clear();
        // Each folder's children are deleted but the folder itself is kept, so the fixed paths
        // stay usable for the rest of the run.
        for (String dir : List.of(App.stickerDir, App.stickerAlbumDir, App.fontDir, App.musicDir, App.cropVideoDir, App.MEDIADIR)) {
            File[] children = new File(dir).listFiles();
            // listFiles gives null for a folder that does not exist yet; the empty array turns
            // that case into a no-op.
            for (File child : children == null ? new File[0] : children) {
                AlbumUtil.deleteDir(child.getPath());
            }
        }
    }

    /** Job 44: home → 图片装饰 → templates of the first group, then the sticker tab. */
    @Test
    public void browseDecorationTemplatesAndStickers() {
        signIn();
        MainActivity main = openMain(0);
        tapText(main, "图片装饰");
        SourceMaterialActivity centre = follow(main, SourceMaterialActivity.class);
        RecyclerView grid = centre.findViewById(R.id.template_detail_list);
        // The adapter may still be null before the templates arrive, so it is checked before its
        // item count.
        await("the template grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The first template of the first group is bt001, the code the later tests also expect.
        assertEquals("bt001", ((TemplateInfo) adapter(grid).getData().get(0)).getCode());
        assertTrue(texts(centre.getWindow().getDecorView()).containsAll(List.of("图片模板", "照片", "贴图", "文字")));

        tapText(centre, "贴纸");
        TextView more = centre.findViewById(R.id.jump_recommend_btn);
        // The button shows the number of recommended stickers. getText gives a CharSequence, hence
        // contentEquals. 12 matches the grid size asserted in useARecommendedSticker.
        await("the recommended stickers", () -> "12".contentEquals(more.getText()));
        await("the sticker albums", () -> texts(centre.getWindow().getDecorView()).contains("示例贴纸专辑"));
    }

    /**
     * Job 45: a template, a photo from the picker (a .jpeg is a photo too), a sticker, a text, a
     * filter and a turn, saved as a PNG.
     */
    @Test
    public void decorateAPhotoAndSave() throws IOException {
        signIn();
        // Registering MediaLibrary under MediaStore's authority lets the editor's save insert a
        // row that is checked at the end of the test.
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        // The .jpeg name checks that this extension is taken as a photo. Solid blue lets the
        // filter's effect be measured in the saved PNG.
        File input = picture("input.jpeg", Color.BLUE);
        SourceMaterialActivity centre = openCentre();
        PhotoEditActivity editor = pickFromCentre(centre, input);
        View canvas = editor.findViewById(R.id.img_frame_bg);
        await("the template's text", () -> texts(canvas).contains("你好"));
        // Opening the template must also store its font in App.fontDir.
        assertTrue("the template's font", new File(App.fontDir + "DejaVuSans.ttf").isFile());

        tap(editor.findViewById(R.id.radio_sticker_btn));
        await("the sticker list", () -> editor.findViewById(R.id.sticker_album_fragment_recycle_view) != null
                && ((RecyclerView) editor.findViewById(R.id.sticker_album_fragment_recycle_view)).getChildCount() > 0);
        RecyclerView stickers = editor.findViewById(R.id.sticker_album_fragment_recycle_view);
        // The first sticker is downloaded before use. st001.png appearing in stickerDir marks the
        // download done.
        tap(stickers.getChildAt(0).findViewById(R.id.sticker_adapter_item_down_img));
        await("the sticker download", () -> new File(App.stickerDir + "st001.png").isFile());
        // The count before use lets the assertion below require exactly one new child on the
        // canvas.
        int before = ((ViewGroup) canvas).getChildCount();
        clickItem(stickers, 0);
        assertEquals(before + 1, ((ViewGroup) canvas).getChildCount());
        // return_btn closes the sticker panel so the text tab can be opened next.
        tap(editor.findViewById(R.id.return_btn));

        tap(editor.findViewById(R.id.radio_text_btn));
        // Opening the text tab adds a text sticker that holds the default label.
        assertTrue(texts(canvas).contains("点击修改"));
        tap(editor.findViewById(R.id.edit_pop_confirm_btn));

        tap(editor.findViewById(R.id.radio_layout_btn));
        tap(editor.findViewById(R.id.bitmap_rotate_btn));
        tap(editor.findViewById(R.id.edit_confirm_btn));

        tap(editor.findViewById(R.id.radio_filter_btn));
        idle();
        clickItem(editor.findViewById(R.id.recycler_filter), 1);

        tap(editor.findViewById(R.id.edit_next_step_btn));
        // Saved pictures go under Pictures/cyedit. editorTextFontsSaveFailureAndExit puts a plain
        // file at this path to make the save fail.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cyedit");
        // The editor starts the preview only after saving, so a pending started activity marks the
        // save as finished.
        await("the saved picture", () -> shadowOf(editor).peekNextStartedActivity() != null);
        File[] saved = folder.listFiles((dir, name) -> name.startsWith("chuanying") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The PNG has the canvas's size, so canvas coordinates below can be used as pixel
        // coordinates.
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertEquals(canvas.getHeight(), picture.getHeight());
        // Sampled mid-width, five pixels above the bottom edge, where the photo is expected rather
        // than a decoration.
        int photo = picture.getPixel(picture.getWidth() / 2, picture.getHeight() - 5);
        // The filter must have changed pure blue (0, 0, 255), yet the pixel must stay mostly blue:
        // blue above 200, red and green below 40.
        assertNotEquals("the filter's colours", Color.BLUE, photo);
        assertTrue(Color.blue(photo) > 200 && Color.red(photo) < 40 && Color.green(photo) < 40);
        int drawn = 0;
        // The pixel at the centre of each image sticker must differ from the photo pixel, which
        // shows the sticker was drawn into the file.
        for (int i = 0; i < ((ViewGroup) canvas).getChildCount(); i++) {
            View child = ((ViewGroup) canvas).getChildAt(i);
            if (child instanceof IMGStickerImageView) {
                drawn++;
                assertNotEquals(photo, picture.getPixel((int) (child.getX() + child.getWidth() / 2f),
                        (int) (child.getY() + child.getHeight() / 2f)));
            }
        }
        // Two image stickers: the template's own and the one added from the list.
        assertEquals("the template's sticker and the one added", 2, drawn);
        // The saved file's path must be what the editor inserted as the DATA column of the first
        // media row.
        assertEquals(saved[0].getPath(), MediaLibrary.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        follow(editor, PhotoPreviewActivity.class);
    }

    /**
     * Job 46: a template, a clip from the picker (cut by CropVideoActivity), a filter and music,
     * then 保存: the music is downloaded, each decoded frame is filtered, drawn under the
     * decorations and encoded, the music goes on (EpEditor) and the preview opens with the video.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    @Config(shadows = {VideoEditorJobsTest.SurfaceEncoder.class, VideoEditorJobsTest.EncoderSurface.class})
    public void decorateAShortVideo() throws IOException {
        signIn();
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        // The sample clip is copied from the repository's stubs folder into DCIM, the path the
        // picker result will name.
        Files.copy(new File("stubs/server/data/media/sample.mp4").toPath(), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The cut file is placed where the crop result points, because CropVideoActivity itself is
        // not run; its answer is handed back below.
        File cut = new File(App.cropVideoDir + "1700000000000.mp4");
        Files.copy(clip.toPath(), cut.toPath(), StandardCopyOption.REPLACE_EXISTING);
        phoneKnowsClip(cut);
        SourceMaterialActivity centre = openCentre();
        clickItem(centre.findViewById(R.id.template_detail_list), 0);
        // The first started activity is the album picker. Answering it with the clip makes the
        // centre start CropVideoActivity with the clip's path.
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivity(), Activity.RESULT_OK, selected(clip));
        Intent crop = shadowOf(centre).getNextStartedActivity();
        assertEquals(CropVideoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(clip.getPath(), crop.getStringExtra("path"));
        // The crop answer uses result code 10 and carries the cut file's path. The centre passes
        // that path to the editor as VIDEO_PATH.
        shadowOf(centre).receiveResult(crop, 10, new Intent().putExtra("path", cut.getPath()));
        PhotoEditActivity editor = follow(centre, PhotoEditActivity.class);
        assertEquals(cut.getPath(), editor.getIntent().getStringExtra(PhotoEditActivity.VIDEO_PATH));
        await("the template's text", () -> texts(editor.findViewById(R.id.img_frame_bg)).contains("你好"));

        tap(editor.findViewById(R.id.radio_filter_btn));
        idle();
        clickItem(editor.findViewById(R.id.recycler_filter), 1);
        tap(editor.findViewById(R.id.open_music_btn));
        await("the music", () -> editor.findViewById(R.id.butter_music_list_view) != null
                && ((RecyclerView) editor.findViewById(R.id.butter_music_list_view)).getChildCount() == 2);
        // The music list is requested with category type 16.
        assertEquals("16", server().requests("v6/template/category").get(0).param("type"));
        clickItem(editor.findViewById(R.id.butter_music_list_view), 0);

        tap(editor.findViewById(R.id.edit_next_step_btn));
        // The chosen track, m1, must be downloaded into musicDir before the export begins.
        await("the music download", () -> new File(App.musicDir + "m1.mp3").length() > 0);
        // The export shows a progress dialog. It is captured here so its dismissal can mark the
        // export's end.
        await("the export to start", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("视频合成中..."));
        Dialog exporting = ShadowDialog.getLatestDialog();
        await("the export to end", () -> !exporting.isShowing() && shadowOf(editor).peekNextStartedActivity() != null);
        // Three files in cyframe match the three frames phoneKnowsClip supplies, one per decoded
        // frame.
        assertEquals(3, new File(Environment.getExternalStorageDirectory(), "cyframe").list().length);
        String video = follow(editor, PhotoPreviewActivity.class).getIntent().getStringExtra("videoPath");
        // The exported video is written to cropVideoDir under a name ending in output.mp4.
        assertTrue(video.startsWith(App.cropVideoDir) && video.endsWith("output.mp4"));
        assertTrue(new File(video).length() > 0);

        File broken = new File(App.cropVideoDir + "broken.mp4");
        // The media player throws for this path, so the editor's playback fails as soon as it
        // starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("unreadable"));
        PhotoEditActivity cannotPlay = start(PhotoEditActivity.class, new Intent().putExtra(PhotoEditActivity.VIDEO_PATH, broken.getPath())
                .putExtra(PhotoEditActivity.STICKER_LOCAL_PATH, App.stickerDir + "st002.png"));
        // An unplayable video gives this toast and closes the editor.
        assertEquals("视频无法播放", ShadowToast.getTextOfLatestToast());
        assertTrue(cannotPlay.isFinishing());
    }

    /**
     * Job 47: the preview of a saved photo shares through UMeng (no WeChat here); the preview of an
     * exported video copies it into DCIM/Camera and hands it to the system chooser; 回首页.
     */
    @Test
    public void shareADecoratedPhotoOrVideo() throws IOException {
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        Bitmap decorated = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // The preview reads the decorated bitmap as a sticky EventBus event, so it is posted
        // before the activity starts. The same instance must end up in previewImage.
        EventBus.getDefault().postSticky(decorated);
        // A null videoPath makes the preview show the photo rather than a video.
        PhotoPreviewActivity photo = start(PhotoPreviewActivity.class, previewIntent(null));
        assertEquals(decorated, ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.previewImage)).getDrawable()).getBitmap());
        tap(photo.findViewById(R.id.shareTxt));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        ((RadioButton) sheet.getContentView().findViewById(R.id.radioBtn_wechat)).setChecked(true);
        // Checking a share target runs its handler at once. With the app absent, each target gives
        // a not-installed toast.
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        ((RadioButton) sheet.getContentView().findViewById(R.id.radioBtn_room)).setChecked(true);
        assertEquals("您未安装QQ空间", ShadowToast.getTextOfLatestToast());

        // The name follows the export's pattern seen in decorateAShortVideo: a time stamp plus
        // output.mp4 in cropVideoDir.
        File video = new File(App.cropVideoDir + "1700000000000output.mp4");
        Files.copy(new File("stubs/server/data/media/sample.mp4").toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PhotoPreviewActivity preview = start(PhotoPreviewActivity.class, previewIntent(video.getPath()));
        assertTrue(texts(preview.getWindow().getDecorView()).contains("视频已保存"));
        tap(preview.findViewById(R.id.shareTxt));
        // Sharing copies the video into App.MEDIADIR under the same name. The copy is compared
        // with the original by length.
        File copy = new File(App.MEDIADIR + video.getName());
        assertEquals(video.length(), copy.length());
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared copy goes by the app's FileProvider (the media library takes no file paths
        // on Android 10+).
        assertTrue(stream.toString().startsWith("content://com.selnetec.chuangyingdiy.fileProvider/"));
        assertTrue(stream.getPath().endsWith("/DCIM/Camera/" + video.getName()));

        tap(preview.findViewById(R.id.jump_home_page));
        // 回首页 starts MainActivity and finishes the preview.
        assertEquals(MainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    /** Job 48: 贴纸 → the recommended stickers → download one, use it on a photo from the picker. */
    @Test
    public void useARecommendedSticker() throws IOException {
        signIn();
        File input = picture("selfie.png", Color.GREEN);
        SourceMaterialActivity centre = openCentre();
        tapText(centre, "贴纸");
        TextView more = centre.findViewById(R.id.jump_recommend_btn);
        await("the recommended stickers", () -> "12".contentEquals(more.getText()));
        tap(more);
        StickerRecommendActivity recommend = follow(centre, StickerRecommendActivity.class);
        RecyclerView grid = recommend.findViewById(R.id.sticker_recommend_view);
        // All 12 recommended stickers must be laid out as rows.
        await("the sticker grid", () -> grid.getChildCount() == 12);
        // The second sticker, st002, is not on the phone yet, so its button reads 下载. After the
        // download the same button reads 使用.
        assertEquals("下载", button(grid, 1).getText().toString());
        tap(button(grid, 1));
        await("the download", () -> "使用".contentEquals(button(grid, 1).getText()));
        assertTrue(new File(App.stickerDir + "st002.png").isFile());

        // A second tap uses the sticker. The server counts the use under the sticker's code, and
        // the album picker is started.
        tap(button(grid, 1));
        await("the use count", () -> server().requests("hy/index/total").size() == 1);
        assertEquals("st002", server().requests("hy/index/total").get(0).param("code"));
        Intent picker = shadowOf(recommend).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(recommend).receiveResult(picker, Activity.RESULT_OK, selected(input));
        PhotoEditActivity editor = follow(recommend, PhotoEditActivity.class);
        assertEquals(App.stickerDir + "st002.png", editor.getIntent().getStringExtra(PhotoEditActivity.STICKER_LOCAL_PATH));
        assertEquals(input.getPath(), editor.getIntent().getStringExtra(PhotoEditActivity.IMAGE_PATH));
        ViewGroup canvas = editor.findViewById(R.id.img_frame_bg);
        // The sticker passed in STICKER_LOCAL_PATH is added as the canvas's last child.
        assertTrue(canvas.getChildAt(canvas.getChildCount() - 1) instanceof IMGStickerImageView);
    }

    /** Job 49: 贴纸 → an album → 下载 (the zip, checked against its hash) → 使用 → the editor with the album open. */
    @Test
    public void downloadAndUseAStickerAlbum() throws IOException {
        signIn();
        File input = picture("holiday.jpg.png", Color.RED);
        SourceMaterialActivity centre = openCentre();
        tapText(centre, "贴纸");
        RecyclerView albums = centre.findViewById(R.id.sticker_album_list);
        await("the sticker albums", () -> albums.getChildCount() == 1);
        clickItem(albums, 0);
        StickerAlbumDetailActivity album = follow(centre, StickerAlbumDetailActivity.class);
        View page = album.getWindow().getDecorView();
        await("the album", () -> texts(page).containsAll(List.of("示例贴纸专辑", "两张示例贴纸")));
        ImageView button = album.findViewById(R.id.sticker_album_down_load);
        // The button's drawable resource shows its state: the download image before the zip is
        // stored, the use image after.
        assertEquals(R.drawable.sticker_album_download_img, shadowOf(button.getDrawable()).getCreatedFromResId());

        tap(button);
        await("the album zip", () -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.sticker_album_use_img);
        // The zip is stored in a folder named after the album code.
        assertTrue(new File(App.stickerAlbumDir + "sa001/sa001.zip").isFile());

        tap(button);
        Intent picker = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, selected(input));
        PhotoEditActivity editor = follow(album, PhotoEditActivity.class);
        assertEquals("sa001", editor.getIntent().getStringExtra(PhotoEditActivity.STICKER_ALBUM_ID));
        // The editor lists the user's albums whose zip is on the phone with the server's hash.
        await("the album's stickers in the editor", () -> albumPage(editor) != null
                && ((ViewPager) editor.findViewById(R.id.sticker_view_pager_view)).getCurrentItem() == 1
                && ((RecyclerView) albumPage(editor).findViewById(R.id.sticker_album_fragment_recycle_view)).getChildCount() == 2);
    }

    /**
     * Job 50: the editor's sticker strip → 管理 → delete a downloaded album; 单个贴纸 → select a
     * sticker and delete it; back in the editor the strip is rebuilt without the album.
     */
    @Test
    public void manageMyStickers() throws IOException {
        signIn();
        // The phone is set up as after earlier downloads: album sa001 recorded and stored, plus
        // two single stickers.
        downloadAlbum("sa001");
        fetch("media/sticker/st001_sticker_120x120.png", new File(App.stickerDir + "st001.png"));
        fetch("media/sticker/st002_sticker_120x120.png", new File(App.stickerDir + "st002.png"));
        PhotoEditActivity editor = start(PhotoEditActivity.class, editorIntent(picture("me.png", Color.GRAY), "sa001"));
        LinearLayout strip = awaitStickerPanel(editor);
        // Single stickers, one album and 管理 make three entries in the strip.
        assertEquals("the single stickers, the album, 管理", 3, strip.getChildCount());
        tapText(editor, "管理");
        StickerManageActivity manage = follow(editor, StickerManageActivity.class);
        RecyclerView albums = manage.findViewById(R.id.sticker_manage_album_recycle_view);
        await("my albums", () -> texts(albums).contains("示例贴纸专辑"));
        // Deleting the album removes it on the server, from the list and from stickerAlbumDir.
        tap(albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_manage_adapter_delete_item));
        await("the album deleted", () -> server().stickerAlbumsOf(StubState.DEMO_USERID).isEmpty()
                && !texts(albums).contains("示例贴纸专辑"));
        assertEquals("sa001", server().requests("hy/index/delMyStickerAlbum").get(0).param("ids"));
        assertFalse(new File(App.stickerAlbumDir + "sa001").exists());

        tap(manage.findViewById(R.id.sticker_manager_single_layout));
        StickerSingleManageActivity single = follow(manage, StickerSingleManageActivity.class);
        RecyclerView grid = single.findViewById(R.id.sticker_single_manage_recycle_view);
        await("my single stickers", () -> grid.getChildCount() == 2);
        // The thumb holds the sticker's local path, which must be gone after the delete.
        String first = ((StickerInfoBean) adapter(grid).getData().get(0)).getThumb();
        // A tap on the row selects it, and the delete button then removes that file and one
        // adapter item, leaving one.
        clickItem(grid, 0);
        tap(single.findViewById(R.id.sticker_single_manage_delete_btn));
        assertFalse(new File(first).exists());
        assertEquals(1, grid.getAdapter().getItemCount());

        // Back on the album manager, return_btn finishes it with RESULT_OK.
        tap(manage.findViewById(R.id.return_btn));
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        // Album requests are counted first, so the wait below needs exactly one more after the
        // editor receives the result.
        int asked = server().requests("hy/index/myStickerAlbum").size();
        shadowOf(editor).receiveResult(manage.getIntent(), shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        // The strip drops to two entries once the album is gone.
        await("the strip rebuilt", () -> server().requests("hy/index/myStickerAlbum").size() == asked + 1
                && strip.getChildCount() == 2);
    }

    /**
     * Job 51: a template used from the centre shows in 管理 → select it → 删除 → the list empties.
     * A selection does not outlive its tab: selected, then 贴图模板, then 删除 deletes nothing.
     */
    @Test
    public void manageMyDecorationTemplates() {
        signIn();
        SourceMaterialActivity centre = openCentre();
        // Using a template from the centre records it as the user's on the server.
        clickItem(centre.findViewById(R.id.template_detail_list), 0);
        await("the template recorded as mine", () -> server().templatesOf(StubState.DEMO_USERID).contains("bt001"));
        // The picker that the template tap started is taken off the queue, so follow finds the
        // manager next.
        shadowOf(centre).getNextStartedActivity();
        tap(centre.findViewById(R.id.meterial_administration));
        TemplateManageActivity manage = follow(centre, TemplateManageActivity.class);
        RecyclerView mine = manage.findViewById(R.id.template_manage_detail_list);
        await("my templates", () -> mine.getChildCount() == 1);
        assertEquals("bt001", ((TemplateInfo) adapter(mine).getData().get(0)).getCode());
        assertTrue(texts(manage.getWindow().getDecorView()).containsAll(List.of("全部", "推荐")));

        // This view toggles the row's selection.
        tap(mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.template_child_adapter_down));
        // The sticker-template tab has no templates, and the selection made on 全部 does not carry
        // over. The delete is therefore refused and no request is sent.
        tap(manage.findViewById(R.id.template_manage_pic));
        await("no sticker template", () -> texts(mine).contains("暂无内容"));
        tap(manage.findViewById(R.id.template_manage_delate));
        assertEquals("请至少选择一个模板", ShadowToast.getTextOfLatestToast());
        assertTrue(server().requests("hy/index/delMyTempate").isEmpty());
        // Back on 全部 the list is rebuilt with bt001 unselected, so it is selected again before
        // deleting.
        tap(manage.findViewById(R.id.template_manage_total));
        await("my templates again", () -> adapter(mine).getData().size() == 1 && mine.getChildCount() == 1);

        tap(mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.template_child_adapter_down));
        tap(manage.findViewById(R.id.template_manage_delate));
        await("the template deleted", () -> server().templatesOf(StubState.DEMO_USERID).isEmpty()
                && adapter(mine).getData().isEmpty());
        assertEquals("bt001", server().requests("hy/index/delMyTempate").get(0).param("ids"));
    }

    /**
     * The centre's checks (job 44): a template, the sticker tab and 管理 send a logged-out user to
     * sign in; signed in without storage access a template asks for it and a refusal explains
     * where to grant it; a template is recorded as used once; back answers 10002.
     */
    @Test
    public void centreAsksForSignInAndStorage() {
        // The centre is started without signIn, so each guarded action below must start
        // LoginActivity.
        SourceMaterialActivity centre = start(SourceMaterialActivity.class, null);
        RecyclerView grid = centre.findViewById(R.id.template_detail_list);
        await("the template grid", () -> grid.getChildCount() > 0);
        clickItem(grid, 0);
        assertLogin(centre);
        tap(centre.findViewById(R.id.meterial_administration));
        assertLogin(centre);
        tapText(centre, "贴纸");
        assertLogin(centre);
        // The sticker tap while signed out leaves the template layout on screen.
        assertTrue(centre.findViewById(R.id.material_template_layout).isShown());

        signIn();
        clickItem(grid, 0);
        // Signed in without permissions, a template tap asks for read storage only.
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE),
                List.of(shadowOf(centre).getLastRequestedPermission().requestedPermissions));
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. It is taken off the queue here so the null check below sees
        // only what the denial starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(centre).getNextStartedActivity().getAction());
        // A denial under the centre's request code gives a toast pointing to settings and starts
        // nothing.
        centre.onRequestPermissionsResult(SourceMaterialActivity.REQUEST_PERMISSION_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请去设置页面授予存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(centre).getNextStartedActivity());
        grantPermissions();
        clickItem(grid, 0);
        assertEquals(ImageSelectorActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // With storage granted, one tap records the template as downloaded and as used, one
        // request each.
        await("the use recorded", () -> server().requests("hy/index/download").size() == 1
                && server().requests("hy/index/total").size() == 1);

        // Back through the key handler ends the centre with result code 10002.
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(10002, shadowOf(centre).getResultCode());
        assertTrue(centre.isFinishing());
    }

    /**
     * The editor's returns from the centre (jobs 44, 45, 48): 更多模板 opens the centre, whose
     * template comes back and replaces the canvas; 贴纸商城 opens it on the sticker tab, and a
     * downloaded recommended sticker comes back through it onto the canvas.
     */
    @Test
    public void editorTakesTemplatesAndStickersFromTheCentre() throws IOException {
        signIn();
        grantPermissions();
        // st003 is put on the phone so the recommended grid later shows it as ready to use.
        fetch("media/sticker/st003_sticker_120x120.png", new File(App.stickerDir + "st003.png"));
        PhotoEditActivity editor = start(PhotoEditActivity.class, editorIntent(picture("cat.png", Color.CYAN), null));
        // Without a template the editor opens on its sticker panel; the X goes to the main panel.
        awaitStickerPanel(editor);
        tap(editor.findViewById(R.id.return_btn));
        RecyclerView templates = editor.findViewById(R.id.edit_template_view);
        // The templates pane shows two entries; tapping the first opens the centre.
        await("the templates pane", () -> templates.getChildCount() == 2);
        clickItem(templates, 0);
        SourceMaterialActivity centre = follow(editor, SourceMaterialActivity.class);
        RecyclerView grid = centre.findViewById(R.id.template_detail_list);
        await("the template grid", () -> grid.getChildCount() > 0);
        clickItem(grid, 0);
        // In a centre opened by the editor, choosing a template returns its code in
        // RETURN_TEMPLATE_ID.
        assertEquals("bt001", shadowOf(centre).getResultIntent().getStringExtra(SourceMaterialActivity.RETURN_TEMPLATE_ID));
        returnTo(editor, centre);
        ViewGroup canvas = editor.findViewById(R.id.img_frame_bg);
        await("the template on the canvas", () -> texts(canvas).contains("你好"));

        tap(editor.findViewById(R.id.radio_sticker_btn));
        tap(editor.findViewById(R.id.sticker_open_mall_layout));
        SourceMaterialActivity mall = follow(editor, SourceMaterialActivity.class);
        TextView more = mall.findViewById(R.id.jump_recommend_btn);
        await("the sticker tab", () -> "12".contentEquals(more.getText()));
        assertTrue(((RadioButton) mall.findViewById(R.id.material_sticker_btn)).isChecked());
        tap(more);
        StickerRecommendActivity recommend = follow(mall, StickerRecommendActivity.class);
        RecyclerView stickers = recommend.findViewById(R.id.sticker_recommend_view);
        await("the sticker grid", () -> stickers.getChildCount() == 12);
        // Index 2 is st003, already on the phone, so its button reads 使用.
        assertEquals("使用", button(stickers, 2).getText().toString());
        tap(button(stickers, 2));
        // The recommend screen's result goes back through the centre, which returns the sticker's
        // path in RETURN_STICKER_PATH.
        returnTo(mall, recommend);
        assertEquals(App.stickerDir + "st003.png", shadowOf(mall).getResultIntent().getStringExtra(SourceMaterialActivity.RETURN_STICKER_PATH));
        int before = canvas.getChildCount();
        returnTo(editor, mall);
        // Taking the sticker adds exactly one image sticker at the old end of the canvas.
        assertEquals(before + 1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(before) instanceof IMGStickerImageView);
    }

    /**
     * The editor's text and exit (job 45): typed text goes into the text sticker; a font not on
     * the phone is offered for download and then set; vertical text is not offered yet; a picture
     * that can't be written is reported; X on the main panel asks, and leaving answers RESULT_OK.
     */
    @Test
    public void editorTextFontsSaveFailureAndExit() throws IOException {
        signIn();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file named cyedit blocks the editor's save folder, so the later save fails.
        assertTrue("a file where the editor's folder goes", new File(pictures, "cyedit").createNewFile());
        start(SourceMaterialActivity.class, null);
        // Starting the centre fills the static butterFonts list, which is awaited before the
        // editor opens.
        await("the decoration fonts", () -> !SourceMaterialActivity.butterFonts.isEmpty());
        PhotoEditActivity editor = start(PhotoEditActivity.class, editorIntent(picture("dog.png", Color.YELLOW), null));
        awaitStickerPanel(editor);
        tap(editor.findViewById(R.id.return_btn));
        tap(editor.findViewById(R.id.radio_text_btn));
        ViewGroup canvas = editor.findViewById(R.id.img_frame_bg);
        // The text sticker just added is the canvas's last child.
        IMGStickerTextView text = (IMGStickerTextView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertEquals("点击修改", text.getTextView().getText().toString());
        tap(editor.findViewById(R.id.edit_pop_open_keyboard_btn));
        EditText typing = editor.findViewById(R.id.edit_write_edit_text);
        assertEquals("点击修改", typing.getText().toString());
        // Typing into the edit box updates the sticker's text at once.
        typing.setText("生日快乐");
        assertEquals("生日快乐", text.getTextView().getText().toString());
        tap(editor.findViewById(R.id.edit_write_edit_close_btn));

        // Choosing the first font, which is not on the phone, opens a confirm dialog. 确定 starts
        // the download, and the font is set afterwards.
        clickItem(editor.findViewById(R.id.edit_pop_setting_typeface_recycle_view), 0);
        tap(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        await("the font", () -> "下载字体成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(App.fontDir + "DejaVuSans.ttf").length() > 0);
        // After the download the sticker's typeface is no longer the default.
        assertNotEquals(Typeface.DEFAULT, text.getTextView().getTypeface());

        tap(editor.findViewById(R.id.edit_pop_setting_write_btn));
        ((RadioButton) editor.findViewById(R.id.write_attribute_radio_group_orientation_vertical)).setChecked(true);
        // Choosing vertical text only shows the not-yet-available toast.
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());

        tap(editor.findViewById(R.id.edit_pop_confirm_btn));
        tap(editor.findViewById(R.id.edit_next_step_btn));
        // The failed save gives its toast and starts no preview.
        await("the save to fail", () -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
        tap(editor.findViewById(R.id.return_btn));
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        // In the exit popup, button_save_popupWindow leaves with RESULT_OK.
        tap(ask.getContentView().findViewById(R.id.button_save_popupWindow));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    /**
     * Sticker downloads (jobs 48, 49): with every recommended sticker on the phone, 全部下载 says so;
     * an album zip whose hash doesn't match counts as not downloaded; one that matches is offered
     * for use at once, and in the editor's sticker mall its use goes back with the album's code.
     */
    @Test
    public void stickerDownloadsAndAlbumHashes() throws IOException {
        signIn();
        grantPermissions();
        // All twelve recommended stickers, st001 to st012, are put on the phone, so 全部下载 has
        // nothing to fetch.
        for (int i = 1; i <= 12; i++) {
            // %03d pads to three digits: 1 gives st001 and 12 gives st012.
            String code = String.format(Locale.ROOT, "st%03d", i);
            fetch("media/sticker/" + code + "_sticker_120x120.png", new File(App.stickerDir + code + ".png"));
        }
        // IS_PIC and RETURN_TEMPLATE_ID open the centre as the editor's sticker mall does. The tab
        // is then awaited by its recommend count.
        SourceMaterialActivity mall = start(SourceMaterialActivity.class, new Intent()
                .putExtra(SourceMaterialActivity.IS_PIC, "is_pic").putExtra(SourceMaterialActivity.RETURN_TEMPLATE_ID, "template_id"));
        TextView more = mall.findViewById(R.id.jump_recommend_btn);
        await("the sticker tab", () -> "12".contentEquals(more.getText()));
        tap(more);
        StickerRecommendActivity recommend = follow(mall, StickerRecommendActivity.class);
        RecyclerView stickers = recommend.findViewById(R.id.sticker_recommend_view);
        await("the sticker grid", () -> stickers.getChildCount() == 12);
        assertEquals("使用", button(stickers, 11).getText().toString());
        tap(recommend.findViewById(R.id.recommend_download_btn));
        assertEquals("已全部下载", ShadowToast.getTextOfLatestToast());
        tap(recommend.findViewById(R.id.recommend_return_btn));
        assertTrue(recommend.isFinishing());

        File zip = new File(App.stickerAlbumDir + "sa001/sa001.zip");
        zip.getParentFile().mkdirs();
        // A two-byte file starting PK has the zip's name but not the server's hash, so the album
        // shows as not downloaded.
        Files.write(zip.toPath(), new byte[]{'P', 'K'});
        RecyclerView albums = mall.findViewById(R.id.sticker_album_list);
        await("the sticker albums", () -> albums.getChildCount() == 1);
        clickItem(albums, 0);
        StickerAlbumDetailActivity broken = follow(mall, StickerAlbumDetailActivity.class);
        await("the album", () -> texts(broken.getWindow().getDecorView()).contains("示例贴纸专辑"));
        ImageView download = broken.findViewById(R.id.sticker_album_down_load);
        assertEquals(R.drawable.sticker_album_download_img, shadowOf(download.getDrawable()).getCreatedFromResId());

        // Replacing it with the real zip makes the hash match, so a fresh detail screen offers use
        // at once.
        fetch("media/sticker/sa001.zip", zip);
        clickItem(albums, 0);
        StickerAlbumDetailActivity album = follow(mall, StickerAlbumDetailActivity.class);
        await("the album", () -> texts(album.getWindow().getDecorView()).contains("示例贴纸专辑"));
        ImageView use = album.findViewById(R.id.sticker_album_down_load);
        assertEquals(R.drawable.sticker_album_use_img, shadowOf(use.getDrawable()).getCreatedFromResId());
        tap(use);
        // Using the album returns its code, and the centre passes it on together with the flag to
        // open the sticker view.
        assertEquals("sa001", shadowOf(album).getResultIntent().getStringExtra("sticker_album_id"));
        returnTo(mall, album);
        assertEquals("sa001", shadowOf(mall).getResultIntent().getStringExtra("sticker_album_id"));
        assertEquals("openStickerView", shadowOf(mall).getResultIntent().getStringExtra(SourceMaterialActivity.RETURN_OPEN_STICKER_VIEW));
    }

    /**
     * The managers' checks (jobs 50, 51): an album whose zip is not on the phone is not listed;
     * deleting with nothing selected is refused; 全选 then 删除 clears the single stickers; a
     * template not downloaded is not listed; the 贴图模板 tab lists that group's templates.
     */
    @Test
    public void managersListOnlyWhatIsOnThePhoneAndRefuseEmptySelections() throws IOException {
        signIn();
        // Album sa001 is recorded as the user's on the server, but its zip is not stored, so the
        // manager must not list it.
        fetch("hy/index/downloadStickerAlbum?userid=" + StubState.DEMO_USERID + "&code=sa001", null);
        // Template bt002 is recorded as downloaded. It shows only on the 贴图模板 tab, as the
        // assertions at the end check.
        fetch("hy/index/download?userid=" + StubState.DEMO_USERID + "&code=bt002", null);
        fetch("media/sticker/st001_sticker_120x120.png", new File(App.stickerDir + "st001.png"));
        fetch("media/sticker/st002_sticker_120x120.png", new File(App.stickerDir + "st002.png"));
        StickerManageActivity manage = start(StickerManageActivity.class, null);
        RecyclerView albums = manage.findViewById(R.id.sticker_manage_album_recycle_view);
        await("no album", () -> texts(albums).contains("暂无内容"));
        assertTrue(adapter(albums).getData().isEmpty());

        tap(manage.findViewById(R.id.sticker_manager_single_layout));
        StickerSingleManageActivity single = follow(manage, StickerSingleManageActivity.class);
        RecyclerView grid = single.findViewById(R.id.sticker_single_manage_recycle_view);
        tap(single.findViewById(R.id.sticker_single_manage_delete_btn));
        assertEquals("请至少选择一个素材", ShadowToast.getTextOfLatestToast());
        // Nothing is selected, so both sticker files remain.
        assertEquals(2, new File(App.stickerDir).list().length);
        tap(single.findViewById(R.id.sticker_single_manage_all_selected_btn));
        tap(single.findViewById(R.id.sticker_single_manage_delete_btn));
        // 全选 then 删除 removes every sticker file and leaves the empty-list label.
        assertEquals(0, new File(App.stickerDir).list().length);
        assertTrue(texts(grid).contains("暂无内容"));

        TemplateManageActivity templates = start(TemplateManageActivity.class, null);
        RecyclerView mine = templates.findViewById(R.id.template_manage_detail_list);
        await("no photo template", () -> texts(mine).contains("暂无内容"));
        tap(templates.findViewById(R.id.template_manage_delate));
        assertEquals("请至少选择一个模板", ShadowToast.getTextOfLatestToast());
        assertTrue(server().requests("hy/index/delMyTempate").isEmpty());
        tap(templates.findViewById(R.id.template_manage_pic));
        await("the sticker templates", () -> adapter(mine).getData().size() == 1);
        assertEquals("bt002", ((TemplateInfo) adapter(mine).getData().get(0)).getCode());
    }

    // ---- helpers ----

    /** The intent PhotoPreviewActivity.JumpPhotoPreviewActivity builds. */
    private static Intent previewIntent(String videoPath) {
        // A null path still sets the extra, and it reads back as null, which is the photo case.
        return new Intent().putExtra("videoPath", videoPath);
    }

    /** The editor's sticker page of the first downloaded album (page 0 holds the single stickers). */
    private static View albumPage(PhotoEditActivity editor) {
        ViewPager pages = editor.findViewById(R.id.sticker_view_pager_view);
        // The pager is absent until the sticker panel is inflated, and the page view can still be
        // null, so callers poll until both exist.
        return pages == null ? null : ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(1).getView();
    }

    /** Waits for the editor's sticker panel, which goes on screen once the user's albums are back. */
    private static LinearLayout awaitStickerPanel(PhotoEditActivity editor) {
        // The panel must be present and must also show its 管理 entry.
        await("the sticker panel", () -> editor.findViewById(R.id.sticker_switch_radio_group) != null
                && texts(editor.findViewById(R.id.sticker_switch_radio_group)).contains("管理"));
        return editor.findViewById(R.id.sticker_switch_radio_group);
    }

    private static TextView button(RecyclerView grid, int position) {
        // The holder must be laid out; otherwise this throws on null.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sticker_recommend_down_load_view);
    }

    /** The album picker's answer: the chosen file. */
    private static Intent selected(File file) {
        // select_result carries a list holding the one path.
        return new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(file.getPath())));
    }

    /** The intent PhotoEditActivity.jumpEdtActivity builds for a photo (and an album to open). */
    private static Intent editorIntent(File photo, String albumId) {
        // A null album id still sets the extra, so the editor opens without an album.
        return new Intent().putExtra(PhotoEditActivity.IMAGE_PATH, photo.getPath())
                .putExtra(PhotoEditActivity.STICKER_ALBUM_ID, albumId);
    }

    /** An album the user got earlier: recorded by the server, its zip on the phone. */
    private static void downloadAlbum(String code) throws IOException {
        // The download is recorded on the server first. The zip then goes to
        // stickerAlbumDir/code/code.zip, the layout the album tests check.
        fetch("hy/index/downloadStickerAlbum?userid=" + StubState.DEMO_USERID + "&code=" + code, null);
        fetch("media/sticker/" + code + ".zip", new File(App.stickerAlbumDir + code + "/" + code + ".zip"));
    }

    /** Reads a path of the stand-in server, into a file when one is given. */
    private static void fetch(String path, File into) throws IOException {
        // Each call is a plain GET on the server's base URL. With into null, the body is read and
        // dropped, which is enough for endpoints that only record something.
        try (InputStream in = new URL(SERVER.baseUrl() + path).openStream()) {
            byte[] body = in.readAllBytes();
            if (into != null) {
                into.getParentFile().mkdirs();
                Files.write(into.toPath(), body);
            }
        }
    }

    /**
     * The phone's media player and frame reader know the clip; it has an H.264 encoder, and its
     * extractor and decoder give the clip as three grey 72x128 I420 frames.
     */
    private static void phoneKnowsClip(File clip) {
        // I420 uses 12 bits per pixel: 72 × 128 = 9216 luma bytes plus half as much chroma, 13824
        // bytes per frame.
        int frameSize = 72 * 128 * 3 / 2;
        byte[] frames = new byte[3 * frameSize];
        // 128 in every byte gives mid-grey luma with neutral chroma.
        Arrays.fill(frames, (byte) 128);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), MediaFormat.createVideoFormat("video/avc", 72, 128), frames);
        // The decoder copies each input buffer to its output unchanged, so the decoded frames
        // equal the extractor's bytes.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, frameSize, (in, out) -> out.put(in)));
        // Every media source reports a duration of 2000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        // The frame reader returns a blank 72x128 bitmap at time 1 for this clip.
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.fromFile(clip), 1, frame);
        VideoEditorJobsTest.SurfaceEncoder.install();
    }

    private static void assertLogin(Activity from) {
        Intent login = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must be started with the flag other.
        assertEquals("other", login.getStringExtra("flag"));
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // Only a finishing screen has set its final result, so this stops a result from being
        // handed back too early.
        assertTrue(finished.isFinishing());
        // Robolectric does not pass results between activities on its own, so the finished
        // screen's intent, code and data go to the caller through its shadow.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private SourceMaterialActivity openCentre() {
        MainActivity main = openMain(0);
        tapText(main, "图片装饰");
        SourceMaterialActivity centre = follow(main, SourceMaterialActivity.class);
        RecyclerView grid = centre.findViewById(R.id.template_detail_list);
        // Returns only after the template grid has laid out at least one row, so callers can click
        // row 0.
        await("the template grid", () -> grid.getChildCount() > 0);
        return centre;
    }

    /** Taps the centre's first template, picks the file in the album picker and opens the editor. */
    private PhotoEditActivity pickFromCentre(SourceMaterialActivity centre, File file) {
        clickItem(centre.findViewById(R.id.template_detail_list), 0);
        Intent picker = shadowOf(centre).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(centre).receiveResult(picker, Activity.RESULT_OK, selected(file));
        return follow(centre, PhotoEditActivity.class);
    }

    /**
     * Writes a 300x200 solid-colour PNG into DCIM under the given name; the known colour lets
     * tests check what a save or filter did.
     */
    private static File picture(String name, int color) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A tap on a view (ButterKnife's click handlers take one tap per frame). */
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void clickItem(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows. A row not yet bound gives a null holder,
        // and the assertion then names the position.
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.performClick();
        idle();
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        // The cast fails for any list not backed by BaseQuickAdapter.
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The phone's media library (MediaStore) as an app that keeps files on shared storage sees it. */
    public static class MediaLibrary extends ContentProvider {
        /**
         * The list is static so the test can read the rows without the provider instance
         * Robolectric made. onCreate clears them each time the provider is set up.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only _ID is returned. A row matches when the first selection argument equals its
            // DATA path, and its id is its 1-based position, as insert reports.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            for (int i = 0; i < rows.size(); i++) {
                // With null args the cursor stays empty; otherwise only the first argument is
                // compared.
                if (args != null && args[0].equals(rows.get(i).getAsString(MediaStore.MediaColumns.DATA))) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the new row count, so the first insert gives id 1, the same id query
            // reports for that row.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
