// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): told when the image given to CropImageView.load(uri) is shown, or failed.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
