package com.selnetec.chuangyingdiy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnetec.chuangyingdiy.model.bean.LoginSmsBean;
import com.selnetec.chuangyingdiy.utils.ButtonFastClickUtils;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;
import stub.server.StubState;

/**
 * Runs the app under Robolectric (the manifest's view.App) against the stand-in API server, which
 * starts once per Robolectric sandbox on a free port; the app reaches it through the setting
 * chuangying.api.base. The server's state is fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER;

    static {
        try {
            SERVER = StubServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("chuangying.api.base", SERVER.baseUrl());
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetServerAndSession() {
        SERVER.reset();
        // App statics outlive the Application that Robolectric makes anew for each test.
        App.loginSmsBean = null;
        BaseActivity.workBean = null;
        // One phone storage for the whole run: the one App fixed its folders in when it loaded.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(App.SAVE_PIC_PATH));
        // The app ignores a tap within a second (wall clock) of the last one, which may have
        // been the previous test's.
        try {
            Field lastClick = ButtonFastClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Robolectric's native graphics look up their buffer and file classes on the first call
        // that needs them, and crash when two threads make it at once, as the image loader's
        // threads may; one such call on the test thread makes it first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        idle();
    }

    protected static StubState server() {
        return SERVER.state();
    }

    /**
     * Begins behind the sign-in check: the server's seeded user (StubState.DEMO_USERID), kept
     * where the app keeps a signed-in user (SharedPreferences "userBean" and App.loginSmsBean).
     */
    protected static LoginSmsBean signIn() {
        LoginSmsBean user = new Gson().fromJson(server().user(StubState.DEMO_USERID), LoginSmsBean.class);
        SPUtils.saveObj2SP(RuntimeEnvironment.getApplication(), user, "userBean");
        App.loginSmsBean = user;
        return user;
    }

    /** Signs in on the login screen with the SMS code that the server sends to the number. */
    protected static void smsSignIn(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.editText_input_phone)).setText(phone);
        login.findViewById(R.id.button_verification).performClick();
        await("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.editText_input_code)).setText(server().smsCode(phone));
        login.findViewById(R.id.button_login).performClick();
        await("the sign-in", login::isFinishing);
    }

    /** Grants the runtime permissions the app asks for (storage, phone, camera). */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /**
     * The main screen after a first run whose privacy terms were accepted (SP user_privacy_key
     * false), on tab "flag" (0 home, 1 templates, 2 mine), with the tab's data loaded.
     */
    protected MainActivity openMain(int flag) {
        SPUtils.saveElem2sp(RuntimeEnvironment.getApplication(), false, "user_privacy_key");
        grantPermissions();
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        MainActivity main = start(MainActivity.class, intent);
        for (int i = 0; i < 20; i++) {
            idle();
        }
        return main;
    }

    /** The first view under root whose text is the given one. */
    protected static View viewWithText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows this text in the activity's window. */
    protected static void tapText(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no view shows \"" + text + "\"");
        }
        view.performClick();
        idle();
    }

    /** Starts an activity as Android would, with the given intent (null: no extras). */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        Intent launch = intent == null ? new Intent() : intent;
        launch.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, launch).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the activity that the given activity asked Android to start next. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    /** Runs what is due on the main looper, one frame (17 ms) on. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Lets the app's background work and server calls finish until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A second goes by (the app refuses taps within a second of each other, by the wall clock). */
    protected static void later() {
        long end = System.currentTimeMillis() + 1000;
        await("a second", () -> System.currentTimeMillis() >= end);
    }

    /** A finger drag over a pull-to-refresh layout: positive dy pulls down, negative pulls up. */
    protected static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** The texts that a view tree shows, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
