package com.cykjlibrary.util;

import com.cykjlibrary.ChuangYingApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers: folders, copy, delete, size, text and MD5 checks of downloaded zips.
 */
public class FileUtil {

    /** The files dir of the application. */
    public static File getFilesDir() {
        return ChuangYingApplication.getInstance().getFilesDir();
    }

    public static void generateDirectory(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void generateDirectory(String parentPath, String name) {
        generateDirectory(new File(parentPath), name);
    }

    /**
     * Creates the file (empty) and its parent folders; a path ending in a separator is made as a
     * folder. Returns null when it cannot be created.
     */
    public static File generateFile(String path) {
        File file = new File(path);
        if (path.endsWith(File.separator)) {
            file.mkdirs();
            return file.isDirectory() ? file : null;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /** Deletes everything inside the folder and keeps the folder. */
    public static void deleteAllFile(String dirPath) {
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static void copyFile(String src, String dst) throws IOException {
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(target);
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

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public static String readFile(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Size in bytes of a file, or of all files in a folder. */
    public static long calculateFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += calculateFileSize(child);
            }
        }
        return size;
    }

    /** True when the downloaded zip is there and its MD5 is the hash the server gave. */
    public static boolean judgeZipFileExits(String filePath, String hash) {
        return matchesMd5(filePath, hash);
    }

    /** The same test for a downloaded sticker album zip. */
    public static boolean judgeStickerZipFileExits(String zipPath, String hash) {
        return matchesMd5(zipPath, hash);
    }

    private static boolean matchesMd5(String path, String hash) {
        if (hash == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        String md5 = md5(file);
        return md5 != null && md5.equalsIgnoreCase(hash.trim());
    }

    private static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
