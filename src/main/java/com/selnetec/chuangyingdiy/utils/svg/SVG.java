/*
 * Wraps AndroidSVG's SVG behind this package's own type, so callers depend only on getFromString
 * and renderToPicture. A parse failure is rethrown as this package's SVGParseException, carrying
 * the library's message and cause.
 */
package com.selnetec.chuangyingdiy.utils.svg;

import android.graphics.Picture;

/**
 * SVG解析与绘制，由AndroidSVG（com.caverock:androidsvg）完成
 */
public class SVG {

    private final com.caverock.androidsvg.SVG svg;

    private SVG(com.caverock.androidsvg.SVG svg) {
        this.svg = svg;
    }

    public static SVG getFromString(String svg) throws SVGParseException {
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromString(svg));
        } catch (com.caverock.androidsvg.SVGParseException e) {
            throw new SVGParseException(e.getMessage(), e);
        }
    }

    /**
     * 按文档的宽高绘制成Picture
     */
    public Picture renderToPicture() {
        return svg.renderToPicture();
    }
}
