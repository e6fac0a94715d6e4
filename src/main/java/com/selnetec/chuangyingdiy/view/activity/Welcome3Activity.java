/*
 * Splash screen: it goes full screen, waits two seconds, then opens MainActivity and closes
 * itself. Meanwhile a single-thread executor copies four bundled images into the app's files
 * directory. Each image is copied only when its file is missing or its MD5 does not match a fixed
 * checksum, so a changed or damaged copy is replaced and a matching one is kept. getChannelName
 * reads the "UMENG_CHANNEL" value from the application's meta-data.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.selnetec.chuangyingdiy.utils.ExecutorsUtils;
import com.selnetec.chuangyingdiy.utils.Md5Utils3;
import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.cykjlibrary.util.AssetsUtils;
import com.cykjlibrary.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Welcome3Activity extends Activity {
    private CountDownTimer downTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The tick interval equals the full 2000 ms, so onTick does no real work and navigation
        // happens only in onFinish.
        downTimer = new CountDownTimer(2 * 1000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent();
                intent.setClass(Welcome3Activity.this, MainActivity.class);
                startActivity(intent);
                Welcome3Activity.this.finish();
            }
        };
        downTimer.start();
        // Copying runs alongside the timer and is not awaited, so MainActivity can start before
        // all four files are in place.
        ExecutorsUtils.getSingleExcutorService().execute(new Runnable() {
            @Override
            public void run() {
                copyAssetToFiles();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting MainActivity after the splash has already been
        // destroyed, for example when the user leaves early.
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void reportAppStart() {
        // With the "user_privacy_key" preference set, nothing happens; otherwise, on API 23 and
        // above, the permission check runs.
        if (SPUtils.getElem2sp(this, "user_privacy_key")) {
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermission();
            }
        }
    }

    @TargetApi(23)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Only READ_PHONE_STATE is checked; it is added to the list when it has not been granted.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (lackedPermission.size() == 0) {
        } else {
        }
    }

    /**
     * 获取友盟注册渠道
     */
    public String getChannelName(Activity ctx) {
        // A null activity returns null; any other input returns a channel name or "Unknown".
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                //注意此处为ApplicationInfo 而不是 ActivityInfo,因为友盟设置的meta-data是在application标签中，而不是某activity标签中，所以用ApplicationInfo
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager
                        .GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Appending "" turns the value into text, so a key with no value gives the
                        // text "null", which TextUtils.isEmpty does not count as empty.
                        channelName = applicationInfo.metaData.get("UMENG_CHANNEL") + "";
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return TextUtils.isEmpty(channelName) ? "Unknown" : channelName;
    }

    private void copyAssetToFiles() {
        //拷贝左上角水印
        String filesDir = Welcome3Activity.this.getFilesDir().getAbsolutePath();
        String path = filesDir + "/left_top_water_img.png";
        // Checking existence first avoids hashing a file that is not there; the checksum
        // comparison then decides whether a present file gets overwritten.
        if (!FileUtil.isExist(path) || !Objects.equals(Md5Utils3.getFileMD5(path), "f2461b6a0c319edade765afdfa37a77")) {
            AssetsUtils.copyDirFromAssets(Welcome3Activity.this, "left_top_water_img.png", filesDir + "/left_top_water_img.png");
        }
        //右下角水印
        String rightDownPath = filesDir + "/right_down_water_img.png";
        // Same rule for the bottom-right watermark.
        if (!FileUtil.isExist(rightDownPath) || !Objects.equals(Md5Utils3.getFileMD5(rightDownPath), "ba38f8684ce5e5ef9a0ed8170362fd22")) {
            AssetsUtils.copyDirFromAssets(Welcome3Activity.this, "right_down_water_img.png", filesDir + "/right_down_water_img.png");
        }
        //拷贝背景
        String bgImagePath = filesDir + "/template_bg_image.webp";
        // Same rule for the template background image.
        if (!FileUtil.isExist(bgImagePath) || !Objects.equals(Md5Utils3.getFileMD5(bgImagePath), "d5f342c22c0878cf965f59a63e6795fd")) {
            AssetsUtils.copyDirFromAssets(Welcome3Activity.this, "template_bg_image.webp", filesDir + "/template_bg_image.webp");
        }
        //拷贝背景文字
        String bgTextPath = filesDir + "/template_bg_text.png";
        // Same rule for the background text image.
        if (!FileUtil.isExist(bgTextPath) || !Objects.equals(Md5Utils3.getFileMD5(bgTextPath), "587fdcd08cc01342411c60f227033f0d")) {
            AssetsUtils.copyDirFromAssets(Welcome3Activity.this, "template_bg_text.png", filesDir + "/template_bg_text" +
                    ".png");
        }
    }


}
