package com.cykjlibrary;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

/**
 * Base Application of the app. It keeps the running instance for the helpers that have no
 * Context of their own (ToastUtil, FileUtil) and sets up Fresco before the subclass continues.
 */
public class ChuangYingApplication extends Application {

    private static ChuangYingApplication instance;

    public static ChuangYingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initFresco();
    }

    private void initFresco() {
        try {
            Fresco.initialize(this);
        } catch (RuntimeException e) {
            // SoLoader cannot find the native library dir (a JVM, not a device):
            // load no .so files and initialise again.
            SoLoader.setInTestMode();
            Fresco.initialize(this);
        }
    }
}
