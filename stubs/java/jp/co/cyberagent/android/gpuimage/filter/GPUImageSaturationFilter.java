// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter):
// mixes each pixel with its luminance (saturation 0..2, 1 = unchanged), on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation = 1f;

    /**
     * GPUImage also has a constructor that takes the starting saturation; here there is only this
     * one, so saturation stays at 1 until setSaturation is called.
     */
    public GPUImageSaturationFilter() {
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float s = saturation;
        float lr = 0.2125f * (1 - s), lg = 0.7154f * (1 - s), lb = 0.0721f * (1 - s);
        applyColorMatrix(pixels, new float[]{
                lr + s, lg, lb, 0, 0,
                lr, lg + s, lb, 0, 0,
                lr, lg, lb + s, 0, 0,
                0, 0, 0, 1, 0});
    }
}
