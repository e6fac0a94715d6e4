/*
 * Stores single values and Serializable objects in the app's private SharedPreferences. The
 * boolean and long helpers use one string as both file name and key, and the public object helpers
 * do the same, so each name maps to its own file holding one entry. Objects are Java-serialized
 * and kept as Base64 text.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * sp数据保存的方法
 */

public class SPUtils {


    /**
     * 保存Boolean值到sp
     */
    public static void saveElem2sp(Context context, boolean param, String name) {
        // commit writes to disk before returning; its success flag is not passed back to the
        // caller.
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(name, param); //参2 获取的名称
        editor.commit();  //提交
    }

    /**
     * 从sp获取Boolean值
     */
    public static boolean getElem2sp(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // A name never saved reads as true.
        return sharedPreferences.getBoolean(name, true);  //默认为true
    }

    /**
     * 保存long值到sp
     */
    public static void saveLong2sp(Context context, long param, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(name, param); //参2 获取的名称
        editor.commit();  //提交
    }

    /**
     * 从sp获取long值
     */
    public static long getLong2sp(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A name never saved reads as 0.
        return sharedPreferences.getLong(name, 0);  //默认为0
    }




    /**
     * The NotSerializableException is an IOException, so it is only printed and the key keeps its
     * previous value.
     */
    private static <T> void saveObj2SP(Context context, T t, String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);//初始化SharedPreferences
        ObjectOutputStream oos = null;
        try {
            //创建一个字节数组输出流
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            //创建一个ObjectOutputStream
            oos = new ObjectOutputStream(byteArrayOutputStream);//将字节数组输出流包装在ObjectOutputStream中
            //写入对象，对象需实现Serializable，否则抛出NotSerializableException
            oos.writeObject(t);
            //将序列化数据转为Base64字符串
            String userBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, userBase64);//将字符串放入文件
            edit.commit();//提交要保存的数据
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    // The stream wraps an in-memory buffer, so flushing and closing here release
                    // nothing external.
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static <T> void saveObj2SP(Context context, T t, String fileName) {
        saveObj2SP(context, t, fileName, fileName);
    }

    private static <T> T getObjFromSp(Context context, String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        T result = null;
        ObjectInputStream ois = null;
        // A missing key gives an empty string and an empty buffer; ObjectInputStream then fails
        // reading the stream header, the exception is printed and null is returned.
        String userBase64 = sharedPreferences.getString(key, "");
        byte[] buffer = Base64.decode(userBase64, Base64.DEFAULT);//使用Base64解码
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(buffer);
            ois = new ObjectInputStream(byteArrayInputStream);
            // The cast to T is unchecked and erased, so a stored object of another type fails with
            // ClassCastException at the caller, not here.
            result = (T) ois.readObject();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static <T> T getObjFromSp(Context context, String key) {
        // Pairs with the public saveObj2SP, which also uses one string as both file name and key.
        return getObjFromSp(context, key, key);
    }


    public static void clearSp(Context context, String filename) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Removes every entry in that file, not just one key.
        edit.clear();
        edit.commit();
    }


}
