package com.selnetec.chuangyingdiy;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The test device's external storage is mounted from the start, as on a phone: view.App fixes
 * its folders under it when its class loads (robolectric.properties installs this shadow).
 */
@Implements(Environment.class)
public class MountedStorage extends ShadowEnvironment {
    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
