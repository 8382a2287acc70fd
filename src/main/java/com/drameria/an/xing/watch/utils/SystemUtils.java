/*
 * Encrypts a string with AES in CBC mode using a fixed key and IV, and returns the first 16 bytes
 * of ciphertext as lowercase hex through bytesToHex.
 */
package com.drameria.an.xing.watch.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SystemUtils {

    public static String encrypt(String str) {
        try {
            //参数分别代表算法名称/加密模式/数据填充方式
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] raw = "YOUR_AES_KEY_16B".getBytes();
            SecretKeySpec skey = new SecretKeySpec(raw, "AES");
            //使用CBC模式，需要一个向量iv，可增加加密算法的强度
            IvParameterSpec iv = new IvParameterSpec("YOUR_AES_IV_16BY".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);

            // The input is UTF-8 encoded, and PKCS5 padding makes the output at least one 16-byte
            // block. Only that first block is kept, so the result is always 32 hex characters. Any
            // failure is printed and null is returned.
            byte[] encrypted = cipher.doFinal(str.getBytes("utf-8"));
            byte[] data = new byte[16];
            System.arraycopy(encrypted, 0, data, 0, 16);
            return bytesToHex(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0–255 so %02x prints two digits; for
            // example, -1 becomes ff.
            hex.append(String.format("%02x", new Integer(b & 0xff)));
        }
        return new String(hex);
    }


}
