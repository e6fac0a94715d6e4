package com.selnetec.chuangyingdiy.butter.weight;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * First filter of every chain of GlVideoView: takes the video frames the MediaPlayer delivers
 * into the filter chain unchanged (the pass-through of GPUImageFilter), so the filters after it
 * see the frames as they are.
 */
public class GPUImageExtTexFilter extends GPUImageFilter {

    public GPUImageExtTexFilter() {
        super();
    }
}
