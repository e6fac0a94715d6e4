// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter). There is no
// OpenGL here: a filter works on the CPU, on the ARGB pixels of a bitmap. This base filter passes
// the pixels through unchanged; subclasses override filterPixels.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    public GPUImageFilter() {
    }

    /** A filter with its own shaders; with no OpenGL here, the pixels still pass through on the CPU. */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    /** Returns a new ARGB_8888 bitmap: source with this filter applied. */
    public Bitmap applyTo(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        filterPixels(pixels, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Filters ARGB pixels in place. */
    protected void filterPixels(int[] pixels, int width, int height) {
    }

    /**
     * Applies a 4x5 colour matrix in android.graphics.ColorMatrix layout (colour values 0..255)
     * to the RGB channels; alpha is kept.
     */
    protected static void applyColorMatrix(int[] pixels, float[] m) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24;
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            pixels[i] = (a << 24) | (nr << 16) | (ng << 8) | nb;
        }
    }

    protected static int clamp(float v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v);
    }
}
