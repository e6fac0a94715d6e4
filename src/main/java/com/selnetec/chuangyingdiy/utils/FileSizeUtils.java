/*
 * Measures a file or a whole directory tree. It returns the size either as a number in a unit the
 * caller chooses or as a string with a unit picked automatically. Both public methods choose
 * between the directory walk and the single-file read, turn any exception into a size of 0, and
 * pass the byte count to one of the two formatters. Units are binary, so 1 KB is 1024 bytes.
 */
package com.selnetec.chuangyingdiy.utils;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文件大小相关工具类
 */
public class FileSizeUtils {
    /** * 获取文件指定文件的大小 * */
    public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值

    public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值

    public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值

    public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    /**
     * Returns the size in the unit named by one of the SIZETYPE constants, rounded to two
     * decimals; any other sizeType gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
            blockSize = 0;
        }
        return FormetFileSize(blockSize, sizeType);
    }

    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
            blockSize = 0;
        }
        return FormetFileSize(blockSize);
    }

    /**
     * 获取指定文件大小，文件不存在时创建该文件并返回0
     * @return
     * @throws Exception
     */
    private static long getFileSize(File file) throws Exception{
        long size = 0;
        if (file.exists()) {
            size = file.length();
        } else {

            file.createNewFile();
            Log.e("获取文件大小","文件不存在!");
        }
        return size;
    }

    /**
     * 获取指定文件夹
     * @return
     * @throws Exception
     */
    private static long getFileSizes(File f) throws Exception{
        long size = 0;
        File flist[] = f.listFiles();
        // Sums sizes recursively; if listFiles returns null, for example for an unreadable folder,
        // the loop throws and the caller reports the whole size as 0.
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小,指定转换的类型
     * @param fileS
     * @param sizeType
     * @return
     */
    private static double FormetFileSize(long fileS, int sizeType) {
        // Locale.US forces '.' as the decimal separator so that Double.valueOf can parse the
        // formatted text: 1536 bytes in KB gives 1.5, formatted as "1.50" and parsed back to 1.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double returnValue = 0;
        switch (sizeType) {
            case SIZETYPE_B:
                returnValue = Double.valueOf(df.format((double) fileS));
                break;
            case SIZETYPE_KB:
                returnValue = Double.valueOf(df.format((double) fileS / 1024));
                break;
            case SIZETYPE_MB:
                returnValue = Double.valueOf(df.format((double) fileS / 1048576));
                break;
            case SIZETYPE_GB:
                returnValue = Double.valueOf(df.format((double) fileS / 1073741824));
                break;
            default:
                break;
        }
        return returnValue;
    }

    /**
     * 转换文件大小，自适应大小
     * @param fileS
     * @return
     */
    private static String FormetFileSize(long fileS) {//自动调整单位
        // Uses the device's default locale, so the separator may be a comma; this text is returned
        // for display and is not parsed here.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled apart because the "#.00" pattern would print it as ".00"; other values
        // keep two decimals, e.g. 1536 gives "1.50KB" and 2097152 gives "2.00MB".
        if(fileS==0){
            return "0B";
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

}
