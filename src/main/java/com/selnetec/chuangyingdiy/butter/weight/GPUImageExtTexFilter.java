package com.selnetec.chuangyingdiy.butter.weight;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * First filter of every chain of GlVideoView: the MediaPlayer delivers its frames as an external
 * (OES) texture, which a plain 2D sampler can't read, so this filter samples it through
 * samplerExternalOES and hands the frames on unchanged to the filters after it.
 */
public class GPUImageExtTexFilter extends GPUImageFilter {
    private static final String EXTERNAL_TEXTURE_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    public GPUImageExtTexFilter() {
        super(NO_FILTER_VERTEX_SHADER, EXTERNAL_TEXTURE_SHADER);
    }
}
