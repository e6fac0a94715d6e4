/*
 * Runs Android runtime permission requests for an activity and reports the outcome through an
 * IPermissionsResult callback. A lazily created shared instance keeps the latest callback and a
 * reusable settings dialog. After chekPermissions sends a request, the activity must pass its own
 * onRequestPermissionsResult on to this class. When any permission is denied, the static
 * showSystemSetting flag decides between a dialog that leads to the app's settings page and an
 * immediate refusal callback. judgePermissions separately checks storage read access and, when it
 * is held, creates the app's working folders.
 */
package com.selnetec.chuangyingdiy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.selnetec.chuangyingdiy.view.App;
import com.cykjlibrary.util.FileUtil;
import com.cykjlibrary.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
    权限工具类
 */

public class PermissionUtils {
    /**
     * Only results carrying this code are handled by onRequestPermissionsResult; judgePermissions
     * requests with code 1, so its results do not reach the callback.
     */
    private final int mRequestCode = 100;// 权限请求码
    private static PermissionUtils permissionsUtils;
    /**
     * Holds the callback from the latest chekPermissions call; later results and every dialog
     * button report to it, so an earlier caller's callback is replaced.
     */
    private IPermissionsResult mPermissionsResult;
    AlertDialog mPermissionDialog;
    /**
     * Static and public, so one change affects every later denial: true shows the settings dialog,
     * false reports forbitPermissons at once.
     */
    public static boolean showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        // Created on the first call and returned unchanged afterwards; the check has no locking.
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionUtils();
        }
        return permissionsUtils;
    }

    /**
     * 检查权限，未全部允许时发起权限申请，否则直接回调通过
     *
     * @param activity        上下文
     * @param permissionArray 需要申请的权限
     * @param result          处理权限申请结果的回调
     * @return 权限是否已全部允许
     */
    public boolean chekPermissions(Activity activity, String[] permissionArray, @NonNull IPermissionsResult result) {
        mPermissionsResult = result;
        // Below Android 6.0 permissions are granted at install, so the callback passes at once and
        // nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionsResult.passPermissons();
            return true;
        }

        List<String> requestedPermissions = new ArrayList<>();
        // 过滤出未允许的权限
        for (int i = 0; i < permissionArray.length; i++) {
            // Example: for {CAMERA, RECORD_AUDIO} with only CAMERA granted, the list ends up
            // holding RECORD_AUDIO alone.
            if (ContextCompat.checkSelfPermission(activity, permissionArray[i]) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(permissionArray[i]);
            }
        }
        // When anything is missing the request goes out for the whole array and false is returned;
        // the answer arrives later through onRequestPermissionsResult. With nothing missing the
        // callback runs before true is returned.
        if (requestedPermissions.size() > 0) {
            // 请求权限
            ActivityCompat.requestPermissions(activity, permissionArray, mRequestCode);
            return false;
        } else {
            mPermissionsResult.passPermissons();
            return true;
        }
    }

    /**
     * 处理权限申请结果，以回调的形式告知activiy处理结果
     *
     * @param requestCode  请求码
     * @param grantResults 申请权限结构集
     * @param activity     上下文
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with any other request code are ignored and no callback fires for them.
        if (mRequestCode == requestCode) {
            // This flag becomes true if any permission was denied. An empty grantResults leaves
            // it false, so the callback passes.
            boolean anyDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    anyDenied = true;
                }
            }
            if (anyDenied) {
                if (showSystemSetting) {
                    showSystemPermissionsSettingDialog(activity);
                } else {
                    mPermissionsResult.forbitPermissons();
                }
            } else {
                mPermissionsResult.passPermissons();
            }
        }
    }

    /**
     * 启动应用的设置
     */
    private void showSystemPermissionsSettingDialog(Activity context) {
        // The package name is kept for the settings URI built when the positive button is pressed.
        final String mPackName = context.getPackageName();
        // The dialog is built once and reused until cancelPermissionDialog or a cancel clears it,
        // so its buttons keep the activity it was built with.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            //至本应用设置权限
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            // No callback is made on this path; the activity finishes and the user
                            // is left on the app's system settings page.
                            context.finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // dismiss does not fire the cancel listener, so pressing this button
                            // reports the refusal exactly once.
                            mPermissionsResult.forbitPermissons();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Runs on back press or a touch outside; clearing the field makes the
                            // next denial build a new dialog.
                            mPermissionDialog = null;
                            mPermissionsResult.forbitPermissons();
                        }
                    }).create();
        }
        mPermissionDialog.show();
    }

    /**
     * Does nothing when no dialog is held, so repeated calls have no effect.
     */
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
    }

    /**
     * 检查是否有读取权限
     *
     * @param activity 申请权限的activity
     * @return 是否有读取权限
     */
    public boolean judgePermissions(Activity activity) {
        // Below Android 6.0 this falls through to return true without creating the working
        // folders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When no rationale is due and access is missing, a toast is shown and the permission
            // is requested.
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The rationale check is false both before the first request and after the user
                // chose not to be asked again, so the toast appears in either case.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show("已禁用读取权限，请手动授予");
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                    return false;
                } else {
                    // 创建裁剪文件夹
                    createFloder(App.cropDir);
                    // 创建image文件夹
                    createFloder(App.imageDir);
                    // 创建缓存文件夹
                    createFloder(App.cacheDir);
                    // 创建视频缩略图文件夹
                    createFloder(App.videoThumbDir);
                    //创建font文件夹
                    createFloder(App.fontDir);
                    //创建裁剪视频文件夹
                    createFloder(App.clipVideoDir);
                    //创建裁剪视频文件夹
                    createFloder(App.cropVideoDir);
                    //创建music文件夹
                    createFloder(App.musicDir);
                    //创建生成页路径
                    FileUtil.generateDirectory(FileUtil.getFilesDir(), "generate");
                    // True comes back only after each working folder and the generate directory
                    // under the files dir have been created or found.
                    return true;
                }
            } else {
                // 进行权限请求
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // A due rationale means an earlier request was refused, so access is asked
                    // again without the toast; if access is already held, the method returns true
                    // and creates no folders.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * mkdirs also creates any missing parent folders; an existing folder is left untouched.
     */
    private void createFloder(String folder) {
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * @description 权限申请结果回调事件，
     */
    public interface IPermissionsResult {
        // 通过权限
        void passPermissons();

        // 拒绝权限
        void forbitPermissons();
    }
}
