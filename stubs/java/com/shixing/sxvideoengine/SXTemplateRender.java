// Stand-in for the SXVideoEngine renderer (com.shixing.sxvideoengine.SXTemplateRender), a native
// engine that is not available here. start() writes the output file from the inputs so the job
// goes on: the first replacement file that is a video, else the first video inside the template
// folder, is copied to the output path; when there is none, a minimal MP4 container without
// tracks is written. Layers, images, texts, watermarks and audio are not composed. start() works
// on the calling thread; the listener is called on the main thread. Without License.init having
// been given a key, the render fails.
package com.shixing.sxvideoengine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SXTemplateRender {
    private static final String TAG = "SXTemplateRender";
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "mov", "m4v", "3gp", "mkv", "webm");

    private final SXTemplate template;
    private final String renderConfig;
    private final String outputPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AudioTrack> audioTracks = new ArrayList<>();
    private float bitrateFactor = 1f;
    private boolean addDefaultMusic = true;
    private SXRenderListener listener;

    public SXTemplateRender(SXTemplate template, String renderConfig, String outputPath) {
        this.template = template;
        this.renderConfig = renderConfig;
        this.outputPath = outputPath;
    }

    public void setBitrateFactor(float factor) {
        bitrateFactor = factor;
    }

    public void setAddDefaultMusic(boolean add) {
        addDefaultMusic = add;
    }

    public void addAudioTrack(AudioTrack track) {
        audioTracks.add(track);
    }

    public void setRenderListener(SXRenderListener listener) {
        this.listener = listener;
    }

    public void start() {
        Log.d(TAG, "render " + template.getFolder() + " -> " + outputPath + " (bitrate x" + bitrateFactor
                + ", default music " + addDefaultMusic + ", tracks " + audioTracks + ", watermarks "
                + template.getWatermarks() + ", config " + renderConfig + ")");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        if (!License.hasKey()) {
            finish(false, "SXVideoEngine licence not initialised");
            return;
        }
        try {
            File output = new File(outputPath);
            File parent = output.getParentFile();
            if (parent != null) parent.mkdirs();
            File source = findSourceVideo(output.getAbsoluteFile());
            if (source != null) {
                copy(source, output);
            } else {
                writeEmptyMp4(output);
            }
        } catch (IOException e) {
            Log.e(TAG, "render failed", e);
            finish(false, String.valueOf(e.getMessage()));
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdate(100);
            }
        });
        finish(true, outputPath);
    }

    private void finish(final boolean success, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(success, msg);
            }
        });
    }

    private void post(Runnable r) {
        if (listener != null) mainHandler.post(r);
    }

    private File findSourceVideo(File output) {
        for (String path : template.getReplaceableFilePaths()) {
            if (path != null && isVideo(new File(path)) && !output.equals(new File(path).getAbsoluteFile())) {
                return new File(path);
            }
        }
        return findVideoIn(new File(template.getFolder()), output);
    }

    private static File findVideoIn(File dir, File output) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        Arrays.sort(files);
        for (File f : files) {
            if (isVideo(f) && !output.equals(f.getAbsoluteFile())) return f;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                File found = findVideoIn(f, output);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean isVideo(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return f.isFile() && f.length() > 0 && dot >= 0
                && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static void copy(File from, File to) throws IOException {
        if (from.getCanonicalFile().equals(to.getCanonicalFile())) return;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }

    /** An ISO base media file with an ftyp box and a moov box holding only an empty mvhd. */
    private static void writeEmptyMp4(File to) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(24);
        out.writeBytes("ftyp");
        out.writeBytes("isom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        out.writeBytes("mp41");
        out.writeInt(8 + 108);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.writeInt(0);            // version 0, flags
        out.writeInt(0);            // creation time
        out.writeInt(0);            // modification time
        out.writeInt(1000);         // timescale
        out.writeInt(0);            // duration
        out.writeInt(0x00010000);   // rate 1.0
        out.writeShort(0x0100);     // volume 1.0
        out.write(new byte[10]);    // reserved
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int v : matrix) out.writeInt(v);
        out.write(new byte[24]);    // pre-defined
        out.writeInt(1);            // next track id
        out.flush();
        try (OutputStream os = new FileOutputStream(to)) {
            os.write(bytes.toByteArray());
        }
    }
}
