package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.Welcome3Activity;
import com.selnetec.chuangyingdiy.view.dialog.UserPrivacyDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The start (JOBS.md 1): view.App, the launcher's 2 s splash, then MainActivity with the home
 * tab filled from the server and, on a first run, the privacy dialog. Prints the texts of the
 * main screen and saves a screenshot of it as target/start-screen.png (the README's start
 * command runs this test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheHomeTab() throws IOException {
        Welcome3Activity splash = start(Welcome3Activity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = follow(splash, MainActivity.class);
        View screen = main.getWindow().getDecorView();
        await("the home tab's templates", () -> texts(screen).contains("云端视频示例"));

        List<String> texts = texts(screen);
        System.out.println("Main screen: " + texts);
        assertTrue(texts.containsAll(List.of("横版视频", "竖版视频", "海报", "图片装饰", "首页", "模板", "我的")));
        assertEquals(1, server().requests("v6/index/getVeLicense").size());
        await("the splash's asset copies", () -> new File(main.getFilesDir(), "template_bg_image.webp").isFile());
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof UserPrivacyDialog && dialog.isShowing()));

        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
