// Stand-in for Matisse (com.zhihu.matisse): the media types a picker may offer.
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.List;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    MP4("video/mp4", "mp4");

    final String mimeType;
    final List<String> extensions;

    MimeType(String mimeType, String... extensions) {
        this.mimeType = mimeType;
        this.extensions = Arrays.asList(extensions);
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
