// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): told when the cropped bitmap is ready, or cropping failed.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
