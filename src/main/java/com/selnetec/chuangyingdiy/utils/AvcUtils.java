/*
 * Picks a MediaCodec encoder for a MIME type and an input color format that encoder accepts.
 * selectCodec finds the codec, and selectColorFormat takes its result, giving 0 when that result
 * is null.
 */
package com.selnetec.chuangyingdiy.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * MediaCodec 编码器选择
 */
public class AvcUtils {

    /**
     * 第一个支持mimeType的编码器，没有时为null
     */
    public static MediaCodecInfo selectCodec(String mimeType) {
        // REGULAR_CODECS lists only codecs suited to regular buffer-to-buffer encoding and
        // decoding.
        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            // Decoders are skipped, so the first encoder in list order that claims the type wins.
            if (!codecInfo.isEncoder()) {
                continue;
            }
            for (String type : codecInfo.getSupportedTypes()) {
                // Case-insensitive, so "VIDEO/AVC" matches "video/avc".
                if (type.equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * 编码器支持的输入颜色格式：有Surface输入时取COLOR_FormatSurface，否则取一种YUV420格式；
     * 没有编码器或没有可用格式时为0
     */
    public static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null) {
            return 0;
        }
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        int yuvFormat = 0;
        // A Surface format is returned as soon as it is seen, even if a YUV format came first;
        // otherwise the first recognized YUV420 format in list order is kept. For example,
        // [YUV420SemiPlanar, FormatSurface] returns FormatSurface.
        for (int colorFormat : capabilities.colorFormats) {
            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                return colorFormat;
            }
            // yuvFormat == 0 keeps only the first match, and 0 also serves as the "none found"
            // result.
            if (yuvFormat == 0 && isRecognizedFormat(colorFormat)) {
                yuvFormat = colorFormat;
            }
        }
        return yuvFormat;
    }

    /**
     * Only these five YUV420 layouts count; every other format is ignored.
     */
    private static boolean isRecognizedFormat(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                return true;
            default:
                return false;
        }
    }
}
