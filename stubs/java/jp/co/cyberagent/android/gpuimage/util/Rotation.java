// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.util.Rotation): the rotation of the
// rendered source.
package jp.co.cyberagent.android.gpuimage.util;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
