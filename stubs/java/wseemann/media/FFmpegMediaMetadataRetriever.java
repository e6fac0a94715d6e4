// Stand-in for FFmpegMediaMetadataRetriever (wseemann.media), whose served build loads ffmpeg
// native libraries. Frames come from android.media.MediaMetadataRetriever; when that yields
// none, a blank (black) frame of the video's size is returned, the size being read from the
// platform retriever or from the MP4 track header.
package wseemann.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FFmpegMediaMetadataRetriever {
    private static final String TAG = "FFmpegMMR";
    public static final int OPTION_CLOSEST = MediaMetadataRetriever.OPTION_CLOSEST;

    private MediaMetadataRetriever retriever;
    private int width;
    private int height;

    public void setDataSource(String path) throws IllegalArgumentException {
        if (path == null) throw new IllegalArgumentException("path is null");
        release();
        width = 0;
        height = 0;
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                int w = width;
                width = height;
                height = w;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "platform retriever cannot read " + path + ": " + e);
        }
        if ((width <= 0 || height <= 0) && !path.contains("://")) {
            int[] size = readMp4TrackSize(path);
            if (size != null) {
                width = size[0];
                height = size[1];
            }
        }
    }

    public Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap frame = null;
        if (retriever != null) {
            try {
                frame = retriever.getFrameAtTime(timeUs, option);
            } catch (RuntimeException e) {
                Log.w(TAG, "no frame at " + timeUs + ": " + e);
            }
        }
        if (frame == null && width > 0 && height > 0) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        // Where the library gives null for a frame it cannot decode, this gives the black frame
        // whenever a size is known; null comes back only when neither the platform retriever nor
        // the MP4 header gave a size.
        return frame;
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "release: " + e);
            }
            retriever = null;
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Width and height of the first visual track of an MP4/MOV file (moov/trak/tkhd), or null. */
    private static int[] readMp4TrackSize(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            return scanBoxes(f, 0, f.length());
        } catch (IOException e) {
            return null;
        }
    }

    private static int[] scanBoxes(RandomAccessFile f, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            f.seek(pos);
            long size = f.readInt() & 0xffffffffL;
            int type = f.readInt();
            long header = 8;
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) return null;
            if (type == fourcc("moov") || type == fourcc("trak")) {
                int[] found = scanBoxes(f, pos + header, Math.min(end, pos + size));
                if (found != null) return found;
            } else if (type == fourcc("tkhd")) {
                int version = f.readUnsignedByte();
                f.seek(pos + header + (version == 1 ? 88 : 76));
                int w = f.readInt() >>> 16;
                int h = f.readInt() >>> 16;
                if (w > 0 && h > 0) return new int[]{w, h};
            }
            pos += size;
        }
        return null;
    }

    private static int fourcc(String s) {
        return (s.charAt(0) << 24) | (s.charAt(1) << 16) | (s.charAt(2) << 8) | s.charAt(3);
    }
}
