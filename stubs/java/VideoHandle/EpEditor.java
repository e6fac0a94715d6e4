// Stand-in for EpMedia (VideoHandle.EpEditor), an ffmpeg front end whose native library is not
// available here. Every job copies its main input video to the output path, so the caller's
// work goes on with a playable file; filters, trims, crops, overlays and audio mixing are not
// applied. Jobs run on the calling thread, which then receives the callbacks.
package VideoHandle;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {
    private static final String TAG = "EpEditor";
    private static final Pattern MAP_VIDEO = Pattern.compile("^(\\d+):v");
    private static final Pattern FILTER_VIDEO = Pattern.compile("\\[(\\d+):v\\]");

    public static class OutputOption {
        private final String outPath;
        private int width;
        private int height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /** Edits one video (clip/crop/scale): the stand-in copies the input to the output path. */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener listener) {
        Log.d(TAG, "exec " + epVideo + " -> " + outputOption.outPath + " (" + outputOption.width + "x" + outputOption.height + ")");
        copy(epVideo.getVideoPath(), outputOption.outPath, listener);
    }

    /**
     * Runs an ffmpeg argument string (tokens separated by spaces, the last one being the output).
     * The input copied is the one whose video stream the command maps ("-map N:v"), else the
     * lowest-numbered input used as "[N:v]" in the filter graph, else the first input.
     */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        Log.d(TAG, "execCmd " + cmd);
        String[] tokens = cmd.trim().split("\\s+");
        List<String> inputs = new ArrayList<>();
        int mapped = -1;
        int lowestFiltered = Integer.MAX_VALUE;
        for (int i = 0; i < tokens.length - 1; i++) {
            if (tokens[i].equals("-i")) {
                inputs.add(tokens[i + 1]);
            } else if (tokens[i].equals("-map")) {
                Matcher m = MAP_VIDEO.matcher(tokens[i + 1]);
                if (m.find() && mapped < 0) mapped = Integer.parseInt(m.group(1));
            } else if (tokens[i].equals("-filter_complex")) {
                Matcher m = FILTER_VIDEO.matcher(tokens[i + 1]);
                while (m.find()) lowestFiltered = Math.min(lowestFiltered, Integer.parseInt(m.group(1)));
            }
        }
        if (inputs.isEmpty() || tokens.length < 2) {
            Log.e(TAG, "no input or output in command");
            listener.onFailure();
            return;
        }
        int index = mapped >= 0 ? mapped : lowestFiltered != Integer.MAX_VALUE ? lowestFiltered : 0;
        if (index >= inputs.size()) index = 0;
        copy(inputs.get(index), tokens[tokens.length - 1], listener);
    }

    private static void copy(String inPath, String outPath, OnEditorListener listener) {
        File in = inPath == null ? null : new File(inPath);
        if (in == null || !in.isFile() || outPath == null) {
            Log.e(TAG, "input not found: " + inPath);
            listener.onFailure();
            return;
        }
        File out = new File(outPath);
        try {
            if (!in.getCanonicalFile().equals(out.getCanonicalFile())) {
                File parent = out.getParentFile();
                if (parent != null) parent.mkdirs();
                try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "copy failed", e);
            listener.onFailure();
            return;
        }
        listener.onProgress(1f);
        listener.onSuccess();
    }
}
