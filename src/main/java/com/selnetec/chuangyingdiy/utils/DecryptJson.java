/*
 * Recovers JSON text from a string that carries its own AES key and IV, and AES-CBC-encrypts
 * strings with a fixed key and IV. decryptJson uses the last three characters of a version string
 * to locate and cut out a 32-character key and a 16-character IV. It passes the key through
 * Md5Utils3.stringToMD5, tries decrypt (two Base64 layers) and falls back to decrypt2 (one layer).
 * Failures inside the try blocks are printed and turned into null.
 */
package com.selnetec.chuangyingdiy.utils;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptJson {


  public static String decryptJson(String jsonStr, String localVersion) {

    // This runs outside the try, so a localVersion shorter than three characters throws to the
    // caller instead of returning null. A non-numeric suffix fails at parseInt below and yields
    // null.
    String keyLenStr = localVersion.substring(localVersion.length() - 3, localVersion.length());
    try {
      String key;
      String iv;
      String value;
      int keyLength = Integer.parseInt(keyLenStr);
      // Example: a version ending in "064" gives keyLength 64 and keyStartIndex 32, so the key is
      // characters 32 to 63 of jsonStr.
      int keyStartIndex = (int) (keyLength * 0.5F);
      key = jsonStr.substring(keyStartIndex, keyStartIndex + 32);
      // replace removes every occurrence of the key, not only the one at keyStartIndex, so the IV
      // offset below is counted in the shortened string.
      String data = jsonStr.replace(key, "");

      // Continuing the example, the IV is characters 64 to 79 of data, and value is what remains
      // once every occurrence of that IV text is removed.
      iv = data.substring(keyLength, keyLength + 16);
      value = data.replace(iv, "");

      key = Md5Utils3.stringToMD5(key);
      String decrypt = decrypt(key, iv, value);
      // The double-decoding variant is tried first. A null from it, whatever the exception, makes
      // the single-decoding variant run with the same key and IV.
      if (decrypt==null){
        decrypt=decrypt2(key, iv, value);
      }
      if (decrypt == null) {
        return null;
      }
      return decrypt;
    } catch (Exception e) {
      e.printStackTrace();

    }
    return null;
  }

  public static String decrypt(String key, String iv, String value) {
    try {
      IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes("utf-8"));
      SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      // The payload is Base64 text whose decoded bytes are themselves Base64 text, so it is
      // decoded twice before decryption.
      byte[] values1 = Base64.decode(value, Base64.DEFAULT);
      String values11 = new String(values1, "UTF-8");
      byte[] values2 = Base64.decode(values11, Base64.DEFAULT);
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv1);//使用CBC模式，需要一个向量iv，可增加加密算法的强度
      return new String(cipher.doFinal(values2), "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  public static String decrypt2(String key, String iv, String value) {
    try {
      IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes("utf-8"));
      SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");


      cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv1);//使用CBC模式，需要一个向量iv，可增加加密算法的强度
      // This matches decrypt except that the ciphertext is Base64-decoded only once.
      return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }


  /*去除pkcs7的补码*/
  private static byte[] RemovePKCS7Padding(byte[] data) {
    // The last byte gives the pad length, so 16 bytes ending in 4 leave 12.
    byte pad = data[data.length - 1];
    byte[] newData = new byte[data.length - pad];
    System.arraycopy(data, 0, newData, 0, newData.length);
    return newData;
  }

  /*hex转bytes*/
  public static byte[] HexToBytes(String hexString) {

    int len = hexString.length();
    byte[] bytes = new byte[len / 2];
    // 每两个字符描述一个字节
    for (int i = 0; i < len; i += 2) {
      // Each pair of hex digits forms one byte, so "1f" gives (1 << 4) + 15 = 31. An odd-length
      // string throws at charAt(i + 1).
      bytes[i / 2] = (byte)
          ((Character.digit(hexString.charAt(i), 16) << 4)
              + Character.digit(hexString.charAt(i + 1), 16));

    }

    return bytes;
  }


  public static String AES_Encode(String content) {
    String encrypted = null;
    try {
      byte[] bs = content.getBytes("UTF-8");
      Log.i("MDL", "长度:" + bs.length);
      IvParameterSpec iv = new IvParameterSpec("1d7bcfd5c1264ee3".getBytes("UTF-8"));

      SecretKeySpec key = new SecretKeySpec("REPLACE_WITH_32_CHAR_AES_KEY_XXX".getBytes("UTF-8"),
          "AES");

      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key, iv);

      // Base64.DEFAULT inserts line breaks into the output. Any failure leaves encrypted null.
      encrypted = Base64.encodeToString(cipher.doFinal(bs), Base64.DEFAULT);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return encrypted;
  }
}
