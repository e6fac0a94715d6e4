// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): told when the cropped image was written to the save Uri, or writing failed.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri uri);

    void onError(Throwable e);
}
