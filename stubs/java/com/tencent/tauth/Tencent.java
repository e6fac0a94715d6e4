// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): only the privacy-consent flag the
// app sets; QQ itself is not available here.
package com.tencent.tauth;

import android.util.Log;

public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
        Log.d("Tencent", "permission granted " + granted);
    }
}
