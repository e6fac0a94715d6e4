// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter): maps each
// colour through a lookup-table image (an 8x8 grid of square tiles, one per blue level; red runs
// along x and green along y within a tile) and mixes the result with the original by intensity,
// on the CPU. Without a table the pixels pass through.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    private float intensity = 1f;
    private int[] table;
    private int tableWidth;
    private int tile;

    public GPUImageLookupFilter() {
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 8 || bitmap.getHeight() < 8) {
            table = null;
            return;
        }
        tableWidth = bitmap.getWidth();
        tile = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8;
        table = new int[tableWidth * bitmap.getHeight()];
        bitmap.getPixels(table, 0, tableWidth, 0, 0, tableWidth, bitmap.getHeight());
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (table == null) return;
        int max = tile - 1;
        float levelMax = 63f; // 64 blue levels, one per tile
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24;
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            float blue = b / 255f * levelMax;
            int q1 = (int) Math.floor(blue);
            int q2 = Math.min((int) Math.ceil(blue), (int) levelMax);
            float f = blue - q1;
            int x = Math.round(r / 255f * max);
            int y = Math.round(g / 255f * max);
            int c1 = table[((q1 / 8) * tile + y) * tableWidth + (q1 % 8) * tile + x];
            int c2 = table[((q2 / 8) * tile + y) * tableWidth + (q2 % 8) * tile + x];
            float lr = mix((c1 >> 16) & 0xff, (c2 >> 16) & 0xff, f);
            float lg = mix((c1 >> 8) & 0xff, (c2 >> 8) & 0xff, f);
            float lb = mix(c1 & 0xff, c2 & 0xff, f);
            pixels[i] = (a << 24)
                    | (clamp(mix(r, lr, intensity)) << 16)
                    | (clamp(mix(g, lg, intensity)) << 8)
                    | clamp(mix(b, lb, intensity));
        }
    }

    private static float mix(float from, float to, float t) {
        return from + (to - from) * t;
    }
}
