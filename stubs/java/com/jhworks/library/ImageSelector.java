// Stand-in for the jhworks image selector (com.jhworks.library): starts the picking Activity
// (com.jhworks.library.ui.ImageSelectorActivity) with a MediaSelectConfig; the chosen paths come
// back as ArrayList<String> extra "select_result" with RESULT_OK.
package com.jhworks.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jhworks.library.bean.MediaSelectConfig;
import com.jhworks.library.ui.ImageSelectorActivity;

public class ImageSelector {

    /** Result extra: ArrayList<String> of chosen file paths. */
    public static final String EXTRA_RESULT = "select_result";

    private MediaSelectConfig config = new MediaSelectConfig();

    private ImageSelector() {
    }

    public static ImageSelector create() {
        return new ImageSelector();
    }

    public ImageSelector setMediaConfig(MediaSelectConfig config) {
        if (config != null) {
            this.config = config;
        }
        return this;
    }

    public void startImageAction(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    public void startImageAction(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity()), requestCode);
    }

    /** Like startImageAction, with videos listed when the config asks for images only. */
    public void startVideoAction(Activity activity, int requestCode) {
        if (config.getMediaType() == MediaSelectConfig.TYPE_IMAGE) {
            config.setMediaType(MediaSelectConfig.TYPE_VIDEO);
        }
        activity.startActivityForResult(intent(activity), requestCode);
    }

    private Intent intent(Context context) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        return intent;
    }
}
