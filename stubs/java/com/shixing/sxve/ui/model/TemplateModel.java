// Stand-in for the SXVE template UI (com.shixing.sxve.ui.model.TemplateModel): the editable
// assets of a template folder, read from its config.json. The vendor's template format is not
// available, so the stand-in reads this format:
//   { "width": 720, "height": 1280, "fps": 25, "duration": 125,
//     "assets": [ { "type": "image"|"video"|"text", "ui": { ... } }, ... ] }
// where each asset value is read from the asset's "ui" object, else from the asset itself:
// "group" (editing page, from 1; default 1), "width"/"height" (default: the composition's),
// "duration" (frames; default: the template's, else 5 s), "src" (default media file, relative to
// the folder), "text" (default text), "font" (PostScript name of the font, matched against the
// font files' names), "color" ("#RRGGBB", default white). An asset without "type" is a text if it
// has "text" or "font", else an image. Other types (e.g. "audio") are not editable and skipped.
package com.shixing.sxve.ui.model;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.util.Size;
import android.util.SparseArray;

import com.shixing.sxve.ui.AssetDelegate;
import com.shixing.sxve.ui.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TemplateModel {
    private static final String TAG = "TemplateModel";

    public int groupSize;
    public int fps;
    public SparseArray<GroupModel> groups = new SparseArray<>();

    private final List<AssetModel> assets = new ArrayList<>();

    public TemplateModel(Activity activity, String folder, AssetDelegate delegate, List<String> fontPaths)
            throws IOException, JSONException {
        JSONObject config = new JSONObject(FileUtils.readJsonFromFile(new File(folder, "config.json")));
        int width = config.optInt("width");
        int height = config.optInt("height");
        fps = config.optInt("fps", 25);
        if (fps <= 0) fps = 25;
        int duration = config.optInt("duration", 5 * fps);
        JSONArray nodes = config.optJSONArray("assets");
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            JSONObject ui = node.optJSONObject("ui");
            String type = value(node, ui, "type", "");
            if (type.isEmpty()) {
                type = has(node, ui, "text") || has(node, ui, "font") ? "text" : "image";
            }
            int group = Math.max(1, intValue(node, ui, "group", 1));
            Size size = new Size(intValue(node, ui, "width", width), intValue(node, ui, "height", height));
            AssetModel asset;
            if (type.equals("image") || type.equals("video")) {
                String src = value(node, ui, "src", null);
                MediaUiModel media = new MediaUiModel(group, size,
                        intValue(node, ui, "duration", duration),
                        src == null ? null : new File(folder, src).getPath(), delegate);
                asset = media;
            } else if (type.equals("text")) {
                String font = value(node, ui, "font", null);
                asset = new TextUiModel(group, size, value(node, ui, "text", ""), font,
                        findFont(fontPaths, font), parseColor(value(node, ui, "color", null)), delegate);
            } else {
                continue;
            }
            assets.add(asset);
            groupSize = Math.max(groupSize, group);
        }
        for (int g = 1; g <= groupSize; g++) {
            groups.put(g, new GroupModel(g));
        }
        for (AssetModel asset : assets) {
            groups.get(asset.group).add(asset);
        }
        Log.d(TAG, folder + ": " + assets.size() + " assets in " + groupSize + " groups");
    }

    /** Number of media (image/video) slots. */
    public int getAssetsSize() {
        int n = 0;
        for (AssetModel asset : assets) {
            if (asset instanceof MediaUiModel) n++;
        }
        return n;
    }

    /** Puts the given images into the media slots, in order. */
    public void setReplaceFiles(List<String> paths) {
        if (paths == null) return;
        int i = 0;
        for (AssetModel asset : assets) {
            if (i >= paths.size()) break;
            if (asset instanceof MediaUiModel) {
                ((MediaUiModel) asset).setImageAsset(paths.get(i++));
            }
        }
    }

    /**
     * One file per asset, in template order: the media file of a slot, or the text drawn to a
     * PNG in cacheDir.
     */
    public String[] getReplaceableFilePaths(String cacheDir) {
        String[] paths = new String[assets.size()];
        new File(cacheDir).mkdirs();
        for (int i = 0; i < assets.size(); i++) {
            AssetModel asset = assets.get(i);
            if (asset instanceof MediaUiModel) {
                String path = ((MediaUiModel) asset).getPath();
                paths[i] = path == null ? "" : path;
            } else {
                try {
                    paths[i] = ((TextUiModel) asset).renderToPng(new File(cacheDir, "sxve_text_" + i + ".png")).getPath();
                } catch (IOException e) {
                    Log.e(TAG, "cannot draw text " + i, e);
                    paths[i] = "";
                }
            }
        }
        return paths;
    }

    private static boolean has(JSONObject node, JSONObject ui, String key) {
        return (ui != null && ui.has(key)) || node.has(key);
    }

    private static String value(JSONObject node, JSONObject ui, String key, String fallback) {
        if (ui != null && ui.has(key)) return ui.optString(key, fallback);
        return node.has(key) ? node.optString(key, fallback) : fallback;
    }

    private static int intValue(JSONObject node, JSONObject ui, String key, int fallback) throws JSONException {
        if (ui != null && ui.has(key)) return ui.getInt(key);
        return node.has(key) ? node.getInt(key) : fallback;
    }

    private static String findFont(List<String> fontPaths, String font) {
        if (fontPaths == null || font == null) return null;
        for (String path : fontPaths) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            if ((dot >= 0 ? name.substring(0, dot) : name).equals(font)) return path;
        }
        return null;
    }

    private static int parseColor(String color) {
        if (color != null) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "bad colour " + color);
            }
        }
        return Color.WHITE;
    }
}
