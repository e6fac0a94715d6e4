package com.cykjlibrary.util;

import android.app.Activity;

/**
 * A "please wait" layer over an activity. BaseFragment makes one for each fragment and nothing
 * shows it, so it holds no view of its own.
 */
public class WaitLayer {

    public enum DialogType {
        MODAL
    }

    public WaitLayer(Activity activity, DialogType type) {
    }
}
