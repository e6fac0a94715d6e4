// Stand-in for the SXVideoEngine template (com.shixing.sxvideoengine.SXTemplate): a template
// folder whose config.json gives the composition size ("width", "height"; the stand-in format
// is described in com.shixing.sxve.ui.model.TemplateModel), plus the replacement files and
// watermarks for a render. Watermarks are recorded but not drawn by the stand-in renderer.
package com.shixing.sxvideoengine;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.shixing.sxve.ui.util.FileUtils;

/**
 * Only the composition width and height are read from config.json. If the file is missing or is
 * not valid JSON, the error is logged and both sizes stay 0; construction does not fail.
 */
public class SXTemplate {
    private static final String TAG = "SXTemplate";

    public enum TemplateUsage {
        kForRender
    }

    private final String folder;
    private final TemplateUsage usage;
    private int width;
    private int height;
    private String[] replaceableFilePaths = new String[0];
    private boolean committed;
    private final List<String> watermarks = new ArrayList<>();

    public SXTemplate(String folder, TemplateUsage usage) {
        this.folder = folder;
        this.usage = usage;
        try {
            JSONObject config = new JSONObject(FileUtils.readJsonFromFile(new File(folder, "config.json")));
            width = config.optInt("width");
            height = config.optInt("height");
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot read config.json in " + folder + ": " + e);
        }
    }

    public void setReplaceableFilePaths(String[] paths) {
        replaceableFilePaths = paths == null ? new String[0] : paths.clone();
    }

    public void commit() {
        committed = true;
        Log.d(TAG, usage + " " + folder + " with " + Arrays.toString(replaceableFilePaths));
    }

    public int mainCompWidth() {
        return width;
    }

    public int mainCompHeight() {
        return height;
    }

    /**
     * Scale and both offsets are ignored here. Only the image path and position are kept, as text,
     * for the render log.
     */
    public void addWatermark(String imagePath, Point position, PointF scale, float offsetX, float offsetY) {
        watermarks.add(imagePath + "@" + position.x + "," + position.y);
    }

    String getFolder() {
        return folder;
    }

    String[] getReplaceableFilePaths() {
        return replaceableFilePaths;
    }

    boolean isCommitted() {
        return committed;
    }

    List<String> getWatermarks() {
        return watermarks;
    }
}
