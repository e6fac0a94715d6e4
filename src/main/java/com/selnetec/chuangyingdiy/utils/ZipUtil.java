/*
 * Extracts every entry of a zip archive into destDir with zip4j, creating the folder first. It
 * returns false instead of throwing when the archive is invalid or an IOException occurs.
 */
package com.selnetec.chuangyingdiy.utils;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.IOException;

/**
 * 解压（支持带密码的压缩包：ZipCrypto与AES）
 */
public class ZipUtil {

    /**
     * 把zipFile解压到destDir
     *
     * @param password 解压密码，压缩包未加密时不用
     * @return 是否解压成功
     */
    public static boolean unZip(File zipFile, String password, String destDir) {
        ZipFile zip = new ZipFile(zipFile);
        try {
            if (!zip.isValidZipFile()) {
                return false;
            }
            // With a null password, an encrypted archive goes to extractAll without one, and the
            // resulting ZipException, an IOException, gives false.
            if (zip.isEncrypted() && password != null) {
                zip.setPassword(password.toCharArray());
            }
            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            zip.extractAll(destDir);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The ZipFile is closed on every path, including the early false for an invalid
            // archive.
            try {
                zip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
