/*
 * Recursively copies assets. copyDirFromAssets asks AssetManager.list for the path's children and
 * treats a non-empty listing as a folder to create and descend into. It hands anything else to
 * copyAsset, which streams the bytes into the target file.
 */
package com.cykjlibrary.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset file, or an asset folder with all it holds, to a path on the device.
 */
public class AssetsUtils {

    /**
     * Example: assetName "fonts" holding a.ttf is copied to destPath/a.ttf. Each recursive call
     * catches its own IOException and only prints it, so one failing file does not stop its
     * siblings and the caller gets no error.
     */
    public static void copyDirFromAssets(Context context, String assetName, String destPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] children = assets.list(assetName);
            if (children != null && children.length > 0) {
                new File(destPath).mkdirs();
                for (String child : children) {
                    copyDirFromAssets(context, assetName + "/" + child, destPath + "/" + child);
                }
            } else {
                copyAsset(assets, assetName, new File(destPath));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An existing file at dest is overwritten.
     */
    private static void copyAsset(AssetManager assets, String assetName, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = assets.open(assetName);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
