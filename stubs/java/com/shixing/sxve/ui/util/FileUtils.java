// Stand-in for the SXVE template UI file helpers (com.shixing.sxve.ui.util.FileUtils): reads a
// template's JSON file and (over)writes a text file.
package com.shixing.sxve.ui.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String readJsonFromFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), UTF_8);
        }
    }

    /** Writes content to dir/name, replacing the file if it exists. Errors are logged. */
    public static void writeFileCover(String dir, String name, String content) {
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write((content == null ? "" : content).getBytes(UTF_8));
        } catch (IOException e) {
            Log.e("FileUtils", "cannot write " + dir + "/" + name, e);
        }
    }
}
