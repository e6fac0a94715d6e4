/*
 * Callback with a float progress report and a boolean outcome for cropping.
 */
package com.selnetec.chuangyingdiy.callback;

public interface OnCropVideoListen {

    void cropProgress(float progress);

    void cropVideo(boolean iscroped);

}
