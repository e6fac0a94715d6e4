// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter):
// scales each colour channel around mid-grey (contrast 0..4, 1 = unchanged), on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast = 1f;

    public GPUImageContrastFilter() {
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float c = contrast;
        float t = (1f - c) * 127.5f;
        applyColorMatrix(pixels, new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0});
    }
}
