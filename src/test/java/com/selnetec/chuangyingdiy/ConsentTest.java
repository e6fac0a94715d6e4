/*
 * Drives MainActivity through its first-run privacy dialog under Robolectric and checks both
 * answers. Agreeing must close the dialog, store false under user_privacy_key, and request write
 * storage, read storage and phone state in that order. After that, a partial denial leads to a
 * settings prompt whose negative button gives a toast. Refusing must finish the activity and keep
 * the key true, and a second start shows the dialog again.
 */
package com.selnetec.chuangyingdiy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.utils.SPUtils;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.dialog.UserPrivacyDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The privacy terms on a first run and the permissions asked after consent (JOBS.md 2 and 3). */
public class ConsentTest extends AppTest {

    /**
     * Scans every dialog recorded as shown, not only the latest. isShowing skips an earlier
     * instance that was dismissed, which matters when MainActivity has been started twice.
     */
    private Dialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UserPrivacyDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("the privacy dialog is not showing");
    }

    @Test
    public void agreeingSavesConsentAndAsksForPermissions() {
        MainActivity main = start(MainActivity.class, null);
        Dialog dialog = privacyDialog();
        dialog.findViewById(R.id.user_privacy_dialog_agree_btn).performClick();
        idle();

        assertFalse(dialog.isShowing());
        // The flag reads false once consent is given. The refusing test expects true, so true
        // means the terms must still be asked.
        assertFalse(SPUtils.getElem2sp(main, "user_privacy_key"));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);

        // A denial offers the system settings; declining that says features may not work.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已禁用权限，请手动授予", ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("权限被禁止后,可能导致部分功能不能使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingClosesTheAppAndAsksAgainNextTime() {
        MainActivity main = start(MainActivity.class, null);
        privacyDialog().findViewById(R.id.user_privacy_dialog_cancel_btn).performClick();
        idle();

        assertTrue(main.isFinishing());
        assertTrue(SPUtils.getElem2sp(main, "user_privacy_key"));
        // A second launch must find the dialog again, so the refusal left the flag set.
        start(MainActivity.class, null);
        privacyDialog();
    }
}
