// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.GPUImage). There is no OpenGL here:
// getBitmapWithFilterApplied runs the filter on the CPU (see filter.GPUImageFilter).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter == null ? new GPUImageFilter() : filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        if (image == null) return null;
        return filter.applyTo(image);
    }
}
