// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter):
// adds brightness (-1..1, 0 = unchanged) to each colour channel, on the CPU.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter() {
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float t = brightness * 255f;
        applyColorMatrix(pixels, new float[]{
                1, 0, 0, 0, t,
                0, 1, 0, 0, t,
                0, 0, 1, 0, t,
                0, 0, 0, 1, 0});
    }
}
