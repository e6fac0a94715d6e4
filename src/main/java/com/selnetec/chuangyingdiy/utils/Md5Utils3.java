/*
 * Hashes strings and files with MD5 into lowercase hex. String hashes go through a lookup table
 * and always give 32 characters; file hashes read the file in 8 KB chunks and format the digest
 * through BigInteger. Both return null when hashing fails.
 */
package com.selnetec.chuangyingdiy.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class Md5Utils3 {

    /**
     * Table mapping each nibble value 0-15 to its hex digit.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字符串的MD5，32位小写十六进制
     */
    public static String stringToMD5(String string) {
        try {
            // Text is encoded as UTF-8 before hashing, so non-ASCII input gives the same hash on
            // every device.
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            char[] out = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                // & 0x0f drops the sign bits that a shift of a signed byte brings in. For example,
                // byte 0xA5 (-91) gives high nibble 10 and low nibble 5, so the output is "a5".
                out[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[hash[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 模板压缩包的解压密码：压缩包名中10个字符的MD5
     */
    public static String backMD5(String string) {
        return stringToMD5(string);
    }

    /**
     * 文件的MD5，小写十六进制，高位的0不补（以0开头的摘要少于32位）
     */
    public static String getFileMD5(File file) {
        // Directories and missing files return null instead of throwing.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Reads to end of file and feeds the digest only the len bytes actually read.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 treats the digest as a positive number, so a set top bit never produces a
            // minus sign.
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed whether hashing succeeds or fails.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getFileMD5(String path) {
        // A null path throws NullPointerException from the File constructor.
        return getFileMD5(new File(path));
    }
}
